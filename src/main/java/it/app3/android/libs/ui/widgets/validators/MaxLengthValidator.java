/*
 * Rejects a non-empty string longer than maxLength; null strings, empty strings and strings
 * exactly maxLength long pass.
 */
package it.app3.android.libs.ui.widgets.validators;

public class MaxLengthValidator extends AbstractValidator 
{
	protected int maxLength;
	
	public int getMaxLength() {
		return maxLength;
	}

	@Override
	public void validate(String value) throws ValidatorException {
		
		
		if (value!=null && !value.equals("") && value != null && value.length() > maxLength)
		{
			// With maxLength 10, an 11-character value throws with message formatted using 10.
			String error = String.format(message, maxLength);
			throw new ValidatorException(error);
		}
	}
	
	protected MaxLengthValidator()
	{
		super(null);
	}

}
