package com.ralnoro.analytics.eminer.midtier.client.binning;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * This object contains factory methods for each 
 * Java content interface and Java element interface 
 * generated in the com.ralnoro.analytics.eminer.midtier.client.binning package. 
 * <p>An ObjectFactory allows you to programatically 
 * construct new instances of the Java representation 
 * for XML content. The Java representation of XML 
 * content can consist of schema derived interfaces 
 * and classes representing the binding of schema 
 * type definitions, element declarations and model 
 * groups.  Factory methods for each of these are 
 * provided in this class.
 * 
 */
@XmlRegistry
public class ObjectFactory {

	@SuppressWarnings("hiding")
	private final static QName _NodeFineDetailsDTO_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-em/binning",
			"nodeFineDetailsDTO");
	@SuppressWarnings("hiding")
	private final static QName _NodeCoarseDetailDTO_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-em/binning",
			"nodeCoarseDetailDTO");
	/**
	 * sortOrder, viewSize, toGroup and fromGroup all carry an Integer. After unmarshalling, only
	 * getName() on the JAXBElement tells them apart.
	 */
	@SuppressWarnings("hiding")
	private final static QName _SortOrder_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-em/binning", "sortOrder");
	@SuppressWarnings("hiding")
	private final static QName _WorkspaceId_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-em/binning",
			"workspaceId");
	@SuppressWarnings("hiding")
	private final static QName _ViewSize_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-em/binning", "viewSize");
	@SuppressWarnings("hiding")
	private final static QName _NodeId_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-em/binning", "nodeId");
	@SuppressWarnings("hiding")
	private final static QName _NodeResultsDTO_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-em/binning",
			"nodeResultsDTO");
	@SuppressWarnings("hiding")
	private final static QName _ToGroup_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-em/binning", "toGroup");
	/**
	 * The global newRole element holds an Integer, while NodeResultDTO carries newRole as a String
	 * attribute. These are separate declarations.
	 */
	@SuppressWarnings("hiding")
	private final static QName _NewRole_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-em/binning", "newRole");
	@SuppressWarnings("hiding")
	private final static QName _NodeFineDetailDTO_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-em/binning",
			"nodeFineDetailDTO");
	@SuppressWarnings("hiding")
	private final static QName _NodeCoarseDetailsDTO_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-em/binning",
			"nodeCoarseDetailsDTO");
	@SuppressWarnings("hiding")
	private final static QName _SelectedVar_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-em/binning",
			"selectedVar");
	@SuppressWarnings("hiding")
	private final static QName _NewCutoff_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-em/binning", "newCutoff");
	@SuppressWarnings("hiding")
	private final static QName _NodeResultDTO_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-em/binning",
			"nodeResultDTO");
	@SuppressWarnings("hiding")
	private final static QName _FromGroup_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-em/binning", "fromGroup");
	@SuppressWarnings("hiding")
	private final static QName _ChangesOccured_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-em/binning",
			"changesOccured");

	/**
	 * Create a new ObjectFactory that can be used to create new instances of schema derived classes for package:
	 * com.ralnoro.analytics.eminer.midtier.client.binning
	 * 
	 */
	public ObjectFactory() {
	}

	/**
	 * Create an instance of {@link NodeResultsDTO }
	 *        
	 */
	public NodeResultsDTO createNodeResultsDTO() {
		// The no-argument factories return empty instances. Overloads that take a value wrap it in
		// a JAXBElement instead.
		return new NodeResultsDTO();
	}

	/**
	 * Create an instance of {@link NodeFineDetailsDTO }
	 *        
	 */
	public NodeFineDetailsDTO createNodeFineDetailsDTO() {
		return new NodeFineDetailsDTO();
	}

	/**
	 * Create an instance of {@link NodeFineDetailDTO }
	 * 
	 */
	public NodeFineDetailDTO createNodeFineDetailDTO() {
		return new NodeFineDetailDTO();
	}

	/**
	 * Create an instance of {@link NodeCoarseDetailDTO }
	 * 
	 */
	public NodeCoarseDetailDTO createNodeCoarseDetailDTO() {
		return new NodeCoarseDetailDTO();
	}

	/**
	 * Create an instance of {@link NodeResultDTO }
	 * 
	 */
	public NodeResultDTO createNodeResultDTO() {
		return new NodeResultDTO();
	}

	/**
	 * Create an instance of {@link NodeCoarseDetailsDTO }
	 * 
	 */
	public NodeCoarseDetailsDTO createNodeCoarseDetailsDTO() {
		return new NodeCoarseDetailsDTO();
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link NodeFineDetailsDTO }{@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-em/binning", name = "nodeFineDetailsDTO")
	public JAXBElement<NodeFineDetailsDTO> createNodeFineDetailsDTO(NodeFineDetailsDTO value) {
		// The null scope declares a global element, so nodeFineDetailsDTO can be the root of a
		// document.
		return new JAXBElement<NodeFineDetailsDTO>(_NodeFineDetailsDTO_QNAME, NodeFineDetailsDTO.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link NodeCoarseDetailDTO }{@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-em/binning", name = "nodeCoarseDetailDTO")
	public JAXBElement<NodeCoarseDetailDTO> createNodeCoarseDetailDTO(NodeCoarseDetailDTO value) {
		return new JAXBElement<NodeCoarseDetailDTO>(_NodeCoarseDetailDTO_QNAME, NodeCoarseDetailDTO.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link Integer }{@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-em/binning", name = "sortOrder")
	public JAXBElement<Integer> createSortOrder(Integer value) {
		// A null value makes a nil JAXBElement, which JAXB writes as an element with xsi:nil
		// rather than leaving it out.
		return new JAXBElement<Integer>(_SortOrder_QNAME, Integer.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-em/binning", name = "workspaceId")
	public JAXBElement<String> createWorkspaceId(String value) {
		// workspaceId, nodeId and selectedVar are all plain String elements, distinguished only by
		// their QName.
		return new JAXBElement<String>(_WorkspaceId_QNAME, String.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link Integer }{@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-em/binning", name = "viewSize")
	public JAXBElement<Integer> createViewSize(Integer value) {
		return new JAXBElement<Integer>(_ViewSize_QNAME, Integer.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-em/binning", name = "nodeId")
	public JAXBElement<String> createNodeId(String value) {
		return new JAXBElement<String>(_NodeId_QNAME, String.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link NodeResultsDTO }{@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-em/binning", name = "nodeResultsDTO")
	public JAXBElement<NodeResultsDTO> createNodeResultsDTO(NodeResultsDTO value) {
		// This wraps an existing instance. createNodeResultsDTO() with no argument builds a new
		// one instead.
		return new JAXBElement<NodeResultsDTO>(_NodeResultsDTO_QNAME, NodeResultsDTO.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link Integer }{@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-em/binning", name = "toGroup")
	public JAXBElement<Integer> createToGroup(Integer value) {
		return new JAXBElement<Integer>(_ToGroup_QNAME, Integer.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link Integer }{@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-em/binning", name = "newRole")
	public JAXBElement<Integer> createNewRole(Integer value) {
		return new JAXBElement<Integer>(_NewRole_QNAME, Integer.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link NodeFineDetailDTO }{@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-em/binning", name = "nodeFineDetailDTO")
	public JAXBElement<NodeFineDetailDTO> createNodeFineDetailDTO(NodeFineDetailDTO value) {
		return new JAXBElement<NodeFineDetailDTO>(_NodeFineDetailDTO_QNAME, NodeFineDetailDTO.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link NodeCoarseDetailsDTO }{@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-em/binning", name = "nodeCoarseDetailsDTO")
	public JAXBElement<NodeCoarseDetailsDTO> createNodeCoarseDetailsDTO(NodeCoarseDetailsDTO value) {
		return new JAXBElement<NodeCoarseDetailsDTO>(_NodeCoarseDetailsDTO_QNAME, NodeCoarseDetailsDTO.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-em/binning", name = "selectedVar")
	public JAXBElement<String> createSelectedVar(String value) {
		return new JAXBElement<String>(_SelectedVar_QNAME, String.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link Double }{@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-em/binning", name = "newCutoff")
	public JAXBElement<Double> createNewCutoff(Double value) {
		// newCutoff is the only global element here carrying a Double.
		return new JAXBElement<Double>(_NewCutoff_QNAME, Double.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link NodeResultDTO }{@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-em/binning", name = "nodeResultDTO")
	public JAXBElement<NodeResultDTO> createNodeResultDTO(NodeResultDTO value) {
		return new JAXBElement<NodeResultDTO>(_NodeResultDTO_QNAME, NodeResultDTO.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link Integer }{@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-em/binning", name = "fromGroup")
	public JAXBElement<Integer> createFromGroup(Integer value) {
		return new JAXBElement<Integer>(_FromGroup_QNAME, Integer.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link Boolean }{@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-em/binning", name = "changesOccured")
	public JAXBElement<Boolean> createChangesOccured(Boolean value) {
		// A null Boolean gives a nil element, not false.
		return new JAXBElement<Boolean>(_ChangesOccured_QNAME, Boolean.class, null, value);
	}

}
