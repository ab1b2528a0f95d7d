/*
 * Implements the mining service interface as a client-side proxy in which every operation follows
 * one template. In remoting mode an operation pushes secContext into SecurityContextHolder when it
 * is non-null, forwards its arguments to getBean() and returns the bean's result unchanged. In
 * marshalled mode it fills two parallel arrays: JAXB parameter elements with the interface id in
 * slot 0, and one binding name per slot. It passes them to proxyHelper.call with an action string,
 * a request element name, an optional response element name and a package list, then casts the
 * value of the returned JAXBElement to the declared type, unboxing primitives. A
 * ProxyHelperException whose fault is the named service-exception element is unwrapped into
 * MiningSASServiceExceptionHolder, and every other failure inside the call block reaches the
 * caller as a new RuntimeException carrying only a message. The constructor fixes the mode, and
 * the setters that mode needs must run before the first operation.
 */
package com.ralnoro.analytics.eminer.midtier.proxy;

import com.ralnoro.analytics.eminer.midtier.client.MiningSASServiceInterface;
import com.ralnoro.svcs.commons.webservice.client.ProxyHelperException;
import com.ralnoro.svcs.commons.webservice.client.ProxyHelperNewStateful;

import javax.xml.bind.JAXBElement;
import javax.xml.namespace.QName;

/**
 * Client-side proxy for MiningSASServiceInterface that works in one of two modes fixed at
 * construction. In remoting mode every call is forwarded to the bean. Otherwise every call is
 * marshalled with JAXB and sent through proxyHelper to url, with miningSASServiceInterfaceId as
 * its first parameter. The two modes share no state, so each needs its own fields set before the
 * first call.
 */
public class MiningSASServiceInterfaceProxy implements java.io.Serializable, MiningSASServiceInterface {

  /**
   * Every field is non-transient. Serializing a proxy therefore also serializes the bean, the
   * helper and the security context, and any of them that is non-null and not Serializable makes
   * writeObject fail with NotSerializableException.
   */
  private static final long serialVersionUID = 1L;
  /**
   * Passed unchanged as the first argument of every proxyHelper.call. Only the one-argument
   * constructor assigns it and the class has no setter for it, so a proxy's endpoint cannot be
   * changed after construction. Reaching another endpoint takes another proxy.
   */
  private String url;
  /**
   * Every operation tests this flag before doing anything else. There is no setter, and only the
   * no-argument constructor writes it, so its value holds for the whole life of the object.
   */
  private boolean useHttpInvokerRemoting;
  /**
   * The proxy never creates or replaces this itself. It holds whatever the last setBean call
   * stored, or null, and operations reach it only through getBean.
   */
  private MiningSASServiceInterface bean;
  /**
   * Used only in the marshalled mode. Neither constructor creates it.
   */
  private ProxyHelperNewStateful proxyHelper;
  /**
   * Sent as the first request parameter of every marshalled call. Remoting calls never send it, so
   * it can be left unset in that mode.
   */
  private String miningSASServiceInterfaceId;
  /**
   * Read only in remoting mode, and only when non-null.
   */
  private com.ralnoro.svcs.authentication.client.SecurityContext secContext;

  /**
   * Leaves useHttpInvokerRemoting false, so every call takes the marshalled path to this url.
   * setProxyHelper must be called first. Without it the helper call throws NullPointerException
   * inside the try, and it surfaces as a plain RuntimeException.
   */
  public MiningSASServiceInterfaceProxy(String url) {
    // Stores the endpoint as given. Neither null nor a malformed value is rejected here. Such a
    // value only matters when it is handed to proxyHelper.call by the first marshalled operation.
    this.url = url;
  }

  /**
   * Selects remoting mode, in which url stays null and is never read. setBean must be called
   * before any operation, or the first call throws NullPointerException.
   */
  public MiningSASServiceInterfaceProxy() {
    // This is the only place the flag becomes true. bean, proxyHelper, the id and secContext all
    // stay null until their setters run.
    this.useHttpInvokerRemoting = true;
  }


  /**
   * Used by every remoting call in place of the field, so this is the point to override when the
   * target must be resolved later.
   */
  public MiningSASServiceInterface getBean() {
    // Returns the field as is, which may be null. Each remoting call dereferences the result
    // straight away and has no null check of its own.
    return bean;
  }

  /**
   * Required before any call on a proxy built with the no-argument constructor. Ignored when a url
   * was given.
   */
  public void setBean(MiningSASServiceInterface bean) {
    // Overwrites any earlier bean with no other reset. The next remoting call goes to the new
    // target, and secContext stays as it was.
    this.bean = bean;
  }

  /**
   * Required before any call on a proxy built with a url. Replacing it between calls affects only
   * later calls.
   */
  public void setProxyHelper(com.ralnoro.svcs.commons.webservice.client.ProxyHelperNewStateful proxyHelper) {
    // Stored without a null check. A null helper is accepted here and only fails when a marshalled
    // operation reaches proxyHelper.call.
    this.proxyHelper = proxyHelper;
  }

  /**
   * Every later marshalled call carries this id. Changing it between calls redirects those calls
   * without any other reset.
   */
  public void setMiningSASServiceInterfaceId(String miningSASServiceInterfaceId) {
    // Stored as given, with null and empty values accepted. The value is read again each time a
    // request is built, when slot 0 of the parameter array is filled.
    this.miningSASServiceInterfaceId = miningSASServiceInterfaceId;
  }

  /**
   * Returns the value last passed to the setter, or null if none was. The proxy never assigns this
   * field itself, not even from a response.
   */
  public String getMiningSASServiceInterfaceId() {
    return miningSASServiceInterfaceId;
  }

  /**
   * Only remoting calls read this. Setting it has no effect on marshalled calls.
   */
  public void setSecContext(com.ralnoro.svcs.authentication.client.SecurityContext secContext) {
    // The reference is kept, not a copy. Each remoting call pushes that same object into
    // SecurityContextHolder while the field is non-null, so later changes to the object are
    // visible to later calls.
    this.secContext = secContext;
  }


  /**
   * The marshalled branch here is the template the other operations repeat: mode test, action and
   * request name, parameter and binding arrays, helper call, then fault translation. From one
   * operation to the next only the payload slots, the request and response names and the result
   * handling change, so a new operation can be written by copying one with the same return shape.
   */
  public void init(com.ralnoro.analytics.eminer.midtier.client.miningproject.MiningProjectPath miningProjectPath) throws com.ralnoro.analytics.eminer.midtier.client.MiningSASServiceExceptionHolder {
    // The mode flag is only set by the no-argument constructor. In remoting mode none of url,
    // proxyHelper or miningSASServiceInterfaceId is read.
    if (useHttpInvokerRemoting) {
      // The security context is pushed into the holder before each forwarded call and only in
      // remoting mode. When secContext is null the holder is left with whatever it already held.
      // The non-remoting path never reads secContext.
      if (secContext != null)
        com.ralnoro.svcs.authentication.client.SecurityContextHolder.setSecurityContext(secContext);
      // The call goes through getBean() rather than the field, so a subclass override of getBean
      // changes the target. If no bean was set this throws NullPointerException outside any try,
      // so it is not rewrapped. Exceptions thrown by the bean, including
      // MiningSASServiceExceptionHolder, pass through unchanged.
      getBean().init(miningProjectPath);
      // Without this return the method would go on to send the same operation a second time
      // through proxyHelper, which remoting mode does not need to have set.
      return;
    }
    // The action URI ends in the operation name. The request element name is that name
    // capitalised, followed by MiningSASServiceInterfaceRequest. A new operation must follow both
    // patterns.
    String action = "http://www.ralnoro.com/xml/schema/sas-em/miningproject/MiningSASServiceInterface/init";
    

    // Slot 0 always holds the interface id and the method arguments follow in declaration order,
    // so here 2 = id + miningProjectPath. inParamBindings must stay the same length as inParams,
    // entry for entry.
    Object[] inParams = new Object[2];
    // Both arrays are local and built fresh on each call, so two calls on the same proxy never
    // share them. The only shared inputs are the fields read while filling them.
    String[] inParamBindings = new String[2];
    {
      // The id element is built by hand in the miningproject-generated namespace with declared
      // type String and no scope. A null miningSASServiceInterfaceId is not rejected here and goes
      // into the element as a null value.
      JAXBElement<String> miningSASServiceInterfaceIdDoc = new JAXBElement<String>(new QName("http://www.ralnoro.com/xml/schema/sas-em/miningproject-generated", "MiningSASServiceInterfaceId"), String.class, null, miningSASServiceInterfaceId);
      // The element is built from the field at the moment of the call. Slot 0 holds it in every
      // operation of this class, whatever that operation's own arguments are.
      inParams[0] = miningSASServiceInterfaceIdDoc;
      // Each block fills its binding right after its parameter, so the two arrays cannot drift
      // apart. A block skipped here would leave a null in both arrays at that index.
      inParamBindings[0] = "jaxbMarshaller";
    }
    {
      // The ObjectFactory wraps the argument in its schema element. The argument is not checked
      // for null before wrapping.
      JAXBElement<com.ralnoro.analytics.eminer.midtier.client.miningproject.MiningProjectPath> miningProjectPathDoc = new com.ralnoro.analytics.eminer.midtier.client.miningproject.ObjectFactory().createMiningProjectPath(miningProjectPath);
      // MiningProjectPath is in the miningproject package, so this block uses that package's
      // ObjectFactory rather than the common one that wraps most other arguments in this class.
      inParams[1] = miningProjectPathDoc;
      inParamBindings[1] = "jaxbMarshaller";
    }



    // Exceptions from building the parameters above are thrown outside this try and reach the
    // caller unwrapped. Only the helper call is covered by the two handlers below, together with
    // the result casts in the methods that return a value.
    try {
      // Arguments in order: endpoint, action, request element name, parameters, and their parallel
      // binding names. Then come the response element name and response binding, the fault
      // binding, and the package list. Both response arguments are null because init returns
      // nothing, and the helper's result is discarded. The request name uses {namespace}local
      // notation, the form QName.valueOf parses.
      proxyHelper.call(url, action, "{http://www.ralnoro.com/xml/schema/sas-em/miningproject-generated}InitMiningSASServiceInterfaceRequest", inParams, inParamBindings, null, null, "jaxbMarshaller", "com.ralnoro.analytics.eminer.midtier.client.component:com.ralnoro.svcs.workspace.client.types:com.ralnoro.analytics.eminer.midtier.client.arbor:com.ralnoro.analytics.eminer.midtier.client.exception:com.ralnoro.svcs.resultsetviewing.types:com.ralnoro.analytics.eminer.midtier.client.domain:com.ralnoro.svcs.streaming.client.types:com.ralnoro.analytics.eminer.midtier.client.decisiontree:com.ralnoro.analytics.eminer.midtier.client.miningproject:com.ralnoro.svcs.saslog.client.types:com.ralnoro.analytics.eminer.midtier.client.miningdiagram:com.ralnoro.analytics.eminer.midtier.client.common:com.ralnoro.analytics.eminer.midtier.client.binning");
    } catch (ProxyHelperException phe) {
      // A fault becomes the declared checked exception only when it is a JAXBElement whose name is
      // miningSASServiceException in the emexception namespace. A null fault fails the instanceof
      // test and takes the else branch, as does a JAXBElement with any other name. The same test
      // is repeated in every method, so a change to the fault name must be made everywhere.
      if ((phe.getFault() instanceof JAXBElement<?>) && ((JAXBElement<?>) phe.getFault()).getName().equals(new QName("http://www.ralnoro.com/xml/schema/sas-em/emexception", "miningSASServiceException"))) {
        // The condition has just shown that the fault is a JAXBElement with the expected name, so
        // this cast only re-reads the same fault as that type.
        JAXBElement<?> exDoc = (JAXBElement<?>) phe.getFault();
        // The cast assumes the fault element carries a MiningSASServiceException. Any other value
        // raises ClassCastException here, and because it is thrown inside a catch clause it is not
        // rewrapped by the handler below.
        com.ralnoro.analytics.eminer.midtier.client.exception.MiningSASServiceException ex = (com.ralnoro.analytics.eminer.midtier.client.exception.MiningSASServiceException) exDoc.getValue();
        // The holder is made with its no-argument constructor, and the ProxyHelperException is not
        // attached to it. The holder therefore carries no cause or stack trace from the helper.
        com.ralnoro.analytics.eminer.midtier.client.MiningSASServiceExceptionHolder e = new com.ralnoro.analytics.eminer.midtier.client.MiningSASServiceExceptionHolder();
        // The unwrapped exception is stored as is. A null element value casts to null without
        // error and is stored as null.
        e.setMiningSASServiceException(ex);
        // The holder is the only exception type the method declares, so this is the single
        // declared outcome that callers of the marshalled path can catch by type.
        throw e;
      } else {
        // This RuntimeException is thrown from inside a catch clause, so the sibling
        // RuntimeException handler below does not catch it, and it leaves the method with this
        // message intact. A null fault prints as "Unknown Exception thrown: null".
        throw new RuntimeException("Unknown Exception thrown: " + phe.getFault());
      }
    } catch (RuntimeException e) {
      // Only the message survives the rethrow. The original exception type, its cause and its
      // stack trace are not attached to the new exception, and a null message stays null. Callers
      // that need to tell failures apart cannot rely on the exception type in this mode.
      throw new RuntimeException(e.getMessage());
    }
  }

  /**
   * Same two-mode dispatch and fault handling as init. The only request parameter is the interface
   * id.
   */
  public void open() throws com.ralnoro.analytics.eminer.midtier.client.MiningSASServiceExceptionHolder {
    // The mode test comes first, so remoting calls build no parameter arrays and never read url or
    // the id.
    if (useHttpInvokerRemoting) {
      if (secContext != null)
        com.ralnoro.svcs.authentication.client.SecurityContextHolder.setSecurityContext(secContext);
      // open has no arguments in either mode. The interface id is not passed to the bean and
      // exists only in the marshalled request.
      getBean().open();
      return;
    }
    // By the naming pattern described in init, the operation open gives an action ending in /open
    // and the request element OpenMiningSASServiceInterfaceRequest.
    String action = "http://www.ralnoro.com/xml/schema/sas-em/miningproject/MiningSASServiceInterface/open";
    

    // One slot: open sends nothing but the interface id.
    Object[] inParams = new Object[1];
    String[] inParamBindings = new String[1];
    {
      // With a single slot the id is the whole request payload, so a null id sends a request whose
      // only element has a null value.
      JAXBElement<String> miningSASServiceInterfaceIdDoc = new JAXBElement<String>(new QName("http://www.ralnoro.com/xml/schema/sas-em/miningproject-generated", "MiningSASServiceInterfaceId"), String.class, null, miningSASServiceInterfaceId);
      inParams[0] = miningSASServiceInterfaceIdDoc;
      inParamBindings[0] = "jaxbMarshaller";
    }



    // Nothing after the helper call reads a result, so the try holds one statement, and success
    // simply means leaving the block without an exception.
    try {
      // Response name and binding are both null because open returns nothing. The helper's result
      // is ignored.
      proxyHelper.call(url, action, "{http://www.ralnoro.com/xml/schema/sas-em/miningproject-generated}OpenMiningSASServiceInterfaceRequest", inParams, inParamBindings, null, null, "jaxbMarshaller", "com.ralnoro.analytics.eminer.midtier.client.component:com.ralnoro.svcs.workspace.client.types:com.ralnoro.analytics.eminer.midtier.client.arbor:com.ralnoro.analytics.eminer.midtier.client.exception:com.ralnoro.svcs.resultsetviewing.types:com.ralnoro.analytics.eminer.midtier.client.domain:com.ralnoro.svcs.streaming.client.types:com.ralnoro.analytics.eminer.midtier.client.decisiontree:com.ralnoro.analytics.eminer.midtier.client.miningproject:com.ralnoro.svcs.saslog.client.types:com.ralnoro.analytics.eminer.midtier.client.miningdiagram:com.ralnoro.analytics.eminer.midtier.client.common:com.ralnoro.analytics.eminer.midtier.client.binning");
    } catch (ProxyHelperException phe) {
      // Same fault test as in init. QName.equals compares namespace URI and local part and ignores
      // the prefix, so a fault with the right name under any prefix still matches.
      if ((phe.getFault() instanceof JAXBElement<?>) && ((JAXBElement<?>) phe.getFault()).getName().equals(new QName("http://www.ralnoro.com/xml/schema/sas-em/emexception", "miningSASServiceException"))) {
        JAXBElement<?> exDoc = (JAXBElement<?>) phe.getFault();
        com.ralnoro.analytics.eminer.midtier.client.exception.MiningSASServiceException ex = (com.ralnoro.analytics.eminer.midtier.client.exception.MiningSASServiceException) exDoc.getValue();
        com.ralnoro.analytics.eminer.midtier.client.MiningSASServiceExceptionHolder e = new com.ralnoro.analytics.eminer.midtier.client.MiningSASServiceExceptionHolder();
        e.setMiningSASServiceException(ex);
        throw e;
      } else {
        // The message is built by string concatenation, so after the fixed prefix it holds
        // whatever the fault's toString returns.
        throw new RuntimeException("Unknown Exception thrown: " + phe.getFault());
      }
    } catch (RuntimeException e) {
      throw new RuntimeException(e.getMessage());
    }
  }

