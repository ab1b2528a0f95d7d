/*
 * Builds and fills a Swing panel in which the user picks a project by name, loads it, and sees its
 * structure as a tree along with its environment name. All widgets are created once by
 * createProjectSummaryComponents. Most methods that touch the widgets call it first, but
 * clearTreeData, setEnabled and setProjects do not, so it must already have run.
 * getProjectSummaryPanel lays the widgets out once and wires the details button. The button's
 * handler fetches the chosen project from the environment, stores it in _project and calls
 * loadProjectDataToVisuals, which rebuilds the tree model, the renderer and the labels from it.
 */
package com.ralnoro.analytics.risk.c_swing.components;

import com.ralnoro.analytics.cmp.utilities.StringUtility;
import com.ralnoro.analytics.risk.c_shared.models.Environment;
import com.ralnoro.analytics.risk.c_shared.models.Project;
import com.ralnoro.analytics.risk.c_shared.util.ResourceManager;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;
import com.ralnoro.analytics.ui.JMultiLineLabel;
import com.ralnoro.analytics.ui.GridBag;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;

public class ProjectTreePanel
{
    /**
     * This is the source of projects for the details button; when it is null (the panel was built
     * from a Project), pressing the button can only clear the view.
     */
    private Environment _env;

    private JPanel _prjSumContPanel;

    private JScrollPane _prjSumSP;

    private JTree _prjSumTree;

    private JLabel _prjSumNameLabel;

    private JLabel _prjSumDescLabel;

    private JLabel _prjSumEnvLabel;

    private JLabel _prjSumNameValueLabel;

    private JMultiLineLabel _prjSumDescValueLabel;

    private JLabel _prjSumEnvValueLabel;

    private JPanel _prjSummaryPanel;

    private JButton _prjSummaryDetailsButton;

    private JLabel _prjSummaryLabel;

    private Project _project;

    private JComboBox _prjSummaryCombo;

    public ProjectTreePanel(Project p)
    {
        _project = p;
    }

    public ProjectTreePanel(Environment e)
    {
        _env = e;
    }

    protected void setProjects(String[] names)
    {
        // A null array becomes an empty one, so the combo gets an empty model instead of null
        // being passed to the model constructor.
        if (names == null) {
            names = new String[] {};
        }

        DefaultComboBoxModel dm = new DefaultComboBoxModel(names);
        _prjSummaryCombo.setModel(dm);

    }

    public Project getProject() {
        return _project;
    }

    public void setProject(Project p) {
        _project = p;
    }

    public void setProjectTreeModel(TreeModel model)
    {
        createProjectSummaryComponents();
        _prjSumTree.setModel(model);
    }

    public TreeModel getProjectTreeModel()
    {
        createProjectSummaryComponents();
        return _prjSumTree.getModel();
    }

    /**
     * Resets the view to an empty hidden root and blank labels and disables the tree area; it uses
     * the widgets directly, so createProjectSummaryComponents must have run first.
     */
    public void clearTreeData()
    {
        TreeModel mdl = new DefaultTreeModel(new DefaultMutableTreeNode(""));
        _prjSumNameValueLabel.setText("");
        _prjSumDescValueLabel.setText("");
        _prjSumEnvValueLabel.setText("");
        _prjSumEnvValueLabel.setBackground(Color.ORANGE);
        _prjSumTree.setModel(mdl);
        _prjSumTree.setRootVisible(false);
        setEnabled(false);
    }

