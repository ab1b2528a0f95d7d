/*
 * Submits caller-supplied SAS code and then reads back the raw bytes of the files bound to the
 * filerefs DATAXML and, for getODSXML, GRAPHXML, so the submitted code must define those filerefs
 * and fill them. getODSXML returns a three-slot array, while getODSHTML returns just the DATAXML
 * bytes.
 */
package com.ralnoro.analytics.forecasting.util;

import com.ralnoro.analytics.forecasting.rmi.RemoteSessionToolkit;
import com.ralnoro.apps.session.RemoteSession;

import java.rmi.RemoteException;

public class ODSUtility 
{

 /**
  * Uses ods xml to get data and graph information
  */

	public static byte[][] getODSXML(RemoteSession remoteSession,
			String procStatement) throws RemoteException {
		byte[] dataXML = new byte[0];
		byte[] graphXML=new byte[0];
		// Because this flag is fixed to false, the local fileref definitions and the later
		// %HPF_odsxmlfn call are skipped.
		boolean debugWithExternalFiles=false;
		if (debugWithExternalFiles){
	    procStatement = procStatement
				+ "filename GRAPHXML 'C:\\temp\\view.xml';\nfilename "
				+ "DATAXML 'C:\\temp\\data.xml';\n";
		}
		RemoteSessionToolkit.submitSASCode(remoteSession, procStatement);

		// Reads happen in order, so a DATAXML failure skips GRAPHXML; any exception is wrapped in
		// a RemoteException.
		try {
			dataXML = StreamUtility
					.readBinaryFilerefFileContents(remoteSession, "DATAXML");
		}catch (Exception e) {
				throw new RemoteException("Can not read data xml file.", e);
				}

		try {
			graphXML = StreamUtility.readBinaryFilerefFileContents(	remoteSession, "GRAPHXML");
		}catch (Exception e) {
				throw new RemoteException("Can not read graph xml file.", e);
				}

		 
		if (debugWithExternalFiles)
		RemoteSessionToolkit.submitSASCode(remoteSession, "%HPF_odsxmlfn();\n");
		// Slot 0 holds data, slot 1 holds the graph, and slot 2 is always null.
		byte [][]byteArray=new byte[3][];
		byteArray[0]=dataXML;
		byteArray[1]=graphXML;
		byteArray[2] =null;

		return byteArray;
	}
	public static byte[] getODSHTML(RemoteSession remoteSession,
			String procStatement) throws RemoteException {
		byte[] buf=null;

		// Despite the method's name, the bytes come from the DATAXML fileref.
		RemoteSessionToolkit.submitSASCode(remoteSession, procStatement);

		try {
			buf = StreamUtility
					.readBinaryFilerefFileContents(remoteSession, "DATAXML");
		}catch (Exception e) {
				throw new RemoteException("Can not read data xml file.", e);
				}

		return buf;
	}

}
