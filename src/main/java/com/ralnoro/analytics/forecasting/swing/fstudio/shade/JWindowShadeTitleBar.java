package com.ralnoro.analytics.forecasting.swing.fstudio.shade;

import java.awt.AWTEventMulticaster;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

/**
 * JWindowShadeTitleBar represents the default title bar for a JWindowShade
 * component.
 * 
 */
public class JWindowShadeTitleBar extends JComponent
{
    /**
     * Action commands sent to listeners. OPENED and CLOSED give the state after the toggle button
     * has flipped it. DETACH is sent whenever the detach button was clicked.
     */
    public static final String OPENED = "opened";
    public static final String CLOSED = "closed";
    public static final String DETACH = "detach";
    
    /**
     * Selectors for getSize(int); any other value is treated as PREFERRED.
     */
    private static final int PREFERRED = 0;
    private static final int MAXIMUM   = 1;
    private static final int MINIMUM   = 2;
    
    private boolean _isOpened;
    private Icon _openedIcon;
    private Icon _closedIcon;
    private Icon _openedRollOverIcon;
    private Icon _closedRollOverIcon;
    private Icon _detachIcon;
    private String _text;
    private AbstractButton _openedOrClosedComponent;
    private AbstractButton _detachComponent;
    private JLabel _title;
    private ActionListener _actionListener;

    /**
     * One listener is shared by both child buttons. addNotify removes it before adding it again,
     * so each button holds it at most once.
     */
    private ActionListener _internalActionListener = new ActionListener()
    {
        public void actionPerformed(ActionEvent e)
        {
            processActionEvent(e);
        }
    };

    /**
     * Create a default window shade title bar.
     */
    public JWindowShadeTitleBar()
    {
        this(null, null, null, null);
    }

    /**
     * Enhanced constructor.
     * 
     * @param openedIcon
     *            the opened icon
     * @param closedIcon
     *            the closed icon
     * @param detachIcon
     *            the detach icon
     * @param text
     *            the title
     */
    public JWindowShadeTitleBar(Icon openedIcon, Icon closedIcon,
            Icon detachIcon, String text)
    {
        // Children are not built here. The buttons and label stay null, and their getters return
        // null, until addNotify runs. With a null layout manager, the BorderLayout constraints
        // given in addNotify are ignored and doLayout places the children.
        setUI(null);
        setLayout(null);
        _openedIcon = openedIcon;
        _closedIcon = closedIcon;
        _detachIcon = detachIcon;
        _text = text;
    }

    /**
     * Add an action listener. <br>
     * The Listener should tell on the event command to know if it is the
     * OpenedButton that has been pressed or the detach one.
     * 
     * @param l
     *            the ActionListener to add
     */
    public void addActionListener(ActionListener l)
    {
        // Registering the same listener twice makes it receive each event twice. Adding null
        // leaves the chain unchanged.
        _actionListener = AWTEventMulticaster.add(_actionListener, l);
    }

    /**
     * Remove an action listener.
     * 
     * @param l
     *            the listener to remove
     */
    public void removeActionListener(ActionListener l)
    {
        _actionListener = AWTEventMulticaster.remove(_actionListener, l);
    }

    /**
     * Return the title component.
     * 
     * @return a JLabel
     */
    public JLabel getTitleComponent()
    {
        return _title;
    }

    /**
     * Return the opened or closed component.
     * 
     * @return an AbstractButton
     */
    public AbstractButton getOpenOrClosedComponent()
    {
        return _openedOrClosedComponent;
    }

    /**
     * Return the detach component.
     * 
     * @return an AbstractButton
     */
    public AbstractButton getDetachComponent()
    {
        return _detachComponent;
    }

    /**
     * Set the title text.
     * 
     * @param text
     *            the text associated to the title label
     */
    public void setText(String text)
    {
        // Before addNotify creates the label, the text is held in _text and copied into the label
        // then. Afterwards it goes to the label only and _text is no longer updated.
        if (_title != null)
        {
            _title.setText(text);
        }
        else
        {
            _text = text;
        }
    }

