package com.ralnoro.analytics.eminer.exception;

/**
 * The mining server failed a remote request (the remote table editor's calls).
 */
public class EMServerException extends ApplicationException {

    private static final long serialVersionUID = 1L;
}
