package com.ralnoro.analytics.crm.ma.ejb;
import com.ralnoro.analytics.crm.cm.client.CampaignDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDefinitionConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.FieldInfoDO;
import com.ralnoro.analytics.crm.cm.client.ReplyDefinitionConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.ReplyDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.ResponseListItemDO;
import com.ralnoro.analytics.crm.ejb.LogAwareBean;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.ErrorCodeHelper;
import com.ralnoro.analytics.crm.error.client.InfrastructureException;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.flow.ChannelCodesNodeHelper;
import com.ralnoro.analytics.crm.ma.client.CustomDetailListValueWrapper;
import com.ralnoro.analytics.crm.ma.client.MAConfigInterface;
import com.ralnoro.analytics.crm.persistence.client.PersistenceSessionDO;
import com.ralnoro.analytics.crm.persistence.metadata.OMRFolderUtil;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.analytics.crm.security.ejb.MASessionInterface;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.analytics.crm.util.StopWatch;
import com.ralnoro.analytics.crm.util.client.PromptHelper;
import com.ralnoro.ci.services.common.config.ConfigurationService;
import com.ralnoro.ci.services.common.deployment.DeploymentEnvironmentVO;
import com.ralnoro.metadata.remote.AssociationList;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.Property;
import com.ralnoro.metadata.remote.Root;
import com.ralnoro.prompts.DynamicPromptValueContext;
import com.ralnoro.prompts.PromptValues;
import com.ralnoro.prompts.definitions.PromptDefinitionInterface;
import com.ralnoro.prompts.definitions.TextDefinitionInterface;
import com.ralnoro.prompts.definitions.ValueRetrieverDefinitionInterface;
import com.ralnoro.prompts.groups.PromptGroup;
import com.ralnoro.prompts.valueprovider.dynamic.DataProvider;
import com.ralnoro.prompts.valueprovider.dynamic.workspace.PromptColumnValueProvider;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.Filter;
import com.ralnoro.services.information.OMIRepositoryInterface;
import com.ralnoro.services.information.ServerInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.metadata.PathUrl;
import com.ralnoro.services.session.SessionContextInterface;
import com.ralnoro.services.user.UserContextInterface;
import com.ralnoro.storage.exception.ServerConnectionException;
import com.ralnoro.storage.simplesqlmodel.ColumnInfo;
import com.ralnoro.storage.valueprovider.ValueProviderException;
import com.ralnoro.storage.valueprovider.ValueType;
import com.ralnoro.storage.valueretriever.LocalizableColumn;
import com.ralnoro.storage.valueretriever.StaticValueRetrieverConfiguration;
import com.ralnoro.storage.vr.dto.ColumnValueItem;
import com.ralnoro.storage.vr.dto.DynamicValueRetrieverConfiguration;
import com.ralnoro.storage.vr.dto.QueryItem;
import com.ralnoro.storage.vr.dto.ValueRetrieverConfiguration;
import com.ralnoro.svcs.registry.client.RegisteredService;
import com.ralnoro.svcs.registry.client.ServiceRegistryInterface;
import com.ralnoro.util.ValueItem;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

public class MAConfigBean extends LogAwareBean implements MAConfigInterface {

