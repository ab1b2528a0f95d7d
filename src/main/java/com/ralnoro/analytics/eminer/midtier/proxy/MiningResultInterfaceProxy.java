/*
 * Implements the mining-result service contract on the client by forwarding each call to the
 * server over one of two transports, chosen by which constructor was used. The no-argument
 * constructor selects remoting: each method installs the stored security context, if any, on
 * SecurityContextHolder and delegates to the injected bean. The URL constructor selects SOAP: each
 * method wraps the stored interface id and its own arguments as JAXB elements and sends them
 * through the injected proxy helper. SOAP faults named miningResultException are unwrapped into
 * MiningResultExceptionHolder, and other failures become plain RuntimeExceptions. Callers must
 * inject the bean (remoting) or the proxy helper and interface id (SOAP) before the first call.
 */
package com.ralnoro.analytics.eminer.midtier.proxy;

import com.ralnoro.analytics.eminer.midtier.client.MiningResultExceptionHolder;
import com.ralnoro.analytics.eminer.midtier.client.MiningResultInterface;
import com.ralnoro.analytics.eminer.midtier.client.exception.MiningResultException;
import com.ralnoro.analytics.eminer.midtier.client.miningproject.MiningProjectPath;
import com.ralnoro.analytics.eminer.midtier.client.miningproject.ObjectFactory;
import com.ralnoro.svcs.authentication.client.SecurityContext;
import com.ralnoro.svcs.authentication.client.SecurityContextHolder;
import com.ralnoro.svcs.commons.webservice.client.ProxyHelperException;
import com.ralnoro.svcs.commons.webservice.client.ProxyHelperNewStateful;

import java.io.Serializable;

import javax.xml.bind.JAXBElement;
import javax.xml.namespace.QName;

/**
 * Client side proxy for MiningResultInterface, calling the server either
 * through HTTP invoker remoting or through SOAP
 */
public class MiningResultInterfaceProxy implements Serializable, MiningResultInterface {

	private static final long serialVersionUID = 1L;

	/**
	 * Target endpoint for SOAP calls; it stays null when the no-argument constructor is used and
	 * is never read in remoting mode.
	 */
	private String url;

	/**
	 * Selects the transport for every call; it keeps its default of false when the URL constructor
	 * is used, which routes all methods down the SOAP branch.
	 */
	private boolean useHttpInvokerRemoting;

	/**
	 * Delegate for remoting mode; nothing in this class assigns it except setBean, so remoting
	 * calls made before injection fail with a NullPointerException from getBean().
	 */
	private MiningResultInterface bean;

	/**
	 * Performs the SOAP exchange; no constructor sets it, so setProxyHelper must run before any
	 * SOAP-mode call or the call fails with a NullPointerException.
	 */
	private ProxyHelperNewStateful proxyHelper;

	/**
	 * Sent as the first element of every SOAP request so the server can tell which of its
	 * instances the call is for; if never set, the element carries a null value.
	 */
	private String miningResultInterfaceId;

	/**
	 * Optional caller identity for remoting mode; when it is null, calls run with whatever context
	 * SecurityContextHolder already holds.
	 */
	private SecurityContext secContext;

	/**
	 * Creates Client side proxy configured with a url to make SOAP calls                
	 * @param url - to make SOAP calls
	 */
	public MiningResultInterfaceProxy(final String url) {

		// Only the URL is stored; useHttpInvokerRemoting stays false, so this instance always
		// takes the SOAP path.
		this.url = url;
		
		

	}
	
	/**
	 * Creates Client side proxy to make HTTP invoker remoting calls
	 * Bean MUST be set before using                                   
	 */
	public MiningResultInterfaceProxy() {

		// Fixing remoting mode here means url is never set, so setBean must be called before any
		// interface method.
		this.useHttpInvokerRemoting = true;
		
		
	}
	/**
	 * @return the bean
	 */
	public MiningResultInterface getBean() {

		return bean;
		

	}

	/**
	 * @param bean the bean to set
	 */
	public void setBean(MiningResultInterface bean) {

		// Replacing the bean takes effect on the next call, because every remoting branch reads it
		// through getBean() at call time.
		this.bean = bean;
		

	}

	/**
	 * @param proxyHelper the proxyHelper to set
	 */
	public void setProxyHelper(ProxyHelperNewStateful proxyHelper) {
		
		this.proxyHelper = proxyHelper;
		

	}