    /**
     * Return the title text.
     * 
     * @return the text associated to the title label
     */
    public String getText()
    {
        return _title == null ? _text : _title.getText();
    }

    /**
     * Set the closed icon.
     * 
     * @param icon
     *            the closed icon
     */
    public void setClosedIcon(Icon icon)
    {
    	// This takes effect at the next setOpened change, or when addNotify creates the button if
    	// none exists yet. The current button icon is not updated here.
    	_closedIcon = icon;
    }

    /**
     * Return the closed icon.
     * 
     * @return the closed Icon
     */
    public Icon getClosedIcon()
    {
        return _closedIcon;
    }

    /**
     * Set the opened icon.
     * 
     * @param icon
     *            the opened icon
     */
    public void setOpenedIcon(Icon icon)
    {
    	_openedIcon = icon;
    }

    /**
     * Return the opened icon.
     * 
     * @return the opened Icon
     */
    public Icon getOpenedIcon()
    {
        return _openedIcon;
    }
    
    /**
     * Set the rollover closed icon.
     * 
     * @param icon
     *            the rollover closed icon
     */
    public void setClosedRollOverIcon(Icon icon)
    {
    	// Rollover icons are read only when addNotify creates the button, so a later change does
    	// not reach an existing button.
    	_closedRollOverIcon = icon;
    }
    
    /**
     * Return the rollover closed icon.
     * 
     * @return the rollover closed Icon
     */
    public Icon getClosedRollOverIcon()
    {
        return _closedRollOverIcon;
    }
    
    /**
     * Set the rollover opened icon.
     * 
     * @param icon
     *            the rollover opened icon
     */
    public void setOpenedRollOverIcon(Icon icon)
    {
    	_openedRollOverIcon = icon;
    }    
    
    /**
     * Return the rollover opened icon.
     * 
     * @return the rollover opened Icon
     */
    public Icon getRollOverOpenedIcon()
    {
        return _openedRollOverIcon;
    }  

    /**
     * Set the detach icon.
     * 
     * @param icon
     *            the detach icon
     */
    public void setDetachIcon(Icon icon)
    {
    }

    /**
     * Return the detach icon.
     * 
     * @return the detach Icon
     */
    public Icon getDetachIcon()
    {
        return _detachIcon;
    }

    /**
     * Set the state for the shade.
     * 
     * @param opened
     *            true if opened, false otherwise
     */
    public void setOpened(boolean opened)
    {
        if (_isOpened != opened)
        {
            _isOpened = opened;
            // Without a button yet, only the flag changes. addNotify picks the matching icon when
            // it creates the button.
            if (_openedOrClosedComponent != null) 
            {
            	_openedOrClosedComponent.setIcon(_isOpened?getOpenedIcon():getClosedIcon());
            }
        }
    }

    /**
     * Return the state for the shade.
     * 
     * @return true if opened, false otherwise
     */
    public boolean isOpened()
    {
        return _isOpened;
    }

