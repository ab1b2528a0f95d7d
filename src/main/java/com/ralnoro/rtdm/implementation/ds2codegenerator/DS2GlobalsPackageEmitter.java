package com.ralnoro.rtdm.implementation.ds2codegenerator;

import com.ralnoro.analytics.ph.common.exp.toDS2.SASDS_to_DS2Translator;
import com.ralnoro.analytics.ph.common.jaxb.GlobalVariableDefinition;
import com.ralnoro.analytics.ph.common.jaxb.JDBCLibraryResource;
import com.ralnoro.analytics.ph.common.jaxb.SystemResourceDefinitionType;
import com.ralnoro.rtdm.implementation.cache.Cache;

import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Uses the cache to transmit information into the DS2 package template file.
 */
public class DS2GlobalsPackageEmitter extends DS2Emitter
{
    /** Caches the data used during code generation */
    private final CacheWrapper _cache;

    /**
     * The key and data variable names are passed as quoted strings to defineKey and defineData, so
     * they must match the declarations written in writePackageVariablesDeclarations.
     */
    private static final String _libToSchemaHashVarName = "_libToSchemaNameHash";
    private static final String _libToSchemaKeyVarName = "_libResourceName";
    private static final String _libToSchemaDataVarName = "_libSchemaName";
    public static final String _methodGetSchemaName = "getSchemaNameFromLibraryResourceName";

    private final SASDS_to_DS2Translator _expressionTranslator = new SASDS_to_DS2Translator(
            SASDS_to_DS2Translator.UseContext.NO);

    private static class Parameter
    {
        /** Name of the DS2 parameter */
        private String _paramName;

        /** data type of the DS2 variable */
        private DataTypeMapping _typeMapping;

        /**
         * @param typeMapping
         *            Indicates the data type of the parameter.
         */
        protected Parameter(String
        		paramName, DataTypeMapping typeMapping)
        {
            _paramName = paramName;
            _typeMapping = typeMapping;
        }

        /**
         * Return the syntax of this parameter to use in a method header.
         * 
         * @return
         */
        protected String getDeclaration()
        {
            // Parameters are always In and use the DS2_DS2 encoding.
            return _typeMapping.getParameterDeclaration(_paramName,
                    ParameterInOutType.In, ParameterEncodingType.DS2_DS2);
        }

        /**
         * Return the syntax to use elsewhere in the program.
         * 
         * @return
         */
        protected String getReference()
        {
            return _paramName;
        }

    }

    /**
     * Package variables that this package needs, each declared on its own line.
     */
    private static final PackageVariable[] _packageVariables =
    {
    	// Maps library resource names to schema names
    	new PackageVariable(
    		"tap_hash",
    		PackageLocation.DEFAULT,
            _libToSchemaHashVarName,
            "Map of Library Resource name to associated Schema/Catalog name"
        ), 
        // Contains the date-time utilities
        DS2Constants.PKGVAR_DATETIME_UTILITIES,
        // A set of commonly-used utility methods.
        DS2Constants.PKGVAR_UTILITIES, 
    };

    /**
     * List of parameters that must be available as DS2 package parameters, and
     * are referenced in the DS2 code that the code generator emits.
     */
    private static final Parameter[] _ctorParameters =
    {};

    /**
     * Filled by translate before any write step reads it.
     */
    private List<GlobalVariableDefinition> _globalVariables;

    private Map<String, String> _libToSchemaNameMap;

    public DS2GlobalsPackageEmitter(OutputStream ostrm, Cache cache)
    {
        super(ostrm);
        _cache = new CacheWrapper(cache);
    }

    /**
     * Perform the translation from model metadata into DS2 source code for that
     * module. This writes the opening package template DS2 code, such as
     * package variable declarations and constructor, event specific metadata,
     * and the closing package template DS2 code.
     */
    public void translate()
    {
        // The global list and the library map must be built before the write steps below, which
        // all read them.
        _globalVariables = _cache.getGlobalVariables();
        _libToSchemaNameMap = new HashMap<String, String>();
        for (SystemResourceDefinitionType curRes : _cache.getResources())
        {
            // Only JDBC library resources are mapped. If two share a name, the later put
            // overwrites the earlier.
            if ((Object) curRes instanceof JDBCLibraryResource)
            {
                JDBCLibraryResource libMetadata = (JDBCLibraryResource) (Object) curRes;
                _libToSchemaNameMap.put(libMetadata.getName(),
                        libMetadata.getLibraryName());
            }
        }

        // Order matters: the prologue indents once and the epilogue undents once. Declarations
        // must precede the constructor and methods that use them.
        writePackagePrologue();
        writePackageVariablesDeclarations();
        writeCtor();
        writeGetSchemaNameMethod();
        writeAccessorMethods();
        writePackageEpilogue();
    }

