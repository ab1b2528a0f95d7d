package com.ralnoro.analytics.mfg.warranty.core.persistence.sql.dview;

import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.DomainObjectHandler;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.SQLUtil;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.AnalysisOption;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.InputField;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.InputFieldType;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.InputFieldValidator;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.InputFieldValue;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.LookupTableMetadata;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.ErrorCode;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This class validates the current values of input fields against the lookup table
 * specified by each input field.
 * If the current values are not valid an exception will be thrown if exceptionOnError flag passed to the method is true,
 * otherwise a list of the invalid values is returned for each invalid input field.
 *
 */
public class InputFieldValueValidator extends DomainObjectHandler {
	/**
	 * @param sqlUtil         SQLUtil instance to help translate sqlid's into SQL
	 * @param dbx             database connection to query metadata
	 */
	public InputFieldValueValidator(SQLUtil sqlUtil, Connection dbx) {
		super(sqlUtil, dbx);
	}

	/**
	 * @param inputFields list of InputField objects whose current values are to be validated.
	 * @param exceptionOnError validators will throw an exception if the current values are not valid when this parm is true.
	 *                         If false, a list of the invalid values will be returned in the
	 *                         result map for the invalid InputField.
	 * @return Map of lists of invalid values keyed by the InputField IDs.
   *
	 * @throws WarrantyException
	 * @throws IllegalArgumentException
	 */
	public Map validate(List inputFields, boolean exceptionOnError) throws WarrantyException {
		// A null list is rejected, but an empty list just returns an empty map.
		if (inputFields == null) {
			throw new IllegalArgumentException("null input field list");
		}

		Statement stmt = null;
		InputField field = null;
		// These lists are cleared and reused for every field rather than allocated per field.
		ArrayList asSelectedBySql = new ArrayList();
		ArrayList adjustedCurrentValues = new ArrayList();
		ArrayList invalidValues = new ArrayList();
		InputFieldValue userValue = null;
		InputFieldValue sqlValue = null;
		HashMap invalidFields = new HashMap();

		try {
			int nfields = inputFields.size();

			for (int i = 0; i < nfields; i++) {
				field = (InputField) inputFields.get(i);
				if (this.fieldShouldBeValidated(field)) {
					LookupTableMetadata lookup = field.getLookupTable();
					List asSelectedByUser = field.getCurrentValues();
					// A field with no current values skips the query and keeps its values
					// unchanged.
					if (!asSelectedByUser.isEmpty()) {
						//
						// Generate a list of the current values as they would be returned from SQL and
						// use the returned results to validate against the user valued.
						//
						asSelectedBySql.clear();
						asSelectedBySql.ensureCapacity(asSelectedByUser.size());
						InputFieldValidator validator = field.getValidator();

						// Generate actual SQL and exec against repository db
						stmt = getSQLUtil().executeValidateInputFieldValuesSQL(getSqlConnection(), lookup, asSelectedByUser);

						// Loop thru the returned values and create a list of InputFieldValues
						ResultSet rs = stmt.getResultSet();
						while (rs.next()) {
							String actual = getSQLUtil().getStringColumnValue(rs, 1);
							String label = getSQLUtil().getStringColumnValue(rs, 2);
							// The stored string is parsed into the field's own value type so it
							// can be compared with the user's value.
							Object actualValue = validator.parseValue(actual);
							InputFieldValue value = new InputFieldValue(actualValue, label);
							// add object to array list of SqlValues
							asSelectedBySql.add(value);
						}
						stmt.close(); // in case of reuse

						//
						// Compare the actual value and the label with the users' current values
						//
						int nUserValues = asSelectedByUser.size();
						adjustedCurrentValues.clear(); // adjustedCurrentValues is used to store the new list of actual values
						adjustedCurrentValues.ensureCapacity(nUserValues);
						invalidValues.clear(); // invalidValues keeps the invalid values of this InputField, which eventually will be returned to caller

						// adjustedCurrentValues keeps the user's order. A matched value is
						// replaced by the database row with its actual value and label. An
						// unmatched value is kept exactly as the user gave it.
						for (int j = 0; j < nUserValues; j++) {
							userValue = (InputFieldValue) asSelectedByUser.get(j);

							// Always walk all the actual SQL values in search of a match for the current user value
              int k = 0;
              int nSqlValues = asSelectedBySql.size();
							// The first matching row wins. k only reaches nSqlValues when no row
							// matched.
							for (; k < nSqlValues; k++) {
								sqlValue = (InputFieldValue) asSelectedBySql.get(k);
								boolean isTextColumn = false;
								// Free-text fields are compared as text columns. The type is the
								// same for every row of a field.
								if (field.getType().equals(InputFieldType.FREE_TEXT)) {
									isTextColumn = true;
								}
								Object sqlValueActual = sqlValue.getActualValue();
								String sqlValueLabel = sqlValue.getLabel();
								if (userValue.isValid(isTextColumn, sqlValueActual, sqlValueLabel)) {
									//Current user value is valid, stash into adjustedCurrentValues
									adjustedCurrentValues.add(sqlValue);
									break;
								}
							}

              // Current user value was not valid, stash it into invalidValues
              if (k == nSqlValues) {
                //User Value did not match up, display to user.
                invalidValues.add(userValue);
                // adjustCurrentValues sent to UI contains both invalid and valid values to display
                adjustedCurrentValues.add(userValue);
              }
						}

						// Update field with adjusted values and if needed errorValidation info
						field.setCurrentValues(adjustedCurrentValues);
						// With exceptionOnError, the first field with invalid values throws.
						// Fields before it have already been given adjusted values, and fields
						// after it are never validated.
						if (!invalidValues.isEmpty()) {
							if (exceptionOnError) {
								if ((Object) field instanceof AnalysisOption) {
									throw new WarrantyException(ErrorCode.INVALID_ANALYSIS_OPTION_VALUES);
								}
								else {
									throw new WarrantyException(ErrorCode.INVALID_DATA_SELECTION_VALUES);
								}
							}
							else {
								// On error cases send to listener set of invalid values
								invalidFields.put(field.getId(), new ArrayList(invalidValues));
							}
						}

					} // getCurrentValues() is checked
				}
			} // For each InputField
		} catch (SQLException x) {
			throw new WarrantyException(ErrorCode.SQL_ERROR, "Problem validating input field: " + field, x);
		} finally {
			// clean up
			getSQLUtil().closeStatement(stmt);
		}
		// Only fields with invalid values appear in the map. An empty map means no checked field
		// had an invalid value.
		return invalidFields;
	}

	/**
	 * This methods returns true if the specified field has a
	 * LookupTableMetadata object, unless it is a user title analysis option
	 * whose values come from the CREATEAOXML macro.
	 *
	 * @return true if the specified field should be validated otherwise false.
	 */
	private boolean fieldShouldBeValidated(InputField f) {
		// Fields without a lookup table are never validated.
		if (f.getLookupTable() != null) {
			// user title options with values from the CREATEAOXML macro are not validated
			if ((Object) f instanceof AnalysisOption
							&& AnalysisOption.isUserTitleAnalysisOption(f.getName())
							&& AnalysisOption.getsValuesFromCREATEAOXMLMacro(f.getName())) {
				return false;
			}
			return true;
		}
		return false;
	}
}
