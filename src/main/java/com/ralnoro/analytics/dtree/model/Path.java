package com.ralnoro.analytics.dtree.model;

import java.io.Serializable;

/**
 * Describes the path to one tree node: its split variable, leaf number and missing-value flag.
 */
public class Path implements Serializable
{

    protected int nodeID;
    protected String variableName;
    protected String variableLabel;
    protected int leafNumber;
    protected boolean hasMissingValues;
    protected String pathDescription;
    private int measurement;

    /**
     * The node must be non-null, since its ID is read here. The leaf number and measurement start
     * at -1 until their setters are called.
     */
    public Path(DTreeNode node)
    {
        hasMissingValues = false;
        nodeID = node.getID();
        variableName = "";
        variableLabel = "";
        pathDescription = "";
        leafNumber = -1;
        measurement = -1;
    }

    public void setPathDescription(int measurementLevel, double[] numeric_values, String[] character_values, String[] relation)
    {
    }

    /**
     * @return The path description.
     */
    public String getPathDescription()
    {
        return pathDescription;
    }

    /**
     * Check to see if the node has any missing values.
     */
    public boolean nodeHasMissingValues()
    {
        return hasMissingValues;
    }

    /**
     * Set the has missing values flag.
     *
     * @param relation The range of possible values.
     */
    public void setHasMissingValues(String relation[])
    {
        // The array and its entries must be non-null. The match ignores case, and this method
        // never clears the flag once it is set.
        for (int i = 0; i < relation.length; i++)
        {
            if (relation[i].equalsIgnoreCase("ISMISSING"))
            {
                hasMissingValues = true;
                break;
            }
        }
    }

    /**
     * @return The split variable name.
     */
    public String getSplitVariableName()
    {
        return variableName;
    }

    /**
     * @param varName The variable name.
     */
    public void setSplitVariableName(String varName)
    {
        variableName = varName;
    }

    /**
     * @return The variable label.
     */
    public String getSplitVariableLabel()
    {
        return variableLabel;
    }

    public void setSplitVariableLabel(String label)
    {
        variableLabel = label;
    }

    /**
     * @return The node ID.
     */
    public int getNodeID()
    {
        return nodeID;
    }

    /**
     * @return The leaf node number.
     */
    public int getLeafNumber()
    {
        return leafNumber;
    }

    public void setLeafNumber(int number)
    {
        leafNumber = number;
    }

    public int getSplitVariableMeasurement()
    {
        return measurement;
    }

    public void setSplitVariableMeasurement(int measurementLevel)
    {
        measurement = measurementLevel;
    }
}
