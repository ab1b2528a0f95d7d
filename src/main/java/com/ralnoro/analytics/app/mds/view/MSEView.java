/*
 * Shows the MSE values of the performance folder selected in the perspective, as a line chart
 * (TIME on X, _MSE_ on Y) above a table of the same rows. updateData starts a worker that calls
 * getMSEData off the event thread, builds the table and the chart from the result, and then swaps
 * them into the split pane on the event thread. getMSEData finds the statistics table through the
 * repository, opens a JDBC connection through a workspace data service and reads every row into an
 * SgDataModel. The connection and dataService fields hold what was opened until
 * closeTableConnections releases them.
 */
package com.ralnoro.analytics.app.mds.view;

import com.ralnoro.analytics.app.mds.api.DataSetReader;
import com.ralnoro.analytics.app.mds.api.RepositoryImpl;
import com.ralnoro.analytics.app.mds.api.WorkspaceServiceUtility;
import com.ralnoro.analytics.app.mds.api.folder.predefined.PerformanceFolderImpl;
import com.ralnoro.analytics.app.mds.api.interfaces.Model;
import com.ralnoro.analytics.app.mds.api.interfaces.ModelFunction;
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
 * View showing the MSE chart and data of a performance folder
 */
public class MSEView extends View {

	private static final long serialVersionUID = -5763649717832550170L;
	private SgDataModel dataModel;
	private JTableComponent dataSetTable;
	
	private JPanel msePanel;
	private JPanel panel_graph;
	private LinePlotComponent lineGraph;
	private JSplitPane jsplit;


	DataServiceInterface dataService;
	WorkspaceServiceInterface workspace;
	Connection connection;
	
	/**
	 * Passed to isProjectTypeBinary as the kind of project being checked.
	 */
	private final String type = "MSE";

	public MSEView(String title, Icon icon, Perspective perspective) {
		super(title, icon, perspective);
		initGUI();
	}

	/**
	 * Builds the starting layout: a titled graph panel on top and an empty bottom panel.
	 * updateData later replaces the bottom panel and refills the graph panel.
	 */
	private void initGUI() {

		panel_graph = new JPanel(new BorderLayout());
		panel_graph.setBorder(new EtchedBorder(EtchedBorder.LOWERED));
		panel_graph.add(new JLabel(TXT.VIEW_MSE_CHART), BorderLayout.NORTH);

		msePanel = new JPanel(new BorderLayout());

		// Create split pane for graph and details panel
		jsplit = UIFactory.createSplitPane(JSplitPane.VERTICAL_SPLIT);
		jsplit.setBottomComponent(msePanel);
		jsplit.setTopComponent(panel_graph);
		this.add(jsplit);
	}

	/**
	 * Each call makes a new table and stores it in dataSetTable. A null model is replaced by an
	 * empty one, so the table always has a data source.
	 */
	private JPanel createSGPanel(SgDataModel sgmodel) {
		JPanel sgPanel = new JPanel(new BorderLayout());
		sgPanel.setBorder(new RoundedBorder());
		dataSetTable = new JTableComponent();
		if (sgmodel == null)
			sgmodel = new SgDataModel();
		dataSetTable.setDataSource(sgmodel);
		sgPanel.add(dataSetTable, BorderLayout.CENTER);
		return sgPanel;
	}
	
	/**
	 * The model must contain the columns TIME and _MSE_. X values are sorted in data order. The
	 * new chart also replaces the lineGraph field.
	 */
	private LinePlotComponent createSilkGraphs(SgDataModel data) {

		lineGraph = new LinePlotComponent();
		lineGraph.setDataSource(data);
		lineGraph.setRole("TIME", RoleInterface.ROLE_X);
		lineGraph.setRole("_MSE_", RoleInterface.ROLE_Y);
		lineGraph.setSortOrder(RoleInterface.ROLE_X,
				RoleInterface.ROLE_SORT_DATA);
		lineGraph.setPreferredSize(new Dimension(200, 300));
		return lineGraph;
	}
	
