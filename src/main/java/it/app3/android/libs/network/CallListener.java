/*
 * Callbacks a call reports to during its life: its start, a success or failure, several specific
 * error outcomes, and then a finish carrying the overall result.
 */
package it.app3.android.libs.network;

public interface CallListener {

	void onCallServerError(AbstractCall call);

	/**
	 * Called after onCallSuccess or onCallFailure, with the outcome.
	 */
	void onCallFinish(AbstractCall call, boolean success);

	void onCallUnauthorized(AbstractCall call);

	void onCallSuccess(AbstractCall call);
	void onCallInternalError(AbstractCall call);
	void onCallFailure(AbstractCall call);
	void onCallNotFound(AbstractCall call);
	void onCallMethodNotAllowed(AbstractCall call);
	void onCallStart(AbstractCall call);
	void onCallOutOfMemory(AbstractCall call);

}
