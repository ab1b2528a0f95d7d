// Stand-in for the event stream processing client API (com.ralnoro.esp.api.dfESPException): a failure of the API.
package com.ralnoro.esp.api;

public class dfESPException extends Exception {
    public dfESPException(String message) { super(message); }
}
