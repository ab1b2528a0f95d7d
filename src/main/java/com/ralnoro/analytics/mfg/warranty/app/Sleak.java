package com.ralnoro.analytics.mfg.warranty.app;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Shell;

/**
 * A window that lists the SWT resources the display tracks (fonts, colors, images and the like),
 * for finding resources that are never disposed. The display must be created with tracking on.
 */
public class Sleak {
	private Shell _shell;
	private List _list;

	public void open() {
		Display display = Display.getCurrent();
		_shell = new Shell(display);
		_shell.setText("S-Leak");
		_shell.setLayout(new GridLayout(1, false));
		Button snapshot = new Button(_shell, SWT.PUSH);
		snapshot.setText("Snap");
		snapshot.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				refresh();
			}
		});
		_list = new List(_shell, SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL);
		_list.setLayoutData(new GridData(GridData.FILL_BOTH));
		_shell.setSize(400, 400);
		_shell.open();
		refresh();
	}

	private void refresh() {
		Object[] objects = _shell.getDisplay().getDeviceData().objects;
		_list.removeAll();
		if (objects == null) {
			return;
		}
		for (int i = 0; i < objects.length; i++) {
			_list.add(String.valueOf(objects[i]));
		}
	}
}
