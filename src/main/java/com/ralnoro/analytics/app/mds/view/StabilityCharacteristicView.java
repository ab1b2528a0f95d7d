/*
 * Shows two deviation-index reports for a performance folder: characteristic on the left and
 * stability on the right, each a line plot above a data table. updateData first closes any open
 * connections, then a background AppWorker loads both data sets and builds the tables and plots.
 * Its finished step puts them into the split panes and clears the working flag. Each loader
 * derives a content id from the first resource folder of the folder's version, submits that
 * content's library statement, and opens a JDBC connection through a data service to read the rows
 * with model_flg '0'. The two loaders share the connection fields with closeTableConnections; they
 * run one after the other, and each closes its connection before the next one opens.
 */
package com.ralnoro.analytics.app.mds.view;

import com.ralnoro.analytics.app.mds.RB;
import com.ralnoro.analytics.app.mds.api.DataSetReader;
import com.ralnoro.analytics.app.mds.api.RepositoryImpl;
import com.ralnoro.analytics.app.mds.api.WorkspaceServiceUtility;
import com.ralnoro.analytics.app.mds.api.folder.predefined.PerformanceFolderImpl;
import com.ralnoro.analytics.app.mds.api.interfaces.Content;
import com.ralnoro.analytics.app.mds.api.interfaces.ResourceFolder;
import com.ralnoro.analytics.app.mds.api.interfaces.ServerObj;
import com.ralnoro.analytics.app.mds.api.interfaces.Version;
import com.ralnoro.analytics.app.mds.model.RequiredInVariablesAdapter;
import com.ralnoro.analytics.avp.app.App;
import com.ralnoro.analytics.avp.swing.RoundedBorder;
import com.ralnoro.analytics.avp.swing.table.AppTable;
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

public class StabilityCharacteristicView extends View {
	private AppTable tableReqInVars;
	protected RequiredInVariablesAdapter reqTableModel;

	private SgDataModel dataModel;
	/**
	 * Holds only the table of the last panel built, since each createSGPanel call replaces it.
	 */
	private JTableComponent dataSetTable;

	/**
	 * Built by the worker in updateData; null before the first update, so the split panes start
	 * with no bottom component.
	 */
	JPanel characteristicPanel;
	JPanel stabilityPanel;

	JPanel panel_graph_char_upper;
	JPanel panel_graph_stability_upper;

	LinePlotComponent graphStable;
	LinePlotComponent graphCharacteristic;

	SgDataModel stabilityData;
	SgDataModel characteristicData;


	JSplitPane jsplit_left;
	JSplitPane jsplit_right;
	JSplitPane split_center;

	
	/**
	 * Shared by both loaders and closeTableConnections; set while a loader reads and nulled again
	 * by closeTableConnections.
	 */
	private DataServiceInterface _dataService;
	private WorkspaceServiceInterface _workspace;
	private Connection _connection;
	
	/**
	 * Project type passed to isProjectTypeBinary when a folder is checked.
	 */
	private final String type = "CharacteristicStability";

	public StabilityCharacteristicView(String title, Icon icon, Perspective p) {
		super(title, icon, p);		
		initGUI();
	}

	private void initGUI() {
		
		// each panel has two sub panel
		// upper is a sg graph
		// bottom is a table
		
		panel_graph_char_upper = new JPanel(new BorderLayout());
		panel_graph_char_upper.setBorder(new EtchedBorder(EtchedBorder.LOWERED));
		
		panel_graph_stability_upper = new JPanel(new BorderLayout());
		panel_graph_stability_upper.setBorder(new EtchedBorder(EtchedBorder.LOWERED));
				
		// label		
		panel_graph_char_upper.add(new JLabel(RB.getString("StabilityCharacteristicView.0.txt")), BorderLayout.NORTH);
		
		panel_graph_stability_upper.add(new JLabel(RB.getString("StabilityCharacteristicView.1.txt")), BorderLayout.NORTH);
		

		// set these panel in JSplitPane		
		jsplit_left = UIFactory.createSplitPane(JSplitPane.VERTICAL_SPLIT);
		// set bottom as temporary component
		jsplit_left.setBottomComponent(characteristicPanel);		
		jsplit_left.setTopComponent(panel_graph_char_upper);
		
		jsplit_right = UIFactory.createSplitPane(JSplitPane.VERTICAL_SPLIT);
		jsplit_right.setBottomComponent(stabilityPanel);
		jsplit_right.setTopComponent(panel_graph_stability_upper);
		
		split_center = UIFactory.createSplitPane(JSplitPane.HORIZONTAL_SPLIT);
		split_center.setLeftComponent(jsplit_left);
		split_center.setRightComponent(jsplit_right);

		add(split_center);
	}

