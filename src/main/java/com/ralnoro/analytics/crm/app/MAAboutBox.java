/*
 * Overrides the about box's application pane with two columns: the app icon on the left, and on
 * the right a bold title, a formatted version line and a core-version line, followed by a 10-pixel
 * strut. The core-version line is added only for a CoreVersion entry that AppUtil.isEmpty does not
 * reject.
 */
package com.ralnoro.analytics.crm.app;

import com.ralnoro.analytics.crm.app.utils.AppUtil;
import com.ralnoro.solutions.app.i18n.RB;
import com.ralnoro.solutions.app.visuals.AboutBox;
import com.ralnoro.visuals.AutoSizingGridLayout;

import java.awt.Dimension;
import java.awt.Font;
import java.text.MessageFormat;
import java.util.Map;

import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class MAAboutBox extends AboutBox
{
    public MAAboutBox(
        JFrame frame,
        String appTitle,
        Icon appIcon,
        String appVersion,
        Map appInfo,
        String copyrightFirst,
        String copyrightLast,
        String thirdPartyInfo)
    {
        super(frame, appTitle, appIcon, appVersion, appInfo, copyrightFirst,
                copyrightLast, thirdPartyInfo);
    }

    protected JPanel createAppPane(Map appInfo)
    {
        JPanel topPane = new JPanel();
        topPane.setLayout(new AutoSizingGridLayout(1, 2, 6, 6,
                true, false, true));

        // icon in left column
        JLabel iconLabel = new JLabel(getAppIcon())
        {
            // make sure the icon column is at least 75 pixels wide
            public Dimension getPreferredSize()
            {
                Dimension prefSize = super.getPreferredSize();
                // Keeps the icon column at least 75 pixels wide: a 48-pixel-wide icon reports 75,
                // while a 100-pixel one keeps 100.
                prefSize.width = Math.max(prefSize.width, 75);
                return prefSize;
            }
        };
        iconLabel.setVerticalAlignment(SwingConstants.TOP);
        topPane.add(iconLabel);

        JPanel labelsPane = new JPanel();
        labelsPane.setLayout(new AutoSizingGridLayout(0, 1, 0, 8, true, false, true));
        topPane.add(labelsPane);

        // add a title and version near the top
        JLabel title = new JLabel(getAppTitle());
        Font font = title.getFont();
        // Bold and two points larger than the label's default font, so 12 becomes 14.
        font = new Font(font.getName(), Font.BOLD, font.getSize() + 2);
        title.setFont(font);
        labelsPane.add(title);

        String version = RB.getString("AboutBox.AppVersion.fmt.txt");
        // Substitutes the application version for the {0} placeholder of the localized pattern.
        version = MessageFormat.format(version, new Object[] { getAppVersion() });
        labelsPane.add(new JLabel(version));

        // Add MA specific stuff for the core version
        String coreVersion = (String) appInfo.get("CoreVersion");
        if (!AppUtil.isEmpty(coreVersion))
        {
            labelsPane.add(new JLabel(AppResources.getResource("MAAboutBox.coreVersion.fmt", new Object[] { coreVersion })));
        }

        labelsPane.add(Box.createVerticalStrut(10));
        
        return topPane;
    }
}
