/*
 * Deletes an EI analysis: its workspace row first, then, for analytical and threshold types, the
 * type's output rows and the analysis's email subscriptions, and finally whatever
 * AnalysisDestructor.deleteAnalysis removes. Each step runs a named statement through SQLUtil with
 * the analysis ID as its only parameter, closes the statement in a finally block, and wraps any
 * SQLException in a WarrantyException with SQL_ERROR. A null ID is rejected with
 * IllegalArgumentException before any SQL runs.
 */
package com.ralnoro.analytics.mfg.warranty.core.persistence.sql.ei;

import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.SQLUtil;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.analysis.AnalysisDestructor;
import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EIType;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.ErrorCode;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * Implements DAO (Data Access Object) for deleting EI analysis.
 */
public class EIAnalysisDestructor extends AnalysisDestructor
{
    /**
     * Constructs the DAO object which is used to delete analysis information.
     */
    public EIAnalysisDestructor(SQLUtil sqlUtil, Connection dbx)
    {
        super(sqlUtil, dbx);
    }


    /**
     * Deletes requested analysis
     */
    public void deleteAnalysis(ID analId, EIType type) throws WarrantyException
    {
        if (analId == null)
        {
            throw new IllegalArgumentException("null analysis id");
        }

        Statement stmt = null;
        try
        {
           // The workspace row is removed before any type-specific rows.
           stmt = getSQLUtil().executeStatement(
              getSqlConnection(),
              "userdl.delete.EI_WORKSPACE",
              new Object[] { analId },
              null, null);
        }
        catch (SQLException e)
        {
           throw new WarrantyException(ErrorCode.SQL_ERROR,
              "Problem deleting analysis: " + analId, e);
        }
        finally
        {
           getSQLUtil().closeStatement(stmt);
        }
        
        // Only ANALYTICAL and THRESHOLD get output and subscription cleanup; any other type, null
        // included, skips straight to the parent deletion, because equals is called on the
        // constant and tolerates null.
        if (EIType.ANALYTICAL.equals(type))
        {        
          deleteAnalytic(analId);
          deleteEmailSubscriptions(analId, type);
        }
        else if (EIType.THRESHOLD.equals(type))
        {
          deleteThreshold(analId);
          deleteEmailSubscriptions(analId, type);
        }

        // The parent's deletion runs last, so if any earlier step throws, it never runs.
        super.deleteAnalysis(analId);
    }     
    /**
     * Deletes email subscriptions for the analysis
     */
    private void deleteEmailSubscriptions(ID analId, EIType type) throws WarrantyException
    {
        if (analId == null)
        {
            throw new IllegalArgumentException("null analysis id");
        }
        
        // Detail rows are deleted first and subscription rows second, each step with its own
        // message built from the type's label; type must be non-null here because getLabel is
        // called on it.
        String sqlKey = "userdl.delete.email.subscriptions_details";
        String errorMessage = "Problem deleting " + type.getLabel() + " email subscription details: ";
        
        deleteEmailSubscription(analId, sqlKey, errorMessage);
        
        
        sqlKey = "userdl.delete.email.subscription";
        errorMessage = "Problem deleting " + type.getLabel() + " email subscriptions: ";
        
        deleteEmailSubscription(analId, sqlKey, errorMessage);
    }

    /**
     * Shared by both subscription deletes; the analysis ID is appended to the caller's message
     * when the statement fails.
     */
    private void deleteEmailSubscription(ID analId, String sqlKey, String errorMessage)
        throws WarrantyException
    {
        Statement stmt = null;
        try
        {
           stmt = getSQLUtil().executeStatement(
              getSqlConnection(),
              sqlKey,
              new Object[] {analId},
              null, null);
        }
        catch (SQLException e)
        {
           throw new WarrantyException(ErrorCode.SQL_ERROR,
              errorMessage + analId, e);
        }
        finally
        {
           getSQLUtil().closeStatement(stmt);
        }
    }
     

    /**
     * Deletes requested analytic
     */
    public void deleteAnalytic(ID analId) throws WarrantyException
    {
        // This method is public and also callable on its own, so it repeats the null-ID guard.
        if (analId == null)
        {
            throw new IllegalArgumentException("null analysis id");
        }
        
        Statement stmt = null;
        try
        {
           stmt = getSQLUtil().executeStatement(
              getSqlConnection(),
              "eiout.delete.ANALYTIC",
              new Object[] {analId},
              null, null);

        }
        catch (SQLException e)
        {
           throw new WarrantyException(ErrorCode.SQL_ERROR,
              "Problem deleting EI analytic analysis: " + analId, e);
        }
        finally
        {
           getSQLUtil().closeStatement(stmt);
        }
    }    

    /**
     * Deletes requested threshold
     */
    public void deleteThreshold(ID analId) throws WarrantyException
    {
        // This method is public and also callable on its own, so it repeats the null-ID guard; it
        // mirrors deleteAnalytic but targets the threshold output statement.
        if (analId == null)
        {
            throw new IllegalArgumentException("null analysis id");
        }
        
        Statement stmt = null;
        try
        {
           stmt = getSQLUtil().executeStatement(
              getSqlConnection(),
              "eiout.delete.THRESHOLD",
              new Object[] {analId},
              null, null);

        }
        catch (SQLException e)
        {
           throw new WarrantyException(ErrorCode.SQL_ERROR,
              "Problem deleting EI threshold analysis: " + analId, e);
        }
        finally
        {
           getSQLUtil().closeStatement(stmt);
        }
    }    

    
}
