package com.ralnoro.analytics.eminer.midtier.proxy;

import com.ralnoro.analytics.eminer.midtier.client.BinningServiceInterface;
import com.ralnoro.analytics.eminer.midtier.client.MiningDiagramExceptionHolder;
import com.ralnoro.analytics.eminer.midtier.client.MiningDiagramInterface;
import com.ralnoro.analytics.eminer.midtier.client.common.Properties;
import com.ralnoro.analytics.eminer.midtier.client.exception.MiningDiagramException;
import com.ralnoro.analytics.eminer.midtier.client.miningdiagram.EMNode;
import com.ralnoro.svcs.authentication.client.SecurityContext;
import com.ralnoro.svcs.authentication.client.SecurityContextHolder;
import com.ralnoro.svcs.commons.webservice.client.ProxyHelperException;
import com.ralnoro.svcs.commons.webservice.client.ProxyHelperNewStateful;

import java.io.Serializable;

import javax.xml.bind.JAXBElement;
import javax.xml.namespace.QName;

/**
 * Proxy for the mining diagram interface. Calls go either straight to the bean
 * (HTTP invoker remoting) or, otherwise, through the proxy helper as web service
 * requests, with mining diagram faults mapped to {@link MiningDiagramExceptionHolder}.
 */
public class MiningDiagramInterfaceProxy implements Serializable, MiningDiagramInterface {

	private String url;
	/**
	 * Chooses the path for every call: true calls the bean directly, false sends a web service
	 * request through proxyHelper.
	 */
	private boolean useHttpInvokerRemoting;
	private ProxyHelperNewStateful proxyHelper;

	/**
	 * Sent as the first parameter of every web service request, and unused on the remoting path.
	 */
	private String miningDiagramInterfaceId;

	/**
	 * Read only on the remoting path, and ignored there when null.
	 */
	private SecurityContext secContext;

