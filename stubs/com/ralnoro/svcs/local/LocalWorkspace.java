package com.ralnoro.svcs.local;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.ralnoro.svcs.workspace.client.DataConnectionServiceInterface;
import com.ralnoro.svcs.workspace.client.DataServiceInterface;
import com.ralnoro.svcs.workspace.client.FileServiceInterface;
import com.ralnoro.svcs.workspace.client.FilerefServiceInterface;
import com.ralnoro.svcs.workspace.client.GeneralServiceExceptionHolder;
import com.ralnoro.svcs.workspace.client.LanguageServiceInterface;
import com.ralnoro.svcs.workspace.client.WorkspaceServiceInterface;
import com.ralnoro.svcs.workspace.client.types.ArrayOfLanguageEventsType;
import com.ralnoro.svcs.workspace.client.types.AssignFileref;
import com.ralnoro.svcs.workspace.client.types.DeleteFile;
import com.ralnoro.svcs.workspace.client.types.FlushLinesInputType;
import com.ralnoro.svcs.workspace.client.types.FlushListResponse;
import com.ralnoro.svcs.workspace.client.types.FlushListType;
import com.ralnoro.svcs.workspace.client.types.FlushLogResponse;
import com.ralnoro.svcs.workspace.client.types.FlushLogType;
import com.ralnoro.svcs.workspace.client.types.GetOutputVariables;
import com.ralnoro.svcs.workspace.client.types.GetOutputVariablesResponse;
import com.ralnoro.svcs.workspace.client.types.LinesResponseType;
import com.ralnoro.svcs.workspace.client.types.RowOfStringsType;
import com.ralnoro.svcs.workspace.client.types.SubmitLinesType;
import com.ralnoro.svcs.workspace.client.types.SubmitType;
import com.ralnoro.svcs.saslog.client.types.SASLogSummary;
import com.ralnoro.svcs.workspace.client.types.TableOfStringsType;

/**
 * Stand-in for a workspace session on the analytics server, which is not here. Submitted code is
 * accepted and not run, except its %let statements: the session keeps those macro variables and
 * hands them back when asked. Its log and listing stay empty; it has no data connections and no
 * files.
 */
public class LocalWorkspace implements WorkspaceServiceInterface {

    private static final Pattern LET = Pattern.compile("^\\s*%let\\s+(\\w+)\\s*=(.*?);\\s*$", Pattern.CASE_INSENSITIVE);

    private final Map<String, String> macroVariables = new ConcurrentHashMap<String, String>();

    public void destroy() {
    }

    private void keepMacroVariable(String line) {
        Matcher m = LET.matcher(line);
        if (m.matches()) {
            macroVariables.put(m.group(1).toUpperCase(), m.group(2).trim());
        }
    }

    public LanguageServiceInterface getLanguageService(Object profile) {
        return new LanguageServiceInterface() {
            public void destroy() {
            }

            public FlushListResponse flushList(FlushListType request) {
                FlushListResponse response = new FlushListResponse();
                response.setListBuffer("");
                return response;
            }

            public LinesResponseType flushListLines(FlushLinesInputType request) {
                return new LinesResponseType();
            }

            public FlushLogResponse flushLog(FlushLogType request) {
                FlushLogResponse response = new FlushLogResponse();
                response.setLogBuffer("");
                return response;
            }

            public LinesResponseType flushLogLines(FlushLinesInputType request) {
                return new LinesResponseType();
            }

            public ArrayOfLanguageEventsType getLanguageEvents() {
                return new ArrayOfLanguageEventsType();
            }

            public void submitLines(SubmitLinesType lines) {
                for (String line : lines.getSourceLine()) {
                    keepMacroVariable(line);
                }
            }

            public void submit(SubmitType request) {
                if (request.getSourceLine() != null) {
                    for (String line : request.getSourceLine().split("\\r?\\n")) {
                        keepMacroVariable(line);
                    }
                }
            }

            public SASLogSummary getSASLogSummary() {
                return new SASLogSummary();
            }

            public void reset() {
            }

            public void setAsync(com.ralnoro.svcs.workspace.client.types.SetAsync async) {
            }
        };
    }

    public DataServiceInterface getDataService(Object profile) {
        return new DataServiceInterface() {
            public DataConnectionServiceInterface createDataConnection(Object request) {
                throw new GeneralServiceExceptionHolder("no data connections on the workspace stand-in");
            }

            public void destroy() {
            }

            /** One row of name and value for each macro variable asked for; unset ones are empty. */
            public GetOutputVariablesResponse getOutputVariables(GetOutputVariables request) {
                TableOfStringsType table = new TableOfStringsType();
                for (String variable : request.getOutputVariableNames().getItem()) {
                    RowOfStringsType row = new RowOfStringsType();
                    String value = macroVariables.get(variable.toUpperCase());
                    row.getCells().add(variable);
                    row.getCells().add(value == null ? "" : value);
                    table.getRows().add(row);
                }
                GetOutputVariablesResponse response = new GetOutputVariablesResponse();
                response.setValues(table);
                return response;
            }
        };
    }

    public FileServiceInterface getFileService() {
        return new FileServiceInterface() {
            public FilerefServiceInterface assignFileref(AssignFileref assignment) {
                throw new GeneralServiceExceptionHolder("no files on the workspace stand-in: " + assignment.getExternalFile());
            }

            public void deleteFile(DeleteFile file) {
            }

            public void destroy() {
            }
        };
    }
}
