package com.ralnoro.analytics.mfg.warranty.app.ei;

import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.app.command.RefreshEIAutomatedDataSelectionDetailsCommand;
import com.ralnoro.analytics.mfg.warranty.app.commons.BorderPanel;
import com.ralnoro.analytics.mfg.warranty.app.util.AppUtil;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EIAlertSubscription;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EIAutomatedDataSelectionDetails;

import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;

/**
 * The EI automated Data Selection details panel.
 */
public class EIAutomatedDataSelectionDetailsPanel extends Composite {
    /**
     * Header and body cells share these widths, so the two columns line up.
     */
    private static int LEFT_COL_WIDTH = 100;
    private static int RIGHT_COL_WIDTH = 300;

    private EIAlertSubscription _subscription;
    private EIAutomatedDataSelectionDetails _details;

    private Composite _mainPanel;
    private Label _nameLabel;

    /**
     * Creates a new EIAutomatedDataSelectionDetailsPanel.
     *
     * @param parent the Parent container.
     * @param style the SWT style.
     */
    public EIAutomatedDataSelectionDetailsPanel(Composite parent, int style) {
        super(parent, style);
        init();
    }

    /**
     * Initialize this panel.
     */
    protected void init() {
        GridLayout layout = new GridLayout(1, true);
        layout.marginHeight = 0;
        layout.marginWidth = 0;
        setLayout(layout);

        createTopPanel();
        createMainPanel();
    }

