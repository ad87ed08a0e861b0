/*
 * Stores objects as files named by their key, in a directory picked by store type, using Java
 * serialization. Loading reads the whole file and deserializes it; a missing file, or any read or
 * class error, yields null after logging.
 */
package it.app3.android.libs.store;

import android.content.Context;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectInputStream;

public class FileStore implements IStore {
	private Context context;
	private static final String TAG = "b";

	public FileStore(Context context) {
		this.context = context;
	}

	/**
	 * Returns null when the stream names a class that cannot be found; I/O errors propagate to
	 * load.
	 */
	private Object deserialize(byte[] bytes) throws IOException {
		ByteArrayInputStream bis = new ByteArrayInputStream(bytes);
		ObjectInput in = new ObjectInputStream(bis);
		Object result = null;
		try {
			result = in.readObject();
		} catch (ClassNotFoundException e) {
			Log.d(TAG, e.getMessage());
		}
		bis.close();
		in.close();
		return result;
	}

	protected File getDirectory(StoreType type) {
		File file = null;
		switch (type) {
		case Persistent:
			file = context.getFilesDir();
			break;
		case PersistentExternal:
			file = context.getExternalFilesDir(null);
			// Fall back to internal storage when external storage is unavailable
			if (file == null) {
				file = context.getFilesDir();
			}
			break;
		case Cache:
			file = context.getCacheDir();
			break;
		}
		return file;
	}

	@Override
	public Object load(String key, StoreType type) {
		Object result = null;
		// The key is used directly as a file name relative to the directory for the type.
		File file = new File(getDirectory(type), key);
		Log.d(TAG, "loadObject file: " + file.getAbsolutePath());
		if (file.exists() == false) {
			return null;
		} else {
			try {
				byte[] bytes = new byte[(int) file.length()];
				FileInputStream fis = new FileInputStream(file);
				fis.read(bytes);
				fis.close();
				result = deserialize(bytes);
			} catch (FileNotFoundException e) {
				Log.d(TAG, e.getMessage());
			} catch (IOException e) {
				Log.d(TAG, e.getMessage());
			}
			// result is still null here if reading or deserializing failed.
			return result;
		}
	}

	@Override
	public void delete(String key, StoreType type) {
		File file = new File(getDirectory(type), key);
		// The boolean result is ignored, so deleting a missing key does nothing and reports
		// nothing.
		file.delete();
	}

}
