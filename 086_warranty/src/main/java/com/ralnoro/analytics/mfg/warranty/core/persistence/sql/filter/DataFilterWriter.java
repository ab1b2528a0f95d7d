package com.ralnoro.analytics.mfg.warranty.core.persistence.sql.filter;

import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.DomainObjectHandler;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.SQLUtil;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.ErrorCode;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Date;

/**
 * Writes data filters: the date and time of the last ETL that a subsetting data filter's subset
 * was made from (USERDL.SUBSETTING), which {@link DataFilterReader} reads.
 */
public class DataFilterWriter extends DomainObjectHandler {

	public DataFilterWriter(SQLUtil sqlUtil, Connection dbx) {
		super(sqlUtil, dbx);
	}

	/** Sets the ETL date and time of a subsetting data filter */
	public void updateETLDateAndTime(ID fid, Date etlDateTime) throws WarrantyException {
		if (fid == null) throw new IllegalArgumentException("null data filter ID");
		update(fid, etlDateTime);
	}

	/** Clears the ETL date and time of a subsetting data filter, so that its subset is made again */
	public void resetETLDateAndTime(ID fid) throws WarrantyException {
		if (fid == null) throw new IllegalArgumentException("null data filter ID");
		update(fid, null);
	}

	private void update(ID fid, Date etlDateTime) throws WarrantyException {
		Statement stmt = null;
		try {
			stmt = getSQLUtil().executeStatement(getSqlConnection(), "userdl.update.SUBSETTING.ETLDateTime",
					new Object[] { etlDateTime }, "userdl.where.ID.eq", new Object[] { fid });
		}
		catch (SQLException e) {
			throw new WarrantyException(ErrorCode.SQL_ERROR, "Problem writing ETL date of data filter: " + fid, e);
		}
		finally {
			getSQLUtil().closeStatement(stmt);
		}
	}
}
