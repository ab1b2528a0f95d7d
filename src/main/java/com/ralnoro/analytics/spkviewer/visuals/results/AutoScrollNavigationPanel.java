/*
 * Drives auto-scrolling from a Swing Timer whose action events go to the listener given to the
 * constructor and to any added through addActionListener. Selecting the toggle button starts the
 * timer and deselecting it stops the timer. The slider value is the delay in milliseconds between
 * events, applied once a drag ends. Clicking the arrow labels beside the slider steps that value
 * by 1000. The constructor creates the timer first, then the components, then their listeners,
 * then the slider defaults.
 */
package com.ralnoro.analytics.spkviewer.visuals.results;

import com.ralnoro.analytics.spkviewer.visuals.ImageLoader;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JToggleButton;
import javax.swing.Timer;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The class implements auto scroll navigation feature used in results viewer
 * 
 *
 */
public class AutoScrollNavigationPanel extends JPanel{
    
	/**
	 * serial version UID
	 */
	private static final long serialVersionUID = 710L;

	/**
	 * Milliseconds the timer waits after start() before its first event; changing the delay from
	 * the slider leaves this value alone.
	 */
	private static final int INITIAL_DELAY =500;

	/**
	 * Delay in milliseconds between timer events, handed to the Timer at construction.
	 */
	private static final int INITIAL_SPEED = 2000;

    /**
     * Upper slider bound and the clamp used by minMouseClicked, the slowest setting at 10 seconds
     * between events.
     */
    private static final int DEFAULT_MAXIMUM = 10000;

    private static final int DEFAULT_MINIMUM = 1000;

    private static final int DEFAULT_MAJOR_TICK_SPACING = 1000;

    /**
     * A spacing of zero means no minor ticks are drawn.
     */
    private static final int DEFAULT_MINOR_TICK_SPACING = 0;

    private static final boolean DEFAULT_PAINT_LABELS = false;

    private static final boolean DEFAULT_PAINT_TICKS = true;

    private static final int DEFAULT_SIZE_WIDTH = 100;

    private static final int DEFAULT_SIZE_HEIGHT = 31;

    /**
     * Starting slider value; setDefaultAttributes explains how it also reaches the timer.
     */
    private static final int DEFAULT_VALUE = 3000;

    private static final boolean DEFAULT_SHOW_SPEED_LABEL = false;

    private static final int ICON_VCR_STYLE = 1;

    /**
     * Read only by initComponents, which runs inside the constructor, so calling setIconStyle
     * afterwards does not change the toggle icons.
     */
    private int iconStyle = ICON_VCR_STYLE;

    private Timer timer;
    
    private JPanel buttonPanel;

    private JLabel autoScrollLabel;

    private JToggleButton autoScrollToggleButton;

    private JPanel sliderPanel;

    private JLabel speedLabel; 

    private JLabel min;

    private JSlider autoScrollSpeedSlider;

    private JLabel max;
    
    
    
    public AutoScrollNavigationPanel(ActionListener al) {
        this(al, INITIAL_SPEED, INITIAL_DELAY);
    }

    public AutoScrollNavigationPanel(ActionListener al, int initialSpeed) {
        this(al, initialSpeed, INITIAL_DELAY);
    }

    /**
     * The listener al becomes the timer's first listener; initialSpeed and initialDelay are both
     * in milliseconds.
     */
    public AutoScrollNavigationPanel(ActionListener al, int initialSpeed, int initialDelay) {
        timer = new Timer(initialSpeed, al);
        timer.setInitialDelay(initialDelay);

        // initComponents must run before initListeners, which attaches listeners to the components
        // it creates.
        initComponents();
        initListeners();
        // Because this runs after initListeners, its setValue(3000) reaches the change listener,
        // so the timer delay ends at 3000 ms whatever initialSpeed was.
        setDefaultAttributes();
    }

