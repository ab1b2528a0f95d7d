/*
 * Base for one wizard step. init builds the components and step texts and then sets the defaults:
 * Next enabled, Finish disabled. The dialog calls enter when the step is shown, which refreshes
 * components and enabled state, and leave when moving away or finishing, which writes to the model
 * through updateModel.
 */
package com.ralnoro.analytics.dtree.visuals.avp;

import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

public abstract class BaseWizardPanel extends JPanel {
  protected String stepTitle;
  protected String stepComment;
  protected boolean nextEnabled;
  protected boolean finishEnabled;

  public BaseWizardPanel() {
    super();
  }

  public void init() {
    this.setBorder(new EmptyBorder(10, 10, 10, 10));
    this.initComponents();
    this.setStepText();
    // These run after initComponents and setStepText, so they override any flags a subclass set in
    // those methods.
    this.nextEnabled = true;
    this.finishEnabled = false;
  }

  public String getStepTitle() {
    return this.stepTitle;
  }

  public String getStepComment() {
    return this.stepComment;
  }

  protected abstract void setStepText();

  protected abstract void initComponents();

  protected abstract void updateComponentState();

  public abstract void updateEnabledState();

  protected abstract void updateModel();

  public boolean getFinishEnabled() {
    return this.finishEnabled;
  }

  public boolean getNextEnabled() {
    return this.nextEnabled;
  }

  public void enter() {
    this.updateComponentState();
    this.updateEnabledState();
  }

  public boolean validatePanel() {
    return true;
  }

  public void leave() {
    this.updateModel();
  }
}
