package com.ralnoro.analytics.crm.cm.client;

import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.client.OccurrenceBasedPublishState;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PackageDO
extends BaseDO
implements SurrogateKey, OccurrenceBasedPublishState  {
	private static final long serialVersionUID = 3L;

	/* begin instance fields */
	private Long _surrogateKeyNbr;
	private String _packageCode;

	/**
	 * Static, so a set through any one instance changes isForcePublishForExecution and
	 * getPublishState for every PackageDO. It is listed in fieldsToNotPersist below.
	 */
	private static boolean _forcePublishForExecution = false;   // shared by all instances
	private int _mandatoryForOptimization = 0;
	private int _mandatoryOptExcludeConstraints = 0;
	private int _mandatoryOptExcludeContactPolicy = 0;
	/**
	 * Stays -1 until setOptimizationPriority is called. The setter takes any int as is, unlike the
	 * three 0/1 flags above.
	 */
	private int _optimizationPriority = -1;

	@SuppressWarnings("hiding")
	private static List<String> fieldsInConciseDO = Arrays.asList(new String[]{
		"packageCode"
	});

	@SuppressWarnings("unchecked")
	@Override
	public List<String> getFieldsInConciseDO() {
		List<String> list = super.getFieldsInConciseDO();
		list.addAll(fieldsInConciseDO);
		return list;
	}
	
	/**
	 * List of fields available to be used as export options.
	 */
	@SuppressWarnings("hiding")
	private static List<String> fieldsAvailableForExport =
		Arrays.asList(new String[]{
				"packageCode",
				"optimizationPriority"
		});

	public static List<String> getFieldsAvailableForExport() {
		// Returns a copy, so callers can add to or remove from it without touching the shared
		// fixed-size static list.
		return new ArrayList<>(fieldsAvailableForExport);
	}

	@SuppressWarnings("hiding")
	private static List<String> fieldsToPublish = Arrays.asList(new String[]{
		"packageCode"
	});
	
	/**
	 * @return the fieldsToPublish
	 */
	public static List<String> getFieldsToPublish() {
		return new ArrayList<>(fieldsToPublish);
	}
	
	@SuppressWarnings("hiding")
	private static List<String> fieldsToNotPersist = Arrays.asList(new String[]{
		"forcePublishForExecution"
	});
	
	/**
	 * @return the fields not to persist
	 */
	@SuppressWarnings("unchecked")
	@Override
	public List<String> getFieldsToNotPersist() {
		List<String> list = super.getFieldsToNotPersist();
		list.addAll(fieldsToNotPersist);
		return list;
	}
	
	public PackageDO() {
		initializePublishStateHashMap();
	}

	public PackageDO(String packageCode) {
		_packageCode = packageCode;
		initializePublishStateHashMap();
	}
	
	/* begin getters and setters */
	public String getPackageCode() {
		return _packageCode;
	}
	
	public void setPackageCode(String packageCode) {
		// The publish check runs while the old code is still in place, before the assignment.
		checkFieldPublish("change publish state", packageCode, _packageCode);
		_packageCode = packageCode;
	}
	
	/**
	 * @return the surrogate key for this package
	 */
	public Long getSurrogateKeyNbr() {
		return _surrogateKeyNbr;
	}
	
	/**
	 * Gets a surrogate key using an occurrence id (to account for multiple occurrence of a single package).
	 *
	 * @param occurrenceID An identifier for a particular occurence of this package.
	 * @return the key stored for the occurrence, else the package key times 10000 plus the occurrence id
	 */
	public Long getSurrogateKeyNbr(int occurrenceID) {
		// A null package key counts as 0. For key 12 and occurrence 3 the result is 120003; for a
		// null key it is 3. Results stay distinct only while 0 <= occurrenceID < 10000: key 12
		// with occurrence 10000 gives 130000, the same as key 13 with occurrence 0.
		// A key stored for the occurrence (setSurrogateKeyNbr(int, Long)) comes first.
		if (_pkgOccurrenceSKs != null && _pkgOccurrenceSKs.get(occurrenceID) != null) {
			return _pkgOccurrenceSKs.get(occurrenceID);
		}
		long skBase = 0;
		Long packSK = getSurrogateKeyNbr();

		if (null != packSK) {
			skBase = packSK;
		}

		// shifts the package key four decimal digits to the left to make room for the occurrence id
		final long skNbr = (skBase * 10000) + (occurrenceID * 1L);
		return new Long(skNbr);
	}
	
	/**
	 * Sets the surrogate key.
	 *
	 * @param surrogateKeyNbr The new value of the surrogate key.
	 */
	public void setSurrogateKeyNbr(long surrogateKeyNbr) {
		setSurrogateKeyNbr(new Long(surrogateKeyNbr));
	}
	
	/**
	 * Setter for the surrogateKeyNbr.
	 *
	 * @param surrogateKeyNbr the surrogateKeyNbr.
	 */
	public void setSurrogateKeyNbr(Long surrogateKeyNbr) {
		// The handler gets the new and the old key before the field is overwritten.
		handleSurrogateKeyChange(surrogateKeyNbr, _surrogateKeyNbr);
		_surrogateKeyNbr = surrogateKeyNbr;
	}
	
	/** Stores the surrogate key of one occurrence of this package. */
	public void setSurrogateKeyNbr(int occurrenceID, Long surrogateKeyNbr) {
		if (_pkgOccurrenceSKs == null) {
			_pkgOccurrenceSKs = new java.util.HashMap<Integer, Long>();
		}
		_pkgOccurrenceSKs.put(occurrenceID, surrogateKeyNbr);
	}

	/**
	 * Stores for the occurrence the key that the 5.4 form derives from the package key (see
	 * getSurrogateKeyNbr(int)); false when the package has no key.
	 */
	public boolean setSurrogateKeyNbr54(int occurrenceID) {
		if (getSurrogateKeyNbr() == null) {
			return false;
		}
		setSurrogateKeyNbr(occurrenceID, Long.valueOf(getSurrogateKeyNbr().longValue() * 10000 + occurrenceID));
		return true;
	}

	public void setMandatoryForOptimization(int isMandatory) {
		_mandatoryForOptimization = (isMandatory == 0) ? 0 : 1; //any value entered is stored as 0 or 1
	}

	public int getMandatoryForOptimization() {
		return _mandatoryForOptimization;
	}
	public void setMandatoryOptExcludeConstraints(int mandatoryOptExcludeConstraints) {
		_mandatoryOptExcludeConstraints = (mandatoryOptExcludeConstraints == 0) ? 0 : 1; // stored as 0 or 1.
	}

	public int getMandatoryOptExcludeConstraints() {
		return _mandatoryOptExcludeConstraints;
	}

	public void setMandatoryOptExcludeContactPolicy(int mandatoryOptExcludeContactPolicy) {
		_mandatoryOptExcludeContactPolicy = (mandatoryOptExcludeContactPolicy == 0) ? 0 : 1;
	}

	public  int getMandatoryOptExcludeContactPolicy() {
		return _mandatoryOptExcludeContactPolicy;
	}
	
	public void setOptimizationPriority(int priority) {
		_optimizationPriority = priority;
	}

	public  int getOptimizationPriority() {
		return _optimizationPriority;
	}

	/**
	 * Compares NOT the values of the subject objects, but the surrogate keys.
	 * @return true if the instances have the same surrogate key.
	 */
	@Override
	public boolean equals(final Object other) {
		boolean equal = false;
		
		// Two packages are equal when their surrogate keys are equal, whatever their codes. Two
		// packages that both have null keys are equal.
		if (other != null && other instanceof PackageDO) {
			Long keyThis = null;
			Long keyOther = null;

			// If either key getter throws one of these exceptions, the result is false rather than
			// the exception.
			try {
				keyThis = getSurrogateKeyNbr();
				keyOther = ((PackageDO)other).getSurrogateKeyNbr();
			}
			catch (IllegalArgumentException e) {
				return false;
			}
			catch (IllegalStateException e) {
				return false;
			}
			
			if (keyThis != null) {
				equal = keyThis.equals(keyOther);
			}
			else {  //equal only if both keys are null
				equal = keyOther == null;
			}
		}

		return equal;
	}

	public void setForcePublishForExecution(boolean forcePublishForExecution) {
		_forcePublishForExecution = forcePublishForExecution;
	}

	public boolean isForcePublishForExecution() {
		return _forcePublishForExecution;
	}

	@Override
	public int getPublishState() {
		int publishState = super.getPublishState();

		// forced publishing raises the state to at least 2
		if (publishState < 2 && isForcePublishForExecution()) {
			publishState = 2;
		}
		
		return publishState;
	}

    /** The package's surrogate key for each occurrence number. */
    private java.util.HashMap<Integer, Long> _pkgOccurrenceSKs;

    public java.util.HashMap<Integer, Long> getPkgOccurrenceSKs() {
        return _pkgOccurrenceSKs;
    }

    public void setPkgOccurrenceSKs(java.util.HashMap<Integer, Long> pkgOccurrenceSKs) {
        _pkgOccurrenceSKs = pkgOccurrenceSKs;
    }

    /** Whether the package was published for execution. */
    private boolean _execPublished;

    public boolean isExecPublished() {
        return _execPublished;
    }

    public void setExecPublished(boolean execPublished) {
        _execPublished = execPublished;
    }

	/** The package code of the package that holds no treatment; it may repeat within a communication. */
	public static final String NO_TREATMENTCODE = "NO_TREATMENT";

	/** A package for a cell that gets no treatment. */
	public static PackageDO getNoTreatmentPackage() {
		PackageDO packageDO = new PackageDO();
		packageDO.setPackageCode(NO_TREATMENTCODE);
		return packageDO;
	}

	/** Whether this is a package that holds no treatment (see getNoTreatmentPackage). */
	public boolean isNoTreatmentPackage() {
		return NO_TREATMENTCODE.equals(getPackageCode());
	}

	/** Forgets the surrogate keys of all occurrences. */
	public void clearAllOccurrenceSKs() {
		if (_pkgOccurrenceSKs != null) {
			_pkgOccurrenceSKs.clear();
		}
	}

    /** A deep copy, which these objects always support (their fields are serializable). */
    @Override
    public Object fullClone() {
        try {
            return super.fullClone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