    private void initListeners() {

        autoScrollToggleButton.addItemListener(new ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent itemEvent) {
                autoScrollToggleButtonStateChanged(itemEvent);
            }
        });

        autoScrollSpeedSlider.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent changeEvent) {
                autoScrollSpeedSliderStateChanged(changeEvent);
            }
        });
        max.addMouseListener(new MouseAdapter() {

            public void mouseClicked(MouseEvent e) {
                maxMouseClicked();
            }
        });
        min.addMouseListener(new MouseAdapter() {

            public void mouseClicked(MouseEvent e) {
                minMouseClicked();
            }
        });
    }

    private void autoScrollToggleButtonStateChanged(ItemEvent itemEvent) {
        int state = itemEvent.getStateChange();
        // On SELECTED the timer fires after the initial delay and then once per delay. Any other
        // state stops it and keeps the delay for the next start.
        if (state == ItemEvent.SELECTED) {
            timer.start();
        } else {
            timer.stop();
        }
    }

    private void autoScrollSpeedSliderStateChanged(ChangeEvent changeEvent) {
        JSlider source = (JSlider) changeEvent.getSource();
        // Intermediate values during a drag are skipped and the delay updates once on release.
        // Programmatic setValue calls are not adjusting, so they apply at once.
        if (!source.getValueIsAdjusting()) {
            int sSpeed = source.getValue();
            timer.setDelay(sSpeed);
        }
    }

    /**
     * The slider is inverted, so the max label sits at the short-delay end and a click shortens
     * the delay. For example, 1500 becomes 500, which is clamped to 1000. The clamp uses
     * DEFAULT_MINIMUM, not a minimum set through setSliderMinimum.
     */
    private void maxMouseClicked() {
        int timerDelay = autoScrollSpeedSlider.getValue() - 1000;
        autoScrollSpeedSlider.setValue(timerDelay < DEFAULT_MINIMUM ? DEFAULT_MINIMUM : timerDelay);
    }

    /**
     * Mirrors maxMouseClicked. For example, 9500 plus 1000 gives 10500, which is clamped to 10000.
     * The change listener then passes the new value to the timer.
     */
    private void minMouseClicked() {
        int timerDelay = autoScrollSpeedSlider.getValue() + 1000;
        autoScrollSpeedSlider.setValue(timerDelay > DEFAULT_MAXIMUM ? DEFAULT_MAXIMUM : timerDelay);
    }


    private void initComponents() {
        buttonPanel = new JPanel();
        autoScrollLabel = new JLabel();
        autoScrollToggleButton = new JToggleButton();
        sliderPanel = new JPanel();
        speedLabel = new JLabel();
        min = new JLabel();
        autoScrollSpeedSlider = new JSlider();
        max = new JLabel();

        setLayout(new FlowLayout());

        buttonPanel.setLayout(new FlowLayout());

        autoScrollLabel.setText(RB.getString("AutoScrollNavigationPanel.autoScrollLabel.text.txt")); // NOI18N

        buttonPanel.add(autoScrollLabel);

        autoScrollToggleButton.setText(null); // NOI18N
        autoScrollToggleButton.setIcon(UIManager.getIcon("Tree.leafIcon")); // NOI18N
        autoScrollToggleButton.setIconTextGap(0);
        buttonPanel.add(autoScrollToggleButton);

        add(buttonPanel);

        sliderPanel.setLayout(new FlowLayout());

        speedLabel.setText(RB.getString("AutoScrollNavigationPanel.speedLabel.text.txt"));
        sliderPanel.add(speedLabel);

        min.setText(null);
        min.setIcon(UIManager.getIcon("Tree.expandedIcon"));
        sliderPanel.add(min);

        // setMaximum(10) first pulls the value down to 10, then setMinimum(1000) lifts both range
        // and value. That leaves the model at 1000..1000 with value 1000 until
        // setDefaultAttributes widens it.
        autoScrollSpeedSlider.setMaximum(10);
        autoScrollSpeedSlider.setMinimum(1000);
        autoScrollSpeedSlider.setMajorTickSpacing(1);
        autoScrollSpeedSlider.setPaintTicks(true);
        // Inverting puts the smallest delay, the fastest scrolling, at the right end beside the
        // max label.
        autoScrollSpeedSlider.setInverted(true);
        autoScrollSpeedSlider.setMaximumSize(new java.awt.Dimension(32767, 40));
        autoScrollSpeedSlider.setMinimumSize(new java.awt.Dimension(36, 28));

        sliderPanel.add(autoScrollSpeedSlider);

        max.setText(null);
        max.setIcon(UIManager.getIcon("Tree.collapsedIcon"));
        sliderPanel.add(max);

        add(sliderPanel);
        // These icons replace the leaf icon set above; the selected icon shows while the timer is
        // running.
        if (iconStyle == ICON_VCR_STYLE) {
          autoScrollToggleButton.setSelectedIcon(new ImageIcon(ImageLoader.getIcon("Pause.gif", 16)));
          autoScrollToggleButton.setIcon(new ImageIcon(ImageLoader.getIcon("VCRRightArrow_blue.gif", 16)));
        } else {
          autoScrollToggleButton.setSelectedIcon(new ImageIcon(ImageLoader.getIcon("Refresh.gif", 16)));
          autoScrollToggleButton.setIcon(new ImageIcon(ImageLoader.getIcon("Refresh_disabled.gif", 16)));
        }

    }

    public void addActionListener(ActionListener l) {
        timer.addActionListener(l);
    }

    public void removeActionListener(ActionListener l) {
        timer.removeActionListener(l);
    }
    
    public void removeActionListeners() {
        // getListeners returns an array, so removing entries while looping over it works. This
        // also drops the listener passed to the constructor.
        ActionListener[] alList = timer.getListeners(ActionListener.class);
        for (ActionListener al: alList) {
            timer.removeActionListener(al);
        }
    }

    /**
     * Returns the live components inside this panel, so callers can restyle or place them
     * directly.
     */
    public JToggleButton getScrollOnOffButton() {
        return autoScrollToggleButton;
    }
    
    public JPanel getScrollButtonPanel() {
    	return buttonPanel;
    }
    
    public JPanel getScrollSpeedSliderPanel() {
    	return sliderPanel;
    }
    

    public void setSliderMajorTickSpacing(int majorTickSpacing) {
        autoScrollSpeedSlider.setMajorTickSpacing(majorTickSpacing);
    }

    /**
     * These range setters affect only the slider; the arrow-label clicks still clamp to the
     * default bounds.
     */
    public void setSliderMaximum(int maximum) {
        autoScrollSpeedSlider.setMaximum(maximum);
    }

    public void setSliderMinimum(int minimum) {
        autoScrollSpeedSlider.setMinimum(minimum);
    }

    public void setSliderMinorTickSpacing(int minorTickSpacing) {
        autoScrollSpeedSlider.setMinorTickSpacing(minorTickSpacing);
    }

    public void setSliderPaintLabels(boolean paintLabels) {
        autoScrollSpeedSlider.setPaintLabels(paintLabels);
    }

    public void setSliderPaintTicks(boolean paintTicks) {
        autoScrollSpeedSlider.setPaintTicks(paintTicks);
    }

    public void setSliderPreferredSize(int width, int height) {
        autoScrollSpeedSlider.setPreferredSize(new Dimension(width, height));
    }

    /**
     * Not an adjusting change, so a different value goes straight to the timer delay through the
     * change listener.
     */
    public void setValue(int value) {
        autoScrollSpeedSlider.setValue(value);
    }

    public void setShowSpeedLabel(boolean show) {
        speedLabel.setVisible(show);
    }

    public void setIconStyle(int iconStyle) {
        this.iconStyle = iconStyle;
    }

    private void setDefaultAttributes() {
        autoScrollSpeedSlider.setMajorTickSpacing(DEFAULT_MAJOR_TICK_SPACING);
        autoScrollSpeedSlider.setMaximum(DEFAULT_MAXIMUM);
        autoScrollSpeedSlider.setMinimum(DEFAULT_MINIMUM);
        autoScrollSpeedSlider.setMinorTickSpacing(DEFAULT_MINOR_TICK_SPACING);
        autoScrollSpeedSlider.setPaintLabels(DEFAULT_PAINT_LABELS);
        autoScrollSpeedSlider.setPaintTicks(DEFAULT_PAINT_TICKS);
        autoScrollSpeedSlider.setPreferredSize(new Dimension(DEFAULT_SIZE_WIDTH,DEFAULT_SIZE_HEIGHT));
        autoScrollSpeedSlider.setValue(DEFAULT_VALUE);
        speedLabel.setVisible(DEFAULT_SHOW_SPEED_LABEL);
    }
    
    /**
     * Disabling blocks only direct slider input; clicks on the arrow labels still change its value
     * and the timer delay.
     */
    public void setSpeedSliderEnable(boolean enable)
    {
    	autoScrollSpeedSlider.setEnabled(enable);
    }

}
