/*
 * Shows one dataset's rows in a read-only Swing table, loading them through a SQLQueryUtil on the
 * event thread. setDataSetName moves onto the event thread and, when the name differs ignoring
 * case, queues updateDataSetName. That method closes the previous result set and statement, tries
 * the formatted result set and then the unformatted one, and puts a new table in the shared scroll
 * pane. createPromptContents builds the layout once; its checkbox switches headers between labels
 * and raw column names and reapplies renderers through initializeTable. The renderers format dates
 * and numbers and align cells by SQL column type read from the current result set.
 */
package com.ralnoro.analytics.ui.dsview;

import com.ralnoro.analytics.cmp.ui.components.GlassPanelUtilities;
import com.ralnoro.analytics.cmp.util.JTableOp;
import com.ralnoro.analytics.ets.common.MessageFormat;
import com.ralnoro.analytics.jdbc.JDBCTableModel;
import com.ralnoro.analytics.jdbc.SQLQueryUtil;
import com.ralnoro.analytics.jdbc.SQLQueryUtilException;
import com.ralnoro.analytics.ui.JTableRowHeader;
import com.ralnoro.analytics.ui.NestedTableCellRenderer;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.util.Date;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.DefaultListSelectionModel;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

public class TableViewerPanel extends JPanel
{
		/**
		 * Null means nothing is loaded, and initializeTable then returns without touching the
		 * table.
		 */
		protected String _datasetName;
		protected Object _item;
		/**
		 * Backs the current model and is also read for raw column names and alignment, so it stays
		 * open while shown; cleanUpPreviousTable closes it with its statement.
		 */
		protected ResultSet _tableResultSet;
		
		protected SQLQueryUtil _queryUtil = null;
		protected JScrollPane _scrollpane;
		/**
		 * When false, ViewerTableModel reports trimmed metadata column names instead of the
		 * model's labels.
		 */
		protected boolean _showColumnLabels = true;
		protected JTable _table; 
		protected JViewport _viewport;
		
		/**
		 * Set on the first createPromptContents call so the layout is built only once.
		 */
		protected boolean _componentsC = false;
		
		/**
		 * Shared by all panels; while null, getDateFormat hands out a new short date instance on
		 * each call.
		 */
		protected static DateFormat _dateFormat = null;
		protected static NumberFormat _numberFormat = NumberFormat.getInstance();
		
		public static void setDataFormat(DateFormat df)
		{
				_dateFormat = df;
		}
		
		public static DateFormat getDateFormat()
		{
			if(_dateFormat == null)
				return DateFormat.getDateInstance(DateFormat.SHORT);
			return _dateFormat;
		}
		
		protected class ViewerTableModel extends JDBCTableModel	
		{
				protected int _rowcount = -1;
				
				public ViewerTableModel(ResultSet rs)
				{
						super(rs);
				}
				
				/**
				 * Metadata is 1-based, so view column 0 reads metadata column 1; any failure, such
				 * as a null or closed result set, falls back to the model's own name.
				 */
				public String getColumnName(int col)
				{
						if(!_showColumnLabels)
						{
								try
								{
										ResultSetMetaData metadata = _tableResultSet.getMetaData();
										String colName = metadata.getColumnName(col+1);
										colName = colName.trim();
 										return colName;
 								}
 								catch(Exception re)
 								{
								}
						}
						return super.getColumnName(col);
				}

		}

		public TableViewerPanel(String datasetName, Object item, Dimension d_format, SQLQueryUtil dsv)
		{
        super();
        _item = item;
        _queryUtil = dsv;
        
        // The caller's Dimension is copied, not changed; it is scaled to three quarters and then
        // held to at least 500 by 200, e.g. 800x400 gives 600x300, while null gives 375x150 and
        // then 500x200.
        Dimension d = (d_format != null) ? new Dimension(d_format) : new Dimension(500, 200);
        if(datasetName != null)
            this.setDataSetName(datasetName);
        
        d.width = 3*d.width/4;
        d.height = 3*d.height/4;
        d.width = Math.max(500, d.width);
        d.height = Math.max(200, d.height);
        this.setSize(d.width, d.height);

		}
    
    public String getDataSetName()
    {
        return _datasetName;
    }
    
