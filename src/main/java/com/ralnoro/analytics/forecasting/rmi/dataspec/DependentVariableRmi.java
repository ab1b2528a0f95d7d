/*
 * Holds the editable settings of a dependent variable in a data specification, along with the
 * names of the adjustment variables linked to it. Fields come from another DataVariable, from
 * VariableMetaData or through setters. Linking an adjustment variable records its system name and
 * calls back into the AdjustmentVariableRmi. It then goes through the owning DataSpecificationRmi
 * to clear its saved flag and set the current project back to stage 1. Removing a link and looking
 * one up both match names ignoring case and resolve the variable through the owner.
 */
package com.ralnoro.analytics.forecasting.rmi.dataspec;

import com.ralnoro.analytics.forecasting.SASName;
import com.ralnoro.analytics.forecasting.dataspec.AdjustmentVariable;
import com.ralnoro.analytics.forecasting.dataspec.DataSpecification;
import com.ralnoro.analytics.forecasting.dataspec.DataSpecificationException;
import com.ralnoro.analytics.forecasting.dataspec.DataVariable;
import com.ralnoro.analytics.forecasting.dataspec.DataVariableException;
import com.ralnoro.analytics.forecasting.dataspec.DataVariablePreparationOptions;
import com.ralnoro.analytics.forecasting.dataspec.DependentVariable;
import com.ralnoro.analytics.forecasting.dataspec.VariableMetaData;
import com.ralnoro.analytics.forecasting.project.ForecastingProjectException;
import com.ralnoro.analytics.forecasting.rmi.project.ForecastingProjectRmi;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

public class DependentVariableRmi implements DependentVariable, Serializable
{

    private SASName sasName;
    private String systemName;
    private String userName;
    private String note;
    private DataVariablePreparationOptions dataVariablePreparationOptions;
    private VariableMetaData variableMetaData;
    private int type;
    private String format;
    private int length;
    /**
     * Transient, so a deserialized instance has a null owner, and its owner updates do nothing
     * until setOwner is called again.
     */
    private transient DataSpecification owner;
    /**
     * System names of the linked adjustment variables; null until the first add, and every reader
     * treats null as empty.
     */
    private ArrayList adjVariableNameList;


    /**
     * Both dates start as NaN; any comparison with NaN is false, so test them with Double.isNaN.
     */
    private double startDate = Double.NaN;
    private double endDate = Double.NaN;

    public DependentVariableRmi()
    {
    }


    /**
     * Copies the system name, user name, SAS name, note, preparation options and type from the
     * given variable; format, length, metadata, owner and adjustment names keep their defaults.
     */
    public DependentVariableRmi(DataVariable dataVariable)
    {
        sasName = dataVariable.getSASName();
        systemName = dataVariable.getSystemName();
        userName = dataVariable.getUserName();
        note = dataVariable.getNote();
        dataVariablePreparationOptions
                = dataVariable.getDataVariablePreparationOptions();
        type = dataVariable.getType();

    }
    public DataVariablePreparationOptions
      getDataVariablePreparationOptions()
    {
        return dataVariablePreparationOptions;
    }

    public void setDataVariablePreparationOptions(
            DataVariablePreparationOptions options)
    {
        this.dataVariablePreparationOptions = options;
    }

    public SASName getSASName()
    {
        return sasName;
    }

    public void setSASName(SASName sasName)
    {
        this.sasName = sasName;
    }

   
    public String getSystemName()
    {
        return systemName;
    }

    public void setSystemName(String systemName)
    {
        this.systemName = systemName;
    }

    public String getUserName()
    {
        return userName;
    }

    public void setUserName(String userName)
    {
         this.userName = userName;
    }

    public String getNote()
    {
        return note;
    }

    public void setNote(String note)
    {
         this.note = note;
    }

