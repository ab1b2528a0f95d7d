package com.ralnoro.analytics.modelmanager.metadata;

public class MMDataModel
{
    public MMDataModel() { }
}
