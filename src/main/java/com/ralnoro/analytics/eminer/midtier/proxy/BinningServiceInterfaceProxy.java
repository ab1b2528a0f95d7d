/*
 * Implements BinningServiceInterface as a client-side proxy that forwards each call along one of
 * two routes: to an in-process delegate bean, or through ProxyHelperNewStateful to a remote
 * web-service endpoint at a fixed URL. The constructor picks the route, and no method here changes
 * that choice later. On the delegate route each method first installs the stored SecurityContext
 * into SecurityContextHolder when one is set, then passes its arguments straight through. On the
 * remote route each method wraps binningServiceInterfaceId and its own arguments as JAXB elements,
 * sends them under an action URI and request element specific to the operation, and unwraps the
 * returned JAXBElement. It also turns a binningServiceException fault into the checked
 * BinningServiceExceptionHolder. The setters must supply the bean, or the proxy helper and
 * identifier, before the first business call on the matching route.
 */
package com.ralnoro.analytics.eminer.midtier.proxy;

import com.ralnoro.analytics.eminer.midtier.client.BinningServiceExceptionHolder;
import com.ralnoro.analytics.eminer.midtier.client.BinningServiceInterface;
import com.ralnoro.analytics.eminer.midtier.client.binning.NodeCoarseDetailsDTO;
import com.ralnoro.analytics.eminer.midtier.client.binning.NodeFineDetailDTO;
import com.ralnoro.analytics.eminer.midtier.client.binning.NodeFineDetailsDTO;
import com.ralnoro.analytics.eminer.midtier.client.binning.NodeResultsDTO;
import com.ralnoro.analytics.eminer.midtier.client.binning.ObjectFactory;
import com.ralnoro.analytics.eminer.midtier.client.common.MacroVariables;
import com.ralnoro.analytics.eminer.midtier.client.exception.BinningServiceException;
import com.ralnoro.svcs.authentication.client.SecurityContext;
import com.ralnoro.svcs.authentication.client.SecurityContextHolder;
import com.ralnoro.svcs.commons.webservice.client.ProxyHelperException;
import com.ralnoro.svcs.commons.webservice.client.ProxyHelperNewStateful;

import java.io.Serializable;

import javax.xml.bind.JAXBElement;
import javax.xml.namespace.QName;

/**
 * Because the class is Serializable, a serialized proxy carries every non-transient field below,
 * including bean, proxyHelper and secContext, so serialization succeeds only when the objects held
 * in those fields are serializable too. The fixed serialVersionUID keeps the stream identifier
 * from changing when the class is recompiled with compatible edits.
 */
public class BinningServiceInterfaceProxy implements Serializable, BinningServiceInterface {
	private static final long serialVersionUID = 1L;

	/**
	 * Endpoint address passed as the first argument of every proxyHelper.call. Only the
	 * one-argument constructor assigns it, and only the remote branches read it, so on the
	 * delegate route it stays null without effect.
	 */
	private String url;
	/**
	 * Route selector tested at the top of every business method: true sends the call to bean,
	 * false sends it through proxyHelper to url. It defaults to false, and only the no-argument
	 * constructor sets it to true.
	 */
	private boolean useHttpInvokerRemoting;
	/**
	 * In-process implementation used when useHttpInvokerRemoting is true. Every delegate branch
	 * dereferences getBean() without a null check, so setBean must run before the first business
	 * call on that route or a NullPointerException results.
	 */
	private BinningServiceInterface bean;
	/**
	 * Performs the remote exchange when useHttpInvokerRemoting is false. Neither constructor
	 * creates one, so setProxyHelper must be called before any remote-route call.
	 */
	private ProxyHelperNewStateful proxyHelper;
	/**
	 * Sent as the BinningServiceInterfaceId element in the first request slot of every remote
	 * call; the delegate route never reads it.
	 */
	private String binningServiceInterfaceId;
	/**
	 * Copied into SecurityContextHolder before each delegate-route call; when it is null the
	 * holder keeps whatever it already held. The remote route never reads this field.
	 */
	private SecurityContext secContext;

	/**
	 * Selects the remote route: useHttpInvokerRemoting keeps its default of false, so every
	 * business method goes through proxyHelper to this url.
	 */
	public BinningServiceInterfaceProxy(String url) {
		this.url = url;
	}

	/**
	 * Selects the delegate route. url stays null here, which matters only if remote branches were
	 * reached, and the flag set here prevents that.
	 */
	public BinningServiceInterfaceProxy() {
		useHttpInvokerRemoting=true;
	}

	public BinningServiceInterface getBean() {
		return bean;
	}

	/**
	 * Supplies the delegate that every business method calls when the no-argument constructor was
	 * used; replacing it between calls redirects later calls to the new bean.
	 */
	public void setBean(BinningServiceInterface bean) {
		this.bean = bean;
	}	
	  
	/**
	 * Required on the remote route only; the delegate branches never touch proxyHelper.
	 */
	public void setProxyHelper(ProxyHelperNewStateful proxyHelper){
		this.proxyHelper = proxyHelper;
	}

    /**
     * The field is read afresh by each remote call, so changing it between calls makes later
     * requests carry the new identifier while earlier ones keep the old.
     */
    public void setBinningServiceInterfaceId(String binningServiceInterfaceId) {
    	this.binningServiceInterfaceId = binningServiceInterfaceId;
    }
	public String getBinningServiceInterfaceId() {
		return binningServiceInterfaceId;
	}

	/**
	 * The context is reinstalled before every delegate call rather than once, so if other code
	 * changes the holder between calls, the next call through this proxy puts this context back,
	 * provided it is non-null.
	 */
	public void setSecContext(SecurityContext secContext) {
		this.secContext = secContext;
		}

	  /**
	   * Starts the binning session on the route the constructor chose and returns nothing; a
	   * service-side failure reaches the caller as BinningServiceExceptionHolder on both routes.
	   */
	  @Override
	  public void init() throws BinningServiceExceptionHolder {
		// This flag test is the only place the route is chosen; both branches return or throw, so
		// nothing runs after the if-else.
		if (useHttpInvokerRemoting) {					
			// Installing the context right before the call means the delegate runs with the holder
			// carrying this proxy's context; the null check leaves any context the caller already
			// installed in place when this proxy has none.
			if (this.secContext != null){
				SecurityContextHolder.setSecurityContext(this.secContext);
			}			
			// This branch has no try block, so checked and unchecked exceptions from the bean
			// propagate with their original type and stack trace, unlike the remote branch below,
			// which rewraps runtime failures.
			getBean().init();
			return;
		} else {
			// Action URI for this operation. Every remote method uses the same base and appends
			// its own operation name, and passes a request element built from the same name, so
			// renaming an operation means changing both strings together.
			String action = "http://www.ralnoro.com/xml/schema/sas-em/miningdiagram/BinningServiceInterface/init";

			// The two arrays are positional and parallel: slot i of inParamBindings names the
			// binding for slot i of inParams. They must stay the same length, and that length must
			// equal the number of slots filled below; here that is one, the identifier only.
			Object[] inParams = new Object[1];
			String[] inParamBindings = new String[1];
            // The identifier element is built directly rather than through ObjectFactory, with
            // String as the declared type and a null scope, which JAXBElement treats as global
            // scope. Its QName lies in the miningdiagram-generated namespace, like the request
            // element names.
            JAXBElement<String> binningServiceInterfaceIdDoc = new JAXBElement<String>(new QName("http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated","BinningServiceInterfaceId"),String.class, null, binningServiceInterfaceId);
            inParams[0] = binningServiceInterfaceIdDoc;
            inParamBindings[0] = "jaxbMarshaller";

			try {
				// For void operations such as this one, the two arguments after the bindings are
				// both null, while value-returning operations pass a response binding there. The
				// long final string is a colon-separated package list in the form of a JAXB
				// context path, and it is identical in every method of this class.
				proxyHelper.call(url,action,
						"{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}InitBinningServiceInterfaceRequest",
						inParams, inParamBindings,null,null,"jaxbMarshaller","com.ralnoro.analytics.eminer.midtier.client.component" + ":" + "com.ralnoro.svcs.workspace.client.types" + ":" + "com.ralnoro.analytics.eminer.midtier.client.arbor" + ":" + "com.ralnoro.analytics.eminer.midtier.client.exception" + ":" + "com.ralnoro.svcs.resultsetviewing.types" + ":" + "com.ralnoro.analytics.eminer.midtier.client.domain" + ":" + "com.ralnoro.svcs.streaming.client.types" + ":" + "com.ralnoro.analytics.eminer.midtier.client.decisiontree" + ":" + "com.ralnoro.analytics.eminer.midtier.client.miningproject" + ":" + "com.ralnoro.svcs.saslog.client.types" + ":" + "com.ralnoro.analytics.eminer.midtier.client.miningdiagram" + ":" + "com.ralnoro.analytics.eminer.midtier.client.common" + ":" + "com.ralnoro.analytics.eminer.midtier.client.binning"); 
				// Reaching this return means proxyHelper.call completed without throwing; any
				// value it returned is ignored because init produces none.
				return;
				} catch (ProxyHelperException phe) {

					// A fault becomes the checked service exception only when it is a JAXBElement
					// named binningServiceException in the emexception namespace. The && ensures
					// the cast in the name test runs only after instanceof has passed, so a fault
					// of any other type falls through to the RuntimeException branch whose message
					// embeds the fault's toString().
					if ((phe.getFault() instanceof JAXBElement) && (((JAXBElement<?>)phe.getFault()).getName().equals(new QName("http://www.ralnoro.com/xml/schema/sas-em/emexception","binningServiceException")))){
						JAXBElement<?> exDoc = (JAXBElement<?>)phe.getFault();
						// The payload is cast without a type test, so a matching element with a
						// different payload throws ClassCastException here. Because this happens
						// inside a catch block, the sibling RuntimeException handler below does
						// not intercept it.
						BinningServiceException ex =  (BinningServiceException)exDoc.getValue();
						// Wraps the unmarshalled service exception in a fresh holder through its
						// setter and throws that, giving callers the checked type the interface
						// declares.
						BinningServiceExceptionHolder e = new BinningServiceExceptionHolder();
						e.setBinningServiceException(ex);
						throw e;
					} 
					else
						throw new RuntimeException("Unknown Exception thrown: " + phe.getFault()); 
					} catch(RuntimeException e) {
						// This handler covers only runtime exceptions raised inside the try block,
						// for example one thrown by proxyHelper.call. The RuntimeException thrown
						// by the handler above passes through unchanged, since a catch clause
						// never handles exceptions from a sibling catch. The replacement keeps
						// only the message, so the original type, cause and stack trace are lost.
						throw new RuntimeException(e.getMessage());
					}
			}
	}

