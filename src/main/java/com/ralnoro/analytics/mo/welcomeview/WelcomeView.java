/*
 * Builds a scrolled form of collapsible sections whose image hyperlinks send the user to other
 * perspectives and views of the workbench. createPartControl sets up the toolkit, form, layout and
 * shared link colours, then createSections reads the logged-in user's granted actions from Session
 * and adds the Data Manager and Scenario Analysis sections only when permitted, with configuration
 * flags further limiting the Data Manager links. Each link first displays a perspective with a
 * target view, and the create links then look that view up and call a create method on it. The
 * toolkit made in createPartControl is released in dispose.
 */
package com.ralnoro.analytics.mo.welcomeview;

import com.ralnoro.analytics.mo.ApplicationResources;
import com.ralnoro.analytics.mo.Messages;
import com.ralnoro.analytics.mo.inputdata.views.InputDataView;
import com.ralnoro.analytics.mo.inputdatatemplate.views.InputDataTemplateView;
import com.ralnoro.analytics.mo.model.user.UserApplicationActions;
import com.ralnoro.analytics.mo.optimizationgroup.views.OptimizationGroupView;
import com.ralnoro.analytics.mo.project.views.ProjectsView;
import com.ralnoro.analytics.mo.ui.model.Session;
import com.ralnoro.analytics.mo.util.PerspectiveAndViewUtil;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.forms.HyperlinkGroup;
import org.eclipse.ui.forms.events.ExpansionAdapter;
import org.eclipse.ui.forms.events.ExpansionEvent;
import org.eclipse.ui.forms.events.HyperlinkAdapter;
import org.eclipse.ui.forms.events.HyperlinkEvent;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.ImageHyperlink;
import org.eclipse.ui.forms.widgets.ScrolledForm;
import org.eclipse.ui.forms.widgets.Section;
import org.eclipse.ui.part.ViewPart;

/**
 * The Welcome View offers links to the Data Manager and Scenario Analysis tasks the user is permitted to perform.
 * 
 */
public class WelcomeView extends ViewPart
{
    /**
     * Link, section title and description texts, resolved from the Messages bundle once, when the
     * class is loaded.
     */
    private static final String VIEW_SCHEDULED_OPTIMIZATION_JOBS = Messages.WelcomeView_VIEW_SCHEDULED_OPTIMIZATION_JOBS_txt;
    private static final String VIEW_OPTIMIZATION_JOBS = Messages.WelcomeView_VIEW_OPTIMIZATION_JOBS_txt;
    private static final String VIEW_PROJECTS = Messages.WelcomeView_VIEW_PROJECTS_txt;
    private static final String CREATE_PROJECT = Messages.WelcomeView_CREATE_PROJECT_txt;
    private static final String CREATE_SCENARIO = Messages.WelcomeView_CREATE_SCENARIO_txt;
    private static final String SCENARIO_ANALYSIS_DESCRIPTION = Messages.WelcomeView_SCENARIO_ANALYSIS_DESCRIPTION_txt;
    private static final String SCENARIO_ANALYSIS = Messages.WelcomeView_SCENARIO_ANALYSIS_txt;
    private static final String VIEW_SCHEDULED_REFRESH_JOBS = Messages.WelcomeView_VIEW_SCHEDULED_REFRESH_JOBS_txt;
    private static final String VIEW_INPUT_DATA_TEMPLATES = Messages.WelcomeView_VIEW_INPUT_DATA_TEMPLATES_txt;
    private static final String VIEW_INPUT_DATA = Messages.WelcomeView_VIEW_INPUT_DATA_txt;
    private static final String CREATE_INPUT_DATA_TEMPLATE = Messages.WelcomeView_CREATE_INPUT_DATA_TEMPLATE_txt;
    private static final String CREATE_INPUT_DATA = Messages.WelcomeView_CREATE_INPUT_DATA_txt;
    private static final String CREATE_OPTIMIZATION_GROUP = Messages.WelcomeView_CREATE_OPTIMIZATION_GROUP_txt;
    private static final String VIEW_OPTIMIZATION_GROUPS = Messages.WelcomeView_VIEW_OPTIMIZATION_GROUPS_txt;
    private static final String DATA_MANAGER_DESCRIPTION = Messages.WelcomeView_DATA_MANAGER_DESCRIPTION_txt;
    private static final String DATA_MANAGER = Messages.WelcomeView_DATA_MANAGER_txt;
    private static final String TO_CONTINUE_SELECT_FROM_ONE_OF_THE_FOLLOWING_OPTIONS = Messages.WelcomeView_TO_CONTINUE_SELECT_FROM_ONE_OF_THE_FOLLOWING_OPTIONS_txt;

