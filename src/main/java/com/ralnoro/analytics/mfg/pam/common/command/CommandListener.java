package com.ralnoro.analytics.mfg.pam.common.command;

/**
 * Told when a command starts and when it finishes.
 */
public interface CommandListener {

    void doCommandStarted(CommandBase command);

    void doCommandFinished(CommandBase command);
}
