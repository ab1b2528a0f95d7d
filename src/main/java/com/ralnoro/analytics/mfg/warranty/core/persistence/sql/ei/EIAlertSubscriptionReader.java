/*
 * Reads EI alert subscriptions through SQL queries looked up by key, and shapes them into holders
 * for the client. getAlertSubscriptions builds one inactive subscription per automated, analytical
 * and threshold run group. It then copies the current user's stored subscription rows onto entries
 * with the same category and run group id, picks one subscription and builds its component holder.
 * That holder comes from the user's stored detail rows, grouped into numbered components, or from
 * the run group's variable ids as a single component when no detail rows exist or the subscription
 * was never stored. Each variable id becomes a cloned attribute that carries its metadata and
 * current values, read from the variable attribute query or, when that yields nothing, from the
 * PBO query.
 */
package com.ralnoro.analytics.mfg.warranty.core.persistence.sql.ei;

import com.ralnoro.analytics.mfg.warranty.core.Configuration;
import com.ralnoro.analytics.mfg.warranty.core.RB;
import com.ralnoro.analytics.mfg.warranty.core.persistence.IDHelper;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.SQLUtil;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.Schema;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.dview.DataSelectionAttributeMetadataReader;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.dview.MetadataCache;
import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.SearchOption;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.FreeTextInputFieldValidator;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.InputField;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.InputFieldType;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.InputFieldValidator;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.InputFieldValueMacro;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.LookupTableMetadata;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.RangeType;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EIAlertSubscription;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EIAlertSubscriptionComponent;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EIAlertSubscriptionComponentAttribute;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EIAlertSubscriptionComponentAttributeHolder;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EIAlertSubscriptionComponentHolder;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EIAlertSubscriptionHolder;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EIType;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.ErrorCode;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataSelectionVariable;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataSource;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataType;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.DefaultLibraryDescriptor;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.DefaultPagination;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.DefaultTableColumnMetadata;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.DefaultTableDescriptor;
import com.ralnoro.analytics.mfg.warranty.coreapi.util.client.CollectionsUtil;
import com.ralnoro.text.Message;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Every method relies on inherited pieces: the SQL helper, the connection, session info,
 * executeDataSelectionRead, getCount, loadPossibleValues, the data source and data type getters,
 * and _recordsPerPage. The class declares no state of its own.
 */
public class EIAlertSubscriptionReader extends DataSelectionAttributeMetadataReader {

	public EIAlertSubscriptionReader(SQLUtil sqlUtil, Connection dbx) {
		super(sqlUtil, dbx);
	}
	/**
	 * Get alert subscription data.
	 *
	 * @param type the category of the subscription
	 * @param runGroupId the run group id to look up, or null
	 * @return EIAlertSubscriptionHolder a holder of the subscriptions
	 */
	public EIAlertSubscriptionHolder getAlertSubscriptions(EIType type, ID runGroupId) throws WarrantyException {

		// The generated run-group subscriptions come first, in automated, analytical and threshold
		// order. Stored user rows are then copied onto them. The returned list therefore has
		// exactly the generated entries, and a stored row whose category and run group id match
		// nothing generated adds no entry.
		EIAlertSubscriptionHolder holder = new EIAlertSubscriptionHolder();

		List allAlerts = new ArrayList();
		// The session's user name selects which stored subscription rows are overlaid on the
		// generated entries below.
		String userUniqueName = getSessionInfo().getUserUniqueName();

		//get all EI alerts
		List allAutoAlertSubscriptions = getAutomatedRunGroupAlertSubscriptions();
		List allAnalyticalAlertSubscriptions = getAnalyticalRunGroupAlertSubscriptions();
		List allThresholdAlertSubscriptions  = getThresholdRunGroupAlertSubscriptions();

		//Merging all EI alerts
		add(allAutoAlertSubscriptions, allAlerts);
		add(allAnalyticalAlertSubscriptions, allAlerts);
		add(allThresholdAlertSubscriptions, allAlerts);

		List userAlertSubscriptions = getUserAlertSubscriptions(userUniqueName);
		// merge only updates entries already in allAlerts, matching on category and run group id.
		// It must therefore follow all three add calls, or the stored rows would have nothing to
		// land on.
		merge(userAlertSubscriptions, allAlerts);

		// For ANALYTICAL the caller's id is translated through getAnalysisId before matching.
		// Other types, and a null id, pass through unchanged.
		runGroupId = getAnalysisId(type, runGroupId);
		// With a null runGroupId this picks the first entry of the requested category, e.g. the
		// first automated run group when type is AUTOMATED. With no match it yields null.
		EIAlertSubscription subscription = findSubscription(type, runGroupId, allAlerts);

		EIAlertSubscriptionComponentHolder compHolder = null;
		if (subscription != null) {

			// Generated entries start with a null mod date, so a non-null date can only come from
			// a stored row that merge copied in. Such a subscription is built from its stored
			// details first.
			if(subscription.getSubscriptionModDate() != null) {
				compHolder = createUserSubscriptionComponentHolder(subscription);
			}else {
				compHolder = createSubscriptionComponentHolder(subscription);
			}

		}else{
			// No subscription of that category and id exists, so the client receives a freshly
			// constructed holder with nothing set on it.
			compHolder = new EIAlertSubscriptionComponentHolder();
		}

		holder.setSubscriptions(allAlerts);
		holder.setComponentHolder(compHolder);

		return holder;
	}
	/**
	 * Only ANALYTICAL with a non-null id runs a query, binding the id's internal representation.
	 * The first column of the first row replaces the id, and with no row the passed id is returned
	 * as is. Any failure is wrapped in a WarrantyException with SQL_ERROR.
	 */
	private ID getAnalysisId(EIType type, ID runGroupId)  throws WarrantyException {
		ID analysisID  = runGroupId;
		if (EIType.ANALYTICAL.equals(type) && runGroupId != null) {
			Statement stmt = null;
			try {
				String sqlKey = "eiout.eianalytical.select.analysisId";

				stmt = getSQLUtil().executeStatement(getSqlConnection(), sqlKey, new Object[] {runGroupId.getInternalRep()}, null, null);

				ResultSet rs = stmt.getResultSet();
				if (rs.next()) {
					analysisID = getSQLUtil().getIdColumnValue(rs, 1);
				}
			}catch (Exception e) {
				throw new WarrantyException(ErrorCode.SQL_ERROR, "Error retrieving analysisid for the given reportid [" + runGroupId + "] in EIAnalytical", e);
			}finally {
				getSQLUtil().closeStatement(stmt);
			}
		}
		return analysisID;
	}

