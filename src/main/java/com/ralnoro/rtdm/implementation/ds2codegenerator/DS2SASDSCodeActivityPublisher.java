package com.ralnoro.rtdm.implementation.ds2codegenerator;

import com.ralnoro.analytics.ph.common.Variable;
import com.ralnoro.analytics.ph.common.exp.SymbolTable;
import com.ralnoro.analytics.ph.common.exp.toDS2.SASDS_to_DS2Translator;
import com.ralnoro.analytics.ph.common.jaxb.ActivityDefinition;
import com.ralnoro.analytics.ph.common.jaxb.ActivityMethodDefinitionType;
import com.ralnoro.analytics.ph.common.jaxb.ParameterDefinitionType;

import java.io.OutputStream;
import java.util.List;

/**
 * Publishes one SAS Decision Services code activity as a DS2 package: a prologue with
 * package-level variables, one DS2 METHOD per activity method, then the epilogue.
 */
public class DS2SASDSCodeActivityPublisher extends DS2ActivityEmitter
{

    // The translator used to parse and translate the code within the code activity
    private final SASDS_to_DS2Translator _codeTranslator = new SASDS_to_DS2Translator(SASDS_to_DS2Translator.UseContext.YES);

    // Variables which must be 'declared' at the package level
    protected static final PackageVariable[] _packageVariables = new PackageVariable[] {DS2Constants.PKGVAR_DATETIME_UTILITIES, DS2Constants.PKGVAR_UTILITIES};

    // Produces a modified copy of the passed Activity definition's metadata
    private MetadataTransformer _transformer = new MetadataTransformer(null);

    public DS2SASDSCodeActivityPublisher(OutputStream ostrm)
    {		
	super(ostrm);
    }

    @Override
    public void translate(ActivityDefinition activity)	
    {
	// Create the modified metadata
	activity = _transformer.getModifiedCopy(activity);

	writePackagePrologue(activity);

	// The business code method itself
	for (ActivityMethodDefinitionType curMethod : activity.getMethods())
	{
	    ds2FunctionDefine(curMethod);
	}
		
	writePackageEpilogue();
    }

    private void writePackagePrologue(ActivityDefinition codeActivity)
    {
	StringBuffer buf = new StringBuffer();
	buf.append("SAS Decision Services Code Activity to " +getLanguage() + " code generator");
	emitCreationTime(buf);
	buf.append("\nActivity:  ");
	buf.append(codeActivity.getName());

	writeComment(buf.toString());

	writePackageDefinitionBegin(codeActivity.getName(), DS2Emitter.PackageLocation.ACTIVITY);

	// Some variables must be defined at the package level
	for (PackageVariable curPkgVar : _packageVariables)
	{
	    writeNewline();
	    writeComment(curPkgVar.getComment());
	    writeLine(curPkgVar.getDeclaration(DataTypeMapping.DeclarationSyntax.CTOR));
	}

	writeNewline();

	// Indent all subsequent package members
	indent();
    }

    protected void ds2FunctionDefine(ActivityMethodDefinitionType methodDef)
    {
	CodeActivityMethodParameterList parameters = 
	    new CodeActivityMethodParameterList(methodDef.getInputParameters(), methodDef.getOutputParameters());

	String methodName = methodDef.getName();

	writeNewline();
	// Method header shape: METHOD name(decl, decl, ...) with an optional RETURNS clause, then ";".
	write("METHOD " + methodName + "(");
	indent();

	// Emit all the formal parameter declarations
	List<String> declarations = parameters.getDeclarations(DS2Emitter.ParameterEncodingType.DS2_DS2);
	writeLinesCommaSeparated(declarations);

	write(")");

	// Do we have a return type?
	String returnType = parameters.getReturnTypeAsString();
	// A null return type means no RETURNS clause is written.
	if (null != returnType)
	{
	    write(" RETURNS " + returnType);
	}

	write(";");
	writeNewline();

	indent();

	// Code in the code-block has access to the variables via a symbol table we create
	// (basically all the formal parameters)
	SymbolTable symbolTable = new SymbolTable();
	// Names use the DS2_DS2 encoding, the same one used for the declarations above, so the
	// translated body refers to the names actually declared.
	for (AbstractParameter curParam : parameters)
	{
	    symbolTable.put(new Variable(
		curParam.getParameterName(DS2Emitter.ParameterEncodingType.DS2_DS2), 
		curParam.getType(), 
		curParam.isArray()));
	}

	// Translate the input code
	String originalCode = methodDef.getBody();
	String translatedCode = _codeTranslator.translate(originalCode, symbolTable);

	// Emit the translated code as-is
	write(translatedCode);

	writeBlockEnd();
	undent();
	writeNewline();
    }

    @Override
    protected boolean needs5_6TableMethod(List<ParameterDefinitionType> parmlist)
    {
	// Code activities never need the deprecated table method
	return false;
    }
}
