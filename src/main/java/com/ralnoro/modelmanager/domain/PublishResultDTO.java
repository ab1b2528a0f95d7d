/*
 * Records one publish attempt's name, success flag and any exception it raised.
 */
package com.ralnoro.modelmanager.domain;

import java.io.Serializable;

public class PublishResultDTO implements Serializable {

    private static final long serialVersionUID = 131L;

    public boolean success = false;

    public String publishName = "";

    public PublishResultDTO(String publishName, boolean success, Exception err) {
        super();
        this.publishName = publishName;
        this.success = success;
        this.err = err;
    }

    /**
     * Its null initializer runs before the constructor body, so the err passed in is kept.
     */
    public Exception err = null;

}
