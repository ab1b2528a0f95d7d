/*
 * Builds a tree of folders and fields that an export can pick from, and a map from each field's id
 * string to its export field key. The constructor fills the tree in a fixed order: data items,
 * campaign, communication, cell, optimization and package folders, then the text and today's-date
 * fields. A node-mask bit decides whether each folder is built, but the text and date fields are
 * always added. Every leaf goes through setBasicExportFields, which derives its id and, while key
 * collection is on, records the key and rejects repeats. The public convert methods and
 * validateExportFieldsExist reuse the same helpers and the key map after construction.
 */
package com.ralnoro.analytics.crm.export.ejb;

import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.client.BaseVO;
import com.ralnoro.analytics.crm.client.DOHelper;
import com.ralnoro.analytics.crm.client.PropInfo;
import com.ralnoro.analytics.crm.client.ResourceHelper;
import com.ralnoro.analytics.crm.client.SubstVariableVO;
import com.ralnoro.analytics.crm.client.SubstitutableStringVO;
import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.CheckListItemDO;
import com.ralnoro.analytics.crm.cm.client.CmResources;
import com.ralnoro.analytics.crm.cm.client.CommunicationDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.CustomDetailPageDO;
import com.ralnoro.analytics.crm.cm.client.FieldInfoDO;
import com.ralnoro.analytics.crm.cm.client.FieldInfoTagDO;
import com.ralnoro.analytics.crm.cm.client.LinkDO;
import com.ralnoro.analytics.crm.cm.client.PackageDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentDO;
import com.ralnoro.analytics.crm.custdata.client.DataPatternDO;
import com.ralnoro.analytics.crm.custdata.client.VarInfoDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.MAProblem;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.export.client.ExportDefinitionDO;
import com.ralnoro.analytics.crm.export.client.ExportDefinitionLineItemDO;
import com.ralnoro.analytics.crm.export.client.ExportFieldKeyDO;
import com.ralnoro.analytics.crm.export.client.ExportFieldVO;
import com.ralnoro.analytics.crm.export.client.ExportFolderVO;
import com.ralnoro.analytics.crm.export.client.ExportHelper;
import com.ralnoro.analytics.crm.export.client.ExportVO;
import com.ralnoro.analytics.crm.flow.client.CellNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.MarketingCellNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.VarRefDO;
import com.ralnoro.analytics.crm.util.client.PromptHelper;
import com.ralnoro.ci.services.common.util.CollectionUtil;
import com.ralnoro.framework.commons.holders.LocaleHolder;
import com.ralnoro.prompts.PromptValues;

import edu.umd.cs.findbugs.annotations.NonNull;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Builds the tree of fields that are available for an export, and the mapping
 * from field ids to their export field keys.
 */
public class ExportProxyHelper
{
    /**
     * Node flags are distinct powers of two, so a mask can combine them with bitwise OR and
     * showNode can test each one alone.
     */
    public static final int SHOW_DATA_ITEMS_NODE = 1;
    public static final int SHOW_CAMPAIGN_NODE = 2;
    public static final int SHOW_COMMUNICATION_NODE = 4;
    
    public static final int SHOW_CELL_NODE = 8;
    public static final int SHOW_OPTIMIZATION_NODE = 16;
    public static final int SHOW_PACKAGE_NODE = 32;
    
    /**
     * UDF type codes picked in the switches of fieldInfoToExportFieldVO and addFieldInfoTags; they
     * choose the context label and the output-name suffix.
     */
    public static final short CHECKLIST = 0;
    public static final short CAMPAIGN = 1;
    public static final short COMM = 2;
    public static final short PACKAGE = 3;
    
    /**
     * All six flags ORed: 1+2+4+8+16+32 = 63, so every folder is shown.
     */
    public static final int DEFAULT_NODES = SHOW_DATA_ITEMS_NODE | SHOW_CAMPAIGN_NODE | SHOW_COMMUNICATION_NODE
            | SHOW_CELL_NODE | SHOW_OPTIMIZATION_NODE | SHOW_PACKAGE_NODE;
    
    /**
     * Subject used to filter data-item variables; null or the "sAsSubjectNotDefined" value turns
     * the filter off.
     */
    private String m_subjectId;
    
    /**
     * Suffixes appended to output names for the link and label halves of a field whose data type
     * is 6.
     */
    private static final String LINK = "_LINK";
    private static final String TEXT = "_TEXT";
    
    /**
     * Replaced by the constructor's nodeMask argument before any folder is built.
     */
    private int m_nodeMask = DEFAULT_NODES;
    
    /**
     * Resolves the localized folder names, labels and type labels used in every node this class
     * builds.
     */
    private ResourceHelper helper;

    /**
     * Top-level nodes in the order the constructor adds them; folders are added before their
     * children lists are filled, so later additions still show up.
     */
    private List<BaseVO> m_availableFields = new ArrayList<>();
    
    /**
     * Holds one package folder whose subtree lists only dynamic treatment custom details with
     * treatment-prefixed output names.
     */
    private List<BaseVO> m_treatmentCustomDetailsFields = new ArrayList<>();

    /**
     * Read by setBasicExportFields; the treatment custom-details pass switches it off for a while
     * and then restores it.
     */
    private boolean m_collectKeyMap = true;
    /**
     * When true, a repeated field id in the key map doesn't throw.
     */
    private boolean m_allowDuplicates = false;
    
    private Locale m_locale;
    
    /**
     * Field id string to export field key, filled by setBasicExportFields only while
     * m_collectKeyMap is true.
     */
    private Map<String, ExportFieldKeyDO> m_keyToFieldsMap = new HashMap<>();
    
    /**
     * Same as the full constructor with duplicate field ids rejected.
     */
    public ExportProxyHelper( final List<DataPatternDO> dataPatterns,
                              final List fieldInfoTags,
                              final CampaignDefinitionDO campDef,
                              final CommunicationDefinitionDO commDef,
                              boolean useExternalTreatments,
                              final List treatments,
                              final boolean useNameForTreatments,
                              final int nodeMask,
                              final String subjectId,
                              final Locale locale,
                              boolean getKeyMapping,
                              boolean hideMarketingCellFields)
        throws ApplicationException
    {
        this(dataPatterns, fieldInfoTags, campDef,commDef,useExternalTreatments,
          treatments, useNameForTreatments,
          nodeMask, subjectId, locale, getKeyMapping, hideMarketingCellFields, false);
    }
        
    public ExportProxyHelper( final List<DataPatternDO> dataPatterns,
            final List fieldInfoTags,
            final CampaignDefinitionDO campDef,
            final CommunicationDefinitionDO commDef,
            boolean useExternalTreatments,
            final List treatments,
            final boolean useNameForTreatments,
            final int nodeMask,
            final String subjectId,
            final Locale locale,
            boolean getKeyMapping,
            boolean hideMarketingCellFields,
            boolean allowDuplicates)
        throws ApplicationException
    {
        // The fields must be set before the add calls below, because those calls read the subject,
        // key-collection and duplicate flags.
        helper = new ResourceHelper("com.ralnoro.analytics.crm.cm.client.CmResources", locale);
        m_subjectId = subjectId;
        m_collectKeyMap = getKeyMapping;
        m_locale = locale;
        m_nodeMask = nodeMask;
        m_allowDuplicates = allowDuplicates;
        
        // Sorts the caller's tag list in place by name with locale-aware comparison, so each
        // custom detail tags folder lists its tags alphabetically.
        Collections.sort( fieldInfoTags, new Comparator()
        {
            @Override
            public int compare( Object o1, Object o2 )
            {
                FieldInfoTagDO t1 = (FieldInfoTagDO)o1;
                FieldInfoTagDO t2 = (FieldInfoTagDO)o2;
                return BaseDO.compareStrings( t1.getName(), t2.getName(), locale );
            }
        } );

        // The order of these calls is the order of the top-level folders in m_availableFields; the
        // cell folder is skipped when its fields are hidden, even if the mask allows it.
        addDataPatterns( dataPatterns );
        addCampaign( campDef, fieldInfoTags );
        addCommunication( commDef, fieldInfoTags );
        if (!hideMarketingCellFields) {
            addCell(); 
        }
        addOptimization();
        addPackage( treatments, useExternalTreatments, useNameForTreatments, fieldInfoTags );
        addTextAndDate();
    }
    
    /**
     * Returns the live list, not a copy, so changes by the caller change this helper's tree.
     */
    public List<BaseVO> getAvailableFields()
    {
        return m_availableFields;
    }
    
    public List<BaseVO> getTreatmentCustomDetailsFields()
    {
        return m_treatmentCustomDetailsFields;
    }

    /**
     * Empty when the helper was built with getKeyMapping false.
     */
    public Map<String,ExportFieldKeyDO> getKeyToFieldsMap()
    {
        return m_keyToFieldsMap;
    }
    
