/*
 * Text field that checks its text against a list of validators, collects every failure message and
 * shows the first one as the field's error. Validation runs when focus leaves the field or when
 * validate is called. Adding a length validator also limits how much text can be typed.
 */
package it.app3.android.libs.ui.widgets;

import android.content.Context;
import android.graphics.Rect;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.widget.EditText;

import it.app3.android.libs.ui.widgets.validators.AbstractValidator;
import it.app3.android.libs.ui.widgets.validators.ExactLengthValidator;
import it.app3.android.libs.ui.widgets.validators.MaxLengthValidator;
import it.app3.android.libs.ui.widgets.validators.ValidatorException;

import java.util.ArrayList;
import java.util.List;

public class ValidatedEditText extends EditText {
	protected List<AbstractValidator> validators;
	protected List<String> errors;
	/**
	 * False until validate first runs, because booleans default to false.
	 */
	protected boolean valid;

	public ValidatedEditText(Context context) {
		super(context);
		this.validators = new ArrayList<AbstractValidator>();
		this.errors = new ArrayList<String>();
	}

	public ValidatedEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.validators = new ArrayList<AbstractValidator>();
		this.errors = new ArrayList<String>();
	}

	public ValidatedEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.validators = new ArrayList<AbstractValidator>();
		this.errors = new ArrayList<String>();
	}

	private void showError() {
		if (getValid()) {
			this.setError(null);
		} else {
			// Only the first collected message is shown. errors is non-empty here because valid
			// only becomes false after a message has been added.
			this.setError(errors.get(0));
		}
	}

	public void addValidator(AbstractValidator validator) {
		this.validators.add(validator);
		if (validator instanceof MaxLengthValidator) {
			// setFilters replaces every existing input filter, so the most recently added length
			// validator sets the only limit.
			setFilters(new InputFilter.LengthFilter[] { new InputFilter.LengthFilter(
					((MaxLengthValidator) validator).getMaxLength()) });
		} else if (validator instanceof ExactLengthValidator) {
			setFilters(new InputFilter.LengthFilter[] { new InputFilter.LengthFilter(
					((ExactLengthValidator) validator).getExpectedLength()) });
		}
	}

	public boolean getValid() {
		return this.valid;
	}

	// Perform validation
	public boolean validate() {
		this.errors = new ArrayList<String>();
		setValid(true);
		// All validators run even after a failure, in the order they were added; if two fail,
		// errors holds both messages and the first one is displayed.
		for (int i = 0; i < this.validators.size(); i++) {
			try {
				this.validators.get(i).validate(this.getText().toString());
			} catch (ValidatorException e) {
				this.errors.add(e.getMessage());
				setValid(false);
			}
		}
		this.showError();
		return getValid();
	}

	// Validate when focus lost
	@Override
	protected void onFocusChanged(boolean focused, int direction,
			Rect previouslyFocusedRect) {
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
		if (!focused) {
			this.validate();
		}
	}

	protected void setValid(boolean valid) {
		this.valid = valid;
	}
}
