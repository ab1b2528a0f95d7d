/*
 * Represents a reporting project definition with descriptive fields, an owner name, a soft-delete
 * flag, status, timestamps and a set of child stages. The deleted flag is stored as a
 * one-character string and is exposed both as that raw string and through a boolean view that
 * reads and writes "Y" or "N". addReportingProjectStage keeps the two-way link by pointing each
 * stage back at this definition before storing it. Identity for equals and hashCode is the project
 * definition id alone.
 */
package com.ralnoro.analytics.mfg.pam.model.domain;

import java.io.Serializable;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import org.apache.commons.lang.builder.ToStringBuilder;

public class ReportingProjectDefinition implements Serializable {

    private String projectDefinitionId;
    private String projectDefinitionFolder;
    private String projectDefinitionName;
    private String projectDefinitionDescription;
    private String personOmrName;
    // single-character flag, "Y" or "N"
    private String isMarkedDeletedFlag;
    private String projectDefinitionStatusCode;
    private Date projectDefinitionCreatedDateTime;
    private Date projectDefinitionModifiedDateTime;

    /**
     * Starts as an empty HashSet so the no-argument and three-argument constructors leave a usable
     * set for addReportingProjectStage. The full constructor and the setter replace it with
     * whatever they receive, including null.
     */
    private Set<ReportingProjectStage> reportingProjectStages = new HashSet<ReportingProjectStage>(0);

    private static final long serialVersionUID = 1L;

    public ReportingProjectDefinition() {
    }

    /**
     * construct with top level attributes only
     */
    public ReportingProjectDefinition(String projectDefinitionId, Date projectDefinitionCreatedDateTime, Date projectDefinitionModifiedDateTime) {
        // Every other field stays null, and the stage set keeps its empty default.
        this.projectDefinitionId = projectDefinitionId;
        this.projectDefinitionCreatedDateTime = projectDefinitionCreatedDateTime;
        this.projectDefinitionModifiedDateTime = projectDefinitionModifiedDateTime;
    }

    public ReportingProjectDefinition(String projectDefinitionId, String projectDefinitionFolder, String projectDefinitionName, String projectDefinitionDescription,
            String personOmrName, String isMarkedDeletedFlag, String projectDefinitionStatusCode, Date projectDefinitionCreatedDateTime,
            Date projectDefinitionModifiedDateTime, Set<ReportingProjectStage> reportingProjectStages) {
        this.projectDefinitionId = projectDefinitionId;
        this.projectDefinitionFolder = projectDefinitionFolder;
        this.projectDefinitionName = projectDefinitionName;
        this.projectDefinitionDescription = projectDefinitionDescription;
        this.personOmrName = personOmrName;
        // The flag is stored untrimmed here, unlike in setIsMarkedDeletedFlag.
        this.isMarkedDeletedFlag = isMarkedDeletedFlag;
        this.projectDefinitionStatusCode = projectDefinitionStatusCode;
        this.projectDefinitionCreatedDateTime = projectDefinitionCreatedDateTime;
        this.projectDefinitionModifiedDateTime = projectDefinitionModifiedDateTime;
        // The caller's set is kept as is, not copied, so later changes to it show through
        // getReportingProjectStages.
        this.reportingProjectStages = reportingProjectStages;
    }

    public String getProjectDefinitionId() {
        return this.projectDefinitionId;
    }

    public void setProjectDefinitionId(String projectDefinitionId) {
        this.projectDefinitionId = projectDefinitionId;
    }

    public String getProjectDefinitionFolder() {
        return this.projectDefinitionFolder;
    }

    public void setProjectDefinitionFolder(String projectDefinitionFolder) {
        this.projectDefinitionFolder = projectDefinitionFolder;
    }

    public String getProjectDefinitionName() {
        return this.projectDefinitionName;
    }

    public void setProjectDefinitionName(String projectDefinitionName) {
        this.projectDefinitionName = projectDefinitionName;
    }

    public String getProjectDefinitionDescription() {
        return this.projectDefinitionDescription;
    }

    public void setProjectDefinitionDescription(String projectDefinitionDescription) {
        this.projectDefinitionDescription = projectDefinitionDescription;
    }

    public String getPersonOmrName() {
        return this.personOmrName;
    }

    public void setPersonOmrName(String personOmrName) {
        this.personOmrName = personOmrName;
    }

