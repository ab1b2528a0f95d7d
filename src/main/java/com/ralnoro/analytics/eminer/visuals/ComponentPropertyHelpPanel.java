/*
 * Builds an HTML help page describing a component and shows it in a read-only text pane with save,
 * print and copy actions. setComponent writes the page head, lets writeHTML add the description,
 * API name, group and a property table (one row group per view, filled by writeIntoHTML and
 * writePropertiesIntoTable), then loads the page and rebuilds the right-click menu and key
 * handling. saveAs writes the pane's current HTML to a chosen .html or .htm file. print() briefly
 * prepends a heading with the name stored by the last writeHTML call, and the PrinterJob calls
 * back print(Graphics, ...), which scales the pane to the page width and slices it into pages.
 */
package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.apps.session.visuals.io.SimpleFileFilter;
import com.ralnoro.analytics.eminer.MiningWorkspace;
import com.ralnoro.analytics.eminer.components.ComponentInfo;
import com.ralnoro.analytics.eminer.components.DefaultPropertyView;
import com.ralnoro.analytics.eminer.components.PropertyDescriptor;
import com.ralnoro.analytics.eminer.controls.Choice;
import com.ralnoro.analytics.eminer.controls.ChoiceListControl;
import com.ralnoro.analytics.eminer.controls.Control;
import com.ralnoro.analytics.eminer.controls.RangeControl;
import com.ralnoro.analytics.eminer.visuals.actions.WorkspaceAction;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.datatransfer.Clipboard;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;

import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileFilter;
import javax.swing.text.html.HTMLEditorKit;

/**
 *  Class that produces a formatted HTML-based window that displays information
 *  about a plugged in component.  Widget is created with blank
 *  HTML file and is populated using a component's information.
 *
 *  @see         WorkspaceFrame
 */
class ComponentPropertyHelpPanel extends JComponent implements Printable {
	/**
	 * Shared by every instance; setComponent replaces it with the client-locale bundle, getString
	 * falls back to it, and writePropertiesIntoTable reads its yes/no texts from here rather than
	 * from the bundle passed in.
	 */
	private static ResourceBundle RB = VisualUtilities.RB;

	private JTextPane textPane;
	private JPanel panel;
	private Clipboard system;
	private int totalNumPages = 4;
	private Map h_openWorkspaces = new HashMap();
	private JScrollPane jsp;
	private String _strCompName;
	private JPopupMenu _popup;
	private DefaultPropertyView view = null;
	private MouseAdapter _popupMouseListener;
	private KeyListener _keyListener;

