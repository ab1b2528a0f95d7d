/*
 * Generates a DS2 package of empty method stubs for an activity looked up by name in the cache. It
 * writes a package prologue, then one bodiless method per activity method, then the epilogue, in
 * that order. Subclasses decide how each method's parameter list is built.
 */
package com.ralnoro.rtdm.implementation.ds2codegenerator;

import com.ralnoro.analytics.ph.RDMAssertionException;
import com.ralnoro.analytics.ph.common.jaxb.ActivityDefinition;
import com.ralnoro.analytics.ph.common.jaxb.ActivityMethodDefinitionType;
import com.ralnoro.rtdm.implementation.cache.Cache;

import java.io.OutputStream;

public abstract class ActivityStubEmitter extends DS2ActivityEmitter
{
	protected final CacheWrapper _cache;
	
	public ActivityStubEmitter(OutputStream ostrm, Cache cache)
	{
		super(ostrm);
		_cache = new CacheWrapper(cache);
	}
	
	@Override
	public void translate(ActivityDefinition actDef)
	{
		// Stubs can only be produced through the name-based overload, which fetches the definition
		// through the cache wrapper.
		throw new RDMAssertionException("Unsupported method");
	}

	public void translate(String activityName)
	{
		ActivityDefinition actDef = _cache.getActivity(activityName);
		// The package is named from the retrieved definition's name, which is a transformed copy,
		// not the caller's activityName string.
		writePackagePrologue(actDef, actDef.getName());

		for (ActivityMethodDefinitionType methodDef : actDef.getMethods())
			functionDefine(activityName, methodDef);

		writePackageEpilogue();
	}

	protected abstract void functionDefine(String activityName, ActivityMethodDefinitionType methodDef);

	protected void functionDefine(String activityName, String methodName, AbstractParameterList params)
	{
		writeNewline();
		writeComment("Activity method stub corresponding to Activity method \"" + methodName + "\"");
		writeNewline();
		
		// Declarations use DS2_DS2 encoding, and the block is closed right after the header, so
		// each stub method has an empty body.
		writeMethodHeader(methodName, params.getDeclarations(ParameterEncodingType.DS2_DS2));
		writeBlockEnd();
	}
}
