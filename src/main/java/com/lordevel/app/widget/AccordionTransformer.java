/*
 * Shrinks each page about its centre as it moves off position 0, down to a floor of 0.85, and
 * slides it horizontally toward the centre page.
 */
package com.lordevel.app.widget;

import android.view.View;

public class AccordionTransformer extends ABaseTransformer {

    @Override
    protected void onTransform(View view, float position) {
        if (position >= -1 || position <= 1) {
            float height = view.getHeight();
            float width = view.getWidth();
            final float SCALE_MAX = 0.85f;
            // Example: position 0.1 gives scale 0.9, and a position of 0.15 or more on either side
            // gives 0.85.
            final float scaleFactor = Math.max(SCALE_MAX, 1 - Math.abs(position));
            float transDistance = (1 - scaleFactor) * height / 2;
            float scaleTransDistance = (1 - scaleFactor) * width / 2;
            view.setPivotY(0.5f * height);
            view.setPivotX(0.5f * width);
            if (position < 0) {
                // Pages on the left shift right and pages on the right shift left, by 0.05 × width
                // − 0.025 × height when the scale is 0.9.
                view.setTranslationX(scaleTransDistance - transDistance / 2);
            } else {
                view.setTranslationX(-scaleTransDistance + transDistance / 2);
            }
            view.setScaleX(scaleFactor);
            view.setScaleY(scaleFactor);
        }
    }

}
