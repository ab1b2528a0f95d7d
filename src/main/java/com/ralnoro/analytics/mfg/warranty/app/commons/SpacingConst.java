package com.ralnoro.analytics.mfg.warranty.app.commons;

/**
 * Contains spacing constants for consistent layout.
 */
public class SpacingConst 
{
    /**
     * The layout margins for a control or group of components along the horizontal dimension.
     * This is the margin from each side of the panel to the component being arranged.
     */
    public static final int HORZ_MARGIN = 9;

    /**
     * The layout margins for a control or group of components along the vertical dimension.
     * This is the margin from the top and bottom of the panel to the component being arranged.
     */
    public static final int VERT_MARGIN = 9;

    /**
     * The layout margins for an inside message control or group of components along the 
     * horizontal dimension.
     * This is the margin from each side of the panel to the message being arranged.
     */
    public static final int HORZ_MESSAGE_MARGIN = 15;

    /**
     * The layout margins for an inside message control or group of components along the 
     * vertical dimension.
     * This is the margin from the top and bottom of the panel to the message being arranged.
     */
    public static final int VERT_MESSAGE_MARGIN = 15;

    /**
     * How much to indent a component.
     * This is indent is used to visually relate a group of objects, without grouping.
     */
    public static final int INDENT = 17;

    /**
     * The mimimum horizontal spacing between two component groups arranged horizontally.
     * A component group can be a single component or several related components.
     */
    public static final int HORZ_COMP_GROUP_GAP = 12;

    /**
     * The mimimum vertical spacing between two component groups arranged vertically.
     * A component group can be a single component or several related components.
     */
    public static final int VERT_COMP_GROUP_GAP = 12;

    /**
     * The mimimum horizontal spacing between two components arranged horizontally.
     */
    public static final int HORZ_COMP_GAP = 6;

    /**
     * The mimimum vertical spacing between two components arranged vertically.
     */
    public static final int VERT_COMP_GAP = 6;

    /**
     * The mimimum horizontal spacing between two related components arranged horizontally.
     * "Related" in that their labels and/or tool tips are read in relation to each other,
     * perhaps using the same preface.
     */
    public static final int HORZ_RELATED_COMP_GAP = 3;

    /**
     * The mimimum vertical spacing between two related components arranged vertically.
     * "Related" in that their labels and/or tool tips are read in relation to each other,
     * perhaps using the same preface.
     */
    public static final int VERT_RELATED_COMP_GAP = 3;

    /**
     * The mimimum horizontal spacing between a componenet and its associated label.
     */
    public static final int HORZ_LABEL_GAP = 3;

    /**
     * The mimimum vertical spacing between a componenet and its associated label.
     */
    public static final int VERT_LABEL_GAP = 1;

    /**
     * The mimimum horizontal spacing between two buttons arranged horizontally, which are not 
     * related to each other, e.g. OK and Cancel.
     */
    public static final int HORZ_BUTTON_GAP = 6;

    /**
     * The mimimum vertical spacing between two buttons arranged vertically, which are not 
     * related to each other.
     */
    public static final int VERT_BUTTON_GAP = 6;

    /**
     * The mimimum horizontal spacing between two buttons arranged horizontally, which
     * affect the same entity and have tool tips that are read in sequence. This group
     * of related buttons is called a button group, e.g. align top, center, bottom buttons.
     */
    public static final int HORZ_RELATED_BUTTON_GAP = 1;

    /**
     * The mimimum  vertical spacing between two buttons arranged vertically, which
     * affect the same entity and have tool tips that are read in sequence. This group
     * of related buttons is called a button group, e.g. align left, center, right buttons.
     */
    public static final int VERT_RELATED_BUTTON_GAP = 1;

    /**
     * The mimimum horizontal spacing between two button groups arranged horizontal, which
     * are not related to each other.
     */
    public static final int HORZ_BUTTON_GROUP_GAP = 12;

    /**
     * The mimimum vertical spacing between two button groups arranged vertical, which
     * are not related to each other.
     */
    public static final int VERT_BUTTON_GROUP_GAP = 12;
}
