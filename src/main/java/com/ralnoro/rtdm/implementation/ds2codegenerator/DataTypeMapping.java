package com.ralnoro.rtdm.implementation.ds2codegenerator;

import com.ralnoro.analytics.ph.RDMAssertionException;
import com.ralnoro.analytics.ph.common.jaxb.DataTypes;
import com.ralnoro.analytics.ph.common.jaxb.PropertyType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Describes the mapping between RTDM (metadata) data-types and DS2.<br>  
 * 
 * Three kinds of types for each RTDM type are mapped by this class:<p>
 * <br>
 * 1.  Native DS2 type -- the type we should use inside a DS2 package (i.e. "VARCHAR" or "tap_datetime") <br> 
 * 2.  Wire type       -- the type to use when declaring variables for "wire" parameters (i.e. "VARCHAR" or "tap_array") <br>
 * 3.  Native RTDM type -- the corresponding data type to come up with when converted from a DataTypes object.<p>
 */
public class DataTypeMapping
{
    /**
     * A reasonable integer data type.
     */
    public static final DataTypeMapping INT = new DataTypeMapping(DataTypes.INT, "INT", 0, "INT", 0, false, null);
    
    /**
     * A reasonable floating point data type.
     */
    public static final DataTypeMapping FLOAT = new DataTypeMapping(DataTypes.FLOAT, "DOUBLE", 0, "DOUBLE", 0, false, null);
    
    /**
     * A reasonable string data type.
     */
    public static final DataTypeMapping STRING = new DataTypeMapping(DataTypes.STRING, "VARCHAR", 32767, 
				     "VARCHAR", 32767, false, null);
    	
    /**
     * A reasonable boolean data type.
     */
    public static final DataTypeMapping BOOLEAN = new DataTypeMapping(DataTypes.BOOLEAN, "INT", 0, "INT", 0, false, null);
    	
    /**
     * A reasonable date/time value.
     */
    public static final DataTypeMapping DATETIME = new DataTypeMapping(DataTypes.DATETIME, "DOUBLE", 0, "TAP_DATETIME", 0, true, null);
    
    /**
     * Current table mapping. Within the scalar list it comes before DEP_TABLE5_6, so a TABLE
     * lookup without properties resolves here.
     */
    public static final DataTypeMapping TABLE = new DataTypeMapping(DataTypes.TABLE, "VARCHAR", 32767, 
								     "TAP_SQLTABLE", 0, true, null);

    /**
     * The deprecated table type package (TAP_TABLE). Its current replacement is {@link #TABLE}.
     */
    public static final DataTypeMapping DEP_TABLE5_6 = new DataTypeMapping(DataTypes.TABLE, "VARCHAR", 32767, 
	    								      "TAP_TABLE", 0, true, TABLE);
 
    /**
     * Custom package mappings all use RTDM type ANY with a VARCHAR(32767) wire type. They are not
     * added to either lookup list, so getMapping and customPackageToRTDMType never return them.
     */
    public static final DataTypeMapping TAP_GIO = getCustomPackageMapping("tap_gio", DS2Emitter.PackageLocation.DEFAULT);
    public static final DataTypeMapping TAP_CONTEXT = getCustomPackageMapping("tap_context", DS2Emitter.PackageLocation.DEFAULT);
    public static final DataTypeMapping DS2_SQLSTMT = getCustomPackageMapping("sqlstmt", DS2Emitter.PackageLocation.DEFAULT);
    public static final DataTypeMapping TAP_LIST = getCustomPackageMapping("tap_list", DS2Emitter.PackageLocation.DEFAULT);

    /**
     * Array mappings always travel on the wire as VARCHAR(32767) and are native packages, so they
     * always require encoding.
     */
    public static final DataTypeMapping BOOLEAN_A = new DataTypeMapping(DataTypes.BOOLEAN, "VARCHAR", 32767, 
	    								 "TAP_BOOLEAN_ARRAY",0, true, null);

