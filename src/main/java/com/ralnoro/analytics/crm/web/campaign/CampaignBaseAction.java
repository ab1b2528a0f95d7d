/*
 * Configures XStream so campaign form data and its nested objects are written as XML with readable
 * element names, and supplies helpers that prepare that data. aliasForTransformation registers
 * class and field aliases and asks WebUtil to drop fields from the mapping, then calls
 * aliasUserGroup and aliasNotifications. getExternalValues wraps each user-defined field in a
 * decorator and, when the field's external list reference is dynamic and editing is allowed, fills
 * its possible values from WebUtil.getExternalList; updateTreatmentList applies this to every
 * treatment's custom detail list. Notification edits are matched against the stored events, and
 * recipient entries are resolved to full user/group objects from MAConfigInterface. An inner
 * converter, registered by aliasNotificationDO, writes NotificationEventDO as a fixed sequence of
 * child elements.
 */
package com.ralnoro.analytics.crm.web.campaign;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextConciseInfoDO;
import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.bctx.client.MAVeryConciseInfoDO;
import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.client.LockableDO;
import com.ralnoro.analytics.crm.cm.client.ApprovalEntryDO;
import com.ralnoro.analytics.crm.cm.client.AudienceDO;
import com.ralnoro.analytics.crm.cm.client.CIConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.CampaignConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.CampaignInterface;
import com.ralnoro.analytics.crm.cm.client.CampaignOptimizeSummaryDO;
import com.ralnoro.analytics.crm.cm.client.DefinitionDO;
import com.ralnoro.analytics.crm.cm.client.FieldInfoDO;
import com.ralnoro.analytics.crm.cm.client.LinkDO;
import com.ralnoro.analytics.crm.cm.client.ListValueDisplayDO;
import com.ralnoro.analytics.crm.cm.client.OptimizeSummaryDO;
import com.ralnoro.analytics.crm.cm.client.StatusDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentDO;
import com.ralnoro.analytics.crm.cm.client.VersionEntryDO;
import com.ralnoro.analytics.crm.custdata.client.SubjectDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.client.CellNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.LinkNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.flow.client.ReportLinkNodeDataDO;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.ma.client.MAConfigInterface;
import com.ralnoro.analytics.crm.ma.client.UserAndGroupDO;
import com.ralnoro.analytics.crm.notification.client.NotificationDO;
import com.ralnoro.analytics.crm.notification.client.NotificationEventDO;
import com.ralnoro.analytics.crm.report.client.MAReportDO;
import com.ralnoro.analytics.crm.schedule.client.OccurenceDO;
import com.ralnoro.analytics.crm.web.BaseAction;
import com.ralnoro.analytics.crm.web.BaseForm;
import com.ralnoro.analytics.crm.web.Log;
import com.ralnoro.analytics.crm.web.WebUtil;
import com.ralnoro.analytics.crm.web.businesscontext.BusinessContextBasicConciseDO;
import com.ralnoro.analytics.crm.web.businesscontext.BusinessContextBasicDO;
import com.ralnoro.analytics.crm.web.communication.CommunicationBasicDO;
import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.converters.collections.CollectionConverter;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;
import com.thoughtworks.xstream.mapper.Mapper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.validator.ValidatorForm;

/**
 * Abstract base that adds campaign XML mapping and field-value helpers to BaseAction; it declares
 * no instance fields, so each helper works only on its arguments, the request and the XStream
 * passed in.
 */
public abstract class CampaignBaseAction extends BaseAction {

