/*
 * Checks a backend for the newest app release and guides the user through installing it.
 * checkUpdate sends the query map asynchronously through the shared Retrofit API and stores the
 * first returned VersionUpdate in mUpdate. onFinshCheck then compares that entry with the
 * installed build via haveNew. When the release is newer, showUpdateInfo offers a dialog whose
 * positive button hands the URL and name to DownloadService by both starting and binding it. The
 * isShow flag set at construction decides whether the waiting, failure and already-latest dialogs
 * appear, and mUpdate is read by all the update dialog's listeners.
 */
package com.taltanor.common.utils.appupgrade;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.NonNull;

import com.taltanor.common.http.RetrofitManager;
import com.taltanor.common.utils.ApkUtils;
import com.taltanor.common.utils.SingleToast;
import com.taltanor.model.bean.VersionUpdate;
import com.taltanor.model.response.UpdateManagerResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 检查版本更新信息
 */
public class UpdateManager {
    private VersionUpdate mUpdate;

    private ProgressDialog _waitDialog;
    /**
     * When false the check runs silently: no waiting, failure or already-latest dialog appears,
     * but an available update is still offered and an empty result still shows a toast.
     */
    private boolean isShow = false;

    /**
     * Request parameters, filled once in the constructor and sent unchanged with every check.
     */
    private Map<String, Object> checkMap = new HashMap<>();

    /**
     * The forced-update path casts this to Activity to finish it, so callers that can hit that
     * path must pass an Activity.
     */
    private Context mContext;

    public UpdateManager(@NonNull Context context, boolean show) {
        mContext = context;
        isShow = show;
        checkMap.put("constantType", 98);
    }

