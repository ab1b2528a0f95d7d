/*
 * Builds a Swing panel that lists node definitions in a three-column table: a check box, the
 * definition's tooltip text as its name, and a select or report type label. The constructor runs
 * init, which builds the table and its model, and only then initValues, which copies each entry of
 * the supplied list into that model. ToolsListData keeps the rows as a Vector of NodeDefinitionDO
 * in insertion order. getToolList hands back that same Vector.
 */
package com.ralnoro.analytics.crm.plugins.masmcpi.diagram;

import com.ralnoro.analytics.crm.flow.client.NodeDefinitionDO;
import com.ralnoro.analytics.crm.plugins.masmcpi.SMCResources;
import com.ralnoro.analytics.crm.plugins.masmcpi.util.CheckCellRenderer;
import com.ralnoro.analytics.crm.plugins.masmcpi.util.ColumnData;

import java.awt.BorderLayout;
import java.util.List;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

public class ToolsPanel extends JPanel {
	
    private JTable m_table;
    private ToolsListData tableData;
    /**
     * Each element is cast to NodeDefinitionDO in initValues, so any other element type throws
     * ClassCastException there.
     */
    private List _tools;
    
    public ToolsPanel(List tools) { 
    	super();
    	_tools = tools;
    	// init must run first because tableData stays null until buildTable creates it.
    	init();
    	initValues();
    }
    
    private void init() {
		setLayout(new BorderLayout());
		add(createTablePanel(), BorderLayout.CENTER);
    }
 
    private void initValues() {
		for (int k = 0; k < _tools.size(); k++) {
			NodeDefinitionDO node = (NodeDefinitionDO) _tools.get(k);
			tableData.insert(node);
		}
		// insert fires no model event itself, so a single fireTableDataChanged after the loop
		// tells the table about every added row at once.
		tableData.fireTableDataChanged();
		return;
	}

    
    private JPanel createTablePanel() {
		JPanel content = new JPanel();
    	content.setLayout(new BorderLayout());
    	JLabel toolsLabel = new JLabel();
    	toolsLabel.setText(SMCResources.getString("DiagramTools.Panel.DiagramTools.txt"));
    	content.add(toolsLabel, BorderLayout.NORTH);
    					
    	buildTable();
    	JScrollPane ps = new JScrollPane();
		// The viewport takes the table's background so the empty area below the last row matches
		// the rows.
		ps.getViewport().setBackground(m_table.getBackground());
		ps.getViewport().add(m_table);
		content.add(ps, BorderLayout.CENTER); 
		return content;
    }
    
    private void buildTable() {
		m_table = new JTable();
		// Automatic column creation is off because the loop below adds hand-built columns with
		// their own renderers; otherwise setModel would add a default set of columns.
		m_table.setAutoCreateColumnsFromModel(false);
		tableData = new ToolsListData();
		m_table.setModel(tableData);
		
		m_table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			
		// Column k is bound to model column k; only column 0 gets a check box renderer and editor,
		// while columns 1 and 2 get a plain renderer and a null editor.
		for (int k=0; k < tableData.getColumnCount(); k++ ) {
			TableCellRenderer renderer = null;
			TableCellEditor editor = null;
			switch(k){
				case 0:
					renderer = new CheckCellRenderer();
					JCheckBox chBox = new JCheckBox();
					chBox.setHorizontalAlignment(JLabel.CENTER);
					chBox.setBackground( m_table.getBackground() );
					editor = new DefaultCellEditor(chBox);		
					break;
				case 1:
					renderer = new DefaultTableCellRenderer();
					editor = null;
					break;	
				case 2:
					renderer = new DefaultTableCellRenderer();
					editor = null;
					break;	
			}		
			// Widths come from COLUMNS: 20 for the check box, 200 for the name and 100 for the
			// type.
			TableColumn column = new TableColumn(k,tableData.COLUMNS[k].width, renderer, editor);
			m_table.addColumn(column);		
		}
	}

	public List getToolList(){
		// Returns the model's own Vector, not a copy, holding every inserted definition whatever
		// the state of its check box.
		return tableData.data;
	}
	
    /**
     * Holds a selected flag, a name and an integer type; the no-argument constructor sets false,
     * an empty name and 0.
     */
    private static class ToolsData{
    	
    	Boolean selected;
    	String name;
    	int type;
    	
    	public ToolsData() {
			selected = false;
			name = "";
			type = 0;
		}
    	
    	public ToolsData(boolean s, String n, int t){
    		selected = s;
    		name = n;
    		type = t;
    	}
    	
    }
    
    /**
     * Table model backed by a Vector of NodeDefinitionDO, one row per element in the order insert
     * added them.
     */
    private static class ToolsListData extends AbstractTableModel
    {
		/**
		 * Each entry holds a column's title, width and alignment, and its index matches the COL_
		 * constants below.
		 */
		public final ColumnData COLUMNS[] = {
		    	new ColumnData(SMCResources.getString("DiagramTools.Panel.Table.Select.txt"), 20, JLabel.CENTER ),
		    	new ColumnData(SMCResources.getString("DiagramTools.Panel.Table.Name.txt"), 200, JLabel.LEFT ),
		    	new ColumnData(SMCResources.getString("DiagramTools.Panel.Table.Type.txt"), 100, JLabel.LEFT ) };
	
		public final static int COL_SELECTED = 0;
		public final static int COL_NAME = 1;
		public final static int COL_TYPE = 2;
	
		protected Vector data;

		public ToolsListData() { 
			data = new Vector();
		}

		/**
		 * Replaces the backing Vector without firing an event, so callers must fire one; a null
		 * Vector is read as zero rows by getRowCount.
		 */
		public void loadData(Vector data) { 
			ToolsListData.this.data = data;
		}

		public int getRowCount() {
			return data==null ? 0 : data.size(); 
		}
	
		public int getColumnCount() { 
			return COLUMNS.length; 	
		}
	
		public Object getValueAt(int rowIndex, int columnIndex) 
		{
			// An out-of-range row yields an empty string instead of an exception.
			if (rowIndex<0 || rowIndex>=getRowCount())
				return "";
			
			NodeDefinitionDO row = (NodeDefinitionDO)data.elementAt(rowIndex);
			switch(columnIndex){
				// The check box column leaves the switch and reaches the empty-string return at
				// the end.
				case COL_SELECTED:
					break;
				case COL_NAME:
					return row.getTooltip();
				case COL_TYPE:
					// definition type 1 is shown as a select node, anything else as a report node
					if (row.getDefinitionType() == 1){ 
						return SMCResources.getString("DiagramTools.NodeType.Select.txt");
					}else{
					    return SMCResources.getString("DiagramTools.NodeType.Report.txt");
					}
			}
			return "";
		}

		public String getColumnName(int column) { 
			return COLUMNS[column].title; 
		}

		/**
		 * Only the check box column can be edited, so the null editors on the other two columns
		 * are never asked for.
		 */
		public boolean isCellEditable(int rowIndex, int columnIndex) {
			if (columnIndex == COL_SELECTED)
				return true;
			else
				return false;
		}
	
		public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
			
			// Out-of-range rows and null values are ignored.
			if (rowIndex<0 || rowIndex>=getRowCount() || aValue==null)
				return;
			
			NodeDefinitionDO row = (NodeDefinitionDO)data.elementAt(rowIndex);
		}
		
		public void insert(NodeDefinitionDO definition){
			data.addElement(definition);
		}
		
    }// end ToolsListData
    
}
