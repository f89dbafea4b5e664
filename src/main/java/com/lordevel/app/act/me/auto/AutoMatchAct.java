/*
 * Screen where the user enters an amount before moving on to the auto-match input form. initData
 * fills the scrolling list with four fixed entries, and bindListeners wires the throttled go
 * button to submitAmount. submitAmount checks the amount and either opens AutoMatchInputAct with a
 * slide animation or shows a toast.
 */
package com.lordevel.app.act.me.auto;

import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;

import com.lordevel.app.R;
import com.lordevel.app.act.BaseAct;
import com.lordevel.app.bus.callback.LoggingSubscriber;
import com.lordevel.app.model.MatchInfo;
import com.lordevel.app.util.ToastUtil;
import com.lordevel.app.util.ViewClickUtils;
import com.lordevel.app.widget.VerticalMatchScrollView;

import java.util.ArrayList;
import java.util.List;

public class AutoMatchAct extends BaseAct {
    private List<MatchInfo> matchList;
    @Bind(R.id.auto_match_amount) EditText mAmount;
    @Bind(R.id.auto_match_go) TextView mGo;
    @Bind(R.id.auto_match_scroll) VerticalMatchScrollView mMatchScroll;

    /**
     * The four entries are added in this order, and the whole list is handed to the scroll view
     * once per initData call.
     */
    @Override protected void initData() {
        setToolbarTitle(R.string.auto_match_title);
        matchList = new ArrayList<>();
        MatchInfo matchInfo1 = new MatchInfo();
        matchInfo1.title = "0188用户通过智能匹配成功下款33000元";
        matchInfo1.minute = "15分钟前";
        MatchInfo matchInfo2 = new MatchInfo();
        matchInfo2.title = "1203用户通过智能匹配成功下款25000元";
        matchInfo2.minute = "12分钟前";
        MatchInfo matchInfo3 = new MatchInfo();
        matchInfo3.title = "5866用户通过智能匹配成功下款18000元";
        matchInfo3.minute = "8分钟前";
        MatchInfo matchInfo4 = new MatchInfo();
        matchInfo4.title = "7926用户通过智能匹配成功下款27000元";
        matchInfo4.minute = "5分钟前";
        matchList.add(matchInfo1);
        matchList.add(matchInfo2);
        matchList.add(matchInfo3);
        matchList.add(matchInfo4);
        mMatchScroll.setMatchInfos(matchList);
    }

    @Override protected void bindListeners() {
        ViewClickUtils.throttleClicks(mGo, this).subscribe(new LoggingSubscriber<Void>() {
            @Override public void handle(Void aVoid) {
                submitAmount();
            }
        });
    }
    /**
     * The trimmed text must be non-empty and, once parsed, lie in 100 to 1000000 inclusive: 99
     * shows the limit toast, while 100 or 1000000 opens the next screen.
     */
    private void submitAmount() {
        String amount = mAmount.getText().toString().trim();
        if (TextUtils.isEmpty(amount)) {
            ToastUtil.show(this, R.string.auto_match_amount_toast);
            return;
        }
        int num = Integer.parseInt(amount);
        if(num>=100 && num<=1000000) {
            openActivity(AutoMatchInputAct.class);
            playStartSlideAnim();
        }else {
            ToastUtil.show(this, R.string.auto_match_amount_limit_toast);
        }
    }

    /**
     * Every way of closing this screen plays the finish slide animation after the activity has
     * been finished.
     */
    @Override public void finish() {
        super.finish();
        playFinishSlideAnim();
    }

    @Override protected int getLayoutId() {
        return R.layout.auto_match;
    }

    /**
     * Left empty because this screen makes no presenter calls.
     */
    @Override protected void initPresenter() {
    }
}
