/*
 * Serves remote override requests for a forecasting hierarchy by reading and writing each level's
 * override dataset over the session's JDBC connection and by submitting generated SAS code through
 * the same session. setOverrides merges new override points with the stored ones inside a time
 * range, deleting changed or stale rows and inserting new ones, and reports the resulting count,
 * lock status and whether anything changed. Whether an override dataset exists is cached per
 * library and dataset name in two synchronized maps, and the first check for a pair also upgrades
 * an old-format dataset in place. The time id and by-variable names used in every query come from
 * a shared OverrideUtil cache that clients fill through the two cache methods. The remaining
 * methods read conflict summaries, conflict roots, level overrides and reconciliation failures
 * into lists of point objects for the client.
 */
package com.ralnoro.analytics.forecasting.rmi.overrides;

import com.ralnoro.analytics.forecasting.OverridePoint;
import com.ralnoro.analytics.forecasting.Overrides;
import com.ralnoro.analytics.forecasting.SASLog;
import com.ralnoro.analytics.forecasting.TimingUtility;
import com.ralnoro.analytics.forecasting.TimingUtilityException;
import com.ralnoro.analytics.forecasting.dataspec.ByVariable;
import com.ralnoro.analytics.forecasting.overrides.OverrideConflictPoint;
import com.ralnoro.analytics.forecasting.overrides.OverrideConflictRoot;
import com.ralnoro.analytics.forecasting.overrides.OverrideConstants;
import com.ralnoro.analytics.forecasting.overrides.OverrideException;
import com.ralnoro.analytics.forecasting.overrides.OverrideMap;
import com.ralnoro.analytics.forecasting.overrides.OverrideUtil;
import com.ralnoro.analytics.forecasting.overrides.ReconciliationFailurePoint;
import com.ralnoro.analytics.forecasting.rmi.RemoteSessionToolkit;
import com.ralnoro.analytics.forecasting.util.KeyUtil;
import com.ralnoro.apps.session.RemoteSession;
import com.ralnoro.apps.session.server.Main;
import com.ralnoro.text.SASFormat;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * State held in the fields below is shared by every remote call made on this instance, whichever
 * session it comes from, so the two maps are synchronized wrappers.
 */
public class RemoteOverrideProcessorRmiImpl extends UnicastRemoteObject implements RemoteOverrideProcessorRmi {
	
	/**
	 * Keys come from getOverrideKey. Only the presence of a key matters, not its value: it records
	 * that the library and dataset pair has already been looked up in SAS, so later existence
	 * checks skip the query.
	 */
	private Map overridesChecked = Collections.synchronizedMap(new HashMap());
	/**
	 * Presence of a key records that the override dataset is known to exist, and the stored value
	 * is always the empty string. The create, convert and delete paths update it, so the cached
	 * answer follows changes made through this class.
	 */
	private Map overridesExist = Collections.synchronizedMap(new HashMap());
	
	/**
	* Information about by-variables in all the levels of the hierarchy
	*/
	private OverrideUtil cachedHierInfo=new OverrideUtil();

	/**
	 * Constructs a <code>RemoteOverrideProcessorRmiImpl</code> object that has been exported on the server where MidTier
	 * is running.
	 *
	 * @exception RemoteException If the object cannot be exported.
	 */
	public RemoteOverrideProcessorRmiImpl() throws RemoteException {	
		// The port and both socket factories come from the server's RMI export strategy, each
		// looked up for Main.class, instead of using the UnicastRemoteObject defaults.
		super(Main.getRMIExportStrategy().getPortForClass(0, Main.class), 
				Main.getRMIExportStrategy().getRMIClientSocketFactoryForClass(Main.class), 
				Main.getRMIExportStrategy().getRMIServerSocketFactoryForClass(Main.class));
	
	}

