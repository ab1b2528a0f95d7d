// Stand-in for the platform's com.ralnoro.commands.ContentsChangedInterface: a command that says
// whether it changed the contents that a view shows.
package com.ralnoro.commands;

public interface ContentsChangedInterface {
    boolean isContentsChanged();

    Object getEventSource();

    Object getEventInfo();
}
