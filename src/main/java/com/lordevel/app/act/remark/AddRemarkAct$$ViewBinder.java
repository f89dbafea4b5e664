/*
 * Puts the eleven views of the add-remark layout into AddRemarkAct's fields by resource id, and
 * nulls every one of them again in unbind. Each lookup uses findRequiredView, so a layout missing
 * any of these ids fails here instead of leaving a null field. castView then casts to the field's
 * declared type, so an id that points at a view of another class fails here too.
 */
package com.lordevel.app.act.remark;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lordevel.app.R;
import com.lordevel.app.widget.LoadingView;
import com.lordevel.app.widget.RateBarView;

public class AddRemarkAct$$ViewBinder<T extends com.lordevel.app.act.remark.AddRemarkAct> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.add_remark_logo, "field 'mLogo'");
    target.mLogo = finder.castView(view, R.id.add_remark_logo, "field 'mLogo'");
    view = finder.findRequiredView(source, R.id.add_remark_name, "field 'mProName'");
    target.mProName = finder.castView(view, R.id.add_remark_name, "field 'mProName'");
    view = finder.findRequiredView(source, R.id.add_remark_total, "field 'mTotalRate'");
    target.mTotalRate = finder.castView(view, R.id.add_remark_total, "field 'mTotalRate'");
    view = finder.findRequiredView(source, R.id.add_remark_sati, "field 'mSatiRate'");
    target.mSatiRate = finder.castView(view, R.id.add_remark_sati, "field 'mSatiRate'");
    // AddRemarkAct fills this radio group with one button per status tag. The chosen tag decides
    // whether mTimeCon, bound next, is shown.
    view = finder.findRequiredView(source, R.id.add_remark_status, "field 'mStatusRg'");
    target.mStatusRg = finder.castView(view, R.id.add_remark_status, "field 'mStatusRg'");
    // mTimeCon wraps the time radio group, so hiding it hides the whole time choice and keeps
    // checkTime out of the submitted parameters.
    view = finder.findRequiredView(source, R.id.add_remark_time_container, "field 'mTimeCon'");
    target.mTimeCon = finder.castView(view, R.id.add_remark_time_container, "field 'mTimeCon'");
    view = finder.findRequiredView(source, R.id.add_remark_time, "field 'mTimeRg'");
    target.mTimeRg = finder.castView(view, R.id.add_remark_time, "field 'mTimeRg'");
    view = finder.findRequiredView(source, R.id.add_remark_input, "field 'mInput'");
    target.mInput = finder.castView(view, R.id.add_remark_input, "field 'mInput'");
    view = finder.findRequiredView(source, R.id.add_remark_submit, "field 'mSubmit'");
    target.mSubmit = finder.castView(view, R.id.add_remark_submit, "field 'mSubmit'");
    view = finder.findRequiredView(source, R.id.add_remark_limit, "field 'mLimit'");
    target.mLimit = finder.castView(view, R.id.add_remark_limit, "field 'mLimit'");
    view = finder.findRequiredView(source, R.id.add_remark_loading, "field 'mLoading'");
    target.mLoading = finder.castView(view, R.id.add_remark_loading, "field 'mLoading'");
  }

  /**
   * After this runs, mLoading is null, which is why AddRemarkAct.showRemarkTag returns early when
   * it finds it null.
   */
  @Override
  public void unbind(T target) {
    target.mLogo = null;
    target.mProName = null;
    target.mTotalRate = null;
    target.mSatiRate = null;
    target.mStatusRg = null;
    target.mTimeCon = null;
    target.mTimeRg = null;
    target.mInput = null;
    target.mSubmit = null;
    target.mLimit = null;
    target.mLoading = null;
  }
}
