/*
 * Shows a KS view built from nested split panes: a line plot of PCUE and PCUNE against CUTOFF for
 * one TIME value picked in a combo box, a trend plot of KSSTATISTIC over TIME, and a table of the
 * loaded rows. updateData starts a worker whose construct step calls getKSData. getKSData resolves
 * a dataset from the first resource folder of the perspective's performance folder, submits its
 * libref statement, reads the rows with model_flg '0' over JDBC and fills an SgDataModel. The
 * worker then relabels training rows, collects distinct TIME values, and in finished() rebuilds
 * the plots, combo and table. The _connection and _dataService fields are shared by getKSData and
 * closeTableConnections, which releases them after each load or failure.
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
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.List;
import java.util.TreeSet;

import javax.swing.Icon;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.border.EtchedBorder;

public class KSView extends View {

	/**
	 * Replaced only in finished() after a load; the combo listener and both graph builders read
	 * this field.
	 */
	private SgDataModel dataModel;
	private JTableComponent dataSetTable;
	/**
	 * Still null when initGUI runs; finished() builds the table panel and places it at the bottom
	 * of split_center.
	 */
	private JPanel ksPanel;
	private JPanel panel_graph;
	private LinePlotComponent lineGraph;
	private JComboBox varsCombo;
	private int varIndex;
	private JPanel trend_graph;
	private LinePlotComponent trendGraph;

	
	JSplitPane split_center;
	JSplitPane split_top;
	
	DataServiceInterface _dataService;
	WorkspaceServiceInterface _workspace;
	Connection _connection;
	/**
	 * Passed with the folder id to the project service to decide whether a folder is accepted.
	 */
	private final String  type = "KS";

	public KSView(String title, Icon icon, Perspective p) {
		super(title, icon, p);
		initGUI();
	}
	
	/**
	 * UI initiation
	 */
	private void initGUI() {

		panel_graph = new JPanel(new BorderLayout());
		panel_graph.setBorder(new EtchedBorder(EtchedBorder.LOWERED));
		
		trend_graph = new JPanel(new BorderLayout());
		trend_graph.setBorder(new EtchedBorder(EtchedBorder.LOWERED));

		JPanel comboPanel = new JPanel(new BorderLayout());
		varsCombo = new JComboBox();
		// Each selection rebuilds the line plot so that its filter uses the newly chosen TIME
		// value.
		varsCombo.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				panel_graph.remove(lineGraph);
				lineGraph = createSilkGraphs(dataModel);
				panel_graph.add(lineGraph, BorderLayout.CENTER);
				panel_graph.validate();
			}
		});

		comboPanel.add(new JLabel(TXT.TIME_INTERVAL + ": "),
				BorderLayout.WEST);
		comboPanel.add(varsCombo, BorderLayout.CENTER);
		panel_graph.add(comboPanel, BorderLayout.NORTH);
		
		split_top = UIFactory.createSplitPane(JSplitPane.HORIZONTAL_SPLIT);
		split_top.setLeftComponent(panel_graph);
		split_top.setRightComponent(trend_graph);
		

		split_center = UIFactory.createSplitPane(JSplitPane.VERTICAL_SPLIT);
		split_center.setTopComponent(split_top);
		// For a vertical split the right component is the bottom one, which stays empty until
		// finished() sets the table panel.
		split_center.setRightComponent(ksPanel);

		add(split_center);
	}
	
	private JPanel createSGPanel(SgDataModel sgmodel) {
		JPanel sgPanel = new JPanel(new BorderLayout());
		sgPanel.setBorder(new RoundedBorder());

		dataSetTable = new JTableComponent();
		// A null model is replaced by an empty one so the table always has a data source.
		if (sgmodel == null)
			sgmodel = new SgDataModel();
		dataSetTable.setDataSource(sgmodel);

		sgPanel.add(dataSetTable, BorderLayout.CENTER);

		return sgPanel;
	}

	private LinePlotComponent createSilkGraphs(SgDataModel data) {

		lineGraph = new LinePlotComponent();
		lineGraph.setDataSource(data);
		// Roles and the filter are applied only when rows exist. The test reads the dataModel
		// field, which is what every caller passes as data.
		if (dataModel.getNumObs() != 0) {

	
			lineGraph.setRole("CUTOFF", RoleInterface.ROLE_X);
			lineGraph.setRole("PCUE", RoleInterface.ROLE_Y);
			
			lineGraph.addRole("PCUNE", RoleInterface.ROLE_Y);
			
			// Keeps only rows whose TIME equals the selected interval, e.g. a selection of P1
			// gives TIME = "P1".
			String whereClause = "TIME" + " = \""
					+ varsCombo.getSelectedItem().toString() + "\"";
			lineGraph.applyWhereClause(whereClause, true);
			lineGraph.setPreferredSize(new Dimension(200, 300));
		}

		return lineGraph;
	}
	
	private LinePlotComponent createTrendGraphs(SgDataModel data) {

		trendGraph = new LinePlotComponent();
		trendGraph.setDataSource(data);
		if (dataModel.getNumObs() != 0) {

			trendGraph.setRole("TIME", RoleInterface.ROLE_X);
			trendGraph.setRole("KSSTATISTIC", RoleInterface.ROLE_Y);

			trendGraph.setSortOrder(RoleInterface.ROLE_X, RoleInterface.ROLE_SORT_DATA);
			trendGraph.setPreferredSize(new Dimension(200, 300));
		}

		return trendGraph;
	}

	/**
	 * Runs in the worker's construct step. Returns an empty model when the master object is not a
	 * performance folder, when there is no resource folder, or when the result set lookup fails;
	 * on a query failure it returns whatever rows were filled.
	 */
	public SgDataModel getKSData() {

		Content content = null;
		SgDataModel ksData = new SgDataModel();
		ResourceFolder rfolder = null;
		
		Object masterObj = perspective.getMasterObj();
		if(masterObj instanceof PerformanceFolderImpl){
			PerformanceFolderImpl pf = (PerformanceFolderImpl)perspective.getMasterObj();
			Version version = pf.getVersion();
			List rfolderList = version.getResourceFolders();
			// Only the first resource folder is read. A version without one gives an empty model.
			if (rfolderList.isEmpty()) {
				return ksData;
			}
			rfolder = (ResourceFolder) rfolderList.get(0);

			MetadataDTO metadataObj = (MetadataDTO)rfolder.getRemoteObject();
			String metadataId = metadataObj.getId();
			// The dataset reference comes from the folder id, e.g. abc(Resource) becomes
			// abc/mm_ks.sas7bdat(MMContent).
			String targetSBIP = metadataId.replace("(Resource)",
					"/mm_ks.sas7bdat(MMContent)");

			ResultsetInfo rsi = null;
			try {
				rsi = RepositoryImpl.getInstance().getResultsetInfo(
						targetSBIP);
			} catch (Throwable e1) {
				e1.printStackTrace();
				// Releases anything left open by an earlier load before returning the empty model.
				closeTableConnections();
				return ksData;
			}
			// The libref statement is submitted to the workspace before the query, so the libref
			// in fullTableName is defined when the select runs.
			String libraryStatement = rsi
					.getLibrefStatement();
			String fullTableName = rsi
					.getLibrefMemeber();
			WorkspaceServiceUtility wps = new WorkspaceServiceUtility();
			try {
				_workspace = RepositoryImpl
						.getWorkspace();

			
				LanguageServiceInterface languageService = _workspace
						.getLanguageService(null);

				SubmitType code = new SubmitType();

				code.setSourceLine(libraryStatement);
				languageService.submit(code);

			
				_dataService = wps
						.createDataService(_workspace);
				DataConnectionServiceInterface dataConnection = wps
						.createDataServiceConnection(_dataService);
				dataConnection.setViewByRow(false);
				dataConnection.setViewByColumn(true);

				_connection = wps
						.convertToJDBCConnetion(dataConnection);

				String _tableName = fullTableName;

				// Only rows with model_flg '0' are loaded.
				String queryString = "select * from " + _tableName + " where model_flg='0'" ;
				Statement statement = _connection
						.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE,
								ResultSet.CONCUR_READ_ONLY);
				java.sql.ResultSet rs = statement.executeQuery(queryString);

				rs.setFetchSize(1000);

				DataSetReader.fillDataModel(rs,
						ksData, 1000);
				
				// Resources are released once the rows are read; the catch below releases them on
				// failure as well.
				closeTableConnections();
		
			} catch (Throwable t) {
				t.printStackTrace();
				// The error is reported to the user, and ksData is returned with the rows read so
				// far.
				new InfoListener().exceptionThrown(t);
				closeTableConnections();
			}
			
		}

		return ksData;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void updateData() {

		// construct() loads the data off the UI thread. finished() builds the components, places
		// them in the panels and clears the working flag set just before start().
		AppWorker worker = new AppWorker() {
			// Handed from construct() to finished(), so the view's fields change only after
			// loading ends.
			private SgDataModel loadedModel;
			private TreeSet distinct;

			@Override
			public Object construct() {

                loadedModel = getKSData();
                
             // if in training data, set to'Baseline';
        		int isTrainIndex = loadedModel.findVarIndex("ISTRAIN");
        		int timeIndex = loadedModel.findVarIndex("TIME");
        		if (isTrainIndex != -1)
        		{
        			for (int i = 0; i < loadedModel.getNumObs(); i++)
        			{
        				// Rows flagged Y have their TIME replaced by the baseline name, so all
        				// training rows form a single interval in the combo and the trend plot.
        				if (loadedModel.getValue(isTrainIndex, i).equals("Y"))
        				{
        					loadedModel.setValue(timeIndex, i,TXT.View_BaseLine_Name);
        				}
        			}
        		}
        		
				// The TreeSet sorts the intervals and drops repeats, e.g. TIME values P2, P1, P2
				// give combo entries P1, P2.
				distinct = new TreeSet();
				for (int i = 0; i < loadedModel.getNumObs(); i++) {
					distinct.add(loadedModel.getValue(timeIndex, i));
				}

				return null;
			}

			@Override
			public void finished() {

				dataModel = loadedModel;
				varIndex = dataModel.findVarIndex("TIME");
				ChoiceList choiceList = new ChoiceList(
						distinct.toArray());
				// The combo model is set before createSilkGraphs, which reads the selected item to
				// build its filter.
				varsCombo.setModel(choiceList);

				ksPanel = createSGPanel(dataModel);
				lineGraph = createSilkGraphs(dataModel);
				trendGraph = createTrendGraphs(dataModel);

				// The panel is emptied and refilled so the old plot is removed; the same combo is
				// placed back in a new label panel.
				panel_graph.removeAll();
				panel_graph.validate();
				JPanel comboPanel = new JPanel(new BorderLayout());
				comboPanel.add(new JLabel(TXT.TIME_INTERVAL + ": "),
						BorderLayout.WEST);
				comboPanel.add(varsCombo, BorderLayout.CENTER);
				panel_graph.add(comboPanel, BorderLayout.NORTH);
				panel_graph.add(lineGraph, BorderLayout.CENTER);
				panel_graph.validate();
				
				trend_graph.removeAll();
				trend_graph.validate();
				trend_graph.add(trendGraph, BorderLayout.CENTER);
				panel_graph.validate();

				split_center.setBottomComponent(ksPanel);
				split_center.validate();

			
				// Clears the view and re-adds split_center, so no component from an earlier layout
				// is left.
				doViewCleanup();
			
				// Clears the working flag set just before the worker starts.
				App.setWorking(false);
			}

		};

		App.setWorking(true);
		worker.start();

	}

	/**
	 * Removes every child of the view, re-adds only split_center, then lays out and repaints.
	 */
	private void doViewCleanup() {

		removeAll();
	
		add(split_center);
	
        validate();
        repaint();
    }
	
	/**
	 * Accepts performance folders whose project is of binary type.
	 */
	@Override
	protected boolean isValidDataObjectType(Object selectedObj) {

		if (((ServerObj) selectedObj).getType()
				.equals("PerformanceFolder")) {

			ProjectServiceInterface project = ServiceClientFactory.getProjectService();
			// Starts true, so if the project-type lookup throws, the error is reported and the
			// folder is still accepted.
			boolean isBinary=true;
			ServerObj performane = (ServerObj) selectedObj;
			MetadataDTO remoteObj = (MetadataDTO) performane.getRemoteObject();
			try {
				String id = remoteObj.getId();
				isBinary = project.isProjectTypeBinary(id, type);
			} catch (Throwable e) {
				new InfoListener().exceptionThrown(e);
			}
			
			return isBinary;
		} else {
			return false;
		}
	}
	
	
	/**
	 * The connection and the data service are each released when open. Both fields are then set to
	 * null, so a repeated call does nothing.
	 */
	public void closeTableConnections(){
		// The working flag is left to updateData: its worker calls this while the update still runs.
		if (_connection != null)
		{
			// A failure to close is printed and ignored, so the data service is still destroyed
			// and both fields are cleared.
			try {
				_connection.close();
			} catch (Throwable t) {
				t.printStackTrace();
			}
		}
		
			if (_dataService != null) {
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
