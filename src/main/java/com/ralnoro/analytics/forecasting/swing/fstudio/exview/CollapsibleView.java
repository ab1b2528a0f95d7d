/*
 * Shows a header row with a toggle button and a summary component; when expanded, it adds content
 * below the header. The content is either a single component or an array of nested
 * CollapsibleViews, which expand() packs into a ResizableLayout panel on first use and reuses
 * afterwards. collapse() and expand() rebuild the children from scratch each time while the
 * component is hidden, then revalidate. The toggle buttons run an ExpandCollapseAction that calls
 * back into these methods. Every view starts collapsed, because the private constructor ends by
 * calling collapse().
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.exview;

import java.awt.BorderLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.ResourceBundle;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.UIManager;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;

/**
   CollapsibleView collapses to a summary view
*/

public class CollapsibleView extends JComponent implements Collapsible {

    private JButton _expandButton;
    private JButton _collapseButton;
    private JToolBar _collapseTool;
    private boolean _collapsed = false;
    private boolean _collapsible;
    private JPanel northPanel;
    private JPanel spring = new JPanel();
    
    private JComponent _content;
    private JComponent _summary;
    /**
     * Nested views used to build _content lazily; null for views with a single content component.
     */
    private CollapsibleView[] _views;
    
    /**
     * Width of the expand icon, reused as the size of the header's gap.
     */
    private int borderWidth;
    private boolean needsExpandedBorder;
    
    private static ResourceBundle rb;
    /**
     * One-shot action run on the first expand-button click and then cleared.
     */
    private Action initExapndAction;

    public CollapsibleView (JComponent content) {
        
        // Single-component form: the same component serves as both summary and content. It is not
        // collapsible, so both buttons are disabled dummy-icon placeholders, and the header gets a
        // right gap of the icon width (15 pixels for the dummy icon).
        this (content, content, null, false, false, ExpandCollapseIcon.DUMMY_ICON, ExpandCollapseIcon.DUMMY_ICON, true, false);
    }

    public CollapsibleView (JComponent content, Icon dummyIcon) {
        
        // Like the single-component form, but with a caller-supplied icon and both gap flags
        // false, which selects the darkened header-background branch.
        this (content, content, null, false, false, dummyIcon, dummyIcon, false, false);
    }

    public CollapsibleView (JComponent summary, JComponent content) {
        
        // Summary-plus-content form: collapsible, with the fold and unfold images and a vertical
        // gap below the header.
        this (summary, content, null, true, true, NewExpandCollapseIcon.EXPAND_ICON, NewExpandCollapseIcon.COLLAPSE_ICON, true, true);
    }

    public CollapsibleView (JComponent summary, CollapsibleView [] contents) {
        
        // Nested form: the content stays null until the first expand builds it from the views.
        this (summary, null, contents, true, false, NewExpandCollapseIcon.EXPAND_ICON, NewExpandCollapseIcon.COLLAPSE_ICON, true, true);
    }

    public CollapsibleView (JComponent summary, CollapsibleView [] contents, boolean hasVerticalGap) {
        
        this (summary, null, contents, true, false, NewExpandCollapseIcon.EXPAND_ICON, NewExpandCollapseIcon.COLLAPSE_ICON, true, hasVerticalGap);
    }

