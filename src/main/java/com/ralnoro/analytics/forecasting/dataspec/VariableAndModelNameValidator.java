package com.ralnoro.analytics.forecasting.dataspec;

import com.ralnoro.analytics.forecasting.SASName;
import com.ralnoro.analytics.forecasting.StatisticsOfFit;
import com.ralnoro.analytics.forecasting.overrides.OverrideConstants;

import java.util.ArrayList;
import java.util.TreeSet;

/**
 * This class provides an implementation that can make sure a variable/model name is valid to be used to
 * create project.
 * 
 * It will validate the name against the rules:
 * 1. Must be a valid SAS name.
 * 2. Can't start with reserved prefix: '_'.
 * 3. Can't be reserved keywords.
 * 
 * It also checks whether a model name contains a name reserved for system models.
 */
public class VariableAndModelNameValidator {
    
    /**
     * Variable names that start with this prefix are reserved and are not available to the user.
     */
    public static final String RESERVED_PREFIX = "_";
    
    /**
     * This is a pre-defined set of reserved names (upper case), which can not be used as variable names. 
     */
    public static final TreeSet RESERVED_VAR_NAMESET = new TreeSet();

    static {
        // Entries go into this list in any case or padding. The loop at the end upper-cases and
        // trims each one before it reaches the set, so new names can be added in any form.
        ArrayList RESERVED_VAR_NAMES = new ArrayList();
        RESERVED_VAR_NAMES.add("ACTUAL");
        RESERVED_VAR_NAMES.add("PREDICT");
        RESERVED_VAR_NAMES.add("STD");
        RESERVED_VAR_NAMES.add("LOWER");
        RESERVED_VAR_NAMES.add("UPPER");
        RESERVED_VAR_NAMES.add("ERROR");
        RESERVED_VAR_NAMES.add("NAME");

        // Every key of the default statistics-of-fit map becomes reserved, so adding a statistic
        // there also forbids it as a variable name.
        RESERVED_VAR_NAMES.addAll(StatisticsOfFit.DEFAULT_STATISTICS_NAMES_AND_DESCRIPTIONS.keySet());
        RESERVED_VAR_NAMES.add("AICC");

        // Only the first six override column names are reserved. An entry past index 5 in that
        // array would still be accepted as a variable name.
        RESERVED_VAR_NAMES.add(OverrideConstants.OVRD_COLUMN_NAMES[0]);
        RESERVED_VAR_NAMES.add(OverrideConstants.OVRD_COLUMN_NAMES[1]);
        RESERVED_VAR_NAMES.add(OverrideConstants.OVRD_COLUMN_NAMES[2]);
        RESERVED_VAR_NAMES.add(OverrideConstants.OVRD_COLUMN_NAMES[3]);
        RESERVED_VAR_NAMES.add(OverrideConstants.OVRD_COLUMN_NAMES[4]);
        RESERVED_VAR_NAMES.add(OverrideConstants.OVRD_COLUMN_NAMES[5]);

        RESERVED_VAR_NAMES.add(OverrideConstants.RECFAIL_AGGCHILDPREDICT_VAR);
        RESERVED_VAR_NAMES.add(OverrideConstants.RECFAIL_FINALPREDICT_VAR);
        RESERVED_VAR_NAMES.add(OverrideConstants.RECFAIL_ISRECONCILED_VAR);
        RESERVED_VAR_NAMES.add(OverrideConstants.RECFAIL_LOWERBD_VAR);
        RESERVED_VAR_NAMES.add("EQUALITY");
        RESERVED_VAR_NAMES.add("UNLOCK");
        RESERVED_VAR_NAMES.add("LOWERBD");
        RESERVED_VAR_NAMES.add("UPPERBD");
        RESERVED_VAR_NAMES.add("RECDIFF");
        RESERVED_VAR_NAMES.add("NONMISSCHLD");

        // override predictions
        RESERVED_VAR_NAMES.add(OverrideConstants.FINALFOR_LOWBFOVR_VARNAME.toUpperCase());
        RESERVED_VAR_NAMES.add(OverrideConstants.FINALFOR_PREBFOVR_VARNAME.toUpperCase());
        RESERVED_VAR_NAMES.add(OverrideConstants.FINALFOR_STDBFOVR_VARNAME.toUpperCase());
        RESERVED_VAR_NAMES.add(OverrideConstants.FINALFOR_UPPBFOVR_VARNAME.toUpperCase());

        RESERVED_VAR_NAMES.add("NOTE");
        RESERVED_VAR_NAMES.add("XML");
        
        // add system model names
        RESERVED_VAR_NAMES.add("TOP");
        RESERVED_VAR_NAMES.add("LEAF");
        
        // add variable statistics keys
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

        // The set must hold upper-cased, trimmed values because validate() looks up the
        // upper-cased, trimmed input. Being a set, it also drops names that appear twice, such as
        // one added here and also found in the statistics map.
        Object[] vals = RESERVED_VAR_NAMES.toArray();
        for (int i = 0; i < vals.length; i++) {
            String updatedVal = (String) vals[i];
            RESERVED_VAR_NAMESET.add(updatedVal.toUpperCase().trim());
        }
    }

