/*
 * Data bean for rows of the bisref.instrument_type table, exposing each column as a getter/setter
 * pair plus a string-typed "formatted" variant. The static columnMapping table gives each
 * property's column label and SQL type. getPropertyNameMap and initColumnIndexes derive lookups
 * from it once per class, so the index fields are shared by every instance. Each column accessor
 * calls init() first, before reading or updating a column. Setters write only when checkValue()
 * passes and the value changed, then fire a property change under the property name.
 */
package com.ralnoro.analytics.risk.erm.databeans;

import com.ralnoro.analytics.risk.erm.CreditRiskDataBean;
import com.ralnoro.util.Util;

import java.sql.Connection;
import java.sql.Date;
import java.sql.SQLException;
import java.text.ParseException;
import java.util.Hashtable;

import org.apache.log4j.Logger;

public class InstrumentType extends CreditRiskDataBean {

	private static final long serialVersionUID = 1L;

	/**
	 * Column positions filled by initColumnIndexes. They stay -1 until it runs and are static, so
	 * one resolution serves all instances.
	 */
	protected static int instrument_type_cdIndex = -1;
	protected static int valid_from_dttmIndex = -1;
	protected static int language_cdIndex = -1;
	protected static int valid_to_dttmIndex = -1;
	protected static int instrument_type_descIndex = -1;
	protected static int processed_dttmIndex = -1;
	/**
	 * Set once initColumnIndexes has resolved the positions, so later calls return immediately.
	 */
	protected static boolean initColumnIndexesHasRun = false;
	protected static Object[][] columnMapping;
	protected static Hashtable propertyNameMap;
	/**
	 * Default query reading every column of the table. The no-arg constructor only stores it,
	 * while the Connection constructors pass it to the superclass.
	 */
	protected static final String defaultQueryStatement = "select * from bisref.instrument_type";

	private static Logger log = Logger.getLogger(InstrumentType.class);

	/**
	 * InstrumentType constructor
	 * Accept default values
	 */
	public InstrumentType() throws SQLException {
		setQueryStatement(defaultQueryStatement);
	}

	/**
	 * InstrumentType constructor
	 * Accept the default values, and initialize the data source
	 * @param dataSource java.sql.Connection
	 */
	public InstrumentType(Connection dataSource)  throws SQLException {
		// Delegates to the two-argument constructor with the default full-table query.
		this(dataSource, defaultQueryStatement);

	}

    /**
	 *  InstrumentType Constructor
	 *   Initialize data source and requery using the provided query
		 * @param dataSource java.sql.Connection
		 * @param queryStatement java.lang.String
	 */
	public InstrumentType(Connection dataSource, String queryStatement)  throws SQLException {

		super(dataSource, queryStatement);
	}

	/**
	 * Mapping of bean properties to table columns.
	 * @return Object[][]
	 */
	protected Object[][] getColumnMapping() {

		// Built lazily on first call and then cached for the class. Three of the six columns are
		// DATE; their formatted properties convert through dateToString and stringToDate, while
		// the VARCHAR ones pass values through unchanged.
		if (columnMapping == null) {
			columnMapping = new Object[][]{

				// format: [i][0] = JavaBeanPropertyName ;
				// format: [i][1] = columnLabels;
				// format: [i][2] = columnType;
				// {java.sql.Types.VARCHAR}; ArrayList
				// format: [i][3] = columnIndexes; // if -1 not yet initialized;
				// Integer
				// format: [i][4] = formattedJBPName ; // optional
				{
					"instrument_type_cd",
					"INSTRUMENT_TYPE_CD",
					new Integer(java.sql.Types.VARCHAR),
					new Integer(-1),
					"formattedInstrument_type_cd"},

				{
					"valid_from_dttm",
					"VALID_FROM_DTTM",
					new Integer(java.sql.Types.DATE),
					new Integer(-1),
					"formattedValid_from_dttm"},

				{
					"language_cd",
					"LANGUAGE_CD",
					new Integer(java.sql.Types.VARCHAR),
					new Integer(-1),
					"formattedLanguage_cd"},

				{
					"valid_to_dttm",
					"VALID_TO_DTTM",
					new Integer(java.sql.Types.DATE),
					new Integer(-1),
					"formattedValid_to_dttm"},

				{
					"instrument_type_desc",
					"INSTRUMENT_TYPE_DESC",
					new Integer(java.sql.Types.VARCHAR),
					new Integer(-1),
					"formattedInstrument_type_desc"},

				{
					"processed_dttm",
					"PROCESSED_DTTM",
					new Integer(java.sql.Types.DATE),
					new Integer(-1),
					"formattedProcessed_dttm"},

		};
		}
		return columnMapping;
	}


