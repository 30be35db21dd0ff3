/*
 * Registers a new user with a mobile number, an SMS verification code and a password. Tapping the
 * code button calls getVerCode(), which asks AppData to send a code. On success it keeps the token
 * from the response headers and starts a 60-second countdown on a java.util.Timer that disables
 * the button. Submit runs check(), which also requires that token, and netReg() then sends token,
 * number, password and code together. A successful registration caches the new session token and
 * home URL and replaces the task with WebViewActivity; onDestroy cancels any running countdown.
 */
package com.pelvavik.degao.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;

import com.pelvavik.degao.AppData;
import com.pelvavik.degao.R;
import com.pelvavik.degao.activity.common.WebViewActivity;
import com.pelvavik.degao.fragment.base.BaseFragment;
import com.pelvavik.degao.model.BaseModel;
import com.pelvavik.degao.model.LoginModel;
import com.pelvavik.degao.utils.ASimpleCacheUtil;
import com.pelvavik.degao.utils.CommonUtils;
import com.pelvavik.degao.view.ClearEditText;

import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 手机号注册
 * 
 * 
 */
public class RegByMobileFragment extends BaseFragment implements View.OnClickListener {

	private ImageButton look;
	private ClearEditText mUserNameEt, mPasswordEt;
	/**
	 * Input field for the verification code the user received.
	 */
	private ClearEditText login_user_cer_et;
	/**
	 * Code request button; the countdown in startCount() rewrites its text, text size and enabled
	 * state each second.
	 */
	private Button btn_ver;

