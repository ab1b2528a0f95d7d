package com.ralnoro.analytics.risk.c_midtier.models.iom;

import com.ralnoro.analytics.cmp.AbstractSystemManager;
import com.ralnoro.analytics.cmp.util.CaseInsensitiveList;
import com.ralnoro.analytics.jdbc.SQLQueryUtilException;
import com.ralnoro.analytics.risk.c_shared.models.Session;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;
import com.ralnoro.iom.SAS.IWorkspace;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.sql.ResultSet;
import java.util.List;
import java.util.logging.Level;

/**
 * Lists the models known in the current environment, read from
 * a dataset written by proc compile.
 * 
 *
 */
public class IOMRModels
{
	/**
	 * Lives in WORK and is regenerated when the session's current environment changes.
	 */
	private static String _WRITEOMRMODELS = "WORK._risk_writeomrmodels_"; // datset that get recreated everytime new environemnt is opened
	
	private boolean _generateDS = false;
	private static IOMRModels OMRMODELS;
	

	protected ISession _session;
	protected IWorkspace _workspace;
	
	/**
	 * The listener is static and is moved to the session passed on each call. The single instance
	 * is moved to the session passed on each call as well.
	 */
	@SuppressWarnings("unchecked")
    public static synchronized IOMRModels newInstance( ISession session )
	{
	    
	    if(_sessionListener == null) {
	        _sessionListener = new IEtsOMRMODELSPropertyChangeListener(session);
	    }else {
	        _sessionListener.setSession(session);
	    }
		// NOTE!!! This prevents multiple instance from getting created !!!!
		if( OMRMODELS == null )
            OMRMODELS = new IOMRModels( session );
		else
			OMRMODELS._session = session;

		return OMRMODELS;
	}

	// private constructor to prevent creation of multiple instance
	private IOMRModels( ISession session )
	{
		_session = session;
		
		try {
			reset();
		} catch (RiskException e) {
			throw new RuntimeException(e);
		}
		
	}


	// safe access to session
	protected ISession getISession()
	{
		return _session;
	}

	// safe access to workspace.
	protected IWorkspace getWorkspace()
	{
		return getISession().getWorkspace();
	}
	
    /**
     * @return list of known models in current environment
     */
    public List getNames() throws RiskException
    {
    	return getNames(false);
    }

    /**
     * @param incDesc if set to true models description will be included in the returned list.
     * @return list of known models and descriptions in current environment.
     */

    public List getNames(boolean incDesc) throws RiskException
    {
    	// Regenerates the dataset if it is flagged stale or no longer exists.
    	checkDS(); // ensure generated dataset is in place.
    	
    	CaseInsensitiveList list = new CaseInsensitiveList();
    	ResultSet results = null;
        try {
        	// If the dataset is absent, an empty list is returned.
        	if( !getISession().getQueryUtil().resultSetExists(_WRITEOMRMODELS) ) return list;
        		        	
        	StringBuffer whereClause = new StringBuffer();
        	
        	whereClause.append(" DATATYPE IS NULL "); // exclude columns in dataset that refer to model properties
        	
        	// The order by rides inside the where-clause text, so names come back sorted by
        	// MRNAME.
        	whereClause.append(" order by MRNAME ");

        	results = getISession().getQueryUtil().getUnformattedResultSet(_WRITEOMRMODELS, whereClause.toString());
        	
        	
        	int NameColIdx = results.findColumn("MRNAME");
        	int DescColIdx = results.findColumn("DESC");
        	
            while(results.next()) {
            	String name = results.getString( NameColIdx ).trim();
            	String desc = results.getString( DescColIdx );
            	desc = ( desc == null ) ? "" : desc.trim();
            	// Entries are StringBuffer objects holding the name, or the name, a space and the
            	// description.
            	StringBuffer forList = new StringBuffer();
            	forList.append(name);
            	if(incDesc) {
            		forList.append(" ");
            		forList.append(desc);
            	}

            	if(!list.contains(forList)) {
            		list.add(forList);
            	}
            	
            }

        } catch (Exception sw ) {
            throw new RiskException(sw);
        } finally {
            if( results != null ) {
            	try {
            		results.close();
            	} catch (Exception w) {}
                
            }
        }
    	
        
    	return list;
    }

    
	protected void reset() throws RiskException
	{		
		// The stale flag is set first. If generation fails it stays set, and the next checkDS
		// tries again.
		resetCache();
		writeOMRMODELS();
	}
	
	protected void resetCache() {
		_generateDS = true;
	}
	
	private void writeOMRMODELS() throws RiskException
	{
      
		// Returns without clearing the stale flag, so the dataset is attempted again later.
		if(getISession() == null) {
        	AbstractSystemManager.getInstance().getLogger().log(Level.WARNING, "No workspace. Cannot read models contained in environment.");
        	return;
        }
		
        try
        {
        	String sas = "";

        	// call proc compile 
        	sas = "proc compile  writeomrmodels="+_WRITEOMRMODELS+";" +
                    "run;\n";
                getISession().submitSASCodeForSession( sas);
        	        	
        	if(!getISession().getQueryUtil().resultSetExists(_WRITEOMRMODELS )) {
        		
        		// The submit ran but produced no dataset. This is reported as a RiskException, and
        		// the stale flag stays set.
        		throw new Exception("writeOMRMODELS not supported.");
        		
        	}
        }
        catch(Exception e)
        {
            throw new RiskException(e);
        }
        
        _generateDS = false;
	}  
	  

	
	protected void checkDS() throws RiskException {

		if(_generateDS) {
			writeOMRMODELS();
		}else {
			try {
				if(!getISession().getQueryUtil().resultSetExists(_WRITEOMRMODELS)) {
					writeOMRMODELS();
				}
			} catch (SQLQueryUtilException se) {
				throw new RiskException(se);
			}
		}
			
	}

    private static IEtsOMRMODELSPropertyChangeListener _sessionListener;
    /**
     * On a "currentEnvironment" change the singleton resets, regenerating the model list for the
     * new environment.
     */
    protected static class IEtsOMRMODELSPropertyChangeListener implements PropertyChangeListener {
        
        Session _currentSession = null;
        
        public IEtsOMRMODELSPropertyChangeListener(Session session) {
            _currentSession = session;
            session.addPropertyChangeListener(this);
        }
        
        /**
         * Sets the current session being listened to. If the
         * session is the same, it won't reset.
         * 
         * @param session The session to be listened to.
         */
        public void setSession(Session session) {
            
            if(_currentSession != null && session != null) {
                
                //If session isn't actually changing...
                if(_currentSession.equals(session)) return;
                
                _currentSession.removePropertyChangeListener(this);
                
            }else if(_currentSession != null){
                _currentSession.removePropertyChangeListener(this);
            }

            _currentSession = session;
            
            if(_currentSession != null) {
                _currentSession.addPropertyChangeListener(this);
            }
            
        }
         

        public void propertyChange(PropertyChangeEvent event) {
            if ("currentEnvironment".equals(event.getPropertyName())) {
                try {
					if (IOMRModels.OMRMODELS != null)
						IOMRModels.OMRMODELS.reset();
				} catch (RiskException e) {
					throw new RuntimeException(e);
				}
            }
        }
    }



}