    // view ID
    public static final String ID = "com.ralnoro.analytics.mo.welcome.view"; //$NON-NLS-1$

    /**
     * Width hint in pixels for the form body; the sections use the narrower SECTIONS_WIDTH so they
     * fit inside it.
     */
    private static final int FORM_WIDTH = 500;
    private static final int SECTIONS_WIDTH = 400;
    /**
     * Created in createPartControl and used to build every widget of the view; it is released in
     * dispose.
     */
    private FormToolkit toolkit;
    /**
     * Also read by the section expansion listeners, which reflow it when a section opens or
     * closes.
     */
    private ScrolledForm form;

    /**
     * The form's own foreground, captured once and reused for the hyperlink group and for each
     * link, so links share the colour of the surrounding text.
     */
    private Color formForegroundColor;

    /**
     * Relies on createPartControl having run first; until then the form field is still null.
     */
    @Override
    public void setFocus()
    {
        // set focus on the form
        form.setFocus();

    }

    /**
     * Dispose the part
     * 
     * @see org.eclipse.ui.part.WorkbenchPart#dispose()
     */
    @Override
    public void dispose()
    {
        // Releases what the toolkit allocated, such as its colours, before the superclass tears
        // down the part.
        toolkit.dispose();
        super.dispose();
    }

    @Override
    public void createPartControl(Composite parent)
    {
        // initialize the form
        toolkit = new FormToolkit(parent.getDisplay());
        // The scrolled form adds scroll bars when the sections outgrow the view; its text becomes
        // the heading above the sections.
        form = toolkit.createScrolledForm(parent);
        form.setText(TO_CONTINUE_SELECT_FROM_ONE_OF_THE_FOLLOWING_OPTIONS);
        // The font is looked up by key in the shared ApplicationResources registry rather than
        // created here, so this view does not dispose it.
        form.setFont(ApplicationResources.getInstance().getFont("arial-13-plain-font"));
        // Read after the form exists so the colour the links later reuse is the form's actual
        // foreground.
        formForegroundColor = form.getForeground();
        
        // one column for the form
        int numberColumns = 1;

        // initialize the form's layout and layout data
        GridLayout layout = new GridLayout(numberColumns, true);
        // 10 pixels of margin on each side and 15 pixels between the stacked sections.
        layout.marginWidth = 10;
        layout.verticalSpacing = 15;
        GridData gridData = new GridData();
        // GridData only takes effect when the body's parent lays it out with a GridLayout.
        gridData.widthHint = FORM_WIDTH;

        // apply layout and layout data to the scrolled form's body
        form.getBody().setLayout(layout);
        form.getBody().setLayoutData(gridData);

        // The background image is drawn behind the body; the sections created afterwards sit on
        // top of it.
        form.getBody().setBackgroundImage(ApplicationResources.getInstance().getWelcomeScreenBackgroundImage());

        // set up hyperlinks
        HyperlinkGroup hyperlinkGroup = toolkit.getHyperlinkGroup();
        // Links are underlined only while the pointer is over them.
        hyperlinkGroup.setHyperlinkUnderlineMode(HyperlinkGroup.UNDERLINE_HOVER);
        // Normal and hover colours are both the form's foreground, so hovering changes only the
        // underline, not the colour.
        hyperlinkGroup.setForeground(formForegroundColor);
        hyperlinkGroup.setActiveForeground(formForegroundColor);

        // create the sections
        createSections();
    }

