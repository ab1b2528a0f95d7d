package com.ralnoro.analytics.eminer.visuals.common;

import com.ralnoro.analytics.eminer.visuals.DefaultSASTablePasswordHandler;
import com.ralnoro.analytics.eminer.visuals.util.SQL;
import com.ralnoro.apps.session.PlatformException;
import com.ralnoro.storage.jdbc.JDBCToTableModelAdapter;
import com.ralnoro.swing.visuals.tableview.TableView;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.swing.table.TableModel;

/**
 * Makes the table views of SAS tables.
 */
public class UIFactory {

	private UIFactory() {
	}

	/**
	 * A view of the rows of the result set.
	 */
	public static TableView createTableView(ResultSet rs) {
		JDBCToTableModelAdapter adapter = new JDBCToTableModelAdapter(rs);
		adapter.setTrimUsed(true);
		return new TableView(adapter);
	}

	/**
	 * A view of the rows of the table dsname (LIBRARY.MEMBER) read through the connection: the given
	 * columns, or all of them when none are given (the table's password is asked for when it has
	 * one).
	 */
	public static TableView createTableView(Connection connection, String dsname, String[] vars)
			throws SQLException, PlatformException {
		ResultSet rs;
		if (vars == null || vars.length == 0) {
			rs = SQL.resultSetForTable(connection, dsname, new DefaultSASTablePasswordHandler(null));
		} else {
			StringBuilder q = new StringBuilder("select ");
			for (int i = 0; i < vars.length; i++) {
				q.append(i > 0 ? ", " : "").append(vars[i]);
			}
			q.append(" from ").append(dsname);
			rs = SQL.executeQuery(connection, q.toString());
		}
		return createTableView(rs);
	}

	/**
	 * Closes the result set behind the view.
	 */
	public static void closeTableViewAdaptor(TableView view) {
		TableModel model = view.getModel();
		if (model instanceof JDBCToTableModelAdapter) {
			((JDBCToTableModelAdapter) model).close();
		}
	}
}
