package com.ralnoro.analytics.factoryminer.persistence.entity;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.Table;
import javax.persistence.Transient;

import org.apache.log4j.Logger;
import org.hibernate.annotations.GenericGenerator;

/**
 * Defines a Project. A Project is a container for variables, data, data preparation, analytic profiling, analytic
 * interpretation, model evaluation and deployment.
 */
@Entity // javax.persistence.Entity:
@org.hibernate.annotations.Entity(dynamicUpdate = true, dynamicInsert = true) // org.hibernate.annotations.Entity:
@Table(name = "sas_wfm_project") // javax.persistence.Table:
public class ProjectEntity extends AbstractAuditEntity {

    /**
     * Changing this value makes instances serialized under the old value fail to deserialize.
     */
    private static final long serialVersionUID = -4043095060978287591L;

    /** Primary Key. */
    @Id
    @GeneratedValue(generator = "uuid")
    @GenericGenerator(name = "uuid", strategy = "uuid")
    @Column(name = "sas_wfm_project_id", nullable = false, length = 32)
    private String id;

    /**
     * Field initializers have already run by this point, after the super call, so the values
     * assigned below are what every new instance starts with. Because dynamicInsert is set on this
     * entity, columns still null at the first save are left out of the INSERT, and any database
     * default applies to them. The datasource and metadata path are mapped as not nullable and get
     * no value here, so both must be set before the project is first saved.
     */
    public ProjectEntity() {
        // The superclass receives this class's logger, so its messages are logged under
        // ProjectEntity.
        super(Logger.getLogger(ProjectEntity.class));

        datasource = null;

        lockedInSession = null;

        // assign default values.
        this.maxVariables = 10;
        this.buildProfileAvailable = null;
        this.hasSegments = null;
        this.useSample = null;
        this.sampleMethod = null;
        this.sizeType = null;
        this.sampleSize = null;
        this.minEventRate = null;
        this.minObservations = null;
        this.retrainHistoryAvailable = null;
        this.usePartition = null;
        this.trainPart = null;
        this.validationPart = null;
        // The test share starts at 0 while the training and validation shares start unset. A new
        // project therefore reports no test share rather than an unknown one.
        this.testPart = 0L;
        this.depth = null;
        this.metadataId = null;
        this.metadataPath = null;
        this.registration = null;
        this.registerOnlyChampions = null;
        this.jobTicket = null;
        this.readOnly = null;
    }

    @Override
    public int hashCode() {
        // The hash starts from the superclass hash and folds in each field with 31, using 0 for a
        // null field. The id, the parent campaign, the two status links and the transient counters
        // do not feed it. Every input is mutable, so if a project changes while it is held in a
        // hash-based set or map, it is no longer found under its old bucket.
        final int prime = 31;
        int result = super.hashCode();
        result = prime * result + ((buildProfileAvailable == null) ? 0 : buildProfileAvailable.hashCode());
        result = prime * result + ((classChampionVariable == null) ? 0 : classChampionVariable.hashCode());
        result = prime * result + ((intervalChampionVariable == null) ? 0 : intervalChampionVariable.hashCode());
        result = prime * result + ((depth == null) ? 0 : depth.hashCode());
        result = prime * result + ((description == null) ? 0 : description.hashCode());
        result = prime * result + ((displayName == null) ? 0 : displayName.hashCode());
        result = prime * result + ((flows == null) ? 0 : flows.hashCode());
        result = prime * result + ((hasSegments == null) ? 0 : hasSegments.hashCode());
        result = prime * result + ((jobTicket == null) ? 0 : jobTicket.hashCode());
        result = prime * result + ((lockedInSession == null) ? 0 : lockedInSession.hashCode());
        result = prime * result + ((maxVariables == null) ? 0 : maxVariables.hashCode());
        result = prime * result + ((datasource == null) ? 0 : datasource.hashCode());
        result = prime * result + ((minEventRate == null) ? 0 : minEventRate.hashCode());
        result = prime * result + ((minObservations == null) ? 0 : minObservations.hashCode());
        result = prime * result + ((name == null) ? 0 : name.hashCode());
        result = prime * result + ((preferences == null) ? 0 : preferences.hashCode());
        result = prime * result + ((profile == null) ? 0 : profile.hashCode());
        result = prime * result + ((retrainHistoryAvailable == null) ? 0 : retrainHistoryAvailable.hashCode());
        result = prime * result + ((sampleMethod == null) ? 0 : sampleMethod.hashCode());
        result = prime * result + ((sampleSize == null) ? 0 : sampleSize.hashCode());
        result = prime * result + ((sizeType == null) ? 0 : sizeType.hashCode());
        result = prime * result + ((trainPart == null) ? 0 : trainPart.hashCode());
        result = prime * result + ((validationPart == null) ? 0 : validationPart.hashCode());
        result = prime * result + ((testPart == null) ? 0 : testPart.hashCode());
        result = prime * result + ((type == null) ? 0 : type.hashCode());
        result = prime * result + ((usePartition == null) ? 0 : usePartition.hashCode());
        result = prime * result + ((useSample == null) ? 0 : useSample.hashCode());
        result = prime * result + ((variables == null) ? 0 : variables.hashCode());
        result = prime * result + ((metadataId == null) ? 0 : metadataId.hashCode());
        result = prime * result + ((metadataPath == null) ? 0 : caseInsensitiveHash(metadataPath));
        result = prime * result + ((registration == null) ? 0 : registration.hashCode());
        result = prime * result + ((registerOnlyChampions == null) ? 0 : registerOnlyChampions.hashCode());
        result = prime * result + ((readOnly == null) ? 0 : readOnly.hashCode());
        return result;
    }

