package com.ralnoro.analytics.factoryminer.services.domain;

import com.ralnoro.commons.rest.links.Link;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * This class represents a profile target.
 */
@XmlRootElement(name = "profileTarget")
@XmlAccessorType(XmlAccessType.PROPERTY)
public class ProfileTarget extends BaseDomain<ProfileTarget> {

    /**
     * This is the UUID of the project...it is used in the url of the links.
     */
    private String projectId = null;

    /**
     * This is the UUID of the profile this target belongs to...also used in the URL of the links.
     */
    private String profileId = null;

    /**
     * The status of the target.
     */
    private String status = null;

    /**
     * This is the 'name' of the target.
     */
    private String targetName = null;

    /**
     * This is the type of target.
     */
    private String type = null;

    /**
     * The number of levels of the target.
     */
    private Long numberOfLevels = null;

    /**
     * The event of the target.
     */
    private String event = null;

    /**
     * The average event rate in the training data.
     */
    private Double trainingEventRate = null;

    /**
     * The average of the target in the training data.
     */
    private Double trainingMean = null;

    /**
     * The average event rate in the validation data.
     */
    private Double validationEventRate = null;

    /**
     * The average of the target in the validation data.
     */
    private Double validationMean = null;

    /**
     * The model selected as the champion for this target. This can be null.
     */
    private Model championModel = null;

    /**
     * The name of the model selection statistic for selecting the champion model.
     */
    private String championStatisticName = null;

    /**
     * The value of the model selection statistic for the champion.
     */
    private Double championStatisticValue = null;

    /**
     * Has the target been excluded.
     */
    private Boolean excluded = false;

    /**
     * The placeholders are filled in the order toString passes its arguments, so adding a field
     * means editing both together. Each %f prints six decimals, so a rate of 0.25 shows as
     * 0.250000. A null number prints as null.
     */
    private static final String TO_STRING = "profileTarget:{%s projectId=%s, profileId=%s, status=%s, targetName=%s, type=%s, lvls=%d, event=%s, trainEventRate=%f, trainMean=%f, validEventRate=%f, validMean=%f, championModel=%s, championStatName=%s, championStatValue=%f, excluded=%s }";

    /**
     * Default constructor.
     */
    public ProfileTarget() {
    }

    /**
     * Annotate this with links.
     * @see com.ralnoro.analytics.factoryminer.services.domain.BaseDomain#setLinks()
     */
    @Override
    public void setLinks() {

        // All three URIs are plain concatenation, so projectId, profileId and id must be set
        // before this runs. A null in any of them ends up as the text null, e.g.
        // /projects/null/targets/7.
        final String projectUri = "/projects/" + projectId;
        final String parentUri = projectUri + "/profile/" + profileId;
        // The self URI sits directly under the project, not under the profile, even though the
        // parent link points at the profile.
        final String selfUri = projectUri + "/targets/" + id;

        // The adds below need links to be a non-null list once the base call returns, so the base
        // call must come first.
        super.setLinks();
        links.add(new Link("GET", "parent", parentUri));
        links.add(new Link("GET", "self", selfUri));
        links.add(new Link("GET", "projectModels", projectUri + "/models"));
        // targetModels hangs off the target's own URI, while projectModels lists models for the
        // whole project.
        links.add(new Link("GET", "targetModels", selfUri + "/models"));
    }

    /**
     * @see com.ralnoro.analytics.factoryminer.services.domain.BaseDomain#toString()
     */
    @Override
    public String toString() {

        // Only championModel gets placeholder text when null. Every other null field prints as
        // null through the format.
        final String out = String.format(TO_STRING, super.toString(), this.projectId, this.profileId, this.status, this.targetName, this.type, this.numberOfLevels, this.event,
                this.trainingEventRate, this.trainingMean, this.validationEventRate, this.validationMean, 
                (this.championModel == null ? "No Champion Selected" : this.championModel.toString()),
                this.championStatisticName, this.championStatisticValue, this.excluded);
        return out;
    }

    /**
     * Returns the projectId this target belongs to.
     * @return the projectId this target belongs to.  This is used to generate links.
     */
    public final String getProjectId() {
        // With PROPERTY access and no @XmlAttribute, this pair is still bound, but as a child
        // element rather than an attribute. The same holds for profileId, the champion fields and
        // excluded.
        return (this.projectId);
    }

    /**
     * Sets the projectId this target belongs to.
     * @param projectId the projectId this target belongs to.  This is used to generate links.
     */
    public final void setProjectId(final String projectId) {
        this.projectId = projectId;
        return;
    }

    /**
     * Returns the profileId this target belongs to.
     * @return the profileId this target belongs to.  This is used to generate links.
     */
    public final String getProfileId() {
        return (this.profileId);
    }

    /**
     * Sets the profileId this target belongs to.
     * @param profileId the profileId this target belongs to.  This is used to generate links.
     */
    public final void setProfileId(final String profileId) {
        this.profileId = profileId;
        return;
    }

    /**
     * Returns the status for this target.
     * @return the status for this target.
     */
    @XmlAttribute
    public final String getStatus() {
        return (this.status);
    }

