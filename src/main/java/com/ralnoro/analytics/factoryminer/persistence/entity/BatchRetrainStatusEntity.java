package com.ralnoro.analytics.factoryminer.persistence.entity;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;

import org.hibernate.annotations.GenericGenerator;

/**
 * The states of a project's batch retrain, as an enumerated (internal name and I18N display name)
 * type.
 */
@Entity
@Table(name = "sas_wfm_batch_retrain_status")
public class BatchRetrainStatusEntity extends EnumerationEntity {

    private static final long serialVersionUID = 1L;

    /** The states in which a batch retrain is under way. */
    public static final Set<String> RUNNING_STATES = Collections.unmodifiableSet(new HashSet<String>(
            Arrays.asList("initializing", "inProgressRunModels", "inProgressRegisterModels")));

    /** The states in which a batch retrain has ended, well or not. */
    public static final Set<String> COMPLETE_OR_FAILED_STATES = Collections.unmodifiableSet(new HashSet<String>(
            Arrays.asList("completed", "canceled", "errorInitialize", "errorRunModels", "errorRegisterModels")));

    @Id
    @GeneratedValue(generator = "uuid")
    @GenericGenerator(name = "uuid", strategy = "uuid")
    @Column(name = "sas_wfm_batch_retrain_status_id", nullable = false, length = 32)
    private String id;

    public BatchRetrainStatusEntity() {
        super();
    }

    public static boolean isRunningState(String internalName) {
        return RUNNING_STATES.contains(internalName);
    }

    @Override
    public String getId() { return id; }

    @Override
    public void setId(String id) { this.id = id; }

    @Override
    protected String getClassName() { return BatchRetrainStatusEntity.class.getSimpleName(); }
}
