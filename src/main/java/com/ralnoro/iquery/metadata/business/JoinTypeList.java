package com.ralnoro.iquery.metadata.business;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * The join types that a join allows. A copy of a model item keeps a list of this class as such.
 */
public class JoinTypeList extends ArrayList<JoinType> {

    private static final long serialVersionUID = 1L;

    /** Every join type, in the order inner, left, right, full (read-only). */
    public static final JoinTypeList ALL_JOIN_TYPES = new JoinTypeList(
        Arrays.asList(JoinType.INNER, JoinType.LEFT, JoinType.RIGHT, JoinType.FULL)) {
        private static final long serialVersionUID = 1L;

        @Override
        public boolean add(JoinType type) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void add(int index, JoinType type) {
            throw new UnsupportedOperationException();
        }

        @Override
        public boolean addAll(Collection<? extends JoinType> types) {
            throw new UnsupportedOperationException();
        }

        @Override
        public JoinType remove(int index) {
            throw new UnsupportedOperationException();
        }

        @Override
        public boolean remove(Object type) {
            throw new UnsupportedOperationException();
        }

        @Override
        public JoinType set(int index, JoinType type) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void clear() {
            throw new UnsupportedOperationException();
        }
    };

    public JoinTypeList() {
        super();
    }

    public JoinTypeList(Collection<? extends JoinType> types) {
        super(types);
    }

    /** The types as a read-only list. */
    public List<JoinType> asReadOnlyList() {
        return Collections.unmodifiableList(this);
    }
}
