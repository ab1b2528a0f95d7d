/*
 * Static helpers that read and write a window's location and size, and a display field's number
 * format, in java.util.prefs Preferences under the shared key constants below. Location and size
 * go under a named child of the given node, or straight into it when the name is null. Each getter
 * falls back to the caller's defaults for missing keys. Each put method writes the same keys that
 * its get method reads.
 */
package com.ralnoro.analytics.dtree;

import com.ralnoro.analytics.dtree.model.FormatData;

import java.awt.Dimension;
import java.awt.Point;
import java.util.prefs.Preferences;

/**
 * Declared abstract and holds only static members, so it is used without an instance.
 */
public abstract class Prefs {

    /**
     * Keys of a window's bounds: left and top hold its position, while bottom and right hold its
     * height and width rather than edge coordinates.
     */
    public static final String PREF_TOP = "top";
    public static final String PREF_LEFT = "left";
    public static final String PREF_BOTTOM = "bottom";
    public static final String PREF_RIGHT = "right";
    public static final String PREF_OPENVIEWS = "openViews";

    public static final String DISPLAY_OPTIONS_PREFS = "DisplayOptions";

    public static final String PREF_MINIMUM_NODE_TEXT = "minimumtext";
    public static final String PREF_NODE_TEXT = "nodetext";
    public static final String PREF_TRAINING = "training";
    public static final String PREF_VALIDATION = "validation";
    public static final String PREF_N_IN_NODE = "ninnode";
    public static final String PREF_NODE_ID = "nodeid";
    public static final String PREF_TARGET = "target";
    public static final String PREF_RULE_IN_NODE = "ruleinnode";
    public static final String PREF_RULE_ON_LINE = "ruleonline";

    public static final String PREF_AVERAGE = "average";
    public static final String PREF_STANDARD_DEVIATION = "standarddeviation";
    public static final String PREF_PRECENTAGE_CORRECT = "percentagecorrect";
    public static final String PREF_PREDICTED_VALUE = "predictedvalue";
    public static final String PREF_PRECENT_TARGET_EQUALS_VALUE = "percenttargetequalsvalue";
    public static final String PREF_COUNT_PRE_CLASS = "countperclass";
    public static final String PREF_AVERAGE_PROFIT_LOSS = "averageprofitloss";

    /**
     * Suffixes appended to a field's name to form its keys, so the name "x" gives the keys
     * "xformatdatawidth" and "xformatdatadecimals".
     */
    public static final String PREF_FORMAT_DATA_WIDTH = "formatdatawidth";
    public static final String PREF_FORMAT_DATA_DECIMALS = "formatdatadecimals";
    public static final String PREF_N_IN_NODE_FORMAT = "ninnodeformat";
    public static final String PREF_NODE_ID_FORMAT = "nodeidformat";
    public static final String PREF_AVERAGE_FORMAT = "averageformat";
    public static final String PREF_STANDARD_DEVIATION_FORMAT = "standarddeviationformat";
    public static final String PREF_PRECENTAGE_CORRECT_FORMAT = "percentagecorrectformat";
    public static final String PREF_PREDICTED_VALUE_FORMAT = "predictedvalueformat";
    public static final String PREF_PRECENT_TARGET_EQUALS_VALUE_FORMAT = "percenttargetequalsvalueformat";
    public static final String PREF_COUNT_PRE_CLASS_FORMAT = "countperclassformat";
    public static final String PREF_AVERAGE_PROFIT_LOSS_FORMAT = "averageprofitlossformat";

    public static Point getLocation(Preferences prefs, int defx, int defy) {
        return getLocation(prefs, null, defx, defy);
    }

    /**
     * Reads from the child node named by name when it is given, else from prefs itself.
     * Preferences.node creates the child if it does not yet exist. Missing keys give defx and
     * defy, so a first run gets the defaults.
     */
    public static Point getLocation(Preferences prefs, String name, int defx, int defy) {
        Preferences p = prefs;
        if (name != null) {
            p = prefs.node(name);
        }
        int x = p.getInt(PREF_LEFT, defx);
        int y = p.getInt(PREF_TOP, defy);

        Point point = new Point(x, y);
        return point;
    }

    public static Dimension getDimension(Preferences prefs, int defwidth, int defheight) {
        return getDimension(prefs, null, defwidth, defheight);
    }

    public static Dimension getDimension(Preferences prefs, String name, int defwidth, int defheight) {
        Preferences p = prefs;
        if (name != null) {
            p = prefs.node(name);
        }
        int height = p.getInt(PREF_BOTTOM, defheight);
        int width = p.getInt(PREF_RIGHT, defwidth);
        // Non-positive stored values fall back to the defaults. A stored width of 0 and height of
        // 300, with defaults of 500 and 200, give a Dimension of 500 by 300. getLocation has no
        // such check, so it returns negative positions as stored.
        height = height<=0 ? defheight : height;
        width = width<=0 ? defwidth : width;
        Dimension d = new Dimension(width, height);
        return d;
    }

    public static void putLocation(Preferences prefs, Point p) {
        putLocation(prefs, null, p);
    }

    /**
     * Writes x under left and y under top. The Preferences API may write to its backing store
     * later rather than during this call.
     */
    public static void putLocation(Preferences prefs, String name, Point p) {
        Preferences pr = prefs;
        if (name != null) {
            pr = prefs.node(name);
        }
        pr.putInt(PREF_LEFT, p.x);
        pr.putInt(PREF_TOP, p.y);
    }

    public static void putDimension(Preferences prefs, Dimension d) {
        putDimension(prefs, null, d);
    }

    public static void putDimension(Preferences prefs, String name, Dimension d) {
        Preferences p = prefs;
        if (name != null) {
            p = prefs.node(name);
        }
        p.putInt(PREF_BOTTOM, d.height);
        p.putInt(PREF_RIGHT, d.width);
    }

    /**
     * Reads the width and decimals under name plus the format suffixes and takes each missing
     * value from fd, which must not be null. Returns a new FormatData and leaves fd unchanged.
     * Unlike the location helpers, these keys go straight into prefs rather than into a child
     * node.
     */
    public static FormatData getFormatData(Preferences prefs, String name, FormatData fd) {
        int width = prefs.getInt(name + PREF_FORMAT_DATA_WIDTH, fd.width);
        int decimals = prefs.getInt(name + PREF_FORMAT_DATA_DECIMALS, fd.decimals);
        FormatData fd1 = new FormatData(width, decimals);
        return fd1;
    }

    /**
     * Writes the two keys that getFormatData reads, into prefs itself.
     */
    public static void putFormatData(Preferences prefs, String name, FormatData fd) {
        prefs.putInt(name + PREF_FORMAT_DATA_WIDTH, fd.width);
        prefs.putInt(name + PREF_FORMAT_DATA_DECIMALS, fd.decimals);
    }
}
