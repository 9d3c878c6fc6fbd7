package com.taltanor.common.utils;

import android.os.CountDownTimer;
import android.widget.Button;

/**
 * 按钮倒计时（获取验证码）
 */
public class CountDownButtonHelperUtil {
    private Button button;
    private String text;
    private CountDownTimer countDownTimer;
    private OnFinishListener listener;

    /**
     * @param text     shown before the seconds left, e.g. "倒计时(59s)"
     * @param max      seconds to count
     * @param interval seconds between updates
     */
    public CountDownButtonHelperUtil(Button button, String text, int max, int interval) {
        this.button = button;
        this.text = text;
        // The extra 50 ms lets the first tick still show max seconds.
        countDownTimer = new CountDownTimer(max * 1000L + 50, interval * 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                button.setText(text + "(" + millisUntilFinished / 1000 + "s)");
            }

            @Override
            public void onFinish() {
                button.setEnabled(true);
                if (listener != null) {
                    listener.finish();
                }
            }
        };
    }

    public void setOnFinishListener(OnFinishListener listener) {
        this.listener = listener;
    }

    /**
     * The button stays disabled until the countdown ends.
     */
    public void start() {
        button.setEnabled(false);
        countDownTimer.start();
    }

    public interface OnFinishListener {
        void finish();
    }
}
