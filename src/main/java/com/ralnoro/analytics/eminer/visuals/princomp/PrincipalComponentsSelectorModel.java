/*
 * Opens the eigenvalue table of a mining node as a data model, works out how many principal
 * components are currently exported, and lets a caller change and save that count. The constructor
 * builds the table name, opens the model through getDataModel, scans the exported column, selects
 * the matching observation and then removes variables from the model. setPrincipalComponentCount
 * changes the held count, save sends it to the workspace, and dispose releases the model.
 */
package com.ralnoro.analytics.eminer.visuals.princomp;

import com.ralnoro.analytics.eminer.MiningWorkspace;
import com.ralnoro.analytics.eminer.visuals.EMSgDataModelJDBC;
import com.ralnoro.analytics.eminer.visuals.VisualUtilities;
import com.ralnoro.graphics.silk.util.SILKUtilities;
import com.ralnoro.sg.datamodel.impl.SgDataModel;
import com.ralnoro.sg.datamodel.impl.SgObsBooleanProp;

import java.awt.Component;
import java.text.MessageFormat;

import javax.swing.SwingUtilities;

public class PrincipalComponentsSelectorModel {
  static public String PC = "PC";
  static public String EIGENVALUE = "EIGENVALUE";
  static public String PROPORTIONAL_EIGENVAL = "PROPORTION";
  static public String CUMULATIVE_PROPEIGEN = "CUMULATIVE";
  static public String LOG_EIGENVAL = "LOGEIGENVALUE";
  private PrincipalComponentsSelector view;
  public final static int EXPORTED_COL_NO = 7;
  private int m_userSel = 1;
  private int initialSelection = 1;
  private MiningWorkspace m_workspace;
  private String m_nodeid;
  private String m_eigenTable;
  private SgDataModel m_model;
  private Component m_component;

  public PrincipalComponentsSelectorModel(PrincipalComponentsSelector view, MiningWorkspace workspace, String nodeid, Component component) throws Throwable {
    this.view = view;
    m_workspace = workspace;
    m_nodeid = nodeid;
    m_component = component;
    String library = m_workspace.getId();
    // The table name joins the workspace id and node id, for example workspace "EMWS1" and node
    // "Princomp" give "EMWS1.Princomp_EIGEN".
    m_eigenTable = library + "." + nodeid + "_EIGEN";
    int i;
    getDataModel();
    // the components are counted up to the first row not marked as exported
    for (i = 0; i < m_model.getNumObs(); i++) {
      String value_St = m_model.getStringValue(EXPORTED_COL_NO, i).trim();
      if ((value_St == null) || (value_St.length() <= 0)) {
        // A blank exported cell means the table is not in the expected state, so construction
        // fails instead of guessing a count.
        throw new IllegalArgumentException(MessageFormat.format(RB.getString("properties.princomp.invalidserverstate.txt"),
                                                                m_eigenTable));
      } else if (value_St.startsWith("N")) {
        break;
      }
    }
    // i ends at the first row starting with "N", or at the row count if none does; rows Y, Y, N
    // give 2.
    m_userSel = i;
    initialSelection = m_userSel;
    ((SgObsBooleanProp)m_model.getObsPropertyModel("Obs Selection")).set(initialSelection -
                                                                          1);
    // These deletions run after the scan, so EXPORTED_COL_NO is read against the table's original
    // column layout.
    m_model.deleteVars(1, 1);
    m_model.deleteVars(2, 2);
    m_model.deleteVars(5, 5);
  }

  /**
   * The model is created once and cached; after dispose clears it, the next call reopens the
   * table.
   */
  public SgDataModel getDataModel() throws Throwable {
    if (m_model == null) {
      if (!VisualUtilities.existsTable(m_eigenTable)) {
        throw new Exception(RB.getString("properties.princomp.interactive.exception.tabledoesnotexists.txt"));
      }
      m_model =
          new EMSgDataModelJDBC(m_eigenTable, SwingUtilities.windowForComponent(m_component));
    } 
    return m_model;
  }

  public int getPrincipalComponentsCount() {
    return m_userSel;
  }

  public int getMaxPrincipalComponentsCount() {
    return m_model.getNumObs();
  }

  public void setPrincipalComponentCount(int userSel) {
    // Only counts above zero are accepted.
    if (userSel <= 0) {
      throw new IllegalArgumentException(RB.getString("properties.princomp.illegalargumentexception.invalidexportedcompcount.txt"));
    } 
    m_userSel = userSel;
  }

  public void save() throws Throwable {
    // The count is sent as an XML attribute, so 3 becomes selections="3".
    m_workspace.doRequest(m_nodeid, "rescorePrincomp", 
                          "<PrincipalComponents selections=\"" + m_userSel + "\"/>");
  }

  public void dispose() {
    if (m_model != null) {
      SILKUtilities.detachFromDataModel(m_model);
    } 
    m_model = null;
  }
}
