package com.lordevel.app.presenter;

/**
 * 页面管理类的父类
 * V is the screen's view interface; A is the RxAppCompatActivity or RxFragment whose lifecycle
 * the requests are bound to.
 */
public class BasePresenter<V, A> {

    protected V view;
    protected A activity;

    public BasePresenter(V view, A activity) {
        this.view = view;
        this.activity = activity;
    }
}
