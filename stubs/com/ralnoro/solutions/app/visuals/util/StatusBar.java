// Stand-in for the platform application framework's status bar (com.ralnoro.solutions.app.visuals.util.StatusBar):
// a row of labels (message, user, environment and the application's own).
package com.ralnoro.solutions.app.visuals.util;

import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class StatusBar extends JPanel {
    private final JLabel message = new JLabel(" ");
    private final JLabel user = new JLabel();
    private final JLabel environment = new JLabel();
    private boolean capsLockOnVisible = true;
    private boolean numLockOnVisible = true;
    private boolean overwriteOnVisible = true;
    private String userID;

    public StatusBar() {
        super(new FlowLayout(FlowLayout.LEFT, 6, 2));
        setBorder(BorderFactory.createEtchedBorder());
        add(message);
        add(user);
        add(environment);
        environment.setVisible(false);
    }

    public void setMessage(String text) {
        message.setText(text);
    }

    public void setUserName(String name) {
        user.setText(name);
    }

    public void setUserID(String id) {
        userID = id;
        user.setToolTipText(id);
    }

    public String getUserID() {
        return userID;
    }

    public void setEnvironment(String name) {
        environment.setText(name);
    }

    public void setEnvironmentIcon(Icon icon) {
        environment.setIcon(icon);
    }

    public void setEnvironmentVisible(boolean visible) {
        environment.setVisible(visible);
    }

    public void setCapsLockOnVisible(boolean visible) {
        capsLockOnVisible = visible;
    }

    public void setNumLockOnVisible(boolean visible) {
        numLockOnVisible = visible;
    }

    public void setOverwriteOnVisible(boolean visible) {
        overwriteOnVisible = visible;
    }

    /** Adds a label of the application's own at the end of the bar. */
    public JLabel addCustomLabel(Icon icon, String text) {
        JLabel label = new JLabel(text, icon, JLabel.LEFT);
        add(label);
        revalidate();
        return label;
    }

    /** The indicator that the active window holds unsaved changes ("Modified"), shown while it does. */
    private JLabel modified;

    public void setModified(boolean isModified) {
        if (modified == null) {
            modified = addCustomLabel(null, "Modified");
        }
        modified.setVisible(isModified);
    }
}
