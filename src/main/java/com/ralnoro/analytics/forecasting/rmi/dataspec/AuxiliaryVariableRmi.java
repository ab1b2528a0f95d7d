/*
 * Holds the serializable description of an auxiliary variable: names, note, preparation options,
 * metadata, type, format and length, plus a transient link to its owning DataSpecification. Apart
 * from setVariableMetaData, which also derives the system name, length and type from the metadata,
 * each method reads or writes a single field.
 */
package com.ralnoro.analytics.forecasting.rmi.dataspec;

import com.ralnoro.analytics.forecasting.SASName;
import com.ralnoro.analytics.forecasting.dataspec.AuxiliaryVariable;
import com.ralnoro.analytics.forecasting.dataspec.DataSpecification;
import com.ralnoro.analytics.forecasting.dataspec.DataVariable;
import com.ralnoro.analytics.forecasting.dataspec.DataVariableException;
import com.ralnoro.analytics.forecasting.dataspec.DataVariablePreparationOptions;
import com.ralnoro.analytics.forecasting.dataspec.VariableMetaData;

import java.io.Serializable;

public class AuxiliaryVariableRmi implements AuxiliaryVariable, Serializable {

    private VariableMetaData variableMetaData;

    private DataVariablePreparationOptions dataVariablePreparationOptions;

    private int type;

    private String format;

    private int variableLength;

    private SASName sasName;

    private String systemName;

    private String userName;

    private String note;

    /**
     * Transient, so the owner is not serialized and is null after deserialization until setOwner
     * is called.
     */
    private transient DataSpecification owner;

    public AuxiliaryVariableRmi() {

        super();
    }

    /**
     * Copies names, note, preparation options and type from the source, then the metadata call
     * replaces the system name, length and type; format is not copied and the owner stays unset.
     */
    public AuxiliaryVariableRmi(DataVariable dataVariable)
            throws DataVariableException {

        this();

        this.sasName = dataVariable.getSASName();
        this.systemName = dataVariable.getSystemName();
        this.userName = dataVariable.getUserName();
        this.note = dataVariable.getNote();
        this.dataVariablePreparationOptions = dataVariable
                .getDataVariablePreparationOptions();
        this.type = dataVariable.getType();
        this.setVariableMetaData(dataVariable.getVariableMetaData());
    }

    public VariableMetaData getVariableMetaData() {
        return variableMetaData;
    }

    /**
     * Updates variable meta data as well as system name, type and length.
     */
    public void setVariableMetaData(VariableMetaData vmd)
            throws DataVariableException {

        this.variableMetaData = vmd;
        this.setSystemName(vmd.getName());
        // The metadata length is narrowed to int.
        this.variableLength = (int) vmd.getLength();

        // Type text is trimmed, so 'num' maps to 1 and 'char' to 0; any other text keeps the type
        // copied earlier.
        String varType = vmd.getType().trim();
        if (varType.equals("num")) {
            this.type = 1;
        } else if (varType.equals("char")) {
            this.type = 0;
        }
    }

    public DataVariablePreparationOptions getDataVariablePreparationOptions() {
        return dataVariablePreparationOptions;
    }

    public void setDataVariablePreparationOptions(DataVariablePreparationOptions dataVariableProperties) {
        this.dataVariablePreparationOptions = dataVariableProperties;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getFormat() {
        return format;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public int getVariableLenght() {
        return variableLength;
    }

    public void setVariableLength(int variableLength) {
        this.variableLength = variableLength;
    }

    public SASName getSASName() {
        return sasName;
    }

    public void setSASName(SASName sasName) {
        this.sasName = sasName;
    }

    public String getSystemName() {
        return systemName;
    }

    public void setSystemName(String systemName) {
        this.systemName = systemName;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setOwner(DataSpecification owner) {
        this.owner = owner;
    }

    public DataSpecification getOwner() {
        return owner;
    }

}
