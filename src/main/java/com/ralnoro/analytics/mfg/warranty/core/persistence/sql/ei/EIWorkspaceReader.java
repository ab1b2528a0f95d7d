/*
 * Reads emerging issue output for the workspace: the run groups of one emerging issue type, the
 * catalog attributes of chosen alerts of a run group or report, and the notes on an alert. Each
 * read runs one prepared statement, found by its SQL key and bound to the type's metadata name
 * first, and maps its rows to client objects. The three run group getters differ only in the type
 * they pass to readRunGroups. Every statement is closed in a finally block, and an SQLException
 * becomes a WarrantyException with SQL_ERROR.
 */
package com.ralnoro.analytics.mfg.warranty.core.persistence.sql.ei;

import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.core.ei.EICatalogAttributes;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.DomainObjectHandler;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.SQLUtil;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EIAlertNote;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EIHeaderInformation;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EIType;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.ErrorCode;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the emerging issue workspace from the EIOUT library: the run groups of each emerging issue
 * type (EIOUT.RUN_GROUP, newest first), the catalog attributes of the alerts' graphics
 * (EIOUT.ALERT_CATALOG) and the notes on an alert (EIOUT.ALERT_NOTE, oldest first).
 */
public class EIWorkspaceReader extends DomainObjectHandler
{
    public EIWorkspaceReader(SQLUtil sqlUtil, Connection dbx)
    {
        super(sqlUtil, dbx);
    }

    /**
     * Run groups of the automated type, as EIHeaderInformation descriptors; an empty list if there
     * are none.
     */
    public List getEIAutomatedRunGroupDescriptors() throws WarrantyException
    {
        return readRunGroups(EIType.AUTOMATED);
    }

    public List getEIAnalyticalRunGroupDescriptors() throws WarrantyException
    {
        return readRunGroups(EIType.ANALYTICAL);
    }

    public List getEIThresholdRunGroupDescriptors() throws WarrantyException
    {
        return readRunGroups(EIType.THRESHOLD);
    }

    /**
     * The catalog attributes (EICatalogAttributes) of the alerts of an automated run group, by the
     * alert id's internal form.
     */
    public Map getAutomatedCalalogAttributesForAlerts(ID runGroupId, List alertIds) throws WarrantyException
    {
        // Automated run groups always pass false for the baseline flag; the alert ids go to the
        // query as one list parameter.
        return readCatalogAttributes(EIType.AUTOMATED, "eiout.select.ALERT_CATALOG.byRunGroup", runGroupId, alertIds, false);
    }

    /**
     * The catalog attributes (EICatalogAttributes) of the alerts of an analytic report, by the
     * alert id's internal form; getBaseline asks for the baseline graphics.
     */
    public Map getAnalyticCalalogAttributesForAlerts(ID reportId, List alertIds, boolean getBaseline) throws WarrantyException
    {
        return readCatalogAttributes(EIType.ANALYTICAL, "eiout.select.ALERT_CATALOG.byReport", reportId, alertIds, getBaseline);
    }

    /**
     * The notes (EIAlertNote) on an alert, oldest first, as the user reads them (the notes of an
     * alert are shared by its users).
     */
    public List getAlertNotes(EIType eiType, ID runGroupId, ID alertId, String userUniqueName) throws WarrantyException
    {
        List notes = new ArrayList();
        PreparedStatement stmt = null;
        try
        {
            stmt = getSQLUtil().executePreparedStatement(getSqlConnection(), "eiout.select.ALERT_NOTE",
                    new Object[] { eiType.getMetadataName(), runGroupId, alertId }, null, null, false);
            ResultSet rs = stmt.getResultSet();
            while (rs.next())
            {
                // Each note takes the alert id passed in, not one read from the row; columns 1 to
                // 5 fill the rest of the note in order.
                notes.add(new EIAlertNote(alertId, getSQLUtil().getStringColumnValue(rs, 1),
                                          getSQLUtil().getDateColumnValue(rs, 2), getSQLUtil().getStringColumnValue(rs, 3),
                                          getSQLUtil().getStringColumnValue(rs, 4), getSQLUtil().getStringColumnValue(rs, 5)));
            }
        }
        catch (SQLException e)
        {
            throw new WarrantyException(ErrorCode.SQL_ERROR, "Problem reading notes of alert " + alertId, e);
        }
        finally
        {
            getSQLUtil().closeStatement(stmt);
        }
        return notes;
    }

    private List readRunGroups(EIType eiType) throws WarrantyException
    {
        // Stays empty, not null, when the type has no run groups.
        List runGroups = new ArrayList();
        PreparedStatement stmt = null;
        try
        {
            stmt = getSQLUtil().executePreparedStatement(getSqlConnection(), "eiout.select.RUN_GROUP",
                    new Object[] { eiType.getMetadataName() }, null, null, false);
            ResultSet rs = stmt.getResultSet();
            while (rs.next())
            {
                // Column 4 is read with ResultSet.getInt, so a SQL NULL there becomes 0; the other
                // columns go through the SQL helper.
                runGroups.add(new EIHeaderInformation(getSQLUtil().getIdColumnValue(rs, 1), getSQLUtil().getDateColumnValue(rs, 2),
                                                      getSQLUtil().getStringColumnValue(rs, 3), rs.getInt(4)));
            }
        }
        catch (SQLException e)
        {
            throw new WarrantyException(ErrorCode.SQL_ERROR, "Problem reading run groups of " + eiType.getMetadataName(), e);
        }
        finally
        {
            // Closing here covers both the normal end and the exception path, so the statement is
            // released before the list is returned or the error propagates.
            getSQLUtil().closeStatement(stmt);
        }
        return runGroups;
    }

    private Map readCatalogAttributes(EIType eiType, String sqlKey, ID ownerId, List alertIds, boolean getBaseline)
        throws WarrantyException
    {
        // A HashMap, so the result has no defined order, and an alert with no row is simply absent
        // from it.
        Map attributes = new HashMap();
        PreparedStatement stmt = null;
        try
        {
            // The whole alert id list is bound as one parameter, after the type and the id of the
            // owning run group or report.
            stmt = getSQLUtil().executePreparedStatement(getSqlConnection(), sqlKey,
                    new Object[] { eiType.getMetadataName(), ownerId, alertIds }, null, null, false);
            ResultSet rs = stmt.getResultSet();
            while (rs.next())
            {
                // Column 1 is both the map key and the alert key of the attributes; a later row
                // with the same key replaces the earlier one.
                String alertKey = getSQLUtil().getStringColumnValue(rs, 1);
                attributes.put(alertKey, new EICatalogAttributes(eiType, alertKey, getSQLUtil().getStringColumnValue(rs, 2),
                                                                 getSQLUtil().getStringColumnValue(rs, 3),
                                                                 getSQLUtil().getStringColumnValue(rs, 4), getBaseline));
            }
        }
        catch (SQLException e)
        {
            throw new WarrantyException(ErrorCode.SQL_ERROR, "Problem reading catalog attributes of alerts " + alertIds, e);
        }
        finally
        {
            getSQLUtil().closeStatement(stmt);
        }
        return attributes;
    }
}
