/*
 * Shows one message-center entry: initData sets the toolbar title, reads the MsgCenter passed as
 * the Intent extra "msgCenter" and writes its content and createdDate into the two bound
 * TextViews.
 */
package com.lordevel.app.act.me;

import android.widget.TextView;

import butterknife.Bind;

import com.lordevel.app.R;
import com.lordevel.app.act.BaseAct;
import com.lordevel.app.model.MsgCenter;

public class MsgCenterDetailAct extends BaseAct {

  @Bind(R.id.mc_detail_content) TextView mContent;
  @Bind(R.id.mc_detail_date) TextView mDate;

  @Override protected void initPresenter() {

  }

  @Override protected void initData() {
    setToolbarTitle(R.string.msg_c_system);
    // Callers must supply this extra, since its fields are read with no null check.
    MsgCenter center = (MsgCenter) getIntent().getSerializableExtra("msgCenter");
    mContent.setText(center.content);
    mDate.setText(center.createdDate);
  }

  @Override protected void bindListeners() {

  }

  @Override public void finish() {
    super.finish();
    playFinishSlideAnim();
  }

  @Override protected int getLayoutId() {
    return R.layout.msg_center_detail;
  }
}
