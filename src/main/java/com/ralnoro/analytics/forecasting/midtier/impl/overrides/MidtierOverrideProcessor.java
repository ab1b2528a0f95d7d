/*
 * Reads, writes and deletes forecast override points kept in a per-level override dataset, and
 * reads the conflict summary, derived-override and reconciliation-failure datasets that other
 * generated code produces. Whether each override dataset exists is looked up once per library and
 * dataset and cached in two maps; the first lookup of an existing dataset can also upgrade an
 * older column layout by running generated SAS code. setOverrides loads the current points inside
 * an optional where clause and horizon, deletes the ones the new set replaces, inserts the new
 * points through a prepared statement, and reports a count, a lock status and a change flag. The
 * query methods build their select lists from by-variable and time-id names held in
 * cachedHierInfo, so that cache must be filled for a library before they run. Generated SAS code
 * goes through the code service, and a true result from it is treated as an error.
 */
package com.ralnoro.analytics.forecasting.midtier.impl.overrides;

import com.ralnoro.analytics.forecasting.client.api.KeyUtil;
import com.ralnoro.analytics.forecasting.client.api.OverridePoint;
import com.ralnoro.analytics.forecasting.client.api.Overrides;
import com.ralnoro.analytics.forecasting.client.api.dataspec.ByVariable;
import com.ralnoro.analytics.forecasting.client.api.overrides.OverrideConflictPoint;
import com.ralnoro.analytics.forecasting.client.api.overrides.OverrideConflictRoot;
import com.ralnoro.analytics.forecasting.client.api.overrides.OverrideConstants;
import com.ralnoro.analytics.forecasting.client.api.overrides.OverrideException;
import com.ralnoro.analytics.forecasting.client.api.overrides.ReconciliationFailurePoint;
import com.ralnoro.analytics.forecasting.client.impl.overrides.OverrideMap;
import com.ralnoro.analytics.forecasting.client.impl.overrides.OverrideUtil;
import com.ralnoro.analytics.forecasting.midtier.impl.MidtierContext;
import com.ralnoro.analytics.forecasting.midtier.impl.request.MidtierRequestContext;
import com.ralnoro.analytics.timeseries.commons.ConversionUtility;
import com.ralnoro.analytics.timeseries.easysql.BasicResultsHandler;
import com.ralnoro.analytics.timeseries.easysql.BasicResultsHolder;
import com.ralnoro.analytics.timeseries.easysql.DataType;
import com.ralnoro.analytics.timeseries.easysql.SQLResults;
import com.ralnoro.analytics.timeseries.easysql.SQLResultsHandler;
import com.ralnoro.text.SASFormat;

import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * Existence results are cached for the life of an instance, so a dataset created or dropped by
 * code outside these methods goes unnoticed after its first check; only createOverrideDataset,
 * conversion and deleteOverrides with mode 3 update the cached answer.
 */
public class MidtierOverrideProcessor
{
    /**
     * Holds the lower-cased "library-dataset" keys whose existence has already been looked up; the
     * stored value is always "" and only the presence of the key matters.
     */
    private Map overridesChecked;
    /**
     * Holds the keys of override datasets known to exist; after a check, a key missing here means
     * the dataset was not found.
     */
    private Map overridesExist;
    /**
     * Holds by-variable names, types and formats per library, the single time-id variable name,
     * and forecast dataset names once found. The cache methods and getForecastDatasetName fill it,
     * and every query built in this class reads from it.
     */
    public OverrideUtil cachedHierInfo;

    ////////////////////////////////////////////////////////////////////////////
    // constructor
    ////////////////////////////////////////////////////////////////////////////

    public MidtierOverrideProcessor(MidtierRequestContext request)
    {
        // Both maps start empty, so the first doesOverrideDatasetExist call for each library and
        // type always asks the data service.
        overridesChecked = new HashMap();
        overridesExist = new HashMap();
        cachedHierInfo = new OverrideUtil();
    }

    ////////////////////////////////////////////////////////////////////////////
    // method setOverrides
    // Set the overrides. Return a count of the number of overrides written or
    // deleted, and also the lockstatus of the updated overrides (0=all unlocked,
    // 1=all locked,2=mixed).
    ////////////////////////////////////////////////////////////////////////////

