/*
 * Holds the five flow columns that an owning entity embeds into its own table, so it has no id or
 * table of its own. The status is kept as a nullable Integer and is exposed both raw and as a
 * FlowStatusEnum through getStatus and setStatus. Equality and hashing cover all five columns, and
 * toString appends to a builder the caller passes in.
 */
package com.ralnoro.analytics.factoryminer.persistence.entity;

import java.io.Serializable;
import com.ralnoro.analytics.factoryminer.persistence.common.FlowStatusEnum;

import javax.persistence.Column;
import javax.persistence.Embeddable;

/**
 * Persistent form of a BaseFlow; its properties are the ones its query type
 * {@link QBaseFlowEntity} names.
 */
@Embeddable
public class BaseFlowEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    @Column(name = "desc")
    private String desc;

    @Column(name = "display_name")
    private String displayName;

    @Column(name = "name")
    private String name;

    /**
     * Holds the ordinal of a FlowStatusEnum constant, not a key into another table; reordering the
     * enum's constants changes the meaning of rows already stored.
     */
    @Column(name = "status_code")
    private Integer statusCode;

    @Column(name = "type")
    private String type;

    public BaseFlowEntity() {
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(Integer statusCode) {
        this.statusCode = statusCode;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }


    /**
     * An unset code reads back as UNDEFINED, and any other code goes through
     * FlowStatusEnum.toStatus. So setStatus(null) followed by getStatus yields UNDEFINED, not
     * null.
     */
    public FlowStatusEnum getStatus() {
        return statusCode == null ? FlowStatusEnum.UNDEFINED : FlowStatusEnum.toStatus(statusCode);
    }

    public void setStatus(FlowStatusEnum status) {
        this.statusCode = status == null ? null : status.ordinal();
    }

    /**
     * Returns the builder it was given, ending with a comma and a space so the caller can append
     * the next part straight after.
     */
    public StringBuilder toString(StringBuilder bldr) {
        return bldr.append("BaseFlowEntity:{name=").append(name).append(", displayName=").append(displayName)
                .append(", desc=").append(desc).append(", type=").append(type).append(", statusCode=")
                .append(statusCode).append("}, ");
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof BaseFlowEntity)) {
            return false;
        }
        BaseFlowEntity other = (BaseFlowEntity) obj;
        // Compares all five columns with null-safe equality, the same fields hashed below, so two
        // embeddings holding the same values are equal.
        return java.util.Objects.equals(name, other.name) && java.util.Objects.equals(displayName, other.displayName)
                && java.util.Objects.equals(desc, other.desc) && java.util.Objects.equals(type, other.type)
                && java.util.Objects.equals(statusCode, other.statusCode);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(name, displayName, desc, type, statusCode);
    }
}
