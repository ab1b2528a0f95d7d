/*
 * Builds a Swing component around one JTable whose model, column widths and cell renderers are
 * picked by an operation code given at construction. The constructor sets the adapter, the
 * operation and the screen, then calls createTable before createUI, because createUI wraps and
 * configures the table that createTable made. Column 0 always holds the row's JCheckBox value,
 * which the inner renderer and editor classes display and edit directly. A mouse listener and a
 * key listener record whether the last press was over column 0 and whether Shift is down. The
 * selection listener reads those two flags to tick or clear column 0 checkboxes as the row
 * selection changes.
 */
package com.ralnoro.analytics.forecasting.plugins.viewer.screen.common;

import com.ralnoro.analytics.forecasting.client.api.ForecastingSessionException;
import com.ralnoro.analytics.forecasting.plugins.fssmcpi.SMCPluginException;
import com.ralnoro.analytics.forecasting.plugins.viewer.adapter.PluginAdapter;
import com.ralnoro.analytics.forecasting.plugins.viewer.adapter.SMCAdapter;
import com.ralnoro.analytics.forecasting.plugins.viewer.screen.AbstractPluginScreen;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.ScreenSettings;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ResourceBundle;

import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

import org.apache.log4j.Logger;

/**
 * This component renders a table whose model and layout
 * depend on the operation it was created for.
 */
public class GenericTableComponent extends JComponent {
	private static Logger logger = Logger.getLogger(GenericTableComponent.class);

	/**
	 * Operation codes passed as the constructor's operation argument; createTable, createUI and
	 * resetUnarchiveModel compare m_operation against them to pick the model, column widths and
	 * renderers.
	 */
	public static final int OP_COPY = 1;
    public static final int OP_MOVE = 2;
    public static final int OP_ARCHIVE = 3;
    public static final int OP_UNARCHIVE = 4;
    public static final int OP_DELETE = 5;    
    public static final int OP_REGISTER = 6;
    public static final int OP_UNREGISTER = 7;
    public static final int OP_UPDATE = 8;
    public static final int OP_ACCESS = 9;
    private static ResourceBundle rb;

    //JTable for the component
    JTable m_projectTable = null;
    
    //Operation type of the component
    int m_operation = 0;

    //Adapter for the component
    SMCAdapter m_plugin = null;

    //Main Panel for the component
    JPanel m_mainPanel = null;
    JScrollPane m_scrollList = null;

    //Main Screen for the component
    AbstractPluginScreen screen = null;
    
    //Current Table Model of the table 
    TableModel m_currentModel = null;
    
    //Keeps track of the shift key press of the JTable
    private boolean isShiftPressed = false;
    
    //Keeps track of mouse press over the checkbox column
    private boolean ischeckBoxcolPressed = false;
    
    //Loads the ResourceBundle
    static{
    	// Runs once when the class loads; the bundle supplies the archive folder suffix used when
    	// building the unarchive model.
    	if (rb == null) {
			rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.plugins.viewer.screen.common.PropertyBundle");
    	}
    }

    /**
	* Constructor for GenericTableComponent.
	* @param operation type of operation
	* @param adapter (SMCAdapter)
	* @param screen (AbstractPluginScreen)
	*/  
    public GenericTableComponent(int operation, PluginAdapter adapter, AbstractPluginScreen screen )throws SMCPluginException {
        super();
        // The cast requires the adapter to be an SMCAdapter; any other PluginAdapter throws
        // ClassCastException before the table is built.
        m_plugin = (SMCAdapter) adapter;
        // m_operation and screen must be set before initComponents, because createTable switches
        // on the operation and passes the screen to every model.
        m_operation = operation;
        this.screen = screen;
        initComponents();
        createUI();
    }

    /**
	* Method to initialize the components of the table.
	*/
    protected void initComponents()throws SMCPluginException {
        // Subclasses overriding this must still leave m_projectTable non-null, since createUI runs
        // right after it and dereferences the table.
        createTable();
    }

    protected Dimension getTableScrollSize() {
        Dimension size = ScreenSettings.getScreenSize();
        Insets screenInsets = ScreenSettings.getScreenInsets();
        // Takes 20 percent of the usable screen with integer division, for example a 1920x1080
        // screen with a 40-pixel bottom inset gives width 1920*20/100 = 384 and height 1040*20/100
        // = 208.
        int screenHeight = ( (size.height - screenInsets.bottom - screenInsets.top) * 20) / 100;
        int screenWidth = ( (size.width - screenInsets.left - screenInsets.right) * 20) / 100;

        return new Dimension(screenWidth, screenHeight);
    }
 
