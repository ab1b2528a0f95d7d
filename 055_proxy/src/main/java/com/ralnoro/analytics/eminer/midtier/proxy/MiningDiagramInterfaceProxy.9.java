package com.ralnoro.analytics.eminer.midtier.proxy;

import com.ralnoro.analytics.eminer.midtier.client.MiningDiagramExceptionHolder;
import com.ralnoro.analytics.eminer.midtier.client.MiningDiagramInterface;
import com.ralnoro.analytics.eminer.midtier.client.exception.MiningDiagramException;
import com.ralnoro.analytics.eminer.midtier.client.miningdiagram.Connections;
import com.ralnoro.analytics.eminer.midtier.client.miningdiagram.CopyNodes;
import com.ralnoro.analytics.eminer.midtier.client.miningdiagram.Layout;
import com.ralnoro.analytics.eminer.midtier.client.miningdiagram.RunningDiagramInfo;
import com.ralnoro.svcs.authentication.client.SecurityContext;
import com.ralnoro.svcs.authentication.client.SecurityContextHolder;
import com.ralnoro.svcs.commons.webservice.client.ProxyHelperException;
import com.ralnoro.svcs.commons.webservice.client.ProxyHelperNewStateful;

import java.io.Serializable;

import javax.xml.bind.JAXBElement;
import javax.xml.namespace.QName;

// Forwards the mining diagram operations (run info, stop, copy, paste, save, orientation and reset)
// either to a local bean or to a remote call through the proxy helper.
public class MiningDiagramInterfaceProxy implements Serializable, MiningDiagramInterface {
	
	/**
	 * Endpoint passed to every proxyHelper call; only read when useHttpInvokerRemoting is false.
	 */
	private String url;

	/**
	 * Chooses the path for every method: true calls the bean, false goes through proxyHelper.
	 */
	private boolean useHttpInvokerRemoting;

	/** The Mining Diagram Interface Proxy Helper Field */
	private ProxyHelperNewStateful proxyHelper;

	/**
	 * Sent as the first request parameter on every proxyHelper call.
	 */
	private String miningDiagramInterfaceId;

	/**
	 * Installed on the thread before each bean call when not null; not used on the proxyHelper
	 * path.
	 */
	private SecurityContext secContext;	

