/*
 * Proxies a document from the user's content server to the browser. executeImpl reads the document
 * URL from the "docurl" parameter and re-encodes its path. It then calls getPass, which throws
 * unless the URL's host and port match one of the user's DAV repositories, and otherwise returns a
 * user id and password from the auth server. The URL is fetched with those credentials. HTML comes
 * back under a sandbox content security policy, with its first image source rewritten to load
 * again through this action; a request that carries an img parameter gets the fetched body
 * streamed as PNG instead.
 */
package com.ralnoro.analytics.crm.web.campaign;

import com.ralnoro.services.ServiceAttributeInterface;
import com.ralnoro.services.discovery.DiscoveryService;
import com.ralnoro.services.discovery.MetadataAttribute;
import com.ralnoro.services.discovery.ServiceTemplate;
import com.ralnoro.services.information.DAVRepositoryInterface;
import com.ralnoro.services.information.ServerInterface;
import com.ralnoro.services.session.SessionContextInterface;
import com.ralnoro.services.session.SessionServiceInterface;
import com.ralnoro.services.user.UserContextInterface;
import com.ralnoro.services.user.UserIdentityInterface;
import com.ralnoro.svcs.authentication.client.SecurityContext;
import com.ralnoro.svcs.authentication.client.SecurityContextHolder;

