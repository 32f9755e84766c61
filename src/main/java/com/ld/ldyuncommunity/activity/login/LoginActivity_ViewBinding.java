/*
 * Links LoginActivity's fields to its layout views and sends view events to its handlers. The
 * constructor looks up each id under source, casts it into the matching target field, and attaches
 * listeners. Text watchers on et_phone and et_code forward afterTextChanged, and click listeners
 * on seven ids forward onViewClicked. Every view and watcher that gets a listener is kept here, so
 * unbind can remove those exact listeners and clear the target's fields.
 */
package com.ld.ldyuncommunity.activity.login;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ld.ldyuncommunity.R;
import com.ruffian.library.widget.RCheckBox;
import com.ruffian.library.widget.RTextView;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which also marks the binding as used up.
   */
  private LoginActivity target;

  /**
   * The view references are kept apart from the target's fields because unbind clears those fields
   * before it removes the listeners.
   */
  private View viewEtPhone;

  private TextWatcher viewEtPhoneTextWatcher;

  private View viewEtCode;

  private TextWatcher viewEtCodeTextWatcher;

  private View viewTvCode;

  private View viewLogin;

  private View viewCode;

  private View viewLlCheck;

  private View viewPhonePrivacy;

  private View viewUserAgreement;

  private View viewTvRegister;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // Uses the window's decor view as the root, so every id is looked up across the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the given description when the id is missing, so the layout must
    // contain every id used here.
    view = Utils.findRequiredView(source, R.id.et_phone, "field 'et_phone' and method 'afterTextChanged'");
    target.et_phone = Utils.castView(view, R.id.et_phone, "field 'et_phone'", EditText.class);
    viewEtPhone = view;
    // Only afterTextChanged forwards the event; the other two callbacks do nothing. Both fields
    // call the same target method, so it re-reads both fields instead of using its argument.
    viewEtPhoneTextWatcher = new TextWatcher() {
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
    ((TextView) view).addTextChangedListener(viewEtPhoneTextWatcher);
    // Repeats the et_phone wiring, with a separate watcher that is kept for removal.
    view = Utils.findRequiredView(source, R.id.et_code, "field 'et_code' and method 'afterTextChanged'");
    target.et_code = Utils.castView(view, R.id.et_code, "field 'et_code'", EditText.class);
    viewEtCode = view;
    viewEtCodeTextWatcher = new TextWatcher() {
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
    ((TextView) view).addTextChangedListener(viewEtCodeTextWatcher);
    view = Utils.findRequiredView(source, R.id.tv_code, "field 'tv_code' and method 'onViewClicked'");
    target.tv_code = Utils.castView(view, R.id.tv_code, "field 'tv_code'", TextView.class);
    viewTvCode = view;
    // Each click goes through a debouncing listener before onViewClicked, and onViewClicked then
    // applies its own ClickThrottle check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.login, "field 'login' and method 'onViewClicked'");
    target.login = Utils.castView(view, R.id.login, "field 'login'", RTextView.class);
    viewLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // cbCheck is bound as a field with no listener, so no view is kept for it. ll_check and the
    // ids after it get listeners but no field.
    target.cbCheck = Utils.findRequiredViewAsType(source, R.id.cb_check, "field 'cbCheck'", RCheckBox.class);
    view = Utils.findRequiredView(source, R.id.ll_check, "method 'onViewClicked'");
    viewLlCheck = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_agreement, "method 'onViewClicked'");
    viewUserAgreement = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.phone_privacy, "method 'onViewClicked'");
    viewPhonePrivacy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_register, "method 'onViewClicked'");
    viewTvRegister = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.code, "method 'onViewClicked'");
    viewCode = view;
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
    // The target is copied to a local before the field is cleared, so the rest of the method can
    // still reach it.
    LoginActivity target = this.target;
    // A second call to unbind throws instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing these fields is what the activity's null checks on tv_code and login guard against.
    target.et_phone = null;
    target.et_code = null;
    target.tv_code = null;
    target.login = null;
    target.cbCheck = null;

    ((TextView) viewEtPhone).removeTextChangedListener(viewEtPhoneTextWatcher);
    // The watcher is removed using the same instance that was added, and then both references are
    // dropped.
    viewEtPhoneTextWatcher = null;
    viewEtPhone = null;
    ((TextView) viewEtCode).removeTextChangedListener(viewEtCodeTextWatcher);
    viewEtCodeTextWatcher = null;
    viewEtCode = null;
    // Each click listener is cleared before its view reference is dropped.
    viewTvCode.setOnClickListener(null);
    viewTvCode = null;
    viewLogin.setOnClickListener(null);
    viewLogin = null;
    viewLlCheck.setOnClickListener(null);
    viewLlCheck = null;
    viewUserAgreement.setOnClickListener(null);
    viewUserAgreement = null;
    viewPhonePrivacy.setOnClickListener(null);
    viewPhonePrivacy = null;
    viewTvRegister.setOnClickListener(null);
    viewTvRegister = null;
    viewCode.setOnClickListener(null);
    viewCode = null;
  }
}
