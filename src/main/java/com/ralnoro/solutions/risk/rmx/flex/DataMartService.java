/*
 * Exposes data mart operations to Flex remoting clients by passing each call, with the caller's
 * session from getSession, to one of three collaborators: a DataMartManager for shared data marts,
 * a PrivateSolutionDataMart for private configuration entries, and a SolutionDataMart for
 * configuration versions. All three are injected through the setters and must be set before any
 * service method runs, or that call throws NullPointerException. Methods that change state return
 * a freshly read list, so the client can redraw in one round trip.
 */
package com.ralnoro.solutions.risk.rmx.flex;

import com.ralnoro.risk.common.RiskSession;
import com.ralnoro.solutions.risk.flex.BlazeProxy;
import com.ralnoro.solutions.risk.rmx.datamart.DataMartManager;
import com.ralnoro.solutions.risk.rmx.datamart.PrivateSolutionDataMart;
import com.ralnoro.solutions.risk.rmx.datamart.SolutionDataMart;

import java.util.List;
import java.util.Map;

public class DataMartService extends BlazeProxy<Void> {
    private DataMartManager _dataMartManager;
    private PrivateSolutionDataMart _psdm;
    private SolutionDataMart _esdm;

    public List<Map<String, Object>> getAvailableConfigurationVersions() throws Exception
    {
      return(_esdm.getConfiguration(getSession()));
    }
    
    public List<Map<String, Object>> getDataMarts() throws Exception
    {
      return(_dataMartManager.getDataMarts(getSession()));
    }

    public Map<String, Object> createSharedDataMart() throws Exception
    {
      return(_dataMartManager.createSharedDataMart(getSession()));
    }
    
    /**
     * Deletes the shared data mart of the session, then returns the data mart list read again
     * after the delete.
     */
    public List<Map<String, Object>> deleteDataMart(String type) throws Exception
    {
      RiskSession session = getSession();
      _dataMartManager.deleteSharedDataMart(session);
      return(getDataMarts());
    }

    public Map<String, Object> updateSharedDataMart() throws Exception
    {
      RiskSession session = getSession();
      return(_dataMartManager.updateSharedDataMart(session));
    }

    public void setDataMartManager(DataMartManager dataMartManager)
    {
      _dataMartManager = dataMartManager;
    }

    public List<Map<String, Object>> getPrivateSolutionDataMartEntries() throws Exception {
      return(_psdm.getConfiguration(getSession()));
    }

    /**
     * Passes the ids and descriptions to the private data mart's promote, in the same order, along
     * with the session.
     */
    public Map<String, Object> promote(String internalConfigId, String configDescription, 
        String configSetId, String configSetDescription) throws Exception {
      return(_psdm.promote(getSession(), internalConfigId, configDescription, configSetId, configSetDescription));
    }

    /**
     * Purges the given entries, then returns the private entry list read again, so the client sees
     * what remains.
     */
    public List<Map<String, Object>> purgePrivateSolutionDataMartEntries(String entries) throws Exception {
      _psdm.purge(getSession(), entries);
      return(getPrivateSolutionDataMartEntries());
    }

    public void setSolutionDataMart(SolutionDataMart solutionDataMart) {
      _esdm = solutionDataMart;
    }

    public void setPrivateSolutionDataMart(PrivateSolutionDataMart privateSolutionDataMart) {
      _psdm = privateSolutionDataMart;
    }
}
