package com.ralnoro.analytics.eminer.midtier.client.exception;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * This object contains factory methods for each Java content interface and Java
 * element interface generated in the com.ralnoro.analytics.eminer.midtier.client.exception package.
 * <p>
 * An ObjectFactory allows you to programatically construct new instances of the
 * Java representation for XML content. The Java representation of XML content
 * can consist of schema derived interfaces and classes representing the binding
 * of schema type definitions, element declarations and model groups.  Factory
 * methods for each of these are provided in this class.
 * 
 */
@XmlRegistry
public class ObjectFactory {

    private final static QName _EnterpriseMinerException_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-em/emexception", "enterpriseMinerException");
    private final static QName _DecisionTreeException_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-em/emexception", "decisionTreeException");
    private final static QName _BinningServiceException_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-em/emexception", "binningServiceException");
    private final static QName _MiningResultException_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-em/emexception", "miningResultException");
    private final static QName _MiningDataSourceException_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-em/emexception", "miningDataSourceException");
    private final static QName _MiningProjectException_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-em/emexception", "miningProjectException");
    private final static QName _MiningSASServiceException_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-em/emexception", "miningSASServiceException");
    private final static QName _MiningDiagramException_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-em/emexception", "miningDiagramException");
    /**
     * This global element shares its local name with the exceptionMessage field, but it is
     * declared separately and holds a bare String.
     */
    private final static QName _ExceptionMessage_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-em/emexception", "exceptionMessage");

    /**
     * Create a new ObjectFactory that can be used to create new instances of schema derived classes for package: com.ralnoro.analytics.eminer.midtier.client.exception
     * 
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link DecisionTreeException }
     * 
     */
    public DecisionTreeException createDecisionTreeException() {
        // The no-argument create methods return empty beans; required fields such as exceptionId
        // stay null until set.
        return new DecisionTreeException();
    }

    /**
     * Create an instance of {@link MiningDiagramException }
     * 
     */
    public MiningDiagramException createMiningDiagramException() {
        return new MiningDiagramException();
    }

    /**
     * Create an instance of {@link MiningSASServiceException }
     * 
     */
    public MiningSASServiceException createMiningSASServiceException() {
        return new MiningSASServiceException();
    }

    /**
     * Create an instance of {@link BinningServiceException }
     * 
     */
    public BinningServiceException createBinningServiceException() {
        return new BinningServiceException();
    }

    /**
     * Create an instance of {@link MissingIdentityException }
     * 
     */
    public MissingIdentityException createMissingIdentityException() {
        // Returns an empty bean whose domains list is created on the first getDomains call.
        return new MissingIdentityException();
    }

    /**
     * Create an instance of {@link MiningProjectException }
     * 
     */
    public MiningProjectException createMiningProjectException() {
        return new MiningProjectException();
    }

    /**
     * Create an instance of {@link EnterpriseMinerException }
     * 
     */
    public EnterpriseMinerException createEnterpriseMinerException() {
        // EnterpriseMinerException is also the parent of MissingIdentityException, so an element
        // declared as this type can hold either.
        return new EnterpriseMinerException();
    }

    /**
     * Create an instance of {@link MiningDataSourceException }
     * 
     */
    public MiningDataSourceException createMiningDataSourceException() {
        return new MiningDataSourceException();
    }

    /**
     * Returns a base instance that is none of the specific subtypes; its message is null until
     * set.
     */
    public ExceptionWithMessage createExceptionWithMessage() {
        return new ExceptionWithMessage();
    }

    /**
     * Create an instance of {@link MiningResultException }
     * 
     */
    public MiningResultException createMiningResultException() {
        return new MiningResultException();
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link EnterpriseMinerException }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-em/emexception", name = "enterpriseMinerException")
    public JAXBElement<EnterpriseMinerException> createEnterpriseMinerException(EnterpriseMinerException value) {
        // The overload taking a value wraps it as the global enterpriseMinerException element, and
        // a null scope marks it global. Use this wrapper when marshalling a bare bean, because the
        // class has no @XmlRootElement.
        return new JAXBElement<EnterpriseMinerException>(_EnterpriseMinerException_QNAME, EnterpriseMinerException.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link DecisionTreeException }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-em/emexception", name = "decisionTreeException")
    public JAXBElement<DecisionTreeException> createDecisionTreeException(DecisionTreeException value) {
        // This overloads the no-argument factory above; only the argument form yields the
        // root-level element needed to marshal this type.
        return new JAXBElement<DecisionTreeException>(_DecisionTreeException_QNAME, DecisionTreeException.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link BinningServiceException }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-em/emexception", name = "binningServiceException")
    public JAXBElement<BinningServiceException> createBinningServiceException(BinningServiceException value) {
        return new JAXBElement<BinningServiceException>(_BinningServiceException_QNAME, BinningServiceException.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link MiningResultException }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-em/emexception", name = "miningResultException")
    public JAXBElement<MiningResultException> createMiningResultException(MiningResultException value) {
        // Each subtype is wrapped under its own element name, so a receiver can tell the fault
        // kind from the element name alone.
        return new JAXBElement<MiningResultException>(_MiningResultException_QNAME, MiningResultException.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link MiningDataSourceException }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-em/emexception", name = "miningDataSourceException")
    public JAXBElement<MiningDataSourceException> createMiningDataSourceException(MiningDataSourceException value) {
        // A null scope registers each declaration as global, which lets the unmarshaller map an
        // incoming root element name back to its class.
        return new JAXBElement<MiningDataSourceException>(_MiningDataSourceException_QNAME, MiningDataSourceException.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link MiningProjectException }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-em/emexception", name = "miningProjectException")
    public JAXBElement<MiningProjectException> createMiningProjectException(MiningProjectException value) {
        return new JAXBElement<MiningProjectException>(_MiningProjectException_QNAME, MiningProjectException.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link MiningSASServiceException }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-em/emexception", name = "miningSASServiceException")
    public JAXBElement<MiningSASServiceException> createMiningSASServiceException(MiningSASServiceException value) {
        return new JAXBElement<MiningSASServiceException>(_MiningSASServiceException_QNAME, MiningSASServiceException.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link MiningDiagramException }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-em/emexception", name = "miningDiagramException")
    public JAXBElement<MiningDiagramException> createMiningDiagramException(MiningDiagramException value) {
        return new JAXBElement<MiningDiagramException>(_MiningDiagramException_QNAME, MiningDiagramException.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-em/emexception", name = "exceptionMessage")
    public JAXBElement<String> createExceptionMessage(String value) {
        // Wraps a bare String as the global exceptionMessage element, independent of any exception
        // bean.
        return new JAXBElement<String>(_ExceptionMessage_QNAME, String.class, null, value);
    }

}
