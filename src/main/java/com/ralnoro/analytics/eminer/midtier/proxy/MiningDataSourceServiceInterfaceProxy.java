package com.ralnoro.analytics.eminer.midtier.proxy;

import com.ralnoro.analytics.eminer.midtier.client.MiningDataSourceCreationInterface;
import com.ralnoro.analytics.eminer.midtier.client.MiningDataSourceExceptionHolder;
import com.ralnoro.analytics.eminer.midtier.client.MiningDataSourceServiceInterface;
import com.ralnoro.analytics.eminer.midtier.client.common.EnterpriseMinerStatus;
import com.ralnoro.analytics.eminer.midtier.client.common.Properties;
import com.ralnoro.analytics.eminer.midtier.client.exception.MiningDataSourceException;
import com.ralnoro.analytics.eminer.midtier.client.miningproject.MiningDataSourceInfo;
import com.ralnoro.analytics.eminer.midtier.client.miningproject.MiningDataSourceInfoList;
import com.ralnoro.analytics.eminer.midtier.client.miningproject.MiningDataSourcePath;
import com.ralnoro.analytics.eminer.midtier.client.miningproject.MiningDataSourcePathList;
import com.ralnoro.analytics.eminer.midtier.client.miningproject.MiningDataSourceStatus;
import com.ralnoro.analytics.eminer.midtier.client.miningproject.ObjectFactory;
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
 * MiningDataSourceServiceInterfaceProxy is the client proxy for the web service that performs 
 * operations on data sources.<br>
 */
public class MiningDataSourceServiceInterfaceProxy implements Serializable, MiningDataSourceServiceInterface {
	/**
	 * The value is fixed so that serialized instances stay readable after compatible changes to
	 * the class.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * This is the SOAP endpoint address. Only the SOAP branch of the constructor sets it, and it
	 * is passed unchanged to every helper call and to creation proxies.
	 */
	private String url;
	/**
	 * Every service method checks this flag first. It starts false, and only the SOAP branch of
	 * the one-argument constructor leaves it false. The other branch and the no-argument
	 * constructor set it true.
	 */
	private boolean useHttpInvokerRemoting;
	/**
	 * This is the remote bean for the HttpInvoker path. Every method reaches it through getBean(),
	 * so it must be non-null before any call on that path.
	 */
	private MiningDataSourceServiceInterface bean;
	/**
	 * This is the web service helper. Only the SOAP branch creates it, and it is handed to every
	 * creation proxy returned by getDataSourceCreationBean.
	 */
	private ProxyHelperNewStateful helper;
	private SecurityTokenServiceClient stsClient;
	private SecurityContext secContext;
	
	/**
	 * Creates a MiningDataSourceServiceInterfaceProxy using the given service registry URL.<br>
	 * SOAP service registry URLs select web services; any other value selects HttpInvoker remoting.<br>
	 */
	public MiningDataSourceServiceInterfaceProxy(String serviceRegistryURL) {
		// A null URL fails this test and is routed to the HttpInvoker branch. The match is a
		// case-sensitive substring test anywhere in the URL, so any URL containing
		// SASWIPSoapServices selects web services.
		if (serviceRegistryURL != null && serviceRegistryURL.contains("SASWIPSoapServices")) {
			// Initialize for web services
			ServiceRegistryClient srClient = new ServiceRegistryClient(serviceRegistryURL);
			// This runs before the lookup on the next line, which reads from the services obtained
			// here, so the two must stay in this order.
			srClient.obtainServices();
			// The endpoint is looked up under the name MiningResultService. All SOAP actions and
			// wrapper names in this class use the matching miningresult namespaces.
			this.url = srClient.getServiceURL("MiningResultService");
			this.helper = new ProxyHelperNewStateful();
			// This is the resource path of the security policy the helper applies to the SOAP
			// calls made through it. Creation proxies share the helper, so they use the same
			// policy.
			helper.setSecurityPolicy("com/ralnoro/svcs/commons/webservice/client/security/securityPolicyDigestClient.xml");
		} else {
			// Initialize for HttpInvoker
			this.useHttpInvokerRemoting = true;
			// The registry URL is passed exactly as received, including null when the constructor
			// was given null.
			ProxyHelperHttpInvokerHolder holder = ProxyHelperHttpInvokerHolder.getInstance("enterpriseminer", serviceRegistryURL, null);
			// The cast throws ClassCastException if the bean registered as miningDataSourceService
			// does not implement MiningDataSourceServiceInterface.
			bean = (MiningDataSourceServiceInterface)holder.getBean("miningDataSourceService");
		}
	}

	/**
	 * Creates a MiningDataSourceServiceInterfaceProxy that uses HttpInvoker remoting; the bean is set later.<br>
	 */
	public MiningDataSourceServiceInterfaceProxy() {
		// No helper and no URL are created here, so the web service path is unreachable for this
		// instance. setBean must supply the remote bean before any service method is called,
		// because getBean() is used as is.
		this.useHttpInvokerRemoting = true;
	}

	/**
	 * Returns the bean for this proxy.<br>
	 * @return MiningDataSourceServiceInterface
	 */
	public MiningDataSourceServiceInterface getBean() {
		// Every HttpInvoker call in this class goes through this getter rather than reading the
		// field directly.
		return bean;
	}

	/**
	 * Sets the bean for this proxy.<br>
	 * @param bean
	 */
	public void setBean(MiningDataSourceServiceInterface bean) {
		// Replacing the bean affects all later HttpInvoker calls. The transport flag is not
		// changed, so a proxy on the web service path never uses this bean.
		this.bean = bean;
	}

	/**
	 * Sets the security token service client for this proxy.<br>
	 * @param stsClient
	 */
	public void setStsClient(SecurityTokenServiceClient stsClient) {
		// When a helper exists, it receives the client before the field is stored. A helper exists
		// only when the SOAP branch of the one-argument constructor ran.
		if (this.helper != null) {
			this.helper.setSecurityTokenServiceClient(stsClient);
		}
		this.stsClient = stsClient;
	}
	
	/**
	 * Sets the security context for this proxy.<br>
	 * @param secContext
	 */
	public void setSecContext(SecurityContext secContext) {
		// The context is only stored here. It takes effect at the next HttpInvoker call, which
		// pushes it into SecurityContextHolder, and it is copied onto creation proxies. The SOAP
		// path never reads it.
		this.secContext = secContext;
	}

