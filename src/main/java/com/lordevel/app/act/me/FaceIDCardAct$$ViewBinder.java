/*
 * Binds the five views of the ID card screen into FaceIDCardAct's package-visible fields and
 * clears them again; unbind leaves each field null, which is why FaceIDCardAct null-checks
 * mLoading.
 */
package com.lordevel.app.act.me;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lordevel.app.R;
import com.lordevel.app.widget.LoadingView;

public class FaceIDCardAct$$ViewBinder<T extends FaceIDCardAct> implements ButterKnife.ViewBinder<T> {
  /**
   * Looks up each id in source and casts it to the field's type; the quoted field name is the
   * label put into the error when a view is missing or has the wrong type.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.face_positive, "field 'mPositive'");
    target.mPositive = finder.castView(view, R.id.face_positive, "field 'mPositive'");
    view = finder.findRequiredView(source, R.id.face_opposite, "field 'mOpposite'");
    target.mOpposite = finder.castView(view, R.id.face_opposite, "field 'mOpposite'");
    view = finder.findRequiredView(source, R.id.face_identify, "field 'mIdentify'");
    target.mIdentify = finder.castView(view, R.id.face_identify, "field 'mIdentify'");
    view = finder.findRequiredView(source, R.id.face_go, "field 'mGo'");
    target.mGo = finder.castView(view, R.id.face_go, "field 'mGo'");
    view = finder.findRequiredView(source, R.id.face_loading, "field 'mLoading'");
    target.mLoading = finder.castView(view, R.id.face_loading, "field 'mLoading'");
  }

  /**
   * Nulls every bound field, dropping the activity's references to its views.
   */
  @Override public void unbind(T target) {
    target.mPositive = null;
    target.mOpposite = null;
    target.mIdentify = null;
    target.mGo = null;
    target.mLoading = null;
  }
}