  /**
   * Returns the MacroVariables carried by the response element's value. A value of null is
   * returned as null without error.
   */
  public com.ralnoro.analytics.eminer.midtier.client.common.MacroVariables symget(com.ralnoro.analytics.eminer.midtier.client.common.StringList stringList) throws com.ralnoro.analytics.eminer.midtier.client.MiningSASServiceExceptionHolder {
    com.ralnoro.analytics.eminer.midtier.client.common.MacroVariables retArg = null;
    if (useHttpInvokerRemoting) {
      if (secContext != null)
        com.ralnoro.svcs.authentication.client.SecurityContextHolder.setSecurityContext(secContext);
      // The bean's result is returned unchanged, null included. Nothing here checks or wraps it.
      retArg = getBean().symget(stringList);
      return retArg;
    }
    // symget yields the request element SymgetMiningSASServiceInterfaceRequest. The first letter
    // of the operation name is upper-cased, the rest is kept, and the suffix is appended.
    String action = "http://www.ralnoro.com/xml/schema/sas-em/miningproject/MiningSASServiceInterface/symget";
    

    // 2 = id + stringList.
    Object[] inParams = new Object[2];
    String[] inParamBindings = new String[2];
    {
      JAXBElement<String> miningSASServiceInterfaceIdDoc = new JAXBElement<String>(new QName("http://www.ralnoro.com/xml/schema/sas-em/miningproject-generated", "MiningSASServiceInterfaceId"), String.class, null, miningSASServiceInterfaceId);
      inParams[0] = miningSASServiceInterfaceIdDoc;
      inParamBindings[0] = "jaxbMarshaller";
    }
    {
      // Slot 1 carries the list under the element name that createStringList assigns. The argument
      // is wrapped without a null or size check, so an empty list is sent as it is.
      JAXBElement<com.ralnoro.analytics.eminer.midtier.client.common.StringList> stringListDoc = new com.ralnoro.analytics.eminer.midtier.client.common.ObjectFactory().createStringList(stringList);
      inParams[1] = stringListDoc;
      inParamBindings[1] = "jaxbMarshaller";
    }



    // The helper call and the casts share this try, so a transport failure and a malformed
    // response reach the caller in the same plain RuntimeException form.
    try {
      // Here the response element name is null while the response binding is set. The other
      // methods with complex return types use the same pattern. Only the scalar-returning methods
      // name their response element.
      Object retDoc = proxyHelper.call(url, action, "{http://www.ralnoro.com/xml/schema/sas-em/miningproject-generated}SymgetMiningSASServiceInterfaceRequest", inParams, inParamBindings, null, "jaxbMarshaller", "jaxbMarshaller", "com.ralnoro.analytics.eminer.midtier.client.component:com.ralnoro.svcs.workspace.client.types:com.ralnoro.analytics.eminer.midtier.client.arbor:com.ralnoro.analytics.eminer.midtier.client.exception:com.ralnoro.svcs.resultsetviewing.types:com.ralnoro.analytics.eminer.midtier.client.domain:com.ralnoro.svcs.streaming.client.types:com.ralnoro.analytics.eminer.midtier.client.decisiontree:com.ralnoro.analytics.eminer.midtier.client.miningproject:com.ralnoro.svcs.saslog.client.types:com.ralnoro.analytics.eminer.midtier.client.miningdiagram:com.ralnoro.analytics.eminer.midtier.client.common:com.ralnoro.analytics.eminer.midtier.client.binning");
      // A null or non-JAXBElement result makes these casts or getValue fail inside the try. The
      // caller then sees a plain RuntimeException with only the message.
      JAXBElement<?> retDocType = (JAXBElement<?>)retDoc;
      // getValue returns Object, and this cast is the only type check the response gets before it
      // is handed back.
      com.ralnoro.analytics.eminer.midtier.client.common.MacroVariables retType = (com.ralnoro.analytics.eminer.midtier.client.common.MacroVariables) retDocType.getValue();
      return retType;
    } catch (ProxyHelperException phe) {
      // Fault translation runs only for ProxyHelperException. A RuntimeException from the casts
      // above goes to the last handler instead.
      if ((phe.getFault() instanceof JAXBElement<?>) && ((JAXBElement<?>) phe.getFault()).getName().equals(new QName("http://www.ralnoro.com/xml/schema/sas-em/emexception", "miningSASServiceException"))) {
        JAXBElement<?> exDoc = (JAXBElement<?>) phe.getFault();
        com.ralnoro.analytics.eminer.midtier.client.exception.MiningSASServiceException ex = (com.ralnoro.analytics.eminer.midtier.client.exception.MiningSASServiceException) exDoc.getValue();
        com.ralnoro.analytics.eminer.midtier.client.MiningSASServiceExceptionHolder e = new com.ralnoro.analytics.eminer.midtier.client.MiningSASServiceExceptionHolder();
        e.setMiningSASServiceException(ex);
        throw e;
      } else {
        throw new RuntimeException("Unknown Exception thrown: " + phe.getFault());
      }
    } catch (RuntimeException e) {
      throw new RuntimeException(e.getMessage());
    }
  }

  /**
   * Same flow as init, with macroVariables as the second parameter and no result.
   */
  public void symput(com.ralnoro.analytics.eminer.midtier.client.common.MacroVariables macroVariables) throws com.ralnoro.analytics.eminer.midtier.client.MiningSASServiceExceptionHolder {
    if (useHttpInvokerRemoting) {
      if (secContext != null)
        com.ralnoro.svcs.authentication.client.SecurityContextHolder.setSecurityContext(secContext);
      // The argument is forwarded unchanged, and the bean call returns nothing to pass on.
      getBean().symput(macroVariables);
      return;
    }
    // By the same naming rule, symput gives the request element
    // SymputMiningSASServiceInterfaceRequest.
    String action = "http://www.ralnoro.com/xml/schema/sas-em/miningproject/MiningSASServiceInterface/symput";
    

    // 2 = id + macroVariables. This is the same two-slot layout as symget, with a MacroVariables
    // element in place of the StringList.
    Object[] inParams = new Object[2];
    String[] inParamBindings = new String[2];
    {
      JAXBElement<String> miningSASServiceInterfaceIdDoc = new JAXBElement<String>(new QName("http://www.ralnoro.com/xml/schema/sas-em/miningproject-generated", "MiningSASServiceInterfaceId"), String.class, null, miningSASServiceInterfaceId);
      inParams[0] = miningSASServiceInterfaceIdDoc;
      inParamBindings[0] = "jaxbMarshaller";
    }
    {
      // createMacroVariables is the factory that submitSASCode also uses for its slot 2, so both
      // requests carry this argument under the same element name.
      JAXBElement<com.ralnoro.analytics.eminer.midtier.client.common.MacroVariables> macroVariablesDoc = new com.ralnoro.analytics.eminer.midtier.client.common.ObjectFactory().createMacroVariables(macroVariables);
      inParams[1] = macroVariablesDoc;
      inParamBindings[1] = "jaxbMarshaller";
    }



    // No result handling follows the call, so any response body is neither read nor checked.
    // Success means only that the helper returned without throwing.
    try {
      // Returns nothing, so both response arguments are null.
      proxyHelper.call(url, action, "{http://www.ralnoro.com/xml/schema/sas-em/miningproject-generated}SymputMiningSASServiceInterfaceRequest", inParams, inParamBindings, null, null, "jaxbMarshaller", "com.ralnoro.analytics.eminer.midtier.client.component:com.ralnoro.svcs.workspace.client.types:com.ralnoro.analytics.eminer.midtier.client.arbor:com.ralnoro.analytics.eminer.midtier.client.exception:com.ralnoro.svcs.resultsetviewing.types:com.ralnoro.analytics.eminer.midtier.client.domain:com.ralnoro.svcs.streaming.client.types:com.ralnoro.analytics.eminer.midtier.client.decisiontree:com.ralnoro.analytics.eminer.midtier.client.miningproject:com.ralnoro.svcs.saslog.client.types:com.ralnoro.analytics.eminer.midtier.client.miningdiagram:com.ralnoro.analytics.eminer.midtier.client.common:com.ralnoro.analytics.eminer.midtier.client.binning");
    } catch (ProxyHelperException phe) {
      if ((phe.getFault() instanceof JAXBElement<?>) && ((JAXBElement<?>) phe.getFault()).getName().equals(new QName("http://www.ralnoro.com/xml/schema/sas-em/emexception", "miningSASServiceException"))) {
        JAXBElement<?> exDoc = (JAXBElement<?>) phe.getFault();
        com.ralnoro.analytics.eminer.midtier.client.exception.MiningSASServiceException ex = (com.ralnoro.analytics.eminer.midtier.client.exception.MiningSASServiceException) exDoc.getValue();
        com.ralnoro.analytics.eminer.midtier.client.MiningSASServiceExceptionHolder e = new com.ralnoro.analytics.eminer.midtier.client.MiningSASServiceExceptionHolder();
        e.setMiningSASServiceException(ex);
        throw e;
      } else {
        throw new RuntimeException("Unknown Exception thrown: " + phe.getFault());
      }
    } catch (RuntimeException e) {
      throw new RuntimeException(e.getMessage());
    }
  }

  /**
   * Returns the MacroVariables from the response element. It uses the same response-argument
   * pattern as symget.
   */
  public com.ralnoro.analytics.eminer.midtier.client.common.MacroVariables submitSASCode(String code, com.ralnoro.analytics.eminer.midtier.client.common.MacroVariables macroVariables, com.ralnoro.analytics.eminer.midtier.client.common.StringList stringList, boolean trueOrFalse) throws com.ralnoro.analytics.eminer.midtier.client.MiningSASServiceExceptionHolder {
    com.ralnoro.analytics.eminer.midtier.client.common.MacroVariables retArg = null;
    if (useHttpInvokerRemoting) {
      if (secContext != null)
        com.ralnoro.svcs.authentication.client.SecurityContextHolder.setSecurityContext(secContext);
      // All four arguments go to the bean in declaration order. trueOrFalse stays a primitive here
      // and is boxed only on the marshalled path.
      retArg = getBean().submitSASCode(code, macroVariables, stringList, trueOrFalse);
      return retArg;
    }
    // The action ends in submitSASCode with its inner capitals kept. Only the request element name
    // upper-cases the first letter, which gives SubmitSASCodeMiningSASServiceInterfaceRequest.
    String action = "http://www.ralnoro.com/xml/schema/sas-em/miningproject/MiningSASServiceInterface/submitSASCode";
    

    // 5 = id + code + macroVariables + stringList + trueOrFalse. The order of slots must match the
    // order the request element expects.
    Object[] inParams = new Object[5];
    String[] inParamBindings = new String[5];
    {
      // The id still takes slot 0, so the four method arguments occupy slots 1 to 4.
      JAXBElement<String> miningSASServiceInterfaceIdDoc = new JAXBElement<String>(new QName("http://www.ralnoro.com/xml/schema/sas-em/miningproject-generated", "MiningSASServiceInterfaceId"), String.class, null, miningSASServiceInterfaceId);
      inParams[0] = miningSASServiceInterfaceIdDoc;
      inParamBindings[0] = "jaxbMarshaller";
    }
    {
      // code is passed through as given. A null code is not rejected here.
      JAXBElement<String> codeDoc = new com.ralnoro.analytics.eminer.midtier.client.common.ObjectFactory().createCode(code);
      // code sits in slot 1. It is followed by macroVariables, stringList and trueOrFalse, in the
      // same order as the method signature.
      inParams[1] = codeDoc;
      inParamBindings[1] = "jaxbMarshaller";
    }
    {
      JAXBElement<com.ralnoro.analytics.eminer.midtier.client.common.MacroVariables> macroVariablesDoc = new com.ralnoro.analytics.eminer.midtier.client.common.ObjectFactory().createMacroVariables(macroVariables);
      // Each block makes a new ObjectFactory just to create one element. The slot index, not the
      // order of the blocks, decides where the element lands in the array.
      inParams[2] = macroVariablesDoc;
      inParamBindings[2] = "jaxbMarshaller";
    }
    {
      JAXBElement<com.ralnoro.analytics.eminer.midtier.client.common.StringList> stringListDoc = new com.ralnoro.analytics.eminer.midtier.client.common.ObjectFactory().createStringList(stringList);
      // stringList takes slot 3 under the element name from createStringList, the same name symget
      // uses for its list.
      inParams[3] = stringListDoc;
      inParamBindings[3] = "jaxbMarshaller";
    }
    {
      // trueOrFalse is autoboxed to Boolean for the factory, so the element always carries a
      // non-null value.
      JAXBElement<Boolean> trueOrFalseDoc = new com.ralnoro.analytics.eminer.midtier.client.common.ObjectFactory().createTrueOrFalse(trueOrFalse);
      // Slot 4 is the last index of the five-slot arrays. Adding a parameter means enlarging both
      // arrays and appending a block that fills index 5 in each.
      inParams[4] = trueOrFalseDoc;
      inParamBindings[4] = "jaxbMarshaller";
    }



    try {
      // The result is a complex type, so the response element name is null and only the response
      // binding is given.
      Object retDoc = proxyHelper.call(url, action, "{http://www.ralnoro.com/xml/schema/sas-em/miningproject-generated}SubmitSASCodeMiningSASServiceInterfaceRequest", inParams, inParamBindings, null, "jaxbMarshaller", "jaxbMarshaller", "com.ralnoro.analytics.eminer.midtier.client.component:com.ralnoro.svcs.workspace.client.types:com.ralnoro.analytics.eminer.midtier.client.arbor:com.ralnoro.analytics.eminer.midtier.client.exception:com.ralnoro.svcs.resultsetviewing.types:com.ralnoro.analytics.eminer.midtier.client.domain:com.ralnoro.svcs.streaming.client.types:com.ralnoro.analytics.eminer.midtier.client.decisiontree:com.ralnoro.analytics.eminer.midtier.client.miningproject:com.ralnoro.svcs.saslog.client.types:com.ralnoro.analytics.eminer.midtier.client.miningdiagram:com.ralnoro.analytics.eminer.midtier.client.common:com.ralnoro.analytics.eminer.midtier.client.binning");
      JAXBElement<?> retDocType = (JAXBElement<?>)retDoc;
      // The value comes back as MacroVariables. Null is returned as null, and a value of any other
      // type fails the cast and surfaces as a plain RuntimeException.
      com.ralnoro.analytics.eminer.midtier.client.common.MacroVariables retType = (com.ralnoro.analytics.eminer.midtier.client.common.MacroVariables) retDocType.getValue();
      return retType;
    } catch (ProxyHelperException phe) {
      if ((phe.getFault() instanceof JAXBElement<?>) && ((JAXBElement<?>) phe.getFault()).getName().equals(new QName("http://www.ralnoro.com/xml/schema/sas-em/emexception", "miningSASServiceException"))) {
        JAXBElement<?> exDoc = (JAXBElement<?>) phe.getFault();
        com.ralnoro.analytics.eminer.midtier.client.exception.MiningSASServiceException ex = (com.ralnoro.analytics.eminer.midtier.client.exception.MiningSASServiceException) exDoc.getValue();
        com.ralnoro.analytics.eminer.midtier.client.MiningSASServiceExceptionHolder e = new com.ralnoro.analytics.eminer.midtier.client.MiningSASServiceExceptionHolder();
        e.setMiningSASServiceException(ex);
        throw e;
      } else {
        throw new RuntimeException("Unknown Exception thrown: " + phe.getFault());
      }
    } catch (RuntimeException e) {
      throw new RuntimeException(e.getMessage());
    }
  }

  /**
   * Returns the String value of the named response element.
   */
  public String submitSQLQuery(com.ralnoro.analytics.eminer.midtier.client.common.SQLQueryInfo sqlQueryInfo) throws com.ralnoro.analytics.eminer.midtier.client.MiningSASServiceExceptionHolder {
    String retArg = null;
    if (useHttpInvokerRemoting) {
      if (secContext != null)
        com.ralnoro.svcs.authentication.client.SecurityContextHolder.setSecurityContext(secContext);
      // sqlQueryInfo goes to the bean unchanged, and the String result is returned as received.
      retArg = getBean().submitSQLQuery(sqlQueryInfo);
      return retArg;
    }
    // submitSQLQuery gives the request SubmitSQLQueryMiningSASServiceInterfaceRequest and the
    // response SubmitSQLQueryMiningSASServiceInterfaceResponse. The two names differ only in their
    // final word.
    String action = "http://www.ralnoro.com/xml/schema/sas-em/miningproject/MiningSASServiceInterface/submitSQLQuery";
    

    Object[] inParams = new Object[2];
    String[] inParamBindings = new String[2];
    {
      JAXBElement<String> miningSASServiceInterfaceIdDoc = new JAXBElement<String>(new QName("http://www.ralnoro.com/xml/schema/sas-em/miningproject-generated", "MiningSASServiceInterfaceId"), String.class, null, miningSASServiceInterfaceId);
      inParams[0] = miningSASServiceInterfaceIdDoc;
      inParamBindings[0] = "jaxbMarshaller";
    }
    {
      // The whole SQLQueryInfo becomes one element. None of its fields is read or validated on
      // this side.
      JAXBElement<com.ralnoro.analytics.eminer.midtier.client.common.SQLQueryInfo> sqlQueryInfoDoc = new com.ralnoro.analytics.eminer.midtier.client.common.ObjectFactory().createSqlQueryInfo(sqlQueryInfo);
      inParams[1] = sqlQueryInfoDoc;
      inParamBindings[1] = "jaxbMarshaller";
    }



    try {
      // Unlike symget, this scalar-returning call names its response element explicitly. The
      // isTableProtected, doesTableExist, doesFileExist, doesFolderExist and stream-opening
      // methods do the same.
      Object retDoc = proxyHelper.call(url, action, "{http://www.ralnoro.com/xml/schema/sas-em/miningproject-generated}SubmitSQLQueryMiningSASServiceInterfaceRequest", inParams, inParamBindings, "{http://www.ralnoro.com/xml/schema/sas-em/miningproject-generated}SubmitSQLQueryMiningSASServiceInterfaceResponse", "jaxbMarshaller", "jaxbMarshaller", "com.ralnoro.analytics.eminer.midtier.client.component:com.ralnoro.svcs.workspace.client.types:com.ralnoro.analytics.eminer.midtier.client.arbor:com.ralnoro.analytics.eminer.midtier.client.exception:com.ralnoro.svcs.resultsetviewing.types:com.ralnoro.analytics.eminer.midtier.client.domain:com.ralnoro.svcs.streaming.client.types:com.ralnoro.analytics.eminer.midtier.client.decisiontree:com.ralnoro.analytics.eminer.midtier.client.miningproject:com.ralnoro.svcs.saslog.client.types:com.ralnoro.analytics.eminer.midtier.client.miningdiagram:com.ralnoro.analytics.eminer.midtier.client.common:com.ralnoro.analytics.eminer.midtier.client.binning");
      // Even a scalar result must arrive wrapped in a JAXBElement. A bare String returned by the
      // helper would fail this cast.
      JAXBElement<?> retObj = (JAXBElement<?>)retDoc;
      // A non-String value raises ClassCastException inside the try, which surfaces as a plain
      // RuntimeException. A null value is returned as null.
      String retDocType = (String) retObj.getValue();
      return retDocType;
    } catch (ProxyHelperException phe) {
      if ((phe.getFault() instanceof JAXBElement<?>) && ((JAXBElement<?>) phe.getFault()).getName().equals(new QName("http://www.ralnoro.com/xml/schema/sas-em/emexception", "miningSASServiceException"))) {
        JAXBElement<?> exDoc = (JAXBElement<?>) phe.getFault();
        com.ralnoro.analytics.eminer.midtier.client.exception.MiningSASServiceException ex = (com.ralnoro.analytics.eminer.midtier.client.exception.MiningSASServiceException) exDoc.getValue();
        com.ralnoro.analytics.eminer.midtier.client.MiningSASServiceExceptionHolder e = new com.ralnoro.analytics.eminer.midtier.client.MiningSASServiceExceptionHolder();
        e.setMiningSASServiceException(ex);
        throw e;
      } else {
        throw new RuntimeException("Unknown Exception thrown: " + phe.getFault());
      }
    } catch (RuntimeException e) {
      throw new RuntimeException(e.getMessage());
    }
  }

