/*
 * Defines six comparison operators, each pairing an SQL symbol with an XML persisted form, for
 * example "<=" with "LE". Lookup by persisted form, attribute reading and enumeration all pass the
 * shared allDefined list to inherited helpers, so they only see instances that registerInstance
 * has added. Both toString forms return the SQL symbol and ignore the locale.
 */
package com.ralnoro.iquery.metadata.expr;

import com.ralnoro.codepolicy.SASScope;
import com.ralnoro.codepolicy.SubjectToChange;
import com.ralnoro.iquery.metadata.business.impl.AbstractEnumerationObject;
import com.ralnoro.iquery.metadata.business.impl.AttributesProvider;

import java.util.Enumeration;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

@SASScope("ALL") @SubjectToChange
public class ComparisonOperator extends AbstractEnumerationObject {
	/** The SQL symbol of this operator. */
	private final String sqlSymbol; // e.g. "<="

	private ComparisonOperator (String sqlSymbol, String persistedForm) {
		super (  sqlSymbol, persistedForm,  persistedForm );
		this.sqlSymbol = sqlSymbol;
	}
	
	/**
	 * Declared above the six constants so the list already exists when they are built, since
	 * static fields are initialized in textual order. The copy-on-write list lets enumerations
	 * iterate a snapshot while registration adds to it.
	 */
	private static final CopyOnWriteArrayList<ComparisonOperator>
    allDefined = new CopyOnWriteArrayList<ComparisonOperator>();

	@SASScope
	public static ComparisonOperator fromPersistentForm(String persistentForm) {
		// Resolves a persisted string such as "GE" by searching allDefined only, so an operator
		// that is not registered cannot be found.
		return fromPersistentForm(persistentForm, allDefined);
	}

	@SASScope
	public static ComparisonOperator consumeValue(AttributesProvider attrsProvider, String attrName, ComparisonOperator defaultValue)
	{
	    return consumeValue(attrsProvider, attrName, allDefined, defaultValue);
	}

	@SASScope
	public static ComparisonOperator fromPersistentFormV2(String attrName, String persistentForm) {
		return fromPersistentFormV2(attrName, persistentForm, allDefined);
	}
	
	@Override @SASScope
	protected void registerInstance() {
		allDefined.add(this);
	}
	
	/** Enumerate the allowed values. */
	@SASScope
	public static Enumeration<ComparisonOperator> enumeration() {
		return new AEOEnumerator<ComparisonOperator>(allDefined);
	}
	
	@Override @SASScope
	public Enumeration<ComparisonOperator> enumerateSiblings() {
		return enumeration();
	}
	
	// these are the XML serialized values
	private static final String PERSISTED_LT = "LT";
	private static final String PERSISTED_LE = "LE";
	private static final String PERSISTED_GT = "GT"; 
	private static final String PERSISTED_GE = "GE";
	private static final String PERSISTED_EQ = "EQ";
	private static final String PERSISTED_NEQ = "NEQ";
	
	/**
	 * Each constant passes its persisted form as both of the last two superclass arguments, so one
	 * string such as "LT" serves both.
	 */
	public static final ComparisonOperator  COMPARE_LT = new ComparisonOperator("<" , PERSISTED_LT);
	public static final ComparisonOperator  COMPARE_LE = new ComparisonOperator("<=", PERSISTED_LE);
	public static final ComparisonOperator  COMPARE_GT = new ComparisonOperator(">" , PERSISTED_GT);
	public static final ComparisonOperator  COMPARE_GE = new ComparisonOperator(">=", PERSISTED_GE);
	public static final ComparisonOperator  COMPARE_EQ = new ComparisonOperator("=" , PERSISTED_EQ);
	public static final ComparisonOperator COMPARE_NEQ = new ComparisonOperator("<>",PERSISTED_NEQ);

	@Override
	public String toString() {
		return sqlSymbol;
	}
	@Override
	public String toString(Locale locale) {
		return sqlSymbol;
	}
}
