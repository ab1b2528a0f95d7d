package com.ralnoro.apps.session.storedprocess;

import java.io.Serializable;

/**
 * A script that a stored process hands back for the client's platform to run.
 */
public class ClientScript implements Serializable {
    static final long serialVersionUID = 1;
}