    /**
     * Creates the sections that will be displayed
     */
    private void createSections()
    {
        // create the Data Manager section if the user has permission to manage input data or optimization groups
        UserApplicationActions userApplicationActions = Session.getInstance().getUser().getUserApplicationActions();
        // Either permission is enough for the section to appear; the links inside are filtered
        // again by configuration flags, so the section can show only the links for the permission
        // held, or none when the matching flag is off.
        if (userApplicationActions.isGrantedManageInputData() || userApplicationActions.isGrantedManageOptimizationGroup())
        {
            createDataManagerSection();
        }

        // create the Scenario Analysis section if user has permission to perform scenario analysis
        if (userApplicationActions.isGrantedPerformScenarioAnalysis())
        {
            // Checked independently of the first test, so a user may see both sections, one of
            // them, or only the heading.
            createScenarioAnalysisSection();
        }
    }

    /**
     * Creates the Data Manager section
     * 
     */
    private void createDataManagerSection()
    {
        // create the section
        int style = Section.TWISTIE | Section.TITLE_BAR | Section.EXPANDED | Section.DESCRIPTION;
        // TWISTIE adds the expand toggle, EXPANDED opens the section at first, and DESCRIPTION is
        // required for setDescription below to show its text.
        Section section = toolkit.createSection(form.getBody(), style);

        // initialize the section's layout data
        GridData gridData = new GridData();
        // 400 pixels keeps each section narrower than the 500-pixel form body.
        gridData.widthHint = SECTIONS_WIDTH;

        // apply layout data to the section
        section.setLayoutData(gridData);

        // Expanding or collapsing changes the section's height, so the form must recompute its
        // layout and scroll range.
        section.addExpansionListener(new ExpansionAdapter()
        {
            public void expansionStateChanged(ExpansionEvent e)
            {
                // Passing true flushes cached sizes so the new height is measured, not the old
                // one.
                form.reflow(true);
            }
        });

        // The title appears in the title bar and the description below it, above the link client.
        section.setText(DATA_MANAGER);
        section.setDescription(DATA_MANAGER_DESCRIPTION);

        // create a client for the section grid layout
        Composite sectionClient = toolkit.createComposite(section);
        // One column with zero margin and spacing stacks the links directly beneath each other.
        GridLayout layout = new GridLayout();
        layout.numColumns = 1;
        layout.marginWidth = 0;
        layout.verticalSpacing = 0;
        sectionClient.setLayout(layout);

        // create controls for the section based on the user's permissions
        if (Session.getInstance().getConfiguration().isAnalyticalOptimization() && Session.getInstance().getUser().getUserApplicationActions().isGrantedManageInputData())
        {
            // create the Create New Input Data link
            ImageHyperlink createNewInputDataLink = toolkit.createImageHyperlink(sectionClient, SWT.NONE);
            // Reached only when the configuration enables analytical optimization and the user may
            // manage input data; this block adds four input data and template links plus the
            // refresh-schedule link.
            createNewInputDataLink.setImage(ApplicationResources.getInstance().getNewInputDataImage());
            createNewInputDataLink.setText(CREATE_INPUT_DATA);
            createNewInputDataLink.setFont(ApplicationResources.getInstance().getFont("arial-10-plain-font"));
            createNewInputDataLink.setForeground(formForegroundColor);
            createNewInputDataLink.addHyperlinkListener(new HyperlinkAdapter()
            {
                public void linkActivated(HyperlinkEvent e)
                {
                    // display the perspective and view
                    PerspectiveAndViewUtil.displayPerspectiveAndView("com.ralnoro.analytics.mo.perspectives.dataManager", "com.ralnoro.analytics.mo.inputdata.view"); //$NON-NLS-1$ //$NON-NLS-2$
                    // The view is looked up only after displayPerspectiveAndView has shown it; if
                    // getView still returns null the perspective switch stays but no new input
                    // data is started.
                    IViewPart inputDataView = PerspectiveAndViewUtil.getView("com.ralnoro.analytics.mo.inputdata.view"); //$NON-NLS-1$
                    if (inputDataView != null)
                    {
                        ((InputDataView) inputDataView).create();
                    }
                }
            });

            // create the Create New Input Data Template link
            ImageHyperlink createNewInputDataTemplateLink = toolkit.createImageHyperlink(sectionClient, SWT.NONE);
            // Same two-step pattern as above, aimed at the input data template view; the cast
            // assumes the view registered under this ID is an InputDataTemplateView.
            createNewInputDataTemplateLink.setImage(ApplicationResources.getInstance().getNewInputDataTemplateImage());
            createNewInputDataTemplateLink.setText(CREATE_INPUT_DATA_TEMPLATE);
            createNewInputDataTemplateLink.setFont(ApplicationResources.getInstance().getFont("arial-10-plain-font"));
            createNewInputDataTemplateLink.setForeground(formForegroundColor);
            createNewInputDataTemplateLink.addHyperlinkListener(new HyperlinkAdapter()
            {
                public void linkActivated(HyperlinkEvent e)
                {
                    // display the perspective and view
                    PerspectiveAndViewUtil.displayPerspectiveAndView("com.ralnoro.analytics.mo.perspectives.dataManager", "com.ralnoro.analytics.mo.inputdatatemplate.view"); //$NON-NLS-1$ //$NON-NLS-2$
                    // Looked up after being shown; a null result leaves the template view open
                    // without starting a new template.
                    IViewPart inputDataTemplateView = PerspectiveAndViewUtil.getView("com.ralnoro.analytics.mo.inputdatatemplate.view"); //$NON-NLS-1$
                    if (inputDataTemplateView != null)
                    {
                        ((InputDataTemplateView) inputDataTemplateView).create();
                    }
                }
            });

            // create the View Input Data link
            ImageHyperlink viewInputDataLink = toolkit.createImageHyperlink(sectionClient, SWT.NONE);
            // View links only switch perspective and view; they start nothing new, so no lookup or
            // cast is needed.
            viewInputDataLink.setImage(ApplicationResources.getInstance().getInputDataImage16());
            viewInputDataLink.setText(VIEW_INPUT_DATA);
            viewInputDataLink.setFont(ApplicationResources.getInstance().getFont("arial-10-plain-font"));
            viewInputDataLink.setForeground(formForegroundColor);
            viewInputDataLink.addHyperlinkListener(new HyperlinkAdapter()
            {
                public void linkActivated(HyperlinkEvent e)
                {
                    // display the perspective and view
                    PerspectiveAndViewUtil.displayPerspectiveAndView("com.ralnoro.analytics.mo.perspectives.dataManager", "com.ralnoro.analytics.mo.inputdata.view"); //$NON-NLS-1$ //$NON-NLS-2$
                }
            });

            // create the View Input Data Template link
            ImageHyperlink viewInputDataTemplateLink = toolkit.createImageHyperlink(sectionClient, SWT.NONE);
            // Opens the same template view as the create link above, without calling create on it.
            viewInputDataTemplateLink.setImage(ApplicationResources.getInstance().getInputDataTemplateImage16());
            viewInputDataTemplateLink.setText(VIEW_INPUT_DATA_TEMPLATES);
            viewInputDataTemplateLink.setFont(ApplicationResources.getInstance().getFont("arial-10-plain-font"));
            viewInputDataTemplateLink.setForeground(formForegroundColor);
            viewInputDataTemplateLink.addHyperlinkListener(new HyperlinkAdapter()
            {
                public void linkActivated(HyperlinkEvent e)
                {
                    // display the perspective and view
                    PerspectiveAndViewUtil.displayPerspectiveAndView("com.ralnoro.analytics.mo.perspectives.dataManager", "com.ralnoro.analytics.mo.inputdatatemplate.view"); //$NON-NLS-1$ //$NON-NLS-2$
                }
            });

            // create the View Scheduled Refresh Jobs link
            ImageHyperlink viewScheduledRefreshJobsLink = toolkit.createImageHyperlink(sectionClient, SWT.NONE);
            // Opens the refresh schedule view inside the Data Manager perspective.
            viewScheduledRefreshJobsLink.setImage(ApplicationResources.getInstance().getScheduledRefreshJobsImage16());
            viewScheduledRefreshJobsLink.setText(VIEW_SCHEDULED_REFRESH_JOBS);
            viewScheduledRefreshJobsLink.setFont(ApplicationResources.getInstance().getFont("arial-10-plain-font"));
            viewScheduledRefreshJobsLink.setForeground(formForegroundColor);
            viewScheduledRefreshJobsLink.addHyperlinkListener(new HyperlinkAdapter()
            {
                public void linkActivated(HyperlinkEvent e)
                {
                    // display the perspective and view
                    PerspectiveAndViewUtil.displayPerspectiveAndView("com.ralnoro.analytics.mo.perspectives.dataManager", "com.ralnoro.analytics.mo.refreshschedule.view"); //$NON-NLS-1$ //$NON-NLS-2$
                }
            });
        }

        // only create optimization group controls if MOMA functionality should be exposed and the user has permission to manage optimization
        // groups
        if (Session.getInstance().isDisplayMOMAFunctionality() && Session.getInstance().getUser().getUserApplicationActions().isGrantedManageOptimizationGroup())
        {
            // create the Create New Optimization Group link
            ImageHyperlink createNewOptimizationGroupLink = toolkit.createImageHyperlink(sectionClient, SWT.NONE);
            // Reached only when Session enables the MOMA functionality and the user may manage
            // optimization groups, independently of the input data block above, so a section can
            // hold either group of links, both, or neither.
            createNewOptimizationGroupLink.setImage(ApplicationResources.getInstance().getNewOptimizationGroupImage());
            createNewOptimizationGroupLink.setText(CREATE_OPTIMIZATION_GROUP);
            createNewOptimizationGroupLink.setFont(ApplicationResources.getInstance().getFont("arial-10-plain-font"));
            createNewOptimizationGroupLink.setForeground(formForegroundColor);
            createNewOptimizationGroupLink.addHyperlinkListener(new HyperlinkAdapter()
            {
                public void linkActivated(HyperlinkEvent e)
                {
                    // display the perspective and view
                    PerspectiveAndViewUtil.displayPerspectiveAndView("com.ralnoro.analytics.mo.perspectives.dataManager", "com.ralnoro.analytics.mo.optimizationgroup.view"); //$NON-NLS-1$ //$NON-NLS-2$
                    // Same show-then-look-up order as the input data links; the cast assumes the
                    // view registered under this ID is an OptimizationGroupView.
                    IViewPart optimizationGroupView = PerspectiveAndViewUtil.getView("com.ralnoro.analytics.mo.optimizationgroup.view"); //$NON-NLS-1$
                    if (optimizationGroupView != null)
                    {
                        ((OptimizationGroupView) optimizationGroupView).create();
                    }
                }
            });

            // create the View Optimization Groups link
            ImageHyperlink viewOptimizationGroupsLink = toolkit.createImageHyperlink(sectionClient, SWT.NONE);
            // Opens the optimization group view without calling create, so the user lands on the
            // existing groups.
            viewOptimizationGroupsLink.setImage(ApplicationResources.getInstance().getOptimizationGroupImage16());
            viewOptimizationGroupsLink.setText(VIEW_OPTIMIZATION_GROUPS);
            viewOptimizationGroupsLink.setFont(ApplicationResources.getInstance().getFont("arial-10-plain-font"));
            viewOptimizationGroupsLink.setForeground(formForegroundColor);
            viewOptimizationGroupsLink.addHyperlinkListener(new HyperlinkAdapter()
            {
                public void linkActivated(HyperlinkEvent e)
                {
                    // display the perspective and view
                    PerspectiveAndViewUtil.displayPerspectiveAndView("com.ralnoro.analytics.mo.perspectives.dataManager", "com.ralnoro.analytics.mo.optimizationgroup.view"); //$NON-NLS-1$ //$NON-NLS-2$
                }
            });
        }

        // set the client
        section.setClient(sectionClient);
    }