	/**
	 * Returns an empty model if the master object is not a PerformanceFolderImpl, the version has
	 * no resource folders, there is no champion model, or the champion's type is not PREDICTION.
	 * Only a prediction champion leads to a query, and it uses the first resource folder of the
	 * version.
	 */
	private SgDataModel getMSEData() {
		SgDataModel result = new SgDataModel();
		ResourceFolder rfolder = null;

		Object masterObj = this.perspective.getMasterObj();
		if (masterObj instanceof PerformanceFolderImpl) {
			PerformanceFolderImpl pf = (PerformanceFolderImpl) this.perspective
					.getMasterObj();
			Version version = pf.getVersion();

			Model champion = version.getChampionModel();
			List<ResourceFolder> rfolderList = version.getResourceFolders();
			if (rfolderList.isEmpty()) {
				return result;
			}

			rfolder = rfolderList.get(0);

			// If no champion, no fit statistics
			if (champion == null) {
				return result;
			}
			String champModelType = ((MetadataDTO) champion.getRemoteObject())
					.getType();
			if (champModelType.equals(ModelFunction.PREDICTION)) {

				MetadataDTO metadataObj = (MetadataDTO) rfolder
						.getRemoteObject();
				String sbip = metadataObj.getId();
				// Every "(Resource)" marker in the folder id is replaced, so an id of the form
				// X(Resource) becomes X/mm_stats.sas7bdat(MMContent).
				String targetSBIP = sbip.replace("(Resource)",
						"/mm_stats.sas7bdat(MMContent)");
				ResultsetInfo rsi = null;
				try {
					rsi = RepositoryImpl.getInstance().getResultsetInfo(
							targetSBIP);
				} catch (Throwable e) {
					e.printStackTrace();
					closeTableConnections();
					return result;
				}

				String libraryStatement = rsi.getLibrefStatement();
				String fullTableName = rsi.getLibrefMemeber();

				WorkspaceServiceUtility wps = new WorkspaceServiceUtility();
				try {
					workspace = RepositoryImpl.getWorkspace();

					LanguageServiceInterface languageService;
					languageService = workspace.getLanguageService(null);

					// The library statement is submitted to the workspace session before the data
					// service is created and before the query below names the table.
					SubmitType code = new SubmitType();
					code.setSourceLine(libraryStatement);
					languageService.submit(code);

					this.dataService = wps.createDataService(workspace);

					DataConnectionServiceInterface dataConnection = wps
							.createDataServiceConnection(dataService);

					dataConnection.setViewByRow(false);
					dataConnection.setViewByColumn(true);

					connection = wps.convertToJDBCConnetion(dataConnection);
					String tableName = fullTableName;
					String queryString = "select * from " + tableName;

					// The cursor is scroll-insensitive and read-only. The value 1000 is used both
					// as the fetch size and as the argument to fillDataModel.
					Statement statement = connection.createStatement(
							ResultSet.TYPE_SCROLL_INSENSITIVE,
							ResultSet.CONCUR_READ_ONLY);
					ResultSet rs = statement.executeQuery(queryString);
					rs.setFetchSize(1000);
					DataSetReader.fillDataModel(rs, result, 1000);

					// Resources are released here after the fill succeeds, and in the catch block
					// below when it fails, so both paths close them.
					closeTableConnections();

				} catch (Throwable t) {
					t.printStackTrace();
					new InfoListener().exceptionThrown(t);
					closeTableConnections();
				}
			}

		}
		
		return result;
	}

	/**
	 * Update the graphical representation of the data Need to make sure this is
	 * called after you load the data
	 * 
	 */
	@Override
	public void updateData() {

		// do work in new worker thread
		AppWorker worker = new AppWorker() {

			// Runs off the event thread. It replaces dataModel, msePanel and lineGraph, which
			// finished reads afterwards.
			public Object construct() {

				dataModel = getMSEData();
				msePanel = createSGPanel(dataModel);
				lineGraph = createSilkGraphs(dataModel);

				return null; // return value not used by this program
			}

			// Runs on the event-dispatching thread.
			public void finished() {

				// The new table goes to the bottom of the split, and the graph panel is rebuilt
				// with a label and the new chart. doViewCleanup then re-adds the split pane, and
				// the working flag is cleared.
				jsplit.setBottomComponent(msePanel);
				panel_graph.removeAll();
				panel_graph.add(new JLabel(TXT.VIEW_MSE_CHART + ": "), BorderLayout.NORTH);
				panel_graph.add(lineGraph, BorderLayout.CENTER);
				jsplit.validate();
				panel_graph.validate();

				doViewCleanup();
				AppLog.debug("LiftView Worker Done");
				App.setWorking(false);
			}
		};
		AppLog.debug("LiftView Worker Start");
		// The working flag is set before the worker starts. Only finished clears it.
		App.setWorking(true);
		worker.start();
	}
	
	@SuppressWarnings("static-access")
	protected boolean isValidDataObjectType(Object selectedObj) {	
		if (((ServerObj) selectedObj).getType().equals("PerformanceFolder")) {
		
			ProjectServiceInterface project = ServiceClientFactory.getProjectService();
			boolean isBinary = true;
			ServerObj performane = (ServerObj) selectedObj;
			MetadataDTO remoteObj = (MetadataDTO) performane.getRemoteObject();
		
			try {
				String id = remoteObj.getId();
				isBinary = project.isProjectTypeBinary(id, this.type);
			} catch (Throwable e) {
				(new InfoListener()).exceptionThrown(e);
			}
		
			return isBinary;
		} else {
			return false;
		}
	}
	
	/**
	 * Removes every child of the view and adds the split pane back, so it ends up as the only
	 * component.
	 */
	private void doViewCleanup() {
		this.removeAll();
		add(jsplit);
		this.validate();
		this.repaint();
	}
	
	/**
	 * The connection and the data service are each released when open. Both fields are reset to null,
	 * so a second call does nothing. The working flag is left to updateData, whose worker calls this
	 * while the update still runs.
	 */
	private void closeTableConnections() {
		// A close error is only printed, so the data service below is still destroyed and both
		// fields are still reset.
		if (connection != null) {
			try {
				this.connection.close();
			} catch (Throwable t) {
				t.printStackTrace();
			}
			connection = null;
		}

		if (this.dataService != null) {
			try {
				this.dataService.destroy();
			} catch (Throwable t) {
				t.printStackTrace();
			}
			dataService = null;
		}
	}
	
}
