package com.lordevel.app.act.me;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lordevel.app.R;

public class MsgCenterAct$$ViewBinder<T extends MsgCenterAct> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.msg_center_system, "field 'mSystem'");
        target.mSystem = finder.castView(view, R.id.msg_center_system, "field 'mSystem'");
        view = finder.findRequiredView(source, R.id.msg_center_system_count, "field 'mSystemCount'");
        target.mSystemCount = finder.castView(view, R.id.msg_center_system_count, "field 'mSystemCount'");
        view = finder.findRequiredView(source, R.id.msg_center_welfare, "field 'mWelfare'");
        target.mWelfare = finder.castView(view, R.id.msg_center_welfare, "field 'mWelfare'");
        view = finder.findRequiredView(source, R.id.msg_center_welfare_count, "field 'mWelfareCount'");
        target.mWelfareCount = finder.castView(view, R.id.msg_center_welfare_count, "field 'mWelfareCount'");
    }

    @Override
    public void unbind(T target) {
        target.mSystem = null;
        target.mSystemCount = null;
        target.mWelfare = null;
        target.mWelfareCount = null;
    }
}
