package it.app3.android.libs.store;

public interface IStore {

	/**
	 * In FileStore each type maps to its own directory, so the same key is separate for each type.
	 */
	public enum StoreType {
		Persistent, PersistentExternal, Cache
	}

	/**
	 * Retrieve an object from this store
	 * 
	 * @param key
	 *            object key
	 * @return object
	 */
	Object load(String key, StoreType type);

	/**
	 * Delete an object from store
	 * 
	 * @param key
	 *            object key
	 */
	void delete(String key, StoreType type);

}