	/**
	 * Gets the creation bean for a data source located at a specified path.<br>
	 * @param miningDataSourcePath The path of the data source.
	 * @return MiningDataSourceCreationInterface
	 * @throws MiningDataSourceExceptionHolder
	 * @see MiningDataSourcePath 
	 */
	public MiningDataSourceCreationInterface getDataSourceCreationBean(MiningDataSourcePath miningDataSourcePath) throws MiningDataSourceExceptionHolder {
		// Check whether this method needs to be called with HttpInvoker or via web service
		if (this.useHttpInvokerRemoting) {
			// Set security context
			if (this.secContext != null) {
				// The context is installed before the remote call so that the call runs under it.
				// When secContext is null the holder is left untouched, and whatever context it
				// already holds is used.
				SecurityContextHolder.setSecurityContext(this.secContext);
			}
			// Call the remote bean
			MiningDataSourceCreationInterface retBean = this.getBean().getDataSourceCreationBean(miningDataSourcePath);
			// Create a return argument ignoring miningDataSourceCreationInterfaceId but preserving secContext
			MiningDataSourceCreationInterfaceProxy retArg = new MiningDataSourceCreationInterfaceProxy();
			// The raw remote bean is wrapped in a fresh proxy. That proxy is given this proxy's
			// security context, so its own calls install the same context. No creation-interface
			// id is set on this path.
			retArg.setBean(retBean);
			retArg.setSecContext(this.secContext);
			return retArg;
		}
		// If using web services, invoke the remote method using the document literal bare style
		String action = "http://www.ralnoro.com/xml/schema/sas-em/miningresult/MiningDataSourceServiceInterface/getDataSourceCreationBean";
		// The arrays are sized to the number of request parts, and inParamBindings[i] names the
		// marshaller for inParams[i]. Both arrays must grow together when a part is added.
		Object[] inParams = new Object [1];
		String[] inParamBindings = new String[1];
		// The path is wrapped in its JAXB element through the miningproject ObjectFactory, which
		// supplies the element name it is marshalled under. The fully qualified name keeps it
		// apart from the common package's ObjectFactory.
		JAXBElement<MiningDataSourcePath> miningDataSourcePathDoc = new com.ralnoro.analytics.eminer.midtier.client.miningproject.ObjectFactory().createMiningDataSourcePath(miningDataSourcePath);
		inParams[0] = miningDataSourcePathDoc;
		inParamBindings[0] = "jaxbMarshaller";
		try {
			// This is the only call in the class that names both a response wrapper and an inner
			// element, MiningDataSourceCreationInterfaceId, to read. That is why the result below
			// is cast to a plain String instead of being unwrapped from a JAXBElement.
			Object retDoc = this.helper.call(this.url, action, "{http://www.ralnoro.com/xml/schema/sas-em/miningresult-generated}GetDataSourceCreationBeanMiningDataSourceServiceInterfaceRequest", inParams, inParamBindings, "{http://www.ralnoro.com/xml/schema/sas-em/miningresult-generated}GetDataSourceCreationBeanMiningDataSourceServiceInterfaceResponse", "jaxbMarshaller", 
					"{http://www.ralnoro.com/xml/schema/sas-em/miningresult-generated}MiningDataSourceCreationInterfaceId", "jaxbMarshaller", "com.ralnoro.analytics.eminer.midtier.client.component:com.ralnoro.svcs.workspace.client.types:com.ralnoro.analytics.eminer.midtier.client.arbor:com.ralnoro.analytics.eminer.midtier.client.exception:com.ralnoro.svcs.resultsetviewing.types:com.ralnoro.analytics.eminer.midtier.client.domain:com.ralnoro.svcs.streaming.client.types:com.ralnoro.analytics.eminer.midtier.client.decisiontree:com.ralnoro.analytics.eminer.midtier.client.miningproject:com.ralnoro.svcs.saslog.client.types:com.ralnoro.analytics.eminer.midtier.client.miningdiagram:com.ralnoro.analytics.eminer.midtier.client.common:com.ralnoro.analytics.eminer.midtier.client.binning");
			// If the reply is not a String, this cast throws ClassCastException, which the
			// RuntimeException clause below rewraps.
			String retDocType = (String) retDoc;
			// The returned proxy targets the same URL and reuses this proxy's helper, so it shares
			// the same security policy and token client. Its transport is web services, and the id
			// read from the reply is set on it.
			MiningDataSourceCreationInterfaceProxy retArgVal = new MiningDataSourceCreationInterfaceProxy(this.url);
			retArgVal.setProxyHelper(helper);
			retArgVal.setMiningDataSourceCreationInterfaceId(retDocType);
			return retArgVal;
		} catch(ProxyHelperException phe) {
			// A fault becomes a MiningDataSourceExceptionHolder only if it is a JAXBElement named
			// miningDataSourceException in the emexception namespace. Every other fault, including
			// a null one, falls through to the RuntimeException below. The same mapping is
			// repeated in every method of this class.
			if (phe.getFault() instanceof JAXBElement<?>  && (((JAXBElement<?>)phe.getFault()).getName()).equals(new QName("http://www.ralnoro.com/xml/schema/sas-em/emexception", "miningDataSourceException"))) { 
				JAXBElement<?> exDoc = (JAXBElement<?>) phe.getFault();
				// This cast assumes the matching fault element holds a MiningDataSourceException.
				// Any other value type throws ClassCastException here.
				MiningDataSourceException ex = (MiningDataSourceException) exDoc.getValue();
				MiningDataSourceExceptionHolder e = new MiningDataSourceExceptionHolder();
				e.setMiningDataSourceException(ex);
				throw e;
			}
			// This RuntimeException is not caught by the RuntimeException clause below, because
			// sibling catch clauses never cover each other. It reaches the caller as built here,
			// with the fault's text in its message.
			throw new RuntimeException("Unknown Exception thrown: " + phe.getFault());
		} catch (RuntimeException e) {
			// Runtime failures raised inside the try, such as a ClassCastException from the casts
			// above or a marshalling error, are rethrown as a new RuntimeException that carries
			// only the original message. The original exception is not attached as a cause. A null
			// message stays null.
			throw new RuntimeException(e.getMessage());
		}
	}
	
	/**
	 * Uses the requested sampling criteria to create a sample data source.<br> 
	 * @param miningDataSourcePathList
	 * @return MiningDataSourceStatus 
	 * @throws MiningDataSourceExceptionHolder
	 */
	public MiningDataSourceStatus createSampleDataSource(MiningDataSourcePathList miningDataSourcePathList) throws MiningDataSourceExceptionHolder {
		// Check whether this method needs to be called with HttpInvoker or via web service
		if (this.useHttpInvokerRemoting) {
			// Set security context
			if (this.secContext != null) {
				// Apart from the single-document request below, the HttpInvoker path here works
				// like that of every other method: it installs the context if one is set, then
				// delegates to the bean.
				SecurityContextHolder.setSecurityContext(this.secContext);
			}
			// Call the remote bean
			MiningDataSourceStatus retArg = this.getBean().createSampleDataSource(miningDataSourcePathList);
			return retArg;
		}
		// If using web services, invoke the remote method using the document literal bare style
		String action = "http://www.ralnoro.com/xml/schema/sas-em/miningresult/MiningDataSourceServiceInterface/createSampleDataSource";
		// This call uses the single-document form of helper.call. The path list element is the
		// whole request body, with no request wrapper name and no parameter arrays. The
		// ObjectFactory here is the imported miningproject one.
		JAXBElement<MiningDataSourcePathList> argDoc = new ObjectFactory().createMiningDataSourcePathList(miningDataSourcePathList);
		try {
			Object retDoc = this.helper.call(this.url, action, argDoc, "jaxbMarshaller", "com.ralnoro.analytics.eminer.midtier.client.component:com.ralnoro.svcs.workspace.client.types:com.ralnoro.analytics.eminer.midtier.client.arbor:com.ralnoro.analytics.eminer.midtier.client.exception:com.ralnoro.svcs.resultsetviewing.types:com.ralnoro.analytics.eminer.midtier.client.domain:com.ralnoro.svcs.streaming.client.types:com.ralnoro.analytics.eminer.midtier.client.decisiontree:com.ralnoro.analytics.eminer.midtier.client.miningproject:com.ralnoro.svcs.saslog.client.types:com.ralnoro.analytics.eminer.midtier.client.miningdiagram:com.ralnoro.analytics.eminer.midtier.client.common:com.ralnoro.analytics.eminer.midtier.client.binning");
			// The reply must be a JAXBElement whose value is a MiningDataSourceStatus. Anything
			// else fails one of these casts and is rewrapped by the RuntimeException clause.
			JAXBElement<?> retDocType = (JAXBElement<?>) retDoc;
			MiningDataSourceStatus retType = (MiningDataSourceStatus) retDocType.getValue();
			return retType;
		} catch(ProxyHelperException phe) {
			if (phe.getFault() instanceof JAXBElement<?>  && (((JAXBElement<?>)phe.getFault()).getName()).equals(new QName("http://www.ralnoro.com/xml/schema/sas-em/emexception", "miningDataSourceException"))) { 
				JAXBElement<?> exDoc = (JAXBElement<?>) phe.getFault();
				MiningDataSourceException ex = (MiningDataSourceException) exDoc.getValue();
				MiningDataSourceExceptionHolder e = new MiningDataSourceExceptionHolder();
				e.setMiningDataSourceException(ex);
				throw e;
			}
			throw new RuntimeException("Unknown Exception thrown: " + phe.getFault());
		} catch (RuntimeException e) {
			throw new RuntimeException(e.getMessage());
		}
	}