  /**
   * Returns the int from the response. retArg starts at 0 but is only assigned in remoting mode.
   */
  public int submitSQLUpdate(String sql) throws com.ralnoro.analytics.eminer.midtier.client.MiningSASServiceExceptionHolder {
    int retArg = 0;
    if (useHttpInvokerRemoting) {
      if (secContext != null)
        com.ralnoro.svcs.authentication.client.SecurityContextHolder.setSecurityContext(secContext);
      // The bean returns a primitive int, so this mode has no null case, unlike the unboxing in
      // the marshalled path below.
      retArg = getBean().submitSQLUpdate(sql);
      return retArg;
    }
    // The action ends in submitSQLUpdate. The request and response names follow the same rule:
    // SubmitSQLUpdate, the interface name, then Request or Response.
    String action = "http://www.ralnoro.com/xml/schema/sas-em/miningproject/MiningSASServiceInterface/submitSQLUpdate";
    

    Object[] inParams = new Object[2];
    String[] inParamBindings = new String[2];
    {
      JAXBElement<String> miningSASServiceInterfaceIdDoc = new JAXBElement<String>(new QName("http://www.ralnoro.com/xml/schema/sas-em/miningproject-generated", "MiningSASServiceInterfaceId"), String.class, null, miningSASServiceInterfaceId);
      inParams[0] = miningSASServiceInterfaceIdDoc;
      inParamBindings[0] = "jaxbMarshaller";
    }
    {
      // sql is sent unchanged. Nothing here escapes, splits or validates it.
      JAXBElement<String> sqlDoc = new com.ralnoro.analytics.eminer.midtier.client.common.ObjectFactory().createSql(sql);
      inParams[1] = sqlDoc;
      inParamBindings[1] = "jaxbMarshaller";
    }



    try {
      // Like submitSQLQuery, this scalar result names its response element explicitly.
      Object retDoc = proxyHelper.call(url, action, "{http://www.ralnoro.com/xml/schema/sas-em/miningproject-generated}SubmitSQLUpdateMiningSASServiceInterfaceRequest", inParams, inParamBindings, "{http://www.ralnoro.com/xml/schema/sas-em/miningproject-generated}SubmitSQLUpdateMiningSASServiceInterfaceResponse", "jaxbMarshaller", "jaxbMarshaller", "com.ralnoro.analytics.eminer.midtier.client.component:com.ralnoro.svcs.workspace.client.types:com.ralnoro.analytics.eminer.midtier.client.arbor:com.ralnoro.analytics.eminer.midtier.client.exception:com.ralnoro.svcs.resultsetviewing.types:com.ralnoro.analytics.eminer.midtier.client.domain:com.ralnoro.svcs.streaming.client.types:com.ralnoro.analytics.eminer.midtier.client.decisiontree:com.ralnoro.analytics.eminer.midtier.client.miningproject:com.ralnoro.svcs.saslog.client.types:com.ralnoro.analytics.eminer.midtier.client.miningdiagram:com.ralnoro.analytics.eminer.midtier.client.common:com.ralnoro.analytics.eminer.midtier.client.binning");
      JAXBElement<?> retObj = (JAXBElement<?>)retDoc;
      // Unboxing a null value throws NullPointerException, and a non-Integer value throws
      // ClassCastException. Both happen inside the try and reach the caller as a plain
      // RuntimeException, never as a default of 0.
      int retDocType = ((Integer) retObj.getValue()).intValue();
      // A response value of 7 is returned as 7. Apart from unboxing, no range check, default or
      // conversion is applied.
      return retDocType;
    } catch (ProxyHelperException phe) {
      if ((phe.getFault() instanceof JAXBElement<?>) && ((JAXBElement<?>) phe.getFault()).getName().equals(new QName("http://www.ralnoro.com/xml/schema/sas-em/emexception", "miningSASServiceException"))) {
        JAXBElement<?> exDoc = (JAXBElement<?>) phe.getFault();
        com.ralnoro.analytics.eminer.midtier.client.exception.MiningSASServiceException ex = (com.ralnoro.analytics.eminer.midtier.client.exception.MiningSASServiceException) exDoc.getValue();
        com.ralnoro.analytics.eminer.midtier.client.MiningSASServiceExceptionHolder e = new com.ralnoro.analytics.eminer.midtier.client.MiningSASServiceExceptionHolder();
        e.setMiningSASServiceException(ex);
        // Throwing the holder leaves the method without a return value, so this path needs no
        // default int.
        throw e;
      } else {
        throw new RuntimeException("Unknown Exception thrown: " + phe.getFault());
      }
    } catch (RuntimeException e) {
      throw new RuntimeException(e.getMessage());
    }
  }

  /**
   * Sends the whole StringList as one parameter and returns an IntegerList. Its contents are
   * whatever the response carries.
   */
  public com.ralnoro.analytics.eminer.midtier.client.common.IntegerList submitBatchSQLUpdate(com.ralnoro.analytics.eminer.midtier.client.common.StringList sqlList) throws com.ralnoro.analytics.eminer.midtier.client.MiningSASServiceExceptionHolder {
    com.ralnoro.analytics.eminer.midtier.client.common.IntegerList retArg = null;
    if (useHttpInvokerRemoting) {
      if (secContext != null)
        com.ralnoro.svcs.authentication.client.SecurityContextHolder.setSecurityContext(secContext);
      // The bean receives the same StringList object, and its IntegerList result is passed back
      // unchanged.
      retArg = getBean().submitBatchSQLUpdate(sqlList);
      return retArg;
    }
    // submitBatchSQLUpdate gives SubmitBatchSQLUpdateMiningSASServiceInterfaceRequest as the
    // request element.
    String action = "http://www.ralnoro.com/xml/schema/sas-em/miningproject/MiningSASServiceInterface/submitBatchSQLUpdate";
    

    // 2 = id + sqlList. The list is wrapped by createSqlList, not createStringList, so the element
    // name differs from symget's even though the type is the same.
    Object[] inParams = new Object[2];
    String[] inParamBindings = new String[2];
    {
      JAXBElement<String> miningSASServiceInterfaceIdDoc = new JAXBElement<String>(new QName("http://www.ralnoro.com/xml/schema/sas-em/miningproject-generated", "MiningSASServiceInterfaceId"), String.class, null, miningSASServiceInterfaceId);
      inParams[0] = miningSASServiceInterfaceIdDoc;
      inParamBindings[0] = "jaxbMarshaller";
    }
    {
      // The whole list is one element in slot 1, and its statements are not split into separate
      // parameters. The arrays therefore stay at two slots whatever the size of the list.
      JAXBElement<com.ralnoro.analytics.eminer.midtier.client.common.StringList> sqlListDoc = new com.ralnoro.analytics.eminer.midtier.client.common.ObjectFactory().createSqlList(sqlList);
      inParams[1] = sqlListDoc;
      inParamBindings[1] = "jaxbMarshaller";
    }



    try {
      // Complex return type, so the response name is null and the binding is set.
      Object retDoc = proxyHelper.call(url, action, "{http://www.ralnoro.com/xml/schema/sas-em/miningproject-generated}SubmitBatchSQLUpdateMiningSASServiceInterfaceRequest", inParams, inParamBindings, null, "jaxbMarshaller", "jaxbMarshaller", "com.ralnoro.analytics.eminer.midtier.client.component:com.ralnoro.svcs.workspace.client.types:com.ralnoro.analytics.eminer.midtier.client.arbor:com.ralnoro.analytics.eminer.midtier.client.exception:com.ralnoro.svcs.resultsetviewing.types:com.ralnoro.analytics.eminer.midtier.client.domain:com.ralnoro.svcs.streaming.client.types:com.ralnoro.analytics.eminer.midtier.client.decisiontree:com.ralnoro.analytics.eminer.midtier.client.miningproject:com.ralnoro.svcs.saslog.client.types:com.ralnoro.analytics.eminer.midtier.client.miningdiagram:com.ralnoro.analytics.eminer.midtier.client.common:com.ralnoro.analytics.eminer.midtier.client.binning");
      JAXBElement<?> retDocType = (JAXBElement<?>)retDoc;
      // The IntegerList is returned as unmarshalled. Its length is not compared here with the
      // number of statements sent.
      com.ralnoro.analytics.eminer.midtier.client.common.IntegerList retType = (com.ralnoro.analytics.eminer.midtier.client.common.IntegerList) retDocType.getValue();
      return retType;
    } catch (ProxyHelperException phe) {
      if ((phe.getFault() instanceof JAXBElement<?>) && ((JAXBElement<?>) phe.getFault()).getName().equals(new QName("http://www.ralnoro.com/xml/schema/sas-em/emexception", "miningSASServiceException"))) {
        JAXBElement<?> exDoc = (JAXBElement<?>) phe.getFault();
        com.ralnoro.analytics.eminer.midtier.client.exception.MiningSASServiceException ex = (com.ralnoro.analytics.eminer.midtier.client.exception.MiningSASServiceException) exDoc.getValue();
        com.ralnoro.analytics.eminer.midtier.client.MiningSASServiceExceptionHolder e = new com.ralnoro.analytics.eminer.midtier.client.MiningSASServiceExceptionHolder();
        e.setMiningSASServiceException(ex);
        throw e;
      } else {
        throw new RuntimeException("Unknown Exception thrown: " + phe.getFault());
      }
    } catch (RuntimeException e) {
      throw new RuntimeException(e.getMessage());
    }
  }

  /**
   * Returns the String value of the named response element for the given libref and datasetName.
   */
  public String getTableColumnMetadata(String libref, String datasetName) throws com.ralnoro.analytics.eminer.midtier.client.MiningSASServiceExceptionHolder {
    String retArg = null;
    if (useHttpInvokerRemoting) {
      if (secContext != null)
        com.ralnoro.svcs.authentication.client.SecurityContextHolder.setSecurityContext(secContext);
      // Both strings go to the bean unchanged, libref first.
      retArg = getBean().getTableColumnMetadata(libref, datasetName);
      return retArg;
    }
    String action = "http://www.ralnoro.com/xml/schema/sas-em/miningproject/MiningSASServiceInterface/getTableColumnMetadata";
    

    // 3 = id + libref + datasetName, in that order.
    Object[] inParams = new Object[3];
    String[] inParamBindings = new String[3];
    {
      JAXBElement<String> miningSASServiceInterfaceIdDoc = new JAXBElement<String>(new QName("http://www.ralnoro.com/xml/schema/sas-em/miningproject-generated", "MiningSASServiceInterfaceId"), String.class, null, miningSASServiceInterfaceId);
      inParams[0] = miningSASServiceInterfaceIdDoc;
      inParamBindings[0] = "jaxbMarshaller";
    }
    {
      // libref is slot 1 and datasetName is slot 2, matching the signature. createLibref is the
      // same factory listFiles uses for its own slot 1.
      JAXBElement<String> librefDoc = new com.ralnoro.analytics.eminer.midtier.client.common.ObjectFactory().createLibref(libref);
      inParams[1] = librefDoc;
      inParamBindings[1] = "jaxbMarshaller";
    }
    {
      // createDatasetName is shared with isTableProtected and doesTableExist, so the dataset
      // argument has the same element name in all three requests.
      JAXBElement<String> datasetNameDoc = new com.ralnoro.analytics.eminer.midtier.client.common.ObjectFactory().createDatasetName(datasetName);
      inParams[2] = datasetNameDoc;
      inParamBindings[2] = "jaxbMarshaller";
    }



    try {
      // The result is a String, so the response element name
      // GetTableColumnMetadataMiningSASServiceInterfaceResponse is given explicitly.
      Object retDoc = proxyHelper.call(url, action, "{http://www.ralnoro.com/xml/schema/sas-em/miningproject-generated}GetTableColumnMetadataMiningSASServiceInterfaceRequest", inParams, inParamBindings, "{http://www.ralnoro.com/xml/schema/sas-em/miningproject-generated}GetTableColumnMetadataMiningSASServiceInterfaceResponse", "jaxbMarshaller", "jaxbMarshaller", "com.ralnoro.analytics.eminer.midtier.client.component:com.ralnoro.svcs.workspace.client.types:com.ralnoro.analytics.eminer.midtier.client.arbor:com.ralnoro.analytics.eminer.midtier.client.exception:com.ralnoro.svcs.resultsetviewing.types:com.ralnoro.analytics.eminer.midtier.client.domain:com.ralnoro.svcs.streaming.client.types:com.ralnoro.analytics.eminer.midtier.client.decisiontree:com.ralnoro.analytics.eminer.midtier.client.miningproject:com.ralnoro.svcs.saslog.client.types:com.ralnoro.analytics.eminer.midtier.client.miningdiagram:com.ralnoro.analytics.eminer.midtier.client.common:com.ralnoro.analytics.eminer.midtier.client.binning");
      JAXBElement<?> retObj = (JAXBElement<?>)retDoc;
      // The value is returned as is. A null value comes back as null, and a non-String value fails
      // the cast and becomes a plain RuntimeException.
      String retDocType = (String) retObj.getValue();
      return retDocType;
    } catch (ProxyHelperException phe) {
      if ((phe.getFault() instanceof JAXBElement<?>) && ((JAXBElement<?>) phe.getFault()).getName().equals(new QName("http://www.ralnoro.com/xml/schema/sas-em/emexception", "miningSASServiceException"))) {
        JAXBElement<?> exDoc = (JAXBElement<?>) phe.getFault();
        com.ralnoro.analytics.eminer.midtier.client.exception.MiningSASServiceException ex = (com.ralnoro.analytics.eminer.midtier.client.exception.MiningSASServiceException) exDoc.getValue();
        com.ralnoro.analytics.eminer.midtier.client.MiningSASServiceExceptionHolder e = new com.ralnoro.analytics.eminer.midtier.client.MiningSASServiceExceptionHolder();
        e.setMiningSASServiceException(ex);
        throw e;
      } else {
        throw new RuntimeException("Unknown Exception thrown: " + phe.getFault());
      }
    } catch (RuntimeException e) {
      throw new RuntimeException(e.getMessage());
    }
  }