	    /**
	     * id, name, protocol and port must be non-null, since Properties rejects null values. The
	     * optional fields are left out when null, and useInternalURLs appears only when true.
	     */
	    private Properties convertDeploymentEnvironmentVOToProperties(DeploymentEnvironmentVO depEnv) {
        Properties ret = new Properties();
        
        ret.setProperty("id", depEnv.id);
        ret.setProperty("name", depEnv.name);
        ret.setProperty("protocol", depEnv.protocol);
        ret.setProperty("port", depEnv.port);
        if (depEnv.authDomain != null)
            ret.setProperty("authDomain", depEnv.authDomain);
        if (depEnv.reportingLibref != null)
            ret.setProperty("reportingLibref", depEnv.reportingLibref);
        if (depEnv.useInternalURLs)
            ret.setProperty("useInternalURLs", "true");

        return ret;
    }
	
	
	public Map<CustomDetailListValueWrapper, String> getCustomDetailsMap(SID sid,
            String customDetailsName, CampaignDefinitionDO campaignDefinition, String customDetailPageLabel) throws ApplicationException 
    {	
		Map cdMap = null;
		List<FieldInfoDO> udfs = PromptHelper.getPromptBasedUserDefinedFields(campaignDefinition, customDetailPageLabel);
		Map<CustomDetailListValueWrapper, String> ret = getCustomDetailsMap(sid, customDetailsName, udfs);
		// The private overload either throws or returns a map, so ret is never null here and the
		// retrieval is logged on every successful call.
		if (null != ret)
            logCustomDetailRetrieval(sid, customDetailsName, customDetailPageLabel, udfs);
		return ret;
	}
	
	public Map<CustomDetailListValueWrapper, String> getCustomDetailsMap(SID sid,
            String customDetailsName, CampaignDefinitionDO campaignDefinition) throws ApplicationException 
    {	
		Map cdMap = null;
		List<FieldInfoDO> udfs = PromptHelper.getPromptBasedUserDefinedFields(campaignDefinition);
		Map<CustomDetailListValueWrapper, String> ret = getCustomDetailsMap(sid, customDetailsName, udfs);
		if (null != ret)
            logCustomDetailRetrieval(sid, customDetailsName, null, udfs);
		return ret;
	}
	
	public Map<CustomDetailListValueWrapper, String> getCustomDetailsMap(SID sid,
            String customDetailsName, CommunicationDefinitionDO communicationDefinition) throws ApplicationException 
    {	
		List<FieldInfoDO> udfs = communicationDefinition.getPromptBasedUserDefinedFields();
		Map<CustomDetailListValueWrapper, String> ret = getCustomDetailsMap(sid, customDetailsName, udfs);
		if (null != ret)
            logCustomDetailRetrieval(sid, customDetailsName, null, udfs);
		return ret;
	}
	/**
     * Log facts about the retrieval of custom detail.
	 * @param customDetailsName
	 * @param customDetailPageLabel
	 * @param udfs
	 */
    private void logCustomDetailRetrieval(SID sid,
            String customDetailsName, String customDetailPageLabel, List<FieldInfoDO> udfs)
    {
        // field data types that can hold a list of possible values
        List<Integer> fieldTypes = new ArrayList<Integer>();
        fieldTypes.add(5);
        fieldTypes.add(2);
        boolean promptBasedUserDefinedFieldNameUnique = PromptHelper.isPromptBasedUserDefinedFieldNameUnique(udfs,
                customDetailsName, fieldTypes);
        StringBuffer msgSB = new StringBuffer();
        String level = null;
        // This warns when several list-type fields share the name, because only the first of them
        // will be used.
        if (!promptBasedUserDefinedFieldNameUnique) {
            level = "warn";
            msgSB.append("Custom detail " + customDetailsName
                    + " has not been uniquely defined by name so the first matching custom detail found will be used. "
                    + "Add custom detail page name to the web service request to uniquely identify the custom detail by name and custom detail page");
        } else {
            level = "debug";
            if (null == customDetailPageLabel)
                msgSB.append("Custom detail " + customDetailsName + " is uniquely defined by name ");
            else
                msgSB.append("Custom detail " + customDetailsName + " on custom detail page " + customDetailPageLabel
                        + " is uniquely defined by name and custom detail page");
        }
        if (null != level) {
            if (level.equals("warn"))
                getLog().warn(msgSB);
            else if (level.equals("debug"))
                getLog().debug(msgSB);
        }
    }

