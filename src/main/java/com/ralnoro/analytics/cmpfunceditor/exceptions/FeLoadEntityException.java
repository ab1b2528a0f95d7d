/*
 * Reports a failure loading an entity and has two constructors for two sets of known details. The
 * first takes model, index, sub-type, label, the pre-92 flag and the location fields. The second
 * takes an entity type with package, library, data set and group. Fields a constructor does not
 * set stay null. getMessage builds a fixed English string rather than a bundle resource, printing
 * every field.
 */
package com.ralnoro.analytics.cmpfunceditor.exceptions;

import com.ralnoro.analytics.cmp.resources.ResourceManager;
import com.ralnoro.analytics.cmpfunceditor.data.ETSEntitySummaryType;

import java.text.MessageFormat;

public class FeLoadEntityException extends FunctionEditorException
{
    private ETSEntitySummaryType _type = null;
    private String _modelName = null;
    private String _indexName = null;
    private String _subType = null;
    private String _libName = null;
    private String _datasetName = null;
    private String _sasPackage = null;
    private String _label = null;
    private String _group = null;
    private Boolean _isPre92 = null;


    static
    {
        ResourceManager.loadBundle(FunctionExceptionKeys.class);
    }
    public FeLoadEntityException(String modelName, String indexName, String subType, String libName, String datasetName, String sasPackage, String label, String group,Boolean isPre92, Exception e)
    {
        super(e);
        _modelName = modelName;
        _indexName = indexName;
        _subType = subType;
        _libName = libName;
        _datasetName = datasetName;
        _sasPackage= sasPackage;
        _label = label;
        _group = group;
        _isPre92 =isPre92;
    }

    /**
     * Model name, index name, sub-type, label and the pre-92 flag stay null with this constructor.
     */
    public FeLoadEntityException(ETSEntitySummaryType type, String sasPackage, String libName, String datasetName, String group,Exception e)
    {
        super(e);
        _type = type;
        _sasPackage= sasPackage;
        _libName = libName;
        _datasetName = datasetName;
        _group = group;
    }

    @Override
    public String getMessage()
    {
        // Each slot index matches its placeholder number in the pattern below. Every null field
        // becomes an empty string, because MessageFormat would otherwise print the word null.
        Object[] args = new Object[10];
        args[0] = (_modelName==null)?"":_modelName;
        args[1] = (_indexName==null)?"":_indexName;
        args[2] = (_subType==null)?"":_subType;
        args[3] = (_libName==null)?"":_libName;
        args[4] = (_datasetName==null)?"":_datasetName;
        args[5] = (_sasPackage==null)?"":_sasPackage;
        args[6] = (_label==null)?"":_label;
        args[7] = (_group==null)?"":_group;
        // The flag is a Boolean object, so it can be unset, and then it shows as empty rather than
        // false.
        args[8] = (_isPre92==null)?"":_isPre92.toString();
        args[9] = (_type==null)?"":_type.toString();

        // With the second constructor, for example, {0}, {1}, {2}, {6} and {8} come out empty,
        // while {9} shows the type's toString().
        return MessageFormat.format("Error Loading Entity: ModelName {0}, IndexName {1}, SubType {2}, LibName {3}, DatasetName {4}, SasPackage {5}, Label {6}, Group {7}, isPre92{8}, Type {9}", args);
    }

}
