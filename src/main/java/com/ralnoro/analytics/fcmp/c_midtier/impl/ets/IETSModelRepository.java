/*
 * Lists fitted ETS models and model specifications from the shared index dataset through the
 * inherited query helpers. The queries filter on subtype Model or Spec. Model names can be grouped
 * by interval, and the distinct intervals are read by direct SQL.
 */
package com.ralnoro.analytics.fcmp.c_midtier.impl.ets;

import com.ralnoro.analytics.cmpfunceditor.datamodel.DataModelManager;
import com.ralnoro.analytics.fcmp.c_midtier.impl.ICMPRepository;
import com.ralnoro.analytics.fcmp.c_shared.SASCmpItemIndexData;
import com.ralnoro.analytics.fcmp.c_shared.ets.ETSModelRepository;
import com.ralnoro.analytics.risk.c_shared.models.Session;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IETSModelRepository extends ICMPRepository implements
		ETSModelRepository {

	public IETSModelRepository(Session session, DataModelManager dmm) {
		super(session, dmm);
	}

	/**
	 * Groups full names by trimmed interval, with a null interval becoming "". Within each list,
	 * names keep the query order by Interval then FullName. With desc, a space and the description
	 * are appended. No data returns an empty map.
	 */
	public Map getFittedModelNamesByItervals(boolean desc) {
		HashMap map = new HashMap();

		String whereClause = getSQL(null, null, null, null, null, "Model");
		whereClause = "where " + whereClause + " " + "order by " + "Interval"
				+ ", " + "FullName" + " ";
		SASCmpItemIndexData[] data = getDataFromIndexTable(whereClause);
		if (data != null && data.length != 0) {
			for (int i = 0; i < data.length; i++) {
				String interval = data[i].getInterval();
				interval = interval == null ? "" : interval.trim();
				List list = (List) map.get(interval);
				if (list == null) {
					list = new ArrayList();
					map.put(interval, list);
				}
				list.add(data[i].getFullName() + (desc ? " " + data[i].getDescription() : ""));
			}
			return map;
		}

		return map;

	}

	public String[] getFittedModelIntervalNames() {
		String whereClause = getSQL(null, null, null, null, null, "Model");

		Connection connection = null;
		Statement statement = null;
		ResultSet rs = null;
		List elements = new ArrayList();
		String tableName = getIndexDatasetName();
		// A missing index dataset name is filled by writeIndexDataset(true) before the name is
		// read again for the query.
		if( tableName == null || tableName.length() == 0 ) {
			writeIndexDataset(true);
		}

		tableName = getIndexDatasetName();
		String sql = "select distinct(" + "interval" + ") from " + tableName
				+ " " + "where " + whereClause;
		try {
			connection = getSession().getJDBCConnection();
			// execute the query and the resultset is not updateable
			statement = connection.createStatement(
					ResultSet.TYPE_SCROLL_INSENSITIVE,
					ResultSet.CONCUR_READ_ONLY);
			rs = statement.executeQuery(sql);

			while (rs.next()) {
				String interval = rs.getString("Interval");
				elements.add(interval == null ? "" : interval.trim());
			}

		} catch (Exception e) {
			// Prints the exception and its cause chain and continues, so a failed query returns
			// whatever intervals were read, possibly none.
			e.printStackTrace();
			Throwable t = e;
			while (t != null) {
				t.printStackTrace();
				t = t.getCause();
			}
		} finally {
			// Unlike the inherited loaders, this method also closes the connection it obtained.
			try {
				if (rs != null)
					rs.close();
			} catch (Exception w) {
			}
			try {
				if (statement != null)
					statement.close();
			} catch (Exception w) {
			}
			try {
				if (connection != null)
					connection.close();
			} catch (Exception w) {
			}
		}
		String[] indicies = new String[elements.size()];
		indicies = (String[]) elements.toArray(indicies);
		return indicies;

	}

	public String[] getFittedModelNamesDescs(boolean includeDescription) {
		return super.getFullNamesAndDesc(includeDescription, null, null, null,
				null, null, "Model");
	}

	/**
	 * Delegates with subtype "Spec", where getFittedModelNamesDescs passes "Model".
	 */
	public String[] getModelSpecificationNamesDescs(boolean includeDescription) {
		return super.getFullNamesAndDesc(includeDescription, null, null, null,
				null, null, "Spec");

	}

	@Override
	protected String getSubTypeClause() {
		// Limits inherited index queries to the two ETS subtypes.
		return " (" + "SubType" + "='" + "Model" + "' or " + "SubType" + " = 'Spec')";

	}

	@Override
	public void addRowToIndex(SASCmpItemIndexData data) {
		// no additions
	}

}