	  /**
	   * Ends the session. It mirrors init step for step, differing only in the action and the
	   * CloseBinningServiceInterfaceRequest element, so the dispatch and fault handling of the two
	   * stay in step only if edited together.
	   */
	  @Override
	  public void close() throws BinningServiceExceptionHolder {
		// The same route flag governs close, so a proxy constructed for the delegate route closes
		// through the bean and never contacts url.
		if (useHttpInvokerRemoting) {			
			if (this.secContext != null){
				SecurityContextHolder.setSecurityContext(this.secContext);
			}			
			// Whatever the bean does on close, this proxy keeps its bean, helper and identifier,
			// so the same object can still receive calls afterwards.
			getBean().close();
			return;
		} else {
			String action = "http://www.ralnoro.com/xml/schema/sas-em/miningdiagram/BinningServiceInterface/close";

			Object[] inParams = new Object[1];
			String[] inParamBindings = new String[1];
	        // The identifier is read at call time, so this request closes the session whose id is
	        // set now, which need not be the one init used.
	        JAXBElement<String> binningServiceInterfaceIdDoc = new JAXBElement<String>(new QName("http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated","BinningServiceInterfaceId"),String.class, null, binningServiceInterfaceId);
	        inParams[0] = binningServiceInterfaceIdDoc;
            inParamBindings[0] = "jaxbMarshaller";

			try {
				// null, null after the bindings again: close has no response element name and no
				// response binding because it returns nothing.
				proxyHelper.call(url,action,
						"{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}CloseBinningServiceInterfaceRequest",
						inParams, inParamBindings,null,null,"jaxbMarshaller","com.ralnoro.analytics.eminer.midtier.client.component" + ":" + "com.ralnoro.svcs.workspace.client.types" + ":" + "com.ralnoro.analytics.eminer.midtier.client.arbor" + ":" + "com.ralnoro.analytics.eminer.midtier.client.exception" + ":" + "com.ralnoro.svcs.resultsetviewing.types" + ":" + "com.ralnoro.analytics.eminer.midtier.client.domain" + ":" + "com.ralnoro.svcs.streaming.client.types" + ":" + "com.ralnoro.analytics.eminer.midtier.client.decisiontree" + ":" + "com.ralnoro.analytics.eminer.midtier.client.miningproject" + ":" + "com.ralnoro.svcs.saslog.client.types" + ":" + "com.ralnoro.analytics.eminer.midtier.client.miningdiagram" + ":" + "com.ralnoro.analytics.eminer.midtier.client.common" + ":" + "com.ralnoro.analytics.eminer.midtier.client.binning"); 
				return;
				} catch (ProxyHelperException phe) {

					// Fault mapping identical to init: only the binningServiceException element
					// becomes the checked holder, and any other fault surfaces as a
					// RuntimeException.
					if ((phe.getFault() instanceof JAXBElement) && (((JAXBElement<?>)phe.getFault()).getName().equals(new QName("http://www.ralnoro.com/xml/schema/sas-em/emexception","binningServiceException")))){
						JAXBElement<?> exDoc = (JAXBElement<?>)phe.getFault();
						BinningServiceException ex =  (BinningServiceException)exDoc.getValue();
						BinningServiceExceptionHolder e = new BinningServiceExceptionHolder();
						e.setBinningServiceException(ex);
						throw e;
					} 
					else
						throw new RuntimeException("Unknown Exception thrown: " + phe.getFault()); 
					} catch(RuntimeException e) {
						// As in init, a runtime failure from the exchange is rethrown as a plain
						// RuntimeException carrying only the original message, which may be null.
						throw new RuntimeException(e.getMessage());
					}
			}
	}

	  /**
	   * Initialises the node and returns MacroVariables. It is the first value-returning
	   * operation, and its remote reply goes through the unwrap steps shared by every method that
	   * returns an object.
	   */
	  @Override
	  public MacroVariables initNode() throws BinningServiceExceptionHolder {
		if (useHttpInvokerRemoting) {			
			if (this.secContext != null){
				SecurityContextHolder.setSecurityContext(this.secContext);
			}			
			// The bean's MacroVariables is handed back as is, null included; this route does no
			// unwrapping.
			MacroVariables retArg = getBean().initNode();
			return retArg;
		} else {
			String action = "http://www.ralnoro.com/xml/schema/sas-em/miningdiagram/BinningServiceInterface/initNode";

			Object[] inParams = new Object[1];
			String[] inParamBindings = new String[1];
	        // Only the identifier is sent; initNode takes no arguments, so the arrays hold one
	        // slot.
	        JAXBElement<String> binningServiceInterfaceIdDoc = new JAXBElement<String>(new QName("http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated","BinningServiceInterfaceId"),String.class, null, binningServiceInterfaceId);
	        inParams[0] = binningServiceInterfaceIdDoc;
            inParamBindings[0] = "jaxbMarshaller";

			try {
				// Unlike the void operations, a response binding of jaxbMarshaller follows the
				// null response element name, so the helper returns the unmarshalled reply as an
				// Object.
				Object retDoc = proxyHelper.call(url,action,
						"{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}InitNodeBinningServiceInterfaceRequest",
						inParams, inParamBindings,null,"jaxbMarshaller","jaxbMarshaller","com.ralnoro.analytics.eminer.midtier.client.component" + ":" + "com.ralnoro.svcs.workspace.client.types" + ":" + "com.ralnoro.analytics.eminer.midtier.client.arbor" + ":" + "com.ralnoro.analytics.eminer.midtier.client.exception" + ":" + "com.ralnoro.svcs.resultsetviewing.types" + ":" + "com.ralnoro.analytics.eminer.midtier.client.domain" + ":" + "com.ralnoro.svcs.streaming.client.types" + ":" + "com.ralnoro.analytics.eminer.midtier.client.decisiontree" + ":" + "com.ralnoro.analytics.eminer.midtier.client.miningproject" + ":" + "com.ralnoro.svcs.saslog.client.types" + ":" + "com.ralnoro.analytics.eminer.midtier.client.miningdiagram" + ":" + "com.ralnoro.analytics.eminer.midtier.client.common" + ":" + "com.ralnoro.analytics.eminer.midtier.client.binning"); 
				// The reply must be a JAXBElement: any other object throws ClassCastException, and
				// a null reply throws NullPointerException at getValue. The RuntimeException
				// handler below rewraps either as a plain RuntimeException carrying only the
				// message.
				JAXBElement<?> retDocType = (JAXBElement<?>) retDoc;
				// A null payload passes the cast and is returned as null, matching what the
				// delegate route can return.
				MacroVariables retType = (MacroVariables)retDocType.getValue();
				return retType;
				} catch (ProxyHelperException phe) {

					if ((phe.getFault() instanceof JAXBElement) && (((JAXBElement<?>)phe.getFault()).getName().equals(new QName("http://www.ralnoro.com/xml/schema/sas-em/emexception","binningServiceException")))){
						JAXBElement<?> exDoc = (JAXBElement<?>)phe.getFault();
						BinningServiceException ex =  (BinningServiceException)exDoc.getValue();
						BinningServiceExceptionHolder e = new BinningServiceExceptionHolder();
						e.setBinningServiceException(ex);
						throw e;
					} 
					else
						throw new RuntimeException("Unknown Exception thrown: " + phe.getFault()); 
					} catch(RuntimeException e) {
						// Because the cast and unwrap steps sit inside the try block, a malformed
						// reply reaches the caller through this handler rather than as
						// ClassCastException.
						throw new RuntimeException(e.getMessage());
					}
			}
	}

	  /**
	   * Resets the node and returns MacroVariables. It has the same request shape as initNode,
	   * only the identifier, and differs in action and request element.
	   */
	  @Override
	  public MacroVariables resetNode() throws BinningServiceExceptionHolder {
		if (useHttpInvokerRemoting) {			
			if (this.secContext != null){
				SecurityContextHolder.setSecurityContext(this.secContext);
			}			
			// The delegate route returns the bean's MacroVariables unchanged, null included.
			MacroVariables retArg = getBean().resetNode();
			return retArg;
		} else {
			String action = "http://www.ralnoro.com/xml/schema/sas-em/miningdiagram/BinningServiceInterface/resetNode";

			Object[] inParams = new Object[1];
			String[] inParamBindings = new String[1];
	        // Like every remote call, the reset targets the identifier set at call time; a proxy
	        // given a new id resets that session instead.
	        JAXBElement<String> binningServiceInterfaceIdDoc = new JAXBElement<String>(new QName("http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated","BinningServiceInterfaceId"),String.class, null, binningServiceInterfaceId);
	        inParams[0] = binningServiceInterfaceIdDoc;
            inParamBindings[0] = "jaxbMarshaller";

			try {
				// Same trailing arguments as initNode: no response element name, jaxbMarshaller
				// for the response, jaxbMarshaller for the request side, then the shared package
				// list.
				Object retDoc = proxyHelper.call(url,action,
						"{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}ResetNodeBinningServiceInterfaceRequest",
						inParams, inParamBindings,null,"jaxbMarshaller","jaxbMarshaller","com.ralnoro.analytics.eminer.midtier.client.component" + ":" + "com.ralnoro.svcs.workspace.client.types" + ":" + "com.ralnoro.analytics.eminer.midtier.client.arbor" + ":" + "com.ralnoro.analytics.eminer.midtier.client.exception" + ":" + "com.ralnoro.svcs.resultsetviewing.types" + ":" + "com.ralnoro.analytics.eminer.midtier.client.domain" + ":" + "com.ralnoro.svcs.streaming.client.types" + ":" + "com.ralnoro.analytics.eminer.midtier.client.decisiontree" + ":" + "com.ralnoro.analytics.eminer.midtier.client.miningproject" + ":" + "com.ralnoro.svcs.saslog.client.types" + ":" + "com.ralnoro.analytics.eminer.midtier.client.miningdiagram" + ":" + "com.ralnoro.analytics.eminer.midtier.client.common" + ":" + "com.ralnoro.analytics.eminer.midtier.client.binning"); 
				JAXBElement<?> retDocType = (JAXBElement<?>) retDoc;
				// The payload must be MacroVariables; a different payload type fails here and is
				// rewrapped by the handler below.
				MacroVariables retType = (MacroVariables)retDocType.getValue();
				return retType;
				} catch (ProxyHelperException phe) {

					if ((phe.getFault() instanceof JAXBElement) && (((JAXBElement<?>)phe.getFault()).getName().equals(new QName("http://www.ralnoro.com/xml/schema/sas-em/emexception","binningServiceException")))){
						JAXBElement<?> exDoc = (JAXBElement<?>)phe.getFault();
						BinningServiceException ex =  (BinningServiceException)exDoc.getValue();
						BinningServiceExceptionHolder e = new BinningServiceExceptionHolder();
						e.setBinningServiceException(ex);
						throw e;
					} 
					else
						throw new RuntimeException("Unknown Exception thrown: " + phe.getFault()); 
					} catch(RuntimeException e) {
						// A failure from the exchange loses its type here. Callers that need to
						// tell a transport failure from a malformed reply can only inspect the
						// message text.
						throw new RuntimeException(e.getMessage());
					}
			}
	}

