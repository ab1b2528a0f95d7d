package com.ralnoro.analytics.forecasting.swing.fstudio.modelslist.simulations;

import com.ralnoro.analytics.forecasting.client.api.DescriptiveStatistics;
import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.client.api.project.ForecastingProjectException;
import com.ralnoro.analytics.forecasting.swing.framework.views.AbstractView;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.FormatHelper;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelslist.simulations.models.ActualValue;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelslist.simulations.models.ForecastValue;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelslist.simulations.models.SimDetailsTableModel;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.GridBag;
import com.ralnoro.text.SASFormat;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.LineBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * This view is used to display the simulations details which includes both actual and 
 * forecast values for both the backrange and the leads.
 *
 */
public class SimulationTableView extends AbstractView {
	
    /**
     * Panel object to house all simulation details elements
     */
    private JPanel      _mainPanel;
    
    /**
     * table object to display the values with all representations
     */
    private JTable _table;
    
    /**
     * Simulation details model object (TableModel)
     */
    private SimDetailsTableModel _model;
    
    /**
     * default column width
     */
    private static final int DEFAULT_COL_WIDTH = 70;
    
    /**
     * Shows the model's aggregate row labels. Its cell height is kept equal to the table row
     * height so the labels line up with the rows.
     */
    private JList _rowHeader;
    private JScrollPane scroll;
    private FormatHelper _simHelper;
    /**
     * After calculateDataColWidth this is never below DEFAULT_COL_WIDTH.
     */
    private int dataColWidth = DEFAULT_COL_WIDTH;
    private boolean allSimulationsMode = true;
    private SimulationPlotView _simPlotView;
    private CustomListSelectionListner _listSelectionListener;
    private JLabel _lblSimText;
    private JPanel labelPanel;
    
    
    /**
     * console values resource bundle
     */
    private static ResourceBundle rb = 
    		ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.modelslist.simulations.resources"); 	 
    
    
    
    /**
     * Creates the table view linked to the given plot view
     */
    public SimulationTableView(SimulationPlotView _view) {
    	_simPlotView = _view;
        // Builds the components right away, because setForecasts uses scroll, _table and
        // _mainPanel without creating them.
        getViewComponent();
    }
    
    /* (non-Javadoc)
     * @see com.ralnoro.analytics.forecasting.swing.framework.views.AbstractView#doCustomSetEditable()
     */
    protected void doCustomSetEditable() {
    }
    
