package com.ralnoro.analytics.app.mds.view;

import com.ralnoro.analytics.app.mds.RB;
import com.ralnoro.analytics.app.mds.api.RepositoryImpl;
import com.ralnoro.analytics.app.mds.api.WorkspaceServiceUtility;
import com.ralnoro.analytics.app.mds.util.JDBCToTableModelAdapter;
import com.ralnoro.analytics.app.mds.util.TableView;
import com.ralnoro.analytics.avp.app.App;
import com.ralnoro.analytics.avp.swing.dialog.AppDialog;
import com.ralnoro.analytics.avp.swing.dialog.AppInfoDetailsDialog;
import com.ralnoro.analytics.avp.swing.dialog.AppInfoDialog;
import com.ralnoro.analytics.avp.swing.node.DynamicNode;
import com.ralnoro.analytics.avp.util.AppWorker;
import com.ralnoro.analytics.avp.util.BaseTXT;
import com.ralnoro.analytics.avp.view.Perspective;
import com.ralnoro.analytics.avp.view.View;
import com.ralnoro.modelmanager.client.ModelManagementServiceInterface;
import com.ralnoro.modelmanager.client.ProjectServiceInterface;
import com.ralnoro.modelmanager.client.ServiceClientFactory;
import com.ralnoro.modelmanager.domain.MetadataDTO;
import com.ralnoro.modelmanager.domain.ResultsetInfo;
import com.ralnoro.svcs.workspace.client.DataConnectionServiceInterface;
import com.ralnoro.svcs.workspace.client.DataServiceInterface;
import com.ralnoro.svcs.workspace.client.LanguageServiceInterface;
import com.ralnoro.svcs.workspace.client.WorkspaceServiceInterface;
import com.ralnoro.svcs.workspace.client.types.SubmitType;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.Icon;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.table.DefaultTableModel;

/**
 * Shows the rows of the selected table through a JDBC connection built on the workspace data
 * service. The table, connection and data service are static, so every instance shares them and
 * closeConnections releases them for all.
 */
public class DataLibTableDataView extends View implements FocusListener {

	/*
	 * Indicate that the current status of the focus in this table
	 */
	public static boolean focusEnabled = false;
	/**
	 * focusEnabled is set when a valid table is selected and cleared by the first focusGained,
	 * which refetches; both flags are cleared again on an invalid selection.
	 */
	public static boolean tableHasFocus = false;

	private static final long serialVersionUID = 410L;

	/*
	 * Keeps a refenence to the current table this data view has fetched
	 */
	private static MetadataDTO _table;

	/*
	 * Workspace Server Object utilities
	 */
	@SuppressWarnings("unused")
	private static WorkspaceServiceUtility _wps;

	/*
	 * Reference to the server data service
	 */
	private static DataServiceInterface _dataService;

	/*
	 * Reference to the server workspace service
	 */
	@SuppressWarnings("unused")
	private static WorkspaceServiceInterface _workspace;

	/*
	 * Reference to the server jdbc connection
	 */
	private static Connection _connection;

	/*
	 * Keeps a reference to the view field we use to display the data
	 */
	private TableView _view;

	/*
	 * Keeps a reference to the adapter
	 */
	@SuppressWarnings("unused")
	private JDBCToTableModelAdapter _adapter;

	/**
	 * The wrapper display panel
	 */
	private JPanel displayPanel;

	private ModelManagementServiceInterface modelManagementService;

	/**
	 * 
	 * @param title
	 * @param icon
	 * @param p
	 */
	public DataLibTableDataView(String title, Icon icon, Perspective p) {
		super(title, icon, p);

		modelManagementService = ServiceClientFactory.getRemoteModelManagementService();
		initGUI();
	}

	public DataLibTableDataView() {
		modelManagementService = ServiceClientFactory.getRemoteModelManagementService();
		initGUI();
	}