    /**
     * Sets the status for this target.
     * @param status the status for this target.
     */
    public final void setStatus(final String status) {
        this.status = status;
        return;
    }

    /**
     * Returns the name of this target.
     * @return the name of this target.
     */
    @XmlAttribute
    public final String getTargetName() {
        return (this.targetName);
    }

    /**
     * Sets the name of this target.
     * @param name the name of this target.
     */
    public final void setTargetName(final String name) {
        this.targetName = name;
        return;
    }

    /**
     * Returns the type of this target.
     * @return the type of this target.
     */
    @XmlAttribute
    public final String getType() {
        return (this.type);
    }

    /**
     * Sets the type of this target.
     * @param type the type of this target.
     */
    public final void setType(final String type) {
        this.type = type;
        return;
    }

    /**
     * Returns the number of levels.
     * @return the number of levels.
     */
    @XmlAttribute
    public final Long getNumberOfLevels() {
        // This value fills the %d placeholder in TO_STRING, so it must stay Long or another
        // integral type. A Double here would make toString throw IllegalFormatConversionException.
        return (this.numberOfLevels);
    }

    /**
     * Sets the number of levels.
     * @param numberOfLevels the number of levels.
     */
    public final void setNumberOfLevels(final Long numberOfLevels) {
        this.numberOfLevels = numberOfLevels;
        return;
    }

    /**
     * Returns the event.
     * @return the event to model.
     */
    @XmlAttribute
    public final String getEvent() {
        return (this.event);
    }

    /**
     * Sets the event.
     * @param event event to model.
     */
    public final void setEvent(final String event) {
        this.event = event;
        return;
    }

    /**
     * Gets the average training event rate.
     * @return the average event rate in the training data.
     */
    @XmlAttribute
    public final Double getTrainingEventRate() {
        return (this.trainingEventRate);
    }

    /**
     * Sets the training event rate.
     * @param trainingEventRate the average event rate in the training data.
     */
    public final void setTrainingEventRate(final Double trainingEventRate) {
        this.trainingEventRate = trainingEventRate;
        return;
    }

    /**
     * Gets the training mean.
     * @return the average for the target in the training data.
     */
    @XmlAttribute
    public final Double getTrainingMean() {
        return (this.trainingMean);
    }

    /**
     * Sets the training mean.
     * @param trainingMean the average for the target in the training data.
     */
    public final void setTrainingMean(final Double trainingMean) {
        this.trainingMean = trainingMean;
        return;
    }

    /**
     * Gets the average validation event rate.
     * @return the average event rate in the validation data.
     */
    @XmlAttribute
    public final Double getValidationEventRate() {
        return (this.validationEventRate);
    }

    /**
     * Sets the validation event rate.
     * @param validationEventRate the average event rate in the validation data.
     */
    public final void setValidationEventRate(final Double validationEventRate) {
        this.validationEventRate = validationEventRate;
        return;
    }

    /**
     * Gets the validation mean.
     * @return the average for the target in the validation data.
     */
    @XmlAttribute
    public final Double getValidationMean() {
        return (this.validationMean);
    }

    /**
     * Sets the validation mean.
     * @param validationMean the average for the target in the validation data.
     */
    public final void setValidationMean(final Double validationMean) {
        this.validationMean = validationMean;
        return;
    }

    /**
     * Gets the model selected as the champion.
     * @return the model chosen to be the champion model for this target.  This can be null.
     */
    public final Model getChampionModel() {
        return (this.championModel);
    }

    /**
     * Sets the champion model.
     * @param championModel the model to use as the champion.
     */
    public final void setChampionModel(final Model championModel) {
        this.championModel = championModel;
        return;
    }

    /**
     * Information about the statistic used to select the champion model.
     * @return the name of the model selection statistic used for selecting the champion model. 
     */
    public final String getChampionStatisticName() {
        return (this.championStatisticName);
    }

    /**
     * Sets the champion statistic.
     * @param championStatisticName the model selection statistic used to select the champion model. 
     */
    public final void setChampionStatisticName(final String championStatisticName) {
        this.championStatisticName = championStatisticName;
        return;
    }

    /**
     * Gets the value for the model selection statistic for the champion.
     * @return the value of the model selection statistic for the champion. 
     */
    public final Double getChampionStatisticValue() {
        return championStatisticValue;
    }

    /**
     * Sets the model selection statistic value for the champion.
     * @param championStatisticValue the model selection statistic value for the champion. 
     */
    public final void setChampionStatisticValue(final Double championStatisticValue) {
        this.championStatisticValue = championStatisticValue;
    }

    /**
     * Is this target excluded.
     * @return true, if the target is excluded.
     */
    public final Boolean isExcluded() {
        // The field starts as false, but setExcluded accepts null, so a caller unboxing this to
        // boolean can get a NullPointerException.
        return (this.excluded);
    }

    /**
     * Sets excluded.
     * @param excluded true if excluded.
     */
    public final void setExcluded(final Boolean excluded) {
        this.excluded = excluded;
        return;
    }
}
