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
 * This block wraps a JTextArea.
 */
@Experimental
public class Comment extends Block {
	
    public static final String BLOCK_NAME="Comment";
    
	private JTextArea _view;
	private boolean _viewMoved = false;
	private AncestorListener _viewShifter;
	
	/** 
	 * Initializes the block with a default name and a default TextArea
	 */
	public Comment() {
		this(BLOCK_NAME);
	}
	
	/** 
	 * Initializes the block with the given name and a default JTextArea
	 * @param name The name of the block
	 */
    public Comment(String name) {
		super(name);
		initializeBlock();
	}

    /**
     * The view is transparent and word-wrapped, so the comment text flows inside the block's drawn
     * area.
     */
    protected void initializeBlock() {
        _view = new JTextArea();
        _view.setOpaque(false);
        _view.setBorder(new EtchedBorder());
        _view.setLineWrap(true);
        _view.setWrapStyleWord(true);
        _view.setColumns(10);
        _view.setRows(2);
        // shifts the view once, the first time it gets laid out with a width
        _viewShifter = new AncestorListener() {
            public void ancestorAdded(AncestorEvent event) {
            }
            public void ancestorRemoved(AncestorEvent event) {
            }
            public void ancestorMoved(AncestorEvent event) {
                if (isViewMoved()) {
                    _view.removeAncestorListener(this);
                }
                Rectangle r = _view.getBounds();
                if (r.width != 0) {
                    _view.setBounds(r.x + 10, r.y - 10, r.width, r.height);
                    setViewMoved(true);
                }
            }
        };
        _view.addAncestorListener(_viewShifter);
        // The border switches to a rounded black line while editing and back to etched on focus
        // loss.
        _view.addFocusListener(new FocusListener() {
            public void focusGained(FocusEvent e) {
                _view.setBorder(new LineBorder(Color.black, 1, true));
            }
            public void focusLost(FocusEvent e) {
                _view.setBorder(new EtchedBorder());
            }
        });
    }
    
	/**
	 * @param value the string value for this comment
	 */
	public void setValue(String value) {
		_view.setText(value);
	}

	/**
	 * @return the string value for this comment
	 */
	public String getValue() {
		return _view.getText();
	}
	
	/**
	 * Setting true also detaches the shifter, so a view already marked as moved is never shifted
	 * again.
	 */
	public void setViewMoved(boolean moved) {
		_viewMoved = moved;
		if (isViewMoved())
			_view.removeAncestorListener(_viewShifter);
	}
	
	public boolean isViewMoved() {
		return _viewMoved;
	}
	
	/** 
	 * Used to extract the view JTextArea for visual display of the comment in the simulation builder.  The return type is set to "notify", and the
	 * return value will be the Comment's internal JTextArea.  If the message is null, nothing will happen.
	 * @param msg The "getView" message
	 */
	public void onGetView(Message msg) {
		// Without a message there is nowhere to put the view, so nothing is returned.
		if (msg == null)
			return;		
		msg.setReturnValue(_view);
		msg.setReturnType("notify");
	}
}
