/*
 * Command-line check of a web service action. It connects, gets a one-time password from the
 * connected user's authentication server, and resolves the service URL through the directive and
 * configuration beans. It then sends a ListBusinessContexts request with the one-time credentials
 * as query parameters and prints the parsed XML reply with indentation. Data flows from execute
 * into getWSURL, then tryWS, then nodeToStringIndented. tryWS turns any transport or parse
 * failure, and any error element in the reply, into an IllegalStateException, which execute logs
 * before ending the process with status 1.
 */
package com.ralnoro.analytics.crm.util.client;

import com.ralnoro.analytics.crm.spring.client.CICoreClientContext;
import com.ralnoro.framework.config.ApplicationRegistration;
import com.ralnoro.framework.config.ConfigurationServiceInterface;
import com.ralnoro.services.information.ServerInterface;
import com.ralnoro.services.user.UserContextInterface;
import com.ralnoro.services.user.UserIdentityInterface;
import com.ralnoro.svcs.directives.client.Directive;
import com.ralnoro.svcs.directives.client.DirectiveServiceInterface;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class TryWebService extends Utilities implements MAUtility
	{
	String _server;
	String _port;
	String _reposName;
	String _domain;
	boolean _omrDebug;

	/**
	 * These defaults hold until parseArgs, called from execute, overwrites them.
	 */
	public TryWebService()
		{
		_server = "metaserver.example";
		_port = "8561";
		_reposName = "Foundation";
		_domain = "DefaultAuth";
		_omrDebug = false;
		}

	public TryWebService(String[] args)
		{
		this();
		execute(args);
		}

	@Override
	public int execute(String[] parms)
		{
		parseArgs(parms);

		System.out.println("Connecting to " + _server + ":" + _port + " as " + _userid + " using the " + _domain + " domain.");
		Connection conn = new Connection(_server, _port, _userid, _password, _domain, _debug);
		try
			{
			conn.setupPlatformServicesLocal();

			UserContextInterface exampleUser = conn.newUser();

			ServerInterface si = exampleUser.getAuthServer();
			// The principal and credential are cast to String, so any other type returned here
			// fails with a ClassCastException that the catch below handles.
			UserIdentityInterface identity = si.generatePassword(null);
			String otUserId = (String) identity.getPrincipal();
			String otPassword = (String) identity.getCredential();
			System.out.println("The one time password info is user=" + otUserId + " password=********.");

			String url = getWSURL();
			Document doc = tryWS(url, _server, otUserId, otPassword);
			System.out.println(nodeToStringIndented(doc));

			// On success the user is destroyed and services are terminated here. The finally block
			// then calls terminatePlatformServices a second time, and any exception from that call
			// is only logged.
			exampleUser.destroy();
			conn.terminatePlatformServices();
			}
		catch (Exception e)
			{
			logException(e);
			System.exit(1);
			}
		finally
			{
			try
				{
				conn.terminatePlatformServices();
				}
			catch (Exception e)
				{
				logException(e);
				}
			}
		return 0;
		}

	private String getWSURL()
		{
		DirectiveServiceInterface ds = (DirectiveServiceInterface) CICoreClientContext.getInstance().getBean(
				"classpath:spring-config/ci-ws-client-config.xml", "directive");
		ConfigurationServiceInterface configService = (ConfigurationServiceInterface) CICoreClientContext.getInstance()
				.getBean("classpath:spring-config/ci-ws-client-config.xml", "config");

		Directive directive = ds.findDirective("CICoreWS", "SAS Web Analytics 5.3");
		ApplicationRegistration ciCoreReg = configService.getRegistration(directive.getAppName());
		// This is plain concatenation: no slash is inserted between the external URL and the
		// directive's URI.
		String url = ciCoreReg.getExternalUrl() + directive.getUri();
		System.out.println("CICoreWS URL is " + url);
		return url;
		}

	private Document tryWS(String wsUrl, String server, String otUserId, String otPassword)
		{
		Document document = null;
		try
			{
			StringBuffer sb = new StringBuffer();
			sb.append(wsUrl);
			sb.append("?action=ListBusinessContexts");
			// String.valueOf turns a null id or password into the text null before encoding.
			// URLEncoder with UTF-8 escapes characters such as & and = so they cannot break the
			// query string.
			sb.append("&user=").append(URLEncoder.encode(String.valueOf(otUserId), "UTF-8"));
			sb.append("&password=").append(URLEncoder.encode(String.valueOf(otPassword), "UTF-8"));

			URL url = new URL(sb.toString());

			DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newInstance();
			// the response comes from the network, so external entities are not resolved
			builderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			builderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			DocumentBuilder builder = builderFactory.newDocumentBuilder();
			// The stream is closed in the finally block whether or not parsing succeeds.
			InputStream in = url.openStream();
			try
				{
				document = builder.parse(in);
				}
			finally
				{
				in.close();
				}
			}
		catch (MalformedURLException e)
			{
			// Every checked failure from building the URL, opening the stream or parsing is
			// rethrown unchecked, so callers only ever see IllegalStateException.
			throw new IllegalStateException(e);
			}
		catch (SAXException e)
			{
			throw new IllegalStateException(e);
			}
		catch (IOException e)
			{
			throw new IllegalStateException(e);
			}
		catch (ParserConfigurationException e)
			{
			throw new IllegalStateException(e);
			}

		if (document != null)
			{
			System.out.println("Returned XML from web service action: " + document.toString());

			// Only the first error element is used, and its first child node is expected to hold
			// the message text.
			NodeList errorNodeList = document.getElementsByTagName("error");
			if (errorNodeList.getLength() > 0)
				{
				String err = errorNodeList.item(0).getChildNodes().item(0).getNodeValue();
				// The text from the first " at " onward is dropped, the space before it included.
				// For example, in "Login failed at step 2" the " at " starts at index 12, which
				// leaves "Login failed".
				int pos = err.indexOf(" at ");
				if (pos != -1)
					err = err.substring(0, pos);
				System.out.println("Error from web service action: " + err);
				// A reply carrying an error element is therefore never returned, even though it
				// parsed.
				throw new IllegalStateException(err);
				}
			}

		return document;
		}

	@Override
	public void parseArgs(String[] args)
		{
		super.parseArgs(args);
		String arg;

		// Same case-insensitive option loop as in the other Try utilities; options that take a
		// value consume the next element.
		for (int i = 0; i < args.length; i++)
			{
			arg = args[i];
			if (arg.toLowerCase().equals("-metaserver"))
				{
				i++;
				_server = args[i];
				}
			if (arg.toLowerCase().equals("-metaport"))
				{
				i++;
				_port = args[i];
				}
			if (arg.toLowerCase().equals("-metarepository"))
				{
				i++;
				_reposName = args[i];
				}
			if (arg.toLowerCase().equals("-debug"))
				_omrDebug = true;
			if (arg.toLowerCase().equals("-domain"))
				{
				i++;
				_domain = args[i];
				}
			}
		}

	/**
	 * Returns a Node as a formatted string.
	 * 
	 * @param node
	 *          - Node to transform to string.
	 * @return Formatted string.
	 */
	private String nodeToStringIndented(Node node)
		{
		try
			{
			// A new Transformer is created on each call. The output properties drop the leading
			// XML declaration and request line breaks and indentation.
			Transformer serializer = TransformerFactory.newInstance().newTransformer();
			StringWriter sw = new StringWriter();
			serializer.setOutputProperty(javax.xml.transform.OutputKeys.OMIT_XML_DECLARATION, "yes");
			serializer.setOutputProperty(javax.xml.transform.OutputKeys.METHOD, "xml");
			serializer.setOutputProperty(javax.xml.transform.OutputKeys.INDENT, "yes");
			serializer.transform(new DOMSource(node), new StreamResult(sw));

			serializer = null;
			return sw.toString();
			}
		catch (TransformerException te)
			{
			throw new IllegalArgumentException("XML conversion error", te);
			}
		}
	}
