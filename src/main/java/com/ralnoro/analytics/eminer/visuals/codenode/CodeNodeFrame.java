/*
 * Opens an editor window for one code node of a mining workspace and disables the main application
 * window until it is closed. Construction fetches the node's code info from the server and builds
 * the macro, macro-variable, variables and node-property models from it. It then creates four
 * perspectives in a card layout: training, score and report code editors plus a properties sheet.
 * The three code editors share one input panel, and all four drive one set of proxied file and
 * edit actions. Switching perspective moves the input panel to the shown editor and rebinds every
 * proxy to that perspective's actions. A node run starts on a background thread; the frame then
 * listens for run events, polls run status once a second into a status dialog, and on finish,
 * cancel or failure restores the controls and refreshes the variable editor.
 */
package com.ralnoro.analytics.eminer.visuals.codenode;

import com.ralnoro.analytics.eminer.MiningProject;
import com.ralnoro.analytics.eminer.MiningServerException;
import com.ralnoro.analytics.eminer.MiningWorkspace;
import com.ralnoro.analytics.eminer.MiningWorkspaceListener;
import com.ralnoro.analytics.eminer.MiningWorkspaceRunStatus;
import com.ralnoro.analytics.eminer.SASWorkspace;
import com.ralnoro.analytics.eminer.VariablesModel;
import com.ralnoro.analytics.eminer.components.ComponentInfo;
import com.ralnoro.analytics.eminer.components.ComponentMap;
import com.ralnoro.analytics.eminer.components.PropertyDescriptor;
import com.ralnoro.analytics.eminer.components.PropertyInfo;
import com.ralnoro.analytics.eminer.components.PropertySheetModel;
import com.ralnoro.analytics.eminer.events.MiningWorkspaceEvent;
import com.ralnoro.analytics.eminer.visuals.CodeNodeCodeEditor;
import com.ralnoro.analytics.eminer.visuals.ExceptionHandler;
import com.ralnoro.analytics.eminer.visuals.ImageLoader;
import com.ralnoro.analytics.eminer.visuals.LayoutHelper;
import com.ralnoro.analytics.eminer.visuals.Main;
import com.ralnoro.analytics.eminer.visuals.ToolNode;
import com.ralnoro.analytics.eminer.visuals.VisualUtilities;
import com.ralnoro.analytics.eminer.visuals.WorkspaceFrame;
import com.ralnoro.analytics.eminer.visuals.actions.NodeAction;
import com.ralnoro.analytics.eminer.visuals.actions.WorkspaceAction;
import com.ralnoro.analytics.eminer.visuals.common.ProgramEditor;
import com.ralnoro.analytics.eminer.visuals.common.core.ActionBinder;
import com.ralnoro.analytics.eminer.visuals.common.core.ActionBinderSupport;
import com.ralnoro.analytics.eminer.visuals.common.core.ActionHolder;
import com.ralnoro.analytics.eminer.visuals.common.core.ActionProxy;
import com.ralnoro.analytics.eminer.visuals.common.core.DefaultActionHolder;
import com.ralnoro.analytics.eminer.visuals.results.DefaultResultsViewer;
import com.ralnoro.apps.session.ApplicationException;
import com.ralnoro.apps.session.PlatformException;
import com.ralnoro.apps.session.util.XML;
import com.ralnoro.apps.session.visuals.ErrorDialog;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.InputStream;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.logging.Logger;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Acts as a MiningWorkspaceListener only while a run or cancel is in progress. startNodeRun and
 * stopNodeRun register the frame, and each terminal event handled in workspaceEvent unregisters
 * it.
 */
public class CodeNodeFrame extends JFrame implements MiningWorkspaceListener
{

  /**
   * Perspective names serve as the CardLayout card keys and as the names carried by the
   * perspective actions. findPerspectiveByName and getPerspectiveMenuItem match on the same
   * strings.
   */
  public static final String TRAININGPERSPECTIVE             = "TRAINING";                             //$NON-NLS-1$
  public static final String SCOREPERSPECTIVE                = "SCORE";                                //$NON-NLS-1$
  public static final String REPORTPERSPECTIVE               = "REPORT";                               //$NON-NLS-1$
  public static final String PROPERTIESPERSPECTIVE           = "PROPERTIES";                           //$NON-NLS-1$
  public static final String VARIABLESPERSPECTIVE            = "VARIABLES";                            //$NON-NLS-1$

  /**
   * Attribute names that saveAllAction writes into the Em_SetStatus command; each code perspective
   * also receives its key when it is constructed.
   */
  public static final String TRAININGKEY                     = "NeedTrain";                            //$NON-NLS-1$
  public static final String GENCODEKEY                      = "NeedGenCode";                          //$NON-NLS-1$
  public static final String SCOREKEY                        = "NeedScore";                            //$NON-NLS-1$
  public static final String REPORTKEY                       = "NeedReport";                           //$NON-NLS-1$

  private static final Logger logger                         = Logger.getLogger("com.ralnoro.analytics.eminer.visuals"); //$NON-NLS-1$

  /**
   * Glass pane laid over the menu bar and content pane; stopStatusPolling hides it and switches it
   * to redispatch events.
   */
  protected CodeNodeFixedGlassPane glass;

  protected JMenuBar menuBar;

  protected JToolBar mainToolBar;

  protected CodeNodePerspectiveToolBar perspectivesToolBar;

  protected JPanel contentPanel;

  protected JPanel perspectivePanel;

  protected JPanel statusBarPanel;

  protected JTextField statusBarTextField;

  protected JMenu viewMenu;

  /**
   * The run-node button and menu item are disabled while a node run is in flight and are
   * re-enabled by stopNodeRun. The stop-node pair works the other way round.
   */
  protected JButton runNodeButton;

  protected JMenuItem runMenuItem;

  protected JMenuItem stopCodeMenuItem;

  protected JMenuItem runNodeMenuItem;

  protected JMenuItem stopNodeMenuItem;

  protected JButton stopNodeButton;

  protected JButton runButton;

  protected JButton stopCodeButton;

  /**
   * Each file or edit command has a holder and proxy pair. Menu items and toolbar buttons are
   * bound to the proxy, and changePerspective has the active perspective's ActionBinder fill the
   * holder, then makes the holder's action the proxy's delegate.
   */
  private ActionHolder cutActionHolder;

  private ActionProxy cutActionProxy;

  private ActionHolder copyActionHolder;

  private ActionProxy copyActionProxy;

  private ActionHolder pasteActionHolder;

  private ActionProxy pasteActionProxy;

  private ActionHolder selectAllActionHolder;

  private ActionProxy selectAllActionProxy;

  private ActionHolder clearAllActionHolder;

  private ActionProxy clearAllActionProxy;

  private ActionHolder findReplaceActionHolder;

  private ActionProxy findReplaceActionProxy;

  private ActionHolder runActionHolder;

  private ActionProxy runActionProxy;

  private ActionHolder saveActionHolder;

  private ActionProxy saveActionProxy;

  private ActionHolder saveAsActionHolder;

  private ActionProxy saveAsActionProxy;

  private ActionHolder printActionHolder;

  private ActionProxy printActionProxy;

  /**
   * Each perspective action is shared by a toggle button on the left toolbar and a radio item in
   * the View menu, so both controls fire the same action.
   */
  protected CodeNodePerspectiveAction                 trainingPerspectiveAction;
  protected CodeNodePerspectiveAction                 scorePerspectiveAction;
  protected CodeNodePerspectiveAction                 reportPerspectiveAction;
  protected CodeNodePerspectiveAction                 propertiesPerspectiveAction;

  protected CodeNodeCodeEditorPerspective trainingPerspective;

  protected CodeNodeCodeEditorPerspective scorePerspective;

  protected CodeNodeCodeEditorPerspective reportPerspective;

  protected CodeNodePropertiesPerspective propertiesPerspective;

  protected MiningWorkspace miningWorkspace;

  protected MiningProject miningProject;

  protected ToolNode toolNode;

  protected SASWorkspace sasWorkspace;

  protected String node;

  /**
   * The tool node's property map. buildVariablesModel, defaultMessageStatus and the properties
   * sheet read it, and updateForceRunNodeProperties writes to it.
   */
  protected Map properties;

  /**
   * Maps each macro-variable name to its value; createMacroVariablesXML replaces it with a new
   * HashMap on every call.
   */
  protected Map macroVariableProperties;

  protected PropertyDescriptor[] propertyDescriptors;

  protected PropertyInfo[] propertyInfo;

  /**
   * Source file references read from the TrainCode, GenCode, ScoreCode and ReportCode attributes
   * of the getCodeInfo root element.
   */
  protected String trainingSourceFile;

  protected String genSourceFile;

  protected String scoreSourceFile;
  
  protected String reportSourceFile;

  protected PropertySheetModel macroModel;

  protected PropertySheetModel macroVariableModel;

  protected VariablesModel variablesModel;

  protected PropertySheetModel nodePropertiesModel;

  /**
   * Set true only when the node's variable set table exists. It controls the variables tab,
   * whether the variable editor is saved or closed, and refreshVariableEditor.
   */
  protected boolean hasVariables = false;

  /**
   * Both fields are volatile because the poll thread reads stopPolling and clears pollThread while
   * the event thread sets them.
   */
  private volatile Thread pollThread;

  private volatile boolean stopPolling = false;

  /**
   * Last status text pushed to the run status dialog; both the poll thread and Runnables on the
   * event thread write it.
   */
  private String lastMsg;

  /**
   * startStatusPolling creates a new dialog on each run-started event. stopStatusPolling and
   * stopNodeRun use it, so they expect that event to have arrived first.
   */
  private CodeNodeRunStatusDialog runStatusDialog;

  /**
   * Perspective last shown by changePerspective, or null after a name that matches none; the Edit
   * menu listener inspects it.
   */
  protected CodeNodePerspective activePerspective;

  /**
   * One panel shared by the three code perspectives. A Swing component has only one parent, so
   * changePerspective moves the panel into whichever code perspective is shown.
   */
  protected CodeNodeDataInputComponentPanel inputPanel;

  protected Map userobject;