	private ASimpleCacheUtil aCacheUtil;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_reg_mobile, container, false);
		initData();
		initView(view);
		return view;
	}

	private void initView(View view) {
		mUserNameEt = findView(view,R.id.login_user_account_et);
		mPasswordEt = findView(view,R.id.login_user_password_et);
		login_user_cer_et = findView(view,R.id.login_user_cer_et);
		// 获取验证码
		btn_ver = findView(view,R.id.btn_ver);
		// 小眼睛控制密码显示与隐藏
		look = findView(view,R.id.btn_look);

		findView(view,R.id.submit_btn).setOnClickListener(this);
		look.setOnClickListener(this);
		btn_ver.setOnClickListener(this);
	}

	private void initData() {
		aCacheUtil = ASimpleCacheUtil.get(mContext);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_ver:
			getVerCode();
			break;
		case R.id.submit_btn:
			if (check()) {
				return;
			}
			netReg();
			break;
		case R.id.btn_look:
			look.setSelected(!look.isSelected());
			mPasswordEt.setTransformationMethod(look.isSelected() ? HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());
			break;
		default:
			break;
		}
	}

	/**
	 * Returns true when something is missing, after a toast, so onClick stops on true. The token
	 * check comes after the code field check, so a typed code still fails here if no getVerCode()
	 * request has succeeded.
	 */
	private boolean check() {
		if (TextUtils.isEmpty(mUserNameEt.getText().toString())) {
			toastMsgShort("手机号不能为空！");
			return true;
		}
		if (TextUtils.isEmpty(login_user_cer_et.getText().toString())) {
			toastMsgShort("验证码不能为空！");
			return true;
		}
		if (token == null) {
			toastMsgShort("请先获取验证码");
			return true;
		}
		if (TextUtils.isEmpty(mPasswordEt.getText().toString())) {
			toastMsgShort("密码不能为空！");
			return true;
		}
		if (mPasswordEt.getText().toString().length() < 6 || mPasswordEt.getText().toString().length() > 20) {
			toastMsgShort(R.string.tips_pwd_length);
			return true;
		}
		return false;
	}

	private void netReg() {
		showLoadingDialog();
		// The token from getVerCode() travels with the code, tying this registration to that code
		// request.
		AppData.regByMobile(token, mUserNameEt.getText().toString(), mPasswordEt.getText().toString(), login_user_cer_et
								.getText().toString(), new Callback<LoginModel>() {
			@Override
			public void onResponse(Call<LoginModel> call, Response<LoginModel> response) {
				dismissLoadingDialog();
				LoginModel model = response.body();
				if (model != null && model.isSuccess()) {
					aCacheUtil.put("token", CommonUtils.getToken(response.headers()));
					aCacheUtil.put("homeUrl", model.getUrl());
					// The user may have left this screen while the request was in flight.
					if (!isAdded()) {
						return;
					}
					Intent toMain = new Intent(mContext, WebViewActivity.class);
					toMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
					startActivity(toMain);
					getActivity().finish();
				} else {
					// A null body falls back to the HTTP status message; otherwise the server's
					// message is shown.
					toastMsgShort(model == null ? response.message() : model.getMsg());
				}
			}

			@Override
			public void onFailure(Call<LoginModel> call, Throwable ex) {
				dismissLoadingDialog();
				toastMsgShort(ex.getMessage());
			}
		});
	}

	/**
	 * Header token from the last successful code request. It stays null until then, and check()
	 * treats null as no code requested yet.
	 */
	private String token;
	private void getVerCode() {
		// The number must be present before a request is sent; only emptiness is checked here.
		if (TextUtils.isEmpty(mUserNameEt.getText().toString())) {
			toastMsgShort("手机号不能为空！");
			return;
		}
		showLoadingDialog();
		AppData.getVerCode(mUserNameEt.getText().toString(), new Callback<BaseModel>() {
			@Override
			public void onResponse(Call<BaseModel> call, Response<BaseModel> response) {
				dismissLoadingDialog();
				BaseModel status = response.body();
				if (status != null && status.isSuccess()) {
					// The countdown starts only on success. A failed request leaves the button
					// enabled for another try. A screen left meanwhile gets no countdown.
					if (!isAdded()) {
						return;
					}
					startCount();
					// Each successful request overwrites the token kept from the previous one.
					token = CommonUtils.getToken(response.headers());
					toastMsgShort(status.getMsg());
				} else {
					toastMsgShort(status == null ? response.message() : status.getMsg());
				}
			}

			@Override
			public void onFailure(Call<BaseModel> call, Throwable ex) {
				dismissLoadingDialog();
				toastMsgShort(ex.getMessage());
			}
		});
	}

	private Timer timer;
	/**
	 * Seconds left in the countdown; each tick decrements it before use. The first tick takes it
	 * from 60 to 59, so the button shows 59 down to 1. The tick that reaches 0 resets it to 60 and
	 * re-enables the button.
	 */
	private int count = 60;

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancelling here stops the timer thread from ticking after the fragment is destroyed.
		stopCount();
	}

	private void startCount() {
		// A cancelled java.util.Timer cannot take new tasks, so every countdown builds a fresh
		// one. A countdown still running from an earlier tap is cancelled first.
		stopCount();
		timer = new Timer();
		// First tick after 1000 ms, then one every 1000 ms, each on the timer's own background
		// thread.
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				count--;
				if (count > 0) {
					// The tick runs off the main thread, so the button changes are posted to the
					// UI thread.
					getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							btn_ver.setEnabled(false);
							btn_ver.setText(count + "秒后可\n重新获取");
							btn_ver.setTextSize(12F);
						}
					});
				} else {
					count = 60;
					getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							btn_ver.setEnabled(true);
							btn_ver.setTextSize(16F);
							btn_ver.setText("重新获取");
						}
					});
					// Runs inside the timer's own task; cancel() ends the schedule after this last
					// tick.
					stopCount();
				}
			}
		}, 1000, 1000);
	}

	private void stopCount() {
		// timer is null on the first startCount() and after a finished countdown. The resulting
		// NullPointerException is caught and ignored, and the field is cleared either way.
		try {
			timer.cancel();
		} catch (Exception e) {
		}
		timer = null;
	}

}