  /**
   * Same flow as open, with the interface id as the only parameter and no result. Nothing local is
   * cleared afterwards: the id, url and helper stay set, and the proxy can still issue calls.
   */
  public void close() throws com.ralnoro.analytics.eminer.midtier.client.MiningSASServiceExceptionHolder {
    if (useHttpInvokerRemoting) {
      if (secContext != null)
        com.ralnoro.svcs.authentication.client.SecurityContextHolder.setSecurityContext(secContext);
      // close is simply forwarded. The proxy keeps no opened or closed state, so every open or
      // close call, repeated ones included, is passed on.
      getBean().close();
      return;
    }
    // close gives the request element CloseMiningSASServiceInterfaceRequest.
    String action = "http://www.ralnoro.com/xml/schema/sas-em/miningproject/MiningSASServiceInterface/close";
    

    // One slot: close sends only the interface id.
    Object[] inParams = new Object[1];
    String[] inParamBindings = new String[1];
    {
      // The id is the whole payload, as it is for open, getDatabaseMetadata, getSASLog,
      // getSASOutput and stopRun, the other operations that take no arguments.
      JAXBElement<String> miningSASServiceInterfaceIdDoc = new JAXBElement<String>(new QName("http://www.ralnoro.com/xml/schema/sas-em/miningproject-generated", "MiningSASServiceInterfaceId"), String.class, null, miningSASServiceInterfaceId);
      inParams[0] = miningSASServiceInterfaceIdDoc;
      inParamBindings[0] = "jaxbMarshaller";
    }



    // A successful close returns nothing. The helper's result is not stored, so there is no later
    // way to read it.
    try {
      proxyHelper.call(url, action, "{http://www.ralnoro.com/xml/schema/sas-em/miningproject-generated}CloseMiningSASServiceInterfaceRequest", inParams, inParamBindings, null, null, "jaxbMarshaller", "com.ralnoro.analytics.eminer.midtier.client.component:com.ralnoro.svcs.workspace.client.types:com.ralnoro.analytics.eminer.midtier.client.arbor:com.ralnoro.analytics.eminer.midtier.client.exception:com.ralnoro.svcs.resultsetviewing.types:com.ralnoro.analytics.eminer.midtier.client.domain:com.ralnoro.svcs.streaming.client.types:com.ralnoro.analytics.eminer.midtier.client.decisiontree:com.ralnoro.analytics.eminer.midtier.client.miningproject:com.ralnoro.svcs.saslog.client.types:com.ralnoro.analytics.eminer.midtier.client.miningdiagram:com.ralnoro.analytics.eminer.midtier.client.common:com.ralnoro.analytics.eminer.midtier.client.binning");
    } catch (ProxyHelperException phe) {
      if ((phe.getFault() instanceof JAXBElement<?>) && ((JAXBElement<?>) phe.getFault()).getName().equals(new QName("http://www.ralnoro.com/xml/schema/sas-em/emexception", "miningSASServiceException"))) {
        JAXBElement<?> exDoc = (JAXBElement<?>) phe.getFault();
        com.ralnoro.analytics.eminer.midtier.client.exception.MiningSASServiceException ex = (com.ralnoro.analytics.eminer.midtier.client.exception.MiningSASServiceException) exDoc.getValue();
        com.ralnoro.analytics.eminer.midtier.client.MiningSASServiceExceptionHolder e = new com.ralnoro.analytics.eminer.midtier.client.MiningSASServiceExceptionHolder();
        e.setMiningSASServiceException(ex);
        throw e;
      } else {
        throw new RuntimeException("Unknown Exception thrown: " + phe.getFault());
      }
    } catch (RuntimeException e) {
      throw new RuntimeException(e.getMessage());
    }
  }

  /**
   * Returns the String value of the named response element.
   */
  public String openTextInputStream(String filename, String deviceName, int lineSize, String charsetName) throws com.ralnoro.analytics.eminer.midtier.client.MiningSASServiceExceptionHolder {
    String retArg = null;
    if (useHttpInvokerRemoting) {
      if (secContext != null)
        com.ralnoro.svcs.authentication.client.SecurityContextHolder.setSecurityContext(secContext);
      // The four arguments reach the bean unchanged and in order, and the String result is
      // returned as received.
      retArg = getBean().openTextInputStream(filename, deviceName, lineSize, charsetName);
      return retArg;
    }
    // openTextInputStream gives OpenTextInputStreamMiningSASServiceInterfaceRequest and the
    // Response element name that matches it.
    String action = "http://www.ralnoro.com/xml/schema/sas-em/miningproject/MiningSASServiceInterface/openTextInputStream";
    

    // 5 = id + filename + deviceName + lineSize + charsetName.
    Object[] inParams = new Object[5];
    String[] inParamBindings = new String[5];
    {
      JAXBElement<String> miningSASServiceInterfaceIdDoc = new JAXBElement<String>(new QName("http://www.ralnoro.com/xml/schema/sas-em/miningproject-generated", "MiningSASServiceInterfaceId"), String.class, null, miningSASServiceInterfaceId);
      inParams[0] = miningSASServiceInterfaceIdDoc;
      inParamBindings[0] = "jaxbMarshaller";
    }
    {
      // createFilename is also used by the other stream-opening methods and by doesFileExist and
      // doesFolderExist. In this class a filename therefore always travels under one element name.
      JAXBElement<String> filenameDoc = new com.ralnoro.analytics.eminer.midtier.client.common.ObjectFactory().createFilename(filename);
      inParams[1] = filenameDoc;
      inParamBindings[1] = "jaxbMarshaller";
    }
    {
      JAXBElement<String> deviceNameDoc = new com.ralnoro.analytics.eminer.midtier.client.common.ObjectFactory().createDeviceName(deviceName);
      // createDeviceName is shared with the other three stream-opening methods, where deviceName
      // is also slot 2.
      inParams[2] = deviceNameDoc;
      inParamBindings[2] = "jaxbMarshaller";
    }
    {
      // lineSize is autoboxed to Integer. Any int, including zero or a negative value, is sent
      // without a range check.
      JAXBElement<Integer> lineSizeDoc = new com.ralnoro.analytics.eminer.midtier.client.common.ObjectFactory().createLineSize(lineSize);
      inParams[3] = lineSizeDoc;
      inParamBindings[3] = "jaxbMarshaller";
    }
    {
      // charsetName is passed as a plain string. It is not checked against the charsets Java
      // supports.
      JAXBElement<String> charsetNameDoc = new com.ralnoro.analytics.eminer.midtier.client.common.ObjectFactory().createCharsetName(charsetName);
      // charsetName ends up in slot 4, the last of the five. A null value is wrapped without
      // complaint.
      inParams[4] = charsetNameDoc;
      inParamBindings[4] = "jaxbMarshaller";
    }



    try {
      // The text and binary stream openers differ only in their action and element names.
      // Arguments and results are handled alike, except that only this method sends lineSize and
      // charsetName.
      Object retDoc = proxyHelper.call(url, action, "{http://www.ralnoro.com/xml/schema/sas-em/miningproject-generated}OpenTextInputStreamMiningSASServiceInterfaceRequest", inParams, inParamBindings, "{http://www.ralnoro.com/xml/schema/sas-em/miningproject-generated}OpenTextInputStreamMiningSASServiceInterfaceResponse", "jaxbMarshaller", "jaxbMarshaller", "com.ralnoro.analytics.eminer.midtier.client.component:com.ralnoro.svcs.workspace.client.types:com.ralnoro.analytics.eminer.midtier.client.arbor:com.ralnoro.analytics.eminer.midtier.client.exception:com.ralnoro.svcs.resultsetviewing.types:com.ralnoro.analytics.eminer.midtier.client.domain:com.ralnoro.svcs.streaming.client.types:com.ralnoro.analytics.eminer.midtier.client.decisiontree:com.ralnoro.analytics.eminer.midtier.client.miningproject:com.ralnoro.svcs.saslog.client.types:com.ralnoro.analytics.eminer.midtier.client.miningdiagram:com.ralnoro.analytics.eminer.midtier.client.common:com.ralnoro.analytics.eminer.midtier.client.binning");
      JAXBElement<?> retObj = (JAXBElement<?>)retDoc;
      // The returned String is handed back as is, with no trimming or format check. Null is
      // returned as null.
      String retDocType = (String) retObj.getValue();
      return retDocType;
    } catch (ProxyHelperException phe) {
      if ((phe.getFault() instanceof JAXBElement<?>) && ((JAXBElement<?>) phe.getFault()).getName().equals(new QName("http://www.ralnoro.com/xml/schema/sas-em/emexception", "miningSASServiceException"))) {
        JAXBElement<?> exDoc = (JAXBElement<?>) phe.getFault();
        com.ralnoro.analytics.eminer.midtier.client.exception.MiningSASServiceException ex = (com.ralnoro.analytics.eminer.midtier.client.exception.MiningSASServiceException) exDoc.getValue();
        com.ralnoro.analytics.eminer.midtier.client.MiningSASServiceExceptionHolder e = new com.ralnoro.analytics.eminer.midtier.client.MiningSASServiceExceptionHolder();
        e.setMiningSASServiceException(ex);
        throw e;
      } else {
        throw new RuntimeException("Unknown Exception thrown: " + phe.getFault());
      }
    } catch (RuntimeException e) {
      throw new RuntimeException(e.getMessage());
    }
  }

  /**
   * Returns the String value of the named response element.
   */
  public String openTextOutputStream(String filename, String deviceName) throws com.ralnoro.analytics.eminer.midtier.client.MiningSASServiceExceptionHolder {
    String retArg = null;
    if (useHttpInvokerRemoting) {
      if (secContext != null)
        com.ralnoro.svcs.authentication.client.SecurityContextHolder.setSecurityContext(secContext);
      // filename and deviceName are forwarded unchanged. Unlike openTextInputStream, neither mode
      // sends a line size or a charset.
      retArg = getBean().openTextOutputStream(filename, deviceName);
      return retArg;
    }
    // openTextOutputStream gives OpenTextOutputStreamMiningSASServiceInterfaceRequest and the
    // Response element that matches it.
    String action = "http://www.ralnoro.com/xml/schema/sas-em/miningproject/MiningSASServiceInterface/openTextOutputStream";
    

    // 3 = id + filename + deviceName. The same factories as openTextInputStream build these
    // elements.
    Object[] inParams = new Object[3];
    String[] inParamBindings = new String[3];
    {
      JAXBElement<String> miningSASServiceInterfaceIdDoc = new JAXBElement<String>(new QName("http://www.ralnoro.com/xml/schema/sas-em/miningproject-generated", "MiningSASServiceInterfaceId"), String.class, null, miningSASServiceInterfaceId);
      inParams[0] = miningSASServiceInterfaceIdDoc;
      inParamBindings[0] = "jaxbMarshaller";
    }
    {
      // These are the same two factories and slots that openTextInputStream uses for its first two
      // arguments.
      JAXBElement<String> filenameDoc = new com.ralnoro.analytics.eminer.midtier.client.common.ObjectFactory().createFilename(filename);
      inParams[1] = filenameDoc;
      inParamBindings[1] = "jaxbMarshaller";
    }
    {
      JAXBElement<String> deviceNameDoc = new com.ralnoro.analytics.eminer.midtier.client.common.ObjectFactory().createDeviceName(deviceName);
      inParams[2] = deviceNameDoc;
      inParamBindings[2] = "jaxbMarshaller";
    }



    try {
      // The result is a scalar String, so the response element is named explicitly.
      Object retDoc = proxyHelper.call(url, action, "{http://www.ralnoro.com/xml/schema/sas-em/miningproject-generated}OpenTextOutputStreamMiningSASServiceInterfaceRequest", inParams, inParamBindings, "{http://www.ralnoro.com/xml/schema/sas-em/miningproject-generated}OpenTextOutputStreamMiningSASServiceInterfaceResponse", "jaxbMarshaller", "jaxbMarshaller", "com.ralnoro.analytics.eminer.midtier.client.component:com.ralnoro.svcs.workspace.client.types:com.ralnoro.analytics.eminer.midtier.client.arbor:com.ralnoro.analytics.eminer.midtier.client.exception:com.ralnoro.svcs.resultsetviewing.types:com.ralnoro.analytics.eminer.midtier.client.domain:com.ralnoro.svcs.streaming.client.types:com.ralnoro.analytics.eminer.midtier.client.decisiontree:com.ralnoro.analytics.eminer.midtier.client.miningproject:com.ralnoro.svcs.saslog.client.types:com.ralnoro.analytics.eminer.midtier.client.miningdiagram:com.ralnoro.analytics.eminer.midtier.client.common:com.ralnoro.analytics.eminer.midtier.client.binning");
      JAXBElement<?> retObj = (JAXBElement<?>)retDoc;
      // A null value is returned as null. A non-String value fails the cast and surfaces as a
      // plain RuntimeException.
      String retDocType = (String) retObj.getValue();
      return retDocType;
    } catch (ProxyHelperException phe) {
      if ((phe.getFault() instanceof JAXBElement<?>) && ((JAXBElement<?>) phe.getFault()).getName().equals(new QName("http://www.ralnoro.com/xml/schema/sas-em/emexception", "miningSASServiceException"))) {
        JAXBElement<?> exDoc = (JAXBElement<?>) phe.getFault();
        com.ralnoro.analytics.eminer.midtier.client.exception.MiningSASServiceException ex = (com.ralnoro.analytics.eminer.midtier.client.exception.MiningSASServiceException) exDoc.getValue();
        com.ralnoro.analytics.eminer.midtier.client.MiningSASServiceExceptionHolder e = new com.ralnoro.analytics.eminer.midtier.client.MiningSASServiceExceptionHolder();
        e.setMiningSASServiceException(ex);
        throw e;
      } else {
        throw new RuntimeException("Unknown Exception thrown: " + phe.getFault());
      }
    } catch (RuntimeException e) {
      throw new RuntimeException(e.getMessage());
    }
  }

  /**
   * Sends streamKey with the interface id and returns nothing.
   */
  public void closeTextStream(String streamKey) throws com.ralnoro.analytics.eminer.midtier.client.MiningSASServiceExceptionHolder {
    if (useHttpInvokerRemoting) {
      if (secContext != null)
        com.ralnoro.svcs.authentication.client.SecurityContextHolder.setSecurityContext(secContext);
      // streamKey is forwarded unchanged, and nothing is returned.
      getBean().closeTextStream(streamKey);
      return;
    }
    // closeTextStream gives CloseTextStreamMiningSASServiceInterfaceRequest. There is no response
    // element to name.
    String action = "http://www.ralnoro.com/xml/schema/sas-em/miningproject/MiningSASServiceInterface/closeTextStream";
    

    // 2 = id + streamKey. The key is whatever the caller supplies, because the proxy does not keep
    // the keys returned by the open methods.
    Object[] inParams = new Object[2];
    String[] inParamBindings = new String[2];
    {
      JAXBElement<String> miningSASServiceInterfaceIdDoc = new JAXBElement<String>(new QName("http://www.ralnoro.com/xml/schema/sas-em/miningproject-generated", "MiningSASServiceInterfaceId"), String.class, null, miningSASServiceInterfaceId);
      inParams[0] = miningSASServiceInterfaceIdDoc;
      inParamBindings[0] = "jaxbMarshaller";
    }
    {
      // streamKey is sent as given, without a null or format check.
      JAXBElement<String> streamKeyDoc = new com.ralnoro.analytics.eminer.midtier.client.common.ObjectFactory().createStreamKey(streamKey);
      inParams[1] = streamKeyDoc;
      inParamBindings[1] = "jaxbMarshaller";
    }



    try {
      // No result is read, so both response arguments are null.
      proxyHelper.call(url, action, "{http://www.ralnoro.com/xml/schema/sas-em/miningproject-generated}CloseTextStreamMiningSASServiceInterfaceRequest", inParams, inParamBindings, null, null, "jaxbMarshaller", "com.ralnoro.analytics.eminer.midtier.client.component:com.ralnoro.svcs.workspace.client.types:com.ralnoro.analytics.eminer.midtier.client.arbor:com.ralnoro.analytics.eminer.midtier.client.exception:com.ralnoro.svcs.resultsetviewing.types:com.ralnoro.analytics.eminer.midtier.client.domain:com.ralnoro.svcs.streaming.client.types:com.ralnoro.analytics.eminer.midtier.client.decisiontree:com.ralnoro.analytics.eminer.midtier.client.miningproject:com.ralnoro.svcs.saslog.client.types:com.ralnoro.analytics.eminer.midtier.client.miningdiagram:com.ralnoro.analytics.eminer.midtier.client.common:com.ralnoro.analytics.eminer.midtier.client.binning");
    } catch (ProxyHelperException phe) {
      // Faults are translated as in every other operation. Closing a stream has no separate error
      // path.
      if ((phe.getFault() instanceof JAXBElement<?>) && ((JAXBElement<?>) phe.getFault()).getName().equals(new QName("http://www.ralnoro.com/xml/schema/sas-em/emexception", "miningSASServiceException"))) {
        JAXBElement<?> exDoc = (JAXBElement<?>) phe.getFault();
        com.ralnoro.analytics.eminer.midtier.client.exception.MiningSASServiceException ex = (com.ralnoro.analytics.eminer.midtier.client.exception.MiningSASServiceException) exDoc.getValue();
        com.ralnoro.analytics.eminer.midtier.client.MiningSASServiceExceptionHolder e = new com.ralnoro.analytics.eminer.midtier.client.MiningSASServiceExceptionHolder();
        e.setMiningSASServiceException(ex);
        throw e;
      } else {
        throw new RuntimeException("Unknown Exception thrown: " + phe.getFault());
      }
    } catch (RuntimeException e) {
      throw new RuntimeException(e.getMessage());
    }
  }