	/**
	 * Deletes a data source.<br>
	 * @param miningDataSourcePath The path of the data source.
	 * @return EnterpriseMinerStatus
	 * @throws MiningDataSourceExceptionHolder
	 * @see MiningDataSourcePath 
	 */
	public EnterpriseMinerStatus deleteDataSource(MiningDataSourcePath miningDataSourcePath) throws MiningDataSourceExceptionHolder {
		// Check whether this method needs to be called with HttpInvoker or via web service
		if (this.useHttpInvokerRemoting) {
			// Set security context
			if (this.secContext != null) {
				SecurityContextHolder.setSecurityContext(this.secContext);
			}
			// Call the remote bean
			EnterpriseMinerStatus retArg = this.getBean().deleteDataSource(miningDataSourcePath);
			return retArg;
		}
		// If using web services, invoke the remote method using the document literal bare style
		String action = "http://www.ralnoro.com/xml/schema/sas-em/miningresult/MiningDataSourceServiceInterface/deleteDataSource";
		Object[] inParams = new Object [1];
		String[] inParamBindings = new String[1];
		JAXBElement<MiningDataSourcePath> miningDataSourcePathDoc = new com.ralnoro.analytics.eminer.midtier.client.miningproject.ObjectFactory().createMiningDataSourcePath(miningDataSourcePath);
		inParams[0] = miningDataSourcePathDoc;
		inParamBindings[0] = "jaxbMarshaller";
		try {
			// Null is passed for the response wrapper name, as in every call that reads its reply
			// as a JAXBElement. Only getNotes and getDataSourceCreationBean name a response
			// wrapper.
			Object retDoc = this.helper.call(this.url, action, "{http://www.ralnoro.com/xml/schema/sas-em/miningresult-generated}DeleteDataSourceMiningDataSourceServiceInterfaceRequest", inParams, inParamBindings, null, "jaxbMarshaller", "jaxbMarshaller", "com.ralnoro.analytics.eminer.midtier.client.component:com.ralnoro.svcs.workspace.client.types:com.ralnoro.analytics.eminer.midtier.client.arbor:com.ralnoro.analytics.eminer.midtier.client.exception:com.ralnoro.svcs.resultsetviewing.types:com.ralnoro.analytics.eminer.midtier.client.domain:com.ralnoro.svcs.streaming.client.types:com.ralnoro.analytics.eminer.midtier.client.decisiontree:com.ralnoro.analytics.eminer.midtier.client.miningproject:com.ralnoro.svcs.saslog.client.types:com.ralnoro.analytics.eminer.midtier.client.miningdiagram:com.ralnoro.analytics.eminer.midtier.client.common:com.ralnoro.analytics.eminer.midtier.client.binning");
			JAXBElement<?> retDocType = (JAXBElement<?>) retDoc;
			// The reply value must be an EnterpriseMinerStatus, which is returned without
			// inspection. A failed delete reported as a status is not turned into an exception
			// here.
			EnterpriseMinerStatus retType = (EnterpriseMinerStatus) retDocType.getValue();
			return retType;
		} catch(ProxyHelperException phe) {
			if (phe.getFault() instanceof JAXBElement<?>  && (((JAXBElement<?>)phe.getFault()).getName()).equals(new QName("http://www.ralnoro.com/xml/schema/sas-em/emexception", "miningDataSourceException"))) { 
				JAXBElement<?> exDoc = (JAXBElement<?>) phe.getFault();
				MiningDataSourceException ex = (MiningDataSourceException) exDoc.getValue();
				MiningDataSourceExceptionHolder e = new MiningDataSourceExceptionHolder();
				e.setMiningDataSourceException(ex);
				throw e;
			}
			throw new RuntimeException("Unknown Exception thrown: " + phe.getFault());
		} catch (RuntimeException e) {
			throw new RuntimeException(e.getMessage());
		}
	}

	/**
	 * Gets the list of data sources for a specified path.<br>
	 * @param miningDataSourcePath The path of the data source.
	 * @return MiningDataSourceInfoList array that consists of MiningDataSourceInfo items.
	 * @throws MiningDataSourceExceptionHolder
	 * @see MiningDataSourceInfo 
	 */
	public MiningDataSourceInfoList getDataSources(MiningDataSourcePath miningDataSourcePath) throws MiningDataSourceExceptionHolder {
		// Check whether this method needs to be called with HttpInvoker or via web service
		if (this.useHttpInvokerRemoting) {
			// Set security context
			if (this.secContext != null) {
				SecurityContextHolder.setSecurityContext(this.secContext);
			}
			// Call the remote bean
			MiningDataSourceInfoList retArg = this.getBean().getDataSources(miningDataSourcePath);
			return retArg;
		}
		// If using web services, invoke the remote method using the document literal bare style
		String action = "http://www.ralnoro.com/xml/schema/sas-em/miningresult/MiningDataSourceServiceInterface/getDataSources";
		Object[] inParams = new Object [1];
		String[] inParamBindings = new String[1];
		JAXBElement<MiningDataSourcePath> miningDataSourcePathDoc = new com.ralnoro.analytics.eminer.midtier.client.miningproject.ObjectFactory().createMiningDataSourcePath(miningDataSourcePath);
		inParams[0] = miningDataSourcePathDoc;
		inParamBindings[0] = "jaxbMarshaller";
		try {
			Object retDoc = this.helper.call(this.url, action, "{http://www.ralnoro.com/xml/schema/sas-em/miningresult-generated}GetDataSourcesMiningDataSourceServiceInterfaceRequest", inParams, inParamBindings, null, "jaxbMarshaller", "jaxbMarshaller", "com.ralnoro.analytics.eminer.midtier.client.component:com.ralnoro.svcs.workspace.client.types:com.ralnoro.analytics.eminer.midtier.client.arbor:com.ralnoro.analytics.eminer.midtier.client.exception:com.ralnoro.svcs.resultsetviewing.types:com.ralnoro.analytics.eminer.midtier.client.domain:com.ralnoro.svcs.streaming.client.types:com.ralnoro.analytics.eminer.midtier.client.decisiontree:com.ralnoro.analytics.eminer.midtier.client.miningproject:com.ralnoro.svcs.saslog.client.types:com.ralnoro.analytics.eminer.midtier.client.miningdiagram:com.ralnoro.analytics.eminer.midtier.client.common:com.ralnoro.analytics.eminer.midtier.client.binning");
			// The reply value is cast to MiningDataSourceInfoList and returned as received,
			// whatever number of items it holds.
			JAXBElement<?> retDocType = (JAXBElement<?>) retDoc;
			MiningDataSourceInfoList retType = (MiningDataSourceInfoList) retDocType.getValue();
			return retType;
		} catch(ProxyHelperException phe) {
			if (phe.getFault() instanceof JAXBElement<?>  && (((JAXBElement<?>)phe.getFault()).getName()).equals(new QName("http://www.ralnoro.com/xml/schema/sas-em/emexception", "miningDataSourceException"))) { 
				JAXBElement<?> exDoc = (JAXBElement<?>) phe.getFault();
				MiningDataSourceException ex = (MiningDataSourceException) exDoc.getValue();
				MiningDataSourceExceptionHolder e = new MiningDataSourceExceptionHolder();
				e.setMiningDataSourceException(ex);
				throw e;
			}
			throw new RuntimeException("Unknown Exception thrown: " + phe.getFault());
		} catch (RuntimeException e) {
			throw new RuntimeException(e.getMessage());
		}
	}

	/**
	 * Gets information about the data source located at a specified path.<br>
	 * @param miningDataSourcePath The path of the data source.
	 * @return MiningDataSourceInfo 
	 * @throws MiningDataSourceExceptionHolder
	 */
	public MiningDataSourceInfo getDataSourceInfo(MiningDataSourcePath miningDataSourcePath) throws MiningDataSourceExceptionHolder {
		// Check whether this method needs to be called with HttpInvoker or via web service
		if (this.useHttpInvokerRemoting) {
			// Set security context
			if (this.secContext != null) {
				SecurityContextHolder.setSecurityContext(this.secContext);
			}
			// Call the remote bean
			MiningDataSourceInfo retArg = this.getBean().getDataSourceInfo(miningDataSourcePath);
			return retArg;
		}
		// If using web services, invoke the remote method using the document literal bare style
		String action = "http://www.ralnoro.com/xml/schema/sas-em/miningresult/MiningDataSourceServiceInterface/getDataSourceInfo";
		Object[] inParams = new Object [1];
		String[] inParamBindings = new String[1];
		JAXBElement<MiningDataSourcePath> miningDataSourcePathDoc = new com.ralnoro.analytics.eminer.midtier.client.miningproject.ObjectFactory().createMiningDataSourcePath(miningDataSourcePath);
		inParams[0] = miningDataSourcePathDoc;
		inParamBindings[0] = "jaxbMarshaller";
		try {
			Object retDoc = this.helper.call(this.url, action, "{http://www.ralnoro.com/xml/schema/sas-em/miningresult-generated}GetDataSourceInfoMiningDataSourceServiceInterfaceRequest", inParams, inParamBindings, null, "jaxbMarshaller", "jaxbMarshaller", "com.ralnoro.analytics.eminer.midtier.client.component:com.ralnoro.svcs.workspace.client.types:com.ralnoro.analytics.eminer.midtier.client.arbor:com.ralnoro.analytics.eminer.midtier.client.exception:com.ralnoro.svcs.resultsetviewing.types:com.ralnoro.analytics.eminer.midtier.client.domain:com.ralnoro.svcs.streaming.client.types:com.ralnoro.analytics.eminer.midtier.client.decisiontree:com.ralnoro.analytics.eminer.midtier.client.miningproject:com.ralnoro.svcs.saslog.client.types:com.ralnoro.analytics.eminer.midtier.client.miningdiagram:com.ralnoro.analytics.eminer.midtier.client.common:com.ralnoro.analytics.eminer.midtier.client.binning");
			JAXBElement<?> retDocType = (JAXBElement<?>) retDoc;
			MiningDataSourceInfo retType = (MiningDataSourceInfo) retDocType.getValue();
			return retType;
		} catch(ProxyHelperException phe) {
			if (phe.getFault() instanceof JAXBElement<?>  && (((JAXBElement<?>)phe.getFault()).getName()).equals(new QName("http://www.ralnoro.com/xml/schema/sas-em/emexception", "miningDataSourceException"))) { 
				JAXBElement<?> exDoc = (JAXBElement<?>) phe.getFault();
				MiningDataSourceException ex = (MiningDataSourceException) exDoc.getValue();
				MiningDataSourceExceptionHolder e = new MiningDataSourceExceptionHolder();
				e.setMiningDataSourceException(ex);
				throw e;
			}
			throw new RuntimeException("Unknown Exception thrown: " + phe.getFault());
		} catch (RuntimeException e) {
			throw new RuntimeException(e.getMessage());
		}
	}

