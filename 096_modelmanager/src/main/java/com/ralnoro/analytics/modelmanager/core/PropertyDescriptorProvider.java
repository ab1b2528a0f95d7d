package com.ralnoro.analytics.modelmanager.core;

public class PropertyDescriptorProvider
{
    public PropertyDescriptorProvider() { }
}
