package com.ralnoro.analytics.forecasting.rmi.overrides;

import com.ralnoro.analytics.forecasting.ForecastableUnit;
import com.ralnoro.analytics.forecasting.ForecastableUnitException;
import com.ralnoro.analytics.forecasting.ForecastingHierarchy;
import com.ralnoro.analytics.forecasting.ForecastingSessionException;
import com.ralnoro.analytics.forecasting.OverridePoint;
import com.ralnoro.analytics.forecasting.Overrides;
import com.ralnoro.analytics.forecasting.overrides.OverrideException;
import com.ralnoro.analytics.forecasting.overrides.OverrideMap;
import com.ralnoro.analytics.forecasting.rmi.dataspec.DataSpecificationRmi;

import java.util.Iterator;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * <p>This class is used on the client side to cache overrides for the current forecastable unit in storage to minimize
 * the number of roundtrips to the server when dealing with overrides.</p>
 */


public class OverrideCache
{

	private OverrideProcessorRmi owner = null;
	protected Overrides overrides = null;
	private Overrides copyToReturn = null;

	private ForecastableUnit unit = null;
	private double horizonStart = Double.NaN;
	private double horizonEnd = Double.NaN;

	/**
	 * FLUSHED requires unit and overrides to be null, ACTIVE requires both non-null;
	 * verifyValidity enforces this.
	 */
	private int state;	//can be STATE_FLUSHED, or STATE_ACTIVE

	private static int STATE_FLUSHED = 1;
	private static int STATE_ACTIVE = 2;


	OverrideCache(OverrideProcessorRmi owner){
		this.owner = owner;
		this.state = STATE_FLUSHED;
	}

    /**
     * Gets the current overrides object from the cache.
     * @return Overrides the current set of overrides in the cache.
     */
    Overrides getOverrides() throws ForecastableUnitException {
		// Callers get a copy, never the live set; the copy is reused while it still equals the
		// live overrides.
		verifyValidity();
		if(copyToReturn==null){
			copyToReturn = new Overrides(overrides);
		}else if(!copyToReturn.equals(overrides)){
			copyToReturn = new Overrides(overrides);
		}
		return copyToReturn;
    }

    void setCache( Overrides overrides, ForecastableUnit unit, double horizonStart, double horizonEnd) throws ForecastableUnitException {
		// Any active overrides for the previous unit are written to the server before being
		// replaced.
		flushCache();
		this.overrides = new Overrides(overrides);
		this.copyToReturn = null;
		this.unit = unit;
		this.horizonStart = horizonStart;
		this.horizonEnd = horizonEnd;
		this.state = STATE_ACTIVE;
    }

