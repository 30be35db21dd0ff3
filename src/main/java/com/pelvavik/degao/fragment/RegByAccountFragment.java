/*
 * Registers a new user with an account name and a password. The inflated view has two input
 * fields, an eye button that switches the password between masked and plain text, and a submit
 * button. Submit runs check() first and calls netReg() only when check() passes. netReg() sends
 * the credentials through AppData. On a successful reply it stores the session token from the
 * response headers and the returned home URL in the ASimpleCacheUtil cache, then replaces the
 * whole task with WebViewActivity.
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
import android.widget.ImageButton;

import com.pelvavik.degao.AppData;
import com.pelvavik.degao.R;
import com.pelvavik.degao.activity.common.WebViewActivity;
import com.pelvavik.degao.fragment.base.BaseFragment;
import com.pelvavik.degao.model.LoginModel;
import com.pelvavik.degao.utils.ASimpleCacheUtil;
import com.pelvavik.degao.utils.CommonUtils;
import com.pelvavik.degao.view.ClearEditText;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 账号注册
 * 
 * 
 */
public class RegByAccountFragment extends BaseFragment implements View.OnClickListener {

	private ImageButton look;
	private ClearEditText mUserNameEt, mPasswordEt;

	/**
	 * Cache handle obtained in initData(); netReg() writes the "token" and "homeUrl" entries into
	 * it.
	 */
	private ASimpleCacheUtil aCacheUtil;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_reg_account, container, false);
		// initData() reads mContext, which BaseFragment sets in onAttach, so it is already filled
		// when onCreateView runs.
		initData();
		initView(view);
		return view;
	}

	private void initView(View view) {
		mUserNameEt = findView(view,R.id.login_user_account_et);
		mPasswordEt = findView(view,R.id.login_user_password_et);
		// 小眼睛控制密码显示与隐藏
		look = findView(view,R.id.btn_look);

		findView(view,R.id.submit_btn).setOnClickListener(this);
		look.setOnClickListener(this);
	}

	private void initData() {
		aCacheUtil = ASimpleCacheUtil.get(mContext);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.submit_btn:
			if (check()) {
				return;
			}
			netReg();
			break;
		case R.id.btn_look:
			// The selected state of the eye button decides the mode: selected shows plain text,
			// unselected masks the password.
			look.setSelected(!look.isSelected());
			mPasswordEt.setTransformationMethod(look.isSelected() ? HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());
			break;
		default:
			break;
		}
	}

	/**
	 * Returns true when input is invalid, after toasting the reason, so onClick aborts on true.
	 * The checks run in order and stop at the first failure. For example, a 5-character password
	 * passes both empty checks but fails the 6 to 20 length range.
	 */
	private boolean check() {
		if (TextUtils.isEmpty(mUserNameEt.getText().toString())) {
			toastMsgShort("账号不能为空！");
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
		AppData.regByAccount(mUserNameEt.getText().toString(), mPasswordEt.getText().toString(), new Callback<LoginModel>() {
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
					// NEW_TASK together with CLEAR_TASK removes every activity of the current
					// task, so Back from the web view does not return to registration.
					toMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
					startActivity(toMain);
					getActivity().finish();
				} else {
					// A null body, as with an HTTP error, falls back to the response's status
					// message; otherwise the server's own message is shown.
					toastMsgShort(model == null ? response.message() : model.getMsg());
				}
			}

			@Override
			public void onFailure(Call<LoginModel> call, Throwable ex) {
				dismissLoadingDialog();
				// Network or conversion failure: the exception message is shown as it is.
				toastMsgShort(ex.getMessage());
			}
		});
	}


}
