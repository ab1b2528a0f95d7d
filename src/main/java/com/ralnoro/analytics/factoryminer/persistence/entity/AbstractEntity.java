/*
 * Gives persistent entities a shared identity, version counter and lifecycle tracing on top of
 * Spring Data's Persistable. Subclasses supply the id and a class name, and equality, hashing,
 * isNew and the toString prefix all derive from that id. JPA callbacks log each persist, load,
 * update and remove at trace level. The pre-update hook also advances the version.
 */
package com.ralnoro.analytics.factoryminer.persistence.entity;

import javax.persistence.Column;
import javax.persistence.MappedSuperclass;
import javax.persistence.PostLoad;
import javax.persistence.PostPersist;
import javax.persistence.PostRemove;
import javax.persistence.PostUpdate;
import javax.persistence.PrePersist;
import javax.persistence.PreRemove;
import javax.persistence.PreUpdate;
import javax.persistence.Transient;

import org.apache.log4j.Logger;
import org.springframework.data.annotation.Version;
import org.springframework.data.domain.Persistable;

/**
 * Abstract class to encapsulate pojo-centric behavior.
 */
@MappedSuperclass
public abstract class AbstractEntity implements Persistable<String> {

    /** {@link java.io.Serializable} identifier */
    private static final long serialVersionUID = 4706082744524739146L;

    @Transient
    protected Logger logger;
    @Transient
    protected boolean debugEnabled;
    @Transient
    protected boolean traceEnabled;

    @Version
    @Column(name = "version_cnt", nullable = false)
    private Long version;

    /**
     * Level flags are read once here, so changing the logger level later does not alter tracing
     * for instances already built. A fresh entity starts at version 1.
     */
    protected AbstractEntity(Logger logger) {
        this.logger = logger;
        this.debugEnabled = logger.isDebugEnabled();
        this.traceEnabled = logger.isTraceEnabled();
        if (traceEnabled) {
            logger.debug("Create " + getClassName());
        }
        version = 1L;
    }

    @Override
    public boolean equals(Object obj) {
        if (null == obj) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        // Requires an exact class match rather than instanceof, so a subclass instance never
        // equals a parent-class instance even with the same id.
        if (!this.getClass().equals(obj.getClass())) {
            return false;
        }

        final AbstractEntity that = (AbstractEntity) obj;
        // An entity without an id equals only itself, so two unsaved instances with identical
        // fields still compare unequal.
        return null == this.getId() ? false : this.getId().equals(that.getId());
    }

    @Override
    public int hashCode() {
        int hashCode = 17;

        // A null id gives 17; otherwise the result is 17 plus the id hash times 31. Like equals,
        // it depends only on the id.
        hashCode += null == getId() ? 0 : getId().hashCode() * 31;

        return hashCode;
    }

    @Override
    public String toString() {
        return toString(new StringBuilder(128)).toString();
    }

    @Override
    public abstract String getId();

    @Override
    public boolean isNew() {
        return null == getId();
    }

    public abstract void setId(final String id);

    public Long getVersion() {
        return version;
    }

    public void setVersion(long version) {
        this.version = version;
    }

    protected abstract String getClassName();

    /**
     * Writes the class name, id and version, then a trailing comma and space so subclasses can
     * append their own fields. A null builder is replaced by a new one.
     */
    public StringBuilder toString(StringBuilder bldr) {
        if (bldr == null) {
            bldr = new StringBuilder(256);
        }

        bldr.append(getClassName()).append(":{").append((getId() == null ? "null" : getId()))
                .append(", ")
                .append((version == null ? "null" : version.toString()))
                .append(", ");

        return bldr;
    }

    @PrePersist
    void onPrePersist() {
        if (traceEnabled) {
            printTrace("Persisting");
        }
    }

    @PostPersist
    void onPostPersist() {
        if (traceEnabled) {
            printTrace("Persisted");
        }
    }

    @PostLoad
    void onPostLoad() {
        if (traceEnabled) {
            printTrace("Loaded");
        }
    }

    @PreUpdate
    void onPreUpdate() {
        if (traceEnabled) {
            printTrace("Updating");
        }
        // Runs after the trace, so the log line shows the version before it moves, say from 1 to
        // 2.
        version++;
    }

    @PostUpdate
    void onPostUpdate() {
        if (traceEnabled) {
            printTrace("Updated");
        }
    }

    @PreRemove
    void onPreRemove() {
        if (traceEnabled) {
            printTrace("Deleting");
        }
    }

    @PostRemove
    void onPostRemove() {
        if (traceEnabled) {
            printTrace("Deleted");
        }
    }

    private void printTrace(String operation) {
        final String id = getId() == null ? "null" : getId();
        final String version = this.version == null ? "null" : this.version.toString();
        logger.trace(operation + ": " + id + ", " + version);
    }
}
