package com.ralnoro.analytics.forecasting.swing.fstudio.hierarchy.table;

import com.ralnoro.analytics.forecasting.swing.fstudio.application.ApplicationErrorHandler;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.optionpane.ui.GenericOptionPane;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.TableUtils;
import com.ralnoro.storage.jdbc.JDBCToTableModelAdapter;
import com.ralnoro.swing.visuals.tableview.TableView;

import java.awt.BorderLayout;
import java.io.File;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * To create the table viewer tab under Analysis step to view the Filter Query results
 */
public class FilterTableViewer
{
  //Private Variables
	private TableView tableView;
	private static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.hierarchy.table.resources");
	private FilterTableViewerModel _model;
	private JPanel panel;
	
  /**
   * Creates instance of FilterTableViewer for a FilterTableViewerModel object.
   * @return FilterTableViewer 
   */
	static FilterTableViewer createInstance(FilterTableViewerModel model)
	{
		return new FilterTableViewer(model);
	}  
	
  /**
   * Creates instance of FilterTableViewer with no model.
   * @return FilterTableViewer 
   */
	static FilterTableViewer createInstance()
	{
		return new FilterTableViewer();
	}  
	
	private FilterTableViewer()
	{
		this(null);
	}	
	
	/**
	 * createUI must run before setModel, because setModel writes into tableView.
	 */
	private FilterTableViewer(FilterTableViewerModel model)
	{
	    _model = model;
	    createUI();
	    if( _model != null) {
	      this.setModel(_model);
	    } 	
	}
	
	//Returns the GUI for FilterTableViewer
	public JPanel getView(){
		return panel;
	}

  /**
   * Sets FilterTableViewerModel and views the table upon setting the same.
   */
	public void setModel(FilterTableViewerModel model){
      // A null model or a null adapter both end in the catch block. The error dialog appears only
      // when ApplicationErrorHandler.handleException returns false.
      _model = model;
      try
      {
        JDBCToTableModelAdapter adapter = _model.getTableModelAdapter();
        // A missing adapter is turned into an exception so it goes through the same error path as
        // a query failure.
        if( adapter == null )
          throw new NullPointerException();
        
        tableView.setModel(adapter);
      }
      catch(Exception e)
      {
        if(!ApplicationErrorHandler.handleException(e)) {
          GenericOptionPane.showErrorDialog(rb.getString("FilterTableView.errorDetail.txt"), rb.getString("FilterTableView.errorTitle.txt"), e);
        }
      }
	}	

	//Creates FilterTableViewer UI
	private void createUI(){	
		panel = new JPanel( new BorderLayout(15,10) );
		JComponent tableScroll = createTablePanel();
		panel.add(tableScroll, BorderLayout.CENTER);
		panel.setBorder( BorderFactory.createEmptyBorder(10,10,10,10));
	}
	
	//Creates TablePanel
	private JComponent createTablePanel() {
			tableView = new TableView();
			// The row header is hidden and column reordering is disabled, so the columns stay in
			// the order the model gives them.
			tableView.getRowHeader().setVisible(false);
			tableView.getTableHeader().setDefaultRenderer(TableUtils.getTableHeaderCellRenderer());
			tableView.getTableHeader().setReorderingAllowed(false);
			tableView.setActionVisible("PERCENT_CALCULATIONS_SELECTOR_ACTION", null, false);
			
			// Excel export is offered only when the "Excel" system property names a readable file
			boolean enableExcel = false;
			String excelExecutableName = System.getProperty( "Excel" );
		
			if( excelExecutableName != null ) {
				File excelExecutable = new File( excelExecutableName.trim() );
				enableExcel =  excelExecutable.canRead();
			}
			
			tableView.setActionVisible("EXPORT_TO_EXCEL_ACTION", null, enableExcel);
		
			//table panel
			JScrollPane tablePanel = new JScrollPane(tableView);
			// The viewport takes the table's background so the empty area below the last row
			// matches the table.
			tablePanel.getViewport().setBackground(tableView.getBackground());
			
			return tablePanel;
	}
}
