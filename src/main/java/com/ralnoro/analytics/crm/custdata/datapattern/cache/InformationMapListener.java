package com.ralnoro.analytics.crm.custdata.datapattern.cache;

import com.ralnoro.analytics.crm.custdata.datapattern.DataPatternManager;
import com.ralnoro.analytics.crm.custdata.datapattern.MAInformationMapXMLCache;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.ci.services.common.cache.listener.DestroyEventListener;

import java.io.Serializable;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Cache clearing delete event listener. This clears the cache when a
 * refresh/destroy event concerning an information map occurs.
 */
public class InformationMapListener implements DestroyEventListener {

	/**
	 * Returns the name associated with this Listener
	 * 
	 * @return the listener name
	 */
	public String getListenerName() {
		return "MAInformationMapDestroyListener";
	}

	/**
	 * This method get invoked when a destroy event occurs
	 * 
	 * @param key
	 *            the key destroyed
	 * @param value
	 *            the value destroyed
	 * @param originRemote
	 *            flag indicating whether the event originated on another cluster
	 *            member
	 */
	@Override
	public void destroyedItem(final String key, Serializable value, boolean originRemote) {

		// Simply remove the cache when an Information Map is deleted.

		if (originRemote) {

			// Only events from other cluster members are handled. The cache clear runs on the
			// asynchronous executor, not on the thread delivering the event.
			WebAppContext.getAsynchronousExecutor().execute(new Runnable() {				
				@Override
				public void run() {
					try {
						// The XML cache flag is set around the clear and reset in finally, so it
						// never stays on after a failure. Any error from the clear is logged.
						MAInformationMapXMLCache.setIgnoreXMLCacheClear(true);
						DataPatternManager.getInstance().clearCache(null, key);
					} catch (Throwable e) {
						Logger.getLogger(InformationMapListener.class.getName()).log(Level.WARNING, "Failed to clear cached information map for key " + key, e);
					} finally {
						MAInformationMapXMLCache.setIgnoreXMLCacheClear(false);
					}
				}
			});
		}
	}
}
