/*
 * Runs a four-page wizard that builds or edits one rule in a rules tree. The constructor takes the
 * tree panel, reads its selected node's RuleItem and registers the page names, and createNamedPage
 * then builds each page from the shared variable selector, outcome table model and the tree's
 * sample table. The Finish button reaches finish(), which either creates a node under the
 * selection or edits the selected expression node, and closes the window only when that succeeded.
 * getStatus() reports FINISH once finish() has started, and CANCEL before that or after a
 * confirmed cancel.
 */
package com.ralnoro.analytics.eminer.visuals.rulesbuilder.ruleswizard;

import com.ralnoro.analytics.eminer.visuals.ExceptionHandler;
import com.ralnoro.analytics.eminer.visuals.common.rulesbuilder.ui.RuleItem;
import com.ralnoro.analytics.eminer.visuals.common.rulesbuilder.ui.Variable;
import com.ralnoro.analytics.eminer.visuals.rulesbuilder.EMVariableSelector;
import com.ralnoro.analytics.eminer.visuals.rulesbuilder.OutcomeTableModel;
import com.ralnoro.analytics.eminer.visuals.rulesbuilder.ui.RulesTreePanel;
import com.ralnoro.analytics.eminer.visuals.rulesbuilder.ui.VariableSelector;
import com.ralnoro.beans.Util;
import com.ralnoro.swing.util.SASJavaHelp;
import com.ralnoro.swing.visuals.wizard.WizardPageInterface;
import com.ralnoro.swing.visuals.wizard2.ButtonNavigationPanel;
import com.ralnoro.swing.visuals.wizard2.Wizard;

import java.sql.Connection;

