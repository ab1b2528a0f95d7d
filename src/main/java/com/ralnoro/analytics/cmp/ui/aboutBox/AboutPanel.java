package com.ralnoro.analytics.cmp.ui.aboutBox;

import com.ralnoro.analytics.cmp.AbstractSystemManager;
import com.ralnoro.analytics.cmp.resources.ResourceManager;
import com.ralnoro.analytics.cmp.ui.Properties_CMP;
import com.ralnoro.analytics.cmp.ui.components.FocusRequestor;
import com.ralnoro.analytics.cmp.ui.components.TextButton;
import com.ralnoro.analytics.cmp.ui.messages.UserMessage;
import com.ralnoro.analytics.cmp.utilities.UIUtilities_CMP;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;

public abstract class AboutPanel extends JPanel {

	/**
	 * Cached instance, assigned only in getInstance when still null, so init runs once per loaded
	 * class.
	 */
	private static AboutPanel _about = null;

	// locale specific resource strings
	static {
		// Runs once when the class is first initialized, so every AboutKeys lookup below can
		// resolve.
		ResourceManager.loadBundle(AboutKeys.class);
	}
	private ImageIcon _largeIcon = null;
	private String _copyright = null;
	private TextButton _legalNoticeB = null;
	private JPanel _legalNoticeP = null;
	private TextButton _configDetailsB = null;
	private JPanel _configDetailsP = null;
	/**
	 * Created together with _configDetailsP on the first call to getConfigDetailsPanel; null until
	 * then.
	 */
	private JTable _configTable = null;
	/**
	 * Kept as a field because the resize listener reads its current size.
	 */
	private JScrollPane _sp = null;
	private JComponent _initialFocusComp = null;


	/**
	 * Private, so a subclass must go through a constructor that takes an icon argument.
	 */
	private AboutPanel(){		
	}

	protected AboutPanel(ImageIcon iconImage) {
		_largeIcon = iconImage;
	}

	protected AboutPanel(ImageIcon iconImage, String copyright) {
		this(iconImage);
		_copyright = copyright;
	}

	/**
	 * Uses the cached instance, built on first call, and centres the dialog on the system
	 * manager's main frame.
	 */
	public static void showAboutPanel() {
		AboutPanel.showAboutPanel(AboutPanel.getInstance(), AbstractSystemManager.getInstance().getMainFrame());
	}

	public static void showAboutPanel(AboutPanel abpanel, Component component) {
		abpanel.setSize(100, 100);
		// The title formats APP_ABOUT_TITLE with the application name; the empty border leaves 10
		// pixels below the content and the matte border draws its left, bottom and right edges.
		UserMessage.showPlainDialog(component, abpanel, ResourceManager.getString(AboutKeys.APP_ABOUT_TITLE, abpanel.getManager().getApplicationName()), BorderFactory.createEmptyBorder(1, 1, 10, 1), BorderFactory.createMatteBorder(0, 1, 1, 1, Properties_CMP.COLOR_SECTION_BORDER), false);
	}


