package com.ralnoro.analytics.eminer.midtier.client.miningproject;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * This object contains factory methods for each Java content interface and Java
 * element interface generated in the
 * com.ralnoro.analytics.eminer.midtier.client.miningproject package.
 * <p>
 * An ObjectFactory allows you to programatically construct new instances of the
 * Java representation for XML content. The Java representation of XML content
 * can consist of schema derived interfaces and classes representing the binding
 * of schema type definitions, element declarations and model groups. Factory
 * methods for each of these are provided in this class.
 * 
 */
@XmlRegistry
public class ObjectFactory {

	private final static QName	_MiningDataSourceInfo_QNAME		= new QName("http://www.ralnoro.com/xml/schema/sas-em/miningproject",
																		"miningDataSourceInfo");
	private final static QName	_MiningDiagramPath_QNAME		= new QName("http://www.ralnoro.com/xml/schema/sas-em/miningproject", "miningDiagramPath");
	private final static QName	_MiningProjectPath_QNAME		= new QName("http://www.ralnoro.com/xml/schema/sas-em/miningproject", "miningProjectPath");
	private final static QName	_MiningDataSourcePath_QNAME		= new QName("http://www.ralnoro.com/xml/schema/sas-em/miningproject", "miningDataSourcePath");
	private final static QName	_MiningDataSourcePathList_QNAME	= new QName("http://www.ralnoro.com/xml/schema/sas-em/miningproject",
																		"miningDataSourcePathList");
	private final static QName	_DecisionTreePath_QNAME			= new QName("http://www.ralnoro.com/xml/schema/sas-em/miningproject", "decisionTreePath");
	private final static QName	_MiningDataSourceStatus_QNAME	= new QName("http://www.ralnoro.com/xml/schema/sas-em/miningproject",
																		"miningDataSourceStatus");
	private final static QName	_FolderStatus_QNAME				= new QName("http://www.ralnoro.com/xml/schema/sas-em/miningproject", "folderStatus");
	private final static QName	_MiningDataSourceInfoList_QNAME	= new QName("http://www.ralnoro.com/xml/schema/sas-em/miningproject",
																		"miningDataSourceInfoList");

	/**
	 * Create a new ObjectFactory that can be used to create new instances of schema derived
	 * classes for package: com.ralnoro.analytics.eminer.midtier.client.miningproject
	 * 
	 */
	public ObjectFactory() {
	}

	/**
	 * Create an instance of {@link MiningProjectPath }
	 * 
	 */
	public MiningProjectPath createMiningProjectPath() {
		// A JAXBContext built from this package name finds its classes and root elements through
		// this registry, so a new type needs its creators added here. The no-argument creators
		// only call the constructor: for the path types, strings come back null, flags false and
		// logLineSize 0, not 5000.
		return new MiningProjectPath();
	}

	/**
	 * Create an instance of {@link MiningDataSourcePathList }
	 * 
	 */
	public MiningDataSourcePathList createMiningDataSourcePathList() {
		return new MiningDataSourcePathList();
	}

	/**
	 * Create an instance of {@link MiningDataSourceInfo }
	 * 
	 */
	public MiningDataSourceInfo createMiningDataSourceInfo() {
		return new MiningDataSourceInfo();
	}

	/**
	 * Create an instance of {@link DecisionTreePath }
	 * 
	 */
	public DecisionTreePath createDecisionTreePath() {
		return new DecisionTreePath();
	}

	/**
	 * Create an instance of {@link MiningDiagramPath }
	 * 
	 */
	public MiningDiagramPath createMiningDiagramPath() {
		return new MiningDiagramPath();
	}

	/**
	 * Create an instance of {@link FolderStatus }
	 * 
	 */
	public FolderStatus createFolderStatus() {
		return new FolderStatus();
	}

	/**
	 * Create an instance of {@link MiningDataSourceStatus }
	 * 
	 */
	public MiningDataSourceStatus createMiningDataSourceStatus() {
		return new MiningDataSourceStatus();
	}

