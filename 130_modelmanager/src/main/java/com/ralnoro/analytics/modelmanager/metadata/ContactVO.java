package com.ralnoro.analytics.modelmanager.metadata;

public class ContactVO
{
    public ContactVO() { }
}