  /**
   * The AbstractAction fields at the bottom are set by field initializers, which run before this
   * body, so those actions exist by the time initComponents builds buttons and menu items from
   * them.
   */
  public CodeNodeFrame(MiningWorkspace mw, MiningProject mp, ToolNode tn)
  {
    this.miningWorkspace = mw;
    this.miningProject = mp;
    this.toolNode = tn;
    this.properties = toolNode.getProperties();
    propertyDescriptors = toolNode.getPropertyDescriptors();
    sasWorkspace = miningProject.getSASWorkspace();
    node = tn.getName();

    // This map is handed to the node properties model in buildNodePropertiesModel under the keys
    // WORKSPACE, NODE and TOOLNODE.
    userobject = new HashMap();
    userobject.put("WORKSPACE", miningWorkspace); //$NON-NLS-1$
    userobject.put("NODE", toolNode.getName()); //$NON-NLS-1$
    userobject.put("TOOLNODE", toolNode); //$NON-NLS-1$

    // Closing is handled here because the default close operation is DO_NOTHING_ON_CLOSE. The
    // workspace's default results viewer is disposed before exit() asks about saving, and this
    // happens even if the user then cancels.
    addWindowListener(new WindowAdapter()
    {
      public void windowClosing(WindowEvent e)
      {
        WorkspaceFrame df = Main.window.getDesktop().getWorkspaceFrame(miningWorkspace);
        DefaultResultsViewer viewer = df.getDefaultResultsViewer();
        if (viewer != null)
        {
          viewer.setVisible(false);
          viewer.dispose();
        }
        exit();
      }
    });

    // The order matters. parseInput builds the models that initComponents passes to the
    // perspectives and the input panel. showInitialPerspective needs the perspectives, the card
    // panel and the action proxies that initComponents creates.
    parseInput();

    initComponents();

    initMacros();

    showInitialPerspective();

    setSize(800, 600);
    setIconImage(createIcon("EnterpriseMinerApp").getImage());
    setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
    // disable the main window while this frame is open
    Main.window.setEnabled(false);

    // exit() re-enables the main window only when the close is confirmed.
    VisualUtilities.center(this);
    setVisible(true);
  }

 
  /**
   * Requests the node's code info as XML and parses it. If either step throws, the error is shown
   * and the method returns early, leaving the source-file fields and every model unset.
   */
  protected void parseInput()
  {
    Document doc;
    String xml = ""; //$NON-NLS-1$
    try
    {
      xml = this.miningWorkspace.doRequest(node, "getCodeInfo", null); //$NON-NLS-1$
      doc = null;
    }
    catch (Throwable e)
    {
      ExceptionHandler.handle(e);
      return;
    }

    try
    {
      doc = XML.parse(xml);
    }
    catch (Throwable e)
    {
      ExceptionHandler.handle(e);
      return;
    }

    // The root's attributes name the source files, and its first child element holds the
    // macro-variable groups.
    Node root = doc.getDocumentElement();

    NamedNodeMap attrs = root.getAttributes();
    trainingSourceFile = XML.getAttribute(attrs, "TrainCode"); //$NON-NLS-1$
    genSourceFile = XML.getAttribute(attrs, "GenCode"); //$NON-NLS-1$
    scoreSourceFile = XML.getAttribute(attrs, "ScoreCode"); //$NON-NLS-1$
    reportSourceFile = XML.getAttribute(attrs, "ReportCode"); //$NON-NLS-1$

    // Built first because the later steps use hasVariables and variablesModel.
    buildVariablesModel();

    // The generated XML describes the macro variables as a component, so the generic
    // property-sheet code can display them.
    StringBuffer macroVariableXML = createMacroVariablesXML(root);

    buildMacroVariableTableModel(macroVariableXML);

    buildMacroTableModel();

    buildNodePropertiesModel();
  }
	
  /**
   * Expects root to have at least one element child. The first element child is the macro
   * container, each of its element children is a group, and each element inside a group is one
   * macro definition read from its Name and Value attributes. The ELEMENT_NODE checks skip text
   * and comment nodes at every level, and definitions without a Name are dropped.
   */
  protected StringBuffer createMacroVariablesXML(Node root)
  {
    NodeList children = root.getChildNodes();
    Node macros = null;
    // The loop stops at the first element child, so any later element children of root are
    // ignored.
    for (int i = 0; i < children.getLength() && macros == null; i++)
    {
      Node child = children.item(i);
      if (child.getNodeType() == Node.ELEMENT_NODE)
        macros = child;
    }
    
    // Holds one map per group in document order, with the group's element name under "name" and
    // its macro names under "macros".
    ArrayList macs_l = new ArrayList();
    macroVariableProperties = new HashMap();
    NodeList groups = macros.getChildNodes();
    for (int i=0; i < groups.getLength(); i++)
    {
      Node group = groups.item(i);
      if (group.getNodeType() == Node.ELEMENT_NODE)
      {
        Map group_m = new HashMap();
        macs_l.add(group_m);
        
        String groupName = group.getNodeName();
        group_m.put("name", groupName);
        
        ArrayList m_l = new ArrayList();
        group_m.put("macros", m_l);
        NodeList macroDefs = group.getChildNodes();
        for (int k=0; k < macroDefs.getLength(); k++)
        {
          Node macroDef = macroDefs.item(k);
          if (macroDef.getNodeType() == Node.ELEMENT_NODE)
          {
            NamedNodeMap pairs = macroDef.getAttributes();
            String name = XML.getAttribute(pairs, "Name"); //$NON-NLS-1$
            String value = XML.getAttribute(pairs, "Value"); //$NON-NLS-1$
            // A name that appears in two groups keeps the later Value in the map but is listed in
            // both groups.
            if (name != null)
            {
              macroVariableProperties.put(name, value);
              m_l.add(name);
            }
          }
        }
      }
    }
    
    StringBuffer xml = buildMacroVariableXML(macs_l);
    
    return xml;
  }
  
  /**
   * Writes one String Property per macro name, then an Advanced view with one Group per group map
   * that refers to its macros by name. Property order follows HashMap key order and is
   * unspecified; group order follows the document. For macro X the description key is
   * macrovars.X.desc.txt. For group G the display and description keys are macrovars.group.G.txt
   * and macrovars.group.G.desc.txt.
   */
  protected StringBuffer buildMacroVariableXML(ArrayList macs_l)
  {
    StringBuffer buf = new StringBuffer();
    buf
        .append("<Components><Component type=\"Java\" name=\"Link\" resource=\"com.ralnoro.analytics.eminer.components.SASCode\" displayName=\"properties.arrow.name.txt\" description=\"properties.arrow.name.desc.txt\"><PropertyDescriptors>"); //$NON-NLS-1$
    
    String macroDescTemplate = "macrovars.{0}.desc.txt";
    String groupNameTemplate = "macrovars.group.{0}.txt";
    String groupDescTemplate = "macrovars.group.{0}.desc.txt";
    String macroTemplate = "<Property name=\"{0}\" displayName=\"{1}\" description=\"{2}\" type=\"String\" edit=\"N\"/>";
    String groupTemplate = "<Group name=\"{0}\" displayName=\"{1}\" description=\"{2}\">";
    Iterator iterator = macroVariableProperties.keySet().iterator();
    while(iterator.hasNext()) { 
      String name = (String)iterator.next();
      String desc = MessageFormat.format(macroDescTemplate, name);
      desc = XML.normalize(RB.getString(desc));
      // The macro name is used as both the property name and the display name; only the
      // description is looked up by key.
      buf.append(MessageFormat.format(macroTemplate, name, name, desc));
    }
    buf.append("</PropertyDescriptors>");
    
    buf.append("<Views>");
    buf.append("<View name=\"Advanced\">");
    // A one-element array is passed as the argument array, so {0} in each group template becomes
    // the group name; for example, group Train gives the key macrovars.group.Train.txt.
    String[] nameHolder = new String[1];
    for (int i=0; i < macs_l.size(); i++)
    {
      Map group_m = (Map) macs_l.get(i);
      String name = (String) group_m.get("name");
      nameHolder[0] = name;
      String displayName = MessageFormat.format(groupNameTemplate, nameHolder);
      displayName = XML.normalize(RB.getString(displayName));
      String desc = MessageFormat.format(groupDescTemplate, nameHolder);
      desc = XML.normalize(RB.getString(desc));
      buf.append(MessageFormat.format(groupTemplate, name, displayName, desc));
      
      ArrayList m_l = (ArrayList) group_m.get("macros");
      for (int k=0; k < m_l.size(); k++)
        buf.append("<PropertyRef nameref=\"").append((String) m_l.get(k)).append("\"/>"); //$NON-NLS-1$ //$NON-NLS-2$
      buf.append("</Group>");
    }
    buf.append("</View></Views></Component></Components>");    
    return buf;
  }
  
  /**
   * Parses the generated XML, takes its Link component and applies resources. It then fills
   * macroVariableModel with that component's descriptors and views and the current
   * macroVariableProperties values. If parsing fails, macroVariableModel stays unset.
   */
  protected void buildMacroVariableTableModel(StringBuffer buf)
  {
    ComponentInfo cinfo = null;
    try
    {
      cinfo = new ComponentMap(XML.parse(buf.toString())).get("Link");
      cinfo.applyResource();
    }
    catch (Throwable t)
    {
      // shouldn't happen
      ExceptionHandler.handle(t);
      return;
    }
    macroVariableModel = new PropertySheetModel();
    macroVariableModel.setPropertyTitle(RB.getString("header.macro.txt")); //$NON-NLS-1$
    macroVariableModel.setPropertyDescriptors(cinfo.getPropertyDescriptors());
    macroVariableModel.setProperties(macroVariableProperties);
    macroVariableModel.setViews(cinfo.getViews());
  }
  
