/*
 * Asks for the values of one or more class variables, with optional start indexes and counts held
 * in lists that run parallel to the index list. The single-argument constructor leaves both the
 * start indexes and the counts null. toString prints each list space-separated and shows a null
 * list as empty brackets.
 */
package com.ralnoro.analytics.riskhp.mid.requests;

import java.io.Serializable;
import java.util.List;

public class ClassVariableValueRequest implements Serializable
{
    private static final long serialVersionUID = 7849007370617430701L;
	private List<Integer> classVariableIndexes;
    private List<Integer> startIndexes;
    private List<Integer> counts;
    
    public ClassVariableValueRequest(List<Integer> classVariableIndexes)
    {
        // Null start indexes and counts are allowed here, and toString prints them as empty.
        this(classVariableIndexes, null, null);
    }

    public ClassVariableValueRequest(List<Integer> classVariableIndexes, List<Integer> startIndexes, List<Integer> counts)
    {
        this.classVariableIndexes = classVariableIndexes;
        this.startIndexes = startIndexes;
        this.counts = counts;
    }

    public void setClassVariableIndexes(List<Integer> classVariableIndexes) 
    {
        this.classVariableIndexes = classVariableIndexes;
    }

    public List<Integer> getClassVariableIndexes() 
    {
        return classVariableIndexes;
    }

    public void setStartIndexes(List<Integer> startIndexes) {
        this.startIndexes = startIndexes;
    }

    public List<Integer> getStartIndexes() {
        return startIndexes;
    }

    public void setCounts(List<Integer> counts) {
        this.counts = counts;
    }

    public List<Integer> getCounts() {
        return counts;
    }

    public String toString()
    {
        StringBuffer sb = new StringBuffer();
        sb.append("classvars [");
        // The index list is read without a null check, so it must be set before printing.
        for (int i = 0; i < classVariableIndexes.size(); i++)
        {
            if (i > 0)
                sb.append(" ");
            sb.append(classVariableIndexes.get(i));
        }
        sb.append("] startIndexes [");
        // Example: indexes [1,3] with no start indexes or counts give "classvars [1 3]
        // startIndexes [] counts []".
        if (startIndexes != null)
        {
            for (int i = 0; i < startIndexes.size(); i++)
            {
                if (i > 0)
                    sb.append(" ");
                sb.append(startIndexes.get(i));
            }
        }
        sb.append("] counts [");
        if (counts != null)
        {
            for (int i = 0; i < counts.size(); i++)
            {
                if (i > 0)
                    sb.append(" ");
                sb.append(counts.get(i));
            }
        }
        sb.append("]");
        return sb.toString();
    }

}
