/*
 * Lets the user pick a workspace file through a lazily created WorkspaceFileChooser and stores the
 * choice in the command. Callers set filters, a selection mode, an initial file and whether the
 * file must exist. doCommand then shows an open or a save dialog and records the result, which
 * getFile returns afterwards.
 */
package com.ralnoro.analytics.risk.c_swing.commands;

import com.ralnoro.analytics.cmp.sasio.IFilerefFile;
import com.ralnoro.analytics.cmp.sasio.IFilerefFileSystem;
import com.ralnoro.analytics.cmp.ui.filechooser.WorkspaceFileChooser;
import com.ralnoro.analytics.risk.c_shared.models.Session;
import com.ralnoro.analytics.risk.c_swing.components.MainView;

import java.io.File;
import java.util.EventObject;
import java.util.Map;

public class FileOpenCommand extends OpenCommand {
    private File _file;
    private Map<String, String> _filterMap;
    private String _filterName;
    private WorkspaceFileChooser _chooser;
    private boolean _fileMustExist = true;
    private int _fileSelectionMode = -1;

    @Override
    protected boolean canDoCommand(EventObject event, Object context)
	    throws Exception {
	// The command is available only when the session's file system can be obtained and is
	// non-null; any exception counts as unavailable.
	Session session = MainView.getView().getSession();
	try {
	    return session.getFileSystem() != null;
	} catch (Exception e) {
	    return false;
	}
    }

    @Override
    protected void doCommand(EventObject event, Object context)
	    throws Exception {
	WorkspaceFileChooser chooser = getFileChooser();
	File file = getFile();
	IFilerefFileSystem fs = IFilerefFileSystem.getInstance(getSession()
		.getWorkspace());
	// A preset plain File is rewrapped as an IFilerefFile on the workspace file system by its
	// absolute path so the chooser can preselect it.
	file = file == null || file instanceof IFilerefFile ? file
		: new IFilerefFile(fs, file.getAbsolutePath());
	if (file != null) {
	    chooser.setFileSelections(new String[] { file.getAbsolutePath() });
	}
	boolean fileMustExist = getFileMustExist();
	if (fileMustExist) {
	    file = null;
	    // The open dialog repeats until the user picks a file that exists or cancels. Picking a
	    // nonexistent file leaves file null and reopens the dialog. _file changes only on a valid
	    // pick, so cancelling keeps the previous value.
	    while (file == null
		    && chooser.showOpenDialog(getView().getComponent())) {
		file = chooser.getSelectedFile();
		if (fileMustExist) {
		    file = file != null && file.exists() ? file : null;
		}
		_file = file != null ? file : _file;
	    }
	} else {
	    if (chooser.showSaveDialog(getView().getComponent())) {
		file = chooser.getSelectedFile();
		_file = file;
	    }
	}
    }

    public void setFileMustExist(boolean fileMustExist) {
	_fileMustExist = fileMustExist;
    }

    public boolean getFileMustExist() {
	return _fileMustExist;
    }

    public void setFile(File file) {
	_file = file;
    }

    public File getFile() {
	return _file;
    }

    /**
     * The chooser is created once and cached, so filters or a selection mode set after the first
     * call no longer affect it.
     */
    public WorkspaceFileChooser getFileChooser() {
	if (_chooser != null)
	    return _chooser;
	_chooser = createFileChooser();
	return _chooser;
    }

    public void setFilters(Map<String, String> filterMap) {
	_filterMap = filterMap;
    }

    public void setFilterName(String filterName) {
	_filterName = filterName;
    }

    public void setFileSelectionMode(int fileSelectionMode) {
	_fileSelectionMode = fileSelectionMode;
    }

    public int getFileSelectionMode() {
	return _fileSelectionMode;
    }

    protected WorkspaceFileChooser createFileChooser() {
	WorkspaceFileChooser chooser = null;

	// A filter name takes precedence over the filter map when both are set.
	if (_filterName != null) {
	    chooser = new WorkspaceFileChooser(null, getSession()
		    .getWorkspace(), _filterName);
	} else {
	    chooser = new WorkspaceFileChooser(null, getSession()
		    .getWorkspace(), _filterMap);
	}
	chooser.setMultiSelectionEnabled(false);
	int fileSelectionMode = getFileSelectionMode();
	// -1 means no selection mode has been set
	if (fileSelectionMode != -1) {
	    chooser.setSelectionMode(fileSelectionMode);
	}
	return chooser;
    }
}
