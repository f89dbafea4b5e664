/*
 * Base for fragments that pair a layout with a presenter of type T. onCreateView inflates the
 * layout from getLayoutId and binds the annotated views with ButterKnife. It then calls
 * initPresenter, initView and initListener in that order, so all three can use bound views and the
 * last two can use the presenter set by the first. onDestroy unbinds the views. openActivity and
 * openActivityWithExtras start an activity from the host.
 */
package com.lordevel.app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.trello.rxlifecycle.components.support.RxFragment;
import com.lordevel.app.presenter.BasePresenter;

public abstract class BaseFragment<T extends BasePresenter> extends RxFragment {

    protected final String tag = getClass().getSimpleName();
    protected T presenter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Passing false lets the container attach the returned view itself; getLayoutId must be
        // valid before any view exists.
        View view = inflater.inflate(getLayoutId(), container, false);
        ButterKnife.bind(this, view);
        initPresenter();
        initView();
        initListener();
        return view;
    }

    protected abstract void initPresenter();

    protected abstract void initView();

    protected abstract int getLayoutId();

    protected abstract void initListener();

    protected void openActivity(Class<?> cls) {
        openActivityWithExtras(cls, null);
    }

    protected void openActivityWithExtras(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(getActivity(), cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }
}
