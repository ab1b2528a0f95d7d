package com.ralnoro.analytics.mfg.warranty.core.ei;

import com.ralnoro.analytics.mfg.warranty.core.stub.ISampleMyEIAlertIDs;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EIType;
import com.ralnoro.analytics.mfg.queue.task.TaskJava;
import com.ralnoro.analytics.mfg.queueapi.client.QueuingException;

/**
 * FetchMySubscribedEIAlertKeysStubOutTask
 * 
 * This class produces canned XML output listing the subscribed alert IDs
 * from a sample stub class and returns it as an inter-task result where
 * it will be available to other tasks.
 */
public class FetchMySubscribedEIAlertKeysStubOutTask extends TaskJava implements FetchMySubscribedEIAlertKeysTaskIfc
{
  private SessionInfo _si = null;
  private EIType _eiType;
  private String _myAlertIDsStr = null;

  /**
   * @param si the supplied session information
   * @param eiType the EI type for which the sample alert IDs are produced
   */
  public FetchMySubscribedEIAlertKeysStubOutTask(SessionInfo si, EIType eiType)
  {
    super(null);
    _si = si;
    _eiType = eiType;
  }

  /**
   * Return the name of this task's sole result.
   *
   * @return the result name
   */
  public String getResultName()
  {
    return "itcFetchMySubscribedEIAlertKeysTask";
  }

  /**
   * Loads the sample stub class, fetches its XML for the EI type and locale,
   * and registers it with the inter-task results mechanism so that others can read it.
   */
  public void execute() throws QueuingException
  {
    try
    {
      // The sample class is loaded by name at run time, so this file compiles without it. A
      // missing class or a failed instantiation surfaces as QueuingException with an empty
      // message.
      Class theClass = Class.forName("com.ralnoro.analytics.mfg.warranty.core.ei.SampleMyEIAlertIDs");
      ISampleMyEIAlertIDs stub = (ISampleMyEIAlertIDs) theClass.newInstance();
      _myAlertIDsStr = stub.getSampleMyAlertIDs(_eiType, _si.getLocale());
      // The canned XML is logged as a job comment only when info logging is enabled.
      if (_logger.isInfoEnabled() == true)
        getOwningJob().logJobComment("Canned XML: " + _myAlertIDsStr);
      // Until this point is reached, getMyAlertIDs may still return null.
      insertInterTaskResult(_myAlertIDsStr);
    }
    catch (Exception e) { throw new QueuingException("", e); }
  }

  /**
   * Returns null before execute has run, or if execute failed before the stub returned its XML.
   */
  public String getMyAlertIDs()
  {
    return _myAlertIDsStr;
  }
}
