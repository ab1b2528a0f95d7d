/*
 * Forwards each MiningDataSourceCreationInterface operation either to a local delegate or to a
 * remote web service, and the constructor fixes which. On the delegate path an operation pushes
 * the stored security context onto the thread and returns the delegate's result unchanged. On the
 * web service path it packs the stored instance id and the arguments into parallel arrays of JAXB
 * elements and binding names. It passes them with the url, action and request element name to the
 * proxy helper, then casts the unwrapped reply to the return type. A miningDataSourceException
 * fault becomes the checked holder, and other failures surface as RuntimeException, so setup must
 * finish before the first operation.
 */
package com.ralnoro.analytics.eminer.midtier.proxy;

import com.ralnoro.analytics.eminer.midtier.client.MiningDataSourceCreationInterface;
import com.ralnoro.analytics.eminer.midtier.client.MiningDataSourceExceptionHolder;
import com.ralnoro.analytics.eminer.midtier.client.common.DataRows;
import com.ralnoro.analytics.eminer.midtier.client.common.DataTable;
import com.ralnoro.analytics.eminer.midtier.client.common.EMTable;
import com.ralnoro.analytics.eminer.midtier.client.common.EnterpriseMinerStatus;
import com.ralnoro.analytics.eminer.midtier.client.common.MacroVariables;
import com.ralnoro.analytics.eminer.midtier.client.common.Properties;
import com.ralnoro.analytics.eminer.midtier.client.common.SQLQueryInfo;
import com.ralnoro.analytics.eminer.midtier.client.common.StringList;
import com.ralnoro.analytics.eminer.midtier.client.miningproject.MiningDataSourceInfoList;
import com.ralnoro.analytics.eminer.midtier.client.miningproject.MiningDataSourcePath;
import com.ralnoro.svcs.authentication.client.SecurityContextHolder;
import com.ralnoro.svcs.commons.webservice.client.ProxyHelperNewStateful;
import com.ralnoro.svcs.workspace.client.types.LinesResponseType;

import java.io.Serializable;

import javax.xml.bind.JAXBElement;
import javax.xml.namespace.QName;

/**
 * Proxy for MiningDataSourceCreationInterface. Each operation runs one of two ways, and the
 * constructor used fixes which. The no-argument constructor delegates to the bean given to
 * setBean. The url constructor calls a web service through the helper given to setProxyHelper. No
 * setter changes the mode afterwards.
 */
public class MiningDataSourceCreationInterfaceProxy implements Serializable, MiningDataSourceCreationInterface {
    /**
     * Changing this value makes instances serialized under the old value fail to deserialize with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 1L;
    /**
     * Endpoint passed as the first argument of every helper call on the web service path. Only the
     * url constructor sets it, and it has no setter. An instance built with the no-argument
     * constructor keeps it null, which does not matter because the delegate path never reads it.
     */
    private String url;
    /**
     * True only after the no-argument constructor. Every operation reads it first and takes the
     * bean path when it is set.
     */
    private boolean useHttpInvokerRemoting;
    /**
     * The delegate for the bean path. Only that path reads it, and only through getBean().
     */
    private MiningDataSourceCreationInterface bean;
	/**
	 * Used only on the web service path. It must be set whenever the url constructor was used.
	 */
	private ProxyHelperNewStateful proxyHelper;
    /**
     * Sent as the first element of every web service request. The bean path never sends it,
     * because the bean is called directly.
     */
    private String miningDataSourceCreationInterfaceId;
	/**
	 * Context pushed onto SecurityContextHolder at the start of every delegate-path operation when
	 * it is non-null. The web service path never reads it, so setting it on a url-constructed
	 * instance changes nothing for those requests.
	 */
	private com.ralnoro.svcs.authentication.client.SecurityContext secContext;

	/**
	 * Leaves useHttpInvokerRemoting false, so every operation goes through proxyHelper.call
	 * against this url. setProxyHelper must be called before the first operation. Otherwise the
	 * call throws NullPointerException inside the try, and the caller sees it as a plain
	 * RuntimeException.
	 */
	public MiningDataSourceCreationInterfaceProxy(String url) {
        // The url is stored without any check, and nothing reads it until the first web service
        // operation, so a bad value only shows up at that first call.
        this.url = url;
    }

    /**
     * Selects the bean path, where url, proxyHelper and the interface id are never read. setBean
     * must be called first. Otherwise getBean() returns null and the delegated call throws a
     * NullPointerException that is not rewrapped.
     */
    public MiningDataSourceCreationInterfaceProxy() {
        // Setting the flag is the only state this constructor changes. url stays null, and the id,
        // bean, helper and context keep their default null values until their setters run.
        useHttpInvokerRemoting = true;
    }

    /**
     * Every bean-path operation reaches the delegate through this getter rather than the field, so
     * an override redirects all of them.
     */
    public MiningDataSourceCreationInterface getBean() {
        return bean;
    }

    /**
     * The field is read through getBean() at each operation, so replacing the delegate between
     * calls redirects later calls without changing the mode. Setting it on a url-constructed
     * instance has no effect, because that mode never consults the bean.
     */
    public void setBean(MiningDataSourceCreationInterface bean) {
        this.bean = bean;
    }

	/**
	 * Every web service operation reads this field afresh, so the helper may be swapped between
	 * calls. The delegate path never reads it, so calling this on a no-argument instance does not
	 * switch that instance to web service mode.
	 */
	public void setProxyHelper(ProxyHelperNewStateful proxyHelper) {
		this.proxyHelper = proxyHelper;
	}   

    /**
     * The stored id is read each time a request is built, so a new value affects only requests
     * built afterwards. No null or empty check is made here, and the value goes into the id
     * element exactly as it stands.
     */
    public void setMiningDataSourceCreationInterfaceId
		(String miningDataSourceCreationInterfaceId) {
		this.miningDataSourceCreationInterfaceId = miningDataSourceCreationInterfaceId;
    }

    /**
     * Returns the id last given to the setter, or null if the setter was never called, because
     * neither constructor assigns it.
     */
    public String getMiningDataSourceCreationInterfaceId() {
        return miningDataSourceCreationInterfaceId;
    }

	//needed for use with the security context
	public void setSecContext(com.ralnoro.svcs.authentication.client.SecurityContext secContext) {
		// The stored object is pushed again before every delegate call, not just once. A thread
		// whose context changed between two operations gets this one back at the start of the
		// next. The web service path never pushes it.
		this.secContext = secContext;
	}


    // interface operations

    public void initCreationBean(String workspaceName)
				  throws MiningDataSourceExceptionHolder {
		/* Bean delegate */
        if (useHttpInvokerRemoting) {
			// Puts secContext on SecurityContextHolder before delegating, so the bean call runs
			// under it. When secContext is null the thread keeps whatever context it already had.
			// This method does not remove the context after the call.
			if (secContext != null) SecurityContextHolder.setSecurityContext(secContext);        
						// The delegate is called outside any try block. Both its checked
						// MiningDataSourceExceptionHolder and any runtime exception reach the
						// caller exactly as thrown, with none of the rewrapping the web service
						// path applies below.
						getBean().initCreationBean(workspaceName);
			// The bean path returns here, so none of the web service setup below runs.
			return;
        }
		/* WebService */
        String action = "http://www.ralnoro.com/xml/schema/sas-em/miningresult/MiningDataSourceCreationInterface/initCreationBean";		
		 // Each slot is one request parameter: the interface id first, then the method's arguments
		 // in declaration order. inParamBindings[i] names the binding for inParams[i], so the two
		 // arrays must keep the same length and order. Here that is 2, the id plus workspaceName.
		 Object[] inParams = new Object[2];
		 String[] inParamBindings = new String[2];
		// The id element is built by hand with its QName in the miningresult-generated namespace.
		// The arguments below take their element names from the generated ObjectFactory create
		// methods instead.
		javax.xml.bind.JAXBElement<String> miningDataSourceCreationInterfaceIdDoc = new javax.xml.bind.JAXBElement<String>(new QName("http://www.ralnoro.com/xml/schema/sas-em/miningresult-generated", "MiningDataSourceCreationInterfaceId"), String.class, null, miningDataSourceCreationInterfaceId);
		// In every operation of this class the id is in slot 0 and the method arguments follow it,
		// so an argument's slot is its parameter position plus one. Here workspaceName, the first
		// parameter, sits in slot 1.
		inParams[0] = miningDataSourceCreationInterfaceIdDoc;
		// Every slot in this class uses the binding name jaxbMarshaller. The same name also goes
		// into the helper call after the two response arguments, so the binding array carries one
		// entry per element and nothing else.
		inParamBindings[0] = "jaxbMarshaller";
		// Unlike the id in slot 0, this element takes its name and namespace from
		// createWorkspaceName in the common ObjectFactory, so no QName is built here. A new
		// factory instance is created for each argument rather than shared.
		javax.xml.bind.JAXBElement<String> workspaceNameDoc = new com.ralnoro.analytics.eminer.midtier.client.common.ObjectFactory().createWorkspaceName(workspaceName);
		inParams[1] = workspaceNameDoc;
		inParamBindings[1] = "jaxbMarshaller";
        // The try covers only the helper call. The element building above runs outside it, so an
        // exception thrown while creating an element reaches the caller with its own type and
        // stack trace, without the message-only rewrap.
        try {
			 // As a void operation this passes null where value-returning operations pass a
			 // response binding name, and it ignores the result. The colon-separated package list
			 // is identical in every operation, so a change must go into every copy.
			 proxyHelper.call(url, action, "{http://www.ralnoro.com/xml/schema/sas-em/miningresult-generated}InitCreationBeanMiningDataSourceCreationInterfaceRequest", inParams, inParamBindings, null, null, "jaxbMarshaller", "com.ralnoro.analytics.eminer.midtier.client.component:com.ralnoro.svcs.workspace.client.types:com.ralnoro.analytics.eminer.midtier.client.arbor:com.ralnoro.analytics.eminer.midtier.client.exception:com.ralnoro.svcs.resultsetviewing.types:com.ralnoro.analytics.eminer.midtier.client.domain:com.ralnoro.svcs.streaming.client.types:com.ralnoro.analytics.eminer.midtier.client.decisiontree:com.ralnoro.analytics.eminer.midtier.client.miningproject:com.ralnoro.svcs.saslog.client.types:com.ralnoro.analytics.eminer.midtier.client.miningdiagram:com.ralnoro.analytics.eminer.midtier.client.common:com.ralnoro.analytics.eminer.midtier.client.binning");
        } catch (com.ralnoro.svcs.commons.webservice.client.ProxyHelperException phe) {
            // Only a fault that is a JAXBElement named miningDataSourceException in the
            // emexception namespace becomes the checked MiningDataSourceExceptionHolder. Its value
            // is cast to MiningDataSourceException, so a payload of another type under that name
            // throws ClassCastException here, and that exception propagates without being
            // rewrapped.
            if (phe.getFault() instanceof JAXBElement  && ((JAXBElement)phe.getFault()).getName().equals(new QName("http://www.ralnoro.com/xml/schema/sas-em/emexception", "miningDataSourceException"))){
				javax.xml.bind.JAXBElement<?> exDoc = (javax.xml.bind.JAXBElement)phe.getFault();
				com.ralnoro.analytics.eminer.midtier.client.exception.MiningDataSourceException ex = (com.ralnoro.analytics.eminer.midtier.client.exception.MiningDataSourceException)exDoc.getValue();
				// The holder is created empty and then given the server-side exception taken from
				// the fault. This code sets no message and no cause on it.
				MiningDataSourceExceptionHolder e = new MiningDataSourceExceptionHolder();
				e.setMiningDataSourceException(ex);
                // Thrown from the first catch clause, so the RuntimeException handler of the same
                // try cannot catch it. The checked holder reaches the caller as built here.
                throw e;
            }
            // Any other fault becomes a RuntimeException with the fault's string form in the
            // message, and a null fault gives "Unknown Exception thrown: null". It is thrown from
            // inside a catch block, so the RuntimeException handler below never sees it and it
            // reaches the caller unchanged.
            throw new RuntimeException("Unknown Exception thrown: " + phe.getFault());
        } catch (RuntimeException e) {
            // Only runtime exceptions raised in the try body land here, such as one from
            // proxyHelper.call or a failed cast of the response. The new exception keeps just the
            // message, so the caller gets neither the original type, the cause nor the stack
            // trace.
            throw new RuntimeException(e.getMessage());
        }

	}

