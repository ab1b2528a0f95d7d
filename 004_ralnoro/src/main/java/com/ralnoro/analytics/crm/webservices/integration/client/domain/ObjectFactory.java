package com.ralnoro.analytics.crm.webservices.integration.client.domain;

import java.math.BigDecimal;
import java.math.BigInteger;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * This object contains factory methods for each Java content interface and Java
 * element interface in the com.ralnoro.analytics.crm.webservices.
 * integration.client.domain package.
 * <p>
 * An ObjectFactory allows you to programatically construct new instances of the
 * Java representation for XML content. The Java representation of XML content
 * can consist of schema derived interfaces and classes representing the binding
 * of schema type definitions, element declarations and model groups. Factory
 * methods for each of these are provided in this class.
 * 
 */
@XmlRegistry
public class ObjectFactory {

	/** An immutable qualified name for the diagram name */
	private final static QName _DiagramName_QNAME = new QName(
			"http://www.ralnoro.com/xml/schema/mamomintegration", //$NON-NLS-1$
			"DiagramName"); //$NON-NLS-1$
	/** An immutable qualified name for the campaign name */
	private final static QName _CampaignName_QNAME = new QName(
			"http://www.ralnoro.com/xml/schema/mamomintegration", //$NON-NLS-1$
			"CampaignName"); //$NON-NLS-1$
	/** An immutable qualified name for the campaign properties */
	private final static QName _CampaignProperties_QNAME = new QName(
			"http://www.ralnoro.com/xml/schema/mamomintegration", //$NON-NLS-1$
			"CampaignProperties"); //$NON-NLS-1$
	/** An immutable qualified name for the clean */
	private final static QName _Clean_QNAME = new QName(
			"http://www.ralnoro.com/xml/schema/mamomintegration", "Clean"); //$NON-NLS-1$ //$NON-NLS-2$
	/** An immutable qualified name for the create campaign input data */
	private final static QName _CreateCampaignInputData_QNAME = new QName(
			"http://www.ralnoro.com/xml/schema/mamomintegration", //$NON-NLS-1$
			"CreateCampaignInputData"); //$NON-NLS-1$
	/** An immutable qualified name for the folder */
	private final static QName _Folder_QNAME = new QName(
			"http://www.ralnoro.com/xml/schema/mamomintegration", "Folder"); //$NON-NLS-1$ //$NON-NLS-2$
	/** An immutable qualified name for getCampaignInfoInput */
	private final static QName _GetCampaignInfoInput_QNAME = new QName(
			"http://www.ralnoro.com/xml/schema/mamomintegration", //$NON-NLS-1$
			"getCampaignInfoInput"); //$NON-NLS-1$
	/** An immutable qualified name for getTreatmentInfoInput */
	private final static QName _GetTreatmentInfoInput_QNAME = new QName(
			"http://www.ralnoro.com/xml/schema/mamomintegration", //$NON-NLS-1$
			"getTreatmentInfoInput"); //$NON-NLS-1$
	/** An immutable qualified name for the target node */
	private final static QName _TargetNode_QNAME = new QName(
			"http://www.ralnoro.com/xml/schema/mamomintegration", "TargetNode"); //$NON-NLS-1$ //$NON-NLS-2$
	/** An immutable qualified name for the change approval state input */
	private final static QName _ChangeApprovalStateInput_QNAME = new QName(
			"http://www.ralnoro.com/xml/schema/mamomintegration", //$NON-NLS-1$
			"ChangeApprovalStateInput"); //$NON-NLS-1$
	/**
	 * An immutable qualified name for the run all nodes on communication
	 * execution
	 */
	private final static QName _RunAllNodesOnCommunicationExecution_QNAME = new QName(
			"http://www.ralnoro.com/xml/schema/mamomintegration", //$NON-NLS-1$
			"RunAllNodesOnCommunicationExecution"); //$NON-NLS-1$
	/** An immutable qualified name for the communication id */
	private final static QName _CommunicationId_QNAME = new QName(
			"http://www.ralnoro.com/xml/schema/mamomintegration", //$NON-NLS-1$
			"CommunicationId"); //$NON-NLS-1$
	/** An immutable qualified name for the campaign brief treatment info */
	private final static QName _CampaignBriefTreatmentInfo_QNAME = new QName(
			"http://www.ralnoro.com/xml/schema/mamomintegration", //$NON-NLS-1$
			"CampaignBriefTreatmentInfo"); //$NON-NLS-1$
	/** An immutable qualified name for the delete treatment input */
	private final static QName _DeleteTreatmentInput_QNAME = new QName(
			"http://www.ralnoro.com/xml/schema/mamomintegration", //$NON-NLS-1$
			"deleteTreatmentInput"); //$NON-NLS-1$
	/** An immutable qualified name for the communication count info */
	private final static QName _CommunicationCountInfo_QNAME = new QName(
			"http://www.ralnoro.com/xml/schema/mamomintegration", //$NON-NLS-1$
			"CommunicationCountInfo"); //$NON-NLS-1$
	/** An immutable qualified name for the communication name */
	private final static QName _CommunicationName_QNAME = new QName(
			"http://www.ralnoro.com/xml/schema/mamomintegration", //$NON-NLS-1$
			"CommunicationName"); //$NON-NLS-1$
	/** An immutable qualified name for the run all nodes on execution */
	private final static QName _RunAllNodesOnExecution_QNAME = new QName(
			"http://www.ralnoro.com/xml/schema/mamomintegration", //$NON-NLS-1$
			"RunAllNodesOnExecution"); //$NON-NLS-1$
	/** An immutable qualified name for the communication */
	private final static QName _Communication_QNAME = new QName(
			"http://www.ralnoro.com/xml/schema/mamomintegration", "Communication"); //$NON-NLS-1$ //$NON-NLS-2$
	/** An immutable qualified name for initiate campaign input */
	private final static QName _InitiateCampaignInput_QNAME = new QName(
			"http://www.ralnoro.com/xml/schema/mamomintegration", //$NON-NLS-1$
			"initiateCampaignInput"); //$NON-NLS-1$
	/** An immutable qualified name for the campaign RL */
	private final static QName _CampaignRL_QNAME = new QName(
			"http://www.ralnoro.com/xml/schema/mamomintegration", "CampaignRL"); //$NON-NLS-1$ //$NON-NLS-2$
	/** An immutable qualified name for the get campaign info output instance */
	private final static QName _GetCampaignInfoOutputInstance_QNAME = new QName(
			"http://www.ralnoro.com/xml/schema/mamomintegration", //$NON-NLS-1$
			"GetCampaignInfoOutputInstance"); //$NON-NLS-1$
	/** An immutable qualified name for the operation status */
	private final static QName _OperationStatus_QNAME = new QName(
			"http://www.ralnoro.com/xml/schema/mamomintegration", //$NON-NLS-1$
			"OperationStatus"); //$NON-NLS-1$
	/** An immutable qualified name for the campaign group RL */
	private final static QName _CampaignGroupRL_QNAME = new QName(
			"http://www.ralnoro.com/xml/schema/mamomintegration", "CampaignGroupRL"); //$NON-NLS-1$ //$NON-NLS-2$
	/** An immutable qualified name for the business context name */
	private final static QName _BusinessContextName_QNAME = new QName(
			"http://www.ralnoro.com/xml/schema/mamomintegration", //$NON-NLS-1$
			"BusinessContextName"); //$NON-NLS-1$
	/** An immutable qualified name for the add to campaign input data */
	private final static QName _AddToCampaignInputData_QNAME = new QName(
			"http://www.ralnoro.com/xml/schema/mamomintegration", //$NON-NLS-1$
			"AddToCampaignInputData"); //$NON-NLS-1$
	/**
	 * An immutable qualified name for the list marketing cell count info output
	 * instance
	 */
	private final static QName _ListMktCellCountInfoOutputInstance_QNAME = new QName(
			"http://www.ralnoro.com/xml/schema/mamomintegration", //$NON-NLS-1$
			"ListMktCellCountInfoOutputInstance");
	/**
	 * An immutable qualified name for the list marketing cell count info input
	 */
	private final static QName _ListMktCellCountInfoInput_QNAME = new QName(
			"http://www.ralnoro.com/xml/schema/mamomintegration", //$NON-NLS-1$
			"listMktCellCountInfoInput");
	/** An immutable qualified name for the campaign brief custom details */
	private final static QName _CampaignBriefCustomDetails_QNAME = new QName(
			"http://www.ralnoro.com/xml/schema/mamomintegration", //$NON-NLS-1$
			"CampaignBriefCustomDetails"); //$NON-NLS-1$
	/** An immutable qualified name for the marketing cell info */
	private final static QName _MktCellInfo_QNAME = new QName(
			"http://www.ralnoro.com/xml/schema/mamomintegration", //$NON-NLS-1$
			"MktCellInfo"); //$NON-NLS-1$
	/** An immutable qualified name for the schedule option */
	private final static QName _ScheduleOption_QNAME = new QName(
			"http://www.ralnoro.com/xml/schema/mamomintegration", //$NON-NLS-1$
			"ScheduleOption"); //$NON-NLS-1$
	/** An immutable qualified name for the create campaign input */
	private final static QName _CreateCampaignInput_QNAME = new QName(
			"http://www.ralnoro.com/xml/schema/mamomintegration", //$NON-NLS-1$
			"createCampaignInput"); //$NON-NLS-1$
	/**
	 * An immutable qualified name for the run all linking nodes on execution
	 */
	private final static QName _RunAllLinkNodesOnExecution_QNAME = new QName(
			"http://www.ralnoro.com/xml/schema/mamomintegration", //$NON-NLS-1$
			"RunAllLinkNodesOnExecution"); //$NON-NLS-1$
	/** An immutable qualified name for the resend flag */
	private final static QName _ResendFlag_QNAME = new QName(
			"http://www.ralnoro.com/xml/schema/mamomintegration", "ResendFlag"); //$NON-NLS-1$ //$NON-NLS-2$
	/** An immutable qualified name for the Marketing Exception */
	private final static QName _MarketingException_QNAME = new QName(
			"http://www.ralnoro.com/xml/schema/mamomintegration", //$NON-NLS-1$
			"marketingException"); //$NON-NLS-1$
	/**
	 * An immutable qualified name for the list communication count info input
	 */
	private final static QName _ListCommunicationCountInfoInput_QNAME = new QName(
			"http://www.ralnoro.com/xml/schema/mamomintegration", //$NON-NLS-1$
			"listCommunicationCountInfoInput"); //$NON-NLS-1$
	/**
	 * An immutable qualified name for create campaign multiple communications
	 * input data
	 */
	private final static QName _CreateCampaignMultipleCommunicationsInputData_QNAME = new QName(
			"http://www.ralnoro.com/xml/schema/mamomintegration", //$NON-NLS-1$
			"CreateCampaignMultipleCommunicationsInputData"); //$NON-NLS-1$
	/** An immutable qualified name for the create campaign multiple communications input */
	private final static QName _CreateCampaignMultipleCommunicationsInput_QNAME = new QName(
			"http://www.ralnoro.com/xml/schema/mamomintegration", //$NON-NLS-1$
			"createCampaignMultipleCommunicationsInput"); //$NON-NLS-1$
	/** An immutable qualified name for the Campaign Input Type */
	private final static QName _Campaign_QNAME = new QName(
			"http://www.ralnoro.com/xml/schema/mamomintegration", "Campaign"); //$NON-NLS-1$ //$NON-NLS-2$
	/** An immutable qualified name for the exception message */
	private final static QName _ExceptionMessage_QNAME = new QName(
			"http://www.ralnoro.com/xml/schema/mamomintegration", //$NON-NLS-1$
			"ExceptionMessage"); //$NON-NLS-1$
	/**
	 * An immutable qualified name for the list communication count info output
	 * instance
	 */
	private final static QName _ListCommunicationCountInfoOutputInstance_QNAME = new QName(
			"http://www.ralnoro.com/xml/schema/mamomintegration", //$NON-NLS-1$
			"ListCommunicationCountInfoOutputInstance"); //$NON-NLS-1$
	/** An immutable qualified name for the communication code */
	private final static QName _CommunicationCode_QNAME = new QName(
			"http://www.ralnoro.com/xml/schema/mamomintegration", //$NON-NLS-1$
			"CommunicationCode"); //$NON-NLS-1$
	/**
	 * An immutable qualified name for the campaign diagram pair name
	 */
	private final static QName _CampaignDiagramPairName_QNAME = new QName(
			"http://www.ralnoro.com/xml/schema/mamomintegration", //$NON-NLS-1$
			"CampaignDiagramPairName"); //$NON-NLS-1$
	/**
	 * An immutable qualified name for the use most current link node data
	 */
	private final static QName _UpdateUseMostCurrentLinkNodeDataTypeUseMostCurrentLinkNodeData_QNAME = new QName(
			"http://www.ralnoro.com/xml/schema/mamomintegration",
			"UseMostCurrentLinkNodeData");
	
	/**
	 * An immutable qualified name for the campaign definition folder
	 */
	private final static QName _CampaignInputTypeCampaignDefinitionFolder_QNAME = new QName(
			"http://www.ralnoro.com/xml/schema/mamomintegration",
			"CampaignDefinitionFolder");
	
	/**
	 * An immutable qualified name for the maximum budget
	 */
	private final static QName _CampaignBriefBudgetNillableMaxBudget_QNAME = new QName(
			"http://www.ralnoro.com/xml/schema/mamomintegration",
			"MaxBudget");
	
	/**
	 * An immutable qualified name for the minimum budget
	 */
	private final static QName _CampaignBriefBudgetNillableMinBudget_QNAME = new QName(
			"http://www.ralnoro.com/xml/schema/mamomintegration",
			"MinBudget");
	
	/**
	 * An immutable qualified name for the minimum offers
	 */
	private final static QName _CampaignBriefBudgetNillableMinOffers_QNAME = new QName(
			"http://www.ralnoro.com/xml/schema/mamomintegration",
			"MinOffers");
	
	/**
	 * An immutable qualified name for the maximum offers
	 */
	private final static QName _CampaignBriefBudgetNillableMaxOffers_QNAME = new QName(
			"http://www.ralnoro.com/xml/schema/mamomintegration",
			"MaxOffers");
	
