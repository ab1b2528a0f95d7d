package com.ralnoro.commands.export;

import java.util.*;

/** Stand-in for the platform's com.ralnoro.commands.export class of that name (outside code): the members that the risk mid tier calls. */
public class Util {
    public static String getExportFileName(String string0) {
        return null;
    }
}
