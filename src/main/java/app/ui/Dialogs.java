/*
 * Builds the app's modal alert and confirm dialogs and joins selected list items into one string.
 * showAlert and showConfirmDialog both use the app name as the title and delegate to
 * showChoiceDialog.
 */
package app.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import it.syreren.android.listinimacchina.ui.R;

public class Dialogs {

	/**
	 * Puts a comma before every checked item except the first one appended: items {"a","b","c"}
	 * with checks {false,true,true} give "b,c". checked must be at least as long as items.
	 */
	public static StringBuilder joinCheckedItems(String[] items, boolean[] checked) {
		StringBuilder joined = new StringBuilder();
		joined.append("");
		for (int i = 0; i < items.length; i++) {
			if ((checked[i]) && (joined.length() > 0)) {
				joined.append(",");
			}
			if (checked[i]) {
				joined.append(items[i]);
			}	
		}
		return joined;
	}
	
	public static void showAlert(Context context, String message, DialogInterface.OnClickListener listener) {		
		showChoiceDialog(context, context.getString(R.string.app_name), message, context.getString(R.string.ok), null, listener);
	}

	public static void showConfirmDialog(Context context, String message, String okText, String cancelText, DialogInterface.OnClickListener listener) {
		showChoiceDialog(context, context.getString(R.string.app_name), message, okText, cancelText, listener);
	}
	
	public static void showChoiceDialog(Context context, String title, String message, String okText, String cancelText, DialogInterface.OnClickListener listener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(title);
		builder.setMessage(message);
		// Back presses and outside taps cannot close it, so the user has to press a button.
		builder.setCancelable(false);
		// The same listener serves both buttons and tells them apart by its which argument, as
		// LogoutClickListener does.
		builder.setPositiveButton(okText, listener);
		// A null cancel text leaves a single OK button, which is how showAlert uses this method.
		if (cancelText != null) {
			builder.setNegativeButton(cancelText, listener);
		}
		builder.create().show();
	}
}
