// Stand-in for the platform's prompt framework (com.ralnoro.prompts.groups.PromptGroupGridLayout, outside code that
// cannot be had here): a grid layout of a prompt group's members, one cell each.
package com.ralnoro.prompts.groups;

import java.util.ArrayList;
import java.util.List;

public class PromptGroupGridLayout implements java.io.Serializable
{
    private static final long serialVersionUID = 1L;
    private List<PromptGroupGridLayoutInfo> layoutInfo = new ArrayList<PromptGroupGridLayoutInfo>();

    public List<PromptGroupGridLayoutInfo> getLayoutInfo() { return layoutInfo; }
    public void setLayoutInfo(List<PromptGroupGridLayoutInfo> layoutInfo) { this.layoutInfo = layoutInfo; }

    // ---- members used by the CI services' prompt builder: the number of columns of the grid
    private int columnCount = 1;
    public int getColumnCount() { return columnCount; }
    public void setColumnCount(int columnCount) { this.columnCount = columnCount; }
}