	/**
	 * Initiate GUI
	 */
	private void initGUI() {
		displayPanel = new JPanel(new BorderLayout());
		add(displayPanel);
	}

	/**
	 * Overrides isValidDataObjectType.
	 * 
	 * 
	 * @param selectedObj
	 * @return true if the master selection is a non-metadata table or a
	 *         physical table
	 */
	protected boolean isValidDataObjectType(Object selectedObj) {
		Object obj = perspective.getMasterObj(); // get the current selection in master panel
		DynamicNode node = (DynamicNode) obj;
		Object userObj = null;
		if (node != null) {
			userObj = node.getUserObject();

			boolean isValid = false;
			// Mark the table as focused so the data is fetched again on focus
			focusEnabled = true;
			tableHasFocus = true;
			// A non-metadata node is valid only when its type is "tableNonmetadata"; any other
			// node is valid only if a physical table can be resolved from it.
			if (userObj instanceof NonmetaFolderView.SasLibNodeModel) {
				NonmetaFolderView.SasLibNodeModel data = (NonmetaFolderView.SasLibNodeModel) userObj;
				isValid = "tableNonmetadata".equals(data.getType());
			} else {
				MetadataDTO table = MetaFolderView.getPhysicalTableUserObjectFromNode(selectedObj);
				isValid = (table != null);
			}
			// An invalid selection releases the shared connection and clears the focus flags, so a
			// later focus event does not refetch.
			if (!isValid) {
				closeConnections();
				focusEnabled = false;
				tableHasFocus = false;
			}
			return isValid;
		}
		return false;
	}

	/**
	 * Overrides updateData. This method is called when the perspective changes.
	 * We need to make sure to check if we need a new query call depending if
	 * the user has switched tables from the data lib panel.
	 */
	public void updateData() {
		if (!isTableChanged()) {
			return;
		}

		// construct does the fetch; finished swaps the new panel in through doViewCleanup and
		// clears the working flag.
		AppWorker worker = new AppWorker() {
			public Object construct() {
				try {
					App.setWorking(true);

					if (perspective != null) {
						Object obj = perspective.getMasterObj();
						DynamicNode node = (DynamicNode) obj;
						Object userObject = node.getUserObject();
						if (userObject instanceof MetadataDTO) {
							MetadataDTO physicalTableDTO = MetaFolderView
									.getPhysicalTableUserObjectFromNode(obj);
							if (physicalTableDTO != null) {
								// new query call and set table
								try {
									String id = physicalTableDTO.getId();

									ResultsetInfo rsi = RepositoryImpl
											.getInstance().getPhysicalTableData(
													id);
									String tableName = rsi.getLibrefMemeber();
									String libStatement = rsi
											.getLibrefStatement();
									fetchData(tableName, libStatement);
								} catch (Throwable e) {
									// Wrapped failures are caught by the outer catch below and
									// reported in a dialog.
									throw new RuntimeException(e);
								}

								// Set only after fetchData returns. On failure it stays null,
								// because closeConnections cleared it, so the next updateData
								// tries again.
								_table = physicalTableDTO;
							}
						} else if (userObject instanceof NonmetaFolderView.SasLibNodeModel) {

							NonmetaFolderView.SasLibNodeModel table = (NonmetaFolderView.SasLibNodeModel) userObject;
							// A non-metadata table is queried as library.name, using the project
							// startup code in place of a libref statement.
							String tableName = table.getLibrary() + "." + table.getName();
							ProjectServiceInterface projectService = ServiceClientFactory.getProjectService();
							String startUpCode = projectService.getStartupCode("");
							fetchData(tableName, startUpCode);
						}
					}
					
				} catch (Exception e) {
					e.printStackTrace();
					AppDialog dialog = new AppInfoDetailsDialog();
					String msg = RB.getString("DataLibTableDataView.emptytable.errormsg.txt");
					dialog.setMessage(msg);
					dialog.setMessageDetails(BaseTXT.getThrowableAsString(e));
					dialog.setVisible(true);	
				}

				return null;
			}

			public void finished() {
				displayPanel.validate();
				displayPanel.repaint();
				doViewCleanup();
				
				App.setWorking(false);
			}
		};
		worker.start();

	}