    /**
     * Writes the intro comments and definition statement.
     */
    protected void writePackagePrologue()
    {
        StringBuffer buf = new StringBuffer();
        buf.append("SAS Decision Services Global Variables: " + getLanguage()
                + " code generator");
        emitCreationTime(buf);
        writePackageDefinitionBegin(DS2Constants.PKGVAR_GLOBALS.getTypeName());
        writeNewline();
        indent();
    }

    /**
     * Write out package variable declarations.
     */
    protected void writePackageVariablesDeclarations()
    {
        for (PackageVariable curPkgVar : _packageVariables)
        {
            writeNewline();
            writeComment(curPkgVar.getComment());
            // Package variables are declared in array order, each with constructor syntax.
            writeLine(curPkgVar.getDeclaration(DataTypeMapping.DeclarationSyntax.CTOR));
        }

        // declare the data variables for "libToSchema" hash object
        writeNewline();
        writeComment("Key/Data variables for Library to Schema name hash.");
        // Hash key and data variables must exist as package variables because the hash object
        // binds to them by name.
        writeDeclaration(DataTypeMapping.STRING, _libToSchemaKeyVarName);
        writeDeclaration(DataTypeMapping.STRING, _libToSchemaDataVarName);

        writeNewline();
        writeComment("Global Variables");
        for (GlobalVariableDefinition varDef : _globalVariables)
        {
            DataTypeMapping dataTypeMapping = DataTypeMapping.getMapping(
                    varDef.getType(), (varDef.isArray()));
            // Declared with the same type mapping that writeAccessorMethods uses for the return
            // type, so the two agree.
            writeDeclaration(dataTypeMapping, getPkgVarName(varDef.getName()),
                    DataTypeMapping.DeclarationSyntax.CTOR);
        }
    }

    /**
     * Writes the package constructor, which initializes the global variables
     * and the library-to-schema hash.
     */
    protected void writeCtor()
    {
        writeNewline(2);
        List<String> paramDeclarations = new ArrayList<String>();
        for (Parameter curParam : _ctorParameters)
        {
            paramDeclarations.add(curParam.getDeclaration());
        }
        // _ctorParameters is empty, so the constructor is emitted with no parameters. The indent
        // left by the header is closed by writeBlockEnd below.
        writeMethodHeader(DS2Constants.PKGVAR_GLOBALS.getTypeName(),
                paramDeclarations);

        for (GlobalVariableDefinition varDef : _globalVariables)
        {
            writeNewline();
            // Variables with no values get only a comment and keep whatever their declaration
            // gives them.
            if (varDef.getValues().isEmpty())
            {
                writeComment(getPkgVarName(varDef.getName())
                        + " - default value");
            }
            else if (varDef.isArray())
            {
                writeArrayInitialization(varDef);
            }
            else
            {
                writeScalarInitialization(varDef);
            }
        }

        // initialize the hash objects
        writeNewline();

        // defineKey, defineData and defineDone must run before any add on the hash object.
        writeMethodCall(
                _libToSchemaHashVarName,
                "defineKey",
                new String[]
                { squote(_libToSchemaKeyVarName) });
        writeMethodCall(_libToSchemaHashVarName, "defineData",
                new String[]
                { squote(_libToSchemaDataVarName) });
        writeMethodCall(_libToSchemaHashVarName, "defineDone");

        writeNewline();
        // HashMap iteration order is unspecified, so the order of these add calls can differ
        // between runs.
        for (Map.Entry<String, String> curEntry : _libToSchemaNameMap
                .entrySet())
        {
            // add stores the current key and data variable values, so both assignments must
            // precede it.
            writeAssignment(_libToSchemaKeyVarName, squote(curEntry.getKey()));
            writeAssignment(_libToSchemaDataVarName, squote(curEntry.getValue()));
            writeMethodCall(_libToSchemaHashVarName, "add");
        }

        writeBlockEnd();
    }

