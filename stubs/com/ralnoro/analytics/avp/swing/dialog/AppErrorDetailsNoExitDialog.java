/*
 * Stand-in for the platform desktop-application framework's error dialog with details that never ends the application
 * (com.ralnoro.analytics.avp.swing.dialog.AppErrorDetailsNoExitDialog). Only the members that the model-management
 * client calls.
 */
package com.ralnoro.analytics.avp.swing.dialog;

public class AppErrorDetailsNoExitDialog extends AppErrorDetailsDialog
{
}