    public void setDataSetName(final String datasetName)
    {
	    // Off the event thread the call re-posts itself and returns, so the name is not stored
	    // until the event thread runs it.
	    if(!EventQueue.isDispatchThread())
	    {
	        Runnable r = new Runnable()
	            {
	                public void run()
	                {
	                    setDataSetName(datasetName);
	                }
	            };
	        EventQueue.invokeLater(r);
	        return;
	    }
	    
	    // Case is ignored, so switching "sales" to "Sales" stores the new spelling without
	    // reloading; a null name after a non-null one counts as a change.
	    boolean update = _datasetName == null || !_datasetName.equalsIgnoreCase(datasetName);
	    _datasetName = datasetName; 
	    
	    if(!update)
	        return;
	
	    // Loading is deferred to a later event-thread turn, so the caller returns before any query
	    // runs.
	    Runnable r = new Runnable()
	    {
	        public void run()
	        {
	            updateDataSetName(datasetName);
	        }
	    };
	    EventQueue.invokeLater(r);

    }
    
    /**
     * The query uses the _datasetName field; the parameter only decides how a
     * SQLQueryUtilException is handled, and busy is always cleared in the finally block.
     */
    protected void updateDataSetName(String datasetName)
    {
        try
        {
            setBusy(true);
            cleanUpPreviousTable();
            
            // Any failure of the formatted query leaves the field null, which selects the
            // unformatted query below.
            try {
                _tableResultSet = _queryUtil.getFormattedResultSet(_datasetName);
            } catch (Exception e) {
                _tableResultSet = null;
            }
            
            try {
                if(_tableResultSet == null)
                    _tableResultSet = _queryUtil.getUnformattedResultSet(_datasetName);
                    
                JDBCTableModel model = new ViewerTableModel(_tableResultSet);
                
                // Clearing the cache makes getTable(model) build a new JTable; otherwise the old
                // table and its old model would be returned.
                _table = null;
                
                JTable table = getTable(model);
                // This selection model always reports nothing selected, so rows never draw as
                // highlighted.
                table.setSelectionModel(new DefaultListSelectionModel(){
                        public boolean isSelectedIndex(int index) {
                            return false;
                        }
                        
                        public boolean isSelectionEmpty() {
                            return true;
                        }
                    });
                JScrollPane pane = getScrollPane();
                pane.setViewportView(table);
                initializeTable();
            }
            catch(SQLQueryUtilException sqe)
            {
                // Resetting the name to null queues a second load; if that load throws the same
                // exception, the null parameter makes it fall through here, which stops the chain.
                if(datasetName != null)
                {
                    sqe.printStackTrace();
                    setDataSetName(null);
                    return;
                }
                // else do nothing, ready to display
            }
            catch(Exception re)
            {
                // Other failures are wrapped unchecked; the finally block still clears busy.
                throw new RuntimeException(re);
            }
            getTable().getModel().getRowCount();
        }
        finally
        {
            setBusy(false);
        }
    }
    
    /**
     * The statement is taken before the result set closes, since JDBC does not allow getStatement
     * on a closed result set; close failures are ignored, and the field is cleared even if
     * getStatement throws.
     */
    protected void cleanUpPreviousTable()
    {
            
        try
        {        
            if(_tableResultSet != null)
            {
                // close the result set and its Statement
                Statement stmt = _tableResultSet.getStatement();
                try { _tableResultSet.close(); } catch(Exception ee){}
                if(stmt != null)
                    try { stmt.close(); } catch(Exception ee){}
            }
        }
        catch(Exception e)
        {
            throw new RuntimeException(e);
        }
        finally
        {
            _tableResultSet = null;            
        }
    }
    
    
    /**
     * After this the table stays visible, but column-name lookups fall back to model names and
     * alignment falls back to left.
     */
    public void done()
    {
      cleanUpPreviousTable();
    }
    
