// Stand-in for the platform's prompt framework (com.ralnoro.prompts.groups.PromptGroupGridLayoutInfo, outside code that
// cannot be had here): the place of one member (a prompt or a subgroup) in a group's grid layout.
package com.ralnoro.prompts.groups;

public class PromptGroupGridLayoutInfo implements java.io.Serializable
{
    private static final long serialVersionUID = 1L;
    private Object object;
    private String width;

    /** The member (a prompt definition or a subgroup) that the cell holds. */
    public Object getObject() { return object; }
    public void setObject(Object object) { this.object = object; }
    /** The width of the cell ("100%" or a size). */
    public String getWidth() { return width; }
    public void setWidth(String width) { this.width = width; }

    // ---- members used by the CI services' prompt builder: the number of grid columns that the cell spans
    private int columnSpan = 1;
    public int getColumnSpan() { return columnSpan; }
    public void setColumnSpan(int columnSpan) { this.columnSpan = columnSpan; }
}