	/**
	 * Refreshes the information about the data source located at a specified path.<br>
	 * @param miningDataSourcePath The path of the data source.
	 * @return MiningDataSourceInfo 
	 * @throws MiningDataSourceExceptionHolder
	 */
	public MiningDataSourceInfo refreshDataSource(MiningDataSourcePath miningDataSourcePath) throws MiningDataSourceExceptionHolder {
		// Check whether this method needs to be called with HttpInvoker or via web service
		if (this.useHttpInvokerRemoting) {
			// Set security context
			if (this.secContext != null) {
				SecurityContextHolder.setSecurityContext(this.secContext);
			}
			// Call the remote bean
			MiningDataSourceInfo retArg = this.getBean().refreshDataSource(miningDataSourcePath);
			return retArg;
		}
		// If using web services, invoke the remote method using the document literal bare style
		String action = "http://www.ralnoro.com/xml/schema/sas-em/miningresult/MiningDataSourceServiceInterface/refreshDataSource";
		Object[] inParams = new Object [1];
		String[] inParamBindings = new String[1];
		JAXBElement<MiningDataSourcePath> miningDataSourcePathDoc = new com.ralnoro.analytics.eminer.midtier.client.miningproject.ObjectFactory().createMiningDataSourcePath(miningDataSourcePath);
		inParams[0] = miningDataSourcePathDoc;
		inParamBindings[0] = "jaxbMarshaller";
		try {
			// This request has the same shape as the one in getDataSourceInfo, and only the action
			// and the request wrapper name differ. Both must track the service contract together.
			Object retDoc = this.helper.call(this.url, action, "{http://www.ralnoro.com/xml/schema/sas-em/miningresult-generated}RefreshDataSourceMiningDataSourceServiceInterfaceRequest", inParams, inParamBindings, null, "jaxbMarshaller", "jaxbMarshaller", "com.ralnoro.analytics.eminer.midtier.client.component:com.ralnoro.svcs.workspace.client.types:com.ralnoro.analytics.eminer.midtier.client.arbor:com.ralnoro.analytics.eminer.midtier.client.exception:com.ralnoro.svcs.resultsetviewing.types:com.ralnoro.analytics.eminer.midtier.client.domain:com.ralnoro.svcs.streaming.client.types:com.ralnoro.analytics.eminer.midtier.client.decisiontree:com.ralnoro.analytics.eminer.midtier.client.miningproject:com.ralnoro.svcs.saslog.client.types:com.ralnoro.analytics.eminer.midtier.client.miningdiagram:com.ralnoro.analytics.eminer.midtier.client.common:com.ralnoro.analytics.eminer.midtier.client.binning");
			JAXBElement<?> retDocType = (JAXBElement<?>) retDoc;
			// The refreshed information is read from the reply. The path argument itself is not
			// altered.
			MiningDataSourceInfo retType = (MiningDataSourceInfo) retDocType.getValue();
			return retType;
		} catch(ProxyHelperException phe) {
			if (phe.getFault() instanceof JAXBElement<?>  && (((JAXBElement<?>)phe.getFault()).getName()).equals(new QName("http://www.ralnoro.com/xml/schema/sas-em/emexception", "miningDataSourceException"))) { 
				JAXBElement<?> exDoc = (JAXBElement<?>) phe.getFault();
				MiningDataSourceException ex = (MiningDataSourceException) exDoc.getValue();
				MiningDataSourceExceptionHolder e = new MiningDataSourceExceptionHolder();
				e.setMiningDataSourceException(ex);
				throw e;
			}
			throw new RuntimeException("Unknown Exception thrown: " + phe.getFault());
		} catch (RuntimeException e) {
			throw new RuntimeException(e.getMessage());
		}
	}
	
	/**
	 * Sets the properties for the data source located at a specified path.<br>
	 * @param miningDataSourcePath The path of the data source.
	 * @param properties The properties for the data source.
	 * @throws MiningDataSourceExceptionHolder
	 */
	public void setProperties(MiningDataSourcePath miningDataSourcePath, Properties properties) throws MiningDataSourceExceptionHolder {
		// Check whether this method needs to be called with HttpInvoker or via web service
		if (this.useHttpInvokerRemoting) {
			// Set security context
			if (this.secContext != null) {
				SecurityContextHolder.setSecurityContext(this.secContext);
			}
			// Call the remote bean
			this.getBean().setProperties(miningDataSourcePath, properties);
			// The explicit return keeps the HttpInvoker path from falling through into the web
			// service code below.
			return;
		}
		// If using web services, invoke the remote method using the document literal bare style
		String action = "http://www.ralnoro.com/xml/schema/sas-em/miningresult/MiningDataSourceServiceInterface/setProperties";
		// There are two parts, sent in this order: the path first, then the properties. The
		// binding array mirrors that order.
		Object[] inParams = new Object [2];
		String[] inParamBindings = new String[2];
		JAXBElement<MiningDataSourcePath> miningDataSourcePathDoc = new com.ralnoro.analytics.eminer.midtier.client.miningproject.ObjectFactory().createMiningDataSourcePath(miningDataSourcePath);
		inParams[0] = miningDataSourcePathDoc;
		inParamBindings[0] = "jaxbMarshaller";
		// The properties element comes from the common package's ObjectFactory, while the path
		// element comes from the miningproject one.
		JAXBElement<Properties> propertiesDoc = new com.ralnoro.analytics.eminer.midtier.client.common.ObjectFactory().createProperties(properties);
		inParams[1] = propertiesDoc;
		inParamBindings[1] = "jaxbMarshaller";
		try {
			// The response wrapper and the return binding are both null and the result is
			// discarded, because this operation returns nothing to the caller.
			this.helper.call(this.url, action, "{http://www.ralnoro.com/xml/schema/sas-em/miningresult-generated}SetPropertiesMiningDataSourceServiceInterfaceRequest", inParams, inParamBindings, null, null, "jaxbMarshaller", "com.ralnoro.analytics.eminer.midtier.client.component:com.ralnoro.svcs.workspace.client.types:com.ralnoro.analytics.eminer.midtier.client.arbor:com.ralnoro.analytics.eminer.midtier.client.exception:com.ralnoro.svcs.resultsetviewing.types:com.ralnoro.analytics.eminer.midtier.client.domain:com.ralnoro.svcs.streaming.client.types:com.ralnoro.analytics.eminer.midtier.client.decisiontree:com.ralnoro.analytics.eminer.midtier.client.miningproject:com.ralnoro.svcs.saslog.client.types:com.ralnoro.analytics.eminer.midtier.client.miningdiagram:com.ralnoro.analytics.eminer.midtier.client.common:com.ralnoro.analytics.eminer.midtier.client.binning");
		} catch(ProxyHelperException phe) {
			if (phe.getFault() instanceof JAXBElement<?>  && (((JAXBElement<?>)phe.getFault()).getName()).equals(new QName("http://www.ralnoro.com/xml/schema/sas-em/emexception", "miningDataSourceException"))) { 
				JAXBElement<?> exDoc = (JAXBElement<?>) phe.getFault();
				MiningDataSourceException ex = (MiningDataSourceException) exDoc.getValue();
				MiningDataSourceExceptionHolder e = new MiningDataSourceExceptionHolder();
				e.setMiningDataSourceException(ex);
				throw e;
			}
			throw new RuntimeException("Unknown Exception thrown: " + phe.getFault());
		} catch (RuntimeException e) {
			throw new RuntimeException(e.getMessage());
		}
	}

