/*
 * Connects the two views of PointPayFragment's layout to its fields and releases them again. bind
 * finds each view by id with findRequiredView, which throws with the quoted field name if the view
 * is missing, and castView checks the type before the field is set.
 */
package com.lordevel.app.fragment;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lordevel.app.R;

public class PointPayFragment$$ViewBinder<T extends PointPayFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.p_pay_empty, "field 'mEmpty'");
    target.mEmpty = finder.<LinearLayout>castView(view, R.id.p_pay_empty, "field 'mEmpty'");
    view = finder.findRequiredView(source, R.id.p_pay_recycler, "field 'mRecycler'");
    target.mRecycler = finder.<XRecyclerView>castView(view, R.id.p_pay_recycler, "field 'mRecycler'");
  }

  /**
   * After this runs, both fields are null, so fragment code that can run late must check them
   * first, as setLoading in the fragment does.
   */
  @Override public void unbind(T target) {
    target.mEmpty = null;
    target.mRecycler = null;
  }
}
