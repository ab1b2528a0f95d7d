/*
 * Checks that SelectEventsDialog's default-button action does not leave the dialog's option set to
 * cancelled. This holds even when the event's source is a button in another window.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.events.ui;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JDialog;

import org.junit.jupiter.api.Test;

import com.ralnoro.analytics.forecasting.client.api.events.SimpleEvent;

public class SelectEventsDialogTest {

  @Test
  public void confirmingWithEnterIsNotTakenAsCancel() {
    JDialog parent = new JDialog();
    JDialog window = new JDialog();
    try {
      SelectEventsDialog dialog = new SelectEventsDialog(parent, new SimpleEvent[0],
          new SimpleEvent[0], "Select Events", null);
      // The source button sits in a separate dialog, not in the one under test.
      JButton source = new JButton();
      window.getContentPane().add(source);

      dialog.doDefaultButtonAction(new ActionEvent(source, ActionEvent.ACTION_PERFORMED, ""));

      assertNotEquals(SelectEventsDialog.DIALOG_CANCELLED, dialog.getDialogOption());
    } finally {
      // Both windows are disposed even when an assertion fails.
      window.dispose();
      parent.dispose();
    }
  }
}
