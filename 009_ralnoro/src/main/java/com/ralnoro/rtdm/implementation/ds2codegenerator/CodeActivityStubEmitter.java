/*
 * Stub emitter whose method headers come from each method definition's input and output parameter
 * lists, which are wrapped in a CodeActivityMethodParameterList and passed to the base
 * functionDefine.
 */
package com.ralnoro.rtdm.implementation.ds2codegenerator;

import com.ralnoro.analytics.ph.common.jaxb.ActivityMethodDefinitionType;
import com.ralnoro.analytics.ph.common.jaxb.ParameterDefinitionType;
import com.ralnoro.rtdm.implementation.cache.Cache;

import java.util.List;

public class CodeActivityStubEmitter extends ActivityStubEmitter {

    public CodeActivityStubEmitter(StringBuilder out, Cache cache) {
        super(out, cache);
    }

    @Override
    protected void functionDefine(String activityName, ActivityMethodDefinitionType methodDef) {
        super.functionDefine(activityName, methodDef.getName(), new CodeActivityMethodParameterList(methodDef
                .getInputParameters(), methodDef.getOutputParameters()));
    }

    @Override
    protected boolean needs5_6TableMethod(List<ParameterDefinitionType> parmlist) {
        return false;
    }

}
