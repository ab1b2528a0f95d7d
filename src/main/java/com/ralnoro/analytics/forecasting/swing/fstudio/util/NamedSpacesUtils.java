/*
 * Int constants used as spacing values for dialog layout. Most come in horizontal and vertical
 * pairs covering outer margins, message margins, indent, and gaps between components, related
 * components, labels, buttons and button groups. The label gap is the one pair whose two values
 * differ.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.util;

/**
 * A bunch of numbers which are used for laying out dialog boxes.
 */
public interface NamedSpacesUtils {
    public static final int HORZ_MARGIN = 9;
    public static final int VERT_MARGIN = 9;
    public static final int HORZ_MESSAGE_MARGIN = 15;
    public static final int VERT_MESSAGE_MARGIN = 15;

    public static final int INDENT = 17;

    public static final int HORZ_COMP_GROUP_GAP = 12;
    public static final int VERT_COMP_GROUP_GAP = 12;
    public static final int HORZ_COMP_GAP = 6;
    public static final int VERT_COMP_GAP = 6;
    
    public static final int HORZ_RELATED_COMP_GAP = 3;
    public static final int VERT_RELATED_COMP_GAP = 3;
    
    public static final int HORZ_LABEL_GAP = 3;
    public static final int VERT_LABEL_GAP = 1;
    
    public static final int HORZ_BUTTON_GAP = 6;
    public static final int VERT_BUTTON_GAP = 6;
    
    public static final int HORZ_RELATED_BUTTON_GAP = 1;
    public static final int VERT_REALTED_BUTTON_GAP = 1;
    
    public static final int HORZ_BUTTON_GROUP_GAP = 12;
    public static final int VERT_BUTTON_GROUP_GAP = 12;
    
    /**
     * Unlike the others, this margin has no vertical partner.
     */
    public static final int HORIZ_CHKBOX_MARGIN = 5;
}
