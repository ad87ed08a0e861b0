/*
 * Disables every descendant of a view group, depth first, while leaving the given root enabled; a
 * plain view or an empty group is left as it is.
 */
package app.ui;

import android.view.View;
import android.view.ViewGroup;

public class ViewUtils {
	public static void disableTree(View view) {
		if(view instanceof ViewGroup) {
			ViewGroup vg = (ViewGroup) view;
			if(vg.getChildCount() > 0) {
				disableRecursive(view);
			}
		}
	}
	
	private static void disableRecursive(View view) {
		if(view instanceof ViewGroup) {
			ViewGroup vg = (ViewGroup) view;
            int count = vg.getChildCount();
            if(count > 0) {
                for(int i = 0; i < count; i++) {
                    // Each child is disabled before its own children are visited.
                    vg.getChildAt(i).setEnabled(false);
                    disableRecursive(vg.getChildAt(i));
                }
            }
		}
	}
}
