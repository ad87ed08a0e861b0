/*
 * Rejects null and empty strings with the message set through setMessage; a string of only spaces
 * passes.
 */
package it.app3.android.libs.ui.widgets.validators;

import android.content.Context;

public class RequiredValidator extends AbstractValidator {

	public RequiredValidator(Context context) {
		super(context);
	}

	@Override
	public void validate(String value) throws ValidatorException 
	{
		if (value ==null || value.equals(""))
			throw new ValidatorException(message);
	}

}