	@Override
	public BinningServiceInterface getBinningNodeService(String workspaceId, String nodeId)
			throws MiningDiagramExceptionHolder {

		if (useHttpInvokerRemoting) {
	      // The stored context is installed only when one was given. With null, whatever context
	      // is already set stays in force. Nothing here resets it after the bean call.
	      if (secContext != null) {
		    SecurityContextHolder.setSecurityContext(secContext);
	      }
		  BinningServiceInterface retBean = getBean().getBinningNodeService(workspaceId, nodeId);
		  // The bean result is wrapped so that calls on the returned binning service also carry
		  // this proxy's security context.
		  BinningServiceInterfaceProxy retArg = new BinningServiceInterfaceProxy();
		  retArg.setBean(retBean);
	      retArg.setSecContext(secContext);
   	      return retArg;
		}

		String action = "http://www.ralnoro.com/xml/schema/sas-em/miningdiagram/MiningDiagramInterface/getBinningNodeService";
		Object[] inParams = new Object[3];
		String[] inParamBindings = new String[3];

		// This element is built by hand rather than through an ObjectFactory, so its QName has to
		// match the miningdiagram-generated schema exactly.
		JAXBElement<String> miningDiagramInterfaceIdDoc = new JAXBElement<>(new QName("http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated", "MiningDiagramInterfaceId"), String.class, null, miningDiagramInterfaceId);
		// Slot 0 is always this diagram's own id, and the caller's arguments follow from slot 1.
		// The two arrays run in parallel: each inParams entry needs a binding at the same index,
		// and their size is the argument count plus one (2 + 1 = 3 here).
		inParams[0] = miningDiagramInterfaceIdDoc;
		inParamBindings[0] = "jaxbMarshaller";
		// Each ObjectFactory stamps the element with its own package's namespace, so the factory
		// chosen decides the QName sent. Here workspace and node ids come from the binning
		// package.
		JAXBElement<String> workspaceIdDoc = new com.ralnoro.analytics.eminer.midtier.client.binning.ObjectFactory().createWorkspaceId(workspaceId);
		inParams[1] = workspaceIdDoc;
		inParamBindings[1] = "jaxbMarshaller";
		JAXBElement<String> nodeIdDoc = new com.ralnoro.analytics.eminer.midtier.client.binning.ObjectFactory().createNodeId(nodeId);
		inParams[2] = nodeIdDoc;
		inParamBindings[2] = "jaxbMarshaller";

		Object retDoc;
		try {
			// The action and the request and response element names must all name the same
			// operation. The colon-separated package list is a JAXB context path, so every type
			// marshalled or read back, faults included, has to live in one of those packages. The
			// reply is read as a bare BinningServiceInterfaceId string.
			retDoc = proxyHelper.call(url, action, "{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}GetBinningNodeServiceMiningDiagramInterfaceRequest",
					inParams, inParamBindings, "{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}GetBinningNodeServiceMiningDiagramInterfaceResponse",
					"jaxbMarshaller", "{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}BinningServiceInterfaceId", "jaxbMarshaller",
					"com.ralnoro.analytics.eminer.midtier.client.component:com.ralnoro.svcs.workspace.client.types:com.ralnoro.analytics.eminer.midtier.client.arbor:com.ralnoro.analytics.eminer.midtier.client.exception:com.ralnoro.svcs.resultsetviewing.types:com.ralnoro.analytics.eminer.midtier.client.domain:com.ralnoro.svcs.streaming.client.types:com.ralnoro.analytics.eminer.midtier.client.decisiontree:com.ralnoro.analytics.eminer.midtier.client.miningproject:com.ralnoro.svcs.saslog.client.types:com.ralnoro.analytics.eminer.midtier.client.miningdiagram:com.ralnoro.analytics.eminer.midtier.client.common:com.ralnoro.analytics.eminer.midtier.client.binning"
			);
			String retDocType;
			retDocType = (String) retDoc;
			// The returned proxy uses the same URL and the same stateful helper, and is addressed
			// by the id the server sent back. Unlike on the remoting path, no security context is
			// passed on.
			BinningServiceInterfaceProxy retArgVal = new BinningServiceInterfaceProxy(url);
			retArgVal.setProxyHelper(proxyHelper);
			retArgVal.setBinningServiceInterfaceId(retDocType);
			return retArgVal;
		} catch (ProxyHelperException phe) {
			// Only a JAXBElement named miningDiagramException in the emexception namespace becomes
			// the checked MiningDiagramExceptionHolder. Any other fault, a null one included since
			// instanceof is false for null, ends up as a RuntimeException whose message carries
			// the fault's string form.
			if (phe.getFault() instanceof JAXBElement<?>
					&& ((JAXBElement<?>) phe.getFault()).getName().
					equals(new QName("http://www.ralnoro.com/xml/schema/sas-em/emexception", "miningDiagramException"))) {
				@SuppressWarnings("unchecked")
				JAXBElement<MiningDiagramException> exDoc = (JAXBElement<MiningDiagramException>) phe.getFault();
				// The element name is the only check made. If the element holds another type, the
				// cast inserted for this assignment throws ClassCastException. That exception
				// escapes unwrapped, because it is thrown from a catch clause.
				MiningDiagramException ex = exDoc.getValue();
				MiningDiagramExceptionHolder e = new MiningDiagramExceptionHolder();
				e.setMiningDiagramException(ex);
				throw e;
			} else {
				throw new RuntimeException("Unknown Exception thrown: " + phe.getFault());
			}
		} catch (RuntimeException e) {
			throw new RuntimeException(e.getMessage());
		}

	}

