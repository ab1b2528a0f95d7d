package com.ralnoro.risk.workgroups.common.service.exceptions;

/** Stand-in for the platform's exception for a work-group service link that is not offered (outside code). */
public class RWGNoLinkFoundException extends Exception {

    private static final long serialVersionUID = 1L;

    public RWGNoLinkFoundException(String message) {
        super(message);
    }
}
