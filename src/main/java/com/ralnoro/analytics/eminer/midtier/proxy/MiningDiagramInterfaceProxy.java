/*
 * Implements MiningDiagramInterface as a forwarding proxy whose path is fixed by the constructor
 * used. The no-argument constructor sends each call to an injected bean after installing the
 * stored security context. The URL constructor instead turns each call into a web service request
 * through a ProxyHelperNewStateful. In request mode each method wraps the stored
 * MiningDiagramInterfaceId and then its own arguments as JAXB elements in parallel value and
 * binding arrays, and unwraps the JAXBElement that comes back. Faults named miningDiagramException
 * become MiningDiagramExceptionHolder; other failures become a plain RuntimeException. Bean,
 * helper, id and context come through setters and must be set before the path that reads them
 * runs.
 */
package com.ralnoro.analytics.eminer.midtier.proxy;

import com.ralnoro.analytics.eminer.midtier.client.MiningDiagramExceptionHolder;
import com.ralnoro.analytics.eminer.midtier.client.MiningDiagramInterface;
import com.ralnoro.analytics.eminer.midtier.client.miningproject.ObjectFactory;
import com.ralnoro.svcs.authentication.client.SecurityContext;
import com.ralnoro.svcs.authentication.client.SecurityContextHolder;
import com.ralnoro.svcs.commons.webservice.client.ProxyHelperException;
import com.ralnoro.svcs.commons.webservice.client.ProxyHelperNewStateful;
import com.ralnoro.analytics.eminer.midtier.client.BinningServiceInterface;
import com.ralnoro.analytics.eminer.midtier.client.common.Properties;
import com.ralnoro.analytics.eminer.midtier.client.exception.MiningDiagramException;
import com.ralnoro.analytics.eminer.midtier.client.miningdiagram.EMNode;
import java.io.Serializable;
import javax.xml.bind.JAXBElement;
import javax.xml.namespace.QName;
import com.ralnoro.analytics.eminer.midtier.client.miningdiagram.Layout;
import com.ralnoro.analytics.eminer.midtier.client.common.MacroVariables;
import com.ralnoro.analytics.eminer.midtier.client.common.StringList;
import com.ralnoro.analytics.eminer.midtier.client.common.IntegerList;
import com.ralnoro.analytics.eminer.midtier.client.common.SQLQueryInfo;
import com.ralnoro.analytics.eminer.midtier.client.miningdiagram.MiningResultMetadata;
import com.ralnoro.analytics.eminer.midtier.client.miningdiagram.OpenTextOptions;
import com.ralnoro.analytics.eminer.midtier.client.common.CloseVariableEditorInfo;
import com.ralnoro.analytics.eminer.midtier.client.common.OpenVariableEditorInfo;
import com.ralnoro.analytics.eminer.midtier.client.miningdiagram.VariableEditorInfo;
import com.ralnoro.svcs.resultsetviewing.types.DatabaseMetadataType;
import com.ralnoro.svcs.workspace.client.types.LinesResponseType;
import com.ralnoro.analytics.eminer.midtier.client.common.EnterpriseMinerStatus;
import com.ralnoro.analytics.eminer.midtier.client.miningdiagram.Connections;
import com.ralnoro.analytics.eminer.midtier.client.miningdiagram.CopyNodes;
import com.ralnoro.analytics.eminer.midtier.client.miningdiagram.RunningDiagramInfo;

/**
 * Proxy that forwards calls to the MiningDiagramInterface service, either to an
 * in-JVM bean or as web service requests through the proxy helper.
 */
