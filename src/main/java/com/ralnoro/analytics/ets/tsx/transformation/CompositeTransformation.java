package com.ralnoro.analytics.ets.tsx.transformation;

import com.ralnoro.analytics.ets.tsx.transformation.boxcox.BoxCoxTransformation;
import com.ralnoro.analytics.ets.tsx.transformation.cumsum.CumSumTransformation;
import com.ralnoro.analytics.ets.tsx.transformation.dif.DIFTransformation;
import com.ralnoro.analytics.ets.tsx.transformation.log.LogTransformation;
import com.ralnoro.analytics.ets.tsx.transformation.logistic.LogisticTransformation;
import com.ralnoro.analytics.ets.tsx.transformation.scale.ScaleTransformation;
import com.ralnoro.analytics.ets.tsx.transformation.sdif.SDIFTransformation;
import com.ralnoro.analytics.ets.tsx.transformation.sqrt.SQRTTransformation;
import com.ralnoro.analytics.ets.tsx.update.UpdatableElement;

/**
 * {@code CompositeTransformation} is the TSX representation of a SAS TSX
 * Composite Transformation. It lists all {@link Transformation} contained
 * within it. Currently the following are supported:
 * <ul>
 * <li>CUMSUM</li>
 * <li>DIF</li>
 * <li>LOG</li>
 * <li>SQRT</li>
 * <li>LOGISTIC</li>
 * <li>BOXCOX</li>
 * <li>SCALE</li>
 * <li>SDIF</li>
 * </ul>
 *
 * @see Transformation
 */
public interface CompositeTransformation extends UpdatableElement {

    /**
     * Sets a list of variable names.
     *
     * @throws TransformationException Report for other errors.
     * @param varNames The variables names.
     */
    public abstract void setVARName(String[] varNames) throws TransformationException;

    /**
     * Returns the variable names to which this
     * {@link CompositeTransformation} is applied.
     *
     * @throws TransformationException Report for other errors.
     * @return The variable names.
     */
    public abstract String[] getVARNames() throws TransformationException;


    /**
     * Accesses the name of the current {@link CompositeTransformation}.
     *
     * @return The {@link CompositeTransformation} name.
     * @throws TransformationException Report for other errors.
     */
    public abstract String getName() throws TransformationException;

    /**
     * Changes the name of the {@link CompositeTransformation}.
     *
     * @param name The {@link CompositeTransformation} name.
     * @throws TransformationException Report for other errors.
     */
    public abstract void setName(String name) throws TransformationException;

    /**
     * Gets a {@link CompositeTransformationDescriptor} to get information about
     * the current {@link CompositeTransformation}.
     *
     * @return The {@link CompositeTransformation} descriptor
     * @throws TransformationException Report for other errors.
     */
    public abstract CompositeTransformationDescriptor getDescriptor() throws TransformationException;

    /**
     * Accesses the current {@link CompositeTransformation} description.
     *
     * @return The {@link CompositeTransformation} description or {@code null} is
     * no description is associated with the
     * {@link CompositeTransformation}.
     * @throws TransformationException Report for other errors.
     */
    public abstract String getDescription() throws TransformationException;

    /**
     * Changes the description of the {@link CompositeTransformation}.
     *
     * @param description The new {@link CompositeTransformation} description.
     * @throws TransformationException Report for other errors.
     */
    public abstract void setDescription(String description) throws TransformationException;

    /**
     * Accesses the {@link TransformationManager} that contains this
     * {@link CompositeTransformation}.
     *
     * @return The containing {@link TransformationManager}.
     * @throws TransformationException If we encounter an exception.
     */
    public abstract TransformationManager getTransformationManager() throws TransformationException;

