package com.ralnoro.analytics.forecasting.client.impl.overrides;

import com.ralnoro.analytics.forecasting.client.api.ForecastableUnit;
import com.ralnoro.analytics.forecasting.client.api.ForecastableUnitException;
import com.ralnoro.analytics.forecasting.client.api.ForecastingHierarchy;
import com.ralnoro.analytics.forecasting.client.api.ForecastingSessionException;
import com.ralnoro.analytics.forecasting.client.api.OverridePoint;
import com.ralnoro.analytics.forecasting.client.api.Overrides;
import com.ralnoro.analytics.forecasting.client.api.overrides.OverrideException;
import com.ralnoro.analytics.forecasting.client.impl.dataspec.DataSpecificationImpl;

import java.util.Iterator;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * Caches the override points of one unit, override type and horizon between server calls. In
 * FLUSHED state unit and overrides are null; in ACTIVE state both are set. Any other combination
 * makes every public method throw.
 */
public class OverrideCache
{
  private OverrideProcessorImpl owner = null;
  protected Overrides overrides = null;
  private Overrides copyToReturn = null;
  private ForecastableUnit unit = null;
  private double horizonStart = Double.NaN;
  private double horizonEnd = Double.NaN;

  private int state;
  private static int FLUSHED = 1;
  private static int ACTIVE  = 2;

  OverrideCache(OverrideProcessorImpl owner)
  {
    this.owner = owner;
    state = FLUSHED;
  }

  /**
   * Returns a copy of the cached override points for the unit. The copy is
   * reused as long as it still equals the cached overrides.
   */
  Overrides getOverrides()
      throws ForecastableUnitException
  {
    verifyValidity();
    if ( copyToReturn == null ) {
      copyToReturn = new Overrides(overrides);
    } else {
      if ( !copyToReturn.equals(overrides) )
        copyToReturn = new Overrides(overrides);
    }
    return copyToReturn;
  }

  /**
   * Sets override cache for unit forecastableUnit overrides points. Remote server is updated.
   * @param overrides Overrides to be set
   * @param unit ForecastableUnit whose override points are to be replaced
   * @throws ForecastableUnitException
   */
  void setCache(Overrides overrides, ForecastableUnit unit, double horizonStart, double horizonEnd)
      throws ForecastableUnitException
  {
    // The previous unit's cached overrides are written to the server before the cache is replaced.
    flushCache();

    this.overrides = new Overrides(overrides);
    this.copyToReturn = null;
    this.unit = unit;
    this.horizonStart = horizonStart;
    this.horizonEnd = horizonEnd;

    state = ACTIVE;
  }

