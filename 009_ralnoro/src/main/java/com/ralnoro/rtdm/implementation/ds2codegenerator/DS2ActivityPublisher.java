package com.ralnoro.rtdm.implementation.ds2codegenerator;

import com.ralnoro.analytics.ph.RTDMException;
import com.ralnoro.analytics.ph.common.exp.DS2.DS2ActivityReader;
import com.ralnoro.analytics.ph.common.exp.DS2.DS2CompiledPackage;
import com.ralnoro.analytics.ph.common.jaxb.ActivityDefinition;
import com.ralnoro.analytics.ph.common.jaxb.ActivityMethodDefinitionType;
import com.ralnoro.analytics.ph.common.jaxb.DataTypes;
import com.ralnoro.analytics.ph.common.jaxb.ParameterDefinitionType;
import com.ralnoro.analytics.ph.common.jaxb.PropertyType;

import java.util.ArrayList;
import java.util.List;

/**
 * Translate ACTIVITY to SAS DS2: the original DS2 package code is kept and
 * wrapper methods for mid-tier and DS2 calls are added before its end.
 */
public class DS2ActivityPublisher
    extends DS2ActivityEmitter
{
	//==========================================================================
	// Public methods
	//==========================================================================

	private MetadataTransformer _transformer;
	
	public DS2ActivityPublisher(StringBuilder out)
	{
	    super(out);
	    _transformer = new MetadataTransformer(null);
	}
	
	@Override
	public void translate(ActivityDefinition activity)
	{
		// Compile the original code of the activity.
		//
		DS2CompiledPackage ds2CompiledPackage = new DS2CompiledPackage(activity.getCode());

		// Read the activity definition back from the compiled package.
		//
		DS2ActivityReader reader = new DS2ActivityReader();
		// The activity is replaced by the definition read back from the compiled code, so methods
		// and parameters come from the DS2 code rather than from the passed metadata.
		activity = reader.read(ds2CompiledPackage);
		activity = _transformer.getModifiedCopy(activity);

		// Seeded with the original method signatures, so a wrapper that collides with an original
		// method is rejected, as well as one that collides with another wrapper.
		List<DS2FunctionSignature>fnSignatures = new ArrayList<>();

		for (ActivityMethodDefinitionType curMethod : activity.getMethods()) 
            fnSignatures.add(new DS2FunctionSignature(curMethod));

		// Locate the last end-of-package token (token type 5).
		//
		int lastEndPackageMark = ds2CompiledPackage.findToken(5, -1);
		String ds2Code = ds2CompiledPackage.getDS2Code();

		// Don't modify this part of the original code
		//
		String partialCode = ds2Code.substring(0, lastEndPackageMark);
		// Everything before the last end-of-package token is copied unchanged. The new methods go
		// just inside the package end, and the rest of the code, starting at that token, follows
		// them.
		write(partialCode);
		this.indent();
		
		// Add any additional methods needed to support this activity.
		//
        for (ActivityMethodDefinitionType methodDef : activity.getMethods()) 
	    {
            String methodName = methodDef.getName();

            // the activity method may be added twice, once for mid-tier, once for ds2
            //
            DS2ActivityMethodParameterList parameters;
            parameters = new DS2ActivityMethodParameterList(methodDef.getInputParameters(), 
                                                            methodDef.getOutputParameters());

            // A method can get both wrappers; each one is checked against every signature
            // collected so far.
            if (parameters.needsMidtierWrapper())
            {
                DS2FunctionSignature fnSig = this.writeMidtierMethod(parameters, methodName);
                
                if (fnSignatures.contains(fnSig))
                    throw new RTDMException(getDuplicatFunctionMessage(activity.getName(), fnSig));

                fnSignatures.add(fnSig);
            }

			// The DS2 wrapper is also written whenever a table parameter needs the 5_6 variant,
			// even if needsDS2Wrapper is false.
			if (this.needs5_6TableMethod(methodDef) || parameters.needsDS2Wrapper())
			{
                DS2FunctionSignature fnSig = this.writeDS2Wrapper(parameters, methodName);

                if (fnSignatures.contains(fnSig))
                    throw new RTDMException(getDuplicatFunctionMessage(activity.getName(), fnSig));

                fnSignatures.add(fnSig);
			}
		}
	
        undent();

        // Add remainder of original code verbatim below new methods.
		//
		write(ds2Code.substring(lastEndPackageMark));
	}
	
    private String getDuplicatFunctionMessage(String activityName,
                                              DS2FunctionSignature fnSig) 
    {
        return "SASDS code generation for DS2 Activity " +
               activityName +
               " would result in a duplicate method with signature " +
               fnSig.toString() + 
               ". This Activity cannot be translated. The problem usually occurs because of mixed usage " +
               "of tap_table/tap_sqltable and/or int/bigint.";
    }


	/**
	 * Determine if an activity method needs the 5_6 table variant.
	 * 
	 * @param methodInfo The target method
	 * 
	 * @return true if any input or output parameter requires it, false if not
	 */
	private boolean needs5_6TableMethod(ActivityMethodDefinitionType methodInfo)
	{
	    // Inputs are checked first, then outputs; a match in either is enough.
	    if(this.needs5_6TableMethod(methodInfo.getInputParameters())) {
	        return true;
	    }

	    if(this.needs5_6TableMethod(methodInfo.getOutputParameters())) {
            return true;
        }
        
        return false;
	}

    @Override
    protected boolean needs5_6TableMethod(List<ParameterDefinitionType> parmlist)
    {
        return _needs5_6TableMethod(parmlist);
    }
    
    /**
     * Only TABLE parameters count. One needs the 5_6 variant when it has no NativeDS2PackageName
     * property, or when that property equals the DEP_TABLE5_6 native type, ignoring case. The
     * property name itself is matched case-sensitively. An empty list gives false.
     */
    static boolean _needs5_6TableMethod(List<ParameterDefinitionType> parmlist)
    {
        for(ParameterDefinitionType curType : parmlist) {
            if(curType.getType() == DataTypes.TABLE) {
                boolean notfound = true;
                for (PropertyType prop : curType.getProperties()) {
                    if (prop.getName().equals("NativeDS2PackageName")) {
                        notfound = false;
                        if (prop.getValue().equalsIgnoreCase(DataTypeMapping.DEP_TABLE5_6.getNativeType())) {
                            return true;
                        }
                    }
                }
                if (notfound) {
                    return true;
                }
            }
        }
        
        return false;
    }

}
