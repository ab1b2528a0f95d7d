package com.ralnoro.analytics.crm.util.client;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.cm.client.FieldInfoDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentInterface;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ErrorCodeHelper;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.prompts.PromptValues;
import com.ralnoro.prompts.groups.PromptGroup;
import com.ralnoro.prompts.groups.PromptGroupInterface;
import com.ralnoro.servlet.util.URLEncoder;
import com.ralnoro.util.xmlpersist.XmlUtil;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.HttpURLConnection;
import java.net.URL;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.Set;
import java.util.logging.Level;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.TypeReference;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Utility program to upload the treatments of a business context to SAS Customer Intelligence 360.
 * <p>
 * Besides the generic arguments handled by {@link Utilities}, the following arguments are read,
 * each followed by its value as the next argument:
 * <table border="0" width="100%">
 *   <tr>
 *     <td>-bcname {bcName}</td>
 *     <td>Name of the business context whose treatments will be loaded.</td>
 *   </tr>
 *   <tr>
 *     <td>-ci360serverurl {ci360ServerURL}</td>
 *     <td>WebMarketingMid URL that CI360 is expecting (e.g. http://host:port/SASWebMarketingMid/rest/)</td>
 *   </tr>
 *   <tr>
 *     <td>-ci360logonurl {ci360LogonURL}</td>
 *     <td>SASLogon URL that CI360 is expecting (e.g. http://host:port/SASLogon/v1/tickets/)</td>
 *   </tr>
 *   <tr>
 *     <td>-ci360userid {ci360UserID}</td>
 *     <td>The CI360 user id submitted to the SAS Logon URL for obtaining a ticket.</td>
 *   </tr>
 *   <tr>
 *     <td>-ci360password {ci360Password}</td>
 *     <td>The CI360 password submitted to the SAS Logon URL for obtaining a ticket.</td>
 *   </tr>
 *   <tr>
 *     <td>-ci360tenant {ci360Tenant}</td>
 *     <td>Optional - the CI360 tenant.</td>
 *   </tr>
 * </table> 
 * <p>
 * If a CI360 URL argument has no path, the default path is appended:
 * <code>
 * /SASWebMarketingMid/rest/
 * /SASLogon/v1/tickets/
 * </code>
 *
 * @see UtilResources
 */
@SuppressWarnings("boxing")
public class CI360TreatmentUploadUtility extends Utilities
{
    /** The business context name to switch to */
    private String bcName = null;
    /** The user id for logging on to SASLogon to get a ticket */
    private String ci360UserID = null;
    /** The password for logging on to SASLogon to get a ticket */
    private String ci360Password = null;
    /** The CI360 tenant id */
    private String ci360Tenant = null;
    /** The CI360 server URL used for connections */
    private String ci360ServerURL = null;
    /** The CI360 logon URL used for connections */
    private String ci360LogonURL = null;
    /** The UtilResources instance. */
    private UtilResources utilResources = null;

    /** CI360 server URL path.  Appended to the server URL if that has no path. */
    private static final String SASCI360_SERVER_URL = "/SASWebMarketingMid/rest/";
    /** CI360 logon URL path.  Appended to the logon URL if that has no path. */
    private static final String SASCI360_LOGON_URL = "/SASLogon/v1/tickets/";

    /** HTTP POST command */
    private static final String POST = "POST";
    /** HTTP PUT command */
    private static final String PUT = "PUT";

    /** Root element name in the XML upload document */
    private static final String TREATMENTS_ELEMENT = "TreatmentDOs";


    /** <b>Constant</b> for the element name to be used in the XML when creating the prompt values call for treatment custom prompts. */
    private static final String PROMPTS_ELEMENT = "CustomDetails";

    /** <b>Constant</b> for the element name to be used in the XML when creating the map where the XML element is the key. */
    private static final String KEY_ELEMENT = "Key";
    /** <b>Constant</b> for the element name to be used in the XML when creating the map where the XML element is the value. */
    private static final String VALUE_ELEMENT = "Value";
    /** <b>Constant</b> for the element name to be used in the XML for a map.entry. */
    private static final String ENTRY_ELEMENT = "Entry";
    /** <b>Constant</b> for an empty string element. */
    private static final String EMPTY_ELEMENT_TEXT = "";
    /** Prompts value object type. */
    private static final String PROMPTS_VALUE_OBJECT_TYPE="com.ralnoro.prompts.PromptValuesInterface";

    /** 
     * Top level method that uploads the treatments of the business context to CI360.
     */ 
	public void uploadTreatments(String[] args)
        throws
            ApplicationException,
            RemoteException,
            Exception
    {
        super.parseArgs(args);

        // Invalid arguments stop here, before any connection to the server or to CI360 is made.
        if ( !parseAndValidateArgs(args) )
        {
            return;
        }

		_ctxt			= createInitialContext(_userid,_password,_domain);

        // get the business context
        BusinessContextDO bcDO = _ctxt.getBusinessContextMgr().getBusinessContextByName(_ctxt.getSID(),bcName);
        // An unknown business context name stops the run with nothing uploaded.
        if ( bcDO == null )
        {
            log(Level.SEVERE,getHelper().getResource("Utilities.UploadTreatments.bcNotFound.fmt.txt",bcName));
            return;
        }

        // switch the business context
        log(Level.INFO,getHelper().getResource("Utilities.UploadTreatments.switchBC.fmt.txt",bcName));
        // The session's business context must be switched before the treatment calls below, which
        // take only the session id and no context id.
        _ctxt.getSecMgr().switchBusinessContext(_ctxt.getSID(),bcDO.getId());
        log(Level.INFO,getHelper().getResource("Utilities.Connection.ok.txt"));
        log(Level.INFO,getHelper().getResource("Utilities.UploadTreatments.usingBC.fmt.txt",bcName));


        // get all the treatments
        List<TreatmentConciseInfoDO> treatmentConciseInfoDOs = null;
        TreatmentInterface treatmentManager = _ctxt.getTreatmentMgr();
        try {
            treatmentConciseInfoDOs = treatmentManager.getAllTreatmentConcise(_ctxt.getSID(), true);
        } catch (RemoteException e) {
            log(Level.SEVERE,getHelper().getResource("Utilities.UploadTreatments.unableToRetrieveCurrentTreatments.txt"));
            return;
        }

        // With no treatments nothing is uploaded at all.
        if ( treatmentConciseInfoDOs==null || treatmentConciseInfoDOs.isEmpty() )
        {
            log(Level.SEVERE,getHelper().getResource("Utilities.UploadTreatments.retrievedNoTreatments.fmt.txt",bcName));
            return;
        }
        log(Level.INFO,getHelper().getResource("Utilities.UploadTreatments.retrievedTreatments.fmt.txt",Integer.toString(treatmentConciseInfoDOs.size()),bcName));

        log(Level.INFO,getHelper().getResource("Utilities.UploadTreatments.loadingTreatments.fmt.txt",Integer.toString(treatmentConciseInfoDOs.size()),bcName));
        
        List<TreatmentDO> treatmentDOs = new ArrayList<TreatmentDO>();
        StringBuilder treatmentNamesAndCodes = new StringBuilder();

        // load each treatment
        for ( TreatmentConciseInfoDO treatmentConciseInfoDO : treatmentConciseInfoDOs )
        {
            String curTreatmentId = treatmentConciseInfoDO.getId();
            String name = treatmentConciseInfoDO.getName();
            String folderDisplayName = treatmentConciseInfoDO.getFolder().getName();

            TreatmentDO treatmentDO = loadTreatment(curTreatmentId,name,folderDisplayName);
            // A treatment that fails to load has already been logged and is left out; the rest are
            // still uploaded. If every load fails, the document holds only the empty root.
            if ( treatmentDO != null )
            {
                treatmentDOs.add(treatmentDO);
                // Debug list entries look like "code|name ", one per loaded treatment.
                treatmentNamesAndCodes.append(treatmentDO.getCode());
                treatmentNamesAndCodes.append("|");
                treatmentNamesAndCodes.append(treatmentDO.getName());
                treatmentNamesAndCodes.append(" ");
            }
            
        }

        log(Level.FINE,getHelper().getResource("Utilities.UploadTreatments.loadedTreatments.fmt.txt",Integer.toString(treatmentDOs.size()),bcName,treatmentNamesAndCodes.toString()));

        log(Level.INFO,getHelper().getResource("Utilities.UploadTreatments.convertingTreatments.txt"));
        // Create the new XML doc used for uploading the treatments to CI360
        Document doc = newDocument();
        // Every treatment is appended under this single root, so one upload carries all of them.
        Element root = doc.createElement(TREATMENTS_ELEMENT);
        doc.appendChild(root);
        for ( TreatmentDO treatmentDO : treatmentDOs )
        {
            convertToXML(treatmentDO, doc, root);
        }
        
        // Convert and upload the XML representing all the treatments
        String fullXML = XmlUtil.documentToPrettyString(doc);
        log(Level.FINE,"XML:\n"+fullXML);
        log(Level.INFO,getHelper().getResource("Utilities.UploadTreatments.convertedTreatments.txt"));

        // upload the treatment(s) to CI360
        InputStream stream = new ByteArrayInputStream(fullXML.getBytes("UTF-8"));
        // Success or failure is only logged; the method returns normally either way.
        boolean uploaded = uploadTreatments(ci360ServerURL,stream);
        if ( uploaded )
        {
            log(Level.INFO,getHelper().getResource("Utilities.UploadTreatments.ci360UploadSuccess.txt"));            
        }
        else
        {
            log(Level.INFO,getHelper().getResource("Utilities.UploadTreatments.ci360UploadFailure.txt"));            
        }
        
    }

    /**
     * Parse and validate the command line arguments.
     * 
     * @param args the user provided arguments.
     * @return whether or not the arguments are valid for uploading the treatments.
     */
    private boolean parseAndValidateArgs(String[] args) 
    {
        log(Level.FINE,"parseAndValidateArgs - args="+Arrays.toString(args));
        boolean valid = true;

        // get the generic arguments
        super.parseArgs(args);

        // now get the specific arguments
        for ( int i=0 ; i < args.length ; i++ ) 
        {
            String arg = args[i];

            // Flags are matched case-insensitively, and each takes the next argument as its value.
            // A repeated flag keeps its last value. Arguments not matched here are left to
            // Utilities.parseArgs.
            if ( arg.toLowerCase().equals("-bcname") )
            {
                ++i;
                if ( i < args.length )
                    bcName = args[i];
                else
                    valid = false;
            }
            if ( arg.toLowerCase().equals("-ci360userid") )
            {
                ++i;
                if ( i < args.length )
                    ci360UserID = args[i];
                else
                    valid = false;
            }
            if ( arg.toLowerCase().equals("-ci360password") )
            {
                ++i;
                if ( i < args.length )
                    ci360Password = args[i];
                else
                    valid = false;
            }
            if ( arg.toLowerCase().equals("-ci360tenant") )
            {
                ++i;
                if ( i < args.length )
                    ci360Tenant = args[i];
                else
                    valid = false;
            }
            if ( arg.toLowerCase().equals("-ci360serverurl") )
            {
                ++i;
                if ( i < args.length )
                    ci360ServerURL = args[i];
                else
                    valid = false;
            }
            if ( arg.toLowerCase().equals("-ci360logonurl") )
            {
                ++i;
                if ( i < args.length )
                    ci360LogonURL = args[i];
                else
                    valid = false;
            }
        }

        // check the required values
        if ( bcName == null )
        {
            log(Level.SEVERE,getHelper().getResource("Utilities.UploadTreatments.bcNameArgMissing.txt"));
            valid = false;
        }

        if ( _userid == null )
        {
            log(Level.SEVERE,getHelper().getResource("Utilities.UploadTreatments.useridArgMissing.txt"));
            valid = false;
        }
        if ( _password == null )
        {
            log(Level.SEVERE,getHelper().getResource("Utilities.UploadTreatments.passwordArgMissing.txt"));
            valid = false;
        }

        if ( ci360UserID == null )
        {
            log(Level.SEVERE,getHelper().getResource("Utilities.UploadTreatments.ci360UseridArgMissing.txt"));
            valid = false;
        }
        if ( ci360Password == null )
        {
            log(Level.SEVERE,getHelper().getResource("Utilities.UploadTreatments.ci360PasswordArgMissing.txt"));
            valid = false;
        }
        if ( ci360Tenant == null )
        {
            log(Level.FINE,getHelper().getResource("Utilities.UploadTreatments.ci360TenantArgMissingOptional.txt"));
        }

        if ( ci360ServerURL == null )
        {
            log(Level.SEVERE,getHelper().getResource("Utilities.UploadTreatments.ci360ServerUrlArgMissing.txt"));
            valid = false;
        }
        else
        {
            // see if the URL in args have a path, if not try to create from default
            String adjustedURL = adjustURL(ci360ServerURL,SASCI360_SERVER_URL);
            // Null means the URL lacks "//" or has nothing after it.
            if ( adjustedURL == null )
            {
                log(Level.SEVERE,getHelper().getResource("Utilities.UploadTreatments.ci360ServerUrlArgInvalid.txt"));
                valid = false;
            }
            else
            {
                ci360ServerURL = adjustedURL;
            }
        }

        if ( ci360LogonURL == null )
        {
            log(Level.SEVERE,getHelper().getResource("Utilities.UploadTreatments.ci360LogonUrlArgMissing.txt"));
            valid = false;
        }
        else
        {
            // see if the URL in args have a path, if not try to create from default
            String adjustedURL = adjustURL(ci360LogonURL,SASCI360_LOGON_URL);
            if ( adjustedURL == null )
            {
                log(Level.SEVERE,getHelper().getResource("Utilities.UploadTreatments.ci360ServerUrlArgInvalid.txt"));
                valid = false;
            }
            else
            {
                ci360LogonURL = adjustedURL;
            }
        }


        // Every missing or invalid argument has been reported above; the syntax text is printed
        // once after them.
        if ( !valid )
        {
            log(Level.SEVERE,getHelper().getResource("Utilities.UploadTreatments.syntax.txt"));        	
        }
        return valid;
    }

    /**
     * If the input url does not have a path, add the default path url passed in.
     * 
     * @param urlFromArgs url from the arguments
     * @param urlPath default path to add to the end of the url
     * @return url ending with the defaultUrl path if missing.  Null if the argument URL is invalid.
     */
    private String adjustURL(String urlFromArgs, String urlPath) 
    {
        String adjustedURL = String.copyValueOf(urlFromArgs.toCharArray());
        int index1 = adjustedURL.indexOf("//");
        if ( index1 == -1 || adjustedURL.length() == index1 + 2 )
        {
            adjustedURL = null;
        }
        else
        {
            String substring1 = adjustedURL.substring(index1+2);
            int index2 = substring1.indexOf("/");
            // A path counts as present only when at least one character follows the first '/'
            // after the host; a lone trailing '/' still gets the default path.
            if ( index2 != -1 && substring1.length() > index2 + 1 )
            {
                // path is provided...use it as given
                adjustedURL = urlFromArgs;
            }
            else
            {
                if ( urlFromArgs.endsWith("/") )
                {
                    adjustedURL = urlFromArgs.concat(urlPath.substring(1));
                }
                else
                {
                    adjustedURL = urlFromArgs.concat(urlPath);
                }
            }
        }
        return adjustedURL;
    }

    /**
     * Load the indicated treatment
     * 
     * @param curTreatmentId Internal identifier for the treatment to load
     * @param name the name of the treatment to be loaded.
     * @param folderDisplayName The name of the folder containing the treatment to be loaded
     * @return the loaded treatment or null if failed to load.
     */
    private TreatmentDO loadTreatment(String curTreatmentId, String name, String folderDisplayName) 
    {
        try 
        {
            TreatmentDO treatmentDO = _ctxt.getTreatmentMgr().loadTreatment(_ctxt.getSID(),curTreatmentId,true);
            return treatmentDO;
        } catch (UserException e) {
            log(Level.SEVERE,getHelper().getResource("Utilities.UploadTreatments.unableToLoadTreatment.fmt.txt",name,folderDisplayName));
            logError(ErrorCodeHelper.getErrorMessage(e));
            return null;
        } catch (ApplicationException e) {
            log(Level.SEVERE,getHelper().getResource("Utilities.UploadTreatments.unableToLoadTreatment.fmt.txt",name,folderDisplayName));
            logException(e);
            return null;
        } catch (Exception e) {
            log(Level.SEVERE,getHelper().getResource("Utilities.UploadTreatments.unableToLoadTreatment.fmt.txt",name,folderDisplayName));
            logException(e);
            return null;
        }
    }

    /**
     * Takes the BaseDO reference and converts it into an XML representation by:
     *  1.	Retrieve all declared fields of the class and its parent classes.
     *  2.	Throw away any fields designated as non-persistable by the DO
     *  3.	Throw away any fields that are static, final, or transient.
     *  4.	Process the remaining fields into an element named after the class, appended to the root
     *  		- If the field is a BaseDO instance, recursively call this method.
     *  		- Else if field is a PromptValues instance or typed as PromptValuesInterface, create a prompts element
     *  		  which holds the prompt group definition and prompt values XML when the value is not null.
     *  		- Else if the field is a Map instance, create entry elements holding the key/value pairs
     *  		- Else if the field is a List instance
     *  			- If empty, then create an element of the field name with no value.
     *  			- If the first value is a FieldInfoDO, the list is skipped.
     *  			- If the first value is another BaseDO type, recursively call this method for each value.
     *  			- Otherwise create an entry element for each value directly.
     *  		- Else if the field is another Collection instance, create an entry element for each value directly.
     *  		- Else the field is a single value, so create the XML directly.
     * 
     * @param baseDO the BaseDO reference to convert to XML
     * @param doc the Document object to be used for the xml creation
     * @param root the root element that will contain the base object within this document
     * @throws ApplicationException if an error occurs creating XML.
     */
    private void convertToXML(BaseDO baseDO, Document doc, Element root)
    throws ApplicationException
    {
        // 1.	Retrieve all declared fields by the class.
        if (null == baseDO)
            throw new ApplicationException("dto is null");
        // Each DO becomes an element named after its runtime class's simple name, appended to root
        // only after all its fields are filled in.
        Class<?> clsDO = baseDO.getClass();
        String elementName = clsDO.getSimpleName();

        Element classElement = doc.createElement(elementName);
        List<Field> fieldList = getDeclaredFieldsIncludingParentClasses(clsDO);

        // fields the DO does not want persisted
        List<String> doNotPersistList = baseDO.getFieldsToNotPersist();

        List<Field> fieldsToConvertToXML = new ArrayList<Field>();

        for (Field field : fieldList)
        {
            String fieldName = field.getName();
            // The do-not-persist list is matched against the name without its leading underscore,
            // so "_code" and "code" both match an entry "code".
            if (fieldName.startsWith("_"))
                fieldName = fieldName.substring(1);

            // 2.	Throw away any fields designated as non-persistable by the DO
            if (doNotPersistList.contains(fieldName))
                continue;

            // 3.	Throw away any fields in the XML that are static, final, or transient.
            int mod = field.getModifiers();
            // Static, final and transient fields are never written, even if a getter exists.
            if (Modifier.isStatic(mod) == true || Modifier.isFinal(mod) || Modifier.isTransient(mod))
                continue;

            fieldsToConvertToXML.add(field);
        }

        // 4.	Process the fields (if any) into the class element
        convertFieldListIntoXML(doc, classElement, clsDO, fieldsToConvertToXML, baseDO);

        // add field to the element
        root.appendChild(classElement);
    }
    
    /**
     * Process each of the provided fields using Java reflection to return the XML Element representation.
     * 
     * @param doc the Document object to use to create the XML.
     * @param root the element root that gets populated with child elements.
     * @param clsDO the class type
     * @param fieldList the fields to process
     * @param dto the instance to retrieve values for the fields.
     * @throws ApplicationException if an error occurs while processing the fields and Java reflection.
     */
    private void convertFieldListIntoXML(Document doc, Element root, Class<?> clsDO, List<Field> fieldList, BaseDO dto) 
    throws ApplicationException 
    {
        log(Level.FINE,"> convertFieldListIntoXML for dto "+dto.getClass().getName());
        try 
        {
            for (Field field : fieldList) 
            {
                Object obj = getValueFromField(dto, field, clsDO);
                String name = convertFieldToElementName(field);
                String type = field.getType().toString();
                log(Level.FINE,">>  creating XML for field " + name + ", type = " + type + ", val = " + String.valueOf(obj));
                
                // A nested DO is written as an element named after the field, holding an element
                // named after the DO's class. Nested DOs are followed with no record of visited
                // objects, so the DO graph must not contain cycles.
                if (obj instanceof BaseDO) // nested BaseDO
                {
                    Element baseDoElement = doc.createElement(name);
                    root.appendChild(baseDoElement);
                    convertToXML((BaseDO)obj, doc, baseDoElement);
                }
                else if ( ( obj instanceof PromptValues ) || ( PROMPTS_VALUE_OBJECT_TYPE.equals(field.getType().getName()) ) )
                {
                    PromptValues pv = (PromptValues)obj;
                    
                    // create parent element
                    Element promptsElementMain = doc.createElement(PROMPTS_ELEMENT);
                    root.appendChild(promptsElementMain);

                    // A null prompt value leaves an empty CustomDetails element.
                    if ( pv != null )
                    {
                        // get out the PromptValues section and map it into the result xml where the current field resides
                        try
                        {
                            String promptsXML = PromptHelper.getXMLForObject(pv,false);
                            DocumentBuilder documentBuilder = newDocumentBuilder(false);
                            Document promptsDoc = documentBuilder.parse(new ByteArrayInputStream(promptsXML.getBytes("UTF-8")));
                            Element promptsElement = promptsDoc.getDocumentElement();

                            // get out the PromptGroupDefinition and map it into the result xml where the current field resides
                            PromptGroupInterface pgi = pv.getPromptGroup();
                            PromptGroup pg = (PromptGroup)pgi;
                            
                            String promptsGroupXML = PromptHelper.getXMLForObject(pg);
                            Document promptsGroupDoc = documentBuilder.parse(new ByteArrayInputStream(promptsGroupXML.getBytes("UTF-8")));
                            Element promptsGroupElement = promptsGroupDoc.getDocumentElement();

                            // Nodes parsed into promptsDoc and promptsGroupDoc belong to those
                            // documents. They must be imported into doc before they can be
                            // appended there.
                            Node promptsValuesNode = doc.importNode(promptsElement,true);
                            Node promptsGroupDefinitionNode = doc.importNode(promptsGroupElement,true);
                            // The prompt group definition is written before the prompt values.
                            promptsElementMain.appendChild(promptsGroupDefinitionNode);
                            promptsElementMain.appendChild(promptsValuesNode);
                        }
                        catch (Exception e)
                        {
                            throw new ApplicationException(e);
                        }

                    }
                }
                else if (obj instanceof Collection) 
                {
                    if (obj instanceof Map) 
                    {
                        Map<?, ?> map = (Map<?, ?>) obj;
                        Element mapElement = doc.createElement(name);
                        root.appendChild(mapElement);
                        
                        // iterate over map, creating entry elements containing key and value
                        for (Map.Entry<?, ?> entry : map.entrySet()) 
                        {
                            Element entryElement = doc.createElement(ENTRY_ELEMENT);
                            mapElement.appendChild(entryElement);
                            
                            Object key = entry.getKey();
                            if (key instanceof BaseDO) 
                            {
                                Element keyElement = doc.createElement(KEY_ELEMENT);
                                entryElement.appendChild(keyElement);
                                BaseDO baseDO = (BaseDO) key;
                                convertToXML(baseDO, doc, keyElement);
                            }
                            else
                            {
                                createXML(doc, entryElement, KEY_ELEMENT, key);
                            }
                            
                            Object value = entry.getValue();
                            if (value instanceof BaseDO) 
                            {
                                // get BaseDO value as xml
                                Element valueElement = doc.createElement(VALUE_ELEMENT);
                                entryElement.appendChild(valueElement);
                                BaseDO baseDO = (BaseDO) value;
                                convertToXML(baseDO, doc, valueElement);
                            }
                            else
                            {
                                createXML(doc, entryElement, VALUE_ELEMENT, value);
                            }
                        }
                    }
                    else if (obj instanceof List) 
                    {
                        List<?> list = (List<?>) obj;
                        // An empty list still produces an element named after the field, with
                        // empty text.
                        if (list.isEmpty()) 
                        {
                            obj = EMPTY_ELEMENT_TEXT;
                            createXML(doc, root, name, obj);
                        }   
                        else 
                        {
                            // list with values
                            Object listValue = list.get(0);
                            // The type of the first element decides how the whole list is written.
                            if (listValue instanceof BaseDO) 
                            {
                                boolean fieldInfoDO = listValue instanceof FieldInfoDO;
                                // Lists of FieldInfoDO produce no element at all, not even an
                                // empty one.
                                if (fieldInfoDO) 
                                {
                                    log(Level.FINE,  "skipped creating XML for FieldInfoDO List " + name + ", type = " + type + ", val = " + String.valueOf(obj));
                                }
                                else 
                                {
                                    Element listElement = doc.createElement(name);
                                    root.appendChild(listElement);
                                    for (Object object : list) 
                                    {
                                        BaseDO baseDO = (BaseDO) object;
                                        convertToXML(baseDO, doc, listElement);
                                    }
                                }
                            }
                            else 
                            {
                                // list with 'simple' values
                                Element listElement = doc.createElement(name);
                                root.appendChild(listElement);
                                for (Object listObj : list) 
                                {
                                    // Null entries become empty Entry elements so the number of
                                    // entries matches the list size.
                                    if (listObj == null)
                                        listObj = EMPTY_ELEMENT_TEXT;
                                    createXML(doc, listElement, ENTRY_ELEMENT, listObj);
                                }
                            }
                        }
                    }
                    else 
                    {
                        // collection that's not a list or map - create directly
                        Element collectionElement = doc.createElement(name);
                        root.appendChild(collectionElement);
                        Collection<?> collection = (Collection<?>) obj;
                        Iterator<?> iterator = collection.iterator();
                        while (iterator.hasNext()) 
                        {
                            Object collectionObj = iterator.next();
                            if (collectionObj == null)
                                collectionObj = EMPTY_ELEMENT_TEXT;
                            createXML(doc, collectionElement, ENTRY_ELEMENT, collectionObj);
                        }
                    }
                }
                else 
                {
                    // none of transformable type - use default create
                    createXML(doc, root, name, obj);
                }
            }
            log(Level.FINE,"< convertFieldListIntoXML for dto "+dto.getClass().getName());
        } catch (SecurityException e) {
            throw new ApplicationException(e);
        } catch (IllegalArgumentException e) {
            throw new ApplicationException(e);
        }
    }

    /**
     * Return an element name based on the field, so that an element name does not start with an underscore and starts with a capital letter.
     * <p>
     * if field.getName starts with an underscore, then drop.  For example, _campaignId >> CampaignId.
     * Change first letter in field name to upper case. For example, campaignId >> CampaignId.
     * 
     * @param field the field to convert to an XML element name
     * @return the field name with any leading underscore stripped and the first letter capitalized.
     */
    private String convertFieldToElementName(Field field) 
    {
        String name = field.getName();
        if (name.startsWith("_")) 
        {
            name = name.substring(1);
        }
        // The first character after any underscore is upper-cased, so a name must have at least
        // one character left once the underscore is removed.
        char c = name.charAt(0);
        name = name.substring(1);
        StringBuilder nameSB = new StringBuilder(name);
        char cUpper = Character.toUpperCase(c);
        nameSB.insert(0, cUpper);
        return nameSB.toString();
    }

    /**
     * Build a list of the unique fields.
     *  
     * @param cls The Class reference
     * @return List<Field> of fields.
     */
    private List<Field> getDeclaredFieldsIncludingParentClasses(Class<?> cls) 
    {
        // getDeclaredFields includes private fields but not inherited ones; the recursion below
        // adds those.
        Field[] fieldlist = cls.getDeclaredFields();
        List<Field> listFieldlist = new ArrayList<Field>();
        Class<?> parent = null;
        for (int i = 0; i < fieldlist.length; i++) 
        {
            if (null != fieldlist[i])
            {
                listFieldlist.add(fieldlist[i]);
            }
        }

        parent = cls.getSuperclass();
        // The walk ends above Object, whose superclass is null; interfaces are not visited.
        if (null != parent)
        {
            List<Field> parentFieldlist = getDeclaredFieldsIncludingParentClasses(parent);
            listFieldlist.addAll(parentFieldlist);
        }
        
        // Subclass fields come before parent fields in listFieldlist. Keeping only the first field
        // of each name therefore keeps the subclass field and drops any parent field with the same
        // name.
        Set<String> fieldNames = new HashSet<String>();
        List<Field> fieldsToReturn = new ArrayList<Field>();
        for ( Field fieldToReturn : listFieldlist )
        {
            if ( !fieldNames.contains(fieldToReturn.getName()) )
            {
                fieldNames.add(fieldToReturn.getName());
                fieldsToReturn.add(fieldToReturn);
            }
        }
        
        return fieldsToReturn;
    }

    /**
     * Using Java reflection to find the attribute getter method, invoke and return the attribute value. 
     * <p>
     * Name is the attribute name without a leading underscore and with the first letter capitalized.
     * Up to two getter names are tried:
     *  1. for type "boolean", "Boolean" or "class java.lang.Boolean"
     *   	a. "is" + name
     *   	b. "get" + name
     *  2. all other types
     *   	a. "get" + name
     *   	b. "get" + name
     * <p>
     * If no getter is found, the field is skipped and null is returned.
     */
    private Object getValueFromField(BaseDO baseDO, Field fld, Class<?> clsDO)
    throws ApplicationException 
    {
        String name = fld.getName();
        String type = fld.getType().toString();
        String getterMethodName = getMethodNameFromAttributeName(name, type);
        String altName = getterMethodName;
        Method getterMethod = null;

        try 
        {
            // getMethod finds only public methods, inherited ones included. The null parameter
            // array means a no-argument getter.
            getterMethod = clsDO.getMethod(getterMethodName, (Class<?>[]) null);
        } 
        catch (NoSuchMethodException e) 
        {
            // try getXXXX instead of isXXXX if attribute is boolean
            getterMethodName = getDefaultGetterNameFromAttributeName(name);
            try 
            {
                getterMethod = clsDO.getMethod(getterMethodName, (Class<?>[]) null);
            } 
            catch (NoSuchMethodException e2) 
            {
                log(Level.SEVERE,  "Cannot get attribute value for field " + name + " because of missing getter in " + clsDO.getName() + ". Attempted names ["+getterMethodName+","+altName+"] - skipping.");
                // A missing getter gives null, which createXML writes as an empty element. It
                // looks the same in the XML as a getter that returned null.
                return null;
            }
        }
        try 
        {
            Object retObj = getterMethod.invoke(baseDO, (Object[]) null);
            return retObj;
        } catch (IllegalArgumentException e) {
            throw new ApplicationException(e);
        } catch (IllegalAccessException e) {
            throw new ApplicationException(e);
        } catch (InvocationTargetException e) {
            // An exception thrown inside the getter arrives wrapped in InvocationTargetException.
            throw new ApplicationException(e);
        }
    }

    /**
     *  Given the attribute name, construct the getter method name for attributes of type boolean and all others
     *  <p>
     *   1. for type "boolean", "Boolean" or "class java.lang.Boolean": "is" + name
     *   2. all other types: "get" + name
     *    
     * @param name the attribute name
     * @param type the attribute type as returned by Class.toString()
     * @return the getter method name
     */
    private String getMethodNameFromAttributeName(String name, String type) 
    {
    	String method = null;

        // type comes from Class.toString(): "boolean" for the primitive and "class
        // java.lang.Boolean" for the wrapper.
        if (type.equals("boolean") || type.equals("Boolean") || type.equals("class java.lang.Boolean") ) 
            method = "is" + removeLeadingUnderscoreAndUpperCaseFirstChar(name);
        else 
            method = "get" + removeLeadingUnderscoreAndUpperCaseFirstChar(name);

        return method;
    }

    /**
     * Remove leading underscores, if they exist.  Upper case the first letter.
     * 
     * @param name name of the item to convert
     * @return name with leading underscore removed and first character upper-cased.
     */
    private String removeLeadingUnderscoreAndUpperCaseFirstChar(String name) 
    {
        if (name.startsWith("_")) {
            name = name.substring(1);
        }
        char c = name.charAt(0);
        name = name.substring(1);
        StringBuilder nameSB = new StringBuilder(name);
        char cUpper = Character.toUpperCase(c);
        nameSB.insert(0, cUpper);
        return nameSB.toString();
    }

    /**
     * Return the "get" method name for an attribute to be used in finding the public method to obtain the attribute's value.
     * 
     * @param name of the attribute
     * @return get method name to obtain the attribute value
     */
    private String getDefaultGetterNameFromAttributeName(String name) 
    {
    	String method = null;
        method = "get" + removeLeadingUnderscoreAndUpperCaseFirstChar(name);
        return method;
    }

    /**
     * Create an XML element with the given name and value and add it to the parent element.
     * 
     * @param doc the Document to be used during creation
     * @param root the parent element
     * @param propertyName the element name to add
     * @param propertyValue the value of the element
     */
    private void createXML(Document doc, Element root, String propertyName,Object propertyValue) 
    {
        // Null becomes an empty text element rather than the text "null".
        if (propertyValue == null)
            propertyValue = EMPTY_ELEMENT_TEXT;
        Element last = doc.createElement(propertyName);
        last.setTextContent(String.valueOf(propertyValue));
        root.appendChild(last);
    }

    /**
     * Create a new Document object.
     * 
     * @return Document object
     * @throws Exception if an error occurs creating the document.
     */
    private Document newDocument() 
    throws Exception
    {
        // An empty, namespace-aware, non-validating document.
        return newDocumentBuilder(false).newDocument();
    }

    /**
     * Create a new DocumentBuilder instance.
     *
     * @param validate Whether or not validation is needed.
     * @return DocumentBuilder object
     * @throws Exception if an error occurs creating the document.
     */
    private DocumentBuilder newDocumentBuilder(boolean validate) 
    throws Exception 
    {
        try 
        {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            dbf.setValidating(validate);
            dbf.setNamespaceAware(true);
            DocumentBuilder db = dbf.newDocumentBuilder();
            return (db);
        } catch (ParserConfigurationException pce) {
            log(Level.SEVERE,"configuration error: ParserConfigurationException");
            throw new Exception("configuration error", pce);
        }
    }

    /**
     * Return the UtilResources bundle and create if necessary.
     * 
     * @return the UtilResources bundle and create if necessary.
     */
    private UtilResources getHelper() {
        // Created on first use and reused afterwards.
        if ( null==utilResources ) 
        {
            utilResources = new UtilResources();
        }
        return utilResources;
    }

    /**
     * Obtain the ticket granting ticket from the CI360 logon URL by passing the user id and password.
     * 
     * @param ci360UserID user ID to perform logon with
     * @param ci360Password password to perform logon with
     * @return Ticket granting ticket provided by CI360
     * @throws ApplicationException when an error occurs getting the TGT
     */
    private String obtainTicketGrantingTicket(String ci360UserID, String ci360Password) 
    throws ApplicationException
    {
        int responseCode = -1;
        String tgt;
        try {
            String targetUrl = ci360LogonURL;
            URL url = new URL(targetUrl);
            HttpURLConnection uc = openConnection(url,POST);
            String body = "username=" + java.net.URLEncoder.encode(ci360UserID, "UTF-8") + "&password=" + java.net.URLEncoder.encode(ci360Password, "UTF-8");

            // hide the password when logging the request
            StringBuilder obfuscatedPassword = new StringBuilder();
            // Each password character becomes one '*', so the debug log shows the password's
            // length but not its value.
            for ( int i=0 ; i < ci360Password.length() ; i++ )
            {
                obfuscatedPassword.append('*');
            }
            String bodyNotPassword = "username=" + ci360UserID + "&password=" + obfuscatedPassword.toString();

            log(Level.FINE,"obtainTicketGrantingTicket - URL: POST "+uc.getURL().getFile());
            log(Level.FINE,"obtainTicketGrantingTicket - request body="+bodyNotPassword); // not logging real values
            // getOutputStream opens the connection itself, so the later connect() call does
            // nothing more. The request is sent when the response code is read.
            OutputStreamWriter wr = new OutputStreamWriter(uc.getOutputStream());
            wr.write(body);
            wr.flush();
            
            uc.connect();
            responseCode = uc.getResponseCode();
            log(Level.FINE,"obtainTicketGrantingTicket - response="+responseCode);
            // Only 201 Created counts as a successful logon. Any other code, including 200,
            // returns null, and uploadTreatments then stops.
            if ( responseCode != HttpURLConnection.HTTP_CREATED ) {
                log(Level.SEVERE,getHelper().getResource("Utilities.UploadTreatments.ci360LogonFailed.fmt.txt",Integer.toString(responseCode)));
                log(Level.SEVERE,getHelper().getResource("Utilities.UploadTreatments.ci360LogonGeneralFailure.txt"));
                return null;
            }
            
            InputStream stream = uc.getInputStream();
            // The ticket granting ticket is the Location header of the 201 response, a URL.
            // obtainServiceTicket POSTs to it directly.
            tgt = uc.getHeaderField("Location");
            stream.close();
            log(Level.FINE,"obtainTicketGrantingTicket - tgt="+tgt);
            
        } catch (Exception e) {
            log(Level.SEVERE,getHelper().getResource("Utilities.UploadTreatments.ci360LogonGeneralFailure.txt"));
            throw new ApplicationException(e);
        } 
        if ( tgt == null || tgt.equals("") )
        {
            log(Level.SEVERE,getHelper().getResource("Utilities.UploadTreatments.ci360LogonGeneralFailure.txt"));
            return null;
        }
        return tgt;
    }


    /**
     * Open an HttpURLConnection for the given URL and request.
     * 
     * @param url the URL to open for the connection
     * @param requestMethod the HTTP operation to perform.
     * @return the HttpURLConnection to invoke an HTTP request.
     * @throws IOException if an error occurs opening the connection.
     */
    private HttpURLConnection openConnection(URL url, String requestMethod) 
    throws IOException
    {
        log(Level.FINE,"openConnection - request="+requestMethod+"; url="+url);
        HttpURLConnection uc = (HttpURLConnection) url.openConnection();
        uc.setRequestMethod(requestMethod);
        // Only POST sends a request body here; the PUT in uploadTreatments sets doOutput itself
        // and does not use this method.
        if ( requestMethod.equals(POST) )
            uc.setDoOutput(true);
        uc.addRequestProperty("Accept", "application/json");
        uc.addRequestProperty("Content-Type", "application/json");
        return uc;
    }

    /**
     * Upload the treatments to CI360.
     * <p>
     * <ol>
     *   <li>POST the user name and password to the CI360 logon URL.</li>
     *   <li>If the logon is successful, then the response code is 201 "Created"</li>
     *   <li>Pick up the Ticket Granting Ticket (TGT) URL from the HTTP location header of the response.</li>
     *   <li>
     *      POST service={url}/fileTransferLocation to the TGT URL, where &lt;url&gt; 
     *      is the WebMarketingMid URL that CI360 is expecting.
     *   </li>
     *   <li>If the service ticket is successfully created, the response code is 200 OK.</li>
     *   <li>Pick up the Service ticket from the response body.</li>
     *   <li>POST to the fileTransferLocation URL with the service ticket as the ticket parameter
     *       and pick up the signed URL where the treatments need to be uploaded.</li>
     *   <li>PUT the treatment XML to the signed URL.</li>
     *   <li>If the treatment file is successfully uploaded, the response will contain 200 "OK" status.
     * </ol>
     * 
     * @param ci360ServerURL The CI360 URL
     * @param inputStream treatment xml to upload
     * @return whether or not the treatment was loaded.
     * @throws ApplicationException if an error occurs uploading treatments.
     */
    private boolean uploadTreatments(String ci360ServerURL, InputStream inputStream)
    throws ApplicationException
    {
        String ticketGrantingTicket = obtainTicketGrantingTicket(ci360UserID, ci360Password);
        if ( ticketGrantingTicket == null )
        {
            return false;
        }
        
        String signedURL = getUploadURL(ticketGrantingTicket, ci360ServerURL);
        if ( signedURL == null )
        {
            return false;
        }
        try 
        {
            URL url = new URL(signedURL);
            int responseCode = -1;
            HttpURLConnection uc = (HttpURLConnection) url.openConnection();
            uc.setDoOutput(true);
            uc.setRequestMethod(PUT);
            // setDoOutput and setRequestMethod must come before connect(); HttpURLConnection
            // rejects both once connected.
            uc.connect();
            log(Level.FINE,"uploadTreatments - Invoking URL: PUT "+uc.getURL().getFile());
            OutputStream out = uc.getOutputStream();
            byte[] buffer = new byte[500];
            
            // Only the first chunk read (at most 500 bytes) is kept for the debug log. The loop
            // ends when read returns -1 at the end of the stream.
            boolean logBytes = true;
            int n;
            StringBuilder sb = new StringBuilder();
            while ((n = inputStream.read(buffer)) > 0) {
                if ( logBytes )
                {
                    logBytes = false;
                    String str = new String(buffer, 0, n, "UTF-8");
                    sb.append(str);
                }
                out.write(buffer, 0, n);
            }
            out.close();
            // Reading the response code completes the PUT. Only 200 OK counts as uploaded.
            responseCode = uc.getResponseCode();
            if ( responseCode != HttpURLConnection.HTTP_OK ) {
                log(Level.SEVERE,getHelper().getResource("Utilities.UploadTreatments.ci360FailedToUpload.fmt.txt",Integer.toString(responseCode)));
                return false;
            }

            log(Level.FINE,"uploadTreatments - response="+responseCode);
            log(Level.FINE,"uploadTreatments - First "+sb.length()+" bytes of uploaded file:\n"+sb);
    
        } catch (Exception e)
        {
            throw new ApplicationException(e);
        }
        
        return true;
    }

    /**
     * Retrieves the URL used for uploading treatments.
     *  
     * @param ticketGrantingTicket the TGT used for obtaining a service ticket.
     * @param ci360ServerURL The CI360 WebMarketing Mid URL (e.g. http://host:7280/SASWebMarketingMid/rest/)
     * @return signed URL for the HTTP PUT when uploading treatments.
     * @throws ApplicationException if an error occurs retrieving URL
     */
    private String getUploadURL(String ticketGrantingTicket, String ci360ServerURL) 
    throws ApplicationException
    {
        log(Level.FINE,"getUploadURL - tgt="+ticketGrantingTicket+"; url="+ci360ServerURL);
        // Plain concatenation, so the server URL must end with '/'. The default path guarantees
        // this, but a path given in the arguments is used as is.
        String targetUrl = ci360ServerURL + "fileTransferLocation";
        URL url = null;
        String signedURL = null;
        int responseCode = -1;
        try 
        {
            String serviceTicket = obtainServiceTicket(ticketGrantingTicket, targetUrl);
            if ( serviceTicket == null )
            {
                log(Level.SEVERE,getHelper().getResource("Utilities.UploadTreatments.ci360NoServiceTicket.txt"));
                return null;
            }
            // The service ticket goes in as a query parameter on the same URL it was issued for.
            url = new URL(targetUrl + "?ticket=" + serviceTicket);
            HttpURLConnection uc = openConnection(url,POST);
            log(Level.FINE,"getUploadURL - Invoking URL: POST "+uc.getURL().getFile());
            uc.connect();
            responseCode = uc.getResponseCode();
            log(Level.FINE,"getUploadURL - HTTP response="+responseCode);
            if ( responseCode != HttpURLConnection.HTTP_OK ) {
                log(Level.SEVERE,getHelper().getResource("Utilities.UploadTreatments.ci360FailedToGetUploadDestination.fmt.txt",Integer.toString(responseCode)));
                // A 404 here most likely means a wrong server URL path, so an extra hint is
                // logged.
                if ( responseCode == HttpURLConnection.HTTP_NOT_FOUND )
                {
                    // CI360 URL probably incorrect
                    log(Level.SEVERE,getHelper().getResource("Utilities.UploadTreatments.ci360ServerUrlProblem.txt"));                    
                }
                return null;
            }
            
            InputStream stream = uc.getInputStream();
    
            ObjectMapper mapper = new ObjectMapper();
            // The body must be a JSON object whose values are all strings; any other shape fails
            // parsing and surfaces as an ApplicationException.
            @SuppressWarnings("rawtypes")
            Map map = mapper.readValue(stream, new TypeReference<Map<String, String>>() 
            {
            });
            stream.close();
    
            // A body of JSON null parses to a null map.
            if (map == null) 
            {
                log(Level.FINE,"getUploadURL - Empty JSON response.");
                log(Level.SEVERE,getHelper().getResource("Utilities.UploadTreatments.ci360FailedParseUploadDestination.txt"));
                return null;
            }
            log(Level.FINE,"getUploadURL - JSON response map keys:" + map.keySet() 
                   + "; createdTimeStamp:" + map.get("createdTimeStamp") + "; expiresTimeStamp:" + map.get("expiresTimeStamp"));
            // Without a "signedURL" key, signedURL stays null. The failure is logged below and the
            // caller stops before the PUT.
            Object jsonValue = map.get("signedURL");
            if ( jsonValue != null ) 
            {
                signedURL = String.valueOf(jsonValue);
                log(Level.FINE,"getUploadURL - signedURL="+signedURL);

                try
                {
                    // http or https?
                    String http = "https://";
                    int httpIdx = signedURL.indexOf(http);
                    if ( httpIdx < 0 )
                    {
                        http = "http://";
                        httpIdx = signedURL.indexOf(http);
                    }

                    if ( httpIdx < 0 )
                    {
                        // don't know what the server is
                        log(Level.SEVERE,getHelper().getResource("Utilities.UploadTreatments.ci360FailedToDetermineUploadDestination.fmt.txt",signedURL));        
                        return null;
                    }

                    int firstDotIdx = signedURL.indexOf('.');
                    String server = signedURL.substring(httpIdx+http.length(),firstDotIdx);
                    int transfersIdx = signedURL.indexOf("/transfers/");
                    int securityIdx = signedURL.indexOf('?');
                    String uploadFileLocation = signedURL.substring(transfersIdx,securityIdx);
                    uploadFileLocation = server + uploadFileLocation;
                    log(Level.INFO,getHelper().getResource("Utilities.UploadTreatments.ci360UploadDestination.fmt.txt",uploadFileLocation));
                }
                catch ( Exception e )
                {
                    // Fallback when the signed URL does not have the shape expected above: the
                    // message shows the URL cut at the first '?', or the whole URL if it has none.
                    int securityIdx = signedURL.indexOf('?');
                    String uploadFileLocation = signedURL;
                    if ( securityIdx > 0 )
                    {
                        uploadFileLocation = uploadFileLocation.substring(0,securityIdx);
                    }
                    log(Level.INFO,getHelper().getResource("Utilities.UploadTreatments.ci360UploadDestination.fmt.txt",uploadFileLocation));
                }
            }
        } catch (Exception e) {
            throw new ApplicationException(e);
        } 
        
        if ( signedURL == null || signedURL.equals("") )
        {
            log(Level.SEVERE,getHelper().getResource("Utilities.UploadTreatments.ci360FailedParseUploadDestination.txt"));
        }
        return signedURL;
    }

    /**
     * Helper method that obtains a service ticket for the given service URL from the ticket granting ticket.
     * 
     * @param ticketGrantingTicket the TGT URL used for obtaining a service ticket.
     * @param serviceUrl the URL to obtain the service ticket for.
     * @return Service Ticket for the request.
     * @throws ApplicationException if an error occurs getting the service ticket.
     */
    private String obtainServiceTicket(String ticketGrantingTicket, String serviceUrl)
    throws ApplicationException
    {
        String serviceTicket = null;
        int responseCode = -1;
        try 
        {
            // The service URL is sent as a form value, so it is URL-encoded; otherwise its ':' '/'
            // and '?' characters would be read as part of the request body.
            String encodedURL = URLEncoder.encodeURL(serviceUrl, "ISO-8859-1");


            String targetUrl = ticketGrantingTicket;
            URL url = new URL(targetUrl);
            HttpURLConnection uc = openConnection(url,POST);
            // The service ticket is requested for this exact targetUrl, and the same targetUrl is
            // then called with the ticket in getUploadURL. Both places must build the URL the same
            // way.
            String body = "service=" + encodedURL;
            log(Level.FINE,"obtainServiceTicket - URL: POST "+uc.getURL().getFile());
            log(Level.FINE,"obtainServiceTicket - request body="+body);
            OutputStreamWriter wr = new OutputStreamWriter(uc.getOutputStream());
            wr.write(body);
            wr.flush();
            
            uc.connect();
            responseCode = uc.getResponseCode();
            log(Level.FINE,"obtainServiceTicket - response="+responseCode);
            if ( responseCode != HttpURLConnection.HTTP_OK ) {
                log(Level.SEVERE,getHelper().getResource("Utilities.UploadTreatments.ci360FailedToGetServiceTicket.fmt.txt",Integer.toString(responseCode)));
                return null;
            }
            InputStream stream = uc.getInputStream();
            // The "\\A" delimiter matches only at the start of input, so the first token is the
            // whole response body. An empty body gives null.
            Scanner s = new Scanner(stream).useDelimiter("\\A");
            serviceTicket = s.hasNext() ? s.next() : null;
            stream.close();
            log(Level.FINE,"obtainServiceTicket - serviceTicket="+serviceTicket);
        } catch (Exception e) {
            throw new ApplicationException(e);
        }
        return serviceTicket;
    }

    /**
     * Log the message if debugging is on or the level is INFO or higher.
     * 
     * @param level the level to report the log at.
     * @param message the message to log.
     */
    private void log(Level level, String message) 
    {
        boolean logIt = false;
        // FINE messages appear only in debug mode; INFO, WARNING and SEVERE are always written.
        if ( _debug || level.intValue() >= Level.INFO.intValue() ) 
        {
            logIt = true;
        }
        if ( logIt ) 
        {
            Utilities.logMessage(message);
        }
    }
}
