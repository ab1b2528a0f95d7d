package com.ralnoro.analytics.crm.web;

import com.ralnoro.analytics.crm.app.AppHelper;
import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupServiceFactory;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupServiceInterface;
import com.ralnoro.analytics.crm.cm.client.CampaignManagerFactory;
import com.ralnoro.analytics.crm.cm.client.CampaignManagerInterface;
import com.ralnoro.analytics.crm.cm.client.ExternalListRefDO;
import com.ralnoro.analytics.crm.cm.client.FieldInfoDO;
import com.ralnoro.analytics.crm.cm.client.LinkDO;
import com.ralnoro.analytics.crm.cm.client.ListValueDisplayDO;
import com.ralnoro.analytics.crm.cm.client.StatusDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentFactory;
import com.ralnoro.analytics.crm.cm.client.TreatmentInterface;
import com.ralnoro.analytics.crm.custdata.client.DataPatternManagerFactory;
import com.ralnoro.analytics.crm.custdata.client.DataPatternManagerInterface;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.ErrorCodeHelper;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.flow.client.FlowManagerFactory;
import com.ralnoro.analytics.crm.flow.client.FlowManagerInterface;
import com.ralnoro.analytics.crm.ma.client.MAConfigFactory;
import com.ralnoro.analytics.crm.ma.client.MAConfigInterface;
import com.ralnoro.analytics.crm.report.client.MAReportManagerFactory;
import com.ralnoro.analytics.crm.report.client.MAReportManagerInterface;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.client.SecurityManagerFactory;
import com.ralnoro.analytics.crm.security.client.SecurityManagerInterface;
import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.converters.basic.DateConverter;
import com.thoughtworks.xstream.io.xml.DomDriver;

import java.io.IOException;
import java.rmi.RemoteException;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.StringTokenizer;

import javax.naming.InitialContext;
import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.PageContext;

/**
 * Main class that contains utility methods used for web jsp/servlet processing.
 */
public class WebUtil
{
	public final static String BREAK_DELIMITER = ":";
	public final static String LIST_DELIMITER = "||";
	public final static String BREAK_HTML_TAG_DELIMITER = "<br>";
	public final static String DOUBLE_BREAK_HTML_TAG_DELIMITER = "<br><br>";
	public final static String COMMA_SPACE_DELIMITER = ", ";
	public final static String COMMA_DELIMITER = ",";
	public final static String NEWLINE_DELIMITER = "\n";
	public final static String CRLF_DELIMITER = "\r\n";
	private static char[][] _entityMatcher =
	{
	    { 'l', 't', ';', '<' },
	    { 'g', 't', ';', '>' },
	    { 'a', 'm', 'p', ';', '&' },
	    { 'q', 'u', 'o', 't', ';', '"' },
	    { '#', '3', '9', ';', '\\' },
	    { ';' }
	};

	private static NumberFormat _numberFormatter = NumberFormat.getInstance();

	/**
	 * Returns the Web Application root alias
	 */
	public static String getWebAppRootAlias(HttpServletRequest request)
	{
		// Empty for the root context, otherwise starts with "/".
		return request.getContextPath();
	}

	/**
	 * Convenience method to check for empty String values
	 */
	public static boolean isEmpty(String s)
	{
		boolean rval = false;

		// Whitespace-only strings are not treated as empty.
		if (s == null || s.equals(""))
		{
			rval = true;
		}

		return rval;
	}

	/**
	 * Convenience method to convert array to List
	 */
	public static List arrayToList(Object[] array)
	{
		List rval = new ArrayList();

		// Order and null elements are kept; a null array throws NullPointerException.
		for (int i = 0; i < array.length; i++)
		{
			rval.add(array[i]);
		}

		return rval;
	}

	/**
	 * Returns the URL for the relative document
	 */
	public static String computeURL(HttpServletRequest request, String relativeURL)
	{
		return request.getContextPath() + relativeURL;
	}

	/**
	 * Returns the URL for the relative document
	 */
	public static String computeURL(PageContext context, String relativeURL)
	{
		return computeURL((HttpServletRequest) context.getRequest(), relativeURL);
	}

	/**
	 * Returns the full URL for the relative document protocol://hostname:port/...
	 */
	public static String computeFullURL(HttpServletRequest request, String relativeURL)
	{
		String url = request.getScheme() + "://" + request.getServerName() + ":" + request.getServerPort()
				+ computeURL(request, relativeURL);

		return url;
	}