    /**
     * Wraps every data pattern's subtree in one localized data items folder.
     */
    private void addDataPatterns( final List<DataPatternDO> dataPatterns )
    {
        if( !showNode(SHOW_DATA_ITEMS_NODE) )
            return;
        ExportFolderVO dataFolder = new ExportFolderVO();
        dataFolder.name = helper.getResource( "Export.tree.dataItems.txt" );
        ArrayList<BaseVO> dataChildren = new ArrayList<>();
        dataFolder.children = dataChildren;
        for( DataPatternDO dataPatternDO : dataPatterns )
        {
            addDataPattern( dataPatternDO, dataChildren );
        }
        m_availableFields.add(dataFolder);
    }
    


    /**
     * Recurses through the data pattern tree: a DataPatternDO becomes a folder holding its
     * converted children and a VarInfoDO becomes a field leaf.
     */
    private void addDataPattern( final Object dataPattern, final ArrayList<BaseVO> dataChildren )
    {
        Object o = null;
        if( dataPattern instanceof DataPatternDO )
        {
            DataPatternDO data = (DataPatternDO)dataPattern;
            ExportFolderVO dataFolder = new ExportFolderVO();
            dataFolder.name = data.getName();
            ArrayList<BaseVO> children = new ArrayList<>();
            dataFolder.children = children;
            for( Object dataPatternDO : data.getChildren() )
            {
                addDataPattern( dataPatternDO, children );
            }          
            o = dataFolder;
                    
        }
        else if( dataPattern instanceof VarInfoDO )
        {
            // A variable is dropped when a real subject is set and the variable doesn't list it
            // among its valid subjects; a null subject or the not-defined value keeps every
            // variable.
            VarInfoDO varInfo = (VarInfoDO)dataPattern;
            //check to see if this line is okay with the subject reference
            if( m_subjectId != null && !"sAsSubjectNotDefined".equals( m_subjectId ) 
                    && !varInfo.getValidSubjects().contains( m_subjectId ) )
                return;
            
            ExportFieldVO exportField = new ExportFieldVO();
            o = exportField;
            ExportFieldKeyDO key = new ExportFieldKeyDO( new VarRefDO( varInfo ));
            exportField.fieldName = createVarInfoName( varInfo );    
            exportField.nodeLabel = varInfo.getName();
            // The SAS name wins when present; otherwise the display name goes through
            // makeValidOutputColumnName.
            exportField.outputName = varInfo.getSasName() == null
                ? ExportHelper.makeValidOutputColumnName( varInfo.getName() )
                : varInfo.getSasName();    
            exportField.format = varInfo.getSasFormat();
            exportField.validSubjects = varInfo.getValidSubjects();
            varInfo.getLevel();
            exportField.level = varInfo.getLevel();
            // Registers the key, so a repeated variable key throws here unless duplicates are
            // allowed.
            setBasicExportFields(exportField, key, false);            
        }
        dataChildren.add((BaseVO) o);
    }


    /**
     * Turns a flat list of variables into field leaves with the same naming rules as the data
     * tree, but with no subject filter and no folders.
     */
    public List<ExportFieldVO> convert( final List<VarInfoDO> varInfoDOs ) {
        List<ExportFieldVO> exportFieldVOs = new ArrayList<>();
        for (VarInfoDO varInfo : varInfoDOs) {
            ExportFieldVO exportField = new ExportFieldVO();
            ExportFieldKeyDO key = new ExportFieldKeyDO(new VarRefDO(varInfo));
            exportField.fieldName = createVarInfoName(varInfo);
            exportField.nodeLabel = varInfo.getName();
            exportField.outputName = varInfo.getSasName() == null ? ExportHelper.makeValidOutputColumnName(varInfo.getName()) : varInfo.getSasName();
            exportField.format = varInfo.getSasFormat();
            exportField.validSubjects = varInfo.getValidSubjects();
            // Registering runs here too, so with key collection on, a variable already added by
            // the tree is a duplicate and throws unless duplicates are allowed.
            setBasicExportFields(exportField, key, false);
            exportFieldVOs.add(exportField);
        }
        return exportFieldVOs;
    }

    /**
     * Builds a package-context leaf for one property; the field name is the label plus the
     * localized package folder name.
     */
    public ExportFieldVO convert(final PropInfo propInfo) {
        ExportFieldKeyDO exportFieldKeyDO = new ExportFieldKeyDO(propInfo);
        ExportFieldVO result = new ExportFieldVO();
        String contextName = helper.getResource("Export.tree.package.txt");
        result.fieldName = propInfo.getLabel() + " - " + contextName;
        result.nodeLabel = propInfo.getLabel();
        result.outputName = propInfo.getDefaultExportColumnName();
        result.format = "";
        setBasicExportFields(result, exportFieldKeyDO, false);
        return result;
    }

    /**
     * Here contextName is a resource key, looked up so that the field name ends with its localized
     * text.
     */
    public ExportFieldVO convert(final PropInfo propInfo, String contextName) {
        ExportFieldKeyDO exportFieldKeyDO = new ExportFieldKeyDO(propInfo);
        ExportFieldVO result = new ExportFieldVO();
        String contextLabelName = helper.getResource(contextName);
        result.fieldName = propInfo.getLabel() + " - " + contextLabelName;
        result.nodeLabel = propInfo.getLabel();
        result.outputName = propInfo.getDefaultExportColumnName();
        result.format = "";
        setBasicExportFields(result, exportFieldKeyDO, false);
        return result;
    }

    /**
     * True only when every bit of nodeType is set in the mask; with mask 3, showNode(4) gives 3 &
     * 4 = 0, so the communication folder is skipped.
     */
    private boolean showNode( int nodeType )
    {
        return (m_nodeMask & nodeType) == nodeType;
    }
    
    /**
     * Fills the communication folder in three groups: sorted standard properties, then a custom
     * details folder, then a custom detail tags folder.
     */
    private void addCommunication( final CommunicationDefinitionDO commDef,
                                   final List fieldInfoTags )
        throws ApplicationException
    {
        if( !showNode(SHOW_COMMUNICATION_NODE) )
            return;
                
        ExportFolderVO dataFolder = new ExportFolderVO();
        dataFolder.name = helper.getResource( "Export.tree.communication.txt" );
        List<BaseVO> communicationList = new ArrayList<>();
        dataFolder.children = communicationList;
        m_availableFields.add(dataFolder);
        
        List<PropInfo> communicationFields = DOHelper.getPropInfoList( CommunicationDO.class,
                                                                CommunicationDO.getFieldsAvailableForExport(), m_locale );
        // Sorted with PropInfo's natural ordering before conversion, so the tree order follows
        // that ordering, not the order of the available-fields list.
        Collections.sort(communicationFields);
        for( PropInfo propInfo : communicationFields )
        {
            communicationList.add(propInfoToExportFieldVO(propInfo, dataFolder.name));
        }
        addCustomDetails(commDef, communicationList);
        addFieldInfoTags( communicationList, fieldInfoTags, COMM );
    }
    
    /**
     * Same layout as addCommunication, built from campaign properties and the campaign
     * definition's custom detail pages.
     */
    private void addCampaign( final CampaignDefinitionDO campDef,
                              final List fieldInfoTags )
        throws ApplicationException
    {
        if( !showNode(SHOW_CAMPAIGN_NODE) )
            return;
                
        ExportFolderVO dataFolder = new ExportFolderVO();
        dataFolder.name = helper.getResource( "Export.tree.campaign.txt" );
        List<BaseVO> campaignList = new ArrayList<>();
        dataFolder.children = campaignList;
        m_availableFields.add(dataFolder);
        
        List<PropInfo> campaignFields = DOHelper.getPropInfoList( CampaignDO.class,
                                                                CampaignDO.getFieldsAvailableForExport(), m_locale );
        Collections.sort(campaignFields);
        for( PropInfo propInfo : campaignFields )
        {
            campaignList.add(propInfoToExportFieldVO(propInfo, dataFolder.name));
        }
        addCustomDetails(campDef, campaignList);
        addFieldInfoTags( campaignList, fieldInfoTags, CAMPAIGN );
    }
    
