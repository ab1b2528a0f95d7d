package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.analytics.eminer.MiningServerException;

import java.util.ResourceBundle;

import javax.swing.JOptionPane;

/**
 * Shows the node's last-run message in the cell; the button opens the full localized message.
 */
public class LastRunMessageCell extends DialogCell {

    private String _message = "";
    private MiningServerException mse;

    public void init() {
        super.init();

        showValue = true;
        rendererComponent = dialogLauncher;
        //
        // grab the value of the property
        // if it has a value, enable the dialog launcher
        // and build the message dialog text

        Object message = properties.get(propertyName);

        // There is no button when the property has no value or a blank value.
        if (message == null) {
            dialogLauncher.button.setVisible(false);
            return;
        }

        String s = message.toString();

        if (s.trim().equals("")) {
            dialogLauncher.button.setVisible(false);
            return;
        }

        dialogLauncher.button.setVisible(true);

        ResourceBundle rb = Main._products.getPropertyBundle(
                Main.clientLocale, true);
        // setValue and showDialog use _message, so init has to run first.
        mse = new MiningServerException(s, rb);
        _message = mse.getLocalizedMessage();

    }

    public void setValue(Object value) {

        if (value == null) {
            super.setValue(value);
            return;
        }

        String s = value.toString();

        if (s.trim().equals("")) {
            // A blank value is shown as a single space.
            super.setValue(" ");
            return;
        }

        // replace all the line breaks in the localized message with blanks,
        // since the cell text does not honor them; the dialog shows the
        // full message with its line breaks

        s = _message.replaceAll("\\n", " ");

        // Shows the localized message from init, not the value passed in.
        super.setValue(s);
    }

    public void showDialog() {
        JOptionPane.showMessageDialog(Main.window, _message, RB
                .getString("properties.common.lastrunmsg.txt"),
                JOptionPane.ERROR_MESSAGE);
        cancelCellEditing();

    }

}