    /** Hashes the text so that strings equal under equalsIgnoreCase hash alike. */
    private static int caseInsensitiveHash(String s) {
        int h = 0;
        for (int i = 0; i < s.length(); i++) {
            h = 31 * h + Character.toLowerCase(Character.toUpperCase(s.charAt(i)));
        }
        return h;
    }

    @Override
    public boolean equals(Object obj) {
        // The superclass state is compared first. The instanceof test then guards the cast, since
        // super.equals alone does not show that obj is a ProjectEntity.
        if (this == obj)
            return true;

        if (false == super.equals(obj))
            return false;

        if (false == (obj instanceof ProjectEntity))
            return false;

        // Fields are compared as stored, not through their Boolean getters. A flag column loaded
        // as "N" reads as false, yet it is not equal to one holding null. The metadata path is the
        // only field compared ignoring case. The id, the retrain and profile status links and the
        // transient model counters take no part in the comparison.
        ProjectEntity other = (ProjectEntity) obj;

        // buildProfileAvailable
        if (this.buildProfileAvailable == null) {
            if (other.buildProfileAvailable != null)
                return false;
        } else if (!this.buildProfileAvailable.equals(other.buildProfileAvailable))
            return false;

        // classChampionVariable
        if (this.classChampionVariable == null) {
            if (other.classChampionVariable != null)
                return false;
        } else if (!this.classChampionVariable.equals(other.classChampionVariable))
            return false;

        // intervalChampionVariable
        if (this.intervalChampionVariable == null) {
            if (other.intervalChampionVariable != null)
                return false;
        } else if (!this.intervalChampionVariable.equals(other.intervalChampionVariable))
            return false;

        // depth
        if (this.depth == null) {
            if (other.depth != null)
                return false;
        } else if (!this.depth.equals(other.depth))
            return false;

        // description
        if (this.description == null) {
            if (other.description != null)
                return false;
        } else if (!this.description.equals(other.description))
            return false;

        // displayName
        if (this.displayName == null) {
            if (other.displayName != null)
                return false;
        } else if (!this.displayName.equals(other.displayName))
            return false;

        // flows
        if (this.flows == null) {
            if (other.flows != null)
                return false;

        } else if (!this.flows.equals(other.flows)) {
            return false;
        }

        // hasSegments
        if (this.hasSegments == null) {
            if (other.hasSegments != null)
                return false;
        } else if (!this.hasSegments.equals(other.hasSegments))
            return false;

        // jobTicket
        if (this.jobTicket == null) {
            if (other.jobTicket != null)
                return false;
        } else if (!this.jobTicket.equals(other.jobTicket))
            return false;

        // lockedInSession
        if (this.lockedInSession == null) {
            if (other.lockedInSession != null)
                return false;
        } else if (!this.lockedInSession.equals(other.lockedInSession))
            return false;

        // maxVariables
        if (this.maxVariables == null) {
            if (other.maxVariables != null)
                return false;
        } else if (!this.maxVariables.equals(other.maxVariables))
            return false;

        // datasource
        if (this.datasource == null) {
            if (other.datasource != null)
                return false;
        } else if (!this.datasource.equals(other.datasource))
            return false;

        // minEventRate
        if (this.minEventRate == null) {
            if (other.minEventRate != null)
                return false;
        } else if (!this.minEventRate.equals(other.minEventRate))
            return false;

        // minObservations
        if (this.minObservations == null) {
            if (other.minObservations != null)
                return false;
        } else if (!this.minObservations.equals(other.minObservations))
            return false;

        // name
        if (this.name == null) {
            if (other.name != null)
                return false;
        } else if (!this.name.equals(other.name))
            return false;

        // parentCampaign
        if (this.parentCampaign == null) {
            if (other.parentCampaign != null)
                return false;
        } else if (!this.parentCampaign.equals(other.parentCampaign))
            return false;

        // preferences
        if (this.preferences == null) {
            if (other.preferences != null)
                return false;
        } else if (!this.preferences.equals(other.preferences))
            return false;

        // profile
        if (this.profile == null) {
            if (other.profile != null)
                return false;
        } else if (!this.profile.equals(other.profile))
            return false;

        // retrainHistoryAvailable
        if (this.retrainHistoryAvailable == null) {
            if (other.retrainHistoryAvailable != null)
                return false;
        } else if (!this.retrainHistoryAvailable.equals(other.retrainHistoryAvailable))
            return false;

        // sampleMethod
        if (this.sampleMethod == null) {
            if (other.sampleMethod != null)
                return false;
        } else if (!this.sampleMethod.equals(other.sampleMethod))
            return false;

        // sampleSize
        if (this.sampleSize == null) {
            if (other.sampleSize != null)
                return false;
        } else if (!this.sampleSize.equals(other.sampleSize))
            return false;

        // sizeType
        if (this.sizeType == null) {
            if (other.sizeType != null)
                return false;
        } else if (!this.sizeType.equals(other.sizeType))
            return false;

        // trainPart
        if (this.trainPart == null) {
            if (other.trainPart != null)
                return false;
        } else if (!this.trainPart.equals(other.trainPart))
            return false;

        // validationPart
        if (this.validationPart == null) {
            if (other.validationPart != null)
                return false;
        } else if (!this.validationPart.equals(other.validationPart))
            return false;

        // testPart
        if (this.testPart == null) {
            if (other.testPart != null)
                return false;
        } else if (!this.testPart.equals(other.testPart))
            return false;

        // type
        if (this.type == null) {
            if (other.type != null)
                return false;
        } else if (!this.type.equals(other.type))
            return false;

        // usePartition
        if (this.usePartition == null) {
            if (other.usePartition != null)
                return false;
        } else if (!this.usePartition.equals(other.usePartition))
            return false;

        // useSample
        if (this.useSample == null) {
            if (other.useSample != null)
                return false;
        } else if (!this.useSample.equals(other.useSample))
            return false;

        // variables
        if (this.variables == null) {
            if (other.variables != null)
                return false;
        } else if (!this.variables.equals(other.variables))
            return false;

        // metadataId
        if (this.metadataId == null) {
            if (other.metadataId != null)
                return false;
        } else if (!this.metadataId.equals(other.metadataId))
            return false;

        // metadataPath
        if (this.metadataPath == null) {
            if (other.metadataPath != null)
                return false;
        } else if (false == this.metadataPath.equalsIgnoreCase(other.metadataPath))
            return false;

        // registration
        if (this.registration == null) {
            if (other.registration != null)
                return false;
        } else if (!this.registration.equals(other.registration))
            return false;

        // registerOnlyChampions
        if (this.registerOnlyChampions == null) {
            if (other.registerOnlyChampions != null)
                return false;
        } else if (!this.registerOnlyChampions.equals(other.registerOnlyChampions))
            return false;

        // readOnly
        if (this.readOnly == null) {
            if (other.readOnly != null)
                return false;
        } else if (!this.readOnly.equals(other.readOnly))
            return false;
        // default ok
        return true;
    }