  /**
   * Builds the fixed macro table from the bundled CodeNodeMacros.xml component rather than from
   * server data. Only descriptors and views are set; no property values are supplied.
   */
  protected void buildMacroTableModel()
  {
    Document doc = null;
    // Class.getResourceAsStream resolves a relative name against the package of
    // CodeNodeCodeEditor, which is com.ralnoro.analytics.eminer.visuals, not this class's package.
    InputStream istream = CodeNodeCodeEditor.class
        .getResourceAsStream("CodeNodeMacros.xml"); //$NON-NLS-1$
    try
    {
      doc = XML.parse(istream);
    }
    catch (Throwable t)
    {
      // Shouldn't happen
      ExceptionHandler.handle(t);
      return;
    }

    ComponentInfo cinfo = null;
    cinfo = new ComponentMap(doc).get("CodeNodeMacros");
   	cinfo.applyResource();
    macroModel = new PropertySheetModel();
    macroModel.setPropertyTitle(RB.getString("header.macro.txt")); //$NON-NLS-1$
    macroModel.setPropertyDescriptors(cinfo.getPropertyDescriptors());

    macroModel.setViews(cinfo.getViews());
  }

  /**
   * When the VariableSet table is missing, saves the workspace and calls
   * VisualUtilities.updateNode, then checks the same table name again. hasVariables comes from
   * that second check, and only then is the variables model fetched. If the fetch throws,
   * hasVariables stays true and variablesModel keeps whatever it held before.
   */
  protected void buildVariablesModel()
  {
    String variablesTable = (String) properties.get("VariableSet"); //$NON-NLS-1$
    if (!VisualUtilities.existsTable(variablesTable))
    {
      WorkspaceFrame wf = Main.window.getDesktop().getWorkspaceFrame(miningWorkspace);
      wf.save();
      VisualUtilities.updateNode();
    }

    // may still not have a variable set in which case the user has
    // to run the node first
    if (!VisualUtilities.existsTable(variablesTable))
    {
      hasVariables = false;
    }
    else
    {
      hasVariables = true;
      try
      {
        variablesModel = miningWorkspace.getVariables(node);
      }
      catch (Throwable e)
      {
        e.printStackTrace();
        ExceptionHandler.handle(e);
        return;
      }
    }
  }

  /**
   * Sets ForceRun to Y and makes the properties sheet redraw; saveAllAction calls this whenever
   * score code is saved. It needs nodePropertiesModel, which exists only if parseInput got past
   * getCodeInfo and parsing.
   */
  public void updateForceRunNodeProperties()
  {
	  properties.put("ForceRun","Y"); //$NON-NLS-1$ //$NON-NLS-2$
	  nodePropertiesModel.fireTableDataChanged();
  }
  
  /**
   * Binds the sheet to the tool node as property provider, to the node's property map and to the
   * default empty view. The row filter compares exact names, so any name other than the four
   * listed stays visible.
   */
  protected void buildNodePropertiesModel()
  {
    nodePropertiesModel = new PropertySheetModel();
    nodePropertiesModel.setPropertyTitle(RB.getString("titles.properties.txt")); //$NON-NLS-1$
   nodePropertiesModel.setPropertyProvider(toolNode);
    nodePropertiesModel.setProperties(properties);
    nodePropertiesModel.setView(""); //$NON-NLS-1$
    nodePropertiesModel.setUserObject(userobject);
    
    // Don't display the readonly properties table and variablesets in the properties perspective
    ArrayList rows = nodePropertiesModel.getPropertyRows();
    ArrayList allowedRows = new ArrayList();
    Iterator i = rows.iterator();
    while (i.hasNext())
    {
      PropertyInfo pi = (PropertyInfo) i.next();
      if (!pi.getName().equals("Interactive") &&  //$NON-NLS-1$
    		  !pi.getName().equals("VariableSet") &&  //$NON-NLS-1$
    		  !pi.getName().equals("Code") &&  //$NON-NLS-1$
    		  !pi.getName().equals("ScoreCode")) //$NON-NLS-1$
        allowedRows.add(pi);
    }
    nodePropertiesModel.setPropertyRows(allowedRows);
  }

  
  protected void showInitialPerspective()
  {
	  changePerspective(CodeNodeFrame.TRAININGPERSPECTIVE);
  }

  
  /**
   * Shows the named card, then selects the matching toggle and View menu radio item. It records
   * activePerspective, sets the window title and rebinds the ten action proxies. A name matching
   * no perspective leaves activePerspective null and the proxies unchanged.
   */
  public void changePerspective(String perspective) // input panel is moved into the split pane of the shown code perspective
  {
	 
	  CardLayout cl = (CardLayout) perspectivePanel.getLayout();
	  Component[] c= perspectivePanel.getComponents();
   	 
	  // Only code editor perspectives have a split pane. For the properties perspective nothing
	  // matches, so the input panel stays in the last code perspective that held it.
	  for(int i=0;i<perspectivePanel.getComponentCount();i++)
	  {
		  if(c[i] instanceof CodeNodeCodeEditorPerspective)
		  {
			  CodeNodeCodeEditorPerspective temp=(CodeNodeCodeEditorPerspective)c[i];
			  if(temp.getPerspeciveName().equals(perspective))
			  {
				  // Setting the panel on the new split pane also removes it from its previous
				  // parent, since a Swing component can belong to only one container.
				  temp.getSplitPane().setTopComponent(inputPanel);
				  break;
			  }
		  }
	  }
	  
	  cl.show(perspectivePanel, perspective);

    // update toolbar toggles
    int index = perspectivesToolBar.getComponentByName(perspective);
    // getComponentByName gives -1 when no toolbar component has that name, and the toggle and menu
    // updates are then skipped.
    if (index != -1)
    {
    	
      JToggleButton tb = (JToggleButton) perspectivesToolBar.getComponent(index);
      tb.setSelected(true);
      JMenuItem mi = getPerspectiveMenuItem(perspective);
      mi.setSelected(true);
    }

    // update main toolbar and edit menu
    activePerspective = findPerspectiveByName(perspective);
    if (activePerspective != null) // remove all delegates before passing new one
    {
    	setTitle(activePerspective.getTitle() + " - " + RB.getString("nodename.txt")); //$NON-NLS-1$ //$NON-NLS-2$
        // Every delegate is cleared first, so a command the new perspective does not provide stops
        // reaching the previous perspective's action.
        cutActionProxy.setDelegate(null);
        copyActionProxy.setDelegate(null);
	    pasteActionProxy.setDelegate(null);
        selectAllActionProxy.setDelegate(null);
        clearAllActionProxy.setDelegate(null);
	    runActionProxy.setDelegate(null);
	    findReplaceActionProxy.setDelegate(null);
	    saveActionProxy.setDelegate(null);
        saveAsActionProxy.setDelegate(null);
        printActionProxy.setDelegate(null);

    	// The cast requires every perspective that can be shown to implement ActionBinderSupport.
    	// After each true result, the action placed in the holder becomes the proxy's delegate.
    	ActionBinder binder = ((ActionBinderSupport) activePerspective).getActionBinder();
      if (binder.provideActionFor(cutActionHolder))
        cutActionProxy.setDelegate(cutActionHolder.getAction());
      if (binder.provideActionFor(copyActionHolder))
        copyActionProxy.setDelegate(copyActionHolder.getAction());
      if (binder.provideActionFor(pasteActionHolder))
        pasteActionProxy.setDelegate(pasteActionHolder.getAction());
      if (binder.provideActionFor(selectAllActionHolder))
        selectAllActionProxy.setDelegate(selectAllActionHolder.getAction());
      if (binder.provideActionFor(clearAllActionHolder))
        clearAllActionProxy.setDelegate(clearAllActionHolder.getAction());
      if (binder.provideActionFor(runActionHolder))
    	  runActionProxy.setDelegate(runActionHolder.getAction());
      if (binder.provideActionFor(findReplaceActionHolder))
    	  findReplaceActionProxy.setDelegate(findReplaceActionHolder.getAction());
      if (binder.provideActionFor(saveActionHolder))
     saveActionProxy.setDelegate(saveActionHolder.getAction());
      if (binder.provideActionFor(saveAsActionHolder))
    	  saveAsActionProxy.setDelegate(saveAsActionHolder.getAction());
      if (binder.provideActionFor(printActionHolder))
    printActionProxy.setDelegate(printActionHolder.getAction());
    }
  }

  /**
   * Maps a perspective name to its instance. VARIABLESPERSPECTIVE and any other name give null.
   */
  protected CodeNodePerspective findPerspectiveByName(String perspective)
  {
	  
    if (perspective.equals(TRAININGPERSPECTIVE))
    	return trainingPerspective;
    else if (perspective.equals(SCOREPERSPECTIVE))
      return scorePerspective;
    else if (perspective.equals(REPORTPERSPECTIVE))
      return reportPerspective;
    else if (perspective.equals(PROPERTIESPERSPECTIVE))
      return propertiesPerspective;
    else
      return null;
  }

