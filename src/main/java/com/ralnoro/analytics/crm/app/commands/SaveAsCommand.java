package com.ralnoro.analytics.crm.app.commands;

/**
 * Save command that always performs a SaveAs.
 */
public class SaveAsCommand extends SaveCommand
{
    @Override
    protected boolean performSaveAs()
    {
        // Forces the Save As path whatever the base class would choose.
        return true;
    }

}