	  /**
	   * Returns the boolean reported by the bean or the remote service. This is one of two
	   * operations whose remote reply is a boxed Boolean rather than an object DTO.
	   */
	  @Override
	  public boolean changesOccured() throws BinningServiceExceptionHolder {
		if (useHttpInvokerRemoting) {			
			if (this.secContext != null){
				SecurityContextHolder.setSecurityContext(this.secContext);
			}			
			// The bean returns a primitive boolean, so no unboxing step and no null case arise on
			// this route.
			boolean retArg = getBean().changesOccured();
			return retArg;
		} else {
			String action = "http://www.ralnoro.com/xml/schema/sas-em/miningdiagram/BinningServiceInterface/changesOccured";

			Object[] inParams = new Object[1];
			String[] inParamBindings = new String[1];
	        // The request carries only the identifier, so the answer concerns whichever session
	        // that id names at call time.
	        JAXBElement<String> binningServiceInterfaceIdDoc = new JAXBElement<String>(new QName("http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated","BinningServiceInterfaceId"),String.class, null, binningServiceInterfaceId);
	        inParams[0] = binningServiceInterfaceIdDoc;
            inParamBindings[0] = "jaxbMarshaller";

			try {
				// The two boolean operations are the only ones here that pass a response element
				// name, ChangesOccuredBinningServiceInterfaceResponse, in the slot that the other
				// value-returning methods leave null.
				Object retDoc = proxyHelper.call(url,action,
						"{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}ChangesOccuredBinningServiceInterfaceRequest",
						inParams, inParamBindings,"{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}ChangesOccuredBinningServiceInterfaceResponse","jaxbMarshaller","jaxbMarshaller","com.ralnoro.analytics.eminer.midtier.client.component" + ":" + "com.ralnoro.svcs.workspace.client.types" + ":" + "com.ralnoro.analytics.eminer.midtier.client.arbor" + ":" + "com.ralnoro.analytics.eminer.midtier.client.exception" + ":" + "com.ralnoro.svcs.resultsetviewing.types" + ":" + "com.ralnoro.analytics.eminer.midtier.client.domain" + ":" + "com.ralnoro.svcs.streaming.client.types" + ":" + "com.ralnoro.analytics.eminer.midtier.client.decisiontree" + ":" + "com.ralnoro.analytics.eminer.midtier.client.miningproject" + ":" + "com.ralnoro.svcs.saslog.client.types" + ":" + "com.ralnoro.analytics.eminer.midtier.client.miningdiagram" + ":" + "com.ralnoro.analytics.eminer.midtier.client.common" + ":" + "com.ralnoro.analytics.eminer.midtier.client.binning"); 
				JAXBElement<?> retObj = (JAXBElement<?>) retDoc;
				// The payload is cast to Boolean and unboxed by the return. A null payload
				// therefore throws NullPointerException inside the try block, and the handler
				// below rewraps it as a RuntimeException.
				Boolean retDocType = (Boolean) retObj.getValue();
				return retDocType;
				} catch (ProxyHelperException phe) {

					if ((phe.getFault() instanceof JAXBElement) && (((JAXBElement<?>)phe.getFault()).getName().equals(new QName("http://www.ralnoro.com/xml/schema/sas-em/emexception","binningServiceException")))){
						JAXBElement<?> exDoc = (JAXBElement<?>)phe.getFault();
						BinningServiceException ex =  (BinningServiceException)exDoc.getValue();
						BinningServiceExceptionHolder e = new BinningServiceExceptionHolder();
						e.setBinningServiceException(ex);
						throw e;
					} 
					else
						throw new RuntimeException("Unknown Exception thrown: " + phe.getFault()); 
					} catch(RuntimeException e) {
						// This handler also receives unboxing and cast failures from the two lines
						// above, not only exchange failures.
						throw new RuntimeException(e.getMessage());
					}
			}
	}

	  /**
	   * Saves session changes and returns the resulting MacroVariables; in request shape and
	   * unwrapping it matches initNode and resetNode.
	   */
	  @Override
	  public MacroVariables saveSessionChanges() throws BinningServiceExceptionHolder {
		if (useHttpInvokerRemoting) {			
			if (this.secContext != null){
				SecurityContextHolder.setSecurityContext(this.secContext);
			}			
			// The bean's return value is forwarded unchanged; the proxy keeps no copy of it.
			MacroVariables retArg = getBean().saveSessionChanges();
			return retArg;
		} else {
			String action = "http://www.ralnoro.com/xml/schema/sas-em/miningdiagram/BinningServiceInterface/saveSessionChanges";

			Object[] inParams = new Object[1];
			String[] inParamBindings = new String[1];
	        // The identifier names which session's changes are saved; nothing else is sent, so the
	        // service works from state it already holds for that id.
	        JAXBElement<String> binningServiceInterfaceIdDoc = new JAXBElement<String>(new QName("http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated","BinningServiceInterfaceId"),String.class, null, binningServiceInterfaceId);
	        inParams[0] = binningServiceInterfaceIdDoc;
            inParamBindings[0] = "jaxbMarshaller";

			try {
				// The response element name stays null here, as for every object-returning
				// operation; only the boolean operations fill that slot.
				Object retDoc = proxyHelper.call(url,action,
						"{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}SaveSessionChangesBinningServiceInterfaceRequest",
						inParams, inParamBindings,null,"jaxbMarshaller","jaxbMarshaller","com.ralnoro.analytics.eminer.midtier.client.component" + ":" + "com.ralnoro.svcs.workspace.client.types" + ":" + "com.ralnoro.analytics.eminer.midtier.client.arbor" + ":" + "com.ralnoro.analytics.eminer.midtier.client.exception" + ":" + "com.ralnoro.svcs.resultsetviewing.types" + ":" + "com.ralnoro.analytics.eminer.midtier.client.domain" + ":" + "com.ralnoro.svcs.streaming.client.types" + ":" + "com.ralnoro.analytics.eminer.midtier.client.decisiontree" + ":" + "com.ralnoro.analytics.eminer.midtier.client.miningproject" + ":" + "com.ralnoro.svcs.saslog.client.types" + ":" + "com.ralnoro.analytics.eminer.midtier.client.miningdiagram" + ":" + "com.ralnoro.analytics.eminer.midtier.client.common" + ":" + "com.ralnoro.analytics.eminer.midtier.client.binning"); 
				JAXBElement<?> retDocType = (JAXBElement<?>) retDoc;
				MacroVariables retType = (MacroVariables)retDocType.getValue();
				// A null payload is returned as null. Callers should not assume a non-null
				// MacroVariables on either route, since the delegate route also passes null
				// through.
				return retType;
				} catch (ProxyHelperException phe) {

					if ((phe.getFault() instanceof JAXBElement) && (((JAXBElement<?>)phe.getFault()).getName().equals(new QName("http://www.ralnoro.com/xml/schema/sas-em/emexception","binningServiceException")))){
						JAXBElement<?> exDoc = (JAXBElement<?>)phe.getFault();
						BinningServiceException ex =  (BinningServiceException)exDoc.getValue();
						BinningServiceExceptionHolder e = new BinningServiceExceptionHolder();
						e.setBinningServiceException(ex);
						throw e;
					} 
					else
						throw new RuntimeException("Unknown Exception thrown: " + phe.getFault()); 
					} catch(RuntimeException e) {
						throw new RuntimeException(e.getMessage());
					}
			}
	}

