/*
 * Lays out a text label followed by a horizontal separator line that fills the remaining width,
 * forming a labelled divider. The text is read from and written to the inner label.
 */
package com.ralnoro.analytics.mfg.warranty.app.commons;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;

public class LabeledSeparator extends Composite {
	private Label _textLabel;

	public LabeledSeparator(Composite parent, int style) {
		super(parent, style);
		init();

		Listener listener = new Listener() {
			public void handleEvent(Event event) {
				switch (event.type) {
				case SWT.Dispose:
					onDispose(event);
					break;
				}
			}
		};

		addListener(SWT.Dispose, listener);
	}

	public void setText(String text) {
		checkWidget();
		// The label is updated only when the new text is not equal to the current one.
		if (!getText().equals(text)) {
			_textLabel.setText(text);
		}

	}

	public String getText() {
		checkWidget();
		return _textLabel.getText();
	}

	/**
	 * Uses two columns without margins. The label keeps its natural size at the left, the
	 * separator takes all extra horizontal space, and both are vertically centered.
	 */
	private void init() {
		GridLayout layout = new GridLayout(2, false);
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		layout.horizontalSpacing = 6;
		setLayout(layout);

		_textLabel = new Label(this, SWT.NONE);
		_textLabel.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false));

		Label separatorLabel = new Label(this, SWT.SEPARATOR | SWT.HORIZONTAL);
		separatorLabel.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
	}

	private void onDispose(Event event) {
		_textLabel.dispose();
	}
}
