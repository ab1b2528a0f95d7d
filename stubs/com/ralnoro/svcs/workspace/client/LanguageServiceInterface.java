package com.ralnoro.svcs.workspace.client;

import com.ralnoro.svcs.workspace.client.types.FlushListResponse;
import com.ralnoro.svcs.workspace.client.types.FlushListType;
import com.ralnoro.svcs.workspace.client.types.LinesResponseType;
import com.ralnoro.svcs.workspace.client.types.FlushLinesInputType;
import com.ralnoro.svcs.workspace.client.types.FlushLogResponse;
import com.ralnoro.svcs.workspace.client.types.FlushLogType;
import com.ralnoro.svcs.workspace.client.types.ArrayOfLanguageEventsType;
import com.ralnoro.svcs.workspace.client.types.SubmitLinesType;

/** Stand-in for the platform's LanguageServiceInterface: the language service of a workspace, which runs submitted code. */
public interface LanguageServiceInterface {
    void destroy();
    FlushListResponse flushList(FlushListType request);
    LinesResponseType flushListLines(FlushLinesInputType request);
    FlushLogResponse flushLog(FlushLogType request);
    LinesResponseType flushLogLines(FlushLinesInputType request);
    ArrayOfLanguageEventsType getLanguageEvents();
    void submitLines(SubmitLinesType lines);
}
