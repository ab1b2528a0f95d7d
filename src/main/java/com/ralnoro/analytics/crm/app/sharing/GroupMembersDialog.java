/*
 * Shows a closable dialog with no cancel button for browsing the members of one group. It hands
 * the full user-and-group list and the starting group to a GroupMembersPanel, which does all the
 * navigation.
 */
package com.ralnoro.analytics.crm.app.sharing;

import com.ralnoro.analytics.crm.app.AppResources;
import com.ralnoro.analytics.crm.app.utils.BaseDialog;
import com.ralnoro.analytics.crm.ma.client.UserAndGroupDO;

import java.awt.Dialog;
import java.util.List;

import javax.swing.JPanel;

public class GroupMembersDialog 
  extends BaseDialog
{

  private List          _usersAndGroups;
  private UserAndGroupDO _group;
  private GroupMembersPanel _membersPanel;

  public GroupMembersDialog( Dialog owner, List usersAndGroups, 
                             UserAndGroupDO group )
  {
    super( owner );
    // Both values are stored before initDialog, so they are already set if the content panel is
    // built while the dialog initialises.
    _usersAndGroups = usersAndGroups;
    _group = group;
    setTitle( AppResources.getResource("GroupMembersDialog.title") );
    initDialog( "maug_group_members" );
    setOKButtonText( "GroupMembersDialog.closeButton.txt" );
  }

  protected JPanel createContentPanel()
  {
    _membersPanel = new GroupMembersPanel( _usersAndGroups, _group );
    return _membersPanel;
  }

  protected boolean hasCancelButton()
  {
    return false;
  }

}
