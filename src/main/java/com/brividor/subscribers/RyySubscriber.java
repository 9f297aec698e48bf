package com.brividor.subscribers;

import com.brividor.R;
import com.brividor.api.ApiException;
import com.brividor.lib.MyApplication;
import com.brividor.utils.LogUtils;
import com.brividor.utils.ToastUtils;

import rx.Subscriber;

/**
 * 把数据交给 listener；出错时弹出提示：接口返回的错误显示其 content，其他错误显示 net_error。
 * Errors are shown as toasts, so it must be observed on the main thread.
 */
public class RyySubscriber<T> extends Subscriber<T> {

    private SubscriberOnNextListener<T> mListener;

    public RyySubscriber(SubscriberOnNextListener<T> listener) {
        mListener = listener;
    }

    @Override
    public void onCompleted() {
        // nothing to do: every reply is handled in onNext
    }

    @Override
    public void onError(Throwable e) {
        // Every error is logged before the toast.
        LogUtils.DebugLog("RyySubscriber onError: " + e);
        if (e instanceof ApiException) {
            // Shows the exception's message text directly as the toast text.
            ToastUtils.showToast(MyApplication.mContext, e.getMessage());
        } else {
            ToastUtils.showToast(MyApplication.mContext, R.string.net_error);
        }
    }

    @Override
    public void onNext(T t) {
        // With a null listener, replies are dropped but errors still show a toast.
        if (mListener != null) {
            mListener.onNext(t);
        }
    }
}
