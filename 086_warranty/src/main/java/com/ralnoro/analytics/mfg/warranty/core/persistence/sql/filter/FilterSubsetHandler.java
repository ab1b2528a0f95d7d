package com.ralnoro.analytics.mfg.warranty.core.persistence.sql.filter;

import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.DomainObjectHandler;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.SQLUtil;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.UserIdentity;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.ErrorCode;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.FilterSubset;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.UserDiskUsage;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The filter subsets that the users' data filters keep (one row a subset and version, with its
 * owner and the disk space it takes): the disk usage of their owners and the flag that marks
 * them to be deleted.
 */
public class FilterSubsetHandler extends DomainObjectHandler
{
    public FilterSubsetHandler(SQLUtil sqlUtil, Connection dbx)
    {
        super(sqlUtil, dbx);
    }

    /**
     * The disk space that the filter subsets of each owner take (of the given user only, or of
     * every user when user is null), one UserDiskUsage an owner.
     */
    public List readUserDiskUsage(UserIdentity user) throws WarrantyException
    {
        List usage = new ArrayList();
        PreparedStatement stmt = null;
        try
        {
            if (user == null)
                stmt = getSQLUtil().executePreparedStatement(getSqlConnection(), "parmsl.select.userDiskUsageAll",
                                                             null, null, null, false);
            else
                stmt = getSQLUtil().executePreparedStatement(getSqlConnection(), "parmsl.select.userDiskUsageForOwner",
                                                             new Object[] { user.getInternalRep() }, null, null, false);
            ResultSet rs = stmt.getResultSet();
            while (rs.next())
            {
                UserDiskUsage du = new UserDiskUsage();
                du.setOwner(getSQLUtil().getUserIdentityColumnValue(rs, 1));
                du.setTotalDiskUsage(rs.getLong(2));
                usage.add(du);
            }
        }
        catch (SQLException e)
        {
            throw new WarrantyException(ErrorCode.SQL_ERROR, "Problem reading the disk usage of filter subsets", e);
        }
        finally
        {
            getSQLUtil().closeStatement(stmt);
        }
        return usage;
    }

    /**
     * Marks the filter subsets (FilterSubset, by id and version) to be deleted, or takes the mark off.
     */
    public void setFilterSubsetPendingDeleteFlag(List filterSubsets, boolean pendingDelete) throws WarrantyException
    {
        for (Iterator i = filterSubsets.iterator(); i.hasNext();)
        {
            FilterSubset subset = (FilterSubset) i.next();
            PreparedStatement stmt = null;
            try
            {
                stmt = getSQLUtil().executePreparedStatement(getSqlConnection(), "parmsl.update.filterSubsetPendingDelete",
                        new Object[] { SQLUtil.createBooleanSQLColumnValue(pendingDelete), subset.getId(), subset.getVersion() },
                        null, null, false);
            }
            catch (SQLException e)
            {
                throw new WarrantyException(ErrorCode.SQL_ERROR, "Problem flagging filter subset " + subset, e);
            }
            finally
            {
                getSQLUtil().closeStatement(stmt);
            }
        }
    }
}
