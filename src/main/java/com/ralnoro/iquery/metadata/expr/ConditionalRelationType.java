package com.ralnoro.iquery.metadata.expr;

import com.ralnoro.codepolicy.SASScope;
import com.ralnoro.codepolicy.SubjectToChange;
import com.ralnoro.iquery.metadata.business.impl.AbstractEnumerationObject;
import com.ralnoro.iquery.metadata.business.impl.AttributesProvider;

import java.util.Enumeration;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Object representing a relation type in a Conditional. Relation types are key
 * word operators borrowed directly from SQL.
 * <p>
 * The following relation types are available.
 * <ul>
 *  <li>{@link #AND ConditionalRelationType.AND}</li>
 *  <li>{@link #OR ConditionalRelationType.OR}</li>
 * </ul>
 *
 */
@SASScope("ALL")
@SubjectToChange
public class ConditionalRelationType extends AbstractEnumerationObject {
    /**
     * Must be initialized before AND and OR. Static fields initialize in textual order, and each
     * instance adds itself here while it is constructed, which would fail on a still-null list.
     */
    private static final CopyOnWriteArrayList<ConditionalRelationType> allDefined =
            new CopyOnWriteArrayList<ConditionalRelationType>();

	public static final ConditionalRelationType AND = new ConditionalRelationType("AND", "AND");
	public static final ConditionalRelationType OR = new ConditionalRelationType("OR", "OR");
	/**
	 * The SQL Symbol for this operator
	 */
	private final String sqlSymbol;
	
	/**
	 * Constructs a new <code>ConditionalRelationType</code> instance
	 * 
	 * @param cvn the SQL symbol, also passed as the first value to the superclass
	 * @param sqrsym the persistent form
	 */
	private ConditionalRelationType(String cvn, String sqrsym) {
        // The same string is passed for both persistent forms, so the V1 and V2 stored values of a
        // relation type are identical, for example "AND" for AND.
        super(cvn, sqrsym, sqrsym);
        // cvn doubles as the SQL symbol, so the displayed form and the stored form coincide for
        // both instances.
        this.sqlSymbol = cvn;
    }
    
    /**
     * Looks up the instance whose persistent form is the passed value.
     * @param persistentForm the persistent form to look up
     * @return the instance.
     */
    @SASScope
    public static ConditionalRelationType fromPersistentForm(String persistentForm)
    {
        // The constructor is private, so lookups only ever see the instances registered in
        // allDefined: AND and OR.
        return fromPersistentForm(persistentForm, allDefined);
    }
    
    /**
     * Utility method for retrieving the ConditionalRelationType corresponding to a DB representation stored in an
     * AttributesProvider. If the value in the provider is one of the defined types this is returned; if it is null the
     * passed default is returned.
     * 
     * @param attrsHolder where to get persistent form
     * @param attrName which attribute to use
     * @param defaultValue what to return if the attr is null.
     * @return the ConditionalRelationType in question
     */
    @SASScope
    public static ConditionalRelationType consumeValue(AttributesProvider attrsHolder,
	            String attrName, ConditionalRelationType defaultValue)
    {
        return consumeValue(attrsHolder, attrName, allDefined, defaultValue);
    }
    
    /**
     * Returns the value for the supplied persistent form.
     * 
     * @param attributeName the attribute name to tailor the exception for, if required.
     * @param persistentForm the persistent form to check and translate.
     * @return the relation type
     */
    @SASScope
    public static ConditionalRelationType fromPersistentFormV2(String attributeName, String persistentForm)
    {
        return fromPersistentFormV2(attributeName, persistentForm, allDefined);
    }
    
    
    /**
     * Registers each instance as enumeration objects are constructed. 
     */
    @Override
    @SASScope
    protected void registerInstance()
    {
        // Called once per constructed instance. There is no duplicate check, so each instance must
        // be constructed only once.
        allDefined.add(this);
    }
    
    /**
     * Obtains an enumeration whose elements are those ConditionalRelationType
     *  enumeration objects that have been constructed so far.
     * 
     * @return the enumeration.
     */
    @SASScope
    public static Enumeration<ConditionalRelationType> enumeration()
    {
        return new AEOEnumerator<ConditionalRelationType>(allDefined);
    }
    
    /**
     * Delegates to {@linkplain #enumeration()} above.
     * 
     * @return the enumeration.
     */
    @Override
    @SASScope
    public Enumeration<ConditionalRelationType> enumerateSiblings()
    {
        return ConditionalRelationType.enumeration();
    }
	
	/**
	 * Returns the <code>sqlSymbol</code> in use for this relation type instance.
	 * 
	 * @return the <code>sqlSymbol</code> in use for this data type.
	 */
	@Override
	public String toString() {
		return sqlSymbol;
	}
	
	/**
	 * The locale is ignored because SQL keywords are not translated.
	 */
	@Override
	public String toString(Locale locale) {
		return sqlSymbol;
	}
}