    /**
     * Sets the variable meta data
     *
     * @param variableMetaData VariableMeataData
     */
    public void setVariableMetaData(VariableMetaData variableMetaData)
    {
        this.variableMetaData = variableMetaData;
        // The metadata name replaces the system name, so a name set earlier is lost.
        systemName = variableMetaData.getName();
        String typeName = variableMetaData.getType();
        // Matching is case-sensitive: "num" gives type 1, "char" gives 0, and any other value
        // leaves the type unchanged; a null type name throws NullPointerException.
        if (typeName.equals("num")) {
            this.type = 1;
        }
        else if (typeName.equals("char")) {
            this.type = 0;
        }
        // Only this variable kind takes its format from the metadata.
        this.format = variableMetaData.getFormat();
    }


    public VariableMetaData getVariableMetaData()
    {
        return this.variableMetaData;
    }


    public int getType()
    {
       return type;
    }

    public void setType(int type)
    {
         this.type = type;
    }

    public String getFormat()
    {
        return format;
    }

    public void setFormat(String format)
    {
         this.format = format;
    }

    /**
     * Stays 0 unless setVariableLength is called, since neither constructor sets it here.
     */
    public int getVariableLenght()
    {
        return length;
    }

    public void setVariableLength(int variableLength)
    {
        this.length = variableLength;
    }


    public void setOwner(DataSpecification dataSpecification)
    {
        this.owner = dataSpecification;
    }

    public DataSpecification getOwner()
    {
        return owner;
    }

    public void addAdjustmentVariable(AdjustmentVariable adjustmentVariable)
            throws DataVariableException
    {
        // Defaults to calling back into the adjustment variable and updating the owner.
        addAdjustmentVariable( adjustmentVariable, true);
    }


    /**
     * Adds an adjustment variable for maintenance.
     * @param adjustmentVariable  AdjustmentVariable
     * @param createCallBackInAdjustment boolean
     * @throws DataVariableException if a problem is encountered processing the assignment
     */
    public void addAdjustmentVariable(
           AdjustmentVariable adjustmentVariable,
           boolean createCallBackInAdjustment)
            throws DataVariableException
    {
        String adjustmentName = adjustmentVariable.getSystemName();
        if (adjVariableNameList == null) {
            adjVariableNameList = new ArrayList();
        }
        // This duplicate check is case-sensitive, while removal and lookup ignore case; a name
        // already present causes no call back and no owner update.
        if (!adjVariableNameList.contains(adjustmentName)) {
                adjVariableNameList.add(adjustmentName);
                // With false, only the name is recorded; the adjustment variable is left untouched
                // and the project stage is kept.
                if( createCallBackInAdjustment)
                {
                    ((AdjustmentVariableRmi) adjustmentVariable).addDependentVariable(this);
                    try {
                        updateOwner();
                    } catch (DataSpecificationException e) {
                        // Wraps the failure so callers deal only with DataVariableException.
                        throw new DataVariableException(e);
                    }
                }
            }
    }

    /**
     * Does nothing without an owner. With one, it marks the specification unsaved and, if the
     * project is past stage 1, resets it to stage 1 with unit updates on and a non-destructive
     * diagnose. For example, a project at stage 3 goes to stage 1, while one at stage 1 keeps its
     * stage.
     */
    private void updateOwner() throws DataSpecificationException
    {
        DataSpecificationRmi owner= (DataSpecificationRmi)this.getOwner();
        if( owner != null)
        {
            owner.clearSavedFlag();
            ForecastingProjectRmi project = owner.getCurrentProject();
            if( project != null)
            {
                try {
                    int projectStage = project.getStage();
                    // fall back to stage 1 when the project has advanced past it
                    if(  projectStage > 1)
                    {
                        boolean isUpdateUnitsEnabled = true;
                        boolean destructiveDiagnose = false;
                        project.setStages(new int[]{1}, isUpdateUnitsEnabled, destructiveDiagnose);
                    }
                } catch (ForecastingProjectException e) {
                    throw new DataSpecificationException(e);
                }
            }

        }

    }

