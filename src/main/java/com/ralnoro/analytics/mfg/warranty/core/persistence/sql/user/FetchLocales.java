package com.ralnoro.analytics.mfg.warranty.core.persistence.sql.user;

import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.DomainObjectHandler;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.SQLUtil;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.ErrorCode;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.warranty.coreapi.user.client.LocaleDescriptor;
import com.ralnoro.analytics.mfg.warranty.coreapi.user.client.LocaleList;
import com.ralnoro.analytics.mfg.queue.jobmgmt.QueueUtil;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * Use this handler to fetch the available locales.
 * 
 */
public class FetchLocales extends DomainObjectHandler{

	/**
	 * Value in the LOCALE_LIST default column that marks a default locale. It is compared ignoring
	 * case.
	 */
	private static final String VALUE_Y = "Y";

	
	public FetchLocales(SQLUtil sqlUtil, Connection dbx) {
		super(sqlUtil, dbx);
	}

	/**
	 * Fetch the rows from LOCALE_LIST and return the results in a LocaleList
	 * object.
	 * 
	 * @param sessionInfo
	 * @return Returns a LocaleList object holding LocaleDescriptor objects
	 * @throws WarrantyException
	 */
	public Object getAvailableLocales(SessionInfo sessionInfo) throws WarrantyException {
		LocaleList locales = null;
		Statement stmt = null;
		ResultSet rs = null;
		// timing
		long startRS = -1;

		try {

			stmt = this.getSQLUtil().executeStatement(//
					this.getSqlConnection(), //
					"parmsl.select.LOCALE_LIST", //
					null, //
					null, //
					null);
			// Time the result processing
			startRS = System.currentTimeMillis();

			rs = stmt.getResultSet();
			locales = loadLocales(rs);


		} catch (SQLException e) {
			throw new WarrantyException(ErrorCode.SQL_ERROR,
					"Problem fetching LOCALE_LIST for : " + sessionInfo.getUserUniqueName(), e);
		} finally {
			this.getSQLUtil().closeStatement(stmt);
			long finish = System.currentTimeMillis();
			QueueUtil.writeTimingsToSummaryIndex("SQLTime", -1, startRS, finish);
		}

		return locales;
	}

	/**
	 * Load a LocaleList object with LocaleDescriptor objects
	 * 
	 * @param rs
	 * @return LocaleList object
	 */
	private LocaleList loadLocales(ResultSet rs) throws SQLException {

		LocaleList listOfLocales = new LocaleList();

		LocaleDescriptor descriptor = null;
		// Column order is code, description, default flag, encoding.
		while (rs.next()) {
			// raw value
			String localeCode = this.getSQLUtil().getStringColumnValue(rs, 1);

			// Rows with a null locale code are skipped, so the list can be shorter than the row
			// count.
			if (localeCode != null) {
				// create a LocaleDescriptor object
				String localeDescription = this.getSQLUtil().getStringColumnValue(rs, 2);
				String defaultValue = this.getSQLUtil().getStringColumnValue(rs, 3);
				// A null value or anything but "Y"/"y" means not default. Several rows may be
				// marked default, and nothing here limits that.
				boolean isDefault = this.getBoolean(defaultValue, false);
				String charEncoding = this.getSQLUtil().getStringColumnValue(rs, 4);
				descriptor = new LocaleDescriptor(localeCode, localeDescription, isDefault, charEncoding);
				listOfLocales.addLocaleDescriptor(descriptor);
			}



		}

		return listOfLocales;
	}

	/**
	 * Used only to convert the 'Y' value from a LOCALE_LIST column. If the
	 * value equals 'Y' (ignoring case) then return true, otherwise return the
	 * default value
	 */
	private boolean getBoolean(String value, boolean defaultValue) {
		boolean result = defaultValue;
		if (value != null) {
			if (value.equalsIgnoreCase(VALUE_Y)) {
				result = true;
			}

		}
		return result;
	}
}
