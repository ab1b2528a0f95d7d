/*
 * Gives callers one DecisionTreeInterface that reaches a decision tree service in one of two ways,
 * fixed by which constructor ran. In the first way, each call goes to a delegate bean after the
 * stored SecurityContext is installed. In the second, the arguments are wrapped as JAXB elements
 * and sent through a ProxyHelperNewStateful to a URL, with the decisionTreeInterfaceId element
 * first and the method's own arguments after it in signature order, each paired with a binding
 * name in a parallel array. Replies come back as a JAXBElement whose value is cast to the method's
 * return type. A fault named decisionTreeException becomes a DecisionTreeExceptionHolder, except
 * in initService, and any other failure becomes a plain RuntimeException.
 */
package com.ralnoro.analytics.eminer.midtier.proxy;

import com.ralnoro.analytics.eminer.midtier.client.DecisionTreeExceptionHolder;
import com.ralnoro.analytics.eminer.midtier.client.DecisionTreeInterface;
import com.ralnoro.analytics.eminer.midtier.client.common.DecisionTreeStatus;
import com.ralnoro.analytics.eminer.midtier.client.common.ObjectFactory;
import com.ralnoro.analytics.eminer.midtier.client.decisiontree.DoubleArrayList;
import com.ralnoro.analytics.eminer.midtier.client.decisiontree.IntegerArrayList;
import com.ralnoro.analytics.eminer.midtier.client.decisiontree.StringArrayList;
import com.ralnoro.analytics.eminer.midtier.client.decisiontree.TreeModelDTO;
import com.ralnoro.analytics.eminer.midtier.client.decisiontree.TreePropertiesDTO;
import com.ralnoro.analytics.eminer.midtier.client.exception.DecisionTreeException;
import com.ralnoro.analytics.eminer.midtier.client.miningproject.DecisionTreePath;
import com.ralnoro.svcs.authentication.client.SecurityContext;
import com.ralnoro.svcs.authentication.client.SecurityContextHolder;
import com.ralnoro.svcs.commons.webservice.client.ProxyHelperException;
import com.ralnoro.svcs.commons.webservice.client.ProxyHelperNewStateful;
import com.ralnoro.svcs.workspace.client.types.LinesResponseType;

import java.io.Serializable;

import javax.xml.bind.JAXBElement;
import javax.xml.namespace.QName;

/**
 * The class implements Serializable and marks no field transient, so serializing a proxy also
 * serializes the bean, helper and security context it holds, besides url, id and mode.
 */
public class DecisionTreeInterfaceProxy implements Serializable, DecisionTreeInterface
{
	/**
	 * Pinned at 1L; changing it makes proxies serialized earlier fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Endpoint passed as the first argument of every proxyHelper.call. Only the String constructor
	 * sets it, so it stays null for proxies built with the no-argument constructor; those proxies
	 * never reach the branch that reads it.
	 */
	private String url;
	/**
	 * Chooses the path for every method: true sends the call to bean, false sends it through
	 * proxyHelper. No method changes it after construction, and the String constructor leaves it
	 * at Java's default of false.
	 */
	private boolean useHttpInvokerRemoting;
	/**
	 * Delegate for the remoting path, read through getBean(). If it was never set, a remoting call
	 * throws NullPointerException straight to the caller, because no try block surrounds the
	 * delegate call.
	 */
	private DecisionTreeInterface bean;
	/**
	 * Sender for the non-remoting path. If it was never set, the NullPointerException from
	 * proxyHelper.call is raised inside the try block and reaches the caller as a new
	 * RuntimeException that carries only that exception's message.
	 */
	private ProxyHelperNewStateful proxyHelper;
	/**
	 * Sent as the first element of every non-remoting request. The remoting path never reads it,
	 * so in that mode it serves only as a value that callers store and read back.
	 */
	private String decisionTreeInterfaceId;
	/**
	 * Copied into SecurityContextHolder before each remoting call when it is non-null. The
	 * non-remoting path does not use it.
	 */
	private SecurityContext secContext;

	/**
	 * Builds a proxy for the proxyHelper path, since useHttpInvokerRemoting keeps its default of
	 * false. setProxyHelper must be called before any interface method, and each request carries
	 * whatever decisionTreeInterfaceId holds at that moment, null included.
	 */
	public DecisionTreeInterfaceProxy(String url) {
		this.url = url;
	}

	public DecisionTreeInterfaceProxy() {
		// Builds a proxy for the delegate path, which leaves url null; setBean must be called
		// before any interface method.
		this.useHttpInvokerRemoting = true;
	}

	/**
	 * Every remoting branch reaches the delegate through this getter rather than through the
	 * field, so a subclass override of getBean would change which object receives the calls.
	 */
	public DecisionTreeInterface getBean() {
		return this.bean;
	}

	public void setBean(DecisionTreeInterface bean) {
		this.bean = bean;
	}

	public void setProxyHelper(ProxyHelperNewStateful proxyHelper) {
		this.proxyHelper = proxyHelper;
	}

	/**
	 * The id is read again by each non-remoting call, so changing it between calls changes the id
	 * carried by every later request from this proxy.
	 */
	public void setDecisionTreeInterfaceId(String decisionTreeInterfaceId) {
		this.decisionTreeInterfaceId = decisionTreeInterfaceId;
	}

	public String getDecisionTreeInterfaceId() {
		return this.decisionTreeInterfaceId;
	}

	/**
	 * Only the reference is stored here. It takes effect when the next remoting call copies it
	 * into SecurityContextHolder.
	 */
	public void setSecContext(SecurityContext secContext) {
		this.secContext = secContext;
	}

	/**
	 * Starts the service for a workspace. Unlike the other methods, it declares no exception in
	 * its signature. Its non-remoting call passes null for all three arguments after the request
	 * name and discards the result, and it maps no fault to DecisionTreeExceptionHolder.
	 */
	@Override
	public void initService(String workspaceName)
	{
		// The same mode test opens every method and reads a field that no method changes after
		// construction, so a single proxy never mixes the two paths.
		if ( this.useHttpInvokerRemoting )
		{
			if ( this.secContext != null )
			{
				// The context is installed before the delegate call and left in place afterwards.
				// When secContext is null, the holder keeps whatever context it already had.
				SecurityContextHolder.setSecurityContext(this.secContext);
			}

			// This line has no try block around it, so anything the bean throws, runtime
			// exceptions included, reaches the caller unchanged.
			getBean().initService(workspaceName);

		}
		else
		{
			// The action URI is the interface namespace plus the method name; each method builds
			// its own by this pattern.
			String action = "http://www.ralnoro.com/xml/schema/sas-em/decisiontree/DecisionTreeInterface/initService";
			// Two slots: index 0 holds the id and index 1 holds workspaceName. The bindings array
			// must match inParams in length and order, because slot i of one describes slot i of
			// the other.
			Object[] inParams = new Object[2];
			String[] inParamBindings = new String[2];


			// The id element is built by hand with a null scope, not through an ObjectFactory,
			// under the same decisiontree-generated namespace used in the request element names.
			JAXBElement<String> decisionTreeInterfaceIdDoc = new JAXBElement<String>(new QName("http://www.ralnoro.com/xml/schema/sas-em/decisiontree-generated","DecisionTreeInterfaceId"), String.class, null, this.decisionTreeInterfaceId);

			inParams[0] = decisionTreeInterfaceIdDoc;
			// Here the id is bound with jaxbMarshaller; most later methods use
			// jaxbAttachmentMarshaller for it, while init, close, getSASLog and getSASOutput keep
			// jaxbMarshaller.
			inParamBindings[0] = "jaxbMarshaller";


			// workspaceName is wrapped by the ObjectFactory of the common package, the only
			// argument that uses that factory.
			JAXBElement<String> workspaceNameDoc = new ObjectFactory().createWorkspaceName(workspaceName);

			inParams[1] = workspaceNameDoc;
			inParamBindings[1] = "jaxbMarshaller";


			try
			{

				// The third argument names the request wrapper element. The three nulls after the
				// bindings differ from the other void methods, which pass jaxbMarshaller as the
				// last of the three.
				proxyHelper.call(
						url,
						action,
						"{http://www.ralnoro.com/xml/schema/sas-em/decisiontree-generated}InitServiceDecisionTreeInterfaceRequest",
						inParams,
						inParamBindings,
						null,
						null,
						null,
						"com.ralnoro.analytics.eminer.midtier.client.component:com.ralnoro.svcs.workspace.client.types:com.ralnoro.analytics.eminer.midtier.client.arbor:com.ralnoro.analytics.eminer.midtier.client.exception:com.ralnoro.svcs.resultsetviewing.types:com.ralnoro.analytics.eminer.midtier.client.domain:com.ralnoro.svcs.streaming.client.types:com.ralnoro.analytics.eminer.midtier.client.decisiontree:com.ralnoro.analytics.eminer.midtier.client.miningproject:com.ralnoro.svcs.saslog.client.types:com.ralnoro.analytics.eminer.midtier.client.miningdiagram:com.ralnoro.analytics.eminer.midtier.client.common:com.ralnoro.analytics.eminer.midtier.client.binning");

			}
			catch (ProxyHelperException phe)
			{
				// Every fault lands here, a decisionTreeException fault included, and becomes a
				// RuntimeException whose text is the fault's string form; for example, a null
				// fault gives the message "Unknown Exception thrown: null".
				throw new RuntimeException("Unknown Exception thrown: " + phe.getFault());
			}
			catch (RuntimeException e)
			{
				// Any RuntimeException raised while building or sending the request is replaced by
				// a new one that holds only the original message. The original exception is not
				// attached as the cause, so its type and stack trace do not reach callers.
				throw new RuntimeException(e.getMessage());
			}



		}

	}

	/**
	 * Opens the tree given by a DecisionTreePath and returns the service's DecisionTreeStatus. In
	 * the non-remoting branch both request elements use jaxbMarshaller, as in initService, but
	 * here the reply is read back and decisionTreeException faults are mapped.
	 */
	@Override
	public DecisionTreeStatus init(DecisionTreePath decisionTreePath)
	throws DecisionTreeExceptionHolder
	{
		if ( this.useHttpInvokerRemoting )
		{
			if ( this.secContext != null )
			{
				SecurityContextHolder.setSecurityContext(this.secContext);
			}

			// The delegate's result, null included, is returned as is. A
			// DecisionTreeExceptionHolder from the bean propagates unchanged, and runtime
			// exceptions are not rewrapped on this path.
			DecisionTreeStatus result = getBean().init(decisionTreePath);

			return result;

		}
		else
		{
			String action = "http://www.ralnoro.com/xml/schema/sas-em/decisiontree/DecisionTreeInterface/init";
			// Two slots: the id at 0 and the path at 1.
			Object[] inParams = new Object[2];
			String[] inParamBindings = new String[2];


			JAXBElement<String> decisionTreeInterfaceIdDoc = new JAXBElement<String>(new QName("http://www.ralnoro.com/xml/schema/sas-em/decisiontree-generated","DecisionTreeInterfaceId"), String.class, null, this.decisionTreeInterfaceId);

			inParams[0] = decisionTreeInterfaceIdDoc;
			inParamBindings[0] = "jaxbMarshaller";


			// DecisionTreePath is wrapped by the ObjectFactory of the miningproject package, the
			// package that declares the type, not by the decisiontree factory.
			JAXBElement<DecisionTreePath> decisionTreePathDoc = new com.ralnoro.analytics.eminer.midtier.client.miningproject.ObjectFactory().createDecisionTreePath(decisionTreePath);

			inParams[1] = decisionTreePathDoc;
			inParamBindings[1] = "jaxbMarshaller";


			try
			{

				// The sixth argument is null, the seventh names the binding used for the reply,
				// and the eighth is jaxbMarshaller. The final colon-separated package list covers
				// each package whose types appear here: common for DecisionTreeStatus,
				// miningproject for DecisionTreePath, decisiontree for the DTOs, exception for
				// DecisionTreeException and workspace types for LinesResponseType. Add a package
				// to it when a method starts passing a type from outside the list.
				Object responseDoc = proxyHelper.call(
						url,
						action,
						"{http://www.ralnoro.com/xml/schema/sas-em/decisiontree-generated}InitDecisionTreeInterfaceRequest",
						inParams,
						inParamBindings,
						null,
						"jaxbMarshaller",
						"jaxbMarshaller",
						"com.ralnoro.analytics.eminer.midtier.client.component:com.ralnoro.svcs.workspace.client.types:com.ralnoro.analytics.eminer.midtier.client.arbor:com.ralnoro.analytics.eminer.midtier.client.exception:com.ralnoro.svcs.resultsetviewing.types:com.ralnoro.analytics.eminer.midtier.client.domain:com.ralnoro.svcs.streaming.client.types:com.ralnoro.analytics.eminer.midtier.client.decisiontree:com.ralnoro.analytics.eminer.midtier.client.miningproject:com.ralnoro.svcs.saslog.client.types:com.ralnoro.analytics.eminer.midtier.client.miningdiagram:com.ralnoro.analytics.eminer.midtier.client.common:com.ralnoro.analytics.eminer.midtier.client.binning");

				// The untyped reply is cast to JAXBElement. A reply of another type throws
				// ClassCastException, and the RuntimeException handler below rewraps it with only
				// its message.
				JAXBElement<?> responseElement = (JAXBElement<?>) responseDoc;
				// A null reply passes the cast above but throws NullPointerException when getValue
				// is called here. That exception is rewrapped in the same way.
				DecisionTreeStatus response = (DecisionTreeStatus) responseElement.getValue();

				return response;

			}
			catch (ProxyHelperException phe)
			{
				// Fault mapping: the fault must be a JAXBElement whose QName equals the
				// emexception namespace with local part decisionTreeException. QName.equals
				// ignores the prefix, so only the namespace and local name decide the match.
				if ( (phe.getFault() instanceof JAXBElement<?>) && ((JAXBElement<?>)(phe.getFault())).getName().equals(new QName("http://www.ralnoro.com/xml/schema/sas-em/emexception","decisionTreeException")) )
				{


					JAXBElement<?> faultElement = (JAXBElement<?>) phe.getFault();
					// If the name matches but the value is not a DecisionTreeException, the cast
					// throws ClassCastException from inside this catch block. The sibling
					// RuntimeException handler does not catch exceptions thrown by another catch
					// block, so that ClassCastException reaches the caller unchanged.
					DecisionTreeException exception = (DecisionTreeException) faultElement.getValue();

					// The service's exception object is carried inside a new
					// DecisionTreeExceptionHolder, the type named in the throws clause.
					DecisionTreeExceptionHolder e = new DecisionTreeExceptionHolder();
					e.setDecisionTreeException(exception);

					// Because it is thrown from within a catch block, the holder skips the
					// RuntimeException handler below and reaches the caller as is.
					throw e;



				}
				else
				{
					// Any other fault becomes a RuntimeException whose text is the fault's string
					// form, including a fault that is not a JAXBElement at all. It is thrown from
					// a catch block, so it too escapes the sibling handler without being
					// rewrapped.
					throw new RuntimeException("Unknown Exception thrown: " + phe.getFault());
				}
			}
			catch (RuntimeException e)
			{
				throw new RuntimeException(e.getMessage());
			}



		}

	}