	/**
	 * Get components for alert subscription data.
	 *
	 * @param subscription the subscription
	 * @return EIAlertSubscriptionComponentHolder a holder of the subscription components
	 */
	public EIAlertSubscriptionComponentHolder getAlertSubscriptionComponents (EIAlertSubscription subscription) throws WarrantyException {

		// The subscription must be non-null because its mod date is read directly. The dispatch
		// matches getAlertSubscriptions: a null date builds from run-group variables, otherwise
		// stored details are tried first.
		EIAlertSubscriptionComponentHolder compHolder = null;

		Date modDate = subscription.getSubscriptionModDate();
		if(modDate == null) {
			compHolder = createSubscriptionComponentHolder(subscription);

		}else{
			compHolder = createUserSubscriptionComponentHolder(subscription);
		}

		return compHolder;
	}

	/**
	 * AUTOMATED run groups read their variable ids from the automated query. Every other category
	 * goes through the report-id lookup used for analytical and threshold run groups.
	 */
	private EIAlertSubscriptionComponentHolder createSubscriptionComponentHolder(EIAlertSubscription subscription) throws WarrantyException {

		EIAlertSubscriptionComponentHolder compHolder = null;
		if(EIType.AUTOMATED.equals(subscription.getRunGroupAlertCategory())) {
			compHolder = createSubscriptionComponentHolderForAuto(subscription);
		}else {
			compHolder = createSubscriptionComponentHolderForAnalyticalOrThreshold(subscription);
		}

		return compHolder;
	}
	/**
	 * Merging the updated subscriptions (stored in database)
	 * with current subcriptions.
*/
	private void merge(List source, List dest) {
		// A null or empty source leaves dest untouched. Each source entry updates at most the
		// first dest entry with an equal category and run group id, and source entries with no
		// match are dropped.
		if(source != null && !source.isEmpty()) {

			int size = source.size();
			for (int index = 0 ; index < size; index++) {
				EIAlertSubscription sourceSubscription = (EIAlertSubscription)source.get(index);

				EIAlertSubscription destSubscription = findSubscription(sourceSubscription, dest);

				if(destSubscription != null) {
					merge(sourceSubscription, destSubscription);
				}
			}
		}

	}

	/**
	 * Only the user-specific fields are copied: subscription id, active flag, mod date and email
	 * flag. The run group name, description and data selection id on dest keep their generated
	 * values.
	 */
	private void merge(EIAlertSubscription sourceSubscription, EIAlertSubscription destSubscription) {
		destSubscription.setSubscriptionId(sourceSubscription.getSubscriptionId());
		destSubscription.setSubscriptionActive(sourceSubscription.isSubscriptionActive());
		destSubscription.setSubscriptionModDate(sourceSubscription.getSubscriptionModDate());
		destSubscription.setSubscriptionEmailNotification(sourceSubscription.isSubscriptionEmailNotification());

	}

	/**
	 * This is a linear scan in list order that returns the first hit. type must match the entry's
	 * category and must be non-null because equals is called on it. A null runGroupId accepts any
	 * run group, so the result then depends on list order.
	 */
	private EIAlertSubscription findSubscription(EIType type, ID runGroupId, List target) {

		EIAlertSubscription subscription = null;

		for (int index = 0; index < target.size(); index++) {
			EIAlertSubscription theAlert = (EIAlertSubscription)target.get(index);

			if (type.equals(theAlert.getRunGroupAlertCategory())) {
				if (runGroupId == null) {
					subscription = theAlert;
					return subscription;
				}

				if (runGroupId.equals(theAlert.getRunGroupId())) {
					subscription =  theAlert;
					return subscription;
				}

			}
		}
		return subscription;
	}

	/**
	 * Returns the first dest entry that isEqual to source, or null when none matches or dest is
	 * empty.
	 */
	private EIAlertSubscription findSubscription(EIAlertSubscription source, List dest){
		EIAlertSubscription result = null;
		EIAlertSubscription subscription = null;

		int size = dest.size();
		for (int index = 0; index < size; index++) {
			subscription = (EIAlertSubscription)dest.get(index);
			if (isEqual(source, subscription)) {
				result = subscription;
				break;
			}
		}

		return result;
	}

	/**
	 * equals is called directly on source's category and run group id, so both must be non-null.
	 * Two entries match only when both their categories and their run group ids are equal.
	 */
	private boolean isEqual(EIAlertSubscription source, EIAlertSubscription dest) {
		boolean isEqual = false;

		EIType sourceEiType = source.getRunGroupAlertCategory();
		EIType destEiType   = dest.getRunGroupAlertCategory();

		ID sourceRGId = source.getRunGroupId();
		ID destRGId   = dest.getRunGroupId();

		if (sourceEiType.equals(destEiType) && sourceRGId.equals(destRGId)) {
			isEqual = true;
		}

		return isEqual;
	}

	/**
	 * Appends source's elements to dest in order, and a null or empty source adds nothing. The
	 * same object references are added, so later merge calls change the objects held in both
	 * lists.
	 */
	private void add(List source, List dest) {
		if(source != null && !source.isEmpty()) {
			int size = source.size();
			for(int index = 0; index < size; index++) {
				dest.add(source.get(index));
			}
		}
	}

	/**
	 * Each row of the automated all-subscriptions query becomes one generated subscription. Any
	 * exception while reading is rethrown as a WarrantyException with SQL_ERROR, and the statement
	 * is closed in finally either way.
	 */
	private List getAutomatedRunGroupAlertSubscriptions() throws WarrantyException {
		List subscriptions = new ArrayList();

		Statement stmt = null;
		try {
			String sqlKey = "eiout.eiauto.select.all.subscriptions";

			stmt = getSQLUtil().executeStatement(getSqlConnection(), sqlKey, null, null, null);
			ResultSet rs = stmt.getResultSet();

			while (rs.next()) {
				EIAlertSubscription subscription = loadAutomatedRunGroupAlertSubscriptions(rs);
				subscriptions.add(subscription);
			}

		}catch (Exception e) {
			throw new WarrantyException(ErrorCode.SQL_ERROR, "Error retrieving subscriptions for EIAutomated", e);
		}finally {
			getSQLUtil().closeStatement(stmt);
		}
		return subscriptions;
	}