import java.io.PrintWriter;
import java.net.URL;
import java.net.URLEncoder;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.UsernamePasswordCredentials;
import org.apache.commons.httpclient.auth.AuthScope;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class ViewCampaignDocumentsAction extends CampaignBaseAction {
	private static String CAMP_ID_REQ_PARAM = "id";
	private static String DOC_CREATE_INPUT_DATA_PARAM = "xmlData"; 

	protected ActionForward executeImpl(String action, ActionMapping mapping, ActionForm form,
											HttpServletRequest request, HttpServletResponse response)
														throws Exception {
		// docurl must be an absolute URL, because new URL throws MalformedURLException for a
		// relative value and that exception leaves executeImpl.
		String docurl = request.getParameter("docurl");
		String isImg = request.getParameter("img");
		
		URL u = new URL(docurl);
		int pathIdx = docurl.indexOf(u.getPath(), docurl.indexOf("://") + 3);
		String prepath = docurl.substring(0, pathIdx);
		// Trace for the path "/docs/My Report.html": URLEncoder gives "%2Fdocs%2FMy+Report.html",
		// restoring slashes gives "/docs/My+Report.html", and replacing "+" gives
		// "/docs/My%20Report.html". A literal "+" in the path was already encoded as "%2B", so
		// only spaces end up as %20.
		String encPath = URLEncoder.encode(u.getPath(), "UTF-8");
		encPath = encPath.replaceAll("%2F", "/");
		encPath = encPath.replaceAll("\\+", "%20");
		
		String newUrl = prepath + encPath;
		// The query string is appended as it came in, without re-encoding.
		String encUrl = newUrl + (u.getQuery() != null ? "?" + u.getQuery() : "");
		
		HttpClient client = new HttpClient();
		UserPass up = null;
		// getPass throws SecurityException for a host or port outside the user's repositories; the
		// exception is printed and rethrown, so no request is sent and up is never null at 563.
		try {
			up = this.getPass(u);
		}
		catch(Exception e) {
			
			e.printStackTrace();
			throw e;
		}
		client.getState().setCredentials(AuthScope.ANY, new UsernamePasswordCredentials(up.getUid(), up.getPass()));
		
		GetMethod get = new GetMethod(encUrl);
		get.setDoAuthentication(true);
		
		try {
			client.executeMethod(get);
			
			// Any non-null img parameter, including "false", takes the image branch; only a
			// request without one gets HTML.
			if (isImg == null) {
			
				response.setContentType("text/html; charset=UTF-8");
				response.setCharacterEncoding("UTF-8");
				response.setHeader("Content-Type", "text/html; charset=UTF-8");
				// The sandbox directive makes the browser treat the fetched HTML as coming from a
				// unique origin, with scripts blocked.
				response.setHeader("Content-Security-Policy", "sandbox");
				
				PrintWriter pw = response.getWriter();
				
				String htmlFile = get.getResponseBodyAsString();
				
				if (isImg == null || !isImg.equals("true")) 
				{
					int idx = newUrl.lastIndexOf("/");
					String urlPrefix = newUrl.substring(0, idx);
					String imgUrlPrefix = request.getContextPath()+"/viewDoc.do?img=true&docurl="+urlPrefix+"/";
					htmlFile = insertUrlForImage(htmlFile,imgUrlPrefix);
				}
			
				pw.write(htmlFile);
				pw.close();
			}
			else 
			{
				// The content type is always image/png, whatever format the server returned.
				response.setContentType("image/png");
				ServletOutputStream out = response.getOutputStream();
				byte[] image = get.getResponseBody();
				out.write(image);
				out.close();
			}	
			
		}
		finally {
			
			// Runs on every path, including a failed fetch or write, so the HTTP connection is
			// always released.
			get.releaseConnection();
		}
		
		// The body has already been written, so no forward is returned.
		return null;
	}
	
	private String insertBaseTag(String html, String url)
	{
		String baseUrl = url;
		int index = html.toLowerCase().indexOf("<head>");
		if (index >= 0) 
		{
			int afterHeadTagIndex = index + "<head>".length();
			String pre = html.substring(0, afterHeadTagIndex);
			String post = html.substring(afterHeadTagIndex);
			String baseTag = "<base href=\""+baseUrl+"\">";
			html = pre + baseTag + post;
		}
		
		return html;
	}
	
	// Prefixes the source of the first image tag so the image is fetched through this action
	private String insertUrlForImage(String html, String url)
	{
		// Matching is case-sensitive and exact, including a single space and a double quote, so
		// tags such as <IMG SRC=...> or <img class=.. src=...> are left as they are; 10 is the
		// length of the matched text.
		int idx = html.indexOf("<img src=\"");
		if (idx == -1) {
			return html;
		}
		
		StringBuffer buff = new StringBuffer();
		buff.append(html.substring(0,idx));
		buff.append("<img src=\"");
		buff.append(url);
		buff.append(html.substring(idx+10));
		return buff.toString();
	}
	
	private UserPass getPass(URL docUrl) throws Exception 
	{
        // The key of the current security context selects the session whose user context lists the
        // repositories.
        SecurityContext sCtx = SecurityContextHolder.getSecurityContext();

        // getting auth server from session service
        ServiceAttributeInterface [] serviceAttributes = new ServiceAttributeInterface []
                                                                            {
                                                                                new MetadataAttribute( null,
                                                                                    "Remote Services",
                                                                                    "SoftwareComponent",
                                                                                    null)
                                                                            };
        // Discovery returns a service implementing SessionServiceInterface whose metadata has the
        // attributes "Remote Services" and "SoftwareComponent".
        Class [] desiredServiceCapabilities = new Class[] {SessionServiceInterface.class};
        ServiceTemplate serviceTemplate = new ServiceTemplate(desiredServiceCapabilities, serviceAttributes);

        SessionServiceInterface sessionService = (SessionServiceInterface) DiscoveryService.defaultInstance().findService( serviceTemplate );
        SessionContextInterface sessionContext = sessionService.getSessionContext( sCtx.getKey() );
        UserContextInterface userContext = sessionContext.getUserContext();
        
        // the documents are kept on the user's content server: no other host gets a password
        boolean onContentServer = false;
        for (Object repository : userContext.getRepositories()) {
            if (repository instanceof DAVRepositoryInterface) {
                DAVRepositoryInterface dav = (DAVRepositoryInterface) repository;
                // A URL without an explicit port reports -1, so its scheme's default port is
                // compared instead; for example, an https URL with no port matches a repository on
                // 443. Because of |=, one matching DAV repository is enough. Repositories of other
                // types are skipped, and an empty list leaves the flag false.
                onContentServer |= dav.getHost().equalsIgnoreCase(docUrl.getHost())
                        && dav.getPort() == (docUrl.getPort() != -1 ? docUrl.getPort() : docUrl.getDefaultPort());
            }
        }
        if (!onContentServer) {
            throw new SecurityException("Not a document of the content server: " + docUrl);
        }
        
        ServerInterface si = userContext.getAuthServer();
        // The principal and credential of the returned identity become the user id and password of
        // the fetch; both are cast to String.
        UserIdentityInterface identity = si.generatePassword(null);
        String otUserId = (String)identity.getPrincipal();
        String otPassword = (String)identity.getCredential();
        
        UserPass up = new UserPass();
        up.setUid(otUserId);
        up.setPass(otPassword);
        return up;        
	}
	
	/**
	 * Carries the user id and password from getPass to executeImpl.
	 */
	class UserPass {
		private String uid;
		private String pass;
		public String getUid() {
			return uid;
		}
		public void setUid(String uid) {
			this.uid = uid;
		}
		public String getPass() {
			return pass;
		}
		public void setPass(String pass) {
			this.pass = pass;
		}
	}

}
