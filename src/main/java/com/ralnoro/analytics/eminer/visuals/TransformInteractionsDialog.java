package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.analytics.eminer.MiningWorkspace;
import com.ralnoro.analytics.eminer.Target;
import com.ralnoro.analytics.eminer.visuals.actions.NodeAction;
import com.ralnoro.analytics.eminer.visuals.actions.WorkspaceAction;
import com.ralnoro.analytics.eminer.visuals.util.SQL;
import com.ralnoro.apps.session.util.XML;

import java.awt.event.ActionListener;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Map;
import java.util.logging.Logger;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * This class handles Interactions for Transform nodes.
 */
public class TransformInteractionsDialog extends InteractionsDialog implements ActionListener {

  /**
   * Name of the interaction dataset, set by doInit from the node's reply; saveInteractions writes
   * to this name.
   */
  private String data = null;
  private static Logger logger = Logger.getLogger("com.ralnoro.analytics.eminer.visuals");
  private InteractionSet m_interactions;

  /**
   * Creates a new TransformInteractionsDialog that allows you to create and
   * edit sets of interactions.
   */
  public TransformInteractionsDialog() {

    // create a dummy target, so we can manipulate the InteractionSet
    m_targets = new Target[] {new Target("Dummy")};
  }

  /**
   * Should Label be displayed.
   */
  public boolean displayLabel() {
    return false;
  }

  /**
   * Saves the interactions when saveToModel is set.
   */
  public boolean doDataExchange(boolean saveToModel) {
    // The node is marked as needing to run only after the save succeeds. Any failure is reported
    // and false is returned.
    if (saveToModel) {
      try {
        saveInteractions();
        // After the save, mark the node as needing to run.
        m_workspace.doRequest(m_nodeLabel, "Em_SetStatus", "<Status NeedRun=\"Y\"/>");
      }
      catch (Throwable e) {
        ExceptionHandler.handle(e);
        return false;
      }
    }
    return true;
  }

  /**
   * Init the dialog.
   */
  public boolean doInit() {
    try {
      m_editor = new InteractionsEditor(m_variableList, m_targets[0]);
      m_editor.addActionListener(this);
      String var = null;

      logger.finest("TID-> doinit m_editor.getInteractions =" + m_editor.getInteractions());

      m_interactions = m_editor.getInteractions();

      String nodeid = NodeAction.node;
      MiningWorkspace ws = WorkspaceAction.getWorkspace();
      String xml = ws.doRequest(nodeid, "getInteractionDataSet", null);
      logger.finest("TID xml=" + xml);
      Document doc = XML.parse(xml);

      String exist = null;
      Node child;
      Node root = doc.getDocumentElement();
      NodeList nodes = root.getChildNodes();
      NamedNodeMap attrs;

      // If several element children are present, the Data and Exist of the last one win.
      for (int i = 0; i < nodes.getLength(); i++) {

        child = nodes.item(i);

        if (child.getNodeType() == Node.ELEMENT_NODE) {
          attrs = child.getAttributes();
          data = XML.getAttribute(attrs, "Data");
          exist = XML.getAttribute(attrs, "Exist");
        }
      }

      // Exist is compared ignoring case, and only "Y" counts. A missing attribute means there is
      // no dataset.
      boolean exists = exist != null && exist.toUpperCase().equals("Y");
      logger.finest("TID data=" + data + " exist=" + exist + " nodeid=" + nodeid);
      if (exists) {
        // there is an interaction dataset.
        // extract interactions from the data set.
        // the format of the dataset is as follows:
        // KEY VARIABLE
        // KEY will be an int starting at 0, and incrementing by one, each time.
        // VARIABLE will be a character, containing the name of the variable.
        int lastKey = -1;
        // Rows are grouped by consecutive KEY values, and a new Interaction starts whenever KEY
        // changes. Example: keys 0,0,1 with A,B,C give {A,B} and {C}. Equal keys on non-adjacent
        // rows become separate interactions.
        Interaction interaction = new Interaction();
        ResultSet rs = null;
        try {
          rs = SQL.executeQuery(Main.getActiveProject().getSASWorkspace().getDBConnection(),
              "SELECT * FROM " + data);
          while (rs.next()) {
            // KEY is read as a double and truncated to int.
            int key = (int) rs.getDouble(1);
            var = rs.getString(2).trim();
            logger.finest("TID, doInit, var=" + var);
            if (lastKey != -1 && key != lastKey) {
              // we have a different key now, so add the current interaction,
              // to the set, and create a new one.
              m_interactions.add(interaction);
              interaction = new Interaction();
            }
            interaction.addTerm(var);
            lastKey = key;
          }
          // If there are no rows, lastKey stays -1 and no empty interaction is added.
          if (lastKey != -1) {
            m_interactions.add(interaction);
          }
        }
        finally {
          // A failure to close is reported but does not fail doInit.
          try {
            if (rs != null) {
              rs.close();
            }
          }
          catch (Throwable e2) {
            ExceptionHandler.handle(e2);
          }
        }
      }
      logger.finest("TID, doInit, m_interactions=" + m_interactions);
      m_editor.setInteractions(m_interactions);
      return true;
    }
    catch (Throwable e) {
      ExceptionHandler.handle(e);
      return false;
    }
  }

