/*
 * Maps one row of the sas_wfm_profile_segment table to a JPA/Hibernate entity: a numbered segment
 * of a parent profile, with its champion model, a status, per-split statistics for train, validate
 * and test data, and two flag columns. Child models, segment data rows and retrain data rows hang
 * off one-to-many collections that the children own through their parentProfileSegment field.
 * Cascade and orphan removal on those collections make saving or deleting a segment carry its
 * children with it. The status is stored as an integer and converted through ProfileStatusEnum in
 * its getter and setter, while the flags are stored as strings and exposed as Booleans. Equality,
 * hash code and toString each build on the base class result and then add this entity's fields.
 */
package com.ralnoro.analytics.factoryminer.persistence.entity;

import com.ralnoro.analytics.factoryminer.persistence.common.ProfileStatusEnum;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.Table;
import javax.persistence.Transient;

import org.apache.log4j.Logger;
import org.hibernate.annotations.ForeignKey;
import org.hibernate.annotations.GenericGenerator;

/**
 * dynamicUpdate and dynamicInsert make Hibernate write only changed columns on update and only
 * non-null columns on insert, rather than every mapped column.
 */
@Entity
@org.hibernate.annotations.Entity(dynamicUpdate = true, dynamicInsert = true)
@Table(name = "sas_wfm_profile_segment")
public class ProfileSegmentEntity extends AbstractEntity {
  /**
   * Changing this value makes previously serialized instances fail to deserialize.
   */
  private static final long serialVersionUID = 6987255235635239869L;

  /**
   * Filled by Hibernate's uuid generator when the entity is first persisted, as a 32-character hex
   * string that fits the column length; it is null on a new, unsaved instance.
   */
  @Id
  @GeneratedValue(generator = "uuid")
  @GenericGenerator(name = "uuid", strategy = "uuid")
  @Column(name = "sas_wfm_profile_segment_id", nullable = false, length = 32)
  private String                   id;

  /**
   * mappedBy puts the foreign key on each ModelEntity's parentProfileSegment, so adding a model
   * here without setting that field on the model leaves the link unsaved; with orphanRemoval, a
   * model taken out of this list is deleted.
   */
  @OneToMany(mappedBy = "parentProfileSegment", cascade = CascadeType.ALL, orphanRemoval = true)
  private List<ModelEntity>         models                     = new ArrayList<ModelEntity>();

  /**
   * Same ownership and cascade rules as models: each row's parentProfileSegment must point back
   * here, and rows removed from the list are deleted.
   */
  @OneToMany(mappedBy = "parentProfileSegment", cascade = CascadeType.ALL, orphanRemoval = true)
  private List<ProfileSegmentDataEntity>    segmentData        = new ArrayList<ProfileSegmentDataEntity>();

  /**
   * Same ownership and cascade rules as models, applied to retrain data rows.
   */
  @OneToMany(mappedBy = "parentProfileSegment", cascade = CascadeType.ALL, orphanRemoval = true)
  private List<RetrainDataEntity>    retrainData        = new ArrayList<RetrainDataEntity>();
  
  /**
   * Not persisted, so it is not filled from the segment data rows that segmentData owns.
   */
  @Transient
  private List<ProfileSegmentDataEntity>    championHistoryFitStatistics        = new ArrayList<ProfileSegmentDataEntity>();

  /**
   * Every stored segment needs a parent, since the join column is not nullable; this side owns the
   * sas_wfm_profile_id foreign key and is set through setParent.
   */
  @ManyToOne
  @JoinColumn(name = "sas_wfm_profile_id", nullable = false)
  @ForeignKey(name = "sas_wfm_profile_fk01")
  private ProfileEntity parentProfile = null;

  /**
   * Nullable join column, so a segment may have no champion and toString then prints "No
   * champion"; no cascade is set, so saving the segment does not save the champion model through
   * this link.
   */
  @OneToOne
  @JoinColumn(name = "sas_wfm_model_id")
  @ForeignKey(name = "sas_wfm_model_fk07")
  private ModelEntity championModel;

  /**
   * Holds the ordinal of a ProfileStatusEnum constant, so reordering or inserting enum constants
   * changes what stored numbers mean.
   */
  @Column(name = "profile_status_no", nullable = false)
  private Integer                   statusCode;

  @Column(name = "target_nm", length = 250)
  private String                  targetName;

  /**
   * A segment number kept apart from the generated primary key id.
   */
  @Column(name = "segment_no")
  private Integer                 segmentId                  = null;

