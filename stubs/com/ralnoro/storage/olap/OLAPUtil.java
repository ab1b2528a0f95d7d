package com.ralnoro.storage.olap;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the platform's OLAP storage helper (outside code): the members that the risk mid tier
 * calls. A cell's ordinal numbers the cells with the first axis varying fastest.
 */
public class OLAPUtil {

    /** The numbered axes of the metadata (the slicer left out), in axis order. */
    private static List<AxisInterface> numberedAxes(ResultSetMetadataInterface metadata) throws OLAPException {
        List<AxisInterface> axes = new ArrayList<AxisInterface>();
        AxisInterface[] all = metadata.getAxes(0, -1);
        if (all != null) {
            for (AxisInterface axis : all) {
                if (axis != null && axis.getAxisNumber() >= 0) {
                    axes.add(axis);
                }
            }
        }
        return axes;
    }

    public static long calculateCellOrdinal(ResultSetMetadataInterface metadata, int[] coordinates) throws OLAPException {
        long ordinal = 0;
        long factor = 1;
        List<AxisInterface> axes = numberedAxes(metadata);
        for (int i = 0; i < axes.size() && i < coordinates.length; i++) {
            ordinal += coordinates[i] * factor;
            factor *= Math.max(1, axes.get(i).getTupleCount());
        }
        return ordinal;
    }

    public static int[] calculateTupleCoordinates(ResultSetMetadataInterface metadata, long ordinal) throws OLAPException {
        List<AxisInterface> axes = numberedAxes(metadata);
        int[] coordinates = new int[axes.size()];
        for (int i = 0; i < coordinates.length; i++) {
            int count = Math.max(1, axes.get(i).getTupleCount());
            coordinates[i] = (int) (ordinal % count);
            ordinal /= count;
        }
        return coordinates;
    }

    /** True for the level number of a hierarchy's all level (the top level, 0). */
    public static boolean isAllLevel(int levelNumber) {
        return levelNumber == 0;
    }
}