	  /**
	   * Second boolean operation. It matches changesOccured in every step except the action, the
	   * request element and the CheckEMTrain response element name.
	   */
	  @Override
	  public boolean checkEMTrain() throws BinningServiceExceptionHolder {
		if (useHttpInvokerRemoting) {			
			if (this.secContext != null){
				SecurityContextHolder.setSecurityContext(this.secContext);
			}			
			// Returns the bean's primitive result directly, without boxing.
			boolean retArg = getBean().checkEMTrain();
			return retArg;
		} else {
			String action = "http://www.ralnoro.com/xml/schema/sas-em/miningdiagram/BinningServiceInterface/checkEMTrain";

			Object[] inParams = new Object[1];
			String[] inParamBindings = new String[1];
	        // The identifier alone forms the request; the result depends entirely on state the
	        // service holds for that id.
	        JAXBElement<String> binningServiceInterfaceIdDoc = new JAXBElement<String>(new QName("http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated","BinningServiceInterfaceId"),String.class, null, binningServiceInterfaceId);
	        inParams[0] = binningServiceInterfaceIdDoc;
            inParamBindings[0] = "jaxbMarshaller";

			try {
				// The response element name passed here must match the element the service
				// actually replies with. It follows the request naming with Response in place of
				// Request.
				Object retDoc = proxyHelper.call(url,action,
						"{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}CheckEMTrainBinningServiceInterfaceRequest",
						inParams, inParamBindings,"{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}CheckEMTrainBinningServiceInterfaceResponse","jaxbMarshaller","jaxbMarshaller","com.ralnoro.analytics.eminer.midtier.client.component" + ":" + "com.ralnoro.svcs.workspace.client.types" + ":" + "com.ralnoro.analytics.eminer.midtier.client.arbor" + ":" + "com.ralnoro.analytics.eminer.midtier.client.exception" + ":" + "com.ralnoro.svcs.resultsetviewing.types" + ":" + "com.ralnoro.analytics.eminer.midtier.client.domain" + ":" + "com.ralnoro.svcs.streaming.client.types" + ":" + "com.ralnoro.analytics.eminer.midtier.client.decisiontree" + ":" + "com.ralnoro.analytics.eminer.midtier.client.miningproject" + ":" + "com.ralnoro.svcs.saslog.client.types" + ":" + "com.ralnoro.analytics.eminer.midtier.client.miningdiagram" + ":" + "com.ralnoro.analytics.eminer.midtier.client.common" + ":" + "com.ralnoro.analytics.eminer.midtier.client.binning"); 
				JAXBElement<?> retObj = (JAXBElement<?>) retDoc;
				// Unboxing on return turns a null payload into NullPointerException, which the
				// handler below rewraps with only its message.
				Boolean retDocType = (Boolean) retObj.getValue();
				return retDocType;
				} catch (ProxyHelperException phe) {

					if ((phe.getFault() instanceof JAXBElement) && (((JAXBElement<?>)phe.getFault()).getName().equals(new QName("http://www.ralnoro.com/xml/schema/sas-em/emexception","binningServiceException")))){
						JAXBElement<?> exDoc = (JAXBElement<?>)phe.getFault();
						BinningServiceException ex =  (BinningServiceException)exDoc.getValue();
						BinningServiceExceptionHolder e = new BinningServiceExceptionHolder();
						e.setBinningServiceException(ex);
						throw e;
					} 
					else
						throw new RuntimeException("Unknown Exception thrown: " + phe.getFault()); 
					} catch(RuntimeException e) {
						// As in every method here, the rewrapped RuntimeException carries no
						// cause, so the unboxing or cast failure can be recognised only by its
						// message.
						throw new RuntimeException(e.getMessage());
					}
			}
	}

	  /**
	   * Takes a sort order and returns NodeResultsDTO. sortOrder is passed unchanged on both
	   * routes without a range check, so any int reaches the bean or the service; for example
	   * getBinningResults(2) on the delegate route calls bean.getBinningResults(2).
	   */
	  @Override
	  public NodeResultsDTO getBinningResults(int sortOrder) throws BinningServiceExceptionHolder {
		if (useHttpInvokerRemoting) {			
			if (this.secContext != null){
				SecurityContextHolder.setSecurityContext(this.secContext);
			}			
			// The int goes straight to the bean; no boxing or element wrapping occurs on this
			// route.
			NodeResultsDTO retArg = getBean().getBinningResults(sortOrder);
			return retArg;
		} else {
			String action = "http://www.ralnoro.com/xml/schema/sas-em/miningdiagram/BinningServiceInterface/getBinningResults";

			// Two slots: the identifier first, then the sort order. Both arrays are sized 2 to
			// match the two slots filled below.
			Object[] inParams = new Object[2];
			String[] inParamBindings = new String[2];
	        JAXBElement<String> binningServiceInterfaceIdDoc = new JAXBElement<String>(new QName("http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated","BinningServiceInterfaceId"),String.class, null, binningServiceInterfaceId);
	        inParams[0] = binningServiceInterfaceIdDoc;
            inParamBindings[0] = "jaxbMarshaller";
	        // createSortOrder boxes the int into a JAXBElement<Integer>. Each parameter wrapper in
	        // this class comes from its own new ObjectFactory instance.
	        JAXBElement<Integer> sortOrderDoc = new ObjectFactory().createSortOrder(sortOrder);
	        inParams[1] = sortOrderDoc;
            inParamBindings[1] = "jaxbMarshaller";

			try {
				// Same trailing arguments as the other object-returning calls; the extra parameter
				// changes only the arrays, not the call shape.
				Object retDoc = proxyHelper.call(url,action,
						"{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}GetBinningResultsBinningServiceInterfaceRequest",
						inParams, inParamBindings,null,"jaxbMarshaller","jaxbMarshaller","com.ralnoro.analytics.eminer.midtier.client.component" + ":" + "com.ralnoro.svcs.workspace.client.types" + ":" + "com.ralnoro.analytics.eminer.midtier.client.arbor" + ":" + "com.ralnoro.analytics.eminer.midtier.client.exception" + ":" + "com.ralnoro.svcs.resultsetviewing.types" + ":" + "com.ralnoro.analytics.eminer.midtier.client.domain" + ":" + "com.ralnoro.svcs.streaming.client.types" + ":" + "com.ralnoro.analytics.eminer.midtier.client.decisiontree" + ":" + "com.ralnoro.analytics.eminer.midtier.client.miningproject" + ":" + "com.ralnoro.svcs.saslog.client.types" + ":" + "com.ralnoro.analytics.eminer.midtier.client.miningdiagram" + ":" + "com.ralnoro.analytics.eminer.midtier.client.common" + ":" + "com.ralnoro.analytics.eminer.midtier.client.binning"); 
				JAXBElement<?> retDocType = (JAXBElement<?>) retDoc;
				// The payload must be NodeResultsDTO; a null payload is returned as null.
				NodeResultsDTO retType = (NodeResultsDTO)retDocType.getValue();
				return retType;
				} catch (ProxyHelperException phe) {

					if ((phe.getFault() instanceof JAXBElement) && (((JAXBElement<?>)phe.getFault()).getName().equals(new QName("http://www.ralnoro.com/xml/schema/sas-em/emexception","binningServiceException")))){
						JAXBElement<?> exDoc = (JAXBElement<?>)phe.getFault();
						BinningServiceException ex =  (BinningServiceException)exDoc.getValue();
						BinningServiceExceptionHolder e = new BinningServiceExceptionHolder();
						e.setBinningServiceException(ex);
						throw e;
					} 
					else
						throw new RuntimeException("Unknown Exception thrown: " + phe.getFault()); 
					} catch(RuntimeException e) {
						// Cast and exchange failures reach the caller as a plain RuntimeException,
						// never as BinningServiceExceptionHolder, which is reserved for the
						// recognised service fault.
						throw new RuntimeException(e.getMessage());
					}
			}
	}	
	  
	  /**
	   * Sends a NodeResultsDTO back with newRole and returns nothing, so success is signalled only
	   * by the absence of an exception.
	   */
	  @Override
	  public void updateBinningResults(NodeResultsDTO nodeResultsDTO, int newRole) throws BinningServiceExceptionHolder {
		if (useHttpInvokerRemoting) {			
			if (this.secContext != null){
				SecurityContextHolder.setSecurityContext(this.secContext);
			}			
			// Both arguments pass to the bean unchanged; this proxy adds no validation of the DTO
			// or the role.
			getBean().updateBinningResults(nodeResultsDTO, newRole);
			return;
		} else {
			String action = "http://www.ralnoro.com/xml/schema/sas-em/miningdiagram/BinningServiceInterface/updateBinningResults";

			// Three slots in fixed order: identifier, results DTO, role. Reordering them changes
			// which value occupies each position of the request.
			Object[] inParams = new Object[3];
			String[] inParamBindings = new String[3];
	        JAXBElement<String> binningServiceInterfaceIdDoc = new JAXBElement<String>(new QName("http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated","BinningServiceInterfaceId"),String.class, null, binningServiceInterfaceId);
	        inParams[0] = binningServiceInterfaceIdDoc;
            inParamBindings[0] = "jaxbMarshaller";
	        // createNodeResultsDTO wraps the DTO in the element that names it so the helper can
	        // marshal it as a request parameter.
	        JAXBElement<NodeResultsDTO> nodeResultsDTODoc = new ObjectFactory().createNodeResultsDTO(nodeResultsDTO);
	        inParams[1] = nodeResultsDTODoc;
            inParamBindings[1] = "jaxbMarshaller";
	        // createNewRole boxes the int role; as with sortOrder, no range check happens here.
	        JAXBElement<Integer> newRoleDoc = new ObjectFactory().createNewRole(newRole);
	        inParams[2] = newRoleDoc;
            inParamBindings[2] = "jaxbMarshaller";

			try {
				// A void call again, so both response arguments are null and any reply content is
				// discarded.
				proxyHelper.call(url,action,
						"{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}UpdateBinningResultsBinningServiceInterfaceRequest",
						inParams, inParamBindings,null,null,"jaxbMarshaller","com.ralnoro.analytics.eminer.midtier.client.component" + ":" + "com.ralnoro.svcs.workspace.client.types" + ":" + "com.ralnoro.analytics.eminer.midtier.client.arbor" + ":" + "com.ralnoro.analytics.eminer.midtier.client.exception" + ":" + "com.ralnoro.svcs.resultsetviewing.types" + ":" + "com.ralnoro.analytics.eminer.midtier.client.domain" + ":" + "com.ralnoro.svcs.streaming.client.types" + ":" + "com.ralnoro.analytics.eminer.midtier.client.decisiontree" + ":" + "com.ralnoro.analytics.eminer.midtier.client.miningproject" + ":" + "com.ralnoro.svcs.saslog.client.types" + ":" + "com.ralnoro.analytics.eminer.midtier.client.miningdiagram" + ":" + "com.ralnoro.analytics.eminer.midtier.client.common" + ":" + "com.ralnoro.analytics.eminer.midtier.client.binning"); 
				return;
				} catch (ProxyHelperException phe) {

					if ((phe.getFault() instanceof JAXBElement) && (((JAXBElement<?>)phe.getFault()).getName().equals(new QName("http://www.ralnoro.com/xml/schema/sas-em/emexception","binningServiceException")))){
						JAXBElement<?> exDoc = (JAXBElement<?>)phe.getFault();
						BinningServiceException ex =  (BinningServiceException)exDoc.getValue();
						BinningServiceExceptionHolder e = new BinningServiceExceptionHolder();
						e.setBinningServiceException(ex);
						throw e;
					} 
					else
						throw new RuntimeException("Unknown Exception thrown: " + phe.getFault()); 
					} catch(RuntimeException e) {
						// An update that fails in transport surfaces here as a RuntimeException,
						// so the caller cannot tell from the type whether the service applied the
						// change.
						throw new RuntimeException(e.getMessage());
					}
			}
	}	
	  
