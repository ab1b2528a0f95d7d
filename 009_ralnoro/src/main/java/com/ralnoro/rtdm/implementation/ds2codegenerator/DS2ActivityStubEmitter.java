package com.ralnoro.rtdm.implementation.ds2codegenerator;

import com.ralnoro.analytics.ph.common.jaxb.ActivityMethodDefinitionType;
import com.ralnoro.analytics.ph.common.jaxb.ParameterDefinitionType;
import com.ralnoro.rtdm.implementation.cache.Cache;

import java.util.List;

/**
 * Stub emitter for DS2 activities. Its functionDefine builds the DS2 parameter list from the
 * method's input and output parameters and passes it to the inherited functionDefine. Its 5_6
 * table check delegates to DS2ActivityPublisher's static helper, so the stub and the publisher
 * decide that question the same way.
 */
public class DS2ActivityStubEmitter 
       extends ActivityStubEmitter
{
    public DS2ActivityStubEmitter(StringBuilder out, Cache cache)
    {
        super(out, cache);
    }
    
    @Override
    protected void functionDefine(String activityName, ActivityMethodDefinitionType methodDef)
    {
        super.functionDefine(activityName, 
                             methodDef.getName(), 
                             new DS2ActivityMethodParameterList(methodDef.getInputParameters(), 
                                                                methodDef.getOutputParameters()));
    }
    
    @Override
    protected boolean needs5_6TableMethod(List<ParameterDefinitionType> parmlist)
    {
        return DS2ActivityPublisher._needs5_6TableMethod(parmlist);
    }    
}