    /**
     * Bean path: delegates the path unchanged. Web service path: sends the id and the path. The
     * path element comes from the miningproject ObjectFactory, not the common one used for most
     * other arguments.
     */
    public void initWorkspace(MiningDataSourcePath miningDataSourcePath)
				  throws MiningDataSourceExceptionHolder {
		/* Bean delegate */
        if (useHttpInvokerRemoting) {
			// The push happens on every call, even when the same context is already on the thread,
			// and a null secContext skips it.
			if (secContext != null) SecurityContextHolder.setSecurityContext(secContext);        
						// The path object passes through without inspection, so a null path
						// reaches the delegate as null.
						getBean().initWorkspace(miningDataSourcePath);
			return;
        }
		/* WebService */
        String action = "http://www.ralnoro.com/xml/schema/sas-em/miningresult/MiningDataSourceCreationInterface/initWorkspace";		
		 Object[] inParams = new Object[2];
		 String[] inParamBindings = new String[2];
		javax.xml.bind.JAXBElement<String> miningDataSourceCreationInterfaceIdDoc = new javax.xml.bind.JAXBElement<String>(new QName("http://www.ralnoro.com/xml/schema/sas-em/miningresult-generated", "MiningDataSourceCreationInterfaceId"), String.class, null, miningDataSourceCreationInterfaceId);
		inParams[0] = miningDataSourceCreationInterfaceIdDoc;
		inParamBindings[0] = "jaxbMarshaller";
		// This must stay the miningproject factory. The common ObjectFactory is a different
		// generated class and may not offer this create method.
		javax.xml.bind.JAXBElement<MiningDataSourcePath> miningDataSourcePathDoc = new com.ralnoro.analytics.eminer.midtier.client.miningproject.ObjectFactory().createMiningDataSourcePath(miningDataSourcePath);
		inParams[1] = miningDataSourcePathDoc;
		inParamBindings[1] = "jaxbMarshaller";
        try {
			 // This request differs from initCreationBean's only in the action, the request
			 // element name and the element in slot 1. The url, the bindings and the package list
			 // are the same strings.
			 proxyHelper.call(url, action, "{http://www.ralnoro.com/xml/schema/sas-em/miningresult-generated}InitWorkspaceMiningDataSourceCreationInterfaceRequest", inParams, inParamBindings, null, null, "jaxbMarshaller", "com.ralnoro.analytics.eminer.midtier.client.component:com.ralnoro.svcs.workspace.client.types:com.ralnoro.analytics.eminer.midtier.client.arbor:com.ralnoro.analytics.eminer.midtier.client.exception:com.ralnoro.svcs.resultsetviewing.types:com.ralnoro.analytics.eminer.midtier.client.domain:com.ralnoro.svcs.streaming.client.types:com.ralnoro.analytics.eminer.midtier.client.decisiontree:com.ralnoro.analytics.eminer.midtier.client.miningproject:com.ralnoro.svcs.saslog.client.types:com.ralnoro.analytics.eminer.midtier.client.miningdiagram:com.ralnoro.analytics.eminer.midtier.client.common:com.ralnoro.analytics.eminer.midtier.client.binning");
        } catch (com.ralnoro.svcs.commons.webservice.client.ProxyHelperException phe) {
            if (phe.getFault() instanceof JAXBElement  && ((JAXBElement)phe.getFault()).getName().equals(new QName("http://www.ralnoro.com/xml/schema/sas-em/emexception", "miningDataSourceException"))){
				javax.xml.bind.JAXBElement<?> exDoc = (javax.xml.bind.JAXBElement)phe.getFault();
				com.ralnoro.analytics.eminer.midtier.client.exception.MiningDataSourceException ex = (com.ralnoro.analytics.eminer.midtier.client.exception.MiningDataSourceException)exDoc.getValue();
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
     * Three-parameter request: id, libref, datasetName, in that slot order. The reply value is
     * cast to EnterpriseMinerStatus.
     */
    public EnterpriseMinerStatus existDataset(String libref, String datasetName)
				  throws MiningDataSourceExceptionHolder {
		/* Bean delegate */
        if (useHttpInvokerRemoting) {
			if (secContext != null) SecurityContextHolder.setSecurityContext(secContext);        
			// The delegate's status object is returned unchanged, null included, with no JAXB
			// unwrapping on this path.
			EnterpriseMinerStatus retArg = getBean().existDataset(libref, datasetName);
			return retArg;
        }
		/* WebService */
        String action = "http://www.ralnoro.com/xml/schema/sas-em/miningresult/MiningDataSourceCreationInterface/existDataset";		
		 Object[] inParams = new Object[3];
		 String[] inParamBindings = new String[3];
		javax.xml.bind.JAXBElement<String> miningDataSourceCreationInterfaceIdDoc = new javax.xml.bind.JAXBElement<String>(new QName("http://www.ralnoro.com/xml/schema/sas-em/miningresult-generated", "MiningDataSourceCreationInterfaceId"), String.class, null, miningDataSourceCreationInterfaceId);
		inParams[0] = miningDataSourceCreationInterfaceIdDoc;
		inParamBindings[0] = "jaxbMarshaller";
		// libref goes in slot 1 and datasetName in slot 2, each wrapped by its own common
		// ObjectFactory method. Swapping the two arguments at the call site swaps what is sent,
		// and nothing here can detect it.
		javax.xml.bind.JAXBElement<String> librefDoc = new com.ralnoro.analytics.eminer.midtier.client.common.ObjectFactory().createLibref(libref);
		inParams[1] = librefDoc;
		inParamBindings[1] = "jaxbMarshaller";
		javax.xml.bind.JAXBElement<String> datasetNameDoc = new com.ralnoro.analytics.eminer.midtier.client.common.ObjectFactory().createDatasetName(datasetName);
		inParams[2] = datasetNameDoc;
		inParamBindings[2] = "jaxbMarshaller";
        try {
			// Unlike the void operations, this call passes jaxbMarshaller as the reply binding and
			// keeps the returned document for unwrapping. The response element name argument stays
			// null.
			Object retDoc = proxyHelper.call(url, action, "{http://www.ralnoro.com/xml/schema/sas-em/miningresult-generated}ExistDatasetMiningDataSourceCreationInterfaceRequest", inParams, inParamBindings, null, "jaxbMarshaller", "jaxbMarshaller", "com.ralnoro.analytics.eminer.midtier.client.component:com.ralnoro.svcs.workspace.client.types:com.ralnoro.analytics.eminer.midtier.client.arbor:com.ralnoro.analytics.eminer.midtier.client.exception:com.ralnoro.svcs.resultsetviewing.types:com.ralnoro.analytics.eminer.midtier.client.domain:com.ralnoro.svcs.streaming.client.types:com.ralnoro.analytics.eminer.midtier.client.decisiontree:com.ralnoro.analytics.eminer.midtier.client.miningproject:com.ralnoro.svcs.saslog.client.types:com.ralnoro.analytics.eminer.midtier.client.miningdiagram:com.ralnoro.analytics.eminer.midtier.client.common:com.ralnoro.analytics.eminer.midtier.client.binning");
			// A null reply makes this line throw NullPointerException, and a reply of another type
			// makes the casts throw ClassCastException. Either way the caller gets a plain
			// RuntimeException carrying only the message.
			javax.xml.bind.JAXBElement<?> retDocType = (javax.xml.bind.JAXBElement)retDoc;
			// A cast of null succeeds in Java, so a reply element whose value is null yields a
			// null status rather than an exception. Only a value of another type fails here.
			EnterpriseMinerStatus retType = (EnterpriseMinerStatus)retDocType.getValue();
			return retType;
        } catch (com.ralnoro.svcs.commons.webservice.client.ProxyHelperException phe) {
            if (phe.getFault() instanceof JAXBElement  && ((JAXBElement)phe.getFault()).getName().equals(new QName("http://www.ralnoro.com/xml/schema/sas-em/emexception", "miningDataSourceException"))){
				javax.xml.bind.JAXBElement<?> exDoc = (javax.xml.bind.JAXBElement)phe.getFault();
				com.ralnoro.analytics.eminer.midtier.client.exception.MiningDataSourceException ex = (com.ralnoro.analytics.eminer.midtier.client.exception.MiningDataSourceException)exDoc.getValue();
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
     * Two-parameter request: id, datasetName. The reply value is cast to Boolean.
     */
    public boolean isTableProtected(String datasetName)
				  throws MiningDataSourceExceptionHolder {
        if (useHttpInvokerRemoting) {
			if (secContext != null) SecurityContextHolder.setSecurityContext(secContext);
			// The delegate's primitive result is returned directly, so on this path there is no
			// reply to unbox.
			return getBean().isTableProtected(datasetName);
        }
        String action = "http://www.ralnoro.com/xml/schema/sas-em/miningresult/MiningDataSourceCreationInterface/isTableProtected";
		Object[] inParams = new Object[2];
		String[] inParamBindings = new String[2];
		// idDoc builds the same id element that the inline operations build by hand, with the
		// current id field as its value.
		inParams[0] = idDoc();
		inParamBindings[0] = "jaxbMarshaller";
		// Slot 1 uses the DatasetName element from the common factory, the same one existDataset
		// puts in its slot 2.
		inParams[1] = new com.ralnoro.analytics.eminer.midtier.client.common.ObjectFactory().createDatasetName(datasetName);
		inParamBindings[1] = "jaxbMarshaller";
		// Routed through call, which supplies the url, the shared package list and the fault
		// mapping. The reply binding jaxbMarshaller is passed so the returned document can be
		// unwrapped on the next line.
		Object retDoc = call(action, "{http://www.ralnoro.com/xml/schema/sas-em/miningresult-generated}IsTableProtectedMiningDataSourceCreationInterfaceRequest", inParams, inParamBindings, "jaxbMarshaller");
		// The cast and unboxing run after call has returned, outside its try blocks. A
		// non-JAXBElement reply or a non-Boolean value throws ClassCastException, and a null reply
		// or null value throws NullPointerException. Either reaches the caller with its original
		// type and stack trace. A reply value of Boolean.TRUE gives true.
		return ((Boolean) ((javax.xml.bind.JAXBElement<?>) retDoc).getValue()).booleanValue();
	}

    /**
     * Five-parameter request: id, projectPath, projectName, datasetName, maxClassLevels, in that slot order; no reply.
     */
    public void generateStatsMetadata(String projectPath, String projectName, String datasetName, String maxClassLevels)
				  throws MiningDataSourceExceptionHolder {
        if (useHttpInvokerRemoting) {
			if (secContext != null) SecurityContextHolder.setSecurityContext(secContext);
			// All four arguments go to the delegate in declaration order and unchanged, and the
			// method returns without touching the arrays below.
			getBean().generateStatsMetadata(projectPath, projectName, datasetName, maxClassLevels);
			return;
        }
        String action = "http://www.ralnoro.com/xml/schema/sas-em/miningresult/MiningDataSourceCreationInterface/generateStatsMetadata";
		// names[i] is the local element name for values[i], so both arrays must keep the same
		// length and order. They cover only the four method arguments, because the id is added
		// separately in slot 0.
		String[] names = {"ProjectPath", "ProjectName", "DatasetName", "MaxClassLevels"};
		String[] values = {projectPath, projectName, datasetName, maxClassLevels};
		// Size 5 is the id slot plus names.length, which is 4. Adding a name without growing these
		// two arrays makes the loop below throw ArrayIndexOutOfBoundsException at the last index.
		Object[] inParams = new Object[5];
		String[] inParamBindings = new String[5];
		inParams[0] = idDoc();
		inParamBindings[0] = "jaxbMarshaller";
		// Each argument lands one slot after its index in names. Trace: i = 0 puts the ProjectPath
		// element holding projectPath in slot 1, and i = 3 puts MaxClassLevels holding
		// maxClassLevels in slot 4, so slots 1 to 4 are all filled.
		for (int i = 0; i < names.length; i++) {
			// These elements are built by hand in the miningresult-generated namespace with type
			// String, as the id element is, instead of coming from an ObjectFactory. A null
			// argument is placed in its element without a check.
			inParams[i + 1] = new javax.xml.bind.JAXBElement<String>(new QName("http://www.ralnoro.com/xml/schema/sas-em/miningresult-generated", names[i]), String.class, null, values[i]);
			inParamBindings[i + 1] = "jaxbMarshaller";
		}
		// A null reply binding marks the call as void, and the document call returns is dropped.
		// Faults still go through the mapping inside call.
		call(action, "{http://www.ralnoro.com/xml/schema/sas-em/miningresult-generated}GenerateStatsMetadataMiningDataSourceCreationInterfaceRequest", inParams, inParamBindings, null);
	}

	/**
	 * Builds a new id element on each call from the current field, so a changed id is picked up by
	 * the next request. Its QName and String type match the id element the inline operations
	 * construct.
	 */
	private javax.xml.bind.JAXBElement<String> idDoc() {
		return new javax.xml.bind.JAXBElement<String>(new QName("http://www.ralnoro.com/xml/schema/sas-em/miningresult-generated", "MiningDataSourceCreationInterfaceId"), String.class, null, miningDataSourceCreationInterfaceId);
	}

	/** The web service call with the fault handling of the other operations; the reply document (null without one). */
	private Object call(String action, String request, Object[] inParams, String[] inParamBindings, String replyBinding)
				  throws MiningDataSourceExceptionHolder {
        // Makes the same helper call the inline operations make, parameterised by action, request
        // name, arrays and reply binding. url and the package list come from this class.
        try {
			// The response element name argument is fixed at null here. submitSQL, submitSQLQuery
			// and getMetadataSetupCode pass a name there, and they make their own call instead of
			// using this method.
			return proxyHelper.call(url, action, request, inParams, inParamBindings, null, replyBinding, "jaxbMarshaller", "com.ralnoro.analytics.eminer.midtier.client.component:com.ralnoro.svcs.workspace.client.types:com.ralnoro.analytics.eminer.midtier.client.arbor:com.ralnoro.analytics.eminer.midtier.client.exception:com.ralnoro.svcs.resultsetviewing.types:com.ralnoro.analytics.eminer.midtier.client.domain:com.ralnoro.svcs.streaming.client.types:com.ralnoro.analytics.eminer.midtier.client.decisiontree:com.ralnoro.analytics.eminer.midtier.client.miningproject:com.ralnoro.svcs.saslog.client.types:com.ralnoro.analytics.eminer.midtier.client.miningdiagram:com.ralnoro.analytics.eminer.midtier.client.common:com.ralnoro.analytics.eminer.midtier.client.binning");
        } catch (com.ralnoro.svcs.commons.webservice.client.ProxyHelperException phe) {
            // Same fault test as the inline operations: only a JAXBElement named
            // miningDataSourceException in the emexception namespace becomes the checked holder.
            if (phe.getFault() instanceof JAXBElement  && ((JAXBElement)phe.getFault()).getName().equals(new QName("http://www.ralnoro.com/xml/schema/sas-em/emexception", "miningDataSourceException"))){
				javax.xml.bind.JAXBElement<?> exDoc = (javax.xml.bind.JAXBElement)phe.getFault();
				com.ralnoro.analytics.eminer.midtier.client.exception.MiningDataSourceException ex = (com.ralnoro.analytics.eminer.midtier.client.exception.MiningDataSourceException)exDoc.getValue();
				MiningDataSourceExceptionHolder e = new MiningDataSourceExceptionHolder();
				e.setMiningDataSourceException(ex);
                throw e;
            }
            throw new RuntimeException("Unknown Exception thrown: " + phe.getFault());
        } catch (RuntimeException e) {
            // Only exceptions raised inside proxyHelper.call are rewrapped here. Whatever the
            // caller does with the returned document happens after this method returns, so this
            // handler does not cover it.
            throw new RuntimeException(e.getMessage());
        }
	}

    /**
     * Three-parameter request: id, tableId, key. The reply value must be a DataRows, or the cast
     * below fails.
     */
    public DataRows getTableMetadata(String tableId, String key)
				  throws MiningDataSourceExceptionHolder {
		/* Bean delegate */
        if (useHttpInvokerRemoting) {
			if (secContext != null) SecurityContextHolder.setSecurityContext(secContext);        
			// The delegate's rows object is returned unchanged, null included.
			DataRows retArg = getBean().getTableMetadata(tableId, key);
			return retArg;
        }
		/* WebService */
        String action = "http://www.ralnoro.com/xml/schema/sas-em/miningresult/MiningDataSourceCreationInterface/getTableMetadata";		
		 Object[] inParams = new Object[3];
		 String[] inParamBindings = new String[3];
		javax.xml.bind.JAXBElement<String> miningDataSourceCreationInterfaceIdDoc = new javax.xml.bind.JAXBElement<String>(new QName("http://www.ralnoro.com/xml/schema/sas-em/miningresult-generated", "MiningDataSourceCreationInterfaceId"), String.class, null, miningDataSourceCreationInterfaceId);
		inParams[0] = miningDataSourceCreationInterfaceIdDoc;
		inParamBindings[0] = "jaxbMarshaller";
		// tableId goes in slot 1 and key in slot 2, each from its own common ObjectFactory method,
		// so the two String arguments can only be told apart by their element names and slots.
		javax.xml.bind.JAXBElement<String> tableIdDoc = new com.ralnoro.analytics.eminer.midtier.client.common.ObjectFactory().createTableId(tableId);
		inParams[1] = tableIdDoc;
		inParamBindings[1] = "jaxbMarshaller";
		javax.xml.bind.JAXBElement<String> keyDoc = new com.ralnoro.analytics.eminer.midtier.client.common.ObjectFactory().createKey(key);
		inParams[2] = keyDoc;
		inParamBindings[2] = "jaxbMarshaller";
        try {
			// The reply binding is jaxbMarshaller and the response element name is null. Every
			// value-returning operation except the three String ones uses this pattern.
			Object retDoc = proxyHelper.call(url, action, "{http://www.ralnoro.com/xml/schema/sas-em/miningresult-generated}GetTableMetadataMiningDataSourceCreationInterfaceRequest", inParams, inParamBindings, null, "jaxbMarshaller", "jaxbMarshaller", "com.ralnoro.analytics.eminer.midtier.client.component:com.ralnoro.svcs.workspace.client.types:com.ralnoro.analytics.eminer.midtier.client.arbor:com.ralnoro.analytics.eminer.midtier.client.exception:com.ralnoro.svcs.resultsetviewing.types:com.ralnoro.analytics.eminer.midtier.client.domain:com.ralnoro.svcs.streaming.client.types:com.ralnoro.analytics.eminer.midtier.client.decisiontree:com.ralnoro.analytics.eminer.midtier.client.miningproject:com.ralnoro.svcs.saslog.client.types:com.ralnoro.analytics.eminer.midtier.client.miningdiagram:com.ralnoro.analytics.eminer.midtier.client.common:com.ralnoro.analytics.eminer.midtier.client.binning");
			javax.xml.bind.JAXBElement<?> retDocType = (javax.xml.bind.JAXBElement)retDoc;
			// A payload of another type fails this cast with ClassCastException, which the
			// RuntimeException handler below turns into a RuntimeException that keeps only the
			// message.
			DataRows retType = (DataRows)retDocType.getValue();
			return retType;
        } catch (com.ralnoro.svcs.commons.webservice.client.ProxyHelperException phe) {
            if (phe.getFault() instanceof JAXBElement  && ((JAXBElement)phe.getFault()).getName().equals(new QName("http://www.ralnoro.com/xml/schema/sas-em/emexception", "miningDataSourceException"))){
				javax.xml.bind.JAXBElement<?> exDoc = (javax.xml.bind.JAXBElement)phe.getFault();
				com.ralnoro.analytics.eminer.midtier.client.exception.MiningDataSourceException ex = (com.ralnoro.analytics.eminer.midtier.client.exception.MiningDataSourceException)exDoc.getValue();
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
     * Two-parameter request: id and tableId. The reply value must be MacroVariables.
     */
    public MacroVariables setTableAdvise(String tableId)
				  throws MiningDataSourceExceptionHolder {
		/* Bean delegate */
        if (useHttpInvokerRemoting) {
			if (secContext != null) SecurityContextHolder.setSecurityContext(secContext);        
			// The delegate's MacroVariables object is returned as given, with no copy made here.
			MacroVariables retArg = getBean().setTableAdvise(tableId);
			return retArg;
        }
		/* WebService */
        String action = "http://www.ralnoro.com/xml/schema/sas-em/miningresult/MiningDataSourceCreationInterface/setTableAdvise";		
		 Object[] inParams = new Object[2];
		 String[] inParamBindings = new String[2];
		javax.xml.bind.JAXBElement<String> miningDataSourceCreationInterfaceIdDoc = new javax.xml.bind.JAXBElement<String>(new QName("http://www.ralnoro.com/xml/schema/sas-em/miningresult-generated", "MiningDataSourceCreationInterfaceId"), String.class, null, miningDataSourceCreationInterfaceId);
		inParams[0] = miningDataSourceCreationInterfaceIdDoc;
		inParamBindings[0] = "jaxbMarshaller";
		// This TableId element is the one getTableMetadata, setColumnAdvise and getColumnsMetadata
		// also use, so a change to createTableId affects all four requests.
		javax.xml.bind.JAXBElement<String> tableIdDoc = new com.ralnoro.analytics.eminer.midtier.client.common.ObjectFactory().createTableId(tableId);
		inParams[1] = tableIdDoc;
		inParamBindings[1] = "jaxbMarshaller";
        try {
			Object retDoc = proxyHelper.call(url, action, "{http://www.ralnoro.com/xml/schema/sas-em/miningresult-generated}SetTableAdviseMiningDataSourceCreationInterfaceRequest", inParams, inParamBindings, null, "jaxbMarshaller", "jaxbMarshaller", "com.ralnoro.analytics.eminer.midtier.client.component:com.ralnoro.svcs.workspace.client.types:com.ralnoro.analytics.eminer.midtier.client.arbor:com.ralnoro.analytics.eminer.midtier.client.exception:com.ralnoro.svcs.resultsetviewing.types:com.ralnoro.analytics.eminer.midtier.client.domain:com.ralnoro.svcs.streaming.client.types:com.ralnoro.analytics.eminer.midtier.client.decisiontree:com.ralnoro.analytics.eminer.midtier.client.miningproject:com.ralnoro.svcs.saslog.client.types:com.ralnoro.analytics.eminer.midtier.client.miningdiagram:com.ralnoro.analytics.eminer.midtier.client.common:com.ralnoro.analytics.eminer.midtier.client.binning");
			javax.xml.bind.JAXBElement<?> retDocType = (javax.xml.bind.JAXBElement)retDoc;
			// A null value inside the reply element casts to null, and the method returns a null
			// MacroVariables without raising anything.
			MacroVariables retType = (MacroVariables)retDocType.getValue();
			return retType;
        } catch (com.ralnoro.svcs.commons.webservice.client.ProxyHelperException phe) {
            if (phe.getFault() instanceof JAXBElement  && ((JAXBElement)phe.getFault()).getName().equals(new QName("http://www.ralnoro.com/xml/schema/sas-em/emexception", "miningDataSourceException"))){
				javax.xml.bind.JAXBElement<?> exDoc = (javax.xml.bind.JAXBElement)phe.getFault();
				com.ralnoro.analytics.eminer.midtier.client.exception.MiningDataSourceException ex = (com.ralnoro.analytics.eminer.midtier.client.exception.MiningDataSourceException)exDoc.getValue();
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
     * Three-parameter request: id, tableId and properties. properties travels as the Properties
     * element from the common ObjectFactory, and the reply value must be MacroVariables.
     */
    public MacroVariables setColumnAdvise(String tableId, 
											Properties properties)
				  throws MiningDataSourceExceptionHolder {
		/* Bean delegate */
        if (useHttpInvokerRemoting) {
			if (secContext != null) SecurityContextHolder.setSecurityContext(secContext);        
			// tableId and properties reach the delegate unchanged and in declaration order.
			MacroVariables retArg = getBean().setColumnAdvise(tableId, properties);
			return retArg;
        }
		/* WebService */
        String action = "http://www.ralnoro.com/xml/schema/sas-em/miningresult/MiningDataSourceCreationInterface/setColumnAdvise";		
		 Object[] inParams = new Object[3];
		 String[] inParamBindings = new String[3];
		javax.xml.bind.JAXBElement<String> miningDataSourceCreationInterfaceIdDoc = new javax.xml.bind.JAXBElement<String>(new QName("http://www.ralnoro.com/xml/schema/sas-em/miningresult-generated", "MiningDataSourceCreationInterfaceId"), String.class, null, miningDataSourceCreationInterfaceId);
		inParams[0] = miningDataSourceCreationInterfaceIdDoc;
		inParamBindings[0] = "jaxbMarshaller";
		javax.xml.bind.JAXBElement<String> tableIdDoc = new com.ralnoro.analytics.eminer.midtier.client.common.ObjectFactory().createTableId(tableId);
		inParams[1] = tableIdDoc;
		inParamBindings[1] = "jaxbMarshaller";
		// The Properties object is wrapped as it is. A null properties argument is not rejected
		// here and goes into the element as its value.
		javax.xml.bind.JAXBElement<Properties> propertiesDoc = new com.ralnoro.analytics.eminer.midtier.client.common.ObjectFactory().createProperties(properties);
		inParams[2] = propertiesDoc;
		inParamBindings[2] = "jaxbMarshaller";
        try {
			Object retDoc = proxyHelper.call(url, action, "{http://www.ralnoro.com/xml/schema/sas-em/miningresult-generated}SetColumnAdviseMiningDataSourceCreationInterfaceRequest", inParams, inParamBindings, null, "jaxbMarshaller", "jaxbMarshaller", "com.ralnoro.analytics.eminer.midtier.client.component:com.ralnoro.svcs.workspace.client.types:com.ralnoro.analytics.eminer.midtier.client.arbor:com.ralnoro.analytics.eminer.midtier.client.exception:com.ralnoro.svcs.resultsetviewing.types:com.ralnoro.analytics.eminer.midtier.client.domain:com.ralnoro.svcs.streaming.client.types:com.ralnoro.analytics.eminer.midtier.client.decisiontree:com.ralnoro.analytics.eminer.midtier.client.miningproject:com.ralnoro.svcs.saslog.client.types:com.ralnoro.analytics.eminer.midtier.client.miningdiagram:com.ralnoro.analytics.eminer.midtier.client.common:com.ralnoro.analytics.eminer.midtier.client.binning");
			javax.xml.bind.JAXBElement<?> retDocType = (javax.xml.bind.JAXBElement)retDoc;
			// This is the same return type as setTableAdvise. The two requests differ in the
			// action, the request element name and the extra properties slot.
			MacroVariables retType = (MacroVariables)retDocType.getValue();
			return retType;
        } catch (com.ralnoro.svcs.commons.webservice.client.ProxyHelperException phe) {
            if (phe.getFault() instanceof JAXBElement  && ((JAXBElement)phe.getFault()).getName().equals(new QName("http://www.ralnoro.com/xml/schema/sas-em/emexception", "miningDataSourceException"))){
				javax.xml.bind.JAXBElement<?> exDoc = (javax.xml.bind.JAXBElement)phe.getFault();
				com.ralnoro.analytics.eminer.midtier.client.exception.MiningDataSourceException ex = (com.ralnoro.analytics.eminer.midtier.client.exception.MiningDataSourceException)exDoc.getValue();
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
     * Three-parameter request: id, tableId, columns. The reply is unwrapped as a DataTable.
     */
    public DataTable getColumnsMetadata(String tableId, String columns)
				  throws MiningDataSourceExceptionHolder {
		/* Bean delegate */
        if (useHttpInvokerRemoting) {
			if (secContext != null) SecurityContextHolder.setSecurityContext(secContext);        
			DataTable retArg = getBean().getColumnsMetadata(tableId, columns);
			return retArg;
        }
		/* WebService */
        String action = "http://www.ralnoro.com/xml/schema/sas-em/miningresult/MiningDataSourceCreationInterface/getColumnsMetadata";		
		 Object[] inParams = new Object[3];
		 String[] inParamBindings = new String[3];
		javax.xml.bind.JAXBElement<String> miningDataSourceCreationInterfaceIdDoc = new javax.xml.bind.JAXBElement<String>(new QName("http://www.ralnoro.com/xml/schema/sas-em/miningresult-generated", "MiningDataSourceCreationInterfaceId"), String.class, null, miningDataSourceCreationInterfaceId);
		inParams[0] = miningDataSourceCreationInterfaceIdDoc;
		inParamBindings[0] = "jaxbMarshaller";
		javax.xml.bind.JAXBElement<String> tableIdDoc = new com.ralnoro.analytics.eminer.midtier.client.common.ObjectFactory().createTableId(tableId);
		inParams[1] = tableIdDoc;
		inParamBindings[1] = "jaxbMarshaller";
		// columns is sent as one String inside the Columns element. This code does not split it,
		// trim it or check it.
		javax.xml.bind.JAXBElement<String> columnsDoc = new com.ralnoro.analytics.eminer.midtier.client.common.ObjectFactory().createColumns(columns);
		inParams[2] = columnsDoc;
		inParamBindings[2] = "jaxbMarshaller";
        try {
			Object retDoc = proxyHelper.call(url, action, "{http://www.ralnoro.com/xml/schema/sas-em/miningresult-generated}GetColumnsMetadataMiningDataSourceCreationInterfaceRequest", inParams, inParamBindings, null, "jaxbMarshaller", "jaxbMarshaller", "com.ralnoro.analytics.eminer.midtier.client.component:com.ralnoro.svcs.workspace.client.types:com.ralnoro.analytics.eminer.midtier.client.arbor:com.ralnoro.analytics.eminer.midtier.client.exception:com.ralnoro.svcs.resultsetviewing.types:com.ralnoro.analytics.eminer.midtier.client.domain:com.ralnoro.svcs.streaming.client.types:com.ralnoro.analytics.eminer.midtier.client.decisiontree:com.ralnoro.analytics.eminer.midtier.client.miningproject:com.ralnoro.svcs.saslog.client.types:com.ralnoro.analytics.eminer.midtier.client.miningdiagram:com.ralnoro.analytics.eminer.midtier.client.common:com.ralnoro.analytics.eminer.midtier.client.binning");
			javax.xml.bind.JAXBElement<?> retDocType = (javax.xml.bind.JAXBElement)retDoc;
			// The reply is cast to DataTable, the same type getDataTableSQL returns and
			// commitChange sends.
			DataTable retType = (DataTable)retDocType.getValue();
			return retType;
        } catch (com.ralnoro.svcs.commons.webservice.client.ProxyHelperException phe) {
            if (phe.getFault() instanceof JAXBElement  && ((JAXBElement)phe.getFault()).getName().equals(new QName("http://www.ralnoro.com/xml/schema/sas-em/emexception", "miningDataSourceException"))){
				javax.xml.bind.JAXBElement<?> exDoc = (javax.xml.bind.JAXBElement)phe.getFault();
				com.ralnoro.analytics.eminer.midtier.client.exception.MiningDataSourceException ex = (com.ralnoro.analytics.eminer.midtier.client.exception.MiningDataSourceException)exDoc.getValue();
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
     * Besides the id, only columns is sent. This request carries no table id, unlike
     * getColumnsMetadata.
     */
    public DataTable getDataTableSQL(String columns)
				  throws MiningDataSourceExceptionHolder {
		/* Bean delegate */
        if (useHttpInvokerRemoting) {
			if (secContext != null) SecurityContextHolder.setSecurityContext(secContext);        
			DataTable retArg = getBean().getDataTableSQL(columns);
			return retArg;
        }
		/* WebService */
        String action = "http://www.ralnoro.com/xml/schema/sas-em/miningresult/MiningDataSourceCreationInterface/getDataTableSQL";		
		 Object[] inParams = new Object[2];
		 String[] inParamBindings = new String[2];
		javax.xml.bind.JAXBElement<String> miningDataSourceCreationInterfaceIdDoc = new javax.xml.bind.JAXBElement<String>(new QName("http://www.ralnoro.com/xml/schema/sas-em/miningresult-generated", "MiningDataSourceCreationInterfaceId"), String.class, null, miningDataSourceCreationInterfaceId);
		inParams[0] = miningDataSourceCreationInterfaceIdDoc;
		inParamBindings[0] = "jaxbMarshaller";
		// Uses the same Columns element as getColumnsMetadata, so a change to that element affects
		// both requests.
		javax.xml.bind.JAXBElement<String> columnsDoc = new com.ralnoro.analytics.eminer.midtier.client.common.ObjectFactory().createColumns(columns);
		inParams[1] = columnsDoc;
		inParamBindings[1] = "jaxbMarshaller";
        try {
			Object retDoc = proxyHelper.call(url, action, "{http://www.ralnoro.com/xml/schema/sas-em/miningresult-generated}GetDataTableSQLMiningDataSourceCreationInterfaceRequest", inParams, inParamBindings, null, "jaxbMarshaller", "jaxbMarshaller", "com.ralnoro.analytics.eminer.midtier.client.component:com.ralnoro.svcs.workspace.client.types:com.ralnoro.analytics.eminer.midtier.client.arbor:com.ralnoro.analytics.eminer.midtier.client.exception:com.ralnoro.svcs.resultsetviewing.types:com.ralnoro.analytics.eminer.midtier.client.domain:com.ralnoro.svcs.streaming.client.types:com.ralnoro.analytics.eminer.midtier.client.decisiontree:com.ralnoro.analytics.eminer.midtier.client.miningproject:com.ralnoro.svcs.saslog.client.types:com.ralnoro.analytics.eminer.midtier.client.miningdiagram:com.ralnoro.analytics.eminer.midtier.client.common:com.ralnoro.analytics.eminer.midtier.client.binning");
			javax.xml.bind.JAXBElement<?> retDocType = (javax.xml.bind.JAXBElement)retDoc;
			// A null payload gives a null DataTable, and a payload of another type becomes a
			// message-only RuntimeException through the handler below.
			DataTable retType = (DataTable)retDocType.getValue();
			return retType;
        } catch (com.ralnoro.svcs.commons.webservice.client.ProxyHelperException phe) {
            if (phe.getFault() instanceof JAXBElement  && ((JAXBElement)phe.getFault()).getName().equals(new QName("http://www.ralnoro.com/xml/schema/sas-em/emexception", "miningDataSourceException"))){
				javax.xml.bind.JAXBElement<?> exDoc = (javax.xml.bind.JAXBElement)phe.getFault();
				com.ralnoro.analytics.eminer.midtier.client.exception.MiningDataSourceException ex = (com.ralnoro.analytics.eminer.midtier.client.exception.MiningDataSourceException)exDoc.getValue();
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
     * One of three String-returning operations, along with submitSQLQuery and
     * getMetadataSetupCode. These three alone pass a named response element to proxyHelper.call
     * where the others pass null.
     */
    public String submitSQL(String sql, String macro)
				  throws MiningDataSourceExceptionHolder {
		/* Bean delegate */
        if (useHttpInvokerRemoting) {
			if (secContext != null) SecurityContextHolder.setSecurityContext(secContext);        
			// The delegate's String comes back directly. Only the web service path depends on the
			// named response element.
			String retArg = getBean().submitSQL(sql, macro);
			return retArg;
        }
		/* WebService */
        String action = "http://www.ralnoro.com/xml/schema/sas-em/miningresult/MiningDataSourceCreationInterface/submitSQL";		
		 Object[] inParams = new Object[3];
		 String[] inParamBindings = new String[3];
		javax.xml.bind.JAXBElement<String> miningDataSourceCreationInterfaceIdDoc = new javax.xml.bind.JAXBElement<String>(new QName("http://www.ralnoro.com/xml/schema/sas-em/miningresult-generated", "MiningDataSourceCreationInterfaceId"), String.class, null, miningDataSourceCreationInterfaceId);
		inParams[0] = miningDataSourceCreationInterfaceIdDoc;
		inParamBindings[0] = "jaxbMarshaller";
		// sql goes in slot 1 and macro in slot 2, each from the common ObjectFactory. Neither
		// string is checked or changed before it is wrapped.
		javax.xml.bind.JAXBElement<String> sqlDoc = new com.ralnoro.analytics.eminer.midtier.client.common.ObjectFactory().createSql(sql);
		inParams[1] = sqlDoc;
		inParamBindings[1] = "jaxbMarshaller";
		javax.xml.bind.JAXBElement<String> macroDoc = new com.ralnoro.analytics.eminer.midtier.client.common.ObjectFactory().createMacro(macro);
		inParams[2] = macroDoc;
		inParamBindings[2] = "jaxbMarshaller";
        try {
			// The SubmitSQL...Response element name goes in the response-name slot. The unwrapped
			// value is cast to String.
			Object retDoc = proxyHelper.call(url, action, "{http://www.ralnoro.com/xml/schema/sas-em/miningresult-generated}SubmitSQLMiningDataSourceCreationInterfaceRequest", inParams, inParamBindings, "{http://www.ralnoro.com/xml/schema/sas-em/miningresult-generated}SubmitSQLMiningDataSourceCreationInterfaceResponse", "jaxbMarshaller", "jaxbMarshaller", "com.ralnoro.analytics.eminer.midtier.client.component:com.ralnoro.svcs.workspace.client.types:com.ralnoro.analytics.eminer.midtier.client.arbor:com.ralnoro.analytics.eminer.midtier.client.exception:com.ralnoro.svcs.resultsetviewing.types:com.ralnoro.analytics.eminer.midtier.client.domain:com.ralnoro.svcs.streaming.client.types:com.ralnoro.analytics.eminer.midtier.client.decisiontree:com.ralnoro.analytics.eminer.midtier.client.miningproject:com.ralnoro.svcs.saslog.client.types:com.ralnoro.analytics.eminer.midtier.client.miningdiagram:com.ralnoro.analytics.eminer.midtier.client.common:com.ralnoro.analytics.eminer.midtier.client.binning");
			// A reply that is not a JAXBElement fails this cast and, like a null reply, ends as a
			// message-only RuntimeException through the handler below.
			javax.xml.bind.JAXBElement<?> retObj = (javax.xml.bind.JAXBElement)retDoc;
			// A reply value that is not a String throws ClassCastException, and the
			// RuntimeException handler below rewraps it.
			String retDocType = (String)retObj.getValue();;
			return retDocType;
        } catch (com.ralnoro.svcs.commons.webservice.client.ProxyHelperException phe) {
            if (phe.getFault() instanceof JAXBElement  && ((JAXBElement)phe.getFault()).getName().equals(new QName("http://www.ralnoro.com/xml/schema/sas-em/emexception", "miningDataSourceException"))){
				javax.xml.bind.JAXBElement<?> exDoc = (javax.xml.bind.JAXBElement)phe.getFault();
				com.ralnoro.analytics.eminer.midtier.client.exception.MiningDataSourceException ex = (com.ralnoro.analytics.eminer.midtier.client.exception.MiningDataSourceException)exDoc.getValue();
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
     * Two-parameter request: id and the SQLQueryInfo element. Like submitSQL, it names its
     * response element and returns the unwrapped String.
     */
    public String submitSQLQuery(SQLQueryInfo sqlQueryInfo)
				  throws MiningDataSourceExceptionHolder {
		/* Bean delegate */
        if (useHttpInvokerRemoting) {
			if (secContext != null) SecurityContextHolder.setSecurityContext(secContext);        
			String retArg = getBean().submitSQLQuery(sqlQueryInfo);
			return retArg;
        }
		/* WebService */
        String action = "http://www.ralnoro.com/xml/schema/sas-em/miningresult/MiningDataSourceCreationInterface/submitSQLQuery";		
		 Object[] inParams = new Object[2];
		 String[] inParamBindings = new String[2];
		javax.xml.bind.JAXBElement<String> miningDataSourceCreationInterfaceIdDoc = new javax.xml.bind.JAXBElement<String>(new QName("http://www.ralnoro.com/xml/schema/sas-em/miningresult-generated", "MiningDataSourceCreationInterfaceId"), String.class, null, miningDataSourceCreationInterfaceId);
		inParams[0] = miningDataSourceCreationInterfaceIdDoc;
		inParamBindings[0] = "jaxbMarshaller";
		// The SQLQueryInfo object is wrapped as it is by createSqlQueryInfo, and a null argument
		// is not rejected here.
		javax.xml.bind.JAXBElement<SQLQueryInfo> sqlQueryInfoDoc = new com.ralnoro.analytics.eminer.midtier.client.common.ObjectFactory().createSqlQueryInfo(sqlQueryInfo);
		inParams[1] = sqlQueryInfoDoc;
		inParamBindings[1] = "jaxbMarshaller";
        try {
			// Same shape as submitSQL's call: a named response element plus jaxbMarshaller for the
			// reply and request bindings. Only the action and the request and response names
			// differ.
			Object retDoc = proxyHelper.call(url, action, "{http://www.ralnoro.com/xml/schema/sas-em/miningresult-generated}SubmitSQLQueryMiningDataSourceCreationInterfaceRequest", inParams, inParamBindings, "{http://www.ralnoro.com/xml/schema/sas-em/miningresult-generated}SubmitSQLQueryMiningDataSourceCreationInterfaceResponse", "jaxbMarshaller", "jaxbMarshaller", "com.ralnoro.analytics.eminer.midtier.client.component:com.ralnoro.svcs.workspace.client.types:com.ralnoro.analytics.eminer.midtier.client.arbor:com.ralnoro.analytics.eminer.midtier.client.exception:com.ralnoro.svcs.resultsetviewing.types:com.ralnoro.analytics.eminer.midtier.client.domain:com.ralnoro.svcs.streaming.client.types:com.ralnoro.analytics.eminer.midtier.client.decisiontree:com.ralnoro.analytics.eminer.midtier.client.miningproject:com.ralnoro.svcs.saslog.client.types:com.ralnoro.analytics.eminer.midtier.client.miningdiagram:com.ralnoro.analytics.eminer.midtier.client.common:com.ralnoro.analytics.eminer.midtier.client.binning");
			javax.xml.bind.JAXBElement<?> retObj = (javax.xml.bind.JAXBElement)retDoc;
			// The payload is cast to String, and a null payload returns null.
			String retDocType = (String)retObj.getValue();;
			return retDocType;
        } catch (com.ralnoro.svcs.commons.webservice.client.ProxyHelperException phe) {
            if (phe.getFault() instanceof JAXBElement  && ((JAXBElement)phe.getFault()).getName().equals(new QName("http://www.ralnoro.com/xml/schema/sas-em/emexception", "miningDataSourceException"))){
				javax.xml.bind.JAXBElement<?> exDoc = (javax.xml.bind.JAXBElement)phe.getFault();
				com.ralnoro.analytics.eminer.midtier.client.exception.MiningDataSourceException ex = (com.ralnoro.analytics.eminer.midtier.client.exception.MiningDataSourceException)exDoc.getValue();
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
     * Sends the same miningproject path element as initWorkspace. The reply is unwrapped as a
     * MiningDataSourceInfoList.
     */
    public MiningDataSourceInfoList addDataSource(MiningDataSourcePath miningDataSourcePath)
				  throws MiningDataSourceExceptionHolder {
		/* Bean delegate */
        if (useHttpInvokerRemoting) {
			if (secContext != null) SecurityContextHolder.setSecurityContext(secContext);        
			MiningDataSourceInfoList retArg = getBean().addDataSource(miningDataSourcePath);
			return retArg;
        }
		/* WebService */
        String action = "http://www.ralnoro.com/xml/schema/sas-em/miningresult/MiningDataSourceCreationInterface/addDataSource";		
		 Object[] inParams = new Object[2];
		 String[] inParamBindings = new String[2];
		javax.xml.bind.JAXBElement<String> miningDataSourceCreationInterfaceIdDoc = new javax.xml.bind.JAXBElement<String>(new QName("http://www.ralnoro.com/xml/schema/sas-em/miningresult-generated", "MiningDataSourceCreationInterfaceId"), String.class, null, miningDataSourceCreationInterfaceId);
		inParams[0] = miningDataSourceCreationInterfaceIdDoc;
		inParamBindings[0] = "jaxbMarshaller";
		// A new miningproject ObjectFactory is built here, the same factory and create method that
		// initWorkspace uses for its slot 1.
		javax.xml.bind.JAXBElement<MiningDataSourcePath> miningDataSourcePathDoc = new com.ralnoro.analytics.eminer.midtier.client.miningproject.ObjectFactory().createMiningDataSourcePath(miningDataSourcePath);
		inParams[1] = miningDataSourcePathDoc;
		inParamBindings[1] = "jaxbMarshaller";
        try {
			Object retDoc = proxyHelper.call(url, action, "{http://www.ralnoro.com/xml/schema/sas-em/miningresult-generated}AddDataSourceMiningDataSourceCreationInterfaceRequest", inParams, inParamBindings, null, "jaxbMarshaller", "jaxbMarshaller", "com.ralnoro.analytics.eminer.midtier.client.component:com.ralnoro.svcs.workspace.client.types:com.ralnoro.analytics.eminer.midtier.client.arbor:com.ralnoro.analytics.eminer.midtier.client.exception:com.ralnoro.svcs.resultsetviewing.types:com.ralnoro.analytics.eminer.midtier.client.domain:com.ralnoro.svcs.streaming.client.types:com.ralnoro.analytics.eminer.midtier.client.decisiontree:com.ralnoro.analytics.eminer.midtier.client.miningproject:com.ralnoro.svcs.saslog.client.types:com.ralnoro.analytics.eminer.midtier.client.miningdiagram:com.ralnoro.analytics.eminer.midtier.client.common:com.ralnoro.analytics.eminer.midtier.client.binning");
			javax.xml.bind.JAXBElement<?> retDocType = (javax.xml.bind.JAXBElement)retDoc;
			// MiningDataSourceInfoList comes from the miningproject package, which appears in the
			// shared package list passed to the helper.
			MiningDataSourceInfoList retType = (MiningDataSourceInfoList)retDocType.getValue();
			return retType;
        } catch (com.ralnoro.svcs.commons.webservice.client.ProxyHelperException phe) {
            if (phe.getFault() instanceof JAXBElement  && ((JAXBElement)phe.getFault()).getName().equals(new QName("http://www.ralnoro.com/xml/schema/sas-em/emexception", "miningDataSourceException"))){
				javax.xml.bind.JAXBElement<?> exDoc = (javax.xml.bind.JAXBElement)phe.getFault();
				com.ralnoro.analytics.eminer.midtier.client.exception.MiningDataSourceException ex = (com.ralnoro.analytics.eminer.midtier.client.exception.MiningDataSourceException)exDoc.getValue();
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
     * Void operation, so the helper gets null for the response binding and the reply is ignored.
     * The EMTable element comes from the common ObjectFactory.
     */
    public void loadMetadataTable(EMTable eMTable)
				  throws MiningDataSourceExceptionHolder {
		/* Bean delegate */
        if (useHttpInvokerRemoting) {
			if (secContext != null) SecurityContextHolder.setSecurityContext(secContext);        
						getBean().loadMetadataTable(eMTable);
			return;
        }
		/* WebService */
        String action = "http://www.ralnoro.com/xml/schema/sas-em/miningresult/MiningDataSourceCreationInterface/loadMetadataTable";		
		 Object[] inParams = new Object[2];
		 String[] inParamBindings = new String[2];
		javax.xml.bind.JAXBElement<String> miningDataSourceCreationInterfaceIdDoc = new javax.xml.bind.JAXBElement<String>(new QName("http://www.ralnoro.com/xml/schema/sas-em/miningresult-generated", "MiningDataSourceCreationInterfaceId"), String.class, null, miningDataSourceCreationInterfaceId);
		inParams[0] = miningDataSourceCreationInterfaceIdDoc;
		inParamBindings[0] = "jaxbMarshaller";
		// The EMTable element comes from createEMTable in the common factory, and a null table is
		// wrapped without a check.
		javax.xml.bind.JAXBElement<EMTable> eMTableDoc = new com.ralnoro.analytics.eminer.midtier.client.common.ObjectFactory().createEMTable(eMTable);
		inParams[1] = eMTableDoc;
		inParamBindings[1] = "jaxbMarshaller";
        try {
			 // The response name and the reply binding are both null, as in the other void
			 // operations, and the helper's return value is not kept.
			 proxyHelper.call(url, action, "{http://www.ralnoro.com/xml/schema/sas-em/miningresult-generated}LoadMetadataTableMiningDataSourceCreationInterfaceRequest", inParams, inParamBindings, null, null, "jaxbMarshaller", "com.ralnoro.analytics.eminer.midtier.client.component:com.ralnoro.svcs.workspace.client.types:com.ralnoro.analytics.eminer.midtier.client.arbor:com.ralnoro.analytics.eminer.midtier.client.exception:com.ralnoro.svcs.resultsetviewing.types:com.ralnoro.analytics.eminer.midtier.client.domain:com.ralnoro.svcs.streaming.client.types:com.ralnoro.analytics.eminer.midtier.client.decisiontree:com.ralnoro.analytics.eminer.midtier.client.miningproject:com.ralnoro.svcs.saslog.client.types:com.ralnoro.analytics.eminer.midtier.client.miningdiagram:com.ralnoro.analytics.eminer.midtier.client.common:com.ralnoro.analytics.eminer.midtier.client.binning");
        } catch (com.ralnoro.svcs.commons.webservice.client.ProxyHelperException phe) {
            if (phe.getFault() instanceof JAXBElement  && ((JAXBElement)phe.getFault()).getName().equals(new QName("http://www.ralnoro.com/xml/schema/sas-em/emexception", "miningDataSourceException"))){
				javax.xml.bind.JAXBElement<?> exDoc = (javax.xml.bind.JAXBElement)phe.getFault();
				com.ralnoro.analytics.eminer.midtier.client.exception.MiningDataSourceException ex = (com.ralnoro.analytics.eminer.midtier.client.exception.MiningDataSourceException)exDoc.getValue();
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
     * String-returning operation with a named response element. Besides the id, only filename is
     * sent.
     */
    public String getMetadataSetupCode(String filename)
				  throws MiningDataSourceExceptionHolder {
		/* Bean delegate */
        if (useHttpInvokerRemoting) {
			if (secContext != null) SecurityContextHolder.setSecurityContext(secContext);        
			String retArg = getBean().getMetadataSetupCode(filename);
			return retArg;
        }
		/* WebService */
        String action = "http://www.ralnoro.com/xml/schema/sas-em/miningresult/MiningDataSourceCreationInterface/getMetadataSetupCode";		
		 Object[] inParams = new Object[2];
		 String[] inParamBindings = new String[2];
		javax.xml.bind.JAXBElement<String> miningDataSourceCreationInterfaceIdDoc = new javax.xml.bind.JAXBElement<String>(new QName("http://www.ralnoro.com/xml/schema/sas-em/miningresult-generated", "MiningDataSourceCreationInterfaceId"), String.class, null, miningDataSourceCreationInterfaceId);
		inParams[0] = miningDataSourceCreationInterfaceIdDoc;
		inParamBindings[0] = "jaxbMarshaller";
		// filename is wrapped as given. This code does not resolve, normalise or validate it as a
		// path.
		javax.xml.bind.JAXBElement<String> filenameDoc = new com.ralnoro.analytics.eminer.midtier.client.common.ObjectFactory().createFilename(filename);
		inParams[1] = filenameDoc;
		inParamBindings[1] = "jaxbMarshaller";
        try {
			// This is the third String operation that names its response element. Its response
			// name follows the same pattern as those of submitSQL and submitSQLQuery, differing
			// only in the operation part.
			Object retDoc = proxyHelper.call(url, action, "{http://www.ralnoro.com/xml/schema/sas-em/miningresult-generated}GetMetadataSetupCodeMiningDataSourceCreationInterfaceRequest", inParams, inParamBindings, "{http://www.ralnoro.com/xml/schema/sas-em/miningresult-generated}GetMetadataSetupCodeMiningDataSourceCreationInterfaceResponse", "jaxbMarshaller", "jaxbMarshaller", "com.ralnoro.analytics.eminer.midtier.client.component:com.ralnoro.svcs.workspace.client.types:com.ralnoro.analytics.eminer.midtier.client.arbor:com.ralnoro.analytics.eminer.midtier.client.exception:com.ralnoro.svcs.resultsetviewing.types:com.ralnoro.analytics.eminer.midtier.client.domain:com.ralnoro.svcs.streaming.client.types:com.ralnoro.analytics.eminer.midtier.client.decisiontree:com.ralnoro.analytics.eminer.midtier.client.miningproject:com.ralnoro.svcs.saslog.client.types:com.ralnoro.analytics.eminer.midtier.client.miningdiagram:com.ralnoro.analytics.eminer.midtier.client.common:com.ralnoro.analytics.eminer.midtier.client.binning");
			javax.xml.bind.JAXBElement<?> retObj = (javax.xml.bind.JAXBElement)retDoc;
			// A null payload returns null, and any non-String payload is rewrapped by the
			// RuntimeException handler below.
			String retDocType = (String)retObj.getValue();;
			return retDocType;
        } catch (com.ralnoro.svcs.commons.webservice.client.ProxyHelperException phe) {
            if (phe.getFault() instanceof JAXBElement  && ((JAXBElement)phe.getFault()).getName().equals(new QName("http://www.ralnoro.com/xml/schema/sas-em/emexception", "miningDataSourceException"))){
				javax.xml.bind.JAXBElement<?> exDoc = (javax.xml.bind.JAXBElement)phe.getFault();
				com.ralnoro.analytics.eminer.midtier.client.exception.MiningDataSourceException ex = (com.ralnoro.analytics.eminer.midtier.client.exception.MiningDataSourceException)exDoc.getValue();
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
     * Sends the DataTable element alongside the id. The reply is unwrapped as an
     * EnterpriseMinerStatus.
     */
    public EnterpriseMinerStatus commitChange(DataTable dataTable)
				  throws MiningDataSourceExceptionHolder {
		/* Bean delegate */
        if (useHttpInvokerRemoting) {
			if (secContext != null) SecurityContextHolder.setSecurityContext(secContext);        
			EnterpriseMinerStatus retArg = getBean().commitChange(dataTable);
			return retArg;
        }
		/* WebService */
        String action = "http://www.ralnoro.com/xml/schema/sas-em/miningresult/MiningDataSourceCreationInterface/commitChange";		
		 Object[] inParams = new Object[2];
		 String[] inParamBindings = new String[2];
		javax.xml.bind.JAXBElement<String> miningDataSourceCreationInterfaceIdDoc = new javax.xml.bind.JAXBElement<String>(new QName("http://www.ralnoro.com/xml/schema/sas-em/miningresult-generated", "MiningDataSourceCreationInterfaceId"), String.class, null, miningDataSourceCreationInterfaceId);
		inParams[0] = miningDataSourceCreationInterfaceIdDoc;
		inParamBindings[0] = "jaxbMarshaller";
		// The DataTable is sent whole inside the common DataTable element. Nothing here compares
		// it with earlier metadata or picks out changed rows.
		javax.xml.bind.JAXBElement<DataTable> dataTableDoc = new com.ralnoro.analytics.eminer.midtier.client.common.ObjectFactory().createDataTable(dataTable);
		inParams[1] = dataTableDoc;
		inParamBindings[1] = "jaxbMarshaller";
        try {
			Object retDoc = proxyHelper.call(url, action, "{http://www.ralnoro.com/xml/schema/sas-em/miningresult-generated}CommitChangeMiningDataSourceCreationInterfaceRequest", inParams, inParamBindings, null, "jaxbMarshaller", "jaxbMarshaller", "com.ralnoro.analytics.eminer.midtier.client.component:com.ralnoro.svcs.workspace.client.types:com.ralnoro.analytics.eminer.midtier.client.arbor:com.ralnoro.analytics.eminer.midtier.client.exception:com.ralnoro.svcs.resultsetviewing.types:com.ralnoro.analytics.eminer.midtier.client.domain:com.ralnoro.svcs.streaming.client.types:com.ralnoro.analytics.eminer.midtier.client.decisiontree:com.ralnoro.analytics.eminer.midtier.client.miningproject:com.ralnoro.svcs.saslog.client.types:com.ralnoro.analytics.eminer.midtier.client.miningdiagram:com.ralnoro.analytics.eminer.midtier.client.common:com.ralnoro.analytics.eminer.midtier.client.binning");
			javax.xml.bind.JAXBElement<?> retDocType = (javax.xml.bind.JAXBElement)retDoc;
			// The status object from the reply is returned without inspection, and this method
			// does not look at its contents.
			EnterpriseMinerStatus retType = (EnterpriseMinerStatus)retDocType.getValue();
			return retType;
        } catch (com.ralnoro.svcs.commons.webservice.client.ProxyHelperException phe) {
            if (phe.getFault() instanceof JAXBElement  && ((JAXBElement)phe.getFault()).getName().equals(new QName("http://www.ralnoro.com/xml/schema/sas-em/emexception", "miningDataSourceException"))){
				javax.xml.bind.JAXBElement<?> exDoc = (javax.xml.bind.JAXBElement)phe.getFault();
				com.ralnoro.analytics.eminer.midtier.client.exception.MiningDataSourceException ex = (com.ralnoro.analytics.eminer.midtier.client.exception.MiningDataSourceException)exDoc.getValue();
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
     * Only the id is sent, so both arrays have a single slot at index 0. This proxy does not reset
     * the id, bean, helper or context after close, so later calls still go out with the same id.
     */
    public EnterpriseMinerStatus close()
				  throws MiningDataSourceExceptionHolder {
		/* Bean delegate */
        if (useHttpInvokerRemoting) {
			if (secContext != null) SecurityContextHolder.setSecurityContext(secContext);        
			// The delegate's status object comes back unchanged, and the bean, context and id stay
			// set on this proxy afterwards.
			EnterpriseMinerStatus retArg = getBean().close();
			return retArg;
        }
		/* WebService */
        String action = "http://www.ralnoro.com/xml/schema/sas-em/miningresult/MiningDataSourceCreationInterface/close";		
		 // Length 1 because close takes no arguments. Adding a parameter means growing both arrays
		 // together.
		 Object[] inParams = new Object[1];
		 String[] inParamBindings = new String[1];
		javax.xml.bind.JAXBElement<String> miningDataSourceCreationInterfaceIdDoc = new javax.xml.bind.JAXBElement<String>(new QName("http://www.ralnoro.com/xml/schema/sas-em/miningresult-generated", "MiningDataSourceCreationInterfaceId"), String.class, null, miningDataSourceCreationInterfaceId);
		inParams[0] = miningDataSourceCreationInterfaceIdDoc;
		inParamBindings[0] = "jaxbMarshaller";
        try {
			// The request carries only slot 0, the id. No other state of this proxy, such as the
			// context, goes into the request.
			Object retDoc = proxyHelper.call(url, action, "{http://www.ralnoro.com/xml/schema/sas-em/miningresult-generated}CloseMiningDataSourceCreationInterfaceRequest", inParams, inParamBindings, null, "jaxbMarshaller", "jaxbMarshaller", "com.ralnoro.analytics.eminer.midtier.client.component:com.ralnoro.svcs.workspace.client.types:com.ralnoro.analytics.eminer.midtier.client.arbor:com.ralnoro.analytics.eminer.midtier.client.exception:com.ralnoro.svcs.resultsetviewing.types:com.ralnoro.analytics.eminer.midtier.client.domain:com.ralnoro.svcs.streaming.client.types:com.ralnoro.analytics.eminer.midtier.client.decisiontree:com.ralnoro.analytics.eminer.midtier.client.miningproject:com.ralnoro.svcs.saslog.client.types:com.ralnoro.analytics.eminer.midtier.client.miningdiagram:com.ralnoro.analytics.eminer.midtier.client.common:com.ralnoro.analytics.eminer.midtier.client.binning");
			javax.xml.bind.JAXBElement<?> retDocType = (javax.xml.bind.JAXBElement)retDoc;
			EnterpriseMinerStatus retType = (EnterpriseMinerStatus)retDocType.getValue();
			return retType;
        } catch (com.ralnoro.svcs.commons.webservice.client.ProxyHelperException phe) {
            if (phe.getFault() instanceof JAXBElement  && ((JAXBElement)phe.getFault()).getName().equals(new QName("http://www.ralnoro.com/xml/schema/sas-em/emexception", "miningDataSourceException"))){
				javax.xml.bind.JAXBElement<?> exDoc = (javax.xml.bind.JAXBElement)phe.getFault();
				com.ralnoro.analytics.eminer.midtier.client.exception.MiningDataSourceException ex = (com.ralnoro.analytics.eminer.midtier.client.exception.MiningDataSourceException)exDoc.getValue();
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
     * Id-only request. The reply is unwrapped as a LinesResponseType, a type from the workspace
     * client package.
     */
    public LinesResponseType getSASLog()
				  throws MiningDataSourceExceptionHolder {
		/* Bean delegate */
        if (useHttpInvokerRemoting) {
			if (secContext != null) SecurityContextHolder.setSecurityContext(secContext);        
			LinesResponseType retArg = getBean().getSASLog();
			return retArg;
        }
		/* WebService */
        String action = "http://www.ralnoro.com/xml/schema/sas-em/miningresult/MiningDataSourceCreationInterface/getSASLog";		
		 // One slot only, because the id is the whole request, as it is in close and getSASOutput.
		 Object[] inParams = new Object[1];
		 String[] inParamBindings = new String[1];
		javax.xml.bind.JAXBElement<String> miningDataSourceCreationInterfaceIdDoc = new javax.xml.bind.JAXBElement<String>(new QName("http://www.ralnoro.com/xml/schema/sas-em/miningresult-generated", "MiningDataSourceCreationInterfaceId"), String.class, null, miningDataSourceCreationInterfaceId);
		inParams[0] = miningDataSourceCreationInterfaceIdDoc;
		inParamBindings[0] = "jaxbMarshaller";
        try {
			// The reply binding jaxbMarshaller is passed and the response element name is null, so
			// the value is unwrapped from the returned element below.
			Object retDoc = proxyHelper.call(url, action, "{http://www.ralnoro.com/xml/schema/sas-em/miningresult-generated}GetSASLogMiningDataSourceCreationInterfaceRequest", inParams, inParamBindings, null, "jaxbMarshaller", "jaxbMarshaller", "com.ralnoro.analytics.eminer.midtier.client.component:com.ralnoro.svcs.workspace.client.types:com.ralnoro.analytics.eminer.midtier.client.arbor:com.ralnoro.analytics.eminer.midtier.client.exception:com.ralnoro.svcs.resultsetviewing.types:com.ralnoro.analytics.eminer.midtier.client.domain:com.ralnoro.svcs.streaming.client.types:com.ralnoro.analytics.eminer.midtier.client.decisiontree:com.ralnoro.analytics.eminer.midtier.client.miningproject:com.ralnoro.svcs.saslog.client.types:com.ralnoro.analytics.eminer.midtier.client.miningdiagram:com.ralnoro.analytics.eminer.midtier.client.common:com.ralnoro.analytics.eminer.midtier.client.binning");
			javax.xml.bind.JAXBElement<?> retDocType = (javax.xml.bind.JAXBElement)retDoc;
			// LinesResponseType comes from the workspace types package, which the shared package
			// list also names.
			LinesResponseType retType = (LinesResponseType)retDocType.getValue();
			return retType;
        } catch (com.ralnoro.svcs.commons.webservice.client.ProxyHelperException phe) {
            if (phe.getFault() instanceof JAXBElement  && ((JAXBElement)phe.getFault()).getName().equals(new QName("http://www.ralnoro.com/xml/schema/sas-em/emexception", "miningDataSourceException"))){
				javax.xml.bind.JAXBElement<?> exDoc = (javax.xml.bind.JAXBElement)phe.getFault();
				com.ralnoro.analytics.eminer.midtier.client.exception.MiningDataSourceException ex = (com.ralnoro.analytics.eminer.midtier.client.exception.MiningDataSourceException)exDoc.getValue();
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
     * Same request shape as getSASLog, with only the id sent. The action and request element
     * differ, and the reply is also a LinesResponseType.
     */
    public LinesResponseType getSASOutput()
				  throws MiningDataSourceExceptionHolder {
		/* Bean delegate */
        if (useHttpInvokerRemoting) {
			if (secContext != null) SecurityContextHolder.setSecurityContext(secContext);        
			LinesResponseType retArg = getBean().getSASOutput();
			return retArg;
        }
		/* WebService */
        String action = "http://www.ralnoro.com/xml/schema/sas-em/miningresult/MiningDataSourceCreationInterface/getSASOutput";		
		 Object[] inParams = new Object[1];
		 String[] inParamBindings = new String[1];
		javax.xml.bind.JAXBElement<String> miningDataSourceCreationInterfaceIdDoc = new javax.xml.bind.JAXBElement<String>(new QName("http://www.ralnoro.com/xml/schema/sas-em/miningresult-generated", "MiningDataSourceCreationInterfaceId"), String.class, null, miningDataSourceCreationInterfaceId);
		inParams[0] = miningDataSourceCreationInterfaceIdDoc;
		inParamBindings[0] = "jaxbMarshaller";
        try {
			// Only the action and the request element name separate this call from getSASLog's,
			// and the cast below is the same.
			Object retDoc = proxyHelper.call(url, action, "{http://www.ralnoro.com/xml/schema/sas-em/miningresult-generated}GetSASOutputMiningDataSourceCreationInterfaceRequest", inParams, inParamBindings, null, "jaxbMarshaller", "jaxbMarshaller", "com.ralnoro.analytics.eminer.midtier.client.component:com.ralnoro.svcs.workspace.client.types:com.ralnoro.analytics.eminer.midtier.client.arbor:com.ralnoro.analytics.eminer.midtier.client.exception:com.ralnoro.svcs.resultsetviewing.types:com.ralnoro.analytics.eminer.midtier.client.domain:com.ralnoro.svcs.streaming.client.types:com.ralnoro.analytics.eminer.midtier.client.decisiontree:com.ralnoro.analytics.eminer.midtier.client.miningproject:com.ralnoro.svcs.saslog.client.types:com.ralnoro.analytics.eminer.midtier.client.miningdiagram:com.ralnoro.analytics.eminer.midtier.client.common:com.ralnoro.analytics.eminer.midtier.client.binning");
			javax.xml.bind.JAXBElement<?> retDocType = (javax.xml.bind.JAXBElement)retDoc;
			LinesResponseType retType = (LinesResponseType)retDocType.getValue();
			return retType;
        } catch (com.ralnoro.svcs.commons.webservice.client.ProxyHelperException phe) {
            if (phe.getFault() instanceof JAXBElement  && ((JAXBElement)phe.getFault()).getName().equals(new QName("http://www.ralnoro.com/xml/schema/sas-em/emexception", "miningDataSourceException"))){
				javax.xml.bind.JAXBElement<?> exDoc = (javax.xml.bind.JAXBElement)phe.getFault();
				com.ralnoro.analytics.eminer.midtier.client.exception.MiningDataSourceException ex = (com.ralnoro.analytics.eminer.midtier.client.exception.MiningDataSourceException)exDoc.getValue();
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
     * Two-parameter request: id and a StringList. The reply value must be MacroVariables.
     */
    public MacroVariables symget(StringList stringList)
				  throws MiningDataSourceExceptionHolder {
		/* Bean delegate */
        if (useHttpInvokerRemoting) {
			if (secContext != null) SecurityContextHolder.setSecurityContext(secContext);        
			MacroVariables retArg = getBean().symget(stringList);
			return retArg;
        }
		/* WebService */
        String action = "http://www.ralnoro.com/xml/schema/sas-em/miningresult/MiningDataSourceCreationInterface/symget";		
		 Object[] inParams = new Object[2];
		 String[] inParamBindings = new String[2];
		javax.xml.bind.JAXBElement<String> miningDataSourceCreationInterfaceIdDoc = new javax.xml.bind.JAXBElement<String>(new QName("http://www.ralnoro.com/xml/schema/sas-em/miningresult-generated", "MiningDataSourceCreationInterfaceId"), String.class, null, miningDataSourceCreationInterfaceId);
		inParams[0] = miningDataSourceCreationInterfaceIdDoc;
		inParamBindings[0] = "jaxbMarshaller";
		// The StringList element comes from createStringList, the same method submitSASCode uses
		// for its slot 3.
		javax.xml.bind.JAXBElement<StringList> stringListDoc = new com.ralnoro.analytics.eminer.midtier.client.common.ObjectFactory().createStringList(stringList);
		inParams[1] = stringListDoc;
		inParamBindings[1] = "jaxbMarshaller";
        try {
			Object retDoc = proxyHelper.call(url, action, "{http://www.ralnoro.com/xml/schema/sas-em/miningresult-generated}SymgetMiningDataSourceCreationInterfaceRequest", inParams, inParamBindings, null, "jaxbMarshaller", "jaxbMarshaller", "com.ralnoro.analytics.eminer.midtier.client.component:com.ralnoro.svcs.workspace.client.types:com.ralnoro.analytics.eminer.midtier.client.arbor:com.ralnoro.analytics.eminer.midtier.client.exception:com.ralnoro.svcs.resultsetviewing.types:com.ralnoro.analytics.eminer.midtier.client.domain:com.ralnoro.svcs.streaming.client.types:com.ralnoro.analytics.eminer.midtier.client.decisiontree:com.ralnoro.analytics.eminer.midtier.client.miningproject:com.ralnoro.svcs.saslog.client.types:com.ralnoro.analytics.eminer.midtier.client.miningdiagram:com.ralnoro.analytics.eminer.midtier.client.common:com.ralnoro.analytics.eminer.midtier.client.binning");
			javax.xml.bind.JAXBElement<?> retDocType = (javax.xml.bind.JAXBElement)retDoc;
			// The reply is unwrapped the same way as in setTableAdvise and setColumnAdvise, with
			// its payload cast to MacroVariables.
			MacroVariables retType = (MacroVariables)retDocType.getValue();
			return retType;
        } catch (com.ralnoro.svcs.commons.webservice.client.ProxyHelperException phe) {
            if (phe.getFault() instanceof JAXBElement  && ((JAXBElement)phe.getFault()).getName().equals(new QName("http://www.ralnoro.com/xml/schema/sas-em/emexception", "miningDataSourceException"))){
				javax.xml.bind.JAXBElement<?> exDoc = (javax.xml.bind.JAXBElement)phe.getFault();
				com.ralnoro.analytics.eminer.midtier.client.exception.MiningDataSourceException ex = (com.ralnoro.analytics.eminer.midtier.client.exception.MiningDataSourceException)exDoc.getValue();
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
     * Five-parameter request, in this slot order: id, code, macroVariables, stringList,
     * trueOrFalse. Reordering arguments means moving the matching inParams and inParamBindings
     * entries together.
     */
    public MacroVariables submitSASCode(String code, 
										  MacroVariables macroVariables, 
										  StringList stringList, 
										  boolean trueOrFalse)
				  throws MiningDataSourceExceptionHolder {
		/* Bean delegate */
        if (useHttpInvokerRemoting) {
			if (secContext != null) SecurityContextHolder.setSecurityContext(secContext);        
			// The delegate receives the primitive flag directly, so it is never boxed on this
			// path.
			MacroVariables retArg = getBean().submitSASCode(code, macroVariables, stringList, trueOrFalse);
			return retArg;
        }
		/* WebService */
        String action = "http://www.ralnoro.com/xml/schema/sas-em/miningresult/MiningDataSourceCreationInterface/submitSASCode";		
		 // Length 5 is the four method arguments plus the id in slot 0.
		 Object[] inParams = new Object[5];
		 String[] inParamBindings = new String[5];
		javax.xml.bind.JAXBElement<String> miningDataSourceCreationInterfaceIdDoc = new javax.xml.bind.JAXBElement<String>(new QName("http://www.ralnoro.com/xml/schema/sas-em/miningresult-generated", "MiningDataSourceCreationInterfaceId"), String.class, null, miningDataSourceCreationInterfaceId);
		inParams[0] = miningDataSourceCreationInterfaceIdDoc;
		inParamBindings[0] = "jaxbMarshaller";
		// code goes in slot 1 through createCode and is wrapped as given, without any check of its
		// contents.
		javax.xml.bind.JAXBElement<String> codeDoc = new com.ralnoro.analytics.eminer.midtier.client.common.ObjectFactory().createCode(code);
		inParams[1] = codeDoc;
		inParamBindings[1] = "jaxbMarshaller";
		// macroVariables goes in slot 2 through createMacroVariables, and a null value is not
		// rejected here.
		javax.xml.bind.JAXBElement<MacroVariables> macroVariablesDoc = new com.ralnoro.analytics.eminer.midtier.client.common.ObjectFactory().createMacroVariables(macroVariables);
		inParams[2] = macroVariablesDoc;
		inParamBindings[2] = "jaxbMarshaller";
		// stringList goes in slot 3 through the same createStringList method symget uses.
		javax.xml.bind.JAXBElement<StringList> stringListDoc = new com.ralnoro.analytics.eminer.midtier.client.common.ObjectFactory().createStringList(stringList);
		inParams[3] = stringListDoc;
		inParamBindings[3] = "jaxbMarshaller";
		// The primitive trueOrFalse is autoboxed into a JAXBElement<Boolean>. Unlike the object
		// arguments, it can never be null here.
		javax.xml.bind.JAXBElement<Boolean> trueOrFalseDoc = new com.ralnoro.analytics.eminer.midtier.client.common.ObjectFactory().createTrueOrFalse(trueOrFalse);
		inParams[4] = trueOrFalseDoc;
		inParamBindings[4] = "jaxbMarshaller";
        try {
			// All five slots go out in one request, the same count as generateStatsMetadata. The
			// reply binding is jaxbMarshaller and the response element name is null.
			Object retDoc = proxyHelper.call(url, action, "{http://www.ralnoro.com/xml/schema/sas-em/miningresult-generated}SubmitSASCodeMiningDataSourceCreationInterfaceRequest", inParams, inParamBindings, null, "jaxbMarshaller", "jaxbMarshaller", "com.ralnoro.analytics.eminer.midtier.client.component:com.ralnoro.svcs.workspace.client.types:com.ralnoro.analytics.eminer.midtier.client.arbor:com.ralnoro.analytics.eminer.midtier.client.exception:com.ralnoro.svcs.resultsetviewing.types:com.ralnoro.analytics.eminer.midtier.client.domain:com.ralnoro.svcs.streaming.client.types:com.ralnoro.analytics.eminer.midtier.client.decisiontree:com.ralnoro.analytics.eminer.midtier.client.miningproject:com.ralnoro.svcs.saslog.client.types:com.ralnoro.analytics.eminer.midtier.client.miningdiagram:com.ralnoro.analytics.eminer.midtier.client.common:com.ralnoro.analytics.eminer.midtier.client.binning");
			javax.xml.bind.JAXBElement<?> retDocType = (javax.xml.bind.JAXBElement)retDoc;
			// The reply's MacroVariables payload is returned as the result, and a null payload
			// returns null.
			MacroVariables retType = (MacroVariables)retDocType.getValue();
			return retType;
        } catch (com.ralnoro.svcs.commons.webservice.client.ProxyHelperException phe) {
            if (phe.getFault() instanceof JAXBElement  && ((JAXBElement)phe.getFault()).getName().equals(new QName("http://www.ralnoro.com/xml/schema/sas-em/emexception", "miningDataSourceException"))){
				javax.xml.bind.JAXBElement<?> exDoc = (javax.xml.bind.JAXBElement)phe.getFault();
				com.ralnoro.analytics.eminer.midtier.client.exception.MiningDataSourceException ex = (com.ralnoro.analytics.eminer.midtier.client.exception.MiningDataSourceException)exDoc.getValue();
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
