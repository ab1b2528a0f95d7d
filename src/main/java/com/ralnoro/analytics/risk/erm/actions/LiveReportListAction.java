package com.ralnoro.analytics.risk.erm.actions;

import com.ralnoro.analytics.risk.erm.BaseCreditRiskAction;
import com.ralnoro.analytics.risk.erm.Config;
import com.ralnoro.analytics.risk.erm.ConfigurationResolver;
import com.ralnoro.analytics.risk.erm.CreditRiskSession;
import com.ralnoro.analytics.risk.erm.SecurityManager;
import com.ralnoro.analytics.risk.erm.SpringContextHolder;
import com.ralnoro.analytics.risk.erm.actions.editresults.EditResultsManager;
import com.ralnoro.analytics.risk.erm.models.ComponentUtil;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.storedprocess.StoredProcess2Interface;
import com.ralnoro.services.storedprocess.metadata.StoredProcessInterface;
import com.ralnoro.services.user.UserContextInterface;
import com.ralnoro.servlet.tbeans.models.TreeNode;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.swing.tree.DefaultTreeModel;

import org.apache.log4j.Logger;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Report list/link action.
 */
public class LiveReportListAction extends BaseCreditRiskAction {

  /** logger **/
  static Logger log = Logger.getLogger(LiveReportListAction.class);
  
  /** credit risk session key for the reports tree model **/
  public static final String REPORTS_MODEL_KEY = "reports_model"; 
  
  /**
   * The prompt link ends with the stored process index, which is the key into the report mappings
   * map.
   */
  public static final String REPORT_PROMPT_URL_START = "liveReportPrompt.do?report=";
  
  public static final String REPORT_PARAM = "report";
  
  public static final String REPORT_CODE_PARAM = "reportCode";
  
  public static final String STP_NAME = "stpName";
  
  /** credit risk session key for stored process mappings **/
  protected static final String REPORT_MAPPINGS_KEY = "report_mappings"; 
  
  private static final String REPORT_LIST_FORWARD = "reportList";
  
  /** metadata Folder in which the reports to be listed are residing **/
  private static final String REPORT_METADATA_FOLDER = "Live Reports";
  
  /**
   * Frame or window name that every report link opens in.
   */
  private static final String REPORT_TARGET = "report";
  
  public static final String RENDER_URL_START = "renderreport.do?table=";
  
  public static final String EDIT_RESULTS_URL_START = "selectProject.do?table=";
  
  public LiveReportListAction() {
    super();
  }

  /**
   * Adds the ERW nodes to the specified result node.
   * 
   * @param resultsNode the results node
   * @param urlStart the url start for the fact table links
   * @param crSession the credit risk session instance
   */
  private void addERWNodes(TreeNode resultsNode, String urlStart, CreditRiskSession crSession) {    
    // One child node per fact table, each linking to urlStart plus the table name. An empty list
    // leaves the folder with no children.
    EditResultsManager erm = crSession.getEditResultsManager();
    List<String> factTables = erm.getFactTables();
    resultsNode.setDefaultImage("Folder2.gif");
    resultsNode.setExpandedImage("/risk/FolderOpen.gif");
    for (String factTable : factTables) {
      TreeNode node = new TreeNode(factTable);
      node.setURL(urlStart + factTable);
      node.setTarget(REPORT_TARGET);
      resultsNode.add(node);
    }    
  }
  