    /**
     * To validate the variable name to check if it can be used for forecasting project.
     * 
     * The name can't be used to create project if:
     *  1. not a valid SAS name.
     *  2. the name starts from reserved prefix '_'.
     *  3. the name is one of reserved name in RESERVED_VAR_NAMESET.
     *  
     * @param variableName  the variable name to validate.
     * @throws VariableNameException if variableName can't be used for a project.
     */
    public static void validate(String variableName) throws VariableNameException {
        // Checks run in order and the first failure is thrown. A name that is both invalid and
        // reserved is reported with key 97, never 102. Keys 97, 101 and 102 tell the three
        // failures apart.
        if (!SASName.isNameValid(variableName)) {
            VariableNameException variableNameException = new VariableNameException(
                    "VariableName: " + variableName + " is not a valid SAS name and can not be used for project.",
                    97, new String[] { variableName });
            variableNameException.setVariableName(variableName);
            throw variableNameException;
        }

        // can't start with _
        if (variableName.indexOf(RESERVED_PREFIX) == 0) {
            // indexOf equal to 0 means the name begins with the prefix. An underscore elsewhere,
            // as in "A_B", passes this check.
            VariableNameException variableNameException = new VariableNameException(
                    "VariableName: " + variableName + " start from reserved prefix: '" +
                    RESERVED_PREFIX + "' and can not be used for project.",
                    101, new String[] { variableName });
            variableNameException.setVariableName(variableName);
            throw variableNameException;
        }
        
        // case-insensitive
        if (RESERVED_VAR_NAMESET.contains(variableName.toUpperCase().trim())) {
            // reserved names
            VariableNameException variableNameException = new VariableNameException(
                    "Variable name: " + variableName + " is a reserved keyword and can not be used for project.",
                    102, new String[] { variableName });
            // The three-argument constructor leaves the variable name unset, so each throw sets it
            // here for callers that read getVariableName().
            variableNameException.setVariableName(variableName);
            throw variableNameException;
        }
        
    }

    /**
     * This method is to check if a model name is reserved for system created models. 
     * A name is reserved if it contains LEAF, TOP, HPF or ESMBEST (case-insensitive).
     * @param modelOrModelSelectionListName the model name to check.
     * @return true if it is reserved for system. Otherwise, return false.
     */
    public static boolean isNameReservedForSystemModels(String modelOrModelSelectionListName) {
        boolean result = false;
        // The name must not be null. The test is containment, not equality, so names such as
        // "STOP" or "DESKTOP" are reserved because they contain TOP. Case does not matter:
        // "leafModel" matches LEAF.
        String nameUpper = modelOrModelSelectionListName.toUpperCase().trim();
        if (nameUpper.indexOf("LEAF") >= 0) {
            result = true;
        } else if (nameUpper.indexOf("TOP") >= 0) {
            result = true;
        } else if (nameUpper.indexOf("HPF") >= 0) {
            result = true;
        } else if (nameUpper.indexOf("ESMBEST") >= 0) {
            result = true;
        }
        
        return result;
    }
}
