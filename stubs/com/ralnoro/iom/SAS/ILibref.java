/*
 * Stand-in for the platform's com.ralnoro.iom.SAS.ILibref (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.iom.SAS;

public class ILibref
{
    public void ListDataSets(com.ralnoro.iom.SASIOMDefs.StringSeqHolder dataSets) { }

    public String Name() { return null; }
    public void LevelInfo(boolean[] fieldInclusionMask, com.ralnoro.iom.SASIOMDefs.StringSeqHolder names,
            com.ralnoro.iom.SASIOMDefs.VariableArray2dOfLongHolder levels, com.ralnoro.iom.SASIOMDefs.LongSeqHolder attributes,
            com.ralnoro.iom.SASIOMDefs.StringSeqHolder physicalNames, com.ralnoro.iom.SASIOMDefs.VariableArray2dOfStringHolder infoPropertyNames,
            com.ralnoro.iom.SASIOMDefs.VariableArray2dOfStringHolder infoPropertyValues) { }
}
