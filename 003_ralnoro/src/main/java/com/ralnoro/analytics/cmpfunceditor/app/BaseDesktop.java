package com.ralnoro.analytics.cmpfunceditor.app;

import com.ralnoro.analytics.cmpfunceditor.datamodel.DataModelManager;

import java.awt.event.ComponentListener;
import java.awt.event.WindowListener;

import javax.swing.JFrame;

/**
 * This declares a set of methods that must be implemented by any desktop in which
 * the FCmp function editor is deployed in, namely the SID frame for a SID internal function editor,
 * or the "main" FCmp frame for a standalone.
 * 
 *
 */
public interface BaseDesktop
{

	/**
	 * Task code reaches the status bar of whichever desktop hosts the editor through this.
	 */
	FCmpStatusPanel getStatusPanel();

	//
	// METHODS THAT MAKE UP THE CONTRACT WITH THE OWNING ENTITY
	//
			
	
	public abstract void attachToDataModel( DataModelManager dmm );
	
    public abstract DataModelManager getDataModelManager();

	public abstract void setVisible( boolean show );
	
	public abstract boolean isVisible();

	public abstract void setCloseInternalFramesOnHide( boolean val );
	
	public abstract void closeInternalFrames();
	
	public abstract void toFront();

	/**
	 * Gives owners the top-level window, for example to use as a dialog parent.
	 */
	public abstract JFrame getJFrame();

	
	//
	// METHODS REQUIRED BY THE BASE DESKTOP
	//
	public void removeWindowListener( WindowListener wl );
	
	public void addWindowListener( WindowListener wl );
	
	public void removeComponentListener( ComponentListener cl );
	
	public void addComponentListener( ComponentListener cl );
	
	
	
}
