package com.ralnoro.analytics.ets.tsx.transformation;

import com.ralnoro.analytics.ets.tsx.update.UpdatableElement;

/**
 * {@code Transformation} represents any kind of transformation part of a
 * {@link CompositeTransformation}. Currently {@code CumSumTransformation},
 * {@code DIFTransformation}, {@code LogTransformation},
 * {@code SQRTTransformation}, {@code LogisticTransformation},
 * {@code BoxCoxTransformation}, {@code ScaleTransformation} and
 * {@code SDIFTransformation} are supported.
 */
public interface Transformation extends UpdatableElement {

    /**
     * Gets the name of this {@link Transformation}.
     *
     * @throws TransformationException Report for other errors.
     * @return The name of this {@link Transformation}.
     */
    public abstract String getName() throws TransformationException;

    /**
     * Gets the {@link CompositeTransformation} that is this
     * {@link Transformation} is a part of.
     *
     * @throws TransformationException Report for other errors.
     * @return The containing {@link CompositeTransformation}.
     */
    public abstract CompositeTransformation getCompositeTransformation() throws TransformationException;

    /**
     * @throws TransformationException Report for other errors.
     */
    public abstract void open() throws TransformationException;

    /**
     * @throws TransformationException Report for other errors.
     */
    public abstract void close() throws TransformationException;

    /**
     * Saves this {@link Transformation}.
     *
     * @throws TransformationException report for any errors
     */
    public abstract void save() throws TransformationException;

    /**
     * True, if this transformation is saved
     *
     * @return true, if this Transformation is saved
     * @throws TransformationException report for any errors
     */
    public abstract boolean isSaved() throws TransformationException;


    /**
     * Gets the code as defined by the descendant classes
     *
     * @param includeHeader {@code true}, if the method should include headers
     * @return code The defining code.
     */
    public abstract String getCode(boolean includeHeader) throws TransformationException;
}