    /**
     * Removes an adjustment variable from this dependent variable.
     * @param adjustmentVariableName  String
     * @throws DataVariableException  if issues are encountered processing the removal
     */
    public void removeAdjustmentVariable(String adjustmentVariableName)
           throws DataVariableException
    {
        boolean found = false;
        if( adjVariableNameList != null)
        {
            Iterator iter = adjVariableNameList.iterator();
            while(  iter.hasNext())
            {
                String iteratorName = (String)iter.next();
                if( iteratorName.equalsIgnoreCase(adjustmentVariableName))
                {
                    found = true;
                    // Removing from the list during iteration works only because the loop breaks
                    // right after, before the iterator is used again.
                    adjVariableNameList.remove(iteratorName);
                    // Requires an owner; the lookup uses the name passed in, not the stored
                    // spelling.
                    AdjustmentVariableRmi adjustmentVariableRmi = (AdjustmentVariableRmi)this.getOwner().getDataVariableBySystemName(adjustmentVariableName);
                    if( adjustmentVariableRmi != null)// if the var disappeared just ignore, we tried
                    {
                        adjustmentVariableRmi.removeDependentVariable(this);
                    }
                    // Stops at the first match, so only one entry is removed even if differently
                    // cased duplicates exist.
                    break;
                }
            }

        }
        // Having no list or no match throws with code 140 and the two names as message arguments.
        if( !found)
        {
          throw new DataVariableException("Adjustment variable: "+
                  adjustmentVariableName+" is not associated with dependent variable: "+
                  this.getSystemName(),
                  140,
                  new String[]{adjustmentVariableName,this.getSystemName()});
        }
    }


    /**
     * Lists the adjustment variables directly associated with this dependent variable.
     * @return String[]
     */
    public String[] getAdjustmentVariableNames()
    {
        // An empty array, never null, is returned when no adjustment variable has been added.
        String[] names = new String[0];
        if( adjVariableNameList !=null)
        {
            // The result is an array separate from the list, so the caller can change it without
            // touching the stored names.
            names = (String[])adjVariableNameList.toArray(names);
        }
        return names;
    }

    public AdjustmentVariable getAdjustmentVariable( String adjustmentVariableName)
            throws DataVariableException
    {
        AdjustmentVariable adjustmentVariable = null;
        DataSpecification dataSpecification = this.getOwner();
        // The name must be in the name list, ignoring case, and is then looked up across the whole
        // owner specification. A variable of another kind under this name makes the cast throw
        // ClassCastException.
        DataVariable dataVariable = null;
        if( adjVariableNameList != null)
        {
            Iterator iter = adjVariableNameList.iterator();
            while( dataVariable == null && iter.hasNext())
            {
                // A name match with no owner throws NullPointerException; a match the owner cannot
                // resolve leaves dataVariable null, and the loop goes on.
                if( ((String)iter.next()).equalsIgnoreCase(adjustmentVariableName))
                    dataVariable = dataSpecification.getDataVariableBySystemName(adjustmentVariableName);
            }
        }
        adjustmentVariable = (AdjustmentVariable)dataVariable;
        // Fails with code 140 whenever nothing was resolved, whether the name is absent or the
        // owner returned null.
        if( adjustmentVariable != null)
        {
            // success
        }
        else
            throw new DataVariableException("Adjustment variable: "+
                  adjustmentVariableName+" was not assigned to dependent variable: "+
                  this.getSystemName(),
                  140,
                  new String[]{adjustmentVariableName,this.getSystemName()});
        return adjustmentVariable;
    }

    /**
     * Returns the stored list itself, possibly null, so changes made through it bypass the call
     * backs and the owner update.
     */
    public ArrayList getAdjVariableNameList()
    {
        return adjVariableNameList;
    }

    public void setAdjVariableNameList(ArrayList list)
    {
        // Replaces the names directly, with no call back and no owner update.
        this.adjVariableNameList = list;
    }

    public double getStartDate() {
        return startDate;
    }

    public void setStartDate(double startDate) {
        this.startDate = startDate;
    }

    public double getEndDate() {
        return endDate;
    }

    public void setEndDate(double endDate) {
        this.endDate = endDate;
    }
}
