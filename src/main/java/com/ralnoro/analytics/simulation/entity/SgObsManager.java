/*
 * Maps row positions (ordinals) of an EntityDataModel to storage handles, the slots where each
 * variable keeps its values. m_obsHandles lists the handle of each ordinal, and m_obsOrdinals is
 * its inverse, with -1 for a free handle. Rows are inserted, deleted and moved by rearranging
 * m_obsHandles, while column data stays at its handle. Each mutator then calls renumber to rebuild
 * the inverse; the arrays, counts and variables live on the model and are changed directly.
 */
package com.ralnoro.analytics.simulation.entity;

/**
 * Keeps the observation handles of an EntityDataModel: ordinal i is stored at handle
 * m_obsHandles[i], and m_obsOrdinals maps a handle back (-1 for a free handle).
 */
class SgObsManager {
    private final EntityDataModel _model;

    SgObsManager(EntityDataModel model) {
        _model = model;
    }

    /**
     * Grows to the larger of needed, double the capacity and 16. From 0 with 3 needed it gives 16,
     * from 16 with 20 needed 32, and from 16 with 40 needed 40.
     */
    private void ensureCapacity(int needed) {
        int capacity = _model.m_obsHandles == null ? 0 : _model.m_obsHandles.length;
        if (needed <= capacity) {
            return;
        }
        int newCapacity = Math.max(needed, Math.max(capacity * 2, 16));
        int[] handles = new int[newCapacity];
        int[] ordinals = new int[newCapacity];
        // New slots start at -1 so their handles count as free.
        java.util.Arrays.fill(ordinals, -1);
        if (capacity > 0) {
            System.arraycopy(_model.m_obsHandles, 0, handles, 0, capacity);
            System.arraycopy(_model.m_obsOrdinals, 0, ordinals, 0, capacity);
        }
        _model.m_obsHandles = handles;
        _model.m_obsOrdinals = ordinals;
        // Every variable is resized to the same capacity, so each handle has a slot in each
        // column.
        for (int i = 0; i < _model.m_numVars; i++) {
            _model.m_vars[i].changeCapacity(newCapacity);
        }
    }

    /**
     * Ordinals before from are unchanged, so rebuilding from there is enough.
     */
    private void renumber(int from) {
        for (int i = from; i < _model.m_numObs; i++) {
            _model.m_obsOrdinals[_model.m_obsHandles[i]] = i;
        }
    }

    void addObs(int obsIndex, int numObs) {
        // obsIndex may equal the row count, which appends.
        if (obsIndex < 0 || obsIndex > _model.m_numObs) {
            throw new ArrayIndexOutOfBoundsException(obsIndex);
        }
        ensureCapacity(_model.m_numObs + numObs);
        int[] handles = _model.m_obsHandles;
        int[] ordinals = _model.m_obsOrdinals;
        System.arraycopy(handles, obsIndex, handles, obsIndex + numObs, _model.m_numObs - obsIndex);
        // Free handles are taken in ascending order from the lowest. The ordinals still mark old
        // rows as in use, so the scan skips them. With handles [0, 1], inserting one row at 0
        // gives [2, 0, 1].
        int h = 0;
        for (int i = 0; i < numObs; i++) {
            while (ordinals[h] != -1) {
                h++;
            }
            handles[obsIndex + i] = h;
            ordinals[h] = obsIndex + i;
        }
        _model.m_numObs += numObs;
        // Fixes the ordinals of the rows that shifted up.
        renumber(obsIndex);
    }

    void deleteObs(int startIndex, int endIndex) {
        // The range is inclusive; an end before the start throws.
        int count = endIndex - startIndex + 1;
        if (startIndex < 0 || endIndex >= _model.m_numObs || count <= 0) {
            throw new ArrayIndexOutOfBoundsException(startIndex);
        }
        int[] handles = _model.m_obsHandles;
        for (int i = startIndex; i <= endIndex; i++) {
            // Freed handles are marked -1 for reuse by addObs; their column values are left as
            // they are.
            _model.m_obsOrdinals[handles[i]] = -1;
        }
        System.arraycopy(handles, endIndex + 1, handles, startIndex, _model.m_numObs - endIndex - 1);
        _model.m_numObs -= count;
        renumber(startIndex);
    }

    void moveObs(int fromIndex, int toIndex, int numObs) {
        int[] moved = new int[numObs];
        for (int i = 0; i < numObs; i++) {
            moved[i] = fromIndex + i;
        }
        // When moving forward, all moved rows stand before toIndex. For example, 2 rows from 1 to
        // 5 give anchor 2.
        int anchor = toIndex > fromIndex ? numObs : 0;
        moveObs(moved, numObs, toIndex, anchor);
    }

    /**
     * Moves the observations at the sorted ordinals obsList[0..numObs) so that they stand together
     * at toIndex; anchor is how many of them stood before toIndex.
     */
    void moveObs(int[] obsList, int numObs, int toIndex, int anchor) {
        int[] handles = _model.m_obsHandles;
        int total = _model.m_numObs;
        boolean[] isMoved = new boolean[total];
        int[] movedHandles = new int[numObs];
        for (int i = 0; i < numObs; i++) {
            isMoved[obsList[i]] = true;
            movedHandles[i] = handles[obsList[i]];
        }
        int[] rest = new int[total - numObs];
        // The target is counted among the rows left in place. With handles [a,b,c,d,e,f], obsList
        // [1,2], toIndex 5 and anchor 2, rest is [a,d,e,f] and the target is 3, giving
        // [a,d,e,b,c,f].
        int target = toIndex - Math.max(anchor, 0);
        for (int i = 0, j = 0; i < total; i++) {
            if (!isMoved[i]) {
                rest[j++] = handles[i];
            }
        }
        // The target is clamped into the remaining rows. obsList must hold distinct ordinals below
        // the row count to fill rest exactly.
        target = Math.max(0, Math.min(target, rest.length));
        System.arraycopy(rest, 0, handles, 0, target);
        System.arraycopy(movedHandles, 0, handles, target, numObs);
        System.arraycopy(rest, target, handles, target + numObs, rest.length - target);
        // Rows from the front may have moved, so all ordinals are rebuilt.
        renumber(0);
    }
}