	/**
	 * @param miningResultInterfaceId the miningResultInterfaceId to set
	 */
	public void setMiningResultInterfaceId(String miningResultInterfaceId) {
		
		this.miningResultInterfaceId = miningResultInterfaceId;
		

	}

	/**
	 * @return the miningResultInterfaceId
	 */
	public String getMiningResultInterfaceId() {
		
		return miningResultInterfaceId;
		

	}

	/**
	 * Set the SecContext. Only used when HTTP invoker remoting has been chosen for calls
	 * @param secContext set on the SecurityContextHolder before each remoting call
	 */
	public void setSecContext(SecurityContext secContext) {
		
		this.secContext = secContext;
		

	}

	/**
	 * Invokes init() on server side using correct transport
	 *
	 */
	@Override
	public void init(MiningProjectPath miningProjectPath) {

		// The transport is decided per call from this flag, so the same branching order recurs in
		// every interface method below.
		if (useHttpInvokerRemoting) {

			if (secContext != null) {

				// The context is installed right before the delegate call so the remote invocation
				// carries this caller's identity; it is not cleared afterwards.
				SecurityContextHolder.setSecurityContext(secContext);

			}

			// In remoting mode any exception from the bean propagates unchanged, unlike the SOAP
			// branch below, which rewraps failures.
			getBean().init(miningProjectPath);

			return;

		}

		// SOAP action URI naming the operation; each method uses its own value, ending in the
		// interface method's name.
		final String action = "http://www.ralnoro.com/xml/schema/sas-em/miningresult/MiningResultInterface/init";

		// Both arrays are indexed in step: slot i of inParamBindings names the marshaller for slot
		// i of inParams, so their sizes must match the number of request parts.
		final Object[] inParams = new Object[2];

		final String[] inParamBindings = new String[2];

		// MiningResultInterfaceId
		final JAXBElement miningResultInterfaceIdDoc =

		new JAXBElement(
				new QName(
						"http://www.ralnoro.com/xml/schema/sas-em/miningresult-generated",
						"MiningResultInterfaceId"), String.class, null,
				miningResultInterfaceId);

		// The interface id always goes first, ahead of the method's own arguments, matching the
		// order used in every SOAP method here.
		inParams[0] = miningResultInterfaceIdDoc;

		inParamBindings[0] = "jaxbMarshaller";

		// miningProjectPath
		final JAXBElement<MiningProjectPath> miningProjectPathDoc =

		new ObjectFactory()
				.createMiningProjectPath(miningProjectPath);

		inParams[1] = miningProjectPathDoc;

		inParamBindings[1] = "jaxbMarshaller";

		try {

			// For init the response element, its binding and the fault binding are all passed as
			// null, whereas the other methods pass "jaxbMarshaller" for the fault binding, so no
			// fault body is decoded into a typed exception here. The last argument is a
			// colon-separated package list, the form JAXB accepts as a context path.
			proxyHelper
					.call(url,
							action,
							"{http://www.ralnoro.com/xml/schema/sas-em/miningresult-generated}InitMiningResultInterfaceRequest",
							inParams,
							inParamBindings,
							null,
							null,
							null,
							"com.ralnoro.analytics.eminer.midtier.client.component"
									+ ":com.ralnoro.svcs.workspace.client.types"
									+ ":com.ralnoro.analytics.eminer.midtier.client.arbor"
									+ ":com.ralnoro.analytics.eminer.midtier.client.exception"
									+ ":com.ralnoro.svcs.resultsetviewing.types"
									+ ":com.ralnoro.analytics.eminer.midtier.client.domain"
									+ ":com.ralnoro.svcs.streaming.client.types"
									+ ":com.ralnoro.analytics.eminer.midtier.client.decisiontree"
									+ ":com.ralnoro.analytics.eminer.midtier.client.miningproject"
									+ ":com.ralnoro.svcs.saslog.client.types"
									+ ":com.ralnoro.analytics.eminer.midtier.client.miningdiagram"
									+ ":com.ralnoro.analytics.eminer.midtier.client.common"
									+ ":com.ralnoro.analytics.eminer.midtier.client.binning");

			return;

		} catch (final ProxyHelperException phe) {

			// Every helper failure from init becomes a RuntimeException, since this method
			// declares no checked exception to carry a server-side mining result fault.
			throw new RuntimeException("Unknown Exception thrown: " + phe.getFault()); //$NON-NLS-1$


		} catch (final RuntimeException e) {

			// Rewrapping keeps only the message, so the original exception type and cause are not
			// passed on to callers. A RuntimeException thrown by the catch clause above is not
			// caught here, because sibling catch clauses do not see each other's throws.
			throw new RuntimeException(e.getMessage());

		}

	}

