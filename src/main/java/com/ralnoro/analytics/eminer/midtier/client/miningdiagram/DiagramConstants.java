package com.ralnoro.analytics.eminer.midtier.client.miningdiagram;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for DiagramConstants complex type.
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 * <pre>
 * &lt;complexType name="DiagramConstants">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;attribute name="DIAGRAM_STATUS_CLOSED" type="{http://www.w3.org/2001/XMLSchema}int" />
 *       &lt;attribute name="DIAGRAM_STATUS_OPEN" type="{http://www.w3.org/2001/XMLSchema}int" />
 *       &lt;attribute name="DIAGRAM_STATUS_LOCKED" type="{http://www.w3.org/2001/XMLSchema}int" />
 *       &lt;attribute name="DIAGRAM_STATUS_RUNNING" type="{http://www.w3.org/2001/XMLSchema}int" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DiagramConstants")
public class DiagramConstants implements Serializable{

	/**
	 * These are compile-time constants that callers inline, so changing a value needs every user
	 * to be recompiled. The non-zero values are distinct single bits: OPEN|LOCKED = 2|4 = 6 keeps
	 * both. CLOSED is 0, so masking cannot detect it. DiagramMetadata.status defaults to 0, which
	 * equals CLOSED.
	 */
	private static final long serialVersionUID = 1L;
	/**
    * To provide a corrosponding representation of the xml attribute as int
    */
    @XmlAttribute(name = "DIAGRAM_STATUS_CLOSED")
    public static final int DIAGRAM_STATUS_CLOSED = 0;
    /**
     * To provide a corrosponding representation of the xml attribute as int
     */
    @XmlAttribute(name = "DIAGRAM_STATUS_OPEN")
    public static final int DIAGRAM_STATUS_OPEN = 2;
    /**
     * To provide a corrosponding representation of the xml attribute as int
     */
    @XmlAttribute(name = "DIAGRAM_STATUS_LOCKED")
    public static final int DIAGRAM_STATUS_LOCKED = 4;
    /**
     * To provide a corrosponding representation of the xml attribute as int
     */
    @XmlAttribute(name = "DIAGRAM_STATUS_RUNNING")
    public static final int DIAGRAM_STATUS_RUNNING = 8;
}
