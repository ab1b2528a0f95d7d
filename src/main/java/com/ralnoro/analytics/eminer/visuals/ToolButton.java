/*
 * Button for one component tool in a ToolsBar. A click reports its ComponentInfo to the bar as the
 * selected tool, a double click opens the component's property help frame, and a drag starts a
 * copy drag carrying the tool's name. setToolInfo must be called before dragging or
 * setToolTipMode, since both read toolInfo directly, and it is also what registers the button as a
 * drag source. The drag-source callbacks are empty, so the button does nothing when a drag ends.
 */
package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.analytics.eminer.components.ComponentInfo;
import com.ralnoro.analytics.eminer.visuals.actions.DataSourceAction;

import java.awt.Insets;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;
import java.awt.dnd.InvalidDnDOperationException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.text.MessageFormat;
import java.util.logging.Logger;

import javax.swing.Icon;
import javax.swing.JButton;

class ToolButton extends JButton
                 implements DragGestureListener, 
                            DragSourceListener,
                            MouseListener,
                            ActionListener {
                            	
	private ToolsBar m_toolsBar;
	private ComponentInfo toolInfo;
	private static final String TOOLTIP_TEMPLATE = RB.getString("toolsBarButton.tooltip.html.fmt.txt");
	private static final Logger logger = Logger.getLogger("com.ralnoro.analytics.eminer.visuals");
                            	
  public ToolButton( Icon icon, ToolsBar toolsBar ) {
    super( icon );
    m_toolsBar = toolsBar;
    setup();
  }
  
  public ToolButton( String text, Icon icon ) {
    super( text, icon );
    setup();
  }
  
  /**
   * Buttons built with the text-and-icon constructor leave m_toolsBar null, so they never report a
   * selection.
   */
  public void actionPerformed( ActionEvent ae ) {
  	if( m_toolsBar != null )
  		m_toolsBar.setSelectedTool( toolInfo );
  }
  
  public void dragDropEnd( DragSourceDropEvent event ){ }
  
  public void dragEnter( DragSourceDragEvent event ){ }
  
  public void dragExit( DragSourceEvent event ){ }
  
  public void dragOver( DragSourceDragEvent event ){ }
  
  public void dropActionChanged( DragSourceDragEvent event ){ }
  
  public void mouseClicked( MouseEvent e ) {
  	if( toolInfo == null )
  		return;
  	// Each double click opens a new help frame; an earlier frame is not reused.
  	if( e.getClickCount() == 2 ) {
  		String componentName = toolInfo.getName();
		new ComponentPropertyHelpFrame( componentName ).setVisible( true );
  	}
  }
  
  public void mouseEntered( MouseEvent e ) { }
  
  public void mouseExited( MouseEvent e ) { }
  
  public void mousePressed( MouseEvent e ) { }
  
  public void mouseReleased( MouseEvent e ) { }
  
  public ComponentInfo getToolInfo() {
  	return toolInfo;
  }
  
  public void setToolInfo( ComponentInfo info ) {
  	toolInfo = info;
  	
  	// Let the tool button be a drag source for the tool information
	  DragSource ds = DragSource.getDefaultDragSource();
	  // The recognizer is created here rather than in setup, so a button that never gets tool info
	  // cannot start a drag.
	  ds.createDefaultDragGestureRecognizer( this, DnDConstants.ACTION_COPY, this );
  }
  
  public void setToolTipMode( String mode ) {
  	// Any mode other than the two handled leaves this null, which clears the tooltip.
  	String toolTip = null;
  	if( mode.equals("NAME_DESCRIPTION") ) {
  		
  		
  		// Long descriptions get a fixed table width in the HTML tooltip
  		String desc = toolInfo.getDescription();
  		String width = null;
  		// The cutoff is strict: a 50-character description still gets "100%", while 51 characters
  		// gets "300".
  		if(desc.length() > 50)
  				width = "300";
  		else
  			width = "100%";
  		
  		// The template receives the display name, the description and the width as arguments 0, 1
  		// and 2.
  		toolTip =
  		  MessageFormat.format( TOOLTIP_TEMPLATE, toolInfo.getDisplayName(), toolInfo.getDescription(), width);
  	} else if( mode.equals("NAME") ) {
  		toolTip = toolInfo.getDisplayName();
  	}
  	setToolTipText( toolTip );
  }
  
	public void dragGestureRecognized( DragGestureEvent event ) {
		// get the tool name and dispatch to the drop target
    DataSourceAction.datasource = null;
		// Only the tool name goes into the transferable, so a drop target receives the name, not
		// the ComponentInfo.
		Transferable t = new ToolNameTransferable( toolInfo.getName() );
		try {
			event.startDrag( DragSource.DefaultCopyDrop,
		                   t,
		                   this );
		} catch( InvalidDnDOperationException e ) {
			// If the drag cannot start, a warning is logged and the gesture has no other effect.
			logger.warning( e.getMessage() );
		}
	}
  
  private void setup() {
  	// Zero margins keep the icon flush with the button border. The button listens to its own
  	// action and mouse events.
  	setMargin( new Insets( 0, 0, 0, 0 ) );
  	addActionListener( this );
  	addMouseListener( this );
  }
}
