/*
 * Holds the settings of an input variable in a data specification, filled from another
 * DataVariable, from VariableMetaData or through setters, with its independent role starting at
 * 23. Changing the role or the REQUIRED option goes through the owning DataSpecificationRmi, which
 * clears the saved flag and sets the current project back to stage 1. The SAS name falls back to
 * one built from the system name. REQUIRED is checked against a fixed list of seven options and
 * stored in that list's spelling.
 */
package com.ralnoro.analytics.forecasting.rmi.dataspec;

import com.ralnoro.analytics.forecasting.SASName;
import com.ralnoro.analytics.forecasting.SASNameException;
import com.ralnoro.analytics.forecasting.dataspec.DataSpecification;
import com.ralnoro.analytics.forecasting.dataspec.DataSpecificationException;
import com.ralnoro.analytics.forecasting.dataspec.DataVariable;
import com.ralnoro.analytics.forecasting.dataspec.DataVariableException;
import com.ralnoro.analytics.forecasting.dataspec.DataVariablePreparationOptions;
import com.ralnoro.analytics.forecasting.dataspec.InputVariable;
import com.ralnoro.analytics.forecasting.dataspec.VariableMetaData;
import com.ralnoro.analytics.forecasting.project.ForecastingProjectException;
import com.ralnoro.analytics.forecasting.rmi.project.ForecastingProjectRmi;

import java.io.Serializable;

public class InputVariableRmi implements InputVariable, Serializable
{
    private SASName sasName;
    private String systemName;
    private String userName;
    private String note;
    private DataVariablePreparationOptions dataVariablePreparationOptions;
    private int independentRole;
    private VariableMetaData variableMetaData;
    private int type;
    private String format;
    private int length;
    private String required;

    /**
     * Transient, so after deserialization it is null, and role or REQUIRED changes touch no
     * project until setOwner is called again.
     */
    private transient DataSpecification owner;

    public InputVariableRmi()
    {
        this.independentRole = 23;
    }


    /**
     * Copies the names, SAS name, note, preparation options and type; format, length, metadata,
     * REQUIRED and owner keep their defaults.
     */
    public InputVariableRmi(DataVariable dataVariable)
    {
        sasName = dataVariable.getSASName();
        systemName = dataVariable.getSystemName();
        userName = dataVariable.getUserName();
        note = dataVariable.getNote();
        dataVariablePreparationOptions
                = dataVariable.getDataVariablePreparationOptions();
        independentRole = 23;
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


    public int getIndependentRole()
    {
        return independentRole;
    }

    public void setIndependentRole(int independentRole) throws DataVariableException
    {
        // The role is stored before the owner update, so it stays changed even if that update
        // throws.
        this.independentRole = independentRole;
        try {
            updateOwner();
        } catch (DataSpecificationException e) {
            throw new DataVariableException(e);
        }
    }

    /**
     * Does nothing without an owner. Otherwise it marks the specification unsaved and, if the
     * project is past stage 1, resets it to stage 1 with unit updates on and a non-destructive
     * diagnose. For example, stage 3 goes to stage 1.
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

    public SASName getSASName()
    {
        SASName ans = null;
        // When no SAS name is set, a new one is built from the system name on each call and is not
        // stored.
        if (null == sasName)
        {
            // A system name that SASName rejects is ignored and null is returned, the same as for
            // a null system name.
            if (null != getSystemName()) try {ans = new SASName(getSystemName());} catch (SASNameException e) {}
        }
        else
        {
           ans = sasName;
        }
        return ans;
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
        // The metadata name replaces the system name; the format is not taken from the metadata
        // here.
        systemName = variableMetaData.getName();
        String typeName = variableMetaData.getType();
        // Case-sensitive: "num" gives type 1, "char" gives 0, and any other value leaves the type
        // unchanged.
        if (typeName.equals("num")) {
            this.type = 1;
        }
        else if (typeName.equals("char")) {
            this.type = 0;
        }
    }


    public VariableMetaData getVariableMetaData()
    {
        return this.variableMetaData;
    }


    public int getType()
    {
       return type;
    }

    /**
     * Sets the type
     * @param type int
     */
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

    /**
     * Returns the raw field, which is null when unset; getSASName instead falls back to the system
     * name.
     */
    public SASName getSasName()
    {
        return sasName;
    }

    public void setSasName(SASName name)
    {
        sasName = name;
    }


    /**
     * Returns the REQUIRED option for this input variable
     * @return String
     */
    public String getREQUIRED()
    {
        // The default "NO" is written into the field on the first read.
        if( required == null)
        {
            required ="NO";
        }
        return required;
    }


    /**
     * Sets the REQUIRED option for this input variable
     * @param required String
     * @throws DataSpecificationException if the value is not one of the REQUIRED options
     */
    public void setREQUIRED(String required) throws DataSpecificationException
    {

       // Validate the incoming required
       String[] listOfRequiredOptions = getREQUIREDOptionsList();
        boolean found = false;
        for (int i = 0; i < listOfRequiredOptions.length; i++) {
            // Compares ignoring case after trimming, then takes the list's spelling, so "
            // yes(positive) " is stored as "YES(POSITIVE)"; a null argument throws
            // NullPointerException.
            if ( listOfRequiredOptions[i].equalsIgnoreCase(required.trim()) ) {
                found = true;
                required = listOfRequiredOptions[i];
                break;
            }
        }
        if ( !found) {
            // Uses code 217 with no message arguments.
            throw new DataSpecificationException("Can not set hierarchy options on the delegate", 217, null);
        }

        try {
            // The owner is updated before the value is stored, so a failed update leaves the old
            // option in place.
            updateOwner();
        } catch (DataSpecificationException e) {
            throw new DataVariableException(e);
        }

        this.required = required;
    }

    public String[] getREQUIREDOptionsList()
    {
        // A new array is built on each call, so a caller changing the returned copy cannot alter
        // later validation.
        String[]listOfRequiredOptions = new String[]{
                        "NO",
                        "MAYBE",
                        "YES",
                        "YES(POSITIVE)",
                        "YES(NEGATIVE)",
                        "MAYBE(POSITIVE)",
                        "MAYBE(NEGATIVE)"};
        return listOfRequiredOptions;
    }


}
