/*
 * Exposes the mining-result service operations through one Java interface, whichever transport is
 * configured. The String constructor fixes the mode and fills either bean or the url and helper
 * pair, and each operation tests useHttpInvokerRemoting first and runs only the matching branch.
 * Invoker calls are forwarded to getBean() after secContext, when present, is placed in
 * SecurityContextHolder. SOAP calls build request elements, send them through the shared helper to
 * the stored url and turn faults into exceptions. setStsClient and setSecContext only affect calls
 * made after them, and getMiningResult hands out a MiningResultInterfaceProxy that carries this
 * proxy's context, or its helper and url, onward.
 */
package com.ralnoro.analytics.eminer.midtier.proxy;

import com.ralnoro.analytics.eminer.midtier.client.MiningResultExceptionHolder;
import com.ralnoro.analytics.eminer.midtier.client.MiningResultInterface;
import com.ralnoro.analytics.eminer.midtier.client.MiningResultServiceInterface;
import com.ralnoro.analytics.eminer.midtier.client.common.ObjectFactory;
import com.ralnoro.analytics.eminer.midtier.client.domain.MiningResultDTO;
import com.ralnoro.analytics.eminer.midtier.client.domain.MiningResultIds;
import com.ralnoro.analytics.eminer.midtier.client.domain.MiningResultRegisterAttribute;
import com.ralnoro.analytics.eminer.midtier.client.domain.MiningResultsDTO;
import com.ralnoro.analytics.eminer.midtier.client.exception.MiningResultException;
import com.ralnoro.analytics.eminer.midtier.client.miningproject.MiningProjectPath;
import com.ralnoro.svcs.authentication.client.SecurityContext;
import com.ralnoro.svcs.authentication.client.SecurityContextHolder;
import com.ralnoro.svcs.commons.webservice.client.ProxyHelperException;
import com.ralnoro.svcs.commons.webservice.client.ProxyHelperHttpInvokerHolder;
import com.ralnoro.svcs.commons.webservice.client.ProxyHelperNewStateful;
import com.ralnoro.svcs.commons.webservice.client.SecurityTokenServiceClient;
import com.ralnoro.svcs.commons.webservice.client.ServiceRegistryClient;

import java.io.Serializable;

import javax.xml.bind.JAXBElement;
import javax.xml.namespace.QName;

/**
 * Client-side MiningResultServiceInterface that sends every call either to an HTTP invoker bean or
 * as a SOAP request, chosen once by the constructor through useHttpInvokerRemoting. Each SOAP
 * method fills parallel inParams and inParamBindings arrays of equal length, one binding name per
 * parameter. It maps the service's miningResultException fault back to
 * MiningResultExceptionHolder.
 */
