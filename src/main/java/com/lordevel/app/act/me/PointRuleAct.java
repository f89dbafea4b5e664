/*
 * Hosts a rule fragment in this screen's container and forwards taps on the toolbar menu item to
 * that fragment's dialog. initData creates the fragment and switches it in, and the menu handler
 * uses it only after that. Finishing plays a slide-out animation.
 */
package com.lordevel.app.act.me;

import android.view.Menu;
import android.view.MenuItem;

import com.lordevel.app.R;
import com.lordevel.app.act.BaseAct;
import com.lordevel.app.fragment.RuleFragment;

public class PointRuleAct extends BaseAct {

    private RuleFragment ruleFragment;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.rule_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.rule_menu) {
            // ruleFragment is assigned only in initData, so a menu tap before that does nothing
            // instead of failing.
            if (ruleFragment != null) {
                ruleFragment.showSignDialog();
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.point_rule;
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void initData() {
        setToolbarTitle(R.string.rule_title);
        ruleFragment = RuleFragment.newInstance();
        switchFragment(ruleFragment, R.id.point_rule_container);
    }

    @Override
    protected void bindListeners() {

    }

    @Override
    public void finish() {
        super.finish();
        // The slide-out animation is started after super.finish().
        playFinishSlideAnim();
    }
}