    /**
	 * Returns the possible values of the first list custom detail with the given name.
	 * @param udfs the custom details to search
	 * @return the map of possible values to labels
	 * @throws ApplicationException if no such custom detail is found or it has no list of values
	 */
	private Map<CustomDetailListValueWrapper, String> getCustomDetailsMap(SID sid, String customDetailsName,
			List<FieldInfoDO> udfs) throws ApplicationException {
		Map cdMap = null;
		// The first field whose name matches is used and the loop stops. A matching field of the
		// wrong type throws at once and is not skipped in favour of a later match.
		for (FieldInfoDO udf : udfs) {
			String udfName = udf.getName();
			if (!customDetailsName.equals(udfName))
				continue;
			int dataType = udf.getDataType();
			// This must accept the same two data types that logCustomDetailRetrieval checks for
			// uniqueness.
			if (dataType != 5
					&& dataType != 2)
				throw new UserException(ErrorCode.UDF_POSSIBLE_VALUES_REQUEST_FOR_WRONG_TYPE);
			PromptDefinitionInterface promptDefinition = udf.getPromptDefinition();
			// A list-type field's prompt definition must be a TextDefinitionInterface that also
			// implements ValueRetrieverDefinitionInterface, otherwise these casts throw
			// ClassCastException.
			TextDefinitionInterface textDefinition = (TextDefinitionInterface) promptDefinition;
			ValueRetrieverConfiguration valueRetrieverConfiguration = ((ValueRetrieverDefinitionInterface) textDefinition)
					.getValueRetrieverConfiguration();
			if (null == valueRetrieverConfiguration)
				throw new UserException(ErrorCode.UDF_POSSIBLE_VALUES_REQUEST_FOR_WRONG_TYPE);
			if (valueRetrieverConfiguration.isDynamicSource()) {
				// The intermediate cast to Object makes the compiler accept the cast. Whether it
				// holds is checked only at run time, keyed on isDynamicSource().
				DynamicValueRetrieverConfiguration dvrc = (DynamicValueRetrieverConfiguration) (Object) valueRetrieverConfiguration;
				cdMap = getPossibleValues(sid, dvrc);
			} else {
				StaticValueRetrieverConfiguration svrc = (StaticValueRetrieverConfiguration) (Object) valueRetrieverConfiguration;
				cdMap = getPossibleValues(svrc);
			}
			break;
		}
		// Both getPossibleValues variants always return a map, so cdMap is null only when no field
		// had the requested name, including when udfs is empty.
		if (null == cdMap)
			throw new UserException(ErrorCode.UDF_IN_REQUEST_NOT_FOUND);
		return cdMap;
		
	}

