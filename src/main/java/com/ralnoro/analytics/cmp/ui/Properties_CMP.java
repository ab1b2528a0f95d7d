package com.ralnoro.analytics.cmp.ui;

import com.ralnoro.analytics.cmp.resources.ResourceManager;

import java.awt.Color;
import java.awt.Insets;
import java.awt.SystemColor;
import java.util.Locale;

import javax.swing.JTextField;

/**
 * System and CMP UI properties
 *
 */
public class Properties_CMP {

    /** Horizontal margin between component borders and their content. */
    public static final int SASUI_HORZ_MARGIN = 9;

    /** Vertical margin between component borders and their content. */
    public static final int SASUI_VERT_MARGIN = 9;

    /** Horizontal margin between message borders and their content. */
    public static final int SASUI_HORZ_MESSAGE_MARGIN = 15;

    /** Vertical margin between message borders and their content. */
    public static final int SASUI_VERT_MESSAGE_MARGIN = 15;

    /** Indentation used for secondary related components. */
    public static final int SASUI_INDENT = 17;

    /** Horizontal gap between group of related components. */
    public static final int SASUI_HORZ_COMP_GROUP_GAP = 12;

    /** Vertical gap between group of related components. */
    public static final int SASUI_VERT_COMP_GROUP_GAP = 12;

    /** Horizontal gap between horizontal components. */
    public static final int SASUI_HORZ_COMP_GAP = 6;

    /** Vertical gap between vertical components. */
    public static final int SASUI_VERT_COMP_GAP = 6;

    /** Horizontal gap between related components. */
    public static final int SASUI_HORZ_RELATED_COMP_GAP = 3;

    /** Vertical gap between related components. */
    public static final int SASUI_VERT_RELATED_COMP_GAP = 3;

    /** Horizontal gap for horizontal labels. */
    public static final int SASUI_HORZ_LABEL_GAP = 3;

    /** Vertical gap between labels and their related components. */
    public static final int SASUI_VERT_LABEL_GAP = 1;

    /** Horizontal button gap. */
    public static final int SASUI_HORZ_BUTTON_GAP = 6;

    /** Vertical button gap. */
    public static final int SASUI_VERT_BUTTON_GAP = 6;

    /** Horizontal related button gap. */
    public static final int SASUI_HORZ_RELATED_BUTTON_GAP = 1;

    /** Vertical related button gap. */
    public static final int SASUI_VERT_RELATED_BUTTON_GAP = 1;

    /** Horizontal button group gap. */
    public static final int SASUI_HORZ_BUTTON_GROUP_GAP = 12;

    /** Vertical button group gap. */
    public static final int SASUI_VERT_BUTTON_GROUP_GAP = 12;

    /** Pixel width for JSplitPane divider. */
    public static final int JSPLITPANE_DIVIDER_WIDTH = 10;
    
    /** Busy cursor timeout in milliseconds. */
    public static final long BUSY_CURSOR_TIMEOUT = 5000;

    /** The empty string. */
    public static final String EMPTY_STRING = "";

    // The resource bundle must be loaded before the resource lookups below
    static {
        // Static initializers run in textual order, so this block has to stay above the fields
        // that call ResourceManager.getString and getColor. The values below are captured once, at
        // class load. The default locale and the text field colors follow the locale and look and
        // feel in effect at that moment, and later changes are not picked up. The JTextField
        // instances are built on whatever thread first touches this class. Insets(1, 2, 1, 2) give
        // 1 px top and bottom and 2 px left and right. BUSY_CURSOR_TIMEOUT of 5000 ms is 5
        // seconds.
        ResourceManager.loadBundle(CMPUiKeys.class);
    }

    /** System Locale */
    public static final Locale SYSTEM_LOCALE = Locale.getDefault();

    /** Column labels and their order, from the resource bundle. */
    public static final String MATRIX_COLUMN_LABEL_SET = ResourceManager.getString(CMPUiKeys.UI_STR_COLUMN_LABELS);

    /** Third dimension labels and their order, from the resource bundle. */
    public static final String MATRIX_THIRD_DIMENSION_LABEL_SET = ResourceManager.getString(CMPUiKeys.UI_STR_THIRD_DIMENSION_LABELS);

    /** Insets for Textfield. */
    public static final Insets INSETS_FIELD_TEXT = new Insets(1, 2, 1, 2);

    /** Standard titled border color. */
    public static final Color COLOR_SECTION_BORDER = ResourceManager.getColor(CMPUiKeys.UI_COLOR_SECTION_BORDER); 

    /*
     * Colors for editable and non editable textfields, queried from dummy
     * JTextField objects.
     */
    
    /** Standard textfield editable background color. */
    public static final Color COLOR_TEXT_BG = new JTextField().getBackground();

    /** Standard textfield non editable background color. */
    public static final Color COLOR_TEXT_NOTEDITABLE_BG = SystemColor.control;

    /** Standard textfield non editable foreground color. */
    public static final Color COLOR_TEXT_NOTEDITABLE_FG = new JTextField().getDisabledTextColor();

    /** Standard textfield foreground color. */
    public static final Color COLOR_TEXT_FG = new JTextField().getForeground();

    /** Standard textfield selected foreground color. */
    public static final Color COLOR_TEXT_SELECTED_FG = new JTextField().getSelectedTextColor();

    /** The table major grid color. */
    public static final Color COLOR_TABLE_MAJOR_GRID = ResourceManager.getColor(CMPUiKeys.UI_COLOR_TABLE_MAJOR_GRID); 

    /** The table minor grid color. */
    public static final Color COLOR_TABLE_MINOR_GRID = ResourceManager.getColor(CMPUiKeys.UI_COLOR_TABLE_MINOR_GRID); 

    /** The basic unit used for spacing. */
    public static final int BASIC_UNIT = 5;

}
