/*
 * Base for emitters that write DS2 package code for an activity into a shared StringBuilder.
 * Subclasses supply translate and the 5_6 table test, and this class supplies the package prologue
 * and two wrapper writers. Both wrappers go through writeMethod and differ only in their comment
 * text and parameter encoding. Each wrapper returns a DS2FunctionSignature built from the same
 * name, parameters and encoding, so a caller can detect methods that clash.
 */
package com.ralnoro.rtdm.implementation.ds2codegenerator;

import com.ralnoro.analytics.ph.common.jaxb.ActivityDefinition;
import com.ralnoro.analytics.ph.common.jaxb.ParameterDefinitionType;

import java.util.List;

public abstract class DS2ActivityEmitter 
		extends DS2Emitter
{
    //==========================================================================
    //Public methods
    //==========================================================================

    public DS2ActivityEmitter(StringBuilder out)
	{ super(out); }
    
    public abstract void translate(ActivityDefinition activity);

    // Whether any of the given parameters requires the 5_6 table variant of a method
    protected abstract boolean needs5_6TableMethod(List<ParameterDefinitionType> parmlist);

	//==========================================================================

    protected void writePackagePrologue(ActivityDefinition activity, String destinationPackageName)
    {
        // The header text is collected in a buffer so that it is written out as a single comment.
        StringBuffer buf = new StringBuffer();

        buf.append("SAS Decision Services " + "Activity to " + getLanguage() + " code generator");
        emitCreationTime(buf);
        buf.append("\n" + "Activity: " + activity.getName());
        
        writeComment(buf.toString());
        writeNamedObjectComment(activity, "Activity", "Package");

        writePackageDefinitionBegin(destinationPackageName, PackageLocation.ACTIVITY);
        writeNewline();
        // Leaves the indentation raised for the package body that follows.
        indent();
    }
    
    protected DS2FunctionSignature writeMidtierMethod(DS2ActivityMethodParameterList parameters, String methodName)
    {
        writeMethod("for call from mid-tier",
                    parameters, 
                    methodName, 
                    DS2Emitter.ParameterEncodingType.Midtier_DS2);

        return new DS2FunctionSignature(methodName, parameters, DS2Emitter.ParameterEncodingType.Midtier_DS2);
    }


    protected DS2FunctionSignature writeDS2Wrapper(DS2ActivityMethodParameterList parameters, String methodName)
    {
        writeMethod("for call from DS2",
                    parameters, 
                    methodName, 
                    DS2Emitter.ParameterEncodingType.DS2_DS2);

        return new DS2FunctionSignature(methodName, parameters, DS2Emitter.ParameterEncodingType.DS2_DS2);
    }

    //==========================================================================

    private void writeMethod(String       comment, 
                             DS2ActivityMethodParameterList parameters,
                             String       methodName, 
                             ParameterEncodingType encoding)
    {
        final String returnVarName = "returnValue";
        
        // A null return mapping means the method returns nothing. In that case the header gets no
        // return type, and no return variable, assignment or RETURN statement is written.
        DataTypeMapping returnTypeMapping = parameters.getReturnTypeMapping();

        writeNewline();
        writeComment("Generated method (" + comment + ") corresponding to " +
                          "original method" + " \"" + methodName + "\"");
        writeNewline();
        writeMethodHeader(methodName, 
                          parameters.getDeclarations(encoding), 
                          (null == returnTypeMapping) ? null : returnTypeMapping.getNativeType());

        if(null != returnTypeMapping) {
            // The return variable is declared first, ahead of the parameter variables and the
            // decode statements.
            writeLine(returnTypeMapping.getNativeVariableDeclaration(returnVarName, DataTypeMapping.DeclarationSyntax.NO_CTOR));
        }

        // The order matters. Variables that need conversion are declared, the inputs are decoded,
        // the original method is called, and then the outputs are encoded before the return.
        writeLines(parameters.getNativeVariableDeclarations(encoding), 
                   "Declare variables for parameters requiring decoding/encoding");
        writeLines(parameters.getDecodeStatements(encoding), 
                   "Decode input variables");
        writeNewline();
        writeComment("Call original method");

        if(null != returnTypeMapping) {
            // This line is written just before the method call, so the call's result is assigned
            // to returnValue.
            writeLine(returnVarName + " = ");
        }

        writeMethodCall(null, methodName, parameters.getNativeVariableReferences());

        writeLines(parameters.getEncodeStatements(encoding), 
                   "Encode output variables");
        
        if(null != returnTypeMapping) {
            writeStatement(new String[] {"RETURN", returnVarName});
        }
        
        writeBlockEnd();
    }

}
