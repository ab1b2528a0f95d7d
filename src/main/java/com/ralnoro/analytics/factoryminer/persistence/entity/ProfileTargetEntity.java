/*
 * Maps one target of a profile to the sas_wfm_profile_target table, together with the models and
 * retrain data rows that belong to it. The entity owns its models and retrain data: saving,
 * deleting or merging it does the same to them, and a child taken out of either list is deleted.
 * It must have a parent profile and may point at one champion model. Status is kept as an integer
 * ordinal and set by the constructor, so every new instance already has the non-null value the
 * column requires. The two flags are stored as "Y" or null, and equals and hashCode compare field
 * values rather than identity.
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

import org.apache.log4j.Logger;
import org.hibernate.annotations.GenericGenerator;

/**
 * dynamicInsert leaves null columns out of the INSERT, so the database defaults apply to any
 * statistic that was never set.
 */
@Entity
@org.hibernate.annotations.Entity(dynamicInsert = true, dynamicUpdate = true) // do as few updates as needed.
@Table(name = "sas_wfm_profile_target")
public class ProfileTargetEntity extends AbstractEntity {

	private static final long serialVersionUID = 6987255235635239869L;

	/**
	 * Hibernate's "uuid" strategy fills in a 32-character hex string when the entity is saved.
	 * Until then the id is null.
	 */
	@Id
	@GeneratedValue(generator = "uuid")
	@GenericGenerator(name = "uuid", strategy = "uuid")
	@Column(name = "sas_wfm_profile_target_id", nullable = false, length = 32)
	private String id;

	/**
	 * Each ModelEntity holds the foreign key in its parentProfileTarget field, and this list is
	 * the inverse side. orphanRemoval deletes any model that is taken out of the list.
	 */
	@OneToMany(mappedBy = "parentProfileTarget", cascade = CascadeType.ALL, orphanRemoval = true)
	private List<ModelEntity> models = new ArrayList<ModelEntity>();

	/**
	 * Has the same ownership rules as models: cascading is full, and a row removed from the list
	 * is deleted.
	 */
	@OneToMany(mappedBy = "parentProfileTarget", cascade = CascadeType.ALL, orphanRemoval = true)
	private List<RetrainDataEntity> retrainData = new ArrayList<RetrainDataEntity>();

	/**
	 * The join column is not nullable, so a target cannot be flushed until setParent has been
	 * called.
	 */
	@ManyToOne
	@JoinColumn(name = "sas_wfm_profile_id", nullable = false)
	@org.hibernate.annotations.ForeignKey(name = "sas_wfm_profile_fk02")
	private ProfileEntity parentProfile = null;

	/**
	 * This link has no cascade, so the champion must be saved on its own path, usually through
	 * models, before it can be referenced here.
	 */
	@OneToOne
	@JoinColumn(name = "sas_wfm_model_id")
	@org.hibernate.annotations.ForeignKey(name = "sas_wfm_model_fk08")
	private ModelEntity championModel = null;

	/**
	 * Holds ProfileStatusEnum.ordinal(). If the enum's constants are reordered, rows that are
	 * already stored take on a different meaning.
	 */
	@Column(name = "profile_status_no", nullable = false)
	private Integer statusCode;

	@Column(name = "target_nm", length = 250)
	private String name = null;

	@Column(name = "type_cd", length = 20)
	private String type = null;

	@Column(name = "levels_cnt")
	private Long numberOfLevels = null;

	@Column(name = "training_event_rate_amt")
	private Double trainingEventRate = null;

	@Column(name = "training_mean_amt")
	private Double trainingMean = null;

	@Column(name = "validation_event_rate_amt")
	private Double validationEventRate = null;

	@Column(name = "validation_mean_amt")
	private Double validationMean = null;

	@Column(name = "champion_statistic_nm", length = 250)
	private String championStatisticName = null;

	@Column(name = "champion_statistic_amt")
	private Double championStatisticValue = null;

	/**
	 * Holds "Y" or null and never "N", because the Boolean and String setters below only write
	 * those two values.
	 */
	@Column(name = "champion_override_flg", length = 1)
	private String championOverridden = null;

	@Column(name = "excluded_flg", length = 1)
	private String excluded = null;

	/**
	 * The UNDEFINED default keeps statusCode non-null, which getStatus and toString need because
	 * they unbox it with intValue().
	 */
	public ProfileTargetEntity() {
		super(Logger.getLogger(ProfileTargetEntity.class));
		setStatus(ProfileStatusEnum.UNDEFINED);
	}

