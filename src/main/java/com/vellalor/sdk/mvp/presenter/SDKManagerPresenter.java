package com.vellalor.sdk.mvp.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.ql.sdk.listener.OnUploadCallback;
import com.ql.sdk.listener.OnVerifiedInfoCallback;
import com.vellalor.sdk.AppLogManager;
import com.vellalor.sdk.DeviceManager;
import com.vellalor.sdk.UserManager;
import com.vellalor.sdk.bean.BaseResponse;
import com.vellalor.sdk.bean.my.UserInfoBean;
import com.vellalor.sdk.bean.pay.PayBean;
import com.vellalor.sdk.bean.pay.PayTypeBean;
import com.vellalor.sdk.dialog.LoginDialog;
import com.vellalor.sdk.dialog.NormalDialog;
import com.vellalor.sdk.dialog.UpdateDialog;
import com.vellalor.sdk.download.DownloadBean;
import com.vellalor.sdk.download.DownloadControl;
import com.vellalor.sdk.download.DownloadManagerAdapter;
import com.vellalor.sdk.download.DownloaderListener;
import com.vellalor.sdk.entity.BaseRequset;
import com.vellalor.sdk.listener.LoginResult;
import com.vellalor.sdk.listener.OnExitListener;
import com.vellalor.sdk.listener.OnInterfaceCalled;
import com.vellalor.sdk.listener.OnLoginListener;
import com.vellalor.sdk.listener.OnLogoutListener;
import com.vellalor.sdk.listener.OnPayResultListenter;
import com.vellalor.sdk.mvp.Iface.ISDKManagerPresenter;
import com.vellalor.sdk.service.net.req.ReqGetPayType;
import com.vellalor.sdk.service.net.req.ReqLogin;
import com.vellalor.sdk.service.net.req.ReqPayInfo;
import com.vellalor.sdk.service.net.req.ReqRoleInfo;
import com.vellalor.sdk.service.net.req.ReqUserInfo;
import com.vellalor.sdk.service.net.req.ReqVersion;
import com.vellalor.sdk.service.net.serviceapi.DefaultObserver;
import com.vellalor.sdk.service.net.serviceapi.ServiceApi2;
import com.vellalor.sdk.ui.FloatView;
import com.vellalor.sdk.ui.pay.PayDialog;
import com.vellalor.sdk.ui.pay.PayManager;
import com.vellalor.sdk.util.MgLog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 平台 SDK 的功能：登录、支付、角色上报、注销、退出、实名信息、版本更新、悬浮球
 */
public class SDKManagerPresenter implements ISDKManagerPresenter {
    private OnLogoutListener logoutListener;
    private LoginDialog loginDialog;
    private PayDialog payDialog;

    @Override
    public void init(final Context context) {
        DeviceManager.getInstance(context);
        ReqVersion req = new ReqVersion();
        req.channel_id = BaseRequset.channelId(context);
        try {
            req.versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        ServiceApi2.getInstance().checkVersion(req).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new DefaultObserver<BaseResponse<DownloadBean>>() {
            @Override
            public void onSuccess(BaseResponse<DownloadBean> response) {
                Object data = response.data;
                if (data instanceof DownloadBean) {
                    showUpdate(context, (DownloadBean) data);
                }
            }

            @Override
            public void onFail(String msg) {
                MgLog.msg("检查更新失败：" + msg);
            }
        });
    }

