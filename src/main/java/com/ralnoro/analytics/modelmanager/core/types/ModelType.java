package com.ralnoro.analytics.modelmanager.core.types;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The metadata type of a model; its text is the type name that the repository stores. Each value has a number, its place in VALUES, which is also its hash code: the
 * repository stores a value as that number.
 */
public final class ModelType implements Serializable
{
    private static final long serialVersionUID = 1L;

    public static final ModelType UNINITIALIZED = new ModelType(0, "Uninitialized");
    public static final ModelType ANALYTICAL = new ModelType(1, "AnalyticalModel");
    public static final ModelType PREDICTION = new ModelType(2, "PredictionModel");
    public static final ModelType CLASSIFICATION = new ModelType(3, "ClassificationModel");
    public static final ModelType CLUSTERING = new ModelType(4, "ClusteringModel");
    public static final ModelType MINING = new ModelType(5, "MiningModel");

    /** All values, in the order of their numbers. */
    public static final List VALUES = Collections.unmodifiableList(Arrays.asList(new ModelType[] { UNINITIALIZED, ANALYTICAL, PREDICTION, CLASSIFICATION, CLUSTERING, MINING }));

    private final int value;
    private final String name;

    private ModelType(int value, String name)
    {
        this.value = value;
        this.name = name;
    }

    public int getValue()
    {
        return value;
    }

    public String getName()
    {
        return name;
    }

    /** The value of a number, or null when no value has it. */
    public static ModelType get(int value)
    {
        return value >= 0 && value < VALUES.size() ? (ModelType) VALUES.get(value) : null;
    }

    /** The value of a name, or null when no value has it. */
    public static ModelType get(String name)
    {
        for (int i = 0; i < VALUES.size(); i++)
        {
            ModelType v = (ModelType) VALUES.get(i);
            if (v.name.equals(name))
            {
                return v;
            }
        }
        return null;
    }

    /** The model types, as the type of a repository query: their names, separated by '|' (as the report types are). */
    public static String getTypeForQuery()
    {
        StringBuffer types = new StringBuffer();
        for (int i = 1; i < VALUES.size(); i++)
        {
            if (types.length() > 0)
            {
                types.append('|');
            }
            types.append(((ModelType) VALUES.get(i)).name);
        }
        return types.toString();
    }

    public int hashCode()
    {
        return value;
    }

    public boolean equals(Object o)
    {
        return o instanceof ModelType && ((ModelType) o).value == value;
    }

    public String toString()
    {
        return name;
    }

    /** A value read from a stream is the one of its number. */
    private Object readResolve()
    {
        return get(value);
    }
}
