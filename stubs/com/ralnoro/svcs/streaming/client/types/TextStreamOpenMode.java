package com.ralnoro.svcs.streaming.client.types;

/** Stand-in for the platform's TextStreamOpenMode: how a text stream is opened. */
public class TextStreamOpenMode {
    private StreamOpenModeType openMode;

    public StreamOpenModeType getOpenMode() { return openMode; }
    public void setOpenMode(StreamOpenModeType openMode) { this.openMode = openMode; }
    private int maxLineLength;
    public int getMaxLineLength() { return maxLineLength; }
    public void setMaxLineLength(int maxLineLength) { this.maxLineLength = maxLineLength; }
}