    /**
     * Later calls return this panel without rebuilding anything.
     */
    public Component createPromptContents()
    {
    	if(_componentsC)
    		return this;
    	
    	_componentsC = true;
    	
    	ResourceBundle rb = getRB();
    	String rbkey = getRBKEY();
    	
 			JPanel panel = new JPanel(new BorderLayout());
 			panel.setBorder(BorderFactory.createEmptyBorder(7,7,7,7));
 			
 			JTable table = getTable();
 			JScrollPane pane = getScrollPane(); 			
			pane.setViewportView(table);
			// Tiny minimum and preferred sizes keep the table's full width from driving the
			// panel's preferred size; the center region still stretches the pane.
			pane.setMinimumSize(new Dimension(1,1));
			pane.setPreferredSize(new Dimension(1,1));
 			panel.add(getScrollPane(), BorderLayout.CENTER);

	    JCheckBox showLabels = new JCheckBox(rb.getString(rbkey + "checkbox.txt"));
	    showLabels.addItemListener (new ItemListener()
				{
					public void itemStateChanged(ItemEvent e)
					{
						processItemStateChange(e);
					}			
				});
	    panel.add(showLabels, BorderLayout.SOUTH);
	    
	    // The default is restored before the checkbox is synced to it.
	    _showColumnLabels = this.getDefaultShowColumnLabels();
	    
	    this.setLayout(new BorderLayout());
	    this.add(panel, BorderLayout.CENTER);
	    
	    // Selecting the fresh box later fires itemStateChanged, which applies labels and
	    // renderers; a false default would fire no event.
	    SwingUtilities.invokeLater(new Runnable() {
	        public void run()
	        {
	            showLabels.setSelected(_showColumnLabels);
	        }
	    });
	    
	    return this;
    }    
		
		protected JTable getTable()
		{
				return getTable(null);
		}
		/**
		 * The model is used only when no table is cached; once a table exists the argument is
		 * ignored.
		 */
		protected JTable getTable(TableModel model)
		{
				if(_table != null)
						return _table;
						
				_table = (model == null) ? new JTable() : new JTable(model);
				return _table;
		}
		
		/**
		 * Created lazily with its own viewport and row header, and reused across dataset loads.
		 */
		protected JScrollPane getScrollPane()
		{
				if(_scrollpane != null)
						return _scrollpane;
						
				_scrollpane = new JScrollPane();
				_viewport = new JViewport();
				_scrollpane.setViewport(_viewport);
				_scrollpane.setRowHeaderView(new JTableRowHeader());
		
				return _scrollpane;
		}
		
		protected TableCellRenderer getTableCellRenderer(TableCellRenderer renderer)
		{
				// Wraps the existing renderer and casts its result to JLabel; null values keep the
				// wrapped renderer's text, and others are formatted as a date or number or shown
				// as trimmed text.
				return new NestedTableCellRenderer(renderer){
					public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
					{
						hasFocus = false;
						JLabel label = (JLabel)super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
						if(value != null)
						{
							if(value instanceof Date)
								value = TableViewerPanel.getDateFormat().format(value);
							else if(value instanceof Number)
								value = _numberFormat.format(value);
							label.setText(String.valueOf(value).trim());
						}
						
						label.setHorizontalAlignment(getHorizontalAlignment(value, column));
						return label;
					}
					
					// Column 0 is always left-aligned; for others the view index plus one is used
					// as the metadata index, and a lookup failure prints a trace and gives left.
					protected int getHorizontalAlignment(Object value, int columnIndex)
					{
						if(columnIndex < 1)
							return SwingConstants.LEFT;
						
						int sqlType ;
						try
						{
							ResultSetMetaData md = _tableResultSet.getMetaData();
							sqlType = md.getColumnType(columnIndex+1);
						}
						catch(Exception e)
						{
							e.printStackTrace();
							return SwingConstants.LEFT;
						}
						
						// Numeric, date and time, binary, bit, boolean and NULL types align right;
						// character, object and every unlisted type align left.
						switch(sqlType)
						{
							case java.sql.Types.BIGINT:
							case java.sql.Types.BINARY:
							case java.sql.Types.BIT:
							case java.sql.Types.BOOLEAN:
							case java.sql.Types.DATE:
							case java.sql.Types.DECIMAL:
							case java.sql.Types.DOUBLE:
							case java.sql.Types.FLOAT:
							case java.sql.Types.INTEGER:
							case java.sql.Types.NUMERIC:
							case java.sql.Types.REAL:
							case java.sql.Types.SMALLINT:
							case java.sql.Types.TIME:
							case java.sql.Types.TIMESTAMP:
							case java.sql.Types.TINYINT:
							case java.sql.Types.VARBINARY:
							case java.sql.Types.LONGVARBINARY:				
							case java.sql.Types.NULL:
	
						
								return SwingConstants.RIGHT;
								
					    case java.sql.Types.CHAR:
					    case java.sql.Types.LONGVARCHAR:
					    case java.sql.Types.JAVA_OBJECT:
					    case java.sql.Types.OTHER:
					    case java.sql.Types.BLOB:
					    case java.sql.Types.CLOB:
					    case java.sql.Types.DATALINK:
					    case java.sql.Types.ARRAY:
					    case java.sql.Types.DISTINCT:
					    case java.sql.Types.STRUCT:
					    case java.sql.Types.REF:
								return SwingConstants.LEFT;
								
							default:
							case java.sql.Types.VARCHAR:
							
								return SwingConstants.LEFT;
						}
					}
				};
		}
		
