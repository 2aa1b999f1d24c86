/*
 * Presenter contract: attachView binds a view of type V, and detachView releases it.
 */
package com.galtatix.media.mvp;

public interface IBasePresenter<V> {

    void attachView(V view);

    void detachView();
}