	   /**
	    * Sized to the number of mapping rows (six), filled once by initPropertyNameMap and reused
	    * afterwards.
	    */
	   protected Hashtable getPropertyNameMap()
		{	if ( propertyNameMap == null )
			 { propertyNameMap = new Hashtable(getColumnMapping().length) ;
// convert column mapping into hashtable for property name lookup
				 initPropertyNameMap(propertyNameMap);
			 }

			return propertyNameMap ;
		}
	

	
	protected void initColumnIndexes() throws SQLException {

		// Returns without resolving anything when already run or at design time; at design time
		// the indexes therefore stay -1.
		if (initColumnIndexesHasRun || isDesignTime) {
			// used by getXXXColumn() and UPDATE statements
			return;
		}

		// Each call resolves one property name to its column position and stores it in its own
		// field, so the order of these lines does not matter.
		instrument_type_cdIndex = initColumnIndex("instrument_type_cd");
		valid_from_dttmIndex = initColumnIndex("valid_from_dttm");
		language_cdIndex = initColumnIndex("language_cd");
		valid_to_dttmIndex = initColumnIndex("valid_to_dttm");
		instrument_type_descIndex = initColumnIndex("instrument_type_desc");
		processed_dttmIndex = initColumnIndex("processed_dttm");

		initColumnIndexesHasRun = true;
	}


	public String getInstrument_type_cd() throws SQLException {
		// init() runs before every column read so the index used below has been set.
		init();
		return getStringColumn(instrument_type_cdIndex);
	}


	public void setInstrument_type_cd(String newValue)  throws SQLException {
		init();
		String oldInstrument_type_cd = getInstrument_type_cd();
		// The update happens only when checkValue() allows it and the value differs. A null old
		// value with an empty new value counts as no change, so old null with new "" writes
		// nothing. Old "BOND" with new "LOAN" updates the column and fires the event with both
		// values.
		if ( checkValue() && Util.unequal(oldInstrument_type_cd, newValue) && !(oldInstrument_type_cd == null && newValue.equals("")) ) {
			updateColumn(instrument_type_cdIndex, newValue);
			firePropertyChange("instrument_type_cd", oldInstrument_type_cd, newValue);
		}
	}

	public Date getValid_from_dttm() throws SQLException {
		init();
		Date date = getDateColumn(valid_from_dttmIndex);
		log.debug("getValid_from_dttm returns value " + date);
		return date;
	}

	public void setValid_from_dttm(Date newValue) throws SQLException {
		log.debug("Called setValid_from_dttm with value " + newValue);
		init();
		// The old value is read through the getter, which also logs it, so the comparison and the
		// event use the stored date.
		Date oldValid_from_dttm = getValid_from_dttm();
		// Same change test as the string setters, applied to the date column.
		if ( checkValue() && Util.unequal(oldValid_from_dttm, newValue) && !(oldValid_from_dttm == null && newValue.equals("")) ) {
			updateColumn(valid_from_dttmIndex, newValue);
			firePropertyChange("valid_from_dttm", oldValid_from_dttm, newValue);
		}
	}

	public String getLanguage_cd() throws SQLException {
		init();
		return getStringColumn(language_cdIndex);
	}


	public void setLanguage_cd(String newValue)  throws SQLException {
		init();
		String oldLanguage_cd = getLanguage_cd();
		if ( checkValue() && Util.unequal(oldLanguage_cd, newValue) && !(oldLanguage_cd == null && newValue.equals("")) ) {
			updateColumn(language_cdIndex, newValue);
			firePropertyChange("language_cd", oldLanguage_cd, newValue);
		}
	}

	public Date getValid_to_dttm() throws SQLException {
		init();
		return getDateColumn(valid_to_dttmIndex);
	}


	public void setValid_to_dttm(Date newValue) throws SQLException {
		init();
		Date oldValid_to_dttm = getValid_to_dttm();
		if ( checkValue() && Util.unequal(oldValid_to_dttm, newValue) && !(oldValid_to_dttm == null && newValue.equals("")) ) {
			updateColumn(valid_to_dttmIndex, newValue);
			firePropertyChange("valid_to_dttm", oldValid_to_dttm, newValue);
		}
	}

	public String getInstrument_type_desc() throws SQLException {
		init();
		return getStringColumn(instrument_type_descIndex);
	}


	public void setInstrument_type_desc(String newValue)   throws SQLException {
		log.debug("setInstrument_type_desc called");

		init();
		String oldInstrument_type_desc = getInstrument_type_desc();
		if ( checkValue() && Util.unequal(oldInstrument_type_desc, newValue) && !(oldInstrument_type_desc == null && newValue.equals("")) ) {
			updateColumn(instrument_type_descIndex, newValue);
			firePropertyChange("instrument_type_desc", oldInstrument_type_desc, newValue);
		}
	}

