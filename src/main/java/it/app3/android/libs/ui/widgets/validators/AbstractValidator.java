/*
 * Base for string checks: a subclass's validate throws ValidatorException for a value it rejects,
 * using the text given earlier to setMessage.
 */
package it.app3.android.libs.ui.widgets.validators;

import android.content.Context;

public abstract class AbstractValidator {

	protected Context context;
	protected String message;

	public AbstractValidator(Context context) {
		super();
		this.context = context;
	}
	
	public void setMessage(String message) {
		this.message = message;
	}
	
	public abstract void validate(String value) throws ValidatorException;
}