    /**
     * Emits a method that can be used to retrieve the schema name associated
     * with a given library resource. Callers can use this method, passing a
     * library resource name as input; if no schema name is mapped, the library
     * resource name itself is returned.
     */
    private void writeGetSchemaNameMethod()
    {
        final String paramLibResourceName = "libResourceName";

        writeNewline();
        writeMethodHeader(_methodGetSchemaName,
                new String[]
                {
                    DataTypeMapping.STRING.getParameterDeclaration(
                            paramLibResourceName, ParameterInOutType.In,
                            ParameterEncodingType.DS2_DS2)
                }, DataTypeMapping.STRING.getReturnType());
        writeAssignment(_libToSchemaKeyVarName, paramLibResourceName);
        // Reset to NULL before find so that a miss leaves the data variable null. The test below
        // then falls through to returning the input name.
        writeAssignment(_libToSchemaDataVarName, "NULL");

        writeMethodCall(_libToSchemaHashVarName, "find");

        writeNewline();
        writeIfBegin("^"
                + getMethodCall(null, "null", new String[]
                { _libToSchemaDataVarName }));
        // Indents only the RETURN line. The undent puts ELSE back at the IF level.
        indent();// With undent below before 'ELSE'
        writeStatement(new String[]
        { "RETURN", _libToSchemaDataVarName });
        undent();
        writeStatement("ELSE");
        indent();
        writeStatement(new String[]
        { "RETURN", paramLibResourceName });
        undent();
        writeBlockEnd();
    }

    /**
     * Initialize an array global variable, adding each of its values.
     * 
     * @param varDef
     */
    private void writeArrayInitialization(GlobalVariableDefinition varDef)
    {
        // Each value is translated and added as a separate element, in list order.
        for (String curExp : varDef.getValues())
        {
            curExp = translateExpression(curExp);
            writeMethodCall(getPkgVarName(varDef.getName()), "add",
                    new String[]
                    { curExp });
        }
    }

    /**
     * Initialize a scalar global variable.
     * 
     * @param varDef
     */
    private void writeScalarInitialization(GlobalVariableDefinition varDef)
    {
        // Only the first value is used for a scalar. The caller has already skipped empty value
        // lists.
        String expression = varDef.getValues().get(0);
        expression = translateExpression(expression);
        writeAssignment(getPkgVarName(varDef.getName()), expression);
    }

    /**
     * Translate the given expression to DS2, if needed.
     * 
     * @param expression
     * @return
     */
    private String translateExpression(String expression)
    {
        // The translator works on a statement, so a terminating ";" is added if missing.
        // Everything from the last ";" of the translated text is then cut off. For "1+2" the
        // translator gets "1+2;". Its output must contain a ";", or substring throws.
        if (!expression.endsWith(";"))
            expression += ";";
        expression = _expressionTranslator.translate(expression);
        expression = expression.substring(0, expression.lastIndexOf(";"));
        return expression;
    }

    /**
     * Write out accessor methods to get the values of global variables.
     * 
     * The name of the method will be the same as in DS2, other than a 'get_'
     * prefix.
     */
    protected void writeAccessorMethods()
    {
        for (GlobalVariableDefinition varDef : _globalVariables)
        {
            final String varName = varDef.getName();
            DataTypeMapping typeMapping = DataTypeMapping.getMapping(
                    varDef.getType(), varDef.isArray());
            writeNewline();
            // One parameterless accessor per global variable, each returning the package variable
            // itself.
            writeMethodHeader(getAccessorMethodName(varName),
                    Collections.EMPTY_LIST, typeMapping.getReturnType());

            writeLine("RETURN " + getPkgVarName(varName) + ";");
            writeBlockEnd();
        }
    }

    /**
     * Return the name to use for an accessor method to the specified Business
     * Rule DS2 global variable.
     * 
     * @param originalName
     * @return
     */
    public static String getAccessorMethodName(String originalName)
    {
        // getGlobalVariableValue in DS2FormattedWriter calls methods by this name, so both must
        // use this method.
        return DelimitedStringBuilder.delimit(new String[]
        { "get_", originalName });
    }

    /**
     * Return the name to use for a package variable that attempts to keep the
     * value of the specified Business Rule DS2 global variable.
     * 
     * @param originalName
     * @return
     */
    public static String getPkgVarName(String originalName)
    {
        return DelimitedStringBuilder.delimit(new String[]
        { "_", originalName });
    }

}
