/*
 * Routes button clicks to a RuleDialog by comparing the event source, by identity, with the four
 * buttons given at construction and calling the matching onHelp, onCancel, onOK or onApply
 * handler.
 */
package com.ralnoro.analytics.eminer.visuals.rulesbuilder.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

class EMDialogActionListener implements ActionListener {
    
  private JButton btnOk, btnCancel, btnHelp, btnApply;
  private RuleDialog m_dialog;
    
  public EMDialogActionListener(RuleDialog dialog,
      JButton btnOk,
      JButton btnCancel,
      JButton btnHelp,
      JButton btnApply) {

    this.btnOk = btnOk;
    this.btnCancel = btnCancel;
    this.btnHelp = btnHelp;
    this.btnApply = btnApply;
    m_dialog = dialog;
  }
    
  public void actionPerformed(ActionEvent ae) {
    Object o = ae.getSource();
    if(o == btnHelp) {
      m_dialog.onHelp();
    } else if(o == btnCancel) {
      m_dialog.onCancel();
    } else if(o == btnOk) {
      m_dialog.onOK();
    } else if(o == btnApply) {
      m_dialog.onApply();
    }
  }
  
  /**
   * After this no event source matches any button, so later clicks do nothing.
   */
  public void dispose() {
    m_dialog = null;
    btnOk = null;
    btnApply = null;
    btnHelp = null;
    btnCancel = null;
  }
}
