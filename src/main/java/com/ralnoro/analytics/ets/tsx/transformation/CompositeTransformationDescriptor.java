package com.ralnoro.analytics.ets.tsx.transformation;

/**
 * {@code CompositeTransformationDescriptor} provides information about a given
 * {@link CompositeTransformation} without retrieving the detail of its
 * {@link Transformation}s
 */
public interface CompositeTransformationDescriptor {

    /**
     * Accesses the name of the current {@link CompositeTransformation}.
     *
     * @return The {@link CompositeTransformation} name.
     * @throws TransformationException Report for other errors.
     */
    public abstract String getName() throws TransformationException;

    /**
     * Accesses the current {@link CompositeTransformation} description.
     *
     * @return The {@link CompositeTransformation} description or {@code null}
     * if no description is associated with the
     * {@link CompositeTransformation}.
     * @throws TransformationException Report for other errors.
     */
    public abstract String getDescription() throws TransformationException;

    /**
     * Returns the list of variables to which this {@link CompositeTransformation}
     * is applied.
     *
     * @throws TransformationException Report for other errors.
     * @return The list of variables to which this {@link CompositeTransformation}
     * is applied.
     */
    public abstract String[] getVarNames() throws TransformationException;

}
