/*
 * Builds JNLP documents for three servlet paths: main.jnlp, jh.jnlp and thirdParty.jnlp. A HEAD
 * request gets only headers. A GET collects the host, the RMI port, the title, the heap sizes and
 * the VM options, with app.config overriding the defaults. Each -Dname=value option becomes a
 * property element, and each jar becomes a jar element whose version is the file's modification
 * time. These fill a classpath template through MessageFormat, and a GET to any other path gets
 * 404.
 */
package com.ralnoro.analytics.modelmanager.server.servlets;

import com.ralnoro.apps.session.server.AppServerImpl;
import com.ralnoro.apps.session.server.Logger;
import com.ralnoro.services.logging.LoggerInterface;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * This servlet serves jnlp file to webstart client. jnlp file is built from jnlp template file
 * by replacing placeholders.
 */
public class JNLPProvider extends HttpServlet {

	private static LoggerInterface _log;
	/**
	 * Group 1 is the name after -D and group 2 is the value up to whitespace. Because \S* is
	 * greedy, the name runs to the last '=' in the token: -Da=b=c gives name a=b and value c.
	 */
	private static final Pattern VM_OPTIONS_PATTERN = Pattern.compile("-D(\\S*)?=(\\S*)");
	/**
	 * The jars are listed in this order. Only sas.analytics.mds.mdsapp.jar is marked main.
	 */
	private static final String[] MAIN_JARS = new String[]{
		"sas.apps.session.jar",
		"sas.apps.session.server.jar",
		"sas.analytics.mm.jar",
        "sas.analytics.mm.meta.jar",
		"sas.analytics.mds.mdsapp.jar",
        "sas.analytics.avp.jar",
		"sas.mdsapp.doc.jar",
		"sas.graph.core.jar",
		"sas.graph.silk.jar",
		"sas.graph.silkext.jar",
		"sas.graph.gl.jar",
		"sas.graph.gtk.jar",
		"sas.graph.j2d.jar",
		"sas.graph.nld.jar",
		"sas.graph.pfd.jar",
		"sas.icons.jar",
		"sas.storage.jar",
		"sas.sg.base.jar",
		"sas.sg.resources.jar",
		"sas.sg.charts.jar",
		"sas.sg.datadef.jar",
		"sas.sg.dataimpl.jar",
		"sas.swing.jar",
		"sas.text.jar",
		"sas.text.editor.jar",
		"sas.ads.core.jar",
		"sas.core.jar",
		"sas.core.net.jar",
		"sas.svc.core.jar",
		"sas.svc.connection.jar",
        "sas.svc.publish.jar",
		"sas.entities.jar",
		"sas.svc.webdav.jar",
		"sas.oma.joma.jar",
		"sas.analytics.emapi.jar",
		"sas.analytics.emui.jar",
		"sas.oma.joma.rmt.jar",
		"sas.svc.connection.platform.jar",
		"jh.jar",
		"sas.apps.eminer.client.jar"
};
	/**
	 * Empty, so jh.jnlp gets only the property elements and no jar elements.
	 */
	private static final String[] JH_JARS = new String[0];

	private static final String[] THIRD_PARTY_JARS = new String[]{
				"commons-httpclient.jar",
				"slide-webdavlib.jar",
				"log4j-1.2.8.jar",
				"commons-logging.jar",
				"jdom.jar",
			"sas.jh.l10n.jar",
			"activation.jar"
		   };
	private static Hashtable JARS = new Hashtable(MAIN_JARS.length + JH_JARS.length + THIRD_PARTY_JARS.length);

	public void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		response.setContentType("application/x-java-jnlp-file");

		String servletPath = request.getServletPath();

		// return version as specified by version-id attribute in the a element of jnlp link
		// from mdsapp page
		response.addHeader("x-java-jnlp-version-id",request.getParameter("version-id"));

