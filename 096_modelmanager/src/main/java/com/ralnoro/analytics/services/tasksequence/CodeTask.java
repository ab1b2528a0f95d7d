package com.ralnoro.analytics.services.tasksequence;

public class CodeTask
{
    public CodeTask() { }
    public CodeTask(com.ralnoro.services.user.UserContextInterface a0, java.lang.String a1, java.lang.String a2, com.ralnoro.analytics.modelmanager.server.async.ResultsHandler a3, com.ralnoro.analytics.modelmanager.server.async.ErrorHandler a4) { }
}
