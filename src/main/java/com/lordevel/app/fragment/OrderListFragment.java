/*
 * Shows a user's orders as seven swipeable tabs, each an OrderListItemFragment filtered by one
 * order status, with titles taken from string resources. newInstance stores the status to open in
 * the arguments. initView builds the child fragments, wires the pager adapter and tab strip, then
 * selects the tab for that status. The adapter reads the fragments list and titleResIds side by
 * side, so both must keep the same length and order.
 */
package com.lordevel.app.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;

import butterknife.Bind;

import com.lordevel.app.R;
import com.lordevel.app.util.DensityUtil;
import com.lordevel.app.util.TabLayoutUtils;

import java.util.ArrayList;
import java.util.List;

public class OrderListFragment extends BaseFragment {

    @Bind(R.id.order_list_tab)
    TabLayout mTab;
    @Bind(R.id.order_list_vp)
    ViewPager mVp;

    /**
     * Tab titles in page order; their count is what the adapter reports, so each entry needs a
     * fragment at the same index in fragments.
     */
    private int[] titleResIds = {R.string.remark_all, R.string.my_checking, R.string.my_withdraw
            , R.string.order_list_state_wait_loan, R.string.my_repay, R.string.my_overdue, R.string.my_pay_off};
    private final int firstTab = 1;
    private final int secondTab = 2;
    private final int thirdTab = 3;
    private final int fourthTab = 4;
    private final int fifthTab = 5;
    private final int sixthTab = 6;

    private List<Fragment> fragments;

    private TabPagerAdapter pagerAdapter;

    @Override
    protected void initView() {
        fragments = new ArrayList<>();
        // Status -1 makes the first child load orders of every status; each of the others passes
        // its own status as the request filter.
        OrderListItemFragment allFragment = OrderListItemFragment.newInstance(-1);
        OrderListItemFragment statusOneFragment = OrderListItemFragment.newInstance(1);
        OrderListItemFragment statusThreeFragment = OrderListItemFragment.newInstance(3);
        OrderListItemFragment statusFiveFragment = OrderListItemFragment.newInstance(5);
        OrderListItemFragment statusSixFragment = OrderListItemFragment.newInstance(6);
        OrderListItemFragment statusNineFragment = OrderListItemFragment.newInstance(9);

        OrderListItemFragment statusSevenFragment = OrderListItemFragment.newInstance(7);
        fragments.add(allFragment);
        fragments.add(statusOneFragment);
        fragments.add(statusThreeFragment);
        fragments.add(statusFiveFragment);
        fragments.add(statusSixFragment);
        fragments.add(statusNineFragment);
        fragments.add(statusSevenFragment);

        // The child fragment manager is used because these pages live inside this fragment.
        pagerAdapter = new TabPagerAdapter(getChildFragmentManager());
        mVp.setAdapter(pagerAdapter);

        // Called after setAdapter so the tabs are filled from the adapter's page titles.
        mTab.setupWithViewPager(mVp);

        int margin = DensityUtil.dp2px(getContext(), 8.0F);
        TabLayoutUtils.adjustTabMargin(mTab, margin);

        // Open the tab that matches the requested order status
        int status = getArguments().getInt("status");
        // Maps a status to a page index. For example, 9 opens page 5, which holds the fragment
        // built with 9. Any unmatched value, including 0 and -1, leaves the pager on its first
        // page.
        switch (status) {
            case 1:
                mVp.setCurrentItem(1);
                break;
            case 3:
                mVp.setCurrentItem(2);
                break;
            case 5:
                mVp.setCurrentItem(3);
                break;
            case 9:
                mVp.setCurrentItem(5);
                break;
            case 11:
                mVp.setCurrentItem(4);
                break;
            case 13:
                mVp.setCurrentItem(6);
                break;
        }

    }

    /**
     * Create the fragment through this method: initView reads the status from the arguments set
     * here and fails without them.
     */
    public static OrderListFragment newInstance(int status){
        Bundle bundle = new Bundle();
        bundle.putInt("status",status);
        OrderListFragment fragment = new OrderListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.order_list_fragment;
    }

    class TabPagerAdapter extends FragmentStatePagerAdapter {

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the instances built in initView rather than creating new ones.
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return titleResIds.length;
        }


        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            String title = getResources().getString(titleResIds[position]);
            return title;
        }
    }

}
