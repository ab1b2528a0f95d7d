package com.ralnoro.analytics.eminer.midtier.client.domain;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * This object contains factory methods for each Java content interface and Java
 * element interface generated in the com.ralnoro.analytics.eminer.midtier.client.domain
 * package.
 * <p>
 * An ObjectFactory allows you to programatically construct new instances of the
 * Java representation for XML content. The Java representation of XML content
 * can consist of schema derived interfaces.
 * <p>
 * Create a new ObjectFactory that can be used to create new instances of schema
 * derived classes for package: com.ralnoro.analytics.eminer.midtier.client.domain
 * 
 */
@XmlRegistry
public class ObjectFactory {

	private final static QName _MiningRelationalTable_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-em/miningresult",
			"miningRelationalTable");
	private final static QName _MiningResults_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-em/miningresult",
			"miningResults");
	private final static QName _MiningResultRegisterAttribute_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-em/miningresult",
			"miningResultRegisterAttribute");
	private final static QName _MiningResult_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-em/miningresult",
			"miningResult");
	private final static QName _MiningResultIds_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-em/miningresult",
			"miningResultIds");

	/**
	 * Create a new ObjectFactory that can be used to create new instances of
	 * schema derived classes for package:
	 * com.ralnoro.analytics.eminer.midtier.client.domain
	 * 
	 */
	public ObjectFactory() {
	}

	/**
	 * Create an instance of {@link MiningResultIds }
	 * 
	 */
	public MiningResultIds createMiningResultIds() {
		// The no-argument create methods only call constructors. The registry also lets a
		// JAXBContext built from this package find every class listed here.
		return new MiningResultIds();
	}

	/**
	 * Create an instance of {@link MiningAnalyticTables }
	 * 
	 */
	public MiningAnalyticTables createMiningAnalyticTables() {
		return new MiningAnalyticTables();
	}

	/**
	 * Create an instance of {@link MiningAnalyticColumns }
	 * 
	 */
	public MiningAnalyticColumns createMiningAnalyticColumns() {
		return new MiningAnalyticColumns();
	}

	/**
	 * Create an instance of {@link MiningTargetStat }
	 * 
	 */
	public MiningTargetStat createMiningTargetStat() {
		return new MiningTargetStat();
	}

	/**
	 * Create an instance of {@link EMTextStore }
	 * 
	 */
	public EMTextStore createEMTextStore() {
		return new EMTextStore();
	}

	/**
	 * Create an instance of {@link MRTargetInfo }
	 * 
	 */
	public MRTargetInfo createMRTargetInfo() {
		return new MRTargetInfo();
	}

	/**
	 * Create an instance of {@link MiningTarget }
	 * 
	 */
	public MiningTarget createMiningTarget() {
		return new MiningTarget();
	}

	/**
	 * Create an instance of {@link MiningResultRegisterAttribute }
	 * 
	 */
	public MiningResultRegisterAttribute createMiningResultRegisterAttribute() {
		return new MiningResultRegisterAttribute();
	}

	/**
	 * Create an instance of {@link MiningColumn }
	 * 
	 */
	public MiningColumn createMiningColumn() {
		return new MiningColumn();
	}

	/**
	 * Create an instance of {@link MiningColumns }
	 * 
	 */
	public MiningColumns createMiningColumns() {
		return new MiningColumns();
	}

	/**
	 * Create an instance of {@link MiningResultDTO }
	 * 
	 */
	public MiningResultDTO createMiningResultDTO() {
		return new MiningResultDTO();
	}

	/**
	 * Create an instance of {@link MiningPhysicalTable }
	 * 
	 */
	public MiningPhysicalTable createMiningPhysicalTable() {
		return new MiningPhysicalTable();
	}

	/**
	 * Create an instance of {@link MiningFitStatistics }
	 * 
	 */
	public MiningFitStatistics createMiningFitStatistics() {
		return new MiningFitStatistics();
	}

	/**
	 * Create an instance of {@link MiningResultsDTO }
	 * 
	 */
	public MiningResultsDTO createMiningResultsDTO() {
		return new MiningResultsDTO();
	}

	/**
	 * Create an instance of {@link MiningFitStatistic }
	 * 
	 */
	public MiningFitStatistic createMiningFitStatistic() {
		return new MiningFitStatistic();
	}

	/**
	 * Create an instance of {@link MiningTargetInformation }
	 * 
	 */
	public MiningTargetInformation createMiningTargetInformation() {
		return new MiningTargetInformation();
	}

	/**
	 * Create an instance of {@link MiningRelationalTable }
	 * 
	 */
	public MiningRelationalTable createMiningRelationalTable() {
		return new MiningRelationalTable();
	}

	/**
	 * Create an instance of {@link MiningAnalyticColumn }
	 * 
	 */
	public MiningAnalyticColumn createMiningAnalyticColumn() {
		return new MiningAnalyticColumn();
	}

	/**
	 * Create an instance of {@link MiningAnalyticTable }
	 * 
	 */
	public MiningAnalyticTable createMiningAnalyticTable() {
		return new MiningAnalyticTable();
	}

	/**
	 * Create an instance of {@link MRSegments }
	 * 
	 */
	public MRSegments createMRSegments() {
		return new MRSegments();
	}

	/**
	 * Create an instance of {@link MRTargets }
	 * 
	 */
	public MRTargets createMRTargets() {
		return new MRTargets();
	}

	/**
	 * Create an JAXBElement<{@link MiningRelationalTable}> instance for
	 * {@link MiningRelationalTable}
	 * 
	 * @param value
	 *            the parameter to be wrapped in JAXBElement<MiningRelationalTable>
	 * @return JAXBElement<MiningRelationalTable>
	 */
	@XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-em/miningresult", name = "miningRelationalTable")
	public JAXBElement<MiningRelationalTable> createMiningRelationalTable(MiningRelationalTable value) {
		// Wrapping in a JAXBElement is how these types are marshalled as document roots, since the
		// classes shown carry no @XmlRootElement. The null scope makes the declaration global.
		return new JAXBElement<MiningRelationalTable>(_MiningRelationalTable_QNAME, MiningRelationalTable.class, null,
				value);
	}

	/**
	 * Create an JAXBELement<{@link MiningResultsDTO}> instance for {@link MiningResultsDTO}
	 * 
	 * @param value
	 *            the parameter to be wrapped in JAXBElement<MiningResultsDTO>
	 * @return JAXBElement<MiningResultsDTO>
	 * 
	 */
	@XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-em/miningresult", name = "miningResults")
	public JAXBElement<MiningResultsDTO> createMiningResults(MiningResultsDTO value) {
		// The root element is "miningResults" while the type is MiningResultsDTO. The method is
		// named after the element, not the class.
		return new JAXBElement<MiningResultsDTO>(_MiningResults_QNAME, MiningResultsDTO.class, null, value);
	}

	/**
	 * Create an JAXBELement<{@link MiningResultRegisterAttribute}> instance for {@link MiningResultRegisterAttribute}
	 * 
	 * @param value
	 *            the parameter to be wrapped in JAXBElement<MiningResultRegisterAttribute>
	 * @return JAXBElement<MiningResultRegisterAttribute>
	 * 
	 */
	@XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-em/miningresult", name = "miningResultRegisterAttribute")
	public JAXBElement<MiningResultRegisterAttribute> createMiningResultRegisterAttribute(MiningResultRegisterAttribute value) {
		return new JAXBElement<MiningResultRegisterAttribute>(_MiningResultRegisterAttribute_QNAME,
				MiningResultRegisterAttribute.class, null, value);
	}

	/**
	 * Create an JAXBELement<{@link MiningResultDTO}> instance for {@link MiningResultDTO}
	 * 
	 * @param value
	 *            the parameter to be wrapped in JAXBElement<MiningResultDTO>
	 * @return JAXBElement<MiningResultDTO>
	 * 
	 */
	@XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-em/miningresult", name = "miningResult")
	public JAXBElement<MiningResultDTO> createMiningResult(MiningResultDTO value) {
		// The root "miningResult" is lowercase and distinct from the "MiningResult" child elements
		// inside MiningResultsDTO. Matching is case-sensitive, so the two names are not
		// interchangeable.
		return new JAXBElement<MiningResultDTO>(_MiningResult_QNAME, MiningResultDTO.class, null, value);
	}

	/**
	 * Create an JAXBELement<{@link MiningResultIds}> instance for {@link MiningResultIds}
	 * 
	 * @param value
	 *            the parameter to be wrapped in JAXBElement<MiningResultIds>
	 * @return JAXBElement<MiningResultIds>
	 * 
	 */
	@XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-em/miningresult", name = "miningResultIds")
	public JAXBElement<MiningResultIds> createMiningResultIds(MiningResultIds value) {
		// The root is "miningResultIds", while its entries are "MiningResultIds" elements. Only
		// the case of the first letter tells them apart.
		return new JAXBElement<MiningResultIds>(_MiningResultIds_QNAME, MiningResultIds.class, null, value);
	}

}
