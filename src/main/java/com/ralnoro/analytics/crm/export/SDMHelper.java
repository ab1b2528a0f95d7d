/*
 * Talks to a configured web application by building GET URLs and parsing the XML replies. Every
 * public operation fills a parameter map and passes it to executeSDMWebService. That method adds
 * fixed query parameters (all, xml, server, trust id, timestamp, business context, locale), parses
 * the response into a DOM, and turns any error element into a UserException. The operations list
 * broadcasts into BroadcastDO objects, set a broadcast's contact-history property and then execute
 * it against a table, push a reporting URL property, and check status before verifying connection
 * credentials. The SDMConfigDO is shared state: executeBroadcast may write the stored process
 * server into it, and buildJDBCUri later reads that value. getSDMConfigs builds such a config from
 * the configuration service.
 */
package com.ralnoro.analytics.crm.export;

import com.ralnoro.analytics.crm.custdata.datapattern.DataPatternManager;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.export.client.BroadcastDO;
import com.ralnoro.analytics.crm.export.client.SDMConfigDO;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.analytics.crm.spring.CICoreContext;
import com.ralnoro.analytics.crm.util.MD5;
import com.ralnoro.framework.config.Application;
import com.ralnoro.framework.config.ApplicationNotFoundException;
import com.ralnoro.framework.config.ApplicationRegistration;
import com.ralnoro.framework.config.ConfigurationServiceInterface;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class SDMHelper
{

   /**
    * Property name used to set the MAWebApp URL
    */
   private static final String MAWEB_APP_URL = "MAWebServiceURL";
   /**
    * Values sent as the action parameter; each selects the operation the web app performs.
    */
   private static final String VERIFY_CMD = "verify";
   private static final String STATUS_CMD = "status";
   private static final String JDBC_SASIOM_STRING = "jdbc:sasiom://";
   private static final String EXECUTE_CMD = "execute";
   private static final String LIST_CMD = "list";
   /**
    * Connection parameters for verify command
    */
   private static final String JDBC_DRIVER_PARAM = "jdbc_driver";
   private static final String JDBC_PASSWORD_PARAM = "jdbc_password";
   private static final String JDBC_USERID_PARAM = "jdbc_userid";
   private static final String JDBC_URI_PARAM = "jdbc_uri";
   private static final String ACTION_PARAM = "action";
   private static final String USERID_PARAM = "userid";
   private static final String COM_SAS_RIO_MVADRIVER = "com.ralnoro.rio.MVADriver";
   /**
    * Execute command
    */
   private static final String TABLE_PARAM = "table";
   private static final String MONIKER_PARAM = "moniker";
   /**
    * Properties command
    */
   private static final String PROPERTIES_CMD = "properties";
   private static final String PROP_NAME_PARAM = "prop_name";
   private static final String PROP_VALUE_PARAM = "prop_value";
   /**
    * Source of the URL, server, trust key, credentials and paths used by every request.
    * executeBroadcast may modify it.
    */
   private SDMConfigDO _config;
   private static final Logger _log = Logger.getLogger(SDMHelper.class);
   /**
    * Optional. When it is null, the businesscontext parameter is left out of every request.
    */
   private String _businessContext;


   /**
    * Leaves _businessContext null, so requests carry no businesscontext parameter.
    */
   public SDMHelper(SDMConfigDO config)
   {
      _config = config;
   }

   public SDMHelper(SDMConfigDO config, String businessContext)
   {
      this(config);
      _businessContext = businessContext;
   }


   /**
    * Sends action=list with the session user's id and converts each Broadcast element of the reply
    * into a BroadcastDO.
    */
   public List getBroadcasts(final SID sid, final Locale locale) throws ApplicationException
   {
      List rval = new ArrayList();
      
      Map action = new HashMap();
      action.put( ACTION_PARAM, LIST_CMD );
      MAUser user = MASessionHelper.getMAUser(sid);
      String userid = user.getUserId();
      action.put( USERID_PARAM, userid );
      // The locale passed in becomes the lcl parameter of the request.
      Document document = executeSDMWebService(action, locale);
      
      // The list follows the document order of Broadcast elements. It is empty when the reply has
      // none.
      rval = parseBroadcasts( document );
      
      return rval;
   }

   /**
    *
    * @param parameter  java.util.Map
    * @param locale
    * @return the DOM Document Object returned by the Web service
    * @throws ApplicationException
    */
   private Document executeSDMWebService (Map parameter, Locale locale ) throws ApplicationException
   {
      Document document = null;
      // This single millisecond value feeds both the tstid computation and the ts parameter, so
      // the two always match.
      long time = System.currentTimeMillis();
      try {
         // For example, web app URL W with server "h:7000" starts the request as
         // "W?all=true&xml=true&server=h:7000&tstid=<hex>&ts=<millis>".
         StringBuffer sb = new StringBuffer();
         sb.append( this._config.getWebAppURL() );
         sb.append( "?all=true&xml=true" );
         if (_config.getServer() != null)
         {
            // The server value is appended without URL encoding.
            sb.append("&server=").append( this._config.getServer() );
         }
         sb.append("&tstid=").append(MD5.getSDMTrustIdInHex(this._config.getTrustKey(), time));
         sb.append("&ts=").append(time);
         if (_businessContext != null)
         {
            // The context is UTF-8 form-encoded, so "a b" is sent as "a+b".
            sb.append("&businesscontext=").append(URLEncoder.encode( _businessContext, "UTF-8"));
         }
         // Keys are appended raw and values are encoded. A null value produces a bare "&key" with
         // no "=". HashMap iteration order is unspecified, so parameter order can vary between
         // calls.
         if (parameter != null) 
         {
            Set entries = parameter.entrySet();
            Iterator it = entries.iterator();
            while (it.hasNext()) 
            {
               Map.Entry entry = (Map.Entry)it.next();
               sb.append("&").append(entry.getKey());
               if (entry.getValue() != null)
               {
                  sb.append("=").append(URLEncoder.encode(entry.getValue().toString(),"UTF-8"));
               }
                  
            }
         }
         
         // locale must be non-null; Locale.US gives "lcl=en_US".
         sb.append("&lcl=").append(locale.toString());
         URL url = new URL( sb.toString() );
         DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newInstance();
         //do not resolve external entities or DTDs in the returned XML
         builderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
         builderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
         builderFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
         builderFactory.setExpandEntityReferences(false);

         DocumentBuilder builder = builderFactory.newDocumentBuilder();

         // Opening the stream performs the HTTP request, and the response body is parsed directly
         // into a DOM.
         document = builder.parse(url.openStream());
      } 
      catch (MalformedURLException e) 
      {
         // Every failure in URL building, fetching or parsing becomes the same UserException code,
         // carrying the cause's message.
         _log.error("Error from SDM Webservice action: MalformedURLException");
         throw new UserException( ErrorCode.SDM_CONFIG_NOT_SETUP, e.getMessage(), e );
      } 
      catch (SAXException e) 
      {
         _log.error("Error from SDM Webservice action: SAXException");
         throw new UserException( ErrorCode.SDM_CONFIG_NOT_SETUP, e.getMessage(), e );
      } 
      catch (IOException e) 
      {
         _log.error("Error from SDM Webservice action: IOException");
         throw new UserException( ErrorCode.SDM_CONFIG_NOT_SETUP, e.getMessage(), e );
      } 
      catch (ParserConfigurationException e) 
      {
         _log.error("Error from SDM Webservice action: ParserConfigurationException");
         throw new UserException( ErrorCode.SDM_CONFIG_NOT_SETUP, e.getMessage(), e );
      }
      // document is non-null whenever parsing succeeded, since every failure above throws.
      if (document != null)
      {
         _log.debug("Returned XML from SDM Webservice action: " + document.toString());
         // Only the first error element is read, and its message is taken from that element's
         // first child node.
         NodeList errorNodeList = document.getElementsByTagName("error");
         if (errorNodeList.getLength() > 0)
         {
            //error from SDM Web App
            String err = errorNodeList.item( 0 ).getChildNodes().item(0).getNodeValue();
            // Cuts the message before the first word "at" set off by white space. For example,
            // "Failed at x" gives "Failed", and "Bad data" stays whole.
            //strip the extra info for java stack trace
            err = err.split("\\sat\\s", 2)[0];
            _log.error("Error from SDM Webservice action: " + err);
            // Because this throws, callers only ever receive documents that contain no error
            // element.
            throw new UserException( ErrorCode.SDM_CONFIG_NOT_SETUP, err );
         }
      }
      return document;
   }


   /**
    * execute broadcast
    * @param sid
    * @param broadcast
    * @param dataset
    * @param isExecuteContactHistory
    * @throws ApplicationException
    */
   public void executeBroadcast(final SID sid, BroadcastDO broadcast, String dataset, 
                                boolean isExecuteContactHistory) throws ApplicationException
   {
      //call SDM Web App first to set the contact history setting
      Map action = new HashMap();
      // The first request sets doContactHistory for the broadcast's moniker to "yes" or "no". If
      // it throws, the execute request below is never sent.
      action.put(ACTION_PARAM, "update");
      action.put(MONIKER_PARAM, broadcast.getMoniker());
      action.put(PROP_NAME_PARAM, "doContactHistory");
      String value = (isExecuteContactHistory) ? "yes" : "no";
      action.put(PROP_VALUE_PARAM, value);
      executeSDMWebService(action, Locale.getDefault());
      //call SDM Web App to send out email
      action.clear();
      action.put( ACTION_PARAM, EXECUTE_CMD );
      action.put(MONIKER_PARAM, broadcast.getMoniker() );
      // A library path "LIB" and dataset "CUST" give the table name "LIB.CUST".
      action.put(TABLE_PARAM, buildTableName(dataset));
      // When no stored process server is configured, the workspace host and port are looked up and
      // stored into the shared config. Later buildJDBCUri calls on this config, including verify,
      // reuse that value.
      if (_config != null && _config.getStoredProcessServer() == null)
      {
         String wsURI = DataPatternManager.getInstance().getWorkspaceHostPort(sid);
         _config.setStoredProcessServer(wsURI);
      }
      // The URI is JDBC_SASIOM_STRING followed by the stored process server, for example host
      // "h:8591" appended after the prefix.
      action.put(JDBC_URI_PARAM, buildJDBCUri());
      executeSDMWebService(action, Locale.getDefault());
   }

   /**
    *
    * @throws ApplicationException
    */
   public void updateCommonReportingUrl() throws ApplicationException
   {
      // Sends a properties action that sets the MAWebServiceURL property to the configured common
      // reporting URL.
      Map action = new HashMap();
      action.put( ACTION_PARAM, PROPERTIES_CMD );
      action.put( PROP_NAME_PARAM, MAWEB_APP_URL );
      action.put( PROP_VALUE_PARAM, this._config.getCommonReportingURL() );
      executeSDMWebService(action, Locale.getDefault());
   }

   /**
    *
    * @return sasiom formatted jdbc uri
    */
   private String buildJDBCUri()
   {
      // String concatenation means a null server yields the prefix followed by the text "null".
      return JDBC_SASIOM_STRING + this._config.getStoredProcessServer();
   }

   /**
    * Current MA only supports scratch table created in a specific, predefined location
    * @param datasetName
    * @return Table name
    */
   private String buildTableName( String datasetName )
   {
      // The name is joined with a dot and no quoting, so a null library path gives
      // "null.<dataset>".
      return this._config.getLibraryPath() + "." + datasetName;
   }

   /**
    * Verify connection to the Stored Process server.
    *
    * @return true if successful, otherwise throws exception
    * @throws ApplicationException
    */
   public boolean verify() throws ApplicationException
   {
      // The status request runs first, so an error reported there throws before the credentials
      // request is sent.
      Map action = new HashMap();
      action.put( ACTION_PARAM, STATUS_CMD );
      executeSDMWebService(action, Locale.getDefault());
      // Replacing the action value turns the same map into the verify request, which also carries
      // the JDBC URI, user, password and driver.
      action.remove( ACTION_PARAM );
      action.put( ACTION_PARAM, VERIFY_CMD );
      action.put( JDBC_URI_PARAM, buildJDBCUri() );//hostname of workspace server
      action.put( JDBC_USERID_PARAM, this._config.getUsername() );//username and password must be valid admin account
      action.put( JDBC_PASSWORD_PARAM, this._config.getPassword() );
      action.put( JDBC_DRIVER_PARAM, COM_SAS_RIO_MVADRIVER );
      executeSDMWebService(action, Locale.getDefault());
      // This line is reached only when both requests succeeded; any failure throws before it.
      return true;
   }
   
   /**
    *
    * @param document - DOM document returned from the web service
    * @throws ApplicationException
    */
   private List parseBroadcasts( Document document) throws ApplicationException
   {
      List rval = new ArrayList();
      NodeList nodeList = null;
      // getElementsByTagName matches Broadcast elements at any depth of the document, not only
      // top-level ones.
      nodeList = document.getElementsByTagName( "Broadcast" );
      for (int i=0; i < nodeList.getLength(); i++)
      {
         Node node = nodeList.item(i);
         BroadcastDO broadcast = parseBroadcast(node);
         rval.add( broadcast );
      }
      return rval;
   }
   
   /**
    * Element children are matched by name, ignoring case. Each value is the trimmed text of the
    * child's first node. Unknown names and elements with no child nodes are skipped, and a
    * repeated name overwrites the earlier value.
    */
   private BroadcastDO parseBroadcast (Node node)
   {
      BroadcastDO broadcast = new BroadcastDO();
      String value = "";
      NodeList nodeList = node.getChildNodes();
      //loop through the child node of Broadcast node
      for (int i=0; i< nodeList.getLength();i++)
      {
         Node childNode = nodeList.item(i);
         if (childNode.getNodeType() == Node.ELEMENT_NODE)
         {
            // The try covers one child at a time, so a failing field stays unset and the remaining
            // children are still parsed.
            try {
               if (childNode.getChildNodes().item(0) != null)
               {
                  if (childNode.getNodeName().equalsIgnoreCase( "Name" ))
                  {
                     value = childNode.getChildNodes().item(0).getNodeValue();
                     value = value.trim();
                     broadcast.setName( value );
                  }
                  else if (childNode.getNodeName().equalsIgnoreCase( "AppId"))
                  {
                     value = childNode.getChildNodes().item(0).getNodeValue();
                     value = value.trim();
                     broadcast.setAppId( value );
                  }
                  else if (childNode.getNodeName().equalsIgnoreCase( "Path"))
                  {
                     value = childNode.getChildNodes().item(0).getNodeValue();
                     value = value.trim();
                     broadcast.setPath( value );
                  }
                  else if (childNode.getNodeName().equalsIgnoreCase( "Moniker"))
                  {
                     value = childNode.getChildNodes().item(0).getNodeValue();
                     value = value.trim();
                     broadcast.setMoniker( value );
                  }
                  else if (childNode.getNodeName().equalsIgnoreCase( "Desc"))
                  {
                     value = childNode.getChildNodes().item(0).getNodeValue();
                     value = value.trim();
                     broadcast.setDescription( value );
                  }
                  else if (childNode.getNodeName().equalsIgnoreCase( "Subject"))
                  {
                     value = childNode.getChildNodes().item(0).getNodeValue();
                     value = value.trim();
                     broadcast.setSubject( value );
                  }
                  else if (childNode.getNodeName().equalsIgnoreCase( "modified"))
                  {
                     value = childNode.getChildNodes().item(0).getNodeValue();
                     value = value.trim();
                     // The value is read as epoch milliseconds, so "1000" becomes one second after
                     // the epoch. Non-numeric text throws NumberFormatException, which the catch
                     // below prints.
                     broadcast.setDateModified( new Date( Long.parseLong( value ) ));
                  }
                  else if (childNode.getNodeName().equalsIgnoreCase( "channel"))
                  {
                     value = childNode.getChildNodes().item(0).getNodeValue();
                     value = value.trim();
                     broadcast.setChannel( value );
                  }
                  else if (childNode.getNodeName().equalsIgnoreCase( "cstype"))
                  {
                     value = childNode.getChildNodes().item(0).getNodeValue();
                     value = value.trim();
                     broadcast.setLoadObjectType( value );
                  }
               }
            }
            catch (Exception e)
            {
               e.printStackTrace();   
            }
         }
      }
      return broadcast;
   }

   /**
    * SDM configurations
    *
    * @return com.ralnoro.analytics.crm.export.client.SDMConfigDO
    */
   public static SDMConfigDO getSDMConfigs()
   {
      // Returns this empty config unchanged when no configuration service is available.
      SDMConfigDO configDO = new SDMConfigDO();
      //To get the MA Web App URL
      ConfigurationServiceInterface configService = CICoreContext.getInstance().getConfigurationService();
      if (configService!=null)
      {
         Properties settings = null;
         Application application = null;
         boolean hasError = false;
         try
         {
            // Only a registered application is read; otherwise a warning is logged and the common
            // reporting URL stays unset.
            boolean isRegistered = configService.isRegistered("Cust Intel Report Mid-Tier 6.3");
            if (isRegistered)
            {
               application = configService.getApplication("Cust Intel Report Mid-Tier 6.3");
               ApplicationRegistration registration = application.getRegistration();
               String url = registration.getUrl();

               // A missing registration URL sets hasError, which produces the warning below
               // instead of an exception.
               if (url != null)
                  configDO.setCommonReportingURL(url);
               else
                  hasError = true;
            }
            else
               _log.warn("Application: Cust Intel Report Mid-Tier 6.3 Not registered!");
         }
         catch (ApplicationNotFoundException ae)
         {
            hasError = true;
         }
         if (hasError)
            _log.warn("Can't find property settings in Applicatoin object: Cust Intel Report Mid-Tier 6.3");

         // The flag is reset so the second warning reflects only the lookups for the second
         // application.
         hasError = false;
         try
         {
            boolean isRegistered = configService.isRegistered("Digital Marketing WebStudio 6.3");
            if (isRegistered)
            {
               settings = configService.getSettings("Digital Marketing WebStudio 6.3");
               if (settings != null)
               {
                  // A TrustKey is optional; when it is absent, the trust key is left unset.
                  String key = (String)settings.get("TrustKey");
                  if (key != null)
                  {
                     configDO.setTrustKey(key);
                  }
                  String str1 = (String)settings.get("bulkemailmid_rmiserver_host");
                  String str2 = (String)settings.get("bulkemailmid_rmiserver_port");
                  // Host "h" with port "7000" gives "h:7000", and a host without a port gives "h".
                  // Without a host, hasError is set and no server is stored, even if a port
                  // exists.
                  if (str1 != null)
                  {
                     if (str2 == null)
                        configDO.setServer(str1);
                     else
                        configDO.setServer(str1+":"+str2);
                  }
                  else
                     hasError = true;
               }
               // The application URL is still read when the settings are null.
               application = configService.getApplication("Digital Marketing WebStudio 6.3");
               ApplicationRegistration registration = application.getRegistration();
               String url = registration.getUrl();

               if (url != null)
                  configDO.setWebAppURL(url);
               else
                  hasError = true;
            }
            else
               _log.warn("Application: Digital Marketing WebStudio 6.3 Not registered!");
         }
         catch (ApplicationNotFoundException ae)
         {
            hasError = true;
         }
         if (hasError)
            _log.warn("Can't find property settings in Applicatoin object: Digital Marketing WebStudio 6.3");
      }
      // Values that could not be found keep the SDMConfigDO defaults. An
      // ApplicationNotFoundException is logged as a warning instead of being thrown.
      return configDO;
   }
}
