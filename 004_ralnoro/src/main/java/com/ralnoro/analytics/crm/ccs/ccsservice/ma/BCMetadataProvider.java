/*
 * Turns the BC elements of an environment XML document into a cached block of XML text and reports
 * the provider's state to a HealthMonitor. updateAll parses each BC element into a BCMeta, whose
 * inner CCSConnect and CCSDM objects read their child element values. writeBCInfoToString then
 * renders every connection element followed by every subject table element, one per line, and
 * stores the text in an AtomicReference that getBCMetadataWithoutTableTag reads. setHealthMonitor
 * must be called before init, updateAll or destroy, because each of them registers a health state
 * through the monitor.
 */
package com.ralnoro.analytics.crm.ccs.ccsservice.ma;

import com.ralnoro.analytics.crm.ccs.common.Constants;
import com.ralnoro.analytics.crm.ccs.common.error.CICommonException;
import com.ralnoro.analytics.crm.ccs.common.health.HealthMonitor;
import com.ralnoro.analytics.crm.ccs.common.health.ServiceHealth;
import com.ralnoro.analytics.crm.ccs.common.xml.XMLUtility;

import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Holds the business context metadata (CCS connections and subject tables) taken from the environment XML.
 */
public class BCMetadataProvider {
	private static Logger log = Logger.getLogger(BCMetadataProvider.class);
	/**
	 * Latest rendered metadata text, held in an AtomicReference so that a string set by updateAll
	 * on one thread is seen whole by readers on other threads. It is null before the first
	 * updateAll and after destroy.
	 */
	private final AtomicReference<String> bcXML = new AtomicReference<String>(null);
	private HealthMonitor healthMonitor ;

	public BCMetadataProvider() {
	}
	
	/**
	 * Registers state -1001 through the monitor, so setHealthMonitor must have been called first;
	 * otherwise getHealthMonitor() returns null and the call throws.
	 */
	public void init(){
		log.info("Initializing BCMetadata provider");
		//register health to 'not started'.
		this.registerHealthState(-1001, null);
	}

	public HealthMonitor getHealthMonitor() {
		return healthMonitor;
	}

	public void setHealthMonitor(HealthMonitor healthMonitor) {
		this.healthMonitor = healthMonitor;
	} 

	/**
	 * Rebuilds the whole metadata text from root on every call instead of merging it with the
	 * previous text. With no BC element anywhere under root it registers -1002 and stores an empty
	 * string; otherwise it stores the rendered text and registers -1003. If rendering throws,
	 * neither the new text nor state -1003 is set, so the previous text stays in place.
	 */
	public void updateAll(Element root) throws CICommonException{
		Map<String,BCMeta> bcMap = new LinkedHashMap<String, BCMeta>();
		
		// getElementsByTagName matches BC elements at any depth under root, not only direct
		// children.
		NodeList list = root.getElementsByTagName("BC");
		if(list.getLength() == 0){
			log.warn("No BC metadata available for CCS. Service will remain not started.");
			bcMap.clear();
			this.registerHealthState(-1002, null);
		}else{
			//<BC> tag
			for(int x = 0; x < list.getLength(); x++){
				Element ele = (Element)list.item(x);
				BCMeta meta = new BCMeta(ele);
				// Entries are keyed by BCID. A repeated BCID replaces the earlier entry but keeps
				// its first position, so BCs A, B, A yield two entries in the order A (the second
				// one), then B.
				bcMap.put(meta.bcid,meta);
			}
		}

		//return either empty or a list of metadata in an xml
		this.bcXML.set(writeBCInfoToString(bcMap));
		//register state
		if(list.getLength() != 0) this.registerHealthState(-1003, null);
	}

