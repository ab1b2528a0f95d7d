package com.ralnoro.analytics.mfg.warranty.core.persistence.sql.dview;

import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.DomainObjectHandler;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.SQLUtil;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.ErrorCode;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataSelectionAttribute;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataType;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.List;

/**
 * A writer for updating the data selection attribute metadata.
 *
 */
public class DataSelectionAttributeMetadataWriter extends DomainObjectHandler {
	/**
	 * @param sqlUtil     SQLUtil for translating SQL statement IDs into actual SQL, and for interacting with the
	 *                    database
	 * @param dbx         Connection to database
	 */
	public DataSelectionAttributeMetadataWriter(SQLUtil sqlUtil, Connection dbx) {
		super(sqlUtil, dbx);
	}

	/**
	 * This method will update the default values in the
	 * database for data selection attributes.
	 * @param dataType DataType whose default values are cleared first
	 * @param attrs list of DataSelectionAttributes to be updated
	 */
	public void updateDefaultValues(DataType dataType, List attrs) throws WarrantyException {
		// The clear runs before the empty check, so a null or empty list still wipes the stored
		// defaults for this data type. A failed clear throws before any update is attempted.
		clearDefaultValues(dataType);
		if (attrs == null || attrs.isEmpty()) {
			return;
		}
		PreparedStatement ps = null;
		Object[] args = null;
		try {
			List defaultValues = null;
			DataSelectionAttribute attr = null;
			int len = attrs.size();
			boolean excludeFlag = false;
			for (int i = 0; i < len; i++) {
				attr = (DataSelectionAttribute) attrs.get(i);
				defaultValues = OptionsTableEntry.handleStoringInputFieldValues(attr.getType(), attr.getCurrentValues());
				if (defaultValues == null || defaultValues.isEmpty()) {
					// An attribute with no stored values is always written with the exclusion flag
					// off, whatever getExclusionFlag returns.
					excludeFlag = false;
				}
				else {
					excludeFlag = attr.getExclusionFlag();
				}
				// From here on the update keys come from each attribute's own data type, not from
				// the data type that was cleared.
				dataType = attr.getDataType();
				args = new Object[] { defaultValues, excludeFlag, dataType.getDataSource().getId(), dataType.getId(), attr.getId() };
				// The first attribute prepares and runs the statement. Later attributes rerun the
				// same statement with new arguments, and the finally block closes it once.
				if (ps == null) {
					ps = getSQLUtil().executePreparedStatement(getSqlConnection(), "parmsl.update.dataSelectionAttributeDefaultValues", args, null, null, false);
				}
				else {
					getSQLUtil().executePreparedStatement(ps, args, null);
				}
			}
		}
		catch (SQLException x) {
			throw new WarrantyException(ErrorCode.SQL_ERROR, "Problem updating default values for data selection attributes: " + attrs, x);
		}
		finally {
			getSQLUtil().closeStatement(ps);
		}
	}

	/**
	 * Clear the stored default values of the specified data type.
	 *
	 * @param dataType DataType whose default values are cleared
	 * @throws WarrantyException
	 */
	private void clearDefaultValues(DataType dataType) throws WarrantyException {
		Statement stmt = null;
		try {
			stmt = getSQLUtil().executeStatement(getSqlConnection(), "parmsl.clear.dataSelectionAttributeDefaultValues",
							                                   new Object[] {dataType.getDataSource().getId(), dataType.getId()}
							                                   ,null, null);
		}
		catch (SQLException x) {
			throw new WarrantyException(ErrorCode.SQL_ERROR, "Problem clearing default values for : " + dataType, x);
		}
		finally {
			getSQLUtil().closeStatement(stmt);
		}
	}
}
