/*
 * Serves a Struts request that lists a server folder through the SAS IOM file service and stores
 * the result in the session as a tree model for a tree tag. The folder is either the path of a
 * permanent library named by the libname parameter or a path parameter that must lie inside the
 * user's entity home. execute checks access, reads the listing filters and gets the raw listing.
 * createTreeModel then walks it recursively, giving each file a label, an icon and a
 * renderreport.do link, and sorts every folder's children. The finished tree is saved under the
 * session key "tree_model".
 */
package com.ralnoro.analytics.risk.erm.actions;

import com.ralnoro.analytics.risk.erm.BaseCreditRiskAction;
import com.ralnoro.analytics.risk.erm.Config;
import com.ralnoro.analytics.risk.erm.ConfigurationResolver;
import com.ralnoro.analytics.risk.erm.CreditRiskSession;
import com.ralnoro.analytics.risk.erm.DataSetSummary;
import com.ralnoro.analytics.risk.erm.Filter;
import com.ralnoro.analytics.risk.erm.IomFileService;
import com.ralnoro.analytics.risk.erm.SASSession;
import com.ralnoro.analytics.risk.erm.SessionKeys;
import com.ralnoro.analytics.risk.erm.SpringContextHolder;
import com.ralnoro.analytics.risk.erm.util.FileType;
import com.ralnoro.iom.SAS.IFileService;
import com.ralnoro.iom.SAS.IWorkspace;
import com.ralnoro.iom.SAS.LNameNoAssign;
import com.ralnoro.servlet.tbeans.models.TreeNode;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

import org.apache.log4j.Logger;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Implementation of <strong>Action </strong> that builds a tree model of a library's files for the
 * JSPTree custom tag's use.
 */
public class BuildTreeAction extends BaseCreditRiskAction implements SessionKeys 
{
  // Constants

  static String _baseNodeUrl = "renderreport.do";
  /**
   * Query-string names used by createTreeModel when it builds each file's renderreport.do link.
   */
  static String qsParamName_file = "file";
  static String qsParamName_libname = "libname";

  public static String rpsParamVal_projrps = "projrps";
  public static String rpsParamVal_regrps = "regrps";
  public static String rpsParamVal_histrps = "histrps";

  public static String dirName_projrps = "projreports";
  public static String dirName_regrps = "regreports";
  public static String dirName_histrps = "histreports";

  /**
   * Icon paths set on nodes by createTreeModel and execute, chosen by the FileType of each file.
   */
  private static final String HTML_ICON = "/risk/HTMLFile.gif";
  private static final String PDF_ICON = "/risk/PDFFile.gif";
  private static final String DATASET_ICON = "/risk/DataSet.gif";
  private static final String EXCEL_ICON = "/risk/ExcelFile.gif";
  private static final String DEFAULT_ICON = "/risk/Report.gif";
  /**
   * Used for an empty root node and for a folder holding a _BLANK_ entry.
   */
  private static final String CLOSED_FOLDER_ICON = "/risk/folderClosed.gif";
  
  private static Logger log = Logger.getLogger(BuildTreeAction.class);