    @Override
    public String getId() {
        // This stays null until Hibernate's "uuid" generator assigns it on persist. The generator
        // produces a 32-character hex string, which matches the column length of 32.
        return this.id;
    }

    @Override
    public void setId(String id) {
        this.id = id;
    }

    @Override
    protected String getClassName() {
        // This returns "ProjectEntity", the simple name without the package.
        return ProjectEntity.class.getSimpleName();
    }

    @Override
    public String toString() {
        // 256 is only the starting capacity; the builder grows as needed.
        return toString(new StringBuilder(256)).toString();
    }

    @Override
    public StringBuilder toString(StringBuilder bldr) {
        bldr = super.toString(bldr);
        // Only the internal name is added after the superclass text, followed by a closing brace.
        bldr = bldr.append(this.name).append("}");
        return bldr;
    }

    /**
     * Defines a foreign key column to the {@link CampaignEntity} table. Each Project belongs to one Campaign. The
     * campaign foreign key constraint is not nullable; therefore, any attempt to persist a new Project with a null
     * foreign key will result in failure.
     */
    @ManyToOne
    @JoinColumn(name = "sas_wfm_campaign_id", nullable = false)
    @org.hibernate.annotations.ForeignKey(name = "sas_wfm_campaign_fk01")
    private CampaignEntity parentCampaign = null;

    /**
     * This returns the owning campaign, which is mapped as not nullable. A project without one
     * cannot be saved.
     */
    public final CampaignEntity getParent() {
        return parentCampaign;
    }

