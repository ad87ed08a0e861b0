/*
 * Declares an empty package-private class with no fields or methods.
 */
package it.syreren.android.listinimacchina.adapter;

class EmptyPreferenceHolder {

}