    /**
     * Create the panel containing the Run Group name.
     */
    protected void createTopPanel() {
        Composite panel = new Composite(this, SWT.NONE);
        panel.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));

        GridLayout layout = new GridLayout(2, false);
        layout.marginHeight = 0;
        layout.marginWidth = 0;
        layout.horizontalSpacing = 6;
        layout.verticalSpacing = 6;
        panel.setLayout(layout);

        GridData gd = new GridData(SWT.FILL, SWT.TOP, true, true);
        gd.horizontalIndent = 2;
        _nameLabel = new Label(panel, SWT.LEFT | SWT.WRAP);
        _nameLabel.setLayoutData(gd);
    }

    /**
     * Create the main panel that will display the RunGroup details.
     */
    private void createMainPanel() {
        _mainPanel = new Composite(this, SWT.NONE);
        _mainPanel.setLayoutData(new GridData(SWT.FILL, SWT.NONE, true, false));

        GridLayout layout = new GridLayout(2, false);
        layout.marginHeight = 0;
        layout.marginWidth = 0;
        layout.horizontalSpacing = 0;
        layout.verticalSpacing = 0;
        _mainPanel.setLayout(layout);
    }

    /**
     * Sets the Run Group Alert subscription.
     *
     * @param subscription The subscription.
     */
    public void setSubscription(EIAlertSubscription subscription) {
        // A null subscription is ignored, and the previous one stays. It is stored before the
        // command runs, so anything the command reads from this panel sees the new value.
        if (subscription != null) {
            _subscription = subscription;
            RefreshEIAutomatedDataSelectionDetailsCommand cmd = new RefreshEIAutomatedDataSelectionDetailsCommand(this);
            cmd.run();
        }
    }

    /**
     * Returns the Run Group id.
     *
     * @return the Run Group id.
     */
    public ID getRunGroupId() {
        // Null until a non-null subscription has been set.
        return _subscription != null ? _subscription.getRunGroupId() : null;
    }

    /**
     * Sets the details for the active Run Group.
     *
     * @param details The Run Group details.
     */
    public void setDetails(EIAutomatedDataSelectionDetails details) {
        // Null details are ignored, and the current table stays on screen.
        if (details != null) {
            _details = details;
            updateNameLabel();
            updateDetailItems(details.getItems());
            // Lays out all descendants, so the freshly created cells get sized and placed.
            layout(true, true);
        }
    }

    /**
     * Updates the Run Group name label.
     */
    protected void updateNameLabel() {
        String name = null;
        if (_details != null) {
            name = _details.getRunGroupName();
        }
        // The name comes from the details first, then from the subscription, then from resource
        // text.
        if (name == null && _subscription != null) {
            name = _subscription.getRunGroupName();
        }
        if (name == null) {
            name = RB.getStringResource("EIAutomatedDataSelectionDetailsPanel.runGroupName.noNameValue.fmt.txt");
        }

        _nameLabel.setText(AppUtil.format(RB.getStringResource("EIAutomatedDataSelectionDetailsPanel.runGroupName.fmt.txt"), name));
        // Resizes the label to fit the new wrapped text.
        _nameLabel.pack();
    }

    /**
     * Updates the detail items display.
     *
     * @param items The list of EIAutomatedDataSelectionDetailsItem objects.
     */
    private void updateDetailItems(List items) {
        // Old cells must go first. Otherwise the two-column grid would append the new cells after
        // the stale ones.
        Control[] children = _mainPanel.getChildren();
        for (int i = 0; i < children.length; i++) {
            children[i].dispose();
        }

        // With no rows, the headers draw their own bottom border to close the table.
        createColumnHeader(RB.getStringResource("EIAutomatedDataSelectionDetailsPanel.attributeColumn.txt"), true, items == null || items.isEmpty());
        createColumnHeader(RB.getStringResource("EIAutomatedDataSelectionDetailsPanel.selectionColumn.txt"), false, items == null || items.isEmpty());

        if (items != null) {
            int nItems = items.size();
            // For an empty list this is -1, and the loop never runs.
            int last = nItems - 1;
            for (int i = 0; i < nItems; i++) {
                // Every item must be this item type, or the cast throws ClassCastException. Every
                // value must be non-null, since toString is called on it.
                EIAutomatedDataSelectionDetails.EIAutomatedDataSelectionDetailsItem item = (EIAutomatedDataSelectionDetails.EIAutomatedDataSelectionDetailsItem) items.get(i);
                // Cells draw only a top border, so just the last row adds a bottom one.
                createCell(item.getLabel(), true, i == last);
                createCell(item.getValue().toString(), false, i == last);
            }
        }
        _mainPanel.pack();
    }

    /**
     * Create the column name cell.
     *
     * @param label The column name text.
     * @param leftCol Flag that indicates we are on the left table column.
     * @param noRows Flag that indicates the table has no rows.
     */
    private void createColumnHeader(String label, boolean leftCol, boolean noRows) {
        // The style bits select which sides of the cell get a border
        BorderPanel panel = new BorderPanel(_mainPanel,
                SWT.TOP
                | (noRows ? (SWT.BOTTOM) : 0)
                | (leftCol ? SWT.LEFT : 0)
                | SWT.RIGHT
                );
        // The widget background colour sets the headers apart from the white body cells.
        panel.setBackground(getDisplay().getSystemColor(SWT.COLOR_WIDGET_BACKGROUND));
        panel.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));

        ((GridLayout)panel.getLayout()).marginHeight = 3;
        ((GridLayout)panel.getLayout()).marginWidth = 2;

        Label hdrLabel = new Label(panel, SWT.CENTER);
        hdrLabel.setText(label);
        GridData gd = new GridData(SWT.FILL, SWT.CENTER, true, false);
        // One line of text high, taken from the label's font.
        gd.heightHint = computeHeaderHeight(hdrLabel);
        gd.widthHint = (leftCol ? LEFT_COL_WIDTH : RIGHT_COL_WIDTH);
        hdrLabel.setLayoutData(gd);
    }

    /**
     * Compute the height of the column header label.
     *
     * @param label The column header label widget.
     * @return The column header cell height.
     */
    private int computeHeaderHeight(Label label) {
        // The GC holds a native resource and must be disposed after the metrics are read.
        GC gc = new GC(label);
        int rval = gc.getFontMetrics().getHeight();
        gc.dispose();
        return rval;
    }

    /**
     * Create a table cell.
     *
     * @param value The cell text.
     * @param leftCol Flag that indicates we are on the left table column.
     * @param lastRow Flag that indicates the cell is in the last table row.
     */
    private void createCell(String value, boolean leftCol, boolean lastRow) {
        // The style bits select which sides of the cell get a border
        BorderPanel panel = new BorderPanel(_mainPanel,
                SWT.TOP
                | (lastRow ? SWT.BOTTOM : 0)
                | (leftCol ? (SWT.LEFT | SWT.RIGHT) : SWT.RIGHT)
                );
        panel.setBackground(getDisplay().getSystemColor(SWT.COLOR_WHITE));
        // The label inherits the white background instead of drawing its own.
        panel.setBackgroundMode(SWT.INHERIT_DEFAULT);
        panel.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));

        ((GridLayout)panel.getLayout()).marginHeight = 2;
        ((GridLayout)panel.getLayout()).marginWidth = 4;

        // With the fixed width hint, long text wraps and the row grows taller.
        Label rowLabel = new Label(panel, SWT.WRAP);
        rowLabel.setText(value);
        GridData gd = new GridData(SWT.FILL, SWT.FILL, true, false);
        gd.widthHint = (leftCol ? LEFT_COL_WIDTH : RIGHT_COL_WIDTH);
        rowLabel.setLayoutData(gd);
    }
}
