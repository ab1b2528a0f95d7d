package com.ralnoro.analytics.cmpfunceditor.app;

import com.ralnoro.analytics.cmp.ui.Properties_CMP;
import com.ralnoro.analytics.cmp.ui.components.BusyGlassPanel;
import com.ralnoro.analytics.cmp.ui.components.GlassPanelUtilities;
import com.ralnoro.analytics.cmp.utilities.UIUtilities_CMP;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.text.DateFormat;
import java.text.Format;
import java.text.ParseException;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ComboBoxModel;
import javax.swing.Icon;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JRootPane;
import javax.swing.JTextField;
import javax.swing.ListModel;
import javax.swing.RootPaneContainer;
import javax.swing.SwingUtilities;
import javax.swing.text.AbstractDocument;
import javax.swing.text.Document;
import javax.swing.text.DocumentFilter;
import javax.swing.text.JTextComponent;

/**
 * A class that contains utility methods for UI components.
 */ 
public class UIUtilities {
	// Global formatters
	private static Format _globalDateFormat = null;
	private static Format _globalDateTimeFormat = null;
	private static Format _globalNumberFormat = null;
	// 3D graphics constants

	public static final double THREE_D_ROTATION = 15.0;
	public static final double THREE_D_TILT = -5.0;
	public static final double THREE_D_ZOOM = 2.5;

	/** Stores the Constraints for the GridBagLayout */
	private static GridBagConstraints _cons = new GridBagConstraints();

	/**
	 * Fills and returns the one shared static constraints object, so each call overwrites the
	 * previous values. Use the result before the next call; GridBagLayout copies the constraints
	 * when a component is added.
	 */
	public static GridBagConstraints setCons(int gridx, int gridy, int gridwidth, int gridheight, double weightx,
			double weighty, int anchor, int fill, Insets insets) {
		return UIUtilities_CMP.setCons(_cons, gridx, gridy, gridwidth, gridheight, weightx, weighty, anchor, fill, insets);
	}

	public static GridBagConstraints setCons(GridBagConstraints cons, int gridx, int gridy, int gridwidth, int gridheight,
			double weightx, double weighty, int anchor, int fill, Insets insets) {
		return UIUtilities_CMP.setCons(cons, gridx, gridy, gridwidth, gridheight, weightx, weighty, anchor, fill, insets);
	}
	/**
	 * Same shared-instance rule as the overload without padding; ipadx and ipady are passed
	 * through as internal padding.
	 */
	public static GridBagConstraints setCons(int gridx, int gridy, int gridwidth, int gridheight, double weightx,
				double weighty, int anchor, int fill, Insets insets, int ipadx, int ipady) {
		return UIUtilities_CMP.setCons(_cons, gridx, gridy, gridwidth, gridheight, weightx, weighty, anchor, fill, insets, ipadx, ipady);
	}
		public static GridBagConstraints setCons(GridBagConstraints cons, int gridx, int gridy, int gridwidth, int gridheight,
				double weightx, double weighty, int anchor, int fill, Insets insets, int ipadx, int ipady) {
			return UIUtilities_CMP.setCons(cons, gridx, gridy, gridwidth, gridheight, weightx, weighty, anchor, fill, insets, ipadx, ipady);
	}
			