	/**
	 * A null model is replaced by an empty one, so a failed load still yields an empty table
	 * panel.
	 */
	private JPanel createSGPanel(SgDataModel sgmodel) {
		JPanel sgPanel = new JPanel(new BorderLayout());
		sgPanel.setBorder(new RoundedBorder());

		dataSetTable = new JTableComponent();

		if (sgmodel == null) {
			sgmodel = new SgDataModel();
		}

		dataSetTable.setDataSource(sgmodel);

		sgPanel.add(dataSetTable, BorderLayout.CENTER);

		return sgPanel;
	}

	/**
	 * Draws DEVINDEX over TIME with one line per VARNAME, sorted by the data order of TIME. The
	 * where clause keeps only rows with DEVINDEX above 0.01, so a row with 0.005 is not drawn.
	 * applyPropertyChanges comes last so the roles and the filter take effect together.
	 */
	private LinePlotComponent createCharacteristicSilkGraphs(SgDataModel characteristicData) {
       LinePlotComponent line = new LinePlotComponent();
       line.setDataSource(characteristicData);
       line.setRole("TIME", RoleInterface.ROLE_X);
       line.setRole("DEVINDEX", RoleInterface.ROLE_Y);
       line.setRole("VARNAME", RoleInterface.ROLE_GROUP);
       line.setSortOrder(RoleInterface.ROLE_X, RoleInterface.ROLE_SORT_DATA);
       line.setPreferredSize(new Dimension(200, 200));
       // filter title for some null data
       String whereClause = "DEVINDEX >.01";
       line.applyWhereClause(whereClause, true);
       line.applyPropertyChanges();
        return line;
    }
    

    /**
     * Same roles and sorting as the characteristic plot, but the filter only drops rows whose
     * DEVINDEX is exactly zero, so small nonzero values stay in the plot.
     */
    private LinePlotComponent createStabilitySilkGraphs(SgDataModel stabilityData) {
       LinePlotComponent line = new LinePlotComponent();
       line.setDataSource(stabilityData);
       line.setRole("TIME", RoleInterface.ROLE_X);
       line.setRole("DEVINDEX", RoleInterface.ROLE_Y);
       line.setRole("VARNAME", RoleInterface.ROLE_GROUP);
       line.setSortOrder(RoleInterface.ROLE_X, RoleInterface.ROLE_SORT_DATA);
       line.setPreferredSize(new Dimension(200, 200));
       // to cope with zero situation
       String whereClause = "DEVINDEX ^= 0";
       line.applyWhereClause(whereClause, true);
       line.applyPropertyChanges();
       return line;
    }