	/**
	 * Alias for the structural elements that are used for the transformation of the form 
	 * 
	 * @param xstream - XStream
	 */
	protected void aliasForTransformation(XStream xstream) {
		// The campaign view form is mapped to the root element, so a serialized form starts with a
		// campaign element.
		xstream.alias("campaign", CampaignViewForm.class);

		xstream.alias("comm", CommunicationBasicDO.class);
		xstream.alias("selection", SelectionViewDO.class);
		xstream.alias("audience", AudienceDO.class);
		xstream.alias("treatment", TreatmentDO.class);
		xstream.alias("document", DocumentsDO.class);
		xstream.alias("doc", MAReportDO.class);
		xstream.alias("node", CellNodeDataDO.class);
		xstream.alias("linknode", LinkNodeDataDO.class);
		xstream.alias("reportLinkNode", ReportLinkNodeDataDO.class);
		xstream.alias("occurence", OccurenceBasicDO.class);
		xstream.alias("folder", FolderDO.class);
		xstream.alias("statusDO", StatusDO.class);		
		xstream.alias("fieldInfoDODecorator", FieldInfoDODecorator.class);
		
		// WebUtil is asked to drop framework and persistence bookkeeping fields (validator
		// results, page ids, version and publish flags) from the mapping of these base classes.
		WebUtil.omitFieldsFromClass(xstream, ValidatorForm.class, new String [] { "validatorResults", "page" });
		WebUtil.omitFieldsFromClass(xstream, BaseForm.class, new String [] { "_formProperties", "_pageId" });
		WebUtil.omitFieldsFromClass(xstream, BaseDO.class, new String[] { "_versionNumber", "_needToPersist", "_publishState", "_loading","_persisting","_publishStateHashMap", "_oldVersionNumber", "_loadedFromOldDavLocation"});

		// XStream field aliases map a Java field to an element name for the class given as the
		// defining type; here the form's udfList is written as userDefinedFields.
		xstream.aliasField("userDefinedFields", CampaignViewForm.class, "udfList");
		// Underscore-prefixed fields are exposed without the prefix, for example _iOwn becomes
		// iOwn and _iCanApprove becomes iCanApprove.
		xstream.aliasField("iOwn", CampaignConciseInfoDO.class, "_iOwn");
		xstream.aliasField("iCanEdit", CampaignViewForm.class, "iCanEdit");
		xstream.aliasField("iCanApprove", CampaignConciseInfoDO.class, "_iCanApprove");
		// Aliases for id and name are registered on MAVeryConciseInfoDO and LockableDO, the types
		// named as defining those fields, so any subclass that inherits them is written with the
		// same names.
		xstream.aliasField("id", MAVeryConciseInfoDO.class, "_id");
		xstream.aliasField("name", MAVeryConciseInfoDO.class, "_name");
		xstream.aliasField("id", LockableDO.class, "_id");
		xstream.aliasField("name", LockableDO.class, "_name");
		xstream.aliasField("description", LockableDO.class, "_description");
		xstream.aliasField("description", CIConciseInfoDO.class, "_description");
		xstream.aliasField("dateModified", CIConciseInfoDO.class, "_dateModified");
		xstream.aliasField("whoModified", CIConciseInfoDO.class, "_whoModified");
		xstream.aliasField("code", CampaignConciseInfoDO.class, "_code");
		xstream.aliasField("count", CampaignConciseInfoDO.class, "_count");
		xstream.aliasField("dateModified", CampaignConciseInfoDO.class, "_dateModified");
		xstream.aliasField("startDate", CampaignConciseInfoDO.class, "_startDate");
		xstream.aliasField("endDate", CampaignConciseInfoDO.class, "_endDate");
		
		xstream.aliasField("lastRunDate", CampaignConciseInfoDO.class, "_lastRunDate");
		xstream.aliasField("description", CampaignConciseInfoDO.class, "_description");
		// The element name differs from the field here: _modifiedUser is written as
		// lastModifiedBy.
		xstream.aliasField("lastModifiedBy", CampaignConciseInfoDO.class, "_modifiedUser");
		xstream.aliasField("owner", CampaignConciseInfoDO.class, "_owner");
		xstream.aliasField("status", CampaignConciseInfoDO.class, "_status");
		xstream.aliasField("minNumOffers", CampaignConciseInfoDO.class, "_minNumOffers");
		xstream.aliasField("maxNumOffers", CampaignConciseInfoDO.class, "_maxNumOffers");
		xstream.aliasField("minBudget", CampaignConciseInfoDO.class, "_minBudget");
		xstream.aliasField("maxBudget", CampaignConciseInfoDO.class, "_maxBudget");
		// _folderDO is written as folder; the FolderDO aliases further down then control the names
		// inside that element (name, owner, parent, dateModified).
		xstream.aliasField("folder", CampaignConciseInfoDO.class, "_folderDO");
		xstream.aliasField("recur", CampaignConciseInfoDO.class, "_recur");
		xstream.aliasField("latestApprovalEntryStatus", CampaignConciseInfoDO.class, "_latestApprovalEntryStatus");
		xstream.aliasField("approvalRequired", CampaignConciseInfoDO.class, "_approvalRequired");
		xstream.aliasField("usersWhoCanApprove", CampaignConciseInfoDO.class, "_usersWhoCanApprove");
		xstream.aliasField("optimizeStatus", CampaignConciseInfoDO.class, "_optimizeStatus");
		xstream.aliasField("subjectIds", CampaignConciseInfoDO.class, "_subjectIds");
		xstream.aliasField("flowType", CampaignConciseInfoDO.class, "_flowType");
		xstream.aliasField("flowId", CampaignConciseInfoDO.class, "_flowId");

		// Element names for campaign sub-objects: communications, audiences, checklist items,
		// approval entries, campaign groups and optimization summaries and counts.
		xstream.alias("comm", CommunicationBasicDO.class);
		xstream.alias("audience", AudienceDO.class);
		xstream.alias("checklistItem", ChecklistBasicDO.class);
		xstream.alias("approvalEntry", ApprovalEntryDO.class);
		xstream.alias("campGroup", CampaignGroupBasicDO.class);
		xstream.alias("optimizationData", OptimizeSummaryDO.class);
		xstream.alias("CampaignOptimizeSummaryDO", CampaignOptimizeSummaryDO.class);
		xstream.alias("commCounts", OptimizationCountsDO.class);
		// Version entries are exposed only through versionIndex and comment under these names.
		xstream.aliasField("versionIndex", VersionEntryDO.class, "_versionIndex");
		xstream.aliasField("comment", VersionEntryDO.class, "_comment");

		// omit the fields inherited from ValidatorForm and BaseForm
		WebUtil.omitFieldsFromClass(xstream, ValidatorForm.class, new String [] { "validatorResults", "page" });
		WebUtil.omitFieldsFromClass(xstream, BaseForm.class, new String [] { "_formProperties", "_pageId" });
		WebUtil.omitFieldsFromClass(xstream, BaseDO.class, new String [] { "_versionNumber", "_needToPersist", "_publishState", "_loading","_persisting","_publishStateHashMap" });
		// omit a few things
		WebUtil.omitFieldsFromClass(xstream, MAReportDO.class, new String [] { "_targetType", "_dataType", "_reportVersion", "_customProps", "_readOnly", "_targetName" , "_targetId" });
		// Audience cell and package details are dropped; the cell name is still exposed as
		// cellName through the _nodeName alias further down.
		WebUtil.omitFieldsFromClass(xstream, AudienceDO.class, new String [] { "_nodeID", "_cellCode", "_packageDO", "_treatmentList", "_surrogateKeyBase", "_businessContextID","_subjectID","_totalCount"});
		// Locking and repository metadata of lockable objects is dropped, leaving id, name and
		// description under their aliases.
		WebUtil.omitFieldsFromClass(xstream, LockableDO.class, new String [] { "_readOnly", "_lockedBy", "_forced", "_objectType", "_metadataType", "_repositoryID" });
		WebUtil.omitFieldsFromClass(xstream, ApprovalEntryDO.class, new String [] { "__entryIndex" });
		// Cell nodes lose layout coordinates, graph links, run state and cell tables, so only
		// identity data such as node id, name and type reaches the XML.
		WebUtil.omitFieldsFromClass(xstream, CellNodeDataDO.class, 
				new String [] { "_nodeDescription", 
								"_lastRunOn",
								"_totalCount",
								"_subjectID",
								"_nodeDefinitionID",
								"_dateModified",
								"_warningErrorMessage",
								"_nodeCode",
								"_nodeTags",
								"_x",
								"_y",
								"_nodeState",
								"_splitters",
								"_cellTableList",
								"_excludeFlag",
								"_sortByList",
								"_memberTableDO",
								"_inputNodes",
								"_outputNodes",
								"_label",
								"_iconPath",
								"_excludeIconPath",
								"_cellAvailableForLinking",
								"_controlGroup",
								"_ancestorLinkNodes",
								"_previousNodes",
								"_surrogateKeyNbr",
								"_cellType",
								"_communicationCode"});
		// Link nodes are cut down to the linked cell's name, flow name and count, which are
		// aliased further down; flow wiring and run state are dropped.
		WebUtil.omitFieldsFromClass(xstream, LinkNodeDataDO.class, 
				new String [] { "_cellId", 
								"_previousNodes",
								"_flowId",
								"_flowFolder",
								"_cell",
								"_linkTotalCount",
								"_cellLastExecuted",
								"_targetDynamic",
								"_fromCampaign",
								"_imported",
								"_nodeDescription",
								"_lastRunOn",
								"_totalCount",
								"_subjectID",
								"_dateModified",
								"_warningErrorMessage",
								"_nodeCode",
								"_nodeTags",
								"_x",
								"_y",
								"_nodeState",
								"_splitters",
								"_excludeFlag",
								"_sortByList",
								"_memberTableDO",
								"_inputNodes",
								"_outputNodes",
								"_validInputSubject", 
								"_validOutputSubject", 
								"_label",
								"_iconPath",
								"_excludeIconPath"});	
		
		// Report link nodes keep only the report export name, aliased further down, plus the base
		// node identity fields.
		WebUtil.omitFieldsFromClass(xstream, ReportLinkNodeDataDO.class, 
				new String [] { "_reportExportId", 
								"_previousNodes",
								"_reportExportFolder",
								"_reportExportDescription",
								"_reportExportResultSet",
								"_reportExportQueryType",
								"_reportExportCount",
								"_cellAvailableForLinking",
								"_surrogateKeyNbr",
								"_cachedSurrogateKeyNbr",
								"_controlGroup",
								"_marketingCell",
								"_communicationCode",
								"_validatedStaticTableExists",
								"_staticTableExists",
								"_imported",
								"_nodeDescription",
								"_lastRunOn",
								"_totalCount",
								"_subjectID",
								"_dateModified",
								"_warningErrorMessage",
								"_nodeCode",
								"_nodeTags",
								"_x",
								"_y",
								"_nodeState",
								"_splitters",
								"_excludeFlag",
								"_sortByList",
								"_memberTableDO",
								"_inputNodes",
								"_outputNodes",
								"_validInputSubject", 
								"_validOutputSubject", 
								"_label",
								"_iconPath",
								"_excludeIconPath"});	
		
		
		// The same node-level fields are dropped for the common node base class, so plain
		// NodeDataDO instances are reduced to id, name, type and exclude flag.
		WebUtil.omitFieldsFromClass(xstream, NodeDataDO.class, 
				new String [] { "_nodeDescription", 
								"_lastRunOn",
								"_totalCount",
								"_subjectID",
								"_dateModified",
								"_warningErrorMessage",
								"_nodeCode",
								"_nodeTags",
								"_x",
								"_y",
								"_nodeState",
								"_splitters",
								"_sortByList",
								"_memberTableDO",
								"_inputNodes",
								"_outputNodes",
								"_validInputSubject", 
								"_validOutputSubject", 
								"_label",
								"_iconPath",
								"_excludeIconPath"});		
		// Subjects are reduced to name and id, which are aliased further down.
		WebUtil.omitFieldsFromClass(xstream, SubjectDO.class,
				new String [] { "_metadataTablePrefix",
								"_relationships",
								"_code"});
			
		xstream.aliasField("name", FolderDO.class, "_name");
		xstream.aliasField("owner", FolderDO.class, "_owner");
		xstream.aliasField("parent", FolderDO.class, "_parentFolder");
		xstream.aliasField("dateModified", FolderDO.class, "_dateModified");
		
		// alias the user defined fields
		WebUtil.aliasUDFFields(xstream);
		
		// Occurrence schedule data is exposed as start, end and export dates plus the exported
		// flag.
		xstream.aliasField("startDate", OccurenceDO.class, "_startDate");
		xstream.aliasField("endDate", OccurenceDO.class, "_endDate");
		xstream.aliasField("exportDate", OccurenceDO.class, "_exportDate");
		xstream.aliasField("exported", OccurenceDO.class, "_exported");
		// Audience entries show their node name under the element cellName.
		xstream.aliasField("cellName", AudienceDO.class, "_nodeName");
		
		// Treatment fields are exposed without the underscore; _assetLink is the one renamed,
		// written as reference.
		xstream.aliasField("id", TreatmentDO.class, "_id");
		xstream.aliasField("readOnly", TreatmentDO.class, "_readOnly");
		xstream.aliasField("lockedBy", TreatmentDO.class, "_lockedBy");
		xstream.aliasField("name", LockableDO.class, "_name");
		xstream.aliasField("objectType", TreatmentDO.class, "_objectType");
		xstream.aliasField("code", TreatmentDO.class, "_code");
		xstream.aliasField("codeNumber", TreatmentDO.class, "_codeNumber");
		xstream.aliasField("description", TreatmentDO.class, "_description");
		xstream.aliasField("selected", TreatmentDO.class, "_selected");
		xstream.aliasField("surrogateKeyNbr", TreatmentDO.class, "_surrogateKeyNbr");
		xstream.aliasField("sequenceNo", TreatmentDO.class, "_sequenceNo");
		xstream.aliasField("userVersion", TreatmentDO.class, "_userVersion");
		xstream.aliasField("realVersion", TreatmentDO.class, "_realVersion");
		xstream.aliasField("modifiedSinceLastExecution", TreatmentDO.class, "_modifiedSinceLastExecution");
		xstream.aliasField("fromUserTable", TreatmentDO.class, "_fromUserTable");
		xstream.aliasField("dynamic", TreatmentDO.class, "_dynamic");
		xstream.aliasField("customDetailList", TreatmentDO.class, "_customDetailList");
		xstream.aliasField("outOfSync", TreatmentDO.class, "_outOfSync");
		xstream.aliasField("reference", TreatmentDO.class, "_assetLink");
		xstream.aliasField("folder", TreatmentDO.class, "_folder");
		xstream.aliasField("deletedInBC", TreatmentDO.class, "_deletedInBC");
		xstream.aliasField("ignoringChanges", TreatmentDO.class, "_ignoringChanges");
		xstream.aliasField("ignoreChangesUpToVersion", TreatmentDO.class, "_ignoreChangesUpToVersion");
		// Definition objects expose who modified them and when.
		xstream.aliasField("dateModified", DefinitionDO.class, "_dateModified");
		xstream.aliasField("whoModified", DefinitionDO.class, "_whoModified");
		xstream.aliasField("id", MAReportDO.class, "_id");
		// The report's _name is written as reportName and _reportType as docType, not under the
		// plain field names.
		xstream.aliasField("reportName", MAReportDO.class, "_name");
		xstream.aliasField("reportUrl", MAReportDO.class, "_reportUrl");
		xstream.aliasField("owner", MAReportDO.class, "_owner");
		xstream.aliasField("dateGenerated", MAReportDO.class, "_dateGenerated");
		xstream.aliasField("docType", MAReportDO.class, "_reportType");
		// Approval entries show approver, status, description and the date the status changed.
		xstream.aliasField("approverUserId", ApprovalEntryDO.class, "_approverUserId");
		xstream.aliasField("status", ApprovalEntryDO.class, "_status");
		xstream.aliasField("description", ApprovalEntryDO.class, "_description");
		xstream.aliasField("dateStatusChanged", ApprovalEntryDO.class, "_dateStatusChanged");

		// Applies the shared user/group mapping, so user and group entries inside campaign data
		// are written as userGroup elements.
		aliasUserGroup( xstream );

		// Node identity fields are renamed so nodes carry id and name elements like the other
		// objects.
		xstream.aliasField("id", NodeDataDO.class, "_nodeId");
		xstream.aliasField("name", NodeDataDO.class, "_nodeName");
		xstream.aliasField("nodeType", NodeDataDO.class, "_nodeType");
		xstream.aliasField("excludeFlag", NodeDataDO.class, "_excludeFlag");

		// campaign group alias fields 
		xstream.aliasField("campaignGroupName", OptimizeSummaryDO.class, "_campaignGroupName");
		xstream.aliasField("optimizeStatus", OptimizeSummaryDO.class, "_optimizeStatus");
		xstream.aliasField("scenarioName", OptimizeSummaryDO.class, "_scenarioName");
		xstream.aliasField("lastRunDate", OptimizeSummaryDO.class, "_lastRunDate");
		xstream.aliasField("campaignList", OptimizeSummaryDO.class, "_campaignList");		
		// Per-campaign rows of an optimization summary use the same budget and offer-count names
		// as the campaign concise info above.
		xstream.aliasField("campaignId", CampaignOptimizeSummaryDO.class, "_campaignId");
		xstream.aliasField("campaignName", CampaignOptimizeSummaryDO.class, "_campaignName");
		xstream.aliasField("campaignCode", CampaignOptimizeSummaryDO.class, "_campaignCode");
		xstream.aliasField("minNumOffers", CampaignOptimizeSummaryDO.class, "_minNumOffers");
		xstream.aliasField("maxNumOffers", CampaignOptimizeSummaryDO.class, "_maxNumOffers");
		xstream.aliasField("minBudget", CampaignOptimizeSummaryDO.class, "_minBudget");
		xstream.aliasField("maxBudget", CampaignOptimizeSummaryDO.class, "_maxBudget");
				
		// These aliases name the link node fields that survive the omit lists above.
		xstream.aliasField("cellName", LinkNodeDataDO.class,"_cellName");
		xstream.aliasField("flowName", LinkNodeDataDO.class,"_flowName");
		xstream.aliasField("cellCount", LinkNodeDataDO.class,"_cellCount");
		xstream.aliasField("reportExportName", ReportLinkNodeDataDO.class,"_reportExportName");
		xstream.aliasField("name", SubjectDO.class, "_name");
		xstream.aliasField("id", SubjectDO.class, "_id");
		// ChecklistBasicDO gets a second element name besides checklistItem.
		xstream.alias("ChecklistBasicDO", ChecklistBasicDO.class);
		
		// Notification aliases are added last; aliasNotificationDO, which registers the custom
		// event converter, is not called here and has to be applied separately where that
		// converter is wanted.
		aliasNotifications(xstream);
	}
	
