package com.renbeNia.ecomcommD;

import java.util.IdentityHashMap;

/**
 * A map whose keys match by identity, such as char arrays or definitions.
 */
public class ParseObserver {
	
	/**
	 * Two distinct arrays with equal contents are two separate keys, because only the same object
	 * matches.
	 */
	private IdentityHashMap map = new IdentityHashMap();
	
	public Object get(Object key) {
		return map.get(key);
	}
	
	/**
	 * Returns the previous value, or null when there was none.
	 */
	public Object put(Object key, Object value) {
		return map.put(key, value);
	}
	
}
