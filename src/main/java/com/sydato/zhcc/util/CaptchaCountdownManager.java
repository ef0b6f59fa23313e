/*
 * Drives a 60-second wait on a verify-code button. start stores the send time in Preferences and
 * disables the TextView, and a CountDownTimer shows the seconds left until it re-enables the view.
 * Because the time is persisted, resume works out what remains from the stored timestamp, so the
 * wait continues after pause cancels the timer or after a new instance is made. Call start right
 * after sending a code, pair resume and pause with the host's lifecycle, and call destroy last,
 * because it clears the TextView reference that the other methods use.
 */
package com.sydato.zhcc.util;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.TextView;

import com.sydato.zhcc.R;
import com.sydato.zhcc.core.Preferences;

import java.util.Locale;

public class CaptchaCountdownManager {
    private static final int CAPTCHA_WAIT_INTERVAL_IN_SECONDS = 60;
    /**
     * Preferences key holding the wall-clock millis of the most recent start call.
     */
    private static final String LATEST_CAPTCHA_TIMESTAMP = "captcha_countdown_manager_last_time_captcha_timestamp";

    private Context context;
    private TextView textView;
    private CountDownTimer captchaCountdownTimer;
    /**
     * Chooses the idle label in resume. It is true until a countdown has run in this instance, so
     * the first label asks the user to request a code rather than resend one.
     */
    private boolean isFirstTime = true;

    public CaptchaCountdownManager(Context context, TextView textView) {
        this.context = context;
        this.textView = textView;
    }

    public void start() {
        saveLatestCaptchaTimestamp();
        startCountdown(CAPTCHA_WAIT_INTERVAL_IN_SECONDS);
    }

    public void resume() {
        if (captchaCountdownTimer != null) {
            captchaCountdownTimer.cancel();
            captchaCountdownTimer = null;
        }

        // Example: if the code was sent 45 s ago, this is 15 and the countdown restarts from 15.
        // At 60 s or more it is 0 and the button is enabled at once.
        int seconds = getRemainingSeconds();

        if (seconds > 0) {
            startCountdown(seconds);
        } else {
            textView.setText(isFirstTime ? R.string.request_verify_code : R.string.resend_verify_code);
            textView.setEnabled(true);
        }
    }

    public void pause() {
        if (captchaCountdownTimer != null) {
            captchaCountdownTimer.cancel();
            captchaCountdownTimer = null;
        }
    }

    public void destroy() {
        if (captchaCountdownTimer != null) {
            captchaCountdownTimer.cancel();
            captchaCountdownTimer = null;
        }
        textView = null;
    }


    /* Private methods */

    private void startCountdown(int seconds) {
        if (captchaCountdownTimer != null) {
            captchaCountdownTimer.cancel();
        }
        // Once any countdown has started, later idle states show the resend label.
        isFirstTime = false;

        textView.setEnabled(false);

        // Ticks every 500 ms so the shown second keeps up. millisUntilFinished / 1000 truncates,
        // so 14999 ms shows 14.
        captchaCountdownTimer = new CountDownTimer(seconds * 1000, 500) {
            @Override
            public void onTick(long millisUntilFinished) {
                textView.setText(String.format(Locale.US,
                        context.getString(R.string.countdown_in_seconds),
                        millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                textView.setEnabled(true);
                textView.setText(R.string.resend_verify_code);
            }
        }.start();
    }

    private void saveLatestCaptchaTimestamp() {
        if (context == null) {
            throw new RuntimeException("CaptchaCountdownManager context is null");
        }
        Preferences.set(context, LATEST_CAPTCHA_TIMESTAMP, System.currentTimeMillis());
    }

    public int getRemainingSeconds() {
        if (context == null) {
            throw new RuntimeException("CaptchaCountdownManager context is null");
        }

        long timestamp = Preferences.getLong(context, LATEST_CAPTCHA_TIMESTAMP);
        // Counts whole seconds since the stored send time. The remaining time is 60 minus that,
        // floored at 0, so 59.9 s elapsed gives 1.
        int past = (int) ((System.currentTimeMillis() - timestamp) / 1000);
        return past >= CAPTCHA_WAIT_INTERVAL_IN_SECONDS ?
                0 : CAPTCHA_WAIT_INTERVAL_IN_SECONDS - past;
    }
}
