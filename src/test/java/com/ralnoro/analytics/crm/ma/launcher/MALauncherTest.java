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
    void campaignRunLogsOnThroughTheSecurityManager() {
        // The security manager is the mid tier's HTTP service (the core's default configuration); no mid tier answers here, so the logon fails.
        ReturnCode rc = new MALauncher(new String[] {"-d", "camp", "-u", "user", "-p", "pw", "Folder/Campaign"}).launch();
        assertEquals(ReturnCode.LOGON_FAILURE.intValue(), rc.intValue());
    }
}
