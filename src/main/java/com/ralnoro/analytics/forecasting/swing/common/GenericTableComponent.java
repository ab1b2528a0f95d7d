/*
 * Builds a Swing component that shows projects in a JTable whose model, column widths and cell
 * renderers are chosen by an operation code passed to the constructor. The constructor stores the
 * plugin, screen, preselected projects and environment name, then calls initComponents, which runs
 * createTable, and then createUI, which puts the table in a scroll pane and installs check-box
 * editors and renderers. createTable also attaches key, mouse and selection listeners that share
 * the isShiftPressed and ischeckBoxcolPressed flags, so that selecting rows by pressing in column
 * 0 ticks or unticks the check boxes held in that column. For unarchiving, resetUnarchiveModel
 * later swaps in a model for a new folder path and reapplies the column setup.
 */
package com.ralnoro.analytics.forecasting.swing.common;

import com.ralnoro.analytics.forecasting.client.api.project.ProjectDescription;
import com.ralnoro.analytics.forecasting.swing.application.AdminClientException;
import com.ralnoro.analytics.forecasting.swing.application.adapter.PluginAdapter;
import com.ralnoro.analytics.forecasting.swing.application.adapter.SMCAdapter;
import com.ralnoro.analytics.forecasting.swing.application.flowViews.screens.AbstractPluginScreen;
import com.ralnoro.analytics.forecasting.swing.application.flowViews.screens.models.AccessSettingTableModel;
import com.ralnoro.analytics.forecasting.swing.application.flowViews.screens.models.ArchiveTableModel;
import com.ralnoro.analytics.forecasting.swing.application.flowViews.screens.models.CopyTableModel;
import com.ralnoro.analytics.forecasting.swing.application.flowViews.screens.models.SimpleTableModel;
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
import java.util.List;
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
 * This class displays a JTable with a Model.
 * 
 */
public class GenericTableComponent extends JComponent {

	private static Logger logger = Logger
			.getLogger(GenericTableComponent.class);

	/**
	 * Operation codes that select the table model and column layout in createTable; only the
	 * values 1 to 9 match a case there, so any other code leaves m_projectTable unset.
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

	/**
	 * Loaded once when the class is initialized; createTable appends the archive folder text from
	 * it to the environment content path for OP_UNARCHIVE.
	 */
	private static ResourceBundle rb;
		
	static {
		if (rb == null) {
			rb = ResourceBundle
					.getBundle("com.ralnoro.analytics.forecasting.swing.common.resources");
		}
	}
	
	/**
	 * Created by createTable and read by createUI, the listeners and resetUnarchiveModel, so
	 * createTable must run before any of them.
	 */
	private JTable m_projectTable = null;
	private int m_operation = 0;
	private SMCAdapter m_plugin = null;
	// This is the main panel of this window.
	private JPanel m_mainPanel = null;
	private JScrollPane m_scrollList = null;
	private AbstractPluginScreen screen = null;
	private List<ProjectDescription> selectedProjs;
	private TableModel m_currentModel = null;
	/**
	 * Set by the table's key listener and read by tableSelectionListener to decide how many
	 * selected rows are needed before check boxes are updated.
	 */
	private boolean isShiftPressed = false;
	/**
	 * True when the most recent mouse press on the table landed in column 0; it keeps that value
	 * until the next press.
	 */
	private boolean ischeckBoxcolPressed = false;
	/**
	 * Null when one of the shorter constructors is used; the unarchive path and the
	 * SimpleTableModel and ArchiveTableModel constructors receive it.
	 */
	private String envName = null;

	/**
	 * Delegates with no preselected projects and no environment name.
	 */
	public GenericTableComponent(int operation, PluginAdapter plugin, AbstractPluginScreen scrn) throws AdminClientException{
		this(operation, plugin, scrn, null);
	}
	public GenericTableComponent(int operation, PluginAdapter plugin, AbstractPluginScreen scrn,
			List<ProjectDescription> selectedProjs) throws AdminClientException {
		this(operation, plugin, scrn, selectedProjs, null);
	}

