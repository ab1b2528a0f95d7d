package com.ralnoro.analytics.crm.plugins.masmcpi.sharing;

import com.ralnoro.analytics.crm.app.sharing.UserAndGroupCellRenderer;
import com.ralnoro.analytics.crm.app.sharing.UserAndGroupFilter;
import com.ralnoro.analytics.crm.app.sharing.UserGroupComparator;
import com.ralnoro.analytics.crm.app.sharing.UsersAndGroupsTableModel;
import com.ralnoro.analytics.crm.client.FilterItemDO;
import com.ralnoro.analytics.crm.cm.client.FieldInfoDO;
import com.ralnoro.analytics.crm.ma.client.UserAndGroupDO;
import com.ralnoro.analytics.crm.plugins.masmcpi.SMCResources;

import java.awt.Dialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.swing.JButton;
import javax.swing.SwingUtilities;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * ListUsersAndGroupsPanel is a panel for selecting users and groups.
 */
public class ListUsersAndGroupsPanel extends ListPanel
{
   /**
    * Both arrays are indexed by table column, and index 1 is the name column. A column index above
    * 1 is out of range for getColumnPreferredWidth.
    */
   private static final int[] COL_TYPES = { 3, 2 };
   private static final int[] COL_WIDTHS = { 75, 350 };

   private UsersAndGroupsTableModel _tableModel;

   private UserAndGroupFilter _filter = new UserAndGroupFilter();

   private List  _allUsersAndGroups;

   private JButton _membersButton;

   /**
    * Constructs a new ListUsersAndGroupsPanel.
    *
    * @param allUsersAndGroups a list of UserAndGroupDO objects.
    */
   public ListUsersAndGroupsPanel(List allUsersAndGroups)
   {
      _allUsersAndGroups = allUsersAndGroups;

      // _tableModel is assigned before initPanel because getTableModel returns it and
      // createFilterFields reads its column name. Only entries without read or edit permission
      // appear as rows.
      _tableModel = new UsersAndGroupsTableModel(getAvailableUsersAndGroups(_allUsersAndGroups));

      initPanel(1, createFilterItems());
      // The filter can only be attached after initPanel, because getTable is used here. From then
      // on, applyFilter changes its state.
      getTable().getFilterModel().addFilter(_filter);
      getTable().setRowHeight(20);

      addTableMouseListener(new MouseAdapter()
         {
            public void mouseClicked(MouseEvent e)
            {
               // A left double-click opens the members dialog. For a user row, or with nothing
               // selected, showGroupMembers does nothing.
               if( SwingUtilities.isLeftMouseButton(e) &&
                  (e.getClickCount() == 2) )
               {
                  showGroupMembers();
               }
            }
         });
   }

   /**
    * Gets a list of the selected UserAndGroupDO.
    *
    * @return a list of the selected UserAndGroupDO.
    */
   public List getSelectedUsersAndGroups()
   {
      return _tableModel.getSelectedUsersAndGroups();
   }

   /**
    * Gets the table column model for the ListPanel table.
    *
    * @return the table column model.
    */
   protected TableColumnModel getTableColumnModel()
   {
      TableColumnModel model = super.getTableColumnModel();
      // Column 1 is the name column, the same one whose name labels the filter field.
      TableColumn nameCol = model.getColumn(1);
      nameCol.setCellRenderer(new UserAndGroupCellRenderer(true));
      return model;
   }

   /**
    * Gets the list panel's table model.
    *
    * @return the list panel's table model.
    */
   protected TableModel getTableModel()
   {
      return _tableModel;
   }

   /**
    * Creates a list of FieldInfoDO objects that define the filter pane fields.
    *
    * @return a list of FieldInfoDO objects that define the filter pane fields.
    */
   protected List createFilterFields()
   {
      List fields = new ArrayList();

      // Name field
      FieldInfoDO nameField = new FieldInfoDO();
      nameField.setDisplayLabel(_tableModel.getColumnName(1));
      nameField.setDataType(COL_TYPES[1]);
      nameField.setRequired(true);
      fields.add(nameField);

      return fields;
   }

   /**
    * Gets the preferred column width for a column.
    *
    * @param col the column index.
    * @return the preferred width of the column.
    */
   protected int getColumnPreferredWidth(int col)
   {
      return COL_WIDTHS[col];
   }

   /**
    * Applies the selected filter item.
    *
    * @param filter the FilterItemDO to apply.
    */
   protected void applyFilter(FilterItemDO filter)
   {
      // A custom filter leaves the predefined filter cleared, so it does not also restrict the
      // rows.
      if( isCustomFilter(filter) )
      {
         // A custom filter clears the predefined filter.
         _filter.clear();
      }
      else
      {
         // The code is one of the three set up in createFilterItems.
         _filter.setFilter(filter.getCode());
      }
      // The table is refreshed so that the changed filter state is re-applied to the rows.
      getTable().refreshTable();
   }