    /**
     * Creates the Scenario Analysis section.
     * 
     */
    private void createScenarioAnalysisSection()
    {
        // create the section
        int style = Section.TWISTIE | Section.TITLE_BAR | Section.EXPANDED | Section.DESCRIPTION;
        // Built the same way as the Data Manager section, but its five links are not filtered
        // further: the scenario analysis permission checked in createSections is the only gate.
        Section section = toolkit.createSection(form.getBody(), style);

        // initialize the section's layout data
        GridData gridData = new GridData();
        gridData.widthHint = SECTIONS_WIDTH;

        // apply layout data to the section
        section.setLayoutData(gridData);

        // Reflows the form for the same reason as in the Data Manager section; without it the
        // form's scroll range would no longer match the section's new height.
        section.addExpansionListener(new ExpansionAdapter()
        {
            public void expansionStateChanged(ExpansionEvent e)
            {
                form.reflow(true);
            }
        });

        // Title and description are shown only because the style above includes TITLE_BAR and
        // DESCRIPTION.
        section.setText(SCENARIO_ANALYSIS);
        section.setDescription(SCENARIO_ANALYSIS_DESCRIPTION);

        // create a client for the section grid layout
        Composite sectionClient = toolkit.createComposite(section);
        GridLayout layout = new GridLayout();
        layout.numColumns = 1;
        layout.marginWidth = 0;
        layout.verticalSpacing = 0;
        sectionClient.setLayout(layout);

        // create the Create Scenario link
        ImageHyperlink createScenarioLink = toolkit.createImageHyperlink(sectionClient, SWT.NONE);
        // Create Scenario and Create Project both open the Projects view in the Scenario Analysis
        // perspective and differ only in the method they then call on it.
        createScenarioLink.setImage(ApplicationResources.getInstance().getNewScenarioImage());
        createScenarioLink.setText(CREATE_SCENARIO);
        createScenarioLink.setFont(ApplicationResources.getInstance().getFont("arial-10-plain-font"));
        createScenarioLink.setForeground(formForegroundColor);
        createScenarioLink.addHyperlinkListener(new HyperlinkAdapter()
        {
            public void linkActivated(HyperlinkEvent e)
            {
                // display the Scenario Analysis perspective and Projects view
                PerspectiveAndViewUtil.displayPerspectiveAndView("com.ralnoro.analytics.mo.perspectives.scenarioAnalysis", "com.ralnoro.analytics.mo.project.view"); //$NON-NLS-1$ //$NON-NLS-2$
                // Looked up after being shown; a null view leaves the user in the Projects view
                // without scenario creation starting, and the cast assumes this ID maps to a
                // ProjectsView.
                IViewPart projectsView = PerspectiveAndViewUtil.getView("com.ralnoro.analytics.mo.project.view"); //$NON-NLS-1$
                if (projectsView != null)
                {
                    ((ProjectsView) projectsView).createScenario();
                }
            }
        });

        // create the Create Project link
        ImageHyperlink createProjectLink = toolkit.createImageHyperlink(sectionClient, SWT.NONE);
        // Second create link of this section, placed directly below Create Scenario by the
        // one-column layout.
        createProjectLink.setImage(ApplicationResources.getInstance().getNewProjectImage());
        createProjectLink.setText(CREATE_PROJECT);
        createProjectLink.setFont(ApplicationResources.getInstance().getFont("arial-10-plain-font"));
        createProjectLink.setForeground(formForegroundColor);
        createProjectLink.addHyperlinkListener(new HyperlinkAdapter()
        {
            public void linkActivated(HyperlinkEvent e)
            {
                // display the Scenario Analysis perspective and Projects view
                PerspectiveAndViewUtil.displayPerspectiveAndView("com.ralnoro.analytics.mo.perspectives.scenarioAnalysis", "com.ralnoro.analytics.mo.project.view"); //$NON-NLS-1$ //$NON-NLS-2$
                // Calls createProject on the same Projects view that Create Scenario uses, under
                // the same null check.
                IViewPart projectsView = PerspectiveAndViewUtil.getView("com.ralnoro.analytics.mo.project.view"); //$NON-NLS-1$
                if (projectsView != null)
                {
                    ((ProjectsView) projectsView).createProject();
                }
            }
        });

        // create the View Projects link
        ImageHyperlink viewProjectsLink = toolkit.createImageHyperlink(sectionClient, SWT.NONE);
        // Opens the Projects view only, the same target as the two create links but without
        // starting anything.
        viewProjectsLink.setImage(ApplicationResources.getInstance().getProjectImage16());
        viewProjectsLink.setText(VIEW_PROJECTS);
        viewProjectsLink.setFont(ApplicationResources.getInstance().getFont("arial-10-plain-font"));
        viewProjectsLink.setForeground(formForegroundColor);
        viewProjectsLink.addHyperlinkListener(new HyperlinkAdapter()
        {
            public void linkActivated(HyperlinkEvent e)
            {
                // display the perspective and view
                PerspectiveAndViewUtil.displayPerspectiveAndView("com.ralnoro.analytics.mo.perspectives.scenarioAnalysis", "com.ralnoro.analytics.mo.project.view"); //$NON-NLS-1$ //$NON-NLS-2$
            }
        });

        // create the View Optimization Jobs link
        ImageHyperlink viewOptimizationJobsLink = toolkit.createImageHyperlink(sectionClient, SWT.NONE);
        // Opens the optimization jobs view inside the Scenario Analysis perspective.
        viewOptimizationJobsLink.setImage(ApplicationResources.getInstance().getOptimizationJobsImage16());
        viewOptimizationJobsLink.setText(VIEW_OPTIMIZATION_JOBS);
        viewOptimizationJobsLink.setFont(ApplicationResources.getInstance().getFont("arial-10-plain-font"));
        viewOptimizationJobsLink.setForeground(formForegroundColor);
        viewOptimizationJobsLink.addHyperlinkListener(new HyperlinkAdapter()
        {
            public void linkActivated(HyperlinkEvent e)
            {
                // display the perspective and view
                PerspectiveAndViewUtil.displayPerspectiveAndView("com.ralnoro.analytics.mo.perspectives.scenarioAnalysis", "com.ralnoro.analytics.mo.optimizationjobs.view"); //$NON-NLS-1$ //$NON-NLS-2$
            }
        });

        // create the View Scheduled Optimization Jobs link
        ImageHyperlink viewScheduledOptimizationJobsLink = toolkit.createImageHyperlink(sectionClient, SWT.NONE);
        // Opens the scheduled jobs view, also inside the Scenario Analysis perspective; it is the
        // last link, and the client is attached to the section after it.
        viewScheduledOptimizationJobsLink.setImage(ApplicationResources.getInstance().getScheduledOptimizationJobsImage16());
        viewScheduledOptimizationJobsLink.setText(VIEW_SCHEDULED_OPTIMIZATION_JOBS);
        viewScheduledOptimizationJobsLink.setFont(ApplicationResources.getInstance().getFont("arial-10-plain-font"));
        viewScheduledOptimizationJobsLink.setForeground(formForegroundColor);
        viewScheduledOptimizationJobsLink.addHyperlinkListener(new HyperlinkAdapter()
        {
            public void linkActivated(HyperlinkEvent e)
            {
                // display the perspective and view
                PerspectiveAndViewUtil.displayPerspectiveAndView("com.ralnoro.analytics.mo.perspectives.scenarioAnalysis", "com.ralnoro.analytics.mo.scheduledjobs.view"); //$NON-NLS-1$ //$NON-NLS-2$
            }
        });

        // set the client
        section.setClient(sectionClient);
    }
}
