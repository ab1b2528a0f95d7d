/*
 * Subclasses JComboBox so that UP and DOWN pressed on the combo move the highlight in its popup
 * list and ENTER selects the highlighted row. Each constructor calls the superclass first, so a UI
 * is installed, and then calls customizeKeyboardActions, which finds the popup through that UI and
 * attaches one key listener to the combo.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.util;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Vector;

import javax.accessibility.Accessible;
import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.plaf.ComboBoxUI;
import javax.swing.plaf.basic.ComboPopup;

public class CustomComboBox extends JComboBox {

  public CustomComboBox(){
    super();
    customizeKeyboardActions();
  }

  public CustomComboBox(ComboBoxModel aModel){
    super(aModel);
    customizeKeyboardActions();
  }

  public CustomComboBox(Object[] items){
    super(items);
    customizeKeyboardActions();
  }

  public CustomComboBox(Vector items){
    super(items);
    customizeKeyboardActions();
  }

  /**
   * Adds a key listener that moves the selection of the popup list with
   * the up and down keys and selects the highlighted item on enter, so the
   * user can pick an item without opening the popup.
   */
  public void customizeKeyboardActions(){
    ComboBoxUI ui = getUI();
    // Only a UI whose first accessible child is a ComboPopup gets the listener; otherwise nothing
    // changes. The list is captured once, so a UI installed later is not covered.
    Accessible accessible = ui.getAccessibleChild(this,0);
    if(accessible instanceof ComboPopup ){
      final JList jlist = ((javax.swing.plaf.basic.ComboPopup)accessible).getList();
      KeyListener listener = new KeyAdapter() {
          public void keyPressed(KeyEvent e) {
            if (e.getKeyCode() == KeyEvent.VK_UP) {
                // With nothing highlighted the index is -1: UP then does nothing and DOWN moves to
                // row 0.
                int index = jlist.getSelectedIndex();
                if (index > 0) {

                  jlist.setSelectionInterval(index-1, index-1);
                }
              e.consume();
            }
            if (e.getKeyCode() == KeyEvent.VK_DOWN) {
              int index = jlist.getSelectedIndex();
              if(index+1 < jlist.getModel().getSize())
                jlist.setSelectionInterval(index+1, index+1);
              e.consume();
            }
            if(e.getKeyCode() == KeyEvent.VK_ENTER){
              int index = jlist.getSelectedIndex();
              // With no highlight this passes -1 and clears the selection; ENTER is not consumed,
              // unlike UP and DOWN.
              setSelectedIndex(index);
            }
          }
        };
        // Each call adds another listener, so the method is meant to run once per combo.
        addKeyListener(listener);
    }
  }

}
