/*
 * Button that opens context help for a fixed topic id, either when clicked or when F1 is pressed
 * anywhere in its window; both paths go through showHelp, which does nothing while the button is
 * disabled.
 */
package com.ralnoro.analytics.crm.app.utils;

import com.ralnoro.analytics.crm.app.MAApp;
import com.ralnoro.solutions.app.help.ISASJavaHelp;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.KeyStroke;

public class HelpButton extends JButton {
    private String _topicId;
    /**
     * Obtained once, when the button is built, from the running application instance.
     */
    private ISASJavaHelp _help = MAApp.getInstance().getSASJavaHelp();
    
    public HelpButton() {
        this("maug_main_window");
    }
    
    public HelpButton(String topicId) {
        super();
        _topicId = topicId;
        SwingUtil.setButtonTextAndMnemonic(this, "helpButton.txt");    
        
        addActionListener(new HelpActionListener());
        getActionMap().put("showHelp", new AbstractAction() {
            public void actionPerformed(ActionEvent evt) {
                showHelp();
            }
        });
        getInputMap(WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0), "showHelp");
    }

    public String getTopicId() {
        return _topicId;
    }

    private void showHelp() {
        if (isEnabled()) {
            // Help is activated against the window that contains the button, so the button must
            // sit inside a Window when invoked.
            _help.setActivationWindow((Window)getTopLevelAncestor());
            _help.showContext(_topicId);
        }
    }

    class HelpActionListener implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            showHelp();
        }
    }    
}