  /**
   * Builds the input panel from the macro and macro-variable models and adds a variables tab only
   * when hasVariables is true. Each code perspective is created, initialised and loaded from its
   * source file. Only the training perspective gets the input panel here; the others receive it
   * from changePerspective.
   */
  protected void initComponents()
  {
    contentPanel = new JPanel();
    contentPanel.setLayout(new BorderLayout());
    // input panel shared by the code perspectives
    inputPanel = new CodeNodeDataInputComponentPanel(macroModel,macroVariableModel);
   
    if (hasVariables)
    {
      inputPanel.insertVariableTab(this, variablesModel, miningWorkspace, node);
    }
   // initialize perspectives

    trainingPerspectiveAction = new CodeNodePerspectiveAction(TRAININGPERSPECTIVE, RB
        .getString("training.title.txt"), createIcon("TrainingCodePerspective"), this); //$NON-NLS-1$ //$NON-NLS-2$

    trainingPerspective = new CodeNodeCodeEditorPerspective(this, TRAININGPERSPECTIVE, RB.getString("training.title.txt"), //$NON-NLS-1$
        CodeNodeFrame.TRAININGKEY, miningProject, miningWorkspace, sasWorkspace, node, macroModel,
        macroVariableModel,variablesModel);
    trainingPerspective.init();
    trainingPerspective.loadSourceFile(trainingSourceFile);
    trainingPerspective.getSplitPane().setTopComponent(inputPanel);
  

    
    scorePerspectiveAction = new CodeNodePerspectiveAction(SCOREPERSPECTIVE, RB.getString("score.title.txt"), //$NON-NLS-1$
        createIcon("ScoreCode"), this); //$NON-NLS-1$
    scorePerspective = new CodeNodeCodeEditorPerspective(this, SCOREPERSPECTIVE, RB
        .getString("score.title.txt"), CodeNodeFrame.SCOREKEY, miningProject, miningWorkspace, //$NON-NLS-1$
        sasWorkspace, node, macroModel, macroVariableModel,variablesModel);
    scorePerspective.init();
   
    scorePerspective.loadSourceFile(scoreSourceFile);
    // Only the score perspective is given prepend and postpend source strings.
    scorePerspective.setPrependSource(RB.getString("prepend.scorecode.txt")); //$NON-NLS-1$
    scorePerspective.setPostpendSource(RB.getString("postpend.scorecode.txt")); //$NON-NLS-1$

    reportPerspectiveAction = new CodeNodePerspectiveAction(REPORTPERSPECTIVE, RB
        .getString("report.title.txt"), createIcon("ReportCodePerspective"), this); //$NON-NLS-1$ //$NON-NLS-2$
    reportPerspective = new CodeNodeCodeEditorPerspective(this, REPORTPERSPECTIVE, RB
        .getString("report.title.txt"), CodeNodeFrame.REPORTKEY, miningProject, miningWorkspace, //$NON-NLS-1$
        sasWorkspace, node, macroModel, macroVariableModel,variablesModel);
    reportPerspective.init();
    reportPerspective.loadSourceFile(reportSourceFile);
    
    propertiesPerspectiveAction = new CodeNodePerspectiveAction(PROPERTIESPERSPECTIVE, RB
        .getString("properties.title.txt"), createIcon("Properties"), this); //$NON-NLS-1$ //$NON-NLS-2$
    propertiesPerspective = new CodeNodePropertiesPerspective(this, PROPERTIESPERSPECTIVE,
        RB.getString("properties.title.txt"), miningWorkspace, node, nodePropertiesModel); //$NON-NLS-1$
    propertiesPerspective.init();

    // The card keys equal the perspective names, so changePerspective can show a card by the same
    // string.
    perspectivePanel = new JPanel(new CardLayout());
    perspectivePanel.add(trainingPerspective, TRAININGPERSPECTIVE);
    perspectivePanel.add(scorePerspective, SCOREPERSPECTIVE);
    perspectivePanel.add(reportPerspective, REPORTPERSPECTIVE);
    perspectivePanel.add(propertiesPerspective, PROPERTIESPERSPECTIVE);
    contentPanel.add(perspectivePanel, BorderLayout.CENTER);

    // The menu bar must be built before the main toolbar, because initMainMenuBar creates the
    // save, print and run proxies that initMainToolBar turns into buttons.
    statusBarPanel = initStatusBarPanel();
    menuBar = initMainMenuBar();
    setJMenuBar(menuBar);
    mainToolBar = initMainToolBar();
    perspectivesToolBar = initPerspectivesToolBar();
    
    contentPanel.add(perspectivesToolBar, BorderLayout.WEST); // left placement
    // Orientation is set after the toolbar goes into the WEST slot, so the perspective buttons
    // stack vertically.
    perspectivesToolBar.setOrientation(CodeNodePerspectiveToolBar.VERTICAL);
    
    getContentPane().add(mainToolBar, BorderLayout.NORTH);
    getContentPane().add(contentPanel, BorderLayout.CENTER);
    getContentPane().add(statusBarPanel, BorderLayout.SOUTH);

    glass = new CodeNodeFixedGlassPane(this.getJMenuBar(), this
        .getContentPane());
    // A non-opaque glass pane lets the frame show through while it is visible.
    glass.setOpaque(false);
    setGlassPane(glass);
  }

  /**
   * Buttons bound to proxies follow the active perspective. Save all, stop code, run node, stop
   * node, reset and refresh use fixed actions, and the results button uses the shared
   * NodeAction.RESULTS.
   */
  protected JToolBar initMainToolBar()
  {
    JToolBar mtb = new JToolBar();

    JButton saveButton = createToolBarButton(saveActionProxy);
    mtb.add(saveButton);

    JButton saveAllButton = createToolBarButton(saveAllAction);
    mtb.add(saveAllButton);

    JButton printButton = createToolBarButton(printActionProxy);
    mtb.add(printButton);

    mtb.addSeparator();

    runButton = createToolBarButton(runActionProxy);
    mtb.add(runButton);

    stopCodeButton = createToolBarButton(stopCodeAction);
    // The stop buttons start disabled; enableStopCode and startNodeRun switch them on.
    stopCodeButton.setEnabled(false);
    mtb.add(stopCodeButton);

    mtb.addSeparator();

    runNodeButton = createToolBarButton(runNodeAction);
    mtb.add(runNodeButton);

    JButton viewResultsButton = createToolBarButton(NodeAction.RESULTS);

    mtb.add(viewResultsButton);
    
    stopNodeButton = createToolBarButton(stopNodeAction);
    stopNodeButton.setEnabled(false);
    mtb.add(stopNodeButton);

    mtb.addSeparator();

    JButton resetButton = createToolBarButton(resetWorkspaceAction);
    mtb.add(resetButton);

    JButton refreshButton = createToolBarButton(refreshAction);
    mtb.add(refreshButton);

    return mtb;
  }
  
  protected JButton stopNodeButton()
  {
	  return stopNodeButton;
  }
  
  /**
   * The ButtonGroup keeps only one perspective toggle selected at a time.
   */
  protected CodeNodePerspectiveToolBar initPerspectivesToolBar()
  {
    CodeNodePerspectiveToolBar ptb = new CodeNodePerspectiveToolBar();
    ButtonGroup bg = new ButtonGroup();
    JToggleButton trainingToggleButton = createToggleToolBarButton(trainingPerspectiveAction);
    ptb.add(trainingToggleButton);
    bg.add(trainingToggleButton);

    JToggleButton scoreToggleButton = createToggleToolBarButton(scorePerspectiveAction);
    ptb.add(scoreToggleButton);
    bg.add(scoreToggleButton);

    JToggleButton reportToggleButton = createToggleToolBarButton(reportPerspectiveAction);
    ptb.add(reportToggleButton);
    bg.add(reportToggleButton);

    JToggleButton propertiesToggleButton = createToggleToolBarButton(propertiesPerspectiveAction);
    ptb.add(propertiesToggleButton );
    bg.add(propertiesToggleButton );

    return ptb;
  }