    /**
     * Builds two package folders with the same localized name: one in the main tree and one in
     * m_treatmentCustomDetailsFields for dynamic treatment details.
     */
    private void addPackage( final List treatments, boolean useExternalTreatments,
                             final boolean useNameForTreatments,
                             final List fieldInfoTags )
        throws ApplicationException
    {
        if( !showNode(SHOW_PACKAGE_NODE) )
            return;
                
        ExportFolderVO dataFolder = new ExportFolderVO();
        dataFolder.name = helper.getResource( "Export.tree.package.txt" );
        List<BaseVO> packageList = new ArrayList<>();
        dataFolder.children = packageList;
        m_availableFields.add(dataFolder);

        ExportFolderVO customDetailsDataFolder = new ExportFolderVO();
        customDetailsDataFolder.name = helper.getResource( "Export.tree.package.txt" );
        List<BaseVO> customDetailsPackageList = new ArrayList<>();
        customDetailsDataFolder.children = customDetailsPackageList;
        // This folder stays in the list even when no treatment yields dynamic details.
        m_treatmentCustomDetailsFields.add(customDetailsDataFolder);


        // Package and treatment properties are sorted separately, so all package fields come
        // before all treatment fields.
        List<PropInfo> packageFields = DOHelper.getPropInfoList( PackageDO.class,
                PackageDO.getFieldsAvailableForExport(), m_locale );
        Collections.sort(packageFields);

        for( PropInfo propInfo : packageFields )
        {
            packageList.add(propInfoToExportFieldVO(propInfo, dataFolder.name));
        }

        List<PropInfo> treatmentFields = DOHelper.getPropInfoList( TreatmentDO.class,
                TreatmentDO.getFieldsAvailableForExport(), m_locale );
        Collections.sort(treatmentFields);
        for( PropInfo propInfo : treatmentFields )
        {
            packageList.add(propInfoToExportFieldVO(propInfo, dataFolder.name));
        }
        
        // Custom details need a non-empty treatment list and are skipped entirely for external
        // treatments.
        if( null != treatments && treatments.size() > 0 && !useExternalTreatments)
        {
            addCustomDetails( treatments, useNameForTreatments, packageList, customDetailsPackageList);
        }


        // Tags are likewise skipped for external treatments, even when the treatment list is
        // empty.
        if( !useExternalTreatments )
        {
            addFieldInfoTags( packageList, fieldInfoTags, PACKAGE );
        }
    }
    
    // add specified FieldInfoDO objects to customDetails list, working through LINK types
    private void addUDFs( final List<BaseVO> customDetails, final List udfs, final TreatmentDO treatment,
                          final boolean useNameForTreatments )
    {
        // determine if treatment code or name is associated with the UDF
        String prepend = useNameForTreatments ? treatment.getDisplayName() : treatment.getDisplayCode();
        // Each entry whose data type is 6 gets a folder with two leaves that share a treatment and
        // field but differ in link type; other entries become one leaf each.
        Iterator iter = udfs.iterator();
        while( iter.hasNext() )
        {
            FieldInfoDO fieldInfoDO = (FieldInfoDO)iter.next();
            if( fieldInfoDO.getDataType() == 6 )
            {
                ExportFolderVO linkFolder = new ExportFolderVO();
                linkFolder.name = fieldInfoDO.getDisplayLabel();
                linkFolder.children = new ArrayList<>(2);
                customDetails.add(linkFolder);

                // add label node
                ExportFieldKeyDO keyLabel = new ExportFieldKeyDO( treatment, fieldInfoDO );
                keyLabel.setLinkType("linkTypeLabel");
                // fieldInfoToExportFieldVO turns the link type into the "_TEXT" or "_LINK"
                // output-name suffix.
                linkFolder.children.add( fieldInfoToExportFieldVO( prepend, keyLabel, fieldInfoDO, PACKAGE ));

                // add link node
                ExportFieldKeyDO keyLink = new ExportFieldKeyDO( treatment, fieldInfoDO );
                keyLink.setLinkType("linkTypeLink");
                linkFolder.children.add( fieldInfoToExportFieldVO( prepend, keyLink,  fieldInfoDO, PACKAGE ));
            }
            else
            {
                ExportFieldKeyDO key = new ExportFieldKeyDO( treatment, fieldInfoDO );
                customDetails.add( fieldInfoToExportFieldVO( prepend, key,  fieldInfoDO, PACKAGE ));
            }
        }
    }
    
    /**
     * Communication form of the split above, with no prepended label in the field names.
     */
    private void addUDFs( final List<BaseVO> customDetails, final List udfs, final CommunicationDefinitionDO commDef )
    {
        Iterator iter = udfs.iterator();
        while( iter.hasNext() )
        {
            FieldInfoDO fieldInfoDO = (FieldInfoDO)iter.next();
            if( fieldInfoDO.getDataType() == 6 )
            {
                ExportFolderVO linkFolder = new ExportFolderVO();
                linkFolder.name = fieldInfoDO.getDisplayLabel();
                linkFolder.children = new ArrayList<>(2);
                customDetails.add(linkFolder);
                
                // add label node
                ExportFieldKeyDO keyLabel = new ExportFieldKeyDO( commDef, fieldInfoDO );
                keyLabel.setLinkType("linkTypeLabel");
                linkFolder.children.add( fieldInfoToExportFieldVO( null, keyLabel, fieldInfoDO, COMM ));

                // add link node
                ExportFieldKeyDO keyLink = new ExportFieldKeyDO( commDef, fieldInfoDO );
                keyLink.setLinkType("linkTypeLink");
                linkFolder.children.add( fieldInfoToExportFieldVO( null, keyLink,  fieldInfoDO, COMM ));
            }
            else
            {
                ExportFieldKeyDO key = new ExportFieldKeyDO( commDef, fieldInfoDO );
                customDetails.add( fieldInfoToExportFieldVO( null, key,  fieldInfoDO, COMM ));
            }
        }
    }

    // add specified FieldInfoDO objects to customDetails list, working through MIN_MAX types
    private void addPromptBasedUDFs( @NonNull final List<BaseVO> customDetails, @NonNull final List<FieldInfoDO> promptFields,
                           @NonNull final UDFContext context, final boolean dynamicCustomDetailsOnly,
                           final TreatmentDO trtDO) {
        // Passes no output-name set, so callers give a null treatment here, because the prefixing
        // step adds to that set.
        addPromptBasedUDFs(customDetails, promptFields, context, dynamicCustomDetailsOnly, trtDO, null);
    }