    /**
     * 有新版本：下载并显示进度，完成后安装
     */
    private void showUpdate(final Context context, final DownloadBean bean) {
        final DownloadManagerAdapter adapter = new DownloadManagerAdapter();
        adapter.setType(true);
        adapter.setDownloads(Collections.singletonList(bean));
        final UpdateDialog dialog = new UpdateDialog(context, adapter);
        bean.listener = new DownloaderListener() {
            @Override
            public void completed(BaseDownloadTask task) {
                adapter.notifyDataSetChanged();
            }

            @Override
            public void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {
                adapter.notifyDataSetChanged();
            }

            @Override
            public void error(BaseDownloadTask task, Throwable e) {
                Toast.makeText(context, "下载失败", Toast.LENGTH_SHORT).show();
                dialog.dismiss();
            }

            @Override
            public void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                adapter.notifyDataSetChanged();
            }
        };
        DownloadControl.getImpl().setOnCompleteCallback(new OnInterfaceCalled() {
            @Override
            public void onCall(boolean success) {
                if (!dialog.isShowing()) {
                    return;
                }
                dialog.dismiss();
                File apk = new File(bean.localpath);
                Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", apk);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(uri, "application/vnd.android.package-archive");
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
        dialog.show();
        DownloadControl.getImpl().updateVersion(bean);
    }

    @Override
    public void showLogin(final Context context, final OnLoginListener listener) {
        final UserManager users = UserManager.getInstance();
        if (!users.isAutoLogin(context) || TextUtils.isEmpty(users.getToken(context))) {
            showLoginDialog(context, listener);
            return;
        }
        ReqLogin req = new ReqLogin();
        req.channel_id = BaseRequset.channelId(context);
        req.username = users.getUsername(context);
        req.token = users.getToken(context);
        ServiceApi2.getInstance().tokenLogin(req).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new DefaultObserver<BaseResponse<LoginResult>>() {
            @Override
            public void onSuccess(BaseResponse<LoginResult> response) {
                users.login();
                listener.onSuccess(response.data);
            }

            @Override
            public void onFail(String msg) {
                users.cleanToken(context);
                showLoginDialog(context, listener);
            }
        });
    }

    private void showLoginDialog(final Context context, final OnLoginListener listener) {
        loginDialog = new LoginDialog(context, new LoginDialog.Callback() {
            @Override
            public void login(final String username, final String password, final boolean remember) {
                ReqLogin req = new ReqLogin();
                req.channel_id = BaseRequset.channelId(context);
                req.username = username;
                req.password = password;
                ServiceApi2.getInstance().login(req).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new DefaultObserver<BaseResponse<LoginResult>>() {
                    @Override
                    public void onSuccess(BaseResponse<LoginResult> response) {
                        UserManager.getInstance().saveToken(context, remember, response.data.token, response.data.username, password, username, 0);
                        UserManager.getInstance().saveAutoLogin(context, remember);
                        loginDialog.dismiss();
                        listener.onSuccess(response.data);
                    }

                    @Override
                    public void onFail(String msg) {
                        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                        listener.onError(-1, msg);
                    }
                });
            }
        });
        loginDialog.show();
    }

    @Override
    public void setUserLogoutListener(OnLogoutListener listener) {
        logoutListener = listener;
    }

    @Override
    public void logout(Context context) {
        UserManager.getInstance().logout(context);
        FloatView.getInstance().hideFloat();
        if (logoutListener != null) {
            logoutListener.onSuccess();
        }
    }

    @Override
    public void exit(Context context, final OnExitListener listener) {
        final boolean[] confirmed = {false};
        NormalDialog dialog = new NormalDialog(context, true, "退出游戏", "确定退出游戏吗？", null, "取消", "退出", new NormalDialog.Callback() {
            @Override
            public void confirm() {
                confirmed[0] = true;
                listener.onSuccess();
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (!confirmed[0]) {
                    listener.onError();
                }
            }
        });
        dialog.show();
    }

    @Override
    public void initFloatView(Context context) {
        FloatView.getInstance().init(context);
    }

    @Override
    public void showFloatView(Context context) {
        FloatView.getInstance().showFloat();
    }

    @Override
    public void hideFloatView() {
        FloatView.getInstance().hideFloat();
    }

    @Override
    public void removeFloatView() {
        FloatView.getInstance().removeFloat();
    }