	/**
	 * Writes overrides to the overrides dataset of the specified library, creating the dataset if needed.
	 * @param remoteSession the remote session
	 * @param overridesLib the library holding the overrides dataset
	 * @param overrides the overrides to set
	 * @param useRecfor not used
	 * @param byVals the by-values for this level; the first one is the value of the _NAME_ variable
	 * @param whereStatement the where statement used to subset the overrides dataset
	 * @param deleteOldOverrides true if old overrides in the time range that were not replaced are to be deleted
	 * @param deleteNonOverrides true if matching old overrides are only to be deleted, without adding new ones
	 * @param horizonStart the start of the time range, NaN if not specified
	 * @param horizonEnd the end of the time range, NaN if not specified
	 * @return the count and lock status of the overrides and whether anything changed
	 *
	 * @throws RemoteException if there is a problem
	 *
	 */
	public OverrideMap setOverrides(final RemoteSession remoteSession, String overridesLib, Overrides overrides,
							   boolean useRecfor, String[] byVals, String whereStatement, 
							   boolean deleteOldOverrides, boolean deleteNonOverrides,
							   double horizonStart, double horizonEnd) throws RemoteException {
		
		// Becomes true only when a delete or insert statement is actually executed, so
		// resubmitting an unchanged override set returns with changed still false.
		boolean anyChange=false;

		// A count and lock status of -1 mark the early returns where nothing was read or written.
		// Callers can tell these apart from a real empty result, which reports 0.
		OverrideMap countLockstatus = new OverrideMap();
		countLockstatus.setCount(-1);
		countLockstatus.setLockstatus(-1);
		countLockstatus.setChanged(anyChange);
		
		// A null override set is not an error. It returns the -1 markers before byVals is even
		// checked.
		if (overrides == null) return countLockstatus;
		
		// Checked before the dataset is touched because byVals[0] is written into the _NAME_
		// column of every inserted row.
		if (byVals.length<1) throw new RemoteException("Expecting by-values to have at least one value (that of _NAME_ var).");

		// byVals[0] is the value of the _NAME_ variable
		boolean addNewOverrides = overrides.size() > 0;
		
		// With no new points and no request to delete old ones there is nothing to do, and the -1
		// markers are returned.
		if (!addNewOverrides && !deleteOldOverrides) return countLockstatus;
		
		int type = overrides.getType();
		boolean datasetExists = true;
		// A missing dataset has no old overrides, so count and lock status start at 0. A
		// delete-only call returns here without creating anything.
		if (!doesOverrideDatasetExist(remoteSession, overridesLib, type)) {
			datasetExists = false;
			countLockstatus.setCount(0);
			countLockstatus.setLockstatus(0);
			if (!addNewOverrides) return countLockstatus;
			// dataset does not exist
			createOverrideDataset(remoteSession, overridesLib, type);
			// The earlier check marked this pair as checked, so this call answers from the cache
			// flag that createOverrideDataset sets once its SAS code succeeds.
			if (!doesOverrideDatasetExist(remoteSession, overridesLib, type)) throw new RemoteException("Unable to create overrides dataset");
		}
		
		// Index 0 tallies unlocked points (lock level 0) and index 1 tallies locked ones. Both
		// move together with the count so the final lock status can be derived from them.
		int[] lockstatusCounts = {0,0};
		// The count is rebuilt from scratch: old points in range are added, each deletion
		// subtracts one and each insertion adds one.
		countLockstatus.setCount(0);
				
		Connection connection = null;
		Statement statement = null;
		PreparedStatement ps = null;
		
		try {
			
			// By-variable names and types for this library, and the single time id name, are read
			// from the shared cache. byTypes is indexed in step with byNames, and byVals carries
			// one extra leading entry for the _NAME_ value.
			String []byNames=cachedHierInfo.getByVarNames(overridesLib);
			int []byTypes=cachedHierInfo.getByVarTypes(overridesLib);
			String timeid=cachedHierInfo.getTimeIdVarName();
							
			// A NaN bound leaves that side of the range open. With both bounds NaN, every point is
			// in range.
			boolean rangeStartSpecified = !Double.isNaN(horizonStart);
			boolean rangeEndSpecified = !Double.isNaN(horizonEnd);

			// read existing overrides
			Map oldOverridesByDate=new HashMap();
			if (datasetExists) {
				// keepMissing is true, so stored rows whose override is missing are also tracked
				// and can be deleted or replaced.
				Overrides oldOverrides = getOverrides(remoteSession, overridesLib, type, whereStatement, true);

				Set oldOverridePoints = oldOverrides.getOverridePoints();
				
				// place in a map for deletion later
				if (oldOverridePoints != null) {
					Iterator iter = oldOverridePoints.iterator();
					while (iter.hasNext()) {
						// Old points outside the range never enter the map, so they are neither
						// counted nor deleted by this call.
						OverridePoint old = (OverridePoint) iter.next();
						// skip old values outside the range if specified
						if ((rangeStartSpecified && (old.getTimeIDValue() < horizonStart)) || 
							(rangeEndSpecified && (old.getTimeIDValue() > horizonEnd)))
							continue;
						// Keyed by the time id value so that a new point can find the old point at
						// the same time.
						Double key = new Double(old.getTimeIDValue());
						oldOverridesByDate.put(key, old);
						if (old.getLockLevel() == 0) {
							lockstatusCounts[0]++;
						} else { // at least one locked value
							lockstatusCounts[1]++;
						}
						countLockstatus.addToCount(1);
					}
				}
			}
			
			// The dataset name
			String datasetName=OverrideConstants.getOverrideDatasetName(type);
			
			// The connection belongs to the remote session and is never closed here; only the
			// statements made from it are closed.
			connection=RemoteSessionToolkit.getMVAConnection(remoteSession);

			// Remove the trailing ";\n" from where statement
			String delWhere = whereStatement;
			// whereStatement is spliced into SQL text below, so a trailing SAS statement end is
			// cut off. For example ' where a=1;\n' becomes ' where a=1'.
			if (delWhere.endsWith(";\n")) delWhere = delWhere.substring(0, delWhere.length()-2);

			if (addNewOverrides) {
						
				Set newOverrides = overrides.getOverridePoints();
				
				// times of new overrides that are the same as the old ones
				Set newTimesNotToAdd = new HashSet();
				
				if (oldOverridesByDate.size() > 0) {
					// previous overrides
					
					// find which ones have been modified and delete old overrides
					StringBuffer oldTimesToDelete=new StringBuffer();
					
					// Each new point in range that matches an old point by time id removes that
					// old point from the map. What remains in oldOverridesByDate afterwards are
					// old points with no non-NaN new counterpart, which the deleteOldOverrides
					// step relies on.
					Iterator iter = newOverrides.iterator();
					while (iter.hasNext()) {
						OverridePoint p = (OverridePoint) iter.next();
						// skip NaN values for now
						if (Double.isNaN(p.getOverride())) continue;
						// also skip values that are outside the time range if specified
						if ((rangeStartSpecified && (p.getTimeIDValue() < horizonStart)) || 
							(rangeEndSpecified && (p.getTimeIDValue() > horizonEnd)))
							continue;
						Double key = new Double(p.getTimeIDValue());
						
						OverridePoint oldp = (OverridePoint) oldOverridesByDate.remove(key);
						if (oldp != null) {
							// previous override at this time
							boolean oldSameAsNew = (Double.compare(oldp.getOverride(), p.getOverride()) == 0) && (oldp.getLockLevel() == p.getLockLevel());
							// Old and new count as the same only if the values compare equal under
							// Double.compare and the lock levels match. For example, old 10.0 with
							// lock 1 against new 10.0 with lock 0 differ, so the old row is
							// deleted and the new one inserted. With deleteNonOverrides set, even
							// identical old rows are deleted.
							if (!deleteNonOverrides && oldSameAsNew) {
								// can't delete non-overrides, but also new and old overrides are the same
								newTimesNotToAdd.add(key);
							} else {
								// remember old override to delete if deleting non-overrides or
								// old override was different from new one
								oldTimesToDelete.append(" ").append(key);
								// The deleted old point's contribution is taken back out of the
								// lock tallies and the count.
								if (oldp.getLockLevel() == 0) {
									lockstatusCounts[0]--;
								} else { // at least one locked value
									lockstatusCounts[1]--;
								}
								countLockstatus.addToCount(-1);
							}
						}
					}
					
					// Builds 'delete from lib.ds <where> and <timeid> in ( t1 t2)', with the times
					// written by Double.toString (for example 18000.0). An empty where becomes
					// 'delete from lib.ds where <timeid> in (...)'. Non-empty where text must
					// therefore carry its own where keyword, since only ' and ' is added after it.
					if (oldTimesToDelete.length() > 0) {
						statement=connection.createStatement();
						StringBuffer del = new StringBuffer();
						del.append("delete from ").append(overridesLib).append(".").append(datasetName);
						if (delWhere.length() > 0) 
							del.append(delWhere).append(" and ");
						else
							del.append(" where ");
						del.append(timeid).append(" in (").append(oldTimesToDelete).append(")");
						statement.executeUpdate(del.toString());
						statement.close();
						// Set only after the delete runs, so a failing delete leaves changed false
						// in the thrown path.
						anyChange = true;
					}

				}
								
				// add overrides if not just deleting them
				if (!deleteNonOverrides) {
					// One parameterized insert is built listing the time id, every override
					// column, the _NAME_ column named by DEFAULT__NAME__VAL and each by-variable,
					// with one '?' per column. For example, two by-variables and six override
					// columns give ten placeholders.
					StringBuffer sb = new StringBuffer();
					sb.append("insert into ").append(overridesLib).append(".").append(datasetName);
					sb.append(" (").append(timeid);
					StringBuffer strb = new StringBuffer();
					
					for (int i = 0; i < OverrideConstants.OVRD_COLUMN_NAMES.length; i++) {
						sb.append(",").append(OverrideConstants.OVRD_COLUMN_NAMES[i]);
						strb.append(",?");
					}
					sb.append(",").append(OverrideConstants.DEFAULT__NAME__VAL);
					strb.append(",?");
					if (byNames != null) {
						for (int j=0;j<byNames.length;j++) {
							sb.append(",").append(byNames[j]);
							strb.append(",?");
						}
					}
					// The leading '?' is the time id's placeholder, which strb does not include.
					sb.append(") values (?").append(strb).append(")");
					
					ps = connection.prepareStatement(sb.toString());
					
					if (ps == null)
						throw new RemoteException("Unable to get prepared statement");
	
					// A point is skipped when it is unchanged, when its override is NaN, or when
					// it lies outside the range. Each remaining point is executed as its own
					// insert and tallied by its lock level.
					Iterator iter = newOverrides.iterator();
					while (iter.hasNext()) {
						OverridePoint p = (OverridePoint)iter.next();
						// don't add override if didn't change or is missing
						if (newTimesNotToAdd.contains(new Double(p.getTimeIDValue())) || Double.isNaN(p.getOverride()))
							continue;
						// also skip values that are outside the time range if specified
						if ((rangeStartSpecified && (p.getTimeIDValue() < horizonStart)) || 
							(rangeEndSpecified && (p.getTimeIDValue() > horizonEnd)))
							continue;
						// Parameter 1 is the time id. The next six fill the override columns in
						// order: override value, lock level, then NULL, 0.0, NULL, 0.0. These six
						// setters assume OVRD_COLUMN_NAMES has six entries, since col then jumps
						// past the whole array.
						int col=1;
						ps.setDouble(col++,p.getTimeIDValue());
						ps.setDouble(col + 0, p.getOverride());
						ps.setDouble(col + 1, p.getLockLevel());
						ps.setNull(col + 2, java.sql.Types.DOUBLE);
						ps.setDouble(col + 3, 0.0);
						ps.setNull(col + 4, java.sql.Types.DOUBLE);
						ps.setDouble(col + 5, 0.0);
						col += OverrideConstants.OVRD_COLUMN_NAMES.length;
						// Next comes the _NAME_ value from byVals[0], followed by the by-variables
						// from byVals[1] onward.
						ps.setString(col++,byVals[0]);
						if (byNames != null) {
							for (int j=0;j<byNames.length;j++) {
								// Type 1 is handled as numeric: '.' after trimming is written as
								// SQL NULL, and anything else is parsed as a double, so
								// non-numeric text ends the call with a RemoteException. Any other
								// type is written as a string. For byNames {region, year} with
								// year of type 1 and byVals {sales, East, .}, region gets 'East'
								// and year NULL.
								if (byTypes[j] == 1) {
									if (byVals[j+1].trim().equals("."))
										ps.setNull(col,java.sql.Types.DOUBLE);
									else
										ps.setDouble(col,Double.parseDouble(byVals[j+1]));
								} else {
									ps.setString(col,byVals[j+1]);
								}
								col++;
							}
						}
						
						// Tallies follow the inserted point's lock level, matching how old points
						// were counted.
						ps.execute();
						if (p.getLockLevel() == 0) {
							lockstatusCounts[0]++;
						} else { // at least one locked value
							lockstatusCounts[1]++;
						}
						countLockstatus.addToCount(1);
						anyChange = true;
					}
					if (ps != null) ps.close();
				}
				
			}
			// Deletes what is left in the map: in-range old points not matched by a non-NaN new
			// point, or every in-range old point when no new overrides were given. Old points at
			// times where the new value was NaN are therefore removed only on this path.
			if (deleteOldOverrides) {
				// remove old overrides that were not replaced by new ones
				StringBuffer oldTimesToDelete = new StringBuffer();
				// Each removed point's lock level and count come back out of the tallies before
				// the single delete statement runs.
				Iterator iter = oldOverridesByDate.entrySet().iterator();
				while (iter.hasNext()) {
					Map.Entry keyval = (Map.Entry)iter.next();
					Double timekey = (Double)keyval.getKey();
					oldTimesToDelete.append(" ").append(timekey);
					
					OverridePoint oldp = (OverridePoint)keyval.getValue();
					if (oldp.getLockLevel() == 0) {
						lockstatusCounts[0]--;
					} else { // at least one locked value
						lockstatusCounts[1]--;
					}
					countLockstatus.addToCount(-1);
				}
				
				// Same statement shape as the earlier delete: the trimmed where text plus ' and ',
				// or ' where ' alone, then the time id in-list.
				if (oldTimesToDelete.length() > 0) {
					statement=connection.createStatement();
					StringBuffer del = new StringBuffer();
					del.append("delete from ").append(overridesLib).append(".").append(datasetName);
					if (delWhere.length() > 0) 
						del.append(delWhere).append(" and ");
					else
						del.append(" where ");
					del.append(timeid).append(" in (").append(oldTimesToDelete).append(")");
					statement.executeUpdate(del.toString());
					statement.close();
					anyChange = true;
				}

			}
			
			// Derives the lock status: 0 when every counted point is unlocked, 1 when every one is
			// locked, 2 when mixed. For example, a count of 3 with tallies {2,1} gives 2. A count
			// of 0 makes both tallies 0, so the first branch gives 0.
			if (lockstatusCounts[0] == countLockstatus.getCount()) {
				countLockstatus.setLockstatus(0);
			} else if (lockstatusCounts[1] == countLockstatus.getCount()) {
				countLockstatus.setLockstatus(1);
			} else {
				countLockstatus.setLockstatus(2);
			}
			
			countLockstatus.setChanged(anyChange);
			return countLockstatus;
			
		} catch (Exception ex) {
			// Any failure, including SQL errors and by-value parse errors, reaches the caller as a
			// RemoteException carrying the original message and cause.
			throw new RemoteException(ex.getMessage(), ex);
		} finally {
			try {
				// Closing a JDBC statement that is already closed has no effect, so these closes
				// cover both the normal path and statements left open by an exception.
				if ( statement != null ) statement.close();
			} catch (Exception ex) {
			}
			try {
				if ( ps != null ) ps.close();
			} catch (Exception ex) {
			}
		}

	}

