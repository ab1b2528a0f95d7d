/*
 * Clears the cached information map for a key when a cache destroy event names it. The clear is
 * handed to the asynchronous executor from WebAppContext instead of running on the thread that
 * delivers the event.
 */
package com.ralnoro.analytics.crm.custdata.datapattern.cache;

import com.ralnoro.analytics.crm.custdata.datapattern.DataPatternManager;
import com.ralnoro.analytics.crm.custdata.datapattern.MAInformationMapXMLCache;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.ci.services.common.cache.listener.DestroyEventListener;

import java.io.Serializable;
import java.util.logging.Level;
import java.util.logging.Logger;

public class InformationMapListener implements DestroyEventListener {

	@Override
	public String getListenerName() {
		return "MAInformationMapDestroyListener";
	}
	
	@Override
	public void destroyedItem(final String key, Serializable value, boolean originRemote) {
		// Only destroys that originate at another node are handled; the matching
		// cached information map is then cleared asynchronously.
		if (originRemote) {
			// The key parameter is final so the anonymous Runnable can capture it. The destroyed
			// value itself is never read.
			WebAppContext.getAsynchronousExecutor().execute(new Runnable() {
				@Override
				public void run() {
					try {
						// The ignore flag is raised only around clearCache and lowered again in
						// the finally block, so a thrown error cannot leave it set for later
						// clears.
						MAInformationMapXMLCache.setIgnoreXMLCacheClear(true);
						DataPatternManager.getInstance().clearCache(null, key);
					} catch (Throwable e) {
						// Failures are logged
						Logger.getLogger(InformationMapListener.class.getName()).log(Level.WARNING, "Failed to clear cached information map for key " + key, e);
					} finally {
						MAInformationMapXMLCache.setIgnoreXMLCacheClear(false);
					}
				}
			});
		}
	}

}