	/**
	 * Expects the perspective's master object to be a PerformanceFolderImpl; any failure ends with
	 * an empty or partly filled model rather than an exception.
	 */
	public SgDataModel getStabilityDeviationData() {
		Content content;
		SgDataModel dataModel = new SgDataModel();

		PerformanceFolderImpl pf = (PerformanceFolderImpl) perspective.getMasterObj();
		
		Version track = pf.getVersion();
		// only one resource folder
		List rfolderList = track.getResourceFolders();
		// Only the first resource folder is read; without one an empty model is returned.
		if (rfolderList.isEmpty()) {
			return dataModel;
		}
		ResourceFolder rfolder = (ResourceFolder) rfolderList.get(0);
		MetadataDTO metadataObj = (MetadataDTO) rfolder.getRemoteObject();	
		String sbip = metadataObj.getId();
		// The content id is the folder id with every "(Resource)" replaced by a path to the
		// member. For example, "F(Resource)" becomes "F/mm_stabdevindex.sas7bdat(MMContent)".
		String targetSBIP = sbip.replace("(Resource)", "/mm_stabdevindex.sas7bdat(MMContent)");
		
		String libraryStatement = "";
		String fullTableName = "";
		ResultsetInfo rsi = null;
		// A NullPointerException, for example from a missing result set info, returns the empty
		// model quietly; any other error is printed first. Both paths close the connections.
		try {			
			rsi = RepositoryImpl.getInstance().getResultsetInfo(targetSBIP);
			libraryStatement = rsi.getLibrefStatement();
			fullTableName = rsi.getLibrefMemeber();
		} catch (NullPointerException e) {
			closeTableConnections();	
            return dataModel;
        } catch (Throwable e) {
			e.printStackTrace();
			closeTableConnections();					
			return dataModel;
		}
		
		
		WorkspaceServiceUtility wps = new WorkspaceServiceUtility();				
		
		try {
			_workspace = RepositoryImpl.getWorkspace();
			LanguageServiceInterface languageService;
			// The library statement is submitted before the query, so the library named in
			// fullTableName is assigned in the workspace session.
			languageService = _workspace.getLanguageService(null);
			SubmitType code = new SubmitType();
			code.setSourceLine(libraryStatement);
			languageService.submit(code);
	
			_dataService = wps.createDataService(_workspace);
			
			DataConnectionServiceInterface dataConnection = wps.createDataServiceConnection(_dataService);
			// The data connection is set to a column view before it is turned into a JDBC
			// connection.
			dataConnection.setViewByRow(false);
			dataConnection.setViewByColumn(true);
			_connection = wps.convertToJDBCConnetion(dataConnection);		
			
			String _tableName = fullTableName;    
			// The table name is joined into the query text as returned by the result set info.
			String queryString = "select * from " + _tableName + " where model_flg='0'";
			Statement statement = _connection.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE,  ResultSet.CONCUR_READ_ONLY);
			
			ResultSet rs = statement.executeQuery(queryString);
			
			// Fetch size and fillDataModel both use 1000 here; the characteristic loader passes
			// 500 and sets no fetch size.
			rs.setFetchSize(1000);   	               				
			DataSetReader.fillDataModel(rs, dataModel, 1000);
			
			// Closed on success here and in the catch on failure, so the next loader starts with
			// no open connection.
			closeTableConnections();	

		} catch (Exception e) {			
			e.printStackTrace();
			// The error is shown through InfoListener, and the model is still returned as far as
			// it was filled.
			new InfoListener().exceptionThrown(e);
			closeTableConnections();	

		}        
			
		
		return dataModel;
	}	

	/**
	 * Same steps as getStabilityDeviationData, but for the mm_chardevindex member and with 500
	 * passed to fillDataModel.
	 */
	public SgDataModel getCharacteristicData() {
		Content content;
		SgDataModel dataModel = new SgDataModel();

		PerformanceFolderImpl pf = (PerformanceFolderImpl) perspective.getMasterObj();
		
		Version track = pf.getVersion();
		// only one resource folder
		List rfolderList = track.getResourceFolders();
		if (rfolderList.isEmpty()) {
			return dataModel;
		}
		ResourceFolder rfolder = (ResourceFolder) rfolderList.get(0);
		MetadataDTO metadataObj = (MetadataDTO) rfolder.getRemoteObject();		
		String sbip = metadataObj.getId();
		
		String libraryStatement = "";
		String fullTableName = "";
		String targetSBIP = sbip.replace("(Resource)", "/mm_chardevindex.sas7bdat(MMContent)");
		
		ResultsetInfo rsi = null;
		try {		
			rsi = RepositoryImpl.getInstance().getResultsetInfo(targetSBIP);
			libraryStatement = rsi.getLibrefStatement();
			fullTableName = rsi.getLibrefMemeber();
		} catch (NullPointerException e) {
			closeTableConnections();			// display an empty dataset
            return dataModel;
        } catch (Throwable e) {
			e.printStackTrace();
			closeTableConnections();					
			return dataModel;
		}
		
		
		WorkspaceServiceUtility wps = new WorkspaceServiceUtility();				
		
		try {
			_workspace = RepositoryImpl.getWorkspace();
			LanguageServiceInterface languageService;
			languageService = _workspace.getLanguageService(null);
			SubmitType code = new SubmitType();
			code.setSourceLine(libraryStatement);
			languageService.submit(code);
	
			_dataService = wps.createDataService(_workspace);
			
			DataConnectionServiceInterface dataConnection = wps.createDataServiceConnection(_dataService);
			dataConnection.setViewByRow(false);
			dataConnection.setViewByColumn(true);
			_connection = wps.convertToJDBCConnetion(dataConnection);		
			
			Statement statement = _connection.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE,  ResultSet.CONCUR_READ_ONLY);			
			String queryString = "select * from " + fullTableName + " where model_flg='0'";
			ResultSet rs = statement.executeQuery(queryString);   	               				
	       	DataSetReader.fillDataModel(rs, dataModel, 500);
	       	
			closeTableConnections();	
		        	
		} catch (Exception e) {			
			e.printStackTrace();
			new InfoListener().exceptionThrown(e);
			closeTableConnections();	

		}        			
		return dataModel;
	}
	
	

	/**
	 * Callers see the working state from here until finished clears it.
	 */
	public void updateData() {
		
		// cleanup the connections
		closeTableConnections();	
		
		AppWorker worker = new AppWorker() {
			// Builds every component before finished touches the panes, so the visible layout
			// changes in one step.
			public Object construct() {
				stabilityData = getStabilityDeviationData();
				characteristicData = getCharacteristicData();
				characteristicPanel = createSGPanel(characteristicData);
				stabilityPanel = createSGPanel(stabilityData);
				
				// A Temp SG chart panel
				graphStable = createStabilitySilkGraphs(stabilityData);
				graphCharacteristic = createCharacteristicSilkGraphs(characteristicData);		
				return null;
			}

			// Puts the new tables into the split bottoms, refills both upper panels with a title
			// label and a plot, then validates and rebuilds the view.
			public void finished() {
				// reset the split bottom panel
				jsplit_right.setBottomComponent(stabilityPanel);
				jsplit_left.setBottomComponent(characteristicPanel);				
				
				// Clears the label from initGUI and any earlier plot, so repeated updates don't
				// stack components.
				panel_graph_char_upper.removeAll();
				panel_graph_stability_upper.removeAll();
				
				
				// add two labels for SG graph
				 String titleCReport = RB.getString("CharacteristicReportTitle.txt");
				 String titleSReport = RB.getString("StabilityReportTitle.txt");
				// label		
				panel_graph_char_upper.add(new JLabel(titleCReport), BorderLayout.NORTH);
				panel_graph_stability_upper.add(new JLabel(titleSReport), BorderLayout.NORTH);
				
				
				// A Temp SG chart panel
				panel_graph_char_upper.add(graphCharacteristic, BorderLayout.CENTER);
				panel_graph_stability_upper.add(graphStable, BorderLayout.CENTER);
				
				jsplit_right.validate();
		      	jsplit_left.validate();
		      	panel_graph_char_upper.validate();
		      	panel_graph_stability_upper.validate();
				
                doViewCleanup();
                
                closeTableConnections();	
                
                App.setWorking(false);
                
			}
		};

		App.setWorking(true);
		worker.start();		
		
	}
	
	
	/**
	 * Re-adds split_center as the view's only child, then validates and repaints so the new layout
	 * shows.
	 */
	private void  doViewCleanup(){
     	removeAll();

     	add(split_center);          

     	validate();
     	repaint();
    }

	/**
	 * Accepts only objects of type "PerformanceFolder", then asks the project service whether the
	 * folder's id is binary for this view's type. If that call throws, the error is reported and
	 * isBinary stays true, so the folder is still accepted.
	 */
	protected boolean isValidDataObjectType(Object selectedObj) {
		if ( ((ServerObj) selectedObj).getType().equals("PerformanceFolder") ){
			// additionally check the binary type
			ProjectServiceInterface project = ServiceClientFactory.getProjectService();						
			boolean isBinary = true;
			
			ServerObj performane = (ServerObj)selectedObj;
			MetadataDTO remoteObj = (MetadataDTO)performane.getRemoteObject();
			
			try {
				String id = remoteObj.getId();
				isBinary = project.isProjectTypeBinary(id, type);				
			} catch (Throwable e) {
				new InfoListener().exceptionThrown(e);
			}						
			return isBinary;
		}
		else
			return false;			
	}
	
	
	
	/*
	* Close the table connections
	* Do null exception checking
	*/	
	public void closeTableConnections(){
		// The data service is destroyed even when no connection exists; both fields are nulled
		// afterwards, so a second call does nothing.
		// The working flag is left to updateData, whose worker calls this while the update still runs.
		if (_connection != null){
			try {
				_connection.close();
			} catch (Throwable t) {
				t.printStackTrace(); 
			}
		}
		if( _dataService != null){
				try {
					_dataService.destroy();		
				} catch (Throwable t) {
					t.printStackTrace();
				}										
			}	
		_connection = null;
		_dataService = null;
	}
	
	

}