	/**
	 * Fetches the tree properties. The id and the reply both use jaxbAttachmentMarshaller, as in
	 * most methods below, while the eighth call argument stays jaxbMarshaller.
	 */
	@Override
	public TreePropertiesDTO getTreePropertiesDTO()
	throws DecisionTreeExceptionHolder
	{
		if ( this.useHttpInvokerRemoting )
		{
			if ( this.secContext != null )
			{
				SecurityContextHolder.setSecurityContext(this.secContext);
			}

			TreePropertiesDTO result = getBean().getTreePropertiesDTO();

			return result;

		}
		else
		{
			String action = "http://www.ralnoro.com/xml/schema/sas-em/decisiontree/DecisionTreeInterface/getTreePropertiesDTO";
			// One slot only: the id is the whole request, as in every getter here that takes no
			// parameters.
			Object[] inParams = new Object[1];
			String[] inParamBindings = new String[1];


			JAXBElement<String> decisionTreeInterfaceIdDoc = new JAXBElement<String>(new QName("http://www.ralnoro.com/xml/schema/sas-em/decisiontree-generated","DecisionTreeInterfaceId"), String.class, null, this.decisionTreeInterfaceId);

			inParams[0] = decisionTreeInterfaceIdDoc;
			inParamBindings[0] = "jaxbAttachmentMarshaller";


			try
			{

				Object responseDoc = proxyHelper.call(
						url,
						action,
						"{http://www.ralnoro.com/xml/schema/sas-em/decisiontree-generated}GetTreePropertiesDTODecisionTreeInterfaceRequest",
						inParams,
						inParamBindings,
						null,
						"jaxbAttachmentMarshaller",
						"jaxbMarshaller",
						"com.ralnoro.analytics.eminer.midtier.client.component:com.ralnoro.svcs.workspace.client.types:com.ralnoro.analytics.eminer.midtier.client.arbor:com.ralnoro.analytics.eminer.midtier.client.exception:com.ralnoro.svcs.resultsetviewing.types:com.ralnoro.analytics.eminer.midtier.client.domain:com.ralnoro.svcs.streaming.client.types:com.ralnoro.analytics.eminer.midtier.client.decisiontree:com.ralnoro.analytics.eminer.midtier.client.miningproject:com.ralnoro.svcs.saslog.client.types:com.ralnoro.analytics.eminer.midtier.client.miningdiagram:com.ralnoro.analytics.eminer.midtier.client.common:com.ralnoro.analytics.eminer.midtier.client.binning");

				// The reply is unwrapped as in init: cast to JAXBElement first, then its value
				// cast to the declared return type, here TreePropertiesDTO.
				JAXBElement<?> responseElement = (JAXBElement<?>) responseDoc;
				TreePropertiesDTO response = (TreePropertiesDTO) responseElement.getValue();

				return response;

			}
			catch (ProxyHelperException phe)
			{
				// The fault check is the same as in init, so a service-side decisionTreeException
				// reaches the caller as a DecisionTreeExceptionHolder carrying that object.
				if ( (phe.getFault() instanceof JAXBElement<?>) && ((JAXBElement<?>)(phe.getFault())).getName().equals(new QName("http://www.ralnoro.com/xml/schema/sas-em/emexception","decisionTreeException")) )
				{


					JAXBElement<?> faultElement = (JAXBElement<?>) phe.getFault();
					DecisionTreeException exception = (DecisionTreeException) faultElement.getValue();

					DecisionTreeExceptionHolder e = new DecisionTreeExceptionHolder();
					e.setDecisionTreeException(exception);

					throw e;



				}
				else
				{
					throw new RuntimeException("Unknown Exception thrown: " + phe.getFault());
				}
			}
			catch (RuntimeException e)
			{
				// A ClassCastException from either reply cast above reaches the caller here as a
				// plain RuntimeException with the same message.
				throw new RuntimeException(e.getMessage());
			}



		}

	}

	/**
	 * Sends a TreePropertiesDTO to the service. Nothing is read back, so the seventh call argument
	 * is null while the eighth is still jaxbMarshaller.
	 */
	@Override
	public void setTreePropertiesDTO(TreePropertiesDTO treePropertiesDTO)
	throws DecisionTreeExceptionHolder
	{
		if ( this.useHttpInvokerRemoting )
		{
			if ( this.secContext != null )
			{
				SecurityContextHolder.setSecurityContext(this.secContext);
			}

			getBean().setTreePropertiesDTO(treePropertiesDTO);

		}
		else
		{
			String action = "http://www.ralnoro.com/xml/schema/sas-em/decisiontree/DecisionTreeInterface/setTreePropertiesDTO";
			// Two slots: the id at 0 and the DTO at 1, both bound with jaxbAttachmentMarshaller.
			Object[] inParams = new Object[2];
			String[] inParamBindings = new String[2];


			JAXBElement<String> decisionTreeInterfaceIdDoc = new JAXBElement<String>(new QName("http://www.ralnoro.com/xml/schema/sas-em/decisiontree-generated","DecisionTreeInterfaceId"), String.class, null, this.decisionTreeInterfaceId);

			inParams[0] = decisionTreeInterfaceIdDoc;
			inParamBindings[0] = "jaxbAttachmentMarshaller";


			// The DTO is wrapped by the ObjectFactory of the decisiontree package, which wraps
			// every non-id argument from here to the end of the class.
			JAXBElement<TreePropertiesDTO> treePropertiesDTODoc = new com.ralnoro.analytics.eminer.midtier.client.decisiontree.ObjectFactory().createTreePropertiesDTO(treePropertiesDTO);

			inParams[1] = treePropertiesDTODoc;
			inParamBindings[1] = "jaxbAttachmentMarshaller";


			try
			{

				// The return value is ignored because the method is void. A ProxyHelperException
				// is still checked below for a decisionTreeException fault.
				proxyHelper.call(
						url,
						action,
						"{http://www.ralnoro.com/xml/schema/sas-em/decisiontree-generated}SetTreePropertiesDTODecisionTreeInterfaceRequest",
						inParams,
						inParamBindings,
						null,
						null,
						"jaxbMarshaller",
						"com.ralnoro.analytics.eminer.midtier.client.component:com.ralnoro.svcs.workspace.client.types:com.ralnoro.analytics.eminer.midtier.client.arbor:com.ralnoro.analytics.eminer.midtier.client.exception:com.ralnoro.svcs.resultsetviewing.types:com.ralnoro.analytics.eminer.midtier.client.domain:com.ralnoro.svcs.streaming.client.types:com.ralnoro.analytics.eminer.midtier.client.decisiontree:com.ralnoro.analytics.eminer.midtier.client.miningproject:com.ralnoro.svcs.saslog.client.types:com.ralnoro.analytics.eminer.midtier.client.miningdiagram:com.ralnoro.analytics.eminer.midtier.client.common:com.ralnoro.analytics.eminer.midtier.client.binning");

			}
			catch (ProxyHelperException phe)
			{
				if ( (phe.getFault() instanceof JAXBElement<?>) && ((JAXBElement<?>)(phe.getFault())).getName().equals(new QName("http://www.ralnoro.com/xml/schema/sas-em/emexception","decisionTreeException")) )
				{


					JAXBElement<?> faultElement = (JAXBElement<?>) phe.getFault();
					DecisionTreeException exception = (DecisionTreeException) faultElement.getValue();

					DecisionTreeExceptionHolder e = new DecisionTreeExceptionHolder();
					e.setDecisionTreeException(exception);

					// A setter that fails on the service side reaches the caller as this holder
					// rather than as a RuntimeException, which lets callers tell service refusals
					// from transport or marshalling failures.
					throw e;



				}
				else
				{
					throw new RuntimeException("Unknown Exception thrown: " + phe.getFault());
				}
			}
			catch (RuntimeException e)
			{
				throw new RuntimeException(e.getMessage());
			}



		}

	}

	/**
	 * Reads the current TreeModelDTO. The request has the same shape as in getTreePropertiesDTO
	 * and differs only in the action, the request element name and the reply cast.
	 */
	@Override
	public TreeModelDTO getTreeModelDTO()
	throws DecisionTreeExceptionHolder
	{
		if ( this.useHttpInvokerRemoting )
		{
			if ( this.secContext != null )
			{
				SecurityContextHolder.setSecurityContext(this.secContext);
			}

			// Whatever model the bean returns is handed back directly; the proxy keeps no copy
			// between calls.
			TreeModelDTO result = getBean().getTreeModelDTO();

			return result;

		}
		else
		{
			String action = "http://www.ralnoro.com/xml/schema/sas-em/decisiontree/DecisionTreeInterface/getTreeModelDTO";
			Object[] inParams = new Object[1];
			String[] inParamBindings = new String[1];


			JAXBElement<String> decisionTreeInterfaceIdDoc = new JAXBElement<String>(new QName("http://www.ralnoro.com/xml/schema/sas-em/decisiontree-generated","DecisionTreeInterfaceId"), String.class, null, this.decisionTreeInterfaceId);

			inParams[0] = decisionTreeInterfaceIdDoc;
			inParamBindings[0] = "jaxbAttachmentMarshaller";


			try
			{

				Object responseDoc = proxyHelper.call(
						url,
						action,
						"{http://www.ralnoro.com/xml/schema/sas-em/decisiontree-generated}GetTreeModelDTODecisionTreeInterfaceRequest",
						inParams,
						inParamBindings,
						null,
						"jaxbAttachmentMarshaller",
						"jaxbMarshaller",
						"com.ralnoro.analytics.eminer.midtier.client.component:com.ralnoro.svcs.workspace.client.types:com.ralnoro.analytics.eminer.midtier.client.arbor:com.ralnoro.analytics.eminer.midtier.client.exception:com.ralnoro.svcs.resultsetviewing.types:com.ralnoro.analytics.eminer.midtier.client.domain:com.ralnoro.svcs.streaming.client.types:com.ralnoro.analytics.eminer.midtier.client.decisiontree:com.ralnoro.analytics.eminer.midtier.client.miningproject:com.ralnoro.svcs.saslog.client.types:com.ralnoro.analytics.eminer.midtier.client.miningdiagram:com.ralnoro.analytics.eminer.midtier.client.common:com.ralnoro.analytics.eminer.midtier.client.binning");

				JAXBElement<?> responseElement = (JAXBElement<?>) responseDoc;
				// The reply value is cast to TreeModelDTO, the return type shared by most of the
				// tree-editing calls that follow.
				TreeModelDTO response = (TreeModelDTO) responseElement.getValue();

				return response;

			}
			catch (ProxyHelperException phe)
			{
				if ( (phe.getFault() instanceof JAXBElement<?>) && ((JAXBElement<?>)(phe.getFault())).getName().equals(new QName("http://www.ralnoro.com/xml/schema/sas-em/emexception","decisionTreeException")) )
				{


					JAXBElement<?> faultElement = (JAXBElement<?>) phe.getFault();
					DecisionTreeException exception = (DecisionTreeException) faultElement.getValue();

					DecisionTreeExceptionHolder e = new DecisionTreeExceptionHolder();
					e.setDecisionTreeException(exception);

					throw e;



				}
				else
				{
					throw new RuntimeException("Unknown Exception thrown: " + phe.getFault());
				}
			}
			catch (RuntimeException e)
			{
				throw new RuntimeException(e.getMessage());
			}



		}

	}

