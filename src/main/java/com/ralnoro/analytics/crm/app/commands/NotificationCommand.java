/*
 * Edits the notification of the type given at construction. It loads every user and group from the
 * configuration service, fetches the notification, and opens a dialog over the calling dialog. A
 * confirmed edit is saved through the notification management interface. preExecute puts the
 * calling dialog into its waiting state and cleanup takes it out again.
 */
package com.ralnoro.analytics.crm.app.commands;

import com.ralnoro.analytics.crm.app.sharing.NotificationDialog;
import com.ralnoro.analytics.crm.ma.client.MAConfigFactory;
import com.ralnoro.analytics.crm.ma.client.MAConfigInterface;
import com.ralnoro.analytics.crm.notification.client.NotificationDO;
import com.ralnoro.analytics.crm.notification.client.NotificationMgmtInterface;

import java.awt.Dialog;
import java.util.List;

public class NotificationCommand extends ThreadedCommand {

    private String _notificationType;
    private NotificationMgmtInterface _notificationMgmt;


    public NotificationCommand(NotificationMgmtInterface notificationMgmt, String notificationType) {
        _notificationMgmt = notificationMgmt;
        _notificationType = notificationType;
    }

    protected void preExecute(Object args) throws Exception {
        setDialogWaitingState(args, true);
    }

    protected void executeThreaded(Object args) throws Exception {
        MAConfigInterface config = MAConfigFactory.getInstance().getBusinessInterfaceImpl(getMAUser());
        List allUsersAndGroups = config.getAllUsersAndGroups(getSID());
        NotificationDO notification = _notificationMgmt.getNotification(_notificationType);
        if (notification == null)
            throw new IllegalStateException("No notification found for type: " + _notificationType);

        // args must be the owning Dialog, the same object passed to setDialogWaitingState in
        // preExecute and cleanup.
        NotificationDialog dialog = new NotificationDialog((Dialog)args, notification, allUsersAndGroups);
        if (showDialog(dialog)) {
            _notificationMgmt.updateNotification(dialog.getUpdatedNotification());
        }
    }

    protected void cleanup(Object args) {
        setDialogWaitingState(args, false);
    }
}
