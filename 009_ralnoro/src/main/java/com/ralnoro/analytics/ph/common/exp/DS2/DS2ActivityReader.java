/*
 * Builds an ActivityDefinition from a DS2CompiledPackage. read() names the definition from the
 * undelimited package name and turns each method header into a method definition. readMethod()
 * sends each parameter through readParameter() and mapDataType() into the input or output list.
 * read() then attaches the DS2 code and the executable class name, and adds one JDBC connection
 * resource requirement mapped to a fixed system resource name. Each read() call replaces the
 * definition held in _activityDef, so a reader instance keeps only the most recent result.
 */
package com.ralnoro.analytics.ph.common.exp.DS2;

import com.ralnoro.analytics.ph.RTDMException;
import com.ralnoro.analytics.ph.common.jaxb.ActivityDefinition;
import com.ralnoro.analytics.ph.common.jaxb.ActivityMethodDefinitionType;
import com.ralnoro.analytics.ph.common.jaxb.ActivityResourceRequirementToSystemResourceMapType;
import com.ralnoro.analytics.ph.common.jaxb.ActivityResourceRequirementType;
import com.ralnoro.analytics.ph.common.jaxb.DataTypes;
import com.ralnoro.analytics.ph.common.jaxb.ObjectFactory;
import com.ralnoro.analytics.ph.common.jaxb.ParameterDefinitionType;
import com.ralnoro.analytics.ph.common.jaxb.PropertyType;
import com.ralnoro.analytics.ph.common.jaxb.SystemResourceTypes;
import com.ralnoro.rtdm.implementation.activity.ActivityFactory;
import com.ralnoro.rtdm.implementation.activity.sasactivity.DS2Activity;
import com.ralnoro.rtdm.implementation.ds2codegenerator.DataTypeMapping;
import com.ralnoro.rtdm.implementation.ds2codegenerator.DelimitedStringBuilder;

import java.util.List;

public class DS2ActivityReader {
    /**
     * The system resource name that the single resource requirement added by read() is mapped to.
     */
    private static final String _JDBCCONNNECTION_RESOURCE_NAME = "$SAS_Activity_Resource";
    // Data Members
    private final ObjectFactory _objectFactory = new ObjectFactory();
    /**
     * Set at the start of every read() and returned at its end; readMethod() and its helpers do
     * not touch it.
     */
    private ActivityDefinition _activityDef;

    public DS2ActivityReader() {
    }

    /**
     * Methods are added in the order getMethodDefinitions() returns them, and each call builds a
     * fresh definition rather than adding to a previous one.
     */
    public ActivityDefinition read(final DS2CompiledPackage pkg) {
        _activityDef = _objectFactory.createActivityDefinition();
        final String name = DelimitedStringBuilder.unDelimit(pkg.getPackageName());
        _activityDef.setName(name);
        /*
         * Map each method and it's in/out parameters.
         */
        for (final ASTMethodHeader methodAST : pkg.getMethodDefinitions()) {
            final ActivityMethodDefinitionType methodDef = readMethod(methodAST);
            _activityDef.getMethods().add(methodDef);
        }

        _activityDef.setCode(pkg.getDS2Code());
        final ObjectFactory objectFactory = new ObjectFactory();
        ActivityFactory.Type.SAS.setExecutableClassName(_activityDef);

        final List<ActivityResourceRequirementType> resourceList = _activityDef
                .getActivityResourceRequirements();
        // The requirement and the mapping both use DS2Activity.RESOURCE_REQUIREMENT_NAME; that
        // shared name is what ties the JDBC connection requirement to the system resource named by
        // _JDBCCONNNECTION_RESOURCE_NAME.
        final ActivityResourceRequirementType resourceReq = objectFactory
                .createActivityResourceRequirementType();
        resourceReq.setName(DS2Activity.RESOURCE_REQUIREMENT_NAME);
        resourceReq.setType(SystemResourceTypes.JDBC_CONNECTION_RESOURCE);
        resourceList.add(resourceReq);
        final ActivityResourceRequirementToSystemResourceMapType resourceMap = objectFactory
                .createActivityResourceRequirementToSystemResourceMapType();
        resourceMap.setActivityResourceRequirementName(DS2Activity.RESOURCE_REQUIREMENT_NAME);
        resourceMap.setSystemResourceName(_JDBCCONNNECTION_RESOURCE_NAME);
        _activityDef.getActivityResourceRequirementToSystemResourceMappings().add(resourceMap);

        return _activityDef;
    }