  /**
   * Get the names of the variables in the given dataset.
   * 
   * @param dsname -
   *          the name of the dataset to extract variable names from.
   * @return An ArrayList containing a list of the actual String variable names.
   * @throws Exception might be open dataset, file, or SQL processing exception.
   */
  protected ArrayList fetchVariableNames(String dsname) throws Exception {
    // Reads the NAME column of the dataset and trims each value.
    ArrayList vars = new ArrayList();
    ResultSet rs = null;
    try {
      rs = SQL.executeQuery(Main.getActiveProject().getSASWorkspace().getDBConnection(),
          "SELECT NAME from " + dsname);
      while (rs.next()) {
        vars.add(rs.getString(1).trim());
      }
    }
    finally {
      if (rs != null) {
        rs.close();
      }
    }
    return vars;
  }

  /**
   * Hides the checkbox, which is not used here.
   */
  protected void postinit() {
    super.postinit();
    cbox.setVisible(false);
  }

  /**
   * Save the interactions in the dialog to a SAS dataset.
   * 
   * @exception Exception
   *              can be SQL exception.
   */
  protected void saveInteractions() throws Exception {
    // get the given properties list.
    Target t = m_targets[0];

    // The interactions are read from the dummy target's "Interactions" property, not from the
    // m_interactions field.
    Map properties = (Map) t.getProperties();
    logger.finest("TID-> t=" + t + " properties=" + properties);

    // get the Interactions attribute.
    InteractionSet m_interactions = (InteractionSet) properties.get("Interactions");
    logger.finest("TID-> m_interactions =" + m_interactions);

    StringBuffer buf = new StringBuffer("data ").append(this.data).append(";\n");

    // write SAS code to generate the data set with the interactions
    buf.append("infile cards;\n");
    buf.append("length KEY 8 VARIABLE $32;\n");
    buf.append("input key variable $ ;\n");
    buf.append("cards;\n");
    int len = m_interactions.size();
    logger.finest("TID-> len =" + len);

    Interaction interaction;
    String[] vars;

    // Writes one data line per term, with KEY set to the interaction's index. Example: {A,B},{C}
    // gives "0 A", "0 B", "1 C", which doInit reads back as the same two interactions.
    for (int i = 0; i < len; i++) {
      interaction = m_interactions.getInteraction(i);
      vars = interaction.getTerms();
      for (int k = 0; k < vars.length; k++) {
        logger.finest("TID-> vars[k]=" + vars[k]);
        buf.append(Integer.toString(i)).append(" ").append(vars[k]).append("\n");
      }
    }
    buf.append("run;");
    logger.finest("TID saveInteractions - buf=" + buf);
    Main.getActiveProject().getSASWorkspace().submit(buf.toString());
  }

}