	/**
	 * Reads the overrides of the specified type from the overrides dataset of the specified library.
	 *
	 * @exception RemoteException if there is a problem
	 */
	public Overrides getOverrides(RemoteSession remoteSession, String libName, int type, String whereStatement, boolean keepMissing) throws RemoteException {
		
		// return no overrides if overrides dataset does not exist
		Overrides overrides=new Overrides(type);
		// A missing dataset yields an empty Overrides of the requested type rather than an error.
		// The first existence check for the pair may also convert an old-format dataset before the
		// read.
		if (doesOverrideDatasetExist(remoteSession, libName, type)) {
			Connection connection=null;
			String datasetName=OverrideConstants.getOverrideDatasetName(type);
			Statement statement=null;
			ResultSet rs=null;
			
			try {
				
				connection=RemoteSessionToolkit.getMVAConnection(remoteSession);
				// A scrollable, read-only statement; the rows are only read forward below.
				statement=connection.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE,ResultSet.CONCUR_READ_ONLY);
				
				StringBuffer sb=new StringBuffer();
				
				// Selects the time id and the first two override columns (value and lock level),
				// in the order the loop below reads them by position.
				sb.append("select ").append(cachedHierInfo.getTimeIdVarName());
				sb.append(",").append(OverrideConstants.OVRD_COLUMN_NAMES[0]);
				sb.append(",").append(OverrideConstants.OVRD_COLUMN_NAMES[1]);
				sb.append(" from ").append(libName).append(".").append(datasetName);
				
				String cleanedWhere = whereStatement;
				if (cleanedWhere.endsWith(";\n"))
					cleanedWhere = cleanedWhere.substring(0, cleanedWhere.length()-2);
				
				// The where text is appended directly after the dataset name. It must be empty, to
				// read every row, or start with a space and its own where keyword.
				sb.append(cleanedWhere);
				
				// Timing brackets only the query execution; the same SQL is then written to the
				// session's SAS log.
				TimingUtility.startTiming(remoteSession.getID(), "JDBC query to retrieve overrides", sb.toString());
				rs=statement.executeQuery(sb.toString());
				TimingUtility.endTiming(remoteSession.getID());
				RemoteSessionToolkit.addJDBCQueryToSASLog(remoteSession, "JDBC query to retrieve overrides", sb.toString());
							   
				while (rs.next()) {
					int col=1;
					double timeID=rs.getDouble(col++);
					double ovrd=rs.getDouble(col++);
					// An SQL NULL override becomes NaN, and a NULL lock level becomes 0, which
					// counts as unlocked everywhere in this class.
					if (rs.wasNull()) ovrd=Double.NaN;
					int lockLevel=rs.getInt(col++);
					if (rs.wasNull()) lockLevel = 0;
					
					// With keepMissing false, rows whose override is missing are dropped.
					// setOverrides passes true so such rows can still be replaced or deleted.
					if (!keepMissing && Double.isNaN(ovrd)) continue;

					// Every point read from the dataset is built with false as its third argument.
					OverridePoint op=new OverridePoint(timeID,ovrd,false,lockLevel);
					overrides.add(op);
				}
				
			} catch (Exception ex) {
				throw new RemoteException(ex.getMessage(), ex);
			} finally {
				try {
					if (rs!=null) rs.close();
					if (statement!=null) statement.close();
				} catch (Exception ex) {
				}
			}
		}
		