	/**
	 * Alias supplementals items returned by getExternalValues
	 * 
	 * @param xstream - XStream
	 */
	protected void aliasUDFValues(XStream xstream) {
		// Maps the value types that can sit in a user-defined field: the plain value, link entries
		// (_label as urlName, _link as urlValue) and list selections (_displayValue as
		// selectedName, _value as selectedValue).
		xstream.aliasField("value", FieldInfoDO.class, "_value");
		xstream.alias("LinkDO", LinkDO.class);
		xstream.aliasField("urlName", LinkDO.class, "_label");
		xstream.aliasField("urlValue", LinkDO.class, "_link");
		xstream.alias("ListValueDisplayDO", ListValueDisplayDO.class);
		xstream.aliasField("selectedName", ListValueDisplayDO.class, "_displayValue");
		xstream.aliasField("selectedValue", ListValueDisplayDO.class, "_value");
	}
	
	/**
	 * Alias structural items for the NotificationDO, NotificationEventDO
	 * 
 	 * @param xstream - XStream
	 */
	protected void aliasNotifications(XStream xstream) {
		// Notifications and their events get element names; the event aliases match the element
		// names that NotificationEventDOConverter writes, so output keeps the same names whether
		// or not that converter is registered.
		xstream.alias("notification",NotificationDO.class);
		xstream.alias("notificationEvent",NotificationEventDO.class);
		xstream.aliasField("name",NotificationDO.class, "_name");
		xstream.aliasField("type",NotificationDO.class, "_type");
		xstream.aliasField("events",NotificationDO.class, "_events");
		xstream.aliasField("notifName",NotificationEventDO.class, "_notificationName");
		xstream.aliasField("notifType",NotificationEventDO.class, "_notificationType");
		xstream.aliasField("name",NotificationEventDO.class, "_name");
		xstream.aliasField("type",NotificationEventDO.class, "_type");
		xstream.aliasField("comment",NotificationEventDO.class, "_comment");
		xstream.aliasField("enabled",NotificationEventDO.class, "_enabled");
		xstream.aliasField("toList",NotificationEventDO.class, "_toList");
		xstream.aliasField("ccList",NotificationEventDO.class, "_ccList");
	}
	