  /**
   * Same shape as openTextOutputStream, but with the binary input request and response elements.
   */
  public String openBinaryInputStream(String filename, String deviceName) throws com.ralnoro.analytics.eminer.midtier.client.MiningSASServiceExceptionHolder {
    String retArg = null;
    if (useHttpInvokerRemoting) {
      if (secContext != null)
        com.ralnoro.svcs.authentication.client.SecurityContextHolder.setSecurityContext(secContext);
      // Both arguments are forwarded unchanged, and the bean's String is returned as received.
      retArg = getBean().openBinaryInputStream(filename, deviceName);
      return retArg;
    }
    // openBinaryInputStream gives OpenBinaryInputStreamMiningSASServiceInterfaceRequest and the
    // Response element name that matches it.
    String action = "http://www.ralnoro.com/xml/schema/sas-em/miningproject/MiningSASServiceInterface/openBinaryInputStream";
    

    // 3 = id + filename + deviceName.
    Object[] inParams = new Object[3];
    String[] inParamBindings = new String[3];
    {
      JAXBElement<String> miningSASServiceInterfaceIdDoc = new JAXBElement<String>(new QName("http://www.ralnoro.com/xml/schema/sas-em/miningproject-generated", "MiningSASServiceInterfaceId"), String.class, null, miningSASServiceInterfaceId);
      inParams[0] = miningSASServiceInterfaceIdDoc;
      inParamBindings[0] = "jaxbMarshaller";
    }
    {
      // Slots 1 and 2 use createFilename and createDeviceName, exactly as the text stream openers
      // do.
      JAXBElement<String> filenameDoc = new com.ralnoro.analytics.eminer.midtier.client.common.ObjectFactory().createFilename(filename);
      inParams[1] = filenameDoc;
      inParamBindings[1] = "jaxbMarshaller";
    }
    {
      JAXBElement<String> deviceNameDoc = new com.ralnoro.analytics.eminer.midtier.client.common.ObjectFactory().createDeviceName(deviceName);
      inParams[2] = deviceNameDoc;
      inParamBindings[2] = "jaxbMarshaller";
    }



    try {
      // The response element is named explicitly because the result is a String.
      Object retDoc = proxyHelper.call(url, action, "{http://www.ralnoro.com/xml/schema/sas-em/miningproject-generated}OpenBinaryInputStreamMiningSASServiceInterfaceRequest", inParams, inParamBindings, "{http://www.ralnoro.com/xml/schema/sas-em/miningproject-generated}OpenBinaryInputStreamMiningSASServiceInterfaceResponse", "jaxbMarshaller", "jaxbMarshaller", "com.ralnoro.analytics.eminer.midtier.client.component:com.ralnoro.svcs.workspace.client.types:com.ralnoro.analytics.eminer.midtier.client.arbor:com.ralnoro.analytics.eminer.midtier.client.exception:com.ralnoro.svcs.resultsetviewing.types:com.ralnoro.analytics.eminer.midtier.client.domain:com.ralnoro.svcs.streaming.client.types:com.ralnoro.analytics.eminer.midtier.client.decisiontree:com.ralnoro.analytics.eminer.midtier.client.miningproject:com.ralnoro.svcs.saslog.client.types:com.ralnoro.analytics.eminer.midtier.client.miningdiagram:com.ralnoro.analytics.eminer.midtier.client.common:com.ralnoro.analytics.eminer.midtier.client.binning");
      JAXBElement<?> retObj = (JAXBElement<?>)retDoc;
      // The String cast is the only check on the response. Null passes through as null.
      String retDocType = (String) retObj.getValue();
      return retDocType;
    } catch (ProxyHelperException phe) {
      if ((phe.getFault() instanceof JAXBElement<?>) && ((JAXBElement<?>) phe.getFault()).getName().equals(new QName("http://www.ralnoro.com/xml/schema/sas-em/emexception", "miningSASServiceException"))) {
        JAXBElement<?> exDoc = (JAXBElement<?>) phe.getFault();
        com.ralnoro.analytics.eminer.midtier.client.exception.MiningSASServiceException ex = (com.ralnoro.analytics.eminer.midtier.client.exception.MiningSASServiceException) exDoc.getValue();
        com.ralnoro.analytics.eminer.midtier.client.MiningSASServiceExceptionHolder e = new com.ralnoro.analytics.eminer.midtier.client.MiningSASServiceExceptionHolder();
        e.setMiningSASServiceException(ex);
        throw e;
      } else {
        throw new RuntimeException("Unknown Exception thrown: " + phe.getFault());
      }
    } catch (RuntimeException e) {
      throw new RuntimeException(e.getMessage());
    }
  }

  /**
   * Same shape as openBinaryInputStream, with the binary output request and response elements.
   */
  public String openBinaryOutputStream(String filename, String deviceName) throws com.ralnoro.analytics.eminer.midtier.client.MiningSASServiceExceptionHolder {
    String retArg = null;
    if (useHttpInvokerRemoting) {
      if (secContext != null)
        com.ralnoro.svcs.authentication.client.SecurityContextHolder.setSecurityContext(secContext);
      // Forwarded unchanged, and the result is returned as is.
      retArg = getBean().openBinaryOutputStream(filename, deviceName);
      return retArg;
    }
    // openBinaryOutputStream gives OpenBinaryOutputStreamMiningSASServiceInterfaceRequest and the
    // Response element name that matches it.
    String action = "http://www.ralnoro.com/xml/schema/sas-em/miningproject/MiningSASServiceInterface/openBinaryOutputStream";
    

    // 3 = id + filename + deviceName.
    Object[] inParams = new Object[3];
    String[] inParamBindings = new String[3];
    {
      JAXBElement<String> miningSASServiceInterfaceIdDoc = new JAXBElement<String>(new QName("http://www.ralnoro.com/xml/schema/sas-em/miningproject-generated", "MiningSASServiceInterfaceId"), String.class, null, miningSASServiceInterfaceId);
      inParams[0] = miningSASServiceInterfaceIdDoc;
      inParamBindings[0] = "jaxbMarshaller";
    }
    {
      JAXBElement<String> filenameDoc = new com.ralnoro.analytics.eminer.midtier.client.common.ObjectFactory().createFilename(filename);
      inParams[1] = filenameDoc;
      inParamBindings[1] = "jaxbMarshaller";
    }
    {
      JAXBElement<String> deviceNameDoc = new com.ralnoro.analytics.eminer.midtier.client.common.ObjectFactory().createDeviceName(deviceName);
      inParams[2] = deviceNameDoc;
      inParamBindings[2] = "jaxbMarshaller";
    }



    try {
      // This call differs from the one in openBinaryInputStream only in the request and response
      // names.
      Object retDoc = proxyHelper.call(url, action, "{http://www.ralnoro.com/xml/schema/sas-em/miningproject-generated}OpenBinaryOutputStreamMiningSASServiceInterfaceRequest", inParams, inParamBindings, "{http://www.ralnoro.com/xml/schema/sas-em/miningproject-generated}OpenBinaryOutputStreamMiningSASServiceInterfaceResponse", "jaxbMarshaller", "jaxbMarshaller", "com.ralnoro.analytics.eminer.midtier.client.component:com.ralnoro.svcs.workspace.client.types:com.ralnoro.analytics.eminer.midtier.client.arbor:com.ralnoro.analytics.eminer.midtier.client.exception:com.ralnoro.svcs.resultsetviewing.types:com.ralnoro.analytics.eminer.midtier.client.domain:com.ralnoro.svcs.streaming.client.types:com.ralnoro.analytics.eminer.midtier.client.decisiontree:com.ralnoro.analytics.eminer.midtier.client.miningproject:com.ralnoro.svcs.saslog.client.types:com.ralnoro.analytics.eminer.midtier.client.miningdiagram:com.ralnoro.analytics.eminer.midtier.client.common:com.ralnoro.analytics.eminer.midtier.client.binning");
      JAXBElement<?> retObj = (JAXBElement<?>)retDoc;
      // A null value returns null. Any non-String value fails here and becomes a plain
      // RuntimeException.
      String retDocType = (String) retObj.getValue();
      return retDocType;
    } catch (ProxyHelperException phe) {
      if ((phe.getFault() instanceof JAXBElement<?>) && ((JAXBElement<?>) phe.getFault()).getName().equals(new QName("http://www.ralnoro.com/xml/schema/sas-em/emexception", "miningSASServiceException"))) {
        JAXBElement<?> exDoc = (JAXBElement<?>) phe.getFault();
        com.ralnoro.analytics.eminer.midtier.client.exception.MiningSASServiceException ex = (com.ralnoro.analytics.eminer.midtier.client.exception.MiningSASServiceException) exDoc.getValue();
        com.ralnoro.analytics.eminer.midtier.client.MiningSASServiceExceptionHolder e = new com.ralnoro.analytics.eminer.midtier.client.MiningSASServiceExceptionHolder();
        e.setMiningSASServiceException(ex);
        throw e;
      } else {
        throw new RuntimeException("Unknown Exception thrown: " + phe.getFault());
      }
    } catch (RuntimeException e) {
      throw new RuntimeException(e.getMessage());
    }
  }

  /**
   * Same shape as closeTextStream, with the binary close request element.
   */
  public void closeBinaryStream(String streamKey) throws com.ralnoro.analytics.eminer.midtier.client.MiningSASServiceExceptionHolder {
    if (useHttpInvokerRemoting) {
      if (secContext != null)
        com.ralnoro.svcs.authentication.client.SecurityContextHolder.setSecurityContext(secContext);
      // streamKey is forwarded unchanged.
      getBean().closeBinaryStream(streamKey);
      return;
    }
    // closeBinaryStream gives CloseBinaryStreamMiningSASServiceInterfaceRequest, and no response
    // name is needed.
    String action = "http://www.ralnoro.com/xml/schema/sas-em/miningproject/MiningSASServiceInterface/closeBinaryStream";
    

    // 2 = id + streamKey. The key is wrapped by the same createStreamKey factory closeTextStream
    // uses, so text and binary keys travel under one element name.
    Object[] inParams = new Object[2];
    String[] inParamBindings = new String[2];
    {
      JAXBElement<String> miningSASServiceInterfaceIdDoc = new JAXBElement<String>(new QName("http://www.ralnoro.com/xml/schema/sas-em/miningproject-generated", "MiningSASServiceInterfaceId"), String.class, null, miningSASServiceInterfaceId);
      inParams[0] = miningSASServiceInterfaceIdDoc;
      inParamBindings[0] = "jaxbMarshaller";
    }
    {
      // streamKey is sent as given.
      JAXBElement<String> streamKeyDoc = new com.ralnoro.analytics.eminer.midtier.client.common.ObjectFactory().createStreamKey(streamKey);
      inParams[1] = streamKeyDoc;
      inParamBindings[1] = "jaxbMarshaller";
    }



    try {
      // No result is read, so both response arguments are null, as in closeTextStream.
      proxyHelper.call(url, action, "{http://www.ralnoro.com/xml/schema/sas-em/miningproject-generated}CloseBinaryStreamMiningSASServiceInterfaceRequest", inParams, inParamBindings, null, null, "jaxbMarshaller", "com.ralnoro.analytics.eminer.midtier.client.component:com.ralnoro.svcs.workspace.client.types:com.ralnoro.analytics.eminer.midtier.client.arbor:com.ralnoro.analytics.eminer.midtier.client.exception:com.ralnoro.svcs.resultsetviewing.types:com.ralnoro.analytics.eminer.midtier.client.domain:com.ralnoro.svcs.streaming.client.types:com.ralnoro.analytics.eminer.midtier.client.decisiontree:com.ralnoro.analytics.eminer.midtier.client.miningproject:com.ralnoro.svcs.saslog.client.types:com.ralnoro.analytics.eminer.midtier.client.miningdiagram:com.ralnoro.analytics.eminer.midtier.client.common:com.ralnoro.analytics.eminer.midtier.client.binning");
    } catch (ProxyHelperException phe) {
      if ((phe.getFault() instanceof JAXBElement<?>) && ((JAXBElement<?>) phe.getFault()).getName().equals(new QName("http://www.ralnoro.com/xml/schema/sas-em/emexception", "miningSASServiceException"))) {
        JAXBElement<?> exDoc = (JAXBElement<?>) phe.getFault();
        com.ralnoro.analytics.eminer.midtier.client.exception.MiningSASServiceException ex = (com.ralnoro.analytics.eminer.midtier.client.exception.MiningSASServiceException) exDoc.getValue();
        com.ralnoro.analytics.eminer.midtier.client.MiningSASServiceExceptionHolder e = new com.ralnoro.analytics.eminer.midtier.client.MiningSASServiceExceptionHolder();
        e.setMiningSASServiceException(ex);
        throw e;
      } else {
        throw new RuntimeException("Unknown Exception thrown: " + phe.getFault());
      }
    } catch (RuntimeException e) {
      throw new RuntimeException(e.getMessage());
    }
  }

  /**
   * Takes no argument beyond the interface id and returns the DatabaseMetadataType value of the
   * response element.
   */
  public com.ralnoro.svcs.resultsetviewing.types.DatabaseMetadataType getDatabaseMetadata() throws com.ralnoro.analytics.eminer.midtier.client.MiningSASServiceExceptionHolder {
    com.ralnoro.svcs.resultsetviewing.types.DatabaseMetadataType retArg = null;
    if (useHttpInvokerRemoting) {
      if (secContext != null)
        com.ralnoro.svcs.authentication.client.SecurityContextHolder.setSecurityContext(secContext);
      // No arguments are forwarded, and the bean's result is returned unchanged.
      retArg = getBean().getDatabaseMetadata();
      return retArg;
    }
    // getDatabaseMetadata gives GetDatabaseMetadataMiningSASServiceInterfaceRequest as the request
    // element.
    String action = "http://www.ralnoro.com/xml/schema/sas-em/miningproject/MiningSASServiceInterface/getDatabaseMetadata";
    

    // One slot: only the interface id is sent.
    Object[] inParams = new Object[1];
    String[] inParamBindings = new String[1];
    {
      // The id is the only parameter, so the request carries nothing beyond it.
      JAXBElement<String> miningSASServiceInterfaceIdDoc = new JAXBElement<String>(new QName("http://www.ralnoro.com/xml/schema/sas-em/miningproject-generated", "MiningSASServiceInterfaceId"), String.class, null, miningSASServiceInterfaceId);
      inParams[0] = miningSASServiceInterfaceIdDoc;
      inParamBindings[0] = "jaxbMarshaller";
    }



    try {
      // Complex return type, so the response name is null and the binding is set.
      Object retDoc = proxyHelper.call(url, action, "{http://www.ralnoro.com/xml/schema/sas-em/miningproject-generated}GetDatabaseMetadataMiningSASServiceInterfaceRequest", inParams, inParamBindings, null, "jaxbMarshaller", "jaxbMarshaller", "com.ralnoro.analytics.eminer.midtier.client.component:com.ralnoro.svcs.workspace.client.types:com.ralnoro.analytics.eminer.midtier.client.arbor:com.ralnoro.analytics.eminer.midtier.client.exception:com.ralnoro.svcs.resultsetviewing.types:com.ralnoro.analytics.eminer.midtier.client.domain:com.ralnoro.svcs.streaming.client.types:com.ralnoro.analytics.eminer.midtier.client.decisiontree:com.ralnoro.analytics.eminer.midtier.client.miningproject:com.ralnoro.svcs.saslog.client.types:com.ralnoro.analytics.eminer.midtier.client.miningdiagram:com.ralnoro.analytics.eminer.midtier.client.common:com.ralnoro.analytics.eminer.midtier.client.binning");
      JAXBElement<?> retDocType = (JAXBElement<?>)retDoc;
      // A null value is returned as null. A value of another type raises ClassCastException inside
      // the try and reaches the caller as a plain RuntimeException.
      com.ralnoro.svcs.resultsetviewing.types.DatabaseMetadataType retType = (com.ralnoro.svcs.resultsetviewing.types.DatabaseMetadataType) retDocType.getValue();
      return retType;
    } catch (ProxyHelperException phe) {
      // A fault whose local name matches but whose namespace differs fails this test. It is then
      // reported as Unknown Exception thrown, followed by the fault's text.
      if ((phe.getFault() instanceof JAXBElement<?>) && ((JAXBElement<?>) phe.getFault()).getName().equals(new QName("http://www.ralnoro.com/xml/schema/sas-em/emexception", "miningSASServiceException"))) {
        JAXBElement<?> exDoc = (JAXBElement<?>) phe.getFault();
        com.ralnoro.analytics.eminer.midtier.client.exception.MiningSASServiceException ex = (com.ralnoro.analytics.eminer.midtier.client.exception.MiningSASServiceException) exDoc.getValue();
        com.ralnoro.analytics.eminer.midtier.client.MiningSASServiceExceptionHolder e = new com.ralnoro.analytics.eminer.midtier.client.MiningSASServiceExceptionHolder();
        e.setMiningSASServiceException(ex);
        throw e;
      } else {
        throw new RuntimeException("Unknown Exception thrown: " + phe.getFault());
      }
    } catch (RuntimeException e) {
      throw new RuntimeException(e.getMessage());
    }
  }