	/**
	 * Picks the dialog owner. For a RootPaneContainer this is its root pane. Otherwise it is the
	 * window ancestor, else the component itself. With a null component it is the first visible
	 * frame, which may be null.
	 */
	private static Component correctOwnerForBug4255200 (Component c) {
		Component retval= null;
		retval = getSuitableParent(c);
		if (c != null && c instanceof RootPaneContainer) {
			retval = ((RootPaneContainer)c).getRootPane();
		}
		return retval;
	}
	/**
	 * Returns the window ancestor of the owner, or the owner itself if it has none.
	 * Without an owner the first visible frame is used.
	 */
	private static Component getSuitableParent (Component owner) {
		if (null == owner) {
			return getSuitableParent();
		}
		Component retval = SwingUtilities.getWindowAncestor(owner);
		if(retval == null) {
		    retval = owner;
		}
		   return retval;
	}
	/**
	 * Returns the first visible frame, or null if there is none.
	 */ 
	private static Container getSuitableParent() {
		Container retval = null;
		if (retval == null) {
			// The first visible frame in Frame.getFrames() order wins. Null entries and hidden
			// frames are skipped.
			Frame[] l_frames = Frame.getFrames();
			for (int i = 0; i< l_frames.length; i++) {
				if (l_frames[i] != null) {
					if (l_frames[i].isVisible()) {
						retval = l_frames[i];
						break;
					}
				}
			}		
		}
		return retval;
	}	
	/**
	 * Correctly sets the parent for the message and displays the dialog
	 */
	public static void showMessageDialog(Component parent, Object message) {
		JOptionPane.showMessageDialog(correctOwnerForBug4255200(parent), message);
	}
	/**
	 * Correctly sets the parent for the message and displays the dialog
	 */
	public static void showMessageDialog(Component parent, Object message, String title, int messageType) {
		JOptionPane.showMessageDialog(correctOwnerForBug4255200(parent), message, title, messageType);
	}
	/**
	 * Correctly sets the parent for the message and displays the dialog
	 */
	public static int showConfirmDialog(Component parent, Object message, String title, int optionType,
										int messageType, Icon icon) {
		return JOptionPane.showConfirmDialog(correctOwnerForBug4255200(parent), message, title, optionType, messageType, icon);
	}
	/**
	 * Correctly sets the parent for the message and displays the dialog
	 */
	public static int showConfirmDialog(Component parent, Object message, String title, int optionType,
		  int messageType){
		 return JOptionPane.showConfirmDialog(correctOwnerForBug4255200(parent), message, title, optionType, messageType);	
	}
	/**
	 * Correctly sets the parent for the message and displays the dialog
	 */
	public static int showConfirmDialog(Component parent, Object message, 
		  String title, int optionType) {
		 return JOptionPane.showConfirmDialog(correctOwnerForBug4255200(parent), message, title, optionType);	
	}
	/**
	 * Correctly sets the parent for the message and displays the dialog
	 */
	public static int showConfirmDialog(Component parent, Object message) {
		 return JOptionPane.showConfirmDialog(correctOwnerForBug4255200(parent), message);
	}
	/**
	 * Correctly sets the parent for the message and displays the dialog
	 */
	public static Object showInputDialog(Component parent, Object message,String title, int messageType,
			Icon icon, Object[] selectionValues, Object initialSelectionValue)  {
		return JOptionPane.showInputDialog(correctOwnerForBug4255200(parent), message, title, messageType,
				icon, selectionValues, initialSelectionValue);
	}