	/**
	 * Alias the UserAndGroupDO values
	 * 
	 * @param xstream - XStream
	 */
	protected void aliasUserGroup(XStream xstream) {
		// Same class as the imported UserAndGroupDO, written out in full; it maps to the userGroup
		// element with its permission and membership flags.
		xstream.alias( "userGroup", com.ralnoro.analytics.crm.ma.client.UserAndGroupDO.class );
		xstream.aliasField( "canBeEdited", com.ralnoro.analytics.crm.ma.client.UserAndGroupDO.class, "_canBeEdited" );
		xstream.aliasField( "edit", com.ralnoro.analytics.crm.ma.client.UserAndGroupDO.class, "_edit" );
		xstream.aliasField( "id", com.ralnoro.analytics.crm.ma.client.UserAndGroupDO.class, "_id" );
		xstream.aliasField( "isInherited", com.ralnoro.analytics.crm.ma.client.UserAndGroupDO.class, "_isInherited" );
		xstream.aliasField( "isAGroup", com.ralnoro.analytics.crm.ma.client.UserAndGroupDO.class, "_isAGroup" );
		xstream.aliasField( "members", com.ralnoro.analytics.crm.ma.client.UserAndGroupDO.class, "_members" );
		xstream.aliasField( "memberOfCurrentBC", com.ralnoro.analytics.crm.ma.client.UserAndGroupDO.class, "_memberOfCurrentBC" );
		xstream.aliasField( "name", com.ralnoro.analytics.crm.ma.client.UserAndGroupDO.class, "_name" );
		xstream.aliasField( "read", com.ralnoro.analytics.crm.ma.client.UserAndGroupDO.class, "_read" );
		xstream.aliasField( "viewInPortal", com.ralnoro.analytics.crm.ma.client.UserAndGroupDO.class, "_viewInPortal" );
	}


