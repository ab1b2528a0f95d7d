/*
 * Stand-in for the application server's weblogic.auddi.util.Logger (outside code that cannot be had here): the
 * static log that the forecasting sample deployment writes its failures to; it writes them to java.util.logging.
 */
package weblogic.auddi.util;

public class Logger
{
    private static final java.util.logging.Logger LOG = java.util.logging.Logger.getLogger("weblogic.auddi");

    public static void error(String message)
    {
        LOG.severe(message);
    }
}
