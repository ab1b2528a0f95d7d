/*
 * Shows an access-restricted analysis result as an icon beside a wrapping message. The constructor
 * builds the widgets once through init, and onViewDataChanged reads the error message from the
 * panel's view data and copies it into the icon's tooltip and the message label.
 */
package com.ralnoro.analytics.mfg.warranty.app.analysis;

import com.ralnoro.analytics.mfg.warranty.app.util.AppUtil;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.AccessRestrictedView;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.ErrorCode;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

public class AccessRestrictedResultsPanel extends AnalysisResultsPanel {

    private Label _iconLabel;
    private Label _messageLabel;

    public AccessRestrictedResultsPanel(Composite parent, int style,
            int panelStyle) {
        super(parent, style, panelStyle);
        init();
    }

    private void init() {
        // Two columns put the icon to the left of the message on one row.
        GridLayout layout = new GridLayout(2, false);
        layout.horizontalSpacing = 3;
        layout.verticalSpacing = 6;
        layout.marginHeight = 9;
        layout.marginWidth = 9;
        setLayout(layout);

        GridData gd = new GridData(GridData.FILL, GridData.FILL, true, false);
        setLayoutData(gd);

        gd = new GridData(SWT.LEFT, GridData.FILL, false, false);
        _iconLabel = new Label(this, SWT.NONE);
        _iconLabel.setLayoutData(gd);
        Image image = AppUtil.createAccessRestrictedImage();
        _iconLabel.setImage(image);

        // Grabbing horizontal space lets the wrapping message take the width left after the icon.
        gd = new GridData(SWT.LEFT, GridData.FILL, true, false);
        _messageLabel = new Label(this, SWT.WRAP);
        _messageLabel.setLayoutData(gd);

    }

    @Override
    protected void onDispose() {
    }

    @Override
    protected void onViewDataChanged() {

        String msg = null;
        AccessRestrictedView view = (AccessRestrictedView) getViewData();
        // With no view data, a default view built from the viewing-report restriction code still
        // supplies a message.
        if (view == null) {
            view = new AccessRestrictedView(
                    ErrorCode.ACCESS_RESTRICTED_FOR_VIEWING_REPORT);
        }

        msg = view.getErrorMessage();
        // A null message leaves any earlier tooltip in place.
        if (msg != null) {
            _iconLabel.setToolTipText(msg);
        }
        // Label.setText rejects null
        _messageLabel.setText(msg != null ? msg : "");

    }

}
