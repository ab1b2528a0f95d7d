/*
 * Copies an in-memory table into a newly created table in the WORK library and returns its
 * descriptor together with a SELECT statement for it. The constructor gives the adhoc descriptor a
 * unique generated name in WORK, changing the options object it is passed. exportTable then builds
 * the query from those renamed options, issues the CREATE, and inserts the rows through one
 * prepared statement that is reused after the first row. createQuerySQL is static and takes a
 * filter and sort order only from paged export options.
 */
package com.ralnoro.analytics.mfg.warranty.core.persistence.sql.table;

import com.ralnoro.analytics.mfg.warranty.core.persistence.IDHelper;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.DomainObjectHandler;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.SQLUtil;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.ErrorCode;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.ColumnSortOrder;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.ExportAdhocTableDescriptor;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.ExportAdhocTableOptions;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.ExportPagedTableOptions;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.ExportTableOptions;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.Row;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.TableDescriptor;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.TableFilter;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.TableMetadata;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

/**
 * 
 * Handles exporting of a table that is already loaded in memory by inserting a copy into a table in the WORK
 * library.
 * 
 * <p/><b>Concurrency Semantic:</b><br/> Not MT-safe.
 * 
 */
public class TableExporter extends DomainObjectHandler
{
	/**
	 * Prefix given to IDHelper.generateUniqueInternalIdentifier to form the name of the temporary
	 * export table.
	 */
	public static final String TABLE_NAME_PREFIX = "EXP";

	private ExportAdhocTableOptions _toExport;

	/**
	 * Result of exportTable: td is the renamed descriptor and sql is the query that createQuerySQL
	 * built from the renamed metadata.
	 */
	public static class ExportedTableInfo
	{
		public TableDescriptor td;
		public String sql;

		ExportedTableInfo(TableDescriptor td, String sql)
		{
			this.td = td;
			this.sql = sql;
		}
	}

	public TableExporter(SQLUtil sqlUtil, Connection dbx, ExportAdhocTableOptions toExport) throws WarrantyException
	{
		super(sqlUtil, dbx);

		if (toExport == null) { throw new IllegalArgumentException("null toExport"); }

		TableDescriptor td = toExport.getTableMeta().getTableDescriptor();

		// Only an adhoc descriptor can be renamed, so any other descriptor type is rejected before
		// anything is changed.
		if (!(td instanceof ExportAdhocTableDescriptor)) { throw new IllegalArgumentException(
				"attempting to create a table that already exists: " + td); }


		// The generated name is passed twice to overrideAllNames, and WORK is passed twice, so
		// every name the descriptor carries points at the new table.
		String tmpTableName = IDHelper.generateUniqueInternalIdentifier(TABLE_NAME_PREFIX);

		((ExportAdhocTableDescriptor) td).overrideAllNames("WORK", "WORK", tmpTableName, tmpTableName);

		_toExport = toExport;
	}

	public ExportedTableInfo exportTable() throws WarrantyException
	{
		// The query is built before the table exists, because it depends only on the renamed
		// metadata and not on the table's contents.
		String sql = createQuerySQL(getSQLUtil(), _toExport);
		ExportedTableInfo eti = new ExportedTableInfo(_toExport.getTableMeta().getTableDescriptor(), sql);

		Statement stmt = null;
		PreparedStatement pstmt = null;

		try
		{
			String createTableSql = getSQLUtil().constructTableCreateSQL(_toExport);
			stmt = getSQLUtil().executeStatement(super.getSqlConnection(), createTableSql, null, null, null);

			List<Row> rows = _toExport.getRows();

			// When rows is null or empty, only the CREATE runs and the exported table stays empty.
			if (rows != null && !rows.isEmpty())
			{
				getSQLUtil().closeStatement(stmt);
				stmt = null;

				int nRows = rows.size();
				for (int r = 0; r < nRows; ++r)
				{
					Row row = rows.get(r);
					Object[] columnValues = row.getColumnValues().toArray();

					// The first row prepares the INSERT with as many placeholders as that row has
					// values, then executes it. Each later row rebinds the same statement, so
					// every row must have the same value count as the first.
					if (pstmt == null)
					{
						String insertSql = getSQLUtil().prepateTableInsertSQL(eti.td, columnValues.length);
						pstmt = getSQLUtil().executePreparedStatement(getSqlConnection(), insertSql, columnValues,
								null, null, false);
					}
					else
					{
						getSQLUtil().executePreparedStatement(pstmt, columnValues, null);
					}
				}
			}
		}
		catch (SQLException e)
		{
			// Any SQLException from the create or the inserts is reported as SQL_ERROR, with the
			// query text in the message.
			throw new WarrantyException(ErrorCode.SQL_ERROR, "Problem creating table: " + sql, e);
		}
		finally
		{
			getSQLUtil().closeStatement(stmt);
			getSQLUtil().closeStatement(pstmt);
		}

		return eti;
	}

	public static String createQuerySQL(SQLUtil sqlUtil, ExportTableOptions toExport) throws WarrantyException
	{
		TableMetadata tableMeta = toExport.getTableMeta();
		TableFilter tableFilter;
		ColumnSortOrder columnSortOrder;

		// Only paged options carry a filter and a sort order; any other options get an empty
		// TableFilter and an empty ColumnSortOrder.
		if (toExport instanceof ExportPagedTableOptions)
		{
			tableFilter = ((ExportPagedTableOptions) toExport).getTableFilter();
			columnSortOrder = ((ExportPagedTableOptions) toExport).getSortOrder();
		}
		else
		{
			tableFilter = new TableFilter();
			columnSortOrder = new ColumnSortOrder();
		}

		ArrayList sqlArgs = new ArrayList();

		// constructSelectSQL collects the bind values into sqlArgs. When it collects any, the SQL
		// and those values go through constructSqlString and its result is returned; when it
		// collects none, the SELECT is returned as built.
		String sql = sqlUtil.constructSelectSQL(tableMeta, tableFilter, columnSortOrder, sqlArgs);

		if (!sqlArgs.isEmpty())
		{
			sql = sqlUtil.constructSqlString(sql, sqlArgs.toArray(), null, null);
		}

		return sql;
	}
}