	private EIAlertSubscription loadAutomatedRunGroupAlertSubscriptions(ResultSet rs) throws SQLException {

		// The run group id column is read as a double and truncated to an int before it becomes ID
		// text. For example, 42.0 becomes "42" and 7.9 becomes "7". A SQL NULL reads as 0.0 and
		// yields "0".
		Double idVal = new Double(rs.getDouble(1));
		ID rgId      = new ID(""+idVal.intValue());
		String rgName = getSQLUtil().getStringColumnValue(rs, 2);

		// Automated run groups carry no data selection id, and their name column is also used as
		// the description.
		ID dataSelectionId = null;

		EIAlertSubscription subscription = creationAlertSubscription(EIType.AUTOMATED, rgId, rgName, rgName, dataSelectionId);

		return subscription;
	}

	private EIAlertSubscriptionComponentHolder createSubscriptionComponentHolderForAuto(EIAlertSubscription autoAlertSubscription) throws WarrantyException{
		EIAlertSubscriptionComponentHolder compHolder = new EIAlertSubscriptionComponentHolder();
		ID subscriptionId = autoAlertSubscription.getSubscriptionId();
		compHolder.setSubscriptionId(subscriptionId);

		List variableIds = getVariableIdsForAuto(autoAlertSubscription.getRunGroupId());

		List results = new ArrayList(5);
		for (int index = 0; index < variableIds.size(); index++) {
			 String variableId =  variableIds.get(index).toString();
			 // Each result has no component id, no values and no exclusion. The null component id
			 // groups every attribute under one map key, and the null values leave every field
			 // empty and marked to be kept.
			 InterimResult result = new InterimResult(null, new ID(variableId), null, false);
			 results.add(result);
		}

		Map attributesGroupedByComponentId = createEIAlertSubscriptionComponentAttributes(results);
		// With every result under the null key the map holds a single group. The flattened list is
		// that group's attributes, in variable order.
		List attributes = getAttributes( attributesGroupedByComponentId);

		EIAlertSubscriptionComponent component = new EIAlertSubscriptionComponent();
		component.setSeqNo(1);
		component.setInputFields(attributes);

		List subscriptionComponents = new ArrayList(1);

		subscriptionComponents.add(component);
		compHolder.setSubscriptionComponents(subscriptionComponents);

		// The default component state is a separate clone of the single component. The analytical
		// and threshold builder sets no default state.
		compHolder.setDefaultComponentState((EIAlertSubscriptionComponent) component.clone());

		// Each holder built here gets a newly constructed attribute holder.
		EIAlertSubscriptionComponentAttributeHolder attributeHolder = new EIAlertSubscriptionComponentAttributeHolder();
		compHolder.setHolder(attributeHolder);

		return compHolder;

	}

	/**
	 * Flattens the grouped attribute lists into one list. Both builders that call it put every
	 * attribute under one null component key, so the map has one value and the result is that
	 * list's elements.
	 */
	private List getAttributes(Map attributesGroupedByComponentId) {
		Collection groupedAttributes             = attributesGroupedByComponentId.values();
		List attributes = new ArrayList();

		for(Iterator iterator = groupedAttributes.iterator(); iterator.hasNext();) {
			int size = groupedAttributes.size();
			for(int index = 0; index < size; index++) {
				attributes.addAll((Collection)iterator.next());
			}
		}
		return attributes;
	}

	/**
	 * The id's internal representation is bound as an Integer, so it must be numeric text.
	 * Otherwise the Integer constructor throws, and that surfaces as a WarrantyException with
	 * SQL_ERROR. Each row's first column is one variable id, collected in result order.
	 */
	private List getVariableIdsForAuto(ID runGroupId) throws WarrantyException {
		List varIds = new ArrayList();

		Statement stmt = null;
		try {
			String sqlKey = "eiout.eiauto.select.rungroup.variable_ids";
			stmt = getSQLUtil().executeStatement(getSqlConnection(), sqlKey,
													new Object[] {new Integer(runGroupId.getInternalRep())}, null, null);

			ResultSet rs = stmt.getResultSet();
			while (rs.next()) {
				varIds.add(getSQLUtil().getStringColumnValue(rs, 1));
			}
		}catch (Exception e) {
			throw new WarrantyException(ErrorCode.SQL_ERROR, "Error retrieving variable ids in EIAutomated for Rungroup [" + runGroupId + "]", e);
		}finally {
			getSQLUtil().closeStatement(stmt);
		}

		return varIds;
	}

	/**
	 * Analytical rows share their four-column layout with threshold rows, so both use the same
	 * loader with the category passed in.
	 */
	private List getAnalyticalRunGroupAlertSubscriptions() throws WarrantyException {
		List subscriptions = new ArrayList();

		Statement stmt = null;
		try {
			String sqlKey = "eiout.eianalytical.select.all.subscriptions";

			stmt = getSQLUtil().executeStatement(getSqlConnection(), sqlKey, null, null, null);
			ResultSet rs = stmt.getResultSet();

			while (rs.next()) {
				EIAlertSubscription subscription = loadAnalyticalOrThresholdRunGroupAlertSubscriptions(EIType.ANALYTICAL, rs);
				subscriptions.add(subscription);
			}

		}catch (Exception e) {
			throw new WarrantyException(ErrorCode.SQL_ERROR, "Error retrieving subscriptions for EIAnalytical", e);
		}finally {
			getSQLUtil().closeStatement(stmt);
		}
		return subscriptions;
	}

	private EIAlertSubscription loadAnalyticalOrThresholdRunGroupAlertSubscriptions(EIType type, ResultSet rs) throws SQLException {

		// Columns 1 to 4 are run group id, name, description and data selection id. Each is read
		// as text, and the two ids are wrapped in ID.
		ID rgId                  = new ID(getSQLUtil().getStringColumnValue(rs, 1));

		String rgName      = getSQLUtil().getStringColumnValue(rs, 2);
		String rgDesc      = getSQLUtil().getStringColumnValue(rs, 3);
		ID dataSelectionId = new ID(getSQLUtil().getStringColumnValue(rs, 4));

		EIAlertSubscription subscription = creationAlertSubscription(type, rgId, rgName, rgDesc, dataSelectionId);
		return subscription;
	}