	@Override
	public BinningServiceInterface getGroupingNodeService(String workspaceId, String nodeId) 
			throws MiningDiagramExceptionHolder {

		if (useHttpInvokerRemoting) {
	      if (secContext != null) {
			    SecurityContextHolder.setSecurityContext(secContext);
	      }
		  BinningServiceInterface retBean = getBean().getGroupingNodeService(workspaceId, nodeId);
		  BinningServiceInterfaceProxy retArg = new BinningServiceInterfaceProxy();
		  retArg.setBean(retBean);
	      retArg.setSecContext(secContext);
   	      return retArg;
		}

		String action = "http://www.ralnoro.com/xml/schema/sas-em/miningdiagram/MiningDiagramInterface/getGroupingNodeService";
		Object[] inParams = new Object[3];
		String[] inParamBindings = new String[3];

		JAXBElement<String> miningDiagramInterfaceIdDoc = new JAXBElement<>(new QName("http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated", "MiningDiagramInterfaceId"), String.class, null, miningDiagramInterfaceId);
		inParams[0] = miningDiagramInterfaceIdDoc;
		inParamBindings[0] = "jaxbMarshaller";
		JAXBElement<String> workspaceIdDoc = new com.ralnoro.analytics.eminer.midtier.client.binning.ObjectFactory().createWorkspaceId(workspaceId);
		inParams[1] = workspaceIdDoc;
		inParamBindings[1] = "jaxbMarshaller";
		JAXBElement<String> nodeIdDoc = new com.ralnoro.analytics.eminer.midtier.client.binning.ObjectFactory().createNodeId(nodeId);
		inParams[2] = nodeIdDoc;
		inParamBindings[2] = "jaxbMarshaller";

		Object retDoc;
		try {
			retDoc = proxyHelper.call(url, action, "{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}GetGroupingNodeServiceMiningDiagramInterfaceRequest",
					inParams, inParamBindings, "{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}GetGroupingNodeServiceMiningDiagramInterfaceResponse",
					"jaxbMarshaller", "{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}BinningServiceInterfaceId", "jaxbMarshaller",
					"com.ralnoro.analytics.eminer.midtier.client.component:com.ralnoro.svcs.workspace.client.types:com.ralnoro.analytics.eminer.midtier.client.arbor:com.ralnoro.analytics.eminer.midtier.client.exception:com.ralnoro.svcs.resultsetviewing.types:com.ralnoro.analytics.eminer.midtier.client.domain:com.ralnoro.svcs.streaming.client.types:com.ralnoro.analytics.eminer.midtier.client.decisiontree:com.ralnoro.analytics.eminer.midtier.client.miningproject:com.ralnoro.svcs.saslog.client.types:com.ralnoro.analytics.eminer.midtier.client.miningdiagram:com.ralnoro.analytics.eminer.midtier.client.common:com.ralnoro.analytics.eminer.midtier.client.binning"
			);
			String retDocType;
			retDocType = (String) retDoc;
			BinningServiceInterfaceProxy retArgVal = new BinningServiceInterfaceProxy(url);
			retArgVal.setProxyHelper(proxyHelper);
			retArgVal.setBinningServiceInterfaceId(retDocType);
			return retArgVal;
		} catch (ProxyHelperException phe) {
			if (phe.getFault() instanceof JAXBElement<?>
					&& ((JAXBElement<?>) phe.getFault()).getName().
					equals(new QName("http://www.ralnoro.com/xml/schema/sas-em/emexception", "miningDiagramException"))) {
				@SuppressWarnings("unchecked")
				JAXBElement<MiningDiagramException> exDoc = (JAXBElement<MiningDiagramException>) phe.getFault();
				MiningDiagramException ex = exDoc.getValue();
				MiningDiagramExceptionHolder e = new MiningDiagramExceptionHolder();
				e.setMiningDiagramException(ex);
				throw e;		} else {
					throw new RuntimeException("Unknown Exception thrown: " + phe.getFault());
				}
		} catch (RuntimeException e) {
			throw new RuntimeException(e.getMessage());
		}

	}

