package com.ralnoro.analytics.simulation.entity;

import com.ralnoro.sg.datamodel.impl.SgFract;
import com.ralnoro.sg.datamodel.impl.SgObsBooleanProp;

/**
 * Variable that stores numeric values in a double array.
 *
 */
class SgNumericVar extends SgVariable
{

    // ************************** Constants *********************************

    private static final double EPSILON = 1.1e-16;
    private static final double ABSOLUTE_FUZZ = 1.1e-13;

    // ************************** Members and Properties *********************

    protected double[] m_values;

    protected double m_min = Double.NaN;

    protected double m_max = Double.NaN;

    /**
     * Cached because NaN == NaN is false, so a NaN missing value needs its own test.
     */
    protected boolean m_isMissingValueNaN = true;

    protected double m_missingValue = Double.NaN;

    protected boolean m_isNominal; // interval or ordinal

    /**
     * Starts false. The range is computed lazily on first use.
     */
    protected boolean m_isRangeValid;

    // ************************** Constructor *******************************

    public SgNumericVar(EntityDataModel dataModel, int varHandle, int numObs)
    {
        super(dataModel, varHandle, numObs);

        m_valueType = "Numeric Variable";
        m_isNominal = false;
        if (numObs <= 0)
            numObs = 1;
        m_values = new double[numObs];
        this.setMissingValues(0, numObs - 1);
        m_min = Double.NaN;
        m_max = Double.NaN;
        this.setFractOn(false);
    }

    // ************************** isNumeric Method *************************
    @Override
    public boolean isNumeric()
    {
        return true;
    }

    // ************************** setNominal Method *************************
    @Override
    public void setNominal(boolean isNominal)
    {
        m_isNominal = isNominal;
        // An ordinal of -1 recomputes the scale and every observation's fraction.
        this.calcFracts(-1);
    }

    // ************************** isNominal Method *************************
    @Override
    public boolean isNominal()
    {
        return (m_isNominal);
    }

    // ****************** changeCapacity Method *************************
    @Override
    public void changeCapacity(int newObsCapacity)
    {
        int oldCapacity = m_values != null ? m_values.length : 0;

        // The same keep-or-reallocate rule applies: the array is kept unless it is too small or
        // more than 20% plus one oversized.
        if (oldCapacity >= newObsCapacity && (int) (1.2 * newObsCapacity + 1.0) >= oldCapacity)
            return;

        int validCapacity = Math.min(newObsCapacity, oldCapacity);

        double[] newValues = new double[newObsCapacity];
        if (m_values != null && validCapacity > 0)
            System.arraycopy(m_values, 0, newValues, 0, validCapacity);
        m_values = newValues;
        // Does nothing when shrinking, because the start is past the end.
        this.setMissingValues(oldCapacity, newObsCapacity - 1);

        if (this.isFractOn())
        {

            int[] newFractValues = new int[newObsCapacity];
            if (m_fractValues != null && validCapacity > 0)
                System.arraycopy(m_fractValues, 0, newFractValues, 0, validCapacity);
            m_fractValues = newFractValues;
            for (int i = oldCapacity; i < newObsCapacity; i++)
                m_fractValues[i] = 0;
        }
    }

    // ****************** getCapacity Method *************************
    @Override
    protected int getCapacity()
    {
        return m_values != null ? m_values.length : 0;
    }

