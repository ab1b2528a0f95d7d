package com.ralnoro.text;

/* Stand-in for the platform graphics library class com.ralnoro.text.Message (not available): plain members that let the
 * statistical-graphics parts compile and run. */
public class Message {
    public Message() { }
    public Message(java.lang.Object a0) { }
    public java.lang.String toString(java.lang.String a0) { return null; }
    public java.lang.String toString(java.lang.String a0, java.lang.String a1) { return null; }
}