	/**
	 * An immutable qualified name for the description
	 */
	private final static QName _PrioritizeNodeUpdateDescription_QNAME = new QName(
			"http://www.ralnoro.com/xml/schema/mamomintegration",
			"Description");
	
	/**
	 * An immutable qualified name for the new node name
	 */
	private final static QName _PrioritizeNodeUpdateNewNodeName_QNAME = new QName(
			"http://www.ralnoro.com/xml/schema/mamomintegration",
			"NewNodeName");
	
	/**
	 * An immutable qualified name for the cells available for linking
	 */
	private final static QName _PrioritizeNodeUpdateOutputCellsAvailableForLinking_QNAME = new QName(
			"http://www.ralnoro.com/xml/schema/mamomintegration",
			"OutputCellsAvailableForLinking");
	
	/**
	 *  An immutable qualified name for the campaign group
	 */
	private final static QName _CopyCampaingInputDataTypeCampaignGroup_QNAME = new QName(
			"http://www.ralnoro.com/xml/schema/mamomintegration",
			"CampaignGroup");

	/**
	 *  An immutable qualified name for the communication definition folder
	 */
	private final static QName _CommunicationInputTypeCommunicationDefinitionFolder_QNAME = new QName(
			"http://www.ralnoro.com/xml/schema/mamomintegration",
			"CommunicationDefinitionFolder");
	
	/**
	 * Definition Folder
	 */
	private final static QName _ListCustomDetailValuesDefinitionFolder_QNAME = new QName(
			"http://www.ralnoro.com/xml/schema/mamomintegration",
			"DefinitionFolder");

	/**
	 * Definition Type
	 */
	private final static QName _ListCustomDetailValuesDefinitionType_QNAME = new QName(
			"http://www.ralnoro.com/xml/schema/mamomintegration",
			"DefinitionType");

	/**
	 * Custom Details Page
	 */
	private final static QName _ListCustomDetailValuesCustomDetailsPage_QNAME = new QName(
			"http://www.ralnoro.com/xml/schema/mamomintegration",
			"CustomDetailsPage");
	
	/**
	 * Represents a control group?
	 */
	private final static QName _LinkNodeTypeMarketingCellPropertiesRepresentsAControlGroup_QNAME = new QName(
			"http://www.ralnoro.com/xml/schema/mamomintegration",
			"RepresentsAControlGroup");

	/**
	 * Represents a cell code
	 */
	private final static QName _LinkNodeTypeMarketingCellPropertiesCellCode_QNAME = new QName(
			"http://www.ralnoro.com/xml/schema/mamomintegration",
			"CellCode");

	/**
	 * Is this marketing cell available for linking?
	 */
	private final static QName _LinkNodeTypeMarketingCellPropertiesIsAvailableForLinking_QNAME = new QName(
			"http://www.ralnoro.com/xml/schema/mamomintegration",
			"IsAvailableForLinking");
	
	/**
	 * Output Cell Code
	 */
	private final static QName _PrioritizeNodeRowOutputCellCode_QNAME = new QName(
			"http://www.ralnoro.com/xml/schema/mamomintegration",
			"OutputCellCode");

	/**
	 * Output Cell Name
	 */
	private final static QName _PrioritizeNodeRowOutputCellName_QNAME = new QName(
			"http://www.ralnoro.com/xml/schema/mamomintegration",
			"OutputCellName");

	/**
	 * Update Contact History
	 */
	private final static QName _CommunicationNodeTypeUpdateContactHistory_QNAME = new QName(
			"http://www.ralnoro.com/xml/schema/mamomintegration",
			"UpdateContactHistory");
	
	/**
	 * Minimum Number Offers
	 */
	private final static QName _CommunicationNodeTypeMinNumOffers_QNAME = new QName(
			"http://www.ralnoro.com/xml/schema/mamomintegration",
			"MinNumOffers");
	
	/**
	 * Unit Cost
	 */
	private final static QName _CommunicationNodeTypeUnitCostCent_QNAME = new QName(
			"http://www.ralnoro.com/xml/schema/mamomintegration",
			"UnitCostCent");
	
	/**
	 * Minimum Budget
	 */
	private final static QName _CommunicationNodeTypeMinBudgetCent_QNAME = new QName(
			"http://www.ralnoro.com/xml/schema/mamomintegration",
			"MinBudgetCent");

	
	/**
	 * Maximum Number Offers
	 */
	private final static QName _CommunicationNodeTypeMaxNumOffers_QNAME = new QName(
			"http://www.ralnoro.com/xml/schema/mamomintegration",
			"MaxNumOffers");
	
	/**
	 * Maximum Budget
	 */
	private final static QName _CommunicationNodeTypeMaxBudgetCent_QNAME = new QName(
			"http://www.ralnoro.com/xml/schema/mamomintegration",
			"MaxBudgetCent");

	/**
	 * Export One Row
	 */
	private final static QName _ExportDefinitionTypeExportOneRow_QNAME = new QName(
			"http://www.ralnoro.com/xml/schema/mamomintegration",
			"ExportOneRow");
	
	/**
	 * Append
	 */
	private final static QName _ExportDefinitionTypeAppend_QNAME = new QName(
			"http://www.ralnoro.com/xml/schema/mamomintegration",
			"Append");
	/**
	 * Include Header Row
	 */
	private final static QName _ExportDefinitionTypeIncludeHeaderRow_QNAME = new QName(
			"http://www.ralnoro.com/xml/schema/mamomintegration",
			"IncludeHeaderRow");
	/**
	 * Include Holdouts
	 */
	private final static QName _ExportDefinitionTypeIncludeHoldouts_QNAME = new QName(
			"http://www.ralnoro.com/xml/schema/mamomintegration",
			"IncludeHoldouts");
	/**
	 * Include Variable Labels
	 */
	private final static QName _ExportDefinitionTypeIncludeVariableLabels_QNAME = new QName(
			"http://www.ralnoro.com/xml/schema/mamomintegration",
			"IncludeVariableLabels");
	/**
	 * Marketing Cell Properties
	 */
	private final static QName _LinkNodeTypeMarketingCellProperties_QNAME = new QName(
			"http://www.ralnoro.com/xml/schema/mamomintegration",
			"MarketingCellProperties");
	/**
	 * Exclude These Subjects
	 */
	private final static QName _LinkNodeTypeExcludeTheseSubjects_QNAME = new QName(
			"http://www.ralnoro.com/xml/schema/mamomintegration",
			"ExcludeTheseSubjects");
	/**
	 * Downstream Node Name
	 */
	private final static QName _LinkNodeTypeDownstreamNodeName_QNAME = new QName(
			"http://www.ralnoro.com/xml/schema/mamomintegration",
			"DownstreamNodeName");
	/**
	 * Name
	 */
	private final static QName _LinkNodeTypeName_QNAME = new QName(
			"http://www.ralnoro.com/xml/schema/mamomintegration",
			"Name");
	/**
	 * Act As Marketing Cell
	 */
	private final static QName _LinkNodeTypeActAsMarketingCell_QNAME = new QName(
			"http://www.ralnoro.com/xml/schema/mamomintegration",
			"ActAsMarketingCell");
	
	/**
	 * Source Cell
	 */
	private final static QName _LinkNodeTypeSourceCell_QNAME = new QName(
			"http://www.ralnoro.com/xml/schema/mamomintegration",
			"SourceCell");
	
	/**
	 * Create a new ObjectFactory that can be used to create new instances of
	 * schema derived classes for package:
	 * com.ralnoro.analytics.crm.webservices.integration.client.domain.
	 * 
	 */
	public ObjectFactory() {
	}

	/**
	 * Create an instance of {@link ListMktCellCountInfoOutput }
	 * 
	 * @return a new instance of {@link ListMktCellCountInfoOutput }
	 */
	public ListMktCellCountInfoOutput createListMktCellCountInfoOutput() {
		// Each no-argument create method returns a fresh, unshared instance on every call, and the
		// factory holds no instance state beyond the static final QName constants, so one
		// ObjectFactory can serve any number of callers. JAXB treats this class as a registry
		// through @XmlRegistry: the annotated element declarations further down are what tell it
		// which XML element names map to which Java types.
		return new ListMktCellCountInfoOutput();
	}

	/**
	 * Create an instance of {@link DiagnosticsOutput }
	 * 
	 * @return a new instance of {@link DiagnosticsOutput }
	 */
	public DiagnosticsOutput createDiagnosticsOutput() {
		return new DiagnosticsOutput();
	}

	/**
	 * Create an instance of {@link CellNodeUpdate }
	 * 
	 * @return a new instance of {@link CellNodeUpdate }
	 */
	public CellNodeUpdate createCellNodeUpdate() {
		return new CellNodeUpdate();
	}

	/**
	 * Create an instance of {@link UpdateProcessNodesInputType }
	 * 
	 * @return a new instance of {@link UpdateProcessNodesInputType }
	 */
	public UpdateProcessNodesInputType createUpdateProcessNodesInputType() {
		return new UpdateProcessNodesInputType();
	}

	/**
	 * Create an instance of {@link GetTreatmentInfoOutputType }
	 * 
	 * @return a new instance of {@link GetTreatmentInfoOutputType }
	 */
	public GetTreatmentInfoOutputType createGetTreatmentInfoOutputType() {
		return new GetTreatmentInfoOutputType();
	}

	/**
	 * Create an instance of {@link GetTreatmentInfoInputType }
	 * 
	 * @return a new instance of {@link GetTreatmentInfoInputType }
	 */
	public GetTreatmentInfoInputType createGetTreatmentInfoInputType() {
		return new GetTreatmentInfoInputType();
	}

	/**
	 * Create an instance of {@link AddCampaignToGroupInputDataType }
	 * 
	 * @return a new instance of {@link AddCampaignToGroupInputDataType }
	 */
	public AddCampaignToGroupInputDataType createAddCampaignToGroupInputDataType() {
		return new AddCampaignToGroupInputDataType();
	}

	public CreateTreatment createCreateTreatment() {
		return new CreateTreatment();
	}

	/**
	 * Create an instance of {@link AddLinkNodesOutput }
	 * 
	 * @return a new instance of {@link AddLinkNodesOutput }
	 */
	public AddLinkNodesOutput createAddLinkNodesOutput() {
		return new AddLinkNodesOutput();
	}

	/**
	 * Create an instance of {@link CampaignRLInputType }
	 * 
	 * @return a new instance of {@link CampaignRLInputType }
	 */
	public CampaignRLInputType createCampaignRLInputType() {
		return new CampaignRLInputType();
	}

	/**
	 * Create an instance of {@link UpdatePrioritizeNodes }
	 * 
	 * @return a new instance of {@link UpdatePrioritizeNodes }
	 */
	public UpdatePrioritizeNodes createUpdatePrioritizeNodes() {
		return new UpdatePrioritizeNodes();
	}

	/**
	 * Create an instance of {@link CellCommunicationPackageType }
	 * 
	 * @return a new instance of {@link CellCommunicationPackageType }
	 */
	public CellCommunicationPackageType createCellCommunicationPackageType() {
		return new CellCommunicationPackageType();
	}

	/**
	 * Create an instance of
	 * {@link UpdateTreatmentInputType.ExpirationDate }
	 * 
	 * @return a new instance of
	 *         {@link UpdateTreatmentInputType.ExpirationDate }
	 */
	public UpdateTreatmentInputType.ExpirationDate createUpdateTreatmentInputTypeExpirationDate() {
		// ExpirationDate can be built here without an UpdateTreatmentInputType instance, so it is
		// a static nested class. Callers attach the result to an UpdateTreatmentInputType
		// themselves; creating it does not link it to any parent.
		return new UpdateTreatmentInputType.ExpirationDate();
	}

	/**
	 * Create an instance of {@link CustomDetailTagsType }
	 * 
	 * @return a new instance of {@link CustomDetailTagsType }
	 */
	public CustomDetailTagsType createCustomDetailTagsType() {
		return new CustomDetailTagsType();
	}

	/**
	 * Create an instance of {@link ListCampaignBriefCustomDetailsOutputType }
	 * 
	 * @return a new instance of {@link ListCampaignBriefCustomDetailsOutputType }
	 */
	public ListCampaignBriefCustomDetailsOutputType createListCampaignBriefCustomDetailsOutputType() {
		return new ListCampaignBriefCustomDetailsOutputType();
	}

	/**
	 * Create an instance of {@link UpdateTreatmentInputType }
	 * 
	 * @return a new instance of {@link UpdateTreatmentInputType }
	 */
	public UpdateTreatmentInputType createUpdateTreatmentInputType() {
		return new UpdateTreatmentInputType();
	}

	/**
	 * Create an instance of {@link GetTreatmentInfoOutput }
	 * 
	 * @return a new instance of {@link GetTreatmentInfoOutput }
	 */
	public GetTreatmentInfoOutput createGetTreatmentInfoOutput() {
		return new GetTreatmentInfoOutput();
	}

	/**
	 * Create an instance of {@link CustomDetailsDefinition }
	 * 
	 * @return a new instance of {@link CustomDetailsDefinition }
	 */
	public CustomDetailsDefinition createCustomDetailsDefinition() {
		return new CustomDetailsDefinition();
	}

	/**
	 * Create an instance of {@link SendDiagramInputType }
	 * 
	 * @return a new instance of {@link SendDiagramInputType }
	 */
	public SendDiagramInputType createSendDiagramInputType() {
		return new SendDiagramInputType();
	}

	/**
	 * Create an instance of {@link MktCellCountInfoType }
	 * 
	 * @return a new instance of {@link MktCellCountInfoType }
	 */
	public MktCellCountInfoType createMktCellCountInfoType() {
		return new MktCellCountInfoType();
	}

	/**
	 * Create an instance of {@link GetCampaignBriefTreatment }
	 * 
	 * @return a new instance of {@link GetCampaignBriefTreatment }
	 */
	public GetCampaignBriefTreatment createGetCampaignBriefTreatment() {
		return new GetCampaignBriefTreatment();
	}

	/**
	 * Create an instance of {@link ListBusinessContextsOutput }
	 * 
	 * @return a new instance of {@link ListBusinessContextsOutput }
	 */
	public ListBusinessContextsOutput createListBusinessContextsOutput() {
		return new ListBusinessContextsOutput();
	}

