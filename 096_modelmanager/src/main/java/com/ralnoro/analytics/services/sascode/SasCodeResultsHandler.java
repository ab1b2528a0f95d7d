package com.ralnoro.analytics.services.sascode;

public class SasCodeResultsHandler
{
    public SasCodeResultsHandler() { }
}
