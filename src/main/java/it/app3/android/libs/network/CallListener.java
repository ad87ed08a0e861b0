package it.app3.android.libs.network;

public interface CallListener {

	void onCallStart(AbstractCall call);

	/**
	 * Implementers must still provide this deprecated overload as well as the single-argument
	 * onCallStart.
	 */
	@Deprecated
	void onCallStart(AbstractCall call, boolean cached);

	void onCallSuccess(AbstractCall call);

	void onCallFailure(AbstractCall call);
	void onCallCancel(AbstractCall call);
	void onCallRetry(AbstractCall call);
	void onCallTimeout(AbstractCall call);
	void onCallProgress(AbstractCall call);
	void onCallComplete(AbstractCall call);
	void onCallError(AbstractCall call);

}