    /**
     * A map of the name-value pairs for the supplied dynamic source configuration.
     * @param dvrc
     *            the {@link DynamicValueRetrieverConfiguration} to read data from
     */
    public Map<CustomDetailListValueWrapper, String> getPossibleValues(SID sid, DynamicValueRetrieverConfiguration dvrc) 
            throws ApplicationException {
        return getPossibleValues(sid, dvrc, false);
    }
	
    
    /**
     * A map of the name-value pairs for the supplied dynamic source configuration.
     * @param dvrc
     *            the {@link DynamicValueRetrieverConfiguration} to read data from
     * @param allowListExpand
     *            whether to double the fetch threshold and query again while the result
     *            fills it, up to a fixed number of attempts
     */
    public Map<CustomDetailListValueWrapper, String> getPossibleValues(SID sid, DynamicValueRetrieverConfiguration dvrc,
            boolean allowListExpand) throws ApplicationException {
        
        Map<CustomDetailListValueWrapper, String> ret = new HashMap<CustomDetailListValueWrapper, String>();
        
		// A null configuration or one with no query items yields an empty map, not an error.
		if (null == dvrc)
			return ret;
		try {
            List<QueryItem> queryItems = dvrc.getQueryItems();
			if (null == queryItems)
				return ret;
            
            PromptColumnValueProvider cvp = new PromptColumnValueProvider();

            for (QueryItem queryItem : queryItems) {
                String vrConfigId = queryItem.getVRConfigId();
                // Query items are recognised either by role name or by position, so "label" and
                // "0" are treated the same, as are "val" and "1". A later item with the same role
                // overwrites the column set by an earlier one.
                if ("label".equals(vrConfigId) || "0".equals(vrConfigId)) {
					String uniqueName = queryItem.getUniqueName();
                    cvp.setLabelColumn(new ColumnInfo(uniqueName));
                } else if ("val".equals(vrConfigId) || "1".equals(vrConfigId)) {
					String uniqueName = queryItem.getUniqueName();
                    cvp.setValueColumn(new ColumnInfo(uniqueName));
                    // Only the value item supplies the table location, libref and table name. The
                    // label item contributes just its column.
                    String dataSourceLocation = queryItem.getDataSource().getDataSourceLocation();
                    PathUrl url = PromptHelper.getPathUrl(dataSourceLocation);
                    String libname = url.getPath();
                    String tablename = url.getName();
                    cvp.setTableUrl(dataSourceLocation);
                    cvp.setLibref(libname);
                    cvp.setTableName(tablename);
                    cvp.setValueDisplayed(false);
                }
            }

			SessionContextInterface sci = MASessionHelper.getSessionContext(sid);
			// Without a session context the data provider is built with a null user context.
			UserContextInterface uci = null;
			if (sci != null)
				uci = sci.getUserContext();
			
			PromptGroup promptGroup = new PromptGroup();
			// we need a prompt group in order to create a
			// DynamicPromptValueContext
			// (which is used to get values)
			PromptValues promptValues = new PromptValues(promptGroup, null);
			DataProvider dataProvider = new DataProvider(uci);

			DynamicPromptValueContext dyp = new DynamicPromptValueContext(
					promptValues, promptGroup, null, dataProvider);
			
			List<ValueItem> valueItems = null;
			if (allowListExpand) {
			    final int INITIAL_MAX = 2000;
			    final int LOOP_THRESHOLD = 9;
			    int maxCount = INITIAL_MAX;
			    int loopCount = 1;
			    boolean done = false;
			    // Each pass re-queries with a doubled threshold. The passes run at 2000, 4000,
			    // 8000 and so on up to 512000, which is at most 9 queries, and the last one runs
			    // with loopCount reaching 10.
			    do {
			        cvp.setThreshold(maxCount);
			        valueItems = (List) cvp.getValues(Locale.getDefault(), dyp, ValueType.LIST);
			        int actualCount = valueItems.size();

			        // A result smaller than the threshold is taken as complete. A result exactly
			        // equal to the threshold counts as possibly truncated and triggers another
			        // pass.
			        if (actualCount < maxCount) {
			            done = true;
			        } else if (++loopCount <= LOOP_THRESHOLD) {
			            maxCount *= 2;
			        } else {
			            // This is reached only after the ninth full result, so the list returned
			            // may be partial and the caller gets no error, only this warning.
			            String msg = "Recovering values from " + cvp.getTableName() + " may not have recovered all values.";
			            getLog().warn(msg);
			            done = true;
			        } 
			    } while (!done);
			} else {
			    valueItems = (List) cvp.getValues(Locale.getDefault(), dyp, ValueType.LIST);
			}
			// The provider is closed once the values are fetched, before they are converted.
			dataProvider.close();

			if (null == valueItems)
				return ret;

			for (ValueItem valueItem : valueItems) {
				String valueItemLabel = valueItem.getLabel();
				Object valueItemValue = valueItem.getValue();
                // The value falls back to the label. A row with neither is dropped, and a missing
                // label becomes an empty string.
                if (valueItemValue == null)
    				valueItemValue = valueItemLabel;

    			if (valueItemValue != null) {
    				if (valueItemLabel == null)
    					valueItemLabel = "";

    				CustomDetailListValueWrapper valueWrapper = new CustomDetailListValueWrapper(valueItemValue);
    				// Entries are keyed by the wrapped value, so rows whose wrappers compare equal
    				// collapse into one entry that keeps the later label.
    				ret.put(valueWrapper, valueItemLabel);
    			}
            }
            
		} catch (ValueProviderException e) {
			// Each provider, connection, state or remote failure is rethrown wrapped in an
			// ApplicationException.
			throw new ApplicationException(e);
		} catch (ServerConnectionException e) {
			ApplicationException ae = new ApplicationException(e);
			throw ae;
		} catch (IllegalStateException e) {
			ApplicationException ae = new ApplicationException(e);
			throw ae;
		} catch (RemoteException e) {
			ApplicationException ae = new ApplicationException(e);
			throw ae;
		}
		return ret;
	}
	
