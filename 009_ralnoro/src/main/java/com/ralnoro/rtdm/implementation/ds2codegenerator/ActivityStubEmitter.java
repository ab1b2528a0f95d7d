/*
 * Generates a DS2 package of empty method stubs for a cached activity. translate(String) fetches
 * the activity through the CacheWrapper, writes the package prologue, hands each method definition
 * to the subclass's functionDefine, and closes with the epilogue. Subclasses build a parameter
 * list from each definition and call the three-argument functionDefine, which writes a comment,
 * the method header and an immediate block end, so every stub has no body.
 */
package com.ralnoro.rtdm.implementation.ds2codegenerator;

import com.ralnoro.analytics.ph.RDMAssertionException;
import com.ralnoro.analytics.ph.common.jaxb.ActivityDefinition;
import com.ralnoro.analytics.ph.common.jaxb.ActivityMethodDefinitionType;
import com.ralnoro.rtdm.implementation.cache.Cache;

public abstract class ActivityStubEmitter extends DS2ActivityEmitter {
    protected final CacheWrapper _cache;

    /**
     * Not supported; stubs are generated from the activity name instead.
     */
    @Override
    public void translate(ActivityDefinition actDef) {
        throw new RDMAssertionException("Unsupported method");
    }

    public void translate(String activityName) {
        // Throws RTDMException when the name, after undelimiting, is not found in the cache.
        ActivityDefinition actDef = _cache.getActivity(activityName);

        writePackagePrologue(actDef, actDef.getName());
        for (final ActivityMethodDefinitionType methodDef : actDef.getMethods()) {
            functionDefine(activityName, methodDef);
        }
        writePackageEpilogue();
    }

    protected abstract void functionDefine(String activityName, ActivityMethodDefinitionType methodDef);

    protected void functionDefine(String activityName, String methodName, AbstractParameterList params) {

        writeNewline();
        writeComment("Activity method stub corresponding to Activity method \"" + methodName + "\"");
        writeNewline();
        writeMethodHeader(methodName, params.getDeclarations(ParameterEncodingType.DS2_DS2));
        writeBlockEnd();
    }

    public ActivityStubEmitter(StringBuilder out, Cache cache) {
        super(out);
        _cache = new CacheWrapper(cache);
    }

}
