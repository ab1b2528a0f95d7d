/*
 * Shows an interactive topic window with three stacked tables: topics, terms and documents. Each
 * table is backed by a TextTopicInteractiveColumnInfo whose data set name and columns come from a
 * per-node client settings table. The constructor must run in order: submit the open-views macro,
 * read the settings into three maps, then build the tables from those maps. The topic column info
 * is observed by the terms and documents models, their editors and this frame, so topic selections
 * and edits reach the other tables. Switching topics, recalculating and closing each submit
 * workspace macros that save, select, recalculate or close the views, and then refresh all three
 * tables.
 */
package com.ralnoro.analytics.tminer.visuals.texttopic;

import com.ralnoro.analytics.eminer.MiningWorkspace;
import com.ralnoro.analytics.eminer.controls.TableEditorControl;
import com.ralnoro.apps.session.util.XMLParseException;
import com.ralnoro.analytics.eminer.impl.TableEditorControlImpl;
import com.ralnoro.apps.session.util.XML;
import com.ralnoro.analytics.eminer.visuals.ActionButton;
import com.ralnoro.analytics.eminer.visuals.ExceptionHandler;
import com.ralnoro.analytics.eminer.visuals.VisualUtilities;
import com.ralnoro.analytics.eminer.visuals.actions.NodeAction;
import com.ralnoro.analytics.eminer.visuals.actions.WorkspaceAction;
import com.ralnoro.analytics.tminer.visuals.FindTermDialog;
import com.ralnoro.analytics.tminer.visuals.ImageLoader;
import com.ralnoro.analytics.tminer.visuals.TextMiningUtility;
import com.ralnoro.analytics.tminer.visuals.tableeditcreate.TMTableEditor1;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.StringTokenizer;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class TextTopicInteractiveFrame extends javax.swing.JFrame implements WindowListener,
        ActionListener, java.util.Observer
{

	/**
	 * Column info for the topics table. The terms and documents models, their table editors and
	 * this frame are all registered as its observers.
	 */
	private TextTopicInteractiveColumnInfo topics_ColumnInfo;
	private TextTopicInteractiveColumnInfo terms_Columninfo;
	private TextTopicInteractiveColumnInfo documents_ColumnInfo;
	/**
	 * Popup on the topics table, holding the "current topic" item and Print.
	 */
	private javax.swing.JPopupMenu menu = null;
	/**
	 * Popup on the documents table, holding only the full-text toggle item.
	 */
	private javax.swing.JPopupMenu menu1;
	/**
	 * Popup on the terms table, holding the find and repeat-find items.
	 */
	private javax.swing.JPopupMenu termMenu = null;

	private TMTablePanel topicTablePanel = null;

	/**
	 * Lets windowActivated readjust the column widths on the first activation only.
	 */
	private boolean firstTimeActivation = true;

	/**
	 * Each action has one item in a popup and a twin (suffix 1) in the menu bar. actionPerformed
	 * compares the event source against both.
	 */
	private javax.swing.JMenuItem showFullTextMenuItem;

	private JMenuItem showFullTextMenuItem1;

	private JMenuItem mnuFind;

	private JMenuItem mnuRepeatFind;

	/**
	 * mnuFind1 and mnuRepeatFind1 live in termMenu; mnuFind and mnuRepeatFind live in the Edit
	 * menu.
	 */
	private JMenuItem mnuFind1, mnuRepeatFind1;

	/**
	 * item is in the topics popup and item1 in the Edit menu. Both carry the current-topic label,
	 * and actionPerformed handles them as a topic switch.
	 */
	private JMenuItem item, item1;

	private JMenuBar menubar;

	private javax.swing.JMenuItem printMenu, printMenu1;

	/**
	 * Last string searched for. It prefills the find dialog and is the term that repeat-find (mode
	 * 2) searches again without asking.
	 */
	private String m_perviousFindTerm;

	/**
	 * Toolbar buttons that call findTerm in mode 1 or 2. repeatFind stays disabled until a search
	 * finds a row.
	 */
	private ActionButton find, repeatFind;

	private JPanel termsDocPanel;

	/**
	 * Values from settings rows whose viewer column is DOCUMENTS, keyed by trimmed key. The
	 * documents table reads "dsname", "viewvariables" and "parseVariable" from it.
	 */
	private Map docsViewerMap;

	/**
	 * Settings for the TERMS viewer. getTermsTable reads "dsname" and "viewvariables".
	 */
	private Map termsViewerMap;

	/**
	 * Settings for the TOPICS viewer. getTopicTable reads "dsname" and "viewvariables".
	 */
	private Map topicViewerMap;

	/**
	 * Created on first call of getTermsTable and reused afterwards.
	 */
	private TMTablePanel termsTablePanel;

	private TMTablePanel documentTablePanel;

	/** Creates new form TextTopicInteractiveFrame */
	public TextTopicInteractiveFrame() throws Throwable
	{
		// Settings must be loaded before initComponents, because the table getters read the three
		// maps. If the settings query fails, loadClientSettings submits the close-views macro and
		// rethrows.
		openTopicViews(WorkspaceAction.getWorkspace(), NodeAction.node);

		loadClientSettings();

		initComponents();
		// The window does not close by itself; windowClosing decides. Cancelling the save prompt
		// therefore leaves the frame open.
		this.setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);

		this.addWindowListener(this);

	}

	/**
	 * Builds the menus, then the three table panels, then wires the observers. getTopicTable must
	 * run first, since the terms and document getters register observers on topics_ColumnInfo.
	 */
	public void initComponents()
	{
		setIconImage(ImageLoader.getIcon("EnterpriseMinerApp.gif", 16));

		termsDocPanel = new JPanel();
		BoxLayout fl = new BoxLayout(this.termsDocPanel, BoxLayout.Y_AXIS);
		this.termsDocPanel.setLayout(fl);

		this.setTitle(RB.getString("title.texttopic.interactivetopicwindow.txt"));

		//--------------------MENU------------------------------------------------------

		this.menu = new javax.swing.JPopupMenu();

		// Two items with the same label: item goes into the topics popup and item1 into the Edit
		// menu.
		this.item = new JMenuItem();
		this.item1 = new JMenuItem();

		VisualUtilities.setup(this.item,
				RB.getString("menu.texttopicinteractiveframe.currenttopic.txt"));

		VisualUtilities.setup(this.item1,
				RB.getString("menu.texttopicinteractiveframe.currenttopic.txt"));

		this.printMenu = new JMenuItem();
		this.printMenu1 = new JMenuItem();

		VisualUtilities.setup(this.printMenu, RB.getString("menu.texttopicinteractiveframe.print.txt")); //$NON-NLS-1$
		VisualUtilities.setup(this.printMenu1, RB.getString("menu.texttopicinteractiveframe.print.txt")); //$NON-NLS-1$
		// All these items route to this.actionPerformed, which picks the branch by event source.
		this.item.addActionListener(this);
		this.item1.addActionListener(this);
		this.printMenu.addActionListener(this);
		this.printMenu1.addActionListener(this);

		this.menu.add(this.item);
		this.menu.add(this.printMenu);
		//------------------------------------------------------------

		this.menu1 = new javax.swing.JPopupMenu();
		this.termMenu = new javax.swing.JPopupMenu();
		this.showFullTextMenuItem = new javax.swing.JMenuItem();
		this.showFullTextMenuItem1 = new javax.swing.JMenuItem();

		VisualUtilities.setup(this.showFullTextMenuItem,
				RB.getString("menu.interactivetopicwindow.toggleshowfulltext.txt"));

		VisualUtilities.setup(this.showFullTextMenuItem1,
				RB.getString("menu.interactivetopicwindow.toggleshowfulltext.txt"));

		this.showFullTextMenuItem.addActionListener(this);
		this.showFullTextMenuItem1.addActionListener(this);
		this.menu1.add(this.showFullTextMenuItem);

		this.menubar = new JMenuBar();
		JMenu file = new JMenu();
		JMenu edit = new JMenu();

		VisualUtilities.setup(file, RB.getString("menu.texttopicinteractiveframe.file.txt"));

		VisualUtilities.setup(edit, RB.getString("menu.texttopicinteractiveframe.edit.txt"));

		// adding actionListners to TopicWindow File and Edit menutiems
		JMenuItem close = new JMenuItem();
		VisualUtilities
				.setup(close, RB.getString("menu.texttopicinteractiveframe.close.txt"));
		// Menu Close reuses windowClosing, so it gets the same save prompt. The null event is
		// harmless because windowClosing never reads it.
		close.addActionListener(new ActionListener()
		{

			@Override
			public void actionPerformed(ActionEvent e)
			{
				windowClosing(null);
			}

		});
		edit.addMenuListener(new MenuListener()
		{
			@Override
			public void menuCanceled(MenuEvent menuevent)
			{
			}

			@Override
			public void menuDeselected(MenuEvent menuevent)
			{

			}

			@Override
			public void menuSelected(MenuEvent menuevent)
			{
				// item1 is enabled only when a topic row is selected and it is not already the
				// current topic. Example: with current topic 2, selecting row 2 disables it and
				// selecting row 3 enables it. This check runs each time the Edit menu opens.
				if (TextTopicInteractiveFrame.this.topics_ColumnInfo.getSelectedRowIndex() >= 0 && TextTopicInteractiveFrame.this.topics_ColumnInfo.getCurrentTopic() != TextTopicInteractiveFrame.this.topics_ColumnInfo.getSelectedRowIndex())
				{
					TextTopicInteractiveFrame.this.item1.setEnabled(true);
				} else
				{
					TextTopicInteractiveFrame.this.item1.setEnabled(false);
				}
			}
		});

		file.add(this.printMenu1);
		file.add(close);
		edit.add(this.item1);
		edit.add(this.showFullTextMenuItem1);

		this.mnuFind = new JMenuItem();

		this.mnuFind1 = new JMenuItem();

		this.mnuRepeatFind = new JMenuItem();
		this.mnuRepeatFind1 = new JMenuItem();
		// Repeat-find has no term to search for until a find succeeds. findTerm enables it then.
		this.mnuRepeatFind.setEnabled(false);
		this.mnuRepeatFind1.setEnabled(false);

		VisualUtilities.setup(this.mnuFind,
				RB.getString("menu.texttopicinteractiveframe.findterm.txt"));
		VisualUtilities.setup(this.mnuRepeatFind,
				RB.getString("menu.texttopicinteractiveframe.repeatfindterm.txt"));
		VisualUtilities.setup(this.mnuFind1,
				RB.getString("menu.texttopicinteractiveframe.findterm.txt"));
		VisualUtilities
				.setup(this.mnuRepeatFind1, RB.getString("menu.texttopicinteractiveframe.repeatfindterm.txt")); //$NON-NLS-1$

		// Icons are optional; when one is missing, the item shows text only.
		Icon find_icon = TextMiningUtility.getImageIcon("Find");
		if (find_icon != null)
		{
			this.mnuFind.setIcon(find_icon);
			this.mnuFind1.setIcon(find_icon);
		}
		Icon repeat_find_icon = TextMiningUtility.getImageIcon("FindSimilarTerms");
		if (repeat_find_icon != null)
		{
			this.mnuRepeatFind.setIcon(repeat_find_icon);
			this.mnuRepeatFind1.setIcon(repeat_find_icon);
		}
		this.mnuFind.addActionListener(this);
		this.mnuFind1.addActionListener(this);
		this.mnuRepeatFind.addActionListener(this);
		this.mnuRepeatFind1.addActionListener(this);

		edit.add(this.mnuFind);
		edit.add(this.mnuRepeatFind);
		this.termMenu.add(this.mnuFind1);
		this.termMenu.add(this.mnuRepeatFind1);

		this.menubar.add(file);
		this.menubar.add(edit);

		// Panels stack top to bottom as topics, terms, documents, with 8-pixel gaps between them.
		this.termsDocPanel.add(this.getTopicTable());

		this.termsDocPanel.add(Box.createVerticalStrut(8));
		this.termsDocPanel.add(this.getTermsTable());
		this.termsDocPanel.add(Box.createVerticalStrut(8));
		this.termsDocPanel.add(this.getDocumentTable());

		/* add observers */
		this.terms_Columninfo.addObservers(this);
		// Changes on the topics table notify the terms and documents models and this frame. The
		// frame also observes the terms column info, so term edits reach update.
		this.topics_ColumnInfo.addObservers(this.terms_Columninfo.getTableEditorModel());
		this.topics_ColumnInfo.addObservers(this.documents_ColumnInfo.getTableEditorModel());
		this.topics_ColumnInfo.addObservers(this);
		/* select first row of the table */
		if (this.topics_ColumnInfo.getTableEditorComponent().getRowCount() > 0)
		{
			// Makes the first topic both current and selected, so the other tables open on it.
			this.topics_ColumnInfo.setCurrentTopic(0);
			this.topics_ColumnInfo.setSelectedRowIndex(0);
		}

		// --selects 1st row from the terms table
		if (this.terms_Columninfo.getTableEditorComponent().getRowCount() > 0)
		{
			this.terms_Columninfo.setSelectedRowIndex(0);
		}
		// --selects 1st row from the documents table
		if (this.documents_ColumnInfo.getTableEditorComponent().getRowCount() > 0)
		{
			this.documents_ColumnInfo.setSelectedRowIndex(0);
		}

		// adding menubar to the frame

		this.setJMenuBar(this.menubar);
		// setupToolBar places the toolbar at NORTH; the tables panel is added to the content pane
		// after it.
		setupToolBar();
		this.add(this.termsDocPanel);
	}

	/**
	 * The toolbar buttons mirror the find menu items. Any exception, including the "no record
	 * found" one thrown by findTerm, is shown through TextMiningUtility.handleException.
	 */
	private void setupToolBar()
	{
		JToolBar toolbar = new JToolBar();
		AbstractAction findAction = new AbstractAction(RB
				.getString("menu.texttopicinteractiveframe.findterm.txt"),
				TextMiningUtility.getImageIcon("Find"))
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				try
				{
					TextTopicInteractiveFrame.this.findTerm(TextTopicInteractiveFrame.this.terms_Columninfo.getTableEditorComponent().getTableEditor(),
							1);
				} catch (Exception e1)
				{
					TextMiningUtility.handleException(e1, TextTopicInteractiveFrame.this);
				}
			}
		};
		this.find = new ActionButton(findAction);
		toolbar.add(this.find);

		AbstractAction findRepeatAction = new AbstractAction(RB
				.getString("menu.texttopicinteractiveframe.repeatfindterm.txt"),
				TextMiningUtility.getImageIcon("FindSimilarTerms"))
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				try
				{
					TextTopicInteractiveFrame.this.findTerm(TextTopicInteractiveFrame.this.terms_Columninfo.getTableEditorComponent().getTableEditor(),
							2);
				} catch (Exception e1)
				{
					TextMiningUtility.handleException(e1, TextTopicInteractiveFrame.this);
				}
			}
		};
		this.repeatFind = new ActionButton(findRepeatAction);
		this.repeatFind.setEnabled(false);
		toolbar.add(this.repeatFind);

		getContentPane().add(toolbar, BorderLayout.NORTH);
	}

	/**
	 * Unlike the terms and documents getters, this one builds a new panel and column info on every
	 * call. The panel's actions and recalculate button both go to this.actionPerformed.
	 */
	private TMTablePanel getTopicTable()
	{
		this.topicTablePanel = new TMTablePanel(true);
		this.topicTablePanel.addActionListener(this);
		this.topicTablePanel.addRecalculateButtonAction(this);

		String dsname = this.topicViewerMap.get("dsname").toString();
		// Topic-table columns the user may edit; the two cutoffs are int and the others String.
		String[] name = { "_name", "_apply", "_termCutoff", "_docCutoff" };
		// _topicid is the key column. viewVariables adds it to the visible variables if the
		// settings leave it out.
		String columnName = "_topicid";
		String[] type = { "String", "String", "int", "int" };
		TableEditorControl control = createTableEditorControl(name, type, true);
		ArrayList array = viewVariables(this.topicViewerMap.get("viewvariables").toString(), true);
		this.topics_ColumnInfo = new TextTopicInteractiveColumnInfo(control, dsname, columnName, array);
		this.topics_ColumnInfo.init();
		// With no topics, the popup's current-topic and Print items are disabled.
		if (this.topics_ColumnInfo.getTableEditorComponent().getRowCount() <= 0)
		{
			this.item.setEnabled(false);
			this.printMenu.setEnabled(false);
		}
		this.topicTablePanel.setTable(this.topics_ColumnInfo.getTableEditorComponent().getTableEditor());
		this.topicTablePanel
				.setBorder(new TitledBorder(BorderFactory
						.createLineBorder(Color.GRAY, 2), RB.getString("title.interactivetopicwindow.topics.txt")));
		// mouse listener for showing the popup menu
		this.topics_ColumnInfo.getTableEditorComponent().getTableEditor().addMouseListener(
				new MouseAdapter()
				{

					@Override
					public void mousePressed(MouseEvent evt)
					{
						// A double-click sends a synthetic event with item as its source, so
						// actionPerformed treats it as a topic switch. The wait cursor covers the
						// macros that switch runs.
						if (evt.getClickCount() == 2)
						{
							TextTopicInteractiveFrame.this.setCursor(Cursor
									.getPredefinedCursor(Cursor.WAIT_CURSOR));
							TextTopicInteractiveFrame.this
									.actionPerformed(new ActionEvent(
											TextTopicInteractiveFrame.this.item, 0,
											null));
							TextTopicInteractiveFrame.this.setCursor(Cursor
									.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
						}
						// The popup trigger is checked on both press and release because platforms
						// differ on which mouse event carries it.
						if (evt.isPopupTrigger())
						{
							TextTopicInteractiveFrame.this.menu.show(evt
									.getComponent(), evt
									.getX(), evt
									.getY());
						}
					}

					@Override
					public void mouseReleased(MouseEvent evt)
					{
						if (evt.isPopupTrigger())
						{
							TextTopicInteractiveFrame.this.menu.show(evt
									.getComponent(), evt
									.getX(), evt
									.getY());
						}
					}
				});

		/** adjust table column widths */
		this.topics_ColumnInfo.adjustTableColumns();

		return this.topicTablePanel;
	}

	// get the terms table.
	private TMTablePanel getTermsTable()
	{

		// Built once; later calls return the cached panel.
		if (this.termsTablePanel == null)
		{
			this.termsTablePanel = new TMTablePanel(false);
			String dsname = this.termsViewerMap.get("dsname").toString();
			// Only topic_weight is editable in the terms table, and its key column is "Key".
			String[] name = { "topic_weight" };
			String columnName = "Key";
			String[] type = { "int" };
			TableEditorControl control = createTableEditorControl(name, type, true);
			ArrayList array = viewVariables(
					this.termsViewerMap.get("viewvariables").toString(), false);
			this.terms_Columninfo = new TextTopicInteractiveColumnInfo(control, dsname, columnName, array);
			this.terms_Columninfo.init();

			this.termsTablePanel.setBorder(new TitledBorder(BorderFactory
					.createLineBorder(Color.GRAY, 2), RB.getString("title.interactivetopicwindow.terms.txt")));
			TMTableEditor1 termsTable = this.terms_Columninfo.getTableEditorComponent().getTableEditor();
			this.termsTablePanel.setTable(termsTable);
			// Besides the terms model, the terms table editor itself also observes topic changes.
			this.topics_ColumnInfo.addObservers(this.terms_Columninfo.getTableEditorComponent().getTableEditor());

			termsTable.addMouseListener(
					new MouseAdapter()
					{
						@Override
						public void mousePressed(MouseEvent evt)
						{
							if (evt.isPopupTrigger())
							{
								TextTopicInteractiveFrame.this.termMenu.show(evt
										.getComponent(), evt
										.getX(), evt
										.getY());
							}
						}

						@Override
						public void mouseReleased(MouseEvent evt)
						{
							if (evt.isPopupTrigger())
							{
								TextTopicInteractiveFrame.this.termMenu.show(evt
										.getComponent(), evt
										.getX(), evt
										.getY());
							}
						}
					});
			// termsDocAction stops the terms and documents panels from both ending up collapsed.
			this.termsTablePanel.addActionListener(new ActionListener()
			{

				@Override
				public void actionPerformed(ActionEvent ae)
				{
					termsDocAction(ae);

				}
			});

			/** adjust table column widths */
			this.terms_Columninfo.adjustTableColumns();
		}
		return this.termsTablePanel;
	}

	// get the documents table
	private TMTablePanel getDocumentTable()
	{
		if (this.documentTablePanel == null)
		{
			this.documentTablePanel = new TMTablePanel(false);
			String dsname = this.docsViewerMap.get("dsname").toString();
			String[] name = { "topic_weight" };
			String[] type = { "int" };
			// Passing false makes the documents table read-only. It is created with an empty key
			// column name.
			TableEditorControl control = createTableEditorControl(name, type, false);
			ArrayList array = viewVariables(
					this.docsViewerMap.get("viewvariables").toString(), false);
			this.documents_ColumnInfo = new TextTopicInteractiveColumnInfo(control, dsname, "", array);
			this.documents_ColumnInfo.init();

			// With no documents, the popup's full-text toggle is disabled; the Edit-menu twin is
			// not.
			if (this.documents_ColumnInfo.getTableEditorComponent().getRowCount() <= 0)
			{
				this.showFullTextMenuItem.setEnabled(false);
			}
			TMTableEditor1 documentTable = this.documents_ColumnInfo.getTableEditorComponent()
					.getTableEditor();

			this.documentTablePanel.setTable(documentTable);
			// parseVariable is passed to the documents editor's init. If init fails, the error is
			// only printed and the table is still shown.
			String parseVar = this.docsViewerMap.get("parseVariable").toString();
			try
			{
				documentTable.init(parseVar);
			} catch (Exception e)
			{
				e.printStackTrace();
			}
			this.documentTablePanel.setBorder(new TitledBorder(BorderFactory
					.createLineBorder(Color.GRAY, 2), RB.getString("title.interactivetopicwindow.documents.txt")));
			this.topics_ColumnInfo.addObservers(documentTable);
			documentTable.addMouseListener(
					new MouseAdapter()
					{

						@Override
						public void mousePressed(MouseEvent evt)
						{
							if (evt.isPopupTrigger())
							{
								TextTopicInteractiveFrame.this.menu1.show(evt
										.getComponent(), evt
										.getX(), evt
										.getY());
							}
						}

						@Override
						public void mouseReleased(MouseEvent evt)
						{
							if (evt.isPopupTrigger())
							{
								TextTopicInteractiveFrame.this.menu1.show(evt
										.getComponent(), evt
										.getX(), evt
										.getY());
							}
						}
					});

			this.documentTablePanel.addActionListener(new ActionListener()
			{

				@Override
				public void actionPerformed(ActionEvent ae)
				{
					termsDocAction(ae);

				}
			});

			/** adjust table column widths */
			this.documents_ColumnInfo.adjustTableColumns();
		}
		return this.documentTablePanel;
	}

	/**
	 * Reads the node's client-settings table into the three viewer maps. Example: a workspace id
	 * EMWS1 and node Text2 give table EMWS1.Text2_TM_CLIENT_SETTINGS.
	 */
	private void loadClientSettings() throws Exception
	{
		String clientSettingsTable = WorkspaceAction.getWorkspace().getId()
				+ "."
				+ NodeAction.node
				+ "_TM_CLIENT_SETTINGS";
		ResultSet rs = null;
		try
		{
			this.docsViewerMap = new HashMap();
			this.termsViewerMap = new HashMap();
			this.topicViewerMap = new HashMap();
			String query = "select * from " + clientSettingsTable;
			rs = WorkspaceAction.getWorkspace().submitSQLQuery(query);
			// Column 1 is the viewer, 2 the key and 3 the value; all are trimmed. The viewer is
			// matched without regard to case, and rows for other viewers are ignored. A repeated
			// key keeps the value of the later row.
			while (rs.next())
			{
				String viewer = rs.getString(1);
				String key = rs.getString(2);
				String value = rs.getString(3);
				if (viewer.trim().equalsIgnoreCase("DOCUMENTS"))
				{
					this.docsViewerMap.put(key.trim(), value.trim());
				} else if (viewer.trim().equalsIgnoreCase("TERMS"))
				{
					this.termsViewerMap.put(key.trim(), value.trim());
				} else if (viewer.trim().equalsIgnoreCase("TOPICS"))
				{
					this.topicViewerMap.put(key.trim(), value.trim());
				}
			}
		} catch (Exception e)
		{
			// settings that could not be read are left out of the maps; if the query itself
			// fails, the opened views are closed and the error is thrown
			if (rs == null)
			{
				try
				{
					closeViews(WorkspaceAction.getWorkspace(), NodeAction.node);
				} catch (Throwable t)
				{
					t.printStackTrace();
				}
				throw e;
			}
		} finally
		{
			try
			{
				rs.close();
			} catch (Exception e1)
			{
				e1.printStackTrace();
			}
		}
	}

	/* creation of TableEditorControl */
	public TableEditorControl createTableEditorControl(String[] name,
			String[] type,
			boolean editable)
	{

		// Builds a TableEditCreate XML with one Column element per name, using the type at the
		// same index; type needs at least name.length entries. Example: {"topic_weight"}, {"int"},
		// true gives <Column name="topic_weight" type="int" editable="Y"/>.
		StringBuffer buff = new StringBuffer();

		buff.append("<TableEditCreate>\n");
		buff.append("<Columns displayAll=\"Y\">\n");
		String column = null;
		for (int i = 0; i < name.length; i++)
		{
			column = null;
			if (editable)
				column = "<Column name=\"" + name[i] + "\" type=\"" + type[i]
						+ "\" editable=\"Y\"/>\n";
			else
				column = "<Column name=\"" + name[i] + "\" type=\"" + type[i]
						+ "\" editable=\"N\"/>\n";

			buff.append(column);
		}
		buff.append("</Columns>\n");
		buff.append("</TableEditCreate>\n");

		String xml = buff.toString();
		Document doc = null;
		try
		{
			// A parse failure is printed and the method returns null instead of a control.
			doc = XML.parse(xml);
		} catch (XMLParseException ex)
		{
			ex.printStackTrace();
		}

		if (doc != null)
		{
			Node node = doc.getDocumentElement();
			TableEditorControl control = new TableEditorControlImpl((Element) node);
			return control;
		}
		return null;
	}

	/* Opens Topic Views */
	private void openTopicViews(MiningWorkspace ws, String nodeid) throws Throwable
	{
		// Each view macro builds a call with the workspace id as EM_LIB and the node as EM_NODEID,
		// then submits it through TextMiningUtility together with its catalog entry.
		String catalog = "sashelp.emtxtext.tmt_topic_view_open.source";
		String macro = "tmt_topic_view_open(EM_LIB=" + ws.getId() + ", EM_NODEID=" + nodeid + ")";
		TextMiningUtility.submitQuery(WorkspaceAction.getWorkspace(), TextMiningUtility.getMacro(
				catalog, macro));
	}

	/* Recalculate views */
	private void recalculateViews(MiningWorkspace ws, String nodeid) throws Throwable
	{
		String catalog = "sashelp.emtxtext.tmt_topic_view_recalculate.source";
		String macro = "tmt_topic_view_recalculate(EM_LIB=" + ws.getId() + ", EM_NODEID=" + nodeid
				+ ")";
		TextMiningUtility.submitQuery(WorkspaceAction.getWorkspace(), TextMiningUtility.getMacro(
				catalog, macro));
	}

	/* save views */
	private void saveViews(MiningWorkspace ws, String nodeid, boolean isRecalcualte)
			throws Throwable
	{
		String catalog = "sashelp.emtxtext.tmt_topic_view_save.source";
		String macro = null;
		// true saves the current topic (close, recalculate, table edits). false saves the previous
		// topic, used during a switch after the current topic id has already moved to the new row.
		if (isRecalcualte)
		{
			macro = "tmt_topic_view_save(EM_LIB=" + ws.getId() + ", EM_NODEID=" + nodeid
					+ ", TOPIC_ID=" + this.topics_ColumnInfo.getCurrentTopicID() + ")";
		} else
		{
			macro = "tmt_topic_view_save(EM_LIB=" + ws.getId() + ", EM_NODEID=" + nodeid
					+ ", TOPIC_ID=" + this.topics_ColumnInfo.getPreviousTopicID() + ")";
		}
		TextMiningUtility.submitQuery(WorkspaceAction.getWorkspace(), TextMiningUtility.getMacro(
				catalog, macro));
	}

	/* select topic id */
	private void selectViews(MiningWorkspace ws, String nodeid) throws Throwable
	{
		String catalog = "sashelp.emtxtext.tmt_topic_view_select.source";
		// The id is parsed through Double, so a value such as "3.0" becomes 3 in the macro.
		int topic = new Double(this.topics_ColumnInfo.getCurrentTopicID().toString()).intValue();
		String macro = "tmt_topic_view_select(EM_LIB=" + ws.getId() + ", EM_NODEID=" + nodeid
				+ ", TOPIC_ID=" + topic + ")";
		TextMiningUtility.submitQuery(WorkspaceAction.getWorkspace(), TextMiningUtility.getMacro(
				catalog, macro));
	}

	/* close views */
	private void closeViews(MiningWorkspace ws, String nodeid) throws Throwable
	{
		String catalog = "sashelp.emtxtext.tmt_topic_view_close.source";
		String macro = "tmt_topic_view_close(EM_LIB=" + ws.getId() + ", EM_NODEID=" + nodeid + ")";
		TextMiningUtility.submitQuery(WorkspaceAction.getWorkspace(), TextMiningUtility.getMacro(
				catalog, macro));
	}

	/** @return ArrayList containing the data fields of the model */
	private ArrayList viewVariables(String viewVariables, boolean isTopicTable)
	{
		// Splits the variable list on whitespace and upper-cases each token. Example for the topic
		// table: "_name _apply" becomes [_TOPICID, _NAME, _APPLY]. The _topicid test is a
		// case-sensitive substring check.
		String viewVariablesWithTopicIdAdded = null;

		if (isTopicTable && viewVariables.contains("_topicid") == false)
		{
			viewVariablesWithTopicIdAdded = "_topicid " + viewVariables;
		}
		ArrayList array = new ArrayList();
		StringTokenizer tokenizer;
		if (viewVariablesWithTopicIdAdded != null)
		{
			tokenizer = new StringTokenizer(viewVariablesWithTopicIdAdded);
		} else
			tokenizer = new StringTokenizer(viewVariables);

		while (tokenizer.hasMoreTokens())
		{
			String variable = tokenizer.nextToken().toUpperCase();
			array.add(variable);
		}
		return array;
	}

	/**
	 * WindowListener -Window Activated is called only for the first time when the frame is
	 * activated.
	 * 
	 * @param event
	 *          the window event
	 */

	@Override
	public void windowActivated(WindowEvent event)
	{
		// Widths are readjusted here, once the frame is shown, as well as right after each table
		// is built.
		if (this.firstTimeActivation)
		{
			/** readjust the column widths */
			this.topics_ColumnInfo.adjustTableColumns();
			this.terms_Columninfo.adjustTableColumns();
			this.documents_ColumnInfo.adjustTableColumns();
			this.firstTimeActivation = false;
		}
	}

	@Override
	public void windowClosed(WindowEvent event)
	{

	}

	/**
	 * If there are unsaved changes, asks the user whether to save them before closing; on yes the
	 * views are saved and closed.
	 * 
	 * @param event
	 *          the window event
	 */
	@Override
	public void windowClosing(WindowEvent event)
	{
		// Stopping cell editing first commits any open edit, so the edit flags checked below
		// include it.
		this.terms_Columninfo.stopCellEditing();
		this.topics_ColumnInfo.stopCellEditing();
		int save = JOptionPane.NO_OPTION;
		// The prompt appears only if the terms or topics were edited. Otherwise save stays NO and
		// the frame just closes.
		if (this.terms_Columninfo.isTermEditFlag() || this.topics_ColumnInfo.getEditEventCount() > 0
				|| this.topics_ColumnInfo.isTermEditFlag())
		{

			/* save changes to the topic table */
			save = JOptionPane.showConfirmDialog(SwingUtilities.windowForComponent(this), RB
					.getString("message.texttopicinteractiveframe.savechanges.txt"), RB
					.getString("title.texttopicinteractiveframe.save.txt"), JOptionPane.YES_NO_CANCEL_OPTION);
		}
		// YES or NO disposes the column infos and the frame; Cancel or dismissing the dialog keeps
		// it open. Only YES submits the save and close macros, and it does so after disposal.
		if (save == JOptionPane.YES_OPTION || save == JOptionPane.NO_OPTION)
		{
			this.topics_ColumnInfo.dispose();
			this.terms_Columninfo.dispose();
			this.documents_ColumnInfo.dispose();
			this.dispose();
			if (save == JOptionPane.YES_OPTION)
			{
				try
				{
					saveViews(WorkspaceAction.getWorkspace(), NodeAction.node, true);
					closeViews(WorkspaceAction.getWorkspace(), NodeAction.node);
				} catch (Throwable e)
				{
					ExceptionHandler.handle(e);
				}
			}
		}
	}

	@Override
	public void windowDeactivated(WindowEvent event)
	{

	}

	@Override
	public void windowDeiconified(WindowEvent event)
	{

	}

	@Override
	public void windowIconified(WindowEvent event)
	{

	}

	@Override
	public void windowOpened(WindowEvent event)
	{
		// showFullText is called twice in a row here.
		this.documents_ColumnInfo.getTableEditorComponent().getTableEditor().showFullText();
		this.documents_ColumnInfo.getTableEditorComponent().getTableEditor().showFullText();

	}

	/**
	 * action listener on menu items in the popup menu of the table editor
	 * 
	 * @param e
	 *          the action event
	 */

	@Override
	public void actionPerformed(ActionEvent e)
	{
		// Set when a branch throws, so the topic-switch cleanup below keeps the term edit flag.
		boolean failed = false;
		try
		{
			if (e.getSource() instanceof JMenuItem
					&& (e.getSource() == this.showFullTextMenuItem || e.getSource() == this.showFullTextMenuItem1))
			{
				// The scroll is queued with invokeLater so it runs after the table has laid out
				// its new row heights. It brings the selected row's column 1 into view. This
				// branch and the two find branches return before the shared refresh.
				this.documents_ColumnInfo.getTableEditorComponent().getTableEditor().showFullText();
				SwingUtilities.invokeLater(new Runnable()
				{

					@Override
					public void run()
					{
						TextTopicInteractiveFrame.this.documents_ColumnInfo.getTableEditorComponent().getTableEditor()
								.scrollRectToVisible(TextTopicInteractiveFrame.this.documents_ColumnInfo.getTableEditorComponent().getTableEditor()
										.getCellRect(TextTopicInteractiveFrame.this.documents_ColumnInfo.getTableEditorComponent().getTableEditor()
												.getSelectedRow(), 1, true));
					}
				});
				return;
			} else if (e.getSource() instanceof JMenuItem && (e.getSource() == this.mnuFind || e.getSource() == this.mnuFind1))
			{
				try
				{
					findTerm(this.terms_Columninfo.getTableEditorComponent().getTableEditor(), 1);
				} catch (Exception e1)
				{
					TextMiningUtility.handleException(e1, this);
				}
				return;
			} else if (e.getSource() instanceof JMenuItem
					&& (e.getSource() == this.mnuRepeatFind || e.getSource() == this.mnuRepeatFind1))
			{
				try
				{
					findTerm(this.terms_Columninfo.getTableEditorComponent().getTableEditor(), 2);
				} catch (Exception e1)
				{
					TextMiningUtility.handleException(e1, this);
				}
				return;
			}

			TMTableEditor1 tableEditor = this.topics_ColumnInfo.getTableEditorComponent().getTableEditor();

			// Non-menu sources, the events from the topics panel and its recalculate button, fall
			// to the recalculate branch below.
			if (e.getSource() instanceof JMenuItem)
			{
				// Print is recognised by its two menu items. Any other
				// menu item that reaches this point is treated as a topic switch. This includes
				// the synthetic event from a double-click.
				if (e.getSource() == this.printMenu || e.getSource() == this.printMenu1)
				{
					// Print returns early, so it skips the refresh of the tables.
					this.topics_ColumnInfo.getTableEditorComponent().print();
					return;
				} else
				{
					this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
					// The new topic id is taken from the selected row. The three model result sets
					// are closed before the macros run and the models are refreshed.
					this.topics_ColumnInfo.setCurrentTopicID(tableEditor.getSelectedRow());
					this.topics_ColumnInfo.closeMoelResultset();
					this.terms_Columninfo.closeMoelResultset();
					this.documents_ColumnInfo.closeMoelResultset();
					tableEditor
							.setCurrentTopicIndex(tableEditor
									.getSelectedRow());
					// Pending term edits are saved under the previous topic, hence false, before
					// the select macro switches to the new one.
					if (this.terms_Columninfo.isTermEditFlag())
					{
						saveViews(WorkspaceAction.getWorkspace(), NodeAction.node, false);
						this.terms_Columninfo.setTermEditFlag(false);
					}
					if (this.topics_ColumnInfo.isEditFlag())
					{
						this.topics_ColumnInfo.setEditFlag(false);
					}
					selectViews(WorkspaceAction.getWorkspace(), NodeAction.node);
					tableEditor.updateUI();
				}
			} else
			{
				this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
				this.topics_ColumnInfo.closeMoelResultset();
				this.terms_Columninfo.closeMoelResultset();
				this.documents_ColumnInfo.closeMoelResultset();
				// Recalculate is disabled until update sees new edits. Term edits are saved under
				// the current topic before the recalculate macro runs.
				enableRecalculate(false);
				if (this.terms_Columninfo.isTermEditFlag())
				{
					saveViews(WorkspaceAction.getWorkspace(), NodeAction.node, true);
				}
				recalculateViews(WorkspaceAction.getWorkspace(), NodeAction.node);
				tableEditor.updateUI();
			}

		} catch (Throwable e1)
		{
			failed = true;
			this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			ExceptionHandler.handle(e1);
		}

		/* refresh all the tables */
		this.topics_ColumnInfo.refreshModel(false);
		if (e.getSource() instanceof JMenuItem)
		{
			TMTableEditor1 tableEditor = this.topics_ColumnInfo.getTableEditorComponent().getTableEditor();
			// After a topic switch the term edits belong to the old topic, so the flag is cleared
			// unless the switch failed, and the new row becomes the current topic.
			if (!failed)
			{
				// After a switch, term edits belong to the old topic, so the flag is cleared
				// unless the switch failed. The selected row then becomes the current topic.
				this.terms_Columninfo.setTermEditFlag(false);
			}
			this.topics_ColumnInfo.setCurrentTopic(tableEditor.getSelectedRow());

		}
		this.terms_Columninfo.refreshModel(true);
		this.documents_ColumnInfo.refreshModel(true);
		this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	/**
	 * Update method will be called from the controller module when there is a change in the model.
	 * 
	 * @param observable
	 *          the observed object
	 * @param argument
	 *          the update argument
	 */

	@Override
	public void update(Observable observable, Object argument)
	{
		/* Recalculate button is enabled once changes have been made to the tables */
		if (this.topics_ColumnInfo.isEditFlag() || this.terms_Columninfo.isTermEditFlag())
		{
			enableRecalculate(true);
		}
		if (this.topics_ColumnInfo.isEditFlag() || this.topics_ColumnInfo.isTermEditFlag()
				|| this.terms_Columninfo.isTermEditFlag())
		{
			int topicTableSelectedindex = this.topics_ColumnInfo.getSelectedRowIndex();
			// Only a null argument triggers the save. Topic changes are then saved under the
			// current topic, the model is refreshed, and the row selected before the refresh is
			// selected again.
			if (argument == null)
			{
				this.topics_ColumnInfo.closeMoelResultset();
				this.topics_ColumnInfo.setCategoryTouser(this.topics_ColumnInfo.getColumnName());

				try
				{
					saveViews(WorkspaceAction.getWorkspace(), NodeAction.node, true);
				} catch (Throwable e)
				{
					ExceptionHandler.handle(e);
				}
				this.topics_ColumnInfo.refreshModel(true);
				if (topicTableSelectedindex >= 0)
				{
					this.topics_ColumnInfo.setSelectedRowIndex(topicTableSelectedindex);
				}
			}

		}
	}

	/**
	 * Recalculate lives on the topics panel, so topicTablePanel must already exist.
	 */
	public void enableRecalculate(boolean value)
	{
		this.topicTablePanel.enableRecalculate(value);
	}

	private void termsDocAction(ActionEvent ae)
	{
		// When the action leaves both panels collapsed, the other panel is toggled, so at least
		// one of terms or documents stays open.
		if (ae.getSource() == termsTablePanel)
		{
			if (this.termsTablePanel.isViewCollapsed() && this.documentTablePanel.isViewCollapsed())
			{
				this.documentTablePanel.changeState();
			}
		} else if (ae.getSource() == documentTablePanel)
		{
			if (this.documentTablePanel.isViewCollapsed() && this.termsTablePanel.isViewCollapsed())
			{
				this.termsTablePanel.changeState();
			}
		}

	}

	public void findTerm(JTable table, int find) throws Exception
	{
		// Mode 1 asks for a term in a dialog prefilled with the last one; any dialog status other
		// than 1 returns without searching. Mode 2 reuses m_perviousFindTerm as it is.
		if (find == 1)
		{
			FindTermDialog findTermDialog = new FindTermDialog(this,
					this.m_perviousFindTerm == null ? "" : this.m_perviousFindTerm);
			if (findTermDialog.getStatus() != 1)
			{
				return;
			}
			this.m_perviousFindTerm = findTermDialog.getFindString();
		}

		// The scan starts from the table's selected rows and returns -1 when nothing matches.
		// Finding no row disables every repeat-find control and throws a localized message, which
		// the callers show.
		int row = ((TextTopicModelImpl) this.terms_Columninfo.getTableEditorModel()).scanTermInColumn(
				find,
				this.m_perviousFindTerm, table.getSelectedRows());
		if (row == -1)
		{
			this.mnuRepeatFind.setEnabled(false);
			this.mnuRepeatFind1.setEnabled(false);
			this.repeatFind.setEnabled(false);
			throw new Exception(RB.getString("message.texttopicinteractiveframe.norecordfound.txt")); //$NON-NLS-1$
		} else
		{
			this.mnuRepeatFind.setEnabled(true);
			this.mnuRepeatFind1.setEnabled(true);
			this.repeatFind.setEnabled(true);
		}

		if (row != -1)
		{
			// The selection and scroll are queued on the event thread. The found row is selected
			// alone and scrolled into view at its "Term" column.
			SwingUtilities.invokeLater(new Runnable()
			{

				@Override
				public void run()
				{

					TextTopicInteractiveFrame.this.terms_Columninfo.clearSelection();
					TextTopicInteractiveFrame.this.terms_Columninfo.setSelectedRowIndex(row);
					TextTopicInteractiveFrame.this.terms_Columninfo.getTableEditorComponent().getTableEditor()
							.scrollRectToVisible(TextTopicInteractiveFrame.this.terms_Columninfo.getTableEditorComponent().getTableEditor()
									.getCellRect(
											row,
											((TextTopicModelImpl) TextTopicInteractiveFrame.this.terms_Columninfo.getTableEditorModel()).getColumnIndex("Term"), false)); //$NON-NLS-1$
				}

			});
		}
	}
}