	/**
	 * Convenience method to reterive a Cookie from the HttpServletRequest
	 */
	public static String getCookieValue(HttpServletRequest request, String name)
	{
		String rval = null;

		Cookie[] cookies = request.getCookies();

		if (cookies != null)
		{
			for (int i = 0; i < cookies.length; i++)
			{
				// The first cookie with the name wins. Null is returned when there are no cookies
				// or none match.
				if( cookies[i].getName().equals(name))
				{
					rval = cookies[i].getValue();
					break;
				}
			}
		}

		return rval;
	}

	/**
	 * Convenience method to replace substrings within a String
	 */
	public static String replaceString(String text, String oldValue, String newValue)
	{
		String rval = null;
		if (text != null)
		{
			StringBuffer buf = new StringBuffer(text);

			int index = buf.toString().indexOf(oldValue);

			while (index >= 0)
			{
				buf.replace(index, index + oldValue.length(), newValue);

				// Searching resumes after the inserted text, so a newValue that contains oldValue
				// is not replaced again. Example: "aa" with "a" replaced by "ab" gives "abab".
				index = buf.toString().indexOf(oldValue, index + newValue.length());
			}
			rval = buf.toString();
		}

		return rval;
	}

	/**
	 * Convenience method to check for null Strings
	 */
	public static String checkNull(String value)
	{
		String rval = "";

		if (value != null)
		{
			rval = value;
		}

		return rval;
	}

	/**
	 * Convenience method to format stack trace text for display as html.
	 */
	public static String formatStackTraceText(String incomingMsg)
	{
		StringBuffer rval = new StringBuffer();

		StringTokenizer tokenizer = new StringTokenizer(incomingMsg, "\n");

		while (tokenizer.hasMoreTokens())
		{
			// Trimming also removes a trailing "\r"; blank lines are dropped because the tokenizer
			// skips empty tokens.
			String line = tokenizer.nextToken().trim();

			if (line.startsWith("at "))
			{
				// substring(2) keeps the space after "at", so the frame text still reads "at
				// com...".
				line = "<b>&nbsp;&nbsp;at</b>" + line.substring(2);
			}

			rval.append(line).append("<br>");
		}

		return rval.toString();
	}

	/**
	 * Convenience method to replace XML special characters with their entities
	 */
	public static String encodeXML(String text)
	{

		final StringBuffer buffer = new StringBuffer();

        final char[] block = text.toCharArray();
        final int size = block.length;

        // last marks the start of the pending run of plain characters, which is copied in one
        // append when an entity is met or at the end. Example: "a<b" appends "a", "&lt;", then
        // "b". A null text throws NullPointerException.
        int last = 0;
        for (int i = 0; i < size; i++)
        {
	        final char ch = block[i];
	        String entity = null;

	        switch (ch)
	        {

	            case '&' :
	                entity = "&amp;";
	                break;

	            case '<' :
	                entity = "&lt;";
	                break;

	            case '>' :
	                entity = "&gt;";
	                break;

	            case '"' :
	                entity = "&quot;";
	                break;

	            case '\'' :
	                entity = "&#39;";
	                break;

	        }

	        if (entity != null)
	        {
	            buffer.append(block, last, i - last);
	            buffer.append(entity);
	            last = i + 1;
	        }


        }

        if (last < size)
        {
            buffer.append(block, last, size - last);
        }

		return buffer.toString();

	}

	public static String applyEscapeProcessing(String input, String escape) throws ServletException
	{
		String output = input;

		try
		{
			if (input.indexOf(escape) != -1)
			{
				StringBuffer sbOutput = new StringBuffer("");

				StringTokenizer tokens = new StringTokenizer(input, escape, true);

				while (tokens.hasMoreTokens())
				{
					String token = tokens.nextToken();

					if (token.equals(escape))
					{
						sbOutput.append("\\" + escape);
					}
					else
					{
						sbOutput.append(token);
					}
				}

				output = sbOutput.toString();
			}
		}
		catch (Exception e)
		{
			// A null input or escape raises a NullPointerException here, which reaches the caller
			// as this ServletException.
			throw new ServletException("Error tokenizing escape strings", e);
		}

		return (output);
	}

