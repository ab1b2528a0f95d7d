package com.ralnoro.analytics.app.mds.template.editor.models.api;

/**
 * Interface base class for template tree items
 */

public interface ITemplateItem
{
    public String getType();

    /**
     * Public here so items can be cloned without knowing their class.
     */
    public Object clone();
}
