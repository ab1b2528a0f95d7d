// Stand-in for the platform's request type com.ralnoro.svcs.streaming.client.types.WriteLines: the lines to write to a text stream.
package com.ralnoro.svcs.streaming.client.types;

public class WriteLines {
    private ArrayOfStringsType textLines;

    public ArrayOfStringsType getTextLines() { return textLines; }
    public void setTextLines(ArrayOfStringsType textLines) { this.textLines = textLines; }
}
