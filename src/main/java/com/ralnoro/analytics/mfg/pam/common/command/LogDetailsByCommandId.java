/*
 * A mutable Serializable bean with a no-argument constructor and getter and setter pairs; both the
 * command type and the log content stay null until they are set.
 */
package com.ralnoro.analytics.mfg.pam.common.command;

import java.io.Serializable;

/**
 * The log of one command: its command type and the log content.
 */
public class LogDetailsByCommandId implements Serializable {
    private static final long serialVersionUID = 1L;
    private String commandType;
    private String content;

    public LogDetailsByCommandId() {
    }

    public String getCommandType() {
        return commandType;
    }

    public void setCommandType(String commandType) {
        this.commandType = commandType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