    public static final DataTypeMapping FLOAT_A = new DataTypeMapping(DataTypes.FLOAT, "VARCHAR", 32767,
								       "TAP_FLOAT_ARRAY", 0, true, null);
											
    public static final DataTypeMapping INT_A = new DataTypeMapping(DataTypes.INT, "VARCHAR", 32767,
    									 "TAP_INT_ARRAY", 0, true, null);
    public static final DataTypeMapping STRING_A = new DataTypeMapping(DataTypes.STRING, "VARCHAR", 32767,
									"TAP_STRING_ARRAY", 0, true, null);
    public static final DataTypeMapping DATETIME_A = new DataTypeMapping(DataTypes.DATETIME, "VARCHAR", 32767,
									  "TAP_DATETIME_ARRAY", 0, true, null);

    public static final DataTypeMapping ANY_A = new DataTypeMapping(DataTypes.ANY, "VARCHAR", 32767, 
								     "TAP_ARRAY", 0, true, null);

    // List used to iterate through all mapping entries
    private static final Collection<DataTypeMapping> _scalarMappings = new ArrayList<DataTypeMapping>();
    /**
     * Lookups scan these lists in insertion order and take the first match on RTDM type. The order
     * of the add calls below therefore decides which mapping wins when two entries share a type.
     */
    private static final Collection<DataTypeMapping> _arrayMappings = new ArrayList<DataTypeMapping>();

    static {
	_scalarMappings.add(BOOLEAN);
	_scalarMappings.add(FLOAT);
	_scalarMappings.add(INT);
	_scalarMappings.add(STRING);
	_scalarMappings.add(DATETIME);
	_scalarMappings.add(TABLE);
	// Added after TABLE, so getMapping(TABLE, false) returns TABLE. DEP_TABLE5_6 is reached only
	// through the property-based lookup.
	_scalarMappings.add(DEP_TABLE5_6);
	
	_arrayMappings.add(BOOLEAN_A);
	_arrayMappings.add(FLOAT_A);
	_arrayMappings.add(INT_A);
	_arrayMappings.add(STRING_A);
	_arrayMappings.add(DATETIME_A);
	_arrayMappings.add(ANY_A);
    }

    /*
     * We're creating a flyweight object -- so the constructor is private
     */
    private DataTypeMapping(DataTypes rtdmType, String wireType, int wireTypeSize, String nativeType, int nativeTypeSize, boolean nativeTypeIsPackage, DataTypeMapping currentVersion)
    {		
	_rtdmType = rtdmType;
	_wireType = wireType;
	_wireTypeSize = wireTypeSize;
	_nativeTypeSize = nativeTypeSize;
	_nativeTypeIsPackage = nativeTypeIsPackage;
	_currentVersion = currentVersion;
	
	// Native package types get a package-qualified name and the fixed decode/encode/clear/toString
	// method names. Every other type leaves those names null, and the null is what
	// requiresEncoding and the assignment helpers test.
	if (_nativeTypeIsPackage)
	{
	    // Most of the native types are packages, if they are, we 
	    // need to prepend the package location information so our source 
	    // code will compile
	    _nativeType = DS2Emitter.getPackageName(nativeType, DS2Emitter.PackageLocation.ACTIVITY); 

	    // Packages are created with all the same basic methods
	    _unmarshallingFunction = "decode";
	    _marshallingFunction = "encode";
	    _initializationFunction = "clear";
	    _toStringFunction = "toString";
	} else
	{
	    _nativeType = nativeType;

	    // Non-packages are passed as-is, no need for transformation
	    _unmarshallingFunction = null;
	    _marshallingFunction = null;
	    _initializationFunction = null;
	    _toStringFunction = null;
	}
	
    }	

