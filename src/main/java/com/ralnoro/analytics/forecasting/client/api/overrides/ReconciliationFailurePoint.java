/*
 * Describes one point where reconciliation failed: a time ID, a library name, a dependent
 * variable, by-variable names and values (formatted and unformatted), and three final values. The
 * constructor and setters copy the arrays they are given. If no names were supplied, getByVarNames
 * derives them from a hierarchy level, which setHierLevel accepts only when its library name
 * matches. getForecastableUnit looks up the unit in a level by a key built from the unformatted
 * values plus the dependent variable. Points sort by time and then by values, while equals and
 * hashCode use the string form, which toString caches on its first call.
 */
package com.ralnoro.analytics.forecasting.client.api.overrides;

import com.ralnoro.analytics.forecasting.client.api.ForecastableUnit;
import com.ralnoro.analytics.forecasting.client.api.ForecastingHierarchy;
import com.ralnoro.analytics.forecasting.client.api.HierarchyLevel;
import com.ralnoro.analytics.forecasting.client.api.HierarchyLevelException;
import com.ralnoro.analytics.forecasting.client.api.KeyUtil;
import com.ralnoro.analytics.forecasting.client.api.dataspec.ByVariable;
import com.ralnoro.analytics.forecasting.client.impl.overrides.OverrideUtil;

import java.io.Serializable;

public class ReconciliationFailurePoint implements Comparable, Serializable
{

    private static final long serialVersionUID = 1L;
    /**
     * Null means the names are not yet known; getByVarNames then fills them from hierLevel on
     * demand.
     */
    private String [] byVarNames = null;
    private double timeIDValue;
    private String [] byVarVals;
    private String [] unformattedByVarVals;
    private String dependentVariableName;
    private String libName = null;
    private double actualFinalValue;
    private double expectedFinalValue;
    private double lowerBoundOnFinalValue;
    
    /**
     * The level and the two caches are transient, so a deserialized point has no level; if it also
     * has no names, getByVarNames throws.
     */
    private transient HierarchyLevel hierLevel = null;
    
    /**
     * Computed on first use and never cleared, so changes made through setters after the first
     * toString or hashCode call are not reflected in equals or hashCode.
     */
    protected transient Integer hashcode = null;
    protected transient String stringRep = null;

    /**
     * Default Constructor
     */
    public ReconciliationFailurePoint()
    {
    }
    
    /**
     * Constructor
     * @param dtValue
     * @param byVarNames Parallel array of class variable names
     * @param byVarVals Parallel array of class variable values
     * @param unformattedByVarValues
     * @param depVariableName
     * @param libName
     * @throws OverrideException
     */
    public ReconciliationFailurePoint(double dtValue,
            String [] byVarNames,
            String [] byVarVals,
            String [] unformattedByVarValues,
            String    depVariableName,
            String    libName)
        throws OverrideException
    {
        // A null names array stays null, to be derived later; null value arrays become empty
        // arrays.
        timeIDValue = dtValue;
        setByVarNames(    byVarNames);
        setByVarVals(     byVarVals);
        setUnformattedByVarVals(unformattedByVarValues);
        dependentVariableName = depVariableName;
        this.libName = libName;
        
    }

    /**
     * Returns the stored array itself if present; otherwise derives the names from the level,
     * turning a HierarchyLevelException into an OverrideException.
     */
    public String [] getByVarNames() throws OverrideException
    {
        if (byVarNames != null) return byVarNames;
        
        if (hierLevel == null) 
            throw new OverrideException("Cannot retrieve by variable names: Level not set yet");
        
        try
        {
            setByVarNames();
        }
        catch (HierarchyLevelException e)
        {
            throw new OverrideException("Cannot retrieve by variable names for level");
        }
        
        return byVarNames;
    }

    public void setByVarNames(String [] byVarNames)
    {
        if (byVarNames == null)
        {
            this.byVarNames = null;
            return;
        }
        this.byVarNames = new String[byVarNames.length];
        for (int i = 0 ; i < byVarNames.length ; i++)
            this.byVarNames[i] = byVarNames[i];

    }

    /**
     * Uses the system name of each of the level's by variables; if the level has none, the names
     * become an empty array.
     */
    private void setByVarNames() throws HierarchyLevelException
    {
        if (hierLevel == null) 
            throw new HierarchyLevelException(new IllegalStateException("Cannot set by var names: Level not set yet"));

        ByVariable [] byvars = hierLevel.getByVariables();

        int len = 0 ;
        if (byvars == null) len = 0 ;
        else                 len = byvars.length  ; 
        
        byVarNames = new String[len];
        for (int i = 0 ; i < len ; i++)
        {
            byVarNames[i] = byvars[i].getSystemName();
        }
        
    }


    /**
     * Formats the values through the level; any exception, including one caused by a missing
     * level, falls back to the stored raw values.
     */
    public String [] getByVarVals()
    {
        try
        {
            return OverrideUtil.formatByVarVals(hierLevel, byVarVals, this.unformattedByVarVals);
        }
        catch (Exception e)
        {
            return byVarVals;
        }
    }
    
