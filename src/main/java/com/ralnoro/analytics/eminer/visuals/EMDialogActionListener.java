/*
 * Routes clicks on a dialog's OK, Cancel, Help and Apply buttons to the matching handler of its
 * owning EMDialog. It tells the buttons apart by comparing the event source by identity with the
 * four buttons it was given. dispose() detaches it from every button it still holds and clears its
 * references, after which actionPerformed matches no button and calls nothing.
 */
package com.ralnoro.analytics.eminer.visuals;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

class EMDialogActionListener implements ActionListener {

   private JButton btnApply;
   private JButton btnCancel;
   private JButton btnHelp;
   private JButton btnOk;
   private EMDialog m_dialog;

   public EMDialogActionListener(
      EMDialog dialog,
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

      // Identity comparison, so a source that is none of the four buttons (or any source after
      // dispose) is ignored.
      if (o == btnHelp)
         m_dialog.onHelp();
      else if (o == btnCancel)
         m_dialog.onCancel();
      else if (o == btnOk)
         m_dialog.onOK();
      else if (o == btnApply)
         m_dialog.onApply();
   }

   /**
    * Each button is null-checked because fields are nulled below, making a second call harmless.
    */
   public void dispose() {

      if (btnOk != null)
         btnOk.removeActionListener(this);

      if (btnApply != null)
         btnApply.removeActionListener(this);

      if (btnHelp != null)
         btnHelp.removeActionListener(this);

      if (btnCancel != null)
         btnCancel.removeActionListener(this);

      m_dialog = null;
      btnOk = null;
      btnApply = null;
      btnHelp = null;
      btnCancel = null;
   }
}
