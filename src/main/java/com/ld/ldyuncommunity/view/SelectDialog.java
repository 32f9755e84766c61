/*
 * Shows a confirm-style dialog with an optional title, icon, plain or spannable message, tip line
 * and up to two buttons. The chainable setters only store values, and onCreate copies them into
 * views bound by ButterKnife, so setters must run before the first show to take effect. A click on
 * either button reaches onViewClicked, which dismisses the dialog and then calls the matching
 * listener. startCountDown runs a timer that relabels the right button each second, and when
 * started disabled it keeps that button inert until the timer ends; dismiss cancels any running
 * timer.
 */
package com.ld.ldyuncommunity.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ld.ldyuncommunity.R;

public class SelectDialog extends Dialog {

    // UI references.
    @BindView(R.id.tv_title)
    public TextView mTvTitle;
    @BindView(R.id.tv_conent)
    public TextView mTvConent;
    @BindView(R.id.btn_left)
    public TextView mBtnLeft;
    @BindView(R.id.btn_right)
    public TextView mBtnRight;
    @BindView(R.id.line)
    public View line;
    @BindView(R.id.iv_icon)
    public ImageView mIvIcon;
    @BindView(R.id.tv_tip)
    public TextView mTvTip;
    /**
     * Values stored by the setters. onCreate reads them once, so later changes do not reach the
     * views.
     */
    private CharSequence title;
    private String leftText;
    private String rightText;
    private String content;
    private SpannableStringBuilder spannableContent;
    /**
     * Both buttons show unless the three-argument constructor turns one off; hiding the left
     * button also hides the divider line.
     */
    private boolean showLeftButton = true;
    private boolean showRightButton = true;
    private boolean showIcon;

    private View.OnClickListener leftClickListener;
    private View.OnClickListener rightClickListener;

    /**
     * The timer created by startCountDown, or null; dismiss cancels and clears it.
     */
    private CountDownTimer countDownTimer;
    /**
     * While false, onViewClicked ignores right-button clicks. Only startCountDown changes this
     * value and nothing sets it back to true, so after a disabled countdown the right button works
     * only through the listener that onFinish installs.
     */
    private boolean rightButtonEnabled = true;
    private String tip;
    public TimerFinishListener timerFinishListener;

    public SelectDialog(@NonNull Context context) {
        super(context, R.style.SelectStyle);
    }

    public SelectDialog(@NonNull Context context,boolean showLeftBtn,boolean showRightBtn) {
        super(context, R.style.SelectStyle);
        this.showLeftButton=showLeftBtn;
        this.showRightButton=showRightBtn;
    }

    public SelectDialog setShowIcon(boolean isShow) {
        this.showIcon = isShow;
        return this;
    }

