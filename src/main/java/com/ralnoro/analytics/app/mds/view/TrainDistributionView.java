/*
 * Loads the training-data summary table for the selected performance folder and shows it as a
 * histogram, a line plot and a table. updateData runs a background worker that calls
 * getTrainingData to open a workspace data service and a JDBC connection and query the table. The
 * worker copies the rows into two SgDataModel instances, closes the connections, and relabels the
 * line model's ISTRAIN values. On the GUI thread it then fills the variable combo and rebuilds
 * both charts and the table panel. Each combo selection afterwards regenerates both charts from
 * the stored models, filtered to the chosen VARNAME.
 */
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
import com.ralnoro.analytics.avp.app.App;
import com.ralnoro.analytics.avp.swing.RoundedBorder;
import com.ralnoro.analytics.avp.swing.table.model.ChoiceList;
import com.ralnoro.analytics.avp.util.AppWorker;
import com.ralnoro.analytics.avp.util.InfoListener;
import com.ralnoro.analytics.avp.util.UIFactory;
import com.ralnoro.analytics.avp.view.Perspective;
import com.ralnoro.analytics.avp.view.View;
import com.ralnoro.graphics.silk.HistogramComponent;
import com.ralnoro.graphics.silk.JTableComponent;
import com.ralnoro.graphics.silk.LinePlotComponent;
import com.ralnoro.graphics.silk.interfaces.LegendInterface;
import com.ralnoro.graphics.silk.interfaces.RoleInterface;
import com.ralnoro.graphics.silk.interfaces.TextStyleInterface;
import com.ralnoro.graphics.util.FontManager;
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
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.List;
import java.util.TreeSet;

import javax.swing.Icon;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.border.EtchedBorder;

/** 
 * Shows the distribution of the training data variables as a histogram,
 * a line plot and a table.
 */ 
public class TrainDistributionView extends View {
	/** Data for charts and tables */
	private SgDataModel dataModel;
	/** Data for line graph */
	private SgDataModel dataModelForLine;

	/**
	 * Both charts are replaced wholesale on each variable change or data load, never reconfigured
	 * in place.
	 */
	private HistogramComponent graphTraining;
	private LinePlotComponent trainLineGraph;	


	/**
	 * Column index of VARNAME in dataModel, set during loading and used to collect the combo
	 * choices.
	 */
	private int varIndex;
	private JComboBox varsCombo;

	private JTableComponent dataSetTable;

	private JPanel trainingPanel;
	private JPanel panel_graph;
	private JPanel panel_line;
	private JSplitPane jsplit_top;	
	private JSplitPane jsplit;

	/**
	 * Opened by getTrainingData and released by closeTableConnections, which nulls them so the
	 * connection state is known afterwards.
	 */
	DataServiceInterface _dataService;
	WorkspaceServiceInterface _workspace;
	Connection _connection;

	//    type identifier
	private final String type = "TrainingDistribution";	


	/**
	 * The layout is built here, but the charts, table and combo entries only appear once
	 * updateData has run.
	 */
	public TrainDistributionView(String title, Icon icon, Perspective p)	{
		super(title, icon,p);
		initGUI();
	}


