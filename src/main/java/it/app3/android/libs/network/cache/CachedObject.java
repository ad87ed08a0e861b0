/*
 * Serializable wrapper that pairs a value with its creation time in milliseconds and a lifetime in
 * seconds.
 */
package it.app3.android.libs.network.cache;

import java.io.Serializable;
import java.util.Date;

public class CachedObject implements Serializable {
	private static final long serialVersionUID = -2052348160993629259L;
	private long timestamp;
	private int maxAge;
	private Serializable object;

	public Object getObject() {
		return object;
	}

	public boolean isValid() {
		if (maxAge == Integer.MAX_VALUE) {
			return true;
		} else {
			long currentTime = new Date().getTime();
			// Multiplying by 1000L avoids int overflow. With timestamp 1,000,000 and maxAge 60,
			// the entry expires at 1,060,000 and is still valid at exactly that time.
			long expireTime = timestamp + (maxAge * 1000L);
			if (currentTime > expireTime) {
				return false;
			} else {
				return true;
			}
		}
	}

	@Override
	public String toString() {
		return "CachedObject [timestamp=" + timestamp + ", maxAge=" + maxAge
				+ ", object=" + object + "]";
	}

}
