/*
 * Builds a fixed 245 by 108 panel framed by an etched, titled border. Inside it are a show-title
 * checkbox, a title text field and an options button, all labelled from the supplied bundle. The
 * controls live only in local variables with no listeners, so the panel keeps no reference to them
 * after construction.
 */
package com.ralnoro.analytics.qc.graphics.ui;

import com.ralnoro.awt.Color;
import com.ralnoro.graphics.silk.ui.TabbedPropertiesDialog;
import com.ralnoro.graphics.silk.util.ResourceLoader;

import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

public class TitleSelector  extends JPanel {
    
    public TitleSelector(ResourceBundle qcrb) {
        super();
        
        // A null layout is why each control below is placed with setBounds inside the fixed size.
        setLayout(null);
        TitledBorder b = new TitledBorder(new EtchedBorder());
        b.setTitle(ResourceLoader.getResourceString(qcrb, "LegendPanel.TitleBorderTitle", null));
        b.setTitleFont(TabbedPropertiesDialog.dialogFont);
        b.setTitleColor(Color.black);
        setBorder(b);

        setSize(245, 108);
        
        JCheckBox cb = new JCheckBox(ResourceLoader.getResourceString(qcrb, "LegendPanel.ShowTitleCheckbox", null));
        cb.setFont(TabbedPropertiesDialog.dialogFont);
        cb.setForeground(Color.black);
        add(cb);
        cb.setBounds(10, 18, 80, 24);
        JTextField txt =  new JTextField();
        txt.setFont(TabbedPropertiesDialog.dialogFont);
        txt.setForeground(Color.black);
        txt.setBackground(Color.white);
        add(txt);
        // The field spans from x 10 to 235, which leaves a 10-pixel margin inside the 245-wide
        // panel.
        txt.setBounds(10, 46, 225,24);
        JButton btn = new JButton(ResourceLoader.getResourceString(qcrb, "LegendPanel.TitleOptionsButton", null));
        btn.setFont(TabbedPropertiesDialog.dialogFont);
        btn.setForeground(Color.black);
        add(btn);
        btn.setBounds(115, 74, 120,24);

    }

}
