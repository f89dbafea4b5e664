/*
 * Binds the seven views of FamilyFragment's form into its fields and clears them again. bind finds
 * each id in the source through ButterKnife's Finder, which fails if a required view is missing,
 * and then casts it to the field's type. These include the option rows, the address input with its
 * container and the submit button.
 */
package com.lordevel.app.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lordevel.app.R;
import com.lordevel.app.widget.ImageTextLRView;

public class FamilyFragment$$ViewBinder<T extends FamilyFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.family_marry, "field 'mMarry'");
    target.mMarry = finder.castView(view, R.id.family_marry, "field 'mMarry'");
    view = finder.findRequiredView(source, R.id.family_city, "field 'mCity'");
    target.mCity = finder.castView(view, R.id.family_city, "field 'mCity'");
    // The address container is bound apart from the address input so the fragment can hide the
    // whole row, label and all, rather than just the text box.
    view = finder.findRequiredView(source, R.id.family_address_con, "field 'mAddressCon'");
    target.mAddressCon = finder.castView(view, R.id.family_address_con, "field 'mAddressCon'");
    view = finder.findRequiredView(source, R.id.family_address, "field 'mAddress'");
    target.mAddress = finder.castView(view, R.id.family_address, "field 'mAddress'");
    view = finder.findRequiredView(source, R.id.family_way, "field 'mWay'");
    target.mWay = finder.castView(view, R.id.family_way, "field 'mWay'");
    view = finder.findRequiredView(source, R.id.family_year, "field 'mYear'");
    target.mYear = finder.castView(view, R.id.family_year, "field 'mYear'");
    view = finder.findRequiredView(source, R.id.family_submit, "field 'mSubmit'");
    target.mSubmit = finder.castView(view, R.id.family_submit, "field 'mSubmit'");
  }

  /**
   * Nulls each of the seven fields set by bind, so the fragment keeps no references to the views
   * afterwards.
   */
  @Override public void unbind(T target) {
    target.mMarry = null;
    target.mCity = null;
    target.mAddressCon = null;
    target.mAddress = null;
    target.mWay = null;
    target.mYear = null;
    target.mSubmit = null;
  }
}