  /**
   * Returns the VariableEditorInfo value of the response. Its type is in the miningdiagram
   * package, which the package list includes.
   */
  public com.ralnoro.analytics.eminer.midtier.client.miningdiagram.VariableEditorInfo openVariableEditor(com.ralnoro.analytics.eminer.midtier.client.common.OpenVariableEditorInfo openVariableEditorInfo) throws com.ralnoro.analytics.eminer.midtier.client.MiningSASServiceExceptionHolder {
    com.ralnoro.analytics.eminer.midtier.client.miningdiagram.VariableEditorInfo retArg = null;
    if (useHttpInvokerRemoting) {
      if (secContext != null)
        com.ralnoro.svcs.authentication.client.SecurityContextHolder.setSecurityContext(secContext);
      // The info object is forwarded unchanged, and the bean's VariableEditorInfo is returned as
      // is.
      retArg = getBean().openVariableEditor(openVariableEditorInfo);
      return retArg;
    }
    // openVariableEditor gives OpenVariableEditorMiningSASServiceInterfaceRequest.
    String action = "http://www.ralnoro.com/xml/schema/sas-em/miningproject/MiningSASServiceInterface/openVariableEditor";
    

    // 2 = id + openVariableEditorInfo.
    Object[] inParams = new Object[2];
    String[] inParamBindings = new String[2];
    {
      JAXBElement<String> miningSASServiceInterfaceIdDoc = new JAXBElement<String>(new QName("http://www.ralnoro.com/xml/schema/sas-em/miningproject-generated", "MiningSASServiceInterfaceId"), String.class, null, miningSASServiceInterfaceId);
      inParams[0] = miningSASServiceInterfaceIdDoc;
      inParamBindings[0] = "jaxbMarshaller";
    }
    {
      // The argument type OpenVariableEditorInfo comes from the common package, while the result
      // type comes from miningdiagram. The request and the response therefore draw on different
      // packages of the list.
      JAXBElement<com.ralnoro.analytics.eminer.midtier.client.common.OpenVariableEditorInfo> openVariableEditorInfoDoc = new com.ralnoro.analytics.eminer.midtier.client.common.ObjectFactory().createOpenVariableEditorInfo(openVariableEditorInfo);
      inParams[1] = openVariableEditorInfoDoc;
      inParamBindings[1] = "jaxbMarshaller";
    }



    try {
      // The result is a complex type, so the response name is null and only the binding is given.
      Object retDoc = proxyHelper.call(url, action, "{http://www.ralnoro.com/xml/schema/sas-em/miningproject-generated}OpenVariableEditorMiningSASServiceInterfaceRequest", inParams, inParamBindings, null, "jaxbMarshaller", "jaxbMarshaller", "com.ralnoro.analytics.eminer.midtier.client.component:com.ralnoro.svcs.workspace.client.types:com.ralnoro.analytics.eminer.midtier.client.arbor:com.ralnoro.analytics.eminer.midtier.client.exception:com.ralnoro.svcs.resultsetviewing.types:com.ralnoro.analytics.eminer.midtier.client.domain:com.ralnoro.svcs.streaming.client.types:com.ralnoro.analytics.eminer.midtier.client.decisiontree:com.ralnoro.analytics.eminer.midtier.client.miningproject:com.ralnoro.svcs.saslog.client.types:com.ralnoro.analytics.eminer.midtier.client.miningdiagram:com.ralnoro.analytics.eminer.midtier.client.common:com.ralnoro.analytics.eminer.midtier.client.binning");
      JAXBElement<?> retDocType = (JAXBElement<?>)retDoc;
      // A null value returns null. A value of another type fails this cast inside the try.
      com.ralnoro.analytics.eminer.midtier.client.miningdiagram.VariableEditorInfo retType = (com.ralnoro.analytics.eminer.midtier.client.miningdiagram.VariableEditorInfo) retDocType.getValue();
      return retType;
    } catch (ProxyHelperException phe) {
      if ((phe.getFault() instanceof JAXBElement<?>) && ((JAXBElement<?>) phe.getFault()).getName().equals(new QName("http://www.ralnoro.com/xml/schema/sas-em/emexception", "miningSASServiceException"))) {
        JAXBElement<?> exDoc = (JAXBElement<?>) phe.getFault();
        com.ralnoro.analytics.eminer.midtier.client.exception.MiningSASServiceException ex = (com.ralnoro.analytics.eminer.midtier.client.exception.MiningSASServiceException) exDoc.getValue();
        com.ralnoro.analytics.eminer.midtier.client.MiningSASServiceExceptionHolder e = new com.ralnoro.analytics.eminer.midtier.client.MiningSASServiceExceptionHolder();
        e.setMiningSASServiceException(ex);
        throw e;
      } else {
        throw new RuntimeException("Unknown Exception thrown: " + phe.getFault());
      }
    } catch (RuntimeException e) {
      throw new RuntimeException(e.getMessage());
    }
  }

  /**
   * Sends closeVariableEditorInfo with the interface id and returns nothing.
   */
  public void closeVariableEditor(com.ralnoro.analytics.eminer.midtier.client.common.CloseVariableEditorInfo closeVariableEditorInfo) throws com.ralnoro.analytics.eminer.midtier.client.MiningSASServiceExceptionHolder {
    if (useHttpInvokerRemoting) {
      if (secContext != null)
        com.ralnoro.svcs.authentication.client.SecurityContextHolder.setSecurityContext(secContext);
      // Forwarded unchanged, and nothing is returned.
      getBean().closeVariableEditor(closeVariableEditorInfo);
      return;
    }
    // closeVariableEditor gives CloseVariableEditorMiningSASServiceInterfaceRequest.
    String action = "http://www.ralnoro.com/xml/schema/sas-em/miningproject/MiningSASServiceInterface/closeVariableEditor";
    

    // 2 = id + closeVariableEditorInfo. The proxy does not pair this call with an earlier
    // openVariableEditor, and whatever info the caller passes is sent.
    Object[] inParams = new Object[2];
    String[] inParamBindings = new String[2];
    {
      JAXBElement<String> miningSASServiceInterfaceIdDoc = new JAXBElement<String>(new QName("http://www.ralnoro.com/xml/schema/sas-em/miningproject-generated", "MiningSASServiceInterfaceId"), String.class, null, miningSASServiceInterfaceId);
      inParams[0] = miningSASServiceInterfaceIdDoc;
      inParamBindings[0] = "jaxbMarshaller";
    }
    {
      // createCloseVariableEditorInfo is a different factory from createOpenVariableEditorInfo, so
      // the open and close arguments have different element names.
      JAXBElement<com.ralnoro.analytics.eminer.midtier.client.common.CloseVariableEditorInfo> closeVariableEditorInfoDoc = new com.ralnoro.analytics.eminer.midtier.client.common.ObjectFactory().createCloseVariableEditorInfo(closeVariableEditorInfo);
      inParams[1] = closeVariableEditorInfoDoc;
      inParamBindings[1] = "jaxbMarshaller";
    }



    try {
      // No result is read, so both response arguments are null.
      proxyHelper.call(url, action, "{http://www.ralnoro.com/xml/schema/sas-em/miningproject-generated}CloseVariableEditorMiningSASServiceInterfaceRequest", inParams, inParamBindings, null, null, "jaxbMarshaller", "com.ralnoro.analytics.eminer.midtier.client.component:com.ralnoro.svcs.workspace.client.types:com.ralnoro.analytics.eminer.midtier.client.arbor:com.ralnoro.analytics.eminer.midtier.client.exception:com.ralnoro.svcs.resultsetviewing.types:com.ralnoro.analytics.eminer.midtier.client.domain:com.ralnoro.svcs.streaming.client.types:com.ralnoro.analytics.eminer.midtier.client.decisiontree:com.ralnoro.analytics.eminer.midtier.client.miningproject:com.ralnoro.svcs.saslog.client.types:com.ralnoro.analytics.eminer.midtier.client.miningdiagram:com.ralnoro.analytics.eminer.midtier.client.common:com.ralnoro.analytics.eminer.midtier.client.binning");
    } catch (ProxyHelperException phe) {
      if ((phe.getFault() instanceof JAXBElement<?>) && ((JAXBElement<?>) phe.getFault()).getName().equals(new QName("http://www.ralnoro.com/xml/schema/sas-em/emexception", "miningSASServiceException"))) {
        JAXBElement<?> exDoc = (JAXBElement<?>) phe.getFault();
        com.ralnoro.analytics.eminer.midtier.client.exception.MiningSASServiceException ex = (com.ralnoro.analytics.eminer.midtier.client.exception.MiningSASServiceException) exDoc.getValue();
        com.ralnoro.analytics.eminer.midtier.client.MiningSASServiceExceptionHolder e = new com.ralnoro.analytics.eminer.midtier.client.MiningSASServiceExceptionHolder();
        e.setMiningSASServiceException(ex);
        throw e;
      } else {
        throw new RuntimeException("Unknown Exception thrown: " + phe.getFault());
      }
    } catch (RuntimeException e) {
      throw new RuntimeException(e.getMessage());
    }
  }

  /**
   * Returns the LinesResponseType value from the response. Its type is in the workspace types
   * package, which the package list includes.
   */
  public com.ralnoro.svcs.workspace.client.types.LinesResponseType getSASLog() throws com.ralnoro.analytics.eminer.midtier.client.MiningSASServiceExceptionHolder {
    com.ralnoro.svcs.workspace.client.types.LinesResponseType retArg = null;
    if (useHttpInvokerRemoting) {
      if (secContext != null)
        com.ralnoro.svcs.authentication.client.SecurityContextHolder.setSecurityContext(secContext);
      // No arguments are forwarded, and the bean's LinesResponseType is returned unchanged.
      retArg = getBean().getSASLog();
      return retArg;
    }
    // getSASLog gives GetSASLogMiningSASServiceInterfaceRequest. Only the first letter is
    // upper-cased, and the capitals after it stay as written.
    String action = "http://www.ralnoro.com/xml/schema/sas-em/miningproject/MiningSASServiceInterface/getSASLog";
    

    // One slot: only the interface id is sent.
    Object[] inParams = new Object[1];
    String[] inParamBindings = new String[1];
    {
      JAXBElement<String> miningSASServiceInterfaceIdDoc = new JAXBElement<String>(new QName("http://www.ralnoro.com/xml/schema/sas-em/miningproject-generated", "MiningSASServiceInterfaceId"), String.class, null, miningSASServiceInterfaceId);
      inParams[0] = miningSASServiceInterfaceIdDoc;
      inParamBindings[0] = "jaxbMarshaller";
    }



    try {
      // The result is a complex type, so the response name is null and only the response binding
      // is set.
      Object retDoc = proxyHelper.call(url, action, "{http://www.ralnoro.com/xml/schema/sas-em/miningproject-generated}GetSASLogMiningSASServiceInterfaceRequest", inParams, inParamBindings, null, "jaxbMarshaller", "jaxbMarshaller", "com.ralnoro.analytics.eminer.midtier.client.component:com.ralnoro.svcs.workspace.client.types:com.ralnoro.analytics.eminer.midtier.client.arbor:com.ralnoro.analytics.eminer.midtier.client.exception:com.ralnoro.svcs.resultsetviewing.types:com.ralnoro.analytics.eminer.midtier.client.domain:com.ralnoro.svcs.streaming.client.types:com.ralnoro.analytics.eminer.midtier.client.decisiontree:com.ralnoro.analytics.eminer.midtier.client.miningproject:com.ralnoro.svcs.saslog.client.types:com.ralnoro.analytics.eminer.midtier.client.miningdiagram:com.ralnoro.analytics.eminer.midtier.client.common:com.ralnoro.analytics.eminer.midtier.client.binning");
      JAXBElement<?> retDocType = (JAXBElement<?>)retDoc;
      // A null value returns null. A value of another type fails this cast and surfaces as a plain
      // RuntimeException.
      com.ralnoro.svcs.workspace.client.types.LinesResponseType retType = (com.ralnoro.svcs.workspace.client.types.LinesResponseType) retDocType.getValue();
      return retType;
    } catch (ProxyHelperException phe) {
      if ((phe.getFault() instanceof JAXBElement<?>) && ((JAXBElement<?>) phe.getFault()).getName().equals(new QName("http://www.ralnoro.com/xml/schema/sas-em/emexception", "miningSASServiceException"))) {
        JAXBElement<?> exDoc = (JAXBElement<?>) phe.getFault();
        com.ralnoro.analytics.eminer.midtier.client.exception.MiningSASServiceException ex = (com.ralnoro.analytics.eminer.midtier.client.exception.MiningSASServiceException) exDoc.getValue();
        com.ralnoro.analytics.eminer.midtier.client.MiningSASServiceExceptionHolder e = new com.ralnoro.analytics.eminer.midtier.client.MiningSASServiceExceptionHolder();
        e.setMiningSASServiceException(ex);
        throw e;
      } else {
        throw new RuntimeException("Unknown Exception thrown: " + phe.getFault());
      }
    } catch (RuntimeException e) {
      throw new RuntimeException(e.getMessage());
    }
  }

  /**
   * Same shape as getSASLog, with the SAS output request element.
   */
  public com.ralnoro.svcs.workspace.client.types.LinesResponseType getSASOutput() throws com.ralnoro.analytics.eminer.midtier.client.MiningSASServiceExceptionHolder {
    com.ralnoro.svcs.workspace.client.types.LinesResponseType retArg = null;
    if (useHttpInvokerRemoting) {
      if (secContext != null)
        com.ralnoro.svcs.authentication.client.SecurityContextHolder.setSecurityContext(secContext);
      // Forwarded with no arguments, and the result passes straight back.
      retArg = getBean().getSASOutput();
      return retArg;
    }
    // getSASOutput gives GetSASOutputMiningSASServiceInterfaceRequest.
    String action = "http://www.ralnoro.com/xml/schema/sas-em/miningproject/MiningSASServiceInterface/getSASOutput";
    

    // One slot: only the interface id is sent.
    Object[] inParams = new Object[1];
    String[] inParamBindings = new String[1];
    {
      JAXBElement<String> miningSASServiceInterfaceIdDoc = new JAXBElement<String>(new QName("http://www.ralnoro.com/xml/schema/sas-em/miningproject-generated", "MiningSASServiceInterfaceId"), String.class, null, miningSASServiceInterfaceId);
      inParams[0] = miningSASServiceInterfaceIdDoc;
      inParamBindings[0] = "jaxbMarshaller";
    }



    try {
      // This call differs from the one in getSASLog only in the request element name. The result
      // type and the casts are the same.
      Object retDoc = proxyHelper.call(url, action, "{http://www.ralnoro.com/xml/schema/sas-em/miningproject-generated}GetSASOutputMiningSASServiceInterfaceRequest", inParams, inParamBindings, null, "jaxbMarshaller", "jaxbMarshaller", "com.ralnoro.analytics.eminer.midtier.client.component:com.ralnoro.svcs.workspace.client.types:com.ralnoro.analytics.eminer.midtier.client.arbor:com.ralnoro.analytics.eminer.midtier.client.exception:com.ralnoro.svcs.resultsetviewing.types:com.ralnoro.analytics.eminer.midtier.client.domain:com.ralnoro.svcs.streaming.client.types:com.ralnoro.analytics.eminer.midtier.client.decisiontree:com.ralnoro.analytics.eminer.midtier.client.miningproject:com.ralnoro.svcs.saslog.client.types:com.ralnoro.analytics.eminer.midtier.client.miningdiagram:com.ralnoro.analytics.eminer.midtier.client.common:com.ralnoro.analytics.eminer.midtier.client.binning");
      JAXBElement<?> retDocType = (JAXBElement<?>)retDoc;
      com.ralnoro.svcs.workspace.client.types.LinesResponseType retType = (com.ralnoro.svcs.workspace.client.types.LinesResponseType) retDocType.getValue();
      return retType;
    } catch (ProxyHelperException phe) {
      if ((phe.getFault() instanceof JAXBElement<?>) && ((JAXBElement<?>) phe.getFault()).getName().equals(new QName("http://www.ralnoro.com/xml/schema/sas-em/emexception", "miningSASServiceException"))) {
        JAXBElement<?> exDoc = (JAXBElement<?>) phe.getFault();
        com.ralnoro.analytics.eminer.midtier.client.exception.MiningSASServiceException ex = (com.ralnoro.analytics.eminer.midtier.client.exception.MiningSASServiceException) exDoc.getValue();
        com.ralnoro.analytics.eminer.midtier.client.MiningSASServiceExceptionHolder e = new com.ralnoro.analytics.eminer.midtier.client.MiningSASServiceExceptionHolder();
        e.setMiningSASServiceException(ex);
        throw e;
      } else {
        throw new RuntimeException("Unknown Exception thrown: " + phe.getFault());
      }
    } catch (RuntimeException e) {
      throw new RuntimeException(e.getMessage());
    }
  }

  /**
   * Returns the boolean from the named response element.
   */
  public boolean isTableProtected(String datasetName) throws com.ralnoro.analytics.eminer.midtier.client.MiningSASServiceExceptionHolder {
    // The false default is only overwritten in remoting mode. The marshalled path returns the
    // unboxed response or throws.
    boolean retArg = false;
    if (useHttpInvokerRemoting) {
      if (secContext != null)
        com.ralnoro.svcs.authentication.client.SecurityContextHolder.setSecurityContext(secContext);
      // The bean returns a primitive boolean, which is passed straight back.
      retArg = getBean().isTableProtected(datasetName);
      return retArg;
    }
    // isTableProtected gives IsTableProtectedMiningSASServiceInterfaceRequest and
    // IsTableProtectedMiningSASServiceInterfaceResponse.
    String action = "http://www.ralnoro.com/xml/schema/sas-em/miningproject/MiningSASServiceInterface/isTableProtected";
    

    Object[] inParams = new Object[2];
    String[] inParamBindings = new String[2];
    {
      JAXBElement<String> miningSASServiceInterfaceIdDoc = new JAXBElement<String>(new QName("http://www.ralnoro.com/xml/schema/sas-em/miningproject-generated", "MiningSASServiceInterfaceId"), String.class, null, miningSASServiceInterfaceId);
      inParams[0] = miningSASServiceInterfaceIdDoc;
      inParamBindings[0] = "jaxbMarshaller";
    }
    {
      // datasetName goes in slot 1 under the createDatasetName element, the same element
      // getTableColumnMetadata uses for its datasetName.
      JAXBElement<String> datasetNameDoc = new com.ralnoro.analytics.eminer.midtier.client.common.ObjectFactory().createDatasetName(datasetName);
      inParams[1] = datasetNameDoc;
      inParamBindings[1] = "jaxbMarshaller";
    }



    try {
      // The result is a boolean, so the response element name is given explicitly.
      Object retDoc = proxyHelper.call(url, action, "{http://www.ralnoro.com/xml/schema/sas-em/miningproject-generated}IsTableProtectedMiningSASServiceInterfaceRequest", inParams, inParamBindings, "{http://www.ralnoro.com/xml/schema/sas-em/miningproject-generated}IsTableProtectedMiningSASServiceInterfaceResponse", "jaxbMarshaller", "jaxbMarshaller", "com.ralnoro.analytics.eminer.midtier.client.component:com.ralnoro.svcs.workspace.client.types:com.ralnoro.analytics.eminer.midtier.client.arbor:com.ralnoro.analytics.eminer.midtier.client.exception:com.ralnoro.svcs.resultsetviewing.types:com.ralnoro.analytics.eminer.midtier.client.domain:com.ralnoro.svcs.streaming.client.types:com.ralnoro.analytics.eminer.midtier.client.decisiontree:com.ralnoro.analytics.eminer.midtier.client.miningproject:com.ralnoro.svcs.saslog.client.types:com.ralnoro.analytics.eminer.midtier.client.miningdiagram:com.ralnoro.analytics.eminer.midtier.client.common:com.ralnoro.analytics.eminer.midtier.client.binning");
      JAXBElement<?> retObj = (JAXBElement<?>)retDoc;
      // Unboxing a null value throws NullPointerException inside the try. The caller gets a plain
      // RuntimeException rather than false.
      boolean retDocType = ((Boolean) retObj.getValue()).booleanValue();
      return retDocType;
    } catch (ProxyHelperException phe) {
      if ((phe.getFault() instanceof JAXBElement<?>) && ((JAXBElement<?>) phe.getFault()).getName().equals(new QName("http://www.ralnoro.com/xml/schema/sas-em/emexception", "miningSASServiceException"))) {
        JAXBElement<?> exDoc = (JAXBElement<?>) phe.getFault();
        com.ralnoro.analytics.eminer.midtier.client.exception.MiningSASServiceException ex = (com.ralnoro.analytics.eminer.midtier.client.exception.MiningSASServiceException) exDoc.getValue();
        com.ralnoro.analytics.eminer.midtier.client.MiningSASServiceExceptionHolder e = new com.ralnoro.analytics.eminer.midtier.client.MiningSASServiceExceptionHolder();
        e.setMiningSASServiceException(ex);
        throw e;
      } else {
        throw new RuntimeException("Unknown Exception thrown: " + phe.getFault());
      }
    } catch (RuntimeException e) {
      throw new RuntimeException(e.getMessage());
    }
  }