    // Methods
    private ActivityMethodDefinitionType readMethod(final ASTMethodHeader methodAST) {
        final ActivityMethodDefinitionType methodDef = _objectFactory
                .createActivityMethodDefinitionType();
        final String name = DelimitedStringBuilder.unDelimit(methodAST.getName());
        methodDef.setName(name);

        /**
         * Map each parameter.
         */
        for (final ASTParameter paramAST : methodAST.getParameters()) {

            final ParameterDefinitionType paramDef = readParameter(paramAST);
            // An in/out parameter goes only into the output list and any other parameter goes only
            // into the input list, so no parameter appears in both.
            if (paramAST.isInOut()) {
                methodDef.getOutputParameters().add(paramDef);
            } else {
                methodDef.getInputParameters().add(paramDef);
            }
        }
        // A return type becomes one more output parameter named _RETURN_VALUE, added after all
        // real parameters and typed by the same mapDataType() rules.
        final ASTType returnType = methodAST.getReturnType();
        if (returnType != null) {
            final ParameterDefinitionType paramDef = _objectFactory.createParameterDefinitionType();
            paramDef.setName("_RETURN_VALUE");
            mapDataType(returnType, paramDef);
            methodDef.getOutputParameters().add(paramDef);
        }

        return methodDef;
    }

    private ParameterDefinitionType readParameter(final ASTParameter paramAST) {
        final ParameterDefinitionType paramDef = _objectFactory.createParameterDefinitionType();
        // Parameter names are undelimited the same way as package and method names, so the
        // definition never carries the delimited form.
        final String name = DelimitedStringBuilder.unDelimit(paramAST.getName());
        paramDef.setName(name);
        final ASTType typeAST = paramAST.getDataType();
        mapDataType(typeAST, paramDef);

        return paramDef;
    }

    /**
     * Picks a DataTypes value from the DS2 token type and sets it with the array flag on paramDef.
     * Each parameter also gets a DS2DataType property holding the undelimited type name. Any token
     * type left without a value makes this throw RTDMException before paramDef is changed.
     */
    private void mapDataType(final ASTType typeAST, final ParameterDefinitionType paramDef) {
        DataTypes sasdsType = null;
        boolean isArray = false;
        final int ds2TypeOrdinal = typeAST.getType();
        final String ds2TypeName = DelimitedStringBuilder.unDelimit(typeAST.getName());
        /*
         * Based on DS2 type ordinal, map to SAS DS DataType. Types left unmapped
         * are reported as unsupported below.
         */
        if (ds2TypeOrdinal == 9) {
            sasdsType = DataTypes.INT;
        } else if (ds2TypeOrdinal == 24) {
            sasdsType = DataTypes.STRING;
        } else if (ds2TypeOrdinal != 11) {
            // Token type 11 skips every assignment and so reaches the null check below. Worked
            // through: 9 or 23 gives INT, 12 or 13 gives FLOAT, and 22 or 24 gives STRING.
            if (ds2TypeOrdinal == 12) {
                sasdsType = DataTypes.FLOAT;
            } else if (ds2TypeOrdinal == 13) {
                sasdsType = DataTypes.FLOAT;
            } else if (ds2TypeOrdinal == 23) {
                sasdsType = DataTypes.INT;
            } else if (ds2TypeOrdinal != 14 && ds2TypeOrdinal != 15 && ds2TypeOrdinal != 16
                    && ds2TypeOrdinal != 17 && ds2TypeOrdinal != 18 && ds2TypeOrdinal != 19
                    && ds2TypeOrdinal != 20 && ds2TypeOrdinal != 21) {
                // Types 14 to 21 fail the test above and stay null, so like 11 they are rejected
                // below.
                if (ds2TypeOrdinal == 22) {
                    sasdsType = DataTypes.STRING;
                } else {
                    // Every other token type is treated as a package type and looked up by its
                    // undelimited name. This is the only path that can set isArray to true.
                    final DataTypeMapping.RTDMType rtdmType = DataTypeMapping
                            .customPackageToRTDMType(ds2TypeName);
                    if (null == rtdmType) {
                        throw new RTDMException("DS2 data type PACKAGE " + ds2TypeName
                                + " is not supported for use in a DS2 Activity method.");
                    }
                    sasdsType = rtdmType._type;
                    isArray = rtdmType._isArray;

                    // Package-typed parameters keep the package name in NativeDS2PackageName as
                    // well as in the DS2DataType property added at the end.
                    final PropertyType prop = _objectFactory.createPropertyType();
                    prop.setName("NativeDS2PackageName");
                    prop.setValue(ds2TypeName);
                    paramDef.getProperties().add(prop);
                }
            }
        }

        // Types 11 and 14 to 21 end up here with a null type, and the message shows the token type
        // as a string rather than as a number.
        if (sasdsType == null) {
            throw new RTDMException("DS2 data type " + ASTDS2.getTokenTypeString(ds2TypeOrdinal)
                    + " is not supported for use in a DS2 Activity method.");
        }

        paramDef.setType(sasdsType);
        paramDef.setArray(isArray);
        final List<PropertyType> paramProps = paramDef.getProperties();
        final PropertyType prop = new PropertyType();
        prop.setName("DS2DataType");
        prop.setValue(ds2TypeName);
        paramProps.add(prop);
    }

}
