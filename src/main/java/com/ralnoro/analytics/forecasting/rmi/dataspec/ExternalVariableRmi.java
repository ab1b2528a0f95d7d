/*
 * Holds the settings of an external variable in a data specification, filled from another
 * DataVariable, from VariableMetaData or through setters. Both constructors start the external
 * role at 31. Changing the role goes through the owning DataSpecificationRmi, which clears the
 * saved flag and sets the current project back to stage 2. Any failure there is rethrown as an
 * unchecked exception; the other setters only store their value.
 */
package com.ralnoro.analytics.forecasting.rmi.dataspec;

import com.ralnoro.analytics.forecasting.SASName;
import com.ralnoro.analytics.forecasting.dataspec.DataSpecification;
import com.ralnoro.analytics.forecasting.dataspec.DataSpecificationException;
import com.ralnoro.analytics.forecasting.dataspec.DataVariable;
import com.ralnoro.analytics.forecasting.dataspec.DataVariablePreparationOptions;
import com.ralnoro.analytics.forecasting.dataspec.ExternalVariable;
import com.ralnoro.analytics.forecasting.dataspec.VariableMetaData;
import com.ralnoro.analytics.forecasting.project.ForecastingProjectException;
import com.ralnoro.analytics.forecasting.rmi.project.ForecastingProjectRmi;

import java.io.Serializable;

public class ExternalVariableRmi implements ExternalVariable, Serializable
{
    private SASName sasName;
    private String systemName;
    private String userName;
    private String note;
    private DataVariablePreparationOptions dataVariablePreparationOptions;
    private int     externalRole;
    private VariableMetaData variableMetaData;
    private int type;
    private String format;
    private int length;

    /**
     * Transient, so after deserialization it is null, and setExternalRole touches no project until
     * setOwner is called again.
     */
    private transient DataSpecification owner;

    public ExternalVariableRmi()
    {
        this.externalRole = 31;
    }


    /**
     * Copies the names, SAS name, note, preparation options, type and length from the given
     * variable; format, metadata and owner keep their defaults.
     */
    public ExternalVariableRmi(DataVariable dataVariable)
    {
        sasName = dataVariable.getSASName();
        systemName = dataVariable.getSystemName();
        userName = dataVariable.getUserName();
        note = dataVariable.getNote();
        dataVariablePreparationOptions
                = dataVariable.getDataVariablePreparationOptions();
        externalRole = 31;
        type = dataVariable.getType();
        length = dataVariable.getVariableLenght();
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


    public int getExternalRole()
    {
        return externalRole;
    }

    public void setExternalRole(int externalRole)
    {
        // The role is stored before the owner update, so it stays changed even if that update
        // throws.
        this.externalRole = externalRole;
        try {
            updateOwner();
        } catch (DataSpecificationException e) {
            // Wrapped as IllegalArgumentException because this setter declares no checked
            // exception.
            throw new IllegalArgumentException(e);
        }

    }

    /**
     * Does nothing without an owner. Otherwise it marks the specification unsaved and, if the
     * project is past stage 2, sets it to stage 2 with unit updates on and a non-destructive
     * diagnose. For example, a project at stage 4 goes to stage 2, while one at stage 2 keeps its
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
                    // fall back to stage 2 when the project has advanced past it
                    if(  projectStage > 2)
                    {
                        boolean isUpdateUnitsEnabled = true;
                        boolean destructiveDiagnose = false;
                        project.setStages(new int[]{2}, isUpdateUnitsEnabled, destructiveDiagnose);
                    }
                } catch (ForecastingProjectException e) {
                    throw new DataSpecificationException(e);
                }
            }

        }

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
        // The metadata name replaces the system name; the format is not taken from the metadata
        // here.
        systemName = variableMetaData.getName();
        String typeName = variableMetaData.getType();
        // Case-sensitive: "num" gives type 1, "char" gives 0, and any other value leaves the type
        // unchanged; a null type name throws NullPointerException.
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

}
