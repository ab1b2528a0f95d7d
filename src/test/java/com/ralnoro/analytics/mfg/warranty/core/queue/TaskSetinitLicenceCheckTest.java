package com.ralnoro.analytics.mfg.warranty.core.queue;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ralnoro.analytics.mfg.queue.jobmgmt.JobInterface;
import com.ralnoro.analytics.mfg.queueapi.client.SASLogSummary;
import com.ralnoro.analytics.mfg.queueapi.client.TestResultInfo;

import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

/**
 * The environment check's licence test reads the Licensed value that its SAS code writes to the log: only 1 passes;
 * 0, or a log without the value, fails the check.
 */
class TaskSetinitLicenceCheckTest
{
  private static Boolean passed(String message)
  {
    Map<Object, Object> results = new HashMap<Object, Object>();
    JobInterface job = (JobInterface) Proxy.newProxyInstance(JobInterface.class.getClassLoader(), new Class<?>[] {JobInterface.class},
        (proxy, method, args) -> method.getName().equals("insertInterTaskResult") ? results.put(args[0], args[1]) : null);
    SASLogSummary log = new SASLogSummary(null, null);
    if (message != null)
    {
      log.addApplicationMessage(5, "warrantyAnalysis", message);
    }
    new TaskSetinitLicenceCheck(job).handleResults(log);
    return ((TestResultInfo) results.get("DiagnosticTestResult")).getTestStatus();
  }

  @Test
  void onlyALicensedValueOfOnePasses()
  {
    assertEquals(true, passed("Licensed=1"));
    assertEquals(false, passed("Licensed=0"));
    assertEquals(false, passed(null));
  }
}