	/**
	 * Gets all properties for the data source located at a specified path.<br>
	 * @param miningDataSourcePath The path of the data source.
	 * @return Properties 
	 * @throws MiningDataSourceExceptionHolder
	 */
	public Properties getProperties(MiningDataSourcePath miningDataSourcePath) throws MiningDataSourceExceptionHolder {
		// Check whether this method needs to be called with HttpInvoker or via web service
		if (this.useHttpInvokerRemoting) {
			// Set security context
			if (this.secContext != null) {
				SecurityContextHolder.setSecurityContext(this.secContext);
			}
			// Call the remote bean
			Properties retArg = this.getBean().getProperties(miningDataSourcePath);
			return retArg;
		}
		// If using web services, invoke the remote method using the document literal bare style
		String action = "http://www.ralnoro.com/xml/schema/sas-em/miningresult/MiningDataSourceServiceInterface/getProperties";
		Object[] inParams = new Object [1];
		String[] inParamBindings = new String[1];
		JAXBElement<MiningDataSourcePath> miningDataSourcePathDoc = new com.ralnoro.analytics.eminer.midtier.client.miningproject.ObjectFactory().createMiningDataSourcePath(miningDataSourcePath);
		inParams[0] = miningDataSourcePathDoc;
		inParamBindings[0] = "jaxbMarshaller";
		try {
			Object retDoc = this.helper.call(this.url, action, "{http://www.ralnoro.com/xml/schema/sas-em/miningresult-generated}GetPropertiesMiningDataSourceServiceInterfaceRequest", inParams, inParamBindings, null, "jaxbMarshaller", "jaxbMarshaller", "com.ralnoro.analytics.eminer.midtier.client.component:com.ralnoro.svcs.workspace.client.types:com.ralnoro.analytics.eminer.midtier.client.arbor:com.ralnoro.analytics.eminer.midtier.client.exception:com.ralnoro.svcs.resultsetviewing.types:com.ralnoro.analytics.eminer.midtier.client.domain:com.ralnoro.svcs.streaming.client.types:com.ralnoro.analytics.eminer.midtier.client.decisiontree:com.ralnoro.analytics.eminer.midtier.client.miningproject:com.ralnoro.svcs.saslog.client.types:com.ralnoro.analytics.eminer.midtier.client.miningdiagram:com.ralnoro.analytics.eminer.midtier.client.common:com.ralnoro.analytics.eminer.midtier.client.binning");
			JAXBElement<?> retDocType = (JAXBElement<?>) retDoc;
			Properties retType = (Properties) retDocType.getValue();
			return retType;
		} catch(ProxyHelperException phe) {
			if (phe.getFault() instanceof JAXBElement<?>  && (((JAXBElement<?>)phe.getFault()).getName()).equals(new QName("http://www.ralnoro.com/xml/schema/sas-em/emexception", "miningDataSourceException"))) { 
				JAXBElement<?> exDoc = (JAXBElement<?>) phe.getFault();
				MiningDataSourceException ex = (MiningDataSourceException) exDoc.getValue();
				MiningDataSourceExceptionHolder e = new MiningDataSourceExceptionHolder();
				e.setMiningDataSourceException(ex);
				throw e;
			}
			throw new RuntimeException("Unknown Exception thrown: " + phe.getFault());
		} catch (RuntimeException e) {
			throw new RuntimeException(e.getMessage());
		}
	}
	
	/**
	 * Modifies properties for the data source located at a specified path.<br>
	 * @param miningDataSourcePath The path of the data source.
	 * @param properties The properties for the data source.
	 * @return Properties 
	 * @throws MiningDataSourceExceptionHolder
	 */
	public Properties modifyProperties(MiningDataSourcePath miningDataSourcePath, Properties properties) throws MiningDataSourceExceptionHolder {
		// Check whether this method needs to be called with HttpInvoker or via web service
		if (this.useHttpInvokerRemoting) {
			// Set security context
			if (this.secContext != null) {
				SecurityContextHolder.setSecurityContext(this.secContext);
			}
			// Call the remote bean
			Properties retArg = this.getBean().modifyProperties(miningDataSourcePath, properties);
			return retArg;
		}
		// If using web services, invoke the remote method using the document literal bare style
		String action = "http://www.ralnoro.com/xml/schema/sas-em/miningresult/MiningDataSourceServiceInterface/modifyProperties";
		Object[] inParams = new Object [2];
		String[] inParamBindings = new String[2];
		JAXBElement<MiningDataSourcePath> miningDataSourcePathDoc = new com.ralnoro.analytics.eminer.midtier.client.miningproject.ObjectFactory().createMiningDataSourcePath(miningDataSourcePath);
		inParams[0] = miningDataSourcePathDoc;
		inParamBindings[0] = "jaxbMarshaller";
		JAXBElement<Properties> propertiesDoc = new com.ralnoro.analytics.eminer.midtier.client.common.ObjectFactory().createProperties(properties);
		inParams[1] = propertiesDoc;
		inParamBindings[1] = "jaxbMarshaller";
		try {
			// The path and the properties go out as two parts. The Properties returned are the
			// ones taken from the reply, not the argument that was passed in.
			Object retDoc = this.helper.call(this.url, action, "{http://www.ralnoro.com/xml/schema/sas-em/miningresult-generated}ModifyPropertiesMiningDataSourceServiceInterfaceRequest", inParams, inParamBindings, null, "jaxbMarshaller", "jaxbMarshaller", "com.ralnoro.analytics.eminer.midtier.client.component:com.ralnoro.svcs.workspace.client.types:com.ralnoro.analytics.eminer.midtier.client.arbor:com.ralnoro.analytics.eminer.midtier.client.exception:com.ralnoro.svcs.resultsetviewing.types:com.ralnoro.analytics.eminer.midtier.client.domain:com.ralnoro.svcs.streaming.client.types:com.ralnoro.analytics.eminer.midtier.client.decisiontree:com.ralnoro.analytics.eminer.midtier.client.miningproject:com.ralnoro.svcs.saslog.client.types:com.ralnoro.analytics.eminer.midtier.client.miningdiagram:com.ralnoro.analytics.eminer.midtier.client.common:com.ralnoro.analytics.eminer.midtier.client.binning");
			JAXBElement<?> retDocType = (JAXBElement<?>) retDoc;
			// A reply whose value is not a Properties fails this cast and is rewrapped by the
			// RuntimeException clause below.
			Properties retType = (Properties) retDocType.getValue();
			return retType;
		} catch(ProxyHelperException phe) {
			if (phe.getFault() instanceof JAXBElement<?>  && (((JAXBElement<?>)phe.getFault()).getName()).equals(new QName("http://www.ralnoro.com/xml/schema/sas-em/emexception", "miningDataSourceException"))) { 
				JAXBElement<?> exDoc = (JAXBElement<?>) phe.getFault();
				MiningDataSourceException ex = (MiningDataSourceException) exDoc.getValue();
				MiningDataSourceExceptionHolder e = new MiningDataSourceExceptionHolder();
				e.setMiningDataSourceException(ex);
				throw e;
			}
			throw new RuntimeException("Unknown Exception thrown: " + phe.getFault());
		} catch (RuntimeException e) {
			throw new RuntimeException(e.getMessage());
		}
	}
	