	/**
	 * Process the list of FieldInfoDO if their ExternalRef is dynamic.  Place the applicable items in FieldInfoDO.possibleValues
	 * but only if the user can edit the campaign, we do not want an external call to read the list if the user can not edit it
	 * <br>
	 * <br>The service call is <code>WebUtil.getExternalList</code>.
	 * 
	 * @param udfList - List of FieldInfoDO
	 * @param request - The request in case we need to make a populate service call
	 * @param canEdit - 
	 * @return List of FieldInfoDODecorator.  If the udfList is NULL, the returned List is also NULL 
	 * @throws Exception
	 */
	protected List getExternalValues(List udfList,HttpServletRequest request, HttpServletResponse response, Boolean canEdit) throws Exception {
		// A null input list gives a null result; otherwise each field is wrapped in exactly one
		// decorator, in input order, so an empty list gives an empty list.
		List udfDecoList = null;
		if (udfList != null) {
			udfDecoList = new ArrayList();
			Iterator it = udfList.iterator();
			while (it.hasNext()) {
				FieldInfoDODecorator dec = new FieldInfoDODecorator();
				FieldInfoDO udf = (FieldInfoDO)it.next();
				dec.setFieldInfoDO(udf);
				// A dynamic list is populated through an external call, only when the user can edit.
				if (udf.isExternalListRefDynamic() && canEdit) {
					// The values are collected into a new list and set on the field itself, so the
					// FieldInfoDO in the caller's list is updated in place as well as the one the
					// decorator wraps.
					ArrayList externalValues = new ArrayList();
					try {
						List	available = WebUtil.getExternalList( udf.getExternalListRef() ,request, response);
						// Every element returned by the external list must be a
						// ListValueDisplayDO; any other type fails the cast, and that exception is
						// not caught here.
						Iterator ext = available.iterator();
						while(ext.hasNext()) {
							ListValueDisplayDO external = (ListValueDisplayDO)ext.next();
							externalValues.add(external);
						}
						udf.setPossibleValues( externalValues );
					}
					catch (ApplicationException e) {
						Log.getInstance(getClass()).error(e);
						// record the problem on the decorator so the remaining values can still be listed
						dec.setExternalListProblem( getLocalizedAppExceptionMessage( e, null, request, response ) );
					}
				}
				// The decorator is added whether or not the external lookup succeeded, so the
				// output always matches the input in size.
				udfDecoList.add(dec);
			}			
		}
		return udfDecoList;		
	}


