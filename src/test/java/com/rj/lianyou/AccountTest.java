package com.rj.lianyou;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.dorrivex.baselibrary.utils.BaseSPManager;
import com.dorrivex.baselibrary.utils.SPUtil;
import com.mirkowu.basetoolbar.BaseToolbar;
import com.rj.lianyou.base.ToolbarActivity;
import com.rj.lianyou.ui.ChangeLanguageActivity;
import com.rj.lianyou.ui.UserInfo.UserInfoActivity;
import com.rj.lianyou.ui.forgetPwd.ForgetActivity;
import com.rj.lianyou.ui.healthGuide.HealthGuideActivity;
import com.rj.lianyou.ui.login.LoginActivity;
import com.rj.lianyou.ui.regist.RegistActivity;
import com.rj.lianyou.ui2.activity.ChangeEmailActivity;
import com.rj.lianyou.ui2.activity.ChangePasswordActivity;
import com.rj.lianyou.ui2.activity.NewHomeActivity;
import com.rj.lianyou.ui4.activity.CancellationActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 2-12: the account, through the screens, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        // The same six digits the tests type as the security code; set before the backend starts
        // and cleared in tearDown.
        System.setProperty("backend.code", "246810");
        backend = AppRun.backend();
        // Marks the start as already done (terms agreed) but stores no user, so each test begins
        // logged out unless it stores one itself through home or returningUser.
        AppRun.returningUser(null);
    }

    @After
    public void tearDown() {
        backend.stop();
        System.clearProperty("backend.code");
        // Only thirdPartySignInMakesTheAccount sets this property; clearing it here keeps that
        // identity out of later tests.
        System.clearProperty("umeng.identity");
    }

    @Test
    public void registerThenFillInTheProfile() throws Exception {
        RegistActivity regist = AppRun.open(new Intent(RuntimeEnvironment.getApplication(), RegistActivity.class));
        type(regist, R.id.email, "ann@example.com");
        AppRun.click(regist, R.id.get_security);
        // The code is typed only after the get_security label ends in "s", taken as the sign that
        // the request was answered; until fails after 5000 ms.
        AppRun.until(() -> ((TextView) regist.findViewById(R.id.get_security)).getText().toString().endsWith("s"), 5000);
        type(regist, R.id.security, "246810");
        type(regist, R.id.input_pwd, "secret1");
        type(regist, R.id.input_pwd_again, "secret1");
        AppRun.click(regist, R.id.checkbox_true);
        AppRun.click(regist, R.id.regist);
        // Registration must lead to the profile screen with the "login" extra; the same intent
        // then opens that screen.
        Intent next = AppRun.nextScreen(UserInfoActivity.class);
        assertEquals("login", next.getStringExtra("message"));

        UserInfoActivity info = AppRun.open(next);
        type(info, R.id.et_username, "Ann");
        // Taps in this order; afterwards the backend must hold sex 2 for the woman button, as
        // asserted below.
        for (int id : new int[]{R.id.rb_woman_age, R.id.age_add, R.id.weight_add, R.id.height_add, R.id.ok}) AppRun.click(info, id);
        AppRun.nextScreen(NewHomeActivity.class);
        Backend.User ann = backend.user("ann@example.com");
        assertEquals("Ann", ann.nickname);
        assertEquals(2, ann.sex);
        // The app's stored user info must carry the token the backend holds for the new account.
        assertEquals(ann.token, ToolbarActivity.getSPUserInfo().getToken());
    }

    @Test
    public void logInGoesHomeOrFirstToTheProfileWhileSexIsUnset() throws Exception {
        // With sex 0 the same credentials first lead to the profile screen; once the backend's
        // user has sex 1 they lead home.
        account("bob@example.com", "secret1", 0);
        assertEquals(UserInfoActivity.class.getName(), logIn("bob@example.com", "secret1").getComponent().getClassName());
        backend.user("bob@example.com").sex = 1;
        assertEquals(NewHomeActivity.class.getName(), logIn("bob@example.com", "secret1").getComponent().getClassName());
        assertEquals(backend.user("bob@example.com").token, ToolbarActivity.getSPUserInfo().getToken());
    }

    @Test
    public void thirdPartySignInMakesTheAccount() throws Exception {
        System.setProperty("umeng.identity", "wx-42,Carol");
        LoginActivity login = AppRun.open(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        AppRun.click(login, R.id.login_wechat);
        AppRun.nextScreen(UserInfoActivity.class);
        // users.get(0) is taken as the account this sign-in made, since setUp gives each test a
        // new backend and this test adds no account itself.
        assertEquals("Carol", backend.users.get(0).nickname);
        assertEquals(backend.users.get(0).token, ToolbarActivity.getSPUserInfo().getToken());
    }

    @Test
    public void forgottenPasswordIsReplaced() throws Exception {
        account("dan@example.com", "old-secret", 1);
        LoginActivity login = AppRun.open(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        AppRun.click(login, R.id.forget_pwd);
        ForgetActivity forget = AppRun.open(AppRun.nextScreen(ForgetActivity.class));
        type(forget, R.id.email, "dan@example.com");
        AppRun.click(forget, R.id.get_security);
        // Here the wait is for get_security to be disabled, not for its label as in registration.
        AppRun.until(() -> !forget.findViewById(R.id.get_security).isEnabled(), 5000);
        type(forget, R.id.security, "246810");
        type(forget, R.id.input_pwd, "new-secret");
        type(forget, R.id.input_pwd_again, "new-secret");
        AppRun.click(forget, R.id.submit);
        // The screen finishing ends the wait; the success toast is checked, and then only the new
        // password must reach home.
        AppRun.until(forget::isFinishing, 5000);
        assertTrue(ShadowToast.showedToast(forget.getString(R.string.change_pwd_success)));
        assertEquals(NewHomeActivity.class.getName(), logIn("dan@example.com", "new-secret").getComponent().getClassName());
    }

    @Test
    public void settingsChangeTheEmailAndThePassword() throws Exception {
        // home stores a user with this account's token and opens the settings tab, so the login
        // screen is skipped.
        NewHomeActivity home = home(account("eve@example.com", "secret1", 1));
        AppRun.click(home, R.id.llChangeEmail);
        ChangeEmailActivity email = AppRun.open(AppRun.nextScreen(ChangeEmailActivity.class));
        type(email, R.id.etEmail, "eve@example.org");
        AppRun.click(email, R.id.tvGetCode);
        AppRun.until(() -> !email.findViewById(R.id.tvGetCode).isEnabled(), 5000);
        type(email, R.id.etCode, "246810");
        type(email, R.id.etPassword, "secret1");
        AppRun.click(email, R.id.tvOk);
        AppRun.until(() -> successShown(email), 5000);

        // Both settings screens start from the same home screen, one after the other; the email
        // changes first, so the final login uses the new address.
        AppRun.click(home, R.id.llChangePassword);
        ChangePasswordActivity password = AppRun.open(AppRun.nextScreen(ChangePasswordActivity.class));
        type(password, R.id.etPassword1, "secret1");
        type(password, R.id.etPassword2, "secret2");
        type(password, R.id.etPassword3, "secret2");
        AppRun.click(password, R.id.tvOk);
        AppRun.until(() -> successShown(password), 5000);

        // Nothing is left under the old address, and the new address with the new password reaches
        // home.
        assertNull(backend.user("eve@example.com"));
        assertEquals(NewHomeActivity.class.getName(), logIn("eve@example.org", "secret2").getComponent().getClassName());
    }

    @Test
    public void theProfileOpensFromSettingsAndIsSaved() throws Exception {
        Backend.User fay = account("fay@example.com", "secret1", 1);
        NewHomeActivity home = home(fay);
        AppRun.click(home, R.id.llUserInfo);
        UserInfoActivity info = AppRun.open(AppRun.nextScreen(UserInfoActivity.class));
        type(info, R.id.et_username, "Fay");
        AppRun.click(info, R.id.age_add);
        AppRun.click(info, R.id.ok);
        AppRun.until(info::isFinishing, 5000);
        assertEquals("Fay", fay.nickname);
        // AppRun.user stores age "30", so one tap on age_add gives "31"; both values are read from
        // the backend user object the test holds.
        assertEquals("31", fay.age);
    }

    @Test
    public void theChosenLanguageIsStoredAndTheScreensSwitch() throws Exception {
        NewHomeActivity home = home(account("gus@example.com", "secret1", 1));
        Typeface system = Typeface.defaultFromStyle(Typeface.NORMAL);
        // Each pair is a radio button and the code BaseSPManager must hold after it; Korean comes
        // first, so the loop ends on English.
        for (int[] choice : new int[][]{{R.id.rb_korean, 5}, {R.id.rb_english, 2}}) {
            AppRun.click(home, R.id.llChangeLanguage);
            ChangeLanguageActivity language = AppRun.open(AppRun.nextScreen(ChangeLanguageActivity.class));
            AppRun.click(language, choice[0]);
            ((BaseToolbar) language.findViewById(R.id.toolbar)).getRightView(0).performClick();
            // The check runs right after the toolbar tap, with no idling, so the choice is saved
            // and the screen finishes within that tap.
            assertTrue(language.isFinishing());
            assertEquals(choice[1], BaseSPManager.getLanguage());
            // the home screen takes the language when it is shown again
            androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnResume(home);
            assertEquals(home.getString(R.string.new_home_index), ((TextView) home.findViewById(R.id.tvIndex)).getText().toString());
            // With Korean chosen, the default typeface must differ from the one captured before
            // the loop; after English, it must be that same object again.
            if (choice[1] == 5) assertNotSame(system, Typeface.defaultFromStyle(Typeface.NORMAL));
        }
        assertEquals("Devices", ((TextView) home.findViewById(R.id.tvIndex)).getText().toString());
        assertSame(system, Typeface.defaultFromStyle(Typeface.NORMAL));
    }

    @Test
    public void logOutForgetsTheUser() throws Exception {
        NewHomeActivity home = home(account("hal@example.com", "secret1", 1));
        AppRun.click(home, R.id.tvLogout);
        // Confirms by tapping the shown view with the yes text, searched in the home screen's own
        // view tree.
        AppRun.find(home.getWindow().getDecorView(), home.getString(R.string.yes)).performClick();
        AppRun.nextScreen(LoginActivity.class);
        assertNull(ToolbarActivity.getSPUserInfo());
        assertTrue(home.isFinishing());
    }

    @Test
    public void aCancelledAccountNoLongerLogsIn() throws Exception {
        NewHomeActivity home = home(account("ivy@example.com", "secret1", 1));
        AppRun.click(home, R.id.licancellation);
        // next rather than nextScreen, so the class is compared here; the toast and the backend
        // are checked only after the cancellation screen starts.
        Intent next = AppRun.next(5000);
        assertEquals(CancellationActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(ShadowToast.showedToast(home.getString(R.string.Cancellation_success)));
        assertNull(backend.user("ivy@example.com"));
        // logIn returns null when no screen starts within 3000 ms, so every refused login costs
        // that wait.
        assertNull(logIn("ivy@example.com", "secret1"));
    }

    @Test
    public void theUserProtocolPageLoadsFromTheServer() throws Exception {
        NewHomeActivity home = home(account("jan@example.com", "secret1", 1));
        AppRun.click(home, R.id.llUserProtocol);
        Intent protocol = AppRun.nextScreen(HealthGuideActivity.class);
        assertEquals("2", protocol.getStringExtra("message"));
        HealthGuideActivity guide = AppRun.open(protocol);
        WebView page = findWebView(guide.getWindow().getDecorView());
        // The page loads after the screen opens, so the last loaded URL is polled for up to 5000
        // ms before it is compared.
        AppRun.until(() -> shadowOf(page).getLastLoadedUrl() != null, 5000);
        assertEquals("http://203.0.113.10/page/2.html", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void refusedInputShowsWhyAndGoesNowhere() throws Exception {
        account("kim@example.com", "secret1", 1);
        // an empty field and a wrong password
        assertNull(logIn("", "secret1"));
        // An empty email is refused with the email hint as a toast; a wrong password is refused
        // with the fixed text below.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.hint_email), ShadowToast.getTextOfLatestToast());
        assertNull(logIn("kim@example.com", "wrong"));
        assertEquals("Wrong e-mail or password", ShadowToast.getTextOfLatestToast());
        // Neither refused login leaves a stored user.
        assertNull(ToolbarActivity.getSPUserInfo());

        // terms not agreed, then a wrong code
        RegistActivity regist = AppRun.open(new Intent(RuntimeEnvironment.getApplication(), RegistActivity.class));
        type(regist, R.id.email, "lee@example.com");
        type(regist, R.id.security, "111111");
        type(regist, R.id.input_pwd, "secret1");
        type(regist, R.id.input_pwd_again, "secret1");
        // The terms box is still unticked, so the terms hint comes first; after ticking it, the
        // request is refused because "111111" differs from the backend.code set in setUp.
        AppRun.click(regist, R.id.regist);
        assertEquals(regist.getString(R.string.hint_login), ShadowToast.getTextOfLatestToast());
        AppRun.click(regist, R.id.checkbox_true);
        AppRun.click(regist, R.id.regist);
        AppRun.until(() -> "The security code is wrong".equals(ShadowToast.getTextOfLatestToast()), 5000);
        assertNull(backend.user("lee@example.com"));
        // No account was made, and no screen starts within 100 ms.
        assertNull(AppRun.next(100));
    }

    @Test
    public void anExpiredTokenLeadsBackToLogin() throws Exception {
        // The stored token "expired" belongs to no account made in this test; home must show the
        // token-invalid title within 5000 ms, and confirming it leads to login with the stored
        // user gone.
        AppRun.returningUser(AppRun.user("expired", 1));
        NewHomeActivity home = AppRun.open(new Intent(RuntimeEnvironment.getApplication(), NewHomeActivity.class));
        AppRun.until(() -> AppRun.find(home.getWindow().getDecorView(), home.getString(R.string.token_invalid_title)) != null, 5000);
        AppRun.find(home.getWindow().getDecorView(), home.getString(R.string.yes)).performClick();
        AppRun.nextScreen(LoginActivity.class);
        assertNull(ToolbarActivity.getSPUserInfo());
    }

    /**
     * Makes the account in the backend directly and sets its sex: in these tests, 1 lets a login
     * go home and 0 sends it to the profile screen first.
     */
    private Backend.User account(String email, String password, int sex) {
        Backend.User user = backend.account(email, password);
        user.sex = sex;
        return user;
    }

    /** Logs in through the login screen, no user stored; the screen the app goes on to, or null. */
    private Intent logIn(String email, String password) throws Exception {
        // Removes the stored user, so the login screen has to do the whole login and a user from
        // an earlier step cannot remain.
        SPUtil.remove("userinfo");
        LoginActivity login = AppRun.open(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        type(login, R.id.email, email);
        type(login, R.id.password, password);
        AppRun.click(login, R.id.login);
        return AppRun.next(3000);
    }

    /** Home, logged in as this user, on its settings page. */
    private NewHomeActivity home(Backend.User user) throws Exception {
        // The token "token-" plus the user id is written into the backend's user before the same
        // token is stored in the app, so the two agree; the stored id stays 7 from AppRun.user.
        user.token = "token-" + user.user_id;
        AppRun.returningUser(AppRun.user(user.token, user.sex));
        NewHomeActivity home = AppRun.open(new Intent(RuntimeEnvironment.getApplication(), NewHomeActivity.class));
        AppRun.click(home, R.id.tvSetting);
        return home;
    }

    /**
     * Sets the text directly, with no key events or focus change.
     */
    private static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    /**
     * True once the latest dialog is showing and a shown view in its window holds the
     * change_success text; until polls this.
     */
    private static boolean successShown(Activity screen) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing()
                && AppRun.find(dialog.getWindow().getDecorView(), screen.getString(R.string.change_success)) != null;
    }

    /**
     * Depth-first search with children in order; returns the first WebView found, or null if the
     * tree has none.
     */
    private static WebView findWebView(View view) {
        if (view instanceof WebView) return (WebView) view;
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                WebView found = findWebView(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