	/**
	 * Returns a list of String with CCS connect and CCSDM metadata.
	 * @param bcMap
	 * @return
	 * @throws CICommonException
	 */
	private String writeBCInfoToString(Map<String,BCMeta> bcMap) throws CICommonException{
		// Output order is every CCSCONNECT element in map order, then every CCSDM element grouped
		// by BC in map order. For BC A with two CCSDMs and BC B with one, the text is two
		// CCSCONNECT elements followed by three CCSDM elements. An empty map yields an empty
		// string.
		StringBuilder buffer = new StringBuilder();
		//aggregate by connections and subject tables
		List<BCMeta.CCSConnect> ccsConnectList = new ArrayList<BCMeta.CCSConnect>();
		List<BCMeta.CCSDM> ccsdmList = new ArrayList<BCMeta.CCSDM>();

		//populate transient lists as arrays for output
		Iterator<Map.Entry<String, BCMeta>> iter = bcMap.entrySet().iterator();
		while(iter.hasNext()){
			Map.Entry<String,BCMeta> entry = iter.next();
			BCMeta meta = entry.getValue();
			ccsConnectList.add(meta.connect);
			ccsdmList.addAll(meta.ccsdms);
		}
		
		// One scratch Document acts as the factory for every generated node, and each node is then
		// serialized on its own.
		Document xmlDoc = XMLUtility.newXMLDocument();

		//writeout each element
		Iterator<BCMeta.CCSConnect> iter1 = ccsConnectList.iterator();
		while(iter1.hasNext()){
			BCMeta.CCSConnect ccsconnect = iter1.next();
			StringWriter out = new StringWriter();
			Node ccsc = ccsconnect.getCCSConnectElement(xmlDoc);
			// Each element gets its own StringWriter and is followed by Constants.LINESEPARATOR,
			// so elements are separated by line breaks and the text ends with a trailing
			// separator.
			XMLUtility.writeOutXML(ccsc, out, true);
			out.flush();
			buffer.append(out.toString());
			buffer.append(Constants.LINESEPARATOR);
		}
		
		Iterator<BCMeta.CCSDM> iter2 = ccsdmList.iterator();
		while(iter2.hasNext()){
			BCMeta.CCSDM ccsdm = iter2.next();
			Node ccsd = ccsdm.getCCDMElement(xmlDoc);
			StringWriter out = new StringWriter();
			XMLUtility.writeOutXML(ccsd, out, true);
			out.flush();
			buffer.append(out.toString());
			buffer.append(Constants.LINESEPARATOR);
		}
		ccsConnectList.clear();
		ccsdmList.clear();
		
		return buffer.toString();
	}
	
	/** 
	 * Business context parsed from a BC element: its id, name, CCSCONNECT and CCSDM entries.
	 */
	@SuppressWarnings("unused")
	private class BCMeta{
		private String bcid;
		private String bcName;
		private CCSConnect connect;
		private final List<CCSDM> ccsdms = new ArrayList<CCSDM>();
		
		public BCMeta(Element bcElement){
			parseBusinessContext(bcElement);
		}
		
		/**
		 * Requires a CCSCONNECT element somewhere under the BC. With none, item(0) is null and
		 * parseConnect throws NullPointerException. When several exist, only the first in document
		 * order is used.
		 */
		private void parseBusinessContext(Element bcElement){

			this.bcid = bcElement.getAttribute("BCID");
			this.bcName = bcElement.getAttribute("BCNAME");
			
			NodeList ccsconnects = bcElement.getElementsByTagName("CCSCONNECT");
			this.connect = new CCSConnect((Element)ccsconnects.item(0));
			
			// Every CCSDM descendant is collected in document order; a BC with none adds no
			// subject table elements to the output.
			NodeList _ccsdms = bcElement.getElementsByTagName("CCSDM");
			for(int x = 0; x < _ccsdms.getLength(); x++){
				Element ccsdm = (Element)_ccsdms.item(x);
				ccsdms.add(new CCSDM(ccsdm));
			}
		}
		
		/**
		 * Connection settings of a business context, written out as a CCSCONNECT element.
		 */
		@SuppressWarnings("unused")
		private class CCSConnect{
			private String libstmt;
			private String dbconnect;
			private String dbdsoptions;
			private String dbmstemp;
			private String dbtempschema;
			private String targetschema;
			
