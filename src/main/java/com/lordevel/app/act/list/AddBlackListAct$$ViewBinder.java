/*
 * Connects the ten view fields of an AddBlackListAct to the views of its layout, and clears them
 * again later. bind looks up each view by its id in source and casts it to the type of the field
 * it fills. A missing id makes bind fail with the quoted field description. unbind sets the same
 * ten fields back to null, so the activity must not touch them after unbinding.
 */
package com.lordevel.app.act.list;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lordevel.app.R;
import com.lordevel.app.widget.LoadingView;

public class AddBlackListAct$$ViewBinder<T extends AddBlackListAct> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each pair of calls uses the same id twice: findRequiredView finds the view, castView types
    // it for the target field, and the string only names the field in the failure message.
    view = finder.findRequiredView(source, R.id.add_list_name, "field 'mUsername'");
    target.mUsername = finder.castView(view, R.id.add_list_name, "field 'mUsername'");
    view = finder.findRequiredView(source, R.id.add_list_card, "field 'mCard'");
    target.mCard = finder.castView(view, R.id.add_list_card, "field 'mCard'");
    view = finder.findRequiredView(source, R.id.add_list_mobile, "field 'mMobile'");
    target.mMobile = finder.castView(view, R.id.add_list_mobile, "field 'mMobile'");
    view = finder.findRequiredView(source, R.id.add_list_agreement, "field 'mAgreement'");
    target.mAgreement = finder.castView(view, R.id.add_list_agreement, "field 'mAgreement'");
    view = finder.findRequiredView(source, R.id.add_list_cb, "field 'mBox'");
    target.mBox = finder.castView(view, R.id.add_list_cb, "field 'mBox'");
    view = finder.findRequiredView(source, R.id.add_list_vip, "field 'mVipBtn'");
    target.mVipBtn = finder.castView(view, R.id.add_list_vip, "field 'mVipBtn'");
    view = finder.findRequiredView(source, R.id.add_list_pay, "field 'mPay'");
    target.mPay = finder.castView(view, R.id.add_list_pay, "field 'mPay'");
    view = finder.findRequiredView(source, R.id.add_list_people, "field 'mPeoples'");
    target.mPeoples = finder.castView(view, R.id.add_list_people, "field 'mPeoples'");
    view = finder.findRequiredView(source, R.id.add_list_loading, "field 'mLoading'");
    target.mLoading = finder.castView(view, R.id.add_list_loading, "field 'mLoading'");
    view = finder.findRequiredView(source, R.id.add_list_top, "field 'mTop'");
    target.mTop = finder.castView(view, R.id.add_list_top, "field 'mTop'");
  }

  @Override
  public void unbind(T target) {
    // After this runs every bound field is null, which is why callbacks such as showLoading check
    // mLoading before using it.
    target.mUsername = null;
    target.mCard = null;
    target.mMobile = null;
    target.mAgreement = null;
    target.mBox = null;
    target.mVipBtn = null;
    target.mPay = null;
    target.mPeoples = null;
    target.mLoading = null;
    target.mTop = null;
  }
}
