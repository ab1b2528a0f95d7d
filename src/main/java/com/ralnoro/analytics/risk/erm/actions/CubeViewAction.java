/*
 * Takes the cube path from the cube request parameter, finds the information map URI for that
 * cube, and redirects the browser to the visual data explorer servlet with it. The URI is first
 * read from the infomap.uri property of the cube's cube.info file on the SAS server, which
 * loadRemoteProperties loads through an IOM workspace file service. If that gives nothing, the URI
 * is built from the metadata folder layout: a shared folder in master mode, or the user's MYFOLDER
 * otherwise. Tab and menu selections from the request are saved in the credit risk session along
 * the way.
 */
package com.ralnoro.analytics.risk.erm.actions;

import com.ralnoro.analytics.risk.erm.BaseCreditRiskAction;
import com.ralnoro.analytics.risk.erm.Config;
import com.ralnoro.analytics.risk.erm.ConfigurationResolver;
import com.ralnoro.analytics.risk.erm.CreditRiskSession;
import com.ralnoro.analytics.risk.erm.IomFileService;
import com.ralnoro.analytics.risk.erm.SASSession;
import com.ralnoro.analytics.risk.erm.SpringContextHolder;
import com.ralnoro.iom.SAS.IFileService;
import com.ralnoro.iom.SAS.IFileref;
import com.ralnoro.iom.SAS.IWorkspace;
import com.ralnoro.services.information.UserFolderType;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.user.UserContextInterface;

import java.io.ByteArrayInputStream;
import java.net.URLEncoder;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.omg.CORBA.StringHolder;

/**
 * An action class for viewing OLAP cubes in the information map viewer.
 * The URL to view the cube must contain a parameter named "cube" that has the path of the cube as its 
 * value.
 */
public class CubeViewAction extends BaseCreditRiskAction {
  /** Logging */
  static Logger log = Logger.getLogger(CubeViewAction.class);

  /** Name of the expected parameter for the cube name */
  public static final String CUBE_PARAM = "cube";

