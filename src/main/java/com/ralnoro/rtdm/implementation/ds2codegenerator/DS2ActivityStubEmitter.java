package com.ralnoro.rtdm.implementation.ds2codegenerator;

import com.ralnoro.analytics.ph.common.jaxb.ActivityMethodDefinitionType;
import com.ralnoro.analytics.ph.common.jaxb.ParameterDefinitionType;
import com.ralnoro.rtdm.implementation.cache.Cache;

import java.io.OutputStream;
import java.util.List;

/**
 * This class provides DS2 specific functionality needed for generating mock activity stubs objects.
 */
public class DS2ActivityStubEmitter extends ActivityStubEmitter {

	/**
	 * Constructor.
	 */
	public DS2ActivityStubEmitter(OutputStream ostrm, Cache cache) {
		super(ostrm, cache);
	}

	
	/**
	 * Emits the functions that need to be added to the package. This
	 * sets up the DS2 specific parameter tables and then calls the base class to do the rest of the
	 * emitting work.
	 */
	@Override
	protected void functionDefine(String activityName, ActivityMethodDefinitionType methodInfo) {
		// Set up the parameter list for this node.
		super.functionDefine( activityName, methodInfo.getName(),
				new DS2ActivityMethodParameterList(methodInfo.getInputParameters(), methodInfo.getOutputParameters()) );
	}

	
	/**
	 * Uses the publisher's static rule, so stubs and published activities agree on which methods
	 * get a table translation method.
	 */
	@Override
	protected boolean needs5_6TableMethod(List<ParameterDefinitionType> parmlist) {
		return DS2ActivityPublisher._needs5_6TableMethod(parmlist);
	}
}
