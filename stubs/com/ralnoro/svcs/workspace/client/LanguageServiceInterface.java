// Stand-in for the workspace server's client API (com.ralnoro.svcs.workspace.client): the language
// service of a workspace, which runs submitted SAS code and keeps its log.
package com.ralnoro.svcs.workspace.client;

import com.ralnoro.svcs.saslog.client.types.SASLogSummary;
import com.ralnoro.svcs.workspace.client.types.SubmitType;

public interface LanguageServiceInterface
{
  void submit(SubmitType request) throws GeneralServiceExceptionHolder;

  /** The log of the code submitted since the last reset. */
  SASLogSummary getSASLogSummary() throws GeneralServiceExceptionHolder;

  void reset() throws GeneralServiceExceptionHolder;

  /** The log lines written since the last flush, as text. */
  String flushLog();

  /** The listing lines written since the last flush, as text. */
  String flushList();
}
