/*
 * Emits DS2 stubs for Code activities, where each activity method becomes an empty DS2 method. Its
 * parameters come from a CodeActivityMethodParameterList built from the method's input and output
 * metadata.
 */
package com.ralnoro.rtdm.implementation.ds2codegenerator;

import com.ralnoro.analytics.ph.common.jaxb.ActivityMethodDefinitionType;
import com.ralnoro.analytics.ph.common.jaxb.ParameterDefinitionType;
import com.ralnoro.rtdm.implementation.cache.Cache;

import java.io.OutputStream;
import java.util.List;

public class CodeActivityStubEmitter extends ActivityStubEmitter
{
	public CodeActivityStubEmitter(OutputStream ostrm, Cache cache)
	{
		super(ostrm,cache);
	}

	@Override
	protected void functionDefine(String activityName, ActivityMethodDefinitionType methodDef)
	{
		// Inputs may get property-based type mappings, while outputs are mapped from type and
		// array flag only.
		super.functionDefine(activityName, methodDef.getName(), new CodeActivityMethodParameterList(methodDef.getInputParameters(), methodDef.getOutputParameters()));
	}
	
	@Override
	protected boolean needs5_6TableMethod(List<ParameterDefinitionType> parmlist) {
		// Code activity stubs never need a table translation method
		return false;
	}
}
