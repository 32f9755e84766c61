/*
 * Abstract activity base that builds a presenter and model from the subclass's two generic type
 * arguments, binds views with ButterKnife, then runs the subclass hooks initView and initData.
 * onDestroy undoes the setup in turn: it clears the model, detaches the presenter, unbinds views
 * and pops the activity from ActivityStack, matching the push at the end of onCreate. Permission
 * requests go through one lazily created RxPermissions, and each request's subscription is added
 * to the presenter's disposables.
 */
package com.ld.ldyuncommunity.base;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import app.event.base.BasePresenter;
import app.event.base.BaseView;
import app.event.base.Clearable;
import app.util.ActivityStack;
import app.util.CommonUtils;
import app.util.ToastUtil;

import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * Activity基类
 **/
public abstract class BaseActivity<T extends BasePresenter, E extends Clearable> extends AppCompatActivity implements BaseView {

    public T mPresenter;
    public E mModel;
    private Unbinder unbinder;
    public void addSubscription(Disposable d) {
        // There is no null check here, unlike requestPermission, so this must only be called once
        // onCreate has set a presenter.
        mPresenter.addDisposable(d);
    }
    private RxPermissions rxPermissions;


    public void requestPermission(Consumer<Permission> onNext, String... names) {
        // If there is no presenter or it has no disposables set, no request is made at all, so no
        // prompt is shown and onNext is never called.
        if (mPresenter != null && mPresenter.disposables != null) {
            mPresenter.disposables.add(createPermissionSubscription(onNext, names));
        }
    }
    public abstract int getLayoutId();

    /**
     * 隐藏软键盘
     */
    public void hideSoftInputFromWindow(View v) {
        if (v == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    /**
     * 隐藏软键盘
     */
    public void hideSoftInput() {
        hideSoftInputFromWindow(getWindow().getDecorView());
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int id) {
        // The cast is unchecked, so asking for the wrong view type fails with ClassCastException
        // where the caller assigns the result.
        return (T) findViewById(id);
    }

    public boolean isPermissionGranted(String permission) {
        // Reads the current grant state only and never prompts the user.
        return getPackageManager().checkPermission(permission, getPackageName()) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 创建RxPermission请求
     */
    public Disposable createPermissionSubscription(final Consumer<Permission> onNext, String... names) {
        // One RxPermissions instance is made on first use and reused by later requests from this
        // activity.
        if (rxPermissions == null) {
            rxPermissions = new RxPermissions(this);
            rxPermissions.setLogging(false);
        }
        // requestEach emits one Permission per requested name to onNext, and errors are only
        // printed.
        return rxPermissions.requestEach(names)
                .subscribe(onNext, Throwable::printStackTrace);
    }

    public abstract void initView();

    public void initData() {
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, which looks up views in the content
        // view.
        setContentView(getLayoutId());
        unbinder = ButterKnife.bind(this);
        // Index 0 and 1 follow the order of the type parameters T and E.
        mPresenter = CommonUtils.createGenericInstance(this, 0);
        mModel = CommonUtils.createGenericInstance(this, 1);
        // The presenter is attached only when both instances exist, so a screen without a model
        // never gets attach called.
        if (mPresenter != null && mModel != null) {
            mPresenter.attach(this, mModel);
        }
        // initView runs before initData, so data loading can rely on bound views.
        initView();
        initData();
        ActivityStack.push(this);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mModel != null) {
            mModel.clear();
        }
        if (mPresenter != null) {
            mPresenter.detach();
        }
        if (unbinder != null) {
            unbinder.unbind();
        }
        ActivityStack.pop(this);
    }


    public void openAppSettings() {
        Intent intent = new Intent();
        // NEW_TASK lets the settings screen start as its own task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // A package-scheme URI with this app's package name makes the details screen show this
        // app.
        intent.setData(Uri.fromParts("package", getPackageName(), null));
        startActivity(intent);
    }


    public void showToast(String message) {
        ToastUtil.showMessage(message);
    }
}
