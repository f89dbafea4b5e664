/*
 * Puts the tag row (mAutoLine) and the remark list (mRecycler) into RemarkAct by id, failing if
 * either is missing or of another type, and nulls both on unbind. RemarkAct's view callbacks
 * return early on a null mRecycler for this reason.
 */
package com.lordevel.app.act.remark;

import android.view.View;

import butterknife.ButterKnife;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lordevel.app.R;
import com.lordevel.app.widget.AutoNewLineLayout;

public class RemarkAct$$ViewBinder<T extends com.lordevel.app.act.remark.RemarkAct> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.remark_top, "field 'mAutoLine'");
    target.mAutoLine = finder.castView(view, R.id.remark_top, "field 'mAutoLine'");
    view = finder.findRequiredView(source, R.id.remark_recycler, "field 'mRecycler'");
    target.mRecycler = finder.castView(view, R.id.remark_recycler, "field 'mRecycler'");
  }

  @Override
  public void unbind(T target) {
    target.mAutoLine = null;
    target.mRecycler = null;
  }
}
