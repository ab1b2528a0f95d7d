/*
 * Presents an unobserved-components model as a model specification by forwarding every call to the
 * Ucm given to the constructor. No fields live here, so all reads and edits go straight to that
 * model. Predictor queries come back as arrays, while seasons, cycles and block seasons come back
 * as the lists the model returns. The transformation setters build a Transform and place it on the
 * model's dependent, so that dependent must be non-null before any of them is called.
 */
package com.ralnoro.analytics.forecasting.modelspecs;

import com.ralnoro.analytics.forecasting.SASName;
import com.ralnoro.analytics.forecasting.model.support.Predictor;
import com.ralnoro.analytics.forecasting.model.support.Transform;
import com.ralnoro.analytics.forecasting.model.support.UcmAutoregression;
import com.ralnoro.analytics.forecasting.model.support.UcmBlockSeason;
import com.ralnoro.analytics.forecasting.model.support.UcmCycle;
import com.ralnoro.analytics.forecasting.model.support.UcmIrregular;
import com.ralnoro.analytics.forecasting.model.support.UcmLevel;
import com.ralnoro.analytics.forecasting.model.support.UcmSeason;
import com.ralnoro.analytics.forecasting.model.support.UcmSlope;
import com.ralnoro.analytics.forecasting.models.Ucm;
import com.ralnoro.analytics.forecasting.models.xmlsupport.TSUCMDependent;
import com.ralnoro.analytics.forecasting.models.xmlsupport.TSUCMDeplag;

import java.io.File;
import java.io.Serializable;
import java.util.List;

