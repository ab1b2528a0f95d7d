package com.ralnoro.svcs.streaming.client.types;

/** Stand-in for the platform's ReadLinesResponse: lines of text. */
public class ReadLinesResponse {
    private com.ralnoro.svcs.workspace.client.types.ArrayOfStringsType textLines;

    public com.ralnoro.svcs.workspace.client.types.ArrayOfStringsType getTextLines() { return textLines; }
    public void setTextLines(com.ralnoro.svcs.workspace.client.types.ArrayOfStringsType textLines) { this.textLines = textLines; }
}
