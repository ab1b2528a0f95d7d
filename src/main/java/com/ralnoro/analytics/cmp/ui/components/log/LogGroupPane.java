package com.ralnoro.analytics.cmp.ui.components.log;

import com.ralnoro.analytics.cmp.accessibility.UIControlFactory;
import com.ralnoro.analytics.cmp.log.VTextIcon;
import com.ralnoro.analytics.cmp.log.WriterDocument;
import com.ralnoro.analytics.cmp.resources.ResourceManager;
import com.ralnoro.analytics.cmp.utilities.UIUtilities_CMP;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.geom.Rectangle2D;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.Level;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;

/**
 * Custom JPanel used by {@link LogGroup}s to hold the
 * JTextComponents that render log output.
 */
public class LogGroupPane extends JPanel {
    /**
     * Maps each Level to the text area built for it in addNotify. It stays empty until the pane is
     * first added to a parent, so getTextComponent(Level) returns null before then.
     */
    private Map _map = new HashMap();
    private LogGroup _group;
    /**
     * One tracker per level, at the same index as getLevels(). Entries are filled in addNotify, so
     * the track-changes methods must only be called after the pane has been added to a parent.
     */
    private DocumentChangeTracker[] _documentChangeTrackers;
    private boolean _realized;
    /**
     * Tabs sit on the right. The tabbed pane is added to this panel only when the group has more
     * than one level.
     */
    private JTabbedPane _tabber = new JTabbedPane(JTabbedPane.RIGHT);
    private GridBagConstraints _cons;

    static {
        ResourceManager.loadBundle(LogKeys.class);
    } // end static{}

