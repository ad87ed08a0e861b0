/*
 * Checks that LifecycleReportFragment.attachToActivity forwards a plain Activity's callbacks into
 * its LifecycleRegistry. Robolectric drives the activity through resume, pause, stop and destroy,
 * and the registry state is read after each step.
 */
package android.arch.lifecycle;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LifecycleReportFragmentTest {

    /** A plain activity, not a SupportActivity: nothing but attachToActivity reports its events. */
    public static class RegistryActivity extends Activity implements LifecycleRegistryOwner {
        private final LifecycleRegistry registry = new LifecycleRegistry(this);

        @Override
        public LifecycleRegistry getLifecycle() {
            return registry;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            LifecycleReportFragment.attachToActivity(this);
        }
    }

    @Test
    public void activityEventsReachTheRegistry() {
        // setup() runs create, start and resume, so the registry must already report RESUMED.
        ActivityController<RegistryActivity> controller = Robolectric.buildActivity(RegistryActivity.class).setup();
        Lifecycle lifecycle = controller.get().getLifecycle();
        assertEquals(Lifecycle.State.RESUMED, lifecycle.getCurrentState());
        // Each later step moves the state back one level: pause gives STARTED, stop gives CREATED
        // and destroy gives DESTROYED.
        controller.pause();
        assertEquals(Lifecycle.State.STARTED, lifecycle.getCurrentState());
        controller.stop();
        assertEquals(Lifecycle.State.CREATED, lifecycle.getCurrentState());
        controller.destroy();
        assertEquals(Lifecycle.State.DESTROYED, lifecycle.getCurrentState());
    }
}