    public OverrideMap setOverrides(MidtierRequestContext request, String libName, 
                                    Overrides overrides, boolean useRecfor, 
                                    String[] byValues, String whereStatement,
                                    boolean deleteOld, boolean deleteNew, 
                                    double horizonStart, double horizonEnd)
        throws OverrideException
    {
        // Becomes true only when a delete or insert statement is actually issued, and is copied
        // into the result just before it is returned.
        boolean anyChange = false;
        OverrideMap countLockstatus = new OverrideMap();
        // A count and lock status of -1 mark a call that touched nothing. The object is returned
        // unchanged when overrides is null, or when there are no new points and deleteOld is
        // false.
        countLockstatus.setCount(-1);
        countLockstatus.setLockstatus(-1);
        countLockstatus.setChanged(anyChange);

        if (overrides == null)
        {
            // no overrides given, so nothing changes
            return countLockstatus;
        }

        // byValues[0] is the value written into the name column, and byValues[j+1] pairs with by
        // variable j. The first slot must therefore exist even for a level with no by variables.
        if (byValues.length < 1)
        {
            throw new java.lang.IllegalArgumentException(
                "Expecting by-values to have at least one value (that of _NAME_ var).");
        }

        // An empty override set still goes on when deleteOld is true; every old point inside the
        // where clause and horizon is then removed.
        boolean processNew = (overrides.size() > 0);
        if (!processNew && !deleteOld)
        {
            return countLockstatus;
        }
        // The override set's own type picks the dataset, both for reading old points and for every
        // insert and delete below.
        int type = overrides.getType();
        boolean processOld = true;
        // With no dataset there are no old points. When only deleting, the result is count 0 with
        // lock status 0 (all unlocked). Otherwise an empty dataset is created, its existence is
        // checked again, and the old-point pass is skipped. The first existence check may itself
        // convert an old-format dataset.
        if (!doesOverrideDatasetExist(request, libName, type))
        {
            countLockstatus.setCount(0);
            countLockstatus.setLockstatus(0);

            if (!processNew)
            {
                return countLockstatus;
            }

            // doing new overrides, so create an empty overrides dataset
            createOverrideDataset(request, libName, OverrideConstants.getOverrideDatasetName(type));
            // throw an exception if overrides dataset still doesn't exist
            if (!doesOverrideDatasetExist(request, libName, type))
            {
                throw new java.lang.IllegalStateException("Unable to create overrides dataset");
            }
            processOld = false;
        }
        // Index 0 counts unlocked points and index 1 locked points among those that remain in
        // scope after this call; the count in countLockstatus tracks their sum as points are read,
        // deleted and inserted.
        int[] lockstatusCounts = {0, 0};
        countLockstatus.setCount(0);

        try
        {
            // These names come only from the cache, so cacheByVarNamesTypesFormats for this
            // library and cacheTimeIdVarName must have run first. A byTypes entry of 1 marks a
            // numeric by variable.
            String[] byNames = cachedHierInfo.getByVarNames(libName);
            int[] byTypes = cachedHierInfo.getByVarTypes(libName);
            String timeid = cachedHierInfo.getTimeIdVarName();
            // A NaN bound turns that side of the horizon off, and both bounds are inclusive. With
            // horizonStart 100 and horizonEnd NaN, a point at 99 is ignored and a point at 100 is
            // kept.
            boolean isHorizonStartValid = !Double.isNaN(horizonStart);
            boolean isHorizonEndValid = !Double.isNaN(horizonEnd);
            
            // Maps each old time-id value, boxed as a Double, to its point. The conflict pass
            // removes entries as new points claim their times, so what is left afterwards are the
            // old in-scope points the new set did not touch.
            Map oldOverridesByDate = new HashMap();
            OverridePoint p;
    
            if (processOld)
            {
                // includeMissing is true so that old rows with a missing override still hold their
                // time slot and can be replaced or deleted.
                Overrides oldOverrides = getOverrides(request, libName, type, 
                                                      whereStatement, true);
                Set s = oldOverrides.getOverridePoints();
                if (s != null)
                {
                    Iterator iter = s.iterator();
                    while (iter.hasNext())
                    {
                        p = (OverridePoint) iter.next();
                        // if using a by where-clause and a horizon subset,
                        // then consider old overrides only those that satisfy 
                        // the where condition and are in the horizon subset 
                        if (!(isHorizonStartValid && p.getTimeIDValue() < horizonStart) &&
                            !(isHorizonEndValid && p.getTimeIDValue() > horizonEnd))
                        {
                            // Only points inside the horizon enter the map and the counts; points
                            // outside it are neither replaced nor deleted by this call.
                            Double key = new Double(p.getTimeIDValue());
                            oldOverridesByDate.put(key, p);
                            if (p.getLockLevel() == 0)
                            {
                                lockstatusCounts[0]++;
                            }
                            else
                            {
                                // any nonzero lock level counts as locked
                                lockstatusCounts[1]++;
                            }
                            countLockstatus.addToCount(1);
                        }
                    }
                }
            }

            String datasetName = OverrideConstants.getOverrideDatasetName(type);

            // The where text is appended right after the dataset name, so it must carry its own
            // leading " where ..." clause. A trailing ";\n" is cut off so that " and <timeid> in
            // (...)" can follow it. An empty string means no filter, and " where " is written
            // instead.
            String delWhere = whereStatement;
            if (delWhere.endsWith(";\n"))
            {
                delWhere = delWhere.substring(0, delWhere.length() - 2);
            }

            if (processNew)
            {
                // If there are no old points in scope, nothing can conflict, so the delete pass
                // below is skipped and every valid new point goes straight to the insert.
                Set newOverrides = overrides.getOverridePoints();

                // first delete any old override points that conflict with any 
                // we are about to write. keep the ones that do not. if deleteNew 
                // is true, don't keep any of them.

                Set newTimesNotToAdd = new HashSet();

                if (oldOverridesByDate.size() > 0)
                {
                    Double key;
                    OverridePoint oldp;
                    boolean oldSameAsNew;
                    StringBuffer oldTimesToDelete = new StringBuffer();
                    Iterator iter = newOverrides.iterator();
                    while (iter.hasNext())
                    {
                        // New points with a NaN override, or outside the horizon, are skipped here
                        // and in the insert loop as well. An old point at the same time therefore
                        // stays in the map and is removed only when deleteOld is set.
                        p = (OverridePoint) iter.next();
                        // don't process points that were already determined
                        // to be irrelevant
                        if (!Double.isNaN(p.getOverride()) &&
                            !(isHorizonStartValid && p.getTimeIDValue() < horizonStart) &&
                            !(isHorizonEndValid && p.getTimeIDValue() > horizonEnd))
                        {
                            key = new Double(p.getTimeIDValue());
                            // Removing the entry instead of reading it means the deleteOld pass
                            // never handles a time twice. Double.compare treats two NaN overrides
                            // as equal and 0.0 and -0.0 as different. An old row is left untouched
                            // only when both its override and its lock level match.
                            oldp = (OverridePoint) oldOverridesByDate.remove(key);
                            if (oldp != null)
                            {
                                // found a new override point whose timeid is the
                                // same as for an old override point. 
                                oldSameAsNew =
                                    (Double.compare(oldp.getOverride(), p.getOverride()) == 0) &&
                                    (oldp.getLockLevel() == p.getLockLevel());
                                if (!deleteNew && oldSameAsNew)
                                {
                                    // don't queue this time for deletion because it
                                    // is being kept. and don't write a replacement 
                                    // override point for this new point either, 
                                    // since nothing is changing
                                    newTimesNotToAdd.add(key);
                                }
                                else
                                {
                                    // queue this time for deletion -- this includes
                                    // the case where the old point is not the same
                                    // as the new point, and the case where all old 
                                    // and conflicting points get deleted.
                                    oldTimesToDelete.append(" ").append(key);
                                    // this old override is going away
                                    if (oldp.getLockLevel() == 0)
                                    {
                                        lockstatusCounts[0]--;
                                    }
                                    else
                                    {
                                        lockstatusCounts[1]--;
                                    }
                                    countLockstatus.addToCount(-1);
                                }
                            }
                        }
                    }
                    // if there are any conflicting old override points, 
                    // delete them now.
                    if (oldTimesToDelete.length() > 0)
                    {
                        // Example: with delWhere " where region='E'" and queued times 100.0 and
                        // 131.0, this builds "delete from lib.ds where region='E' and <timeid> in
                        // ( 100.0 131.0)". The times are Double.toString values, each with a
                        // leading space.
                        StringBuffer del = new StringBuffer();
                        del.append("delete from ").append(libName).append(".").append(datasetName);
                        if (delWhere.length() > 0)
                        {
                            del.append(delWhere).append(" and ");
                        }
                        else
                        {
                            del.append(" where ");
                        }
                        del.append(timeid).append(" in (").append(oldTimesToDelete).append(")");
                        // The conflicting rows are deleted before any insert, so a replaced time
                        // never ends up with both an old row and a new row.
                        request.session.midtier.services.query.submitUpdate(request, del.toString());
                        anyChange = true;
                    }
                }

                // done deleting time points that conflict with some point 
                // in the overrides passed in to set

                if (!deleteNew)
                {
                    // now write new override points

                    StringBuffer sb = new StringBuffer();
                    // This block is skipped when deleteNew is true, so that mode only removes old
                    // points that share a time with a valid new point. The column list is the time
                    // id, every override column, the name column, then each by variable. The
                    // leading ? belongs to the time id, and markers holds one ",?" for each
                    // further column; six override columns and two by variables give ten
                    // placeholders.
                    sb.append("insert into ").append(libName).append(".").append(datasetName);
                    sb.append(" (").append(timeid);
                    StringBuffer markers = new StringBuffer();
                    int i;
                    for (i = 0; i < OverrideConstants.OVRD_COLUMN_NAMES.length; i++)
                    {
                        sb.append(",").append(OverrideConstants.OVRD_COLUMN_NAMES[i]);
                        markers.append(",?");
                    }
                    sb.append(",").append(OverrideConstants.DEFAULT__NAME__VAL);
                    markers.append(",?");
                    if (byNames != null)
                    {
                        for (int j = 0; j < byNames.length; j++)
                        {
                            sb.append(",").append(byNames[j]);
                            markers.append(",?");
                        }
                    }
                    sb.append(") values (?").append(markers).append(")");
                    // The statement is prepared once and executed once for each written point. The
                    // finally block closes it even when a bind or an execute fails.
                    PreparedStatement ps = 
                        request.session.queryManager.getConnection(request).prepareStatement(sb.toString());
    
                    if (ps == null)
                    {
                        throw new java.lang.IllegalStateException("Unable to get prepared statement");
                    }
    
                    try
                    {
                        int col;
                        Iterator iter = newOverrides.iterator();
                        while (iter.hasNext())
                        {
                            p = (OverridePoint) iter.next();
    
                            // The lookup uses a freshly boxed Double, which equals the stored key
                            // when the time values are identical. The same NaN and horizon tests
                            // as in the conflict pass are applied again.
                            if (!newTimesNotToAdd.contains(new Double(p.getTimeIDValue())) &&
                                !Double.isNaN(p.getOverride()) &&
                                !(isHorizonStartValid && p.getTimeIDValue() < horizonStart) &&
                                !(isHorizonEndValid && p.getTimeIDValue() > horizonEnd))
                            {
                                // Worked binding with a six-entry override-column array: the time
                                // id goes to 1 and col becomes 2; the override goes to 2, the lock
                                // level to 3, then null, 0, null and 0 go to 4 through 7. col then
                                // jumps from 2 to 8 for the name value, and the by values fill 9
                                // onward.
                                col = 1;
        
                                ps.setDouble(col++, p.getTimeIDValue());
                                // override and lock level, then defaults for the
                                // remaining override columns
                                ps.setDouble(col + 0, p.getOverride());
                                ps.setDouble(col + 1, p.getLockLevel());
                                ps.setNull(col + 2, java.sql.Types.DOUBLE);
                                ps.setDouble(col + 3, 0);
                                ps.setNull(col + 4, java.sql.Types.DOUBLE);
                                ps.setDouble(col + 5, 0);
        
                                col += OverrideConstants.OVRD_COLUMN_NAMES.length;
        
                                // The name value comes from byValues[0]; the by values follow in
                                // the same order as byNames.
                                ps.setString(col++, byValues[0]);
                                if (byNames != null)
                                {
                                    for (int j = 0; j < byNames.length; j++)
                                    {
                                        // numeric by variable
                                        if (byTypes[j] == 1)
                                        {
                                            // A numeric by value of "." (after trimming) is
                                            // written as SQL null. Any other text must parse as a
                                            // double, or a NumberFormatException escapes the
                                            // method.
                                            if (byValues[j + 1].trim().equals("."))
                                            {
                                                ps.setNull(col, java.sql.Types.DOUBLE);
                                            }
                                            else
                                            {
                                                ps.setDouble(col, Double.parseDouble(byValues[j + 1]));
                                            }
                                        }
                                        else
                                        {
                                            ps.setString(col, byValues[j + 1]);
                                        }
                                        col++;
                                    }
                                }
                                // Each executed insert adds one point to the in-scope totals and
                                // marks the call as a change.
                                ps.execute();
                                // this new override was written
                                if (p.getLockLevel() == 0)
                                {
                                    lockstatusCounts[0]++;
                                }
                                else
                                {
                                    lockstatusCounts[1]++;
                                }
                                countLockstatus.addToCount(1);
                                anyChange = true;
                            }
                        }
                    }
                    finally
                    {
                        if (ps != null)
                        {
                            ps.close();
                        }
                    }
                }
            }
    
            // if deleteOld, then delete all remaining old override points that 
            // matched the where clause, regardless of whether we just added any
            // new override points.
    
            if (deleteOld)
            {
                OverridePoint oldp;
                Double timekey;
                StringBuffer oldTimesToDelete = new StringBuffer();
                // the remaining old override points are the ones 
                // to delete.
                Iterator iter = oldOverridesByDate.entrySet().iterator();
                // Entries still in the map are old in-scope points that no valid new point
                // matched. Each one is subtracted from the counts and listed for a single delete
                // statement, built the same way as the conflict delete.
                while (iter.hasNext())
                {
                    Map.Entry keyval = (Map.Entry) iter.next();
                    timekey = (Double) keyval.getKey();
                    oldTimesToDelete.append(" ").append(timekey);
                    oldp = (OverridePoint) keyval.getValue();
                    // this old override is going away
                    if (oldp.getLockLevel() == 0)
                    {
                        lockstatusCounts[0]--;
                    }
                    else
                    {
                        lockstatusCounts[1]--;
                    }
                    countLockstatus.addToCount(-1);
                }
                if (oldTimesToDelete.length() > 0)
                {
                    StringBuffer del = new StringBuffer();
                    del.append("delete from ").append(libName).append(".").append(datasetName);
                    if (delWhere.length() > 0)
                    {
                        del.append(delWhere).append(" and ");
                    }
                    else
                    {
                        del.append(" where ");
                    }
                    del.append(timeid).append(" in (").append(oldTimesToDelete).append(")");
                    request.session.midtier.services.query.submitUpdate(request, del.toString());
                    anyChange = true;
                }
            }
    
            // The lock status is decided from the points in scope after the call. With count 3,
            // two unlocked and one locked, neither test matches and the status is 2. A count of 0
            // matches the first test and gives 0.
            if (lockstatusCounts[0] == countLockstatus.getCount())
            {
                countLockstatus.setLockstatus(0);
            }
            else if (lockstatusCounts[1] == countLockstatus.getCount())
            {
                countLockstatus.setLockstatus(1);
            }
            else
            {
                countLockstatus.setLockstatus(2);
            }
            countLockstatus.setChanged(anyChange);
            return countLockstatus;
        }
        catch (SQLException ex)
        {
            // SQL failures from preparing, binding or executing are rethrown unchecked; deletes
            // already submitted are not undone here.
            throw new java.lang.IllegalStateException(ex);
        }
    }