    /**
     * Finds the DataTypeMapping for a known RTDM type
     * @param rtdmType a native RTDM type (DataTypes enum)
     * @param isArray true if the type is an array of rtdmType type
     * @return the singleton mapping object for the desired type or null if none is found
     */
    public static DataTypeMapping getMapping(DataTypes rtdmType, boolean isArray)
    {
	DataTypeMapping ret = null;

	// Returns null when no entry of the requested kind has this RTDM type, for example ANY with
	// isArray false.
	Collection<DataTypeMapping> mappings = (isArray ? _arrayMappings : _scalarMappings);
	for (DataTypeMapping curMapping : mappings)
	{
	    if (rtdmType == curMapping._rtdmType)
	    {
		ret = curMapping;
		break;
	    }
	}

	return ret;
    }
    
    /**
     * Same as getMapping(DataTypes, boolean), except that TABLE is resolved by native package
     * name. properties is read only for TABLE and must then be non-null.
     */
    public static DataTypeMapping getMapping(DataTypes rtdmType, boolean isArray, List<PropertyType> properties)
    {
	DataTypeMapping ret = null;
	Collection<DataTypeMapping> mappings = (isArray ? _arrayMappings : _scalarMappings);
	
	// This is a special case just for tables in order to disambiguate the type from the properties if needed
	String packageName = null;
	
	if (rtdmType == DataTypes.TABLE)
	{
	    for (PropertyType prop : properties)
	    {
		// The property name is matched case-insensitively, and the first match wins.
		if (prop.getName().equalsIgnoreCase("NativeDS2PackageName"))
		{
		    packageName = prop.getValue();
		    break;
		}
	    }
	    
	    // When the property is absent, the lookup falls back to the deprecated TAP_TABLE package
	    // rather than TAP_SQLTABLE.
	    if (packageName == null)
	    {
		packageName = DEP_TABLE5_6.getNativeType();
	    }	    
	}
	
	for (DataTypeMapping curMapping : mappings)
	{
	    if (rtdmType == curMapping._rtdmType)
	    {
		if (rtdmType == DataTypes.TABLE)
		{
		    // Compared case-insensitively against the package-qualified native type. A property
		    // value that matches neither table mapping yields null.
		    if (curMapping._nativeType.equalsIgnoreCase(packageName))
		    {
			ret = curMapping;
			break;
		    }
		} else
		{
		    ret = curMapping;
		    break;
		}
	    }
	}

	return ret;
    }
    
    /*
     * A custom package (e.g. tap_list) is a parameter that we don't have a "native" DS2 data-type for 
     */
    public static DataTypeMapping getCustomPackageMapping(String packageName, DS2Emitter.PackageLocation pkgLocation)
    {
	packageName = DS2Emitter.getPackageName(packageName, pkgLocation);
	return new DataTypeMapping(DataTypes.ANY, "VARCHAR", 32767, packageName, 0, true, null);
    }
    
    /**
     * Get a DataTypes rtdm type and array indicator for this package 
     * @param packageName
     * 		the name of the package to map
     * @return an structure RTDMType Where:
     *         _isArray -- true if this is an array of type _type
     *         _type -- the rtdm type (e.g. DataTypes.FLOAT)
     *         or null if no package mapping matches
     */
    public static RTDMType customPackageToRTDMType(String packageName)
    {
	RTDMType ret = null;
	for (DataTypeMapping mapping : _scalarMappings)
	{
	    if (mapping._nativeTypeIsPackage)
	    {
		if (packageName.equalsIgnoreCase(mapping._nativeType))
		{
		    ret = new RTDMType(mapping._rtdmType, false);
		    break;
		}
	    }
	}

	if (null == ret)
	{
	    for (DataTypeMapping mapping : _arrayMappings)
	    {
		if (mapping._nativeTypeIsPackage)
		{
		    if (packageName.equalsIgnoreCase(mapping._nativeType))
		    {
			ret = new RTDMType(mapping._rtdmType, true);
			break;
		    }
		}
	    }
	}

	return ret;
    }

    /**
     * Represents the DataTypes type and its array qualifier.
     *
     */
    public static class RTDMType
    {
	public final DataTypes _type;
	public final boolean _isArray;
	
	public RTDMType(DataTypes type, boolean isArray)
	{
	    _type = type;
	    _isArray = isArray;
	}
    }
    
