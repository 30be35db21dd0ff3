/*
 * Login screen that validates an account and password and sends them through AppData.login, or
 * starts a WeChat authorization whose code comes back as a WxLoginEvent and is sent through
 * AppData.wxlogin. Both paths share the same response handling. On success, the token taken from
 * the response headers and a home URL are stored in the ASimpleCacheUtil cache, WebViewActivity
 * starts in a cleared task, and this activity finishes. Otherwise a toast shows the model's or the
 * HTTP message. onCreate runs initView and then initData, so the views, the cache and the WeChat
 * API handle exist before any click or callback uses them.
 */
package com.pelvavik.degao.activity.user;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.pelvavik.degao.AppApplication;
import com.pelvavik.degao.AppData;
import com.pelvavik.degao.R;
import com.pelvavik.degao.activity.base.BaseActivity;
import com.pelvavik.degao.activity.common.WebViewActivity;
import com.pelvavik.degao.config.AppConfig;
import com.pelvavik.degao.config.Constant;
import com.pelvavik.degao.events.WxLoginEvent;
import com.pelvavik.degao.model.LoginModel;
import com.pelvavik.degao.utils.ASimpleCacheUtil;
import com.pelvavik.degao.utils.CommonUtils;
import com.pelvavik.degao.view.CircleImageView;
import com.pelvavik.degao.view.ClearEditText;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.UMShareAPI;