	/** {@inheritDoc} */
	public RunningDiagramInfo getRunningDiagramInfo() throws  MiningDiagramExceptionHolder {
		// True calls the bean in process. False builds a request for proxyHelper from url and the
		// diagram id.
		if (useHttpInvokerRemoting) {
			if (secContext != null) {
				// The stored context is installed only when one is held. With null, the thread
				// keeps whatever context it already had, and the bean call runs under that one.
				SecurityContextHolder.setSecurityContext(secContext);
			}			
			RunningDiagramInfo retArg = getBean().getRunningDiagramInfo();
			return retArg;
		} else {
			String action = "http://www.ralnoro.com/xml/schema/sas-em/miningdiagram/MiningDiagramInterface/getRunningDiagramInfo";
			Object[] inParams = new Object[1];
			String[] inParamBindings = new String[1];
			JAXBElement<String> miningDiagramInterfaceIdDoc = new JAXBElement<String>(
						new QName(
								"http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated",
								"MiningDiagramInterfaceId"), String.class, null,
										miningDiagramInterfaceId);
	
			// The diagram id is always parameter 0 of every request. Each inParamBindings entry
			// must sit at the same index as the inParams entry it describes.
			inParams[0] = miningDiagramInterfaceIdDoc;
			inParamBindings[0] = "jaxbMarshaller";			
			try {
				// The last argument is a colon-separated list of packages for the marshaller. It
				// must keep every package whose types the reply or fault can hold, such as the
				// miningdiagram package for RunningDiagramInfo and the exception package for
				// MiningDiagramException.
				Object retDoc = proxyHelper.call(
						url, 
						action, 
						"{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}GetRunningDiagramInfoMiningDiagramInterfaceRequest",
						inParams,
						inParamBindings,
						null,
						"jaxbMarshaller",
						"jaxbMarshaller",
						"com.ralnoro.analytics.eminer.midtier.client.component:com.ralnoro.svcs.workspace.client.types:com.ralnoro.analytics.eminer.midtier.client.arbor:com.ralnoro.analytics.eminer.midtier.client.exception:com.ralnoro.svcs.resultsetviewing.types:com.ralnoro.analytics.eminer.midtier.client.domain:com.ralnoro.svcs.streaming.client.types:com.ralnoro.analytics.eminer.midtier.client.decisiontree:com.ralnoro.analytics.eminer.midtier.client.miningproject:com.ralnoro.svcs.saslog.client.types:com.ralnoro.analytics.eminer.midtier.client.miningdiagram:com.ralnoro.analytics.eminer.midtier.client.common:com.ralnoro.analytics.eminer.midtier.client.binning");
			
	    		// The reply is a JAXBElement whose value is cast to the declared return type. A
	    		// different reply type fails here with ClassCastException, which the
	    		// RuntimeException catch rewraps.
	    		JAXBElement<?> retDocType = (JAXBElement<?>) retDoc;
				RunningDiagramInfo retType = (RunningDiagramInfo) retDocType.getValue();
				return retType;
			}
			catch(ProxyHelperException phe) {
				// Only a JAXBElement fault named miningDiagramException in the emexception
				// namespace becomes a MiningDiagramExceptionHolder. Any other fault becomes a
				// plain RuntimeException carrying the fault's string form. A null fault fails the
				// instanceof test and gives "Unknown Exception thrown: null".
				if(phe.getFault() instanceof JAXBElement<?> && ((JAXBElement<?>)phe.getFault()).getName().equals(new QName("http://www.ralnoro.com/xml/schema/sas-em/emexception", "miningDiagramException"))){
					JAXBElement<?> exDoc = (JAXBElement<?>) phe.getFault();
					// If the named fault holds a value that is not a MiningDiagramException, this
					// cast throws ClassCastException straight to the caller. The RuntimeException
					// catch below does not cover this block.
					MiningDiagramException ex = (MiningDiagramException)exDoc.getValue();
					MiningDiagramExceptionHolder e = new MiningDiagramExceptionHolder();
					e.setMiningDiagramException(ex);                                    
					throw e;
				} else throw new RuntimeException("Unknown Exception thrown: " + phe.getFault());
			}
			catch (RuntimeException  e){
				// Only runtime errors from the call, the casts or getValue above reach this catch.
				// A sibling catch never sees exceptions thrown by the fault handler beside it.
				// Rewrapping keeps only the message, so the original type, cause and stack trace
				// are lost. A null reply makes getValue throw a NullPointerException, which lands
				// here and usually becomes a RuntimeException with a null message.
				throw new RuntimeException(e.getMessage());				
			}
		}
	}
	/** {@inheritDoc} */
	public void stopRun() throws  MiningDiagramExceptionHolder {
		if (useHttpInvokerRemoting) {
			if (secContext != null) {
				SecurityContextHolder.setSecurityContext(secContext);
			}						
			// No result to return; any exception from the bean reaches the caller unchanged.
			getBean().stopRun();			
		} else {
			String action = "http://www.ralnoro.com/xml/schema/sas-em/miningdiagram/MiningDiagramInterface/stopRun";
			Object[] inParams = new Object[1];
			String[] inParamBindings = new String[1];
			JAXBElement<String> miningDiagramInterfaceIdDoc = new JAXBElement<String>(
						new QName(
								"http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated",
								"MiningDiagramInterfaceId"), String.class, null,
										miningDiagramInterfaceId);
	
			inParams[0] = miningDiagramInterfaceIdDoc;
			inParamBindings[0] = "jaxbMarshaller";			
			try {
				// This operation returns nothing, so the output binding is null and the call's
				// result is not read. Only the fault mapping matters.
				proxyHelper.call(
						url, 
						action, 
						"{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}StopRunMiningDiagramInterfaceRequest",
						inParams,
						inParamBindings,
						null,
						null,
						"jaxbMarshaller",
						"com.ralnoro.analytics.eminer.midtier.client.component:com.ralnoro.svcs.workspace.client.types:com.ralnoro.analytics.eminer.midtier.client.arbor:com.ralnoro.analytics.eminer.midtier.client.exception:com.ralnoro.svcs.resultsetviewing.types:com.ralnoro.analytics.eminer.midtier.client.domain:com.ralnoro.svcs.streaming.client.types:com.ralnoro.analytics.eminer.midtier.client.decisiontree:com.ralnoro.analytics.eminer.midtier.client.miningproject:com.ralnoro.svcs.saslog.client.types:com.ralnoro.analytics.eminer.midtier.client.miningdiagram:com.ralnoro.analytics.eminer.midtier.client.common:com.ralnoro.analytics.eminer.midtier.client.binning");
			
			}
			catch(ProxyHelperException phe) {
				if(phe.getFault() instanceof JAXBElement<?> && ((JAXBElement<?>)phe.getFault()).getName().equals(new QName("http://www.ralnoro.com/xml/schema/sas-em/emexception", "miningDiagramException"))){
					JAXBElement<?> exDoc = (JAXBElement<?>) phe.getFault();
					MiningDiagramException ex = (MiningDiagramException)exDoc.getValue();
					MiningDiagramExceptionHolder e = new MiningDiagramExceptionHolder();
					e.setMiningDiagramException(ex);                                    
					throw e;
				} else throw new RuntimeException("Unknown Exception thrown: " + phe.getFault());
			}
			catch (RuntimeException  e){
				throw new RuntimeException(e.getMessage());				
			}
		}
	}
	/** {@inheritDoc} */
	public String copy(CopyNodes copyNodes, Connections connections) throws  MiningDiagramExceptionHolder {
		if (useHttpInvokerRemoting) {
			if (secContext != null) {
				SecurityContextHolder.setSecurityContext(secContext);
			}			
			// The bean path returns the bean's result unchanged and maps no exceptions.
			String retArg = getBean().copy(copyNodes, connections);
			return retArg;
		} else {
			String action = "http://www.ralnoro.com/xml/schema/sas-em/miningdiagram/MiningDiagramInterface/copy";
			Object[] inParams = new Object[3];
			String[] inParamBindings = new String[3];
			JAXBElement<String> miningDiagramInterfaceIdDoc = new JAXBElement<String>(
						new QName(
								"http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated",
								"MiningDiagramInterfaceId"), String.class, null,
										miningDiagramInterfaceId);
	
			inParams[0] = miningDiagramInterfaceIdDoc;
			inParamBindings[0] = "jaxbMarshaller";			
			// Copy nodes and connections are wrapped by the miningdiagram ObjectFactory. Paste's
			// xml and coordinates use the common one, so each element takes its name from that
			// package.
			JAXBElement<CopyNodes> copyNodesDoc = new com.ralnoro.analytics.eminer.midtier.client.miningdiagram.ObjectFactory().createCopyNodes(copyNodes);
			inParams[1] = copyNodesDoc;
			inParamBindings[1] = "jaxbMarshaller";			

			// Connections is always parameter 2, after the copy nodes at 1.
			JAXBElement<Connections> connectionsDoc = new com.ralnoro.analytics.eminer.midtier.client.miningdiagram.ObjectFactory().createConnections(connections);
			inParams[2] = connectionsDoc;
			inParamBindings[2] = "jaxbMarshaller";			
			try {
				// Unlike getRunningDiagramInfo, paste and reset, this call names its response
				// element explicitly. saveAsXML does the same.
				Object retDoc = proxyHelper.call(
						url, 
						action, 
						"{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}CopyMiningDiagramInterfaceRequest",
						inParams,
						inParamBindings,
						"{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}CopyMiningDiagramInterfaceResponse", 
						"jaxbMarshaller",
						"jaxbMarshaller",
						"com.ralnoro.analytics.eminer.midtier.client.component:com.ralnoro.svcs.workspace.client.types:com.ralnoro.analytics.eminer.midtier.client.arbor:com.ralnoro.analytics.eminer.midtier.client.exception:com.ralnoro.svcs.resultsetviewing.types:com.ralnoro.analytics.eminer.midtier.client.domain:com.ralnoro.svcs.streaming.client.types:com.ralnoro.analytics.eminer.midtier.client.decisiontree:com.ralnoro.analytics.eminer.midtier.client.miningproject:com.ralnoro.svcs.saslog.client.types:com.ralnoro.analytics.eminer.midtier.client.miningdiagram:com.ralnoro.analytics.eminer.midtier.client.common:com.ralnoro.analytics.eminer.midtier.client.binning");

	    		// The copy result is the string value of the reply element.
	    		JAXBElement<?> retObj = (JAXBElement<?>) retDoc;
				String retDocType = (String) retObj.getValue();
				return retDocType;
			}
			catch(ProxyHelperException phe) {
				if(phe.getFault() instanceof JAXBElement<?> && ((JAXBElement<?>)phe.getFault()).getName().equals(new QName("http://www.ralnoro.com/xml/schema/sas-em/emexception", "miningDiagramException"))){
					JAXBElement<?> exDoc = (JAXBElement<?>) phe.getFault();
					MiningDiagramException ex = (MiningDiagramException)exDoc.getValue();
					MiningDiagramExceptionHolder e = new MiningDiagramExceptionHolder();
					e.setMiningDiagramException(ex);                                    
					throw e;
				} else throw new RuntimeException("Unknown Exception thrown: " + phe.getFault());
			}
			catch (RuntimeException  e){
				throw new RuntimeException(e.getMessage());				
			}
		}
	}
	/** {@inheritDoc} */
	public Layout paste(String xml, int xCoordinate, int yCoordinate) throws  MiningDiagramExceptionHolder {
		if (useHttpInvokerRemoting) {
			if (secContext != null) {
				SecurityContextHolder.setSecurityContext(secContext);
			}			
			Layout retArg = getBean().paste(xml, xCoordinate, yCoordinate);
			return retArg;
		} else {
			String action = "http://www.ralnoro.com/xml/schema/sas-em/miningdiagram/MiningDiagramInterface/paste";
			Object[] inParams = new Object[4];
			String[] inParamBindings = new String[4];
			JAXBElement<String> miningDiagramInterfaceIdDoc = new JAXBElement<String>(
						new QName(
								"http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated",
								"MiningDiagramInterfaceId"), String.class, null,
										miningDiagramInterfaceId);
	
			inParams[0] = miningDiagramInterfaceIdDoc;
			inParamBindings[0] = "jaxbMarshaller";			
			// The pasted xml is parameter 1, between the id and the coordinates.
			JAXBElement<String> xmlDoc = new com.ralnoro.analytics.eminer.midtier.client.common.ObjectFactory().createXml(xml);
			inParams[1] = xmlDoc;
			inParamBindings[1] = "jaxbMarshaller";			

			// The int is boxed to Integer for the element. For example, pasting at (120, 40) sends
			// 120 at index 2 and 40 at index 3.
			JAXBElement<Integer> xCoordinateDoc = new com.ralnoro.analytics.eminer.midtier.client.common.ObjectFactory().createXCoordinate(xCoordinate);
			inParams[2] = xCoordinateDoc;
			inParamBindings[2] = "jaxbMarshaller";			

			JAXBElement<Integer> yCoordinateDoc = new com.ralnoro.analytics.eminer.midtier.client.common.ObjectFactory().createYCoordinate(yCoordinate);
			inParams[3] = yCoordinateDoc;
			inParamBindings[3] = "jaxbMarshaller";			
			try {
				Object retDoc = proxyHelper.call(
						url, 
						action, 
						"{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}PasteMiningDiagramInterfaceRequest",
						inParams,
						inParamBindings,
						null,
						"jaxbMarshaller",
						"jaxbMarshaller",
						"com.ralnoro.analytics.eminer.midtier.client.component:com.ralnoro.svcs.workspace.client.types:com.ralnoro.analytics.eminer.midtier.client.arbor:com.ralnoro.analytics.eminer.midtier.client.exception:com.ralnoro.svcs.resultsetviewing.types:com.ralnoro.analytics.eminer.midtier.client.domain:com.ralnoro.svcs.streaming.client.types:com.ralnoro.analytics.eminer.midtier.client.decisiontree:com.ralnoro.analytics.eminer.midtier.client.miningproject:com.ralnoro.svcs.saslog.client.types:com.ralnoro.analytics.eminer.midtier.client.miningdiagram:com.ralnoro.analytics.eminer.midtier.client.common:com.ralnoro.analytics.eminer.midtier.client.binning");
			
	    		// The pasted layout is read from the reply element's value.
	    		JAXBElement<?> retDocType = (JAXBElement<?>) retDoc;
				Layout retType = (Layout) retDocType.getValue();
				return retType;
			}
			catch(ProxyHelperException phe) {
				if(phe.getFault() instanceof JAXBElement<?> && ((JAXBElement<?>)phe.getFault()).getName().equals(new QName("http://www.ralnoro.com/xml/schema/sas-em/emexception", "miningDiagramException"))){
					JAXBElement<?> exDoc = (JAXBElement<?>) phe.getFault();
					MiningDiagramException ex = (MiningDiagramException)exDoc.getValue();
					MiningDiagramExceptionHolder e = new MiningDiagramExceptionHolder();
					e.setMiningDiagramException(ex);                                    
					throw e;
				} else throw new RuntimeException("Unknown Exception thrown: " + phe.getFault());
			}
			catch (RuntimeException  e){
				throw new RuntimeException(e.getMessage());				
			}
		}
	}
	/** {@inheritDoc} */
	public String saveAsXML() throws  MiningDiagramExceptionHolder {
		if (useHttpInvokerRemoting) {
			if (secContext != null) {
				SecurityContextHolder.setSecurityContext(secContext);
			}			
			String retArg = getBean().saveAsXML();
			return retArg;
		} else {
			String action = "http://www.ralnoro.com/xml/schema/sas-em/miningdiagram/MiningDiagramInterface/saveAsXML";
			Object[] inParams = new Object[1];
			String[] inParamBindings = new String[1];
			JAXBElement<String> miningDiagramInterfaceIdDoc = new JAXBElement<String>(
						new QName(
								"http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated",
								"MiningDiagramInterfaceId"), String.class, null,
										miningDiagramInterfaceId);
	
			inParams[0] = miningDiagramInterfaceIdDoc;
			inParamBindings[0] = "jaxbMarshaller";			
			try {
				Object retDoc = proxyHelper.call(
						url, 
						action, 
						"{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}SaveAsXMLMiningDiagramInterfaceRequest",
						inParams,
						inParamBindings,
						"{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}SaveAsXMLMiningDiagramInterfaceResponse", 
						"jaxbMarshaller",
						"jaxbMarshaller",
						"com.ralnoro.analytics.eminer.midtier.client.component:com.ralnoro.svcs.workspace.client.types:com.ralnoro.analytics.eminer.midtier.client.arbor:com.ralnoro.analytics.eminer.midtier.client.exception:com.ralnoro.svcs.resultsetviewing.types:com.ralnoro.analytics.eminer.midtier.client.domain:com.ralnoro.svcs.streaming.client.types:com.ralnoro.analytics.eminer.midtier.client.decisiontree:com.ralnoro.analytics.eminer.midtier.client.miningproject:com.ralnoro.svcs.saslog.client.types:com.ralnoro.analytics.eminer.midtier.client.miningdiagram:com.ralnoro.analytics.eminer.midtier.client.common:com.ralnoro.analytics.eminer.midtier.client.binning");

	    		// The saved diagram text is the string value of the reply element.
	    		JAXBElement<?> retObj = (JAXBElement<?>) retDoc;
				String retDocType = (String) retObj.getValue();
				return retDocType;
			}
			catch(ProxyHelperException phe) {
				if(phe.getFault() instanceof JAXBElement<?> && ((JAXBElement<?>)phe.getFault()).getName().equals(new QName("http://www.ralnoro.com/xml/schema/sas-em/emexception", "miningDiagramException"))){
					JAXBElement<?> exDoc = (JAXBElement<?>) phe.getFault();
					MiningDiagramException ex = (MiningDiagramException)exDoc.getValue();
					MiningDiagramExceptionHolder e = new MiningDiagramExceptionHolder();
					e.setMiningDiagramException(ex);                                    
					throw e;
				} else throw new RuntimeException("Unknown Exception thrown: " + phe.getFault());
			}
			catch (RuntimeException  e){
				throw new RuntimeException(e.getMessage());				
			}
		}
	}
	/** {@inheritDoc} */
	public void setOrientation(String orientation) throws  MiningDiagramExceptionHolder {
		if (useHttpInvokerRemoting) {
			if (secContext != null) {
				SecurityContextHolder.setSecurityContext(secContext);
			}			
			getBean().setOrientation(orientation);			
		} else {
			String action = "http://www.ralnoro.com/xml/schema/sas-em/miningdiagram/MiningDiagramInterface/setOrientation";
			Object[] inParams = new Object[2];
			String[] inParamBindings = new String[2];
			JAXBElement<String> miningDiagramInterfaceIdDoc = new JAXBElement<String>(
						new QName(
								"http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated",
								"MiningDiagramInterfaceId"), String.class, null,
										miningDiagramInterfaceId);
	
			inParams[0] = miningDiagramInterfaceIdDoc;
			inParamBindings[0] = "jaxbMarshaller";			
			// The orientation text is sent as given. Nothing here checks its value before the
			// call.
			JAXBElement<String> orientationDoc = new com.ralnoro.analytics.eminer.midtier.client.miningdiagram.ObjectFactory().createOrientation(orientation);
			inParams[1] = orientationDoc;
			inParamBindings[1] = "jaxbMarshaller";			
			try {
				// Same shape as stopRun: no reply is read, only faults are mapped.
				proxyHelper.call(
						url, 
						action, 
						"{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}SetOrientationMiningDiagramInterfaceRequest",
						inParams,
						inParamBindings,
						null,
						null,
						"jaxbMarshaller",
						"com.ralnoro.analytics.eminer.midtier.client.component:com.ralnoro.svcs.workspace.client.types:com.ralnoro.analytics.eminer.midtier.client.arbor:com.ralnoro.analytics.eminer.midtier.client.exception:com.ralnoro.svcs.resultsetviewing.types:com.ralnoro.analytics.eminer.midtier.client.domain:com.ralnoro.svcs.streaming.client.types:com.ralnoro.analytics.eminer.midtier.client.decisiontree:com.ralnoro.analytics.eminer.midtier.client.miningproject:com.ralnoro.svcs.saslog.client.types:com.ralnoro.analytics.eminer.midtier.client.miningdiagram:com.ralnoro.analytics.eminer.midtier.client.common:com.ralnoro.analytics.eminer.midtier.client.binning");
			
			}
			catch(ProxyHelperException phe) {
				if(phe.getFault() instanceof JAXBElement<?> && ((JAXBElement<?>)phe.getFault()).getName().equals(new QName("http://www.ralnoro.com/xml/schema/sas-em/emexception", "miningDiagramException"))){
					JAXBElement<?> exDoc = (JAXBElement<?>) phe.getFault();
					MiningDiagramException ex = (MiningDiagramException)exDoc.getValue();
					MiningDiagramExceptionHolder e = new MiningDiagramExceptionHolder();
					e.setMiningDiagramException(ex);                                    
					throw e;
				} else throw new RuntimeException("Unknown Exception thrown: " + phe.getFault());
			}
			catch (RuntimeException  e){
				throw new RuntimeException(e.getMessage());				
			}
		}
	}
	/** {@inheritDoc} */
	public Layout reset() throws  MiningDiagramExceptionHolder {
		if (useHttpInvokerRemoting) {
			if (secContext != null) {
				SecurityContextHolder.setSecurityContext(secContext);
			}			
			Layout retArg = getBean().reset();
			return retArg;
		} else {
			String action = "http://www.ralnoro.com/xml/schema/sas-em/miningdiagram/MiningDiagramInterface/reset";
			Object[] inParams = new Object[1];
			String[] inParamBindings = new String[1];
			JAXBElement<String> miningDiagramInterfaceIdDoc = new JAXBElement<String>(
						new QName(
								"http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated",
								"MiningDiagramInterfaceId"), String.class, null,
										miningDiagramInterfaceId);
	
			inParams[0] = miningDiagramInterfaceIdDoc;
			inParamBindings[0] = "jaxbMarshaller";			
			try {
				Object retDoc = proxyHelper.call(
						url, 
						action, 
						"{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}ResetMiningDiagramInterfaceRequest",
						inParams,
						inParamBindings,
						null,
						"jaxbMarshaller",
						"jaxbMarshaller",
						"com.ralnoro.analytics.eminer.midtier.client.component:com.ralnoro.svcs.workspace.client.types:com.ralnoro.analytics.eminer.midtier.client.arbor:com.ralnoro.analytics.eminer.midtier.client.exception:com.ralnoro.svcs.resultsetviewing.types:com.ralnoro.analytics.eminer.midtier.client.domain:com.ralnoro.svcs.streaming.client.types:com.ralnoro.analytics.eminer.midtier.client.decisiontree:com.ralnoro.analytics.eminer.midtier.client.miningproject:com.ralnoro.svcs.saslog.client.types:com.ralnoro.analytics.eminer.midtier.client.miningdiagram:com.ralnoro.analytics.eminer.midtier.client.common:com.ralnoro.analytics.eminer.midtier.client.binning");
			
	    		// Same reply handling as paste: the element value is cast to Layout.
	    		JAXBElement<?> retDocType = (JAXBElement<?>) retDoc;
				Layout retType = (Layout) retDocType.getValue();
				return retType;
			}
			catch(ProxyHelperException phe) {
				if(phe.getFault() instanceof JAXBElement<?> && ((JAXBElement<?>)phe.getFault()).getName().equals(new QName("http://www.ralnoro.com/xml/schema/sas-em/emexception", "miningDiagramException"))){
					JAXBElement<?> exDoc = (JAXBElement<?>) phe.getFault();
					MiningDiagramException ex = (MiningDiagramException)exDoc.getValue();
					MiningDiagramExceptionHolder e = new MiningDiagramExceptionHolder();
					e.setMiningDiagramException(ex);                                    
					throw e;
				} else throw new RuntimeException("Unknown Exception thrown: " + phe.getFault());
			}
			catch (RuntimeException  e){
				throw new RuntimeException(e.getMessage());				
			}
		}
	}
}