	/*
	 * Adds the graphics and content to the panel.
	 */
	public void init() {
		// One constraints object is shared by every add below; setCons is called before each add
		// to set its values.
		GridBagConstraints cons = new GridBagConstraints(); 
		this.setLayout(new GridBagLayout());
		this.setBackground(Properties_CMP.COLOR_TEXT_BG);

		JPanel bannerP = new JPanel(new GridBagLayout());
		JLabel bannerLabel = new JLabel(ResourceManager.getImage("BannerSasLogo.image"));
		UIUtilities_CMP.setCons(cons, 0,0,1,1,0,0,GridBagConstraints.CENTER,GridBagConstraints.NONE,new Insets(0,0,0,0));
		bannerP.add(bannerLabel,cons);
		bannerP.setBackground(Properties_CMP.COLOR_TABLE_MAJOR_GRID);

		JLabel appIconL = new JLabel(_largeIcon);
		JPanel appInfoP = new JPanel(new GridBagLayout());

		appInfoP.setOpaque(false);
		UIUtilities_CMP.setCons(cons, 0,0,0,1,0,0,GridBagConstraints.WEST,GridBagConstraints.NONE,new Insets(0,2,0,0));
		appInfoP.add(new JLabel(ResourceManager.getString(AboutKeys.APP_ABOUT_BOLD_HTML_TITLE, getManager().getApplicationName())),cons);
		UIUtilities_CMP.setCons(cons, 0,1,1,1,0,0,GridBagConstraints.WEST,GridBagConstraints.NONE,new Insets(2,2,0,10));
		// Each caption is passed through CommonStrLabelSep.fmt.txt, and each value goes into an
		// enabled, read-only text field (see washItOut) so its text can be selected.
		appInfoP.add(new JLabel(ResourceManager.getString("CommonStrLabelSep.fmt.txt", ResourceManager.getString(AboutKeys.APP_ABOUT_VERSION))), cons);
		UIUtilities_CMP.setCons(cons, 1,1,1,1,0,0,GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL,new Insets(2,0,0,0));
		appInfoP.add(doText(getManager().getApplicationVersion()), cons);
		// The current time from Calendar is discarded at once; setTime replaces it with the build
		// timestamp, given as milliseconds since the epoch.
		Date d = Calendar.getInstance().getTime();
		d.setTime(getManager().getApplicationBuildDate());

		// Long date style and full time style, in the default locale.
		DateFormat sdf = DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.FULL);
		UIUtilities_CMP.setCons(cons, 0,2,1,1,0,0,GridBagConstraints.WEST,GridBagConstraints.NONE,new Insets(0,2,0,10));
		appInfoP.add(new JLabel(ResourceManager.getString("CommonStrLabelSep.fmt.txt", ResourceManager.getString(AboutKeys.APP_ABOUT_BUILD_DATE))),cons);
		UIUtilities_CMP.setCons(cons, 1,2,1,1,0,0,GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL,new Insets(0,0,0,0));
		appInfoP.add(doText(sdf.format(d)), cons);

		UIUtilities_CMP.setCons(cons, 0,3,2,1,0,0,GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL,new Insets(0,0,0,0));
		// Kept in a local so it can serve as the focus target when neither optional button is
		// shown.
		JTextField copyrightTA = new JTextField();
		appInfoP.add(doText(copyrightTA, _copyright != null ? _copyright : ResourceManager.getString("CommonStrCopyRight.txt")), cons);

