/*
 * Edits a project's output settings: run date, currency code, and an output option that keeps
 * either an output library or a subdirectory. createPromptContents builds a date chooser, a
 * currency combo filled from the item's environment, and an OutOptionsPanel. It then loads the
 * project's current values into them through the setters. doOK writes the values back to the
 * project and then hands off to the parent's OK handling. The OutOptionsPanel is created lazily by
 * whichever accessor reaches it first. The date and currency setters and getters need the
 * components built in createPromptContents, so they must run after it.
 */
package com.ralnoro.analytics.risk.c_swing.components;

import com.ralnoro.analytics.risk.c_shared.models.Currencies;
import com.ralnoro.analytics.risk.c_shared.models.Environment;
import com.ralnoro.analytics.risk.c_shared.models.Project;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;
import com.ralnoro.analytics.risk.c_swing.commands.ToolsSetupLibrariesCommand;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;
import com.ralnoro.analytics.risk.c_swing.util.JDateChooserUtil;
import com.ralnoro.analytics.ui.GridBag;
import com.ralnoro.analytics.ui.JDateChooser;
import com.ralnoro.analytics.ui.ListComboBoxModel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Frame;
import java.awt.Insets;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.EventObject;
import java.util.ResourceBundle;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class ProjectOutputPrompt extends PromptBuilder
{
    protected View          _view;
    protected RiskItem      _item;
    protected Project       _project;
    protected OutOptionsPanel _outPanel;
    protected JDateChooser  _dateChooser;
    protected JComboBox     _currency;
    protected Currencies    _currencies;

    public ProjectOutputPrompt(View view, RiskItem item, Project project)
    {
        // The dialog is parented to the top-level window that holds the view's component.
        super((Frame) getTopLevelWindow(view.getComponent()));
        setSize(550, 300);
        this._view = view;
        this._item = item;
        this._project = project;
    }

    @Override
    public RiskItem getRiskItem()
    {
        return _item;
    }

    @Override
    protected Component createPromptContents()
    {
        ResourceBundle rb = getRB();
        String rbkey = getRBKEY();
        JPanel panel = new JPanel();
        panel.setLayout(new BorderLayout());

        Insets insets = new Insets(10, 10, 10, 10);
        new ActionAdapter(this);

        int row = 0;

        _dateChooser = JDateChooserUtil.createDateChooser();
        JLabel label = new JLabel(rb.getString(rbkey + "label.date")); //$NON-NLS-1$
        GridBag.addTo(panel, label, 0, row, 1, 1, 0.0, 0.0, insets);
        GridBag.addTo(panel, _dateChooser, 1, row, 1, 1, 0.0, 0.0, insets);

        this._currency = new CaseInsensitiveJComboBox();
        // The cast relies on CaseInsensitiveJComboBox using a ListComboBoxModel, which
        // setCurrencyCode also depends on.
        ListComboBoxModel model = (ListComboBoxModel) _currency.getModel();
        try
        {
            Environment env = _item.getEnvironment();
            _currencies = env.getCurrencies();
            model.addAll(Arrays.asList(_currencies.getCurrencyCodes()));
        }
        catch (RiskException e)
        {
            // A failure to read the environment's currencies aborts building the dialog rather
            // than showing an empty currency list.
            throw new RuntimeException(e);
        }
        // The renderer gets the Currencies object and a MessageFormat from the "format.currency"
        // resource key to draw each code.
        _currency.setRenderer(new CurrencyListCellRenderer(_currencies, new MessageFormat(getRB().getString(getRBKEY() + "format.currency")))); //$NON-NLS-1$
        label = new JLabel(rb.getString(rbkey + "label.currency")); //$NON-NLS-1$
        row++;
        GridBag.addTo(panel, label, 0, row, 1, 1, 0.0, 0.0, insets);
        GridBag.addTo(panel, _currency, 1, row, 1, 1, 0.0, 0.0, insets);

        row++;

        // Reuses a panel that a setter or getter may already have created, so values set earlier
        // are not lost.
        if (_outPanel == null) _outPanel = new OutOptionsPanel();
        JPanel outcomponents = _outPanel.getComponent();
        // The extra 20 pixels on top and 5 at the bottom set the output options apart from the
        // date and currency rows above.
        GridBag.addTo(panel, outcomponents, 0, row, 0, 2, 0.1, 0.1, new Insets(insets.top+20,insets.left,insets.bottom+5, insets.right));

        // Project values are loaded only now because setRunDate and setCurrencyCode write into
        // _dateChooser and _currency, which exist from this point on.
        setDirectory(_project.getOutputDirectory());
        setOutputLib(_project.getOutputLib());
        setOutputOption(_project.getOutputOption());
        setRunDate(_project.getRunDate());
        setCurrencyCode(_project.getCurrencyCode());

        return panel;
    }

    @Override
    public void doOK()
    {
        // Both targets are cleared first so that only the one matching the chosen option keeps a
        // value. For example, switching from option 2 to option 3 leaves the stored library as "".
        _project.setOutputDirectory(""); //$NON-NLS-1$
        _project.setOutputLib(""); //$NON-NLS-1$
        _project.setOutputOption(getOutputOption());
        // Option 2 stores the output library and option 3 the subdirectory; any other option
        // leaves both empty.
        switch (getOutputOption())
        {
            case 2:
                String outputLib = getOutputLib();
                _project.setOutputLib(outputLib);
                break;
            case 3:
                String directory = getSubDirectory();
                _project.setOutputDirectory(directory);
                break;
            default:
                break;
        }
        Date date = getRunDate();
        // A null date, which getRunDate returns when the chooser cannot give one, keeps the
        // project's previous run date.
        if (date != null)
        {
            _project.setRunDate(date);
        }
        String code = getCurrencyCode();
        // A null or blank code keeps the project's previous currency instead of clearing it.
        if ((code != null) && (code.trim().length() > 0))
        {
            _project.setCurrencyCode(code);
        }
        super.doOK();
    }

    protected void setDirectory(String value)
    {
        // Null becomes "" and surrounding spaces are dropped before the panel sees the value.
        value = value == null ? "" : value.trim(); //$NON-NLS-1$
        if(_outPanel ==null){
            _outPanel = new OutOptionsPanel();
        }
        _outPanel.setOutputSubDirectory(value);
    }

    protected void setOutputLib(String value)
    {
        value = value == null ? "" : value.trim(); //$NON-NLS-1$
        if(_outPanel ==null){
            _outPanel = new OutOptionsPanel();
        }
        _outPanel.setOutputLibrary(value);
    }

    protected void setOutputOption(int value)
    {
        if(_outPanel ==null){
            _outPanel = new OutOptionsPanel();
        }
        _outPanel.setOutputOption(value);
    }
    protected int getOutputOption()
    {
        if(_outPanel ==null){
            _outPanel = new OutOptionsPanel();
        }
        return _outPanel.getOutputOption();
    }

    protected void setRunDate(Date date)
    {
        
        // A project with no run date starts with the current date and time selected.
        date = date == null ? new Date() : date;
        _dateChooser.setSelectedDate(date);
    }

    protected void setCurrencyCode(String value)
    {
        value = value == null ? "" : value.trim(); //$NON-NLS-1$

        ListComboBoxModel model = (ListComboBoxModel) _currency.getModel();

        // The size is taken before any value is added, so a code added to an empty model is stored
        // but not selected.
        int size = model.size();

        if ((size == 0) && value.length() > 0)
        {
            model.add(value);
        }

        // A code not already in the list is appended. For example, with two codes loaded, an
        // unknown "GBP" is added at index 2 and then selected there.
        if (!model.contains(value))
        {
            model.add(value);
        }

        if (size > 0)
        {
            // Math.max turns a -1 from indexOf into 0, so the first entry is selected if the code
            // cannot be found.
            _currency.setSelectedIndex(Math.max(0, model.indexOf(value)));
        }
    }

    public String getSubDirectory()
    {
        if(_outPanel ==null){
            _outPanel = new OutOptionsPanel();
        }
        // Null becomes "" and the value is trimmed, so doOK never stores null as the directory.
        String value = _outPanel.getOutputSubDirectory();
        value =  value == null ? "" : value.trim(); //$NON-NLS-1$
        return value;
    }

    public String getOutputLib()
    {
        if(_outPanel ==null){
            _outPanel = new OutOptionsPanel();
        }
        String value = _outPanel.getOutputLibrary();

        value = value == null ? "" : value.trim(); //$NON-NLS-1$
        return value;
    }

    protected Date getRunDate()
    {
        try
        {
            // Any exception from the chooser is turned into null, which doOK reads as "keep the
            // old date".
            return _dateChooser.getSelectedDate();
        }
        catch (Exception e)
        {
            return null;
        }
    }

    public String getCurrencyCode()
    {
        int index = _currency.getSelectedIndex();
        // Index -1 means nothing is selected; the null that results makes doOK keep the existing
        // currency.
        return index == -1 ? null : String.valueOf(_currency.getSelectedItem());
    }

    public void doBrowse(EventObject event)
    {
        JComponent component = (JComponent) event.getSource();
        // The library setup command is taken from the "command" client property of the component
        // that fired the event.
        ToolsSetupLibrariesCommand command = (ToolsSetupLibrariesCommand) component.getClientProperty("command"); //$NON-NLS-1$

        // Only a command that reports success and returns a non-blank library name changes the
        // library field; the output option itself is left unchanged.
        if (command.execute())
        {
            String newLib = command.getLibraryName();

            if ((newLib != null) && (newLib.trim().length() != 0))
            {
                setOutputLib(newLib);
            }
        }
    }
}
