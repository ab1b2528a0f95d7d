package com.ralnoro.commands.export;

/** Stand-in for the platform's com.ralnoro.commands.export class of that name (outside code): the members that the risk mid tier calls. */
public class Util {
    /** The base name of an export file of the name given ("export_" before it). */
    public static String getExportFileName(String string0) {
        return "export_" + (string0 != null ? string0 : "");
    }
}