	public Map<CustomDetailListValueWrapper, String> getPossibleValues(StaticValueRetrieverConfiguration svrc) {
		Map<CustomDetailListValueWrapper, String> ret = new HashMap<CustomDetailListValueWrapper, String>();
		if(null == svrc)
			return ret;	
		LocalizableColumn valueColumn = svrc.getWritableValueColumn();
		List<LocalizableColumn> writableLabelColumns = svrc.getWritableLabelColumns();
		LocalizableColumn labelColumn = null;
		if(null != writableLabelColumns)
			labelColumn = writableLabelColumns.get(0);
		if(null == valueColumn || null == labelColumn)
			return ret;
		ColumnValueItem lcvi = labelColumn.getColumnValueItem(Locale.getDefault());
		if (null == lcvi)
			return ret;
		List<Object> labelRowData = lcvi.getRowData();
		ColumnValueItem vcvi = valueColumn.getColumnValueItem(Locale.getDefault());
		if (null == vcvi)
			return ret;
		List<Object> valueRowData = vcvi.getRowData();
		if (null == valueRowData || null == labelRowData)
			return ret;
			
		// Row i of the label column is paired with row i of the value column, and the label
		// column's length drives the loop.
		int size = labelRowData.size();
		for (int i = 0; i < size; i++) {
			Object labelObject = labelRowData.get(i);
			Object valueObject = valueRowData.get(i);
			if (valueObject == null)
			    valueObject = labelObject;
			if (valueObject != null) {
			    // Unlike the dynamic source, a missing label here falls back to the value rather
			    // than to an empty string.
			    if (labelObject == null)
				labelObject = valueObject;
	
			    CustomDetailListValueWrapper valueWrapper = new CustomDetailListValueWrapper(valueObject);
			    ret.put(valueWrapper, labelObject.toString());
			}			
		}
		return ret;
	}
	
	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.crm.ma.client.MAConfigInterface#getModelMgrWebServiceConnectionString()
	 */
	@Override
	public String getModelMgrWebServiceConnectionString() {
		
		// The system property, when set, takes precedence and the service registry is not
		// consulted.
		String result = System.getProperty("MMGRWebServiceURL");
		
		if (result == null) {
			ServiceRegistryInterface registry = WebAppContext.getServiceRegistry();
			Map<String, RegisteredService> allServices = registry.getAllServices();
			RegisteredService service = null;
			
			Iterator it = allServices.keySet().iterator();
			while (it.hasNext()) {  
				String key = (String)it.next();
				RegisteredService serv = allServices.get(key);
				String name = serv.getName();
				// The service name is matched case-insensitively, and the first match in the map's
				// iteration order wins.
				if ("ModelProjectService Rest".equalsIgnoreCase(name)) {
					service = serv;
					break;
				}
			} 
			
			// If no matching service is registered, the error is logged and null is returned.
			if (service != null)
				result = service.getUrl();
			else
				getLog().error("Could not get the Model Manager REST service URL from the Service Registry. Is the service called 'ModelProjectService Rest' installed?");
		}
		
		getLog().debug("Returning " + result + " for the Model Manager Rest Web Service URL.");
		
		return result;	
	}

