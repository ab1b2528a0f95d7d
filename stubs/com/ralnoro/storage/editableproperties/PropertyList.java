// Stand-in for the platform's editable properties files (com.ralnoro.storage.editableproperties.PropertyList, outside code
// that cannot be had here): the lines of a properties file in their order: properties, comments and blank lines.
package com.ralnoro.storage.editableproperties;

import java.util.ArrayList;
import java.util.List;

public class PropertyList
{
    private final List<String[]> lines = new ArrayList<String[]>();

    public void addProperty(String name, String value) { lines.add(new String[] { name, value }); }
    public void addComment(String comment) { lines.add(new String[] { null, comment }); }
    public void addBlankLine() { lines.add(new String[] { null, null }); }

    /** The properties of the list, later ones of a name replacing earlier ones. */
    public PropertyMap toPropertyMap()
    {
        PropertyMap map = new PropertyMap();
        for (String[] l : lines) if (l[0] != null) map.setProperty(l[0], l[1]);
        return map;
    }

    /** The list in the form of a properties file. */
    public String toString()
    {
        StringBuilder sb = new StringBuilder();
        for (String[] l : lines) {
            if (l[0] != null) sb.append(l[0]).append('=').append(l[1] == null ? "" : l[1]);
            else if (l[1] != null) sb.append("# ").append(l[1]);
            sb.append('\n');
        }
        return sb.toString();
    }
}