    /**
     * Returns the time id, override and lock level of every row that matches the where text. When
     * the dataset does not exist, it returns an empty set of the given type. The existence check
     * may convert an old-format dataset first.
     */
    public Overrides getOverrides(final MidtierRequestContext request, final String libName, 
                                  int type, String whereStatement, boolean includeMissing)
        throws OverrideException
    {
        // type0 is a final copy so that the anonymous handler below can build its Overrides with
        // it.
        final int type0 = type;
        if (doesOverrideDatasetExist(request, libName, type))
        {
            String datasetName = OverrideConstants.getOverrideDatasetName(type);

            StringBuffer sb = new StringBuffer();
            sb.append("select ").append(cachedHierInfo.getTimeIdVarName());
            sb.append(",").append(OverrideConstants.OVRD_COLUMN_NAMES[0]); // override col
            sb.append(",").append(OverrideConstants.OVRD_COLUMN_NAMES[1]); // lock col
            sb.append(" from ").append(libName).append(".").append(datasetName);
            // Applies the same ";\n" trimming as setOverrides. The where text follows the dataset
            // name directly, so it needs its own leading space and keyword.
            String cleanedWhere = whereStatement;
            if (cleanedWhere.endsWith(";\n"))
            {
                cleanedWhere = cleanedWhere.substring(0, cleanedWhere.length() - 2);
            }
            sb.append(cleanedWhere);

            SQLResultsHandler<Overrides> myHandler = 
                new SQLResultsHandler<Overrides>()
                {
                    public Overrides process(ResultSet rs)
                        throws SQLException
                    {
                        Overrides jo = new Overrides(type0);
                        // Columns are read in select order: time id, override, lock level. A null
                        // override becomes NaN and a null lock level becomes 0. For example, a row
                        // (100, null, null) gives a point at 100 with a NaN override and lock 0,
                        // and that point is dropped when includeMissing is false.
                        while (rs.next())
                        {
                            int col = 1;

                            double timeID = rs.getDouble(col++);

                            double ovrd = rs.getDouble(col++);
                            if (rs.wasNull())
                            {
                                ovrd = Double.NaN;
                            }

                            int lockLevel = rs.getInt(col++);
                            if (rs.wasNull())
                            {
                                lockLevel = 0;
                            }

                            if (!includeMissing && Double.isNaN(ovrd))
                            {
                                continue;
                            }

                            OverridePoint op = new OverridePoint(timeID, ovrd, false, lockLevel);

                            jo.add(op);
                        }
                        return jo;
                    }
                };
            // The query service passes the result set to the handler, and the Overrides it builds
            // comes back in results.data.
            SQLResults<Overrides> results = request.session.midtier.services.query.submitQuery(request, sb.toString(), myHandler, false);
            Overrides overrides = results.data;
            return overrides;
        }
        else
        {
            // no overrides dataset: return empty overrides
            return new Overrides(type0);
        }
    }

    /**
     * Runs one PROC SQL step that copies the column layout of the level's outfor dataset, drops
     * its forecast value columns, and adds every override column as numeric with its label. The by
     * variables, name and time id keep their outfor definitions.
     */
    private void createOverrideDataset(MidtierRequestContext request, String libname, String datasetName)
    {
        String libName = libname.trim();
        StringBuffer sb = new StringBuffer();
        sb.append("proc sql;\n  ");
        sb.append("create table ").append(libName).append(".").append(datasetName);
        sb.append(" like ");
        sb.append(libName).append(".outfor;\n  ");
        sb.append("alter table ").append(libName).append(".").append(datasetName).append("\n");
        sb.append("    drop actual,predict,lower,upper,error,std\n");
        sb.append("    add ");
        int i;
        // Every column except the last is followed by a comma and newline. The last one is written
        // after the loop without a comma, so the add list ends just before the semicolon.
        for (i = 0; i < OverrideConstants.OVRD_COLUMN_NAMES.length - 1; i++)
        {
            sb.append(OverrideConstants.OVRD_COLUMN_NAMES[i]).append(" num label='");
            sb.append(OverrideConstants.getOutovrdLabel(i)).append("',\n    ");
        }
        sb.append(OverrideConstants.OVRD_COLUMN_NAMES[i]).append(" num label='");
        sb.append(OverrideConstants.getOutovrdLabel(i)).append("'");
        sb.append(";\nquit;\n");

        // A true result from the code service means failure. On success, the dataset is recorded
        // as existing, without asking the data service again.
        if (MidtierContext.midtier.services.code.submitCode(request, sb.toString(), true, true))
        {
            throw new java.lang.IllegalStateException(
                "Error while running SAS code to create dataset "+ libName + "." + datasetName);
        }

        setOverridesExist(libName, datasetName, true);
    }