	  /**
	   * Takes a variable name and a sort order and returns NodeFineDetailsDTO. It is the read
	   * counterpart of the four group-editing methods and mergeBins, which all return the same DTO
	   * type.
	   */
	  @Override
	  public NodeFineDetailsDTO getBinningFineDetails(String selectedVar, int sortOrder) throws BinningServiceExceptionHolder {
		if (useHttpInvokerRemoting) {			
			if (this.secContext != null){
				SecurityContextHolder.setSecurityContext(this.secContext);
			}			
			// Arguments reach the bean in the same order they arrive: variable first, then sort
			// order.
			NodeFineDetailsDTO retArg = getBean().getBinningFineDetails(selectedVar, sortOrder);
			return retArg;
		} else {
			String action = "http://www.ralnoro.com/xml/schema/sas-em/miningdiagram/BinningServiceInterface/getBinningFineDetails";

			// Three slots: identifier, variable name, sort order. The variable precedes the sort
			// order here, which is the same order as the method signature.
			Object[] inParams = new Object[3];
			String[] inParamBindings = new String[3];
	        JAXBElement<String> binningServiceInterfaceIdDoc = new JAXBElement<String>(new QName("http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated","BinningServiceInterfaceId"),String.class, null, binningServiceInterfaceId);
	        inParams[0] = binningServiceInterfaceIdDoc;
            inParamBindings[0] = "jaxbMarshaller";
	        // createSelectedVar wraps the variable name; the same factory method is used by every
	        // operation that takes selectedVar, so they all send the same element name for it.
	        JAXBElement<String> selectedVarDoc = new ObjectFactory().createSelectedVar(selectedVar);
	        inParams[1] = selectedVarDoc;
            inParamBindings[1] = "jaxbMarshaller";
	        // The sort order uses the same createSortOrder element as getBinningResults, so both
	        // operations send it under the same element name.
	        JAXBElement<Integer> sortOrderDoc = new ObjectFactory().createSortOrder(sortOrder);
	        inParams[2] = sortOrderDoc;
            inParamBindings[2] = "jaxbMarshaller";

			try {
				// An object-returning call: null response element name and a jaxbMarshaller
				// response binding.
				Object retDoc = proxyHelper.call(url,action,
						"{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}GetBinningFineDetailsBinningServiceInterfaceRequest",
						inParams, inParamBindings,null,"jaxbMarshaller","jaxbMarshaller","com.ralnoro.analytics.eminer.midtier.client.component" + ":" + "com.ralnoro.svcs.workspace.client.types" + ":" + "com.ralnoro.analytics.eminer.midtier.client.arbor" + ":" + "com.ralnoro.analytics.eminer.midtier.client.exception" + ":" + "com.ralnoro.svcs.resultsetviewing.types" + ":" + "com.ralnoro.analytics.eminer.midtier.client.domain" + ":" + "com.ralnoro.svcs.streaming.client.types" + ":" + "com.ralnoro.analytics.eminer.midtier.client.decisiontree" + ":" + "com.ralnoro.analytics.eminer.midtier.client.miningproject" + ":" + "com.ralnoro.svcs.saslog.client.types" + ":" + "com.ralnoro.analytics.eminer.midtier.client.miningdiagram" + ":" + "com.ralnoro.analytics.eminer.midtier.client.common" + ":" + "com.ralnoro.analytics.eminer.midtier.client.binning"); 
				JAXBElement<?> retDocType = (JAXBElement<?>) retDoc;
				// The payload is cast to NodeFineDetailsDTO; any other payload type fails here and
				// is rewrapped below.
				NodeFineDetailsDTO retType = (NodeFineDetailsDTO)retDocType.getValue();
				return retType;
				} catch (ProxyHelperException phe) {

					if ((phe.getFault() instanceof JAXBElement) && (((JAXBElement<?>)phe.getFault()).getName().equals(new QName("http://www.ralnoro.com/xml/schema/sas-em/emexception","binningServiceException")))){
						JAXBElement<?> exDoc = (JAXBElement<?>)phe.getFault();
						BinningServiceException ex =  (BinningServiceException)exDoc.getValue();
						BinningServiceExceptionHolder e = new BinningServiceExceptionHolder();
						e.setBinningServiceException(ex);
						throw e;
					} 
					else
						throw new RuntimeException("Unknown Exception thrown: " + phe.getFault()); 
					} catch(RuntimeException e) {
						// A failure of this read leaves no partial result: the method either
						// returns a DTO or throws.
						throw new RuntimeException(e.getMessage());
					}
			}
	}	
	  
	  /**
	   * Takes a variable name and returns NodeCoarseDetailsDTO; unlike the fine-details read, it
	   * sends no sort order.
	   */
	  @Override
	  public NodeCoarseDetailsDTO getBinningCoarseDetails(String selectedVar) throws BinningServiceExceptionHolder {
		if (useHttpInvokerRemoting) {			
			if (this.secContext != null){
				SecurityContextHolder.setSecurityContext(this.secContext);
			}			
			// The variable name is forwarded as is, null included, with no check in this proxy.
			NodeCoarseDetailsDTO retArg = getBean().getBinningCoarseDetails(selectedVar);
			return retArg;
		} else {
			String action = "http://www.ralnoro.com/xml/schema/sas-em/miningdiagram/BinningServiceInterface/getBinningCoarseDetails";

			// Two slots: identifier and variable name.
			Object[] inParams = new Object[2];
			String[] inParamBindings = new String[2];
	        JAXBElement<String> binningServiceInterfaceIdDoc = new JAXBElement<String>(new QName("http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated","BinningServiceInterfaceId"),String.class, null, binningServiceInterfaceId);
	        inParams[0] = binningServiceInterfaceIdDoc;
            inParamBindings[0] = "jaxbMarshaller";
	        // The variable element is built through the same createSelectedVar factory method as
	        // in getBinningFineDetails.
	        JAXBElement<String> selectedVarDoc = new ObjectFactory().createSelectedVar(selectedVar);
	        inParams[1] = selectedVarDoc;
            inParamBindings[1] = "jaxbMarshaller";

			try {
				// Same trailing arguments as every other object-returning operation.
				Object retDoc = proxyHelper.call(url,action,
						"{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}GetBinningCoarseDetailsBinningServiceInterfaceRequest",
						inParams, inParamBindings,null,"jaxbMarshaller","jaxbMarshaller","com.ralnoro.analytics.eminer.midtier.client.component" + ":" + "com.ralnoro.svcs.workspace.client.types" + ":" + "com.ralnoro.analytics.eminer.midtier.client.arbor" + ":" + "com.ralnoro.analytics.eminer.midtier.client.exception" + ":" + "com.ralnoro.svcs.resultsetviewing.types" + ":" + "com.ralnoro.analytics.eminer.midtier.client.domain" + ":" + "com.ralnoro.svcs.streaming.client.types" + ":" + "com.ralnoro.analytics.eminer.midtier.client.decisiontree" + ":" + "com.ralnoro.analytics.eminer.midtier.client.miningproject" + ":" + "com.ralnoro.svcs.saslog.client.types" + ":" + "com.ralnoro.analytics.eminer.midtier.client.miningdiagram" + ":" + "com.ralnoro.analytics.eminer.midtier.client.common" + ":" + "com.ralnoro.analytics.eminer.midtier.client.binning"); 
				JAXBElement<?> retDocType = (JAXBElement<?>) retDoc;
				// The payload must be NodeCoarseDetailsDTO, the same type that
				// updateBinningCoarseDetails sends back.
				NodeCoarseDetailsDTO retType = (NodeCoarseDetailsDTO)retDocType.getValue();
				return retType;
				} catch (ProxyHelperException phe) {

					if ((phe.getFault() instanceof JAXBElement) && (((JAXBElement<?>)phe.getFault()).getName().equals(new QName("http://www.ralnoro.com/xml/schema/sas-em/emexception","binningServiceException")))){
						JAXBElement<?> exDoc = (JAXBElement<?>)phe.getFault();
						BinningServiceException ex =  (BinningServiceException)exDoc.getValue();
						BinningServiceExceptionHolder e = new BinningServiceExceptionHolder();
						e.setBinningServiceException(ex);
						throw e;
					} 
					else
						throw new RuntimeException("Unknown Exception thrown: " + phe.getFault()); 
					} catch(RuntimeException e) {
						// As elsewhere, the replacement exception holds only the message of the
						// original failure.
						throw new RuntimeException(e.getMessage());
					}
			}
	}	
	  
