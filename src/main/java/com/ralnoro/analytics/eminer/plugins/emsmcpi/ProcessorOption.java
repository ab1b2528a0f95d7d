package com.ralnoro.analytics.eminer.plugins.emsmcpi;

import java.util.Vector;

/**
 * A wrapper class for the MaxCPUs setting.
 * 
 */
public class ProcessorOption
{

    /**
     * Creates a Vector of all supported Processor options
     */
    public static final Vector OPTION_LIST = new Vector();
    /**
     * List order is display order: the default first, then 1 to 16 CPUs, then the maximum.
     */
    static
    {
        ProcessorOption.OPTION_LIST.add(new ProcessorOption(-1));
        ProcessorOption.OPTION_LIST.add(new ProcessorOption(1));
        ProcessorOption.OPTION_LIST.add(new ProcessorOption(2));
        ProcessorOption.OPTION_LIST.add(new ProcessorOption(4));
        ProcessorOption.OPTION_LIST.add(new ProcessorOption(8));
        ProcessorOption.OPTION_LIST.add(new ProcessorOption(16));
        ProcessorOption.OPTION_LIST.add(new ProcessorOption(-2));
    }

    /**
     * The MaxCPU setting
     */
    private int m_i;


    /**
     * Constructs a new ProcessorOption from an integer equivalent.
     * 
     * @param i
     *            The MaxCPUs setting; unsupported values become the default (-1).
     * 
     */
    public ProcessorOption(int i)
    {
        // Any other value falls back to the default, so new ProcessorOption(3).getInt() returns
        // -1.
        if ((i == -1) || (i == 1) || (i == 2) || (i == 4) || (i == 8) || (i == 16)
                || (i == -2))
            m_i = i;
        else
            m_i = -1;
    }

    /**
     * Test two ProcessorOptions for equality
     * 
     * @param o
     *            The ProcessorOption to compare with.
     * @return The truth or falsity of the assertion that the two ProcessorOptions
     *         are identical.
     */
    public boolean equals(Object o)
    {
        if (o == null)
        {
            return false;
        }
        if (!(o instanceof ProcessorOption))
        {
            return false;
        }
        // Equal settings mean equal options, which matches hashCode returning the setting itself.
        return ((ProcessorOption) o).getInt() == m_i;
    }


    /**
     * Reveals the MaxCPUs setting this instance contains as an <CODE>int</CODE>.
     * 
     * @return The MaxCPUs setting contained by this instance.
     */
    public int getInt()
    {
        return m_i;
    }


    /**
     * Reveals the MaxCPUs setting this instance contains as an <CODE>Integer</CODE>.
     * 
     * @return The MaxCPUs setting contained by this instance.
     */
    public Integer getValue()
    {
        return new Integer(m_i);
    }


    /**
     * Generates a hash code from the internal MaxCPUs setting
     * 
     * @return The hash code based on the MaxCPUs setting
     */
    public int hashCode()
    {
        return m_i;
    }


    /**
     * Reveals the MaxCPUs setting this instance contains as a <CODE>String</CODE>.
     * 
     * @return The display text for the MaxCPUs setting.
     */
    public String toString()
    {
        // Only the two special settings use bundle text. Counts are shown as plain digits.
        if (m_i == -2)
            return (RB.getString("maxcpu.max.txt"));
        if (m_i == -1)
            return (RB.getString("maxcpu.default.txt"));
        return Integer.toString(m_i);
    }
}