    // ****************** calcFracts Method **************************
    // This method calculates fractional values for all involved observations.
    @Override
    public void calcFracts(/* opt */int obsOrdinal)
    {
        // Defensive coding
        if (!this.isFractOn())
            return;
        if (!this.isNominal())
        {
            int i, j, k;
            int obsHandle;
            double absMin, absMax;

            // Make sure the minimum and maximum value are known.
            if (!m_isRangeValid)
                this.calcMinMax();
            // With no observations or only NaN values there is no range, and the fractions are
            // left as they are.
            if (Double.isNaN(m_min) || Double.isNaN(m_max))
                return;
            SgObsBooleanProp obsGraphed = (SgObsBooleanProp) m_dataModel.getObsPropertyModel("Obs Graphed");

            if (obsOrdinal >= 0)
            {
                j = k = obsOrdinal;
            }
            else
            {
                absMax = Math.abs(m_max);
                absMin = Math.abs(m_min);
                double relativeFuzz = ABSOLUTE_FUZZ * Math.max(absMax, absMin);

                /*
                 * The test for values near zero keeps m_fractScale from becoming
                 * infinite when both m_min and m_max are very near zero.
                 */
                if ((m_max - m_min < relativeFuzz) || (absMin < 1.401298464324817e-42 && absMax < 1.401298464324817e-42))
                {
                    m_fractScale = 1.0 - 2.0 * m_fractMargin;
                }
                else
                {
                    m_fractScale = (1.0 - 2.0 * m_fractMargin) / (m_max - m_min);
                }
                j = 0;
                k = m_dataModel.getNumObs() - 1;
            }

            int[] obsHandles = m_dataModel.m_obsHandles;
            for (i = j; i <= k; i++)
            {
                obsHandle = obsHandles[i];
                // Maps values onto -1..1. With margin 0 and a range of 0..10 the scale is 0.1, so
                // 0 gives -1, 5 gives 0 and 10 gives 1. NaN values and observations that are not
                // graphed get 0.0.
                if (!Double.isNaN(m_values[obsHandle]) && (obsGraphed == null || obsGraphed.get(i)))
                    m_fractValues[obsHandle] = SgFract
                            .doubleToFract(2.0 * (m_fractMargin + (m_values[obsHandle] - m_min) * m_fractScale) - 1.0);
                else
                    m_fractValues[obsHandle] = SgFract.doubleToFract(0.0);
            }
        }
        else
            this.calcNominalFracts(obsOrdinal);
    }

    // ****************** setValue Method *******************************
    // This method sets the value of an observation to the specified double value.
    public final boolean setValue(int obsHandle, double value)
    {
        // Always returns true, even when the value is unchanged. The range and fractions are not
        // updated here.
        double oldValue = m_values[obsHandle];

        // Set the value.
        m_values[obsHandle] = value;

        return true;

    }

    // ****************** setValue Method *******************************
    // This method sets the value of an observation to the specified object value.
    @Override
    public boolean setValue(int obsHandle, Object value /* can be NULL */)
    {
        // A Number is stored as its double value. Boolean false and true become 0.0 and 1.0. Null
        // and any other type throw IllegalArgumentException.
        try
        {
            return this.setValue(obsHandle, ((Number) value).doubleValue());
        }
        catch (ClassCastException | NullPointerException e)
        {
            // try boolean value
            if (Boolean.FALSE.equals(value))
            {
                return this.setValue(obsHandle, 0.0);
            }
            if (Boolean.TRUE.equals(value))
            {
                return this.setValue(obsHandle, 1.0);
            }
            throw new IllegalArgumentException("numeric variable doesn't support this value");
        }
    }

    // ****************** getDoubleValue Method **************************
    // This method gets the value of an observation when it is numeric.
    public final double getDoubleValue(int obsHandle)
    {
        return m_values[obsHandle];
    }

    // ****************** getValue Method ***********************************
    // This method returns the value of an observation for this variable.
    @Override
    public final Object getValue(int obsHandle)
    {
        // Returns a new Double on each call, so compare results with equals.
        return new Double(m_values[obsHandle]);
    }

    // ****************** copyValue Method *******************************
    // This method copies an observation value from another observation.
    @Override
    public void copyValue(int fromHandle, int toHandle)
    {
        m_values[toHandle] = m_values[fromHandle];
        if (this.isFractOn())
            m_fractValues[toHandle] = m_fractValues[fromHandle];
    }

    // ****************** getMinValue Method **************************
    // Returns a minimum value.
    @Override
    public double getMinValue()
    {
        if (!m_isRangeValid)
            this.calcMinMax();
        return m_min;
    }