	@Override
	public EMNode addNode(String componentName, int xCoordinate, int yCoordinate, String toolPrefix, String toolType, String nodeServerClass,
			Properties properties) 
					throws MiningDiagramExceptionHolder {

		if (useHttpInvokerRemoting) {
	      if (secContext != null) {
	    	SecurityContextHolder.setSecurityContext(secContext);
	      }
		  // The remoting path returns the bean's EMNode as it is; only service objects get wrapped
		  // in a proxy.
		  EMNode retArg = getBean().addNode(componentName, xCoordinate, yCoordinate, toolPrefix, toolType, nodeServerClass, properties);
   	      return retArg;
		}

		String action = "http://www.ralnoro.com/xml/schema/sas-em/miningdiagram/MiningDiagramInterface/addNode";
		Object[] inParams = new Object[8];
		String[] inParamBindings = new String[8];

		JAXBElement<String> miningDiagramInterfaceIdDoc = new JAXBElement<>(new QName("http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated", "MiningDiagramInterfaceId"), String.class, null, miningDiagramInterfaceId);
		inParams[0] = miningDiagramInterfaceIdDoc;
		inParamBindings[0] = "jaxbMarshaller";
		JAXBElement<String> componentNameDoc = new com.ralnoro.analytics.eminer.midtier.client.common.ObjectFactory().createComponentName(componentName);
		inParams[1] = componentNameDoc;
		inParamBindings[1] = "jaxbMarshaller";
		// The int coordinates are boxed into Integer elements and sent unchanged; no range check
		// happens here.
		JAXBElement<Integer> xCoordinateDoc = new com.ralnoro.analytics.eminer.midtier.client.common.ObjectFactory().createXCoordinate(xCoordinate);
		inParams[2] = xCoordinateDoc;
		inParamBindings[2] = "jaxbMarshaller";
		JAXBElement<Integer> yCoordinateDoc = new com.ralnoro.analytics.eminer.midtier.client.common.ObjectFactory().createYCoordinate(yCoordinate);
		inParams[3] = yCoordinateDoc;
		inParamBindings[3] = "jaxbMarshaller";
		JAXBElement<String> toolPrefixDoc = new com.ralnoro.analytics.eminer.midtier.client.common.ObjectFactory().createToolPrefix(toolPrefix);
		inParams[4] = toolPrefixDoc;
		inParamBindings[4] = "jaxbMarshaller";
		JAXBElement<String> toolTypeDoc = new com.ralnoro.analytics.eminer.midtier.client.common.ObjectFactory().createToolType(toolType);
		inParams[5] = toolTypeDoc;
		inParamBindings[5] = "jaxbMarshaller";
		// nodeServerClass is the only parameter built by the miningdiagram factory, so its element
		// takes that namespace rather than the common one.
		JAXBElement<String> nodeServerClassDoc = new com.ralnoro.analytics.eminer.midtier.client.miningdiagram.ObjectFactory().createNodeServerClass(nodeServerClass);
		inParams[6] = nodeServerClassDoc;
		inParamBindings[6] = "jaxbMarshaller";
		JAXBElement<Properties> propertiesDoc = new com.ralnoro.analytics.eminer.midtier.client.common.ObjectFactory().createProperties(properties);
		inParams[7] = propertiesDoc;
		inParamBindings[7] = "jaxbMarshaller";

		Object retDoc;
		try {
			// This call passes null where the binning calls name a response element. The result is
			// expected as a JAXBElement wrapping the EMNode.
			retDoc = proxyHelper.call(url, action, "{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}AddNodeMiningDiagramInterfaceRequest",
					inParams, inParamBindings, null,
					"jaxbMarshaller", "jaxbMarshaller",
					"com.ralnoro.analytics.eminer.midtier.client.component:com.ralnoro.svcs.workspace.client.types:com.ralnoro.analytics.eminer.midtier.client.arbor:com.ralnoro.analytics.eminer.midtier.client.exception:com.ralnoro.svcs.resultsetviewing.types:com.ralnoro.analytics.eminer.midtier.client.domain:com.ralnoro.svcs.streaming.client.types:com.ralnoro.analytics.eminer.midtier.client.decisiontree:com.ralnoro.analytics.eminer.midtier.client.miningproject:com.ralnoro.svcs.saslog.client.types:com.ralnoro.analytics.eminer.midtier.client.miningdiagram:com.ralnoro.analytics.eminer.midtier.client.common:com.ralnoro.analytics.eminer.midtier.client.binning"
			);
			@SuppressWarnings("unchecked")
			JAXBElement<EMNode> retDocType = (JAXBElement<EMNode>) retDoc;
			EMNode retType;
			// A null reply throws NullPointerException here, and a reply of another type throws
			// ClassCastException. Both are rewrapped by the RuntimeException clause.
			retType = retDocType.getValue();
			return retType;
		} catch (ProxyHelperException phe) {
			if (phe.getFault() instanceof JAXBElement<?>
					&& ((JAXBElement<?>) phe.getFault()).getName().
					equals(new QName("http://www.ralnoro.com/xml/schema/sas-em/emexception", "miningDiagramException"))) {
				@SuppressWarnings("unchecked")
				JAXBElement<MiningDiagramException> exDoc = (JAXBElement<MiningDiagramException>) phe.getFault();
				MiningDiagramException ex = exDoc.getValue();
				MiningDiagramExceptionHolder e = new MiningDiagramExceptionHolder();
				e.setMiningDiagramException(ex);
				throw e;		} else {
					throw new RuntimeException("Unknown Exception thrown: " + phe.getFault());
				}
		} catch (RuntimeException e) {
			throw new RuntimeException(e.getMessage());
		}

	}