public class UCMModelSpecification extends ModelSpecificationImpl
        implements Serializable {

    public UCMModelSpecification(Ucm model) {
        super(model);
    }

    /**
     * Casts the model stored by the superclass, so anything other than a Ucm there makes every
     * method throw ClassCastException.
     */
    private Ucm model() {
        return (Ucm) getForecastModel();
    }

    public void addPredictor(Predictor predictor) {
        model().addPredictor(predictor);
    }

    /**
     * Remove all Predictor objects representing events from this
     * ModelSpecification.  The events are removed from the model specification,
     * but are <b>not</b> deleted on disk.
     */

    public void removeAllEvents() {
        // Makes the same model call as removeAllEventPredictors, so the two methods behave alike.
        model().removeAllEventPredictors();
    }

    /**
     * Gets the event predictors
     * @return an array of Predictor objects representing events attached to
     *         this UcmModelSpecification.
     */
    public Predictor[] getEventPredictors() {
        // The model returns its event predictors in a collection, and the inherited
        // asPredictorArray turns that collection into the array returned here.
        return asPredictorArray(model().getEventPredictors());
    }

    /**
     * Gets the predictor list
     *
     * @return an array of {@link Predictor} objects.
     * @see Predictor
     */
    public Predictor[] getPredictors() {
        // The list comes straight from the model, and the array built from it is a separate one,
        // so replacing its slots leaves the model's list unchanged.
        List predictors = getPredictorList();
        // The array is sized to the list, so toArray fills and returns that same array, which is
        // why the cast to Predictor[] holds. An element that is not a Predictor would raise
        // ArrayStoreException.
        return (Predictor[]) predictors
                .toArray(new Predictor[predictors.size()]);
    }

    private List getPredictorList() {
        return model().getPredictors();
    }

    public void removeAllPredefinedVariablePredictors() {
        model().removeAllPredefinedPredictors();
    }

    public void removeAllIndependentVariablePredictors() {
        model().removeAllIndependentVariablePredictors();
    }


    public void removeAllEventPredictors() {
        model().removeAllEventPredictors();
    }

    /**
     * The lookup is done entirely by the model, so the result for an unknown or null name is
     * decided there.
     */
    public Predictor getPredictorNamed(String predictorName) {
        return model().getPredictorNamed(predictorName);
    }

    public Predictor[] getIndependentVariablePredictors() {
        return asPredictorArray(model().getIndependentVariablePredictors());
    }

    /**
     * @return Predictor[] classes representing all the predefined variables
     *         ("pre-defined" in the sense that they represent cycles ("bycycles")
     *         or seasons ("byseasons").  This does <b>not</b> include Predictors
     *         representing independent variables
     */
    public Predictor[] getPredefinedVariablePredictors() {
        return asPredictorArray(model().getPredefinedVariablePredictors());
    }

    /**
     * Block seasons, cycles and seasons are all added by the model, so any duplicate or null
     * handling is the model's choice.
     */
    public void addBlockSeason(UcmBlockSeason blockSeason) {
        model().addBlockSeason(blockSeason);
    }

    public void addCycle(UcmCycle cycle) {
        model().addCycle(cycle);
    }

    public void addSeason(UcmSeason season) {
        model().addSeason(season);
    }

    public String createLabel() {
        return model().createLabel();
    }

    /**
     * Two specifications are equal when their models are equal. Any other object is compared
     * against this model directly, so the result for such objects depends on the model's own
     * equals.
     */
    public boolean equals(Object obj) {
        if (obj instanceof UCMModelSpecification) {
            return model().equals(((UCMModelSpecification) obj).model());
        }
        return model().equals(obj);
    }

    /**
     * @return Returns the autoreg.
     */
    public UcmAutoregression getAutoreg() {
        return model().getAutoreg();
    }

    public List getBlockSeasons() {
        return model().getBlockSeasons();
    }

    public List getCycles() {
        return model().getCycles();
    }

    public TSUCMDependent getDependent() {
        return model().getDependent();
    }

    public TSUCMDeplag getDeplag() {
        return model().getDeplag();
    }

    public UcmIrregular getIrregular() {
        return model().getIrregular();
    }

    public UcmLevel getLevel() {
        return model().getLevel();
    }

    public String getNote() {
        return model().getNote();
    }

    public int getNumIndependent() {
        return model().getNumIndependent();
    }

    public SASName getSASName() {
        return model().getSASName();
    }

    public String getSASNameString() {
        return model().getSASNameString();
    }

    public List getSeasons() {
        return model().getSeasons();
    }

    public UcmSlope getSlope() {
        return model().getSlope();
    }

    public String getSourceKeyword() {
        return model().getSourceKeyword();
    }

    public String getSpecType() {
        return model().getSpecType();
    }

    public String getSystemName() {
        return model().getSystemName();
    }

    public String getUserName() {
        return model().getUserName();
    }

    public double getVersion() {
        return model().getVersion();
    }

    /**
     * Hashes the model, which keeps hashCode in line with equals, since equals also defers to the
     * model.
     */
    public int hashCode() {
        return model().hashCode();
    }

    /**
     * Whether the specification is complete is judged solely by the model.
     */
    public boolean isFullySpecified() {
        return model().isFullySpecified();
    }

    public void removeAllBlockSeasons() {
        model().removeAllBlockSeasons();
    }

    public void removeAllCycles() {
        model().removeAllCycles();
    }

    public void removeAllSeasons() {
        model().removeAllSeasons();
    }

    public void removeBlockSeason(UcmBlockSeason blockSeason) {
        model().removeBlockSeason(blockSeason);
    }

    public void removeCycle(UcmCycle cycle) {
        model().removeCycle(cycle);
    }

    public void removeSeason(UcmSeason season) {
        model().removeSeason(season);
    }

    public void setDeplag(TSUCMDeplag deplag) {
        model().setDeplag(deplag);
    }

    public void setNote(String note) {
        model().setNote(note);
    }

    public void setNumIndependent(int numIndependent) {
        model().setNumIndependent(numIndependent);
    }

    public void setSpecName(File specName) {
        model().setSpecName(specName);
    }

    /**
     * Both version setters forward their argument unchanged, and the model interprets the String
     * form.
     */
    public void setVersion(double version) {
        model().setVersion(version);
    }

    public void setVersion(String version) {
        model().setVersion(version);
    }

    public void setLogTransformation() {
        // Each transformation setter replaces the dependent's transform with a newly created one,
        // so only the last call made takes effect.
        Transform transform = Transform.createLogTransform();
        model().getDependent().setTransform(transform);
    }

    public void setNoneTransformation() {
        // Even with no transformation wanted, a none-kind Transform object is set in place of the
        // previous one.
        Transform transform = Transform.createNoneTransform();
        model().getDependent().setTransform(transform);
    }

    public void setSqrtTransformation() {
        Transform transform = Transform.createSqrtTransform();
        model().getDependent().setTransform(transform);
    }

    public void setLogisticTransformation() {
        Transform transform = Transform.createLogisticTransform();
        model().getDependent().setTransform(transform);
    }

    public void setBoxcoxTransformation(double boxcoxParamter) {
        // No range check is made here, and the factory receives the Box-Cox parameter exactly as
        // given.
        Transform transform =
                Transform.createBoxCoxTransform(boxcoxParamter);
        model().getDependent().setTransform(transform);
    }


    public Transform getTransform() {
        // Reads back the transform the dependent holds, so like the setters it needs a non-null
        // dependent.
        return model().getDependent().getTransform();
    }

}