	/**
	 * This method gets a list of available authentication domains from the server.
	 * 
	 * @param sid
	 * @return
	 * @throws ApplicationException
	 */
	public List getAuthDomains(SID sid) throws ApplicationException {
		List<String> rval = new ArrayList<String>();
		StopWatch watch = this.startTimer();
		try {
			MetadataInterface[] domains=getAuthenticationDomains(sid);
			for (int i = 0; i < domains.length; i++) {
				MetadataInterface mi = domains[i];
				rval.add(mi.getName());
			}
		} catch (RemoteException e) {
			throw new ApplicationException(e);
		} finally {
			// The elapsed time is logged whether or not the lookup succeeds.
			this.stopTimer(watch, sid, "Listing of available auth domains took: ");
		}
		return rval;
	}

    public MetadataInterface[] getAuthenticationDomains(SID sid)
            throws ApplicationException
    {
        try{
        MASessionInterface session = MASessionHelper.getMASession(sid);
        OMIRepositoryInterface infoRepo = (OMIRepositoryInterface) session
                .getRepository(session.getOMRRepositoryName());
        Filter filter = new Filter();
        filter.setType("AuthenticationDomain");
        ServerInterface si1 = infoRepo.getServer();
        ServerInterface si = si1.newChild(true);
        // The search returns every AuthenticationDomain object visible on the server.
        List domainList = si.search(filter); 
        ArrayList domains = new ArrayList();
        Iterator iter = domainList.iterator();
        while (iter.hasNext()) {

                MetadataInterface lib = (MetadataInterface) iter.next();
                domains.add(lib);            
        } 
        // When no domains are found, this returns an empty array, not null.
        return (MetadataInterface[]) domains.toArray(new MetadataInterface[0]);
        } catch (ServiceException e) {
            throw new InfrastructureException(e);
        } catch (RemoteException e) {
            throw new InfrastructureException(e);
        }
    }
/*
 * Update all comm definitions with new channel code
 */
private void updateCommDefChannelCodes(SID sid, List commDefList) throws ApplicationException {
	if(commDefList != null){
		// A single helper serves the whole list. A null list is a no-op, and elements of any other
		// type are skipped.
		ChannelCodesNodeHelper ccnh = new ChannelCodesNodeHelper(sid, this);
		
		for (Object obj : commDefList) {
			if (obj != null && obj instanceof CommunicationDefinitionConciseInfoDO) {
				ccnh.migrateChannelCodes((CommunicationDefinitionConciseInfoDO) obj);
			}
		}
	}	
}
/*
 * Update all reply definitions with new channel code
 */
private void updateReplyDefChannelCodes(SID sid, List replyDefList) throws ApplicationException {
	
	if(replyDefList != null){
		// A single helper serves the whole list. A null list is a no-op, and elements of any other
		// type are skipped.
		ChannelCodesNodeHelper ccnh = new ChannelCodesNodeHelper(sid, this);
	
		for (Object obj : replyDefList) {
			if (obj != null && obj instanceof ReplyDefinitionConciseInfoDO) {
				ccnh.migrateChannelCodes((ReplyDefinitionConciseInfoDO) obj);
			}
		}
	}
	
}
/*
 * Update all response definitions with new channel code
 */
private void updateResponseDefChannelCodes(SID sid, List respDefList) throws ApplicationException { 
	if(respDefList != null){
		// A single helper serves the whole list. A null list is a no-op, and elements of any other
		// type are skipped.
		ChannelCodesNodeHelper ccnh = new ChannelCodesNodeHelper(sid, this);
	
		for (Object obj : respDefList) {
			if (obj != null && obj instanceof ResponseListItemDO) {
				ccnh.migrateChannelCodes((ResponseListItemDO) obj);
			}
		}
	}
}

/*
 * Update comm definitions with new channel code
 */
private void updateCommDefChannelCode(SID sid, CommunicationDefinitionDO commDef) throws ApplicationException {
	// A null definition is a no-op.
	if(commDef != null){
	ChannelCodesNodeHelper ccnh = new ChannelCodesNodeHelper(sid, this);
	ccnh.migrateChannelCodes(commDef);
	}	
}

/*
 * Update reply definition with new channel code
 */
private void updateReplyDefChannelCode(SID sid, ReplyDefinitionDO replyDef) throws ApplicationException {
	// A null definition is a no-op.
	if(replyDef != null){
		ChannelCodesNodeHelper ccnh = new ChannelCodesNodeHelper(sid, this);
		ccnh.migrateChannelCodes(replyDef);
	}
}

/*
 * Update response definition with new channel code
 */
private void updateResponseDefChannelCode(SID sid, ResponseListItemDO respDef) throws ApplicationException { 
	// A null definition is a no-op.
	if(respDef != null){
		ChannelCodesNodeHelper ccnh = new ChannelCodesNodeHelper(sid, this);
		ccnh.migrateChannelCodes(respDef);
	}
}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.crm.ma.client.MAConfigInterface#getRDMDecisionServicesRepositoriesDirectly(SID)
	 */
	@Override
	public List<String> getRDMDecisionServicesRepositoriesDirectly(SID sid)
			throws ApplicationException {
		
		StopWatch watch = this.startTimer();
		
		// Lists the folders below the Decision Services application folder whose
		// metadata carries a repository type property.

		getLog().info("Getting Decision Services repository list.");
		
		List<String> retVal = new ArrayList<String>();
		
		MASessionInterface session = MASessionHelper.getMASession(sid);
		ConfigurationService service = new ConfigurationService();
		String version = service.getDecisionServicesVersion();
		// The folder path includes the configured Decision Services version, so only that
		// version's folder is searched.
		String fullPathToAppFolder = "System/Applications/SAS Decision Services/Decision Services " + version;
		try {
			PersistenceSessionDO psdo = session.getPersistenceSessionDO();
			FolderInterface appRootFolder = OMRFolderUtil.getOMRFolderInterface(psdo.getServerInterface(), fullPathToAppFolder);
			if (null != appRootFolder) {
				List<FolderInterface> directories = appRootFolder.getSubfolders();
				if (null != directories) {
					Iterator<FolderInterface> folderIterator = directories.iterator();
					while (folderIterator.hasNext()) {
						FolderInterface folderObject = folderIterator.next();
						Root object = (Root) folderObject.getRepositoryEntity();
						if (null != object) {
							try {
								AssociationList properties = object.getProperties(true);
								if (null != properties) {
									Iterator<Property> propertyIterator = properties.iterator();
									while (propertyIterator.hasNext()) {
										Property p = propertyIterator.next();
										// A folder is listed once even if it has several
										// properties with this name.
										if ("RepositoryTypeDTP".equals(p.getName())) {
											retVal.add(folderObject.getName());
											break;
										}
									}
								}
							}
							catch (MdException e) {}	// a folder whose properties cannot be read is skipped
						}
					}
				}
			} 
			
			// Finding no folder or no repositories is logged at info level and yields an empty
			// list, not an exception.
			if (null == appRootFolder || retVal.isEmpty()) {
				getLog().info("Unable to find any Design Services repositories. Check the Design Services configuration.");
			}
		} catch (Exception aex) {
			getLog().info("An error occurred whilst trying to get the Design Services repositories. Check Design Services configuration.");
			String msg = ErrorCodeHelper.getErrorMessage(ErrorCode.RDM_DS_LIST_REPOSITORIES_FAILED);
			throw new ApplicationException(ErrorCode.RDM_DS_LIST_REPOSITORIES_FAILED, msg);
		} finally {
			// The timer is stopped in finally, so the elapsed time is logged on failure as well.
			this.stopTimer(watch, sid, "Listing of available Decision Services repositories took: ");
		}
		
		// Finally return the list of repositories 
		return retVal;
	}

}
