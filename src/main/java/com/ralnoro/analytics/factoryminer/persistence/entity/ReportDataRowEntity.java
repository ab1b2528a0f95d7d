/*
 * Persists one numbered row of a report data collection in the sas_wfm_report_data_row table. Each
 * row belongs to exactly one collection through a non-null foreign key and owns a set of report
 * data elements that are saved, removed and orphan-deleted with it. Equality and hashing combine
 * the audit base class with the row number and element set, and toString lists each element on its
 * own line.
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
@Table(name = "sas_wfm_report_data_row")
@org.hibernate.annotations.Entity(dynamicUpdate = true, dynamicInsert = true)
public class ReportDataRowEntity extends AbstractAuditEntity {

	private static final long serialVersionUID = -2621992730932191827L;

	/**
	 * A uuid strategy key, assigned when the row is persisted; at most 32 characters and never
	 * null in the table.
	 */
	@Id
	@GeneratedValue(generator = "uuid")
	@GenericGenerator(name = "uuid", strategy = "uuid")
	@Column(name = "sas_wfm_report_data_row_id", nullable = false, length = 32)
	private String id;

	/**
	 * Nullable row number stored as row_no, printed with a rowId label by toString.
	 */
	@Column(name = "row_no")
	private Integer rowId;

	/**
	 * The element side owns the relationship through mappedBy, so each element must reference this
	 * row itself for the foreign key to be written; elements removed from the set are deleted.
	 */
	@OneToMany(mappedBy = "parentReportDataRow", cascade = { CascadeType.ALL }, orphanRemoval = true)
	private Set<ReportDataElementEntity> reportDataElementEntities = new HashSet<ReportDataElementEntity>(
			0);

	/**
	 * Owning side of the collection's row set: this field decides the stored foreign key, and it
	 * must be set before saving because the column is not nullable.
	 */
	@ManyToOne
	@JoinColumn(name = "sas_wfm_report_data_coll_id", nullable = false)
	@ForeignKey(name = "sas_wfm_report_data_coll_fk01")
	private ReportDataCollectionEntity parentReportDataCollection;

	/**
	 * Default constructor
	 */
	public ReportDataRowEntity() {
		// Hands this class's logger to the audit base class.
		super(Logger.getLogger(ReportDataRowEntity.class));
	}

	/**
	 * Hashes the super hash, the element set and rowId; parentReportDataCollection is left out,
	 * which keeps the hash a subset of what equals compares, but changing the elements changes the
	 * hash.
	 */
	@Override
    public int hashCode() {
        final int prime = 31;
        int result = super.hashCode();
        result = prime * result
                + ((reportDataElementEntities == null) ? 0
                        : reportDataElementEntities.hashCode());
        result = prime * result + ((rowId == null) ? 0 : rowId.hashCode());
        return result;
    }

    /**
     * Checks run in order: identity, the base class equality, the runtime type, then the parent
     * collection, the element set and rowId, with null matching only null.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (!super.equals(obj))
            return false;
        if (!(obj instanceof ReportDataRowEntity))
            return false;
        ReportDataRowEntity other = (ReportDataRowEntity) obj;
        if (parentReportDataCollection == null) {
            if (other.parentReportDataCollection != null)
                return false;
        } else if (!parentReportDataCollection.equals(other.parentReportDataCollection))
            return false;
        if (reportDataElementEntities == null) {
            if (other.reportDataElementEntities != null)
                return false;
        } else if (!reportDataElementEntities.equals(other.reportDataElementEntities))
            return false;
        if (rowId == null) {
            if (other.rowId != null)
                return false;
        } else if (!rowId.equals(other.rowId))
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

		return ReportDataRowEntity.class.getSimpleName();
	}

	@Override
	public String toString() {
		return toString(new StringBuilder(256)).toString();
	}

	/**
	 * Appends to the text begun by the base class and ends with a closing brace; the parent
	 * collection is not printed.
	 */
	@Override
	public StringBuilder toString(StringBuilder bldr) {
		bldr = super.toString(bldr);
		bldr.append("rowId = ").append(this.getRowId()).append(", ");
		bldr.append("reportDataElementEntities = [\n");
		// An empty set prints "null" just as a missing set does.
		if (reportDataElementEntities != null
				&& reportDataElementEntities.size() > 0) {

			for (ReportDataElementEntity elem : reportDataElementEntities) {
				bldr.append(elem).append("\n");
			}

		} else {
			bldr.append("null");
		}
		bldr.append("]\n");
		bldr.append("}");
		return bldr;
	}

	/**
	 * Accessor pair for parentReportDataCollection; setting it is what links the row to a
	 * collection in the database.
	 */
	public ReportDataCollectionEntity getReportDataCollectionEntity() {
		return parentReportDataCollection;
	}

	public void setReportDataCollectionEntity(
			ReportDataCollectionEntity parentReportDataCollection) {
		this.parentReportDataCollection = parentReportDataCollection;
	}

	public Integer getRowId() {
		return rowId;
	}

	public void setRowId(Integer rowId) {
		this.rowId = rowId;
	}

	/**
	 * Returns the set this row holds, so changes through it decide which elements are cascaded and
	 * orphan-deleted.
	 */
	public Set<ReportDataElementEntity> getReportDataElements() {
		return reportDataElementEntities;
	}

	public void setReportDataElements(
			Set<ReportDataElementEntity> reportDataElements) {
		this.reportDataElementEntities = reportDataElements;
	}

}