	/**
	 * Sets a note for the data source located at a specified path.<br>
	 * @param miningDataSourcePath The path of the data source.
	 * @param note The note to set for the data source.
	 * @throws MiningDataSourceExceptionHolder
	 * @return EnterpriseMinerStatus
	 */
	public EnterpriseMinerStatus setNotes(MiningDataSourcePath miningDataSourcePath, String note) throws MiningDataSourceExceptionHolder {
		// Check whether this method needs to be called with HttpInvoker or via web service
		if (this.useHttpInvokerRemoting) {
			// Set security context
			if (this.secContext != null) {
				SecurityContextHolder.setSecurityContext(this.secContext);
			}
			// Call the remote bean
			EnterpriseMinerStatus retArg = this.getBean().setNotes(miningDataSourcePath, note);
			return retArg;
		}
		// If using web services, invoke the remote method using the document literal bare style
		String action = "http://www.ralnoro.com/xml/schema/sas-em/miningresult/MiningDataSourceServiceInterface/setNotes";
		Object[] inParams = new Object [2];
		String[] inParamBindings = new String[2];
		JAXBElement<MiningDataSourcePath> miningDataSourcePathDoc = new com.ralnoro.analytics.eminer.midtier.client.miningproject.ObjectFactory().createMiningDataSourcePath(miningDataSourcePath);
		inParams[0] = miningDataSourcePathDoc;
		inParamBindings[0] = "jaxbMarshaller";
		// The note is wrapped with createNote from the common ObjectFactory and passed to it
		// exactly as received, null included.
		JAXBElement<String> noteDoc = new com.ralnoro.analytics.eminer.midtier.client.common.ObjectFactory().createNote(note);
		inParams[1] = noteDoc;
		inParamBindings[1] = "jaxbMarshaller";
		try {
			Object retDoc = this.helper.call(this.url, action, "{http://www.ralnoro.com/xml/schema/sas-em/miningresult-generated}SetNotesMiningDataSourceServiceInterfaceRequest", inParams, inParamBindings, null, "jaxbMarshaller", "jaxbMarshaller", "com.ralnoro.analytics.eminer.midtier.client.component:com.ralnoro.svcs.workspace.client.types:com.ralnoro.analytics.eminer.midtier.client.arbor:com.ralnoro.analytics.eminer.midtier.client.exception:com.ralnoro.svcs.resultsetviewing.types:com.ralnoro.analytics.eminer.midtier.client.domain:com.ralnoro.svcs.streaming.client.types:com.ralnoro.analytics.eminer.midtier.client.decisiontree:com.ralnoro.analytics.eminer.midtier.client.miningproject:com.ralnoro.svcs.saslog.client.types:com.ralnoro.analytics.eminer.midtier.client.miningdiagram:com.ralnoro.analytics.eminer.midtier.client.common:com.ralnoro.analytics.eminer.midtier.client.binning");
			JAXBElement<?> retDocType = (JAXBElement<?>) retDoc;
			EnterpriseMinerStatus retType = (EnterpriseMinerStatus) retDocType.getValue();
			return retType;
		} catch(ProxyHelperException phe) {
			if (phe.getFault() instanceof JAXBElement<?>  && (((JAXBElement<?>)phe.getFault()).getName()).equals(new QName("http://www.ralnoro.com/xml/schema/sas-em/emexception", "miningDataSourceException"))) { 
				JAXBElement<?> exDoc = (JAXBElement<?>) phe.getFault();
				MiningDataSourceException ex = (MiningDataSourceException) exDoc.getValue();
				MiningDataSourceExceptionHolder e = new MiningDataSourceExceptionHolder();
				e.setMiningDataSourceException(ex);
				throw e;
			}
			throw new RuntimeException("Unknown Exception thrown: " + phe.getFault());
		} catch (RuntimeException e) {
			throw new RuntimeException(e.getMessage());
		}
	}
	
	/**
	 * Gets the note for the data source located at a specified path.<br>
	 * @param miningDataSourcePath The path of the data source.
	 * @throws MiningDataSourceExceptionHolder
	 * @return String
	 */
	public String getNotes(MiningDataSourcePath miningDataSourcePath) throws MiningDataSourceExceptionHolder {
		// Check whether this method needs to be called with HttpInvoker or via web service
		if (this.useHttpInvokerRemoting) {
			// Set security context
			if (this.secContext != null) {
				SecurityContextHolder.setSecurityContext(this.secContext);
			}
			// Call the remote bean
			String retArg = this.getBean().getNotes(miningDataSourcePath);
			return retArg;
		}
		// If using web services, invoke the remote method using the document literal bare style
		String action = "http://www.ralnoro.com/xml/schema/sas-em/miningresult/MiningDataSourceServiceInterface/getNotes";
		Object[] inParams = new Object [1];
		String[] inParamBindings = new String[1];
		JAXBElement<MiningDataSourcePath> miningDataSourcePathDoc = new com.ralnoro.analytics.eminer.midtier.client.miningproject.ObjectFactory().createMiningDataSourcePath(miningDataSourcePath);
		inParams[0] = miningDataSourcePathDoc;
		inParamBindings[0] = "jaxbMarshaller";
		try {
			// Unlike most calls here, this one names the GetNotes response wrapper explicitly. The
			// note is then read from the returned JAXBElement's value as a String.
			Object retDoc = this.helper.call(this.url, action, "{http://www.ralnoro.com/xml/schema/sas-em/miningresult-generated}GetNotesMiningDataSourceServiceInterfaceRequest", inParams, inParamBindings, "{http://www.ralnoro.com/xml/schema/sas-em/miningresult-generated}GetNotesMiningDataSourceServiceInterfaceResponse", "jaxbMarshaller", "jaxbMarshaller", "com.ralnoro.analytics.eminer.midtier.client.component:com.ralnoro.svcs.workspace.client.types:com.ralnoro.analytics.eminer.midtier.client.arbor:com.ralnoro.analytics.eminer.midtier.client.exception:com.ralnoro.svcs.resultsetviewing.types:com.ralnoro.analytics.eminer.midtier.client.domain:com.ralnoro.svcs.streaming.client.types:com.ralnoro.analytics.eminer.midtier.client.decisiontree:com.ralnoro.analytics.eminer.midtier.client.miningproject:com.ralnoro.svcs.saslog.client.types:com.ralnoro.analytics.eminer.midtier.client.miningdiagram:com.ralnoro.analytics.eminer.midtier.client.common:com.ralnoro.analytics.eminer.midtier.client.binning");
			JAXBElement<?> retObj = (JAXBElement<?>) retDoc;
			// A value that is not a String throws ClassCastException, which the RuntimeException
			// clause below rewraps.
			String retDocType = (String) retObj.getValue();
			return retDocType;
		} catch(ProxyHelperException phe) {
			if (phe.getFault() instanceof JAXBElement<?>  && (((JAXBElement<?>)phe.getFault()).getName()).equals(new QName("http://www.ralnoro.com/xml/schema/sas-em/emexception", "miningDataSourceException"))) { 
				JAXBElement<?> exDoc = (JAXBElement<?>) phe.getFault();
				MiningDataSourceException ex = (MiningDataSourceException) exDoc.getValue();
				MiningDataSourceExceptionHolder e = new MiningDataSourceExceptionHolder();
				e.setMiningDataSourceException(ex);
				throw e;
			}
			throw new RuntimeException("Unknown Exception thrown: " + phe.getFault());
		} catch (RuntimeException e) {
			throw new RuntimeException(e.getMessage());
		}
	}
	