	/**
	 * Create an instance of {@link MiningDataSourceInfoList }
	 * 
	 */
	public MiningDataSourceInfoList createMiningDataSourceInfoList() {
		return new MiningDataSourceInfoList();
	}

	/**
	 * Create an instance of {@link BasePath }
	 * 
	 */
	public BasePath createBasePath() {
		return new BasePath();
	}

	/**
	 * Create an instance of {@link MiningDataSourcePath }
	 * 
	 */
	public MiningDataSourcePath createMiningDataSourcePath() {
		return new MiningDataSourcePath();
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link MiningDataSourceInfo }{@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-em/miningproject", name = "miningDataSourceInfo")
	public JAXBElement<MiningDataSourceInfo> createMiningDataSourceInfo(MiningDataSourceInfo value) {
		// MiningDiagramPath and MiningProjectPath have no @XmlRootElement, so a marshaller refuses
		// them alone; wrapping them with the matching method here supplies the root element name.
		// A null scope makes each declaration a global element, allowed at the document root.
		return new JAXBElement<MiningDataSourceInfo>(_MiningDataSourceInfo_QNAME, MiningDataSourceInfo.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link MiningDiagramPath }{@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-em/miningproject", name = "miningDiagramPath")
	public JAXBElement<MiningDiagramPath> createMiningDiagramPath(MiningDiagramPath value) {
		// Overloads the no-argument createMiningDiagramPath; passing a value picks this one, which
		// wraps an existing object instead of creating one.
		return new JAXBElement<MiningDiagramPath>(_MiningDiagramPath_QNAME, MiningDiagramPath.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link MiningProjectPath }{@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-em/miningproject", name = "miningProjectPath")
	public JAXBElement<MiningProjectPath> createMiningProjectPath(MiningProjectPath value) {
		return new JAXBElement<MiningProjectPath>(_MiningProjectPath_QNAME, MiningProjectPath.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link MiningDataSourcePath }{@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-em/miningproject", name = "miningDataSourcePath")
	public JAXBElement<MiningDataSourcePath> createMiningDataSourcePath(MiningDataSourcePath value) {
		return new JAXBElement<MiningDataSourcePath>(_MiningDataSourcePath_QNAME, MiningDataSourcePath.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link MiningDataSourcePathList }{@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-em/miningproject", name = "miningDataSourcePathList")
	public JAXBElement<MiningDataSourcePathList> createMiningDataSourcePathList(MiningDataSourcePathList value) {
		return new JAXBElement<MiningDataSourcePathList>(_MiningDataSourcePathList_QNAME, MiningDataSourcePathList.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link DecisionTreePath }{@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-em/miningproject", name = "decisionTreePath")
	public JAXBElement<DecisionTreePath> createDecisionTreePath(DecisionTreePath value) {
		return new JAXBElement<DecisionTreePath>(_DecisionTreePath_QNAME, DecisionTreePath.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link MiningDataSourceStatus }{@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-em/miningproject", name = "miningDataSourceStatus")
	public JAXBElement<MiningDataSourceStatus> createMiningDataSourceStatus(MiningDataSourceStatus value) {
		return new JAXBElement<MiningDataSourceStatus>(_MiningDataSourceStatus_QNAME, MiningDataSourceStatus.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link FolderStatus }{@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-em/miningproject", name = "folderStatus")
	public JAXBElement<FolderStatus> createFolderStatus(FolderStatus value) {
		return new JAXBElement<FolderStatus>(_FolderStatus_QNAME, FolderStatus.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link MiningDataSourceInfoList }{@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-em/miningproject", name = "miningDataSourceInfoList")
	public JAXBElement<MiningDataSourceInfoList> createMiningDataSourceInfoList(MiningDataSourceInfoList value) {
		return new JAXBElement<MiningDataSourceInfoList>(_MiningDataSourceInfoList_QNAME, MiningDataSourceInfoList.class, null, value);
	}

}