   /**
    * Creates a list of custom left buttons that are put inside a JPanel
    * at the left of the pane button area.
    *
    * @return a java.util.List of AbstractButton objects.
    */
   protected List createLeftCustomButtons()
   {
      // updateControlStates dereferences _membersButton, so this method must run before any
      // control-state update.
      _membersButton = new JButton(SMCResources.getString("ListUsersAndGroupsPanel.membersButton.txt"));
      _membersButton.addActionListener(new ActionListener()
      {
         public void actionPerformed(ActionEvent e)
         {
            showGroupMembers();
         }
      });

      List rval = new ArrayList();
      rval.add(_membersButton);

      return rval;
   }

   /**
    * Creates and returns the pre-defined filter items: all users and groups,
    * all users and all groups.
    *
    * @return a list of FilterItemDO objects that define the pre-defined filter
    *         items.
    */
   private List createFilterItems()
   {
      List items = new ArrayList();

      // These codes are what applyFilter hands to UserAndGroupFilter.setFilter, so they must match
      // the codes it accepts.
      FilterItemDO allUsersAndGroups = new FilterItemDO(SMCResources.getString("ListUsersAndGroupsPanel.allUsersAndGroupsFilter.txt"), "allUsersAndGroups", null, null);
      items.add(allUsersAndGroups);

      FilterItemDO allUsers = new FilterItemDO(SMCResources.getString("ListUsersAndGroupsPanel.allUsersFilter.txt"), "allUsers", null, null);
      items.add(allUsers);

      FilterItemDO allGroups = new FilterItemDO(SMCResources.getString("ListUsersAndGroupsPanel.allGroupsFilter.txt"), "allGroups", null, null);
      items.add(allGroups);

      return items;
   }

   /**
    * Gets the currently selected group.
    *
    * @return the currently selected group.
    */
   private UserAndGroupDO getSelectedGroup()
   {
      UserAndGroupDO rval = null;

      // Null is returned both for a user row and when the row object is null.
      UserAndGroupDO ugdo = (UserAndGroupDO)_tableModel.getRowObject(getSelectedModelRow());
      if( (ugdo != null) &&
          ugdo.getIsAGroup() )
      {
         rval = ugdo;
      }

      return rval;
   }

   /**
    * Shows the group members.
    */
   private void showGroupMembers()
   {
      UserAndGroupDO ugdo = getSelectedGroup();
      if( ugdo != null )
      {
         // The cast requires the panel to sit inside a Dialog. The full list is passed, so members
         // who already hold read or edit permission are also shown.
         GroupMembersDialog dialog = new GroupMembersDialog((Dialog)getTopLevelAncestor(), _allUsersAndGroups, ugdo);
         dialog.show();
         dialog.dispose();
      }
   }

   /**
    * Gets the table preference prefix.
    *
    * @return the preference prefix.
    */
   protected String getTablePreferencePrefix()
   {
      return null;
   }

   /**
    * Gets whether a button is visible.
    *
    * @param button the button constant.
    * @return whether the button is visible.
    */
   protected boolean isButtonVisible(int button)
   {
      // Returns false for every button constant, so of the buttons only the members button
      // appears.
      return false;
   }

   /**
    * Updates the state of the buttons.
    */
   protected void updateControlStates()
   {
      super.updateControlStates();
      // Members can only be pressed while the selected row is a group.
      _membersButton.setEnabled(getSelectedGroup() != null);
   }

   /**
    * Gets the actual list of UserAndGroupDO objects from the list of
    * all UserAndGroupDO objects. Specifically, only UserAndGroupDO objects
    * that have neither read nor edit permission.
    *
    * @param allUsersAndGroups a list of all UserAndGroupDO objects.
    * @return a list of the UserAndGroupDO objects that can be selected.
    */
   private List getAvailableUsersAndGroups(List allUsersAndGroups)
   {
      List rval = new ArrayList();
      Iterator iter = allUsersAndGroups.iterator();
      while( iter.hasNext() )
      {
         UserAndGroupDO ugdo = (UserAndGroupDO)iter.next();
         // Entries are kept only when neither flag is set. For example, a user with read but not
         // edit permission is left out.
         if( !(ugdo.getRead() || ugdo.getEdit()) )
         {
            rval.add(ugdo);
         }
      }

      // Sort the list
      Collections.sort(rval, new UserGroupComparator());

      return rval;
   }
}
