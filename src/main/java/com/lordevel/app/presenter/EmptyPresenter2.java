package com.lordevel.app.presenter;

import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.lordevel.app.view.PlainView;

public class EmptyPresenter2 extends BasePresenter<PlainView, RxAppCompatActivity> {

    public EmptyPresenter2(PlainView view, RxAppCompatActivity activity) {
        super(view, activity);
    }
}
