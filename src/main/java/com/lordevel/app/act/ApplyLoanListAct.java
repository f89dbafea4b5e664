/*
 * Sets the apply-list toolbar title, places a new ApplyListFragment into apply_list_container, and
 * plays a slide animation on finish.
 */
package com.lordevel.app.act;

import com.lordevel.app.R;
import com.lordevel.app.fragment.ApplyListFragment;

public class ApplyLoanListAct extends BaseAct {

    @Override protected int getLayoutId() {
        return R.layout.apply_loan_list_layout;
    }

    @Override protected void initPresenter() {

    }

    @Override protected void initData() {
        setToolbarTitle(R.string.apply_list_title);
    }

    @Override protected void bindListeners() {
        switchFragment(new ApplyListFragment(), R.id.apply_list_container);
    }

    @Override public void finish() {
        super.finish();
        playFinishSlideAnim();
    }
}
