package com.ralnoro.analytics.forecasting.swing.fstudio.util;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.plaf.basic.BasicComboBoxUI;

/**
 * <code>CustomComboBoxUI</code> adds a key listener to the combo box that
 * moves the selection of the popup list with the UP and DOWN keys and
 * selects the highlighted list item when ENTER is pressed.
 */
class CustomComboBoxUI extends BasicComboBoxUI {

    /**
     * Kept so that uninstallKeyboardActions removes the same instance that install added.
     */
    private KeyListener keyListener;

    protected void installKeyboardActions() {
        super.installKeyboardActions();
        KeyListener listener = new KeyAdapter() {
            public void keyPressed(KeyEvent e) {
                if (e.getKeyCode() == KeyEvent.VK_UP) {
                    // The popup field is read on every key press, not captured when the listener
                    // is installed.
                    int index = popup.getList().getSelectedIndex();
                    if (index > 0) {
                        popup.getList().setSelectionInterval(index - 1, index - 1);
                    }
                    // Consumed so the default UP binding does not also move the selection.
                    e.consume();
                }
                if (e.getKeyCode() == KeyEvent.VK_DOWN) {
                    int index = popup.getList().getSelectedIndex();
                    // From -1, DOWN highlights item 0. At the last index nothing changes.
                    if (index + 1 < popup.getList().getModel().getSize())
                        popup.getList().setSelectionInterval(index + 1, index + 1);
                    e.consume();
                }
                if (e.getKeyCode() == KeyEvent.VK_ENTER) {
                    int index = popup.getList().getSelectedIndex();
                    // ENTER is not consumed. An index of -1 clears the combo selection.
                    comboBox.setSelectedIndex(index);
                }
            }
        };
        keyListener = listener;
        comboBox.addKeyListener(listener);
    }

    protected void uninstallKeyboardActions() {
        super.uninstallKeyboardActions();
        // If no listener was installed, the field is null, and removeKeyListener(null) does
        // nothing.
        comboBox.removeKeyListener(keyListener);
    }
}
