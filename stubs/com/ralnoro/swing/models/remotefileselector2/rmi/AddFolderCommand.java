// Stand-in for the platform's remote file selector (com.ralnoro.swing.models.remotefileselector2.rmi):
// the command that makes a folder through a remote file model. No remote file service is reached
// here, so running it fails.
package com.ralnoro.swing.models.remotefileselector2.rmi;

import com.ralnoro.commands.ContentsChangedInterface;
import com.ralnoro.commands.DynamicAttributeCommandInterface;

import java.util.HashMap;
import java.util.Map;

public class AddFolderCommand implements DynamicAttributeCommandInterface, ContentsChangedInterface {
    private final Map<String, Object> attributes = new HashMap<String, Object>();

    public void setAttribute(String name, Object value) { attributes.put(name, value); }

    public Object getAttribute(String name) { return attributes.get(name); }

    public void execute(Object context) {
        throw new IllegalStateException("No remote file service is reached here: the folder cannot be made.");
    }

    public boolean isContentsChanged() { return false; }

    public Object getEventSource() { return this; }

    public Object getEventInfo() { return null; }
}
