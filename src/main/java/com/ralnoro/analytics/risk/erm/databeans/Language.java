package com.ralnoro.analytics.risk.erm.databeans;

import com.ralnoro.analytics.risk.erm.CreditRiskDataBean;
import com.ralnoro.util.Util;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Hashtable;

/**
* Data bean representing a row in relational and user-specified
* columns of table BISREF.LANGUAGE.
*/
public class Language extends CreditRiskDataBean {
    /**
     * Needed because the base bean is serialized; changing it breaks reading previously serialized
     * instances.
     */
    private static final long serialVersionUID = 1L;

	/**
	 * Column index of language_cd; -1 until initialized.
	 */
	protected static int language_cdIndex = -1;

    /**
	 * Column index of valid_from_dttm; -1 until initialized.
	 */
	protected static int valid_from_dttmIndex = -1;

    /**
	 * Column index of ref_language_cd; -1 until initialized.
	 */
	protected static int ref_language_cdIndex = -1;

    /**
	 * Column index of valid_to_dttm; -1 until initialized.
	 */
	protected static int valid_to_dttmIndex = -1;

    /**
	 * Column index of language_desc; -1 until initialized.
	 */
	protected static int language_descIndex = -1;

    /**
     * Static, so column indexes are looked up once per class, not once per instance.
     */
    protected static boolean initColumnIndexesHasRun = false;

    /**
     * Built on first use by getColumnMapping() and then shared by every instance.
     */
    protected static Object[][] columnMapping = null;

	protected static Hashtable propertyNameMap = null;

	/**
	 * Used by the one-argument and no-argument constructors; selects every column of the table.
	 */
	protected static final String defaultQueryStatement =
		"select * from bisref.language";

    /**
	 * Constructs a Language object.
	 */
	public Language() throws SQLException {
		// Sets only the query; no data source is bound by this constructor.
		this.setQueryStatement(defaultQueryStatement);
	}

	/**
	 * Constructs a Language object for the given data
	 * source.  The default query statement is used.
	 */
	public Language(Connection dataSource) throws SQLException {
		this(dataSource, defaultQueryStatement);
	}

	/**
	 * Constructs a Language object for the given data
	 * source.  The given query statement is used.
	 */
	public Language(Connection dataSource,
		String queryStatement) throws SQLException {
		super(dataSource, queryStatement);
	}

    /**
	 * Returns the mapping of property names to their column names,
	 * java.sql.Types type and formatted property names.
	 */
	protected Object[][] getColumnMapping() {
        if (columnMapping == null) {
            // Each row: property name, column name, java.sql.Types code (12 = VARCHAR, 91 = DATE),
            // -1, formatted property name.
            columnMapping = new Object[][] {
                {"language_cd", "LANGUAGE_CD",
                    new Integer(12), new Integer(-1), "formattedLanguage_cd"},
                {"valid_from_dttm", "VALID_FROM_DTTM",
                    new Integer(91), new Integer(-1), "formattedValid_from_dttm"},
                {"ref_language_cd", "REF_LANGUAGE_CD",
                    new Integer(12), new Integer(-1), "formattedRef_language_cd"},
                {"valid_to_dttm", "VALID_TO_DTTM",
                    new Integer(91), new Integer(-1), "formattedValid_to_dttm"},
                {"language_desc", "LANGUAGE_DESC",
                    new Integer(12), new Integer(-1), "formattedLanguage_desc"}
            };
        }
		return columnMapping;
    }

	protected Hashtable getPropertyNameMap() {
        if (propertyNameMap == null) {
            // Initial capacity matches the number of mapped columns, five here.
            propertyNameMap = new Hashtable(getColumnMapping().length);
            initPropertyNameMap(propertyNameMap);
        }
		return propertyNameMap;
    }

	/**
	 * Initializes fields used for table row manipulation.
	 */
	protected void initColumnIndexes() throws SQLException {
		 // Runs once per class. Every Language instance, whatever its query, uses the positions
		 // found by the first instance to get here. At design time the indexes stay -1.
		 if (!initColumnIndexesHasRun && !isDesignTime) {

            language_cdIndex = initColumnIndex("language_cd");

            valid_from_dttmIndex = initColumnIndex("valid_from_dttm");

            ref_language_cdIndex = initColumnIndex("ref_language_cd");

            valid_to_dttmIndex = initColumnIndex("valid_to_dttm");

            language_descIndex = initColumnIndex("language_desc");

            // Set only after all five lookups succeed, so an SQLException part way leaves the flag
            // false and the next call retries all of them.
            initColumnIndexesHasRun = true;
        }

    }

