/*
 * A JAXB registry for the binning schema namespace: a JAXB context built from this package reads
 * it to learn which element names exist and what Java type each carries. The no-argument methods
 * give new, empty DTO objects. The one-argument methods wrap a DTO or a simple value in a
 * JAXBElement tagged with a fixed qualified name, so it can be marshalled as a top-level element
 * of that name. Each wrapper method reads only one static QName and no other state, so calls may
 * come in any order and from any thread.
 */
package com.ralnoro.analytics.eminer.midtier.client.binning;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * The registry annotation lets a JAXB context find the element declarations below by scanning this
 * class. No instance state is kept.
 */
@XmlRegistry
public class ObjectFactory {

  
    /**
     * One QName per declared element, all in the same namespace. The local part of each must match
     * the name in the matching XmlElementDecl annotation, or the names written when marshalling
     * differ from the declared ones.
     */
    private final static QName _NodeFineDetailsDTO_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-em/binning", "nodeFineDetailsDTO");
    private final static QName _NodeCoarseDetailDTO_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-em/binning", "nodeCoarseDetailDTO");
    private final static QName _SortOrder_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-em/binning", "sortOrder");
    private final static QName _WorkspaceId_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-em/binning", "workspaceId");
    private final static QName _ViewSize_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-em/binning", "viewSize");
    private final static QName _NodeId_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-em/binning", "nodeId");
    private final static QName _NodeResultsDTO_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-em/binning", "nodeResultsDTO");
    private final static QName _ToGroup_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-em/binning", "toGroup");
    private final static QName _NewRole_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-em/binning", "newRole");
    private final static QName _NodeFineDetailDTO_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-em/binning", "nodeFineDetailDTO");
    private final static QName _NodeCoarseDetailsDTO_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-em/binning", "nodeCoarseDetailsDTO");
    private final static QName _SelectedVar_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-em/binning", "selectedVar");
    private final static QName _NewCutoff_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-em/binning", "newCutoff");
    private final static QName _NodeResultDTO_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-em/binning", "nodeResultDTO");
    private final static QName _FromGroup_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-em/binning", "fromGroup");
    private final static QName _ChangesOccured_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-em/binning", "changesOccured");
    

    /**
     * Holds no fields, so any instance behaves like any other.
     */
    public ObjectFactory() {
    }

    /**
     * Each no-argument method returns a new, unfilled DTO. These share names with the one-argument
     * wrapper methods below and differ only by parameter, so a call with a DTO argument gives a
     * JAXBElement, not a DTO.
     */
    public NodeFineDetailDTO createNodeFineDetailDTO() {
        return new NodeFineDetailDTO();
    }

    public NodeResultsDTO createNodeResultsDTO() {
        return new NodeResultsDTO();
    }

    public NodeFineDetailsDTO createNodeFineDetailsDTO() {
        return new NodeFineDetailsDTO();
    }

    public NodeCoarseDetailsDTO createNodeCoarseDetailsDTO() {
        return new NodeCoarseDetailsDTO();
    }

    public NodeResultDTO createNodeResultDTO() {
        return new NodeResultDTO();
    }
        
    public NodeCoarseDetailDTO createNodeCoarseDetailDTO() {
        return new NodeCoarseDetailDTO();
    }

