/*
 * Shows rolling-simulation statistics in a table inside a scroll pane, with each column header
 * carrying a localized tool tip. The constructor builds the component immediately, so
 * setSimulationStatistics can swap in a new SimulationStatsModel any time after construction. Each
 * call installs the model and then reapplies the cell renderer and the per-column header
 * renderers, because JTable recreates its columns when the model changes. Cell values are
 * formatted through the data-table format of the FormatHelper stored alongside the model.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.modelslist.simulations;

import com.ralnoro.analytics.forecasting.client.api.DescriptiveStatistics;
import com.ralnoro.analytics.forecasting.client.api.simulations.RollingSimulationStatistics;
import com.ralnoro.analytics.forecasting.swing.framework.views.AbstractView;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.FormatHelper;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelslist.simulations.models.SimulationStatsModel;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.TableUtils;
import com.ralnoro.text.SASFormat;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Rectangle;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.ResourceBundle;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class StatsTableView extends AbstractView {

    private JPanel _mainPanel;
	private JTable _table;
	
	private SimulationStatsModel _model;
	
	/**
	 * Width in pixels used as the table's scroll step and as the lower bound for the computed
	 * column width.
	 */
	private static final int DEFAULT_COL_WIDTH = 70; 
	
	private JList _rowHeader;
	
	private JScrollPane scroll;
	
	private FormatHelper _simHelper;
	
	/**
	 * Computed column width; it is reset to DEFAULT_COL_WIDTH before each calculation and only
	 * ever raised above it.
	 */
	private int dataColWidth = DEFAULT_COL_WIDTH;

	//resource bundle
	private static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.modelslist.simulations.resources");

	/**
	 * Header tool tips indexed by column position; the header renderer reads toolTips[column], so
	 * the model must not have more columns than the seven entries filled in here.
	 */
	private String[] toolTipStrgs;
	
	/** Constructor */
	public StatsTableView(){
		getViewComponent();
	}

	/** 
     * Do actions for setting component not editable
     */
    protected void doCustomSetEditable(){
        //leave panel empty
    }

    /**
     * Get the view component
     */
	public Component getViewComponent() {

		if (_mainPanel == null) {

			_mainPanel = new JPanel(new BorderLayout(0, 0));

			_table = new JTable() {
				// Both unit and block scroll steps return 70 pixels, whatever the orientation or
				// direction.
				public int getScrollableUnitIncrement(Rectangle visibleRect, int orientation, int direction) {
					return DEFAULT_COL_WIDTH;
				}
				
				public int getScrollableBlockIncrement(Rectangle visibleRect, int orientation, int direction) {
					return DEFAULT_COL_WIDTH;
				}
				
				public Dimension getPreferredScrollableViewportSize() {
					// Preferred viewport height is the row count times the row height, e.g. 7 rows
					// at 19 pixels give 133; the width is fixed at 494.
					int height = _table.getRowCount() * _table.getRowHeight();
					return new Dimension(494, height);
				}

				// Tracking both viewport dimensions makes the table stretch to fill the scroll
				// pane instead of taking its own size inside it.
				public boolean getScrollableTracksViewportWidth() {
					return true;
				}

				public boolean getScrollableTracksViewportHeight() {
					return true;
				}
			};
			
			_table.addFocusListener(new FocusListener(){
				
				public void focusGained(FocusEvent e){
					// When focus arrives with nothing selected, the cell at row 1, column 0 gets
					// selected.
					if(_table.getSelectedRow() == -1){
						int colNum = 0;
						_table.changeSelection(1, colNum, false, false);						
					}
				}

				public void focusLost(FocusEvent e){							
				}
			});
			// Raises the look-and-feel row height by 20 percent, truncated, e.g. 16 becomes 19.
			_table.setRowHeight((int) (_table.getRowHeight() * 1.2));

		    toolTipStrgs = new String[]{rb.getString("StatsTableView.yRoleName.Lead.txt"), 
		            rb.getString("StatsTableView.yRoleName.N.txt"),
		            rb.getString("StatsTableView.yRoleName.Mean.txt"),
		            rb.getString("StatsTableView.yRoleName.MeanError.txt"),
		            rb.getString("StatsTableView.yRoleName.MAPE.txt"),
		            rb.getString("StatsTableView.yRoleName.MAD.txt"),
		            rb.getString("StatsTableView.yRoleName.MADMEANRatio.txt")};
		    
		}
		
		// Kept outside the first block so the scroll pane is created and added to the panel only
		// once, even though this method is called repeatedly.
		if (scroll == null) {
			scroll = new JScrollPane(_table);

	        _mainPanel.add(scroll, BorderLayout.CENTER);
		}

		return _mainPanel;
	}
	
	public void setSimulationStatistics(RollingSimulationStatistics[] statistics, int leadTimeRange, FormatHelper simHelper) {
		// set statistics model

		_model = new SimulationStatsModel(statistics, leadTimeRange);
		// Stored for the cell renderer, which reads its data-table format each time a cell is
		// painted.
		_simHelper = simHelper;
		
		if(_table != null)
			_table.setModel(_model);
		
		// Invalidating and updating the UI after the model swap makes the panel lay out again for
		// the new row count.
		scroll.invalidate();
		_mainPanel.updateUI();
		
		// Must run after setModel, since it walks the freshly created column model to attach the
		// header renderers.
		setAestheticDetails();

	}
	
	private void setAestheticDetails(){

	       //set custom render for the cell values according to data table format	   
        _table.setDefaultRenderer(Object.class, getCustomTableCellRenderer());		
	    JTableHeader header = _table.getTableHeader();	    
        int cols = _table.getColumnModel().getColumnCount();
        StatsHeaderCellRenderer headerRenderer = new StatsHeaderCellRenderer(toolTipStrgs);
		for(int i=0; i< cols;i++){
		    _table.getColumnModel().getColumn(i).setHeaderRenderer(headerRenderer);				    
		}
		header.setReorderingAllowed(false);
		header.setDefaultRenderer(TableUtils.getTableHeaderCellRenderer());
	}


	/**
	 * 
	 * Custom TableCell Renderer
	 * 
	 */
	private TableCellRenderer getCustomTableCellRenderer(){
	    
	    // Builds a new RSStatsFormatCellRenderer on every paint call, so cells always use the
	    // format from the current _simHelper.
	    DefaultTableCellRenderer tableCellRenderer = new DefaultTableCellRenderer(){

            public Component getTableCellRendererComponent(
                    JTable table,
                    Object value,
                    boolean isSelected,
                    boolean hasFocus,
                    int row,
                    int column){
                                                    
                    //special rendering for data displayed
                    RSStatsFormatCellRenderer basicCellrenderer = new RSStatsFormatCellRenderer(_simHelper.getDataTableFormat());
                    Component component = basicCellrenderer.getTableCellRendererComponent(
                            table, value, isSelected, hasFocus, row, column);
                    return component;


            }
	        
	        
	    };
	    
	    return tableCellRenderer;
	}
	

	/**
	 * 
	 * Set every column to the calculated data column width
	 * 
	 */
	private void setColumnsWidth(){
		
		calculateDataColWidth();
		TableColumnModel model = _table.getColumnModel();
		for(int i=0; i< model.getColumnCount();i++){
			TableColumn column = model.getColumn(i);
			
			if(column != null){

				column.setMaxWidth(dataColWidth);
				column.setMinWidth(dataColWidth);
				column.setPreferredWidth(dataColWidth);
				
			}
		}
		

	}
	
	/**
	 * Calculates the data column width from the widest text expected in the table.
	 */
	private void calculateDataColWidth(){
	    
	    dataColWidth = DEFAULT_COL_WIDTH;

		Font tableFont = UIManager.getFont("Table.font");
		JLabel label = new JLabel();
		// Measures with the bold table font so the estimates cover the widest rendering of the
		// values.
		FontMetrics _fontMetrics = label.getFontMetrics(tableFont.deriveFont(Font.BOLD));

		int requiredWidth = 0;
		int formattedWidth = 0;
		
		DescriptiveStatistics descriptiveStatistics = _simHelper.getDescriptiveStatistics();
		
		String renderString;
        SASFormat format = _simHelper.getDataTableFormat();
		// Concatenates the formatted maximum and standard deviation, then keeps 3/5 of that text's
		// pixel width, e.g. 100 pixels give 60; an empty string is used when no statistics exist.
		renderString = descriptiveStatistics != null ? (format.format(new Double(descriptiveStatistics.getMax()))
		        + format.format(new Double(descriptiveStatistics.getStdDev()))) : "";
		
		formattedWidth = _fontMetrics.stringWidth(renderString) * 3 / 5;
		
		// make the return string as close as possible to the max string that
		// the table will render
		renderString = descriptiveStatistics != null ? (String.valueOf(descriptiveStatistics.getMax()) + String
		        .valueOf(descriptiveStatistics.getStdDev())) : "";
		// The raw Double text is scaled by 7/10 instead, and the larger of the two estimates is
		// kept.
		requiredWidth = _fontMetrics.stringWidth(renderString) * 7 / 10;
		if (requiredWidth < formattedWidth) {
			requiredWidth = formattedWidth;
		}
		
		//measure the width of the date column
		if(descriptiveStatistics != null){
			// The start value formatted as a date is measured at full width, and it raises the
			// estimate if it is wider.
			String dateString = _simHelper.getDateTimeFormat().format( new Double ( descriptiveStatistics.getStart() ) ).toString();
			int dateColWidth = _fontMetrics.stringWidth(dateString);
			
			if(requiredWidth < dateColWidth){
				requiredWidth = dateColWidth;
			}
		}
		
		// The result never drops below DEFAULT_COL_WIDTH, e.g. an estimate of 55 leaves 70.
		if(requiredWidth > dataColWidth){
		    dataColWidth = requiredWidth;
		}
	}
	
	
	class StatsHeaderCellRenderer extends DefaultTableCellRenderer{

		private static final long serialVersionUID = 7086644775679792035L;
		private String[] toolTips;
		
		public StatsHeaderCellRenderer(String[] toolTips){
			this.toolTips = toolTips;
		}
			
		public Component getTableCellRendererComponent(JTable table, Object value,
		boolean isSelected, boolean hasFocus, int row, int column) {

			// Colors and font are copied from the header when there is one, so custom header cells
			// match the standard ones.
			if(table != null){
				JTableHeader header = table.getTableHeader();
				if (header != null){
					setForeground(header.getForeground());
					setBackground(header.getBackground());
					setFont(header.getFont());
				}
			}

			setText((value == null) ? "" : value.toString());
			setBorder(UIManager.getBorder("TableHeader.cellBorder"));
			// The tool tip is chosen by view column index, so it follows column position rather
			// than the header text.
			setToolTipText(toolTips[column]);
			setHorizontalAlignment(SwingConstants.CENTER);
			return this;
		}
		
		
	}
	
	
}
