/*
 * Turns request failures into short toasts. handlerError maps a Retrofit failure's Throwable to a
 * message, toasts it and posts a NetWorkFailed event on EventBus. onHandMsgCode toasts the
 * server's message for any business code other than zero. onHandHttpCode toasts the HTTP status
 * code. Every toast uses the application instance, so none of them needs a live Activity.
 */
package com.taltanor.common.http;

import android.net.ParseException;
import android.text.TextUtils;
import android.util.Log;

import com.taltanor.common.DianbaobaoAssistantAp;
import com.taltanor.common.base.BaseActivity;
import com.taltanor.common.enentBus.EventsConstant;
import com.taltanor.common.enentBus.MessageEvent;
import com.taltanor.common.utils.SingleToast;
import com.google.gson.JsonSyntaxException;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Response;

public class RetrofitErrorHandler {
    private static final String TAG = "OnHandlerResponse";

    public static void handlerError(Call call, Throwable t) {
        String out = "";

        // Order matters: SocketTimeoutException and UnknownHostException are both IOException
        // subclasses, so they must be tested before the IOException branch or their messages would
        // be swallowed.
        if (t instanceof JsonSyntaxException||t instanceof ParseException) {
            out = "数据异常，解析错误!";
        } else if (t instanceof SocketTimeoutException) {
            out = "请求超时,请检查您的网络";
        } else if (t instanceof UnknownHostException) {
            out = "服务器开小差哦!请稍后重试…";
        } else if (t instanceof SocketException || t instanceof IOException || t instanceof SocketException|| t instanceof FileNotFoundException) {
            // other I/O errors are not shown to the user
            out = "";
        } else {
            out = "服务器开小差哦!请稍后重试…";
        }
        // An empty message marks an I/O error that is ignored, so neither the toast nor the
        // NetWorkFailed event is sent.
        if (TextUtils.isEmpty(out)) {
            return;
        }
        SingleToast.showShortToast(DianbaobaoAssistantAp.getInstance(), out);

        EventBus.getDefault().post(new MessageEvent(EventsConstant.NetWorkFailed, null));
    }


    public static void onHandMsgCode(int code, String msg, BaseActivity requestActivity) {

        Log.d(TAG, "code=>" + code + "\n" + "msg=>" + msg);
        switch (code) {
            case 0://成功
                break;
            default:
                SingleToast.showShortToast(DianbaobaoAssistantAp.getInstance(), msg);
                break;
        }


    }

    public static void onHandHttpCode(Response response, BaseActivity requestActivity) {
        int code = response.code();
        SingleToast.showLongToast(DianbaobaoAssistantAp.getInstance(), code + " 请求失败");
    }



}