    /**
     * Only the first call for each library and type asks the data service; later calls answer from
     * the maps. The checked flag is set last, so if conversion throws, the pair stays unchecked
     * and the next call looks it up again.
     */
    public boolean doesOverrideDatasetExist(MidtierRequestContext request, String libName, int type)
        throws OverrideException
    {
        String datasetName = OverrideConstants.getOverrideDatasetName(type);
        if (!isOverridesChecked(libName, datasetName))
        {
            // Clears any stale existence flag before the lookup. Conversion may recreate the
            // dataset and record its existence again.
            setOverridesExist(libName, datasetName, false);
            boolean exists = request.session.midtier.services.information.dataSetExists(request, libName, datasetName);
            setOverridesExist(libName, datasetName, exists);
            if (exists)
            {
                convertOverrideDatasetToNewFormat(request, libName, datasetName);
            }
            setOverridesChecked(libName, datasetName, true);
        }
        return isOverridesExist(libName, datasetName);
    }

    /**
     * Upgrades an override dataset that lacks the lock column or still has a column named
     * modified. Column lookups use the trimmed library name and the upper-cased dataset name as
     * JDBC metadata patterns. If no override column exists under either name, the dataset is
     * recreated empty. Otherwise generated SAS code rewrites it in place and its column count is
     * checked.
     */
    private void convertOverrideDatasetToNewFormat(MidtierRequestContext request, String libname, String inDatasetName)
        throws OverrideException
    {

        ResultSet resultSet = null;        
        String datasetName = inDatasetName.toUpperCase();        
        try
        {                        
            String libName = libname.trim();            
            
            DatabaseMetaData mdata = request.session.queryManager.getConnection(request).getMetaData();

            boolean modifiedExists = false; // obsolete column
            // Each lookup only tests whether the metadata result has a row. The result set is
            // closed before the variable is reused for the next lookup.
            resultSet = mdata.getColumns(null, libName, datasetName, "modified");
            if (resultSet.next()) modifiedExists = true;
            resultSet.close();
            

            boolean lockColumnExists = false;
            resultSet = mdata.getColumns(null, libName, datasetName, OverrideConstants.OVRD_COLUMN_NAMES[1]);
            if (resultSet.next()) lockColumnExists = true;
            resultSet.close();
                                   
            if ((!lockColumnExists) || (modifiedExists)) // if modified column exists also convert
            {            
                boolean overrideVarExists = false;
                // The value column may be named "override" in older datasets. If that name is
                // absent, the current first override-column name is tried, and overrideVarName
                // ends up as whichever name matched.
                String overrideVarName = "override"; // will readjust when we find _OVERRIDE_
                resultSet = mdata.getColumns(null, libName, datasetName, overrideVarName);
                if (resultSet.next())
                {
                    overrideVarExists = true;
                    resultSet.close();
                }
                else
                {
                    resultSet.close();
                    overrideVarName = OverrideConstants.OVRD_COLUMN_NAMES[0];
                    resultSet = mdata.getColumns(null, libName, datasetName, overrideVarName);
                    if (resultSet.next())
                    {
                        overrideVarExists = true;
                        resultSet.close();
                    }
                }

                if (!overrideVarExists)
                {
                    // No override variable (old or new name) exists in data set, 
                    // so simply re-create it.
                    createOverrideDataset(request, libName, datasetName);
                    // After recreation, existence is asked again rather than assumed, recorded in
                    // the map, and a still-missing dataset raises an error.
                    boolean exists = request.session.midtier.services.information.dataSetExists(request, libName, datasetName);
                    setOverridesExist(libName, datasetName, exists);
                    if (!exists)
                    {
                        throw new java.lang.IllegalStateException(
                            "Could not create an overrides dataset "
                            + libName + "." + datasetName);
                    }
                }
                else
                {                    
                    // The by statement lists each by variable and then the time id. PROC SORT and
                    // the merge use the same statement, so the override rows are ordered on
                    // exactly the merge keys.
                    String[] byVarNames = cachedHierInfo.getByVarNames(libName);
                    String timeIdVarName = cachedHierInfo.getTimeIdVarName();
                    StringBuffer bystmt = new StringBuffer();
                    bystmt.append("by");
                    int i;
                    for (i = 0; i < byVarNames.length; i++)
                    {
                        bystmt.append(" ").append(byVarNames[i]);
                    }
                    bystmt.append(" ").append(timeIdVarName);

                    StringBuffer sb = new StringBuffer();

                    sb.append("proc sort data=").append(libName).append(".").append(datasetName).append(";\n");
                    sb.append("  ").append(bystmt).append(";\n");
                    sb.append("run;\n\n");
                    sb.append("data ").append(libName).append(".").append(datasetName);
                    sb.append(";\n");
                    // Merges the forecast dataset, with its name column renamed to _for_name_,
                    // against the override dataset. The old value column is renamed to the current
                    // name when the two differ. The in= flags mark which input contributed each
                    // merged row.
                    sb.append("  merge ").append(libName).append(".");
                    sb.append(getForecastDatasetName(request, libName));
                    sb.append("(in=_infor rename=(");
                    sb.append(OverrideConstants.DEFAULT__NAME__VAL).append("=_for_name_))\n        ");
                    sb.append(libName).append(".").append(datasetName).append("(");
                    if (!overrideVarName.equalsIgnoreCase(OverrideConstants.OVRD_COLUMN_NAMES[0]))
                    {
                        sb.append("rename=(").append(overrideVarName).append("=");
                        sb.append(OverrideConstants.OVRD_COLUMN_NAMES[0]).append(") ");
                    }
                    sb.append("in=_inovrd");
                    sb.append(");\n");
                    sb.append("  ").append(bystmt).append(";\n");
                    // A merged row always comes from at least one input, so equal flags mean it
                    // came from both. Only such rows with a non-missing override are output and
                    // all others are deleted, which drops override rows that have no forecast row.
                    sb.append("  if _infor = _inovrd and not(missing(");
                    sb.append(OverrideConstants.OVRD_COLUMN_NAMES[0]);// override
                    sb.append(")) then do;\n    ");
                    // assign override column label
                    sb.append("label ").append(OverrideConstants.OVRD_COLUMN_NAMES[0]);
                    sb.append("='").append(OverrideConstants.getOutovrdLabel(0)).append("';\n    ");
                    // assign other columns to their constant default values, and label them
                    int i1;
                    // For every kept row, each column after the first override column is
                    // overwritten with its constant default and relabelled, so values previously
                    // held in those columns are not carried over.
                    for (i1 = 1; i1 < OverrideConstants.OVRD_COLUMN_NAMES.length; i1++)
                    {
                        sb.append(OverrideConstants.OVRD_COLUMN_NAMES[i1]).append(" = ");
                        sb.append(OverrideConstants.OVRD_COLUMN_DEFAULT_VALUES[i1]).append(";\n    ");
                        sb.append("label ").append(OverrideConstants.OVRD_COLUMN_NAMES[i1]);
                        sb.append("='").append(OverrideConstants.getOutovrdLabel(i1)).append("';\n    ");
                    }
                    // When the two name values match ignoring case, the forecast dataset's
                    // spelling is copied into the name column.
                    sb.append("\n    if upcase(_for_name_) = upcase(").append(OverrideConstants.DEFAULT__NAME__VAL);
                    sb.append(") then ").append(OverrideConstants.DEFAULT__NAME__VAL);
                    sb.append(" = _for_name_;\n    ");
                    sb.append("\n    output;\n");
                    sb.append("  end;\n");
                    sb.append("  else delete;\n");

                    sb.append("  keep");
                    // keep only the new vars
                    int ncolkept = 0;
                    for (i = 0; i < byVarNames.length; i++)
                    {
                        sb.append(" ").append(byVarNames[i]);
                        ncolkept++;
                    }
                    sb.append(" ").append(OverrideConstants.DEFAULT__NAME__VAL);
                    sb.append(" ").append(timeIdVarName);
                    ncolkept += 2;
                    for (i = 0; i < OverrideConstants.OVRD_COLUMN_NAMES.length; i++)
                    {
                        sb.append(" ").append(OverrideConstants.OVRD_COLUMN_NAMES[i]);
                        ncolkept++;
                    }
                    sb.append(";\n");
                    sb.append("run;\n");

                    if (MidtierContext.midtier.services.code.submitCode(request, sb.toString(), true, true))
                    {
                        throw new java.lang.IllegalStateException(
                            "Error while running SAS code to convert "
                            + libName + "." + datasetName + " to new format");
                    }
                    // verify updated dataset has the expected number of columns
                    resultSet = mdata.getColumns(null, libName, datasetName, "");
                    int ncol = 0;
                    while (resultSet.next())
                    {
                        ncol++;
                    }
                    if (ncol != ncolkept)
                    {
                        throw new java.lang.IllegalStateException(
                            "Old overrides dataset not coverted to new format as expected for level "+ libName);
                    }
                }
            }
        }
        catch (SQLException ex)
        {
            throw new java.lang.IllegalStateException(ex);
        }
        finally
        {
            // Closes the last result set opened in this method. An exception from this close is
            // swallowed, so it cannot replace the method's own result or exception.
            try
            {
                if(resultSet!=null)
                    resultSet.close();
            }
            catch(Exception ex){}
        }
    }
    
    
    /**
     * Takes the name from the cache; a cache miss shows up as an OverrideException. On a miss,
     * RECFOR_NAME is preferred over OUTFOR_NAME, the first one that exists is cached for the
     * library, and finding neither is an error.
     */
    private String getForecastDatasetName(MidtierRequestContext request, String libName)
    {
        try
        {
            return cachedHierInfo.getForecastDatasetName(libName);
        }
        catch (OverrideException e)
        {
            // find it and cache it

            String name = OverrideConstants.RECFOR_NAME;
            if (!request.session.midtier.services.information.dataSetExists(request, libName, name))
            {
                name = OverrideConstants.OUTFOR_NAME;
                if (!request.session.midtier.services.information.dataSetExists(request, libName, name))
                {
                    throw new java.lang.IllegalStateException(
                        "Cannot find a forecast dataset ("+ OverrideConstants.RECFOR_NAME + " or " +
                        OverrideConstants.OUTFOR_NAME +") for level "+ libName);
                }
            }
            cachedHierInfo.setForecastDatasetName(libName, name);
            return name;
        }
    }

