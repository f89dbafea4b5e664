/*
 * Hosts two tabs, loan orders and applications, each shown as a fragment in order_container and
 * created only the first time its tab is checked. The optional "status" extra read in initData is
 * passed to the order-list fragment when that fragment is created. The back button finishes the
 * screen with a slide animation. openOrderPage and checkApplyTab are public entry points: one
 * routes a record to the screen that matches its state, the other switches to the application tab.
 */
package com.lordevel.app.act.me.order;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Bind;

import com.jakewharton.rxbinding.widget.RxRadioGroup;
import com.lordevel.app.R;
import com.lordevel.app.act.BaseAct;
import com.lordevel.app.bus.callback.LoggingSubscriber;
import com.lordevel.app.fragment.ApplyListFragment;
import com.lordevel.app.fragment.OrderListFragment;
import com.lordevel.app.model.OrderRecord;
import com.lordevel.app.util.ViewClickUtils;

public class OrderListAct extends BaseAct {
    @Bind(R.id.order_back) ImageView mBack;
    @Bind(R.id.order_list_rg) RadioGroup mRg;
    private Fragment orderListFragment;
    private Fragment applyListFragment;

    /**
     * Stays -1 when the intent lacks "status", and is passed to OrderListFragment unchanged.
     */
    private int status = -1; // a default status

    @Override protected int getLayoutId() { return R.layout.order_list; }

    @Override protected void initData() {
        Bundle extras = getIntent().getExtras();
        if (extras != null && extras.containsKey("status")) {
            status = extras.getInt("status");
        }
    }

    @Override protected void bindListeners() {
        ViewClickUtils.throttleClicks(mBack, this).subscribe(new LoggingSubscriber<Void>() {
            @Override public void handle(Void data) { OrderListAct.this.finish(); }
        });

        // checkedChanges emits the currently checked id on subscribe and then every change, so the
        // tab checked in the layout is shown without a click. If nothing is checked, the id is -1
        // and showTab matches neither branch.
        RxRadioGroup.checkedChanges(mRg).subscribe(new LoggingSubscriber<Integer>() {
            @Override public void handle(Integer checkId) { showTab(checkId); }
        });
    }

    @Override protected void initPresenter() {

    }

    private void showTab(Integer checkId) {
        if (checkId == R.id.order_loan) {
            // Lazy creation keeps one fragment per tab, so switching back reuses it. The status
            // value is captured only at this first creation.
            if (orderListFragment == null) {
                orderListFragment = OrderListFragment.newInstance(status);
            }

            switchFragment(orderListFragment, R.id.order_container);
            return;
        }

        if (checkId == R.id.order_apply) {
            if (applyListFragment == null) {
                applyListFragment = ApplyListFragment.newInstance();
            }

            switchFragment(applyListFragment, R.id.order_container);
            return;
        }
    }

    @Override public void finish() {
        super.finish();
        playFinishSlideAnim();
    }

    public void openOrderPage(OrderRecord record) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("order", record);

        // States 1, 2, 4 and 10 open the detail screen, 3 the withdraw screen, 5 the loan screen,
        // and 6 to 9 and 11 to 14 the return screen. Any other value, such as 0 or 15, matches no
        // case and nothing opens.
        switch (record.state) {
            case 1:
            case 2:
            case 4:
            case 10:
                openActivity(OrderDetailAct.class, bundle);
                playStartSlideAnim();
                break;
            case 3:
                openActivity(OrderWithdrawAct.class, bundle);
                playStartSlideAnim();
                break;
            case 5:
                openActivity(OrderLoanAct.class, bundle);
                playStartSlideAnim();
                break;
            case 6:
            case 7:
            case 8:
            case 9:
            case 11:
            case 12:
            case 13:
            case 14:
                openActivity(OrderReturnAct.class, bundle);
                playStartSlideAnim();
                break;
        }
    }

    public void checkApplyTab() {
        // Selects the tab by child position 1 rather than by id, so the application button must be
        // the group's second child. Checking it fires checkedChanges and so reaches showTab.
        RadioButton radioButton = (RadioButton) mRg.getChildAt(1);
        radioButton.setChecked(true);
    }
}