    /* (non-Javadoc)
     * @see com.ralnoro.analytics.forecasting.swing.framework.views.View#getViewComponent()
     */
    public Component getViewComponent() {
    	if (_mainPanel == null) {
    		_mainPanel = new JPanel();
    		_lblSimText = new JLabel(rb.getString("SimulationTableView.SimText.label.txt"), JLabel.LEFT);
    		labelPanel = new JPanel();
    		labelPanel.setBorder(BorderFactory.createEtchedBorder());
    		GridBag.addTo(labelPanel, _lblSimText,                0, 0, 1, 1, 1, 1.0, GridBagConstraints.WEST   , 0, new Insets(6, 9, 6, 9));
            _table = new JTable() {
            	public int getScrollableUnitIncrement(final Rectangle visibleRect,
													  final int orientation,
													  final int direction) {
            		// One scroll step moves one default column (70 px).
            		return DEFAULT_COL_WIDTH ; 
            	}

                public int getScrollableBlockIncrement(final Rectangle visibleRect,
                		 								final int orientation,
                		 								final int direction) {
                	// A block scroll moves seven default columns, which is 490 px.
                	return DEFAULT_COL_WIDTH  * 7 ;
                }

                public Dimension getPreferredScrollableViewportSize() {
            		int height = _table.getRowCount() * _table.getRowHeight();
            		// For example, 10 columns give a width of 10 * 70 + 4 = 704 px.
            		int width = _table.getColumnCount() * DEFAULT_COL_WIDTH + 4; //add 4 to accommodate the corner component
            		return new Dimension(width, height);
                }

                //The following two methods allow us to force a horizontal scroll bar and single line wrapping
                public boolean getScrollableTracksViewportWidth() {
            		return false; 
            	}

                public boolean getScrollableTracksViewportHeight() { 
                	return false; 
                }
    
                // overridden so that no column header is installed in the enclosing scroll pane
                @Override
                protected void configureEnclosingScrollPane() {
	                // Neither branch changes the scroll pane, so no column header is installed.
	                // Column names are drawn by the row 0 renderer instead.
	                Container p = getParent();
	                if(p instanceof JViewport) {
	                    Container gp = p.getParent();
	                    if(gp instanceof JScrollPane) {
	                		JScrollPane scrollPane = (JScrollPane)gp;
	                		// Make certain we are the viewPort's view and not, for
	                		// example, the rowHeaderView of the scrollPane -
	                		// an implementor of fixed columns might do this.
	                		JViewport viewport = scrollPane.getViewport();
	                		if(viewport == null || viewport.getView() != this) 
	                		    return;
	                	}
	                }
                }
            };
            
            
            /***********************************************************************************
             * selects a cell when the table gains focus without a selection
             ***********************************************************************************/
			_table.addFocusListener(new FocusListener() {
				/* (non-Javadoc)
				 * @see java.awt.event.FocusListener#focusGained(java.awt.event.FocusEvent)
				 */
				public void focusGained(FocusEvent e) {
					//workaround to fix the selectRow==-1 problem
					if(_table.getSelectedRow() == -1){
						// Row 1 is used because row 0 is drawn as a header row.
						int colNum = 0;
						_table.changeSelection(1, colNum, false, false);
					}
				}
				/* (non-Javadoc)
				 * @see java.awt.event.FocusListener#focusLost(java.awt.event.FocusEvent)
				 */
				public void focusLost(FocusEvent e) {
				}
			});

            // Rows are 20% taller, for example 16 px becomes 19. setListCellRenderer copies this
            // height to the row header.
            _table.setRowHeight((int)(_table.getRowHeight()*1.2));
            _listSelectionListener = new CustomListSelectionListner();
            /*****************************************************************
             * @see CustomListSelectionListner
             * Avoiding the highlighting of rows on selection
			 *****************************************************************/
			_table.setRowSelectionAllowed(false);
			
			_rowHeader = new JList();
			_rowHeader.setBackground(new JLabel().getBackground());         			
			// Focus is passed straight on, so the row header list never keeps keyboard focus.
			_rowHeader.addFocusListener(new FocusListener() {
				public void focusGained(FocusEvent e) {
					_rowHeader.transferFocus();
				}
				public void focusLost(FocusEvent e) {
				}
			});            			 
			scroll = new JScrollPane(_table);
			scroll.setRowHeaderView(_rowHeader);	 
            // setForecasts later moves this back to the minimum through setInitialScrollPosition.
            scroll.getHorizontalScrollBar().setValue(scroll.getHorizontalScrollBar().getMaximum());
            
            GridBag.addTo(_mainPanel, scroll,                    0, 0, 1, 1, 1, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH);

    	}
    	return _mainPanel;
    }
    
    /**
     * Set the forecasts to this view, this will create the model and set it to the table as well
     * @param simHelper helper class to display the formatted simulation values
     * @param backValueRange back value range
     * @param leadPlus forecast lead
     * @param forecasts Array of forecasts
     * @throws ForecastingProjectException
     * @throws ForecastingException
     */
    public void setForecasts(FormatHelper simHelper, int backValueRange, int leadPlus, ForecastHolder[] forecasts)
      throws ForecastingProjectException, ForecastingException {
        _simHelper = simHelper;
    	// A new model is built on every call, and simHelper must not be null.
    	_model = new SimDetailsTableModel(_simHelper.getDateTimeFormat(), backValueRange, leadPlus, forecasts, simHelper);
        
    	if (_table != null) {
    		_table.setModel(_model);
    	}
        /***********************************************************************
         * Set the row header model which includes the dates
         **********************************************************************/
        setRowHeaderListModel();
        // Forces a new layout for the changed row and column counts.
        scroll.invalidate();
        _mainPanel.updateUI();
        
        // Must follow setModel: JTable recreates its columns from a new model by default, which
        // would discard the fixed widths.
        setAestheticDetails();
        setColumnsWidth();
    }
    
    /**
     * Function to set the row heading list model for the aggregate details
     */
    private void setRowHeaderListModel() {
        _rowHeader.setModel(_model.getAggregateRowHeaderListModel());
        setListCellRenderer();
    }
    
    /**
     * Sets the row header renderer and matches its cell height to the table rows
     */
    private void setListCellRenderer() {
        _rowHeader.setCellRenderer(_model.getRowHeaderRenderer());
        _rowHeader.setFixedCellHeight(_table.getRowHeight());
    }
    

