/*
 * Rounds a double to two decimal places by formatting it and parsing the text back.
 */
package com.taltanor.common.utils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class NumberUtils {
    public static double getTwoDecimal( double number) {
        // Locale.US forces a dot separator so that Double.valueOf can parse the text. For example,
        // 3.14159 becomes "3.14" and then 3.14.
        DecimalFormat decimalFormat=new DecimalFormat("#.00", new DecimalFormatSymbols(Locale.US));//构造方法的字符格式这里如果小数不足2位,会以0补足.
        String twoDecimal = decimalFormat.format(number);
        return  Double.valueOf(twoDecimal);
    }
}
