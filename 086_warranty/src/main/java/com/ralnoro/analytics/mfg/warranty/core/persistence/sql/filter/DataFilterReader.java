package com.ralnoro.analytics.mfg.warranty.core.persistence.sql.filter;

import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.DomainObjectHandler;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.SQLUtil;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.ErrorCode;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Date;

/**
 * Reads data filters. The date and time of the last ETL that a subsetting data filter's subset
 * was made from is kept on its row (USERDL.SUBSETTING).
 */
public class DataFilterReader extends DomainObjectHandler {

	public DataFilterReader(SQLUtil sqlUtil, Connection dbx) {
		super(sqlUtil, dbx);
	}

	/**
	 * @param fid	ID of a subsetting data filter
	 * @return the date and time of the ETL its subset was last made from, or null (none yet, or no such filter)
	 */
	public Date readETLDateAndTime(ID fid) throws WarrantyException {
		if (fid == null) throw new IllegalArgumentException("null data filter ID");
		Statement stmt = null;
		try {
			stmt = getSQLUtil().executeStatement(getSqlConnection(), "userdl.select.SUBSETTING.ETLDateTime", null,
					"userdl.where.ID.eq", new Object[] { fid });
			ResultSet rs = stmt.getResultSet();
			return rs.next() ? getSQLUtil().getDateColumnValue(rs, 1) : null;
		}
		catch (SQLException e) {
			throw new WarrantyException(ErrorCode.SQL_ERROR, "Problem reading ETL date of data filter: " + fid, e);
		}
		finally {
			getSQLUtil().closeStatement(stmt);
		}
	}
}
