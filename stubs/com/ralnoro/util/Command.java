// Stand-in for the platform's command interface (com.ralnoro.util.Command): a job run with an argument.
package com.ralnoro.util;

public interface Command {
    void execute(Object args);
}