    public final void setParent(CampaignEntity parentCampaign) {
        this.parentCampaign = parentCampaign;
    }

    /**
     * The flow side owns the foreign key through its parentProject field. Adding a flow to this
     * list links it in the database only if that field also points at this project. Removing a
     * flow from the list deletes its row on flush, and saving or deleting the project cascades to
     * every flow.
     */
    @OneToMany(mappedBy = "parentProject", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<ProjectFlowEntity> flows = new ArrayList<ProjectFlowEntity>();

    public List<ProjectFlowEntity> getFlows() {
        return flows;
    }

    /**
     * With orphanRemoval, Hibernate tracks the collection instance it loaded. On a managed
     * project, clear and refill the existing list rather than swapping in a new one, or the flush
     * can fail.
     */
    public void setFlows(List<ProjectFlowEntity> flows) {
        this.flows = flows;
    }

    /**
     * The same ownership, cascade and orphan rules as the flows list apply here. Each variable's
     * parentProject must point at this project for the link to be stored.
     */
    @OneToMany(mappedBy = "parentProject", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<ProjectVariableMetadataEntity> variables = new ArrayList<ProjectVariableMetadataEntity>();

    public List<ProjectVariableMetadataEntity> getVariables() {
        return variables;
    }

    /**
     * As with setFlows, replacing the loaded list on a managed project can fail at flush because
     * of orphanRemoval.
     */
    public void setVariables(List<ProjectVariableMetadataEntity> variables) {
        this.variables = variables;
    }

    /**
     * The profile produced by profiling this Project. The relationship is an optional, unidirectional one-to-one; if
     * the Project is deleted or no longer refers to the Profile, that Profile is deleted as well.
     */
    @OneToOne(cascade = CascadeType.ALL, orphanRemoval = true)
    @JoinColumn(name = "sas_wfm_profile_id", nullable = true)
    @org.hibernate.annotations.ForeignKey(name = "sas_wfm_profile_fk04")
    private ProfileEntity profile = null;

    public final ProfileEntity getProfile() {
        return profile;
    }

    public final void setProfile(ProfileEntity profile) {
        this.profile = profile;
    }

    /** The class champion variable for this {@linkplain ProjectEntity}'s profile (if available). */
    @OneToOne
    @JoinColumn(name = "sas_wfm_class_champion_variable_id", nullable = true)
    @org.hibernate.annotations.ForeignKey(name = "sas_wfm_champion_variable_fk01")
    private ChampionVariableEntity classChampionVariable = null;

    /**
     * Returns the class champion variable for this {@linkplain ProjectEntity}'s profile.
     *
     * @return the class champion variable for this {@linkplain ProjectEntity}'s profile. May be <code>null</code>.
     */
    public final ChampionVariableEntity getClassChampionVariable() {
        return classChampionVariable;
    }

    /**
     * Sets the class champion variable for this {@linkplain ProjectEntity}'s profile.
     *
     * @param championVariable
     *            the new class champion variable for this {@linkplain ProjectEntity}'s profile.
     */
    public final void setClassChampionVariable(ChampionVariableEntity championVariable) {
        // No cascade is mapped, so the champion variable must already be persistent by flush time.
        // Clearing this link never deletes the champion variable row itself.
        this.classChampionVariable = championVariable;
    }

    /** The interval champion variable for this {@linkplain ProjectEntity}'s profile (if available). */
    @OneToOne
    @JoinColumn(name = "sas_wfm_interval_champion_variable_id", nullable = true)
    @org.hibernate.annotations.ForeignKey(name = "sas_wfm_champion_variable_fk02")
    private ChampionVariableEntity intervalChampionVariable = null;

    /**
     * Returns the interval champion variable for this {@linkplain ProjectEntity}'s profile.
     *
     * @return the interval champion variable for this {@linkplain ProjectEntity}'s profile. May be <code>null</code>.
     */
    public final ChampionVariableEntity getIntervalChampionVariable() {
        return intervalChampionVariable;
    }

    /**
     * Sets the interval champion variable for this {@linkplain ProjectEntity}'s profile.
     *
     * @param championVariable
     *            the new interval champion variable for this {@linkplain ProjectEntity}'s profile.
     */
    public final void setIntervalChampionVariable(ChampionVariableEntity championVariable) {
        // Same rule as the class champion: the entity is not cascaded, so it must be persistent by
        // flush time. Clearing the link leaves its row in place.
        this.intervalChampionVariable = championVariable;
    }

    /** This is the type of project this is (Categorical, Interval, TimeSeries, etc). */
    @Column(name = "project_type_cd", length = 20)
    private String type = null;

    /** @return The type of project this is (Categorical, Interval, TimeSeries, etc). */
    public String getType() {
        // The type column holds at most 20 characters. Nothing here limits which values it may
        // take.
        return type;
    }

    /**
     * @param type
     *            The type of project this is (Categorical, Interval, TimeSeries, etc).
     */
    public void setType(String type) {
        this.type = type;
    }

    /** This is the actual technical name of the project. */
    @Column(name = "internal_nm", nullable = false, length = 100, unique = true)
    private String name = null;

    /** @return This is the actual technical name of the project. */
    public String getName() {
        return name;
    }

    /**
     * @param name
     *            This is the actual technical name of the project.
     */
    public void setName(String name) {
        // The internal name is unique and not nullable. Saving a project whose name is null or
        // already used by another project fails at the database constraint.
        this.name = name;
    }

    @Column(name = "display_nm", length = 100)
    private String displayName = null;

    /** @return The friendly name of this project. */
    public String getDisplayName() {
        return displayName;
    }

    /**
     * @param displayName
     *            The friendly name of this project.
     */
    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    /** This is a free-form text description of the project. */
    @Column(name = "description_txt", length = 500)
    private String description = null;

    /** @return This is a free-form text description of the project. */
    public String getDescription() {
        return description;
    }

    /**
     * @param description
     *            This is a free-form text description of the project.
     */
    public void setDescription(String description) {
        this.description = description;
    }

    /** This is the datasource (or dataset) that contains the project data. */
    @ManyToOne
    @JoinColumn(name = "sas_wfm_datasource_id", nullable = false)
    @org.hibernate.annotations.ForeignKey(name = "sas_wfm_datasource_fk03")
    private DatasourceEntity datasource;

    /** @return This is the datasource (or dataset) that contains the project data. */
    public DatasourceEntity getDatasource() {
        return datasource;
    }

    /**
     * @param datasource
     *            This is the datasource (or dataset) that contains the project data.
     */
    public void setDatasource(DatasourceEntity datasource) {
        // This column is not nullable and the constructor leaves it null, so a datasource must be
        // set before the first save.
        this.datasource = datasource;
    }

    /** The maximum number of variables to consider within the profile; defaults to 10. */
    @Column(name = "max_var_cnt")
    private Integer maxVariables = 10;

    /** @return The maximum number of variables (Integer) to include in a profile. */
    public Integer getMaxVariables() {
        return maxVariables;
    }

    /**
     * @param maxVariables
     *            The maximum number of variables (Integer) to include in a profile.
     */
    public void setMaxVariables(Integer maxVariables) {
        this.maxVariables = maxVariables;
    }

    @Column(name = "build_profile_available_flg", length = 1)
    private String buildProfileAvailable = null;

    public Boolean isBuildProfileAvailable() {
        // This never returns null. A NULL column, or any text other than an exact "Y", reads as
        // false. That includes a "y" or "N" loaded from an existing row.
        return "Y".equals(buildProfileAvailable);
    }

    public void setBuildProfileAvailable(Boolean buildProfileAvailable) {
        // Both false and null store null. A false flag therefore reaches the column as NULL and is
        // never written as "N". The same rule holds for every Boolean flag setter in this class.
        this.buildProfileAvailable = buildProfileAvailable == null ? null : buildProfileAvailable.booleanValue() ? "Y"
                : null;
    }

    public void setBuildProfileAvailable(String buildProfileAvailable) {
        // Only an exact, case-sensitive "Y" is kept. "y", "N", the empty string and null all clear
        // the flag to null. The same rule holds for every String flag setter in this class.
        this.buildProfileAvailable = "Y".equals(buildProfileAvailable) ? "Y" : null;
    }

    @Column(name = "has_segments_flg", length = 1)
    private String hasSegments = null;

    /** @return <code>true</code> if this project contains a segment variable. */
    public Boolean hasSegments() {
        return "Y".equals(hasSegments);
    }

    /**
     * @param hasSegments
     *            <code>true</code> if this project contains a segment variable.
     */
    public void setHasSegments(Boolean hasSegments) {
        this.hasSegments = hasSegments == null ? null : hasSegments.booleanValue() ? "Y" : null;
    }

    /**
     * @param hasSegments
     *            "Y" if this project contains a segment variable.
     */
    public void setHasSegments(String hasSegments) {
        this.hasSegments = "Y".equals(hasSegments) ? "Y" : null;
    }

    /** This is the session that has locked this resource. */
    @Column(name = "lock_session_txt", length = 500)
    private String lockedInSession = null;

    /**
     * @return <code>true</code> if this project is considered to be locked. This is the same as !unlocked. Caution: only
     *         evaluates non-NULL to return "locked = true."
     */
    public Boolean isLocked() {
        // Any non-null session counts as locked, including an empty string. Only null means
        // unlocked.
        return (this.lockedInSession != null);
    }

    /**
     * Locks-in the project with the supplied <code>sessionId</code>
     *
     * @param sessionId
     *            the ID of the session that will lock this project.
     */
    public void lock(String sessionId) {
        // This overwrites whatever session held the lock before. Passing null has the same effect
        // as unlock().
        this.lockedInSession = sessionId;
    }

    /** Clears the locked state. */
    public void unlock() {
        this.lockedInSession = null;
    }

    /**
     * @return When the project is considered locked, this returns the session that locked the project.
     */
    public String getLockedInSession() {
        return lockedInSession;
    }

    /**
     * Locks the project with the supplied <code>sessionId</code>. Note: if the supplied sessionId is <code>null</code>,
     * then this method effectively unlocks the project.
     *
     * @param sessionId
     *            The ID of the session that locks the project.
     */
    public void setLockedInSession(String sessionId) {
        this.lockedInSession = sessionId;
    }

    @Column(name = "retrain_history_available_flg", length = 1)
    private String retrainHistoryAvailable = null;

    public Boolean isRetrainHistoryAvailable() {
        return "Y".equals(retrainHistoryAvailable);
    }

    public void setRetrainHistoryAvailable(Boolean retrainHistoryAvailable) {
        this.retrainHistoryAvailable = retrainHistoryAvailable == null ? null
                : retrainHistoryAvailable.booleanValue() ? "Y" : null;
    }

    public void setRetrainHistoryAvailable(String retrainHistoryAvailable) {
        this.retrainHistoryAvailable = "Y".equals(retrainHistoryAvailable) ? "Y" : null;
    }

    /** Use single or multiple partitions? */
    @Column(name = "partition_flg", length = 1)
    private String usePartition = null;

    /** @return <code>true</code> if multiple partitions are used. */
    public Boolean isUsePartition() {
        return "Y".equals(usePartition);
    }

    /**
     * @param usePartition
     *            <code>true</code> if multiple partitions are used.
     */
    public void setUsePartition(Boolean usePartition) {
        this.usePartition = usePartition == null ? null : usePartition.booleanValue() ? "Y" : null;
    }

    /**
     * @param usePartition
     *            "Y" if multiple partitions are used.
     */
    public void setUsePartition(String usePartition) {
        this.usePartition = "Y".equals(usePartition) ? "Y" : null;
    }

    // -----------------------------------------------------------------
    // Sampling
    // -----------------------------------------------------------------

    /** Should the data be split into samples? */
    @Column(name = "sample_flg", length = 1)
    private String useSample = null;

    /** @return <code>true</code> if samples should be used. */
    public Boolean isUseSample() {
        return "Y".equals(useSample);
    }

    /**
     * @param sample
     *            <code>true</code> if samples should be used.
     */
    public void setUseSample(Boolean sample) {
        this.useSample = sample == null ? null : sample.booleanValue() ? "Y" : null;
    }

    public void setUseSample(String sample) {
        this.useSample = "Y".equals(sample) ? "Y" : null;
    }

    /** Sampling method. */
    @Column(name = "smp_method_nm", length = 40)
    private String sampleMethod = null;

    public String getSampleMethod() {
        return sampleMethod;
    }

    public void setSampleMethod(String sampleMethod) {
        this.sampleMethod = sampleMethod;
    }

    /** Sample size type (percent, records). */
    @Column(name = "smp_sizetype_nm", length = 40)
    private String sizeType = null;

    public String getSizeType() {
        return sizeType;
    }

    public void setSizeType(String sizeType) {
        this.sizeType = sizeType;
    }

    /** Size of final sample (percent or records). */
    @Column(name = "smp_size_amt")
    private Double sampleSize = null;

    public Double getSampleSize() {
        return sampleSize;
    }

    /**
     * This is read as a percentage or a record count according to sizeType. For example, 25.0
     * means a quarter of the rows under a percent size type and 25 rows under a records size type.
     */
    public void setSampleSize(Double sampleSize) {
        this.sampleSize = sampleSize;
    }

    /** Minimum event rate. */
    @Column(name = "min_evt_rate_amt")
    private Double minEventRate = null;

    public Double getMinEventRate() {
        return minEventRate;
    }

    public void setMinEventRate(Double eventRate) {
        this.minEventRate = eventRate;
    }

    /** Minimum number of observations. */
    @Column(name = "min_obs_amt")
    private Double minObservations = null;

    public Double getMinObservations() {
        return minObservations;
    }

    public void setMinObservations(Double numberOfObservations) {
        this.minObservations = numberOfObservations;
    }

    /** Percent of data to use for training. */
    @Column(name = "train_part_qty")
    private Long trainPart = null;

    public Long getTrainPart() {
        return trainPart;
    }

    public void setTrainPart(Long inputTrainPart) {
        this.trainPart = inputTrainPart;
    }

    /** Percent of data to use for validation. */
    @Column(name = "valid_part_qty")
    private Long validationPart = null;

    public Long getValidationPart() {
        return validationPart;
    }

    public void setValidationPart(Long inputValidationPart) {
        this.validationPart = inputValidationPart;
    }

    /** Percent of data to use for testing. */
    @Column(name = "test_part_qty")
    private Long testPart = 0L;

    public Long getTestPart() {
        return testPart;
    }

    public void setTestPart(Long inputTestPart) {
        this.testPart = inputTestPart;
    }

    @Column(name = "depth_cd", length = 3)
    private String depth;

    /**
     * @return The model depth used to build the models defined for this project.
     */
    public final String getDepth() {
        return depth;
    }

    /**
     * @param depth
     *            The model depth used to build the models defined for this project.
     */
    public final void setDepth(String depth) {
        this.depth = depth;
    }

    /** Defines a JPA one-to-one relationship between this {@link ProjectEntity} and a {@link JobTicketEntity}. */
    @OneToOne(mappedBy = "parentProject", cascade = CascadeType.ALL, orphanRemoval = true)
    private JobTicketEntity jobTicket = null;

    /**
     * The ticket holds the foreign key (mappedBy), so this field alone does not decide the stored
     * link. The ticket's parentProject must also point at this project.
     */
    public final JobTicketEntity getJobTicketEntity() {
        return jobTicket;
    }

    /**
     * Setting null, or replacing the ticket, deletes the previous ticket on flush through
     * orphanRemoval. Saving the project cascades to the new ticket.
     */
    public final void setJobTicketEntity(JobTicketEntity jobTicketEntity) {
        this.jobTicket = jobTicketEntity;
    }

    /** Points to the metadata system of record if the project has been built on or saved to external metadata. */
    @Column(name = "metadata_cd", length = 20)
    private String metadataId;

    public String getMetadataId() {
        return metadataId;
    }

    /**
     * The column holds at most 20 characters.
     */
    public void setMetadataId(String metadataId) {
        this.metadataId = metadataId;
    }

    /** Metadata path of the project. */
    @Column(name = "metadata_txt", nullable = false, length = 500)
    private String metadataPath;

    public String getMetadataPath() {
        return metadataPath;
    }

    /**
     * This column is not nullable and the constructor leaves it null, so a path must be set before
     * the first save. Longer than 500 characters will not fit the column.
     */
    public void setMetadataPath(String metadataPath) {
        this.metadataPath = metadataPath;
    }

    @OneToOne(cascade = CascadeType.ALL, orphanRemoval = true)
    @JoinColumn(name = "sas_wfm_registration_id", nullable = true)
    @org.hibernate.annotations.ForeignKey(name = "sas_wfm_registration_fk01")
    private RegistrationEntity registration = null;

    public final RegistrationEntity getRegistration() {
        return registration;
    }

    /**
     * All operations cascade to the registration. A replaced or cleared registration is deleted on
     * flush through orphanRemoval.
     */
    public final void setRegistration(RegistrationEntity registration) {
        this.registration = registration;
    }

    @Column(name = "register_only_champions_flg", length = 1)
    private String registerOnlyChampions = null;

    public Boolean isRegisterOnlyChampions() {
        return "Y".equals(registerOnlyChampions);
    }

    public void setRegisterOnlyChampions(Boolean flag) {
        // False and null both clear the flag to null, as in setBuildProfileAvailable.
        this.registerOnlyChampions = flag == null ? null : flag.booleanValue() ? "Y" : null;
    }

    public void setRegisterOnlyChampions(String flag) {
        this.registerOnlyChampions = "Y".equals(flag) ? "Y" : null;
    }

    /** Zero to many user preferences. */
    @OneToMany(mappedBy = "parentProject", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<PreferenceEntity> preferences = new ArrayList<PreferenceEntity>();

    /**
     * Preferences follow the same rules as flows. The preference holds the foreign key, and
     * removing one from the list deletes it on flush.
     */
    public final List<PreferenceEntity> getPreferences() {
        return preferences;
    }

    /**
     * As with setFlows, replacing the loaded list on a managed project can fail at flush because
     * of orphanRemoval.
     */
    public final void setPreferences(List<PreferenceEntity> preferences) {
        this.preferences = preferences;
    }

    /** Optional Foreign Key to the RetrainStatusEntity table. */
    @OneToOne
    @JoinColumn(name = "sas_wfm_retrain_status_id", nullable = true)
    @org.hibernate.annotations.ForeignKey(name = "sas_wfm_retrain_status_fk01")
    private RetrainStatusEntity retrainStatus;

    /**
     * No cascade is mapped; the status entity is saved and deleted on its own. This link is not
     * part of equals or hashCode.
     */
    public RetrainStatusEntity getRetrainStatus() {
        return retrainStatus;
    }

    public void setRetrainStatus(RetrainStatusEntity retrainStatus) {
        this.retrainStatus = retrainStatus;
    }

    /** The state of the project's batch retrain, if one was ever started. */
    @ManyToOne
    @JoinColumn(name = "sas_wfm_batch_retrain_status_id", nullable = true)
    private BatchRetrainStatusEntity batchRetrainStatus;

    public BatchRetrainStatusEntity getBatchRetrainStatus() {
        return batchRetrainStatus;
    }

    public void setBatchRetrainStatus(BatchRetrainStatusEntity batchRetrainStatus) {
        this.batchRetrainStatus = batchRetrainStatus;
    }

    /** The run-as group of the user who created the project, if any. */
    @Column(name = "group_nm", length = 100)
    private String groupName;

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    /** Optional Foreign Key to the ProfileStatusEntity table. */
    @OneToOne
    @JoinColumn(name = "sas_wfm_profile_status_id", nullable = true)
    @org.hibernate.annotations.ForeignKey(name = "sas_wfm_profile_status_fk01")
    private ProfileStatusEntity profileStatus;

    /**
     * Same as the retrain status: it is not cascaded and not compared in equals or hashCode.
     */
    public ProfileStatusEntity getProfileStatus() {
        return profileStatus;
    }

    public void setProfileStatus(ProfileStatusEntity profileStatus) {
        this.profileStatus = profileStatus;
    }

    @Transient
    private long numCanceledModels;

    /**
     * The model counters are transient. They are never stored and are not part of equals or
     * hashCode. Each one is 0 on every new or loaded instance until a caller sets it.
     */
    public long getNumCanceledModels() {
        return numCanceledModels;
    }

    public void setNumCanceledModels(long numCanceledModels) {
        this.numCanceledModels = numCanceledModels;
    }

    @Transient
    private long numCompletedModels;

    public long getNumCompletedModels() {
        return numCompletedModels;
    }

    public void setNumCompletedModels(long numCompletedModels) {
        this.numCompletedModels = numCompletedModels;
    }

    @Transient
    private long numFailedModels;

    public long getNumFailedModels() {
        return numFailedModels;
    }

    public void setNumFailedModels(long numFailedModels) {
        this.numFailedModels = numFailedModels;
    }

    @Transient
    private long numExcludedModels;

    public long getNumExcludedModels() {
        return numExcludedModels;
    }

    public void setNumExcludedModels(long numExcludedModels) {
        this.numExcludedModels = numExcludedModels;
    }

    @Transient
    private long numPausedModels;

    public long getNumPausedModels() {
        return numPausedModels;
    }

    public void setNumPausedModels(long numPausedModels) {
        this.numPausedModels = numPausedModels;
    }

    @Transient
    private long numRunNeededModels;

    public long getNumRunNeededModels() {
        return numRunNeededModels;
    }

    public void setNumRunNeededModels(long numRunNeededModels) {
        this.numRunNeededModels = numRunNeededModels;
    }

    @Transient
    private long numScheduledModels;

    public long getNumScheduledModels() {
        return numScheduledModels;
    }

    public void setNumScheduledModels(long numScheduledModels) {
        this.numScheduledModels = numScheduledModels;
    }

    @Transient
    private long numRunningModels;

    public long getNumRunningModels() {
        return numRunningModels;
    }

    public void setNumRunningModels(long numRunningModels) {
        this.numRunningModels = numRunningModels;
    }

    @Transient
    private long numErrorModels;

    public long getNumErrorModels() {
        return numErrorModels;
    }

    public void setNumErrorModels(long numErrorModels) {
        this.numErrorModels = numErrorModels;
    }

    /** "Y" if the project is read-only, otherwise <code>null</code>. */
    @Column(name = "read_only_flg", length = 1)
    private String readOnly;

    /**
     * As with the other flags, this never returns null. Only an exact stored "Y" reads as true.
     */
    public Boolean isReadOnly() {
        return "Y".equals(this.readOnly);
    }

    public void setReadOnly(Boolean inputFlag) {
        // False and null both clear the flag to null. Only true stores "Y".
        this.readOnly = (inputFlag == null) ? null : (inputFlag.booleanValue() ? "Y" : null);
    }

    public void setReadOnly(String inputFlag) {
        this.readOnly = "Y".equals(inputFlag) ? "Y" : null;
    }
}
