/*
 * Adds four audit columns to every subclass's table: two user names of up to 100 characters and
 * two timestamps. The timestamps are held as java.util.Date for the JPA mapping, while the
 * accessors hand out and take Joda DateTime values, converting on each call. Subclasses pass a
 * logger for their own class up through the constructor to AbstractEntity.
 */
package com.ralnoro.analytics.factoryminer.persistence.entity;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.EntityListeners;
import javax.persistence.MappedSuperclass;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.apache.log4j.Logger;
import org.joda.time.DateTime;
import org.springframework.data.annotation.CreatedBy;
import org.springframework.data.annotation.CreatedDate;
import org.springframework.data.annotation.LastModifiedBy;
import org.springframework.data.annotation.LastModifiedDate;
import org.springframework.data.jpa.domain.support.AuditingEntityListener;

/**
 * An entity that records who created and who last changed it, and when. The auditing listener
 * fills the four values from the current auditor on persist and on update.
 */
@MappedSuperclass
@EntityListeners(AuditingEntityListener.class)
public abstract class AbstractAuditEntity extends AbstractEntity {

    private static final long serialVersionUID = 4706082744524739148L;

    @CreatedBy
    @Column(name = "created_by_nm", length = 100)
    private String createdBy;

    /**
     * Stored with TIMESTAMP precision, so both the date and the time of day are kept; callers only
     * ever see it as a DateTime.
     */
    @CreatedDate
    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "created_dttm")
    private Date createdDate;

    @LastModifiedBy
    @Column(name = "last_modified_by_nm", length = 100)
    private String lastModifiedBy;

    @LastModifiedDate
    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "last_modified_dttm")
    private Date lastModifiedDate;

    /**
     * Protected, so only subclasses create instances, each handing up its own logger.
     */
    protected AbstractAuditEntity(Logger logger) {
        super(logger);
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    /**
     * Builds a new DateTime from the stored Date on every call; an unset column stays null rather
     * than turning into the current time.
     */
    public DateTime getCreatedDate() {
        return createdDate == null ? null : new DateTime(createdDate);
    }

    /**
     * Passing null clears the column; any other instant is stored through toDate.
     */
    public void setCreatedDate(DateTime createdDate) {
        this.createdDate = createdDate == null ? null : createdDate.toDate();
    }

    public String getLastModifiedBy() {
        return lastModifiedBy;
    }

    public void setLastModifiedBy(String lastModifiedBy) {
        this.lastModifiedBy = lastModifiedBy;
    }

    public DateTime getLastModifiedDate() {
        return lastModifiedDate == null ? null : new DateTime(lastModifiedDate);
    }

    public void setLastModifiedDate(DateTime lastModifiedDate) {
        this.lastModifiedDate = lastModifiedDate == null ? null : lastModifiedDate.toDate();
    }
}
