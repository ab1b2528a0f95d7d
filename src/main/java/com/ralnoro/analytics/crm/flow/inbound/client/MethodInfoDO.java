/*
 * Holds the details of a scoring model used by a method: score code, report model name and
 * version, model path, UUID and project version. It also keeps two sets of modification data: the
 * model's own date, user and description, and a model manager copy of the same three. The model
 * manager copy is excluded from persistence. Two instances are equal when the score code, report
 * model name and version all match.
 */
package com.ralnoro.analytics.crm.flow.inbound.client;

import com.ralnoro.analytics.crm.client.BaseDO;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class MethodInfoDO extends BaseDO {
    private static final long serialVersionUID = 3L;

    private String _scoreCode;
    private String _reportModelName;
    private String _reportModelVersion;

    /**
     * The model's own modification data; the model manager counterparts below are set only from
     * the constructor or their setters and are not persisted.
     */
    private Date _dateModelModified;
    private String _modelModifiedUser;
    private String _modelDescription;

    private Date _modelManagerDateModelModified;
    private String _modelManagerModelModifiedUser;
    private String _modelManagerModelDescription;
    private String _modelPath;

    /**
     * The three model manager values, which getFieldsToNotPersist adds to the superclass list so
     * they are not stored.
     */
    private static List<String> fieldsToNotPersist = Arrays.asList(new String[] {
        "modelManagerDateModelModified", "modelManagerModelModifiedUser",
        "modelManagerModelDescription"
    });

    @Override
    public List<String> getFieldsToNotPersist() {
        List<String> list = super.getFieldsToNotPersist();

        list.addAll(fieldsToNotPersist);

        return list;
    }

    public MethodInfoDO() {
    }

    /**
     * The argument order mixes the two sets: the date and user go to the model manager fields,
     * modelDescription goes to the model's own description and mmModelDescription to the model
     * manager one. The model's own modified date and user stay null here.
     */
    public MethodInfoDO(String scoreCode, String reportModelName, String reportModelVersion, Date mmDateModelModified, String mmModelModifiedUser,
            String modelPath, String modelDescription, String mmModelDescription) {
        _scoreCode = scoreCode;
        _reportModelName = reportModelName;
        _reportModelVersion = reportModelVersion;

        _modelManagerDateModelModified = mmDateModelModified;
        _modelManagerModelModifiedUser = mmModelModifiedUser;
        _modelPath = modelPath;

        _modelDescription = modelDescription;
        _modelManagerModelDescription = mmModelDescription;
    }

    public String getScoreCode() {
        return _scoreCode;
    }

    public void setScoreCode(String scoreCode) {
        _scoreCode = scoreCode;
    }

    public String getModelPath() {
        return _modelPath;
    }

    public void setModelPath(String modelPath) {
        _modelPath = modelPath;
    }

    public String getReportModelName() {
        return _reportModelName;
    }

    public void setReportModelName(String reportModelName) {
        _reportModelName = reportModelName;
    }

    public String getReportModelVersion() {
        return _reportModelVersion;
    }

    public void setReportModelVersion(String reportModelVersion) {
        _reportModelVersion = reportModelVersion;
    }

    public Date getDateModelModified() {
        return _dateModelModified;
    }

    public void setDateModelModified(Date dateModelModified) {
        _dateModelModified = dateModelModified;
    }

    public void setModelManagerDateModelModified(Date modelManagerDateModelModified) {
        _modelManagerDateModelModified = modelManagerDateModelModified;
    }

    public Date getModelManagerDateModelModified() {
        return _modelManagerDateModelModified;
    }

    public String getModelModifiedUser() {
        return _modelModifiedUser;
    }

    public void setModelDescription(String modelDescription) {
        _modelDescription = modelDescription;
    }

    public String getModelDescription() {
        return _modelDescription;
    }

    public void setModelManagerModelDescription(String modelManagerModelDescription) {
        _modelManagerModelDescription = modelManagerModelDescription;
    }

    public String getModelManagerModelDescription() {
        return _modelManagerModelDescription;
    }

    public void setModelModifiedUser(String modelModifiedUser) {
        _modelModifiedUser = modelModifiedUser;
    }

    public String getModelManagerModelModifiedUser() {
        return _modelManagerModelModifiedUser;
    }

    public void setModelManagerModelModifiedUser(String modelManagerModelModifiedUser) {
        _modelManagerModelModifiedUser = modelManagerModelModifiedUser;
    }

    /**
     * Calls equals on the argument's score code, report model name and version, so those must be
     * non-null in the compared object; path, UUID, project version and modification data do not
     * count.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof MethodInfoDO) {
            MethodInfoDO mi = (MethodInfoDO) obj;
            return mi.getScoreCode().equals(this.getScoreCode()) && mi.getReportModelName().equals(this.getReportModelName())
                && mi.getReportModelVersion().equals(this.getReportModelVersion());
        } else {
            return false;
        }
    }

    /**
     * Unlike the model manager fields, these two values are not in the exclusion list.
     */
    private String _modelUUId;
    private String _projectVersion;

    public String getModelUUId() {
        return _modelUUId;
    }

    public void setModelUUId(String modelUUId) {
        _modelUUId = modelUUId;
    }

    public String getProjectVersion() {
        return _projectVersion;
    }

    public void setProjectVersion(String projectVersion) {
        _projectVersion = projectVersion;
    }
}