	/**
	 * Invokes initWorkspace() on server side using correct transport
	 * @throws MiningResultExceptionHolder 
	 * 
	 */
	@Override
	public void initWorkspace() throws MiningResultExceptionHolder 
	{

		// Same dispatch as init, but this method declares MiningResultExceptionHolder, so typed
		// server faults can reach the caller in SOAP mode.
		if (useHttpInvokerRemoting) {

			if (secContext != null) {

				SecurityContextHolder.setSecurityContext(secContext);

			}

			getBean().initWorkspace();

			return;

		}

		final String action = "http://www.ralnoro.com/xml/schema/sas-em/miningresult/MiningResultInterface/initWorkspace";

		// Only the interface id is sent, so both arrays have length one.
		final Object[] inParams = new Object[1];

		final String[] inParamBindings = new String[1];

		// MiningResultInterfaceId
		final JAXBElement miningResultInterfaceIdDoc =

		new JAXBElement(
				new QName(
						"http://www.ralnoro.com/xml/schema/sas-em/miningresult-generated",
						"MiningResultInterfaceId"), String.class, null,
				miningResultInterfaceId);

		inParams[0] = miningResultInterfaceIdDoc;

		inParamBindings[0] = "jaxbMarshaller";

		try {

			// Response name and binding are null because initWorkspace returns nothing; the
			// "jaxbMarshaller" fault binding lets a fault body arrive as a JAXBElement checked
			// below.
			proxyHelper
					.call(url,
							action,
							"{http://www.ralnoro.com/xml/schema/sas-em/miningresult-generated}InitWorkspaceMiningResultInterfaceRequest",
							inParams,
							inParamBindings,
							null,
							null,
							"jaxbMarshaller",
							"com.ralnoro.analytics.eminer.midtier.client.component"
									+ ":com.ralnoro.svcs.workspace.client.types"
									+ ":com.ralnoro.analytics.eminer.midtier.client.arbor"
									+ ":com.ralnoro.analytics.eminer.midtier.client.exception"
									+ ":com.ralnoro.svcs.resultsetviewing.types"
									+ ":com.ralnoro.analytics.eminer.midtier.client.domain"
									+ ":com.ralnoro.svcs.streaming.client.types"
									+ ":com.ralnoro.analytics.eminer.midtier.client.decisiontree"
									+ ":com.ralnoro.analytics.eminer.midtier.client.miningproject"
									+ ":com.ralnoro.svcs.saslog.client.types"
									+ ":com.ralnoro.analytics.eminer.midtier.client.miningdiagram"
									+ ":com.ralnoro.analytics.eminer.midtier.client.common"
									+ ":com.ralnoro.analytics.eminer.midtier.client.binning");

			return;

		} catch (final ProxyHelperException phe) {

			// A fault is treated as a typed mining result error only when it is a JAXBElement
			// whose qualified name matches this emexception namespace and local name exactly; any
			// other fault falls to the generic RuntimeException.
			if ((phe.getFault() instanceof JAXBElement)	&& ((JAXBElement) phe.getFault()).getName() .equals(new QName("http://www.ralnoro.com/xml/schema/sas-em/emexception",  "miningResultException"))) {


				final JAXBElement exDoc = (JAXBElement) phe.getFault();

				// The element's value is cast directly, so a matching element whose payload is not
				// a MiningResultException would surface as a ClassCastException.
				final MiningResultException ex = (MiningResultException) exDoc.getValue();

				final MiningResultExceptionHolder e = new MiningResultExceptionHolder();

				e.setMiningResultException(ex);

				// The holder is thrown from the catch clause, so the RuntimeException catch below
				// does not intercept it and it reaches the caller as declared.
				throw e;

			} else {

				// The fault is folded into the message through string concatenation, so a null
				// fault yields a message ending in "null".
				throw new RuntimeException("Unknown Exception thrown: " + phe.getFault()); //$NON-NLS-1$

			}

		} catch (final RuntimeException e) {

			// Only failures raised by the request building or the helper call reach here, and they
			// lose their original type on rewrapping.
			throw new RuntimeException(e.getMessage());

		}

	}

