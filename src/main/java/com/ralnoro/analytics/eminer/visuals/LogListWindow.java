/*
 * Base window that shows a session log in a code viewer with line numbers and adds its own
 * context-menu entries. Subclasses supply the log source through getLogList and the viewer through
 * getLogListViewer, and both hooks are called from this class's constructor and from refresh. The
 * constructor reads lines, line types and carriage controls, wraps them in a LogListHolder and
 * appends them to the viewer. It then puts a File submenu (save as, print, print preview) at the
 * top of the popup and a Font submenu at its end. actionPerformed routes those items, and dispose
 * unhooks them.
 */
package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.analytics.eminer.MiningProject;
import com.ralnoro.analytics.eminer.visuals.common.TextSearchPanel;
import com.ralnoro.apps.session.LogList;
import com.ralnoro.apps.session.PlatformException;
import com.ralnoro.editor.CodeEditorDefaults;
import com.ralnoro.editor.LogListHolder;
import com.ralnoro.editor.LogListViewer;
import com.ralnoro.graphics.util.PrintSupport;
import com.ralnoro.iom.SAS.ILanguageServicePackage.CarriageControlSeqHolder;
import com.ralnoro.iom.SAS.ILanguageServicePackage.LineTypeSeqHolder;
import com.ralnoro.iom.SASIOMDefs.StringSeqHolder;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

public abstract class LogListWindow extends DMSWindow implements ActionListener
{
	/**
	 * Created in the field initializer, so it already exists when the subclass viewer hook runs
	 * inside this constructor.
	 */
	protected CodeEditorDefaults	m_Defaults	= new CodeEditorDefaults((String) null);
	protected LogListViewer		m_output;
	protected LogListHolder		m_outputListHolder;

	private JMenuItem				m_printItem;
	private JMenuItem				m_printPreviewItem;

	protected MiningProject			m_project;

	private JMenuItem				m_saveAsItem;

	private JMenu				m_font;
	private JMenuItem			m_font_large;
	private JMenuItem			m_font_medium;
	private JMenuItem			m_font_small;
	
	private TextSearchPanel						txtSrchPanel;

    public LogListWindow(MiningProject p)
	{
		super("", true, true, true, true);
		// Assigned before the hooks below are called, because subclass implementations of
		// getLogList read m_project.
		m_project = p;

		m_Defaults.setShowLineNumbers(true, false);

		LogListHolder listHolder = null;

		// Any exception while reading the log is swallowed, which leaves listHolder null for the
		// append below.
		try
		{
			LogList l = getLogList();
			StringSeqHolder ssh = l.getLines();
			LineTypeSeqHolder ltsh = l.getLineTypes();
			CarriageControlSeqHolder ccsh = l.getCarriageControls();
			listHolder = new LogListHolder(ssh, ccsh, ltsh);
		}
		catch (Exception e)
		{
		}

		if (this.m_output == null)
		{
			this.m_output = getLogListViewer();
		}
		this.m_output.append(listHolder);
		this.m_output.enablePromptForUnsavedData(false);
		this.getContentPane().add(this.m_output, BorderLayout.CENTER);
		this.setEMDropTarget(this.m_output.getEditorPane());

		JPopupMenu popup = this.m_output.getPopupMenu();

		popup.addSeparator();

		JMenuItem item = new JMenuItem( this.m_output.getAction("find-dialog") );
		VisualUtilities.setup( item, RB.getString( "menus.main.findandreplace.txt" ) );
		popup.add( item );
		item.setEnabled( false );
		
		item = new JMenuItem( this.m_output.getAction("goto-line") );
		VisualUtilities.setup( item, RB.getString( "menus.main.gotoline.txt" ) );
		popup.add( item );
		
		txtSrchPanel=new TextSearchPanel(this.m_output);
		
		JMenu file=new JMenu();
		VisualUtilities.setup(file, RB.getString("menus.programeditor.file.txt"));
		
		item=new JMenuItem();
		VisualUtilities.setup(item, RB.getString("menus.main.saveas.txt"));
		this.m_saveAsItem=item;
		this.m_saveAsItem.addActionListener(this);
		file.add(item);
		
		item=new JMenuItem();
		VisualUtilities.setup(item, RB.getString("menus.main.print.txt"));		
		this.m_printItem=item;
		this.m_printItem.addActionListener(this);
		file.add(item);
		
		item=new JMenuItem();
		VisualUtilities.setup(item,RB.getString("menus.main.printPreview.txt"));
		this.m_printPreviewItem=item;
		this.m_printPreviewItem.addActionListener(this);
		file.add(item);
		
		// The File submenu goes to index 0 and a separator to index 1, so they sit above the
		// viewer's own entries and the items added earlier.
		popup.insert(file,0);
		popup.insert(new JPopupMenu.Separator(),1);

		popup.addSeparator();
		
		this.m_font=new JMenu();
		VisualUtilities.setup(this.m_font, RB.getString("menus.main.font.txt"));
		
		item=new JMenuItem();
		VisualUtilities.setup(item, RB.getString("menus.main.font.large.txt"));
		this.m_font_large=item;
		this.m_font_large.addActionListener(this);
		this.m_font.add(item);
		
		item=new JMenuItem();
		VisualUtilities.setup(item, RB.getString("menus.main.font.medium.txt"));
		this.m_font_medium=item;
		this.m_font_medium.addActionListener(this);
		this.m_font.add(item);
		
		item=new JMenuItem();
		this.m_font_small=item;
		VisualUtilities.setup(item, RB.getString("menus.main.font.small.txt"));
		this.m_font_small.addActionListener(this);
		
		this.m_font.add(item);	
		
		popup.add(this.m_font);
	}

