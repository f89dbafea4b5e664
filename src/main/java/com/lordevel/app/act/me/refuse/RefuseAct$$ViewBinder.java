package com.lordevel.app.act.me.refuse;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lordevel.app.R;
import com.lordevel.app.widget.LoadingView;

public class RefuseAct$$ViewBinder<T extends RefuseAct> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.refuse_apply_recycler, "field 'mApplyRecycler'");
        target.mApplyRecycler = finder.castView(view, R.id.refuse_apply_recycler, "field 'mApplyRecycler'");
        view = finder.findRequiredView(source, R.id.refuse_pro_desc, "field 'mProDesc'");
        target.mProDesc = finder.castView(view, R.id.refuse_pro_desc, "field 'mProDesc'");
        view = finder.findRequiredView(source, R.id.refuse_pro_recycler, "field 'mProRecycler'");
        target.mProRecycler = finder.castView(view, R.id.refuse_pro_recycler, "field 'mProRecycler'");
        view = finder.findRequiredView(source, R.id.refuse_loading, "field 'mLoading'");
        target.mLoading = finder.castView(view, R.id.refuse_loading, "field 'mLoading'");
    }

    @Override
    public void unbind(T target) {
        target.mApplyRecycler = null;
        target.mProDesc = null;
        target.mProRecycler = null;
        target.mLoading = null;
    }
}