    @Override
    public void showPay(final Context context, final double money, final String roleId, String roleName, String roleLevel,
                        final String serverId, final String productName, String attach, String serverName,
                        final OnPayResultListenter listener) {
        ReqGetPayType req = new ReqGetPayType();
        req.channel_id = BaseRequset.channelId(context);
        req.token = UserManager.getInstance().getToken(context);
        ServiceApi2.getInstance().getPayType(req).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new DefaultObserver<BaseResponse<List<PayTypeBean>>>() {
            @Override
            public void onSuccess(BaseResponse<List<PayTypeBean>> response) {
                Object data = response.data;
                List<PayTypeBean> payTypes = data instanceof List ? response.data : new ArrayList<PayTypeBean>();
                showPayDialog(context, money, roleId, serverId, productName, payTypes, listener);
            }

            @Override
            public void onFail(String msg) {
                listener.onError(-1, msg);
            }
        });
    }

    private void showPayDialog(final Context context, final double money, final String roleId, final String serverId,
                               String productName, List<PayTypeBean> payTypes, final OnPayResultListenter listener) {
        final boolean[] paying = {false};
        payDialog = new PayDialog(context, productName, money, payTypes, new PayDialog.Callback() {
            @Override
            public void pay(final PayTypeBean payType) {
                paying[0] = true;
                payDialog.dismiss();
                ReqPayInfo req = new ReqPayInfo();
                req.channel_id = BaseRequset.channelId(context);
                req.token = UserManager.getInstance().getToken(context);
                req.roleId = roleId;
                req.serveId = serverId;
                req.money = String.valueOf(money);
                ServiceApi2.getInstance().getPayInfo(req).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new DefaultObserver<BaseResponse<PayBean>>() {
                    @Override
                    public void onSuccess(BaseResponse<PayBean> response) {
                        AppLogManager.getInstance().setPayType(payType.payType);
                        // one receiver at a time: an earlier pay's receiver would report this pay again
                        unregisterPay(context);
                        PayManager.getInstance().registerPayCallback((Activity) context, listener);
                        PayManager.getInstance().pay((Activity) context, payType.payType, response.data);
                    }

                    @Override
                    public void onFail(String msg) {
                        listener.onError(-1, msg);
                    }
                });
            }
        });
        payDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (!paying[0]) {
                    listener.onError(-1, "用户取消充值!");
                }
            }
        });
        payDialog.show();
    }

    /**
     * 注销支付结果的广播；注册它的界面已销毁时系统已注销
     */
    private void unregisterPay(Context context) {
        try {
            PayManager.getInstance().unregisterPayCallback((Activity) context);
        } catch (IllegalArgumentException e) {
            MgLog.msg("pay receiver already gone: " + e.getMessage());
        }
    }

    @Override
    public void recycle(Context context) {
        unregisterPay(context);
        FloatView.getInstance().removeFloat();
    }

    @Override
    public void setGameRoleInfo(Context context, String serverId, String serverName, String roleName, String roleId,
                                String balance, String vipLevel, String roleLevel, String partyName, String createTime,
                                int event, final OnUploadCallback listener) {
        ReqRoleInfo req = new ReqRoleInfo();
        req.channel_id = BaseRequset.channelId(context);
        req.username = UserManager.getInstance().getUsername(context);
        req.token = UserManager.getInstance().getToken(context);
        req.serverId = serverId;
        req.serverName = serverName;
        req.roleName = roleName;
        req.roleId = roleId;
        req.balance = balance;
        req.vipLevel = vipLevel;
        req.roleLevel = roleLevel;
        req.partyName = partyName;
        req.createTime = createTime;
        req.event = event;
        ServiceApi2.getInstance().uploadRole(req).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new DefaultObserver<BaseResponse<Object>>() {
            @Override
            public void onSuccess(BaseResponse<Object> response) {
                listener.upLoadSucced();
            }

            @Override
            public void onFail(String msg) {
                listener.upLoadFail(-1, msg);
            }
        });
    }

    @Override
    public void queryVerifiedInfo(Context context, final OnVerifiedInfoCallback listener) {
        ReqUserInfo req = new ReqUserInfo();
        req.channel_id = BaseRequset.channelId(context);
        req.username = UserManager.getInstance().getUsername(context);
        req.token = UserManager.getInstance().getToken(context);
        ServiceApi2.getInstance().getUserInfo(req).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new DefaultObserver<BaseResponse<UserInfoBean>>() {
            @Override
            public void onSuccess(BaseResponse<UserInfoBean> response) {
                listener.onSuccess(response.data.realName, response.data.adult);
            }

            @Override
            public void onFail(String msg) {
                listener.onFailure(-1, msg);
            }
        });
    }
}