    /**
     * Converts prompt-based fields through the context, which supplies the UDF type, the prepended
     * label and the key factory, so one routine serves treatments, communications and campaign
     * pages.
     */
    private void addPromptBasedUDFs( @NonNull final List<BaseVO> customDetails, @NonNull final List<FieldInfoDO> promptFields,
                        @NonNull final UDFContext context, final boolean dynamicCustomDetailsOnly,
                        final TreatmentDO trtDO, final Set<String> outputNames)
    {
        // Tracks the last field placed in a shared range folder; it is reset after any other kind
        // of entry, so a range field that follows one starts a new folder.
        FieldInfoDO lastFieldInfo = null;
        for (FieldInfoDO fieldInfoDO : promptFields) {
            if (fieldInfoDO.isExportMultipleFields()) {
                ExportFolderVO linkFolder = null;
                // A range field joins the previous folder only when that folder is the list's last
                // entry and the field is contained with the last range field; a min then max of
                // one prompt thus share one folder with two leaves.
                if (customDetails.size() > 0 && customDetails.get(customDetails.size()-1) instanceof ExportFolderVO) {
                    ExportFolderVO testFolder = (ExportFolderVO) customDetails.get(customDetails.size() - 1);
                    if (fieldInfoDO.isContainedWith(lastFieldInfo)) { //Need to check that folder is for the same prompt
                        //as this prompt
                        linkFolder = testFolder;
                    }
                }

                if (null == linkFolder) {
                    linkFolder = new ExportFolderVO();
                    linkFolder.name = fieldInfoDO.getDisplayLabel();
                    linkFolder.children = new ArrayList<>(2);
                    customDetails.add(linkFolder);
                }

                // add min or max node
                ExportFieldKeyDO keyMin = context.createExportFieldKey(fieldInfoDO);
                // The operator becomes the link type; fieldInfoToExportFieldVO maps "rangeTypeMin"
                // and "rangeTypeMax" to the "_MIN" and "_MAX" suffixes.
                keyMin.setLinkType( fieldInfoDO.getOperator() );

                ExportFieldVO exportFieldVO = fieldInfoToExportFieldVO(context.getPrependValue(), keyMin, fieldInfoDO,
                    context.getUDFType());
                if (trtDO != null) {
                    // With a treatment, its code is trimmed to a valid name of at most 32
                    // characters and prefixed with an underscore; the whole name is then made
                    // valid against the shared set, capped at 127, and recorded so later names
                    // avoid it.
                    String trtCode = ExportHelper.makeFieldNameValid(trtDO.getDisplayCode(), null, 32);
                    exportFieldVO.outputName = ExportHelper.makeFieldNameValid( trtCode + "_" + exportFieldVO.outputName, outputNames, 127 );
                    outputNames.add(exportFieldVO.outputName);
                }

                // In dynamic-only mode a non-dynamic field adds no leaf, but its folder has
                // already been created and added.
                if (dynamicCustomDetailsOnly) {
                    if (fieldInfoDO.isDynamicField()) {
                        linkFolder.children.add(exportFieldVO);
                    }
                } else {
                    linkFolder.children.add( exportFieldVO);
                }

                lastFieldInfo = fieldInfoDO;
            }  else if( fieldInfoDO.getDataType() == 6 ) {
                ExportFolderVO linkFolder = new ExportFolderVO();
                linkFolder.name = fieldInfoDO.getDisplayLabel();
                linkFolder.children = new ArrayList<>(2);
                customDetails.add(linkFolder);

                // add label node
                ExportFieldKeyDO keyLabel = context.createExportFieldKey(fieldInfoDO);
                keyLabel.setLinkType("linkTypeLabel");
                ExportFieldVO exportFieldVO = fieldInfoToExportFieldVO( context.getPrependValue(), keyLabel,
                    fieldInfoDO, context.getUDFType() );

                if (trtDO != null) {
                    String trtCode = ExportHelper.makeFieldNameValid(trtDO.getDisplayCode(), null, 32);
                    exportFieldVO.outputName = ExportHelper.makeFieldNameValid( trtCode + "_" + exportFieldVO.outputName, outputNames, 127 );
                    outputNames.add(exportFieldVO.outputName);
                }

                if (dynamicCustomDetailsOnly) {
                    if (fieldInfoDO.isDynamicField()) {
                        linkFolder.children.add(exportFieldVO);
                    }
                } else {
                    linkFolder.children.add(exportFieldVO);
                }

                // add link node
                ExportFieldKeyDO keyLink = context.createExportFieldKey(fieldInfoDO);
                keyLink.setLinkType("linkTypeLink");

                exportFieldVO = fieldInfoToExportFieldVO( context.getPrependValue(), keyLink,  fieldInfoDO,
                    context.getUDFType() );
                if (trtDO != null) {
                    String trtCode = ExportHelper.makeFieldNameValid(trtDO.getDisplayCode(), null, 32);
                    exportFieldVO.outputName = ExportHelper.makeFieldNameValid( trtCode + "_" + exportFieldVO.outputName, outputNames, 127 );
                    outputNames.add(exportFieldVO.outputName);
                }

                if (dynamicCustomDetailsOnly) {
                    if (fieldInfoDO.isDynamicField()) {
                        linkFolder.children.add(exportFieldVO);
                    }
                } else {
                    linkFolder.children.add(exportFieldVO);
                }
                // Cleared so that a following range field can't attach to this link folder.
                lastFieldInfo = null;
            } else {
                ExportFieldKeyDO key = context.createExportFieldKey( fieldInfoDO );
                ExportFieldVO exportFieldVO = fieldInfoToExportFieldVO( context.getPrependValue(), key,
                    fieldInfoDO, context.getUDFType() );
                if (trtDO != null) {
                    String trtCode = ExportHelper.makeFieldNameValid(trtDO.getDisplayCode(), null, 32);
                    exportFieldVO.outputName = ExportHelper.makeFieldNameValid( trtCode + "_" + exportFieldVO.outputName, outputNames, 127 );
                    outputNames.add(exportFieldVO.outputName);
                }

                if (dynamicCustomDetailsOnly) {
                    if (fieldInfoDO.isDynamicField()) {
                        customDetails.add(exportFieldVO);
                    }
                } else {
                    customDetails.add( exportFieldVO);
                }
                lastFieldInfo = null;
            }
        }
    }

    /**
     * Flattens a folder depth-first into its leaves in tree order; nested folders are walked and
     * dropped.
     */
    public List<ExportFieldVO> getExportFields( ExportFolderVO folderVO )
    {
        List<BaseVO> children = folderVO.children;
        List<ExportFieldVO> fields = new ArrayList<>();
        for( Object child : children )
        {
            if( child instanceof ExportFieldVO )
                fields.add((ExportFieldVO)child);
            
            if( child instanceof ExportFolderVO)
                fields.addAll(getExportFields((ExportFolderVO)child));
        }
        return fields;
    }

    /**
     * Same grouping of range fields as the context-based form, with communication keys and no
     * prepended label.
     */
    private void addPromptBasedUDFs( final List<BaseVO> customDetails, final CommunicationDefinitionDO commDef)
    {
        if( null == commDef )
            return;

        List<FieldInfoDO> promptFields = commDef.getPromptBasedUserDefinedFields();
        FieldInfoDO lastFieldInfo = null;
        for( FieldInfoDO fieldInfoDO  : promptFields )
        {
            if( fieldInfoDO.isExportMultipleFields() )
            {
                ExportFolderVO linkFolder = null;
                // A min and max of one prompt that follow each other share the last folder;
                // anything else starts a new one.
                if (customDetails.size() > 0 && customDetails.get(customDetails.size()-1) instanceof ExportFolderVO)
                {
                    ExportFolderVO testFolder = (ExportFolderVO) customDetails.get(customDetails.size()-1);
                    if (fieldInfoDO.isContainedWith(lastFieldInfo)) { //Need to check that folder is for the same prompt
                        //as this prompt
                        linkFolder = testFolder;
                    }
                }

                if (null == linkFolder) {
                    linkFolder = new ExportFolderVO();
                    linkFolder.name = fieldInfoDO.getDisplayLabel();
                    linkFolder.children = new ArrayList<>(2);
                    customDetails.add(linkFolder);
                }

                // add min or max node
                ExportFieldKeyDO keyMin = new ExportFieldKeyDO( commDef, fieldInfoDO );
                keyMin.setLinkType( fieldInfoDO.getOperator() );
                linkFolder.children.add( fieldInfoToExportFieldVO( null, keyMin, fieldInfoDO, COMM ));
                lastFieldInfo = fieldInfoDO;
            }
            else if( fieldInfoDO.getDataType() == 6 )
            {
                ExportFolderVO linkFolder = new ExportFolderVO();
                linkFolder.name = fieldInfoDO.getDisplayLabel();
                linkFolder.children = new ArrayList<>(2);
                customDetails.add(linkFolder);

                // add label node
                ExportFieldKeyDO keyLabel = new ExportFieldKeyDO( commDef, fieldInfoDO );
                keyLabel.setLinkType("linkTypeLabel");
                linkFolder.children.add( fieldInfoToExportFieldVO( null, keyLabel, fieldInfoDO, COMM ));

                // add link node
                ExportFieldKeyDO keyLink = new ExportFieldKeyDO( commDef, fieldInfoDO );
                keyLink.setLinkType("linkTypeLink");
                linkFolder.children.add( fieldInfoToExportFieldVO( null, keyLink,  fieldInfoDO, COMM ));
                lastFieldInfo = null;
            }
            else
            {
                ExportFieldKeyDO key = new ExportFieldKeyDO( commDef, fieldInfoDO );
                customDetails.add( fieldInfoToExportFieldVO( null, key,  fieldInfoDO, COMM ));
                lastFieldInfo = null;
            }
        }
    }

    // add campaign or checklist FieldInfoDO objects to customDetails list, working through LINK types
    private void addUDFs( final List<BaseVO> customDetails, final CheckListItemDO checkList, final List<FieldInfoDO> udfs,
                          final CampaignDefinitionDO campDef, final short udftype )
    {
        // determine if a checklist is associated with the UDF
        boolean isCheckList = checkList != null;
        String prepend = isCheckList ? checkList.getLabel() : null;
        for( FieldInfoDO fieldInfoDO : udfs )
        {
            if( fieldInfoDO.getDataType() == 6 )
            {
                ExportFolderVO linkFolder = new ExportFolderVO();
                linkFolder.name = fieldInfoDO.getDisplayLabel();
                linkFolder.children = new ArrayList<>(2);
                customDetails.add(linkFolder);

                // add label node
                ExportFieldKeyDO keyLabel = isCheckList ?
                                    new ExportFieldKeyDO( campDef, checkList, fieldInfoDO ) :
                                    new ExportFieldKeyDO( campDef, fieldInfoDO );
                keyLabel.setLinkType("linkTypeLabel");
                linkFolder.children.add( fieldInfoToExportFieldVO( prepend, keyLabel, fieldInfoDO, udftype ));

                // add link node
                ExportFieldKeyDO keyLink = isCheckList ?
                                      new ExportFieldKeyDO( campDef, checkList, fieldInfoDO ) :
                                      new ExportFieldKeyDO( campDef, fieldInfoDO );
                keyLink.setLinkType("linkTypeLink");
                linkFolder.children.add( fieldInfoToExportFieldVO( prepend, keyLink,  fieldInfoDO, udftype ));
            }
            else
            {
                ExportFieldKeyDO key = isCheckList ?
                                        new ExportFieldKeyDO( campDef, checkList, fieldInfoDO ) :
                                        new ExportFieldKeyDO( campDef, fieldInfoDO );
                customDetails.add( fieldInfoToExportFieldVO( prepend, key,  fieldInfoDO, udftype ));
            }
        }
    }

