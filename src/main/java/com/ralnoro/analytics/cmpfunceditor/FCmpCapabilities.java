/*
 * Keeps the editor feature switches as JVM system properties. The static initializer writes the
 * defaults once, when the class loads: both editors on, debug messages and debug panels off.
 * loadKeys resets those defaults and then applies command-line arguments of the form NAME=value.
 * The getters read the properties back with Boolean.getBoolean, so a value counts as on only when
 * it is "true" in any letter case. The function editor and the debug panels also need the general
 * editor switch to be on.
 */
package com.ralnoro.analytics.cmpfunceditor;

/**
 * Tracks which editor features are enabled, using system properties.
 *
 *
 */
public class FCmpCapabilities {

    public static final String FUNCTION_EDITOR = "FUNCTION_EDITOR";
    public static final String GENERAL_EDITOR = "GENERAL_EDITOR";
    public static final String DEBUG_MSGS_ON = "DEBUG";
    public static final String DEBUG_PANELS_EDITOR = "DEBUG_PANELS_EDITOR";

    static {
        init();
    }

    public static void init() {
        java.lang.System.setProperty(FUNCTION_EDITOR, Boolean.TRUE.toString());
        java.lang.System.setProperty(GENERAL_EDITOR, Boolean.TRUE.toString());
        java.lang.System.setProperty(DEBUG_PANELS_EDITOR, Boolean.FALSE.toString());
        java.lang.System.setProperty(DEBUG_MSGS_ON, Boolean.FALSE.toString());
    }

    public static boolean inDebugMode() {
        return Boolean.getBoolean(DEBUG_MSGS_ON);
    }

    public static boolean isFunctionEditorEnabled() {
        return isGeneralEditorEnabled() && Boolean.getBoolean(FUNCTION_EDITOR);
    }

    public static boolean isGeneralEditorEnabled() {
        return Boolean.getBoolean(GENERAL_EDITOR);
    }

    public static boolean showEditorDebugPanels() {
        return isGeneralEditorEnabled() && Boolean.getBoolean(DEBUG_PANELS_EDITOR);
    }

    /**
     * Each argument is tried against all four keys, and arguments that match none of them are
     * ignored. When the same key appears twice, the later argument wins.
     */
    public static void loadKeys(String[] args) {
        FCmpCapabilities.init();
        for (int i = 0; i < args.length; i++) {
            checkValue(FUNCTION_EDITOR, args[i]);
            checkValue(GENERAL_EDITOR, args[i]);
            checkValue(DEBUG_PANELS_EDITOR, args[i]);
            checkValue(DEBUG_MSGS_ON, args[i]);
        }
    }

    protected static void checkValue(String prop, String fullValue) {
        String propValue = Boolean.FALSE.toString();
        // The trailing "=" stops one key matching another: "DEBUG_PANELS_EDITOR=true" does not
        // start with "DEBUG=".
        if (fullValue != null && fullValue.startsWith(prop + "=")) {
            // For example, "DEBUG=true" becomes " true" and trims to "true". A key without a match
            // leaves its property unchanged.
            propValue = fullValue.replaceFirst(prop + "=", " ").trim();
            java.lang.System.setProperty(prop, propValue);
        }
    }
}
