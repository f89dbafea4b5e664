/*
 * Binds the empty-state container, the go button and the recycler view of a BlackListRecordAct by
 * id. Each found view is cast to its field's type, and bind fails when an id is missing. unbind
 * sets all three fields back to null.
 */
package com.lordevel.app.act.list;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lordevel.app.R;

public class BlackListRecordAct$$ViewBinder<T extends BlackListRecordAct> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.black_list_con, "field 'mContainer'");
    target.mContainer = finder.castView(view, R.id.black_list_con, "field 'mContainer'");
    view = finder.findRequiredView(source, R.id.black_list_go, "field 'mGo'");
    target.mGo = finder.castView(view, R.id.black_list_go, "field 'mGo'");
    view = finder.findRequiredView(source, R.id.black_list_recycler, "field 'mRecycler'");
    target.mRecycler = finder.castView(view, R.id.black_list_recycler, "field 'mRecycler'");
  }

  @Override
  public void unbind(T target) {
    // Once these are null, a load that completes after unbinding depends on the null check on
    // mRecycler in setLoading.
    target.mContainer = null;
    target.mGo = null;
    target.mRecycler = null;
  }
}