    public void setByVarVals(String [] byVarVals)
    {
        int len = 0;
        if (byVarVals == null) len = 0;
        else                   len = byVarVals.length;
        
        this.byVarVals = new String[len];
        for (int i = 0 ; i < len ; i++)
            this.byVarVals[i] = byVarVals[i];
    }

    public String [] getUnformattedByVarVals()
    {
        return this.unformattedByVarVals;
    }
    
    public void setUnformattedByVarVals(String [] unformattedByVarVals)
    {
        int len = 0;
        if (unformattedByVarVals == null) len = 0;
        else                   len = unformattedByVarVals.length;
        
        this.unformattedByVarVals = new String[len];
        for (int i = 0 ; i < len ; i++)
            this.unformattedByVarVals[i] = unformattedByVarVals[i];

    }
    
    
    /**
     * Rewrites each numeric by-variable value in its canonical double form, for example "5"
     * becomes "5.0". It does nothing when no level is set, there are no values, the level has no
     * by variables, or the counts differ. A value that is not a number throws
     * NumberFormatException. The rewritten values then feed the lookup key and compareTo.
     */
    public void formatByVarValues() throws HierarchyLevelException
    {
        if (hierLevel == null      ) return; 
        if (unformattedByVarVals.length == 0) return; 
        
        ByVariable [] byvars = hierLevel.getByVariables();
        if (byvars == null) return;
        if (this.unformattedByVarVals.length != byvars.length) return;
        
        int len = byvars.length;
        for (int i = 0 ; i < len ; i++)
        {
            int type = byvars[i].getType();
            // type 1: numeric by variable
            if (type == 1)
            {
                unformattedByVarVals[i] = Double.toString(Double.parseDouble(unformattedByVarVals[i]));
            }
            
        }
    }
    
    public String getLibName()
    {
            return libName ;
    }
    public void setLibName(String libname)
    {
            this.libName = libname ;
    }
    
    public HierarchyLevel getHierLevel()
    {
        return hierLevel;
    }

    /**
     * The level is stored only when its library name equals this point's, ignoring case; otherwise
     * an exception is thrown and the current level is kept.
     */
    public void setHierLevel(HierarchyLevel hierLevel) throws OverrideException
    {
        if (hierLevel == null )
                    throw new OverrideException("Input hierarchy level cannot be null.");
            
        String inlibname = null;
        try{
            inlibname = hierLevel.getLibName();
        }catch(HierarchyLevelException e){
            throw new OverrideException("Cannot retrive libname for input hierarchy level.", e);
        }
        
        if(this.libName.compareToIgnoreCase(inlibname) == 0)
            this.hierLevel = hierLevel;
        else
        
            throw new OverrideException("Incompatible level. libnames do not match.");
    }

    /**
     * Finds the level whose library name matches this point's, then looks up the unit there. A
     * missing level and any other failure both surface as "Cannot retrieve Forecastable Unit",
     * with the original exception as the cause.
     */
    public ForecastableUnit getForecastableUnit(ForecastingHierarchy hierarchy) throws OverrideException
    {
        ForecastableUnit forecastunit  = null;
        HierarchyLevel   hierarchyLevel = null;

        try
        {
            hierarchyLevel = OverrideUtil.findMatchingLevel(hierarchy, libName);

            if (hierarchyLevel == null)
                throw new OverrideException("This reconciliation failure point's libname doesn't exist in supplied hierarchy levels");
            
            forecastunit  = this.getForecastableUnit(hierarchyLevel);
        }
        catch (Exception e)
        {
            throw new OverrideException("Cannot retrieve Forecastable Unit", e);
        }
        return forecastunit;
        
    }

    /**
     * Uses the level set through setHierLevel; if none is set, the private lookup's exception is
     * wrapped the same way.
     */
    public ForecastableUnit getForecastableUnit() throws OverrideException
    {
        ForecastableUnit forecastunit  = null;

        try
        {

            forecastunit  = this.getForecastableUnit(hierLevel);
        }
        catch (Exception e)
        {
            throw new OverrideException("Cannot retrieve Forecastable Unit", e);
        }
        return forecastunit;
        
    }

    
    /**
     * The key is the unformatted values followed by the dependent variable name, so values
     * {"East", "Shoes"} with "sales" give a three-part key to KeyUtil.formKey.
     */
    private ForecastableUnit getForecastableUnit(final HierarchyLevel hierarchyLevel) throws HierarchyLevelException, OverrideException
    {
        if (hierarchyLevel == null)
            throw new OverrideException("Cannot retrieve forecastable unit: Must supply a non-null level");


        ForecastableUnit forecastunit  = null;


        int i;
        String [] keystrings;
        keystrings = new String [this.unformattedByVarVals.length + 1];
        for (i = 0 ; i < this.unformattedByVarVals.length ; i++){
            keystrings[i] = this.unformattedByVarVals[i];
        }
        keystrings[i] = dependentVariableName;
        String key = KeyUtil.formKey(keystrings);
        forecastunit =  hierarchyLevel.getForecastableUnit(key);
        return forecastunit;
    }

