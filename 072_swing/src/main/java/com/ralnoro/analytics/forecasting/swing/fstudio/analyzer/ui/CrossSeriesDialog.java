/*
 * Shows a modal dialog where the user picks one series from a list, and returns that series' name.
 * The constructor takes parallel arrays of series names, display labels and enabled flags. The
 * list shows the labels, and OK maps the selected row back to the name array. When the transform
 * type is not NONE, rows flagged as disabled are greyed and cannot stay selected, and a warning
 * appears when the window opens. getSelection shows the dialog and, because it is modal, returns
 * only after OK, a double click or Cancel hides it.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.analyzer.ui;

import com.ralnoro.analytics.forecasting.dataspec.TransformType;
import com.ralnoro.analytics.forecasting.swing.framework.application.SwingDialogApplication;
import com.ralnoro.analytics.forecasting.swing.framework.views.View;
import com.ralnoro.analytics.forecasting.swing.fstudio.analyzer.models.DisplayType;
import com.ralnoro.analytics.forecasting.swing.fstudio.analyzer.models.SeriesDisplayTypes;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.ForecastStudioHelp;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.optionpane.ui.GenericOptionPane;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.ButtonLayout;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.ScreenSettings;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Arrays;
import java.util.ResourceBundle;

import javax.help.HelpBroker;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class CrossSeriesDialog extends SwingDialogApplication implements View {

    /**
     * Created only when both the name and label arrays are non-empty; otherwise it stays null and
     * the dialog shows a no-variables message instead.
     */
    private JList _availableSeriesList = null;
    private static ResourceBundle _rb = ResourceBundle
            .getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.analyzer.ui.resources");
    private JButton _cancelButton;
    private JButton _okButton;
    private JButton _helpButton;
    /**
     * Parallel to _availableNames and enabledItems: row i of the list shows label i, returns name
     * i and is greyed according to flag i.
     */
    private String[] _availableNamesLabels;
    private String[] _availableNames;
    /**
     * Read by row index in the renderer and in the open-time check, so it needs at least one entry
     * per list row.
     */
    private boolean[] enabledItems;
    /**
     * Stays null until OK or a double click picks a row; Cancel leaves it unchanged, so the first
     * getSelection returns null when the user cancels.
     */
    private String _selectedVariableName = null;
    /**
     * True when the name array is non-empty; it gates both list creation and the initial
     * selection.
     */
    private boolean _canDo;
    private JPanel mainPanel;
    /**
     * While this is NONE the enabled flags are ignored: no row is greyed, none loses its selection
     * and no warning shows.
     */
    private TransformType transFormType = null;

    public CrossSeriesDialog(Frame parent, String[] names, String[] namesLabels,
            String current, boolean[] enabled, DisplayType displayType,TransformType tty) {
        setParent(parent);
        transFormType = tty;
        _availableNames = names;
        _availableNamesLabels = namesLabels;
        enabledItems = enabled;
        // Must be set before initComponents, which builds the list only when this is true.
        _canDo = (_availableNames.length > 0);
        
        if (displayType == SeriesDisplayTypes.CROSS_SERIES_PLOT) {
            setTitle(_rb.getString("CrossSeriesDialog.title.txt"));
        } else {
            setTitle(_rb.getString("CrossCorrFntnDialog.title.txt"));
        }

        // Components are built before layout, because layoutComponents places the buttons and list
        // created here.
        initComponents();
        layoutComponents();
        // current is matched against the series names. No match clears the default first-row
        // selection.
        if (_canDo && current != null) {
            int idx = Arrays.asList(_availableNames).indexOf(current);
            _availableSeriesList.setSelectedIndex(idx);
            _availableSeriesList.ensureIndexIsVisible(idx);
        }

        // The missing-values warning is raised once the window opens if any row is disabled and a
        // transform is set. Example: flags {true,false} with a non-NONE transform show it, but the
        // same flags with NONE do not.
        getApplicationWindow().addWindowListener(new WindowAdapter() {
            @Override
            public void windowOpened(WindowEvent e) {
                boolean showWarningDialog = false;
                for (int i = 0; i < enabledItems.length; i++) {
                    if (!enabledItems[i]
                            && (transFormType != TransformType.NONE)) {
                        showWarningDialog = true;
                        break;
                    }
                }
                if (showWarningDialog) {
                    // 2 is the warning message type
                    GenericOptionPane.showMessageDialog(
                            parent,
                            _rb.getString("CrossSeriesDialog.missingValues.mesg.txt"),
                            _rb.getString("CrossSeriesDialog.message.title.txt"),
                            2);
                }
            }
        });

        // Without a help broker the Help button stays in the layout but has no action attached.
        HelpBroker hb = ForecastStudioHelp.getHelpBroker();
        if (hb != null) {
            hb.enableHelpOnButton(_helpButton, "fsapp_crossseries", null);
            hb.enableHelpKey(mainPanel, "fsapp_crossseries", null);
        }

        // Runs after initComponents so the list, when there is one, already exists.
        registerDoubleclick();

        setResizeable(false);
        // Modal, so the show() in getSelection blocks until a button handler hides the dialog.
        setModal(true);
    }

    /**
     * Default Constructor
     */
    public CrossSeriesDialog() throws HeadlessException {
        // do nothing
    }

    /**
     * Keeps OK usable only while a row is selected; the list's selection listener calls it.
     */
    private void enableOK(boolean ok) {
        _okButton.setEnabled(ok);
    }

    private void doOKButtonAction(AWTEvent ae) {
        // Shared by the OK button, double click and default button. The row index, not the label,
        // picks the name: row 2 returns _availableNames[2] whatever its label says. With no
        // selection the previous result is kept and the dialog still closes. The cast below
        // requires the event source to sit inside a JDialog.
        int sel = _availableSeriesList.getSelectedIndex();
        if (sel >= 0) {
            _selectedVariableName = _availableNames[sel];
        }
        
        JDialog dialog = (JDialog) SwingUtilities
                .getWindowAncestor((Component) ae.getSource());
        dialog.hide();
    }

    private void initComponents() {
        _okButton = new JButton(
                _rb.getString("CrossSeriesDialog.okButton.label.txt"));
        // give the OK button the focus once it is shown
        _okButton.addAncestorListener(new AncestorListener(){
            public void ancestorAdded(AncestorEvent event) {
                _okButton.grabFocus();
            }
            public void ancestorMoved(AncestorEvent event) {}
            public void ancestorRemoved(AncestorEvent event) {}
        });        
        _okButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                doOKButtonAction(ae);
            }
        });

        _cancelButton = new JButton(
                _rb.getString("CrossSeriesDialog.cancelButton.label.txt"));
        // Cancel only hides the dialog and never touches _selectedVariableName.
        _cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                JDialog dialog = (JDialog) SwingUtilities
                        .getWindowAncestor((Component) ae.getSource());
                dialog.hide();
            }
        });

        _helpButton = new JButton(
                _rb.getString("CrossSeriesDialog.helpButton.label.txt"));

        if (_canDo && _availableNamesLabels.length > 0) {
            _availableSeriesList = new JList<>(_availableNamesLabels);
            _availableSeriesList
                    .setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            // The first row starts selected, so OK is usable at once; the constructor may then
            // move the selection to the current series.
            _availableSeriesList.setSelectedIndex(0);
            // Disables OK whenever the selection becomes empty, for example after the renderer
            // drops a disabled row.
            _availableSeriesList.addListSelectionListener(new ListSelectionListener() {
                public void valueChanged(ListSelectionEvent e) {
                    enableOK(_availableSeriesList.getSelectedValues().length > 0);
                }
            });
            // Disabled rows are greyed and made unselectable only while a transform is set.
            _availableSeriesList.setCellRenderer(new DefaultListCellRenderer() {
                @Override
                public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
                        boolean cellHasFocus) {
                    Component component = super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
                    if (!enabledItems[index] && getTranformType() != TransformType.NONE) {
                        setForeground(UIManager.getColor("textInactiveText"));
                        setEnabled(false);
                    }
                    // Clearing the selection at paint time undoes a click on a disabled row; that
                    // change fires the selection listener, which then disables OK.
                    if (isSelected && !enabledItems[index] && getTranformType() != TransformType.NONE) {
                        list.removeSelectionInterval(index, index);
                    }
                    return component;
                }
            });
        }
    }

    private void layoutComponents() {
        mainPanel = new JPanel();
        JPanel listPanel = new JPanel(new BorderLayout(5, 5));
        JPanel titlePanel = new JPanel(new BorderLayout());
        JPanel buttonPanel = new JPanel(new ButtonLayout(3, 0, 5, 5));

        // With labels the dialog shows a title, the list and OK, Cancel and Help buttons; without
        // them it shows only a message and one button.
        if (_availableNamesLabels.length > 0) {
            titlePanel.add(new JLabel(_rb
                    .getString("CrossSeriesDialog.listTitleLbl.txt")), "West");
            listPanel.add(titlePanel, "North");
            JSeparator sep = new JSeparator();
            sep.setBorder(new EmptyBorder(20, 0, 20, 0));
            listPanel.add(sep, "South");

            buttonPanel.add(_okButton);
            buttonPanel.add(_cancelButton);
            buttonPanel.add(_helpButton);

            JScrollPane scroll = new JScrollPane(_availableSeriesList);
            Dimension screenSize = ScreenSettings.getScreenSize();
            // The list area scales with the screen: on 1920x1080 it is 1920*3/11 = 523 by
            // 1080*2/11 = 196 pixels after integer truncation.
            int width = screenSize.width * 3 / 11;
            int height = screenSize.height * 2 / 11;
            scroll.setPreferredSize(new Dimension(width, height));
            listPanel.add(scroll, "Center");
        } else {
            listPanel.add(new JLabel(
                    _rb.getString("CrossSeriesDialog.noVariables.txt")),
                    "North");
            listPanel.add(new JSeparator(), "South");

            // The lone button keeps Cancel's close behaviour but carries the OK label, so pressing
            // it returns no selection.
            _cancelButton.setText(_rb
                    .getString("CrossSeriesDialog.okButton.label.txt"));
            buttonPanel.add(_cancelButton);
        }

        mainPanel.setBorder(BorderFactory.createEmptyBorder(15, 10, 5, 10));
        mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.Y_AXIS));
        mainPanel.add(listPanel);
        mainPanel.add(buttonPanel);
    }

    private void registerDoubleclick() {
        // the list only exists when there are series to choose from
        if (_availableSeriesList == null) {
            return;
        }
        // Only a click count of exactly 2 acts, so a third click in the same burst does nothing
        // more. The mouse event's source is the list, which lies inside the dialog as
        // doOKButtonAction needs.
        _availableSeriesList.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                int clickCount = e.getClickCount();
                if (clickCount == 2) {
                    doOKButtonAction(e);
                }
            }
        });
    }

    /**
     * Blocks in show() while the modal dialog is up, then returns the chosen name or null.
     */
    public String getSelection() {
        show();
        return _selectedVariableName;
    }

    @Override
    protected void init() {

    }

    /**
     * Returns null when the default constructor was used, since only the full constructor runs
     * layoutComponents.
     */
    public Component getViewComponent() {
        return mainPanel;
    }

    public boolean isEditable() {
        return false;
    }

    public void setEditable(boolean editable) {
    }

    /**
     * Sends the framework's default-button action down the same path as OK.
     */
    public void doDefaultButtonAction(ActionEvent ae) {
        doOKButtonAction(ae);
    }

    public View getView() {
        return this;
    }
    
    /**
     * Takes effect on the next repaint of the list; the open-time warning reads the value at the
     * moment the window opens.
     */
    public void setTranformType(TransformType tty){
        this.transFormType = tty;
    }
    
    public TransformType getTranformType(){
        return this.transFormType;
    }

}