  /**
   * Each split (train, validate, test) below has an observation count, event rate, mean and
   * missing count; all are boxed so null stands for a value not yet set.
   */
  @Column(name = "total_missing_cnt")
  private Long                    totalMissing;

  @Column(name = "train_obs_cnt")
  private Long                    trainObs;

  @Column(name = "train_event_rate_amt")
  private Double                  trainEventRate;

  @Column(name = "train_mean_amt")
  private Double                  trainMean;

  @Column(name = "train_missing_cnt")
  private Long                    trainMissing;

  @Column(name = "validate_obs_cnt")
  private Long                    validateObs;

  @Column(name = "validate_event_rate_amt")
  private Double                  validateEventRate;

  @Column(name = "validate_mean_amt")
  private Double                  validateMean;

  @Column(name = "validate_missing_cnt")
  private Long                    validateMissing;

  @Column(name = "test_obs_cnt")
  private Long                    testObs;

  @Column(name = "test_event_rate_amt")
  private Double                  testEventRate;

  @Column(name = "test_mean_amt")
  private Double                  testMean;

  @Column(name = "test_missing_cnt")
  private Long                    testMissing;

  @Column(name = "champion_statistic_amt")
  private Double                  championStatisticValue;

  /* flag columns hold "Y" or null */
  @Column(name = "champion_override_flg", length=1)
  private String 				championOverridden;

  /**
   * Read through isExcluded, which reports true only for the exact value "Y".
   */
  @Column(name = "excluded_flg", length=1)
  private String                  excluded;



  /**
   * Passes a logger for this class to the base constructor; the explicit nulls match the field
   * defaults.
   */
  public ProfileSegmentEntity()
  {
    super(Logger.getLogger(ProfileSegmentEntity.class));

    this.championModel = null;
    this.targetName = null;
    this.testEventRate = null;
    this.testMean = null;
    this.testMissing = null;
    this.testObs = null;
    this.totalMissing = null;
    this.trainEventRate = null;
    this.trainMean = null;
    this.trainMissing = null;
    this.trainObs = null;
    this.validateEventRate = null;
    this.validateMean = null;
    this.validateMissing = null;
    this.validateObs = null;
    this.championStatisticValue = null;
    this.championOverridden = null;
    // Status is the only field given a non-null default, which keeps the not-nullable
    // profile_status_no column satisfied on insert.
    this.setStatus(ProfileStatusEnum.UNDEFINED);
    this.excluded = null;
  }

  /**
   * Starts from the base hash and folds in each field as result = 31 * result + fieldHash, with
   * null counting as 0; e.g. a null championModel turns result r into 31 * r. The child lists are
   * hashed element by element, so adding or removing a child changes the value, and an instance
   * kept in a hash set or as a map key must not have its fields or lists changed meanwhile.
   */
  @Override
  public int hashCode() { 
	  final int prime = 31;
	  int result = super.hashCode(); 
	  result = prime * result + ((championModel == null) ? 0 : championModel.hashCode());
	  result = prime * result + ((championOverridden == null) ? 0 : championOverridden.hashCode());
	  result = prime * result + ((championStatisticValue == null) ? 0 : championStatisticValue.hashCode());
	  result = prime * result + ((excluded == null) ? 0 : excluded.hashCode());
	  result = prime * result + ((models == null) ? 0 : models.hashCode());
	  result = prime * result + ((retrainData == null) ? 0 : retrainData.hashCode());
	  result = prime * result + ((segmentData == null) ? 0 : segmentData.hashCode());
	  result = prime * result + ((segmentId == null) ? 0 : segmentId.hashCode());
	  result = prime * result + ((statusCode == null) ? 0 : statusCode.hashCode());
	  result = prime * result + ((targetName == null) ? 0 : targetName.hashCode());
	  result = prime * result + ((testEventRate == null) ? 0 : testEventRate.hashCode());
	  result = prime * result + ((testMean == null) ? 0 : testMean.hashCode());
	  result = prime * result + ((testMissing == null) ? 0 : testMissing.hashCode());
	  result = prime * result + ((testObs == null) ? 0 : testObs.hashCode());
	  result = prime * result + ((totalMissing == null) ? 0 : totalMissing.hashCode());
	  result = prime * result + ((trainEventRate == null) ? 0 : trainEventRate.hashCode());
	  result = prime * result + ((trainMean == null) ? 0 : trainMean.hashCode());
	  result = prime * result + ((trainMissing == null) ? 0 : trainMissing.hashCode());
	  result = prime * result + ((trainObs == null) ? 0 : trainObs.hashCode());
	  result = prime * result + ((validateEventRate == null) ? 0 : validateEventRate.hashCode());
	  result = prime * result + ((validateMean == null) ? 0 : validateMean.hashCode());
	  result = prime * result + ((validateMissing == null) ? 0 : validateMissing.hashCode());
	  result = prime * result + ((validateObs == null) ? 0 : validateObs.hashCode());
	  return result;
  }
  