	/**
	 * Has the same shape as the automated builder: one component numbered 1 that holds every run
	 * group variable without values. Unlike that builder, it sets no default component state.
	 */
	private EIAlertSubscriptionComponentHolder createSubscriptionComponentHolderForAnalyticalOrThreshold(EIAlertSubscription analyticalOrThresholdAlertSubscription) throws WarrantyException{
		EIAlertSubscriptionComponentHolder compHolder = new EIAlertSubscriptionComponentHolder();
		ID subscriptionId = analyticalOrThresholdAlertSubscription.getSubscriptionId();
		compHolder.setSubscriptionId(subscriptionId);

		List variableIds = getVariableIdsForAnalyticalOrThreshold(analyticalOrThresholdAlertSubscription.getRunGroupId(), analyticalOrThresholdAlertSubscription.getRunGroupAlertCategory());

		List results = new ArrayList(5);
		for (int index = 0; index < variableIds.size(); index++) {
			 String variableId =  variableIds.get(index).toString();
			 InterimResult result = new InterimResult(null, new ID(variableId), null, false);
			 results.add(result);
		}

		Map attributesGroupedByComponentId = createEIAlertSubscriptionComponentAttributes(results);
		List attributes = getAttributes( attributesGroupedByComponentId);

		EIAlertSubscriptionComponent component = new EIAlertSubscriptionComponent();
		component.setSeqNo(1);
		component.setInputFields(attributes);

		List subscriptionComponents = new ArrayList(1);

		subscriptionComponents.add(component);
		compHolder.setSubscriptionComponents(subscriptionComponents);


		EIAlertSubscriptionComponentAttributeHolder attributeHolder = new EIAlertSubscriptionComponentAttributeHolder();
		compHolder.setHolder(attributeHolder);

		return compHolder;

	}

	/**
	 * Variable ids are found in two steps. First getReportId maps the run group id to a report id
	 * for the category. Then the report id is formatted into the SQL pattern for the key, and that
	 * text is executed. Errors from either step are wrapped with SQL_ERROR.
	 */
	private List getVariableIdsForAnalyticalOrThreshold(ID runGroupId, EIType type) throws WarrantyException {
		List varIds = new ArrayList();

		Statement stmt = null;
		try {
			ID reportId = getReportId(runGroupId, type);

			String sqlKey = "userrl.eianalytical.select.rungroup.variable_ids";

			String sqlPattern = getSQLUtil().getSqlString(sqlKey);

			String sql = Message.format(sqlPattern, reportId);

			stmt = getSQLUtil().executeStatement(getSqlConnection(), sql, null, null, null);
			ResultSet rs = stmt.getResultSet();
			while (rs.next()) {
				varIds.add(getSQLUtil().getStringColumnValue(rs, 1));
			}
		}catch (Exception e) {
			throw new WarrantyException(ErrorCode.SQL_ERROR, "Error retrieving variable ids in EIAnalytical for Rungroup [" + runGroupId + "]", e);
		}finally {
			getSQLUtil().closeStatement(stmt);
		}

		return varIds;
	}

	/**
	 * Only THRESHOLD switches to the threshold query, and every other category uses the analytical
	 * one. The first column of the first row becomes the report id, and with no row null is
	 * returned.
	 */
	private ID getReportId(ID runGroupId, EIType type) throws WarrantyException{
		ID reportId = null;

		String sqlKey = "eiout.eianalytical.select.reportId.forAnalysisId";
		if (EIType.THRESHOLD.equals(type)) {
			sqlKey = "eiout.eithreshold.select.reportId.forAnalysisId";
		}

		Statement stmt = null;
		try {
			stmt = getSQLUtil().executeStatement(getSqlConnection(), sqlKey, new Object[] {runGroupId}, null, null);

			ResultSet rs = stmt.getResultSet();
			if (rs.next()) {
				reportId = getSQLUtil().getIdColumnValue(rs, 1);
			}

		}catch (Exception e) {
			throw new WarrantyException(ErrorCode.SQL_ERROR, "Error retrieving reportid for category [" + type.getMetadataName() + "] and analysis id [" + runGroupId + "]", e);
		}finally {
			getSQLUtil().closeStatement(stmt);
		}

		return reportId;
	}

	/**
	 * Threshold rows go through the same four-column loader as analytical rows, tagged THRESHOLD.
	 */
	private List getThresholdRunGroupAlertSubscriptions() throws WarrantyException {
		List subscriptions = new ArrayList();

		Statement stmt = null;
		try {
			String sqlKey = "eiout.eithreshold.select.all.subscriptions";

			stmt = getSQLUtil().executeStatement(getSqlConnection(), sqlKey, null, null, null);
			ResultSet rs = stmt.getResultSet();

			while (rs.next()) {
				EIAlertSubscription subscription = loadAnalyticalOrThresholdRunGroupAlertSubscriptions(EIType.THRESHOLD, rs);

				subscriptions.add(subscription);

			}

		}catch (Exception e) {
			throw new WarrantyException(ErrorCode.SQL_ERROR, "Error retrieving subscriptions for EIThreshold", e);
		}finally {
			getSQLUtil().closeStatement(stmt);
		}
		return subscriptions;
	}

	/**
	 * Reads every stored subscription row for the given user name. The list may hold rows that no
	 * generated entry matches, and merge ignores those.
	 */
	private List getUserAlertSubscriptions(String userUniqueName) throws WarrantyException {
		List subscriptions = new ArrayList();

		Statement stmt = null;
		try {
			String sqlKey = "userdl.ei.user.subscriptions.select";

			stmt = getSQLUtil().executeStatement(getSqlConnection(), sqlKey, new Object[] {userUniqueName}, null, null);
			ResultSet rs = stmt.getResultSet();

			while (rs.next()) {
				EIAlertSubscription subscription = loadUserAlertSubscriptions(rs);

				subscriptions.add(subscription);
			}

		}catch (Exception e) {
			throw new WarrantyException(ErrorCode.SQL_ERROR, "Error retrieving subscriptions for user [" + userUniqueName + "]", e);
		}finally {
			getSQLUtil().closeStatement(stmt);
		}
		return subscriptions;

	}

