/*
 * Maps one model to the sas_wfm_model table with JPA and Hibernate annotations, linking it to
 * optional parents (project, profile segment, profile target, project flow), a required mining
 * algorithm, a run status, and owned children: result data, fit statistics, score inputs, report
 * parameters, a model flow and a job. The one-to-many collections are mapped by each child's
 * parentModel field, so the child side writes the foreign key and each child must point back at
 * this model. Owned children are saved and deleted with the model, and a child dropped from its
 * collection or reference is deleted on flush.
 */
package com.ralnoro.analytics.factoryminer.persistence.entity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.MapKey;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.Table;

import org.apache.log4j.Logger;
import org.hibernate.annotations.ForeignKey;
import org.hibernate.annotations.GenericGenerator;

/**
 * With Hibernate's dynamic insert and update, the generated SQL lists only non-null columns on
 * insert and only changed columns on update.
 */
@Entity(name = "ModelEntity")
@org.hibernate.annotations.Entity(dynamicUpdate = true, dynamicInsert = true)
@Table(name = "sas_wfm_model")
public class ModelEntity extends AbstractAuditEntity {

    private static final long serialVersionUID = 3628701906830641842L;

    /*
     * ID
     */
    @Id
    @GeneratedValue(generator = "uuid")
    @GenericGenerator(name = "uuid", strategy = "uuid")
    @Column(name = "sas_wfm_model_id", nullable = false, length = 32)
    private String id;

    /*
     * Child entities holding the results data.
     */
    @OneToMany(mappedBy = "parentModel", cascade = { CascadeType.ALL }, orphanRemoval = true)
    private Set<ReportDataCollectionEntity> resultsDataCollection = new HashSet<>();

    /*
     * Fit statistics keyed by their "stat" value.
     */
    @OneToMany(mappedBy = "parentModel", cascade = { CascadeType.ALL }, orphanRemoval = true)
    @MapKey(name = "stat")
    private Map<String, ReportFitStatisticDataEntity> fitStatisticData = new HashMap<String, ReportFitStatisticDataEntity>();

    /**
     * Score input rows owned by this model; because this is a List, equals compares them in order.
     */
    @OneToMany(mappedBy = "parentModel", cascade = { CascadeType.ALL }, orphanRemoval = true)
    private List<ReportScoreInputsDataEntity> scoreInputsData = new ArrayList<ReportScoreInputsDataEntity>();

    /**
     * Report parameters owned by this model; removing one from this list deletes its row on flush
     * through orphan removal.
     */
    @OneToMany(mappedBy = "parentModel", cascade = { CascadeType.ALL }, orphanRemoval = true)
    private List<ReportParameterEntity> modelReportParameters = new ArrayList<ReportParameterEntity>();

    /*
     * References to parent entities this one sits inside
     */
    @ManyToOne
    @JoinColumn(name = "sas_wfm_project_id")
    @ForeignKey(name = "sas_wfm_project_fk01")
    private ProjectEntity parentProject = null;

    /**
     * The join column allows null, so a model need not sit inside a profile segment, target or
     * project flow.
     */
    @ManyToOne
    @JoinColumn(name = "sas_wfm_profile_segment_id")
    @ForeignKey(name = "sas_wfm_profile_segment_fk03")
    private ProfileSegmentEntity parentProfileSegment = null;

    @ManyToOne
    @JoinColumn(name = "sas_wfm_profile_target_id")
    @ForeignKey(name = "sas_wfm_profile_target_fk02")
    private ProfileTargetEntity parentProfileTarget = null;

    @ManyToOne
    @JoinColumn(name = "sas_wfm_project_flow_id")
    @ForeignKey(name = "sas_wfm_project_flow_fk01")
    private ProjectFlowEntity parentProjectFlow = null;

    /*
     * References to related entities
     */
    @ManyToOne
    @JoinColumn(name = "sas_wfm_mining_algorithm_id", nullable = false)
    @ForeignKey(name = "sas_wfm_mining_algorithm_fk03")
    private MiningAlgorithmEntity parentMiningAlgorithm = null;

    /**
     * The model table holds the foreign key to its flow, so this is the owning side of the link
     * that ModelFlowEntity maps by modelFlowEntity. Clearing or replacing this reference deletes
     * the previous flow row on flush because of orphan removal.
     */
    @OneToOne(cascade = CascadeType.ALL, optional = true, orphanRemoval=true)
    @JoinColumn(name = "sas_wfm_model_flow_id", nullable=true)
    @ForeignKey(name = "sas_wfm_model_flow_fk01")
    private ModelFlowEntity modelFlowEntity = null;

