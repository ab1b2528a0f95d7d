/*
 * Builds the failure message for converting an entity from one location to another. It keeps the
 * source and destination library, data-set category, package and name, together with the entity
 * type. The type picks the message resource key. It also decides whether the two package values
 * are passed to the pattern, so function conversions get eight arguments and every other type gets
 * six. No entity summary is kept: the parent receives null and only the cause is chained.
 */
package com.ralnoro.analytics.cmpfunceditor.exceptions;

import com.ralnoro.analytics.cmp.resources.ResourceManager;
import com.ralnoro.analytics.cmpfunceditor.data.ETSEntitySummaryType;

import java.text.MessageFormat;

public class FeEntityConvertException extends FeEntityException
{
    String _srcLib;
    String _srcDSCat;
    String _srcPkg;
    String _srcName;
    String _dstLib;
    String _dstDSCat;
    String _dstPkg;
    String _dstName;
    ETSEntitySummaryType _type;


    /**
     * Runs once when the class is initialized, so the keys used in getMessage can be resolved by
     * ResourceManager before any message is built.
     */
    static
    {
        ResourceManager.loadBundle(com.ralnoro.analytics.cmpfunceditor.exceptions.FunctionExceptionKeys.class);
    }

    public FeEntityConvertException(String srcLib,
                                    String srcDSCat,
                                    String srcPkg,
                                    String srcName,
                                    String dstLib,
                                    String dstDSCat,
                                    String dstPkg,
                                    String dstName,
                                    ETSEntitySummaryType type,
                                    Exception e)
    {
        // Passes null as the entity, so getEntity() returns null for this exception and the
        // message relies only on the fields set below.
        super(null, e);
        _srcLib = srcLib;
        _srcDSCat = srcDSCat;
        _srcPkg = srcPkg;
        _srcName = srcName;
        _dstLib = dstLib;
        _dstDSCat = dstDSCat;
        _dstPkg = dstPkg;
        _dstName = dstName;
        _type = type;
    }

    @Override
    public String getMessage()
    {
        // Each constant sits on the left of its equals call, so a null _type falls through every
        // branch without throwing and keeps this function key, as does any type not checked below.
        String convertFailKey = FunctionExceptionKeys.FE_MSG_CONVERT_FUNCTION_FAILED; //default fallback value
        if (ETSEntitySummaryType.FCMP_FUNCTION.equals(_type))
        {
            convertFailKey = FunctionExceptionKeys.FE_MSG_CONVERT_FUNCTION_FAILED;
        }
        else if (ETSEntitySummaryType.FCMP_PACKAGE.equals(_type))
        {
            convertFailKey = FunctionExceptionKeys.FE_MSG_CONVERT_PACKAGE_FAILED;
        }
        else if (ETSEntitySummaryType.FITTED_MODEL.equals(_type))
        {
            convertFailKey = FunctionExceptionKeys.FE_MSG_CONVERT_FITTED_FAILED;
        }
        else if (ETSEntitySummaryType.SPEC_MODEL.equals(_type))
        {
            convertFailKey = FunctionExceptionKeys.FE_MSG_CONVERT_SPEC_FAILED;
        }
        // Arguments are packed in order with no gaps, so positions shift with the type. For a
        // function, {2} is the source package and {3} the source name. For a package, {2} is the
        // source name and {5} the destination name. Slots after the last one filled stay null.
        Object[] strs = new Object[10];
        int i = 0;
        strs[i++] = _srcLib;
        strs[i++] = _srcDSCat;
        if(ETSEntitySummaryType.FCMP_FUNCTION.equals(_type)){
            strs[i++] = _srcPkg;
        }
        strs[i++] = _srcName;
        strs[i++] = _dstLib;
        strs[i++] = _dstDSCat;
        if(ETSEntitySummaryType.FCMP_FUNCTION.equals(_type)){
            strs[i++] = _dstPkg;
        }
        strs[i++] = _dstName;

        // The pattern is read from the loaded bundle on each call and then filled by MessageFormat
        // with the packed arguments.
        return MessageFormat.format(ResourceManager.getString(convertFailKey), strs);
    }

}
