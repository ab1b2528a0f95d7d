/*
 * Keeps no fields; both constructors have empty bodies, so the arguments passed to the
 * five-argument one are not retained.
 */
package com.ralnoro.analytics.services.tasksequence;

public class CodeTask
{
    public CodeTask() { }
    public CodeTask(com.ralnoro.services.user.UserContextInterface userContext, java.lang.String userId, java.lang.String code, com.ralnoro.analytics.modelmanager.server.async.ResultsHandler resultsHandler, com.ralnoro.analytics.modelmanager.server.async.ErrorHandler errorHandler) { }
}