	/**
	 * Expects eight columns: subscription id, active flag, mod date, email flag, category meta
	 * name, run group id, name and description. Each flag is true only for "Y" in any case, so
	 * null, "N" or other text gives false.
	 */
	private EIAlertSubscription loadUserAlertSubscriptions(ResultSet rs) throws SQLException {

		EIAlertSubscription subscription = new EIAlertSubscription();
		ID subscrpId = new ID(getSQLUtil().getStringColumnValue(rs, 1));
		subscription.setSubscriptionId(subscrpId);

		String yesOrNo = getSQLUtil().getStringColumnValue(rs, 2);

		boolean isActive = false;

		if(yesOrNo != null && yesOrNo.equalsIgnoreCase("Y")){
			isActive = true;
		}

		subscription.setSubscriptionActive(isActive);

		Date modDate = getSQLUtil().getDateColumnValue(rs, 3);
		subscription.setSubscriptionModDate(modDate);

		String sendEmail =  getSQLUtil().getStringColumnValue(rs, 4);
		boolean sendEmailNotification = false;

		if(sendEmail != null && sendEmail.equalsIgnoreCase("Y")){
			sendEmailNotification = true;
		}

		subscription.setSubscriptionEmailNotification(sendEmailNotification);

		String metaName = getSQLUtil().getStringColumnValue(rs, 5);
		// The category is resolved from its meta name through EIType, and isEqual later compares
		// it with the generated entries.
		subscription.setRunGroupAlertCategory(EIType.getEITypeFromMetaName(metaName));

		ID rgId = new ID(getSQLUtil().getStringColumnValue(rs, 6));
		subscription.setRunGroupId(rgId);
		String rgName = getSQLUtil().getStringColumnValue(rs, 7);
		subscription.setRunGroupName(rgName);

		String rgDesc      = getSQLUtil().getStringColumnValue(rs, 8);
		subscription.setRunGroupDescription(rgDesc);

		return subscription;
	}

	/**
	 * Stored detail rows are used when present. When there are none, the holder is rebuilt from
	 * the run group's variables as for a generated subscription, and it keeps this subscription's
	 * id because that builder reads the id from the same object.
	 */
	private EIAlertSubscriptionComponentHolder createUserSubscriptionComponentHolder(EIAlertSubscription userSubscription) throws WarrantyException{
		EIAlertSubscriptionComponentHolder compHolder = null;

		ID subscriptionId = userSubscription.getSubscriptionId();

		List subscriptionComponents = createUserSubscriptionComponents(userSubscription);

		if (subscriptionComponents.isEmpty()) {
			compHolder = createSubscriptionComponentHolder(userSubscription);
		}else{
			compHolder = new 	EIAlertSubscriptionComponentHolder();

			compHolder.setSubscriptionId(subscriptionId);

			compHolder.setSubscriptionComponents(subscriptionComponents);

			// firstOne is whichever component the HashMap key iteration produced first, not
			// necessarily the lowest component number.
			EIAlertSubscriptionComponent firstOne = (EIAlertSubscriptionComponent)subscriptionComponents.get(0);

			// Only AUTOMATED gets a default state here. It is a clone of the first component,
			// renumbered 0, whose fields get empty current values, are kept when empty and are not
			// excluded.
			if(EIType.AUTOMATED.equals(userSubscription.getRunGroupAlertCategory())) {
				EIAlertSubscriptionComponent defaultComponent = (EIAlertSubscriptionComponent)firstOne.clone();
				defaultComponent.setSeqNo(0);
				List fields = defaultComponent.getInputFields();
				for(int index = 0; index < fields.size(); index++) {
					((InputField)fields.get(index)).setCurrentValues(new ArrayList(1));
					((InputField)fields.get(index)).setKeepWhenNoCurrentValues(true);
					((InputField)fields.get(index)).setExclusionFlag(false);
				}

				compHolder.setDefaultComponentState(defaultComponent);
			}
		}

		// This runs on both branches. On the fallback branch it replaces the attribute holder that
		// createSubscriptionComponentHolder already attached.
		EIAlertSubscriptionComponentAttributeHolder attributeHolder = new EIAlertSubscriptionComponentAttributeHolder();
		compHolder.setHolder(attributeHolder);

		return compHolder;
	}

	/**
	 * Detail rows carry a variable id, comma-separated values, an exclude flag and a component
	 * number. Rows are grouped by component number, and each group becomes a component whose
	 * sequence number is that number. With no rows, an empty list is returned, which triggers the
	 * caller's fallback.
	 */
	private List createUserSubscriptionComponents(EIAlertSubscription userSubscription) throws WarrantyException{
		List subscriptionComponents = new ArrayList();

		Statement stmt = null;
		Map attributesByComponentId = new HashMap();
		try {
			List interimResults = new ArrayList();
			String sqlKey = "userdl.ei.user.subscription_details.select";

			stmt = getSQLUtil().executeStatement(getSqlConnection(), sqlKey, new Object[] {userSubscription.getSubscriptionId()}, null, null);

			ResultSet rs = stmt.getResultSet();
			while (rs.next()) {
				String variableId    = getSQLUtil().getStringColumnValue(rs, 1);
				String variableValues = getSQLUtil().getStringColumnValue(rs, 2);
				String excludeValues  = getSQLUtil().getStringColumnValue(rs, 3);
				boolean excludeFlag = false;

				if (excludeValues != null && excludeValues.equalsIgnoreCase("Y")) {
					excludeFlag = true;
				}



				// The component number is read as a double and truncated, e.g. 2.0 becomes 2. A
				// SQL NULL reads as 0.
				Double componentIdVal = new Double(rs.getDouble(4));

				Integer componentId = new Integer(componentIdVal.intValue());
				InterimResult result = new InterimResult(componentId, new ID(variableId), variableValues, excludeFlag);
				interimResults.add(result);
			}

			// For no rows the attribute lookup is skipped, so no metadata query runs with an empty
			// id list.
			if (!interimResults.isEmpty()) {
				attributesByComponentId = createEIAlertSubscriptionComponentAttributes(interimResults);
			}

		}catch (Exception e) {
			throw new WarrantyException(ErrorCode.SQL_ERROR, "Error retrieving subscription details for subscription id[" + userSubscription.getSubscriptionId() + "]", e);
		}finally {
			getSQLUtil().closeStatement(stmt);
		}

		// Components are added in HashMap key order, not in ascending component number.
		Set keys = attributesByComponentId.keySet();
		Iterator iterator = keys.iterator();
		while (iterator.hasNext()) {
			Integer componentId = (Integer)iterator.next();
			List attributes = (List)attributesByComponentId.get(componentId);
			EIAlertSubscriptionComponent component = new EIAlertSubscriptionComponent();
			component.setSeqNo(componentId);
			component.setInputFields(attributes);
			subscriptionComponents.add(component);
		}
		return subscriptionComponents;
	}