  /**
   * Executes the action.
   * 
   * @param mapping the mapping
   * @param form the action form
   * @param request the http servlet request
   * @param response the http servlet response
   * @exception Exception if an error occurs
   */
  public ActionForward execute(ActionMapping mapping, ActionForm form,
      HttpServletRequest request, HttpServletResponse response) throws Exception {

    ActionForward forwardSuper = super.execute(mapping, form, request, response);
    
    if ( isRelease(request) ) {
      return forwardSuper;
    }

    CreditRiskSession crSession = CreditRiskSession.getFrom(request);
    
    DefaultTreeModel treeModel = (DefaultTreeModel)crSession.get(REPORTS_MODEL_KEY);
    
    String urlStart = RENDER_URL_START;
    SecurityManager securityManager = crSession.getSecurityManager();
    UserContextInterface user = securityManager.getLoggedInUser();
    boolean isAnalyst = securityManager.isUserInRole(SecurityManager.ROLE_ANALYST, user);
    boolean isAdmin = securityManager.isUserInRole(SecurityManager.ROLE_ADMIN, user);
    boolean isPlaypenMode = !crSession.getMasterMode();
    // Admins always get edit links. Analysts get them only in playpen mode, meaning not master
    // mode. Everyone else gets render links.
    boolean editRole = (isAnalyst && isPlaypenMode) || isAdmin ? true : false;
    if (editRole) {
      urlStart = EDIT_RESULTS_URL_START;
    }
    
    ResourceBundle rb = crSession.getRB();
    
    // If a model is already cached, only the edit-results branch is rebuilt, so the live reports
    // branch and its mappings stay as first built. In RMI mode, or when no model exists yet, the
    // whole tree is rebuilt.
    if (treeModel != null && !Config.isRMI()) {
      TreeNode rn = (TreeNode)treeModel.getRoot();
      String erNodeName = crSession.getRB().getString("erw.rootnodelabel.txt");
      TreeNode resultsNode = null;
      for (Enumeration kids = rn.children(); kids.hasMoreElements();) {
        TreeNode n = (TreeNode)kids.nextElement();
        // The branch is found by its localized label. If no child matches, nothing is refreshed.
        if (n.getName().equals(erNodeName)) {
          resultsNode = n;
          break;
        }
      }
      if (resultsNode != null) {
        resultsNode.removeAllChildren();
        addERWNodes(resultsNode, urlStart, crSession);
        // reset the reports model in the session
        crSession.put(REPORTS_MODEL_KEY, treeModel);
      }
    } else {
      // In RMI mode the edit-results branch is left out entirely.
      TreeNode rootNode = new TreeNode("root");
      if (!Config.isRMI()) {
        TreeNode resultsNode = new TreeNode(rb.getString("erw.rootnodelabel.txt"));
        addERWNodes(resultsNode, urlStart, crSession);
        rootNode.add(resultsNode);
      }
      
      ConfigurationResolver configurationResolver =
        (ConfigurationResolver)(SpringContextHolder.getBean("configurationResolver"));
      // only stored processes located within the Live Reports metadata
      // folders are listed
      List<FolderInterface> reportFolders =
        ComponentUtil.getMetadataFolders(crSession,
                                         configurationResolver,
                                         REPORT_METADATA_FOLDER);
      String liveReportsNodeLabel = rb.getString("live.reports.rootnodelabel.txt");
      TreeNode treeNode =
        ComponentUtil.convert(reportFolders, liveReportsNodeLabel, "StoredProcess", false);

      Map<String, StoredProcess2Interface> mappings = new HashMap<String, StoredProcess2Interface>();
      // Indexes start at 0 and are given out in depth-first order across the live reports tree.
      applyLinks(treeNode, mappings, 0);
      rootNode.add(treeNode);
      treeModel = new DefaultTreeModel(rootNode);
      crSession.put(REPORTS_MODEL_KEY, treeModel);
      // The prompt action uses this map to resolve the index in a "report=" link back to its
      // stored process.
      crSession.put(REPORT_MAPPINGS_KEY, mappings);
    }
    
    String selectedMenu = request.getParameter("selected_menu");
    if ( selectedMenu != null ){
      crSession.put("selectedMenu", selectedMenu);
    }
    
    ActionForward forward = null;
    // forward to the report list
    forward = mapping.findForward(REPORT_LIST_FORWARD);
    if (forward == null) {
      log.debug("forward is null, using default instead.");
      forward = forwardSuper;
    }

    log.debug("forward is " + forward);

    return forward;
  }
  
  /**
   * Applies the links to all the nodes.
   * 
   * @param root the root of the subtree to traverse
   * @param mappings the mappings of stored processes to later retrieve from
   * @param index the node index
   * @return the next node index
   * @exception Exception if an error occurs
   */
  private int applyLinks(TreeNode root,
                         Map<String, StoredProcess2Interface> mappings,
                         int index)
    throws Exception {
    // A null user object is treated as a folder, as for the synthetic label node, and its children
    // are walked. Metadata objects that are neither folders nor stored processes get no link and
    // are not descended into. Example: a folder holding two stored processes links them to
    // "report=0" and "report=1", and the method returns 2.
    MetadataInterface obj = (MetadataInterface)root.getUserObject();
    if (obj == null || obj instanceof FolderInterface) {
      root.setExpandedImage("/risk/FolderOpen.gif");
      for (int i = 0; i < root.getChildCount(); i++) {
        index = applyLinks((TreeNode)root.getChildAt(i), mappings, index);
      }
    } else if (obj instanceof StoredProcessInterface) {
      mappings.put(Integer.toString(index),
                   (StoredProcess2Interface)((StoredProcessInterface)obj).newServiceObject());
      // Post-increment: the link uses the current index, and the next stored process gets the
      // following one.
      root.setURL(REPORT_PROMPT_URL_START + index++);
      root.setTarget(REPORT_TARGET);
    }
    return index;
  }

  /**
   * Called when action is complete.
   * 
   * @param map the mapping
   * @param form the action form
   * @param request the http servlet request
   * @param response the http servlet response
   * @exception Exception if an error occurs
   */
  protected void release(ActionMapping map, ActionForm form, HttpServletRequest request,
      HttpServletResponse response) throws Exception {
    if ( log.isDebugEnabled() ) {
      log.debug("release called: " + this.getClass().getName());
    }
  }

}
