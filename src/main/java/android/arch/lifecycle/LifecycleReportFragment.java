/*
 * Headless fragment that relays its host activity's lifecycle to that activity's
 * LifecycleRegistry, and on create, start and resume first notifies an optional
 * LifecycleCallbacks. attachToActivity adds at most one instance per activity, found by its tag.
 * The framework then drives the on* methods alongside the activity. Each of them calls super, then
 * the callbacks where there are any, then dispatchEvent.
 */
package android.arch.lifecycle;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;

/**
 * A fragment callbacks on activity lifecycle events
 */
public class LifecycleReportFragment extends Fragment {
	private LifecycleCallbacks callbacks;

	/**
	 * Attaches this fragment to the given activity
	 * @param activity
	 */
	public static void attachToActivity(Activity activity) {
		FragmentManager fragmentManager = activity.getFragmentManager();
		// The tag lookup keeps a second call from adding a second reporter, which would make every
		// event reach the registry twice.
		if (fragmentManager.findFragmentByTag("android.arch.lifecycle.LifecycleDispatcher.report_fragment_tag") == null) {
			fragmentManager.beginTransaction().add(new LifecycleReportFragment(), "android.arch.lifecycle.LifecycleDispatcher.report_fragment_tag").commit();
			// Runs the add now rather than later, so the fragment is attached and findable by tag
			// before this returns.
			fragmentManager.executePendingTransactions();
		}
	}
	
	private void dispatchEvent(Lifecycle.Event event) {
		Activity activity = getActivity();
		
		// A LifecycleRegistryOwner is served first. Another LifecycleOwner is served only when its
		// lifecycle is a LifecycleRegistry. Any other activity, or a null one after detach, gets
		// no event, since instanceof is false for null.
		if (!(activity instanceof LifecycleRegistryOwner)) {
			if (activity instanceof LifecycleOwner) {
				Lifecycle lifecycle = ((LifecycleOwner) activity).getLifecycle();
				if (lifecycle instanceof LifecycleRegistry) {
					((LifecycleRegistry) lifecycle).handleLifecycleEvent(event);
				}
			}
		} else {
			((LifecycleRegistryOwner) activity).getLifecycle().handleLifecycleEvent(event);
		}
	}

	private void callOnCreate(LifecycleCallbacks callbacks) {
		if (callbacks != null) {
			callbacks.onCreate();
		}
	}
	private void callOnResume(LifecycleCallbacks callbacks) {
		if (callbacks != null) {
			callbacks.onResume();
		}
	}

	private void callOnStart(LifecycleCallbacks callbacks) {
		if (callbacks != null) {
			callbacks.onStart();
		}
	}

	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// On create, start and resume the callbacks run before the registry sees the event; pause,
		// stop and destroy reach only the registry.
		callOnCreate(callbacks);
		dispatchEvent(Lifecycle.Event.ON_CREATE);
	}

	public void onDestroy() {
		super.onDestroy();
		dispatchEvent(Lifecycle.Event.ON_DESTROY);
		// The callbacks are released only after the destroy event has been dispatched.
		callbacks = null;
	}

	public void onPause() {
		super.onPause();
		dispatchEvent(Lifecycle.Event.ON_PAUSE);
	}

	public void onResume() {
		super.onResume();
		callOnResume(callbacks);
		dispatchEvent(Lifecycle.Event.ON_RESUME);
	}
	
	public void onStart() {
		super.onStart();
		callOnStart(callbacks);
		dispatchEvent(Lifecycle.Event.ON_START);
	}

	public void onStop() {
		super.onStop();
		dispatchEvent(Lifecycle.Event.ON_STOP);
	}
	
	/**
	 * Activity life cycle callbacks interface
	 *
	 */
	interface LifecycleCallbacks {
		
		/**
		 * Activity {@link Activity#onCreate} callback
		 */
		void onCreate();
		
		/**
		 * Activity {@link Activity#onResume} callback
		 */
		void onResume();
		
		/**
		 * Activity {@link Activity#onStart} callback
		 */
		void onStart();
	}
}
