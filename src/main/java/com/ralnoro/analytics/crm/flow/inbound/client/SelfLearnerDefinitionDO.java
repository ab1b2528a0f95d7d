/*
 * Holds the settings of a self-learning process as a mutable bean: the data items, custom detail
 * tags and identifiers it learns from, the response timeout and history cutoff, the schedule being
 * edited and the one last submitted, the scheduler ids and a temporary MD5 sum, the treatment
 * score data step and the last run dates. Every method but setScheduleFlowId is a plain getter or
 * setter; setScheduleFlowId also writes to the schedule, so setSchedule must be called before it.
 */
package com.ralnoro.analytics.crm.flow.inbound.client;

import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.cm.client.HistoryCutoffDO;
import com.ralnoro.analytics.crm.cm.client.ResponseTimeoutDO;
import com.ralnoro.analytics.crm.cm.client.SelfLearnerCustomDetailTagInfoDO;
import com.ralnoro.analytics.crm.cm.client.SelfLearnerDataItemInfoDO;
import com.ralnoro.analytics.crm.cm.client.SelfLearnerIdentifierDO;
import com.ralnoro.analytics.crm.schedule.client.ScheduleActionRecordDO;
import com.ralnoro.analytics.crm.schedule.client.ScheduleDO;
import com.ralnoro.ci.services.common.util.LocalDateTimeDTO;

import java.util.Date;
import java.util.List;

/**
 * What a self-learning process learns from (data items, custom detail tags, identifiers), how long it
 * waits for responses and how far back it reads, and the schedule it is trained on.
 */
public class SelfLearnerDefinitionDO extends BaseDO {

    private static final long serialVersionUID = 1L;

    /**
     * The three lists start null and are stored as given, so a caller that keeps a reference can
     * change them later.
     */
    private List<SelfLearnerDataItemInfoDO> _selfLearnerDataItems;
    private List<SelfLearnerCustomDetailTagInfoDO> _selfLearnerCustomDetailTags;
    private List<SelfLearnerIdentifierDO> _selfLearnerIdentifiers;
    private ResponseTimeoutDO _responseTimeout;
    private HistoryCutoffDO _historyCutoff;
    private ScheduleDO _schedule;
    /**
     * Held apart from _schedule; nothing here copies one into the other, so they differ until a
     * caller sets both.
     */
    private ScheduleDO _submittedScheduleManagerScheduleDO;
    private String _scheduleUUID;
    private String _scheduleFlowId;
    private String _tempScheduleMD5Sum;
    private String _treatmentScoreDataStep;
    /**
     * Kept as a LocalDateTimeDTO, while _lastRunDate2 holds a java.util.Date separately; neither
     * setter updates the other field.
     */
    private LocalDateTimeDTO _lastRunDate;

    public List<SelfLearnerDataItemInfoDO> getSelfLearnerDataItems() {
        return _selfLearnerDataItems;
    }

    public void setSelfLearnerDataItems(List<SelfLearnerDataItemInfoDO> selfLearnerDataItems) {
        _selfLearnerDataItems = selfLearnerDataItems;
    }

    public List<SelfLearnerCustomDetailTagInfoDO> getSelfLearnerCustomDetailTags() {
        return _selfLearnerCustomDetailTags;
    }

    public void setSelfLearnerCustomDetailTags(List<SelfLearnerCustomDetailTagInfoDO> selfLearnerCustomDetailTags) {
        _selfLearnerCustomDetailTags = selfLearnerCustomDetailTags;
    }

    public List<SelfLearnerIdentifierDO> getSelfLearnerIdentifiers() {
        return _selfLearnerIdentifiers;
    }

    public void setSelfLearnerIdentifiers(List<SelfLearnerIdentifierDO> selfLearnerIdentifiers) {
        _selfLearnerIdentifiers = selfLearnerIdentifiers;
    }

    public ResponseTimeoutDO getResponseTimeout() {
        return _responseTimeout;
    }

    public void setResponseTimeout(ResponseTimeoutDO responseTimeout) {
        _responseTimeout = responseTimeout;
    }

    public HistoryCutoffDO getHistoryCutoff() {
        return _historyCutoff;
    }

    public void setHistoryCutoff(HistoryCutoffDO historyCutoff) {
        _historyCutoff = historyCutoff;
    }

    public ScheduleDO getSchedule() {
        return _schedule;
    }

    /**
     * Replacing the schedule does not carry over actions that setScheduleFlowId recorded on the
     * old one, and _scheduleFlowId keeps its value.
     */
    public void setSchedule(ScheduleDO schedule) {
        _schedule = schedule;
    }

    /** The schedule as it was last submitted to the schedule manager. */
    public ScheduleDO getSubmittedScheduleManagerScheduleDO() {
        return _submittedScheduleManagerScheduleDO;
    }

    public void setSubmittedScheduleManagerScheduleDO(ScheduleDO submittedScheduleManagerScheduleDO) {
        _submittedScheduleManagerScheduleDO = submittedScheduleManagerScheduleDO;
    }

    public String getScheduleUUID() {
        return _scheduleUUID;
    }

    public void setScheduleUUID(String scheduleUUID) {
        _scheduleUUID = scheduleUUID;
    }

    public String getScheduleFlowId() {
        return _scheduleFlowId;
    }

    /** Sets the scheduler flow and records the action (such as flowSubmitted) in the schedule's history. */
    public void setScheduleFlowId(String scheduleFlowId, String user, String action, Date date) {
        // The field is assigned first, so if getSchedule() returns null the NullPointerException
        // comes after the flow id has already changed, and no action is recorded.
        _scheduleFlowId = scheduleFlowId;
        // For example, setScheduleFlowId("f7", "u1", "flowSubmitted", d) passes a record built
        // from u1, flowSubmitted, d and f7, in that constructor order; each call builds a new
        // record, and nothing here skips a repeated flow id.
        getSchedule().addScheduleAction(new ScheduleActionRecordDO(user, action, date, scheduleFlowId));
    }

    public String getTempScheduleMD5Sum() {
        return _tempScheduleMD5Sum;
    }

    public void setTempScheduleMD5Sum(String tempScheduleMD5Sum) {
        _tempScheduleMD5Sum = tempScheduleMD5Sum;
    }

    /** The data step that scores the treatments. */
    public String getTreatmentScoreDataStep() {
        return _treatmentScoreDataStep;
    }

    public void setTreatmentScoreDataStep(String treatmentScoreDataStep) {
        _treatmentScoreDataStep = treatmentScoreDataStep;
    }

    public LocalDateTimeDTO getLastRunDate() {
        return _lastRunDate;
    }

    public void setLastRunDate(LocalDateTimeDTO lastRunDate) {
        _lastRunDate = lastRunDate;
    }

    private java.util.Date _lastRunDate2;

    public java.util.Date getLastRunDate2() {
        return _lastRunDate2;
    }

    public void setLastRunDate2(java.util.Date lastRunDate2) {
        _lastRunDate2 = lastRunDate2;
    }
}