  /**
   * Updates override cache for unit forecastableUnit overrides points. Remote server is updated
   * when flushImmediately is true.
   * @param fUnit ForecastableUnit whose override points are to be updated
   * @param newOverrides Overrides with records that either replace existing server override
   *      records for the unit or that are to be added if new to that unit (see deleteOld flag).
   * @param deleteOld if true then existing overrides of ForecastableUnit unit
   *      that are not in newOverrides are deleted from the server (thus making the
   *      values forecastable)  If false the overrides in the server for the unit are unaffected.
   * @param deleteNew if true delete any override values in remote server for ForecastableUnit
   *      unit for timeID values in newOverrides.  If false add the new overrides records.
   * @param horizonStart start of horizon for which we are interested in new forecast, ignored when Double.NaN
   * @param horizonEnd end of horizon for which we are interested in forecast, ignored when Double.NaN
   * @param flushImmediately if true, new overrides are written to the remote server
   * @throws ForecastableUnitException
   */  
  OverrideMap updateCache(ForecastableUnit fUnit, Overrides newOverrides,
                          boolean deleteOld, boolean deleteNew, double horizonStart, double horizonEnd,boolean flushImmediately)
      throws ForecastableUnitException
  {
    verifyValidity();

    boolean anyChange = false;
    OverrideMap countLockstatus = new OverrideMap();
	// A count and lock status of -1 mean no work was done: newOverrides was null, or it was empty
	// and deleteOld was false.
	countLockstatus.setCount(-1); 
	countLockstatus.setLockstatus(-1);
	countLockstatus.setChanged(anyChange);
	
	if(newOverrides == null)
		return countLockstatus;
	
    boolean processNew = newOverrides.size() > 0;
    if ( !processNew && !deleteOld )
      return countLockstatus; // no overrides in call and no deletion of existing old ones so do nothing

    // Get overrides from server if current cache not for unit, flushes current cache if there
    if ( state == ACTIVE && (!isCurrent(fUnit, newOverrides.getType(), horizonStart, horizonEnd) ) )
      flushCache();
    
    // The full set is fetched because later writes use replaceAll. Any server point missing from
    // the cache would then be dropped.
    if ( state == FLUSHED ) {
      // we want the entire set of points, not just the modified ones, so force modified to false
      owner.getUnitOverridesFromServer(fUnit, newOverrides.getType(), false /*isModified*/, horizonStart, horizonEnd);
    }
    
    boolean processOld = true;
    if ( overrides == null ) { // Only got null if no overrides in server for unit
      setCache(new Overrides(newOverrides.getType()), fUnit, horizonStart, horizonEnd);
      if ( !processNew ) {
    	// No server points and nothing to add gives 0 rather than -1.
    	countLockstatus.setCount(0); 
    	countLockstatus.setLockstatus(0);
        return countLockstatus; 	// no overrides in server and no new to add so do nothing
      }
      processOld = false;
    }
    
    try {
    	//create sorted map for lookup
      boolean isHorizonStartValid = !Double.isNaN(horizonStart);
      boolean isHorizonEndValid = !Double.isNaN(horizonEnd);
      SortedMap oldOverridesByDate = new TreeMap();
      if ( processOld ) {
        Set s = overrides.getOverridePoints();
        if ( s != null ) {
          Iterator iter = s.iterator();
          while ( iter.hasNext() ) {
            OverridePoint p = (OverridePoint) iter.next();
            // Horizon bounds are inclusive, and a NaN bound is open. Old points outside the
            // horizon never enter the lookup, so deleteOld never removes them.
            if ( (isHorizonStartValid && p.getTimeIDValue() < horizonStart ) || (isHorizonEndValid && p.getTimeIDValue() > horizonEnd) )
              continue;
            // use timeID (double) as key since that is how we lookup
            oldOverridesByDate.put(new Double(p.getTimeIDValue()),p);
          }
        }
      }

      /*
       * We add the new override points in one at a time and check to see if an old point exists
       * If it does then we remove it from the oldOverridesByDate so that it does not get removed later
       * 
       * If it does not, then we add it to the override points since it is new
       * 
       * Later on, if deleteOld is true, then we go thru the old overrides and remove any entries left from the
       * overrides
       * 
       */
      if ( processNew ) {
        Set newOverridePoints = newOverrides.getOverridePoints();
        Iterator iter = newOverridePoints.iterator();
        while ( iter.hasNext() ) {
          OverridePoint p = (OverridePoint) iter.next();
          if ( Double.isNaN(p.getOverride()) )			  // no override value is set
          	continue;
          if ( (isHorizonStartValid && p.getTimeIDValue() < horizonStart ) || (isHorizonEndValid && p.getTimeIDValue() > horizonEnd) )
          	continue;

          // The next call also removes the old override point from the lookup map, if one existed
          Double key = new Double(p.getTimeIDValue());
          OverridePoint oldp = (OverridePoint) oldOverridesByDate.remove(key);

          // Double.compare treats two NaN values as equal and 0.0 and -0.0 as different, unlike
          // ==. A point equal in value and lock level needs no write.
          boolean oldSameAsNew = (oldp == null) ?
                                 false : (Double.compare(oldp.getOverride(), p.getOverride()) == 0
                                          && oldp.getLockLevel() == p.getLockLevel());
          // With deleteNew the point is removed whether or not it matched. An unchanged point is
          // skipped without counting as a change.
          if ( deleteNew || oldSameAsNew ) { // delete rather than add to server
            if ( deleteNew ) {
              // anyChange is set only when a point at that time ID was actually present and
              // removed.
              if ( (p = overrides.remove(p.getTimeIDValue())) != null ) {
                anyChange = true;
              }
            }
          } else { // not deleteNew and override is different (or is new) so add it.
            overrides.add(p);
            anyChange = true;
          }
        }//end while
      }//end if processNew
      // Entries still in the lookup had no new point at the same time ID, so they are removed from
      // the cache.
      if ( deleteOld && oldOverridesByDate.size() > 0 ) {
    	  //remove the old points that were not matched by new ones
    	  Iterator iter = oldOverridesByDate.keySet().iterator();
    	  while(iter.hasNext()){
    		  Double timekey = (Double)iter.next();
    		  //remove each entry in the timekey from the overrides cache
    		  overrides.remove(timekey);    		  
    	  }
        anyChange = true;
      }//end if deleteOld
      // Count and lock status are computed from the edited cache, not read from the server.
      countLockstatus = owner.computeUnitLockStatusAndCount(overrides, null, false, horizonStart, horizonEnd);
      countLockstatus.setChanged(anyChange);
      if ( anyChange )
        copyToReturn = null;// Needs to be cloned again.
      
      if (flushImmediately) {
    	  //set overrides on server; the call returns count/lockstatus  
    	  OverrideMap countLockstatus1 = owner.setUnitOverridesOnServer(unit, overrides, true /*replaceAll*/,false /*shouldUpdateCache*/,horizonStart, horizonEnd);
          // A mismatch with the server result raises OverrideException. Like any other failure in
          // this block, it reaches the caller wrapped in ForecastableUnitException.
          if ( countLockstatus.getCount() != countLockstatus1.getCount() || countLockstatus.getLockstatus() != countLockstatus1.getLockstatus() ) {
            throw new OverrideException("Internal Error: override cache update set different count and lockstatus than remote operation.");
          }
      }
    } catch ( Exception ex ) {
        throw new ForecastableUnitException(ex);
    }    
    return countLockstatus;
  }

