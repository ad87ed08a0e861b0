/*
 * Base for calls that keep a JSONObject field for subclasses.
 */
package it.app3.android.libs.network.call;

import it.app3.android.libs.network.AbstractCall;

import org.json.JSONObject;

public abstract class JsonCall extends AbstractCall {

	protected JSONObject json;

}