    /**
     * The presence of the key is the whole answer; stored values are always "".
     */
    private boolean isOverridesChecked(String libName, String dataSet)
    {
        return overridesChecked.get(getOverrideKey(libName, dataSet)) != null;
    }

    private boolean isOverridesExist(String libName, String dataSet)
    {
        return overridesExist.get(getOverrideKey(libName, dataSet)) != null;
    }

    private void setOverridesChecked(String libName, String dataSet, boolean checked)
    {
        String key = getOverrideKey(libName, dataSet);
        if (checked)
        {
            overridesChecked.put(key, "");
        }
        else
        {
            overridesChecked.remove(key);
        }
    }

    private void setOverridesExist(String libName, String dataSet, boolean exists)
    {
        String key = getOverrideKey(libName, dataSet);
        if (exists)
        {
            overridesExist.put(key, "");
        }
        else
        {
            overridesExist.remove(key);
        }
    }

    /**
     * Keys are trimmed and lower-cased, so " Lev1 " with "DataSet" and "lev1" with "dataset" share
     * one entry, "lev1-dataset".
     */
    private String getOverrideKey(String libName, String dataSet)
    {
        return libName.trim().toLowerCase() + "-" + dataSet.trim().toLowerCase();
    }

    /**
     * Runs caller-supplied SAS code only when the dataset exists. Mode 3 records the dataset as
     * gone but leaves it marked checked, so later existence checks return false without asking
     * again, until createOverrideDataset records it once more.
     */
    public void deleteOverrides(MidtierRequestContext request, String libName, int type, String code, int mode)
        throws OverrideException
    {
        if (doesOverrideDatasetExist(request, libName, type))
        {
            String datasetName = OverrideConstants.getOverrideDatasetName(type);
            if (MidtierContext.midtier.services.code.submitCode(request, code, true, true))
            {
                throw new java.lang.IllegalStateException(
                    "Error while running SAS code to delete overrides in dataset "+
                    libName + "." + datasetName);
            }
            if (mode == 3)
            {
                setOverridesExist(libName, datasetName, false);
            }
        }
    }

    /**
     * Takes no library, so one time-id name serves every library this processor queries.
     */
    public void cacheTimeIdVarName(String timeIdVarName)
    {
        cachedHierInfo.setTimeIdVarName(timeIdVarName);
    }

    /**
     * Stores by-variable names, types and formats for a single library; setOverrides and every
     * reader look them up by that library name.
     */
    public void cacheByVarNamesTypesFormats(String libName, ByVariable[] byVars)
    {
        cachedHierInfo.setByVarNamesTypesFormats(libName, byVars);
    }

    ////////////////////////////////////////////////////////////////////////////
    // method isNodesumPresent
    // Return true iff the reconciliation-time nodesum dataset is present.
    ////////////////////////////////////////////////////////////////////////////

    public boolean isNodesumPresent(MidtierRequestContext request, String libName)
    {
        return request.session.midtier.services.information.
            dataSetExists(request, libName, OverrideConstants.NODESUM_DATASET_NAME);
    }

    ////////////////////////////////////////////////////////////////////////////
    // method isOverridesConflictPresent
    // Return true iff the overrides conflict summary dataset exists and
    // a conflict is present.
    ////////////////////////////////////////////////////////////////////////////

    public boolean isOverridesConflictPresent(MidtierRequestContext request, String code, String rootLibname, int type)
        throws OverrideException
    {
        // When the system property forecasting.donotuseovrdchk is set to any value, the given code
        // is replaced by code that writes a summary marking every level named in it as in
        // conflict.
        if (System.getProperty("forecasting.donotuseovrdchk") != null)
        {
            code = getCodeToCreateArtificialConflictSummary(code, rootLibname, type);
        }
        // Empty code skips submission, and only the summary dataset that already exists is read.
        if (code.length() > 0)
        {
            if (MidtierContext.midtier.services.code.submitCode(request, code, true, true))
            {
                throw new java.lang.IllegalStateException(
                    "Error while running SAS code to check for override conflicts");
            }
        }

        Object[][] data = readConflictSummaryDataset(request, rootLibname, type);
        if (data != null)
        {
            boolean anyConflict = false;
            // Every row is read before returning, so an error flag of 1 on any row throws even
            // after an earlier row has shown a conflict. Null flags count as 0.
            for (Object[] row : data)
            {
                String level = (String) row[0];
                int conflict = ConversionUtility.nullFilter(row[1], Integer.valueOf(0));
                int error = ConversionUtility.nullFilter(row[2], Integer.valueOf(0));
                if (error == 1)
                {
                    throw new OverrideException(
                        "Error occurred while running conflict checker with agglibrary=" + level);
                }
                if (conflict == 1)
                {
                    anyConflict = true;
                }
            }
            return anyConflict;
        }
        else
        {
            // A missing summary dataset reports no conflict.
            return false;
        }
    }

    ////////////////////////////////////////////////////////////////////////////
    // method retrieveOverrideConflictLevels
    // Return the names of the hierarchy levels where there is an override
    // conflict.
    ////////////////////////////////////////////////////////////////////////////

