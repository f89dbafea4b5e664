/*
 * Binds the mFind field of a BlackListAct to the view with id black_list_find, failing if that
 * view is missing, and sets the field back to null on unbind.
 */
package com.lordevel.app.act.list;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lordevel.app.R;

public class BlackListAct$$ViewBinder<T extends BlackListAct> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.black_list_find, "field 'mFind'");
    target.mFind = finder.castView(view, R.id.black_list_find, "field 'mFind'");
  }

  @Override
  public void unbind(T target) {
    target.mFind = null;
  }
}