	/**
	 * Parse the date string using the format provided if one is supplied.
	 * If not supplied or the format yields no date, the SHORT, MEDIUM, LONG and
	 * FULL locale date formats are tried in turn. A parse failure is reported
	 * as a ParseException.
	 * 
	 * @param format Used to test string
	 * @param dateString The string from a users entry that we'd like to convert to a Date for use.
	 */	
	public static  java.util.Date parseDate(Format format, String dateString) throws ParseException {
		java.util.Date retDate = null;
		int [] styles = new int[] {DateFormat.SHORT, DateFormat.MEDIUM, DateFormat.LONG, DateFormat.FULL};
		try {
			// A ParseException from the supplied format propagates at once. The style loop runs
			// only when format is null or returns null.
			if (format != null) {
				retDate = (java.util.Date) format.parseObject(dateString);
			}
			if (retDate == null) {
				for (int i=0; i<styles.length; i++) {
					format = DateFormat.getDateInstance(styles[i]);
					try {
						retDate = (java.util.Date) format.parseObject(dateString);
					} catch (ParseException pe) {
						if (i == styles.length - 1) {
							throw pe;
						}
					}
					if (retDate != null) {
						break;
					}
				}
			}
		} catch (java.lang.Throwable t) {
			if (t instanceof ParseException) {
				throw (ParseException)t;
			} else {
				throw new ParseException(t.getMessage(), -1);
			}
		}
		return retDate;
	}
	/**
	 * Sets a DocumentFilter on the component's document, replacing any previous one,
	 * if the document is an AbstractDocument.
	 */
	public static void setDocumentFilter(JTextComponent c, DocumentFilter f) {
		// A null component, or a document that is not an AbstractDocument, leaves everything
		// unchanged.
		if (c != null) { 
			Document d = c.getDocument();
			if (d instanceof AbstractDocument){
				AbstractDocument ad = (AbstractDocument) d;
				ad.setDocumentFilter(f);
			}
		}
	}
	/**
	 * When dealing with lists, selected indices cannot be used
	 * to track the elements so we need to check the model and obtain
	 * the current selected items index.
	 * @return int index of selected list item.
	 */
	public static int getSelectedIndex(JComboBox combobox) {
		// Returns an index, not the item. indexOf uses equals, so with duplicate items the first
		// match is returned, or -1 if the item is absent.
		Object o = combobox.getSelectedItem();
		ComboBoxModel model = combobox.getModel();
		if (model instanceof List) {
			return ((List)model).indexOf(o);
		} else {
			return combobox.getSelectedIndex();
		}
	}
	/**
	 * When dealing with lists, selected indices cannot be used
	 * to track the elements so we need to check the model and obtain
	 * the current selected items index.
	 * @return int index of selected list item.
	 */
	public static int getSelectedValue(JList list) {
		// Despite the name this returns an index, looked up in the same way as for combo boxes.
		Object o = list.getSelectedValue();
		ListModel model = list.getModel();
		if (model instanceof List) {
			return ((List)model).indexOf(o);
		} else {
			return list.getSelectedIndex();
		}
	}
	/**
	 * Sets or Replaces a glasspane on any Component
	 * @param c Component can be any Component <BR>
	 * glasspane - replacement for default glass pane
	 */
	public static void setGlassPane(Component c, Component glassPane) {
		GlassPanelUtilities.setGlassPane(c, glassPane);
	}
	/**
	 * Returns the glass pane of the component.
	 */
	public static Component getGlassPane(Component c){
		return GlassPanelUtilities.getGlassPane(c);
	}
	/**
	 * Marks the component as busy or not busy.
	 */
	public static void setBusy(Component c, boolean busy) {
		GlassPanelUtilities.setBusy(c, busy);
	}

	/**
	 * Text without a newline is passed unchanged. A null text throws NullPointerException.
	 * Multi-line text becomes HTML: "a\nb" turns into "<html><body><br>a<br>b.  <br>
	 * </body></html>".
	 */
	public static void updateBusyMessage(Component c, String text) {
		if (text.contains("\n")) {
			text="<html><body><br>"+text.replace("\n", "<br>")+"."+"  <br>   </body></html>";
		}
		GlassPanelUtilities.updateBusyMessage(c, text);
	}
	/**
	 * Marks the component as busy or not busy.
	 * Overloaded version supports Display Text
	 */
	public static void setBusy(Component c, boolean busy, String text) {
		GlassPanelUtilities.setBusy(c, busy, text);

	}
	/**
	 * Query to check if current component is Busy or not busy.
	 */
	public static boolean isBusy(Component c) {
		return GlassPanelUtilities.isBusy(c);
	}

	public static RootPaneContainer getRootPaneContainer(Component c) {
		return GlassPanelUtilities.getRootPaneContainer(c);
	}

