package com.taltanor.common.widgets;

import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * 金额输入格式: digits with at most one point and two decimals, no leading zeros ("05" becomes
 * "5", "." becomes "0.")
 */
public class MoneyTextWatcher implements TextWatcher {

    public MoneyTextWatcher(EditText editText) {
        editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Each edit below calls this method again, which checks the next rule.
        String text = s.toString();
        int dot = text.indexOf('.');
        if (dot == 0) {
            s.insert(0, "0");
        } else if (text.length() > 1 && text.charAt(0) == '0' && text.charAt(1) != '.') {
            s.delete(0, 1);
        } else if (dot > 0 && text.indexOf('.', dot + 1) > 0) {
            int second = text.indexOf('.', dot + 1);
            s.delete(second, second + 1);
        } else if (dot > 0 && text.length() - dot - 1 > 2) {
            s.delete(dot + 3, text.length());
        }
    }
}
