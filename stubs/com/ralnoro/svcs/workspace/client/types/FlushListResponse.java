package com.ralnoro.svcs.workspace.client.types;

/** Stand-in for the platform's FlushListResponse: the listing text. */
public class FlushListResponse {
    private String listBuffer;

    public String getListBuffer() { return listBuffer; }
    public void setListBuffer(String listBuffer) { this.listBuffer = listBuffer; }
}