	/**
	 * Finds the first attribute whose first variable id equals variableId and returns a clone of
	 * it, so each interim result gets its own copy. Every attribute needs at least one variable
	 * id, and a match must exist, or get(0) or the clone call throws.
	 */
	private EIAlertSubscriptionComponentAttribute getClonedEIAlertSubscriptionComponentAttribute(ID variableId, List target) {
		EIAlertSubscriptionComponentAttribute subscriptionAttribute = null;
		for(int attrIndex = 0; attrIndex < target.size(); attrIndex++) {
			EIAlertSubscriptionComponentAttribute attribute = (EIAlertSubscriptionComponentAttribute)target.get(attrIndex);

			List varIds = attribute.getVariableIds();
			ID varid = (ID)varIds.get(0);
			if (variableId.equals(varid)) {
				subscriptionAttribute = attribute;
				break;
			}

		}
		EIAlertSubscriptionComponentAttribute clone = (EIAlertSubscriptionComponentAttribute)subscriptionAttribute.clone();
		return clone;
	}

	/**
	 * A generated subscription gets a new id from IDHelper, is inactive with email off, and
	 * carries a null mod date, which the component builders read as never stored.
	 */
	private EIAlertSubscription creationAlertSubscription(EIType type, ID rgId, String rgName, String rgDesc, ID dataSelectionId){
		EIAlertSubscription subscription = new EIAlertSubscription();
		subscription.setSubscriptionId(IDHelper.newEISubscriptionId());
		subscription.setSubscriptionActive(false);
		subscription.setSubscriptionEmailNotification(false);
		subscription.setSubscriptionModDate(null);

		subscription.setRunGroupAlertCategory(type);
		subscription.setRunGroupId(rgId);
		subscription.setRunGroupName(rgName);
		subscription.setRunGroupDescription(rgDesc);
		subscription.setRunGroupDataSelectionId(dataSelectionId);

		return subscription;
	}

	/**
	 * Looks up metadata for all variable ids in one query with an IN clause, then pairs each
	 * interim result with a clone of its attribute, grouped by component id. The id list is built
	 * before the try so the catch can name it.
	 */
	private Map createEIAlertSubscriptionComponentAttributes(List interimResults) throws WarrantyException{
		Map attributesByComponentId = new HashMap();

		Statement stmt = null;

		List variableIds = getVariableIds(interimResults);
		try {

			String sqlKey = "parmsl.select.VariableAttributes";

			stmt = getSQLUtil().executeStatement(getSqlConnection(), sqlKey, null, "parmsl.where.VariableIds.in", new Object[] {variableIds});

			List attributes = executeDataSelectionRead(stmt, EIAlertSubscriptionComponentAttribute.class, null, false, false, null, false);

			//sometimes, we don't have metadata in PARM.SL
			if (attributes == null || attributes.isEmpty()) {
				// The PBO fallback runs only when the first read returns null or nothing. A
				// partial result is kept as is, and every interim result's id must still be found
				// in it.
				attributes = getEIAlertSubscriptionComponentAttributeForPBO(variableIds);
			}

			attributesByComponentId = getEIAlertSubscriptionComponentAttributes(interimResults, attributes);

		}catch (Exception e) {
			throw new WarrantyException(ErrorCode.SQL_ERROR, "Error retrieving subscription variable information for variable ids [" + variableIds  + "]", e);
		}finally {
			getSQLUtil().closeStatement(stmt);
		}


		return attributesByComponentId;
	}

	/**
	 * Each row of the PBO variable query becomes one attribute, in row order. The statement is
	 * closed in finally on both return and failure.
	 */
	private List getEIAlertSubscriptionComponentAttributeForPBO(List variableIds) throws WarrantyException{
		Statement stmt = null;
		List attributes = new ArrayList(1);
		try {
			 String sqlKey = "parmsl.ei.variables.fromPBO";
			 stmt = getSQLUtil().executeStatement(getSqlConnection(), sqlKey, null, "parmsl.where.ei.VariableIds.in", new Object[] {variableIds});
			 ResultSet rs = stmt.getResultSet();

			 while (rs.next()) {
				 EIAlertSubscriptionComponentAttribute attribute = createEIAlertSubscriptionComponentAttributeForPBO(rs);
				 attributes.add(attribute);
			 }
			 return attributes;
		}catch (Exception e) {
			throw new WarrantyException(ErrorCode.SQL_ERROR, "Error retrieving subscription variable information for PBO variable ids [" + variableIds  + "]", e);
		}finally {
			getSQLUtil().closeStatement(stmt);
		}
	}