    public String[] retrieveOverrideConflictLevels(MidtierRequestContext request, String rootLibname, int type)
        throws OverrideException
    {
        // Starts as an empty array, so a missing summary or a summary with no conflicting row
        // gives a zero-length result, never null.
        String[] names = new String[0];

        Object[][] data = readConflictSummaryDataset(request, rootLibname, type);
        if (data != null)
        {
            int nLevels = 0;
            List namelist = new ArrayList();
            String libname;
            for (Object[] row : data)
            {
                // Level names are trimmed and upper-cased, so " lev1" is reported as "LEV1". An
                // error flag on any row throws, as in isOverridesConflictPresent.
                libname = ((String) (row[0])).trim().toUpperCase();
                int conflict = ConversionUtility.nullFilter(row[1], Integer.valueOf(0));
                int error = ConversionUtility.nullFilter(row[2], Integer.valueOf(0));
                if (error == 1)
                {
                    throw new OverrideException(
                        "Error occurred while running conflict checker with agglibrary=" + libname);
                }
                if (conflict == 1)
                {
                    namelist.add(libname);
                    nLevels++;
                }
            }
            if (nLevels == 0)
            {
                return names;
            }
            names = (String[]) namelist.toArray(new String[namelist.size()]);
        }

        return names;
    }

    ////////////////////////////////////////////////////////////////////////////
    // method readConflictSummaryDataset
    // Read the override conflict summary dataset, if it exists.
    ////////////////////////////////////////////////////////////////////////////

    private Object[][] readConflictSummaryDataset(MidtierRequestContext request, String rootLibname, int type)
    {
        // read the dataset

        String conflictSummaryDataset = OverrideConstants.getOverrideConflictSummaryDatasetName(type);
        // Returns null when the summary dataset is absent. Otherwise each row holds the level
        // name, the conflict flag and the error flag, in that order, typed STRING, INT, INT as
        // requested from the results handler.
        if (!request.session.midtier.services.information.
                dataSetExists(request, rootLibname, conflictSummaryDataset))
        {
            return null;
        }

        StringBuffer sb = new StringBuffer();
        sb.append("select ").append(OverrideConstants.CONFLSUM_CONFLICT_LEVEL_VAR);
        sb.append(",").append(OverrideConstants.CONFLSUM_LOCKED_CONFLICT_FLAG_VAR);
        sb.append(",").append(OverrideConstants.CONFLSUM_ERROR_VAR);
        sb.append(" from ").append(rootLibname).append(".").append(conflictSummaryDataset);

        SQLResults results =
            request.session.midtier.services.query.submitQuery(request, sb.toString(),
            (SQLResultsHandler) new BasicResultsHandler(
            new DataType[]{DataType.STRING, DataType.INT, DataType.INT}, null), false);
        BasicResultsHolder holder = (BasicResultsHolder) results.data;
        return holder.value;
    }

    ////////////////////////////////////////////////////////////////////////////
    // method getCodeToCreateArtificialConflictSummary
    // Makes a simple conflict summary data set in which every hierarchy level
    // is marked as in conflict. The hierarchy level names are parsed from the
    // dislibrary= and agglibrary= options in the code.
    ////////////////////////////////////////////////////////////////////////////

    private String getCodeToCreateArtificialConflictSummary(String code, String rootLibname, int type)
    {
        // find the hierarchy level library names from the code

        Set libnames = new TreeSet();
        // Only the first dislibrary= option is read, while every agglibrary= occurrence is read. A
        // value runs from just after '=' to the next comma and is trimmed, so each option value
        // must be followed by a comma. The TreeSet drops repeated names and sorts them.
        String aggLibOption;
        String disLibOption;
        String libname;
        int i;
        int j;

        // Example: "dislibrary=lev2, agglibrary=lev1, agglibrary=lev0," collects lev0, lev1 and
        // lev2, which become the data lines "lev0 1 0", "lev1 1 0" and "lev2 1 0".
        disLibOption = new String("dislibrary=");
        i = code.indexOf(disLibOption, 0);
        if (i >= 0)
        {
            i += disLibOption.length();
            j = code.indexOf(',', i);
            libname = code.substring(i, j);
            libnames.add(libname.trim());
            i = j + 1;
        }

        aggLibOption = new String("agglibrary=");
        i = 0;
        while ((i = code.indexOf(aggLibOption, i)) >= 0)
        {
            i += aggLibOption.length();
            j = code.indexOf(',', i);
            libname = code.substring(i, j);
            libnames.add(libname.trim());
            i = j + 1;
        }

        // now write the code. for all libnames in set, pretend they are in 
        // conflict but none of them has a reconcile-stage error.

        StringBuffer sb = new StringBuffer();
        // The generated step reads one row per name from inline datalines, with conflict flag 1
        // and error flag 0, into the same summary dataset the real check writes.
        sb.append("data ").append(rootLibname).append(".")
          .append(OverrideConstants.getOverrideConflictSummaryDatasetName(type)).append(";");
        sb.append("  input ").append(OverrideConstants.CONFLSUM_CONFLICT_LEVEL_VAR).append(" $");
        sb.append(" ").append(OverrideConstants.CONFLSUM_LOCKED_CONFLICT_FLAG_VAR);
        sb.append(" ").append(OverrideConstants.CONFLSUM_ERROR_VAR).append(";\n");
        sb.append("  datalines;\n");
        Iterator iter = libnames.iterator();
        while (iter.hasNext())
        {
            sb.append((String) iter.next()).append(" 1 0\n");
        }
        sb.append(";\n");

        return sb.toString();
    }

    ////////////////////////////////////////////////////////////////////////////
    // method retrieveByVarVals()
    // On entry, pass in index of first relevant by variable value.
    // On exit, array unformattedByVarVals has the unformatted vals.
    // If byVarVals is not null, on exit it has the formatted vals.
    ////////////////////////////////////////////////////////////////////////////

    private void retrieveByVarVals(ResultSet rs, int[] bytypes, SASFormat[] byformats, int colindex, int length
            , String[] unformattedByVarVals, String[] byVarVals)
    {
        // Fills both arrays in place for length by variables, starting at column colindex.
        // colindex is a copy, so callers advance their own index by length afterwards. byformats
        // is indexed whenever byVarVals is given, so it then needs one entry, possibly null, per
        // by variable.
        for (int i = 0; i < length; i++)
        {
            Object varValue = null;
            try
            {
                varValue = KeyUtil.getByVariableValueAsStringOrDoubleFromResultSet(rs, colindex++, null, bytypes[i]);
            }
            catch (SQLException ex)
            {
                throw new IllegalStateException(ex);                
            }
            // numeric by var
            if (bytypes[i] == 1)
            {
                // For a numeric by variable, a missing value (NaN) becomes "." unformatted and "_
                // _" for display. Otherwise the unformatted text is Double.toString, so 3 gives
                // "3.0", and the display text uses the format when one is set, trimmed on both
                // ends.
                Double val = (Double) varValue;
                if (val.isNaN())
                {
                    unformattedByVarVals[i] = ".";
                    if (byVarVals != null)
                    {
                        byVarVals[i] = "_ _";
                    }
                }
                else
                {
                    unformattedByVarVals[i] = val.toString();
                    if (byVarVals != null)
                    {
                        if (byformats[i] == null)
                        {
                            byVarVals[i] = unformattedByVarVals[i];
                        }
                        else
                        {
                            byVarVals[i] = byformats[i].format(val).trim();
                        }
                    }
                }
            }
            else
            {
                // string-valued by var
                String val = (String) varValue;
                // String values are stored as read. An empty value displays as "_ _", and a
                // formatted value loses only its trailing blanks.
                unformattedByVarVals[i] = val;
                if (byVarVals != null)
                {
                    if (val.equals(""))
                    {
                        byVarVals[i] = "_ _";
                    }
                    else if (byformats[i] == null)
                    {
                        byVarVals[i] = val;
                    }
                    else
                    {
                        byVarVals[i] = ConversionUtility.trimEnd(byformats[i].format(val));
                    }
                }
            }
        }
    }

