/*
 * Wraps a NotificationPanel in a dialog. The constructor stores the notification and the full
 * user-and-group list, createContentPanel builds the panel from them, and getUpdatedNotification
 * reads back the panel's result.
 */
package com.ralnoro.analytics.crm.app.sharing;

import com.ralnoro.analytics.crm.app.AppResources;
import com.ralnoro.analytics.crm.app.utils.BaseDialog;
import com.ralnoro.analytics.crm.ma.client.UserAndGroupDO;
import com.ralnoro.analytics.crm.notification.client.NotificationDO;

import java.awt.Dialog;
import java.util.List;

import javax.swing.JPanel;

/**
 * This is the dialog for editing a notification.
 */
public class NotificationDialog
  extends BaseDialog
{

  private List _allUsersAndGroups;
  private NotificationDO _notification;
  private NotificationPanel _panel;

  public NotificationDialog( Dialog owner, NotificationDO notification,
                             List<UserAndGroupDO> allUsersAndGroups )
  {
    super( owner );
    _notification = notification;
    _allUsersAndGroups = allUsersAndGroups;
    setTitle( AppResources.getResource( "NotificationDialog.title" ) );
    initDialog( "maug_notifications" );
  }

  public NotificationDO getUpdatedNotification()
  {
    // Takes the first element of the panel's updated list. createContentPanel must have run first,
    // and an empty list would make get(0) throw.
    return (NotificationDO) _panel.getUpdatedNotifications().get(0);
  }
  
  protected JPanel createContentPanel()
  {
    _panel = new NotificationPanel( _notification, _allUsersAndGroups );
    return _panel;  
  }

}
