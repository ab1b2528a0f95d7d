/*
 * Runs a Swing wizard for fitting a model: five step pages sit in a card layout on a details tab,
 * beside a tab that shows the generated code. setSasCodeSummary must run before any navigation. It
 * derives a fitted-model summary from the given entity and clones it as the working copy. It then
 * builds the page set, whose order depends on whether the entity was an ETSModelSummary, hands the
 * copy to every page and the code tab, and shows the first card. next and previous flip cards and
 * refresh the header and the Previous, Next and Finish buttons supplied by the host; pages ask for
 * a button refresh through a shared listener.
 */
package com.ralnoro.analytics.cmpfuncetsmdl.visuals;

import com.ralnoro.analytics.cmpfunceditor.data.ETSSasCodeSummary;
import com.ralnoro.analytics.cmp.resources.ResourceManager;
import com.ralnoro.analytics.cmpfunceditor.data.ETSEntitySummary;
import com.ralnoro.analytics.cmpfunceditor.visuals.ViewCodePanel;
import com.ralnoro.analytics.cmpfuncetsmdl.data.ETSFittedModelSummary;
import com.ralnoro.analytics.cmpfuncetsmdl.data.ETSModelSummary;
import com.ralnoro.analytics.cmpfuncetsmdl.datamodel.ETSModelDataModelManager;
import com.ralnoro.analytics.cmpfuncetsmdl.visuals.me.HelpAware;
import com.ralnoro.analytics.cmpfuncetsmdl.visuals.me.fitwizard.DatasetWPage;
import com.ralnoro.analytics.cmpfuncetsmdl.visuals.me.fitwizard.FitOptionsWPage;
import com.ralnoro.analytics.cmpfuncetsmdl.visuals.me.fitwizard.FitWBasePage;
import com.ralnoro.analytics.cmpfuncetsmdl.visuals.me.fitwizard.FormulaWPage;
import com.ralnoro.analytics.cmpfuncetsmdl.visuals.me.fitwizard.IdentityWPage;
import com.ralnoro.analytics.cmpfuncetsmdl.visuals.me.fitwizard.VarMapWPage;
import com.ralnoro.analytics.cmpfuncetsmdl.visuals.me.fitwizard.VariableWPage;
import com.ralnoro.analytics.cmpfuncetsmdl.visuals.me.results.SilkStyle;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;

public class FitWizardPanel extends JPanel implements HelpAware
{
  /**
   * Constructer
   * 
   * @param silkStyle SilkStyle
   */
  public FitWizardPanel(SilkStyle silkStyle)
  {
    // Kept until setup, where it is passed to the dataset page.
    _silkStyle = silkStyle;

    // Handed to every page in primeCard, so a page whose input changes can have the host buttons
    // recomputed through setButtonsEnabled.
    _myButtonListener = new FitWBasePage.ButtonListener()
    {
      @Override
      public void updateButtonState()
      {
        FitWizardPanel.this.setButtonsEnabled();
      }
    };
    // Builds only the empty card panel, header and tabs; the pages are not created until
    // setSasCodeSummary calls setup.
    initComponents();
  }

  /**
   * Method title.
   * <p>
   * 
   * @return
   * 
   */
  public String title()
  {
    // A missing or new summary gets the generic title; otherwise the summary's full name is
    // formatted into the title resource.
    if (_modelSummary != null && !_modelSummary.isNew())
    {
      String m = ResourceManager.getString("FitWizardPanel.WithModel.fmt.title",
          new Object[] { _modelSummary.getFullName() });
      return m;
    }
    else
    {
      return ResourceManager.getString("FitWizardPanel.NoModel.title");
    }
  }

  /**
   * Method setButtons.
   * 
   * @param prevB
   * @param nextB
   * @param finishB
   */
  public void setButtons(JButton prevB, JButton nextB, JButton finishB)
  {
    // The buttons belong to the host; while a button is null, the matching enable flag is not
    // recomputed and keeps its last value.
    _previousButton = prevB;
    _nextButton = nextB;
    _finishButton = finishB;
  }

  /**
   * Returns the help key of the current page panel.
   */
  @Override
  public String getHelpKey()
  {
    // With no visible page, for example before the cards are loaded, the identity page's help key
    // is returned.
    int i = getVisiblePageIdx();

    if (i >= 0 && i < _pages.length)
    {
      return (_pages[i].getHelpKey());
    }
    else
    {
      return ("FitWizard.IdentityWPage");
    }
  }

  /**
   * Asks the visible page whether Next and Finish may be enabled, and caches each answer for
   * nextEnabled and finishEnabled.
   */
  private void updateButtons()
  {
    FitWBasePage wp = getCurrentPage();

    if (wp != null)
    {
      if (_nextButton != null)
      {
        boolean e = wp.enableNext();
        _nextButton.setEnabled(e);
        _nextEnabled = e;
      }

      if (_finishButton != null)
      {
        boolean a = wp.enableFinish();
        _finishButton.setEnabled(a);
        _finishEnabled = a;
      }
    }
  }