    /**
     * Initialization.
     */
    public void addNotify()
    {
        // Default icons are written back into the fields, so after the first addNotify the icon
        // getters never return null. WindowShadeBorder relies on this when it calls
        // getOpenedIcon().
        AbstractButton component = _openedOrClosedComponent;

        _closedIcon = getClosedIcon();
        _closedIcon = _closedIcon == null ? createDefaultClosedIcon()
            : _closedIcon;

        _openedIcon = getOpenedIcon();
        _openedIcon = _openedIcon == null ? createDefaultOpenedIcon()
            : _openedIcon;

        _detachIcon = getDetachIcon();
        _detachIcon = _detachIcon == null ? createDefaultDetachIcon()
            : _detachIcon;

        // Each child is created only once and reused by any later addNotify. State, text and icons
        // therefore survive removal from a hierarchy and re-addition to it.
        if (component == null)
        {
            component = createOpenedOrClosedComponent();

            Icon icon = isOpened() ? _openedIcon : _closedIcon;
            component.setIcon(icon);
            
            // The rollover icon is chosen from the state at creation time.
            icon = isOpened() ? _openedRollOverIcon : _closedRollOverIcon;
            component.setRolloverIcon(icon);
            component.setRolloverEnabled(true);
            
            _openedOrClosedComponent = component;
        }
    
        component = _detachComponent;
        if (component == null)
        {
            component = createDetachComponent();

            Icon icon = _detachIcon;
            component.setIcon(icon);
            _detachComponent = component;
        }

        JLabel label = _title;
        if (label == null)
        {
            label = createLabel();
            label.setText(getText());
            _title = label;
        }
 
        // Adding a child that is already in this container does not duplicate it.
        add(_openedOrClosedComponent, BorderLayout.WEST);
        add(_title, BorderLayout.CENTER);
        add(_detachComponent, BorderLayout.EAST);

        // Removing first keeps a repeated addNotify from registering the listener twice. Otherwise
        // each click would toggle the state twice and fire two events.
        _openedOrClosedComponent.removeActionListener(_internalActionListener);
        _detachComponent.removeActionListener(_internalActionListener);
        _openedOrClosedComponent.addActionListener(_internalActionListener);
        _detachComponent.addActionListener(_internalActionListener);

        // This is called last so the children added above are notified along with this component.
        super.addNotify();
    }

    /**
     * Return the default closed icon.
     * 
     * @return the default closed Icon
     */
    protected Icon createDefaultClosedIcon()
    {
        Dimension dim = ArrowIcon.getPreferredIconSize(this, SwingConstants.EAST);
        return new ArrowIcon(SwingConstants.EAST, dim);
    }

    /**
     * Return the default opened icon.
     * 
     * @return the default opened Icon
     */
    protected Icon createDefaultOpenedIcon()
    {
        // The opened arrow also uses the EAST size, so both arrows measure the same even though
        // the opened one points SOUTH.
        Dimension dim = ArrowIcon.getPreferredIconSize(this, SwingConstants.EAST);
        return new ArrowIcon(SwingConstants.SOUTH, dim);
    }

    /**
     * Return the default detach icon.
     * 
     * @return the default detach Icon
     */
    protected Icon createDefaultDetachIcon()
    {
        Dimension dim = DetachIcon.getPreferredIconSize(this);
        return new DetachIcon(dim);
    }

    /**
     * Return the open or close component.
     * 
     * @return an AbstractButton
     */
    protected AbstractButton createOpenedOrClosedComponent()
    {
        AbstractButton c = new JButton();
        c.setMargin(new Insets(0, 0, 0, 0));
        c.setOpaque(false);
        c.setBorderPainted(false);
        c.setFocusPainted(false);
        return c;
    }

    /**
     * Return the detach component.
     * 
     * @return an AbstractButton
     */
    public AbstractButton createDetachComponent()
    {
        AbstractButton c = new JButton();
        c.setMargin(new Insets(0, 0, 0, 0));
        c.setOpaque(false);
        c.setBorderPainted(false);
        return c;
    }

    /**
     * Return a label.
     * 
     * @return a JLabel
     */
    protected JLabel createLabel()
    {
        JLabel label = new JLabel();
        label.setFont(new Font("sansserif", Font.BOLD, 12));
        return label;
    }

    /**
     * Throw an ActionEvent to the registered ActionListener.
     * 
     * @param source
     *            the event source
     */
    protected void fireActionEvent(Object source)
    {
        if (_actionListener != null)
        {
            // processActionEvent has already toggled the state, so a click that opens the shade
            // fires OPENED. The event source is this title bar, not the button.
            String command = source == _detachComponent ? DETACH : (isOpened() ? OPENED : CLOSED);
            _actionListener.actionPerformed(new ActionEvent(this,
                ActionEvent.ACTION_PERFORMED,command));
        }
    }