	/**
	 * Returns the MAUser instance from the session.
	 */
	public static MAUser getMAUser(HttpSession session)
	{
		// The attribute key is the MAUser class name. Returns null when no user has been stored in
		// the session.
		return (MAUser)session.getAttribute("com.ralnoro.analytics.crm.security.client.MAUser");
	}

	/**
	 * Returns the MAUser instance from the session.
	 */
	public static MAUser getMAUser(HttpServletRequest request)
	{
		// getSession() creates a new session when none exists, so on a fresh request this returns
		// null rather than failing.
		return (getMAUser(request.getSession()));
	}

	/**
	 * Get the session ID
	 */
	public static SID getSID(HttpSession session)
	{
		SID rval = null;
		MAUser user = getMAUser(session);
		if (user != null)
		{
			rval = user.getSessionId();
		}

		return rval;
	}

	/**
	 * Get the window ID. If the user is null, use a pre-defined static ID.
	 * The return value will always be a string. It is not the responsibility of this
	 * method to assure uniqueness.
	 */
	public static String getWindowID(HttpServletRequest request)
	{
		// Default used when there is no user.
		int winID = "MADCAWindow".hashCode();

		MAUser user = getMAUser(request);
		if (user != null)
		{
			String name = user.getUserId();
			// The ID is the hash of the user id, so it is the same for every window of one user
			// and two users whose ids hash alike share it. A null user id throws
			// NullPointerException.
			winID = name.hashCode();
		}

		Log.getInstance(WebUtil.class.getName()).debug("Window ID:" + Integer.toString(winID));
		return Integer.toString(winID);
	}

	/**
	 * Get the session ID
	 */
	public static SID getSID(HttpServletRequest request)
	{
		return getSID(request.getSession());
	}

	public static void dumpSessionObjects(HttpServletRequest request)
	{
		HttpSession session = request.getSession();
		// Only attribute names are logged, never values; this too creates a session if none
		// exists.
		Enumeration attributeNames = session.getAttributeNames();
		while (attributeNames.hasMoreElements())
		{
			String name = (String) attributeNames.nextElement();
			Log.getInstance("com.ralnoro.analytics.crm.web.WebUtil").debug("Found Attribute: " + name);
		}
	}

	/**
	 * Return the MA Configuration Service EJB.. Client
	 */
	public static MAConfigInterface getMAConfig(HttpServletRequest request) throws Exception
	{
		MAConfigInterface config = null;
		config = MAConfigFactory.getInstance().getBusinessInterfaceImpl( getMAUser(request) );
		return config;
	}

	/**
	 * Return a list of external list values
	 */
	public static List getExternalList(ExternalListRefDO refDO, HttpServletRequest request, HttpServletResponse response)
			throws Exception
	{
		// Get the MAConfig handle locally
		// Invoke the call and let the Exception get passed back
		// to the calling method.
		List externalList = new ArrayList();
		MAConfigInterface maConfig =  getMAConfig(request);
		externalList = maConfig.getExternalList(getSID(request), refDO);

		return externalList;
	}

	/**
	 * Gets a CampaingManager instance for this session.
	 */
	public static CampaignManagerInterface getSessionCampaignManager(HttpServletRequest request,
			HttpServletResponse response) throws Exception
	{
		CampaignManagerInterface campMgr = getCampaignManager(request, response);

		return campMgr;
	}

	/**
	 * Returns the MA EJB for the CampaignManager for the session user.
	 */
	public static CampaignManagerInterface getCampaignManager(HttpServletRequest request, HttpServletResponse response)
			throws Exception
	{
		CampaignManagerInterface campMgr = null;

		campMgr = CampaignManagerFactory.getInstance().getBusinessInterfaceImpl( getMAUser(request) );

		return campMgr;
	}

	/**
	 * Returns the MA EJB for the CampaignGroupService for the session user.
	 */
	public static CampaignGroupServiceInterface getCampaignGroupService(HttpServletRequest request)
			throws Exception
	{
		CampaignGroupServiceInterface campGroupService = null;

		campGroupService = CampaignGroupServiceFactory.getInstance().getBusinessInterfaceImpl( getMAUser(request) );

		return campGroupService;
	}

	private static void showError(HttpServletRequest request, HttpServletResponse response) throws ServletException,
			IOException
	{
		RequestDispatcher dispatcher = request.getRequestDispatcher("/showMessage.jsp");

		if (dispatcher != null)
		{
			request.setAttribute("fatalerrormessage", WebAppResources.getResource("sessionEnded.txt", request.getLocale()));
			dispatcher.forward(request, response);
		}
	}