    /**
     * Runs two passes over each treatment's prompt fields: one for the main package tree and one,
     * with dynamic fields only and treatment-prefixed names, for the separate custom-details tree.
     */
    private void addCustomDetails( final List<TreatmentDO> treatments, final boolean useNameForTreatments,
                                   final List<BaseVO> packageList, final List<BaseVO> customDetailsPackageList)
    {
        List<ExportFolderVO> treatmentChildren = new ArrayList<>();
        List<ExportFolderVO> treatmentDynamicCustomDetailChildren = new ArrayList<>();
        // Shared by every treatment in the loop, so the prefixed output names stay distinct across
        // all treatments.
        Set<String> outputNames = new HashSet<>();
                
        Iterator<TreatmentDO> iter = treatments.iterator();
        while( iter.hasNext() )
        {
            TreatmentDO treatment = iter.next();
            // can't handle null treatments
            if (null == treatment) {
                continue;
            }

            List<BaseVO> customDetails = new ArrayList<>();
            List<BaseVO> dynamicTreatmentCustomDetails = new ArrayList<>();
            // A treatment without prompt values contributes no folder to either tree.
            if( treatment.getPromptValues() != null )
            {
                final String prepend = useNameForTreatments ? treatment.getDisplayName() : treatment.getDisplayCode();

                // Keys tie each field to this treatment, and labels end with its name or code
                // depending on useNameForTreatments.
                UDFContext udfContext = new UDFContext() {
                    @Override
                    public short getUDFType() {
                        return PACKAGE;
                    }

                    @Override
                    public String getPrependValue() {
                        return prepend;
                    }

                    @Override
                    public ExportFieldKeyDO createExportFieldKey(FieldInfoDO fido) {
                        return new ExportFieldKeyDO(treatment, fido);
                    }
                };

                addPromptBasedUDFs( customDetails, treatment.getPromptBasedUserDefinedFields(), udfContext, false, null );
                // the dynamic custom details are not added to the key map
                boolean collectKeyMappings = m_collectKeyMap;
                m_collectKeyMap = false;
                addPromptBasedUDFs( dynamicTreatmentCustomDetails, treatment.getPromptBasedUserDefinedFields(),
                                    udfContext, true, treatment, outputNames  );
                m_collectKeyMap = collectKeyMappings;
            }
            
            // Each treatment that yields details gets a folder named by its name or code; example:
            // code "T1" with a plain field "Budget" gives "Budget_PACKDET" in the main pass and
            // "T1_Budget_PACKDET", before validation, in the dynamic pass.
            if (customDetails.size() > 0) {
                ExportFolderVO treatmentDetails = new ExportFolderVO();
                treatmentDetails.name = useNameForTreatments ? treatment.getDisplayName() : treatment.getDisplayCode();
                treatmentDetails.children = customDetails;
                treatmentChildren.add(treatmentDetails);
            }

            if (!dynamicTreatmentCustomDetails.isEmpty())
            {
                ExportFolderVO treatmentDetails = new ExportFolderVO();
                treatmentDetails.name = useNameForTreatments ? treatment.getDisplayName() : treatment.getDisplayCode();
                treatmentDetails.children = dynamicTreatmentCustomDetails;
                treatmentDynamicCustomDetailChildren.add(treatmentDetails);
            }


        }
        // All treatment folders go under one localized custom details folder, added only when at
        // least one treatment yielded something.
        if (treatmentChildren.size() > 0)
        {
            ExportFolderVO packageCustomDetails = new ExportFolderVO();
            packageCustomDetails.name = helper.getResource("Export.tree.customDetails.txt");
            // The children list is created here only when the new folder doesn't already carry
            // one.
            if( packageCustomDetails.children == null )
            {
                packageCustomDetails.children = new ArrayList<>();
            }
            packageCustomDetails.children.addAll(treatmentChildren);

            packageList.add(packageCustomDetails);
        }

        // The dynamic folders get their own custom details wrapper, placed in
        // m_treatmentCustomDetailsFields instead of the package list.
        if (!treatmentDynamicCustomDetailChildren.isEmpty())
        {
            ExportFolderVO packageCustomDetails = new ExportFolderVO();
            packageCustomDetails.name = helper.getResource("Export.tree.customDetails.txt");
            if( packageCustomDetails.children == null )
            {
                packageCustomDetails.children = new ArrayList<>();
            }
            packageCustomDetails.children.addAll(treatmentDynamicCustomDetailChildren);

            customDetailsPackageList.add(packageCustomDetails);
        }
    }

    /**
     * A communication without prompt values uses its plain user-defined fields; otherwise its
     * prompt-based fields are used. Nothing is added for a null definition or when no leaves
     * result.
     */
    private void addCustomDetails( final CommunicationDefinitionDO commDef, final List<BaseVO> commList )
    {
        if( commDef != null )
        {
            List<BaseVO> customDetails = new ArrayList<>();
            if (commDef.getPromptValues() == null) {
                List briefUDFs = commDef.getUserDefinedFields();
                if( briefUDFs != null )
                {
                    addUDFs( customDetails, briefUDFs, commDef );
                }
            } else {
                addPromptBasedUDFs(customDetails, commDef.getPromptBasedUserDefinedFields(), new UDFContext() {
                    @Override
                    public short getUDFType() {
                        return COMM;
                    }

                    @Override
                    public String getPrependValue() {
                        return null;
                    }

                    @Override
                    public ExportFieldKeyDO createExportFieldKey(FieldInfoDO fido) {
                        return new ExportFieldKeyDO(commDef, fido);
                    }
                }, false, null);
            }

            if (customDetails.size() > 0)
            {
                ExportFolderVO commCustomDetails = new ExportFolderVO();
                commCustomDetails.name = helper.getResource( "Export.tree.customDetails.txt" );
                commCustomDetails.children = customDetails;

                commList.add(commCustomDetails);
            }
        }
    }

    /**
     * Prepends the page label to each field name and builds keys from the campaign, the page and
     * the field, so fields with the same name on different pages get separate keys.
     */
    private void addPromptBasedUDFsForCampaign(@NonNull final List customDetails, final CustomDetailPageDO cdPageDO, @NonNull final List<FieldInfoDO> udfs,
                                               final CampaignDefinitionDO campDef) {
        final String prepend = cdPageDO.getPageLabel();
        addPromptBasedUDFs(customDetails, udfs, new UDFContext() {
            @Override
            public short getUDFType() {
                return CAMPAIGN;
            }

            @Override
            public String getPrependValue() {
                return prepend;
            }

            @Override
            public ExportFieldKeyDO createExportFieldKey(FieldInfoDO fido) {
                return new ExportFieldKeyDO(campDef, cdPageDO, fido);
            }
        }, false, null);
    }

    /**
     * Only selection campaigns contribute custom details: one folder per custom detail page, named
     * by the page label, holding that page's prompt-based fields.
     */
    private void addCustomDetails(final CampaignDefinitionDO campDef, final List<BaseVO> campaignList)
    {
        if( campDef != null )
        {
            List<BaseVO> customDetails = new ArrayList<>();

            if (campDef.isSelectionCampaign()) {
                List customDetailPageDOs = campDef.getCustomDetailPages();
                if( customDetailPageDOs != null && customDetailPageDOs.size() > 0 )
                {
                    for( int i = 0; i < customDetailPageDOs.size(); i++ )
                    {
                        CustomDetailPageDO udfDO = (CustomDetailPageDO)customDetailPageDOs.get(i);
                        final PromptValues pvi = udfDO.getValues();
                        ExportProxyHelper exportThis = this;
                        String label = udfDO.getPageLabel();

                        // Reads the page's fields from its prompt values; the page folder is added
                        // even when this list is empty.
                        List<FieldInfoDO> udfList = PromptHelper.getPromptBasedUserDefinedFields( pvi, null );

                        // add page label
                        ExportFolderVO udfPageItem = new ExportFolderVO();
                        udfPageItem.name = label;
                        udfPageItem.children = new ArrayList<>(udfList.size());
                        customDetails.add(udfPageItem);

                        // add fields on the given page
                        exportThis.addPromptBasedUDFsForCampaign( udfPageItem.children, udfDO, udfList, campDef );
                    }
                }
            }

            // The custom details wrapper is added only when at least one page folder exists.
            if (customDetails.size() > 0)
            {
                ExportFolderVO campaignCustomDetails = new ExportFolderVO();
                campaignCustomDetails.name = helper.getResource("Export.tree.customDetails.txt");
                campaignCustomDetails.children = customDetails;
                
                campaignList.add(campaignCustomDetails);
            }
        }
    }