    public void loadProjectDataToVisuals()
    {
        createProjectSummaryComponents();

        Project prj = getProject();

        if (prj == null)
        {
            clearTreeData();
            setEnabled(false);
        } else {

            ProjectTreeModel model = new ProjectTreeModel(getProject());
            _prjSumTree.setModel(model);

            // Wrap the tree's current renderer
            ProjectTreeRenderer rend = new ProjectTreeRenderer(_prjSumTree.getCellRenderer());
            // Each load wraps whatever renderer the tree has now, which after an earlier load is
            // the previous ProjectTreeRenderer, and gives it the project as the fallback for empty
            // names and descriptions.
            rend.setProject(prj);
            _prjSumTree.setCellRenderer(rend);
            _prjSumTree.setRootVisible(true);

            _prjSumNameValueLabel.setText(prj.getName());

            String desc = prj.getDescription();
            desc = (desc == null) ? "" : desc;

            _prjSumDescValueLabel.setText(desc);
            String inEnvLib = prj.getEnvironmentLibraryName();
            String inEnvDS = prj.getEnvironmentShortName();

            // Library and short name are joined by a dot when both are present, so " LIB " and
            // "DS" give "LIB.DS". With only the library the trimmed library is shown, with only
            // the short name it is shown as it is, and with neither the label is empty.
            if (!StringUtility.isNullOrEmpty(inEnvLib))
            {
                _prjSumEnvValueLabel.setText(StringUtility.isNullOrEmpty(inEnvDS) ? inEnvLib.trim() : inEnvLib.trim() + "." + inEnvDS);
            } else if (!StringUtility.isNullOrEmpty(inEnvDS))
            {
                _prjSumEnvValueLabel.setText(inEnvDS);
            }
            else
            {
                _prjSumEnvValueLabel.setText("");
            }

            setEnabled(true);
            expandTree();
        }
    }

    /**
     * The row count is read once before the loop, so only that many rows are expanded, counted
     * from the top while each expansion pushes later rows down.
     */
    public void expandTree()
    {
        createProjectSummaryComponents();
        int size = _prjSumTree.getRowCount();

        for (int i = 0; i < size; i++)
        {
            _prjSumTree.expandRow(i);
        }
    }

    public void createProjectSummaryComponents()
    {

        // The container panel serves as the marker that creation has happened; every other widget
        // is created in the same call, so later calls reuse all of them.
        if (_prjSumContPanel != null)
        {
            return;
        }

        _prjSumContPanel = new JPanel();

        _prjSummaryPanel = new JPanel();

        _prjSumSP = new JScrollPane();

        _prjSumTree = new JTree();

        _prjSumNameLabel = new JLabel();
        _prjSumDescLabel = new JLabel();
        _prjSumEnvLabel = new JLabel();

        _prjSumNameValueLabel = new JLabel();
        _prjSumDescValueLabel = new JMultiLineLabel();
        _prjSumEnvValueLabel = new JLabel();

        _prjSummaryDetailsButton = new JButton();

        _prjSummaryLabel = new JLabel();

        List<String> projects = new ArrayList<String>();


        _prjSummaryCombo = new JComboBox();

        _prjSumDescValueLabel.setWordWrap(true);

    }

