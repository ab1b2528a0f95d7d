// Stand-in for the workspace server's client API (com.ralnoro.svcs.workspace.client): the language
// service of a workspace, which runs submitted SAS code and keeps its log.
package com.ralnoro.svcs.workspace.client;

import com.ralnoro.svcs.workspace.client.types.SetAsync;

import com.ralnoro.svcs.saslog.client.types.SASLogSummary;
import com.ralnoro.svcs.workspace.client.types.SubmitType;
import com.ralnoro.svcs.workspace.client.types.FlushListResponse;
import com.ralnoro.svcs.workspace.client.types.FlushListType;
import com.ralnoro.svcs.workspace.client.types.LinesResponseType;
import com.ralnoro.svcs.workspace.client.types.FlushLinesInputType;
import com.ralnoro.svcs.workspace.client.types.FlushLogResponse;
import com.ralnoro.svcs.workspace.client.types.FlushLogType;
import com.ralnoro.svcs.workspace.client.types.ArrayOfLanguageEventsType;
import com.ralnoro.svcs.workspace.client.types.SubmitLinesType;

public interface LanguageServiceInterface
{
  void submit(SubmitType request) throws GeneralServiceExceptionHolder;

  /** The log of the code submitted since the last reset. */
  SASLogSummary getSASLogSummary() throws GeneralServiceExceptionHolder;

  void reset() throws GeneralServiceExceptionHolder;

  /** The log lines written since the last flush, as text. */
  default String flushLog()
  {
    throw new UnsupportedOperationException("flushLog");
  }

  /** The listing lines written since the last flush, as text. */
  default String flushList()
  {
    throw new UnsupportedOperationException("flushList");
  }
    void destroy();
    FlushListResponse flushList(FlushListType request);
    LinesResponseType flushListLines(FlushLinesInputType request);
    FlushLogResponse flushLog(FlushLogType request);
    LinesResponseType flushLogLines(FlushLinesInputType request);
    ArrayOfLanguageEventsType getLanguageEvents();
    void submitLines(SubmitLinesType lines);

    default void setAsync(SetAsync async)
    {
      throw new UnsupportedOperationException("setAsync");
    }

    default void cancel()
    {
      throw new UnsupportedOperationException("cancel");
    }
}
