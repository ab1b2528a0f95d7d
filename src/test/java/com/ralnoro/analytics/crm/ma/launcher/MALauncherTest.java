package com.ralnoro.analytics.crm.ma.launcher;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class MALauncherTest {

    @Test
    void unknownOptionIsAnInvalidCommandLine() {
        ReturnCode rc = new MALauncher(new String[] {"-z"}).launch();
        assertEquals(ReturnCode.INVALID_COMMAND_LINE.intValue(), rc.intValue());
    }

    @Test
    void campaignRunLogsOnThroughTheSecurityManagerLookup() {
        // No mid tier is configured here, so the logon stops where the security manager is looked up.
        ReturnCode rc = new MALauncher(new String[] {"-d", "camp", "-u", "user", "-p", "pw", "Folder/Campaign"}).launch();
        assertEquals(24, rc.intValue());
    }
}