	/**
	 * Create an instance of
	 * {@link UpdateTreatmentInputType.ActivationDate }
	 * 
	 * @return a new instance of
	 *         {@link UpdateTreatmentInputType.ActivationDate }
	 */
	public UpdateTreatmentInputType.ActivationDate createUpdateTreatmentInputTypeActivationDate() {
		// Like ExpirationDate, this is a static nested type of UpdateTreatmentInputType, and the
		// instance starts detached from any parent.
		return new UpdateTreatmentInputType.ActivationDate();
	}

	/**
	 * Create an instance of {@link CreateCampaignInputDataType }
	 * 
	 * @return a new instance of {@link CreateCampaignInputDataType }
	 */
	public CreateCampaignInputDataType createCreateCampaignInputDataType() {
		return new CreateCampaignInputDataType();
	}

	/**
	 * Create an instance of {@link CampaignGroupCustomDetailAndAttributesType }
	 * 
	 * @return a new instance of
	 *                         {@link CampaignGroupCustomDetailAndAttributesType }
	 */
	public CampaignGroupCustomDetailAndAttributesType createCampaignGroupCustomDetailAndAttributesType() {
		return new CampaignGroupCustomDetailAndAttributesType();
	}

	/**
	 * Create an instance of {@link GetCampaignInfoOutputType }
	 * 
	 * @return a new instance of {@link GetCampaignInfoOutputType }
	 */
	public GetCampaignInfoOutputType createGetCampaignInfoOutputType() {
		return new GetCampaignInfoOutputType();
	}

	public CustomDetails createCustomDetails() {
		return new CustomDetails();
	}

	/**
	 * Create an instance of {@link CreateCampaignMultipleCommunicationsOutput }
	 * 
	 * @return a new instance of
	 *                         {@link CreateCampaignMultipleCommunicationsOutput }
	 */
	public CreateCampaignMultipleCommunicationsOutput createCreateCampaignMultipleCommunicationsOutput() {
		return new CreateCampaignMultipleCommunicationsOutput();
	}

	/**
	 * Create an instance of {@link CommunicationControlGroupType }
	 * 
	 * @return a new instance of
	 *                         {@link CommunicationControlGroupType }
	 */
	public CommunicationControlGroupType createCommunicationControlGroupType() {
		return new CommunicationControlGroupType();
	}

	/**
	 * Create an instance of {@link CampaignGroupRLInputType }
	 * 
	 * @return a new instance of {@link CampaignGroupRLInputType}
	 */
	public CampaignGroupRLInputType createCampaignGroupRLInputType() {
		return new CampaignGroupRLInputType();
	}

	/**
	 * Create an instance of {@link ListCellsAvailableForLinking }
	 * 
	 * @return a new instance of {@link ListCellsAvailableForLinking}
	 */
	public ListCellsAvailableForLinking createListCellsAvailableForLinking() {
		return new ListCellsAvailableForLinking();
	}

	/**
	 * Create an instance of {@link CreateCampaignMultipleCommunications }
	 * 
	 * @return a new instance of
	 *                         {@link CreateCampaignMultipleCommunications }
	 */
	public CreateCampaignMultipleCommunications createCreateCampaignMultipleCommunications() {
		return new CreateCampaignMultipleCommunications();
	}

	/**
	 * Create an instance of {@link com.ralnoro.analytics.crm.webservices.integration.client.domain.DeleteCampaignAndDiagramOutput }
	 * 
	 * @return a new instance of
	 *                         {@link com.ralnoro.analytics.crm.webservices.integration.client.domain.DeleteCampaignAndDiagramOutput }
	 */
	public DeleteCampaignAndDiagramOutput createDeleteCampaignAndDiagramOutput() {
		return new DeleteCampaignAndDiagramOutput();
	}

	/**
	 * Create an instance of {@link UpdateCommunicationNodeDefinitionType }
	 * 
	 * @return a new instance of
	 *                         {@link UpdateCommunicationNodeDefinitionType }
	 */
	public UpdateCommunicationNodeDefinitionType createUpdateCommunicationNodeDefinitionType() {
		return new UpdateCommunicationNodeDefinitionType();
	}

	/**
	 * Create an instance of {@link CreateCampaignGroupOutput }
	 * 
	 * @return a new instance of
	 *                         {@link CreateCampaignGroupOutput }
	 */
	public CreateCampaignGroupOutput createCreateCampaignGroupOutput() {
		return new CreateCampaignGroupOutput();
	}

	/**
	 * Create an instance of {@link GetCampaignBriefInputType }
	 * 
	 * @return a new instance of {@link GetCampaignBriefInputType}
	 */
	public GetCampaignBriefInputType createGetCampaignBriefInputType() {
		return new GetCampaignBriefInputType();
	}

	/**
	 * Create an instance of {@link ChangeApprovalStateOutput }
	 * 
	 * @return a new instance of {@link ChangeApprovalStateOutput}
	 */
	public ChangeApprovalStateOutput createChangeApprovalStateOutput() {
		return new ChangeApprovalStateOutput();
	}

	/**
	 * Create an instance of {@link CreateCampaignMultipleCommunicationsInputDataType }
	 * 
	 * @return a new instance of
	 *                         {@link CreateCampaignMultipleCommunicationsInputDataType }
	 */
	public CreateCampaignMultipleCommunicationsInputDataType createCreateCampaignMultipleCommunicationsInputDataType() {
		return new CreateCampaignMultipleCommunicationsInputDataType();
	}

	/**
	 * Create an instance of {@link AddCampaignToGroupOutput
	 * }
	 * 
	 * @return a new instance of
	 *                         {@link AddCampaignToGroupOutput }
	 */
	public AddCampaignToGroupOutput createAddCampaignToGroupOutput() {
		return new AddCampaignToGroupOutput();
	}

	/**
	 * Create an instance of {@link UpdateCommunicationNodesDefinition }
	 * 
	 * @return a new instance of
	 *                         {@link UpdateCommunicationNodesDefinition }
	 */
	public UpdateCommunicationNodesDefinition createUpdateCommunicationNodesDefinition() {
		return new UpdateCommunicationNodesDefinition();
	}
	
	/**
	 * Create an instance of {@link ListCampaignGroups }
	 * 
	 * @return a new instance of {@link ListCampaignGroups}
	 */
	public ListCampaignGroups createListCampaignGroups() {
		return new ListCampaignGroups();
	}
	
	/**
	 * Create an instance of {@link UpdateCampaign }
	 * 
	 * @return a new instance of {@link UpdateCampaign}
	 */
	public UpdateCampaign createUpdateCampaign() {
		return new UpdateCampaign();
	}
	
	/**
	 * Create an instance of {@link DeleteDiagramOutput }
	 * 
	 * @return a new instance of {@link DeleteDiagramOutput}
	 */
	public DeleteDiagramOutput createDeleteDiagramOutput() {
		return new DeleteDiagramOutput();
	}

	/**
     * Create an instance of {@link AddCampaignToGroup }
     * 
     * @return a new instance of {@link AddCampaignToGroup}
     */
    public AddCampaignToGroup createAddCampaignToGroup() {
        return new AddCampaignToGroup();
    }

    /**
     * Create an instance of {@link UpdateCampaignGroupType }
     * 
     * @return a new instance of {@link UpdateCampaignGroupType}
     */
    public UpdateCampaignGroupType createUpdateCampaignGroupType() {
    	return new UpdateCampaignGroupType();
    }

	public CreateCampaign createCreateCampaign() {
		return new CreateCampaign();
	}

	public ListCommunicationCountInfoInputType createListCommunicationCountInfoInputType() {
		return new ListCommunicationCountInfoInputType();
	}

	public ListCustomDetailValues createListCustomDetailValues() {
		return new ListCustomDetailValues();
	}

	public TreeNodeType createTreeNodeType() {
		return new TreeNodeType();
	}

	public DeleteCampaignOutput createDeleteCampaignOutput() {
		return new DeleteCampaignOutput();
	}

	public TreatmentForeignKeyType createTreatmentForeignKeyType() {
		return new TreatmentForeignKeyType();
	}

	public ListCustomDetailValuesOutput createListCustomDetailValuesOutput() {
		return new ListCustomDetailValuesOutput();
	}

	public ExportDefinitionType createExportDefinitionType() {
		return new ExportDefinitionType();
	}

	public InformationMapDataItemType createInformationMapDataItemType() {
		return new InformationMapDataItemType();
	}

	public ValueLabelType createValueLabelType() {
		return new ValueLabelType();
	}

	public DeleteCampaignAndDiagramInputType createDeleteCampaignAndDiagramInputType() {
		return new DeleteCampaignAndDiagramInputType();
	}

	public EditGroups createEditGroups() {
		return new EditGroups();
	}

	public ListBusinessContextsForUserInput createListBusinessContextsForUserInput() {
		return new ListBusinessContextsForUserInput();
	}

	public CreateCampaignMultipleCommunicationsInputType createCreateCampaignMultipleCommunicationsInputType() {
		return new CreateCampaignMultipleCommunicationsInputType();
	}

	public CreateCampaignGroupType createCreateCampaignGroupType() {
		return new CreateCampaignGroupType();
	}

	public SetCampaignScheduleInput createSetCampaignScheduleInput() {
		return new SetCampaignScheduleInput();
	}

	public CommunicationType createCommunicationType() {
		return new CommunicationType();
	}

	public MappedMarketingCell createMappedMarketingCell() {
		return new MappedMarketingCell();
	}

	public UpdateLinkNodesOutput createUpdateLinkNodesOutput() {
		return new UpdateLinkNodesOutput();
	}

	public SendCampaign createSendCampaign() {
		return new SendCampaign();
	}

	public RunCampaignNodes createRunCampaignNodes() {
		return new RunCampaignNodes();
	}

	public InitiateCampaign2L createInitiateCampaign2L() {
		return new InitiateCampaign2L();
	}

	public UpdateTreatment createUpdateTreatment() {
		return new UpdateTreatment();
	}

	public CommunicationNodeType createCommunicationNodeType() {
		return new CommunicationNodeType();
	}

	public UpdateLinkNodesType createUpdateLinkNodesType() {
		return new UpdateLinkNodesType();
	}

	public CampaignBriefTreatmentInfoOutput createCampaignBriefTreatmentInfoOutput() {
		return new CampaignBriefTreatmentInfoOutput();
	}

	public CreateCampaignInputType createCreateCampaignInputType() {
		return new CreateCampaignInputType();
	}

	public GetCampaignBriefOutputType createGetCampaignBriefOutputType() {
		return new GetCampaignBriefOutputType();
	}

	public ListCellsAvailableForLinkingOutput createListCellsAvailableForLinkingOutput() {
		return new ListCellsAvailableForLinkingOutput();
	}

	public GetTreatmentInfo createGetTreatmentInfo() {
		return new GetTreatmentInfo();
	}

	public UpdatePrioritizeNodesInputType createUpdatePrioritizeNodesInputType() {
		return new UpdatePrioritizeNodesInputType();
	}

	public SetCampaignScheduleInputType createSetCampaignScheduleInputType() {
		return new SetCampaignScheduleInputType();
	}

	public ListTreatmentsOutput createListTreatmentsOutput() {
		return new ListTreatmentsOutput();
	}

	public GetCampaignCodeInputType createGetCampaignCodeInputType() {
		return new GetCampaignCodeInputType();
	}

	public LogoutInput createLogoutInput() {
		return new LogoutInput();
	}

	public DeleteCampaign createDeleteCampaign() {
		return new DeleteCampaign();
	}

	public UpdateCellNodes createUpdateCellNodes() {
		return new UpdateCellNodes();
	}

	public CreateCampaignOutput createCreateCampaignOutput() {
		return new CreateCampaignOutput();
	}

	public TargetNodeType createTargetNodeType() {
		return new TargetNodeType();
	}

	public ListCampaignGroupsOutput createListCampaignGroupsOutput() {
		return new ListCampaignGroupsOutput();
	}

	public UpdateLinkNodeType createUpdateLinkNodeType() {
		return new UpdateLinkNodeType();
	}

	public CampaignInputType createCampaignInputType() {
		return new CampaignInputType();
	}

	public ListCampaignCommunicationsOutputType createListCampaignCommunicationsOutputType() {
		return new ListCampaignCommunicationsOutputType();
	}

	public DeleteCampaignAndDiagramInput createDeleteCampaignAndDiagramInput() {
		return new DeleteCampaignAndDiagramInput();
	}

	public CellType createCellType() {
		return new CellType();
	}

	public ParamSettingString createParamSettingString() {
		return new ParamSettingString();
	}

	public UpdateCampaignBriefInputType createUpdateCampaignBriefInputType() {
		return new UpdateCampaignBriefInputType();
	}

	public UpdateLinkNodes createUpdateLinkNodes() {
		return new UpdateLinkNodes();
	}

	public ListCommunicationCountInfo createListCommunicationCountInfo() {
		return new ListCommunicationCountInfo();
	}

	public GetCampaignInfo createGetCampaignInfo() {
		return new GetCampaignInfo();
	}

	public ListCommunicationCountInfoOutput createListCommunicationCountInfoOutput() {
		return new ListCommunicationCountInfoOutput();
	}

	public CopyCampaignOutput createCopyCampaignOutput() {
		return new CopyCampaignOutput();
	}

	public GetCampaignInfoInputType createGetCampaignInfoInputType() {
		return new GetCampaignInfoInputType();
	}

	public SendCampaignOutput createSendCampaignOutput() {
		return new SendCampaignOutput();
	}

	public ListCampaignBriefTreatmentInfoOutputType createListCampaignBriefTreatmentInfoOutputType() {
		return new ListCampaignBriefTreatmentInfoOutputType();
	}

	public UpdateCampaignInputType createUpdateCampaignInputType() {
		return new UpdateCampaignInputType();
	}

	public UpdateTreatmentOutput createUpdateTreatmentOutput() {
		return new UpdateTreatmentOutput();
	}

	public ViewGroups createViewGroups() {
		return new ViewGroups();
	}

	public CampaignBriefCustomDetailsOutput createCampaignBriefCustomDetailsOutput() {
		return new CampaignBriefCustomDetailsOutput();
	}

	public AddToCampaignOutput createAddToCampaignOutput() {
		return new AddToCampaignOutput();
	}

	public ListMktCellCountInfo createListMktCellCountInfo() {
		return new ListMktCellCountInfo();
	}

	public PublishValues createPublishValues() {
		return new PublishValues();
	}

	public CampaignPropertiesType createCampaignPropertiesType() {
		return new CampaignPropertiesType();
	}

