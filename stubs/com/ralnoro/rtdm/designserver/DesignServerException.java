// Stand-in for the platform's decision design server client (com.ralnoro.rtdm.designserver.DesignServerException,
// outside code that cannot be had here): a failure of a design server operation.
package com.ralnoro.rtdm.designserver;

public class DesignServerException extends Exception
{
    public DesignServerException(String message) { super(message); }
    public DesignServerException(String message, Throwable cause) { super(message, cause); }
}
