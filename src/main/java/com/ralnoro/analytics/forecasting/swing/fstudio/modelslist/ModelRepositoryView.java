/*
 * Presents the project's model repository as a sortable Swing table and runs the repository
 * operations from it: viewing, creating, editing, copying and deleting model specifications, plus
 * importing and exporting the repository through library choosers. The constructor builds the
 * table model, sort decorator, panels, layout and listeners in a fixed order. A selection listener
 * then enables buttons from the selected rows' type column, their seasonality and the user's
 * MODIFY_MODELS right. The copy button and the delete path fire repository events, and
 * processEvent answers a ModelRepositoryEvent by refreshing the wrapped table model, re-sorting by
 * the header's current column and selecting the first row.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.modelslist;

import com.ralnoro.analytics.forecasting.client.api.ForecastableUnitException;
import com.ralnoro.analytics.forecasting.client.api.ForecastableUnitMissingModelsException;
import com.ralnoro.analytics.forecasting.client.api.SASNameException;
import com.ralnoro.analytics.forecasting.client.api.UserAction;
import com.ralnoro.analytics.forecasting.client.api.UserContext;
import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.client.api.models.repository.ModelIsReadOnlyException;
import com.ralnoro.analytics.forecasting.client.api.modelspec.ModelSpecException;
import com.ralnoro.analytics.forecasting.client.api.modelspec.ModelSpecificationFactory;
import com.ralnoro.analytics.forecasting.client.api.modelspec.ModelsRepositoryException;
import com.ralnoro.analytics.forecasting.client.api.modelspecs.ARIMAXModelSpecification;
import com.ralnoro.analytics.forecasting.client.api.modelspecs.CurveFitSpecification;
import com.ralnoro.analytics.forecasting.client.api.modelspecs.ESMModelSpecification;
import com.ralnoro.analytics.forecasting.client.api.modelspecs.IDMModelSpecification;
import com.ralnoro.analytics.forecasting.client.api.modelspecs.ModelSpecification;
import com.ralnoro.analytics.forecasting.client.api.modelspecs.MovingAverageSpecification;
import com.ralnoro.analytics.forecasting.client.api.modelspecs.MultipleRegressionSpecification;
import com.ralnoro.analytics.forecasting.client.api.modelspecs.RandomWalkSpecification;
import com.ralnoro.analytics.forecasting.client.api.modelspecs.SubsetArimaModelSpecification;
import com.ralnoro.analytics.forecasting.client.api.modelspecs.UCMModelSpecification;
import com.ralnoro.analytics.forecasting.client.api.project.ForecastingProjectException;
import com.ralnoro.analytics.forecasting.swing.framework.notification.DomainEvent;
import com.ralnoro.analytics.forecasting.swing.framework.notification.DomainEventNotifier;
import com.ralnoro.analytics.forecasting.swing.framework.notification.DomainEventReceiver;
import com.ralnoro.analytics.forecasting.swing.framework.views.View;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.ApplicationErrorHandler;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.BusyStateIndicator;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.ForecastStudioHelp;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.NoAction;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.SortableTableModel;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.TableMergeSortDecorator;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.library.LibraryDrillDownChooser;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.library.LibraryListDrillDown;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.library.LibraryModelHelper;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.library.LibraryTreeNode;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.optionpane.ui.GenericOptionPane;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.sort.Sortable;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.sort.SortableHeaderListener;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.table.ButtonRenderer;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.table.FSTable;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.ModelRepositoryEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastableUnitHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingProjectHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingSessionHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ModelsRepositoryHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelslist.NewModelOptionScreen.ModelType;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.actions.ModelEditorAction;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.GridBag;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.HtmlButton;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.ScreenSettings;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.SwingUtil;
import com.ralnoro.swing.visuals.util.Util;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.ResourceBundle;

import javax.help.HelpBroker;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

/**
 * Acts as a View whose component is the BorderLayout panel, as a DomainEventReceiver, and as the
 * Sortable that the header listener calls back into when the user clicks a column header.
 */