	/**
	 * Reads fourteen columns: id, name, label, type, subtype, informat, format, lookup library,
	 * table, where clause, value column, description column, dmTableId and data type id. Fixed
	 * defaults: sequence 1, no group, no possible values, no dependents, 1 to Integer.MAX_VALUE
	 * current values, not required, no range, no macro, no text entry.
	 */
	private EIAlertSubscriptionComponentAttribute createEIAlertSubscriptionComponentAttributeForPBO(ResultSet rs) throws SQLException, WarrantyException{
		ID inputFieldId = getSQLUtil().getIdColumnValue(rs,1);
		ID groupdId = null;

		int seqNo = 1;

		String name = getSQLUtil().getStringColumnValue(rs, 2);
		String label = getSQLUtil().getStringColumnValue(rs, 3);

		String type    = getSQLUtil().getStringColumnValue(rs, 4);
		String subType = getSQLUtil().getStringColumnValue(rs, 5);
		InputFieldType fType = getInputFieldType(type, subType);

		List possibleValues = null;

		String informat = getSQLUtil().getStringColumnValue(rs, 6);
		String format   = getSQLUtil().getStringColumnValue(rs, 7);

		Locale locale = getSessionInfo().getLocale();
		InputFieldValidator validator = InputFieldValidator.createDefaultFromInputFieldType(locale, fType, format);

		boolean hasDependents = false;
		int minCurrentValues = 1;
		int maxCurrentValues = Integer.MAX_VALUE;
		boolean requiredField = false;

		RangeType rangeType = RangeType.NONE;
		InputFieldValueMacro valueMacro = null;
		boolean allowTextEntry = false;

		String lookupLibName = getSQLUtil().getStringColumnValue(rs, 8);
		boolean isEmpty = getSQLUtil().isNullOrEmpty(lookupLibName);
		// A null or empty library name falls back to the configured PARMSL schema.
		if (isEmpty) {
			lookupLibName = Configuration.PARMSL_SCHEMA.getValue();
		}

		String lookupTableName = getSQLUtil().getStringColumnValue(rs, 9);
		isEmpty = getSQLUtil().isNullOrEmpty(lookupTableName);
		// Without a table name, a configured dummy table name is used. It is the numeric one by
		// default and the character one for character field types. The value and description
		// column names fall back to configured dummy column names in the same way.
		if (isEmpty) {

			lookupTableName = Configuration.DUMMY_NUMERIC_TABLE_NAME.getValue();
			if (InputFieldType.isCharacterType(fType)) {
				lookupTableName = Configuration.DUMMY_CHAR_TABLE_NAME.getValue();
			}
		}

		String lookupTableWhereClause = getSQLUtil().getStringColumnValue(rs, 10);

		String lookupTableValueColumnName = getSQLUtil().getStringColumnValue(rs, 11);
		isEmpty = getSQLUtil().isNullOrEmpty(lookupTableValueColumnName);
		if (isEmpty) {
			lookupTableValueColumnName = Configuration.DUMMY_TABLE_CODE_COLUMN_NAME.getValue();
		}

		String lookupTableDescriptionColumnName = getSQLUtil().getStringColumnValue(rs, 12);
		isEmpty = getSQLUtil().isNullOrEmpty(lookupTableDescriptionColumnName);
		if (isEmpty) {
			lookupTableDescriptionColumnName = Configuration.DUMMY_TABLE_DESC_COLUMN_NAME.getValue();
		}

		String dmTableId = getSQLUtil().getStringColumnValue(rs, 13);

		ID dataTypeId = getSQLUtil().getIdColumnValue(rs, 14);

		// A data type is found only when dmTableId carries a data source prefix. Otherwise it
		// stays null.
		DataType dataType = getDataType(dmTableId, dataTypeId);

		LookupTableMetadata lookupTable = createLookupTableMetadata(label, fType, validator, lookupLibName, lookupTableName, lookupTableWhereClause, lookupTableValueColumnName, lookupTableDescriptionColumnName, locale);

		EIAlertSubscriptionComponentAttribute attribute = new EIAlertSubscriptionComponentAttribute
		(inputFieldId, groupdId, seqNo, fType, name, label, possibleValues,
		 validator, hasDependents, minCurrentValues, maxCurrentValues, requiredField, rangeType, lookupTable,
		 valueMacro, allowTextEntry);


		// The attribute also gets one data selection variable with the same id, field type,
		// informat and format.
		DataSelectionVariable variable = new DataSelectionVariable(inputFieldId, fType, informat, format, null);

		List variables = new ArrayList(1);
		variables.add(variable);
		attribute.setVariables(variables);

		attribute.setDataType(dataType);
		return attribute;
	}

	/**
	 * The data source id is the part of dmTableId before the first underscore, e.g. "DS1_CLAIMS"
	 * gives "DS1". A null, blank or underscore-free value gives no source and a null result. The
	 * metadata cache is used when active; otherwise the inherited direct reads are used.
	 */
	private DataType getDataType(String dmTableId, ID dataTypeId) throws WarrantyException {
		ID dataSourceId = null;

		DataType dataType = null;

		if (dmTableId != null && dmTableId.trim().length() > 0) {
			int firstUnderscore = dmTableId.indexOf('_');
			if(firstUnderscore != -1) {
				dataSourceId = new ID(dmTableId.substring(0, firstUnderscore));
			}
		}

		if (dataSourceId != null) {
			if(MetadataCache.isCachingActive()){
				DataSource dataSource = MetadataCache.instance().getDataSource(getSQLUtil(), getSqlConnection(), dataSourceId);
				dataType = MetadataCache.instance().getDataType(getSQLUtil(), getSqlConnection(), dataSource, dataTypeId);
			}else{
				DataSource dataSource = getDataSource(dataSourceId);
				dataType = getDataType(dataSource, dataTypeId);
			}
		}

		return dataType;
	}

