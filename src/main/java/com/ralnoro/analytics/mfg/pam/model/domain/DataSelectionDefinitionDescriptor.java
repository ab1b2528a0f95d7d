/*
 * Holds the top-level header of a data selection (id, name, description, owner name, status code,
 * shared flag and created and modified dates) as a serializable bean. Objects come from one of
 * four constructors and are then adjusted through getters and setters. The shared-flag setter is
 * the only one that alters its input: it keeps just the first character. toString renders every
 * field through commons-lang ToStringBuilder.
 */
package com.ralnoro.analytics.mfg.pam.model.domain;

import java.io.Serializable;
import java.util.Date;

import org.apache.commons.lang.builder.ToStringBuilder;

public class DataSelectionDefinitionDescriptor implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Fields are protected, so subclasses can assign them directly and skip the first-character
     * trimming done by setIsSharedFlag.
     */
    protected String dataSelectionId;
    protected String dataSelectionName;
    protected String dataSelectionDescription;
    /**
     * Held as a string, not a boolean; the setter stores only its first character, while the
     * constructors store whatever they are given.
     */
    protected String isSharedFlag;
    protected Date dataSelectionCreatedDate;
    protected Date dataSelectionModifiedDate;
    protected String personOmrName;
    protected String dataSelectionStatusCode;

    public DataSelectionDefinitionDescriptor() {
    }

    /**
     * Fills only the id and the two timestamps; name, description, owner, status and shared flag
     * stay null until set.
     */
    public DataSelectionDefinitionDescriptor(String dataSelectionId, Date dataSelCreatedDttm, Date dataSelModifiedDttm) {
        this.dataSelectionId = dataSelectionId;
        this.dataSelectionCreatedDate = dataSelCreatedDttm;
        this.dataSelectionModifiedDate = dataSelModifiedDttm;
    }

    /**
     * Argument order differs from field order: the owner name comes fourth, before the dates, and
     * the shared flag comes last. The flag is stored untrimmed here.
     */
    public DataSelectionDefinitionDescriptor(String dataSelectionId, String dataSelectionName, String dataSelectionDescription, String personOmrName,
            Date dataSelCreatedDttm, Date dataSelModifiedDttm, String dataSelectionStatusCode, String isSharedFlag) {
        this.dataSelectionId = dataSelectionId;
        this.dataSelectionName = dataSelectionName;
        this.dataSelectionDescription = dataSelectionDescription;
        this.dataSelectionCreatedDate = dataSelCreatedDttm;
        this.dataSelectionModifiedDate = dataSelModifiedDttm;
        this.dataSelectionStatusCode = dataSelectionStatusCode;
        this.isSharedFlag = isSharedFlag;
        this.personOmrName = personOmrName;
    }

    /**
     * This copy constructor only copies the top level information of data selection 
     *      
     * @param referenceDataSelectionDefinitionDescriptor
     */
    public DataSelectionDefinitionDescriptor(DataSelectionDefinitionDescriptor referenceDataSelectionDefinitionDescriptor) {
        // Each field is assigned by reference, so the two Date objects are shared with the source;
        // calling setTime on one descriptor's date changes the copy's date too. A null source
        // throws NullPointerException on this first read.
        this.dataSelectionId = referenceDataSelectionDefinitionDescriptor.dataSelectionId;
        this.dataSelectionName = referenceDataSelectionDefinitionDescriptor.dataSelectionName;
        this.dataSelectionDescription = referenceDataSelectionDefinitionDescriptor.dataSelectionDescription;
        this.dataSelectionCreatedDate = referenceDataSelectionDefinitionDescriptor.dataSelectionCreatedDate;
        this.dataSelectionModifiedDate = referenceDataSelectionDefinitionDescriptor.dataSelectionModifiedDate;
        this.dataSelectionStatusCode = referenceDataSelectionDefinitionDescriptor.dataSelectionStatusCode;
        this.isSharedFlag = referenceDataSelectionDefinitionDescriptor.isSharedFlag;
        this.personOmrName = referenceDataSelectionDefinitionDescriptor.personOmrName;
    }

    public String getDataSelectionId() {
        return dataSelectionId;
    }

    public void setDataSelectionId(String dataSelectionId) {
        this.dataSelectionId = dataSelectionId;
    }

    public String getDataSelectionName() {
        return dataSelectionName;
    }

    public void setDataSelectionName(String dataSelectionName) {
        this.dataSelectionName = dataSelectionName;
    }

    public String getDataSelectionDescription() {
        return dataSelectionDescription;
    }

    public void setDataSelectionDescription(String dataSelectionDescription) {
        this.dataSelectionDescription = dataSelectionDescription;
    }

    public Date getDataSelectionCreatedDate() {
        return dataSelectionCreatedDate;
    }

    public void setDataSelectionCreatedDate(Date dataSelCreatedDate) {
        this.dataSelectionCreatedDate = dataSelCreatedDate;
    }

    public Date getDataSelectionModifiedDate() {
        return dataSelectionModifiedDate;
    }

    public void setDataSelectionModifiedDate(Date dataSelModifiedDate) {
        this.dataSelectionModifiedDate = dataSelModifiedDate;
    }

    public String getDataSelectionStatusCode() {
        return dataSelectionStatusCode;
    }

    public void setDataSelectionStatusCode(String dataSelectionStatusCode) {
        this.dataSelectionStatusCode = dataSelectionStatusCode;
    }

    public String getIsSharedFlag() {
        return isSharedFlag;
    }

    public void setIsSharedFlag(String isSharedFlag) {
        // Keeps only the first character, so "Yes" becomes "Y"; null is stored as null, and an
        // empty string throws StringIndexOutOfBoundsException from substring.
        this.isSharedFlag = isSharedFlag != null ? isSharedFlag.substring(0, 1) : isSharedFlag;
    }

    public String getPersonOmrName() {
        return personOmrName;
    }

    public void setPersonOmrName(String personOmrName) {
        this.personOmrName = personOmrName;
    }

    public String toString() {
        // Uses ToStringBuilder's default style: the class name and identity hash, followed by the
        // eight labelled fields in brackets, with null fields shown as <null>.
        return new ToStringBuilder(this).append("DataSelectionId", this.dataSelectionId).append("Name", this.dataSelectionName)
                .append("Description", this.dataSelectionDescription).append("DataSelectionStatusCode", this.dataSelectionStatusCode).append("IsShared", this.isSharedFlag)
                .append("CreatedDate", this.dataSelectionCreatedDate).append("ModifiedDate", this.dataSelectionModifiedDate).append("PersonOmrName", this.personOmrName)
                .toString();
    }

}
