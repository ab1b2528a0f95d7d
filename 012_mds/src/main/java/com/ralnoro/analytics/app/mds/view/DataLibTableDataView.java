/*
 * Displays the rows of the physical table held by the master object, loading them off the calling
 * thread in an `AppWorker`. The loader asks the repository for execution results, opens a JDBC
 * connection from them and feeds a "select *" query into a table model adapter. `_table` records
 * which table is shown and `results` holds what must be closed. `closeConnections` releases both,
 * so the next `updateData` reloads. Loading is skipped when the master object still refers to the
 * same table instance.
 */
package com.ralnoro.analytics.app.mds.view;

import com.ralnoro.analytics.app.mds.RB;
import com.ralnoro.analytics.app.mds.api.RepositoryImpl;
import com.ralnoro.analytics.app.mds.util.JDBCToTableModelAdapter;
import com.ralnoro.analytics.app.mds.util.TableView;
import com.ralnoro.analytics.avp.app.App;
import com.ralnoro.analytics.avp.swing.dialog.AppDialog;
import com.ralnoro.analytics.avp.swing.dialog.AppInfoDetailsDialog;
import com.ralnoro.analytics.avp.util.AppWorker;
import com.ralnoro.analytics.avp.util.BaseTXT;
import com.ralnoro.analytics.avp.view.Perspective;
import com.ralnoro.analytics.avp.view.View;
import com.ralnoro.analytics.modelmanager.ExecutionResults;
import com.ralnoro.services.information.metadata.PhysicalTableInterface;

import java.awt.BorderLayout;
import java.sql.Connection;

import javax.swing.Icon;
import javax.swing.JScrollPane;
import javax.swing.table.DefaultTableModel;

public class DataLibTableDataView extends View {

	/**
	 * Table whose rows are on screen; null means nothing is loaded and forces the next
	 * `updateData` to fetch.
	 */
	private PhysicalTableInterface _table;
	private TableView _view;
	/**
	 * Results that back the open connection; `closeConnections` closes them and sets this back to
	 * null.
	 */
	private ExecutionResults results;

	public DataLibTableDataView(String title, Icon icon, Perspective p) {
		super(title, icon, p);
		initGUI();
	}

	public DataLibTableDataView() {
		initGUI();
	}

	private void initGUI() {
		_view = new TableView();
		setLayout(new BorderLayout());
		JScrollPane jsp = new JScrollPane(_view);
		add(jsp, BorderLayout.CENTER);
	}

	protected boolean isValidDataObjectType(Object selectedObj) {
		// Besides validating, a non-table selection releases the open results so no connection
		// stays open while the view has nothing to show.
		PhysicalTableInterface table = MetaFolderView.getPhysicalTableUserObjectFromNode(selectedObj);
		boolean isValid = table != null;
		if (!isValid) {
			closeConnections();
		}
		return isValid;
	}

	public void updateData() {
		if (!isTableChanged()) {
			return;
		}
		AppWorker worker = new AppWorker() {
			@Override
			public Object construct() {
				try {
					// The busy flag is set here and cleared in `finished`.
					App.setWorking(true);
					fetchData();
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

			@Override
			public void finished() {
				App.setWorking(false);
			}
		};
		worker.start();
	}

	private boolean isTableChanged() {
		// This compares references: a reload happens when nothing is loaded or when _table is not
		// the table held by the master object.
		return _table == null || _table != MetaFolderView.getPhysicalTableUserObjectFromNode(perspective.getMasterObj());
	}

	private void fetchData() {
		// The view is hidden during loading and made visible again only after a successful load.
		_view.setVisible(false);
		// Previous results are closed before new ones are opened, so at most one set is held.
		closeConnections();
		PhysicalTableInterface table = MetaFolderView.getPhysicalTableUserObjectFromNode(perspective.getMasterObj());
		if (table == null) {
			return;
		}
		try {
			results = RepositoryImpl.getInstance().getPhysicalTableData(table);
			Connection dbConnection = RepositoryImpl.getInstance().createDBConnection(results);
			String dsname = results.getTableLibname();

			// The query text is built from the library name that the execution results report.
			JDBCToTableModelAdapter adapter = new JDBCToTableModelAdapter(dbConnection, "select * from " + dsname);
			
			adapter.setColumnInfoUsed("name");
			_view.setModel(adapter);
			// `_table` is assigned only after the model is installed, so a failed load leaves it
			// null and the next `updateData` retries.
			_table = table;
			// force modeldata to display
			_view.setVisible(true);
		} catch (Throwable t) {
			// if error, setup sane model
			_view.setModel(new DefaultTableModel() {
				// Zero columns and zero rows, so the table shows nothing after a failed load.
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
			// Releases any results opened before the failure and clears `_table`.
			closeConnections();
			// still throw the original exception, wrapped
			throw new RuntimeException(t);
		}
	}

	private void closeConnections() {
		// `_table` is cleared first, so a reload happens even if closing the results fails.
		_table = null;
		if (results != null) {
			try {
				results.close();
			} catch (Throwable t) {
				// Close failures are only printed, so `results` is still set to null below.
				t.printStackTrace();
			}
			results = null;
		}
	}
}
