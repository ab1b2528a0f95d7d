package com.ralnoro.analytics.crm.schedule.client;

import com.ralnoro.analytics.crm.client.BaseDO;

/**
 * Names one occurrence of a communication: the communication's id and the occurrence's sequence
 * number (null for the communication as a whole).
 */
public class OccurrenceIdentifierDO extends BaseDO {

    private static final long serialVersionUID = 1L;

    private final String _communicationId;
    private final Integer _sequence;

    public OccurrenceIdentifierDO(String communicationId, Integer sequence) {
        _communicationId = communicationId;
        _sequence = sequence;
    }

    public String getCommunicationId() {
        return _communicationId;
    }

    public Integer getSequence() {
        return _sequence;
    }

    public String toString() {
        return _communicationId + "#" + _sequence;
    }
}
