package com.ralnoro.dataservices.olap;

import com.ralnoro.storage.olap.OLAPException;
import com.ralnoro.storage.olap.TupleElementInterface;
import com.ralnoro.storage.olap.TupleInterface;

/**
 * The OLAP data services' own helper, written from its callers (Axis, Tuple): the empty tuple array
 * and the spans and coordinates of the tuple elements on an axis. Consecutive tuples whose elements
 * are the same member down to a level form a run at that level: each element of the run gets the
 * run's first and last tuple index as its minimum and maximum coordinate, and the run's first
 * element gets the run's length as its span.
 */
public class OLAPUtil {

    public static final TupleInterface[] EMPTY_TUPLE_ARRAY = new TupleInterface[0];

    public static void calculateMinMaxCoordinates(TupleInterface[] tuples) throws OLAPException {
        for (int start = 0; start < tuples.length; start++) {
            int depth = tuples[start].getTupleDepth();
            for (int level = 0; level < depth; level++) {
                int end = runEnd(tuples, start, level);
                tuples[start].getElement(level).setMinimumCoordinate(runStart(tuples, start, level));
                tuples[start].getElement(level).setMaximumCoordinate(end);
            }
        }
    }

    public static void calculateSpan(TupleInterface[] tuples) throws OLAPException {
        for (int start = 0; start < tuples.length; start++) {
            int depth = tuples[start].getTupleDepth();
            for (int level = 0; level < depth; level++) {
                if (runStart(tuples, start, level) == start) {
                    tuples[start].getElement(level).setSpan(runEnd(tuples, start, level) - start + 1);
                }
            }
        }
    }

    private static int runStart(TupleInterface[] tuples, int index, int level) throws OLAPException {
        while (index > 0 && sameMembers(tuples[index - 1], tuples[index], level)) {
            index--;
        }
        return index;
    }

    private static int runEnd(TupleInterface[] tuples, int index, int level) throws OLAPException {
        while (index + 1 < tuples.length && sameMembers(tuples[index], tuples[index + 1], level)) {
            index++;
        }
        return index;
    }

    /** Whether the two tuples hold the same members at every level down to the given one. */
    private static boolean sameMembers(TupleInterface a, TupleInterface b, int level) throws OLAPException {
        if (a.getTupleDepth() <= level || b.getTupleDepth() <= level) {
            return false;
        }
        for (int i = 0; i <= level; i++) {
            if (!key(a.getElement(i)).equals(key(b.getElement(i)))) {
                return false;
            }
        }
        return true;
    }

    private static String key(TupleElementInterface element) throws OLAPException {
        return element.getUniqueLevelName() + "\u0000" + (element.getName() != null ? element.getName() : element.getLabel());
    }
}