    // add the field info tags available for the given type in a custom detail tags folder
    private void addFieldInfoTags( final List<BaseVO> parentNodeList, final List fieldInfoTags, final short type )
    {
        // The type chooses both the availability name checked on each tag and the tag-type string
        // stored in its key; CHECKLIST and any other value throw.
        if( fieldInfoTags != null )
        {
            String availableTag = null;
            String tagType = null;
            switch( type )
            {
                case CAMPAIGN:
                    availableTag = "campaigns";
                    tagType = "CAMPAIGN_TAG";
                    break;
                case COMM:
                    availableTag = "communications";
                    tagType = "COMM_TAG";
                    break;
                case PACKAGE:
                    availableTag = "treatments";
                    tagType = "TREATMENT_TAG";
                    break;
                default:
                    throw new RuntimeException("unknown type: " + type);
            }

            List<BaseVO> fieldInfoTagsVO = new ArrayList<>();

            Iterator iter = fieldInfoTags.iterator();
            while( iter.hasNext() )
            {
                FieldInfoTagDO tag = (FieldInfoTagDO)iter.next();
                // Tags keep the name order from the constructor's sort; ones not available for
                // this type are skipped.
                if( tag.isAvailable( availableTag ))
                {
                    if( tag.getDataType() == 6 )
                    {
                        ExportFolderVO linkFolder = new ExportFolderVO();
                        linkFolder.name = tag.getName();
                        linkFolder.children = new ArrayList<>(2);
                        fieldInfoTagsVO.add(linkFolder);

                        // add label node
                        ExportFieldKeyDO keyLabel = new ExportFieldKeyDO( tagType, tag );
                        keyLabel.setLinkType("linkTypeLabel");
                        linkFolder.children.add( fieldInfoTagToExportFieldVO( keyLabel, tag, type ));

                        // add link node
                        ExportFieldKeyDO keyLink = new ExportFieldKeyDO( tagType, tag );
                        keyLink.setLinkType("linkTypeLink");
                        linkFolder.children.add( fieldInfoTagToExportFieldVO( keyLink, tag, type ));
                    }
                    else
                    {
                        ExportFieldKeyDO key = new ExportFieldKeyDO( tagType, tag );
                        fieldInfoTagsVO.add( fieldInfoTagToExportFieldVO( key, tag, type ));
                    }
                }
            }

            // The custom detail tags folder appears only when at least one tag passed the filter.
            if (fieldInfoTagsVO.size() > 0)
            {
                ExportFolderVO customDetailTags = new ExportFolderVO();
                customDetailTags.name = helper.getResource("Export.tree.customDetailTags.txt");
                customDetailTags.children = fieldInfoTagsVO;

                parentNodeList.add(customDetailTags);
            }
        }
    }


    /**
     * Builds a tag leaf; example: tag "Region" with no link type in a campaign gives "Region -
     * <tag label> - <campaign>" as field name and "Region_CAMPTAG" before
     * makeValidOutputColumnName.
     */
    private BaseVO fieldInfoTagToExportFieldVO( ExportFieldKeyDO key, FieldInfoTagDO tag, short type )
    {
        ExportFieldVO result = new ExportFieldVO();
        String linkType = key.getLinkType();
        StringBuilder label = new StringBuilder( tag.getName() );
        String linkText = null;
        String linkNodeLabel = null;
        if( linkType != null )
        {
            label.append( " - " );
            // Any non-null link type other than "linkTypeLabel" is treated as the link half.
            if( linkType.equals( "linkTypeLabel" ))
            {
                label.append( helper.getResource( "Export.table.linkUDF.label.txt" ));
                linkText = TEXT;
                linkNodeLabel = helper.getResource( "Export.tree.linkUDF.label.txt" );
            }
            else
            {
                label.append( helper.getResource( "Export.table.linkUDF.link.txt" ));
                linkText = LINK;
                linkNodeLabel = helper.getResource( "Export.tree.linkUDF.link.txt" );
            }
        }
        label.append( " - " );
        label.append( helper.getResource( "Export.tree.customDetailTagLabel.txt" ));
        StringBuilder outputName = new StringBuilder( tag.getName() );
        if( linkText != null )
        {
            outputName.append( linkText );
        }
        switch( type )
        {
            case CAMPAIGN:
                label.append( " - " );
                label.append( helper.getResource( "Export.tree.campaign.txt" ));
                outputName.append( "_CAMPTAG" );
                break;
            case COMM:
                label.append( " - " );
                label.append( helper.getResource( "Export.tree.communication.txt" ));
                outputName.append( "_COMMTAG" );
                break;
            case PACKAGE:
                label.append( " - " );
                label.append( helper.getResource( "Export.tree.package.txt" ));
                outputName.append( "_PACKTAG" );
                break;
            default:
                // Only CAMPAIGN, COMM and PACKAGE reach this point, since addFieldInfoTags rejects
                // other types first.
                throw new RuntimeException();
        }

        result.nodeLabel = linkNodeLabel == null ? tag.getName() : linkNodeLabel;
        result.fieldName = label.toString();
        result.outputName = ExportHelper.makeValidOutputColumnName( outputName.toString() );
        result.format = "";
        setBasicExportFields(result, key, false );
        return result;
    }

    /**
     * Tree form: duplicates rejected, output name capped at 32 characters, no set of names to
     * avoid.
     */
    private ExportFieldVO fieldInfoToExportFieldVO( String prependLabel, ExportFieldKeyDO key,
                                                    FieldInfoDO fieldInfo, short udfType )
    {
        return fieldInfoToExportFieldVO(prependLabel, key, fieldInfo, udfType, false,
            32, null);
    }
    
    /**
     * Builds the field name from display label, link or range text, prepended label, custom-detail
     * label and context label, each joined by " - "; the output name is the display label plus
     * optional link suffix plus context suffix.
     */
    private ExportFieldVO fieldInfoToExportFieldVO( String prependLabel, ExportFieldKeyDO key,
                                                    FieldInfoDO fieldInfo, short udfType, boolean allowMultiple, int maxOutputNameLength, Set<String> outputNames)
    {
        ExportFieldVO result = new ExportFieldVO();
        String linkType = key.getLinkType();
        // A null display label counts as empty in both the field name and the output name.
        StringBuilder label = new StringBuilder( null == fieldInfo.getDisplayLabel() ? "" : fieldInfo.getDisplayLabel() );
        String linkText = null;
        String linkNodeLabel = null;
        
        // A link type outside the four known values still adds the separator, but no text and no
        // suffix.
        if( linkType != null )
        {
            label.append( " - " );
            if( linkType.equals( "linkTypeLabel" ))
            {
                label.append( helper.getResource( "Export.table.linkUDF.label.txt" ));
                linkText = TEXT;
                linkNodeLabel = helper.getResource( "Export.tree.linkUDF.label.txt" );
            } else if ("linkTypeLink".equals(linkType)) {
                label.append( helper.getResource( "Export.table.linkUDF.link.txt" ));
                linkText = LINK;
                linkNodeLabel = helper.getResource( "Export.tree.linkUDF.link.txt" );
            } else if( "rangeTypeMin".equals( linkType ) ) {
                String text = helper.getResource( "Export.tree.range.min.txt" );
                label.append( text );
                linkNodeLabel = text;
                linkText = "_MIN";
            } else if( "rangeTypeMax".equals( linkType ) )
            {
                String text = helper.getResource( "Export.tree.range.max.txt" );
                label.append( text );
                linkNodeLabel = text;
                linkText = "_MAX";
            }
        }
        
        if( prependLabel != null )
        {
            label.append( " - " );
            label.append( prependLabel );
        }
        label.append( " - " );
        label.append( helper.getResource( "Export.tree.customDetailLabel.txt" ));
        StringBuilder outputName = new StringBuilder( null == fieldInfo.getDisplayLabel() ? "" : fieldInfo.getDisplayLabel() );
        // Example: "Budget" with "rangeTypeMax" in a package gives "Budget_MAX_PACKDET" before
        // makeFieldNameValid.
        if( linkText != null )
        {
            outputName.append( linkText );
        }
        switch( udfType )
        {
            case CHECKLIST:
                label.append( " - " );
                label.append( helper.getResource( "Export.tree.campaign.txt" ));
                outputName.append( "_CHECDET" );
                break;
            case CAMPAIGN:
                label.append( " - " );
                label.append( helper.getResource( "Export.tree.campaign.txt" ));
                outputName.append( "_CAMPDET" );
                break;
            case COMM:
                label.append( " - " );
                label.append( helper.getResource( "Export.tree.communication.txt" ));
                outputName.append( "_COMMDET" );
                break;
            case PACKAGE:
                label.append( " - " );
                label.append( helper.getResource( "Export.tree.package.txt" ));
                outputName.append( "_PACKDET" );
                break;
            default:
                throw new RuntimeException();
        }

        // The node label uses the thread's LocaleHolder locale, not this helper's m_locale.
        result.nodeLabel = linkNodeLabel == null ? fieldInfo.getDisplayLabel(LocaleHolder.get()) : linkNodeLabel;
        result.fieldName = label.toString();
        result.outputName = ExportHelper.makeFieldNameValid( outputName.toString(), outputNames, maxOutputNameLength );
        result.format = "";
        // allowMultiple is passed on, so repeated ids are accepted when it is true.
        setBasicExportFields(result, key, allowMultiple );
        return result;
    }