    /**
     * Dismisses only if the dialog is showing. It unwraps one level of the dialog's context, and
     * if the base context is an Activity that is finishing or destroyed, the dialog is left as is;
     * any other base context dismisses directly.
     */
    public void dismissIfSafe() {
        if (this.isShowing()) {
            Context dialogContext = ((ContextWrapper) this.getContext()).getBaseContext();
            if (dialogContext instanceof Activity) {
                // activity 正在结束或已销毁时不关闭弹窗
                Activity activity = (Activity) dialogContext;
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    this.dismiss();
                }
            } else {
                this.dismiss();
            }
        }
    }

    /**
     * Cancelling the timer here means no later tick or finish callback runs, so the timer cannot
     * touch the views or fire timerFinishListener after the dialog closes.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    public SelectDialog setLeftClickListener(View.OnClickListener leftClickListener) {
        this.leftClickListener = leftClickListener;
        return this;
    }

    public SelectDialog setLeftText(@StringRes int stringRes) {
        this.leftText = getContext().getString(stringRes);
        return this;
    }

    public SelectDialog setLeftText(String text) {
        this.leftText = text;
        return this;
    }

    public SelectDialog setRightClickListener(View.OnClickListener rightClickListener) {
        this.rightClickListener = rightClickListener;
        return this;
    }

    public SelectDialog setRightText(@StringRes int stringRes) {
        this.rightText = getContext().getString(stringRes);
        return this;
    }

    public SelectDialog setRightText(String text) {
        this.rightText = text;
        return this;
    }

    public SelectDialog setContent(String content) {
        this.content = content;
        return this;
    }

    public SelectDialog setSpannableContent(SpannableStringBuilder ssb) {
        this.spannableContent = ssb;
        return this;
    }

    /**
     * Creates a timer that starts at once and ticks every 1000 ms for startTime ms, and stores
     * enabled in rightButtonEnabled before the first tick.
     */
    public SelectDialog startCountDown(boolean enabled, long startTime) {
        rightButtonEnabled = enabled;
        countDownTimer = new CountDownTimer(startTime, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                //　显示倒数
                if (mBtnRight != null) {
                    // The null check skips ticks that arrive before onCreate has bound the views.
                    // While counting, the label uses the color_CCCCCC resource.
                    mBtnRight.setTextColor(SelectDialog.this.getContext().getResources().getColor(R.color.color_CCCCCC));
                    // Seconds are truncated: 3,400 ms remaining gives 3400 / 1000 = 3, so a
                    // rightText of "OK" shows "OK(3s)". rightText is concatenated as it is, so it
                    // should be set before the first tick.
                    String countdownText = rightText + "(" + (millisUntilFinished / 1000) + "s)";
                    mBtnRight.setText(countdownText);
                }
            }

            @Override
            public void onFinish() {
                // Restores the label and the color_FFE033 resource. If the countdown began
                // disabled, this installs a direct listener that replaces the bound debouncing one
                // and calls onRightClicked, because onViewClicked would still reject the click.
                if (mBtnRight != null) {
                    mBtnRight.setTextColor(SelectDialog.this.getContext().getResources().getColor(R.color.color_FFE033));
                    mBtnRight.setText(rightText);
                    if (!enabled) {
                        mBtnRight.setOnClickListener(view -> onRightClicked(view));
                    }
                }
                // Fires after the button is restored. It does not fire if dismiss cancelled the
                // timer first.
                if (timerFinishListener != null) {
                    timerFinishListener.onTimerFinish();
                }
            }
        }.start();


        return this;
    }

    /**
     * Unlike the right branch of onViewClicked, this dismisses even when no right listener is set.
     */
    private void onRightClicked(View view) {
        dismiss();
        if (rightClickListener != null) {
            rightClickListener.onClick(view);
        }
    }

    public SelectDialog setTimerFinishListener(TimerFinishListener timerFinishListener) {
        this.timerFinishListener = timerFinishListener;
        return this;
    }

    /**
     * Not chainable, and like the other setters it only matters before onCreate.
     */
    public void setTip(String tip) {
        this.tip = tip;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView adds content, because window features cannot be requested
        // afterwards.
        requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉标题
        Window window = getWindow();
        if (window != null) {
            // 去掉最外层的背景框边框
            window.getDecorView().setPadding(0, 0, 0, 0);
            // The window fills the screen in both directions, so the dialog_select layout decides
            // where the visible content sits.
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.gravity = Gravity.CENTER;
            window.setAttributes(lp);
        }
        setContentView(R.layout.dialog_select);

        // Fills the @BindView fields and routes both button clicks to onViewClicked; every view
        // access below depends on it.
        ButterKnife.bind(this);
        if (showIcon) {
            mIvIcon.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(title)) {
            mTvTitle.setVisibility(View.VISIBLE);
            mTvTitle.setText(title);
        }
        if (!TextUtils.isEmpty(content)) {
            mTvConent.setText(content);
            mTvConent.setGravity(Gravity.CENTER_HORIZONTAL);
        }
        // Checked after plain content, so when both are set the spannable text wins and is
        // left-aligned. LinkMovementMethod lets clickable spans in it respond to taps.
        if (spannableContent != null) {
            mTvConent.setGravity(Gravity.START);
            mTvConent.setMovementMethod(LinkMovementMethod.getInstance());
            mTvConent.setText(spannableContent, TextView.BufferType.SPANNABLE);
        }
        if (!TextUtils.isEmpty(tip)) {
            mTvTip.setVisibility(View.VISIBLE);
            mTvTip.setText(tip);
        }

        // When a text is empty, the button keeps whatever label the layout defines.
        if (!TextUtils.isEmpty(leftText)) {
            mBtnLeft.setText(leftText);
        }
        if (!TextUtils.isEmpty(rightText)) {
            mBtnRight.setText(rightText);
        }

        if (!showLeftButton) {
            mBtnLeft.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
        } else {
            mBtnLeft.setVisibility(View.VISIBLE);
            line.setVisibility(View.VISIBLE);
        }
        mBtnRight.setVisibility(showRightButton ? View.VISIBLE : View.GONE);

        // A touch outside the dialog does not cancel it; the buttons close it.
        setCanceledOnTouchOutside(false);
    }

    @OnClick({R.id.btn_left, R.id.btn_right})
    public void onViewClicked(View view) {
        // The left button always dismisses, then calls its listener if one is set. The right
        // button does nothing while rightButtonEnabled is false. It also does nothing when no
        // right listener is set, which leaves the dialog open.
        switch (view.getId()) {
            case R.id.btn_left:
                dismiss();
                if (leftClickListener != null) {
                    leftClickListener.onClick(view);
                }
                break;
            case R.id.btn_right:
                if (!rightButtonEnabled) {
                    return;
                }
                if (rightClickListener != null) {
                    dismiss();
                    rightClickListener.onClick(view);
                }
                break;
        }
    }

    public SelectDialog setTitleText(@StringRes int stringRes) {
        this.title = getContext().getString(stringRes);
        return this;
    }

    public SelectDialog setTitleText(CharSequence title) {
        this.title = title;
        return this;
    }

    /**
     * Notified when a countdown from startCountDown runs to its end.
     */
    public interface TimerFinishListener {
        void onTimerFinish();
    }
}
