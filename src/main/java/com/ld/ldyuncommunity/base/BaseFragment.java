/*
 * Abstract fragment base that creates a presenter and model from its two generic type arguments in
 * onCreate, then attaches the presenter on each view creation and detaches it in onDestroyView, so
 * the pair is rebound when a fragment's view is rebuilt. The host must be a BaseActivity: onAttach
 * casts to it, and permission requests are passed on to it. Bundles passed between screens are
 * stored under the app's package name as the extra key, written by openActivity and read by
 * getIntentBundle.
 */
package com.ld.ldyuncommunity.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import app.event.base.BasePresenter;
import app.event.base.BaseView;
import app.event.base.Clearable;
import app.util.CommonUtils;
import app.util.ToastUtil;

import com.tbruyelle.rxpermissions2.Permission;

import io.reactivex.functions.Consumer;

public abstract class BaseFragment<T extends BasePresenter, E extends Clearable> extends Fragment implements BaseView {
    public T mPresenter;
    public E mModel;
    public BaseActivity mActivity;
    public View mRootView;
    private Unbinder unbinder;

    public void requestPermission(Consumer<Permission> onNext, String... names) {
        // mActivity is set in onAttach, so this must not be called before the fragment is
        // attached.
        mActivity.requestPermission(onNext, names);
    }

    public Bundle getIntentBundle() {
        // Returns the bundle put under the package name key, as openActivity writes it, or null
        // when none was passed.
        return requireActivity().getIntent().getBundleExtra(requireActivity().getPackageName());
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int id) {
        // mRootView is only set in onCreateView, so calls made before it throw
        // NullPointerException.
        return (T) mRootView.findViewById(id);
    }

    public void openActivity(Class<? extends Activity> clz, Bundle bundle) {
        Intent intent = new Intent();
        intent.setClass(requireActivity(), clz);
        if (bundle != null) {
            // The package name serves as the extra key that getIntentBundle reads back.
            intent.putExtra(requireActivity().getPackageName(), bundle);
        }
        requireActivity().startActivity(intent);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // A host activity that does not extend BaseActivity throws ClassCastException here.
        mActivity = (BaseActivity) context;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initParams runs before the presenter and model exist, so it should only read arguments
        // or saved state.
        initParams(savedInstanceState);
        mPresenter = CommonUtils.createGenericInstance(this, 0);
        mModel = CommonUtils.createGenericInstance(this, 1);
        if (mPresenter != null && mModel != null) {
            mPresenter.attach(this, mModel);
        }
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binds against mRootView, the same view inflated in onCreateView.
        unbinder = ButterKnife.bind(this, mRootView);
        // A tab's view is made again after onDestroyView detached the presenter: attach it anew.
        if (mPresenter != null && mModel != null) {
            mPresenter.attach(this, mModel);
        }
        // initView runs before initListener, so listeners can be set on views the subclass has
        // prepared.
        initView();
        initListener();
    }

    public void initListener() {
    }


    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        mRootView = inflater.inflate(getLayoutId(), container, false);
        return mRootView;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Teardown is tied to the view, not the fragment, so the model is cleared each time the
        // view is destroyed while the fragment lives on.
        if (mModel != null) {
            mModel.clear();
        }
        if (mPresenter != null) {
            mPresenter.detach();
        }
        if (unbinder != null) {
            unbinder.unbind();
        }
    }


    /**
     * 初始化界面传递参数
     */
    public void initParams(@Nullable Bundle savedInstanceState) {
    }

    public abstract void initView();

    public abstract int getLayoutId();


    public void showToast(String message) {
        ToastUtil.showMessage(message);
    }

}