	/**
	 * Process the list of treatments updating the customDetailList values so they can be handled externally. 
	 * External values are ONLY loaded if the user can edit the campaign.
	 * <br>See Also <code>CampaignBaseAction.getExternalValues()</code>
	 * 
	 * @param treatmentList - List of TreatmentDO
	 * @param campaign - 
	 * @param request - 
	 * @throws Exception - Re-throws any exceptions caught
	 */
	protected void updateTreatmentList(List treatmentList, CampaignInterface campaign, HttpServletRequest request, HttpServletResponse response) throws Exception {
		// A null treatment list is left alone. For each treatment the custom detail list is
		// replaced by the decorator list from getExternalValues, so afterwards it holds
		// FieldInfoDODecorator objects rather than FieldInfoDO; for example, a treatment with two
		// custom fields ends up with two decorators.
		if (treatmentList != null) {
			Iterator it = treatmentList.iterator();
			while (it.hasNext()) {
				TreatmentDO tdo = (TreatmentDO)(it.next());
				// userCanEdit is evaluated once per treatment, and a treatment with a null custom
				// detail list keeps null.
				tdo.setCustomDetailList(getExternalValues( tdo.getCustomDetailList(), request, response, userCanEdit( campaign , request ) ));
			}			
		}
	}
	
	/**
	 * Writes a business context as XML under the given root name; with a null name the root
	 * element is businessContext.
	 */
	protected String bizContext2XML(BusinessContextBasicDO bizContextDO,String aliasName) {
		XStream xstream = WebUtil.getXStream();
		if (aliasName==null){aliasName = "businessContext";}
		xstream.alias(aliasName, BusinessContextBasicDO.class);
		String xml = xstream.toXML(bizContextDO);
		
		return xml;
	}

