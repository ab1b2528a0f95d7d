/*
 * Maps one datasource row with its counts, encoding, names and source, plus audit columns, and
 * owns the list of its variables' metadata. Each DatasourceVariableMetadataEntity holds the
 * foreign key back to its datasource, and saving or deleting the datasource carries through to
 * those rows.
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
 * Persistent form of a Datasource; its properties are the ones its query type
 * {@link QDatasourceEntity} names.
 */
@Entity
@Table(name = "sas_wfm_datasource")
public class DatasourceEntity extends AbstractAuditEntity {

    private static final long serialVersionUID = 1L;

    /**
     * An Integer, unlike obsCnt, which is a Long and so can hold counts above 2,147,483,647.
     */
    @Column(name = "column_cnt")
    private Integer columnCnt;

    @Column(name = "encoding")
    private String encoding;

    /**
     * Filled by Hibernate's uuid generator on persist as 32 hex characters.
     */
    @Id
    @GeneratedValue(generator = "uuid")
    @GenericGenerator(name = "uuid", strategy = "uuid")
    @Column(name = "datasource_id", nullable = false, length = 32)
    private String id;

    @Column(name = "group_name")
    private String groupName;

    @Column(name = "libname")
    private String libname;

    @Column(name = "memname")
    private String memname;

    @Column(name = "name")
    private String name;

    @Column(name = "obs_cnt")
    private Long obsCnt;

    @Column(name = "source")
    private String source;

    /**
     * mappedBy names the child's field parentDatasource, not its accessor, which is setParent;
     * each variable added here also needs setParent(this), or it is inserted with an empty
     * parent_datasource_id. With orphanRemoval on, a variable removed from this list is deleted on
     * flush.
     */
    @OneToMany(mappedBy = "parentDatasource", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<DatasourceVariableMetadataEntity> variables = new ArrayList<DatasourceVariableMetadataEntity>();

    public DatasourceEntity() {
        super(Logger.getLogger(DatasourceEntity.class));
    }

    public Integer getColumnCnt() {
        return columnCnt;
    }

    public void setColumnCnt(Integer columnCnt) {
        this.columnCnt = columnCnt;
    }

    public String getEncoding() {
        return encoding;
    }

    public void setEncoding(String encoding) {
        this.encoding = encoding;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public void setId(String id) {
        this.id = id;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getLibname() {
        return libname;
    }

    public void setLibname(String libname) {
        this.libname = libname;
    }

    public String getMemname() {
        return memname;
    }

    public void setMemname(String memname) {
        this.memname = memname;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Long getObsCnt() {
        return obsCnt;
    }

    public void setObsCnt(Long obsCnt) {
        this.obsCnt = obsCnt;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    /**
     * Returns the live list, so adding or removing through it changes what is cascaded on the next
     * flush.
     */
    public List<DatasourceVariableMetadataEntity> getVariables() {
        return variables;
    }

    /**
     * Replaces the whole list object; the new list's elements still need their parent set for the
     * foreign key to be written.
     */
    public void setVariables(List<DatasourceVariableMetadataEntity> variables) {
        this.variables = variables;
    }

    @Override
    protected String getClassName() {
        return DatasourceEntity.class.getSimpleName();
    }
}
