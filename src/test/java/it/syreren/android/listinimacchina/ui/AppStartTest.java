/*
 * Robolectric tests of app start-up on the main looper's virtual clock. Each test calls
 * AppTestSupport.server() and resetApplication(), builds SplashActivity and advances the looper.
 * It then checks that LoginActivity follows, with validated username and password fields and a
 * visible login button.
 */
package it.syreren.android.listinimacchina.ui;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

import it.app3.android.libs.ui.widgets.ValidatedEditText;

/** The start: the launcher's splash, then after two seconds the login screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

    @Test
    public void splashLeadsToLoginScreen() throws Exception {
        AppTestSupport.server();
        AppTestSupport.resetApplication();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().visible().get();
        AppTestSupport.picture(splash, "01-splash");

        // After 1500 ms no activity has been started, so the splash must not hand over early.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertTrue(shadowOf(splash).peekNextStartedActivity() == null);
        // Another 600 ms brings the total to 2100, just past the two-second delay, so the login
        // screen must now have been started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));

        LoginActivity login = AppTestSupport.next(splash, LoginActivity.class);
        assertTrue(login.findViewById(R.id.login_username_edittext) instanceof ValidatedEditText);
        assertTrue(login.findViewById(R.id.login_password_edittext) instanceof ValidatedEditText);
        View button = login.findViewById(R.id.login_button);
        assertNotNull(button);
        assertTrue(button.isShown());
        AppTestSupport.picture(login, "02-login");
    }

    @Test
    public void splashPausedAndResumedStillLeadsToLoginScreen() throws Exception {
        AppTestSupport.server();
        AppTestSupport.resetApplication();
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        // a dialog or system panel briefly covers the splash: paused and resumed, not stopped
        controller.pause().resume();
        // At 2100 ms after setup, past the two-second delay, the pending start must still happen
        // despite the pause and resume.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        AppTestSupport.next(controller.get(), LoginActivity.class);
    }
}
