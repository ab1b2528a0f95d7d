package com.ralnoro.analytics.risk.c_shared.models;

import com.ralnoro.analytics.risk.c_shared.util.ResourceManager;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;
import java.util.ResourceBundle;

/**
 * <p>
 * This class is used to get translated names for types of instruments.
 * </p>
 */
public class InstrumentTypeAlias extends EnumeratedDBDataType {
    /**
     * Supplies the translated descriptions. The key is RBKEY plus the string id, for example
     * "InstrumentTypeAlias.POLICY".
     */
    private static final ResourceBundle RB = ResourceManager.getResourceBundle(InstrumentTypeAlias.class);
    private static final String RBKEY = "InstrumentTypeAlias.";

/* *************************************************************************
 * ************************* Private Fields ********************************
 * **************************************************************************
 **/
    private static final List<InstrumentTypeAlias> _TYPES = new ArrayList();

/* *************************************************************************
 * ************************* Static Fields *********************************
 * **************************************************************************
 **/
    /** No types are defined for this object.  */
    public static final InstrumentTypeAlias NONE = new InstrumentTypeAlias("NONE", 0);

    /** Instrument. */
    public static final InstrumentTypeAlias INSTRUMENT = new InstrumentTypeAlias("INSTRUMENT", 1);

    /** Policy. */
    public static final InstrumentTypeAlias POLICY = new InstrumentTypeAlias("POLICY", 21);

     /** Asset. */
    public static final InstrumentTypeAlias ASSET = new InstrumentTypeAlias("ASSET", 41);

    /** Account. */
    public static final InstrumentTypeAlias ACCOUNT = new InstrumentTypeAlias("ACCOUNT", 61);

    /**
     * The display alias, taken from the description.
     */
    private String _s_alias = getDescription();

    /**
     * The values sorted by their description.
     */
    protected static InstrumentTypeAlias[] VALUES_SORTED_BY_DESC = null;
    static {
    	// Runs after the constants above, so _TYPES already holds all five aliases. A constant
    	// declared below this block would be missing from the sorted array.
    	List<String> l = new ArrayList<>();
		InstrumentTypeAlias[] values = new InstrumentTypeAlias[_TYPES.size()];
		values = _TYPES.toArray(values);
		Hashtable<String,InstrumentTypeAlias> tags = new Hashtable<>();
		for (int i=0; i<values.length; i++) {
			// Each line is "description id", for example "Asset ASSET". Sorting therefore goes by
			// description, and the id breaks ties.
			l.add( values[i].getDescription() + " " + values[i].getStringID() );
			tags.put( values[i].getStringID(), values[i] );
		}
		//Sort here instead of in the display part...we just
		//memorize how we sorted.
		Collator sorter = Collator.getInstance();
        // PRIMARY strength ignores case and accent differences when comparing descriptions.
        sorter.setStrength(Collator.PRIMARY);
        Collections.sort( l, sorter );

        InstrumentTypeAlias[] sortedValues = new InstrumentTypeAlias[ values.length ];
		for (int i=0; i<values.length; i++) {
			String line = l.get(i);
			int spacer = line.lastIndexOf(' ');
			// The id is read back from after the last space, so ids must not contain spaces.
			// substring keeps the leading space, for example " ASSET", which is why the value is
			// trimmed.
			String slistTag = spacer==-1 ? line : line.substring(spacer);
			sortedValues[i] = tags.get( slistTag.trim() );
		}
		VALUES_SORTED_BY_DESC = sortedValues;
	}
    /**
     * Returns the shared array itself. Reordering it changes the order for every caller.
     */
    public static InstrumentTypeAlias[] getValuesOrderedByDescription() {
		return VALUES_SORTED_BY_DESC;
	}

/* *************************************************************************
 * ************************* Constructors **********************************
 * **************************************************************************
 **/
    /**
     * Protected Constructor
     * @param s_id alias text identifier.
     * @param n_id alias numeric identifier.
     */
    protected InstrumentTypeAlias(String s_id, int n_id){
        // A missing bundle key throws MissingResourceException and fails class initialisation.
        // Each new alias is registered in _TYPES once.
        super(s_id, n_id, RB.getString(RBKEY+s_id));       //Alias is description
        if (!_TYPES.contains(this)) _TYPES.add(this);
    }

/* *************************************************************************
 * ************************* Methods ***************************************
 *  ***************************************************************************
 */
    /**
     * {@inheritDoc}
     */
    public final String toString() {
        // Shows the translated description captured at construction, not the id.
        return this._s_alias;
    }

    /**
     * Overridden method to return the InstAlias db prefix...
     * @return DBPrefix
     */
    @Override
    protected String getDBKeyPrefix() {
        return "K";
    }

    /**
     * Gets the string id.
     *
     * @return the string id
     */
    public final String getStringID() {
        return (String)this.getID();
    }

/* *************************************************************************
 * ************************* Static Methods ********************************
 * **************************************************************************
 **/

    /**
     * Return sorted array of valid InstrumentTypeAlias objects.
     * @return array of InstrumentTypeAlias.
     */
    public final static InstrumentTypeAlias[] getAliases() {
    	// Sorts the shared registry in place before copying it, so later lookups also see the
    	// sorted order.
    	Collections.sort(_TYPES);
        return _TYPES.toArray( new InstrumentTypeAlias[_TYPES.size()] );
    }

    /**
     * Looks up the alias matching the given id.
     * @param s_id the id to look up
     * @return the matching alias, or INSTRUMENT if none matches
     */
    public final static InstrumentTypeAlias lookup(Object s_id) {
    	//code defensively
        if (s_id==null)
            return INSTRUMENT;
    	// Never returns null. A null id or an id that matches nothing falls back to INSTRUMENT.
    	for (int i=0; i<_TYPES.size(); i++) {
    		InstrumentTypeAlias alias = _TYPES.get(i);
    		if (alias.equals(s_id)) return alias;
    	}
        return INSTRUMENT;
    }

}
