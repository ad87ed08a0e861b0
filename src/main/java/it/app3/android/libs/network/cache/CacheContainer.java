/*
 * Holds the network config together with an in-memory cache storage created at construction.
 */
package it.app3.android.libs.network.cache;

import it.app3.android.libs.network.NetworkConfig;

public class CacheContainer {
	private CacheStorage cache;
	private NetworkConfig config;
	public CacheContainer(NetworkConfig config) {
		this.config = config;
		this.cache = new MemoryCache();
	}

}