    /**
     * Determines the RTDM data-type for this object, also if it is an array version.
     * @return 
     * 		A RTDMType object 
     */
    public RTDMType getRTDMType()
    {
	// The array flag is inferred from the native type name. For example, a name containing
	// TAP_INT_ARRAY gives isArray true, while TAP_DATETIME gives false. The check is
	// case-sensitive.
	boolean isArray = _nativeType.contains("_ARRAY");
	return new RTDMType(_rtdmType, isArray);
    }
	
    /**
     * Indicates that this data type requires the use of a wrapper class (encoding/decoding).
     * It is assumed the code-callable wrapper class uses "unmarshalling / marshalling" terminology for
     * these functions.
     * @return true iff the data type requires wrapper code to be called.
     */
    public boolean requiresEncoding()
    {
	return requiresEncoding(DS2Emitter.ParameterEncodingType.DS2_DS2);
    }

    /**
     * Similar to {@link #requiresEncoding()} except that for the DS2_DEP encoding the type must also
     * be a deprecated type to require encoding.
     * @param encoding
     * 		the parameter encoding type
     * @return true iff the parameter will require encoding for the given encoding type.
     */
    public boolean requiresEncoding(DS2Emitter.ParameterEncodingType encoding)
    {
	// Under DS2_DEP, only a deprecated package mapping needs encoding. Among the mappings here
	// that is DEP_TABLE5_6 alone.
	if (encoding == DS2Emitter.ParameterEncodingType.DS2_DEP)
	{
	    return (this._currentVersion != null && _unmarshallingFunction != null);
	} else
	{
	    return (_unmarshallingFunction != null);
	}
    }
	
    /**
     * Provides the declaration for this parameter without a trailing comma or function decl line terminator
     * @param name the name to use for the parameter
     * @param inOut the direction of the parameter; output parameters are declared as DS2 IN_OUT parameters
     * @param mappingType
     *     Midtier_DS2 declares the wire type, otherwise the native type is declared (the current
     *     version's native type for DS2_DEP on a deprecated type)
     * @return the function/method argument (e.g. "in_param1 VARCHAR" or "IN_OUT MY_Pkg whDatum") 
     */
    public String getParameterDeclaration(String name, DS2Emitter.ParameterInOutType inOut, DS2Emitter.ParameterEncodingType mappingType)
    {
	StringBuilder buf = new StringBuilder();
	// Output parameters never carry a size suffix. STRING under Midtier_DS2 gives "IN_OUT VARCHAR
	// name" as an output but "VARCHAR(32767) name" as an input.
	if (inOut.isOutput() )
	{
	    buf.append("IN_OUT ");
	    if (mappingType == DS2Emitter.ParameterEncodingType.Midtier_DS2) 
	    {
		buf.append(_wireType);
	    }else
	    {
		if (_nativeTypeIsPackage)
		{
		    buf.append("PACKAGE ");
		}
		
		// Under DS2_DEP a deprecated type is declared with its replacement's native type.
		// DEP_TABLE5_6 is therefore declared as the TAP_SQLTABLE package.
		if (mappingType == DS2Emitter.ParameterEncodingType.DS2_DEP && this._currentVersion != null)
		{
		    buf.append(_currentVersion._nativeType);
		} else
		{
		    buf.append(_nativeType);
		}
	    }
	} else
	{
	    if (mappingType == DS2Emitter.ParameterEncodingType.Midtier_DS2) 
	    {
		buf.append(_wireType);
		    
		// A size of 0 means no size suffix. INT gives "INT name", and a table wire parameter gives
		// "VARCHAR(32767) name".
		if (_wireTypeSize != 0)
		{
		    buf.append("(" + Integer.toString(_wireTypeSize, 10) + ")");
		}
	    } else
	    {
		if (_nativeTypeIsPackage)
		{
		    buf.append("PACKAGE ");
		}
		
		if (mappingType == DS2Emitter.ParameterEncodingType.DS2_DEP && this._currentVersion != null)
		{
		    buf.append(_currentVersion._nativeType);
		} else
		{
		    buf.append(_nativeType);
		}
		if (_nativeTypeSize != 0)
		{
		    buf.append("(" + Integer.toString(_nativeTypeSize, 10) + ")");
		}
	    }
	}
    
	buf.append(" " + name);
		
	return buf.toString();
    }
    
