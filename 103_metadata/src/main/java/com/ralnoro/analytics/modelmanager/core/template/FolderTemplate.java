package com.ralnoro.analytics.modelmanager.core.template;

public class FolderTemplate
{
    public FolderTemplate() { }
}