	/**
	 * Sets up two chart panels side by side above a table area. The combo sits at the top of the
	 * histogram panel.
	 */
	private void initGUI() {
		//Create panels to hold graph data.
		//------------------------------------------------------------------
		panel_graph = new JPanel(new BorderLayout());
		panel_graph.setBorder(new EtchedBorder(EtchedBorder.LOWERED));

		panel_line = new JPanel(new BorderLayout());
		panel_line.setBorder(new EtchedBorder(EtchedBorder.LOWERED));

		//Combo box panel.
		//------------------------------------------------------------------
		JPanel comboPanel = new JPanel(new BorderLayout());
		varsCombo = new JComboBox();

		// Rebuilds the charts rather than changing their filters, so each selection gets a fresh
		// where clause from the current combo value.
		varsCombo.addActionListener(
				new ActionListener(){
					public void actionPerformed(ActionEvent e) {
						//Just regenerate the silk components.
						panel_graph.remove(graphTraining); 
						panel_line.remove(trainLineGraph);    

						graphTraining = createFreqSilkGraphs(dataModel);
						trainLineGraph  = createTrainSilkGraphs(dataModelForLine);

						panel_graph.add(graphTraining, BorderLayout.CENTER);
						panel_line.add(trainLineGraph, BorderLayout.CENTER);

						panel_graph.validate();
						panel_line.validate();  	

					}
				}
		);		

		comboPanel.add(new JLabel(TXT.SELECT_VAR + ": "), BorderLayout.WEST);
		comboPanel.add(varsCombo, BorderLayout.CENTER);

		//Put the graphs into a JSplit pane.
		//------------------------------------------------------------------
		panel_graph.add(comboPanel, BorderLayout.NORTH);

		jsplit_top = UIFactory.createSplitPane(JSplitPane.HORIZONTAL_SPLIT);
		jsplit_top.setLeftComponent(panel_graph);
		jsplit_top.setRightComponent(panel_line);

		//Put the graphs and table in JSplit pane.
		//------------------------------------------------------------------
		jsplit = UIFactory.createSplitPane(JSplitPane.VERTICAL_SPLIT);
		jsplit.setBottomComponent(trainingPanel);
		jsplit.setTopComponent(jsplit_top);


		add(jsplit);    		 
	}

	/**
	 * A null model is replaced by an empty SgDataModel, so the table always has a data source. The
	 * new table is also kept in dataSetTable.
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
	 * Shows bin counts per BINNAME for one variable. An empty model gets a bare component with no
	 * roles or filter.
	 */
	private HistogramComponent createFreqSilkGraphs(SgDataModel trainingData){
		HistogramComponent bar = new HistogramComponent();

		bar.setDataSource(trainingData);

		if(dataModel.getNumObs() != 0){
			//Set up roles
			bar.setRole("COUNT",RoleInterface.ROLE_RESPONSE);
			bar.setRole("BINNAME",RoleInterface.ROLE_X);
			bar.setRole("VARNAME", RoleInterface.ROLE_TIP);

			bar.setSortOrder(RoleInterface.ROLE_X, RoleInterface.ROLE_SORT_DATA);

			bar.setDiscrete(RoleInterface.ROLE_X, true);

			//Filter values according to variable selection.            
			String whereClause1  = "ISTRAIN = \"" + "Y" + "\" & " ; 
			// For a selected item AGE the clause becomes ISTRAIN = "Y" & VARNAME = "AGE", keeping
			// only training rows of that variable.
			String whereClause = whereClause1 + "VARNAME = \""+varsCombo.getSelectedItem().toString()+"\"";
			bar.applyWhereClause(whereClause, true);

			bar.setPreferredSize(new Dimension(200,200));

		}

		return (bar);

	}