    /**
     * Builds export definition line items directly instead of tree nodes: one item per field, or
     * two for data type 6. Each output name is prefixed with the treatment code, made valid
     * against outputNames up to 127 characters and added to it, so the set must be non-null.
     */
    public List<ExportDefinitionLineItemDO> convertTreatmentFieldInfoToExportLineItemDOs(final FieldInfoDO fieldInfoDO,
                                                                                         final TreatmentDO treatmentDO,
                                                                                         Set<String> outputNames) {
        List<ExportDefinitionLineItemDO> lineItems = new ArrayList<>();

        ExportDefinitionLineItemDO exportDefinitionLineItemDO = new ExportDefinitionLineItemDO();
        ExportFieldKeyDO exportFieldKeyDO = new ExportFieldKeyDO(treatmentDO, fieldInfoDO);

        if (fieldInfoDO.isExportMultipleFields()) {
            exportFieldKeyDO.setLinkType(fieldInfoDO.getOperator());
            // allowMultiple true here means registering an id already in the key map doesn't
            // throw.
            ExportFieldVO exportFieldVO = fieldInfoToExportFieldVO( null, exportFieldKeyDO, fieldInfoDO, PACKAGE,
                    true, 127, null );
            if (treatmentDO != null) {
                String trtCode = ExportHelper.makeFieldNameValid(treatmentDO.getDisplayCode(), null, 32);
                exportFieldVO.outputName = trtCode + "_" + exportFieldVO.outputName;
            }

            // The uniqueness check runs after the prefix, so two treatments with the same field
            // get distinct names through the shared set.
            exportFieldVO.outputName = ExportHelper.makeFieldNameValid(exportFieldVO.outputName, outputNames, 127);
            outputNames.add(exportFieldVO.outputName);
            exportDefinitionLineItemDO.updateExportDO(exportFieldVO, exportFieldKeyDO);
            lineItems.add(exportDefinitionLineItemDO);
        }
        else if (fieldInfoDO.getDataType() == 6) {
            // add label node
            ExportFieldKeyDO keyLabel = new ExportFieldKeyDO( treatmentDO, fieldInfoDO );
            keyLabel.setLinkType("linkTypeLabel");
            ExportFieldVO exportFieldVO = fieldInfoToExportFieldVO(null, keyLabel, fieldInfoDO, PACKAGE, true,
                    127, null);
            if (treatmentDO != null) {
                String trtCode = ExportHelper.makeFieldNameValid(treatmentDO.getDisplayCode(), null, 32);
                exportFieldVO.outputName = trtCode + "_" + exportFieldVO.outputName;
            }

            exportFieldVO.outputName = ExportHelper.makeFieldNameValid(exportFieldVO.outputName, outputNames, 127);
            outputNames.add(exportFieldVO.outputName);
            exportDefinitionLineItemDO.updateExportDO(exportFieldVO, keyLabel);
            lineItems.add(exportDefinitionLineItemDO);
            // add link node
            ExportFieldKeyDO keyLink = new ExportFieldKeyDO( treatmentDO, fieldInfoDO );
            keyLink.setLinkType("linkTypeLink");

            exportFieldVO = fieldInfoToExportFieldVO(null, keyLink, fieldInfoDO, PACKAGE, true,
                    127, null);
            if (treatmentDO != null) {
                String trtCode = ExportHelper.makeFieldNameValid(treatmentDO.getDisplayCode(), null, 32);
                exportFieldVO.outputName = trtCode + "_" + exportFieldVO.outputName;
            }

            exportFieldVO.outputName = ExportHelper.makeFieldNameValid(exportFieldVO.outputName, outputNames, 127);
            outputNames.add(exportFieldVO.outputName);
            // A fresh line item keeps the link entry from overwriting the label entry added just
            // above.
            exportDefinitionLineItemDO = new ExportDefinitionLineItemDO();
            exportDefinitionLineItemDO.updateExportDO(exportFieldVO, keyLink);
            lineItems.add(exportDefinitionLineItemDO);
        }
        else {
            ExportFieldVO exportFieldVO = fieldInfoToExportFieldVO( null, exportFieldKeyDO, fieldInfoDO, PACKAGE, true,
                    127, null );
            if (treatmentDO != null) {
                String trtCode = ExportHelper.makeFieldNameValid(treatmentDO.getDisplayCode(), null, 32);
                exportFieldVO.outputName = trtCode + "_" + exportFieldVO.outputName;
            }

            exportFieldVO.outputName = ExportHelper.makeFieldNameValid(exportFieldVO.outputName, outputNames, 127);
            outputNames.add(exportFieldVO.outputName);
            exportDefinitionLineItemDO.updateExportDO(exportFieldVO, exportFieldKeyDO);
            lineItems.add(exportDefinitionLineItemDO);
        }

        return lineItems;
    }

    /**
     * Properties of class LinkDO become a folder with label and link leaves whose output names end
     * in "_TEXT" and "_LINK"; any other property becomes one leaf. contextName is the folder's
     * display name, appended to field names.
     */
    private BaseVO propInfoToExportFieldVO(final PropInfo propInfo, String contextName) {
        BaseVO object = null;
        if( propInfo.getPropClass() ==  LinkDO.class )
        {
            ExportFolderVO linkFolder = new ExportFolderVO();
            linkFolder.name = propInfo.getLabel();
            linkFolder.children = new ArrayList<>(2);
            object = linkFolder;

            // add label node
            ExportFieldKeyDO keyLabel = new ExportFieldKeyDO( propInfo );
            keyLabel.setLinkType("linkTypeLabel");
            ExportFieldVO labelVO = new ExportFieldVO();
            labelVO.fieldName = propInfo.getLabel() + " - "  + helper.getResource( "Export.table.linkUDF.label.txt" ) + " - " + contextName;
            labelVO.nodeLabel = helper.getResource( "Export.tree.linkUDF.label.txt" );
            labelVO.outputName = propInfo.getDefaultExportColumnName() + "_TEXT";
            labelVO.format = "";
            setBasicExportFields(labelVO, keyLabel, false );
            linkFolder.children.add( labelVO);

            // add link node
            ExportFieldKeyDO keyLink = new ExportFieldKeyDO( propInfo );
            keyLink.setLinkType("linkTypeLink");
            ExportFieldVO linkVO = new ExportFieldVO();
            linkVO.fieldName = propInfo.getLabel() + " - " + helper.getResource( "Export.table.linkUDF.link.txt" ) + " - " + contextName;
            linkVO.nodeLabel = helper.getResource( "Export.tree.linkUDF.link.txt" );
            linkVO.outputName = propInfo.getDefaultExportColumnName() + "_LINK";
            linkVO.format = "";
            setBasicExportFields(linkVO, keyLink, false );
            linkFolder.children.add( linkVO);
        }
        else
        {
            ExportFieldKeyDO key = new ExportFieldKeyDO( propInfo);
            ExportFieldVO result = new ExportFieldVO();
            object = result;
            result.fieldName = propInfo.getLabel() + " - " + contextName;
            result.nodeLabel = propInfo.getLabel();
            result.outputName = propInfo.getDefaultExportColumnName();
            result.format = "";
            setBasicExportFields(result, key, false );
        }
        return object;
    }
    
    /**
     * Lists the communication properties available for optimization exports, under their own
     * folder.
     */
    private void addOptimization()
            throws ApplicationException
    {
        if( !showNode(SHOW_OPTIMIZATION_NODE) )
            return;
                
        ExportFolderVO dataFolder = new ExportFolderVO();
        dataFolder.name = helper.getResource( "Export.tree.optimization.txt" );
        List<BaseVO> optimizationList = new ArrayList<>();
        dataFolder.children = optimizationList;
        m_availableFields.add(dataFolder);
        
        List<PropInfo> optimizationFields = DOHelper.getPropInfoList( CommunicationDO.class,
                                                                CommunicationDO.getFieldsAvailableForOptimizeExport(), m_locale );
        Collections.sort(optimizationFields);
        for( PropInfo propInfo : optimizationFields )
        {
            optimizationList.add(propInfoToExportFieldVO(propInfo, dataFolder.name));
        }
    }
    
