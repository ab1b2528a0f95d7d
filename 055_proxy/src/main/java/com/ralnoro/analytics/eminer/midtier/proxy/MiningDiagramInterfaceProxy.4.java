package com.ralnoro.analytics.eminer.midtier.proxy;
import com.ralnoro.analytics.eminer.midtier.client.MiningDiagramExceptionHolder;
import com.ralnoro.analytics.eminer.midtier.client.MiningDiagramInterface;
import com.ralnoro.analytics.eminer.midtier.client.common.MacroVariables;
import com.ralnoro.analytics.eminer.midtier.client.common.StringList;
import com.ralnoro.analytics.eminer.midtier.client.exception.MiningDiagramException;
import com.ralnoro.svcs.authentication.client.SecurityContext;
import com.ralnoro.svcs.authentication.client.SecurityContextHolder;
import com.ralnoro.svcs.commons.webservice.client.ProxyHelperException;
import com.ralnoro.svcs.commons.webservice.client.ProxyHelperNewStateful;

import java.io.Serializable;

import javax.xml.bind.JAXBElement;
import javax.xml.namespace.QName;

/**
 * Proxy for the mining diagram interface. Calls go either directly to the bean
 * (HTTP invoker remoting) or through the web service proxy helper.
 */
public class MiningDiagramInterfaceProxy implements Serializable, MiningDiagramInterface{
    /**
     * Every public method picks one of two paths from useHttpInvokerRemoting. When it is true, the
     * method calls getBean() directly and url, proxyHelper and miningDiagramInterfaceId are not
     * read. When it is false, the method sends a web service request through proxyHelper to url.
     */
    private String url;
    private boolean useHttpInvokerRemoting;
	private ProxyHelperNewStateful proxyHelper;
    /**
     * Sent as the first request element of every web service call; the remoting path does not pass
     * it.
     */
    private String miningDiagramInterfaceId;
    /**
     * Applied to SecurityContextHolder before each remoting call when non-null; the web service
     * path never reads it.
     */
    private SecurityContext secContext;