	/**
	 * Copies name, description, id, notification flag and the approved-campaigns-read-only setting
	 * into the web-side object; item must be non-null.
	 */
	protected BusinessContextBasicDO bizContextDO2BizContextBasicDO(BusinessContextDO item) {
		BusinessContextBasicDO itemDO = new BusinessContextBasicDO();
		itemDO.setName(item.getName());itemDO.setDescription(item.getDescription());
		itemDO.setId(item.getId());itemDO.setNotificationEnabled(item.isNotificationEnabled());
		itemDO.setApprovedCampaignsReadOnly(item.getApprovedCampaignsReadOnly());
		return itemDO;
	}
	
	/**
	 * Delegates to the generic concise writer so a single object and other concise data share one
	 * set of aliases.
	 */
	protected String bizContextConcise2XML(BusinessContextBasicConciseDO bizContextDO) {
		return bizContextConciseObjects2XML(bizContextDO);
	}
	
	/**
	 * Takes any object so the same aliases apply whatever is passed; the concise class becomes
	 * businessContextConcise and its inherited name, id and description fields lose their
	 * underscores.
	 */
	protected String bizContextConciseObjects2XML(Object obj) {
		XStream xstream = WebUtil.getXStream();
		
		xstream.alias("businessContextConcise", BusinessContextBasicConciseDO.class);
		xstream.aliasField("name", MAVeryConciseInfoDO.class, "_name");
		xstream.aliasField("id", MAVeryConciseInfoDO.class, "_id");		
		xstream.aliasField("description", CIConciseInfoDO.class, "_description");
		String xml = xstream.toXML(obj);
		
		return xml;
	}

	
	/**
	 * Copies only name, description and id, the fields the concise XML exposes.
	 */
	protected BusinessContextBasicConciseDO bizContextDO2BizContextConciseDO(BusinessContextConciseInfoDO item) {
		BusinessContextBasicConciseDO itemDO = new BusinessContextBasicConciseDO();
		
		itemDO.setName(item.getName());
		itemDO.setDescription(item.getDescription());
		itemDO.setId(item.getId());
		
		return itemDO;
	}
	
	/**
	 * find the applicable one we are changing and update it from the new copy we send
	 * @param oldNotifItem
	 * @param newEventItem
	 * @throws Exception
	 */
	protected void applyNotificationEventChange(HttpServletRequest request, NotificationDO oldNotifItem,
			NotificationEventDO newEventItem) throws Exception {
		// A null new event or a null notification means there is nothing to update.
		if (newEventItem == null) { return; } // nothing to do
		if (oldNotifItem == null) {return; }
		// The stored notification's event list must be non-null, and the new event's notification
		// name must be non-null for the comparison below.
		List oldEvents = oldNotifItem.getEvents();
		for(int i=0;i<oldEvents.size(); i++) {
			NotificationEventDO oldEventItem = (NotificationEventDO)oldEvents.get(i);
			// An event matches only when both its notification name and its toString form equal
			// the new event's; the first match is updated and the method returns, and with no
			// match nothing changes.
			if (newEventItem.getNotificationName().equals(oldEventItem.getNotificationName())
					&& newEventItem.toString().equals(oldEventItem.toString())) {
				// we found the item we are working on
				oldEventItem.setEnabled(newEventItem.isEnabled());
				// The incoming recipient lists are resolved by id to the full user/group objects
				// before being stored.
				oldEventItem.setCcList(getUserAndGroupDOsByNames( request, newEventItem.getCcList() ));
				oldEventItem.setToList(getUserAndGroupDOsByNames( request, newEventItem.getToList() ));
				oldEventItem.setComment(newEventItem.getComment());
				return;
			}
		}
		
	}