	public ComponentPropertyHelpPanel() {
		panel = new JPanel();
		panel.setLayout(new BorderLayout());
		textPane = new JTextPane();
		// A click in the text moves focus to the surrounding scroll pane.
		textPane.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				jsp.requestFocus();
			}
		});
		jsp = new JScrollPane(textPane);
		panel.add(jsp, BorderLayout.CENTER);
		textPane.setEditorKit(new HTMLEditorKit());
		textPane.setBackground(Color.white);
		textPane.setEditable(false);

	}

	protected JPanel getPanel() {
		return panel;
	}

	/**
	 * Builds the empty pane through the default constructor, then fills it from the given
	 * component.
	 */
	public ComponentPropertyHelpPanel(ComponentInfo c) {
		this();
		setComponent(c);
	}

	public void setComponent(final ComponentInfo c) {
		// The bundle is fetched again on each call, so the page and the menu labels follow the
		// current client locale.
		RB = Main._products.getPropertyBundle(Main.clientLocale, true);
		// create a string writer and write the HTML code into it
		StringWriter w = new StringWriter();

		w.write("<HTML><HEAD><TITLE>");
		w.write(RB.getString("titles.components.html.txt"));
		w.write("</TITLE></HEAD><BODY>\n");
		// If writeHTML fails partway, its partial output stays and the error message is added as a
		// heading, so the page is still closed by the body and html tags below.
		try {
			writeHTML(c, w, RB);
		} catch (Throwable t) {
			w.write("<h3>");
			w.write(t.getMessage());
			w.write("</h3>");
		}
		w.write("</BODY></HTML>");
		// flush and close the writer
		w.flush();
		try {
			w.close();
		} catch (IOException e) {
		}
		String s = w.toString();

		// The HTML editor kit parses the string into the pane's document; moving the caret to 0
		// scrolls back to the top for a newly loaded component.
		textPane.setText(s);
		textPane.setCaretPosition(0);
		textPane.setEnabled(true);
		textPane.getStyledDocument();

		// The popup is rebuilt on every call, so its labels follow the bundle just loaded.
		_popup = new JPopupMenu();
		JMenuItem jmiSave = new JMenuItem(RB.getString("menus.componentPropertyHelpFrame.saveas.txt"));
		VisualUtilities.setup(jmiSave, RB.getString("menus.main.saveas.txt"));
		// The accelerator is only shown as a hint in the menu; the key listener below does the
		// actual handling of these keys.
		setAccelerator(jmiSave, RB.getString("menus.main.saveas.keystroke.txt"));
		jmiSave.setEnabled(true); // force it to be enabled regardless of what VisualUtilities did.
		jmiSave.addActionListener(new ActionListener() {
			// save the generated HTML page to a HTML file
			public void actionPerformed(ActionEvent e) {
				saveAs();
			}
		});
		_popup.add(jmiSave);
		_popup.addSeparator();

		JMenuItem jmiPrint = new JMenuItem(RB.getString("menus.componentPropertyHelpFrame.print.txt"));
		jmiPrint.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				print();
			}
		});
		VisualUtilities.setup(jmiPrint, RB.getString("menus.main.print.txt"));
		setAccelerator(jmiPrint, RB.getString("menus.main.print.keystroke.txt"));
		jmiPrint.setEnabled(true); // force it to be enabled regardless of what VisualUtilities did.
		_popup.add(jmiPrint);

		_popup.addSeparator();

		final JMenuItem jmiCopy = new JMenuItem(RB.getString("menus.componentPropertyHelpFrame.copy.txt"));
		jmiCopy.setEnabled(true); // force it to be enabled regardless of what VisualUtilities did.
		jmiCopy.addActionListener(new ActionListener() {
			// copy the selected text to the clipboard
			public void actionPerformed(ActionEvent e) {
				textPane.copy();
			}
		});
		VisualUtilities.setup(jmiCopy, RB.getString("menus.main.copy.txt"));
		setAccelerator(jmiCopy, RB.getString("menus.main.copy.keystroke.txt"));
		_popup.add(jmiCopy);

		// add a mouse listener (popup menu)
		if (_popupMouseListener != null)
			textPane.removeMouseListener(_popupMouseListener);
		// The old listener is removed first, so calling setComponent again does not stack handlers
		// and open the popup once per earlier call.
		_popupMouseListener = new MouseAdapter() {
			public void mouseClicked(MouseEvent evt) {
				if (SwingUtilities.isRightMouseButton(evt)) {
					// Copy is enabled only while text is selected, checked each time the menu
					// opens.
					if (textPane.getSelectedText() == null)
						jmiCopy.setEnabled(false);
					else
						jmiCopy.setEnabled(true);
					_popup.show(evt.getComponent(), evt.getX(), evt.getY());
				}
			}
		};
		textPane.addMouseListener(_popupMouseListener);

		// add key listeners
		if (_keyListener != null)
			textPane.removeKeyListener(_keyListener);
		// Each press is checked separately against Ctrl+P, Ctrl+S and Ctrl+C, the same actions as
		// the popup items; like the mouse listener, it replaces the one added by an earlier call.
		_keyListener = new KeyListener() {

			public void keyPressed(KeyEvent e) { // ctrl P for print
				int keyCode = e.getKeyCode();
				if (keyCode == KeyEvent.VK_P && e.isControlDown()) {
					print();
				}
				if (keyCode == KeyEvent.VK_S && e.isControlDown()) {
					saveAs(); // ctrl s
				}
				if (keyCode == KeyEvent.VK_C && e.isControlDown()) {
					textPane.copy(); // ctrl c
				}
			}

			public void keyReleased(KeyEvent e) {
			}

			public void keyTyped(KeyEvent e) {
			}
		};
		textPane.addKeyListener(_keyListener);

	}

	private void saveAs() {

		// the workspace determines the parent frame of the dialog
		MiningWorkspace workspace = WorkspaceAction.getWorkspace();

		// Extensions accepted by the HTML filter; the accept-all filter is switched off below.
		final String html[] = { "html", "htm" };

		JFileChooser fd = new JFileChooser();
		fd.setMultiSelectionEnabled(false);
		fd.setFileSelectionMode(JFileChooser.FILES_ONLY);
		SimpleFileFilter htmlFilter = new SimpleFileFilter(html, RB.getString("labels.filters.html.txt"));
		fd.addChoosableFileFilter(htmlFilter);
		fd.setAcceptAllFileFilterUsed(false);
		// The stored path is usually the last file written; when given a file rather than a
		// folder, JFileChooser opens in that file's parent folder.
		if (Main.lastFileIOPath != null)
			fd.setCurrentDirectory(new File(Main.lastFileIOPath));

		int rc = fd.showSaveDialog((WorkspaceFrame) h_openWorkspaces.get(workspace));
		if (rc == JFileChooser.APPROVE_OPTION) {
			File file = fd.getSelectedFile();
			boolean status = false;
			// A null selection ends the save without writing anything.
			if (file == null) { // the user couldn't make up his mind
				return;
			}
			Main.lastFileIOPath = file.getAbsolutePath();
			FileFilter filter = fd.getFileFilter();
			// A name ending in .htm is kept as is (status records this case), one ending in .html
			// is kept, and any other name gets .html appended, matching case-insensitively:
			// "report" becomes "report.html", "Notes.HTM" stays unchanged.
			if (filter == htmlFilter) { // .html
				if (file.getName().toLowerCase().endsWith(".htm")) {
					status = true;
				} else if (!file.getName().toLowerCase().endsWith(".html")) {
					file = new File(file.getAbsolutePath() + ".html");
				}

				// Answering anything but Yes stores the path and opens the chooser again in a
				// nested call; the return keeps this call from writing afterwards.
				if (file.exists()) {
					// ask before overwriting; on refusal choose again
					if (JOptionPane
							.showConfirmDialog(this, MessageFormat.format(RB.getString("messages.diagram.saveOverwrite.fmt.txt"), file.getName()), RB
									.getString("titles.messageDialog.confirm.txt"), JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
						Main.lastFileIOPath = file.getAbsolutePath();
						saveAs();
						return;
					}
				}

				BufferedWriter buffWrite = null;
				try {

					if (status) {
						buffWrite = new BufferedWriter(new FileWriter(file.getAbsolutePath()));

					} else {
						buffWrite = new BufferedWriter(new FileWriter(file.getAbsolutePath()));

					}
					// getText returns HTML that the editor kit regenerates from the pane's
					// document, so the saved file may differ in form from the string built in
					// setComponent.
					buffWrite.write(textPane.getText());

				} catch (IOException ie) {
					ExceptionHandler.handle(ie);
				} finally {
					// The writer is flushed and closed even after a write error; failures when
					// writing or closing are both passed to ExceptionHandler.
					try {
						if (buffWrite != null) {
							buffWrite.flush();
							buffWrite.close();
						}
					}

					catch (IOException ex) {
						ExceptionHandler.handle(ex);
					}

				}

			}

		}
	}

	/**
	 * KeyStroke.getKeyStroke returns null for text it cannot parse, which leaves the item without
	 * an accelerator.
	 */
	private void setAccelerator(JMenuItem item, String s) {
		KeyStroke ks = KeyStroke.getKeyStroke(s);
		item.setAccelerator(ks);
	}

	/**
	 * Looks the key up in the given bundle, then in the shared RB, and finally returns the key
	 * itself, so a key missing from both, such as "a.b", comes back as "a.b".
	 */
	private static String getString(ResourceBundle rb, String s) {
		try {
			return rb.getString(s);
		} catch (Throwable t) {
			try {
				return RB.getString(s);
			} catch (Throwable t2) {
				return s;
			}
		}

	}

	/**
	 *  Writes out the description, group and a table of the properties
	 *  of each view of the component stored in c.
	 * 
	 *  @param c    ComponentInfo whose information is written.
	 *  @param w <code>Writer</code> in which to write the output.
	 */
	public void writeHTML(ComponentInfo c, Writer w, ResourceBundle rb) throws IOException {
		// The label plus the display name is kept for the heading that print() adds above the
		// page.
		_strCompName = "";
		// Component Node Information
		_strCompName = c.getDisplayName();
		c.getName();
		_strCompName = rb.getString("labels.componentPropertyHelpFrame.name.txt") + _strCompName;
		// write the description of the component
		w.write(rb.getString("labels.comphtml.description.txt") + " " + c.getDescription() + "\n<br>");

		w.write(rb.getString("labels.comphtml.apiname.txt") + " " + c.getDisplayName() + "<br>\n");

		// write the group of the component
		w.write(rb.getString("labels.comphtml.group.txt") + " " + c.getLocalizedGroup() + "<br>");

		// Nine columns in all: the view, name, API name, a two-column description, type, editable,
		// valid values and initial value.
		w
				.write("<TABLE  BORDER COLS=9  >");

		// write table header
		w.write("<TR BGCOLOR=\"#999999\"><TH>" + rb.getString("headers.comphtml.viewtype.txt") + "</TH><TH>" + rb.getString("headers.comphtml.name.txt")
				+ "</TH><TH>" + rb.getString("headers.comphtml.apiname.txt") + "</TH><TH colspan=\"2\">");
		w.write(rb.getString("names.common.description.txt"));
		w.write("</TH><TH>");
		w.write(rb.getString("names.common.type.txt"));
		w.write("</TH><TH>");
		w.write(rb.getString("labels.util.editable.txt"));
		w.write("</TH><TH>");
		w.write(rb.getString("labels.util.validvalues.txt"));
		w.write("</TH><TH>");
		w.write(rb.getString("labels.util.initialvalue.txt"));
		w.write("</TH></TR>");

		// Views without properties are skipped. For a view with 3 properties this opens the first
		// row with a view cell of rowspan=3, and writeIntoHTML finishes that row and adds the
		// other two.
		DefaultPropertyView[] propertyViews = c.getViews();
		ArrayList propertyDescriptors;
		for (int i = 0; i < propertyViews.length; i++) {
			view = propertyViews[i];
			propertyDescriptors = c.getAllPropertiesForView(view);
			if (propertyDescriptors.size() > 0) {
				w.write("<TR>");
				w.write("<TD rowspan=" + propertyDescriptors.size() + ">");
				w.write(view.getDisplayName());
				w.write("</TD>");
				writeIntoHTML(propertyDescriptors, w, rb);
			}
		}

		// end the table
		w.write("</TABLE>");
	}

	/**
	 * The first property continues the row that writeHTML opened after the view cell, so it only
	 * closes it; each later property opens and closes its own row. For 3 properties: <TR><TD
	 * rowspan=3>view</TD>cells</TR><TR>cells</TR><TR>cells</TR>.
	 */
	private void writeIntoHTML(ArrayList _propertyDescriptors, Writer w, ResourceBundle rb) throws IOException {
		for (int k = 0; k < _propertyDescriptors.size(); k++) {
			PropertyDescriptor p = (PropertyDescriptor) _propertyDescriptors.get(k);
			if (k == 0) {
				writePropertiesIntoTable(p, w, rb);
				w.write("</TR>");
			} else {
				w.write("<TR>");
				writePropertiesIntoTable(p, w, rb);
				w.write("</TR>");
			}
		}
	}

	/**
	 * Writes seven cells, the description spanning two columns; with the view cell from writeHTML
	 * they fill the nine table columns.
	 */
	private void writePropertiesIntoTable(PropertyDescriptor p, Writer w, ResourceBundle rb) throws IOException {

		// write table cells
		String name = p.getName();

		// name of property
		w.write("<TD>");
		w.write(p.getDisplayName());
		w.write("</TD>");

		// Internal name of property	        
		w.write("<TD>");
		w.write(name);
		w.write("</TD>");

		// Description of property
		w.write("<TD colspan=\"2\">");
		w.write(p.getDescription());
		w.write("</TD>");

		// Type of property (string, double, int, etc.)
		w.write("<TD>");
		w.write(p.type);
		w.write("</TD>");

		// Is it editable?
		w.write("<TD>");
		// Yes/no text comes from the shared RB, not from rb.
		w.write(p.isEditAllowed() ? RB.getString("properties.common.boolean.yes.txt") : RB.getString("properties.common.boolean.no.txt"));
		w.write("</TD>");

		// Valid values
		w.write("<TD>");
		// Boolean types get a fixed text, choice lists a comma-separated list of display values,
		// and ranges a bounds expression; any other control leaves only the trailing &nbsp;, so
		// the cell is never empty.
		Control control = p.getControl();
		if (p.type.equals("boolean")) {
			w.write(rb.getString("boolean.comphtml.txt"));
		} else if (control instanceof ChoiceListControl) {
			Choice[] choices = ((ChoiceListControl) control).getChoices();

			for (int j = 0; j < choices.length; j++) {
				String cs = choices[j].getDisplayValue();
				// A null or whitespace-only display value shows as italic "blank", so empty
				// choices stay visible in the list.
				w.write(cs == null || cs.trim().equals("") ? "<i>blank</i>": cs);
				if (j < choices.length - 1)
					w.write(", ");
			}
		} else if (control instanceof RangeControl) {
			// A NaN bound is left out. With min 0, max 1 and only min excluded the cell shows
			// 0.0<n<=1.0; with min NaN and max 10 it shows n<=10.0.
			RangeControl rc = (RangeControl) control;
			double min = rc.getMin();
			double max = rc.getMax();
			boolean excludeMin = rc.isMinExcluded();
			boolean excludeMax = rc.isMaxExcluded();

			if (!Double.isNaN(min))
				w.write(Double.toString(min) + (excludeMin ? "&lt;": "&lt;="));
			w.write("<I>n</I>");
			if (!Double.isNaN(max))
				w.write((excludeMax ? "&lt;": "&lt;=") + Double.toString(max));
		}
		w.write("&nbsp;");
		w.write("</TD>");

		// Initial value of property, formatted according to its type
		String iv = p.getInitialValue();
		String initialDisplayValue = iv;
		if (control instanceof ChoiceListControl) {
			ChoiceListControl choiceControl = (ChoiceListControl) control;
			Choice choice = choiceControl.getChoiceByRawValue(iv);
			initialDisplayValue = choice.getDisplayValue();
		} else if (p.type.equals("boolean")) {
			if ("Y".equalsIgnoreCase(iv)) {
				initialDisplayValue = RB.getString("properties.common.boolean.yes.txt");
			} else {
				initialDisplayValue = RB.getString("properties.common.boolean.no.txt");
			}
		} else if (p.type.equals("int")) {
			int initialValueInt = 0;
			try {

				initialValueInt = Integer.parseInt(p.getInitialValue());
				initialDisplayValue = Integer.toString(initialValueInt);
			} catch (Exception e) {
				// to avoid conversion errror
			}

		} else if (p.type.equals("double")) {

			double initialValueDouble = 0;
			try {

				initialValueDouble = Double.parseDouble(p.getInitialValue());
				initialDisplayValue = Double.toString(initialValueDouble);
			} catch (Exception e) {
				// to avoid conversion errror
			}

		}

		// A null initial value always gives an empty cell, even where the boolean branch above
		// produced "no".
		w.write("<TD>" + (iv == null ? "&nbsp;": (initialDisplayValue + "")) + "</TD>");

	}

	/**
	 *  The method that prints the information in textPane
	 */
	private void print() {
		// This object is the Printable, so the job calls print(Graphics, PageFormat, int) below
		// for each page.
		PrinterJob printerJob = PrinterJob.getPrinterJob();
		printerJob.setPrintable(this);

		try {
			PrintRequestAttributeSet currentSettings = new HashPrintRequestAttributeSet();
			// Printing happens only if the user confirms the dialog; the settings chosen there go
			// to the print call.
			if (printerJob.printDialog(currentSettings)) {
				String strTemp = textPane.getText();
				String printText = "<h1>" + _strCompName + "</h1>" + strTemp;
				// The heading is inserted only for printing; the finally block puts the original
				// text back even if printing throws.
				textPane.setText(printText);
				try {
					printerJob.print(currentSettings);
				} finally {
					textPane.setText(strTemp);
				}
			}
		}

		catch (Exception e) {
			// Errors from the dialog or the job are printed and shown to the user, and do not
			// propagate.
			e.printStackTrace();
			JOptionPane.showMessageDialog(this, e.toString());
		}
	}

	/**
	 * Pages are cut from the pane scaled to the printable width. Example: a pane of 800×2000 px on
	 * a 400×600 area gives scale 0.5, a scaled height of 1000 and ceil(1.67) = 2 pages, so index 2
	 * returns NO_SUCH_PAGE.
	 */
	public int print(Graphics g, PageFormat pageFormat, int pageIndex)
			throws PrinterException {
		Graphics2D g2 = (Graphics2D) g;
		Dimension d = textPane.getSize(); //get size of document
		double panelWidth = d.width; //width in pixels
		double panelHeight = d.height; //height in pixels

		double pageHeight = pageFormat.getImageableHeight(); //height of printer page
		double pageWidth = pageFormat.getImageableWidth(); //width of printer page

		double scale = pageWidth / panelWidth;
		// Recomputed from the pane's current size on every callback; this local hides the field of
		// the same name.
		int totalNumPages = (int) Math.ceil(scale * panelHeight / pageHeight);

		// Make sure not print empty pages
		int response;
		// The job keeps asking for higher indexes until NO_SUCH_PAGE, so this check is what ends
		// the print run.
		if (pageIndex >= totalNumPages) {
			response = Printable.NO_SUCH_PAGE;
		} else {
			//Shift Graphic to line up with beginning of print-imageable region
			g2.translate(pageFormat.getImageableX(), pageFormat.getImageableY());
			//Shift Graphic to line up with beginning of next page to print
			g2.translate(0f, -pageIndex * pageHeight);
			//Scale the page so the width fits...
			g2.scale(scale, scale);

			// The page offset is applied before scaling, so it is in page units: page 1 shifts the
			// content up by one full page height.
			textPane.paint(g2); //repaint the page for printing
			response = Printable.PAGE_EXISTS;
		}
		return response;

	}
}