import org.simple.eventbus.Subscriber;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginActivity extends BaseActivity implements View.OnClickListener {
    private ClearEditText mUserNameEt;
    private ClearEditText mPasswordEt;
    private CircleImageView logoiv;
    /**
     * Cache that receives the "token" and "homeUrl" entries after a successful login of either
     * kind.
     */
    private ASimpleCacheUtil aCacheUtil;
    private UMShareAPI mShareAPI;
    /**
     * WeChat API handle built in initData; the btn_wx click sends the authorization request
     * through it.
     */
    private IWXAPI wxapi;

    /**
     * 跳转登录页
     * @param context
     */
    public static void reLogin(Context context, String appurl) {
        CommonUtils.ACTIVITY_REORDER_TO_FRONT(context, LoginActivity.class, new Bundle(), "");
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewNoTitle(R.layout.activity_login);
        // Hides the status bar for this window.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        initView();
        initData();
    }

    private void initView() {
        findView(R.id.btn_login).setOnClickListener(this);
        findView(R.id.btn_reg).setOnClickListener(this);
        findView(R.id.btn_forget).setOnClickListener(this);
        findView(R.id.btn_wx).setOnClickListener(this);
        mUserNameEt = findView(R.id.login_user_account_et);
        mPasswordEt = findView(R.id.login_user_password_et);
        logoiv = findView(R.id.logoiv);

        // Makes the logo a square whose sides are a quarter of the screen width: with
        // Constant.m_screenW at 1080 both sides become 270 px. If m_screenW was never assigned it
        // is 0 and the logo has no size.
        ViewGroup.LayoutParams layoutParams = logoiv.getLayoutParams();
        layoutParams.height = layoutParams.width = Constant.m_screenW / 4;
        logoiv.setLayoutParams(layoutParams);
    }

    private void initData(){
        aCacheUtil = ASimpleCacheUtil.get(this);
        mShareAPI = UMShareAPI.get(this);
        wxapi = WXAPIFactory.createWXAPI(this, "WX_APP_ID_PLACEHOLDER");
    }


    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.btn_login:
                // check returns true when the input is rejected and has already shown a toast
                // saying why, so the request is sent only when it returns false.
                if(!check()){
                    netLogin();
                }
                break;
            case R.id.btn_reg:
                intent = new Intent(this, RegActivity.class);
                startActivity(intent);
                break;
            case R.id.btn_forget:
                intent = new Intent(this, WebViewActivity.class);
                // The reset-password page is a web page under the current server base URL, shown
                // inside WebViewActivity.
                intent.putExtra("url", AppConfig.getBaseUrl() + "/mwx/reGetPassword.html");
                intent.putExtra("title","忘记密码");
                intent.putExtra("back",true);
                startActivity(intent);
                break;
            case R.id.title_left_tv:
                finish();
                break;
            case R.id.btn_wx:
                // The loading dialog stays up while WeChat handles the request; the authorization
                // code returns through onEvent, and netwxLogin's callbacks dismiss the dialog.
                showLoadingDialog();
                SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                req.state = "wechat_sdk_11";
                wxapi.sendReq(req);
                break;
        }
    }

    /**
     * Checks in order for an empty account, an empty password, and a password length outside 6 to
     * 20 characters inclusive. It shows a toast for the first failure and returns true, so a
     * 5-character password fails and a 20-character one passes. It returns false only when every
     * check passes.
     */
    private boolean check(){
        if(TextUtils.isEmpty(mUserNameEt.getText().toString())){
            toastMsgShort("账号不能为空！");
            return true;
        }
        if(TextUtils.isEmpty(mPasswordEt.getText().toString())){
            toastMsgShort("密码不能为空！");
            return true;
        }
        if(mPasswordEt.getText().toString().length()<6||mPasswordEt.getText().toString().length()>20){
            toastMsgShort(R.string.tips_pwd_length);
            return true;
        }
        return false;
    }

    private void netLogin(){
        showLoadingDialog();
        AppData.login(mUserNameEt.getText().toString(), mPasswordEt.getText().toString(), new Callback<LoginModel>() {
            @Override
            public void onResponse(Call<LoginModel> call, Response<LoginModel> response) {
                dismissLoadingDialog();
                LoginModel lm = response.body();
                // A null body falls to the else branch, where response.message() is shown instead
                // of the model's message.
                if(lm != null && lm.isSuccess()){
                    // The token is read from the response headers, not the body; the home URL is
                    // the returned URL plus /mwx/index.html.
                    aCacheUtil.put("token", CommonUtils.getToken(response.headers()));
                    aCacheUtil.put("homeUrl",lm.getUrl() + "/mwx/index.html");
                    Intent intent = new Intent(LoginActivity.this, WebViewActivity.class);
                    // NEW_TASK with CLEAR_TASK removes this and any other activities in the task,
                    // so going back from the web view does not return to this login screen.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    LoginActivity.this.finish();
                }else{
                    toastMsgShort(lm == null ? response.message() : lm.getMsg());
                }
            }
            @Override
            public void onFailure(Call<LoginModel> call, Throwable t) {
                dismissLoadingDialog();
                // Network or conversion failures end here; the dialog is dismissed before the
                // throwable's message is shown.
                toastMsgShort(t.getMessage());
            }
        });
    }



    /**
     * Same flow as netLogin, but it sends the WeChat authorization code instead of credentials.
     */
    private void netwxLogin(final String code) {
        showLoadingDialog();
        AppData.wxlogin(code, new Callback<LoginModel>() {
            @Override
            public void onResponse(Call<LoginModel> call, Response<LoginModel> response) {
                dismissLoadingDialog();
                LoginModel lm = response.body();
                if(lm != null && lm.isSuccess()){
                    aCacheUtil.put("token", CommonUtils.getToken(response.headers()));
                    // Unlike password login, the returned URL is stored as the home URL as is,
                    // without /mwx/index.html appended.
                    aCacheUtil.put("homeUrl",lm.getUrl());

                    Intent intent = new Intent(LoginActivity.this, WebViewActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    LoginActivity.this.finish();
                }else{
                    toastMsgShort(lm == null ? response.message() : lm.getMsg());
                }
            }
            @Override
            public void onFailure(Call<LoginModel> call, Throwable t) {
                dismissLoadingDialog();
                toastMsgShort(t.getMessage());
            }
        });
    }


    @Override
    public void onBackPressed() {
        // Back asks for confirmation instead of leaving. Confirming finishes this activity and
        // then has AppApplication close all its activities, while cancelling only closes the
        // dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("确认退出吗？");
        builder.setTitle("提示");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                LoginActivity.this.finish();
                AppApplication.getInstance().closeAllActivity();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }


    /**
     * Receives the WeChat authorization code through the event bus and starts the server login
     * with it.
     */
    @Subscriber
    public void onEvent(WxLoginEvent event) {
        netwxLogin(event.getCode());
    }



}
