/*
 * Rejects a non-empty string whose length differs from expectedLength; null and empty strings
 * pass.
 */
package it.app3.android.libs.ui.widgets.validators;

public class ExactLengthValidator extends AbstractValidator 
{
	protected int expectedLength;
	
	public int getExpectedLength() {
		return expectedLength;
	}

	@Override
	public void validate(String value) throws ValidatorException {
		if (value!=null && value.length() > 0 && value != null && value.length() != expectedLength)
		{
			// message is a format pattern that takes expectedLength, so it must be set before a
			// wrong-length value arrives.
			String error = String.format(message, expectedLength);
			throw new ValidatorException(error);
		}

	}
	
	protected ExactLengthValidator()
	{
		super(null);
	}

}