	public void actionPerformed(ActionEvent ae)
	{
		Object source = ae.getSource();
		// The current size is read first so that every branch ends in the same font update. Save,
		// print and preview re-apply the unchanged size. Choosing the small item, for example,
		// sets 11f, and the lines below derive an 11-point font for both the viewer and its editor
		// pane.
		float size=this.m_output.getEditorPane().getFont().getSize();
		if(source==this.m_saveAsItem)
		{
			this.saveAs();
		}
		else if(source==this.m_printItem)
		{
			this.m_output.printDlg();
		}
		else if(source==this.m_printPreviewItem)
			this.printPreview();
		else if(source==this.m_font_large)
			size=20f;
		else if(source==this.m_font_medium)
			size=15f;
		else if(source==this.m_font_small)
			size=11f;				
		this.m_output.setFont(this.m_output.getFont().deriveFont(size));
		this.m_output.repaint();
		// The pane's element attribute map is updated first, and the pane font is then taken from
		// the map's font attributes at the new size.
		this.m_output.getEditorPane().getElementAttributeMap().addFontAttributes(this.m_output.getEditorPane().getFont().deriveFont(size));
		this.m_output.getEditorPane().setFont(this.m_output.getEditorPane().getElementAttributeMap().getFontAttributes().deriveFont(size));
		this.m_output.getEditorPane().repaint();
	}
	
	public boolean canCopy()
	{
		this.m_output.getEditorPane().requestFocus();
		return this.m_output.canCopy();
	}

	/**
	 * Cut is offered under exactly the same condition as copy, including the focus request.
	 */
	public boolean canCut()
	{
		return this.canCopy();
	}

	public void clearAll()
	{
		this.m_output.getEditorPane().requestFocus();
		this.m_output.getEditorPane().getCodeEditorDocument().doClearAll();
	}

	public void copy()
	{
		this.m_output.requestFocus();
		// Runs the viewer's named editor action directly with a null event after focusing the
		// viewer.
		this.m_output.getAction("copy-to-clipboard").actionPerformed(null);
	}

	public void cut()
	{
		this.m_output.requestFocus();
		this.m_output.getAction("cut-to-clipboard").actionPerformed(null);
	}

	public void dispose()
	{
		// Teardown order matters. The search panel goes first, and clearAll must run while
		// m_output is still set because it dereferences it. Only then are both popup menus
		// destroyed and the viewer reference dropped.
		if (this.txtSrchPanel != null)
		{
			this.txtSrchPanel.dispose();
			this.txtSrchPanel = null;
		}
		if (this.m_output != null)
		{
			clearAll();
			VisualUtilities.destroyPopupMenu(this.m_output.getPopupMenu());
			VisualUtilities.destroyPopupMenu(this.m_output.getEditorPane().getPopupMenu());
			this.m_output = null;
		}
		
		// Each menu item is detached from this listener so it no longer refers to the window. The
		// null checks let dispose pass over items that are already null.
		if(this.m_saveAsItem!=null)
			this.m_saveAsItem.removeActionListener(this);
		this.m_saveAsItem=null;
		
		if(this.m_printItem!=null)
			this.m_printItem.removeActionListener(this);
		this.m_printItem=null;
		
		if(this.m_printPreviewItem!=null)
			this.m_printPreviewItem.removeActionListener(this);
		this.m_printPreviewItem=null;
		
		VisualUtilities.removeMenuActions(m_font);
		if(this.m_font_large!=null)
			this.m_font_large.removeActionListener(this);
		this.m_font_large=null;
		if(this.m_font_medium!=null)
			this.m_font_medium.removeActionListener(this);
		this.m_font_medium=null;
		if(this.m_font_small!=null)
			this.m_font_small.removeActionListener(this);
		this.m_font_small=null;		

		this.m_outputListHolder = null;

		super.dispose();
	}

	/**
	 * Source of the log content. A PlatformException it throws is ignored by the constructor and
	 * reported by refresh.
	 */
	protected abstract LogList getLogList() throws PlatformException;

	/**
	 * Builds the viewer. Called from the constructor and from refresh whenever m_output is still
	 * null.
	 */
	protected abstract LogListViewer getLogListViewer();

	public void gotoLine()
	{
		this.m_output.getEditorPane().requestFocus();
		this.m_output.getAction("goto-line").actionPerformed(null);
	}

	public void performUpdate()
	{
		refresh();
	}

	public void print()
	{
		this.m_output.printDlg();
	}

	public void printPreview()
	{
		this.m_output.getEditorPane().requestFocus();
		PrintSupport ps = new PrintSupport();
		ps.setComponent(this.m_output.getEditorPane());
		// The preview dialog is owned by the application's main window and previews the editor
		// pane's contents.
		ps.previewDialog(Main.window);
	}

	/**
	 * Reads the log again and appends it to the existing viewer. If no viewer exists yet, one is
	 * created and this fetch is not appended. Any Throwable goes to ExceptionHandler instead of
	 * propagating.
	 */
	public void refresh()
	{
		try
		{
			LogList l = getLogList();
			StringSeqHolder ssh = l.getLines();
			LineTypeSeqHolder ltsh = l.getLineTypes();
			CarriageControlSeqHolder ccsh = l.getCarriageControls();
			LogListHolder listholder = new LogListHolder(ssh, ccsh, ltsh);
			if (this.m_output == null)
			{
				this.m_output = getLogListViewer();
			}
			else
			{
				this.m_output.append(listholder);
			}
			listholder = null;
			l = null;
			ssh = null;
			ccsh = null;
		}
		catch (Throwable e)
		{
			ExceptionHandler.handle(e);
		}
	}

	protected String getText()
	{
		return this.m_output.getText();
	}

	public void selectAll()
	{
		this.m_output.getEditorPane().requestFocus();
		this.m_output.getAction("select-all").actionPerformed(null);
	}
}
