/*
 * Keeps one process-wide map of business-context metadata keyed by BCID and serializes it as XML
 * for batch and real-time use. startBCMetadataProvider must run before getBCMetadataProvider; the
 * constructor fills the map only when the health monitor reports the common environment available
 * and a root element is given. The update methods parse XML into BCMeta objects, each holding one
 * CCSConnect and any number of CCSDM records, and merge them into the map. The two flush methods
 * copy the map's contents under its lock and then build XML outside it. Each load registers a
 * health state before it starts and another when it succeeds or fails.
 */
package com.ralnoro.analytics.crm.ccs.ccsservice.ma;

import com.ralnoro.analytics.crm.ccs.common.Constants;
import com.ralnoro.analytics.crm.ccs.common.error.CICommonException;
import com.ralnoro.analytics.crm.ccs.common.error.ErrorCode;
import com.ralnoro.analytics.crm.ccs.common.health.HealthMonitor;
import com.ralnoro.analytics.crm.ccs.common.health.ServiceHealth;
import com.ralnoro.analytics.crm.ccs.common.logging.Log;
import com.ralnoro.analytics.crm.ccs.common.logging.LoggingManager;
import com.ralnoro.analytics.crm.ccs.common.xml.XMLUtility;

import java.io.StringWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * A utility class used on the CCS service side to read BC metadata.
 * 
 */
public class BCMetadataProvider {

	/**
	 * Guarded by synchronizing on itself; insertion order decides output order, and re-putting an
	 * existing BCID replaces the value but keeps its original position.
	 */
	private final Map bcMap = new LinkedHashMap();
	/**
	 * Null until started and again after shutDown.
	 */
	private static BCMetadataProvider instance = null;


	private Log log;

	private BCMetadataProvider(Element root) throws CICommonException {
		getLog().info("Initializing BCMetadata provider");
		// When the environment is unavailable or root is null, the provider still starts, with an
		// empty map.
		boolean available = HealthMonitor.getHealthMonitor().isServiceAvailable(ServiceHealth.SERVICE_CICOMMONENVIRONMENT);
		if(available && root != null) {
			updateAll(root);
		}
		getLog().info("Started BCMetadata provider");
	}

	public static BCMetadataProvider getBCMetadataProvider() {
		if (instance == null) {
			throw new IllegalStateException("BCMetadata Provider is not yet started");
		}
		return instance;
	}

	/**
	 * A second call while an instance exists is ignored, so its root element is never read.
	 */
	public static void startBCMetadataProvider(Element root) throws CICommonException {
		if (instance == null) {
			instance = new BCMetadataProvider(root);
		}
	}

	public void removeBC(String bcid) {
		synchronized(bcMap) {
			bcMap.remove(bcid);
		}
	}
	
	/**
	 * Update the BC metadata map with the new BC that has been passed in 
	 * @param oneBCXML block representing one BC in XML format
	 * @throws CICommonException
	 */
	public void update(String oneBCXML) throws CICommonException{
		// Registers -1001 before parsing, -1003 after storing and -1004 if parsing fails, the same
		// order the other loaders use.
		registerHealthState(-1001, null);

		try{
			Element root = XMLUtility.parse(oneBCXML);
			// The parsed root itself must be the BC element, because BCID and BCNAME are read as
			// attributes of it.
			BCMeta meta = new BCMeta(root);
			
			synchronized(bcMap) {
				bcMap.put(meta.bcid, meta);
			}	
		}
		catch(CICommonException eepie){
			registerHealthState(-1004, null);
			throw eepie;
		}
		registerHealthState(-1003, null);
	}

	/**
	 * Update the BC metadata map with the map of BC metadata as XML that has been passed in
	 * 
	 * @param allBCXML contains (possibly) multiple BC, each in a <BC> </BC> definition
	 * @throws CICommonException
	 */
	public void updateAll(String allBCXML) throws CICommonException{
		// A null string returns without changing the map or the health state.
		if(allBCXML != null){
			registerHealthState(-1001, null);
			Exception eiex = null;
			try {
				Element root = XMLUtility.parse(allBCXML);
				// The delegate registers its own states too, so a successful call registers -1001
				// twice and -1003 twice; a parse failure here also passes the error message as an
				// argument.
				updateAll(root);
			}
			catch(CICommonException eepie) {
				registerHealthState(-1004, new String[]{ErrorCode.getErrorMessage(eepie)});
				throw eepie;
			}
			registerHealthState(-1003, null);
		}
	}
	
