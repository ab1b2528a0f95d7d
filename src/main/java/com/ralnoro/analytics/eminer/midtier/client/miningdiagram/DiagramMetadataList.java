package com.ralnoro.analytics.eminer.midtier.client.miningdiagram;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * An aggregate type containing a list of mining diagrams metadata entries.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DiagramMetadataList", propOrder = {
    "diagram"
})
public class DiagramMetadataList implements Serializable {

	// Each DiagramMetadata is marshalled as a diagram element directly under this type, in list
	// order.
	private static final long serialVersionUID = 1L;
	/**
	 * To provide a corrosponding represnation to the xml element as List<DiagramMetadata>.
	 */
    protected List<DiagramMetadata> diagram;

    /**
     * Gets the value of the diagram property.
     * 
     */
    public List<DiagramMetadata> getDiagram() {
        // The list is created on demand, so an empty list never shows up as null. Add entries
        // through the returned list.
        if (diagram == null) {
            diagram = new ArrayList<DiagramMetadata>();
        }
        return this.diagram;
    }

}
