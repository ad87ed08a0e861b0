/*
 * Reads cached values from the cache area of the configured store, unwrapping timed entries and
 * deleting the ones that have expired.
 */
package it.app3.android.libs.network.cache;

import android.util.Log;

import it.app3.android.libs.network.NetworkConfig;
import it.app3.android.libs.store.IStore;

public class CacheManager {

	public enum CacheMode {
		None, Session, Http, NetworkThenLocal, LocalThenNetwork, Local
	}

	private NetworkConfig config;
	private CacheContainer container;
	private int defaultMaxAge;

	public CacheManager(NetworkConfig config) {
		this.config = config;
		this.container = new CacheContainer(config);
		// 86400, one day counted in seconds, which is the unit CachedObject.isValid applies to
		// maxAge.
		this.defaultMaxAge = 60 * 60 * 24;
	}

	/**
	 * Get a cached object.
	 * 
	 * @param key
	 *            key for cached object
	 * @return cached object or null if key does not exist
	 */
	public Object getCachedObject(String key) {
		Log.d("CacheManager", "get object for key " + key);
		// Throws NullPointerException when no store was set on the config.
		IStore store = config.getStore();
		Object result = store.load(key, IStore.StoreType.Cache);
		// Only instances of exactly CachedObject are unwrapped; any other stored value, subclasses
		// included, yields null and is left in place.
		if (result != null && result.getClass() == CachedObject.class) {
			CachedObject cachedObject = (CachedObject) result;
			if (!cachedObject.isValid()) {
				Log.d("CacheManager", "invalid object found for key " + key
						+ ", removing existing object");
				store.delete(key, IStore.StoreType.Cache);
				return null;
			} else {
				Log.d("CacheManager", "found object " + cachedObject.toString());
				return cachedObject.getObject();
			}
		} else {
			return null;
		}
	}

}