	/**
	 * Sends a TreeModelDTO to the service as the second request element. The call is void and
	 * reads no reply.
	 */
	@Override
	public void setTreeModelDTO(TreeModelDTO treeModelDTO)
	throws DecisionTreeExceptionHolder
	{
		if ( this.useHttpInvokerRemoting )
		{
			if ( this.secContext != null )
			{
				SecurityContextHolder.setSecurityContext(this.secContext);
			}

			getBean().setTreeModelDTO(treeModelDTO);

		}
		else
		{
			String action = "http://www.ralnoro.com/xml/schema/sas-em/decisiontree/DecisionTreeInterface/setTreeModelDTO";
			// Two slots: the id, then the model.
			Object[] inParams = new Object[2];
			String[] inParamBindings = new String[2];


			JAXBElement<String> decisionTreeInterfaceIdDoc = new JAXBElement<String>(new QName("http://www.ralnoro.com/xml/schema/sas-em/decisiontree-generated","DecisionTreeInterfaceId"), String.class, null, this.decisionTreeInterfaceId);

			inParams[0] = decisionTreeInterfaceIdDoc;
			inParamBindings[0] = "jaxbAttachmentMarshaller";


			// createTreeModelDTO wraps the argument in an element of type TreeModelDTO, matching
			// the type of the reply in getTreeModelDTO.
			JAXBElement<TreeModelDTO> treeModelDTODoc = new com.ralnoro.analytics.eminer.midtier.client.decisiontree.ObjectFactory().createTreeModelDTO(treeModelDTO);

			inParams[1] = treeModelDTODoc;
			inParamBindings[1] = "jaxbAttachmentMarshaller";


			try
			{

				proxyHelper.call(
						url,
						action,
						"{http://www.ralnoro.com/xml/schema/sas-em/decisiontree-generated}SetTreeModelDTODecisionTreeInterfaceRequest",
						inParams,
						inParamBindings,
						null,
						null,
						"jaxbMarshaller",
						"com.ralnoro.analytics.eminer.midtier.client.component:com.ralnoro.svcs.workspace.client.types:com.ralnoro.analytics.eminer.midtier.client.arbor:com.ralnoro.analytics.eminer.midtier.client.exception:com.ralnoro.svcs.resultsetviewing.types:com.ralnoro.analytics.eminer.midtier.client.domain:com.ralnoro.svcs.streaming.client.types:com.ralnoro.analytics.eminer.midtier.client.decisiontree:com.ralnoro.analytics.eminer.midtier.client.miningproject:com.ralnoro.svcs.saslog.client.types:com.ralnoro.analytics.eminer.midtier.client.miningdiagram:com.ralnoro.analytics.eminer.midtier.client.common:com.ralnoro.analytics.eminer.midtier.client.binning");

			}
			catch (ProxyHelperException phe)
			{
				if ( (phe.getFault() instanceof JAXBElement<?>) && ((JAXBElement<?>)(phe.getFault())).getName().equals(new QName("http://www.ralnoro.com/xml/schema/sas-em/emexception","decisionTreeException")) )
				{


					JAXBElement<?> faultElement = (JAXBElement<?>) phe.getFault();
					DecisionTreeException exception = (DecisionTreeException) faultElement.getValue();

					DecisionTreeExceptionHolder e = new DecisionTreeExceptionHolder();
					e.setDecisionTreeException(exception);

					throw e;



				}
				else
				{
					throw new RuntimeException("Unknown Exception thrown: " + phe.getFault());
				}
			}
			catch (RuntimeException e)
			{
				throw new RuntimeException(e.getMessage());
			}



		}

	}

	/**
	 * Loads a tree from the named dataset and returns the model the service sends back.
	 * treeDataset travels as the second element through createTreeDataset, the same wrapper that
	 * saveTree uses for its third.
	 */
	@Override
	public TreeModelDTO loadTree(String treeDataset)
	throws DecisionTreeExceptionHolder
	{
		if ( this.useHttpInvokerRemoting )
		{
			if ( this.secContext != null )
			{
				SecurityContextHolder.setSecurityContext(this.secContext);
			}

			TreeModelDTO result = getBean().loadTree(treeDataset);

			return result;

		}
		else
		{
			String action = "http://www.ralnoro.com/xml/schema/sas-em/decisiontree/DecisionTreeInterface/loadTree";
			// Two slots: the id at 0 and treeDataset at 1.
			Object[] inParams = new Object[2];
			String[] inParamBindings = new String[2];


			JAXBElement<String> decisionTreeInterfaceIdDoc = new JAXBElement<String>(new QName("http://www.ralnoro.com/xml/schema/sas-em/decisiontree-generated","DecisionTreeInterfaceId"), String.class, null, this.decisionTreeInterfaceId);

			inParams[0] = decisionTreeInterfaceIdDoc;
			inParamBindings[0] = "jaxbAttachmentMarshaller";


			JAXBElement<String> treeDatasetDoc = new com.ralnoro.analytics.eminer.midtier.client.decisiontree.ObjectFactory().createTreeDataset(treeDataset);

			inParams[1] = treeDatasetDoc;
			inParamBindings[1] = "jaxbAttachmentMarshaller";


			try
			{

				// The reply is read with jaxbAttachmentMarshaller, matching the binding of the two
				// request elements.
				Object responseDoc = proxyHelper.call(
						url,
						action,
						"{http://www.ralnoro.com/xml/schema/sas-em/decisiontree-generated}LoadTreeDecisionTreeInterfaceRequest",
						inParams,
						inParamBindings,
						null,
						"jaxbAttachmentMarshaller",
						"jaxbMarshaller",
						"com.ralnoro.analytics.eminer.midtier.client.component:com.ralnoro.svcs.workspace.client.types:com.ralnoro.analytics.eminer.midtier.client.arbor:com.ralnoro.analytics.eminer.midtier.client.exception:com.ralnoro.svcs.resultsetviewing.types:com.ralnoro.analytics.eminer.midtier.client.domain:com.ralnoro.svcs.streaming.client.types:com.ralnoro.analytics.eminer.midtier.client.decisiontree:com.ralnoro.analytics.eminer.midtier.client.miningproject:com.ralnoro.svcs.saslog.client.types:com.ralnoro.analytics.eminer.midtier.client.miningdiagram:com.ralnoro.analytics.eminer.midtier.client.common:com.ralnoro.analytics.eminer.midtier.client.binning");

				JAXBElement<?> responseElement = (JAXBElement<?>) responseDoc;
				TreeModelDTO response = (TreeModelDTO) responseElement.getValue();

				return response;

			}
			catch (ProxyHelperException phe)
			{
				if ( (phe.getFault() instanceof JAXBElement<?>) && ((JAXBElement<?>)(phe.getFault())).getName().equals(new QName("http://www.ralnoro.com/xml/schema/sas-em/emexception","decisionTreeException")) )
				{


					JAXBElement<?> faultElement = (JAXBElement<?>) phe.getFault();
					DecisionTreeException exception = (DecisionTreeException) faultElement.getValue();

					DecisionTreeExceptionHolder e = new DecisionTreeExceptionHolder();
					e.setDecisionTreeException(exception);

					throw e;



				}
				else
				{
					throw new RuntimeException("Unknown Exception thrown: " + phe.getFault());
				}
			}
			catch (RuntimeException e)
			{
				throw new RuntimeException(e.getMessage());
			}



		}

	}

	/**
	 * Sends a restart request that carries only the id and reads no reply.
	 */
	@Override
	public void restart()
	throws DecisionTreeExceptionHolder
	{
		if ( this.useHttpInvokerRemoting )
		{
			if ( this.secContext != null )
			{
				SecurityContextHolder.setSecurityContext(this.secContext);
			}

			// A DecisionTreeExceptionHolder raised by the bean propagates unchanged through this
			// void delegate call.
			getBean().restart();

		}
		else
		{
			String action = "http://www.ralnoro.com/xml/schema/sas-em/decisiontree/DecisionTreeInterface/restart";
			Object[] inParams = new Object[1];
			String[] inParamBindings = new String[1];


			JAXBElement<String> decisionTreeInterfaceIdDoc = new JAXBElement<String>(new QName("http://www.ralnoro.com/xml/schema/sas-em/decisiontree-generated","DecisionTreeInterfaceId"), String.class, null, this.decisionTreeInterfaceId);

			inParams[0] = decisionTreeInterfaceIdDoc;
			inParamBindings[0] = "jaxbAttachmentMarshaller";


			try
			{

				// Void request: the seventh argument is null and the eighth is jaxbMarshaller, as
				// in the other void methods except initService.
				proxyHelper.call(
						url,
						action,
						"{http://www.ralnoro.com/xml/schema/sas-em/decisiontree-generated}RestartDecisionTreeInterfaceRequest",
						inParams,
						inParamBindings,
						null,
						null,
						"jaxbMarshaller",
						"com.ralnoro.analytics.eminer.midtier.client.component:com.ralnoro.svcs.workspace.client.types:com.ralnoro.analytics.eminer.midtier.client.arbor:com.ralnoro.analytics.eminer.midtier.client.exception:com.ralnoro.svcs.resultsetviewing.types:com.ralnoro.analytics.eminer.midtier.client.domain:com.ralnoro.svcs.streaming.client.types:com.ralnoro.analytics.eminer.midtier.client.decisiontree:com.ralnoro.analytics.eminer.midtier.client.miningproject:com.ralnoro.svcs.saslog.client.types:com.ralnoro.analytics.eminer.midtier.client.miningdiagram:com.ralnoro.analytics.eminer.midtier.client.common:com.ralnoro.analytics.eminer.midtier.client.binning");

			}
			catch (ProxyHelperException phe)
			{
				if ( (phe.getFault() instanceof JAXBElement<?>) && ((JAXBElement<?>)(phe.getFault())).getName().equals(new QName("http://www.ralnoro.com/xml/schema/sas-em/emexception","decisionTreeException")) )
				{


					JAXBElement<?> faultElement = (JAXBElement<?>) phe.getFault();
					DecisionTreeException exception = (DecisionTreeException) faultElement.getValue();

					DecisionTreeExceptionHolder e = new DecisionTreeExceptionHolder();
					e.setDecisionTreeException(exception);

					throw e;



				}
				else
				{
					throw new RuntimeException("Unknown Exception thrown: " + phe.getFault());
				}
			}
			catch (RuntimeException e)
			{
				throw new RuntimeException(e.getMessage());
			}



		}

	}

