/*
 * View contract for showing and dismissing a loading indicator.
 */
package com.galtatix.media.mvp;

public interface IBaseView {

    //  显示加载视图
    void showLoading();

    void missLoading();

}