    /**
     * The three final values are set only through setters and stay 0.0 until then.
     */
    public double getActualFinalValue()
    {
        return actualFinalValue;
    }

    public void setActualFinalValue(double actualFinalValue)
    {
        this.actualFinalValue = actualFinalValue;
    }

    public double getExpectedFinalValue()
    {
        return expectedFinalValue;
    }

    public void setExpectedFinalValue(double expectedFinalValue)
    {
        this.expectedFinalValue = expectedFinalValue;
    }

    public double getLowerBoundOnFinalValue()
    {
        return lowerBoundOnFinalValue;
    }

    public void setLowerBoundOnFinalValue(double lowerBoundOnFinalValue)
    {
        this.lowerBoundOnFinalValue = lowerBoundOnFinalValue;
    }
 
    public double getTimeIDValue()
    {
        return this.timeIDValue;
    }
    public void setTimeIDValue(double timeIDValue)
    {
        this.timeIDValue = timeIDValue; 
    }
    
    
    /**
     * Compares this point with the specified object for order.
     * Points are ordered by timeIDValue (low to high), then by the unformatted by variable
     * values in order specified (ignoring case), and finally by the number of by variable values.
     */
    public int compareTo(Object other)
    {
        // Another object that is not a ReconciliationFailurePoint throws ClassCastException here.
        ReconciliationFailurePoint ocp = (ReconciliationFailurePoint)other;
        int rc = 0;
        
        if (ocp == null)
        {
            rc = 1; 
        }
        else
        {
            /* First compare ID values */
            rc = Double.compare(this.getTimeIDValue(),ocp.getTimeIDValue());
            
            // When times are equal, values are compared case-insensitively over the shorter
            // length. If that shared prefix is equal, the shorter array sorts first, so {"a"}
            // comes before {"A", "b"}. The ordering ignores names and the dependent variable, so
            // two points can compare as 0 yet be unequal, and a sorted set keeps only one of them.
            if (rc == 0)
            {
                String [] myByVals  = this.getUnformattedByVarVals();
                String [] ocpByVals = ocp.getUnformattedByVarVals();
                
                int        myLen = myByVals.length;
                int minLen = myLen;
                int lenrc = 0;
                if (myByVals.length > ocpByVals.length)
                {
                    lenrc  = 1;
                    minLen = ocpByVals.length;
                }
                else if (myByVals.length < ocpByVals.length)
                {
                    lenrc  = -1;
                }
                
                for (int i = 0 ; i < minLen ; i++)
                {
            
                    rc = myByVals[i].compareToIgnoreCase(ocpByVals[i]);
                    if (rc != 0) break;
                }
                
                if (rc == 0)
                {
                    rc = lenrc;
                }
            }
            
        }
        
        return rc;
    }
    public boolean equals(Object obj)
    {
        if (obj == null) return false;
        
        if (obj instanceof ReconciliationFailurePoint == false) 
            return false;

        // Two points are equal exactly when their cached string forms match.
        return this.toString().equals(((ReconciliationFailurePoint)obj).toString());
    }
    /**
     * Caches the full form built by toString(-1); equals and hashCode both depend on it.
     */
    public String toString()
    {
        if (stringRep == null)
            stringRep = this.toString(-1);
        
        return stringRep;
    }

    /**
     * Builds "name=value" entries from the first nbyToUse by variables, then the dependent
     * variable, then the time as a double string. For example, region=East, sales and time 100
     * give the parts "region=East", "sales" and "100.0". If the names are unavailable or their
     * count differs from the values, it returns the error marker instead.
     */
    public String toString(final int nbyToUse)
    {
        String [] names;
        try
        {
            names = this.getByVarNames();
        }
        catch (OverrideException e)
        {
            return "_ERRONEOUS_ReconciliationFailurePoint_";
        }
        String [] vals = this.getUnformattedByVarVals();
        if (names.length != vals.length) return "_ERRONEOUS_ReconciliationFailurePoint_";
        
        // A negative count means all values, and a count above the number of values is capped, so
        // 5 with 2 values uses 2.
        int     nbz = (nbyToUse < 0) ? vals.length : ((nbyToUse > vals.length) ? vals.length : nbyToUse);
        String[] keyVals = new String[nbz+2];
        
        int i;
        for (i = 0 ; i < nbz ; i++)
        {
            StringBuffer sb = new StringBuffer();
            sb.append(names[i]).append("=").append(vals[i]);
            keyVals[i] = sb.toString();
        }
        keyVals[i++] = this.dependentVariableName;
        keyVals[i++] = Double.toString(this.getTimeIDValue());
        
        return KeyUtil.formKey(keyVals);
    }

    /**
     * Derived from the cached string, so it agrees with equals.
     */
    public int hashCode()
    {
        if (hashcode == null)
            hashcode = new Integer(this.toString().hashCode());
        
        return hashcode.intValue() ;
    }
    
    
}