  /**
   * Flushes override cache to remote server. Clears and invalidates the cache.
   * 
   * @return true if flush was performed or false if there was nothing to flush
   * @throws ForecastableUnitException
   */
  boolean flushCache()
      throws ForecastableUnitException
  {
    verifyValidity();

    // State is reset only after the server write returns. If that call throws, the cache stays
    // ACTIVE with its data intact.
    if ( state != FLUSHED ) {
      // replaceAll set true, we know we have all server overrides in cache
      owner.setUnitOverridesOnServer(unit, overrides, true /*replaceAll*/, false /*shouldUpdateCache*/, horizonStart, horizonEnd);
      state = FLUSHED;
      unit = null;
      overrides = null;
      copyToReturn = null;
      horizonStart = Double.NaN;
      horizonEnd = Double.NaN;
      return true;
    }
    return false;
  }

  /*
   * PRIVATE METHODS
   */

  /**
   * Verify that state of cache is valid and that creator project/hierarchy has not changed. Throws an exception
   * if invalid.
   * @throws ForecastableUnitException
   */
  private void verifyValidity() throws ForecastableUnitException
  {
    if ( state == FLUSHED ) {
      if ( unit != null || overrides != null ) {
        throw new ForecastableUnitException(new IllegalStateException("Override cache object contains invalid data for FLUSHED state"));
      }
    }else if ( state != ACTIVE ) {
      throw new ForecastableUnitException(new IllegalStateException("Override cache object is in invalid state"));
    }else {
      if ( unit == null || overrides == null ) {
        throw new ForecastableUnitException(new IllegalStateException("Override cache object contains invalid data for ACTIVE state"));
      }
    }

    // Make sure project hierarchy not changed since cache created (or origin of unit is not where we want to be)
    ForecastingHierarchy hier = owner.getOwner();
    DataSpecificationImpl dataspec = (DataSpecificationImpl) hier.getCreator();
    if ( dataspec.getCurrentHierarchy() != hier ) {
      throw new ForecastableUnitException(new IllegalStateException("Override cache object belongs to an invalid hierarchy"));
    }
    try {
      if ( dataspec.getCurrentProject() != dataspec.getForecastingSession().getCurrentProject() ) {
        throw new ForecastableUnitException(new IllegalStateException("Override cache object belongs to an invalid project"));
      }
    } catch ( ForecastingSessionException e ) {
      throw new ForecastableUnitException(e);
    }
  }

  /**
   * Returns true if the cache is currently for the indicated unit, override type horizon
   *
   * @param unit Forecastable unit to check
   * @param ovrdType Override type of override set
   * @param horizonStart start of horizon for which we are interested in new forecast, ignored when Double.NaN
   * @param horizonEnd end of horizon for which we are interested in forecast, ignored when Double.NaN
   * @return true if the cache is currently for the indicated unit, override type and horizon
   **/
  boolean isCurrent(ForecastableUnit unit, int ovrdType, double horizonStart, double horizonEnd)
  {
    if ( this.unit == null || overrides == null )
      return false;
    // The unit must be the same object; an equal key is not enough.
    if ( this.unit != unit )
      return false;
    if ( overrides.getType() != ovrdType )
      return false;
    if ( this.horizonStart != horizonStart )
      return false;
    if ( this.horizonEnd != horizonEnd )
      return false;
    return true;
  }
}