    public static enum DeclarationSyntax
    {
	CTOR, 		// Create a ctor() call to a reference type package
	NO_CTOR		// Don't use a ctor() call
    }

    public static enum Scope
    {
	PACKAGE, 	// package-level (datapackage) scope
	LOCAL		// Local method scope 
    }

    /**
     * Use within in-line or declarative code to declare a variable that is an internal representation of this
     * data-type.<p>
     * Examples:<br>
     * <ul>
     * <li> DCL INT x; (simple declaration)
     * <li> DCL PACKAGE tap_context x(); (package declaration with ctor() if needed)
     * </ul>
     * @param name the name with which to declare the variable.
     * @param declDetails syntax options to use in the declaration (null means NO_CTOR)
     * @return the "DCL" string
     */
    public String getNativeVariableDeclaration(String name, DeclarationSyntax declDetails)
    {
	StringBuilder buf = new StringBuilder();
	if (null == declDetails)
	{
	    declDetails = DeclarationSyntax.NO_CTOR;
	}
	
	buf.append("DCL ");
	if (_nativeTypeIsPackage)
	{
	    buf.append("PACKAGE ");
	}
	buf.append(_nativeType);
	if (_nativeTypeSize != 0)
	{
	    buf.append("(" + _nativeTypeSize + ")");
	}
	buf.append(" " + name);
	// Parentheses are added only for packages with CTOR syntax. STRING gives "DCL VARCHAR(32767)
	// x;", and a package with CTOR gives "DCL PACKAGE <type> x();".
	if (_nativeTypeIsPackage && declDetails != DeclarationSyntax.NO_CTOR)
	{
	    buf.append("()"); 
	}
	buf.append(";");

	return buf.toString();

    }    
    
    /**
     * Resets a variable of this data-type: packages call their initialization method,
     * other types are assigned NULL.
     * @param name the name of the variable
     * @return DS2 code to reset or support initializing the data-type's native type.
     */
    public String getNativeVariableInitialization(String name)
    {
	StringBuilder buf = new StringBuilder();
	if (_nativeTypeIsPackage)
	{
	    // Packages are reset through their "clear" method. Other types are assigned NULL, for
	    // example "x = NULL;".
	    buf.append(DS2FormattedWriter.getMethodCall(name, _initializationFunction));
	} else
	{
		buf.append(name + " = " + "NULL");
	}
	buf.append(";");
	
	return buf.toString();
    }

    /**
     * Similar to the variable declaration, this variable assignment uses the ctor() function
     * @param name the name of the variable to initialize
     * @param scope the scope of the variable
     * @param args a list of strings which is used as the ctor parameter list
     * @return DS2 code to initialize the package variable, or an empty string if the type is not a package.
     */
    public String getNativeVariableInitializationViaCtor(String name, Scope scope, List<String> args)
    {
	String ret = "";
	// Non-package types yield an empty string, so callers that need an assignment for every type
	// use getCopyAssignment instead.
	if (_nativeTypeIsPackage)
	{
	    ret = name + " = " + getCtorCall(_nativeType, scope, args) + ";";
	}
	return ret;
    }
    
