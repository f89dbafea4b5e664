/*
 * Binds a MarkerView to an activity through the base presenter and adds no requests or callbacks
 * of its own.
 */
package com.lordevel.app.presenter;

import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.lordevel.app.view.MarkerView;

/**
 * 空白界面信息
 */
public class EmptyPresenter extends BasePresenter<MarkerView,RxAppCompatActivity> {

    public EmptyPresenter(MarkerView view, RxAppCompatActivity activity) {
        super(view, activity);
    }

}