	/**
	 * Plots PERCENT per BINNAME with one line per ISTRAIN group. The groups are the localized
	 * Baseline and Current labels that updateData writes into this model.
	 */
	private LinePlotComponent createTrainSilkGraphs(SgDataModel trainingData){
		LinePlotComponent line = new LinePlotComponent();

		line.setDataSource(trainingData);

		if(dataModelForLine.getNumObs() != 0){
			//Set up roles
			line.setRole("PERCENT", RoleInterface.ROLE_Y);
			line.setRole("BINNAME",RoleInterface.ROLE_X);          	
			line.setRole("ISTRAIN",RoleInterface.ROLE_GROUP);      

			line.setSortOrder(RoleInterface.ROLE_X, RoleInterface.ROLE_SORT_DATA);  
			line.setTitle(2, TXT.View_Attributes_Name);

			// use the default font family and style for the title, keeping its size
			Font font = FontManager.getDefaultFont();
			// Only the family and style change; the size read from title 2 is reused.
			int fsize = line.<TextStyleInterface>getTitle(2).getFont().getSize();
			line.<TextStyleInterface>getTitle(2).setFont(FontManager.getFont(font.getName(), font.getStyle(), fsize));	    	

			line.setDiscrete(RoleInterface.ROLE_X, true);

			// use the default font family and style for the legend, keeping its size
			fsize = line.<LegendInterface>getLegend(null).getLabel().getFont().getSize();
			line.<LegendInterface>getLegend(null).setLabel(FontManager.getFont(font.getName(), font.getStyle(), fsize));	 
			line.setPreferredSize(new Dimension(200,200));

			//Filter data and apply to line graph.            
			String whereClause =  " ( VARNAME = \""+varsCombo.getSelectedItem().toString()+"\" ) "; 

			// When NUMTIME exists, rows at the latest time were relabeled Current, so both groups
			// are shown. Otherwise only Baseline rows exist to draw.
			if (dataModelForLine.findVarIndex("NUMTIME") != - 1) { //then we are in longitudinal mode
				whereClause += " & ( ( ISTRAIN = \"" + TXT.View_BaseLine_Name + "\" ) | ( ISTRAIN = \"" + 
				TXT.View_Current_Name +  "\" ) ) " ; 
			} else { // cross sectional. Only show Baseline
				whereClause +=  " &  ( ISTRAIN = \"" + TXT.View_BaseLine_Name + "\" ) " ; 
			}

			line.applyWhereClause(whereClause, true);

			line.applyPropertyChanges();

		}

		return (line);
	}




	/**
	 * Returns a scrollable, read-only result set of rows with model_flg='0', or null when there is
	 * no resource folder or the lookup or query fails. Connections are left open on success for
	 * the caller to close.
	 */
	public ResultSet getTrainingData() {
		Content content = null;       
		String libraryStatement = "";
		String fullTableName = "";
		ResultSet rs = null;

		/* get the mm_charsummary.sas7bdat content */
		PerformanceFolderImpl pf = (PerformanceFolderImpl)perspective.getMasterObj();

		Version track = pf.getVersion();

		// Only the first resource folder is used.
		List rfolderList = track.getResourceFolders();
		if (rfolderList.isEmpty()) {
			return rs;
		}

		// get the Resource folder
		ResourceFolder rfolder = (ResourceFolder)rfolderList.get(0);

		// get the Metadata DTO
		MetadataDTO metadataObj = (MetadataDTO)rfolder.getRemoteObject();

		String sbip = metadataObj.getId();       

		// For an id such as X(Resource) the target becomes X/mm_charsummary.sas7bdat(MMContent).
		String targetSBIP = sbip.replace("(Resource)", "/mm_charsummary.sas7bdat(MMContent)"); 

		ResultsetInfo rsi = null;

		try {
			rsi = RepositoryImpl.getInstance().getResultsetInfo(targetSBIP);
			libraryStatement = rsi.getLibrefStatement();
			fullTableName = rsi.getLibrefMemeber();       
		} catch (NullPointerException e) {
			closeTableConnections();
			return rs;
		} catch (Throwable e) {
			e.printStackTrace();
			closeTableConnections();
			return rs;
		}

		/* establish a connection to the MDS repository library */
		WorkspaceServiceUtility wps = new WorkspaceServiceUtility();
		try {
			_workspace = RepositoryImpl.getWorkspace();

			LanguageServiceInterface languageService = _workspace.getLanguageService(null);
			// submit the libname statement
			SubmitType code = new SubmitType();
			code.setSourceLine(libraryStatement);
			// The libref statement is submitted before the data service is created, so the library
			// named in fullTableName can be resolved.
			languageService.submit(code);

			_dataService = wps.createDataService(_workspace);

			DataConnectionServiceInterface dataConnection = wps.createDataServiceConnection(_dataService);

			// Switches the data connection to column view before it is wrapped as JDBC.
			dataConnection.setViewByRow(false);
			dataConnection.setViewByColumn(true);

			_connection = wps.convertToJDBCConnetion(dataConnection);

			String _tableName = fullTableName;

			String queryString = "select * from " + _tableName + " where model_flg='0'";

			// Scroll-insensitive and read-only, so the rows can be read back from the start
			// without changing.
			Statement statement = _connection.createStatement(
					ResultSet.TYPE_SCROLL_INSENSITIVE, 
					ResultSet.CONCUR_READ_ONLY);                                            
			rs = statement.executeQuery(queryString);

		} catch (Throwable t) {
			t.printStackTrace();
			new InfoListener().exceptionThrown(t);
			closeTableConnections();
		}  

		return(rs);
	}