	void updateAll(Element root) throws CICommonException {
		synchronized(bcMap) {
			registerHealthState(-1001, null);
			try{
				// Finds BC elements at any depth, in document order; a later BC with the same BCID
				// overwrites an earlier one.
				NodeList list = root.getElementsByTagName("BC");
				// Throwing before any put leaves the existing map untouched; BCs already in the
				// map but absent from this XML are always kept, so this merges rather than
				// replaces.
				if(list.getLength() ==0){
					throw new CICommonException(ErrorCode.getErrorMessage("bcmetadatanotavailable"));
				}
				else{
					for(int x=0;x<list.getLength();x++) {
						Element ele = (Element)list.item(x);
						BCMeta meta = new BCMeta(ele);
						bcMap.put(meta.bcid, meta);
					}
					registerHealthState(-1003, null);
				}
			}
			catch(CICommonException eepie) {
				registerHealthState(-1004, null);
				throw eepie;
			}	
		}	
	}
	
	/**
	 * Build XML for writing out to stored process for BCMetadaTable
	 * in batch mode.
	 * @param out writer receiving the XML of the CCSConnect and CCSDM metadata
	 */
	public void flushBCMetadataToStoredProcess(Writer out) throws CICommonException {
		List ccsConnectList = new ArrayList();
		List ccsdmList = new ArrayList();
		// Only the copy is made under the lock, so other threads can update the map while the XML
		// is being built.
		synchronized(bcMap){
			Iterator iter = bcMap.entrySet().iterator();
			while(iter.hasNext()){
				Map.Entry entry = (Map.Entry) iter.next();
				BCMeta meta = (BCMeta)entry.getValue();
				ccsConnectList.add(meta.connect);
				ccsdmList.addAll(meta.ccsdms);
			}
		}
		
		Document xmlDoc = XMLUtility.newXMLDocument();
		Element root = (Element)XMLUtility.newElement(xmlDoc,Constants.XML_ROOT_ELEMENT_TABLE);
		// All connection records come first, then all CCSDM records; e.g. BC A with two CCSDMs and
		// BC B with one yield CONNECT A, CONNECT B, CCSDM A1, CCSDM A2, CCSDM B1.
		Iterator iter = ccsConnectList.iterator();
		while(iter.hasNext()){
			BCMeta.CCSConnect ccsconnect = (BCMeta.CCSConnect) iter.next();
			root.appendChild(ccsconnect.getCCSConnectElement(xmlDoc));
		}

		Iterator iter1 = ccsdmList.iterator();
		while(iter1.hasNext()){
			BCMeta.CCSDM ccsdm = (BCMeta.CCSDM) iter1.next();
			root.appendChild(ccsdm.getCCDMElement(xmlDoc));					
		}
		
		ccsConnectList.clear();
		ccsdmList.clear();
		
		// Everything is written under one table root element, unlike the real-time variant.
		XMLUtility.writeOutXML(root, out, true);
	}
	
	/**
	 * Get XML strings for BCMetaData, without the <TABLE> tag, for
	 * use during real time mode.
	 * @param buffer receives the CCSConnectTable records and CCSDM records
	 */
	public void flushBCMetadataWithoutTableTag(StringBuilder buffer) throws CICommonException {
		List ccsConnectList = new ArrayList();
		List ccsdmList = new ArrayList();
		synchronized(bcMap){
			Iterator iter = bcMap.entrySet().iterator();
			while(iter.hasNext()){
				Map.Entry entry = (Map.Entry) iter.next();
				BCMeta meta = (BCMeta)entry.getValue();
				ccsConnectList.add(meta.connect);
				ccsdmList.addAll(meta.ccsdms);
			}
		}

		// The document serves only as a node factory; each record is serialized on its own and
		// never appended to it.
		Document xmlDoc = XMLUtility.newXMLDocument();
		
		Iterator iter = ccsConnectList.iterator();
		while(iter.hasNext()){
			BCMeta.CCSConnect ccsconnect = (BCMeta.CCSConnect) iter.next();
			StringWriter out = new StringWriter();
			Node ccsc = ccsconnect.getCCSConnectElement(xmlDoc);
			XMLUtility.writeOutXML(ccsc, out, true);

			out.flush();
			buffer.append(out.toString());
			// Each serialized record is followed by the separator, so the buffer holds one record
			// per entry in the same order as the batch output.
			buffer.append(Constants.LINESEPARATOR);
		}

		Iterator iter1 = ccsdmList.iterator();
		while(iter1.hasNext()){
			BCMeta.CCSDM ccsdm = (BCMeta.CCSDM) iter1.next();
			Node ccsd = ccsdm.getCCDMElement(xmlDoc);
			StringWriter out = new StringWriter();
			XMLUtility.writeOutXML(ccsd, out, true);
			out.flush();
			buffer.append(out.toString());
			buffer.append(Constants.LINESEPARATOR);

		}
		
		ccsConnectList.clear();
		ccsdmList.clear();
	}
	