			private CCSConnect(Element ccsConnectElement){
				parseConnect(ccsConnectElement);
			}
			/**
			 * The CCSCONNECT element repeats the owning BC's id and name before the six connection
			 * values, so each output element identifies its BC on its own.
			 */
			private Node getCCSConnectElement(Document xmlDoc){
				//<CCSCONNECT> tag
				Node node = XMLUtility.newElement(xmlDoc, Constants.XML_ELEMENT_CCSCONNECT);
				Node child = XMLUtility.newTextElement(xmlDoc,Constants.XML_ELEMENT_BCID,BCMeta.this.bcid);
				node.appendChild(child);
				child = XMLUtility.newTextElement(xmlDoc,Constants.XML_ELEMENT_BC_NAME,BCMeta.this.bcName);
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

			/**
			 * Each field is read through XMLUtility from the list of same-named descendants of the
			 * CCSCONNECT element. The LIBSTMT value is later written under
			 * Constants.XML_ELEMENT_LIBNAME.
			 */
			private void parseConnect(Element ccsConnectElement){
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
		
		/**
		 * Subject table settings of a business context, written out as a CCSDM element.
		 */
		@SuppressWarnings("unused")
		private class CCSDM{
			private String subjectid;
			private String subject;
			private String chtable;
			private String rhtable;
			private String pttable;
			private String subjectkey;
			private String subjectKeyFormat;
			private CCSDM(Element ccsdm){
				parseCCSDM(ccsdm);
				//set defaults
				setDefaultValues();
			}
			
			private void setDefaultValues(){
				//not implemented
			}
		
			/**
			 * Like the connection element, each CCSDM element carries the BC id and name first,
			 * then the subject and table values in a fixed order.
			 */
			private Node getCCDMElement(Document xmlDoc){
				Element node = (Element)XMLUtility.newElement(xmlDoc,Constants.XML_ELEMENT_CCSDM);

				Node child = XMLUtility.newTextElement(xmlDoc,"BCID",BCMeta.this.bcid);
				node.appendChild(child);
				child = XMLUtility.newTextElement(xmlDoc, Constants.XML_ELEMENT_BC_NAME, BCMeta.this.bcName);
				node.appendChild(child);
				child = XMLUtility.newTextElement(xmlDoc, Constants.XML_ELEMENT_SUBJECT_ID, subjectid);
				node.appendChild(child);
				child = XMLUtility.newTextElement(xmlDoc, Constants.XML_ELEMENT_SUBJECT, subject);
				node.appendChild(child);
				child = XMLUtility.newTextElement(xmlDoc, Constants.XML_ELEMENT_CHTABLE, chtable);
				node.appendChild(child);
				child = XMLUtility.newTextElement(xmlDoc, Constants.XML_ELEMENT_RHTABLE, rhtable);
				node.appendChild(child);
				child = XMLUtility.newTextElement(xmlDoc, Constants.XML_ELEMENT_PTTABLE, pttable);
				node.appendChild(child);
				child = XMLUtility.newTextElement(xmlDoc, Constants.XML_ELEMENT_SUBJECTKEY_PREFIX, subjectkey);
				node.appendChild(child);
				child = XMLUtility.newTextElement(xmlDoc, Constants.XML_ELEMENT_SUBJECTKEY_FMT_PREFIX, subjectKeyFormat);
				node.appendChild(child);
				return node;
			}
			/**
			 * Reads seven values by tag name from the descendants of this CCSDM element, in the
			 * same way as parseConnect.
			 */
			private void parseCCSDM(Element ccsdmElement){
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

	/**
	 * Return BCMetadata as lines of CCSCONNECT and CCSDM elements. This value needs to be wrapped into the TABLE tag.
	 *
	 * @return Returns a list of xml elements as string with CCS connect and CCSDM metadata.
	 */
	public String getBCMetadataWithoutTableTag(){
		// Reads one snapshot of the text. It returns an empty string before the first updateAll
		// and after destroy. trim removes the trailing line separator so the caller can wrap the
		// text directly.
		String xml = bcXML.get();
		return xml == null ? "" : xml.trim();
	}
	
	/**
	 * Maps the service health in CICommon
	 * @param state
	 * @param argList message parameters. If no parameters, provide null or empty array
	 */
	private void registerHealthState(int state, String[] argList){
		// Every state is reported with the same message key, and argList fills its parameters.
		// Throws NullPointerException when no monitor has been set.
		ServiceHealth healthService = new ServiceHealth(ServiceHealth.SERVICE_BCMETADATAPROVIDER, state, "bcmetadatanotavailable", argList);
		this.getHealthMonitor().registerHealthState(ServiceHealth.SERVICE_BCMETADATAPROVIDER, healthService);
	}
	
	/**
	 * this should be called when the application terminates
	 */
	public void destroy(){
		// After this, getBCMetadataWithoutTableTag returns an empty string. State -1002 is the
		// same one updateAll reports when no BC is present.
		bcXML.set(null);
		//register state
		this.registerHealthState(-1002, null);
	}
}
