/*
 * Pairs a communication with one schedule occurrence for publishing export events; both are set by
 * the public constructor and read through the getters.
 */
package com.ralnoro.analytics.crm.cm;

import com.ralnoro.analytics.crm.cm.client.CommunicationDO;
import com.ralnoro.analytics.crm.schedule.client.OccurenceDO;

/**
 * Object to hold data for publishing events associated to Communication
 * Exports.
 *
 */
public class CommunicationExportPublishData {


    CommunicationDO _communication = null;
    OccurenceDO _occurrence = null;

    /**
     * Private, so code outside the class cannot build an instance with both fields null.
     */
    @SuppressWarnings("unused")
	private CommunicationExportPublishData() {
        super();
    }
    public CommunicationExportPublishData(CommunicationDO communication, OccurenceDO occurrence) {
        super();
        _communication = communication;
        _occurrence = occurrence;
    }

    public CommunicationDO getCommunication() {
        return _communication;
    }

    public OccurenceDO getOccurrence() {
        return _occurrence;
    }

	
}