	private void registerHealthState(int healthState, String[] errorCodeArgs) {

		// Each state is registered under this provider's service key with the same error key; the
		// arguments fill in that message when given.
		ServiceHealth healthService = new ServiceHealth(ServiceHealth.SERVICE_BCMETADATAPROVIDER, healthState, "bcmetadatanotavailable", errorCodeArgs);

		HealthMonitor.getHealthMonitor().registerHealthState(ServiceHealth.SERVICE_BCMETADATAPROVIDER, healthService);
	}
	
	private Log getLog() {
		if (log == null) {
			// Created on first use and named after the runtime class.
			log = LoggingManager.getInstance().getLogForContext(getClass().getName());
		}
		return log;
	}

	/**
	 * Clearing the map and nulling the instance makes getBCMetadataProvider throw until
	 * startBCMetadataProvider runs again, which then builds a new provider.
	 */
	public void shutDown() {
		synchronized(bcMap) {
			bcMap.clear();
		}
		instance = null;
		registerHealthState(-1002, null);
	}

	protected void finalize() throws Throwable {
		// The identity check keeps an older provider that is collected after a restart from
		// nulling the newer instance.
		if (instance == this) {
			shutDown();
		}
		super.finalize();
	}

	/**
	 * An inner class, so its nested record classes read bcid and bcName from the BCMeta that owns
	 * them.
	 */
	private class BCMeta {

		private  String bcid;
		private  String bcName;

		private  CCSConnect connect;
		private  List ccsdms = new ArrayList();

		public BCMeta(Element bcElement) {
			parseBusinessContext(bcElement);
		}

		private void parseBusinessContext(Element bcElement) {
			bcid =bcElement.getAttribute("BCID");
			bcName =bcElement.getAttribute("BCNAME");
			// Only the first CCSCONNECT descendant is used; the BC element is expected to contain
			// one.
			NodeList ccsconnects = bcElement.getElementsByTagName("CCSCONNECT");
			connect = new CCSConnect((Element)ccsconnects.item(0));

			// Searches all descendants, so CCSDM elements nested at any depth under this BC are
			// collected, in document order.
			NodeList _ccsdms = bcElement.getElementsByTagName("CCSDM");
			for(int x=0;x<_ccsdms.getLength();x++) {
				Element ccsdm = (Element) _ccsdms.item(x);
				ccsdms.add(new CCSDM(ccsdm));
			}
		}

		private class CCSConnect { 

			private  String libstmt;
			private  String dbconnect;
			private  String dbdsoptions;
			private  String dbmstemp;
			private  String dbtempschema;
			private  String targetschema;

			private CCSConnect(Element ccsConnectElement) {
				parseConnect(ccsConnectElement);
			}

			/**
			 * Builds a fresh element on each call from the given document, with BCID and BC name
			 * first, then the six connection values.
			 */
			private Node getCCSConnectElement(Document xmlDoc) {
				Node node =  XMLUtility.newElement(xmlDoc,Constants.XML_ELEMENT_CCSCONNECT);
				Node child = XMLUtility.newTextElement(xmlDoc,Constants.XML_ELEMENT_BCID,bcid);
				node.appendChild(child);
				child = XMLUtility.newTextElement(xmlDoc,Constants.XML_ELEMENT_BC_NAME,bcName);
				node.appendChild(child);
				child = XMLUtility.newTextElement(xmlDoc,Constants.XML_ELEMENT_LIBNAME,libstmt);
				node.appendChild(child);
				child = XMLUtility.newTextElement(xmlDoc,Constants.XML_ELEMENT_DBCONNECT,dbconnect);
				node.appendChild(child);
				child = XMLUtility.newTextElement(xmlDoc,Constants.XML_ELEMENT_DBDSOPTIONS,dbdsoptions);
				node.appendChild(child);
				child = XMLUtility.newTextElement(xmlDoc,Constants.XML_ELEMENT_DBTEMP,dbmstemp);
				node.appendChild(child);
				child = XMLUtility.newTextElement(xmlDoc,Constants.XML_ELEMENT_DBTEMPSCHEMA,dbtempschema);
				node.appendChild(child);
				child = XMLUtility.newTextElement(xmlDoc,Constants.XML_ELEMENT_TARGETSCHEMA,targetschema);
				node.appendChild(child);

				return node;
			}