	  /**
	   * Sends a NodeCoarseDetailsDTO back and returns nothing; it is the write counterpart of
	   * getBinningCoarseDetails and takes no variable name, so the DTO carries everything the call
	   * sends beyond the identifier.
	   */
	  @Override
	  public void updateBinningCoarseDetails(NodeCoarseDetailsDTO nodeCoarseDetailsDTO) throws BinningServiceExceptionHolder {
		if (useHttpInvokerRemoting) {			
			if (this.secContext != null){
				SecurityContextHolder.setSecurityContext(this.secContext);
			}			
			// The DTO instance goes to the bean by reference on this route, since no marshalling
			// takes place.
			getBean().updateBinningCoarseDetails(nodeCoarseDetailsDTO);
			return;
		} else {
			String action = "http://www.ralnoro.com/xml/schema/sas-em/miningdiagram/BinningServiceInterface/updateBinningCoarseDetails";

			// Two slots: identifier and the coarse-details DTO.
			Object[] inParams = new Object[2];
			String[] inParamBindings = new String[2];
	        JAXBElement<String> binningServiceInterfaceIdDoc = new JAXBElement<String>(new QName("http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated","BinningServiceInterfaceId"),String.class, null, binningServiceInterfaceId);
	        inParams[0] = binningServiceInterfaceIdDoc;
            inParamBindings[0] = "jaxbMarshaller";
	        // createNodeCoarseDetailsDTO wraps the DTO in the element that names it for
	        // marshalling.
	        JAXBElement<NodeCoarseDetailsDTO> nodeCoarseDetailsDTODoc = new ObjectFactory().createNodeCoarseDetailsDTO(nodeCoarseDetailsDTO);
	        inParams[1] = nodeCoarseDetailsDTODoc;
            inParamBindings[1] = "jaxbMarshaller";

			try {
				// A void call: both response arguments are null.
				proxyHelper.call(url,action,
						"{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}UpdateBinningCoarseDetailsBinningServiceInterfaceRequest",
						inParams, inParamBindings,null,null,"jaxbMarshaller","com.ralnoro.analytics.eminer.midtier.client.component" + ":" + "com.ralnoro.svcs.workspace.client.types" + ":" + "com.ralnoro.analytics.eminer.midtier.client.arbor" + ":" + "com.ralnoro.analytics.eminer.midtier.client.exception" + ":" + "com.ralnoro.svcs.resultsetviewing.types" + ":" + "com.ralnoro.analytics.eminer.midtier.client.domain" + ":" + "com.ralnoro.svcs.streaming.client.types" + ":" + "com.ralnoro.analytics.eminer.midtier.client.decisiontree" + ":" + "com.ralnoro.analytics.eminer.midtier.client.miningproject" + ":" + "com.ralnoro.svcs.saslog.client.types" + ":" + "com.ralnoro.analytics.eminer.midtier.client.miningdiagram" + ":" + "com.ralnoro.analytics.eminer.midtier.client.common" + ":" + "com.ralnoro.analytics.eminer.midtier.client.binning"); 
				return;
				} catch (ProxyHelperException phe) {

					if ((phe.getFault() instanceof JAXBElement) && (((JAXBElement<?>)phe.getFault()).getName().equals(new QName("http://www.ralnoro.com/xml/schema/sas-em/emexception","binningServiceException")))){
						JAXBElement<?> exDoc = (JAXBElement<?>)phe.getFault();
						BinningServiceException ex =  (BinningServiceException)exDoc.getValue();
						BinningServiceExceptionHolder e = new BinningServiceExceptionHolder();
						e.setBinningServiceException(ex);
						throw e;
					} 
					else
						throw new RuntimeException("Unknown Exception thrown: " + phe.getFault()); 
					} catch(RuntimeException e) {
						// Only the binningServiceException fault becomes the checked holder;
						// everything else that goes wrong in this update becomes a
						// RuntimeException.
						throw new RuntimeException(e.getMessage());
					}
			}
	}	
	  
	  /**
	   * Sends one variable name and returns nothing.
	   */
	  @Override
	  public void updateWhereVariable(String selectedVar) throws BinningServiceExceptionHolder {
		if (useHttpInvokerRemoting) {			
			if (this.secContext != null){
				SecurityContextHolder.setSecurityContext(this.secContext);
			}			
			// The delegate receives the variable name unchanged.
			getBean().updateWhereVariable(selectedVar);
			return;
		} else {
			String action = "http://www.ralnoro.com/xml/schema/sas-em/miningdiagram/BinningServiceInterface/updateWhereVariable";

			// Two slots: identifier and variable name, the same request shape as
			// getBinningCoarseDetails except that no reply is unwrapped.
			Object[] inParams = new Object[2];
			String[] inParamBindings = new String[2];
	        JAXBElement<String> binningServiceInterfaceIdDoc = new JAXBElement<String>(new QName("http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated","BinningServiceInterfaceId"),String.class, null, binningServiceInterfaceId);
	        inParams[0] = binningServiceInterfaceIdDoc;
            inParamBindings[0] = "jaxbMarshaller";
	        // The variable element comes from the same createSelectedVar factory method as in the
	        // read operations.
	        JAXBElement<String> selectedVarDoc = new ObjectFactory().createSelectedVar(selectedVar);
	        inParams[1] = selectedVarDoc;
            inParamBindings[1] = "jaxbMarshaller";

			try {
				// Void call shape: null response element and null response binding.
				proxyHelper.call(url,action,
						"{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}UpdateWhereVariableBinningServiceInterfaceRequest",
						inParams, inParamBindings,null,null,"jaxbMarshaller","com.ralnoro.analytics.eminer.midtier.client.component" + ":" + "com.ralnoro.svcs.workspace.client.types" + ":" + "com.ralnoro.analytics.eminer.midtier.client.arbor" + ":" + "com.ralnoro.analytics.eminer.midtier.client.exception" + ":" + "com.ralnoro.svcs.resultsetviewing.types" + ":" + "com.ralnoro.analytics.eminer.midtier.client.domain" + ":" + "com.ralnoro.svcs.streaming.client.types" + ":" + "com.ralnoro.analytics.eminer.midtier.client.decisiontree" + ":" + "com.ralnoro.analytics.eminer.midtier.client.miningproject" + ":" + "com.ralnoro.svcs.saslog.client.types" + ":" + "com.ralnoro.analytics.eminer.midtier.client.miningdiagram" + ":" + "com.ralnoro.analytics.eminer.midtier.client.common" + ":" + "com.ralnoro.analytics.eminer.midtier.client.binning"); 
				return;
				} catch (ProxyHelperException phe) {

					if ((phe.getFault() instanceof JAXBElement) && (((JAXBElement<?>)phe.getFault()).getName().equals(new QName("http://www.ralnoro.com/xml/schema/sas-em/emexception","binningServiceException")))){
						JAXBElement<?> exDoc = (JAXBElement<?>)phe.getFault();
						BinningServiceException ex =  (BinningServiceException)exDoc.getValue();
						BinningServiceExceptionHolder e = new BinningServiceExceptionHolder();
						e.setBinningServiceException(ex);
						throw e;
					} 
					else
						throw new RuntimeException("Unknown Exception thrown: " + phe.getFault()); 
					} catch(RuntimeException e) {
						// A rewrapped runtime failure here reports only the message text to the
						// caller.
						throw new RuntimeException(e.getMessage());
					}
			}
	}	
	  
	  /**
	   * Takes a fine-details DTO, a variable name and a target group, and returns the updated
	   * NodeFineDetailsDTO. moveToNewGroup, moveToGroup and assignToGroup send identical parameter
	   * lists and differ only in action and request element, so any difference between them lies
	   * with the service or bean.
	   */
	  @Override
	  public NodeFineDetailsDTO moveToNewGroup(NodeFineDetailsDTO nodeFineDetailsDTO, String selectedVar, int toGroup) throws BinningServiceExceptionHolder {
		if (useHttpInvokerRemoting) {			
			if (this.secContext != null){
				SecurityContextHolder.setSecurityContext(this.secContext);
			}			
			// The three arguments reach the bean in signature order, and its returned DTO is
			// passed back unchanged.
			NodeFineDetailsDTO retArg = getBean().moveToNewGroup(nodeFineDetailsDTO, selectedVar, toGroup);
			return retArg;
		} else {
			String action = "http://www.ralnoro.com/xml/schema/sas-em/miningdiagram/BinningServiceInterface/moveToNewGroup";

			// Four slots in order: identifier, fine-details DTO, variable, target group. For
			// example moveToNewGroup(dto, "AGE", 3) sends [id element, dto element, "AGE" element,
			// 3 element] with four jaxbMarshaller bindings.
			Object[] inParams = new Object[4];
			String[] inParamBindings = new String[4];
	        JAXBElement<String> binningServiceInterfaceIdDoc = new JAXBElement<String>(new QName("http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated","BinningServiceInterfaceId"),String.class, null, binningServiceInterfaceId);
	        inParams[0] = binningServiceInterfaceIdDoc;
            inParamBindings[0] = "jaxbMarshaller";
	        // createNodeFineDetailsDTO wraps the whole details DTO; the same factory method serves
	        // every method that takes the plural DTO.
	        JAXBElement<NodeFineDetailsDTO> nodeFineDetailsDTODoc = new ObjectFactory().createNodeFineDetailsDTO(nodeFineDetailsDTO);
	        inParams[1] = nodeFineDetailsDTODoc;
            inParamBindings[1] = "jaxbMarshaller";
	        JAXBElement<String> selectedVarDoc = new ObjectFactory().createSelectedVar(selectedVar);
	        inParams[2] = selectedVarDoc;
            inParamBindings[2] = "jaxbMarshaller";
	        // createToGroup boxes the target group int; no range check happens here, so the
	        // service receives whatever group number the caller passes.
	        JAXBElement<Integer> toGroupDoc = new ObjectFactory().createToGroup(toGroup);
	        inParams[3] = toGroupDoc;
            inParamBindings[3] = "jaxbMarshaller";

			try {
				// An object-returning call, so the reply is unwrapped below into a
				// NodeFineDetailsDTO.
				Object retDoc = proxyHelper.call(url,action,
						"{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}MoveToNewGroupBinningServiceInterfaceRequest",
						inParams, inParamBindings,null,"jaxbMarshaller","jaxbMarshaller","com.ralnoro.analytics.eminer.midtier.client.component" + ":" + "com.ralnoro.svcs.workspace.client.types" + ":" + "com.ralnoro.analytics.eminer.midtier.client.arbor" + ":" + "com.ralnoro.analytics.eminer.midtier.client.exception" + ":" + "com.ralnoro.svcs.resultsetviewing.types" + ":" + "com.ralnoro.analytics.eminer.midtier.client.domain" + ":" + "com.ralnoro.svcs.streaming.client.types" + ":" + "com.ralnoro.analytics.eminer.midtier.client.decisiontree" + ":" + "com.ralnoro.analytics.eminer.midtier.client.miningproject" + ":" + "com.ralnoro.svcs.saslog.client.types" + ":" + "com.ralnoro.analytics.eminer.midtier.client.miningdiagram" + ":" + "com.ralnoro.analytics.eminer.midtier.client.common" + ":" + "com.ralnoro.analytics.eminer.midtier.client.binning"); 
				JAXBElement<?> retDocType = (JAXBElement<?>) retDoc;
				// The caller receives the DTO the service returns, not the one it passed in; a
				// null payload comes back as null.
				NodeFineDetailsDTO retType = (NodeFineDetailsDTO)retDocType.getValue();
				return retType;
				} catch (ProxyHelperException phe) {

					if ((phe.getFault() instanceof JAXBElement) && (((JAXBElement<?>)phe.getFault()).getName().equals(new QName("http://www.ralnoro.com/xml/schema/sas-em/emexception","binningServiceException")))){
						JAXBElement<?> exDoc = (JAXBElement<?>)phe.getFault();
						BinningServiceException ex =  (BinningServiceException)exDoc.getValue();
						BinningServiceExceptionHolder e = new BinningServiceExceptionHolder();
						e.setBinningServiceException(ex);
						throw e;
					} 
					else
						throw new RuntimeException("Unknown Exception thrown: " + phe.getFault()); 
					} catch(RuntimeException e) {
						// A failed move surfaces as a RuntimeException without a cause, so the
						// caller cannot see from this proxy whether the service applied part of
						// the change.
						throw new RuntimeException(e.getMessage());
					}
			}
	}	
	  
