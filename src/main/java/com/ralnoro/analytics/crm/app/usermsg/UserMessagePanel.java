/*
 * Content of the Messages window: a filterable table of the messages held by UserMessageHandler.
 * Buttons clear all rows, clear the selected rows, or open one message in UserMessageDialog; Close
 * and Help sit below. The handler creates the panel and calls refresh with its list. Clear All and
 * Clear remove messages from both the table model and the handler's list, so a later refresh does
 * not bring them back. Selection changes drive updateControlStates, and a double-click opens the
 * same dialog as View Contents.
 */
package com.ralnoro.analytics.crm.app.usermsg;

import com.ralnoro.analytics.crm.app.AppHelper;
import com.ralnoro.analytics.crm.app.AppResources;
import com.ralnoro.analytics.crm.app.Const;
import com.ralnoro.analytics.crm.app.WindowContentPanel;
import com.ralnoro.analytics.crm.app.WindowManager;
import com.ralnoro.analytics.crm.app.table.MATable;
import com.ralnoro.analytics.crm.app.table.MutableTableModel;
import com.ralnoro.analytics.crm.app.table.QuickFilterPanel;
import com.ralnoro.analytics.crm.app.table.TextCellRenderer;
import com.ralnoro.analytics.crm.app.utils.HelpButton;
import com.ralnoro.analytics.crm.client.UserMessageDO;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;
import javax.swing.text.DateFormatter;

/**
 * This class displays the UI for the Messages window.
 */
public class UserMessagePanel extends WindowContentPanel
{
    private MATable _table;
    private UserMessageTableModel _tableModel;
    private QuickFilterPanel _filterPanel;
    private JButton _clearAllButton;
    private JButton _clearButton;
    private JButton _viewContentsButton;
    private JButton _closeButton;
    private HelpButton _helpButton;
    
    // Table column info
    private static final String[] COL_NAMES = new String[] {
        "UserMessagePanel.messageCol.txt",
        "UserMessagePanel.dateReceivedCol.txt"
    };

    private static final int[] COL_WIDTHS = new int[] {
        300,
        100
    };

    /**
     * These indices select entries in COL_NAMES and COL_WIDTHS and pick the cases in
     * getColumnValue.
     */
    public static final int MESSAGE_COL = 0;
    public static final int DATE_RECEIVED_COL = 1;
    
    public UserMessagePanel()
    {
        init();
    }
    
    public boolean isModified() throws Exception
    {
        return false;
    }
    
    public boolean isWindowBoundsSaved()
    {
        return true;
    }
    
    /**
     * The quick filter is cleared before the rows are loaded, so any filter typed earlier is reset
     * each time the handler reloads the list.
     */
    public void refresh(List userMessages)
    {
        _filterPanel.clearFilter();

        _tableModel.setRowData(userMessages);
    }
    
    private void init()
    {
        setLayout(new GridBagLayout());
        setBorder(BorderFactory.createEmptyBorder(11, 11, 11, 11));
        
        GridBagConstraints gc = new GridBagConstraints();

        _tableModel = new UserMessageTableModel();
        _table = new MATable(_tableModel, new UserMessageTableColumnModel());
        _table.setColumnSelectionAllowed(false);
        _table.setRowSelectionAllowed(true);
        _table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        _table.setRowHeight(20);
        // With sorting turned off, rows keep the order of the list passed to refresh, which the
        // handler keeps newest first.
        _table.setAllowSort(false);
        _table.setToolTipColumns(new int[] { MESSAGE_COL });

        _table.getSelectionModel().addListSelectionListener(
            new ListSelectionListener()
            {
                public void valueChanged(ListSelectionEvent e)
                {
                    updateControlStates();
                }
            }
        );
        
        // A double left-click acts like View Contents: it uses the current selection and opens
        // nothing when no row is selected.
        _table.addMouseListener(new MouseAdapter()
        {
            public void mouseClicked(MouseEvent event)
            {
                if (SwingUtilities.isLeftMouseButton(event) &&
                    event.getClickCount() == 2)
                {
                    onViewContents();
                }
            }
        });
        
        // Components are added out of row order because QuickFilterPanel is built from the table,
        // so the table must exist first. gridy still places the filter at row 0, the table at row
        // 1, the table buttons at row 2, and Close and Help at row 3.
        JScrollPane sp = new JScrollPane(_table);
        sp.setPreferredSize(new Dimension(500, 200));
        gc.gridy = 1;
        gc.weightx = 1;
        gc.weighty = 1;
        gc.fill = GridBagConstraints.BOTH;
        gc.anchor = GridBagConstraints.WEST;
        gc.insets = new Insets(6, 0, 6, 0);
        add(sp, gc);

        // Create and add the quick filter
        _filterPanel = new QuickFilterPanel(_table, new int[] {
            MESSAGE_COL,
            DATE_RECEIVED_COL });
        _table.getFilterModel().addFilter(_filterPanel.getFilter());
        // weightx 1 and anchor WEST carry over from the table cell. With fill NONE, the filter
        // panel keeps its preferred size and sits on the left.
        gc.gridy = 0;
        gc.weighty = 0;
        gc.fill = GridBagConstraints.NONE;
        gc.insets = new Insets(0, 0, 0, 0);
        add(_filterPanel, gc);

        gc.gridy = 2;
        // HORIZONTAL fill stretches both button rows across the width. The glue in each row then
        // pushes the table buttons left and Close and Help right.
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.insets = new Insets(0, 0, 0, 0);
        add(createTableButtonPanel(), gc);
        
        gc.gridy = 3;
        gc.insets = new Insets(12, 0, 0, 0);
        add(createButtonPanel(), gc);

        // Sets the starting button states for the empty selection, which disables Clear and View
        // Contents.
        updateControlStates();
    }

