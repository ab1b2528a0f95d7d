package com.ralnoro.iquery.metadata.business;

import com.ralnoro.codepolicy.SASScope;
import com.ralnoro.codepolicy.SubjectToChange;
import com.ralnoro.iquery.metadata.business.impl.AbstractEnumerationObject;
import com.ralnoro.iquery.metadata.business.impl.AttributesProvider;

import java.util.Enumeration;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Enumeration of the valid placements of totals for a Query.
 *
 */
@SASScope("ALL")
@SubjectToChange
public class BusinessQueryTotalLocationType
extends AbstractEnumerationObject {

	/**
	 * The visual key is built from the personality. For TOTAL_PARENT_PLACEHOLDER it is
	 * "BusinessQueryTotalLocationType.TOTAL_PARENT_PLACEHOLDER.txt".
	 */
	private BusinessQueryTotalLocationType( String personality) {
		this( "BusinessQueryTotalLocationType." + personality + ".txt", personality );
	}

	private BusinessQueryTotalLocationType( String visualKey, String personality) {
		super( visualKey,personality,personality );
	}

	// Must be initialized before the constants below, which register themselves in it.
	private static final CopyOnWriteArrayList<BusinessQueryTotalLocationType> allDefined = new CopyOnWriteArrayList<BusinessQueryTotalLocationType>();


	/**
	 * Totals at the bottom of rows and the right of columns.
	 */	
	@SASScope("ALL")
	@SubjectToChange
	public static final BusinessQueryTotalLocationType TOTAL_ROW_BOTTOM_COLUMN_RIGHT = new BusinessQueryTotalLocationType(
	"TOTAL_ROW_BOTTOM_COLUMN_RIGHT");



	/**
	 * Totals at the top of rows and the left of columns.
	 */	
	@SASScope("ALL")
	@SubjectToChange
	public static final BusinessQueryTotalLocationType TOTAL_TOTAL_ROW_TOP_COLUMN_LEFT = new BusinessQueryTotalLocationType(
	"TOTAL_TOTAL_ROW_TOP_COLUMN_LEFT");


	


	/**
	 * Totals in the place of the parent.
	 *
	 */
	@SASScope("ALL")
	@SubjectToChange
	public static final BusinessQueryTotalLocationType TOTAL_PARENT_PLACEHOLDER = new BusinessQueryTotalLocationType(
	"TOTAL_PARENT_PLACEHOLDER");



	/**
	 * Each constant adds itself here. This is what makes it visible to consumeValue,
	 * fromPersistentFormV2 and enumeration.
	 */
	@Override
	@SASScope
	protected void registerInstance() {
		allDefined.add(this);
	}

	/**
	 * Lookups search only allDefined, so only registered constants of this class can be returned.
	 */
	@SASScope
    public static BusinessQueryTotalLocationType consumeValue(
			AttributesProvider attrsHolder, String attrName, BusinessQueryTotalLocationType defaultValue) {
		return consumeValue(attrsHolder, attrName, allDefined, defaultValue);
	}

	@SASScope
    public static BusinessQueryTotalLocationType fromPersistentFormV2(String attrName,
			String adapterPersistentForm) {
		return fromPersistentFormV2(attrName, adapterPersistentForm, allDefined);
	}
	

	@SASScope
    public static Enumeration<BusinessQueryTotalLocationType> enumeration() {
		return new AEOEnumerator<BusinessQueryTotalLocationType>(allDefined);
	}

	@Override
	@SASScope
    public Enumeration<BusinessQueryTotalLocationType> enumerateSiblings() {
		// Siblings are every defined location type, this one included.
		return enumeration();
	}

}