    /**
	 * Returns the language_cd column for this data bean's
	 * table row.
	 */
	public String getLanguage_cd() throws SQLException {
        // init() must run first so the column index is set before it is read.
        this.init();
        return getStringColumn(language_cdIndex);
    }

    /**
	 * Updates this language_cd column with the given value.
	 */
	public void setLanguage_cd(String newValue) throws SQLException {
		this.init();
		// Read through the getter so the change event carries the value held before the update.
		String oldLanguage_cd = this.getLanguage_cd();
		// No update and no event when the value is unchanged. Setting "" on a null column also
		// counts as unchanged.
		if (checkValue() && Util.unequal(oldLanguage_cd, newValue) &&
			!(oldLanguage_cd == null && newValue.equals("")))
		{
			// The column is written before the event fires, so listeners reading the bean see the
			// new value.
			updateColumn(language_cdIndex, newValue);
			this.firePropertyChange("language_cd", oldLanguage_cd, newValue);
		}
    }

    /**
	 * Returns the valid_from_dttm column for this data bean's
	 * table row.
	 */
	public java.sql.Date getValid_from_dttm() throws SQLException {
		System.out.println("in getValid_from_dttm");
        this.init();
        return getDateColumn(valid_from_dttmIndex);
    }

    /**
	 * Updates this valid_from_dttm column with the given value.
	 */
	public void setValid_from_dttm(java.sql.Date newValue) throws SQLException {
		System.out.println("in setValid_from_dttm");
		this.init();
		java.sql.Date oldValid_from_dttm = this.getValid_from_dttm();
		if (checkValue() && Util.unequal(oldValid_from_dttm, newValue) &&
			!(oldValid_from_dttm == null && newValue.equals("")))
		{
			updateColumn(valid_from_dttmIndex, newValue);
			this.firePropertyChange("valid_from_dttm", oldValid_from_dttm,
				newValue);
		}
    }

    /**
	 * Returns the ref_language_cd column for this data bean's
	 * table row.
	 */
	public String getRef_language_cd() throws SQLException {
        this.init();
        return getStringColumn(ref_language_cdIndex);
    }

    /**
	 * Updates this ref_language_cd column with the given value.
	 */
	public void setRef_language_cd(String newValue) throws SQLException {
		this.init();
		String oldRef_language_cd = this.getRef_language_cd();
		if (checkValue() && Util.unequal(oldRef_language_cd, newValue) &&
			!(oldRef_language_cd == null && newValue.equals("")))
		{
			updateColumn(ref_language_cdIndex, newValue);
			this.firePropertyChange("ref_language_cd", oldRef_language_cd, newValue);
		}
    }

    /**
	 * Returns the valid_to_dttm column for this data bean's
	 * table row.
	 */
	public java.sql.Date getValid_to_dttm() throws SQLException {
        this.init();
		java.sql.Date date = getDateColumn(valid_to_dttmIndex);
		System.out.println("to date is " + date);
        return date;
    }

    /**
	 * Updates this valid_to_dttm column with the given value.
	 */
	public void setValid_to_dttm(java.sql.Date newValue) throws SQLException {
		this.init();
		java.sql.Date oldValid_to_dttm = this.getValid_to_dttm();
		if (checkValue() && Util.unequal(oldValid_to_dttm, newValue) &&
			!(oldValid_to_dttm == null && newValue.equals("")))
		{
			updateColumn(valid_to_dttmIndex, newValue);
			this.firePropertyChange("valid_to_dttm", oldValid_to_dttm, newValue);
		}
    }

    /**
	 * Returns the language_desc column for this data bean's
	 * table row.
	 */
	public String getLanguage_desc() throws SQLException {
		System.out.println("in getLanguageDesc");
        this.init();
        return getStringColumn(language_descIndex);
    }

