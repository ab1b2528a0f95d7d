/*
 * Checks user-chosen variable names and model names against names the system keeps for itself. A
 * static block collects the reserved words once, at class load, into an upper-cased, trimmed set.
 * validate applies three checks in a fixed order and throws on the first failure: SAS name syntax,
 * then the leading underscore, then membership in the reserved set. isNameReservedForSystemModels
 * is a separate substring test on model names.
 */
package com.ralnoro.analytics.forecasting.client.api.dataspec;

import com.ralnoro.analytics.forecasting.client.api.SASName;
import com.ralnoro.analytics.forecasting.client.api.StatisticsOfFit;
import com.ralnoro.analytics.forecasting.client.api.overrides.OverrideConstants;

import java.util.ArrayList;
import java.util.TreeSet;

public class VariableAndModelNameValidator
{
    public static final String RESERVED_PREFIX = "_";

    /**
     * Raw TreeSet of upper-cased, trimmed Strings. Lookups must use the same normalization,
     * because String comparison is case-sensitive.
     */
    public static final TreeSet RESERVED_VAR_NAMESET = new TreeSet();

    static
    {
       // Temporary list gathered from literals and from other classes' constants. Only its
       // normalized contents survive, in RESERVED_VAR_NAMESET.
       ArrayList RESERVED_VAR_NAMES = new ArrayList();
       
        // for model forecast
        RESERVED_VAR_NAMES.add("ACTUAL");
        RESERVED_VAR_NAMES.add("PREDICT");
        RESERVED_VAR_NAMES.add("STD");
        RESERVED_VAR_NAMES.add("LOWER");
        RESERVED_VAR_NAMES.add("UPPER");
        RESERVED_VAR_NAMES.add("ERROR");
        RESERVED_VAR_NAMES.add("NAME");
        
        // add statistics of fit
        RESERVED_VAR_NAMES.addAll(StatisticsOfFit.DEFAULT_STATISTICS_NAMES_AND_DESCRIPTIONS.keySet());
        RESERVED_VAR_NAMES.add("AICC");
        
        // override column names
        RESERVED_VAR_NAMES.add(OverrideConstants.OVRD_COLUMN_NAMES[0]);
        RESERVED_VAR_NAMES.add(OverrideConstants.OVRD_COLUMN_NAMES[1]);
        RESERVED_VAR_NAMES.add(OverrideConstants.OVRD_COLUMN_NAMES[2]);
        RESERVED_VAR_NAMES.add(OverrideConstants.OVRD_COLUMN_NAMES[3]);
        RESERVED_VAR_NAMES.add(OverrideConstants.OVRD_COLUMN_NAMES[4]);
        RESERVED_VAR_NAMES.add(OverrideConstants.OVRD_COLUMN_NAMES[5]);
        // reconciliation failure variable names
        RESERVED_VAR_NAMES.add(OverrideConstants.RECFAIL_AGGCHILDPREDICT_VAR);
        RESERVED_VAR_NAMES.add(OverrideConstants.RECFAIL_FINALPREDICT_VAR);
        RESERVED_VAR_NAMES.add(OverrideConstants.RECFAIL_ISRECONCILED_VAR);
        RESERVED_VAR_NAMES.add(OverrideConstants.RECFAIL_LOWERBD_VAR);
        
        // equality, unlock, lowerbd, upperbd and reconciliation differential columns
        RESERVED_VAR_NAMES.add("EQUALITY");
        RESERVED_VAR_NAMES.add("UNLOCK");
        RESERVED_VAR_NAMES.add("LOWERBD");
        RESERVED_VAR_NAMES.add("UPPERBD");
        RESERVED_VAR_NAMES.add("RECDIFF");
        RESERVED_VAR_NAMES.add("NONMISSCHLD");
        
        // bound override columns
        RESERVED_VAR_NAMES.add(OverrideConstants.FINALFOR_LOWBFOVR_VARNAME.toUpperCase());
        RESERVED_VAR_NAMES.add(OverrideConstants.FINALFOR_PREBFOVR_VARNAME.toUpperCase());
        RESERVED_VAR_NAMES.add(OverrideConstants.FINALFOR_STDBFOVR_VARNAME.toUpperCase());
        RESERVED_VAR_NAMES.add(OverrideConstants.FINALFOR_UPPBFOVR_VARNAME.toUpperCase());
               
        RESERVED_VAR_NAMES.add("NOTE");

        RESERVED_VAR_NAMES.add("XML");
        RESERVED_VAR_NAMES.add("TOP");
        RESERVED_VAR_NAMES.add("LEAF");
        RESERVED_VAR_NAMES.add("START");
        RESERVED_VAR_NAMES.add("END");
        RESERVED_VAR_NAMES.add("STARTOBS");
        RESERVED_VAR_NAMES.add("ENDOBS");

        RESERVED_VAR_NAMES.add("NOBS");
        RESERVED_VAR_NAMES.add("N");
        RESERVED_VAR_NAMES.add("NMISS");

        RESERVED_VAR_NAMES.add("MIN");
        RESERVED_VAR_NAMES.add("MAX");
        RESERVED_VAR_NAMES.add("MEAN");
        RESERVED_VAR_NAMES.add("STDDEV");
        RESERVED_VAR_NAMES.add("SUM");

        // Normalizing each entry to match validate's lookup means a source constant in mixed case
        // or with spaces is still matched.
        Object[] vals = RESERVED_VAR_NAMES.toArray();
        for (int i = 0; i < vals.length; i++)
        {
            String updatedVal = (String)vals[i];
            RESERVED_VAR_NAMESET.add(updatedVal.toUpperCase().trim());
        }
    }

    public static void validate(String variableName) throws VariableNameException
    {
        // Syntax is checked first, so an invalid name is reported as invalid even if it would also
        // be reserved.
        if (!SASName.isNameValid(variableName))
        {
        	VariableNameException ve = VariableNameException.invalidName(variableName);
            throw ve;
        }
        else if(variableName.indexOf(RESERVED_PREFIX)==0){
    		VariableNameException ve = VariableNameException.reservedPrefix(variableName, RESERVED_PREFIX);
            throw ve;
        }
        else if (RESERVED_VAR_NAMESET.contains(variableName.toUpperCase().trim()))
        {
        	VariableNameException ve = VariableNameException.reservedName(variableName);
            throw ve;
        }
    }
    
    public static boolean isNameReservedForSystemModels(String modelOrModelSelectionListName)
    {
    	boolean result = false;
    	// A null name throws NullPointerException here.
    	String nameUpper = modelOrModelSelectionListName.toUpperCase().trim();
    	
    	// These are substring tests, not whole-name tests. For example, "stop" becomes "STOP",
    	// which contains "TOP", so the method returns true.
    	if (nameUpper.indexOf("LEAF") >= 0)
    	{
    		result = true;
    	}
    	else if (nameUpper.indexOf("TOP") >= 0)
    	{
    		result = true;
    	}
    	else if (nameUpper.indexOf("HPF") >= 0)
    	{
    		result = true;
    	}
    	else if (nameUpper.indexOf("ESMBEST") >= 0)
    	{
    		result = true;
    	}
    	
    	return result;
    }
}
