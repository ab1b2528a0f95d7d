/*
 * Lists, sorted, the users and groups that hold neither read nor edit access. The table has two
 * columns and a filter whose choices are all entries, users only or groups only. Picking a choice
 * sets a UserAndGroupFilter code and refreshes the table. When the selected row is a group, the
 * Members button or a double-click opens a GroupMembersDialog built from the complete, unfiltered
 * list.
 */
package com.ralnoro.analytics.crm.app.sharing;

import com.ralnoro.analytics.crm.app.AppHelper;
import com.ralnoro.analytics.crm.app.AppResources;
import com.ralnoro.analytics.crm.app.lists.ListPanel;
import com.ralnoro.analytics.crm.client.FilterItemDO;
import com.ralnoro.analytics.crm.cm.client.FieldInfoDO;
import com.ralnoro.analytics.crm.ma.client.UserAndGroupDO;

import java.awt.Dialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

public class ListUsersAndGroupsPanel 
  extends ListPanel
{
  
  /**
   * Indexed by table column; only index 1, the name column, is read, as the data type of the
   * filter field.
   */
  private final static int[] COL_TYPES = { 3, 2 };
  
  /**
   * Preferred widths for columns 0 and 1. getColumnPreferredWidth indexes this array directly, so
   * a column index of 2 or more throws.
   */
  private final static int[] COL_WIDTHS = {75, 350 };

  private UsersAndGroupsTableModel _tableModel;
  private UserAndGroupFilter _filter = new UserAndGroupFilter();

  private List _allUsersAndGroups;
  
  private JButton _membersButton;

  public ListUsersAndGroupsPanel( List allUsersAndGroups )
  {
    _allUsersAndGroups = allUsersAndGroups;
    // The model gets only the entries that lack access; the full list is kept separately for the
    // members dialog.
    _tableModel = new UsersAndGroupsTableModel( getAvailableUsersAndGroups(_allUsersAndGroups));
    initPanel( createFilterItems() );
    getTable().getFilterModel().addFilter( _filter );
    getTable().setRowHeight( 20 );
    addActionListener( new ActionListener() {
      public void actionPerformed( ActionEvent evt ) {
        // Double-clicks reported by the list panel take the same path as the Members button.
        if ( evt.getActionCommand().equals( "doubleClick" )) {
          showGroupMembers();
        }
      }
    });
  }
  
  public List getSelectedUsersAndGroups()
  {
    return _tableModel.getSelectedUsersAndGroups();
  }

  protected TableColumnModel getTableColumnModel()
  {
    TableColumnModel model = super.getTableColumnModel();
    TableColumn nameCol = model.getColumn( 1 );
    // Column 1 holds the name and gets a UserAndGroupCellRenderer; the other columns keep the
    // parent's setup.
    nameCol.setCellRenderer( new UserAndGroupCellRenderer( true ) );
    return model;
  }
  
  protected TableModel getTableModel()
  {
    return _tableModel;
  }

  protected List createFilterFields()
  {
    List fields = new ArrayList();

    FieldInfoDO nameField = new FieldInfoDO();
    // The single filter field reuses the name column's header and data type.
    nameField.setDisplayLabel( _tableModel.getColumnName(1) );
    nameField.setDataType(COL_TYPES[1]);
    nameField.setRequired(true);
    fields.add( nameField );

    return fields;
  }

  protected int getColumnPreferredWidth( int col )
  {
    return COL_WIDTHS[col];
  }

  protected void applyFilter( FilterItemDO filter )
  {
    // A custom filter clears the code-based filter. Otherwise the item's code, such as allUsers
    // from createFilterItems, is set, and either way the table is then refreshed.
    if ( isCustomFilter(filter) ) {
      _filter.clear();
    }
    else {
      _filter.setFilter( filter.getCode() );
    }
    getTable().refreshTable();
  }
  
  protected JPanel createButtonsPanel()
  {
    JPanel panel = new JPanel();
    panel.setBorder( BorderFactory.createEmptyBorder( 6, 0, 0, 0 ) );
    panel.setLayout( new BoxLayout( panel, BoxLayout.X_AXIS ) );
    
    _membersButton = new JButton( AppResources.getResource( "ListUsersAndGroupsPanel.membersButton.txt" ) );
    _membersButton.addActionListener( new ActionListener() {
        public void actionPerformed( ActionEvent e ) {
          showGroupMembers();
        }
      });
    panel.add( _membersButton );
    panel.add( Box.createHorizontalGlue() );
    return panel;
  }
  
  private List createFilterItems()
  {
    List items = new ArrayList();
    
    FilterItemDO allUsersAndGroups = new FilterItemDO( 
      AppResources.getResource("ListUsersAndGroupsPanel.allUsersAndGroupsFilter.txt"), 
      "allUsersAndGroups", null, null);
    items.add( allUsersAndGroups );
    
    FilterItemDO allUsers = new FilterItemDO( 
      AppResources.getResource("ListUsersAndGroupsPanel.allUsersFilter.txt"), 
      "allUsers", null, null);
    items.add( allUsers );

    FilterItemDO allGroups = new FilterItemDO( 
      AppResources.getResource("ListUsersAndGroupsPanel.allGroupsFilter.txt"), 
      "allGroups", null, null);
    items.add( allGroups );
    
    return items;
  }
  
  private UserAndGroupDO getSelectedGroup()
  {
    UserAndGroupDO rval = null;
    UserAndGroupDO ugdo = (UserAndGroupDO) _tableModel.getRowObject( getSelectedModelRow() );
    // A user row or a null row lookup both yield null, so the Members button and the double-click
    // act only on groups.
    if (ugdo != null && ugdo.getIsAGroup() ) {
      rval = ugdo;
    }
    return rval;
  }
  
  private void showGroupMembers()
  { 
    UserAndGroupDO ugdo = getSelectedGroup();
    if ( ugdo != null ) {
      // The full list is passed rather than the table's entries, so members that already have
      // access can still be resolved by name. The top-level ancestor must be a Dialog for this
      // cast to succeed.
      GroupMembersDialog dialog = new GroupMembersDialog( (Dialog)getTopLevelAncestor(), _allUsersAndGroups, ugdo );
      AppHelper.showDialog(dialog);
    }
  }
  
  public void updateControlStates()
  {
    super.updateControlStates();
    _membersButton.setEnabled( getSelectedGroup() != null );
  }
  
  /**
   * Returns the UserAndGroupDO objects that have neither read nor edit access, sorted.
   */
  private List getAvailableUsersAndGroups( List allUsersAndGroups )
  {
    List rval = new ArrayList();
    Iterator iter = allUsersAndGroups.iterator();
    while ( iter.hasNext() ){
      UserAndGroupDO ugdo = (UserAndGroupDO) iter.next();
      // An entry with either flag set is left out: read true with edit false is excluded, as is
      // read false with edit true.
      if (!ugdo.getRead() && !ugdo.getEdit() ) {
        rval.add( ugdo );
      }
    }
    // Sorted with the same UserGroupComparator that GroupMembersPanel uses for member lists.
    Collections.sort(rval, new UserGroupComparator());
    return rval;
  }

}
