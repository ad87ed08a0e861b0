/*
 * Compares entries with String.compareTo on their values, so ordering is case-sensitive and a null
 * value throws NullPointerException.
 */
package it.syreren.android.listinimacchina.adapter;

import java.util.Comparator;
import java.util.Map;

/**
 * Orders map entries by their value.
 */
class ValueComparator implements Comparator<Map.Entry<String, String>> {

	@Override
	public int compare(Map.Entry<String, String> lhs, Map.Entry<String, String> rhs) {
		return lhs.getValue().compareTo(rhs.getValue());
	}
}
