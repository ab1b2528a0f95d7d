/*
 * Builds the tree of fields a user can pick for an export, and records the key behind each field
 * so that a saved export can be checked later. The constructor does all the work: it adds one
 * top-level folder for each category enabled in the node mask, in a fixed order, and then always
 * appends a free-text field and a today's-date field. Within each folder, standard properties come
 * first, then custom detail (UDF) subfolders, then custom detail tag subfolders. Every leaf passes
 * through setBasicExportFields, which gives it an id and may record its key in keyToFieldsMap.
 * validateExportFieldsExist later uses that map, so it only works when key mapping was requested
 * at construction.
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

public class ExportProxyHelper {

	/**
	 * Bit flags for the node mask, one bit per top-level folder; they are combined with bitwise OR
	 * and tested by showNode.
	 */
	public static final int					SHOW_DATA_ITEMS_NODE		= 1;

	public static final int					SHOW_CAMPAIGN_NODE			= 1 << 1;

	public static final int					SHOW_COMMUNICATION_NODE		= 1 << 2;

	public static final int					SHOW_CELL_NODE				= 1 << 3;

	public static final int					SHOW_OPTIMIZATION_NODE		= 1 << 4;

	public static final int					SHOW_PACKAGE_NODE			= 1 << 5;
	
	
	//Type values for UDF names.  0 = CHECDET for Checklist UDFs in campaigns.
	private static final short CHECKLIST = 0 ;
	/**
	 * These values choose the tag category in addFieldInfoTags and the output-name suffix in
	 * fieldInfoToExportFieldVO; CHECKLIST has no case in addFieldInfoTags, so passing it there
	 * reaches the default branch and throws.
	 */
	private static final short CAMPAIGN = 1 ;
	private static final short COMM = 2 ;
	private static final short PACKAGE = 3 ;

	/**
	 * All six flags set, 1+2+4+8+16+32 = 63, so every category folder is built.
	 */
	public static final int					DEFAULT_NODES				= SHOW_DATA_ITEMS_NODE | SHOW_CAMPAIGN_NODE
																				| SHOW_COMMUNICATION_NODE
																				| SHOW_CELL_NODE
																				| SHOW_OPTIMIZATION_NODE
																				| SHOW_PACKAGE_NODE;
	/**
	 * When null, or equal to "sAsSubjectNotDefined", data items are not filtered by subject; any
	 * other value keeps only variables whose valid subjects contain it.
	 */
	private String				subjectId;

	/**
	 * Overwritten in the constructor by the caller's mask before any folder is built; the initial
	 * default only matters before that assignment.
	 */
	private int								nodeMask					= DEFAULT_NODES;

	/**
	 * Resolves the localized folder names, label fragments and type labels from the CmResources
	 * bundle in the constructor's locale.
	 */
	private ResourceHelper					helper;

	/**
	 * Top-level tree nodes in the order the constructor adds them; folders are appended here
	 * before their child lists are filled, which works because they hold references to those same
	 * lists.
	 */
	private List<BaseVO>					availableFields = new ArrayList<BaseVO>();
	
	/**
	 * When false, setBasicExportFields records no keys, so keyToFieldsMap stays empty and
	 * duplicate field ids are never detected.
	 */
	private boolean collectKeyMap = true;
	
	/**
	 * Locale used to build property lists and to sort tags; fieldInfoToExportFieldVO takes its
	 * node label locale from LocaleHolder instead.
	 */
	private Locale locale;
	
	/**
	 * Output-name suffixes for the label part and the link part of a field that is split in two;
	 * propInfoToExportFieldVO writes the same suffixes as literals.
	 */
	private static final String LINK = "_LINK";
	private static final String TEXT = "_TEXT";
	
	/**
	 * Lets one prompt-based UDF routine serve treatments, communications and campaign pages: each
	 * caller supplies the label segment, the UDF type for naming, and how to build a key that
	 * points back to its owner.
	 */
	private interface UDFContext {
		String getPrependValue();
		short getUDFType();
		ExportFieldKeyDO createExportFieldKey(FieldInfoDO fido);
	}
	
	/**
	 * Maps each field id to the key it was built from; filled only when collectKeyMap is true, and
	 * read by validateExportFieldsExist.
	 */
	private Map<String, ExportFieldKeyDO> keyToFieldsMap = new HashMap<String, ExportFieldKeyDO>();

	/**
	 * Return a List of objects which represent the top level fields that can be selected in the UI.
	 * Each object is either an ExportFolderVO or an ExportFieldVO; the ExportFolderVO and ExportFieldVO
	 * classes describe tree nodes.
	 * 
	 * @return
	 */
	public List<BaseVO> getAvailableFields() {
		// Returns the internal list itself, not a copy, so changes made by the caller alter this
		// helper's tree.
		return availableFields;
	}
	
	

	/**
	 * @param subjectId if null, then all the fields are retrieved - if not null, just the associated fields
	 * @throws ApplicationException 
	 */
	public ExportProxyHelper(List<DataPatternDO> dataPatterns, List fieldInfoTags,
			CampaignDefinitionDO campDef, 
			CommunicationDefinitionDO commDef, 
			boolean useExternalTreatments, List treatments, boolean useNameForTreatments, 
			int nodeMask, String subjectId, Locale locale, boolean getKeyMapping) throws ApplicationException {
		// The caller's fieldInfoTags list is sorted in place before any folder is built, so tag
		// subfolders list tags alphabetically. Folders are then added in the order data items,
		// campaign, communication, cell, optimization and package, each skipped if its bit is
		// clear in nodeMask; the text and date fields are appended last whatever the mask.
		this.helper = new ResourceHelper(CmResources.class.getName(), locale);
		this.subjectId = subjectId;
		this.collectKeyMap = getKeyMapping;
		this.locale = locale;
		this.nodeMask = nodeMask;
		//sort the field info tags by name, comparing in the given locale
		Collections.sort(fieldInfoTags, new Comparator() {
			
			@Override
			public int compare(Object o1, Object o2) {
				FieldInfoTagDO t1 = (FieldInfoTagDO)o1;
				FieldInfoTagDO t2 = (FieldInfoTagDO)o2;
				// Compares names through BaseDO.compareStrings with the constructor's locale, so
				// the order follows that locale rather than raw character codes.
				return BaseDO.compareStrings(t1.getName(), t2.getName(), locale);
			 }
			
		});
		
		//Data items
		this.addDataPatterns(dataPatterns);
		//Campaign
		this.addCampaign(campDef, fieldInfoTags);
		//Communication
		this.addCommunication(commDef, fieldInfoTags);
		//Cell Node
		this.addCell();
		//Optimization
		this.addOptimization();
		//Package
		this.addPackage(treatments, useExternalTreatments, useNameForTreatments,
				fieldInfoTags);
		//Text and date
		this.addTextAndDate();
	}
	

	/**
	 * Adds the top-level data items folder and fills it by walking each data pattern recursively.
	 */
	private void addDataPatterns(List<DataPatternDO> dataPatterns) {
		// Return early so that no folder, not even an empty one, appears when this category is
		// masked out.
		if (!showNode(SHOW_DATA_ITEMS_NODE)) {
			return;
		}
			//Add the DO's themselves for each data pattern.  These may or may not have data pattern
		//children
		ExportFolderVO dataFolder = new ExportFolderVO();
		dataFolder.name = this.helper.getResource("Export.tree.dataItems.txt");
		ArrayList dataChildren = new ArrayList();
		dataFolder.children = dataChildren;
		// Each data pattern becomes a child folder of the data items folder, added in the list's
		// order.
		for (DataPatternDO dataPatternDO : dataPatterns) {
			this.addDataPattern(dataPatternDO, dataChildren);
		}
		((List) availableFields).add(dataFolder);
	}


	/**
	 * This is a recursive method to add all data patterns for the given
	 * data pattern object.
	 * 
	 * @param dataPattern either a data pattern by itself or a VarInfoDO
	 * @param dataChildren if a datapattern then fill this in
	 */
	private void addDataPattern(Object dataPattern, ArrayList dataChildren) {

		// A nested data pattern becomes a folder that holds its own children; a variable becomes a
		// leaf field. A pattern folder is added even when subject filtering leaves it with no
		// children.
		Object currentNode = null;
		
		if (dataPattern instanceof DataPatternDO) {
			DataPatternDO data = (DataPatternDO) dataPattern;
			//Add a folder
			ExportFolderVO dataFolder = new ExportFolderVO();
			dataFolder.name = data.getName();
			ArrayList children = new ArrayList();
			dataFolder.children = children;

			// Recursion reaches any depth, because each child is either another pattern or a
			// variable.
			for (Object dataPatternDO : data.getChildren()) {
				this.addDataPattern(dataPatternDO, children);
			}

			currentNode = dataFolder;
			
		} else if (dataPattern instanceof VarInfoDO) {
			VarInfoDO varInfo = (VarInfoDO)dataPattern;
			
			// Stops only when a real subject is given and the variable is not valid for it; a null
			// subject or the sentinel value lets every variable through.
			if (null!=this.subjectId &&
					!"sAsSubjectNotDefined".equals(this.subjectId) &&
					!varInfo.getValidSubjects().contains(subjectId)) {
				//Caller wants only items for subjectId, and this varInfo is not part of the subject... just leave and don't add anything
				return;
			}
			
			ExportFieldVO exportField = new ExportFieldVO();
			currentNode = exportField;

			// The key wraps a variable reference built from the variable; setBasicExportFields
			// derives the field id from it.
			ExportFieldKeyDO key = new ExportFieldKeyDO(new VarRefDO(varInfo));

			// The field name joins the variable name with its ancestor pattern names, while the
			// tree node shows only the variable's own name.
			exportField.fieldName = createVarInfoName(varInfo);
			exportField.nodeLabel = varInfo.getName();
			// Uses the variable's SAS name as the output column when it has one; otherwise the
			// display name is turned into a valid column name.
			exportField.outputName = varInfo.getSasName() == null
					?
				ExportHelper.makeValidOutputColumnName(varInfo.getName())
					:
				varInfo.getSasName();
			exportField.format = varInfo.getSasFormat();
			exportField.validSubjects = varInfo.getValidSubjects();
			// Variables cannot be selected twice, so a second variable with the same id throws
			// when key mapping is on.
			setBasicExportFields(exportField, key, false);
		}

		// Runs for both folders and fields, and after the subject check, so a filtered-out
		// variable never reaches this line.
		dataChildren.add(currentNode);
	}


	/**
	 * True only when every bit of nodeType is set in the mask; for example, a mask of 5 shows data
	 * items (1) and communication (4) but no other folder.
	 */
	private boolean showNode(int nodeType) {
		return (this.nodeMask & nodeType) == nodeType;
	}

	
	/**
	 * Builds the communication folder from the exportable communication properties, then the
	 * communication's custom details, then the communication tags.
	 */
	@SuppressWarnings("unchecked")
	private void addCommunication(CommunicationDefinitionDO commDef, List fieldInfoTags) throws ApplicationException {
		if (!showNode(SHOW_COMMUNICATION_NODE)) {
			return;
		}
		ExportFolderVO dataFolder = new ExportFolderVO();
		dataFolder.name = this.helper.getResource("Export.tree.communication.txt");
		List<Object> communicationList = new ArrayList<Object>();
		dataFolder.children = communicationList;
		((List) availableFields).add(dataFolder);

		// Property metadata for the communication fields allowed in exports, with labels resolved
		// in this locale.
		List<PropInfo> communicationFields = DOHelper.getPropInfoList(
				CommunicationDO.class, CommunicationDO.getFieldsAvailableForExport(), locale);
		// Uses PropInfo's natural ordering, so standard fields appear sorted ahead of any custom
		// detail or tag subfolders added below.
		Collections.sort(communicationFields);

		for (Iterator<PropInfo> iter = communicationFields.iterator(); iter
				.hasNext();) {
			PropInfo propInfo = iter.next();
			// The folder's localized name becomes the context segment of each field name, so
			// fields with the same label in different folders stay apart.
			communicationList
					.add(this.propInfoToExportFieldVO(propInfo, dataFolder.name));
		}

		// Adds nothing when commDef is null or has no custom details.
		addCustomDetails(commDef, communicationList);
			
		// Only tags available for communications are added, under a single tag subfolder.
		addFieldInfoTags(communicationList,fieldInfoTags,COMM);
		
		}

	
	/**
	 * Same layout as the communication folder: sorted standard campaign fields, then custom detail
	 * pages, then campaign tags.
	 */
	@SuppressWarnings("unchecked")
	private void addCampaign(CampaignDefinitionDO campDef, List fieldInfoTags) throws ApplicationException {
		if (!showNode(SHOW_CAMPAIGN_NODE)) {
			return;
		}
		ExportFolderVO dataFolder = new ExportFolderVO();
		dataFolder.name = this.helper.getResource("Export.tree.campaign.txt");
		List<Object> campaignList = new ArrayList<Object>();
		dataFolder.children = campaignList;
		((List) availableFields).add(dataFolder);


		List<PropInfo> campaignFields = DOHelper.getPropInfoList(CampaignDO.class,
				CampaignDO.getFieldsAvailableForExport(), locale);
		Collections.sort(campaignFields);

		for (Iterator<PropInfo> iter = campaignFields.iterator(); iter
				.hasNext();) {
			PropInfo propInfo = iter.next();
			campaignList.add(this.propInfoToExportFieldVO(propInfo, dataFolder.name));
		}
		
		// Custom details are built only for a non-null selection campaign; see
		// addCustomDetails(CampaignDefinitionDO, List).
		addCustomDetails(campDef, campaignList);
		
		// Uses the tag list already sorted in the constructor, so tag order is alphabetical.
		addFieldInfoTags(campaignList,fieldInfoTags,CAMPAIGN);
		
	}

	

	/**
	 * Package and treatment properties share one folder; treatment custom details and treatment
	 * tags follow unless external treatments are in use.
	 */
	@SuppressWarnings("unchecked")
	private void addPackage(List treatments, boolean useExternalTreatments, boolean useNameForTreatments, List fieldInfoTags) throws ApplicationException {
		if (!showNode(SHOW_PACKAGE_NODE)) {
			return;
		}
		
		ExportFolderVO dataFolder = new ExportFolderVO();
		dataFolder.name = this.helper.getResource("Export.tree.package.txt");
		List<Object> packageList = new ArrayList<Object>();
		dataFolder.children = packageList;
		((List) availableFields).add(dataFolder);

		// First add the package fields
		List<PropInfo> packageFields = DOHelper.getPropInfoList(PackageDO.class,
				PackageDO.getFieldsAvailableForExport(), locale);
		// Package fields and treatment fields are sorted separately, so all package fields come
		// before all treatment fields rather than being mixed.
		Collections.sort(packageFields);

		for (Iterator<PropInfo> iter = packageFields.iterator(); iter.hasNext();) {
			PropInfo propInfo = iter.next();
			packageList.add(this.propInfoToExportFieldVO(propInfo, dataFolder.name));
		}

		// Now add the treatment fields
		List<PropInfo> treatmentFields = DOHelper.getPropInfoList(TreatmentDO.class,
				TreatmentDO.getFieldsAvailableForExport(), locale);
		Collections.sort(treatmentFields);			
		

		for (Iterator<PropInfo> iter = treatmentFields.iterator(); iter.hasNext();) {
			PropInfo propInfo = iter.next();
			packageList.add(this.propInfoToExportFieldVO(propInfo, dataFolder.name));
		}
		
		//Add UDFs of treatment.
		if (treatments!=null && treatments.size()>0 && !useExternalTreatments) {
			// Runs only for a non-empty list when external treatments are off; each treatment with
			// details gets its own subfolder.
			addCustomDetails(treatments, useNameForTreatments, packageList);
		}
		
		// Treatment tags are left out entirely when external treatments are used, even if tags are
		// available for treatments.
		if (!useExternalTreatments) {
			addFieldInfoTags(packageList,fieldInfoTags,PACKAGE);
		}
	}

	
	
	/**
	 * Converts a treatment's custom detail list into fields whose labels carry the treatment's
	 * name or code, so the same UDF on two treatments gives two distinct fields.
	 */
	private void addUDFs(List customDetails, List udfs, TreatmentDO treatment, boolean useNameForTreatments) {
		
		// This segment is inserted into each field name by fieldInfoToExportFieldVO; it matches
		// the name of the treatment subfolder.
		String prepend = useNameForTreatments ? treatment.getDisplayName() : treatment.getDisplayCode() ;
		
		for (Iterator iter = udfs.iterator() ; iter.hasNext() ; ) {
			FieldInfoDO fieldInfoDO = (FieldInfoDO)iter.next();
			// Fields of data type 6 become a folder holding two fields, one for the label part and
			// one for the link part; every other type becomes one field.
			if (fieldInfoDO.getDataType()==6) {
				ExportFolderVO linkFolder = new ExportFolderVO();
				linkFolder.name = fieldInfoDO.getDisplayLabel();
				linkFolder.children = new ArrayList(2);
				customDetails.add(linkFolder);
				// Two separate key objects differing only in link type, so the two fields get
				// separate ids and the _TEXT and _LINK output suffixes.
				ExportFieldKeyDO keyLabel = new ExportFieldKeyDO(treatment, fieldInfoDO);
				keyLabel.setLinkType("linkTypeLabel");
				linkFolder.children.add(fieldInfoToExportFieldVO(prepend,keyLabel,fieldInfoDO,PACKAGE));
				ExportFieldKeyDO keyLink = new ExportFieldKeyDO(treatment, fieldInfoDO);
				keyLink.setLinkType("linkTypeLink");
				linkFolder.children.add(fieldInfoToExportFieldVO(prepend,keyLink,fieldInfoDO,PACKAGE));
			} else {
				// A single field whose key has no link type, so its output name gets no label/link
				// suffix.
				ExportFieldKeyDO key = new ExportFieldKeyDO(treatment, fieldInfoDO);
				customDetails.add(fieldInfoToExportFieldVO(prepend,key,fieldInfoDO,PACKAGE));		
			}
		}
	}

	
	
	/**
	 * Same layout as the treatment version, but with no prepend segment, since a communication has
	 * only one set of custom details.
	 */
	private void addUDFs(List customDetails, List udfs, CommunicationDefinitionDO commDef) {
				
		for (Iterator iter = udfs.iterator() ; iter.hasNext() ; ) {
			FieldInfoDO fieldInfoDO = (FieldInfoDO)iter.next();
			if (fieldInfoDO.getDataType()==6) {
				ExportFolderVO linkFolder = new ExportFolderVO();
				linkFolder.name = fieldInfoDO.getDisplayLabel();
				linkFolder.children = new ArrayList(2);
				customDetails.add(linkFolder);
				ExportFieldKeyDO keyLabel = new ExportFieldKeyDO(commDef, fieldInfoDO);
				keyLabel.setLinkType("linkTypeLabel");
				linkFolder.children.add(fieldInfoToExportFieldVO(null,keyLabel,fieldInfoDO,COMM));
				ExportFieldKeyDO keyLink = new ExportFieldKeyDO(commDef, fieldInfoDO);
				keyLink.setLinkType("linkTypeLink");
				linkFolder.children.add(fieldInfoToExportFieldVO(null,keyLink,fieldInfoDO,COMM));				
			} else {
				ExportFieldKeyDO key = new ExportFieldKeyDO(commDef, fieldInfoDO);
				customDetails.add(fieldInfoToExportFieldVO(null,key,fieldInfoDO,COMM));       
			}
		}
	}
	


	/**
	 * Walks prompt-based UDFs in order. A field that exports several columns joins the last folder
	 * when it is contained with the previous multi-column field, and otherwise starts a new
	 * folder; other fields are handled like plain UDFs. The context supplies the label, type and
	 * key for every field.
	 */
	private void addPromptBasedUDFs(@NonNull List<Object> customDetails, @NonNull List<FieldInfoDO> promptFields, @NonNull UDFContext context) {
		
		// Tracks the previous multi-column field so grouping is decided by adjacency; it is
		// cleared by any single-column field, so grouping never spans one.
		FieldInfoDO lastFieldInfo = null;
		
		for (FieldInfoDO fieldInfoDO : promptFields) {
			if (fieldInfoDO.isExportMultipleFields()) {
				ExportFolderVO linkFolder = null;
								
				// Only the most recently added node can be reused, so matching fields must be next
				// to each other in promptFields to share a folder.
				if (customDetails.size()>0) {
					Object lastNode = customDetails.get(customDetails.size()-1);
					if (lastNode instanceof ExportFolderVO) {
						ExportFolderVO testFolder = (ExportFolderVO)lastNode;
						if (fieldInfoDO.isContainedWith(lastFieldInfo)) {
							linkFolder = testFolder;
						}
					}
				}
				
				// No reusable folder was found, so a new one named after this field's label is
				// started and appended.
				if (null==linkFolder) {
					linkFolder = new ExportFolderVO();
					linkFolder.name=fieldInfoDO.getDisplayLabel();
					linkFolder.children = new ArrayList(2);
					customDetails.add(linkFolder);
				}
				
				// The field's operator becomes the link type; fieldInfoToExportFieldVO adds a _MIN
				// or _MAX suffix when that operator is rangeTypeMin or rangeTypeMax.
				ExportFieldKeyDO keyMin = context.createExportFieldKey(fieldInfoDO);
				keyMin.setLinkType(fieldInfoDO.getOperator());
				linkFolder.children.add(fieldInfoToExportFieldVO(context.getPrependValue(),keyMin,fieldInfoDO,context.getUDFType()));


			    // Remembered so the next multi-column field can test whether it belongs to the
			    // same folder.
			    lastFieldInfo = fieldInfoDO;				
			} else {
				if (fieldInfoDO.getDataType()==6) {
					ExportFolderVO linkFolder = new ExportFolderVO();
					linkFolder.name = fieldInfoDO.getDisplayLabel();
					linkFolder.children = new ArrayList(2);
					customDetails.add(linkFolder);
					ExportFieldKeyDO keyLabel = context.createExportFieldKey(fieldInfoDO);
					keyLabel.setLinkType("linkTypeLabel");
					linkFolder.children.add(fieldInfoToExportFieldVO(context.getPrependValue(),keyLabel,fieldInfoDO,context.getUDFType()));
					ExportFieldKeyDO keyLink = context.createExportFieldKey(fieldInfoDO);
					keyLink.setLinkType("linkTypeLink");
					linkFolder.children.add(fieldInfoToExportFieldVO(context.getPrependValue(),keyLink,fieldInfoDO,context.getUDFType()));
				}
				else {
					ExportFieldKeyDO key = context.createExportFieldKey(fieldInfoDO);
					customDetails.add(fieldInfoToExportFieldVO(context.getPrependValue(),key,fieldInfoDO,context.getUDFType()));
				}
				// Reset so a following multi-column field cannot attach to the folder built in
				// this branch.
				lastFieldInfo = null;				
			}
		}
	}

	
	private void addPromptBasedUDFs(List customDetails, CommunicationDefinitionDO commDef) {
		
		if (null==commDef) {
			return;
		}
		
		List<FieldInfoDO> promptFields = commDef.getPromptBasedUserDefinedFields();

		FieldInfoDO lastFieldInfo = null;
		
		for (FieldInfoDO fieldInfoDO : promptFields) {
			if (fieldInfoDO.isExportMultipleFields()) {
				ExportFolderVO linkFolder = null;
								
				if (customDetails.size()>0) {
					Object lastNode = customDetails.get(customDetails.size()-1);
					if (lastNode instanceof ExportFolderVO) {
						ExportFolderVO testFolder = (ExportFolderVO)lastNode;
						if (fieldInfoDO.isContainedWith(lastFieldInfo)) {
							linkFolder = testFolder;
						}
					}
				}
				
				if (null==linkFolder) {
					linkFolder = new ExportFolderVO();
					linkFolder.name=fieldInfoDO.getDisplayLabel();
					linkFolder.children = new ArrayList(2);
					customDetails.add(linkFolder);
				}
				
				ExportFieldKeyDO keyMin = new ExportFieldKeyDO(commDef, fieldInfoDO);
				keyMin.setLinkType(fieldInfoDO.getOperator());
				linkFolder.children.add(fieldInfoToExportFieldVO(null,keyMin,fieldInfoDO,COMM));

			    lastFieldInfo = fieldInfoDO;				
			} else {
				if (fieldInfoDO.getDataType()==6) {
					ExportFolderVO linkFolder = new ExportFolderVO();
					linkFolder.name = fieldInfoDO.getDisplayLabel();
					linkFolder.children = new ArrayList(2);
					customDetails.add(linkFolder);
					ExportFieldKeyDO keyLabel = new ExportFieldKeyDO(commDef, fieldInfoDO);
					keyLabel.setLinkType("linkTypeLabel");
					linkFolder.children.add(fieldInfoToExportFieldVO(null,keyLabel,fieldInfoDO,COMM));
					ExportFieldKeyDO keyLink = new ExportFieldKeyDO(commDef, fieldInfoDO);
					keyLink.setLinkType("linkTypeLink");
					linkFolder.children.add(fieldInfoToExportFieldVO(null,keyLink,fieldInfoDO,COMM));
				}
				else {
					ExportFieldKeyDO key = new ExportFieldKeyDO(commDef, fieldInfoDO);
					customDetails.add(fieldInfoToExportFieldVO(null,key,fieldInfoDO,COMM));        
				}
				lastFieldInfo = null;				
			}
		}
	}
	
	
	
	private void addUDFs(List customDetails, CheckListItemDO checkList, List<FieldInfoDO> udfs, CampaignDefinitionDO campDef, short udftype) {
		
		boolean isCheckList = checkList != null ;
		String prepend = isCheckList ? checkList.getLabel() : null;
			
		for (FieldInfoDO fieldInfoDO : udfs) {
			if (fieldInfoDO.getDataType()==6) {
				ExportFolderVO linkFolder = new ExportFolderVO();
				linkFolder.name = fieldInfoDO.getDisplayLabel();
				linkFolder.children = new ArrayList(2);
				customDetails.add(linkFolder);
				ExportFieldKeyDO keyLabel = isCheckList ? new ExportFieldKeyDO(campDef, checkList, fieldInfoDO) :
					new ExportFieldKeyDO(campDef, fieldInfoDO);
				keyLabel.setLinkType("linkTypeLabel");
				linkFolder.children.add(fieldInfoToExportFieldVO(prepend,keyLabel,fieldInfoDO,udftype));
				ExportFieldKeyDO keyLink = isCheckList ? new ExportFieldKeyDO(campDef, checkList, fieldInfoDO) :
					new ExportFieldKeyDO(campDef, fieldInfoDO);
				keyLink.setLinkType("linkTypeLink");
				linkFolder.children.add(fieldInfoToExportFieldVO(prepend,keyLink,fieldInfoDO,udftype));				
			} else {
				ExportFieldKeyDO key = isCheckList ? new ExportFieldKeyDO(campDef, checkList, fieldInfoDO) :
					new ExportFieldKeyDO(campDef, fieldInfoDO);
				customDetails.add(fieldInfoToExportFieldVO(prepend,key,fieldInfoDO,udftype));        
			}
		}
	}

	
	
	
	/**
	 * Builds one subfolder per treatment that yields at least one field, and wraps them in a
	 * single custom details folder added to the package list.
	 */
	private void addCustomDetails(List treatments, boolean useNameForTreatments, List packageList) {
			//Add UDFs of treatment.  
			List treatmentChildren = new ArrayList();
			
			for (Iterator iter = treatments.iterator() ; iter.hasNext() ; ) {
				TreatmentDO treatment = (TreatmentDO)iter.next();
				// Null entries are skipped, so the list may contain gaps.
				if (null== treatment) {
					continue;
				}
				ExportFolderVO treatmentDetails;
				List customDetails = new ArrayList();
				
				// Treatments without prompt values use their plain custom detail list; those with
				// prompt values go through the prompt-based path with a treatment context.
				if (treatment.getPromptValues()==null) {
					List briefUDFs = (List)treatment.getCustomDetailList();
					if (briefUDFs!=null) {
					    addUDFs(customDetails, briefUDFs, treatment, useNameForTreatments);
					}
				}
				else {
					// Final so the anonymous context can read it; it is the same name or code used
					// as the treatment folder's name.
					final String prepend = useNameForTreatments ? treatment.getDisplayName() : treatment.getDisplayCode();
					UDFContext context = new UDFContext() {
						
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
					
					// The context builds keys from this loop's treatment, so each field's key
					// points back to its own treatment.
					addPromptBasedUDFs(customDetails, treatment.getPromptBasedUserDefinedFields(), context);
				}
			    
				// Treatments that produced no fields get no empty subfolder.
				if (customDetails.size()>0) {
					 treatmentDetails = new ExportFolderVO();
					 treatmentDetails.name = useNameForTreatments ? treatment.getDisplayName() 
							 : treatment.getDisplayCode();
					 treatmentDetails.children = customDetails;
					 treatmentChildren.add(treatmentDetails);
				}				 
			}
			// The custom details folder appears only if at least one treatment contributed a
			// subfolder.
			if (treatmentChildren.size()>0) {
				ExportFolderVO packageCustomDetails = new ExportFolderVO();
				packageCustomDetails.name = helper.getResource("Export.tree.customDetails.txt");
				packageCustomDetails.children = treatmentChildren;
				packageList.add(packageCustomDetails);
			}	
		}


	/**
	 * Adds a custom details folder under the communication when commDef yields any fields; a null
	 * commDef adds nothing.
	 */
	private void addCustomDetails(CommunicationDefinitionDO commDef,
			List<Object> commList) {
		// Add commDef's UDFs
		if (commDef != null) {
			List customDetails = new ArrayList();
			
			// Without prompt values the plain UDF list is used; otherwise prompt-based fields are
			// built with a context that has no prepend segment and makes keys from commDef.
			if (commDef.getPromptValues()==null) {
				List briefUDFs = commDef.getUserDefinedFields();
				if (briefUDFs != null) {
					addUDFs(customDetails, briefUDFs, commDef);
				}
			}
			else {
				
				UDFContext context = new UDFContext() {
					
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
				};
				
				addPromptBasedUDFs(customDetails, commDef.getPromptBasedUserDefinedFields(), context);
			}
			
			// Only added when non-empty, so a communication with no UDFs shows no custom details
			// folder.
			if (customDetails.size()>0) {
				ExportFolderVO commCustomDetails = new ExportFolderVO();
				commCustomDetails.name = helper.getResource("Export.tree.customDetails.txt");
				commCustomDetails.children = customDetails;
				commList.add(commCustomDetails);
			}
		}
	}
	
	
	/**
	 * Adapts the shared prompt-based routine to one campaign custom detail page: labels carry the
	 * page label, and keys carry both the campaign definition and the page.
	 */
	private void addPromptBasedUDFsForCampaign(@NonNull List customDetails, CustomDetailPageDO cdPageDO, @NonNull List<FieldInfoDO> udfs, final CampaignDefinitionDO campDef) {
		
		final String prepend = cdPageDO.getPageLabel();
		
		UDFContext context = new UDFContext() {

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
				// The page is part of the key, so identical UDFs on different pages get distinct
				// field ids.
				return new ExportFieldKeyDO(campDef,cdPageDO, fido);
			}
			
		};
		
		addPromptBasedUDFs(customDetails, udfs, context);
	}
	

	
	/**
	 * For a selection campaign, each custom detail page becomes a subfolder named by its page
	 * label, and all pages are wrapped in one custom details folder; other campaigns get no custom
	 * details.
	 */
	private void addCustomDetails(CampaignDefinitionDO campDef,
			List<Object> campaignList) {
		// Add campDef's UDFs
		if (campDef != null) {
			List customDetails = new ArrayList();

			// Non-selection campaigns skip page processing, so customDetails stays empty and
			// nothing is added below.
			if (campDef.isSelectionCampaign()) {
				List customDetailPageDOs = campDef.getCustomDetailPages(); // get all the pages
				if (customDetailPageDOs != null && customDetailPageDOs.size() > 0) {
					for (int i = 0; i < customDetailPageDOs.size(); i++) {

						CustomDetailPageDO udfDO = (CustomDetailPageDO) customDetailPageDOs.get(i);
						PromptValues pvi = udfDO.getValues();
						String label = udfDO.getPageLabel();
						List<FieldInfoDO> udfList = PromptHelper.getPromptBasedUserDefinedFields(pvi, null/* no differentiator - every
																				* udf included */);

						ExportFolderVO udfPageItem = new ExportFolderVO();
						udfPageItem.name = label;
						udfPageItem.children = new ArrayList(udfList.size());

						// Each page's folder is added before it is filled, so a page with no UDFs
						// still shows as an empty folder.
						customDetails.add(udfPageItem);	
						// Fills the page folder's own child list, so fields land under the page
						// and not directly under custom details.
						addPromptBasedUDFsForCampaign(udfPageItem.children,udfDO,udfList,campDef);
					}
				}
			}
			
			// Present whenever at least one page exists, even if every page folder is empty.
			if (customDetails.size()>0) {
				ExportFolderVO campaignCustomDetails = new ExportFolderVO();
				campaignCustomDetails.name = helper.getResource("Export.tree.customDetails.txt");
				campaignCustomDetails.children = customDetails;
				campaignList.add(campaignCustomDetails);				
			}
		}
	}


	/**
	 * Adds a custom detail tags folder holding the tags available for the given category. A null
	 * tag list adds nothing; an unsupported type throws before any tag is read.
	 */
	private void addFieldInfoTags(List parentNodeList, List fieldInfoTags, short type) {
        if (fieldInfoTags != null) {
            String availableTag = null;
            String tagType = null;
            // Maps the category to the availability name checked on each tag and to the tag type
            // string stored in its key.
            switch(type) {
                case CAMPAIGN :
                    availableTag = "campaigns";
                    tagType = "CAMPAIGN_TAG";
                    break;
                case COMM :
                    availableTag = "communications";
                    tagType = "COMM_TAG";
                    break;
                case PACKAGE :
                    availableTag = "treatments";
                    tagType = "TREATMENT_TAG";
                    break;
                default :
                    throw new RuntimeException("unknown type: " + type);
            }
            
            List<Object> fieldInfoTagsVO = new ArrayList<Object>();
            for (Iterator iter = fieldInfoTags.iterator() ; iter.hasNext() ; ) {
                FieldInfoTagDO tag = (FieldInfoTagDO)iter.next();
                // Tags not available for this category are skipped, so each category folder lists
                // only its own tags.
                if (tag.isAvailable(availableTag)) {
                    // Tags of data type 6 become a label/link pair under a folder named after the
                    // tag, as with UDFs.
                    if (tag.getDataType()==6) {
                        ExportFolderVO linkFolder = new ExportFolderVO();
                        linkFolder.name = tag.getName();
                        linkFolder.children = new ArrayList(2);
                        fieldInfoTagsVO.add(linkFolder);
                        // The key combines the tag type string and the tag, so the same tag under
                        // different categories gets different field ids.
                        ExportFieldKeyDO keyLabel = new ExportFieldKeyDO(tagType, tag);
                        keyLabel.setLinkType("linkTypeLabel");
                        linkFolder.children.add(fieldInfoTagToExportFieldVO(keyLabel,tag,type));
                        ExportFieldKeyDO keyLink = new ExportFieldKeyDO(tagType, tag);
                        keyLink.setLinkType("linkTypeLink");
                        linkFolder.children.add(fieldInfoTagToExportFieldVO(keyLink,tag,type));				
                    }
                    else {
                        ExportFieldKeyDO key = new ExportFieldKeyDO(tagType, tag);
                        fieldInfoTagsVO.add(fieldInfoTagToExportFieldVO(key, tag, type));
                    }
                }
            }
            
            // The tags folder is added only when at least one tag passed the availability check.
            if (fieldInfoTagsVO.size()>0) {
                ExportFolderVO customDetailTags = new ExportFolderVO();
                customDetailTags.name = helper.getResource("Export.tree.customDetailTags.txt");
                customDetailTags.children = fieldInfoTagsVO;
                parentNodeList.add(customDetailTags);
            }	 
        }
    }
	

	/**
	 * Builds the name and output column for a tag field. For tag "Region" with no link type under
	 * CAMPAIGN the name is "Region - <tag label> - <campaign>" and the output is "Region_CAMPTAG";
	 * the label half of a link pair inserts the label text and gives "Region_TEXT_CAMPTAG".
	 */
	private Object fieldInfoTagToExportFieldVO(ExportFieldKeyDO key, FieldInfoTagDO tag, short type) {
        ExportFieldVO result = new ExportFieldVO();
        StringBuilder label = new StringBuilder(tag.getName());
        StringBuilder outputName = new StringBuilder(tag.getName());
        String linkText = null;
        String linkNodeLabel = null;
        String linkType = key.getLinkType();
        // Any link type other than linkTypeLabel is treated as the link half here.
        if (linkType!=null) {
            label.append(" - ");
            if (linkType.equals("linkTypeLabel")) {
                label.append(helper.getResource("Export.table.linkUDF.label.txt"));
                linkText = TEXT;
                linkNodeLabel = helper.getResource("Export.tree.linkUDF.label.txt"); 
            }
            else {
                label.append(helper.getResource("Export.table.linkUDF.link.txt"));
                linkText = LINK;
                linkNodeLabel = helper.getResource("Export.tree.linkUDF.link.txt");
            }
        }
        // The tag marker is always added, so tag fields can be told apart from custom detail
        // fields with the same name.
        label.append(" - ");
        label.append(helper.getResource("Export.tree.customDetailTagLabel.txt"));
        if (null!=linkText) {
            outputName.append(linkText);
        }
        // The category suffix keeps the output names of the same tag unique across campaign,
        // communication and package; an unknown type throws.
        switch(type) {
            case CAMPAIGN :
                label.append(" - ");
                label.append(helper.getResource("Export.tree.campaign.txt"));
                outputName.append("_CAMPTAG");
                break;
            case COMM :
                label.append(" - ");
                label.append(helper.getResource("Export.tree.communication.txt"));
                outputName.append("_COMMTAG");
                break;
            case PACKAGE :
                label.append(" - ");
                label.append(helper.getResource("Export.tree.package.txt"));
                outputName.append("_PACKTAG");
                break;
            default :
                throw new RuntimeException();
        }
        // Link halves show only "label" or "link" in the tree, because their parent folder already
        // carries the tag name.
        result.nodeLabel = linkNodeLabel==null ? tag.getName() : linkNodeLabel;
        result.fieldName = label.toString();
        // The built name is passed through makeValidOutputColumnName, so a tag name with
        // characters not allowed in columns still gives a usable column.
        result.outputName = ExportHelper.makeValidOutputColumnName(outputName.toString());
        result.format = "";
        setBasicExportFields(result, key,
                false);
        return result;
    }

	
	
	/**
	 * Builds a UDF field. The name joins the display label, an optional link or range part, the
	 * optional prepend, the custom detail marker and the category. The output joins the label, the
	 * link or range suffix and a category suffix; for example, "Budget" with rangeTypeMax on
	 * treatment "T1" gives "Budget - <max> - T1 - <custom detail> - <package>" and
	 * "Budget_MAX_PACKDET".
	 */
	private ExportFieldVO fieldInfoToExportFieldVO(String prependLabel, ExportFieldKeyDO key, FieldInfoDO fieldInfo, short udfType) {
		ExportFieldVO result = new ExportFieldVO();
		
		String linkType = key.getLinkType();
		StringBuilder label = new StringBuilder(null!=fieldInfo && null!=fieldInfo.getDisplayLabel() ? fieldInfo.getDisplayLabel() : ""); 
		String linkText = null;
		
		String linkNodeLabel = null;

		// Label and link halves get _TEXT or _LINK; range bounds get _MIN or _MAX, and their node
		// label is the bound text.
		if (linkType!=null) {
			label.append(" - ");
			if (linkType.equals("linkTypeLabel")) {
				label.append(helper.getResource("Export.table.linkUDF.label.txt"));
				linkText = TEXT;
				linkNodeLabel = helper.getResource("Export.tree.linkUDF.label.txt"); 
			}
			else if ("linkTypeLink".equals(linkType)) {
				label.append(helper.getResource("Export.table.linkUDF.link.txt"));
				linkText = LINK;
				linkNodeLabel = helper.getResource("Export.tree.linkUDF.link.txt");
			}
			else if ("rangeTypeMin".equals(linkType)) {
				String text = helper.getResource("Export.tree.range.min.txt");
				label.append(text);
				linkNodeLabel = text;
				linkText = "_MIN";
			}
			else if ("rangeTypeMax".equals(linkType)) {
				String text = helper.getResource("Export.tree.range.max.txt");
				label.append(text);
				linkNodeLabel = text;
				linkText = "_MAX";
			}
		}
		
		// Callers without a context pass null, as communication UDFs do, so no empty segment is
		// added.
		if (prependLabel!=null) {
			label.append(" - ");
			label.append(prependLabel);			
		}
		
		label.append(" - ");
		label.append(helper.getResource("Export.tree.customDetailLabel.txt"));
		
        // The output name starts from the display label, not the full field name, so the prepend
        // and marker text never appear in the column name.
        StringBuilder outputName = new StringBuilder(null!=fieldInfo.getDisplayLabel() ? fieldInfo.getDisplayLabel() : "");  
        
        
        if (null!=linkText) {
        	outputName.append(linkText);
        }
        
        
        // The category suffix keeps columns for the same UDF label apart across checklist,
        // campaign, communication and package; any other type throws.
        switch(udfType) {
        case CHECKLIST:
        	label.append(" - ");
        	label.append(helper.getResource("Export.tree.campaign.txt"));
        	outputName.append("_CHECDET");
        	break;
        case CAMPAIGN:
        	label.append(" - ");
        	label.append(helper.getResource("Export.tree.campaign.txt"));
        	outputName.append("_CAMPDET");
        	break;
        case COMM:
        	label.append(" - ");
        	label.append(helper.getResource("Export.tree.communication.txt"));
        	outputName.append("_COMMDET");
        	break;
        case PACKAGE:
        	label.append(" - ");
        	label.append(helper.getResource("Export.tree.package.txt"));
        	outputName.append("_PACKDET");
        	break;
        default:
        	throw new RuntimeException();
        }
		
		// When there is no link or range part, the node shows the display label resolved in the
		// LocaleHolder locale rather than the helper's locale.
		result.nodeLabel = linkNodeLabel == null ? fieldInfo.getDisplayLabel(LocaleHolder.get()) : linkNodeLabel;
		result.fieldName = label.toString();
		// The joined output name is made into a valid column name, so spaces or symbols in a
		// display label do not reach the export.
		result.outputName = ExportHelper.makeValidOutputColumnName(outputName.toString());
		result.format = "";
		setBasicExportFields(result, key, false);
		return result;
	}
	
	
	
	
	/**
	 * Turns one standard property into a tree node. Link-valued properties become a folder with
	 * label and link fields; all others become one field. The context name is the parent folder's
	 * localized name, added to each field name.
	 */
	private Object propInfoToExportFieldVO(PropInfo propInfo, String contextName) {

		Object object = null;

		
		
		// Decided by the property's declared class, not its value, so every LinkDO-typed property
		// is split.
		if (propInfo.getPropClass()==LinkDO.class) {
			ExportFolderVO linkFolder = new ExportFolderVO();
			linkFolder.name = propInfo.getLabel();
			linkFolder.children = new ArrayList(2);
			object = linkFolder;

			// Separate keys with different link types, so the label and link fields get separate
			// ids and are recorded apart.
			ExportFieldKeyDO keyLabel = new ExportFieldKeyDO(propInfo);
			keyLabel.setLinkType("linkTypeLabel");
			
			ExportFieldVO labelVO = new ExportFieldVO();
		    labelVO.fieldName = propInfo.getLabel()
			    + " - " + helper.getResource("Export.table.linkUDF.label.txt")
			    + " - " + contextName;
		    labelVO.nodeLabel = helper.getResource("Export.tree.linkUDF.label.txt");
			// Output names here use the property's default column name plus a suffix and do not go
			// through makeValidOutputColumnName.
			labelVO.outputName = propInfo.getDefaultExportColumnName() + "_TEXT";
			labelVO.format = "";
			setBasicExportFields(labelVO, keyLabel, false);
			linkFolder.children.add(labelVO);
			
			ExportFieldKeyDO keyLink = new ExportFieldKeyDO(propInfo);
			keyLink.setLinkType("linkTypeLink");
			
			ExportFieldVO linkVO = new ExportFieldVO();
			linkVO.fieldName = propInfo.getLabel()
			    + " - " + helper.getResource("Export.table.linkUDF.link.txt")
			    + " - " + contextName;
			linkVO.nodeLabel = helper.getResource("Export.tree.linkUDF.link.txt");
			linkVO.outputName = propInfo.getDefaultExportColumnName() + "_LINK";
			linkVO.format = "";
			setBasicExportFields(linkVO, keyLink, false);
			linkFolder.children.add(linkVO);
			
		} else {
			ExportFieldKeyDO key = new ExportFieldKeyDO(propInfo);

			ExportFieldVO result = new ExportFieldVO();
			object = result;
			// For example, a property labelled "Name" in the campaign folder gets the field name
			// "Name - <campaign folder name>".
			result.fieldName = propInfo.getLabel() + " - " + contextName;
			result.nodeLabel =  propInfo.getLabel();
			result.outputName = propInfo.getDefaultExportColumnName();		                                
			result.format = "";
			setBasicExportFields(result, key, false);			
		}

		
		return object;
	}
	
	/**
	 * Builds the optimization folder from communication properties, but from the optimize-export
	 * field list rather than the regular one.
	 */
	@SuppressWarnings("unchecked")
	private void addOptimization() throws ApplicationException {
		if (!showNode(SHOW_OPTIMIZATION_NODE)) {
			return;
		}
		ExportFolderVO dataFolder = new ExportFolderVO();
		dataFolder.name = this.helper.getResource("Export.tree.optimization.txt");
		List<Object> optimizationList = new ArrayList<Object>();
		dataFolder.children = optimizationList;
		((List) availableFields).add(dataFolder);

		// Same class as the communication folder, so a property in both lists gives the same key
		// in each; only the context segment of the field name differs.
		List<PropInfo> optimizationFields = DOHelper.getPropInfoList(
				CommunicationDO.class, CommunicationDO.getFieldsAvailableForOptimizeExport(), locale);
		Collections.sort(optimizationFields);

		for (Iterator<PropInfo> iter = optimizationFields.iterator(); iter
				.hasNext();) {
			PropInfo propInfo = iter.next();
			optimizationList
					.add(this.propInfoToExportFieldVO(propInfo, dataFolder.name));
		}
	}

	/**
	 * Builds the cell folder from CellNodeDataDO properties, using the export field list declared
	 * on MarketingCellNodeDataDO.
	 */
	@SuppressWarnings("unchecked")
	private void addCell() throws ApplicationException {
		if (!showNode(SHOW_CELL_NODE)) {
			return;
		}
		ExportFolderVO dataFolder = new ExportFolderVO();
		dataFolder.name = this.helper.getResource("Export.tree.cell.txt");
		List<Object> cellList = new ArrayList<Object>();
		dataFolder.children = cellList;
		((List) availableFields).add(dataFolder);

		List<PropInfo> cellFields = DOHelper.getPropInfoList(CellNodeDataDO.class,
				MarketingCellNodeDataDO.fieldsAvailableForExport, locale);
		Collections.sort(cellFields);

		for (Iterator<PropInfo> iter = cellFields.iterator(); iter
				.hasNext();) {
			PropInfo propInfo = iter.next();
			cellList.add(this.propInfoToExportFieldVO(propInfo, dataFolder.name));
		}
	}

	/**
	 * Adds two fields at the end of the top-level list whatever the node mask: a free-text field
	 * whose name the user can edit, and a today's-date field. Both allow multiple use.
	 */
	private void addTextAndDate() throws ApplicationException {
		ExportFieldVO text = new ExportFieldVO();
		ExportFieldKeyDO textKey = new ExportFieldKeyDO("TEXT");
		// The id is preset, so setBasicExportFields keeps TEXT_ID instead of deriving one from the
		// key; validateExportFieldsExist also accepts this id without a map entry.
		text.fieldId = ExportDefinitionLineItemDO.TEXT_ID;
		text.fieldName = this.helper.getResource("Export.table.textOutputName.txt");
		text.nodeLabel = text.fieldName;
		text.outputName = "TEXT";
		text.format = "";
		setBasicExportFields(text, textKey,
				true);

		((List) this.availableFields).add(text);

		ExportFieldVO today = new ExportFieldVO();
		// The date field's key is built from a plain PropInfo rather than a data object class; its
		// key reports isTodaysDate, which turns off sorting for it.
		PropInfo propInfo = new PropInfo("7", "Today's Date");
		ExportFieldKeyDO todayKey = new ExportFieldKeyDO(propInfo);
		today.fieldName = this.helper.getResource("Export.table.todaysDateOutputName.txt");
		today.nodeLabel = today.fieldName;
		today.outputName = "EXPORT_DATE_TODAY";
		// Passing true allows this field more than once in an export, and an earlier map entry
		// under the same id does not throw.
		setBasicExportFields(today, todayKey, true);

		((List) this.availableFields).add(today);

	}


	/**
	 * This method is where EVERY field is initialized for selection in the export select interface.
	 * 
	 * @param field object which will be referenced from UI directly
	 * @param key the internal key representation which will NOT be referenced, but will be eventually passed back to proxy.
	 * @param allowMultiple if true, then this field can be used more than once in the export
	 */
	private void setBasicExportFields(ExportFieldVO field,
			ExportFieldKeyDO key,
			boolean allowMultiple) {
		// An id already set by the caller is kept; otherwise it is derived from the key, so two
		// keys that give the same string share an id.
		if (field.fieldId==null) {
			field.fieldId = ExportHelper.getKeyAsString(key);
		}
		field.allowSort = !(key.isFieldText() || key.isTodaysDate()); // false for either a "text" field or Today's Date
		field.fieldNameEditable = key.isFieldText();
		field.iconType = key.getIconType(); 
		field.allowMultiple = allowMultiple;
		field.typeLabel = key.getTypeLabel(helper); 
		
		// The put runs before the duplicate check, so when it throws the map already holds the
		// newer key under that id.
		if (collectKeyMap) {
			Object existing = keyToFieldsMap.put(field.fieldId, key);
			//An existing key for the same field id is only allowed when allowMultiple is set
			if (existing!=null && !allowMultiple) {
				throw new RuntimeException("Existing: " + field.fieldId + " object found while adding: " + key);
			}
		}
	}
	
	/**
	 * Appends each ancestor pattern name, nearest first; for example, variable "Age" in
	 * "Demographics" whose parent is "Customer" gives "Age - Demographics - Customer".
	 */
	private static String createVarInfoName(VarInfoDO varInfo) {
		StringBuffer label = new StringBuffer(varInfo.getName());
		for (DataPatternDO parent = varInfo.getDataPattern();
		     parent != null;
		     parent = parent.getParent()
		     ) {
			label.append(" - ").append(parent.getName());
		}
		return label.toString();
	}

	/**
	 * Adds one problem for each selected field whose id this helper did not record, except the
	 * text field and fields that allow multiple use. The report passed in is threaded through
	 * addProblem and returned, so problems build up across calls.
	 */
	public ProblemReport validateExportFieldsExist(ExportVO exportVO, ProblemReport pr) {
		
		//First, validate that all of the export fields exists in metadata
		if (exportVO.exportFields!=null && exportVO.exportFields.size()!=0) {
			for (ExportFieldVO exportFieldVO : exportVO.exportFields) {

				// If key mapping was off at construction the map is empty, so every field except
				// those two kinds is reported as unknown.
				if ((null==this.getKeyToFieldsMap() || null==this.getKeyToFieldsMap().get(exportFieldVO.fieldId)) &&
						!ExportDefinitionLineItemDO.TEXT_ID.equals(exportFieldVO.fieldId) &&
						!exportFieldVO.allowMultiple
				  ) {
					// The message arguments are the field name, the output name and the export
					// definition name, in that order.
					Serializable[] args = {exportFieldVO.fieldName,exportFieldVO.outputName,exportVO.exportDefinitionName};
    		        pr = ProblemReport.addProblem(new MAProblem("userException", ErrorCode.EXPORT_UNKNOWN_FIELD, null,null,args),pr);
				}
			}
		}
		
		return pr;		
		
	}

	/**
	 * Returns the live map, not a copy; it is empty unless key mapping was requested.
	 */
	public Map<String, ExportFieldKeyDO> getKeyToFieldsMap() {
		return this.keyToFieldsMap;
	}
	
	
	/**
	 * For example, "CAMPNM" gives the variable "&CAMPNM." with its description read from resource
	 * key "Export.variable.CAMPNM.txt".
	 */
	private static SubstVariableVO createDynamicExportOutputNameVar(String name) {
		SubstVariableVO var = new SubstVariableVO();
		//Variable names take the form &NAME.
		String variableName = "&" + name + ".";
		var.name = variableName;
		// Uses the static CmResources lookup, not the instance helper, because this method is
		// static and has no helper or locale.
		var.description = CmResources.getResource("Export.variable." + name + ".txt");
		return var;
	}
	
	/**
	 * Returns the substitution variables that may appear in an export output name: seven for any
	 * node, and ten when forCommNode adds the communication name, code and occurrence variables.
	 */
	public static SubstitutableStringVO getDynamicExportOutputNameVarsForNode(boolean forCommNode) {
		SubstitutableStringVO rv = new SubstitutableStringVO();
		rv.substitutionVars = new HashSet<SubstVariableVO>();
		rv.substitutionVars.add(createDynamicExportOutputNameVar("FOLDERNM"));
		rv.substitutionVars.add(createDynamicExportOutputNameVar("CAMPNM"));
		rv.substitutionVars.add(createDynamicExportOutputNameVar("CAMPCD"));
		rv.substitutionVars.add(createDynamicExportOutputNameVar("CAMPVER"));
		rv.substitutionVars.add(createDynamicExportOutputNameVar("MAUSER"));
		rv.substitutionVars.add(createDynamicExportOutputNameVar("EXPDATE"));
		rv.substitutionVars.add(createDynamicExportOutputNameVar("EXPTIME"));
		// Communication-specific variables are offered only for communication nodes, where those
		// values exist.
		if (forCommNode) {
			rv.substitutionVars.add(createDynamicExportOutputNameVar("COMMNM"));
			rv.substitutionVars.add(createDynamicExportOutputNameVar("COMMCD"));
			rv.substitutionVars.add(createDynamicExportOutputNameVar("OCCURNBR"));
		}
		return rv;
	}

	
}
