package com.ralnoro.analytics.cmpfunceditor.exceptions;

import com.ralnoro.analytics.cmp.resources.ResourceManager;
import com.ralnoro.analytics.cmpfunceditor.data.ETSEntitySummary;

import java.text.MessageFormat;

/**
 *
 *      The exception means that the details for the entity could not be found
 *      from the dataset.
 */
public class FeEntityDetailsNotFoundException extends FeEntityException
{
    private Exception _exception = null;
   private String _datasetName = null;


    static
    {
        ResourceManager.loadBundle(FunctionExceptionKeys.class);
    }

    //details could not be loaded for an entity loaded from dataset
    public FeEntityDetailsNotFoundException(ETSEntitySummary entity, Exception e,String datasetName)
    {
        super(entity, e);
        _exception = e;
        _datasetName = datasetName;
    }

    @Override
    public String getMessage()
    {
        // {0} is the dataset name, {1} the entity kind looked up through the entity's resource
        // key, and {2} the entity's full name. Both lookups need a non-null entity.
        return MessageFormat.format(ResourceManager.getString(FunctionExceptionKeys.FE_MSG_DETAILS_NOT_FOUND_ERROR),_datasetName,ResourceManager.getString(getEntity().getResourceKey()),getEntity().getFullName());
    }
}
