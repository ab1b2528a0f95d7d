package com.ralnoro.analytics.services.tasksequence;

public class CodeTaskErrorHandler
{
    public CodeTaskErrorHandler() { }
}