		_legalNoticeB = new TextButton(ResourceManager.getString(AboutKeys.APP_ABOUT_LEGAL_NOTICES));
		_legalNoticeB.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Opens a 500 by 350 sub-dialog; the panel is built on the first press and reused.
				showSubDialog(ResourceManager.getString(AboutKeys.APP_ABOUT_LEGAL_NOTICES), getLegalNoticePanel(), new Dimension(500,350));
			}
		});

		_configDetailsB = new TextButton(ResourceManager.getString(AboutKeys.APP_ABOUT_CONFIG_DETAILS));
		_configDetailsB.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				showSubDialog(ResourceManager.getString(AboutKeys.APP_ABOUT_CONFIG_DETAILS), getConfigDetailsPanel(), new Dimension(600,450));

				// getConfigDetailsPanel has already created _configTable while building the
				// argument above, so it is non-null here; an edit still open in the table is
				// dropped rather than written to the model.
				if (_configTable.getCellEditor() != null) _configTable.getCellEditor().cancelCellEditing();
			}
		});


		UIUtilities_CMP.setCons(cons, 0,0,0,1,1.0,0,GridBagConstraints.CENTER,GridBagConstraints.HORIZONTAL,new Insets(0,0,0,0));
		this.add(bannerP, cons);
		UIUtilities_CMP.setCons(cons, 0,1,1,1,0,0,GridBagConstraints.NORTH,GridBagConstraints.HORIZONTAL,new Insets(10,10,10,10));
		this.add(appIconL, cons);
		UIUtilities_CMP.setCons(cons, 1,1,1,1,1.0,0,GridBagConstraints.CENTER,GridBagConstraints.HORIZONTAL,new Insets(10,0,10,0));
		this.add(appInfoP, cons);
		UIUtilities_CMP.setCons(cons, 0,2,0,1,0,0,GridBagConstraints.WEST,GridBagConstraints.NONE,new Insets(0,10,0,0));
		this.add(_legalNoticeB,cons);
		UIUtilities_CMP.setCons(cons, 0,3,0,1,0,0,GridBagConstraints.WEST,GridBagConstraints.NONE,new Insets(0,10,0,0));
		this.add(_configDetailsB,cons);

		// A single line under the panel, plus 10 pixels of padding above that line.
		this.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, Properties_CMP.COLOR_SECTION_BORDER),BorderFactory.createEmptyBorder(0,0,10,0)));

		_initialFocusComp = copyrightTA;
		if (getLegalNotice()==null)_legalNoticeB.setVisible(false);
		else _initialFocusComp = _legalNoticeB;
		if (getConfigurationDetails()==null)_configDetailsB.setVisible(false);
		else _initialFocusComp = _configDetailsB;
		new FocusRequestor(this,_initialFocusComp,true);
	}

	/*
	 * Retrieves the system manager instance.
	 * 
	 * @return SystemManager
	 */
	protected AbstractSystemManager getManager() {
		// Subclasses may override this to supply a different manager for the name, version and
		// build date.
		return AbstractSystemManager.getInstance();
	}

	/*
	 * Shows another dialog containing informational content related to this
	 * panel (e.g., Configuration details, legal notices, etc).
	 * 
	 * @param title
	 * @param panel
	 * @param initialSize
	 */
	private void showSubDialog(String title, JPanel panel, Dimension initialSize) {
		// Resets the preferred size on every call, so a reused panel reopens at its initial size.
		panel.setPreferredSize(initialSize);
		UserMessage.showPlainDialog(this, panel, title);
	}

	/*
	 * Retrieves the legal notice panel.
	 * @return
	 */
	private JPanel getLegalNoticePanel() {
		// Built once, so the notice text is read on the first open only; later results of
		// getLegalNotice are not shown.
		if (_legalNoticeP == null) {
			_legalNoticeP = new JPanel(new BorderLayout());
			JTextArea ta = new JTextArea(getLegalNotice());
			ta.setEditable(false);

			JScrollPane sp = new JScrollPane(ta);
			_legalNoticeP.add(sp, BorderLayout.CENTER);
		}
		return _legalNoticeP;
	}

	/*
	 * Builds the configuration details panel.
	 * 
	 * @return
	 */
	private JPanel getConfigDetailsPanel() {
		// Built once, and the row count is fixed then at half the list size, rounded down: a
		// 5-entry list gives 2 rows and its last entry is never shown.
		if (_configDetailsP == null) {
			_configDetailsP = new JPanel(new BorderLayout());

			// Setup default items
			String[] columns = new String[2];
			columns[0] = ResourceManager.getString(AboutKeys.APP_ABOUT_ITEM);
			columns[1] = ResourceManager.getString(AboutKeys.APP_ABOUT_VALUE);
			// The list is non-null here because init hides this panel's button when
			// getConfigurationDetails returns null.
			Object[][] data = new Object[(getConfigurationDetails().size() / 2)][2];
			for (int i = 0; i < data.length; i++) {
				data[i][0] = "";
				data[i][1] = "";
			}

			DefaultTableModel tableModel = new DefaultTableModel(data, columns);
			_configTable = new JTable(tableModel);
			_configTable.setBackground(Properties_CMP.COLOR_TEXT_BG);
			_configTable.getTableHeader().setReorderingAllowed(false);
			_configTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			_configTable.getTableHeader().setBackground(Properties_CMP.COLOR_TEXT_BG);
			// Header renderer: every header gets a bottom rule and 10 pixels of side padding, and
			// columns after the first also get a left rule that acts as the column divider.
			DefaultTableCellRenderer hr = new DefaultTableCellRenderer() {
				private boolean init = false;
				private boolean isLabel = false;
				private Border _first = BorderFactory.createCompoundBorder(
						BorderFactory.createMatteBorder(0, 0, 1, 0, Properties_CMP.COLOR_TABLE_MAJOR_GRID),
						BorderFactory.createEmptyBorder(2, 10, 2, 10));

				private Border _second = BorderFactory.createCompoundBorder(
						BorderFactory.createMatteBorder(0, 1, 1, 0, Properties_CMP.COLOR_TABLE_MAJOR_GRID),
						BorderFactory.createEmptyBorder(2, 10, 2, 10));

				public Component getTableCellRendererComponent(JTable table, Object value, boolean hasFocus, boolean isSelected, int row, int col) {
					Component c = super.getTableCellRendererComponent(table, value, hasFocus, isSelected, row, col);
					// The instanceof check is made once and cached, since the inherited method
					// hands back the same component on every call.
					if (init == false) {
						if (c instanceof JLabel) isLabel = true;
						init = true;
					}
					if (isLabel) {
						JLabel l = (JLabel) c;
						l.setHorizontalAlignment(JLabel.LEFT);
						if (col == 0) {
							l.setBorder(_first);
						}
						else
							l.setBorder(_second);
					}
					return c;
				}
			};

			// Cell renderer that wraps the text in a padded panel; it highlights a row only when
			// it equals table.getSelectedRow(), the first selected row, rather than using the
			// selection flag it is passed.
			DefaultTableCellRenderer cr = new DefaultTableCellRenderer() {
				private boolean _init = false;
				private boolean _isLabel = false;
				private JPanel _p = new JPanel(new GridBagLayout());
				private JLabel _l = new JLabel();
				public Component getTableCellRendererComponent(JTable table, Object value, boolean hasFocus, boolean isSelected, int row, int col) {
					Component c = super.getTableCellRendererComponent(table, value, hasFocus, isSelected, row, col);
					if (!this._init) {
						GridBagConstraints cons = new GridBagConstraints();
						UIUtilities_CMP.setCons(cons, 0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 10, 2, 10));
						_p.add(_l, cons);
						_p.setBackground(Properties_CMP.COLOR_TEXT_BG);
						_l.setHorizontalAlignment(JLabel.LEFT);
						if (c instanceof JLabel) _isLabel = true;
						_init = true;
					}
					if (_isLabel) {
						JLabel l = (JLabel) c;
						_l.setText(l.getText());
						if (table.getSelectedRow() == row) {
							_p.setBackground(table.getSelectionBackground());
							_p.setForeground(table.getSelectionForeground());
							_l.setForeground(table.getSelectionForeground());
						}
						else {
							_p.setBackground(Properties_CMP.COLOR_TEXT_BG);
							_p.setForeground(Properties_CMP.COLOR_TEXT_FG);
							_l.setForeground(Properties_CMP.COLOR_TEXT_FG);
						}
						// One shared panel and label draw every cell, so their colours are set
						// again on each call for the row being painted.
						return _p;
					}
					else
						return c;
				}
			};

			// With no intercell spacing, the header borders alone draw the grid lines.
			_configTable.setIntercellSpacing(new Dimension(0, 0));
			_configTable.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
			for (int i = 0; i < _configTable.getColumnCount(); i++) {
				_configTable.getColumnModel().getColumn(i).setHeaderRenderer(hr);
				_configTable.getColumnModel().getColumn(i).setCellRenderer(cr);
			}
			_sp = new JScrollPane(_configTable);
			UIUtilities_CMP.setupScrollPane(_sp);
			_sp.setBorder(BorderFactory.createMatteBorder(0, 1, 1, 1, Properties_CMP.COLOR_SECTION_BORDER));
			_sp.setBackground(Properties_CMP.COLOR_TEXT_BG);
			_sp.getViewport().setBackground(Properties_CMP.COLOR_TEXT_BG);

			_configDetailsP.add(_sp, BorderLayout.CENTER);

			// Keeps the table at least as wide as the scroll pane less a 2-pixel border. With a
			// 400-pixel pane the target is 398: a table preferring 300 grows to 398; one
			// preferring 500 is cleared to find its minimum width, and shrinks to 398 only if that
			// minimum is under 398, otherwise it stays wide and scrolls.
			ComponentListener cl = new ComponentListener(){
				private int _borderWidth = 2;

				public void componentMoved(ComponentEvent e) {
				}

				public void componentHidden(ComponentEvent e) {
				}

				public void componentShown(ComponentEvent e) {
				}

				public void componentResized(ComponentEvent e) {
					if (_configTable.getPreferredSize().width < _sp.getSize().width-_borderWidth) {
						_configTable.setPreferredSize(new Dimension(_sp.getSize().width-_borderWidth, _configTable.getPreferredSize().height));
						_configTable.invalidate();
						_configTable.getParent().validate();
					}
					else {
						Dimension oldDim = _configTable.getPreferredSize();
						_configTable.setPreferredSize(null);
						Dimension prefSize = _configTable.getMinimumSize();
						_configTable.setPreferredSize(oldDim);
						if (oldDim.width > _sp.getSize().width-_borderWidth && prefSize.width < _sp.getSize().width-_borderWidth) {
							_configTable.setPreferredSize(new Dimension(_sp.getSize().width-_borderWidth, _configTable.getPreferredSize().height));
							_configTable.invalidate();
							_configTable.getParent().validate();
						}
					}
				}
			};
			_sp.addComponentListener(cl);

		}
		// Runs on every call, so the cells and column widths follow the hook's current list.
		List items = getConfigurationDetails();
		JLabel l = new JLabel();
		int[] maxWidth = new int[2];
		// The 20 extra pixels cover the renderer's 10-pixel left and right padding; a value
		// measuring 80 pixels gives its column 100.
		int buffer = 20;
		for (int i = 0; i < (items.size() / 2); i++) {
			String itemText = "";
			String valueText = "";

			// Entries are read as item, value pairs at indexes 2i and 2i+1; a null entry shows as
			// an empty string.
			if (items.get(i * 2) != null) itemText = items.get(i * 2).toString();
			if (items.get(i * 2 + 1) != null) valueText = items.get(i * 2 + 1).toString();

			_configTable.setValueAt(itemText, i, 0);
			l.setText(itemText);
			if (l.getPreferredSize().width + buffer > maxWidth[0]) maxWidth[0] = l.getPreferredSize().width + buffer;
			_configTable.setValueAt(valueText, i, 1);
			l.setText(valueText);
			if (l.getPreferredSize().width + buffer > maxWidth[1]) maxWidth[1] = l.getPreferredSize().width + buffer;
		}

		// The item column is fixed at its widest entry, while the value column may grow past its
		// widest entry but not shrink below it.
		_configTable.getColumnModel().getColumn(0).setPreferredWidth(maxWidth[0]);
		_configTable.getColumnModel().getColumn(0).setMinWidth(maxWidth[0]);
		_configTable.getColumnModel().getColumn(1).setMinWidth(maxWidth[1]);
		_configTable.getColumnModel().getColumn(0).setMaxWidth(maxWidth[0]);
		_configTable.getColumnModel().getColumn(0).setResizable(false);

		// The preferred width is the sum of both columns; the resize listener may widen it
		// afterwards.
		_configTable.setPreferredSize(new Dimension(maxWidth[0] + maxWidth[1], _configTable.getPreferredSize().height));

		return _configDetailsP;
	}





	/**
	 * Returns the singleton instance, creating and initializing it on first use.
	 */
	public static AboutPanel getInstance() {
		if (_about == null) {
			// The concrete subclass comes from the system manager, and init runs only on this
			// first call.
			_about = AbstractSystemManager.getInstance().getAboutPanel();
			_about.init();
		}
		return _about;
	}

	private static JTextField doText( String text) {
		return doText(null, text);
	}

	/**
	 * Enabled but not editable, so the text can be selected; the disabled colour is set to the
	 * foreground so it matches if the field is later disabled.
	 */
	private static void washItOut(JTextField field) {
		field.setEnabled(true);
		field.setEditable(false);
		field.setDisabledTextColor(field.getForeground());
		// Removing before adding keeps the shared focus listener registered only once if a field
		// passes through here again.
		field.removeFocusListener(UIUtilities_CMP.getFocusEventListener());
		field.addFocusListener(UIUtilities_CMP.getFocusEventListener());
                field.setOpaque(false);
		// Border drawn in the background colour, so it adds padding with no visible line.
		field.setBorder(BorderFactory.createMatteBorder(2, 3, 2, 2, Properties_CMP.COLOR_TEXT_BG));
	}

	private static JTextField doText(JTextField field, String text) {
		if (field == null) {
			field = new JTextField();
		}
		field.setText(text);
		field.setBackground(Properties_CMP.COLOR_TEXT_BG);
		washItOut(field);
		// Clearing the preferred size lets the field measure the new text; 5 pixels are then
		// added, so a measured width of 120 becomes 125.
		field.setPreferredSize(null);
		Dimension dim = field.getPreferredSize();
		dim.width = dim.width + 5;
		field.setPreferredSize(dim);
                field.setOpaque(false);
		return field;
	}

	// *********** Override Methods *********************************************
	/**
	 * Override this method to add legal notice information.  This is that content
	 * that appears inside Legal Notice panel.
	 * 
	 * @return
	 */
	protected String getLegalNotice() {
		// Returning null hides the Legal Notices button; any other string is shown read-only in a
		// scrolling text area.
		return null;
	}

	/**
	 * Override this method to add configuration details.  This is that content
	 * that appears inside Configuration Details panel.
	 * 
	 * @return
	 */
	protected List getConfigurationDetails() {
		// Returning null hides the Configuration Details button; otherwise entries alternate item,
		// value, and each pair becomes one table row.
		return null;
	}
}
