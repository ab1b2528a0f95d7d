/*
 * Reads the data selection of an automated run group in two queries on one connection: first the
 * run group's name, looked up by the automated type's metadata name and the run group id, then its
 * labelled values. A run group the first query does not find yields null, and the second query is
 * not run. Any SQL failure becomes a WarrantyException with SQL_ERROR.
 */
package com.ralnoro.analytics.mfg.warranty.core.persistence.sql.ei;

import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.DomainObjectHandler;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.SQLUtil;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EIAutomatedDataSelectionDetails;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EIType;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.ErrorCode;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the data selection of an automated emerging issue run group: its name (EIOUT.RUN_GROUP) and
 * the labelled values that describe the data it ran on (EIOUT.RUN_GROUP_DATA_SELECTION, in order).
 */
public class EIAutomatedDataSelectionReader extends DomainObjectHandler
{
    public EIAutomatedDataSelectionReader(SQLUtil sqlUtil, Connection dbx)
    {
        super(sqlUtil, dbx);
    }

    /** The data selection details of an automated run group, or null if there is no such run group */
    public EIAutomatedDataSelectionDetails getEIAutomatedDataSelectionDetails(ID runGroupId) throws WarrantyException
    {
        if (runGroupId == null)
        {
            throw new IllegalArgumentException("null runGroupId");
        }
        PreparedStatement stmt = null;
        try
        {
            stmt = getSQLUtil().executePreparedStatement(getSqlConnection(), "eiout.select.RUN_GROUP.name",
                    new Object[] { EIType.AUTOMATED.getMetadataName(), runGroupId }, null, null, false);
            ResultSet rs = stmt.getResultSet();
            if (!rs.next())
            {
                // Returning here still runs the finally block, which closes the first statement.
                return null;
            }
            String runGroupName = getSQLUtil().getStringColumnValue(rs, 1);
            // The first statement is closed and cleared before the second is opened, so the
            // finally block closes only the statement still open, and closes it once.
            getSQLUtil().closeStatement(stmt);
            stmt = null;

            List items = new ArrayList();
            stmt = getSQLUtil().executePreparedStatement(getSqlConnection(), "eiout.select.RUN_GROUP_DATA_SELECTION",
                    new Object[] { runGroupId }, null, null, false);
            rs = stmt.getResultSet();
            while (rs.next())
            {
                // A null value becomes an empty string, so each item carries a non-null value; the
                // label in column 1 is passed as read.
                String value = getSQLUtil().getStringColumnValue(rs, 2);
                items.add(new EIAutomatedDataSelectionDetails.EIAutomatedDataSelectionDetailsItem(
                        getSQLUtil().getStringColumnValue(rs, 1), value == null ? "" : value));
            }
            // The items keep the order of the rows that the second query returns.
            return new EIAutomatedDataSelectionDetails(runGroupId, runGroupName, items);
        }
        catch (SQLException e)
        {
            throw new WarrantyException(ErrorCode.SQL_ERROR, "Problem reading data selection of run group " + runGroupId, e);
        }
        finally
        {
            getSQLUtil().closeStatement(stmt);
        }
    }
}
