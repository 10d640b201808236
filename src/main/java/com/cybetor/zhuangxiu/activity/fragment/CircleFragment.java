/*
 * Hosts two child list fragments in one container and switches between them with a two-button
 * segmented group. A send button leads either to login or to topic posting. initView wires the
 * controls and then calls initFrament, which reuses or creates the children. showFrament hides one
 * child and shows the other, and radioSelectId remembers the chosen tab so onHiddenChanged can
 * reapply it.
 */
package com.cybetor.zhuangxiu.activity.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.cybetor.zhuangxiu.MyApplication;
import com.cybetor.zhuangxiu.R;
import com.cybetor.zhuangxiu.activity.CircleTopicSendActivity;
import com.cybetor.zhuangxiu.activity.LoginActivity;
import com.cybetor.zhuangxiu.view.SegmentedGroup;
import com.wby.base.BaseFragment;

public class CircleFragment extends BaseFragment {
    private View view;
    private SegmentedGroup mRadioGroup;
    private CircleActivitysListFragment activtysFragment;
    private CircleTopicListFragment topicFragment;
    /**
     * 0 for the activities list, 1 for the topic list; starts at 0 to match the tab initFrament
     * shows.
     */
    private int radioSelectId=0;
    private RadioButton rb;
    private ImageView btnSend;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.circle_layout, null);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after the view exists, since initView looks up its controls in the inflated layout.
        initView();
    }

    public void initView(){
        rb = (RadioButton)view.findViewById(R.id.radio0);
        btnSend=(ImageView) view.findViewById(R.id.btn_send);
        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a stored login the tap opens the login screen instead of the posting
                // screen.
                if(!MyApplication.sp.getLogin()){
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }else{
                    startActivity(new Intent(getActivity(), CircleTopicSendActivity.class));
                }
            }
        });
        mRadioGroup = (SegmentedGroup)view.findViewById(R.id.radioGroup1);
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                switch (checkedId) {
                    case R.id.radio0:
                        // The guard skips a transaction when the checked tab is already the one
                        // shown.
                        if(radioSelectId!=0){
                            radioSelectId=0;
                            showFrament(0);
                        }
                        break;
                    case R.id.radio1:
                        if(radioSelectId!=1){
                            radioSelectId=1;
                            showFrament(1);
                        }
                        break;
                }
            }
        });
        mRadioGroup.setTintColor(Color.parseColor("#FF9900"));
        initFrament();
    }

    public void initFrament(){
        // The children belong to this fragment, so they go into its own fmlayout. After a
        // recreation they come back with it, in their shown state.
        activtysFragment = (CircleActivitysListFragment) getChildFragmentManager().findFragmentByTag("activtys");
        topicFragment = (CircleTopicListFragment) getChildFragmentManager().findFragmentByTag("topic");
        // Reuse happens only when both tagged children are found; otherwise two new ones, each
        // with typeId 0, are added under those tags.
        if (activtysFragment != null && topicFragment != null) {
            return;
        }
        activtysFragment= CircleActivitysListFragment.newInstance(0);
        topicFragment=CircleTopicListFragment.newInstance(0);
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.fmlayout, activtysFragment, "activtys");
        fragmentTransaction.add(R.id.fmlayout, topicFragment, "topic");
        fragmentTransaction.commitAllowingStateLoss();
        // New children are added visible, so this hides the topic list and leaves the activities
        // list showing.
        showFrament(0);
    }

    public void changeRadioButtonState(int index) {
        // Skipped while the fragment is not attached to an activity.
        if (isAdded()) {
            if (index == 0) {
                // Only radio0 is touched: index 0 checks it and any other index unchecks it.
                rb.setChecked(true);
            } else {
                rb.setChecked(false);
            }
        }
    }

    public void showFrament(int index){
        // Both children must already be set by initFrament; hide and show go in one transaction so
        // the switch applies together.
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        if(index==0){
            fragmentTransaction.hide(topicFragment);
            fragmentTransaction.show(activtysFragment);
        }else{
            fragmentTransaction.hide(activtysFragment);
            fragmentTransaction.show(topicFragment);
        }
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(!hidden) {
            // When this fragment is shown again, the saved tab is reapplied to the children.
            showFrament(radioSelectId);
        }
    }

}
