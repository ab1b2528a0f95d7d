/*
 * Maps one campaign row with a generated id, a name and a display name, audit columns from
 * AbstractAuditEntity, and the list of its projects. The project rows hold the foreign key, so
 * this list is the inverse side of the link.
 */
package com.ralnoro.analytics.factoryminer.persistence.entity;

import java.util.ArrayList;
import java.util.List;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import org.apache.log4j.Logger;
import org.hibernate.annotations.GenericGenerator;

/**
 * Persistent form of a Campaign; its properties are the ones its query type
 * {@link QCampaignEntity} names.
 */
@Entity
@Table(name = "sas_wfm_campaign")
public class CampaignEntity extends AbstractAuditEntity {

    private static final long serialVersionUID = 1L;

    @Column(name = "display_name")
    private String displayName;

    /**
     * Hibernate's uuid generator fills this with a 32-character hex string on persist, which fits
     * the column length.
     */
    @Id
    @GeneratedValue(generator = "uuid")
    @GenericGenerator(name = "uuid", strategy = "uuid")
    @Column(name = "campaign_id", nullable = false, length = 32)
    private String id;

    @Column(name = "name")
    private String name;

    /**
     * Saves, merges and deletes carry down from the campaign to its projects, and a project
     * dropped from this list is deleted on flush. The link is written through ProjectEntity's
     * parentCampaign field, so adding a project here without setting that field leaves its foreign
     * key empty.
     */
    @OneToMany(mappedBy = "parentCampaign", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<ProjectEntity> projects = new ArrayList<ProjectEntity>();

    public CampaignEntity() {
        super(Logger.getLogger(CampaignEntity.class));
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<ProjectEntity> getProjects() {
        return projects;
    }

    public void setProjects(List<ProjectEntity> projects) {
        this.projects = projects;
    }

    @Override
    protected String getClassName() {
        return CampaignEntity.class.getSimpleName();
    }
}