		// A HEAD request never reaches the 404 branch below, so an unknown path still gets a
		// Last-Modified header.
		if (request.getMethod().equals("HEAD")) {
			if (servletPath.equals("/main.jnlp")) {
				// Last-Modified is the time when main jar of MM was last modified
				File mainJar = Util.findJar("sas.analytics.mds.mdsapp.jar");
				// Falls back to the current time when the main jar cannot be found.
				response.addDateHeader("Last-Modified", mainJar != null ? mainJar.lastModified() : System.currentTimeMillis());
			} else {
				response.addDateHeader("Last-Modified", System.currentTimeMillis());
			}
			return;
		}

		// hostPort is server host name and port of this request
		// need to send this information to server so that client can connect back
		// to server
		String hostPort = request.getServerName() + ":" + request.getServerPort();

		// The value is cast to String. If the key is absent, string concatenation writes "null"
		// into the URLs.
		String rmiRegistryPort = (String) AppServerImpl.getInstance().getConfiguration().get("registry_port");

		String heapSize =  "128m";
		String maxHeapSize = "512m";
		String applicationTitle = RB.getStringResource("jnlp.title.txt");
		String vmOptions = "-Dmds.appserver.url=rmi://" + escapeXml(request.getServerName())
			+ ":" + rmiRegistryPort;
		// app.config values override the defaults. When webstart.client.vm.properties is absent,
		// vmOptions keeps the default RMI URL. If the file cannot be read,
		// the error is logged and every default is kept, including vmOptions.
		try{
			Properties config = Util.getAppConfig();
			applicationTitle = config.getProperty("application.title",applicationTitle);
			vmOptions = config.getProperty("webstart.client.vm.properties",vmOptions);
			heapSize = config.getProperty("webstart.client.initial.heap.size",heapSize);
			maxHeapSize = config.getProperty("webstart.client.max.heap.size",maxHeapSize);
		}catch(Throwable t){
			_log.error(t.getMessage());
		}
		if (vmOptions != null) {
			// The $RMI_HOST$ and $RMI_PORT$ tokens in configured options are replaced. The host is
			// XML-escaped and passed through quoteReplacement, so a '$' or '\' in it is copied
			// literally rather than read as a group reference.
			vmOptions = vmOptions.replaceAll("\\$RMI_HOST\\$",Matcher.quoteReplacement(escapeXml(request.getServerName()))).
				replaceAll("\\$RMI_PORT\\$",rmiRegistryPort);
		}
		// This buffer also receives the jar elements later. Its whole content fills template
		// argument {5}.
		StringBuffer extPropertiesBuffer=new StringBuffer(
			"<property name=\"mds.thin.client\" value=\"true\" />"
		);
		if(vmOptions!=null){
			Matcher matcher = VM_OPTIONS_PATTERN.matcher(vmOptions);
			while(matcher.find()){
				extPropertiesBuffer.append(MessageFormat.format(
					"<property name=\"{0}\" value=\"{1}\"/>",
					new String[]{matcher.group(1),matcher.group(2)}
				));
			}
		}

		String jnlpTemplate = null;
		String[] jars;
		if(servletPath.equals("/main.jnlp")) {
			jnlpTemplate = getResourceAsString("/com/ralnoro/analytics/modelmanager/server/servlets/main.jnlp");
			jars = MAIN_JARS;
		} else if (servletPath.equals("/jh.jnlp")) {
			jnlpTemplate = getResourceAsString("/com/ralnoro/analytics/modelmanager/server/servlets/jh.jnlp");
			jars = JH_JARS;
		} else if(servletPath.equals("/thirdParty.jnlp")) {
			jnlpTemplate = getResourceAsString("/com/ralnoro/analytics/modelmanager/server/servlets/thirdParty.jnlp");
			// Holds the fixed third-party names followed by the file name of each .jar or .zip in
			// the application's ext directory. If that directory is missing, none are added.
			List extJars = new ArrayList();
			for(int i = 0; i<THIRD_PARTY_JARS.length; i++) {
				extJars.add(THIRD_PARTY_JARS[i]);
			}
			File[] extensionJars = Util.getExtensionJars();
			for(int i = 0; i<extensionJars.length; i++) {
				extJars.add(extensionJars[i].getName());
			}
			jars = (String[])extJars.toArray(new String[extJars.size()]);

		} else {
			// Returns before the writer is opened, so no body is sent.
			response.setStatus(404);
			return;
		}
		PrintWriter out = response.getWriter();

