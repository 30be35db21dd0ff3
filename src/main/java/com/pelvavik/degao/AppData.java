/*
 * Sends form-encoded POST requests for account login, WeChat login, both kinds of registration and
 * verification codes. Each public method takes the one shared Retrofit proxy from api() and
 * enqueues its call, so the request runs off the calling thread. Gson parses the JSON reply into
 * LoginModel or BaseModel, and the caller's Callback then receives the result.
 */
package com.pelvavik.degao;

import android.os.Handler;
import android.os.Looper;

import com.pelvavik.degao.config.AppConfig;
import com.pelvavik.degao.model.BaseModel;
import com.pelvavik.degao.model.LoginModel;

import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;

/**
 * 服务器接口,回调在主线程
 */
public class AppData {

    interface Api {
        @FormUrlEncoded
        @POST("api/user/login")
        Call<LoginModel> login(@Field("account") String account, @Field("password") String password);

        @FormUrlEncoded
        @POST("api/user/wxlogin")
        Call<LoginModel> wxlogin(@Field("code") String code);

        @FormUrlEncoded
        @POST("api/user/regByAccount")
        Call<LoginModel> regByAccount(@Field("account") String account, @Field("password") String password);

        /**
         * Unlike the other endpoints, this one also sends the login token, as a token request
         * header next to the form fields.
         */
        @FormUrlEncoded
        @POST("api/user/regByMobile")
        Call<LoginModel> regByMobile(@Header("token") String token, @Field("mobile") String mobile,
                                               @Field("password") String password, @Field("code") String code);

        @FormUrlEncoded
        @POST("api/user/getVerCode")
        Call<BaseModel> getVerCode(@Field("mobile") String mobile);
    }

    /**
     * Built on the first api() call and reused by every later request.
     */
    private static Api api;

    /**
     * Synchronized so that two threads arriving together cannot each build their own client; both
     * timeouts are taken from AppConfig as milliseconds.
     */
    private static synchronized Api api() {
        if (api == null) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(AppConfig.CONNECTION_TIMEOUT, TimeUnit.MILLISECONDS)
                    .readTimeout(AppConfig.READ_TIMEOUT, TimeUnit.MILLISECONDS)
                    .build();
            final Handler main = new Handler(Looper.getMainLooper());
            // The slash is appended because Retrofit rejects a base URL without a trailing slash
            // and resolves relative paths such as api/user/login against it.
            api = new Retrofit.Builder()
                    .baseUrl(AppConfig.getBaseUrl() + "/")
                    .client(client)
                    .callbackExecutor(new Executor() {
                        @Override
                        public void execute(Runnable command) {
                            // Retrofit passes every Callback invocation to this executor, which
                            // queues it on the main looper.
                            main.post(command);
                        }
                    })
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
                    .create(Api.class);
        }
        return api;
    }

    public static void login(String account, String password, Callback<LoginModel> callback) {
        api().login(account, password).enqueue(callback);
    }

    public static void wxlogin(String code, Callback<LoginModel> callback) {
        api().wxlogin(code).enqueue(callback);
    }

    public static void regByAccount(String account, String password, Callback<LoginModel> callback) {
        api().regByAccount(account, password).enqueue(callback);
    }

    public static void regByMobile(String token, String mobile, String password, String code, Callback<LoginModel> callback) {
        api().regByMobile(token, mobile, password, code).enqueue(callback);
    }

    public static void getVerCode(String mobile, Callback<BaseModel> callback) {
        api().getVerCode(mobile).enqueue(callback);
    }
}
