/*
 * Builds a table of every time zone ID the JVM reports, sorted by ID, and lets the user pick one.
 * loadTimeZones fills _timeZones once in the constructor. TimeZoneTableModel reads the ID and
 * display name straight from that list, while TimeZoneTableColumnModel lays out the two columns
 * from COL_NAMES and COL_WIDTHS. Selection changes re-evaluate the OK button, and a left
 * double-click or the Enter key both call doOKClick. getSelectedTimeZone and setSelectedTimeZone
 * translate between view rows and list positions.
 */
package com.ralnoro.analytics.crm.app.diagram.inbound;

import com.ralnoro.analytics.crm.app.AppResources;
import com.ralnoro.analytics.crm.app.Const;
import com.ralnoro.analytics.crm.app.table.MATable;
import com.ralnoro.analytics.crm.app.table.TextCellRenderer;
import com.ralnoro.analytics.crm.app.utils.AppUtil;
import com.ralnoro.analytics.crm.app.utils.BaseDialog;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;

/**
 * Dialog for selecting a time zone.
 */
public class SelectTimeZoneDialog extends BaseDialog
{
    /**
     * Initialized at declaration, so the list already exists when the constructor calls
     * loadTimeZones. It holds TimeZone objects in the same order as the table's model rows.
     */
    private List _timeZones = new ArrayList();
    private MATable _table;

    /**
     * Resource keys for the headers, also used as column identifiers. Their order must match
     * ID_COL, NAME_COL and COL_WIDTHS.
     */
    private static final String[] COL_NAMES = { "SelectTimeZoneDialog.idCol.txt", "SelectTimeZoneDialog.nameCol.txt" };
    private static final int[] COL_WIDTHS = { 150, 150 };
    
    // Column indices
    private static final int ID_COL = 0;
    private static final int NAME_COL = 1;

    


    public SelectTimeZoneDialog(Dialog owner)
    {
        super(owner);
        // Loading must come before init(), because the table model and the first-row selection
        // read _timeZones.
        loadTimeZones();
        setTitle(AppResources.getResource("SelectTimeZoneDialog.title"));
        init();
    }
    
    public TimeZone getSelectedTimeZone()
    {
        TimeZone rval = null;
        int selRow = _table.getSelectedRow();
        if (selRow >= 0)
        {
            // Converts the view row to a model row so the lookup into _timeZones stays correct
            // even if the view order differs.
            int modelRow = _table.convertMARowIndexToMAModel(selRow);
            rval = (TimeZone)_timeZones.get(modelRow); 
        }
        return rval;
    }
    
    public void setSelectedTimeZone(String timeZoneId)
    {
        // An empty id returns early and keeps the current selection.
        if (AppUtil.isEmpty(timeZoneId))
        {
            return;
        }
        
        for (int i=0; i < _timeZones.size(); i++)
        {
            TimeZone tz = (TimeZone)_timeZones.get(i);
            // Matching is exact and case-sensitive on the ID: "UTC" matches but "utc" does not. An
            // unknown ID leaves the selection unchanged.
            if (timeZoneId.equals(tz.getID()))
            {
                // i is a model index, so it is mapped to its displayed row before selecting.
                int viewIndex = _table.convertRowIndexToView(i);
                _table.selectRow(viewIndex);
                break;
            }
        }        
    }
    
    protected void updateControlStates()
    {
        setOKButtonEnabled(_table.getSelectedRow() >= 0);
    }
    
    private void init()
    {
        JPanel mainPanel = new JPanel(new BorderLayout());
        mainPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        getContentPane().add(mainPanel, BorderLayout.CENTER);
        
        mainPanel.add(createCenterPanel(), BorderLayout.CENTER);
        mainPanel.add(createButtonPanel(), BorderLayout.SOUTH);
        
        // Selects the first row, then refreshes control states so OK reflects that selection.
        _table.selectFirstRow();
        updateControlStates();
    }
    
    private JPanel createCenterPanel()
    {
        JPanel panel = new JPanel(new GridBagLayout());

        GridBagConstraints gc = new GridBagConstraints();
        JLabel tableLabel = new JLabel(AppResources.getResource("SelectTimeZoneDialog.table.control.label"));
        gc.anchor = GridBagConstraints.WEST;
        gc.insets = new Insets(0, 0, 2, 0);
        panel.add(tableLabel, gc);        
        
        JScrollPane scrollPane =
            new JScrollPane(createTable());
        scrollPane.setPreferredSize(new Dimension(500, 250));
        // The shared constraints move to row 1 and reset the insets. The weights and the BOTH fill
        // let the table absorb all extra space on resize.
        gc.gridy = 1;
        gc.weightx = 1.0;
        gc.weighty = 1.0;
        gc.fill = GridBagConstraints.BOTH;
        gc.insets = new Insets(0, 0, 0, 0);
        panel.add(scrollPane, gc);
                
        return panel;
    }
    
