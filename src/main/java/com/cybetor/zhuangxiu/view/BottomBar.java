/*
 * A bottom navigation bar: it inflates a row of tab buttons, each built from a Tab object that
 * carries its text, an icon pair and a click action. addTab inflates a button, binds its icon and
 * text views back into the Tab, tags the view with the Tab and makes this bar its click listener.
 * onClick and changeTabSateShow then move the selected styling from preTab to the new view and run
 * that Tab's action. All styling goes through setState, which reads the colors from setTextColor,
 * so set the colors before adding tabs. FragmentTab switches fragments through the static host id
 * and FragmentManager stored by init, so init must run before any FragmentTab action.
 */
package com.cybetor.zhuangxiu.view;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cybetor.zhuangxiu.R;
import com.cybetor.zhuangxiu.activity.fragment.HomeFragment;
import com.cybetor.zhuangxiu.activity.fragment.MaillFragment;

import java.util.ArrayList;
import java.util.List;

public class BottomBar extends RelativeLayout implements View.OnClickListener
{
	/**
	 * Root view inflated from the bottombar layout; it is the only child this bar adds to itself.
	 */
	private LinearLayout barLayout = null;
	// 存放按钮的容器
	private LinearLayout actionLL;
	// 按钮的LayoutParams
	private LinearLayout.LayoutParams lpLl;
	private LayoutInflater inflater;
	// 未选中时字体颜色
	private int defaultTextColor = 0;
	// 选中时字体颜色
	private int selectTextColor = 0;
	// 保存添加进来的tab，方便管理
	private List<Tab> tabList;
	// hostView和 fragmentManager 只有在FragmentTab的时候需要使用
	private static int hostView;// 宿主的layout id
	/**
	 * Static, so every BottomBar instance shares it and the latest init call wins.
	 */
	private static FragmentManager fragmentManager;
	/**
	 * Replaced on every FragmentTab.performAction call; it only ever holds the most recent
	 * transaction.
	 */
	private static FragmentTransaction fragmentTransaction;

	private List<Integer> hashcodes = new ArrayList<Integer>();
	public BottomBar(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// initView needs the inflater that the line above sets.
		initView();
	}

	/**
	 * 设置字体颜色
	 * 
	 * @param defColor
	 *            未选中的颜色
	 * @param stColor
	 *            选中的颜色
	 */
	public void setTextColor(int defColor, int stColor)
	{
		// Only stores the colors; tabs that are already added keep their current colors until
		// setState runs for them again.
		this.defaultTextColor = defColor;
		this.selectTextColor = stColor;
	}

