package com.ralnoro.analytics.cmpfuncetsmdl.visuals.me.utils.mapping;

/**
 * A table model of the fit mapping tab: the columns that hold a variable's name and its
 * description.
 */
public interface FitMappingTableModel
{
    int getVarNameColumn();

    int getVarDescriptionColumn();
}
