package com.ralnoro.analytics.simulation.block.decoration;

import com.ralnoro.analytics.simulation.block.Block;
import com.ralnoro.analytics.simulation.block.Message;
import com.ralnoro.analytics.simulation.utility.Experimental;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JTextArea;
import javax.swing.border.EtchedBorder;
import javax.swing.border.LineBorder;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

/**
 * A window in which you can type some text. It can be used to annotate
 * your Flow.
 */

@Experimental
public class Comment extends Block {
    /** Name. */
    public static final String BLOCK_NAME = "Comment";
    private JTextArea _view;
    private boolean _viewMoved = false;
    private AncestorListener _viewShifter;

    /**
     * Instantiates a new comment.
     */
    public Comment() { this(BLOCK_NAME); }

    /**
     * Instantiates a new comment.
     *
     * @param name the name
     */
    public Comment(String name) {
	super(name);
	initializeBlock();
    }

    protected void initializeBlock()
    {
	_view = new JTextArea();
	// Transparent, so only the text and border appear over the canvas.
	_view.setOpaque(false);
	_view.setBorder(new EtchedBorder());
	_view.setLineWrap(true);
	_view.setWrapStyleWord(true);
	_view.setColumns(10);
	_view.setRows(2);
	// shifts the view once, the first time it gets placed
	_viewShifter = new AncestorListener() {
		public void ancestorAdded(AncestorEvent event) {}
		public void ancestorRemoved(AncestorEvent event) {}
		public void ancestorMoved(AncestorEvent event) {
		    // After the one shift the listener drops itself, so later moves leave the bounds
		    // alone.
		    if (isViewMoved()) _view.removeAncestorListener(this);
		    Rectangle r = _view.getBounds();
		    // Zero width means the view is not laid out yet; wait for a later move event.
		    if (r.width == 0) return;
		    // Shifts the view 10 pixels right and 10 pixels up, once.
		    _view.setBounds(r.x + 10, r.y - 10, r.width, r.height);
		    setViewMoved(true); // it is set when we detect that it gets placed
		}};
	_view.addAncestorListener(_viewShifter);
	_view.addFocusListener(new FocusListener() {
		public void focusGained(FocusEvent e) {
		    // The rounded black border marks the comment as being edited until focus leaves.
		    _view.setBorder(new LineBorder(Color.black, 1, true));
		}
		public void focusLost(FocusEvent e) {
		    _view.setBorder(new EtchedBorder());
		}
	    });
    }

    /**
     * Sets the value of this component.
     *
     * @param text the new value
     */
    public void setValue(String text) { _view.setText(text); }

    /**
     * Gets the value of this component.
     *
     * @return the value
     */
    public String getValue() { return _view.getText(); }

    /**
     * Sets the view moved.
     *
     * @param moved true, if view was moved
     */
    public void setViewMoved(boolean moved) {
	_viewMoved = moved;
	// Setting true from outside also stops the first-placement shift from ever running.
	if (isViewMoved()) _view.removeAncestorListener(_viewShifter);
    }

    /**
     * Gets the view moved.
     *
     * @return the view moved
     */
    public boolean isViewMoved() { return _viewMoved; }

    /**
     * Handles a 'get view' message.
     *
     * @param msg message
     */
    public void onGetView(Message msg) {
	// A null message gets no view.
	if (msg == null) return;
	msg.setReturnValue(_view);
	msg.setReturnType("notify");
    }
}
