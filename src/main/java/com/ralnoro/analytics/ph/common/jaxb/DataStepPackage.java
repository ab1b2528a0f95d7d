/*
 * Describes a DS2 package as data: a name and a list of methods, each holding its name, input and
 * output variable sets, and DS2 code text. DataStepVariables groups one side's variables with a
 * count kept in its own field. Nothing here derives that count from the list, so the two can
 * differ unless the caller keeps them in step.
 */
package com.ralnoro.analytics.ph.common.jaxb;

import java.util.ArrayList;
import java.util.List;

/**
 * A DS2 package: its name and methods.
 */
public class DataStepPackage
{
    protected java.lang.String name;
    protected List<DataStepMethod> dataStepMethod;

    public java.lang.String getName()
    {
        return name;
    }

    public void setName(java.lang.String value)
    {
        this.name = value;
    }

    public List<DataStepMethod> getDataStepMethod()
    {
        // Made on first access and returned live; methods are added through it, as there is no
        // setter.
        if (dataStepMethod == null) {
            dataStepMethod = new ArrayList<DataStepMethod>();
        }
        return dataStepMethod;
    }

    /**
     * A method of a DS2 package: its name, inputs and outputs, and its DS2 code.
     */
    public static class DataStepMethod
    {
        protected java.lang.String name;
        /**
         * Input and output are plain references and stay null until set.
         */
        protected DataStepVariables input;
        protected DataStepVariables output;
        protected java.lang.String dataStepCode;

        public java.lang.String getName()
        {
            return name;
        }

        public void setName(java.lang.String value)
        {
            this.name = value;
        }

        public DataStepVariables getInput()
        {
            return input;
        }

        public void setInput(DataStepVariables value)
        {
            this.input = value;
        }

        public DataStepVariables getOutput()
        {
            return output;
        }

        public void setOutput(DataStepVariables value)
        {
            this.output = value;
        }

        public java.lang.String getDataStepCode()
        {
            return dataStepCode;
        }

        public void setDataStepCode(java.lang.String value)
        {
            this.dataStepCode = value;
        }
    }

    /**
     * The inputs or the outputs of a DS2 method: their count and the variables.
     */
    public static class DataStepVariables
    {
        /**
         * An int defaulting to 0, so a fresh object reports 0 even after variables are added to
         * the list below.
         */
        protected int count;
        protected List<DataStepVariable> dataStepVariable;

        public int getCount()
        {
            return count;
        }

        public void setCount(int value)
        {
            this.count = value;
        }

        public List<DataStepVariable> getDataStepVariable()
        {
            // Like the package's method list, created empty on first read and filled through the
            // returned list.
            if (dataStepVariable == null) {
                dataStepVariable = new ArrayList<DataStepVariable>();
            }
            return dataStepVariable;
        }
    }
}