    private JPanel createTableButtonPanel()
    {
        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
        
        _clearAllButton = new JButton(
            AppResources.getResource("UserMessagePanel.clearAllButton.txt"));
        _clearAllButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                onClearAll();
            }
        });
        panel.add(_clearAllButton);
        
        panel.add(Box.createHorizontalStrut(Const.BUTTON_GAP));
        
        _clearButton = new JButton(
            AppResources.getResource("UserMessagePanel.clearButton.txt"));
        _clearButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                onClear();
            }
        });
        panel.add(_clearButton);
        
        panel.add(Box.createHorizontalStrut(Const.BUTTON_GAP));
        
        _viewContentsButton = new JButton(
            AppResources.getResource("UserMessagePanel.viewContentsButton.txt"));
        _viewContentsButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                onViewContents();
            }
        });
        panel.add(_viewContentsButton);
        
        panel.add(Box.createHorizontalGlue());
        
        return panel;
    }

    private JPanel createButtonPanel()
    {
        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
        panel.add(Box.createHorizontalGlue());
        
        _closeButton = new JButton(
            AppResources.getResource("UserMessagePanel.closeButton.txt"));
        _closeButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                onClose();
            }
        });
        panel.add(_closeButton);
        
        panel.add(Box.createHorizontalStrut(Const.BUTTON_GAP));

        _helpButton = new HelpButton("maug_messages_window");

        panel.add(_helpButton);

        return panel;
    }

    /**
     * Clears the table and the handler's list together. Clearing only the table would let the next
     * refresh reload every message.
     */
    private void onClearAll()
    {
        _tableModel.clearRowData();

        // Clear all entries in the message handler
        UserMessageHandler.getInstance().clearAll();
    }

    /**
     * Each selected view row is mapped to a model index before its message is read. The message is
     * then removed from the model and from the handler's list. For example, with rows {1, 4}
     * selected, row 4 is removed first, so index 1 still names the same message when its turn
     * comes.
     */
    private void onClear()
    {
        // Work from the last selected item so selection remains correct
        // after rows have been removed.
        int[] selRows = _table.getSelectedRows();
        
        for (int i = selRows.length - 1; i >= 0; i--)
        {
            UserMessageDO userMsg = (UserMessageDO)
                _tableModel.getRowObject(_table.convertMARowIndexToMAModel(
                    selRows[i]));
            
            _tableModel.removeRow(userMsg);
            
            // Clear the entry in the message handler
            UserMessageHandler.getInstance().clear(userMsg);
        }

        updateControlStates();
    }

    /**
     * getSelectedRow gives the first selected view row, or -1 when nothing is selected. With
     * several rows selected, only the first would be shown, but the button is enabled only when
     * exactly one row is selected.
     */
    private void onViewContents()
    {
        int selRow = _table.getSelectedRow();

        if (selRow >= 0)
        {
            UserMessageDO userMsg = (UserMessageDO)
                _tableModel.getRowObject(_table.convertMARowIndexToMAModel(
                    selRow));
            
            UserMessageDialog dialog =
                new UserMessageDialog(AppHelper.getFrame(), userMsg);
            AppHelper.showDialog(dialog);
        }
    }

    private void onClose()
    {
        WindowManager.getInstance().closeWindow(this);
    }

    /**
     * Clear needs at least one selected row and View Contents exactly one. Clear All is never
     * disabled here.
     */
    private void updateControlStates()
    {
        int selRowCount = _table.getSelectedRowCount();

        _clearButton.setEnabled(selRowCount > 0);
        _viewContentsButton.setEnabled(selRowCount == 1);
    }
    
    /**
     * This inner class models the table data.
     */
    private class UserMessageTableModel extends MutableTableModel
    {
        public UserMessageTableModel()
        {
            super(COL_NAMES);
        }
    
        /**
         * Maps a message to the value for column col: the message text, or the raw timestamp,
         * which the date column's renderer formats. Any other column index gives null.
         */
        public Object getColumnValue(Object rowObject, int col)
        {
            Object rval = null;
            UserMessageDO userMsg = (UserMessageDO) rowObject;
    
            switch(col) {
            case MESSAGE_COL:
                rval = userMsg.getMessage();
                break;
            case DATE_RECEIVED_COL:
                rval = userMsg.getTimestamp();
                break;
            }
    
            return rval;
        }
    }

    /**
     * This inner class models the table columns.
     */
    private class UserMessageTableColumnModel extends DefaultTableColumnModel
    {
        /**
         * Builds one column per COL_NAMES entry, using model index i, header text from the
         * resources and the width from COL_WIDTHS.
         */
        public UserMessageTableColumnModel()
        {
            for (int i = 0; i < COL_NAMES.length; i++)
            {
                TableColumn col = new TableColumn(i);
                col.setIdentifier(COL_NAMES[i]);
                col.setHeaderValue(AppResources.getResource(COL_NAMES[i]));
                col.setPreferredWidth(COL_WIDTHS[i]);
                
                // The date column is right-aligned and formatted with
                // Const.DATETIME_DISPLAY_FORMAT through a DateFormatter. The message column uses
                // the default TextCellRenderer.
                if (i == DATE_RECEIVED_COL)
                    col.setCellRenderer(new TextCellRenderer(
                        SwingConstants.RIGHT, new DateFormatter(
                            Const.DATETIME_DISPLAY_FORMAT)));
                else
                    col.setCellRenderer(new TextCellRenderer());

                addColumn(col);
            }
        }
    }
}
