/*
 * Configures a code editor dialog from a node's custom-control options, asks the workspace which
 * file the node edits, and then loads, shows and saves that file. init must run first: it reads
 * the options, sets the text and read-only flags that getProgramEditor consults, builds the save
 * button that getButtons lists, and fetches FileName, NeedUpdate and NeedRun through a
 * "getFileName" request before handing off to the superclass init. saveText writes the file with
 * an encoding chosen by its suffix and then sends run/update status back to the node. A nested
 * editor subclass supplies the plain-text and read-only behaviour.
 */
package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.analytics.eminer.MiningWorkspace;
import com.ralnoro.analytics.eminer.controls.CustomControl;
import com.ralnoro.apps.session.util.XML;
import com.ralnoro.analytics.eminer.visuals.actions.NodeAction;
import com.ralnoro.analytics.eminer.visuals.actions.WorkspaceAction;
import com.ralnoro.analytics.eminer.visuals.common.dms.ProgramEditor;
import com.ralnoro.analytics.eminer.visuals.common.dms.RB;
import com.ralnoro.editor.CodeEditor;
import com.ralnoro.swing.visuals.util.Util;

import java.awt.Component;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.beans.EventHandler;
import java.io.BufferedReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.KeyStroke;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class GenericCodeEditorDialog
	extends CodeEditorDialog
{
	private static final long serialVersionUID = 5519278268666549845L;

	String _filename;
	private boolean _needRun = true;
	private boolean _needUpdate = false;
	private String _nodeid;
	private MiningWorkspace _workspace;
	private JButton btnSave;
	private String key;
	private String saveExtension;
	private String saveButton;
	private String readOnly;
	private boolean isSavebutton = false; 
	private String loadedText;
	private boolean isEditorReadOnly = false;	
	private boolean isExtTxt = false;
		
	public boolean isExtTxt() {
		return isExtTxt;
	}

	public void setExtTxt(boolean isExtTxt) {
		this.isExtTxt = isExtTxt;
	}

	public boolean isEditorReadOnly() {
		return isEditorReadOnly;
	}

	public void setEditorReadOnly(boolean isEditorReadOnly) {
		this.isEditorReadOnly = isEditorReadOnly;
	}

	/**
	 * The save button comes first, and only when init created it. Otherwise btnSave is still null
	 * and is left out of the list.
	 */
	@Override
	protected List<JButton> getButtons() {
		List<JButton> list = new ArrayList<JButton>();
		if ( isSavebutton )
			list.add(btnSave);
		list.add(btnOk);		
		list.add(btnCancel);	
		return list;
	}

	
	/**
	 * Left empty so that layout happens inside init, after the options are read, through
	 * super.layoutWidgets.
	 */
	@Override
	protected void layoutWidgets() {		
	}
	
	public boolean init() 
	{	
		try {
			CustomControl control = (CustomControl) getPropertyDescriptor().getControl();
			Map options = control.getOptions();
			
			String nodemustrun = (String) options.get("nodemustrun");
			_workspace = WorkspaceAction.getWorkspace();
			_nodeid = NodeAction.node;

			// When nodemustrun is "Y" (in any case), the node's LastRunStatus must equal COMPLETE,
			// ignoring case. Otherwise the thrown Exception reaches the catch below and init
			// returns false. A missing LastRunStatus fails at toString and takes the same path.
			if (nodemustrun != null && nodemustrun.equalsIgnoreCase("Y")) {
				Map properties = _workspace.getNodeProperties(_nodeid);
				String lastrun = properties.get("LastRunStatus").toString();
				if (!lastrun.equalsIgnoreCase("COMPLETE")) {
					String msg = RB.getString("exceptions.gui.property.needsrun.txt");
					throw new Exception(msg);
				}				
			}	 
			
			//get key and saveExt		
			key = (String) options.get("key");
			// A missing or blank key falls back to "KEY". The key is placed as-is into the request
			// XML built below.
			if ( key == null || key.trim().equals("") )
				key = "KEY"; 
			
			saveExtension = 	(String) options.get("saveextension");
			saveButton = 	(String) options.get("savebutton");			
			
			readOnly = (String) options.get("readonly");
			if ( readOnly !=null && readOnly.equalsIgnoreCase("Y") ) 
				setEditorReadOnly(true);
			 
			// a "txt" save extension switches to the plain text editor
			if (saveExtension != null && saveExtension.equalsIgnoreCase("txt") ) 
				setExtTxt(true);  
			
			// Called only after the read-only and txt flags are set, because the overridden
			// layoutWidgets is a no-op and this is the dialog's one layout step.
			super.layoutWidgets();
			
			// add save button
			if ( saveButton !=null && saveButton.equalsIgnoreCase("Y") ) 
			{
				btnSave = new JButton();
				btnSave.addActionListener(EventHandler.create(ActionListener.class, editor, "save"));
				VisualUtilities.setup(btnSave, RB.getString("button.saveas.txt"));			 
				isSavebutton = true;
			}
			updateButtonPanel();
 
			// With the default key, the request body is <_ROOT_><ARGS Key="KEY"></ARGS></_ROOT_>,
			// and the reply's root attributes carry the file name and status flags.
			String xml = _workspace.doRequest(_nodeid, "getFileName", "<_ROOT_><ARGS Key=\"" + key + "\"></ARGS></_ROOT_>");
			
			if (xml == null) {
				ExceptionHandler.handle(RB.getString("exceptions.dorequest.nullreturned.txt"));
				return false;
			}

			Document doc = XML.parse(xml);
			Node node = doc.getDocumentElement();
			NamedNodeMap attrs = node.getAttributes();			 
			_filename = XML.getAttribute(attrs, "FileName");
			
			String needUpdate = XML.getAttribute(attrs, "NeedUpdate");
			String needRun = XML.getAttribute(attrs, "NeedRun");

			// An absent NeedUpdate means false, but an absent NeedRun means true. For example,
			// NeedRun="n" gives false, while no NeedRun attribute gives true.
			_needUpdate = (needUpdate != null) && (needUpdate.toUpperCase().equals("Y"));
			_needRun = (needRun == null) || (needRun.toUpperCase().equals("Y"));

			if (_filename == null) {
				ExceptionHandler.handle(RB.getString("exceptions.dorequest.nofilenamereturned.txt"));
				return false;
			}
		} catch (Throwable t) {
			ExceptionHandler.handle(t, this);
			return false;
		}

		return super.init(_workspace);
	}

	@Override
	protected String loadText() 
	{
		try
		{
			StringBuffer txt = new StringBuffer();

			// A missing file yields an empty string rather than null. Null is returned only when
			// reading throws.
			if (_workspace.doesFileExist(_filename))
			{
				BufferedReader in = new BufferedReader(
					getReader(_filename, null), 8192);

				String line = null;

				try
				{
					// readLine strips "\n" or "\r\n", and each line gets '\n' back. So "a\r\nb"
					// loads as "a\nb\n".
					while ((line = in.readLine()) != null)
						txt.append(line).append('\n');
				}
				finally
				{
					in.close();
				}
			}
			loadedText = txt.toString();

			return loadedText;
		}
		catch (Exception e) 
		{
			return null;
		}
	}


	protected void setText(String s)
	{
		super.setText(s);
		editor.scrollToTop();
	}

	@Override
	protected void saveText(String s)
	{
		try
		{ 
			// split drops trailing empty strings, so "a\nb\n" becomes [a, b], with no extra blank
			// last line.
			List<String> lines = Arrays.asList(s.split("\n"));

			// The suffix test is case-sensitive. .sas files use the active project's SAS encoding,
			// .txt files use utf-8, and others use the workspace's default overload.
			if (_filename.endsWith(".sas"))
			{
				String encoding = Main.getActiveProject().getProjectPath().getSASEncoding();

				_workspace.writeTextFile(_filename, lines, null, encoding);
			} 
			else if (_filename.endsWith(".txt") )
			{
				//write the txt file as utf-8				 
				_workspace.writeTextFile(_filename, lines, null,"utf-8");
			}	
			else
			{
				_workspace.writeTextFile(_filename, lines);
			}

			// With both flags set, the status sent is <Status NeedRun="Y" NeedUpdate="Y" />. With
			// only NeedRun set, it is <Status NeedRun="Y"  />. No request is sent when both flags
			// are false.
			if ((_needRun) || (_needUpdate))
			{
				StringBuffer buf = new StringBuffer(50);

				buf.append("<Status ");

				if (_needRun) 
					buf.append("NeedRun=\"Y\" ");

				if (_needUpdate)
					buf.append("NeedUpdate=\"Y\"");

				buf.append(" />");

				_workspace.doRequest(_nodeid, "Em_SetStatus", buf.toString());
			}
		}
		catch (Exception e) 
		{
			ExceptionHandler.handle(e);
		} 
		catch (Throwable t) 
		{
			ExceptionHandler.handle(t);
		}
	}

	protected ProgramEditor getProgramEditor  
	() 
	{	
		ProgramEditor editor = null;
		// The text editor is used when saveextension was "txt". Read-only mode is then applied to
		// whichever editor was built.
		if(isExtTxt())
			editor = new ProgramEditorForTxtFiles(this);
		else
			editor = super.getProgramEditor();
		
		if ( isEditorReadOnly() ) 
			editor.setEditorReadOnly(true);
		return editor;
	 
	}
	
	protected void setPrintMenuItem()
	{
		//no op
	}	
	
	class ProgramEditorForTxtFiles extends ProgramEditor
	{
		private static final long serialVersionUID = 1L;

		public ProgramEditorForTxtFiles(Component parent) {
			super(parent);			 
		}
		
		 
		public String getSaveFileExtension()
		{
			if ( GenericCodeEditorDialog.this.isExtTxt() )
				return "txt" ;
			else
			return super.getSaveFileExtension() ;
		}


		public String getSaveFileExtensionDescription()
		{
			if ( GenericCodeEditorDialog.this.isExtTxt() )
			return RB.getString("saspgm.txt.desc.txt");
			else
				return super.getSaveFileExtensionDescription();
		}

		public String getText()
		{
			// Each '\n' becomes "\r\n". Text that already holds "\r\n" would turn into "\r\r\n".
			return super.getText().replaceAll("\n", "\r\n");
		}
		

		/**
		 * Replaces the whole popup with save-as, print, copy (Ctrl+C) and select-all (Ctrl+A).
		 * Save and print are bound by name through EventHandler, so they resolve to this editor's
		 * save and print methods.
		 */
		private void setup(CodeEditor editor)
		{
			JPopupMenu popup = editor.getPopupMenu();
			popup.removeAll();			
	 
			@SuppressWarnings("unchecked")
			Class c = ActionListener.class;
			JMenuItem item; 

			item = new JMenuItem();
			item.addActionListener((ActionListener) EventHandler.create(c, this, "save"));
			Util.configureMnemonicForButton(item, RB.getString("menus.saveas.txt"));
			popup.add(item);

			popup.add(new JPopupMenu.Separator());

			JMenuItem printItem = new JMenuItem();
			printItem.addActionListener((ActionListener) EventHandler.create(c, this, "print"));
			Util.configureMnemonicForButton(printItem, RB.getString("menus.print.txt"));
			popup.add(printItem);

			popup.add(new JPopupMenu.Separator());
			JMenuItem copyItem = new JMenuItem(editor.getAction("copy-to-clipboard"));
			Util.configureMnemonicForButton(copyItem, RB.getString("menus.main.copy.txt"));
			KeyStroke key = KeyStroke.getKeyStroke(KeyEvent.VK_C, InputEvent.CTRL_MASK);
			copyItem.setAccelerator(key);
			popup.add(copyItem);

			JMenuItem selectAllItem = new JMenuItem(editor.getAction("select-all"));
			Util.configureMnemonicForButton(selectAllItem, RB.getString("menus.main.selectAll.txt"));
			key = KeyStroke.getKeyStroke(KeyEvent.VK_A, InputEvent.CTRL_MASK);
			selectAllItem.setAccelerator(key);
			popup.add(selectAllItem);
		}

		@Override
		protected CodeEditor createDelegate() 
		{
			// In read-only mode a fresh CodeEditor is built from defaults, with the unsaved-data
			// prompt turned off and the reduced popup. Otherwise the superclass's delegate is used
			// unchanged.
			if ( GenericCodeEditorDialog.this.isEditorReadOnly() ) 
			{
				CodeEditor editor = new CodeEditor(defaults);
				editor.enablePromptForUnsavedData(false);
				setup(editor);
				return editor;
			} 
			else
				return super.createDelegate();
		}
		
		 
	}
}