	/**
	 * Sends a dispose request that carries only the id. It differs from restart only in the action
	 * and the request element name.
	 */
	@Override
	public void dispose()
	throws DecisionTreeExceptionHolder
	{
		if ( this.useHttpInvokerRemoting )
		{
			if ( this.secContext != null )
			{
				SecurityContextHolder.setSecurityContext(this.secContext);
			}

			getBean().dispose();

		}
		else
		{
			// Action and request name end in dispose; these two strings are all that tell the
			// service which operation to run, since the arguments match restart's.
			String action = "http://www.ralnoro.com/xml/schema/sas-em/decisiontree/DecisionTreeInterface/dispose";
			Object[] inParams = new Object[1];
			String[] inParamBindings = new String[1];


			JAXBElement<String> decisionTreeInterfaceIdDoc = new JAXBElement<String>(new QName("http://www.ralnoro.com/xml/schema/sas-em/decisiontree-generated","DecisionTreeInterfaceId"), String.class, null, this.decisionTreeInterfaceId);

			inParams[0] = decisionTreeInterfaceIdDoc;
			inParamBindings[0] = "jaxbAttachmentMarshaller";


			try
			{

				proxyHelper.call(
						url,
						action,
						"{http://www.ralnoro.com/xml/schema/sas-em/decisiontree-generated}DisposeDecisionTreeInterfaceRequest",
						inParams,
						inParamBindings,
						null,
						null,
						"jaxbMarshaller",
						"com.ralnoro.analytics.eminer.midtier.client.component:com.ralnoro.svcs.workspace.client.types:com.ralnoro.analytics.eminer.midtier.client.arbor:com.ralnoro.analytics.eminer.midtier.client.exception:com.ralnoro.svcs.resultsetviewing.types:com.ralnoro.analytics.eminer.midtier.client.domain:com.ralnoro.svcs.streaming.client.types:com.ralnoro.analytics.eminer.midtier.client.decisiontree:com.ralnoro.analytics.eminer.midtier.client.miningproject:com.ralnoro.svcs.saslog.client.types:com.ralnoro.analytics.eminer.midtier.client.miningdiagram:com.ralnoro.analytics.eminer.midtier.client.common:com.ralnoro.analytics.eminer.midtier.client.binning");

			}
			catch (ProxyHelperException phe)
			{
				if ( (phe.getFault() instanceof JAXBElement<?>) && ((JAXBElement<?>)(phe.getFault())).getName().equals(new QName("http://www.ralnoro.com/xml/schema/sas-em/emexception","decisionTreeException")) )
				{


					JAXBElement<?> faultElement = (JAXBElement<?>) phe.getFault();
					DecisionTreeException exception = (DecisionTreeException) faultElement.getValue();

					DecisionTreeExceptionHolder e = new DecisionTreeExceptionHolder();
					e.setDecisionTreeException(exception);

					throw e;



				}
				else
				{
					throw new RuntimeException("Unknown Exception thrown: " + phe.getFault());
				}
			}
			catch (RuntimeException e)
			{
				throw new RuntimeException(e.getMessage());
			}



		}

	}

	/**
	 * Sends a close request that carries only the id. Unlike restart and dispose, it binds the id
	 * with jaxbMarshaller.
	 */
	@Override
	public void close()
	throws DecisionTreeExceptionHolder
	{
		if ( this.useHttpInvokerRemoting )
		{
			if ( this.secContext != null )
			{
				SecurityContextHolder.setSecurityContext(this.secContext);
			}

			getBean().close();

		}
		else
		{
			String action = "http://www.ralnoro.com/xml/schema/sas-em/decisiontree/DecisionTreeInterface/close";
			Object[] inParams = new Object[1];
			String[] inParamBindings = new String[1];


			JAXBElement<String> decisionTreeInterfaceIdDoc = new JAXBElement<String>(new QName("http://www.ralnoro.com/xml/schema/sas-em/decisiontree-generated","DecisionTreeInterfaceId"), String.class, null, this.decisionTreeInterfaceId);

			inParams[0] = decisionTreeInterfaceIdDoc;
			// jaxbMarshaller here, where restart and dispose use jaxbAttachmentMarshaller for the
			// same id element.
			inParamBindings[0] = "jaxbMarshaller";


			try
			{

				proxyHelper.call(
						url,
						action,
						"{http://www.ralnoro.com/xml/schema/sas-em/decisiontree-generated}CloseDecisionTreeInterfaceRequest",
						inParams,
						inParamBindings,
						null,
						null,
						"jaxbMarshaller",
						"com.ralnoro.analytics.eminer.midtier.client.component:com.ralnoro.svcs.workspace.client.types:com.ralnoro.analytics.eminer.midtier.client.arbor:com.ralnoro.analytics.eminer.midtier.client.exception:com.ralnoro.svcs.resultsetviewing.types:com.ralnoro.analytics.eminer.midtier.client.domain:com.ralnoro.svcs.streaming.client.types:com.ralnoro.analytics.eminer.midtier.client.decisiontree:com.ralnoro.analytics.eminer.midtier.client.miningproject:com.ralnoro.svcs.saslog.client.types:com.ralnoro.analytics.eminer.midtier.client.miningdiagram:com.ralnoro.analytics.eminer.midtier.client.common:com.ralnoro.analytics.eminer.midtier.client.binning");

			}
			catch (ProxyHelperException phe)
			{
				if ( (phe.getFault() instanceof JAXBElement<?>) && ((JAXBElement<?>)(phe.getFault())).getName().equals(new QName("http://www.ralnoro.com/xml/schema/sas-em/emexception","decisionTreeException")) )
				{


					JAXBElement<?> faultElement = (JAXBElement<?>) phe.getFault();
					DecisionTreeException exception = (DecisionTreeException) faultElement.getValue();

					DecisionTreeExceptionHolder e = new DecisionTreeExceptionHolder();
					e.setDecisionTreeException(exception);

					throw e;



				}
				else
				{
					throw new RuntimeException("Unknown Exception thrown: " + phe.getFault());
				}
			}
			catch (RuntimeException e)
			{
				throw new RuntimeException(e.getMessage());
			}



		}

	}

	/**
	 * Saves the tree under libref and treeDataset. Three slots: the id at 0, libref at 1 and
	 * treeDataset at 2, all bound with jaxbAttachmentMarshaller.
	 */
	@Override
	public void saveTree(String libref, String treeDataset)
	throws DecisionTreeExceptionHolder
	{
		if ( this.useHttpInvokerRemoting )
		{
			if ( this.secContext != null )
			{
				SecurityContextHolder.setSecurityContext(this.secContext);
			}

			getBean().saveTree(libref, treeDataset);

		}
		else
		{
			String action = "http://www.ralnoro.com/xml/schema/sas-em/decisiontree/DecisionTreeInterface/saveTree";
			// The array length is the parameter count plus one for the id: 2 + 1 = 3.
			Object[] inParams = new Object[3];
			String[] inParamBindings = new String[3];


			JAXBElement<String> decisionTreeInterfaceIdDoc = new JAXBElement<String>(new QName("http://www.ralnoro.com/xml/schema/sas-em/decisiontree-generated","DecisionTreeInterfaceId"), String.class, null, this.decisionTreeInterfaceId);

			inParams[0] = decisionTreeInterfaceIdDoc;
			inParamBindings[0] = "jaxbAttachmentMarshaller";


			// libref goes in slot 1, ahead of treeDataset, following the order of the method
			// signature.
			JAXBElement<String> librefDoc = new com.ralnoro.analytics.eminer.midtier.client.decisiontree.ObjectFactory().createLibref(libref);

			inParams[1] = librefDoc;
			inParamBindings[1] = "jaxbAttachmentMarshaller";


			JAXBElement<String> treeDatasetDoc = new com.ralnoro.analytics.eminer.midtier.client.decisiontree.ObjectFactory().createTreeDataset(treeDataset);

			inParams[2] = treeDatasetDoc;
			inParamBindings[2] = "jaxbAttachmentMarshaller";


			try
			{

				proxyHelper.call(
						url,
						action,
						"{http://www.ralnoro.com/xml/schema/sas-em/decisiontree-generated}SaveTreeDecisionTreeInterfaceRequest",
						inParams,
						inParamBindings,
						null,
						null,
						"jaxbMarshaller",
						"com.ralnoro.analytics.eminer.midtier.client.component:com.ralnoro.svcs.workspace.client.types:com.ralnoro.analytics.eminer.midtier.client.arbor:com.ralnoro.analytics.eminer.midtier.client.exception:com.ralnoro.svcs.resultsetviewing.types:com.ralnoro.analytics.eminer.midtier.client.domain:com.ralnoro.svcs.streaming.client.types:com.ralnoro.analytics.eminer.midtier.client.decisiontree:com.ralnoro.analytics.eminer.midtier.client.miningproject:com.ralnoro.svcs.saslog.client.types:com.ralnoro.analytics.eminer.midtier.client.miningdiagram:com.ralnoro.analytics.eminer.midtier.client.common:com.ralnoro.analytics.eminer.midtier.client.binning");

			}
			catch (ProxyHelperException phe)
			{
				if ( (phe.getFault() instanceof JAXBElement<?>) && ((JAXBElement<?>)(phe.getFault())).getName().equals(new QName("http://www.ralnoro.com/xml/schema/sas-em/emexception","decisionTreeException")) )
				{


					JAXBElement<?> faultElement = (JAXBElement<?>) phe.getFault();
					DecisionTreeException exception = (DecisionTreeException) faultElement.getValue();

					DecisionTreeExceptionHolder e = new DecisionTreeExceptionHolder();
					e.setDecisionTreeException(exception);

					throw e;



				}
				else
				{
					throw new RuntimeException("Unknown Exception thrown: " + phe.getFault());
				}
			}
			catch (RuntimeException e)
			{
				throw new RuntimeException(e.getMessage());
			}



		}

	}

	/**
	 * Takes nothing beyond the id and returns a TreeModelDTO read with jaxbAttachmentMarshaller.
	 */
	@Override
	public TreeModelDTO saveSubtree()
	throws DecisionTreeExceptionHolder
	{
		if ( this.useHttpInvokerRemoting )
		{
			if ( this.secContext != null )
			{
				SecurityContextHolder.setSecurityContext(this.secContext);
			}

			TreeModelDTO result = getBean().saveSubtree();

			return result;

		}
		else
		{
			String action = "http://www.ralnoro.com/xml/schema/sas-em/decisiontree/DecisionTreeInterface/saveSubtree";
			Object[] inParams = new Object[1];
			String[] inParamBindings = new String[1];


			// Even calls with no parameters send the id, which is the only thing linking a request
			// to the service-side state for this proxy.
			JAXBElement<String> decisionTreeInterfaceIdDoc = new JAXBElement<String>(new QName("http://www.ralnoro.com/xml/schema/sas-em/decisiontree-generated","DecisionTreeInterfaceId"), String.class, null, this.decisionTreeInterfaceId);

			inParams[0] = decisionTreeInterfaceIdDoc;
			inParamBindings[0] = "jaxbAttachmentMarshaller";


			try
			{

				Object responseDoc = proxyHelper.call(
						url,
						action,
						"{http://www.ralnoro.com/xml/schema/sas-em/decisiontree-generated}SaveSubtreeDecisionTreeInterfaceRequest",
						inParams,
						inParamBindings,
						null,
						"jaxbAttachmentMarshaller",
						"jaxbMarshaller",
						"com.ralnoro.analytics.eminer.midtier.client.component:com.ralnoro.svcs.workspace.client.types:com.ralnoro.analytics.eminer.midtier.client.arbor:com.ralnoro.analytics.eminer.midtier.client.exception:com.ralnoro.svcs.resultsetviewing.types:com.ralnoro.analytics.eminer.midtier.client.domain:com.ralnoro.svcs.streaming.client.types:com.ralnoro.analytics.eminer.midtier.client.decisiontree:com.ralnoro.analytics.eminer.midtier.client.miningproject:com.ralnoro.svcs.saslog.client.types:com.ralnoro.analytics.eminer.midtier.client.miningdiagram:com.ralnoro.analytics.eminer.midtier.client.common:com.ralnoro.analytics.eminer.midtier.client.binning");

				JAXBElement<?> responseElement = (JAXBElement<?>) responseDoc;
				TreeModelDTO response = (TreeModelDTO) responseElement.getValue();

				return response;

			}
			catch (ProxyHelperException phe)
			{
				if ( (phe.getFault() instanceof JAXBElement<?>) && ((JAXBElement<?>)(phe.getFault())).getName().equals(new QName("http://www.ralnoro.com/xml/schema/sas-em/emexception","decisionTreeException")) )
				{


					JAXBElement<?> faultElement = (JAXBElement<?>) phe.getFault();
					DecisionTreeException exception = (DecisionTreeException) faultElement.getValue();

					DecisionTreeExceptionHolder e = new DecisionTreeExceptionHolder();
					e.setDecisionTreeException(exception);

					throw e;



				}
				else
				{
					throw new RuntimeException("Unknown Exception thrown: " + phe.getFault());
				}
			}
			catch (RuntimeException e)
			{
				throw new RuntimeException(e.getMessage());
			}



		}

	}

