/*
 * Binds the six view fields of AddressAct from a view source and clears them again. bind looks up
 * each layout id with findRequiredView and checks its type with castView, failing with the quoted
 * field description if either check does not hold. unbind sets all six fields back to null. The
 * three inputs are bound as EditText, while mCity and mSave are plain TextView that AddressAct
 * reads and listens to for taps.
 */
package com.lordevel.app.act.me;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lordevel.app.R;
import com.lordevel.app.widget.LoadingView;

public class AddressAct$$ViewBinder<T extends AddressAct>
  implements ButterKnife.ViewBinder<T>
{
  public void bind(ButterKnife.Finder finder, T target, Object source)
  {
    target.mPeople = ((EditText)finder.castView((View)finder.findRequiredView(source, R.id.address_people, "field 'mPeople'"), R.id.address_people, "field 'mPeople'"));
    target.mMobile = ((EditText)finder.castView((View)finder.findRequiredView(source, R.id.address_mobile, "field 'mMobile'"), R.id.address_mobile, "field 'mMobile'"));
    target.mDetail = ((EditText)finder.castView((View)finder.findRequiredView(source, R.id.address_detail, "field 'mDetail'"), R.id.address_detail, "field 'mDetail'"));
    target.mCity = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.address_city, "field 'mCity'"), R.id.address_city, "field 'mCity'"));
    target.mSave = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.address_save, "field 'mSave'"), R.id.address_save, "field 'mSave'"));
    target.mLoading = ((LoadingView)finder.castView((View)finder.findRequiredView(source, R.id.address_loading, "field 'mLoading'"), R.id.address_loading, "field 'mLoading'"));
  }

  /**
   * Once this runs, the fields are null; AddressAct's save callback checks mLoading for null
   * before hiding it.
   */
  public void unbind(T target)
  {
    target.mPeople = null;
    target.mMobile = null;
    target.mDetail = null;
    target.mCity = null;
    target.mSave = null;
    target.mLoading = null;
  }
}
