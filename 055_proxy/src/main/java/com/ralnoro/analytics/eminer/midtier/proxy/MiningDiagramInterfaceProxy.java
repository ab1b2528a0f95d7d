package com.ralnoro.analytics.eminer.midtier.proxy;

import com.ralnoro.analytics.eminer.midtier.client.MiningDiagramExceptionHolder;
import com.ralnoro.analytics.eminer.midtier.client.MiningDiagramInterface;
import com.ralnoro.analytics.eminer.midtier.client.miningproject.ObjectFactory;
import com.ralnoro.svcs.authentication.client.SecurityContext;
import com.ralnoro.svcs.authentication.client.SecurityContextHolder;
import com.ralnoro.svcs.commons.webservice.client.ProxyHelperException;
import com.ralnoro.svcs.commons.webservice.client.ProxyHelperNewStateful;

/**
 * Proxy that forwards calls to the MiningDiagramInterface service, either to an
 * in-JVM bean or as web service requests through the proxy helper.
 */
public class MiningDiagramInterfaceProxy implements java.io.Serializable,
		MiningDiagramInterface {

	/**
	 * Every field is non-transient, so serializing the proxy also serializes the bean, the helper
	 * and the security context along with it.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Read only by the web service branch; the no-arg constructor leaves it null.
	 */
	private String url;

	/**
	 * True only after the no-arg constructor. When true, every method calls the bean; when false,
	 * every method builds a web service request.
	 */
	private boolean useHttpInvokerRemoting;

	private MiningDiagramInterface bean;

	private ProxyHelperNewStateful proxyHelper;

	/**
	 * Sent as the first parameter of every web service request, wrapped as
	 * MiningDiagramInterfaceId in the miningdiagram-generated namespace. The bean branch never
	 * reads it.
	 */
	private String miningDiagramInterfaceId;

	private SecurityContext secContext;

	/**
	 * The constructor which takes a url.
	 * 
	 * @param url
	 */
	public MiningDiagramInterfaceProxy(String url) {
		// The flag stays false here, so every call becomes a web service request to this url
		// through proxyHelper. setProxyHelper and setMiningDiagramInterfaceId must be called
		// before use. A missing helper reaches the caller as the RuntimeException rethrown by the
		// runtime catch.
		this.url = url;
	}

	/**
	 * Constructor.
	 */
	public MiningDiagramInterfaceProxy() {
		// Only this constructor sets the flag. A proxy built with it sends every call to the bean
		// and never reads url, proxyHelper or miningDiagramInterfaceId. setBean must be called
		// first, or getBean() returns null and the call fails with a NullPointerException that no
		// catch here handles.
		useHttpInvokerRemoting = true;
	}

	/**
	 * Get the bean.
	 * 
	 * @return
	 */
	public MiningDiagramInterface getBean() {
		return bean;
	}

	/**
	 * To set the bean.
	 * 
	 * @param bean
	 */
	public void setBean(MiningDiagramInterface bean) {
		this.bean = bean;
	}

	/**
	 * To set the proxy helper.
	 * 
	 * @param proxyHelper
	 */
	public void setProxyHelper(ProxyHelperNewStateful proxyHelper) {
		this.proxyHelper = proxyHelper;
	}

	/**
	 * To set the MiningDiagramInterface-id.
	 * 
	 * @param miningDiagramInterfaceId
	 */
	public void setMiningDiagramInterfaceId(String miningDiagramInterfaceId) {
		this.miningDiagramInterfaceId = miningDiagramInterfaceId;
	}

	/**
	 * To get the MiningDiagramInterface-id.
	 * 
	 * @return
	 */
	public String getMiningDiagramInterfaceId() {
		return this.miningDiagramInterfaceId;
	}

	/**
	 * To set the security context.
	 * 
	 * @param secContext
	 */
	public void setSecContext(SecurityContext secContext) {
		this.secContext = secContext;
	}

	/**
	 * Passes the diagram path to the bean, or sends it with the interface id as an
	 * InitMiningDiagramInterfaceRequest. Faults are handled the same way as in every other method
	 * here.
	 */
	@Override
	public void init(com.ralnoro.analytics.eminer.midtier.client.miningproject.MiningDiagramPath miningDiagramPath)
			throws MiningDiagramExceptionHolder {
		if (useHttpInvokerRemoting) {

			// The stored context is pushed onto SecurityContextHolder before the bean runs. When
			// none was set, whatever context the holder already has stays in place. The web
			// service branch never uses secContext.
			if (secContext != null)
				SecurityContextHolder.setSecurityContext(secContext);
			/*
			 * Try in-JVM
			 */

			getBean().init(miningDiagramPath);
		} else {
// Using HTTP to execute a web service request

			String action = "http://www.ralnoro.com/xml/schema/sas-em/miningdiagram/MiningDiagramInterface/init";

			// inParams and inParamBindings are parallel: slot i of the bindings names the
			// marshaller for slot i of the parameters. init sends two, the interface id first and
			// then the diagram path.
			Object[] inParams = new Object[2];
			String[] inParamBindings = new String[2];

			javax.xml.bind.JAXBElement<String> miningDiagramInterfaceIdDoc = new javax.xml.bind.JAXBElement<String>(
					new javax.xml.namespace.QName(
							"http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated",
							"MiningDiagramInterfaceId"), String.class, null,
					miningDiagramInterfaceId);
			inParams[0] = miningDiagramInterfaceIdDoc;
			inParamBindings[0] = "jaxbMarshaller";
			javax.xml.bind.JAXBElement<com.ralnoro.analytics.eminer.midtier.client.miningproject.MiningDiagramPath> miningDiagramPathDoc = new ObjectFactory()
					.createMiningDiagramPath(miningDiagramPath);
			inParams[1] = miningDiagramPathDoc;
			inParamBindings[1] = "jaxbMarshaller";

			try {
				// init has no result, so the value of the call is ignored. The seventh argument is
				// null here, where the other methods pass "jaxbMarshaller".
				proxyHelper
						.call(url,
								action,
								"{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}InitMiningDiagramInterfaceRequest",
								inParams,
								inParamBindings,
								null,
								null,
								"jaxbMarshaller",
								"com.ralnoro.analytics.eminer.midtier.client.component:com.ralnoro.svcs.workspace.client.types:com.ralnoro.analytics.eminer.midtier.client.arbor:com.ralnoro.analytics.eminer.midtier.client.exception:com.ralnoro.svcs.resultsetviewing.types:com.ralnoro.analytics.eminer.midtier.client.domain:com.ralnoro.svcs.streaming.client.types:com.ralnoro.analytics.eminer.midtier.client.decisiontree:com.ralnoro.analytics.eminer.midtier.client.miningproject:com.ralnoro.svcs.saslog.client.types:com.ralnoro.analytics.eminer.midtier.client.miningdiagram:com.ralnoro.analytics.eminer.midtier.client.common:com.ralnoro.analytics.eminer.midtier.client.binning");

			} catch (ProxyHelperException phe) {
				// Only one kind of fault becomes a MiningDiagramExceptionHolder: a JAXBElement
				// named miningDiagramException in the emexception namespace. Its value is then
				// cast to MiningDiagramException, so a matching name with another value type fails
				// with a ClassCastException out of this clause. Every other fault, including a
				// null one, becomes a RuntimeException whose message prints the fault.
				if (phe.getFault() instanceof javax.xml.bind.JAXBElement
						&& ((javax.xml.bind.JAXBElement) phe.getFault())
								.getName()
								.equals(new javax.xml.namespace.QName(
										"http://www.ralnoro.com/xml/schema/sas-em/emexception",
										"miningDiagramException"))) {
					javax.xml.bind.JAXBElement<?> exDoc = (javax.xml.bind.JAXBElement) phe
							.getFault();
					com.ralnoro.analytics.eminer.midtier.client.exception.MiningDiagramException ex = (com.ralnoro.analytics.eminer.midtier.client.exception.MiningDiagramException) exDoc
							.getValue();
					MiningDiagramExceptionHolder e = new MiningDiagramExceptionHolder();
					e.setMiningDiagramException(ex);
					throw e;
				}
				throw new RuntimeException(
						"Unknown Exception thrown: " + phe.getFault());
			} catch (RuntimeException e) {

				// Only exceptions thrown in the try body reach this clause. A RuntimeException or
				// MiningDiagramExceptionHolder thrown from the ProxyHelperException clause above
				// leaves the method as it is. Anything caught here is rethrown as a plain
				// RuntimeException holding only the message, so the caller sees neither the
				// original type nor its stack trace. That covers a NullPointerException from a
				// missing proxyHelper.
				throw new RuntimeException(e.getMessage());
			}

		}

	}

	/**
	 * Returns the bean's DiagramMetadata, or in the web service branch the value unwrapped from
	 * the response element.
	 */
	@Override
	public com.ralnoro.analytics.eminer.midtier.client.miningdiagram.DiagramMetadata create()
			throws MiningDiagramExceptionHolder {
		if (useHttpInvokerRemoting) {

			if (secContext != null)
				SecurityContextHolder.setSecurityContext(secContext);
			/*
			 * Try in-JVM
			 */

			com.ralnoro.analytics.eminer.midtier.client.miningdiagram.DiagramMetadata retArg = getBean()
					.create();

			return retArg;
		} else {
// Using HTTP to execute a web service request

			String action = "http://www.ralnoro.com/xml/schema/sas-em/miningdiagram/MiningDiagramInterface/create";

			// Only the interface id is sent, so both arrays have a single slot.
			Object[] inParams = new Object[1];
			String[] inParamBindings = new String[1];

			javax.xml.bind.JAXBElement<String> miningDiagramInterfaceIdDoc = new javax.xml.bind.JAXBElement<String>(
					new javax.xml.namespace.QName(
							"http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated",
							"MiningDiagramInterfaceId"), String.class, null,
					miningDiagramInterfaceId);
			inParams[0] = miningDiagramInterfaceIdDoc;
			inParamBindings[0] = "jaxbMarshaller";

			try {
				// The action URI and the request element name both carry the operation name. The
				// trailing colon-separated package list is identical in every method of this
				// class, so a change to it belongs in all of them.
				Object retDoc = proxyHelper
						.call(url,
								action,
								"{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}CreateMiningDiagramInterfaceRequest",
								inParams,
								inParamBindings,
								null,
								"jaxbMarshaller",
								"jaxbMarshaller",
								"com.ralnoro.analytics.eminer.midtier.client.component:com.ralnoro.svcs.workspace.client.types:com.ralnoro.analytics.eminer.midtier.client.arbor:com.ralnoro.analytics.eminer.midtier.client.exception:com.ralnoro.svcs.resultsetviewing.types:com.ralnoro.analytics.eminer.midtier.client.domain:com.ralnoro.svcs.streaming.client.types:com.ralnoro.analytics.eminer.midtier.client.decisiontree:com.ralnoro.analytics.eminer.midtier.client.miningproject:com.ralnoro.svcs.saslog.client.types:com.ralnoro.analytics.eminer.midtier.client.miningdiagram:com.ralnoro.analytics.eminer.midtier.client.common:com.ralnoro.analytics.eminer.midtier.client.binning");

				// The response must be a JAXBElement wrapping a DiagramMetadata. Any other shape
				// fails here or on the next cast with a ClassCastException. A null response fails
				// on getValue with a NullPointerException. Both are rethrown by the runtime catch
				// below.
				javax.xml.bind.JAXBElement retDocType = (javax.xml.bind.JAXBElement) retDoc;
				com.ralnoro.analytics.eminer.midtier.client.miningdiagram.DiagramMetadata retType = (com.ralnoro.analytics.eminer.midtier.client.miningdiagram.DiagramMetadata) retDocType
						.getValue();
				return retType;
			} catch (ProxyHelperException phe) {
				if (phe.getFault() instanceof javax.xml.bind.JAXBElement
						&& ((javax.xml.bind.JAXBElement) phe.getFault())
								.getName()
								.equals(new javax.xml.namespace.QName(
										"http://www.ralnoro.com/xml/schema/sas-em/emexception",
										"miningDiagramException"))) {
					javax.xml.bind.JAXBElement<?> exDoc = (javax.xml.bind.JAXBElement) phe
							.getFault();
					com.ralnoro.analytics.eminer.midtier.client.exception.MiningDiagramException ex = (com.ralnoro.analytics.eminer.midtier.client.exception.MiningDiagramException) exDoc
							.getValue();
					MiningDiagramExceptionHolder e = new MiningDiagramExceptionHolder();
					e.setMiningDiagramException(ex);
					throw e;
				}
				throw new RuntimeException(
						"Unknown Exception thrown: " + phe.getFault());
			} catch (RuntimeException e) {

				throw new RuntimeException(e.getMessage());
			}

		}

	}

	/**
	 * Same shape as create: one parameter out, a DiagramMetadata back.
	 */
	@Override
	public com.ralnoro.analytics.eminer.midtier.client.miningdiagram.DiagramMetadata getDiagramMetadata()
			throws MiningDiagramExceptionHolder {
		if (useHttpInvokerRemoting) {

			if (secContext != null)
				SecurityContextHolder.setSecurityContext(secContext);
			/*
			 * Try in-JVM
			 */

			com.ralnoro.analytics.eminer.midtier.client.miningdiagram.DiagramMetadata retArg = getBean()
					.getDiagramMetadata();

			return retArg;
		} else {
// Using HTTP to execute a web service request

			String action = "http://www.ralnoro.com/xml/schema/sas-em/miningdiagram/MiningDiagramInterface/getDiagramMetadata";

			Object[] inParams = new Object[1];
			String[] inParamBindings = new String[1];

			javax.xml.bind.JAXBElement<String> miningDiagramInterfaceIdDoc = new javax.xml.bind.JAXBElement<String>(
					new javax.xml.namespace.QName(
							"http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated",
							"MiningDiagramInterfaceId"), String.class, null,
					miningDiagramInterfaceId);
			inParams[0] = miningDiagramInterfaceIdDoc;
			inParamBindings[0] = "jaxbMarshaller";

			try {
				Object retDoc = proxyHelper
						.call(url,
								action,
								"{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}GetDiagramMetadataMiningDiagramInterfaceRequest",
								inParams,
								inParamBindings,
								null,
								"jaxbMarshaller",
								"jaxbMarshaller",
								"com.ralnoro.analytics.eminer.midtier.client.component:com.ralnoro.svcs.workspace.client.types:com.ralnoro.analytics.eminer.midtier.client.arbor:com.ralnoro.analytics.eminer.midtier.client.exception:com.ralnoro.svcs.resultsetviewing.types:com.ralnoro.analytics.eminer.midtier.client.domain:com.ralnoro.svcs.streaming.client.types:com.ralnoro.analytics.eminer.midtier.client.decisiontree:com.ralnoro.analytics.eminer.midtier.client.miningproject:com.ralnoro.svcs.saslog.client.types:com.ralnoro.analytics.eminer.midtier.client.miningdiagram:com.ralnoro.analytics.eminer.midtier.client.common:com.ralnoro.analytics.eminer.midtier.client.binning");

				javax.xml.bind.JAXBElement retDocType = (javax.xml.bind.JAXBElement) retDoc;
				com.ralnoro.analytics.eminer.midtier.client.miningdiagram.DiagramMetadata retType = (com.ralnoro.analytics.eminer.midtier.client.miningdiagram.DiagramMetadata) retDocType
						.getValue();
				return retType;
			} catch (ProxyHelperException phe) {
				if (phe.getFault() instanceof javax.xml.bind.JAXBElement
						&& ((javax.xml.bind.JAXBElement) phe.getFault())
								.getName()
								.equals(new javax.xml.namespace.QName(
										"http://www.ralnoro.com/xml/schema/sas-em/emexception",
										"miningDiagramException"))) {
					javax.xml.bind.JAXBElement<?> exDoc = (javax.xml.bind.JAXBElement) phe
							.getFault();
					com.ralnoro.analytics.eminer.midtier.client.exception.MiningDiagramException ex = (com.ralnoro.analytics.eminer.midtier.client.exception.MiningDiagramException) exDoc
							.getValue();
					MiningDiagramExceptionHolder e = new MiningDiagramExceptionHolder();
					e.setMiningDiagramException(ex);
					throw e;
				}
				throw new RuntimeException(
						"Unknown Exception thrown: " + phe.getFault());
			} catch (RuntimeException e) {

				throw new RuntimeException(e.getMessage());
			}

		}

	}

	/**
	 * Returns a DiagramOpenStatus from the bean or from the response, with one parameter sent.
	 */
	@Override
	public com.ralnoro.analytics.eminer.midtier.client.miningdiagram.DiagramOpenStatus open()
			throws MiningDiagramExceptionHolder {
		if (useHttpInvokerRemoting) {

			if (secContext != null)
				SecurityContextHolder.setSecurityContext(secContext);
			/*
			 * Try in-JVM
			 */

			com.ralnoro.analytics.eminer.midtier.client.miningdiagram.DiagramOpenStatus retArg = getBean()
					.open();

			return retArg;
		} else {
// Using HTTP to execute a web service request

			String action = "http://www.ralnoro.com/xml/schema/sas-em/miningdiagram/MiningDiagramInterface/open";

			Object[] inParams = new Object[1];
			String[] inParamBindings = new String[1];

			javax.xml.bind.JAXBElement<String> miningDiagramInterfaceIdDoc = new javax.xml.bind.JAXBElement<String>(
					new javax.xml.namespace.QName(
							"http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated",
							"MiningDiagramInterfaceId"), String.class, null,
					miningDiagramInterfaceId);
			inParams[0] = miningDiagramInterfaceIdDoc;
			inParamBindings[0] = "jaxbMarshaller";

			try {
				Object retDoc = proxyHelper
						.call(url,
								action,
								"{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}OpenMiningDiagramInterfaceRequest",
								inParams,
								inParamBindings,
								null,
								"jaxbMarshaller",
								"jaxbMarshaller",
								"com.ralnoro.analytics.eminer.midtier.client.component:com.ralnoro.svcs.workspace.client.types:com.ralnoro.analytics.eminer.midtier.client.arbor:com.ralnoro.analytics.eminer.midtier.client.exception:com.ralnoro.svcs.resultsetviewing.types:com.ralnoro.analytics.eminer.midtier.client.domain:com.ralnoro.svcs.streaming.client.types:com.ralnoro.analytics.eminer.midtier.client.decisiontree:com.ralnoro.analytics.eminer.midtier.client.miningproject:com.ralnoro.svcs.saslog.client.types:com.ralnoro.analytics.eminer.midtier.client.miningdiagram:com.ralnoro.analytics.eminer.midtier.client.common:com.ralnoro.analytics.eminer.midtier.client.binning");

				// The response must wrap a DiagramOpenStatus; any other value ends as a
				// RuntimeException from the runtime catch below.
				javax.xml.bind.JAXBElement retDocType = (javax.xml.bind.JAXBElement) retDoc;
				com.ralnoro.analytics.eminer.midtier.client.miningdiagram.DiagramOpenStatus retType = (com.ralnoro.analytics.eminer.midtier.client.miningdiagram.DiagramOpenStatus) retDocType
						.getValue();
				return retType;
			} catch (ProxyHelperException phe) {
				if (phe.getFault() instanceof javax.xml.bind.JAXBElement
						&& ((javax.xml.bind.JAXBElement) phe.getFault())
								.getName()
								.equals(new javax.xml.namespace.QName(
										"http://www.ralnoro.com/xml/schema/sas-em/emexception",
										"miningDiagramException"))) {
					javax.xml.bind.JAXBElement<?> exDoc = (javax.xml.bind.JAXBElement) phe
							.getFault();
					com.ralnoro.analytics.eminer.midtier.client.exception.MiningDiagramException ex = (com.ralnoro.analytics.eminer.midtier.client.exception.MiningDiagramException) exDoc
							.getValue();
					MiningDiagramExceptionHolder e = new MiningDiagramExceptionHolder();
					e.setMiningDiagramException(ex);
					throw e;
				}
				throw new RuntimeException(
						"Unknown Exception thrown: " + phe.getFault());
			} catch (RuntimeException e) {

				throw new RuntimeException(e.getMessage());
			}

		}

	}

	/**
	 * Same shape as open, differing only in the action URI and the request element name.
	 */
	@Override
	public com.ralnoro.analytics.eminer.midtier.client.miningdiagram.DiagramOpenStatus openAndBreakLock()
			throws MiningDiagramExceptionHolder {
		if (useHttpInvokerRemoting) {

			if (secContext != null)
				SecurityContextHolder.setSecurityContext(secContext);
			/*
			 * Try in-JVM
			 */

			com.ralnoro.analytics.eminer.midtier.client.miningdiagram.DiagramOpenStatus retArg = getBean()
					.openAndBreakLock();

			return retArg;
		} else {
// Using HTTP to execute a web service request

			String action = "http://www.ralnoro.com/xml/schema/sas-em/miningdiagram/MiningDiagramInterface/openAndBreakLock";

			Object[] inParams = new Object[1];
			String[] inParamBindings = new String[1];

			javax.xml.bind.JAXBElement<String> miningDiagramInterfaceIdDoc = new javax.xml.bind.JAXBElement<String>(
					new javax.xml.namespace.QName(
							"http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated",
							"MiningDiagramInterfaceId"), String.class, null,
					miningDiagramInterfaceId);
			inParams[0] = miningDiagramInterfaceIdDoc;
			inParamBindings[0] = "jaxbMarshaller";

			try {
				Object retDoc = proxyHelper
						.call(url,
								action,
								"{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}OpenAndBreakLockMiningDiagramInterfaceRequest",
								inParams,
								inParamBindings,
								null,
								"jaxbMarshaller",
								"jaxbMarshaller",
								"com.ralnoro.analytics.eminer.midtier.client.component:com.ralnoro.svcs.workspace.client.types:com.ralnoro.analytics.eminer.midtier.client.arbor:com.ralnoro.analytics.eminer.midtier.client.exception:com.ralnoro.svcs.resultsetviewing.types:com.ralnoro.analytics.eminer.midtier.client.domain:com.ralnoro.svcs.streaming.client.types:com.ralnoro.analytics.eminer.midtier.client.decisiontree:com.ralnoro.analytics.eminer.midtier.client.miningproject:com.ralnoro.svcs.saslog.client.types:com.ralnoro.analytics.eminer.midtier.client.miningdiagram:com.ralnoro.analytics.eminer.midtier.client.common:com.ralnoro.analytics.eminer.midtier.client.binning");

				javax.xml.bind.JAXBElement retDocType = (javax.xml.bind.JAXBElement) retDoc;
				com.ralnoro.analytics.eminer.midtier.client.miningdiagram.DiagramOpenStatus retType = (com.ralnoro.analytics.eminer.midtier.client.miningdiagram.DiagramOpenStatus) retDocType
						.getValue();
				return retType;
			} catch (ProxyHelperException phe) {
				if (phe.getFault() instanceof javax.xml.bind.JAXBElement
						&& ((javax.xml.bind.JAXBElement) phe.getFault())
								.getName()
								.equals(new javax.xml.namespace.QName(
										"http://www.ralnoro.com/xml/schema/sas-em/emexception",
										"miningDiagramException"))) {
					javax.xml.bind.JAXBElement<?> exDoc = (javax.xml.bind.JAXBElement) phe
							.getFault();
					com.ralnoro.analytics.eminer.midtier.client.exception.MiningDiagramException ex = (com.ralnoro.analytics.eminer.midtier.client.exception.MiningDiagramException) exDoc
							.getValue();
					MiningDiagramExceptionHolder e = new MiningDiagramExceptionHolder();
					e.setMiningDiagramException(ex);
					throw e;
				}
				throw new RuntimeException(
						"Unknown Exception thrown: " + phe.getFault());
			} catch (RuntimeException e) {

				throw new RuntimeException(e.getMessage());
			}

		}

	}

	/**
	 * Sends the interface id and nodeName and returns the EMNode from the bean or from the
	 * response.
	 */
	@Override
	public com.ralnoro.analytics.eminer.midtier.client.miningdiagram.EMNode getNodeProperties(
			String nodeName) throws MiningDiagramExceptionHolder {
		if (useHttpInvokerRemoting) {

			if (secContext != null)
				SecurityContextHolder.setSecurityContext(secContext);
			/*
			 * Try in-JVM
			 */

			com.ralnoro.analytics.eminer.midtier.client.miningdiagram.EMNode retArg = getBean()
					.getNodeProperties(nodeName);

			return retArg;
		} else {
// Using HTTP to execute a web service request

			String action = "http://www.ralnoro.com/xml/schema/sas-em/miningdiagram/MiningDiagramInterface/getNodeProperties";

			Object[] inParams = new Object[2];
			String[] inParamBindings = new String[2];

			javax.xml.bind.JAXBElement<String> miningDiagramInterfaceIdDoc = new javax.xml.bind.JAXBElement<String>(
					new javax.xml.namespace.QName(
							"http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated",
							"MiningDiagramInterfaceId"), String.class, null,
					miningDiagramInterfaceId);
			inParams[0] = miningDiagramInterfaceIdDoc;
			inParamBindings[0] = "jaxbMarshaller";
			javax.xml.bind.JAXBElement<String> nodeNameDoc = new com.ralnoro.analytics.eminer.midtier.client.common.ObjectFactory()
					.createNodeName(nodeName);
			// nodeName always takes the second slot, after the interface id.
			inParams[1] = nodeNameDoc;
			inParamBindings[1] = "jaxbMarshaller";

			try {
				Object retDoc = proxyHelper
						.call(url,
								action,
								"{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}GetNodePropertiesMiningDiagramInterfaceRequest",
								inParams,
								inParamBindings,
								null,
								"jaxbMarshaller",
								"jaxbMarshaller",
								"com.ralnoro.analytics.eminer.midtier.client.component:com.ralnoro.svcs.workspace.client.types:com.ralnoro.analytics.eminer.midtier.client.arbor:com.ralnoro.analytics.eminer.midtier.client.exception:com.ralnoro.svcs.resultsetviewing.types:com.ralnoro.analytics.eminer.midtier.client.domain:com.ralnoro.svcs.streaming.client.types:com.ralnoro.analytics.eminer.midtier.client.decisiontree:com.ralnoro.analytics.eminer.midtier.client.miningproject:com.ralnoro.svcs.saslog.client.types:com.ralnoro.analytics.eminer.midtier.client.miningdiagram:com.ralnoro.analytics.eminer.midtier.client.common:com.ralnoro.analytics.eminer.midtier.client.binning");

				// The response must wrap an EMNode; any other value ends as a RuntimeException
				// from the runtime catch below.
				javax.xml.bind.JAXBElement retDocType = (javax.xml.bind.JAXBElement) retDoc;
				com.ralnoro.analytics.eminer.midtier.client.miningdiagram.EMNode retType = (com.ralnoro.analytics.eminer.midtier.client.miningdiagram.EMNode) retDocType
						.getValue();
				return retType;
			} catch (ProxyHelperException phe) {
				if (phe.getFault() instanceof javax.xml.bind.JAXBElement
						&& ((javax.xml.bind.JAXBElement) phe.getFault())
								.getName()
								.equals(new javax.xml.namespace.QName(
										"http://www.ralnoro.com/xml/schema/sas-em/emexception",
										"miningDiagramException"))) {
					javax.xml.bind.JAXBElement<?> exDoc = (javax.xml.bind.JAXBElement) phe
							.getFault();
					com.ralnoro.analytics.eminer.midtier.client.exception.MiningDiagramException ex = (com.ralnoro.analytics.eminer.midtier.client.exception.MiningDiagramException) exDoc
							.getValue();
					MiningDiagramExceptionHolder e = new MiningDiagramExceptionHolder();
					e.setMiningDiagramException(ex);
					throw e;
				}
				throw new RuntimeException(
						"Unknown Exception thrown: " + phe.getFault());
			} catch (RuntimeException e) {

				throw new RuntimeException(e.getMessage());
			}

		}

	}

	/**
	 * In the web service branch the returned Nodes is the one unmarshalled from the response, not
	 * the argument passed in.
	 */
	@Override
	public com.ralnoro.analytics.eminer.midtier.client.miningdiagram.Nodes setNodeProperties(
			com.ralnoro.analytics.eminer.midtier.client.miningdiagram.Nodes nodes)
			throws MiningDiagramExceptionHolder {
		if (useHttpInvokerRemoting) {

			if (secContext != null)
				SecurityContextHolder.setSecurityContext(secContext);
			/*
			 * Try in-JVM
			 */

			com.ralnoro.analytics.eminer.midtier.client.miningdiagram.Nodes retArg = getBean()
					.setNodeProperties(nodes);

			return retArg;
		} else {
// Using HTTP to execute a web service request

			String action = "http://www.ralnoro.com/xml/schema/sas-em/miningdiagram/MiningDiagramInterface/setNodeProperties";

			Object[] inParams = new Object[2];
			String[] inParamBindings = new String[2];

			javax.xml.bind.JAXBElement<String> miningDiagramInterfaceIdDoc = new javax.xml.bind.JAXBElement<String>(
					new javax.xml.namespace.QName(
							"http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated",
							"MiningDiagramInterfaceId"), String.class, null,
					miningDiagramInterfaceId);
			inParams[0] = miningDiagramInterfaceIdDoc;
			inParamBindings[0] = "jaxbMarshaller";
			javax.xml.bind.JAXBElement<com.ralnoro.analytics.eminer.midtier.client.miningdiagram.Nodes> nodesDoc = new com.ralnoro.analytics.eminer.midtier.client.miningdiagram.ObjectFactory()
					.createNodes(
							nodes);
			// nodes always takes the second slot, after the interface id.
			inParams[1] = nodesDoc;
			inParamBindings[1] = "jaxbMarshaller";

			try {
				Object retDoc = proxyHelper
						.call(url,
								action,
								"{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}SetNodePropertiesMiningDiagramInterfaceRequest",
								inParams,
								inParamBindings,
								null,
								"jaxbMarshaller",
								"jaxbMarshaller",
								"com.ralnoro.analytics.eminer.midtier.client.component:com.ralnoro.svcs.workspace.client.types:com.ralnoro.analytics.eminer.midtier.client.arbor:com.ralnoro.analytics.eminer.midtier.client.exception:com.ralnoro.svcs.resultsetviewing.types:com.ralnoro.analytics.eminer.midtier.client.domain:com.ralnoro.svcs.streaming.client.types:com.ralnoro.analytics.eminer.midtier.client.decisiontree:com.ralnoro.analytics.eminer.midtier.client.miningproject:com.ralnoro.svcs.saslog.client.types:com.ralnoro.analytics.eminer.midtier.client.miningdiagram:com.ralnoro.analytics.eminer.midtier.client.common:com.ralnoro.analytics.eminer.midtier.client.binning");

				javax.xml.bind.JAXBElement retDocType = (javax.xml.bind.JAXBElement) retDoc;
				com.ralnoro.analytics.eminer.midtier.client.miningdiagram.Nodes retType = (com.ralnoro.analytics.eminer.midtier.client.miningdiagram.Nodes) retDocType
						.getValue();
				return retType;
			} catch (ProxyHelperException phe) {
				if (phe.getFault() instanceof javax.xml.bind.JAXBElement
						&& ((javax.xml.bind.JAXBElement) phe.getFault())
								.getName()
								.equals(new javax.xml.namespace.QName(
										"http://www.ralnoro.com/xml/schema/sas-em/emexception",
										"miningDiagramException"))) {
					javax.xml.bind.JAXBElement<?> exDoc = (javax.xml.bind.JAXBElement) phe
							.getFault();
					com.ralnoro.analytics.eminer.midtier.client.exception.MiningDiagramException ex = (com.ralnoro.analytics.eminer.midtier.client.exception.MiningDiagramException) exDoc
							.getValue();
					MiningDiagramExceptionHolder e = new MiningDiagramExceptionHolder();
					e.setMiningDiagramException(ex);
					throw e;
				}
				throw new RuntimeException(
						"Unknown Exception thrown: " + phe.getFault());
			} catch (RuntimeException e) {

				throw new RuntimeException(e.getMessage());
			}

		}

	}

}