    /**
     * Customized TableCellRenderer used to render the cells
     * @return cell renderer
     */
    private TableCellRenderer getCustomTableCellRenderer() {
		// Row 0 is drawn as a header. Other cells are drawn bold for ForecastValue and bold italic
		// for RS leads. A new base renderer is created for each cell.
		DefaultTableCellRenderer tableCellRenderer = new DefaultTableCellRenderer() {
			// This method is called each time a cell in a column using this renderer needs to be rendered.
			public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row,
			int column) {
				if (row == 0) {
					return getCustomTableHeaderCellRenderer().getTableCellRendererComponent(table, value, isSelected, hasFocus, row,
					column);
				}
				
				// Every cell outside row 0 must hold an ActualValue.
				ActualValue _value = (ActualValue)value;
				Font font = _table.getFont();
				Font boldFont = font.deriveFont(Font.BOLD);
				
				SimulationTableCellRenderer basicCellrenderer = new SimulationTableCellRenderer(_simHelper.getDataTableFormat());
				Component component = basicCellrenderer.getTableCellRendererComponent(table, _value.getValue(),isSelected, hasFocus, row, column);
				if(value instanceof ForecastValue) {
					if (((ForecastValue) value).isRSLead()) {						
						Font italicBold = font.deriveFont(Font.BOLD | Font.ITALIC);
						component.setFont(italicBold);
					} else {
						component.setFont(boldFont);
					}
				}				
				else {
					component.setFont(font);	
				}
				return component;
			}
		};
		return tableCellRenderer;
    	}
 
    /**
     * Function to set the aesthetics (font, colors, renderer, heights etc) of the view
     */
    private void setAestheticDetails() {
        // Set the CellRenderer
        _table.setDefaultRenderer(Object.class, getCustomTableCellRenderer());
        
        // The corner size is fixed when the panel is built: row header cell width by the row
        // height at that moment.
        JPanel cornerPanel = new JPanel() {
			Dimension d = new Dimension(
			_rowHeader.getFixedCellWidth(),
			_table.getRowHeight());
			public Dimension getMaximumSize() { return d; }
			public Dimension getMinimumSize() { return d; }
			public Dimension getPreferredSize() { return d; }
		};
		cornerPanel.setBorder(
		getHeaderBorder(UIManager.getColor("TableHeader.background").darker()));
		scroll.setCorner(JScrollPane.UPPER_LEFT_CORNER, cornerPanel);
		
		// Reapplied so the row header height follows the current row height.
		setListCellRenderer();
		setInitialScrollPosition();        
    }
    
    /**
     * Set the column widths of the JTable
     */
    private void setColumnsWidth() {
        calculateDataColWidth();
        
        TableColumnModel model = _table.getColumnModel();
        _table.getWidth();
        for (int i = 0; i < model.getColumnCount(); i++) {
            TableColumn column = model.getColumn(i);
            if (column != null) {
                // Setting min, max and preferred to the same value fixes every column at
                // dataColWidth.
                column.setMaxWidth(dataColWidth);
                column.setMinWidth(dataColWidth);
                column.setPreferredWidth(dataColWidth);
            }
        }
    }
    
    /**
     * Calculate the data column width from the formatted values and the date width
     */
    private void calculateDataColWidth() {
        // The width is the largest of: formatted max+stddev text * 3/5, raw text * 7/10, the start
        // date text, and 70. For example, 100, 150 and 80 px give max(60, 105, 80) = 105. With no
        // statistics it stays at 70.
        dataColWidth = DEFAULT_COL_WIDTH;
        Font tableFont = (UIManager.getFont("Table.font"));
        JLabel label = new JLabel();
        FontMetrics _fontMetrics = label.getFontMetrics(tableFont.deriveFont(Font.BOLD));
        int requiredWidth = 0;
        int formattedWidth = 0;
        DescriptiveStatistics descriptiveStatistics = _simHelper.getDescriptiveStatistics();
        SASFormat format = _simHelper.getDataTableFormat();
        String renderString;
        if(descriptiveStatistics != null){
        	renderString = format.format(new Double(descriptiveStatistics.getMax())) 
							+ format.format(new Double(descriptiveStatistics.getStdDev()));	
        }
        else {
        	renderString = "";
        }
        formattedWidth = _fontMetrics.stringWidth(renderString)*3/5;
        if(descriptiveStatistics != null){
        	renderString = String.valueOf(descriptiveStatistics.getMax()) 
						   + String.valueOf(descriptiveStatistics.getStdDev());
        }
        else {
        	renderString = "";
        }
        requiredWidth = _fontMetrics.stringWidth(renderString)*7/10;
        
        if(requiredWidth < formattedWidth) {
        	requiredWidth = formattedWidth;
        }

        String dateString;
        if(descriptiveStatistics != null){
        	dateString = _simHelper.getDateTimeFormat().format(
        								new Double(descriptiveStatistics.getStart())).toString();
        	int dateColWidth = _fontMetrics.stringWidth(dateString);
        	if(requiredWidth < dateColWidth) {
        		requiredWidth = dateColWidth;	
        	}
        }

        if (requiredWidth > dataColWidth) {
            dataColWidth = requiredWidth;
        }

    }
    
    /**
     * Returns a border that draws a 2-pixel thick line
     * on the right and bottom edges.
     */
    protected static Border getHeaderBorder(Color lineColor) {
		// LineBorder with thickness 2 reserves 2 px on every side, but only the right and bottom
		// edges are painted.
		class HeaderLineBorder extends LineBorder {

			HeaderLineBorder(Color c) {
				super(c, 2);
			}

			public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
				Color oldColor = g.getColor();
				g.setColor(this.lineColor);
				for (int i = 0; i < thickness; i++) {
					// Each pass i paints one line, i pixels inward from the right edge and from
					// the bottom edge.
					g.drawLine(x + width - i - 1, y + height - i, x + width - i - 1, y + i - 1);
					g.drawLine(x + width - i - 1, y + height - i, x + i - 2, y + height - i);
				}
				g.setColor(oldColor);
			}
        }
		return new HeaderLineBorder(lineColor);
    }
    
    /**
     * Scrolls back to the leftmost column; it runs on every setForecasts through
     * setAestheticDetails.
     */
    void setInitialScrollPosition() {
    	if(scroll != null){
    		scroll.getHorizontalScrollBar().setValue(scroll.getHorizontalScrollBar().getMinimum());
    	}
    }


    /**
     * Customized TableCellRenderer used to render the header cells
     * @return cell renderer
     */
    private TableCellRenderer getCustomTableHeaderCellRenderer() {
    	
		// A new renderer is created for each header cell, since the cell renderer calls this
		// method per cell.
		DefaultTableCellRenderer tableCellRenderer = new DefaultTableCellRenderer() {
			// This method is called each time a header cell in the first row needs to be rendered.
			public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row,
					int column) {
				
				setOpaque(true);
				setBorder(UIManager.getBorder("TableHeader.cellBorder"));
				setForeground(UIManager.getColor("TableHeader.foreground"));
				setBackground(UIManager.getColor("TableHeader.background"));
				setFont(UIManager.getFont("TableHeader.font"));
				// The text comes from the model's column names, because no JTableHeader is
				// installed.
				setText(table.getModel().getColumnName(column));
				setHorizontalAlignment(SwingConstants.RIGHT);
				
				int width = getPreferredSize().width;
                setPreferredSize(new Dimension(width, table.getRowHeight()));
				return this;
			}
		};
		return tableCellRenderer;
    	}
   
    /**
     * Method to update the display mode set in SimulationView
     * @param allSimulationsMode This flag indicates if the current mode is all simulations mode
     */
    public void setAllSimulationsMode(boolean allSimulationsMode) {
        this.allSimulationsMode = allSimulationsMode;
        if(allSimulationsMode){
        	// All mode removes the label panel and turns off row selection.
        	_mainPanel.removeAll();
        	GridBag.addTo(_mainPanel, scroll,                    0, 0, 1, 1, 1, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH);
        	_mainPanel.revalidate();
        	_table.setRowSelectionAllowed(false);
        	// The listener is detached before clearSelection so the cleared selection is not
        	// passed to the plot view.
        	_table.getSelectionModel().removeListSelectionListener(_listSelectionListener);
        	_table.clearSelection();
        } else {
        	// Selected mode puts the label panel above the table.
        	_mainPanel.removeAll();
        	GridBag.addTo(_mainPanel, labelPanel,                    0, 0, 1,-1,1.0,0.0,13,1,new Insets(6, 9, 6, 9));
        	GridBag.addTo(_mainPanel, scroll,                    0, 1, 1, 0, 1, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH);
        	_mainPanel.revalidate();
        	// The listener is attached before the first row is selected so that selection reaches
        	// the plot view. setRowSelectionInterval throws if the table has no rows.
        	_table.getSelectionModel().addListSelectionListener(_listSelectionListener);
        	_table.setRowSelectionAllowed(true);
        	//select the first simulation by default
        	_table.setRowSelectionInterval(1, 1);
        }
    }
    
    /**
     * Passes the selected table rows on to the plot view
     */
    class CustomListSelectionListner implements ListSelectionListener {
    	public void valueChanged(ListSelectionEvent e) {
    		
    		// Only the final selection is forwarded. Rows are passed unchanged, and the plot view
    		// maps them to elements.
    		if (!e.getValueIsAdjusting()) {
	    		int[] indexes = _table.getSelectedRows();
	    		_simPlotView.selectSimulations(indexes);
    		}
    	}
    }
}