    /**
     * Process the ActionEvent.
     * 
     * @param event
     *            the ActionEvent
     */
    protected void processActionEvent(ActionEvent event)
    {
        if (event.getSource() == _openedOrClosedComponent)
        {
            setOpened(!isOpened());
        }

        fireActionEvent(event.getSource());
    }

    /**
     * Return a size according to the which argument.
     * 
     * @param which
     *            the Dimension type
     * @return the Dimension
     */
    protected Dimension getSize(int which)
    {
        // Width is the sum of the children's widths plus two gaps plus the horizontal insets.
        // Height is the tallest child plus the vertical insets. Example: widths 15, 100 and 15
        // with gap 4 and no insets give 138. Children that are still null before addNotify are
        // skipped. UIManager.getInt returns 0 when the key is absent.
        Dimension size = new Dimension();
        int gap = UIManager.getInt("Button.textIconGap");
        Component[] c = 
        { 
                _openedOrClosedComponent, 
                _title,
                _detachComponent 
        };
        for (int i = 0; i < c.length; i++)
        {
            if (c[i] != null)
            {
                Dimension dim;
                switch (which)
                {
                case MAXIMUM:
                    dim = c[i].getMaximumSize();
                    break;

                case MINIMUM:
                    dim = c[i].getMinimumSize();
                    break;

                default:
                    dim = c[i].getPreferredSize();
                    break;
                }

                size.width += dim.width;
                size.height = Math.max(size.height, dim.height);
            }
        }

        // Add gap
        size.width += 2 * gap;

        // Add insets
        Insets insets = getInsets();
        size.width += insets.left + insets.right;
        size.height += insets.top + insets.bottom;
        
        return size;
    }

    /**
     * Return the preferred size of this component.
     * 
     * @return a Dimension
     */
    public Dimension getPreferredSize()
    {
        return getSize(PREFERRED);
    }

    /**
     * Return the minimum size of this component.
     * 
     * @return a Dimension
     */
    public Dimension getMinimumSize()
    {
        return getSize(MINIMUM);
    }

    /**
     * Return the maximum size of this component.
     * 
     * @return a Dimension
     */
    public Dimension getMaximumSize()
    {
        return getSize(MAXIMUM);
    }

    /**
     * Layout the components.
     */
    public void doLayout()
    {
        // This assumes addNotify has created all three children. The button sits at the left edge,
        // the detach button at the right edge, and the title fills the space between with a gap on
        // each side; all are centred vertically. Example: width 200, gap 4, both buttons 15 wide,
        // no insets: button at 0, title at 19 with width 162, detach at 185.
        int gap = UIManager.getInt("Button.textIconGap");
        Insets insets = getInsets();
        // getSize() here is Component's own size, not the getSize(int) overload.
        Rectangle bounds = new Rectangle(getSize());
        bounds.x += insets.left;
        bounds.y += insets.top;
        bounds.width -= insets.left + insets.right;
        bounds.height -= insets.top + insets.bottom;

        // Set each component bounds
        Component[] c =
        { 
                _openedOrClosedComponent,
                _detachComponent,
                _title 
        };
        
        // Position the open/closed button.
        Dimension size = _openedOrClosedComponent.getPreferredSize();
        _openedOrClosedComponent.setBounds(bounds.x, bounds.y
            + (bounds.height - size.height) / 2, size.width, size.height);
        // Increment the x bounds value and decrement the width bounds value.
        bounds.x += size.width + gap;
        bounds.width -= size.width + gap;

        // Position the detach button at the right edge of the component.
        size = _detachComponent.getPreferredSize();
        _detachComponent.setBounds(bounds.x + bounds.width - size.width, bounds.y
                + (bounds.height - size.height) / 2, size.width, size.height);
        // Decrement the width bounds value.  No need to adjust x;
        bounds.width -= size.width + gap;

        // Position the title label in the middle of the remaing component.
        size = _title.getPreferredSize();
        // The title gets the whole remaining width rather than its preferred width; only its
        // height comes from the preferred size.
        _title.setBounds(bounds.x, bounds.y + (bounds.height - size.height)
                / 2, bounds.width, size.height);
    }
}
