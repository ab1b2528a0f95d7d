/*
 * Deletes one report through the SQLUtil and connection held by DomainObjectHandler, passing the
 * report ID as the only parameter of the delete statement.
 */
package com.ralnoro.analytics.mfg.warranty.core.persistence.sql.report;

import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.DomainObjectHandler;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.SQLUtil;
import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.ErrorCode;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;

public class ReportDestructor
    extends DomainObjectHandler
{
    public ReportDestructor (SQLUtil sqlUtil,
                             Connection dbx)
    {
        super (sqlUtil, dbx);
    }

    public void deleteReport (ID reportId)
        throws WarrantyException
    {
        // A null ID is rejected with an unchecked exception before any statement runs, so it never
        // reaches the database or becomes a WarrantyException.
        if (reportId == null)
        {
            throw new IllegalArgumentException ("null report id");
        }

            Statement stmt = null;
            try 
            {
                // The two trailing nulls leave out any where-clause key and values. The returned
                // statement is kept only so the finally block can close it.
                stmt = getSQLUtil().executeStatement(
                        getSqlConnection(), 
                        "userdl.delete.REPORT_WORKSPACE",
                        new Object [] {reportId},
                        null,
                        null);
            }
            catch (SQLException e)
            {
                throw new WarrantyException(ErrorCode.SQL_ERROR, "Problem deleting report: " + reportId, e);
            }
            finally {
                // This runs on success and on failure. If executeStatement threw, stmt is still
                // null and closeStatement is called with null.
                getSQLUtil().closeStatement(stmt);
            }
        }
    }
