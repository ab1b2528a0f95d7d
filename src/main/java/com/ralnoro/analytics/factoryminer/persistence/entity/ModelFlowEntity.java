/*
 * Maps a model flow to sas_wfm_model_flow: a list of owned flow properties, a required mining
 * algorithm, the model that refers to it, and type, name, display name, description and status
 * kept in an embedded BaseFlowEntity. The scalar accessors all forward to that embedded object,
 * which the constructor creates, so they rely on base staying non-null. The model table owns the
 * one-to-one link, so a flow is attached by setting it on the ModelEntity. Text output checks
 * lazily loaded associations with Hibernate.isInitialized, so printing does not force them to
 * load.
 */
package com.ralnoro.analytics.factoryminer.persistence.entity;

import com.ralnoro.analytics.factoryminer.persistence.common.FlowStatusEnum;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Embedded;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.Table;

import org.apache.log4j.Logger;
import org.hibernate.Hibernate;
import org.hibernate.annotations.ForeignKey;
import org.hibernate.annotations.GenericGenerator;

@Entity
@org.hibernate.annotations.Entity(dynamicUpdate = true, dynamicInsert = true)
@Table(name = "sas_wfm_model_flow")
public class ModelFlowEntity extends AbstractAuditEntity  {

    private static final long serialVersionUID = 4531381960301455884L;
    
    /*
     * ID
     */
    @Id
    @GeneratedValue(generator = "uuid")
    @GenericGenerator(name = "uuid", strategy = "uuid")
    @Column(name = "sas_wfm_model_flow_id", nullable = false, length = 32)
    private String id;

    /*
     * Collections
     */
    @OneToMany(mappedBy = "parentModelFlow", cascade = { CascadeType.ALL }, orphanRemoval=true)
    private List<ModelFlowPropertyEntity> properties = new ArrayList<ModelFlowPropertyEntity>();

    /*
     * References to parent entities this one sits inside
     */
    @ManyToOne
    @JoinColumn(name = "sas_wfm_mining_algorithm_id", nullable = false)
    @ForeignKey(name = "sas_wfm_mining_algorithm_fk02")
    private MiningAlgorithmEntity parentMiningAlgorithm = null;

    /**
     * Inverse side of ModelEntity.modelFlowEntity: setting only this field does not change the
     * link in the database. Cascade ALL still passes save and delete operations on to the model.
     */
    @OneToOne(mappedBy="modelFlowEntity", cascade={CascadeType.ALL}, orphanRemoval=true)
    private ModelEntity modelEntity = null;
    
    /*
     * Properties
     */
    @Embedded
    private BaseFlowEntity base;
    
    /*
     * Constructors
     */
    public ModelFlowEntity() {
        // The embedded base must exist before setStatus, which writes into it; reversing these
        // steps would dereference a null base. A new flow starts with status UNDEFINED.
        super(Logger.getLogger(ModelFlowEntity.class));
        this.id = null;
        this.parentMiningAlgorithm = null;
        this.modelEntity = null;
        this.base = new BaseFlowEntity();
        this.setStatus(FlowStatusEnum.UNDEFINED);
    }
  
    @Override
    public int hashCode() {
        // Uses only the superclass hash, which stays consistent because equals first requires
        // super.equals.
        return super.hashCode();
    }
    
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!super.equals(obj)) {
            return false;
        }
        if (!(obj instanceof ModelFlowEntity)) {
            return false;
        }
        ModelFlowEntity other = (ModelFlowEntity) obj;
        // Compares the embedded base values, then the mining algorithm, linked model and
        // properties; the first mismatch returns false.
        if (this.base == null) {
            if (other.base != null) {
                return false;
            }
        } else if (!this.base.equals(other.base)) {
            return false;
        }
        if (this.parentMiningAlgorithm == null) {
            if (other.parentMiningAlgorithm != null) {
                return false;
            }
        } else if (!this.parentMiningAlgorithm.equals(other.parentMiningAlgorithm)) {
            return false;
        }
        if (this.modelEntity == null) {
            if (other.modelEntity != null) {
                return false;
            }
        } else if (!this.modelEntity.equals(other.modelEntity)) {
            return false;
        }
        // Properties compare in list order, so the same properties in a different order make two
        // flows unequal.
        if (this.properties == null) {
            if (other.properties != null) {
                return false;
            }
        } else if (!this.properties.equals(other.properties)) {
            return false;
        }
        return true;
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
        // Superclass fields are written first, then the embedded base fields, before this class
        // adds its own text.
        inputReturnValue = super.toString(inputReturnValue);
        inputReturnValue = this.base.toString(inputReturnValue);
        // If a delegate returned null, output continues in a fresh builder, so the returned
        // builder holds only what is appended from here on.
        if (inputReturnValue == null) {
            inputReturnValue = new StringBuilder();
        }
        // An unloaded algorithm prints "Not initialized" and unloaded properties print "Properties
        // are not initialized." instead of being fetched; the text ends with a closing brace.
        inputReturnValue
        .append(", ")
        .append(
                this.parentMiningAlgorithm == null ?
                    "No MiningAlgorithm"
                  : Hibernate.isInitialized(this.parentMiningAlgorithm) ?
                          this.parentMiningAlgorithm.toString()
                        : "Not initialized"
                )
        .append(
                this.properties == null ?
                    "Properties are null."
                  : Hibernate.isInitialized(this.properties) ?
                          this.properties.toString()
                        : "Properties are not initialized."
                )
        .append("}");
        
        return inputReturnValue;
    }
    
    /*
     * Setters and getters
     */
    public final ModelEntity getModelEntity() {
        return this.modelEntity;
    }
    
    public final void setModelEntity(ModelEntity inputModelEntity) { 
        this.modelEntity = inputModelEntity;
    }
    
    public List<ModelFlowPropertyEntity> getProperties() {
        // Returns the live list, so changes through it are persisted on flush and removed
        // properties are deleted through orphan removal.
        return properties;
    }

    public void setProperties(List<ModelFlowPropertyEntity> inputProperties) {
        this.properties = inputProperties;
    }

    public Boolean arePropertiesInitialized() {
        // True only when the list exists and Hibernate has loaded it, so callers can check before
        // iterating it.
        return new Boolean(this.properties != null && Hibernate.isInitialized(this.properties));
    }
    
    public String getType() {
        // Type, name, display name, description and status all read and write the embedded base.
        return this.base.getType();
    }

    public void setType(String inputType) {
        this.base.setType(inputType);
    }

    public String getName() {
        return this.base.getName();
    }

    public void setName(String inputName) {
        this.base.setName(inputName);
    }

    public String getDisplayName() {
        return this.base.getDisplayName();
    }

    public void setDisplayName(String inputDisplayName) {
        this.base.setDisplayName(inputDisplayName);
    }

    public MiningAlgorithmEntity getMiningAlgorithm() {
        return parentMiningAlgorithm;
    }

    /**
     * Must be set before insert, because the mining algorithm join column is not nullable.
     */
    public void setMiningAlgorithm(MiningAlgorithmEntity miningAlgorithm) {
        this.parentMiningAlgorithm = miningAlgorithm;
    }

    public String getDesc() {
        return this.base.getDesc();
    }

    public void setDesc(String inputDesc) {
        this.base.setDesc(inputDesc);
    }

    public FlowStatusEnum getStatus() {
        return this.base.getStatus();
    }

    public void setStatus(FlowStatusEnum inputStatus) {
        this.base.setStatus(inputStatus);
    }
}
