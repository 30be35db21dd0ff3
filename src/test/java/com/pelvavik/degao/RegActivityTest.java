/*
 * Drives the registration screens under Robolectric, from the login screen's register button
 * through both RegActivity pages to their submit buttons. Each test fills the EditTexts of one
 * ViewPager page, clicks, and reads the outcome from the latest toast, the next started activity
 * or the finishing flag. Toasts checked straight after a click are raised before the click
 * returns, while those that follow a server answer are awaited with waitFor. The mobile test reads
 * the six-digit code from standard output, so it swaps System.out for a buffer and must restore it
 * in finally.
 */
package com.pelvavik.degao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.pelvavik.degao.activity.user.LoginActivity;
import com.pelvavik.degao.activity.user.RegActivity;
import com.pelvavik.degao.config.Constant;
import com.pelvavik.degao.utils.ASimpleCacheUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegActivityTest extends AppTestBase {

    /**
     * Returns the root view of the fragment at the given pager position; position 0 is the account
     * page and 1 the mobile page, as the tab clicks in the first test show. The cast requires the
     * pager's adapter to be a FragmentPagerAdapter.
     */
    private static View page(RegActivity reg, int position) {
        ViewPager pager = reg.findViewById(R.id.vp_Main);
        return ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(position).getView();
    }

    /**
     * The id is looked up inside one page because both pages use the same ids, such as
     * login_user_account_et.
     */
    private static void fill(View page, int id, String text) {
        ((EditText) page.findViewById(id)).setText(text);
    }

    @Test
    public void loginOpensRegistrationWhoseTabsTurnThePages() {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        // Checked first so that the logo width check below cannot pass as 0 == 0 on an unmeasured
        // screen.
        assertTrue(Constant.m_screenW > 0);
        assertEquals(Constant.m_screenW / 4, login.findViewById(R.id.logoiv).getLayoutParams().width);
        login.findViewById(R.id.btn_reg).performClick();
        // Builds the registration screen from the intent that the click on btn_reg started, not
        // from a blank one.
        RegActivity reg = Robolectric.buildActivity(RegActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();

        assertEquals("注册账号", ((TextView) reg.findViewById(R.id.title_name)).getText().toString());
        ViewPager pager = reg.findViewById(R.id.vp_Main);
        View byAccount = reg.findViewById(R.id.btn_reg_account);
        View byMobile = reg.findViewById(R.id.btn_reg_mobile);
        // Each tab click must move the pager and leave exactly one tab selected.
        byMobile.performClick();
        assertEquals(1, pager.getCurrentItem());
        assertTrue(byMobile.isSelected() && !byAccount.isSelected());
        byAccount.performClick();
        assertEquals(0, pager.getCurrentItem());
        assertTrue(byAccount.isSelected() && !byMobile.isSelected());
        reg.findViewById(R.id.title_left_tv).performClick();
        assertTrue(reg.isFinishing());
    }

    @Test
    public void accountRegistrationOpensHomeAndRefusesTakenName() throws Exception {
        RegActivity reg = Robolectric.setupActivity(RegActivity.class);
        View page = page(reg, 0);
        EditText password = page.findViewById(R.id.login_user_password_et);
        View look = page.findViewById(R.id.btn_look);
        // The first click shows the password in plain text; the second hides it again.
        look.performClick();
        assertTrue(password.getTransformationMethod() instanceof HideReturnsTransformationMethod);
        look.performClick();
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);

        fill(page, R.id.login_user_account_et, "bob");
        // A 21-character password is refused with tips_pwd_length, and the 7-character "secret1"
        // below is accepted.
        fill(page, R.id.login_user_password_et, "123456789012345678901");
        page.findViewById(R.id.submit_btn).performClick();
        assertEquals(reg.getString(R.string.tips_pwd_length), ShadowToast.getTextOfLatestToast());
        fill(page, R.id.login_user_password_et, "secret1");
        page.findViewById(R.id.submit_btn).performClick();
        openedHome(reg);

        // A second screen reuses the name "bob", which the first registration has already taken,
        // so the refusal must come back and the screen must stay open.
        RegActivity again = Robolectric.setupActivity(RegActivity.class);
        page = page(again, 0);
        fill(page, R.id.login_user_account_et, "bob");
        fill(page, R.id.login_user_password_et, "secret2");
        page.findViewById(R.id.submit_btn).performClick();
        waitFor(() -> "该账号已被注册".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(again.isFinishing());
    }

    @Test
    public void mobileRegistrationTakesOnlyTheSentCode() throws Exception {
        ActivityController<RegActivity> controller = Robolectric.buildActivity(RegActivity.class).setup();
        RegActivity reg = controller.get();
        View page = page(reg, 1);
        Button ver = page.findViewById(R.id.btn_ver);
        View submit = page.findViewById(R.id.submit_btn);
        // Validation order: an empty number is refused first, then an empty code, then any code
        // entered before one was requested.
        ver.performClick();
        assertEquals("手机号不能为空！", ShadowToast.getTextOfLatestToast());
        fill(page, R.id.login_user_account_et, "13800000000");
        submit.performClick();
        assertEquals("验证码不能为空！", ShadowToast.getTextOfLatestToast());
        fill(page, R.id.login_user_cer_et, "000000");
        fill(page, R.id.login_user_password_et, "secret1");
        submit.performClick();
        assertEquals("请先获取验证码", ShadowToast.getTextOfLatestToast());

        PrintStream console = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Autoflush makes each println reach the buffer at once, so the polling below sees it.
        System.setOut(new PrintStream(printed, true));
        try {
            ver.performClick();
            waitFor(() -> code(printed, "13800000000") != null);
            ver.performClick(); // again before the countdown disables it: a new code, one countdown
            // Two texts give three parts, for example "a SMS to x SMS to y" splits into "a", " x "
            // and " y". The wait also holds until the countdown has disabled the button.
            waitFor(() -> printed.toString().split("SMS to").length == 3 && !ver.isEnabled());
            Thread.sleep(500);
            // Draining the main looper after half a second lets the first countdown tick reach the
            // label.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("59秒后可\n重新获取", ver.getText().toString());

            // This is the code from the second request, because code() returns the last match.
            String sent = code(printed, "13800000000");
            // The wrong code is chosen so that it always differs from the sent one: 000001 when
            // the sent code is 000000, otherwise 000000.
            fill(page, R.id.login_user_cer_et, sent.equals("000000") ? "000001" : "000000");
            submit.performClick();
            waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
            fill(page, R.id.login_user_cer_et, sent);
            submit.performClick();
            openedHome(reg);
            controller.destroy();

            // Leaving while the registration is in flight: its answer is kept, and opens nothing.
            ActivityController<RegActivity> left = Robolectric.buildActivity(RegActivity.class).setup();
            page = page(left.get(), 1);
            fill(page, R.id.login_user_account_et, "13900000000");
            page.findViewById(R.id.btn_ver).performClick();
            waitFor(() -> code(printed, "13900000000") != null);
            fill(page, R.id.login_user_cer_et, code(printed, "13900000000"));
            fill(page, R.id.login_user_password_et, "secret1");
            page.findViewById(R.id.submit_btn).performClick();
            // The screen is torn down right after submit, while the answer is still outstanding.
            left.pause().stop().destroy();
            ASimpleCacheUtil cache = ASimpleCacheUtil.get(reg);
            String token = cache.getAsString("token");
            // The stored token changes only when the late answer is handled, which proves it was
            // saved even though no screen was left to open.
            waitFor(() -> !token.equals(cache.getAsString("token")));
            assertNull(shadowOf(left.get()).getNextStartedActivity());
        } finally {
            System.setOut(console);
        }
    }

    /** The last code the stand-in texted to the number, or null. */
    private static String code(ByteArrayOutputStream printed, String mobile) {
        // (?s) lets .* cross newlines, and because .* is greedy the match ends at the last line
        // for this number, so the newest code wins.
        Matcher sms = Pattern.compile("(?s).*SMS to " + mobile + ": (\\d{6})").matcher(printed.toString());
        return sms.find() ? sms.group(1) : null;
    }

    @Test
    public void errorStatusShowsAsToast() throws Exception {
        ActivityController<RegActivity> controller = Robolectric.buildActivity(RegActivity.class).setup();
        View mobile = page(controller.get(), 1);
        fill(mobile, R.id.login_user_account_et, "13800000000");
        fill(mobile, R.id.login_user_cer_et, "000000");
        fill(mobile, R.id.login_user_password_et, "secret1");
        mobile.findViewById(R.id.btn_ver).performClick();
        // The code request must succeed before serverFails, so that the submit below reaches the
        // server instead of stopping at "请先获取验证码".
        waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        serverFails();
        showsErrorStatus(mobile.findViewById(R.id.submit_btn)::performClick);
        View account = page(controller.get(), 0);
        fill(account, R.id.login_user_account_et, "bob");
        fill(account, R.id.login_user_password_et, "secret1");
        showsErrorStatus(account.findViewById(R.id.submit_btn)::performClick);
        assertFalse(controller.get().isFinishing());
        controller.destroy();

        View fresh = page(Robolectric.setupActivity(RegActivity.class), 1);
        fill(fresh, R.id.login_user_account_et, "13800000000");
        showsErrorStatus(fresh.findViewById(R.id.btn_ver)::performClick);
        // After the failed request the button is still enabled, which means no countdown was
        // started.
        assertTrue(fresh.findViewById(R.id.btn_ver).isEnabled());
    }
}