	/**
	 * Mixes the superclass hash with every mapped value and both child lists, but not id or
	 * parentProfile. Any edit to these changes the hash, so do not edit an instance while it sits
	 * in a hash-based collection.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = super.hashCode();
		result = prime * result + ((championModel == null) ? 0 : championModel.hashCode());
		result = prime * result + ((championOverridden == null) ? 0 : championOverridden.hashCode());
		result = prime * result + ((championStatisticName == null) ? 0 : championStatisticName.hashCode());
		result = prime * result + ((championStatisticValue == null) ? 0 : championStatisticValue.hashCode());
		result = prime * result + ((excluded == null) ? 0 : excluded.hashCode());
		result = prime * result + ((models == null) ? 0 : models.hashCode());
		result = prime * result + ((name == null) ? 0 : name.hashCode());
		result = prime * result + ((numberOfLevels == null) ? 0 : numberOfLevels.hashCode());
		result = prime * result + ((retrainData == null) ? 0 : retrainData.hashCode());
		result = prime * result + ((statusCode == null) ? 0 : statusCode.hashCode());
		result = prime * result + ((trainingEventRate == null) ? 0 : trainingEventRate.hashCode());
		result = prime * result + ((trainingMean == null) ? 0 : trainingMean.hashCode());
		result = prime * result + ((type == null) ? 0 : type.hashCode());
		result = prime * result + ((validationEventRate == null) ? 0 : validationEventRate.hashCode());
		result = prime * result + ((validationMean == null) ? 0 : validationMean.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		// The superclass must agree first. After that, every field is compared with null-safe
		// equality, including parentProfile, which hashCode leaves out; equal objects still get
		// equal hashes.
		if (!super.equals(obj)) {
			return false;
		}
		if (!(obj instanceof ProfileTargetEntity)) {
			return false;
		}
		final ProfileTargetEntity other = (ProfileTargetEntity) obj;
		if (championModel == null) {
			if (other.championModel != null) {
				return false;
			}
		} else if (!championModel.equals(other.championModel)) {
			return false;
		}
		if (championOverridden == null) {
			if (other.championOverridden != null) {
				return false;
			}
		} else if (!championOverridden.equals(other.championOverridden)) {
			return false;
		}
		if (championStatisticName == null) {
			if (other.championStatisticName != null) {
				return false;
			}
		} else if (!championStatisticName.equals(other.championStatisticName)) {
			return false;
		}
		if (championStatisticValue == null) {
			if (other.championStatisticValue != null) {
				return false;
			}
		} else if (!championStatisticValue.equals(other.championStatisticValue)) {
			return false;
		}
		if (excluded == null) {
			if (other.excluded != null) {
				return false;
			}
		} else if (!excluded.equals(other.excluded)) {
			return false;
		}
		if (models == null) {
			if (other.models != null) {
				return false;
			}
		} else if (!models.equals(other.models)) {
			return false;
		}
		if (name == null) {
			if (other.name != null) {
				return false;
			}
		} else if (!name.equals(other.name)) {
			return false;
		}
		if (numberOfLevels == null) {
			if (other.numberOfLevels != null) {
				return false;
			}
		} else if (!numberOfLevels.equals(other.numberOfLevels)) {
			return false;
		}
		if (parentProfile == null) {
			if (other.parentProfile != null) {
				return false;
			}
		} else if (!parentProfile.equals(other.parentProfile)) {
			return false;
		}
		if (retrainData == null) {
			if (other.retrainData != null) {
				return false;
			}
		} else if (!retrainData.equals(other.retrainData)) {
			return false;
		}
		if (statusCode == null) {
			if (other.statusCode != null) {
				return false;
			}
		} else if (!statusCode.equals(other.statusCode)) {
			return false;
		}
		if (trainingEventRate == null) {
			if (other.trainingEventRate != null) {
				return false;
			}
		} else if (!trainingEventRate.equals(other.trainingEventRate)) {
			return false;
		}
		if (trainingMean == null) {
			if (other.trainingMean != null) {
				return false;
			}
		} else if (!trainingMean.equals(other.trainingMean)) {
			return false;
		}
		if (type == null) {
			if (other.type != null) {
				return false;
			}
		} else if (!type.equals(other.type)) {
			return false;
		}
		if (validationEventRate == null) {
			if (other.validationEventRate != null) {
				return false;
			}
		} else if (!validationEventRate.equals(other.validationEventRate)) {
			return false;
		}
		if (validationMean == null) {
			if (other.validationMean != null) {
				return false;
			}
		} else if (!validationMean.equals(other.validationMean)) {
			return false;
		}
		return true;
	}

	@Override
	public String getId() {
		return id;
	}

	@Override
	public void setId(final String id) {
		this.id = id;
	}

	@Override
	protected String getClassName() {
		return ProfileTargetEntity.class.getSimpleName();
	}

	@Override
	public String toString() {
		// The builder starts at 2048 characters because the output holds about fourteen fields
		// after the superclass part.
		return toString(new StringBuilder(2048)).toString();
	}

	@Override
	public StringBuilder toString(StringBuilder bldr) {
		// The superclass writes its part first, and this class appends its own fields after it,
		// separated by commas. A null champion prints a fixed placeholder instead of its name.
		bldr = super.toString(bldr);
		bldr.append(name).append(", ")
				.append((championModel == null) ? "No chamption" : championModel.getName()).append(", ")
				.append(ProfileStatusEnum.toStatus(statusCode.intValue())).append(", ").append(numberOfLevels).append(", ")
				.append(trainingEventRate).append(", ").append(trainingMean).append(", ").append(type).append(", ")
				.append(validationEventRate).append(", ").append(validationMean).append(", ")
				.append(championStatisticName).append(", ").append(championStatisticValue).append(", ")
				.append(championOverridden).append(", ").append(excluded);
		return bldr;
	}

	public final ProfileEntity getParent() {
		return parentProfile;
	}

	public final void setParent(final ProfileEntity parentProfile) {
		this.parentProfile = parentProfile;
	}

	public final List<ModelEntity> getModels() {
		return models;
	}

	/**
	 * Replaces the contents of the managed list in place. With orphanRemoval, Hibernate expects a loaded entity's list to
	 * be changed in place rather than swapped.
	 */
	public final void setModels(final List<ModelEntity> models) {
		// This identity check prevents a self-assignment from wiping the list. If the argument
		// were this.models, clear() would empty it before addAll copied it. A null argument just
		// leaves the managed list empty.
		if (this.models != models) {
			this.models.clear();
			if (models != null) {
				this.models.addAll(models);
			}
		}
	}