	@Override
	public EMNode addDataSourceNode(String componentName, int xCoordinate, int yCoordinate, String toolPrefix, String toolType, String datasourceName,
			String nodeServerClass, Properties properties) 
					throws MiningDiagramExceptionHolder {

		if (useHttpInvokerRemoting) {
	      if (secContext != null) {
	    	SecurityContextHolder.setSecurityContext(secContext);
	      }
		  EMNode retArg = getBean().addDataSourceNode(componentName, xCoordinate, yCoordinate, toolPrefix, toolType, datasourceName, nodeServerClass, properties);
   	      return retArg;
		}

		String action = "http://www.ralnoro.com/xml/schema/sas-em/miningdiagram/MiningDiagramInterface/addDataSourceNode";
		Object[] inParams = new Object[9];
		String[] inParamBindings = new String[9];

		JAXBElement<String> miningDiagramInterfaceIdDoc = new JAXBElement<>(new QName("http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated", "MiningDiagramInterfaceId"), String.class, null, miningDiagramInterfaceId);
		inParams[0] = miningDiagramInterfaceIdDoc;
		inParamBindings[0] = "jaxbMarshaller";
		JAXBElement<String> componentNameDoc = new com.ralnoro.analytics.eminer.midtier.client.common.ObjectFactory().createComponentName(componentName);
		inParams[1] = componentNameDoc;
		inParamBindings[1] = "jaxbMarshaller";
		JAXBElement<Integer> xCoordinateDoc = new com.ralnoro.analytics.eminer.midtier.client.common.ObjectFactory().createXCoordinate(xCoordinate);
		inParams[2] = xCoordinateDoc;
		inParamBindings[2] = "jaxbMarshaller";
		JAXBElement<Integer> yCoordinateDoc = new com.ralnoro.analytics.eminer.midtier.client.common.ObjectFactory().createYCoordinate(yCoordinate);
		inParams[3] = yCoordinateDoc;
		inParamBindings[3] = "jaxbMarshaller";
		JAXBElement<String> toolPrefixDoc = new com.ralnoro.analytics.eminer.midtier.client.common.ObjectFactory().createToolPrefix(toolPrefix);
		inParams[4] = toolPrefixDoc;
		inParamBindings[4] = "jaxbMarshaller";
		JAXBElement<String> toolTypeDoc = new com.ralnoro.analytics.eminer.midtier.client.common.ObjectFactory().createToolType(toolType);
		inParams[5] = toolTypeDoc;
		inParamBindings[5] = "jaxbMarshaller";
		JAXBElement<String> datasourceNameDoc = new com.ralnoro.analytics.eminer.midtier.client.common.ObjectFactory().createDatasourceName(datasourceName);
		inParams[6] = datasourceNameDoc;
		inParamBindings[6] = "jaxbMarshaller";
		JAXBElement<String> nodeServerClassDoc = new com.ralnoro.analytics.eminer.midtier.client.miningdiagram.ObjectFactory().createNodeServerClass(nodeServerClass);
		inParams[7] = nodeServerClassDoc;
		inParamBindings[7] = "jaxbMarshaller";
		JAXBElement<Properties> propertiesDoc = new com.ralnoro.analytics.eminer.midtier.client.common.ObjectFactory().createProperties(properties);
		inParams[8] = propertiesDoc;
		inParamBindings[8] = "jaxbMarshaller";

		Object retDoc;
		try {
			retDoc = proxyHelper.call(url, action, "{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}AddDataSourceNodeMiningDiagramInterfaceRequest",
					inParams, inParamBindings, null,
					"jaxbMarshaller", "jaxbMarshaller",
					"com.ralnoro.analytics.eminer.midtier.client.component:com.ralnoro.svcs.workspace.client.types:com.ralnoro.analytics.eminer.midtier.client.arbor:com.ralnoro.analytics.eminer.midtier.client.exception:com.ralnoro.svcs.resultsetviewing.types:com.ralnoro.analytics.eminer.midtier.client.domain:com.ralnoro.svcs.streaming.client.types:com.ralnoro.analytics.eminer.midtier.client.decisiontree:com.ralnoro.analytics.eminer.midtier.client.miningproject:com.ralnoro.svcs.saslog.client.types:com.ralnoro.analytics.eminer.midtier.client.miningdiagram:com.ralnoro.analytics.eminer.midtier.client.common:com.ralnoro.analytics.eminer.midtier.client.binning"
			);
			@SuppressWarnings("unchecked")
			JAXBElement<EMNode> retDocType = (JAXBElement<EMNode>) retDoc;
			EMNode retType;
			retType = retDocType.getValue();
			return retType;
		} catch (ProxyHelperException phe) {
			if (phe.getFault() instanceof JAXBElement<?>
					&& ((JAXBElement<?>) phe.getFault()).getName().
					equals(new QName("http://www.ralnoro.com/xml/schema/sas-em/emexception", "miningDiagramException"))) {
				@SuppressWarnings("unchecked")
				JAXBElement<MiningDiagramException> exDoc = (JAXBElement<MiningDiagramException>) phe.getFault();
				MiningDiagramException ex = exDoc.getValue();
				MiningDiagramExceptionHolder e = new MiningDiagramExceptionHolder();
				e.setMiningDiagramException(ex);
				throw e;		} else {
					throw new RuntimeException("Unknown Exception thrown: " + phe.getFault());
				}
		} catch (RuntimeException e) {
			throw new RuntimeException(e.getMessage());
		}

	}

