/*
 * Shows a preference page with two buttons, each next to a descriptive label, that reset either
 * the current perspective or all perspectives through AppUtil. A reset runs as soon as its button
 * is clicked, not when the page is confirmed, and the page has no Defaults or Apply buttons. The
 * controls sit in a two-column group, so each button shares a row with its label.
 */
package com.ralnoro.analytics.mfg.warranty.app.preferences;

import com.ralnoro.analytics.mfg.warranty.app.util.AppUtil;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;

/**
 * Reset Windows preference page, offering to reset the current
 * or all perspectives.
 */
public class ResetWindowsPreferencePage extends BasePreferencePage {
   
   public ResetWindowsPreferencePage() {
      super();
      setDescription(RB.getStringResource("Windows.title.txt"));
      noDefaultAndApplyButton();
   }

   @Override
   protected Control createContents(Composite parent) {
      // The returned control is not used; the group is added to container, and container is what
      // this method returns.
      super.createContents(parent);
      
      Composite group = new Composite(container, SWT.NONE);
      GridLayout layout = new GridLayout();
      layout.numColumns = 2;
      group.setLayout(layout);
      // The group grabs only horizontal space, so it stretches across the page but keeps its
      // natural height.
      group.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
      
      final Button currentButton = new Button(group, SWT.NONE);
      currentButton.setText(RB.getStringResource("Windows.currentButton.label.txt"));
      // The button does not grab space, so it stays at its text width and the label beside it
      // takes the rest of the row.
      currentButton.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, false));
      currentButton.addSelectionListener(new SelectionAdapter() {
         public void widgetSelected(SelectionEvent e) {
            // This runs at once on click, independent of performOk.
            AppUtil.resetCurrentPerspective();
         }
      });
      
      Label currentLabel = new Label(group, SWT.NONE);
      currentLabel.setText(RB.getStringResource("Windows.currentLabel.label.txt"));
      
      final Button allButton = new Button(group, SWT.NONE);
      allButton.setText(RB.getStringResource("Windows.allButton.label.txt"));
      allButton.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, false));
      allButton.addSelectionListener(new SelectionAdapter() {
         public void widgetSelected(SelectionEvent e) {
            // This runs at once on click, like the current-perspective button, but it applies to
            // every perspective.
            AppUtil.resetAllPerspectives();
         }
      });
      
      Label allLabel = new Label(group, SWT.NONE);
      allLabel.setText(RB.getStringResource("Windows.allLabel.label.txt"));

      return container;
   }
}
