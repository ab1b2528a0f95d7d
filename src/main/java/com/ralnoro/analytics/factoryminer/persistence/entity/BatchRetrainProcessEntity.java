package com.ralnoro.analytics.factoryminer.persistence.entity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;

import org.apache.log4j.Logger;
import org.hibernate.annotations.GenericGenerator;

/**
 * Marks a batch retrain in progress for a project. The project id is unique, so a second batch
 * retrain of the same project is refused while the first one's row stands.
 */
@Entity
@Table(name = "sas_wfm_batch_retrain_process")
public class BatchRetrainProcessEntity extends AbstractEntity {

    private static final long serialVersionUID = 1L;

    @Id
    @GeneratedValue(generator = "uuid")
    @GenericGenerator(name = "uuid", strategy = "uuid")
    @Column(name = "sas_wfm_batch_retrain_process_id", nullable = false, length = 32)
    private String id;

    @Column(name = "sas_wfm_project_id", nullable = false, length = 32, unique = true)
    private String projectId;

    public BatchRetrainProcessEntity() {
        super(Logger.getLogger(BatchRetrainProcessEntity.class));
    }

    @Override
    public String getId() { return id; }

    @Override
    public void setId(String id) { this.id = id; }

    public String getProjectId() { return projectId; }

    public void setProjectId(String projectId) { this.projectId = projectId; }

    @Override
    protected String getClassName() { return BatchRetrainProcessEntity.class.getSimpleName(); }
}
