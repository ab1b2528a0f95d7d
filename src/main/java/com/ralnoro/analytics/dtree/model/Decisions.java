package com.ralnoro.analytics.dtree.model;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * This class retains Decisions (Description, associatedTargetValue pair)
 * for processing a Decision nodes during Training and Scoring.
 */
public class Decisions extends ArrayList
{
    /**
     * Rows follow the target values and columns follow the decisions. A cell is 1 when that
     * decision's associated target value equals that row's value, and 0 otherwise.
     */
    protected double[][] decisionMatrix;
    protected boolean loaded=false;

    private String[] decisionNames;    
    
    public void reset()
    {

    }

    public void apply()
    {


    }

    public void restore()
    {


    }

    public void addDecision()
    {


    }

    /**
     * Sets the decisions names.
     * @param list The decision names - in the order
     * in which they occur.
     */
    public void setDecisionNames(String list[])
    {
        if(list!=null)
        {
            // The names are copied into a new array, so later changes to the caller's array do not
            // reach this object. A null list leaves the previous names in place.
            decisionNames=new String[list.length];
            for(int i=0;i<list.length;i++)
            {
                decisionNames[i]=list[i];
            }
        }

    }

    public void deleteDecision()
    {


    }

    /**
     * Creates the default decisions, one per target value, and an
     * identity decision matrix.
     *
     * @param targetValues The target values.
     */
    public void initDecisions(TargetValues targetValues)
    {
        // Clearing first keeps repeated calls from appending duplicates. One decision is made per
        // target value, so 3 target values give a 3x3 identity matrix.
        clear();
        int count = 0;        
        for (Iterator i = targetValues.iterator(); i.hasNext();)
        {
            TargetValue val = (TargetValue) i.next();
            Decision dec = new Decision(val);

            add(dec);
            count++;
        }
        initDecisionMatrix(count);
        loaded=true;
    }

    /**
     * Creates the decisions from a given list and a list of target values.
     *
     * @param decisions - the decisions
     * @param targetValues - The target values.
     */
    public void updateDecisions(Decisions decisions, TargetValues targetValues)
    {
        // The given Decision objects are added as they are, not copied, and the loaded flag is
        // left unchanged.
        clear();

        for (Iterator i = decisions.iterator(); i.hasNext();)
        {
            Decision dec = (Decision) i.next();
            add(dec);
        }
        // The matrix can be non-square: 2 target values and 3 decisions give a 2x3 matrix.
        updateDecisionMatrix(targetValues);
    }

    /**
     * Updates the decision matrix.
     * @param targetValues The target values.
     */
    protected void updateDecisionMatrix(TargetValues targetValues)
    {
        int rows = targetValues.size();
        int cols = size();
        decisionMatrix = new double[rows][cols];
        for (int row = 0; row < rows; row++)
        {
            for (int col = 0; col < cols; col++)
            {
                Decision dec = (Decision) get(col);
                TargetValue tval = targetValues.get(row);
                // A decision with no associated target value gets a column of zeros.
                if (dec.associatedTargetValue != null
                        && dec.associatedTargetValue.equals(tval.getValue()))
                {
                    decisionMatrix[row][col] = 1;

                }
                else
                {
                    decisionMatrix[row][col] = 0;
                }
            }
        }
    }

    protected void initDecisionMatrix(int count)
    {
        decisionMatrix = new double[count][count];
        for (int i = 0; i < count; i++)
        {
            for (int j = 0; j < count; j++)
            {
                if (i == j)
                {
                    decisionMatrix[i][j] = 1;
                }
                else
                {
                    decisionMatrix[i][j] = 0;
                }
            }
        }
    }

    /**
     * Gets the decision matrix
     * @return The decision matrix
     */
    public double[][] getDecisionMatrix()
    {
        return decisionMatrix;
    }

    /**
     * Gets the decision by its name
     * @param nm The name of decision.
     * @return The decision.
     */
    public Decision getByName(String nm)
    {
        for (Iterator i = iterator(); i.hasNext();)
        {
            Decision dec = (Decision) i.next();
            if (dec.getName().equals(nm))
            {
                return dec;
            }
        }
        return null;
    }

    public boolean isLoaded()
    {
        return loaded;
    }
}