  /**
   * Same shape as isTableProtected, with the doesTableExist request and response elements.
   */
  public boolean doesTableExist(String datasetName) throws com.ralnoro.analytics.eminer.midtier.client.MiningSASServiceExceptionHolder {
    boolean retArg = false;
    if (useHttpInvokerRemoting) {
      if (secContext != null)
        com.ralnoro.svcs.authentication.client.SecurityContextHolder.setSecurityContext(secContext);
      // Forwarded unchanged, and the primitive boolean result comes straight back.
      retArg = getBean().doesTableExist(datasetName);
      return retArg;
    }
    // doesTableExist gives DoesTableExistMiningSASServiceInterfaceRequest and the Response element
    // that matches it.
    String action = "http://www.ralnoro.com/xml/schema/sas-em/miningproject/MiningSASServiceInterface/doesTableExist";
    

    Object[] inParams = new Object[2];
    String[] inParamBindings = new String[2];
    {
      JAXBElement<String> miningSASServiceInterfaceIdDoc = new JAXBElement<String>(new QName("http://www.ralnoro.com/xml/schema/sas-em/miningproject-generated", "MiningSASServiceInterfaceId"), String.class, null, miningSASServiceInterfaceId);
      inParams[0] = miningSASServiceInterfaceIdDoc;
      inParamBindings[0] = "jaxbMarshaller";
    }
    {
      JAXBElement<String> datasetNameDoc = new com.ralnoro.analytics.eminer.midtier.client.common.ObjectFactory().createDatasetName(datasetName);
      inParams[1] = datasetNameDoc;
      inParamBindings[1] = "jaxbMarshaller";
    }



    try {
      // Arguments and result handling are the same as in isTableProtected. Only the element names
      // differ.
      Object retDoc = proxyHelper.call(url, action, "{http://www.ralnoro.com/xml/schema/sas-em/miningproject-generated}DoesTableExistMiningSASServiceInterfaceRequest", inParams, inParamBindings, "{http://www.ralnoro.com/xml/schema/sas-em/miningproject-generated}DoesTableExistMiningSASServiceInterfaceResponse", "jaxbMarshaller", "jaxbMarshaller", "com.ralnoro.analytics.eminer.midtier.client.component:com.ralnoro.svcs.workspace.client.types:com.ralnoro.analytics.eminer.midtier.client.arbor:com.ralnoro.analytics.eminer.midtier.client.exception:com.ralnoro.svcs.resultsetviewing.types:com.ralnoro.analytics.eminer.midtier.client.domain:com.ralnoro.svcs.streaming.client.types:com.ralnoro.analytics.eminer.midtier.client.decisiontree:com.ralnoro.analytics.eminer.midtier.client.miningproject:com.ralnoro.svcs.saslog.client.types:com.ralnoro.analytics.eminer.midtier.client.miningdiagram:com.ralnoro.analytics.eminer.midtier.client.common:com.ralnoro.analytics.eminer.midtier.client.binning");
      JAXBElement<?> retObj = (JAXBElement<?>)retDoc;
      // A null or non-Boolean value fails here and surfaces as a plain RuntimeException, never as
      // false.
      boolean retDocType = ((Boolean) retObj.getValue()).booleanValue();
      return retDocType;
    } catch (ProxyHelperException phe) {
      if ((phe.getFault() instanceof JAXBElement<?>) && ((JAXBElement<?>) phe.getFault()).getName().equals(new QName("http://www.ralnoro.com/xml/schema/sas-em/emexception", "miningSASServiceException"))) {
        JAXBElement<?> exDoc = (JAXBElement<?>) phe.getFault();
        com.ralnoro.analytics.eminer.midtier.client.exception.MiningSASServiceException ex = (com.ralnoro.analytics.eminer.midtier.client.exception.MiningSASServiceException) exDoc.getValue();
        com.ralnoro.analytics.eminer.midtier.client.MiningSASServiceExceptionHolder e = new com.ralnoro.analytics.eminer.midtier.client.MiningSASServiceExceptionHolder();
        e.setMiningSASServiceException(ex);
        throw e;
      } else {
        throw new RuntimeException("Unknown Exception thrown: " + phe.getFault());
      }
    } catch (RuntimeException e) {
      throw new RuntimeException(e.getMessage());
    }
  }

  /**
   * Same shape as doesTableExist, with filename wrapped by createFilename.
   */
  public boolean doesFileExist(String filename) throws com.ralnoro.analytics.eminer.midtier.client.MiningSASServiceExceptionHolder {
    boolean retArg = false;
    if (useHttpInvokerRemoting) {
      if (secContext != null)
        com.ralnoro.svcs.authentication.client.SecurityContextHolder.setSecurityContext(secContext);
      // Forwarded unchanged, and the boolean result comes straight back.
      retArg = getBean().doesFileExist(filename);
      return retArg;
    }
    // doesFileExist gives DoesFileExistMiningSASServiceInterfaceRequest and the Response element
    // that matches it.
    String action = "http://www.ralnoro.com/xml/schema/sas-em/miningproject/MiningSASServiceInterface/doesFileExist";
    

    Object[] inParams = new Object[2];
    String[] inParamBindings = new String[2];
    {
      JAXBElement<String> miningSASServiceInterfaceIdDoc = new JAXBElement<String>(new QName("http://www.ralnoro.com/xml/schema/sas-em/miningproject-generated", "MiningSASServiceInterfaceId"), String.class, null, miningSASServiceInterfaceId);
      inParams[0] = miningSASServiceInterfaceIdDoc;
      inParamBindings[0] = "jaxbMarshaller";
    }
    {
      // filename goes in slot 1 under the createFilename element.
      JAXBElement<String> filenameDoc = new com.ralnoro.analytics.eminer.midtier.client.common.ObjectFactory().createFilename(filename);
      inParams[1] = filenameDoc;
      inParamBindings[1] = "jaxbMarshaller";
    }



    try {
      Object retDoc = proxyHelper.call(url, action, "{http://www.ralnoro.com/xml/schema/sas-em/miningproject-generated}DoesFileExistMiningSASServiceInterfaceRequest", inParams, inParamBindings, "{http://www.ralnoro.com/xml/schema/sas-em/miningproject-generated}DoesFileExistMiningSASServiceInterfaceResponse", "jaxbMarshaller", "jaxbMarshaller", "com.ralnoro.analytics.eminer.midtier.client.component:com.ralnoro.svcs.workspace.client.types:com.ralnoro.analytics.eminer.midtier.client.arbor:com.ralnoro.analytics.eminer.midtier.client.exception:com.ralnoro.svcs.resultsetviewing.types:com.ralnoro.analytics.eminer.midtier.client.domain:com.ralnoro.svcs.streaming.client.types:com.ralnoro.analytics.eminer.midtier.client.decisiontree:com.ralnoro.analytics.eminer.midtier.client.miningproject:com.ralnoro.svcs.saslog.client.types:com.ralnoro.analytics.eminer.midtier.client.miningdiagram:com.ralnoro.analytics.eminer.midtier.client.common:com.ralnoro.analytics.eminer.midtier.client.binning");
      JAXBElement<?> retObj = (JAXBElement<?>)retDoc;
      // A null or non-Boolean value fails here and surfaces as a plain RuntimeException, never as
      // false.
      boolean retDocType = ((Boolean) retObj.getValue()).booleanValue();
      return retDocType;
    } catch (ProxyHelperException phe) {
      if ((phe.getFault() instanceof JAXBElement<?>) && ((JAXBElement<?>) phe.getFault()).getName().equals(new QName("http://www.ralnoro.com/xml/schema/sas-em/emexception", "miningSASServiceException"))) {
        JAXBElement<?> exDoc = (JAXBElement<?>) phe.getFault();
        com.ralnoro.analytics.eminer.midtier.client.exception.MiningSASServiceException ex = (com.ralnoro.analytics.eminer.midtier.client.exception.MiningSASServiceException) exDoc.getValue();
        com.ralnoro.analytics.eminer.midtier.client.MiningSASServiceExceptionHolder e = new com.ralnoro.analytics.eminer.midtier.client.MiningSASServiceExceptionHolder();
        e.setMiningSASServiceException(ex);
        throw e;
      } else {
        throw new RuntimeException("Unknown Exception thrown: " + phe.getFault());
      }
    } catch (RuntimeException e) {
      throw new RuntimeException(e.getMessage());
    }
  }

  /**
   * The parameter is named filename but goes into the doesFolderExist request. It is wrapped by
   * the same createFilename factory as doesFileExist.
   */
  public boolean doesFolderExist(String filename) throws com.ralnoro.analytics.eminer.midtier.client.MiningSASServiceExceptionHolder {
    boolean retArg = false;
    if (useHttpInvokerRemoting) {
      if (secContext != null)
        com.ralnoro.svcs.authentication.client.SecurityContextHolder.setSecurityContext(secContext);
      // Forwarded unchanged under the same parameter name.
      retArg = getBean().doesFolderExist(filename);
      return retArg;
    }
    // doesFolderExist gives DoesFolderExistMiningSASServiceInterfaceRequest and the Response
    // element that matches it.
    String action = "http://www.ralnoro.com/xml/schema/sas-em/miningproject/MiningSASServiceInterface/doesFolderExist";
    

    Object[] inParams = new Object[2];
    String[] inParamBindings = new String[2];
    {
      JAXBElement<String> miningSASServiceInterfaceIdDoc = new JAXBElement<String>(new QName("http://www.ralnoro.com/xml/schema/sas-em/miningproject-generated", "MiningSASServiceInterfaceId"), String.class, null, miningSASServiceInterfaceId);
      inParams[0] = miningSASServiceInterfaceIdDoc;
      inParamBindings[0] = "jaxbMarshaller";
    }
    {
      // The folder path is sent under the filename element. Only the request element name
      // distinguishes this request from doesFileExist.
      JAXBElement<String> filenameDoc = new com.ralnoro.analytics.eminer.midtier.client.common.ObjectFactory().createFilename(filename);
      inParams[1] = filenameDoc;
      inParamBindings[1] = "jaxbMarshaller";
    }



    try {
      // The response element for the boolean result is named explicitly, as in the other existence
      // checks.
      Object retDoc = proxyHelper.call(url, action, "{http://www.ralnoro.com/xml/schema/sas-em/miningproject-generated}DoesFolderExistMiningSASServiceInterfaceRequest", inParams, inParamBindings, "{http://www.ralnoro.com/xml/schema/sas-em/miningproject-generated}DoesFolderExistMiningSASServiceInterfaceResponse", "jaxbMarshaller", "jaxbMarshaller", "com.ralnoro.analytics.eminer.midtier.client.component:com.ralnoro.svcs.workspace.client.types:com.ralnoro.analytics.eminer.midtier.client.arbor:com.ralnoro.analytics.eminer.midtier.client.exception:com.ralnoro.svcs.resultsetviewing.types:com.ralnoro.analytics.eminer.midtier.client.domain:com.ralnoro.svcs.streaming.client.types:com.ralnoro.analytics.eminer.midtier.client.decisiontree:com.ralnoro.analytics.eminer.midtier.client.miningproject:com.ralnoro.svcs.saslog.client.types:com.ralnoro.analytics.eminer.midtier.client.miningdiagram:com.ralnoro.analytics.eminer.midtier.client.common:com.ralnoro.analytics.eminer.midtier.client.binning");
      JAXBElement<?> retObj = (JAXBElement<?>)retDoc;
      // A null or non-Boolean value fails here and surfaces as a plain RuntimeException, never as
      // false.
      boolean retDocType = ((Boolean) retObj.getValue()).booleanValue();
      return retDocType;
    } catch (ProxyHelperException phe) {
      if ((phe.getFault() instanceof JAXBElement<?>) && ((JAXBElement<?>) phe.getFault()).getName().equals(new QName("http://www.ralnoro.com/xml/schema/sas-em/emexception", "miningSASServiceException"))) {
        JAXBElement<?> exDoc = (JAXBElement<?>) phe.getFault();
        com.ralnoro.analytics.eminer.midtier.client.exception.MiningSASServiceException ex = (com.ralnoro.analytics.eminer.midtier.client.exception.MiningSASServiceException) exDoc.getValue();
        com.ralnoro.analytics.eminer.midtier.client.MiningSASServiceExceptionHolder e = new com.ralnoro.analytics.eminer.midtier.client.MiningSASServiceExceptionHolder();
        e.setMiningSASServiceException(ex);
        throw e;
      } else {
        // Any fault that is not the expected element, whether another element or some other
        // object, ends here as a RuntimeException whose message starts with Unknown Exception
        // thrown:.
        throw new RuntimeException("Unknown Exception thrown: " + phe.getFault());
      }
    } catch (RuntimeException e) {
      throw new RuntimeException(e.getMessage());
    }
  }

  /**
   * Returns the DataTable value of the response for the given tableId and columns.
   */
  public com.ralnoro.analytics.eminer.midtier.client.common.DataTable getColumnsMetadata(String tableId, String columns) throws com.ralnoro.analytics.eminer.midtier.client.MiningSASServiceExceptionHolder {
    com.ralnoro.analytics.eminer.midtier.client.common.DataTable retArg = null;
    if (useHttpInvokerRemoting) {
      if (secContext != null)
        com.ralnoro.svcs.authentication.client.SecurityContextHolder.setSecurityContext(secContext);
      // Both strings go to the bean unchanged, tableId first.
      retArg = getBean().getColumnsMetadata(tableId, columns);
      return retArg;
    }
    // getColumnsMetadata gives GetColumnsMetadataMiningSASServiceInterfaceRequest.
    String action = "http://www.ralnoro.com/xml/schema/sas-em/miningproject/MiningSASServiceInterface/getColumnsMetadata";
    

    // 3 = id + tableId + columns. columns is a single string and is sent without splitting.
    Object[] inParams = new Object[3];
    String[] inParamBindings = new String[3];
    {
      JAXBElement<String> miningSASServiceInterfaceIdDoc = new JAXBElement<String>(new QName("http://www.ralnoro.com/xml/schema/sas-em/miningproject-generated", "MiningSASServiceInterfaceId"), String.class, null, miningSASServiceInterfaceId);
      inParams[0] = miningSASServiceInterfaceIdDoc;
      inParamBindings[0] = "jaxbMarshaller";
    }
    {
      // tableId takes slot 1 and columns takes slot 2, each wrapped by its own factory.
      JAXBElement<String> tableIdDoc = new com.ralnoro.analytics.eminer.midtier.client.common.ObjectFactory().createTableId(tableId);
      inParams[1] = tableIdDoc;
      inParamBindings[1] = "jaxbMarshaller";
    }
    {
      JAXBElement<String> columnsDoc = new com.ralnoro.analytics.eminer.midtier.client.common.ObjectFactory().createColumns(columns);
      inParams[2] = columnsDoc;
      inParamBindings[2] = "jaxbMarshaller";
    }



    try {
      // DataTable is a complex result, so only the response binding is given.
      Object retDoc = proxyHelper.call(url, action, "{http://www.ralnoro.com/xml/schema/sas-em/miningproject-generated}GetColumnsMetadataMiningSASServiceInterfaceRequest", inParams, inParamBindings, null, "jaxbMarshaller", "jaxbMarshaller", "com.ralnoro.analytics.eminer.midtier.client.component:com.ralnoro.svcs.workspace.client.types:com.ralnoro.analytics.eminer.midtier.client.arbor:com.ralnoro.analytics.eminer.midtier.client.exception:com.ralnoro.svcs.resultsetviewing.types:com.ralnoro.analytics.eminer.midtier.client.domain:com.ralnoro.svcs.streaming.client.types:com.ralnoro.analytics.eminer.midtier.client.decisiontree:com.ralnoro.analytics.eminer.midtier.client.miningproject:com.ralnoro.svcs.saslog.client.types:com.ralnoro.analytics.eminer.midtier.client.miningdiagram:com.ralnoro.analytics.eminer.midtier.client.common:com.ralnoro.analytics.eminer.midtier.client.binning");
      JAXBElement<?> retDocType = (JAXBElement<?>)retDoc;
      // A null value returns null. A value of another type fails this cast inside the try.
      com.ralnoro.analytics.eminer.midtier.client.common.DataTable retType = (com.ralnoro.analytics.eminer.midtier.client.common.DataTable) retDocType.getValue();
      return retType;
    } catch (ProxyHelperException phe) {
      if ((phe.getFault() instanceof JAXBElement<?>) && ((JAXBElement<?>) phe.getFault()).getName().equals(new QName("http://www.ralnoro.com/xml/schema/sas-em/emexception", "miningSASServiceException"))) {
        JAXBElement<?> exDoc = (JAXBElement<?>) phe.getFault();
        com.ralnoro.analytics.eminer.midtier.client.exception.MiningSASServiceException ex = (com.ralnoro.analytics.eminer.midtier.client.exception.MiningSASServiceException) exDoc.getValue();
        com.ralnoro.analytics.eminer.midtier.client.MiningSASServiceExceptionHolder e = new com.ralnoro.analytics.eminer.midtier.client.MiningSASServiceExceptionHolder();
        e.setMiningSASServiceException(ex);
        throw e;
      } else {
        throw new RuntimeException("Unknown Exception thrown: " + phe.getFault());
      }
    } catch (RuntimeException e) {
      throw new RuntimeException(e.getMessage());
    }
  }