  private void setCard()
  {
    // Loads the cards on the first call, so the visible-page lookup below finds page 0.
    primeCard();
    JPanel labelFor = null;
    String label = null;

    int size = _pages == null ? 0 : _pages.length;
    int currentPageIdx = getVisiblePageIdx();

    FitWBasePage currentPage = _pages[currentPageIdx];

    setButtonsEnabled();

    if (currentPage != null)
    {
      // The step number is reassigned from the position each time, e.g. index 2 becomes step 3.
      currentPage.setStepNumber(currentPageIdx + 1);
      label = currentPage.getStepTitle();
      labelFor = currentPage.getPanel();
    }
    // The header label is tied to the page panel and shows that page's step title.
    summaryLabel.setLabelFor(labelFor);
    summaryLabel.setText(label);
  }

  /**
   * Method getVisiblePageIdx.
   * 
   * @return
   */
  protected int getVisiblePageIdx()
  {
    // CardLayout shows one card at a time, so the first visible panel is the current page; -1
    // means no page is shown yet.
    int size = _pages == null ? 0 : _pages.length;
    for (int i = 0; i < size; i++)
    {
      FitWBasePage page = _pages[i];
      if (page.getPanel().isVisible())
      {
        return i;
      }
    }
    return -1;
  }

  /**
   * Method setButtonsEnabled.
   */
  protected void setButtonsEnabled()
  {
    int size = _pages == null ? 0 : _pages.length;
    int currentPageIdx = getVisiblePageIdx();
    if (_previousButton != null)
    {
      // Previous is allowed on every page after the first.
      _previousEnabled = currentPageIdx > 0;
      _previousButton.setEnabled(currentPageIdx > 0);
    }
    // updateButtons first takes the page's own Next answer, and the check below then forces Next
    // off on the last page; in the reverse order the page could re-enable it.
    updateButtons();
    if (_nextButton != null)
    {
      // With 5 pages, index 4 gives 4 + 1 == 5, so Next is disabled whatever the page reports.
      boolean atEnd = currentPageIdx + 1 == size;
      _nextEnabled = _nextEnabled && !atEnd;
      _nextButton.setEnabled(_nextEnabled);
    }
  }

  /**
   * getCurrentPage.
   * 
   * @return Returns the current activated page, or null if none is activiated
   */
  private FitWBasePage getCurrentPage()
  {
    int size = _pages == null ? 0 : _pages.length;
    for (int i = 0; i < size; i++)
    {
      FitWBasePage currentPage = _pages[i];
      if (currentPage.getPanel().isVisible())
      {
        return currentPage;
      }
    }
    return null;
  }

  public void next()
  {
    // do data validation on the currently visible page
    if (getCurrentPage() != null)
    {
      // The page can refuse to advance; the card stays put and the buttons are refreshed to
      // reflect the page's state after validation.
      if (!getCurrentPage().validateBeforeNext())
      {
        setButtonsEnabled();
        return;
      }
    }
    // CardLayout.next wraps from the last card to the first, which is why Next is switched off on
    // the last page.
    _cardLayout.next(panels);
    setCard();
  }

  public boolean nextEnabled()
  {
    return _nextEnabled;
  }

  public void previous()
  {
    // CardLayout.previous wraps too; Previous is off on the first page.
    _cardLayout.previous(panels);
    setCard();
  }

  public boolean previousEnabled()
  {
    return _previousEnabled;
  }

  public boolean finishEnabled()
  {
    return _finishEnabled;
  }

  public boolean validateInput(boolean syntaxCheck)
  {
    return true;
  }

  /**
   * Method setSasCodeSummary.
   * 
   * @param dataModel
   */
  public void setSasCodeSummary(ETSEntitySummary dataModel)
  {
    if (dataModel instanceof ETSModelSummary)
    {
      // When isPre92 reports true, the summary is replaced by the result of checkForConvert and
      // used from here on.
      if (dataModel.isPre92())
        dataModel = ETSModelConvertCheckHelper.checkForConvert(dataModel, this);
    }
    // Tested after any conversion; it selects the page order in setup.
    _fitFromEntity = dataModel instanceof ETSModelSummary;
    // The identity page receives this original, while all the pages edit the clone made on the
    // next line.
    _originalSummary =
        ((ETSModelDataModelManager) dataModel.getDataModelManager()).createETSFittedModelFromAnother(dataModel);
    _modelSummary = (ETSFittedModelSummary) _originalSummary.clone();
    setup();
  }

  public ETSFittedModelSummary getSasCodeSummary()
  {
    return _modelSummary;
  }

  /**
   * Adds the pages to the card panel once and shows the first page.
   */
  private void primeCard()
  {
    // _loaded ensures the pages are added only once; each card is registered under its step title.
    if (!_loaded && _pages != null)
    {
      for (int i = 0; i < _pages.length; i++)
      {
        _pages[i].setStepNumber(i + 1);
        panels.add(_pages[i].getPanel(), _pages[i].getStepTitle());
        _pages[i].attachButtonListener(_myButtonListener);
      }

      if (_pages.length > 0)
      {
        // The first card is shown by the same title it was registered under.
        _cardLayout.show(panels, _pages[0].getStepTitle());
      }

      _loaded = true;
    }
  }

