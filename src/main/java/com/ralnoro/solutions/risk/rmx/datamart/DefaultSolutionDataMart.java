/*
 * Exposes the solution data mart's configuration table by running a retriever bundle through the
 * inherited MvaBridge table execution. It meets the Lockable contract by delegating to one
 * DefaultLock built over this instance. The locking methods are synchronized on this object.
 */
package com.ralnoro.solutions.risk.rmx.datamart;

import com.ralnoro.solutions.risk.DefaultLock;
import com.ralnoro.solutions.risk.Lockable;
import com.ralnoro.solutions.risk.MvaBridge;
import com.ralnoro.risk.common.RiskSession;
import com.ralnoro.solutions.risk.SasCodeBundle;
import com.ralnoro.risk.common.UnavailableResourceException;
import com.ralnoro.solutions.risk.rmx.SessionUtil;
import com.ralnoro.solutions.risk.rmx.UserEntityContext;

import java.util.List;
import java.util.Map;

/**
 * Provides read access to and locking of the solution data mart.
 */
public class DefaultSolutionDataMart extends MvaBridge 
	implements SolutionDataMart {
	
	private SasCodeBundle _configurationRetriever;
	/**
	 * Every lock, unlock and holder query for this mart goes to this single instance.
	 */
	private Lockable<RiskSession> _lock = new DefaultLock(this);
	
	public List<Map<String, Object>> getConfiguration( RiskSession session )
			throws Exception {

        // The active entity is only checked for presence and is not passed on; a missing one
        // raises IllegalStateException before any code runs.
        final UserEntityContext context = SessionUtil.getActiveEntity(session);
        if (context == null) {
            throw new IllegalStateException("User entity context has not been set");
        }

        return executeWithTableResult( session, _configurationRetriever, null );

	}
	
    /**
     * Set the box that retrieves configuration information from the solution data mart.
     * @param bundle
     */
    public void setConfigurationRetriever(SasCodeBundle bundle) {
        _configurationRetriever = bundle;
    }
    

	public synchronized void lock(RiskSession session) throws UnavailableResourceException  {
		_lock.lock( session );
	}

	public synchronized void unlock(RiskSession session) {
		_lock.unlock(session);
	}

	public synchronized RiskSession getLockHolder() {
		return _lock.getLockHolder();
	}
}
