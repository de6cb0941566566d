/*
 * Drives the app's first launch from the manifest's launcher intent: the splash hands over to the
 * start screen, the terms and privacy links open the guide screen as pages "1" and "2", and entry
 * is refused until the agreement box is checked. A second case stores a returning user first and
 * checks that the splash goes through login straight to home. Each AppRun.nextScreen call must
 * follow the tap that starts that screen, since it reads the next started intent.
 */
package com.rj.lianyou;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;

import com.rj.lianyou.base.ToolbarActivity;
import com.rj.lianyou.ui.SplashActivity;
import com.rj.lianyou.ui.healthGuide.HealthGuideActivity;
import com.rj.lianyou.ui.login.LoginActivity;
import com.rj.lianyou.ui2.activity.NewHomeActivity;
import com.rj.lianyou.ui3.activity.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Job 1: the start, from the launcher activity. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void firstRunAgreesToTheTermsThenLogsIn() throws Exception {
        // Asking the package manager, rather than naming a class, tests whichever activity the
        // manifest marks as launcher.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.rj.lianyou");
        Activity splash = AppRun.open(launch);
        assertTrue(splash instanceof SplashActivity);
        StartActivity start = AppRun.open(AppRun.nextScreen(StartActivity.class));
        assertTrue(splash.isFinishing());

        // the terms open as guide pages 1 and 2
        AppRun.click(start, R.id.ser_pro);
        Intent terms = AppRun.nextScreen(HealthGuideActivity.class);
        assertEquals("1", terms.getStringExtra("message"));
        // the page named by the extra: its title is set up before the page is asked for
        Activity guide = AppRun.open(terms);
        assertNotNull(AppRun.find(guide.getWindow().getDecorView(), guide.getString(R.string.ser_pro)));
        AppRun.click(start, R.id.yinsi_pro);
        assertEquals("2", AppRun.nextScreen(HealthGuideActivity.class).getStringExtra("message"));

        // not agreed: a hint, and no way in
        AppRun.click(start, R.id.tvIn);
        assertEquals(start.getString(R.string.hint_login), ShadowToast.getTextOfLatestToast());
        // A null from AppRun.next(100) means no screen was started in that wait, so the refused
        // tap led nowhere.
        assertNull(AppRun.next(100));

        AppRun.click(start, R.id.textviewyes);
        assertTrue(((CheckBox) start.findViewById(R.id.checkbox_true)).isChecked());
        AppRun.click(start, R.id.tvIn);
        AppRun.open(AppRun.nextScreen(LoginActivity.class));
        // Once in, the first-run flag reads false, so a later start no longer counts as first.
        assertFalse(ToolbarActivity.isFrist());
    }

    @Test
    public void storedUserGoesStraightHome() throws Exception {
        AppRun.returningUser(AppRun.user("t1", 1));
        AppRun.open(new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class));
        LoginActivity login = AppRun.open(AppRun.nextScreen(LoginActivity.class));
        AppRun.nextScreen(NewHomeActivity.class);
        assertTrue(login.isFinishing());
    }
}