  /**
   * Process the specified HTTP request, and create the corresponding HTTP response (or forward to another web component
   * that will create it). Return an <code>ActionForward</code> instance describing where and how control should be
   * forwarded, or <code>null</code> if the response has already been completed.
   *
   * @param mapping The ActionMapping used to select this instance
   * @param form The ActionForm bean for this request (if any)
   * @param request The HTTP request we are processing
   * @param response The HTTP response we are creating
   *
   */
  public ActionForward execute(ActionMapping mapping, ActionForm form,
      HttpServletRequest request, HttpServletResponse response)
      throws Exception 
  {
    log.debug("< execute()");
    String containerPath = null;
    String librefStr = null;
    String mod = null;
    String showEmptyDirsStr = null;
    // The base action runs first, and a release request returns its forward at once without
    // touching the tree.
    ActionForward forwardSuper = super.execute(mapping, form, request, response);
    if(isRelease(request)) return forwardSuper;
    ActionForward forward    = null;

    CreditRiskSession crSession = CreditRiskSession.getFrom(request);
    // The tab and menu selections are written to the session only when the request carries them,
    // so earlier values otherwise stay.
    String selectedTab = request.getParameter("selected_tab");
    if (selectedTab != null) 
    {
      log.debug("selectedTab = "+selectedTab);
      crSession.put("selectedTab", selectedTab);
    }
    String selectedMenu = request.getParameter("selected_menu");
    if (selectedMenu != null) 
    {
      log.debug("selectedMenu = "+selectedMenu);
      crSession.put("selectedMenu", selectedMenu);
    }
    containerPath = request.getParameter("path");

    librefStr = request.getParameter("libname");
    log.debug("libName = "+librefStr);
    // If the mapping has no "viewTree" forward, the base action's forward is used.
    forward = mapping.findForward("viewTree");
    if (forward == null) 
    {
      log.debug("forward is null, using default forward.");
      forward = forwardSuper;
    }

    log.debug("forwarding to viewTree");
    SASSession sasSession = crSession.createIOMSession();
    IWorkspace workspace = sasSession.getWorkspace(true);
    IFileService fileService = workspace.FileService();

    //if a libref was passed in, use the path of that library
    if( librefStr !=null && librefStr.length() > 0 )
    {
      log.debug("libName = "+librefStr);
      try {
		// A libname parameter takes precedence: the path parameter is replaced by the library's
		// path and is not checked against the entity home.
		containerPath = crSession.getPathForPermLibName( librefStr, workspace );
		if(containerPath != null) log.debug("path = "+containerPath);
	} catch (LNameNoAssign e) 
    {
		// An unassigned library logs a detailed system message but throws only a short user
		// message, so the server path never reaches the page.
		log.error(e,e);
		//if we got here, the library was not assigned to a path.
	    //Get the information we need to display the error message and throw the exception.
	    ConfigurationResolver resolver = (ConfigurationResolver)SpringContextHolder.getBean("configurationResolver");
	    String entityRoot = resolver.getEntityRoot(crSession);
	    String entityHome = crSession.getUserEntityHome();
	    ResourceBundle bundle = crSession.getRB();
	    String sysmessage = null;
	    String usermessage = null;
	    // A configured entity root means the library simply is not assigned for this user,
	    // reported as a permission error; an empty root means the configuration is incomplete.
	    if(entityRoot != null && entityRoot.trim().length() > 0)
	    {
		    sysmessage = java.text.MessageFormat.format(bundle.getString("errors.librarynotassigned.fmt.txt"),new Object[]{librefStr,entityHome} );
		    usermessage = bundle.getString("errors.permission.txt");
	    }
	    else
	    {
		    sysmessage = bundle.getString("errors.config.txt");
		    usermessage = bundle.getString("errors.config2.txt");
	    }
	    log.error(sysmessage);
	    Exception ee = new Exception(usermessage);
	    throw ee;
	}
    }
    //otherwise only a folder in the user's entity home is listed
    else if (containerPath != null && containerPath.length() > 0 && !isInUserEntityHome(crSession, containerPath))
    {
      // Applies only when no libname is given, so the raw path parameter cannot reach folders
      // outside the user's entity home.
      throw new Exception(crSession.getRB().getString("errors.permission.txt"));
    }
    // A missing path, or a library that resolves to no path, returns the forward without building
    // a tree, leaving any earlier "tree_model" in the session.
    if ((containerPath == null) || (containerPath.length() == 0)) 
    {
      return (forward);
    }

    //only mod=1 is passed on to the node urls; otherwise
    //the string is left empty.
    mod = request.getParameter("mod");
    // Becomes the extra query string appended to every file link, for example "&mod=1"; any other
    // value adds nothing.
    if("1".equals(mod)) 
    {
      mod = "&mod=1";
    }
    else
    {
      mod="";
    }

    TreeNode rootNode = null;

    //display all empty directories?
    showEmptyDirsStr = request.getParameter("show_empty_dirs");
    boolean bShowEmptyDirs = false;
    if (showEmptyDirsStr != null && showEmptyDirsStr.length() > 0)
    {
      // Only the exact string "true" enables empty folders; "TRUE" or "yes" leave it false.
      if (showEmptyDirsStr.equals("true")) bShowEmptyDirs = true;
    }
    log.debug("getting fileExt");
    // Absent multi-value parameters become empty arrays so getDirectoryListing always receives
    // non-null arrays.
    String[] fileExt = request.getParameterValues("fileExt");
    if (fileExt == null) 
    {
      log.debug("fileExt is null, setting to an array of length 0.");
      fileExt = new String[0];
    }
    log.debug("getting exclude dirs");
    String[] excludeDirs = request.getParameterValues("exclude_dirs");
    if (excludeDirs == null) 
    {
      log.debug("excludeDirs is null, setting to an array of length 0.");
      excludeDirs = new String[0];
    }
    
    log.debug("calling getDirectoryListing()");

    Filter<String> filter = null;
    //hide the internal _RD_ data sets of the RD_RES library
    if (librefStr != null && librefStr.toUpperCase().equals("RD_RES")) {
        filter = new Filter<String>() {
            public boolean accept(String fileName) {
                if (fileName == null) return false;
                String uFn = fileName.toUpperCase();
                // For example "_rd_cache.sas7bdat" is hidden while "_RD_notes.txt" and
                // "cache.sas7bdat" are kept; a null name is rejected.
                if (uFn.startsWith("_RD_") && uFn.endsWith("SAS7BDAT")) {
                    return false;
                }
                return true;
            }
        };
    }
    rootNode = IomFileService.getDirectoryListing(fileService, containerPath, fileExt, excludeDirs, bShowEmptyDirs, filter);

    log.debug("back from getDirectoryListing()");

    // With no listing, the base action's forward is returned and the session tree is left
    // unchanged.
    if (rootNode == null) 
    {
      return forwardSuper;
    }
    //fall back to the libref as the rootNode's name
    if( rootNode.getText() == null || rootNode.getText().length() == 0)
    {
      // When only a path was given, librefStr is null here, so the root text stays empty.
      rootNode.setText(librefStr);
    }
    Connection conn = crSession.getConnection();

    // The mod fragment is passed as the extra query parameters for every file link in the tree.
    createTreeModel(crSession, conn, rootNode, containerPath, mod, librefStr );

    // Checked after createTreeModel, so a folder emptied by a _BLANK_ entry also ends up here,
    // showing a blank page in the "report" frame.
    if (rootNode.getChildCount() == 0) 
    {
      rootNode.setDefaultImage(CLOSED_FOLDER_ICON);
      rootNode.setURL(request.getContextPath()+
              "/jsp/blank.jsp?optional_message_key=jsp.blank.optional.message.no.items.txt");
      rootNode.setTarget("report");
    }

    DefaultTreeModel treeModel = new DefaultTreeModel(rootNode);

    // Add the treemodel as a session-scoped attribute.

    crSession.put("tree_model", treeModel);

    log.debug("> execute()");
    return forward;
  }

