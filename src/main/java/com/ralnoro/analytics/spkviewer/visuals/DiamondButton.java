package com.ralnoro.analytics.spkviewer.visuals;

import java.awt.Color;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.SwingConstants;

/**
 * JButton with a gray diamond icon that turns red on rollover, holding a help text and a long
 * description for other code to read. Both icons are static, loaded once at 32 pixels and shared
 * by every button.
 */
public class DiamondButton extends JButton {
    private String m_helpText;
    private String m_longDesc;
    public static Icon GrayDiamondIcon = new ImageIcon(
            ImageLoader.getIcon("DiamondBrown.gif",32));
    public static Icon RedDiamondIcon = new ImageIcon(
            ImageLoader.getIcon("Diamond.gif",32));

    public DiamondButton(String labelText, String helpText, String descText){
        super(labelText, GrayDiamondIcon);
        this.m_helpText = helpText;
        this.m_longDesc = descText;
        setupDiamondButton(this);
    }
    
    public String getDescription() {
        return m_longDesc;
    }
    
    public String getHelpText() {
        return m_helpText;
    }
    
    /**
     * With no border and no filled content area, only the icon and the left-aligned text are
     * painted.
     */
    private void setupDiamondButton(JButton button) {
        // Sets up the diamond buttons with a rollover icon...        
        button.setRolloverIcon(RedDiamondIcon);
        button.setRolloverEnabled(true);
        button.setBackground(Color.white);
        button.setHorizontalAlignment(SwingConstants.LEFT);
        button.setBorderPainted(false);
        button.setContentAreaFilled(false);
    }
}
