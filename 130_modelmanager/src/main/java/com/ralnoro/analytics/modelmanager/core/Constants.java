package com.ralnoro.analytics.modelmanager.core;

public class Constants
{
    public Constants() { }
}
