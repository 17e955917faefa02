/*
 * Connects the game's ChannelAgent calls to the QILINSDKManager singleton, always passing the
 * activity returned by ActivityManager. Login and pay are posted to that activity's UI thread. The
 * SDK callbacks report back through triggerLoginEvent and, through the logout listener registered
 * in onCreate, through triggerLogoutEvent. Payment and role data arrive as JSON strings and are
 * stored in the shared paymentInfo and roleInfos holders. They are turned into SDK parameter
 * objects only when sent. The lifecycle overrides forward each activity event to the SDK
 * unchanged.
 */
package com.pellalix.ql;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.pellalix.android.ActivityManager;
import com.pellalix.channel.ChannelAgent;
import com.pellalix.channel.ConfigHelper;
import com.ql.sdk.QILINSDKManager;
import com.ql.sdk.listener.LoginResultParam;
import com.ql.sdk.listener.OnExitCallback;
import com.ql.sdk.listener.OnLoginCallback;
import com.ql.sdk.listener.OnLogoutCallback;
import com.ql.sdk.listener.OnPayCallback;
import com.ql.sdk.listener.OnUploadCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class QLChannelAgent extends ChannelAgent {

	@Override
	public String getAgentID() {
		return "";
	}

	@Override
	public String getChannelID() {
		return ConfigHelper.getChannelID();
	}

	@Override
	public String getInitUrl() {
		return ConfigHelper.getChannelInitUrl();
	}

	public String getChannelResPath() {

		return "";
	}

	/**
	 * Reports success at once without any SDK call here; the SDK itself is set up in
	 * MyApplication.onCreate.
	 */
	@Override
	public void initialize() {
		triggerInitializedEvent(true);
	}

	@Override
	public void login(String extras) {
		Activity mainActivity = ActivityManager.getActivity();
		// The SDK login is posted to the main activity's UI thread, extras is ignored, and the
		// outcome arrives later in showQLLogin's callback.
		mainActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				showQLLogin();
			}
		});

	}

	@Override
	public void logout(String extras) {
		Activity mainActivity = ActivityManager.getActivity();
		// No event is fired here; triggerLogoutEvent is only called from the logout listener
		// registered in onCreate.
		QILINSDKManager.getInstance().logout(mainActivity);
	}

	/**
	 * Shared holders reused by every pay and role report; each call overwrites their input before
	 * the SDK object is built from it.
	 */
	QLPayUInfo paymentInfo = new QLPayUInfo();
	QLUserInfo roleInfos = new QLUserInfo();

	/**
	 * 支付接口
	 *
	 * @param zoneInfo    角色信息
	 * @param transID     交易ID
	 * @param productID   商品ID
	 * @param price       价格
	 */
	@Override
	public void pay(String zoneInfo, String transID, String productID, double price) {
		// Stored before the UI-thread post because showPay takes no arguments and reads
		// paymentInfo when it runs.
		paymentInfo.SetUserInfo(zoneInfo, transID, productID, price);
		Activity mainActivity = ActivityManager.getActivity();
		Log.i("QY", "show pay");
		mainActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				showPay();
			}
		});
	}

	/**
	 * 角色创建上报接口
	 *
	 * @param zoneInfo 自定义扩展字段
	 */
	@Override
	public void reportCreateRole(String zoneInfo) {
		// Type 0 makes GetRoleInfos tag the upload as role creation, 1 in reportLoginRole marks
		// server entry, and 2 in reportLevelUp a level change.
		roleInfos.SetUserInfo(0, zoneInfo);
		// Upload results are only logged; a failure is neither retried nor passed back to the
		// game.
		QILINSDKManager.getInstance().updateGameRoleData(ActivityManager.getActivity(), roleInfos.GetRoleInfos(), new OnUploadCallback() {
			@Override
			public void upLoadFail(int code, String msg) {
				Log.i("QL", "\nupoloadfail{code=" + code + ",msg" + msg + "}");
			}

			@Override
			public void upLoadSucced() {
				Log.i("QL", "\n上传成功");
			}
		});
	}

	/**
	 * 角色登录上报接口
	 *
	 * @param zoneInfo 自定义扩展字段
	 */
	@Override
	public void reportLoginRole(String zoneInfo) {
		roleInfos.SetUserInfo(1, zoneInfo);
		QILINSDKManager.getInstance().updateGameRoleData(ActivityManager.getActivity(), roleInfos.GetRoleInfos(), new OnUploadCallback() {
			@Override
			public void upLoadFail(int code, String msg) {
				Log.i("QL", "\nupoloadfail{code=" + code + ",msg" + msg + "}");
			}

			@Override
			public void upLoadSucced() {
				Log.i("QL", "\n上传成功");
			}
		});
	}

	/**
	 * 角色升级上报接口
	 *
	 * @param zoneInfo 自定义扩展字段
	 */
	@Override
	public void reportLevelUp(String zoneInfo) {
		roleInfos.SetUserInfo(2, zoneInfo);
		QILINSDKManager.getInstance().updateGameRoleData(ActivityManager.getActivity(), roleInfos.GetRoleInfos(), new OnUploadCallback() {
			@Override
			public void upLoadFail(int code, String msg) {
				Log.i("QL", "\nupoloadfail{code=" + code + ",msg" + msg + "}");
			}

			@Override
			public void upLoadSucced() {
				Log.i("QL", "\n上传成功");
			}
		});
	}

	private void showQLLogin() {

		Activity mainActivity = ActivityManager.getActivity();
		// On success every LoginResultParam field is copied into one JSON object, and its string
		// form is passed to triggerLoginEvent.
		QILINSDKManager.getInstance().login(mainActivity, true, new OnLoginCallback() {
			@Override
			public void onLoginSuccess(LoginResultParam param) {
				JSONObject json = new JSONObject();
				try {
					json.put("code", param.getCode());
					json.put("msg", param.getMsg());
					json.put("username", param.getData().getUsername());
					json.put("token", param.getData().getToken());
					json.put("logintime", param.getData().getLogintime());
					json.put("sign", param.getData().getSign());
					json.put("extparam", param.getData().getExtparam());
				} catch (JSONException e) {
					// A JSONException here is rethrown unchecked, so no login event is fired for
					// that attempt.
					throw new RuntimeException(e);
				}

				Log.i("QL", "login userId:" + param.getData().getUsername() + "" + " code:" + param.getCode() + " json:" + json.toString());
				triggerLoginEvent(json.toString());
			}

			@Override
			public void onLoginFailure(int code, String msg) {
				Log.i("QL", "\n登录失败 error =" + code + "..msg =" + msg);
			}
		});

	}


	private void showPay() {

		// GetPayInfos rebuilds the PayParam from the JSON last stored by pay; both outcomes are
		// only logged and not reported to the game.
		QILINSDKManager.getInstance().pay(ActivityManager.getActivity(), paymentInfo.GetPayInfos(), new OnPayCallback() {
			@Override
			public void payError(int code, String msg) {
				Log.i("QL", "\n交易失败");
			}

			@Override
			public void paySuccess(int code, String msg) {
				Log.i("QL", "\n交易成功");
			}
		});

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Each lifecycle hook passes the current ActivityManager activity to the matching SDK
		// method and adds no logic of its own.
		QILINSDKManager.getInstance().onActivityResult(ActivityManager.getActivity(), requestCode, resultCode, data);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		QILINSDKManager.getInstance().onConfigurationChanged(ActivityManager.getActivity(), newConfig);
	}

	@Override
	public void onNewIntent(Intent intent) {
		QILINSDKManager.getInstance().onNewIntent(ActivityManager.getActivity(), intent);
	}

	@Override
	public void onRestart() {
		QILINSDKManager.getInstance().onRestart(ActivityManager.getActivity());
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		QILINSDKManager.getInstance().onRequestPermissionsResult(ActivityManager.getActivity(), requestCode, permissions, grantResults);
	}

	@Override
	public void onPause() {
		QILINSDKManager.getInstance().onPause(ActivityManager.getActivity());
	}

	@Override
	public void onStop() {
		QILINSDKManager.getInstance().onStop(ActivityManager.getActivity());
	}

	@Override
	public void onDestroy() {
		QILINSDKManager.getInstance().onDestroy(ActivityManager.getActivity());
	}

	@Override
	public void onStart() {
		QILINSDKManager.getInstance().onStart(ActivityManager.getActivity());
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The super call runs first, then the SDK is told of creation, and the logout listener is
		// registered here so that an SDK logout reaches the game as triggerLogoutEvent.
		super.onCreate(savedInstanceState);
		Activity mainActivity = ActivityManager.getActivity();
		QILINSDKManager.getInstance().onCreate(mainActivity);
		QILINSDKManager.getInstance().setUserLogoutCallback(new OnLogoutCallback() {
			@Override
			public void onSuccess() {
				Log.i("QL", "\n注销成功");
				triggerLogoutEvent();
			}
		});

	}

	@Override
	public void onResume() {
		Activity mainActivity = ActivityManager.getActivity();
		QILINSDKManager.getInstance().onResume(mainActivity);
	}

	@Override
	public void onBackPressed() {
		QILINSDKManager.getInstance().onBackPressed(ActivityManager.getActivity());
	}

	@Override
	public void onExit() {
		// The process is killed only when the SDK reports success; on fail the game keeps running
		// and the failure is logged.
		QILINSDKManager.getInstance().exit(ActivityManager.getActivity(), new OnExitCallback() {
			@Override
			public void fail() {
				Log.i("QL", "\nexit fail");
			}

			@Override
			public void success() {
				android.os.Process.killProcess(android.os.Process.myPid());
			}
		});
	}

}