    /**
     * Provides the ctor call to perform a new declaration of an object.
     * @param typeName the base type that we are calling
     * @param scope the scope of the declaration
     * @param args the arguments passed to the ctor call
     * @return a fully formed ctor call. Example, _NEW_ TAP_GIO(1, 5)
     */
    public static String getCtorCall(String typeName, Scope scope, List<String> args)
    {
	StringBuilder buf = new StringBuilder();
	buf.append("_NEW_ ");
	
	// PACKAGE scope inserts "[this] " after _NEW_. Any other scope except LOCAL, null included,
	// throws RDMAssertionException.
	if (scope == Scope.PACKAGE)
	{
	    buf.append("[this] ");
	} else if (scope != Scope.LOCAL)
	{
	    throw new RDMAssertionException("Invalid Scope \"" + scope + "\"");
	}
	
	// The arguments are joined by DS2FormattedWriter.delimit with ",". With LOCAL scope, TAP_GIO
	// and args 1 and 5, the result is "_NEW_ TAP_GIO(" + joined args + ")".
	buf.append(typeName + "(");
	buf.append(DS2FormattedWriter.delimit(args, ","));
	buf.append(")");
	
	return buf.toString();
    }
    
    /**
     * Uses the wrapper classes (e.g. inline code) to assign a wire-based type to a native data type.
     * It is assumed that the wrapper class has a function called "decode" to perform the unmarshalling
     * that is appropriate for the "wire format".
     * @param parameterName
     *     the name of the parameter
     * @param nativeVarName
     *     the name of a variable which is able to hold the native data type.
     * @return the inline code to perform the assignment/unmarshalling.
     */
    public String getParameterToVariableAssignment(String parameterName, String nativeVarName)
    {
	
	StringBuilder buf = new StringBuilder();
	
	// A null unmarshalling function marks a non-package type, which is copied with plain
	// assignment ("v = p;"). Packages instead call decode on the native variable with the
	// parameter as the argument.
	if (_unmarshallingFunction == null)
	{
	    buf.append(nativeVarName + " = ");
	    buf.append(parameterName);
	} else
	{
	    buf.append(DS2FormattedWriter.getMethodCall(nativeVarName, _unmarshallingFunction, new String[] {parameterName}));
	}
	buf.append(";");
	
	return buf.toString();
    }
    
    /**
     * Deprecated Packages (TAP_TABLE) have marshal/unmarshal functions. This function generates the appropriate assignment
     * between a deployment package and a current package variable.
     * @param parameterName
     * 		the "public" or deployment package parameter
     * @param nativeVarName
     * 		the package name to which the parameter will be assigned
     * @param input
     * 		true if the destination package is a package parameter (input or in_out)
     * @return the formatted marshal/unmarshal call
     */
    public String getDeprecatedPackageAssignment(String parameterName, String nativeVarName, boolean input)
    {
	StringBuilder buf = new StringBuilder();
	String right;
	String left;

	// In both directions the native variable decodes the encoded value of the parameter
	if (input)
	{
	    right = _marshallingFunction;
	    left = _unmarshallingFunction;
	} else
	{
	    right = _marshallingFunction;
	    left = _unmarshallingFunction;
	}
	// Produces "native.decode(param.encode());", copying the value through its encoded form
	// between the two package variables.
	buf.append(nativeVarName + "." + left + "(" + parameterName + "." + right + "());");

	return buf.toString();
    }
    
    /**
     * Assigns a wire-based parameter to a native variable; same as
     * {@link #getParameterToVariableAssignment(String, String)}.
     * @param wireParameterName
     *     the name of the wire parameter
     * @param nativeVarName
     *     the name of the variable which receives the native data type value.
     * @return the inline code to perform the assignment/unmarshalling.
     */
    public String getWireToNativeAssignment(String wireParameterName, String nativeVarName)
    {
	return getParameterToVariableAssignment(wireParameterName , nativeVarName);
    }
    
    /**
     * Inverse of getWireToNativeAssignment. Non-packages give "wire = native;", and packages
     * assign the result of the native variable's encode method.
     */
    public String getNativeToWireAssignment(String nativeVarName, String wireParameterName)
    {
	
	StringBuilder buf = new StringBuilder();
	
	buf.append(wireParameterName + " = ");
	if (_marshallingFunction == null)
	{
	    buf.append(nativeVarName);
	} else
	{
	    buf.append(DS2FormattedWriter.getMethodCall(nativeVarName, _marshallingFunction));
	}
	buf.append(";");
	
	return buf.toString();
    }
    
