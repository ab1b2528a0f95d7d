package com.ralnoro.analytics.mfg.warranty.core.persistence.sql.table;

import com.ralnoro.analytics.mfg.warranty.core.Configuration;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.DomainObjectHandler;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.SQLUtil;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.ErrorCode;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.DefaultPagination;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.DefaultTableDescriptor;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.DefaultTableMetadata;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.TableDescriptor;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.TableFilter;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.TableMetadata;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * Reads the metadata of a table or view from the database's own description of it: its columns
 * (as TableMetadataReader makes them from a result set of the table) and its pagination, which
 * counts the rows that a filter selects in pages of the table's page size.
 */
public class SASHelpTableMetadataReader extends DomainObjectHandler
{
    public SASHelpTableMetadataReader(SQLUtil sqlUtil, Connection dbx)
    {
        super(sqlUtil, dbx);
    }

    /** The metadata of the table that td names, its rows those that tf (or, when null, none) filters */
    public TableMetadata readTableMetadata(TableDescriptor td, TableFilter tf) throws WarrantyException
    {
        if (td == null)
        {
            throw new IllegalArgumentException("null table descriptor");
        }
        String tableName = (td.getLibrary() != null && !getSQLUtil().isNullOrEmpty(td.getLibrary().getName()))
                           ? td.getLibrary().getName() + "." + td.getName() : td.getName();
        String sql = "SELECT * FROM " + tableName + " WHERE 1 = 0";
        int pageSize = Configuration.getPageSize(td);
        TableMetadata tableMeta;
        Statement stmt = null;
        try
        {
            getSQLUtil().logSql(sql);
            stmt = getSqlConnection().createStatement();
            DefaultTableDescriptor columnsTd = (td instanceof DefaultTableDescriptor) ? (DefaultTableDescriptor) td
                    : new DefaultTableDescriptor(td.getLibrary(), td.getTableId(), td.getName(), td.getLabel());
            TableMetadata columns = new TableMetadataReader(getSQLUtil(), getSqlConnection())
                    .createTableMetadataFromResultSet(columnsTd, stmt.executeQuery(sql), null,
                                                      new DefaultPagination(0, pageSize), null, null, false, null);
            tableMeta = new DefaultTableMetadata(td, columns.getColumnMetadata(), columns.getPagination());
        }
        catch (SQLException e)
        {
            throw new WarrantyException(ErrorCode.SQL_ERROR, "Problem reading metadata of table " + tableName, e);
        }
        finally
        {
            getSQLUtil().closeStatement(stmt);
        }
        int rowCount = new TableReader(getSQLUtil(), getSqlConnection(), tableMeta, tf, null).getCount(tableMeta, tf);
        tableMeta.getPagination().reset(rowCount, pageSize);
        return tableMeta;
    }
}
