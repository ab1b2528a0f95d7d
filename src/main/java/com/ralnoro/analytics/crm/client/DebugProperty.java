package com.ralnoro.analytics.crm.client;

/**
 * The debug settings that a session can turn on (MAConfigInterface.setSessionDebugFlag).
 */
public enum DebugProperty {
    /** The tasks send their detailed messages to the session. */
    SEND_TASK_DETAILED_MESSAGES
}
