/*
 * Connects a LoginCodeActivity to its layout: the constructor looks up each required view under a
 * source view, stores it into the activity's fields, and attaches listeners that forward text
 * changes to the activity's afterTextChanged and clicks to its onViewClicked. The binding keeps
 * its own references to each view that got a listener, plus the two watchers, so unbind can detach
 * exactly those listeners and then null both the activity's fields and its own. Construct first,
 * then unbind once; a second unbind throws.
 */
package com.ld.ldyuncommunity.activity.login;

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
import com.ruffian.library.widget.RCheckBox;
import com.ruffian.library.widget.RTextView;

public class LoginCodeActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind, so null marks a binding that was already
   * unbound.
   */
  private LoginCodeActivity activity;

  /**
   * Kept alongside accountWatcher because removing a TextWatcher needs both the view and the same
   * watcher instance that was added.
   */
  private View accountView;

  private TextWatcher accountWatcher;

  private View loginListView;

  private View passwordView;

  private TextWatcher passwordWatcher;

  private View forgetPasswordView;

  private View loginView;

  private View userAgreementView;

  private View phonePrivacyView;

  private View llCheckView;

  /**
   * Searches the window's decor view, so every id must be found somewhere in the activity's
   * window.
   */
  @UiThread
  public LoginCodeActivity_ViewBinding(LoginCodeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginCodeActivity target = activity;
    // Checking first makes a repeated unbind fail with this message instead of a
    // NullPointerException on the view references already nulled below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    activity = null;

    // Only views with an activity field are cleared here; user_agreement, phone_privacy and
    // ll_check are released through this binding's own references below.
    target.mTvTitle = null;
    target.mEtAccount = null;
    target.loginListIv = null;
    target.password = null;
    target.forgetPassword = null;
    target.login = null;
    target.cbCheck = null;

    ((TextView) accountView).removeTextChangedListener(accountWatcher);
    accountWatcher = null;
    accountView = null;
    loginListView.setOnClickListener(null);
    loginListView = null;
    ((TextView) passwordView).removeTextChangedListener(passwordWatcher);
    passwordWatcher = null;
    passwordView = null;
    forgetPasswordView.setOnClickListener(null);
    forgetPasswordView = null;
    loginView.setOnClickListener(null);
    loginView = null;
    userAgreementView.setOnClickListener(null);
    userAgreementView = null;
    phonePrivacyView.setOnClickListener(null);
    phonePrivacyView = null;
    llCheckView.setOnClickListener(null);
    llCheckView = null;
  }

  @UiThread
  public LoginCodeActivity_ViewBinding(final LoginCodeActivity target, View source) {
    this.activity = target;

    // Each lookup is required: a missing id or a view of the wrong type throws at bind time
    // instead of leaving a null field.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.et_account, "field 'mEtAccount' and method 'afterTextChanged'");
    target.mEtAccount = Utils.castView(view, R.id.et_account, "field 'mEtAccount'", EditText.class);
    accountView = view;
    accountWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
        target.afterTextChanged(p0);
      }
    };
    ((TextView) view).addTextChangedListener(accountWatcher);
    view = Utils.findRequiredView(source, R.id.act_login_list_iv, "field 'loginListIv' and method 'onViewClicked'");
    target.loginListIv = Utils.castView(view, R.id.act_login_list_iv, "field 'loginListIv'", ImageView.class);
    loginListView = view;
    // The debouncing listener drops rapid repeat taps. All clickable views share onViewClicked,
    // which must tell them apart by the view passed in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The password field forwards to the same afterTextChanged as the account field with only the
    // Editable, so the activity handles both fields' edits in one callback.
    view = Utils.findRequiredView(source, R.id.password, "field 'password' and method 'afterTextChanged'");
    target.password = Utils.castView(view, R.id.password, "field 'password'", EditText.class);
    passwordView = view;
    passwordWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
        target.afterTextChanged(p0);
      }
    };
    ((TextView) view).addTextChangedListener(passwordWatcher);
    view = Utils.findRequiredView(source, R.id.forget_password, "field 'forgetPassword' and method 'onViewClicked'");
    target.forgetPassword = Utils.castView(view, R.id.forget_password, "field 'forgetPassword'", TextView.class);
    forgetPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.login, "field 'login' and method 'onViewClicked'");
    target.login = Utils.castView(view, R.id.login, "field 'login'", RTextView.class);
    loginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The checkbox gets a field but no listener; the ll_check view bound below is the one wired to
    // onViewClicked.
    target.cbCheck = Utils.findRequiredViewAsType(source, R.id.cb_check, "field 'cbCheck'", RCheckBox.class);
    view = Utils.findRequiredView(source, R.id.user_agreement, "method 'onViewClicked'");
    userAgreementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.phone_privacy, "method 'onViewClicked'");
    phonePrivacyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_check, "method 'onViewClicked'");
    llCheckView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

}
