/*
 * Holds the connection settings for one server and owns the cache manager and a single, lazily
 * created call queue that points back to this config.
 */
package it.app3.android.libs.network;

import it.app3.android.libs.network.cache.CacheManager;
import it.app3.android.libs.store.IStore;

/**
* Configuration of the network layer. All calls get initialised from this
* config when added to a {@link CallQueue}.
* 
*
*/
public class NetworkConfig {

	private String scheme = "http";
	private String host = null;
	private String path = "/";
	private int port = 80;
	private String userAgent = null;
	protected IStore store = null;
	protected CacheManager cacheManager = null;
	protected CallQueue callQueue;
	protected int connectionTimeout = 160000;
	protected int timeout = 15000;

	/**
	 * The cache manager receives this config while the config is still being built; its
	 * constructor only stores the reference.
	 */
	public NetworkConfig() {
		cacheManager = new CacheManager(this);
	}

	public String getPath() {
		return path;
	}

	public void setPort(int port) {
		this.port = port;
	}

	public void setStore(IStore store) {
		this.store = store;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public CacheManager getCacheManager() {
		return cacheManager;
	}

	public void setHost(String host) {
		this.host = host;
	}

	public int getConnectionTimeout() {
		return connectionTimeout;
	}

	public void setScheme(String scheme) {
		this.scheme = scheme;
	}

	/**
	 * Always includes the port, even the default 80, and appends the path right after it, so a
	 * path without a leading slash runs into the port. An unset host appears as the text null.
	 */
	public String buildUrl() {
		return this.getScheme() + "://" + this.getHost() + ":" + this.getPort() + this.getPath();
	}

	public void setUserAgent(String userAgent) {
		this.userAgent = userAgent;
	}

	public String getHost() {
		return host;
	}

	public int getPort() {
		return port;
	}

	/**
	 * Synchronized so that concurrent first calls still share one queue; the back-reference lets
	 * addCall copy this config into each call.
	 */
	public synchronized CallQueue getCallQueue() {
		if (this.callQueue == null) {
			this.callQueue = new CallQueue();
			this.callQueue.networkConfig = this;
		}
		return this.callQueue;
	}

	public String getScheme() {
		return scheme;
	}

	public IStore getStore() {
		return store;
	}

	public String getUserAgent() {
		return userAgent;
	}
}
