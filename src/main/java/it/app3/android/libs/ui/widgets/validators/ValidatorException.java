package it.app3.android.libs.ui.widgets.validators;

/**
 * Thrown by a validator when the value is not valid; the message is the error to show.
 */
public class ValidatorException extends Exception {

	private static final long serialVersionUID = 1L;

	public ValidatorException(String message) {
		super(message);
	}
}
