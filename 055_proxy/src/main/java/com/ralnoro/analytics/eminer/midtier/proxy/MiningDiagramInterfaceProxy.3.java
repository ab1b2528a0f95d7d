package com.ralnoro.analytics.eminer.midtier.proxy;
import com.ralnoro.analytics.eminer.midtier.client.MiningDiagramExceptionHolder;
import com.ralnoro.analytics.eminer.midtier.client.MiningDiagramInterface;
import com.ralnoro.analytics.eminer.midtier.client.miningdiagram.Layout;
import com.ralnoro.svcs.authentication.client.SecurityContext;
import com.ralnoro.svcs.commons.webservice.client.ProxyHelperException;
import com.ralnoro.svcs.commons.webservice.client.ProxyHelperNewStateful;

import java.io.Serializable;

import javax.xml.bind.JAXBElement;
import javax.xml.namespace.QName;

/**
 * Proxy for MiningDiagramInterface. Each call either goes to the remoting bean
 * or is sent as a JAXB-marshalled request through the proxy helper.
 */
public class MiningDiagramInterfaceProxy implements Serializable, MiningDiagramInterface {
	/**
	 * Endpoint passed to every web-service call. It is not used when useHttpInvokerRemoting is
	 * true.
	 */
	private String url;
	/**
	 * Picks the transport for every method. When true, calls go to getBean() and the proxyHelper
	 * path is skipped.
	 */
	private boolean useHttpInvokerRemoting;
	private ProxyHelperNewStateful proxyHelper;
	/**
	 * Sent as the first request parameter of every web-service call.
	 */
	private String miningDiagramInterfaceId;
	/**
	 * Placed on SecurityContextHolder before each bean call when not null. The web-service path
	 * does not use it.
	 */
	private SecurityContext secContext;
	