	public List<RetrainDataEntity> getRetrainData() {
		return retrainData;
	}

	/**
	 * Unlike setModels, this replaces the list reference instead of copying into the list
	 * Hibernate is tracking.
	 */
	public void setRetrainData(final List<RetrainDataEntity> retrainData) {
		this.retrainData = retrainData;
	}

	public final ModelEntity getChampionModel() {
		return championModel;
	}

	public final void setChampionModel(final ModelEntity championModel) {
		this.championModel = championModel;
	}

	/**
	 * Turns the stored ordinal back into the enum. It relies on statusCode being non-null.
	 */
	public final ProfileStatusEnum getStatus() {
		return ProfileStatusEnum.toStatus(statusCode.intValue());
	}

	/**
	 * A null status throws a NullPointerException on ordinal(), so the column can never be cleared
	 * through this method.
	 */
	public final void setStatus(final ProfileStatusEnum status) {
		this.statusCode = status.ordinal();
	}

	public final String getName() {
		return name;
	}

	public final void setName(final String name) {
		this.name = name;
	}

	public final String getType() {
		return type;
	}

	public final void setType(final String type) {
		this.type = type;
	}

	public final Long getNumberOfLevels() {
		return numberOfLevels;
	}

	public final void setNumberOfLevels(final Long numberOfLevels) {
		this.numberOfLevels = numberOfLevels;
	}

	public final Double getTrainingEventRate() {
		return trainingEventRate;
	}

	public final void setTrainingEventRate(final Double trainingEventRate) {
		this.trainingEventRate = trainingEventRate;
	}

	public final Double getTrainingMean() {
		return trainingMean;
	}

	public final void setTrainingMean(final Double trainingMean) {
		this.trainingMean = trainingMean;
	}

	public final Double getValidationEventRate() {
		return validationEventRate;
	}

	public final void setValidationEventRate(final Double validationEventRate) {
		this.validationEventRate = validationEventRate;
	}

	public final Double getValidationMean() {
		return validationMean;
	}

	public final void setValidationMean(final Double validationMean) {
		this.validationMean = validationMean;
	}

	public final String getChampionStatisticName() {
		return championStatisticName;
	}

	public final void setChampionStatisticName(final String championStatisticName) {
		this.championStatisticName = championStatisticName;
	}

	public final Double getChampionStatisticValue() {
		return championStatisticValue;
	}

	public final void setChampionStatisticValue(final Double championStatisticValue) {
		this.championStatisticValue = championStatisticValue;
	}

	/**
	 * Returns true only for exactly "Y". A null column gives false, so the method never returns
	 * null.
	 */
	public Boolean ischampionOverride() {
		return "Y".equals(championOverridden);
	}

	public void setChampionOverridden(Boolean value) {
		// TRUE stores "Y", while FALSE and null both store null. After a round trip, false and
		// null look the same.
		this.championOverridden = (value == null) ? null : (value) ? "Y" : null;
	}

	public void setChampionOverridden(String value) {
		// Only the exact string "Y" sets the flag. "y", "N" and null all store null.
		this.championOverridden = ("Y".equals(value)) ? "Y" : null;
	}

	/**
	 * Has the same rule as ischampionOverride: only "Y" counts as true.
	 */
	public Boolean isExcluded() {
		return "Y".equals(excluded);
	}

	public void setExcluded(Boolean value) {
		// Has the same mapping as the Boolean champion setter: only TRUE is stored, as "Y".
		this.excluded = (value == null) ? null : (value) ? "Y" : null;
	}

	public void setExcluded(String value) {
		// Strings other than "Y" clear the flag.
		this.excluded = ("Y".equals(value)) ? "Y" : null;
	}
}
