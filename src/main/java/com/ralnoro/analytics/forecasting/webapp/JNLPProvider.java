package com.ralnoro.analytics.forecasting.webapp;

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
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

// Serves JNLP descriptors generated from templates configured through init parameters.
public class JNLPProvider extends HttpServlet {

	private static LoggerInterface logger = Logger.getLogger(JNLPProvider.class.getName());

    /**
     * Matches each -Dname=value token, e.g. "-Dsas.math.client.name=host:2452" gives
     * "sas.math.client.name" and "host:2452". A token ends at whitespace.
     */
    private final static Pattern VM_OPTIONS_PATTERN = Pattern.compile("-D(\\S*)?=(\\S*)");
    
	protected ResourceBundle rb;

	/**
	 * The position in this list follows the order in 'jnlp-list'. pathToEntry maps "/name.jnlp" to
	 * that position.
	 */
	protected List jnlpHolders = new ArrayList();

	protected Map pathToEntry = new HashMap();

	protected String applicationJar;

	protected String clientMaxHeapSize = "512m";

	protected String clientVMProperties = null;

	//names of the JNLP descriptors
	private static final String MAIN_JNLP = "main";
	private static final String JH_JNLP = "jh";	
	private static final String UNSIGNED_JNLP = "unsigned";

	
	/*
	 * Read the init parameters and build the map of JNLP paths
	 * to their descriptor definitions.
	 */
	public void init() throws ServletException {
		super.init();

		// A missing required parameter throws ServletException here, so the servlet fails to
		// start.
		String s = getParameter("resources", true);
		rb = ResourceBundle.getBundle(s);
		
		applicationJar = getParameter("application-jar", true);

		//3 JNLP entries: main, jh, unsigned
		s = getParameter("jnlp-list", true);
		List jnlps = toList(s, ";:,");

		for (int i = 0; i < jnlps.size(); i++) {
			JnlpHolder holder = new JnlpHolder();
			holder.name = (String) jnlps.get(i);
			
			holder.template = getParameter(holder.name + "-template", true);
			
			//each JNLP file may have a (main class) entry associated with it.
			holder.mainClass=getParameter(holder.name + "-main-class", false);

			// e.g. "main;jh;unsigned" registers /main.jnlp, /jh.jnlp and /unsigned.jnlp. A
			// repeated name remaps the path, which leaves the earlier holder unreachable.
			String path = "/" + holder.name + ".jnlp";

			pathToEntry.put(path, new Integer(jnlpHolders.size()));
			jnlpHolders.add(holder);
		}

		s = getParameter("client-max-heap-size", false);
		if (s != null) {
			clientMaxHeapSize = s;
		}

		s = getParameter("client-vm-properties", false);
		if (s != null) {
			clientVMProperties = s;
		}
	}

