/*
 * Shows the notification events of a business context in a sortable, filterable table and edits
 * them in place. At construction the context's notification list is sorted by name and flattened
 * into one list of events, and each table row is one event. The user toggles each event's enabled
 * flag in the table, or for the rows passing the current filter with the two all-buttons, and
 * edits To and Cc recipients through OpenToCcDlgCommand, either for one row or in bulk for several
 * selected rows through setFields. A master checkbox, together with the read-only flag, decides
 * whether any of the table controls can be used.
 */
package com.ralnoro.analytics.crm.plugins.masmcpi.admin;

import com.ralnoro.analytics.crm.app.table.BooleanTableCell;
import com.ralnoro.analytics.crm.app.table.ButtonCellEditor;
import com.ralnoro.analytics.crm.app.table.FilterInterface;
import com.ralnoro.analytics.crm.app.table.MATable;
import com.ralnoro.analytics.crm.app.table.TextCellRenderer;
import com.ralnoro.analytics.crm.app.utils.AppUtil;
import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.notification.client.NotificationDO;
import com.ralnoro.analytics.crm.notification.client.NotificationEventDO;
import com.ralnoro.analytics.crm.plugins.masmcpi.SMCResources;
import com.ralnoro.analytics.crm.plugins.masmcpi.command.OpenToCcDlgCommand;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

/**
 * Edits are written straight into the NotificationEventDO objects that the context's notification
 * list refers to, so no separate save step is needed.
 */
public class NotificationsPanel extends JPanel
{
    /**
     * Its state is the context's notification-enabled flag at construction; callers read the
     * current value through getNotificationEnabled.
     */
    JCheckBox _enableNotificationCheckBox;
    private JComboBox _showCombo;
    private BusinessContextDO _context;
    private NotificationTableModel _tableModel;
    private MATable _table;
    /**
     * Model rows index this list directly, so row i of NotificationTableModel is element i here;
     * it is filled once by setupRowData.
     */
    private List _rowList = new ArrayList();
    private List _usersAndGroups;
    /**
     * The same list object that the context holds, created and stored back into the context when
     * the context has none.
     */
    private List _notifications;
    private BusinessContextDialog _dialog;
    private JButton _enableAllButton;
    private JButton _disableAllButton;
    private JButton _setToButton;
    private JButton _setCcButton;
    boolean _readOnly;

    /**
     * Type key of the combo entry that shows every row; event names are used as the keys of all
     * other entries.
     */
    private static final String FILTER_ALL = "filter_all";
    private static final String[] COL_NAMES =
        { "NotificationPanel.table.type.txt",
          "NotificationPanel.table.notification.txt",
          "NotificationPanel.table.event.txt",
          "NotificationPanel.table.enabled.txt",
          "NotificationPanel.table.to.txt",
          "NotificationPanel.table.cc.txt"
        };

    /**
     * Preferred widths parallel to COL_NAMES, so both arrays must keep the same length and order.
     */
    private static final int[] COL_SIZES =
        { 125,
          180,
          100,
          80,
          150,
          150
        };
    /**
     * These indices are shared by the table model, the column model and both arrays above.
     */
    private static final int TYPE_COL = 0;
    private static final int NOTIFICATION_COL = 1;
    private static final int EVENT_COL = 2;
    private static final int ENABLED_COL = 3;
    private static final int TO_COL = 4;
    private static final int CC_COL = 5;

    public NotificationsPanel(BusinessContextDialog dialog, BusinessContextDO context, boolean readOnly, List usersAndGroups)
    {
        _context = context;
        _dialog = dialog;
        _readOnly = readOnly;
        _usersAndGroups = usersAndGroups;
        // Row data must exist before layout, because building the show-combo model reads _rowList.
        setupRowData();
        layoutWidgets();
    }

