package com.ralnoro.analytics.crm.plugins.masmcpi.sharing;

import com.ralnoro.analytics.crm.app.sharing.ToCcPanel;
import com.ralnoro.analytics.crm.ma.client.UserAndGroupDO;
import com.ralnoro.analytics.crm.plugins.masmcpi.BaseDialog;
import com.ralnoro.analytics.crm.plugins.masmcpi.SMCResources;
import com.ralnoro.analytics.crm.plugins.masmcpi.admin.BusinessContextDialog;
import com.ralnoro.analytics.crm.plugins.masmcpi.util.MinimumFrameSize;
import com.ralnoro.workspace.WAPanel;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.util.List;

import javax.swing.JPanel;

/**
 * ToCcDialog is a dialog for selecting To and Cc users and groups.
 */
public class ToCcDialog extends BaseDialog
{
   private List _allUsersAndGroups;
   private boolean _toDefault;

   private SMCToCcPanel _toCcPanel;

   /**
    * Constructs a new ToCcDialog.
    *
    * @param owner the top level ancestor for the dialog.
    * @param allUsersAndGroups all users and groups available to be selected. (List of UserAndGroupDO objects)
    * @param toDefault the To default passed to the ToCcPanel
    * @param notification the notification description
    * @param event the event description
    */
   public ToCcDialog(BusinessContextDialog owner, List allUsersAndGroups, boolean toDefault, String notification, String event)
   {
      super(owner);

      _allUsersAndGroups = allUsersAndGroups;
      // Both fields are stored before setMainPanel because createContentPanel reads them to build
      // SMCToCcPanel.
      _toDefault = toDefault;
      
      // If either description is empty, the plain title is used. Otherwise both descriptions fill
      // the formatted title. A null for either throws NullPointerException.
      if( notification.equals("") ||
          event.equals("") )
      {
         setTitle(SMCResources.getString("ToCcDialog.title.txt"));
      }
      else
      {
         setTitle(SMCResources.getMessageString("ToCcDialog.title.fmt", notification, event));
      }
      setResizable(true);
      setModal(true);
      // This must follow the field assignments. It also creates _toCcPanel, which the To and Cc
      // accessors dereference.
      setMainPanel(createMainPanel());
      setHelpProduct("masmcpi");
      setHelpTopic("smc_notification_sel_names");

      addComponentListener(new MinimumFrameSize());
   }

   /**
    * Gets the to list.
    *
    * @return the to list.
    */
   public List getToList()
   {
      return _toCcPanel.getToList();
   }

   /**
    * Sets the to list.
    *
    * @param toList the to list.
    */
   public void setToList(List toList)
   {
      _toCcPanel.setToList(toList);
   }

   /**
    * Gets the cc list.
    *
    * @return the cc list.
    */
   public List getCcList()
   {
      return _toCcPanel.getCcList();
   }

   /**
    * Sets the cc list.
    *
    * @param ccList the cc list.
    */
   public void setCcList(List ccList)
   {
      _toCcPanel.setCcList(ccList);
   }

   /**
    * Creates and returns the dialog's main panel.
    *
    * @return the dialog's main panel.
    */
   private WAPanel createMainPanel()
   {
      WAPanel panel = new WAPanel();
      panel.setLayout(new BorderLayout());
      panel.add(createContentPanel(), BorderLayout.CENTER);
      return panel;
   }

   /**
    * Creates the content panel. It is added to the main dialog content.
    * panel.
    *
    * @return the content panel.
    */
   protected JPanel createContentPanel()
   {
      // The subclass is used so that group members open in GroupMembersDialog.
      _toCcPanel = new SMCToCcPanel(_allUsersAndGroups, _toDefault);

      return _toCcPanel;
   }

   /**
    * Extend ToCcPanel to show group members with the SMC dialog.
    */
   private class SMCToCcPanel extends ToCcPanel
   {
      SMCToCcPanel(List allUsersAndGroups, boolean toDefault)
      {
         super(allUsersAndGroups, toDefault);
      }

      /**
       * Show users and groups to which access permissions will be granted.
       *
       * @param allUsers a list of UserDO objects that represents all users.
       * @param ugdo the currently selected UserAndGroupDO
       */
      protected void showGroupMembers(List allUsers, UserAndGroupDO ugdo)
      {
         // The cast requires the panel's top-level ancestor to be a Dialog. The dialog is disposed
         // once show returns.
         GroupMembersDialog dialog = new GroupMembersDialog((Dialog)getTopLevelAncestor(), allUsers, ugdo);
         dialog.show();
         dialog.dispose();
      }

   }
}
