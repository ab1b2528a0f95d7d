/*
 * Exposes diagnostics operations by delegating to beans fetched from WebAppContext on each call.
 * The init check goes to the MA config bean, information-map text comes from the data pattern
 * manager, and test runs go to TestRunner. Checked failures are rewrapped so that callers see an
 * ApplicationException, or an InfrastructureException for infrastructure faults.
 */
package com.ralnoro.analytics.crm.diagnostics.ejb;

import com.ralnoro.analytics.crm.custdata.ejb.DataPatternManagerBean;
import com.ralnoro.analytics.crm.diagnostics.TestRunner;
import com.ralnoro.analytics.crm.diagnostics.client.DiagnosticsInterface;
import com.ralnoro.analytics.crm.ejb.LogAwareBean;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.error.client.InfrastructureException;
import com.ralnoro.analytics.crm.ma.ejb.MAConfigBean;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.spring.WebAppContext;

import java.util.ArrayList;
import java.util.List;

public class DiagnosticsBean extends LogAwareBean implements DiagnosticsInterface {

    private static final long serialVersionUID = 2L;
    
    public DiagnosticsBean() {
    }

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.crm.diagnostics.client.DiagnosticsInterface#setInitCheck(com.ralnoro.analytics.crm.security.client.SID)
     */
    public boolean setInitCheck(SID sid) throws ApplicationException {
    	// The config bean is looked up on every call rather than cached, so the check always runs
    	// against the bean the web context currently holds.
    	try {
    		MAConfigBean maconfig = WebAppContext.getMAConfigBean();    		
    		boolean ret = maconfig.setInitCheck(sid);
    		return ret; 
    	}
    	catch (ApplicationException ae) {
    		// An ApplicationException is rethrown as is, so it is not wrapped twice by the general
    		// handler below.
    		throw ae;
    	}
    	catch (Exception e) {
    		// Any other failure, including runtime exceptions from the bean lookup, reaches the
    		// caller as an ApplicationException that wraps it.
    		throw new ApplicationException(e);
    	}
    }

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.crm.diagnostics.client.DiagnosticsInterface#getListOfSASLibraries()
     */
    public String getListOfSASLibraries() throws ApplicationException {
        return null;
    }

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.crm.diagnostics.client.DiagnosticsInterface#getAndValidateInformationMap(com.ralnoro.analytics.crm.security.client.SID, java.lang.String)
     */
    public List getAndValidateInformationMap(SID sid, String infoMapName) throws ApplicationException {
        // The result is always a one-element list holding the verbose text for the named
        // information map.
        List rval = new ArrayList();
        try {
        	DataPatternManagerBean dpm = WebAppContext.getDataPatternManagerBean();
        	rval.add(dpm.verboseInformationMapText(sid, infoMapName));
            return rval;
        } catch (InfrastructureException e) {
			// Infrastructure failures are rewrapped in a new InfrastructureException, so they keep
			// their type for callers.
			throw new InfrastructureException(e);
		} catch (CodingException e) {
			// Coding errors from the data pattern manager surface to callers as an
			// ApplicationException.
			throw new ApplicationException(e);
		}
    }

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.crm.diagnostics.client.DiagnosticsInterface#maTablesCheck()
     */
    public boolean maTablesCheck() throws ApplicationException {
        return true;
    }

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.crm.diagnostics.client.DiagnosticsInterface#reportRepositoryCheck(java.lang.String, java.lang.String)
     */
    public boolean reportRepositoryCheck(String reportPath, String reportName) throws ApplicationException {
        return true;
    }

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.crm.diagnostics.client.DiagnosticsInterface#contactHistoryCheck()
     */
    public boolean contactHistoryCheck() throws ApplicationException {
        return true;
    }

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.crm.diagnostics.client.DiagnosticsInterface#getLockedTaskList()
     */
    public List getLockedTaskList() throws ApplicationException {
        List rval = new ArrayList();
        return rval;
    }
    
    /* (non-Javadoc)
     * @see com.ralnoro.analytics.crm.diagnostics.client.DiagnosticsInterface#unlockTasks(java.util.List)
     */
    public void unlockTasks(List taskIDs) throws ApplicationException {
    }

    /**
     * Runs specified server-side tests.
     * 
     * @param sid the SID
     * @param className name of class containing tests
     * @param methodName name of the test method
     * @return true if tests pass, false otherwise
     * @throws ApplicationException
     */
    public boolean runTest(SID sid, String className, String methodName) throws ApplicationException {
		// The static TestRunner does the work, and its boolean is passed back unchanged as the
		// pass or fail result.
		return TestRunner.runTest(sid, className, methodName);
    }
}