	/**
	 * @see javax.servlet.http.HttpServlet#doGet(HttpServletRequest req,
	 *      HttpServletResponse res)
	 */
	public void doGet(HttpServletRequest req, HttpServletResponse res)
			throws ServletException, IOException {

		// get servlet path
		String path = req.getServletPath(); // e.g. "/main.jnlp"

		Integer index = (Integer) pathToEntry.get(path);
		if (index == null) {
			res.setStatus(HttpServletResponse.SC_NOT_FOUND);
			return;
		}

		JnlpHolder holder = (JnlpHolder) jnlpHolders.get(index.intValue());

		// set response parameters
		res.setContentType("application/x-java-jnlp-file");

		// echo the requested version ID
		res.addHeader("x-java-jnlp-version-id", req.getParameter("version-id"));

		if (req.getMethod().equals("HEAD")) {
			// Only the first descriptor in 'jnlp-list' reports the application JAR's modification
			// time. The others report the current time, so their timestamp changes on every
			// request.
			if (index.intValue() == 0) {
				File jar = JARProvider.findVJRFile(applicationJar);
				if (jar != null)
					res.addDateHeader("Last-Modified", jar.lastModified());
				else {
					//if something is off and the jar could not be located, make the last modified set to something
					res.addDateHeader("Last-Modified",
							System.currentTimeMillis());
				}

			} else {
				res.addDateHeader("Last-Modified", System.currentTimeMillis());
			}
			
			return;
		}

		StringBuffer buf = new StringBuffer();
        
        // add the VM properties to the generated descriptor
        // 1) applicable only to the main descriptor
        // 2) replace the "$RMI_HOST$" and "$RMI_PORT$" references with the request's server name
        //    and the app server's registry port
        if(holder.name.equalsIgnoreCase(MAIN_JNLP)) {
        	
        	String appServerPort=(String) AppServerImpl.getInstance().getConfiguration().get("registry_port");
        	//e.g., 
        	//clientVMProperties=-Dsas.math.client.name=$RMI_HOST$:$RMI_PORT$
              
            String vmProperties = clientVMProperties;//  properties read from the <client-vm-properties> init parameter, copied over in init()
          
            if(vmProperties != null) {
            	vmProperties = vmProperties.replaceAll("\\$RMI_HOST\\$", Matcher.quoteReplacement(escapeXml(req.getServerName())));
            	 vmProperties = vmProperties.replaceAll("\\$RMI_PORT\\$", appServerPort);
            }
              
            if ( vmProperties != null){
                Matcher m = VM_OPTIONS_PATTERN.matcher(vmProperties);
                while(m.find()){
                	//The expected text is
                    //String text = "<property name=\"sas.math.client.name\" value=\"localhost:2452\"/>\n";
                    buf.append(MessageFormat.format("<property name=\"{0}\" value=\"{1}\"/>", m.group(1), m.group(2)));
                }
            }
        }
             

		// read the template
		String template = getResourceAsString(holder.template);

		PrintWriter out = res.getWriter();

        //get the jnlp's main class
        String main=holder.mainClass;
        if(main == null)
        	main = "";
        
		// Property elements come before the jar elements, and together they fill template argument
		// {4}.
		buf.append(getJarElement(holder.name));
		// Template arguments: {0} host:port, {1} and {2} the bundle texts, {3} the max heap, {4}
		// properties and jars, {5} the main class or "". Single quotes in the template are
		// MessageFormat quoting.
		buf.append("\n");

		//host and port of this web server
	    String hostInfo = req.getServerName() + ":" + req.getServerPort();


		// create the JNLP
		String outjnlp = MessageFormat.format(template, new String[] {
				hostInfo,
				rb.getString("jnlp.desc.txt"),
				rb.getString("jnlp.desc.kind.txt"),
				clientMaxHeapSize, 
				buf.toString(),
				main
				});

		// write the JNLP
		out.println(outjnlp);
		out.close();
	}

	protected String getParameter(String key, boolean required)
			throws ServletException {
		String s = getServletConfig().getInitParameter(key);

		if (s == null && required) {
			throw new ServletException("Missing " + key + " parameter");
		}

		return s;
	}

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

	protected List toList(String s, String separators) {
		StringTokenizer st = new StringTokenizer(s, separators);

		List l = new ArrayList();
		while (st.hasMoreTokens()) {
			String token = st.nextToken();
			l.add(token);
		}

		return l;
	}

	public String getResourceAsString(String resource) throws IOException {
		// The path is resolved by Class.getResourceAsStream, so it is relative to this package
		// unless it starts with '/'. Line breaks are dropped, so the template becomes one line.
		InputStream is = getClass().getResourceAsStream(resource);
		BufferedReader reader = new BufferedReader(new InputStreamReader(is));
		String line = null;
		StringBuffer buf = new StringBuffer();
		while ((line = reader.readLine()) != null) {
			buf.append(line);
		}
		reader.close();
		return buf.toString();
	}

	/**
	 * Names other than main, jh and unsigned, in any case, get no jar elements.
	 */
	public StringBuffer getJarElement (String jnlpName) {
		StringBuffer buf=new StringBuffer();
		//main jnlp (for the signed main jars)
		if(jnlpName.equalsIgnoreCase("main")) {
			buf.append(JARProvider.getJarElement(JARProvider.getFSMainJars()));
		}
		//jh jnlp (for the java help jar)
		else if(jnlpName.equalsIgnoreCase("jh")) {
			buf.append(JARProvider.getJarElement(JARProvider.getFSJhJars()));
		}
		//unsigned jars jnlp (for the unsigned jars)
		else if(jnlpName.equalsIgnoreCase("unsigned")) {
			buf.append(JARProvider.getJarElement(JARProvider.getFSUnsignedJars()));
		}
		return buf;
	}

	/**
	 * One entry of 'jnlp-list'. mainClass is null when no "-main-class" parameter is given.
	 */
	class JnlpHolder {
		String name;

		String template;
		
		String mainClass;
		
		public String toString() {
			return "name=" + name + " template=" + template;
		}
	}

}
