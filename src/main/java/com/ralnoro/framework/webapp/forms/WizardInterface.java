package com.ralnoro.framework.webapp.forms;

import java.util.List;

/**
 * A wizard of the web framework: its pages, the page it shows, and the steps that move between them.
 */
public interface WizardInterface
{
  void cancel();

  void finish();

  void next();

  void previous();

  int getCurrentPage();

  void setCurrentPage(int page);

  /** The pages ({@link WizardPage}) in their order. */
  List getPageList();

  boolean isFinished();

  boolean isCancelEnabled();

  boolean isFinishEnabled();

  boolean isNextEnabled();

  boolean isPreviousEnabled();
}
