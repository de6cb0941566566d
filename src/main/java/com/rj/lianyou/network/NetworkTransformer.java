package com.rj.lianyou.network;

import com.dorrivex.baselibrary.base.IBaseDisplay;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Unwraps a BaseBean reply: runs the call on io, delivers on the main thread, turns a non-zero
 * code into an ApiException and optionally shows the display's progress dialog meanwhile.
 */
public class NetworkTransformer<T> implements ObservableTransformer<BaseBean<T>, T> {

    // Code the server answers when the token is missing or expired.
    public static final int CODE_TOKEN_INVALID = 401;

    private final IBaseDisplay display;
    private final boolean showDialog;

    public NetworkTransformer(IBaseDisplay display) {
        this(display, true);
    }

    public NetworkTransformer(IBaseDisplay display, boolean showDialog) {
        this.display = display;
        this.showDialog = showDialog;
    }

    @SuppressWarnings("unchecked")
    @Override
    public ObservableSource<T> apply(Observable<BaseBean<T>> upstream) {
        Observable<T> result = upstream.subscribeOn(Schedulers.io())
                .map(bean -> {
                    if (bean.getCode() != 0) {
                        throw new ApiException(bean.getCode(), bean.getMsg());
                    }
                    return bean.getData() != null ? bean.getData() : (T) RxCallback.EMPTY;
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(e -> {
                    if (display != null && e instanceof ApiException
                            && ((ApiException) e).getCode() == CODE_TOKEN_INVALID) {
                        display.showReLoginDialog();
                    }
                });
        if (showDialog && display != null) {
            // Subscribing on the main thread lets the dialog show from any caller's thread.
            result = result.doOnSubscribe(d -> display.showProgressDialog())
                    .doFinally(display::hideProgressDialog)
                    .subscribeOn(AndroidSchedulers.mainThread());
        }
        return result;
    }

    /**
     * A reply whose code is not 0.
     */
    public static class ApiException extends RuntimeException {
        private final int code;

        public ApiException(int code, String msg) {
            super(msg);
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }
}
