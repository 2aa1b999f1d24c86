package com.galtatix.media.mvp;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Holds the view and the requests a presenter starts; detachView cancels those still running.
 */
public class BasePresenter<V> implements IBasePresenter<V> {

    protected V mRootView;
    private CompositeDisposable mDisposable = new CompositeDisposable();

    @Override
    public void attachView(V view) {
        mRootView = view;
    }

    @Override
    public void detachView() {
        mDisposable.clear();
        mRootView = null;
    }

    protected void addSubscription(Disposable disposable) {
        mDisposable.add(disposable);
    }
}
