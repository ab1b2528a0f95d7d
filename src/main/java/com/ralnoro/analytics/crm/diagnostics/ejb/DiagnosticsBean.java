package com.ralnoro.analytics.crm.diagnostics.ejb;

import com.ralnoro.analytics.crm.custdata.ejb.DataPatternManagerLocal;
import com.ralnoro.analytics.crm.custdata.ejb.DataPatternManagerLocalFactory;
import com.ralnoro.analytics.crm.diagnostics.TestRunner;
import com.ralnoro.analytics.crm.diagnostics.client.DiagnosticsInterface;
import com.ralnoro.analytics.crm.ejb.AbstractSessionBean;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.error.client.InfrastructureException;
import com.ralnoro.analytics.crm.ma.ejb.MAConfigLocal;
import com.ralnoro.analytics.crm.ma.ejb.MAConfigLocalFactory;
import com.ralnoro.analytics.crm.security.client.SID;

import java.util.ArrayList;
import java.util.List;

import javax.ejb.SessionBean;

/**
 * Session bean that serves diagnostics requests by passing them to the MA config, data pattern
 * manager and TestRunner.
 */
public class DiagnosticsBean extends AbstractSessionBean implements SessionBean, DiagnosticsInterface
{
  private static final long serialVersionUID = 1L;

  public boolean setInitCheck(SID sid)
    throws ApplicationException
  {
    try
    {
      MAConfigLocal maconfig = MAConfigLocalFactory.getMAConfig();
      boolean ret = maconfig.setInitCheck(sid);
      return (ret);
    }
    catch (ApplicationException ae)
    {
      throw (ae);
    }
    catch (Exception e)
    {
      throw (new ApplicationException(e));
    }
  }

  /**
   * Currently disabled; always returns null.
   * 
   * @return null
   * @throws ApplicationException
   */
  public String getListOfSASLibraries()
    throws ApplicationException
  {
    return (null);
  }

  /**
   * Returns a list holding the verbose text of the given Information Map.
   * 
   * @param sid
   * @param infoMapName
   * @return
   * @throws ApplicationException
   */
  public List getAndValidateInformationMap(SID sid, String infoMapName)
    throws ApplicationException
  {
    // On success the list always holds exactly one entry, the verbose text of the map.
    List rval = new ArrayList();
    try
    {
      DataPatternManagerLocal dpm = DataPatternManagerLocalFactory.getDataPatternManager();
      rval.add(dpm.verboseInformationMapText(sid, infoMapName));
      return (rval);
    }
    catch (InfrastructureException e)
    {
      // The exception is wrapped in a new InfrastructureException, so it keeps its category.
      throw (new InfrastructureException(e));
    }
    catch (CodingException e)
    {
      // A CodingException is reported to callers as an ApplicationException.
      throw (new ApplicationException(e));
    }
  }

  /**
   * To be written...
   * 
   * @return True
   * @throws ApplicationException
   */
  public boolean maTablesCheck()
    throws ApplicationException
  {
    return (true);
  }

  /**
   * To be written...
   * 
   * @param reportPath
   * @param reportName
   * @return True
   * @throws ApplicationException
   */
  public boolean reportRepositoryCheck(String reportPath, String reportName)
    throws ApplicationException
  {
    return (true);
  }

  /**
   * To be written...
   * 
   * @return True
   * @throws ApplicationException
   */
  public boolean contactHistoryCheck()
    throws ApplicationException
  {
    return (true);
  }

  /**
   * To be written...
   * 
   * @return An empty list
   * @throws ApplicationException
   */
  public List getLockedTaskList()
    throws ApplicationException
  {
    return (new ArrayList());
  }

  /**
   * To be written...
   * 
   * @param taskIds
   * @throws ApplicationException
   */
  public void unlockTasks(List taskIds)
    throws ApplicationException
  {
    return;
  }

  /**
   * Runs the given test method of the given class through TestRunner.
   * 
   * @param sid
   * @param className
   * @param methodName
   * @return boolean value
   * @throws ApplicationException
   */
  public boolean runTest(SID sid, String className, String methodName)
    throws ApplicationException
  {
    return (TestRunner.runTest(sid, className, methodName));
  }
}
