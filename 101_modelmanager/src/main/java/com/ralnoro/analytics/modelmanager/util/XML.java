package com.ralnoro.analytics.modelmanager.util;

public class XML
{
    public XML() { }
    public static <T> T parse(java.io.ByteArrayInputStream a0) { return null; }
    public static <T> T parse(java.io.Reader a0) { return null; }
    public static <T> T xmlToByte(java.lang.Object a0) { return null; }
    public static <T> T getAttribute(org.w3c.dom.NamedNodeMap a0, java.lang.String a1) { return null; }
    public static <T> T parse(java.io.File a0) { return null; }
    public static <T> T parse(java.lang.Object a0) { return null; }
    public static <T> T normalize(java.lang.String a0) { return null; }
}