  /**
   * Orders nodes by their displayed text, lower-cased with the session locale, so "alpha" sorts
   * before "Beta".
   */
  private static class TreeNodeComparator implements Comparator<TreeNode>
  {
    private Locale locale;

    /**
     * Constructor for TreeNodeComparator
     */
    TreeNodeComparator(Locale locale)
    {
      super();
      this.locale = locale;
    }

    /**
     * @see java.util.Comparator#compare(Object, Object)
     */
    public int compare(TreeNode o1, TreeNode o2)
    {
      return o1.getText().toLowerCase(locale).compareTo(o2.getText().toLowerCase(locale));
    }
  }

  /**
   * Order the children of a parent node.
   * @param parent tree node to order the children of.
   * @param locale
   */
  @SuppressWarnings("unchecked")
private static void orderChildren(Object parent, Locale locale)
  {
    // Other node types are left untouched; the children are copied, sorted, then re-added so the
    // node's own child list takes the new order.
    if (parent!=null && parent instanceof DefaultMutableTreeNode)
    {
      DefaultMutableTreeNode node = (DefaultMutableTreeNode)parent;
      ArrayList children = Collections.list(node.children());
      // Collections.sort is stable, so children with equal text keep the order the listing gave
      // them.
      Collections.sort(children, new TreeNodeComparator(locale));
  
      node.removeAllChildren();
      Iterator childrenIterator = children.iterator();
      while(childrenIterator.hasNext())
      {
        node.add((DefaultMutableTreeNode)childrenIterator.next());
      }
    }
  }

  /**
   * Uses the session's connection, adds no extra query parameters and lets the library name be
   * derived from the path.
   */
  public static TreeNode createTreeModel(CreditRiskSession crSession,
      TreeNode rootNode, String path)
    throws Exception
  {
    Connection conn = crSession.getConnection();
    return createTreeModel(crSession, conn, rootNode, path, "", null);
  }