		return (overrides);
	}

	public void addRemoteListener(RemoteSession arg0) throws RemoteException {
	}
	
	public void deleteRemoteListener(RemoteSession arg0) throws RemoteException {
	}
	
	/**
	 * Create a overrides dataset at the specified library immediately with correct structure
	 *
	 * @exception RemoteException if there is a problem
	 */
	protected void createOverrideDataset(RemoteSession remoteSession, String libName, int type) throws RemoteException {
		
		// Maps the override type to its dataset name and delegates to the name-based overload.
		String datasetName = OverrideConstants.getOverrideDatasetName(type);

		createOverrideDataset(remoteSession, libName, datasetName);

	}
	
	/**
	 * Create an overrides dataset with specified name at the specified library
	 *
	 * @throws RemoteException if there is a problem
	 */
	protected void createOverrideDataset(RemoteSession remoteSession, String libname, String datasetName) throws RemoteException {
		
		try {
			
			// Trimmed because the name goes into SAS code and into the existence key;
			// setOverridesExist records this trimmed form.
			String libName = libname.trim();
			
			// Builds PROC SQL that copies the structure of lib.outfor, drops the forecast columns
			// actual, predict, lower, upper, error and std, and adds each override column as
			// numeric with its label. For two columns A and B, the add clause reads "A num
			// label='...', B num label='...'".
			StringBuffer sb=new StringBuffer();
			sb.append("proc sql;\n  ");
			sb.append("create table ").append(libName).append(".").append(datasetName);
			sb.append(" like ");
			sb.append(libName).append(".outfor;\n  ");
			sb.append("alter table ").append(libName).append(".").append(datasetName).append("\n");
			sb.append("    drop actual,predict,lower,upper,error,std\n");
			sb.append("    add ");
			int i;
			// The loop stops one short so the last column is written without a trailing comma; its
			// index i is then reused below.
			for (i = 0; i < OverrideConstants.OVRD_COLUMN_NAMES.length-1; i++) {
				sb.append(OverrideConstants.OVRD_COLUMN_NAMES[i]).append(" num label='")
				  .append(OverrideConstants.getOutovrdLabel(i)).append("',\n    ");
			}
			sb.append(OverrideConstants.OVRD_COLUMN_NAMES[i]).append(" num label='")
			 .append(OverrideConstants.getOutovrdLabel(i)).append("'");
			sb.append(";\nquit;\n");
			
			// A true result from RemoteSessionToolkit.submitSASCode is treated as failure
			// everywhere in this class.
			if (RemoteSessionToolkit.submitSASCode(remoteSession, sb.toString()))
				throw new RemoteException("Error while running SAS code to create dataset " + libName + "." + datasetName);
			
			// Recording existence here lets callers that already checked this pair see the new
			// dataset without another DICTIONARY query.
			setOverridesExist(libName, datasetName, true);
			return;
			
		} catch (Exception e) {
			throw new RemoteException(e.getMessage(), e);
		}

	}

	/**
	 * Checks if the overrides dataset associated with specified overrides level does exist at the
	 * specified library
	 *
	 * @return True if the dataset does exist
	 */
	public boolean doesOverrideDatasetExist(RemoteSession remoteSession, String libName, int type) throws RemoteException {
		
		// The cache key uses the dataset name mapped from the type, so each library holds one
		// cached answer per override type.
		String datasetName = OverrideConstants.getOverrideDatasetName(type);
		
		// Only the first call for a library and dataset queries SAS. Later calls answer from
		// overridesExist, which the create and delete paths keep up to date.
		if (!isOverridesChecked(libName, datasetName)) {
			// check if dataset exists only the first time
			setOverridesExist(libName, datasetName, false);

			// doesDatasetExist is given the session connection directly, so it does not fetch its
			// own.
			Connection connection = RemoteSessionToolkit.getMVAConnection(remoteSession);
			boolean exists = doesDatasetExist(remoteSession, connection, libName, datasetName);
			
			setOverridesExist(libName, datasetName, exists);
			
			// Conversion runs only on this first check, so an old-format dataset is upgraded
			// before any caller reads it.
			if (exists)
				convertOverrideDatasetToNewFormat(remoteSession, connection, libName, datasetName);

			// The checked mark is set last, so if the query or the conversion throws, the next
			// call checks again from the start.
			setOverridesChecked(libName, datasetName, true);
			
		}
		
		return isOverridesExist(libName, datasetName);
		
	}
	
	
	/**
	 * Looks the pair up in SAS's DICTIONARY.TABLES, which holds library and member names in
	 * uppercase, so both are trimmed and uppercased first. A null connection is replaced by the
	 * session's. Unlike doesOverrideDatasetExist, nothing is cached.
	 */
	public static boolean doesDatasetExist(RemoteSession remoteSession, Connection connection, String libName, String datasetName) throws RemoteException {
		
		boolean exists=false;
		
		Statement statement = null;
		if (connection == null)
			connection = RemoteSessionToolkit.getMVAConnection(remoteSession);
		try {
			statement=connection.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE,ResultSet.CONCUR_READ_ONLY);
		} catch (SQLException e) {
			e.printStackTrace();
			throw new RemoteException("Cannot Create JDBC Statement Object", e);
		}
		
		ResultSet resultSet=null;
		try{
			StringBuffer query=new StringBuffer("select libname, memname from DICTIONARY.TABLES where libname");
			query.append(" = ");
			query.append("'").append(libName.trim().toUpperCase());
			query.append("'");
			query.append(" and memname = ");
			query.append("'").append(datasetName.trim().toUpperCase());
			query.append("'").append(";");
			TimingUtility.startTiming(remoteSession.getID(), "JDBC query from mid-tier to verify if dataset exists.", query.toString());
			resultSet=statement.executeQuery(query.toString());
			TimingUtility.endTiming(remoteSession.getID());
			RemoteSessionToolkit.addJDBCQueryToSASLog(remoteSession, "JDBC query from mid-tier to verify if dataset exists.", query.toString());
			// Any returned row means the dataset exists; the row's contents are not read.
			if (resultSet.next())
				exists=true;
		}catch(SQLException e){
			e.printStackTrace();
			throw new RemoteException("Cannot verify if dataset exists", e);
		} catch (TimingUtilityException e1) {
			throw new RemoteException(e1.getMessage(), e1);
		}finally{
			try {
				// Only the statement is closed; the connection stays with the session.
				if ( statement != null )statement.close();
			} catch (SQLException ex) {
			}
		}
		
		return exists;
	}
	
	/**
	 * Upgrades an existing override dataset to the current column layout. It does this either by
	 * rebuilding it from lib.outfor or by rewriting it with a SAS sort and merge, then verifies
	 * the rewrite by counting columns.
	 */
	private void convertOverrideDatasetToNewFormat(RemoteSession remoteSession, Connection connection,
												   String libname, String inDatasetName) throws RemoteException {
		
		ResultSet resultSet = null;
		// Uppercased before serving as the table pattern in the metadata lookups below.
		String datasetName = inDatasetName.toUpperCase();
		
		try {
			
			String libName = libname.trim();
			
			DatabaseMetaData mdata = connection.getMetaData();
			
			boolean modifiedExists = false;
			// does "modified" exist
			resultSet = mdata.getColumns(null, libName, datasetName, "modified");
			if (resultSet.next()) modifiedExists = true;
			resultSet.close();			
			
			boolean lockColumnExists = false;
			// does the lock level column exist
			resultSet = mdata.getColumns(null, libName, datasetName, OverrideConstants.OVRD_COLUMN_NAMES[1]);
			if (resultSet.next()) lockColumnExists = true;
			resultSet.close();
						
			// A dataset that has the lock level column and no 'modified' column is taken to be in
			// the current format and left untouched.
			if (lockColumnExists && !modifiedExists) return; // nothing to do
			
			boolean overrideVarExists = false;
			// does "override" or the current override column exist
			String overrideVarName = "override";
			resultSet = mdata.getColumns(null, libName, datasetName, overrideVarName);
			if (resultSet.next()) {
				overrideVarExists = true;
				resultSet.close();
			} else {
				overrideVarName = OverrideConstants.OVRD_COLUMN_NAMES[0];
				resultSet = mdata.getColumns(null, libName, datasetName, overrideVarName);
				if (resultSet.next()) {
					overrideVarExists = true;
					resultSet.close();
				}
			}
			
			// With no override column there are no values to carry over. createOverrideDataset is
			// run for this name and its existence is rechecked directly in SAS, not through the
			// cache.
			if (!overrideVarExists) {
				createOverrideDataset(remoteSession, libName, datasetName);
				boolean exists = doesDatasetExist(remoteSession, connection, libName, datasetName);
				setOverridesExist(libName, datasetName, exists);
				
				if (!exists) {
					throw new RemoteException("Could not create an overrides dataset " + libName + "." + datasetName);
				}
				
			} else {
				
				// The override dataset is sorted by the by-variables and then the time id, so the
				// merge below matches it row for row with the forecast dataset on those keys. For
				// example, by-variables region and store give 'by region store <timeid>'.
				String []byVarNames = cachedHierInfo.getByVarNames(libName);
				String timeIdVarName = cachedHierInfo.getTimeIdVarName();
				
				StringBuffer bystmt = new StringBuffer();
				bystmt.append("by");
				for (int i = 0; i < byVarNames.length; i++)
					bystmt.append(" ").append(byVarNames[i]);
				bystmt.append(" ").append(timeIdVarName);

				StringBuffer sb = new StringBuffer();
				sb.append("proc sort data=").append(libName).append(".").append(datasetName).append(";\n");
				sb.append("  ").append(bystmt).append(";\n");
				sb.append("run;\n\n");
				// The data step merges the level's forecast dataset, with its _NAME_ column
				// renamed to _for_name_, with the override dataset. An old override column is
				// renamed to the current name when the two differ.
				sb.append("data ").append(libName).append(".").append(datasetName);
				sb.append(";\n");
				sb.append("  merge ").append(libName).append(".");
				sb.append(getForecastDatasetName(remoteSession, libName)); //outfor or recfor
				sb.append("(in=_infor rename=(").append(OverrideConstants.DEFAULT__NAME__VAL).append("=_for_name_))\n        ");
				sb.append(libName).append(".").append(datasetName).append("(");
				if (!overrideVarName.equalsIgnoreCase(OverrideConstants.OVRD_COLUMN_NAMES[0]))
					sb.append("rename=(").append(overrideVarName).append("=").append(OverrideConstants.OVRD_COLUMN_NAMES[0]).append(") ");
				sb.append("in=_inovrd");
				sb.append(");\n");
				sb.append("  ").append(bystmt).append(";\n");
				// A merged row always comes from at least one input, so equal in= flags mean the
				// row is in both. Only such rows with a non-missing override are output, with the
				// remaining override columns reset to their defaults and every column relabelled.
				sb.append("  if _infor = _inovrd and not(missing(").append(OverrideConstants.OVRD_COLUMN_NAMES[0]).append(")) then do;\n    ");
				sb.append("label ").append(OverrideConstants.OVRD_COLUMN_NAMES[0])
					.append("='").append(OverrideConstants.getOutovrdLabel(0)).append("';\n    ");
				for (int i = 1; i < OverrideConstants.OVRD_COLUMN_NAMES.length; i++) {
					sb.append(OverrideConstants.OVRD_COLUMN_NAMES[i]).append(" = ").append(OverrideConstants.OVRD_COLUMN_DEFAULT_VALUES[i]).append(";\n    ");
					sb.append("label ").append(OverrideConstants.OVRD_COLUMN_NAMES[i])
						.append("='").append(OverrideConstants.getOutovrdLabel(i)).append("';\n    ");
				}
				// _NAME_ takes the forecast dataset's spelling when the two names differ only in
				// case.
				sb.append("\n    if upcase(_for_name_) = upcase(").append(OverrideConstants.DEFAULT__NAME__VAL).append(") then ")
						.append(OverrideConstants.DEFAULT__NAME__VAL).append(" = _for_name_;\n    ");
				sb.append("\n    output;\n");
				sb.append("  end;\n");
				sb.append("  else delete;\n");
				// ncolkept counts the columns in the keep list: the by-variables, the _NAME_
				// column, the time id and every override column. For example, two by-variables and
				// six override columns give 10.
				sb.append("  keep");
				int ncolkept = 0;
				for (int i = 0; i < byVarNames.length; i++, ncolkept++)
					sb.append(" ").append(byVarNames[i]);
				sb.append(" ").append(OverrideConstants.DEFAULT__NAME__VAL);
				sb.append(" ").append(timeIdVarName);
				ncolkept += 2;
				for (int i = 0; i < OverrideConstants.OVRD_COLUMN_NAMES.length; i++, ncolkept++)
					sb.append(" ").append(OverrideConstants.OVRD_COLUMN_NAMES[i]);
				sb.append(";\n");
				sb.append("run;\n");
				
				// On failure, the generated code and the session's SAS log go to standard output
				// before the exception.
				if (RemoteSessionToolkit.submitSASCode(remoteSession, sb.toString())) {
					System.out.println("------------------ CODE:");
					System.out.println(sb.toString());
					SASLog saslog = RemoteSessionToolkit.getSASLog(remoteSession, false);
					String logtxt = saslog.getLogText();
					System.out.println("------------------ LOG:");
					System.out.println(logtxt);
					throw new RemoteException("Error while running SAS code to "
											  + "convert " + libName + "." + datasetName + " to new format");
				}
				
				// Counts the rewritten dataset's columns. A count different from ncolkept means
				// the keep list did not produce the expected layout, and the conversion is
				// reported as failed.
				resultSet = mdata.getColumns(null, libName, datasetName, "");
				int ncol = 0;
				while (resultSet.next())
					ncol++;
				if (ncol != ncolkept)
					throw new RemoteException("Old overrides dataset not coverted to new format as expected for level " + libName);
				
			}

		} catch (Exception e) {
			// Every failure, including the RemoteExceptions thrown above, is wrapped once more
			// under a general conversion message.
			throw new RemoteException("Unable to convert old overrides dataset to new format", e);
		} finally {
			try {
				if ( resultSet != null ) resultSet.close();
			} catch (Exception ex) {
			}
		}
				
		return;
		
	}
	
	/**
	 * Asks the shared cache first. An OverrideException from it is handled by looking the dataset
	 * up in SAS and storing the answer for later calls on the same level.
	 */
	private String getForecastDatasetName(RemoteSession remoteSession, String libName) throws RemoteException {
		
		try {
			return cachedHierInfo.getForecastDatasetName(libName);
		} catch (OverrideException e) {
			
			Connection connection = RemoteSessionToolkit.getMVAConnection(remoteSession);

			// RECFOR_NAME is preferred. OUTFOR_NAME is used only when no RECFOR_NAME dataset
			// exists, and finding neither is an error.
			String name = OverrideConstants.RECFOR_NAME;
			if (!doesDatasetExist(remoteSession, connection, libName, name)) {
				name = OverrideConstants.OUTFOR_NAME;
				if (!doesDatasetExist(remoteSession, connection, libName, name)) {
					throw new RemoteException("Cannot find a forecast dataset " +
											  "(" + OverrideConstants.RECFOR_NAME + " or " +
											  OverrideConstants.OUTFOR_NAME + ") " +
											  "for level " + libName);
				}
			}
			// remember it so no need to retrieve it again for same level
			cachedHierInfo.setForecastDatasetName(libName, name);

			return name;
		}

	}
	
	/**
	 * True once the pair has been looked up in SAS, whatever the lookup found.
	 */
	private boolean isOverridesChecked(String libName, String dataSet) {
		return overridesChecked.get(getOverrideKey(libName, dataSet)) != null;
	}
	
	/**
	 * Answers from the cache only; callers go through doesOverrideDatasetExist so the first lookup
	 * has already run.
	 */
	private boolean isOverridesExist(String libName, String dataSet) {
		return overridesExist.get(getOverrideKey(libName, dataSet)) != null;
	}
	
	/**
	 * A true flag stores the empty string as a marker; false removes the key, so the matching get
	 * returns null.
	 */
	private void setOverridesChecked(String libName, String dataSet, boolean checked) {
		String key = getOverrideKey(libName, dataSet);
		if (checked)
			overridesChecked.put(key, "");
		else
			overridesChecked.remove(key);
	}
	
	/**
	 * Same marker scheme as setOverridesChecked, applied to the existence map.
	 */
	private void setOverridesExist(String libName, String dataSet, boolean exists) {
		String key = getOverrideKey(libName, dataSet);
		if (exists)
			overridesExist.put(key, "");
		else
			overridesExist.remove(key);
	}
	
	/**
	 * Case and surrounding blanks are ignored: ' Lib1 ' with 'DS' gives 'lib1-ds', the same key as
	 * 'LIB1' with 'ds'.
	 */
	private String getOverrideKey(String libName, String dataSet) {
		return libName.trim().toLowerCase() + "-" + dataSet.trim().toLowerCase();
	}
	
	/**
	 * Runs caller-supplied SAS code only when the override dataset exists. Nothing in the code is
	 * inspected here; codeType only decides how the cache is updated afterwards.
	 */
	public void deleteOverrides(RemoteSession remoteSession, String libName, int type, String code, int codeType) throws RemoteException {
		
		try {
			
			if (doesOverrideDatasetExist(remoteSession, libName, type)) {
				
				String datasetName = OverrideConstants.getOverrideDatasetName(type);
				
				if (RemoteSessionToolkit.submitSASCode(remoteSession, code))
					throw new RemoteException("Error while running SAS code to delete overrides in dataset "
											  + libName + "." + datasetName);
				
				// the code dropped the whole dataset
				if (codeType == 3) {
					// overridesChecked stays set, so later existence checks answer false from the
					// cache until createOverrideDataset records the dataset again.
					setOverridesExist(libName, datasetName, false);
				}
			}
			
		} catch (Exception e) {
			throw new RemoteException(e.getMessage(), e);
		}
		
		return;
		
	}
	
	/**
	 * Caches the name of the time ID variable
	 * @param timeIdVarName the time ID variable name
	 */
	public void cacheTimeIdVarName(String timeIdVarName)
			throws RemoteException {
		// The time id name is one value for every level, whereas by-variable data is stored per
		// library.
		cachedHierInfo.setTimeIdVarName(timeIdVarName);
	}
	/**
	 * Caches the names, types and formats of the by-variables of a level
	 * @param libName the library of the level
	 * @param byVars the by-variables of the level
	 */
	public void cacheByVarNamesTypesFormats(String libName, ByVariable[] byVars)
			throws RemoteException {
		// Every query below that lists by-variables, and every insert in setOverrides, takes
		// names, types and formats from what is stored here for the library.
		cachedHierInfo.setByVarNamesTypesFormats(libName, byVars);
	}

	// Methods below assist the overrides steps of series selection and model runs.

	/** receive information about whether the nodesum dataset exists */
	public boolean isNodesumPresent(RemoteSession remoteSession, String libName) throws RemoteException {
		// Not cached, unlike override datasets: each call queries DICTIONARY.TABLES again.
		Connection connection = RemoteSessionToolkit.getMVAConnection(remoteSession);
		return (doesDatasetExist(remoteSession, connection, libName, OverrideConstants.NODESUM_DATASET_NAME));
	}
	
	
	/** receive information about whether any override conflicts exists along the hierarchy */
	public boolean isOverridesConflictPresent(RemoteSession remoteSession, String code, String rootLibname, int type) throws RemoteException {
	
		Connection connection = null;
		Statement statement = null;
		
		try {

			// When this system property is set, the incoming code is printed and replaced by a
			// data step that marks every library named in it as conflicting. The summary read
			// below is then that generated table.
			if (System.getProperty("com.ralnoro.analytics.forecasting.donotuseovrdchk") != null) {
				System.out.println(code);
				code = getCodeToCreateArtificialConflictSummary(code, rootLibname, type);
			}
			
			// Empty code skips submission, and only a summary dataset already in the root library
			// is read.
			if (code.length() > 0) {
				if (RemoteSessionToolkit.submitSASCode(remoteSession, code))
					throw new RemoteException("Error while running SAS code to check for override conflicts");
			}
	
			connection = RemoteSessionToolkit.getMVAConnection(remoteSession);
			statement = connection.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE,ResultSet.CONCUR_READ_ONLY);
			
			// Rows hold the level, the conflict flag and the error flag, in that order.
			ResultSet rs = readConflictSummaryDataset(remoteSession, connection, statement, rootLibname, type);
	
			if (rs != null) {
				boolean anyConflict = false;
				while (rs.next()) {
					String level = rs.getString(1);
					int conflict = rs.getInt(2);
					int error = rs.getInt(3);
					// An error flag of 1 on any level ends the call. The OverrideException is
					// wrapped in the RemoteException thrown below.
					if (error == 1) {
						throw new OverrideException("Error occurred while running conflict checker with agglibrary=" + level);
					}
					if (conflict == 1)
						anyConflict = true;
				}

				// True when at least one row has conflict flag 1. The result set is released when
				// the statement is closed in finally.
				return anyConflict;
				
			}



		} catch (Exception e) {
			throw new RemoteException("Cannot check override conflicts", e);
		} finally {
			try {
				if (statement != null)
					statement.close();
			} catch (Exception e) {}
		}
			
		// Reached only when the summary dataset is missing, which counts as no conflict.
		return false;
				
	}

	/**
	 * Reads the same summary dataset and returns the trimmed, uppercased names of levels whose
	 * conflict flag is 1, in result order. The array is empty when the dataset is missing or no
	 * level conflicts.
	 */
	public String[] retrieveOverrideConflictLevels(RemoteSession remoteSession, String rootLibname, int type) throws RemoteException {

		Statement statement = null;
		
		try {
			String names[] = new String[0];
			
			Connection connection = RemoteSessionToolkit.getMVAConnection(remoteSession);
			statement = connection.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE,ResultSet.CONCUR_READ_ONLY);
			
			ResultSet rs = readConflictSummaryDataset(remoteSession, connection, statement, rootLibname, type);
	
			if (rs != null) {
				int nLevels = 0;
				List namelist = new ArrayList<String>();
				while (rs.next()) {
					String libname = rs.getString(1).trim().toUpperCase();
					int conflict = rs.getInt(2);
					int error = rs.getInt(3);
					// As in isOverridesConflictPresent, an error flag of 1 on any row aborts the
					// whole call.
					if (error == 1) {
						throw new OverrideException("Error occurred while running conflict checker with agglibrary=" + libname);
					}
					if (conflict == 1) {
						namelist.add(libname);
						nLevels++;
					}
				}
				
				if (nLevels == 0) return names;
				
				names = (String[])namelist.toArray(new String[namelist.size()]);

			}
			

			return names;
			
		} catch (Exception e) {
			throw new RemoteException("Cannot retrieve levels with override conflicts", e);
		} finally {
			try {
				if (statement != null)
					statement.close();
			} catch (Exception e) {}
		}
		
	}
	
	/**
	 * Returns an open ResultSet on the caller's statement, or null when the summary dataset is
	 * absent; the caller releases it by closing that statement. TimingUtilityException is rethrown
	 * as RemoteException, while SQLException propagates to the caller.
	 */
	private ResultSet readConflictSummaryDataset(RemoteSession remoteSession, Connection connection, Statement statement, String rootLibname, int type) throws RemoteException, SQLException {
		
		String conflictSummaryDataset = OverrideConstants.getOverrideConflictSummaryDatasetName(type);
		if (!doesDatasetExist(remoteSession, connection, rootLibname, conflictSummaryDataset)) {
			return null;
		}
		
		StringBuffer sb = new StringBuffer();
		sb.append("select ").append(OverrideConstants.CONFLSUM_CONFLICT_LEVEL_VAR);
		sb.append(",").append(OverrideConstants.CONFLSUM_LOCKED_CONFLICT_FLAG_VAR);
		sb.append(",").append(OverrideConstants.CONFLSUM_ERROR_VAR);
		sb.append(" from ").append(rootLibname).append(".").append(conflictSummaryDataset);
	
		ResultSet resultSet = null;
		try{
	
			TimingUtility.startTiming(remoteSession.getID(), "JDBC query from mid-tier to read conflict summary data set.", sb.toString());
			resultSet = statement.executeQuery(sb.toString());
			TimingUtility.endTiming(remoteSession.getID());
			RemoteSessionToolkit.addJDBCQueryToSASLog(remoteSession, "JDBC query from mid-tier to read conflict summary data set.", sb.toString());

		}catch(TimingUtilityException e1){
			throw new RemoteException(e1.getMessage(), e1);
		}
		
		return resultSet;
		
	}
	
	
	/**
	 * Convert datasets given in code (looks for 'dislibrary=' and 'agglibrary=' options)
	 * to the artificial override conflict summary dataset
	 */
	private String getCodeToCreateArtificialConflictSummary(String code, String rootLibname, int type) {
		
		// TreeSet sorts the names and drops duplicates, so each library yields one row.
		Set libnames = new TreeSet();
		
		String disLibOption=new String("dislibrary=");
		// Only the first dislibrary= option is read, and its value runs up to the next comma.
		int i = code.indexOf(disLibOption, 0);
		if (i >= 0) {
			i += disLibOption.length();
			int j=code.indexOf(',',i);
			String libname=code.substring(i, j);
			libnames.add(libname.trim());
			i = j + 1;
		}
		
		String aggLibOption=new String("agglibrary=");
		i = 0;
		// Every agglibrary= occurrence adds the text up to its next comma. For example,
		// 'agglibrary=a, ... agglibrary=b,' adds a and b.
		while ((i = code.indexOf(aggLibOption,i)) >= 0) {
			i += aggLibOption.length();
			int j=code.indexOf(',',i);
			String libname=code.substring(i,j);
			libnames.add(libname.trim());
			i = j + 1;
		}
		
		// The result is a data step writing one row per library with conflict flag 1 and error
		// flag 0. For libraries a and b, the datalines are 'a 1 0' and 'b 1 0'.
		StringBuffer sb = new StringBuffer();
		sb.append("data ").append(rootLibname).append(".").append(OverrideConstants.getOverrideConflictSummaryDatasetName(type)).append(";");
		sb.append("  input ").append(OverrideConstants.CONFLSUM_CONFLICT_LEVEL_VAR).append(" $");
		sb.append(" ").append(OverrideConstants.CONFLSUM_LOCKED_CONFLICT_FLAG_VAR);
		sb.append(" ").append(OverrideConstants.CONFLSUM_ERROR_VAR);
		sb.append(";\n");
		sb.append("  datalines;\n");
		for (Iterator iter = libnames.iterator(); iter.hasNext();) {
			sb.append((String)iter.next()).append(" 1 0\n");
		}
		sb.append(";\n");
		
		return sb.toString();
		
	}
	

	/**
	 * Reads length by-variable values starting at colindex and fills two parallel arrays:
	 * unformattedByVarVals with raw text and, when byVarVals is not null, byVarVals with display
	 * text. colindex is a copy, so callers advance their own column index by length afterwards.
	 */
	private void retrieveByVarVals(ResultSet rs, int[] bytypes, SASFormat[] byformats, int colindex, int length, String[] unformattedByVarVals, String[] byVarVals) throws RemoteException {
		try {
			for (int i = 0; i < length; i++) {
				Object varValue=KeyUtil.getByVariableValueAsStringOrDoubleFromResultSet(rs,colindex++,null,bytypes[i]);
				
				// type 1 is numeric
				if (bytypes[i]==1) {
					Double val=(Double)varValue;
					
					// A missing numeric value gives raw '.' and display '_ _'. Otherwise the raw
					// text is Double.toString (3.0 gives '3.0'), and the display text uses the
					// format when one is given.
					if (val.isNaN()) {
						unformattedByVarVals[i] = ".";
						if (byVarVals != null)
							byVarVals[i] = "_ _";
					} else {
						unformattedByVarVals[i] = val.toString();
						if (byVarVals != null) {
							if (byformats[i]==null)
								byVarVals[i] = unformattedByVarVals[i];
							else {
								byVarVals[i] =byformats[i].format(val).trim();
							}
						}
					}
				} else {
					String val=(String)varValue;
					unformattedByVarVals[i] = val;
					if (byVarVals != null) {
						// An empty string shows as '_ _'. A formatted string has its match of
						// KeyUtil.trailingBlankStringPattern removed.
						if (val.equals(""))
							byVarVals[i] = "_ _";
						else if (byformats[i]==null)
							byVarVals[i]=val;
						else {
							byVarVals[i]=KeyUtil.trailingBlankStringPattern.matcher(byformats[i].format(val)).replaceAll("");
						}
					}
				}
				
			}
		} catch (Exception e) {
			// Any read or cast failure in the loop is reported as a single RemoteException.
			throw new RemoteException("Cannnot retrieve By Variable Values" , e);
		}
	}
	
	
	/**
	* Retrieve and return a List of OverrideConflictRoot objects based on overrides that are
	* within the window of affected values and represent the "roots" (as opposed to descendants)
	* of affected regions of the hierarchy
	*/
	public List getOverrideConflictRoots(RemoteSession remoteSession, String libname, int type) throws RemoteException {

		Connection connection = null;
		Statement statement = null;
		ResultSet rs = null;
		try {
		
			List overrideRoots = null;
		
			connection = RemoteSessionToolkit.getMVAConnection(remoteSession);
	
			String derovrdDatasetName;
			// Under this system property the plain override dataset is read with no filter.
			// Otherwise the derived dataset is read, limited to rows whose conflict flag is
			// nonzero, with four extra columns.
			if (System.getProperty("com.ralnoro.analytics.forecasting.donotuseovrdchk") != null) {
				derovrdDatasetName = OverrideConstants.getOverrideDatasetName(type);
			} else {
				derovrdDatasetName = OverrideConstants.getDerivedOverrideDatasetName(type);
			}
			// null means the dataset is missing, which differs from an empty list, meaning the
			// dataset exists with no matching rows.
			if (!doesDatasetExist(remoteSession, connection, libname, derovrdDatasetName)) {
				return null;
			}
			
			overrideRoots = new ArrayList();
			
			StringBuffer sb = new StringBuffer();
			String []bynames=cachedHierInfo.getByVarNames(libname);
			int []bytypes=cachedHierInfo.getByVarTypes(libname);
			SASFormat[] byformats = cachedHierInfo.getByVarFormats(libname);
			
			// Column order is time id, by-variables, _NAME_, override value and lock level, then
			// the derived columns when present; the loop below reads them by position.
			sb.append("select ").append(cachedHierInfo.getTimeIdVarName());

			for (int i=0;i<bynames.length;i++)
				sb.append(",").append(bynames[i]);
			sb.append(",").append(OverrideConstants.DEFAULT__NAME__VAL);
			sb.append(",").append(OverrideConstants.OVRD_COLUMN_NAMES[0]);
			sb.append(",").append(OverrideConstants.OVRD_COLUMN_NAMES[1]);
			if (System.getProperty("com.ralnoro.analytics.forecasting.donotuseovrdchk") != null) {
				sb.append(" from ").append(libname).append(".").append(derovrdDatasetName);
			} else {
				sb.append(",").append(OverrideConstants.DEROVRD_DERIVED_LOCKED_OVERRIDE_VAR);
				sb.append(",").append(OverrideConstants.DEROVRD_DERIVED_LOCKED_LOWER_VAR);
				sb.append(",").append(OverrideConstants.DEROVRD_DERIVED_LOCKED_UPPER_VAR);
				sb.append(",").append(OverrideConstants.DEROVRD_LOCKED_CONFLICT_FLAG_VAR);
				sb.append(" from ").append(libname).append(".").append(derovrdDatasetName);
				sb.append(" where ").append(OverrideConstants.DEROVRD_LOCKED_CONFLICT_FLAG_VAR).append(" <> 0");
			}
			
			statement = connection.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE,ResultSet.CONCUR_READ_ONLY);
			TimingUtility.startTiming(remoteSession.getID(), "JDBC query from mid-tier to retrieve overrides conflicts roots.", sb.toString());
			rs = statement.executeQuery(sb.toString());
			TimingUtility.endTiming(remoteSession.getID());
			RemoteSessionToolkit.addJDBCQueryToSASLog(remoteSession, "JDBC query from mid-tier to retrieve overrides conflicts roots.", sb.toString());
			
			String[] unformattedByVarVals = new String[bynames.length];
			String[] byVarVals = new String[bynames.length];
			
			// Each row reads its columns in the select order, using retrieveByVarVals for the
			// by-variable block and then skipping colindex past it.
			while(rs.next()){
				int colindex = 1;
				double timeid = rs.getDouble(colindex++);
				retrieveByVarVals(rs, bytypes, byformats, colindex, bynames.length, unformattedByVarVals, byVarVals);
				colindex += bynames.length;
				String depvar = rs.getString(colindex++).trim();
				double override = rs.getDouble(colindex++);
				if (rs.wasNull()) override = Double.NaN;
				int lock = rs.getInt(colindex++);
				double dovrd, dllower, dlupper;
				if (System.getProperty("com.ralnoro.analytics.forecasting.donotuseovrdchk") != null) {
					// Without the derived columns, the override value is used for the derived
					// override and both bounds.
					dovrd = dllower = dlupper = override;
				} else {
					dovrd = rs.getDouble(colindex++);
					if (rs.wasNull()) dovrd = Double.NaN;
					dllower = rs.getDouble(colindex++);
					if (rs.wasNull()) dllower = Double.NaN;
					dlupper = rs.getDouble(colindex++);
					if (rs.wasNull()) dlupper = Double.NaN;
				}
				
				// Each row becomes one OverrideConflictRoot carrying its time id, override,
				// by-values, variable name, library and derived values, with the lock level set
				// after construction.
				OverrideConflictRoot ocr = new OverrideConflictRoot(timeid, override, null, byVarVals, unformattedByVarVals, depvar, libname, dovrd, dllower, dlupper);
				ocr.setLockLevel(lock);
				overrideRoots.add(ocr);
				overrideRoots.size();
			}

			return overrideRoots;
			
		} catch (Exception e) {
			throw new RemoteException("Cannot retrieve override conflict information", e);
		} finally {
			try {
				if (statement != null)
					statement.close();
			} catch (Exception e) {}
		}
		
	}

	/* Retrieve the level's overrides in the same format as for getOverrideConflictRoots().
	 *  This is so the client can then place the overrides into a set of multi-level overrides
	 *  at once for all the roots of the offending areas of the hierarchy.
	 */
	public List getLevelOverrides(RemoteSession remoteSession, String libName, int type) throws RemoteException {
		
		List overrides = null;
		
		Statement statement = null;
		try {
			// null is returned when the dataset is missing. The first existence check may also
			// convert an old-format dataset before it is read.
			if (!doesOverrideDatasetExist(remoteSession, libName, type)) return null;
			
			Connection connection = RemoteSessionToolkit.getMVAConnection(remoteSession);

			statement=connection.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE,ResultSet.CONCUR_READ_ONLY);
			
			StringBuffer sb=new StringBuffer();
			String []bynames=cachedHierInfo.getByVarNames(libName);
			int []bytypes=cachedHierInfo.getByVarTypes(libName);
			SASFormat[] byformats = cachedHierInfo.getByVarFormats(libName);
			
			sb.append("select ").append(cachedHierInfo.getTimeIdVarName());

			for (int i=0;i<bynames.length;i++)
				sb.append(",").append(bynames[i]);
			sb.append(",").append(OverrideConstants.DEFAULT__NAME__VAL);
			sb.append(",").append(OverrideConstants.OVRD_COLUMN_NAMES[0]);
			sb.append(",").append(OverrideConstants.OVRD_COLUMN_NAMES[1]);
			// Every row of the level's override dataset is read, with no where clause and no
			// conflict filter.
			sb.append(" from ").append(libName).append(".").append(OverrideConstants.getOverrideDatasetName(type));
			
			TimingUtility.startTiming(remoteSession.getID(), "JDBC query from mid-tier to retrieve level overrides.", sb.toString());
			ResultSet rs = statement.executeQuery(sb.toString());
			TimingUtility.endTiming(remoteSession.getID());
			RemoteSessionToolkit.addJDBCQueryToSASLog(remoteSession, "JDBC query from mid-tier to retrieve level overrides.", sb.toString());

			overrides = new ArrayList();
			
			String[] unformattedByVarVals = new String[bynames.length];
			String[] byVarVals = new String[bynames.length];
			
			while(rs.next()){
				int colindex = 1;
				double timeid = rs.getDouble(colindex++);
				retrieveByVarVals(rs, bytypes, byformats, colindex, bynames.length, unformattedByVarVals, byVarVals);
				colindex += bynames.length;
				String depvar = rs.getString(colindex++).trim();
				double ovrd = rs.getDouble(colindex++);
				if (rs.wasNull()) ovrd = Double.NaN;
				int lock = rs.getInt(colindex++);
				// Rows use the same column order as getOverrideConflictRoots without the derived
				// columns, so the client can combine both lists.
				OverrideConflictPoint ocp = new OverrideConflictPoint(timeid, ovrd, null, byVarVals, unformattedByVarVals, depvar, libName);
				ocp.setLockLevel(lock);
				overrides.add(ocp);
			}

		} catch (Exception e) {
			throw new RemoteException("Cannot retrieve overrides for level " + libName, e);
		} finally {
			try {
				if (statement != null)
					statement.close();
			} catch (Exception e) {} 
		}
		
		return overrides;
		
	}
	
	/* 
	 *  Submit any arbitrary SAS code. On failure the code and the SAS log are printed to stderr.
	 */
	public void submitSASCode(RemoteSession remoteSession, String code) throws RemoteException {
	
		// Unlike the conversion path, which prints to standard output, this writes the failing
		// code and log to standard error before throwing.
		if (RemoteSessionToolkit.submitSASCode(remoteSession, code)) {
			System.err.println("------------------ CODE:");
			System.err.println(code);
			SASLog saslog = RemoteSessionToolkit.getSASLog(remoteSession, false);
			String logtxt = saslog.getLogText();
			System.err.println("------------------ LOG:");
			System.err.println(logtxt);
			throw new RemoteException("Error while running SAS code");
		}
		
	}
	
	
	/**
	* Retrieve and return a List of ReconciliationFailurePoint objects based on the rec(m)fail
	* dataset
	*/
	public List retrieveReconFailures(RemoteSession remoteSession, String libname, int type) throws RemoteException {

		Statement statement = null;
		try {
			Connection connection = RemoteSessionToolkit.getMVAConnection(remoteSession);
			statement=connection.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE,ResultSet.CONCUR_READ_ONLY);
			
			// recfail is preferred and mrecfail is used only when recfail is absent. null is
			// returned when neither exists.
			String dataset = "recfail";
			if (!doesDatasetExist(remoteSession, connection, libname, dataset)) {
				dataset = "mrecfail";
				if (!doesDatasetExist(remoteSession, connection, libname, dataset)) return null;
			}
			
			List failures = new ArrayList();
			StringBuffer sb = new StringBuffer();
			String []bynames=cachedHierInfo.getByVarNames(libname);
			
			// Column order is time id, by-variables, _NAME_, the reconciled flag, final
			// prediction, aggregated child prediction and lower bound.
			sb.append("select ").append(cachedHierInfo.getTimeIdVarName());

			for (int i=0;i<bynames.length;i++)
				sb.append(",").append(bynames[i]);
			sb.append(",").append(OverrideConstants.DEFAULT__NAME__VAL);
			sb.append(",").append(OverrideConstants.RECFAIL_ISRECONCILED_VAR);
			sb.append(",").append(OverrideConstants.RECFAIL_FINALPREDICT_VAR);
			sb.append(",").append(OverrideConstants.RECFAIL_AGGCHILDPREDICT_VAR);
			sb.append(",").append(OverrideConstants.RECFAIL_LOWERBD_VAR);			
			sb.append(" from ").append(libname).append(".").append(dataset);
			
			TimingUtility.startTiming(remoteSession.getID(), "JDBC query from mid-tier to retrieve recon failures.", sb.toString());
			ResultSet rs=statement.executeQuery(sb.toString());
			TimingUtility.endTiming(remoteSession.getID());
			RemoteSessionToolkit.addJDBCQueryToSASLog(remoteSession, "JDBC query from mid-tier to retrieve recon failures.", sb.toString());

			int []bytypes=cachedHierInfo.getByVarTypes(libname);
			SASFormat[] byformats = cachedHierInfo.getByVarFormats(libname);
			
			String[] unformattedByVarVals = new String[bynames.length];
			String[] byVarVals = new String[bynames.length];
			
			while(rs.next()){
				int colindex = 1;
				double timeid = rs.getDouble(colindex++);
				retrieveByVarVals(rs, bytypes, byformats, colindex, bynames.length, unformattedByVarVals, byVarVals);
				colindex += bynames.length;
				String depvar = rs.getString(colindex++).trim();
				// Only rows with reconciled flag 0 become failure points. colindex restarts at 1
				// for each row, so not reading the value columns on reconciled rows does not shift
				// later reads.
				int isReconciled = rs.getInt(colindex++);
				if (isReconciled == 0) {
					double finalpred = rs.getDouble(colindex++);
					if (rs.wasNull()) finalpred = Double.NaN;
					double aggchildpred = rs.getDouble(colindex++);
					if (rs.wasNull()) aggchildpred = Double.NaN;
					double lowerbd = rs.getDouble(colindex++);
					if (rs.wasNull()) lowerbd = Double.NaN;
								
				    // The actual final value is the row's final prediction, the expected value is
				    // the aggregated child prediction, and SQL NULLs in the three value columns
				    // arrive as NaN.
				    ReconciliationFailurePoint rfp = new ReconciliationFailurePoint(timeid, null, byVarVals, unformattedByVarVals, depvar, libname);
					rfp.setActualFinalValue(finalpred);
					rfp.setExpectedFinalValue(aggchildpred);
					rfp.setLowerBoundOnFinalValue(lowerbd);
					failures.add(rfp);
				}
			}
			return failures;
			
		} catch (Exception e) {
			throw new RemoteException("Cannot retrieve override reconciliation failures", e);
		} finally {
			try {
				if (statement != null)
					statement.close();
			} catch (Exception e) {} 
		}
		
	}
	
	/**
	 * Builds and runs a data step that writes one failsumm row per library with its observation
	 * count, then reports whether any count is positive. Only the first nlib entries of libnames
	 * are used.
	 */
	public boolean isReconFailurePresent(RemoteSession remoteSession, String[] libnames, int nlib, int type) throws RemoteException {

		StringBuffer sb = new StringBuffer();
		
		sb.append("data failsumm;\n");
		sb.append("  input libname : $8.;\n");
		// count the observations of the recfail dataset of each level,
		// or of the mrecfail dataset if there is no recfail dataset
		sb.append("  dsid = open(trim(left(libname))||'.");
		// The data step opens each level's recfail dataset for input and falls back to mrecfail
		// when open returns 0, the same preference as retrieveReconFailures.
		sb.append("recfail").append("', 'I');\n");
		sb.append("  if dsid = 0 then\n");
		sb.append("    dsid = open(trim(left(libname))||'.");
		sb.append("mrecfail").append("', 'I');\n");
		sb.append("  if dsid then do;\n");
		// NLOBS is the logical observation count, read before the dataset is closed again.
		sb.append("    nobs = attrn(dsid,'NLOBS');\n");
		sb.append("    rc = close(dsid);\n");
		sb.append("  end;\n");
		// A level with neither dataset gets a missing count. JDBC getInt reads SQL NULL as 0, so
		// such levels never count as failures.
		sb.append("  else nobs=.;\n");
		sb.append("  keep libname nobs;\n");
		sb.append("  datalines;\n");
		for (int ilevel=0; ilevel<nlib; ilevel++) {
			sb.append(libnames[ilevel]).append(" \n");
		}
		sb.append(";\n");
		sb.append("run;\n");
			
		if (RemoteSessionToolkit.submitSASCode(remoteSession, sb.toString()))
			throw new RemoteException("Error while running SAS code to generate failure summary dataset");
	
		Statement statement = null;
		try{
			
			Connection connection = RemoteSessionToolkit.getMVAConnection(remoteSession);
			statement=connection.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE,ResultSet.CONCUR_READ_ONLY);
			
			String query = "select libname,nobs from failsumm";
			
			TimingUtility.startTiming(remoteSession.getID(), "JDBC query from mid-tier to check if recon failed.", query);
			ResultSet rs=statement.executeQuery(query);
			TimingUtility.endTiming(remoteSession.getID());
			RemoteSessionToolkit.addJDBCQueryToSASLog(remoteSession, "JDBC query from mid-tier to check if recon failed.", query);

			while (rs.next()) {
				// Returns on the first positive count. For example, counts (., 0, 4) give true,
				// and an all-zero or all-missing table gives false.
				int nobs=rs.getInt(2);
				if (nobs>0)
					return (true);
			}
			return (false);
			
		} catch(SQLException e){
			throw new RemoteException("Error while reading failure summary dataset", e);
		} catch (TimingUtilityException e) {
			throw new RemoteException(e.getMessage(), e);
		} finally {
			try {
				if (statement != null)
					statement.close();
			} catch (Exception e) {}
		}
		
	}
	
	public void setOverrideLabelMap(Map ovrdLabelMap) throws RemoteException {
		
		// check if locale of server should be used for labels
		boolean useServersLocale = true;
		
		if (useServersLocale) {
			// null: use servers locale
			OverrideConstants.setOvrdLabelMap(null, null);
		} else {
			// specify labels for web client using their locale
			OverrideConstants.setOvrdLabelMap(ovrdLabelMap, null);
		}
		
	}

}