  /**
   * Checks identity, then the base class, then the type, then compares every field null-safely:
   * both null counts as equal, one null does not.
   */
  @Override
  public boolean equals(Object obj) { 
	  if ( this == obj ) return true;
	  if ( !super.equals(obj) ) return false;
	  // instanceof also admits subclasses of this entity.
	  if ( !(obj instanceof ProfileSegmentEntity) ) return false;
	  
	  ProfileSegmentEntity other = (ProfileSegmentEntity)obj;
	  
	  if ( championModel == null ) {
		  if ( other.championModel != null ) return false;
	  } else if ( !championModel.equals(other.championModel) ) return false;
	  
	  if ( championOverridden == null ) {
		  if ( other.championOverridden != null ) return false;
	  } else if ( !championOverridden.equals(other.championOverridden) ) return false;
	  
	  if ( championStatisticValue == null ) {
		  if ( other.championStatisticValue != null ) return false;
	  } else if ( !championStatisticValue.equals(other.championStatisticValue) ) return false;

	  if ( excluded == null ) {
		  if ( other.excluded != null ) return false;
	  } else if ( !excluded.equals(other.excluded) ) return false;

	  // List.equals compares element by element in order, so two segments holding the same models
	  // in a different order are unequal.
	  if ( models == null ) {
		  if ( other.models != null ) return false;
	  } else if ( !models.equals(other.models) ) return false;
	  
	  // The parent profile is compared through its own equals.
	  if ( parentProfile == null ) {
		  if ( other.parentProfile != null ) return false;
	  } else if ( !parentProfile.equals(other.parentProfile) ) return false;
	  
	  if ( retrainData == null ) {
		  if ( other.retrainData != null ) return false;
	  } else if ( !retrainData.equals(other.retrainData) ) return false;
	  
	  if ( segmentData == null ) {
		  if ( other.segmentData != null ) return false;
	  } else if ( !segmentData.equals(other.segmentData) ) return false;
	  
	  if ( segmentId == null ) {
		  if ( other.segmentId != null ) return false;
	  } else if ( !segmentId.equals(other.segmentId) ) return false;
	  
	  if ( statusCode == null ) {
		  if ( other.statusCode != null ) return false;
	  } else if ( !statusCode.equals(other.statusCode) ) return false;
	  
	  if ( targetName == null ) {
		  if ( other.targetName != null ) return false;
	  } else if ( !targetName.equals(other.targetName) ) return false;
	  
	  if ( testEventRate == null ) {
		  if ( other.testEventRate != null ) return false;
	  } else if ( !testEventRate.equals(other.testEventRate) ) return false;

	  if ( testMean == null ) {
		  if ( other.testMean != null ) return false;
	  } else if ( !testMean.equals(other.testMean) ) return false;

	  if ( testMissing == null ) {
		  if ( other.testMissing != null ) return false;
	  } else if ( !testMissing.equals(other.testMissing) ) return false;

	  if ( testObs == null ) {
		  if ( other.testObs != null ) return false;
	  } else if ( !testObs.equals(other.testObs) ) return false;

	  if ( totalMissing == null ) {
		  if ( other.totalMissing != null ) return false;
	  } else if ( !totalMissing.equals(other.totalMissing) ) return false;
	  
	  if ( trainEventRate == null ) {
		  if ( other.trainEventRate != null ) return false;
	  } else if ( !trainEventRate.equals(other.trainEventRate) ) return false;

	  if ( trainMean == null ) {
		  if ( other.trainMean != null ) return false;
	  } else if ( !trainMean.equals(other.trainMean) ) return false;

	  if ( trainMissing == null ) {
		  if ( other.trainMissing != null ) return false;
	  } else if ( !trainMissing.equals(other.trainMissing) ) return false;

	  if ( trainObs == null ) {
		  if ( other.trainObs != null ) return false;
	  } else if ( !trainObs.equals(other.trainObs) ) return false;

	  if ( validateEventRate == null ) {
		  if ( other.validateEventRate != null ) return false;
	  } else if ( !validateEventRate.equals(other.validateEventRate) ) return false;

	  if ( validateMean == null ) {
		  if ( other.validateMean != null ) return false;
	  } else if ( !validateMean.equals(other.validateMean) ) return false;

	  if ( validateMissing == null ) {
		  if ( other.validateMissing != null ) return false;
	  } else if ( !validateMissing.equals(other.validateMissing) ) return false; 

	  if ( validateObs == null ) {
		  if ( other.validateObs != null ) return false;
	  } else if ( !validateObs.equals(other.validateObs) ) return false;

	  return true;
  } 
	  
