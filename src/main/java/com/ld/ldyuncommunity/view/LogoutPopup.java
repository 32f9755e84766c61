/*
 * Shows a logout confirmation popup with a random four-digit code, and keeps the confirm button
 * disabled through a short countdown. After the countdown, confirm is enabled only while the typed
 * text equals the code. A confirm tap then either calls the listener's logout callback or,
 * depending on MainActivity.totalCount, switches the popup into a contact mode whose next tap
 * calls onContactSupport. Dismissing also cancels the timer.
 */
package com.ld.ldyuncommunity.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ld.ldyuncommunity.MainActivity;
import com.ld.ldyuncommunity.R;
import com.ruffian.library.widget.REditText;

import java.util.Random;

import razerdp.basepopup.BasePopupWindow;

/**
 * 退出登录弹窗
 */
public class LogoutPopup extends BasePopupWindow {

    /**
     * Holds the typed code, which is compared with verificationCode by the text watcher and once
     * more when the countdown ends.
     */
    private final REditText verificationInput;
    private final TextView confirmButton;

    /**
     * May be null, so each call through it is null-checked.
     */
    private final LogoutListener callback;

    /**
     * Set by startCountDown and cleared in dismiss, so a dismissed popup gets no more ticks.
     */
    private CountDownTimer countDownTimer;
    /**
     * Has four characters, each a digit 0–9, and keeps leading zeros: digits 0, 4, 7, 1 give
     * "0471".
     */
    private final String verificationCode;

    /**
     * Once true, the next confirm tap reports onContactSupport instead of checking totalCount
     * again.
     */
    private boolean contactMode;
    /**
     * Gates the text watcher, which ignores input until onFinish sets this to true.
     */
    private boolean countdownFinished;

    public LogoutPopup(Context context, LogoutListener callback) {
        super(context);

        this.callback = callback;

        setContentView(R.layout.logout_popup);

        TextView txtTitle = (TextView) findViewById(R.id.tv_title);
        TextView txtVerification = (TextView) findViewById(R.id.tv_verification);
        verificationInput = (REditText) findViewById(R.id.et_verification);
        LinearLayout lineInputVerification = (LinearLayout) findViewById(R.id.line_input_verification);
        TextView cancelButton = (TextView) findViewById(R.id.btn_left);
        confirmButton = (TextView) findViewById(R.id.btn_right);

        cancelButton.setOnClickListener(this::onCancelClick);

        Random random = new Random();
        int digit1 = random.nextInt(10);
        int digit2 = random.nextInt(10);
        int digit3 = random.nextInt(10);
        int digit4 = random.nextInt(10);
        // The leading "" makes each + a string concatenation; without it, 1 + 2 would add up to
        // the integer 3.
        verificationCode = digit1 + "" + digit2 + digit3 + digit4;
        txtVerification.setText(verificationCode);
        // Re-evaluates the button after each edit once the countdown has finished; empty or
        // mismatched text disables it again.
        verificationInput.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            public void afterTextChanged(Editable editable) {
                if (!countdownFinished) return;
                if (!TextUtils.isEmpty(editable) && editable.toString().equals(verificationCode)) {
                    confirmButton.setTextColor(getContext().getResources().getColor(R.color.color_FEBC00));
                    confirmButton.setEnabled(true);
                } else {
                    confirmButton.setTextColor(ContextCompat.getColor(getContext(), R.color.color_FFE033));
                    confirmButton.setEnabled(false);
                }
            }
        });

        // The countdown runs 5100 ms with 1 s ticks. The label counts 5, 4, and so on, because
        // millisUntilFinished / 1000 drops the remainder. Then onFinish runs.
        startCountDown(6000L - 900L);


        // Passes the title and the input row found above, so the confirm handler can turn the
        // popup into contact mode.
        confirmButton.setOnClickListener(v -> onConfirmClick(txtTitle, context, lineInputVerification, v));
    }

    private void onCancelClick(View v) {
        dismiss();
    }

    /**
     * Contact mode is checked first, so a tap after the switch reaches support. Otherwise a
     * totalCount of 0 logs out and dismisses. A value of -1 shows error_assess_background, and any
     * other value, such as 3, shows error_remain_yunphone. Both of those hide the input row and
     * leave the popup open.
     */
    private void onConfirmClick(TextView txtTitle, Context context, LinearLayout lineInputVerification, View v) {
        if (contactMode) {
            if (callback != null) callback.onContactSupport();
            dismiss();
        } else if (MainActivity.totalCount == 0) {
            if (callback != null) callback.onLogout();
            dismiss();
        } else if (MainActivity.totalCount == -1) {
            txtTitle.setText(context.getString(R.string.error_assess_background));
            confirmButton.setText(context.getString(R.string.contact_customer_service));
            lineInputVerification.setVisibility(View.GONE);
            contactMode = true;
        } else {
            txtTitle.setText(context.getString(R.string.error_remain_yunphone));
            confirmButton.setText(context.getString(R.string.contact_customer_service));
            lineInputVerification.setVisibility(View.GONE);
            contactMode = true;
        }
    }

    /**
     * Each one-second tick disables the button and shows the remaining seconds. onFinish checks
     * the input once, because text typed during the countdown was ignored, and then hands later
     * checks to the watcher.
     */
    public void startCountDown(long millisInFuture) {
        countDownTimer = new CountDownTimer(millisInFuture, 1000) {
            public void onTick(long millisUntilFinished) {
                if (confirmButton != null) {
                    confirmButton.setTextColor(getContext().getResources().getColor(R.color.color_E1E1E1));
                    confirmButton.setText(getContext().getString(R.string.sure1, (millisUntilFinished / 1000)));
                    confirmButton.setEnabled(false);
                }
            }

            public void onFinish() {
                if (confirmButton != null) {
                    if (verificationInput != null && verificationInput.getText() != null && verificationInput.getText().toString().equals(verificationCode)) {
                        confirmButton.setTextColor(getContext().getResources().getColor(R.color.color_FEBC00));
                        confirmButton.setText(getContext().getString(R.string.sure));
                        confirmButton.setEnabled(true);
                    } else {
                        confirmButton.setTextColor(getContext().getResources().getColor(R.color.color_E1E1E1));
                        confirmButton.setText(getContext().getString(R.string.sure));
                        confirmButton.setEnabled(false);
                    }

                    countdownFinished = true;
                }
            }
        };
        countDownTimer.start();
    }


    /**
     * Cancels and drops the timer after dismissing, so onTick and onFinish stop touching the
     * button; a second call finds it null and skips the cancel.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (this.countDownTimer != null) {
            this.countDownTimer.cancel();
            this.countDownTimer = null;
        }
    }

    /**
     * onLogout fires on confirm when totalCount is 0; onContactSupport fires on the confirm tap
     * after contact mode is set.
     */
    public interface LogoutListener {
        void onLogout();

        void onContactSupport();
    }
}