public class MiningDiagramInterfaceProxy implements java.io.Serializable,
		MiningDiagramInterface {

	/**
	 * Fixed stream version for Java serialization of this Serializable proxy. Changing it makes
	 * instances written with the old value fail to deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Endpoint passed as the first argument of each proxyHelper.call and to the binning proxies
	 * built in request mode. Only the URL constructor sets it, so after the no-argument
	 * constructor it stays null, which that mode never reads.
	 */
	private String url;

	/**
	 * Selects the path in each method: true delegates to bean in this JVM, false builds a web
	 * service request. It is assigned only in the no-argument constructor and has no setter, so
	 * the mode cannot change after construction and stays at its default false for the URL
	 * constructor. Whatever its name suggests, true means no request is built at all.
	 */
	private boolean useHttpInvokerRemoting;

	/**
	 * Target of the in-JVM path, read through getBean() in each such branch. Its results are
	 * returned unchanged, except by getBinningNodeService and getGroupingNodeService, which wrap
	 * them in a new proxy. It must be set before the first call on an instance built with the
	 * no-argument constructor, since no branch checks it for null.
	 */
	private MiningDiagramInterface bean;

	/**
	 * Performs the remote requests. The same reference is handed to the binning proxies created in
	 * request mode, so those proxies and this one share one helper.
	 */
	private ProxyHelperNewStateful proxyHelper;

	/**
	 * Identifier of the server-side diagram instance. Each request sends it as parameter 0 under
	 * the MiningDiagramInterfaceId element of the miningdiagram-generated namespace; the in-JVM
	 * path never reads it.
	 */
	private String miningDiagramInterfaceId;

	/**
	 * Context installed on SecurityContextHolder at the start of each in-JVM call and handed to
	 * the binning proxies built in that mode. When it is null the holder is not touched, and the
	 * request path ignores it entirely.
	 */
	private SecurityContext secContext;

	/**
	 * The constructor which takes a url.
	 * 
	 * @param url
	 */
	public MiningDiagramInterfaceProxy(String url) {
		// Request mode: useHttpInvokerRemoting keeps its default false, so each method builds a
		// request to this url. setProxyHelper and setMiningDiagramInterfaceId have to follow
		// before the first call, because the request code reads both fields without a null check.
		this.url = url;
	}

	/**
	 * Constructor.
	 */
	public MiningDiagramInterfaceProxy() {
		// In-JVM mode: url stays null and each method delegates to the bean, which setBean has to
		// supply before the first call.
		useHttpInvokerRemoting = true;
	}

	/**
	 * Get the bean.
	 * 
	 * @return
	 */
	public MiningDiagramInterface getBean() {
		// Each in-JVM branch reads the bean through this getter rather than the field, so a
		// subclass that overrides it changes the target of every delegated call.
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
		// Required for request mode; the proxy never creates a helper of its own.
		this.proxyHelper = proxyHelper;
	}

	/**
	 * To set the MiningDiagramInterface-id.
	 * 
	 * @param miningDiagramInterfaceId
	 */
	public void setMiningDiagramInterfaceId(String miningDiagramInterfaceId) {
		// The field is read afresh on each request, so changing it affects only the calls made
		// afterwards.
		this.miningDiagramInterfaceId = miningDiagramInterfaceId;
	}

	/**
	 * To get the MiningDiagramInterface-id.
	 * 
	 * @return
	 */
	public String getMiningDiagramInterfaceId() {
		// Returns the id exactly as last set; nothing in this class assigns it except the setter
		// above.
		return this.miningDiagramInterfaceId;
	}

	/**
	 * To set the security context.
	 * 
	 * @param secContext
	 */
	public void setSecContext(SecurityContext secContext) {
		// The reference is only stored here; it takes effect at the start of each later in-JVM
		// call.
		this.secContext = secContext;
	}

	/**
	 * Binds this proxy to the diagram found at miningDiagramPath. In-JVM mode passes the path to
	 * the bean; request mode sends two parameters, the instance id and the path, and reads nothing
	 * back. Because the request code sits in the else block, the in-JVM branch needs no return of
	 * its own.
	 */
	@Override
	public void init(com.ralnoro.analytics.eminer.midtier.client.miningproject.MiningDiagramPath miningDiagramPath)
			throws MiningDiagramExceptionHolder {
		if (useHttpInvokerRemoting) {

			// Installing the stored context before delegating lets the bean run under it; with a
			// null context the holder keeps whatever it already held.
			if (secContext != null)
				SecurityContextHolder.setSecurityContext(secContext);
			/*
			 * Try in-JVM
			 */

			getBean().init(miningDiagramPath);
		} else {
// Using HTTP to execute a web service request

			String action = "http://www.ralnoro.com/xml/schema/sas-em/miningdiagram/MiningDiagramInterface/init";

			// The two arrays are parallel: inParamBindings[i] names the binding for inParams[i],
			// here jaxbMarshaller for the id at 0 and the path at 1. Both lengths must equal the
			// number of parameters sent.
			Object[] inParams = new Object[2];
			String[] inParamBindings = new String[2];

			// The id element is built by hand with a QName in the miningdiagram-generated
			// namespace, declared type String and null scope, instead of through an ObjectFactory.
			// A null id still yields an element, one whose isNil() is true.
			javax.xml.bind.JAXBElement<String> miningDiagramInterfaceIdDoc = new javax.xml.bind.JAXBElement<String>(
					new javax.xml.namespace.QName(
							"http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated",
							"MiningDiagramInterfaceId"), String.class, null,
					miningDiagramInterfaceId);
			inParams[0] = miningDiagramInterfaceIdDoc;
			inParamBindings[0] = "jaxbMarshaller";
			// The unqualified ObjectFactory is the miningproject one imported above; it supplies
			// the element name under which the path is sent.
			javax.xml.bind.JAXBElement<com.ralnoro.analytics.eminer.midtier.client.miningproject.MiningDiagramPath> miningDiagramPathDoc = new ObjectFactory()
					.createMiningDiagramPath(miningDiagramPath);
			inParams[1] = miningDiagramPathDoc;
			inParamBindings[1] = "jaxbMarshaller";

			try {
				// Called for its effect only: the sixth and seventh arguments are null, as in the
				// other void calls, and the return value is dropped. The last argument lists
				// thirteen packages separated by colons, the form JAXB uses for a context path.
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
				// Only a fault that is a JAXBElement named miningDiagramException in the
				// emexception namespace is mapped to the checked exception. A null fault fails the
				// instanceof test and falls through to the generic message below.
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
					// The unmarshalled MiningDiagramException is carried by a new
					// MiningDiagramExceptionHolder, the checked type the interface method
					// declares.
					MiningDiagramExceptionHolder e = new MiningDiagramExceptionHolder();
					e.setMiningDiagramException(ex);
					throw e;
				}
				// Any other fault is reported through its toString. For example, a String fault
				// "timeout" gives "Unknown Exception thrown: timeout", and a null fault gives
				// "Unknown Exception thrown: null".
				throw new RuntimeException(
						"Unknown Exception thrown: " + phe.getFault());
			} catch (RuntimeException e) {

				// Catches runtime errors raised by the call itself and rethrows a new
				// RuntimeException with only their message, so the original type and stack are not
				// chained. Exceptions thrown by the clause above are not caught here, since a
				// catch clause never sees what a sibling clause throws.
				throw new RuntimeException(e.getMessage());
			}

		}

	}

	/**
	 * Creates the diagram and returns its DiagramMetadata. The request carries only the id, and
	 * the reply's JAXBElement value is cast to DiagramMetadata.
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

			// One slot in each array, since the instance id is the only parameter of this request.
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
				// Value-returning calls like this one pass null as the sixth argument but
				// jaxbMarshaller in the seventh and eighth places, where init passed null and
				// null. The request element is CreateMiningDiagramInterfaceRequest.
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

				// The raw JAXBElement cast accepts any element type. Only the cast of its value
				// checks DiagramMetadata, so a reply of another type raises ClassCastException,
				// which the RuntimeException clause rewraps.
				javax.xml.bind.JAXBElement retDocType = (javax.xml.bind.JAXBElement) retDoc;
				com.ralnoro.analytics.eminer.midtier.client.miningdiagram.DiagramMetadata retType = (com.ralnoro.analytics.eminer.midtier.client.miningdiagram.DiagramMetadata) retDocType
						.getValue();
				return retType;
			} catch (ProxyHelperException phe) {
				// Same translation as init: a miningDiagramException element becomes
				// MiningDiagramExceptionHolder, and anything else becomes a RuntimeException built
				// from the fault's toString.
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

				// The rewrap keeps the message only. For example, the text of a ClassCastException
				// from the cast above becomes the message of a plain RuntimeException with no
				// cause.
				throw new RuntimeException(e.getMessage());
			}

		}

	}

	/**
	 * Returns the DiagramMetadata of this instance, following create step for step; only the bean
	 * method, action URI and request element differ.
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
				// GetDiagramMetadataMiningDiagramInterfaceRequest and the action URI are all that
				// distinguish this request from create; the argument layout is identical.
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
				// A reply whose value is not DiagramMetadata fails here and is rewrapped by the
				// RuntimeException clause.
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
	 * Opens the diagram and returns a DiagramOpenStatus; the in-JVM path hands back the bean's
	 * status object as is.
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

			// A single slot again, since the instance id is the only parameter needed to open.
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
				// Same nine-argument form as create, with OpenMiningDiagramInterfaceRequest as the
				// request element and jaxbMarshaller for the value.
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

				javax.xml.bind.JAXBElement retDocType = (javax.xml.bind.JAXBElement) retDoc;
				// No check is made on the status beyond the cast; interpreting it is left to the
				// caller.
				com.ralnoro.analytics.eminer.midtier.client.miningdiagram.DiagramOpenStatus retType = (com.ralnoro.analytics.eminer.midtier.client.miningdiagram.DiagramOpenStatus) retDocType
						.getValue();
				return retType;
			} catch (ProxyHelperException phe) {
				// Fault handling repeats init: only the named emexception element becomes the
				// checked holder.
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
	 * Variant of open selected by its own action and request element. In request mode the id is
	 * again the only parameter, so those two names are all that set it apart from open on the
	 * client side.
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
				// OpenAndBreakLockMiningDiagramInterfaceRequest names the request; reply handling
				// and fault mapping are the same as in open.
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
				// The reply value is cast to DiagramOpenStatus, the same type open returns.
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
	 * Fetches the node named nodeName as an EMNode. Request mode sends two parameters: the id,
	 * then the node name.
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

			// Two slots, id then node name. Positions are all that pair each value with its
			// binding, so the id must stay first.
			Object[] inParams = new Object[2];
			String[] inParamBindings = new String[2];

			javax.xml.bind.JAXBElement<String> miningDiagramInterfaceIdDoc = new javax.xml.bind.JAXBElement<String>(
					new javax.xml.namespace.QName(
							"http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated",
							"MiningDiagramInterfaceId"), String.class, null,
					miningDiagramInterfaceId);
			inParams[0] = miningDiagramInterfaceIdDoc;
			inParamBindings[0] = "jaxbMarshaller";
			// createNodeName belongs to the common package factory. deleteNode, run, updateNode,
			// getReportMetadata, createMiningResult and doRequest wrap their node names with it
			// too.
			javax.xml.bind.JAXBElement<String> nodeNameDoc = new com.ralnoro.analytics.eminer.midtier.client.common.ObjectFactory()
					.createNodeName(nodeName);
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

				javax.xml.bind.JAXBElement retDocType = (javax.xml.bind.JAXBElement) retDoc;
				// The value is cast to EMNode, the same type that addNode and addDataSourceNode
				// return.
				com.ralnoro.analytics.eminer.midtier.client.miningdiagram.EMNode retType = (com.ralnoro.analytics.eminer.midtier.client.miningdiagram.EMNode) retDocType
						.getValue();
				return retType;
			} catch (ProxyHelperException phe) {
				// A fault with any other element name, or a non-JAXBElement fault, skips this
				// block and becomes the generic RuntimeException.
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
	 * Sends a Nodes collection and returns the Nodes value from the reply; in-JVM, both the
	 * argument and the result pass through unchanged.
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
			// Nodes is wrapped by the miningdiagram factory, unlike the scalar names wrapped by
			// the common factory.
			javax.xml.bind.JAXBElement<com.ralnoro.analytics.eminer.midtier.client.miningdiagram.Nodes> nodesDoc = new com.ralnoro.analytics.eminer.midtier.client.miningdiagram.ObjectFactory()
					.createNodes(
							nodes);
			inParams[1] = nodesDoc;
			inParamBindings[1] = "jaxbMarshaller";

			try {
				// SetNodePropertiesMiningDiagramInterfaceRequest carries the id and the Nodes
				// element; the reply is read with the jaxbMarshaller binding.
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
				// The returned Nodes comes from the reply element's value; any other type fails
				// this cast.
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

	/**
	 * Returns a BinningServiceInterface for the node identified by workspaceId and nodeId, in both
	 * modes as a new BinningServiceInterfaceProxy. The in-JVM path wraps the bean's result; the
	 * request path receives only an id string and builds a proxy around it.
	 */
	@Override
	public BinningServiceInterface getBinningNodeService(String workspaceId, String nodeId)
			throws MiningDiagramExceptionHolder {

		if (useHttpInvokerRemoting) {
	      if (secContext != null) {
		    SecurityContextHolder.setSecurityContext(secContext);
	      }
		  // The bean's own BinningServiceInterface is fetched first and then wrapped; a null
		  // result is wrapped as well, since nothing checks it.
		  BinningServiceInterface retBean = getBean().getBinningNodeService(workspaceId, nodeId);
		  // The wrapper is built with the no-argument constructor and receives the bean result and
		  // this proxy's security context, mirroring how this proxy is set up in that mode.
		  BinningServiceInterfaceProxy retArg = new BinningServiceInterfaceProxy();
		  retArg.setBean(retBean);
	      retArg.setSecContext(secContext);
   	      return retArg;
		}

		// From here on only request mode runs: there is no else block, and the return above ends
		// the in-JVM path.
		String action = "http://www.ralnoro.com/xml/schema/sas-em/miningdiagram/MiningDiagramInterface/getBinningNodeService";
		// Three slots: instance id, workspace id and node id, in that order.
		Object[] inParams = new Object[3];
		String[] inParamBindings = new String[3];

		JAXBElement<String> miningDiagramInterfaceIdDoc = new JAXBElement<>(new QName("http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated", "MiningDiagramInterfaceId"), String.class, null, miningDiagramInterfaceId);
		inParams[0] = miningDiagramInterfaceIdDoc;
		inParamBindings[0] = "jaxbMarshaller";
		// Workspace and node ids use the binning package factory, with a fresh factory created for
		// each element.
		JAXBElement<String> workspaceIdDoc = new com.ralnoro.analytics.eminer.midtier.client.binning.ObjectFactory().createWorkspaceId(workspaceId);
		inParams[1] = workspaceIdDoc;
		inParamBindings[1] = "jaxbMarshaller";
		JAXBElement<String> nodeIdDoc = new com.ralnoro.analytics.eminer.midtier.client.binning.ObjectFactory().createNodeId(nodeId);
		inParams[2] = nodeIdDoc;
		inParamBindings[2] = "jaxbMarshaller";

		Object retDoc;
		try {
			// This call takes ten arguments. After the bindings come the response element name, a
			// binding, the BinningServiceInterfaceId element name and a second binding, and then
			// the package list.
			retDoc = proxyHelper.call(url, action, "{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}GetBinningNodeServiceMiningDiagramInterfaceRequest",
					inParams, inParamBindings, "{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}GetBinningNodeServiceMiningDiagramInterfaceResponse",
					"jaxbMarshaller", "{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}BinningServiceInterfaceId", "jaxbMarshaller",
					"com.ralnoro.analytics.eminer.midtier.client.component:com.ralnoro.svcs.workspace.client.types:com.ralnoro.analytics.eminer.midtier.client.arbor:com.ralnoro.analytics.eminer.midtier.client.exception:com.ralnoro.svcs.resultsetviewing.types:com.ralnoro.analytics.eminer.midtier.client.domain:com.ralnoro.svcs.streaming.client.types:com.ralnoro.analytics.eminer.midtier.client.decisiontree:com.ralnoro.analytics.eminer.midtier.client.miningproject:com.ralnoro.svcs.saslog.client.types:com.ralnoro.analytics.eminer.midtier.client.miningdiagram:com.ralnoro.analytics.eminer.midtier.client.common:com.ralnoro.analytics.eminer.midtier.client.binning"
			);
			String retDocType;
			// The reply is cast directly to String rather than unwrapped from a JAXBElement; a
			// reply of another type throws ClassCastException, which is rewrapped below.
			retDocType = (String) retDoc;
			// The child targets the same url and shares this proxy's helper, and the string above
			// becomes its BinningServiceInterfaceId. In this mode it gets no security context.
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
				// The generic cast above checks nothing at run time, so a value that is not a
				// MiningDiagramException fails here. That failure is inside the catch clause and
				// propagates as ClassCastException rather than being rewrapped.
				MiningDiagramException ex = exDoc.getValue();
				MiningDiagramExceptionHolder e = new MiningDiagramExceptionHolder();
				e.setMiningDiagramException(ex);
				throw e;
			} else {
				// Any other fault, including null, is reported as "Unknown Exception thrown: "
				// followed by the fault's toString.
				throw new RuntimeException("Unknown Exception thrown: " + phe.getFault());
			}
		} catch (RuntimeException e) {
			throw new RuntimeException(e.getMessage());
		}

	}

	/**
	 * Same as getBinningNodeService for grouping nodes: the parameters and wrapping are identical,
	 * and only the bean method, the action and the request and response element names differ. The
	 * result is again a BinningServiceInterfaceProxy.
	 */
	@Override
	public BinningServiceInterface getGroupingNodeService(String workspaceId, String nodeId) 
			throws MiningDiagramExceptionHolder {

		if (useHttpInvokerRemoting) {
	      if (secContext != null) {
			    SecurityContextHolder.setSecurityContext(secContext);
	      }
		  // The bean's grouping service is wrapped exactly as in getBinningNodeService, receiving
		  // the bean result and the security context.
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
			// As in the binning getter, BinningServiceInterfaceId is named as the value element,
			// and the result is cast to String below.
			retDoc = proxyHelper.call(url, action, "{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}GetGroupingNodeServiceMiningDiagramInterfaceRequest",
					inParams, inParamBindings, "{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}GetGroupingNodeServiceMiningDiagramInterfaceResponse",
					"jaxbMarshaller", "{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}BinningServiceInterfaceId", "jaxbMarshaller",
					"com.ralnoro.analytics.eminer.midtier.client.component:com.ralnoro.svcs.workspace.client.types:com.ralnoro.analytics.eminer.midtier.client.arbor:com.ralnoro.analytics.eminer.midtier.client.exception:com.ralnoro.svcs.resultsetviewing.types:com.ralnoro.analytics.eminer.midtier.client.domain:com.ralnoro.svcs.streaming.client.types:com.ralnoro.analytics.eminer.midtier.client.decisiontree:com.ralnoro.analytics.eminer.midtier.client.miningproject:com.ralnoro.svcs.saslog.client.types:com.ralnoro.analytics.eminer.midtier.client.miningdiagram:com.ralnoro.analytics.eminer.midtier.client.common:com.ralnoro.analytics.eminer.midtier.client.binning"
			);
			String retDocType;
			retDocType = (String) retDoc;
			// The child proxy shares url and proxyHelper with this one, and the id string from the
			// reply selects its server-side instance.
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

	/**
	 * Adds a node at (xCoordinate, yCoordinate) and returns the EMNode created; in-JVM, all seven
	 * arguments pass to the bean unchanged.
	 */
	@Override
	public EMNode addNode(String componentName, int xCoordinate, int yCoordinate, String toolPrefix, String toolType, String nodeServerClass,
			Properties properties) 
					throws MiningDiagramExceptionHolder {

		if (useHttpInvokerRemoting) {
	      if (secContext != null) {
	    	SecurityContextHolder.setSecurityContext(secContext);
	      }
		  EMNode retArg = getBean().addNode(componentName, xCoordinate, yCoordinate, toolPrefix, toolType, nodeServerClass, properties);
   	      return retArg;
		}

		String action = "http://www.ralnoro.com/xml/schema/sas-em/miningdiagram/MiningDiagramInterface/addNode";
		// Eight slots: id, component name, x, y, tool prefix, tool type, server class and
		// properties, each with the jaxbMarshaller binding.
		Object[] inParams = new Object[8];
		String[] inParamBindings = new String[8];

		JAXBElement<String> miningDiagramInterfaceIdDoc = new JAXBElement<>(new QName("http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated", "MiningDiagramInterfaceId"), String.class, null, miningDiagramInterfaceId);
		inParams[0] = miningDiagramInterfaceIdDoc;
		inParamBindings[0] = "jaxbMarshaller";
		JAXBElement<String> componentNameDoc = new com.ralnoro.analytics.eminer.midtier.client.common.ObjectFactory().createComponentName(componentName);
		inParams[1] = componentNameDoc;
		inParamBindings[1] = "jaxbMarshaller";
		// The int is boxed into a JAXBElement<Integer>. For example, an x of 120 is sent as an
		// element holding 120, and negative values pass unchecked.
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
		// nodeServerClass is the only argument wrapped by the miningdiagram factory; the other six
		// use the common factory.
		JAXBElement<String> nodeServerClassDoc = new com.ralnoro.analytics.eminer.midtier.client.miningdiagram.ObjectFactory().createNodeServerClass(nodeServerClass);
		inParams[6] = nodeServerClassDoc;
		inParamBindings[6] = "jaxbMarshaller";
		// Properties here is the imported common-package type, not java.util.Properties.
		JAXBElement<Properties> propertiesDoc = new com.ralnoro.analytics.eminer.midtier.client.common.ObjectFactory().createProperties(properties);
		inParams[7] = propertiesDoc;
		inParamBindings[7] = "jaxbMarshaller";

		Object retDoc;
		try {
			// Void-style nulls are absent here: the seventh and eighth arguments carry
			// jaxbMarshaller because an EMNode comes back.
			retDoc = proxyHelper.call(url, action, "{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}AddNodeMiningDiagramInterfaceRequest",
					inParams, inParamBindings, null,
					"jaxbMarshaller", "jaxbMarshaller",
					"com.ralnoro.analytics.eminer.midtier.client.component:com.ralnoro.svcs.workspace.client.types:com.ralnoro.analytics.eminer.midtier.client.arbor:com.ralnoro.analytics.eminer.midtier.client.exception:com.ralnoro.svcs.resultsetviewing.types:com.ralnoro.analytics.eminer.midtier.client.domain:com.ralnoro.svcs.streaming.client.types:com.ralnoro.analytics.eminer.midtier.client.decisiontree:com.ralnoro.analytics.eminer.midtier.client.miningproject:com.ralnoro.svcs.saslog.client.types:com.ralnoro.analytics.eminer.midtier.client.miningdiagram:com.ralnoro.analytics.eminer.midtier.client.common:com.ralnoro.analytics.eminer.midtier.client.binning"
			);
			// Because of erasure, this unchecked cast checks nothing about the value. The EMNode
			// check happens when getValue's result is assigned on the next lines.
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

	/**
	 * Same as addNode with a datasource name inserted, giving nine parameters. The name takes
	 * position 6, which shifts the server class and properties to positions 7 and 8.
	 */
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
		// The datasource name uses the common factory's createDatasourceName element.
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
			// AddDataSourceNodeMiningDiagramInterfaceRequest carries all nine elements; the reply
			// is read the same way as in addNode.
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

	/**
	 * Removes the node named nodeName; nothing is returned in either mode.
	 */
	@Override
	public void deleteNode(String nodeName) throws MiningDiagramExceptionHolder {

		if (useHttpInvokerRemoting) {
	      if (secContext != null) {
	    	SecurityContextHolder.setSecurityContext(secContext);
	      }
		  getBean().deleteNode(nodeName);
		  // The explicit return ends the in-JVM path, because the request code below is not in an
		  // else block.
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
			// Void call: the sixth and seventh arguments are null and the result is discarded.
			proxyHelper.call(url, action, "{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}DeleteNodeMiningDiagramInterfaceRequest",
					inParams, inParamBindings, null,
					null, "jaxbMarshaller",
					"com.ralnoro.analytics.eminer.midtier.client.component:com.ralnoro.svcs.workspace.client.types:com.ralnoro.analytics.eminer.midtier.client.arbor:com.ralnoro.analytics.eminer.midtier.client.exception:com.ralnoro.svcs.resultsetviewing.types:com.ralnoro.analytics.eminer.midtier.client.domain:com.ralnoro.svcs.streaming.client.types:com.ralnoro.analytics.eminer.midtier.client.decisiontree:com.ralnoro.analytics.eminer.midtier.client.miningproject:com.ralnoro.svcs.saslog.client.types:com.ralnoro.analytics.eminer.midtier.client.miningdiagram:com.ralnoro.analytics.eminer.midtier.client.common:com.ralnoro.analytics.eminer.midtier.client.binning"
			);
			return;
		} catch (ProxyHelperException phe) {
			// A miningDiagramException fault from the delete surfaces as the checked holder; other
			// faults become a RuntimeException.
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
	
	/**
	 * Returns the diagram's Layout; request mode sends only the id.
	 */
	@Override
	public Layout getProperties()
			 throws MiningDiagramExceptionHolder
	{
		if (useHttpInvokerRemoting)
		{
			if (secContext!=null)
				com.ralnoro.svcs.authentication.client.SecurityContextHolder.setSecurityContext(secContext);
			Layout retArg = getBean().getProperties();
			return retArg;
		}
		String action = "http://www.ralnoro.com/xml/schema/sas-em/miningdiagram/MiningDiagramInterface/getProperties"; //NOT_LOCALIZABLE 

		// Prepare the input params
		Object[] inParams = new Object[1];
		String[] inParamBindings = new String[1];
		JAXBElement<java.lang.String> miningDiagramInterfaceIdDoc = new JAXBElement<java.lang.String>(
				new QName("http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated", "MiningDiagramInterfaceId"),
				java.lang.String.class, null, this.miningDiagramInterfaceId);
		inParams[0] = miningDiagramInterfaceIdDoc;
		inParamBindings[0] = "jaxbMarshaller"; //NOT_LOCALIZABLE 

		// The reply is read with the jaxbMarshaller binding, and no response element name is
		// given.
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
			// Layout is also what getRunLayout, paste and reset return; here it comes from the
			// reply element's value.
			com.ralnoro.analytics.eminer.midtier.client.miningdiagram.Layout retType = (com.ralnoro.analytics.eminer.midtier.client.miningdiagram.Layout) retDocType
					.getValue();
			return retType;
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
	 * Links fromNodeId to toNodeId. The two ids go under separate from and to elements, so the
	 * argument order decides which end is which.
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
		// Positions 1 and 2 hold the from and to elements; swapping the arguments sends each id
		// under the other name.
		JAXBElement<java.lang.String> fromNodeIdDoc = new com.ralnoro.analytics.eminer.midtier.client.common.ObjectFactory()
				.createFromNodeId(fromNodeId);
		inParams[1] = fromNodeIdDoc;
		inParamBindings[1] = "jaxbMarshaller"; //NOT_LOCALIZABLE 
		JAXBElement<java.lang.String> toNodeIdDoc = new com.ralnoro.analytics.eminer.midtier.client.common.ObjectFactory()
				.createToNodeId(toNodeId);
		inParams[2] = toNodeIdDoc;
		inParamBindings[2] = "jaxbMarshaller"; //NOT_LOCALIZABLE 

		// Void request: no response name and no value binding, and the reply is not read.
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
	 * Counterpart of connectNodes with the same three parameters and element names; only the bean
	 * method, action and request element differ.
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
		// The to element again comes from the common factory's createToNodeId, exactly as in
		// connectNodes.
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
	 * Runs from nodeName using runOptions; nothing is returned in either mode.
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
		// RunOptions goes through the miningdiagram factory, and the node name through the common
		// factory.
		JAXBElement<com.ralnoro.analytics.eminer.midtier.client.miningdiagram.RunOptions> runOptionsDoc = new com.ralnoro.analytics.eminer.midtier.client.miningdiagram.ObjectFactory()
				.createRunOptions(runOptions);
		inParams[2] = runOptionsDoc;
		inParamBindings[2] = "jaxbMarshaller"; //NOT_LOCALIZABLE 

		// RunMiningDiagramInterfaceRequest is sent as a void call, so the call returns when the
		// request completes, with no value read back.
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
	 * Returns the Layout of the current run. It declares no MiningDiagramExceptionHolder, so its
	 * catch has no fault mapping: each ProxyHelperException, a miningDiagramException fault
	 * included, becomes a RuntimeException.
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

		// The eighth argument is null here, where most value-returning calls pass jaxbMarshaller.
		// getStatus, the other method without the checked exception, does the same.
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
			// Every fault lands here and is reported only by its toString, for example "Unknown
			// Exception thrown: null" for a null fault.
			throw new RuntimeException(
					"Unknown Exception thrown: " + phe.getFault()); //NOT_LOCALIZABLE 
		}catch (RuntimeException e){
			throw new RuntimeException(e.getMessage());
		}
	}
	/**
	 * Returns the status as an int and, like getRunLayout, maps every fault to a RuntimeException,
	 * because no checked exception is declared.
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

		// This call names the response element GetStatusMiningDiagramInterfaceResponse, which
		// create and the other early value-returning calls leave null.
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
			// If the element's value were null, intValue() below would throw NullPointerException
			// inside the try, and the RuntimeException clause would rewrap it.
			java.lang.Integer retDocType = ((java.lang.Integer) retObj
					.getValue());

			return retDocType.intValue();
		} catch (ProxyHelperException phe) {
			throw new RuntimeException(
					"Unknown Exception thrown: " + phe.getFault()); //NOT_LOCALIZABLE 
		}catch (RuntimeException e){
			throw new RuntimeException(e.getMessage());
		}
	}
	/**
	 * Updates the node named nodeName; two parameters, nothing returned.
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
			// Fault mapping as in the other node methods: the named emexception element becomes
			// the checked holder.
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
	 * Gets the notes of this mining diagram.
	 *
	 * @return the diagram notes.
	 *
	 */
    @Override
    public String getNotes()
        throws MiningDiagramExceptionHolder {

        // Returns the diagram notes as a String. Request mode sends only the id and names the
        // response element explicitly.
        if (useHttpInvokerRemoting){
          if (secContext != null)
              SecurityContextHolder.setSecurityContext(secContext);
          String retArg = getBean().getNotes();
          return retArg;
        }

        String action = "http://www.ralnoro.com/xml/schema/sas-em/miningdiagram/MiningDiagramInterface/getNotes";

        Object[] inParams = new Object[1];
        String[] inParamBindings = new String[1];

        // Marshalling - miningDiagramInterfaceId
        JAXBElement<String> miningDiagramInterfaceIdDoc = new JAXBElement<String>(new QName("http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated", "MiningDiagramInterfaceId"), String.class, null, this.miningDiagramInterfaceId);
        inParams[0] = miningDiagramInterfaceIdDoc;
        inParamBindings[0] = "jaxbMarshaller";

        // The package list is concatenated here, but it spells the same colon-separated thirteen
        // packages as the single literal elsewhere.
        try {
            
            // Make the call
            Object retDoc = proxyHelper.call(this.url, 
               action,
               "{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}GetNotesMiningDiagramInterfaceRequest",
               inParams,
               inParamBindings,
               "{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}GetNotesMiningDiagramInterfaceResponse",
               "jaxbMarshaller",
               "jaxbMarshaller",
               "com.ralnoro.analytics.eminer.midtier.client.component" +
                        ":com.ralnoro.svcs.workspace.client.types" +
                        ":com.ralnoro.analytics.eminer.midtier.client.arbor" +
                        ":com.ralnoro.analytics.eminer.midtier.client.exception" +
                        ":com.ralnoro.svcs.resultsetviewing.types" +
                        ":com.ralnoro.analytics.eminer.midtier.client.domain" +
                        ":com.ralnoro.svcs.streaming.client.types" +
                        ":com.ralnoro.analytics.eminer.midtier.client.decisiontree" +
                        ":com.ralnoro.analytics.eminer.midtier.client.miningproject" +
                        ":com.ralnoro.svcs.saslog.client.types" +
                        ":com.ralnoro.analytics.eminer.midtier.client.miningdiagram" +
                        ":com.ralnoro.analytics.eminer.midtier.client.common" +
                        ":com.ralnoro.analytics.eminer.midtier.client.binning"
                      );

            // Unmarshalling - retDoc 
            JAXBElement<?> retObj = (JAXBElement<?>)retDoc;
            // A reply whose value is not a String fails this cast and reaches the RuntimeException
            // clause.
            String retDocType = (String)retObj.getValue();
            return retDocType;

        } catch (ProxyHelperException phe) {
            // Get the fault object and find the fault name 
            if (phe.getFault() instanceof JAXBElement<?> && 
                ((JAXBElement<?>)phe.getFault()).getName().equals(new QName("http://www.ralnoro.com/xml/schema/sas-em/emexception", "miningDiagramException"))) {
               @SuppressWarnings("unchecked")
               JAXBElement<MiningDiagramException> exDoc = (JAXBElement<MiningDiagramException>) phe.getFault();
               MiningDiagramException ex = exDoc.getValue();
               MiningDiagramExceptionHolder e = new MiningDiagramExceptionHolder();
               e.setMiningDiagramException(ex);
               throw e;
            } else {
               // Non-matching faults, including a null fault, end here with the fault's toString
               // appended.
               throw new RuntimeException("Unknown Exception thrown: "+phe.getFault());
            }
        } catch (RuntimeException e) {
        	throw new RuntimeException(e.getMessage());
        }        
    }

	/**
	 * Set the notes of this mining diagram
	 *
	 * @param diagramNotes The diagram's notes
	 *
	 */
    @Override
    public void setNotes(String diagramNotes)
        throws MiningDiagramExceptionHolder {

        // Replaces the diagram notes with diagramNotes; void, two parameters.
        if (useHttpInvokerRemoting){
          if (secContext != null)
              SecurityContextHolder.setSecurityContext(secContext);
          getBean().setNotes(diagramNotes);
          return;
        }

        String action = "http://www.ralnoro.com/xml/schema/sas-em/miningdiagram/MiningDiagramInterface/setNotes";

        Object[] inParams = new Object[2];
        String[] inParamBindings = new String[2];

        // Marshalling - miningDiagramInterfaceId
        JAXBElement<String> miningDiagramInterfaceIdDoc = new JAXBElement<String>(new QName("http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated", "MiningDiagramInterfaceId"), String.class, null, this.miningDiagramInterfaceId);
        inParams[0] = miningDiagramInterfaceIdDoc;
        inParamBindings[0] = "jaxbMarshaller";

        // Marshalling - diagramNotes
        JAXBElement<String> diagramNotesDoc = new com.ralnoro.analytics.eminer.midtier.client.miningdiagram.ObjectFactory().createDiagramNotes(diagramNotes);
        // The notes go under the miningdiagram factory's DiagramNotes element rather than a
        // common-package one.
        inParams[1] = diagramNotesDoc;
        inParamBindings[1] = "jaxbMarshaller";

        // Nothing is read back, and there is no explicit return; the method ends after the call.
        try {
            
            // Make the call
            proxyHelper.call(this.url, 
               action,
               "{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}SetNotesMiningDiagramInterfaceRequest",
               inParams,
               inParamBindings,
               null,
               null,
               "jaxbMarshaller",
               "com.ralnoro.analytics.eminer.midtier.client.component" +
                        ":com.ralnoro.svcs.workspace.client.types" +
                        ":com.ralnoro.analytics.eminer.midtier.client.arbor" +
                        ":com.ralnoro.analytics.eminer.midtier.client.exception" +
                        ":com.ralnoro.svcs.resultsetviewing.types" +
                        ":com.ralnoro.analytics.eminer.midtier.client.domain" +
                        ":com.ralnoro.svcs.streaming.client.types" +
                        ":com.ralnoro.analytics.eminer.midtier.client.decisiontree" +
                        ":com.ralnoro.analytics.eminer.midtier.client.miningproject" +
                        ":com.ralnoro.svcs.saslog.client.types" +
                        ":com.ralnoro.analytics.eminer.midtier.client.miningdiagram" +
                        ":com.ralnoro.analytics.eminer.midtier.client.common" +
                        ":com.ralnoro.analytics.eminer.midtier.client.binning"
                      );

        } catch (ProxyHelperException phe) {
            // Get the fault object and find the fault name 
            if (phe.getFault() instanceof JAXBElement<?> && 
                ((JAXBElement<?>)phe.getFault()).getName().equals(new QName("http://www.ralnoro.com/xml/schema/sas-em/emexception", "miningDiagramException"))) {
               @SuppressWarnings("unchecked")
               JAXBElement<MiningDiagramException> exDoc = (JAXBElement<MiningDiagramException>) phe.getFault();
               MiningDiagramException ex = exDoc.getValue();
               MiningDiagramExceptionHolder e = new MiningDiagramExceptionHolder();
               e.setMiningDiagramException(ex);
               throw e;
            } else {
               throw new RuntimeException("Unknown Exception thrown: "+phe.getFault());
            }
        } catch (RuntimeException e) {
        	throw new RuntimeException(e.getMessage());
        }        
    }

	/**
	 * Gets the reporting metadata for the specified node.
	 *
	 * @param nodeName The name of the node.
	 *
	 * @return the report metadata for the node
	 *
	 */
    @Override
    public String getReportMetadata(String nodeName)
        throws MiningDiagramExceptionHolder {

        // Returns the report metadata for nodeName as a String, which this proxy passes through
        // without interpreting.
        if (useHttpInvokerRemoting){
          if (secContext != null)
              SecurityContextHolder.setSecurityContext(secContext);
          String retArg = getBean().getReportMetadata( nodeName);
          return retArg;
        }

        String action = "http://www.ralnoro.com/xml/schema/sas-em/miningdiagram/MiningDiagramInterface/getReportMetadata";

        Object[] inParams = new Object[2];
        String[] inParamBindings = new String[2];

        // Marshalling - miningDiagramInterfaceId
        JAXBElement<String> miningDiagramInterfaceIdDoc = new JAXBElement<String>(new QName("http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated", "MiningDiagramInterfaceId"), String.class, null, this.miningDiagramInterfaceId);
        inParams[0] = miningDiagramInterfaceIdDoc;
        inParamBindings[0] = "jaxbMarshaller";

        // Marshalling - nodeName
        JAXBElement<String> nodeNameDoc = new com.ralnoro.analytics.eminer.midtier.client.common.ObjectFactory().createNodeName(nodeName);
        inParams[1] = nodeNameDoc;
        inParamBindings[1] = "jaxbMarshaller";

        // GetReportMetadataMiningDiagramInterfaceResponse is named as the response element, and
        // its String value is unwrapped below.
        try {
            
            // Make the call
            Object retDoc = proxyHelper.call(this.url, 
               action,
               "{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}GetReportMetadataMiningDiagramInterfaceRequest",
               inParams,
               inParamBindings,
               "{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}GetReportMetadataMiningDiagramInterfaceResponse",
               "jaxbMarshaller",
               "jaxbMarshaller",
               "com.ralnoro.analytics.eminer.midtier.client.component" +
                        ":com.ralnoro.svcs.workspace.client.types" +
                        ":com.ralnoro.analytics.eminer.midtier.client.arbor" +
                        ":com.ralnoro.analytics.eminer.midtier.client.exception" +
                        ":com.ralnoro.svcs.resultsetviewing.types" +
                        ":com.ralnoro.analytics.eminer.midtier.client.domain" +
                        ":com.ralnoro.svcs.streaming.client.types" +
                        ":com.ralnoro.analytics.eminer.midtier.client.decisiontree" +
                        ":com.ralnoro.analytics.eminer.midtier.client.miningproject" +
                        ":com.ralnoro.svcs.saslog.client.types" +
                        ":com.ralnoro.analytics.eminer.midtier.client.miningdiagram" +
                        ":com.ralnoro.analytics.eminer.midtier.client.common" +
                        ":com.ralnoro.analytics.eminer.midtier.client.binning"
                      );

            // Unmarshalling - retDoc 
            JAXBElement<?> retObj = (JAXBElement<?>)retDoc;
            String retDocType = (String)retObj.getValue();
            return retDocType;

        } catch (ProxyHelperException phe) {
            // Get the fault object and find the fault name 
            if (phe.getFault() instanceof JAXBElement<?> && 
                ((JAXBElement<?>)phe.getFault()).getName().equals(new QName("http://www.ralnoro.com/xml/schema/sas-em/emexception", "miningDiagramException"))) {
               @SuppressWarnings("unchecked")
               JAXBElement<MiningDiagramException> exDoc = (JAXBElement<MiningDiagramException>) phe.getFault();
               MiningDiagramException ex = exDoc.getValue();
               MiningDiagramExceptionHolder e = new MiningDiagramExceptionHolder();
               e.setMiningDiagramException(ex);
               throw e;
            } else {
               throw new RuntimeException("Unknown Exception thrown: "+phe.getFault());
            }
        } catch (RuntimeException e) {
        	throw new RuntimeException(e.getMessage());
        }        
    }

	/**
	 * Gets the values of the SAS macro variables named in 'varNames'.
	 *
	 * @param varNames The names of the SAS macro variables.
	 *
	 * @return the SAS macro variables.
	 *
	 */
    @Override
    public MacroVariables symget(StringList varNames)
        throws MiningDiagramExceptionHolder {

        // Looks up macro variable values: the names go out as a StringList and a MacroVariables
        // comes back. An empty list is sent as is, without any client-side check.
        if (useHttpInvokerRemoting){
          if (secContext != null)
              SecurityContextHolder.setSecurityContext(secContext);
          MacroVariables retArg = getBean().symget( varNames);
          return retArg;
        }

        String action = "http://www.ralnoro.com/xml/schema/sas-em/miningdiagram/MiningDiagramInterface/symget";

        Object[] inParams = new Object[2];
        String[] inParamBindings = new String[2];

        // Marshalling - miningDiagramInterfaceId
        JAXBElement<String> miningDiagramInterfaceIdDoc = new JAXBElement<String>(new QName("http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated", "MiningDiagramInterfaceId"), String.class, null, this.miningDiagramInterfaceId);
        inParams[0] = miningDiagramInterfaceIdDoc;
        inParamBindings[0] = "jaxbMarshaller";

        // Marshalling - varNames
        JAXBElement<StringList> stringListDoc = new com.ralnoro.analytics.eminer.midtier.client.common.ObjectFactory().createStringList(varNames);
        // The names use the common factory's generic StringList element; submitSASCode sends its
        // outVars under the same element.
        inParams[1] = stringListDoc;
        inParamBindings[1] = "jaxbMarshaller";

        try {
            
            // Make the call
            Object retDoc = proxyHelper.call(this.url, 
               action,
               "{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}SymgetMiningDiagramInterfaceRequest",
               inParams,
               inParamBindings,
               null,
               "jaxbMarshaller",
               "jaxbMarshaller",
               "com.ralnoro.analytics.eminer.midtier.client.component" +
                        ":com.ralnoro.svcs.workspace.client.types" +
                        ":com.ralnoro.analytics.eminer.midtier.client.arbor" +
                        ":com.ralnoro.analytics.eminer.midtier.client.exception" +
                        ":com.ralnoro.svcs.resultsetviewing.types" +
                        ":com.ralnoro.analytics.eminer.midtier.client.domain" +
                        ":com.ralnoro.svcs.streaming.client.types" +
                        ":com.ralnoro.analytics.eminer.midtier.client.decisiontree" +
                        ":com.ralnoro.analytics.eminer.midtier.client.miningproject" +
                        ":com.ralnoro.svcs.saslog.client.types" +
                        ":com.ralnoro.analytics.eminer.midtier.client.miningdiagram" +
                        ":com.ralnoro.analytics.eminer.midtier.client.common" +
                        ":com.ralnoro.analytics.eminer.midtier.client.binning"
                      );

            // Unmarshalling - retDoc 
            JAXBElement<?> retDocType = (JAXBElement<?>)retDoc;
            // The reply value is cast to MacroVariables, the same type symput sends and
            // submitSASCode returns.
            MacroVariables retType = (MacroVariables)retDocType.getValue();
            return retType;
        } catch (ProxyHelperException phe) {
            // Get the fault object and find the fault name 
            if (phe.getFault() instanceof JAXBElement<?> && 
                ((JAXBElement<?>)phe.getFault()).getName().equals(new QName("http://www.ralnoro.com/xml/schema/sas-em/emexception", "miningDiagramException"))) {
               @SuppressWarnings("unchecked")
               JAXBElement<MiningDiagramException> exDoc = (JAXBElement<MiningDiagramException>) phe.getFault();
               MiningDiagramException ex = exDoc.getValue();
               MiningDiagramExceptionHolder e = new MiningDiagramExceptionHolder();
               e.setMiningDiagramException(ex);
               throw e;
            } else {
               throw new RuntimeException("Unknown Exception thrown: "+phe.getFault());
            }
        } catch (RuntimeException e) {
        	throw new RuntimeException(e.getMessage());
        }        
    }

	/**
	 * Updates or adds macro variable values.
	 *
	 * @param macVars The MacroVariables object that contains name/value elements.
	 *
	 */
    @Override
    public void symput(MacroVariables macVars)
        throws MiningDiagramExceptionHolder {

        // Stores the name and value pairs in macVars on the other side; void, two parameters.
        if (useHttpInvokerRemoting){
          if (secContext != null)
              SecurityContextHolder.setSecurityContext(secContext);
          getBean().symput(macVars);
          return;
        }

        String action = "http://www.ralnoro.com/xml/schema/sas-em/miningdiagram/MiningDiagramInterface/symput";

        Object[] inParams = new Object[2];
        String[] inParamBindings = new String[2];

        // Marshalling - miningDiagramInterfaceId
        JAXBElement<String> miningDiagramInterfaceIdDoc = new JAXBElement<String>(new QName("http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated", "MiningDiagramInterfaceId"), String.class, null, this.miningDiagramInterfaceId);
        inParams[0] = miningDiagramInterfaceIdDoc;
        inParamBindings[0] = "jaxbMarshaller";

        // Marshalling - macVars
        JAXBElement<MacroVariables> macroVariablesDoc = new com.ralnoro.analytics.eminer.midtier.client.common.ObjectFactory().createMacroVariables(macVars);
        // The values travel under the common factory's MacroVariables element, which submitSASCode
        // also uses for initVars.
        inParams[1] = macroVariablesDoc;
        inParamBindings[1] = "jaxbMarshaller";

        try {
            
            // Make the call
            proxyHelper.call(this.url, 
               action,
               "{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}SymputMiningDiagramInterfaceRequest",
               inParams,
               inParamBindings,
               null,
               null,
               "jaxbMarshaller",
               "com.ralnoro.analytics.eminer.midtier.client.component" +
                        ":com.ralnoro.svcs.workspace.client.types" +
                        ":com.ralnoro.analytics.eminer.midtier.client.arbor" +
                        ":com.ralnoro.analytics.eminer.midtier.client.exception" +
                        ":com.ralnoro.svcs.resultsetviewing.types" +
                        ":com.ralnoro.analytics.eminer.midtier.client.domain" +
                        ":com.ralnoro.svcs.streaming.client.types" +
                        ":com.ralnoro.analytics.eminer.midtier.client.decisiontree" +
                        ":com.ralnoro.analytics.eminer.midtier.client.miningproject" +
                        ":com.ralnoro.svcs.saslog.client.types" +
                        ":com.ralnoro.analytics.eminer.midtier.client.miningdiagram" +
                        ":com.ralnoro.analytics.eminer.midtier.client.common" +
                        ":com.ralnoro.analytics.eminer.midtier.client.binning"
                      );

        } catch (ProxyHelperException phe) {
            // Get the fault object and find the fault name 
            if (phe.getFault() instanceof JAXBElement<?> && 
                ((JAXBElement<?>)phe.getFault()).getName().equals(new QName("http://www.ralnoro.com/xml/schema/sas-em/emexception", "miningDiagramException"))) {
               @SuppressWarnings("unchecked")
               JAXBElement<MiningDiagramException> exDoc = (JAXBElement<MiningDiagramException>) phe.getFault();
               MiningDiagramException ex = exDoc.getValue();
               MiningDiagramExceptionHolder e = new MiningDiagramExceptionHolder();
               e.setMiningDiagramException(ex);
               throw e;
            } else {
               throw new RuntimeException("Unknown Exception thrown: "+phe.getFault());
            }
        } catch (RuntimeException e) {
        	throw new RuntimeException(e.getMessage());
        }        
    }

	/**
	 * Submits SAS code for this mining diagram.
	 *
	 * @param code The SAS code
	 * @param initVars The SAS macro variables passed in with the code.
	 * @param outVars The names of the SAS macro variables whose values are returned
	 * @param hasOutputDS a boolean flag passed along with the code
	 *
	 * @return the resulting macro variables
	 *
	 */
    @Override
    public MacroVariables submitSASCode(String code, MacroVariables initVars, StringList outVars, boolean hasOutputDS)
        throws MiningDiagramExceptionHolder {

        // Submits the code string with initVars and outVars, a list of variable names to read
        // back, and returns those values as MacroVariables. Request mode sends five parameters in
        // order: id, code, initVars, outVars, hasOutputDS.
        if (useHttpInvokerRemoting){
          if (secContext != null)
              SecurityContextHolder.setSecurityContext(secContext);
          MacroVariables retArg = getBean().submitSASCode( code, initVars, outVars, hasOutputDS);
          return retArg;
        }

        String action = "http://www.ralnoro.com/xml/schema/sas-em/miningdiagram/MiningDiagramInterface/submitSASCode";

        Object[] inParams = new Object[5];
        String[] inParamBindings = new String[5];

        // Marshalling - miningDiagramInterfaceId
        JAXBElement<String> miningDiagramInterfaceIdDoc = new JAXBElement<String>(new QName("http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated", "MiningDiagramInterfaceId"), String.class, null, this.miningDiagramInterfaceId);
        inParams[0] = miningDiagramInterfaceIdDoc;
        inParamBindings[0] = "jaxbMarshaller";

        // Marshalling - code
        JAXBElement<String> codeDoc = new com.ralnoro.analytics.eminer.midtier.client.common.ObjectFactory().createCode(code);
        // The code travels as one string element; it is not split or checked here.
        inParams[1] = codeDoc;
        inParamBindings[1] = "jaxbMarshaller";

        // Marshalling - initVars
        JAXBElement<MacroVariables> macroVariablesDoc = new com.ralnoro.analytics.eminer.midtier.client.common.ObjectFactory().createMacroVariables(initVars);
        inParams[2] = macroVariablesDoc;
        inParamBindings[2] = "jaxbMarshaller";

        // Marshalling - outVars
        JAXBElement<StringList> stringListDoc = new com.ralnoro.analytics.eminer.midtier.client.common.ObjectFactory().createStringList(outVars);
        inParams[3] = stringListDoc;
        inParamBindings[3] = "jaxbMarshaller";

        // Marshalling - hasOutputDS
        JAXBElement<Boolean> trueOrFalseDoc = new com.ralnoro.analytics.eminer.midtier.client.common.ObjectFactory().createTrueOrFalse(hasOutputDS);
        // The flag is boxed into a JAXBElement<Boolean> under the common factory's TrueOrFalse
        // element; for example, true becomes Boolean.TRUE.
        inParams[4] = trueOrFalseDoc;
        inParamBindings[4] = "jaxbMarshaller";

        // No response element name is given; the MacroVariables value is read from whichever
        // element the reply holds.
        try {
            
            // Make the call
            Object retDoc = proxyHelper.call(this.url, 
               action,
               "{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}SubmitSASCodeMiningDiagramInterfaceRequest",
               inParams,
               inParamBindings,
               null,
               "jaxbMarshaller",
               "jaxbMarshaller",
               "com.ralnoro.analytics.eminer.midtier.client.component" +
                        ":com.ralnoro.svcs.workspace.client.types" +
                        ":com.ralnoro.analytics.eminer.midtier.client.arbor" +
                        ":com.ralnoro.analytics.eminer.midtier.client.exception" +
                        ":com.ralnoro.svcs.resultsetviewing.types" +
                        ":com.ralnoro.analytics.eminer.midtier.client.domain" +
                        ":com.ralnoro.svcs.streaming.client.types" +
                        ":com.ralnoro.analytics.eminer.midtier.client.decisiontree" +
                        ":com.ralnoro.analytics.eminer.midtier.client.miningproject" +
                        ":com.ralnoro.svcs.saslog.client.types" +
                        ":com.ralnoro.analytics.eminer.midtier.client.miningdiagram" +
                        ":com.ralnoro.analytics.eminer.midtier.client.common" +
                        ":com.ralnoro.analytics.eminer.midtier.client.binning"
                      );

            // Unmarshalling - retDoc 
            JAXBElement<?> retDocType = (JAXBElement<?>)retDoc;
            MacroVariables retType = (MacroVariables)retDocType.getValue();
            return retType;

        } catch (ProxyHelperException phe) {
            // Get the fault object and find the fault name 
            if (phe.getFault() instanceof JAXBElement<?> && 
                ((JAXBElement<?>)phe.getFault()).getName().equals(new QName("http://www.ralnoro.com/xml/schema/sas-em/emexception", "miningDiagramException"))) {
               @SuppressWarnings("unchecked")
               JAXBElement<MiningDiagramException> exDoc = (JAXBElement<MiningDiagramException>) phe.getFault();
               MiningDiagramException ex = exDoc.getValue();
               MiningDiagramExceptionHolder e = new MiningDiagramExceptionHolder();
               e.setMiningDiagramException(ex);
               throw e;
            } else {
               throw new RuntimeException("Unknown Exception thrown: "+phe.getFault());
            }
        } catch (RuntimeException e) {
        	throw new RuntimeException(e.getMessage());
        }        
    }

	public String submitSQLQuery(SQLQueryInfo sqlQueryInfo) 
		throws MiningDiagramExceptionHolder
	{
		if (useHttpInvokerRemoting) {
			if(secContext != null) SecurityContextHolder.setSecurityContext(this.secContext);
			String retArg = this.getBean().submitSQLQuery(sqlQueryInfo);
			return retArg;
		}
		String action = "http://www.ralnoro.com/xml/schema/sas-em/miningdiagram/MiningDiagramInterface/submitSQLQuery";
		Object[] inParams = new Object[2];
		String[] inParamBindings = new String[2];
		JAXBElement<String> miningDiagramInterfaceIdDoc = 
			new JAXBElement<String>(
					new QName("http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated",
							"MiningDiagramInterfaceId"), String.class, null, this.miningDiagramInterfaceId);
		inParams[0] = miningDiagramInterfaceIdDoc;
		inParamBindings[0] =
				"jaxbMarshaller";
		// SQLQueryInfo goes through the common factory's createSqlQueryInfo element.
		JAXBElement<SQLQueryInfo> sqlQueryInfoDoc = 
		   new com.ralnoro.analytics.eminer.midtier.client.common.ObjectFactory().createSqlQueryInfo(sqlQueryInfo);
		inParams[1] = sqlQueryInfoDoc;
		inParamBindings[1] =
				"jaxbMarshaller";
		try{
			// The response element is named here, and the String result is unwrapped from its
			// value below.
			Object retDoc = this.proxyHelper.call(url, action, 
					"{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}SubmitSQLQueryMiningDiagramInterfaceRequest", 
					inParams, 
					inParamBindings,
					"{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}SubmitSQLQueryMiningDiagramInterfaceResponse",
					"jaxbMarshaller",
					"jaxbMarshaller",
					"com.ralnoro.analytics.eminer.midtier.client.component:com.ralnoro.svcs.workspace.client.types:com.ralnoro.analytics.eminer.midtier.client.arbor:com.ralnoro.analytics.eminer.midtier.client.exception:com.ralnoro.svcs.resultsetviewing.types:com.ralnoro.analytics.eminer.midtier.client.domain:com.ralnoro.svcs.streaming.client.types:com.ralnoro.analytics.eminer.midtier.client.decisiontree:com.ralnoro.analytics.eminer.midtier.client.miningproject:com.ralnoro.svcs.saslog.client.types:com.ralnoro.analytics.eminer.midtier.client.miningdiagram:com.ralnoro.analytics.eminer.midtier.client.common:com.ralnoro.analytics.eminer.midtier.client.binning");
			JAXBElement<?> retObj = (JAXBElement<?>) retDoc;
			String retDocType = (String)retObj.getValue();
			return retDocType;
		}
		catch(ProxyHelperException phe){
			// The instanceof test uses the raw JAXBElement type, which is equivalent to the
			// wildcard form used elsewhere.
			if((phe.getFault() instanceof JAXBElement)
				&&
			 ((JAXBElement<?>) phe.getFault()).getName().equals(
				 new QName("http://www.ralnoro.com/xml/schema/sas-em/emexception",
						 "miningDiagramException"))){
				JAXBElement<?> exDoc = (JAXBElement<?>) phe.getFault();
				MiningDiagramException ex = (MiningDiagramException)exDoc.getValue();
	           	     MiningDiagramExceptionHolder e =
	           	         new MiningDiagramExceptionHolder();
	           	     e.setMiningDiagramException(ex);
	           	     throw e;
		    	}
			throw new java.lang.RuntimeException("Unknown Exception thrown: "+phe.getFault());
		}
             
		catch(java.lang.RuntimeException e){
			throw new java.lang.RuntimeException(e.getMessage());
		}
	
	}
  
	/**
	 * Runs one SQL statement given as sql and returns the int value from the reply.
	 */
	public int submitSQLUpdate(String sql)
		throws MiningDiagramExceptionHolder
	{
		if (useHttpInvokerRemoting) {
			if(secContext != null) SecurityContextHolder.setSecurityContext(this.secContext);
			int retArg = this.getBean().submitSQLUpdate(sql);
			return retArg;
		}
		String action = "http://www.ralnoro.com/xml/schema/sas-em/miningdiagram/MiningDiagramInterface/submitSQLUpdate";
		Object[] inParams = new Object[2];
		String[] inParamBindings = new String[2];
		JAXBElement<String> miningDiagramInterfaceIdDoc = 
			new JAXBElement<String>(
					new QName("http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated",
							"MiningDiagramInterfaceId"), String.class, null, this.miningDiagramInterfaceId);
		inParams[0] = miningDiagramInterfaceIdDoc;
		inParamBindings[0] =
				"jaxbMarshaller";
		// The statement is sent as a single string under the common factory's Sql element.
		JAXBElement<String> sqlDoc = 
		   new com.ralnoro.analytics.eminer.midtier.client.common.ObjectFactory().createSql(sql);
		inParams[1] = sqlDoc;
		inParamBindings[1] =
				"jaxbMarshaller";
		try{
			Object retDoc = this.proxyHelper.call(url, action, 
					"{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}SubmitSQLUpdateMiningDiagramInterfaceRequest", 
					inParams, 
					inParamBindings,
					"{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}SubmitSQLUpdateMiningDiagramInterfaceResponse",
					"jaxbMarshaller",
					"jaxbMarshaller",
					"com.ralnoro.analytics.eminer.midtier.client.component:com.ralnoro.svcs.workspace.client.types:com.ralnoro.analytics.eminer.midtier.client.arbor:com.ralnoro.analytics.eminer.midtier.client.exception:com.ralnoro.svcs.resultsetviewing.types:com.ralnoro.analytics.eminer.midtier.client.domain:com.ralnoro.svcs.streaming.client.types:com.ralnoro.analytics.eminer.midtier.client.decisiontree:com.ralnoro.analytics.eminer.midtier.client.miningproject:com.ralnoro.svcs.saslog.client.types:com.ralnoro.analytics.eminer.midtier.client.miningdiagram:com.ralnoro.analytics.eminer.midtier.client.common:com.ralnoro.analytics.eminer.midtier.client.binning");
			JAXBElement<?> retObj = (JAXBElement<?>) retDoc;
			Integer retDocType = (Integer)retObj.getValue();
			// The Integer is auto-unboxed into the int return. A null value would throw
			// NullPointerException inside the try and come back rewrapped as a RuntimeException.
			return retDocType;
		}
		catch(ProxyHelperException phe){
			if((phe.getFault() instanceof JAXBElement)
				&&
			 ((JAXBElement<?>) phe.getFault()).getName().equals(
				 new QName("http://www.ralnoro.com/xml/schema/sas-em/emexception",
						 "miningDiagramException"))){
				JAXBElement<?> exDoc = (JAXBElement<?>) phe.getFault();
				MiningDiagramException ex = (MiningDiagramException)exDoc.getValue();
	           	     MiningDiagramExceptionHolder e =
	           	         new MiningDiagramExceptionHolder();
	           	     e.setMiningDiagramException(ex);
	           	     throw e;
		    	}
			throw new java.lang.RuntimeException("Unknown Exception thrown: "+phe.getFault());
		}
             
		catch(java.lang.RuntimeException e){
			throw new java.lang.RuntimeException(e.getMessage());
		}
	
	}
  
	/**
	 * Sends several SQL statements in one request and returns a single IntegerList from the reply
	 * for the whole batch.
	 */
	public IntegerList submitBatchSQLUpdate(StringList sqlList)
		throws MiningDiagramExceptionHolder
	{
		if (useHttpInvokerRemoting) {
			if(secContext != null) SecurityContextHolder.setSecurityContext(this.secContext);
			IntegerList retArg = this.getBean().submitBatchSQLUpdate(sqlList);
			return retArg;
		}
		String action = "http://www.ralnoro.com/xml/schema/sas-em/miningdiagram/MiningDiagramInterface/submitBatchSQLUpdate";
		Object[] inParams = new Object[2];
		String[] inParamBindings = new String[2];
		JAXBElement<String> miningDiagramInterfaceIdDoc = 
			new JAXBElement<String>(
					new QName("http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated",
							"MiningDiagramInterfaceId"), String.class, null, this.miningDiagramInterfaceId);
		inParams[0] = miningDiagramInterfaceIdDoc;
		inParamBindings[0] =
				"jaxbMarshaller";
		// The statements go under the common factory's SqlList element, not the generic StringList
		// one used by symget.
		JAXBElement<StringList> sqlListDoc = 
		   new com.ralnoro.analytics.eminer.midtier.client.common.ObjectFactory().createSqlList(sqlList);
		inParams[1] = sqlListDoc;
		inParamBindings[1] =
				"jaxbMarshaller";
		try{
			Object retDoc = this.proxyHelper.call(url, action, 
					"{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}SubmitBatchSQLUpdateMiningDiagramInterfaceRequest", 
					inParams, 
					inParamBindings,
					null,
					"jaxbMarshaller",
					"jaxbMarshaller",
					"com.ralnoro.analytics.eminer.midtier.client.component:com.ralnoro.svcs.workspace.client.types:com.ralnoro.analytics.eminer.midtier.client.arbor:com.ralnoro.analytics.eminer.midtier.client.exception:com.ralnoro.svcs.resultsetviewing.types:com.ralnoro.analytics.eminer.midtier.client.domain:com.ralnoro.svcs.streaming.client.types:com.ralnoro.analytics.eminer.midtier.client.decisiontree:com.ralnoro.analytics.eminer.midtier.client.miningproject:com.ralnoro.svcs.saslog.client.types:com.ralnoro.analytics.eminer.midtier.client.miningdiagram:com.ralnoro.analytics.eminer.midtier.client.common:com.ralnoro.analytics.eminer.midtier.client.binning");
			JAXBElement<?> retDocType = (JAXBElement<?>) retDoc;
			// The reply value is cast to IntegerList; a value of another type is rewrapped as a
			// RuntimeException.
			IntegerList retType = (IntegerList)retDocType.getValue();
			return retType;
		}
		catch(ProxyHelperException phe){
			if((phe.getFault() instanceof JAXBElement)
				&&
			 ((JAXBElement<?>) phe.getFault()).getName().equals(
				 new QName("http://www.ralnoro.com/xml/schema/sas-em/emexception",
						 "miningDiagramException"))){
				JAXBElement<?> exDoc = (JAXBElement<?>) phe.getFault();
				MiningDiagramException ex = (MiningDiagramException)exDoc.getValue();
	           	     MiningDiagramExceptionHolder e =
	           	         new MiningDiagramExceptionHolder();
	           	     e.setMiningDiagramException(ex);
	           	     throw e;
		    	}
			throw new java.lang.RuntimeException("Unknown Exception thrown: "+phe.getFault());
		}
             
		catch(java.lang.RuntimeException e){
			throw new java.lang.RuntimeException(e.getMessage());
		}
	
	}
	
	/**
	 * Returns column metadata as a String for the table named by libref and datasetName; request
	 * mode sends three parameters, id first.
	 */
	public String getTableColumnMetadata(String libref, String datasetName)
		throws MiningDiagramExceptionHolder
	{
		if (useHttpInvokerRemoting) {
			if(secContext != null) SecurityContextHolder.setSecurityContext(this.secContext);
			String retArg = this.getBean().getTableColumnMetadata(libref, datasetName);
			return retArg;
		}
		String action = "http://www.ralnoro.com/xml/schema/sas-em/miningdiagram/MiningDiagramInterface/getTableColumnMetadata";
		Object[] inParams = new Object[3];
		String[] inParamBindings = new String[3];
		JAXBElement<String> miningDiagramInterfaceIdDoc = 
			new JAXBElement<String>(
					new QName("http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated",
							"MiningDiagramInterfaceId"), String.class, null, this.miningDiagramInterfaceId);
		inParams[0] = miningDiagramInterfaceIdDoc;
		inParamBindings[0] =
				"jaxbMarshaller";
		// libref and datasetName each get their own common-factory element, at positions 1 and 2.
		JAXBElement<String> librefDoc = 
		   new com.ralnoro.analytics.eminer.midtier.client.common.ObjectFactory().createLibref(libref);
		inParams[1] = librefDoc;
		inParamBindings[1] =
				"jaxbMarshaller";
		JAXBElement<String> datasetNameDoc = 
		   new com.ralnoro.analytics.eminer.midtier.client.common.ObjectFactory().createDatasetName(datasetName);
		inParams[2] = datasetNameDoc;
		inParamBindings[2] =
				"jaxbMarshaller";
		try{
			Object retDoc = this.proxyHelper.call(url, action, 
					"{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}GetTableColumnMetadataMiningDiagramInterfaceRequest", 
					inParams, 
					inParamBindings,
					"{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}GetTableColumnMetadataMiningDiagramInterfaceResponse",
					"jaxbMarshaller",
					"jaxbMarshaller",
					"com.ralnoro.analytics.eminer.midtier.client.component:com.ralnoro.svcs.workspace.client.types:com.ralnoro.analytics.eminer.midtier.client.arbor:com.ralnoro.analytics.eminer.midtier.client.exception:com.ralnoro.svcs.resultsetviewing.types:com.ralnoro.analytics.eminer.midtier.client.domain:com.ralnoro.svcs.streaming.client.types:com.ralnoro.analytics.eminer.midtier.client.decisiontree:com.ralnoro.analytics.eminer.midtier.client.miningproject:com.ralnoro.svcs.saslog.client.types:com.ralnoro.analytics.eminer.midtier.client.miningdiagram:com.ralnoro.analytics.eminer.midtier.client.common:com.ralnoro.analytics.eminer.midtier.client.binning");
			JAXBElement<?> retObj = (JAXBElement<?>) retDoc;
			String retDocType = (String)retObj.getValue();
			return retDocType;
		}
		catch(ProxyHelperException phe){
			if((phe.getFault() instanceof JAXBElement)
				&&
			 ((JAXBElement<?>) phe.getFault()).getName().equals(
				 new QName("http://www.ralnoro.com/xml/schema/sas-em/emexception",
						 "miningDiagramException"))){
				JAXBElement<?> exDoc = (JAXBElement<?>) phe.getFault();
				MiningDiagramException ex = (MiningDiagramException)exDoc.getValue();
	           	     MiningDiagramExceptionHolder e =
	           	         new MiningDiagramExceptionHolder();
	           	     e.setMiningDiagramException(ex);
	           	     throw e;
		    	}
			throw new java.lang.RuntimeException("Unknown Exception thrown: "+phe.getFault());
		}
             
		catch(java.lang.RuntimeException e){
			throw new java.lang.RuntimeException(e.getMessage());
		}
	
	}


  /**
   * Ends use of this diagram instance: in-JVM it calls the bean's close, and in request mode it
   * sends a void request carrying the id. The proxy keeps its id and helper afterwards, so a later
   * call would still send the same id.
   */
  public void close()
	    throws MiningDiagramExceptionHolder
	 {
		if (useHttpInvokerRemoting) {
			if(secContext != null) SecurityContextHolder.setSecurityContext(this.secContext);
			this.getBean().close();
			return;
		}
		String action = "http://www.ralnoro.com/xml/schema/sas-em/miningdiagram/MiningDiagramInterface/close";
		Object[] inParams = new Object[1];
		String[] inParamBindings = new String[1];
		JAXBElement<String> miningDiagramInterfaceIdDoc = 
			new JAXBElement<String>(
					new QName("http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated",
							"MiningDiagramInterfaceId"), String.class, null, this.miningDiagramInterfaceId);
		inParams[0] = miningDiagramInterfaceIdDoc;
		inParamBindings[0] =
				"jaxbMarshaller";
		try{
			// Void request with no response name or value binding; the reply is not read.
			this.proxyHelper.call(url, action, 
					"{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}CloseMiningDiagramInterfaceRequest", 
					inParams, 
					inParamBindings,
					null,
					null,
					"jaxbMarshaller",
					"com.ralnoro.analytics.eminer.midtier.client.component:com.ralnoro.svcs.workspace.client.types:com.ralnoro.analytics.eminer.midtier.client.arbor:com.ralnoro.analytics.eminer.midtier.client.exception:com.ralnoro.svcs.resultsetviewing.types:com.ralnoro.analytics.eminer.midtier.client.domain:com.ralnoro.svcs.streaming.client.types:com.ralnoro.analytics.eminer.midtier.client.decisiontree:com.ralnoro.analytics.eminer.midtier.client.miningproject:com.ralnoro.svcs.saslog.client.types:com.ralnoro.analytics.eminer.midtier.client.miningdiagram:com.ralnoro.analytics.eminer.midtier.client.common:com.ralnoro.analytics.eminer.midtier.client.binning");
			return;
		}
		catch(ProxyHelperException phe){
			if((phe.getFault() instanceof JAXBElement)
				&&
			 ((JAXBElement<?>) phe.getFault()).getName().equals(
				 new QName("http://www.ralnoro.com/xml/schema/sas-em/emexception",
						 "miningDiagramException"))){
				JAXBElement<?> exDoc = (JAXBElement<?>) phe.getFault();
				MiningDiagramException ex = (MiningDiagramException)exDoc.getValue();
	           	     MiningDiagramExceptionHolder e =
	           	         new MiningDiagramExceptionHolder();
	           	     e.setMiningDiagramException(ex);
	           	     throw e;
		    	}
			throw new java.lang.RuntimeException("Unknown Exception thrown: "+phe.getFault());
		}
             
		catch(java.lang.RuntimeException e){
			throw new java.lang.RuntimeException(e.getMessage());
		}
		}

  /**
   * Creates a mining result for nodeName from reportName, reportCScore, reportJScore and
   * reportJavaPackageName, and returns its MiningResultMetadata.
   */
  public MiningResultMetadata createMiningResult(String nodeName,
      String reportName,
      String reportCScore,
      String reportJScore,
      String reportJavaPackageName)
	    throws MiningDiagramExceptionHolder
  {
		if (useHttpInvokerRemoting) {
			if(secContext != null) SecurityContextHolder.setSecurityContext(this.secContext);
			MiningResultMetadata retArg = this.getBean().createMiningResult(nodeName, reportName, reportCScore, reportJScore, reportJavaPackageName);
			return retArg;
		}
		String action = "http://www.ralnoro.com/xml/schema/sas-em/miningdiagram/MiningDiagramInterface/createMiningResult";
		// Six slots: the id, the node name from the common factory, then the four report strings
		// from the miningdiagram factory.
		Object[] inParams = new Object[6];
		String[] inParamBindings = new String[6];
		JAXBElement<String> miningDiagramInterfaceIdDoc = 
			new JAXBElement<String>(
					new QName("http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated",
							"MiningDiagramInterfaceId"), String.class, null, this.miningDiagramInterfaceId);
		inParams[0] = miningDiagramInterfaceIdDoc;
		inParamBindings[0] =
				"jaxbMarshaller";
		JAXBElement<String> nodeNameDoc = 
		   new com.ralnoro.analytics.eminer.midtier.client.common.ObjectFactory().createNodeName(nodeName);
		inParams[1] = nodeNameDoc;
		inParamBindings[1] =
				"jaxbMarshaller";
		JAXBElement<String> reportNameDoc = 
		   new com.ralnoro.analytics.eminer.midtier.client.miningdiagram.ObjectFactory().createReportName(reportName);
		inParams[2] = reportNameDoc;
		inParamBindings[2] =
				"jaxbMarshaller";
		JAXBElement<String> reportCScoreDoc = 
		   new com.ralnoro.analytics.eminer.midtier.client.miningdiagram.ObjectFactory().createReportCScore(reportCScore);
		inParams[3] = reportCScoreDoc;
		inParamBindings[3] =
				"jaxbMarshaller";
		JAXBElement<String> reportJScoreDoc = 
		   new com.ralnoro.analytics.eminer.midtier.client.miningdiagram.ObjectFactory().createReportJScore(reportJScore);
		inParams[4] = reportJScoreDoc;
		inParamBindings[4] =
				"jaxbMarshaller";
		JAXBElement<String> reportJavaPackageNameDoc = 
		   new com.ralnoro.analytics.eminer.midtier.client.miningdiagram.ObjectFactory().createReportJavaPackageName(reportJavaPackageName);
		inParams[5] = reportJavaPackageNameDoc;
		inParamBindings[5] =
				"jaxbMarshaller";
		try{
			// CreateMiningResultMiningDiagramInterfaceRequest sends all six elements; the
			// MiningResultMetadata is cast from the reply value below.
			Object retDoc = this.proxyHelper.call(url, action, 
					"{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}CreateMiningResultMiningDiagramInterfaceRequest", 
					inParams, 
					inParamBindings,
					null,
					"jaxbMarshaller",
					"jaxbMarshaller",
					"com.ralnoro.analytics.eminer.midtier.client.component:com.ralnoro.svcs.workspace.client.types:com.ralnoro.analytics.eminer.midtier.client.arbor:com.ralnoro.analytics.eminer.midtier.client.exception:com.ralnoro.svcs.resultsetviewing.types:com.ralnoro.analytics.eminer.midtier.client.domain:com.ralnoro.svcs.streaming.client.types:com.ralnoro.analytics.eminer.midtier.client.decisiontree:com.ralnoro.analytics.eminer.midtier.client.miningproject:com.ralnoro.svcs.saslog.client.types:com.ralnoro.analytics.eminer.midtier.client.miningdiagram:com.ralnoro.analytics.eminer.midtier.client.common:com.ralnoro.analytics.eminer.midtier.client.binning");
			JAXBElement<?> retDocType = (JAXBElement<?>) retDoc;
			MiningResultMetadata retType = (MiningResultMetadata)retDocType.getValue();
			return retType;
		}
		catch(ProxyHelperException phe){
			if((phe.getFault() instanceof JAXBElement)
				&&
			 ((JAXBElement<?>) phe.getFault()).getName().equals(
				 new QName("http://www.ralnoro.com/xml/schema/sas-em/emexception",
						 "miningDiagramException"))){
				JAXBElement<?> exDoc = (JAXBElement<?>) phe.getFault();
				MiningDiagramException ex = (MiningDiagramException)exDoc.getValue();
	           	     MiningDiagramExceptionHolder e =
	           	         new MiningDiagramExceptionHolder();
	           	     e.setMiningDiagramException(ex);
	           	     throw e;
		    	}
			throw new java.lang.RuntimeException("Unknown Exception thrown: "+phe.getFault());
		}
             
		catch(java.lang.RuntimeException e){
			throw new java.lang.RuntimeException(e.getMessage());
		}
		} // service identifier

    /*
     * (non-Javadoc)
     *
     * @see com.ralnoro.analytics.eminer.midtier.client.MiningDiagramInterface#
     * openTextInputStream(java.lang.String, java.lang.String, int,
     * java.lang.String)
     */
    public String openTextInputStream(String filename, String deviceName,
            int lineSize, String charsetName) throws MiningDiagramExceptionHolder {
        // Opens a text input stream on filename and returns the String from the reply;
        // closeTextStream later takes a streamKey string. Request mode sends five parameters: id,
        // filename, deviceName, lineSize and charsetName.
        if (useHttpInvokerRemoting) {
            if (secContext != null) {
                SecurityContextHolder.setSecurityContext(secContext);
            }
            return getBean().openTextInputStream(filename, deviceName,
                    lineSize, charsetName);
        } else {
            String action = "http://www.ralnoro.com/xml/schema/sas-em/miningdiagram/MiningDiagramInterface/openTextInputStream";
            Object[] inParams = new Object[5];
            String[] inParamBindings = new String[5];

            JAXBElement<String> miningDiagramInterfaceIdDoc = new JAXBElement<String>(
                    new QName(
                            "http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated",
                            "MiningDiagramInterfaceId"), String.class, null,
                    this.miningDiagramInterfaceId);

            inParams[0] = miningDiagramInterfaceIdDoc;
            inParamBindings[0] = "jaxbMarshaller";
            JAXBElement<String> filenameDoc = new com.ralnoro.analytics.eminer.midtier.client.common.ObjectFactory()
                    .createFilename(filename);
            inParams[1] = filenameDoc;
            inParamBindings[1] = "jaxbMarshaller";
            JAXBElement<String> deviceNameDoc = new com.ralnoro.analytics.eminer.midtier.client.common.ObjectFactory()
                    .createDeviceName(deviceName);
            inParams[2] = deviceNameDoc;
            inParamBindings[2] = "jaxbMarshaller";

            // lineSize is boxed into a JAXBElement<Integer> with no range check, so 0 or a
            // negative size is sent as given.
            JAXBElement<Integer> lineSizeDoc = new com.ralnoro.analytics.eminer.midtier.client.common.ObjectFactory()
                    .createLineSize(lineSize);
            inParams[3] = lineSizeDoc;
            inParamBindings[3] = "jaxbMarshaller";
            // The charset name is sent as a plain string; it is not checked here against the
            // charsets this JVM supports.
            JAXBElement<String> charsetNameDoc = new com.ralnoro.analytics.eminer.midtier.client.common.ObjectFactory()
                    .createCharsetName(charsetName);
            inParams[4] = charsetNameDoc;
            inParamBindings[4] = "jaxbMarshaller";
            Object returnDoc;
            try {
                // The response element is named here, as in the other stream-opening calls, and
                // the package list is concatenated from pieces.
                returnDoc = proxyHelper
                        .call(url,
                                action,
                                "{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}OpenTextInputStreamMiningDiagramInterfaceRequest",
                                inParams,
                                inParamBindings,
                                "{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}OpenTextInputStreamMiningDiagramInterfaceResponse",
                                "jaxbMarshaller",
                                "jaxbMarshaller",
                                "com.ralnoro.analytics.eminer.midtier.client.component:"
                                        + "com.ralnoro.svcs.workspace.client.types:"
                                        + "com.ralnoro.analytics.eminer.midtier.client.arbor:"
                                        + "com.ralnoro.analytics.eminer.midtier.client.exception:"
                                        + "com.ralnoro.svcs.resultsetviewing.types:"
                                        + "com.ralnoro.analytics.eminer.midtier.client.domain:"
                                        + "com.ralnoro.svcs.streaming.client.types:"
                                        + "com.ralnoro.analytics.eminer.midtier.client.decisiontree:"
                                        + "com.ralnoro.analytics.eminer.midtier.client.miningproject:"
                                        + "com.ralnoro.svcs.saslog.client.types:"
                                        + "com.ralnoro.analytics.eminer.midtier.client.miningdiagram:"
                                        + "com.ralnoro.analytics.eminer.midtier.client.common:"
                                        + "com.ralnoro.analytics.eminer.midtier.client.binning");

                JAXBElement<?> returnElement = (JAXBElement<?>) returnDoc;
                String returnValue = (String) returnElement.getValue();
                return returnValue;
            } catch (ProxyHelperException fault) {
                // The same fault translation as elsewhere, written with a variable named fault:
                // the named element becomes the holder, and anything else becomes a
                // RuntimeException.
                if (((fault.getFault() instanceof JAXBElement))
                        && (((JAXBElement<?>) fault.getFault()).getName()
                                .equals(new QName(
                                        "http://www.ralnoro.com/xml/schema/sas-em/emexception",
                                        "miningDiagramException")))) {
                    JAXBElement<?> faultElement = (JAXBElement<?>) fault
                            .getFault();
                    MiningDiagramException ex = (MiningDiagramException) faultElement
                            .getValue();
                    MiningDiagramExceptionHolder e = new MiningDiagramExceptionHolder();
                    e.setMiningDiagramException(ex);
                    throw e;
                }

                throw new RuntimeException("Unknown Exception thrown: "
                        + fault.getFault());
            } catch (RuntimeException e) {
                // Runtime errors from the call or the String cast leave as a new RuntimeException
                // carrying only their message.
                throw new RuntimeException(e.getMessage());
            }
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * com.ralnoro.analytics.eminer.midtier.client.MiningDiagramInterface#openTextOutputStream
     * (java.lang.String, com.ralnoro.analytics.eminer.midtier.client.miningdiagram.OpenTextOptions)
     */
    public String openTextOutputStream(String filename,
            OpenTextOptions openTextOptions) throws MiningDiagramExceptionHolder {
        // Output counterpart of openTextInputStream: it sends filename plus an OpenTextOptions and
        // returns the String from the reply.
        if (useHttpInvokerRemoting) {
            if (secContext != null) {
                SecurityContextHolder.setSecurityContext(secContext);
            }
            return getBean().openTextOutputStream(filename, openTextOptions);
        } else {
            String action = "http://www.ralnoro.com/xml/schema/sas-em/miningdiagram/MiningDiagramInterface/openTextOutputStream";
            Object[] inParams = new Object[3];
            String[] inParamBindings = new String[3];

            JAXBElement<String> miningDiagramInterfaceIdDoc = new JAXBElement<String>(
                    new QName(
                            "http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated",
                            "MiningDiagramInterfaceId"), String.class, null,
                    this.miningDiagramInterfaceId);

            inParams[0] = miningDiagramInterfaceIdDoc;
            inParamBindings[0] = "jaxbMarshaller";
            JAXBElement<String> filenameDoc = new com.ralnoro.analytics.eminer.midtier.client.common.ObjectFactory()
                    .createFilename(filename);
            inParams[1] = filenameDoc;
            inParamBindings[1] = "jaxbMarshaller";

            // OpenTextOptions uses the miningdiagram factory, while filename uses the common one.
            JAXBElement<OpenTextOptions> openTextOptionsDoc = new com.ralnoro.analytics.eminer.midtier.client.miningdiagram.ObjectFactory()
                    .createOpenTextOptions(openTextOptions);
            inParams[2] = openTextOptionsDoc;
            inParamBindings[2] = "jaxbMarshaller";

            Object returnDoc;
            try {
                returnDoc = proxyHelper
                        .call(url,
                                action,
                                "{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}OpenTextOutputStreamMiningDiagramInterfaceRequest",
                                inParams,
                                inParamBindings,
                                "{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}OpenTextOutputStreamMiningDiagramInterfaceResponse",
                                "jaxbMarshaller",
                                "jaxbMarshaller",
                                "com.ralnoro.analytics.eminer.midtier.client.component:"
                                        + "com.ralnoro.svcs.workspace.client.types:"
                                        + "com.ralnoro.analytics.eminer.midtier.client.arbor:"
                                        + "com.ralnoro.analytics.eminer.midtier.client.exception:"
                                        + "com.ralnoro.svcs.resultsetviewing.types:"
                                        + "com.ralnoro.analytics.eminer.midtier.client.domain:"
                                        + "com.ralnoro.svcs.streaming.client.types:"
                                        + "com.ralnoro.analytics.eminer.midtier.client.decisiontree:"
                                        + "com.ralnoro.analytics.eminer.midtier.client.miningproject:"
                                        + "com.ralnoro.svcs.saslog.client.types:"
                                        + "com.ralnoro.analytics.eminer.midtier.client.miningdiagram:"
                                        + "com.ralnoro.analytics.eminer.midtier.client.common:"
                                        + "com.ralnoro.analytics.eminer.midtier.client.binning");

                JAXBElement<?> returnElement = (JAXBElement<?>) returnDoc;
                // The reply value is cast to String; a different type is rewrapped by the
                // RuntimeException clause.
                String returnValue = (String) returnElement.getValue();
                return returnValue;
            } catch (ProxyHelperException fault) {
                if (((fault.getFault() instanceof JAXBElement))
                        && (((JAXBElement<?>) fault.getFault()).getName()
                                .equals(new QName(
                                        "http://www.ralnoro.com/xml/schema/sas-em/emexception",
                                        "miningDiagramException")))) {
                    JAXBElement<?> faultElement = (JAXBElement<?>) fault
                            .getFault();
                    MiningDiagramException ex = (MiningDiagramException) faultElement
                            .getValue();
                    MiningDiagramExceptionHolder e = new MiningDiagramExceptionHolder();
                    e.setMiningDiagramException(ex);
                    throw e;
                }

                throw new RuntimeException("Unknown Exception thrown: "
                        + fault.getFault());
            } catch (RuntimeException e) {
                throw new RuntimeException(e.getMessage());
            }
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * com.ralnoro.analytics.eminer.midtier.client.MiningDiagramInterface#closeTextStream
     * (java.lang.String)
     */
    public void closeTextStream(String streamKey)
            throws MiningDiagramExceptionHolder {
        // Closes the stream identified by streamKey. Both branches run to the end of the method,
        // so neither needs an explicit return.
        if (useHttpInvokerRemoting) {
            if (secContext != null) {
                SecurityContextHolder.setSecurityContext(secContext);
            }
            getBean().closeTextStream(streamKey);
        } else {
            String action = "http://www.ralnoro.com/xml/schema/sas-em/miningdiagram/MiningDiagramInterface/closeTextStream";
            Object[] inParams = new Object[2];
            String[] inParamBindings = new String[2];

            JAXBElement<String> miningDiagramInterfaceIdDoc = new JAXBElement<String>(
                    new QName(
                            "http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated",
                            "MiningDiagramInterfaceId"), String.class, null,
                    this.miningDiagramInterfaceId);

            inParams[0] = miningDiagramInterfaceIdDoc;
            inParamBindings[0] = "jaxbMarshaller";
            // The key goes under the common factory's StreamKey element, which closeBinaryStream
            // also uses.
            JAXBElement<String> streamKeyDoc = new com.ralnoro.analytics.eminer.midtier.client.common.ObjectFactory()
                    .createStreamKey(streamKey);
            inParams[1] = streamKeyDoc;
            inParamBindings[1] = "jaxbMarshaller";

            try {
                // Void request: null response name and null value binding, and the reply is not
                // read.
                proxyHelper
                        .call(url,
                                action,
                                "{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}CloseTextStreamMiningDiagramInterfaceRequest",
                                inParams,
                                inParamBindings,
                                null,
                                null,
                                "jaxbMarshaller",
                                "com.ralnoro.analytics.eminer.midtier.client.component:"
                                        + "com.ralnoro.svcs.workspace.client.types:"
                                        + "com.ralnoro.analytics.eminer.midtier.client.arbor:"
                                        + "com.ralnoro.analytics.eminer.midtier.client.exception:"
                                        + "com.ralnoro.svcs.resultsetviewing.types:"
                                        + "com.ralnoro.analytics.eminer.midtier.client.domain:"
                                        + "com.ralnoro.svcs.streaming.client.types:"
                                        + "com.ralnoro.analytics.eminer.midtier.client.decisiontree:"
                                        + "com.ralnoro.analytics.eminer.midtier.client.miningproject:"
                                        + "com.ralnoro.svcs.saslog.client.types:"
                                        + "com.ralnoro.analytics.eminer.midtier.client.miningdiagram:"
                                        + "com.ralnoro.analytics.eminer.midtier.client.common:"
                                        + "com.ralnoro.analytics.eminer.midtier.client.binning");

            } catch (ProxyHelperException fault) {
                if (((fault.getFault() instanceof JAXBElement))
                        && (((JAXBElement<?>) fault.getFault()).getName()
                                .equals(new QName(
                                        "http://www.ralnoro.com/xml/schema/sas-em/emexception",
                                        "miningDiagramException")))) {
                    JAXBElement<?> faultElement = (JAXBElement<?>) fault
                            .getFault();
                    MiningDiagramException ex = (MiningDiagramException) faultElement
                            .getValue();
                    MiningDiagramExceptionHolder e = new MiningDiagramExceptionHolder();
                    e.setMiningDiagramException(ex);
                    throw e;
                }

                throw new RuntimeException("Unknown Exception thrown: "
                        + fault.getFault());
            } catch (RuntimeException e) {
                throw new RuntimeException(e.getMessage());
            }
        }

    }

    /*
     * (non-Javadoc)
     *
     * @see
     * com.ralnoro.analytics.eminer.midtier.client.MiningDiagramInterface#openBinaryInputStream
     * (java.lang.String, java.lang.String)
     */
    public String openBinaryInputStream(String filename, String deviceName)
            throws MiningDiagramExceptionHolder {
        // Binary counterpart of openTextInputStream: only filename and deviceName are sent, with
        // no line size or charset.
        if (useHttpInvokerRemoting) {
            if (secContext != null) {
                SecurityContextHolder.setSecurityContext(secContext);
            }
            return getBean().openBinaryInputStream(filename, deviceName);
        } else {
            String action = "http://www.ralnoro.com/xml/schema/sas-em/miningdiagram/MiningDiagramInterface/openBinaryInputStream";
            Object[] inParams = new Object[3];
            String[] inParamBindings = new String[3];

            JAXBElement<String> miningDiagramInterfaceIdDoc = new JAXBElement<String>(
                    new QName(
                            "http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated",
                            "MiningDiagramInterfaceId"), String.class, null,
                    this.miningDiagramInterfaceId);

            inParams[0] = miningDiagramInterfaceIdDoc;
            inParamBindings[0] = "jaxbMarshaller";
            JAXBElement<String> filenameDoc = new com.ralnoro.analytics.eminer.midtier.client.common.ObjectFactory()
                    .createFilename(filename);
            inParams[1] = filenameDoc;
            inParamBindings[1] = "jaxbMarshaller";
            JAXBElement<String> deviceNameDoc = new com.ralnoro.analytics.eminer.midtier.client.common.ObjectFactory()
                    .createDeviceName(deviceName);
            inParams[2] = deviceNameDoc;
            inParamBindings[2] = "jaxbMarshaller";

            Object returnDoc;
            try {
                // OpenBinaryInputStreamMiningDiagramInterfaceResponse is named as the response
                // element, and its String value is returned.
                returnDoc = proxyHelper
                        .call(url,
                                action,
                                "{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}OpenBinaryInputStreamMiningDiagramInterfaceRequest",
                                inParams,
                                inParamBindings,
                                "{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}OpenBinaryInputStreamMiningDiagramInterfaceResponse",
                                "jaxbMarshaller",
                                "jaxbMarshaller",
                                "com.ralnoro.analytics.eminer.midtier.client.component:"
                                        + "com.ralnoro.svcs.workspace.client.types:"
                                        + "com.ralnoro.analytics.eminer.midtier.client.arbor:"
                                        + "com.ralnoro.analytics.eminer.midtier.client.exception:"
                                        + "com.ralnoro.svcs.resultsetviewing.types:"
                                        + "com.ralnoro.analytics.eminer.midtier.client.domain:"
                                        + "com.ralnoro.svcs.streaming.client.types:"
                                        + "com.ralnoro.analytics.eminer.midtier.client.decisiontree:"
                                        + "com.ralnoro.analytics.eminer.midtier.client.miningproject:"
                                        + "com.ralnoro.svcs.saslog.client.types:"
                                        + "com.ralnoro.analytics.eminer.midtier.client.miningdiagram:"
                                        + "com.ralnoro.analytics.eminer.midtier.client.common:"
                                        + "com.ralnoro.analytics.eminer.midtier.client.binning");

                JAXBElement<?> returnElement = (JAXBElement<?>) returnDoc;
                String returnValue = (String) returnElement.getValue();
                return returnValue;
            } catch (ProxyHelperException fault) {
                if (((fault.getFault() instanceof JAXBElement))
                        && (((JAXBElement<?>) fault.getFault()).getName()
                                .equals(new QName(
                                        "http://www.ralnoro.com/xml/schema/sas-em/emexception",
                                        "miningDiagramException")))) {
                    JAXBElement<?> faultElement = (JAXBElement<?>) fault
                            .getFault();
                    MiningDiagramException ex = (MiningDiagramException) faultElement
                            .getValue();
                    MiningDiagramExceptionHolder e = new MiningDiagramExceptionHolder();
                    e.setMiningDiagramException(ex);
                    throw e;
                }

                throw new RuntimeException("Unknown Exception thrown: "
                        + fault.getFault());
            } catch (RuntimeException e) {
                throw new RuntimeException(e.getMessage());
            }
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see com.ralnoro.analytics.eminer.midtier.client.MiningDiagramInterface#openBinaryOutputStream
     * (java.lang.String, java.lang.String)
     */
    public String openBinaryOutputStream(String filename, String deviceName)
            throws MiningDiagramExceptionHolder {
        // Opens a binary output stream on filename and deviceName and returns the String from the
        // reply. The request layout matches openBinaryInputStream apart from the names.
        if (useHttpInvokerRemoting) {
            if (secContext != null) {
                SecurityContextHolder.setSecurityContext(secContext);
            }
            return getBean().openBinaryOutputStream(filename, deviceName);
        } else {
            String action = "http://www.ralnoro.com/xml/schema/sas-em/miningdiagram/MiningDiagramInterface/openBinaryOutputStream";
            Object[] inParams = new Object[3];
            String[] inParamBindings = new String[3];

            JAXBElement<String> miningDiagramInterfaceIdDoc = new JAXBElement<String>(
                    new QName(
                            "http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated",
                            "MiningDiagramInterfaceId"), String.class, null,
                    this.miningDiagramInterfaceId);

            inParams[0] = miningDiagramInterfaceIdDoc;
            inParamBindings[0] = "jaxbMarshaller";
            JAXBElement<String> filenameDoc = new com.ralnoro.analytics.eminer.midtier.client.common.ObjectFactory()
                    .createFilename(filename);
            inParams[1] = filenameDoc;
            inParamBindings[1] = "jaxbMarshaller";
            JAXBElement<String> deviceNameDoc = new com.ralnoro.analytics.eminer.midtier.client.common.ObjectFactory()
                    .createDeviceName(deviceName);
            inParams[2] = deviceNameDoc;
            inParamBindings[2] = "jaxbMarshaller";

            Object returnDoc;
            try {
                returnDoc = proxyHelper
                        .call(url,
                                action,
                                "{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}OpenBinaryOutputStreamMiningDiagramInterfaceRequest",
                                inParams,
                                inParamBindings,
                                "{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}OpenBinaryOutputStreamMiningDiagramInterfaceResponse",
                                "jaxbMarshaller",
                                "jaxbMarshaller",
                                "com.ralnoro.analytics.eminer.midtier.client.component:"
                                        + "com.ralnoro.svcs.workspace.client.types:"
                                        + "com.ralnoro.analytics.eminer.midtier.client.arbor:"
                                        + "com.ralnoro.analytics.eminer.midtier.client.exception:"
                                        + "com.ralnoro.svcs.resultsetviewing.types:"
                                        + "com.ralnoro.analytics.eminer.midtier.client.domain:"
                                        + "com.ralnoro.svcs.streaming.client.types:"
                                        + "com.ralnoro.analytics.eminer.midtier.client.decisiontree:"
                                        + "com.ralnoro.analytics.eminer.midtier.client.miningproject:"
                                        + "com.ralnoro.svcs.saslog.client.types:"
                                        + "com.ralnoro.analytics.eminer.midtier.client.miningdiagram:"
                                        + "com.ralnoro.analytics.eminer.midtier.client.common:"
                                        + "com.ralnoro.analytics.eminer.midtier.client.binning");

                JAXBElement<?> returnElement = (JAXBElement<?>) returnDoc;
                String returnValue = (String) returnElement.getValue();
                return returnValue;
            } catch (ProxyHelperException fault) {
                // Same mapping as the other stream methods: the named emexception element becomes
                // the checked holder.
                if (((fault.getFault() instanceof JAXBElement))
                        && (((JAXBElement<?>) fault.getFault()).getName()
                                .equals(new QName(
                                        "http://www.ralnoro.com/xml/schema/sas-em/emexception",
                                        "miningDiagramException")))) {
                    JAXBElement<?> faultElement = (JAXBElement<?>) fault
                            .getFault();
                    MiningDiagramException ex = (MiningDiagramException) faultElement
                            .getValue();
                    MiningDiagramExceptionHolder e = new MiningDiagramExceptionHolder();
                    e.setMiningDiagramException(ex);
                    throw e;
                }

                throw new RuntimeException("Unknown Exception thrown: "
                        + fault.getFault());
            } catch (RuntimeException e) {
                throw new RuntimeException(e.getMessage());
            }
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * com.ralnoro.analytics.eminer.midtier.client.MiningDiagramInterface#closeBinaryStream
     * (java.lang.String)
     */
    public void closeBinaryStream(String streamKey)
            throws MiningDiagramExceptionHolder {
        // Closes a binary stream by streamKey; the request mirrors closeTextStream apart from its
        // action and request element.
        if (useHttpInvokerRemoting) {
            if (secContext != null) {
                SecurityContextHolder.setSecurityContext(secContext);
            }
            getBean().closeBinaryStream(streamKey);
        } else {
            String action = "http://www.ralnoro.com/xml/schema/sas-em/miningdiagram/MiningDiagramInterface/closeBinaryStream";
            Object[] inParams = new Object[2];
            String[] inParamBindings = new String[2];

            JAXBElement<String> miningDiagramInterfaceIdDoc = new JAXBElement<String>(
                    new QName(
                            "http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated",
                            "MiningDiagramInterfaceId"), String.class, null,
                    this.miningDiagramInterfaceId);

            inParams[0] = miningDiagramInterfaceIdDoc;
            inParamBindings[0] = "jaxbMarshaller";
            JAXBElement<String> streamKeyDoc = new com.ralnoro.analytics.eminer.midtier.client.common.ObjectFactory()
                    .createStreamKey(streamKey);
            inParams[1] = streamKeyDoc;
            inParamBindings[1] = "jaxbMarshaller";

            try {
                // Void call; CloseBinaryStreamMiningDiagramInterfaceRequest carries the id and the
                // stream key.
                proxyHelper
                        .call(url,
                                action,
                                "{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}CloseBinaryStreamMiningDiagramInterfaceRequest",
                                inParams,
                                inParamBindings,
                                null,
                                null,
                                "jaxbMarshaller",
                                "com.ralnoro.analytics.eminer.midtier.client.component:"
                                        + "com.ralnoro.svcs.workspace.client.types:"
                                        + "com.ralnoro.analytics.eminer.midtier.client.arbor:"
                                        + "com.ralnoro.analytics.eminer.midtier.client.exception:"
                                        + "com.ralnoro.svcs.resultsetviewing.types:"
                                        + "com.ralnoro.analytics.eminer.midtier.client.domain:"
                                        + "com.ralnoro.svcs.streaming.client.types:"
                                        + "com.ralnoro.analytics.eminer.midtier.client.decisiontree:"
                                        + "com.ralnoro.analytics.eminer.midtier.client.miningproject:"
                                        + "com.ralnoro.svcs.saslog.client.types:"
                                        + "com.ralnoro.analytics.eminer.midtier.client.miningdiagram:"
                                        + "com.ralnoro.analytics.eminer.midtier.client.common:"
                                        + "com.ralnoro.analytics.eminer.midtier.client.binning");

            } catch (ProxyHelperException fault) {
                if (((fault.getFault() instanceof JAXBElement))
                        && (((JAXBElement<?>) fault.getFault()).getName()
                                .equals(new QName(
                                        "http://www.ralnoro.com/xml/schema/sas-em/emexception",
                                        "miningDiagramException")))) {
                    JAXBElement<?> faultElement = (JAXBElement<?>) fault
                            .getFault();
                    MiningDiagramException ex = (MiningDiagramException) faultElement
                            .getValue();
                    MiningDiagramExceptionHolder e = new MiningDiagramExceptionHolder();
                    e.setMiningDiagramException(ex);
                    throw e;
                }

                throw new RuntimeException("Unknown Exception thrown: "
                        + fault.getFault());
            } catch (RuntimeException e) {
                throw new RuntimeException(e.getMessage());
            }
        }

    }

    /**
     * Returns a DatabaseMetadataType from the result-set viewing types package; request mode sends
     * only the id.
     */
    @Override
    public DatabaseMetadataType getDatabaseMetadata() throws MiningDiagramExceptionHolder {
        if (useHttpInvokerRemoting) {
            if (null != secContext)
                SecurityContextHolder.setSecurityContext(secContext);
            DatabaseMetadataType retArg = this.getBean().getDatabaseMetadata();
            return retArg;
        } else {
            String action = "http://www.ralnoro.com/xml/schema/sas-em/miningdiagram/MiningDiagramInterface/getDatabaseMetadata";
            Object[] inParams = new Object[1];
            String[] inParamBindings = new String[1];

            JAXBElement<String> miningDiagramInterfaceIdDoc = new JAXBElement<String>(new QName("http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated","MiningDiagramInterfaceId"), String.class, null, miningDiagramInterfaceId);
            inParams[0] = miningDiagramInterfaceIdDoc;
            inParamBindings[0] = "jaxbMarshaller";
            // The package list is held in a local variable here; its content matches the literal
            // passed in the earlier methods.
            final String objectPackages = "com.ralnoro.analytics.eminer.midtier.client.component:com.ralnoro.svcs.workspace.client.types:com.ralnoro.analytics.eminer.midtier.client.arbor:com.ralnoro.analytics.eminer.midtier.client.exception:com.ralnoro.svcs.resultsetviewing.types:com.ralnoro.analytics.eminer.midtier.client.domain:com.ralnoro.svcs.streaming.client.types:com.ralnoro.analytics.eminer.midtier.client.decisiontree:com.ralnoro.analytics.eminer.midtier.client.miningproject:com.ralnoro.svcs.saslog.client.types:com.ralnoro.analytics.eminer.midtier.client.miningdiagram:com.ralnoro.analytics.eminer.midtier.client.common:com.ralnoro.analytics.eminer.midtier.client.binning";
            try {
                Object retDoc = proxyHelper.call(url, action, "{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}GetDatabaseMetadataMiningDiagramInterfaceRequest", inParams, inParamBindings, null, "jaxbMarshaller", "jaxbMarshaller", objectPackages);
                JAXBElement<?> retDocType = (JAXBElement<?>) retDoc;
                // A reply value of another type fails this cast and is rewrapped by the
                // RuntimeException clause.
                DatabaseMetadataType retType = ((DatabaseMetadataType) retDocType.getValue());
                return retType;
            }
            catch(ProxyHelperException phe) {
                if (phe.getFault() instanceof JAXBElement && ((JAXBElement<?>)phe.getFault()).getName().equals(new QName("http://www.ralnoro.com/xml/schema/sas-em/emexception","miningDiagramException"))) {
                    JAXBElement<?> exDoc = (JAXBElement<?>) phe.getFault();
                    MiningDiagramException ex = (MiningDiagramException) exDoc.getValue();
                    MiningDiagramExceptionHolder e = new MiningDiagramExceptionHolder();
                    e.setMiningDiagramException(ex);
                    throw e;
                }
                else {
                    throw new RuntimeException("Unknown Exception thrown: "+phe.getFault());
                }
            }
            catch(RuntimeException e) {
                throw new RuntimeException(e.getMessage());
            }

        }

    }

    /**
     * Generic request: passes actionName, nodeName and an xml string after the id and returns the
     * String reply. The xml is sent as one string element and is not parsed here.
     */
    @Override
    public String doRequest(String actionName, String nodeName, String xml) throws MiningDiagramExceptionHolder {
        if (useHttpInvokerRemoting) {
            if (null != secContext)
                SecurityContextHolder.setSecurityContext(secContext);
            String retArg = this.getBean().doRequest(actionName, nodeName, xml);
            return retArg;
        } else {
            String action = "http://www.ralnoro.com/xml/schema/sas-em/miningdiagram/MiningDiagramInterface/doRequest";
            Object[] inParams = new Object[4];
            String[] inParamBindings = new String[4];

            JAXBElement<String> miningDiagramInterfaceIdDoc = new JAXBElement<String>(new QName("http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated","MiningDiagramInterfaceId"), String.class, null, miningDiagramInterfaceId);
            inParams[0] = miningDiagramInterfaceIdDoc;
            inParamBindings[0] = "jaxbMarshaller";

            JAXBElement<String> actionNameDoc = new com.ralnoro.analytics.eminer.midtier.client.common.ObjectFactory().createActionName(actionName);
            inParams[1] = actionNameDoc;
            inParamBindings[1] = "jaxbMarshaller";

            JAXBElement<String> nodeNameDoc = new com.ralnoro.analytics.eminer.midtier.client.common.ObjectFactory().createNodeName(nodeName);
            inParams[2] = nodeNameDoc;
            inParamBindings[2] = "jaxbMarshaller";

            // The xml goes under the common factory's Xml element, the same one paste uses.
            JAXBElement<String> xmlDoc = new com.ralnoro.analytics.eminer.midtier.client.common.ObjectFactory().createXml(xml);
            inParams[3] = xmlDoc;
            inParamBindings[3] = "jaxbMarshaller";

            final String objectPackages = "com.ralnoro.analytics.eminer.midtier.client.component:com.ralnoro.svcs.workspace.client.types:com.ralnoro.analytics.eminer.midtier.client.arbor:com.ralnoro.analytics.eminer.midtier.client.exception:com.ralnoro.svcs.resultsetviewing.types:com.ralnoro.analytics.eminer.midtier.client.domain:com.ralnoro.svcs.streaming.client.types:com.ralnoro.analytics.eminer.midtier.client.decisiontree:com.ralnoro.analytics.eminer.midtier.client.miningproject:com.ralnoro.svcs.saslog.client.types:com.ralnoro.analytics.eminer.midtier.client.miningdiagram:com.ralnoro.analytics.eminer.midtier.client.common:com.ralnoro.analytics.eminer.midtier.client.binning";
            try {
                // The response element DoRequestMiningDiagramInterfaceResponse is named, and its
                // String value is returned unchanged.
                Object retDoc = proxyHelper.call(url, action, "{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}DoRequestMiningDiagramInterfaceRequest", inParams, inParamBindings, "{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}DoRequestMiningDiagramInterfaceResponse", "jaxbMarshaller", "jaxbMarshaller", objectPackages);
                JAXBElement<?> retObj = (JAXBElement<?>) retDoc;
                String retDocType = (String) retObj.getValue();
                // retType is a plain alias of the value read from the reply.
                String retType = retDocType;
                return retType;
            }
            catch(ProxyHelperException phe) {
                if (phe.getFault() instanceof JAXBElement && ((JAXBElement<?>)phe.getFault()).getName().equals(new QName("http://www.ralnoro.com/xml/schema/sas-em/emexception","miningDiagramException"))) {
                    JAXBElement<?> exDoc = (JAXBElement<?>) phe.getFault();
                    MiningDiagramException ex = (MiningDiagramException) exDoc.getValue();
                    MiningDiagramExceptionHolder e = new MiningDiagramExceptionHolder();
                    e.setMiningDiagramException(ex);
                    throw e;
                }
                else {
                    throw new RuntimeException("Unknown Exception thrown: "+phe.getFault());
                }
            }
            catch(RuntimeException e) {
                throw new RuntimeException(e.getMessage());
            }

        }

    }

    /**
     * Opens a variable editor described by openVariableEditorInfo and returns the
     * VariableEditorInfo from the reply.
     */
    @Override
    public VariableEditorInfo openVariableEditor(OpenVariableEditorInfo openVariableEditorInfo) throws MiningDiagramExceptionHolder {
        if (useHttpInvokerRemoting) {
            if (null != secContext)
                SecurityContextHolder.setSecurityContext(secContext);
            VariableEditorInfo retArg = this.getBean().openVariableEditor(openVariableEditorInfo);
            return retArg;
        } else {
            String action = "http://www.ralnoro.com/xml/schema/sas-em/miningdiagram/MiningDiagramInterface/openVariableEditor";
            Object[] inParams = new Object[2];
            String[] inParamBindings = new String[2];

            JAXBElement<String> miningDiagramInterfaceIdDoc = new JAXBElement<String>(new QName("http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated","MiningDiagramInterfaceId"), String.class, null, miningDiagramInterfaceId);
            inParams[0] = miningDiagramInterfaceIdDoc;
            inParamBindings[0] = "jaxbMarshaller";

            // The argument uses the common factory's OpenVariableEditorInfo element, while the
            // returned type lives in the miningdiagram package.
            JAXBElement<OpenVariableEditorInfo> openVariableEditorInfoDoc = new com.ralnoro.analytics.eminer.midtier.client.common.ObjectFactory().createOpenVariableEditorInfo(openVariableEditorInfo);
            inParams[1] = openVariableEditorInfoDoc;
            inParamBindings[1] = "jaxbMarshaller";

            final String objectPackages = "com.ralnoro.analytics.eminer.midtier.client.component:com.ralnoro.svcs.workspace.client.types:com.ralnoro.analytics.eminer.midtier.client.arbor:com.ralnoro.analytics.eminer.midtier.client.exception:com.ralnoro.svcs.resultsetviewing.types:com.ralnoro.analytics.eminer.midtier.client.domain:com.ralnoro.svcs.streaming.client.types:com.ralnoro.analytics.eminer.midtier.client.decisiontree:com.ralnoro.analytics.eminer.midtier.client.miningproject:com.ralnoro.svcs.saslog.client.types:com.ralnoro.analytics.eminer.midtier.client.miningdiagram:com.ralnoro.analytics.eminer.midtier.client.common:com.ralnoro.analytics.eminer.midtier.client.binning";
            try {
                Object retDoc = proxyHelper.call(url, action, "{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}OpenVariableEditorMiningDiagramInterfaceRequest", inParams, inParamBindings, null, "jaxbMarshaller", "jaxbMarshaller", objectPackages);
                JAXBElement<?> retDocType = (JAXBElement<?>) retDoc;
                VariableEditorInfo retType = ((VariableEditorInfo) retDocType.getValue());
                return retType;
            }
            catch(ProxyHelperException phe) {
                if (phe.getFault() instanceof JAXBElement && ((JAXBElement<?>)phe.getFault()).getName().equals(new QName("http://www.ralnoro.com/xml/schema/sas-em/emexception","miningDiagramException"))) {
                    JAXBElement<?> exDoc = (JAXBElement<?>) phe.getFault();
                    MiningDiagramException ex = (MiningDiagramException) exDoc.getValue();
                    MiningDiagramExceptionHolder e = new MiningDiagramExceptionHolder();
                    e.setMiningDiagramException(ex);
                    throw e;
                }
                else {
                    throw new RuntimeException("Unknown Exception thrown: "+phe.getFault());
                }
            }
            catch(RuntimeException e) {
                throw new RuntimeException(e.getMessage());
            }

        }

    }

    /**
     * Closes a variable editor; void, with closeVariableEditorInfo as the second parameter.
     */
    @Override
    public void closeVariableEditor(CloseVariableEditorInfo closeVariableEditorInfo) throws MiningDiagramExceptionHolder {
        if (useHttpInvokerRemoting) {
            if (null != secContext)
                SecurityContextHolder.setSecurityContext(secContext);
            this.getBean().closeVariableEditor(closeVariableEditorInfo);
            return;
        } else {
            String action = "http://www.ralnoro.com/xml/schema/sas-em/miningdiagram/MiningDiagramInterface/closeVariableEditor";
            Object[] inParams = new Object[2];
            String[] inParamBindings = new String[2];

            JAXBElement<String> miningDiagramInterfaceIdDoc = new JAXBElement<String>(new QName("http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated","MiningDiagramInterfaceId"), String.class, null, miningDiagramInterfaceId);
            inParams[0] = miningDiagramInterfaceIdDoc;
            inParamBindings[0] = "jaxbMarshaller";

            JAXBElement<CloseVariableEditorInfo> closeVariableEditorInfoDoc = new com.ralnoro.analytics.eminer.midtier.client.common.ObjectFactory().createCloseVariableEditorInfo(closeVariableEditorInfo);
            inParams[1] = closeVariableEditorInfoDoc;
            inParamBindings[1] = "jaxbMarshaller";

            final String objectPackages = "com.ralnoro.analytics.eminer.midtier.client.component:com.ralnoro.svcs.workspace.client.types:com.ralnoro.analytics.eminer.midtier.client.arbor:com.ralnoro.analytics.eminer.midtier.client.exception:com.ralnoro.svcs.resultsetviewing.types:com.ralnoro.analytics.eminer.midtier.client.domain:com.ralnoro.svcs.streaming.client.types:com.ralnoro.analytics.eminer.midtier.client.decisiontree:com.ralnoro.analytics.eminer.midtier.client.miningproject:com.ralnoro.svcs.saslog.client.types:com.ralnoro.analytics.eminer.midtier.client.miningdiagram:com.ralnoro.analytics.eminer.midtier.client.common:com.ralnoro.analytics.eminer.midtier.client.binning";
            try {
                // The sixth and seventh arguments are null, as in the other void calls; the
                // explicit return mirrors the in-JVM branch.
                proxyHelper.call(url, action, "{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}CloseVariableEditorMiningDiagramInterfaceRequest", inParams, inParamBindings, null, null, "jaxbMarshaller", objectPackages);
                return;
            }
            catch(ProxyHelperException phe) {
                if (phe.getFault() instanceof JAXBElement && ((JAXBElement<?>)phe.getFault()).getName().equals(new QName("http://www.ralnoro.com/xml/schema/sas-em/emexception","miningDiagramException"))) {
                    JAXBElement<?> exDoc = (JAXBElement<?>) phe.getFault();
                    MiningDiagramException ex = (MiningDiagramException) exDoc.getValue();
                    MiningDiagramExceptionHolder e = new MiningDiagramExceptionHolder();
                    e.setMiningDiagramException(ex);
                    throw e;
                }
                else {
                    throw new RuntimeException("Unknown Exception thrown: "+phe.getFault());
                }
            }
            catch(RuntimeException e) {
                throw new RuntimeException(e.getMessage());
            }

        }

    }

    /**
     * Returns the log lines as a LinesResponseType from the workspace types package; request mode
     * sends only the id.
     */
    @Override
    public LinesResponseType getSASLog() throws MiningDiagramExceptionHolder {
        if (useHttpInvokerRemoting) {
            if (null != secContext)
                SecurityContextHolder.setSecurityContext(secContext);
            LinesResponseType retArg = this.getBean().getSASLog();
            return retArg;
        } else {
            String action = "http://www.ralnoro.com/xml/schema/sas-em/miningdiagram/MiningDiagramInterface/getSASLog";
            Object[] inParams = new Object[1];
            String[] inParamBindings = new String[1];

            JAXBElement<String> miningDiagramInterfaceIdDoc = new JAXBElement<String>(new QName("http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated","MiningDiagramInterfaceId"), String.class, null, miningDiagramInterfaceId);
            inParams[0] = miningDiagramInterfaceIdDoc;
            inParamBindings[0] = "jaxbMarshaller";
            final String objectPackages = "com.ralnoro.analytics.eminer.midtier.client.component:com.ralnoro.svcs.workspace.client.types:com.ralnoro.analytics.eminer.midtier.client.arbor:com.ralnoro.analytics.eminer.midtier.client.exception:com.ralnoro.svcs.resultsetviewing.types:com.ralnoro.analytics.eminer.midtier.client.domain:com.ralnoro.svcs.streaming.client.types:com.ralnoro.analytics.eminer.midtier.client.decisiontree:com.ralnoro.analytics.eminer.midtier.client.miningproject:com.ralnoro.svcs.saslog.client.types:com.ralnoro.analytics.eminer.midtier.client.miningdiagram:com.ralnoro.analytics.eminer.midtier.client.common:com.ralnoro.analytics.eminer.midtier.client.binning";
            try {
                Object retDoc = proxyHelper.call(url, action, "{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}GetSASLogMiningDiagramInterfaceRequest", inParams, inParamBindings, null, "jaxbMarshaller", "jaxbMarshaller", objectPackages);
                JAXBElement<?> retDocType = (JAXBElement<?>) retDoc;
                // The reply value is cast to LinesResponseType, the type that getSASOutput also
                // returns.
                LinesResponseType retType = ((LinesResponseType) retDocType.getValue());
                return retType;
            }
            catch(ProxyHelperException phe) {
                if (phe.getFault() instanceof JAXBElement && ((JAXBElement<?>)phe.getFault()).getName().equals(new QName("http://www.ralnoro.com/xml/schema/sas-em/emexception","miningDiagramException"))) {
                    JAXBElement<?> exDoc = (JAXBElement<?>) phe.getFault();
                    MiningDiagramException ex = (MiningDiagramException) exDoc.getValue();
                    MiningDiagramExceptionHolder e = new MiningDiagramExceptionHolder();
                    e.setMiningDiagramException(ex);
                    throw e;
                }
                else {
                    throw new RuntimeException("Unknown Exception thrown: "+phe.getFault());
                }
            }
            catch(RuntimeException e) {
                throw new RuntimeException(e.getMessage());
            }

        }

    }

    /**
     * Same as getSASLog but for output lines, with its own action and request element.
     */
    @Override
    public LinesResponseType getSASOutput() throws MiningDiagramExceptionHolder {
        if (useHttpInvokerRemoting) {
            if (null != secContext)
                SecurityContextHolder.setSecurityContext(secContext);
            LinesResponseType retArg = this.getBean().getSASOutput();
            return retArg;
        } else {
            String action = "http://www.ralnoro.com/xml/schema/sas-em/miningdiagram/MiningDiagramInterface/getSASOutput";
            Object[] inParams = new Object[1];
            String[] inParamBindings = new String[1];

            JAXBElement<String> miningDiagramInterfaceIdDoc = new JAXBElement<String>(new QName("http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated","MiningDiagramInterfaceId"), String.class, null, miningDiagramInterfaceId);
            inParams[0] = miningDiagramInterfaceIdDoc;
            inParamBindings[0] = "jaxbMarshaller";
            final String objectPackages = "com.ralnoro.analytics.eminer.midtier.client.component:com.ralnoro.svcs.workspace.client.types:com.ralnoro.analytics.eminer.midtier.client.arbor:com.ralnoro.analytics.eminer.midtier.client.exception:com.ralnoro.svcs.resultsetviewing.types:com.ralnoro.analytics.eminer.midtier.client.domain:com.ralnoro.svcs.streaming.client.types:com.ralnoro.analytics.eminer.midtier.client.decisiontree:com.ralnoro.analytics.eminer.midtier.client.miningproject:com.ralnoro.svcs.saslog.client.types:com.ralnoro.analytics.eminer.midtier.client.miningdiagram:com.ralnoro.analytics.eminer.midtier.client.common:com.ralnoro.analytics.eminer.midtier.client.binning";
            try {
                // GetSASOutputMiningDiagramInterfaceRequest sends only the id; there is no
                // response element name, and the value binding is jaxbMarshaller.
                Object retDoc = proxyHelper.call(url, action, "{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}GetSASOutputMiningDiagramInterfaceRequest", inParams, inParamBindings, null, "jaxbMarshaller", "jaxbMarshaller", objectPackages);
                JAXBElement<?> retDocType = (JAXBElement<?>) retDoc;
                LinesResponseType retType = ((LinesResponseType) retDocType.getValue());
                return retType;
            }
            catch(ProxyHelperException phe) {
                if (phe.getFault() instanceof JAXBElement && ((JAXBElement<?>)phe.getFault()).getName().equals(new QName("http://www.ralnoro.com/xml/schema/sas-em/emexception","miningDiagramException"))) {
                    JAXBElement<?> exDoc = (JAXBElement<?>) phe.getFault();
                    MiningDiagramException ex = (MiningDiagramException) exDoc.getValue();
                    MiningDiagramExceptionHolder e = new MiningDiagramExceptionHolder();
                    e.setMiningDiagramException(ex);
                    throw e;
                }
                else {
                    throw new RuntimeException("Unknown Exception thrown: "+phe.getFault());
                }
            }
            catch(RuntimeException e) {
                throw new RuntimeException(e.getMessage());
            }

        }

    }

    /**
     * Reports whether the table datasetName is protected; request mode sends the id and the
     * dataset name and names the response element.
     */
    @Override
    public boolean isTableProtected(String datasetName) throws MiningDiagramExceptionHolder {
        if (useHttpInvokerRemoting) {
            if (null != secContext)
                SecurityContextHolder.setSecurityContext(secContext);
            boolean retArg = this.getBean().isTableProtected(datasetName);
            return retArg;
        } else {
            String action = "http://www.ralnoro.com/xml/schema/sas-em/miningdiagram/MiningDiagramInterface/isTableProtected";
            Object[] inParams = new Object[2];
            String[] inParamBindings = new String[2];

            JAXBElement<String> miningDiagramInterfaceIdDoc = new JAXBElement<String>(new QName("http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated","MiningDiagramInterfaceId"), String.class, null, miningDiagramInterfaceId);
            inParams[0] = miningDiagramInterfaceIdDoc;
            inParamBindings[0] = "jaxbMarshaller";

            JAXBElement<String> datasetNameDoc = new com.ralnoro.analytics.eminer.midtier.client.common.ObjectFactory().createDatasetName(datasetName);
            inParams[1] = datasetNameDoc;
            inParamBindings[1] = "jaxbMarshaller";

            final String objectPackages = "com.ralnoro.analytics.eminer.midtier.client.component:com.ralnoro.svcs.workspace.client.types:com.ralnoro.analytics.eminer.midtier.client.arbor:com.ralnoro.analytics.eminer.midtier.client.exception:com.ralnoro.svcs.resultsetviewing.types:com.ralnoro.analytics.eminer.midtier.client.domain:com.ralnoro.svcs.streaming.client.types:com.ralnoro.analytics.eminer.midtier.client.decisiontree:com.ralnoro.analytics.eminer.midtier.client.miningproject:com.ralnoro.svcs.saslog.client.types:com.ralnoro.analytics.eminer.midtier.client.miningdiagram:com.ralnoro.analytics.eminer.midtier.client.common:com.ralnoro.analytics.eminer.midtier.client.binning";
            try {
                Object retDoc = proxyHelper.call(url, action, "{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}IsTableProtectedMiningDiagramInterfaceRequest", inParams, inParamBindings, "{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}IsTableProtectedMiningDiagramInterfaceResponse", "jaxbMarshaller", "jaxbMarshaller", objectPackages);
                JAXBElement<?> retObj = (JAXBElement<?>) retDoc;
                Boolean retDocType = (Boolean) retObj.getValue();
                // The explicit cast unboxes the Boolean. A null value would throw
                // NullPointerException inside the try and return to the caller as a rewrapped
                // RuntimeException.
                boolean retType = (boolean) retDocType;
                return retType;
            }
            catch(ProxyHelperException phe) {
                if (phe.getFault() instanceof JAXBElement && ((JAXBElement<?>)phe.getFault()).getName().equals(new QName("http://www.ralnoro.com/xml/schema/sas-em/emexception","miningDiagramException"))) {
                    JAXBElement<?> exDoc = (JAXBElement<?>) phe.getFault();
                    MiningDiagramException ex = (MiningDiagramException) exDoc.getValue();
                    MiningDiagramExceptionHolder e = new MiningDiagramExceptionHolder();
                    e.setMiningDiagramException(ex);
                    throw e;
                }
                else {
                    throw new RuntimeException("Unknown Exception thrown: "+phe.getFault());
                }
            }
            catch(RuntimeException e) {
                throw new RuntimeException(e.getMessage());
            }

        }

    }

    /**
     * Reports whether datasetName exists, using the same two parameters as isTableProtected. The
     * Boolean from the reply is unboxed implicitly by the return statement.
     */
    @Override
    public boolean doesTableExist(java.lang.String datasetName) throws MiningDiagramExceptionHolder {
        if (useHttpInvokerRemoting) {
            if (secContext != null) {
                SecurityContextHolder.setSecurityContext(secContext);
            }
            boolean retArg = getBean().doesTableExist(datasetName);
            return retArg;
        } else {
            String action = "http://www.ralnoro.com/xml/schema/sas-em/miningdiagram/MiningDiagramInterface/doesTableExist";
            Object[] inParams = new Object[2];
            String[] inParamBindings = new String[2];
            JAXBElement<String> miningDiagramInterfaceIdDoc = new JAXBElement<String>(new QName("http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated", "MiningDiagramInterfaceId"), String.class, null, miningDiagramInterfaceId);
            inParams[0] = miningDiagramInterfaceIdDoc;
            inParamBindings[0] = "jaxbMarshaller";
            JAXBElement<String> datasetNameDoc = new com.ralnoro.analytics.eminer.midtier.client.common.ObjectFactory().createDatasetName(datasetName);
            inParams[1] = datasetNameDoc;
            inParamBindings[1] = "jaxbMarshaller";
            try {
                Object retDoc = proxyHelper.call(url, action, "{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}DoesTableExistMiningDiagramInterfaceRequest", inParams, inParamBindings, "{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}DoesTableExistMiningDiagramInterfaceResponse", "jaxbMarshaller", "jaxbMarshaller", "com.ralnoro.analytics.eminer.midtier.client.component:com.ralnoro.svcs.workspace.client.types:com.ralnoro.analytics.eminer.midtier.client.arbor:com.ralnoro.analytics.eminer.midtier.client.exception:com.ralnoro.svcs.resultsetviewing.types:com.ralnoro.analytics.eminer.midtier.client.domain:com.ralnoro.svcs.streaming.client.types:com.ralnoro.analytics.eminer.midtier.client.decisiontree:com.ralnoro.analytics.eminer.midtier.client.miningproject:com.ralnoro.svcs.saslog.client.types:com.ralnoro.analytics.eminer.midtier.client.miningdiagram:com.ralnoro.analytics.eminer.midtier.client.common:com.ralnoro.analytics.eminer.midtier.client.binning");
                JAXBElement<?> retObj = (JAXBElement<?>) retDoc;
                Boolean retDocType = (Boolean) retObj.getValue();
                return retDocType;
            }
            catch(ProxyHelperException phe) {
                // Only the named emexception element becomes the checked holder; any other fault
                // becomes a RuntimeException.
                if ((phe.getFault() instanceof JAXBElement<?>) && ((JAXBElement<?>) phe.getFault()).getName().equals(new QName("http://www.ralnoro.com/xml/schema/sas-em/emexception", "miningDiagramException"))) {
                    JAXBElement<?> exDoc = (JAXBElement<?>) phe.getFault();
                    com.ralnoro.analytics.eminer.midtier.client.exception.MiningDiagramException ex = (com.ralnoro.analytics.eminer.midtier.client.exception.MiningDiagramException) exDoc.getValue();
                    MiningDiagramExceptionHolder e = new MiningDiagramExceptionHolder();
                    e.setMiningDiagramException(ex);
                    throw e;
                } else {
                    throw new RuntimeException("Unknown Exception thrown: " + phe.getFault());
                }
            }
            catch(RuntimeException e) {
                throw new RuntimeException(e.getMessage());
            }
        }
    }

    /**
     * Reports whether filename exists. The filename uses the common factory's Filename element, as
     * the stream-opening methods do.
     */
    @Override
    public boolean doesFileExist(java.lang.String filename) throws MiningDiagramExceptionHolder {
        if (useHttpInvokerRemoting) {
            if (secContext != null) {
                SecurityContextHolder.setSecurityContext(secContext);
            }
            boolean retArg = getBean().doesFileExist(filename);
            return retArg;
        } else {
            String action = "http://www.ralnoro.com/xml/schema/sas-em/miningdiagram/MiningDiagramInterface/doesFileExist";
            Object[] inParams = new Object[2];
            String[] inParamBindings = new String[2];
            JAXBElement<String> miningDiagramInterfaceIdDoc = new JAXBElement<String>(new QName("http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated", "MiningDiagramInterfaceId"), String.class, null, miningDiagramInterfaceId);
            inParams[0] = miningDiagramInterfaceIdDoc;
            inParamBindings[0] = "jaxbMarshaller";
            JAXBElement<String> filenameDoc = new com.ralnoro.analytics.eminer.midtier.client.common.ObjectFactory().createFilename(filename);
            inParams[1] = filenameDoc;
            inParamBindings[1] = "jaxbMarshaller";
            try {
                Object retDoc = proxyHelper.call(url, action, "{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}DoesFileExistMiningDiagramInterfaceRequest", inParams, inParamBindings, "{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}DoesFileExistMiningDiagramInterfaceResponse", "jaxbMarshaller", "jaxbMarshaller", "com.ralnoro.analytics.eminer.midtier.client.component:com.ralnoro.svcs.workspace.client.types:com.ralnoro.analytics.eminer.midtier.client.arbor:com.ralnoro.analytics.eminer.midtier.client.exception:com.ralnoro.svcs.resultsetviewing.types:com.ralnoro.analytics.eminer.midtier.client.domain:com.ralnoro.svcs.streaming.client.types:com.ralnoro.analytics.eminer.midtier.client.decisiontree:com.ralnoro.analytics.eminer.midtier.client.miningproject:com.ralnoro.svcs.saslog.client.types:com.ralnoro.analytics.eminer.midtier.client.miningdiagram:com.ralnoro.analytics.eminer.midtier.client.common:com.ralnoro.analytics.eminer.midtier.client.binning");
                JAXBElement<?> retObj = (JAXBElement<?>) retDoc;
                Boolean retDocType = (Boolean) retObj.getValue();
                return retDocType;
            }
            catch(ProxyHelperException phe) {
                if ((phe.getFault() instanceof JAXBElement<?>) && ((JAXBElement<?>) phe.getFault()).getName().equals(new QName("http://www.ralnoro.com/xml/schema/sas-em/emexception", "miningDiagramException"))) {
                    JAXBElement<?> exDoc = (JAXBElement<?>) phe.getFault();
                    com.ralnoro.analytics.eminer.midtier.client.exception.MiningDiagramException ex = (com.ralnoro.analytics.eminer.midtier.client.exception.MiningDiagramException) exDoc.getValue();
                    MiningDiagramExceptionHolder e = new MiningDiagramExceptionHolder();
                    e.setMiningDiagramException(ex);
                    throw e;
                } else {
                    throw new RuntimeException("Unknown Exception thrown: " + phe.getFault());
                }
            }
            catch(RuntimeException e) {
                throw new RuntimeException(e.getMessage());
            }
        }
    }

    /**
     * Returns column metadata for tableId as a DataTable. columns is sent as a single string
     * element, not as a list.
     */
    @Override
    public com.ralnoro.analytics.eminer.midtier.client.common.DataTable getColumnsMetadata(java.lang.String tableId, java.lang.String columns) throws MiningDiagramExceptionHolder {
        if (useHttpInvokerRemoting) {
            if (secContext != null) {
                SecurityContextHolder.setSecurityContext(secContext);
            }
            com.ralnoro.analytics.eminer.midtier.client.common.DataTable retArg = getBean().getColumnsMetadata(tableId, columns);
            return retArg;
        } else {
            String action = "http://www.ralnoro.com/xml/schema/sas-em/miningdiagram/MiningDiagramInterface/getColumnsMetadata";
            Object[] inParams = new Object[3];
            String[] inParamBindings = new String[3];
            JAXBElement<String> miningDiagramInterfaceIdDoc = new JAXBElement<String>(new QName("http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated", "MiningDiagramInterfaceId"), String.class, null, miningDiagramInterfaceId);
            inParams[0] = miningDiagramInterfaceIdDoc;
            inParamBindings[0] = "jaxbMarshaller";
            JAXBElement<String> tableIdDoc = new com.ralnoro.analytics.eminer.midtier.client.common.ObjectFactory().createTableId(tableId);
            inParams[1] = tableIdDoc;
            inParamBindings[1] = "jaxbMarshaller";
            JAXBElement<String> columnsDoc = new com.ralnoro.analytics.eminer.midtier.client.common.ObjectFactory().createColumns(columns);
            inParams[2] = columnsDoc;
            inParamBindings[2] = "jaxbMarshaller";
            try {
                Object retDoc = proxyHelper.call(url, action, "{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}GetColumnsMetadataMiningDiagramInterfaceRequest", inParams, inParamBindings, null, "jaxbMarshaller", "jaxbMarshaller", "com.ralnoro.analytics.eminer.midtier.client.component:com.ralnoro.svcs.workspace.client.types:com.ralnoro.analytics.eminer.midtier.client.arbor:com.ralnoro.analytics.eminer.midtier.client.exception:com.ralnoro.svcs.resultsetviewing.types:com.ralnoro.analytics.eminer.midtier.client.domain:com.ralnoro.svcs.streaming.client.types:com.ralnoro.analytics.eminer.midtier.client.decisiontree:com.ralnoro.analytics.eminer.midtier.client.miningproject:com.ralnoro.svcs.saslog.client.types:com.ralnoro.analytics.eminer.midtier.client.miningdiagram:com.ralnoro.analytics.eminer.midtier.client.common:com.ralnoro.analytics.eminer.midtier.client.binning");
                JAXBElement<?> retDocType = (JAXBElement<?>) retDoc;
                // The DataTable comes from the reply value; this is the same type that
                // commitChange sends.
                com.ralnoro.analytics.eminer.midtier.client.common.DataTable retType = (com.ralnoro.analytics.eminer.midtier.client.common.DataTable) retDocType.getValue();
                return retType;
            }
            catch(ProxyHelperException phe) {
                if ((phe.getFault() instanceof JAXBElement<?>) && ((JAXBElement<?>) phe.getFault()).getName().equals(new QName("http://www.ralnoro.com/xml/schema/sas-em/emexception", "miningDiagramException"))) {
                    JAXBElement<?> exDoc = (JAXBElement<?>) phe.getFault();
                    com.ralnoro.analytics.eminer.midtier.client.exception.MiningDiagramException ex = (com.ralnoro.analytics.eminer.midtier.client.exception.MiningDiagramException) exDoc.getValue();
                    MiningDiagramExceptionHolder e = new MiningDiagramExceptionHolder();
                    e.setMiningDiagramException(ex);
                    throw e;
                } else {
                    throw new RuntimeException("Unknown Exception thrown: " + phe.getFault());
                }
            }
            catch(RuntimeException e) {
                throw new RuntimeException(e.getMessage());
            }
        }
    }

    /**
     * Sends dataTable and returns the EnterpriseMinerStatus from the reply; request mode has two
     * parameters, id first.
     */
    @Override
    public EnterpriseMinerStatus commitChange(com.ralnoro.analytics.eminer.midtier.client.common.DataTable dataTable) throws MiningDiagramExceptionHolder {
        if (useHttpInvokerRemoting) {
            if (secContext != null) {
                SecurityContextHolder.setSecurityContext(secContext);
            }
            EnterpriseMinerStatus retArg = getBean().commitChange(dataTable);
            return retArg;
        } else {
            String action = "http://www.ralnoro.com/xml/schema/sas-em/miningdiagram/MiningDiagramInterface/commitChange";
            Object[] inParams = new Object[2];
            String[] inParamBindings = new String[2];
            JAXBElement<String> miningDiagramInterfaceIdDoc = new JAXBElement<String>(new QName("http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated", "MiningDiagramInterfaceId"), String.class, null, miningDiagramInterfaceId);
            inParams[0] = miningDiagramInterfaceIdDoc;
            inParamBindings[0] = "jaxbMarshaller";
            // The table goes under the common factory's DataTable element.
            JAXBElement<com.ralnoro.analytics.eminer.midtier.client.common.DataTable> dataTableDoc = new com.ralnoro.analytics.eminer.midtier.client.common.ObjectFactory().createDataTable(dataTable);
            inParams[1] = dataTableDoc;
            inParamBindings[1] = "jaxbMarshaller";
            try {
                Object retDoc = proxyHelper.call(url, action, "{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}CommitChangeMiningDiagramInterfaceRequest", inParams, inParamBindings, null, "jaxbMarshaller", "jaxbMarshaller", "com.ralnoro.analytics.eminer.midtier.client.component:com.ralnoro.svcs.workspace.client.types:com.ralnoro.analytics.eminer.midtier.client.arbor:com.ralnoro.analytics.eminer.midtier.client.exception:com.ralnoro.svcs.resultsetviewing.types:com.ralnoro.analytics.eminer.midtier.client.domain:com.ralnoro.svcs.streaming.client.types:com.ralnoro.analytics.eminer.midtier.client.decisiontree:com.ralnoro.analytics.eminer.midtier.client.miningproject:com.ralnoro.svcs.saslog.client.types:com.ralnoro.analytics.eminer.midtier.client.miningdiagram:com.ralnoro.analytics.eminer.midtier.client.common:com.ralnoro.analytics.eminer.midtier.client.binning");
                JAXBElement<?> retDocType = (JAXBElement<?>) retDoc;
                EnterpriseMinerStatus retType = (EnterpriseMinerStatus) retDocType.getValue();
                return retType;
            }
            catch(ProxyHelperException phe) {
                if ((phe.getFault() instanceof JAXBElement<?>) && ((JAXBElement<?>) phe.getFault()).getName().equals(new QName("http://www.ralnoro.com/xml/schema/sas-em/emexception", "miningDiagramException"))) {
                    JAXBElement<?> exDoc = (JAXBElement<?>) phe.getFault();
                    com.ralnoro.analytics.eminer.midtier.client.exception.MiningDiagramException ex = (com.ralnoro.analytics.eminer.midtier.client.exception.MiningDiagramException) exDoc.getValue();
                    MiningDiagramExceptionHolder e = new MiningDiagramExceptionHolder();
                    e.setMiningDiagramException(ex);
                    throw e;
                } else {
                    throw new RuntimeException("Unknown Exception thrown: " + phe.getFault());
                }
            }
            catch(RuntimeException e) {
                throw new RuntimeException(e.getMessage());
            }
        }
    }

    /**
     * Lists files for libref and folderName, returning them as a StringList; three parameters are
     * sent in request mode.
     */
    @Override
    public com.ralnoro.analytics.eminer.midtier.client.common.StringList listFiles(java.lang.String libref, java.lang.String folderName) throws MiningDiagramExceptionHolder {
        if (useHttpInvokerRemoting) {
            if (secContext != null) {
                SecurityContextHolder.setSecurityContext(secContext);
            }
            com.ralnoro.analytics.eminer.midtier.client.common.StringList retArg = getBean().listFiles(libref, folderName);
            return retArg;
        } else {
            String action = "http://www.ralnoro.com/xml/schema/sas-em/miningdiagram/MiningDiagramInterface/listFiles";
            Object[] inParams = new Object[3];
            String[] inParamBindings = new String[3];
            JAXBElement<String> miningDiagramInterfaceIdDoc = new JAXBElement<String>(new QName("http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated", "MiningDiagramInterfaceId"), String.class, null, miningDiagramInterfaceId);
            inParams[0] = miningDiagramInterfaceIdDoc;
            inParamBindings[0] = "jaxbMarshaller";
            JAXBElement<String> librefDoc = new com.ralnoro.analytics.eminer.midtier.client.common.ObjectFactory().createLibref(libref);
            inParams[1] = librefDoc;
            inParamBindings[1] = "jaxbMarshaller";
            // folderName uses the common factory's FolderName element at position 2.
            JAXBElement<String> folderNameDoc = new com.ralnoro.analytics.eminer.midtier.client.common.ObjectFactory().createFolderName(folderName);
            inParams[2] = folderNameDoc;
            inParamBindings[2] = "jaxbMarshaller";
            try {
                Object retDoc = proxyHelper.call(url, action, "{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}ListFilesMiningDiagramInterfaceRequest", inParams, inParamBindings, null, "jaxbMarshaller", "jaxbMarshaller", "com.ralnoro.analytics.eminer.midtier.client.component:com.ralnoro.svcs.workspace.client.types:com.ralnoro.analytics.eminer.midtier.client.arbor:com.ralnoro.analytics.eminer.midtier.client.exception:com.ralnoro.svcs.resultsetviewing.types:com.ralnoro.analytics.eminer.midtier.client.domain:com.ralnoro.svcs.streaming.client.types:com.ralnoro.analytics.eminer.midtier.client.decisiontree:com.ralnoro.analytics.eminer.midtier.client.miningproject:com.ralnoro.svcs.saslog.client.types:com.ralnoro.analytics.eminer.midtier.client.miningdiagram:com.ralnoro.analytics.eminer.midtier.client.common:com.ralnoro.analytics.eminer.midtier.client.binning");
                JAXBElement<?> retDocType = (JAXBElement<?>) retDoc;
                com.ralnoro.analytics.eminer.midtier.client.common.StringList retType = (com.ralnoro.analytics.eminer.midtier.client.common.StringList) retDocType.getValue();
                return retType;
            }
            catch(ProxyHelperException phe) {
                if ((phe.getFault() instanceof JAXBElement<?>) && ((JAXBElement<?>) phe.getFault()).getName().equals(new QName("http://www.ralnoro.com/xml/schema/sas-em/emexception", "miningDiagramException"))) {
                    JAXBElement<?> exDoc = (JAXBElement<?>) phe.getFault();
                    com.ralnoro.analytics.eminer.midtier.client.exception.MiningDiagramException ex = (com.ralnoro.analytics.eminer.midtier.client.exception.MiningDiagramException) exDoc.getValue();
                    MiningDiagramExceptionHolder e = new MiningDiagramExceptionHolder();
                    e.setMiningDiagramException(ex);
                    throw e;
                } else {
                    throw new RuntimeException("Unknown Exception thrown: " + phe.getFault());
                }
            }
            catch(RuntimeException e) {
                throw new RuntimeException(e.getMessage());
            }
        }
    }

    /**
     * Sends miningResult together with nodeId and returns a StringList from the reply.
     */
    @Override
    public com.ralnoro.analytics.eminer.midtier.client.common.StringList importModel(com.ralnoro.analytics.eminer.midtier.client.domain.MiningResultDTO miningResult, java.lang.String nodeId) throws MiningDiagramExceptionHolder {
        if (useHttpInvokerRemoting) {
            if (secContext != null) {
                SecurityContextHolder.setSecurityContext(secContext);
            }
            com.ralnoro.analytics.eminer.midtier.client.common.StringList retArg = getBean().importModel(miningResult, nodeId);
            return retArg;
        } else {
            String action = "http://www.ralnoro.com/xml/schema/sas-em/miningdiagram/MiningDiagramInterface/importModel";
            Object[] inParams = new Object[3];
            String[] inParamBindings = new String[3];
            JAXBElement<String> miningDiagramInterfaceIdDoc = new JAXBElement<String>(new QName("http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated", "MiningDiagramInterfaceId"), String.class, null, miningDiagramInterfaceId);
            inParams[0] = miningDiagramInterfaceIdDoc;
            inParamBindings[0] = "jaxbMarshaller";
            // The result is wrapped by the domain package factory, the only argument in this class
            // to use that factory.
            JAXBElement<com.ralnoro.analytics.eminer.midtier.client.domain.MiningResultDTO> miningResultDoc = new com.ralnoro.analytics.eminer.midtier.client.domain.ObjectFactory().createMiningResult(miningResult);
            inParams[1] = miningResultDoc;
            inParamBindings[1] = "jaxbMarshaller";
            // nodeId goes through the common factory's createNodeId, unlike the binning getters,
            // which use the binning factory's.
            JAXBElement<String> nodeIdDoc = new com.ralnoro.analytics.eminer.midtier.client.common.ObjectFactory().createNodeId(nodeId);
            inParams[2] = nodeIdDoc;
            inParamBindings[2] = "jaxbMarshaller";
            try {
                Object retDoc = proxyHelper.call(url, action, "{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}ImportModelMiningDiagramInterfaceRequest", inParams, inParamBindings, null, "jaxbMarshaller", "jaxbMarshaller", "com.ralnoro.analytics.eminer.midtier.client.component:com.ralnoro.svcs.workspace.client.types:com.ralnoro.analytics.eminer.midtier.client.arbor:com.ralnoro.analytics.eminer.midtier.client.exception:com.ralnoro.svcs.resultsetviewing.types:com.ralnoro.analytics.eminer.midtier.client.domain:com.ralnoro.svcs.streaming.client.types:com.ralnoro.analytics.eminer.midtier.client.decisiontree:com.ralnoro.analytics.eminer.midtier.client.miningproject:com.ralnoro.svcs.saslog.client.types:com.ralnoro.analytics.eminer.midtier.client.miningdiagram:com.ralnoro.analytics.eminer.midtier.client.common:com.ralnoro.analytics.eminer.midtier.client.binning");
                JAXBElement<?> retDocType = (JAXBElement<?>) retDoc;
                com.ralnoro.analytics.eminer.midtier.client.common.StringList retType = (com.ralnoro.analytics.eminer.midtier.client.common.StringList) retDocType.getValue();
                return retType;
            }
            catch(ProxyHelperException phe) {
                if ((phe.getFault() instanceof JAXBElement<?>) && ((JAXBElement<?>) phe.getFault()).getName().equals(new QName("http://www.ralnoro.com/xml/schema/sas-em/emexception", "miningDiagramException"))) {
                    JAXBElement<?> exDoc = (JAXBElement<?>) phe.getFault();
                    com.ralnoro.analytics.eminer.midtier.client.exception.MiningDiagramException ex = (com.ralnoro.analytics.eminer.midtier.client.exception.MiningDiagramException) exDoc.getValue();
                    MiningDiagramExceptionHolder e = new MiningDiagramExceptionHolder();
                    e.setMiningDiagramException(ex);
                    throw e;
                } else {
                    throw new RuntimeException("Unknown Exception thrown: " + phe.getFault());
                }
            }
            catch(RuntimeException e) {
                throw new RuntimeException(e.getMessage());
            }
        }
    }	

	/** {@inheritDoc} */
	public RunningDiagramInfo getRunningDiagramInfo() throws  MiningDiagramExceptionHolder {
		// Returns a RunningDiagramInfo; request mode sends only the id and reads the value from
		// the reply element.
		if (useHttpInvokerRemoting) {
			if (secContext != null) {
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
	
			inParams[0] = miningDiagramInterfaceIdDoc;
			inParamBindings[0] = "jaxbMarshaller";			
			try {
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
			
	    		JAXBElement<?> retDocType = (JAXBElement<?>) retDoc;
				RunningDiagramInfo retType = (RunningDiagramInfo) retDocType.getValue();
				return retType;
			}
			catch(ProxyHelperException phe) {
				// The else branch on the next line turns every other fault into "Unknown Exception
				// thrown: " plus the fault's toString.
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
	public void stopRun() throws  MiningDiagramExceptionHolder {
		// Stops a run. It is void in both modes and, like closeTextStream, ends without an
		// explicit return.
		if (useHttpInvokerRemoting) {
			if (secContext != null) {
				SecurityContextHolder.setSecurityContext(secContext);
			}						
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
				// StopRunMiningDiagramInterfaceRequest is sent as a void call, and the reply is
				// not read.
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
		// Sends copyNodes and connections and returns a String from the reply; request mode has
		// three parameters: id, copyNodes, connections.
		if (useHttpInvokerRemoting) {
			if (secContext != null) {
				SecurityContextHolder.setSecurityContext(secContext);
			}			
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
			JAXBElement<CopyNodes> copyNodesDoc = new com.ralnoro.analytics.eminer.midtier.client.miningdiagram.ObjectFactory().createCopyNodes(copyNodes);
			inParams[1] = copyNodesDoc;
			inParamBindings[1] = "jaxbMarshaller";			

			// Both CopyNodes and Connections go through the miningdiagram factory.
			JAXBElement<Connections> connectionsDoc = new com.ralnoro.analytics.eminer.midtier.client.miningdiagram.ObjectFactory().createConnections(connections);
			inParams[2] = connectionsDoc;
			inParamBindings[2] = "jaxbMarshaller";			
			try {
				// CopyMiningDiagramInterfaceResponse is named as the response element, and its
				// String value is returned.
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
		// Sends the xml string with xCoordinate and yCoordinate and returns a Layout; request mode
		// has four parameters: id, xml, x and y.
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
			JAXBElement<String> xmlDoc = new com.ralnoro.analytics.eminer.midtier.client.common.ObjectFactory().createXml(xml);
			inParams[1] = xmlDoc;
			inParamBindings[1] = "jaxbMarshaller";			

			// The coordinates use the same common factory elements as addNode, boxed into
			// JAXBElement<Integer> values.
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
			
	    		JAXBElement<?> retDocType = (JAXBElement<?>) retDoc;
				// The Layout comes from the reply value, the same type getProperties and reset
				// return.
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
		// Returns a String from the reply; request mode sends only the id and names the response
		// element.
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
		// Sends the orientation string. It is void with two parameters, and orientation uses the
		// miningdiagram factory's Orientation element.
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
			JAXBElement<String> orientationDoc = new com.ralnoro.analytics.eminer.midtier.client.miningdiagram.ObjectFactory().createOrientation(orientation);
			inParams[1] = orientationDoc;
			inParamBindings[1] = "jaxbMarshaller";			
			try {
				// Void request; nothing is read back from
				// SetOrientationMiningDiagramInterfaceRequest.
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
		// Returns a Layout from the reply; request mode sends only the id.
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
			
	    		JAXBElement<?> retDocType = (JAXBElement<?>) retDoc;
				// A reply value that is not a Layout fails this cast and is rewrapped as a
				// RuntimeException carrying only its message.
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
