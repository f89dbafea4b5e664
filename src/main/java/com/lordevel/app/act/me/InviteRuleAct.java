/*
 * Static screen that shows the invite_rule layout with its title and slides out when finished; it
 * has no presenter, listeners or data loading.
 */
package com.lordevel.app.act.me;

import com.lordevel.app.R;
import com.lordevel.app.act.BaseAct;

public class InviteRuleAct extends BaseAct {
    @Override
    protected void initData() {
        setToolbarTitle(R.string.invite_rule);
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void bindListeners() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.invite_rule;
    }

    @Override
    public void finish() {
        super.finish();
        playFinishSlideAnim();
    }
}