  @Override
  public String getId() {
    return id;
  }

  @Override
  public void setId(String id) {
    this.id = id;
  }

  /**
   * Returns the simple class name, "ProfileSegmentEntity".
   */
  @Override
  protected String getClassName() {
    return ProfileSegmentEntity.class.getSimpleName();
  }

  /**
   * Starts with a 2048-character builder so a typical line is built without resizing, then fills
   * it through toString(StringBuilder).
   */
  @Override
  public String toString() {
    StringBuilder bldr = new StringBuilder(1024 * 2);

    return this.toString(bldr).toString();
  }

  /**
   * Appends to whatever the base class wrote: segment number, champion name or "No champion",
   * status, target name, total missing, the four train, validate and test statistics, then
   * champion statistic and the two flags, comma separated; null values appear as "null".
   */
  @Override
  public StringBuilder toString(StringBuilder bldr) {
    bldr = super.toString(bldr);

    bldr.append(this.segmentId).append(", ").append((this.championModel == null) ? "No champion" : this.championModel.getName()).append(", ")
      .append(ProfileStatusEnum.toStatus(this.statusCode)).append(", ").append(this.targetName).append(", ")
      .append(this.totalMissing).append(", ").append(this.trainObs).append(", ").append(this.trainEventRate).append(", ").append(this.trainMean).append(", ")
      .append(this.trainMissing).append(", ").append(this.validateObs).append(", ").append(this.validateEventRate).append(", ").append(this.validateMean).append(", ")
      .append(this.validateMissing).append(", ").append(this.testObs).append(", ").append(this.testEventRate).append(", ").append(this.testMean).append(", ")
      .append(this.testMissing).append(", ").append(championStatisticValue)
      .append(", ").append(championOverridden).append(", ").append(excluded);

    return bldr;
  }

  /**
   * Reads only this side of the parent link.
   */
  public final ProfileEntity getParent() {
    return parentProfile;
  }

  /**
   * Sets only this side; since this field owns the foreign key, it alone decides the parent
   * written to the table.
   */
  public final void setParent(ProfileEntity parent) {
    this.parentProfile = parent;
  }

  /**
   * Returns the live managed list, so changes made through it reach the database through cascade
   * and orphan removal.
   */
  public final List<ModelEntity> getModels() {
    return models;
  }

  /**
   * Replaces the contents of the managed list in place. With orphanRemoval on a managed entity,
   * Hibernate expects the same collection to be cleared and refilled rather than swapped.
   */
  public final void setModels(List<ModelEntity> models) {
    // Passing the list already held would otherwise clear it first and then copy from the emptied
    // list, leaving no models.
    if (this.models != models) {
      this.models.clear();
      // A null argument leaves the list empty rather than null.
      if (models != null) {
        this.models.addAll(models);
      }
    }
  }

  public final List<ProfileSegmentDataEntity> getSegmentData() {
    return segmentData;
  }

  /**
   * Stores the given list itself, so later changes the caller makes to that list are seen here; a
   * null argument leaves the field null, which hashCode and equals accept.
   */
  public final void setSegmentData(List<ProfileSegmentDataEntity> segmentData) {
    this.segmentData= segmentData;
  }

  public List<RetrainDataEntity> getRetrainData() {
	  return retrainData;
  }
  
  /**
   * Stores the given list itself, with the same sharing and null behaviour as setSegmentData.
   */
  public void setRetrainData(List<RetrainDataEntity> retrainData) {
	  this.retrainData = retrainData;
  }
  
  public final ModelEntity getChampionModel() {
    return championModel;
  }

  public final void setChampionModel(ModelEntity championModel) {
    this.championModel = championModel;
  }

