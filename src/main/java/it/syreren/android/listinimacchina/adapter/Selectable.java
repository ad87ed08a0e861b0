/*
 * Empty marker interface; in these files only VisitDto implements it.
 */
package it.syreren.android.listinimacchina.adapter;

public interface Selectable {

}