    // ****************** getMaxValue Method **************************
    // Returns a maximum value.
    @Override
    public double getMaxValue()
    {
        if (!m_isRangeValid)
            this.calcMinMax();
        return m_max;
    }

    // ****************** setValueArray Method *******************************
    // Sets value array.
    public void setValueArray(double[] values)
    {
        // The caller's array becomes the storage itself. Writes through it, or through
        // getValueArray, bypass range and fraction bookkeeping.
        m_values = values;
    }

    // ****************** getValueArray Method *******************************
    // Gets value array.
    public double[] getValueArray()
    {
        return m_values;
    }

    // ****************** getFractMargin Method **************************
    // Returns the fractional margin.
    @Override
    public double getFractMargin()
    {
        return m_fractMargin;
    }

    // ****************** setDefaultMissingValue Method **************************
    @Override
    public void setDefaultMissingValue(Object missingValue)
    {
        // The value must be a Double. The NaN flag is refreshed together with it.
        m_missingValue = ((Double) missingValue).doubleValue();
        m_isMissingValueNaN = Double.isNaN(m_missingValue);
    }

    // ****************** getDefaultMissingValue Method **************************
    @Override
    public Object getDefaultMissingValue()
    {
        return new Double(m_missingValue);
    }

    // ****************** setMissingValues Method **************************
    @Override
    protected void setMissingValues(int fromHandle, int toHandle)
    {
        for (int obsHandle = fromHandle; obsHandle <= toHandle; obsHandle++)
            m_values[obsHandle] = m_missingValue;
    }

    // ****************** isValueMissing Method **************************
    // This method returns "true" if an observation value is missing.
    @Override
    public boolean isValueMissing(int obsHandle)
    {
        // Reads as (NaN missing value and NaN stored) or an exact == match.
        return m_isMissingValueNaN && Double.isNaN(m_values[obsHandle]) || m_values[obsHandle] == m_missingValue;
    }

    // ****************** isValueMissing Method for double value **************************
    protected boolean isValueMissing(double value)
    {
        // Uses == only, so a NaN missing value never matches here.
        return value == m_missingValue;
    }

    // ****************** toDeleteValues Method *********************************
    // Marks the value range as invalid when observations are deleted.
    @Override
    protected void toDeleteValues(int fromIndex, int toIndex)
    {
        // The range is recomputed on the next getMinValue, getMaxValue or full calcFracts.
        m_isRangeValid = false;
    }

    // ****************** calcMinMax Method **************************
    // This method calculates and sets the minimum and maximum values for the
    // observations of a numeric variable.
    protected void calcMinMax()
    {
        // Comparisons with NaN are false, so NaN values never become the min or max.
        m_min = Double.MAX_VALUE;
        m_max = -Double.MAX_VALUE;
        int[] obsHandles = m_dataModel.m_obsHandles;
        for (int oord = 0; oord < m_dataModel.getNumObs(); oord++)
        {
            int ohand = obsHandles[oord];
            double value = m_values[ohand];
            if (m_min > value)
            {
                m_min = value;
            }
            if (m_max < value)
            {
                m_max = value;
            }
        }
        // If nothing was counted, min is still above max and both become NaN.
        if (m_min > m_max)
        {
            m_min = m_max = Double.NaN;
        }
        m_isRangeValid = true;
    }

    // ************************ updateMinMax Method *******************************
    // This method updates the range of the numeric variable if the specified double
    // value lies outside of it.
    protected void updateMinMax(double newValue)
    {
        // NaN is ignored. An empty range takes the first value as both min and max.
        if (Double.isNaN(newValue))
            return;

        if (Double.isNaN(m_min) && Double.isNaN(m_max))
        {
            m_min = newValue;
            m_max = newValue;
        }
        else
        {
            if (m_min > newValue)
                m_min = newValue;
            if (m_max < newValue)
                m_max = newValue;
        }
        m_isRangeValid = true;
    }
}
