/*
 * Marker interface that adds nothing to the library's CallListener; LoggingCallListener implements
 * it.
 */
package app.network.calls;

import it.app3.android.libs.network.CallListener;

public interface NetworkCallListener extends CallListener{
}