    /**
     * Uses normal assignment syntax to effect the result
     * @param lhsName
     *     left hand side variable name
     * @param rhsName
     *     right hand side variable name
     * @return
     *     assignment code
     */
    public static String getDirectAssignment(String lhsName, String rhsName)
    {
	return lhsName + " = " + rhsName + ";";
    }
    
    /**
     * Returns the assignment code required to copy the value of the rhs to lhs in the correct manner depending
     * upon the type of variable.
     * @param lhsName the name of the variable that will receive the new value
     * @param rhsName the name of the variable that will provide the value
     * @param scope the scope used for the ctor call of package types
     * @return code to copy the value of rhs to the value of lhs
     */
    public String getCopyAssignment(String lhsName, String rhsName, Scope scope)
    {
	String ret;
	// Packages are copied by constructing a new instance from the right-hand side, so the left
	// side does not share the right-hand package object. Other types use a plain assignment.
	if (_nativeTypeIsPackage)
	{
	    List<String> args = new ArrayList<String>();
	    args.add(rhsName);
	    ret = getNativeVariableInitializationViaCtor(lhsName, scope, args);	
	} else
	{
	    ret = getDirectAssignment(lhsName, rhsName);
	}
	
	return ret;
    }
    
    /**
     * @return the string representation of the return type of a method.
     */
    public String getReturnType()
    {
	// No size is appended, so STRING returns "VARCHAR" without its 32767 length.
	StringBuilder buf = new StringBuilder();
	
	if (_nativeTypeIsPackage)
	{
	    buf.append("PACKAGE ");
	}
	buf.append(_nativeType);
	
	return buf.toString();
    }
        
    /**
     * @param paramName the name of the parameter
     * @param mappingType
     * 		Midtier_DS2 returns the parameter name as-is, otherwise packages are converted via their toString method
     * @return 
     * 		the code required to get the string representation of the variable
     */
    public String getParameterStringValue(String paramName, DS2Emitter.ParameterEncodingType mappingType)
    {
	String ret;
	// Midtier_DS2 parameters and non-package types are already strings or plain values and are
	// returned as-is. Packages are converted through toString.
	if (mappingType == DS2Emitter.ParameterEncodingType.Midtier_DS2)
	{
	    ret = paramName;
	} else if (_nativeTypeIsPackage)
	{
	    ret = DS2FormattedWriter.getMethodCall(paramName, _toStringFunction);
	} else
	{
	    ret = paramName;
	}
	return ret;
    }
    
    /**
     * Indicates if the type is from a deployment package and therefore should not be used while creating meta data.
     * 
     * @return true if the type is deprecated
     */
    public boolean isDeprecated()
    {
	// Only DEP_TABLE5_6 is built with a current version, so it is the only deprecated mapping
	// defined here.
	return _currentVersion != null;
    }
    
    /**
     * Valid when {@link #isDeprecated()} is true
     * 
     * @return a DataTypeMapping that should replace the current one with an updated version
     */
    public DataTypeMapping getCurrentDataTypeMapping()
    {
	return _currentVersion;
    }
    
    private final String _nativeType;

    /**
     * @return the native DS2 type name
     */
    public String getNativeType()
    {
	return _nativeType;
    }


    // Variables that represent the "wire" mapping for this type (used by function callers)
    private final DataTypes _rtdmType;
    private final String _wireType;
    private final int _wireTypeSize;

    // Variables that represent the "native" (inside package) mapping for this type
    private final int _nativeTypeSize;
    private final boolean _nativeTypeIsPackage;

    // Deployment format variables, if this is a "deprecated" type
    private final DataTypeMapping _currentVersion;

    /**
     * These four names are all null for non-package types, and all set for package types.
     */
    private final String _unmarshallingFunction;
    private final String _marshallingFunction;
    private final String _initializationFunction;
    private final String _toStringFunction;
}
