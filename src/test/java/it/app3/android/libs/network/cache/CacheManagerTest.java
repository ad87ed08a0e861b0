/*
 * Tests CacheManager and FileStore under Robolectric against the app's cache and files
 * directories. write() puts serialised objects on disk and cached() builds CachedObject entries.
 * Each test then reads them back through a NetworkConfig that uses a FileStore.
 */
package it.app3.android.libs.network.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import it.app3.android.libs.network.NetworkConfig;
import it.app3.android.libs.store.FileStore;
import it.app3.android.libs.store.IStore;

@RunWith(RobolectricTestRunner.class)
public class CacheManagerTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /** Nothing in the app writes the cache, so the test writes the file as a serialised object. */
    private File write(File dir, String key, Serializable value) throws Exception {
        File file = new File(dir, key);
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            out.writeObject(value);
        }
        return file;
    }

    /**
     * Sets the fields by name through reflection, so renaming object, timestamp or maxAge in
     * CachedObject breaks this helper with NoSuchFieldException.
     */
    private static CachedObject cached(Serializable object, long timestamp, int maxAge) throws Exception {
        CachedObject co = new CachedObject();
        for (Object[] f : new Object[][] { { "object", object }, { "timestamp", timestamp }, { "maxAge", maxAge } }) {
            Field field = CachedObject.class.getDeclaredField((String) f[0]);
            field.setAccessible(true);
            field.set(co, f[1]);
        }
        return co;
    }

    @Test
    public void readsFreshEntriesThroughTheFileStore() throws Exception {
        NetworkConfig config = new NetworkConfig();
        config.setStore(new FileStore(context));
        // A timestamp of now with maxAge 60 counts as fresh, so the stored object comes back.
        write(context.getCacheDir(), "prices", cached("listino 2024", System.currentTimeMillis(), 60));
        assertEquals("listino 2024", config.getCacheManager().getCachedObject("prices"));
        // Each store type has its own directory.
        write(context.getFilesDir(), "user", "mrossi");
        assertEquals("mrossi", config.getStore().load("user", IStore.StoreType.Persistent));
        // The Cache type reads the cache directory, where no user file was written, so it returns
        // null.
        assertNull(config.getStore().load("user", IStore.StoreType.Cache));
    }

    @Test
    public void expiredOrForeignEntriesAreMisses() throws Exception {
        NetworkConfig config = new NetworkConfig();
        config.setStore(new FileStore(context));
        // Stamped 120000 ms in the past with maxAge 60, this entry is expired: reading it returns
        // null and deletes its file.
        File old = write(context.getCacheDir(), "old", cached("stale", System.currentTimeMillis() - 120000, 60));
        assertNull(config.getCacheManager().getCachedObject("old"));
        assertFalse("expired entry deleted", old.exists());
        // A file holding a plain String rather than a CachedObject gives null, and so does a key
        // with no file at all.
        write(context.getCacheDir(), "plain", "not a cache entry");
        assertNull(config.getCacheManager().getCachedObject("plain"));
        assertNull(config.getCacheManager().getCachedObject("missing"));
    }
}
