/*
 * Shows a fixed set of five goods categories as swipeable pages under a tab strip. initView fills
 * two parallel lists, one of titles and one of category ids, matched by index. It then sets an
 * adapter on the ViewPager that builds one MaillChindTypeFragment per index from both lists, and
 * binds the tab strip to that pager. The intent extra "typeId" picks the first page shown; it is
 * read as a page position, not as one of the category id strings.
 */
package com.cybetor.zhuangxiu.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cybetor.zhuangxiu.BaseSwpiteActivity;
import com.cybetor.zhuangxiu.R;
import com.cybetor.zhuangxiu.activity.fragment.MaillChindTypeFragment;
import com.cybetor.zhuangxiu.view.PagerSlidingTabStrip;

import java.util.ArrayList;

/**
 * 分类类别列表
 */
public class MaillClassificationListActivity extends BaseSwpiteActivity {
    private PagerSlidingTabStrip mPagerSlidingTabStrip;
    private ViewPager mViewPager;
    private MyPagerAdapter adapter;
    /**
     * Tab titles. The entry at index i pairs with listIdData at index i, and this list's size sets
     * the page count.
     */
    private ArrayList<String> listData=new ArrayList<String>();
    /**
     * Category ids handed to each page's fragment. This list must keep the same length and order
     * as listData, or getItem reads a mismatched pair or runs past the end.
     */
    private ArrayList<String> listIdData=new ArrayList<String>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.maill_fenlei_list_layout);

        initView();

    }
    public void initView(){
        listData.add("品质家具");
        listData.add("窗帘灯饰");
        listData.add("壁纸挂画");
        listData.add("厨卫家电");
        listData.add("智能家居");

        listIdData.add("1000");
        listIdData.add("3000");
        listIdData.add("5000");
        listIdData.add("2000");
        listIdData.add("9000");
        ((TextView) findViewById(R.id.common_titlebar_title_tv)).setText("商品分类");
        mViewPager = (ViewPager) findViewById(R.id.pager);
        mPagerSlidingTabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        adapter = new MyPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(adapter);
        mPagerSlidingTabStrip.setViewPager(mViewPager);
        initTabsValue();
        // The extra is read as a position, and 0 is used when it is absent. For example, 3 opens
        // the fourth tab, 厨卫家电, while its category id is "2000". ViewPager clamps values outside 0
        // to 4.
        mViewPager.setCurrentItem(getIntent().getIntExtra("typeId",0));
    }
    private void initTabsValue() {
        mPagerSlidingTabStrip.setIndicatorColor(Color.parseColor("#FF9900"));
        mPagerSlidingTabStrip.setDividerColor(Color.TRANSPARENT);
        // Both heights are given in dp, converted to pixels for the screen density, then truncated
        // to whole pixels. For example, 1dp at density 3.0 gives 3px.
        mPagerSlidingTabStrip.setUnderlineHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1,
                getResources().getDisplayMetrics()));
        mPagerSlidingTabStrip.setIndicatorHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2,
                getResources().getDisplayMetrics()));
        mPagerSlidingTabStrip.setSelectedTextColor(Color.parseColor("#FF9900"));
        mPagerSlidingTabStrip.setTextColor(Color.parseColor("#000000"));
        mPagerSlidingTabStrip.setShouldExpand(true);//标题等分

    }



    public class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return listData.get(position);
        }

        @Override
        public int getCount() {
            return listData.size();
        }

        @Override
        public Fragment getItem(int position) {
            // Pairs the id and title at the same position. FragmentPagerAdapter calls this only
            // when the fragment manager has no fragment stored for that position yet.
            return MaillChindTypeFragment.newInstance(listIdData.get(position),listData.get(position));
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return super.isViewFromObject(view, object);
        }

        /**
         * The superclass is not called, so this adapter does not detach a page that scrolls out of
         * the pager's offscreen range.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

        }
    }


}
