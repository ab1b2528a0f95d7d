/*
 * Runs a modal step-by-step wizard that shows one BaseWizardPanel at a time under a header with
 * the step number, title and comment, plus a button row. initialize fixes the call order: fonts,
 * then components, then sizing and centering, then panels, then the first step. Moving between
 * steps calls leave on the old panel and enter on the new one, and then updateButtons works out
 * which buttons are enabled from the step index and the panel's flags. finished turns true only
 * through a successful Finish, so a caller can read getFinished once the dialog is hidden.
 */
package com.ralnoro.analytics.dtree.visuals.avp;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class BaseWizardDialog extends BaseDialog {

  /**
   * Ordered list of step panels, indexed by currentStep; it is a raw list, so getCurrentStepPanel
   * casts each entry back to BaseWizardPanel.
   */
  protected ArrayList wizardPanels;
  /**
   * Zero-based index of the step on screen; it is shown as currentStep + 1, and Cancel sets it to
   * -1.
   */
  protected int currentStep = 0;
  /**
   * Kept equal to the size of wizardPanels by addPanel and initializePanels.
   */
  protected int stepCount;
  protected Font largeFont;
  /**
   * Set to true only by finishButtonActionPerformed after canPerformFinish agrees; cancel and
   * window close leave it false.
   */
  protected boolean finished;

  protected JPanel bodyPanel;
  protected BaseWizardButtonPanel buttonPanel;
  protected JButton cancelButton;
  protected JButton finishButton;
  protected JButton helpButton;
  protected JButton nextButton;
  protected JButton previousButton;
  protected JPanel spacerPanel;
  protected JLabel stepCommentLabel;
  protected JPanel stepCommentPanel;
  protected JLabel stepNumberLabel;
  protected JLabel stepTitleLabel;
  protected JPanel stepNumberPanel;
  protected JPanel stepPanel;

  public BaseWizardDialog(Frame parent) {
    super(parent, true);
  }

  public void initialize() {
    // Ensure initial state
    this.finished = false;
    // initComponents reads largeFont for the header labels, so initFonts must run first.
    this.initFonts();
    this.initComponents();
    this.setSize();
    this.center();
    // showCurrentPanel reads entry 0 of wizardPanels right after this, so at least one panel must
    // be present by then or get(0) throws IndexOutOfBoundsException.
    this.initializePanels();
    this.showCurrentPanel();
  }

  public boolean getFinished() {
    return this.finished;
  }

  /**
   * Does not call init on the panel; it only appends the panel and keeps stepCount in step with
   * the list.
   */
  protected void addPanel(BaseWizardPanel panel) {
    this.wizardPanels.add(panel);
    this.stepCount++;
  }

  protected void initializePanels() {
    // wizardPanels is null until this runs, so addPanel only works after initializePanels.
    this.wizardPanels = new ArrayList();
    this.stepCount = 0;
    this.currentStep = 0;
  }

  protected void setSize() {
    // initialize calls this after initComponents, so the fixed 640 by 480 size replaces the size
    // chosen by pack().
    this.setSize(640, 480);
  }

  protected void showCurrentPanel() {
    BaseWizardPanel panel = this.getCurrentStepPanel();

    // Clearing first keeps exactly one step panel in bodyPanel, placed in the CENTER of its
    // BorderLayout.
    this.bodyPanel.removeAll();
    this.bodyPanel.add(panel, BorderLayout.CENTER);

    // For currentStep 0 the label reads the step text, then "1", then the spacer text.
    String step = RB.getString("BaseWizardDialog-step.txt") + (this.currentStep + 1) + RB.getString("BaseWizardDialog-stepSpacer.txt");
    this.stepNumberLabel.setText(step);
    this.stepTitleLabel.setText(panel.getStepTitle());
    this.stepCommentLabel.setText(panel.getStepComment());

    // enter runs before updateButtons, so any next or finish flag the panel changes while entering
    // is already used when the buttons are set.
    panel.enter();

    this.updateButtons();
    this.bodyPanel.repaint();
  }

  protected void updateButtons() {
    // Next needs a later step and the panel's consent; with stepCount 3 and currentStep 2, 3 < 3
    // is false, so Next is disabled on the last step.
    if ((this.currentStep + 1 < this.stepCount) && this.getCurrentStepPanel().getNextEnabled()) {
      this.nextButton.setEnabled(true);
    }
    else {
      this.nextButton.setEnabled(false);
    }
    if (this.currentStep > 0) {
      this.previousButton.setEnabled(true);
    }
    else {
      this.previousButton.setEnabled(false);
    }
    // Finish depends only on the current panel's flag, not on whether this is the last step.
    if (this.getCurrentStepPanel().getFinishEnabled()) {
      this.finishButton.setEnabled(true);
    }
    else {
      this.finishButton.setEnabled(false);
    }
  }

  protected BaseWizardPanel getCurrentStepPanel() {
    // Throws if currentStep lies outside 0 to stepCount - 1, for example after Cancel has set it
    // to -1.
    return (BaseWizardPanel) this.wizardPanels.get(this.currentStep);
  }

  protected void initComponents() {
    this.stepPanel = new JPanel();
    this.stepNumberPanel = new JPanel();
    this.stepNumberLabel = new JLabel();
    this.stepTitleLabel = new JLabel();
    this.stepCommentPanel = new JPanel();
    this.stepCommentLabel = new JLabel();
    this.bodyPanel = new JPanel();
    this.buttonPanel = new BaseWizardButtonPanel();
    this.previousButton = new JButton();
    this.nextButton = new JButton();
    this.spacerPanel = new JPanel();
    this.finishButton = new JButton();
    this.cancelButton = new JButton();
    this.helpButton = new JButton();

    // Closing the window this way does not pass through cancelButtonActionPerformed, so
    // currentStep is left as it was and finished stays false.
    this.setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
    this.stepPanel.setLayout(new BorderLayout());

    this.stepNumberPanel.setLayout(new FlowLayout(FlowLayout.LEFT));

    this.stepNumberPanel.setBackground(new Color(255, 255, 255));
    // Placeholder text; showCurrentPanel replaces it with the real step number.
    this.stepNumberLabel.setText(RB.getString("BaseWizardDialog-stepNumber.txt"));
    this.stepNumberLabel.setFont(this.largeFont);

    this.stepNumberPanel.add(this.stepNumberLabel);
    this.stepTitleLabel.setText(RB.getString("BaseWizardDialog-stepTitle.txt"));
    this.stepTitleLabel.setFont(this.largeFont);

    this.stepNumberPanel.add(this.stepTitleLabel);
    this.stepNumberPanel.setPreferredSize(new Dimension(100, 20));
    this.stepPanel.add(this.stepNumberPanel, BorderLayout.NORTH);

    this.stepCommentPanel.setLayout(new FlowLayout(FlowLayout.LEFT));

    this.stepCommentPanel.setBackground(new Color(255, 255, 255));
    this.stepCommentLabel.setText(RB.getString("BaseWizardDialog-stepComment.txt"));
    this.stepCommentPanel.add(this.stepCommentLabel);
    this.stepPanel.add(this.stepCommentPanel, BorderLayout.CENTER);

    this.getContentPane().add(this.stepPanel, BorderLayout.NORTH);
    this.getContentPane().add(this.bodyPanel, BorderLayout.CENTER);

    this.buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
    this.previousButton.setText(RB.getString("BaseWizardDialog-previous.txt"));
    this.previousButton.setPreferredSize(new Dimension(90, 25));
    this.previousButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        previousButtonActionPerformed(evt);
      }
    });

    this.buttonPanel.add(this.previousButton);
    this.nextButton.setText(RB.getString("BaseWizardDialog-next.txt"));
    this.nextButton.setPreferredSize(new Dimension(85, 25));
    this.nextButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        nextButtonActionPerformed(evt);
      }
    });

    this.buttonPanel.add(this.nextButton);
    // The spacer panel separates Previous and Next from Finish, Cancel and Help.
    this.buttonPanel.add(this.spacerPanel);

    this.finishButton.setText(RB.getString("BaseWizardDialog-finish.txt"));
    this.finishButton.setPreferredSize(new Dimension(85, 25));
    this.finishButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        finishButtonActionPerformed(evt);
      }
    });

    this.buttonPanel.add(this.finishButton);
    this.cancelButton.setText(RB.getString("BaseWizardDialog-cancel.txt"));
    this.cancelButton.setPreferredSize(new Dimension(85, 25));
    this.cancelButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        cancelButtonActionPerformed(evt);
      }
    });

    this.buttonPanel.add(this.cancelButton);
    this.helpButton.setText(RB.getString("BaseWizardDialog-help.txt"));
    this.helpButton.setPreferredSize(new Dimension(85, 25));
    // No action listener is attached to helpButton here.
    this.buttonPanel.add(this.helpButton);

    this.getContentPane().add(this.buttonPanel, BorderLayout.SOUTH);

    // Makes the Enter key trigger Next.
    this.getRootPane().setDefaultButton(this.nextButton);
    this.bodyPanel.setLayout(new BorderLayout());

    this.pack();
  }

  protected void initFonts() {
    String family = "Dialog";
    int style = Font.BOLD;
    int size = 12;
    this.largeFont = new Font(family, style, size);
  }

  /*
   * ################################################################## Event Handling
   * ##################################################################
   */
  protected void previousButtonActionPerformed(ActionEvent evt) {
    // Going back calls leave, which writes the model, but it skips validatePanel, so a step can be
    // left backwards while invalid.
    this.getCurrentStepPanel().leave();
    this.currentStep--;
    this.showCurrentPanel();
  }

  protected void nextButtonActionPerformed(ActionEvent evt) {
    // When validatePanel returns false the dialog stays on the same step and leave is not called.
    if (this.getCurrentStepPanel().validatePanel()) {
      this.getCurrentStepPanel().leave();
      this.currentStep++;
      this.showCurrentPanel();
    }
  }

  protected void cancelButtonActionPerformed(ActionEvent evt) {
    // Hides without calling leave, so the current panel's edits are not written to the model.
    this.currentStep = -1;
    this.setVisible(false);
  }

  protected boolean finishButtonActionPerformed(ActionEvent evt) {
    // When canPerformFinish returns false the dialog stays open and nothing is written.
    if (this.canPerformFinish()) {
      // sets the values in the model
      this.getCurrentStepPanel().leave();
      this.finished = true;
      this.setVisible(false);
      return true;
    }
    return false;
  }

  /**
   * These setters override the computed state only until the next step change, when updateButtons
   * recomputes it.
   */
  public void setNextButtonEnabled(boolean enable) {
    this.nextButton.setEnabled(enable);
  }

  public void setFinishButtonEnabled(boolean enable) {
    this.finishButton.setEnabled(enable);
  }

  /**
   * subclasses may override for custom processing before a Finish
   * 
   * @return true if the wizard may finish
   */
  public boolean canPerformFinish() {
    return true;
  }
}
