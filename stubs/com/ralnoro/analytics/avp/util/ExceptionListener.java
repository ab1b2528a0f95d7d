/*
 * Stand-in for the platform desktop-application framework's error reporter
 * (com.ralnoro.analytics.avp.util.ExceptionListener): a small working replacement on Swing that logs the error and
 * shows it in the framework's error dialog, with its stack as the details. Only the members that the model-management
 * client calls.
 */
package com.ralnoro.analytics.avp.util;

import java.awt.GraphicsEnvironment;

import com.ralnoro.analytics.avp.AppLog;
import com.ralnoro.analytics.avp.swing.dialog.AppDialog;
import com.ralnoro.analytics.avp.swing.dialog.AppErrorDetailsDialog;

public class ExceptionListener implements ExceptionListenerInterface
{
    public void exceptionThrown(Throwable cause)
    {
        exceptionThrown(cause == null ? null : cause.getLocalizedMessage(), cause);
    }

    public void exceptionThrown(String msg, Throwable cause)
    {
        AppLog.error(msg + (cause == null ? "" : "\n" + BaseTXT.getThrowableAsString(cause)));
        if (GraphicsEnvironment.isHeadless()) return;
        AppDialog dialog = createDialog();
        dialog.setMessage(msg == null ? String.valueOf(cause) : msg);
        if (cause != null) dialog.setMessageDetails(BaseTXT.getThrowableAsString(cause));
        dialog.setVisible(true);
    }

    protected AppDialog createDialog() { return new AppErrorDetailsDialog(); }
}
