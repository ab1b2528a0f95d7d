package com.ralnoro.analytics.risk.erm.actions;

import com.ralnoro.analytics.risk.erm.CreditRiskSession;
import com.ralnoro.analytics.risk.erm.SASSession;
import com.ralnoro.iom.SAS.ILanguageService;
import com.ralnoro.storage.jdbc.JDBCToTableModelAdapter;

import java.sql.Connection;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionRedirect;
import org.apache.struts.actions.DispatchAction;

/**
 * <p>An action class used to edit application configuration datasets.  The dataset
 * is copied into the RD_WORK library for editing and copied back when saved.
 * 
 * <p>Operations:
 * <ul>
 * <li>editDataset : copy the dataset for editing and load it into a table model.</li> 
 * <li>updateDataset : copy the edited dataset back.</li>
 * <li>cancelEdit : discard the editing table model.</li>
 * </ul>
 */
public class EditConfigAction extends DispatchAction {
  /** Logging */
  static Logger log = Logger.getLogger(EditConfigAction.class);
  
  /** Indicates a configuration subset needs to be edited */ 
  public static final String CONFIG_DATASET="Y";
  
  /** Indicates a report needs to be edited */ 
  public static final String REPORT_DATASET="N";

  /** Command to specify that a dataset needs to be copied into the work library for editing */
  public static final String EDIT_DATASET = "EDIT";
  
  /** Command to specify that a dataset needs to be updated from the work library */ 
  public static final String UPDATE_DATASET = "UPDATE";
  

  /** Key for accessing the table model used for editing a table */
  public static final String tableModelKey = "tableEditingModel";
  
  /**
   * Load the specified dataset into a TableModel for editing. The TableModel is placed 
   * into the current session using the name tableEditingModel.
   * 
   * @param crSession The credit risk session
   * @param session The current session
   * @param datasetName The dataset to edit 
   * @throws Exception if a problem occurs
   */
  private void loadTableModel(
      CreditRiskSession crSession, 
      HttpSession session, 
      String datasetName) throws Exception {
    JDBCToTableModelAdapter previous = 
      (JDBCToTableModelAdapter)session.getAttribute(tableModelKey);
    if (previous != null) previous.close();
    Connection sas_JDBCConnection = crSession.getConnection();
    String query = "select * from RD_WORK." + datasetName;
    JDBCToTableModelAdapter model = 
      new JDBCToTableModelAdapter( sas_JDBCConnection, query );
    model.setReadOnly(false);    
    session.setAttribute(tableModelKey, model);
  }

  /**
   * Copy the specified dataset to or from the work library depending on the command,
   * using the %rsk_copy_ds macro.
   * 
   * @param crSession The credit risk session
   * @param datasetName The data set to edit 
   * @param datasetType The type of dataset to edit 
   *   - either a configuration subset (Y) or a report (N)
   *  @param command The command passed to the macro, e.g.
   *    EDIT - copy the dataset to the work library,
   *    UPDATE - save the dataset in the work library back
   *  @throws Exception Indicates a problem with the operation
   */
  private void copyDataset(CreditRiskSession crSession, 
      String datasetName, 
      String datasetType, 
      String command) throws Exception {
    SASSession sasSession = crSession.createIOMSession();
    ILanguageService ils = sasSession.getLanguageService();   
    String cmd = "%rsk_copy_ds("+datasetName+","+datasetType+","+command+");";
    ils.Submit(cmd);
    log.debug("Copy Dataset ["+cmd+"] Log: "+ils.FlushLog(10000));
  }

  /**
   * Copy the dataset to the work directory and load it 
   * for editing.
   * 
   * @param mapping The ActionMapping used to select this instance
   * @param form The optional ActionForm bean for this request 
   * @param request The HTTP request we are processing
   * @param response The HTTP response we are creating
   * @return An action forward definition identifying where this
   *   request should be sent to next 
   */
  public ActionForward editDataset(
      ActionMapping mapping,
      ActionForm form,
      HttpServletRequest request,
      HttpServletResponse response) throws Exception {
    CreditRiskSession crSession = CreditRiskSession.getFrom(request);
    crSession.getConnection();
    String datasetName = request.getParameter("file");
    datasetName = datasetName.substring(0, datasetName.lastIndexOf('.'));
    if (!datasetName.matches("[A-Za-z_][A-Za-z0-9_]*")) {
      throw new IllegalArgumentException("Invalid dataset name: " + datasetName);
    }
    copyDataset(crSession, datasetName, EditConfigAction.CONFIG_DATASET, "EDIT");
    loadTableModel(crSession, request.getSession(), datasetName);
    crSession.put("editingDataset", datasetName);
    ActionRedirect redirect = new ActionRedirect(mapping.findForward("editConfig"));
    redirect.addParameter("edit", "true");
    redirect.addParameter("reset", "true");
    return redirect;
  }
  
  /**
   * Update the dataset from the work directory by calling a method in 
   * the SAS program.
   * 
   * @param mapping The ActionMapping used to select this instance
   * @param form The optional ActionForm bean for this request 
   * @param request The HTTP request we are processing
   * @param response The HTTP response we are creating
   * @return An action forward definition identifying where this
   *   request should be sent to next 
   */
  public ActionForward updateDataset(
      ActionMapping mapping,
      ActionForm form,
      HttpServletRequest request,
      HttpServletResponse response) throws Exception {
    ActionForward forward = mapping.findForward("savedConfig");
    CreditRiskSession crSession = CreditRiskSession.getFrom(request);
    
    String datasetName = (String)crSession.get("editingDataset");
    copyDataset(crSession, datasetName, EditConfigAction.CONFIG_DATASET, "UPDATE");
    JDBCToTableModelAdapter model = 
      (JDBCToTableModelAdapter)request.getSession().getAttribute(tableModelKey);
    if (model != null) model.close();
    ActionRedirect redirect = new ActionRedirect(forward);
    redirect.addParameter("optional_message_key", "edit.configuration.saved.txt");
    return redirect;
  }

  /**
   * Cancel editing and close the editing table model.
   * 
   * @param mapping The ActionMapping used to select this instance
   * @param form The optional ActionForm bean for this request 
   * @param request The HTTP request we are processing
   * @param response The HTTP response we are creating
   * @return An action forward definition identifying where this
   *   request should be sent to next 
   */
  public ActionForward cancelEdit(
      ActionMapping mapping,
      ActionForm form,
      HttpServletRequest request,
      HttpServletResponse response) throws Exception {
    ActionForward forward = mapping.findForward("cancelEdit");
    JDBCToTableModelAdapter model = (JDBCToTableModelAdapter)request.getSession().getAttribute(tableModelKey);
    if (model != null) model.close();
    
    ActionRedirect redirect = new ActionRedirect(forward);
    redirect.addParameter("optional_message_key", "edit.configuration.canceled.txt");
    return redirect;
  }

  /* (non-Javadoc)
   * @see org.apache.struts.actions.DispatchAction#unspecified(org.apache.struts.action.ActionMapping, org.apache.struts.action.ActionForm, javax.servlet.http.HttpServletRequest, javax.servlet.http.HttpServletResponse)
   */
  protected ActionForward unspecified(ActionMapping mapping, 
      ActionForm form, 
      HttpServletRequest request, 
      HttpServletResponse response) throws Exception {
    // Default handler if the operation was not specified
    ActionForward forward = mapping.findForward("editConfig");
    return forward;
  }  
}
