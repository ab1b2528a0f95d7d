package com.ralnoro.analytics.eminer.midtier.client.arbor;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * This object contains factory methods for each 
 * Java content interface and Java element interface 
 * generated in the com.ralnoro.analytics.eminer.midtier.client.arbor package. 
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
	private final static QName _ArborConstants_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-em/arbor", "arborConstants");

    /**
     * Create a new ObjectFactory that can be used to create new instances of schema derived classes for package: com.ralnoro.analytics.eminer.midtier.client.arbor
     * 
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link ArborConstants }
     * 
     */
    public ArborConstants createArborConstants() {
        // Returns an empty instance with every property unset.
        return new ArborConstants();
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link ArborConstants }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-em/arbor", name = "arborConstants")
    public JAXBElement<ArborConstants> createArborConstants(ArborConstants value) {
        // The null scope declares arborConstants as a global element, so it can be the root of a
        // document in this namespace.
        return new JAXBElement<ArborConstants>(_ArborConstants_QNAME, ArborConstants.class, null, value);
    }

}