	/**
	 * The worker's construct runs off the GUI thread and finished runs on it. The working flag is
	 * set before start and cleared at the end of finished.
	 */
	@Override
	public void updateData() {

		AppWorker worker = new AppWorker() {
			private ChoiceList choiceList;
			private SgDataModel loadedModel, loadedModelForLine;

			public Object construct() {
				// Loaded into locals; finished hands them to the fields the combo listener reads.
				SgDataModel dataModel, dataModelForLine;
				//get the resultset here, off of the gui thread.
				ResultSet myRS = createResultset();
				// Without data both references share one empty model, so the relabeling loops
				// below do nothing.
				if (myRS == null){
					SgDataModel tempModel = new SgDataModel();
					dataModel = tempModel;
					dataModelForLine = tempModel;
				} else {
					dataModel =createSqDataModel(myRS);
					dataModelForLine =createSqDataModel(myRS);
				}
				// Connections are closed as soon as both models are filled; the models hold copies
				// of the rows.
				closeTableConnections();                

				// closeTableConnections clears the working flag, so it is set again until finished.
				App.setWorking(true);

				// set baseline to i18n/l10nized "Baseline"
				int isTrainIndex = dataModelForLine.findVarIndex("ISTRAIN");
				// Each training row ("Y") gets the localized Baseline label in the line model
				// only; dataModel keeps "Y" for the histogram filter.
				for (int i = 0; i < dataModelForLine.getNumObs(); i++) {
					if (dataModelForLine.getValue(isTrainIndex, i).equals("Y")) {
						dataModelForLine.setValue(isTrainIndex, i, TXT.View_BaseLine_Name);
					}
				}

				// if we have a NUMTIME variable then set max value to current
				int numTimeIndex = dataModelForLine.findVarIndex("NUMTIME");
				if (numTimeIndex != -1) { // longitudinal data
					double currentTime = dataModelForLine.getMaxValue(numTimeIndex);                    
					for (int i = 0; i < dataModelForLine.getNumObs(); i++) {
						// Matches only values equal to a Double of the maximum. For NUMTIME values
						// 1, 2 and 3, rows at 3 are relabeled Current, overriding Baseline.
						if (dataModelForLine.getValue(numTimeIndex, i).equals(new Double(currentTime))) {
							dataModelForLine.setValue(isTrainIndex, i, TXT.View_Current_Name);
						}
					}
				}

				// The TreeSet gives sorted, distinct names. For VARNAME values B, A, B the combo
				// lists A and B.
				varIndex = dataModel.findVarIndex("VARNAME");  
				TreeSet<Object> hs = new TreeSet<Object>(); 
				for (int j=0;j<dataModel.getNumObs();j++){
					hs.add(dataModel.getValue(varIndex,j));
				}

				choiceList = new ChoiceList(hs.toArray());

				// The table panel is built in construct, off the GUI thread. The combo and graphs
				// are set up in finished, where everything is attached to the panels.
				trainingPanel = createSGPanel(dataModel); 
				loadedModel = dataModel;
				loadedModelForLine = dataModelForLine;

				return null;
			}
			// Copies the worker's models into the fields before the charts are built, since both
			// chart builders and the combo listener read those fields.
			public void finished() {

				dataModel = loadedModel;
				dataModelForLine = loadedModelForLine;
				// The combo model is set before the charts are built, because their filters read
				// the selected item.
				varsCombo.setModel(choiceList);
				graphTraining = createFreqSilkGraphs(dataModel);
				trainLineGraph  = createTrainSilkGraphs(dataModelForLine);

				jsplit.setBottomComponent(trainingPanel);

				// Panels are cleared and refilled, so a repeated load does not stack old
				// components.
				panel_graph.removeAll();
				panel_graph.validate();        

				panel_line.removeAll();
				panel_line.validate();


				//Create combo panel for the graphs.
				JPanel comboPanel = new JPanel(new BorderLayout());

				comboPanel.add(new JLabel(TXT.SELECT_VAR + ": "), BorderLayout.WEST);
				comboPanel.add(varsCombo, BorderLayout.CENTER);    

				panel_graph.add(comboPanel, BorderLayout.NORTH);

				//Create panels and add to panel.
				panel_graph.add(graphTraining, BorderLayout.CENTER);
				panel_line.add(trainLineGraph, BorderLayout.CENTER);

				jsplit.validate();          
				panel_graph.validate();
				panel_line.validate();

				doViewCleanup();
				App.setWorking(false);
			}
		};


		App.setWorking(true);
		worker.start();
	}