    /**
     * Gets an interface to the specified {@link Transformation}. This yields an
     * interface to specific Transformation APIs. It is important to understand
     * that resources are taken on back-end when calling this method without
     * releasing with the {@link Transformation#close()}
     * method.
     *
     * @throws TransformationException According to the severity level of the
     *                                 underlying error:
     *                                 <ul>
     *                                 <li>Report for {@code INFO} severity or higher</li>
     *                                 <li>Report for {@code WARNING} severity or higher.</li>
     *                                 <li>Report for {@code ERROR} severity or higher.</li>
     *                                 <li>Report for {@code FATAL} severity.</li>
     *                                 </ul>
     *                                 Level {@code DEBUG} are not taken into account.
     * @param name The {@link Transformation} name to be accessed
     * @return The requested {@link Transformation}.
     */
    public abstract Transformation openTransformation(String name) throws TransformationException;

    /**
     * Closes this {@link CompositeTransformation} free-ing its induced
     * resources on back-end
     *
     * @throws TransformationException According to the severity level of the
     *                                 underlying error:
     *                                 <ul>
     *                                 <li>Report for {@code INFO} severity or higher.</li>
     *                                 <li>Report for {@code WARNING} severity or higher.</li>
     *                                 <li>Report for {@code ERROR} severity or higher.</li>
     *                                 <li>Report for {@code FATAL} severity.</li>
     *                                 </ul>
     *                                 Level {@code DEBUG} are not taken into account.
     */
    public abstract void close() throws TransformationException;

    /**
     * Saves the current {@link CompositeTransformation}.
     *
     * @throws TransformationException According to the severity level of the
     *                                 underlying error:
     *                                 <ul>
     *                                 <li>Report for {@code INFO} severity or higher.</li>
     *                                 <li>Report for {@code WARNING} severity or higher.</li>
     *                                 <li>Report for {@code ERROR} severity or higher.</li>
     *                                 <li>Report for {@code FATAL} severity.</li>
     *                                 </ul>
     *                                 Level {@code DEBUG} are not taken into account.
     */
    public abstract void save() throws TransformationException;

    /**
     * @throws TransformationException According to the severity level of the
     *                                 underlying error:
     *                                 <ul>
     *                                 <li>Report for {@code INFO} severity or higher.</li>
     *                                 <li>Report for {@code WARNING} severity or higher.</li>
     *                                 <li>Report for {@code ERROR} severity or higher.</li>
     *                                 <li>Report for {@code FATAL} severity.</li>
     *                                 </ul>
     *                                 Level {@code DEBUG} are not taken into account.
     */
    public abstract void open() throws TransformationException;

    /**
     * True, if this composite transformation is saved
     *
     * @throws TransformationException According to the severity level of the
     *                                 underlying error:
     *                                 <ul>
     *                                 <li>Report for {@code INFO} severity or higher.</li>
     *                                 <li>Report for {@code WARNING} severity or higher.</li>
     *                                 <li>Report for {@code ERROR} severity or higher.</li>
     *                                 <li>Report for {@code FATAL} severity.</li>
     *                                 </ul>
     *                                 Level {@code DEBUG} are not taken into account.
     */
    public abstract boolean isSaved() throws TransformationException;

    /**
     * @return An array of the names of the {@link Transformation}s (there could
     * be none) contained in this {@link CompositeTransformation}
     * @throws TransformationException Report for other errors.
     */
    public abstract String[] getTransformationNames() throws TransformationException;

    /**
     * Creates a new {@link CumSumTransformation} with the given name
     *
     * @throws TransformationExistException Report if the if name given for the
     *                                     creation of the {@link Transformation} already
     *                                     exist in the current {@link CompositeTransformation}.
     * @param transformationName The name of the {@link Transformation} to
     * be created
     * @return The newly created {@link CumSumTransformation}
     * @throws TransformationException Report for other errors.
     */
    public abstract CumSumTransformation createCumSumTransformation(String transformationName)
            throws TransformationException;

    /**
     * Creates a new {@link DIFTransformation} with the given name
     *
     * @param transformationName The name of the {@link Transformation} to
     * be created
     * @return The newly created {@link DIFTransformation}
     * @throws TransformationExistException Report if the if name given for the
     *                                     creation of the {@link Transformation} already
     *                                     exist in the current {@link CompositeTransformation}.
     * @throws TransformationException     Report for other errors.
     */
    public abstract DIFTransformation createDIFTransformation(String transformationName)
            throws TransformationException;

