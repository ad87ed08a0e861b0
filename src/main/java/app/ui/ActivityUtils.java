/*
 * Static helpers shared by activities: recording a price-list opening, setting subtitles and the
 * user footer, building the message handed back to a call listener, reading a file into bytes, and
 * moving to login. Several of them rely on ListiniMacchinaApplication's static state, such as the
 * logged-in user, the repository and the access list.
 */
package app.ui;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import app.network.calls.LoggingCallListener;
import it.app3.android.libs.network.AbstractCall;
import it.syreren.android.listinimacchina.application.ListiniMacchinaApplication;
import it.syreren.android.listinimacchina.models.PriceListAccess;
import it.syreren.android.listinimacchina.ui.LoginActivity;
import it.syreren.android.listinimacchina.ui.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Date;

public class ActivityUtils {

    /**
     * Salva l'accesso all'apertura di un listino nel modello locale.
     */
    public static void recordPriceListAccess(int machineId) {
        // The access is appended before saving, so the repository receives the whole list with the
        // new access in it.
        ListiniMacchinaApplication.getPriceListAccesses().add(new PriceListAccess(-1, machineId, false, new Date()));
        ListiniMacchinaApplication.getRepository().savePriceListAccesses(ListiniMacchinaApplication.getPriceListAccesses());
    }


    /**
     * Imposta un sottotitolo sulla action bar di un'activity e aggiorna il padding della vista.
     *
     * @param rootview Vista principale
     * @param actionBar Barra dell'activity su cui visualizzare il messaggio
     * @param message Messaggio da visualizzare
     */
    public static void applySubtitle(View rootview, ActionBar actionBar, String message) {
        actionBar.setSubtitle(message);
        // With a null root view only the subtitle changes; otherwise a right padding of 20 pixels
        // is set.
        if (rootview != null)
            rootview.setPadding(0, 0, 20, 0);
    }


    public static void callWithServerMessage(AbstractCall call, LoggingCallListener callListener, String messageHeader, String serverMessage) {
        String message;

        // Null becomes empty so the later checks need no null test, and text of 1000 or more
        // characters keeps only its first 1000.
        if (serverMessage == null || serverMessage.isEmpty()) {
            serverMessage = "";
        } else if (serverMessage.length() >= 1000) {
            serverMessage = serverMessage.substring(0, 1000);
        }

        // A server-unavailable error replaces everything with the localized string. Otherwise
        // header "Errore" and server text "timeout" give "Errore\ntimeout", a missing header gives
        // "timeout", and empty server text leaves the header or an empty string.
        if (isServerUnavailableError(serverMessage)) {
            message = ListiniMacchinaApplication.getContext().getString(R.string.message_server_not_available);
        } else if (!serverMessage.isEmpty()) {
            if (messageHeader != null && !messageHeader.isEmpty()) {
                messageHeader = messageHeader.concat("\n").concat(serverMessage);
            } else {
                messageHeader = serverMessage;
            }
            message = messageHeader;
        } else if (messageHeader != null && !messageHeader.isEmpty()) {
            message = messageHeader;
        } else {
            message = "";
        }

        call.post(new ThreadedCallbackRunnable(callListener, call, message));
    }


    public static boolean isServerUnavailableError(String message) {
        // Plain substring search for either of two codes anywhere in the text; the message must
        // not be null.
        return message.indexOf("ORA-12514") > -1 || message.indexOf("ORA-12541") > -1;
    }


    /**
     * Legge l'intero contenuto di un file in formato binario.
     *
     * @param file File da leggere
     * @return vettore di bytes con il contenuto del file
     */
    public static byte[] readFileBytes(File file) {
        // The buffer is sized from file.length() cast to int and filled by one read call. If
        // opening or reading fails, the trace is printed and that same buffer is still returned.
        byte[] bytes = new byte[(int) file.length()];

        FileInputStream fis = null;

        try {
            fis = new FileInputStream(file);
            if (fis.read(bytes) == -1) {
                throw new IOException("EOF reached while trying to read the whole file");
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (fis != null)
                    fis.close();
            } catch (IOException ex) {
            }
        }
        return bytes;
    }


    public static void confirmLogout(Activity activity) {
        // The logout itself is left to LogoutClickListener, which is attached to the confirmation
        // dialog.
        Dialogs.showConfirmDialog(activity, activity.getString(R.string.confirm_logout), activity.getString(R.string.ok), activity.getString(R.string.cancel),
                new LogoutClickListener(activity));
    }


    public static void setFooterVersion(Activity activity) {
        TextView versionView;
        PackageInfo pInfo;
        String version;
        String footer;

        // The layout must contain user_company_textview, and a user must be logged in, since the
        // user's name and firm name fill the footer format.
        versionView = (TextView) activity.findViewById(R.id.user_company_textview);

        try {
            pInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
            version = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // If the package lookup fails, the footer ends with " -  v. " and no version.
            version = "";
        }

        footer = String.format(activity.getString(R.string.footer), ListiniMacchinaApplication.getLoggedUser().getName(), ListiniMacchinaApplication.getLoggedUser().getFirmName());
        footer += " -  v. ".concat(version);

        versionView.setText(footer);
    }


    static void logoutToLogin(Activity activity) {
        Intent intent;

        // loadAll runs before navigation, and the caller is finished so the login screen takes its
        // place.
        ListiniMacchinaApplication.loadAll();

        intent = new Intent(activity, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
        activity.finish();
    }


    static void openLoginScreen(Activity activity) {
        Intent intent;

        intent = new Intent(activity, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The login screen opens in a new task with the existing task cleared, and the caller is
        // finished.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        activity.startActivity(intent);
        activity.finish();
    }


    public static void showMessageOnUi(Activity activity, String message, boolean changePassword) {
        Runnable runnable;

        if (changePassword) {
            ListiniMacchinaApplication.loadAll();
        }

        runnable = new MessageDialogRunnable(message, activity);

        // Running the dialog through runOnUiThread lets this method be called from a network
        // callback thread, while loadAll for changePassword runs on the calling thread.
        activity.runOnUiThread(runnable);
    }

}