    /**
     * There is no cascade here, so the status must already be persistent, and it is neither saved
     * nor deleted with the model.
     */
    @OneToOne
    @JoinColumn(name = "sas_wfm_run_status_id")
    @ForeignKey(name = "sas_wfm_run_status_fk01")
    private RunStatusEntity status = null;

    /**
     * The job is saved and deleted with the model, and clearing or replacing it removes the
     * previous job row.
     */
    @OneToOne(cascade = CascadeType.ALL, orphanRemoval=true)
    @JoinColumn(name = "sas_wfm_job_id")
    @ForeignKey(name = "sas_wfm_job_fk01")
    private JobEntity jobEntity = null;

    /*
     * Fields
     */
    @Column(name = "model_nm", nullable = false, length = 100)
    private String name = null;

    /*
     * Constructors
     */
    public ModelEntity() {
        // Hands the superclass a logger for this class. The nulls below match the field
        // initializers, while the collection fields keep their initial empty instances, so a new
        // model starts with non-null, empty collections.
        super(Logger.getLogger(ModelEntity.class));
        this.id = null;
        this.parentProject = null;
        this.parentProfileSegment = null;
        this.parentProfileTarget = null;
        this.parentProjectFlow = null;
        this.parentMiningAlgorithm = null;
        this.modelFlowEntity = null;
        this.status = null;
        this.jobEntity = null;
        this.name = null;
    }

    @Override
    public int hashCode() {
        // Uses only the superclass hash; equals first requires super.equals, so the extra fields
        // it compares narrow equality without having to feed the hash.
        return super.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // The superclass's own fields must match before any field of this class is looked at.
        if (!super.equals(obj)) {
            return false;
        }
        if (!(obj instanceof ModelEntity)) {
            return false;
        }
        ModelEntity other = (ModelEntity) obj;
        // Each field pair below counts as equal when both are null or equals holds, and the first
        // mismatch returns false.
        if (this.name == null) {
            if (other.name != null) {
                return false;
            }
        } else if (!this.name.equals(other.name)) {
            return false;
        }
        // Map equality compares the stat keys and their fit statistic entities, so Hibernate must
        // be able to load these collections if they are still lazy at this point.
        if (this.fitStatisticData == null) {
            if (other.fitStatisticData != null) {
                return false;
            }
        } else {
            if (!this.fitStatisticData.equals(other.fitStatisticData)) {
                return false;
            }
        }
        if (this.parentMiningAlgorithm == null) {
            if (other.parentMiningAlgorithm != null) {
                return false;
            }
        } else if (!this.parentMiningAlgorithm.equals(other.parentMiningAlgorithm)) {
            return false;
        }
        if (this.jobEntity == null) {
            if (other.jobEntity != null) {
                return false;
            }
        } else if (!this.jobEntity.equals(other.jobEntity)) {
            return false;
        }
        if (this.modelFlowEntity == null) {
            if (other.modelFlowEntity != null) {
                return false;
            }
        } else if (!this.modelFlowEntity.equals(other.modelFlowEntity)) {
            return false;
        }
        // Lists compare element by element in order, so the same parameters in a different order
        // make two models unequal.
        if (this.modelReportParameters == null) {
            if (other.modelReportParameters != null) {
                return false;
            }
        } else if (!this.modelReportParameters.equals(other.modelReportParameters)) {
            return false;
        }
        if (this.parentProject == null) {
            if (other.parentProject != null) {
                return false;
            }
        } else if (!this.parentProject.equals(other.parentProject)) {
            return false;
        }
        if (this.parentProjectFlow == null) {
            if (other.parentProjectFlow != null) {
                return false;
            }
        } else if (!this.parentProjectFlow.equals(other.parentProjectFlow)) {
            return false;
        }
        // Set comparison ignores order and depends on the element type's own equals and hashCode.
        if (this.resultsDataCollection == null) {
            if (other.resultsDataCollection != null) {
                return false;
            }
        } else if (!this.resultsDataCollection.equals(other.resultsDataCollection)) {
            return false;
        }
        if (this.scoreInputsData == null) {
            if (other.scoreInputsData != null) {
                return false;
            }
        } else if (!this.scoreInputsData.equals(other.scoreInputsData)) {
            return false;
        }
        if (this.parentProfileSegment == null) {
            if (other.parentProfileSegment != null) {
                return false;
            }
        } else if (!this.parentProfileSegment.equals(other.parentProfileSegment)) {
            return false;
        }
        if (this.status == null) {
            if (other.status != null) {
                return false;
            }
        } else if (!this.status.equals(other.status)) {
            return false;
        }
        if (this.parentProfileTarget == null) {
            if (other.parentProfileTarget != null) {
                return false;
            }
        } else if (!this.parentProfileTarget.equals(other.parentProfileTarget)) {
            return false;
        }
        return true;
    }

