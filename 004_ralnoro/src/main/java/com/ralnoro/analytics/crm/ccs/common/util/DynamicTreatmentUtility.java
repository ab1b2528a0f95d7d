package com.ralnoro.analytics.crm.ccs.common.util;

import com.ralnoro.analytics.crm.ccs.common.xml.XMLUtility;

import java.util.Iterator;
import java.util.Map;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class DynamicTreatmentUtility {
	
	/**
	 * Appends one new element to treatmentNode carrying three attributes: UDF name, value and
	 * external column. The cast below requires the node from XMLUtility.newElement to be an
	 * Element. A null udfValue is stored as the text "null".
	 */
	public static void createAttributeNodes(String xmlElementUdfTable,
			String xmlElementUdfNm, String xmlElementUdfVal,String xmlElementExtCol,
			Document doc, Node treatmentNode, String udfName, Object udfValue, String udfExtCol)
	{
		// Create the UDF element
		Node child = XMLUtility.newElement(doc,xmlElementUdfTable);
		// Create attribute
		Attr udfAttrName = doc.createAttribute(xmlElementUdfNm);
		// Assign/Update attribute value
		udfAttrName.setValue(udfName);

		// Create attribute
		Attr udfAttrValue = doc.createAttribute(xmlElementUdfVal);
		// Assign/Update attribute value
		udfAttrValue.setValue(udfValue + "");
		
		// Create attribute
		Attr udfExtColName = doc.createAttribute(xmlElementExtCol);
		// Assign/Update attribute value
		udfExtColName.setValue(udfExtCol);

		// Set attribute
		((Element) child).setAttributeNode(udfAttrName);
		((Element) child).setAttributeNode(udfAttrValue);
		((Element) child).setAttributeNode(udfExtColName);
		
		// attach the UDF element to the treatment node
		treatmentNode.appendChild(child);
		
	}
	
	// Splits the response tracking code into the cell package SK (all but the
	// last four characters) and the behaviour handler id (the two characters
	// before the last two)
	public static String[] getCellPackageSKAndBCID(String responseTrackingCode)
	{
		String[] cellPackandBCID = new String[2];
		// The code must be at least 4 characters, or substring throws. For example, "1234XY00"
		// gives "1234" and "XY", and the last two characters are dropped.
		cellPackandBCID[0] = responseTrackingCode.substring(0, responseTrackingCode.length() - 4);
		cellPackandBCID[1] = responseTrackingCode.substring(responseTrackingCode.length() - 4, responseTrackingCode.length() - 2);			
		return cellPackandBCID;
	}
	
	/**
	 * Each map value must be an Object[] whose entries are Maps; null entries are skipped, and any
	 * other type throws ClassCastException.
	 */
	public void testMapTreatmentsToDynamicUDFs(Map finalMap)
	{
		Iterator iterator = finalMap.keySet().iterator();  
	    
		while(iterator.hasNext()){  
			String packageName = (String)iterator.next(); 
			
			Object[] listOfUDFs = (Object[]) (Object [])finalMap.get(packageName);
			for (int i=0; i < listOfUDFs.length; i++)
			{
				Map udfMap = (Map)listOfUDFs[i];
				if (udfMap != null)
				{
					Iterator i1 = udfMap.keySet().iterator();
					while(i1.hasNext()){
						String udfName = (String)i1.next(); 
						Object udfValue = udfMap.get(udfName);
					}
				}
			}
		}
	}

}