    private JComponent createTable()
    {
       _table = new MATable(new TimeZoneTableModel(), new TimeZoneTableColumnModel());
       _table.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
       _table.getSelectionModel().addListSelectionListener(new ListSelectionListener()
        {
            public void valueChanged(ListSelectionEvent e)
            {
                updateControlStates();
            }
        });
       _table.addMouseListener(new TableMouseListener());
       _table.setRowSelectionAllowed(true);
       _table.setColumnSelectionAllowed(false);
       _table.setRowHeight(20);
       Action doRowSelect = new AbstractAction()
       {
           public void actionPerformed(ActionEvent e)
           {
               doOKClick();
           }
       };
       // Enter in the focused table calls doOKClick instead of JTable's default move to the next
       // row.
       _table.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "doRowSelect");
       _table.getActionMap().put("doRowSelect", doRowSelect);
       
       return _table;
    }
    
    
    private JPanel createButtonPanel()
    {
        JPanel buttonPanel = new JPanel();
        buttonPanel.setBorder(BorderFactory.createEmptyBorder(10, 0, 0, 0));
        buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));
        buttonPanel.add(Box.createHorizontalGlue());
        buttonPanel.add(createOKButton());
        buttonPanel.add(Box.createHorizontalStrut(Const.BUTTON_GAP));
        buttonPanel.add(createCancelButton());
        buttonPanel.add(Box.createHorizontalStrut(Const.BUTTON_GAP));
        buttonPanel.add(createHelpButton("maug_select_timezone"));
        
        return buttonPanel;
    }

    private void loadTimeZones()
    {
        // Clearing first means a repeated call rebuilds the list instead of appending duplicates.
        _timeZones.clear();
        
        String[] idList = TimeZone.getAvailableIDs();
        // Natural String ordering sorts by ID, so zones sharing a prefix sit together; for
        // example, all "Europe/" IDs are contiguous.
        Arrays.sort(idList);
        
        for (int i=0; i < idList.length; i++)
        {
            // getTimeZone receives only IDs the JVM listed as available, so each entry is a real
            // zone rather than the GMT fallback returned for unknown IDs.
            _timeZones.add(TimeZone.getTimeZone(idList[i]));
        }
    }
    
    private class TimeZoneTableModel extends AbstractTableModel
    {
        public int getColumnCount()
        {
            return COL_NAMES.length;
        }

        public String getColumnName(int column)
        {
            return AppResources.getResource(COL_NAMES[column]);
        }

        public int getRowCount()
        {
            return _timeZones.size();
        }

        public Object getValueAt(int row, int col)
        {
            Object rval = null;
            
            TimeZone tz = (TimeZone)_timeZones.get(row);
            switch(col)
            {
                case ID_COL:
                    rval = tz.getID();
                    break;
                    
                case NAME_COL:
                    // getDisplayName() gives the long standard-time name in the default locale, so
                    // this column is localized while the ID column is not.
                    rval = tz.getDisplayName();
                    break;
            }
            
            // Unknown column indices yield null.
            return rval;
        }
    }    
    
    private class TimeZoneTableColumnModel extends DefaultTableColumnModel
    {
        public TimeZoneTableColumnModel()
        {
            for (int i=0; i < SelectTimeZoneDialog.COL_NAMES.length; i++)
            {
                // TableColumn(i) binds view column i to model column i, matching the switch in
                // getValueAt.
                TableColumn col = new TableColumn(i);
                col.setHeaderValue(AppResources.getResource(COL_NAMES[i]));
                col.setIdentifier(COL_NAMES[i]);
                col.setPreferredWidth(COL_WIDTHS[i]);
                col.setCellRenderer(new TextCellRenderer());

                addColumn(col);
            }
        }
    }

    private class TableMouseListener extends MouseAdapter
    {
        public void mouseClicked(MouseEvent event)
        {
            if (SwingUtilities.isLeftMouseButton(event))
            {
                // Because the test is for exactly 2, the third click of a triple click does not
                // call doOKClick again.
                if (event.getClickCount() == 2)
                {
                    doOKClick();
                }
            }
        }
    }
}