	/**
	 * Invokes close() on server side using correct transport
	 * @throws MiningResultExceptionHolder 
	 * 
	 */
	@Override
	public void close() throws MiningResultExceptionHolder 
	{

		if (useHttpInvokerRemoting) {

			if (secContext != null) {

				SecurityContextHolder.setSecurityContext(secContext);

			}

			// A close in remoting mode does not touch bean or secContext afterwards, so the same
			// proxy instance can still be used for further calls.
			getBean().close();

			return;

		}

		final String action = "http://www.ralnoro.com/xml/schema/sas-em/miningresult/MiningResultInterface/close";

		final Object[] inParams = new Object[1];

		final String[] inParamBindings = new String[1];

		// MiningResultInterfaceId
		final JAXBElement miningResultInterfaceIdDoc =

		new JAXBElement(
				new QName(
						"http://www.ralnoro.com/xml/schema/sas-em/miningresult-generated",
						"MiningResultInterfaceId"), String.class, null,
				miningResultInterfaceId);

		inParams[0] = miningResultInterfaceIdDoc;

		inParamBindings[0] = "jaxbMarshaller";

		try {

			// Close uses the same request shape as initWorkspace: interface id only, no response
			// element, faults decoded with "jaxbMarshaller".
			proxyHelper
					.call(url,
							action,
							"{http://www.ralnoro.com/xml/schema/sas-em/miningresult-generated}CloseMiningResultInterfaceRequest",
							inParams,
							inParamBindings,
							null,
							null,
							"jaxbMarshaller",
							"com.ralnoro.analytics.eminer.midtier.client.component"
									+ ":com.ralnoro.svcs.workspace.client.types"
									+ ":com.ralnoro.analytics.eminer.midtier.client.arbor"
									+ ":com.ralnoro.analytics.eminer.midtier.client.exception"
									+ ":com.ralnoro.svcs.resultsetviewing.types"
									+ ":com.ralnoro.analytics.eminer.midtier.client.domain"
									+ ":com.ralnoro.svcs.streaming.client.types"
									+ ":com.ralnoro.analytics.eminer.midtier.client.decisiontree"
									+ ":com.ralnoro.analytics.eminer.midtier.client.miningproject"
									+ ":com.ralnoro.svcs.saslog.client.types"
									+ ":com.ralnoro.analytics.eminer.midtier.client.miningdiagram"
									+ ":com.ralnoro.analytics.eminer.midtier.client.common"
									+ ":com.ralnoro.analytics.eminer.midtier.client.binning");

			return;

		} catch (final ProxyHelperException phe) {

			// Fault translation is identical to initWorkspace: only a miningResultException
			// element becomes a MiningResultExceptionHolder.
			if ((phe.getFault() instanceof JAXBElement)	&& ((JAXBElement) phe.getFault()).getName() .equals(new QName("http://www.ralnoro.com/xml/schema/sas-em/emexception",  "miningResultException"))) {


				final JAXBElement exDoc = (JAXBElement) phe.getFault();

				final MiningResultException ex = (MiningResultException) exDoc.getValue();

				final MiningResultExceptionHolder e = new MiningResultExceptionHolder();

				e.setMiningResultException(ex);

				throw e;

			} else {

				throw new RuntimeException("Unknown Exception thrown: " + phe.getFault()); //$NON-NLS-1$

			}

		} catch (final RuntimeException e) {

			throw new RuntimeException(e.getMessage());

		}

	}