    /**
     * Wraps the given details object as the nodeFineDetailsDTO element. The null scope argument
     * makes JAXBElement treat the element as global rather than local to some enclosing type.
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-em/binning", name = "nodeFineDetailsDTO")
    public JAXBElement<NodeFineDetailsDTO> createNodeFineDetailsDTO(NodeFineDetailsDTO value) {
        return new JAXBElement<NodeFineDetailsDTO>(_NodeFineDetailsDTO_QNAME, NodeFineDetailsDTO.class, null, value);
    }
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-em/binning", name = "nodeCoarseDetailDTO")
    public JAXBElement<NodeCoarseDetailDTO> createNodeCoarseDetailDTO(NodeCoarseDetailDTO value) {
        return new JAXBElement<NodeCoarseDetailDTO>(_NodeCoarseDetailDTO_QNAME, NodeCoarseDetailDTO.class, null, value);
    }

    /**
     * Simple values such as this Integer have no element name of their own, so this wrapper gives
     * them one. For example, createSortOrder(2) yields an element named sortOrder in the binning
     * namespace with content 2.
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-em/binning", name = "sortOrder")
    public JAXBElement<Integer> createSortOrder(Integer value) {
        return new JAXBElement<Integer>(_SortOrder_QNAME, Integer.class, null, value);
    }
    
    /**
     * Strings are wrapped the same way; the declared type String.class tells the marshaller how to
     * write the content.
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-em/binning", name = "workspaceId")
    public JAXBElement<String> createWorkspaceId(String value) {
        return new JAXBElement<String>(_WorkspaceId_QNAME, String.class, null, value);
    }
    
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-em/binning", name = "viewSize")
    public JAXBElement<Integer> createViewSize(Integer value) {
        return new JAXBElement<Integer>(_ViewSize_QNAME, Integer.class, null, value);
    }
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-em/binning", name = "nodeId")
    public JAXBElement<String> createNodeId(String value) {
        return new JAXBElement<String>(_NodeId_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-em/binning", name = "nodeResultsDTO")
    public JAXBElement<NodeResultsDTO> createNodeResultsDTO(NodeResultsDTO value) {
        return new JAXBElement<NodeResultsDTO>(_NodeResultsDTO_QNAME, NodeResultsDTO.class, null, value);
    }
   
    /**
     * toGroup and fromGroup are separate Integer elements with separate QNames, so swapping the
     * two calls swaps the element names written.
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-em/binning", name = "toGroup")
    public JAXBElement<Integer> createToGroup(Integer value) {
        return new JAXBElement<Integer>(_ToGroup_QNAME, Integer.class, null, value);
    }
    
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-em/binning", name = "newRole")
    public JAXBElement<Integer> createNewRole(Integer value) {
        return new JAXBElement<Integer>(_NewRole_QNAME, Integer.class, null, value);
    }
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-em/binning", name = "nodeFineDetailDTO")
    public JAXBElement<NodeFineDetailDTO> createNodeFineDetailDTO(NodeFineDetailDTO value) {
        return new JAXBElement<NodeFineDetailDTO>(_NodeFineDetailDTO_QNAME, NodeFineDetailDTO.class, null, value);
    }
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-em/binning", name = "nodeCoarseDetailsDTO")
    public JAXBElement<NodeCoarseDetailsDTO> createNodeCoarseDetailsDTO(NodeCoarseDetailsDTO value) {
        return new JAXBElement<NodeCoarseDetailsDTO>(_NodeCoarseDetailsDTO_QNAME, NodeCoarseDetailsDTO.class, null, value);
    }
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-em/binning", name = "selectedVar")
    public JAXBElement<String> createSelectedVar(String value) {
        return new JAXBElement<String>(_SelectedVar_QNAME, String.class, null, value);
    }
    /**
     * The declared type is Double, so a primitive double argument is autoboxed before wrapping.
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-em/binning", name = "newCutoff")
    public JAXBElement<Double> createNewCutoff(Double value) {
        return new JAXBElement<Double>(_NewCutoff_QNAME, Double.class, null, value);
    }
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-em/binning", name = "nodeResultDTO")
    public JAXBElement<NodeResultDTO> createNodeResultDTO(NodeResultDTO value) {
        return new JAXBElement<NodeResultDTO>(_NodeResultDTO_QNAME, NodeResultDTO.class, null, value);
    }
    
    
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-em/binning", name = "fromGroup")
    public JAXBElement<Integer> createFromGroup(Integer value) {
        return new JAXBElement<Integer>(_FromGroup_QNAME, Integer.class, null, value);
    }
    
    /**
     * Wraps a Boolean as the changesOccured element, spelled exactly as in the QName and
     * annotation. The name must stay identical in both places for marshalled and declared names to
     * agree.
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-em/binning", name = "changesOccured")
    public JAXBElement<Boolean> createChangesOccured(Boolean value) {
        return new JAXBElement<Boolean>(_ChangesOccured_QNAME, Boolean.class, null, value);
    }

}
