/*
 * Sends a login or pay bean to a server as an encrypted POST and turns the encrypted reply back
 * into a plain string, and separately maps that reply's JSON into LoginResultParam or
 * PayResultParam. login and pay each call doRequest, which opens the connection and keeps it in
 * the urlConn field, and then parseIs2Str, which reads, decrypts and closes the stream and
 * disconnects that same connection. Because urlConn is one field on the singleton, each doRequest
 * must be followed by its parseIs2Str. Network, crypto and I/O failures are only printed and show
 * up as a null result.
 */
package com.ql.sdk.impl;

import android.content.Context;

import com.ql.sdk.bean.BaseBean;
import com.ql.sdk.bean.LoginBean;
import com.ql.sdk.bean.PayBean;
import com.ql.sdk.listener.LoginResultParam;
import com.ql.sdk.listener.PayResultParam;
import com.vellalor.sdk.util.AESUtil;
import com.vellalor.sdk.service.net.EncryptInterceptor;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class GetDataImpl {
	private static GetDataImpl instance;

	private GetDataImpl() {
	};

	/**
	 * Creates the instance on the first call; later calls return the same object and so share
	 * urlConn.
	 */
	public static GetDataImpl getInstance() {
		if (instance == null) {
			instance = new GetDataImpl();
		}
		return instance;
	}

	HttpURLConnection urlConn = null;

	/**
	 * Returns the response stream, or null if the URL, connection, bean encryption or response
	 * fails; the exception is only printed.
	 */
	private InputStream doRequest(Context context, String url, BaseBean baseBean) {
		InputStream is = null;

		try {

			URL u = new URL(url);
			urlConn = (HttpURLConnection) u.openConnection();
			urlConn.setDoOutput(true);
			urlConn.setDoInput(true);
			urlConn.setRequestMethod("POST");
			urlConn.setUseCaches(false);
			urlConn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
			urlConn.connect();

			DataOutputStream dos = new DataOutputStream(urlConn.getOutputStream());
			dos.writeBytes(new String(new EncryptInterceptor().encrypt(context, baseBean), "utf-8"));
			dos.flush();
			dos.close();

			System.out.println(baseBean);
			is = urlConn.getInputStream();

		} catch (Exception e) {
			e.printStackTrace();
		}
		return is;
	}

	private String parseIs2Str(InputStream is) {
		String ret = null;
		byte[] buff = new byte[1024];
		int rc = 0;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		try {
			// Copies the whole reply in 1024-byte chunks; a null stream from doRequest throws
			// here, and the method then returns null.
			while ((rc = is.read(buff)) != -1) {
				baos.write(buff, 0, rc);
			}
			String raw = new String(baos.toByteArray());
			// Decrypts the reply as one block; a decryption error is caught below and also yields
			// null.
			ret = new String(AESUtil.decrypt(raw.getBytes()));
		} catch (IOException ioe) {
			ioe.printStackTrace();
		} catch (NullPointerException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (is != null)
					is.close();
				baos.close();
				if (urlConn != null)
					urlConn.disconnect();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return ret;
	}

	public String login(Context context, String url, LoginBean loginBean) {
		InputStream is = doRequest(context, url, loginBean);
		return parseIs2Str(is);
	}

	public LoginResultParam parseLoginResult(String str) throws JSONException {
		LoginResultParam loginResultParam = null;
		JSONObject json = new JSONObject(str);
		// A missing or null code becomes -1, so it fails the code == 1 check just like an error
		// code.
		int code = json.isNull("code") ? -1 : json.optInt("code");
		String message = json.optString("message");
		JSONObject datajson = json.optJSONObject("data");
		if (code == 1 && datajson != null && !datajson.isNull("username")) {
			loginResultParam = new LoginResultParam();
			loginResultParam.setUsername(datajson.optString("username"));
			// getString throws JSONException when logintime is absent, and Long.parseLong throws
			// NumberFormatException for a value such as "abc"; "12345" gives 12345.
			loginResultParam.setLogintime(Long.parseLong(datajson.getString("logintime")));
			loginResultParam.setSign(datajson.optString("sign"));
			loginResultParam.setToken(datajson.optString("token"));
			loginResultParam.setExtparam(datajson.optString("extparam"));
		} else
			System.out.println("prefix error: " + code + "  " + message);
		return loginResultParam;
	}

	public PayResultParam parsePayResult(String str) throws JSONException {
		PayResultParam param = null;
		JSONObject json = new JSONObject(str);
		int code = json.isNull("code") ? -1 : json.optInt("code");
		String message = json.optString("message");
		JSONObject datajson = json.optJSONObject("data");
		// Unlike login, success needs no username; a missing orderid becomes an empty string
		// through optString.
		if (code == 1 && datajson != null) {
			param = new PayResultParam();
			param.setUsername(datajson.optString("username"));
			param.setOrderId(datajson.optString("orderid"));
		} else
			System.out.println("prefix error: " + code + "  " + message);
		return param;
	}

	public String pay(Context context, String url, PayBean payBean) {
		InputStream is = doRequest(context, url, payBean);
		return parseIs2Str(is);
	}
}