	public UpdateCommunicationNodesOutput createUpdateCommunicationNodesOutput() {
		return new UpdateCommunicationNodesOutput();
	}

	public UpdateProcessNodesOutput createUpdateProcessNodesOutput() {
		return new UpdateProcessNodesOutput();
	}

	public SelectNodeType createSelectNodeType() {
		return new SelectNodeType();
	}

	public ListBusinessContexts createListBusinessContexts() {
		return new ListBusinessContexts();
	}

	public GetCampaignInfoOutput createGetCampaignInfoOutput() {
		return new GetCampaignInfoOutput();
	}

	/**
	 * Create an instance of {@link ChangeApprovalState }
	 * 
	 * @return a new instance of {@link ChangeApprovalState }
	 */
	public ChangeApprovalState createChangeApprovalState() {
		// This no-argument method builds the ChangeApprovalState payload object. It is a different
		// type from ChangeApprovalStateInputType, which is what the global
		// ChangeApprovalStateInput element wraps.
		return new ChangeApprovalState();
	}

	public CopyCampaingInputDataType createCopyCampaingInputDataType() {
		return new CopyCampaingInputDataType();
	}

	public ChangeCampaignPermissionsInputType createChangeCampaignPermissionsInputType() {
		return new ChangeCampaignPermissionsInputType();
	}

	public CreateTreatmentOutput createCreateTreatmentOutput() {
		return new CreateTreatmentOutput();
	}

	public DeleteTreatmentOutput createDeleteTreatmentOutput() {
		return new DeleteTreatmentOutput();
	}

	public CustomDetailsType createCustomDetailsType() {
		return new CustomDetailsType();
	}

	public CloseCampaignAndDiagramInputType createCloseCampaignAndDiagramInputType() {
		return new CloseCampaignAndDiagramInputType();
	}

	public UpdateCommunicationNodes createUpdateCommunicationNodes() {
		return new UpdateCommunicationNodes();
	}

	public DiagnosticsInput createDiagnosticsInput() {
		return new DiagnosticsInput();
	}

	public CampaignBriefTreatment createCampaignBriefTreatment() {
		return new CampaignBriefTreatment();
	}

	public LinkNodeType createLinkNodeType() {
		return new LinkNodeType();
	}

	public InitiateCampaignInputType createInitiateCampaignInputType() {
		return new InitiateCampaignInputType();
	}

	public AddToCampaignInputDataType createAddToCampaignInputDataType() {
		return new AddToCampaignInputDataType();
	}

	public UpdateCellNodesInputType createUpdateCellNodesInputType() {
		return new UpdateCellNodesInputType();
	}

	public UpdateCommunicationNodesDefinitionType createUpdateCommunicationNodesDefinitionType() {
		return new UpdateCommunicationNodesDefinitionType();
	}

	public CommunicationCountInfoType createCommunicationCountInfoType() {
		return new CommunicationCountInfoType();
	}

	public UpdateCommunicationNodesType createUpdateCommunicationNodesType() {
		return new UpdateCommunicationNodesType();
	}

	public SendCampaignInputType createSendCampaignInputType() {
		return new SendCampaignInputType();
	}

	public AddToCampaign createAddToCampaign() {
		return new AddToCampaign();
	}

	public PrioritizeNodeUpdate createPrioritizeNodeUpdate() {
		return new PrioritizeNodeUpdate();
	}

	public CampaignBriefBudget createCampaignBriefBudget() {
		return new CampaignBriefBudget();
	}

	public CommunicationInputType createCommunicationInputType() {
		return new CommunicationInputType();
	}

	public NamedString createNamedString() {
		return new NamedString();
	}

	public TreatmentTypeList createTreatmentTypeList() {
		return new TreatmentTypeList();
	}

	/**
	 * MarketingCellProperties is a static nested type of LinkNodeType. Callers pass it to
	 * createLinkNodeTypeMarketingCellProperties to get the element wrapper that LinkNodeType
	 * expects.
	 */
	public LinkNodeType.MarketingCellProperties createLinkNodeTypeMarketingCellProperties() {
		return new LinkNodeType.MarketingCellProperties();
	}

	public BusinessContextNameList createBusinessContextNameList() {
		return new BusinessContextNameList();
	}

	public ParamSettingFloat createParamSettingFloat() {
		return new ParamSettingFloat();
	}

	public AddLinkNodesType createAddLinkNodesType() {
		return new AddLinkNodesType();
	}

	public UpdateCellNodesOutput createUpdateCellNodesOutput() {
		return new UpdateCellNodesOutput();
	}

	public CommunicationDefinitionNodeType createCommunicationDefinitionNodeType() {
		return new CommunicationDefinitionNodeType();
	}

	public DeleteTreatmentInputType createDeleteTreatmentInputType() {
		return new DeleteTreatmentInputType();
	}

	public CreateTreatmentInputType createCreateTreatmentInputType() {
		return new CreateTreatmentInputType();
	}

	public ListMktCellCountInfoOutputType createListMktCellCountInfoOutputType() {
		return new ListMktCellCountInfoOutputType();
	}

	public RunCampaignNodesOutput createRunCampaignNodesOutput() {
		return new RunCampaignNodesOutput();
	}

	public CampaignBriefType createCampaignBriefType() {
		return new CampaignBriefType();
	}

	public MarketingCellToAppendToType createMarketingCellToAppendToType() {
		return new MarketingCellToAppendToType();
	}

	public InitiateCampaign createInitiateCampaign() {
		return new InitiateCampaign();
	}

	public CopyCampaign createCopyCampaign() {
		return new CopyCampaign();
	}

	public CustomDetailType createCustomDetailType() {
		return new CustomDetailType();
	}

	public CampaignScheduleSettingType createCampaignScheduleSettingType() {
		return new CampaignScheduleSettingType();
	}

	public ListBusinessContextsForUserOutput createListBusinessContextsForUserOutput() {
		return new ListBusinessContextsForUserOutput();
	}

	public AddExportDefinitionsToCommunicationNodes createAddExportDefinitionsToCommunicationNodes() {
		return new AddExportDefinitionsToCommunicationNodes();
	}

	/**
	 * The UseMostCurrentLinkNodeData element is declared only inside this Type class, not inside
	 * UpdateUseMostCurrentLinkNodeData, which is built by the method below.
	 */
	public UpdateUseMostCurrentLinkNodeDataType createUpdateUseMostCurrentLinkNodeDataType() {
		return new UpdateUseMostCurrentLinkNodeDataType();
	}

	public UpdateCampaignGroup createUpdateCampaignGroup() {
		return new UpdateCampaignGroup();
	}

	public UpdateUseMostCurrentLinkNodeData createUpdateUseMostCurrentLinkNodeData() {
		return new UpdateUseMostCurrentLinkNodeData();
	}

	public MktForeignKeyType createMktForeignKeyType() {
		return new MktForeignKeyType();
	}

	public UpdateCampaignOutput createUpdateCampaignOutput() {
		return new UpdateCampaignOutput();
	}

	public CloseCampaignAndDiagramInput createCloseCampaignAndDiagramInput() {
		return new CloseCampaignAndDiagramInput();
	}

	public CommunicationNameAndCode createCommunicationNameAndCode() {
		return new CommunicationNameAndCode();
	}

	public CommunicationForeignKeyType createCommunicationForeignKeyType() {
		return new CommunicationForeignKeyType();
	}

	public GetCampaignCodeOutputType createGetCampaignCodeOutputType() {
		return new GetCampaignCodeOutputType();
	}

	public CloseCampaignAndDiagramOutput createCloseCampaignAndDiagramOutput() {
		return new CloseCampaignAndDiagramOutput();
	}

	public UpdateCommunicationNodesDefinitionOutput createUpdateCommunicationNodesDefinitionOutput() {
		return new UpdateCommunicationNodesDefinitionOutput();
	}

	public UpdateUseMostCurrentLinkNodeDataOutput createUpdateUseMostCurrentLinkNodeDataOutput() {
		return new UpdateUseMostCurrentLinkNodeDataOutput();
	}

	public CampaignGroupType createCampaignGroupType() {
		return new CampaignGroupType();
	}

	public MktCellInfoOutput createMktCellInfoOutput() {
		return new MktCellInfoOutput();
	}

	public DeleteDiagramInputType createDeleteDiagramInputType() {
		return new DeleteDiagramInputType();
	}

	public UpdateProcessNodes createUpdateProcessNodes() {
		return new UpdateProcessNodes();
	}

	public UpdateControlGroupsOutput createUpdateControlGroupsOutput() {
		return new UpdateControlGroupsOutput();
	}

	public CreateCampaignGroup createCreateCampaignGroup() {
		return new CreateCampaignGroup();
	}

	public ControlGroupType createControlGroupType() {
		return new ControlGroupType();
	}

	public AddLinkNodes createAddLinkNodes() {
		return new AddLinkNodes();
	}

	public UpdateCommunicationNodeType createUpdateCommunicationNodeType() {
		return new UpdateCommunicationNodeType();
	}

	public CustomDetailUpdate createCustomDetailUpdate() {
		return new CustomDetailUpdate();
	}

	public TreatmentType createTreatmentType() {
		return new TreatmentType();
	}

	public ListCommunicationCountInfoOutputType createListCommunicationCountInfoOutputType() {
		return new ListCommunicationCountInfoOutputType();
	}

	public ListTreatments createListTreatments() {
		return new ListTreatments();
	}

	public ListMktCellCountInfoInputType createListMktCellCountInfoInputType() {
		return new ListMktCellCountInfoInputType();
	}

	public UpdatePrioritizeNodesOutput createUpdatePrioritizeNodesOutput() {
		return new UpdatePrioritizeNodesOutput();
	}

	public GetCommunicationCountOutput createGetCommunicationCountOutput() {
		return new GetCommunicationCountOutput();
	}

	public ListCampaignCommunicationsInputType createListCampaignCommunicationsInputType() {
		return new ListCampaignCommunicationsInputType();
	}

	public UpdateCampaignGroupOutput createUpdateCampaignGroupOutput() {
		return new UpdateCampaignGroupOutput();
	}

	public ParamSettingBoolean createParamSettingBoolean() {
		return new ParamSettingBoolean();
	}

	public DeleteTreatment createDeleteTreatment() {
		return new DeleteTreatment();
	}

	public CustomDetailTagType createCustomDetailTagType() {
		return new CustomDetailTagType();
	}

	public UpdateControlGroups createUpdateControlGroups() {
		return new UpdateControlGroups();
	}

	public DeleteDiagramInput createDeleteDiagramInput() {
		return new DeleteDiagramInput();
	}

	public GetCommunicationCountInputType createGetCommunicationCountInputType() {
		return new GetCommunicationCountInputType();
	}

	public AddExportDefinitionsToCommunicationNodesOutput createAddExportDefinitionsToCommunicationNodesOutput() {
		return new AddExportDefinitionsToCommunicationNodesOutput();
	}

	public UpdateControlGroupsType createUpdateControlGroupsType() {
		return new UpdateControlGroupsType();
	}

	public ExceptionWithMessage createExceptionWithMessage() {
		return new ExceptionWithMessage();
	}

	public SelectConditionClauseType createSelectConditionClauseType() {
		return new SelectConditionClauseType();
	}

	public AddExportDefinitionsToCommunicationNodesType createAddExportDefinitionsToCommunicationNodesType() {
		return new AddExportDefinitionsToCommunicationNodesType();
	}

	/**
	 * The scoped MaxBudget, MinBudget, MinOffers and MaxOffers elements are declared for
	 * CampaignBriefBudgetNillable only. They do not apply to CampaignBriefBudget.
	 */
	public CampaignBriefBudgetNillable createCampaignBriefBudgetNillable() {
		return new CampaignBriefBudgetNillable();
	}

	public NamedStringList createNamedStringList() {
		return new NamedStringList();
	}

	public CommunicationCountInfoOutput createCommunicationCountInfoOutput() {
		return new CommunicationCountInfoOutput();
	}

	/**
	 * This overload takes no argument and returns a bare OperationStatus. The one-argument
	 * createOperationStatus further down wraps an existing OperationStatus in an OperationStatus
	 * element. Java tells them apart only by the parameter list, so adding a parameter to this
	 * method would clash with that one.
	 */
	public OperationStatus createOperationStatus() {
		return new OperationStatus();
	}

	public LogoutOutput createLogoutOutput() {
		return new LogoutOutput();
	}

	public HoldoutType createHoldoutType() {
		return new HoldoutType();
	}

	public ChangeCampaignPermissionsInput createChangeCampaignPermissionsInput() {
		return new ChangeCampaignPermissionsInput();
	}

	/**
	 * Create an instance of {@link ChangeApprovalStateInputType }
	 * 
	 * @return a new instance of {@link ChangeApprovalStateInputType }
	 */
	public ChangeApprovalStateInputType createChangeApprovalStateInputType() {
		return new ChangeApprovalStateInputType();
	}

	public UpdateCampaignStatusInputType createUpdateCampaignStatusInputType() {
		return new UpdateCampaignStatusInputType();
	}

	public InitiateCampaignOutput createInitiateCampaignOutput() {
		return new InitiateCampaignOutput();
	}

	public ParamSettingInteger createParamSettingInteger() {
		return new ParamSettingInteger();
	}

	public ChangeCampaignPermissionsOutput createChangeCampaignPermissionsOutput() {
		return new ChangeCampaignPermissionsOutput();
	}

	public ParamSettingDate createParamSettingDate() {
		return new ParamSettingDate();
	}

	public CellTypeList createCellTypeList() {
		return new CellTypeList();
	}

	public DeleteCampaignInputType createDeleteCampaignInputType() {
		return new DeleteCampaignInputType();
	}

	public CustomDetailsGroupToAdd createCustomDetailsGroupToAdd() {
		return new CustomDetailsGroupToAdd();
	}

	public CustomerAttributesType createCustomerAttributesType() {
		return new CustomerAttributesType();
	}

	public GetCommunicationCount createGetCommunicationCount() {
		return new GetCommunicationCount();
	}

	public PrioritizeNodeRow createPrioritizeNodeRow() {
		return new PrioritizeNodeRow();
	}

	public GetCommunicationCountOutputType createGetCommunicationCountOutputType() {
		return new GetCommunicationCountOutputType();
	}

	public MarketingCellType createMarketingCellType() {
		return new MarketingCellType();
	}

