/* Stand-in for the platform graphics library's data tip model (com.ralnoro.graphics.components.DataTipModel, not available): a plain
 * stand-in with only the members that the suite's callers use. */
package com.ralnoro.graphics.components;

/** A chart's data tips; the content is one of the library's content codes. */
public class DataTipModel {
    private int content;
    public void setContent(int content) { this.content = content; }
    public int getContent() { return content; }
}