    /**
	 * Updates this language_desc column with the given value.
	 */
	public void setLanguage_desc(String newValue) throws SQLException {
		System.out.println("in setLanguageDesc");
		this.init();
		String oldLanguage_desc = this.getLanguage_desc();
		if (checkValue() && Util.unequal(oldLanguage_desc, newValue) &&
			!(oldLanguage_desc == null && newValue.equals("")))
		{
			updateColumn(language_descIndex, newValue);
			this.firePropertyChange("language_desc", oldLanguage_desc, newValue);
		}
    }

    /**
	 * Returns the language_cd column for this data bean's
	 * table row.
	 */
	public String getFormattedLanguage_cd() throws SQLException {
        // The formatted form of a string column is the raw column value, the same as
        // getLanguage_cd().
        this.init();
        return getStringColumn(language_cdIndex);
    }

    /**
	 * Updates this language_cd column with the given value.
	 */
	public void setFormattedLanguage_cd(String newValue) throws SQLException {
		this.init();
		String oldFormattedLanguage_cd = this.getFormattedLanguage_cd();
		if (checkValue() && Util.unequal(oldFormattedLanguage_cd, newValue) &&
			!(oldFormattedLanguage_cd == null && newValue.equals("")))
		{
			updateColumn(language_cdIndex, newValue);
			// The event uses the formatted property name, so listeners registered only for
			// "language_cd" are not notified by this setter.
			this.firePropertyChange("formattedLanguage_cd", oldFormattedLanguage_cd,
				newValue);
		}
    }

    /**
	 * Returns the valid_from_dttm column for this data bean's
	 * table row.
	 */
	public String getFormattedValid_from_dttm() throws SQLException {
		// Goes through getValid_from_dttm(), which calls init().
		return DBUtil.dateToString(this.getValid_from_dttm());
    }

    /**
	 * Updates this valid_from_dttm column with the given value.
	 */
	public void setFormattedValid_from_dttm(String newValue)
		throws SQLException, java.text.ParseException
	{
		// A parse failure throws ParseException before the column is touched.
		this.setValid_from_dttm(DBUtil.stringToDate(newValue));
    }

    /**
	 * Returns the ref_language_cd column for this data bean's
	 * table row.
	 */
	public String getFormattedRef_language_cd() throws SQLException {
        this.init();
        return getStringColumn(ref_language_cdIndex);
    }

    /**
	 * Updates this ref_language_cd column with the given value.
	 */
	public void setFormattedRef_language_cd(String newValue) throws SQLException {
		this.init();
		String oldFormattedRef_language_cd = this.getFormattedRef_language_cd();
		if (checkValue() && Util.unequal(oldFormattedRef_language_cd, newValue) &&
			!(oldFormattedRef_language_cd == null && newValue.equals("")))
		{
			updateColumn(ref_language_cdIndex, newValue);
			this.firePropertyChange("formattedRef_language_cd", oldFormattedRef_language_cd,
				newValue);
		}
    }

    /**
	 * Returns the valid_to_dttm column for this data bean's
	 * table row.
	 */
	public String getFormattedValid_to_dttm() throws SQLException {
		return DBUtil.dateToString(this.getValid_to_dttm());
    }

    /**
	 * Updates this valid_to_dttm column with the given value.
	 */
	public void setFormattedValid_to_dttm(String newValue)
		throws SQLException, java.text.ParseException
	{
		this.setValid_to_dttm(DBUtil.stringToDate(newValue));
    }

    /**
	 * Returns the language_desc column for this data bean's
	 * table row.
	 */
	public String getFormattedLanguage_desc() throws SQLException {
		System.out.println("in getFormattedLanguageDesc");
        this.init();
        return getStringColumn(language_descIndex);
    }

    /**
	 * Updates this language_desc column with the given value.
	 */
	public void setFormattedLanguage_desc(String newValue) throws SQLException {
		System.out.println("in setFormattedLanguageDesc");
		this.init();
		String oldFormattedLanguage_desc = this.getFormattedLanguage_desc();
		if (checkValue() && Util.unequal(oldFormattedLanguage_desc, newValue) &&
			!(oldFormattedLanguage_desc == null && newValue.equals("")))
		{
			updateColumn(language_descIndex, newValue);
			this.firePropertyChange("formattedLanguage_desc", oldFormattedLanguage_desc,
				newValue);
		}
    }

}
