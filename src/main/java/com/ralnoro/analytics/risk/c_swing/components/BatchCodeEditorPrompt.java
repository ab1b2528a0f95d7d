package com.ralnoro.analytics.risk.c_swing.components;

import com.ralnoro.analytics.cmp.sasio.IFilerefFile;
import com.ralnoro.analytics.cmp.sasio.IFilerefFileSystem;
import com.ralnoro.analytics.risk.c_shared.models.BatchReport;
import com.ralnoro.analytics.risk.c_shared.models.RiskObject;
import com.ralnoro.analytics.risk.c_shared.util.ResourceManager;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;
import com.ralnoro.editor.CodeEditor;
import com.ralnoro.editor.CodeEditorDefaults;
import com.ralnoro.editor.CodeLanguage;
import com.ralnoro.risk.common.dimensions.types.RiskDimObjectType;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Insets;
import java.io.File;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Used to edit the SAS code associated with a BatchReport object
 */
public class BatchCodeEditorPrompt extends EditorPrompt
{
	/** The open BatchReport being edited/viewed read-only */
	private BatchReport _report;

	/** The file opened by the client */
	private File _client;

	/** The server file which is opened read-only */
	private IFilerefFile _server;

	/** CodeEditor instance used to display the SAS code */
	private CodeEditor _editor;

	/**
	 * Constructs Batch Code Editor Prompt
	 * @param view - parent view
	 * @param item - item object
	 */
	public BatchCodeEditorPrompt( View view, RiskItem item )
	{
		super(view, item);
		// _report is set only when the item's type is "BatchReport". Otherwise it stays null.
		_report = "BatchReport".equals(item.getObjectType()) ? (BatchReport) item.getObject() : null;
		setSize(new Dimension(800, 600));
	}

	@Override
	public Component createContents()
	{
		Component comp = super.createContents();
		String rbkey = getRBKEY();
		ResourceBundle rb = getRB();
		MessageFormat df;
		String title;
		String name = getDefaultName();
		getBatchReport();

		// The read-only title format takes the name as {0} and the read-only text as {1}.
		if (isReadOnly())
		{
			df = ResourceManager.getMessageFormat(rb.getString(rbkey + "title.readOnly"));
			title = df.format(new Object[] { name, rb.getString(rbkey + "readOnly.txt") });
		} else
		{
			df = ResourceManager.getMessageFormat(rb.getString(rbkey + "title"));
			title = df.format(new Object[] { name });
		}
		setTitle(title);
		return comp;
	}

	@Override
	public String getDefaultName()
	{
		BatchReport result = getBatchReport();
		String value = _report.getFileName();
		// A null or blank file name falls back to the report name, e.g. "Q1" gives "Q1.sas".
		if (value == null || value.trim().length() == 0)
		{
			value = result.getName() + ".sas";
		}
		return value;
	}

	@Override
	public RiskDimObjectType getRiskObjectType()
	{
		return null;
	}

	@Override
	protected Component createPromptContents()
	{
		JPanel panel = new JPanel(new BorderLayout());
		Insets insets = new Insets(7, 7, 7, 7);
		panel.setBorder(BorderFactory.createEmptyBorder(insets.top, insets.left, insets.bottom, insets.right));

		CodeEditor editor = getCodeEditor();
		panel.add(editor);

		// The editor shows the downloaded client copy, not the server file itself.
		File file = getClientFile();
		if (file != null)
		{
			try
			{
				editor.openFile(file.getAbsolutePath());
			} catch (IOException p_exception)
			{
				throw new RuntimeException(p_exception);
			}
		}

		// A read-only file offers only OK, and doOK turns that into Cancel.
		if (isReadOnly())
		{
			setPromptButtonTypes(new String[] { "OK" });
		} else
		{
			setPromptButtonTypes(new String[] { "OK", "Cancel" });
		}
		return panel;
	}

	@Override
	protected RiskObject getRiskObject()
	{
		// Nothing to save back to the server.  All changes are handled client-side
		return null;
	}