import javax.help.DefaultHelpBroker;
import javax.help.HelpSet;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class RulesWizard extends Wizard {

  public static final int FINISH = 1;
  public static final int CANCEL = -1;
  /**
   * Starts as CANCEL, so a wizard closed without reaching finish() reports CANCEL.
   */
  protected int m_status = CANCEL;

  private VariableValuePage rulesVariableWizard;
  private RuleOutcomePage outcomeWizard;
  private boolean isEdit;
  private OutcomeTableModel tblModel;
  private VariableSelector var;
  private RuleItem ruleItem = null;
  private DefaultHelpBroker _helpBroker;
  private Connection con = null;
  private String editableVariableName = null;
  private String _freqAttribute;

  public RulesWizard(RulesTreePanel pnlRulesTree,
      boolean isEdit,
      OutcomeTableModel tblModel,
      VariableSelector var,
      Connection con) {

    super(RB.getString("title.txt"), 1);
    this.isEdit = isEdit;
    this.tblModel = tblModel;
    this.var = var;
    this.con = con;

    this.setRulesTreePanel(pnlRulesTree);
    // The selected node's user object must be a RuleItem; a missing selection or another type
    // makes construction throw.
    this.setRuleItem((RuleItem) pnlRulesTree.getSelectedNode().getUserObject());
   	initialize();
    ButtonNavigationPanel buttonPanel = this.buttonPanel;
    buttonPanel.getButton("Help").setVisible(false);
	}
  
  private void initialize() {
    this.setCloseWindowOnCancel(false);
    setPromptOnClose(false);
    
    addPage("FirstPage");
    addPage("RulesVariable");
    addPage("Outcome");
    addPage("Summary");
    
    // The path starts with only the first page, even though four page names are registered.
    String[] initialPath = {"FirstPage"};
    setPath(initialPath);
  }
  
  public WizardPageInterface createNamedPage(String pageName) {
		if (pageName.equals("FirstPage"))
			return new VariableListPage(this, RB.getString("title.txt"), var);
		else if(pageName.equals("RulesVariable"))
		{
		 // The selector must be an EMVariableSelector or this cast throws; the frequency attribute
		 // is stored on the wizard before the value page is created.
		 setFrequencyAttribute(((EMVariableSelector)var).getFrequencyAttribute());
		 rulesVariableWizard = new VariableValuePage(this, RB.getString("title.txt"), getRulesTreePanel().getSampleTable());
			return rulesVariableWizard;
		}
		else if (pageName.equals("Outcome")) {
			outcomeWizard = new RuleOutcomePage(this, RB.getString("title.txt"), tblModel);
			return outcomeWizard;
		}
		else if (pageName.equals("Summary"))
			return new RulesSummaryPage(this, RB.getString("label.ruleoutcomepage.summarypage.txt"));
		// Any other page name yields null.
		return null;
	}
  
  public void setImage(String imageName) {
		// Image names ending in WizardImage.gif are ignored, and any error from the superclass
		// while setting an image is swallowed, so the wizard shows no image instead of failing.
		if (imageName != null && imageName.endsWith("WizardImage.gif"))
			return;
		try
		{
			super.setImage(imageName);
		}
    catch (Throwable t) {}
	}
  
  /*
  ============================================================================================
  JavaHelp Functions
  ============================================================================================
  */
  
  private SASJavaHelp sasJH = new SASJavaHelp("anplat");
  public void help()
  {
    HelpSet helpSet = sasJH.getHelpSet("anplat");
	  if(helpSet!=null)
    {
      // The broker is created once, on the first help request, and is placed at the wizard's
      // screen position at that moment; later calls reuse it.
      if (_helpBroker == null)
      {
        _helpBroker = new DefaultHelpBroker();
        _helpBroker.setHelpSet(helpSet);
        _helpBroker.setLocation(getLocationOnScreen());
        _helpBroker.setActivationWindow(SwingUtilities.windowForComponent(this));
      }
      
      // The current page name doubles as the help topic ID, so each page name needs a matching ID
      // in the help set.
      String pageName = this.getCurrentPageName();
      _helpBroker.setCurrentID(pageName);
      _helpBroker.setDisplayed(true);
    }
  }
  
  private boolean cancelConfirmed()
  {
    int rc = JOptionPane.showConfirmDialog(this,
      RB.getString("messages.rulesbuilder.confirmcancel.txt"),
      RB.getString("titles.confirm.txt"),
      JOptionPane.YES_NO_OPTION,
      JOptionPane.WARNING_MESSAGE);

    // 0 is YES_OPTION, so No (1) and closing the dialog (-1) both count as not confirmed.
    return (rc == 0);
  }
  
  public void cancel()
  {
    // Declining leaves the wizard open and the status unchanged.
    if ( !cancelConfirmed() ) return;
    
    m_status = CANCEL;
    cleanup();
    closeWindow();
    Util.removePropertyChangeListener(deck, this);
    super.cancel();
  }
  
  private RulesTreePanel _treePanel = null;

  public void setRulesTreePanel(RulesTreePanel treePanel)
  {
    _treePanel = treePanel;
  }
  
  public RulesTreePanel getRulesTreePanel()
  {
    return _treePanel;
  }

  public void finish() {
    // Any throwable raised before the window closes goes to ExceptionHandler, and the window stays
    // open.
    try {
      // The status becomes FINISH before the tree changes, so it stays FINISH even when creation
      // fails and the window stays open.
      m_status = FINISH;
      boolean bSuccess = false;
      if(!isEdit)//Create a new node
      {
        // createInSelectedNode adds the rule item under the selected node and reports whether that
        // worked.
        bSuccess = _treePanel.getRulesTree().createInSelectedNode(null, getRuleItem());
      }
      else //Edit existing nodes 
      {
        // Editing has no failure result here, so it counts as success unless it throws.
        _treePanel.editExprepressionNode(getRuleItem());
        bSuccess = true;
      }
  
      // On failure nothing is cleaned up and the wizard stays open.
      if (bSuccess) {
        cleanup();
        closeWindow();
      }
    } catch(Throwable t) { ExceptionHandler.handle(t); }
  }  

  public boolean isEdit() {
    return isEdit;
  }

  public void setEdit(boolean isEdit) {
    this.isEdit = isEdit;
  }

  public Variable[] getSelectedVariables() {
    return var.getSelectedVariables();
  }

  public RuleItem getRuleItem() {
    return ruleItem;
  }

  public void setRuleItem(RuleItem ruleItem) {
    this.ruleItem = ruleItem;
  }
  
  public int getStatus()
  {
    return m_status;
  }

  public void doWindowClosingAction() {
    // Closes without touching m_status, so the status stays as it was.
    closeWindow();
  }
  
  public Connection getConnection() {
    return con;
  }
  
  public VariableSelector getVariableSelector() {
    return var;
  }
  
  /*
   * Overridden to finish the wizard when the Finish button is pressed
   */
  public void handleButtonCommand(String actionCommand)
  {
    // The superclass handles the command first; only then does Finish trigger finish().
    super.handleButtonCommand(actionCommand);

    if (actionCommand.equals("Finish"))
      finish();
  }
  
  public String getEditableVariableName() {
    return editableVariableName;
  }
  
  public void setEditableVariableName(String editableVariableName) {
    this.editableVariableName = editableVariableName;
  }
  
  public void setFrequencyAttribute(String attribute)
  {
  _freqAttribute = attribute;
  }
  
  public String getFrequencyAttribute()
  {
   return _freqAttribute;
  }
  
}
