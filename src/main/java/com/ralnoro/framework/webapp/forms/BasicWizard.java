/*
 * Holds wizard state: an ordered page list, a zero-based current step moved by next, previous or
 * setCurrentPage, and finish flags. The enable queries work out button states by comparing the
 * step with the page count. next and previous do no bounds checks, so callers should consult
 * isNextEnabled and isPreviousEnabled first.
 */
package com.ralnoro.framework.webapp.forms;

import java.util.ArrayList;
import java.util.List;

abstract public class BasicWizard
  implements WizardInterface
{
  private int currentStep;
  private boolean finishEnabled = false;
  private boolean finished = false;
  private List pageList = new ArrayList();

  public void cancel()
  {
  }

  public void finish()
  {
    this.finished = true;
  }

  public void next()
  {
    this.currentStep += 1;
  }

  public void previous()
  {
    this.currentStep -= 1;
  }

  public void enableFinish()
  {
    this.finishEnabled = true;
  }

  public int getCurrentPage()
  {
    return this.currentStep; }

  public List getPageList() {
    return this.pageList; }

  public void addPage(WizardPage page) {
    this.pageList.add(page); }

  public boolean isFinished() {
    return this.finished; }

  public boolean isCancelEnabled() {
    return true; }

  public void setFinished(boolean finished) {
    this.finished = finished; }

  public boolean isFinishEnabled() {
    // True once finish is enabled explicitly or on the last page; with 3 pages step 2 qualifies,
    // and with no pages every step from -1 up does.
    return (this.finishEnabled) || (this.currentStep >= this.pageList.size() - 1);
  }

  public boolean isNextEnabled()
  {
    return this.currentStep < this.pageList.size() - 1;
  }

  public boolean isPreviousEnabled()
  {
    return this.currentStep > 0;
  }

  public void setCurrentPage(int page)
  {
    this.currentStep = page;
  }
}
