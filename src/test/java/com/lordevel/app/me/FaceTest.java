package com.lordevel.app.me;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.lordevel.app.AppTest;
import com.lordevel.app.R;
import com.lordevel.app.act.me.CreditVerifyAct;
import com.lordevel.app.act.me.FaceIDCardAct;
import com.lordevel.app.api.CertificationService;
import com.megvii.idcardlib.IDCardScanActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Real-name check by ID card and face. The stand-in SDK has no licence, so the app says so, the
 * scan it starts is cancelled, nothing is uploaded and the user stays unverified.
 */
public class FaceTest extends AppTest {

    @Test
    public void theIdCardAndFaceCheckStopAtTheRefusedLicence() throws Exception {
        login();
        CreditVerifyAct hub = open(CreditVerifyAct.class);
        tap(hub, R.id.credit_verify);
        FaceIDCardAct act = follow(FaceIDCardAct.class);
        waitFor("the licence check", () -> "人脸识别授权失败".equals(toast()));
        assertTrue(shows(act, "请上传身份证人像面") && shows(act, "请上传身份证国徽面") && shows(act, "人脸识别"));

        tap(act, R.id.face_identify);
        assertEquals("请上传身份证人像面", toast());
        tap(act, R.id.face_positive);
        assertEquals("请在设置中允许相机和存储权限", toast());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Thread.sleep(1000);
        tap(act, R.id.face_positive);
        Intent started = nextStarted();
        assertEquals(IDCardScanActivity.class.getName(), started.getComponent().getClassName());
        Activity scanner = Robolectric.buildActivity(IDCardScanActivity.class, started).setup().get();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(scanner).getResultCode());
        shadowOf(act).receiveResult(started, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());

        // Nothing is uploaded: the screen still asks for the card and the server has no verified user.
        assertEquals(View.GONE, act.findViewById(R.id.face_loading).getVisibility());
        tap(act, R.id.face_go);
        assertEquals("请上传身份证人像面", toast());
        assertEquals(0, api(CertificationService.class).getUserInfo().toBlocking().first().data.verified);
    }
}