	public GenericTableComponent(int operation, PluginAdapter plugin, AbstractPluginScreen scrn,
			List<ProjectDescription> selectedProjs, String envName) throws AdminClientException {
		// The plugin is cast to SMCAdapter, so passing any other PluginAdapter throws
		// ClassCastException before the table is built.
		m_plugin = (SMCAdapter)plugin;
		m_operation = operation;
		this.screen = scrn;
		this.selectedProjs = selectedProjs;
		this.envName = envName;
		// Instantiate all UI components for this window.
		initComponents();

		// Create the window layout for all the UI components.
		createUI();
	}

	/**
	 * Runs before createUI in the constructor; an override must still create m_projectTable,
	 * because createUI reads its column model right away.
	 */
	protected void initComponents() throws AdminClientException {
		createTable();
	}

	/**
	 * Returns a fifth of the usable screen area in each direction. For example, a 1920x1080 screen
	 * with 40 pixels of bottom inset gives width 1920*20/100 = 384 and height (1080-40)*20/100 =
	 * 208; the multiplication comes first, so integer division drops only the final fraction.
	 */
	protected Dimension getTableScrollSize() {
		Dimension scrSize = ScreenSettings.getScreenSize();
		Insets scrInsets = ScreenSettings.getScreenInsets();
		int height = ((scrSize.height - scrInsets.bottom - scrInsets.top) * 20) / 100;
		int width = ((scrSize.width - scrInsets.left - scrInsets.right) * 20) / 100;
		return (new Dimension(width, height));
	}

	/**
	 * This method lays out the table inside a scroll pane and sets the check
	 * box editors and renderers.
	 */

	protected void createUI() {

		m_mainPanel = new JPanel(new BorderLayout(0, 0));
		m_scrollList = new JScrollPane();

		m_scrollList.getViewport().add(m_projectTable);
		m_projectTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		JTableHeader tableHeader = m_projectTable.getTableHeader();
		tableHeader.setReorderingAllowed(false);
		// The width is the sum of the column widths and the height is the header plus fifteen
		// rows, so with a 20-pixel header and 16-pixel rows the pane asks for 20 + 16*15 = 260
		// pixels.
		m_scrollList.setPreferredSize(new Dimension(m_projectTable
				.getColumnModel().getTotalColumnWidth(), m_projectTable
				.getTableHeader().getPreferredSize().height
				+ (m_projectTable.getRowHeight() * 15)));
		m_scrollList.getViewport().setBackground(
				UIManager.getColor("Table.background"));
		// Column 0 gets a check-box editor and renderer for every operation, so every model is
		// expected to return a JCheckBox or null in that column.
		m_projectTable.getColumnModel().getColumn(0)
				.setCellEditor(new accessTableCheckEditor(SwingConstants.CENTER));
		m_projectTable.getColumnModel().getColumn(0)
				.setCellRenderer(new accessTableCellRenderer());
		// For access settings column 3 holds a check box as well.
		if( m_operation == OP_ACCESS){
			// The access settings model also holds check boxes in column 3, which need the same
			// editor and renderer.
			m_projectTable.getColumnModel().getColumn(3).setCellEditor(new accessTableCheckEditor(SwingConstants.CENTER));
			m_projectTable.getColumnModel().getColumn(3).setCellRenderer(new accessTableCellRenderer());
		} else if (m_operation == OP_ARCHIVE || m_operation == OP_UNARCHIVE) {
			m_projectTable.getColumnModel().getColumn(0)
					.setCellEditor(
							new accessTableCheckEditor(SwingConstants.CENTER));
			m_projectTable.getColumnModel().getColumn(0)
					.setCellRenderer(new accessTableCellRenderer());		
		}
		int count = 0;

		m_mainPanel.add(m_scrollList);
		setLayout(new BorderLayout());
		add(m_mainPanel, BorderLayout.CENTER);
	}

