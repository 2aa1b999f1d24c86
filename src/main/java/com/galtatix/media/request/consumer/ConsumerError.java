/*
 * Handles errors for RxJava subscriptions. It logs the failure, maps the exception type to a
 * GaltaTixException category and reports it, then hands the throwable to the subclass's onError.
 */
package com.galtatix.media.request.consumer;

import cn.melnovio.itooler.tooler.iLogger;

import com.galtatix.media.request.exception.GaltaTixException;

import io.reactivex.functions.Consumer;

import java.io.InterruptedIOException;
import java.net.ConnectException;
import java.net.UnknownHostException;
import java.text.ParseException;

import org.json.JSONException;

import retrofit2.HttpException;

public abstract class ConsumerError<T> implements Consumer<Throwable> {
    @Override
    public void accept(Throwable e) {
        iLogger.INSTANCE.e(e.getMessage());
        iLogger.INSTANCE.e(e.getClass().getName());
        if (e instanceof HttpException) {     //   HTTP错误
            GaltaTixException.onException(GaltaTixException.BAD_NETWORK);
        } else if (e instanceof ConnectException
                || e instanceof UnknownHostException) {   //   连接错误
            GaltaTixException.onException(GaltaTixException.CONNECT_ERROR);
        } else if (e instanceof InterruptedIOException) {   //  连接超时
            GaltaTixException.onException(GaltaTixException.CONNECT_TIMEOUT);
        } else if (e instanceof JSONException
                || e instanceof ParseException
                || e instanceof NullPointerException) {   //  解析错误
            GaltaTixException.onException(GaltaTixException.PARSE_ERROR);
        } else {
            GaltaTixException.onException(GaltaTixException.UNKNOWN_ERROR);
        }
        // This call runs after the category report for every throwable, unknown ones included.
        onError(e);
    }

    public abstract void onError(Throwable t);
}
