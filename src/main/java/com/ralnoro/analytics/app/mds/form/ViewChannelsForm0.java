package com.ralnoro.analytics.app.mds.form;

import com.ralnoro.analytics.app.mds.RB;
import com.ralnoro.analytics.avp.input.BaseForm;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SpringLayout;
import javax.swing.border.EtchedBorder;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.impl.Log4JLogger;

/**
 * Builds a publish-target chooser with two radio buttons in one ButtonGroup. Each button's handler
 * sets its own flag true and the other false, so at most one of dataSetFlag and channelFlag is
 * true. Both stay false until the user clicks a button, since none is selected at start. Callers
 * read the choice through isChannelFlag and isDataSetFlag.
 */
public class ViewChannelsForm0 extends BaseForm {

    /**
     * Logger named after this class, used to trace which flag a click set.
     */
    private static final Log log = new Log4JLogger(ViewChannelsForm0.class.getName());

    private ButtonGroup buttonGroup;
    private SpringLayout springLayout;

    /**
     * Both flags start false, which callers see as no choice made yet.
     */
    private boolean dataSetFlag = false;
    private boolean channelFlag = false;

    public ViewChannelsForm0(String titleText, Icon titleIcon) {
        super(titleText, titleIcon);
    }

    public void initGUI() {

        springLayout = new SpringLayout();
        JPanel channelPanel = new JPanel(springLayout);
        channelPanel.setBorder(BorderFactory.createEtchedBorder());
        buttonGroup = new ButtonGroup();

        JLabel publishToLabel = new JLabel();
        channelPanel.add(publishToLabel);
        // Label box spans x=45 to x=99 and y=26 to y=40.
        springLayout.putConstraint(SpringLayout.SOUTH, publishToLabel, 40,
                SpringLayout.NORTH, channelPanel);
        springLayout.putConstraint(SpringLayout.EAST, publishToLabel, 99,
                SpringLayout.WEST, channelPanel);
        springLayout.putConstraint(SpringLayout.NORTH, publishToLabel, 26,
                SpringLayout.NORTH, channelPanel);
        springLayout.putConstraint(SpringLayout.WEST, publishToLabel, 45,
                SpringLayout.WEST, channelPanel);
        publishToLabel.setText(RB.getString("ViewChannelsForm0.PublishTo.txt"));

        JPanel panel = new JPanel();
        // A GridLayout built with no arguments puts all components in one row, so the two buttons
        // share the width equally.
        panel.setLayout(new GridLayout());
        panel.setBorder(new EtchedBorder(EtchedBorder.LOWERED));
        channelPanel.add(panel);
        // Button box spans y=60 to y=120 and x=45 (the label's left edge) to x=455, so it is 410
        // px wide and 60 px tall.
        springLayout.putConstraint(SpringLayout.SOUTH, panel, 120, SpringLayout.NORTH, channelPanel);
        springLayout.putConstraint(SpringLayout.EAST, panel, 455, SpringLayout.WEST, channelPanel);
        springLayout.putConstraint(SpringLayout.NORTH, panel, 60, SpringLayout.NORTH, channelPanel);
        springLayout.putConstraint(SpringLayout.WEST, panel, 0, SpringLayout.WEST, publishToLabel);

        JRadioButton modelDataSetRadioButton = new JRadioButton();
        modelDataSetRadioButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // The other flag is cleared before this one is set, so the pair never has both
                // flags true.
                channelFlag = false;
                dataSetFlag = true;
                log.debug("Set dataSetFlag " + dataSetFlag);
            }
        });
        // The ButtonGroup keeps only one button selected on screen, matching the single true flag
        // in the handlers.
        buttonGroup.add(modelDataSetRadioButton);
        panel.add(modelDataSetRadioButton);
        modelDataSetRadioButton.setText(RB.getString("ViewChannelsForm0.Folder.txt"));

        JRadioButton channelsRadioButton = new JRadioButton();
        channelsRadioButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                dataSetFlag = false;
                // Mirrors the folder button's handler with the roles swapped.
                channelFlag = true;
                log.debug("Set channelFlag " + channelFlag);
            }
        });
        buttonGroup.add(channelsRadioButton);
        panel.add(channelsRadioButton);
        channelsRadioButton.setText(RB.getString("ViewChannelsForm0.SASChannels.txt"));

        getPanel().add(channelPanel);
    }

    /**
     * @return Returns the channelFlag.
     */
    public boolean isChannelFlag() {
        return channelFlag;
    }

    /**
     * @return Returns the dataSetFlag.
     */
    public boolean isDataSetFlag() {
        return dataSetFlag;
    }

}
