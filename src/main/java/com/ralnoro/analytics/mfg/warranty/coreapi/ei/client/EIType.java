package com.ralnoro.analytics.mfg.warranty.coreapi.ei.client;

import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.AnalysisType;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.EnumeratedType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Enumerated type that specifies types of Executive Insight
 * functionality.  The types of EI value currently defined are:
 * <ul>
 * <li>Automated Executive Insight, which flags emerging problems based on
 *     user-defined run groups</li>
 * <li>Analytical Executive Insight, which flags emerging problems based upon
 *     the most recent processed data from all "analytical"s (ad hoc and
 *     Analysis Monitor generated) that fall inside the specified data
 *     selection</li>
 * <li>Threshold Executive Insight, which flags emerging problems based upon
 *     the apriori recommended thresholds, suitably tailored by smart-case
 *     logic. The logic is predicated upon MLE metrics for exposure segments
 *     within failure modes for data, derived from all claims under the
 *     specified data selection</li>
 * <li>New model arrival</li>
 * </ul>   
 * 
 * 
 *
 */
public final class EIType extends EnumeratedType 
{
	private static final long serialVersionUID = 16448L;
	
	
	/**
	 * EI Automated component
	 */
	public static final EIType AUTOMATED = new EIType(1, "EIType.Automated.txt", "EIAUTOMATED");
	/**
	 * EI Analytical component
	 */
	public static final EIType ANALYTICAL = new EIType(2, "EIType.Analytical.txt", "EIANALYTIC");
	/**
	 * EI Threshold component  
	 */
	public static final EIType THRESHOLD = new EIType(3, "EIType.Threshold.txt", "EITHRESHOLD");
	/**
	 * New Model arrival
	 */
	public static final EIType NEWMODEL = new EIType(4, "EItype.NewModel.txt", "NEWMODEL");
	/**
	 * List of ALL defined EIType values
	 */
	private static final List ALL_EITYPES;

	/**
	 * Static initializer to assign the ALL_EITYPES private static List
	 */
	static {
		// The four constants are declared above, so none is null when added here. This list order
		// is the order getAllEITypes returns and the order the searches below check.
		ArrayList tmp = new ArrayList(4);
		tmp.add(AUTOMATED);
		tmp.add(ANALYTICAL);
		tmp.add(THRESHOLD);
		tmp.add(NEWMODEL);
		// Read-only: callers of getAllEITypes get UnsupportedOperationException if they try to
		// change it.
		ALL_EITYPES = Collections.unmodifiableList(tmp);
	}

	/**
	 * Return static list of defined EIType values
	 * 
	 * @return List- all EIType values that are defined
	 */
	public static final List getAllEITypes() {
		return ALL_EITYPES;
	}
	
	/**
	 * @param metaName the metadata name of an analytical, threshold or automated type
	 * @return EIType  the type specified by the String parameter, or null
	 */
	public static final EIType getSWASpecificEITypeFromMetaName(String metaName) {
		// Matches case-insensitively and never returns NEWMODEL. A null or unknown name gives
		// null.
		EIType foundType = null;
		if (ANALYTICAL.getMetadataName().equalsIgnoreCase(metaName)) {
			foundType = ANALYTICAL;
		}
		else if (THRESHOLD.getMetadataName().equalsIgnoreCase(metaName)) {
			foundType = THRESHOLD;
		}
		else if (AUTOMATED.getMetadataName().equalsIgnoreCase(metaName)) {
			foundType = AUTOMATED;
		}
		return foundType;
	}

	/**
	 * @param metaName the metadata name of an analytical or threshold type
	 * @return EIType  the type specified by the String parameter, or null
	 */
	public static final EIType getSWASpecificSortaLikeAdHocAnalysesEITypeFromMetaName(String metaName) {
		// Narrower than getSWASpecificEITypeFromMetaName: only ANALYTICAL and THRESHOLD match, and
		// AUTOMATED or NEWMODEL names give null.
		EIType foundType = null;
		if (ANALYTICAL.getMetadataName().equalsIgnoreCase(metaName)) {
			foundType = ANALYTICAL;
		}
		else if (THRESHOLD.getMetadataName().equalsIgnoreCase(metaName)) {
			foundType = THRESHOLD;
		}
		return foundType;
	}

    /**
     * A search on the EITypes based on the meta data name.
     * @param metaName
     * @return EIType the specific EIType value for the searched given metaName
     */
	public static final EIType getEITypeFromMetaName(String metaName) {
		// Case-insensitive linear search, so "eithreshold" finds THRESHOLD. A null or unknown name
		// returns null.
		for (int i = 0; i < ALL_EITYPES.size(); i++) {
			if (((EIType)ALL_EITYPES.get(i)).getMetadataName().equalsIgnoreCase(metaName)) {
				return (EIType)ALL_EITYPES.get(i);
			}
		}
		return null;
	}

    /**
     * A search on the EITypes based on the given ordinal value
     * @param ord the ordinalValue 
     * @return EIType the specific EIType value for the given ordinal value
     */
	public static final EIType getEITypeFromOrdinalValue(int ord) {
		for (int i = 0; i < ALL_EITYPES.size(); i++) {
			if (((EIType)ALL_EITYPES.get(i)).getOrdinalValue() == ord) {
				return (EIType)ALL_EITYPES.get(i);
			}
		}
		return null;
	}

    /**
     * an analysis type maps to subtype EIType
     * @param atype the given analysis type
     * @param eiType the EIType to test against
     * @return true if the EIType matches
     */
	public static boolean isEIType(AnalysisType atype, EIType eiType) {
		// The analysis type's internal representation is treated as an EIType metadata name. If no
		// type matches, analEIType is null and the result is false. atype and eiType must not be
		// null.
		EIType analEIType = getEITypeFromMetaName(atype.getInternalRepresentation()); 
		return eiType.equals(analEIType);
	}

	private String _metaName;

	/**
	 * Private constructor called on startup of class to initialize all
	 * statically defined EIType objects.
	 * 
	 * @param ord
	 *            an integer value used to define the ordinal value of the
	 *            Enumerated Type.
	 * @param rbKey
	 *            the key string used to find the string representation of
	 *            this object.
	 * @param metaName
	 *            the metadata name of this type
	 */
	private EIType(int ord, String rbKey, String metaName) {
		super(ord, rbKey);
		// EIMyWorkspaceProxy builds its alert key cache keys from this name, so changing it
		// changes those keys.
		_metaName = metaName;
	}

	/**
	 * @return the metadata name of this type
	 */
	public String getMetadataName() {
		return _metaName;
	}

	/**
	 * @return String the label defined in the resources bundle file RB
	 */
	public String getLabel() {
		return toString();
	}

	/**
	 * @return String the resource bundle value defined for key rbKey
	 */
	@Override
	protected String getStringResource(String rbKey, Locale locale) {
		return RB.getStringResource(rbKey, locale);
	}

	/**
	 * 
	 * @param eiType 
	 * 			the EIType to compare to
	 * 
	 * @param ordinalValue
	 * 			the ordinal value of EIType to check for.
	 * 
	 * @return boolean - value indicating if the value of the passed in EIType is the same as that of the ordinal value
	 */
	public static final boolean isOfType(EIType eiType, int ordinalValue) {
		// A null type gives false rather than throwing.
		if (eiType != null && eiType.getOrdinalValue() == ordinalValue) {
			return true;
		}
		return false;
	}

  
}