	/**
	 * Sends treeNodeID and returns the TreeModelDTO from the reply.
	 */
	@Override
	public TreeModelDTO train(int treeNodeID)
	throws DecisionTreeExceptionHolder
	{
		if ( this.useHttpInvokerRemoting )
		{
			if ( this.secContext != null )
			{
				SecurityContextHolder.setSecurityContext(this.secContext);
			}

			TreeModelDTO result = getBean().train(treeNodeID);

			return result;

		}
		else
		{
			String action = "http://www.ralnoro.com/xml/schema/sas-em/decisiontree/DecisionTreeInterface/train";
			// Two slots: the id, then the node number.
			Object[] inParams = new Object[2];
			String[] inParamBindings = new String[2];


			JAXBElement<String> decisionTreeInterfaceIdDoc = new JAXBElement<String>(new QName("http://www.ralnoro.com/xml/schema/sas-em/decisiontree-generated","DecisionTreeInterfaceId"), String.class, null, this.decisionTreeInterfaceId);

			inParams[0] = decisionTreeInterfaceIdDoc;
			inParamBindings[0] = "jaxbAttachmentMarshaller";


			// The int is autoboxed to Integer for createTreeNodeID. The same factory method wraps
			// treeNodeID in every later call that takes one.
			JAXBElement<Integer> treeNodeIDDoc = new com.ralnoro.analytics.eminer.midtier.client.decisiontree.ObjectFactory().createTreeNodeID(treeNodeID);

			inParams[1] = treeNodeIDDoc;
			inParamBindings[1] = "jaxbAttachmentMarshaller";


			try
			{

				Object responseDoc = proxyHelper.call(
						url,
						action,
						"{http://www.ralnoro.com/xml/schema/sas-em/decisiontree-generated}TrainDecisionTreeInterfaceRequest",
						inParams,
						inParamBindings,
						null,
						"jaxbAttachmentMarshaller",
						"jaxbMarshaller",
						"com.ralnoro.analytics.eminer.midtier.client.component:com.ralnoro.svcs.workspace.client.types:com.ralnoro.analytics.eminer.midtier.client.arbor:com.ralnoro.analytics.eminer.midtier.client.exception:com.ralnoro.svcs.resultsetviewing.types:com.ralnoro.analytics.eminer.midtier.client.domain:com.ralnoro.svcs.streaming.client.types:com.ralnoro.analytics.eminer.midtier.client.decisiontree:com.ralnoro.analytics.eminer.midtier.client.miningproject:com.ralnoro.svcs.saslog.client.types:com.ralnoro.analytics.eminer.midtier.client.miningdiagram:com.ralnoro.analytics.eminer.midtier.client.common:com.ralnoro.analytics.eminer.midtier.client.binning");

				JAXBElement<?> responseElement = (JAXBElement<?>) responseDoc;
				TreeModelDTO response = (TreeModelDTO) responseElement.getValue();

				return response;

			}
			catch (ProxyHelperException phe)
			{
				if ( (phe.getFault() instanceof JAXBElement<?>) && ((JAXBElement<?>)(phe.getFault())).getName().equals(new QName("http://www.ralnoro.com/xml/schema/sas-em/emexception","decisionTreeException")) )
				{


					JAXBElement<?> faultElement = (JAXBElement<?>) phe.getFault();
					DecisionTreeException exception = (DecisionTreeException) faultElement.getValue();

					DecisionTreeExceptionHolder e = new DecisionTreeExceptionHolder();
					e.setDecisionTreeException(exception);

					throw e;



				}
				else
				{
					throw new RuntimeException("Unknown Exception thrown: " + phe.getFault());
				}
			}
			catch (RuntimeException e)
			{
				throw new RuntimeException(e.getMessage());
			}



		}

	}

	/**
	 * Sends treeNodeID and splitVariable and returns the reply model. Three slots hold the id,
	 * treeNodeID and splitVariable, in signature order.
	 */
	@Override
	public TreeModelDTO splitWithVariable(int treeNodeID, String splitVariable)
	throws DecisionTreeExceptionHolder
	{
		if ( this.useHttpInvokerRemoting )
		{
			if ( this.secContext != null )
			{
				SecurityContextHolder.setSecurityContext(this.secContext);
			}

			TreeModelDTO result = getBean().splitWithVariable(treeNodeID, splitVariable);

			return result;

		}
		else
		{
			String action = "http://www.ralnoro.com/xml/schema/sas-em/decisiontree/DecisionTreeInterface/splitWithVariable";
			Object[] inParams = new Object[3];
			String[] inParamBindings = new String[3];


			JAXBElement<String> decisionTreeInterfaceIdDoc = new JAXBElement<String>(new QName("http://www.ralnoro.com/xml/schema/sas-em/decisiontree-generated","DecisionTreeInterfaceId"), String.class, null, this.decisionTreeInterfaceId);

			inParams[0] = decisionTreeInterfaceIdDoc;
			inParamBindings[0] = "jaxbAttachmentMarshaller";


			JAXBElement<Integer> treeNodeIDDoc = new com.ralnoro.analytics.eminer.midtier.client.decisiontree.ObjectFactory().createTreeNodeID(treeNodeID);

			inParams[1] = treeNodeIDDoc;
			inParamBindings[1] = "jaxbAttachmentMarshaller";


			// splitVariable gets its own wrapper, createSplitVariable, which splitWithRule reuses
			// for its slot 2.
			JAXBElement<String> splitVariableDoc = new com.ralnoro.analytics.eminer.midtier.client.decisiontree.ObjectFactory().createSplitVariable(splitVariable);

			inParams[2] = splitVariableDoc;
			inParamBindings[2] = "jaxbAttachmentMarshaller";


			try
			{

				Object responseDoc = proxyHelper.call(
						url,
						action,
						"{http://www.ralnoro.com/xml/schema/sas-em/decisiontree-generated}SplitWithVariableDecisionTreeInterfaceRequest",
						inParams,
						inParamBindings,
						null,
						"jaxbAttachmentMarshaller",
						"jaxbMarshaller",
						"com.ralnoro.analytics.eminer.midtier.client.component:com.ralnoro.svcs.workspace.client.types:com.ralnoro.analytics.eminer.midtier.client.arbor:com.ralnoro.analytics.eminer.midtier.client.exception:com.ralnoro.svcs.resultsetviewing.types:com.ralnoro.analytics.eminer.midtier.client.domain:com.ralnoro.svcs.streaming.client.types:com.ralnoro.analytics.eminer.midtier.client.decisiontree:com.ralnoro.analytics.eminer.midtier.client.miningproject:com.ralnoro.svcs.saslog.client.types:com.ralnoro.analytics.eminer.midtier.client.miningdiagram:com.ralnoro.analytics.eminer.midtier.client.common:com.ralnoro.analytics.eminer.midtier.client.binning");

				JAXBElement<?> responseElement = (JAXBElement<?>) responseDoc;
				TreeModelDTO response = (TreeModelDTO) responseElement.getValue();

				return response;

			}
			catch (ProxyHelperException phe)
			{
				if ( (phe.getFault() instanceof JAXBElement<?>) && ((JAXBElement<?>)(phe.getFault())).getName().equals(new QName("http://www.ralnoro.com/xml/schema/sas-em/emexception","decisionTreeException")) )
				{


					JAXBElement<?> faultElement = (JAXBElement<?>) phe.getFault();
					DecisionTreeException exception = (DecisionTreeException) faultElement.getValue();

					DecisionTreeExceptionHolder e = new DecisionTreeExceptionHolder();
					e.setDecisionTreeException(exception);

					throw e;



				}
				else
				{
					throw new RuntimeException("Unknown Exception thrown: " + phe.getFault());
				}
			}
			catch (RuntimeException e)
			{
				throw new RuntimeException(e.getMessage());
			}



		}

	}

	/**
	 * Sends a node, a variable and three typed value lists, and returns the reply model. Six
	 * slots: the id at 0, then treeNodeID, splitVariable, integerArrayList, doubleArrayList and
	 * stringArrayList at 1 through 5.
	 */
	@Override
	public TreeModelDTO splitWithRule(int treeNodeID, String splitVariable, IntegerArrayList integerArrayList, DoubleArrayList doubleArrayList, StringArrayList stringArrayList)
	throws DecisionTreeExceptionHolder
	{
		if ( this.useHttpInvokerRemoting )
		{
			if ( this.secContext != null )
			{
				SecurityContextHolder.setSecurityContext(this.secContext);
			}

			TreeModelDTO result = getBean().splitWithRule(treeNodeID, splitVariable, integerArrayList, doubleArrayList, stringArrayList);

			return result;

		}
		else
		{
			String action = "http://www.ralnoro.com/xml/schema/sas-em/decisiontree/DecisionTreeInterface/splitWithRule";
			// Five parameters plus one id gives 6. Adding a parameter means growing both arrays
			// and keeping each slot index the same in inParams and inParamBindings.
			Object[] inParams = new Object[6];
			String[] inParamBindings = new String[6];


			JAXBElement<String> decisionTreeInterfaceIdDoc = new JAXBElement<String>(new QName("http://www.ralnoro.com/xml/schema/sas-em/decisiontree-generated","DecisionTreeInterfaceId"), String.class, null, this.decisionTreeInterfaceId);

			inParams[0] = decisionTreeInterfaceIdDoc;
			inParamBindings[0] = "jaxbAttachmentMarshaller";


			JAXBElement<Integer> treeNodeIDDoc = new com.ralnoro.analytics.eminer.midtier.client.decisiontree.ObjectFactory().createTreeNodeID(treeNodeID);

			inParams[1] = treeNodeIDDoc;
			inParamBindings[1] = "jaxbAttachmentMarshaller";


			JAXBElement<String> splitVariableDoc = new com.ralnoro.analytics.eminer.midtier.client.decisiontree.ObjectFactory().createSplitVariable(splitVariable);

			inParams[2] = splitVariableDoc;
			inParamBindings[2] = "jaxbAttachmentMarshaller";


			// All three lists are sent on every call, and none is checked for null here. Each list
			// type has its own factory method.
			JAXBElement<IntegerArrayList> integerArrayListDoc = new com.ralnoro.analytics.eminer.midtier.client.decisiontree.ObjectFactory().createIntegerArrayList(integerArrayList);

			inParams[3] = integerArrayListDoc;
			inParamBindings[3] = "jaxbAttachmentMarshaller";


			JAXBElement<DoubleArrayList> doubleArrayListDoc = new com.ralnoro.analytics.eminer.midtier.client.decisiontree.ObjectFactory().createDoubleArrayList(doubleArrayList);

			inParams[4] = doubleArrayListDoc;
			inParamBindings[4] = "jaxbAttachmentMarshaller";


			JAXBElement<StringArrayList> stringArrayListDoc = new com.ralnoro.analytics.eminer.midtier.client.decisiontree.ObjectFactory().createStringArrayList(stringArrayList);

			inParams[5] = stringArrayListDoc;
			inParamBindings[5] = "jaxbAttachmentMarshaller";


			try
			{

				// The request element name is SplitWithRuleDecisionTreeInterfaceRequest; the other
				// arguments follow the same pattern as the node-based calls above.
				Object responseDoc = proxyHelper.call(
						url,
						action,
						"{http://www.ralnoro.com/xml/schema/sas-em/decisiontree-generated}SplitWithRuleDecisionTreeInterfaceRequest",
						inParams,
						inParamBindings,
						null,
						"jaxbAttachmentMarshaller",
						"jaxbMarshaller",
						"com.ralnoro.analytics.eminer.midtier.client.component:com.ralnoro.svcs.workspace.client.types:com.ralnoro.analytics.eminer.midtier.client.arbor:com.ralnoro.analytics.eminer.midtier.client.exception:com.ralnoro.svcs.resultsetviewing.types:com.ralnoro.analytics.eminer.midtier.client.domain:com.ralnoro.svcs.streaming.client.types:com.ralnoro.analytics.eminer.midtier.client.decisiontree:com.ralnoro.analytics.eminer.midtier.client.miningproject:com.ralnoro.svcs.saslog.client.types:com.ralnoro.analytics.eminer.midtier.client.miningdiagram:com.ralnoro.analytics.eminer.midtier.client.common:com.ralnoro.analytics.eminer.midtier.client.binning");

				JAXBElement<?> responseElement = (JAXBElement<?>) responseDoc;
				TreeModelDTO response = (TreeModelDTO) responseElement.getValue();

				return response;

			}
			catch (ProxyHelperException phe)
			{
				if ( (phe.getFault() instanceof JAXBElement<?>) && ((JAXBElement<?>)(phe.getFault())).getName().equals(new QName("http://www.ralnoro.com/xml/schema/sas-em/emexception","decisionTreeException")) )
				{


					JAXBElement<?> faultElement = (JAXBElement<?>) phe.getFault();
					DecisionTreeException exception = (DecisionTreeException) faultElement.getValue();

					DecisionTreeExceptionHolder e = new DecisionTreeExceptionHolder();
					e.setDecisionTreeException(exception);

					throw e;



				}
				else
				{
					throw new RuntimeException("Unknown Exception thrown: " + phe.getFault());
				}
			}
			catch (RuntimeException e)
			{
				throw new RuntimeException(e.getMessage());
			}



		}

	}