	/**
	 * Fetches the diagram's Layout. Both branches return whatever comes back, so callers can
	 * receive null.
	 */
	@Override
	public Layout getProperties()
			 throws MiningDiagramExceptionHolder
	{
		// The bean path sends neither url nor miningDiagramInterfaceId. Exceptions from getBean()
		// propagate as thrown, with none of the wrapping done in the web-service path.
		if (useHttpInvokerRemoting)
		{
			// The context is installed only when one was supplied. With null, whatever context the
			// current thread already holds stays in place for the bean call.
			if (secContext!=null)
				com.ralnoro.svcs.authentication.client.SecurityContextHolder.setSecurityContext(secContext);
			Layout retArg = getBean().getProperties();
			return retArg;
		}
		String action = "http://www.ralnoro.com/xml/schema/sas-em/miningdiagram/MiningDiagramInterface/getProperties"; //NOT_LOCALIZABLE 

		// Prepare the input params
		Object[] inParams = new Object[1];
		// inParams and inParamBindings are parallel arrays. Entry i of the bindings names the
		// marshaller for parameter i, so both must keep the same length and order. The diagram id
		// always goes in slot 0.
		String[] inParamBindings = new String[1];
		// The id element is built here with an explicit QName rather than through an
		// ObjectFactory. A null id is still wrapped and sent.
		JAXBElement<java.lang.String> miningDiagramInterfaceIdDoc = new JAXBElement<java.lang.String>(
				new QName("http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated", "MiningDiagramInterfaceId"),
				java.lang.String.class, null, this.miningDiagramInterfaceId);
		inParams[0] = miningDiagramInterfaceIdDoc;
		inParamBindings[0] = "jaxbMarshaller"; //NOT_LOCALIZABLE 

		// The last argument is a colon-separated package list, the form a JAXB context path takes.
		// A type from a package not listed cannot be marshalled or unmarshalled. The same list is
		// repeated in every method, so a new package must be added to all of them.
		try {
			// Make the call
			Object retDoc = proxyHelper
					.call(
							url,
							action,
							"{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}GetPropertiesMiningDiagramInterfaceRequest",
							inParams,
							inParamBindings,
							null,
							"jaxbMarshaller", //NOT_LOCALIZABLE 
							"jaxbMarshaller", //NOT_LOCALIZABLE 
							"com.ralnoro.analytics.eminer.midtier.client.component:com.ralnoro.svcs.workspace.client.types:com.ralnoro.analytics.eminer.midtier.client.arbor:com.ralnoro.analytics.eminer.midtier.client.exception:com.ralnoro.svcs.resultsetviewing.types:com.ralnoro.analytics.eminer.midtier.client.domain:com.ralnoro.svcs.streaming.client.types:com.ralnoro.analytics.eminer.midtier.client.decisiontree:com.ralnoro.analytics.eminer.midtier.client.miningproject:com.ralnoro.svcs.saslog.client.types:com.ralnoro.analytics.eminer.midtier.client.miningdiagram:com.ralnoro.analytics.eminer.midtier.client.common:com.ralnoro.analytics.eminer.midtier.client.binning"); //NOT_LOCALIZABLE 

			// Process the returned value
			javax.xml.bind.JAXBElement<?> retDocType = (javax.xml.bind.JAXBElement<?>) retDoc;
			// Assumes the response comes back as a JAXBElement wrapping a Layout. Any other shape
			// throws a ClassCastException, which the RuntimeException catch rewraps.
			com.ralnoro.analytics.eminer.midtier.client.miningdiagram.Layout retType = (com.ralnoro.analytics.eminer.midtier.client.miningdiagram.Layout) retDocType
					.getValue();
			return retType;
		} catch (ProxyHelperException phe) {
			// Only a JAXBElement fault named miningDiagramException in the emexception namespace
			// becomes the checked holder. The name match needs both namespace and local part, so a
			// fault with the same local name in another namespace falls through to the
			// RuntimeException.
			if ((phe.getFault() instanceof JAXBElement<?>)
					&& ((JAXBElement<?>) phe.getFault()).getName()
							.equals(
									new QName(
											"http://www.ralnoro.com/xml/schema/sas-em/emexception", "miningDiagramException"))) //NOT_LOCALIZABLE 
			{
				// Application exception from server, throw it
				JAXBElement<?> exDoc = (JAXBElement<?>) phe.getFault();
				// If the matched element wraps something other than MiningDiagramException, this
				// cast fails with a ClassCastException. That exception is thrown from the catch
				// block, so it propagates unwrapped.
				com.ralnoro.analytics.eminer.midtier.client.exception.MiningDiagramException ex = (com.ralnoro.analytics.eminer.midtier.client.exception.MiningDiagramException) exDoc
						.getValue();
				MiningDiagramExceptionHolder e = new MiningDiagramExceptionHolder();
				e.setMiningDiagramException(ex);
				throw e;
			}
			// Any fault that is not a miningDiagramException ends up here, described only by the
			// fault's toString. It leaves the method as is, because the RuntimeException catch
			// below does not apply to exceptions thrown from this block.
			throw new RuntimeException(
					"Unknown Exception thrown: " + phe.getFault()); //NOT_LOCALIZABLE 
		}catch (RuntimeException e){
			// A catch clause does not see exceptions thrown by a sibling catch. So this only
			// rewraps runtime failures from the try body, such as a ClassCastException from the
			// casts above or an error raised inside proxyHelper.call. Only the message is kept;
			// the original type, cause and stack trace are lost.
			throw new RuntimeException(e.getMessage());
		}
	}
	/**
	 * Links fromNodeId to toNodeId. The request carries three parameters in this order: diagram
	 * id, from-node, to-node. There is no response body to read.
	 */
	@Override
	public void connectNodes(java.lang.String fromNodeId,
			java.lang.String toNodeId)
			 throws MiningDiagramExceptionHolder
	{
		if (useHttpInvokerRemoting)
		{
			if (secContext!=null)
				com.ralnoro.svcs.authentication.client.SecurityContextHolder.setSecurityContext(secContext);
			getBean().connectNodes(fromNodeId, toNodeId);
			return;
		}
		String action = "http://www.ralnoro.com/xml/schema/sas-em/miningdiagram/MiningDiagramInterface/connectNodes"; //NOT_LOCALIZABLE 

		// Prepare the input params
		Object[] inParams = new Object[3];
		String[] inParamBindings = new String[3];
		JAXBElement<java.lang.String> miningDiagramInterfaceIdDoc = new JAXBElement<java.lang.String>(
				new QName("http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated", "MiningDiagramInterfaceId"),
				java.lang.String.class, null, this.miningDiagramInterfaceId);
		inParams[0] = miningDiagramInterfaceIdDoc;
		inParamBindings[0] = "jaxbMarshaller"; //NOT_LOCALIZABLE 
		// Both node ids are wrapped through the common ObjectFactory, so their element names come
		// from there, not from a QName written here.
		JAXBElement<java.lang.String> fromNodeIdDoc = new com.ralnoro.analytics.eminer.midtier.client.common.ObjectFactory()
				.createFromNodeId(fromNodeId);
		inParams[1] = fromNodeIdDoc;
		inParamBindings[1] = "jaxbMarshaller"; //NOT_LOCALIZABLE 
		JAXBElement<java.lang.String> toNodeIdDoc = new com.ralnoro.analytics.eminer.midtier.client.common.ObjectFactory()
				.createToNodeId(toNodeId);
		inParams[2] = toNodeIdDoc;
		inParamBindings[2] = "jaxbMarshaller"; //NOT_LOCALIZABLE 

		try {
			// Make the call
			proxyHelper
					.call(
							url,
							action,
							"{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}ConnectNodesMiningDiagramInterfaceRequest",
							inParams,
							inParamBindings,
							null,
							null,
							"jaxbMarshaller", //NOT_LOCALIZABLE 
							"com.ralnoro.analytics.eminer.midtier.client.component:com.ralnoro.svcs.workspace.client.types:com.ralnoro.analytics.eminer.midtier.client.arbor:com.ralnoro.analytics.eminer.midtier.client.exception:com.ralnoro.svcs.resultsetviewing.types:com.ralnoro.analytics.eminer.midtier.client.domain:com.ralnoro.svcs.streaming.client.types:com.ralnoro.analytics.eminer.midtier.client.decisiontree:com.ralnoro.analytics.eminer.midtier.client.miningproject:com.ralnoro.svcs.saslog.client.types:com.ralnoro.analytics.eminer.midtier.client.miningdiagram:com.ralnoro.analytics.eminer.midtier.client.common:com.ralnoro.analytics.eminer.midtier.client.binning"); //NOT_LOCALIZABLE 

			// nothing to process
			return;
		} catch (ProxyHelperException phe) {
			if ((phe.getFault() instanceof JAXBElement<?>)
					&& ((JAXBElement<?>) phe.getFault()).getName()
							.equals(
									new QName(
											"http://www.ralnoro.com/xml/schema/sas-em/emexception", "miningDiagramException"))) //NOT_LOCALIZABLE 
			{
				// Application exception from server, throw it
				JAXBElement<?> exDoc = (JAXBElement<?>) phe.getFault();
				com.ralnoro.analytics.eminer.midtier.client.exception.MiningDiagramException ex = (com.ralnoro.analytics.eminer.midtier.client.exception.MiningDiagramException) exDoc
						.getValue();
				MiningDiagramExceptionHolder e = new MiningDiagramExceptionHolder();
				e.setMiningDiagramException(ex);
				throw e;
			}
			throw new RuntimeException(
					"Unknown Exception thrown: " + phe.getFault()); //NOT_LOCALIZABLE 
		}catch (RuntimeException e){
			throw new RuntimeException(e.getMessage());
		}
	}
	/**
	 * Same request layout as connectNodes: diagram id, from-node, to-node. Only the action and
	 * request element differ.
	 */
	@Override
	public void disconnectNodes(java.lang.String fromNodeId,
			java.lang.String toNodeId)
			 throws MiningDiagramExceptionHolder
	{
		if (useHttpInvokerRemoting)
		{
			if (secContext!=null)
				com.ralnoro.svcs.authentication.client.SecurityContextHolder.setSecurityContext(secContext);
			getBean().disconnectNodes(fromNodeId, toNodeId);
			return;
		}
		String action = "http://www.ralnoro.com/xml/schema/sas-em/miningdiagram/MiningDiagramInterface/disconnectNodes"; //NOT_LOCALIZABLE 

		// Prepare the input params
		Object[] inParams = new Object[3];
		String[] inParamBindings = new String[3];
		JAXBElement<java.lang.String> miningDiagramInterfaceIdDoc = new JAXBElement<java.lang.String>(
				new QName("http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated", "MiningDiagramInterfaceId"),
				java.lang.String.class, null, this.miningDiagramInterfaceId);
		inParams[0] = miningDiagramInterfaceIdDoc;
		inParamBindings[0] = "jaxbMarshaller"; //NOT_LOCALIZABLE 
		JAXBElement<java.lang.String> fromNodeIdDoc = new com.ralnoro.analytics.eminer.midtier.client.common.ObjectFactory()
				.createFromNodeId(fromNodeId);
		inParams[1] = fromNodeIdDoc;
		inParamBindings[1] = "jaxbMarshaller"; //NOT_LOCALIZABLE 
		JAXBElement<java.lang.String> toNodeIdDoc = new com.ralnoro.analytics.eminer.midtier.client.common.ObjectFactory()
				.createToNodeId(toNodeId);
		inParams[2] = toNodeIdDoc;
		inParamBindings[2] = "jaxbMarshaller"; //NOT_LOCALIZABLE 

		try {
			// Make the call
			proxyHelper
					.call(
							url,
							action,
							"{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}DisconnectNodesMiningDiagramInterfaceRequest",
							inParams,
							inParamBindings,
							null,
							null,
							"jaxbMarshaller", //NOT_LOCALIZABLE 
							"com.ralnoro.analytics.eminer.midtier.client.component:com.ralnoro.svcs.workspace.client.types:com.ralnoro.analytics.eminer.midtier.client.arbor:com.ralnoro.analytics.eminer.midtier.client.exception:com.ralnoro.svcs.resultsetviewing.types:com.ralnoro.analytics.eminer.midtier.client.domain:com.ralnoro.svcs.streaming.client.types:com.ralnoro.analytics.eminer.midtier.client.decisiontree:com.ralnoro.analytics.eminer.midtier.client.miningproject:com.ralnoro.svcs.saslog.client.types:com.ralnoro.analytics.eminer.midtier.client.miningdiagram:com.ralnoro.analytics.eminer.midtier.client.common:com.ralnoro.analytics.eminer.midtier.client.binning"); //NOT_LOCALIZABLE 

			// nothing to process
			return;
		} catch (ProxyHelperException phe) {
			if ((phe.getFault() instanceof JAXBElement<?>)
					&& ((JAXBElement<?>) phe.getFault()).getName()
							.equals(
									new QName(
											"http://www.ralnoro.com/xml/schema/sas-em/emexception", "miningDiagramException"))) //NOT_LOCALIZABLE 
			{
				// Application exception from server, throw it
				JAXBElement<?> exDoc = (JAXBElement<?>) phe.getFault();
				com.ralnoro.analytics.eminer.midtier.client.exception.MiningDiagramException ex = (com.ralnoro.analytics.eminer.midtier.client.exception.MiningDiagramException) exDoc
						.getValue();
				MiningDiagramExceptionHolder e = new MiningDiagramExceptionHolder();
				e.setMiningDiagramException(ex);
				throw e;
			}
			throw new RuntimeException(
					"Unknown Exception thrown: " + phe.getFault()); //NOT_LOCALIZABLE 
		}catch (RuntimeException e){
			throw new RuntimeException(e.getMessage());
		}
	}
	/**
	 * Sends the diagram id, the node name and the run options. The options are wrapped by the
	 * miningdiagram ObjectFactory, not the common one.
	 */
	@Override
	public void run(java.lang.String nodeName,
			com.ralnoro.analytics.eminer.midtier.client.miningdiagram.RunOptions runOptions)
			 throws MiningDiagramExceptionHolder
	{
		if (useHttpInvokerRemoting)
		{
			if (secContext!=null)
				com.ralnoro.svcs.authentication.client.SecurityContextHolder.setSecurityContext(secContext);
			getBean().run(nodeName, runOptions);
			return;
		}
		String action = "http://www.ralnoro.com/xml/schema/sas-em/miningdiagram/MiningDiagramInterface/run"; //NOT_LOCALIZABLE 

		// Prepare the input params
		Object[] inParams = new Object[3];
		String[] inParamBindings = new String[3];
		JAXBElement<java.lang.String> miningDiagramInterfaceIdDoc = new JAXBElement<java.lang.String>(
				new QName("http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated", "MiningDiagramInterfaceId"),
				java.lang.String.class, null, this.miningDiagramInterfaceId);
		inParams[0] = miningDiagramInterfaceIdDoc;
		inParamBindings[0] = "jaxbMarshaller"; //NOT_LOCALIZABLE 
		JAXBElement<java.lang.String> nodeNameDoc = new com.ralnoro.analytics.eminer.midtier.client.common.ObjectFactory()
				.createNodeName(nodeName);
		inParams[1] = nodeNameDoc;
		inParamBindings[1] = "jaxbMarshaller"; //NOT_LOCALIZABLE 
		// A null runOptions is still wrapped and sent. This proxy does no checking of it.
		JAXBElement<com.ralnoro.analytics.eminer.midtier.client.miningdiagram.RunOptions> runOptionsDoc = new com.ralnoro.analytics.eminer.midtier.client.miningdiagram.ObjectFactory()
				.createRunOptions(runOptions);
		inParams[2] = runOptionsDoc;
		inParamBindings[2] = "jaxbMarshaller"; //NOT_LOCALIZABLE 

		try {
			// Make the call
			proxyHelper
					.call(
							url,
							action,
							"{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}RunMiningDiagramInterfaceRequest",
							inParams,
							inParamBindings,
							null,
							null,
							"jaxbMarshaller", //NOT_LOCALIZABLE 
							"com.ralnoro.analytics.eminer.midtier.client.component:com.ralnoro.svcs.workspace.client.types:com.ralnoro.analytics.eminer.midtier.client.arbor:com.ralnoro.analytics.eminer.midtier.client.exception:com.ralnoro.svcs.resultsetviewing.types:com.ralnoro.analytics.eminer.midtier.client.domain:com.ralnoro.svcs.streaming.client.types:com.ralnoro.analytics.eminer.midtier.client.decisiontree:com.ralnoro.analytics.eminer.midtier.client.miningproject:com.ralnoro.svcs.saslog.client.types:com.ralnoro.analytics.eminer.midtier.client.miningdiagram:com.ralnoro.analytics.eminer.midtier.client.common:com.ralnoro.analytics.eminer.midtier.client.binning"); //NOT_LOCALIZABLE 

			// nothing to process
			return;
		} catch (ProxyHelperException phe) {
			if ((phe.getFault() instanceof JAXBElement<?>)
					&& ((JAXBElement<?>) phe.getFault()).getName()
							.equals(
									new QName(
											"http://www.ralnoro.com/xml/schema/sas-em/emexception", "miningDiagramException"))) //NOT_LOCALIZABLE 
			{
				// Application exception from server, throw it
				JAXBElement<?> exDoc = (JAXBElement<?>) phe.getFault();
				com.ralnoro.analytics.eminer.midtier.client.exception.MiningDiagramException ex = (com.ralnoro.analytics.eminer.midtier.client.exception.MiningDiagramException) exDoc
						.getValue();
				MiningDiagramExceptionHolder e = new MiningDiagramExceptionHolder();
				e.setMiningDiagramException(ex);
				throw e;
			}
			throw new RuntimeException(
					"Unknown Exception thrown: " + phe.getFault()); //NOT_LOCALIZABLE 
		}catch (RuntimeException e){
			throw new RuntimeException(e.getMessage());
		}
	}
	/**
	 * Unlike getProperties, this method declares no checked exception. Every server fault,
	 * including a miningDiagramException, surfaces as a RuntimeException.
	 */
	@Override
	public Layout getRunLayout()
	{
		if (useHttpInvokerRemoting)
		{
			if (secContext!=null)
				com.ralnoro.svcs.authentication.client.SecurityContextHolder.setSecurityContext(secContext);
			Layout retArg = getBean().getRunLayout();
			return retArg;
		}
		String action = "http://www.ralnoro.com/xml/schema/sas-em/miningdiagram/MiningDiagramInterface/getRunLayout"; //NOT_LOCALIZABLE 

		// Prepare the input params
		Object[] inParams = new Object[1];
		String[] inParamBindings = new String[1];
		JAXBElement<java.lang.String> miningDiagramInterfaceIdDoc = new JAXBElement<java.lang.String>(
				new QName("http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated", "MiningDiagramInterfaceId"),
				java.lang.String.class, null, this.miningDiagramInterfaceId);
		inParams[0] = miningDiagramInterfaceIdDoc;
		inParamBindings[0] = "jaxbMarshaller"; //NOT_LOCALIZABLE 

		try {
			// Make the call
			Object retDoc = proxyHelper
					.call(
							url,
							action,
							"{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}GetRunLayoutMiningDiagramInterfaceRequest",
							inParams,
							inParamBindings,
							null,
							"jaxbMarshaller", //NOT_LOCALIZABLE 
							null,
							"com.ralnoro.analytics.eminer.midtier.client.component:com.ralnoro.svcs.workspace.client.types:com.ralnoro.analytics.eminer.midtier.client.arbor:com.ralnoro.analytics.eminer.midtier.client.exception:com.ralnoro.svcs.resultsetviewing.types:com.ralnoro.analytics.eminer.midtier.client.domain:com.ralnoro.svcs.streaming.client.types:com.ralnoro.analytics.eminer.midtier.client.decisiontree:com.ralnoro.analytics.eminer.midtier.client.miningproject:com.ralnoro.svcs.saslog.client.types:com.ralnoro.analytics.eminer.midtier.client.miningdiagram:com.ralnoro.analytics.eminer.midtier.client.common:com.ralnoro.analytics.eminer.midtier.client.binning"); //NOT_LOCALIZABLE 

			// Process the returned value
			javax.xml.bind.JAXBElement<?> retDocType = (javax.xml.bind.JAXBElement<?>) retDoc;
			com.ralnoro.analytics.eminer.midtier.client.miningdiagram.Layout retType = (com.ralnoro.analytics.eminer.midtier.client.miningdiagram.Layout) retDocType
					.getValue();
			return retType;
		} catch (ProxyHelperException phe) {
			// There is no miningDiagramException mapping here, because the method signature does
			// not allow the holder to be thrown.
			throw new RuntimeException(
					"Unknown Exception thrown: " + phe.getFault()); //NOT_LOCALIZABLE 
		}catch (RuntimeException e){
			throw new RuntimeException(e.getMessage());
		}
	}
	/**
	 * This is the only method that names a response element to the helper. Like getRunLayout, it
	 * turns every fault into a RuntimeException.
	 */
	@Override
	public int getStatus()
	{
		if (useHttpInvokerRemoting)
		{
			if (secContext!=null)
				com.ralnoro.svcs.authentication.client.SecurityContextHolder.setSecurityContext(secContext);
			int retArg = getBean().getStatus();
			return retArg;
		}
		String action = "http://www.ralnoro.com/xml/schema/sas-em/miningdiagram/MiningDiagramInterface/getStatus"; //NOT_LOCALIZABLE 

		// Prepare the input params
		Object[] inParams = new Object[1];
		String[] inParamBindings = new String[1];
		JAXBElement<java.lang.String> miningDiagramInterfaceIdDoc = new JAXBElement<java.lang.String>(
				new QName("http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated", "MiningDiagramInterfaceId"),
				java.lang.String.class, null, this.miningDiagramInterfaceId);
		inParams[0] = miningDiagramInterfaceIdDoc;
		inParamBindings[0] = "jaxbMarshaller"; //NOT_LOCALIZABLE 

		try {
			// Make the call
			Object retDoc = proxyHelper
					.call(
							url,
							action,
							"{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}GetStatusMiningDiagramInterfaceRequest",
							inParams,
							inParamBindings,
							"{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}GetStatusMiningDiagramInterfaceResponse",
							"jaxbMarshaller", //NOT_LOCALIZABLE 
							null,
							"com.ralnoro.analytics.eminer.midtier.client.component:com.ralnoro.svcs.workspace.client.types:com.ralnoro.analytics.eminer.midtier.client.arbor:com.ralnoro.analytics.eminer.midtier.client.exception:com.ralnoro.svcs.resultsetviewing.types:com.ralnoro.analytics.eminer.midtier.client.domain:com.ralnoro.svcs.streaming.client.types:com.ralnoro.analytics.eminer.midtier.client.decisiontree:com.ralnoro.analytics.eminer.midtier.client.miningproject:com.ralnoro.svcs.saslog.client.types:com.ralnoro.analytics.eminer.midtier.client.miningdiagram:com.ralnoro.analytics.eminer.midtier.client.common:com.ralnoro.analytics.eminer.midtier.client.binning"); //NOT_LOCALIZABLE 

			// Process the returned value

			// NB: Integer objects are returned - get the value
			javax.xml.bind.JAXBElement<?> retObj = (javax.xml.bind.JAXBElement<?>) retDoc;
			// The value is expected to arrive as an Integer inside a JAXBElement. Another type
			// fails the cast, and the RuntimeException catch rewraps that failure.
			java.lang.Integer retDocType = ((java.lang.Integer) retObj
					.getValue());

			// A null Integer makes intValue throw a NullPointerException. The catch below rewraps
			// it, keeping only its message.
			return retDocType.intValue();
		} catch (ProxyHelperException phe) {
			throw new RuntimeException(
					"Unknown Exception thrown: " + phe.getFault()); //NOT_LOCALIZABLE 
		}catch (RuntimeException e){
			throw new RuntimeException(e.getMessage());
		}
	}
	/**
	 * Sends the diagram id and the node name, two parameters in that order. There is no response
	 * body to read.
	 */
	@Override
	public void updateNode(java.lang.String nodeName)
			 throws MiningDiagramExceptionHolder
	{
		if (useHttpInvokerRemoting)
		{
			if (secContext!=null)
				com.ralnoro.svcs.authentication.client.SecurityContextHolder.setSecurityContext(secContext);
			getBean().updateNode(nodeName);
			return;
		}
		String action = "http://www.ralnoro.com/xml/schema/sas-em/miningdiagram/MiningDiagramInterface/updateNode"; //NOT_LOCALIZABLE 

		// Prepare the input params
		Object[] inParams = new Object[2];
		String[] inParamBindings = new String[2];
		JAXBElement<java.lang.String> miningDiagramInterfaceIdDoc = new JAXBElement<java.lang.String>(
				new QName("http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated", "MiningDiagramInterfaceId"),
				java.lang.String.class, null, this.miningDiagramInterfaceId);
		inParams[0] = miningDiagramInterfaceIdDoc;
		inParamBindings[0] = "jaxbMarshaller"; //NOT_LOCALIZABLE 
		JAXBElement<java.lang.String> nodeNameDoc = new com.ralnoro.analytics.eminer.midtier.client.common.ObjectFactory()
				.createNodeName(nodeName);
		inParams[1] = nodeNameDoc;
		inParamBindings[1] = "jaxbMarshaller"; //NOT_LOCALIZABLE 

		try {
			// Make the call
			proxyHelper
					.call(
							url,
							action,
							"{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}UpdateNodeMiningDiagramInterfaceRequest",
							inParams,
							inParamBindings,
							null,
							null,
							"jaxbMarshaller", //NOT_LOCALIZABLE 
							"com.ralnoro.analytics.eminer.midtier.client.component:com.ralnoro.svcs.workspace.client.types:com.ralnoro.analytics.eminer.midtier.client.arbor:com.ralnoro.analytics.eminer.midtier.client.exception:com.ralnoro.svcs.resultsetviewing.types:com.ralnoro.analytics.eminer.midtier.client.domain:com.ralnoro.svcs.streaming.client.types:com.ralnoro.analytics.eminer.midtier.client.decisiontree:com.ralnoro.analytics.eminer.midtier.client.miningproject:com.ralnoro.svcs.saslog.client.types:com.ralnoro.analytics.eminer.midtier.client.miningdiagram:com.ralnoro.analytics.eminer.midtier.client.common:com.ralnoro.analytics.eminer.midtier.client.binning"); //NOT_LOCALIZABLE 

			// nothing to process
			return;
		} catch (ProxyHelperException phe) {
			if ((phe.getFault() instanceof JAXBElement<?>)
					&& ((JAXBElement<?>) phe.getFault()).getName()
							.equals(
									new QName(
											"http://www.ralnoro.com/xml/schema/sas-em/emexception", "miningDiagramException"))) //NOT_LOCALIZABLE 
			{
				// Application exception from server, throw it
				JAXBElement<?> exDoc = (JAXBElement<?>) phe.getFault();
				com.ralnoro.analytics.eminer.midtier.client.exception.MiningDiagramException ex = (com.ralnoro.analytics.eminer.midtier.client.exception.MiningDiagramException) exDoc
						.getValue();
				MiningDiagramExceptionHolder e = new MiningDiagramExceptionHolder();
				e.setMiningDiagramException(ex);
				throw e;
			}
			throw new RuntimeException(
					"Unknown Exception thrown: " + phe.getFault()); //NOT_LOCALIZABLE 
		}catch (RuntimeException e){
			throw new RuntimeException(e.getMessage());
		}
	}
}
