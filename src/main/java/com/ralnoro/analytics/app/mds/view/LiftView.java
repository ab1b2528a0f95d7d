package com.ralnoro.analytics.app.mds.view;

import com.ralnoro.analytics.app.mds.api.DataSetReader;
import com.ralnoro.analytics.app.mds.api.RepositoryImpl;
import com.ralnoro.analytics.app.mds.api.WorkspaceServiceUtility;
import com.ralnoro.analytics.app.mds.api.folder.predefined.PerformanceFolderImpl;
import com.ralnoro.analytics.app.mds.api.interfaces.Content;
import com.ralnoro.analytics.app.mds.api.interfaces.ResourceFolder;
import com.ralnoro.analytics.app.mds.api.interfaces.ServerObj;
import com.ralnoro.analytics.app.mds.api.interfaces.Version;
import com.ralnoro.analytics.app.mds.i18n.TXT;
import com.ralnoro.analytics.avp.AppLog;
import com.ralnoro.analytics.avp.app.App;
import com.ralnoro.analytics.avp.swing.RoundedBorder;
import com.ralnoro.analytics.avp.util.AppWorker;
import com.ralnoro.analytics.avp.util.InfoListener;
import com.ralnoro.analytics.avp.util.UIFactory;
import com.ralnoro.analytics.avp.view.Perspective;
import com.ralnoro.analytics.avp.view.View;
import com.ralnoro.graphics.silk.JTableComponent;
import com.ralnoro.graphics.silk.LinePlotComponent;
import com.ralnoro.graphics.silk.interfaces.RoleInterface;
import com.ralnoro.modelmanager.client.ProjectServiceInterface;
import com.ralnoro.modelmanager.client.ServiceClientFactory;
import com.ralnoro.modelmanager.domain.MetadataDTO;
import com.ralnoro.modelmanager.domain.ResultsetInfo;
import com.ralnoro.sg.datamodel.impl.SgDataModel;
import com.ralnoro.svcs.workspace.client.DataConnectionServiceInterface;
import com.ralnoro.svcs.workspace.client.DataServiceInterface;
import com.ralnoro.svcs.workspace.client.LanguageServiceInterface;
import com.ralnoro.svcs.workspace.client.WorkspaceServiceInterface;
import com.ralnoro.svcs.workspace.client.types.SubmitType;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.border.EtchedBorder;

/**
 * A class that represents a Lift View.
 * 
 * This View queries the data model table and then uses a silk chart component to visualize it.
 */

public class LiftView extends View
{
	private SgDataModel dataModel;
	private JTableComponent dataSetTable;
	private JPanel liftPanel;
	private JPanel panel_graph;
	private LinePlotComponent lineGraph;

	private JSplitPane jsplit;

	//workspace service objects used to query the data model table
	DataServiceInterface _dataService;
	WorkspaceServiceInterface _workspace;
	Connection _connection;
	
	//project type checked for this view
	private final String type = "Lift";

    /**
     * Constructor that creates a Lift View.
     *
     *
     * @param title The name of the view.
     * @param icon The icon of the view.
     * @param p The Perspective for this view.
     */
	public LiftView(String title, Icon icon, Perspective p)
	{
		super(title, icon, p);
		initGUI();
	}

	/*
	 * Build Default Layout of Lift View
	 */
	private void initGUI()
	{
        panel_graph = new JPanel(new BorderLayout());
        panel_graph.setBorder(new EtchedBorder(EtchedBorder.LOWERED));
	    panel_graph.add( new JLabel( TXT.VIEW_LIFT_CHART ), BorderLayout.NORTH);	    
   
	    jsplit = UIFactory.createSplitPane(JSplitPane.VERTICAL_SPLIT);
         
	    // liftPanel is still null here; the bottom half stays empty until updateData builds the
	    // table panel.
	    jsplit.setBottomComponent(liftPanel);
	    jsplit.setTopComponent(panel_graph);
	       
	    add(jsplit);		
	}

	//creates the table component panel for the data model
	private JPanel createSGPanel(SgDataModel sgmodel)
	{
		JPanel sgPanel = new JPanel(new BorderLayout());
		sgPanel.setBorder(new RoundedBorder());
		
		dataSetTable = new JTableComponent();
		// A null model is replaced with an empty one, so the table always has a data source.
		if (sgmodel == null)
			sgmodel = new SgDataModel();
		dataSetTable.setDataSource(sgmodel);
						
		sgPanel.add(dataSetTable, BorderLayout.CENTER);			
		
		return sgPanel;
	}

