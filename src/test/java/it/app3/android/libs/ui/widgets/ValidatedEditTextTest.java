/*
 * Exercises ValidatedEditText with its validators. They run in the order added, and the first
 * failure's message becomes the field error. Length validators also cap what setText can put into
 * the field.
 */
package it.app3.android.libs.ui.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import it.app3.android.libs.ui.widgets.validators.ExactLengthValidator;
import it.app3.android.libs.ui.widgets.validators.MaxLengthValidator;
import it.app3.android.libs.ui.widgets.validators.RequiredValidator;
import it.app3.android.libs.ui.widgets.validators.ValidatorException;

@RunWith(RobolectricTestRunner.class)
public class ValidatedEditTextTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void showsTheFirstFailedValidation() {
        ValidatedEditText code = new ValidatedEditText(context);
        RequiredValidator required = new RequiredValidator(context);
        required.setMessage("Required");
        code.addValidator(required);
        // The double-brace initializer sets expectedLength in an anonymous subclass, and %d in the
        // message is filled with that length, giving the text checked below.
        code.addValidator(new ExactLengthValidator() {{ expectedLength = 4; setMessage("Needs %d characters"); }});

        // Empty text fails the required check first, so the length message is not shown yet.
        assertFalse(code.validate());
        assertEquals("Required", code.getError().toString());
        code.setText("12");
        assertFalse(code.validate());
        assertEquals("Needs 4 characters", code.getError().toString());
        // The length validator also limits typing.
        code.setText("123456");
        assertEquals("1234", code.getText().toString());
        // Passing every validator clears the error back to null.
        assertTrue(code.validate());
        assertNull(code.getError());
    }

    @Test
    public void maxLengthLimitsTypingAndRejectsLongerValues() {
        ValidatedEditText name = new ValidatedEditText(context);
        MaxLengthValidator max = new MaxLengthValidator() {{ maxLength = 3; setMessage("At most %d characters"); }};
        name.addValidator(max);
        name.setText("abcdef");
        assertEquals("abc", name.getText().toString());
        assertTrue(name.validate());
        // Calling the validator directly throws ValidatorException carrying the formatted message,
        // rather than setting a field error.
        ValidatorException e = assertThrows(ValidatorException.class, () -> max.validate("abcd"));
        assertEquals("At most 3 characters", e.getMessage());
    }
}
