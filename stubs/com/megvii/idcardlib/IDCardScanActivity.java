package com.megvii.idcardlib;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Stand-in for Megvii's ID-card scan screen (com.megvii.idcardlib), which no registry here serves.
 * Plain stand-in: there is no camera scan. It finishes at once with RESULT_OK, the "side" it was
 * given and the JPEG bytes set by setCardImage in "idcardImg", or with RESULT_CANCELED when no
 * image is set. Needs an activity entry in the manifest.
 */
public class IDCardScanActivity extends Activity {

    private static byte[] cardImage;

    /**
     * For a run or a test only: the card image the scan returns (null = the scan is cancelled).
     */
    public static void setCardImage(byte[] image) {
        cardImage = image;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (cardImage != null) {
            Intent data = new Intent();
            data.putExtra("side", getIntent().getIntExtra("side", 0));
            data.putExtra("idcardImg", cardImage);
            setResult(RESULT_OK, data);
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
