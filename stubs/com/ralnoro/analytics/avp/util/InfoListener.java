/*
 * Stand-in for the platform desktop-application framework's information reporter
 * (com.ralnoro.analytics.avp.util.InfoListener): like ExceptionListener, but shows the throwable's message as
 * information. Only the members that the model-management client calls.
 */
package com.ralnoro.analytics.avp.util;

import com.ralnoro.analytics.avp.swing.dialog.AppDialog;
import com.ralnoro.analytics.avp.swing.dialog.AppInfoDetailsDialog;

public class InfoListener extends ExceptionListener
{
    protected AppDialog createDialog() { return new AppInfoDetailsDialog(); }
}
