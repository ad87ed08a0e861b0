/*
 * Marker type for cache storage back ends; it declares no methods.
 */
package it.app3.android.libs.network.cache;

public interface CacheStorage {

}