    /**
	* Method to create the UI for the displaying the table.
	*/
    protected void createUI() {

        //Initialize the main panel and the scroll pane
        m_mainPanel = new JPanel(new BorderLayout(0, 0));
        m_scrollList = new JScrollPane();
        // The table goes into the viewport so the header is shown by the scroll pane and rows
        // scroll under it.
        m_scrollList.getViewport().add(m_projectTable);
        m_projectTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        JTableHeader header = m_projectTable.getTableHeader();
        // With reordering off, view column indices stay equal to model indices, which the column-0
        // checks in the mouse listener and the index-based column lookups here depend on.
        header.setReorderingAllowed(false);
        // Height fits the header plus exactly 15 rows, for example a 20-pixel header and 16-pixel
        // rows give 20 + 16*15 = 260 pixels; width is the sum of the column widths set in
        // createTable.
        m_scrollList.setPreferredSize(new Dimension(m_projectTable.getColumnModel().getTotalColumnWidth(), m_projectTable.getTableHeader().getPreferredSize().height + m_projectTable.getRowHeight() * 15));
        m_scrollList.getViewport().setBackground(UIManager.getColor("Table.background"));
       
        // Every operation gets the checkbox editor and renderer on column 0, so the model must
        // return JCheckBox objects there or the casts in those classes fail.
        m_projectTable.getColumnModel().getColumn(0).setCellEditor(new accessTableCheckEditor(SwingConstants.CENTER));
        m_projectTable.getColumnModel().getColumn(0).setCellRenderer(new accessTableCellRenderer());
        // The access table has a second checkbox column at index 3, which gets its own editor and
        // renderer instances.
        if (m_operation == OP_ACCESS) {
            m_projectTable.getColumnModel().getColumn(3).setCellEditor(new accessTableCheckEditor(SwingConstants.CENTER));
            m_projectTable.getColumnModel().getColumn(3).setCellRenderer(new accessTableCellRenderer());
        } else {
            if (m_operation == OP_ARCHIVE || m_operation == OP_UNARCHIVE) {
                m_projectTable.getColumnModel().getColumn(0).setCellEditor(new accessTableCheckEditor(SwingConstants.CENTER));
                m_projectTable.getColumnModel().getColumn(0).setCellRenderer(new accessTableCellRenderer());
            }
        }
        int sortedColumn = 0;
        m_mainPanel.add(m_scrollList);
        setLayout(new BorderLayout());
        add(m_mainPanel, BorderLayout.CENTER);
    }