  private void setup()
  {
    IdentityWPage id = new IdentityWPage();
    id.setOriginalSummary(_originalSummary);

    // From a non-model entity, the variables page comes before the formula page; from a model, the
    // formula page comes first and is followed by variable mapping. The FormulaWPage flag matches
    // _fitFromEntity.
    if (!_fitFromEntity)
    {
      _pages = new FitWBasePage[5];
      _pages[0] = id;
      _pages[1] = new DatasetWPage(_silkStyle);
      _pages[2] = new VariableWPage();
      _pages[3] = new FormulaWPage(false);
      _pages[4] = new FitOptionsWPage();
    }
    else
    {
      _pages = new FitWBasePage[5];
      _pages[0] = id;
      _pages[1] = new DatasetWPage(_silkStyle);
      _pages[2] = new FormulaWPage(true);
      _pages[3] = new VarMapWPage();
      _pages[4] = new FitOptionsWPage();
    }

    // Every page and the code tab share one working summary, so an edit on one page is seen by
    // later pages.
    for (int i = 0; i < _pages.length; i++)
    {
      _pages[i].setSasCodeSummary(_modelSummary);
    }
    _fullCodePanel.setSasCodeSummary((ETSSasCodeSummary)_modelSummary);
    setCard();
  }

  /**
   * This method is called from within the constructor to initialize the form.
   */
  private void initComponents()
  {

    panels = new JPanel();
    summaryPanel = new JPanel();
    jSeparator2 = new JSeparator();
    // Every text is wrapped in HTML to make a large bold header.
    summaryLabel = new JLabel()
    {
      @Override
      public void setText(String s)
      {
        super.setText("<html><body><big><b>" + s + "</big></b></html></body>");
      }
    };

    JPanel details = new JPanel(new BorderLayout());
    details.setBorder(BorderFactory.createEmptyBorder());
    details.setLayout(new BorderLayout());

    _cardLayout = new CardLayout();
    panels.setLayout(_cardLayout);
    details.add(panels, BorderLayout.CENTER);

    summaryPanel.setLayout(new BorderLayout(5, 5));

    summaryLabel.setLabelFor(panels);
    // Placeholder; setCard replaces it with the current step title.
    summaryLabel.setText("jLabel1");
    summaryLabel.setBorder(BorderFactory.createEmptyBorder(10, 15, 5, 5));
    summaryLabel.setHorizontalAlignment(SwingConstants.LEFT);
    summaryPanel.add(summaryLabel, java.awt.BorderLayout.NORTH);
    summaryPanel.add(jSeparator2, java.awt.BorderLayout.SOUTH);

    details.add(summaryPanel, BorderLayout.NORTH);

    // tabbed pane also holds the view code tab
    _fullCodePanel = new ViewCodePanel();
    setPreferredSize(new Dimension(PREFERRED_WIDTH, PREFERRED_HEIGHT));

    // Tabs sit at the bottom: the wizard details first, the generated code second.
    JTabbedPane viewerPanel = new JTabbedPane(SwingConstants.BOTTOM);
    viewerPanel.add(ResourceManager.getString("ETSModel.MainTab.details.title"), details);
    viewerPanel.add(ResourceManager.getString("ETSModel.MainTab.sascode.title"), _fullCodePanel);
    setLayout(new BorderLayout(0, 0));
    add(viewerPanel, BorderLayout.CENTER);
  }

  /**
   * True when the summary given to setSasCodeSummary was an ETSModelSummary.
   */
  public boolean _fitFromEntity = false;
  /**
   * Cached enable states read by the host through nextEnabled, previousEnabled and finishEnabled.
   */
  private boolean _nextEnabled = false;
  private boolean _previousEnabled = true;
  private boolean _finishEnabled = false;

  private JButton _nextButton = null;
  private JButton _previousButton = null;
  private JButton _finishButton = null;
  private JButton _helpButton = null;
  /**
   * Set by primeCard once the pages are in the card panel.
   */
  private boolean _loaded = false;
  /**
   * The array index is the step order, and also the order of the cards.
   */
  FitWBasePage[] _pages = null;
  FitWBasePage.ButtonListener _myButtonListener;
  SilkStyle _silkStyle = null;

  private ViewCodePanel _fullCodePanel = null;
  public static final int PREFERRED_HEIGHT = 490;
  public static final int PREFERRED_WIDTH = 810;
  private ETSModelSummary _originalSummary;
  private ETSFittedModelSummary _modelSummary;
  private javax.swing.JPanel panels;
  private javax.swing.JPanel summaryPanel;
  private javax.swing.JLabel summaryLabel;
  private javax.swing.JSeparator jSeparator1;
  private javax.swing.JSeparator jSeparator2;

  private CardLayout _cardLayout;

}
