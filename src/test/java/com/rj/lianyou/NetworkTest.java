package com.rj.lianyou;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.rj.lianyou.base.ToolbarActivity;
import com.rj.lianyou.ui.login.LoginActivity;
import com.rj.lianyou.ui.regist.RegistActivity;
import com.rj.lianyou.ui2.activity.NewHomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The network layer under the account screens: envelopes, errors, the token, an expired session. */
@RunWith(RobolectricTestRunner.class)
public class NetworkTest {
    private final MockWebServer server = new MockWebServer();
    private String loginReply = "{\"code\":0,\"msg\":\"ok\",\"data\":{\"user_id\":7,\"token\":\"t9\",\"sex\":1}}";
    private String otherReply = "{\"code\":0,\"msg\":\"ok\"}";

    @Before
    public void setUp() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().setBody(request.getRequestLine().contains("/app/Login/login ") ? loginReply : otherReply);
            }
        });
        server.start();
        // the app's fixed host is reached through this machine only
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private LoginActivity logIn(String email, String password) throws Exception {
        AppRun.returningUser(null);
        LoginActivity login = AppRun.open(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        ((EditText) login.findViewById(R.id.email)).setText(email);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        AppRun.click(login, R.id.login);
        return login;
    }

    @Test
    public void loginStoresTheUserWhoseTokenGoesOnEveryRequest() throws Exception {
        otherReply = "{\"code\":0,\"msg\":\"ok\",\"data\":[]}";
        logIn("ann@example.com", "secret");
        AppRun.open(AppRun.nextScreen(NewHomeActivity.class));
        RecordedRequest login = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("POST http://203.0.113.10/app/Login/login HTTP/1.1", login.getRequestLine());
        assertTrue(login.getBody().readUtf8().contains("ann%40example.com"));
        assertNull(login.getHeader("token"));
        assertEquals("t9", ToolbarActivity.getSPUserInfo().getToken());
        answered(2);
        RecordedRequest next = server.takeRequest(1, TimeUnit.SECONDS);
        assertNotNull("home asked the server nothing", next);
        assertEquals("t9", next.getHeader("token"));
    }

    @Test
    public void aRefusedLoginShowsTheServersMessage() throws Exception {
        loginReply = "{\"code\":1,\"msg\":\"Wrong password\"}";
        LoginActivity login = logIn("ann@example.com", "wrong");
        answered(1);
        assertNull(AppRun.next(100));
        assertEquals("Wrong password", ShadowToast.getTextOfLatestToast());
        assertNull(ToolbarActivity.getSPUserInfo());
        assertTrue(!login.isFinishing());
    }

    @Test
    public void aSuccessWithoutDataStillGoesOn() throws Exception {
        AppRun.returningUser(null);
        RegistActivity regist = AppRun.open(new Intent(RuntimeEnvironment.getApplication(), RegistActivity.class));
        ((EditText) regist.findViewById(R.id.email)).setText("ann@example.com");
        AppRun.click(regist, R.id.get_security);
        answered(1);
        assertTrue(server.takeRequest(1, TimeUnit.SECONDS).getRequestLine().contains("/app/Login/sendCode "));
        // the 60 s countdown runs once the code is sent
        assertTrue(((TextView) regist.findViewById(R.id.get_security)).getText().toString().matches("\\d+s"));
    }

    @Test
    public void anExpiredTokenLeadsBackToLogin() throws Exception {
        otherReply = "{\"code\":401,\"msg\":\"expired\"}";
        AppRun.returningUser(AppRun.user("old", 1));
        NewHomeActivity home = AppRun.open(new Intent(RuntimeEnvironment.getApplication(), NewHomeActivity.class));
        answered(1);
        View yes = AppRun.find(home.getWindow().getDecorView(), home.getString(R.string.yes));
        assertNotNull(AppRun.find(home.getWindow().getDecorView(), home.getString(R.string.token_invalid_title)));
        yes.performClick();
        AppRun.nextScreen(LoginActivity.class);
        assertNull(ToolbarActivity.getSPUserInfo());
    }

    /** The app runs until the server has had this many requests and their answers have come back. */
    private void answered(int requests) throws InterruptedException {
        for (int i = 0; i < 200 && server.getRequestCount() < requests; i++) AppRun.idle(50);
        AppRun.next(500);
    }
}
