package com.ralnoro.analytics.crm.cm;

import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.client.LockableDO;
import com.ralnoro.analytics.crm.client.PropInfo;
import com.ralnoro.analytics.crm.client.PublishDOHelper;
import com.ralnoro.analytics.crm.cm.client.AudienceDO;
import com.ralnoro.analytics.crm.cm.client.CampaignConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupDO;
import com.ralnoro.analytics.crm.cm.client.CampaignManagerInterface;
import com.ralnoro.analytics.crm.cm.client.CommunicationDO;
import com.ralnoro.analytics.crm.cm.client.OptimizeSummaryDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.VersionEntryDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.export.client.ExportDO;
import com.ralnoro.analytics.crm.export.client.ExportDefinitionLineItemDO;
import com.ralnoro.analytics.crm.export.client.ExportFieldKeyDO;
import com.ralnoro.analytics.crm.export.client.PublishedObjectsIndexDO;
import com.ralnoro.analytics.crm.flow.FlowExportUtilities;
import com.ralnoro.analytics.crm.flow.client.FlowKeyValuePair;
import com.ralnoro.analytics.crm.flow.client.MarketingCellNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.NodeDO;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ReplyNodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.StandardReplyDO;
import com.ralnoro.analytics.crm.flow.inbound.client.TreatmentCampaignSetConciseInfoDO;
import com.ralnoro.analytics.crm.schedule.client.HorizonDO;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PublisherBase
{

    /**
     * Builds a publish list of values for the given Java bean. If the
     * bean has a corresponding entry in the export definition, then entries
     * for each export field are added to the publish list.
     *
     * @param object - Hibernate bean
     * @param exportDOList - the export definition
     * @param sid - SAS identifier of the caller
     * @param publishValues - the calling publish list of export values
     * @param markEntityBoundaries - true if start and end marker values are to be
     * added to the list
     * @param thisSK - the surrogate key for object itsel, a primary key to export
     * @param containerSK - the primary key to a 'containing' object, that is already
     * created and integrated into the DW. containerSK will be used as a foreign key to
     * be associated with thisSK
     * @param publishedObjectsIndex - index that tells whether the campaign is new
     * @param publishState - the publish state of the object
     * @throws ApplicationException if an export key cannot be copied
     */
    protected void buildPublishFlatObject( Object object,
                                           List exportDOList,
                                           SID sid,
                                           List publishValues,
                                           boolean markEntityBoundaries,
                                           Long thisSK,
                                           Long containerSK,
                                           PublishedObjectsIndexDO publishedObjectsIndex,
                                           int publishState ) throws ApplicationException
    {
        if ( ( object != null ) && ( exportDOList != null ) )
        {
            if ( publishedObjectsIndex.isNewCampaign() )
            { // a new campaign is published as an insert
                // The parameter is overwritten before the start marker is written and before
                // publishNonKeyValuesRequired is checked. Both then see the insert state, not the
                // caller's state.
                publishState = 2;
            }

            // This is the sentinel for an undefined budget amount. It has to stay equal to the
            // value getDoubleNumber returns for null, and different from its -2 parse-failure
            // result.
            double undefNum = -1;
            // These names are matched against the line item's output column name, not the bean
            // field name. Renaming an output column takes it out of the null-for-undefined rule.
            List<String> nullDefaultCols = new ArrayList<String>();
            nullDefaultCols.add("MIN_BUDGET_AMT");
            nullDefaultCols.add("MAX_BUDGET_AMT");
            nullDefaultCols.add("MIN_BUDGET_OFFER_AMT");
            nullDefaultCols.add("MAX_BUDGET_OFFER_AMT");
            nullDefaultCols.add("BUDGET_UNIT_COST_AMT");
            nullDefaultCols.add("BUDGET_UNIT_USAGE_AMT");


            if ( markEntityBoundaries )
            {

                if ( object instanceof LockableDO )
                {
                    FlowExportUtilities.markObjectStart((LockableDO) object, 
                                                        publishValues, 
                                                        thisSK, 
                                                        containerSK,
                                                        publishState);
                }
                else if ( object instanceof NodeDataDO )
                {
                    FlowExportUtilities.markObjectStart((NodeDataDO) object, 
                                                        publishValues, 
                                                        thisSK, 
                                                        containerSK,
                                                        publishState);
                }
                else if ( object instanceof VersionEntryDO )
                {
                    // Place holder for CHANGED_TABLE_NM
                    String id = "Place holder for CHANGED_TABLE_NM";
                    FlowExportUtilities.markObjectStart(object, 
                                                        id, 
                                                        publishValues, 
                                                        thisSK, 
                                                        containerSK, 
                                                        publishState);
                    /*
                     * The placeholder name-value pair is not written to the staging
                     * database, but stays in the list.
                     */
                    FlowKeyValuePair unwantedValue = (FlowKeyValuePair)publishValues.get(publishValues.size() - 3);
                    // The placeholder pair is assumed to be the third entry from the end after
                    // markObjectStart returns. If the number of pairs that markObjectStart appends
                    // after the id changes, this index lands on a different pair and the wrong
                    // value gets suppressed.
                    unwantedValue.setSuppressPublish(true);
                }
                else
                {
                    // The class check only applies when boundaries are marked. Without markers,
                    // any bean class is accepted.
                    String errMess = "Unexpected object class " + object.getClass().getName();
                    throw new CodingException( errMess );
                }
            }

            // The getting of values from the corresponding getter can be skipped when
            // removing a list entry that will be replaced with a new value.
            if ( FlowExportUtilities.publishNonKeyValuesRequired( publishState ) )
            {
                Class pubClass = object.getClass();
                String className = pubClass.getName();

                Iterator exportIt = exportDOList.iterator();
                while ( exportIt.hasNext() )
                {
                    ExportDO exportDO = (ExportDO) exportIt.next();

                    String publishClassName = exportDO.getPublishClassName();
                    // Pairs added here are also added to publishValues below, which is the list
                    // the caller receives.
                    List keyedValues = new ArrayList(); // use for testing/debugging

                    // Only an exact class-name match selects an export definition. A subclass of a
                    // published bean does not pick up its parent's definition.
                    if ( className.equals( publishClassName ) )
                    {
                        List exportLineItems = exportDO.getLineItems();
                        if ( null != exportLineItems )
                        {
                            // For each key in the export collection
                            Iterator expLineItemsIt = exportLineItems.iterator();
                            while ( expLineItemsIt.hasNext() )
                            {
                                Object next = expLineItemsIt.next();
                                // Entries of other types in the line item list are skipped without
                                // notice.
                                if ( ( next != null ) && ( next instanceof ExportDefinitionLineItemDO ) )
                                {
                                    ExportDefinitionLineItemDO exportDefinitionLineItemDO = (ExportDefinitionLineItemDO) next;
                                    ExportFieldKeyDO keyReference = exportDefinitionLineItemDO.getExportFieldKey();
                                    // Prevent the key from being modified by making a copy
                                    ExportFieldKeyDO key = null;
                                    try
                                    {
                                        // Each pair gets its own key because setFieldReturnType
                                        // and setFieldName below would otherwise change the shared
                                        // export definition, which is reused for every published
                                        // object.
                                        key = (ExportFieldKeyDO) keyReference.clone();
                                        PropInfo propInfo = key.getPropInfo();
                                        if ( propInfo != null )
                                        {
                                            String fieldName = propInfo.getName();
                                            // An empty name is skipped because capitalising its
                                            // first character would throw.
                                            if ( ( null != fieldName ) && !fieldName.equals( "" ) )
                                            {
                                                Object value = null;
                                                Class fieldReturnType = null;
                                                StringBuffer nameBuf = new StringBuffer(fieldName);
                                                // Capitalize the first letter of the string.
                                                nameBuf.setCharAt(0, Character.toUpperCase(fieldName.charAt(0)) );
                                                nameBuf.setCharAt(0, Character.toUpperCase(nameBuf.charAt(0)) );

                                                StringBuffer methodNameBuf = new StringBuffer("get");
                                                methodNameBuf.append(nameBuf);
                                                String methodName = methodNameBuf.toString();

                                                try
                                                {
                                                    // Use reflection to invoke the api getter corresponding
                                                    // to the field name
                                                    Method method 
                                                        = pubClass.getMethod( methodName, (Class[]) null );
                                                    // getMethod finds public methods only, including
                                                    // inherited ones. The getter must take no arguments.
                                                    value = (Object) method.invoke( object, (Object[]) null );
                                                    // Make the field type available to the flat object publish
                                                    // logic.
                                                    fieldReturnType = method.getReturnType();
                                                }
                                                catch ( NoSuchMethodException e)
                                                {
                                                    boolean fieldBoolean = false;
                                                    Field field = null;
                                                    try
                                                    {
                                                        // This only looks at fields declared on pubClass
                                                        // itself, not inherited ones, and expects the field
                                                        // to be named with a leading underscore. For
                                                        // example, fieldName "active" looks up "_active",
                                                        // and if that field is boolean the getter tried next
                                                        // is "isActive".
                                                        field = pubClass.getDeclaredField("_" + fieldName);
                                                    }
                                                    catch (NoSuchFieldException nsfe)
                                                    {
                                                        logGetterException(sid, nsfe, fieldName, "n/a");
                                                        value = null;
                                                    }

                                                    if (field != null) {
                                                        String fieldClassName = field.getType().getName();
                                                        // The suffix check matches both primitive boolean
                                                        // and java.lang.Boolean, so either type gets the
                                                        // "is" getter attempt.
                                                        if (fieldClassName.endsWith("oolean")) {
                                                            fieldBoolean = true;
                                                            nameBuf = new StringBuffer(fieldName);
                                                            // Capitalize the first letter of the string.
                                                            nameBuf.setCharAt(0, Character.toUpperCase(fieldName.charAt(0)) );
                                                            nameBuf.setCharAt(0, Character.toUpperCase(nameBuf.charAt(0)) );
                                                            methodNameBuf = new StringBuffer("is");
                                                            methodNameBuf.append(nameBuf);
                                                            methodName = methodNameBuf.toString();
                                                            try {
                                                                Method method 
                                                                    = pubClass.getMethod( methodName, (Class[]) null );
                                                                value = (Object) method.invoke( object, (Object[]) null );
                                                                // Make the field type available to the flat object publish
                                                                // logic.
                                                                fieldReturnType = method.getReturnType();
                                                            }
                                                            catch ( NoSuchMethodException e2 )
                                                            {
                                                                logGetterException(sid, e2, fieldName, methodName);
                                                                value = null;
                                                            }
                                                            catch ( IllegalAccessException ie )
                                                            {
                                                                logGetterException(sid, ie, fieldName, methodName);
                                                                value = null;
                                                            }
                                                            catch ( InvocationTargetException ie )
                                                            {
                                                                logGetterException(sid, ie, fieldName, methodName);
                                                                value = null;
                                                            }
                                                        }
                                                    }

                                                    // This is reached when the field is missing or is
                                                    // not boolean. When the field is missing, the
                                                    // missing-field and missing-getter exceptions are
                                                    // both logged.
                                                    if (!fieldBoolean) {
                                                        logGetterException(sid, e, fieldName, methodName);
                                                        value = null;
                                                    }
                                                }
                                                catch ( InvocationTargetException ie )
                                                {
                                                    logGetterException(sid, ie, fieldName, methodName );
                                                    value = null;
                                                }
                                                catch ( IllegalAccessException ie )
                                                {
                                                    logGetterException(sid, ie, fieldName, methodName );
                                                    value = null;
                                                }
                                                // make the field's return type available for
                                                // flat object write to publish table
                                                key.setFieldReturnType(fieldReturnType);

                                                // The key is published under the output column name
                                                // of the export definition line item.
                                                String columnName = exportDefinitionLineItemDO.getOutputColumnName();
                                                key.setFieldName(columnName);

                                                // Undefined budget amounts are published as null
                                                if (columnName != null && nullDefaultCols.contains(columnName)) {
                                                    // getDoubleNumber maps null to -1 and unparseable
                                                    // values to -2, so only null, -1 or -1.0 match
                                                    // undefNum here. For example, Double -1.0 and the
                                                    // string "-1" both become null, 0.0 stays 0.0, and
                                                    // "abc" (-2) is published unchanged.
                                                    if (undefNum == getDoubleNumber(value)) value = null;
                                                }

                                                // Add key value pair to fields to be written to [dw].[publish] table
                                                FlowKeyValuePair kvp = new FlowKeyValuePair( key, value );
                                                // The pair is added even when every getter lookup
                                                // failed, in which case both the value and the
                                                // return type are null. Each matching line item
                                                // therefore always contributes exactly one pair.
                                                kvp.setPublishKeyValue( true );
                                                keyedValues.add( kvp ); // for testing
                                                publishValues.add( kvp );
                                            }
                                        }

                                    }
                                    catch ( CloneNotSupportedException cnse )
                                    {
                                        // A clone failure aborts the whole build, but pairs
                                        // already added stay in publishValues.
                                        throw new com.ralnoro.analytics.crm.error.client.ApplicationException( cnse );
                                    }
                                }
                            }
                        }
                    }
                }
            }

            if ( markEntityBoundaries )
            {
                // The end marker is added even when non-key values were skipped, so start and end
                // markers always come in pairs.
                FlowExportUtilities.markObjectEnd( object, 
                                                   publishValues,
                                                   publishState );
            }
        }
    }
    
    private double getDoubleNumber(Object num) {

        // A null value returns -1, the same as the undefined-budget sentinel, so a missing budget
        // value is published as null.
        if (num == null) return -1d;
        double retVal;

        try
        {
          Double dbl = Double.parseDouble(num.toString());
          retVal  = dbl.doubleValue();
        } catch(Exception e) {
          // -2 can never equal the -1 sentinel, so a value that cannot be parsed is never nulled.
          retVal = -2d;
        }
       return retVal;
    }
    /**
     * log that a call via java reflection to a field getter in the app database
     * raised an exception.
     *
     * @param e the thrown Exception
     * @param fieldName the data field that is targeted to receive a publish value.
     * @param methodName the reflection accessible getter for the field
     */
    protected void logGetterException( SID sid, Exception e, String fieldName, String methodName )
    {
        if ( e != null )
        {
            // Nothing is rethrown. The message is written only at debug level, and a null
            // exception produces no log entry.
            StringBuffer errMess = new StringBuffer( 80 );
            errMess.append( "Exception of type" );
            errMess.append(e.getClass().getName());
            errMess.append( " trying to get field " );
            errMess.append(fieldName);
            errMess.append( "using getter " );
            errMess.append( methodName );
            getLog().debug(errMess);
        }
    }

    /**
     * Campaigns are kept only if this version is published, and groups only if the group is
     * published. Treatments and treatment campaign sets are always kept, while nulls and other
     * types are dropped. The method returns an empty list, never null.
     */
    public static List<BaseDO> getPublishedConciseObjects(List<BaseDO> concises) {
        List<BaseDO> published = new ArrayList<BaseDO>();
        if (concises != null) {
            for (BaseDO baseDO: concises) {
                if (baseDO != null) {
                    if (baseDO instanceof CampaignConciseInfoDO) {
                        CampaignConciseInfoDO concise = (CampaignConciseInfoDO) baseDO;
                        if (concise.isThisVersionPublished()) {
                            published.add(baseDO);
                        }
                    } else if (baseDO instanceof CampaignGroupConciseInfoDO) {
                        CampaignGroupConciseInfoDO concise = (CampaignGroupConciseInfoDO) baseDO;
                        if (concise.isGroupPublished()) {
                            published.add(baseDO);
                        }
                    } else if ((Object) baseDO instanceof TreatmentConciseInfoDO) {
                        TreatmentConciseInfoDO concise = (TreatmentConciseInfoDO) (Object) baseDO;
                        published.add(baseDO);
                    } else if (baseDO instanceof TreatmentCampaignSetConciseInfoDO) {
                        TreatmentCampaignSetConciseInfoDO concise = (TreatmentCampaignSetConciseInfoDO) baseDO;
                        published.add(baseDO);
                    }
                }
            }
        }

        return published;
    }

    protected boolean runProc() {
        boolean runProc = true;
        // Only the value "false", in any case, turns the stored procedure off. A missing or any
        // other value leaves it on, and a test publish always turns it off.
        String prop = System.getProperty("com.ralnoro.analytics.crm.cm.runPublishStoredProc", "true");
        if ("false".equalsIgnoreCase(prop)) runProc = false;

        if (isTestPublish()) runProc = false;

        return runProc;
    }

    @Deprecated
    protected boolean zzzpublishPastOccurrences() {
        return false;
    }

    public static void publishDeleted(SID sid, List<BaseDO> concisesToDelete) 
        throws ApplicationException
    {
        Publisher instance = new Publisher();
        instance.publishAsDeleted(sid, concisesToDelete);
    }

    protected void publishAsDeleted(SID sid, List<BaseDO> concisesToDelete) 
        throws ApplicationException
    {
        if (concisesToDelete != null) {
            MASessionHelper.getMAUser(sid);
            CampaignManagerInterface campMgr = null;

            for (BaseDO baseDO: concisesToDelete) {
                if (baseDO instanceof CampaignConciseInfoDO) {
                    CampaignConciseInfoDO concise = (CampaignConciseInfoDO) baseDO;
                    // Each concise gets its own Publisher. Null entries and unrecognised types
                    // fail every instanceof check and are skipped.
                    Publisher publisher = new Publisher(sid, concise);
                    publisher.publishCampaignDeletion();
                } else if (baseDO instanceof CampaignGroupConciseInfoDO) {
                    CampaignGroupConciseInfoDO concise 
                        = (CampaignGroupConciseInfoDO) baseDO;
                    Publisher publisher = new Publisher(sid, concise);
                    publisher.publishCampaignGroupDeletion();
                } else if ((Object) baseDO instanceof TreatmentConciseInfoDO) {
                    TreatmentConciseInfoDO concise = (TreatmentConciseInfoDO) (Object) baseDO;
                    Publisher publisher = new Publisher(sid, concise);
                    publisher.publishTreatmentDeletion();
                } else if (baseDO instanceof TreatmentCampaignSetConciseInfoDO) {
                    TreatmentCampaignSetConciseInfoDO concise = (TreatmentCampaignSetConciseInfoDO) baseDO;
                    Publisher publisher = new Publisher(sid, concise);
                    publisher.publishTreatmentCampaignSetDelete();
                }
            }
        }
    }


    protected void addControlGroupTypeCd(MarketingCellNodeDataDO marketingCell, FlowMethods flow, List publishValues) 
        throws ApplicationException
    {
        if ((marketingCell != null) && (publishValues != null)) {
            String controlGroupTypeCd = "";
            // The control group styles are checked before champion and challenger, so a cell that
            // matches a style gets _ST or _AU even if it is also a champion.
            if (isControlGroupOldStyle(marketingCell)) {
                controlGroupTypeCd = "_ST";
            } else if (isControlGroupNewStyle(marketingCell)) {
                controlGroupTypeCd = "_AU";
            } else {
                if ((flow != null) && flow.isOutbound()) {
                    if (isChampionCell(marketingCell, flow)) {
                        controlGroupTypeCd = "_CP";
                    } else if (isChallengerChallengerCell(flow, marketingCell, false)) {
                        controlGroupTypeCd = "_CL";
                    }
                } else if ((flow != null) && flow.isInbound()) {
                    if (isIBChampionCell(marketingCell, flow)) {
                        controlGroupTypeCd = "_CP";
                    } else if (isIBChallengerChallengerCell(flow, marketingCell, false)) {
                        controlGroupTypeCd = "_CL";
                    }
                }
            }
            // The column is always added, and it holds an empty string when no type applies or
            // flow is null.
            FlowExportUtilities.addValueToPublishValues(controlGroupTypeCd,
             "CONTROL_GROUP_TYPE_CD",
             "String",
             publishValues);

        }
    }

    @Deprecated
    protected void xxxcopyValues(BaseDO source, BaseDO target)
    {
        if (source != null && target != null)
        {
            Class targetClass = target.getClass();
            Class sourceClass = source.getClass();

            Method[] sourceMethods = sourceClass.getMethods();

            for(Method method : sourceMethods)
            {
                String methodName = method.getName();

                if ( methodName.startsWith("get") ) {
                    Method getter = method;
                    String setterName = null;
                    try {
                        Object[] getArgs = null;
                        Object value = null;
                            value = getter.invoke( source, getArgs );

                            if (value != null) {
                            // "s" replaces only the leading "g", turning "getName" into "setName".
                            // The setter is looked up by the value's runtime class, and any
                            // failure is swallowed so copying continues with the next getter.
                            setterName = "s" + methodName.substring( 1 );
                            Class setterClass = value.getClass();
                            Method setter = targetClass.getMethod( setterName, setterClass );

                            Object[] setArgs = new Object[]{value};
                            setter.invoke( target, setArgs );
                         }

                     } 
                     catch (Exception e)
                     {
                         int debugBreakPoint = 0;
                     }
                }
            }
        }
    }

    /*
     * Get the optimization horizon for the scenario.
     */
    protected void publishOptimizationHorizon(List publishValues,
        CampaignGroupDO campaignGroup)
    {
        // The horizon stays -1 when the group, its optimization data or its horizon is missing.
        // The column is added in every case.
        int optitmizationHorizonDays = -1;
        if (campaignGroup != null)
        {
            OptimizeSummaryDO optimizeSummary = campaignGroup.getOptimizationData();
            if (optimizeSummary != null)
            {
                HorizonDO horizonDO = optimizeSummary.getHorizon();
                if (horizonDO != null)
                {
                    optitmizationHorizonDays = horizonDO.getDays();
                }
            }
        }

        FlowExportUtilities.addValueToPublishValues(optitmizationHorizonDays,
                                                    "MO_OPT_SCENARIO_HORIZON",
                                                    "Integer",
                                                    publishValues);
    }
    
    protected void updatePackagePublishStatusOnCellChange(List commList, FlowMethods flow) 
        throws ApplicationException
    {
        if (commList != null)
        {
            List listOfPackageVersionEntries = new ArrayList();
            for (Object obj: commList) {
                boolean isReply = false;
                boolean isComm = false;
                if (obj instanceof CommunicationDO) {
                    isComm = true;
                } else if (obj instanceof ReplyNodeDataDO) {
                    isReply = true;
                } else {
                    // Entries that are neither communications nor replies are ignored.
                    continue;
                }
            
                List<MarketingCellNodeDataDO> inputCells = new ArrayList<MarketingCellNodeDataDO>();
                // Only communications and reply nodes get this far, and both are cast to
                // NodeDataDO. flow must be non-null whenever the list holds either type.
                NodeDataDO nodeDO = (NodeDataDO) obj;
                if (isComm) {
                    inputCells = flow.getInputCells(nodeDO);
                } else if (isReply && (!isADummyStandardReply(nodeDO)))
                {
                    List<NodeDO> inputNodes = flow.getUpstreamCellNodeDOs(nodeDO.getNodeId());
                    inputCells = getMarketingCellNodes(flow, inputNodes);
                }

                // A changed input cell marks the audiences as new
                boolean setNew = false;
                if (inputCells != null) {
                    for (MarketingCellNodeDataDO cell: inputCells) {
                        if (cell != null) {
                            // Any non-zero deep publish state on one input cell marks every
                            // audience of the node with state 2, the same value used for a new
                            // campaign's insert.
                            int publishState = ((BaseDO)cell).getDeepPublishState();
                            if (publishState != 0) {
                                setNew = true;
                                break;
                            }
                        }
                    }
                }

                if (setNew)
                {
                    List audienceList = null;
                    if (isReply) {
                        audienceList = ((ReplyNodeDataDO)obj).getAudienceList();
                    } else if (isComm) {
                        audienceList = ((CommunicationDO)obj).getAudienceList();
                    }

                    if (audienceList != null) {
                        for (Object audienceObj: audienceList) {
                            if (audienceObj instanceof AudienceDO) {
                                PublishDOHelper.setPublishState((AudienceDO) audienceObj, 2);
                            }
                        }
                    }
                }
            }
        }
    }

    protected static String getDummyStandardReplyID(StandardReplyDO standardReply, Long campSK) {
        String name = standardReply.getName();

        if (name == null) {
            name = "SR";
        }

        long campSKl = 0L;
        if (campSK != null) {
            campSKl = campSK.longValue();
        }
        // For example, name "Offer" with campSK 42 gives
        // "Offer42Dummy_for_standard_reply_postfix". A null name becomes "SR" and a null campSK
        // becomes 0. standardReply itself must not be null.
        String dummyId = name + campSKl + "Dummy_for_standard_reply_postfix";
        return dummyId;
    }

    protected static boolean isADummyStandardReply(String id) {
        // Any id with this suffix counts as a dummy, so a real node id must never end with it.
        if (id != null && id.endsWith("Dummy_for_standard_reply_postfix")) {
            return true;
        }

        return false;
    }

    protected static boolean isADummyStandardReply(NodeDataDO nodeDataDO) {
        if (nodeDataDO != null) {
            // A null node is not a dummy.
            return isADummyStandardReply(nodeDataDO.getNodeId());
        }

        return false;
    }

    /*
     * Add COMMUNICATION_RECURR_TYPE_CD; anything but a communication is published as __N.
     */
    protected void addRecurrenceTypeToPublishValues(BaseDO commOrRep, List publishValues) {
        if (publishValues != null) {
           // Anything that is not a CommunicationDO, including null, is published as "__N".
           String recurrenceTypePublish = "__N";
           if (commOrRep instanceof CommunicationDO) {
               recurrenceTypePublish = ((CommunicationDO) commOrRep).getRecurrenceTypeForPublish();
           }
           FlowExportUtilities.addValueToPublishValues(recurrenceTypePublish,
            "COMMUNICATION_RECURR_TYPE_CD",
            "String",
            publishValues);
        }
    }

    /*
     * Update and add the BUDGET_UNIT_USAGE_AMT.
     */
    protected void addBudgetUnitUsageAmount(CommunicationDO comm,List publishValues) {
      if (comm != null && publishValues != null) {

        double amount = comm.getUnitUsage();
        Double amountD = null;
        // Any unit usage of -1 or lower is published as null. For example, -1 gives null, 0 gives
        // 0.0, and -0.5 gives -0.5.
        if (amount > -1) {
            amountD = Double.valueOf(amount);
        }

        FlowExportUtilities.addValueToPublishValues(amountD,
           "BUDGET_UNIT_USAGE_AMT",
           "Double",
           publishValues);
        }
    }

    /*
     * Update and add the BUDGET_UNIT_COST_AMT.
     */
    protected void addBudgetUnitCostAmount(CommunicationDO comm, List publishValues) {
     
        Double amount = null;
        // Unlike addBudgetUnitUsageAmount, comm is not null-checked here and must be non-null.
        // Values of -1 or lower are published as null.
        double amountd = comm.getUnitCost();
        if (amountd > -1) {
            amount = Double.valueOf(amountd);
        }

        FlowExportUtilities.addValueToPublishValues(amount,
           "BUDGET_UNIT_COST_AMT",
           "Double",
           publishValues);
    }

    protected void addDummyColumnsForReplyPublish(List publishValues) {

        // MIN_BUDGET_AMT, MAX_BUDGET_AMT, MIN_BUDGET_OFFER_AMT, MAX_BUDGET_OFFER_AMT, 
        // BUDGET_UNIT_COST_AMT, BUDGET_UNIT_USAGE_AMT, END_DTTM,EXPORT_DTTM, OFFER_GROUP, OFFER_SUBGROUP, START_DTTM
        String[] keyNames = {"MIN_BUDGET_AMT",
                             "MAX_BUDGET_AMT",
                             "MIN_BUDGET_OFFER_AMT",
                             "MAX_BUDGET_OFFER_AMT",
                              "BUDGET_UNIT_COST_AMT",
                              "BUDGET_UNIT_USAGE_AMT",
                              "END_DTTM",
                              "EXPORT_DTTM",
                              "OFFER_GROUP",
                              "OFFER_SUBGROUP",
                              "START_DTTM"
        };

        // Each listed column is added with a null value typed as String, whatever the column's
        // real type.
        for (int i = 0; i < keyNames.length; i++) {
            String keyName = keyNames[i];
            // set the value of null
            String dummyValue = null;
            FlowExportUtilities.addValueToPublishValues(dummyValue, keyName, "String", publishValues);
        }
    }

}