    /**
	* Method is used to create the JTable based on the type of the operation.
	*/
    public void createTable() throws SMCPluginException {
        // Each case creates a different model and then sets widths for the columns that model has;
        // shared work such as the listeners follows the switch.
        switch (m_operation) {
        case OP_COPY:
        case OP_MOVE:
            m_currentModel = new CopyTableModel(m_plugin, m_operation, screen);
            m_projectTable = new JTable(m_currentModel);
            // This JTable client property stops any open cell edit when the table loses focus, so
            // a typed value is committed instead of left pending.
            m_projectTable.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
            m_projectTable.getTableHeader().getColumnModel().getColumn(0).setMinWidth(5);
            m_projectTable.getTableHeader().getColumnModel().getColumn(0).setPreferredWidth(5);
            m_projectTable.getTableHeader().getColumnModel().getColumn(1).setMinWidth(50);
            m_projectTable.getTableHeader().getColumnModel().getColumn(1).setPreferredWidth(50);
            m_projectTable.getTableHeader().getColumnModel().getColumn(2).setMinWidth(80);
            m_projectTable.getTableHeader().getColumnModel().getColumn(2).setPreferredWidth(80);
            // Column 2 holds editable text for copy and move, so it gets the text field renderer
            // built with this class's loader.
            m_projectTable.getColumnModel().getColumn(2).setCellRenderer(new TextFieldTableCellRenderer(this.getClass().getClassLoader()));
            break;
        case OP_ARCHIVE:
            m_currentModel = new ArchiveTableModel(m_plugin, screen);
            m_projectTable = new JTable(m_currentModel);
            m_projectTable.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
            m_projectTable.getTableHeader().getColumnModel().getColumn(0).setMinWidth(5);
            m_projectTable.getTableHeader().getColumnModel().getColumn(0).setPreferredWidth(5);
            m_projectTable.getTableHeader().getColumnModel().getColumn(1).setPreferredWidth(50);
            m_projectTable.getTableHeader().getColumnModel().getColumn(2).setPreferredWidth(50);
            m_projectTable.getTableHeader().getColumnModel().getColumn(3).setPreferredWidth(50);
            m_projectTable.getColumnModel().getColumn(2).setCellRenderer(new TextFieldTableCellRenderer(this.getClass().getClassLoader()));
            m_projectTable.getColumnModel().getColumn(3).setCellRenderer(new TextFieldTableCellRenderer(this.getClass().getClassLoader()));
            break;
        case OP_UNARCHIVE:
            String defaultPath = "";
            try {
                // The default archive location is the session's environment location followed by
                // the bundle's folder suffix; if the session lookup throws, the model is built
                // with an empty path instead.
                defaultPath = m_plugin.getSession().getEnvironmentLocation() + rb.getString("ArchiveTableModel.archiveFolder.txt");
            } catch (ForecastingSessionException e) {
				logger.debug("Exception encountered",e);
                defaultPath = "";
            }
            m_currentModel = new ArchiveTableModel(m_plugin, defaultPath, screen);
            m_projectTable = new JTable(m_currentModel);
            m_projectTable.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
            m_projectTable.getTableHeader().getColumnModel().getColumn(0).setPreferredWidth(5);
            m_projectTable.getTableHeader().getColumnModel().getColumn(1).setPreferredWidth(50);
            m_projectTable.getTableHeader().getColumnModel().getColumn(2).setPreferredWidth(50);
            m_projectTable.getTableHeader().getColumnModel().getColumn(3).setPreferredWidth(50);
            m_projectTable.getColumnModel().getColumn(2).setCellRenderer(new TextFieldTableCellRenderer(this.getClass().getClassLoader()));
            m_projectTable.getColumnModel().getColumn(3).setCellRenderer(new TextFieldTableCellRenderer(this.getClass().getClassLoader()));
            break;
        case OP_DELETE:
        case OP_REGISTER:
        case OP_UNREGISTER:
            // Delete, register and unregister share one two-column layout and differ only by the
            // operation passed to the model.
            m_currentModel = new SimpleTableModel(m_plugin, m_operation, screen);
            m_projectTable = new JTable(m_currentModel);
            m_projectTable.getTableHeader().getColumnModel().getColumn(0).setMinWidth(5);
            m_projectTable.getTableHeader().getColumnModel().getColumn(0).setPreferredWidth(5);
            m_projectTable.getTableHeader().getColumnModel().getColumn(1).setMinWidth(50);
            m_projectTable.getTableHeader().getColumnModel().getColumn(1).setPreferredWidth(50);
            break;
        case OP_ACCESS:
            m_currentModel = new AccessSettingTableModel(m_plugin, screen);
            m_projectTable = new JTable(m_currentModel);
            m_projectTable.getTableHeader().getColumnModel().getColumn(0).setPreferredWidth(5);
            m_projectTable.getTableHeader().getColumnModel().getColumn(1).setPreferredWidth(50);
            m_projectTable.getTableHeader().getColumnModel().getColumn(2).setPreferredWidth(50);
            m_projectTable.getTableHeader().getColumnModel().getColumn(3).setPreferredWidth(10);
            break;
        default:
            break;
        }
        //Add the Table Listener to add the selection listener on the row of the table
        m_projectTable.getSelectionModel().addListSelectionListener(new tableSelectionListener());

        //Add mouse listener to the table to track presses over the checkbox column
        m_projectTable.addMouseListener(new MouseAdapter() {

            public void mousePressed(MouseEvent evt) {
                int colPressed = m_projectTable.columnAtPoint(evt.getPoint());
                // columnAtPoint returns -1 outside any column, so only a press inside column 0
                // sets the flag; it keeps that value until the next mouse press.
                ischeckBoxcolPressed = (colPressed == 0);

            }
        });
        //Add KeyListener for the table to capture the shift key pressed 
        m_projectTable.addKeyListener(new KeyListener() {

            public void keyPressed(KeyEvent e) {
                // The flag is true only while Shift is the most recently pressed key; pressing any
                // other key clears it, as does releasing any key.
                if (e.getKeyCode() == KeyEvent.VK_SHIFT) {
                        isShiftPressed = true;
                } else
                    isShiftPressed = false;
            }

            public void keyReleased(KeyEvent e) {
				isShiftPressed = false;
            }

            public void keyTyped(KeyEvent e) {
            }
        });

    }