	/**
	 * Sends treeNodeID and returns the reply model. The proxy keeps nothing from this call, so any
	 * copied descendants exist only on the service side.
	 */
	@Override
	public TreeModelDTO copyDescendants(int treeNodeID)
	throws DecisionTreeExceptionHolder
	{
		if ( this.useHttpInvokerRemoting )
		{
			if ( this.secContext != null )
			{
				SecurityContextHolder.setSecurityContext(this.secContext);
			}

			TreeModelDTO result = getBean().copyDescendants(treeNodeID);

			return result;

		}
		else
		{
			String action = "http://www.ralnoro.com/xml/schema/sas-em/decisiontree/DecisionTreeInterface/copyDescendants";
			// Two slots: the id and treeNodeID.
			Object[] inParams = new Object[2];
			String[] inParamBindings = new String[2];


			JAXBElement<String> decisionTreeInterfaceIdDoc = new JAXBElement<String>(new QName("http://www.ralnoro.com/xml/schema/sas-em/decisiontree-generated","DecisionTreeInterfaceId"), String.class, null, this.decisionTreeInterfaceId);

			inParams[0] = decisionTreeInterfaceIdDoc;
			inParamBindings[0] = "jaxbAttachmentMarshaller";


			JAXBElement<Integer> treeNodeIDDoc = new com.ralnoro.analytics.eminer.midtier.client.decisiontree.ObjectFactory().createTreeNodeID(treeNodeID);

			inParams[1] = treeNodeIDDoc;
			inParamBindings[1] = "jaxbAttachmentMarshaller";


			try
			{

				Object responseDoc = proxyHelper.call(
						url,
						action,
						"{http://www.ralnoro.com/xml/schema/sas-em/decisiontree-generated}CopyDescendantsDecisionTreeInterfaceRequest",
						inParams,
						inParamBindings,
						null,
						"jaxbAttachmentMarshaller",
						"jaxbMarshaller",
						"com.ralnoro.analytics.eminer.midtier.client.component:com.ralnoro.svcs.workspace.client.types:com.ralnoro.analytics.eminer.midtier.client.arbor:com.ralnoro.analytics.eminer.midtier.client.exception:com.ralnoro.svcs.resultsetviewing.types:com.ralnoro.analytics.eminer.midtier.client.domain:com.ralnoro.svcs.streaming.client.types:com.ralnoro.analytics.eminer.midtier.client.decisiontree:com.ralnoro.analytics.eminer.midtier.client.miningproject:com.ralnoro.svcs.saslog.client.types:com.ralnoro.analytics.eminer.midtier.client.miningdiagram:com.ralnoro.analytics.eminer.midtier.client.common:com.ralnoro.analytics.eminer.midtier.client.binning");

				JAXBElement<?> responseElement = (JAXBElement<?>) responseDoc;
				TreeModelDTO response = (TreeModelDTO) responseElement.getValue();

				return response;

			}
			catch (ProxyHelperException phe)
			{
				if ( (phe.getFault() instanceof JAXBElement<?>) && ((JAXBElement<?>)(phe.getFault())).getName().equals(new QName("http://www.ralnoro.com/xml/schema/sas-em/emexception","decisionTreeException")) )
				{


					JAXBElement<?> faultElement = (JAXBElement<?>) phe.getFault();
					DecisionTreeException exception = (DecisionTreeException) faultElement.getValue();

					DecisionTreeExceptionHolder e = new DecisionTreeExceptionHolder();
					e.setDecisionTreeException(exception);

					throw e;



				}
				else
				{
					throw new RuntimeException("Unknown Exception thrown: " + phe.getFault());
				}
			}
			catch (RuntimeException e)
			{
				throw new RuntimeException(e.getMessage());
			}



		}

	}

	/**
	 * Has the same request shape as copyDescendants: the id plus treeNodeID, with the reply read
	 * as a TreeModelDTO. The only link between the two calls here is the id that both send.
	 */
	@Override
	public TreeModelDTO pasteDescendants(int treeNodeID)
	throws DecisionTreeExceptionHolder
	{
		if ( this.useHttpInvokerRemoting )
		{
			if ( this.secContext != null )
			{
				SecurityContextHolder.setSecurityContext(this.secContext);
			}

			TreeModelDTO result = getBean().pasteDescendants(treeNodeID);

			return result;

		}
		else
		{
			String action = "http://www.ralnoro.com/xml/schema/sas-em/decisiontree/DecisionTreeInterface/pasteDescendants";
			Object[] inParams = new Object[2];
			String[] inParamBindings = new String[2];


			JAXBElement<String> decisionTreeInterfaceIdDoc = new JAXBElement<String>(new QName("http://www.ralnoro.com/xml/schema/sas-em/decisiontree-generated","DecisionTreeInterfaceId"), String.class, null, this.decisionTreeInterfaceId);

			inParams[0] = decisionTreeInterfaceIdDoc;
			inParamBindings[0] = "jaxbAttachmentMarshaller";


			JAXBElement<Integer> treeNodeIDDoc = new com.ralnoro.analytics.eminer.midtier.client.decisiontree.ObjectFactory().createTreeNodeID(treeNodeID);

			inParams[1] = treeNodeIDDoc;
			inParamBindings[1] = "jaxbAttachmentMarshaller";


			try
			{

				Object responseDoc = proxyHelper.call(
						url,
						action,
						"{http://www.ralnoro.com/xml/schema/sas-em/decisiontree-generated}PasteDescendantsDecisionTreeInterfaceRequest",
						inParams,
						inParamBindings,
						null,
						"jaxbAttachmentMarshaller",
						"jaxbMarshaller",
						"com.ralnoro.analytics.eminer.midtier.client.component:com.ralnoro.svcs.workspace.client.types:com.ralnoro.analytics.eminer.midtier.client.arbor:com.ralnoro.analytics.eminer.midtier.client.exception:com.ralnoro.svcs.resultsetviewing.types:com.ralnoro.analytics.eminer.midtier.client.domain:com.ralnoro.svcs.streaming.client.types:com.ralnoro.analytics.eminer.midtier.client.decisiontree:com.ralnoro.analytics.eminer.midtier.client.miningproject:com.ralnoro.svcs.saslog.client.types:com.ralnoro.analytics.eminer.midtier.client.miningdiagram:com.ralnoro.analytics.eminer.midtier.client.common:com.ralnoro.analytics.eminer.midtier.client.binning");

				JAXBElement<?> responseElement = (JAXBElement<?>) responseDoc;
				TreeModelDTO response = (TreeModelDTO) responseElement.getValue();

				return response;

			}
			catch (ProxyHelperException phe)
			{
				if ( (phe.getFault() instanceof JAXBElement<?>) && ((JAXBElement<?>)(phe.getFault())).getName().equals(new QName("http://www.ralnoro.com/xml/schema/sas-em/emexception","decisionTreeException")) )
				{


					JAXBElement<?> faultElement = (JAXBElement<?>) phe.getFault();
					DecisionTreeException exception = (DecisionTreeException) faultElement.getValue();

					DecisionTreeExceptionHolder e = new DecisionTreeExceptionHolder();
					e.setDecisionTreeException(exception);

					throw e;



				}
				else
				{
					throw new RuntimeException("Unknown Exception thrown: " + phe.getFault());
				}
			}
			catch (RuntimeException e)
			{
				throw new RuntimeException(e.getMessage());
			}



		}

	}

	/**
	 * Sends treeNodeID and reads a TreeModelDTO, shaped exactly as copyDescendants apart from the
	 * action and the request name.
	 */
	@Override
	public TreeModelDTO prune(int treeNodeID)
	throws DecisionTreeExceptionHolder
	{
		if ( this.useHttpInvokerRemoting )
		{
			if ( this.secContext != null )
			{
				SecurityContextHolder.setSecurityContext(this.secContext);
			}

			TreeModelDTO result = getBean().prune(treeNodeID);

			return result;

		}
		else
		{
			String action = "http://www.ralnoro.com/xml/schema/sas-em/decisiontree/DecisionTreeInterface/prune";
			Object[] inParams = new Object[2];
			String[] inParamBindings = new String[2];


			JAXBElement<String> decisionTreeInterfaceIdDoc = new JAXBElement<String>(new QName("http://www.ralnoro.com/xml/schema/sas-em/decisiontree-generated","DecisionTreeInterfaceId"), String.class, null, this.decisionTreeInterfaceId);

			inParams[0] = decisionTreeInterfaceIdDoc;
			inParamBindings[0] = "jaxbAttachmentMarshaller";


			JAXBElement<Integer> treeNodeIDDoc = new com.ralnoro.analytics.eminer.midtier.client.decisiontree.ObjectFactory().createTreeNodeID(treeNodeID);

			inParams[1] = treeNodeIDDoc;
			inParamBindings[1] = "jaxbAttachmentMarshaller";


			try
			{

				Object responseDoc = proxyHelper.call(
						url,
						action,
						"{http://www.ralnoro.com/xml/schema/sas-em/decisiontree-generated}PruneDecisionTreeInterfaceRequest",
						inParams,
						inParamBindings,
						null,
						"jaxbAttachmentMarshaller",
						"jaxbMarshaller",
						"com.ralnoro.analytics.eminer.midtier.client.component:com.ralnoro.svcs.workspace.client.types:com.ralnoro.analytics.eminer.midtier.client.arbor:com.ralnoro.analytics.eminer.midtier.client.exception:com.ralnoro.svcs.resultsetviewing.types:com.ralnoro.analytics.eminer.midtier.client.domain:com.ralnoro.svcs.streaming.client.types:com.ralnoro.analytics.eminer.midtier.client.decisiontree:com.ralnoro.analytics.eminer.midtier.client.miningproject:com.ralnoro.svcs.saslog.client.types:com.ralnoro.analytics.eminer.midtier.client.miningdiagram:com.ralnoro.analytics.eminer.midtier.client.common:com.ralnoro.analytics.eminer.midtier.client.binning");

				JAXBElement<?> responseElement = (JAXBElement<?>) responseDoc;
				TreeModelDTO response = (TreeModelDTO) responseElement.getValue();

				return response;

			}
			catch (ProxyHelperException phe)
			{
				if ( (phe.getFault() instanceof JAXBElement<?>) && ((JAXBElement<?>)(phe.getFault())).getName().equals(new QName("http://www.ralnoro.com/xml/schema/sas-em/emexception","decisionTreeException")) )
				{


					JAXBElement<?> faultElement = (JAXBElement<?>) phe.getFault();
					DecisionTreeException exception = (DecisionTreeException) faultElement.getValue();

					DecisionTreeExceptionHolder e = new DecisionTreeExceptionHolder();
					e.setDecisionTreeException(exception);

					throw e;



				}
				else
				{
					throw new RuntimeException("Unknown Exception thrown: " + phe.getFault());
				}
			}
			catch (RuntimeException e)
			{
				throw new RuntimeException(e.getMessage());
			}



		}

	}

	/**
	 * Sends leafNumber instead of a node id and returns the reply model.
	 */
	@Override
	public TreeModelDTO subtreeSequence(int leafNumber)
	throws DecisionTreeExceptionHolder
	{
		if ( this.useHttpInvokerRemoting )
		{
			if ( this.secContext != null )
			{
				SecurityContextHolder.setSecurityContext(this.secContext);
			}

			TreeModelDTO result = getBean().subtreeSequence(leafNumber);

			return result;

		}
		else
		{
			String action = "http://www.ralnoro.com/xml/schema/sas-em/decisiontree/DecisionTreeInterface/subtreeSequence";
			Object[] inParams = new Object[2];
			String[] inParamBindings = new String[2];


			JAXBElement<String> decisionTreeInterfaceIdDoc = new JAXBElement<String>(new QName("http://www.ralnoro.com/xml/schema/sas-em/decisiontree-generated","DecisionTreeInterfaceId"), String.class, null, this.decisionTreeInterfaceId);

			inParams[0] = decisionTreeInterfaceIdDoc;
			inParamBindings[0] = "jaxbAttachmentMarshaller";


			// leafNumber is wrapped by createLeafNumber, a different element from createTreeNodeID
			// even though both carry an int.
			JAXBElement<Integer> leafNumberDoc = new com.ralnoro.analytics.eminer.midtier.client.decisiontree.ObjectFactory().createLeafNumber(leafNumber);

			inParams[1] = leafNumberDoc;
			inParamBindings[1] = "jaxbAttachmentMarshaller";


			try
			{

				Object responseDoc = proxyHelper.call(
						url,
						action,
						"{http://www.ralnoro.com/xml/schema/sas-em/decisiontree-generated}SubtreeSequenceDecisionTreeInterfaceRequest",
						inParams,
						inParamBindings,
						null,
						"jaxbAttachmentMarshaller",
						"jaxbMarshaller",
						"com.ralnoro.analytics.eminer.midtier.client.component:com.ralnoro.svcs.workspace.client.types:com.ralnoro.analytics.eminer.midtier.client.arbor:com.ralnoro.analytics.eminer.midtier.client.exception:com.ralnoro.svcs.resultsetviewing.types:com.ralnoro.analytics.eminer.midtier.client.domain:com.ralnoro.svcs.streaming.client.types:com.ralnoro.analytics.eminer.midtier.client.decisiontree:com.ralnoro.analytics.eminer.midtier.client.miningproject:com.ralnoro.svcs.saslog.client.types:com.ralnoro.analytics.eminer.midtier.client.miningdiagram:com.ralnoro.analytics.eminer.midtier.client.common:com.ralnoro.analytics.eminer.midtier.client.binning");

				JAXBElement<?> responseElement = (JAXBElement<?>) responseDoc;
				TreeModelDTO response = (TreeModelDTO) responseElement.getValue();

				return response;

			}
			catch (ProxyHelperException phe)
			{
				if ( (phe.getFault() instanceof JAXBElement<?>) && ((JAXBElement<?>)(phe.getFault())).getName().equals(new QName("http://www.ralnoro.com/xml/schema/sas-em/emexception","decisionTreeException")) )
				{


					JAXBElement<?> faultElement = (JAXBElement<?>) phe.getFault();
					DecisionTreeException exception = (DecisionTreeException) faultElement.getValue();

					DecisionTreeExceptionHolder e = new DecisionTreeExceptionHolder();
					e.setDecisionTreeException(exception);

					throw e;



				}
				else
				{
					throw new RuntimeException("Unknown Exception thrown: " + phe.getFault());
				}
			}
			catch (RuntimeException e)
			{
				throw new RuntimeException(e.getMessage());
			}



		}

	}

