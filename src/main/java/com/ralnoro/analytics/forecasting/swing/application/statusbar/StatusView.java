/*
 * Builds a status-bar panel on first request, with a bevelled status label in the centre and a
 * user label on the east side. The user label shows an icon and a text formatted from the
 * adapter's user id and metadata id. Adapter failures are swallowed, which leaves the label
 * without text. The View editing callbacks do nothing, and the view always reports itself as not
 * editable.
 */
package com.ralnoro.analytics.forecasting.swing.application.statusbar;

import com.ralnoro.analytics.forecasting.swing.adminframework.views.View;
import com.ralnoro.analytics.forecasting.swing.application.adapter.PluginAdapter;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class StatusView implements View {

    private PluginAdapter adapter;

    private JLabel userLabel;

    private JPanel _statusPanel;

    private JLabel _statusLabel;

    private static ResourceBundle rb = ResourceBundle
            .getBundle("com.ralnoro.analytics.forecasting.swing.application.statusbar.resources");

    public StatusView(PluginAdapter myAdapter) {
        adapter = myAdapter;
    }

    /**
     * The panel is built once, and later calls return the same instance.
     */
    public Component getViewComponent() {
        if (_statusPanel == null) {
            createUI();
        }
        return _statusPanel;
    }

    private void createUI() {

        _statusPanel = new JPanel();
        _statusPanel.setLayout(new BorderLayout());

        _statusLabel = new JLabel();
        _statusLabel.setBorder(BorderFactory.createLoweredBevelBorder());
        _statusLabel.setIconTextGap(5);
        _statusPanel.add(_statusLabel, BorderLayout.CENTER);

        JPanel panel = new JPanel();

        // The grid has one row of two cells, though only the user label is added.
        int cols = 2;
        panel.setLayout(new GridLayout(1, cols));

        userLabel = new JLabel();
        userLabel.setIcon(new ImageIcon(getClass().getClassLoader().getResource("pluginImages/User.gif")));
        userLabel.setBorder(BorderFactory.createLoweredBevelBorder());
        userLabel.setToolTipText(rb.getString("StatusView.user.status.tooltip.txt"));
        
        // Must run after userLabel exists, because it writes the label's text.
        updateUserAndServerLabels();
        
        panel.add(userLabel);

        JPanel panel2 = new JPanel();

        panel2.setLayout(new BorderLayout());
        panel2.add(panel, BorderLayout.CENTER);

        _statusPanel.add(panel2, BorderLayout.EAST);
    }

    private void updateUserAndServerLabels() {
        // These calls to the adapter could throw exceptions...
        if (adapter != null) {
            try {
                String userid = adapter.getUserId();
                String metadataId = adapter.getUserMetadataId();
                Object args[] = { userid, metadataId };
                // The user id fills placeholder {0} of the bundle pattern and the metadata id
                // fills {1}.
                String msg = MessageFormat.format(rb.getString("StatusView.userlabel.msg.fmt.txt"), args);
                userLabel.setText(msg);
                userLabel.setIconTextGap(5);
            } catch (Exception ex) {
            }
            try {
                adapter.getMidTierServerName();
            } catch (Exception ex) {
            }
        }
    }

    /**
     * The status bar has no default button, so this does nothing.
     */
    public void doDefaultButtonAction(ActionEvent ae) {

    }

    public void setEditable(boolean editable) {

    }

    /**
     * The status bar is never editable, and setEditable ignores its argument.
     */
    public boolean isEditable() {

        return false;
    }

}
