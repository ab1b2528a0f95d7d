package com.ralnoro.rtdm.implementation.ds2codegenerator;

import com.ralnoro.analytics.ph.common.jaxb.ActivityDefinition;
import com.ralnoro.analytics.ph.common.jaxb.DataTypes;
import com.ralnoro.analytics.ph.common.jaxb.ParameterDefinitionType;

import java.io.OutputStream;
import java.util.List;

/**
 * Writes a DS2 package that corresponds to a 
 * specific SAS RDM activity
 */
public abstract class DS2ActivityEmitter extends DS2Emitter
{
	public abstract void translate(ActivityDefinition actDef);
	protected abstract boolean needs5_6TableMethod(List<ParameterDefinitionType> parmlist);

	/**
	 * Constructor
	 * @param ostrm Stream to which the DS2 package will be written
	 */
	public DS2ActivityEmitter(OutputStream ostrm)
	{
		super(ostrm);
	}
	
	/**
	 * Helper method to write the DS2 execution package header statement and any 
	 * related comments
	 * @param activity Definition of activity for which the DS2 package 
	 * will be created
	 * @param destinationPackageName Name of the DS2 package definition
	 */
	protected void writePackagePrologue(ActivityDefinition activity, String destinationPackageName)
	{
		// The heading comment, the named-object comment and the package statement are written in
		// that order. indent() then applies to everything written after the prologue.
		StringBuffer buf = new StringBuffer();
		buf.append("SAS Decision Services Activity to " + getLanguage() + " code generator");
		emitCreationTime(buf);
		buf.append("\nActivity: " + activity.getName());
		writeComment(buf.toString());

		writeNamedObjectComment(activity, "Activity", "Package");
		writePackageDefinitionBegin(destinationPackageName, PackageLocation.ACTIVITY);
		writeNewline();
		indent();
	}
	
	/**
	 * Checks a list of parameters to see if any contain datatypes that can't be handled by the native
	 * SAS RTDM infrastructure running in a DS2 context.
	 * 
	 * Arrays, datetimes and tables cannot be managed natively in 
	 * the DS2 context.
	 * 
	 * @param inputParameters Metadata for arguments to the Activity method
	 * @param outputParameters Metadata for return values of the Activity method
	 * @return true if any of the parameters require communication between a DS2 thread and
	 * one in another language.
	 */
	public boolean needsMidtierMethod(List<ParameterDefinitionType> inputParameters, List<ParameterDefinitionType> outputParameters)
	{
		// Returns true at the first parameter, input or output, that needs marshalling. Empty
		// lists give false.
		for (ParameterDefinitionType curType : inputParameters)
			if (requiresMarshalling(curType))
				return true;
		for (ParameterDefinitionType curType : outputParameters)
			if (requiresMarshalling(curType))
				return true;
		return false;
	}
	
	
	protected boolean requiresMarshalling(ParameterDefinitionType type)
	{
		// An array of any type needs marshalling, as does a scalar TABLE or DATETIME.
		return (type.isArray() || (type.getType() == DataTypes.TABLE || (type.getType() == DataTypes.DATETIME) ));
	}
	
	protected void writeMidtierMethod(DS2ActivityMethodParameterList parameters, String methodName)
	{
		writeMethod(parameters, methodName, ParameterEncodingType.Midtier_DS2);
	}	
	
	protected void writeTableTranslationMethod(DS2ActivityMethodParameterList parameters, String methodName)
	{
		writeMethod(parameters, methodName, ParameterEncodingType.DS2_DEP);
	}
		
	/**
	 * The order is fixed: decoded inputs must exist before the call, and encoding must follow it
	 * so that outputs hold the call's results.
	 */
	private void writeMethod(DS2ActivityMethodParameterList parameters, String methodName, ParameterEncodingType encoding)
	{
		String returnVarName = "returnValue";
		DataTypeMapping returnTypeMapping = parameters.getReturnTypeMapping();
		
		writeNewline();
		writeComment("Generated method corresponding to original method \"" + methodName + "\"");
		writeNewline();
		
		// A null return type is passed when the parameter list has no return mapping.
		writeMethodHeader(methodName,
						parameters.getDeclarations(encoding),
						returnTypeMapping == null ? null : returnTypeMapping.getNativeType());

		if (returnTypeMapping != null)
			writeLine(returnTypeMapping.getNativeVariableDeclaration(returnVarName,DataTypeMapping.DeclarationSyntax.NO_CTOR));
		
		writeLines(parameters.getNativeVariableDeclarations(encoding),
				"Declare variables for parameters requiring decoding/encoding");
		writeLines(parameters.getDecodeStatements(encoding),"Decode input variables");
		
		writeNewline();
		writeComment("Call original method");
		if (returnTypeMapping != null)
			writeLine(returnVarName + " = ");
		// The call passes native variable references, not the encoded wire parameter names.
		writeMethodCall(null,methodName,parameters.getNativeVariableReferences());
		
		writeLines(parameters.getEncodeStatements(encoding),"Encode output variables");
		if (returnTypeMapping != null)
			writeStatement(new String[]{"RETURN",returnVarName});

		writeBlockEnd();
	}
}