public class MiningResultServiceInterfaceProxy
		implements Serializable, MiningResultServiceInterface
{
	/**
	 * Serialization compares this value when a stored instance is read back, so changing it makes
	 * previously serialized proxies unreadable.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Endpoint of MiningResultService, read from the registry in the SOAP branch of the String
	 * constructor. Every SOAP call and every proxy built by getMiningResult in that mode uses it,
	 * and it stays null in invoker mode.
	 */
	private String url;
	/**
	 * Set only by the constructors and never changed afterwards. Its default, false, means SOAP
	 * through helper, and only the SOAP branch of the String constructor leaves it false.
	 */
	private boolean useHttpInvokerRemoting;
	/**
	 * Target of every invoker-mode call, filled by the invoker branch of the String constructor or
	 * later by setBean.
	 */
	private MiningResultServiceInterface bean;
	/**
	 * Created only in the SOAP branch, so every SOAP branch below relies on the constructor having
	 * taken that path. The same object is also passed to proxies returned by getMiningResult.
	 */
	private ProxyHelperNewStateful helper;
	private SecurityTokenServiceClient stsClient;
	/**
	 * Null until setSecContext is called. Invoker-mode calls install it before forwarding, and
	 * getMiningResult passes it to the proxies it returns.
	 */
	private SecurityContext secContext;

	public MiningResultServiceInterfaceProxy(String serviceRegistryURL)
	{
		// A registry URL containing SASWIPSoapServices selects the SOAP path, where the service
		// URL is looked up in the registry and calls go through helper. Any other value, null
		// included, selects HTTP invoker remoting through a bean.
		if ((serviceRegistryURL != null) &&
				(serviceRegistryURL.contains("SASWIPSoapServices")))
		{
			// The registry client is built from the same URL that chose this branch, and its
			// services are obtained before MiningResultService's URL is read from it.
			ServiceRegistryClient srClient = new ServiceRegistryClient(serviceRegistryURL);
			srClient.obtainServices();
			// The service URL is fetched once here and reused for every SOAP call made by this
			// proxy.
			this.url = srClient.getServiceURL("MiningResultService");

			this.helper = new ProxyHelperNewStateful();
			// The digest client security policy is set on helper before any call, so every SOAP
			// request sent through it uses that policy.
			this.helper.setSecurityPolicy("com/ralnoro/svcs/commons/webservice/client/security/securityPolicyDigestClient.xml");
			
		}
		else
		{
			// In this mode url and helper stay null, and every call goes through getBean().
			this.useHttpInvokerRemoting = true;

			// The holder is requested under the key enterpriseminer with the registry URL as
			// given, which can be null here because a null URL also lands in this branch. The
			// third argument is null.
			ProxyHelperHttpInvokerHolder phih = ProxyHelperHttpInvokerHolder
					.getInstance("enterpriseminer", serviceRegistryURL, null);
			// The bean named miningResultService is cast to the service interface, so a bean of
			// another type makes the constructor fail with ClassCastException.
			this.bean = ((MiningResultServiceInterface)phih.getBean("miningResultService"));
		}
	}

	/**
	 * Invoker mode with no bean. setBean must be called before any service method, or getBean()
	 * returns null.
	 */
	public MiningResultServiceInterfaceProxy()
	{
		this.useHttpInvokerRemoting = true;
	}

	/**
	 * Every invoker-mode method goes through this getter. In SOAP mode the bean stays null unless
	 * setBean is called.
	 */
	public MiningResultServiceInterface getBean()
	{
		return this.bean;
	}

	/**
	 * Replaces the target of later invoker-mode calls. SOAP branches never call getBean(), so in
	 * SOAP mode the value set here is not used by any operation.
	 */
	public void setBean(MiningResultServiceInterface bean)
	{
		this.bean = bean;
	}

	/**
	 * Each call replaces the client both on helper and in the field. Proxies returned by
	 * getMiningResult in SOAP mode are handed this same helper object.
	 */
	public void setStsClient(SecurityTokenServiceClient stsClient)
	{
		// helper is created only by the SOAP branch of the String constructor, so it receives
		// the client only then. The same client is also kept in the stsClient field.
		if (this.helper != null)
		{
			this.helper.setSecurityTokenServiceClient(stsClient);
		}
		this.stsClient = stsClient;
	}

	/**
	 * Only stored here. It takes effect at the next invoker-mode call and at later getMiningResult
	 * results, and no SOAP branch reads it.
	 */
	public void setSecContext(SecurityContext secContext)
	{
		this.secContext = secContext;
	}

	/**
	 * Returns the results of one project given its id. Invoker mode returns the bean's value as
	 * is, while SOAP mode wraps the id, sends it and unwraps the DTO from the reply element.
	 */
	public MiningResultsDTO getMiningResults(String projectId)
			throws MiningResultExceptionHolder
	{
		// Tested on every call. Its value is fixed at construction, so one proxy never mixes the
		// two transports.
		if (this.useHttpInvokerRemoting)
		{
			// The stored context is installed into SecurityContextHolder before each remote call.
			// When none was set, the holder keeps whatever context it already has.
			if (this.secContext != null) {
				SecurityContextHolder.setSecurityContext(this.secContext);
			}
			// The bean is read through getBean() rather than the field. This branch has no try
			// block, so a null bean's NullPointerException and any MiningResultExceptionHolder
			// thrown by the bean reach the caller unchanged.
			MiningResultsDTO result = getBean().getMiningResults(projectId);

			return result;
		}
		else
		{
			// The SOAP action and the request element name passed below must both name this
			// operation. Each method repeats the same pattern with its own pair.
			String action = "http://www.ralnoro.com/xml/schema/sas-em/miningresult/MiningResultServiceInterface/getMiningResults";
			// Both arrays are sized to the operation's parameter count, one here, and are handed
			// to helper.call together.
			Object[] inParams = new Object[1];
			String[] inParamBindings = new String[1];

			// The imported client.common ObjectFactory builds the projectId request element around
			// the raw string.
			JAXBElement projectIdDoc = new ObjectFactory().createProjectId(projectId);

			inParams[0] = projectIdDoc;
			inParamBindings[0] = "jaxbAttachmentMarshaller";
			// With the two catch clauses below, no ProxyHelperException thrown inside this block
			// leaves the method. It becomes either MiningResultExceptionHolder or an unchecked
			// RuntimeException.
			try
			{
				// The last argument lists packages separated by colons, the form JAXB takes for a
				// context path. The same list is passed by every SOAP method in this class.
				Object responseDoc = this.helper.call(this.url, action, "{http://www.ralnoro.com/xml/schema/sas-em/miningresult-generated}GetMiningResultsMiningResultServiceInterfaceRequest", inParams, inParamBindings, null, "jaxbAttachmentMarshaller", "jaxbMarshaller", "com.ralnoro.analytics.eminer.midtier.client.component:com.ralnoro.svcs.workspace.client.types:com.ralnoro.analytics.eminer.midtier.client.arbor:com.ralnoro.analytics.eminer.midtier.client.exception:com.ralnoro.svcs.resultsetviewing.types:com.ralnoro.analytics.eminer.midtier.client.domain:com.ralnoro.svcs.streaming.client.types:com.ralnoro.analytics.eminer.midtier.client.decisiontree:com.ralnoro.analytics.eminer.midtier.client.miningproject:com.ralnoro.svcs.saslog.client.types:com.ralnoro.analytics.eminer.midtier.client.miningdiagram:com.ralnoro.analytics.eminer.midtier.client.common:com.ralnoro.analytics.eminer.midtier.client.binning");

				// The cast assumes the response binding produced a JAXBElement wrapping a
				// MiningResultsDTO. A different shape, or a null value, fails here and leaves
				// through the RuntimeException clause.
				JAXBElement responseElement = (JAXBElement)responseDoc;
				MiningResultsDTO result = (MiningResultsDTO)responseElement.getValue();

				return result;
			}
			catch (ProxyHelperException phe)
			{
				// Only a fault that arrives as a JAXBElement named miningResultException in the
				// emexception namespace becomes the checked MiningResultExceptionHolder. QName
				// equality compares namespace URI and local part, so the prefix used on the wire
				// does not matter.
				if ((phe.getFault() instanceof JAXBElement) &&
						(((JAXBElement)phe.getFault()).getName().equals(new QName("http://www.ralnoro.com/xml/schema/sas-em/emexception", "miningResultException")))) {
					// The instanceof test in the condition guarantees this cast succeeds.
					JAXBElement exDoc = (JAXBElement)phe.getFault();
					// This cast assumes the matched element carries a MiningResultException. Any
					// other value throws ClassCastException from inside this catch clause, and
					// that exception is not rewrapped by the RuntimeException clause.
					MiningResultException ex = (MiningResultException)exDoc.getValue();

					// The holder is the checked exception the method declares, and the service's
					// fault object travels inside it for callers to read.
					MiningResultExceptionHolder e = new MiningResultExceptionHolder();
					e.setMiningResultException(ex);
					throw e;
				}
				// Any other fault becomes an unchecked RuntimeException whose message holds the
				// fault's string form. It is thrown from a catch clause, so the RuntimeException
				// clause below does not catch it again, because sibling catch clauses only guard
				// the try body.
				throw new RuntimeException("Unknown Exception thrown: " + phe.getFault());
			}
			catch (RuntimeException e)
			{
				// Reached only for runtime failures inside the try body, including a
				// ClassCastException or NullPointerException from the response casts. The new
				// exception keeps the message text only, not the original exception as its cause.
				throw new RuntimeException(e.getMessage());
			}
		}
	}

	/**
	 * Same flow as getMiningResults, but keyed by a MiningProjectPath instead of a plain project
	 * id, and returning the same MiningResultsDTO type.
	 */
	public MiningResultsDTO getMiningResultsWS(MiningProjectPath miningProjectPath)
			throws MiningResultExceptionHolder
	{
		if (this.useHttpInvokerRemoting)
		{
			if (this.secContext != null) {
				SecurityContextHolder.setSecurityContext(this.secContext);
			}
			MiningResultsDTO result = getBean().getMiningResultsWS(miningProjectPath);

			return result;
		}
		else
		{
			String action = "http://www.ralnoro.com/xml/schema/sas-em/miningresult/MiningResultServiceInterface/getMiningResultsWS";
			Object[] inParams = new Object[1];
			String[] inParamBindings = new String[1];

			// The miningproject ObjectFactory is named in full because the imported ObjectFactory
			// is the client.common one, which has the same simple name.
			JAXBElement miningProjectPathDoc = new com.ralnoro.analytics.eminer.midtier.client.miningproject.ObjectFactory().createMiningProjectPath(miningProjectPath);

			inParams[0] = miningProjectPathDoc;
			inParamBindings[0] = "jaxbAttachmentMarshaller";
			try
			{
				// Passes the same response binding as getMiningResults, and the reply below is
				// unwrapped to the same MiningResultsDTO type.
				Object responseDoc = this.helper.call(this.url, action, "{http://www.ralnoro.com/xml/schema/sas-em/miningresult-generated}GetMiningResultsWSMiningResultServiceInterfaceRequest", inParams, inParamBindings, null, "jaxbAttachmentMarshaller", "jaxbMarshaller", "com.ralnoro.analytics.eminer.midtier.client.component:com.ralnoro.svcs.workspace.client.types:com.ralnoro.analytics.eminer.midtier.client.arbor:com.ralnoro.analytics.eminer.midtier.client.exception:com.ralnoro.svcs.resultsetviewing.types:com.ralnoro.analytics.eminer.midtier.client.domain:com.ralnoro.svcs.streaming.client.types:com.ralnoro.analytics.eminer.midtier.client.decisiontree:com.ralnoro.analytics.eminer.midtier.client.miningproject:com.ralnoro.svcs.saslog.client.types:com.ralnoro.analytics.eminer.midtier.client.miningdiagram:com.ralnoro.analytics.eminer.midtier.client.common:com.ralnoro.analytics.eminer.midtier.client.binning");

				// As in getMiningResults, a reply that is not a JAXBElement fails this cast and
				// reaches the caller as a plain RuntimeException from the clause below.
				JAXBElement responseElement = (JAXBElement)responseDoc;
				MiningResultsDTO result = (MiningResultsDTO)responseElement.getValue();

				return result;
			}
			catch (ProxyHelperException phe)
			{
				if ((phe.getFault() instanceof JAXBElement) &&
						(((JAXBElement)phe.getFault()).getName().equals(new QName("http://www.ralnoro.com/xml/schema/sas-em/emexception", "miningResultException")))) {
					JAXBElement exDoc = (JAXBElement)phe.getFault();
					MiningResultException ex = (MiningResultException)exDoc.getValue();

					MiningResultExceptionHolder e = new MiningResultExceptionHolder();
					e.setMiningResultException(ex);
					throw e;
				}
				// The fault's string form is concatenated, so a null fault produces the message
				// text Unknown Exception thrown: null.
				throw new RuntimeException("Unknown Exception thrown: " + phe.getFault());
			}
			catch (RuntimeException e)
			{
				// Only the message survives, and e's type and stack trace are lost. If e had no
				// message, the new exception's message is null too.
				throw new RuntimeException(e.getMessage());
			}
		}
	}

	/**
	 * Fetches one result by its id within a project path. Invoker mode returns the bean's value
	 * directly, while SOAP mode sends the id and the path as two parameters.
	 */
	public MiningResultDTO getMiningResultWSWithEMNote(String miningResultId, MiningProjectPath miningProjectPath)
			throws MiningResultExceptionHolder
	{
		if (this.useHttpInvokerRemoting)
		{
			if (this.secContext != null) {
				SecurityContextHolder.setSecurityContext(this.secContext);
			}
			return getBean().getMiningResultWSWithEMNote(miningResultId, miningProjectPath);
		}
		else
		{
			String action = "http://www.ralnoro.com/xml/schema/sas-em/miningresult/MiningResultServiceInterface/getMiningResultWSWithEMNote";
			// Index 0 holds the id and index 1 the path. The id is bound with jaxbMarshaller and
			// the path with jaxbAttachmentMarshaller, so swapping the values without their
			// bindings would pair each with the wrong marshaller.
			Object[] inParams = new Object[2];
			String[] inParamBindings = new String[2];

			// Built inline by the client.common factory. The path at index 1 instead needs the
			// fully qualified miningproject factory.
			inParams[0] = new ObjectFactory().createMiningResultId(miningResultId);
			inParamBindings[0] = "jaxbMarshaller";
			inParams[1] = new com.ralnoro.analytics.eminer.midtier.client.miningproject.ObjectFactory().createMiningProjectPath(miningProjectPath);
			inParamBindings[1] = "jaxbAttachmentMarshaller";
			try
			{
				Object responseDoc = this.helper.call(this.url, action, "{http://www.ralnoro.com/xml/schema/sas-em/miningresult-generated}GetMiningResultWSWithEMNoteMiningResultServiceInterfaceRequest", inParams, inParamBindings, null, "jaxbAttachmentMarshaller", "jaxbMarshaller", "com.ralnoro.analytics.eminer.midtier.client.component:com.ralnoro.svcs.workspace.client.types:com.ralnoro.analytics.eminer.midtier.client.arbor:com.ralnoro.analytics.eminer.midtier.client.exception:com.ralnoro.svcs.resultsetviewing.types:com.ralnoro.analytics.eminer.midtier.client.domain:com.ralnoro.svcs.streaming.client.types:com.ralnoro.analytics.eminer.midtier.client.decisiontree:com.ralnoro.analytics.eminer.midtier.client.miningproject:com.ralnoro.svcs.saslog.client.types:com.ralnoro.analytics.eminer.midtier.client.miningdiagram:com.ralnoro.analytics.eminer.midtier.client.common:com.ralnoro.analytics.eminer.midtier.client.binning");

				JAXBElement responseElement = (JAXBElement)responseDoc;
				// The value is cast straight to MiningResultDTO in the return. A reply of another
				// type is rewrapped as a plain RuntimeException by the clause below.
				return (MiningResultDTO)responseElement.getValue();
			}
			catch (ProxyHelperException phe)
			{
				if ((phe.getFault() instanceof JAXBElement) &&
						(((JAXBElement)phe.getFault()).getName().equals(new QName("http://www.ralnoro.com/xml/schema/sas-em/emexception", "miningResultException")))) {
					JAXBElement exDoc = (JAXBElement)phe.getFault();
					MiningResultException ex = (MiningResultException)exDoc.getValue();

					MiningResultExceptionHolder e = new MiningResultExceptionHolder();
					e.setMiningResultException(ex);
					throw e;
				}
				throw new RuntimeException("Unknown Exception thrown: " + phe.getFault());
			}
			catch (RuntimeException e)
			{
				throw new RuntimeException(e.getMessage());
			}
		}
	}

	/**
	 * Looks one result up by sbipPath, which is passed through unchanged as the string content of
	 * the sbipPath element built by the client.common factory.
	 */
	public MiningResultDTO getMiningResultByMetadataPath(String sbipPath)
			throws MiningResultExceptionHolder
	{
		if (this.useHttpInvokerRemoting)
		{
			if (this.secContext != null) {
				SecurityContextHolder.setSecurityContext(this.secContext);
			}
			MiningResultDTO result = getBean().getMiningResultByMetadataPath(sbipPath);

			return result;
		}
		else
		{
			String action = "http://www.ralnoro.com/xml/schema/sas-em/miningresult/MiningResultServiceInterface/getMiningResultByMetadataPath";
			Object[] inParams = new Object[1];
			String[] inParamBindings = new String[1];

			JAXBElement sbipPathDoc = new ObjectFactory().createSbipPath(sbipPath);

			inParams[0] = sbipPathDoc;
			inParamBindings[0] = "jaxbAttachmentMarshaller";
			try
			{
				Object responseDoc = this.helper.call(this.url, action, "{http://www.ralnoro.com/xml/schema/sas-em/miningresult-generated}GetMiningResultByMetadataPathMiningResultServiceInterfaceRequest", inParams, inParamBindings, null, "jaxbAttachmentMarshaller", "jaxbMarshaller", "com.ralnoro.analytics.eminer.midtier.client.component:com.ralnoro.svcs.workspace.client.types:com.ralnoro.analytics.eminer.midtier.client.arbor:com.ralnoro.analytics.eminer.midtier.client.exception:com.ralnoro.svcs.resultsetviewing.types:com.ralnoro.analytics.eminer.midtier.client.domain:com.ralnoro.svcs.streaming.client.types:com.ralnoro.analytics.eminer.midtier.client.decisiontree:com.ralnoro.analytics.eminer.midtier.client.miningproject:com.ralnoro.svcs.saslog.client.types:com.ralnoro.analytics.eminer.midtier.client.miningdiagram:com.ralnoro.analytics.eminer.midtier.client.common:com.ralnoro.analytics.eminer.midtier.client.binning");

				JAXBElement responseElement = (JAXBElement)responseDoc;
				MiningResultDTO result = (MiningResultDTO)responseElement.getValue();

				return result;
			}
			catch (ProxyHelperException phe)
			{
				if ((phe.getFault() instanceof JAXBElement) &&
						(((JAXBElement)phe.getFault()).getName().equals(new QName("http://www.ralnoro.com/xml/schema/sas-em/emexception", "miningResultException")))) {
					JAXBElement exDoc = (JAXBElement)phe.getFault();
					MiningResultException ex = (MiningResultException)exDoc.getValue();

					MiningResultExceptionHolder e = new MiningResultExceptionHolder();
					e.setMiningResultException(ex);
					throw e;
				}
				throw new RuntimeException("Unknown Exception thrown: " + phe.getFault());
			}
			catch (RuntimeException e)
			{
				throw new RuntimeException(e.getMessage());
			}
		}
	}

	/**
	 * Registers a result under a project path together with its register attributes. Nothing is
	 * returned, so in SOAP mode success means helper.call returned without throwing.
	 */
	public void registerMiningResult(MiningProjectPath miningProjectPath, MiningResultDTO miningResult, MiningResultRegisterAttribute miningResultRegisterAttribute)
			throws MiningResultExceptionHolder
	{
		if (this.useHttpInvokerRemoting)
		{
			if (this.secContext != null) {
				SecurityContextHolder.setSecurityContext(this.secContext);
			}
			getBean().registerMiningResult(miningProjectPath, miningResult, miningResultRegisterAttribute);
		}
		else
		{
			String action = "http://www.ralnoro.com/xml/schema/sas-em/miningresult/MiningResultServiceInterface/registerMiningResult";
			// Three parameters, so both arrays have length three, and each binding sits at the
			// same index as its value.
			Object[] inParams = new Object[3];
			String[] inParamBindings = new String[3];

			// The path comes from the miningproject factory, and the result and attributes at
			// indexes 1 and 2 come from the domain factory. All three parameters use
			// jaxbAttachmentMarshaller.
			JAXBElement miningProjectPathDoc = new com.ralnoro.analytics.eminer.midtier.client.miningproject.ObjectFactory().createMiningProjectPath(miningProjectPath);

			inParams[0] = miningProjectPathDoc;
			inParamBindings[0] = "jaxbAttachmentMarshaller";

			JAXBElement miningResultDoc = new com.ralnoro.analytics.eminer.midtier.client.domain.ObjectFactory().createMiningResult(miningResult);

			inParams[1] = miningResultDoc;
			inParamBindings[1] = "jaxbAttachmentMarshaller";

			JAXBElement miningResultRegisterAttributeDoc = new com.ralnoro.analytics.eminer.midtier.client.domain.ObjectFactory().createMiningResultRegisterAttribute(miningResultRegisterAttribute);

			inParams[2] = miningResultRegisterAttributeDoc;
			inParamBindings[2] = "jaxbAttachmentMarshaller";
			try
			{
				// No response binding is passed because the operation returns nothing. Only faults
				// come back from this call.
				this.helper.call(this.url, action, "{http://www.ralnoro.com/xml/schema/sas-em/miningresult-generated}RegisterMiningResultMiningResultServiceInterfaceRequest", inParams, inParamBindings, null, null, "jaxbMarshaller", "com.ralnoro.analytics.eminer.midtier.client.component:com.ralnoro.svcs.workspace.client.types:com.ralnoro.analytics.eminer.midtier.client.arbor:com.ralnoro.analytics.eminer.midtier.client.exception:com.ralnoro.svcs.resultsetviewing.types:com.ralnoro.analytics.eminer.midtier.client.domain:com.ralnoro.svcs.streaming.client.types:com.ralnoro.analytics.eminer.midtier.client.decisiontree:com.ralnoro.analytics.eminer.midtier.client.miningproject:com.ralnoro.svcs.saslog.client.types:com.ralnoro.analytics.eminer.midtier.client.miningdiagram:com.ralnoro.analytics.eminer.midtier.client.common:com.ralnoro.analytics.eminer.midtier.client.binning");
			}
			catch (ProxyHelperException phe)
			{
				if ((phe.getFault() instanceof JAXBElement) &&
						(((JAXBElement)phe.getFault()).getName().equals(new QName("http://www.ralnoro.com/xml/schema/sas-em/emexception", "miningResultException")))) {
					JAXBElement exDoc = (JAXBElement)phe.getFault();
					MiningResultException ex = (MiningResultException)exDoc.getValue();

					MiningResultExceptionHolder e = new MiningResultExceptionHolder();
					e.setMiningResultException(ex);
					throw e;
				}
				throw new RuntimeException("Unknown Exception thrown: " + phe.getFault());
			}
			catch (RuntimeException e)
			{
				throw new RuntimeException(e.getMessage());
			}
		}
	}

	/**
	 * Deletes the given result ids from a project. The ids travel together as one MiningResultIds
	 * element at index 1, not as one parameter per id.
	 */
	public void deleteMiningResultWS(MiningProjectPath miningProjectPath, MiningResultIds miningResultIds)
			throws MiningResultExceptionHolder
	{
		if (this.useHttpInvokerRemoting)
		{
			if (this.secContext != null) {
				SecurityContextHolder.setSecurityContext(this.secContext);
			}
			getBean().deleteMiningResultWS(miningProjectPath, miningResultIds);
		}
		else
		{
			String action = "http://www.ralnoro.com/xml/schema/sas-em/miningresult/MiningResultServiceInterface/deleteMiningResultWS";
			Object[] inParams = new Object[2];
			String[] inParamBindings = new String[2];

			JAXBElement miningProjectPathDoc = new com.ralnoro.analytics.eminer.midtier.client.miningproject.ObjectFactory().createMiningProjectPath(miningProjectPath);

			inParams[0] = miningProjectPathDoc;
			inParamBindings[0] = "jaxbAttachmentMarshaller";

			JAXBElement miningResultIdsDoc = new com.ralnoro.analytics.eminer.midtier.client.domain.ObjectFactory().createMiningResultIds(miningResultIds);

			inParams[1] = miningResultIdsDoc;
			inParamBindings[1] = "jaxbAttachmentMarshaller";
			try
			{
				// Like registerMiningResult, it passes null where the DTO-returning calls name a
				// response binding, and the call's return value is discarded.
				this.helper.call(this.url, action, "{http://www.ralnoro.com/xml/schema/sas-em/miningresult-generated}DeleteMiningResultWSMiningResultServiceInterfaceRequest", inParams, inParamBindings, null, null, "jaxbMarshaller", "com.ralnoro.analytics.eminer.midtier.client.component:com.ralnoro.svcs.workspace.client.types:com.ralnoro.analytics.eminer.midtier.client.arbor:com.ralnoro.analytics.eminer.midtier.client.exception:com.ralnoro.svcs.resultsetviewing.types:com.ralnoro.analytics.eminer.midtier.client.domain:com.ralnoro.svcs.streaming.client.types:com.ralnoro.analytics.eminer.midtier.client.decisiontree:com.ralnoro.analytics.eminer.midtier.client.miningproject:com.ralnoro.svcs.saslog.client.types:com.ralnoro.analytics.eminer.midtier.client.miningdiagram:com.ralnoro.analytics.eminer.midtier.client.common:com.ralnoro.analytics.eminer.midtier.client.binning");
			}
			catch (ProxyHelperException phe)
			{
				if ((phe.getFault() instanceof JAXBElement) &&
						(((JAXBElement)phe.getFault()).getName().equals(new QName("http://www.ralnoro.com/xml/schema/sas-em/emexception", "miningResultException")))) {
					JAXBElement exDoc = (JAXBElement)phe.getFault();
					MiningResultException ex = (MiningResultException)exDoc.getValue();

					MiningResultExceptionHolder e = new MiningResultExceptionHolder();
					e.setMiningResultException(ex);
					throw e;
				}
				throw new RuntimeException("Unknown Exception thrown: " + phe.getFault());
			}
			catch (RuntimeException e)
			{
				throw new RuntimeException(e.getMessage());
			}
		}
	}

	/**
	 * Reads one result by its id alone, wrapped in the client.common factory's miningResultId
	 * element.
	 */
	public MiningResultDTO getMiningResultById(String miningResultId)
			throws MiningResultExceptionHolder
	{
		if (this.useHttpInvokerRemoting)
		{
			if (this.secContext != null) {
				SecurityContextHolder.setSecurityContext(this.secContext);
			}
			MiningResultDTO result = getBean().getMiningResultById(miningResultId);

			return result;
		}
		else
		{
			String action = "http://www.ralnoro.com/xml/schema/sas-em/miningresult/MiningResultServiceInterface/getMiningResultById";
			Object[] inParams = new Object[1];
			String[] inParamBindings = new String[1];

			JAXBElement miningResultIdDoc = new ObjectFactory().createMiningResultId(miningResultId);

			inParams[0] = miningResultIdDoc;
			// This operation binds its string parameter with jaxbMarshaller, while
			// getMiningResults and getMiningResultByMetadataPath use jaxbAttachmentMarshaller for
			// theirs. The binding at each index must pair with the value at the same index.
			inParamBindings[0] = "jaxbMarshaller";
			try
			{
				// The response binding here is jaxbMarshaller, where the other DTO-returning calls
				// name jaxbAttachmentMarshaller. The reply is still unwrapped from a JAXBElement
				// below.
				Object responseDoc = this.helper.call(this.url, action, "{http://www.ralnoro.com/xml/schema/sas-em/miningresult-generated}GetMiningResultByIdMiningResultServiceInterfaceRequest", inParams, inParamBindings, null, "jaxbMarshaller", "jaxbMarshaller", "com.ralnoro.analytics.eminer.midtier.client.component:com.ralnoro.svcs.workspace.client.types:com.ralnoro.analytics.eminer.midtier.client.arbor:com.ralnoro.analytics.eminer.midtier.client.exception:com.ralnoro.svcs.resultsetviewing.types:com.ralnoro.analytics.eminer.midtier.client.domain:com.ralnoro.svcs.streaming.client.types:com.ralnoro.analytics.eminer.midtier.client.decisiontree:com.ralnoro.analytics.eminer.midtier.client.miningproject:com.ralnoro.svcs.saslog.client.types:com.ralnoro.analytics.eminer.midtier.client.miningdiagram:com.ralnoro.analytics.eminer.midtier.client.common:com.ralnoro.analytics.eminer.midtier.client.binning");

				JAXBElement responseElement = (JAXBElement)responseDoc;
				MiningResultDTO result = (MiningResultDTO)responseElement.getValue();

				return result;
			}
			catch (ProxyHelperException phe)
			{
				if ((phe.getFault() instanceof JAXBElement) &&
						(((JAXBElement)phe.getFault()).getName().equals(new QName("http://www.ralnoro.com/xml/schema/sas-em/emexception", "miningResultException")))) {
					JAXBElement exDoc = (JAXBElement)phe.getFault();
					MiningResultException ex = (MiningResultException)exDoc.getValue();

					MiningResultExceptionHolder e = new MiningResultExceptionHolder();
					e.setMiningResultException(ex);
					throw e;
				}
				throw new RuntimeException("Unknown Exception thrown: " + phe.getFault());
			}
			catch (RuntimeException e)
			{
				throw new RuntimeException(e.getMessage());
			}
		}
	}

	/**
	 * Renames a result. Index 0 holds the id and index 1 the new name, both built by the
	 * client.common factory and both bound with jaxbMarshaller.
	 */
	public void renameMiningResult(String miningResultId, String name)
			throws MiningResultExceptionHolder
	{
		if (this.useHttpInvokerRemoting)
		{
			if (this.secContext != null) {
				SecurityContextHolder.setSecurityContext(this.secContext);
			}
			getBean().renameMiningResult(miningResultId, name);
		}
		else
		{
			String action = "http://www.ralnoro.com/xml/schema/sas-em/miningresult/MiningResultServiceInterface/renameMiningResult";
			Object[] inParams = new Object[2];
			String[] inParamBindings = new String[2];

			JAXBElement miningResultIdDoc = new ObjectFactory().createMiningResultId(miningResultId);

			inParams[0] = miningResultIdDoc;
			inParamBindings[0] = "jaxbMarshaller";

			JAXBElement nameDoc = new ObjectFactory().createName(name);

			inParams[1] = nameDoc;
			inParamBindings[1] = "jaxbMarshaller";
			try
			{
				// The return value is discarded, so only an exception from this step reaches the
				// caller.
				this.helper.call(this.url, action, "{http://www.ralnoro.com/xml/schema/sas-em/miningresult-generated}RenameMiningResultMiningResultServiceInterfaceRequest", inParams, inParamBindings, null, null, "jaxbMarshaller", "com.ralnoro.analytics.eminer.midtier.client.component:com.ralnoro.svcs.workspace.client.types:com.ralnoro.analytics.eminer.midtier.client.arbor:com.ralnoro.analytics.eminer.midtier.client.exception:com.ralnoro.svcs.resultsetviewing.types:com.ralnoro.analytics.eminer.midtier.client.domain:com.ralnoro.svcs.streaming.client.types:com.ralnoro.analytics.eminer.midtier.client.decisiontree:com.ralnoro.analytics.eminer.midtier.client.miningproject:com.ralnoro.svcs.saslog.client.types:com.ralnoro.analytics.eminer.midtier.client.miningdiagram:com.ralnoro.analytics.eminer.midtier.client.common:com.ralnoro.analytics.eminer.midtier.client.binning");
			}
			catch (ProxyHelperException phe)
			{
				if ((phe.getFault() instanceof JAXBElement) &&
						(((JAXBElement)phe.getFault()).getName().equals(new QName("http://www.ralnoro.com/xml/schema/sas-em/emexception", "miningResultException")))) {
					JAXBElement exDoc = (JAXBElement)phe.getFault();
					MiningResultException ex = (MiningResultException)exDoc.getValue();

					MiningResultExceptionHolder e = new MiningResultExceptionHolder();
					e.setMiningResultException(ex);
					throw e;
				}
				throw new RuntimeException("Unknown Exception thrown: " + phe.getFault());
			}
			catch (RuntimeException e)
			{
				throw new RuntimeException(e.getMessage());
			}
		}
	}

	/**
	 * Deregisters a result given only its id, which is bound with jaxbMarshaller as in
	 * getMiningResultById.
	 */
	public void deregisterMiningResult(String miningResultId)
			throws MiningResultExceptionHolder
	{
		if (this.useHttpInvokerRemoting)
		{
			if (this.secContext != null) {
				SecurityContextHolder.setSecurityContext(this.secContext);
			}
			getBean().deregisterMiningResult(miningResultId);
		}
		else
		{
			String action = "http://www.ralnoro.com/xml/schema/sas-em/miningresult/MiningResultServiceInterface/deregisterMiningResult";
			Object[] inParams = new Object[1];
			String[] inParamBindings = new String[1];

			JAXBElement miningResultIdDoc = new ObjectFactory().createMiningResultId(miningResultId);

			inParams[0] = miningResultIdDoc;
			inParamBindings[0] = "jaxbMarshaller";
			try
			{
				this.helper.call(this.url, action, "{http://www.ralnoro.com/xml/schema/sas-em/miningresult-generated}DeregisterMiningResultMiningResultServiceInterfaceRequest", inParams, inParamBindings, null, null, "jaxbMarshaller", "com.ralnoro.analytics.eminer.midtier.client.component:com.ralnoro.svcs.workspace.client.types:com.ralnoro.analytics.eminer.midtier.client.arbor:com.ralnoro.analytics.eminer.midtier.client.exception:com.ralnoro.svcs.resultsetviewing.types:com.ralnoro.analytics.eminer.midtier.client.domain:com.ralnoro.svcs.streaming.client.types:com.ralnoro.analytics.eminer.midtier.client.decisiontree:com.ralnoro.analytics.eminer.midtier.client.miningproject:com.ralnoro.svcs.saslog.client.types:com.ralnoro.analytics.eminer.midtier.client.miningdiagram:com.ralnoro.analytics.eminer.midtier.client.common:com.ralnoro.analytics.eminer.midtier.client.binning");
			}
			catch (ProxyHelperException phe)
			{
				if ((phe.getFault() instanceof JAXBElement) &&
						(((JAXBElement)phe.getFault()).getName().equals(new QName("http://www.ralnoro.com/xml/schema/sas-em/emexception", "miningResultException")))) {
					JAXBElement exDoc = (JAXBElement)phe.getFault();
					MiningResultException ex = (MiningResultException)exDoc.getValue();

					MiningResultExceptionHolder e = new MiningResultExceptionHolder();
					e.setMiningResultException(ex);
					throw e;
				}
				// Any fault other than miningResultException ends here, including a fault that is
				// not a JAXBElement at all.
				throw new RuntimeException("Unknown Exception thrown: " + phe.getFault());
			}
			catch (RuntimeException e)
			{
				throw new RuntimeException(e.getMessage());
			}
		}
	}

	/**
	 * Returns a MiningResultInterfaceProxy in both modes, but builds it differently. Invoker mode
	 * wraps the bean returned by the service, and SOAP mode builds a proxy around an id string the
	 * service returns.
	 */
	public MiningResultInterface getMiningResult(MiningProjectPath miningProjectPath)
			throws MiningResultExceptionHolder
	{
		if (this.useHttpInvokerRemoting)
		{
			if (this.secContext != null) {
				SecurityContextHolder.setSecurityContext(this.secContext);
			}
			// The returned bean is wrapped without a null check, so a null from the service still
			// yields a proxy whose bean is null.
			MiningResultInterface resultBean = getBean().getMiningResult(miningProjectPath);

			// In invoker mode the remote bean is wrapped in a fresh proxy and given this proxy's
			// security context, which may be null.
			MiningResultInterfaceProxy resultProxy = new MiningResultInterfaceProxy();
			resultProxy.setBean(resultBean);
			// The context is passed on as is, so a null here leaves the result proxy without one
			// as well.
			resultProxy.setSecContext(this.secContext);

			return resultProxy;
		}
		else
		{
			String action = "http://www.ralnoro.com/xml/schema/sas-em/miningresult/MiningResultServiceInterface/getMiningResult";
			Object[] inParams = new Object[1];
			String[] inParamBindings = new String[1];

			JAXBElement miningProjectPathDoc = new com.ralnoro.analytics.eminer.midtier.client.miningproject.ObjectFactory().createMiningProjectPath(miningProjectPath);

			inParams[0] = miningProjectPathDoc;
			// This is the only MiningProjectPath parameter in the class bound with jaxbMarshaller.
			// Every other operation binds its path with jaxbAttachmentMarshaller.
			inParamBindings[0] = "jaxbMarshaller";
			try
			{
				// Unlike the other calls, this one also passes the response element name and a
				// MiningResultInterfaceId element name. The reply is then cast straight to a
				// String id instead of being unwrapped from a JAXBElement.
				Object responseDoc = this.helper.call(this.url, action, "{http://www.ralnoro.com/xml/schema/sas-em/miningresult-generated}GetMiningResultMiningResultServiceInterfaceRequest", inParams, inParamBindings, "{http://www.ralnoro.com/xml/schema/sas-em/miningresult-generated}GetMiningResultMiningResultServiceInterfaceResponse", "jaxbMarshaller", "{http://www.ralnoro.com/xml/schema/sas-em/miningresult-generated}MiningResultInterfaceId", "jaxbMarshaller", "com.ralnoro.analytics.eminer.midtier.client.component:com.ralnoro.svcs.workspace.client.types:com.ralnoro.analytics.eminer.midtier.client.arbor:com.ralnoro.analytics.eminer.midtier.client.exception:com.ralnoro.svcs.resultsetviewing.types:com.ralnoro.analytics.eminer.midtier.client.domain:com.ralnoro.svcs.streaming.client.types:com.ralnoro.analytics.eminer.midtier.client.decisiontree:com.ralnoro.analytics.eminer.midtier.client.miningproject:com.ralnoro.svcs.saslog.client.types:com.ralnoro.analytics.eminer.midtier.client.miningdiagram:com.ralnoro.analytics.eminer.midtier.client.common:com.ralnoro.analytics.eminer.midtier.client.binning");

				// A reply that is not a String, such as a JAXBElement, raises ClassCastException
				// here, which the RuntimeException clause rewraps with its message only.
				String resultId = (String)responseDoc;

				// The returned proxy is handed this proxy's url and helper along with the id the
				// service returned. Further calls on it go to the same endpoint.
				MiningResultInterfaceProxy resultProxy = new MiningResultInterfaceProxy(this.url);
				// Passes this proxy's helper object, which already carries the digest security
				// policy and any token client set through setStsClient so far.
				resultProxy.setProxyHelper(this.helper);
				resultProxy.setMiningResultInterfaceId(resultId);

				return resultProxy;
			}
			catch (ProxyHelperException phe)
			{
				if ((phe.getFault() instanceof JAXBElement) &&
						(((JAXBElement)phe.getFault()).getName().equals(new QName("http://www.ralnoro.com/xml/schema/sas-em/emexception", "miningResultException")))) {
					JAXBElement exDoc = (JAXBElement)phe.getFault();
					MiningResultException ex = (MiningResultException)exDoc.getValue();

					MiningResultExceptionHolder e = new MiningResultExceptionHolder();
					e.setMiningResultException(ex);
					throw e;
				}
				throw new RuntimeException("Unknown Exception thrown: " + phe.getFault());
			}
			catch (RuntimeException e)
			{
				throw new RuntimeException(e.getMessage());
			}
		}
	}
}
