/*
 * Lets a user walk down through nested groups and back up again. A map built from the full list,
 * keyed by name, turns each group's member names into entries. These are sorted and shown in a
 * single-selection table. The Members button or a left double-click opens the selected group, and
 * the up button returns to the previous one. _groupTrail holds every group opened so far, with the
 * group on screen last, and it drives both going back and the up button's state.
 */
package com.ralnoro.analytics.crm.app.sharing;

import com.ralnoro.analytics.crm.app.AppHelper;
import com.ralnoro.analytics.crm.app.AppResources;
import com.ralnoro.analytics.crm.app.utils.IconButton;
import com.ralnoro.analytics.crm.ma.client.UserAndGroupDO;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class GroupMembersPanel 
  extends JPanel
{
  
  /**
   * Keyed by name, so when two entries share a name, the later one in the list wins.
   */
  private Map _usersAndGroupMap;
  private JLabel  _groupField;
  private IconButton _upLevelButton;
  private JButton _membersButton;
  private UserAndGroupPanel _userGroupPanel;
  private List _groupTrail = new ArrayList();
  
  public GroupMembersPanel( List usersAndGroups, UserAndGroupDO group)
  {
    // The map must be built and the controls created before showGroup, which reads the map and
    // writes to _groupField and _userGroupPanel.
    _usersAndGroupMap = buildMap(usersAndGroups);
    init();
    showGroup(group);
  }
  
  private void init()
  {
    setLayout( new GridBagLayout() );
    // Group: field
    JLabel groupLabel = new JLabel( AppResources.getResource("GroupMembersPanel.group.control.label") );
    GridBagConstraints gc = new GridBagConstraints();
    gc.gridx = 0;
    gc.gridy = 0;
    gc.anchor = GridBagConstraints.WEST;
    gc.insets = new Insets( 0, 0, 12, 5 );
    add( groupLabel, gc );
    
    _groupField = new JLabel();
    gc.gridx = 1;
    gc.insets = new Insets( 0, 0, 12, 6 );
    add( _groupField, gc );
    
    // Up-level button
    _upLevelButton = new IconButton( AppHelper.getIcon( "res/NavigateUp.gif" ) );
    _upLevelButton.setToolTipText( AppResources.getResource("GroupMembersPanel.upButton.tip") );
    _upLevelButton.addActionListener( new ActionListener() {
        public void actionPerformed( ActionEvent evt ) {
          showParentGroup();
        }
      });
    // The weightx on this last column takes the spare width, keeping the label, name and up button
    // packed to the left.
    gc.gridx = 2;
    gc.weightx = 1;
    gc.insets = new Insets( 0, 0, 12, 0 );
    add( _upLevelButton, gc );
    
    // Table Panel
    gc.gridx = 0;
    gc.gridy++;
    gc.gridwidth = 3;
    gc.weightx = 1;
    gc.weighty = 1 ;
    gc.fill = GridBagConstraints.BOTH;
    gc.insets = new Insets( 0, 0, 6, 0 );
    add( createTablePanel(), gc );

    // Buttons
    _membersButton = new JButton( AppResources.getResource("GroupMembersPanel.membersButton.txt") );
    _membersButton.addActionListener( new ActionListener() {
        public void actionPerformed( ActionEvent e ) {
          showGroup( _userGroupPanel.getSelectedGroup() );
        }
      });
    // gridx stays 0 and gridwidth stays 3 from the table row, so with fill NONE and the WEST
    // anchor the button sits at the left under the table.
    gc.gridy++;
    gc.weighty = 0;
    gc.fill = GridBagConstraints.NONE;
    gc.insets = new Insets( 0, 0, 0, 0 );
    add( _membersButton, gc );

  }
  
  private JComponent createTablePanel()
  {
    _userGroupPanel = new UserAndGroupPanel();
    _userGroupPanel.setPreferredSize( new Dimension( 300, 200 ) );
    // Single selection keeps getSelectedGroup tied to one row, which is what the Members button
    // and the double-click open.
    _userGroupPanel.setAllowMultipleRowSelection( false );
    _userGroupPanel.getTable().getSelectionModel().addListSelectionListener( new ListSelectionListener() {
        public void valueChanged( ListSelectionEvent e ) {
          updateControlStates();
        }
      });
    _userGroupPanel.getTable().addMouseListener( new MouseAdapter() {
        public void mouseClicked( MouseEvent e ) {
          if ( SwingUtilities.isLeftMouseButton(e) && e.getClickCount() == 2 ) {
            showGroup( _userGroupPanel.getSelectedGroup() );
          }
        }
      });
    return _userGroupPanel;
  }
  
  private void updateControlStates()
  {
    _membersButton.setEnabled( _userGroupPanel.getSelectedGroup() != null );
    // With only one group in the trail there is no parent to return to, so the up button is
    // disabled.
    _upLevelButton.setEnabled( _groupTrail.size() > 1 );
  }
  
  private Map buildMap(List usersAndGroups )
  {
    Map rval = new HashMap();
    Iterator iter = usersAndGroups.iterator();
    while ( iter.hasNext() ) {
      UserAndGroupDO ugdo = (UserAndGroupDO) iter.next();
      rval.put( ugdo.getName(), ugdo );
    }
    return rval;
  }
  
  private void showGroup( UserAndGroupDO group )
  {
    // A null group leaves the display and the trail unchanged.
    if ( group == null ) return;
    _groupField.setText( group.getName() );
    List members = new ArrayList();
    Iterator iter = group.getMembers().iterator();
    while ( iter.hasNext() ) {
      String memberName = (String) iter.next();
      // Names with no entry in the map are skipped, so the table shows only members found in the
      // full list.
      UserAndGroupDO member = (UserAndGroupDO) _usersAndGroupMap.get( memberName );
      if ( member != null ) {
        members.add( member );
      }
    }
    Collections.sort( members, new UserGroupComparator() );
    // Appending here is what records each navigation step; showParentGroup depends on it.
    _groupTrail.add(group);
    _userGroupPanel.setUsersAndGroups(members);
    updateControlStates();
  }
  
  // Drops the current group from the trail and shows the previous one again
  private void showParentGroup()
  {
    if ( _groupTrail.size() > 1 ) {
      _groupTrail.remove(_groupTrail.size() - 1);
      // Two removals are needed because showGroup appends the group again. With trail [A, B, C], C
      // is dropped, B is removed, and showGroup(B) restores [A, B] with B displayed.
      showGroup( (UserAndGroupDO) _groupTrail.remove(_groupTrail.size() - 1) );
    }
  }
  
}