	/**
	 * 
	 * Invokes openBinaryInputStream() on server side using correct transport
	 * @return String which identifies the read stream for later closing
	 * @throws MiningResultExceptionHolder 
	 * 
	 */
	@Override
	public String openBinaryInputStream(String filename,String deviceName) throws MiningResultExceptionHolder 
	{

		// The returned string is the key a caller later passes to closeBinaryStream, so each
		// successful open is meant to be paired with one close.
		if (useHttpInvokerRemoting) {

			if (secContext != null) {

				SecurityContextHolder.setSecurityContext(secContext);

			}

			// In remoting mode the delegate's return value is passed back as is.
			String retArg = getBean().openBinaryInputStream(filename,deviceName);

			return retArg;

		}

		final String action = "http://www.ralnoro.com/xml/schema/sas-em/miningresult/MiningResultInterface/openBinaryInputStream";

		// Three request parts in order: interface id, filename, device name, each bound to
		// "jaxbMarshaller".
		final Object[] inParams = new Object[3];

		final String[] inParamBindings = new String[3];

		// MiningResultInterfaceId
		final JAXBElement miningResultInterfaceIdDoc =

		new JAXBElement(
				new QName(
						"http://www.ralnoro.com/xml/schema/sas-em/miningresult-generated",
						"MiningResultInterfaceId"), String.class, null,
				miningResultInterfaceId);

		inParams[0] = miningResultInterfaceIdDoc;

		inParamBindings[0] = "jaxbMarshaller";

		// filename
		final JAXBElement<java.lang.String> filenameDoc =

		new com.ralnoro.analytics.eminer.midtier.client.common.ObjectFactory()
				.createFilename(filename);

		// Filename and device name are wrapped by the common package's ObjectFactory, which
		// supplies their element names; the interface id above is wrapped by hand instead.
		inParams[1] = filenameDoc;

		inParamBindings[1] = "jaxbMarshaller";

		// deviceName
		final JAXBElement<java.lang.String> deviceNameDoc =

		new com.ralnoro.analytics.eminer.midtier.client.common.ObjectFactory()
				.createDeviceName(deviceName);

		inParams[2] = deviceNameDoc;

		inParamBindings[2] = "jaxbMarshaller";

		try {

			// Unlike the void methods, this call names the response element and its binding, so
			// the helper returns the unmarshalled response instead of nothing.
			final Object retDoc = proxyHelper
					.call(url,
							action,
							"{http://www.ralnoro.com/xml/schema/sas-em/miningresult-generated}OpenBinaryInputStreamMiningResultInterfaceRequest",
							inParams,
							inParamBindings,
							"{http://www.ralnoro.com/xml/schema/sas-em/miningresult-generated}OpenBinaryInputStreamMiningResultInterfaceResponse",
							"jaxbMarshaller",
							"jaxbMarshaller",
							"com.ralnoro.analytics.eminer.midtier.client.component"
									+ ":com.ralnoro.svcs.workspace.client.types"
									+ ":com.ralnoro.analytics.eminer.midtier.client.arbor"
									+ ":com.ralnoro.analytics.eminer.midtier.client.exception"
									+ ":com.ralnoro.svcs.resultsetviewing.types"
									+ ":com.ralnoro.analytics.eminer.midtier.client.domain"
									+ ":com.ralnoro.svcs.streaming.client.types"
									+ ":com.ralnoro.analytics.eminer.midtier.client.decisiontree"
									+ ":com.ralnoro.analytics.eminer.midtier.client.miningproject"
									+ ":com.ralnoro.svcs.saslog.client.types"
									+ ":com.ralnoro.analytics.eminer.midtier.client.miningdiagram"
									+ ":com.ralnoro.analytics.eminer.midtier.client.common"
									+ ":com.ralnoro.analytics.eminer.midtier.client.binning");

			// The response is assumed to be a JAXBElement holding a String; any other shape fails
			// with a ClassCastException, which the RuntimeException catch below rewraps.
			final JAXBElement retObj = (JAXBElement) retDoc;

			final String retDocType = (String) retObj.getValue();

			// This stream key is what closeBinaryStream expects as its streamKey argument.
			return retDocType;

		} catch (final ProxyHelperException phe) {

			// Fault handling matches the other typed methods, so a server-side mining result error
			// during open arrives as MiningResultExceptionHolder.
			if ((phe.getFault() instanceof JAXBElement)	&& ((JAXBElement) phe.getFault()).getName() .equals(new QName("http://www.ralnoro.com/xml/schema/sas-em/emexception",  "miningResultException"))) {


				final JAXBElement exDoc = (JAXBElement) phe.getFault();

				final MiningResultException ex = (MiningResultException) exDoc.getValue();

				final MiningResultExceptionHolder e = new MiningResultExceptionHolder();

				e.setMiningResultException(ex);

				throw e;

			} else {

				throw new RuntimeException("Unknown Exception thrown: " + phe.getFault()); //$NON-NLS-1$

			}

		} catch (final RuntimeException e) {

			throw new RuntimeException(e.getMessage());

		}

	}

