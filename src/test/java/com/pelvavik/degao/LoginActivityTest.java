/*
 * Tests LoginActivity against the local server that AppTestBase starts and reaches through the
 * proxy settings. The tests cover input checks made before anything is sent, wrong and right
 * passwords, server errors shown as toasts, the forgotten-password page, the WeChat path through
 * WXEntryActivity, the exit dialog and reLogin's intent. Answers arrive on the main looper, so the
 * tests wait with waitFor, which keeps idling it.
 */
package com.pelvavik.degao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.pelvavik.degao.activity.common.WebViewActivity;
import com.pelvavik.degao.activity.user.LoginActivity;
import com.pelvavik.degao.activity.user.RegActivity;
import com.pelvavik.degao.config.AppConfig;
import com.pelvavik.degao.model.LoginModel;
import com.pelvavik.degao.wxapi.WXEntryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicBoolean;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginActivityTest extends AppTestBase {

    @Test
    public void logInChecksInputThenOpensHomeWithToken() throws Exception {
        final AtomicBoolean registered = new AtomicBoolean();
        // Registers alice first so the server has an account to check logins against; the callback
        // runs on the main looper, which waitFor drives.
        AppData.regByAccount("alice", "secret1", new Callback<LoginModel>() {
            @Override
            public void onResponse(Call<LoginModel> call, Response<LoginModel> response) {
                registered.set(response.body().isSuccess());
            }

            @Override
            public void onFailure(Call<LoginModel> call, Throwable t) {
            }
        });
        waitFor(registered::get);

        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        EditText account = login.findViewById(R.id.login_user_account_et);
        EditText password = login.findViewById(R.id.login_user_password_et);
        View button = login.findViewById(R.id.btn_login);
        // Each click fails a local check, in this order: empty account, empty password, then a
        // five-character password, which brings up the tips_pwd_length message.
        button.performClick();
        assertEquals("账号不能为空！", ShadowToast.getTextOfLatestToast());
        account.setText("alice");
        button.performClick();
        assertEquals("密码不能为空！", ShadowToast.getTextOfLatestToast());
        password.setText("12345");
        button.performClick();
        assertEquals(login.getString(R.string.tips_pwd_length), ShadowToast.getTextOfLatestToast());
        // No dialog has been shown, which the test takes to mean that no request was sent for
        // these attempts.
        assertNull("nothing is sent", ShadowDialog.getLatestDialog());

        password.setText("secret2");
        button.performClick();
        // A wrong password comes back from the server as a toast and leaves the login screen open.
        waitFor(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());

        password.setText("secret1");
        button.performClick();
        openedHome(login);
    }

    @Test
    public void errorStatusShowsAsToast() throws Exception {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        ((EditText) login.findViewById(R.id.login_user_account_et)).setText("alice");
        ((EditText) login.findViewById(R.id.login_user_password_et)).setText("secret1");
        // From here on every request gets HTTP 500, so both the account login and the WeChat path
        // must end with that status shown as a toast.
        serverFails();
        showsErrorStatus(login.findViewById(R.id.btn_login)::performClick);
        showsErrorStatus(() -> {
            login.findViewById(R.id.btn_wx).performClick();
            // Robolectric does not start the recorded intent, so the test builds WXEntryActivity
            // from it to deliver the answer.
            Robolectric.buildActivity(WXEntryActivity.class, shadowOf(login).getNextStartedActivity()).setup();
        });
        assertFalse(login.isFinishing());
    }

    @Test
    public void forgottenPasswordOpensTitledPageWithBack() {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        login.findViewById(R.id.btn_forget).performClick();
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class,
                shadowOf(login).getNextStartedActivity()).setup().get();
        // The page takes its title and visible back button from the title and back extras that
        // WebViewActivity reads.
        assertEquals("忘记密码", ((TextView) page.findViewById(R.id.title_name)).getText().toString());
        assertEquals(AppConfig.getBaseUrl() + "/mwx/reGetPassword.html",
                shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
        View back = page.findViewById(R.id.title_left_tv);
        assertEquals(View.VISIBLE, back.getVisibility());
        back.performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void weChatAnswerLogsIn() throws Exception {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        login.findViewById(R.id.btn_wx).performClick();
        // The WeChat button shows the loading dialog before any answer arrives.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        Intent answer = shadowOf(login).getNextStartedActivity();
        assertEquals(WXEntryActivity.class.getName(), answer.getComponent().getClassName());
        // Building WXEntryActivity from the recorded intent delivers the authorization answer, and
        // the login then completes it.
        Robolectric.buildActivity(WXEntryActivity.class, answer).setup();
        openedHome(login);
    }

    @Test
    public void backAsksThenClosesEveryActivity() {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        // A second activity is opened so the test can check that closing reaches more than the
        // activity that asked.
        RegActivity reg = Robolectric.setupActivity(RegActivity.class);
        login.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确认退出吗？", shadowOf(dialog).getMessage().toString());
        // Declining must only dismiss the dialog; idling the looper lets the dismissal run.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(login.isFinishing() || reg.isFinishing());

        login.onBackPressed();
        // Confirming must finish every registered activity, not just the login screen.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(login.isFinishing() && reg.isFinishing());
    }

    @Test
    public void reLoginBringsLoginToFront() {
        // Even with the Application as context, the intent must carry
        // FLAG_ACTIVITY_REORDER_TO_FRONT so that an open login screen is reused.
        LoginActivity.reLogin(RuntimeEnvironment.getApplication(), "");
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT) != 0);
    }
}