  /**
   * Same two-mode dispatch and fault handling as init, with the project path as the one argument.
   */
  public void assignProjectLibnames(com.ralnoro.analytics.eminer.midtier.client.miningproject.MiningProjectPath miningProjectPath) throws com.ralnoro.analytics.eminer.midtier.client.MiningSASServiceExceptionHolder {
    if (useHttpInvokerRemoting) {
      if (secContext != null)
        com.ralnoro.svcs.authentication.client.SecurityContextHolder.setSecurityContext(secContext);
      // Forwarded unchanged, and nothing is returned.
      getBean().assignProjectLibnames(miningProjectPath);
      return;
    }
    // assignProjectLibnames gives AssignProjectLibnamesMiningSASServiceInterfaceRequest.
    String action = "http://www.ralnoro.com/xml/schema/sas-em/miningproject/MiningSASServiceInterface/assignProjectLibnames";

    // 2 = id + miningProjectPath, the same layout as init.
    Object[] inParams = new Object[2];
    String[] inParamBindings = new String[2];
    {
      JAXBElement<String> miningSASServiceInterfaceIdDoc = new JAXBElement<String>(new QName("http://www.ralnoro.com/xml/schema/sas-em/miningproject-generated", "MiningSASServiceInterfaceId"), String.class, null, miningSASServiceInterfaceId);
      inParams[0] = miningSASServiceInterfaceIdDoc;
      inParamBindings[0] = "jaxbMarshaller";
    }
    {
      // Like init, this uses the miningproject ObjectFactory, so the path element is the same in
      // both requests.
      JAXBElement<com.ralnoro.analytics.eminer.midtier.client.miningproject.MiningProjectPath> miningProjectPathDoc = new com.ralnoro.analytics.eminer.midtier.client.miningproject.ObjectFactory().createMiningProjectPath(miningProjectPath);
      inParams[1] = miningProjectPathDoc;
      inParamBindings[1] = "jaxbMarshaller";
    }

    try {
      // There is no result, so both response arguments are null.
      proxyHelper.call(url, action, "{http://www.ralnoro.com/xml/schema/sas-em/miningproject-generated}AssignProjectLibnamesMiningSASServiceInterfaceRequest", inParams, inParamBindings, null, null, "jaxbMarshaller", "com.ralnoro.analytics.eminer.midtier.client.component:com.ralnoro.svcs.workspace.client.types:com.ralnoro.analytics.eminer.midtier.client.arbor:com.ralnoro.analytics.eminer.midtier.client.exception:com.ralnoro.svcs.resultsetviewing.types:com.ralnoro.analytics.eminer.midtier.client.domain:com.ralnoro.svcs.streaming.client.types:com.ralnoro.analytics.eminer.midtier.client.decisiontree:com.ralnoro.analytics.eminer.midtier.client.miningproject:com.ralnoro.svcs.saslog.client.types:com.ralnoro.analytics.eminer.midtier.client.miningdiagram:com.ralnoro.analytics.eminer.midtier.client.common:com.ralnoro.analytics.eminer.midtier.client.binning");
    } catch (ProxyHelperException phe) {
      if ((phe.getFault() instanceof JAXBElement<?>) && ((JAXBElement<?>) phe.getFault()).getName().equals(new QName("http://www.ralnoro.com/xml/schema/sas-em/emexception", "miningSASServiceException"))) {
        JAXBElement<?> exDoc = (JAXBElement<?>) phe.getFault();
        com.ralnoro.analytics.eminer.midtier.client.exception.MiningSASServiceException ex = (com.ralnoro.analytics.eminer.midtier.client.exception.MiningSASServiceException) exDoc.getValue();
        com.ralnoro.analytics.eminer.midtier.client.MiningSASServiceExceptionHolder e = new com.ralnoro.analytics.eminer.midtier.client.MiningSASServiceExceptionHolder();
        e.setMiningSASServiceException(ex);
        throw e;
      } else {
        throw new RuntimeException("Unknown Exception thrown: " + phe.getFault());
      }
    } catch (RuntimeException e) {
      throw new RuntimeException(e.getMessage());
    }
  }

  /**
   * Sends dataTable and returns the EnterpriseMinerStatus value of the response. A null value is
   * returned as null.
   */
  public com.ralnoro.analytics.eminer.midtier.client.common.EnterpriseMinerStatus commitChange(com.ralnoro.analytics.eminer.midtier.client.common.DataTable dataTable) throws com.ralnoro.analytics.eminer.midtier.client.MiningSASServiceExceptionHolder {
    com.ralnoro.analytics.eminer.midtier.client.common.EnterpriseMinerStatus retArg = null;
    if (useHttpInvokerRemoting) {
      if (secContext != null)
        com.ralnoro.svcs.authentication.client.SecurityContextHolder.setSecurityContext(secContext);
      // dataTable is forwarded unchanged, and the status is returned as is.
      retArg = getBean().commitChange(dataTable);
      return retArg;
    }
    // commitChange gives CommitChangeMiningSASServiceInterfaceRequest.
    String action = "http://www.ralnoro.com/xml/schema/sas-em/miningproject/MiningSASServiceInterface/commitChange";
    

    // 2 = id + dataTable.
    Object[] inParams = new Object[2];
    String[] inParamBindings = new String[2];
    {
      JAXBElement<String> miningSASServiceInterfaceIdDoc = new JAXBElement<String>(new QName("http://www.ralnoro.com/xml/schema/sas-em/miningproject-generated", "MiningSASServiceInterfaceId"), String.class, null, miningSASServiceInterfaceId);
      inParams[0] = miningSASServiceInterfaceIdDoc;
      inParamBindings[0] = "jaxbMarshaller";
    }
    {
      // createDataTable wraps the argument. DataTable is also the result type of
      // getColumnsMetadata, so a value from there fits this parameter with no conversion.
      JAXBElement<com.ralnoro.analytics.eminer.midtier.client.common.DataTable> dataTableDoc = new com.ralnoro.analytics.eminer.midtier.client.common.ObjectFactory().createDataTable(dataTable);
      inParams[1] = dataTableDoc;
      inParamBindings[1] = "jaxbMarshaller";
    }



    try {
      // The status is a complex result, so the response name is null and only the binding is set.
      Object retDoc = proxyHelper.call(url, action, "{http://www.ralnoro.com/xml/schema/sas-em/miningproject-generated}CommitChangeMiningSASServiceInterfaceRequest", inParams, inParamBindings, null, "jaxbMarshaller", "jaxbMarshaller", "com.ralnoro.analytics.eminer.midtier.client.component:com.ralnoro.svcs.workspace.client.types:com.ralnoro.analytics.eminer.midtier.client.arbor:com.ralnoro.analytics.eminer.midtier.client.exception:com.ralnoro.svcs.resultsetviewing.types:com.ralnoro.analytics.eminer.midtier.client.domain:com.ralnoro.svcs.streaming.client.types:com.ralnoro.analytics.eminer.midtier.client.decisiontree:com.ralnoro.analytics.eminer.midtier.client.miningproject:com.ralnoro.svcs.saslog.client.types:com.ralnoro.analytics.eminer.midtier.client.miningdiagram:com.ralnoro.analytics.eminer.midtier.client.common:com.ralnoro.analytics.eminer.midtier.client.binning");
      JAXBElement<?> retDocType = (JAXBElement<?>)retDoc;
      // The status value is returned without being inspected. Only a fault or a failed cast raises
      // an exception here.
      com.ralnoro.analytics.eminer.midtier.client.common.EnterpriseMinerStatus retType = (com.ralnoro.analytics.eminer.midtier.client.common.EnterpriseMinerStatus) retDocType.getValue();
      return retType;
    } catch (ProxyHelperException phe) {
      if ((phe.getFault() instanceof JAXBElement<?>) && ((JAXBElement<?>) phe.getFault()).getName().equals(new QName("http://www.ralnoro.com/xml/schema/sas-em/emexception", "miningSASServiceException"))) {
        JAXBElement<?> exDoc = (JAXBElement<?>) phe.getFault();
        com.ralnoro.analytics.eminer.midtier.client.exception.MiningSASServiceException ex = (com.ralnoro.analytics.eminer.midtier.client.exception.MiningSASServiceException) exDoc.getValue();
        com.ralnoro.analytics.eminer.midtier.client.MiningSASServiceExceptionHolder e = new com.ralnoro.analytics.eminer.midtier.client.MiningSASServiceExceptionHolder();
        e.setMiningSASServiceException(ex);
        throw e;
      } else {
        throw new RuntimeException("Unknown Exception thrown: " + phe.getFault());
      }
    } catch (RuntimeException e) {
      throw new RuntimeException(e.getMessage());
    }
  }

  /**
   * Returns the StringList value of the response for the given libref and folderName.
   */
  public com.ralnoro.analytics.eminer.midtier.client.common.StringList listFiles(String libref, String folderName) throws com.ralnoro.analytics.eminer.midtier.client.MiningSASServiceExceptionHolder {
    com.ralnoro.analytics.eminer.midtier.client.common.StringList retArg = null;
    if (useHttpInvokerRemoting) {
      if (secContext != null)
        com.ralnoro.svcs.authentication.client.SecurityContextHolder.setSecurityContext(secContext);
      // Both strings are forwarded unchanged, libref first.
      retArg = getBean().listFiles(libref, folderName);
      return retArg;
    }
    // listFiles gives ListFilesMiningSASServiceInterfaceRequest.
    String action = "http://www.ralnoro.com/xml/schema/sas-em/miningproject/MiningSASServiceInterface/listFiles";
    

    // 3 = id + libref + folderName, in that order.
    Object[] inParams = new Object[3];
    String[] inParamBindings = new String[3];
    {
      JAXBElement<String> miningSASServiceInterfaceIdDoc = new JAXBElement<String>(new QName("http://www.ralnoro.com/xml/schema/sas-em/miningproject-generated", "MiningSASServiceInterfaceId"), String.class, null, miningSASServiceInterfaceId);
      inParams[0] = miningSASServiceInterfaceIdDoc;
      inParamBindings[0] = "jaxbMarshaller";
    }
    {
      // createLibref is shared with getTableColumnMetadata, where libref is also slot 1.
      JAXBElement<String> librefDoc = new com.ralnoro.analytics.eminer.midtier.client.common.ObjectFactory().createLibref(libref);
      inParams[1] = librefDoc;
      inParamBindings[1] = "jaxbMarshaller";
    }
    {
      // folderName uses its own createFolderName element, not createFilename.
      JAXBElement<String> folderNameDoc = new com.ralnoro.analytics.eminer.midtier.client.common.ObjectFactory().createFolderName(folderName);
      inParams[2] = folderNameDoc;
      inParamBindings[2] = "jaxbMarshaller";
    }



    try {
      Object retDoc = proxyHelper.call(url, action, "{http://www.ralnoro.com/xml/schema/sas-em/miningproject-generated}ListFilesMiningSASServiceInterfaceRequest", inParams, inParamBindings, null, "jaxbMarshaller", "jaxbMarshaller", "com.ralnoro.analytics.eminer.midtier.client.component:com.ralnoro.svcs.workspace.client.types:com.ralnoro.analytics.eminer.midtier.client.arbor:com.ralnoro.analytics.eminer.midtier.client.exception:com.ralnoro.svcs.resultsetviewing.types:com.ralnoro.analytics.eminer.midtier.client.domain:com.ralnoro.svcs.streaming.client.types:com.ralnoro.analytics.eminer.midtier.client.decisiontree:com.ralnoro.analytics.eminer.midtier.client.miningproject:com.ralnoro.svcs.saslog.client.types:com.ralnoro.analytics.eminer.midtier.client.miningdiagram:com.ralnoro.analytics.eminer.midtier.client.common:com.ralnoro.analytics.eminer.midtier.client.binning");
      JAXBElement<?> retDocType = (JAXBElement<?>)retDoc;
      // The StringList is returned as unmarshalled. An empty list and a null value both pass
      // through without error.
      com.ralnoro.analytics.eminer.midtier.client.common.StringList retType = (com.ralnoro.analytics.eminer.midtier.client.common.StringList) retDocType.getValue();
      return retType;
    } catch (ProxyHelperException phe) {
      if ((phe.getFault() instanceof JAXBElement<?>) && ((JAXBElement<?>) phe.getFault()).getName().equals(new QName("http://www.ralnoro.com/xml/schema/sas-em/emexception", "miningSASServiceException"))) {
        JAXBElement<?> exDoc = (JAXBElement<?>) phe.getFault();
        com.ralnoro.analytics.eminer.midtier.client.exception.MiningSASServiceException ex = (com.ralnoro.analytics.eminer.midtier.client.exception.MiningSASServiceException) exDoc.getValue();
        com.ralnoro.analytics.eminer.midtier.client.MiningSASServiceExceptionHolder e = new com.ralnoro.analytics.eminer.midtier.client.MiningSASServiceExceptionHolder();
        e.setMiningSASServiceException(ex);
        throw e;
      } else {
        throw new RuntimeException("Unknown Exception thrown: " + phe.getFault());
      }
    } catch (RuntimeException e) {
      throw new RuntimeException(e.getMessage());
    }
  }

  /**
   * Same flow as open, with the stop request element and no result.
   */
  public void stopRun() throws com.ralnoro.analytics.eminer.midtier.client.MiningSASServiceExceptionHolder {
    if (useHttpInvokerRemoting) {
      if (secContext != null)
        com.ralnoro.svcs.authentication.client.SecurityContextHolder.setSecurityContext(secContext);
      // Forwarded with no arguments, and nothing is returned.
      getBean().stopRun();
      return;
    }
    // stopRun gives StopRunMiningSASServiceInterfaceRequest.
    String action = "http://www.ralnoro.com/xml/schema/sas-em/miningproject/MiningSASServiceInterface/stopRun";
    

    // One slot: only the interface id is sent.
    Object[] inParams = new Object[1];
    String[] inParamBindings = new String[1];
    {
      // The id is the only payload, so nothing but the id identifies what the request applies to.
      JAXBElement<String> miningSASServiceInterfaceIdDoc = new JAXBElement<String>(new QName("http://www.ralnoro.com/xml/schema/sas-em/miningproject-generated", "MiningSASServiceInterfaceId"), String.class, null, miningSASServiceInterfaceId);
      inParams[0] = miningSASServiceInterfaceIdDoc;
      inParamBindings[0] = "jaxbMarshaller";
    }



    try {
      // No result is read, so both response arguments are null. Any fault still goes through the
      // same translation as the other operations.
      proxyHelper.call(url, action, "{http://www.ralnoro.com/xml/schema/sas-em/miningproject-generated}StopRunMiningSASServiceInterfaceRequest", inParams, inParamBindings, null, null, "jaxbMarshaller", "com.ralnoro.analytics.eminer.midtier.client.component:com.ralnoro.svcs.workspace.client.types:com.ralnoro.analytics.eminer.midtier.client.arbor:com.ralnoro.analytics.eminer.midtier.client.exception:com.ralnoro.svcs.resultsetviewing.types:com.ralnoro.analytics.eminer.midtier.client.domain:com.ralnoro.svcs.streaming.client.types:com.ralnoro.analytics.eminer.midtier.client.decisiontree:com.ralnoro.analytics.eminer.midtier.client.miningproject:com.ralnoro.svcs.saslog.client.types:com.ralnoro.analytics.eminer.midtier.client.miningdiagram:com.ralnoro.analytics.eminer.midtier.client.common:com.ralnoro.analytics.eminer.midtier.client.binning");
    } catch (ProxyHelperException phe) {
      if ((phe.getFault() instanceof JAXBElement<?>) && ((JAXBElement<?>) phe.getFault()).getName().equals(new QName("http://www.ralnoro.com/xml/schema/sas-em/emexception", "miningSASServiceException"))) {
        JAXBElement<?> exDoc = (JAXBElement<?>) phe.getFault();
        com.ralnoro.analytics.eminer.midtier.client.exception.MiningSASServiceException ex = (com.ralnoro.analytics.eminer.midtier.client.exception.MiningSASServiceException) exDoc.getValue();
        com.ralnoro.analytics.eminer.midtier.client.MiningSASServiceExceptionHolder e = new com.ralnoro.analytics.eminer.midtier.client.MiningSASServiceExceptionHolder();
        e.setMiningSASServiceException(ex);
        throw e;
      } else {
        throw new RuntimeException("Unknown Exception thrown: " + phe.getFault());
      }
    } catch (RuntimeException e) {
      // This handler is the same in every operation. Because it replaces the exception, the stack
      // trace callers see starts here rather than inside the helper.
      throw new RuntimeException(e.getMessage());
    }
  }

}
