package com.ralnoro.analytics.cmpfunceditor.app;

import javax.swing.JPanel;

/**
 * Marker class for panels that can be the visible content panel for
 * any FCmp Desktop.
 * 
 *
 */
public class FCmpDesktopPanel extends JPanel
{
}
