package it.syreren.android.listinimacchina.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import it.syreren.android.listinimacchina.application.ListiniMacchinaApplication;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.resetApplication();
    }

    @Test
    public void firstLoginStoresUserAndOpensPreferences() throws Exception {
        PreferencesActivity prefs = AppTestSupport.firstLogin("mrossi", "secret");
        assertEquals("MROSSI", ListiniMacchinaApplication.getLoggedUser().getUsername());
        assertEquals("Mario Rossi", ListiniMacchinaApplication.getLoggedUser().getName());
    }
}
