/*
 * Stand-in for the Splunk MINT crash-reporting SDK, which no registry here serves.
 * It is a remote service and is not rebuilt: starting a session does nothing.
 */
package com.splunk.mint;

import android.content.Context;

public final class Mint {

    private Mint() {
    }

    public static void initAndStartSession(Context context, String apiKey) {
    }
}
