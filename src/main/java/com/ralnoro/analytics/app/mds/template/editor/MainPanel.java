/*
 * Shows a template in a new tab of a single tabbed view container and picks the view class from
 * the template's type string. The constructor registers the panel with TemplateHub, so
 * TemplateHub.stopEditing and updateRoot reach whichever MainPanel was built last. The field view
 * keeps only the most recently added view, and stopEditing and updateRoot act on that view alone.
 */
package com.ralnoro.analytics.app.mds.template.editor;

import com.ralnoro.analytics.app.mds.template.editor.models.api.ITemplate;
import com.ralnoro.analytics.app.mds.template.editor.models.lifecycleTemplate.api.ILifecycleTemplate;
import com.ralnoro.analytics.app.mds.template.editor.models.statModelTemplate.api.IStatModelTemplate;
import com.ralnoro.analytics.app.mds.template.editor.view.lifecycleTemplate.LifecycleTemplateView;
import com.ralnoro.analytics.app.mds.template.editor.view.statModelTemplate.StatModelTemplateView;
import com.ralnoro.analytics.avp.swing.tab.Tab;
import com.ralnoro.analytics.avp.view.View;
import com.ralnoro.analytics.avp.view.ViewContainerWithTabs;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.UIManager;

/**
 * MainPanel invokes the other view components to display the LifecycleTemplateView, StatModelTemplateView or any other
 * view.
 * 
 */
public class MainPanel
    extends JPanel
{

    /**
     * Owns the tabs; each addTemplate call appends one tab and never replaces an existing one.
     */
    private ViewContainerWithTabs templateContainer;
    private View view;

    public MainPanel()
    {
        UIManager.getSystemLookAndFeelClassName();
        setLayout(new BorderLayout());
        templateContainer = new ViewContainerWithTabs();
        String titleTemplate = RB.getString("TemplateEditorTitle.txt");
        templateContainer.setTitle(titleTemplate);
        // TemplateApp.editTemplate builds a new MainPanel for each template it shows, so this call
        // replaces the hub's previous panel each time.
        TemplateHub.setMainPanel(this);
        add(templateContainer);
    }

    public Tab getTabForView()
    {
        // Wraps whichever tab is selected at the moment of the call, not necessarily the tab that
        // was added last.
        return new Tab(templateContainer.getTabPanel(), templateContainer.getTabPanel().getSelectedIndex());
    }

    public void addTemplate(ITemplate template)
    {
        // The view name comes from the hub's active template, not from the argument;
        // TemplateApp.editTemplate stores the same template as active before this runs.
        String name = TemplateHub.getActiveTemplate().getName();
        String fileName;
        // A template that has never been saved has no file, so the tab title falls back to the
        // template's name.
        if (template.getFile() == null)
        {
            fileName = name;
        }
        else
        {
            fileName = template.getFile().getName();
        }
        String templateType = template.getTemplateType();
        // The comparison is case-sensitive and accepts only these two strings; any other type
        // prints a message, adds no tab and leaves view unchanged.
        if (templateType.equals("LifecycleTemplate"))
        {
            view = new LifecycleTemplateView(name, null, null, (ILifecycleTemplate)template);
            templateContainer.addTab(fileName, view);
        }
        else if (templateType.equals("ModelTemplate"))
        {
            view = new StatModelTemplateView(name, null, null, (IStatModelTemplate)template);
            templateContainer.addTab(fileName, view);
        }
        else
        {
            System.out.println("Main panel can't add template of type " + templateType);
        }
    }

    /**
     * Requires that addTemplate has already produced a view, because view starts out null.
     */
    public void stopEditing()
    {
        view.stopEditing();
    }

    public void updateRoot()
    {
        // Only a lifecycle view has a root to refresh; for a model template view this call does
        // nothing.
        if (view instanceof LifecycleTemplateView)
        {
            ((LifecycleTemplateView)view).updateRoot();
        }
    }
}