    /**
     * Reads the field list from MarketingCellNodeDataDO but resolves properties against
     * CellNodeDataDO.
     */
    private void addCell()
            throws ApplicationException
    {
        if( !showNode(SHOW_CELL_NODE) )
            return;
                
        ExportFolderVO dataFolder = new ExportFolderVO();
        dataFolder.name = helper.getResource( "Export.tree.cell.txt" );
        List<BaseVO> cellList = new ArrayList<>();
        dataFolder.children = cellList;
        m_availableFields.add(dataFolder);
        
        List<PropInfo> cellFields = DOHelper.getPropInfoList( CellNodeDataDO.class,
                                                                MarketingCellNodeDataDO.fieldsAvailableForExport, m_locale );
        Collections.sort(cellFields);
        for( PropInfo propInfo : cellFields )
        {
            cellList.add(propInfoToExportFieldVO(propInfo, dataFolder.name));
        }
    }
    
    /**
     * Always added, whatever the mask; both fields allow multiple use, so they never trip the
     * duplicate check.
     */
    private void addTextAndDate() throws ApplicationException
    {
        ExportFieldVO text = new ExportFieldVO();
        ExportFieldKeyDO textKey = new ExportFieldKeyDO( "TEXT" );
        // Preset id, so setBasicExportFields keeps it instead of deriving one from the key;
        // validateExportFieldsExist also exempts this id.
        text.fieldId = ExportDefinitionLineItemDO.TEXT_ID;
        text.fieldName = helper.getResource( "Export.table.textOutputName.txt" );
        text.nodeLabel = text.fieldName;
        text.outputName = "TEXT";
        text.format = "";
        setBasicExportFields(text, textKey, true );
        m_availableFields.add( text);
        
        ExportFieldVO today = new ExportFieldVO();
        PropInfo propInfo = new PropInfo( "7", "Today's Date" );
        ExportFieldKeyDO todayKey = new ExportFieldKeyDO( propInfo);
        today.fieldName = helper.getResource( "Export.table.todaysDateOutputName.txt" );
        today.nodeLabel = today.fieldName;
        today.outputName = "EXPORT_DATE_TODAY";
        setBasicExportFields(today, todayKey, true );
        m_availableFields.add( today);
    }
    
    /**
     * Derives the id unless one is preset, sets sorting and editing rules from the key, and
     * registers the key. Text and today's date can't be sorted, and only text has an editable
     * name.
     */
    private void setBasicExportFields( ExportFieldVO exportField, ExportFieldKeyDO key, boolean allowMultiple )
    {
        if (exportField.fieldId == null) { //Note: It could have been set by caller
            exportField.fieldId = ExportHelper.getKeyAsString( key);
        }
        exportField.allowSort = !key.isFieldText() && !key.isTodaysDate();
        exportField.fieldNameEditable = key.isFieldText();
        exportField.iconType = key.getIconType();
        exportField.allowMultiple = allowMultiple;
        exportField.typeLabel = key.getTypeLabel(helper);
        
        if( m_collectKeyMap )
        {
            // The new key replaces any earlier one before the check, so the map holds the new key
            // even when the exception is thrown.
            Object existing = m_keyToFieldsMap.put( exportField.fieldId, key );
            if( existing != null && !allowMultiple && !m_allowDuplicates )
            {
                throw new RuntimeException( "Existing: " + exportField.fieldId + " object found while adding: " + key );
            }
        }
    }

    /**
     * Joins the variable name with each ancestor pattern name walking up; "Age" in "Demographics"
     * under "Customer" gives "Age - Demographics - Customer".
     */
    private static String createVarInfoName( final VarInfoDO varInfo )
    {
        StringBuffer label = new StringBuffer( varInfo.getName() );
        DataPatternDO parent = varInfo.getDataPattern();
        while( parent != null )
        {
            label.append(" - ").append(parent.getName());
            parent = parent.getParent();
        }
        
        return label.toString();
    }
    
    // Applying a filter can change the set of valid fields in the data tree.
    // This method ensures that the fields that are selected for the export exist.
    public ProblemReport validateExportFieldsExist(ExportVO exportVO, ExportDefinitionDO exportDefinition, ProblemReport pr) {
        // Nothing selected means nothing to check, and the report comes back as it was.
        if(null == exportVO.exportFields || exportVO.exportFields.size() == 0) return pr;
        Map<String, ExportFieldKeyDO> allKeyToFieldsMap = new HashMap<>();
        Map<String, ExportFieldKeyDO> keyToFieldsMap = getKeyToFieldsMap();
        // The known ids are the collected key map plus the tag keys of the definition's line
        // items; with key collection off, only those tag keys count.
        if(CollectionUtil.hasEntries(keyToFieldsMap)) {
            allKeyToFieldsMap.putAll(keyToFieldsMap);
        }
        if(exportDefinition != null) { // In some cases, the export definition may not be available, in which case we rely on keyToFieldsMap only
            List<ExportDefinitionLineItemDO> defLineItems = exportDefinition.getLineItems();
            if(defLineItems != null)
            {
                for(ExportDefinitionLineItemDO defLineItem : defLineItems)
                {
                    if(defLineItem != null) {
                        ExportFieldKeyDO key = defLineItem.getExportFieldKey();
                        if(key != null) {
                            FieldInfoTagDO fieldInfoTagDO = key.getFieldInfoTagDO();
                            if(fieldInfoTagDO != null) {
                                allKeyToFieldsMap.put(ExportHelper.getKeyAsString(key), key);
                            }
                        }
                    }
                }
            }
        }
        // Each selected field that is missing from the known ids, isn't the text field and doesn't
        // allow multiple use adds one unknown-field problem naming the field, its output name and
        // the definition.
        for(ExportFieldVO exportFieldVO : exportVO.exportFields) {
            // Note: ExportDefinitionLineItemDO.TEXT_ID is not an actual node in the export nodes, so we need to handle this exception
            if(null == allKeyToFieldsMap.get(exportFieldVO.fieldId) && !ExportDefinitionLineItemDO.TEXT_ID.equals(exportFieldVO.fieldId))
            {
                if(!exportFieldVO.allowMultiple) {
                    Serializable args[] = new Serializable[] { exportFieldVO.fieldName, exportFieldVO.outputName, exportVO.exportDefinitionName };
                    // addProblem may return a different report, so pr is reassigned and returned.
                    pr = ProblemReport.addProblem( new MAProblem( "userException", ErrorCode.EXPORT_UNKNOWN_FIELD, null, null, args ), pr );
                }
            }
        }
        return pr;
    }

    /**
     * Lets one prompt-field routine serve treatments, communications and campaign pages: each
     * supplies its UDF type, the label to prepend and how a field's key is built.
     */
    private interface UDFContext {
        short getUDFType();
        String getPrependValue();
        ExportFieldKeyDO createExportFieldKey(FieldInfoDO fido);
    }

    private static final String LOCALIZED_VARIABLE_ROOT = "Export.variable.";

    /**
     * Wraps the name as a substitution token, "CAMPNM" giving "&CAMPNM.", and reads its
     * description from resource key "Export.variable.CAMPNM.txt".
     */
    private static SubstVariableVO createDynamicExportOutputNameVar(String name) {
        SubstVariableVO var = new SubstVariableVO();
        String variableName = "&" + name + ".";
        var.name = variableName;
        var.description = CmResources.getResource(LOCALIZED_VARIABLE_ROOT + name + ".txt");
        return var;
    }

    /**
     * Seven variables always; a communication node adds three more, ten in all.
     */
    public static SubstitutableStringVO getDynamicExportOutputNameVarsForNode(boolean forCommNode) {
        SubstitutableStringVO rv = new SubstitutableStringVO();
        rv.substitutionVars = new HashSet<>();
        rv.substitutionVars.add(createDynamicExportOutputNameVar("FOLDERNM"));
        rv.substitutionVars.add(createDynamicExportOutputNameVar("CAMPNM"));
        rv.substitutionVars.add(createDynamicExportOutputNameVar("CAMPCD"));
        rv.substitutionVars.add(createDynamicExportOutputNameVar("CAMPVER"));
        rv.substitutionVars.add(createDynamicExportOutputNameVar("MAUSER"));
        rv.substitutionVars.add(createDynamicExportOutputNameVar("EXPDATE"));
        rv.substitutionVars.add(createDynamicExportOutputNameVar("EXPTIME"));
        if (forCommNode) {
            rv.substitutionVars.add(createDynamicExportOutputNameVar("COMMNM"));
            rv.substitutionVars.add(createDynamicExportOutputNameVar("COMMCD"));
            rv.substitutionVars.add(createDynamicExportOutputNameVar("OCCURNBR"));
        }
        return rv;
    }
}