	/**
	 * Sends treeNodeID and variableName and returns a StringArrayList. The reply value is cast to
	 * StringArrayList rather than TreeModelDTO.
	 */
	@Override
	public StringArrayList getCharacterVariableValues(int treeNodeID, String variableName)
	throws DecisionTreeExceptionHolder
	{
		if ( this.useHttpInvokerRemoting )
		{
			if ( this.secContext != null )
			{
				SecurityContextHolder.setSecurityContext(this.secContext);
			}

			StringArrayList result = getBean().getCharacterVariableValues(treeNodeID, variableName);

			return result;

		}
		else
		{
			String action = "http://www.ralnoro.com/xml/schema/sas-em/decisiontree/DecisionTreeInterface/getCharacterVariableValues";
			// Three slots: the id, treeNodeID and variableName.
			Object[] inParams = new Object[3];
			String[] inParamBindings = new String[3];


			JAXBElement<String> decisionTreeInterfaceIdDoc = new JAXBElement<String>(new QName("http://www.ralnoro.com/xml/schema/sas-em/decisiontree-generated","DecisionTreeInterfaceId"), String.class, null, this.decisionTreeInterfaceId);

			inParams[0] = decisionTreeInterfaceIdDoc;
			inParamBindings[0] = "jaxbAttachmentMarshaller";


			JAXBElement<Integer> treeNodeIDDoc = new com.ralnoro.analytics.eminer.midtier.client.decisiontree.ObjectFactory().createTreeNodeID(treeNodeID);

			inParams[1] = treeNodeIDDoc;
			inParamBindings[1] = "jaxbAttachmentMarshaller";


			// variableName is wrapped by createVariableName, the same wrapper useTarget uses for
			// its slot 2.
			JAXBElement<String> variableNameDoc = new com.ralnoro.analytics.eminer.midtier.client.decisiontree.ObjectFactory().createVariableName(variableName);

			inParams[2] = variableNameDoc;
			inParamBindings[2] = "jaxbAttachmentMarshaller";


			try
			{

				Object responseDoc = proxyHelper.call(
						url,
						action,
						"{http://www.ralnoro.com/xml/schema/sas-em/decisiontree-generated}GetCharacterVariableValuesDecisionTreeInterfaceRequest",
						inParams,
						inParamBindings,
						null,
						"jaxbAttachmentMarshaller",
						"jaxbMarshaller",
						"com.ralnoro.analytics.eminer.midtier.client.component:com.ralnoro.svcs.workspace.client.types:com.ralnoro.analytics.eminer.midtier.client.arbor:com.ralnoro.analytics.eminer.midtier.client.exception:com.ralnoro.svcs.resultsetviewing.types:com.ralnoro.analytics.eminer.midtier.client.domain:com.ralnoro.svcs.streaming.client.types:com.ralnoro.analytics.eminer.midtier.client.decisiontree:com.ralnoro.analytics.eminer.midtier.client.miningproject:com.ralnoro.svcs.saslog.client.types:com.ralnoro.analytics.eminer.midtier.client.miningdiagram:com.ralnoro.analytics.eminer.midtier.client.common:com.ralnoro.analytics.eminer.midtier.client.binning");

				JAXBElement<?> responseElement = (JAXBElement<?>) responseDoc;
				// If the reply holds anything other than a StringArrayList, this cast fails, and
				// the caller receives the ClassCastException message wrapped in a
				// RuntimeException.
				StringArrayList response = (StringArrayList) responseElement.getValue();

				return response;

			}
			catch (ProxyHelperException phe)
			{
				if ( (phe.getFault() instanceof JAXBElement<?>) && ((JAXBElement<?>)(phe.getFault())).getName().equals(new QName("http://www.ralnoro.com/xml/schema/sas-em/emexception","decisionTreeException")) )
				{


					JAXBElement<?> faultElement = (JAXBElement<?>) phe.getFault();
					DecisionTreeException exception = (DecisionTreeException) faultElement.getValue();

					DecisionTreeExceptionHolder e = new DecisionTreeExceptionHolder();
					e.setDecisionTreeException(exception);

					throw e;



				}
				else
				{
					throw new RuntimeException("Unknown Exception thrown: " + phe.getFault());
				}
			}
			catch (RuntimeException e)
			{
				throw new RuntimeException(e.getMessage());
			}



		}

	}

	/**
	 * Sends the same slots and wrappers as getCharacterVariableValues, but reads the reply as a
	 * TreeModelDTO.
	 */
	@Override
	public TreeModelDTO useTarget(int treeNodeID, String variableName)
	throws DecisionTreeExceptionHolder
	{
		if ( this.useHttpInvokerRemoting )
		{
			if ( this.secContext != null )
			{
				SecurityContextHolder.setSecurityContext(this.secContext);
			}

			TreeModelDTO result = getBean().useTarget(treeNodeID, variableName);

			return result;

		}
		else
		{
			String action = "http://www.ralnoro.com/xml/schema/sas-em/decisiontree/DecisionTreeInterface/useTarget";
			Object[] inParams = new Object[3];
			String[] inParamBindings = new String[3];


			JAXBElement<String> decisionTreeInterfaceIdDoc = new JAXBElement<String>(new QName("http://www.ralnoro.com/xml/schema/sas-em/decisiontree-generated","DecisionTreeInterfaceId"), String.class, null, this.decisionTreeInterfaceId);

			inParams[0] = decisionTreeInterfaceIdDoc;
			inParamBindings[0] = "jaxbAttachmentMarshaller";


			JAXBElement<Integer> treeNodeIDDoc = new com.ralnoro.analytics.eminer.midtier.client.decisiontree.ObjectFactory().createTreeNodeID(treeNodeID);

			inParams[1] = treeNodeIDDoc;
			inParamBindings[1] = "jaxbAttachmentMarshaller";


			JAXBElement<String> variableNameDoc = new com.ralnoro.analytics.eminer.midtier.client.decisiontree.ObjectFactory().createVariableName(variableName);

			inParams[2] = variableNameDoc;
			inParamBindings[2] = "jaxbAttachmentMarshaller";


			try
			{

				Object responseDoc = proxyHelper.call(
						url,
						action,
						"{http://www.ralnoro.com/xml/schema/sas-em/decisiontree-generated}UseTargetDecisionTreeInterfaceRequest",
						inParams,
						inParamBindings,
						null,
						"jaxbAttachmentMarshaller",
						"jaxbMarshaller",
						"com.ralnoro.analytics.eminer.midtier.client.component:com.ralnoro.svcs.workspace.client.types:com.ralnoro.analytics.eminer.midtier.client.arbor:com.ralnoro.analytics.eminer.midtier.client.exception:com.ralnoro.svcs.resultsetviewing.types:com.ralnoro.analytics.eminer.midtier.client.domain:com.ralnoro.svcs.streaming.client.types:com.ralnoro.analytics.eminer.midtier.client.decisiontree:com.ralnoro.analytics.eminer.midtier.client.miningproject:com.ralnoro.svcs.saslog.client.types:com.ralnoro.analytics.eminer.midtier.client.miningdiagram:com.ralnoro.analytics.eminer.midtier.client.common:com.ralnoro.analytics.eminer.midtier.client.binning");

				JAXBElement<?> responseElement = (JAXBElement<?>) responseDoc;
				TreeModelDTO response = (TreeModelDTO) responseElement.getValue();

				return response;

			}
			catch (ProxyHelperException phe)
			{
				if ( (phe.getFault() instanceof JAXBElement<?>) && ((JAXBElement<?>)(phe.getFault())).getName().equals(new QName("http://www.ralnoro.com/xml/schema/sas-em/emexception","decisionTreeException")) )
				{


					JAXBElement<?> faultElement = (JAXBElement<?>) phe.getFault();
					DecisionTreeException exception = (DecisionTreeException) faultElement.getValue();

					DecisionTreeExceptionHolder e = new DecisionTreeExceptionHolder();
					e.setDecisionTreeException(exception);

					throw e;



				}
				else
				{
					throw new RuntimeException("Unknown Exception thrown: " + phe.getFault());
				}
			}
			catch (RuntimeException e)
			{
				throw new RuntimeException(e.getMessage());
			}



		}

	}

	/**
	 * Sends libnameStatement, libname, memname, treeNodeID and leafNodeID and returns the reply
	 * model. Six slots: the id, then the five parameters in signature order at 1 through 5.
	 */
	@Override
	public TreeModelDTO pasteSavedTree(String libnameStatement, String libname, String memname, int treeNodeID, int leafNodeID)
	throws DecisionTreeExceptionHolder
	{
		if ( this.useHttpInvokerRemoting )
		{
			if ( this.secContext != null )
			{
				SecurityContextHolder.setSecurityContext(this.secContext);
			}

			TreeModelDTO result = getBean().pasteSavedTree(libnameStatement, libname, memname, treeNodeID, leafNodeID);

			return result;

		}
		else
		{
			String action = "http://www.ralnoro.com/xml/schema/sas-em/decisiontree/DecisionTreeInterface/pasteSavedTree";
			// Five parameters plus the id gives 6, so slot 5 is the last valid index.
			Object[] inParams = new Object[6];
			String[] inParamBindings = new String[6];


			JAXBElement<String> decisionTreeInterfaceIdDoc = new JAXBElement<String>(new QName("http://www.ralnoro.com/xml/schema/sas-em/decisiontree-generated","DecisionTreeInterfaceId"), String.class, null, this.decisionTreeInterfaceId);

			inParams[0] = decisionTreeInterfaceIdDoc;
			inParamBindings[0] = "jaxbAttachmentMarshaller";


			JAXBElement<String> libnameStatementDoc = new com.ralnoro.analytics.eminer.midtier.client.decisiontree.ObjectFactory().createLibnameStatement(libnameStatement);

			inParams[1] = libnameStatementDoc;
			inParamBindings[1] = "jaxbAttachmentMarshaller";


			JAXBElement<String> libnameDoc = new com.ralnoro.analytics.eminer.midtier.client.decisiontree.ObjectFactory().createLibname(libname);

			inParams[2] = libnameDoc;
			inParamBindings[2] = "jaxbAttachmentMarshaller";


			JAXBElement<String> memnameDoc = new com.ralnoro.analytics.eminer.midtier.client.decisiontree.ObjectFactory().createMemname(memname);

			inParams[3] = memnameDoc;
			inParamBindings[3] = "jaxbAttachmentMarshaller";


			JAXBElement<Integer> treeNodeIDDoc = new com.ralnoro.analytics.eminer.midtier.client.decisiontree.ObjectFactory().createTreeNodeID(treeNodeID);

			inParams[4] = treeNodeIDDoc;
			inParamBindings[4] = "jaxbAttachmentMarshaller";


			// leafNodeID has its own wrapper, createLeafNodeID, which differs from
			// createTreeNodeID in slot 4 and from subtreeSequence's createLeafNumber.
			JAXBElement<Integer> leafNodeIDDoc = new com.ralnoro.analytics.eminer.midtier.client.decisiontree.ObjectFactory().createLeafNodeID(leafNodeID);

			inParams[5] = leafNodeIDDoc;
			inParamBindings[5] = "jaxbAttachmentMarshaller";


			try
			{

				Object responseDoc = proxyHelper.call(
						url,
						action,
						"{http://www.ralnoro.com/xml/schema/sas-em/decisiontree-generated}PasteSavedTreeDecisionTreeInterfaceRequest",
						inParams,
						inParamBindings,
						null,
						"jaxbAttachmentMarshaller",
						"jaxbMarshaller",
						"com.ralnoro.analytics.eminer.midtier.client.component:com.ralnoro.svcs.workspace.client.types:com.ralnoro.analytics.eminer.midtier.client.arbor:com.ralnoro.analytics.eminer.midtier.client.exception:com.ralnoro.svcs.resultsetviewing.types:com.ralnoro.analytics.eminer.midtier.client.domain:com.ralnoro.svcs.streaming.client.types:com.ralnoro.analytics.eminer.midtier.client.decisiontree:com.ralnoro.analytics.eminer.midtier.client.miningproject:com.ralnoro.svcs.saslog.client.types:com.ralnoro.analytics.eminer.midtier.client.miningdiagram:com.ralnoro.analytics.eminer.midtier.client.common:com.ralnoro.analytics.eminer.midtier.client.binning");

				JAXBElement<?> responseElement = (JAXBElement<?>) responseDoc;
				TreeModelDTO response = (TreeModelDTO) responseElement.getValue();

				return response;

			}
			catch (ProxyHelperException phe)
			{
				if ( (phe.getFault() instanceof JAXBElement<?>) && ((JAXBElement<?>)(phe.getFault())).getName().equals(new QName("http://www.ralnoro.com/xml/schema/sas-em/emexception","decisionTreeException")) )
				{


					JAXBElement<?> faultElement = (JAXBElement<?>) phe.getFault();
					DecisionTreeException exception = (DecisionTreeException) faultElement.getValue();

					DecisionTreeExceptionHolder e = new DecisionTreeExceptionHolder();
					e.setDecisionTreeException(exception);

					throw e;



				}
				else
				{
					throw new RuntimeException("Unknown Exception thrown: " + phe.getFault());
				}
			}
			catch (RuntimeException e)
			{
				throw new RuntimeException(e.getMessage());
			}



		}

	}