	/**
	 * 
	 * Invokes closeBinaryStream() on server side using correct transport
	 * @param streamKey the stream to close
	 * @throws MiningResultExceptionHolder 
	 * 
	 */
	@Override
	public void closeBinaryStream(String streamKey) throws MiningResultExceptionHolder 
	{
		
		if (useHttpInvokerRemoting) {

			if (secContext != null) {

				SecurityContextHolder.setSecurityContext(secContext);

			}

			// The key is passed through unchanged; this class does not track which keys are still
			// open.
			getBean().closeBinaryStream(streamKey);

			return;

		}

		final String action = "http://www.ralnoro.com/xml/schema/sas-em/miningresult/MiningResultInterface/closeBinaryStream";

		// Two request parts in order: the interface id, then the stream key.
		final Object[] inParams = new Object[2];

		final String[] inParamBindings = new String[2];

		// MiningResultInterfaceId
		final JAXBElement miningResultInterfaceIdDoc =

		new JAXBElement(
				new QName(
						"http://www.ralnoro.com/xml/schema/sas-em/miningresult-generated",
						"MiningResultInterfaceId"), String.class, null,
				miningResultInterfaceId);

		inParams[0] = miningResultInterfaceIdDoc;

		inParamBindings[0] = "jaxbMarshaller";

		// streamKey
		final JAXBElement<java.lang.String> streamKeyDoc =

		new com.ralnoro.analytics.eminer.midtier.client.common.ObjectFactory()
				.createStreamKey(streamKey);

		// The key is wrapped by the common ObjectFactory's stream key element, the counterpart of
		// the value unwrapped from the open response.
		inParams[1] = streamKeyDoc;

		inParamBindings[1] = "jaxbMarshaller";

		try {

			// Like close, no response is read; only the fault binding is supplied so typed faults
			// can be recognised.
			proxyHelper
					.call(url,
							action,
							"{http://www.ralnoro.com/xml/schema/sas-em/miningresult-generated}CloseBinaryStreamMiningResultInterfaceRequest",
							inParams,
							inParamBindings,
							null,
							null,
							"jaxbMarshaller",
							"com.ralnoro.analytics.eminer.midtier.client.component"
									+ ":com.ralnoro.svcs.workspace.client.types"
									+ ":com.ralnoro.analytics.eminer.midtier.client.arbor"
									+ ":com.ralnoro.analytics.eminer.midtier.client.exception"
									+ ":com.ralnoro.svcs.resultsetviewing.types"
									+ ":com.ralnoro.analytics.eminer.midtier.client.domain"
									+ ":com.ralnoro.svcs.streaming.client.types"
									+ ":com.ralnoro.analytics.eminer.midtier.client.decisiontree"
									+ ":com.ralnoro.analytics.eminer.midtier.client.miningproject"
									+ ":com.ralnoro.svcs.saslog.client.types"
									+ ":com.ralnoro.analytics.eminer.midtier.client.miningdiagram"
									+ ":com.ralnoro.analytics.eminer.midtier.client.common"
									+ ":com.ralnoro.analytics.eminer.midtier.client.binning");

			return;

		} catch (final ProxyHelperException phe) {

			// Same translation as the other methods: only a miningResultException fault becomes
			// MiningResultExceptionHolder, and everything else becomes a RuntimeException carrying
			// the fault text.
			if ((phe.getFault() instanceof JAXBElement)	&& ((JAXBElement) phe.getFault()).getName() .equals(new QName("http://www.ralnoro.com/xml/schema/sas-em/emexception",  "miningResultException"))) {


				final JAXBElement exDoc = (JAXBElement) phe.getFault();

				final MiningResultException ex = (MiningResultException) exDoc.getValue();

				final MiningResultExceptionHolder e = new MiningResultExceptionHolder();

				e.setMiningResultException(ex);

				throw e;

			} else {

				throw new RuntimeException("Unknown Exception thrown: " + phe.getFault()); //$NON-NLS-1$

			}

		} catch (final RuntimeException e) {

			throw new RuntimeException(e.getMessage());

		}

	}

	
}