	/**
	 * Applies new overrides to the cache and optionally writes the result to the server.
	 *
	 * @return count and lock status of the overrides in the cache, with the changed flag set
	 */
	OverrideMap updateCache(ForecastableUnit fUnit, Overrides newOverrides, boolean deleteOld, boolean deleteNew, double horizonStart, double horizonEnd, boolean flushImmediately)  throws ForecastableUnitException{

		// Count and lock status of -1 mean not computed; they come back unchanged for null input,
		// or empty input without deleteOld.
		verifyValidity();

		boolean anyChange = false;

		OverrideMap countLockstatus = new OverrideMap();
		countLockstatus.setCount(-1);  //overall count is invalid
		countLockstatus.setLockstatus(-1);  //overall lockstatus is invalid
		countLockstatus.setChanged(anyChange);
		if(newOverrides==null) return countLockstatus;

		boolean processNew = (newOverrides.size()>0);
		if(processNew || deleteOld){

			// A cache holding another unit, type or horizon is written back and cleared before
			// loading.
			if(state==STATE_ACTIVE && (!isCurrent(fUnit, newOverrides.getType(), horizonStart, horizonEnd))){
				flushCache();
			}
			if(state==STATE_FLUSHED){
				owner.getUnitOverridesFromServer( fUnit, newOverrides.getType(), false, horizonStart, horizonEnd);
			}

			boolean processOld = true;
			// Nothing loaded: with only deleteOld there is nothing to delete, so count and lock
			// status 0 are returned; with new points there are no old points to compare.
			if(overrides==null){
				setCache(new Overrides(newOverrides.getType()), fUnit, horizonStart, horizonEnd);
				if(!processNew){
					countLockstatus.setCount(0);
					countLockstatus.setLockstatus(0);
					return countLockstatus;
				}else{
					//flushed cache with new overrides, no need to process overrides before operation
					processOld = false;
				}
			}

			try{
				boolean isHorizonStartValid = !Double.isNaN(horizonStart);
				boolean isHorizonEndValid = !Double.isNaN(horizonEnd);
				//to handle deleteOld and deleteNew, we need to capture the pre-existing context
				SortedMap oldOverridesByDate = new TreeMap();
				// Old points inside the horizon, keyed by time ID; a NaN bound leaves that side
				// open. Points still here after the new ones are processed are the ones deleteOld
				// removes.
				if(processOld){
					Set s = overrides.getOverridePoints();
					if(s!=null){
						Iterator iter = s.iterator();
						while(iter.hasNext()){
							OverridePoint p = (OverridePoint) iter.next();
							if(!( (isHorizonStartValid && p.getTimeIDValue()<horizonStart) || (isHorizonEndValid && p.getTimeIDValue()>horizonEnd) )){
								oldOverridesByDate.put(new Double(p.getTimeIDValue()),p);
							}
						}
					}
				}

				if(processNew){
					Set newOverridePoints = newOverrides.getOverridePoints();
					OverridePoint p;
					Iterator iter = newOverridePoints.iterator();
					while(iter.hasNext()){
						p = ((OverridePoint)iter.next());
						// New points with a NaN override or outside the horizon are skipped.
						if(Double.isNaN(p.getOverride())) continue;
						if(isHorizonStartValid && (p.getTimeIDValue()<horizonStart)) continue;
						if(isHorizonEndValid && (p.getTimeIDValue()>horizonEnd)) continue;

						Double key = new Double(p.getTimeIDValue());
						// Taking a date out of the old map keeps deleteOld from removing it.
						OverridePoint oldp = (OverridePoint)oldOverridesByDate.remove(key); //we are overwriting the old with a new one for the same date
						// The same value and lock level is no change, so the point is not re-added
						// and anyChange stays false.
						boolean oldSameAsNew = ( (oldp!=null) && (Double.compare(oldp.getOverride(),p.getOverride())==0) && (oldp.getLockLevel()==p.getLockLevel()) );
						// With deleteNew the given dates are removed instead of added.
						if(deleteNew||oldSameAsNew) {
							if(deleteNew){
								if(overrides.remove(p.getTimeIDValue())!=null){
									anyChange = true;
								}
							}
						} else {
							overrides.add(p);
							anyChange = true;
						}

					}
				}

				if(deleteOld && oldOverridesByDate.size()>0){
					Iterator iter = oldOverridesByDate.keySet().iterator();
					Double timekey;
					while(iter.hasNext()){
						timekey = (Double)iter.next();
						overrides.remove(timekey);
					}
					anyChange = true;
				}

				// Computed locally with locking off.
				countLockstatus = owner.computeUnitLockStatusAndCount(overrides,null, false, horizonStart, horizonEnd); //cache does not do locking
				countLockstatus.setChanged(anyChange);
				if(anyChange) copyToReturn = null; //changed in cache, do not return cached copy;
				// The server's count and lock status must match the local ones; a mismatch raises
				// OverrideException, wrapped below.
				if(flushImmediately) {
					OverrideMap countLockstatus1 = owner.setUnitOverridesOnServer(unit,overrides,true, false, horizonStart, horizonEnd);
					if( (countLockstatus.getCount()!=countLockstatus1.getCount()) || (countLockstatus.getLockstatus()!=countLockstatus1.getLockstatus())) {
						throw new OverrideException("Internal Error: override cache update set different count and lockstatus than remote operation.");
					}
				}
			}catch(Exception ex){
				// Any failure, server errors included, surfaces as ForecastableUnitException.
				throw new ForecastableUnitException(ex);
			}
		}
		return countLockstatus;
	}


	/**
	 * True if active overrides were written to the server and cleared, false if already flushed.
	 */
	boolean flushCache() throws ForecastableUnitException {
		verifyValidity();

		if(state!=STATE_FLUSHED){
			//write to back end
			owner.setUnitOverridesOnServer(unit,overrides, true, false, horizonStart, horizonEnd) ;

			//then flush
			state = STATE_FLUSHED;
			unit = null;
			overrides = null;
			copyToReturn = null;
			horizonStart = Double.NaN;
			horizonEnd = Double.NaN;
			return true;
		}else{
			return false; //already flushed
		}
	}

	private void verifyValidity() throws ForecastableUnitException {
		if(state==STATE_FLUSHED){
			if( (unit!=null) || (overrides!=null) ){
				throw new ForecastableUnitException(new IllegalStateException("Override cache object contains invalid data for FLUSHED state"));
			}
		}else if (state==STATE_ACTIVE){
			if( (unit==null) || (overrides==null) ){
				throw new ForecastableUnitException(new IllegalStateException("Override cache object contains invalid data for ACTIVE state"));
			}
		}else{
			throw new ForecastableUnitException(new IllegalStateException("Override cache object is in invalid state"));
		}

		//hierarchy is not referenced directly, so check project as well
		ForecastingHierarchy hier = owner.getOwner();
		DataSpecificationRmi dataspec = (DataSpecificationRmi)hier.getCreator();
		if(dataspec.getCurrentHierarchy()!=hier)
		{
			throw new ForecastableUnitException(new IllegalStateException("Override cache object belongs to an invalid hierarchy"));
		}

		try{
			if(dataspec.getCurrentProject()!=dataspec.getForecastingSession().getCurrentProject()){
				throw new ForecastableUnitException(new IllegalStateException("Override cache object belongs to an invalid project"));
			}
		}catch(ForecastingSessionException e){
			throw new ForecastableUnitException(e);
		}
	}

	/**
	 * Bounds compare with != and NaN != NaN, so a cache whose horizon has a NaN bound never
	 * reports current.
	 */
	boolean isCurrent(ForecastableUnit unit, int ovrdType, double horizonStart, double horizonEnd){
		if( (this.unit==null) || (overrides==null) ) return false;
		// The unit is compared by reference.
		if(this.unit!=unit) return false;
		if(overrides.getType()!=ovrdType) return false;
		if(this.horizonStart!=horizonStart) return false;
		if(this.horizonEnd!=horizonEnd) return false;
		return true;
	}
}
