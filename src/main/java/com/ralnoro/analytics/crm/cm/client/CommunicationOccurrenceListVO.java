/*
 * Pairs a communication's id with a list of its occurrence numbers, held in public fields with no
 * checks.
 */
package com.ralnoro.analytics.crm.cm.client;

import com.ralnoro.analytics.crm.client.BaseVO;

import java.util.List;

/**
 * The occurrences of a communication.
 */
public class CommunicationOccurrenceListVO extends BaseVO {

    private static final long serialVersionUID = 1L;

    public String communicationID;

    public List<Integer> occurrenceNbr;
}