	/*
	 * Initializes silk components for displaying lift data
	 */
	private LinePlotComponent createSilkGraphs(SgDataModel data)
	{
		lineGraph = new LinePlotComponent();
		lineGraph.setDataSource(data);

		// The data must have PERCENT, CULIFT and TIME columns; TIME splits the plot into one line
		// per value, including the baseline rows added in updateData.
		lineGraph.setRole("PERCENT", RoleInterface.ROLE_X);
		lineGraph.setRole("CULIFT",RoleInterface.ROLE_Y);
		lineGraph.setRole("TIME",RoleInterface.ROLE_GROUP);
		lineGraph.setSortOrder(RoleInterface.ROLE_X, RoleInterface.ROLE_SORT_DATA);
				
		lineGraph.setPreferredSize(new Dimension(200,300));
		return lineGraph;
	}

	/*
	 * Queries the data model table, and then returns the results
	 */
	public SgDataModel getLiftData()
	{
	
		/*
		 * Server Calls needed to query, look at data model table
		 */
		ResultsetInfo rsi = null;
		Content content = null;
		SgDataModel dataModel = new SgDataModel();	
		ResourceFolder rfolder = null;	
		

		// Only a PerformanceFolderImpl master object is queried; anything else yields an empty
		// model.
		Object whatsIT = perspective.getMasterObj();
			
		//Only look up data model if project is of correct type
		if(whatsIT instanceof PerformanceFolderImpl)
		{ 
			PerformanceFolderImpl pf = (PerformanceFolderImpl)perspective.getMasterObj();
						
			Version track = pf.getVersion();
			
			List<ResourceFolder>rfolderList = track.getResourceFolders();
			// Only the first resource folder of the version is used; without one the model stays empty.
			if(rfolderList.isEmpty()) return dataModel;
			rfolder = rfolderList.get(0);
		
			/*
			 * Query ResultsetInfo table for ResultsetURI;
			 * using ResultsetInfo table find the libref statement
			 * and the libref_member of the data given the matching associated sbip
			 */			
			
			MetadataDTO metadataObj = (MetadataDTO)rfolder.getRemoteObject();
			String sbip = metadataObj.getId();
			// For example, an id "X(Resource)" becomes "X/mm_lift.sas7bdat(MMContent)".
			String targetSBIP = sbip.replace("(Resource)", "/mm_lift.sas7bdat(MMContent)");
		
			// If the result set lookup fails, an empty model is returned and the table shows no
			// rows.
			try{
				rsi= RepositoryImpl.getInstance().getResultsetInfo(targetSBIP);
			}
			catch(Throwable e)
			{
				e.printStackTrace();
				closeTableConnections();
				return dataModel;
			}
	
			String libraryStatement = rsi.getLibrefStatement();
			String fullTableName = rsi.getLibrefMemeber();
	
			/*
			* Use workspace service to create a data service
			* it will be used to connect to the data model table to query
			*/			
			WorkspaceServiceUtility wps = new WorkspaceServiceUtility();
         
			try
			{
				_workspace = RepositoryImpl.getWorkspace();
         
				//call the workspace server
				com.ralnoro.svcs.workspace.client.LanguageServiceInterface languageService = _workspace.getLanguageService(null);
				SubmitType code = new SubmitType();                   
				// The libref statement is submitted before the query so that the library named in
				// fullTableName is assigned.
				code.setSourceLine(libraryStatement);	//pass the libref statement down
				languageService.submit(code);         
         
				//set up the connection
				_dataService = wps.createDataService(_workspace);
				DataConnectionServiceInterface dataConnection = wps.createDataServiceConnection(_dataService);
				dataConnection.setViewByRow(false);
				dataConnection.setViewByColumn(true);				
				
				_connection = wps.convertToJDBCConnetion(dataConnection);
        	 
				// Prepare the statement to query the resultset
				String _tableName = fullTableName;
				// Only rows with model_flg '0' are loaded.
				String queryString = "select * from " + _tableName + " where model_flg='0'";
				Statement statement = _connection.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE,ResultSet.CONCUR_READ_ONLY);
				
				//execute query
				ResultSet rs = statement.executeQuery(queryString);        
	
				//fetch the results in blocks of 1000 rows
				rs.setFetchSize(1000);
	
				//load the results into the SG model
				DataSetReader.fillDataModel(rs,dataModel,1000);
				// Connection and data service are released on both the success and the failure
				// path.
				closeTableConnections();
				 
	 		}catch (Throwable t){t.printStackTrace();new InfoListener().exceptionThrown(t);closeTableConnections();};
  
		}	
		// Never null: any failure returns the empty model created at the start.
		return dataModel;
	}

    /**
     * Loads the lift data in the background and rebuilds the table and chart
     */
	public void updateData()
	{		
		AppWorker worker = new AppWorker()
		{			
			public Object construct()
			{							
				dataModel = getLiftData();
				
				if(dataModel != null && dataModel.getNumObs() != 0)
				{
					// Two rows are appended at rowCount and rowCount + 1. With 20 rows, indices 20
					// and 21 get (PERCENT 0, CULIFT 1) and (PERCENT 100, CULIFT 1), a flat
					// random-lift line.
					int rowCount = dataModel.getNumObs();
	                 
					//add two extra rows for the random baseline
					dataModel.addObs(rowCount, 2); 
	                 
					int timeIndex = dataModel.findVarIndex("TIME");
					int percentIndex = dataModel.findVarIndex("PERCENT");
					int culiftIndex = dataModel.findVarIndex("CULIFT");
					int isTrainIndex = dataModel.findVarIndex("ISTRAIN");
	                 
	                 // All three columns must exist; if not, the two appended rows remain unset.
	                 boolean exist = (timeIndex!= -1 ? true : false) &
	                                 (percentIndex != -1 ? true : false) &
	                                 (culiftIndex != -1 ? true : false);
	                 
	                 if(exist)
	                 {
	                 	dataModel.setValue(timeIndex, rowCount, TXT.View_RandomLine_Name);
	                 	dataModel.setValue(percentIndex, rowCount, 0.0);
	                 	dataModel.setValue(culiftIndex, rowCount, 1.0);
	                 
	                     dataModel.setValue(timeIndex, rowCount + 1, TXT.View_RandomLine_Name);
	                     dataModel.setValue(percentIndex, rowCount + 1, 100.0);
	                     dataModel.setValue(culiftIndex, rowCount + 1, 1.0);
	                 }
	                 
	                 // Rows with ISTRAIN "Y" are relabelled in TIME, so they plot as a separate
	                 // baseline line.
	                 if(isTrainIndex != -1)
	                 {
	                     for (int i = 0; i < dataModel.getNumObs(); i++) 
	                     {
	                    	 if(dataModel.getValue(isTrainIndex, i).equals("Y"))
	                    		 dataModel.setValue(timeIndex, i, TXT.View_BaseLine_Name);
	                     }
	                 }
	             }  
	            
	             // The table panel and chart are built here; finished installs them into the view.
	             liftPanel = createSGPanel(dataModel);				
	             lineGraph = createSilkGraphs(dataModel);
	           
	             return null;
			}
			
			public void finished()
			{
				jsplit.setBottomComponent(liftPanel);
				
				// The previous chart is removed before the new one is added, so only the latest
				// result is shown.
				panel_graph.removeAll();            
		  	    panel_graph.add( new JLabel( TXT.VIEW_LIFT_CHART+": " ), BorderLayout.NORTH);
		  	    panel_graph.add(lineGraph, BorderLayout.CENTER);
		  	    		  	    
				jsplit.validate();
				panel_graph.validate();
			
				// Clears the view and re-adds only the split pane.
				doViewCleanup();
				AppLog.debug("LiftView Worker Done");
				App.setWorking(false);				
			}
		};  	
		
		AppLog.debug("LiftView Worker Start");
		// The working flag is raised before the worker starts and lowered in finished.
		App.setWorking(true);
		
		worker.start();
	}//end updateData

	private void doViewCleanup()
	{
		removeAll();
		add(jsplit);
		validate();
		repaint();
	}
	
	protected boolean isValidDataObjectType(Object selectedObj)
    {
		// Only PerformanceFolder objects qualify, and only if the project type check for "Lift"
		// passes; if that check throws, the error is reported and the result stays true.
		if (((ServerObj)selectedObj).getType().equals("PerformanceFolder"))
        {	
    		ProjectServiceInterface project = ServiceClientFactory.getProjectService();            	
    		boolean isBinary = true;          
    	    ServerObj performane = (ServerObj)selectedObj;
    	    MetadataDTO remoteObj = (MetadataDTO)performane.getRemoteObject();
    	    try
    	    {
    	    	String id = remoteObj.getId();
    	    	isBinary = project.isProjectTypeBinary(id, type);
    	    }
    	    catch(Throwable e)
    	    {
    	    	new InfoListener().exceptionThrown(e); 
    	    }

            return isBinary;
        }
        else return false;
    }	
		
	public void closeTableConnections()
	 {
		// Does nothing unless a connection or data service is open; both fields are then nulled,
		// so a repeated call is a no-op. The working flag is left to updateData, whose worker
		// calls this while the update still runs.
		if(_connection != null || _dataService != null)
		{
			//close the sql connection
			try
			{
				if(_connection != null) _connection.close();
			}catch(Throwable t){t.printStackTrace();}
			
			//if the data service exists
			if(_dataService != null)
			{
				//delete the data service
				try
				{
					_dataService.destroy(); //delete the service
				}catch(Throwable t){t.printStackTrace();}
			}
			_connection = null;
			_dataService = null;
		}
	 }
}
