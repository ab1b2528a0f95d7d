/*
 * Tracks the newest mart refresh date seen so far and resets the shared cache whenever a fetched
 * date is later than it. The first read triggers a check that seeds the stored date with a
 * reference date, so any fetched date later than that replaces it. The fetch runs outside the
 * lock; only the seeding and the compare-and-replace are guarded.
 */
package com.ralnoro.analytics.mfg.pam.martmeta;

import com.ralnoro.analytics.mfg.pam.common.PAMSpringBeanLocator;
import com.ralnoro.analytics.mfg.pam.common.logging.LoggerUtil;
import com.ralnoro.analytics.mfg.pam.common.logging.PAMLogger;
import com.ralnoro.analytics.mfg.pam.common.util.PAMUtil;

import java.util.Date;

/*
 *  Purpose is to check 'last warehouse/mart refresh date' from data mart, and thus, determine if the caches holding up-to-date mart data should be cleared.
 */

public class WarehouseRefreshDateManager {
	
	private PAMLogger logger = LoggerUtil.getLogger( this.getClass() );

	private Date latestWarehouseRefreshDate;
	
	private Object synchLock = new Object();
	
	public WarehouseRefreshDateManager() {
		
	}
	
	public Date getMostRecentWarehouseRefreshDate() {
		if ( latestWarehouseRefreshDate == null ) {
			this.doWarehouseRefreshCheck();
		}
		return latestWarehouseRefreshDate;
	}
	
	public void doWarehouseRefreshCheck() {
		Date testDate = null;
		synchronized(synchLock) {
			if ( latestWarehouseRefreshDate == null ) {
				latestWarehouseRefreshDate = PAMUtil.generateBeginningOfSASTimeReferenceDate();
				logger.info( "Generating SAS beginning-of-time reference mart refresh date.");
			}
		}
		try {
			FetchMartRefreshDateCommand cmd = new FetchMartRefreshDateCommand();
			cmd.execute();
			testDate = cmd.getDatamartRefreshDate();
		}catch(Exception e) {
			String trace = PAMUtil.getStackTrace(e);
			logger.error( "Failed to retrieve mart refresh date. Problem: " + trace );
		}
		boolean whackCache;
		synchronized(synchLock) {
			whackCache = false;
			if ( testDate != null ) {
				if ( testDate.getTime() > latestWarehouseRefreshDate.getTime() ) {
					whackCache = true;
					latestWarehouseRefreshDate = testDate;
				}
			}
		}
		// The reset runs outside the lock, once for each check that moved the date forward.
		if ( whackCache ) {
			PAMSpringBeanLocator.getCacheHolder().resetCache();			
		}
	}

}
