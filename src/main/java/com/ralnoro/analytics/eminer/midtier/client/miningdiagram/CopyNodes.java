package com.ralnoro.analytics.eminer.midtier.client.miningdiagram;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * An aggregate type containing a list of CopyNode entries.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CopyNodes", propOrder = {
    "node"
})
public class CopyNodes implements Serializable {

	// Each CopyNode is marshalled as a separate node element, in list order, with no enclosing
	// wrapper.
	private static final long serialVersionUID = 1L;
	/**
	 * To provide a corrosponding represnation to the xml element as List<CopyNode>.
	 * <p>
	 * Holds a sequence of CopyNode XML (node) elements.
	 * 
	 */
    protected List<CopyNode> node;

    /**
     * Gets the value of the node property.
     * <p>
     * Return List<CopyNode>
     * 
     */
    public List<CopyNode> getNode() {
        // An instance unmarshalled without any node elements still returns an empty, modifiable
        // list rather than null.
        if (node == null) {
            node = new ArrayList<CopyNode>();        
        }
        return this.node;
    }

}
