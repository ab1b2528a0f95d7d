package com.ralnoro.rtdm.designserver.ws;

import com.ralnoro.analytics.ph.common.jaxb.FaultMessagesType;

/**
 * The fault that the design server web service declares for its operations: carries the fault's
 * messages as the service sent them.
 */
public class FaultMessagesHolder extends Exception {

    private static final long serialVersionUID = 1L;

    private FaultMessagesType faultMessagesType;

    public FaultMessagesType getFaultMessagesType() {
        return faultMessagesType;
    }

    public void setFaultMessagesType(FaultMessagesType faultMessagesType) {
        this.faultMessagesType = faultMessagesType;
    }
}
