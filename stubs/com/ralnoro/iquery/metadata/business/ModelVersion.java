/*
 * Stand-in for the platform query engine's model version (com.ralnoro.iquery.metadata.business.ModelVersion): the
 * versions of the saved model form that 020's model objects name, in their order (a model is saved in the lowest version
 * that holds all it uses).
 */
package com.ralnoro.iquery.metadata.business;

public final class ModelVersion implements Comparable<ModelVersion> {

    public static final ModelVersion VERSION_92M3 = new ModelVersion("9.2M3", 0);
    public static final ModelVersion VERSION_93 = new ModelVersion("9.3", 1);
    public static final ModelVersion VERSION_93a = new ModelVersion("9.3a", 2);
    public static final ModelVersion VERSION_94 = new ModelVersion("9.4", 3);

    private final String _name;
    private final int _order;

    private ModelVersion(String name, int order) {
        _name = name;
        _order = order;
    }

    public int compareTo(ModelVersion other) {
        return _order - other._order;
    }

    /** The later of the two versions. */
    public static ModelVersion max(ModelVersion a, ModelVersion b) {
        if (a == null) return b;
        if (b == null) return a;
        return a.compareTo(b) >= 0 ? a : b;
    }

    @Override
    public String toString() {
        return _name;
    }
}