	/**
	 * Return the MA Flow Mgr
	 */
	public static FlowManagerInterface getFlowManager(HttpServletRequest request)
			throws Exception
	{
		FlowManagerInterface flowMgr = null;
		flowMgr = FlowManagerFactory.getInstance().getBusinessInterfaceImpl( getMAUser(request) );

		return flowMgr;
	}

	/**
	 * Return the MA Report Mgr
	 */
	public static MAReportManagerInterface getReportManager(HttpServletRequest request)
			throws Exception
	{
		MAReportManagerInterface reportMgr = null;
		reportMgr = MAReportManagerFactory.getInstance().getBusinessInterfaceImpl( getMAUser(request) );

		return reportMgr;
	}

	/**
	 * Return the Data Pattern Mgr
	 */
	public static DataPatternManagerInterface getDataPatternManager(HttpServletRequest request)
			throws Exception
	{
		DataPatternManagerInterface dataPatternMgr = null;
		dataPatternMgr = DataPatternManagerFactory.getInstance().getBusinessInterfaceImpl( getMAUser(request) );

		return dataPatternMgr;
	}

	/**
	 * Return the MA Treatment Manager
	 */
	public static TreatmentInterface getTreatmentService(HttpServletRequest request)
			throws Exception
	{
		TreatmentInterface treatmentService = null;
		treatmentService = TreatmentFactory.getInstance().getBusinessInterfaceImpl( getMAUser(request) );

		return treatmentService;
	}

	/**
	 * Method used to determine if the user has elected to use
	   external treatments during the setup of a business context.
	 */
	public static boolean useExternalTreatments(HttpServletRequest request) throws Exception
	{
		boolean useExternal = false;
		MAUser user = getMAUser(request);
		if ( user != null )
		{
			BusinessContextDO bc = user.getBusinessContext();
			// Only the session attribute "maBusinessContext" decides the result; false when no
			// user is in session or the attribute is absent.
			bc = (BusinessContextDO)request.getSession().getAttribute("maBusinessContext");
			if ( bc != null )
			{
				useExternal = bc.getUseExternalTreatmentList();
			}
		}

		return useExternal;
	}

	/**
	 * Find the StatusDO for the incoming campaign
	 */
	public static StatusDO getCampaignStatus(CampaignDO campaign)
	{
		StatusDO rval = null;
		// Returns null when the campaign has no definition or its status id is not in the
		// definition's list.
		CampaignDefinitionDO campDef = campaign.getDefinition();
		if (campDef != null)
		{
			// Need to compute the display status.
			StatusDO status = findStatusById(campaign.getStatusId(), campDef.getStatusList());
			if (status != null)
			{
				rval = status;
			}
		}

		return rval;

	}

	/**
	 * Find the StatusDO with the incoming StatusID in the incoming List
	 */
	public static StatusDO findStatusById(String statusId, List statusList)
	{
		StatusDO rval = null;
		if (statusId != null)
		{
			// A null statusId returns null without touching the list; every element must be a
			// StatusDO, and the first match is returned.
			for (Iterator iter = statusList.iterator(); iter.hasNext();)
			{
				StatusDO status = (StatusDO) iter.next();

				if (statusId.equals(status.getId()))
				{
					rval = status;
					break;
				}
			}
		}

		return rval;

	}

	/**
     * Gets he error string from an exception in a web tier friendly format.
     * If the incoming exception is a application exception.
     *
     * @param x the Exception to examine
     * @return a String representing the user friendly error message
     */
    public static String getErrors(Exception x)
    {
		if (x instanceof ApplicationException)
		{
            ApplicationException ex = (ApplicationException)x;
			ErrorCode ec = ex.getErrorCode();
            StringBuffer errorMsg = new StringBuffer();

            // For a problem report the base message is followed directly by the report messages,
            // joined with "," and no space. If the report is null or empty, the result is an empty
            // string.
            if ( ec != null && ec.getKey().equals("problemReport") )
            {
                ProblemReport report = ex.getProblemReport();
                if( report != null && report.getProblemList() != null && report.getProblemList().size() > 0 )
                {
                    List errorList = ErrorCodeHelper.getErrorMessage(report);
                    errorMsg.append( ErrorCodeHelper.getErrorMessage(ex) );
                    Iterator it = errorList.iterator();
                    boolean comma = false;
                    while( it.hasNext() )
                    {
                        if (comma)
                        {
                            errorMsg.append(",");
                        }
                        errorMsg.append((String)it.next());
                        comma = true;
                    }
                }
            }
            else
            {
                errorMsg.append(ErrorCodeHelper.getErrorMessage(ex));
            }

            return errorMsg.toString();
		}

		// Some internal error, best to just used the base Java message.
		return x.getMessage();
    }