	private void initView()
	{
		barLayout = (LinearLayout) inflater.inflate(R.layout.bottombar, null);
		addView(barLayout);
		// actionLL相当于一个容器用来保存需要展示的tab
		actionLL = (LinearLayout) barLayout.findViewById(R.id.tab_group);
		// Fill parent with weight 1 gives every button an equal share of the row, e.g. four tabs
		// each get a quarter of the width.
		lpLl = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT, 1.0f);
		tabList = new ArrayList<Tab>();
	}

	/**
	 * 初始化fragment宿主和fragmentManager
	 * 
	 * @param mhostView
	 *            要展示Fragment的布局id
	 * @param act
	 *            FragmentActivity
	 */
	public void init(int mhostView, FragmentActivity act)
	{
		BottomBar.hostView = mhostView;
		BottomBar.fragmentManager = act.getSupportFragmentManager();
	}

	// 在末尾添加tab按钮
	public void addTab(Tab tab)
	{
		// Appends after the existing children: with two tabs already present, the new one goes at
		// position 2.
		int index = actionLL.getChildCount();
		addTab(tab, index);
		// Only this overload records the tab in tabList, so tabs added through addTab(tab, index)
		// directly are not reached by setTabVisible.
		this.tabList.add(tab);
	}

	/**
	 * 添加tab按钮
	 * 
	 * @param tab
	 *            Tab对象
	 * @param index
	 *            该Tab的索引在LinearLayout中的位置
	 */
	public void addTab(Tab tab, int index)
	{
		// inflateTab has already styled the button as unselected.
		View tabView = inflateTab(tab);
		hashcodes.add(tabView.hashCode());
		TextView tv = (TextView) tabView.findViewById(R.id.actionbar_TV);
		ImageView iv = (ImageView) tabView.findViewById(R.id.actionbar_IBT);
		// Storing the views in the Tab lets setTabVisible restyle it later without looking up
		// views.
		tab.setImageView(iv);
		tab.setTextView(tv);
		if (tab.isFoucesd())
		{
			// A focused tab becomes the baseline that the next click deselects; if several tabs
			// are focused, the last one added is the one kept here.
			preTab = tabView;
			// Runs the action at once with a null view, so a focused FragmentTab shows its
			// fragment right away; init must have run first.
			tab.performAction(null);
			this.setState(tab, iv, tv, true);
			tv.setTextColor(selectTextColor);
		}else
		{
			this.setState(tab, iv, tv, false);
		}

		// The same lpLl instance is passed for every tab.
		actionLL.addView(tabView, index, lpLl);
	}
	
	/**
	 * 通过position设置显示的文字
	 */
	public void changeTabText(int index,String text){
		// index is a child position in actionLL; getChildAt returns null when it is out of range,
		// and then nothing changes.
		View tabView = actionLL.getChildAt(index);
		if(tabView!=null){
			TextView barTV = (TextView) tabView.findViewById(R.id.actionbar_TV);
			barTV.setText(text);
		}
	}

	private void setState(Tab tab, ImageView iv, TextView tv, boolean isPressed)
	{
		if (isPressed)
		{
			tv.setTextColor(selectTextColor);
		} else
		{
			tv.setTextColor(defaultTextColor);
		}
		// With no TabSelectImage the icon is left as it is and only the text color changes.
		TabSelectImage stImage = tab.getTabSelectImage();
		if (stImage != null)
		{
			if (isPressed)
			{
				iv.setImageResource(stImage.getMoveImage());
			} else
			{
				iv.setImageResource(stImage.getDefaultImage());
			}
		}

	}

	private View inflateTab(Tab tab)
	{
		// Inflated against actionLL without attaching, so the layout's params are resolved for a
		// LinearLayout; addTab attaches it later.
		View view = inflater.inflate(R.layout.bottombar_btn, actionLL, false);
		ImageView iconView = (ImageView) view.findViewById(R.id.actionbar_IBT);
		TextView barTV = (TextView) view.findViewById(R.id.actionbar_TV);
		this.setState(tab, iconView, barTV, false);
		if (tab.getText() != null)
		{
			barTV.setText(tab.getText());
			barTV.setVisibility(View.VISIBLE);
		} else
		{
			barTV.setVisibility(View.GONE);
		}
		// The tag links the view back to its Tab; onClick and changeTabSateShow read it.
		view.setTag(tab);
		view.setOnClickListener(this);
		return view;
	}

	/**
	 * 隐藏Tab上的tips
	 * 
	 * @param index
	 *            tab按钮的索引
	 */
	public void hideTipsOnTab(int index)
	{
		View tabView = actionLL.getChildAt(index);
		ImageView tipsView = (ImageView) tabView
				.findViewById(R.id.actionbar_tips);
		tipsView.setVisibility(View.GONE);
	}

	/**
	 * 显示Tab上的tips
	 * 
	 * @param index
	 *            tab按钮的索引
	 */
	public void showTipsOnTab(int index)
	{
		View tabView = actionLL.getChildAt(index);
		ImageView tipsView = (ImageView) tabView
				.findViewById(R.id.actionbar_tips);
		tipsView.setVisibility(View.VISIBLE);
	}

	private View preTab = null;

	@Override
	public void onClick(View v)
	{
		// Reverts the previously selected view first; preTab comes from a focused tab in addTab,
		// from setTabVisible or from an earlier selection.
		TextView preTV = (TextView) preTab.findViewById(R.id.actionbar_TV);
		ImageView preIV = (ImageView) preTab.findViewById(R.id.actionbar_IBT);
		Object preObj = preTab.getTag();
		if (preObj instanceof Tab)
		{
			Tab preT = (Tab) preObj;
			this.setState(preT, preIV, preTV, false);
		}
		TextView tv = (TextView) v.findViewById(R.id.actionbar_TV);
		ImageView iv = (ImageView) v.findViewById(R.id.actionbar_IBT);
		// Clicking the tab that is already selected deselects and reselects it, and runs its
		// action again.
		preTab = v;
		Object obj = v.getTag();
		if (obj instanceof Tab)
		{
			Tab tab = (Tab) obj;
			this.setState(tab, iv, tv, true);
			tab.performAction(v);
		}
	}

	// 只更新选中状态，不执行tab的动作
	public void setTabVisible(int index)
	{
		// Matches on Tab.getIndex, not child position, and covers only tabs in tabList. The matched
		// tab becomes preTab, so the next click deselects it.
		for (Tab tab : tabList)
		{
			if (tab.getIndex() == index)
			{
				preTab = (View) tab.getTextView().getParent();
				this.setState(tab, tab.getImageView(), tab.getTextView(), true);
			} else
			{
				this.setState(tab, tab.getImageView(), tab.getTextView(), false);
			}
		}
	}
	
	/**
	 * Works like onClick, but picks the target by child position in actionLL. Any exception is
	 * swallowed, so a failure partway through leaves the state as far as it got.
	 */
	public void changeTabSateShow(int index){
		try
		{
			TextView preTV = (TextView) preTab
					.findViewById(R.id.actionbar_TV);
			ImageView preIV = (ImageView) preTab
					.findViewById(R.id.actionbar_IBT);
			Object preObj = preTab.getTag();
			if (preObj instanceof Tab)
			{
				Tab preT = (Tab) preObj;
				this.setState(preT, preIV, preTV, false);
			}
			View v=actionLL.getChildAt(index);
			TextView tv = (TextView) v.findViewById(R.id.actionbar_TV);
			ImageView iv = (ImageView) v.findViewById(R.id.actionbar_IBT);
			preTab = v;
			Object obj = v.getTag();
			if (obj instanceof Tab)
			{
				Tab tab = (Tab) obj;
				this.setState(tab, iv, tv, true);
				tab.performAction(v);
			}
		} catch (Exception e)
		{
		}
	}
	/**
	 * tab按钮接口，每个Tab都有三个属性：<br>
	 * <li>图片</li> <li>文字</li> <li>点击tab时执行的方法</li>
	 */
	public static interface Tab
	{
		/**
		 * 获取index
		 */
		public int getIndex();

		/**
		 * 获取tab的文字
		 */
		public String getText();

		/**
		 * 添加该Tab时，是否默认选中
		 */
		public boolean isFoucesd();

		/**
		 * 点击时执行的动作，动作可根据view的ID进行判断
		 */
		public void performAction(View view);

		/**
		 * 获取该Tab对应的ImageView，主要用于触发图片选中的操作
		 */
		public ImageView getImageView();

		/**
		 * The unselected/selected icon pair; it may be null, and then setState leaves the icon
		 * untouched.
		 */
		public TabSelectImage getTabSelectImage();

		/**
		 * 设置Tab的ImageView
		 * 
		 * @param view
		 */
		public void setImageView(ImageView view);

		/**
		 * 获取该Tab对应的TextView
		 */
		public TextView getTextView();

		/**
		 * 设置Tab的TextView
		 * 
		 * @param view
		 */
		public void setTextView(TextView view);
	}

	/**
	 * 触发选中时有这两张图片
	 */
	public static class TabSelectImage
	{
		/**
		 * Drawable resource id shown while the tab is not selected; moveImage is shown while it is
		 * selected.
		 */
		private int defaultImage;
		private int moveImage;

		public int getDefaultImage()
		{
			return defaultImage;
		}

		public void setDefaultImage(int defaultImage)
		{
			this.defaultImage = defaultImage;
		}

		public int getMoveImage()
		{
			return moveImage;
		}

		public void setMoveImage(int moveImage)
		{
			this.moveImage = moveImage;
		}

		public TabSelectImage(int defaultImage, int moveImage)
		{
			super();
			this.defaultImage = defaultImage;
			this.moveImage = moveImage;
		}

	}

	/**
	 * A Tab whose action shows its fragment in the host layout that was given to init.
	 */
	public static class FragmentTab extends AbstractTab
	{
		private Fragment mFragment;

		public FragmentTab(Fragment fragment, int index, String title,
				TabSelectImage stImage, boolean fouced)
		{
			super(index, title, stImage, fouced);
			this.mFragment = fragment;
		}

		@Override
		public void performAction(View view)
		{
			// Hides every added fragment, then shows or adds mFragment, so among the added
			// fragments only this one stays visible.
			BottomBar.fragmentTransaction = BottomBar.fragmentManager
					.beginTransaction();
			List<Fragment> listFragment = BottomBar.fragmentManager
					.getFragments();
			if (listFragment != null)
			{
				for (Fragment fm : listFragment)
				{
					if (fm != null)
					{
						if (fm.isAdded())
						{
							BottomBar.fragmentTransaction.hide(fm);
						}
					}
				}
			}

			// The first selection adds the fragment into hostView; later selections only show it
			// again, which keeps its existing instance and views.
			if (mFragment.isAdded())
			{
				BottomBar.fragmentTransaction.show(mFragment);
			} else
			{
				BottomBar.fragmentTransaction.add(BottomBar.hostView,
						mFragment);
			}
			// commitAllowingStateLoss lets the switch go through even after the activity state is
			// saved, though the change may then be lost on restore.
			BottomBar.fragmentTransaction.commitAllowingStateLoss();
   
			try
			{
				// Switching to either of these two fragment types starts its refresh indicator;
				// any exception here is printed and ignored.
				if (mFragment instanceof HomeFragment)
				{
					
					((HomeFragment)mFragment).refreshLayout.setRefreshing(true);
				}else if (mFragment instanceof MaillFragment)
				{
					((MaillFragment)mFragment).refreshLayout.setRefreshing(true);
				}
			} catch (Exception e)
			{
				e.printStackTrace();
			}

		}

	}

	/**
	 * Holds the Tab data, so subclasses only supply performAction; addTab fills in the view
	 * fields.
	 */
	public static abstract class AbstractTab implements Tab
	{
		private String mTitle;
		private ImageView mIV;
		private TextView mTV;
		private TabSelectImage mStImage;
		private boolean mFoucse;
		private int mIndex = 0;

		public AbstractTab(int index, String title, TabSelectImage stImage,
				boolean fousce)
		{
			super();
			this.mIndex = index;
			this.mTitle = title;
			this.mStImage = stImage;
			this.mFoucse = fousce;
		}

		@Override
		public int getIndex()
		{
			return mIndex;
		}

		@Override
		public String getText()
		{
			return mTitle;
		}

		@Override
		public boolean isFoucesd()
		{
			return mFoucse;
		}

		@Override
		public ImageView getImageView()
		{
			return mIV;
		}

		@Override
		public void setImageView(ImageView view)
		{
			this.mIV = view;
		}

		@Override
		public TextView getTextView()
		{
			return mTV;
		}

		@Override
		public void setTextView(TextView view)
		{
			this.mTV = view;
		}

		@Override
		public TabSelectImage getTabSelectImage()
		{
			return mStImage;
		}
	}
}
