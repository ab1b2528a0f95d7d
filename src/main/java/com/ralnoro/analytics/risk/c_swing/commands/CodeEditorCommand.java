package com.ralnoro.analytics.risk.c_swing.commands;

import com.ralnoro.analytics.risk.c_shared.models.Session;
import com.ralnoro.analytics.risk.c_shared.util.FileFilterFactory;
import com.ralnoro.analytics.risk.c_swing.components.CodeEditorPrompt;
import com.ralnoro.analytics.risk.c_swing.components.EnhancedCodeEditor;
import com.ralnoro.analytics.risk.c_swing.components.MainView;
import com.ralnoro.analytics.risk.c_swing.components.RiskItemPrompt;
import com.ralnoro.analytics.risk.c_swing.components.UnhandledExceptionPrompt;
import com.ralnoro.analytics.risk.c_swing.components.View;
import com.ralnoro.editor.CodeEditor;

import java.awt.EventQueue;
import java.beans.PropertyChangeEvent;
import java.io.File;
import java.util.EventObject;
import java.util.HashMap;
import java.util.Map;

import javax.swing.filechooser.FileFilter;

/**
 * Base for commands acting on the editor of a CodeEditorPrompt context. Without that context the
 * editor accessors return null.
 */
public abstract class CodeEditorCommand extends RiskItemCommand
{
	// these fields are used to simulate a atomic 'boolean canDo' with post-processing operation
	private boolean _canRun;
	/**
	 * Set by the runnable when the check throws, then rethrown and cleared by canDoCommand on the
	 * calling thread.
	 */
	private Exception _canRunException;
	/**
	 * Extensions keep their leading dot, which hasDefaultExtension relies on when comparing.
	 */
	private static final String[] _extensions = new String[]
	{".sas", ".log", ".txt",".lst"}

/**
 * Built lazily by getFileFilters and shared by every instance.
 */
;	private static FileFilter[] _filters;
	private static Map _filtersMap;

	@Override
    protected final void doCommand(EventObject e, Object context) throws Exception
	{
		// route to the code editor subclass message
		doCodeEditorCommand(e, context);

	}


	/**
	 * Runs canDoCodeEditorCommand on the event dispatch thread, so editor state is read on the
	 * Swing thread, and blocks the caller until it is done.
	 */
	@Override
    protected final boolean canDoCommand(final EventObject e, final Object context) throws Exception
	{
		// evaluate on the event dispatch thread
		Runnable f = new Runnable()
		{
			@Override
            public void run()
			{
				try
				{
					_canRun = canDoCodeEditorCommand(e, context);
				}
				catch (Exception ex)
				{
					_canRunException = ex;
				}

			}
		};

		if (EventQueue.isDispatchThread())
		{
			f.run();
		}
		else
		{
			// invokeAndWait returns only after the runnable finishes, so both fields are set
			// before they are read below. It throws if called from the dispatch thread itself,
			// hence the branch.
			EventQueue.invokeAndWait(f);
		}

		// Both fields are reset after reading so a later check cannot see a stale result.
		boolean canRun = _canRun;
		_canRun = false;
		
		if (_canRunException != null)
		{
			Exception ex = _canRunException;
			_canRunException = null;
			// An exception from the check is rethrown to the caller instead of being turned into
			// false.
			throw ex;
		}
		
		return canRun;
	}


	@Override
	public View getView()
	{
		CodeEditorPrompt cep = getCodeEditorPrompt();
		// Falls back to the main view when the context is not a code editor prompt.
		View v = cep == null ? MainView.getView() : cep;
		return v;
	}

	abstract protected void doCodeEditorCommand(EventObject e, Object context) throws Exception;


	public CodeEditorPrompt getCodeEditorPrompt()
	{
		Object context = this.getContext();
		if (context instanceof CodeEditorPrompt)
		{
			return (CodeEditorPrompt) context;
		}

		return null;
	}

	public CodeEditor getCodeEditor()
	{
		CodeEditorPrompt cep = getCodeEditorPrompt();
		return cep == null ? null : cep.getCodeEditor();
	}
	
	public String getCodeEditorFilename()
	{
		CodeEditor ce = getCodeEditor();
		String filename = ce != null ? ce.getEditorPane().getCodeEditorDocument().getFilename() : null;
		return filename;
	}


	public void setCodeEditorFile(File f)
	{
		CodeEditor ce = getCodeEditor();
		
		if (ce != null)
		{
			// When an editor exists, f must not be null.
			String filename = f.getAbsolutePath();
			// An EnhancedCodeEditor is given the file through openFile; if that throws, the error
			// is shown and nothing is changed. Other editors only get the name. The prompt's
			// filename is set once the editor has the file.
			if (ce instanceof EnhancedCodeEditor)
			{
				EnhancedCodeEditor ece = (EnhancedCodeEditor)ce;
				try {ece.openFile(f);} catch (Exception e){UnhandledExceptionPrompt.handleUnhandledException(ce, e); return;}				
			}
			else
			{
				ce.setFilename(filename);
			}
			CodeEditorPrompt cp = this.getCodeEditorPrompt();
			cp.setFilename(filename);
		}
	}

	
	public boolean hasTextChanged()
	{
		return getCodeEditorPrompt().hasTextChanged();
	}

