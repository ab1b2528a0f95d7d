package com.ralnoro.analytics.spkviewer.visuals;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.border.Border;

/**
 * Modal, undecorated dialog showing a progress bar, a footer label and an optional button.
 * Disposing it notifies the registered listeners once and then drops them.
 */
public class ProgressBarWindow extends JDialog {

	private Border titled = null;
	private JPanel panel = null;
	private JLabel lbl = null;
	private static int length = 350; //default length
	private static int height = 70; //default height

	private java.util.List<ProgressBarDisposedListener> listners = new ArrayList<ProgressBarDisposedListener>(1);;

	/**
	 * Constructs this progress bar dialog with the progress bar specified.
	 * @param pbar the progress bar
	 * @param button the button at right bottom corner (can be null)
	 * @param title the title of the dialog
	 * @param footer the prompt in the left bottom 
	 * @param l the length of the window
	 * @param h the height of the window
	 */
	public ProgressBarWindow(JProgressBar pbar, JButton button, String title, String footer, int l, int h) {
		
		super();
		//--- set some basic properties
		setModal(true);
		setTitle(title);
		// A width or height below 1 falls back to the defaults of 350 by 70.
		if(l<1) {
			l=length;
		}
		if(h<1) {
			h=height;
		}
		setSize(l,h);
		// There is no title bar, so the title is shown only in the etched border around the panel.
		setUndecorated(true);
		// The window's own close action is ignored, so the dialog goes away only through dispose.
		setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
		
		//--- build working panel
		panel = new JPanel();
		panel.setLayout(new BorderLayout());
		Border etched = BorderFactory.createEtchedBorder();
		titled = BorderFactory.createTitledBorder(etched, title);
		panel.setBorder(titled);
		
		//--- build UI
		this.getRootPane().setBorder(BorderFactory.createRaisedBevelBorder());
		getContentPane().add(panel, BorderLayout.CENTER);
		panel.add(pbar,BorderLayout.CENTER);
		lbl = new JLabel();;
		lbl.setText(footer);
		
		//--- check if user specifies a button
		if(button==null)
		{
			panel.add(lbl,BorderLayout.SOUTH);
		}
		else
		{
			//--- build a compound panel
			JPanel footPanel = new JPanel();
			footPanel.setLayout(new GridBagLayout());
			// The same constraints are reused, so both cells get weight 1.0 and split the spare
			// width evenly. The label sits at the left of its half and the button at the right of
			// its half.
			GridBagConstraints c = new GridBagConstraints();
			c.anchor = GridBagConstraints.WEST;
			c.weightx = 1.0;
			footPanel.add(lbl, c);
			c.anchor = GridBagConstraints.EAST;
			footPanel.add(button, c);
			panel.add(footPanel,BorderLayout.SOUTH);
		}
		//--- make sure this dialog locates correctly
		VisualUtilities.center(this);
	}
	/**
	 * Constructs this progress bar dialog with the progress bar specified.
	 * @param pbar the progress bar
	 * @param button the button at right bottom corner
	 * @param title the title of the dialog
	 * @param footer the prompt in the left bottom 
	 */
	public ProgressBarWindow(JProgressBar pbar, JButton button, String title, String footer)
	{
		this(pbar,button,title, footer,length,height);
	}
	/**
	 * @return the lbl
	 */
	public JLabel getLbl() {
		return lbl;
	}
	/**
	 * @param lbl the lbl to set
	 */
	public void setLbl(JLabel lbl) {
		// Only the field changes; the label already placed in the dialog stays where it is.
		this.lbl = lbl;
	}
	/**
	 * @return the panel
	 */
	public JPanel getPanel() {
		return panel;
	}
	/**
	 * @param panel the panel to set
	 */
	public void setPanel(JPanel panel) {
		this.panel = panel;
	}
	/**
	 * @return the titled
	 */
	public Border getTitled() {
		return titled;
	}
	/**
	 * @param titled the titled to set
	 */
	public void setTitled(Border titled) {
		this.titled = titled;
	}
	
	//--- dispose the dialog and notify the dispose listeners
	public void dispose() {
		// Listeners run after the window is released. The list is emptied afterwards, so a second
		// dispose calls nobody unless new listeners were added.
		super.dispose();
		this.notifyListeners();
	}
	
	/**
	 * Add one dispose listener.
	 *
	 */
	public void addProgressbarDisposeListeners(ProgressBarDisposedListener l)
	{
		// Null listeners are dropped here, so notification never meets a null entry.
		if(l==null)
		{
			return;
		}
		else
		{
			listners.add(l);
		}
	}
	/**
	 * remove all dispose listeners.
	 */
	public void removeProgressbarDisposeListeners()
	{
		if(listners!=null &&listners.size() >0)
		{
			listners.clear();
		}
	}
	/**
	 * notify all dispose listeners.
	 */
	public void notifyListeners()
	{
		if(listners!=null && listners.size() >0)
		{
			// Listeners are called in the order they were added, on the thread that calls dispose.
			for(int i=0;i<listners.size();i++)
			{
				ProgressBarDisposedListener l = listners.get(i);
				l.onProgressBarDisposed();
			}
			//--- remove them all
			this.removeProgressbarDisposeListeners();
		}
	}
}
