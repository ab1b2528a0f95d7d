/*
 * Stand-in for the platform's com.ralnoro.graphics.silk.scatter.ScatterObject (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.graphics.silk.scatter;

public class ScatterObject extends com.ralnoro.graphics.silk.interfaces.ScatterInterface
{
    public void setTip(java.lang.String tip) { }
}
