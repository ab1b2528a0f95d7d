/*
 * Final wizard page that shows, read-only, the condition text built on the outcome page. Each time
 * it is shown, it copies the text area of the page registered as Outcome into its own summary text
 * area, so that page must exist under that name.
 */
package com.ralnoro.analytics.eminer.visuals.rulesbuilder.ruleswizard;

import com.ralnoro.swing.visuals.wizard2.SummaryPage;

import javax.swing.JLabel;
import javax.swing.JTextArea;

public class RulesSummaryPage extends SummaryPage{

  private RulesWizard wizard;
  private JTextArea txaSummary ;
  private JLabel lbTitle;
  private JLabel lblSummary ;

  public RulesSummaryPage(RulesWizard _wizard, String name) {

      super(_wizard, name);
     wizard = _wizard;
     
    } 
  
public void showPage(int directionFlag){
	wizard.getButtonPanel();
	txaSummary = getTextArea();
	txaSummary.setEditable(false);	
	JTextArea textArea = ((RuleOutcomePage)wizard.getPage("Outcome")).getRuleTextArea();
	txaSummary.setText(textArea.getText());
}  
}
