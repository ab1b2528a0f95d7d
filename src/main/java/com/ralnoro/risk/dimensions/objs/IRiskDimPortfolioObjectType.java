package com.ralnoro.risk.dimensions.objs;

import com.ralnoro.analytics.risk.c_shared.models.PortfolioObjectType;
import com.ralnoro.risk.common.dimensions.objs.RiskDimPortfolioObjectType;
import com.ralnoro.risk.common.dimensions.types.RiskDimInheritanceType;
import com.ralnoro.risk.common.dimensions.types.RiskDimMethodProgramType;
import com.ralnoro.risk.common.dimensions.types.RiskDimObjectType;

import java.util.Date;

/**
 *  An implementation of the portfolio object type.
 *  
 */
public class IRiskDimPortfolioObjectType extends IRiskDimObject implements RiskDimPortfolioObjectType {

    /** The base portfolio object type this type inherits */
    protected PortfolioObjectType _baseType;

    /**
     * Creates a new risk dimension portfolio object type
     * 
     * @param name - the name
     * @param description - the description
     * @param longDescription - the long description
     * @param modDate - the modification date
     * @param itype - the inheritance type
     * @param otype - the object type
     * @param envLibName - the environment library
     * @param envName - the environment short name
     * @param envPath - the environment path
     */
    public IRiskDimPortfolioObjectType(final String name, final String description, final String longDescription, 
            final Date modDate, final RiskDimInheritanceType itype, final RiskDimObjectType otype,
            final String envLibName, final String envName, final String envPath) {
        // The caller supplies the object type; it is not fixed by this class.
        super(name, description, longDescription, modDate, itype, otype, envLibName, envName, envPath);
    }

    /**
     * Creates a new risk dimension portfolio object type
     * @param name - the name
     * @param otype - the object type
     * @param envLibName environment library name
     * @param envShortName - the environment short name
     * @param envPath - the environment path
     */
    public IRiskDimPortfolioObjectType(final String name, final RiskDimObjectType otype, 
            final String envLibName, final String envShortName, final String envPath) {

        super(name, otype, envLibName, envShortName, envPath);
    }

    /**
     * Creates an empty risk dimension portfolio object type.
     */
    public IRiskDimPortfolioObjectType(final RiskDimObjectType objectType) {
        // The empty object carries only its type; every inherited field is null.
        super(objectType);
    }

    /**
	 * @see com.ralnoro.risk.common.dimensions.objs.RiskDimPortfolioObjectType#getBaseTypeName()
	 */
    public String getBaseTypeName() {
    	return null;
    }

    /**
	 * @see com.ralnoro.risk.common.dimensions.objs.RiskDimPortfolioObjectType#setBaseTypeName(String)
	 */
    public boolean setBaseTypeName(String baseType) {
    	return false;
    }
    
    /**
	 * @see com.ralnoro.risk.common.dimensions.objs.RiskDimPortfolioObjectType#setMethodNames(com.ralnoro.risk.common.dimensions.types.RiskDimMethodProgramType, String[])
	 */
    public boolean setMethodNames(RiskDimMethodProgramType methodType, String[] methodNames) {
    	return false;
    }

    /**
	 * @see com.ralnoro.risk.common.dimensions.objs.RiskDimPortfolioObjectType#setMethodName(com.ralnoro.risk.common.dimensions.types.RiskDimMethodProgramType, String)
	 */
    public boolean setMethodName(RiskDimMethodProgramType methodType, String methodName) {
    	return false;
    }
    /**
	 * @see com.ralnoro.risk.common.dimensions.objs.RiskDimPortfolioObjectType#addMethodName(com.ralnoro.risk.common.dimensions.types.RiskDimMethodProgramType, String)
	 */
    public boolean addMethodName(RiskDimMethodProgramType methodType, String methodNames) {
    	return false;
    }
    /**
	 * @see com.ralnoro.risk.common.dimensions.objs.RiskDimPortfolioObjectType#addMethodNames(com.ralnoro.risk.common.dimensions.types.RiskDimMethodProgramType, String[])
	 */
    public boolean addMethodNames(RiskDimMethodProgramType methodType, String[] methodNames) {
    	return false;
    }
    /**
	 * @see com.ralnoro.risk.common.dimensions.objs.RiskDimPortfolioObjectType#removeMethodName(com.ralnoro.risk.common.dimensions.types.RiskDimMethodProgramType, String)
	 */
    public boolean removeMethodName(RiskDimMethodProgramType methodType, String methodName) {
    	return false;
    }
    /**
	 * @see com.ralnoro.risk.common.dimensions.objs.RiskDimPortfolioObjectType#getMethodNames(com.ralnoro.risk.common.dimensions.types.RiskDimMethodProgramType)
	 */
    public String[] getMethodNames(RiskDimMethodProgramType methodType) {
    	return null;
    }
	/**
	 * @see com.ralnoro.risk.common.dimensions.objs.RiskDimPortfolioObjectType#setVariableNames(String[])
	 */
    public void setVariableNames(String[] names) {
    }
	/**
	 * @see com.ralnoro.risk.common.dimensions.objs.RiskDimPortfolioObjectType#getVariableNames()
	 */
    public String[] getVariableNames() {
    	return null;
    }
	/**
	 * @see com.ralnoro.risk.common.dimensions.objs.RiskDimPortfolioObjectType#getImpliedSystemVariableNames()
	 */
    public String[] getImpliedSystemVariableNames() {
    	return null;
    }
	/**
	 * @see com.ralnoro.risk.common.dimensions.objs.RiskDimPortfolioObjectType#getInheritedVariableNames()
	 */
    public String[] getInheritedVariableNames() {
    	return null;
    }
	
}