	/**
	 * Sets the name for the data source located at a specified path.<br>
	 * @param miningDataSourcePath The path of the data source.
	 * @param name The name to set for the data source.
	 * @throws MiningDataSourceExceptionHolder
	 * @return MiningDataSourceInfoList
	 */
	public MiningDataSourceInfoList setName(MiningDataSourcePath miningDataSourcePath, String name) throws MiningDataSourceExceptionHolder {
		// Check whether this method needs to be called with HttpInvoker or via web service
		if (this.useHttpInvokerRemoting) {
			// Set security context
			if (this.secContext != null) {
				SecurityContextHolder.setSecurityContext(this.secContext);
			}
			// Call the remote bean
			MiningDataSourceInfoList retArg = this.getBean().setName(miningDataSourcePath, name);
			return retArg;
		}
		// If using web services, invoke the remote method using the document literal bare style
		String action = "http://www.ralnoro.com/xml/schema/sas-em/miningresult/MiningDataSourceServiceInterface/setName";
		Object[] inParams = new Object [2];
		String[] inParamBindings = new String[2];
		JAXBElement<MiningDataSourcePath> miningDataSourcePathDoc = new com.ralnoro.analytics.eminer.midtier.client.miningproject.ObjectFactory().createMiningDataSourcePath(miningDataSourcePath);
		inParams[0] = miningDataSourcePathDoc;
		inParamBindings[0] = "jaxbMarshaller";
		// The name is wrapped with createName from the common ObjectFactory, the same way
		// copyDataSource wraps its name argument.
		JAXBElement<String> nameDoc = new com.ralnoro.analytics.eminer.midtier.client.common.ObjectFactory().createName(name);
		inParams[1] = nameDoc;
		inParamBindings[1] = "jaxbMarshaller";
		try {
			Object retDoc = this.helper.call(this.url, action, "{http://www.ralnoro.com/xml/schema/sas-em/miningresult-generated}SetNameMiningDataSourceServiceInterfaceRequest", inParams, inParamBindings, null, "jaxbMarshaller", "jaxbMarshaller", "com.ralnoro.analytics.eminer.midtier.client.component:com.ralnoro.svcs.workspace.client.types:com.ralnoro.analytics.eminer.midtier.client.arbor:com.ralnoro.analytics.eminer.midtier.client.exception:com.ralnoro.svcs.resultsetviewing.types:com.ralnoro.analytics.eminer.midtier.client.domain:com.ralnoro.svcs.streaming.client.types:com.ralnoro.analytics.eminer.midtier.client.decisiontree:com.ralnoro.analytics.eminer.midtier.client.miningproject:com.ralnoro.svcs.saslog.client.types:com.ralnoro.analytics.eminer.midtier.client.miningdiagram:com.ralnoro.analytics.eminer.midtier.client.common:com.ralnoro.analytics.eminer.midtier.client.binning");
			JAXBElement<?> retDocType = (JAXBElement<?>) retDoc;
			// The reply is a MiningDataSourceInfoList rather than a status, so callers receive the
			// server's list as it stands after the rename.
			MiningDataSourceInfoList retType = (MiningDataSourceInfoList) retDocType.getValue();
			return retType;
		} catch(ProxyHelperException phe) {
			if (phe.getFault() instanceof JAXBElement<?>  && (((JAXBElement<?>)phe.getFault()).getName()).equals(new QName("http://www.ralnoro.com/xml/schema/sas-em/emexception", "miningDataSourceException"))) { 
				JAXBElement<?> exDoc = (JAXBElement<?>) phe.getFault();
				MiningDataSourceException ex = (MiningDataSourceException) exDoc.getValue();
				MiningDataSourceExceptionHolder e = new MiningDataSourceExceptionHolder();
				e.setMiningDataSourceException(ex);
				throw e;
			}
			throw new RuntimeException("Unknown Exception thrown: " + phe.getFault());
		} catch (RuntimeException e) {
			throw new RuntimeException(e.getMessage());
		}
	}
	
	/**
	 * Gets the status for the data source located at a specified path.<br>
	 * @param miningDataSourcePath The path of the data source.
	 * @throws MiningDataSourceExceptionHolder
	 * @return EnterpriseMinerStatus
	 */
	public EnterpriseMinerStatus getStatus(MiningDataSourcePath miningDataSourcePath) throws MiningDataSourceExceptionHolder {
		// Check whether this method needs to be called with HttpInvoker or via web service
		if (this.useHttpInvokerRemoting) {
			// Set security context
			if (this.secContext != null) {
				SecurityContextHolder.setSecurityContext(this.secContext);
			}
			// Call the remote bean
			EnterpriseMinerStatus retArg = this.getBean().getStatus(miningDataSourcePath);
			return retArg;
		}
		// If using web services, invoke the remote method using the document literal bare style
		String action = "http://www.ralnoro.com/xml/schema/sas-em/miningresult/MiningDataSourceServiceInterface/getStatus";
		Object[] inParams = new Object [1];
		String[] inParamBindings = new String[1];
		JAXBElement<MiningDataSourcePath> miningDataSourcePathDoc = new com.ralnoro.analytics.eminer.midtier.client.miningproject.ObjectFactory().createMiningDataSourcePath(miningDataSourcePath);
		inParams[0] = miningDataSourcePathDoc;
		inParamBindings[0] = "jaxbMarshaller";
		try {
			// Only the path is sent. The status value comes back inside the reply's JAXBElement.
			Object retDoc = this.helper.call(this.url, action, "{http://www.ralnoro.com/xml/schema/sas-em/miningresult-generated}GetStatusMiningDataSourceServiceInterfaceRequest", inParams, inParamBindings, null, "jaxbMarshaller", "jaxbMarshaller", "com.ralnoro.analytics.eminer.midtier.client.component:com.ralnoro.svcs.workspace.client.types:com.ralnoro.analytics.eminer.midtier.client.arbor:com.ralnoro.analytics.eminer.midtier.client.exception:com.ralnoro.svcs.resultsetviewing.types:com.ralnoro.analytics.eminer.midtier.client.domain:com.ralnoro.svcs.streaming.client.types:com.ralnoro.analytics.eminer.midtier.client.decisiontree:com.ralnoro.analytics.eminer.midtier.client.miningproject:com.ralnoro.svcs.saslog.client.types:com.ralnoro.analytics.eminer.midtier.client.miningdiagram:com.ralnoro.analytics.eminer.midtier.client.common:com.ralnoro.analytics.eminer.midtier.client.binning");
			JAXBElement<?> retDocType = (JAXBElement<?>) retDoc;
			EnterpriseMinerStatus retType = (EnterpriseMinerStatus) retDocType.getValue();
			return retType;
		} catch(ProxyHelperException phe) {
			if (phe.getFault() instanceof JAXBElement<?>  && (((JAXBElement<?>)phe.getFault()).getName()).equals(new QName("http://www.ralnoro.com/xml/schema/sas-em/emexception", "miningDataSourceException"))) { 
				JAXBElement<?> exDoc = (JAXBElement<?>) phe.getFault();
				MiningDataSourceException ex = (MiningDataSourceException) exDoc.getValue();
				MiningDataSourceExceptionHolder e = new MiningDataSourceExceptionHolder();
				e.setMiningDataSourceException(ex);
				throw e;
			}
			throw new RuntimeException("Unknown Exception thrown: " + phe.getFault());
		} catch (RuntimeException e) {
			throw new RuntimeException(e.getMessage());
		}
	}

	/**
	 * Locks the data source located at a specified path.<br>
	 * @param miningDataSourcePath The path of the data source.
	 * @throws MiningDataSourceExceptionHolder
	 * @return EnterpriseMinerStatus
	 */
	public EnterpriseMinerStatus lock(MiningDataSourcePath miningDataSourcePath) throws MiningDataSourceExceptionHolder {
		// Check whether this method needs to be called with HttpInvoker or via web service
		if (this.useHttpInvokerRemoting) {
			// Set security context
			if (this.secContext != null) {
				SecurityContextHolder.setSecurityContext(this.secContext);
			}
			// Call the remote bean
			EnterpriseMinerStatus retArg = this.getBean().lock(miningDataSourcePath);
			return retArg;
		}
		// If using web services, invoke the remote method using the document literal bare style
		String action = "http://www.ralnoro.com/xml/schema/sas-em/miningresult/MiningDataSourceServiceInterface/lock";
		Object[] inParams = new Object [1];
		String[] inParamBindings = new String[1];
		JAXBElement<MiningDataSourcePath> miningDataSourcePathDoc = new com.ralnoro.analytics.eminer.midtier.client.miningproject.ObjectFactory().createMiningDataSourcePath(miningDataSourcePath);
		inParams[0] = miningDataSourcePathDoc;
		inParamBindings[0] = "jaxbMarshaller";
		try {
			// lock and unlock send identical requests apart from the action and the wrapper name.
			// Each returns the server's EnterpriseMinerStatus without checking it.
			Object retDoc = this.helper.call(this.url, action, "{http://www.ralnoro.com/xml/schema/sas-em/miningresult-generated}LockMiningDataSourceServiceInterfaceRequest", inParams, inParamBindings, null, "jaxbMarshaller", "jaxbMarshaller", "com.ralnoro.analytics.eminer.midtier.client.component:com.ralnoro.svcs.workspace.client.types:com.ralnoro.analytics.eminer.midtier.client.arbor:com.ralnoro.analytics.eminer.midtier.client.exception:com.ralnoro.svcs.resultsetviewing.types:com.ralnoro.analytics.eminer.midtier.client.domain:com.ralnoro.svcs.streaming.client.types:com.ralnoro.analytics.eminer.midtier.client.decisiontree:com.ralnoro.analytics.eminer.midtier.client.miningproject:com.ralnoro.svcs.saslog.client.types:com.ralnoro.analytics.eminer.midtier.client.miningdiagram:com.ralnoro.analytics.eminer.midtier.client.common:com.ralnoro.analytics.eminer.midtier.client.binning");
			JAXBElement<?> retDocType = (JAXBElement<?>) retDoc;
			EnterpriseMinerStatus retType = (EnterpriseMinerStatus) retDocType.getValue();
			return retType;
		} catch(ProxyHelperException phe) {
			if (phe.getFault() instanceof JAXBElement<?>  && (((JAXBElement<?>)phe.getFault()).getName()).equals(new QName("http://www.ralnoro.com/xml/schema/sas-em/emexception", "miningDataSourceException"))) { 
				JAXBElement<?> exDoc = (JAXBElement<?>) phe.getFault();
				MiningDataSourceException ex = (MiningDataSourceException) exDoc.getValue();
				MiningDataSourceExceptionHolder e = new MiningDataSourceExceptionHolder();
				e.setMiningDataSourceException(ex);
				throw e;
			}
			throw new RuntimeException("Unknown Exception thrown: " + phe.getFault());
		} catch (RuntimeException e) {
			throw new RuntimeException(e.getMessage());
		}
	}

