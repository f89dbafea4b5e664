package com.lordevel.app;

/**
 * The attribute sets that AutoNewLineLayout, CreditScoreView and VerificationCodeView read by
 * index. They are declared in res/values/attrs.xml; the index meanings are written there.
 */
public class StyleableAttrs {

    public static class Styleable {
        public static final int[] AutoNewLineLayout = R.styleable.AutoNewLineLayout;
        public static final int[] CreditScoreView = R.styleable.CreditScoreView;
        public static final int[] VerificationCodeView = R.styleable.VerificationCodeView;
    }

}
