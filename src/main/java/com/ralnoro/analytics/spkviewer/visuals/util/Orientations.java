package com.ralnoro.analytics.spkviewer.visuals.util;

/**
 * Contains definitions of different orientation.
 * 
 */
public interface Orientations
{
    /** None of the orientations */
    int NONE = 0x00;

    /** Left orientation. */
    int LEFT = 0x01;

    /** Right orientation. */
    int RIGHT = 0x02;

    /** Top orientation. */
    int TOP = 0x04;

    /** Bottom orientation. */
    int BOTTOM = 0x08;

    /** North orientation. */
    int NORTH = 0x10;

    /** South orientation. */
    int SOUTH = 0x20;

    /** East orientation. */
    int EAST = 0x40;

    /** West orientation. */
    int WEST = 0x80;

    /** Center, staying in the middle of the available space. */
    int CENTER = 0x100;

    /** Middle, which is an alias for CENTER. */
    int MIDDLE = 0x100;

    /** General orientation, used when no orientation is specified. */
    int GENERAL = 0x200;

    /** Top left corner. */
    int TOP_LEFT = TOP | LEFT;
    /** Top right corner. */
    int TOP_RIGHT = TOP | RIGHT;
    /** Bottom left corner. */
    int BOTTOM_LEFT = BOTTOM | LEFT;
    /** Bottom right corner. */
    int BOTTOM_RIGHT = BOTTOM | RIGHT;

    /** North east corner. */
    int NORTH_EAST = NORTH | EAST;
    /** North west corner. */
    int NORTH_WEST = NORTH | WEST;
    /** South east corner. */
    int SOUTH_EAST = SOUTH | EAST;
    /** South west corner. */
    int SOUTH_WEST = SOUTH | WEST;

    /**
     * Full horizontal position, i.e., a position that stretches along the
     * horizontal axis as much as possible.
     */
    int HORIZONTAL_FULL = LEFT | RIGHT;
    /**
     * Full vertical position, i.e., a position that stretches along the
     * vertical axis as much as possible.
     */
    int VERTICAL_FULL = TOP | BOTTOM;

    /** Center left position. */
    int CENTER_LEFT = CENTER | LEFT;
    /** Center right position. */
    int CENTER_RIGHT = CENTER | RIGHT;
    /** Middle top position. */
    int MIDDLE_TOP = MIDDLE | TOP;
    /** Middle bottom position. */
    int MIDDLE_BOTTOM = MIDDLE | BOTTOM;
}
