/*
 * Maps one property of a model flow to sas_wfm_model_flow_property, keeping its position, name,
 * order number, value and value type in an embedded BaseFlowPropertyEntity, and pointing at its
 * required parent flow. Instances sort by order number through compareTo, which requires both
 * order numbers to be set. Equality compares the embedded values and identifies the parent by id,
 * or by reference while the parent has no id, so comparing properties does not call the parent's
 * own equals.
 */
package com.ralnoro.analytics.factoryminer.persistence.entity;

import com.ralnoro.analytics.factoryminer.persistence.common.ValueTypeEnum;

import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.Embedded;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import org.apache.log4j.Logger;
import org.hibernate.annotations.ForeignKey;
import org.hibernate.annotations.GenericGenerator;

@Entity
@org.hibernate.annotations.Entity(dynamicUpdate = true, dynamicInsert = true)
@Table(name = "sas_wfm_model_flow_property")
public class ModelFlowPropertyEntity extends AbstractAuditEntity implements Comparable<ModelFlowPropertyEntity> {

    private static final long serialVersionUID = -1087896669257957070L;
    
    /*
     * ID
     */
    @Id
    @GeneratedValue(generator = "uuid")
    @GenericGenerator(name = "uuid", strategy = "uuid")
    @Column(name = "sas_wfm_model_flow_property_id", nullable = false, length = 32)
    private String id;
         
    /*
     * References to parent entities this one sits inside
     */
    @ManyToOne
    @JoinColumn(name = "sas_wfm_model_flow_id", nullable = false)
    @ForeignKey(name = "sas_wfm_model_flow_fk02")
    private ModelFlowEntity parentModelFlow = null;

    /*
     * Properties
     */
    @Embedded
    private BaseFlowPropertyEntity base = new BaseFlowPropertyEntity();

    /*
     * Constructors
     */
    public ModelFlowPropertyEntity() {
        // Gives the superclass a logger for this class; the embedded base already exists from its
        // field initializer.
        super(Logger.getLogger(ModelFlowPropertyEntity.class));
    }
    
    @Override
    public int hashCode() {
        // Combines the superclass hash and the base hash with the multiplier 31, and a null base
        // contributes 0; for example super hash 7 and base hash 5 give 31 * 7 + 5 = 222.
        final int prime = 31;
        int result = super.hashCode();
        result = prime * result + ((this.base == null) ? 0 : this.base.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (!super.equals(obj))
            return false;
        if (!(obj instanceof ModelFlowPropertyEntity))
            return false;
        ModelFlowPropertyEntity other = (ModelFlowPropertyEntity) obj;
        if (this.base == null) {
            if (other.base != null) {
                return false;
            }
        } else if (!this.base.equals(other.base)) {
            return false;
        }
        // Both parents null matches and exactly one null does not. When this parent has no id yet,
        // both must be the same instance; otherwise the ids must match, so two separately loaded
        // copies of a flow with the same id count as the same parent.
        if (this.parentModelFlow == null) {
            if (other.parentModelFlow != null) {
                return false;
            }
        } else if (other.parentModelFlow == null) {
            return false;
        } else if (this.parentModelFlow.getId() == null
                ? this.parentModelFlow != other.parentModelFlow
                : !this.parentModelFlow.getId().equals(other.parentModelFlow.getId())) {
            return false;
        }
        return true;
    }
    
    @Override
    public int compareTo(ModelFlowPropertyEntity o) {
        // Reads the order numbers through base, so both properties need a non-null base.
        Integer o1 = this.base.getOrderNumber();
        Integer o2 = o.base.getOrderNumber();
        
        // A null order number throws IllegalArgumentException instead of sorting, so every
        // property needs an order number before a list of them is sorted.
        if (o1 == null) {
            throw new IllegalArgumentException("The orderNumber (o1) is null, but it should never be.");
        } else if (o2 == null) {
            throw new IllegalArgumentException("The orderNumber (o2) is null, but it should never be.");
        }
        
        // Uses explicit comparisons rather than subtraction, so extreme values cannot overflow;
        // for example 2 against 5 gives -1, and 5 against 5 gives 0.
        return (o1 < o2 ? -1 : (o1 > o2 ? 1 : 0));
    }
    
    /*
     * Implement the interface
     */
    @Override
    public String getId() {
        return this.id;
    }
    
    @Override
    public void setId(String id) {
        this.id = id;
    }
    
    @Override
    protected String getClassName() {
        // Uses the runtime class's simple name, so a subclass reports its own name.
        return this.getClass().getSimpleName();
    }
    
    /*
     * Make toString() available
     */
    @Override
    public String toString() {
        return toString(new StringBuilder()).toString();
    }
    
    @Override
    public StringBuilder toString(StringBuilder inputReturnValue) {
        // Superclass text first, then the base fields; a null from either delegate restarts output
        // in a fresh builder.
        inputReturnValue = super.toString(inputReturnValue);
        inputReturnValue = this.base.toString(inputReturnValue);
        if (inputReturnValue == null) {
            inputReturnValue = new StringBuilder();
        }
        // Only a closing brace follows the base fields; the parent flow is not printed.
        inputReturnValue
        .append("}");
            
        return inputReturnValue;
    }
    
    /*
     * Setters and getters
     */
    public final BaseFlowPropertyEntity getBase() {
        // Returns the live embedded object, so changes made to it change this entity directly.
        return this.base;
    }
    
    public final void setBase(BaseFlowPropertyEntity base) {
        this.base = base;
    }

    public final ModelFlowEntity getParent() {
        return this.parentModelFlow;
    }
    
    public final void setParent(ModelFlowEntity parentModelFlow) {
        this.parentModelFlow = parentModelFlow;
    }

    public Integer getPosition() {
        return this.base.getPosition();
    }

    public void setPosition(Integer position) {
        this.base.setPosition(position);
    }

    public String getPropertyName() {
        return this.base.getPropertyName();
    }

    public void setPropertyName(String name) {
        this.base.setPropertyName(name);
    }

    public Integer getOrderNumber() {
        return this.base.getOrderNumber();
    }

    public void setOrderNumber(Integer orderNumber) {
        this.base.setOrderNumber(orderNumber);
    }

    public String getPropertyValue() {
        // The value always comes back as a String, whichever setPropertyValue overload stored it.
        return this.base.getPropertyValue();
    }

    /**
     * Each typed overload hands its value to base, and the value type is set separately through
     * setPropertyValueType.
     */
    public void setPropertyValue(Boolean value) {
        this.base.setPropertyValue(value);
    }

    public void setPropertyValue(BigDecimal value) {
        this.base.setPropertyValue(value);
    }

    public void setPropertyValue(Integer value) {
        this.base.setPropertyValue(value);
    }

    public void setPropertyValue(String value) {
        this.base.setPropertyValue(value);
    }

    public ValueTypeEnum getPropertyValueType() {
        return this.base.getPropertyValueType();
    }

    public void setPropertyValueType(ValueTypeEnum valueType) {
        this.base.setPropertyValueType(valueType);
    }
    
}
