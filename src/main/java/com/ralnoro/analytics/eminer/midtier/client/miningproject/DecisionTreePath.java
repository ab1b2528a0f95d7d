package com.ralnoro.analytics.eminer.midtier.client.miningproject;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Adds project, diagram, node and workspace identifiers to BasePath. In the XML these five follow
 * the inherited elements, in this order.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(
name = "DecisionTreePath",
propOrder = {
    "projectPath",
    "projectName",
    "diagramName",
    "nodeId",
    "workspaceName"
})
public class DecisionTreePath
extends BasePath
implements Serializable {

    // Each class in the hierarchy keeps its own serialVersionUID, and this one covers only the
    // fields declared here.
    private final static long serialVersionUID = 1L;

    // projectPath, projectName and workspaceName are declared again in MiningDataSourcePath
    // instead of being shared through BasePath. A change to one class does not reach the other.
    @XmlElement(required = true)
    protected String projectPath;

    @XmlElement(required = true)
    protected String projectName;

    @XmlElement(required = true)
    protected String diagramName;

    // nodeId is a plain string, and nothing here checks it against the diagram named above.
    @XmlElement(required = true)
    protected String nodeId;

    @XmlElement(required = true)
    protected String workspaceName;

    /**
     * Gets the value of the projectPath property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getProjectPath() {
        return projectPath;
    }

    /**
     * Sets the value of the projectPath property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setProjectPath(String value) {
        this.projectPath = value;
    }

    /**
     * Gets the value of the projectName property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getProjectName() {
        return projectName;
    }

    /**
     * Sets the value of the projectName property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setProjectName(String value) {
        this.projectName = value;
    }

    /**
     * Gets the value of the diagramName property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDiagramName() {
        return diagramName;
    }

    /**
     * Sets the value of the diagramName property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDiagramName(String value) {
        this.diagramName = value;
    }

    /**
     * Gets the value of the nodeId property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getNodeId() {
        return nodeId;
    }

    /**
     * Sets the value of the nodeId property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setNodeId(String value) {
        this.nodeId = value;
    }

    /**
     * Gets the value of the workspaceName property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getWorkspaceName() {
        return workspaceName;
    }

    /**
     * Sets the value of the workspaceName property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setWorkspaceName(String value) {
        this.workspaceName = value;
    }

}