	/**
	 * Sends treeNodeID and returns a primitive boolean. It is the one call that passes a response
	 * element name as the sixth argument.
	 */
	@Override
	public boolean isLeafNode(int treeNodeID)
	throws DecisionTreeExceptionHolder
	{
		if ( this.useHttpInvokerRemoting )
		{
			if ( this.secContext != null )
			{
				SecurityContextHolder.setSecurityContext(this.secContext);
			}

			// The bean returns a primitive directly, so this path has no unboxing step.
			boolean result = getBean().isLeafNode(treeNodeID);

			return result;

		}
		else
		{
			String action = "http://www.ralnoro.com/xml/schema/sas-em/decisiontree/DecisionTreeInterface/isLeafNode";
			Object[] inParams = new Object[2];
			String[] inParamBindings = new String[2];


			JAXBElement<String> decisionTreeInterfaceIdDoc = new JAXBElement<String>(new QName("http://www.ralnoro.com/xml/schema/sas-em/decisiontree-generated","DecisionTreeInterfaceId"), String.class, null, this.decisionTreeInterfaceId);

			inParams[0] = decisionTreeInterfaceIdDoc;
			inParamBindings[0] = "jaxbAttachmentMarshaller";


			JAXBElement<Integer> treeNodeIDDoc = new com.ralnoro.analytics.eminer.midtier.client.decisiontree.ObjectFactory().createTreeNodeID(treeNodeID);

			inParams[1] = treeNodeIDDoc;
			inParamBindings[1] = "jaxbAttachmentMarshaller";


			try
			{

				// Unlike every other call, the sixth argument here names the
				// IsLeafNodeDecisionTreeInterfaceResponse element instead of being null.
				Object responseDoc = proxyHelper.call(
						url,
						action,
						"{http://www.ralnoro.com/xml/schema/sas-em/decisiontree-generated}IsLeafNodeDecisionTreeInterfaceRequest",
						inParams,
						inParamBindings,
						"{http://www.ralnoro.com/xml/schema/sas-em/decisiontree-generated}IsLeafNodeDecisionTreeInterfaceResponse",
						"jaxbAttachmentMarshaller",
						"jaxbMarshaller",
						"com.ralnoro.analytics.eminer.midtier.client.component:com.ralnoro.svcs.workspace.client.types:com.ralnoro.analytics.eminer.midtier.client.arbor:com.ralnoro.analytics.eminer.midtier.client.exception:com.ralnoro.svcs.resultsetviewing.types:com.ralnoro.analytics.eminer.midtier.client.domain:com.ralnoro.svcs.streaming.client.types:com.ralnoro.analytics.eminer.midtier.client.decisiontree:com.ralnoro.analytics.eminer.midtier.client.miningproject:com.ralnoro.svcs.saslog.client.types:com.ralnoro.analytics.eminer.midtier.client.miningdiagram:com.ralnoro.analytics.eminer.midtier.client.common:com.ralnoro.analytics.eminer.midtier.client.binning");

				JAXBElement<?> responseElement = (JAXBElement<?>) responseDoc;
				// The reply value is cast to Boolean. A null value passes the cast but makes
				// booleanValue() below throw NullPointerException, which is rewrapped as a
				// RuntimeException.
				Boolean response = (Boolean) responseElement.getValue();

				// The value is unboxed for the primitive return type; for example, a reply holding
				// Boolean.TRUE returns true.
				return response.booleanValue();

			}
			catch (ProxyHelperException phe)
			{
				if ( (phe.getFault() instanceof JAXBElement<?>) && ((JAXBElement<?>)(phe.getFault())).getName().equals(new QName("http://www.ralnoro.com/xml/schema/sas-em/emexception","decisionTreeException")) )
				{


					JAXBElement<?> faultElement = (JAXBElement<?>) phe.getFault();
					DecisionTreeException exception = (DecisionTreeException) faultElement.getValue();

					DecisionTreeExceptionHolder e = new DecisionTreeExceptionHolder();
					e.setDecisionTreeException(exception);

					throw e;



				}
				else
				{
					throw new RuntimeException("Unknown Exception thrown: " + phe.getFault());
				}
			}
			catch (RuntimeException e)
			{
				throw new RuntimeException(e.getMessage());
			}



		}

	}

	/**
	 * Returns log lines as a LinesResponseType. Like getSASOutput, it binds the id and reads the
	 * reply with jaxbMarshaller instead of jaxbAttachmentMarshaller.
	 */
	@Override
	public LinesResponseType getSASLog()
	throws DecisionTreeExceptionHolder
	{
		if ( this.useHttpInvokerRemoting )
		{
			if ( this.secContext != null )
			{
				SecurityContextHolder.setSecurityContext(this.secContext);
			}

			LinesResponseType result = getBean().getSASLog();

			return result;

		}
		else
		{
			String action = "http://www.ralnoro.com/xml/schema/sas-em/decisiontree/DecisionTreeInterface/getSASLog";
			Object[] inParams = new Object[1];
			String[] inParamBindings = new String[1];


			JAXBElement<String> decisionTreeInterfaceIdDoc = new JAXBElement<String>(new QName("http://www.ralnoro.com/xml/schema/sas-em/decisiontree-generated","DecisionTreeInterfaceId"), String.class, null, this.decisionTreeInterfaceId);

			inParams[0] = decisionTreeInterfaceIdDoc;
			// jaxbMarshaller is used for the id, as in initService, init and close.
			inParamBindings[0] = "jaxbMarshaller";


			try
			{

				Object responseDoc = proxyHelper.call(
						url,
						action,
						"{http://www.ralnoro.com/xml/schema/sas-em/decisiontree-generated}GetSASLogDecisionTreeInterfaceRequest",
						inParams,
						inParamBindings,
						null,
						"jaxbMarshaller",
						"jaxbMarshaller",
						"com.ralnoro.analytics.eminer.midtier.client.component:com.ralnoro.svcs.workspace.client.types:com.ralnoro.analytics.eminer.midtier.client.arbor:com.ralnoro.analytics.eminer.midtier.client.exception:com.ralnoro.svcs.resultsetviewing.types:com.ralnoro.analytics.eminer.midtier.client.domain:com.ralnoro.svcs.streaming.client.types:com.ralnoro.analytics.eminer.midtier.client.decisiontree:com.ralnoro.analytics.eminer.midtier.client.miningproject:com.ralnoro.svcs.saslog.client.types:com.ralnoro.analytics.eminer.midtier.client.miningdiagram:com.ralnoro.analytics.eminer.midtier.client.common:com.ralnoro.analytics.eminer.midtier.client.binning");

				JAXBElement<?> responseElement = (JAXBElement<?>) responseDoc;
				// LinesResponseType comes from the workspace types package, which appears in the
				// package list passed to the call.
				LinesResponseType response = (LinesResponseType) responseElement.getValue();

				return response;

			}
			catch (ProxyHelperException phe)
			{
				if ( (phe.getFault() instanceof JAXBElement<?>) && ((JAXBElement<?>)(phe.getFault())).getName().equals(new QName("http://www.ralnoro.com/xml/schema/sas-em/emexception","decisionTreeException")) )
				{


					JAXBElement<?> faultElement = (JAXBElement<?>) phe.getFault();
					DecisionTreeException exception = (DecisionTreeException) faultElement.getValue();

					DecisionTreeExceptionHolder e = new DecisionTreeExceptionHolder();
					e.setDecisionTreeException(exception);

					throw e;



				}
				else
				{
					throw new RuntimeException("Unknown Exception thrown: " + phe.getFault());
				}
			}
			catch (RuntimeException e)
			{
				throw new RuntimeException(e.getMessage());
			}



		}

	}

	/**
	 * Returns output lines. It is the same as getSASLog except for the action and the request
	 * element name.
	 */
	@Override
	public LinesResponseType getSASOutput()
	throws DecisionTreeExceptionHolder
	{
		if ( this.useHttpInvokerRemoting )
		{
			if ( this.secContext != null )
			{
				SecurityContextHolder.setSecurityContext(this.secContext);
			}

			LinesResponseType result = getBean().getSASOutput();

			return result;

		}
		else
		{
			String action = "http://www.ralnoro.com/xml/schema/sas-em/decisiontree/DecisionTreeInterface/getSASOutput";
			Object[] inParams = new Object[1];
			String[] inParamBindings = new String[1];


			JAXBElement<String> decisionTreeInterfaceIdDoc = new JAXBElement<String>(new QName("http://www.ralnoro.com/xml/schema/sas-em/decisiontree-generated","DecisionTreeInterfaceId"), String.class, null, this.decisionTreeInterfaceId);

			inParams[0] = decisionTreeInterfaceIdDoc;
			// The binding matches getSASLog, so both line-returning calls marshal alike.
			inParamBindings[0] = "jaxbMarshaller";


			try
			{

				Object responseDoc = proxyHelper.call(
						url,
						action,
						"{http://www.ralnoro.com/xml/schema/sas-em/decisiontree-generated}GetSASOutputDecisionTreeInterfaceRequest",
						inParams,
						inParamBindings,
						null,
						"jaxbMarshaller",
						"jaxbMarshaller",
						"com.ralnoro.analytics.eminer.midtier.client.component:com.ralnoro.svcs.workspace.client.types:com.ralnoro.analytics.eminer.midtier.client.arbor:com.ralnoro.analytics.eminer.midtier.client.exception:com.ralnoro.svcs.resultsetviewing.types:com.ralnoro.analytics.eminer.midtier.client.domain:com.ralnoro.svcs.streaming.client.types:com.ralnoro.analytics.eminer.midtier.client.decisiontree:com.ralnoro.analytics.eminer.midtier.client.miningproject:com.ralnoro.svcs.saslog.client.types:com.ralnoro.analytics.eminer.midtier.client.miningdiagram:com.ralnoro.analytics.eminer.midtier.client.common:com.ralnoro.analytics.eminer.midtier.client.binning");

				JAXBElement<?> responseElement = (JAXBElement<?>) responseDoc;
				// The reply value is cast to LinesResponseType, just as in getSASLog; any other
				// value type reaches the caller as a rewrapped RuntimeException.
				LinesResponseType response = (LinesResponseType) responseElement.getValue();

				return response;

			}
			catch (ProxyHelperException phe)
			{
				if ( (phe.getFault() instanceof JAXBElement<?>) && ((JAXBElement<?>)(phe.getFault())).getName().equals(new QName("http://www.ralnoro.com/xml/schema/sas-em/emexception","decisionTreeException")) )
				{


					JAXBElement<?> faultElement = (JAXBElement<?>) phe.getFault();
					DecisionTreeException exception = (DecisionTreeException) faultElement.getValue();

					DecisionTreeExceptionHolder e = new DecisionTreeExceptionHolder();
					e.setDecisionTreeException(exception);

					throw e;



				}
				else
				{
					throw new RuntimeException("Unknown Exception thrown: " + phe.getFault());
				}
			}
			catch (RuntimeException e)
			{
				throw new RuntimeException(e.getMessage());
			}



		}

	}


}
