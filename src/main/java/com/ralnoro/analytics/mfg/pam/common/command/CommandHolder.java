package com.ralnoro.analytics.mfg.pam.common.command;

/**
 * Holds the command that the current thread runs, so that code the command calls can reach it.
 */
public class CommandHolder {

    private static final ThreadLocal<CommandBase> CONTAINER = new ThreadLocal<CommandBase>();

    private CommandHolder() {
    }

    public static CommandBase getContainer() {
        return CONTAINER.get();
    }

    public static void setContainer(CommandBase command) {
        CONTAINER.set(command);
    }

    public static void remove() {
        CONTAINER.remove();
    }
}