class ModelRepositoryView
implements View,DomainEventReceiver, DomainEventNotifier, Sortable{
    /**
     * Table shown to the user; its model is the TableMergeSortDecorator built in
     * getRepositoryModel, so every row index used in this class is a view row of the sorted
     * decorator, column 0 holds the ModelSpecification object and column 2 holds the type text
     * compared against the custom and external resource strings.
     */
    private JTable customModelsList;
    /**
     * Wrapper that owns the table and its scroll area; customModelsList is taken from it, and its
     * view component is what gets placed in the list view layout.
     */
    private FSTable customModelsListFSTable;
    private JPanel customModelListView;
    private JPanel panel;
    private ForecastingProjectHolder projectHolder;
    private ForecastingSessionHolder sessionHolder;
    private ModelRepositoryHelper modelRepositoryHelper;
    /**
     * Spec names read from the table model once, when getRepositoryModel runs in the constructor;
     * later repository changes refresh the table but do not reassign this array.
     */
    protected String[] repoModelSpecNames;
    /**
     * Header mouse listener that remembers the sorted column and direction; each re-sort in this
     * class reads both from it, so the user's chosen order survives refreshes, imports and
     * repository events.
     */
    private SortableHeaderListener headerListener2;
    /**
     * Sort decorator wrapping the repository table model; the same instance is the table's model,
     * and the action handlers depend on casting customModelsList.getModel() to this type and
     * calling getRealModel on it.
     */
    private TableMergeSortDecorator sortTable2;
    private JLabel lbl_sasName;
    private JLabel txt_sasName;
    private JLabel lbl_userName;
    private JTextArea ta_userName;
    private JScrollPane sp_userName;
    private JLabel lbl_systemName;
    private JTextArea ta_systemName;
    private JScrollPane sp_systemName;
    private JButton btn_close;
    private JButton btn_help;
    private JButton btn_viewDefaultModel;
    private JButton btn_newCustomModel;
    private JButton btn_editCustomModel;
    private JButton btn_copyCustomModel;
    private JButton btn_deleteCustomModel;
    /**
     * Only consulted for its background colour, which the two message panels borrow.
     */
    private JEditorPane dummyeditorPane = new JEditorPane();
    private HtmlButton addmodelsFromCatalogBtn;
    private HtmlButton savedmodelsToCatalogBtn;
    private JPanel customModelListMessagePanel;
    private JPanel customModelListLowerMessagePanel;
    private JPanel verticalButtonPanel;
    /**
     * Appended to a model's display name before generateModelName adds a numeric counter, giving
     * names shaped like NAME + COPY + 1.
     */
    private static String copySufix = "COPY";
    private String defaultMessage;
    private String selectedMessage;
    /**
     * Shared bundle for all labels, messages and titles in this view; a missing key makes
     * getString throw MissingResourceException at the point of use.
     */
    private static ResourceBundle rb = 
        ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.modelslist.resources");
    /**
     * The user context.
     */
    private UserContext userContext;

    /**
     * Creates a new instance.
     */
    public ModelRepositoryView(ForecastingProjectHolder projectHolder,ForecastingSessionHolder sessionHolder) {        
        // initModelSpecMap runs before the table model is built so the helper's spec map is
        // already filled when getRepositoryModel hands the helper to ModelRepositoryTableModel.
        modelRepositoryHelper = new ModelRepositoryHelper(projectHolder);
        modelRepositoryHelper.initModelSpecMap();

        // The decorator must exist before FSTable is constructed because FSTable receives it as
        // the table model; getRepositoryModel also fills repoModelSpecNames as a side effect.
        sortTable2 = getRepositoryModel(projectHolder, modelRepositoryHelper);
        // Passes the sorted model, a ButtonRenderer, the screen-relative scroll size, the
        // empty-table message and one fraction for each of the four columns, the fractions adding
        // up to 1.0.
        customModelsListFSTable = new FSTable(sortTable2, null, new ButtonRenderer(null), 
            getTableScrollSize(), rb.getString("ModelRepositoryView.emptyTable.msg.txt"), 
            new double[] {0.30d,0.35d,0.15d,0.20d});
        customModelsList = customModelsListFSTable.getJTable();
        // The holder fields are assigned only after the table is built; getRepositoryModel gets
        // the project holder as a parameter, while everything called from here on reads the
        // fields.
        this.projectHolder = projectHolder;
        this.sessionHolder=sessionHolder;
        panel = new JPanel(new BorderLayout(10, 10));
        initSortTableModels();
        // sessionHolder has to be set before this call, because the import and export links are
        // enabled inside it only when the session holder is non-null.
        initTabbedModelPanels();

        // Configure the components.
        String helpLabel=rb.getString("AbstractModelView.helpButton.label.txt");
        // The resource label carries a mnemonic marker; Util splits it into display text and
        // mnemonic key, and the Close button below is built the same way.
        btn_help = new JButton();
        btn_help.setText(Util.getLabelWithoutMnemonic(helpLabel));
        btn_help.setMnemonic(Util.getDisplayedMnemonic(helpLabel));
        
        String closeLabel=rb.getString("ModelRepositoryView.close.button.label.txt");
        btn_close = new JButton();
        btn_close.setText(Util.getLabelWithoutMnemonic(closeLabel));
        btn_close.setMnemonic(Util.getDisplayedMnemonic(closeLabel));
        
        //Set default selection to Close button
        btn_close.grabFocus();
        // Layout needs customModelListView from initTabbedModelPanels and both Close and Help, so
        // it must follow their creation; listeners come after layout because they reference all of
        // the buttons.
        doLayout();
        registerButtonEvents();
        //Set the rendering styles for all the columns.
        int cnt = customModelsList.getColumnCount();
        // One shared renderer instance serves each column, so a blocked seasonal row is greyed
        // across the whole row rather than only in the name column.
        TableCellRenderer renderer = getCustomTableColumnRenderer();
        for(int i=0;i<cnt;i++) {            
            customModelsList.getColumnModel().getColumn(i).setCellRenderer(renderer);
        }
        // Selecting row 0 after registerButtonEvents fires the selection listener, which sets
        // View, Edit, Copy and Delete for that first row; on an empty table nothing is selected
        // and those buttons stay disabled as created.
        if(customModelsList.getModel().getRowCount() > 0){
            customModelsList.setRowSelectionInterval(0, 0);
        }
    }
    
    public ModelRepositoryView(ForecastingProjectHolder projHolder) {
        // Without a session holder the import and export links are created disabled, and
        // updateView keeps them disabled.
        this(projHolder,null);
    }

    /**
     * Returns the preferred size of the table scroll area.
     */
    private Dimension getTableScrollSize() {
        // Width is half the screen width and height 40 percent of that width, both with integer
        // division; a 1920-pixel-wide screen gives 960 by 384.
        Dimension size = ScreenSettings.getScreenSize();
        int width = size.width * 5 / 10;
        int height = width * 4 / 10;
        return new Dimension(width, height);
    }
    
    private void initSortTableModels() {
        JTableHeader header2 = customModelsList.getTableHeader();
        // With reordering off, view column indexes stay equal to model indexes, which the code
        // relies on when it reads column 0 and column 2 by number.
        header2.setReorderingAllowed(false);
        TableModel realModel2 = customModelsList.getModel();
        // The listener starts on column 0 and calls back into this Sortable; the initial sort uses
        // whichever direction the listener reports, and setColumnPressed makes the header show
        // that column as the sorted one.
        headerListener2 = new SortableHeaderListener(
                header2,
                (SortableTableModel) realModel2, 0, this);
        header2.addMouseListener(headerListener2);
        sortTable2.sort(0, headerListener2.isAscending());
        headerListener2.setColumnPressed(headerListener2.getSortedColumn());
    }

    private void initTabbedModelPanels() {

        //Custom Models
        customModelListView = new JPanel();
        // Upper and lower message panels each hold a read-only wrapped text area styled like a
        // label, with the panel background taken from a JEditorPane and the text background from a
        // plain JLabel.
        customModelListMessagePanel = new JPanel(new BorderLayout());
        customModelListMessagePanel.setBackground(dummyeditorPane .getBackground());
        JLabel dumLbl = new JLabel(" ");
        final JTextArea b = new JTextArea();
        b.setLineWrap(true);
        b.setWrapStyleWord(true);
        b.setFont(customModelListView.getFont());
        b.setBackground(dumLbl.getBackground());
        b.setEditable(false);
        b.setText(rb.getString("ModelRepositoryView.upperpanel.message.txt"));
        customModelListMessagePanel.add(b, BorderLayout.CENTER);
        // Passing focus on as soon as it arrives keeps keyboard traversal from stopping on the
        // read-only text; the lower text area repeats this.
        b.addFocusListener( new FocusListener() {

            @Override
            public void focusGained(FocusEvent e) {
                b.transferFocus();
            }

            @Override
            public void focusLost(FocusEvent e) {
            }
            
        });
        
        customModelListLowerMessagePanel = new JPanel(new BorderLayout());
        customModelListLowerMessagePanel.setBackground(dummyeditorPane .getBackground());
        final JTextArea c = new JTextArea();
        c.setLineWrap(true);
        c.setWrapStyleWord(true);
        c.setFont(customModelListView.getFont());
        c.setBackground(dumLbl.getBackground());
        c.setEditable(false);
        c.setText(rb.getString("ModelRepositoryView.lowerpanel.message.txt"));
        customModelListLowerMessagePanel.add(c, BorderLayout.CENTER);
        c.addFocusListener( new FocusListener() {
            @Override
            public void focusGained(FocusEvent e) {
                c.transferFocus();
            }

            @Override
            public void focusLost(FocusEvent e) {
            }
        });

        // Import and export both read the session's current logical server, so they start enabled
        // only when a session holder was supplied.
        addmodelsFromCatalogBtn = new HtmlButton(   rb.getString("ModelRepositoryView.customModels.importModels.label.txt"));
        addmodelsFromCatalogBtn.setEnabled(sessionHolder!=null);
        savedmodelsToCatalogBtn = new HtmlButton( rb.getString("ModelRepositoryView.customModels.exportModels.label.txt"));
        savedmodelsToCatalogBtn.setEnabled(sessionHolder!=null);

        String label=rb.getString("ModelRepositoryView.defaultModels.viewButton.label.txt");
        btn_viewDefaultModel = new JButton(Util.getLabelWithoutMnemonic(label));
        btn_viewDefaultModel.setMnemonic(Util.getDisplayedMnemonic(label));
        // View, Edit, Copy and Delete start disabled and the selection listener enables them once
        // a row is selected; New stays enabled until updateView sets it from the user's rights.
        btn_viewDefaultModel.setEnabled(false);

        label=rb.getString("ModelRepositoryView.customModels.newButton.label.txt");
        btn_newCustomModel = new JButton(Util.getLabelWithoutMnemonic(label));
        btn_newCustomModel.setMnemonic(Util.getDisplayedMnemonic(label));

        label=rb.getString("ModelRepositoryView.customModels.editButton.label.txt");
        btn_editCustomModel = new JButton(Util.getLabelWithoutMnemonic(label));
        btn_editCustomModel.setMnemonic(Util.getDisplayedMnemonic(label));
        btn_editCustomModel.setEnabled(false);

        label=rb.getString("ModelRepositoryView.customModels.copyButton.label.txt");
        btn_copyCustomModel = new JButton(Util.getLabelWithoutMnemonic(label));
        btn_copyCustomModel.setMnemonic(Util.getDisplayedMnemonic(label));
        btn_copyCustomModel.setEnabled(false);

        label=rb.getString("ModelRepositoryView.customModels.deleteButton.label.txt");
        btn_deleteCustomModel = new JButton(Util.getLabelWithoutMnemonic(label));
        btn_deleteCustomModel.setMnemonic(Util.getDisplayedMnemonic(label));
        btn_deleteCustomModel.setEnabled(false);

        doCustomModelListViewLayout();
    }
    
    private void doCustomModelListViewLayout() {
        // The list view grid has five columns: both messages and the table span all five and
        // stretch horizontally, the table also vertically, while the button row and the link row
        // sit in column 0 anchored west.
        GridBag.addTo(customModelListView, customModelListMessagePanel,
            0, 0,
            5, 1,
            1, 0,
            GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
            new Insets(0,0,0,0));
        GridBag.addTo(customModelListView, customModelsListFSTable.getViewComponent(),
            0, 1,
            5, 1,
            1, 1,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(6, 0, 3, 0));
        // Buttons appear left to right as New, View, Edit, Delete, Copy, each with a 6-pixel right
        // inset except the last.
        JPanel buttonPanel = new JPanel();
        GridBag.addTo(buttonPanel, btn_newCustomModel,
            0, 0,
            1, 1,
            0, 0,
            GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(0, 0, 0, 6));
        GridBag.addTo(buttonPanel, btn_viewDefaultModel,
            1, 0,
            1, 1,
            0, 0,
            GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(0, 0, 0, 6));
        GridBag.addTo(buttonPanel, btn_editCustomModel,
            2, 0,
            1, 1,
            0, 0,
            GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(0, 0, 0, 6));
        GridBag.addTo(buttonPanel, btn_deleteCustomModel,
            3, 0,
            1, 1,
            0, 0,
            GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(0, 0, 0, 6));
        GridBag.addTo(buttonPanel, btn_copyCustomModel,
            4, 0,
            1, 1,
            0, 0,
            GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(0, 0, 0, 0));
        GridBag.addTo(customModelListView, buttonPanel,
            0, 2,
            1, 1,
            0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(0, 0, 6, 0));
        
        // Import and export links sit in their own row below the buttons, also anchored west in
        // column 0.
        JPanel linkPanel = new JPanel();
        GridBag.addTo(linkPanel, addmodelsFromCatalogBtn,
            0, 0,
            1, 1,
            0, 0,
            GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(0, 0, 0, 6));
        GridBag.addTo(linkPanel, savedmodelsToCatalogBtn,
            1, 0,
            1, 1,
            0, 0,
            GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(0, 0, 0, 6));       
        GridBag.addTo(customModelListView, linkPanel,
            0, 3,
            1, 1,
            0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(0, 0, 6, 0));
        // The lower message spans all five columns below the links and carries a 9-pixel bottom
        // inset.
        GridBag.addTo(customModelListView, customModelListLowerMessagePanel,
            0, 4,
            5, 1,
            1, 0,
            GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
            new Insets(0,0,9,0));        
    }

    /**
     * Lays out the model name and description fields in the given panel.
     */
    private void layoutModelPanel(JPanel panel){
        // Labels sit in column 0 anchored to the top-left and their value components in column 1
        // with the horizontal weight, one row each for the name, user name and system name.
        GridBag.addTo(panel, lbl_sasName,
                  0, 0,
                  1, 1,
                  0, 0,
                  GridBagConstraints.NORTHWEST,  GridBagConstraints.NONE,
                  new Insets(0,0,0, 0));
        GridBag.addTo(panel, txt_sasName,
                  1, 0,
                  1, 1,
                  1, 0,
                  GridBagConstraints.WEST,  GridBagConstraints.NONE,
                  new Insets(0,0,0, 0));
        GridBag.addTo(panel, lbl_userName,
                  0, 1,
                  1, 1,
                  0, 0,
                  GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                  new Insets(0,0,0, 0));
        GridBag.addTo(panel, sp_userName,
                  1, 1,
                  1, 1,
                  1, 0,
                  GridBagConstraints.WEST,  GridBagConstraints.NONE,
                  new Insets(0,0,0, 0));
        GridBag.addTo(panel, lbl_systemName,
                  0, 2,
                  1, 1,
                  0, 0,
                  GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                  new Insets(0,0,0, 0));
        GridBag.addTo(panel, sp_systemName,
                  1, 2,
                  1, 1,
                  1, 0,
                  GridBagConstraints.WEST, GridBagConstraints.NONE,
                  new Insets(0,0,0, 0));
    }

    /**
     * This method is used to set up the layout of the main panel.
     */
    protected void doLayout(){
        // Main panel rows: the list view takes all extra space, a separator follows, and the last
        // row holds a blank label with weight 0.6 that pushes Close and Help to the right.
        GridBag.addTo(getMainPanel(), customModelListView, 
            0, 0,
            3, 1,
            1, 1,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0));
        GridBag.addTo(getMainPanel(), new JSeparator(), 
            0, 1,
            3, 1,
            1, 0,
            GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 9, 0));
        GridBag.addTo(getMainPanel(), new JLabel(), 
            0, 2, // x, y
            1, 1, // width, height
            0.6, 0,
            GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0));
        GridBag.addTo(getMainPanel(), btn_close, 
            1, 2, // x,y
            1, 1, //width, height
            0, 0, //x_weight, y_weight
            GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 6));
        GridBag.addTo(getMainPanel(), btn_help, 
            2, 2, // x,y
            1, 1, //width, height
            0, 0, //x_weight, y_weight
            GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0));
        // Preferred size and a 9-pixel empty border are set after the children are added, so the
        // panel asks for 60 percent of the screen in each direction.
        getMainPanel().setPreferredSize(getViewSize());
        getMainPanel().setBorder(BorderFactory.createEmptyBorder(9, 9, 9, 9));

        // When no help broker is available the Help button is disabled; otherwise both the button
        // and the help key on the main panel open the help target id returned by
        // getHelpActionText.
        HelpBroker hb = ForecastStudioHelp.getHelpBroker();
        if (hb != null) {
            //enable the help key and the help button
            btn_help.setEnabled(true);
            hb.enableHelpOnButton(btn_help, getHelpActionText(), null);
            hb.enableHelpKey(getMainPanel(), getHelpActionText(), null);
    
        } else {
            btn_help.setEnabled(false);
        }
    }

    protected JPanel getVerticalButtonPanel() {
        return verticalButtonPanel;
    }

    protected JButton getCloseButton() {
        return btn_close;
    }

    protected JButton getHelpButton() {
        return btn_help;
    }

    protected JTable getItemsTable() {
        return customModelsList;
    }

    /**
     * Sixty percent of each screen dimension with integer division; a 1920 by 1080 screen gives
     * 1152 by 648.
     */
    private Dimension getViewSize() {
        Dimension size = ScreenSettings.getScreenSize();
        int height = size.height * 6 / 10;
        int width = size.width * 6 / 10;
        return new Dimension(width, height);
    }

    private String getHelpActionText() {
        String fileName = "fsapp_modelrepository";
        return fileName;
    }

    /**
     * Loads the repository table model and returns it wrapped in a sort decorator.
     * @param projectHolder forecasting project 
     * @param modelRepoHelper helper holding the repository's model specifications
     * @return Loaded and decorated TableModel
     */
    private TableMergeSortDecorator getRepositoryModel(ForecastingProjectHolder projectHolder,ModelRepositoryHelper modelRepoHelper) {
        // Four headers from the bundle, matching the four width fractions passed to FSTable.
        String[] columnNames = { 
            rb.getString("ModelRepositoryView.table.column.one.txt"), 
            rb.getString("ModelRepositoryView.table.column.two.txt"), 
            rb.getString("ModelRepositoryView.table.column.three.txt"),
            rb.getString("ModelRepositoryView.table.column.four.txt")
        };
        // The table model is built from the project and the helper's spec map; the decorator
        // returned here is what the table displays, and getRealModel hands the wrapped model back
        // when it has to be refreshed.
        ModelRepositoryTableModel modelRepositoryTableModel = new ModelRepositoryTableModel(projectHolder,modelRepoHelper,columnNames);
        repoModelSpecNames = modelRepositoryTableModel.getModelSpecNames();
        return new TableMergeSortDecorator(modelRepositoryTableModel);
    }

    /**
     * Register button events
     */
    protected void registerButtonEvents(){
        // Register button events.
        customModelsList.addMouseListener( new MouseAdapter() {
            // Only a double click opens the view dialog; the wait cursor is set on the main panel
            // around the call and reset afterwards.
            public void mouseClicked(MouseEvent me) {
                int clickCount = me.getClickCount();
                if ( clickCount == 2 ) {
                    Cursor waitCursor = new Cursor (Cursor.WAIT_CURSOR);
                    getMainPanel().setCursor(waitCursor);
                    onViewModelActionForDoubleClick(me);
                    getMainPanel().setCursor(Cursor.getDefaultCursor());
                }
            }
        });

        // The View button has no seasonality check of its own, because the selection listener
        // already disables it for rows that the double-click rule would refuse.
        btn_viewDefaultModel.addActionListener(
                new ActionListener() {
                    public void actionPerformed(ActionEvent ae) {
                        onViewModelAction(ae);
                }
          });
        btn_newCustomModel.addActionListener(
                new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        // Lets the user pick a model type first; the view is expected to sit
                        // inside a Dialog, as the cast of the window ancestor requires.
                        NewModelOptionScreen newModelOptionScreen =  new NewModelOptionScreen(projectHolder, null, 
                                                                                              30003);
                        Dialog parent = (Dialog) SwingUtilities.getWindowAncestor(getViewComponent());
                        newModelOptionScreen.setParent(parent);
                        ModelType selectedModelType = newModelOptionScreen.select();
                        // Busy state is raised before the branch and cleared on each of the three
                        // outcomes, so a cancelled choice with a null type still ends the busy
                        // indicator.
                        BusyStateIndicator.setBusy(true, rb.getString("ModelRepositoryView.openinglist.message.txt"), "");
                        // Choosing an existing model opens a list of repository models and, if one
                        // is picked, copies it through copyModelAction instead of creating a blank
                        // specification.
                        if(selectedModelType == ModelType.EXISTING_MODEL) {
                            final SelectModelFromListScreen selectModelFromListScreen = new SelectModelFromListScreen( projectHolder, 
                                                                                         modelRepositoryHelper, 
                                                                                         2,0);
                            BusyStateIndicator.setBusy(false);
                            selectModelFromListScreen.setParent(parent);
                            ModelSpecification selectedModel = selectModelFromListScreen.select();
                            if (selectedModel != null) {
                                //Copy the selected model
                                copyModelAction(selectedModel, e);
                            }
                        }
                        else if (selectedModelType != null) {
                            // Any other type creates a new blank specification of that kind in
                            // showNewModelDialog.
                            BusyStateIndicator.setBusy(false);
                            showNewModelDialog(selectedModelType, e);
                        } else {
                            BusyStateIndicator.setBusy(false);
                        }
                    }
                });
        btn_editCustomModel.addActionListener(
              new ActionListener() {
                public void actionPerformed(ActionEvent ae) {
                    // Passes isDefault false, so onEditModelAction goes through refIntegrityCheck
                    // before the editor opens.
                    onEditModelAction( ae, false);
                }
            });

        btn_copyCustomModel.addActionListener(
                new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        // Any Throwable from the copy, unchecked ones included, ends in an error
                        // dialog, and finally restores the cursor that copyCustomModelAction set
                        // to wait before it could fail.
                        try{
                            copyCustomModelAction(e);
                        }catch(Throwable e1){
                            GenericOptionPane.showErrorDialog(null, 
                                                 rb.getString("ModelRepositoryView.error.message.txt"),
                                                 rb.getString("ModelRepositoryView.errorTitle.txt"), e1);
                             return;
                        }finally{
                            getMainPanel().setCursor(Cursor.getDefaultCursor());
                        }
                    }
                });
        savedmodelsToCatalogBtn.addActionListener(
                new ActionListener() {
                    @Override
                      public void actionPerformed(ActionEvent e) {
                        try{
                            // The chooser yields the library as element 0 and the data set name as
                            // element 1; an empty array means nothing was chosen, and no export
                            // runs.
                            ExportModelsChooser exportModelChooser = new ExportModelsChooser(sessionHolder.getCurrentLogicalServerName(),sessionHolder);
                            exportModelChooser.setTitle(rb.getString("ModelRepositoryView.exportmodels.title.txt"));
                            exportModelChooser.select(e,
                                                      rb.getString("ModelRepositoryView.exportmodels.title.txt"),
                                                      null);
                            Object[] selectedValues = (Object[]) exportModelChooser.getSelectedValues();
                            if (selectedValues.length > 0) {
                                String libName = selectedValues[0].toString();
                                String dataSetName = selectedValues[1].toString();
                                
                                try{
                                    // Names longer than 32 characters are rejected before the
                                    // export call; the inner handler catches the exception and
                                    // shows its localized text as an information message, so
                                    // nothing is exported.
                                    if(dataSetName.length() > 32){
                                        throw new SASNameException(rb.getString("ModelRepositoryView.invalidname.msg.txt") + dataSetName.trim(),
                                            32775,new String[]{dataSetName.trim()});
                                    }
                                    // The target is library, dot, data set; for example LIB and
                                    // MODELS give LIB.MODELS.
                                    String to = libName + "." + dataSetName;                         
                                    projectHolder.exportModelRepository(to);
                                    // Runs only after exportModelRepository returns without
                                    // throwing.
                                    LibraryModelHelper.resetLibraries();
                                }catch(ForecastingException exp){
                                    GenericOptionPane.showMessageDialog(getViewComponent(), exp.getLocalizedMessage(),
                                                             rb.getString("ModelRepositoryView.msg.title.txt"), JOptionPane.INFORMATION_MESSAGE);                                      
                                }
                            
                            }
                        }catch(ForecastingException exp){
                            // Errors raised while building or running the chooser itself land here
                            // and are reported the same way as export failures.
                            GenericOptionPane.showMessageDialog(getViewComponent(), exp.getLocalizedMessage(),
                                                     rb.getString("ModelRepositoryView.msg.title.txt"), JOptionPane.INFORMATION_MESSAGE);
                        }
                      }
                });

        addmodelsFromCatalogBtn.addActionListener(
                new ActionListener() {
                    public void actionPerformed(final ActionEvent e) {
                    
                    try{   
                            // The busy cursor covers only the chooser's construction and is
                            // cleared before select waits for the user.
                            Window parent = SwingUtilities.getWindowAncestor((Component)e.getSource());
                            BusyStateIndicator.setCursorBusy(true,parent);
                            LibraryDrillDownChooser modelrepoChooser =  new ImportModelChooser(LibraryListDrillDown.SELECT_MODEL_LISTS,
                                                                                               sessionHolder.getCurrentLogicalServerName(), 
                                                                                               sessionHolder);
                            modelrepoChooser.setDrillDownLevel (LibraryTreeNode.NODE_TYPE_CATALOG);
                            
                            BusyStateIndicator.setCursorBusy(false,parent);
                            Object value = modelrepoChooser.select(e, rb.getString("ModelRepositoryView.importmodels.title.txt"), null);
                            // A null value means the chooser was cancelled; nothing is imported,
                            // and the busy cursor was already cleared above.
                            if (value == null) {
                                return; 
                            }

                            // The conflict warning must be accepted with Yes; any other answer
                            // leaves the repository untouched.
                            int result = GenericOptionPane
                                        .showConfirmDialog( getViewComponent(), rb.getString("ModelRepositoryView.importModels.conflict.msg.txt"), 
                                            rb.getString("ModelRepositoryView.errorTitle.txt"), JOptionPane.YES_NO_OPTION,
                                            JOptionPane.WARNING_MESSAGE);
                            if (result == JOptionPane.YES_OPTION) {
                                // The chosen value is split on dots and its first token dropped:
                                // X.LIB.DS gives from = LIB.DS and W.X.Y.Z gives X.Y.Z, while a
                                // value with two or fewer tokens imports nothing.
                                String[] tokens = value.toString().split("\\.");
                                if(tokens.length > 2) {
                                    String from = "";

                                    for (int i=1; i < tokens.length -1 ;i++){
                                        from += tokens[i] + ".";
                                    }
                                    from+= tokens[tokens.length -1];
                                
                                    Object[] args = new Object[] { from };
                                    String message = MessageFormat.format(rb.getString("ModelRepositoryView.importmodels.mesage.fmt.txt"),
                                                                       args);
                                    // The busy message names the import source, formatted into the
                                    // bundle pattern as argument 0.
                                    BusyStateIndicator.setBusy(true, message, rb.getString("ModelRepositoryView.msg.title.txt"));

                                    // After the import the helper's spec map and the table model
                                    // are both rebuilt, the model fires a data change, and the
                                    // sort is reapplied with the header's column and direction
                                    // before row 0 is selected.
                                    projectHolder.importModelRepository(from);                            
                                    if(modelRepositoryHelper != null) {
                                        modelRepositoryHelper.initModelSpecMap();
                                    }
                                    if(customModelsList != null) {
                                        ModelRepositoryTableModel customRepoModel = (ModelRepositoryTableModel) 
                                            ((TableMergeSortDecorator) customModelsList.getModel()).getRealModel();
                                        if(customRepoModel != null) {
                                            customRepoModel.initTableModel();
                                            customRepoModel.fireTableDataChanged();
                                            sortTable2.sort(headerListener2.getSortedColumn(),headerListener2.isAscending());
                                        }
                                        //Set the selection on top of the custom tab
                                        customModelsList.setRowSelectionInterval(0, 0);
                                    }

                                 // Busy is cleared here only on the success path; on
                                 // ForecastingException the catch clears it and shows the
                                 // exception's localized text.
                                 BusyStateIndicator.setBusy(false);
                                }
                            }
                      }catch(ForecastingException exp){
                          BusyStateIndicator.setBusy(false);
                          JOptionPane.showMessageDialog(getViewComponent(), exp.getLocalizedMessage(),
                                                   rb.getString("ModelRepositoryView.msg.title.txt"), JOptionPane.INFORMATION_MESSAGE);
                    }
                    
              }
        });

        btn_deleteCustomModel.addActionListener(
               new ActionListener() {
                 public void actionPerformed(ActionEvent ae) {
                    onCustomDeleteModelAction(ae);
                  }
            });

        btn_close.addActionListener( new ActionListener() {
                public void actionPerformed(ActionEvent ae) {
                    doCloseButtonAction( ae );
                }
            });

        // Recomputes button states each time the selection changes; rows are read through the
        // table, so the indexes are view rows of the sorted decorator.
        customModelsList.getSelectionModel().addListSelectionListener( new ListSelectionListener() {

            public void valueChanged(ListSelectionEvent e) {
                int totalRows = customModelsList.getRowCount();
                int selectedRowCount = customModelsList.getSelectedRowCount();
                int[] selectedRows = customModelsList.getSelectedRows();
                if(totalRows > 0) {
                    boolean capable = true;                    
                    // With no user context yet the user counts as capable; otherwise the
                    // MODIFY_MODELS entry of the context's actions decides.
                    if(userContext != null){
                        capable = userContext.actions.get(UserAction.MODIFY_MODELS).booleanValue();
                    }
                    // With nothing selected, View, Edit and Copy turn off, but Delete keeps
                    // whatever state it had.
                    if(selectedRowCount == 0) {
                        btn_editCustomModel.setEnabled(false);
                        btn_viewDefaultModel.setEnabled(false);
                        btn_copyCustomModel.setEnabled(false);
                     } else if(selectedRowCount == 1) {
                         // In a non-seasonal project a seasonal model that is not external is
                         // blocked entirely, with all four buttons off, which matches the greyed
                         // renderer and the refused double click.
                         if(!projectHolder.isSeasonal()) {
                             ModelSpecification spec = (ModelSpecification)customModelsList.getValueAt(selectedRows[0], 0);
                             if (!spec.isExternalModel() && spec.isSeasonal()) {
                                 btn_viewDefaultModel.setEnabled(false);
                                 btn_copyCustomModel.setEnabled(false);
                                 btn_editCustomModel.setEnabled(false);
                                 btn_deleteCustomModel.setEnabled(false);
                             } else {
                                 btn_viewDefaultModel.setEnabled(true);
                                 // External models can be viewed but never copied; other models
                                 // can be copied only by a capable user.
                                 if(spec.isExternalModel()){
                                	 btn_copyCustomModel.setEnabled(false);
                                 }else{
                                     btn_copyCustomModel.setEnabled(capable);
                                 }
                                 // Edit and Delete need the type column to equal the custom label,
                                 // ignoring case, and a capable user; for example a non-external
                                 // row whose type is not custom gets View and Copy but not Edit or
                                 // Delete.
                                 String type = (String)customModelsList.getValueAt(selectedRows[0], 2);
                                 boolean flag = false;
                                 if(type.equalsIgnoreCase(rb.getString("ModelRepositoryTableModel.custom.txt"))) {
                                     flag = true;
                                 } else {
                                     flag = false;
                                 }
                                 btn_editCustomModel.setEnabled(flag && capable);
                                 btn_deleteCustomModel.setEnabled(flag && capable);
                             }
                         } else {
                             // In a seasonal project no row is blocked for seasonality, and the
                             // same external and custom rules apply as in the branch above.
                             ModelSpecification spec = (ModelSpecification)customModelsList.getValueAt(selectedRows[0], 0);
                             btn_viewDefaultModel.setEnabled(true);
                             if(spec.isExternalModel()){
                                 btn_copyCustomModel.setEnabled(false);
                             }else{
                                 btn_copyCustomModel.setEnabled(capable);
                             }
                             String type = (String)customModelsList.getValueAt(selectedRows[0], 2);
                             boolean flag = false;
                             if(type.equalsIgnoreCase(rb.getString("ModelRepositoryTableModel.custom.txt"))) {
                                 flag = true;
                             } else {
                                 flag = false;
                             }
                             btn_editCustomModel.setEnabled(flag && capable);
                             btn_deleteCustomModel.setEnabled(flag && capable);
                         }
                    } else if(selectedRowCount > 1) {
                        //copy and edit are disabled for multiple selection
                        //delete is enabled if all are Custom
                        btn_copyCustomModel.setEnabled(false);
                        btn_editCustomModel.setEnabled(false);
                        btn_viewDefaultModel.setEnabled(false);
                        // Delete is allowed for a multi-row selection only when each selected row
                        // passes the checks; setting i to the array length ends the loop at the
                        // first failing row.
                        boolean flag = true;
                        // For a non-seasonal project a blocked seasonal row fails as well as any
                        // non-custom row; for example two custom rows plus one row of another type
                        // leave Delete disabled.
                        if(!projectHolder.isSeasonal()) {
                            for (int i=0;i<selectedRows.length;i++) {
                                ModelSpecification spec = (ModelSpecification)customModelsList.getValueAt(selectedRows[i], 0);
                                if (!spec.isExternalModel() && spec.isSeasonal()) {
                                    flag = false;
                                    i=selectedRows.length;
                                } else {
                                    String type = (String)customModelsList.getValueAt(selectedRows[i], 2);
                                    if(!type.equalsIgnoreCase(rb.getString("ModelRepositoryTableModel.custom.txt"))) {
                                        flag = false;
                                        i=selectedRows.length;
                                    }
                                }
                            }
                            btn_deleteCustomModel.setEnabled(flag && capable);
                        } else {
                            // A seasonal project checks only that each selected row has the custom
                            // type.
                            for (int i=0;i<selectedRows.length;i++) {
                                String type = (String)customModelsList.getValueAt(selectedRows[i], 2);
                                if(!type.equalsIgnoreCase(rb.getString("ModelRepositoryTableModel.custom.txt"))) {
                                    flag = false;
                                    i=selectedRows.length;
                                }
                            }
                            btn_deleteCustomModel.setEnabled(flag && capable);
                        }
                    }
                } else {
                    // An empty table moves focus to New and disables Edit and Delete; View and
                    // Copy keep their previous state.
                    btn_newCustomModel.setFocusable(true);
                    btn_newCustomModel.grabFocus();
                    btn_editCustomModel.setEnabled(false);
                    btn_deleteCustomModel.setEnabled(false);    
                }
            }
        });

        btn_close.addAncestorListener(new AncestorListener() {
           // Runs when the Close button gains an ancestor, so focus lands on Close once the dialog
           // hierarchy exists.
           public void ancestorAdded(AncestorEvent event) {
                btn_close.grabFocus();
            }
            public void ancestorMoved(AncestorEvent event) {}
            public void ancestorRemoved(AncestorEvent event) {}
        });
    }
    
    private void setNextUniqueModelName(ModelSpecification modelSpec)
            throws ModelsRepositoryException, ForecastingException {
        // Delegates naming to the repository holder; obtaining the holder can throw
        // ForecastingException, which showNewModelDialog catches and reports.
        projectHolder.getModelsRepositoryHolder().assignNextUniqueName(modelSpec);
    }

    private void showNewModelDialog(ModelType modelType, ActionEvent ae) {        
        ModelEditorAction modelEditorAction = null;
        // userContext is dereferenced here without a null check, so updateView must have supplied
        // a context before New is used.
        boolean capable = 
            userContext.actions.get(UserAction.MODIFY_MODELS).booleanValue();
        try {
            Cursor waitCursor = new Cursor(Cursor.WAIT_CURSOR);
            getMainPanel().setCursor(waitCursor);

            // Each branch follows the same steps for its model kind: create the spec from the
            // factory, assign a unique name, blank the user name, call the spec's created-by
            // setter, then wrap it in an editor action bound to the project.
            if (modelType.equals(ModelType.UCM)) {
                UCMModelSpecification ucmSpec = 
                    createModelSpecificationFactory().createUCMModelSpecification();
                setNextUniqueModelName(ucmSpec);
                ucmSpec.setUserName("");
                ucmSpec.setCreatedByForecastStudio();
                modelEditorAction = new ModelEditorAction(ucmSpec, projectHolder);
            } else if (modelType.equals(ModelType.ARIMA)) {
                ARIMAXModelSpecification arimaSpec = 
                    createModelSpecificationFactory().createARIMAXModelSpecification();
                setNextUniqueModelName(arimaSpec);
                arimaSpec.setUserName("");
                arimaSpec.setCreatedByForecastStudio();
                modelEditorAction = new ModelEditorAction(arimaSpec, projectHolder);
            } else if (modelType.equals(ModelType.SUBSET_ARIMA)) {
                SubsetArimaModelSpecification subsetArimSpec = 
                    createModelSpecificationFactory().createSubsetArimaModelSpecification();
                setNextUniqueModelName(subsetArimSpec);
                subsetArimSpec.setUserName("");
                subsetArimSpec.setCreatedByForecastStudio();
                modelEditorAction = new ModelEditorAction(subsetArimSpec, projectHolder);
            } else if (modelType.equals(ModelType.EXP_SMOOTH)) {
                ESMModelSpecification esmSpec = 
                    createModelSpecificationFactory().createESMModelSpecification();
                setNextUniqueModelName(esmSpec);
                esmSpec.setUserName("");
                esmSpec.setCreatedByForecastStudio();
                modelEditorAction = new ModelEditorAction(esmSpec, projectHolder);
            } else if (modelType.equals(ModelType.IDM)) {
                IDMModelSpecification idmSpec = 
                    createModelSpecificationFactory().createIDMModelSpecification();
                setNextUniqueModelName(idmSpec);
                idmSpec.setUserName("");
                idmSpec.setCreatedByForecastStudio();
                modelEditorAction = new ModelEditorAction(idmSpec, projectHolder);
            } else if (modelType.equals(ModelType.MULTIPLE_REGRESSION)) {
                MultipleRegressionSpecification multiRegSpec = 
                    createModelSpecificationFactory().createMultipleRegressionSpecification();
                setNextUniqueModelName(multiRegSpec);
                multiRegSpec.setUserName("");
                multiRegSpec.setCreatedByForecastStudio();
                modelEditorAction = new ModelEditorAction(multiRegSpec, projectHolder);
            } else if (modelType.equals(ModelType.MA)) {
                MovingAverageSpecification movingAvgSpec = 
                    createModelSpecificationFactory().createMovingAverageSpecification();
                setNextUniqueModelName(movingAvgSpec);
                movingAvgSpec.setUserName("");
                movingAvgSpec.setCreatedByForecastStudio();
                modelEditorAction = new ModelEditorAction(movingAvgSpec, projectHolder);
            } else if (modelType.equals(ModelType.CURVE_FITTING)) {
                CurveFitSpecification curveSpec =
                    createModelSpecificationFactory().createCurveFitSpecification();
                setNextUniqueModelName(curveSpec);
                curveSpec.setUserName("");
                curveSpec.setCreatedByForecastStudio();
                modelEditorAction = new ModelEditorAction(curveSpec, projectHolder);
            } else if (modelType.equals(ModelType.RANDOM_WALK)) {
                RandomWalkSpecification randomSpec = 
                    createModelSpecificationFactory().createRandomWalkSpecification();
                setNextUniqueModelName(randomSpec);
                randomSpec.setUserName("");
                randomSpec.setCreatedByForecastStudio();
                modelEditorAction = new ModelEditorAction(randomSpec, projectHolder);
            }
            // The editor gets the user context before it runs, and the wait cursor is cleared
            // first because actionPerformed opens the editor.
            modelEditorAction.updateUserContext(userContext);
            getMainPanel().setCursor(Cursor.getDefaultCursor());
            modelEditorAction.actionPerformed(ae);
        } catch (ForecastingException e) {
            // The application handler gets the first chance at the exception; the error dialog
            // appears only when it reports the exception as not handled.
            if(!ApplicationErrorHandler.handleException(e)) {
                GenericOptionPane.showErrorDialog(null, rb.getString("ModelRepositoryView.errorDetails2.txt"),
                        rb.getString("ModelRepositoryView.errorTitle.txt"), e);
            }	
        }
    }

    private void onCustomDeleteModelAction(ActionEvent ae) {
        // Collects a name for each selected row first and deletes afterwards; with several rows
        // one confirmation covers them all, and deleteModel is told the delete is a multi-row one.
        int[] selectedRows = customModelsList.getSelectedRows() ;
        TableMergeSortDecorator decTableModel;

        if ( selectedRows.length > 0 ) {
            String[] selectedModels = new String[selectedRows.length];
            boolean isMultipleRows = true;
            if (selectedRows.length == 1 ) {
                isMultipleRows = false;
            }
            int row;
            String modelSASName ="";
            String demoName ="";
            try {
                decTableModel = (TableMergeSortDecorator) customModelsList.getModel();
                for (int cnt = 0 ; cnt < selectedRows.length ; cnt++) {
                    row = selectedRows[cnt] ;
                    // Column 0 is read through the decorator with view row indexes, giving the
                    // spec shown in that row of the sorted table.
                    ModelSpecification modelSpec = (ModelSpecification) decTableModel.getValueAt(row, 0);
                    modelSASName = modelSpec.getSASName().toString();
                    String modelName = modelSpec.getUserName() ;
                    // A name that is empty after trimming falls back to the spec's user name.
                    if ((modelSASName == null) || (modelSASName.trim().length() == 0)) {
                        modelSASName= modelName;
                    }

                    selectedModels[cnt] = modelSASName;

                    if(isMultipleRows) {
                        demoName = demoName + "\n" + modelSASName;
                    }
                }

                if(isMultipleRows) {
                    Object[] args = new Object[] { demoName  };
                    String message = rb.getString("ModelRepositoryView.deleteMultipleModel.msg.txt");
                    String title = rb.getString("ModelSelectionListView.analyzerException.errmsg.title.txt");
                    int option = GenericOptionPane.showOptionDialog(getViewComponent(),
                                                          message,
                                                          title,
                                                          JOptionPane.YES_NO_OPTION );
                    // Each model is then deleted in turn; deleteModel still warns per model when
                    // selection lists reference it.
                    if (option == JOptionPane.YES_OPTION) {
                        for (int i=0; i< selectedModels.length ; i++) {
                            deleteModel(selectedModels[i],isMultipleRows);
                        }
                    }
                } else {
                    // A single row skips the combined confirmation here because deleteModel asks
                    // on its own.
                    deleteModel(selectedModels[0],false);
                }
            } catch (Exception exp) {
                    // Any failure stops the remaining deletions, and the message uses
                    // modelSASName, the most recent name read in the collection loop.
                    exp.printStackTrace();
                    String title = rb.getString("ModelSelectionListView.analyzerException.errmsg.title.txt");
                    Object[] args = new Object[] { modelSASName };
                    String message = MessageFormat.format( 
                        rb.getString("AbstractModelView.unabletodeletemodel.fmt.txt"),
                        args ) ;
                    GenericOptionPane.showOptionDialog(getViewComponent(),
                                          message+"\n"+exp.getLocalizedMessage(),
                                          title,
                                          JOptionPane.DEFAULT_OPTION);
            }
        }
    }

    /**
     * This method is used to get the value of the selected
     * model object.
     * @param value
     * @return display name of the model
     */
    protected String getValue(Object value) {
        // Returns null for anything that is not a ModelSpecification, otherwise the spec's
        // toString, the same text that copy naming starts from.
        String modelName = null;
        if(value instanceof ModelSpecification) {
            modelName = ((ModelSpecification)value).toString();
        }
        return modelName;
    }

    protected JPanel getMainPanel() {
        return panel;
    }

    private void setName(String name) {
        txt_sasName.setText(name);
    }

    private void setDescription(String description) {
        ta_userName.setText(description);
    }

    private void setDetails(String details) {
        ta_systemName.setText(details);
    }

    /**
     * Updates the view with a new user context.
     * @param userContext  The user context.
     */
    public void updateView(UserContext userContext) {
        // A null context is ignored and leaves earlier state; otherwise it is stored and New,
        // Edit, Copy and Delete all follow MODIFY_MODELS, so Edit, Copy and Delete can be enabled
        // with nothing selected until the next selection change recomputes them.
        if (userContext != null) {
            this.userContext = userContext;
            
            boolean capable = userContext.actions.get(UserAction.MODIFY_MODELS).booleanValue();
            btn_newCustomModel.setEnabled(capable);
            btn_editCustomModel.setEnabled(capable);
            btn_copyCustomModel.setEnabled(capable);
            btn_deleteCustomModel.setEnabled(capable);
            // The catalog links additionally need a session holder.
            addmodelsFromCatalogBtn.setEnabled(capable && sessionHolder != null);
            savedmodelsToCatalogBtn.setEnabled(capable && sessionHolder != null);
        }
    }

    /**
    * This method is used to get the model name and invoke
    * ModelEditorAction.
    */
    private void onEditModelAction( AWTEvent ae,boolean isDefault) {
        TableMergeSortDecorator decTableModel;
        JTable currentTable = null;
        currentTable = customModelsList;
        // Works on the first selected row; with no selection nothing happens.
        int selectedRow = currentTable.getSelectedRow() ;
        String oldModelSASName = "";
        if ( selectedRow != -1 ) {
            try {
                BusyStateIndicator.setBusy(true);
                decTableModel = (TableMergeSortDecorator) currentTable.getModel();
                // The spec comes from the sorted decorator, and its getSASName text is the key for
                // the reference lookups below.
                ModelSpecification oldModelSpec = (ModelSpecification) decTableModel.getValueAt(selectedRow, 0);
                oldModelSASName = oldModelSpec.getSASName().toString();
                String[] mslNames = null;
                // The project call returns selection-list names and fills this list with the unit
                // holders whose lists use the model; a ForecastingProjectException is treated as
                // no names.
                ArrayList filteredUnitHolders = new ArrayList();
                try {
                    mslNames = projectHolder.getSelectionListNamesAndUnitsThatUseModelNamed(oldModelSASName, filteredUnitHolders);
                } catch(ForecastingProjectException e) {
                    mslNames = null;
                }
                // A model used inside any combination cannot be edited at all; the user only sees
                // a warning.
                if(isModelUsedinAtleastOneCombination(filteredUnitHolders,oldModelSASName)) {
                    String cannotEditMsg = rb.getString("ModelSelectionListView.cannotedit.msg.txt");
                    String title = rb.getString("ModelRepositoryView.errorTitle.txt");
                    BusyStateIndicator.setBusy(false);
                    GenericOptionPane.showMessageDialog(getViewComponent(), cannotEditMsg, title, JOptionPane.WARNING_MESSAGE);
                } else {
                    // isDefault true opens the editor without asking; the Edit button passes
                    // false, so the reference prompt appears whenever selection lists use the
                    // model.
                    if(isDefault) {
                        BusyStateIndicator.setBusy(false);
                        showModelDialog(oldModelSpec,ae);
                    } else {
                        BusyStateIndicator.setBusy(false);
                        // refIntegrityCheck runs its own lookup with busy shown and returns false
                        // only when the user declines the warning; a ForecastingException it
                        // throws lands in the catch below.
                        if(refIntegrityCheck(oldModelSASName)) {
                            showModelDialog(oldModelSpec,ae);
                        }
                    }
                }
            } catch ( Throwable  exp ) {
                // Failures are printed and the cursor reset; no dialog is shown.
                getMainPanel().setCursor(Cursor.getDefaultCursor());    
                exp.printStackTrace();
            }
        }
    }
    
    /**
     * Behavior for double click on the table. 
     * Opens the view dialog unless the project is not seasonal and the model
     * is a seasonal non-external model.
     * @param ae
     */

    private void onViewModelActionForDoubleClick( AWTEvent ae) {
        TableMergeSortDecorator decTableModel;
        JTable currentTable = null;
        currentTable = customModelsList;
        int selectedRow = currentTable.getSelectedRow() ;
        String oldModelSASName = "";
        if ( selectedRow != -1 ) {
              try {
                  decTableModel = (TableMergeSortDecorator) currentTable.getModel();
                  ModelSpecification oldModelSpec = (ModelSpecification) decTableModel.getValueAt(selectedRow, 0);
                  boolean flag = false;
                  // A double click is refused silently only for a seasonal, non-external model in
                  // a non-seasonal project; any other case opens the view dialog.
                  if (!projectHolder.isSeasonal()) {                      
                      if (!oldModelSpec.isExternalModel() && oldModelSpec.isSeasonal()) {
                          flag = false;
                      } else {
                          flag = true;
                      }
                  } else {
                      flag = true;
                      
                  }
                  if (flag)
                    viewButtonAction(ae,oldModelSpec);

                } catch ( Throwable  exp ) {
                    getMainPanel().setCursor(Cursor.getDefaultCursor());    
                    exp.printStackTrace();
                } finally {
                    // Busy is cleared in finally whether or not viewing succeeded.
                    BusyStateIndicator.setBusy(false);
                }
        }
    }

    private void onViewModelAction( AWTEvent ae) {
        TableMergeSortDecorator decTableModel;
        JTable currentTable = null;
        currentTable = customModelsList;
        int selectedRow = currentTable.getSelectedRow() ;
        String oldModelSASName = "";
        if ( selectedRow != -1 ) {
              try {
                  decTableModel = (TableMergeSortDecorator) currentTable.getModel();
                  ModelSpecification oldModelSpec = (ModelSpecification) decTableModel.getValueAt(selectedRow, 0);
                  // Unlike the double-click path there is no seasonality check here; the selection
                  // listener disables View for blocked rows instead.
                  viewButtonAction(ae,oldModelSpec);

                } catch ( Throwable  exp ) {
                    getMainPanel().setCursor(Cursor.getDefaultCursor());    
                    exp.printStackTrace();
                } finally {
                    BusyStateIndicator.setBusy(false);
                }
        }
    }

    private void viewButtonAction(AWTEvent ae,ModelSpecification modelSpec) {
        try {
            Cursor waitCursor = new Cursor (Cursor.WAIT_CURSOR);
            // Uses the panel field directly, the same component getMainPanel returns; the finally
            // block restores the cursor even if the dialog throws.
            panel.setCursor(waitCursor); 
            ViewModelDialog viewModelDialog = new ViewModelDialog(projectHolder,modelSpec);
            // The window of the event source has to be a Dialog for this cast to succeed.
            Dialog parent = (Dialog) SwingUtil.getWindowAncestor( 
                    (Component) ae.getSource());
            viewModelDialog.setParent(parent);    
            viewModelDialog.show();
        } catch (ForecastingException e) {
            e.printStackTrace();
        } finally {
                panel.setCursor(Cursor.getDefaultCursor());  
        }
    }

    /**
     * Returns true, meaning go ahead, when the project reports no selection lists using the model,
     * whether as null or as an empty array; when there are some, the user's Yes or No in a warning
     * dialog decides. A ForecastingException from the lookup propagates to onEditModelAction.
     */
    private boolean refIntegrityCheck(String editModelName) throws ForecastingException {
        boolean flag = true;
        String[] mslNames = null;
        ArrayList filteredUnitHolders = null;
        BusyStateIndicator.setBusy(true);
        mslNames = projectHolder.getSelectionListNamesAndUnitsThatUseModelNamed(editModelName, filteredUnitHolders);
        if(mslNames == null) {
              BusyStateIndicator.setBusy(false);
            return true;
        } else {
            if ( mslNames != null && mslNames.length > 0) {
                  BusyStateIndicator.setBusy(false);
                int refFlag = JOptionPane.showConfirmDialog(getViewComponent(),
                                              rb.getString("ModelRepositoryView.editReferencedModel.msg.txt"),
                                              rb.getString("ModelSelectionListView.editReferencedModel.title.txt"),
                                              JOptionPane.YES_NO_OPTION,
                                              JOptionPane.WARNING_MESSAGE);
                if ( refFlag == JOptionPane.YES_OPTION ) {
                    flag = true;
                } else {
                    flag = false;
                }
            } else {
                  BusyStateIndicator.setBusy(false);
            }
            return flag;
        }
    }

    /**
    * Opens the model editor for the given model specification.
    * @param modelSpec
    * @param ae
    */
    private void showModelDialog(ModelSpecification modelSpec,AWTEvent ae){
        ModelEditorAction modelEditorAction = null;
        BusyStateIndicator.setBusy(true);
        // The first matching instanceof test decides the editor overload, so if one spec type
        // extends another, the more specific test has to stay earlier in the chain.
        if ( modelSpec instanceof CurveFitSpecification){
            modelEditorAction = new ModelEditorAction((CurveFitSpecification) modelSpec, projectHolder);           
        } else if ( modelSpec instanceof SubsetArimaModelSpecification) {
            modelEditorAction = new ModelEditorAction((SubsetArimaModelSpecification) modelSpec, projectHolder);
        } else if ( modelSpec instanceof ARIMAXModelSpecification) {
            modelEditorAction = new ModelEditorAction((ARIMAXModelSpecification) modelSpec, projectHolder);
        } else if ( modelSpec instanceof UCMModelSpecification) {
            modelEditorAction = new ModelEditorAction((UCMModelSpecification) modelSpec, projectHolder);
        } else if ( modelSpec instanceof ESMModelSpecification) {
            modelEditorAction = new ModelEditorAction((ESMModelSpecification) modelSpec, projectHolder);
        } else if ( modelSpec instanceof IDMModelSpecification) {
            modelEditorAction = new ModelEditorAction((IDMModelSpecification) modelSpec, projectHolder);
        }else if (modelSpec instanceof MovingAverageSpecification) {
            modelEditorAction = new ModelEditorAction((MovingAverageSpecification)modelSpec,
                                                       projectHolder);
        }else if (modelSpec instanceof MultipleRegressionSpecification) {
            modelEditorAction =
                    new ModelEditorAction((MultipleRegressionSpecification)modelSpec,
                                          projectHolder);
        }else if ((modelSpec instanceof RandomWalkSpecification)) {
            modelEditorAction = 
                    new ModelEditorAction((RandomWalkSpecification)modelSpec, projectHolder);
        } else if(ae != null) {
            //External model. don't call edit option.
            new NoAction().actionPerformed(new ActionEvent(ae.getSource(), ae.getID(), null));
        }
        // Specs of none of the listed types, such as external models, get no editor; NoAction runs
        // instead when an event exists, and the steps below are skipped because the action stays
        // null.
        if(modelEditorAction != null) {
            modelEditorAction.updateUserContext(userContext);
        }
        BusyStateIndicator.setBusy(false);
        if(modelEditorAction != null) {
            // The editor's parent is the Frame owning the view's JDialog, found by walking two
            // window levels up from the event source.
            JDialog parent = (JDialog) SwingUtilities.getWindowAncestor((Component)ae.getSource());
            JDialog dialog = (JDialog) SwingUtilities.getWindowAncestor((Component) ae.getSource());
            Frame frame = (Frame) SwingUtilities.getWindowAncestor(dialog);
            modelEditorAction.setParent(frame);
            modelEditorAction.actionPerformed(new ActionEvent(ae.getSource(), ae.getID(), null));
        }
    }
    
    /**
    * This method deletes a particular model from the repository
    * @param modelName
    */
    private void deleteModel(String modelName,boolean isMultipleRows) throws ModelsRepositoryException {
        // Deletion takes one of two paths: if selection lists use the model it is either refused
        // because a combination holds it, or removed from each list after confirmation; otherwise
        // it is removed directly, with a prompt only for a single-row delete.
        ModelsRepositoryHolder repositoryHolder = null;
        try {
            repositoryHolder = projectHolder.getModelsRepositoryHolder();
        } catch (ForecastingException e1) {
            e1.printStackTrace();
        }
        try {
              BusyStateIndicator.setBusy(true);
            String[] mslNames = null;
            ArrayList filteredUnitHolders = new ArrayList();
            try {
                // Same lookup as for editing: a project exception counts as no names, and only the
                // filled unit-holder list decides the path below.
                mslNames = projectHolder.getSelectionListNamesAndUnitsThatUseModelNamed(modelName, filteredUnitHolders);
            } catch(ForecastingProjectException e) {
                mslNames = null;
            }
            
            // The branch is chosen by the filled unit-holder list, not by mslNames.
            if(filteredUnitHolders != null && filteredUnitHolders.size() > 0) {
                    String message = "";
                    String cannotDeleteMessage = "";
                // For multi-row deletes the messages are formatted with the model name so each
                // prompt says which model it is about; a single delete uses fixed texts.
                if(isMultipleRows) {
                    Object[] args = new Object[] { modelName };
                    message = MessageFormat.format(rb.getString("ModelRepositoryView.ModelinMSLs.ConfirmDel.fmt.txt"),args);
                    cannotDeleteMessage = MessageFormat.format(rb.getString("ModelRepositoryView..ModelinCombination.CannotDel.fmt.txt"),args);  
                    } else {
                        message = rb.getString("ModelRepositoryView.ModelinMSLs.ConfirmDel.txt");
                        cannotDeleteMessage =  rb.getString("ModelRepositoryView.ModelinCombination.CannotDel.txt");
                    }

                    String title = rb.getString("ModelRepositoryView.ModelinMSLs.ConfirmDel.title.txt");
                    // Combination use overrides the confirmation: the user only sees a warning and
                    // the model stays.
                    if(isModelUsedinAtleastOneCombination(filteredUnitHolders,modelName)) {
                        title = rb.getString("ModelRepositoryView.errorTitle.txt");
                        BusyStateIndicator.setBusy(false);
                        JOptionPane.showMessageDialog(getViewComponent(),cannotDeleteMessage,
                                                title, JOptionPane.WARNING_MESSAGE);
                    } else {
                        BusyStateIndicator.setBusy(false);
                        int opt = JOptionPane.showConfirmDialog(getViewComponent(), message, title,
                                                        JOptionPane.YES_NO_OPTION,
                                                        JOptionPane.WARNING_MESSAGE);
                        // OK_OPTION and YES_OPTION are both 0 in JOptionPane, so this matches the
                        // Yes answer of the YES_NO dialog.
                        if(opt == JOptionPane.OK_OPTION) {
                              BusyStateIndicator.setBusy(true);
                                // The user confirmed: remove the model from every
                                // selection list that uses it.
                            ForecastableUnitHolder fUnitHolder = null;
                            try {
                                // For each unit whose selection list used the model: remove the
                                // model, turn off the log, season and intermittent tests, then
                                // save the list and reselect a model for the unit.
                                for(Iterator iter = filteredUnitHolders.iterator(); iter.hasNext();) {
                                    fUnitHolder = (ForecastableUnitHolder) iter.next();
                                    fUnitHolder.getModelSelectionListHolder().removeModel(modelName);
                                    fUnitHolder.getModelSelectionListHolder(false).setLogTest(false);
                                    fUnitHolder.getModelSelectionListHolder(false).setSeasonTestOff();
                                    fUnitHolder.getModelSelectionListHolder(false).setIntermittent(false);
                                    
                                // If the selection list no longer has enough models to be saved,
                                // a ForecastableUnitMissingModelsException is thrown and the
                                // selection list is deleted in the catch block.
                                    try{
                                fUnitHolder.getModelSelectionListHolder(false).saveModelSelectionList();
                            	       fUnitHolder.selectModel();
                            } catch(ForecastableUnitMissingModelsException exp){
                            	try{
                            	    fUnitHolder.deleteModelSelectionList();
                            		}
		                            catch(ForecastableUnitException e){}
	                            }
                                }
                            } catch (ForecastingException ex) {  
                            }
                            // A ForecastingException from any unit ends the loop early, but the
                            // model is still removed from the repository and the event still
                            // fires.
                            repositoryHolder.removeModelSpecification(modelName,true);
                            String[] modelsDeleted = {modelName};

                            // The event is created with the deleted name and the value 1, whereas
                            // copyCustomModelAction passes 0 for an added name.
                            repositoryHolder.createModelRepositoryEvent(modelsDeleted, 1).fire();
                              BusyStateIndicator.setBusy(false);
                    }
                }
            } else {
                Object[] args = new Object[] { modelName };
                String message = MessageFormat.format(rb.getString("AbstractModelView.deletemodel.fmt.txt"),   args);
                String title = rb.getString("ModelSelectionListView.analyzerException.errmsg.title.txt");
                // In a multi-row delete the combined confirmation already happened, so option
                // stays YES and the model is removed without a second prompt.
                int option = JOptionPane.YES_OPTION;
                if(!isMultipleRows) {
                    option = GenericOptionPane.showOptionDialog(getViewComponent(), message, title, JOptionPane.YES_NO_OPTION);
                }
                if ( option == JOptionPane.YES_OPTION ) {
                    repositoryHolder.removeModelSpecification(modelName,true);
                    String[] modelsDeleted = {modelName};
                    repositoryHolder.createModelRepositoryEvent(modelsDeleted, 1).fire();
                    BusyStateIndicator.setBusy(false);
                }
            }
            
        } catch (ModelIsReadOnlyException e) {
              // A read-only model is reported with an error dialog and not deleted; other
              // exceptions this method declares propagate to onCustomDeleteModelAction, which
              // shows the cannot-delete message.
              BusyStateIndicator.setBusy(false);
            GenericOptionPane.showMessageDialog(getViewComponent(), e.getLocalizedMessage(), rb.getString("ModelSelectionListView.analyzerException.errmsg.title.txt"), JOptionPane.ERROR_MESSAGE);
            return;
        }finally {
              // The finally clears busy on each exit, including the early return and the paths
              // where the user answers No.
              BusyStateIndicator.setBusy(false);
        }
    }

    /**
     * Returns true as soon as one unit's selection list has a combination containing the model; a
     * unit whose lookup throws is skipped, and an empty list gives false.
     */
    private boolean isModelUsedinAtleastOneCombination(ArrayList<ForecastableUnitHolder> filteredUnitHolders,String modelname) {
        for (Iterator iter = filteredUnitHolders.iterator(); iter.hasNext();) {
            ForecastableUnitHolder fUnitHolder = (ForecastableUnitHolder) iter.next();
            try {
                String[] combinedmodels = fUnitHolder.getModelSelectionListHolder().getCombinationNamesContainingModel(modelname);
                if(combinedmodels != null && combinedmodels.length > 0) {
                    return true;
                }
            } catch (ModelSpecException e) {                    
            } catch (ForecastingException e) {                    
            }
        }
        return false;
    }

    /**
    * This method is used to copy model.
    * @param modelSpec the model specification to copy
    */
    private void copyModelAction(ModelSpecification modelSpec,ActionEvent ae) {
        try {
            Cursor waitCursor = new Cursor (Cursor.WAIT_CURSOR);
            getMainPanel().setCursor(waitCursor);
            // Used by the New button's existing-model path: the copy's name is the display name
            // plus COPY plus the first free counter.
            String origModelName = modelSpec.toString();
            String newModelName = generateModelName( origModelName + copySufix);

            ModelsRepositoryHolder modelRepoHolder = projectHolder.getModelsRepositoryHolder();
            ModelSpecification modelSpecCopy = modelRepoHolder.copy(modelSpec, newModelName);
            // The copy is removed from the repository right after copy returns, so only the
            // returned spec object with its generated name reaches the editor, and no repository
            // event is fired for it.
            modelRepoHolder.removeModelSpecification(modelSpecCopy.getSasNameString(), true);
            getMainPanel().setCursor(Cursor.getDefaultCursor());

            showModelDialog(modelSpecCopy,ae);
        } catch (ForecastingException e) {
            if(!ApplicationErrorHandler.handleException(e)) {
                GenericOptionPane.showErrorDialog( rb.getString("ModelRepositoryView.errorDetails.txt"),
                                               rb.getString("ModelRepositoryView.errorTitle.txt"), e);   
            }
            return;
        } finally {
            getMainPanel().setCursor(Cursor.getDefaultCursor());
        }
    }

    /**
    * This method is used to copy model.
    */
    protected void copyCustomModelAction(ActionEvent ae) throws ForecastingException {
            // Copies the selected row straight into the repository, announces the new name with an
            // event, then opens the editor on the copy.
            int selectedRow = customModelsList.getSelectedRow();
            if ( selectedRow != -1 ) {
                Cursor waitCursor = new Cursor (Cursor.WAIT_CURSOR);
                getMainPanel().setCursor(waitCursor);
                TableMergeSortDecorator decTableModel = (TableMergeSortDecorator) customModelsList.getModel();
                ModelSpecification modelSpec = (ModelSpecification) decTableModel.getValueAt(selectedRow , 0);
                String origModelName = modelSpec.toString();
                // Names of up to 27 characters are copied: 27 plus the 4-character COPY suffix
                // plus a one-digit counter gives 32, while a 28-character name would already reach
                // 33.
                if (origModelName.length() <= 27) {
                    String copyModelName =  generateModelName( origModelName + copySufix);
    
                    ModelsRepositoryHolder repositoryHolder = projectHolder.getModelsRepositoryHolder();
                    
                    ModelSpecification spec = repositoryHolder.copy(modelSpec, copyModelName);
    
                    // The event carries the copy's name from getSASName and the value 0, whereas
                    // deleteModel passes 1.
                    String[] modelsAdded = {spec.getSASName().toString()};
                    repositoryHolder.createModelRepositoryEvent(modelsAdded, 0).fire();
                    getMainPanel().setCursor(Cursor.getDefaultCursor());
                    showModelDialog(spec,ae);
                } else {
                    GenericOptionPane
                            .showMessageDialog(getViewComponent(),
                                    rb.getString("ModelSelectionListView.cannotCopy.nametoolong.msg.txt"),
                                    rb.getString("ModelsList.errorTitle.txt"), JOptionPane.INFORMATION_MESSAGE);
    
                }
            } else {
                // With no selected row nothing is copied and an error dialog explains that a
                // selection is needed.
                GenericOptionPane.showErrorDialog(getViewComponent(), rb.getString("ModelRepositoryView.error.message.txt"),
                        rb.getString("ModelRepositoryView.errorTitle.txt"),rb.getString("ModelRepositoryView.Copy.SelectionError.txt"));
            }
    }

    /**
     * Case-insensitive linear search that returns the first matching index or -1, so ARIMAcopy1
     * matches an existing ARIMACOPY1.
     */
    private static int getIndexOf(String str, String[] array) {
        for (int i = 0; i < array.length; i++) {
            if (str.compareToIgnoreCase(array[i]) == 0){
                return i;
            }
        }
        return -1;
    }

    /**
     * This method is to generate modelName
     * @param modelName
     * @return newModelName
     */
    protected String generateModelName(String modelName) 
        throws ForecastingException {
        // Appends 1, 2, 3 and so on until the candidate matches no existing name, ignoring case;
        // for example with NAMECOPY1 and namecopy2 taken, NAMECOPY yields NAMECOPY3.
        String defaultModelName = null;
        String[] existingModelNames = getModelNames();

        for (int i=1;; i++) {
            defaultModelName = modelName + i;
            if(getIndexOf(defaultModelName, existingModelNames) == -1) {
                break;
            }
        }
    return defaultModelName;
    }

    /**
     * Returns null when the repository holder cannot be obtained; the exception is only printed.
     */
    protected String[] getModelNames(){
        ModelsRepositoryHolder repositoryHolder = null;
        try {
            repositoryHolder = projectHolder.getModelsRepositoryHolder();
        } catch (ForecastingException e) {
            e.printStackTrace();
        }
          if(repositoryHolder != null){
              return repositoryHolder.getModelSpecificationNames();
          }
          return null;
   }
    /**
     * Creates and returns a ModelSpecificationFacory 
     * @return an instance of ModelSpecificationFactory
     */
    private ModelSpecificationFactory createModelSpecificationFactory(){
        // Returns null if createInstance throws ForecastingException, since that exception is
        // swallowed here.
        ModelSpecificationFactory modelSpecFactory = null;
        try {
            modelSpecFactory = ModelSpecificationFactory.createInstance();
            } catch (ForecastingException fe) {            
        }
        return modelSpecFactory;
    }

    /**
     * Reapplies the header's current sort, keeps the selected row or selects row 0 when there is
     * none, then sets Edit, Delete and Copy from that row's type column and MODIFY_MODELS;
     * userContext must be non-null.
     */
    public void sortAndRestoreSelection(){
        sortTable2.sort(headerListener2.getSortedColumn(),headerListener2.isAscending());
        customModelsList.repaint();
        
        int selectedRow = customModelsList.getSelectedRow();
        String type = "";
        if (selectedRow >= 0) {
            // Column 2 of the selected row carries the type text that drives the flags below.
            type = (String)customModelsList.getValueAt(selectedRow, 2);            
        }else{
            // With nothing selected, the first row is selected, which also fires the selection
            // listener before the flags below overwrite Edit, Delete and Copy; the table must have
            // at least one row here.
            customModelsList.setRowSelectionInterval(0, 0);
            type = (String)customModelsList.getValueAt(0, 2);
        }
            
        
        boolean flag = false;
        boolean copyFlag = false;
        // Custom rows allow Edit, Delete and Copy; external rows allow none of them; any other
        // type allows Copy only, each still subject to the user's capability.
        if(type.equalsIgnoreCase(rb.getString("ModelRepositoryTableModel.custom.txt"))) {
            flag = true;
            copyFlag = true;
        } else {
            flag = false;
            if(type.equalsIgnoreCase(rb.getString("ModelRepositoryTableModel.external.txt"))){
                copyFlag = false;
            }else {
                copyFlag = true;
            }
        }

        boolean capable = userContext.actions.get(UserAction.MODIFY_MODELS).booleanValue();
                
        if (btn_editCustomModel != null) {
            btn_editCustomModel.setEnabled(flag && capable);
        }
        if (btn_deleteCustomModel != null) {
            btn_deleteCustomModel.setEnabled(flag && capable);
        }
        if (btn_copyCustomModel != null) {
            btn_copyCustomModel.setEnabled(copyFlag && capable);
        }
    }

    /**
     * @return the view component
     */
    public Component getViewComponent() {
        return panel;
    }

    public boolean isEditable() {
        return false;
    }

    public void setEditable(boolean isEditable) {
        // This method is purposefully empty!
    }

    /*------------- DomainEventNotifier Implementation --------------*/
    public Class[] getNotifiableEvents() {
        // No events are announced from this view.
        return null;
    }

    /**
     * ModelRepositoryEvent is the single receivable class, which is what processEvent's unchecked
     * cast relies on.
     */
    public Class[] getReceivableEvents() {
        return new Class[] { ModelRepositoryEvent.class };
    }

    /**
     * Refreshes the table when models are added to, removed from or changed
     * in the repository.
     * @param event A domain event describing the repository change.
     */
    public void processEvent(DomainEvent event) {        
        // Only ID 4 leads to any change, and the event is then cast to ModelRepositoryEvent to
        // read its names.
        if(event.getID() == 4) {
            String[] modelNames = ((ModelRepositoryEvent)event).getModelNames();
            ModelRepositoryTableModel customRepoModel = (ModelRepositoryTableModel) 
                ((TableMergeSortDecorator) customModelsList.getModel()).getRealModel();
            // Tag 0 refreshes the whole table model when no names are given and otherwise passes
            // (first name, false, true); tag 1 passes (first name, true, false) and needs a
            // non-null name array.
            if(event.getTag() == 0){
               if(modelNames == null) {
                   //Refresh the complete model
                   customRepoModel.refreshTableModel(null,false,false);
               } else {
                customRepoModel.refreshTableModel(modelNames[0],false,true);
               }
            } else if(event.getTag() == 1) {
                customRepoModel.refreshTableModel(modelNames[0],true,false);
            } else if(event.getTag() == 2) {
                if(modelNames == null) {
                    //Refresh the complete model
                    customRepoModel.refreshTableModel(null,false,false);
                } else if(modelNames.length == 2) {
                    // With two names, the second name gets the tag-0 style refresh and then the
                    // first gets the tag-1 style, in that order.
                    String oldModelName = modelNames[0];
                    String newModelName = modelNames[1];
                    customRepoModel.refreshTableModel(newModelName,false,true);
                    customRepoModel.refreshTableModel(oldModelName,true,false);
                } else if (modelNames.length == 1) {
                    // With one name, both refresh styles are applied to it, the tag-1 style first.
                    String oldModelName = modelNames[0];
                    customRepoModel.refreshTableModel(oldModelName,true,false);
                    customRepoModel.refreshTableModel(oldModelName,false,true);
                } else if (modelNames.length == 3) {
                    // Three names are handled exactly like one; the second and third are not read.
                    String oldModelName = modelNames[0];
                    customRepoModel.refreshTableModel(oldModelName,true,false);
                    customRepoModel.refreshTableModel(oldModelName,false,true);
                }
            }
            // Each handled event ends with a re-sort by the header's current column and direction,
            // a repaint, and selection of row 0 when rows exist.
            sortTable2.sort(headerListener2.getSortedColumn(),headerListener2.isAscending());
            customModelsList.repaint();
            if(customModelsList.getModel().getRowCount() > 0){
                customModelsList.setRowSelectionInterval(0, 0);
            }
        }
    }

    /**
     * Called to close the modal dialog.
     * @param ae The action event.
     */
    public void doCloseButtonAction(ActionEvent ae) {
        // Closes only when the Close button has a Dialog ancestor; the dialog's first
        // WindowListener is sent windowClosing with a null event before dispose, so that listener
        // must exist and accept null.
        Dialog parent = (Dialog) SwingUtilities.getWindowAncestor(btn_close);
        Object source = ae.getSource();
        if (parent != null) {
            parent.getWindowListeners()[0].windowClosing(null);
            parent.dispose();
        }
    }

    /**
     * Called when the default button is pressed.
     * @param ae The action event.
     */
    public void doDefaultButtonAction(ActionEvent ae) {
        // The default button behaves exactly like Close.
        doCloseButtonAction(ae);
    }
        
    /**
     * Creates a renderer that shows seasonal, non-external models as disabled
     * when the project is not seasonal.
     * Color horizontal alignment, etc., are taken from the defaults.
     * 
     * @return the cell renderer
     * @see TableCellRenderer
     */
    protected TableCellRenderer getCustomTableColumnRenderer() {
        // Rows are greyed by disabling the label, not by changing colours; because
        // DefaultTableCellRenderer reuses one label, the enabled flag is set back to true for
        // allowed rows and the colours are reset on each call.
        DefaultTableCellRenderer renderer = new DefaultTableCellRenderer() {
            public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
            boolean hasFocus, int row, int column) {
                if (value == null)
                    return null;
                JLabel label = (JLabel) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row,
                column);
                // Column 0 of the same row supplies the spec whatever column is being drawn, so
                // each cell of a blocked row looks the same.
                ModelSpecification modelspec = (ModelSpecification)table.getValueAt(row, 0);

                // With no project holder, or in a seasonal project, the enabled flag is left
                // untouched.
                if(projectHolder != null && !projectHolder.isSeasonal()) {
                    if (!modelspec.isExternalModel() && modelspec.isSeasonal()) {
                        label.setEnabled(false);
                    } else {
                        label.setEnabled(true);
                    }
                }
                // Unselected, unfocused cells take the table colours and selected cells the
                // selection colours; an unselected cell that has focus keeps whatever colours the
                // superclass chose.
                if (!isSelected && !hasFocus) {
                    label.setBackground(table.getBackground());
                    label.setForeground(table.getForeground());
                } else if (isSelected) {
                    label.setForeground(table.getSelectionForeground());
                    label.setBackground(table.getSelectionBackground());
                }
                return label;
            }
        };
        return renderer;
    }

}