  /**
   * Labels, links and icons the files directly under rootNode, recurses into each subfolder with
   * its extended path, and finally sorts rootNode's children.
   */
  public static TreeNode createTreeModel(CreditRiskSession crSession,
      Connection conn, TreeNode rootNode, String path,
      String extraQueryParams,
      String libName)
    throws Exception
  {
    log.debug("< createTreeModel()");
    if (extraQueryParams == null) 
    {
      // Guarantees the string concatenation below never appends the text "null".
      extraQueryParams = "";
    }

    String nodeUrl = null;
    int indexExt = 0;
    String strBaseFileName = null;
    String strExt = null;
    FileType fileType = null;

    if (libName == null) 
    {
      // Recursive calls pass null, so each subfolder resolves its own library name from its path.
      libName = crSession.getDynLibNameForPath(path);
    }

    //get dataset label list
    Map nameLabelMap = DataSetSummary.getDatasetLabelsInLib (conn, libName);

    List leafsOut = new ArrayList();
    ArrayList foldersOut = new ArrayList();

    // Splits rootNode's current children into the file nodes and the folder nodes handled by the
    // two loops below.
    IomFileService.listChildrenOfNode(rootNode, (ArrayList)leafsOut, foldersOut);

    Iterator leafsIter = leafsOut.iterator();
    TreeNode leafNode = null;
    String leafNodeName = null;
    while (leafsIter.hasNext()) 
    {
      leafNode = (TreeNode)leafsIter.next();
      leafNodeName = leafNode.getText();
      // The link carries the encoded original file name, so "Q1 Report.pdf" becomes
      // "renderreport.do?libname=RPT&file=Q1+Report.pdf&mod=1"; the library name is not encoded.
      String leafNodeUrlName = java.net.URLEncoder.encode(leafNodeName);

      nodeUrl = _baseNodeUrl + "?" + qsParamName_libname + "=" + libName +
        "&" + qsParamName_file + "=" + leafNodeUrlName +
        extraQueryParams;

      // set link target to be the report frame on the page
      leafNode.setTarget("report");

      // The last dot splits the name, so "risk.v2.pdf" gives base "risk.v2" and extension ".pdf"
      // with its dot kept.
      indexExt = leafNodeName.lastIndexOf('.');
      if (indexExt != -1)
      {
          // strip off the file extension
          strBaseFileName = leafNodeName.substring(0, indexExt);
          strExt = leafNodeName.substring(indexExt);
      }
      else
      {
          // set file extension to empty string and base
          // filename to the given name
          strBaseFileName = leafNodeName;
          strExt = "";
      }

      fileType = getFileType(strBaseFileName, strExt);

      // Labels are looked up by upper-cased base name, so "loans.sas7bdat" finds the label stored
      // under "LOANS"; a missing, blank or "." label falls back to the base name.
      String label = (String)nameLabelMap.get(strBaseFileName.toUpperCase());
      if (label == null || label.trim().equals("") || label.trim().equals("."))
      {
          label = strBaseFileName;
      }

      //
      // set values in this leaf node
      //
      leafNode.setName(strBaseFileName);
      // The displayed text becomes the label, while the node name keeps the base name and the link
      // keeps the full file name.
      leafNode.setText(label);

      if (fileType.equals(FileType.BLANK))
      {
        // A _BLANK_ entry turns the parent folder itself into a blank-page link and drops all of
        // its children, including nodes already processed.
        setParameters(rootNode, CLOSED_FOLDER_ICON, "/jsp/blank.jsp");
        rootNode.removeAllChildren();
      } 
      else
      {
        // HTM and HTML share one icon, XLS and XLSX share the Excel icon, and every other type,
        // UNKNOWN included, gets the default report icon.
        if (fileType.equals(FileType.HTM))
        {
          setParameters(leafNode, HTML_ICON, nodeUrl);
        } 
        else 
        {
          if (fileType.equals(FileType.HTML))
          {
            setParameters(leafNode, HTML_ICON, nodeUrl);
          } 
          else 
          {
            if (fileType.equals(FileType.PDF))
            {
              setParameters(leafNode, PDF_ICON, nodeUrl);
            } 
            else 
            {
              if (fileType.equals(FileType.DATASET))
              {
                setParameters(leafNode, DATASET_ICON, nodeUrl);
              } 
              else
              {
                if (fileType.equals(FileType.XLS)) 
                {
                  setParameters(leafNode, EXCEL_ICON, nodeUrl);
                }else
                {
                  if (fileType.equals(FileType.XLSX)) 
                  {
                    setParameters(leafNode, EXCEL_ICON, nodeUrl);
                  }else
                  {
                    setParameters(leafNode, DEFAULT_ICON, nodeUrl);
                  }
                }
              
              }
            }
          }
        }
      }
    }

    Iterator foldersIter = foldersOut.iterator();
    TreeNode folderNode = null;
    String folderNodeName = null;
    String newPath = null;
    // Each folder is recursed into before this level is sorted, so every subtree orders its own
    // children first.
    while (foldersIter.hasNext()) 
    {
      folderNode = (TreeNode)foldersIter.next();
      folderNodeName = folderNode.getText();
      log.debug("folder node name = "+folderNodeName);
      // The child path joins the parent path and the folder text with the configured separator,
      // for example "/data/rpts" + "/" + "2023".
      newPath = path + Config.get("lib.pathsep")+ folderNodeName;
      createTreeModel(crSession, conn, folderNode,
          newPath,extraQueryParams, null);
    }

    // sort list of children of each parent
    orderChildren(rootNode, crSession.getLocale());

    log.debug("> createTreeModel()");
    return rootNode;
  }