  /**
   * Creates every holder and proxy pair while building the File, Edit, Run and View menus, so it
   * must run before anything reads a proxy, including changePerspective. Accelerator strings come
   * from resource keys and are parsed by setAccelerator.
   */
  protected JMenuBar initMainMenuBar()
  {
    JMenuBar mmb = new JMenuBar();
    JMenu fileMenu = new JMenu(RB.getString("menu.file.txt")); //$NON-NLS-1$
    mmb.add(fileMenu);

    saveActionHolder = new DefaultActionHolder(RB.getString("action.save.txt"));
    saveActionProxy = new ActionProxy(RB.getString("action.save.txt"), createIcon("Save")); //$NON-NLS-1$ //$NON-NLS-2$
    JMenuItem saveMenuItem = new JMenuItem(saveActionProxy);
    setAccelerator(saveMenuItem, RB.getString("menus.codenode.save.keystroke.txt")); //$NON-NLS-1$
    fileMenu.add(saveMenuItem);

    saveAsActionHolder = new DefaultActionHolder(RB.getString("action.saveas.txt"));
    // Save As gets neither an icon nor an accelerator.
    saveAsActionProxy = new ActionProxy(RB.getString("action.saveas.txt"));//no key
    JMenuItem saveAsMenuItem = new JMenuItem(saveAsActionProxy);
    fileMenu.add(saveAsMenuItem);	

    JMenuItem saveAllMenuItem = new JMenuItem(saveAllAction);
    fileMenu.add(saveAllMenuItem);
    
    fileMenu.addSeparator();
    
    printActionHolder = new DefaultActionHolder(RB.getString("action.print.txt"));
    printActionProxy = new ActionProxy(RB.getString("action.print.txt"),
        createIcon("Print")); //$NON-NLS-1$
    JMenuItem printMenuItem = new JMenuItem(printActionProxy);
    setAccelerator(printMenuItem, RB.getString("menus.codenode.print.keystroke.txt")); //$NON-NLS-1$
    fileMenu.add(printMenuItem);

    fileMenu.addSeparator();

    JMenuItem exitMenuItem = new JMenuItem(RB.getString("menu.exit.txt")); //$NON-NLS-1$
    exitMenuItem.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        exit();
      }
    });
    setAccelerator(exitMenuItem, RB.getString("menus.codenode.exit.keystroke.txt")); //$NON-NLS-1$
    fileMenu.add(exitMenuItem);

    JMenu editMenu = new JMenu(RB.getString("menu.edit.txt")); //$NON-NLS-1$
    mmb.add(editMenu);

    cutActionHolder = new DefaultActionHolder(RB.getString("action.cut.txt")); //$NON-NLS-1$
    cutActionProxy = new ActionProxy(RB.getString("action.cut.txt"), createIcon("Cut")); //$NON-NLS-1$ //$NON-NLS-2$
    JMenuItem cutMenuItem = new JMenuItem(cutActionProxy);
    setAccelerator(cutMenuItem, RB.getString("menus.codenode.cut.keystroke.txt")); //$NON-NLS-1$
    editMenu.add(cutMenuItem);

    copyActionHolder = new DefaultActionHolder(RB.getString("action.copy.txt"));
    copyActionProxy = new ActionProxy(RB.getString("action.copy.txt"),
        createIcon("Copy")); //$NON-NLS-1$
    JMenuItem copyMenuItem = new JMenuItem(copyActionProxy);
    setAccelerator(copyMenuItem, RB.getString("menus.codenode.copy.keystroke.txt")); //$NON-NLS-1$
    editMenu.add(copyMenuItem);

    pasteActionHolder = new DefaultActionHolder(RB.getString("action.paste.txt"));
    pasteActionProxy = new ActionProxy(RB.getString("action.paste.txt"),
        createIcon("Paste")); //$NON-NLS-1$
    JMenuItem pasteMenuItem = new JMenuItem(pasteActionProxy);
    setAccelerator(pasteMenuItem, RB.getString("menus.codenode.paste.keystroke.txt")); //$NON-NLS-1$
    editMenu.add(pasteMenuItem);

    editMenu.addSeparator();

    selectAllActionHolder = new DefaultActionHolder(RB.getString("action.selectall.txt"));
    selectAllActionProxy = new ActionProxy(RB.getString("action.selectall.txt"));
    JMenuItem selectAllMenuItem = new JMenuItem(selectAllActionProxy);
    setAccelerator(selectAllMenuItem, RB.getString("menus.codenode.selectAll.keystroke.txt")); //$NON-NLS-1$
    editMenu.add(selectAllMenuItem);

    clearAllActionHolder = new DefaultActionHolder(RB.getString("action.clearall.txt"));
    clearAllActionProxy = new ActionProxy(RB.getString("action.clearall.txt"));
    JMenuItem clearMenuItem = new JMenuItem(clearAllActionProxy);
    setAccelerator(clearMenuItem, RB.getString("menus.codenode.clearAll.keystroke.txt")); //$NON-NLS-1$
    editMenu.add(clearMenuItem);
    
    JMenuItem refreshMenuItem = new JMenuItem(refreshAction);
    editMenu.add(refreshMenuItem);
    
    editMenu.addSeparator();
    
    // The edit items' enabled state is recomputed each time the Edit menu opens, from the
    // component that last had focus in the active code editor perspective. The output and log
    // viewers allow cut only when they are not read-only, and the program editor defers to its
    // delegate. When the properties perspective is active or nothing has focus, the items keep
    // their previous state.
    editMenu.addMenuListener(new MenuListener()
    {
		

		public void menuCanceled(MenuEvent arg0) {
		}

		
		public void menuDeselected(MenuEvent arg0) {
		}

		
		public void menuSelected(MenuEvent arg0) {
			if (activePerspective instanceof CodeNodeCodeEditorPerspective)
		    {
				CodeNodeCodeEditorPerspective currentPerspective = ((CodeNodeCodeEditorPerspective) activePerspective);
				if(currentPerspective.getCodeEditorPanel().getCurrentFocusedComp()!=null)
				{
					if (currentPerspective.getCodeEditorPanel().getCurrentFocusedComp().getName().equals("OUTPUT_VIEWER"))
					{
						CodeNodeLogListViewer outputViewer = (CodeNodeLogListViewer)currentPerspective.getCodeEditorPanel().getCurrentFocusedComp();
						cutMenuItem.setEnabled(outputViewer.canCut() && !outputViewer.isReadOnly());
						pasteMenuItem.setEnabled(outputViewer.canPaste());
						copyMenuItem.setEnabled(outputViewer.canCopy());
                        selectAllMenuItem.setEnabled(outputViewer.canSelectAll());
						clearMenuItem.setEnabled(outputViewer.canClearAll());
					}
					else if(currentPerspective.getCodeEditorPanel().getCurrentFocusedComp().getName().equals("LOG_VIEWER"))
					{
						CodeNodeLogListViewer logViewer =(CodeNodeLogListViewer)currentPerspective.getCodeEditorPanel().getCurrentFocusedComp();
						cutMenuItem.setEnabled(logViewer.canCut() && !logViewer.isReadOnly());
						pasteMenuItem.setEnabled(logViewer.canPaste());
						copyMenuItem.setEnabled(logViewer.canCopy());
						selectAllMenuItem.setEnabled(logViewer.canSelectAll());
						clearMenuItem.setEnabled(logViewer.canClearAll());
					}
					else if (currentPerspective.getCodeEditorPanel().getCurrentFocusedComp().getName().equals("PROGRAM_EDITOR"))
					{
						ProgramEditor programEditor=(ProgramEditor)currentPerspective.getCodeEditorPanel().getCurrentFocusedComp();
					
						cutMenuItem.setEnabled(programEditor.getDelegate().canCut());
						pasteMenuItem.setEnabled(programEditor.getDelegate().canPaste());
						copyMenuItem.setEnabled(programEditor.getDelegate().canCopy());
						selectAllMenuItem.setEnabled(programEditor.getDelegate().canSelectAll());
						clearMenuItem.setEnabled(programEditor.getDelegate().canClearAll());
					}
					
				}
		    }
			
		}
    });
    
    findReplaceActionHolder = new DefaultActionHolder(RB.getString("action.findreplace.txt"));
    findReplaceActionProxy = new ActionProxy(RB.getString("action.findreplace.txt"),
    createIcon("Find"));
    JMenuItem findReplaceMenuItem = new JMenuItem(findReplaceActionProxy);
    setAccelerator(findReplaceMenuItem, RB.getString("menus.codenode.findandreplace.keystroke.txt")); //$NON-NLS-1$
    editMenu.add(findReplaceMenuItem);
    // Find and replace starts disabled.
    findReplaceMenuItem.setEnabled(false); // disabled by default
    JMenu runMenu = new JMenu(RB.getString("menu.run.txt")); //$NON-NLS-1$

    mmb.add(runMenu);

    runActionHolder= new DefaultActionHolder(RB.getString("action.runcode.txt"));
    runActionProxy = new ActionProxy(RB.getString("action.runcode.txt"),
        createIcon("RunCode")); //$NON-NLS-1$
    runMenuItem = createMenuItem(runActionProxy);
    setAccelerator(runMenuItem, RB.getString("menus.codenode.run.keystroke.txt")); //$NON-NLS-1$
    runMenu.add(runMenuItem);

    stopCodeMenuItem = createMenuItem(stopCodeAction);
    stopCodeMenuItem.setEnabled(false);
    setAccelerator(stopCodeMenuItem, RB.getString("menus.codenode.stopcode.keystroke.txt")); //$NON-NLS-1$
    runMenu.add(stopCodeMenuItem);

    runMenu.addSeparator();

    runNodeMenuItem = createMenuItem(runNodeAction);
    setAccelerator(runNodeMenuItem, RB.getString("menus.codenode.runnode.keystroke.txt")); //$NON-NLS-1$
    runMenu.add(runNodeMenuItem);

    JMenuItem viewResultsMenuItem = createMenuItem(NodeAction.RESULTS);
    setAccelerator(viewResultsMenuItem, RB.getString("menus.codenode.viewresults.keystroke.txt")); //$NON-NLS-1$
    runMenu.add(viewResultsMenuItem);
    
	  stopNodeMenuItem = createMenuItem(stopNodeAction);
	stopNodeMenuItem.setEnabled(false);
	setAccelerator(stopNodeMenuItem, RB.getString("menus.codenode.stoprun.keystroke.txt")); //$NON-NLS-1$
	runMenu.add(stopNodeMenuItem);

    runMenu.addSeparator();

    JMenuItem resetWorkspaceMenuItem = createMenuItem(resetWorkspaceAction);
    runMenu.add(resetWorkspaceMenuItem);

    viewMenu = new JMenu(RB.getString("menu.view.txt")); //$NON-NLS-1$
    mmb.add(viewMenu);

    // The View menu radio items share the perspective actions with the left toolbar and form their
    // own ButtonGroup. getPerspectiveMenuItem requires this menu to hold only these four items.
    ButtonGroup bg = new ButtonGroup();

    JRadioButtonMenuItem trainingRadioMenuItem = createRadioButtonMenuItem(trainingPerspectiveAction);
    viewMenu.add(trainingRadioMenuItem);
    bg.add(trainingRadioMenuItem);

    JRadioButtonMenuItem scoreRadioMenuItem = createRadioButtonMenuItem(scorePerspectiveAction);
    viewMenu.add(scoreRadioMenuItem);
    bg.add(scoreRadioMenuItem);

    JRadioButtonMenuItem reportRadioMenuItem = createRadioButtonMenuItem(reportPerspectiveAction);
    viewMenu.add(reportRadioMenuItem);
    bg.add(reportRadioMenuItem);

    JRadioButtonMenuItem propertiesRadioMenuItem = createRadioButtonMenuItem(propertiesPerspectiveAction);
    viewMenu.add(propertiesRadioMenuItem);
    bg.add(propertiesRadioMenuItem);

    return mmb;
  }
  
  protected JMenuItem stopNodeMenuItem()
  {
	  return stopNodeMenuItem;
  } 

 
  /**
   * The initial text comes from defaultMessageStatus, which builds the status from the node's
   * stored properties without calling the server.
   */
  protected JPanel initStatusBarPanel()
  {
    JPanel sbp = new JPanel();
    sbp.setLayout(new BorderLayout());
    MiningWorkspaceRunStatus running = null;
    running = defaultMessageStatus();
    statusBarTextField = new JTextField(buildStatusString(running));
    statusBarTextField.setEditable(false);
    sbp.add(statusBarTextField);
    sbp.setEnabled(false);
    return sbp;
  }

  
  /**
   * Asks the workspace for the live status and falls back to the property-based default if that
   * call throws.
   */
  protected void updateStatusBar()
  {
    MiningWorkspaceRunStatus running = null;
    try
    {
      running = miningWorkspace.getRunStatus();
    }
    catch (Throwable t)
    {
      running = defaultMessageStatus();
    }
    statusBarTextField.setText(buildStatusString(running));
  }
 
  /**
   * KeyStroke.getKeyStroke returns null for a string it cannot parse, which leaves the item with
   * no accelerator.
   */
  private void setAccelerator(JMenuItem item, String s)
  {
    KeyStroke ks = KeyStroke.getKeyStroke(s);
    item.setAccelerator(ks);
  }

  /**
   * Only a confirmed exit hides and disposes the frame and re-enables the main window that the
   * constructor disabled; a cancel leaves both as they are.
   */
  protected void exit()
  {
    if (confirmExit())
    {
      this.setVisible(false);
      this.dispose();
      Main.window.setEnabled(true); // enable only if confirming exit
      Main.window.toFront();
    }
  }

  /**
   * Prompts only when a code perspective, or the variables perspective when there are variables,
   * has unsaved changes. Yes saves everything through saveAllAction and closes the variables
   * editor with true; No closes it with false; Cancel returns false and the frame stays open. With
   * nothing unsaved there is no prompt, and the variables editor is closed with false.
   */
  protected boolean confirmExit()
  {
    boolean confirmed = true;
    boolean saveVarProperties = false;
    if (this.hasVariables)
      saveVarProperties = inputPanel.getVariablesPerspective().needsSaving();

    if (trainingPerspective.needsSaving() || scorePerspective.needsSaving()
        || reportPerspective.needsSaving() || saveVarProperties)
    {
      int rc = JOptionPane.showConfirmDialog(this, RB.getString("savechanges.txt"), RB //$NON-NLS-1$
          .getString("savechanges.title.txt"), JOptionPane.YES_NO_CANCEL_OPTION, //$NON-NLS-1$
          JOptionPane.INFORMATION_MESSAGE);

      if (rc == JOptionPane.YES_OPTION)
      {
        // Called directly with a null event; saveAllAction does not read its argument.
        saveAllAction.actionPerformed(null);

        if (this.hasVariables)
          inputPanel.getVariablesPerspective().closeVariablesEditor(true);
      }

      if (rc == JOptionPane.NO_OPTION)
      {
        confirmed = true;
        
        if (this.hasVariables)
          inputPanel.getVariablesPerspective().closeVariablesEditor(false);
      }
      else if (rc == JOptionPane.CANCEL_OPTION)
        confirmed = false;
    }
    else
    {
      if (this.hasVariables)
        inputPanel.getVariablesPerspective().closeVariablesEditor(false);
    }

    return confirmed;
  }

  /**
   * Asks the user to confirm the run in a dialog that shows the diagram title and the node title.
   * The wording changes when any results window of this workspace is open, and a Yes answer then
   * closes those windows. Returns false when there is no tool node, when the dialog closes without
   * a choice, or for any answer other than Yes.
   */
  protected boolean confirmResultsWindow()
  {

    WorkspaceFrame wf = Main.window.getDesktop().getWorkspaceFrame(miningWorkspace);
    if (toolNode == null)
    {
      return false;
    }

    String nodename = toolNode.getTitleText();
    String cmsg = null;
    // Read once before the dialog, so the closing step below matches the message the user saw.
    boolean isAnyResultsWindowOpen = wf.isResultsWindowOpen();
    if (isAnyResultsWindowOpen)
    {
      cmsg = RB.getString("messages.diagram.closeWindowsBeforeRun.txt"); //$NON-NLS-1$
    }
    else
    {
      cmsg = RB.getString("messages.diagram.runconfirm.txt"); //$NON-NLS-1$
    }
    JPanel msg = new JPanel();
    msg.setLayout(new BorderLayout());

    msg.add(new JLabel(cmsg), BorderLayout.NORTH);

    JPanel details = new JPanel();
    details.setLayout(new GridBagLayout());

    LayoutHelper.add(new JLabel(RB.getString("labels.common.diagram.txt")), details, 0, 0, 1, 1, 1); //$NON-NLS-1$
    LayoutHelper.add(new JLabel(wf.getTitle()), details, 1, 0, 1, 1, 1);

    LayoutHelper.add(new JLabel(RB.getString("labels.common.path.txt")), details, 0, 1, 1, 1, 1); //$NON-NLS-1$
    LayoutHelper.add(new JLabel(nodename), details, 1, 1, 1, 1, 1);

    msg.add(details, BorderLayout.WEST);

    JOptionPane pane = new JOptionPane(msg, JOptionPane.QUESTION_MESSAGE);
    pane.setOptionType(JOptionPane.YES_NO_OPTION);
    pane.setMessage(msg);
    JDialog dg = pane.createDialog(this, RB
        .getString("titles.messageDialog.confirm.txt")); //$NON-NLS-1$
    dg.show();
    Object value = pane.getValue();
    // JOptionPane.getValue gives a non-Integer value when the dialog is closed without pressing a
    // button.
    if (!(value instanceof Integer))
    {
      // confirmation was cancelled.

      NodeAction.refresh();
      NodeAction.refresh();
      return false;
    }

    int choice = ((Integer) value).intValue();
    if (choice != JOptionPane.YES_OPTION)
    {
      NodeAction.refresh();
      NodeAction.refresh();
      return false;
    }
    if (isAnyResultsWindowOpen)
    {
      wf.closeWindows();
    }
    return true;
  }

  /**
   * Returns false only when confirmResultsWindow does. Unsaved code or variables bring up a Yes/No
   * save prompt, and Yes saves through saveAllAction. The answer is passed to
   * closeVariablesEditor, with No giving false, and the run goes ahead either way.
   */
  protected boolean confirmRunNode()
  {
    boolean confirmed = true;
    boolean isConfirmedRS = confirmResultsWindow();
    if (!isConfirmedRS)
    {
      return false;
    }
    boolean saveVarProperties = false;
    if (this.hasVariables)
      saveVarProperties = inputPanel.getVariablesPerspective().needsSaving();

    if (trainingPerspective.needsSaving() || scorePerspective.needsSaving()
        || reportPerspective.needsSaving() || saveVarProperties)
    {
      int rc = JOptionPane.showConfirmDialog(this, RB.getString("savechangesrun.txt"), RB //$NON-NLS-1$
          .getString("savechanges.title.txt"), JOptionPane.YES_NO_OPTION, //$NON-NLS-1$
          JOptionPane.INFORMATION_MESSAGE);

      if (rc == JOptionPane.YES_OPTION)
      {
        saveAllAction.actionPerformed(null);
      }

      if (rc == JOptionPane.NO_OPTION)
      {
        confirmed = false;
      }
    }

    // Also runs when nothing needed saving, and passes true in that case.
    if (this.hasVariables)
      inputPanel.getVariablesPerspective().closeVariablesEditor(confirmed);

    return true;
  }

  /**
   * Loads the named image with .gif appended at size 16; for example, "RunNode" loads RunNode.gif.
   */
  protected static ImageIcon createIcon(String imageName)
  {
    return new ImageIcon(ImageLoader.getIcon(imageName + ".gif", 16)); //$NON-NLS-1$
  }

  /**
   * Toolbar buttons show only the icon; the action's name becomes the tooltip.
   */
  protected JButton createToolBarButton(AbstractAction a)
  {
    JButton b = new JButton(a);
    b.setText(""); //$NON-NLS-1$
    b.setToolTipText((String) a.getValue(Action.NAME));
    return b;
  }

  protected JToggleButton createToggleToolBarButton(AbstractAction a)
  {
    JToggleButton b = new JToggleButton(a);
    b.setText(""); //$NON-NLS-1$
    b.setToolTipText((String) a.getValue(Action.NAME));
    return b;
  }

  protected JRadioButtonMenuItem createRadioButtonMenuItem(AbstractAction a)
  {
    JRadioButtonMenuItem i = new JRadioButtonMenuItem(a);
    return i;
  }

  protected JMenuItem createMenuItem(AbstractAction a)
  {
    JMenuItem i = new JMenuItem(a);
    return i;
  }

  /**
   * Casts every View menu component to a radio item holding a CodeNodePerspectiveAction, so that
   * menu must contain only such items. Returns null when no item matches.
   */
  protected JRadioButtonMenuItem getPerspectiveMenuItem(String p)
  {
    Component[] menuItems = viewMenu.getMenuComponents();
    for (int i = 0; i < menuItems.length; i++)
    {
      JRadioButtonMenuItem mi = (JRadioButtonMenuItem) menuItems[i];
      CodeNodePerspectiveAction ma = (CodeNodePerspectiveAction) mi.getAction();
      if (ma.getPerspective().equals(p))
        return mi;
    }
    return null;
  }

  /**
   * Joins the user text, active project, current workspace, node name and run status with " - ";
   * for example, U, P, W, N and S give "U - P - W - N - S". Public users get only the user id in
   * their format; other users also get their user name.
   */
  protected String buildStatusString(MiningWorkspaceRunStatus runStatus)
  {
    StringBuffer statusString = new StringBuffer();
    String user = null;
    String userid = Main.session.getUserid();
    if (Main.session.isPublicUser())
    {
      user = MessageFormat.format(RB.getString("label.user.public.fmt.txt"), //$NON-NLS-1$
          new Object[] {
            userid
          });
    }
    else
    {
      user = MessageFormat.format(RB.getString("label.user.nonpublic.fmt.txt"), //$NON-NLS-1$
          new Object[] {
              userid, Main.session.getInfo().getUserName()
          });
    }
    String status = ""; //$NON-NLS-1$
    status = runStatus.toString();

    statusString.append(user);
    statusString.append(" - "); //$NON-NLS-1$
    statusString.append(Main.getActiveProject().toString());
    statusString.append(" - "); //$NON-NLS-1$
    statusString.append(WorkspaceAction.getWorkspace().toString());
    statusString.append(" - "); //$NON-NLS-1$
    statusString.append(this.node);
    statusString.append(" - "); //$NON-NLS-1$
    statusString.append(status);

   return  statusString.toString();
  }

  /**
   * Builds a status from stored properties. STATUS and LASTSTATUS start as NONE and take RunStatus
   * and LastRunStatus when those are non-blank. LastAlive is parsed as an int, so "42" gives 42,
   * while blank, missing or non-numeric text gives 0.
   */
  protected MiningWorkspaceRunStatus defaultMessageStatus()
  {
    Map map = new HashMap();
    map.put("STATUS", "NONE"); //$NON-NLS-1$ //$NON-NLS-2$
    map.put("LASTSTATUS", "NONE"); //$NON-NLS-1$ //$NON-NLS-2$

    // status
    String statusStr = (String) properties.get("RunStatus"); //$NON-NLS-1$
    String lastRunStatusStr = (String) properties.get("LastRunStatus"); //$NON-NLS-1$
    String lastAliveStr = (String) properties.get("LastAlive"); //$NON-NLS-1$
    if (statusStr != null && !statusStr.trim().equals("")) //$NON-NLS-1$
      map.put("STATUS", statusStr); //$NON-NLS-1$
    if (lastRunStatusStr != null && !lastRunStatusStr.trim().equals(""))  //$NON-NLS-1$
      map.put("LASTSTATUS", lastRunStatusStr); //$NON-NLS-1$

    // beating heart
    int lastAlive = 0;
    if (lastAliveStr != null && !lastAliveStr.trim().equals("")) //$NON-NLS-1$
    {
      try
      {
        lastAlive = Integer.parseInt(lastAliveStr);
      }
      catch (Throwable t)
      {
      }
    }

    MiningWorkspaceRunStatus runStatus = new MiningWorkspaceRunStatus(map, lastAlive);
    return runStatus;
  }

  /**
   * Sends Em_SetStatus with NeedRun="Y" for this node; an ApplicationException is only printed.
   */
  protected void notifyEMToUpdate()
  {
    try
    {
      miningWorkspace.doRequest(node, "Em_SetStatus", "<Status NeedRun=\"Y\"/>"); //$NON-NLS-1$
    }
    catch (ApplicationException e)
    {
      e.printStackTrace();
    }

  }

  /**
   * Submits one program to sasWorkspace. It includes the em_loadmacros and em_refreshexport
   * catalog sources through a temporary fileref, clearing the fileref after each, then calls
   * %em_loadmacros for this workspace and node. With workspace id W1 and node N1, the last line is
   * "%em_loadmacros(emlib=W1, nodeid=N1);". Any exception is shown and the method returns.
   */
  public void initMacros()
  {
    try
    {
      String buffer = null;
      buffer = "filename _temp catalog \"sashelp.emutil.em_loadmacros.source\";"; //$NON-NLS-1$

      buffer += "\n %inc _temp;"; //$NON-NLS-1$
      buffer += "\n filename _temp;"; //$NON-NLS-1$

      buffer += "\n filename _temp catalog 'sashelp.emutil.em_refreshexport.source';"; //$NON-NLS-1$
      buffer += "\n %inc _temp;"; //$NON-NLS-1$
      buffer += "\n filename _temp;"; //$NON-NLS-1$

      buffer += "\n %em_loadmacros(emlib=" + miningWorkspace.getId() + "," + " nodeid=" + node + ");"; //$NON-NLS-3$ //$NON-NLS-2$ //$NON-NLS-1$
      sasWorkspace.submit(buffer);
    }
    catch (Exception re)
    {
      ExceptionHandler.handle(re);
      return;
    }

  }

  /**
   * After confirmRunNode, disables the variables tab and enables the stop-node controls. A
   * background thread then saves the diagram, registers this frame as a workspace listener and
   * starts an asynchronous run. Registering before runNodeAsynch lets workspaceEvent receive the
   * run-started event that opens the status dialog. updateProperties runs whether or not the run
   * was confirmed.
   */
  protected void startNodeRun()
  {
    if (confirmRunNode())
    {
	  enableVariablesTab(false);
      stopNodeMenuItem.setEnabled(true);
      stopNodeButton.setEnabled(true);
      new Thread()
      {
        public void run()
        {
          WorkspaceFrame wf = Main.window.getDesktop().getWorkspaceFrame(miningWorkspace);
          wf.getDiagram().save();
          // The frame stays registered until event 11, 12 or 13 removes it.
          miningWorkspace.addWorkspaceListener(CodeNodeFrame.this);

          try
          {
            Map preferences = Main.getUserPrefs();
            Map options = new HashMap();
            // GridProcessing comes from user preferences and defaults to N when it is missing or
            // empty.
            String myPref = (String) preferences.get("GridProcessing"); //$NON-NLS-1$
            if (myPref == null || myPref.length() == 0)
              myPref = "N"; //$NON-NLS-1$
            options.put("GridProcessing", myPref); //$NON-NLS-1$
            miningWorkspace.runNodeAsynch(node, options);
          }
          catch (Throwable e)
          {
            ExceptionHandler.handle(e);
          }
        }
      }.start();

      // These run on the event thread right after the thread starts, not after the run request
      // returns.
      runNodeButton.setEnabled(false);
      runNodeMenuItem.setEnabled(false);
    }
    
    updateProperties();
  }

  /**
   * Re-reads getCodeInfo and rebuilds macroVariableProperties from it. Only the values reach
   * macroVariableModel; its descriptors and views stay as they were built at startup. If the
   * request or parsing fails, the error is shown and the model keeps its previous values.
   */
  protected void updateProperties()
  {
    Document doc;
    String xml = ""; //$NON-NLS-1$
    try
    {
      xml = miningWorkspace.doRequest(node, "getCodeInfo", null); //$NON-NLS-1$
      doc = null;
    }
    catch (Throwable e)
    {
      ExceptionHandler.handle(e);
      return;
    }

    try
    {
      doc = XML.parse(xml);
    }
    catch (Throwable e)
    {
      ExceptionHandler.handle(e);
      return;
    }

    Node root = doc.getDocumentElement();
    createMacroVariablesXML(root);
    macroVariableModel.setProperties(macroVariableProperties);
  }
 
  
  /**
   * Stops polling, disables the global stop action and refreshes the run status. Because 8 & 9 is
   * 8, only that bit of the status decides. When it is clear, the user is told the run already
   * finished and the method returns before touching the buttons. Otherwise the dialog shows cancel
   * pending, the frame re-registers so the cancel event reaches it, and stopRun runs on its own
   * thread.
   */
  public void stopNodeRun()
  {
    // make sure the dialog disappears if still present
    stopStatusPolling();

    // disable the global stop run action
    NodeAction.STOPRUN.setEnabled(false);

    // See if node is still running
    int status = miningWorkspace.refreshStatus();
    if ((status & 8 & 9) == 0)
    {
    	SwingUtilities.invokeLater(new Runnable()
        {
          public void run()
          {
            JOptionPane.showMessageDialog(Main.window, RB
                .getString("messages.diagram.runalreadydone.txt"), //$NON-NLS-1$
                RB.getString("titles.status.txt"), JOptionPane.INFORMATION_MESSAGE); //$NON-NLS-1$
          }
       });
    	
    	return;
    }

    // Run is actually still running so start the cancel process
    lastMsg = RB.getString("messages.diagram.status.cancelPending.txt"); //$NON-NLS-1$
    // Updated directly from the calling thread.
    runStatusDialog.updateStatus(lastMsg);
    miningWorkspace.addWorkspaceListener(this);

    // Launch thread for cancellation
    new Thread()
    {
      public void run()
      {
       
        try
        {
          miningWorkspace.stopRun();
        }
        catch (Throwable e)
        {
          ExceptionHandler.handle(e);
        }
        finally
        {
          WorkspaceAction.refresh(); //refresh workspace of Main after stopping one node in codenodeframe
        }
      }
    }.start();
    
    // The run controls are restored at once on the calling thread, before stopRun has finished.
    runNodeButton.setEnabled(true);
    runNodeMenuItem.setEnabled(true);
    stopNodeMenuItem.setEnabled(false);
    stopNodeButton.setEnabled(false);
  }

  /**
   * Asks for confirmation, then calls cancel on sasWorkspace; a PlatformException is only printed.
   */
  public void stopCodeRun()
  {
    try
    {
      if (JOptionPane.showConfirmDialog(this, RB.getString("messages.codenode.stopcode.txt"), //$NON-NLS-1$
          RB.getString("titles.stopprocess.txt"), JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) //$NON-NLS-1$
      {
          sasWorkspace.cancel();

      }
    }
    catch (PlatformException e)
    {
      e.printStackTrace();
    }
  }

  /**
   * Called on the run-started event. Creates a new status dialog, clears stopPolling and starts a
   * thread that wakes once a second, reads the run status and posts a message. Status 10 shows
   * cancel pending and disables the global stop action; any other value shows the running text.
   * The thread clears pollThread and exits when it sees stopPolling, when it is interrupted, or
   * when a status call throws.
   */
  protected void startStatusPolling()
  {
    runStatusDialog = new CodeNodeRunStatusDialog(this,node,false);

    stopPolling = false;
    pollThread = new Thread()
    {
      public void run()
      {
        try
        {
          while (!stopPolling)
          {
            try
            {
              Thread.sleep(1000);
            }
            catch (java.lang.InterruptedException e)
            {
              pollThread = null;
              return;
            }

            // Rechecked after the sleep, so a stop requested during that second skips one more
            // status request.
            if (stopPolling)
            {
              pollThread = null;
              return;
            }

            // This status request goes to the server from the poll thread, not the event thread.
            MiningWorkspaceRunStatus status = miningWorkspace.getRunStatus();

            status.getRunningNodes();
            status.getUpdatingNodes();
            status.getReportingNodes();

            String statusString = RB
                .getString("messages.diagram.status.running.codenode.txt"); //$NON-NLS-1$
           
            int intStatus = status.getStatus();

            // waiting for cancel
            if (intStatus == 10)
            {
              NodeAction.STOPRUN.setEnabled(false);
              lastMsg = RB.getString("messages.diagram.status.cancelPending.txt"); //$NON-NLS-1$
              runStatusDialog.updateStatus(lastMsg);
              
              
            }
            else
            {
              // The Runnable reads lastMsg when it runs, so the dialog shows whatever lastMsg
              // holds at that moment.
              lastMsg = statusString;
              SwingUtilities.invokeLater(
            		  new Runnable() 
            		  { 
            			  public void run() 
            			  { 
            				  runStatusDialog.updateStatus(lastMsg);
            			  } 
            			});
              
            }
          }
        }
      catch (Throwable t)
        {
          ExceptionHandler.handle(t);
          pollThread = null;
          return;
        }
        pollThread = null;
      }
    };

    pollThread.start();

    // The dialog is shown after the poll thread has started.
    runStatusDialog.setVisible(true);
  }

  /**
   * Hides the glass pane and switches it to redispatch, marks the dialog completed, and sets
   * stopPolling so the poll thread ends within about a second. It then refreshes the status bar
   * from the server.
   */
  private void stopStatusPolling()
  {
    glass.setVisible(false);
    glass.setNeedToRedispatch(true);

    runStatusDialog.setCompleted();

    stopPolling = true;
    
    updateStatusBar();
  }

  /**
   * Does nothing when the node has no variables. Otherwise it rebuilds the variables model from
   * the server, gives it to the variables perspective, and reopens that perspective's editor and
   * explore view.
   */
  private void refreshVariableEditor() throws Throwable
  {
    if (this.hasVariables)
    {
      // rebuild variable model
      buildVariablesModel();
      // instruct variable perspective to refresh
      inputPanel.getVariablesPerspective().setVariablesModel(variablesModel);
      inputPanel.getVariablesPerspective().openVariablesEditor();
      inputPanel.getVariablesPerspective().refreshExplore();
    }
  }

  /**
   * Event 10 starts polling. Events 11, 12 and 13 each remove this listener, stop polling and
   * re-enable the variables tab. They also post to the event thread a diagram status update, the
   * final dialog message and a variable editor refresh. Every event, known or not, ends by
   * refreshing the workspace and node actions.
   */
  public void workspaceEvent(MiningWorkspaceEvent we)
  {
    int id = we.getID();
    switch (id)
    {
      case 10 : // run started
        startStatusPolling();
        break;
      case 11 : // run done

        // The listener is removed first, so no further events reach the frame until the next run
        // or cancel registers it again.
        miningWorkspace.removeWorkspaceListener(this);
        stopStatusPolling();

        // notify diagram frame
        // this call occurs while in the middle of servicing a request
        // so if a modal dialog is about to be launched then update the diagram
        // later
        SwingUtilities.invokeLater(new Runnable()
        {
          public void run()
          {
	          	try
	          	{
	          		WorkspaceFrame wf = Main.window.getDesktop().getWorkspaceFrame(miningWorkspace);
	          		wf.getDiagram().setRunStatus(miningWorkspace.getRunStatus());
	            }
	            catch (Throwable ex)
	            {
	            	ExceptionHandler.handle(ex);
	            }
	            
            lastMsg = RB.getString("messages.diagram.run.success.txt"); //$NON-NLS-1$
            runStatusDialog.updateStatus(lastMsg);
           	try
            {
              refreshVariableEditor();
            }
            catch (Throwable t)
            {
              ExceptionHandler.handle(t);
            }
          }
        });
        // Runs at once, before the posted Runnable.
        enableVariablesTab(true);
        break;
      case 12 : // run cancelled
    
        
        miningWorkspace.removeWorkspaceListener(this);
        stopStatusPolling();
       
        // notify diagram frame
        // this call occurs while in the middle of servicing a request
        // so if a modal dialog is about to be launched then update the diagram
        // later
        SwingUtilities.invokeLater(new Runnable()
        {
          public void run()
          {
          	try
        	  {
          		WorkspaceFrame wf = Main.window.getDesktop().getWorkspaceFrame(miningWorkspace);
          		wf.getDiagram().setRunStatus(miningWorkspace.getRunStatus());	
          	}
            catch (Throwable ex)
            {
            	ExceptionHandler.handle(ex);
            }
            lastMsg = RB.getString("messages.diagram.run.cancelled.txt"); //$NON-NLS-1$
            
            runStatusDialog.updateStatus(lastMsg);  
            
            try
            {
              refreshVariableEditor();
            }
            catch (Throwable t)
            {
              ExceptionHandler.handle(t);
            }
          }
        });
        enableVariablesTab(true);
        break;
      case 13 : // run failed
    	  // The failure path ends polling like the others, but its message depends on the
    	  // exception and on whether a status could be fetched.
    	  miningWorkspace.removeWorkspaceListener(this);
	      stopStatusPolling();
        SwingUtilities.invokeLater(new Runnable()
        {
          public void run()
          {
            MiningWorkspaceRunStatus status = null;
           try
		    {
			status = miningWorkspace.getRunStatus();
			WorkspaceFrame wf=Main.window.getDesktop().getWorkspaceFrame(miningWorkspace);
			wf.getDiagram().setRunStatus(status);
		    }
	        catch (Throwable ex)
	         {
            	ExceptionHandler.handle(ex);
	         }
	 
            // getException may return null, and the instanceof test below also rejects null.
            Exception e = we.getException();

            boolean displayed = false;
            Action action = null;
            String actionText = null;
            // A MiningServerException that has a log to show opens an error dialog with that log,
            // and the status dialog is then left without a final message.
            if (e != null && e instanceof MiningServerException)
            {
              MiningServerException ee = (MiningServerException) e;
              if (ee.showLog() && ee.getLog() != null)
              {
                displayed = true;
                ErrorDialog.show(Main.window, null, ee.getLocalizedMessage(), ee.getLog());
              }
            }

            String failedNode = node;
            // With a status, the message is the status failure message. Without one, the exception
            // goes to ExceptionHandler unless the error dialog already showed it, and a generic
            // failure text is used.
            if (status != null)
            {
              failedNode = status.getFailedNode();

              // The server's failure message is wrapped with the product property bundle for the
              // client locale, so getLocalizedMessage gives the text for the dialog.
              MiningServerException mse = new MiningServerException(status.getFailureMessage(),
                  Main._products.getPropertyBundle(Main.clientLocale, true));
              lastMsg = mse.getLocalizedMessage();
            }
            else
            {
              if (!displayed)
                ExceptionHandler.handle(e);
              lastMsg = RB.getString("messages.diagram.run.failed.txt"); //$NON-NLS-1$
            }

            // only update the status dialog when no error dialog was shown
            if (!displayed)
            {
              runStatusDialog.updateStatus(lastMsg);              	
            }
            try
            {
              refreshVariableEditor();
            }
            catch (Throwable t)
            {
              ExceptionHandler.handle(t);
            }
          }
        });
        enableVariablesTab(true);
        break;
    }
    
    // Also runs for ids the switch does not handle.
    WorkspaceAction.refresh();
    NodeAction.refresh();
  }

  //run just code node
  private AbstractAction runNodeAction = new AbstractAction(RB.getString("action.runnode.txt"), createIcon("RunNode")) //$NON-NLS-1$ //$NON-NLS-2$
  {
    public void actionPerformed(ActionEvent ae)
    {
      startNodeRun();
    }
  };

  // internal action
  private AbstractAction refreshAction = new AbstractAction(RB.getString("action.refresh.txt"), createIcon("Refresh")) //$NON-NLS-1$ //$NON-NLS-2$
  {
    // Refreshes only the training perspective, whichever perspective is shown; a PlatformException
    // is shown to the user.
    public void actionPerformed(ActionEvent ae)
    {
      try
      {
        trainingPerspective.refresh();
      }
      catch (PlatformException e)
      {
        ExceptionHandler.handle(e);
      }
    }
  };

  /**
   * Saves each code perspective that has unsaved changes and records which were saved in a Status
   * command; if only score was saved it reads <Status NeedTrain="N" NeedScore="Y" NeedReport="N"
   * />, with two spaces before the slash. Saving score code also sets ForceRun. Em_SetStatus is
   * sent only when at least one code file was saved.
   */
  private AbstractAction saveAllAction = new AbstractAction(RB.getString("action.saveall.txt"), createIcon("SaveAll")) //$NON-NLS-1$ //$NON-NLS-2$
  {
    public void actionPerformed(ActionEvent ae)
    {
      boolean needsSave = false;
      ActionBinder binder=null;
      StringBuffer command = new StringBuffer("<Status "); //$NON-NLS-1$

      command.append(TRAININGKEY);
      command.append("=\"");
      if (trainingPerspective.needsSaving())
      {
        trainingPerspective.saveSourceFile();
        command.append("Y");
        needsSave = true;
      }
      else
      {
        command.append("N");
      }
      command.append("\" ");

      command.append(SCOREKEY);
      command.append("=\"");
      if (scorePerspective.needsSaving())
      {
        scorePerspective.saveSourceFile();
        command.append("Y");
        needsSave = true;
        updateForceRunNodeProperties();
      }
      else
      {
        command.append("N");
      }
      command.append("\" ");

      command.append(REPORTKEY);
      command.append("=\"");
      if (reportPerspective.needsSaving())
      {
        reportPerspective.saveSourceFile();
        command.append("Y");
        needsSave = true;
      }
      else
      {
        command.append("N");
      }
      command.append("\" ");
      command.append(" />");
      // Reuses the shared saveActionHolder for the properties and variables perspectives' save
      // actions; the save proxy's delegate is not changed here.
      binder = ((ActionBinderSupport) propertiesPerspective).getActionBinder();
      if (binder.provideActionFor(saveActionHolder))
    	  saveActionHolder.getAction().actionPerformed(null);
      
      if (hasVariables)
      {
        binder = ((ActionBinderSupport) inputPanel.getVariablesPerspective()).getActionBinder();
        if (binder.provideActionFor(saveActionHolder))
	    	  saveActionHolder.getAction().actionPerformed(null);
      }

      if (needsSave)
      {
        try
        {
          miningWorkspace.doRequest(node, "Em_SetStatus", command.toString()); //$NON-NLS-1$
        }
        catch (ApplicationException e)
        {
          ExceptionHandler.handle(e);
        }
      }
    }
  };


  /**
   * Only refreshes the status bar from the server.
   */
  private AbstractAction resetWorkspaceAction = new AbstractAction(RB.getString("action.resetworkspace.txt"), createIcon("ResetWorkspace")) //$NON-NLS-1$ //$NON-NLS-2$
  {
    public void actionPerformed(ActionEvent ae)
    {
      updateStatusBar();
    }
  };

  private AbstractAction stopNodeAction = new AbstractAction(RB.getString("action.stopnode.txt"), createIcon("StopSign")) //$NON-NLS-1$ //$NON-NLS-2$
  {
    public void actionPerformed(ActionEvent ae)
    {
      stopNodeRun();
    }
  };

  private AbstractAction stopCodeAction = new AbstractAction(RB.getString("action.stopcode.txt"), createIcon("Interrupt")) //$NON-NLS-1$ //$NON-NLS-2$
  {
    public void actionPerformed(ActionEvent ae)
    {
      stopCodeRun();
    }
  };

  /**
   * Sets the run-code button and menu item together so they always agree.
   */
  public void enableCodeRun(boolean isEnabled)
  {
    runButton.setEnabled(isEnabled);
    runMenuItem.setEnabled(isEnabled);
  }

  /**
   * Sets the stop-code button and menu item together so they always agree.
   */
  public void enableStopCode(boolean isEnabled)
  {
    stopCodeButton.setEnabled(isEnabled);
    stopCodeMenuItem.setEnabled(isEnabled);
  }

  /**
   * Does nothing when the node has no variables tab. The tab is disabled when a node run starts
   * and re-enabled on each terminal run event.
   */
  public void enableVariablesTab(boolean isEnable)
  {
    if (this.hasVariables)
      inputPanel.getVariablesPerspective().enablePerspective(isEnable);
  }
}