    private void layoutWidgets()
    {
        setLayout(new GridBagLayout());
        GridBagConstraints gc = new GridBagConstraints();

        // Toggling the checkbox re-applies the enabled state of the table and every button.
        _enableNotificationCheckBox = new JCheckBox();
        _enableNotificationCheckBox.setSelected(_context.isNotificationEnabled());
        _enableNotificationCheckBox.setText(SMCResources.getString("NotificationPanel.enableNotification.checkbox.txt"));
        _enableNotificationCheckBox.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    setTableState();
                }
            });

        gc.gridy = 0;
        gc.gridx = 0;
        gc.weightx = 0.0;
        gc.weighty = 0.0;
        gc.anchor = GridBagConstraints.WEST;
        gc.fill = GridBagConstraints.NONE;
        gc.insets = new Insets(0, 0, 4, 4);
        // The checkbox spans both columns used by the label and combo on the next row.
        gc.gridwidth = 2;
        add(_enableNotificationCheckBox, gc);

        gc.gridy++;
        gc.gridx = 0;
        gc.gridwidth = 1;

        JLabel showLabel = new JLabel(SMCResources.getString("NotificationPanel.show.control.label"));
        add(showLabel, gc);

        _showCombo = new JComboBox(buildShowComboModel());
        _showCombo.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent evt)
                {
                    // Refreshing makes TypeFilter re-evaluate every row against the newly selected
                    // combo item.
                    _table.refreshTable();

                }
            });


        gc.gridx++;
        gc.weightx = 1.0;
        gc.insets = new Insets(0, 0, 10, 0);
        add(_showCombo, gc);

        _tableModel = new NotificationTableModel();
        _table = new MATable(_tableModel, new NotificationTableColumnModel());
        _table.getSelectionModel().setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        _table.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        // The filter reads _showCombo, so the combo has to be created before this line.
        _table.getFilterModel().setFilter(new TypeFilter());
        _table.setRowSelectionAllowed(true);
        _table.setAllowSort(true);
        _table.getSelectionModel().addListSelectionListener(new ListSelectionListener()
            {
                public void valueChanged(ListSelectionEvent e)
                {
                    onSelectionChanged();
                }
            });

        JScrollPane sp = new JScrollPane(_table);
        sp.setPreferredSize(new Dimension(500, 225));
        sp.getViewport().setBackground(_table.getBackground());

        gc.gridx = 0;
        gc.gridy++;
        gc.gridwidth = GridBagConstraints.REMAINDER;
        gc.weighty = 1.0;
        gc.fill = GridBagConstraints.BOTH;
        gc.insets = new Insets(0, 0, 10, 0);
        add(sp, gc);

        gc.gridy++;
        gc.gridx = 0;
        gc.weightx = 0.0;
        gc.gridheight = GridBagConstraints.REMAINDER;
        gc.fill = GridBagConstraints.NONE;
        gc.weighty = 0.0;
        // buttonPanel creates the four buttons, so it must run before the lines below and before
        // setTableState, which all dereference them.
        add(buttonPanel(), gc);

        // Columns are looked up by their localized header, the same string
        // NotificationTableColumnModel sets as header value; the hidden type column still feeds
        // the filter.
        _table.setColumnVisible(SMCResources.getString(COL_NAMES[TYPE_COL]), false);
        _setToButton.setEnabled(false);
        _setCcButton.setEnabled(false);

        if(_readOnly)
            _enableNotificationCheckBox.setEnabled( !_readOnly);
        // Applies the combined effect of the read-only flag and the checkbox to the combo, table
        // and buttons.
        setTableState();
    }

    public boolean getNotificationEnabled()
    {
        return _enableNotificationCheckBox.isSelected();
    }

    /**
     * Controls are usable only when the panel is editable and the checkbox is selected; for
     * example readOnly true disables everything even with the box checked.
     */
    private void setTableState()
    {
        boolean enabled = !_readOnly && _enableNotificationCheckBox.isSelected();
        _showCombo.setEnabled(enabled);
        _table.setEnabled(enabled);

        // A running cell edit is stopped first so its value is committed before the selection it
        // belongs to is cleared.
        if (_table.getCellEditor() != null)
            _table.getCellEditor().stopCellEditing();
        _table.clearSelection();
        _disableAllButton.setEnabled(enabled);
        _enableAllButton.setEnabled(enabled);
        // Because the selection was just cleared, the bulk To and Cc buttons end up disabled until
        // more than one row is selected again.
        _setToButton.setEnabled(enabled && _table.getSelectedRowCount() > 1);
        _setCcButton.setEnabled(enabled && _table.getSelectedRowCount() > 1);
    }

    private JPanel buttonPanel()
    {
        JPanel panel = new JPanel();
        GridBagConstraints gc = new GridBagConstraints();

        gc.gridx = 0;
        gc.gridy = 0;
        gc.gridwidth = GridBagConstraints.REMAINDER;
        gc.weighty = 0.0;
        gc.weightx = 0.0;
        gc.fill = GridBagConstraints.NONE;
        gc.insets = new Insets(0, 0, 10, 5);
        _enableAllButton = new JButton(SMCResources.getString("NotificationPanel.enableAll.button.txt"));
        _enableAllButton.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    enableAll();
                }
            });
        panel.add(_enableAllButton, gc);


        gc.gridx++;
        _disableAllButton = new JButton(SMCResources.getString("NotificationPanel.disableAll.button.txt"));
        panel.add(_disableAllButton, gc);
        _disableAllButton.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    disableAll();
                }
            });

        gc.gridx++;
        _setToButton = new JButton(SMCResources.getString("NotificationPanel.setTo.button.txt"));
        panel.add(_setToButton, gc);
        _setToButton.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    setTo();
                }
            });

        gc.gridx++;
        _setCcButton = new JButton(SMCResources.getString("NotificationPanel.setCc.button.txt"));
        panel.add(_setCcButton, gc);

        _setCcButton.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    setCc();
                }
            });

        // In read-only mode the all-buttons start disabled; setTableState later keeps them
        // disabled, since its enabled value is false whenever _readOnly is true.
        if(_readOnly)
        {
            _enableAllButton.setEnabled(false);
            _disableAllButton.setEnabled(false);
        }

        return panel;
    }

    /**
     * Bulk To and Cc editing needs at least two selected rows; with one row the per-cell button
     * editors are used instead.
     */
    private void onSelectionChanged()
    {
        _setToButton.setEnabled(!_readOnly && _table.getSelectedRowCount() > 1);
        _setCcButton.setEnabled(!_readOnly && _table.getSelectedRowCount() > 1);
    }

    protected boolean validateData()
    {
        return true;
    }

    /**
     * Only rows the table currently reports are changed, each view index being mapped back to its
     * _rowList position so the right event is updated when the table is sorted or filtered.
     */
    private void setEnable(boolean enabled)
    {
        int r = _table.getRowCount();
        for (int i = 0; i < r; i++)
        {
            NotificationEventDO item = (NotificationEventDO)_rowList.get(_table.convertMARowIndexToMAModel(i));
            item.setEnabled(enabled);
        }
        _table.refreshTable();
    }

    private void enableAll()
    {
        setEnable(true);
    }

    private void disableAll()
    {
        setEnable(false);
    }

    private void setTo()
    {
        editToCc(true);
    }

    private void setCc()
    {
        editToCc(false);
    }

    /**
     * Hides rows whose event name differs from the type of the selected show-combo item.
     */
    private class TypeFilter implements FilterInterface
    {
        /**
         * Resets the filter by selecting the combo entry whose type is FILTER_ALL; if none is
         * found the selection is left unchanged.
         */
        public void clear()
        {
            for (int i = 0; i < _showCombo.getItemCount(); i++)
            {
                if (FILTER_ALL.equals(((FilterItem)_showCombo.getItemAt(i)).getType()))
                {
                    _showCombo.setSelectedIndex(i);
                    return;
                }
            }
        }

        /**
         * The row index here addresses the model, and the type column returns the event name,
         * which is the same value used as the type of every non-all combo item.
         */
        public boolean isRowVisible(int row, TableModel model)
        {
            boolean rval = false;
            FilterItem selItem = (FilterItem)_showCombo.getSelectedItem();
            String showType = selItem.getType();
            String value = (String)model.getValueAt(row, TYPE_COL);
            if (showType.equals(FILTER_ALL))
                rval = true;
            else
                rval = value.equals(showType);
            return rval;
        }
    }

    private class FilterItem
    {
        private String _label;
        private String _type;
        public FilterItem(String type, String label)
        {
            _type = type;
            _label = label;
        }
        public String getType()
        {
            return _type;
        }

        // Returns the label shown in the combo box.
        public String toString()
        {
            return _label;
        }

        public String getLabel()
        {
            return _label;
        }
    }

    /**
     * One entry per distinct event name plus the all entry; for events named B, A and B this
     * yields the all entry, A and B, ordered by label.
     */
    private ComboBoxModel buildShowComboModel()
    {
        FilterItem allFilter = new FilterItem(FILTER_ALL, SMCResources.getString("NotificationPanel.show.all.txt"));
        List filters = new ArrayList();
        List addedItems = new ArrayList();
        filters.add(allFilter);
        Iterator it = _rowList.iterator();
        while(it.hasNext())
        {
            NotificationEventDO event = (NotificationEventDO)it.next();
            String name = event.getName();
            if( !addedItems.contains(name))
            {
                addedItems.add(name);
                filters.add(new FilterItem(name, name));
            }
        }
        // Sorting is by label, so the all entry is placed by its localized text rather than being
        // forced to the top.
        Collections.sort(filters, new FiltersComparator());
        ComboBoxModel model = new DefaultComboBoxModel(filters.toArray());
        // The all entry starts selected so every row is visible at first.
        model.setSelectedItem(allFilter);
        return model;
    }

    private class FiltersComparator implements Comparator
    {
        public int compare(Object o1, Object o2)
        {
            FilterItem f1 = (FilterItem)o1;
            FilterItem f2 = (FilterItem)o2;
            // Concatenating with an empty string turns a null label into the text null instead of
            // passing null to compareStrings.
            String s1 = "" + f1.getLabel();
            String s2 = "" + f2.getLabel();
            return BaseDO.compareStrings(s1, s2);
        }
    }

    private class NotificationTableModel extends AbstractTableModel
    {
        /**
         * Only the enabled, To and Cc columns can be edited; the first three columns are
         * read-only.
         */
        public boolean isCellEditable(int row, int column)
        {
            return column >= ENABLED_COL;
        }

        public String getColumnName(int col)
        {
            return SMCResources.getString(COL_NAMES[col]);
        }

        public int getColumnCount()
        {
            return COL_NAMES.length;
        }

        public int getRowCount()
        {
            return _rowList.size();
        }

        public Object getValueAt(int rowIndex, int columnIndex)
        {
            Object rval = null;
            NotificationEventDO data = (NotificationEventDO)_rowList.get(rowIndex);
            switch (columnIndex)
            {
            case ENABLED_COL :
                rval = new Boolean(data.isEnabled());
                break;
            case TO_COL :
                // The recipient list is shown as one string, with a semicolon passed to
                // AppUtil.formatList as the separator.
                rval = AppUtil.formatList(data.getToList(), ";");
                break;
            case CC_COL :
                rval = AppUtil.formatList(data.getCcList(), ";");
                break;
            case EVENT_COL :
                rval = data.toString();
                break;
            case NOTIFICATION_COL :
                rval = data.getName();
                break;
            // The hidden type column repeats the name so the filter can match on it.
            case TYPE_COL :
                rval = data.getName();
                break;
            }
            return rval;
        }

        /**
         * Only the enabled flag is written through the model; To and Cc cells use button editors
         * that open a dialog instead.
         */
        public void setValueAt(Object aValue, int rowIndex, int columnIndex)
        {
            NotificationEventDO data = (NotificationEventDO)_rowList.get(rowIndex);
            switch (columnIndex)
            {
            case ENABLED_COL :
                data.setEnabled(((Boolean)aValue).booleanValue());
                break;
          }
        }
    }

    /**
     * Each column is bound to the model column of the same index, with a renderer and editor
     * chosen by that index.
     */
    private class NotificationTableColumnModel extends DefaultTableColumnModel
    {
        public NotificationTableColumnModel()
        {
            for (int i = 0; i < COL_NAMES.length; i++)
            {
                // The header is set to the localized name, which is what setColumnVisible later
                // looks up.
                TableColumn col = new TableColumn(i);
                if (i == ENABLED_COL)
                {
                    col.setCellRenderer(new NotificationBooleanTableCell());
                    col.setCellEditor(new BooleanTableCell());
                }
                else if(i == TO_COL)
                {
                    col.setCellEditor(new ToTableCell());
                    col.setCellRenderer(new TextCellRenderer());
                }
                else if(i == CC_COL)
                {
                    col.setCellEditor(new CcTableCell());
                    col.setCellRenderer(new TextCellRenderer());
                }
                else
                {
                    col.setCellRenderer(new TextCellRenderer( true));
                }
                col.setHeaderValue(SMCResources.getString(COL_NAMES[i]));
                col.setPreferredWidth(COL_SIZES[i]);
                addColumn(col);
            }
        }
    }

    /**
     * Greys out the checkbox whenever the table is disabled, so rows look read-only after
     * setTableState turns the table off.
     */
    private class NotificationBooleanTableCell extends BooleanTableCell
    {
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
        {
            Component r = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            Component comp = getComponent();
            if (comp != null && comp instanceof JCheckBox)
                comp.setEnabled(table.isEnabled());
            return r;
        }
    }

    private class ToTableCell extends ButtonCellEditor
    {
        /**
         * The first selected view row is converted to its model index to find the event whose To
         * list is edited.
         */
        public void actionPerformed(ActionEvent e)
        {
            int selRow = _table.getSelectedRow();
            if (selRow >= 0)
            {
                int row = _table.convertMARowIndexToMAModel(selRow);
                NotificationEventDO notif = (NotificationEventDO)_rowList.get(row);
                editToCc(notif, this, true);
            }
        }
    }

    private class CcTableCell extends ButtonCellEditor
    {
        /**
         * Same lookup as ToTableCell, but opens the dialog for the Cc list.
         */
        public void actionPerformed(ActionEvent e)
        {
            int selRow = _table.getSelectedRow();
            if (selRow >= 0)
            {
                int row = _table.convertMARowIndexToMAModel(selRow);
                NotificationEventDO notif = (NotificationEventDO)_rowList.get(row);
                editToCc(notif, this, false);
            }
        }
    }

    /**
     * The command reads its arguments by position: owner dialog, the event, a bulk flag that is
     * FALSE here, the users and groups to choose from, and whether To or Cc is edited.
     */
    protected void editToCc(NotificationEventDO notif, ButtonCellEditor editor, boolean isTo)
    {
        List args = new ArrayList();
        args.add(0, _dialog);
        args.add(1, notif);
        args.add(2, Boolean.FALSE);
        args.add(3, _usersAndGroups);
        args.add(4, new Boolean(isTo));
        OpenToCcDlgCommand cmd = new OpenToCcDlgCommand(args);
        cmd.execute(args);
    }

    /**
     * Bulk variant: no single event is passed and the bulk flag is TRUE, and the chosen lists are
     * applied through setFields.
     */
    private void editToCc(boolean isTo)
    {
        List args = new ArrayList();
        args.add(0, _dialog);
        args.add(1, null);
        args.add(2, Boolean.TRUE);
        args.add(3, _usersAndGroups);
        args.add(4, new Boolean(isTo));
        OpenToCcDlgCommand cmd = new OpenToCcDlgCommand(args);
        cmd.execute(args);
    }

    /**
     * Both lists are assigned to every selected row, so a bulk To edit also overwrites each row's
     * Cc list with ccList.
     */
    public void setFields(List toList, List ccList)
    {
        int[] rows = _table.getSelectedRows();
        for(int i=0; i<rows.length; i++)
        {
            NotificationEventDO event = (NotificationEventDO)_rowList.get(_table.convertMARowIndexToMAModel(rows[i]));
            event.setToList(toList);
            event.setCcList(ccList);
        }
        // The active editor is stopped so the refresh shows the new lists instead of a stale
        // editing component.
        if (_table.getCellEditor() != null)
            _table.getCellEditor().stopCellEditing();
        _table.refreshTable();
    }
    
    private void setupRowData()
    {
        _notifications = _context.getNotificationDefault();
        if(_notifications == null)
        {
            _notifications = new ArrayList();
            _context.setNotificationDefault(_notifications);
        }
        // Sorting happens in place, so the context's own list is reordered by name too.
        Collections.sort(_notifications, new NotificationsComparator());
        Iterator it = _notifications.iterator();
        while(it.hasNext())
        {
            NotificationDO item = (NotificationDO)it.next();
            addEventDOs(item);
        }
    }
    /**
     * Orders notifications by name; a null name compares as the text null through the empty-string
     * concatenation.
     */
    private class NotificationsComparator implements Comparator
    {
        public int compare(Object o1, Object o2)
        {
            NotificationDO b1 = (NotificationDO)o1;
            NotificationDO b2 = (NotificationDO)o2;
            String s1 = "" + b1.getName();
            String s2 = "" + b2.getName();
            return BaseDO.compareStrings(s1, s2);
        }
    }
    /**
     * Events are appended in notification order, keeping each notification's event order; a null
     * or empty event list adds no rows.
     */
    private void addEventDOs(NotificationDO notificationDO)
    {
        List events = notificationDO.getEvents();
        if(events != null && events.size() > 0)
            _rowList.addAll(events);
    }

    /**
     * @return the notification list
     */
    public List getNotificationList()
    {
        // Returns the context's list, so changes made in this panel are already reflected in it.
        return _notifications;
    }
}