	public Date getProcessed_dttm() throws SQLException {
		init();
		return getDateColumn(processed_dttmIndex);
	}


	/**
	 * The only setter here marked as overriding a supertype method.
	 */
	@Override
	public void setProcessed_dttm(Date newValue) throws SQLException {
		init();
		Date oldProcessed_dttm = getProcessed_dttm();
		if ( checkValue() && Util.unequal(oldProcessed_dttm, newValue) && !(oldProcessed_dttm == null && newValue.equals("")) ) {
			updateColumn(processed_dttmIndex, newValue);
			firePropertyChange("processed_dttm", oldProcessed_dttm, newValue);
		}
	}

	/**
	 * For a string column the formatted getter returns the raw column value; only the date columns
	 * reformat.
	 */
	public String getFormattedInstrument_type_cd() throws SQLException {
		init();
		return getStringColumn(instrument_type_cdIndex);
	}

	public void setFormattedInstrument_type_cd(String newValue)  throws SQLException {
		init();		
		String oldFormattedInstrument_type_cd = getFormattedInstrument_type_cd();
		if ( checkValue() && Util.unequal(oldFormattedInstrument_type_cd, newValue) && !(oldFormattedInstrument_type_cd == null && newValue.equals("")) ) {
			// Writes the same column as setInstrument_type_cd, but the event carries the formatted
			// property name.
			updateColumn(instrument_type_cdIndex, newValue);
			firePropertyChange("formattedInstrument_type_cd", oldFormattedInstrument_type_cd, newValue);
		}
	}

	public String getFormattedValid_from_dttm() throws SQLException {
		// The stored date becomes text through dateToString.
		return dateToString(getValid_from_dttm());
	}

	public void setFormattedValid_from_dttm(String newValue) throws SQLException, ParseException {
		// The text is parsed by stringToDate and handed to the date setter, which applies the
		// change test and the update. A parse failure surfaces as ParseException before any write.
		setValid_from_dttm(stringToDate(newValue));
	}

	public String getFormattedLanguage_cd() throws SQLException {
		init();
		return getStringColumn(language_cdIndex);
	}

	public void setFormattedLanguage_cd(String newValue)  throws SQLException {
		init();		
		String oldFormattedLanguage_cd = getFormattedLanguage_cd();
		if ( checkValue() && Util.unequal(oldFormattedLanguage_cd, newValue) && !(oldFormattedLanguage_cd == null && newValue.equals("")) ) {
			updateColumn(language_cdIndex, newValue);
			firePropertyChange("formattedLanguage_cd", oldFormattedLanguage_cd, newValue);
		}
	}

	public String getFormattedValid_to_dttm() throws SQLException {
		return dateToString(getValid_to_dttm());
	}

	public void setFormattedValid_to_dttm(String newValue) throws SQLException, ParseException {
		setValid_to_dttm(stringToDate(newValue));
	}

	public String getFormattedInstrument_type_desc() throws SQLException {
		init();
		return getStringColumn(instrument_type_descIndex);
	}

	public void setFormattedInstrument_type_desc(String newValue)  throws SQLException {
		init();		
		String oldFormattedInstrument_type_desc = getFormattedInstrument_type_desc();
		if ( checkValue() && Util.unequal(oldFormattedInstrument_type_desc, newValue) && !(oldFormattedInstrument_type_desc == null && newValue.equals("")) ) {
			updateColumn(instrument_type_descIndex, newValue);
			firePropertyChange("formattedInstrument_type_desc", oldFormattedInstrument_type_desc, newValue);
		}
	}

	public String getFormattedProcessed_dttm() throws SQLException {
		return dateToString(getProcessed_dttm());
	}

	public void setFormattedProcessed_dttm(String newValue) throws SQLException, ParseException {
		setProcessed_dttm(stringToDate(newValue));
	}



	/**
	 * Whether the given property is required to be non-null.
	 * @return boolean
	 * @param property  String
	 */
	@Override
	public boolean requiresNonNull(String property) {

		// Names are trimmed and a leading "formatted" is removed, so "formattedValid_from_dttm" is
		// checked as "Valid_from_dttm"; the comparison below ignores case.
		property = property.trim();

		// handle formatted columns by shaving off the prefix
		if (property.startsWith("formatted")) {
			property = property.substring("formatted".length());
		}
		log.debug("property is " + property);

		// Four properties are required. valid_to_dttm and processed_dttm are not, so
		// "formattedValid_to_dttm" reduces to "Valid_to_dttm" and returns false.
		return 
							  property.equalsIgnoreCase("instrument_type_cd") 
							|| property.equalsIgnoreCase("language_cd") 
							|| property.equalsIgnoreCase("valid_from_dttm") 
							|| property.equalsIgnoreCase("instrument_type_desc")
	;

	}
}
