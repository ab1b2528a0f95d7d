package com.ralnoro.analytics.crm.plugins.masmcpi.sharing;

import com.ralnoro.analytics.crm.ma.client.UserAndGroupDO;

import java.awt.Dialog;
import java.util.List;

/**
 * SharingPanel is a panel that encapsulates a table of user names and 
 * associated permissions and a set of buttons for assigning permissions 
 * to more user names.
 */
public class SharingPanel extends com.ralnoro.analytics.crm.app.sharing.SharingPanel
{
   /**
    * Constructs a new SharingPanel for the specified list of users.
    *
    * @param allUsers a list of UserDO objects that represents all users.
    */
   public SharingPanel(List allUsers)
   {
      // The list is kept by the superclass as _allUsers, which selectUsersAndGroups passes to the
      // dialog.
      super(allUsers);
   }

   /**
    * Selects users and groups to which access permissions will be granted.
    * The user is presented with a dialog allowing them to select from a list 
    * of user and group names.
    *
    * @return the selected users and groups or <CODE>null</CODE> if none were selected.
    */
   protected List selectUsersAndGroups()
   {
      // Abort if the component is disabled
      if( !isEnabled() )
      {
         // A disabled panel returns null, the same result as when nothing was selected.
         return null;
      }

      SelectUsersAndGroupsDialog dlg = new SelectUsersAndGroupsDialog((Dialog)getTopLevelAncestor(), _allUsers);
      dlg.show();
   
      // Only a return value of 1 yields a selection. Any other result returns null.
      if( dlg.getReturnValue() == 1 )
      {
         List retVal = dlg.getSelectedUsersAndGroups();
         dlg.dispose();
         return retVal;
      }
      else
      {
         dlg.dispose();
         return null;
      }
   }

   /**
    * Show users and groups to which access permissions will be granted.
    *
    * @param allUsers a list of UserDO objects that represents all users.
    * @param ugdo the currently selected UserAndGroupDO
    */
   protected void showGroupMembers(List allUsers, UserAndGroupDO ugdo)
   {
      // The cast requires the panel's top-level ancestor to be a Dialog.
      GroupMembersDialog dialog = new GroupMembersDialog((Dialog)getTopLevelAncestor(), allUsers, ugdo);
      dialog.show();
      dialog.dispose();
   }
}
