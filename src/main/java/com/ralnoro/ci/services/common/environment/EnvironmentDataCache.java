package com.ralnoro.ci.services.common.environment;

import com.ralnoro.ci.services.common.ServiceContext;
import com.ralnoro.ci.services.common.cache.CISharedCache;
import com.ralnoro.ci.services.common.cache.listener.UpdateEventListener;
import com.ralnoro.ci.services.common.log.ServiceLogger;
import com.ralnoro.ci.services.common.persistence.entity.EnvironmentRecord;
import com.ralnoro.ci.services.common.session.SessionServiceImpl;
import com.ralnoro.services.user.UserContextInterface;
import com.ralnoro.svcs.authentication.helper.TrustedUserFactory;

import java.io.Serializable;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class EnvironmentDataCache {
	
	private final static String ENV_CACHE_KEY = "CI_EnvironmentData";
	private static final long INTERVAL = 30000; //every 30 seconds
	private static final long DELAY = 90000; //90 seconds delay
    
	/**  the shared cache holding the environment data **/
	private static CISharedCache envCache = null;
	
	/**  trustedUserFactory used to create the trusted user context */
	private TrustedUserFactory trustedUserFactory = null;
	
	/** metadataUserName **/	 
	private String metadataUserName = null;
	
	/**  Timer instance used to pull the environment variables */
	private final Timer timer = new Timer();

	/**
	 * Package-private constructor, for singleton initialization
	 * @param distributedCache
	 */
	EnvironmentDataCache (CISharedCache distributedCache){
		// envCache is static, so the last instance built replaces it for the static put, get and
		// addListener. Before any construction, get returns null, while put and addListener throw.
		envCache = distributedCache;
		envCache.addListener(new EnvironmentCacheListener());   
		//start the timer 
        timer.schedule(new TimerTask(){
        	@Override
        	public void run(){
        		// The first run comes 90 s after construction. initialize cancels the timer in its
        		// finally block, so it runs only once, and the 30 s period never applies.
        		initialize();
        	}
        }, DELAY, INTERVAL);         
	} 

	/**
	 * Set the Trusted User Factory
	 * @param tuf
	 */
	public void setTrustedUserFactory(TrustedUserFactory tuf) {
		this.trustedUserFactory = tuf;		
	}		
	
	/**
	 * Set the meta user name
	 * @param name
	 */
	public void setMetadataUserName(String name) {
		this.metadataUserName = name;		
	}		
	
	/**
	 * Store the environment data map to cache
	 * @param envData
	 */
	public static void put(Map<String, Object> envData) {
		// The map must be Serializable, or this cast throws ClassCastException.
		envCache.put(ENV_CACHE_KEY, (Serializable)envData);
	}	    

	/**
	 * @param listener
	 */
	public static void addListener(UpdateEventListener listener){
		envCache.addListener(listener);
	}
	
	/**
	 * Get the environment data map
	 */
	public static Serializable get(){
		if (envCache != null){
			return (Serializable) envCache.get(ENV_CACHE_KEY);
		}else{
			return null;
		}
	}
	
	private void initialize(){
		UserContextInterface uci = null;
		int traceLevel = EnvironmentConst.DEBUG_DEFAULT;
		int heartbeatTimeout = 5;
		
		try{
			// setTrustedUserFactory and setMetadataUserName must be called within the 90 s delay.
			// Otherwise this throws, the exception is caught, and only the defaults are applied.
			uci = trustedUserFactory.create(metadataUserName);
			ServiceContext sc = new ServiceContext(uci);
			ServiceContext.set(sc);
			EnvironmentDataServiceImpl es = new EnvironmentDataServiceImpl();
	    	EnvironmentRecord rec = es.loadEnvironmentData();
			if (rec != null){
				// A map already in the cache is kept; it is not overwritten by the loaded record.
				if (envCache.get(ENV_CACHE_KEY) == null){
		    		//load environment data map to cache
		    		put(rec.getEnvironmentProperties());
				}

				Object tl = rec.getEnvironmentProperties().get("MA_debugMessageLevel");
				// Missing or non-Integer values keep the defaults, DEBUG_DEFAULT and 5.
				if (tl instanceof Integer){
					traceLevel = ((Integer)tl).intValue();
				}				
				
				Object ht = rec.getEnvironmentProperties().get("CI_heartbeat_Timeout");
				if (ht instanceof Integer){
					heartbeatTimeout = ((Integer)ht).intValue();
				}
			
				ServiceLogger.instance().setTraceLevel(traceLevel);
				SessionServiceImpl.setHeartbeatTimeout(heartbeatTimeout);
			}else{
				ServiceLogger.instance().setTraceLevel(traceLevel);
				SessionServiceImpl.setHeartbeatTimeout(heartbeatTimeout);				
			}
		
			
		}catch(Exception exp){
			//Swallow all exceptions unless we add logging
			ServiceLogger.instance().setTraceLevel(traceLevel);
			SessionServiceImpl.setHeartbeatTimeout(heartbeatTimeout);
			
		}finally{
			timer.cancel();
			// Undoes the ServiceContext.set above, on every path.
			ServiceContext.remove();
			
			if (null != uci) {
				try {
					uci.destroy();
				} catch (Throwable t) {
					//Swallow all exceptions
				}
			}
		}
	}

	/**
	 * EnvironmentCacheListener - update the debug level on each cluster to keep in sync
	 */
	private static class EnvironmentCacheListener implements UpdateEventListener {
		@Override
		public String getListenerName() {
			return "EnvironmentCacheListener";
		}		
		
		@Override
		public void updatedItem(String key, 
				Serializable oldValue, 
				Serializable newValue, 
				boolean originRemote) {
			
			// Local changes are skipped here. Only updates marked as remote change the trace level
			// and heartbeat timeout.
			if (!originRemote) {
				return ;
			}
			
			// This is an unchecked cast; a value that is not a Map throws ClassCastException.
			Map<String, Object> env = (Map<String, Object>)newValue;
			if (env != null){
				// The trace level defaults to 0 here, not to DEBUG_DEFAULT as it does in
				// initialize.
				int traceLevel = 0;
				int heartbeatTimeout = 5;
				
				Object tl = env.get("MA_debugMessageLevel");
				if (tl instanceof Integer){
					traceLevel = ((Integer)tl).intValue();
				}				
				
				
				Object ht = env.get("CI_heartbeat_Timeout");
				if (ht instanceof Integer){
					heartbeatTimeout = ((Integer)ht).intValue();
				}
			
				ServiceLogger.instance().setTraceLevel(traceLevel);
				SessionServiceImpl.setHeartbeatTimeout(heartbeatTimeout);
			}
		}
	}
}
