package com.ralnoro.analytics.crm.cm.client;

import com.ralnoro.analytics.crm.client.BaseDO;

import java.util.Arrays;
import java.util.List;

/**
 * Holds the settings and transient results of the statistical calculator.
 */
public class StatisticalCalculatorDO extends BaseDO
{
    /**
     * Serial Version ID to prevent deserialization problems if the class changes.
     */
    static final long serialVersionUID = 1L;

    /**
     * Each default takes slot 0 of its StatisticalConst array, so a new calculator starts on the
     * first method with that method's alpha and null proportion difference.
     */
    private Double   _alpha = new Double(StatisticalConst.DEFAULT_ALPHA[0]);
    private Double   _nullProportionDifference = new Double(StatisticalConst.DEFAULT_NULLPROPORTION[0]);
    private String   _method = StatisticalConst.METHODS_MNEUMONIC[0];
    private Boolean  _override = new Boolean(false);
    /**
     * This is an index into StatisticalConst.NOMINAL_POWER_LEVELS, not the power itself. The
     * default 0 selects 0.90.
     */
    private Integer  _nominalPowerLevel = new Integer(0);
    
    // TRANSIENT FIELDS - DO NOT INCLUDE IN SAVE
    private long _numberOfSubjects = 0;
    /**
     * These five fields must keep the names listed in fieldsToNotPersist, without the underscore,
     * or they stop being excluded from saves.
     */
    private int _numberOfGroups = 0;
    private double _refProportion = 0;
    private double _propDifference = 0;
    private int _sides = 0;
    /**
     * Transient fields that are not persisted.
     * 
     * @see com.ralnoro.analytics.crm.client.BaseDO#getFieldsToNotPersist()
     */
    private static List<String> fieldsToNotPersist = Arrays.asList(new String[] {
        "numberOfSubjects",
        "numberOfGroups",
        "refProportion",
        "propDifference",
        "sides"
        });

    @Override
    public List<String> getFieldsToNotPersist()
    {
        // The static list is added to the superclass list, not the reverse, because Arrays.asList
        // gives a fixed-size list that rejects addAll.
        List<String> list = super.getFieldsToNotPersist();
        list.addAll(fieldsToNotPersist);
        return list;
    }
    
    private static List<String> fieldsInConciseDO = Arrays.asList(new String[] {
        "id",
        "name",
        "description",
        "objectType"
        });
    
    /* (non-Javadoc)
     * @see com.ralnoro.analytics.crm.client.BaseDO#getFieldsInConciseDO()
     */
    @Override
    public List<String> getFieldsInConciseDO()
    {
        List<String> list = super.getFieldsInConciseDO();
        list.addAll(fieldsInConciseDO);
        return list;
    }
    /**
     * <p>
     * Constructor.
     * </p>
     */
    public StatisticalCalculatorDO() 
    {
        super();
    }
    
    /**
     * <p>
     * Constructor.
     * </p>
     * 
     * @param nominalPowerLevel
     * @param alpha
     * @param nullProportionDifference
     * @param method
     * @param override
     */
    public StatisticalCalculatorDO(
            Integer nominalPowerLevel, 
            Double alpha,
            Double nullProportionDifference, 
            String method, 
            Boolean override) 
    {
        super();
        // Arguments are stored as given and replace the field defaults. A null level here makes
        // getNominalPower and toString fail.
        _nominalPowerLevel = nominalPowerLevel;
        _alpha = alpha;
        _nullProportionDifference = nullProportionDifference;
        _method = method;
        _override = override;
    }

    /**
     * Builds the calculator from its transfer form; settings the form leaves null keep their
     * defaults.
     */
    public StatisticalCalculatorDO(StatisticalCalculatorVO vo)
    {
        super();
        if (vo.nominalPowerLevel != null) _nominalPowerLevel = vo.nominalPowerLevel;
        if (vo.alpha != null) _alpha = vo.alpha;
        if (vo.nullProportionDifference != null) _nullProportionDifference = vo.nullProportionDifference;
        if (vo.method != null) _method = vo.method;
        if (vo.override != null) _override = vo.override;
        _numberOfSubjects = vo.numberOfSubjects;
        _numberOfGroups = vo.numberOfGroups;
        _refProportion = vo.refProportion;
        _propDifference = vo.propDifference;
        _sides = vo.sides;
    }

    /**
     * 
     * @return Nominal Power Level
     */
    public Integer getNominalPowerLevel() 
    {
        return _nominalPowerLevel;
    }

