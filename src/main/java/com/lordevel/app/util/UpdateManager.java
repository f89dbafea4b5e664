package com.lordevel.app.util;

import android.content.Context;
import android.content.Intent;

import com.lordevel.app.dialog.UpdateDialog;
import com.lordevel.app.model.Version;

/**
 * 版本更新：显示更新提示，确认后由 AppDownloadUtils 下载并安装
 */
public class UpdateManager {

    private Context context;
    private UpdateDialog updateDialog;
    private Version version;
    private UpdateListener listener;

    public UpdateManager(Context context) {
        this.context = context;
    }

    /**
     * onConfirm runs when the dialog's update button is tapped; the owner asks for the storage
     * permission there and then calls startDownload.
     */
    public void setListener(UpdateListener listener) {
        this.listener = listener;
    }

    /**
     * Shows update_desc; the dialog is built once and reused.
     */
    public void showUpdateDialog(Version version) {
        this.version = version;
        if (updateDialog == null) {
            updateDialog = new UpdateDialog(context);
            updateDialog.setListener(new UpdateDialog.UpdateListener() {
                @Override
                public void onUpdate() {
                    if (listener != null) {
                        listener.onConfirm();
                    }
                }
            });
        }
        updateDialog.setContent(NullSafeUtils.nullToEmpty(version.update_desc));
        updateDialog.show();
    }

    /**
     * Closes the dialog and downloads download_url; does nothing before showUpdateDialog.
     */
    public void startDownload() {
        if (version == null) {
            return;
        }
        if (updateDialog != null) {
            updateDialog.dismiss();
        }
        Intent intent = new Intent(context, AppDownloadUtils.class);
        intent.putExtra("url", version.download_url);
        context.startService(intent);
    }

    public interface UpdateListener {

        void onConfirm();
    }
}
