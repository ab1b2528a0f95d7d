/*
 * Provides a resizable editor dialog for a property whose value is a file name. init reads that
 * name, plus the "device" and "encoding" options of the property's control, then loads the file
 * through the active project's workspace reader and hands the text to the subclass's setText. On
 * save, doDataExchange writes the subclass's getText back through the workspace writer, using the
 * same options. init must run before any load or save, because it sets the project, file name and
 * options.
 */
package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.analytics.eminer.MiningProject;
import com.ralnoro.analytics.eminer.controls.CustomControl;

import java.awt.BorderLayout;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.util.HashMap;
import java.util.Map;

public abstract class AbstractTextEditorDialog extends CustomEditor {
	private String m_device;
	private String m_encoding;
	private String m_filename;
	private MiningProject m_project;	
	
	/**
	 * Always returns true. The model is written only when saveToModel is true; loading happens
	 * only in init.
	 */
	protected boolean doDataExchange(boolean saveToModel) {
		if (saveToModel)
			saveText(getText());
		return true;
	}

	protected java.io.Reader getReader(String filename, Map options) throws Exception {
		return m_project.getSASWorkspace().getReader(filename, options);
	}

	protected java.io.Writer getWriter(String filename, Map options) throws Exception {
		return m_project.getSASWorkspace().getWriter(filename, options);
	}

	protected abstract String getText();
	
	public boolean init() {
		super.init();
		setResizable(true);
		m_project = Main.getActiveProject();
		m_filename = (String)getPropertyValue();
		CustomControl control = (CustomControl)getPropertyDescriptor().getControl();
		// The options map is used without a null check, so the control must supply one.
		Map options = control.getOptions();
		setTitle(getPropertyDescriptor().getDisplayName());
		m_device = (String)options.get("device");
		m_encoding = (String)options.get("encoding");
		setText(loadText());
		return true;
	}

	protected void layoutWidgets() {
		super.layoutWidgets();
		mainPanel.setLayout(new BorderLayout());
	}

	protected String loadText() {
		try {
			// The map stays null when neither option is set. Encoding is passed under the key
			// "charset": device only gives {device}, encoding only gives {charset}.
			java.util.Map options = null;
			if (m_device != null) {
				options = new HashMap();
				options.put("device", m_device);
			}
			if (m_encoding != null) {
				if (options == null)
					options = new HashMap();
				options.put("charset", m_encoding);
			}
			BufferedReader in = new BufferedReader(getReader(m_filename, options), 8192);
			try {
				StringBuffer txt=new StringBuffer();
				String line;
				while ((line=in.readLine()) != null)
					txt.append(line).append("\n");
				return txt.toString();
			} finally {
				in.close();
			}
		} catch (Exception e) {
			// On failure the error is reported and null is returned, and init passes that null to
			// setText.
			ExceptionHandler.handle(e);
			return null;
		} catch (Throwable t) {
			ExceptionHandler.handleUnexpected(t);
			return null;
		}
	}
	
	protected void saveText(String s) {
		java.io.Writer writer = null;
		try {
			Map options = null;
			if (m_device != null) {
				options = new HashMap();
				options.put("device", m_device);
			}
			if (m_encoding != null) {
				if (options == null)
					options = new HashMap();
				options.put("charset", m_encoding);
			}
			writer = getWriter(m_filename, options);
			writer.write(s);
		} catch (Exception e) {
			ExceptionHandler.handle(e);
		}
		catch (Throwable t) {
			ExceptionHandler.handleUnexpected( t );
		}
		finally {
			// The writer is closed in finally even when the write fails. A failure while closing
			// is reported separately.
			if (writer != null) {
				try {
					writer.close();
				} catch (IOException e) {
					ExceptionHandler.handle(e);
				}
			}
		}
	}	

	protected abstract void setText(String txt);
	
}
