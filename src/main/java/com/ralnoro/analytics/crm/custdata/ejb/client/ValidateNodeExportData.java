/*
 * Holds a node id, node name and export reference, and orders instances by node id, then by the
 * export's destination path, then by its destination name. Exports are compared by those two
 * strings, not by instance. A missing export sorts after a present one, while a null string sorts
 * before a non-null one.
 */
package com.ralnoro.analytics.crm.custdata.ejb.client;

import com.ralnoro.analytics.crm.export.client.ExportDO;

public class ValidateNodeExportData implements Comparable<ValidateNodeExportData> {

	final String nodeId;
	final String nodeName;
	final ExportDO exportDOReference;
	
	public ValidateNodeExportData(String nodeId, String nodeName, ExportDO exportDOReference) {
		super();
		this.nodeId=nodeId;
		this.nodeName=nodeName;
		this.exportDOReference=exportDOReference;
	}

	public String getNodeId() { return nodeId; }
	public String getNodeName() { return nodeName; }
	public ExportDO getExportDOReference() { return exportDOReference; }

	public int compareTo(ValidateNodeExportData o) {
		// A null argument returns -1, so a null sorts after every instance.
		if (null==o) return -1;
		int rv = compareStringsCS(nodeId,o.nodeId);
		if (0==rv) 
		{
			/* The referenced exports are compared by destination path and
			 * destination name rather than by instance.
			 */
			if ((null != this.exportDOReference) && (null != o.exportDOReference)) 
			{	
				rv = compareStringsCS(this.exportDOReference.getDestinationPath(),o.exportDOReference.getDestinationPath());
				if (0 == rv)
				{
					rv = compareStringsCS(this.exportDOReference.getDestinationName(),o.exportDOReference.getDestinationName());
				}
			}
			else if ((null == this.exportDOReference) && (null == o.exportDOReference))
			{
				rv = 0;
			}	
			else {
				// Only one side has an export here. Example: this without one and o with one gives
				// 1, so the instance lacking an export sorts last.
				rv = (null==this.exportDOReference) ? 1 : -1;
			}
		}
		
		return rv;
	}	
	
	private static int compareStringsCS(String t1, String t2) {
		int rv = 0;
		if (null == t1 && null == t2) {
			rv = 0;
		} else if (null == t1) {
			rv = -1;
		} else if (null == t2) {
			rv = 1;
		}
		else {
			rv = t1.compareTo(t2);
		}
		return rv;
	}
}