  /* 
   * (non-Javadoc)
   * @see org.apache.struts.action.Action#execute(org.apache.struts.action.ActionMapping, org.apache.struts.action.ActionForm, javax.servlet.http.HttpServletRequest, javax.servlet.http.HttpServletResponse)
   */
  public ActionForward execute(ActionMapping mapping, 
      ActionForm form, 
      HttpServletRequest request, 
      HttpServletResponse response) 
        throws Exception {
    // The base class runs first; when it marks the request as a release, its forward is returned
    // and no cube lookup happens.
    ActionForward forwardSuper = super.execute(mapping,form,request,response);
    if ( isRelease(request) ) return forwardSuper;
    // The blank forward is used only when no cube parameter is given; every other path ends in a
    // redirect.
    ActionForward forward = mapping.findForward("blank");
    CreditRiskSession crSession = CreditRiskSession.getFrom(request);
    String selectedTab = request.getParameter("selected_tab");
    if (selectedTab != null) {
      log.debug("selectedTab = " + selectedTab);
      crSession.put("selectedTab", selectedTab);
    }
    String selectedMenu = request.getParameter("selected_menu");
    if (selectedMenu != null) {
      log.debug("selectedMenu = " + selectedMenu);
      crSession.put("selectedMenu", selectedMenu);
    }
    String cubePath = request.getParameter(CUBE_PARAM);
    if (cubePath == null) {
     request.setAttribute("optional_message_key", crSession.getRB().getString("live.reports.noreportspecified.txt"));
     return forward;
    }
    // The pipe character is removed too, because it sits inside the brackets; for example
    // risk/q1.v2 becomes risk/q1v2, and this cleaned path is used in both the file path and the
    // URI.
    cubePath = cubePath.replaceAll("[:|.|<|>]",""); //strip out potentially illegal characters. Throws off the redirect!
    String uri = null;
    try {
      String userEntityHome = crSession.getUserEntityHome();
      // Example: home /u/ent and cube Credit/Retail give /u/ent/cubes/Credit/Retail/cube.info.
      String infoFilePath = userEntityHome + "/cubes/" + cubePath + "/cube.info";
      SASSession sas = crSession.getConnectionManager().createIOMSession();
      IWorkspace iworkspace = sas.getWorkspace(true);
      Properties props = loadRemoteProperties(infoFilePath, iworkspace);
      uri = props.getProperty("infomap.uri");
    } catch (Exception e) {
      // Any failure here, such as a missing cube.info, is only logged; uri stays null and the
      // fallback below builds it instead.
      log.error(e.getMessage());
    }
    // Also reached when the file loads but has no infomap.uri entry, since getProperty then
    // returns null.
    if (uri == null) {
      UserContextInterface uci = crSession.getUserContext();
      String systemGroup = crSession.getSecurityManager().getSystemGroupName().toLowerCase();
      boolean isMasterMode = crSession.getMasterMode();
      // shared data cube location
      if (isMasterMode) {
        ConfigurationResolver configurationResolver = (ConfigurationResolver)SpringContextHolder.getBean("configurationResolver");
        String destPath = configurationResolver.getCubeDestinationMetadataFolder(crSession);
        // A null or blank configured folder falls back to Shared Data under the configured
        // application name.
        if (destPath == null || destPath.trim().length()==0) destPath = "/Shared Data/" + Config.get("app.name");
        // The system group, lowercased above, and the cleaned cube path go under Cubes, and the
        // URI ends with the (InformationMap) suffix.
        uri = "SBIP://METASERVER/"+destPath+"/Cubes/"+systemGroup+"/"+cubePath+"(InformationMap)";
      }
      else {
        // build uri path to user's MYFOLDER/cubes/xx/name
        FolderInterface myFolder = uci.getAuthServer().getHomeFolder(null, UserFolderType.MYFOLDER, null);
        // Same layout as the shared case, but rooted at the path of the user's home MYFOLDER.
        uri = myFolder.getPath() + "/"
              + Config.get("app.name") + "/Cubes/"
              + systemGroup + "/" +  cubePath
              + "(InformationMap)";            
        }   
    }
    // The session context is stored in the HTTP session under the same name that the redirect
    // passes as SESSIONCONTEXTNAME, so the target servlet can look it up by that name.
    request.getSession().setAttribute("rmx_sessionContext", crSession.getUserContext().getSessionContext());
    log.debug("URI is " + uri);
    // The URI is URL-encoded so that its slashes, spaces or parentheses travel as one query value.
    response.sendRedirect(
        request.getContextPath() + "/VisualDataExplorerServlet?" + 
        "fullyQualifiedLocation" + "=" + URLEncoder.encode(uri, "UTF-8") + "&" +
        "SESSIONCONTEXTNAME" + "=rmx_sessionContext");
    // Returning null tells Struts not to forward, because the redirect has already been sent.
    return null;  }

  /* (non-Javadoc)
   * @see org.apache.struts.action.Action#release(org.apache.struts.action.ActionMapping, org.apache.struts.action.ActionForm, javax.servlet.http.HttpServletRequest, javax.servlet.http.HttpServletResponse)
   */
  protected void release(
      ActionMapping map, 
      ActionForm form, 
      HttpServletRequest request, 
      HttpServletResponse response)
    throws Exception {
    if (log.isDebugEnabled()) {
      log.debug("release called: " + this.getClass().getName());
    }
 }  

  /**
   * Reads a properties file from a path on the SAS server's disk into memory, then parses it.
   */
  private Properties loadRemoteProperties(String filename, IWorkspace iworkspace) throws Exception{
    IFileService fileService = iworkspace.FileService();
    StringHolder tempHolder = new StringHolder();
    IFileref fileref = fileService.AssignFileref("", "DISK", filename, "", tempHolder);
    byte [] bytes;
    try {
      bytes = IomFileService.loadBinaryFile(fileService, fileref);
    } finally {
      // Deassigning in finally releases the fileref even when loading the bytes throws.
      fileService.DeassignFileref(fileref.FilerefName());
    }
    
    ByteArrayInputStream bis = new ByteArrayInputStream(bytes);
    Properties props = new Properties();
    // Properties.load reads the bytes as ISO-8859-1 key=value lines.
    props.load(bis);
    return props;
  }

}