	/**
	 * Gets the client file object associated with the Server file associated with this BatchReport
	 * report to allow saving the code back before uploading.
	 * 
	 * @return client file object
	 */
	protected File getClientFile()
	{
		// The client copy is made once and reused, so later calls and the save in doOK use the
		// same file.
		if (_client != null)
		{
			return _client;
		}

		try
		{
			// With a null suffix the temp file name ends in ".tmp".
			_client = File.createTempFile("rsk", null);
		} catch (IOException p_exception)
		{
			throw new RuntimeException(p_exception);
		}

		IFilerefFile file = getServerFile();
		if (file != null)
		{
			try
			{
				// The file returned by download replaces the temp file as the client copy.
				_client = file.download(_client, 1);
			} catch (IOException p_exception)
			{
			}
		}
		return _client;
	}

	/**
	 * Gets the Server filename of the BatchReport
	 * @return server file associated with the BatchReport
	 */
	protected IFilerefFile getServerFile()
	{
		// Cached once found. A report without a file name yields null, which is looked up again on
		// every call.
		if (_server != null)
		{
			return _server;
		}

		BatchReport result = getBatchReport();

		String name = result.getFileName();
		if (name != null)
		{

			try
			{
				IFilerefFileSystem fileSystem = IFilerefFileSystem.getInstance(getSession().getWorkspace());
				_server = new IFilerefFile(fileSystem, name);
				// The file is stored in canonical form and marked as a file, not a directory.
				_server = (IFilerefFile) _server.getCanonicalFile();
				_server.setDirectory(false);
			} catch (Exception ex)
			{
				// Any failure while resolving the server file surfaces as an unchecked exception
				// to every caller, including isReadOnly.
				throw new RuntimeException(ex);
			}
		}
		return _server;
	}

	/**
	 * Returns the BatchReport object for this prompt
	 * @return Batch report
	 */
	public BatchReport getBatchReport()
	{
		if (_report == null)
		{
		}
		return _report;
	}

	/**
	 * Get the code editor object
	 * @return code editor panel
	 */
	protected CodeEditor getCodeEditor()
	{
		if (_editor != null)
		{
			return _editor;
		}
		_editor = createCodeEditor();
		return _editor;
	}

	/**
	 * Create instance of Code Editor
	 * @return code editor panel
	 */
	protected CodeEditor createCodeEditor()
	{
		CodeEditorDefaults defs = new CodeEditorDefaults();
		CodeEditor editor = new CodeEditor((Frame) null, defs);
		editor.setLanguage(CodeLanguage.SAS);
		// The read-only state is fixed when the editor is created and is not refreshed later.
		editor.setReadOnly(isReadOnly(), false);
		editor.setLineNumbers(true, true);
		editor.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
		editor.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		return editor;
	}

	/**
	 * Answer TRUE if the BatchReport/Server file is readonly.
	 * @return TRUE to indicate readonly
	 */
	protected boolean isReadOnly()
	{
		// Without a server file the code is editable. Only an existing server file that cannot be
		// written makes it read-only.
		IFilerefFile server = getServerFile();
		return server != null && server.canWrite() == false;
	}

	/**
	 * Returns the SAS Code for the active code editor instance
	 * @return SAS code string
	 */
	public String getSASCode()
	{
		return getCodeEditor().getText();
	}

	/**
	 * Gets the batch report file.
	 *
	 * @return the batch report file
	 */
	public File getBatchReportFile()
	{
		// Null until getClientFile has run.
		return _client;
	}

	@Override
	public void doOK()
	{
		CodeEditor editor = getCodeEditor();
		if (isReadOnly())
		{
			// A read-only file is never saved. OK closes through the Cancel button, creating that
			// button if the prompt has none.
			AbstractButton button = getPromptButton("Cancel");
			button = button == null ? createPromptButton("Cancel") : button;
			button.doClick();
		} else
		{
			try
			{
				File file = getClientFile();
				// The editor text is written to the client copy first. super.doOK runs only when
				// that save did not throw.
				editor.saveFile(file.getAbsolutePath());
				super.doOK();
			} catch (Exception p_exception)
			{
				JOptionPane.showMessageDialog(null, p_exception.toString());
			}
		}
	}
}