    /**
     * This constructor sets up the layout of this panel and, when the
     * group has more than one level, the tabbed pane holding one tab per level.
     */
    public LogGroupPane(LogGroup group) {
        this.setLayout(new GridBagLayout());
        // A single grid cell with weight 1.0 both ways and BOTH fill, so the tabbed pane or the
        // lone scroll pane takes the whole panel.
        _cons = UIUtilities_CMP.setCons(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0));
        _group = group;
        // addNotify fills this array by level index, so its length must match the level count it
        // iterates over.
        _documentChangeTrackers = new DocumentChangeTracker[_group.getLevels().length];
        this.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
        if (group.getLevels().length > 1) { this.add(_tabber, _cons); }
    } // end LogGroupPane(LogGroup)

    /**
     * Get the selected index.
     * @return The selected index.
     */
    public int getSelectedIndex() {
        // With one level there is no tabbed pane, and index 0 stands for the only level.
        if (this.getLevels().length > 1) { return _tabber.getSelectedIndex(); }
        return 0;
    } // end getSelectedIndex(void)

    /**
     * Get the LogGroup associated with this LogGroupPane.
     * @return LogGroup The LogGroup associated with this LogGroupPane.
     */
    public LogGroup getLogGroup() {
        return _group;
    } // end getLogGroup()

    /**
     * This method initializes this JPanel the first time it is added
     * to a parent, creating a text component for each level of the group.
     */
    public void addNotify() {
        super.addNotify();
        // addNotify runs again each time the pane is re-added. This guard keeps the text areas,
        // listeners and tabs from being built a second time.
        if ( _realized ) return;
        _realized = true;
        Level[] levels = _group.getLevels();
        Handler[] handlers = _group.getHandlers();
        _group.getLogger();
        _group.getName();
        for (int i = 0; i < levels.length; i++) {
            JEditorPane textarea = new JEditorPane() {
                public void setText(String t) {
                    super.setText(t);
                    // Clearing to blank text shrinks the area to 1x1, and the setSize override
                    // widens it back to the parent's width. This drops a horizontal extent left by
                    // earlier long lines. Null is excluded.
                    if ((t != null) && (t.trim().equals(""))) {
                        super.setSize(new Dimension(1, 1));
                        this.invalidate();
                        this.repaint();
                    }
                } // end setText(String)

                public boolean getScrollableTracksViewportWidth() {
                    // Not tracking the viewport width lets long lines widen the component, so the
                    // scroll pane shows a horizontal bar instead of squeezing the text.
                    return false;
                } // end getScrollableTracksViewportWidth()

                public void setSize(Dimension d) {
                    // The area is never narrower than its parent. For example, a request of 120
                    // inside a 400-wide parent becomes 400. The component must already have a
                    // parent when this runs.
                    if (d.width < this.getParent().getSize().width) {
                        d.width = this.getParent().getSize().width;
                    }
                    super.setSize(d);
                } // void setSize(Dimension)

                // Normalizes Windows line endings in the selected text.
                public String getSelectedText()
                {
                	String s = super.getSelectedText();
                	// A selection copied from text with CRLF line ends yields LF only.
                	if(s != null)s = s.replaceAll("\r\n", "\n");
                	return s;
                } //String getSelectedText()

            }; // end new JEditorPane
            textarea.setEditable(false);
            // Each level's writer must be a WriterDocument, or this cast throws
            // ClassCastException. The text area displays that writer's document directly.
            final Document document = ((WriterDocument)_group.getWriter(levels[i])).getDocument();
            textarea.setDocument(document);
            final JEditorPane taF = textarea;
            document.addDocumentListener(new DocumentListener() {
                public void changedUpdate(DocumentEvent de) { }
                public void removeUpdate(DocumentEvent de) { }

                // The inserted chunk is measured in the area's font. If it is wider than the area,
                // the area grows to that width plus one maximum character advance. For example,
                // 600 px of text in a 500 px area gives 600 + maxAdvance. Only the inserted chunk
                // is measured, not the whole line.
                public void insertUpdate(DocumentEvent de) {
                    String newText = null;
                    try{
                        newText = de.getDocument().getText(de.getOffset(), de.getLength());
                    } catch ( BadLocationException ble ) {
                        // A failed read just skips the widening step.
                        newText = null;
                    }
                    if ( newText != null ) {
                        // Widen the text area when the inserted text is wider than it.
                        final Graphics g = taF.getGraphics();
                        final Rectangle2D rect =
                            taF.getFontMetrics(taF.getFont()).getStringBounds(newText, g);
                        if ( g != null ) { g.dispose(); }
                        int lastCharSize = taF.getFontMetrics(taF.getFont()).getMaxAdvance();
                        final int newWidth = new Double(rect.getWidth()).intValue() + lastCharSize;
                        if ( new Double(rect.getWidth()).intValue() > taF.getSize().width ) {
                            // The resize runs later on the event queue, after the document has
                            // finished notifying its listeners.
                            SwingUtilities.invokeLater(new Runnable() {
                                    public void run() {
                                        Dimension d =
                                            new Dimension(newWidth,
                                                          taF.getSize().height);
                                        taF.setSize(d);
                                    }
                                });
                        }
                    }

                } // end insertUpdate(DocumentEvent)
            }); // end addDocumentListener
            _documentChangeTrackers[i] = new DocumentChangeTracker(textarea);
            document.addDocumentListener(_documentChangeTrackers[i]);
            JScrollPane scrollpane = null;
            scrollpane = UIControlFactory.getJScrollPane(textarea);
            textarea.addFocusListener(UIUtilities_CMP.getFocusEventListener());
            // With several levels, each scroll pane is wrapped in a padded panel inside a tab
            // labelled with the level name. getScrollPane relies on the scroll pane being child 0
            // of that panel.
            if (levels.length > 1) {
                JPanel temp = new JPanel(new BorderLayout(0, 0));
                temp.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
                temp.add(scrollpane, BorderLayout.CENTER);
                _tabber.addTab(null, new VTextIcon(levels[i].toString()), temp);
            } else { this.add(scrollpane, _cons); }
            scrollpane.setBackground(textarea.getBackground());
            scrollpane.getViewport().setBackground(textarea.getBackground());
            _map.put(levels[i], textarea);
            // Handlers are indexed in parallel with levels and must be LogGroupPaneHandler
            // instances. Binding the text area here lets HANDLE_AS_NEEDED check whether that area
            // is showing.
            if (handlers != null) {
                ((LogGroupPaneHandler)handlers[i]).setTextComponent(textarea);
                ((LogGroupPaneHandler)handlers[i]).setLogGroupPane(this);
            } // end if
        } // end for
    } // end addNotify


    /**
     * This is a convenience method for retrieving this panel's <code>JTextComponent</code>
     * for the <code>Level</code> of log data passed in.
     * @return JTextComponent An instance of the JTextComponent associated with the <code>Level</code> passed in
     * or null.
     */
    public JTextComponent getTextComponent(Level level) {
        return (JTextComponent)_map.get(level);
    } // end getTextComponent(Level)

    /**
     * This is a convenience method for retrieving this panel's <code>JScrollPane</code>
     * for a particular location associated with this panel.
     * @return javax.swing.JScrollPane An instance of the JScrollPane of the
     * selected level.
     */
    public JScrollPane getScrollPane() {
        // This depends on the child order that addNotify builds.
        if (this.getLevels().length > 1) { return (JScrollPane)((JComponent)_tabber.getSelectedComponent()).getComponent(0); }
        return (JScrollPane)this.getComponent(0);

    } // end getScrollPane()

    /**
     * This is a convenience method for retrieving this panel's <code>JTextComponent</code>
     * for a particular location associated with this panel.
     * @return JTextComponent An instance of the <code>JTextComponent</code> associated with this panel.
     */
    public JTextComponent getTextComponent() {
        JScrollPane scrollpane = getScrollPane();
        // If the viewport's view is a panel, its first child is taken as the text component.
        if (scrollpane.getViewport().getView() instanceof JPanel) { return (JTextComponent)((JPanel)scrollpane.getViewport().getView()).getComponent(0); }
        return (JTextComponent)scrollpane.getViewport().getView();
    } // end getTextComponent()


    /**
     * This is a convenience method for retrieving this panel's validating <code>Level[]</code>
     * that have been associated with it.
     * @return Level[] The array of levels associated with this panel.
     */
    public Level[] getLevels() {
        return _group.getLevels();
    } // end getLevels()
    
    /**
     * Set the document of this log pane to track any changes to its contents.
     * @param trackDocumentChanges <code>true</code> if you want the document of this log pane to track any changes to its contents.
     */
    public void setTrackDocumentChanges(final boolean trackDocumentChanges) 
    { 
	    for ( int i = 0; i < this._documentChangeTrackers.length; i++ ) {
			_documentChangeTrackers[i].setTrackDocumentChanges(trackDocumentChanges);
	    }
    } // end setTrackDocumentChanges(boolean)
    
    /**
     * Retrieve a boolean representing whether this log pane tracks changes made to its contents.
     * @return <code>true</code> if this log pane tracks changes made to its contents. Otherwise, <code>false</code>.
     */
    public boolean getTrackDocumentChanges() {
    	// setTrackDocumentChanges sets every tracker to the same value, so the first stands for
    	// all. This needs at least one level and a prior addNotify.
    	return _documentChangeTrackers[0].getTrackDocumentChanges();
    } // end getTrackDocumentChanges()
} // end LogGroupPane
