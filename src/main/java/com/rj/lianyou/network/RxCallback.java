package com.rj.lianyou.network;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.dorrivex.baselibrary.utils.ToastUtil;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Observer for server calls and plain timers. Items arrive in onSuccess; a server error arrives in
 * onError(code, msg), which toasts the message unless overridden.
 */
public abstract class RxCallback<T> implements Observer<T> {

    // Stands for a successful reply without data, since RxJava 2 cannot emit null.
    static final Object EMPTY = new Object();

    public abstract void onSuccess(T t);

    public void onError(String code, String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        // Timers and services may call back off the main thread, and a toast needs a looper.
        new Handler(Looper.getMainLooper()).post(() -> ToastUtil.s(msg));
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T t) {
        onSuccess(t == EMPTY ? null : t);
    }

    @Override
    public void onError(Throwable e) {
        if (e instanceof NetworkTransformer.ApiException) {
            onError(String.valueOf(((NetworkTransformer.ApiException) e).getCode()), e.getMessage());
        } else {
            // Not a server answer (no network, bad reply): reported under code -1.
            e.printStackTrace();
            onError("-1", e.getMessage());
        }
    }

    @Override
    public void onComplete() {
    }
}
