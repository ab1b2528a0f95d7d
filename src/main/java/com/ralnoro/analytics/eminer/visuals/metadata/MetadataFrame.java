package com.ralnoro.analytics.eminer.visuals.metadata;

import com.ralnoro.analytics.eminer.MiningWorkspace;

import java.awt.event.FocusListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeListener;
import java.util.EventListener;
import java.util.logging.Logger;

import javax.swing.Icon;
import javax.swing.JInternalFrame;
import javax.swing.event.InternalFrameListener;

/** 
 * A MetadataFrame is a JInternalFrame which houses the Metadata for the various parts of a Data Mining Results object, such as the PredictiveModel, the FrequentSet object, etc. 
 */
public class MetadataFrame extends JInternalFrame {
	/** The MetadataViewer used to organize data for examining in the Metadata facility */
	private MetadataViewer m_metadataViewer;
	/** The MetadataView which owns this frame */
	private MetadataView m_view;
	/** The assigned MiningWorkspace */
	@SuppressWarnings("unused") private MiningWorkspace m_workspace;
	
	/** The Logger for this application */
	private static Logger logger = Logger.getLogger("com.ralnoro.analytics.eminer.visuals");
	
	/**
	 * Initialize the MetadataFrame
	 * @param view The MetadataView which owns this frame
	 */
	public MetadataFrame(MetadataView view) {
		// The four flags make the frame resizable, closable, maximizable and iconifiable, and the
		// title comes from the view's description.
		super(view.getDescription(),true,true,true,true);
		m_view=view;
		Icon icon=view.getIcon();
		// Without a view icon the frame keeps its default icon.
		if (icon!=null) {
			setFrameIcon(icon);
		}
		m_metadataViewer=view.getMetadataViewer();
		setSize(400,400);
		// Closing only hides the frame, so dispose must be called explicitly to terminate the view
		// and drop listeners and children.
		setDefaultCloseOperation(JInternalFrame.HIDE_ON_CLOSE);
	}
	
	/**
	 * Dispose of the MetadataFrame
	 */
	public void dispose() {
		// The view is terminated before its reference is cleared. Call this at most once, because
		// m_view is null afterwards.
		m_view.term();
		m_view=null;
		m_metadataViewer=null;
		m_workspace=null;	
		  
		resetKeyboardActions();
		
		// Each listener type is removed through its own remove method. Removing while looping is
		// fine because the loop walks the returned array, not the live list.
		EventListener[] listeners=null;
		listeners=getListeners(FocusListener.class);
		for (int i=0; i<listeners.length; i++) {
			removeFocusListener((FocusListener)listeners[i]);
		}
		listeners=getListeners(KeyListener.class);
		for (int i=0; i<listeners.length; i++) {
			removeKeyListener((KeyListener)listeners[i]);
		}
		listeners=getListeners(MouseListener.class);
		for (int i=0; i<listeners.length; i++) {
			removeMouseListener((MouseListener)listeners[i]);
		}		
		listeners=getInternalFrameListeners();
		for (int i=0; i<listeners.length; i++) {
			removeInternalFrameListener((InternalFrameListener)listeners[i]);
		}		
		EventListener[] list = getListeners(PropertyChangeListener.class);
		for (int i = 0; i < list.length; i++) {
			removePropertyChangeListener((PropertyChangeListener) list[i]);
		}		
		// Children are cleared at the frame, content pane and root pane levels before the base
		// dispose.
		removeAll();
		getContentPane().removeAll();
		getRootPane().removeAll();
		getActionMap().clear();		
		super.dispose();
	}
	
	/**
	 * Obtain the MetadataView owning this MetadataFrame instance
	 * 
	 * @return The MetadataView being displayed in this MetadataFrame
	 */
	public MetadataView getMetadataView () {
		// Returns null once dispose has run.
		return m_view;
	}
	
	
}
