package com.lordevel.app.me;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.TextView;

import com.lordevel.app.AppTest;
import com.lordevel.app.R;
import com.lordevel.app.act.me.CreditVerifyAct;
import com.lordevel.app.act.me.FaceIDCardAct;
import com.lordevel.app.api.CertificationService;
import com.lordevel.app.data.UserManager;
import com.megvii.idcardlib.IDCardScanActivity;
import com.megvii.meglive_sdk.manager.MegLiveManager;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Real-name check by ID card and face. The stand-in SDK has no licence, so the app says so; the
 * scans, uploads, face token and the check behind it still run.
 */
public class FaceTest extends AppTest {

    @After
    public void noScanNoFace() {
        IDCardScanActivity.setCardImage(null);
        MegLiveManager.setResult(null);
    }

    private static byte[] card(int color, int width) {
        Bitmap bitmap = Bitmap.createBitmap(width, 60, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    /** Taps a side; the scan screen the app starts answers with the card image, as the SDK does. */
    private void scan(FaceIDCardAct act, int id, byte[] image) throws Exception {
        IDCardScanActivity.setCardImage(image);
        tap(act, id);
        Intent started = nextStarted();
        assertEquals(IDCardScanActivity.class.getName(), started.getComponent().getClassName());
        Activity scanner = Robolectric.buildActivity(IDCardScanActivity.class, started).setup().get();
        shadowOf(act).receiveResult(started, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        waitFor("the upload", () -> act.findViewById(R.id.face_loading).getVisibility() != android.view.View.VISIBLE);
    }

    @Test
    public void theIdCardAndFaceCheckRunBehindTheRefusedLicence() throws Exception {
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
        scan(act, R.id.face_positive, card(Color.RED, 90));
        Thread.sleep(1000);
        tap(act, R.id.face_identify);
        assertEquals("请上传身份证国徽面", toast());
        scan(act, R.id.face_opposite, card(Color.RED, 90));
        tap(act, R.id.face_go);
        assertEquals("请先完成人脸识别", toast());

        // No face seen: the liveness step says why and nothing is sent.
        Thread.sleep(1000);
        tap(act, R.id.face_identify);
        Ui.dialog().findViewById(R.id.face_identify_know).performClick();
        waitFor("the liveness refusal", () -> "liveness detection is not available".equals(toast()));

        // A face seen, but the back is the front again: the server says so. A new back and "go"
        // then pass the check.
        MegLiveManager.setResult("face-data");
        Thread.sleep(1000);
        tap(act, R.id.face_identify);
        Ui.dialog().findViewById(R.id.face_identify_know).performClick();
        waitFor("the refusal", () -> "身份证正反面照片不能相同".equals(toast()));
        scan(act, R.id.face_opposite, card(Color.BLUE, 80));
        Thread.sleep(1000);
        tap(act, R.id.face_go);
        waitFor("the result", () -> shadowOf(act).getResultCode() == 2);
        assertEquals(1, UserManager.getInstance().getUser().verified);
        assertEquals(1, api(CertificationService.class).getUserInfo().toBlocking().first().data.verified);
        Ui.dialog().findViewById(R.id.cer_dialog_btn).performClick();
        assertTrue(act.isFinishing());

        shadowOf(hub).receiveResult(act.getIntent(), 2, null);
        assertEquals("已完成", ((TextView) hub.findViewById(R.id.credit_verify_finish)).getText().toString());
    }
}