	/**
	 * Updates the dataView based on the given sbip
	 * 
	 */
	public void updateDataById(String sbip) {

		// perform the query
		ResultsetInfo rsi = null;
		try {
			rsi = RepositoryImpl.getInstance().getResultsetInfo(sbip);
		} catch (Throwable e) {
			// Lookup failures are rethrown unchecked. A null result leaves the current view
			// unchanged.
			throw new RuntimeException(e);
		}
		if (rsi != null) {
			String tableName = rsi.getLibrefMemeber();
			String libStatement = rsi.getLibrefStatement();
			fetchData(tableName, libStatement);
		}
	}

	public void updateDataByTableName(String tableName) {

		String libStatement = "";
		try {
			libStatement = modelManagementService.getPhysicalTableDTO(tableName).getLibrefStatement();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		// The lookup above uses the full name. Only the query strips the suffix, e.g.
		// "LIB.T:sas-library" becomes "LIB.T".
		if (tableName.endsWith(":sas-library")) {
			tableName = tableName.substring(0, tableName.indexOf(":sas-library"));
		}
		fetchData(tableName, libStatement);
	}

	private boolean isTableChanged() {
		// Compares the ids of the fetched table and the selected physical table. A null _table
		// always counts as a change.
		if (_table == null) {
			return true;
		}
		MetadataDTO current = MetaFolderView.getPhysicalTableUserObjectFromNode(perspective.getMasterObj());
		return (current == null || _table.getId() == null || !_table.getId().equals(current.getId()));
	}

	/**
	 * Closes the previous connection first, so only one shared connection is open at a time. The
	 * libref statement is submitted before the data service is created, so the library it assigns
	 * exists when the table is queried.
	 */
	private void fetchData(String tableName, String libStatement) {
		// close current connection if opened
		closeConnections();

		// Initialize a new connection
		_wps = new WorkspaceServiceUtility();
		try {
			_workspace = RepositoryImpl.getWorkspace();
			LanguageServiceInterface languageService = _workspace
					.getLanguageService(null);
			SubmitType code = new SubmitType();

			code.setSourceLine(libStatement);
			languageService.submit(code);

			_dataService = _wps.createDataService(_workspace);
			DataConnectionServiceInterface dataConnection = _wps
					.createDataServiceConnection(_dataService);
			dataConnection.setViewByRow(false);
			dataConnection.setViewByColumn(true);
			_connection = _wps.convertToJDBCConnetion(dataConnection);
		} catch (Throwable t) {
			if (_view != null) {
				// Blanks the current view with zero rows and columns so rows from the previous
				// table are not left showing.
				_view.setModel(new DefaultTableModel() {
					public int getColumnCount() {
						return 0;
					}

					public int getRowCount() {
						return 0;
					}

					public Object getValueAt(int r, int c) {
						return "";
					}
				});
			}
			// Releases anything opened before the failure, then rethrows.
			closeConnections();
			throw new RuntimeException(t);
		}

		// add a scroll wrapper to view
		try {
			displayPanel = createTableView(tableName);
		} catch (Throwable t) {
			// A table view failure is not rethrown. An empty panel is shown instead, with an info
			// dialog.
			displayPanel = new JPanel();
			_view = new TableView();
			_view.setModel(new DefaultTableModel() {
				public int getColumnCount() {
					return 0;
				}

				public int getRowCount() {
					return 0;
				}

				public Object getValueAt(int r, int c) {
					return "";
				}
			});
			AppDialog infoDialog = new AppInfoDialog();
			String msg = RB.getString("DataLibTableDataView.emptytable.errormsg.txt");
			infoDialog.setMessage(msg);
			infoDialog.setSize(new Dimension(450, 225));
			infoDialog.setVisible(true);
		}
	}

	/**
	 * Creates a new table view
	 * 
	 */
	private synchronized JPanel createTableView(String tableName) {
		// Requires fetchData to have opened the connection first.
		if (_connection == null) {
			throw new IllegalStateException("Connection not available");
		}
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		// Execute query
		ResultSet rs = null;
		Statement statement = null;
		try {
			// initialize connection & statement
			statement = _connection.createStatement(
					ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			// 1=1 is always true, so every row is selected, up to the limit below.
			String queryString = "select * from " + tableName
					+ " where 1=1";

			// Limitation table obs setup
			int rowLimit = modelManagementService.getTableObsLimitation();
			String strLimit = String.valueOf(rowLimit);
			StringBuffer sqlLimit = new StringBuffer();
			// Issued on the same statement before the query so it caps the rows returned, e.g.
			// 1000 gives at most 1000 rows. A value of 0 or less sets no cap.
			if (rowLimit > 0) { // 0 means unlimited number
				sqlLimit.append("reset outobs=").append(strLimit);
				statement.executeUpdate(sqlLimit.toString());
			}

			rs = statement.executeQuery(queryString);
			rs.setFetchSize(500); // have the driver cache the results as the
									// data is retrieved.
		} catch (SQLException e) {
			setCursor(Cursor.getDefaultCursor());
			throw new RuntimeException(e);
		} catch (Throwable e) {
			e.printStackTrace();
			setCursor(Cursor.getDefaultCursor());
			throw new RuntimeException(e);
		}

		// Convert results to a Swing table model
		_adapter = new JDBCToTableModelAdapter(rs);
		_adapter.setReadOnly(true);// Do not allow for editing of workspace
									// server based tables.
		_adapter.setColumnInfoUsed("name");// Set cell name definition.
		_adapter.setFormattedDataUsed(true);// Use data formats
		_adapter.setTrimUsed(true);// Setup table to trim white space
		_adapter.setReadAheadAmount(500);
		// Create table view and add to panel
		_view = new TableView(_adapter);
		// Lets focusGained refetch after a new valid selection.
		_view.addFocusListener(this);

		JPanel panel = new JPanel();
		panel.setLayout(new BorderLayout());
		JScrollPane jsp = new JScrollPane(_view);
		panel.add(jsp, BorderLayout.CENTER);
		setCursor(Cursor.getDefaultCursor());
		return panel;
	}

	/*
	 * Cleans up UI after updating the panel
	 */
	private void doViewCleanup() {
		// Replaces everything in the view with the current displayPanel.
		removeAll();
		add(displayPanel);
		validate();
		repaint();
	}

	/**
	 * Closes workspace connection and cleans up data application fields
	 * 
	 */
	public static void closeConnections() {
		_table = null;
		_wps = null;

		RuntimeException closeFailure = null;
		if (_connection != null) {
			try {
				App.setWorking(true);
				_connection.close();
			} catch (Throwable t) {
				closeFailure = new RuntimeException(t);
			} finally {
				App.setWorking(false);
			}
		}

		if (_dataService != null) {
			try {
				App.setWorking(true);
				_dataService.destroy();
			} catch (Throwable t) {
				if (closeFailure == null) {
					closeFailure = new RuntimeException(t);
				}
			} finally {
				App.setWorking(false);
			}
		}

		_connection = null;
		_dataService = null;
		if (closeFailure != null) {
			throw closeFailure;
		}
	}

	public void focusGained(FocusEvent e) {
		System.out.println("Focus gained" + e);
		// Refetches at most once per valid selection, because the flag is cleared after the update
		// starts.
		if (focusEnabled) {
			updateData();
			focusEnabled = false;
		}
	}

	public void focusLost(FocusEvent e) {
		System.out.println("Focus lost" + e);
	}

}
