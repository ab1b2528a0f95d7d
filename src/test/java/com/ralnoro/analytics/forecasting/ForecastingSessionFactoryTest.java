/*
 * Checks that logging on through the logon dialog does not leave the password in the system
 * properties, yet a later read of the VM properties still yields it. The test fills the dialog's
 * private server and password fields by reflection. It expects the logon itself to fail with
 * ForecastingFactoryException, then sets only the host property before reading back.
 */
package com.ralnoro.analytics.forecasting;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.ralnoro.apps.session.visuals.APLogOn;
import java.lang.reflect.Field;
import javax.swing.JComboBox;
import javax.swing.JPasswordField;
import org.junit.jupiter.api.Test;

class ForecastingSessionFactoryTest
{
    /** A dialog logon leaves its password out of the system properties; later sessions still find it. */
    @Test
    void logOnKeepsThePasswordForLaterSessionsOnly() throws Exception
    {
        APLogOn logon = new APLogOn(null, "Forecasting", null, null);
        logon.setUserValue("user");
        // The dialog's fields are private, so reflection is the only way in; the server list gets
        // one empty entry.
        Field serverField = APLogOn.class.getDeclaredField("serverField");
        serverField.setAccessible(true);
        ((JComboBox) serverField.get(logon)).addItem("");
        Field passwordField = APLogOn.class.getDeclaredField("passwordField");
        passwordField.setAccessible(true);
        ((JPasswordField) passwordField.get(logon)).setText("secret");
        try {
            // The logon is expected to throw; the assertions after it check what it left in the
            // system properties.
            assertThrows(ForecastingFactoryException.class, () -> new ForecastingSessionFactory().logOn(logon));
            assertNull(System.getProperty(ForecastingSessionFactory.SERVER_PASSWORD_KEY));
            // Only the host is set here, so the password read next cannot come from a system
            // property.
            System.setProperty(ForecastingSessionFactory.SERVER_HOST_KEY, "host");
            assertEquals(logon.getPasswordValue(),
                    ForecastingSessionFactory.getPropertiesFromVM().getProperty(ForecastingSessionFactory.SERVER_PASSWORD_KEY));
        } finally {
            // Cleared in finally so that values set by this test or the logon do not reach other
            // tests in the same VM.
            System.clearProperty(ForecastingSessionFactory.SERVER_USERID_KEY);
            System.clearProperty(ForecastingSessionFactory.SERVER_PASSWORD_KEY);
            System.clearProperty(ForecastingSessionFactory.SERVER_HOST_KEY);
        }
    }
}
