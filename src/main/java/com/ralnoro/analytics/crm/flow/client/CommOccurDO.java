/*
 * Carries a communication's id and name with the number of one of its executions, filled either
 * through the three-argument constructor or through the setters.
 */
package com.ralnoro.analytics.crm.flow.client;

import com.ralnoro.analytics.crm.client.BaseDO;

/**
 * One execution (occurrence) of a communication.
 */
public class CommOccurDO extends BaseDO {

    private static final long serialVersionUID = 1L;

    private String _communicationID;

    private String _communicationName;

    /**
     * An Integer rather than an int, so it stays null when the no-argument constructor is used and
     * it is never set.
     */
    private Integer _executionNumber;

    public CommOccurDO() {
    }

    /**
     * Takes the execution number first, before id and name, unlike the field order.
     */
    public CommOccurDO(Integer executionNumber, String communicationID, String communicationName) {
        _executionNumber = executionNumber;
        _communicationID = communicationID;
        _communicationName = communicationName;
    }

    public String getCommunicationID() {
        return _communicationID;
    }

    public void setCommunicationID(String communicationID) {
        _communicationID = communicationID;
    }

    public String getCommunicationName() {
        return _communicationName;
    }

    public void setCommunicationName(String communicationName) {
        _communicationName = communicationName;
    }

    public Integer getExecutionNumber() {
        return _executionNumber;
    }

    public void setExecutionNumber(Integer executionNumber) {
        _executionNumber = executionNumber;
    }
}