	/**
	 * Gets the notes of this mining diagram.
	 *
	 * @return the diagram notes.
	 *
	 */
    @Override
    public String getNotes()
        throws MiningDiagramExceptionHolder {

        // On the remoting path, any exception from getBean() or the bean method reaches the caller
        // as thrown. It skips the fault translation and RuntimeException rewrapping done on the
        // web service path.
        if (useHttpInvokerRemoting){
          // A null secContext leaves the holder as it was, so the call runs with whatever context
          // the holder already carries.
          if (secContext != null)
              SecurityContextHolder.setSecurityContext(secContext);
          String retArg = getBean().getNotes();
          return retArg;
        }

        // The last segment of the action names the operation and must stay in step with the
        // request element name passed to the call below.
        String action = "http://www.ralnoro.com/xml/schema/sas-em/miningdiagram/MiningDiagramInterface/getNotes";

        // The two arrays are parallel: inParamBindings[i] names the binding used for inParams[i],
        // so both need one slot per request element.
        Object[] inParams = new Object[1];
        String[] inParamBindings = new String[1];

        // Marshalling - miningDiagramInterfaceId
        JAXBElement<String> miningDiagramInterfaceIdDoc = new JAXBElement<String>(new QName("http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated", "MiningDiagramInterfaceId"), String.class, null, this.miningDiagramInterfaceId);
        // Slot 0 is always the diagram id; any further arguments follow in the order the request
        // element expects.
        inParams[0] = miningDiagramInterfaceIdDoc;
        inParamBindings[0] = "jaxbMarshaller";

        // The last argument to the call lists packages separated by colons, in JAXB context-path
        // form. It includes the exception package whose MiningDiagramException type the fault
        // handler casts to. The same list is repeated verbatim in every method of this class.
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
            // The reply must be a JAXBElement wrapping a String. A reply of another shape throws
            // ClassCastException, and a null reply throws NullPointerException; the last catch
            // turns either into a plain RuntimeException.
            String retDocType = (String)retObj.getValue();
            return retDocType;

        } catch (ProxyHelperException phe) {
            // Get the fault object and find the fault name 
            if (phe.getFault() instanceof JAXBElement<?> && 
                ((JAXBElement<?>)phe.getFault()).getName().equals(new QName("http://www.ralnoro.com/xml/schema/sas-em/emexception", "miningDiagramException"))) {
               // Only a fault whose QName equals the emexception namespace with local name
               // miningDiagramException gets here; QName.equals compares namespace URI and local
               // part and ignores the prefix. The generic cast is unchecked, so the value's type
               // is only checked when getValue() is assigned below, and a ClassCastException there
               // is not caught by the sibling catch.
               @SuppressWarnings("unchecked")
               JAXBElement<MiningDiagramException> exDoc = (JAXBElement<MiningDiagramException>) phe.getFault();
               MiningDiagramException ex = exDoc.getValue();
               // The server's MiningDiagramException is carried to the caller inside the holder,
               // the checked exception the interface declares.
               MiningDiagramExceptionHolder e = new MiningDiagramExceptionHolder();
               e.setMiningDiagramException(ex);
               throw e;
            } else {
               // Any other fault ends here, including a null one, since instanceof is false for
               // null; the message then reads "Unknown Exception thrown: null". This is thrown
               // from a catch block, so the RuntimeException catch below does not see it.
               throw new RuntimeException("Unknown Exception thrown: "+phe.getFault());
            }
        } catch (RuntimeException e) {
        	// Runtime exceptions from the call or the casts are replaced by a new RuntimeException
        	// holding only the message. The original type, cause and stack trace are not kept, so
        	// callers cannot catch a specific runtime type from this method.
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

        // Same two-path dispatch and security context rule as getNotes.
        if (useHttpInvokerRemoting){
          if (secContext != null)
              SecurityContextHolder.setSecurityContext(secContext);
          getBean().setNotes(diagramNotes);
          return;
        }

        String action = "http://www.ralnoro.com/xml/schema/sas-em/miningdiagram/MiningDiagramInterface/setNotes";

        // Two request elements: the diagram id in slot 0, the notes in slot 1.
        Object[] inParams = new Object[2];
        String[] inParamBindings = new String[2];

        // Marshalling - miningDiagramInterfaceId
        JAXBElement<String> miningDiagramInterfaceIdDoc = new JAXBElement<String>(new QName("http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated", "MiningDiagramInterfaceId"), String.class, null, this.miningDiagramInterfaceId);
        inParams[0] = miningDiagramInterfaceIdDoc;
        inParamBindings[0] = "jaxbMarshaller";

        // Marshalling - diagramNotes
        JAXBElement<String> diagramNotesDoc = new com.ralnoro.analytics.eminer.midtier.client.miningdiagram.ObjectFactory().createDiagramNotes(diagramNotes);
        // diagramNotes is wrapped by the miningdiagram package's ObjectFactory, not the common one
        // used for arguments in the other methods; the factory fixes the element name that is
        // sent.
        inParams[1] = diagramNotesDoc;
        inParamBindings[1] = "jaxbMarshaller";

        // No reply is expected: the response element name and its binding are both passed as null,
        // and the call's return value is ignored.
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
               // Fault handling matches getNotes: only the miningDiagramException fault becomes a
               // MiningDiagramExceptionHolder.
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

        if (useHttpInvokerRemoting){
          if (secContext != null)
              SecurityContextHolder.setSecurityContext(secContext);
          String retArg = getBean().getReportMetadata( nodeName);
          return retArg;
        }

        // The action and the request element name below must both name getReportMetadata.
        String action = "http://www.ralnoro.com/xml/schema/sas-em/miningdiagram/MiningDiagramInterface/getReportMetadata";

        Object[] inParams = new Object[2];
        String[] inParamBindings = new String[2];

        // Marshalling - miningDiagramInterfaceId
        JAXBElement<String> miningDiagramInterfaceIdDoc = new JAXBElement<String>(new QName("http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated", "MiningDiagramInterfaceId"), String.class, null, this.miningDiagramInterfaceId);
        inParams[0] = miningDiagramInterfaceIdDoc;
        inParamBindings[0] = "jaxbMarshaller";

        // Marshalling - nodeName
        JAXBElement<String> nodeNameDoc = new com.ralnoro.analytics.eminer.midtier.client.common.ObjectFactory().createNodeName(nodeName);
        // nodeName goes in slot 1 as an element built by the common ObjectFactory.
        inParams[1] = nodeNameDoc;
        inParamBindings[1] = "jaxbMarshaller";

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
            // Same reply rule as getNotes: anything other than a JAXBElement wrapping a String
            // surfaces as a plain RuntimeException.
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

        if (useHttpInvokerRemoting){
          if (secContext != null)
              SecurityContextHolder.setSecurityContext(secContext);
          // The remoting path passes varNames straight to the bean, without the diagram id.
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
        // varNames goes in slot 1 as a StringList element from the common ObjectFactory.
        inParams[1] = stringListDoc;
        inParamBindings[1] = "jaxbMarshaller";

        // Unlike getNotes, the response element name is passed as null while the reply binding is
        // still given, and the reply is still read as a JAXBElement below.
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
            // The reply must wrap a MacroVariables; any other value type fails the cast and
            // surfaces as a plain RuntimeException.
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
        // macVars goes in slot 1 as a MacroVariables element from the common ObjectFactory.
        inParams[1] = macroVariablesDoc;
        inParamBindings[1] = "jaxbMarshaller";

        // As in setNotes, a null response name and binding mark a call with no reply.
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

        if (useHttpInvokerRemoting){
          if (secContext != null)
              SecurityContextHolder.setSecurityContext(secContext);
          // The remoting path passes all four arguments straight to the bean, without the diagram
          // id.
          MacroVariables retArg = getBean().submitSASCode( code, initVars, outVars, hasOutputDS);
          return retArg;
        }

        String action = "http://www.ralnoro.com/xml/schema/sas-em/miningdiagram/MiningDiagramInterface/submitSASCode";

        // Five request elements in fixed order: diagram id, code, initVars, outVars, hasOutputDS.
        // The slot indices below must follow that order.
        Object[] inParams = new Object[5];
        String[] inParamBindings = new String[5];

        // Marshalling - miningDiagramInterfaceId
        JAXBElement<String> miningDiagramInterfaceIdDoc = new JAXBElement<String>(new QName("http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated", "MiningDiagramInterfaceId"), String.class, null, this.miningDiagramInterfaceId);
        inParams[0] = miningDiagramInterfaceIdDoc;
        inParamBindings[0] = "jaxbMarshaller";

        // Marshalling - code
        JAXBElement<String> codeDoc = new com.ralnoro.analytics.eminer.midtier.client.common.ObjectFactory().createCode(code);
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
        // The primitive hasOutputDS is autoboxed to Boolean, so the value handed to the factory is
        // never null.
        inParams[4] = trueOrFalseDoc;
        inParamBindings[4] = "jaxbMarshaller";

        // The response element name is null as in symget, and the reply is read as a
        // MacroVariables below.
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
            // A reply that does not wrap a MacroVariables fails this cast and reaches the caller
            // as a plain RuntimeException carrying only the message.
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

}