	/**
	 * Gets the file filters for the default extensions, creating them on first use.
	 */
	public static FileFilter[] getFileFilters()
	{

		// Built once; later calls return the same shared array, so callers must not modify it.
		if (_filters != null)
		{
			return _filters;
		}

		String[] extensions = getExtensions();
		FileFilter[] filters = null;

		if (extensions != null)
		{
			filters = new FileFilter[extensions.length];
			// Keys are the extensions with their dot, such as ".sas".
			_filtersMap = _filtersMap == null ? new HashMap<String, FileFilter>() : _filtersMap;

			for (int i = 0; i < filters.length; i++)
			{
				filters[i] = FileFilterFactory.getFileChooserFilter(extensions[i]);
				_filtersMap.put(extensions[i], filters[i]);
			}
		}

		_filters = filters;
		return _filters;

	}

	/**
	 * Looks up one filter by an extension as listed in _extensions, such as ".log", building the
	 * filters first if needed. Unknown ids give null.
	 */
	public static FileFilter getFileFilters(String filterId)
	{
		if (_filtersMap == null)
		{
			getFileFilters();
		}

		return _filtersMap == null ? null : (FileFilter) _filtersMap.get(filterId);
	}

	public static String[] getExtensions()
	{
		return _extensions;
	}

	/**
	 * Gets the extension of a File.<br>
	 * Assumes File is not a directory.
	 *
	 * @param file
	 *            The File from which to obtain the extension.
	 * @return The extension of the specified File, or <code>null</code> if the
	 *         File has no extension or the specified File is <code>null</code>.
	 */
	public static String getExtension(File file)
	{

		if (file == null)
		{
			return null;
		}

		String fname = file.getName();
		// Uses the last dot: "run.SAS" gives "SAS", "a.tar.gz" gives "gz". "notes." gives "", not
		// null, so a trailing dot counts as an extension.
		int pos = fname.lastIndexOf('.');
		if (pos == -1)
		{
			return null;
		}

		String ext = null;

		try
		{
			ext = fname.substring(pos + 1);
			ext = ext.trim();
			return ext;
		}
		catch (IndexOutOfBoundsException e)
		{
			return null;
		}

	}

	/**
	 * Checks whether the specified file has an extension.
	 *
	 * @param file
	 *            The file to check.
	 * @return <code>true</code> if the file has an extension, otherwise
	 *         <code>false</code>.
	 */
	public static boolean hasExtension(File file)
	{
		return getExtension(file) != null;
	}

	@Override
    protected void commandFinished(Command c, PropertyChangeEvent e)
	{
		super.commandFinished(c, e);
		// Refreshes the prompt's state after the base handling of every finished command.
		CodeEditorPrompt cep = this.getCodeEditorPrompt();
		cep.updateState();
	}

	@Override
    protected RiskItemPrompt createRiskItemPrompt()
	{
		// These commands create no prompt of their own; they use the CodeEditorPrompt passed as
		// context.
		return null;
	}

	/**
	 * Default availability is a connected session. Subclasses call this first, then add their own
	 * editor check.
	 */
	protected boolean canDoCodeEditorCommand(EventObject e, Object context) throws Exception
	{
		Session s = MainView.getView().getSession();
		return s != null && s.isConnected();
	}
	

	/**
	 * Appends the default extension only when the name has none. For example, "model" with "sas"
	 * becomes "model.sas", while "model.txt" is returned unchanged.
	 */
	protected File ensureExtension(File f, String defaultExtension)
	{

		if (f == null || defaultExtension == null)
		{
			return f;
		}

		String ext = getExtension(f);

		if (ext == null)
		{
			String filename = f.getName();

			defaultExtension = defaultExtension.startsWith(".") ? defaultExtension : "."
					+ defaultExtension;
			filename += defaultExtension;

			File parentDirectory = f.getParentFile();
			// Goes through createFile so subclasses can supply their own File type.
			f = createFile(parentDirectory, filename);

		}

		return f;

	}

	protected boolean hasDefaultExtension(File f)
	{
		if (f == null)
		{
			return false;
		}

		String ext = getExtension(f);

		if (ext != null)
		{
			// getExtension returns no dot, so one is added before the case-insensitive match;
			// "SAS" matches ".sas".
			ext = ext.startsWith(".") ? ext : "." + ext;
			String[] extensions = getExtensions();

			for (int i = 0; i < extensions.length; i++)
			{
				if (ext.equalsIgnoreCase(extensions[i]))
				{
					return true;
				}
			}

		}

		return false;
	}


	/**
	 * Returns a <code>File</code> object given an abstract parent File and a name.
	 * By default this is:
	 * <pre>
	 * <code>
	 * File f = new File(parent, name);
	 * </code>
	 * </pre>
	 */
	protected File createFile(File parent, String name)
	{
		File f = new File(parent, name);
		return f;
	}



}
