/*
 * Turns a compiled DS2 package into a JAXB activity definition: the package name and each method
 * header become the activity and its methods, with delimiters removed from the names. Each
 * parameter becomes a parameter definition, in_out ones going to the method's outputs and the rest
 * to its inputs. A declared return type adds one more output named _RETURN_VALUE. mapDataType
 * picks the data type from the parser token type of the type node, or for any other token type
 * looks the type name up as a custom package. It throws RTDMException when no type can be chosen.
 */
package com.ralnoro.analytics.ph.common.exp.DS2;

import com.ralnoro.analytics.ph.RTDMException;
import com.ralnoro.analytics.ph.common.jaxb.ActivityDefinition;
import com.ralnoro.analytics.ph.common.jaxb.ActivityMethodDefinitionType;
import com.ralnoro.analytics.ph.common.jaxb.DataTypes;
import com.ralnoro.analytics.ph.common.jaxb.ObjectFactory;
import com.ralnoro.analytics.ph.common.jaxb.ParameterDefinitionType;
import com.ralnoro.analytics.ph.common.jaxb.PropertyType;
import com.ralnoro.rtdm.implementation.ds2codegenerator.DataTypeMapping;
import com.ralnoro.rtdm.implementation.ds2codegenerator.DelimitedStringBuilder;

public class DS2ActivityReader
{
    private final ObjectFactory _objectFactory = new ObjectFactory();
    /**
     * Replaced by each read call and kept after it returns, so read calls running at the same time
     * on one instance would share it.
     */
    private ActivityDefinition _activityDef;

    public ActivityDefinition read(DS2CompiledPackage pkg)
    {
        _activityDef = _objectFactory.createActivityDefinition();
        
        String name = DelimitedStringBuilder.unDelimit(pkg.getPackageName());
        _activityDef.setName(name);
        
        // Methods are added in the order DS2CompiledPackage collected them.
        for(ASTMethodHeader methodAST : pkg.getMethodDefinitions())
        {
            ActivityMethodDefinitionType methodDef = readMethod(methodAST);
            _activityDef.getMethods().add(methodDef);
        }
        
        return _activityDef;
    }

    private ActivityMethodDefinitionType readMethod(ASTMethodHeader methodAST)
    {
        ActivityMethodDefinitionType methodDef = _objectFactory.createActivityMethodDefinitionType();
        
        String name = DelimitedStringBuilder.unDelimit(methodAST.getName());
        methodDef.setName(name);

        for(ASTParameter paramAST : methodAST.getParameters())
        {
            ParameterDefinitionType paramDef = readParameter(paramAST);
            // An in_out parameter goes only into the outputs, never also into the inputs.
            if(paramAST.isInOut())
            {
                methodDef.getOutputParameters().add(paramDef);
            }
            else
            {
                methodDef.getInputParameters().add(paramDef);
            }
        }
        
        //mapping return clause to an _RETURN_VALUE output param...
        ASTType returnType = methodAST.getReturnType();
        // Added after the parameter loop, so the return value comes after every in_out parameter
        // among the outputs this method adds.
        if(returnType != null)
        {
            ParameterDefinitionType paramDef = _objectFactory.createParameterDefinitionType();
            // This fixed name is set as is, without the unDelimit step used for declared names.
            paramDef.setName("_RETURN_VALUE");
            
            mapDataType(returnType, paramDef);
            
            methodDef.getOutputParameters().add(paramDef);
        }
        
        return methodDef;
    }

    private ParameterDefinitionType readParameter(ASTParameter paramAST)
    {
        ParameterDefinitionType paramDef = _objectFactory.createParameterDefinitionType();

        String name = DelimitedStringBuilder.unDelimit(paramAST.getName());
        paramDef.setName(name);
        
        ASTType typeAST = paramAST.getDataType();
        mapDataType(typeAST, paramDef);
        
        return paramDef;
    }

    /**
     * Sets the type and the array flag on paramDef; only the package branch can set the array flag
     * or add a property, so built-in type tokens always map to non-arrays.
     */
    private void mapDataType(ASTType typeAST, ParameterDefinitionType paramDef)
    {
        DataTypes sasdsType = null;
        boolean isArray = false;
        
        // maps the parser's built-in type tokens; anything else is looked up as a custom package
        int parserTokenType = typeAST.getType();
        // Several token types share a result: 9, 19, 23 and 26 all give INT, while 14, 24, 25 and
        // 27 leave the type null and end in the unsupported error below.
        if(parserTokenType == 9)
        {
            sasdsType = DataTypes.INT;
        }
        else if(parserTokenType == 13)
        {
            sasdsType = DataTypes.STRING;
        }
        else if(parserTokenType == 14)
        {
            // not supported - sasdsType stays null
        }
        else if(parserTokenType == 15)
        {
            sasdsType = DataTypes.FLOAT;
        }
        else if(parserTokenType == 16)
        {
            sasdsType = DataTypes.FLOAT;
        }
        else if(parserTokenType == 19)
        {
            sasdsType = DataTypes.INT;
        }
        else if(parserTokenType == 20)
        {
            sasdsType = DataTypes.STRING;
        }
        else if(parserTokenType == 21)
        {
            sasdsType = DataTypes.STRING;
        }
        else if(parserTokenType == 22)
        {
            sasdsType = DataTypes.FLOAT;
        }
        else if(parserTokenType == 23)
        {
            sasdsType = DataTypes.INT;
        }
        else if(parserTokenType == 24 || parserTokenType == 25)
        {
            // not supported - sasdsType stays null
        }
        else if(parserTokenType == 26)
        {
            sasdsType = DataTypes.INT;
        }
        else if(parserTokenType == 27)
        {
            // not supported - sasdsType stays null
        }
        else if(parserTokenType == 28)
        {
            sasdsType = DataTypes.STRING;
        }
        else
        {
            // Any other token type is treated as a package type; its undelimited name must be
            // known to DataTypeMapping, or the method fails with a message naming the package.
            String typeName = DelimitedStringBuilder.unDelimit(typeAST.getName());
            DataTypeMapping.RTDMType rtdmType = null;
            
            rtdmType = DataTypeMapping.customPackageToRTDMType(typeName);
            
            if(null == rtdmType)
            {
                throw new RTDMException("DS2 data type PACKAGE " + typeName +
                                        " is not supported for use in a DS2 Activity method."); 
            }
            
            sasdsType = rtdmType._type;
            isArray = rtdmType._isArray;
            
            // specify the package name as a property...
            PropertyType prop = _objectFactory.createPropertyType();
            prop.setName("NativeDS2PackageName");
            prop.setValue(typeName);
            paramDef.getProperties().add(prop);
        }
        
        // Catches the built-in branches that left the type null; the message shows the token name
        // followed by its number in parentheses.
        if(sasdsType == null)
        {
            throw new RTDMException(
                    "DS2 data type " + ASTDS2.getTokenTypeString(parserTokenType) +
                    " is not supported for use in a DS2 Activity method.");
        }
            
        paramDef.setType(sasdsType);
        paramDef.setArray(isArray);
    }
}
