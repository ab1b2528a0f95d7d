/*
 * Builds XML attribute elements for treatments and splits response tracking codes by position. The
 * instance side caches a per-class log and walks a map of UDF map arrays.
 */
package com.ralnoro.analytics.crm.ccs.common.util;

import com.ralnoro.analytics.crm.ccs.common.logging.Log;
import com.ralnoro.analytics.crm.ccs.common.logging.LoggingManager;
import com.ralnoro.analytics.crm.ccs.common.xml.XMLUtility;

import java.util.Iterator;
import java.util.Map;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class DynamicTreatmentUtility {

	private Log log = null;

	public static void createAttributeNodes(String xmlElementUdfTable, String xmlElementUdfNm, String xmlElementUdfVal,
			String xmlElementExtCol, Document doc, Node treatmentNode, String udfName, Object udfValue, String udfExtCol) {

		Node child = XMLUtility.newElement(doc, xmlElementUdfTable);

		Attr udfAttrName = doc.createAttribute(xmlElementUdfNm);
		udfAttrName.setValue(udfName);

		Attr udfAttrValue = doc.createAttribute(xmlElementUdfVal);
		// String concatenation turns any value into text, so a null udfValue is stored as the word
		// null.
		udfAttrValue.setValue(udfValue + "");

		Attr udfExtColName = doc.createAttribute(xmlElementExtCol);
		udfExtColName.setValue(udfExtCol);

		((Element) child).setAttributeNode(udfAttrName);
		((Element) child).setAttributeNode(udfAttrValue);
		((Element) child).setAttributeNode(udfExtColName);

		// DOM requires treatmentNode to belong to doc, since the child's attributes were created
		// from doc; the new element becomes its last child.
		treatmentNode.appendChild(child);
	}

	/**
	 * The method accepts the response tracking code and returns the
	 * CELL_PACKAGE_SK and Base Channel_id(BCID)
	 */
	public static String[] getCellPackageSKAndBCID(String responseTrackingCode) {

		String[] cellPackandBCID = new String[2];
		// Worked example: for ABC12345 the first part is ABC1 and the second is 23, while the
		// final two characters are dropped. Codes shorter than four characters make substring
		// throw.
		cellPackandBCID[0] = responseTrackingCode.substring(0, responseTrackingCode.length() - 4);
		cellPackandBCID[1] = responseTrackingCode.substring(responseTrackingCode.length() - 4, responseTrackingCode
				.length() - 2);
		return cellPackandBCID;
	}

	/**
	 * Returns a Log for this class.
	 * 
	 * @return a Log for this class, with its logging context set to the fully
	 *         qualified name of the class.
	 */
	private Log getLog() {

		if (this.log == null) {
			// getClass() is the runtime class, so a subclass gets a log under its own name; the
			// cached field saves later lookups.
			this.log = LoggingManager.getInstance().getLogForContext(this.getClass().getName());
		}
		return this.log;
	}

	public void testMapTreatmentsToDynamicUDFs(Map finalMap) {

		Iterator iterator = finalMap.keySet().iterator();
		while (iterator.hasNext()) {
			String name = (String) iterator.next();
			// Each value must be an Object[] holding Maps; null slots are skipped below.
			Object[] listOfUDFs = (Object[]) finalMap.get(name);

			for (int i = 0; i < listOfUDFs.length; i++) {
				Map udfMap = (Map) listOfUDFs[i];
				if (udfMap != null) {

					Iterator iterator2 = udfMap.keySet().iterator();
					while (iterator2.hasNext()) {
						String udfName = (String) iterator2.next();
						udfMap.get(udfName);

					}
				}
			}
		}

	}
}
