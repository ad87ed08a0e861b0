package it.app3.android.libs.network.call;

import it.app3.android.libs.network.AbstractCall;

public abstract class ListenerCall extends AbstractCall {

	/**
	 * Listener to be notified about call progress.
	 * 
	 */
	public interface Callback {

	}

	/**
	 * Null until setListener is called, so code that uses it must allow for no listener.
	 */
	protected Callback callback = null;
	protected long startTime = 0;

	/**
	 * Set the calls listener.
	 * 
	 * @param listener
	 *            listener to be notified about call progress
	 */
	public void setListener(Callback listener) {
		callback = listener;
	}
}