    // 判断是否有新版本
    public boolean haveNew() {
        // No fetched result yet, or an empty list, means there is no update.
        if (mUpdate == null)
            return false;
        int versionCode = ApkUtils.getApkVersionCode(mContext);
        String name = ApkUtils.getApkVersionName(mContext);
        // Both conditions must hold: installed code 5 against remote "6" with a different name
        // gives true, while remote "5", or an identical name, gives false. Integer.valueOf throws
        // NumberFormatException if the code string is not numeric.
        if (!name.equals(mUpdate.getName()) && versionCode < Integer.valueOf(mUpdate.getCode())) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 调用后台服务，检查更新
     */
    public void checkUpdate() {
        // 提示检查更新
        if (isShow)
            showCheckDialog();

        // The request is asynchronous and results arrive in the callback below, so mUpdate is not
        // yet updated when this method returns.
        RetrofitManager instance = RetrofitManager.getInstance();
        instance.getRetrofitAPI()
                .getAppConstantUpdate(checkMap)
                .enqueue(new Callback<UpdateManagerResponse>() {
                    @Override
                    public void onResponse(Call<UpdateManagerResponse> call, Response<UpdateManagerResponse> response) {
                        //关闭提示框
                        hideCheckDialog();
                        if (response.isSuccessful()) {
                            // Only an HTTP success whose body code is 0 counts; any other code
                            // falls through to the failure dialog when isShow is set.
                            if (response.body().getCode() == 0) {
                                List<VersionUpdate> mUpdateList = new ArrayList<VersionUpdate>();
                                // Only the first entry of the returned list is treated as the
                                // latest release.
                                mUpdateList.addAll(response.body().getList());

                                if (!mUpdateList.isEmpty()) {
                                    mUpdate = mUpdateList.get(0);
                                    mUpdate.getCode();
                                    mUpdate.getName();
                                    mUpdate.getAttr1();
                                    mUpdate.getAttr2();
                                    mUpdate.getAttr3();

                                    // The comparison runs only after mUpdate is assigned, because
                                    // haveNew reads it.
                                    onFinshCheck();
                                } else {
                                    SingleToast.showLongToast(mContext, "暂无最新版本");

                                }

                            } else {

                                if (isShow)
                                    showFaileDialog();
                            }
                        } else {

                            if (isShow)
                                showFaileDialog();
                        }

                    }

                    // Covers transport and parsing failures; the waiting dialog is closed first so
                    // it never stays on screen.
                    @Override
                    public void onFailure(Call<UpdateManagerResponse> call, Throwable t) {
                        //关闭提示框

                        hideCheckDialog();

                        if (isShow)
                            showFaileDialog();
                    }
                });

    }

    private void onFinshCheck() {
        // 检查新版本
        if (haveNew())
            // 更新
            showUpdateInfo();
        else {
            if (isShow)
                showLatestDialog();
        }
    }

    /**
     * 显示版本检查提示框
     */
    private void showCheckDialog() {
        // The progress dialog is created lazily once and reused by later checks.
        if (_waitDialog == null) {
            _waitDialog = new ProgressDialog(mContext);
            _waitDialog.setMessage("正在获取新版本信息...");
        }
        _waitDialog.show();
    }

    /**
     * 隐藏版本提示框
     */
    private void hideCheckDialog() {
        // The null check covers silent mode, where the dialog was never created.
        if (_waitDialog != null) {
            _waitDialog.dismiss();
        }
    }

    /**
     * 版本信息展示对话框
     */
    private void showUpdateInfo() {
        if (mUpdate == null)
            return;
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("发现新版本：" + mUpdate.getName());
        builder.setMessage("更新日志：" + "\n" + mUpdate.getAttr2());
        builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
                // attr3 equal to 1 marks a forced update, so cancelling closes the hosting
                // Activity.
                if ((Integer.valueOf(mUpdate.getAttr3()) == 1)) {
                    ((Activity) mContext).finish();
                }
            }
        });
        // The download starts before the dialog is dismissed; the dismissal still runs the
        // listener below, so in forced mode the Activity finishes even after the user chooses to
        // update.
        builder.setPositiveButton("更新版本", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // 开启下载服务
                openDownLoadService(mContext, mUpdate.getAttr1(), mUpdate.getName());
                dialog.dismiss();
            }
        });
        AlertDialog downloadDialog = builder.create();
        // Forced updates cannot be dismissed by a touch outside the dialog.
        if ((Integer.valueOf(mUpdate.getAttr3()) == 1))
            downloadDialog.setCanceledOnTouchOutside(false);// 强制升级
            else
            downloadDialog.setCanceledOnTouchOutside(true);
        //监听弹出框消失事件
        downloadDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            // This fires on every dismissal (either button or an outside touch), so with attr3
            // equal to 1 the Activity always finishes.
            @Override
            public void onDismiss(DialogInterface dialog) {
                if ((Integer.valueOf(mUpdate.getAttr3()) == 1)) {
                    ((Activity) mContext).finish();
                }
            }
        });
        downloadDialog.show();
    }

    /**
     * 开启下载
     *
     * @param context
     * @param url
     */
    public void openDownLoadService(final Context context, String url, String name) {
        // Receives the service's results and does nothing with them.
        DownloadService.ICallbackResult callback = new DownloadService.ICallbackResult() {
            @Override
            public void OnBackResult(Object result) {
            }
        };

        ServiceConnection conn = new ServiceConnection() {
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                // The cast assumes DownloadService returns its DownloadBinder from onBind; the
                // download begins only once the connection is made.
                DownloadService.DownloadBinder binder = (DownloadService.DownloadBinder) service;
                binder.addCallback(callback);
                binder.start();
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };

        Intent intent = new Intent(context, DownloadService.class);
        intent.putExtra("download_url", url);
        intent.putExtra("title", name);
        // Starting as well as binding keeps the service alive apart from this binding;
        // BIND_AUTO_CREATE creates it if it is not yet running.
        context.startService(intent);
        context.bindService(intent, conn, Context.BIND_AUTO_CREATE);
    }

    /**
     * 最新版本提示框
     */
    private void showLatestDialog() {
        // Reached only when isShow is set and the fetched release is not newer.
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setMessage("已经是最新版本了");
        builder.setPositiveButton("", null);
        builder.show();
    }

    /**
     * 网络请求异常
     */
    private void showFaileDialog() {
        // Shared by HTTP errors, non-zero body codes and transport failures.
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setMessage("网络异常，无法获取新版本信息");
        builder.setPositiveButton("", null);
        builder.show();
    }
}
