/*
 * Represents a model group entry in a library dataset that carries only a name. It reports the
 * MODEL_GROUP type, shows its name as its display name and defaults to the Models dataset.
 */
package com.ralnoro.analytics.cmpfuncetsmdl.data;

import com.ralnoro.analytics.cmpfunceditor.data.ETSEntitySummaryType;
import com.ralnoro.analytics.cmpfunceditor.datamodel.DataModelManager;
import com.ralnoro.analytics.cmpfunceditor.datamodel.impl.IETSDataSetContainee;

import java.util.List;

public class IETSModelGroupSummary extends IETSDataSetContainee implements  Cloneable,ETSModelGroupSummary{
    
    public IETSModelGroupSummary(DataModelManager dmm, String libraryName, String datasetName,String name) {
        super(dmm,libraryName,datasetName);
        setName(name);
    }

    /**
     * This entry cannot enumerate or load children, and both calls throw
     * UnsupportedOperationException.
     */
    @Override
    public boolean hasChildren() {
        throw new UnsupportedOperationException();
    }

    @Override
    public List loadChildren() {
        throw new UnsupportedOperationException();
    }

    @Override
    public ETSEntitySummaryType getType() {
        return ETSEntitySummaryType.MODEL_GROUP;
    }

    @Override
    public String getResourceKey() {
        return "FCmp.ETSEntitySummary.label.modelGroup.txt";
    }

    @Override
    public String getDisplayName() {
        return getName();
    }

    @Override
    public String getDefaultDatasetName() {
        return "Models";
    }
    
}