	/**
	 * Returns a new date moved by the given number of days.
	 *
	 * @param date the date to start from
	 * @param numberOfDays the number of days to add
	 * @return the adjusted date
	 */
	public static Date adjustDateBy(Date date, long numberOfDays)
	{
		// A day is taken as a fixed 86,400,000 ms, computed in long so large counts do not
		// overflow int; across a daylight saving change the wall clock time moves by an hour.
		// Negative counts move the date back, and 2 days adds 172,800,000 ms.
		return new Date(((1000L * 60 * 60 * 24) * numberOfDays) + date.getTime());
	}

    /**
     * Get the initial context for the user.
     *
     * @param maUser the user whose credentials are used
     * @return InitialContext initalcontext for the user
     * @throws Exception any exception encountered while retrieving initialcontext
     */
    public static InitialContext getInitialContext(MAUser maUser) throws Exception
    {
        // Hashtable rejects null values, so a user with a null id or password throws
        // NullPointerException here.
        Hashtable ht = new Hashtable();
        ht.put ("java.naming.security.principal", maUser.getUserId() );
        ht.put ("java.naming.security.credentials", maUser.getPassword() );

        InitialContext context = new InitialContext(ht);
        return context;
    }

    /**
     * Return the MA Security Manager EJB Client
     */
    public static SecurityManagerInterface getSecurityManager() throws ApplicationException, RemoteException
    {
		MAInitWebApp.getWebAppContext();
		Log.getInstance(WebUtil.class.getName()).debug("Attempting to get Security Manager");

        SecurityManagerInterface secMgr = null;
        // Use the Factory instance used for all admin level calls ...
        secMgr =  SecurityManagerFactory.getInstance().getSecurityManager();
		Log.getInstance(WebUtil.class.getName()).debug("Got Security Manager");

        return secMgr;
    }

    /**
     * Return the MA Security Manager EJB
     */
    public static SecurityManagerInterface getSecurityManager(HttpServletRequest request) throws Exception
    {
        SecurityManagerInterface secMgr = null;
        secMgr = SecurityManagerFactory.getInstance().getBusinessInterfaceImpl( getMAUser(request) );

        return secMgr;
    }

    public static XStream getXStream()
    {
    	XStream xstream = new XStream(new DomDriver());
    	// Restrict the types that may be read to the standard types and the application's own classes
    	XStream.setupDefaultSecurity(xstream);
    	xstream.allowTypesByWildcard(new String[] { "com.ralnoro.analytics.crm.**" });
    	// Write objects without references
    	xstream.setMode(XStream.NO_REFERENCES);
     	String[] additionalFormats =
     	{
     			 ((java.text.SimpleDateFormat) java.text.DateFormat.getDateInstance(java.text.DateFormat.SHORT, java.util.Locale.ENGLISH)).toPattern()
     	};

     	// The first pattern is the one used when writing dates, as dotted year, month, day, hour,
     	// minute and second; the additional formats are only tried when reading.
     	DateConverter formatedDate = new DateConverter("yyyy.MM.dd.HH.mm.ss", additionalFormats );
     	xstream.registerConverter(formatedDate);

     	return xstream;
    }

    public static void omitFieldsFromClass(XStream xstream, Class<?> clazz, String[] fieldNames)
    {
    	// Names are Java field names of clazz, not XML aliases.
    	for (String field : fieldNames)
		{
    		xstream.omitField(clazz, field);
		}
    }

