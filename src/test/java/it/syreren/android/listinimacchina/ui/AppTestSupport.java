package it.syreren.android.listinimacchina.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.function.BooleanSupplier;

import it.syreren.android.listinimacchina.application.ListiniMacchinaApplication;
import stubserver.CompanyServer;

/** Shared steps of the tests: the replacement server, a clean app state, waiting, pictures. */
final class AppTestSupport {

    private AppTestSupport() {
    }

    static CompanyServer server() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        return CompanyServer.ensureStarted();
    }

    /** Forgets the application's static caches and database, as a fresh install would have, and starts it again. */
    static void resetApplication() throws Exception {
        for (Field field : ListiniMacchinaApplication.class.getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())
                    && !field.getType().isPrimitive() && !field.getName().equals("appContext")
                    && !field.getName().equals("language")) {
                field.setAccessible(true);
                field.set(null, null);
            }
        }
        ((ListiniMacchinaApplication) RuntimeEnvironment.getApplication()).onCreate();
    }

    /** Opens the login screen, types the credentials and taps login, as a user would. */
    static LoginActivity typeLogin(String username, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().visible().get();
        ((EditText) login.findViewById(R.id.login_username_edittext)).setText(username);
        ((EditText) login.findViewById(R.id.login_password_edittext)).setText(password);
        login.findViewById(R.id.login_button).performClick();
        return login;
    }

    /** A first login through the screens, up to the preferences wizard it opens. */
    static PreferencesActivity firstLogin(String username, String password) throws Exception {
        server();
        LoginActivity login = typeLogin(username, password);
        waitUntil("the preferences wizard", () -> shadowOf(login).peekNextStartedActivity() != null);
        return next(login, PreferencesActivity.class);
    }

    /** Runs the main looper until the condition holds (background calls post to it), or fails. */
    static void waitUntil(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("Timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the activity that the given one asked for last, as the system would. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("Expected " + type.getSimpleName() + " to start, got " + intent);
        }
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        return controller.setup().visible().get();
    }

    /** Writes a picture of the activity's window to target/screens/NAME.png. */
    static void picture(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        int width = root.getWidth() > 0 ? root.getWidth() : 480;
        int height = root.getHeight() > 0 ? root.getHeight() : 800;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
