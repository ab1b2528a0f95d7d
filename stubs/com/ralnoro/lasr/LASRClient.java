/*
 * Stand-in for the platform's LASR analytic server client (com.ralnoro.lasr.LASRClient): no server is here, so a
 * client is connected to nothing; cancelling its running action has nothing to stop.
 */
package com.ralnoro.lasr;

import java.io.IOException;

public class LASRClient
{
    public LASRClient()
    {
    }

    /** Cancels the action that the client is running on its server (none here). */
    public void cancel() throws IOException
    {
    }
}