    /*
     * Implement the interface
     */
    @Override
    public String getId() {
        return this.id;
    }

    @Override
    public void setId(String id) {
        this.id = id;
    }

    @Override
    protected String getClassName() {
        // Returns the fixed simple name "ModelEntity", so a subclass still reports ModelEntity
        // here.
        return (ModelEntity.class).getSimpleName();
    }

    /*
     * Make toString() available
     */
    @Override
    public String toString() {
        // The builder is presized to 512 characters before the superclass fills it.
        return toString(new StringBuilder(512)).toString();
    }

    @Override
    public StringBuilder toString(StringBuilder bldr) {
        // Appends only what the superclass prints; none of this class's own fields or associations
        // are added here.
        return super.toString(bldr);
    }

    /*
     * Setters and getters
     */
    public ProjectEntity getProject() {
        return this.parentProject;
    }

    public void setProject(ProjectEntity projectEntity) {
        this.parentProject = projectEntity;
    }

    public final ProfileSegmentEntity getSegmentParent() {
        return this.parentProfileSegment;
    }

    public final void setSegmentParent(ProfileSegmentEntity segmentParent) {
        this.parentProfileSegment = segmentParent;
    }

    public final ProfileTargetEntity getTargetParent() {
        return this.parentProfileTarget;
    }

    public final void setTargetParent(ProfileTargetEntity targetParent) {
        this.parentProfileTarget = targetParent;
    }

    public final ProjectFlowEntity getProjectFlowEntity() {
        return this.parentProjectFlow;
    }

    public final void setProjectFlowEntity(ProjectFlowEntity projectFlowEntity) {
        this.parentProjectFlow = projectFlowEntity;
    }

    public ModelFlowEntity getModelFlowEntity() {
        return this.modelFlowEntity;
    }

    public void setModelFlowEntity(ModelFlowEntity modelFlowEntity) {
        this.modelFlowEntity = modelFlowEntity;
    }

    public JobEntity getJobEntity() {
        return this.jobEntity;
    }

    public void setJobEntity(JobEntity jobEntity) {
        this.jobEntity = jobEntity;
    }

    /**
     * Returns the live mapped list, so adding or removing elements through it changes what is
     * persisted on flush.
     */
    public List<ReportParameterEntity> getModelReportParameters() {
        return this.modelReportParameters;
    }

    public void setModelReportParameters(List<ReportParameterEntity> modelReportParameters) {
        this.modelReportParameters = modelReportParameters;
    }

    /**
     * Returns the result data entities themselves, as the live set mapped to this model.
     */
    public Set<ReportDataCollectionEntity> getResultsDataIds() {
        return this.resultsDataCollection;
    }

    public void setResultsDataIds(Set<ReportDataCollectionEntity> s) {
        this.resultsDataCollection = s;
    }

    public Map<String, ReportFitStatisticDataEntity> getFitStatisticData() {
        return this.fitStatisticData;
    }

    public void setFitStatisticData(Map<String, ReportFitStatisticDataEntity> m) {
        this.fitStatisticData = m;
    }

    public List<ReportScoreInputsDataEntity> getScoreInputsData() {
        return this.scoreInputsData;
    }

    public void setScoreInputsData(List<ReportScoreInputsDataEntity> l) {
        this.scoreInputsData = l;
    }

    public MiningAlgorithmEntity getMiningAlgorithm() {
        return this.parentMiningAlgorithm;
    }

    /**
     * Must be set before the model is inserted, because the mining algorithm join column is not
     * nullable.
     */
    public void setMiningAlgorithm(MiningAlgorithmEntity miningAlgorithm) {
        this.parentMiningAlgorithm = miningAlgorithm;
    }

    public final String getName() {
        return this.name;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public RunStatusEntity getStatus() {
        return this.status;
    }

    public Boolean hasEverBeenRun() {
        // Requires a job to be set; the answer comes entirely from the job's own hasEverBeenRun.
        return (this.jobEntity.hasEverBeenRun());
    }

    public void setStatus(RunStatusEntity status) {
        this.status = status;
    }
    
    public boolean isBaseline() {
        // A missing flow, or a flow with no name, counts as not a baseline.
        if ((null == this.modelFlowEntity) || (null == this.modelFlowEntity.getName())) {
            return false;
        }
        // Exact, case-sensitive match: a flow named "Baseline Template" gives true, while
        // "baseline template" gives false.
        return (this.modelFlowEntity.getName().equals("Baseline Template"));
    }

}