    ////////////////////////////////////////////////////////////////////////////
    // method getOverrideConflictRoots()
    // Read the override conflict roots from the derived override data set
    // (or from the override data set when forecasting.donotuseovrdchk is set),
    // if it exists.
    ////////////////////////////////////////////////////////////////////////////

    public List<OverrideConflictRoot> getOverrideConflictRoots(final MidtierRequestContext request, final String libname
        , final int type)
        throws OverrideException
    {
        // With forecasting.donotuseovrdchk set, the plain override dataset is read and every row
        // becomes a root. Otherwise the derived override dataset is read, keeping only rows whose
        // locked-conflict flag is nonzero.
        String derovrdDatasetName;
        if (System.getProperty("forecasting.donotuseovrdchk") != null)
        {
            derovrdDatasetName = OverrideConstants.getOverrideDatasetName(type);
        }
        else
        {
            // each row of this data set corresponds to one OverrideConflictRoot.
            derovrdDatasetName = OverrideConstants.getDerivedOverrideDatasetName(type);
        }
        // Returns null, not an empty list, when the chosen dataset is absent.
        if (!request.session.midtier.services.information.dataSetExists(request, libname, derovrdDatasetName))
        {
            return null;
        }

        final String[] bynames = cachedHierInfo.getByVarNames(libname);
        final int[] bytypes = cachedHierInfo.getByVarTypes(libname);
        final SASFormat[] byformats = cachedHierInfo.getByVarFormats(libname);

        // Column order is time id, each by variable, name, override and lock; without the
        // property, three derived-locked values and the flag follow. The handler reads the columns
        // in this same order.
        StringBuffer sb = new StringBuffer();
        sb.append("select ").append(cachedHierInfo.getTimeIdVarName());
        for (int i = 0; i < bynames.length; i++)
        {
            sb.append(",").append(bynames[i]);
        }
        sb.append(",").append(OverrideConstants.DEFAULT__NAME__VAL);
        sb.append(",").append(OverrideConstants.OVRD_COLUMN_NAMES[0]); // override 
        sb.append(",").append(OverrideConstants.OVRD_COLUMN_NAMES[1]); // lock
        
        if (System.getProperty("forecasting.donotuseovrdchk") != null)
        {
            // read the plain override data set; no derived-locked values
            sb.append(" from ").append(libname).append(".").append(derovrdDatasetName);
        }
        else
        {
            // also read the derived-locked values, and only rows flagged
            // as locked conflicts
            sb.append(",").append(OverrideConstants.DEROVRD_DERIVED_LOCKED_OVERRIDE_VAR); // dlovrd
            sb.append(",").append(OverrideConstants.DEROVRD_DERIVED_LOCKED_LOWER_VAR); // dllower
            sb.append(",").append(OverrideConstants.DEROVRD_DERIVED_LOCKED_UPPER_VAR); // dlupper
            sb.append(",").append(OverrideConstants.DEROVRD_LOCKED_CONFLICT_FLAG_VAR);

            sb.append(" from ").append(libname).append(".").
               append(derovrdDatasetName);
            sb.append(" where ").append(OverrideConstants.DEROVRD_LOCKED_CONFLICT_FLAG_VAR).append(" <> 0");
        }

        SQLResultsHandler<List<OverrideConflictRoot>> myHandler = new SQLResultsHandler<List<OverrideConflictRoot>>()
        {
            public List<OverrideConflictRoot> process(ResultSet rs)
                throws SQLException
            {
                List<OverrideConflictRoot> overrideRoots =
                    new ArrayList<OverrideConflictRoot>();
                // The two by-value arrays are allocated once per query and overwritten for each
                // row, and the same array objects are passed to every root built from this result
                // set.
                String[] unformattedByVarVals = new String[bynames.length];
                String[] byVarVals = new String[bynames.length];

                while (rs.next())
                {
                    int colindex = 1;

                    double timeid = rs.getDouble(colindex++);    //time id val

                    retrieveByVarVals(rs, bytypes, byformats, colindex, bynames.length, unformattedByVarVals, byVarVals);
                    colindex += bynames.length;

                    String depvar = rs.getString(colindex++).trim();
                    double override = rs.getDouble(colindex++);
                    if (rs.wasNull())
                    {
                        override = Double.NaN;
                    }
                    // A null lock level reads as 0 through getInt, the same default getOverrides
                    // uses.
                    int lock = rs.getInt(colindex++);

                    double dovrd;
                    double dllower;
                    double dlupper;
                    // With no derived-locked columns, the override stands in for all three values,
                    // so a root with override 50 gets 50 as its derived override, lower and upper
                    // values.
                    if (System.getProperty("forecasting.donotuseovrdchk") != null)
                    {
                        // no derived-locked values available, so use ovrd value
                        dovrd = override;
                        dllower = override;
                        dlupper = override;
                    }
                    else
                    {
                        dovrd = rs.getDouble(colindex++);
                        if (rs.wasNull())
                        {
                            dovrd = Double.NaN;
                        }

                        dllower = rs.getDouble(colindex++);
                        if (rs.wasNull())
                        {
                            dllower = Double.NaN;
                        }

                        dlupper = rs.getDouble(colindex++);
                        if (rs.wasNull())
                        {
                            dlupper = Double.NaN;
                        }
                    }

                    // A constructor failure is rethrown unchecked, because process only declares
                    // SQLException.
                    OverrideConflictRoot ocr = null;
                    try
                    {
                        ocr = new OverrideConflictRoot(timeid, override, null, byVarVals, unformattedByVarVals, 
                                                       depvar, libname, dovrd, dllower, dlupper);
                                                       
                        ocr.setLockLevel(lock);
                    }
                    catch (OverrideException ex)
                    {
                        throw new java.lang.IllegalStateException(ex);
                    }

                    overrideRoots.add(ocr);
                }
                return overrideRoots;
            }
        };
        SQLResults<List<OverrideConflictRoot>> results = request.session.midtier.services.query.submitQuery(request, sb.toString(), myHandler, false);

        return results.data;
    }


    ////////////////////////////////////////////////////////////////////////
    // method getLevelOverrides()
    // User is displaying a level. Get overrides from the override data set 
    // at this level. Get those only, not derived overrides.
    ////////////////////////////////////////////////////////////////////////////

    public List<OverrideConflictPoint> getLevelOverrides(final MidtierRequestContext request, final String libName, 
                                                         int type)
        throws OverrideException
    {
        // Returns null when the level has no override dataset; this existence check can also
        // trigger the format conversion. Every row is read, including rows whose override is
        // missing, which become NaN.
        if (!doesOverrideDatasetExist(request, libName, type))
        {
            return null;
        }

        final String[] bynames = cachedHierInfo.getByVarNames(libName);
        final int[] bytypes = cachedHierInfo.getByVarTypes(libName);
        final SASFormat[] byformats = cachedHierInfo.getByVarFormats(libName);

        StringBuffer sb = new StringBuffer();
        sb.append("select ").append(cachedHierInfo.getTimeIdVarName());
        for (int i = 0; i < bynames.length; i++)
        {
            sb.append(",").append(bynames[i]);
        }
        sb.append(",").append(OverrideConstants.DEFAULT__NAME__VAL);
        sb.append(",").append(OverrideConstants.OVRD_COLUMN_NAMES[0]); // override col
        sb.append(",").append(OverrideConstants.OVRD_COLUMN_NAMES[1]); // lock col
        sb.append(" from ").append(libName).append(".").append(OverrideConstants.getOverrideDatasetName(type));

        SQLResultsHandler<List<OverrideConflictPoint>> myHandler = new SQLResultsHandler<List<OverrideConflictPoint>>()
        {
            public List<OverrideConflictPoint> process(ResultSet rs)
                throws SQLException
            {
                List<OverrideConflictPoint> overrides = new ArrayList<OverrideConflictPoint>();
                String[] unformattedByVarVals = new String[bynames.length];
                String[] byVarVals = new String[bynames.length];

                while (rs.next())
                {
                    int colindex = 1;

                    double timeid = rs.getDouble(colindex++);    //time id val

                    retrieveByVarVals(rs, bytypes, byformats, colindex, bynames.length, unformattedByVarVals, byVarVals);
                    colindex += bynames.length;

                    String depvar = rs.getString(colindex++).trim();
                    double ovrd = rs.getDouble(colindex++);
                    if (rs.wasNull())
                    {
                        ovrd = Double.NaN;
                    }
                    // A null lock level reads as 0 through getInt.
                    int lock = rs.getInt(colindex++);

                    OverrideConflictPoint ocp = null;
                    try
                    {
                        ocp = new OverrideConflictPoint(timeid, ovrd, null, byVarVals, unformattedByVarVals, 
                                                        depvar, libName);
                        ocp.setLockLevel(lock);
                    }
                    catch (OverrideException ex)
                    {
                        throw new java.lang.IllegalStateException(ex);
                    }

                    overrides.add(ocp);
                }
                return overrides;
            }
        };
        SQLResults<List<OverrideConflictPoint>> results =
            request.session.midtier.services.query.submitQuery(request, sb.toString(), myHandler, false);

        return results.data;
    }


