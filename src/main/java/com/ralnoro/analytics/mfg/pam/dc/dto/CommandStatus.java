/*
 * Carries one command's identity, owner, timing and run code as values fixed in the constructor,
 * together with an attribute map that callers can change.
 */
package com.ralnoro.analytics.mfg.pam.dc.dto;

import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * The state of one command: who runs it, when it ran and finished, how long it waited, and its attributes.
 */
public class CommandStatus implements Serializable {
    private static final long serialVersionUID = 1L;
    private String commandId;
    private String commandName;
    private String commandType;
    private String commandLocale;
    private String userId;
    private Date runDate;
    private Date doneDate;
    private long waitSeconds;
    private String runCode;
    /**
     * Each instance starts with its own empty map and has no setter for it, so callers add entries
     * through the map returned by getCommandAttributes.
     */
    private Map<String, Object> commandAttributes = new HashMap<String, Object>();

    /**
     * Stores each argument as given, with no checks, so any of the strings or dates may be null.
     * The Date objects are kept by reference, not copied.
     */
    public CommandStatus(String commandId, String commandName, String commandType, String commandLocale, String userId, Date runDate, Date doneDate, long waitSeconds, String runCode) {
        this.commandId = commandId;
        this.commandName = commandName;
        this.commandType = commandType;
        this.commandLocale = commandLocale;
        this.userId = userId;
        this.runDate = runDate;
        this.doneDate = doneDate;
        this.waitSeconds = waitSeconds;
        this.runCode = runCode;
    }

    public String getCommandId() {
        return commandId;
    }

    public String getCommandName() {
        return commandName;
    }

    public String getCommandType() {
        return commandType;
    }

    public String getCommandLocale() {
        return commandLocale;
    }

    public String getUserId() {
        return userId;
    }

    public Date getRunDate() {
        return runDate;
    }

    public Date getDoneDate() {
        return doneDate;
    }

    public long getWaitSeconds() {
        return waitSeconds;
    }

    public String getRunCode() {
        return runCode;
    }

    /**
     * Returns the live map, not a copy, so a caller's puts and removes change this status.
     */
    public Map<String, Object> getCommandAttributes() {
        return commandAttributes;
    }
}
