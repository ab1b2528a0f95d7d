package com.ralnoro.analytics.crm.custdata.ejb;

import com.ralnoro.analytics.crm.bctx.client.UploadOptionsDO;
import com.ralnoro.analytics.crm.custdata.client.SubjectDO;
import com.ralnoro.analytics.crm.custdata.datapattern.DataPatternManager;
import com.ralnoro.analytics.crm.custdata.datapattern.MAInfoData;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.iquery.metadata.business.InformationMap;

import java.util.Map;

/**
 * The stored process data for validating upload options.
 *
 * This data class serves to initialize and return the arguments to the stored
 * process, including the information necessary to make the SQL connection
 * within the stored process.
 * 
 *
 */
public class MAValidateUploadOptionsStoredProcessData extends StoredProcessData {

	/**
	 * The serial version UID.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * The name for this stored process.
	 *
	 * 
	 */
	public static final String STOREDPROCESSNAME = "MA_Validate_Upload";
	/**
	 * The result data object for the validate upload options results.
	 *
	 */
	private MAResultDataValidateUploadOptions _resultInstance = null;
	
	/**
	 * The user-specified upload options.
	 *
	 * 
	 */

	private UploadOptionsDO _uploadOptionsDO = null;
	private String _libReference;
	private String _generatedTableName;
	private String _uploadedTableName;
	private String _infoMapUrl;
	private SID _sid;
	private InformationMap _infoMap;

	/**
	 * Constructor Method for the MAValidateUploadOptionsStoredProcessData class. Sets
	 * the name and stores the upload options and table names.
	 *
	 * 
	 * @param sid
	 *            the user SID
	 */
	public MAValidateUploadOptionsStoredProcessData(SID sid, String infoMapUrl, InformationMap infoMap, UploadOptionsDO uploadOptionsDO, String libref, String generatedTableName,
			String uploadedTableName) {
		super(sid);
		setName(STOREDPROCESSNAME);

		_sid = sid;
		_uploadOptionsDO = uploadOptionsDO;
		_libReference = libref;
		_generatedTableName = generatedTableName;
		_uploadedTableName = uploadedTableName;
		_infoMapUrl = infoMapUrl;
		_infoMap = infoMap;
	}

	/**
	 * Build the argument map for the stored process. Adds the default arguments
	 * defined in the super class, the upload options, the table names and the
	 * library, connect and engine information of the default subject.
	 *
	 * 
	 * Throws {@link CodingException} if there were no input 'user specified
	 * options' specified 
	 */
	@Override
	public Map getArgsMap() throws CodingException {
		// Checked before any argument is built, so missing options fail here instead of at the
		// getters below.
		if (null == _uploadOptionsDO) {
			throw new CodingException("no options specified");
		}

		Map args = super.getArgsMap();

		args.put("dbdsOptions", _uploadOptionsDO.getDbdsoptions());
		args.put("dbappOptions", _uploadOptionsDO.getDbappoptions());
		args.put("dbTempschema", _uploadOptionsDO.getDbtempschema());
		// The flag travels as "y" when set and as an empty string otherwise.
		String dbmsTemp = _uploadOptionsDO.getDbmstemp() ? "y" : "";
		args.put("dbmsTemp", dbmsTemp);
		args.put("generatedTableName", _generatedTableName);
		args.put("uploadedTableName", _uploadedTableName);
		args.put("libRef", _libReference);

		try {
			DataPatternManager dataPatternManager = DataPatternManager.getInstance();
			// The default subject's id selects which info data supplies the library, connect and
			// engine statements.
			SubjectDO defaultSubject = dataPatternManager.getDefaultSubject(_sid, _infoMapUrl);

			MAInfoData ismInfo = dataPatternManager.getMAInfoData(_sid, _infoMapUrl, _infoMap, defaultSubject.getId());
			// Missing info or missing values are sent as empty strings, so libStmt, connectStmt
			// and database are always present in the map.
			String libnameStatement = null != ismInfo && null != ismInfo.getLibname() ? ismInfo.getLibname() : "";
			String connectStmtForSubject = null != ismInfo && null != ismInfo.getConnectStatement() ? ismInfo.getConnectStatement() : "";
			String engineForSubject = null != ismInfo && null != ismInfo.getEngine() ? ismInfo.getEngine() : "";
			
			args.put("libStmt", libnameStatement);
			args.put("connectStmt", connectStmtForSubject);
			args.put("database", engineForSubject);
		} catch (ApplicationException e) {
			// Lookup failures are rethrown as CodingException, the only checked exception this
			// method declares.
			throw new CodingException(e);
		}

		return args;
	}

	/**
	 * This stored process has no member.
	 * @return null 
	 */
	@Override
	public String getMember() {
		return null;
	}

	@Override
	public MAResultData getResultInstance() {
		// Created on first use and reused, so every caller gets the same result object.
		if (null == _resultInstance) {
			_resultInstance = new MAResultDataValidateUploadOptions(_sid);
		}
		return _resultInstance;
	}
}