		String appServerUrl = request.getServerName() + ":" + rmiRegistryPort;


		// build the jar list, appended after the extension properties
		for (int i = 0; i < jars.length; i++) {
			String jar = jars[i];
			File jarFile = null;
			String jarId = null; // file modification time
			// The modification time in milliseconds becomes the version attribute. JARProvider
			// echoes the requested version-id back in its header.
			jarFile = Util.findJar(jar);
			if(jarFile != null) {
				jarId = Long.toString(jarFile.lastModified());
			} else {
				// A jar that cannot be found is still listed, but without a version attribute.
				String msg = MessageFormat.format(RB.getStringResource("filenotfound.fmt.txt"), new String[]{ jars[i]});
				_log.error(msg);
			}
			extPropertiesBuffer.append("<jar href=\"");
			extPropertiesBuffer.append(jar);
			extPropertiesBuffer.append("\" main=\"");
			extPropertiesBuffer.append(jar.equals("sas.analytics.mds.mdsapp.jar")?"true":"false");
			extPropertiesBuffer.append("\" download=\"eager\"");
			if (jarId != null) {
				extPropertiesBuffer.append(" version=\"").append(jarId).append("\"");
			}
			extPropertiesBuffer.append("/>\n");
		}

		// fill the jnlp template chosen by the servlet path
		String registration = null;
		// The arguments are {0} the HTTP host:port, {1} the description, {2} the description kind,
		// {3} the initial heap, {4} the max heap, {5} the properties and jars, and {6} the title.
		// MessageFormat treats single quotes in the template as quoting.
		registration = MessageFormat.format(
			   jnlpTemplate,
			   new String[]{
				   hostPort,
				   RB.getStringResource("jnlp.desc.txt"),
				   RB.getStringResource("jnlp.desc.kind.txt"),
				   heapSize, maxHeapSize, extPropertiesBuffer.toString(),
				   applicationTitle
			   });
		_log.debug("sending JNLP :\n" + registration);
		out.println(registration);


		out.close();
	}

	/**
	 * Reads a template from the classpath with the platform default charset. Lines are joined with
	 * no separator, so line breaks are dropped. A missing resource gives a null stream, and the
	 * reader constructor then throws NullPointerException.
	 */
	private static String getResourceAsString(String resource) throws IOException {
		InputStream is = (jnlpProviderClass == null ? jnlpProviderClass = classForName("com.ralnoro.analytics.modelmanager.server.servlets.JNLPProvider") : jnlpProviderClass).getResourceAsStream(resource);
		BufferedReader in = new BufferedReader(new InputStreamReader(is));
		try {
			String line = null;
			StringBuffer buffer = new StringBuffer();
			while ( (line = in.readLine()) != null) {
				buffer.append(line);
			}
			return(buffer.toString());
		} finally {
			in.close();
		}
	}

	/**
	 * Replaces the five XML special characters with entities, so a<b"c becomes a&lt;b&quot;c. All
	 * other characters are copied unchanged.
	 */
	private static String escapeXml(String s) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '&': sb.append("&amp;"); break;
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '"': sb.append("&quot;"); break;
			case '\'': sb.append("&apos;"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * Turns a ClassNotFoundException into NoClassDefFoundError, so callers in static initializers
	 * need no checked handling.
	 */
	static Class classForName(String className) {
		try {
			return Class.forName(className);
		}
		catch (ClassNotFoundException _ex) {
			throw new NoClassDefFoundError(_ex.getMessage());
		}
	}

	static {
		// The class object cached here is shared with getResourceAsString, which loads templates
		// relative to it.
		_log = Logger.getLogger((JNLPProvider.jnlpProviderClass == null ? JNLPProvider.jnlpProviderClass = classForName("com.ralnoro.analytics.modelmanager.server.servlets.JNLPProvider") : JNLPProvider.jnlpProviderClass).getName());
	}

	static Class jnlpProviderClass;
}