    private CollapsibleView (JComponent summary, JComponent content, CollapsibleView [] views, boolean collapsible, boolean isBorderNeeded, Icon expandIcon, Icon collapseIcon, boolean isRightBorderNeeded, boolean hasVerticalGap) {
        
        // The bundle must be loaded before getActionButton runs, because that method reads the
        // tooltip from it.
        if (rb == null)
            rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.exview.resources");
        
        _summary = summary;
        _content = content;
        _views = views;

        setLayout(new BorderLayout());
        
        // Must be set before the buttons are created, because getActionButton checks it to decide
        // between wiring the toggle action and disabling the button.
        _collapsible = collapsible;
        
        _expandButton = getActionButton(expandIcon);
        _collapseButton = getActionButton(collapseIcon);
        
        needsExpandedBorder = isBorderNeeded;
        
        borderWidth = _expandButton.getIcon().getIconWidth();

        northPanel = new JPanel(new BorderLayout());
        // A vertical gap puts borderWidth pixels below the header. Otherwise the gap goes on the
        // right, and when neither flag is set the header also gets the darkened table-header
        // background.
        if (hasVerticalGap)
            northPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, borderWidth, 0));
        else if (isRightBorderNeeded)
            northPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, borderWidth));
        else{
            northPanel.setBackground(UIManager.getColor("TableHeader.background").darker());
            northPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, borderWidth));
        }
        // The initial state is collapsed, and this call also builds the first header.
        collapse();
    }

    public boolean isCollapsed() {
        
        return _collapsed;
    }

    public boolean isCollapsible() {
        
        return _collapsible;
    }

    public void collapse() {
        
        // The component stays hidden while its children are swapped and is shown again after
        // revalidate.
        setVisible(false);
        
        // Both containers are emptied first, so the summary is moved into the new header instead
        // of being added twice.
        northPanel.removeAll();
        removeAll();

        northPanel.add(getToolBar(true), BorderLayout.WEST);
        northPanel.add(_summary, BorderLayout.CENTER);

        add(northPanel, BorderLayout.NORTH);
        
        _collapsed = true;
        
        revalidate();
        setVisible(true);
    }

    public void expand() {
        
        setVisible(false);
        
        northPanel.removeAll();
        removeAll();

        northPanel.add(getToolBar(false), BorderLayout.WEST);
        northPanel.add(_summary, BorderLayout.CENTER);
        
        JPanel panel = new JPanel(new BorderLayout());

        // Built only once: later expands find _content already set and reuse the same panel and
        // views.
        if (_content == null && _views != null) {
        	
            _content = new JPanel(new ResizableLayout());
            for (int i = 0; i < _views.length; i++)
                _content.add(_views[i]);
        }
        
        if (needsExpandedBorder) {
        }
        
        panel.add(_content, BorderLayout.CENTER);

        if (_collapsible && _views == null) {
        }

       
        add(northPanel, BorderLayout.NORTH);
        add(panel, BorderLayout.CENTER);
        _collapsed = false;
        
        revalidate();
        setVisible(true);
        
        if (_content != null)
        	_content.grabFocus(); // give focus to the expanded content
    }
    
    private JToolBar getToolBar(boolean collapsed) {
        
        // Creates a new toolbar on each rebuild, holding only the button for the next move: expand
        // when collapsed, collapse when expanded.
        JToolBar tool = new JToolBar();
        if (collapsed) 
            tool.add(_expandButton);
        else
            tool.add(_collapseButton);
        tool.setFloatable(false);
        tool.setBorder(BorderFactory.createEmptyBorder());
        return tool;
    }
    
    private JButton getActionButton(Icon icon) {
        
        JButton button = new JButton();
        button.setRolloverEnabled(true);
        button.setDefaultCapable(false);
        button.setBorder(null);
        button.setMargin(new Insets(0, 0, 0, 0));
        
        // Non-collapsible views get disabled buttons with no action attached, so clicks do
        // nothing.
        if (_collapsible) {
            button.setAction(new ExpandCollapseAction(this));
            button.setToolTipText(rb.getString("CollapsibleView.viewType.txt"));
        } else
        	button.setEnabled(false);

        // Filler (DummyIcon) buttons get the same darkened header background as the non-collapsible north
        // panel.
        if (icon instanceof DummyIcon)
            button.setBackground(UIManager.getColor("TableHeader.background").darker());
        // The icon is set after setAction, because setAction configures the button's icon from the
        // action's properties.
        button.setIcon(icon);
        
        // The listener records the border as it stands now, after setBorder(null), and restores it
        // when focus is lost.
        button.addFocusListener(new BtnFocusListener(button));
        
        return button;
    }

    public void setInitAction(Action a) {
    	
    	initExapndAction = a;
    	// The listener fires on every click but runs the init action only the first time, then
    	// drops it.
    	_expandButton.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				
				if (initExapndAction != null) {
					
					initExapndAction.actionPerformed(e);
					initExapndAction = null;
				}
			}
		});
    }
    
    public void setfocusOnButton(){
    	
    	if(_collapseButton != null){
    		
    		_collapseButton.grabFocus();
    	}
    	if(_expandButton!= null){
    		
    		_expandButton.grabFocus();
    	}
    }
    /**
     * Tests whether a button is the expand button for this view
     * @param test button to check
     * @return true if the test button is the expand button; false, otherwise
     */
    public boolean isExpandButton(JButton test)
    {
    	if (_expandButton == null)
    		return false;
    	
    	return test.equals(_expandButton);
    }
    
    public boolean isCollapseButton (JButton test)
    {
    	if(_collapseButton == null)
    		return false;
    	
    	return test.equals(_collapseButton);
    }
    
    /**
     * Shows a raised bevel while an enabled button has focus and restores the saved border when
     * focus is lost.
     */
    private class BtnFocusListener implements FocusListener {
        
        JButton _button;
        Border _border;
        
        BtnFocusListener(JButton btn) {
            
            _button = btn;
            _border = btn.getBorder();
        }
        
        public void focusGained(FocusEvent e) {
            
            if (_button.isEnabled())
                _button.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
        }
        
        public void focusLost(FocusEvent e) {
            
            _button.setBorder(_border);
        }
    }
}
