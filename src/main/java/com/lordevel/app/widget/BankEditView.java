/*
 * Reformats the card number after every edit: all spaces are stripped, a space goes after every
 * fourth digit up to the twentieth, and the cursor moves to the end. The formatting's own setText
 * re-enters the watcher, so a flag makes that one pass return without formatting.
 */
package com.lordevel.app.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;

/**
 * EditText that groups a bank card number into blocks of four digits.
 */

public class BankEditView extends AppCompatEditText {

    public BankEditView(Context context) {
        super(context);
        setupTextWatcher();
    }

    public BankEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupTextWatcher();
    }

    public BankEditView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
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
                if (ignoreNextChange) {
                    ignoreNextChange = false;
                    return;
                }
                formatCardNumber();
            }
        });
    }

    private void formatCardNumber() {
        String numWithoutSpace = getText().toString().replaceAll(" ", "");
        char[] newCharArr = numWithoutSpace.toCharArray();
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < newCharArr.length; i++) {
            // Example: "12345678" gives "1234 5678", because index 7 is last and gets no trailing
            // space, and "123456789" gives "1234 5678 9". Characters after index 19 get no more
            // spaces.
            if ((i == 3 || i == 7 || i == 11 || i == 15 || i == 19) && i != newCharArr.length - 1) {
                sb.append(newCharArr[i]);
                sb.append(" ");
            } else {
                sb.append(newCharArr[i]);
            }
        }
        // the setText below triggers the watcher again; skip that change
        ignoreNextChange = true;
        setText(sb.toString());
        // The cursor always ends up after the last character, wherever the edit was made.
        setSelection(sb.length());
    }

    /**
     * Cleared by the watcher on the pass it skips.
     */
    private boolean ignoreNextChange;

}
