/*
 * Runs Retrofit calls asynchronously and turns their JSON replies into typed callbacks. enqueue
 * reads the reply's code field, where 0 means success: the whole body is parsed with Gson into cls
 * and delivered in an Android Message whose what is the caller's value. Any other code sends the
 * reply's message text to onHttpError. Parse errors and network failures also reach onHttpError,
 * and type is passed back unchanged so that one callback can tell requests apart.
 */
package com.taltanor.common.http;

import android.os.Message;

import com.taltanor.common.utils.LogUtil;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BaseProtocol {
    public interface HttpCallback {
        void onHttpSuccess(int type, Message msg);
        void onHttpError(int type, String msg);
    }
    public IRetrofitAPI getRetrofitAPI() {
        return RetrofitManager.getInstance().getRetrofitAPI();
    }

    public <T> void enqueue(Call<JsonObject> call, final HttpCallback callback, final Class<T> cls, final int type,final int what) {
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                try {
                    // Retrofit gives a null body for non-2xx replies, so this line throws and the
                    // catch reports the exception message as the error.
                    String jsonStr = response.body().toString();
                    LogUtil.d( "----json: " + jsonStr);
                    //判断是否请求成功
                    JSONObject jsonObject = new JSONObject(jsonStr);
                    int code = jsonObject.getInt("code");
                    if (code == 0) {
                        Gson gson = new Gson();

                        // The whole envelope, code included, is parsed, so cls must model the
                        // top-level object rather than a nested data part.
                        T t = gson.fromJson(jsonStr, cls);//将json字符串转换成所需的类
                        if (callback != null) {//将t返回
                            Message msg = new Message();
                            msg.what=what;
                            msg.obj=t;
                            callback.onHttpSuccess(type,msg);

                        }
                    } else {
                        String msg = jsonObject.getString("message");
                        if (callback != null) {
                            callback.onHttpError(type, msg);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onHttpError(type, e.getMessage());
                    }
                }

            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                t.printStackTrace();
                //回调请求失败
                if (callback != null) {
                    // This handles transport failures, such as no connection or a timeout, where
                    // no reply body exists.
                    callback.onHttpError(type, t.getMessage());
                }
            }
        });
    }
    public <T> void enqueue(Call<JsonObject> call, final HttpCallback callback, final Class<T> cls, final int type) {

       // Defaults what to 0 for callers that only need type.
       enqueue(call,callback,cls,type,0);
    }
}
