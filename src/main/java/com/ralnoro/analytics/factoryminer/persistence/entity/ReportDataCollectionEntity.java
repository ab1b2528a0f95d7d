/*
 * Persists one collection of report data rows belonging to a model in the sas_wfm_report_data_coll
 * table. The collection owns its rows: they are saved, removed and orphan-deleted with it, while
 * each row holds the foreign key back through its parentReportDataCollection field. Equality and
 * hashing build on the audit base class, and toString writes the model, report number and each row
 * on its own line.
 */
package com.ralnoro.analytics.factoryminer.persistence.entity;

import java.util.HashSet;
import java.util.Set;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;

import org.apache.log4j.Logger;
import org.hibernate.annotations.ForeignKey;
import org.hibernate.annotations.GenericGenerator;

@Entity
@Table(name = "sas_wfm_report_data_coll")
@org.hibernate.annotations.Entity(dynamicUpdate = true, dynamicInsert = true)
public class ReportDataCollectionEntity extends AbstractAuditEntity {

	private static final long serialVersionUID = 229691646301037067L;

	/**
	 * A uuid strategy key, assigned when the entity is persisted; the column is limited to 32
	 * characters and cannot be null.
	 */
	@Id
	@GeneratedValue(generator = "uuid")
	@GenericGenerator(name = "uuid", strategy = "uuid")
	@Column(name = "sas_wfm_report_data_coll_id", nullable = false, length = 32)
	private String id;

	/**
	 * Nullable number stored as report_no; equals and hashCode treat null as a distinct value.
	 */
	@Column(name = "report_no")
	private Integer reportId;

	/**
	 * Every collection must have a model, because the join column is not nullable.
	 */
	@ManyToOne
	@JoinColumn(name = "sas_wfm_model_id", nullable = false)
	@ForeignKey(name = "sas_wfm_model_fk05")
	private ModelEntity parentModel;

	/**
	 * The row side owns the relationship through mappedBy, so a row is linked only when its
	 * setReportDataCollectionEntity is called; adding it to this set alone does not set the
	 * foreign key. Rows taken out of the set are deleted.
	 */
	@OneToMany(mappedBy = "parentReportDataCollection", cascade = { CascadeType.ALL }, orphanRemoval = true)
	private Set<ReportDataRowEntity> reportDataRowEntities = new HashSet<ReportDataRowEntity>(
			0);

	/**
	 * Default constructor
	 */

	public ReportDataCollectionEntity() {
		// Hands this class's logger to the audit base class.
		super(Logger.getLogger(ReportDataCollectionEntity.class));
	}

	/**
	 * The hash covers the super hash, the row set and reportId, a subset of what equals compares,
	 * so equal objects still get equal hashes; adding or removing rows changes the hash of an
	 * instance already held in a hash-based collection.
	 */
	@Override
    public int hashCode() {
        final int prime = 31;
        int result = super.hashCode();
        result = prime * result
                + ((reportDataRowEntities == null) ? 0
                        : reportDataRowEntities.hashCode());
        result = prime * result + ((reportId == null) ? 0 : reportId.hashCode());
        return result;
    }

    /**
     * Checks run in order: identity, the base class equality, the runtime type, then parentModel,
     * the row set and reportId, with null matching only null.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (!super.equals(obj))
            return false;
        if (!(obj instanceof ReportDataCollectionEntity))
            return false;
        ReportDataCollectionEntity other = (ReportDataCollectionEntity) obj;
        if (parentModel == null) {
            if (other.parentModel != null)
                return false;
        } else if (!parentModel.equals(other.parentModel))
            return false;
        if (reportDataRowEntities == null) {
            if (other.reportDataRowEntities != null)
                return false;
        } else if (!reportDataRowEntities.equals(other.reportDataRowEntities))
            return false;
        if (reportId == null) {
            if (other.reportId != null)
                return false;
        } else if (!reportId.equals(other.reportId))
            return false;
        return true;
    }

	/**
	 * Set the unique identifier for this object.
	 */
	@Override
	public void setId(String id) {
		this.id = id;
	}

	/**
	 * Retrieve the unique identifier for this object.
	 */
	@Override
	public String getId() {
		return id;
	}

	/**
	 * Returns the class name
	 */
	@Override
	protected String getClassName() {

		return ReportDataCollectionEntity.class.getSimpleName();
	}

	@Override
	public String toString() {
		return toString(new StringBuilder(256)).toString();
	}

	/**
	 * Extends the text started by the base class; the model and report number are written without
	 * labels, and "null" is printed both when the set is null and when it is empty.
	 */
	@Override
	public StringBuilder toString(StringBuilder bldr) {
		bldr = super.toString(bldr);
		bldr.append(this.getModel()).append(", ")
				.append(this.getReportId()).append(", ")
				.append("reportDataRowEntities = [ \n");

		if (reportDataRowEntities != null && reportDataRowEntities.size() > 0) {

			for (ReportDataRowEntity row : reportDataRowEntities) {
				bldr.append(row).append("\n");
			}
		} else {
			bldr.append("null");
		}
		bldr.append("]\n");
		bldr.append("}");
		return bldr;
	}

	
	/**
	 * Accessor pair named getModel and setModel for the parentModel field.
	 */
	public ModelEntity getModel() {
		return parentModel;
	}

	public void setModel(ModelEntity parentModel) {
		this.parentModel = parentModel;
	}

	public Integer getReportId() {
		return reportId;
	}

	public void setReportId(Integer reportId) {
		this.reportId = reportId;
	}	

    /**
     * Returns the set this entity holds, so changes through it affect which rows are cascaded and
     * orphan-deleted.
     */
    public Set<ReportDataRowEntity> getReportDataRow() {
		return reportDataRowEntities;
	}

	public void setReportDataRow(
			Set<ReportDataRowEntity> reportDataRows) {
		this.reportDataRowEntities = reportDataRows;
	}

}
