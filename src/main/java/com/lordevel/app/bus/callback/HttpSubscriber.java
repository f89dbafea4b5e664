/*
 * Base subscriber that screens HTTP results before onSuccess sees them. A HttpResult with a
 * nonzero ret shows its msg as a toast, except that ret -8 or -1 logs the user out and opens
 * LoginAct instead. A HttpRes whose header.rspType is nonzero shows rspDesc as a toast. Only
 * results that pass both checks reach onSuccess, and completion calls setLoading(false).
 */
package com.lordevel.app.bus.callback;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.lordevel.app.act.CustomApplication;
import com.lordevel.app.act.LoginAct;
import com.lordevel.app.data.UserManager;
import com.lordevel.app.model.HttpRes;
import com.lordevel.app.model.HttpResult;
import com.lordevel.app.util.ToastUtil;
import com.lordevel.app.util.Logger;

import rx.Subscriber;

public abstract class HttpSubscriber<T> extends Subscriber<T> {
    /**
     * The application context is taken once, so toasts and the login intent do not depend on any
     * Activity.
     */
    private Context context = CustomApplication.getInstance().getApplicationContext();

    public abstract void setLoading(boolean isLoading);

    public abstract void onSuccess(T t);

    @Override
    public void onCompleted() {
        setLoading(false);
    }

    @Override
    public void onError(Throwable t) {
        t.getMessage();
        Logger.log("onError ---> " + t.toString());
        setLoading(true);
    }

    private void showMessage(String msg) {
        // Empty or null messages are skipped, so no blank toast appears.
        if (TextUtils.isEmpty(msg) || msg == null) {
            return;
        }
        ToastUtil.show(context, msg, true);
    }

    @Override
    public void onNext(T t) {
        // Example: ret 3 toasts msg and stops, ret -1 logs out and stops, and ret 0 falls through
        // to the HttpRes check.
        if (t instanceof HttpResult && ((HttpResult) t).ret != 0) {
            setLoading(true);
            // ret 为 -8 或 -1 时退出登录并跳转登录界面
            if (!(((HttpResult) t).ret == -8 || ((HttpResult) t).ret == -1)) {
                showMessage(((HttpResult) t).msg);
                return;
            } else {
                logout();
                return;
            }
        }
        if (t instanceof HttpRes) {
            if (((HttpRes) t).header.rspType != 0) {
                showMessage(((HttpRes) t).header.rspDesc);
                return;
            }
        }
        onSuccess(t);
    }

    private void logout() {
        UserManager.getInstance().logout();
        //跳转到登录界面
        Intent intent = new Intent(context, LoginAct.class);
        // Starting an Activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