    public String getIsMarkedDeletedFlag() {
        return this.isMarkedDeletedFlag;
    }

    public void setIsMarkedDeletedFlag(String isMarkedDeletedFlag) {
        // Keeps only the first character, so "Yes" is stored as "Y"; null stays null, and an empty
        // string throws StringIndexOutOfBoundsException.
        this.isMarkedDeletedFlag = isMarkedDeletedFlag != null ? isMarkedDeletedFlag.substring(0, 1) : isMarkedDeletedFlag;
    }

    public boolean getMarkedDeletedFlag() {
        // True only for exactly "Y"; "N", null, lower-case "y" or any other value reads as false.
        return "Y".equals(isMarkedDeletedFlag) ? true : false;
    }

    /**
     * Always writes a single uppercase letter, so a value set here reads back unchanged through
     * getMarkedDeletedFlag.
     */
    public void setMarkedDeletedFlag(boolean markedDeletedFlag) {
        if (markedDeletedFlag) {
            isMarkedDeletedFlag = "Y";
        } else {
            isMarkedDeletedFlag = "N";
        }
    }

    public String getProjectDefinitionStatusCode() {
        return this.projectDefinitionStatusCode;
    }

    public void setProjectDefinitionStatusCode(String projectDefinitionStatusCode) {
        this.projectDefinitionStatusCode = projectDefinitionStatusCode;
    }

    public Date getprojectDefinitionCreatedDateTime() {
        return this.projectDefinitionCreatedDateTime;
    }

    public void setProjectDefinitionCreatedDateTime(Date projectDefinitionCreatedDateTime) {
        this.projectDefinitionCreatedDateTime = projectDefinitionCreatedDateTime;
    }

    public Date getProjectDefinitionModifiedDateTime() {
        return this.projectDefinitionModifiedDateTime;
    }

    public void setProjectDefinitionModifiedDateTime(Date projectDefinitionModifiedDateTime) {
        this.projectDefinitionModifiedDateTime = projectDefinitionModifiedDateTime;
    }

    public Set<ReportingProjectStage> getReportingProjectStages() {
        // Returns the live set, so stages added through it skip the back-reference that
        // addReportingProjectStage sets.
        return this.reportingProjectStages;
    }

    public void setReportingProjectStages(Set<ReportingProjectStage> reportingProjectStages) {
        this.reportingProjectStages = reportingProjectStages;
    }

    public void addReportingProjectStage(ReportingProjectStage reportingProjectStage) {
        // The stage's back-reference is set first, and then the stage joins this definition's set.
        // A null stage throws NullPointerException on this call, and a null stage set throws on
        // the add.
        reportingProjectStage.setReportingProjectDefinition(this);
        this.reportingProjectStages.add(reportingProjectStage);
    }

    public String toString() {
        // Lists the descriptive fields, timestamps, status and owner. The deleted flag and the
        // stage set are left out, so printing a definition never iterates its stages.
        return new ToStringBuilder(this)
                .append("ProjectDefinitionId", this.projectDefinitionId)
                .append("ProjectDefinitionFolder", this.projectDefinitionFolder)
                .append("ProjectDefinitionName", this.projectDefinitionName)
                .append("ProjectDefinitionDescription", this.projectDefinitionDescription)
                .append("ProjectDefinitionCreatedDateTime", this.projectDefinitionCreatedDateTime)
                .append("ProjectDefinitionModifiedDateTime", this.projectDefinitionModifiedDateTime)
                .append("ProjectDefinitionStatusCode", this.projectDefinitionStatusCode).append("Owner", this.personOmrName).toString();
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ReportingProjectDefinition)) {
            return false;
        }
        ReportingProjectDefinition castOther = (ReportingProjectDefinition) other;

        // Equality rests on the id alone, and instanceof has already rejected null. A definition
        // whose id is null equals only itself, so two fresh instances with null ids are distinct
        // even though both hash to 0.
        return this.projectDefinitionId != null && this.projectDefinitionId.equals(castOther.projectDefinitionId);
    }

    @Override
    public int hashCode() {
        // A null id hashes to 0, and equal non-null ids share the string's hash, which keeps
        // hashCode consistent with equals.
        return this.projectDefinitionId == null ? 0 : this.projectDefinitionId.hashCode();
    }
}
