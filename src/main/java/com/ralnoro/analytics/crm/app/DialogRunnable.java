/*
 * Packs a BaseDialog, centres it on its owner and shows it, then keeps its okClicked() result for
 * later reading; the finally block disposes the dialog even when showing it throws.
 */
package com.ralnoro.analytics.crm.app;

import com.ralnoro.analytics.crm.app.utils.BaseDialog;

class DialogRunnable implements Runnable
{
  private BaseDialog _dialog;
  private boolean _okClicked = false;

  public DialogRunnable(BaseDialog dialog)
  {
    _dialog = dialog;
  }

  public void run()
  {
    try
    {
      _dialog.pack();
      _dialog.setLocationRelativeTo(_dialog.getOwner());
      _dialog.setVisible(true);
      _okClicked = _dialog.okClicked();
    }
    finally
    {
      _dialog.dispose();
    }
  }

  public boolean okClicked()
  {
    return _okClicked;
  }
}
