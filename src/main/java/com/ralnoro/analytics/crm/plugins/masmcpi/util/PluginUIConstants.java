package com.ralnoro.analytics.crm.plugins.masmcpi.util;

import javax.swing.BorderFactory;
import javax.swing.border.Border;

/**
 * Shared border sizes and spacing in pixels, and length limits in characters. The fields are
 * non-final, so changing one affects every user.
 */
public final class PluginUIConstants {
    public static Border STANDARD_DIALOG_BORDER = BorderFactory.createEmptyBorder(15, 15, 15, 15);
    public static Border STANDARD_PANEL_BORDER = BorderFactory.createEmptyBorder(10, 10, 10, 10);

    // spaces between horizontal controls on a panel/dialog, in pixels
    public static int STANDARD_HORIZ_STRUT = 5;

    public static int NAME_MAX_CHARS = 64;
    public static int DESCRIPTION_MAX_CHARS = 256;
    public static int INFOMAP_MAX_CHARS = 256;

} //=============== End of class PluginUIConstants ================
