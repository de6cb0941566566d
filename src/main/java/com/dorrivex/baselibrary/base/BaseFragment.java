/*
 * Gives fragments the presenter lifecycle of BaseActivity, spread over two lifetimes. The
 * presenter lives from onCreate to onDestroy and is attached before any view exists. View binding
 * lives from onCreateView to onDestroyView. A fragment whose view is torn down and rebuilt, as on
 * the back stack, is bound again and runs initialize again, but keeps the same presenter.
 */
package com.dorrivex.baselibrary.base;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Creates the presenter in onCreate, inflates and binds getLayoutId(), then calls initialize().
 * Progress and re-login requests go to the host activity.
 */
public abstract class BaseFragment<T extends IBasePresenter> extends Fragment implements IBaseDisplay {
    private T mPresenter;
    private Unbinder mUnbinder;

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs before onCreateView, so a presenter must not touch bound views until
        // initialize has run.
        mPresenter = createPresenter();
        if (mPresenter != null) {
            mPresenter.attachView(this);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(getLayoutId(), container, false);
        mUnbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding happened in onCreateView, so bound fields are ready here; this runs again each
        // time the view is recreated.
        initialize();
    }

    protected abstract int getLayoutId();

    protected abstract void initialize();

    public T createPresenter() {
        return null;
    }

    public T getPresenter() {
        return mPresenter;
    }

    @Override
    public void showProgressDialog() {
        // getActivity is null once the fragment is detached, and instanceof is false for null, so
        // the call is dropped instead of throwing; a host that is not an IBaseDisplay also ignores
        // it.
        if (getActivity() instanceof IBaseDisplay) {
            ((IBaseDisplay) getActivity()).showProgressDialog();
        }
    }

    @Override
    public void showProgressDialog(String msg) {
        if (getActivity() instanceof IBaseDisplay) {
            ((IBaseDisplay) getActivity()).showProgressDialog(msg);
        }
    }

    @Override
    public void hideProgressDialog() {
        if (getActivity() instanceof IBaseDisplay) {
            ((IBaseDisplay) getActivity()).hideProgressDialog();
        }
    }

    @Override
    public void showReLoginDialog() {
        if (getActivity() instanceof IBaseDisplay) {
            ((IBaseDisplay) getActivity()).showReLoginDialog();
        }
    }

    @Override
    public void onDestroyView() {
        if (mUnbinder != null) {
            mUnbinder.unbind();
            // Cleared so that a later onDestroyView does not unbind twice.
            mUnbinder = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        if (mPresenter != null) {
            // This comes after the view is gone; with BasePresenter, mView becomes null, so
            // callbacks arriving later must check it.
            mPresenter.detachView();
        }
        super.onDestroy();
    }
}