	  /**
	   * Same parameters and return type as moveToNewGroup; only the MoveToGroup action and request
	   * element differ.
	   */
	  @Override
	  public NodeFineDetailsDTO moveToGroup(NodeFineDetailsDTO nodeFineDetailsDTO, String selectedVar, int toGroup) throws BinningServiceExceptionHolder {
		if (useHttpInvokerRemoting) {			
			if (this.secContext != null){
				SecurityContextHolder.setSecurityContext(this.secContext);
			}			
			// Delegates with the same argument order as the remote slots below: DTO, variable,
			// target group.
			NodeFineDetailsDTO retArg = getBean().moveToGroup(nodeFineDetailsDTO, selectedVar, toGroup);
			return retArg;
		} else {
			String action = "http://www.ralnoro.com/xml/schema/sas-em/miningdiagram/BinningServiceInterface/moveToGroup";

			// Four slots in the same order as moveToNewGroup, which keeps the two request shapes
			// interchangeable apart from their names.
			Object[] inParams = new Object[4];
			String[] inParamBindings = new String[4];
	        JAXBElement<String> binningServiceInterfaceIdDoc = new JAXBElement<String>(new QName("http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated","BinningServiceInterfaceId"),String.class, null, binningServiceInterfaceId);
	        inParams[0] = binningServiceInterfaceIdDoc;
            inParamBindings[0] = "jaxbMarshaller";
	        // A fresh ObjectFactory builds each wrapper; the DTO, variable and group elements are
	        // the same kinds used by moveToNewGroup.
	        JAXBElement<NodeFineDetailsDTO> nodeFineDetailsDTODoc = new ObjectFactory().createNodeFineDetailsDTO(nodeFineDetailsDTO);
	        inParams[1] = nodeFineDetailsDTODoc;
            inParamBindings[1] = "jaxbMarshaller";
	        JAXBElement<String> selectedVarDoc = new ObjectFactory().createSelectedVar(selectedVar);
	        inParams[2] = selectedVarDoc;
            inParamBindings[2] = "jaxbMarshaller";
	        // The target group travels as a boxed Integer element built by createToGroup.
	        JAXBElement<Integer> toGroupDoc = new ObjectFactory().createToGroup(toGroup);
	        inParams[3] = toGroupDoc;
            inParamBindings[3] = "jaxbMarshaller";

			try {
				// Trailing arguments match every other object-returning operation.
				Object retDoc = proxyHelper.call(url,action,
						"{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}MoveToGroupBinningServiceInterfaceRequest",
						inParams, inParamBindings,null,"jaxbMarshaller","jaxbMarshaller","com.ralnoro.analytics.eminer.midtier.client.component" + ":" + "com.ralnoro.svcs.workspace.client.types" + ":" + "com.ralnoro.analytics.eminer.midtier.client.arbor" + ":" + "com.ralnoro.analytics.eminer.midtier.client.exception" + ":" + "com.ralnoro.svcs.resultsetviewing.types" + ":" + "com.ralnoro.analytics.eminer.midtier.client.domain" + ":" + "com.ralnoro.svcs.streaming.client.types" + ":" + "com.ralnoro.analytics.eminer.midtier.client.decisiontree" + ":" + "com.ralnoro.analytics.eminer.midtier.client.miningproject" + ":" + "com.ralnoro.svcs.saslog.client.types" + ":" + "com.ralnoro.analytics.eminer.midtier.client.miningdiagram" + ":" + "com.ralnoro.analytics.eminer.midtier.client.common" + ":" + "com.ralnoro.analytics.eminer.midtier.client.binning"); 
				JAXBElement<?> retDocType = (JAXBElement<?>) retDoc;
				// The returned DTO reflects the service's view after the move and should replace
				// the caller's copy.
				NodeFineDetailsDTO retType = (NodeFineDetailsDTO)retDocType.getValue();
				return retType;
				} catch (ProxyHelperException phe) {

					if ((phe.getFault() instanceof JAXBElement) && (((JAXBElement<?>)phe.getFault()).getName().equals(new QName("http://www.ralnoro.com/xml/schema/sas-em/emexception","binningServiceException")))){
						JAXBElement<?> exDoc = (JAXBElement<?>)phe.getFault();
						BinningServiceException ex =  (BinningServiceException)exDoc.getValue();
						BinningServiceExceptionHolder e = new BinningServiceExceptionHolder();
						e.setBinningServiceException(ex);
						throw e;
					} 
					else
						throw new RuntimeException("Unknown Exception thrown: " + phe.getFault()); 
					} catch(RuntimeException e) {
						// Same rewrap rule: only the message of a runtime failure survives.
						throw new RuntimeException(e.getMessage());
					}
			}
	}	
	  
	  /**
	   * Third member of the group-editing trio, with the same four parameters and
	   * NodeFineDetailsDTO result; only the AssignToGroup action and request element set it apart.
	   */
	  @Override
	  public NodeFineDetailsDTO assignToGroup(NodeFineDetailsDTO nodeFineDetailsDTO, String selectedVar, int toGroup) throws BinningServiceExceptionHolder {
		if (useHttpInvokerRemoting) {			
			if (this.secContext != null){
				SecurityContextHolder.setSecurityContext(this.secContext);
			}			
			// Forwards DTO, variable and target group to the bean and returns its result
			// unchanged.
			NodeFineDetailsDTO retArg = getBean().assignToGroup(nodeFineDetailsDTO, selectedVar, toGroup);
			return retArg;
		} else {
			String action = "http://www.ralnoro.com/xml/schema/sas-em/miningdiagram/BinningServiceInterface/assignToGroup";

			// Four slots again: identifier, fine-details DTO, variable, target group.
			Object[] inParams = new Object[4];
			String[] inParamBindings = new String[4];
	        JAXBElement<String> binningServiceInterfaceIdDoc = new JAXBElement<String>(new QName("http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated","BinningServiceInterfaceId"),String.class, null, binningServiceInterfaceId);
	        inParams[0] = binningServiceInterfaceIdDoc;
            inParamBindings[0] = "jaxbMarshaller";
	        // The DTO element comes from the same createNodeFineDetailsDTO call used by the move
	        // operations.
	        JAXBElement<NodeFineDetailsDTO> nodeFineDetailsDTODoc = new ObjectFactory().createNodeFineDetailsDTO(nodeFineDetailsDTO);
	        inParams[1] = nodeFineDetailsDTODoc;
            inParamBindings[1] = "jaxbMarshaller";
	        JAXBElement<String> selectedVarDoc = new ObjectFactory().createSelectedVar(selectedVar);
	        inParams[2] = selectedVarDoc;
            inParamBindings[2] = "jaxbMarshaller";
	        // Group number boxed by createToGroup; no check here that it names an existing group.
	        JAXBElement<Integer> toGroupDoc = new ObjectFactory().createToGroup(toGroup);
	        inParams[3] = toGroupDoc;
            inParamBindings[3] = "jaxbMarshaller";

			try {
				// Same object-returning call shape; the reply is unwrapped just below.
				Object retDoc = proxyHelper.call(url,action,
						"{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}AssignToGroupBinningServiceInterfaceRequest",
						inParams, inParamBindings,null,"jaxbMarshaller","jaxbMarshaller","com.ralnoro.analytics.eminer.midtier.client.component" + ":" + "com.ralnoro.svcs.workspace.client.types" + ":" + "com.ralnoro.analytics.eminer.midtier.client.arbor" + ":" + "com.ralnoro.analytics.eminer.midtier.client.exception" + ":" + "com.ralnoro.svcs.resultsetviewing.types" + ":" + "com.ralnoro.analytics.eminer.midtier.client.domain" + ":" + "com.ralnoro.svcs.streaming.client.types" + ":" + "com.ralnoro.analytics.eminer.midtier.client.decisiontree" + ":" + "com.ralnoro.analytics.eminer.midtier.client.miningproject" + ":" + "com.ralnoro.svcs.saslog.client.types" + ":" + "com.ralnoro.analytics.eminer.midtier.client.miningdiagram" + ":" + "com.ralnoro.analytics.eminer.midtier.client.common" + ":" + "com.ralnoro.analytics.eminer.midtier.client.binning"); 
				JAXBElement<?> retDocType = (JAXBElement<?>) retDoc;
				// A reply whose payload is not NodeFineDetailsDTO fails this cast and is rewrapped
				// as a RuntimeException.
				NodeFineDetailsDTO retType = (NodeFineDetailsDTO)retDocType.getValue();
				return retType;
				} catch (ProxyHelperException phe) {

					if ((phe.getFault() instanceof JAXBElement) && (((JAXBElement<?>)phe.getFault()).getName().equals(new QName("http://www.ralnoro.com/xml/schema/sas-em/emexception","binningServiceException")))){
						JAXBElement<?> exDoc = (JAXBElement<?>)phe.getFault();
						BinningServiceException ex =  (BinningServiceException)exDoc.getValue();
						BinningServiceExceptionHolder e = new BinningServiceExceptionHolder();
						e.setBinningServiceException(ex);
						throw e;
					} 
					else
						throw new RuntimeException("Unknown Exception thrown: " + phe.getFault()); 
					} catch(RuntimeException e) {
						// A recognised service fault still arrives as
						// BinningServiceExceptionHolder; only other failures are flattened here.
						throw new RuntimeException(e.getMessage());
					}
			}
	}	
	  