		protected TableCellRenderer getHeaderCellRenderer(TableCellRenderer renderer)
		{		
				// Header cells are centered and copy the header's opacity, colors, font and the
				// look-and-feel header cell border.
				return new NestedTableCellRenderer(renderer){
					
					public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
					{
						hasFocus = false;
						JLabel label = (JLabel)super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
						
						
						label.setHorizontalAlignment(SwingConstants.CENTER);

						JTableHeader tableHeader = table.getTableHeader();
						label.setOpaque(tableHeader.isOpaque());
						label.setForeground(tableHeader.getForeground());
						label.setBackground(tableHeader.getBackground());
						label.setFont(tableHeader.getFont());
			
						/**
					 	* get border around button   TableHeader.cellBorder
					 	*/
						Border border = UIManager.getBorder("TableHeader.cellBorder");
						label.setBorder(border);
					
						return label;
					}
				};
		}
		
		protected void processItemStateChange(ItemEvent event)
		{
			// A selected box means labels; the renderers and widths are then rebuilt.
			setShowColumnLabels(ItemEvent.SELECTED == event.getStateChange());
			initializeTable();
		}
			
		protected void initializeTable()
		{
			if(_datasetName == null)
				return;
				
			JTable table = this.getTable();

			TableModel m = table.getModel();
			JDBCTableModel model = (m instanceof JDBCTableModel) ? (JDBCTableModel)m : null;
			if(model != null) 
				model.setUseColumnNames(!_showColumnLabels);
			
			// Auto-resize is off so the fitted widths hold and wide tables scroll horizontally.
			table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			
	   	if(model != null && model.getColumnCount() > 0)
	   	{
				// The renderers of column 0 are wrapped and then applied to the table.
				TableCellRenderer cellRenderer = JTableOp.getCellRenderer(_table, 0);
				TableCellRenderer headerRenderer = JTableOp.getHeaderRenderer(_table, 0);
				JTableOp.setHeaderRenderer( table, getHeaderCellRenderer(headerRenderer) );
				JTableOp.setCellRenderer( table, getTableCellRenderer(cellRenderer) );
				
				JTableOp.sizeColumnWidthToFit(table);		
		 	} 
			
			// A fresh row header is installed after each change.
			getScrollPane().setRowHeaderView(new JTableRowHeader());
		}
		
		public boolean getShowColumnLabels()
		{
				return _showColumnLabels;
		}
		
		public void setShowColumnLabels(boolean selected)
		{
				_showColumnLabels = selected;
		}
		
		public boolean getDefaultShowColumnLabels()
		{
				return true;
		}
		
    public String getTitle()
    {
        ResourceBundle rb = getRB();
        String rbkey = getRBKEY();
        // The title pattern under key "TableViewerPanel.fmt.title" gets the item text as argument
        // 0 and the dataset name as 1; _item must be non-null.
        MessageFormat format = new MessageFormat(rb.getString(rbkey + "fmt.title"));
        return format.format(new Object[] { _item.toString(), _datasetName });
    }
    

    protected final ResourceBundle getRB() {
        // The bundle is named after this class's package with ".resources" appended.
        final String name = TableViewerPanel.class.getPackage().getName() + ".resources";
        return ResourceBundle.getBundle(name);
    }

    protected final String getRBKEY() {
        return "TableViewerPanel.";
    }
    
	protected boolean isBusy()
	{
		// Busy state applies only once the panel has a parent; before that isBusy is false and
		// setBusy does nothing.
		return getParent() != null ? GlassPanelUtilities.isBusy(this) : false; 
	}
	
	protected void setBusy(boolean busy)
	{
		if(getParent() != null) GlassPanelUtilities.setBusy(this, busy);
	}

}
