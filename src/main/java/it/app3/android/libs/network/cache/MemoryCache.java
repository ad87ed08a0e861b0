/*
 * In-memory cache storage that keeps bitmaps and observables in separate string-keyed maps, with a
 * key prefix that starts empty.
 */
package it.app3.android.libs.network.cache;

import android.graphics.Bitmap;

import java.util.HashMap;
import java.util.Map;
import java.util.Observable;

public class MemoryCache implements CacheStorage {

	private final Map<String, Bitmap> bitmaps = new HashMap<String, Bitmap>();
	private final Map<String, Observable> observables = new HashMap<String, Observable>();
	private String prefix = "";
}
