// Stand-in for the platform application framework's About box (com.ralnoro.solutions.app.visuals.AboutBox): a modal
// dialog of the application's pane (createAppPane), its copyright and an OK button.
package com.ralnoro.solutions.app.visuals;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

import com.ralnoro.solutions.app.i18n.RB;

public class AboutBox extends JDialog {
    private final String appTitle;
    private final Icon appIcon;
    private final String appVersion;

    public AboutBox(JFrame frame, String appTitle, Icon appIcon, String appVersion, Map appInfo, String copyrightFirst,
            String copyrightLast, String thirdPartyInfo) {
        super(frame, MessageFormat.format(RB.getString("AboutBox.title.fmt.txt"), new Object[] { appTitle }), true);
        this.appTitle = appTitle;
        this.appIcon = appIcon;
        this.appVersion = appVersion;
        JPanel content = new JPanel(new BorderLayout(0, 8));
        content.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        content.add(createAppPane(appInfo), BorderLayout.CENTER);
        content.add(new JLabel(MessageFormat.format(RB.getString("AboutBox.copyright.fmt.txt"),
                new Object[] { copyrightFirst, copyrightLast })), BorderLayout.SOUTH);
        JButton ok = new JButton(RB.getString("Common.OK.txt"));
        ok.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                dispose();
            }
        });
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(ok);
        getContentPane().add(content, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        getRootPane().setDefaultButton(ok);
    }

    protected JPanel createAppPane(Map appInfo) {
        JPanel pane = new JPanel();
        pane.add(new JLabel(appTitle, appIcon, JLabel.LEFT));
        return pane;
    }

    public String getAppTitle() {
        return appTitle;
    }

    public Icon getAppIcon() {
        return appIcon;
    }

    public String getAppVersion() {
        return appVersion;
    }
}
