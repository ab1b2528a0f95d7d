package com.ralnoro.analytics.risk.erm.actions;

import com.ralnoro.analytics.risk.erm.BaseCreditRiskAction;
import com.ralnoro.analytics.risk.erm.CreditRiskSession;
import com.ralnoro.analytics.risk.erm.SASSession;
import com.ralnoro.analytics.risk.erm.models.tree.Node;
import com.ralnoro.analytics.risk.erm.models.tree.ResultSetBasedTreeFactory;
import com.ralnoro.analytics.risk.erm.models.tree.Tree;
import com.ralnoro.analytics.risk.erm.models.tree.TreeFactory;
import com.ralnoro.iom.SAS.IDataService;
import com.ralnoro.iom.SAS.ILanguageService;
import com.ralnoro.iom.SAS.IWorkspace;
import com.ralnoro.rio.MVAConnection;
import com.ralnoro.servlet.tbeans.models.TreeNode;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.swing.tree.DefaultTreeModel;

import org.apache.log4j.Logger;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * An action class for listing OLAP cubes. The actual list of 
 * cubes is loaded into an implementation of TreeModel and forwarded to an 
 * associated JSP page for display using the tree bean. 
 * If no cubes exist at the time this action is called, the root node shows
 * a message indicating that there are no cubes.
 */
public class CubeListAction extends BaseCreditRiskAction {
  /** Logging */
  static Logger log = Logger.getLogger(CubeListAction.class);

  /** Forward definition for mapping the action to the associated JSP page */ 
  private static final String CUBE_LIST_FORWARD = "listCubes";

  /* 
   * (non-Javadoc)
   * @see org.apache.struts.action.Action#execute(org.apache.struts.action.ActionMapping, org.apache.struts.action.ActionForm, javax.servlet.http.HttpServletRequest, javax.servlet.http.HttpServletResponse)
   */
  public ActionForward execute(ActionMapping mapping, 
      ActionForm form, 
      HttpServletRequest request, 
      HttpServletResponse response) 
        throws Exception {
    ActionForward forwardSuper = super.execute(mapping,form,request,response);
    if ( isRelease(request) ) return forwardSuper;
    CreditRiskSession crSession = CreditRiskSession.getFrom(request);
    // requests the cube folder tree from the server using IOM.
    // then converts it into a TreeModel which can be further rendered
    // in the view layer.
    SASSession sas = crSession.getConnectionManager().createIOMSession();
    IWorkspace iworkspace = sas.getWorkspace(true);
    ILanguageService languageService = iworkspace.LanguageService();
    languageService.Submit("%rsk_get_fs_tree(&USER_ENTITY_HOME/cubes,maxdepth=4,out=work.tree);");
    IDataService dataService = iworkspace.DataService();
    Connection sqlConnection = null;
    Statement sqlStatement = null;
    ResultSet rs = null;
    Tree<Map<String, String>> tree = null;
    try {
      sqlConnection = new MVAConnection(dataService, new Properties());
      sqlStatement = sqlConnection.createStatement();
      rs = sqlStatement.executeQuery("select * from work.tree where type='D'");
      TreeFactory<Map<String, String>> factory = new ResultSetBasedTreeFactory(rs);
      tree = factory.createTree();
    } finally {
      if (rs != null) try { rs.close(); } catch (Exception e) { log.error(e.getMessage(), e); }
      if (sqlConnection != null) try { sqlConnection.close(); } catch (Exception e) { log.error(e.getMessage(), e); }
    }
    TreeNode root = convert(request.getContextPath(), tree.getRoot());
    if (root.getChildCount() < 1) { //no cubes were found.
      root.setURL(null);
      root.setText(crSession.getRB().getString("cubes.rootnode.nocubes.txt"));
    }
    else root.setText(crSession.getRB().getString("cubes.rootnode.cubes.txt"));
    DefaultTreeModel model = new DefaultTreeModel(root);
    request.setAttribute("treemodel", model);
    String selectedMenu = request.getParameter("selected_menu");
    if (selectedMenu != null) {
      crSession.put("selectedMenu", selectedMenu);
    }
    ActionForward forward = null;
    forward = mapping.findForward(CUBE_LIST_FORWARD);
    if (forward == null) {
      log.debug("forward is null, using default instead.");
      forward = forwardSuper;
    }
    log.debug("forward is "+ forward);
    return forward;      
  }

  private TreeNode convert(String contextPath, Node<Map<String, String>> node) {
    TreeNode treeNode = new TreeNode(node.getObject().get("name"));
    List<Node<Map<String, String>>> children = node.getChildren();
    if (children.size() == 0) {
      treeNode.setDefaultImage("/risk/InformationMapOLAP.gif");
      List<String> pathElements = new ArrayList<String>();
      Node<Map<String, String>> parent = node.getParent();
      while (parent != null) {
        pathElements.add(parent.getObject().get("name"));
        parent = parent.getParent();
      }
      // the last element is the root, which is left out of the cube path
      StringBuffer buf = new StringBuffer();
      for (int i=pathElements.size()-2; i>=0; i--) {
        buf.append(pathElements.get(i)).append("/");
      }
      buf.append(node.getObject().get("name"));
      String cube;
      try {
        cube = URLEncoder.encode(buf.toString(), "UTF-8");
      } catch (UnsupportedEncodingException e) {
        throw new RuntimeException(e);
      }
      treeNode.setURL(contextPath + "/viewCube.do?cube=" + cube);
      treeNode.setTarget("report");
    } else {
      treeNode.setExpandedImage("/risk/FolderOpen.gif");
    }
    for (Node<Map<String, String>> child : children) {
      treeNode.add(convert(contextPath, child));
    }
    return treeNode;
  }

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
}
