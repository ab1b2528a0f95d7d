/*
 * Holds the outcome of running a diagram's or campaign's test cases, added to the base execution
 * result for a directive. Callers fill it through setters: whether the target is a campaign, its
 * name and folder, its validity and problems, each test case run, the name of the last test tried,
 * and any unexpected exception. No setter copies its argument, and getTestCases returns the live
 * list.
 */
package com.ralnoro.analytics.crm.execute.client;

import java.util.ArrayList;
import java.util.List;

import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.flow.inbound.client.TestCaseDO;
import com.ralnoro.analytics.crm.ma.client.FolderDO;

/**
 * The result of running the test cases of a diagram or campaign: whether the diagram was valid,
 * its problems, and each test case with its results.
 */
public class ExecutionResultTestsDO extends ExecutionResultDO
{
  private static final long serialVersionUID = 1L;

  boolean _campaign = false;
  boolean _treatmentCampaign = false;
  String _targetName = null;
  FolderDO _targetFolder = null;
  ProblemReport _problemReport = null;
  boolean _diagramValid = false;
  String _lastTestAttempted = null;
  /**
   * Starts as an empty list so addTestCase and getTestCases work without setup. setTestCases may
   * still replace it with null.
   */
  List<TestCaseDO> _testCases = new ArrayList<TestCaseDO>();
  Exception _unexpectedException = null;

  /**
   * The directive string goes to ExecutionResultDO, and every other field starts at its default
   * above.
   */
  public ExecutionResultTestsDO(String pDirective)
  {
    super(pDirective);
  }

  public boolean isCampaign() { return _campaign; }
  public void setCampaign(boolean campaign) { _campaign = campaign; }

  public boolean isTreatmentCampaign() { return _treatmentCampaign; }
  public void setTreatmentCampaign(boolean treatmentCampaign) { _treatmentCampaign = treatmentCampaign; }

  public String getTargetName() { return _targetName; }
  public void setTargetName(String targetName) { _targetName = targetName; }

  public FolderDO getTargetFolder() { return _targetFolder; }
  public void setTargetFolder(FolderDO targetFolder) { _targetFolder = targetFolder; }

  public ProblemReport getProblemReport() { return _problemReport; }
  public void setProblemReport(ProblemReport problemReport) { _problemReport = problemReport; }

  public boolean isDiagramValid() { return _diagramValid; }
  public void setDiagramValid(boolean diagramValid) { _diagramValid = diagramValid; }

  public String getLastTestAttempted() { return _lastTestAttempted; }
  public void setLastTestAttempted(String name) { _lastTestAttempted = name; }

  public List<TestCaseDO> getTestCases() { return _testCases; }
  public void setTestCases(List<TestCaseDO> testCases) { _testCases = testCases; }

  public void addTestCase(TestCaseDO testCase)
  {
    // Recreates the list when setTestCases(null) cleared it, so adding a test case never fails on
    // a null list.
    if (_testCases == null) _testCases = new ArrayList<TestCaseDO>();
    _testCases.add(testCase);
  }

  public Exception getUnexpectedException() { return _unexpectedException; }
  public void setUnexpectedException(Exception e) { _unexpectedException = e; }
}
