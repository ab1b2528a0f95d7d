package com.ralnoro.analytics.datamining.commons.representations;

import com.ralnoro.analytics.datamining.commons.enumerations.EnumerationGroupImpute;
import com.ralnoro.analytics.datamining.commons.enumerations.EnumerationGroupLevel;
import com.ralnoro.analytics.datamining.commons.enumerations.EnumerationGroupOrder;
import com.ralnoro.analytics.datamining.commons.enumerations.EnumerationGroupRole;
import com.ralnoro.analytics.datamining.commons.enumerations.EnumerationGroupTransform;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * VariableMetadata represents the calculated metadata at a given point in 
 * the pipeline.  The fields that start with new are overridding values that
 * the user provides to modify the calculated values.  The base class provides
 * a general way to pass the metadata between the client and server as well as 
 * to and from the data mining component.
 */
@ApiModel(value = "metadataComponentVariableMetadata", 
        description = "Represents the calculated metadata at a given point in a pipeline.  The fields starting with 'new' are user modifications to the calculated values.")
public class MetadataComponentVariableMetadata extends VariableMetadata {
    /* The user specified variable role. */
    @ApiModelProperty(value = "The user specified variable role.")
    private EnumerationGroupRole newRole;
    
    /* The user specified variable measurement level. */
    @ApiModelProperty(value = "The user specified variable measurement level.")
    private EnumerationGroupLevel newLevel;
    
    /* The user specified variable order. */
    @ApiModelProperty(value = "The user specified variable order.")
    private EnumerationGroupOrder newOrder;
    
    /* The user specified transformation method for the variable. */
    @ApiModelProperty(value = "The user specified transformation method for the variable.")
    private EnumerationGroupTransform newTransform;
    
    /* The user specified variable imputation method. */
    @ApiModelProperty(value = "The user specified variable imputation method.")
    private EnumerationGroupImpute newImpute;
    
    /* The user specified lower limit. */
    @ApiModelProperty(value = "The user specified lower limit.", required = true)
    private Double newLowerLimit;
    
    /* The user specified upper limit. */
    @ApiModelProperty(value = "The user specified upper limit.", required = true)
    private Double newUpperLimit;

    /**
     * @return the newRole
     */
    public EnumerationGroupRole getNewRole() {
        return this.newRole;
    }

    /**
     * @param newRole the newRole to set
     */
    public void setNewRole(final EnumerationGroupRole newRole) {
        this.newRole = newRole;
    }

    /**
     * @return the newLevel
     */
    public EnumerationGroupLevel getNewLevel() {
        return this.newLevel;
    }

    /**
     * @param newLevel the newLevel to set
     */
    public void setNewLevel(final EnumerationGroupLevel newLevel) {
        this.newLevel = newLevel;
    }

    /**
     * @return the newOrder
     */
    public EnumerationGroupOrder getNewOrder() {
        return this.newOrder;
    }

    /**
     * @param newOrder the newOrder to set
     */
    public void setNewOrder(final EnumerationGroupOrder newOrder) {
        this.newOrder = newOrder;
    }

    /**
     * @return the newTransform
     */
    public EnumerationGroupTransform getNewTransform() {
        return this.newTransform;
    }

    /**
     * @param newTransform the newTransform to set
     */
    public void setNewTransform(final EnumerationGroupTransform newTransform) {
        this.newTransform = newTransform;
    }

    /**
     * @return the newImpute
     */
    public EnumerationGroupImpute getNewImpute() {
        return this.newImpute;
    }

    /**
     * @param newImpute the newImpute to set
     */
    public void setNewImpute(final EnumerationGroupImpute newImpute) {
        this.newImpute = newImpute;
    }

    /**
     * @return the newLowerLimit
     */
    public Double getNewLowerLimit() {
        return newLowerLimit;
    }

    /**
     * @param newLowerLimit the newLowerLimit to set
     */
    public void setNewLowerLimit(Double newLowerLimit) {
        // The API model marks this required, but the setter accepts null, and two null limits
        // compare equal in equals().
        this.newLowerLimit = newLowerLimit;
    }

    /**
     * @return the newUpperLimit
     */
    public Double getNewUpperLimit() {
        return newUpperLimit;
    }

    /**
     * @param newUpperLimit the newUpperLimit to set
     */
    public void setNewUpperLimit(Double newUpperLimit) {
        // No check ties this to the lower limit, so a lower limit of 10.0 and an upper limit of
        // 5.0 are stored as given.
        this.newUpperLimit = newUpperLimit;
    }
    
    /**
     * The exact runtime class must match, so a plain VariableMetadata never equals this subclass,
     * even when every inherited field is the same. The base class uses the same check, which keeps
     * equals symmetric.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        // Inherited fields are compared by the base implementation first. The override fields are
        // checked only when those match.
        if (!super.equals(o)) {
            return false;
        }
        MetadataComponentVariableMetadata that = (MetadataComponentVariableMetadata) o;
        // Enum fields compare by identity, which also handles null. The Double limits need
        // Objects.equals because boxed values are separate objects.
        return getNewRole() == that.getNewRole() &&
                getNewLevel() == that.getNewLevel() &&
                getNewOrder() == that.getNewOrder() &&
                getNewTransform() == that.getNewTransform() &&
                getNewImpute() == that.getNewImpute() &&
                Objects.equals(getNewLowerLimit(), that.getNewLowerLimit()) &&
                Objects.equals(getNewUpperLimit(), that.getNewUpperLimit());
    }
    
    @Override
    public int hashCode() {
        
        // The base hash is folded in so that objects equal under equals() hash the same. Any field
        // added to equals must also be added here.
        return Objects.hash(super.hashCode(), getNewRole(), getNewLevel(), getNewOrder(),
                getNewTransform(), getNewImpute(), getNewLowerLimit(), getNewUpperLimit());
    }
    
    @Override
    public String toString() {
        // Reflection walks up the class hierarchy, so the inherited VariableMetadata fields appear
        // in the output along with the override fields.
        return ToStringBuilder.reflectionToString(this);
    }
}