			private void parseConnect(Element ccsConnectElement) {
				// Each value is read from this element's descendants with the given tag.
				NodeList list = ccsConnectElement.getElementsByTagName("LIBSTMT");
				libstmt = XMLUtility.getNodeValueOfSingleNodeWithinANodeList(list);
				list = ccsConnectElement.getElementsByTagName("DBCONNECT");
				dbconnect = XMLUtility.getNodeValueOfSingleNodeWithinANodeList(list);
				list = ccsConnectElement.getElementsByTagName("DBDSOPTIONS");
				dbdsoptions = XMLUtility.getNodeValueOfSingleNodeWithinANodeList(list);

				list = ccsConnectElement.getElementsByTagName("DBMSTEMP");
				dbmstemp = XMLUtility.getNodeValueOfSingleNodeWithinANodeList(list);

				list = ccsConnectElement.getElementsByTagName("DBTEMPSCHEMA");
				dbtempschema = XMLUtility.getNodeValueOfSingleNodeWithinANodeList(list);

				list = ccsConnectElement.getElementsByTagName("TARGETSCHEMA");
				targetschema = XMLUtility.getNodeValueOfSingleNodeWithinANodeList(list);
			}
		}

		private class CCSDM { 

			private  String subjectid;
			private  String subject;
			private  String chtable;
			private  String rhtable;
			private  String pttable;
			private  String subjectkey;
			private  String subjectKeyFormat;

			private CCSDM(Element ccsdm) {
				parseCCSDM(ccsdm);
				setDefaultValues();
			}

			private void setDefaultValues() {
			}

			/**
			 * Adds the owning BC's ID and name ahead of the seven subject fields, so each record
			 * stands alone in the flat output.
			 */
			private Node getCCDMElement(Document xmlDoc) {
				Element node = (Element)XMLUtility.newElement(xmlDoc,Constants.XML_ELEMENT_CCSDM);
				Node child = XMLUtility.newTextElement(xmlDoc,"BCID",bcid);
				node.appendChild(child);
				child = XMLUtility.newTextElement(xmlDoc,Constants.XML_ELEMENT_BC_NAME,bcName);
				node.appendChild(child);
				child = XMLUtility.newTextElement(xmlDoc,Constants.XML_ELEMENT_SUBJECT_ID,subjectid);
				node.appendChild(child);
				child = XMLUtility.newTextElement(xmlDoc,Constants.XML_ELEMENT_SUBJECT,subject);
				node.appendChild(child);
				child = XMLUtility.newTextElement(xmlDoc,Constants.XML_ELEMENT_CHTABLE,chtable);
				node.appendChild(child);
				child = XMLUtility.newTextElement(xmlDoc,Constants.XML_ELEMENT_RHTABLE,rhtable);
				node.appendChild(child);
				child = XMLUtility.newTextElement(xmlDoc,Constants.XML_ELEMENT_PTTABLE,pttable);
				node.appendChild(child);
				child = XMLUtility.newTextElement(xmlDoc,Constants.XML_ELEMENT_SUBJECTKEY_PREFIX,subjectkey);
				node.appendChild(child);
				child = XMLUtility.newTextElement(xmlDoc,Constants.XML_ELEMENT_SUBJECTKEY_FMT_PREFIX,subjectKeyFormat);
				node.appendChild(child);
				return node;
			}

			private void parseCCSDM(Element ccsdmElement) {
				NodeList list = ccsdmElement.getElementsByTagName("SUBJECT_ID");
				subjectid = XMLUtility.getNodeValueOfSingleNodeWithinANodeList(list);

				list = ccsdmElement.getElementsByTagName("SUBJECT");
				subject = XMLUtility.getNodeValueOfSingleNodeWithinANodeList(list);

				list = ccsdmElement.getElementsByTagName("CHTABLE");
				chtable = XMLUtility.getNodeValueOfSingleNodeWithinANodeList(list);

				list = ccsdmElement.getElementsByTagName("RHTABLE");
				rhtable = XMLUtility.getNodeValueOfSingleNodeWithinANodeList(list);

				list = ccsdmElement.getElementsByTagName("PTTABLE");
				pttable = XMLUtility.getNodeValueOfSingleNodeWithinANodeList(list);

				list = ccsdmElement.getElementsByTagName("SUBJECT_KEY");
				subjectkey = XMLUtility.getNodeValueOfSingleNodeWithinANodeList(list);

				list = ccsdmElement.getElementsByTagName("SUBJECT_KEY_FMT");
				subjectKeyFormat = XMLUtility.getNodeValueOfSingleNodeWithinANodeList(list);
			}

		}		

	}


}