    /**
	* Method set the table cell for the Table.
	* @return TableCellRenderer
	*/
    private TableCellRenderer getCustomTableOwnerCellRenderer() {

        DefaultTableCellRenderer tableCellRenderer = new DefaultTableCellRenderer() {

            public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

                // Only column 2 gets its text set here; for other columns the component keeps
                // whatever text it showed last.
                if (column == 2) {
                    String owner = value.toString();
                    setText(owner);
                    //Determine whether the row has been checked
                    Boolean selection = (Boolean) (table.getValueAt(row, 0));
                    // The owner text is greyed out when the row's column 0 value is false, and
                    // this cast expects a Boolean in that column.
                    if (!selection.booleanValue()) {
                        setEnabled(false);
                    } else setEnabled(true);
                }
                return this;
            }
        };
        return tableCellRenderer;
    }

    /**
	* Method to return the TableModel of the table.
	*/
    public TableModel getModel() {
        return m_currentModel;
    }

    /**
	* Method to return the JTable of the table.
	*/
    public JTable getTable() {
        return m_projectTable;
    }

    /**
	* Method to reset the table model for an unarchive operation.
	* @param path File path 
	*/
    public void resetUnarchiveModel(String path) {
        // Any other operation leaves the table and model untouched.
        if (m_operation == OP_UNARCHIVE) {
            m_currentModel = new ArchiveTableModel(m_plugin, path, screen);
            // Setting a new model makes JTable rebuild its columns, dropping the widths and
            // renderers set earlier, so the lines below apply them again.
            m_projectTable.setModel(m_currentModel);
            m_projectTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
            m_projectTable.getTableHeader().getColumnModel().getColumn(0).setPreferredWidth(10);
            m_projectTable.getTableHeader().getColumnModel().getColumn(1).setPreferredWidth(50);
            m_projectTable.getTableHeader().getColumnModel().getColumn(2).setPreferredWidth(50);
            m_projectTable.getTableHeader().getColumnModel().getColumn(3).setPreferredWidth(50);
            // Column 0 needs its checkbox editor and renderer again because the rebuilt column no
            // longer has the ones set in createUI.
            m_projectTable.getColumnModel().getColumn(0).setCellEditor(new accessTableCheckEditor(SwingConstants.CENTER));
            m_projectTable.getColumnModel().getColumn(0).setCellRenderer(new accessTableCellRenderer());

            m_projectTable.getColumnModel().getColumn(2).setCellRenderer(new TextFieldTableCellRenderer(this.getClass().getClassLoader()));
            m_projectTable.getColumnModel().getColumn(3).setCellRenderer(new TextFieldTableCellRenderer(this.getClass().getClassLoader()));
        }
    }

    /**
     *  Select the appropriate rows of the table whenever a row is selected
     */
    private class tableSelectionListener implements ListSelectionListener {

        public void valueChanged(final ListSelectionEvent e) {
            
            // Events fired while the user is still dragging are skipped, so checkboxes change only
            // once per finished selection gesture.
            if (!e.getValueIsAdjusting()) {
                //Get the First Selected Index
                int firstIndex = e.getFirstIndex();
                //Get the Last Selected Index
                int lastIndex = e.getLastIndex();
         		// Without Shift, a single selected row is left alone, since that click reaches the
         		// checkbox editor instead; with Shift, even one row selected from column 0 is
         		// handled.
         		if (!isShiftPressed) {
                 	if (m_projectTable.getSelectedRowCount() > 1 && ischeckBoxcolPressed) {
                         // The Shift Key was not Pressed
                        int[] iArr = m_projectTable.getSelectedRows();
                         // Each selected row whose checkbox is enabled is ticked, and setValueAt
                         // passes the same checkbox object back to the model.
                         for (int i : iArr) {
                             JCheckBox checkBox = (JCheckBox) m_projectTable.getValueAt(i, 0);
                             if (checkBox.isEnabled()) {
                                 checkBox.setSelected(true);
                                 m_projectTable.setValueAt(checkBox, i, 0);
                             }
                         }
                         // The event's first and last index span the rows whose selection changed;
                         // those now unselected are cleared. For example, shrinking a selection of
                         // rows 2 to 4 down to 2 to 3 ticks rows 2 and 3 and clears row 4.
                         for (int i = firstIndex; i <= lastIndex; i++) {
                             if (!m_projectTable.isRowSelected(i)) {
                                 JCheckBox checkBox = (JCheckBox) m_projectTable.getValueAt(i, 0);
                                 checkBox.setSelected(false);
                                 m_projectTable.setValueAt(checkBox, i, 0);
                             }
                         }
                     }
                 } else if (m_projectTable.getSelectedRowCount() >= 1 && ischeckBoxcolPressed) {
                    //Shift Key was pressed
                   int[] iArr = m_projectTable.getSelectedRows(); 
                  for (int i : iArr) {
                      JCheckBox checkBox = (JCheckBox) m_projectTable.getValueAt(i, 0); 
                      if (checkBox.isEnabled()) {
                          checkBox.setSelected(true);
                          m_projectTable.setValueAt(checkBox, i, 0);
                      }
                  }
                  for (int i = firstIndex; i <= lastIndex; i++) {
                      if (!m_projectTable.isRowSelected(i)) {
                          JCheckBox checkBox = (JCheckBox) m_projectTable.getValueAt(i, 0);
                          checkBox.setSelected(false);
                          m_projectTable.setValueAt(checkBox, i, 0);
                      }
                  }

              }

            }
        }
    }

    /**
     *	This method draws the select checkbox at the center of the column.
     */
    private class accessTableCellRenderer extends DefaultTableCellRenderer {

        public Component getTableCellRendererComponent(JTable table, Object object, boolean isSelected, boolean hasFocus, int row, int column) {

            // A null value yields no component, so nothing is drawn for that cell.
            if (object == null) return null;

            // The model's own JCheckBox is returned as the renderer, so its checked state shows
            // directly and only its colours are adjusted to match row selection.
            JCheckBox checkBox = (JCheckBox) object;
            if (isSelected) {
                checkBox.setForeground(table.getSelectionForeground());
                checkBox.setBackground(table.getSelectionBackground());
            } else {
                checkBox.setBackground(table.getBackground());
                checkBox.setForeground(table.getForeground());
            }
            checkBox.setHorizontalAlignment(SwingConstants.CENTER);
            return checkBox;
        }
    }

    /**
     *	The CellEditor for the checkBox
     */

    private class accessTableCheckEditor extends DefaultCellEditor implements ActionListener {
        private int horizontalAlignment;
        private JCheckBox checkBox;
        private JTable table = null;

        public accessTableCheckEditor(int horizontalAlignment) {
            // The checkbox handed to the superclass is not the one shown;
            // getTableCellEditorComponent returns the cell's own JCheckBox instead.
            super(new JCheckBox());
            this.horizontalAlignment = horizontalAlignment;
        }

        public Component getTableCellEditorComponent(JTable table, Object object, boolean isSelected, int row, int column) {

            if (object == null) return null;

            // The table is kept so getCellEditorValue can refresh it once editing ends.
            this.table = table;
            if (checkBox != null) checkBox.removeActionListener(this);
            checkBox = (JCheckBox) object;

            if (isSelected) {
                checkBox.setBackground(table.getSelectionBackground());
                checkBox.setForeground(table.getSelectionForeground());
            } else {
                checkBox.setBackground(table.getBackground());
                checkBox.setForeground(table.getForeground());
            }
            // Clicking the checkbox ends editing right away, so one click commits the value. The
            // listener is added on each edit and removed again in getCellEditorValue or before the
            // next edit, so listeners do not pile up.
            checkBox.addActionListener(this);
            checkBox.setHorizontalAlignment(horizontalAlignment);
            return checkBox;
        }

        public void actionPerformed(ActionEvent e) {
            // Stopping editing makes JTable call getCellEditorValue and store the result back into
            // the model.
            super.fireEditingStopped();
        }

        public Object getCellEditorValue() {
            // Removing the listener here means a checkbox that has finished editing no longer
            // stops later edits.
            checkBox.removeActionListener(this);
            if (table != null) {
                table.revalidate();
                table.repaint();
            }
            // The returned value is the same JCheckBox the cell held, now carrying the state the
            // user clicked.
            return checkBox;
        }
    }
}