	/**
	 * Public means of acquiring the current BusyGlassPanel installed on the
	 * root pane of the component, or null if there is none.<BR>
	 */
	public static BusyGlassPanel getBusyGlassPanel(Component c) {
		JRootPane rootpane;
		Container cw;
		// A null component throws NullPointerException. The search walks up through the parents,
		// so a JRootPane passed in is its own result.
		cw = (c instanceof Container) ? (Container)c : c.getParent();		
		while (cw != null && !(cw instanceof JRootPane)) {
			cw = cw.getParent();
		}
		rootpane = (JRootPane)cw;
		if (rootpane != null) {
			if ( rootpane.getGlassPane() instanceof BusyGlassPanel) {
				return (BusyGlassPanel)(rootpane.getGlassPane());
			}	
		}
		return null;	
	}
	/**
	 * Installs a new BusyGlassPanel on the root pane of the component, or of the
	 * alternate component if the first has no root pane.<BR>
	 */
	public static BusyGlassPanel getBusyGlassPanel(Component c, boolean busy, String text, Component alternateComponent) {
		BusyGlassPanel bp = null;
		JRootPane rootpane;
		Container cw;
		cw = (c instanceof Container) ? (Container)c : c.getParent();		
		while (cw != null && !(cw instanceof JRootPane)) {
			cw = cw.getParent();
		}
		// The alternate component is used only when the first has no root pane ancestor.
		if (cw == null && alternateComponent != null) {
			c = alternateComponent;
			cw = (c instanceof Container) ? (Container)c : c.getParent();		
			while (cw != null && !(cw instanceof JRootPane)) {
				cw = cw.getParent();
			}
		}
		if (cw != null) {
			rootpane = (JRootPane)cw;
			bp = new BusyGlassPanel(1L);
			rootpane.setGlassPane(bp);
			// Visibility is set before the progress dialog is shown. The dialog is shown only when
			// busy is true.
			bp.setVisible(busy);
			if (busy) {
				bp.showProgressDialog(text);
			}	
		}
		return bp;
	}

	/**
	 * Make the specified text component look washed out to help indicate 
	 * it cannot be typed in, or restore it as an editable component.
	 * The shared focus listener is removed and added back so it is installed only once.
	 * @param restoreTextComponent true to make the component editable again
	 * @param removeBorder true to replace the border with a plain matte border
	 */
	public static JTextComponent washOutTextComponent(JTextComponent tc, boolean restoreTextComponent, boolean removeBorder) {
		// Keep enabled; editability follows restoreTextComponent
		tc.setEnabled(true);
		// The component is always enabled; only its editability changes.
		tc.setEditable(restoreTextComponent);		
		//washout 
		if (restoreTextComponent) {
			tc.setBackground(Properties_CMP.COLOR_TEXT_BG);
			tc.setDisabledTextColor(Properties_CMP.COLOR_TEXT_NOTEDITABLE_FG);
			tc.removeFocusListener(UIUtilities_CMP.getFocusEventListener());
			tc.addFocusListener(UIUtilities_CMP.getFocusEventListener());
			tc.setOpaque(true);
		} else {	
			// Keeps the text in the same colour as the foreground should the component later be
			// disabled.
			tc.setDisabledTextColor(tc.getForeground());
			tc.removeFocusListener(UIUtilities_CMP.getFocusEventListener());
			tc.addFocusListener(UIUtilities_CMP.getFocusEventListener());
			tc.setOpaque(false);
		}
		if (removeBorder) {
			// Uses the current background, so in the restore branch this picks up COLOR_TEXT_BG
			// set above. The widths are 2 top, 3 left, 2 bottom and 2 right.
			tc.setBorder(BorderFactory.createMatteBorder(2, 3, 2, 2, tc.getBackground()));
		} else {
			// Borrows the look-and-feel border of a fresh JTextField and adds 1 pixel of left
			// padding.
			tc.setBorder(BorderFactory.createCompoundBorder(new JTextField().getBorder(), 
					BorderFactory.createEmptyBorder(0, 1, 0, 0)));
		}
		return tc;
	}
	public static final int JSPLITPANE_DIVIDER_WIDTH = 10;

}