	/**
	 * Resolves entries by comparing each entry's id with the toString form of every known user and
	 * group; the first match is kept and unmatched entries are dropped. For example, entries with
	 * ids a and x, where only a is known, give a one-element list. A null list gives an empty
	 * list, and a repeated entry is resolved twice.
	 */
	protected List getUserAndGroupDOsByNames(HttpServletRequest request, List names) throws Exception {
		if (names == null) { return new ArrayList(); }
		MAConfigInterface config = WebUtil.getMAConfig(request);
		// gather all users and groups
		List allUsersAndGroups = config.getAllUsersAndGroups( WebUtil.getSID(request) );
		List returnList = new ArrayList();
		for(int i=0; i<names.size(); i++) {
			UserAndGroupDO name = (UserAndGroupDO)names.get(i);
			for(int j=0; j<allUsersAndGroups.size(); j++) {
				UserAndGroupDO ugd = (UserAndGroupDO)allUsersAndGroups.get(j);
				if (ugd.toString().equals(name.getId())) {
					// found our match
					returnList.add(ugd);
					break;
				}
			}
		}
		return returnList;
	}
	
	/**
	 * Prepares an XStream for notification events: drops _notificationVariable and registers the
	 * custom event converter, which then writes every NotificationEventDO in place of
	 * field-by-field mapping.
	 */
	protected void aliasNotificationDO(XStream xstream) {
		// omit fields
		WebUtil.omitFieldsFromClass(xstream, NotificationEventDO.class, new String [] { "_notificationVariable" });
		
		// register a custom converter for NotificationEventDO
		NotificationEventDOConverter neDOCC = new NotificationEventDOConverter();
		// The converter needs this XStream's mapper before marshalling, since it builds
		// CollectionConverter instances from it for the recipient lists; without it those lists
		// cannot be written with the configured aliases.
		neDOCC.setMapper(xstream.getMapper());
		xstream.registerConverter(neDOCC);
	}

	/**
	 * Inner converter writing notification events; its mapper field starts null and is filled by
	 * setMapper.
	 */
	class NotificationEventDOConverter implements Converter {
		
		Mapper mapper = null;
		
	    /**
	     * Only handle items of the NotificationEventDO class
	     */
	    public boolean canConvert(Class clazz) {
	        // Exact class equality, so subclasses of NotificationEventDO are not handled by this
	        // converter.
	        return clazz.equals(NotificationEventDO.class);
	    }

	    /**
	     * Process one-at-a-time the NotificationEventDO Class
	     */
	    public void marshal(Object value, 
	    		HierarchicalStreamWriter writer, 
	    		MarshallingContext context) {
	    	NotificationEventDO nedo = (NotificationEventDO)value;
	        // Child elements are written in a fixed order using the same names as the notification
	        // aliases: notifName, notifType, name, type, comment, enabled, then the two recipient
	        // lists and the subject.
	        writer.startNode("notifName");writer.setValue(nedo.getNotificationName());writer.endNode();
	        writer.startNode("notifType");writer.setValue(nedo.getNotificationType());writer.endNode();
	        writer.startNode("name");writer.setValue(nedo.getName());writer.endNode();
	        writer.startNode("type");writer.setValue(nedo.getType());writer.endNode();
	        writer.startNode("comment");writer.setValue(nedo.getComment());writer.endNode();
	        // The boolean is written as the text true or false.
	        writer.startNode("enabled");writer.setValue(Boolean.toString(nedo.isEnabled()));writer.endNode();
	        writer.startNode("toList");
	        // The collection converter writes each recipient as a child element inside toList,
	        // using the mapper's class aliases; the same instance is reused for ccList.
	        CollectionConverter cc = new CollectionConverter(this.mapper);
	        cc.marshal(nedo.getToList(), writer, context);
	        writer.endNode();
	        writer.startNode("ccList");
	        cc.marshal(nedo.getCcList(), writer, context);
	        writer.endNode();
	        // The subject is written after substitution, so getSubstitutableSubject must return a
	        // non-null object.
	        writer.startNode("subject");writer.setValue(nedo.getSubstitutableSubject().toSubstitutedString());writer.endNode();
	    }

	    public Object unmarshal(HierarchicalStreamReader reader,
	    		UnmarshallingContext context) {
	    	return null;
	    }

		/**
		 * Must be called before marshal, as aliasNotificationDO does, because marshal builds its
		 * collection converter from this mapper.
		 */
		public void setMapper(Mapper mapper) {
			this.mapper = mapper;
		}
	};	
}