	/**
	 * This method creates the JTable based on the values saved in the m_OpType
	 * field variable
	 */
	public void createTable() throws AdminClientException {

		// Each case builds its model from the shared fields and sizes columns 0 to 3 by index, so
		// a model must have at least as many columns as its case touches.
		switch (m_operation) {
		case OP_COPY:
		case OP_MOVE:
			m_currentModel = new CopyTableModel(m_plugin, m_operation, screen,
					selectedProjs);
			m_projectTable = new JTable(m_currentModel);
			// The JTable client property "terminateEditOnFocusLost" makes the table stop an open
			// cell edit when focus moves elsewhere, so a value being typed is committed rather
			// than left pending.
			m_projectTable.putClientProperty(
					"terminateEditOnFocusLost",
					Boolean.TRUE);
			// Set preferred table column sizes and minimum column sizes
			m_projectTable.getTableHeader().getColumnModel().getColumn(0).setMinWidth(5);
			m_projectTable.getTableHeader().getColumnModel().getColumn(0).setPreferredWidth(5);
			m_projectTable.getTableHeader().getColumnModel().getColumn(1).setMinWidth(50);
			m_projectTable.getTableHeader().getColumnModel().getColumn(1).setPreferredWidth(50);
			m_projectTable.getTableHeader().getColumnModel().getColumn(2).setMinWidth(80);
			m_projectTable.getTableHeader().getColumnModel().getColumn(2).setPreferredWidth(80);

			// Column 2 is drawn by TextFieldTableCellRenderer, which is given this class's class
			// loader.
			m_projectTable.getColumnModel().getColumn(2)
					.setCellRenderer(new TextFieldTableCellRenderer(
							this.getClass().getClassLoader()));
			break;

		case OP_ARCHIVE:
			m_currentModel = new ArchiveTableModel(m_plugin, screen,
					selectedProjs);
			m_projectTable = new JTable(m_currentModel);
			m_projectTable.putClientProperty(
					"terminateEditOnFocusLost",
					Boolean.TRUE);
			// Set preferred table column sizes and minimum column sizes
			m_projectTable.getTableHeader().getColumnModel().getColumn(0).setMinWidth(5);
			m_projectTable.getTableHeader().getColumnModel().getColumn(0).setPreferredWidth(5);
			m_projectTable.getTableHeader().getColumnModel().getColumn(1).setPreferredWidth(50);
			m_projectTable.getTableHeader().getColumnModel().getColumn(2).setPreferredWidth(50);
			m_projectTable.getTableHeader().getColumnModel().getColumn(3).setPreferredWidth(50);
			
			m_projectTable.getColumnModel().getColumn(2)
					.setCellRenderer(new TextFieldTableCellRenderer(
							this.getClass().getClassLoader()));
				m_projectTable.getColumnModel().getColumn(3)
					.setCellRenderer(new TextFieldTableCellRenderer(
							this.getClass().getClassLoader()));
			break;
			
		case OP_UNARCHIVE:
			String path ="";
			// The folder is the content path of the environment named by envName followed by the
			// bundle's archive folder text, so envName must name an environment the plugin can
			// describe.
			path = m_plugin.getEnvironmentDescription(envName).getContentPath()+ rb.getString("ArchiveTableModel.archiveFolder.txt");
			// Sets the table model to ArchiveTableModel.
			m_currentModel = new ArchiveTableModel(m_plugin, path, screen,
					selectedProjs,envName);
			m_projectTable = new JTable(m_currentModel);
			m_projectTable.putClientProperty(
					"terminateEditOnFocusLost",
					Boolean.TRUE);
			// Set preferred table column sizes
			m_projectTable.getTableHeader().getColumnModel().getColumn(0)
					.setPreferredWidth(5);
			m_projectTable.getTableHeader().getColumnModel().getColumn(1)
					.setPreferredWidth(50);
			m_projectTable.getTableHeader().getColumnModel().getColumn(2)
					.setPreferredWidth(50);
			m_projectTable.getTableHeader().getColumnModel().getColumn(3)
					.setPreferredWidth(50);

			m_projectTable.getColumnModel().getColumn(2)
					.setCellRenderer(new TextFieldTableCellRenderer(
							this.getClass().getClassLoader()));
			m_projectTable.getColumnModel().getColumn(3)
					.setCellRenderer(new TextFieldTableCellRenderer(
							this.getClass().getClassLoader()));

			break;

		case OP_DELETE:
		case OP_REGISTER:
		case OP_UNREGISTER:

			// Sets the table model to SimpleTableModel.
			m_currentModel = new SimpleTableModel(m_plugin, m_operation,
					screen, selectedProjs,envName);
			m_projectTable = new JTable(m_currentModel);

			// Sets the width of the columns

			m_projectTable.getTableHeader().getColumnModel().getColumn(0)
					.setMinWidth(5);
			m_projectTable.getTableHeader().getColumnModel().getColumn(0)
					.setPreferredWidth(5);
			m_projectTable.getTableHeader().getColumnModel().getColumn(1)
					.setMinWidth(50);
			m_projectTable.getTableHeader().getColumnModel().getColumn(1)
					.setPreferredWidth(50);
			break;

		// Column 3 is given a narrow width of 10 because, in this mode, it holds a check box that
		// createUI sets up.
		case OP_ACCESS:

			// Sets the table model to AccessSettingTableModel.
			m_currentModel = new AccessSettingTableModel(m_plugin, screen,
					selectedProjs);
			m_projectTable = new JTable(m_currentModel);

			// Sets the width of the columns
			m_projectTable.getTableHeader().getColumnModel().getColumn(0)
					.setPreferredWidth(5);
			m_projectTable.getTableHeader().getColumnModel().getColumn(1)
					.setPreferredWidth(50);
			m_projectTable.getTableHeader().getColumnModel().getColumn(2)
					.setPreferredWidth(50);
			m_projectTable.getTableHeader().getColumnModel().getColumn(3)
					.setPreferredWidth(10);

		}
		// need to add listener to support for shift key
		 m_projectTable.getSelectionModel().addListSelectionListener(new tableSelectionListener()); 
		 // Records on each press whether the pressed point falls in column 0; columnAtPoint
		 // returns -1 outside any column, which counts as not pressed.
		 m_projectTable.addMouseListener(new MouseAdapter() {
		 public void mousePressed(MouseEvent evt) { 
			 int colPressed = m_projectTable.columnAtPoint( evt.getPoint());
			 ischeckBoxcolPressed = colPressed ==0; } });
		 
		 // Pressing Shift sets the flag, pressing any other key clears it, and releasing any key
		 // clears it.
		 m_projectTable.addKeyListener(new KeyListener(){

			@Override
			public void keyPressed(KeyEvent e) {
				if( e.getKeyCode() == KeyEvent.VK_SHIFT )
			        	  isShiftPressed = true;
				else
					isShiftPressed = false;
					 
			}

			@Override
			public void keyReleased(KeyEvent e) {
				isShiftPressed = false;
					 
			}

			@Override
			public void keyTyped(KeyEvent e) {
				
			}
		 });
	}

