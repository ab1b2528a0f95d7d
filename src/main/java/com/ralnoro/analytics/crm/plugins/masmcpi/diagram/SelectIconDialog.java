package com.ralnoro.analytics.crm.plugins.masmcpi.diagram;

import com.ralnoro.analytics.crm.app.utils.NodeIcons;
import com.ralnoro.analytics.crm.plugins.masmcpi.BaseDialog;
import com.ralnoro.analytics.crm.plugins.masmcpi.ConsoleLog;
import com.ralnoro.analytics.crm.plugins.masmcpi.SMCResources;
import com.ralnoro.analytics.crm.plugins.masmcpi.util.MinimumFrameSize;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

/**
 * Dialog for selecting a node icon.
 */
public class SelectIconDialog extends BaseDialog implements ListSelectionListener {

    // UI components
    private JTable _iconTable;

    private static final int PREFERRED_MIN_WIDTH = 420;
    private static final int PREFERRED_MIN_HEIGHT = 440;
    private static final int MIN_RESIZE_WIDTH = 420;
    private static final int MIN_RESIZE_HEIGHT = 440;
    private static final int NUMCOLUMNS = 4;

    private String[] _iconList;
    private String _icon; // the initially selected icon
    private String _retIcon;
    private JPanel _iconPanel;

    public SelectIconDialog(Dialog parent, String icon) {

        super(parent, true);

        setResizable(true);
        setHelpProduct("masmcpi"); //$NON-NLS-1$
        setHelpTopic("smc_select_tool_icon"); //$NON-NLS-1$
        setTitle(SMCResources.getString("SelectIcon.dialog.txt")); // Select Icon dialog
        addComponentListener(new MinimumFrameSize(MIN_RESIZE_WIDTH, MIN_RESIZE_HEIGHT));

        this._icon = icon;
        ConsoleLog.logDebug(this.getClass().getName());
    }

    /**
     * @see com.ralnoro.analytics.crm.plugins.masmcpi.BaseDialog#initialize()
     */
    protected void initialize() {
        super.initialize();

        // Must run before createIconTablePanel, because IconTableModel reads _iconList's length in
        // its constructor to size the rows.
        _iconList = NodeIcons.getIconPaths(); // Get existing Icon file paths
        _iconPanel = createIconTablePanel();

    }

    /**
     * @see com.ralnoro.analytics.crm.plugins.masmcpi.BaseDialog#layoutWidgets()
     */
    protected void layoutWidgets() {
        super.layoutWidgets();
        getContentPane().add(_iconPanel);
    }

    /**
     * @see com.ralnoro.analytics.crm.plugins.masmcpi.BaseDialog#onShow()
     */
    protected void onShow() {
        super.onShow();
    
        // With no initial icon, nothing is preselected and OK stays disabled until a cell is
        // picked.
        if (_icon == null) {
            m_btnOk.setEnabled(false);
        } else  {
            // trying to bring into view the selected icon
             
        	int i  = 0;
        	// If _icon is not in the list, i ends at _iconList.length. That points at the first
        	// cell past the last icon, which always exists because the model has one spare row.
        	while (i < _iconList.length) {  //Find the index of the selected Icon
        		if (_icon.equals(_iconList[i])) {
        			break;
        		}
        		i++;
        	}
        	
            // Row-major position in the four-column grid; for example, index 9 gives row 2, column
            // 1.
            int selRow = i / 4;       
            int selCol = i % 4;

            _iconTable.changeSelection(selRow, selCol, false, false);
        }
    }

    /**
     * @see com.ralnoro.analytics.crm.plugins.masmcpi.BaseDialog#onOK()
     */
    protected boolean onOK() {

        // Returning false when an empty cell is selected leaves _retIcon null and does not accept
        // the dialog.
        _retIcon = getCurrentSelection();//get the name of the selected icon.
        if (_retIcon == null) {
            return false;  
        }

        return super.onOK();
    }

    /**
     * getSelectedIcon - Gets the selected Icon name.
     */
    public String getSelectedIcon() {

        return _retIcon;
    }