	/**
	 * Replaces the view's children with the split pane alone and repaints.
	 */
	private void doViewCleanup() {
		removeAll();
		add(jsplit);
		validate();
		repaint();
	}

	/**
	 * Accepts only PerformanceFolder objects whose project the project service reports as binary
	 * for this view's type.
	 */
	protected boolean isValidDataObjectType(Object selectedObj) {

		if (((ServerObj)selectedObj).getType().equals("PerformanceFolder")) {

			ProjectServiceInterface project = ServiceClientFactory.getProjectService();          
			// Stays true when the service call throws, so after the error is reported the folder
			// is still accepted.
			boolean isBinary = true;
			ServerObj performane = (ServerObj)selectedObj;
			MetadataDTO remoteObj = (MetadataDTO)performane.getRemoteObject();
			try {
				isBinary = project.isProjectTypeBinary(remoteObj.getId(), type);
			} catch (Throwable e) {
				(new InfoListener()).exceptionThrown(e);                
			}
			return isBinary;
		} else {    
			return false;
		}    		
	}	

	/**
	 * Delegates to getTrainingData and returns its result, which may be null.
	 */
	private ResultSet createResultset(){
		ResultSet rs = null;

		rs = getTrainingData();             

		return(rs);
	}    

	/**
	 * Returns the model even if reading fails, possibly partly filled. The failure also closes the
	 * connections.
	 */
	private SgDataModel createSqDataModel(ResultSet rs){
		SgDataModel model = new SgDataModel();

		try {
			DataSetReader.fillDataModel(rs, model, 500);
		} catch (SQLException e) {
			e.printStackTrace();            
			closeTableConnections();
		}

		return (model);
	}

	/**
	 * Does nothing when neither resource is open. The connection and the data service are each
	 * closed in their own try, so a failure in one does not skip the other.
	 */
	public void closeTableConnections(){
		if (_connection != null || _dataService != null){
			try {                   
				// The working flag is cleared after each close, which is why updateData sets it
				// again after calling this.
				App.setWorking(true);
				if (_connection != null) {
					_connection.close();
				}
				App.setWorking(false);
			} catch (Throwable t) {
				t.printStackTrace();
			}  
			// The data service is destroyed even without a connection. Both fields are nulled
			// afterwards, so a second call does nothing.
			if (_dataService != null) {
				try {
					App.setWorking(true);
					_dataService.destroy(); 
					App.setWorking(false);
				} catch (Throwable t) {
					t.printStackTrace();
				}               
			}
			_connection = null;
			_dataService = null;
		}        
	}

}
