/*
 * Declares methods for face certification: show a tip, a FaceCertification result or a url, toggle
 * loading, and offer a retry.
 */
package com.lordevel.app.view;

import com.lordevel.app.model.FaceCertification;

public interface FaceView {
    void showTip(String tip);
    void showFaceResult(FaceCertification faceCertification);
    void showUrl(String url);
    void showLoading();
    void hideLoading();
    void showRetry();
}