    /**
     * createIconTablePanel - Create table panel with a customized renderer to show icons as images.
     */
    private JPanel createIconTablePanel() {
        BorderLayout layout = new BorderLayout();
        layout.setVgap(10);
        JPanel panel = new JPanel(layout);
        panel.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));

        _iconTable = new JTable(new IconTableModel()) {
            // With auto-resize off, the table stretches to fill a viewport wider than its
            // preferred width. Otherwise it keeps its width and the horizontal scroll bar appears.
            public boolean getScrollableTracksViewportWidth() {
                return (getAutoResizeMode() == JTable.AUTO_RESIZE_OFF) ? (getParent().getWidth() > getPreferredSize().width) : super
                        .getScrollableTracksViewportWidth();
            }
        };
        _iconTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

        _iconTable.setColumnSelectionAllowed(false);
        _iconTable.setRowSelectionAllowed(false);
        // Selection is by single cell, and getCurrentSelection turns the cell back into a flat
        // index into _iconList.
        _iconTable.setCellSelectionEnabled(true);

        _iconTable.setDefaultRenderer(Icon.class, new IconRenderer()); // customized renderer

        _iconTable.getSelectionModel().addListSelectionListener(this); // listen to selection changes

        _iconTable.setShowGrid(true); //  vertical and horizontal grid lines
        _iconTable.setIntercellSpacing(new Dimension(0, 0)); // no spacing between cells
        _iconTable.addMouseListener(new ProcessMouseListener()); // listen to mouse clicks
        _iconTable.setRowHeight(40);

        JScrollPane scrollPane = new JScrollPane(_iconTable);
        _iconTable.setTableHeader(null); // no column header for this table

        scrollPane.setPreferredSize(new Dimension(300, 200));
        scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);

        panel.add(new JLabel(SMCResources.getString("SelectIcon.label.txt")), BorderLayout.NORTH); // SAS Workflow  Icons:
        panel.add(scrollPane, BorderLayout.CENTER);

        return panel;
    }

    private class ProcessMouseListener extends MouseAdapter {

        public void mouseClicked(MouseEvent e) {

            if (e.getClickCount() == 2) { // if double click happens then
                // Goes through the OK button and so through onOK, so a double click on an empty
                // cell does not close the dialog.
                m_btnOk.doClick(); // Click on OK button
            }
        }
    }

    /*
     * Image renderer for table rendering the images of the table
     */
    private class IconRenderer extends DefaultTableCellRenderer { // use default table cellrenderer

        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row,
                int column) {

            if (!(value instanceof Icon)) {
                // Cells past the last icon hold an empty string and are drawn unselected so they
                // look blank.
                isSelected = false; // empty cells are never shown as selected
            }

            Component cell = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

            if (isSelected) {
                setForeground(table.getSelectionForeground());
                setBackground(table.getSelectionBackground());
            } else {
                setForeground(table.getForeground());
                setBackground(table.getBackground());
            }

            // By default, the table cell is a JLabel. It can display text or an icon
            JLabel lbl = (JLabel) cell;
            if (value instanceof Icon) {
                Icon icon = (Icon) value;
                lbl.setIcon(icon);
                lbl.setHorizontalAlignment(SwingConstants.CENTER);
                lbl.setText(null);
            } else {
                // The renderer component is reused for every cell, so any icon and text from the
                // previous cell must be cleared here.
                Icon icon = null;
                lbl.setIcon(icon);
                lbl.setText((String) null);
            }

            return cell;
        }
    }

    /*
     * getCurrentSelection - Gets the Icon name at the the current selection.
     */
    public String getCurrentSelection() {
        String rval = null;

        int selRow = _iconTable.getSelectedRow();
        int selCol = _iconTable.getSelectedColumn();
        if ((selRow >= 0) && (selCol >= 0)) {
            // Row-major flat index; for example, row 1, column 3 gives 1 * 4 + 3 = 7. Indexes at
            // or past the list length are empty cells and give null.
            int index = selRow * NUMCOLUMNS + selCol;
            if (index < _iconList.length) {
                rval = _iconList[selRow * NUMCOLUMNS + selCol];
            }
        }

        return rval;
    }

    /*
     * Table model holding all icons, laid out row by row in a fixed number of columns.
     */
    private class IconTableModel extends DefaultTableModel {
        public IconTableModel() {
            // One more row than whole rows of icons. For example, 10 icons give 3 rows, 12 icons
            // give 4 rows with the last one empty, and an empty list gives a single empty row.
            super(_iconList.length / NUMCOLUMNS + 1, NUMCOLUMNS);

            for (int i = 0; i < NUMCOLUMNS; i++) {
                TableColumn col = new TableColumn(i);
                col.setPreferredWidth(40);
                addColumn(col);
            }
        }

        /**
         * Fixed at NUMCOLUMNS whatever columns the constructor adds to the underlying model.
         */
        public int getColumnCount() {
            return NUMCOLUMNS;
        }

        /**
         * Every cell reports Icon.class so that IconRenderer draws all of them, including the
         * empty string cells.
         */
        public Class getColumnClass(int column) {
            return Icon.class;
        }

        public Object getValueAt(int rowIndex, int columnIndex) {
            Object rval = "";
            // index is the absolute position of the cell in the flat list
            // of icons, in row-major order
            int index = rowIndex * NUMCOLUMNS + columnIndex;
            if (index < _iconList.length) {
                rval = NodeIcons.getIcon(_iconList[index]);
            }
            return rval;
        }
    }

    // ----- ListSelectionListener -----

    public void valueChanged(ListSelectionEvent e) { // Called when the table selection changes - in response to user action.
        updateControlStates();
    }

    // Called when something happens to affect which buttons or other controls
    // should be enabled.
    protected void updateControlStates() {

        // Any selected cell enables OK, even an empty one; onOK then rejects the empty cells.
        m_btnOk.setEnabled(_iconTable.getSelectedRow() >= 0 && _iconTable.getSelectedColumn() >= 0);
    }

}