	/**
	 * Describes the lookup table behind an attribute: library and table descriptors, a value
	 * column typed like the field, and a free-text description column. It adds pagination sized
	 * from the table's row count under the where clause.
	 */
	private LookupTableMetadata createLookupTableMetadata(String label, InputFieldType fType, InputFieldValidator validator,
														  String lookupLibName, String lookupTableName,
														  String lookupTableWhereClause, String lookupTableValueColumnName,
														  String lookupTableDescriptionColumnName, Locale locale) throws WarrantyException{

		// Create a table metadata.
		DefaultLibraryDescriptor ld = new DefaultLibraryDescriptor(lookupLibName, lookupLibName);
		// The table label is the localized format resource filled with the attribute's label.
		String lookupTableLabel     = MessageFormat.format(RB.getStringResource("dsa.lookup.table.label.fmt.txt", getSessionInfo().getLocale()), label);
		DefaultTableDescriptor td   = new DefaultTableDescriptor(ld, lookupTableName, lookupTableLabel);
		ArrayList columnMetaList    = new ArrayList(2);
		List valueColumnSearchOptions = CollectionsUtil.arrayToList(SearchOption.getSearchOptionsByInputFieldType(fType));

		DefaultTableColumnMetadata valueColumn = new DefaultTableColumnMetadata(
			lookupTableValueColumnName,
			RB.getStringResource("pbo.lookup.table.key.column.label.txt", locale),
			fType,
			validator,
			valueColumnSearchOptions,
			true,
			LookupTableMetadata.LOOKUP_TABLE_VALUE_COLUMN_INDEX);

		List labelColumnSearchOptions = CollectionsUtil.arrayToList(SearchOption.getSearchOptionsByInputFieldType(InputFieldType.FREE_TEXT));
		DefaultTableColumnMetadata labelColumn = new DefaultTableColumnMetadata(
			lookupTableDescriptionColumnName,
			RB.getStringResource("pbo.lookup.table.description.column.label.txt", locale),
			InputFieldType.FREE_TEXT,
			new FreeTextInputFieldValidator(getSessionInfo().getLocale()),
			labelColumnSearchOptions,
			false,
			LookupTableMetadata.LOOKUP_TABLE_LABEL_COLUMN_INDEX);

		// The two columns are listed in ascending index order, so whichever index constant is
		// smaller puts its column first.
		if (LookupTableMetadata.LOOKUP_TABLE_VALUE_COLUMN_INDEX < LookupTableMetadata.LOOKUP_TABLE_LABEL_COLUMN_INDEX) {
			columnMetaList.add(valueColumn);
			columnMetaList.add(labelColumn);
		}
		else {
			columnMetaList.add(labelColumn);
			columnMetaList.add(valueColumn);
		}


		// The library name is resolved to a session schema name before counting rows. An
		// SQLException from the count is wrapped with SQL_ERROR.
		String lookupTableTableLibrary = Schema.getSchemaName(getSessionInfo(), lookupLibName);
		int inputFieldTableSize;
		try {
			inputFieldTableSize = getCount(lookupTableTableLibrary, lookupTableName, lookupTableWhereClause);
		} catch (SQLException e) {
			throw new WarrantyException(ErrorCode.SQL_ERROR, "Problem counting the rows of " + lookupTableName, e);
		}
		// The counted rows and the inherited _recordsPerPage feed the pagination. The where clause
		// is kept on the metadata as well.
		DefaultPagination pagination = new DefaultPagination(inputFieldTableSize, _recordsPerPage);
		LookupTableMetadata lookupTable = new LookupTableMetadata(td, columnMetaList, pagination, lookupTableWhereClause);

		return lookupTable;
	}

	/**
	 * Only type "N" in any case with a non-null subtype gives a numeric kind: "date" gives DATE,
	 * "currency" gives CURRENCY, "rate" gives PERCENT, and any other subtype gives DECIMAL.
	 * Everything else stays FREE_TEXT. For example, ("n", "Rate") gives PERCENT, while ("C",
	 * "date") and ("N", null) give FREE_TEXT.
	 */
	private InputFieldType getInputFieldType(String type, String subType){

		InputFieldType fType = InputFieldType.FREE_TEXT;

		if (type != null && type.equalsIgnoreCase("N")) {

			if (subType != null) {

				fType = InputFieldType.DECIMAL;

				if(subType.equalsIgnoreCase("date")) {
					fType = InputFieldType.DATE;
				}else if(subType.equalsIgnoreCase("currency")) {
					fType = InputFieldType.CURRENCY;
				}else if(subType.equalsIgnoreCase("rate")) {
					fType = InputFieldType.PERCENT;
				}

			}
		}
		return fType;
	}

	/**
	 * Walks interim results in order, so each component keeps result order. Each result gets its
	 * own clone with the exclusion flag set. Values are trimmed as a whole, split on commas and
	 * passed through the inherited loadPossibleValues: " A,B " gives ["A", "B"], but "A, B" gives
	 * ["A", " B"]. Null or blank values leave an empty list and mark the field to be kept.
	 */
	private Map getEIAlertSubscriptionComponentAttributes(List interimResults, List attributes)throws WarrantyException{
		Map attributesByComponentId = new HashMap();
		for (int index = 0; index < interimResults.size(); index++) {
			InterimResult result = (InterimResult)interimResults.get(index);
			EIAlertSubscriptionComponentAttribute attribute = getClonedEIAlertSubscriptionComponentAttribute(result.getVariableId(), attributes);
			attribute.setExclusionFlag(result.getExcludeFlag());

			List currentValues = new ArrayList(1);
			String variableValues = result.getVariableValues();
			if (variableValues != null && variableValues.trim().length() > 0) {
				variableValues = variableValues.trim();

				currentValues = Arrays.asList(variableValues.split(","));

				currentValues = loadPossibleValues (attribute.getLookupTable(), attribute.getValidator(), currentValues, MetadataCache.isCachingActive());

			}else{
				attribute.setKeepWhenNoCurrentValues(true);
			}

			attribute.setCurrentValues(currentValues);

			// Results with the same component id, a null id included, append to one shared list.
			// When the list already existed, the put stores that same list again.
			List groupedAttributes = (List)attributesByComponentId.get(result.getComponentId());
			if (groupedAttributes == null) {
				groupedAttributes = new ArrayList(5);
			}

			groupedAttributes.add(attribute);
			attributesByComponentId.put(result.getComponentId(), groupedAttributes);
		}
		return attributesByComponentId;
	}

	/**
	 * Collects variable ids in result order, keeping duplicates, for the IN-clause metadata
	 * queries.
	 */
	static List getVariableIds(List results) {
		List varIds = new ArrayList(results.size());
		for (int index = 0; index < results.size(); index++) {
			InterimResult result = (InterimResult)results.get(index);
			varIds.add(result.getVariableId());
		}
		return varIds;
	}
/** Used temporarily to hold component data for a subscription. */
	class InterimResult {

		/**
		 * The component number this row belongs to. It is null for rows built from run-group
		 * variables, which puts them all in one group.
		 */
		private Integer componentId;
		private ID variableId;
		/**
		 * The comma-separated current values as stored, or null when there are none.
		 */
		private String variableValues;
		/**
		 * True when the stored exclude column was "Y" in any case; always false for rows built
		 * from run-group variables.
		 */
		private boolean excludeFlag;

		InterimResult(Integer componentId, ID variableId, String variableValues, boolean excludeFlag) {
			this.componentId    = componentId;
			this.variableId     = variableId;
			this.variableValues = variableValues;
			this.excludeFlag    = excludeFlag;
		}

		Integer getComponentId(){
			return componentId;
		}

		ID getVariableId(){
			return variableId;
		}

		String getVariableValues() {
			return variableValues;
		}

		boolean getExcludeFlag() {
			return excludeFlag;
		}
	}
}
