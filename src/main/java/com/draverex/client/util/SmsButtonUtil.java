/*
 * Runs a 60-second countdown on a verification-code button. startCountDown disables the button and
 * starts tick, which reposts itself on the button every second until it puts back the saved text.
 */
package com.draverex.client.util;

import android.widget.TextView;

import java.util.Locale;

/**
 * 获取验证码按钮的倒计时：发送成功后按钮不可点，每秒显示剩余秒数，60 秒后恢复原来的文字。
 */
public class SmsButtonUtil {

    private static final int COUNT_DOWN_SECONDS = 60;

    private final TextView button;
    private String countDownText = "%ds";
    private CharSequence normalText;
    private int secondsLeft;

    /**
     * Trace from 60: the first run shows "60s", later runs show 59s down to 1s a second apart, and
     * on the 61st run secondsLeft is 0, so the text and enabled state come back 60 seconds after
     * the start.
     */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (secondsLeft <= 0) {
                button.setText(normalText);
                button.setEnabled(true);
                return;
            }
            button.setText(String.format(Locale.ROOT, countDownText, secondsLeft));
            secondsLeft--;
            button.postDelayed(this, 1000);
        }
    };

    public SmsButtonUtil(TextView button) {
        this.button = button;
    }

    /**
     * 倒计时文字，%d 处为剩余秒数，如 "已发送(%ds)"
     */
    public void setCountDownText(String countDownText) {
        this.countDownText = countDownText;
    }

    public void startCountDown() {
        // Removing any pending tick first stops a restarted countdown from running two chains at
        // once.
        button.removeCallbacks(tick);
        // A restart during a countdown finds the button disabled and showing seconds, so the text
        // saved at the first start is kept.
        if (button.isEnabled()) {
            normalText = button.getText();
        }
        button.setEnabled(false);
        secondsLeft = COUNT_DOWN_SECONDS;
        tick.run();
    }
}