	@Override
	public void deleteNode(String nodeName) throws MiningDiagramExceptionHolder {

		if (useHttpInvokerRemoting) {
	      if (secContext != null) {
	    	SecurityContextHolder.setSecurityContext(secContext);
	      }
		  // With remoting, the bean does the work and the method returns before any request is
		  // built.
		  getBean().deleteNode(nodeName);
		  return;
		}

		String action = "http://www.ralnoro.com/xml/schema/sas-em/miningdiagram/MiningDiagramInterface/deleteNode";
		Object[] inParams = new Object[2];
		String[] inParamBindings = new String[2];

		JAXBElement<String> miningDiagramInterfaceIdDoc = new JAXBElement<>(new QName("http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated", "MiningDiagramInterfaceId"), String.class, null, miningDiagramInterfaceId);
		inParams[0] = miningDiagramInterfaceIdDoc;
		inParamBindings[0] = "jaxbMarshaller";
		JAXBElement<String> nodeNameDoc = new com.ralnoro.analytics.eminer.midtier.client.common.ObjectFactory().createNodeName(nodeName);
		inParams[1] = nodeNameDoc;
		inParamBindings[1] = "jaxbMarshaller";

		try {
			// The response name and the return binding are both null because the operation returns
			// nothing, and the call's result is ignored.
			proxyHelper.call(url, action, "{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}DeleteNodeMiningDiagramInterfaceRequest",
					inParams, inParamBindings, null,
					null, "jaxbMarshaller",
					"com.ralnoro.analytics.eminer.midtier.client.component:com.ralnoro.svcs.workspace.client.types:com.ralnoro.analytics.eminer.midtier.client.arbor:com.ralnoro.analytics.eminer.midtier.client.exception:com.ralnoro.svcs.resultsetviewing.types:com.ralnoro.analytics.eminer.midtier.client.domain:com.ralnoro.svcs.streaming.client.types:com.ralnoro.analytics.eminer.midtier.client.decisiontree:com.ralnoro.analytics.eminer.midtier.client.miningproject:com.ralnoro.svcs.saslog.client.types:com.ralnoro.analytics.eminer.midtier.client.miningdiagram:com.ralnoro.analytics.eminer.midtier.client.common:com.ralnoro.analytics.eminer.midtier.client.binning"
			);
			return;
		} catch (ProxyHelperException phe) {
			if (phe.getFault() instanceof JAXBElement<?>
					&& ((JAXBElement<?>) phe.getFault()).getName().
					equals(new QName("http://www.ralnoro.com/xml/schema/sas-em/emexception", "miningDiagramException"))) {
				@SuppressWarnings("unchecked")
				JAXBElement<MiningDiagramException> exDoc = (JAXBElement<MiningDiagramException>) phe.getFault();
				MiningDiagramException ex = exDoc.getValue();
				MiningDiagramExceptionHolder e = new MiningDiagramExceptionHolder();
				e.setMiningDiagramException(ex);
				throw e;		} else {
					throw new RuntimeException("Unknown Exception thrown: " + phe.getFault());
				}
		} catch (RuntimeException e) {
			throw new RuntimeException(e.getMessage());
		}

	}

}