  /**
   * Converts the stored ordinal back to an enum constant through ProfileStatusEnum.toStatus.
   */
  public final ProfileStatusEnum getStatus() {
    return ProfileStatusEnum.toStatus(this.statusCode);
  }

  /**
   * Stores status.ordinal(); a null status throws NullPointerException.
   */
  public final void setStatus(ProfileStatusEnum status) {
    this.statusCode = status.ordinal();
  }

  public final String getTargetName() {
    return targetName;
  }

  public final void setTargetName(String targetName) {
    this.targetName = targetName;
  }

  public final Integer getSegmentId() {
    return segmentId;
  }

  public final void setSegmentId(Integer segId) {
    this.segmentId = segId;
  }

  public final Long getTotalMissing() {
    return totalMissing;
  }

  public final void setTotalMissing(Long totalMissng) {
    this.totalMissing = totalMissng;
  }

  public final Long getTrainObs() {
    return trainObs;
  }

  public final void setTrainObs(Long trainingObs) {
    this.trainObs = trainingObs;
  }

  public final Double getTrainEventRate() {
    return trainEventRate;
  }

  public final void setTrainEventRate(Double trainingEventRate) {
    this.trainEventRate = trainingEventRate;
  }

  public final Double getTrainingMean() {
    return trainMean;
  }

  public final void setTrainMean(Double trainingMean) {
    this.trainMean = trainingMean;
  }

  public final Long getTrainMissing() {
    return trainMissing;
  }

  public final void setTrainMissing(Long trainingMissing) {
    this.trainMissing = trainingMissing;
  }

  public final Long getValidateObs() {
    return validateObs;
  }

  public final void setValidateObs(Long validationObs) {
    this.validateObs = validationObs;
  }

  public final Double getValidateEventRate() {
    return validateEventRate;
  }

  public final void setValidateEventRate(Double validationEventRate) {
    this.validateEventRate = validationEventRate;
  }

  public final Double getValidateMean() {
    return validateMean;
  }

  public final void setValidateMean(Double validationMean) {
    this.validateMean = validationMean;
  }

  public final Long getValidateMissing() {
    return validateMissing;
  }

  public final void setValidateMissing(Long validationMissing) {
    this.validateMissing = validationMissing;
  }

  public final Long getTestObs() {
    return testObs;
  }

  public final void setTestObs(Long testObs) {
    this.testObs = testObs;
  }

  public final Double getTestEventRate() {
    return testEventRate;
  }

  public final void setTestEventRate(Double testEventRate) {
    this.testEventRate = testEventRate;
  }

  public final Double getTestMean() {
    return testMean;
  }

  public final void setTestMean(Double testMean) {
    this.testMean = testMean;
  }

  public final Long getTestMiss() {
    return testMissing;
  }

  public final void setTestMissing(Long testMissing) {
    this.testMissing = testMissing;
  }

  public final Double getChampionStatisticValue() {
    return championStatisticValue;
  }

  public final void setChampionStatisticValue(Double championStatisticValue) {
    this.championStatisticValue = championStatisticValue;
  }

  /**
   * True only when the column holds exactly "Y"; null or any other value gives false, so the
   * result is never null.
   */
  public Boolean isChampionOverride() {
	  return ( "Y".equals(this.championOverridden) );
  }

  /**
   * TRUE stores "Y"; FALSE and null both store null, so either reads back as false. A literal null
   * argument does not compile, because it matches both overloads.
   */
  public void setChampionOverridden( Boolean overriden ) {
	  this.championOverridden = ( overriden == null ) ? null : (overriden ? "Y" : null);
  }

  /**
   * Only the exact string "Y" is kept; anything else, e.g. "y" or "N", stores null and reads back
   * as false.
   */
  public void setChampionOverridden( String overriden ) {
	  this.championOverridden =  ( "Y".equals(overriden) ) ? "Y" : null;
  }

  /**
   * Same rule as isChampionOverride, applied to the excluded column.
   */
  public Boolean isExcluded() {
	  return ( "Y".equals(this.excluded) );
  }

  /**
   * TRUE stores "Y"; FALSE and null store null. As with setChampionOverridden, a literal null
   * argument matches both overloads and will not compile.
   */
  public void setExcluded( Boolean overriden ) {
	  this.excluded = ( overriden == null) ? null : (overriden ? "Y" : null);
  }

  /**
   * Keeps only the exact string "Y", storing null for any other value.
   */
  public void setExcluded( String overriden ) {
	  this.excluded =  ( "Y".equals(overriden) ) ? "Y" : null;
  }


}