	/**
	 * Unlocks the data source located at a specified path.<br>
	 * @param miningDataSourcePath The path of the data source.
	 * @throws MiningDataSourceExceptionHolder
	 * @return EnterpriseMinerStatus
	 */
	public EnterpriseMinerStatus unlock(MiningDataSourcePath miningDataSourcePath) throws MiningDataSourceExceptionHolder {
		// Check whether this method needs to be called with HttpInvoker or via web service
		if (this.useHttpInvokerRemoting) {
			// Set security context
			if (this.secContext != null) {
				SecurityContextHolder.setSecurityContext(this.secContext);
			}
			// Call the remote bean
			EnterpriseMinerStatus retArg = this.getBean().unlock(miningDataSourcePath);
			return retArg;
		}
		// If using web services, invoke the remote method using the document literal bare style
		String action = "http://www.ralnoro.com/xml/schema/sas-em/miningresult/MiningDataSourceServiceInterface/unlock";
		Object[] inParams = new Object [1];
		String[] inParamBindings = new String[1];
		JAXBElement<MiningDataSourcePath> miningDataSourcePathDoc = new com.ralnoro.analytics.eminer.midtier.client.miningproject.ObjectFactory().createMiningDataSourcePath(miningDataSourcePath);
		inParams[0] = miningDataSourcePathDoc;
		inParamBindings[0] = "jaxbMarshaller";
		try {
			// This mirrors lock. The status from the reply is returned without inspection, so
			// callers must check it themselves.
			Object retDoc = this.helper.call(this.url, action, "{http://www.ralnoro.com/xml/schema/sas-em/miningresult-generated}UnlockMiningDataSourceServiceInterfaceRequest", inParams, inParamBindings, null, "jaxbMarshaller", "jaxbMarshaller", "com.ralnoro.analytics.eminer.midtier.client.component:com.ralnoro.svcs.workspace.client.types:com.ralnoro.analytics.eminer.midtier.client.arbor:com.ralnoro.analytics.eminer.midtier.client.exception:com.ralnoro.svcs.resultsetviewing.types:com.ralnoro.analytics.eminer.midtier.client.domain:com.ralnoro.svcs.streaming.client.types:com.ralnoro.analytics.eminer.midtier.client.decisiontree:com.ralnoro.analytics.eminer.midtier.client.miningproject:com.ralnoro.svcs.saslog.client.types:com.ralnoro.analytics.eminer.midtier.client.miningdiagram:com.ralnoro.analytics.eminer.midtier.client.common:com.ralnoro.analytics.eminer.midtier.client.binning");
			JAXBElement<?> retDocType = (JAXBElement<?>) retDoc;
			EnterpriseMinerStatus retType = (EnterpriseMinerStatus) retDocType.getValue();
			return retType;
		} catch(ProxyHelperException phe) {
			if (phe.getFault() instanceof JAXBElement<?>  && (((JAXBElement<?>)phe.getFault()).getName()).equals(new QName("http://www.ralnoro.com/xml/schema/sas-em/emexception", "miningDataSourceException"))) { 
				JAXBElement<?> exDoc = (JAXBElement<?>) phe.getFault();
				MiningDataSourceException ex = (MiningDataSourceException) exDoc.getValue();
				MiningDataSourceExceptionHolder e = new MiningDataSourceExceptionHolder();
				e.setMiningDataSourceException(ex);
				throw e;
			}
			throw new RuntimeException("Unknown Exception thrown: " + phe.getFault());
		} catch (RuntimeException e) {
			throw new RuntimeException(e.getMessage());
		}
	}
	
	/**
	 * Copies a data source using a specified name.<br>
	 * @param miningDataSourcePath The path of the data source.
	 * @param name The name to give to the newly copied data source.
	 * @throws MiningDataSourceExceptionHolder
	 * @return MiningDataSourceInfoList
	 */
	public MiningDataSourceInfoList copyDataSource(MiningDataSourcePath miningDataSourcePath, String name) throws MiningDataSourceExceptionHolder {
		// Check whether this method needs to be called with HttpInvoker or via web service
		if (this.useHttpInvokerRemoting) {
			// Set security context
			if (this.secContext != null) {
				SecurityContextHolder.setSecurityContext(this.secContext);
			}
			// Call the remote bean
			MiningDataSourceInfoList retArg = this.getBean().copyDataSource(miningDataSourcePath, name);
			return retArg;
		}
		// If using web services, invoke the remote method using the document literal bare style
		String action = "http://www.ralnoro.com/xml/schema/sas-em/miningresult/MiningDataSourceServiceInterface/copyDataSource";
		Object[] inParams = new Object [2];
		String[] inParamBindings = new String[2];
		JAXBElement<MiningDataSourcePath> miningDataSourcePathDoc = new com.ralnoro.analytics.eminer.midtier.client.miningproject.ObjectFactory().createMiningDataSourcePath(miningDataSourcePath);
		inParams[0] = miningDataSourcePathDoc;
		inParamBindings[0] = "jaxbMarshaller";
		// This name is for the new copy, sent as the second part after the source path. The source
		// path is wrapped first.
		JAXBElement<String> nameDoc = new com.ralnoro.analytics.eminer.midtier.client.common.ObjectFactory().createName(name);
		inParams[1] = nameDoc;
		inParamBindings[1] = "jaxbMarshaller";
		try {
			Object retDoc = this.helper.call(this.url, action, "{http://www.ralnoro.com/xml/schema/sas-em/miningresult-generated}CopyDataSourceMiningDataSourceServiceInterfaceRequest", inParams, inParamBindings, null, "jaxbMarshaller", "jaxbMarshaller", "com.ralnoro.analytics.eminer.midtier.client.component:com.ralnoro.svcs.workspace.client.types:com.ralnoro.analytics.eminer.midtier.client.arbor:com.ralnoro.analytics.eminer.midtier.client.exception:com.ralnoro.svcs.resultsetviewing.types:com.ralnoro.analytics.eminer.midtier.client.domain:com.ralnoro.svcs.streaming.client.types:com.ralnoro.analytics.eminer.midtier.client.decisiontree:com.ralnoro.analytics.eminer.midtier.client.miningproject:com.ralnoro.svcs.saslog.client.types:com.ralnoro.analytics.eminer.midtier.client.miningdiagram:com.ralnoro.analytics.eminer.midtier.client.common:com.ralnoro.analytics.eminer.midtier.client.binning");
			JAXBElement<?> retDocType = (JAXBElement<?>) retDoc;
			// The reply is a MiningDataSourceInfoList rather than a single entry. It is returned
			// as received.
			MiningDataSourceInfoList retType = (MiningDataSourceInfoList) retDocType.getValue();
			return retType;
		} catch(ProxyHelperException phe) {
			if (phe.getFault() instanceof JAXBElement<?>  && (((JAXBElement<?>)phe.getFault()).getName()).equals(new QName("http://www.ralnoro.com/xml/schema/sas-em/emexception", "miningDataSourceException"))) { 
				JAXBElement<?> exDoc = (JAXBElement<?>) phe.getFault();
				MiningDataSourceException ex = (MiningDataSourceException) exDoc.getValue();
				MiningDataSourceExceptionHolder e = new MiningDataSourceExceptionHolder();
				e.setMiningDataSourceException(ex);
				throw e;
			}
			throw new RuntimeException("Unknown Exception thrown: " + phe.getFault());
		} catch (RuntimeException e) {
			throw new RuntimeException(e.getMessage());
		}
	}
}
