package com.ralnoro.analytics.ets.tsx.transformation;

import com.ralnoro.analytics.ets.tsx.project.TSXProject;
import com.ralnoro.analytics.ets.tsx.update.UpdatableElement;

/**
 * {@link TransformationManager} provides access to {@link CompositeTransformation}s
 * contained within a given {@link TSXProject}.<br>
 *
 *
 */
public interface TransformationManager extends UpdatableElement {

    /**
     * Accesses the project which contains this object.
     *
     * @return The {@link TSXProject}.
     * @throws TransformationException Report for other errors
     */
    public abstract TSXProject getProject() throws TransformationException;

    /**
     * Saves the {@link CompositeTransformation}.
     *
     * @throws TransformationException Report for other errors.
     */
    public abstract void save() throws TransformationException;

    /**
     * True, if this manager is saved
     *
     * @return true, if this manager is saved
     * @throws TransformationException Report for other errors.
     */
    public abstract boolean isSaved() throws TransformationException;

    /**
     * Closes the {@link TransformationManager}.
     *
     * @throws TransformationException Report for other errors
     */
    public abstract void close() throws TransformationException;

    /**
     * Creates a new {@link CompositeTransformation} in the associated
     * {@link TSXProject}.
     *
     * @param compositeTransformationName the name of the composite to be created
     * @return A newly created {@link CompositeTransformation}. Note that it is
     * returned closed.
     * @throws TransformationException Report for other errors.
     */
    public abstract CompositeTransformation createCompositeTransformation(String compositeTransformationName)
            throws TransformationException;

    /**
     * @return All the {@link CompositeTransformation} names of the associated
     * {@link TSXProject}.
     * @throws TransformationException Report for other errors.
     */
    public abstract String[] getCompositeTransformationNames() throws TransformationException;


    /**
     * @return All the {@link CompositeTransformationDescriptor}s of the associated
     * {@link TSXProject}.
     * @throws TransformationException Report for other errors.
     */
    public abstract CompositeTransformationDescriptor[] getCompositeTransformationDescriptors()
            throws TransformationException;

    /**
     * Accesses an existing {@link CompositeTransformation} given the name.
     *
     * @param compositeTransformationName the composite transformation name to open
     * @throws TransformationException Report for other errors.
     * @return The access {@link CompositeTransformation}.
     */
    public abstract CompositeTransformation openCompositeTransformation(String compositeTransformationName)
            throws TransformationException;

    /**
     * Closes the specified {@link CompositeTransformation}
     *
     * @param compositeTransformationName the composite transformation name to close
     * @throws TransformationException Report for other errors.
     */
    public abstract void closeCompositeTransformation(String compositeTransformationName)
            throws TransformationException;

    /**
     * Deletes the specifies {@link CompositeTransformation} from the associated
     * {@link TSXProject}
     *
     * @param compositeTransformationName the composite transformation to delete
     * @throws TransformationException Report for other errors.
     */
    public abstract void deleteCompositeTransformation(String compositeTransformationName)
            throws TransformationException;

    /**
     * Gets the code associated with the managed composite transformations
     *
     * @param includeHeader {@code true}, if the method should include headers
     * @return code The defining code.
     */
    public abstract String getCode(boolean includeHeader) throws TransformationException;
}
