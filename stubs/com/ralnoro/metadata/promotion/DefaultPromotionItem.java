package com.ralnoro.metadata.promotion;

import com.ralnoro.metadata.logical.TransportableTypeInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the platform's metadata promotion API (export and import of metadata objects between repositories): DefaultPromotionItem.
 * Only the members that the suite calls; no server is reached here. An item keeps the path ("folder/.../name") and id that it was
 * made with and its type; its name is the last part of the path, and it goes to the folder it came from.
 */
public class DefaultPromotionItem {

    private String path;
    private String id;
    private TransportableTypeInterface type;
    private boolean includeContent = true;
    private List<ConnectionPointInterface> connectionPoints = new ArrayList<ConnectionPointInterface>();

    public DefaultPromotionItem() {
    }

    public DefaultPromotionItem(String path, String id, TransportableTypeInterface type) {
        this.path = path;
        this.id = id;
        this.type = type;
    }

    public java.lang.String getID() {
        return id;
    }

    public TransportableTypeInterface getTypeInterface() {
        return type;
    }

    public String getName() {
        if (null == path) return null;
        String p = path.replace('\\', '/');
        return p.substring(p.lastIndexOf('/') + 1);
    }

    /** The folders of the path, from the root. */
    public String[] getSourcePath() {
        if (null == path) return new String[0];
        String p = path.replace('\\', '/');
        int end = p.lastIndexOf('/');
        if (end <= 0) return new String[0];
        List<String> parts = new ArrayList<String>();
        for (String part : p.substring(0, end).split("/")) {
            if (part.length() > 0) parts.add(part);
        }
        return parts.toArray(new String[0]);
    }

    public String[] getTargetPath() {
        return getSourcePath();
    }

    /** The id of the object at the target; the item's own id until the operation gives another. */
    public String getTargetID() {
        return id;
    }

    public boolean getIncludeContent() {
        return includeContent;
    }

    public void setIncludeContent(boolean includeContent) {
        this.includeContent = includeContent;
    }

    public List<ConnectionPointInterface> getConnectionPoints() {
        return connectionPoints;
    }
}
