/*
 * Holds one library definition as a serializable data object built on ContentNode: engine, libref,
 * schema, physical path, repository, tag, extension data and load-on-start options, mostly through
 * plain getters and setters. JAXB binds it to XML. The ID from getXMLID lets other objects point
 * at this library, while the table list and the connection are written as ID references to objects
 * that need XML IDs of their own. Load-on-start options start non-null from the constructor; every
 * other field starts as null or 0 until it is set.
 */
package com.ralnoro.bicommon.admin.services.client;

import com.ralnoro.svcs.content.framework.client.ContentNode;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import javax.xml.bind.annotation.XmlID;
import javax.xml.bind.annotation.XmlIDREF;
import javax.xml.bind.annotation.XmlTransient;

public class DALibrary extends ContentNode implements Serializable {

	/**
	 * Define serializable class variable
	 */
	private static final long serialVersionUID = 3183561360905317895L;

	private String m_engine;

	private String m_libref;

	// isDBMSLibname: 1 = DBMS library  0 = Native library 
	private int m_isDBMSLibname = 0;

	// isPreassigned: 1 = Preassigned Libname 0 = Libname Engine 
	private int m_isPreassigned = 0;
	
	private String m_schemaName;

	private String m_XMLmap;

	@XmlTransient
	private List<SourceTable> m_tables;

	private String m_tag;

	@XmlTransient
	private LASRConnection m_connection;

	// Library the data provider is actually associated with.
	@XmlTransient
	private DALibrary dataProviderLibrary;

	// Library physical path.
	private String m_physicalPath;

	// Repository id
	private String m_repository;

	private String m_autoStart;

	/**
	 * Raw list, so the element type is not checked and callers must cast what they read from it.
	 */
	private List m_extensions;

	private Map<String, String> m_extendedAttributes;

	private String m_xmlID;

    private LoadOnStartOptions m_losOptions;

	/**
	 * Default constructor
	 */
	public DALibrary() {
		// Created here so a new library returns a usable object from getLoadOnStartOptions; it
		// becomes null only if setLoadOnStartOptions is given null.
		m_losOptions = new LoadOnStartOptions();
	}

	/**
	 * Marks the JAXB ID property, so the value must be unique among the IDs in one XML document;
	 * it is the value that XmlIDREF properties of referring objects write.
	 */
	@XmlID
	public String getXMLID() {
		// Keeps m_xmlID in step with the inherited id so it is used as the XML ID.
		m_xmlID = this.id;
		return m_xmlID;
	}
	
    /**
     * A value set here lasts only until the next getXMLID call, which replaces it with the
     * inherited id.
     */
    public void setXMLID(String id) {
        m_xmlID = id;
    }

	public String getAutoStart() {
		return m_autoStart;
	}

	public void setAutoStart(String auto) {
		m_autoStart = auto;
	}

	public java.util.List getExtensions() {
		return m_extensions;
	}

	public void setExtensions(java.util.List extensions) {
		m_extensions = extensions;
	}

	public Map<String, String> getExtendedAttributes() {
		return m_extendedAttributes;
	}

	public void setExtendedAttributes(
			Map<String, String> extendedAttributesMap) {
		m_extendedAttributes = extendedAttributesMap;
	}

	public String getEngine() {
		return m_engine;
	}

	public void setEngine(String engine) {
		m_engine = engine;
	}
	
	public String getPhysicalPath() {
		return m_physicalPath;
	}

	public void setPhysicalPath(String physical) {
		m_physicalPath = physical;
	}

	public String getLibref() {
		return m_libref;
	}

	public void setLibref(String libref) {
		m_libref = libref;
	}

	/**
	 * By the field's convention the result is 1 or 0, but the setter stores any int without
	 * checking it.
	 */
	public int getIsDBMSLibname() {
		return m_isDBMSLibname;
	}

	public void setIsDBMSLibname(int isDBMSLibname) {
		m_isDBMSLibname = isDBMSLibname;
	}

	public int getIsPreassigned() {
		return m_isPreassigned;
	}

	public void setIsPreassigned(int isPreassigned) {
		m_isPreassigned = isPreassigned;
	}

	public String getSchemaName() {
		return m_schemaName;
	}

	public void setSchemaName(String schema) {
		m_schemaName = schema;
	}

	public String getXMLmap() {
		return m_XMLmap;
	}

	public void setXMLmap(String sXMLmap) {
		m_XMLmap = sXMLmap;
	}

	/**
	 * Written to XML as the IDs of the tables, not as nested tables; each SourceTable must expose
	 * an XmlID, and unmarshalling resolves the references only against objects in the same
	 * document.
	 */
	@XmlIDREF
	public List<SourceTable> getTables() {
		return m_tables;
	}

	public void setTables(List<SourceTable> tables) {
		m_tables = tables;
	}

	public String getTag() {
		return m_tag;
	}

	public void setTag(String tag) {
		m_tag = tag;
	}

	/**
	 * Like the tables, the connection is written as an ID reference, so the LASRConnection must
	 * carry its own XmlID.
	 */
	@XmlIDREF
	public LASRConnection getConnection() {
		return m_connection;
	}

	public void setConnection(LASRConnection connection) {
		m_connection = connection;
	}

	/**
	 * Null unless set. The linked library is a separate object held by reference, so changes made
	 * to it show through every library that holds it.
	 */
	public DALibrary getDataProviderLibrary() {
		return dataProviderLibrary;
	}

	public void setDataProviderLibrary(DALibrary dataProviderLibrary) {
		this.dataProviderLibrary = dataProviderLibrary;
	}

	public void setRepository(String repo) {
		m_repository = repo;
	}

	public String getRepository() {
		return m_repository;
	}

	public LoadOnStartOptions getLoadOnStartOptions(){
		return m_losOptions;
	}
	
	public void setLoadOnStartOptions(LoadOnStartOptions options){
		m_losOptions = options;
	}

}