	/**
	 * For column 2 only, this renderer shows the value's text and enables the label according to
	 * the Boolean found in column 0 of the same row; for other columns it returns itself
	 * unchanged.
	 */
	private TableCellRenderer getCustomTableOwnerCellRenderer() {
		DefaultTableCellRenderer tableCellRenderer = new DefaultTableCellRenderer() {
	        @Override
	        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
	            if( column == 2 ){
	            	String owner = value.toString();
	            	this.setText(owner);
	            	
	                Boolean selection = (Boolean) table.getValueAt(row, 0);
	                if(!selection){
	                	(this).setEnabled(false);
	                }else{
	                	(this).setEnabled(true);
	                }
	            }

	            return this;
	        }
	    };
	    return tableCellRenderer;
	}

	public TableModel getModel() {

		return m_currentModel;
	}

	public JTable getTable() {

		return m_projectTable;
	}

	/**
	 * Does nothing unless the operation is OP_UNARCHIVE. setModel rebuilds the table columns from
	 * the new model, so the widths, editor and renderers set earlier are lost and must be applied
	 * again here.
	 */
	public void resetUnarchiveModel(String path) {
			if (m_operation == OP_UNARCHIVE) {
				// Sets the table model to ArchiveTableModel.
				m_currentModel = new ArchiveTableModel(m_plugin, path, screen,
						selectedProjs,envName);
				m_projectTable.setModel(m_currentModel);
				m_projectTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
				//Set column preferred widths
				m_projectTable.getTableHeader().getColumnModel().getColumn(0).setPreferredWidth(10);
				m_projectTable.getTableHeader().getColumnModel().getColumn(1).setPreferredWidth(50);
				m_projectTable.getTableHeader().getColumnModel().getColumn(2).setPreferredWidth(50);
				m_projectTable.getTableHeader().getColumnModel().getColumn(3).setPreferredWidth(50);
				
				// Sets the editor and renderer for the check box column
				m_projectTable.getColumnModel().getColumn(0)
						.setCellEditor(new accessTableCheckEditor(SwingConstants.CENTER));
				m_projectTable.getColumnModel().getColumn(0)
						.setCellRenderer(new accessTableCellRenderer());
				m_projectTable.getColumnModel().getColumn(2)
						.setCellRenderer(new TextFieldTableCellRenderer(
								this.getClass().getClassLoader()));
				m_projectTable.getColumnModel().getColumn(3)
						.setCellRenderer(new TextFieldTableCellRenderer(
								this.getClass().getClassLoader()));
			} 
	}

	/**
	 * Renders a check-box cell by returning the JCheckBox stored in the model, recoloured to match
	 * the row's selection state; a null value returns null, and nothing is drawn for that cell.
	 */
	private class accessTableCellRenderer extends DefaultTableCellRenderer {

		@Override
		public Component getTableCellRendererComponent(
				final JTable table, final Object value,
				final boolean isSelected, final boolean hasFocus,
				final int row, final int column) 
		{
			
			if( value == null){
				return null;
			}
				JCheckBox checkBox = (JCheckBox) value;
				if (isSelected) {
					checkBox.setForeground(table.getSelectionForeground());
					checkBox.setBackground(table.getSelectionBackground());
				} else {
					checkBox.setBackground(table.getBackground());
					checkBox.setForeground(table.getForeground());
				}
			
				checkBox.setHorizontalAlignment(JCheckBox.CENTER);
				return checkBox;
		}
	}

	/**
	 * Edits a cell by handing the model's own JCheckBox to the table. A click fires
	 * actionPerformed, which stops editing, and the table then reads getCellEditorValue back into
	 * the model.
	 */
	private class accessTableCheckEditor extends DefaultCellEditor implements
			ActionListener {

		private int horizontalAlignment;
		private JCheckBox checkBox;
		private JTable table = null;

		/**
		 * The JCheckBox passed to super is only needed by DefaultCellEditor; the box returned to
		 * the table always comes from the cell value.
		 */
		public accessTableCheckEditor(final int value) {
			super(new JCheckBox());
			this.horizontalAlignment = value;
		}

		@Override
		public Component getTableCellEditorComponent(
				final JTable table, final Object value,
				final boolean isSelected,
				final int row, final int column) {

			if( value == null){
				return null;
			}
			this.table = table;
			// Detaches this editor from the box edited last time before switching to the new
			// cell's box.
			if (checkBox != null) {
				checkBox.removeActionListener(this);
			}
			checkBox = (JCheckBox) value;

			if (isSelected) {
				checkBox.setBackground(table.getSelectionBackground());
				checkBox.setForeground(table.getSelectionForeground());
			} else {
				checkBox.setBackground(table.getBackground());
				checkBox.setForeground(table.getForeground());
			}
			// Added on every edit and removed in getCellEditorValue or before the next edit, so one
			// box does not build up duplicate listeners across edits.
			checkBox.addActionListener(this);			
			checkBox.setHorizontalAlignment(horizontalAlignment);
			return (checkBox);

		}

		/**
		 * Ends the edit on the first click, so a toggle reaches the model without needing Enter or
		 * a focus change.
		 */
		public void actionPerformed(java.awt.event.ActionEvent e) {
			super.fireEditingStopped();
		}

		@Override
		public Object getCellEditorValue() {
			// Removes the listener added in getTableCellEditorComponent, then revalidates and
			// repaints the table so the change appears in the other rendered cells.
			checkBox.removeActionListener(this);
			if (table != null) {
				table.revalidate();
				table.repaint();
			}
			return (checkBox);
		}
	}

	/**
	 * Turns row selection into check-box state when the mouse press was in column 0: enabled boxes
	 * in selected rows are ticked, and boxes in deselected rows are unticked.
	 */
	private class tableSelectionListener implements ListSelectionListener {

		// When rows are selected through the check box column, checks the
		// enabled boxes of the selected rows and unchecks the deselected ones.
		public void valueChanged(ListSelectionEvent e) {
			// Waits until a drag or other adjusting change is finished, so the boxes are updated
			// once per gesture.
			if (!e.getValueIsAdjusting()) {
				// Selection events report first and last as the range of rows whose selection may
				// have changed, not the full selection.
				int first = e.getFirstIndex();
				int last = e.getLastIndex();
				// Without Shift, at least two rows must be selected before anything changes, so a
				// plain single click is left to the check-box editor. With Shift held, one
				// selected row is enough.
				if( !isShiftPressed ){
					if( m_projectTable.getSelectedRowCount()>1 && ischeckBoxcolPressed){
						// Only enabled boxes are ticked, so rows whose box is disabled stay
						// unticked even when selected.
						for(int r: m_projectTable.getSelectedRows()){
							JCheckBox checkBox = (JCheckBox) m_projectTable.getValueAt(r, 0);
							if( checkBox.isEnabled()){
								checkBox.setSelected(true);
								m_projectTable.setValueAt(checkBox,r,0);
							}
						}
						// Rows that lost their selection are unticked, including disabled ones.
						// For example, if rows 1 to 3 were selected and a drag now selects rows 2
						// and 3, the event covers rows 1 to 3, rows 2 and 3 are ticked, and row 1
						// is unticked.
						for (int ix = first; ix <= last; ix++) {
							if( !m_projectTable.isRowSelected(ix)){
								JCheckBox checkBox = (JCheckBox) m_projectTable.getValueAt(ix, 0);
								checkBox.setSelected(false);
								m_projectTable.setValueAt(checkBox,ix,0);
							}
						}
					}
				}else{
					// Does the same as the branch without Shift, but also acts when only one row
					// is selected.
					if( m_projectTable.getSelectedRowCount()>=1 && ischeckBoxcolPressed){
						for(int r: m_projectTable.getSelectedRows()){
							JCheckBox checkBox = (JCheckBox) m_projectTable.getValueAt(r, 0);
							if( checkBox.isEnabled()){
								checkBox.setSelected(true);
								m_projectTable.setValueAt(checkBox,r,0);
							}
						}
						for (int ix = first; ix <= last; ix++) {
							if( !m_projectTable.isRowSelected(ix)){
								JCheckBox checkBox = (JCheckBox) m_projectTable.getValueAt(ix, 0);
								checkBox.setSelected(false);
								m_projectTable.setValueAt(checkBox,ix,0);
							}
						}
					}
				}
			}
		}
	}
}
