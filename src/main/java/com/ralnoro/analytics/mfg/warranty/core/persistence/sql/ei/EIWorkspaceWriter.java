package com.ralnoro.analytics.mfg.warranty.core.persistence.sql.ei;

import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.DomainObjectHandler;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.SQLUtil;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EIAlertStatusChange;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EIType;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.ErrorCode;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * Writes the users' work on emerging issue alerts: the notes on an alert (EIOUT.ALERT_NOTE) and the
 * status each alert is set to (EIOUT.ALERT_STATUS), by the alert's emerging issue type, run group
 * (alert organizer) and id.
 */
public class EIWorkspaceWriter extends DomainObjectHandler
{
    public EIWorkspaceWriter(SQLUtil sqlUtil, Connection dbx)
    {
        super(sqlUtil, dbx);
    }

    /**
     * Adds a user's note to an alert.
     */
    public void persistNoteInsert(EIType eiType, ID runGroupId, ID alertId, String userUniqueName, String noteText)
        throws WarrantyException
    {
        insertNote(eiType, runGroupId, alertId, userUniqueName, noteText, null, null);
    }

    /**
     * Records the new status of each alert of the changes (EIAlertStatusChange), set by the session's user.
     */
    public void persistStatusInserts(EIType eiType, List changes) throws WarrantyException
    {
        for (Iterator i = changes.iterator(); i.hasNext();)
        {
            EIAlertStatusChange change = (EIAlertStatusChange) i.next();
            PreparedStatement stmt = null;
            try
            {
                stmt = getSQLUtil().executePreparedStatement(getSqlConnection(), "eiout.insert.ALERT_STATUS",
                        new Object[] { eiType.getMetadataName(), change.getAlertOrganizerId(), change.getAlertId(),
                                       change.getStatusTypeNew().getInternalRepresentation(), getUserUniqueName(), new Date() },
                        null, null, false);
            }
            catch (SQLException e)
            {
                throw new WarrantyException(ErrorCode.SQL_ERROR, "Problem saving alert status: " + change, e);
            }
            finally
            {
                getSQLUtil().closeStatement(stmt);
            }
        }
    }

    /**
     * Adds to each alert of the changes a note of its status change (the old and the new status),
     * by the session's user.
     */
    public void persistNoteInserts(EIType eiType, List changes) throws WarrantyException
    {
        for (Iterator i = changes.iterator(); i.hasNext();)
        {
            EIAlertStatusChange change = (EIAlertStatusChange) i.next();
            String statusChange = (change.getStatusTypeOld() == null ? "" : change.getStatusTypeOld().getStringRepresentation())
                                  + " -> " + change.getStatusTypeNew().getStringRepresentation();
            insertNote(eiType, change.getAlertOrganizerId(), change.getAlertId(), getUserUniqueName(), null,
                       statusChange, change.getStatusTypeNew().getInternalRepresentation());
        }
    }

    private void insertNote(EIType eiType, ID runGroupId, ID alertId, String author, String noteText,
                            String statusChange, String status) throws WarrantyException
    {
        PreparedStatement stmt = null;
        try
        {
            stmt = getSQLUtil().executePreparedStatement(getSqlConnection(), "eiout.insert.ALERT_NOTE",
                    new Object[] { eiType.getMetadataName(), runGroupId, alertId, author, new Date(), noteText, statusChange, status },
                    null, null, false);
        }
        catch (SQLException e)
        {
            throw new WarrantyException(ErrorCode.SQL_ERROR, "Problem saving note of alert " + alertId, e);
        }
        finally
        {
            getSQLUtil().closeStatement(stmt);
        }
    }

    private String getUserUniqueName()
    {
        return getSessionInfo() == null ? null : getSessionInfo().getUserUniqueName();
    }
}
