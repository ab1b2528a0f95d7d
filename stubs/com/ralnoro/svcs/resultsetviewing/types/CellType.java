// Stand-in for the platform's web-service data type com.ralnoro.svcs.resultsetviewing.types.CellType: one cell of a viewed row.
package com.ralnoro.svcs.resultsetviewing.types;

public class CellType implements java.io.Serializable {
    private static final long serialVersionUID = 1L;
    private String content;

    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
}