    /**
     * Creates a new {@link LogTransformation} with the given name
     *
     * @param transformationName The name of the {@link Transformation} to
     * be created
     * @return The newly created {@link LogTransformation}
     * @throws TransformationExistException Report if the if name given for the
     *                                     creation of the {@link Transformation} already
     *                                     exist in the current {@link CompositeTransformation}.
     * @throws TransformationException     Report for other errors.
     */
    public abstract LogTransformation createLogTransformation(String transformationName)
            throws TransformationException;

    /**
     * Creates a new {@link SQRTTransformation} with the given name
     *
     * @param transformationName The name of the {@link Transformation} to
     * be created
     * @return The newly created {@link SQRTTransformation}
     * @throws TransformationExistException Report if the if name given for the
     *                                     creation of the {@link Transformation} already
     *                                     exist in the current {@link CompositeTransformation}.
     * @throws TransformationException     Report for other errors.
     */
    public abstract SQRTTransformation createSQRTTransformation(String transformationName)
            throws TransformationException;

    /**
     * Creates a new {@link LogisticTransformation} with the given name
     *
     * @param transformationName The name of the {@link Transformation} to
     * be created
     * @return The newly created {@link LogisticTransformation}
     * @throws TransformationExistException Report if the if name given for the
     *                                     creation of the {@link Transformation} already
     *                                     exist in the current {@link CompositeTransformation}.
     * @throws TransformationException     Report for other errors.
     */
    public abstract LogisticTransformation createLogisticTransformation(String transformationName)
            throws TransformationException;

    /**
     * Creates a new {@link BoxCoxTransformation} with the given name
     *
     * @param transformationName The name of the {@link Transformation} to
     * be created
     * @return The newly created {@link BoxCoxTransformation}
     * @throws TransformationExistException Report if the if name given for the
     *                                     creation of the {@link Transformation} already
     *                                     exist in the current {@link CompositeTransformation}.
     * @throws TransformationException     Report for other errors.
     */
    public abstract BoxCoxTransformation createBoxCoxTransformation(String transformationName)
            throws TransformationException;

    /**
     * Creates a new {@link ScaleTransformation} with the given name
     *
     * @param transformationName The name of the {@link Transformation} to
     * be created
     * @return The newly created {@link ScaleTransformation}
     * @throws TransformationExistException Report if the if name given for the
     *                                     creation of the {@link Transformation} already
     *                                     exist in the current {@link CompositeTransformation}.
     * @throws TransformationException     Report for other errors.
     */
    public abstract ScaleTransformation createScaleTransformation(String transformationName)
            throws TransformationException;

    /**
     * Creates a new {@link SDIFTransformation} with the given name
     *
     * @param transformationName The name of the {@link Transformation} to
     * be created
     * @return The newly created {@link SDIFTransformation}
     * @throws TransformationExistException Report if the if name given for the
     *                                     creation of the {@link Transformation} already
     *                                     exist in the current {@link CompositeTransformation}.
     * @throws TransformationException     Report for other errors.
     */
    public abstract SDIFTransformation createSDIFTransformation(String transformationName)
            throws TransformationException;

    /**
     * Deletes the {@link Transformation} with the specified name from the current
     * {@link CompositeTransformation}.
     *
     * @param transformationName The name of the {@link Transformation} to delete
     * @throws TransformationException Report for other errors.
     */
    public abstract void deleteTransformation(String transformationName)
            throws TransformationException;

    /**
     * Gets the code associated with this Composite Transformation
     *
     * @param includeHeader {@code true}, if the method should include headers
     * @return The code for Composite Transformations defined within the target
     * session.
     * @throws TransformationException If we encounter an error.
     */
    public abstract String getCode(boolean includeHeader)
            throws TransformationException;
}