    /**
     * Creates the project Summary Panel
     * @return JPanel
     */
    public JPanel getProjectSummaryPanel()
    {

        // Once components have been added, the panel is already laid out and its button already
        // has the handler, so a second call returns it as it is instead of adding the widgets and
        // the listener again.
        if (_prjSumContPanel != null && _prjSumContPanel.getComponentCount() > 0) return _prjSumContPanel;

        createProjectSummaryComponents();

        _prjSumContPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        _prjSumContPanel.setPreferredSize(new Dimension(200, 200));
        _prjSumContPanel.setRequestFocusEnabled(false);
        _prjSumContPanel.setLayout(new GridBagLayout());

        _prjSummaryPanel.setBorder(BorderFactory.createEmptyBorder(0, 7, 7, 7));
        _prjSummaryPanel.setLayout(new GridBagLayout());

        _prjSumSP.setViewportView(_prjSumTree);
        // The tree's scroll pane spans rows 0 to 3 across three columns and takes all spare space;
        // the environment caption and its value sit on row 5 below it.
        GridBag.addTo(_prjSummaryPanel, _prjSumSP, 0, 0, 3, 4, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(7, 7, 7, 7));

        _prjSumEnvLabel.setText(ResourceManager.getResource(ProjectTreeModel.class, "ProjectTreePanel.projectEnvironment.txt"));
        GridBag.addTo(_prjSummaryPanel, _prjSumEnvLabel, 0, 5, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(7, 7, 7, 7));

        _prjSumEnvValueLabel.setText("");
        GridBag.addTo(_prjSummaryPanel, _prjSumEnvValueLabel, 1, 5, 2, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(7, 0, 0, 7));

        int contPanelRow = 0;
  
        _prjSummaryDetailsButton.setText(ResourceManager.getResource(ProjectTreeModel.class, "ProjectTreePanel.projectSummaryDetail.button.txt"));
        // An empty selection, a null environment or a failed lookup each leaves the project null,
        // and loadProjectDataToVisuals then shows that as a cleared view.
        _prjSummaryDetailsButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {

                String projectName = (String) _prjSummaryCombo.getSelectedItem();

                if (StringUtility.isNullOrEmpty(projectName))
                {
                    setProject(null);
                } else
                {
                    Project prj = null;
                    try
                    {
                        if (_env != null) {
                            prj = _env.getProject(projectName.trim());
                        }
                    } catch (RiskException re)
                    {
                        // Lookup failures are shown through the prompt, anchored on the combo, and
                        // then the handler continues with a null project.
                        UnhandledExceptionPrompt.handleUnhandledException(_prjSummaryCombo, re);
                    } catch (Exception e1)
                    {
                        RiskException re = new RiskException(ResourceManager.getResource(ProjectTreeModel.class, "ProjectTreePanel.projectSummaryDetail.err.txt"), e1);
                        UnhandledExceptionPrompt.handleUnhandledException(_prjSummaryCombo, re);
                    }

                    setProject(prj);
                }
                loadProjectDataToVisuals();
            }
        });

        _prjSummaryLabel.setText(ResourceManager.getResource(ProjectTreeModel.class, "ProjectTreePanel.projectSummaryDetail.label.txt"));
        // In the container, row 0 holds the caption, row 1 holds the combo stretched over two
        // columns with the button in column 2, and row 2 holds the summary panel spanning all
        // three columns.
        GridBag.addTo(_prjSumContPanel, _prjSummaryLabel, 0, contPanelRow, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(7, 7, 7, 7));

        contPanelRow++;
        GridBag.addTo(_prjSumContPanel, _prjSummaryCombo, 0, contPanelRow, 2, 1, 1, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 7, 7, 7));
        GridBag.addTo(_prjSumContPanel, _prjSummaryDetailsButton, 2, contPanelRow, 1, 1, 0, 0, GridBagConstraints.NORTHEAST, GridBagConstraints.NONE);

        contPanelRow++;
        GridBag.addTo(_prjSumContPanel, _prjSummaryPanel, 0, contPanelRow, 3, 2, 0.1, 0.1, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(7, 0, 0, 0));

        clearTreeData();

        return _prjSumContPanel;
    }

    /**
     * The combo and the details button are not touched here, so they stay usable while the tree
     * area is disabled; like clearTreeData, this method needs the widgets to exist.
     */
    public void setEnabled(boolean b)
    {
        _prjSumSP.setEnabled(b);
        _prjSumTree.setEnabled(b);
        _prjSumNameLabel.setEnabled(b);
        _prjSumDescLabel.setEnabled(b);
        _prjSumEnvLabel.setEnabled(b);
        _prjSummaryPanel.setEnabled(b);
        _prjSumSP.getViewport().setEnabled(b);
    }


    public JPanel getOptionsTablePanel() {
        return null;
    }


    /**
     * Expects to get an ActionListener which will
     * be added to the populate button.
     * @param al
     */
    public void addPopulateButtonActionListener(ActionListener al)
    {
        // Before the widgets exist, the listener is dropped without notice, so call
        // getProjectSummaryPanel or createProjectSummaryComponents first for it to be attached
        // next to the built-in handler.
        if (_prjSummaryDetailsButton == null) return;

        _prjSummaryDetailsButton.addActionListener(al);
    }

}