    /**
     * 
     * @param nominalPowerLevel 
     */
    public void setNominalPowerLevel(Integer nominalPowerLevel) 
    {
        _nominalPowerLevel = nominalPowerLevel;
    }

    /**
     * 
     * @return nominal power
     */
    public Double getNominalPower() 
    {
        // A null level throws NullPointerException on unboxing. A level outside 0 to 2 throws
        // ArrayIndexOutOfBoundsException. For example, level 1 gives 0.75.
        int i = getNominalPowerLevel();
        return new Double(StatisticalConst.NOMINAL_POWER_LEVELS[i]);
    }

    /**
     * 
     * @return alpha
     */
    public Double getAlpha() 
    {
        return _alpha;
    }

    /**
     * 
     * @param alpha 
     */
    public void setAlpha(Double alpha) 
    {
        _alpha = alpha;
    }

    /**
     * 
     * @return null proportion difference
     */
    public Double getNullProportionDifference() 
    {
        return _nullProportionDifference;
    }

    /**
     * 
     * @param nullProportionDifference 
     */
    public void setNullProportionDifference(Double nullProportionDifference) 
    {
        _nullProportionDifference = nullProportionDifference;
    }

    /**
     * 
     * @return method
     */
    public String getMethod() 
    {
        return _method;
    }

    /**
     * 
     * @param method 
     */
    public void setMethod(String method) 
    {
        _method = method;
    }

    /**
     * 
     * @return the override flag
     */
    public Boolean getOverride() 
    {
        return _override;
    }

    /**
     * 
     * @param override the flag
     */
    public void setOverride(Boolean override) 
    {
        _override = override;
    }
    
    /**
     * Sets the transient number of subjects
     * @param numberOfSubjects
     */
    public void setNumberOfSubjects(long numberOfSubjects)
    {
        _numberOfSubjects = numberOfSubjects;
    }
    
    /**
     * gets the transient number of subjects
     * @return the long
     */
    public long getNumberOfSubjects()
    {
        return _numberOfSubjects;
    }
    
    /**
     * Sets the transient number of groups
     * @param numberOfGroups
     */
    public void setNumberOfGroups(int numberOfGroups)
    {
        _numberOfGroups = numberOfGroups;
    }
    
    /**
     * gets the transient number of groups
     * @return the int
     */
    public int getNumberOfGroups()
    {
        return _numberOfGroups;
    }
    
    /**
     * Sets the reference proportion
     * @param refProportion
     */
    public void setRefProportion(double refProportion)
    {
        _refProportion = refProportion;
    }
    
    public double getRefProportion()
    {
        return _refProportion;
    }
    
    /**
     * Sets the proportion difference
     * @param propDifference
     */
    public void setPropDifference(double propDifference)
    {
        _propDifference = propDifference;
    }
    
    public double getPropDifference()
    {
        return _propDifference;
    }

    /**
     * Sets the number of sides transient value
     * @param sides
     */
    public void setSides(int sides)
    {
        _sides = sides;
    }
    
    /**
     * Gets the value of the number of sides transient value
     * @return int
     */
    public int getSides()
    {
        return _sides;
    }
        
    /**
     * The String representation of the values associated with the <code>StatisticalCalculatorDO</code>.
     * Transient fields are labelled as such in the toString 
     * 
     * @return a String representation of this DO.
     */
    @Override
    public String toString() 
    {
        StringBuffer buf = new StringBuffer();
        buf.append("_nominalPowerLevel=");
        buf.append(getNominalPowerLevel());
        buf.append(", ");
        buf.append("_nominalPower=");
        // This goes through getNominalPower, so toString also needs a valid nominal power level.
        buf.append(getNominalPower());
        buf.append(", ");
        buf.append("_alpha=");
        buf.append(getAlpha());
        buf.append(", ");
        buf.append("_method=");
        buf.append(_method);
        buf.append(", ");
        buf.append("_nullProportionDifference=");
        buf.append(_nullProportionDifference);
        buf.append(", ");
        buf.append("_override=");
        buf.append(_override);
        buf.append(", ");
        buf.append("TRANSIENT:");
        buf.append("_numberOfSubjects=");
        buf.append(_numberOfSubjects);
        buf.append(",");
        buf.append("_numberOfGroups=");
        buf.append(_numberOfGroups);
        buf.append(",");
        buf.append("_refProportion=");
        buf.append(_refProportion);
        buf.append(",");
        buf.append("_propDifference=");
        buf.append(_propDifference);
        buf.append(",");
        buf.append("_sides=");
        buf.append(_sides);
        return buf.toString();
    }
}
