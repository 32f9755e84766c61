/*
 * Wires AlterPwdForPhoneActivity to its layout: the constructor finds each view by id, stores it
 * in the activity's public field, and attaches listeners that forward to the activity. The three
 * input fields get TextWatchers that call afterTextChanged after each edit. The get-code, eye and
 * confirm views get debounced click listeners that call onViewClicked. View and watcher references
 * are kept so that unbind can detach exactly these listeners and null every field, and unbind may
 * run only once.
 */
package com.ld.ldyuncommunity.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ld.ldyuncommunity.R;
import com.ruffian.library.widget.REditText;
import com.ruffian.library.widget.RTextView;

public class AlterPwdForPhoneActivity_ViewBinding implements Unbinder {
  private AlterPwdForPhoneActivity target;

  /**
   * Each watched view is kept together with its watcher, because removeTextChangedListener needs
   * the same instance that was added.
   */
  private View verifyCodeView;
  private TextWatcher verifyCodeWatcher;
  private View getCodeView;
  private View newPasswordView;
  private TextWatcher newPasswordWatcher;
  private View eyeView;
  private View confirmPasswordView;
  private TextWatcher confirmPasswordWatcher;
  private View confirmButtonView;

  @UiThread
  public AlterPwdForPhoneActivity_ViewBinding(AlterPwdForPhoneActivity target) {
    // With only the activity given, the search root is the window's decor view, so the content
    // view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AlterPwdForPhoneActivity_ViewBinding(final AlterPwdForPhoneActivity target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type, and names
    // the field in the message.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvPhoneNumber = Utils.findRequiredViewAsType(source, R.id.tv_phone_number, "field 'mTvPhoneNumber'", TextView.class);
    View view;
    // The lookup and the cast are split so the view can be kept for unbinding, and a missing-view
    // error names both the field and the handler.
    target.mEtVerificationCode = Utils.castView(view = Utils.findRequiredView(source, R.id.et_verification_code, "field 'mEtVerificationCode' and method 'afterTextChanged'"), R.id.et_verification_code, "field 'mEtVerificationCode'", EditText.class);
    verifyCodeView = view;
    // Only afterTextChanged forwards; the other two callbacks are empty because the activity
    // handles that one callback.
    verifyCodeWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
        target.afterTextChanged(p0);
      }
    };
    ((TextView) view).addTextChangedListener(verifyCodeWatcher);
    target.mTvGetCode = Utils.castView(view = Utils.findRequiredView(source, R.id.tv_get_code, "field 'mTvGetCode' and method 'onViewClicked'"), R.id.tv_get_code, "field 'mTvGetCode'", TextView.class);
    getCodeView = view;
    // DebouncingOnClickListener ignores a click that arrives while an earlier one is still being
    // debounced, which keeps double taps from reaching onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The cast requires this id to be an REditText in the layout; a plain EditText would make the
    // cast fail.
    target.mEtNewPassword = Utils.castView(view = Utils.findRequiredView(source, R.id.et_new_password, "field 'mEtNewPassword' and method 'afterTextChanged'"), R.id.et_new_password, "field 'mEtNewPassword'", REditText.class);
    newPasswordView = view;
    newPasswordWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
        target.afterTextChanged(p0);
      }
    };
    ((TextView) view).addTextChangedListener(newPasswordWatcher);
    target.mIvEye = Utils.castView(view = Utils.findRequiredView(source, R.id.iv_eye, "field 'mIvEye' and method 'onViewClicked'"), R.id.iv_eye, "field 'mIvEye'", ImageView.class);
    eyeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mEtConfirmNewPwd = Utils.castView(view = Utils.findRequiredView(source, R.id.et_confirm_new_pwd, "field 'mEtConfirmNewPwd' and method 'afterTextChanged'"), R.id.et_confirm_new_pwd, "field 'mEtConfirmNewPwd'", REditText.class);
    confirmPasswordView = view;
    confirmPasswordWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
        target.afterTextChanged(p0);
      }
    };
    ((TextView) view).addTextChangedListener(confirmPasswordWatcher);
    // All three click targets share onViewClicked, which tells them apart by view id.
    target.mTvConfirm = Utils.castView(view = Utils.findRequiredView(source, R.id.tv_confirm, "field 'mTvConfirm' and method 'onViewClicked'"), R.id.tv_confirm, "field 'mTvConfirm'", RTextView.class);
    confirmButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AlterPwdForPhoneActivity target = this.target;
    // A second unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first is what makes that check trip on any later call.
    this.target = null;

    // Nulling the fields lets the activity's own null checks, such as those in the countdown
    // callbacks, see that the views are gone.
    target.mTvTitle = null;
    target.mTvPhoneNumber = null;
    target.mEtVerificationCode = null;
    target.mTvGetCode = null;
    target.mEtNewPassword = null;
    target.mIvEye = null;
    target.mEtConfirmNewPwd = null;
    target.mTvConfirm = null;
    ((TextView) verifyCodeView).removeTextChangedListener(verifyCodeWatcher);
    // Each watcher is removed before its references are dropped, so the fields stop calling into
    // the activity.
    verifyCodeWatcher = null;
    verifyCodeView = null;
    // Passing null drops the debounced listener and with it the listener's reference to the
    // activity.
    getCodeView.setOnClickListener(null);
    getCodeView = null;
    ((TextView) newPasswordView).removeTextChangedListener(newPasswordWatcher);
    newPasswordWatcher = null;
    newPasswordView = null;
    eyeView.setOnClickListener(null);
    eyeView = null;
    ((TextView) confirmPasswordView).removeTextChangedListener(confirmPasswordWatcher);
    confirmPasswordWatcher = null;
    confirmPasswordView = null;
    confirmButtonView.setOnClickListener(null);
    confirmButtonView = null;
  }
}