  /**
   * Whether the server path is the user's entity home, the folder of the user's libraries, or a
   * folder below it, reached without a ".." step.
   */
  static boolean isInUserEntityHome(CreditRiskSession crSession, String path) throws Exception
  {
    // For example, with home "/ent/u1" and separator "/", the path "/ent/u1/rpts" passes,
    // "/ent/u1" itself passes, and "/ent/u10" fails because the separator is appended before the
    // prefix test.
    String sep = Config.get("lib.pathsep");
    String home = crSession.getUserEntityHome();
    // The path is split on both slash kinds, so any ".." step such as "/ent/u1/../u2" is rejected
    // whatever separator is configured.
    if (Arrays.asList(path.split("[/\\\\]")).contains(".."))
    {
      return false;
    }
    return (path + sep).startsWith(home.endsWith(sep) ? home : home + sep);
  }

  /**
   * Sets the node's icon and link together; the same helper serves file nodes and the folder node
   * of a _BLANK_ entry.
   */
  private static void setParameters(TreeNode leafNode, String imagePath, String URLString)
  {
    leafNode.setDefaultImage(imagePath);
    leafNode.setURL(URLString);
  }

  /**
   * @see com.ralnoro.analytics.risk.erm.BaseCreditRiskAction#release(org.apache.struts.action.ActionMapping, org.apache.struts.action.ActionForm, javax.servlet.http.HttpServletRequest, javax.servlet.http.HttpServletResponse)
   */
  protected void release(ActionMapping map, ActionForm form, HttpServletRequest request, HttpServletResponse response)
    throws Exception
  {
    if(log.isDebugEnabled()) log.debug("release called: "+this.getClass().getName());
    request.getSession();
    CreditRiskSession.getFrom(request);
  }

  /**
   * A base name of exactly "_BLANK_", case-sensitive and with any extension, is BLANK; otherwise
   * the extension is matched case-insensitively against each FileType's string form, and UNKNOWN
   * results when none matches.
   */
  private static FileType getFileType(String strBaseFileName, String strExt)
  {
    FileType retVal = FileType.UNKNOWN;
    FileType fileType = FileType.UNKNOWN;

    // a node with base name _BLANK_ means show a "blank" page
    if (strBaseFileName.equals("_BLANK_")) 
    {
      retVal = FileType.BLANK;
    } 
    else 
    {
      boolean found = false;
      Enumeration<FileType> e = FileType.elements();

      // The loop stops at the first match; fileType then holds the last one examined, so it is
      // copied to the result only when found is true.
      while (e.hasMoreElements() && !found) 
      {
        fileType = e.nextElement();
        if (strExt.equalsIgnoreCase(fileType.toString())) found = true;
      }

      if (found) 
      {
        retVal = fileType;
      }
    }

    return retVal;
  }
}
