package com.ralnoro.analytics.eminer.midtier.client.miningdiagram;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * An aggregate type containing a list of Connection entries.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Connections", propOrder = {
    "connection"
})
public class Connections implements Serializable{

	// The list has no wrapper element, so each entry is written as its own connection element
	// directly inside this type, in list order.
	private static final long serialVersionUID = 1L;
    /**
     * To provide a corrosponding represnation to the xml element as List<Connection>.
     * <p>
     * Holds a sequence of connection XML (Connection) elements.
     * 
     */
    protected List<Connection> connection;

    /**
     * Gets the value of the connection property.
     * <p>
     * @return
     *      a list of {@link Connection }
     */
    public List<Connection> getConnection() {
        // The list is created on first access, so callers never get null. There is no setter, so
        // add to or clear the returned live list.
        if (connection == null) {
            connection = new ArrayList<Connection>();
        }
        return this.connection;
    }

}