	  /**
	   * Takes the fine-details DTO and a variable and returns the updated NodeFineDetailsDTO.
	   * Unlike the group operations it passes no target group.
	   */
	  @Override
	  public NodeFineDetailsDTO mergeBins(NodeFineDetailsDTO nodeFineDetailsDTO, String selectedVar) throws BinningServiceExceptionHolder {
		if (useHttpInvokerRemoting) {			
			if (this.secContext != null){
				SecurityContextHolder.setSecurityContext(this.secContext);
			}			
			// DTO and variable go to the bean in signature order.
			NodeFineDetailsDTO retArg = getBean().mergeBins(nodeFineDetailsDTO, selectedVar);
			return retArg;
		} else {
			String action = "http://www.ralnoro.com/xml/schema/sas-em/miningdiagram/BinningServiceInterface/mergeBins";

			// Three slots: identifier, fine-details DTO, variable.
			Object[] inParams = new Object[3];
			String[] inParamBindings = new String[3];
	        JAXBElement<String> binningServiceInterfaceIdDoc = new JAXBElement<String>(new QName("http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated","BinningServiceInterfaceId"),String.class, null, binningServiceInterfaceId);
	        inParams[0] = binningServiceInterfaceIdDoc;
            inParamBindings[0] = "jaxbMarshaller";
	        // The plural details DTO is wrapped with the same factory method as in the group
	        // operations.
	        JAXBElement<NodeFineDetailsDTO> nodeFineDetailsDTODoc = new ObjectFactory().createNodeFineDetailsDTO(nodeFineDetailsDTO);
	        inParams[1] = nodeFineDetailsDTODoc;
            inParamBindings[1] = "jaxbMarshaller";
	        // The variable element comes from createSelectedVar, as in every operation that takes
	        // a variable.
	        JAXBElement<String> selectedVarDoc = new ObjectFactory().createSelectedVar(selectedVar);
	        inParams[2] = selectedVarDoc;
            inParamBindings[2] = "jaxbMarshaller";

			try {
				// Object-returning call; trailing arguments as in the group operations.
				Object retDoc = proxyHelper.call(url,action,
						"{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}MergeBinsBinningServiceInterfaceRequest",
						inParams, inParamBindings,null,"jaxbMarshaller","jaxbMarshaller","com.ralnoro.analytics.eminer.midtier.client.component" + ":" + "com.ralnoro.svcs.workspace.client.types" + ":" + "com.ralnoro.analytics.eminer.midtier.client.arbor" + ":" + "com.ralnoro.analytics.eminer.midtier.client.exception" + ":" + "com.ralnoro.svcs.resultsetviewing.types" + ":" + "com.ralnoro.analytics.eminer.midtier.client.domain" + ":" + "com.ralnoro.svcs.streaming.client.types" + ":" + "com.ralnoro.analytics.eminer.midtier.client.decisiontree" + ":" + "com.ralnoro.analytics.eminer.midtier.client.miningproject" + ":" + "com.ralnoro.svcs.saslog.client.types" + ":" + "com.ralnoro.analytics.eminer.midtier.client.miningdiagram" + ":" + "com.ralnoro.analytics.eminer.midtier.client.common" + ":" + "com.ralnoro.analytics.eminer.midtier.client.binning"); 
				JAXBElement<?> retDocType = (JAXBElement<?>) retDoc;
				// The merged result arrives as a new NodeFineDetailsDTO payload; null is returned
				// as null.
				NodeFineDetailsDTO retType = (NodeFineDetailsDTO)retDocType.getValue();
				return retType;
				} catch (ProxyHelperException phe) {

					if ((phe.getFault() instanceof JAXBElement) && (((JAXBElement<?>)phe.getFault()).getName().equals(new QName("http://www.ralnoro.com/xml/schema/sas-em/emexception","binningServiceException")))){
						JAXBElement<?> exDoc = (JAXBElement<?>)phe.getFault();
						BinningServiceException ex =  (BinningServiceException)exDoc.getValue();
						BinningServiceExceptionHolder e = new BinningServiceExceptionHolder();
						e.setBinningServiceException(ex);
						throw e;
					} 
					else
						throw new RuntimeException("Unknown Exception thrown: " + phe.getFault()); 
					} catch(RuntimeException e) {
						// Exchange and cast failures are flattened to a message-only
						// RuntimeException here, as in every remote branch.
						throw new RuntimeException(e.getMessage());
					}
			}
	}	
	  
	  /**
	   * Unlike the other editing calls, this sends a single NodeFineDetailDTO rather than the
	   * plural details DTO, plus a double cutoff, yet it returns the full NodeFineDetailsDTO.
	   */
	  @Override
	  public NodeFineDetailsDTO splitBin(NodeFineDetailDTO nodeFineDetailDTO, String selectedVar, double newCutoff) throws BinningServiceExceptionHolder {
		if (useHttpInvokerRemoting) {			
			if (this.secContext != null){
				SecurityContextHolder.setSecurityContext(this.secContext);
			}			
			// The cutoff reaches the bean as a primitive double, with no boxing on this route.
			NodeFineDetailsDTO retArg = getBean().splitBin(nodeFineDetailDTO, selectedVar, newCutoff);
			return retArg;
		} else {
			String action = "http://www.ralnoro.com/xml/schema/sas-em/miningdiagram/BinningServiceInterface/splitBin";

			// Four slots: identifier, single fine-detail DTO, variable, cutoff.
			Object[] inParams = new Object[4];
			String[] inParamBindings = new String[4];
	        JAXBElement<String> binningServiceInterfaceIdDoc = new JAXBElement<String>(new QName("http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated","BinningServiceInterfaceId"),String.class, null, binningServiceInterfaceId);
	        inParams[0] = binningServiceInterfaceIdDoc;
            inParamBindings[0] = "jaxbMarshaller";
	        // createNodeFineDetailDTO wraps the single-bin DTO, a different element from the
	        // plural one used by mergeBins and the group operations.
	        JAXBElement<NodeFineDetailDTO> nodeFineDetailDTODoc = new ObjectFactory().createNodeFineDetailDTO(nodeFineDetailDTO);
	        inParams[1] = nodeFineDetailDTODoc;
            inParamBindings[1] = "jaxbMarshaller";
	        JAXBElement<String> selectedVarDoc = new ObjectFactory().createSelectedVar(selectedVar);
	        inParams[2] = selectedVarDoc;
            inParamBindings[2] = "jaxbMarshaller";
	        // createNewCutoff boxes the double. Values such as NaN or infinity are not screened
	        // here and reach the service as given.
	        JAXBElement<Double> newCutoffDoc = new ObjectFactory().createNewCutoff(newCutoff);
	        inParams[3] = newCutoffDoc;
            inParamBindings[3] = "jaxbMarshaller";

			try {
				// Object-returning call shape; the reply holds the full details after the split.
				Object retDoc = proxyHelper.call(url,action,
						"{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}SplitBinBinningServiceInterfaceRequest",
						inParams, inParamBindings,null,"jaxbMarshaller","jaxbMarshaller","com.ralnoro.analytics.eminer.midtier.client.component" + ":" + "com.ralnoro.svcs.workspace.client.types" + ":" + "com.ralnoro.analytics.eminer.midtier.client.arbor" + ":" + "com.ralnoro.analytics.eminer.midtier.client.exception" + ":" + "com.ralnoro.svcs.resultsetviewing.types" + ":" + "com.ralnoro.analytics.eminer.midtier.client.domain" + ":" + "com.ralnoro.svcs.streaming.client.types" + ":" + "com.ralnoro.analytics.eminer.midtier.client.decisiontree" + ":" + "com.ralnoro.analytics.eminer.midtier.client.miningproject" + ":" + "com.ralnoro.svcs.saslog.client.types" + ":" + "com.ralnoro.analytics.eminer.midtier.client.miningdiagram" + ":" + "com.ralnoro.analytics.eminer.midtier.client.common" + ":" + "com.ralnoro.analytics.eminer.midtier.client.binning"); 
				JAXBElement<?> retDocType = (JAXBElement<?>) retDoc;
				// The payload is cast to the plural NodeFineDetailsDTO even though the request
				// carried a single-bin DTO.
				NodeFineDetailsDTO retType = (NodeFineDetailsDTO)retDocType.getValue();
				return retType;
				} catch (ProxyHelperException phe) {

					if ((phe.getFault() instanceof JAXBElement) && (((JAXBElement<?>)phe.getFault()).getName().equals(new QName("http://www.ralnoro.com/xml/schema/sas-em/emexception","binningServiceException")))){
						JAXBElement<?> exDoc = (JAXBElement<?>)phe.getFault();
						BinningServiceException ex =  (BinningServiceException)exDoc.getValue();
						BinningServiceExceptionHolder e = new BinningServiceExceptionHolder();
						e.setBinningServiceException(ex);
						throw e;
					} 
					else
						throw new RuntimeException("Unknown Exception thrown: " + phe.getFault()); 
					} catch(RuntimeException e) {
						// Like every remote branch, the failure keeps only its message when
						// rethrown, so the caller loses the original exception type.
						throw new RuntimeException(e.getMessage());
					}
			}
	}	
	  
}
