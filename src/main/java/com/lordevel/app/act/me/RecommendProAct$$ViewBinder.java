/*
 * Connects RecommendProAct's "more" text and its XRecyclerView to their layout ids, treating both
 * views as required. unbind nulls both fields.
 */
package com.lordevel.app.act.me;

import android.view.View;

import butterknife.ButterKnife;

import com.lordevel.app.R;

public class RecommendProAct$$ViewBinder<T extends com.lordevel.app.act.me.RecommendProAct> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.recommend_pro_more, "field 'mMore'");
        target.mMore = finder.castView(view, R.id.recommend_pro_more, "field 'mMore'");
        view = finder.findRequiredView(source, R.id.recommend_pro_recycler, "field 'mRecycler'");
        target.mRecycler = finder.castView(view, R.id.recommend_pro_recycler, "field 'mRecycler'");
    }

    @Override
    public void unbind(T target) {
        target.mMore = null;
        target.mRecycler = null;
    }
}
