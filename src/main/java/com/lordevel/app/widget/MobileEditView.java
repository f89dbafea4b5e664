package com.lordevel.app.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;

/**
 * EditText that shows a mobile number as 3-4-4 with spaces, e.g. "138 0013 8000". Callers strip
 * the spaces to get the digits.
 */

public class MobileEditView extends AppCompatEditText {

    public MobileEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupTextWatcher();
    }

    private void setupTextWatcher() {
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // This flag swallows the watcher call caused by setText in formatMobile.
                if (ignoreNextChange) {
                    ignoreNextChange = false;
                    return;
                }
                formatMobile();
            }
        });
    }

    private void formatMobile() {
        // Existing separators are stripped first so that regrouping never doubles the spaces.
        String numWithoutSpace = getText().toString().replaceAll(" ", "");
        char[] newCharArr = numWithoutSpace.toCharArray();
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < newCharArr.length; i++) {
            // A space goes after the 3rd and 7th characters, except after the final one, so 11
            // digits become 13 characters.
            sb.append(newCharArr[i]);
            if ((i == 2 || i == 6) && i != newCharArr.length - 1) {
                sb.append(" ");
            }
        }
        ignoreNextChange = true;
        setText(sb.toString());
        // The caret goes to the end, as LoginAct's setSelection(13) after an 11-digit setText
        // expects.
        setSelection(sb.length());
    }

    private boolean ignoreNextChange;

}