    ////////////////////////////////////////////////////////////////////////
    // method retrieveReconFailures()
    // Read the reconciliation failures data set, if it exists.
    ////////////////////////////////////////////////////////////////////////

    public List<ReconciliationFailurePoint> retrieveReconFailures(final MidtierRequestContext request, final String libname
        , final int type)
        throws OverrideException
    {
        // The failure dataset is looked for under "recfail" first and then "mrecfail"; null is
        // returned when neither exists.
        String dataset = "recfail";
        if (!request.session.midtier.services.information.dataSetExists(request, libname, dataset))
        {
            dataset = "mrecfail";
            if (!request.session.midtier.services.information.dataSetExists(request, libname, dataset))
            {
                return null;
            }
        }

        final String[] bynames = cachedHierInfo.getByVarNames(libname);
        final int[] bytypes = cachedHierInfo.getByVarTypes(libname);
        final SASFormat[] byformats = cachedHierInfo.getByVarFormats(libname);
        // Here the by-value arrays are allocated once per call, outside the handler, and each row
        // overwrites them before its point is built.
        final String[] unformattedByVarVals = new String[bynames.length];
        final String[] byVarVals = new String[bynames.length];

        StringBuffer sb = new StringBuffer();
        sb.append("select ").append(cachedHierInfo.getTimeIdVarName());
        for (int i = 0; i < bynames.length; i++)
        {
            sb.append(",").append(bynames[i]);
        }
        sb.append(",").append(OverrideConstants.DEFAULT__NAME__VAL);
        sb.append(",").append(OverrideConstants.RECFAIL_ISRECONCILED_VAR);
        sb.append(",").append(OverrideConstants.RECFAIL_FINALPREDICT_VAR);
        sb.append(",").append(OverrideConstants.RECFAIL_AGGCHILDPREDICT_VAR);
        sb.append(",").append(OverrideConstants.RECFAIL_LOWERBD_VAR);
        sb.append(" from ").append(libname).append(".").append(dataset);

        SQLResultsHandler<List<ReconciliationFailurePoint>> myHandler = 
            new SQLResultsHandler<List<ReconciliationFailurePoint>>()
            {
                public List<ReconciliationFailurePoint> process(ResultSet rs)
                    throws SQLException
                {
                    List<ReconciliationFailurePoint> failures =
                        new ArrayList<ReconciliationFailurePoint>();

                    while (rs.next())
                    {
                        int colindex = 1;

                        double timeid = rs.getDouble(colindex++);    //time id val

                        retrieveByVarVals(rs, bytypes, byformats, colindex, bynames.length, 
                                          unformattedByVarVals, byVarVals);
                        colindex += bynames.length;

                        String depvar = rs.getString(colindex++).trim();
                        // The three value columns are read only for rows with isReconciled 0, and
                        // other rows are skipped. Each row restarts colindex at 1, so the columns
                        // left unread do not shift the next row.
                        int isReconciled = rs.getInt(colindex++);
                        // only points that were not reconciled are failures
                        if (isReconciled == 0)
                        {
                            double finalpred = rs.getDouble(colindex++);
                            if (rs.wasNull())
                            {
                                finalpred = Double.NaN;
                            }

                            double aggchildpred = rs.getDouble(colindex++);
                            if (rs.wasNull())
                            {
                                aggchildpred = Double.NaN;
                            }

                            double lowerbd = rs.getDouble(colindex++);
                            if (rs.wasNull())
                            {
                                lowerbd = Double.NaN;
                            }

                            ReconciliationFailurePoint rfp = null;
                            try
                            {
                                rfp = new ReconciliationFailurePoint(timeid, null,
                                                                     byVarVals, 
                                                                     unformattedByVarVals, depvar, libname);
                                // The final prediction is recorded as the actual value, the
                                // aggregated child prediction as the expected value, and the lower
                                // bound as read. A null in any of the three becomes NaN.
                                rfp.setActualFinalValue(finalpred);
                                rfp.setExpectedFinalValue(aggchildpred);
                                rfp.setLowerBoundOnFinalValue(lowerbd);
                            }
                            catch (OverrideException ex)
                            {
                                throw new java.lang.IllegalStateException(ex);
                            }

                            failures.add(rfp);
                        }
                    }
                    return failures;
                }
            };

        SQLResults<List<ReconciliationFailurePoint>> results =
            request.session.midtier.services.query.submitQuery(request, sb.toString(), myHandler, false);

        return results.data;
    }


    /**
     * Builds one DATA step that, for each of the first nlib names, opens the level's recfail
     * dataset (or mrecfail if that fails) and records its observation count, or missing when
     * neither opens, in the work dataset failsumm. It then reads failsumm and returns true at the
     * first level with a positive count.
     */
    public boolean isReconFailurePresent(MidtierRequestContext request, String[] libnames, int nlib, int type)
    {
        // summarize the row counts of the recfail (or mrecfail) dataset of
        // every level in one code call, then check whether any has rows.

        StringBuffer sb = new StringBuffer();
        sb.append("data failsumm;\n");
        // Each datalines row supplies one level name, read with an 8-character informat.
        sb.append("  input libname : $8.;\n");
        sb.append("  dsid = open(trim(left(libname))||'.").append("recfail").append("', 'I');\n");
        sb.append("  if dsid = 0 then\n");
        sb.append("    dsid = open(trim(left(libname))||'.").append("mrecfail").append("', 'I');\n");
        sb.append("  if dsid then do;\n");
        // NLOBS gives the number of logical observations, so rows marked deleted are not counted.
        sb.append("    nobs = attrn(dsid,'NLOBS');\n");
        sb.append("    rc = close(dsid);\n");
        sb.append("  end;\n");
        sb.append("  else nobs=.;\n");
        sb.append("  keep libname nobs;\n");
        sb.append("  datalines;\n");
        for (int ilevel = 0; ilevel < nlib; ilevel++)
        {
            sb.append(libnames[ilevel]).append(" \n");
        }
        sb.append(";\n");
        sb.append("run;\n");

        // A true result from the code service means the summary step failed.
        if (MidtierContext.midtier.services.code.submitCode(request, sb.toString(), true, true))
        {
            throw new java.lang.IllegalStateException(
                "Error while running SAS code to generate failure summary dataset");
        }

        SQLResults results = request.session.midtier.services.query.submitQuery(request, "select libname,nobs from failsumm", (SQLResultsHandler) new BasicResultsHandler(new DataType[]{DataType.STRING, DataType.INT}, null), false);
        BasicResultsHolder holder = (BasicResultsHolder) results.data;
        Object[][] data = holder.value;
        // A missing count, from a level where neither dataset opened, comes back null and is
        // filtered to 0. With counts (missing, 0, 4), the third level makes the result true.
        for (Object[] row : data)
        {
            Integer nobs = ConversionUtility.nullFilter(row[1], Integer.valueOf(0));
            if (nobs.intValue() > 0)
            {
                return true;
            }
        }
        return false;
    }
}
