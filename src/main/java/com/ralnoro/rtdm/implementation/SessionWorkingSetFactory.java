/*
 * Produces a WorkingSet by opening an RTDM session, having the WorkingSetLoader fill a new working
 * set from the configured repository, and then releasing the session. When a user name is set, the
 * session is created with the stored credentials; otherwise the session factory's getSession() is
 * used.
 */
package com.ralnoro.rtdm.implementation;

import com.ralnoro.analytics.ph.common.session.RTDMSession;
import com.ralnoro.analytics.ph.common.session.RTDMSessionFactory;
import com.ralnoro.analytics.ph.common.util.WorkingSet;

import org.apache.log4j.Logger;

public class SessionWorkingSetFactory extends WorkingSetFactory {
    
    @SuppressWarnings("unused")
    private static final Logger _logger = Logger.getLogger(SessionWorkingSetFactory.class);
    
    private final WorkingSetLoader    _workingSetLoader;
    private final RTDMSessionFactory  _sessionFactory;
    private final String              _rtdmRepositoryName;
    /**
     * The credentials stay mutable after construction and are read on each getWorkingSet call, so
     * a change affects the next load.
     */
    private String _userName = null;
    private String _password = null;
    private String _domain = null;
    
    public SessionWorkingSetFactory(WorkingSetLoader workingSetLoader, RTDMSessionFactory sessionFactory, String rtdmRepositoryName) {
        super(SessionWorkingSetFactory.class.getSimpleName());
        _workingSetLoader   = workingSetLoader;
        _sessionFactory     = sessionFactory;
        _rtdmRepositoryName = rtdmRepositoryName;
    }

    public SessionWorkingSetFactory(WorkingSetLoader workingSetLoader, RTDMSessionFactory sessionFactory, String rtdmRepositoryName, String userName, String password, String domain) {
        super(SessionWorkingSetFactory.class.getSimpleName());
        _workingSetLoader   = workingSetLoader;
        _sessionFactory     = sessionFactory;
        _rtdmRepositoryName = rtdmRepositoryName;
        _userName = userName;
        _password = password;
        _domain = domain;
    }
    
    public String getRtdmRepositoryName(){return _rtdmRepositoryName;}
    
    public String getUserName(){return _userName;}
    public void setUserName(String userName){_userName = userName;}
    
    public String getPassword(){return _password;}
    public void setPassword(String password){_password = password;}
    
    public String getDomain(){return _domain;}
    public void setDomain(String domain){_domain = domain;}
    
    /**
     * Only a null _userName selects getSession(); password and domain are ignored in that case.
     */
    private RTDMSession getSession() {
        return _userName == null ?
            _sessionFactory.getSession() :
            _sessionFactory.newSession(_userName, _password, _domain);                
    }
    
    /**
     * The session is released in finally, so it is freed even when the load throws, and the filled
     * working set is returned after release.
     */
    public WorkingSet getWorkingSet() {
        RTDMSession session = getSession();
        try {
            WorkingSet retVal = newWorkingSet();
            _workingSetLoader.load(retVal, session.getRepository(_rtdmRepositoryName));
            return retVal;
        }
        finally {
            session.release();
        }
    }    
}