	public SetCampaignScheduleOutput createSetCampaignScheduleOutput() {
		return new SetCampaignScheduleOutput();
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}
	 * {@link String }{@code >}
	 * 
	 * @param value
	 *            Java instance representing xml element's value.
	 * @return the new instance of {@link JAXBElement }
	 *         {@code <}{@link String }{@code >}
	 */
	@XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/mamomintegration", name = "DiagramName")
	public JAXBElement<String> createDiagramName(String value) {
		// The third argument is the scope. Null marks a global element, one that may appear
		// anywhere in the namespace. The QName passed here has to name the same namespace and
		// local part as the @XmlElementDecl above. JAXB uses the annotation to read the element
		// and the QName to write it, so if the two drift apart, a value written out no longer
		// reads back as the same element. A null value is accepted, and the resulting element
		// reports isNil() as true.
		return new JAXBElement<String>(_DiagramName_QNAME, String.class, null,
				value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}
	 * {@link String }{@code >}
	 * 
	 * @param value
	 *            Java instance representing xml element's value.
	 * @return the new instance of {@link JAXBElement }
	 *         {@code <}{@link String }{@code >}
	 */
	@XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/mamomintegration", name = "CampaignName")
	public JAXBElement<String> createCampaignName(String value) {
		// Global String element. It carries no scope, so the same wrapper is valid wherever a
		// CampaignName element is allowed in this namespace.
		return new JAXBElement<String>(_CampaignName_QNAME, String.class, null,
				value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}
	 * {@link CampaignPropertiesType }{@code >}
	 * 
	 * @param value
	 *            Java instance representing xml element's value.
	 * @return the new instance of {@link JAXBElement }
	 *         {@code <}{@link CampaignPropertiesType }{@code >}
	 */
	@XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/mamomintegration", name = "CampaignProperties")
	public JAXBElement<CampaignPropertiesType> createCampaignProperties(
			CampaignPropertiesType value) {
		// The declared type passed here must be the class of the wrapped value. The generic
		// parameter ties the two together at compile time, so changing one without the other will
		// not compile.
		return new JAXBElement<CampaignPropertiesType>(_CampaignProperties_QNAME,
				CampaignPropertiesType.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}
	 * {@link Boolean }{@code >}
	 * 
	 * @param value
	 *            Java instance representing xml element's value.
	 * @return the new instance of {@link JAXBElement }
	 *         {@code <}{@link Boolean }{@code >}
	 */
	@XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/mamomintegration", name = "Clean")
	public JAXBElement<Boolean> createClean(Boolean value) {
		// The parameter is the Boolean wrapper, not the primitive, so null can be passed. A null
		// value gives an element with isNil() true instead of true or false.
		return new JAXBElement<Boolean>(_Clean_QNAME, Boolean.class, null,
				value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}
	 * {@link CreateCampaignInputDataType }{@code >}
	 * 
	 * @param value
	 *            Java instance representing xml element's value.
	 * @return the new instance of {@link JAXBElement }
	 *         {@code <}{@link CreateCampaignInputDataType }{@code >}
	 */
	@XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/mamomintegration", name = "CreateCampaignInputData")
	public JAXBElement<CreateCampaignInputDataType> createCreateCampaignInputData(
			CreateCampaignInputDataType value) {
		// Global element whose content is CreateCampaignInputDataType. This is the input-data
		// payload, not the createCampaignInput request element built further down.
		return new JAXBElement<CreateCampaignInputDataType>(
				_CreateCampaignInputData_QNAME, CreateCampaignInputDataType.class,
				null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}
	 * {@link String }{@code >}
	 * 
	 * @param value
	 *            Java instance representing xml element's value.
	 * @return the new instance of {@link JAXBElement }
	 *         {@code <}{@link String }{@code >}
	 */
	@XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/mamomintegration", name = "Folder")
	public JAXBElement<String> createFolder(String value) {
		// Global Folder element. CampaignDefinitionFolder, CommunicationDefinitionFolder and
		// DefinitionFolder are separate element names declared only inside their owning types, and
		// this method does not produce them.
		return new JAXBElement<String>(_Folder_QNAME, String.class, null,
				value);
	}

	/**
     * Create an instance of {@link JAXBElement }{@code <}{@link GetCampaignInfoInputType }{@code >}}
     * 
     * @param value
     *     Java instance representing xml element's value.
     * @return
     *     the new instance of {@link JAXBElement }{@code <}{@link GetCampaignInfoInputType }{@code >}
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/mamomintegration", name = "getCampaignInfoInput")
    public JAXBElement<GetCampaignInfoInputType> createGetCampaignInfoInput(GetCampaignInfoInputType value) {
        // Element local names are case-sensitive. Here the name starts with a lower-case "g" while
        // the Java type starts with "G", and both the annotation and the QName constant must keep
        // the lower-case spelling to match the element.
        return new JAXBElement<GetCampaignInfoInputType>(_GetCampaignInfoInput_QNAME, GetCampaignInfoInputType.class, null, value);
    }

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link GetTreatmentInfoInputType }{@code >}
	 *
	 * @param value Java instance representing xml element's value.
	 * @return the new instance of {@link JAXBElement }{@code <}{@link GetTreatmentInfoInputType }{@code >}
	 */
	@XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/mamomintegration", name = "getTreatmentInfoInput")
	public JAXBElement<GetTreatmentInfoInputType> createGetTreatmentInfoInput(GetTreatmentInfoInputType value) {
		// The local part is "getTreatmentInfoInput", with a lower-case first letter, matching the
		// annotation. The capitalised form would be a different element.
		return new JAXBElement<GetTreatmentInfoInputType>(_GetTreatmentInfoInput_QNAME, GetTreatmentInfoInputType.class, null, value);
	}

	/**
     * Create an instance of {@link JAXBElement }{@code <}{@link TargetNodeType }{@code >}}
     * 
     * @param value
     *     Java instance representing xml element's value.
     * @return
     *     the new instance of {@link JAXBElement }{@code <}{@link TargetNodeType }{@code >}
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/mamomintegration", name = "TargetNode")
    public JAXBElement<TargetNodeType> createTargetNode(TargetNodeType value) {
        // Global TargetNode element. TargetNodeType also serves as the content of the SourceCell
        // element declared for LinkNodeType.
        return new JAXBElement<TargetNodeType>(_TargetNode_QNAME, TargetNodeType.class, null, value);
    }

	/**
     * Create an instance of {@link JAXBElement }{@code <}{@link ChangeApprovalStateInputType }{@code >}}
     * 
     * @param value
     *     Java instance representing xml element's value.
     * @return
     *     the new instance of {@link JAXBElement }{@code <}{@link ChangeApprovalStateInputType }{@code >}
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/mamomintegration", name = "ChangeApprovalStateInput")
    public JAXBElement<ChangeApprovalStateInputType> createChangeApprovalStateInput(ChangeApprovalStateInputType value) {
        // Global ChangeApprovalStateInput element. Its name starts with a capital letter, unlike
        // the other request-input elements such as getCampaignInfoInput and deleteTreatmentInput.
        return new JAXBElement<ChangeApprovalStateInputType>(_ChangeApprovalStateInput_QNAME, ChangeApprovalStateInputType.class, null, value);
    }

	/**
     * Create an instance of {@link JAXBElement }{@code <}{@link Boolean }{@code >}}
     * 
     * @param value
     *     Java instance representing xml element's value.
     * @return
     *     the new instance of {@link JAXBElement }{@code <}{@link Boolean }{@code >}
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/mamomintegration", name = "RunAllNodesOnCommunicationExecution", defaultValue = "false")
    public JAXBElement<Boolean> createRunAllNodesOnCommunicationExecution(Boolean value) {
        // The annotation declares a schema default of "false", but this method does not apply it.
        // The argument is wrapped exactly as passed, and null stays null.
        return new JAXBElement<Boolean>(_RunAllNodesOnCommunicationExecution_QNAME, Boolean.class, null, value);
    }

	/**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
     * 
     * @param value
     *     Java instance representing xml element's value.
     * @return
     *     the new instance of {@link JAXBElement }{@code <}{@link String }{@code >}
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/mamomintegration", name = "CommunicationId")
    public JAXBElement<String> createCommunicationId(String value) {
        // Global CommunicationId element with plain String content. The factory does no format
        // check on the value.
        return new JAXBElement<String>(_CommunicationId_QNAME, String.class, null, value);
    }

	/**
     * Create an instance of {@link JAXBElement }{@code <}{@link ListCampaignBriefTreatmentInfoOutputType }{@code >}}
     * 
     * @param value
     *     Java instance representing xml element's value.
     * @return
     *     the new instance of {@link JAXBElement }{@code <}{@link ListCampaignBriefTreatmentInfoOutputType }{@code >}
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/mamomintegration", name = "CampaignBriefTreatmentInfo")
    public JAXBElement<ListCampaignBriefTreatmentInfoOutputType> createCampaignBriefTreatmentInfo(ListCampaignBriefTreatmentInfoOutputType value) {
        // The element name CampaignBriefTreatmentInfo does not follow the Java type name. Its
        // content type is ListCampaignBriefTreatmentInfoOutputType, so callers must pass the list
        // output type here, not a CampaignBriefTreatment.
        return new JAXBElement<ListCampaignBriefTreatmentInfoOutputType>(_CampaignBriefTreatmentInfo_QNAME, ListCampaignBriefTreatmentInfoOutputType.class, null, value);
    }

	/**
     * Create an instance of {@link JAXBElement }{@code <}{@link DeleteTreatmentInputType }{@code >}}
     * 
     * @param value
     *     Java instance representing xml element's value.
     * @return
     *     the new instance of {@link JAXBElement }{@code <}{@link DeleteTreatmentInputType }{@code >}
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/mamomintegration", name = "deleteTreatmentInput")
    public JAXBElement<DeleteTreatmentInputType> createDeleteTreatmentInput(DeleteTreatmentInputType value) {
        // The local part "deleteTreatmentInput" starts with a lower-case letter, and the
        // annotation and the QName constant keep it that way.
        return new JAXBElement<DeleteTreatmentInputType>(_DeleteTreatmentInput_QNAME, DeleteTreatmentInputType.class, null, value);
    }

	/**
     * Create an instance of {@link JAXBElement }{@code <}{@link ListCommunicationCountInfoOutputType }{@code >}}
     * 
     * @param value
     *     Java instance representing xml element's value.
     * @return
     *     the new instance of {@link JAXBElement }{@code <}{@link ListCommunicationCountInfoOutputType }{@code >}
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/mamomintegration", name = "CommunicationCountInfo")
    public JAXBElement<ListCommunicationCountInfoOutputType> createCommunicationCountInfo(ListCommunicationCountInfoOutputType value) {
        // The CommunicationCountInfo element wraps ListCommunicationCountInfoOutputType, the same
        // content type as ListCommunicationCountInfoOutputInstance further down. Only the element
        // name differs.
        return new JAXBElement<ListCommunicationCountInfoOutputType>(_CommunicationCountInfo_QNAME, ListCommunicationCountInfoOutputType.class, null, value);
    }

	/**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
     * 
     * @param value
     *     Java instance representing xml element's value.
     * @return
     *     the new instance of {@link JAXBElement }{@code <}{@link String }{@code >}
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/mamomintegration", name = "CommunicationName")
    public JAXBElement<String> createCommunicationName(String value) {
        // Global String element. Its sibling CommunicationCode is declared separately, and the two
        // names are not interchangeable.
        return new JAXBElement<String>(_CommunicationName_QNAME, String.class, null, value);
    }

	/**
     * Create an instance of {@link JAXBElement }{@code <}{@link Boolean }{@code >}}
     * 
     * @param value
     *     Java instance representing xml element's value.
     * @return
     *     the new instance of {@link JAXBElement }{@code <}{@link Boolean }{@code >}
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/mamomintegration", name = "RunAllNodesOnExecution", defaultValue = "true")
    public JAXBElement<Boolean> createRunAllNodesOnExecution(Boolean value) {
        // The declared default here is "true", unlike the "false" default on
        // RunAllNodesOnCommunicationExecution and RunAllLinkNodesOnExecution. This method still
        // wraps the argument unchanged, so null is not replaced by true.
        return new JAXBElement<Boolean>(_RunAllNodesOnExecution_QNAME, Boolean.class, null, value);
    }

	/**
     * Create an instance of {@link JAXBElement }{@code <}{@link CommunicationInputType }{@code >}}
     * 
     * @param value
     *     Java instance representing xml element's value.
     * @return
     *     the new instance of {@link JAXBElement }{@code <}{@link CommunicationInputType }{@code >}
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/mamomintegration", name = "Communication")
    public JAXBElement<CommunicationInputType> createCommunication(CommunicationInputType value) {
        // The Communication element wraps CommunicationInputType. The
        // CommunicationDefinitionFolder element is declared only within that type.
        return new JAXBElement<CommunicationInputType>(_Communication_QNAME, CommunicationInputType.class, null, value);
    }

	/**
     * Create an instance of {@link JAXBElement }{@code <}{@link InitiateCampaignInputType }{@code >}}
     * 
     * @param value
     *     Java instance representing xml element's value.
     * @return
     *     the new instance of {@link JAXBElement }{@code <}{@link InitiateCampaignInputType }{@code >}
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/mamomintegration", name = "initiateCampaignInput")
    public JAXBElement<InitiateCampaignInputType> createInitiateCampaignInput(InitiateCampaignInputType value) {
        // The local part "initiateCampaignInput" has a lower-case first letter. This element wraps
        // InitiateCampaignInputType.
        return new JAXBElement<InitiateCampaignInputType>(_InitiateCampaignInput_QNAME, InitiateCampaignInputType.class, null, value);
    }

	/**
     * Create an instance of {@link JAXBElement }{@code <}{@link CampaignRLInputType }{@code >}}
     * 
     * @param value
     *     Java instance representing xml element's value.
     * @return
     *     the new instance of {@link JAXBElement }{@code <}{@link CampaignRLInputType }{@code >}
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/mamomintegration", name = "CampaignRL")
    public JAXBElement<CampaignRLInputType> createCampaignRL(CampaignRLInputType value) {
        // "CampaignRL" is used exactly as the element name in both the annotation and the QName
        // constant.
        return new JAXBElement<CampaignRLInputType>(_CampaignRL_QNAME, CampaignRLInputType.class, null, value);
    }

	/**
     * Create an instance of {@link JAXBElement }{@code <}{@link GetCampaignInfoOutputType }{@code >}}
     * 
     * @param value
     *     Java instance representing xml element's value.
     * @return
     *     the new instance of {@link JAXBElement }{@code <}{@link GetCampaignInfoOutputType }{@code >}
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/mamomintegration", name = "GetCampaignInfoOutputInstance")
    public JAXBElement<GetCampaignInfoOutputType> createGetCampaignInfoOutputInstance(GetCampaignInfoOutputType value) {
        // The element name ends in "Instance", while its content is GetCampaignInfoOutputType. The
        // same type backs no other element in this factory.
        return new JAXBElement<GetCampaignInfoOutputType>(_GetCampaignInfoOutputInstance_QNAME, GetCampaignInfoOutputType.class, null, value);
    }

	/**
     * Create an instance of {@link JAXBElement }{@code <}{@link OperationStatus }{@code >}}
     * 
     * @param value
     *     Java instance representing xml element's value.
     * @return
     *     the new instance of {@link JAXBElement }{@code <}{@link OperationStatus }{@code >}
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/mamomintegration", name = "OperationStatus")
    public JAXBElement<OperationStatus> createOperationStatus(OperationStatus value) {
        // This one-argument overload wraps an OperationStatus in the global OperationStatus
        // element. The no-argument createOperationStatus only builds the bare object.
        return new JAXBElement<OperationStatus>(_OperationStatus_QNAME, OperationStatus.class, null, value);
    }

	/**
     * Create an instance of {@link JAXBElement }{@code <}{@link CampaignGroupRLInputType }{@code >}}
     * 
     * @param value
     *     Java instance representing xml element's value.
     * @return
     *     the new instance of {@link JAXBElement }{@code <}{@link CampaignGroupRLInputType }{@code >}
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/mamomintegration", name = "CampaignGroupRL")
    public JAXBElement<CampaignGroupRLInputType> createCampaignGroupRL(CampaignGroupRLInputType value) {
        // "CampaignGroupRL" is used exactly as the element name. The content is
        // CampaignGroupRLInputType, a different type from the CampaignGroup element's
        // CampaignGroupType.
        return new JAXBElement<CampaignGroupRLInputType>(_CampaignGroupRL_QNAME, CampaignGroupRLInputType.class, null, value);
    }

	/**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
     * 
     * @param value
     *     Java instance representing xml element's value.
     * @return
     *     the new instance of {@link JAXBElement }{@code <}{@link String }{@code >}
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/mamomintegration", name = "BusinessContextName")
    public JAXBElement<String> createBusinessContextName(String value) {
        // Global String element. Whether a business context with this name exists is not checked
        // here.
        return new JAXBElement<String>(_BusinessContextName_QNAME, String.class, null, value);
    }

	/**
     * Create an instance of {@link JAXBElement }{@code <}{@link AddToCampaignInputDataType }{@code >}}
     * 
     * @param value
     *     Java instance representing xml element's value.
     * @return
     *     the new instance of {@link JAXBElement }{@code <}{@link AddToCampaignInputDataType }{@code >}
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/mamomintegration", name = "AddToCampaignInputData")
    public JAXBElement<AddToCampaignInputDataType> createAddToCampaignInputData(AddToCampaignInputDataType value) {
        // Global AddToCampaignInputData element wrapping AddToCampaignInputDataType. The
        // annotation and the QName constant must both keep the capitalised spelling.
        return new JAXBElement<AddToCampaignInputDataType>(_AddToCampaignInputData_QNAME, AddToCampaignInputDataType.class, null, value);
    }

	/**
     * Create an instance of {@link JAXBElement }{@code <}{@link ListMktCellCountInfoOutputType }{@code >}}
     * 
     * @param value
     *     Java instance representing xml element's value.
     * @return
     *     the new instance of {@link JAXBElement }{@code <}{@link ListMktCellCountInfoOutputType }{@code >}
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/mamomintegration", name = "ListMktCellCountInfoOutputInstance")
    public JAXBElement<ListMktCellCountInfoOutputType> createListMktCellCountInfoOutputInstance(ListMktCellCountInfoOutputType value) {
        // Two global elements share ListMktCellCountInfoOutputType as their content: this one and
        // MktCellInfo. Which element name is written depends only on which of the two methods the
        // caller uses.
        return new JAXBElement<ListMktCellCountInfoOutputType>(_ListMktCellCountInfoOutputInstance_QNAME, ListMktCellCountInfoOutputType.class, null, value);
    }

	/**
     * Create an instance of {@link JAXBElement }{@code <}{@link ListMktCellCountInfoInputType }{@code >}}
     * 
     * @param value
     *     Java instance representing xml element's value.
     * @return
     *     the new instance of {@link JAXBElement }{@code <}{@link ListMktCellCountInfoInputType }{@code >}
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/mamomintegration", name = "listMktCellCountInfoInput")
    public JAXBElement<ListMktCellCountInfoInputType> createListMktCellCountInfoInput(ListMktCellCountInfoInputType value) {
        // The local part "listMktCellCountInfoInput" starts with a lower-case letter, and the
        // QName constant repeats that spelling.
        return new JAXBElement<ListMktCellCountInfoInputType>(_ListMktCellCountInfoInput_QNAME, ListMktCellCountInfoInputType.class, null, value);
    }

	/**
     * Create an instance of {@link JAXBElement }{@code <}{@link ListCampaignBriefCustomDetailsOutputType }{@code >}}
     * 
     * @param value
     *     Java instance representing xml element's value.
     * @return
     *     the new instance of {@link JAXBElement }{@code <}{@link ListCampaignBriefCustomDetailsOutputType }{@code >}
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/mamomintegration", name = "CampaignBriefCustomDetails")
    public JAXBElement<ListCampaignBriefCustomDetailsOutputType> createCampaignBriefCustomDetails(ListCampaignBriefCustomDetailsOutputType value) {
        // The CampaignBriefCustomDetails element wraps ListCampaignBriefCustomDetailsOutputType,
        // not CustomDetailsType or CustomDetails.
        return new JAXBElement<ListCampaignBriefCustomDetailsOutputType>(_CampaignBriefCustomDetails_QNAME, ListCampaignBriefCustomDetailsOutputType.class, null, value);
    }

	/**
     * Create an instance of {@link JAXBElement }{@code <}{@link ListMktCellCountInfoOutputType }{@code >}}
     * 
     * @param value
     *     Java instance representing xml element's value.
     * @return
     *     the new instance of {@link JAXBElement }{@code <}{@link ListMktCellCountInfoOutputType }{@code >}
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/mamomintegration", name = "MktCellInfo")
    public JAXBElement<ListMktCellCountInfoOutputType> createMktCellInfo(ListMktCellCountInfoOutputType value) {
        // MktCellInfo carries the same ListMktCellCountInfoOutputType content as
        // ListMktCellCountInfoOutputInstance. Changing the content type here would not change that
        // other element.
        return new JAXBElement<ListMktCellCountInfoOutputType>(_MktCellInfo_QNAME, ListMktCellCountInfoOutputType.class, null, value);
    }

	/**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
     * 
     * @param value
     *     Java instance representing xml element's value.
     * @return
     *     the new instance of {@link JAXBElement }{@code <}{@link String }{@code >}
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/mamomintegration", name = "ScheduleOption")
    public JAXBElement<String> createScheduleOption(String value) {
        // ScheduleOption is a free String at this level. No set of allowed values is enforced by
        // this factory.
        return new JAXBElement<String>(_ScheduleOption_QNAME, String.class, null, value);
    }

	/**
     * Create an instance of {@link JAXBElement }{@code <}{@link CreateCampaignInputType }{@code >}}
     * 
     * @param value
     *     Java instance representing xml element's value.
     * @return
     *     the new instance of {@link JAXBElement }{@code <}{@link CreateCampaignInputType }{@code >}
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/mamomintegration", name = "createCampaignInput")
    public JAXBElement<CreateCampaignInputType> createCreateCampaignInput(CreateCampaignInputType value) {
        // The local part "createCampaignInput" has a lower-case first letter. This is the request
        // element, separate from the CreateCampaignInputData payload element.
        return new JAXBElement<CreateCampaignInputType>(_CreateCampaignInput_QNAME, CreateCampaignInputType.class, null, value);
    }

	/**
     * Create an instance of {@link JAXBElement }{@code <}{@link Boolean }{@code >}}
     * 
     * @param value
     *     Java instance representing xml element's value.
     * @return
     *     the new instance of {@link JAXBElement }{@code <}{@link Boolean }{@code >}
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/mamomintegration", name = "RunAllLinkNodesOnExecution", defaultValue = "false")
    public JAXBElement<Boolean> createRunAllLinkNodesOnExecution(Boolean value) {
        // The declared default is "false", and the argument is wrapped as given. A null argument
        // yields a nil element, not false.
        return new JAXBElement<Boolean>(_RunAllLinkNodesOnExecution_QNAME, Boolean.class, null, value);
    }

	/**
     * Create an instance of {@link JAXBElement }{@code <}{@link Boolean }{@code >}}
     * 
     * @param value
     *     Java instance representing xml element's value.
     * @return
     *     the new instance of {@link JAXBElement }{@code <}{@link Boolean }{@code >}
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/mamomintegration", name = "ResendFlag")
    public JAXBElement<Boolean> createResendFlag(Boolean value) {
        // ResendFlag declares no default, so there is no schema fallback for an empty element. A
        // null argument gives isNil() true.
        return new JAXBElement<Boolean>(_ResendFlag_QNAME, Boolean.class, null, value);
    }

	/**
     * Create an instance of {@link JAXBElement }{@code <}{@link ExceptionWithMessage }{@code >}}
     * 
     * @param value
     *     Java instance representing xml element's value.
     * @return
     *     the new instance of {@link JAXBElement }{@code <}{@link ExceptionWithMessage }{@code >}
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/mamomintegration", name = "marketingException")
    public JAXBElement<ExceptionWithMessage> createMarketingException(ExceptionWithMessage value) {
        // The element name "marketingException" starts with a lower-case letter, and its content
        // type is ExceptionWithMessage. The separate global ExceptionMessage element carries only
        // a String.
        return new JAXBElement<ExceptionWithMessage>(_MarketingException_QNAME, ExceptionWithMessage.class, null, value);
    }

	/**
     * Create an instance of {@link JAXBElement }{@code <}{@link ListCommunicationCountInfoInputType }{@code >}}
     * 
     * @param value
     *     Java instance representing xml element's value.
     * @return
     *     the new instance of {@link JAXBElement }{@code <}{@link ListCommunicationCountInfoInputType }{@code >}
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/mamomintegration", name = "listCommunicationCountInfoInput")
    public JAXBElement<ListCommunicationCountInfoInputType> createListCommunicationCountInfoInput(ListCommunicationCountInfoInputType value) {
        // The local part "listCommunicationCountInfoInput" has a lower-case first letter, matching
        // the annotation.
        return new JAXBElement<ListCommunicationCountInfoInputType>(_ListCommunicationCountInfoInput_QNAME, ListCommunicationCountInfoInputType.class, null, value);
    }

	/**
     * Create an instance of {@link JAXBElement }{@code <}{@link CreateCampaignMultipleCommunicationsInputDataType }{@code >}}
     * 
     * @param value
     *     Java instance representing xml element's value.
     * @return
     *     the new instance of {@link JAXBElement }{@code <}{@link CreateCampaignMultipleCommunicationsInputDataType }{@code >}
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/mamomintegration", name = "CreateCampaignMultipleCommunicationsInputData")
    public JAXBElement<CreateCampaignMultipleCommunicationsInputDataType> createCreateCampaignMultipleCommunicationsInputData(CreateCampaignMultipleCommunicationsInputDataType value) {
        // Global CreateCampaignMultipleCommunicationsInputData element, the payload form. It
        // differs from the request element built by the next method.
        return new JAXBElement<CreateCampaignMultipleCommunicationsInputDataType>(_CreateCampaignMultipleCommunicationsInputData_QNAME, CreateCampaignMultipleCommunicationsInputDataType.class, null, value);
    }

	/**
     * Create an instance of {@link JAXBElement }{@code <}{@link CreateCampaignMultipleCommunicationsInputType }{@code >}}
     * 
     * @param value
     *     Java instance representing xml element's value.
     * @return
     *     the new instance of {@link JAXBElement }{@code <}{@link CreateCampaignMultipleCommunicationsInputType }{@code >}
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/mamomintegration", name = "createCampaignMultipleCommunicationsInput")
    public JAXBElement<CreateCampaignMultipleCommunicationsInputType> createCreateCampaignMultipleCommunicationsInput(CreateCampaignMultipleCommunicationsInputType value) {
        // The local part "createCampaignMultipleCommunicationsInput" starts with a lower-case
        // letter, unlike the InputData element above.
        return new JAXBElement<CreateCampaignMultipleCommunicationsInputType>(_CreateCampaignMultipleCommunicationsInput_QNAME, CreateCampaignMultipleCommunicationsInputType.class, null, value);
    }

	
	/**
     * Create an instance of {@link JAXBElement }{@code <}{@link CampaignInputType }{@code >}}
     * 
     * @param value
     *     Java instance representing xml element's value.
     * @return
     *     the new instance of {@link JAXBElement }{@code <}{@link CampaignInputType }{@code >}
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/mamomintegration", name = "Campaign")
    public JAXBElement<CampaignInputType> createCampaign(CampaignInputType value) {
        // The Campaign element wraps CampaignInputType. The CampaignDefinitionFolder element is
        // declared only within that type.
        return new JAXBElement<CampaignInputType>(_Campaign_QNAME, CampaignInputType.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
     * 
     * @param value
     *     Java instance representing xml element's value.
     * @return
     *     the new instance of {@link JAXBElement }{@code <}{@link String }{@code >}
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/mamomintegration", name = "ExceptionMessage")
    public JAXBElement<String> createExceptionMessage(String value) {
        // Global String element. This is not the same as the marketingException element, which
        // wraps a full ExceptionWithMessage.
        return new JAXBElement<String>(_ExceptionMessage_QNAME, String.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link ListCommunicationCountInfoOutputType }{@code >}}
     * 
     * @param value
     *     Java instance representing xml element's value.
     * @return
     *     the new instance of {@link JAXBElement }{@code <}{@link ListCommunicationCountInfoOutputType }{@code >}
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/mamomintegration", name = "ListCommunicationCountInfoOutputInstance")
    public JAXBElement<ListCommunicationCountInfoOutputType> createListCommunicationCountInfoOutputInstance(ListCommunicationCountInfoOutputType value) {
        // ListCommunicationCountInfoOutputType is also the content of the CommunicationCountInfo
        // element. This method always writes the "...OutputInstance" name.
        return new JAXBElement<ListCommunicationCountInfoOutputType>(_ListCommunicationCountInfoOutputInstance_QNAME, ListCommunicationCountInfoOutputType.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
     * 
     * @param value
     *     Java instance representing xml element's value.
     * @return
     *     the new instance of {@link JAXBElement }{@code <}{@link String }{@code >}
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/mamomintegration", name = "CommunicationCode")
    public JAXBElement<String> createCommunicationCode(String value) {
        // Global String element, declared separately from CommunicationName.
        return new JAXBElement<String>(_CommunicationCode_QNAME, String.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
     * 
     * @param value
     *     Java instance representing xml element's value.
     * @return
     *     the new instance of {@link JAXBElement }{@code <}{@link String }{@code >}
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/mamomintegration", name = "CampaignDiagramPairName")
    public JAXBElement<String> createCampaignDiagramPairName(String value) {
        // Global String element. The factory does not build or split the pair; callers pass the
        // name already formed.
        return new JAXBElement<String>(_CampaignDiagramPairName_QNAME, String.class, null, value);
    }

	/**
     * Create an instance of {@link JAXBElement }{@code <}{@link Boolean }{@code >}}
     * 
     * @param value
     *     Java instance representing xml element's value.
     * @return
     *     the new instance of {@link JAXBElement }{@code <}{@link Boolean }{@code >}
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/mamomintegration", name = "UseMostCurrentLinkNodeData", scope = UpdateUseMostCurrentLinkNodeDataType.class)
    public JAXBElement<Boolean> createUpdateUseMostCurrentLinkNodeDataTypeUseMostCurrentLinkNodeData(Boolean value) {
        // A non-null scope limits this declaration to UseMostCurrentLinkNodeData elements inside
        // UpdateUseMostCurrentLinkNodeDataType. The same element name is not recognised by this
        // mapping anywhere else. Both the annotation's scope and the scope argument here must name
        // the same class.
        return new JAXBElement<Boolean>(_UpdateUseMostCurrentLinkNodeDataTypeUseMostCurrentLinkNodeData_QNAME, 
        		Boolean.class, UpdateUseMostCurrentLinkNodeDataType.class, value);
    }


	/**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
     * 
     * @param value
     *     Java instance representing xml element's value.
     * @return
     *     the new instance of {@link JAXBElement }{@code <}{@link String }{@code >}
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/mamomintegration", name = "CampaignDefinitionFolder", scope = CampaignInputType.class)
    public JAXBElement<String> createCampaignInputTypeCampaignDefinitionFolder(String value) {
        // This mapping is active only inside CampaignInputType. The scope class passed here must
        // equal the annotation's scope, or the element written would not match the declaration
        // JAXB reads back.
        return new JAXBElement<String>(_CampaignInputTypeCampaignDefinitionFolder_QNAME, String.class, CampaignInputType.class, value);
    }

    
    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link BigDecimal}{@code >}}
     * 
     * @param value
     *     Java instance representing xml element's value.
     * @return
     *     the new instance of {@link JAXBElement }{@code <}{@link BigDecimal}{@code >}
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/mamomintegration", name = "MaxBudget", scope = CampaignBriefBudgetNillable.class)
    public JAXBElement<BigDecimal> createCampaignBriefBudgetNillableMaxBudget(BigDecimal value) {
        // The value type is BigDecimal, so fractional amounts are kept. The mapping is active only
        // inside CampaignBriefBudgetNillable. A null value marks the element nil, which is how
        // this type expresses an absent budget value.
        return new JAXBElement<BigDecimal>(_CampaignBriefBudgetNillableMaxBudget_QNAME, BigDecimal.class, CampaignBriefBudgetNillable.class, value);
    }

    
    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link BigDecimal}{@code >}}
     * 
     * @param value
     *     Java instance representing xml element's value.
     * @return
     *     the new instance of {@link JAXBElement }{@code <}{@link BigDecimal}{@code >}
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/mamomintegration", name = "MinBudget", scope = CampaignBriefBudgetNillable.class)
    public JAXBElement<BigDecimal> createCampaignBriefBudgetNillableMinBudget(BigDecimal value) {
        // This is the same pattern as MaxBudget: BigDecimal content, scoped to
        // CampaignBriefBudgetNillable, with null giving a nil element. No check here keeps
        // MinBudget at or below MaxBudget.
        return new JAXBElement<BigDecimal>(_CampaignBriefBudgetNillableMinBudget_QNAME, BigDecimal.class, CampaignBriefBudgetNillable.class, value);
    }

    
    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link BigInteger}{@code >}}
     * 
     * @param value
     *     Java instance representing xml element's value.
     * @return
     *     the new instance of {@link JAXBElement }{@code <}{@link BigInteger}{@code >}
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/mamomintegration", name = "MinOffers", scope = CampaignBriefBudgetNillable.class)
    public JAXBElement<BigInteger> createCampaignBriefBudgetNillableMinOffers(BigInteger value) {
        // The value type is BigInteger, so only whole numbers fit. For example,
        // BigInteger.valueOf(3) writes 3, and a fractional count cannot be passed at all. The
        // mapping is scoped to CampaignBriefBudgetNillable.
        return new JAXBElement<BigInteger>(_CampaignBriefBudgetNillableMinOffers_QNAME, BigInteger.class, CampaignBriefBudgetNillable.class, value);
    }

	/**
     * Create an instance of {@link JAXBElement }{@code <}{@link BigInteger}{@code >}}
     * 
     * @param value
     *     Java instance representing xml element's value.
     * @return
     *     the new instance of {@link JAXBElement }{@code <}{@link BigInteger}{@code >}
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/mamomintegration", name = "MaxOffers", scope = CampaignBriefBudgetNillable.class)
    public JAXBElement<BigInteger> createCampaignBriefBudgetNillableMaxOffers(BigInteger value) {
        // BigInteger content scoped to CampaignBriefBudgetNillable. No check here keeps MinOffers
        // at or below MaxOffers.
        return new JAXBElement<BigInteger>(_CampaignBriefBudgetNillableMaxOffers_QNAME, BigInteger.class, CampaignBriefBudgetNillable.class, value);
    }

    
    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String}{@code >}}
     * 
     * @param value
     *     Java instance representing xml element's value.
     * @return
     *     the new instance of {@link JAXBElement }{@code <}{@link String}{@code >}
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/mamomintegration", name = "Description", scope = PrioritizeNodeUpdate.class)
    public JAXBElement<String> createPrioritizeNodeUpdateDescription(String value) {
        // The QName constant named for PrioritizeNodeUpdate is also used for the LinkNodeType
        // Description element. Changing its namespace or local part changes both elements.
        return new JAXBElement<String>(_PrioritizeNodeUpdateDescription_QNAME, String.class, PrioritizeNodeUpdate.class, value);
    }

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link String}{@code >}}
	 * 
	 * @param value
	 *            Java instance representing xml element's value.
	 * @return the new instance of {@link JAXBElement }{@code <}{@link String}{@code >}
	 */
	@XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/mamomintegration", name = "NewNodeName", scope = PrioritizeNodeUpdate.class)
	public JAXBElement<String> createPrioritizeNodeUpdateNewNodeName(String value) {
		// This mapping is active only inside PrioritizeNodeUpdate. The String is written as given,
		// with no check against existing node names.
		return new JAXBElement<String>(_PrioritizeNodeUpdateNewNodeName_QNAME, String.class, PrioritizeNodeUpdate.class, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link Boolean}{@code >}}
	 * 
	 * @param value
	 *            Java instance representing xml element's value.
	 * @return the new instance of {@link JAXBElement }{@code <}{@link Boolean}{@code >}
	 */
	@XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/mamomintegration", name = "OutputCellsAvailableForLinking", scope = PrioritizeNodeUpdate.class)
	public JAXBElement<Boolean> createPrioritizeNodeUpdateOutputCellsAvailableForLinking(Boolean value) {
		// Boolean content scoped to PrioritizeNodeUpdate, with no declared default. Null gives a
		// nil element.
		return new JAXBElement<Boolean>(_PrioritizeNodeUpdateOutputCellsAvailableForLinking_QNAME, Boolean.class, PrioritizeNodeUpdate.class, value);
	}

	/**
     * Create an instance of {@link JAXBElement }{@code <}{@link CampaignGroupType }{@code >}}
     * 
     * @param value
     *     Java instance representing xml element's value.
     * @return
     *     the new instance of {@link JAXBElement }{@code <}{@link CampaignGroupType }{@code >}
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/mamomintegration", name = "CampaignGroup", scope = CopyCampaingInputDataType.class)
    public JAXBElement<CampaignGroupType> createCopyCampaingInputDataTypeCampaignGroup(CampaignGroupType value) {
        // This mapping is active only inside CopyCampaingInputDataType, whose class name is
        // spelled that way. The CampaignGroup content type is CampaignGroupType, not
        // CampaignGroupRLInputType.
        return new JAXBElement<CampaignGroupType>(_CopyCampaingInputDataTypeCampaignGroup_QNAME, CampaignGroupType.class, CopyCampaingInputDataType.class, value);
    }

	/**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
     * 
     * @param value
     *     Java instance representing xml element's value.
     * @return
     *     the new instance of {@link JAXBElement }{@code <}{@link String }{@code >}
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/mamomintegration", name = "CommunicationDefinitionFolder", scope = CommunicationInputType.class)
    public JAXBElement<String> createCommunicationInputTypeCommunicationDefinitionFolder(String value) {
        // This mapping is active only inside CommunicationInputType. It is distinct from the
        // global Folder element and from CampaignDefinitionFolder.
        return new JAXBElement<String>(_CommunicationInputTypeCommunicationDefinitionFolder_QNAME, String.class, CommunicationInputType.class, value);
    }

	/**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
     * 
     * @param value
     *     Java instance representing xml element's value.
     * @return
     *     the new instance of {@link JAXBElement }{@code <}{@link String }{@code >}
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/mamomintegration", name = "DefinitionFolder", scope = ListCustomDetailValues.class)
    public JAXBElement<String> createListCustomDetailValuesDefinitionFolder(String value) {
        // DefinitionFolder, DefinitionType and CustomDetailsPage are all scoped to
        // ListCustomDetailValues. The same local names used under another type do not match these
        // declarations.
        return new JAXBElement<String>(
        		_ListCustomDetailValuesDefinitionFolder_QNAME, String.class,
        		ListCustomDetailValues.class, value);
    }

	/**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
     * 
     * @param value
     *     Java instance representing xml element's value.
     * @return
     *     the new instance of {@link JAXBElement }{@code <}{@link String }{@code >}
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/mamomintegration", name = "DefinitionType", scope = ListCustomDetailValues.class)
    public JAXBElement<String> createListCustomDetailValuesDefinitionType(String value) {
        // DefinitionType is plain String content. This factory enforces no fixed set of values.
        return new JAXBElement<String>(
        		_ListCustomDetailValuesDefinitionType_QNAME, String.class,
        		ListCustomDetailValues.class, value);
    }

	/**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
     * 
     * @param value
     *     Java instance representing xml element's value.
     * @return
     *     the new instance of {@link JAXBElement }{@code <}{@link String }{@code >}
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/mamomintegration", name = "CustomDetailsPage", scope = ListCustomDetailValues.class)
    public JAXBElement<String> createListCustomDetailValuesCustomDetailsPage(String value) {
        // CustomDetailsPage is a String scoped to ListCustomDetailValues, and the factory leaves
        // the page value unchecked.
        return new JAXBElement<String>(
        		_ListCustomDetailValuesCustomDetailsPage_QNAME, String.class,
        		ListCustomDetailValues.class, value);
    }
    
    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link Boolean }{@code >}}
     * 
     * @param value
     *     Java instance representing xml element's value.
     * @return
     *     the new instance of {@link JAXBElement }{@code <}{@link Boolean }{@code >}
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/mamomintegration", name = "RepresentsAControlGroup", scope = LinkNodeType.MarketingCellProperties.class)
    public JAXBElement<Boolean> createLinkNodeTypeMarketingCellPropertiesRepresentsAControlGroup(Boolean value) {
        // The scope is the nested class LinkNodeType.MarketingCellProperties, not LinkNodeType
        // itself. This element is recognised only inside MarketingCellProperties.
        return new JAXBElement<Boolean>(_LinkNodeTypeMarketingCellPropertiesRepresentsAControlGroup_QNAME, Boolean.class, LinkNodeType.MarketingCellProperties.class, value);
    }
    
    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
     * 
     * @param value
     *     Java instance representing xml element's value.
     * @return
     *     the new instance of {@link JAXBElement }{@code <}{@link String }{@code >}
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/mamomintegration", name = "CellCode", scope = LinkNodeType.MarketingCellProperties.class)
    public JAXBElement<String> createLinkNodeTypeMarketingCellPropertiesCellCode(String value) {
        // CellCode is scoped to MarketingCellProperties. The OutputCellCode element for
        // PrioritizeNodeRow is a different element name.
        return new JAXBElement<String>(_LinkNodeTypeMarketingCellPropertiesCellCode_QNAME, String.class, LinkNodeType.MarketingCellProperties.class, value);
    }
    
    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link Boolean }{@code >}}
     * 
     * @param value
     *     Java instance representing xml element's value.
     * @return
     *     the new instance of {@link JAXBElement }{@code <}{@link Boolean }{@code >}
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/mamomintegration", name = "IsAvailableForLinking", scope = LinkNodeType.MarketingCellProperties.class)
    public JAXBElement<Boolean> createLinkNodeTypeMarketingCellPropertiesIsAvailableForLinking(Boolean value) {
        // Boolean content scoped to MarketingCellProperties, with no declared default. Null gives
        // a nil element.
        return new JAXBElement<Boolean>(_LinkNodeTypeMarketingCellPropertiesIsAvailableForLinking_QNAME, Boolean.class, LinkNodeType.MarketingCellProperties.class, value);
    }
    
    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
     * 
     * @param value
     *     Java instance representing xml element's value.
     * @return
     *     the new instance of {@link JAXBElement }{@code <}{@link String }{@code >}
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/mamomintegration", name = "OutputCellCode", scope = PrioritizeNodeRow.class)
    public JAXBElement<String> createPrioritizeNodeRowOutputCellCode(String value) {
        // This mapping is active only inside PrioritizeNodeRow. It is distinct from CellCode under
        // MarketingCellProperties.
        return new JAXBElement<String>(_PrioritizeNodeRowOutputCellCode_QNAME, String.class, PrioritizeNodeRow.class, value);
    }
    
    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
     * 
     * @param value
     *     Java instance representing xml element's value.
     * @return
     *     the new instance of {@link JAXBElement }{@code <}{@link String }{@code >}
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/mamomintegration", name = "OutputCellName", scope = PrioritizeNodeRow.class)
    public JAXBElement<String> createPrioritizeNodeRowOutputCellName(String value) {
        // OutputCellName is String content scoped to PrioritizeNodeRow.
        return new JAXBElement<String>(_PrioritizeNodeRowOutputCellName_QNAME, String.class, PrioritizeNodeRow.class, value);
    }
    
    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link Boolean }{@code >}}
     * 
     * @param value
     *     Java instance representing xml element's value.
     * @return
     *     the new instance of {@link JAXBElement }{@code <}{@link Boolean }{@code >}
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/mamomintegration", name = "UpdateContactHistory", scope = CommunicationNodeType.class)
    public JAXBElement<Boolean> createCommunicationNodeTypeUpdateContactHistory(Boolean value) {
        // UpdateContactHistory is scoped to CommunicationNodeType and has no declared default,
        // unlike the numeric CommunicationNodeType elements below.
        return new JAXBElement<Boolean>(_CommunicationNodeTypeUpdateContactHistory_QNAME, Boolean.class, CommunicationNodeType.class, value);
    }
    
    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link BigInteger }{@code >}}
     * 
     * @param value
     *     Java instance representing xml element's value.
     * @return
     *     the new instance of {@link JAXBElement }{@code <}{@link BigInteger }{@code >}
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/mamomintegration", name = "MinNumOffers", scope = CommunicationNodeType.class, defaultValue = "-1")
    public JAXBElement<BigInteger> createCommunicationNodeTypeMinNumOffers(BigInteger value) {
        // The schema default of "-1" is declared on the annotation only, and this method does not
        // apply it. Passing BigInteger.valueOf(-1) writes -1 explicitly, while passing null writes
        // a nil element.
        return new JAXBElement<BigInteger>(_CommunicationNodeTypeMinNumOffers_QNAME, BigInteger.class, CommunicationNodeType.class, value);
    }
    
    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link BigDecimal }{@code >}}
     * 
     * @param value
     *     Java instance representing xml element's value.
     * @return
     *     the new instance of {@link JAXBElement }{@code <}{@link BigDecimal }{@code >}
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/mamomintegration", name = "UnitCostCent", scope = CommunicationNodeType.class, defaultValue = "-1")
    public JAXBElement<BigDecimal> createCommunicationNodeTypeUnitCostCent(BigDecimal value) {
        // UnitCostCent is BigDecimal content with a declared default of "-1". The argument is
        // wrapped unchanged, so a caller wanting that value must pass it.
        return new JAXBElement<BigDecimal>(_CommunicationNodeTypeUnitCostCent_QNAME, BigDecimal.class, CommunicationNodeType.class, value);
    }
    
    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link BigDecimal }{@code >}}
     * 
     * @param value
     *     Java instance representing xml element's value.
     * @return
     *     the new instance of {@link JAXBElement }{@code <}{@link BigDecimal }{@code >}
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/mamomintegration", name = "MinBudgetCent", scope = CommunicationNodeType.class, defaultValue = "-1")
    public JAXBElement<BigDecimal> createCommunicationNodeTypeMinBudgetCent(BigDecimal value) {
        // MinBudgetCent uses BigDecimal with a declared default of "-1", scoped to
        // CommunicationNodeType. No ordering against MaxBudgetCent is checked here.
        return new JAXBElement<BigDecimal>(_CommunicationNodeTypeMinBudgetCent_QNAME, BigDecimal.class, CommunicationNodeType.class, value);
    }
    
    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link BigInteger }{@code >}}
     * 
     * @param value
     *     Java instance representing xml element's value.
     * @return
     *     the new instance of {@link JAXBElement }{@code <}{@link BigInteger }{@code >}
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/mamomintegration", name = "MaxNumOffers", scope = CommunicationNodeType.class, defaultValue = "-1")
    public JAXBElement<BigInteger> createCommunicationNodeTypeMaxNumOffers(BigInteger value) {
        // MaxNumOffers uses BigInteger, so only whole numbers fit. The declared default of "-1" is
        // not substituted for null.
        return new JAXBElement<BigInteger>(_CommunicationNodeTypeMaxNumOffers_QNAME, BigInteger.class, CommunicationNodeType.class, value);
    }
    
    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link BigDecimal }{@code >}}
     * 
     * @param value
     *     Java instance representing xml element's value.
     * @return
     *     the new instance of {@link JAXBElement }{@code <}{@link BigDecimal }{@code >}
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/mamomintegration", name = "MaxBudgetCent", scope = CommunicationNodeType.class, defaultValue = "-1")
    public JAXBElement<BigDecimal> createCommunicationNodeTypeMaxBudgetCent(BigDecimal value) {
        // MaxBudgetCent uses BigDecimal with a declared default of "-1", scoped to
        // CommunicationNodeType.
        return new JAXBElement<BigDecimal>(_CommunicationNodeTypeMaxBudgetCent_QNAME, BigDecimal.class, CommunicationNodeType.class, value);
    }
    
    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link Boolean }{@code >}}
     * 
     * @param value
     *     Java instance representing xml element's value.
     * @return
     *     the new instance of {@link JAXBElement }{@code <}{@link Boolean }{@code >}
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/mamomintegration", name = "ExportOneRow", scope = ExportDefinitionType.class)
    public JAXBElement<Boolean> createExportDefinitionTypeExportOneRow(Boolean value) {
        // The ExportDefinitionType Boolean flags here and below all use the same scoped pattern
        // with no declared default. Null gives a nil element, not false.
        return new JAXBElement<Boolean>(_ExportDefinitionTypeExportOneRow_QNAME, Boolean.class, ExportDefinitionType.class, value);
    }
    
    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link Boolean }{@code >}}
     * 
     * @param value
     *     Java instance representing xml element's value.
     * @return
     *     the new instance of {@link JAXBElement }{@code <}{@link Boolean }{@code >}
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/mamomintegration", name = "Append", scope = ExportDefinitionType.class)
    public JAXBElement<Boolean> createExportDefinitionTypeAppend(Boolean value) {
        // Append is scoped to ExportDefinitionType. It is an element name here, unrelated to
        // MarketingCellToAppendToType.
        return new JAXBElement<Boolean>(_ExportDefinitionTypeAppend_QNAME, Boolean.class, ExportDefinitionType.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link Boolean }{@code >}}
     *
     * @param value
     *     Java instance representing xml element's value.
     * @return
     *     the new instance of {@link JAXBElement }{@code <}{@link Boolean }{@code >}
     */
	@XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/mamomintegration", name = "IncludeHeaderRow", scope = ExportDefinitionType.class)
	public JAXBElement<Boolean> createExportDefinitionTypeIncludeHeaderRow(Boolean value) {
		// IncludeHeaderRow is a Boolean scoped to ExportDefinitionType, with no default.
		return new JAXBElement<Boolean>(_ExportDefinitionTypeIncludeHeaderRow_QNAME, Boolean.class, ExportDefinitionType.class, value);
	}
	
	/**
     * Create an instance of {@link JAXBElement }{@code <}{@link Boolean }{@code >}}
     *
     * @param value
     *     Java instance representing xml element's value.
     * @return
     *     the new instance of {@link JAXBElement }{@code <}{@link Boolean }{@code >}
     */
	@XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/mamomintegration", name = "IncludeHoldouts", scope = ExportDefinitionType.class)
	public JAXBElement<Boolean> createExportDefinitionTypeIncludeHoldouts(Boolean value) {
		// IncludeHoldouts is a Boolean scoped to ExportDefinitionType. The flag is wrapped only;
		// HoldoutType content is not involved.
		return new JAXBElement<Boolean>(_ExportDefinitionTypeIncludeHoldouts_QNAME, Boolean.class, ExportDefinitionType.class, value);	
	}
	
	/**
     * Create an instance of {@link JAXBElement }{@code <}{@link Boolean }{@code >}}
     *
     * @param value
     *     Java instance representing xml element's value.
     * @return
     *     the new instance of {@link JAXBElement }{@code <}{@link Boolean }{@code >}
     */
	@XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/mamomintegration", name = "IncludeVariableLabels", scope = ExportDefinitionType.class)
	public JAXBElement<Boolean> createExportDefinitionTypeIncludeVariableLabels(Boolean value) {
		// IncludeVariableLabels is a Boolean scoped to ExportDefinitionType, with no default.
		return new JAXBElement<Boolean>(_ExportDefinitionTypeIncludeVariableLabels_QNAME, Boolean.class, ExportDefinitionType.class, value);
	}
	
	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link LinkNodeType.MarketingCellProperties}{@code >}}
	 * 
	 * @param value
	 *     Java instance representing xml element's value.
	 * @return
	 *     the new instance of {@link JAXBElement }{@code <}{@link LinkNodeType.MarketingCellProperties }{@code >}
	 */
	@XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/mamomintegration", name = "MarketingCellProperties", scope = LinkNodeType.class)
	public JAXBElement<LinkNodeType.MarketingCellProperties> createLinkNodeTypeMarketingCellProperties(LinkNodeType.MarketingCellProperties value) {
		// The content type is the nested MarketingCellProperties, and the scope is the outer
		// LinkNodeType. Swapping the two class literals would bind the element to the wrong
		// parent.
		return new JAXBElement<LinkNodeType.MarketingCellProperties>(_LinkNodeTypeMarketingCellProperties_QNAME, LinkNodeType.MarketingCellProperties.class, LinkNodeType.class, value);
	}
	
	/**
     * Create an instance of {@link JAXBElement }{@code <}{@link Boolean }{@code >}}
     *
     * @param value
     *     Java instance representing xml element's value.
     * @return
     *     the new instance of {@link JAXBElement }{@code <}{@link Boolean }{@code >}
     */
	@XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/mamomintegration", name = "ExcludeTheseSubjects", scope = LinkNodeType.class)
	public JAXBElement<Boolean> createLinkNodeTypeExcludeTheseSubjects(Boolean value) {
		// ExcludeTheseSubjects is a Boolean scoped to LinkNodeType, with no declared default.
		return new JAXBElement<Boolean>(_LinkNodeTypeExcludeTheseSubjects_QNAME, Boolean.class, LinkNodeType.class, value);
	}
	
	/**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
     *
     * @param value
     *     Java instance representing xml element's value.
     * @return
     *     the new instance of {@link JAXBElement }{@code <}{@link String }{@code >}
     */
	@XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/mamomintegration", name = "DownstreamNodeName", scope = LinkNodeType.class)
	public JAXBElement<String> createLinkNodeTypeDownstreamNodeName(String value) {
		// DownstreamNodeName is a String scoped to LinkNodeType. No lookup of the named node
		// happens here.
		return new JAXBElement<String>(_LinkNodeTypeDownstreamNodeName_QNAME, String.class, LinkNodeType.class, value);
	}
	
	/**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
     *
     * @param value
     *     Java instance representing xml element's value.
     * @return
     *     the new instance of {@link JAXBElement }{@code <}{@link String }{@code >}
     */
	@XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/mamomintegration", name = "Name", scope = LinkNodeType.class)
	public JAXBElement<String> createLinkNodeTypeName(String value) {
		// "Name" is a very generic local part. This declaration applies only inside LinkNodeType,
		// and a Name element anywhere else does not match it.
		return new JAXBElement<String>(_LinkNodeTypeName_QNAME, String.class, LinkNodeType.class, value);
	}
	
	/**
     * Create an instance of {@link JAXBElement }{@code <}{@link Boolean }{@code >}}
     *
     * @param value
     *     Java instance representing xml element's value.
     * @return
     *     the new instance of {@link JAXBElement }{@code <}{@link Boolean }{@code >}
     */
	@XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/mamomintegration", name = "ActAsMarketingCell", scope = LinkNodeType.class)
	public JAXBElement<Boolean> createLinkNodeTypeActAsMarketingCell(Boolean value) {
		// ActAsMarketingCell is a Boolean scoped to LinkNodeType. It is separate from the
		// MarketingCellProperties element.
		return new JAXBElement<Boolean>(_LinkNodeTypeActAsMarketingCell_QNAME, Boolean.class, LinkNodeType.class, value);
	}
	
	/**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
     *
     * @param value
     *     Java instance representing xml element's value.
     * @return
     *     the new instance of {@link JAXBElement }{@code <}{@link String }{@code >}
     */
	@XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/mamomintegration", name = "Description", scope = LinkNodeType.class)
	public JAXBElement<String> createLinkNodeTypeDescription(String value) {
		// This reuses the PrioritizeNodeUpdate Description QName. A QName compares equal by
		// namespace and local part, so one constant serves both, and only the scope argument of
		// LinkNodeType tells the two declarations apart.
		return new JAXBElement<String>(_PrioritizeNodeUpdateDescription_QNAME, String.class, LinkNodeType.class, value);
	}
	
	
	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link TargetNodeType }{@code >}}
	 * 
	 * @param value
	 *     Java instance representing xml element's value.
	 * @return
	 *     the new instance of {@link JAXBElement }{@code <}{@link TargetNodeType }{@code >}
	 */
	@XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/mamomintegration", name = "SourceCell", scope = LinkNodeType.class)
	public JAXBElement<TargetNodeType> createLinkNodeTypeSourceCell(TargetNodeType value) {
		// SourceCell's content type is TargetNodeType, the same type the global TargetNode element
		// wraps. Here it is scoped to LinkNodeType under a different element name.
		return new JAXBElement<TargetNodeType>(_LinkNodeTypeSourceCell_QNAME, TargetNodeType.class, LinkNodeType.class, value);
	}
	
}