    public static void aliasUDFFields(XStream xstream)
    {
    	// These aliases map XML names without the leading underscore onto the fields, so the same
    	// calls must be made on both the writing and the reading XStream. Field aliases are per
    	// class, so "value" can name a field in both FieldInfoDO and ListValueDisplayDO.
    	xstream.alias("FieldInfoDO", FieldInfoDO.class);
     	xstream.aliasField("name", FieldInfoDO.class, "_name");
     	xstream.aliasField("displayLabel", FieldInfoDO.class, "_displayLabel");
     	xstream.aliasField("dataType", FieldInfoDO.class, "_dataType");
     	xstream.aliasField("numericType", FieldInfoDO.class, "_numericType");
     	xstream.aliasField("possibleValues", FieldInfoDO.class, "_possibleValues");
     	xstream.aliasField("staticField", FieldInfoDO.class, "_staticField");
 		xstream.alias("ListValueDisplayDO", ListValueDisplayDO.class);
 		xstream.aliasField("value", ListValueDisplayDO.class, "_value");
 		xstream.aliasField("displayValue", ListValueDisplayDO.class, "_displayValue");
 		xstream.aliasField("defaultValue", FieldInfoDO.class, "_defaultValue");
 		// LinkDO gets field aliases only, so its element keeps the default class name.
 		xstream.aliasField("label", LinkDO.class, "_label");
 		xstream.aliasField("link", LinkDO.class, "_link");
 		xstream.aliasField("value", FieldInfoDO.class, "_value");
 		xstream.aliasField("operator", FieldInfoDO.class, "_operator");
 		xstream.aliasField("required", FieldInfoDO.class, "_required");
 		xstream.aliasField("position", FieldInfoDO.class, "_position");
 		xstream.aliasField("filterField", FieldInfoDO.class, "_filterField");
 		xstream.aliasField("allowMultipleValues", FieldInfoDO.class, "_allowMultipleValues");
 		xstream.aliasField("valueRequiredForLists", FieldInfoDO.class, "_valueRequiredForLists");
 		xstream.aliasField("exportDelimiter", FieldInfoDO.class, "_exportDelimiter");
 		xstream.aliasField("columnName", FieldInfoDO.class, "_columnName");
 		xstream.alias("ExternalListRefDO", ExternalListRefDO.class);
 		xstream.aliasField("libname", ExternalListRefDO.class, "_libname");
 		xstream.aliasField("tableName", ExternalListRefDO.class, "_tableName");
 		xstream.aliasField("valueColumn", ExternalListRefDO.class, "_valueColumn");
 		xstream.aliasField("displayColumn", ExternalListRefDO.class, "_displayColumn");
    }

    public static Locale createLocaleFromStr(String localeStr)
    {
		if(localeStr == null)
		{
			return null;
		}

		// split drops trailing empty parts, so "en_" gives only "en", while "en__POSIX" keeps an
		// empty country. An empty string yields a Locale with an empty language.
		String[] localeArray = localeStr.split("_");
		if(localeArray == null)
		{
			return null;
		}

		if(localeArray.length == 1)
		{
			return new Locale(localeArray[0]);
		}

		if(localeArray.length == 2)
		{
			return new Locale(localeArray[0], localeArray[1]);
		}

		if(localeArray.length == 3)
		{
			return new Locale(localeArray[0], localeArray[1], localeArray[2]);
		}

		// More than three parts keep only the language.
		return new Locale(localeArray[0]);

	}

	public static String getLocalesAsString(Enumeration<Locale> locales)
	{
		String localesAsString = "";
		// Locales are joined with "," and no space; an empty enumeration gives "".
		while (locales.hasMoreElements())
		{
			if(!localesAsString.equals(""))
			{
				localesAsString += ",";
			}
			localesAsString+=locales.nextElement().toString();
		}

		return localesAsString;
	}

	public static boolean isMOInstalled(HttpServletRequest request) throws Exception
	{
		return WebUtil.getMAConfig(request).isMOInstalled(WebUtil.getSID(request));
	}

	public static void setAllSubjectsForBusinessContext(MAUser maUser)
	{
		try
		{
			DataPatternManagerInterface dpMgr = DataPatternManagerFactory.getInstance().getBusinessInterfaceImpl( maUser );
			List subjects = dpMgr.getSubjects(maUser.getSessionId());
			AppHelper.setSubjects(subjects);
		}
		catch(Exception e)
		{
			// Failure is logged at debug level only, and the subjects held by AppHelper are left
			// as they were.
			Log.getInstance(WebUtil.class.getName()).debug(e);
			// Do NOT throw since subjects are optional of their configuration.
		}
	}
}
