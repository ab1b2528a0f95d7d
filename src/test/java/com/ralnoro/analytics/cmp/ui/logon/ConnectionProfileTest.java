package com.ralnoro.analytics.cmp.ui.logon;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.util.Properties;

import org.junit.jupiter.api.Test;

class ConnectionProfileTest
{
    /** Direct settings read into a profile that was an OMR one make it a direct profile, saved back as DIRECT. */
    @Test
    void directSettingsTurnAnOmrProfileIntoADirectOne()
    {
        ConnectionProfile profile = new ConnectionProfile();
        profile.setOMRConnection(true);
        Properties direct = new Properties();
        direct.setProperty(ConnectionProfile.PROPRETY_CONN_TYPE, "DIRECT");
        direct.setProperty(ConnectionProfile.PROPERTY_HOST, "localhost");
        direct.setProperty(ConnectionProfile.PROPERTY_DIRECT_PORT, "8591");
        profile.setFromProperties(direct);
        assertFalse(profile.isOMRConnection());
        assertEquals("DIRECT", profile.getAsProperties().getProperty(ConnectionProfile.PROPRETY_CONN_TYPE));
    }
}
