/*
 * Renders a scenario as a single scrolling styled-text report inside an SWT widget. `refresh`
 * clears the text and writes a block of clickable shortcut links at the top. It then appends each
 * section in a fixed order: scenario details, measures and filters, suppression rules, objective
 * and parameters, constraints, contact policies, blocking contact policies, and, for optimized or
 * promoted scenarios, the objective summary report. As each section begins, it records its header
 * offset in the matching link, so a click on that link can scroll the caret there. Bold, regular
 * and link styles are set by character ranges taken from the text length before and after
 * appending. Two cursors and a GC are created with the widget and released in `dispose`.
 */
package com.ralnoro.analytics.mo.scenario.common;

import com.ralnoro.analytics.mo.Messages;
import com.ralnoro.analytics.mo.exceptions.MOException;
import com.ralnoro.analytics.mo.model.INameable;
import com.ralnoro.analytics.mo.model.ISelectable;
import com.ralnoro.analytics.mo.model.inputdata.InputDataTableColumnMetadataNames;
import com.ralnoro.analytics.mo.model.measure.Measure;
import com.ralnoro.analytics.mo.model.measure.MeasureFilter;
import com.ralnoro.analytics.mo.model.project.Project;
import com.ralnoro.analytics.mo.model.scenario.BlockingContactPolicy;
import com.ralnoro.analytics.mo.model.scenario.Constraint;
import com.ralnoro.analytics.mo.model.scenario.ContactPolicy;
import com.ralnoro.analytics.mo.model.scenario.OptimizationParameters;
import com.ralnoro.analytics.mo.model.scenario.Scenario;
import com.ralnoro.analytics.mo.model.scenario.SuppressionRule;
import com.ralnoro.analytics.mo.scenario.constraints.DisplayConstraintLimitCurrencyResolver;
import com.ralnoro.analytics.mo.scenario.reports.ReportHTMLCellValueFormatter;
import com.ralnoro.analytics.mo.scenario.reports.ReportHTMLParser;
import com.ralnoro.analytics.mo.scenario.reports.ReportTableCell;
import com.ralnoro.analytics.mo.scenario.reports.ReportTableColumnHeader;
import com.ralnoro.analytics.mo.scenario.reports.ReportTableRow;
import com.ralnoro.analytics.mo.ui.labels.ConstraintComputationUtil;
import com.ralnoro.analytics.mo.ui.labels.ConstraintLimitOperatorNames;
import com.ralnoro.analytics.mo.ui.labels.ConstraintScopeNames;
import com.ralnoro.analytics.mo.ui.labels.ConstraintTypeNames;
import com.ralnoro.analytics.mo.ui.labels.ContactPolicyTargetNames;
import com.ralnoro.analytics.mo.ui.labels.MeasureFilterRuleFormatter;
import com.ralnoro.analytics.mo.ui.labels.MeasureRoleNames;
import com.ralnoro.analytics.mo.ui.labels.MeasureTypeNames;
import com.ralnoro.analytics.mo.ui.labels.ObjectiveOperatorNames;
import com.ralnoro.analytics.mo.ui.model.Session;
import com.ralnoro.analytics.mo.util.NumberUtil;

import java.text.Collator;
import java.text.MessageFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseMoveListener;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;

/**
 * The widget holds no model state beyond the project, scenario and link list. Everything visible
 * is rebuilt from the model on each call to `refresh`, so edits to the scenario show only after
 * the next refresh. Text is built only with `append`, so every offset used for styling or linking
 * equals the text length at the moment it is read.
 */
public class ScenarioSummaryStyledText extends StyledText {

   /**
    * Each constant is a localized label read from `Messages`. The `_fmt_txt` ones are
    * `MessageFormat` patterns and are filled with one argument, except `ROI_FORMULA` and
    * `SUMMARY_REPORT_NAME_VALUE`, which take two. The others are appended as plain text.
    */
   public static final String COMMUNICATION_FILTER_B                                = Messages.ScenarioSummaryStyledText_COMMUNICATION_FILTER_B_fmt_txt;
   public static final String COMMUNICATION_FILTER_A                                = Messages.ScenarioSummaryStyledText_COMMUNICATION_FILTER_A_fmt_txt;
   public static final String BLOCKING_LENGTH                                       = Messages.ScenarioSummaryStyledText_BLOCKING_LENGTH_fmt_txt;
   public static final String THERE_ARE_NO_BLOCKING_CONTACT_POLICIES                = Messages.ScenarioSummaryStyledText_THERE_ARE_NO_BLOCKING_CONTACT_POLICIES_txt;
   public static final String THERE_ARE_NO_PRE_POPULATED_BLOCKING_CONTACT_POLICIES  = Messages.ScenarioSummaryStyledText_THERE_ARE_NO_PRE_POPULATED_BLOCKING_CONTACT_POLICIES_txt;
   public static final String PRE_POPULATED_BLOCKING_CONTACT_POLICIES               = Messages.ScenarioSummaryStyledText_PRE_POPULATED_BLOCKING_CONTACT_POLICIES_txt;
   public static final String ALL_BLOCKING_CONTACT_POLICIES                         = Messages.ScenarioSummaryStyledText_ALL_BLOCKING_CONTACT_POLICIES_txt;
   public static final String BLOCKING_CONTACT_POLICIES                             = Messages.ScenarioSummaryStyledText_BLOCKING_CONTACT_POLICIES_txt;
   public static final String ROLLING_LENGTH                                        = Messages.ScenarioSummaryStyledText_ROLLING_LENGTH_fmt_txt;
   public static final String END_PERIOD                                            = Messages.ScenarioSummaryStyledText_END_PERIOD_fmt_txt;
   public static final String START_PERIOD                                          = Messages.ScenarioSummaryStyledText_START_PERIOD_fmt_txt;
   public static final String POLICY_IS_TIME_BASED                                  = Messages.ScenarioSummaryStyledText_POLICY_IS_TIME_BASED_txt;
   public static final String POLICY_IS_NOT_TIME_BASED                              = Messages.ScenarioSummaryStyledText_POLICY_IS_NOT_TIME_BASED_txt;
   public static final String THERE_ARE_NO_MAX_CONTACT_POLICIES                     = Messages.ScenarioSummaryStyledText_THERE_ARE_NO_MAX_CONTACT_POLICIES_txt;
   public static final String THERE_ARE_NO_MAX_MIN_CONTACT_POLICIES                 = Messages.ScenarioSummaryStyledText_THERE_ARE_NO_MAX_MIN_CONTACT_POLICIES_txt;
   public static final String THERE_ARE_NO_PRE_POPULATED_MAX_CONTACT_POLICIES       = Messages.ScenarioSummaryStyledText_THERE_ARE_NO_PRE_POPULATED_MAX_CONTACT_POLICIES_txt;
   public static final String THERE_ARE_NO_PRE_POPULATED_MAX_MIN_CONTACT_POLICIES   = Messages.ScenarioSummaryStyledText_THERE_ARE_NO_PRE_POPULATED_MAX_MIN_CONTACT_POLICIES_txt;
   public static final String PRE_POPULATED_MAX_CONTACT_POLICIES                    = Messages.ScenarioSummaryStyledText_PRE_POPULATED_MAX_CONTACT_POLICIES_txt;
   public static final String PRE_POPULATED_MAX_MIN_CONTACT_POLICIES                = Messages.ScenarioSummaryStyledText_PRE_POPULATED_MAX_MIN_CONTACT_POLICIES_txt;
   public static final String MAX_CONTACT_POLICIES                                  = Messages.ScenarioSummaryStyledText_MAX_CONTACT_POLICIES_txt;
   public static final String MAX_MIN_CONTACT_POLICIES                              = Messages.ScenarioSummaryStyledText_MAX_MIN_CONTACT_POLICIES_txt;
   public static final String ALL_MAX_CONTACT_POLICIES                              = Messages.ScenarioSummaryStyledText_ALL_MAX_CONTACT_POLICIES_txt;
   public static final String ALL_MAX_MIN_CONTACT_POLICIES                          = Messages.ScenarioSummaryStyledText_ALL_MAX_MIN_CONTACT_POLICIES_txt;
   public static final String CONSTRAINT_COMPUTATION                                = Messages.ScenarioSummaryStyledText_CONSTRAINT_COMPUTATION_fmt_txt;
   public static final String CONSTRAINT_INCLUDE_IN_SENSITIVITY_ANALYSIS_YES        = Messages.ScenarioSummaryStyledText_CONSTRAINT_INCLUDE_IN_SENSITIVITY_ANALYSIS_YES_txt;
   public static final String CONSTRAINT_INCLUDE_IN_SENSITIVITY_ANALYSIS_NO         = Messages.ScenarioSummaryStyledText_CONSTRAINT_INCLUDE_IN_SENSITIVITY_ANALYSIS_NO_txt;
   public static final String CONSTRAINT_LIMIT                                      = Messages.ScenarioSummaryStyledText_CONSTRAINT_LIMIT_fmt_txt;
   public static final String CONSTRAINT_SCOPE                                      = Messages.ScenarioSummaryStyledText_CONSTRAINT_SCOPE_fmt_txt;
   public static final String CONSTRAINT_OPERATOR                                   = Messages.ScenarioSummaryStyledText_CONSTRAINT_OPERATOR_fmt_txt;
   public static final String ALL_CONSTRAINTS                                       = Messages.ScenarioSummaryStyledText_ALL_CONSTRAINTS_txt;
   public static final String THERE_ARE_NO_CONSTRAINTS                              = Messages.ScenarioSummaryStyledText_THERE_ARE_NO_CONSTRAINTS_txt;
   public static final String THERE_ARE_NO_PRE_POPULATED_CONSTRAINTS                = Messages.ScenarioSummaryStyledText_THERE_ARE_NO_PRE_POPULATED_CONSTRAINTS_txt;
   public static final String PRE_POPULATED_CONSTRAINTS                             = Messages.ScenarioSummaryStyledText_PRE_POPULATED_CONSTRAINTS_txt;
   public static final String CONSTRAINTS                                           = Messages.ScenarioSummaryStyledText_CONSTRAINTS_txt;
   public static final String CONTACT_POLICY_TARGET                                 = Messages.ScenarioSummaryStyledText_CONTACT_POLICY_TARGET_fmt_txt;
   public static final String APPLY_AGENT_CONSTRAINTS_IN_OPTIMIZATION_NO            = Messages.ScenarioSummaryStyledText_APPLY_AGENT_CONSTRAINTS_IN_OPTIMIZATION_NO_txt;
   public static final String APPLY_AGENT_CONSTRAINTS_IN_OPTIMIZATION_YES           = Messages.ScenarioSummaryStyledText_APPLY_AGENT_CONSTRAINTS_IN_OPTIMIZATION_YES_txt;
   public static final String APPLY_CONTACT_HISTORY_IN_OPTIMIZATION_NO              = Messages.ScenarioSummaryStyledText_APPLY_CONTACT_HISTORY_IN_OPTIMIZATION_NO_txt;
   public static final String APPLY_CONTACT_HISTORY_IN_OPTIMIZATION_YES             = Messages.ScenarioSummaryStyledText_APPLY_CONTACT_HISTORY_IN_OPTIMIZATION_YES_txt;
   public static final String APPLY_CONTACT_HISTORY_IN_OPTIMIZATION_YES_WITH_DAYS   = Messages.ScenarioSummaryStyledText_APPLY_CONTACT_HISTORY_IN_OPTIMIZATION_YES_fmt_txt;
   public static final String CREATE_BASIC_SOLUTION_DATA_SET_NO                     = Messages.ScenarioSummaryStyledText_CREATE_BASIC_SOLUTION_DATA_SET_NO_txt;
   public static final String CREATE_BASIC_SOLUTION_DATA_SET_YES                    = Messages.ScenarioSummaryStyledText_CREATE_BASIC_SOLUTION_DATA_SET_YES_txt;
   public static final String DO_SENSITIVITY_ANALYSIS_NO                            = Messages.ScenarioSummaryStyledText_DO_SENSITIVITY_ANALYSIS_NO_txt;
   public static final String SENSITIVITY_RATIO                                     = Messages.ScenarioSummaryStyledText_SENSITIVITY_RATIO_fmt_txt;
   public static final String DO_SENSITIVITY_ANALYSIS_YES                           = Messages.ScenarioSummaryStyledText_DO_SENSITIVITY_ANALYSIS_YES_txt;
   public static final String USE_SAMPLING_NO                                       = Messages.ScenarioSummaryStyledText_USE_SAMPLING_NO_txt;
   public static final String SAMPLE_SEED                                           = Messages.ScenarioSummaryStyledText_SAMPLE_SEED_fmt_txt;
   public static final String SAMPLE_RATIO                                          = Messages.ScenarioSummaryStyledText_SAMPLE_RATIO_fmt_txt;
   public static final String USE_SAMPLING_YES                                      = Messages.ScenarioSummaryStyledText_USE_SAMPLING_YES_txt;
   public static final String ROI_FORMULA_DEFINED_NO                                = Messages.ScenarioSummaryStyledText_ROI_FORMULA_DEFINED_NO_txt;
   public static final String ROI_FORMULA                                           = Messages.ScenarioSummaryStyledText_ROI_FORMULA_fmt_txt;
   public static final String OPTIMIZATION_PARAMETERS_OPTIONS                       = Messages.ScenarioSummaryStyledText_OPTIMIZATION_PARAMETERS_OPTIONS_txt;
   public static final String OBJECTIVE_MEASURE                                     = Messages.ScenarioSummaryStyledText_OBJECTIVE_MEASURE_fmt_txt;
   /**
    * Aliased to the constraint operator pattern, so the objective operator line and every
    * constraint and contact-policy operator line share one pattern; rewording that message changes
    * all of them.
    */
   public static final String OBJECTIVE_OPERATOR                                    = CONSTRAINT_OPERATOR;
   public static final String ADVANCED_OPTIMIZATION_PARAMETERS_OPTIONS              = Messages.ScenarioSummaryStyledText_ADVANCED_OPTIMIZATION_PARAMETERS_OPTIONS_txt;
   public static final String USE_SECONDARY_OBJECTIVE_YES                           = Messages.ScenarioSummaryStyledText_USE_SECONDARY_OBJECTIVE_YES_txt;
   public static final String USE_SECONDARY_OBJECTIVE_NO                            = Messages.ScenarioSummaryStyledText_USE_SECONDARY_OBJECTIVE_NO_txt;
   public static final String SECONDARY_OBJECTIVE_OPERATOR                          = Messages.ScenarioSummaryStyledText_SECONDARY_OBJECTIVE_OPERATOR_fmt_txt;
   public static final String SECONDARY_OBJECTIVE_MEASURE                           = Messages.ScenarioSummaryStyledText_SECONDARY_OBJECTIVE_MEASURE_fmt_txt;
   public static final String TOLERANCE                                             = Messages.ScenarioSummaryStyledText_TOLERANCE_fmt_txt;
   public static final String PERFORM_RANGE_ANALYSIS_YES                            = Messages.ScenarioSummaryStyledText_PERFORM_RANGE_ANALYSIS_YES_txt;
   public static final String PERFORM_RANGE_ANALYSIS_NO                             = Messages.ScenarioSummaryStyledText_PERFORM_RANGE_ANALYSIS_NO_txt;
   public static final String RANGE                                                 = Messages.ScenarioSummaryStyledText_RANGE_fmt_txt;
   public static final String COMMUNICATION_FILTER                                  = Messages.ScenarioSummaryStyledText_COMMUNICATION_FILTER_fmt_txt;
   public static final String CUSTOMER_FILTER                                       = Messages.ScenarioSummaryStyledText_CUSTOMER_FILTER_fmt_txt;
   public static final String THERE_ARE_NO_SUPPRESSION_RULES                        = Messages.ScenarioSummaryStyledText_THERE_ARE_NO_SUPPRESSION_RULES_txt;
   public static final String VALUE                                                 = Messages.ScenarioSummaryStyledText_VALUE_fmt_txt;
   public static final String ROLE                                                  = Messages.ScenarioSummaryStyledText_ROLE_fmt_txt;
   public static final String TYPE                                                  = Messages.ScenarioSummaryStyledText_TYPE_fmt_txt;
   public static final String NAME                                                  = Messages.ScenarioSummaryStyledText_NAME_fmt_txt;
   public static final String THERE_ARE_NO_MEASURES                                 = Messages.ScenarioSummaryStyledText_THERE_ARE_NO_MEASURES_txt;
   public static final String NO_COMMUNICATION_FILTERS                              = Messages.ScenarioSummaryStyledText_THERE_ARE_NO_COMMUNICATION_FILTERS_txt;
   public static final String NO_CUSTOMER_FILTERS                                   = Messages.ScenarioSummaryStyledText_THERE_ARE_NO_CUSTOMER_FILTERS_txt;
   public static final String COMMUNICATION_FILTERS                                 = Messages.ScenarioSummaryStyledText_COMMUNICATION_FILTERS_txt;
   public static final String CUSTOMER_FILTERS                                      = Messages.ScenarioSummaryStyledText_CUSTOMER_FILTERS_txt;
   public static final String CALCULATED_MEASURES                                   = Messages.ScenarioSummaryStyledText_CALCULATED_MEASURES_txt;
   public static final String INPUT_DATA_MEASURES                                   = Messages.ScenarioSummaryStyledText_INPUT_DATA_MEASURES_txt;
   public static final String OWNER                                                 = Messages.ScenarioSummaryStyledText_OWNER_fmt_txt;
   public static final String SCENARIO_NAME                                         = Messages.ScenarioSummaryStyledText_SCENARIO_NAME_fmt_txt;
   public static final String SCENARIO_DESCRIPTION                                  = Messages.ScenarioSummaryStyledText_SCENARIO_DESCRIPTION_fmt_txt;
   public static final String PROJECT_NAME                                          = Messages.ScenarioSummaryStyledText_PROJECT_NAME_fmt_txt;
   public static final String PROJECT_DESCRIPTION                                   = Messages.ScenarioSummaryStyledText_PROJECT_DESCRIPTION_fmt_txt;
   public static final String OBJECTIVE_SUMMARY_REPORT                              = Messages.ScenarioSummaryStyledText_OBJECTIVE_SUMMARY_REPORT_txt;
   public static final String OBJECTIVE                                             = Messages.ScenarioSummaryStyledText_OBJECTIVE_txt;
   public static final String SUPPRESSION_RULES                                     = Messages.ScenarioSummaryStyledText_SUPPRESSION_RULES_txt;
   public static final String MEASURES                                              = Messages.ScenarioSummaryStyledText_MEASURES_txt;
   public static final String SCENARIO                                              = Messages.ScenarioSummaryStyledText_SCENARIO_txt;
   public static final String SUMMARY_REPORT_NAME_VALUE                             = Messages.ScenarioSummaryStyledText_SUMMARY_REPORT_NAME_VALUE_fmt_txt;

   /**
    * A single line-feed separator. The link hit test relies on each shortcut link taking exactly
    * one text line, which holds because every link label is followed by this separator and nothing
    * else.
    */
   public static final String NEWLINE = "\n"; //$NON-NLS-1$
   /**
    * May be null; `addScenarioName` then shows empty owner, name and description. Unlike the
    * scenario, it is never dereferenced without a check.
    */
   private Project project;
   /**
    * Dereferenced throughout `refresh`, so it must be non-null for any content to be built.
    */
   private Scenario scenario;
   /**
    * Raw list of `ShortcutHyperlink`, in the order the links appear at the top of the text.
    * `addShortcutLinks` assigns a new list at the start of each refresh. The list index equals the
    * link's line number, which the pixel hit test depends on.
    */
   private List shortcutLinks;
   /**
    * Shown while the mouse is over a link's text. Created in the constructor and released in
    * `dispose`.
    */
   private Cursor handCursor;
   /**
    * Restored when the mouse leaves all links. Owned and disposed by this widget, like the hand
    * cursor.
    */
   private Cursor pointerCursor;
   /**
    * Used only to measure link label widths in pixels for the horizontal part of the hit test.
    * Released in `dispose`.
    */
   private GC gc;

   /**
    * Builds no text itself: the caller must call `refresh` to fill the widget. The listeners
    * registered here read the link list that refresh creates.
    */
   public ScenarioSummaryStyledText (Composite parent, int style, Project project, Scenario scenario) {
      super(parent, style);
      this.project = project;
      this.scenario = scenario;

      // `Display.getCurrent()` is only non-null on the UI thread, so the widget must be created
      // there, as SWT requires for any control.
      pointerCursor = new Cursor(Display.getCurrent(), SWT.CURSOR_ARROW);
      handCursor = new Cursor(Display.getCurrent(), SWT.CURSOR_HAND);
      // A GC opened on this control, kept for the widget's lifetime so that width measurements in
      // the mouse-move handler do not allocate a new GC per event.
      gc = new GC(this);

      // Clicking a link jumps to its section: the link's content start offset, recorded during
      // refresh, is turned into a line index and scrolled to the top.
      addMouseListener(new MouseAdapter() {

         public void mouseUp (MouseEvent event) {
            ShortcutHyperlink link = getShortCutHyperlink(event);
            if (link != null) {
               // Set by the section method for this link. It is the offset of the bold section
               // header, not of the link text itself.
               int contentStartPosition = link.getContentStartPosition();
               int lineAtOffset = getLineAtOffset(contentStartPosition);
               // Scrolling by line index puts the header on the first visible line. Setting the
               // selection to a single offset then places the caret there with nothing selected.
               ScenarioSummaryStyledText.this.setTopIndex(lineAtOffset);
               ScenarioSummaryStyledText.this.setSelection(contentStartPosition);
            }
         }
      });

      // Hover feedback. Over a link, the cursor becomes a hand and only that link is underlined.
      // Elsewhere, the arrow returns and no link is underlined. Every link's style is reset on
      // each move, so no record of the previously hovered link is needed.
      addMouseMoveListener(new MouseMoveListener() {

         public void mouseMove (MouseEvent event) {
            ShortcutHyperlink link = getShortCutHyperlink(event);
            if (link != null) {
               // The cursor swap happens before restyling, so it shows even if the style calls
               // repaint the text.
               ScenarioSummaryStyledText.this.setCursor(handCursor);

               // remove underline
               removeUnderlineStyleForAllLinks();

               // apply hyperlink fontstyle so it is underlined
               applyHyperlinkUnderlineFontStyle(link, true);
            } else {
               // Reached for any point outside the link block or beyond the end of a link's label,
               // including blank space to the right of a short link.
               ScenarioSummaryStyledText.this.setCursor(pointerCursor);

               // remove underline for all
               removeUnderlineStyleForAllLinks();
            }
         }

         // Reapplies the blue link style with underline off to every link's character range. This
         // clears whichever link was underlined, whatever the cursor position.
         private void removeUnderlineStyleForAllLinks () {
            for (int i = 0; i < shortcutLinks.size(); i++) {
               ShortcutHyperlink link = (ShortcutHyperlink) shortcutLinks.get(i);
               applyHyperlinkUnderlineFontStyle(link, false);
            }
         }

      });
   }

   /**
    * Maps a mouse position to a link without asking the widget for a text offset. It assumes the
    * links fill the first lines of the text, one per line, starting at pixel zero and each
    * `getLineHeight()` pixels tall. Example: with a line height of 15 and eight links, the block
    * is 120 pixels tall. A pointer at `event.y` 40 with nothing scrolled gives index 40/15 = 2,
    * the third link; scrolled down by 100 pixels, `event.y` 10 gives 110/15 = 7, the eighth.
    */
   private ShortcutHyperlink getShortCutHyperlink (MouseEvent event) {
      ShortcutHyperlink theLink = null;

      int lineHeight = getLineHeight();
      // Pixel height of the whole link block: the number of links times the line height.
      int totalHeightForLinks = shortcutLinks.size() * lineHeight;  
      // event.y is relative to the visible area; adding the scrolled-off pixels gives the y in the text.
      int y = event.y + getTopPixel();
      // Points below the block match no link. This test also keeps the computed index below the
      // list size, so the `get` that follows cannot go out of range.
      if (y < totalHeightForLinks) {
         // Integer division picks the line, and so the link, under the pointer.
         int linkIndex = y / lineHeight;
         ShortcutHyperlink link = (ShortcutHyperlink) shortcutLinks.get(linkIndex);
         String linkText = link.getText();
         // The label is measured rather than the whole line, so only the drawn text counts as the
         // clickable area.
         Point linkTextPoint = gc.stringExtent(linkText);

         int linkTextWidthInPixes = linkTextPoint.x;
         // The horizontal test accepts x from 2 up to the measured label width. A point to the
         // right of a short label yields null even on the link's line.
         if (event.x > 1 && event.x <= linkTextWidthInPixes) {
            theLink = link;
         }
      }

      return theLink;
   }

   /**
    * Scans links in list order and returns the first whose `containsPosition` accepts the given
    * text offset, or null when none does. The result depends on how `ShortcutHyperlink` defines
    * containment.
    */
   private ShortcutHyperlink getMatchingShortcutHyperlink (int caretPosition) {
      ShortcutHyperlink link = null;
      for (int i = 0; i < shortcutLinks.size(); i++) {
         ShortcutHyperlink temp = (ShortcutHyperlink) shortcutLinks.get(i);
         if (temp.containsPosition(caretPosition)) {
            link = temp;
            break;
         }
      }
      return link;
   }

   /**
    * Finds a link by comparing type codes rather than object identity, and returns the first match
    * or null. Each section method calls `setContentStartPosition` on the result directly, so
    * `addShortcutLinks` must already have created a link of that type during the same refresh.
    */
   private ShortcutHyperlink getShortcutHyperlink (ShortcutLinkType type) {
      ShortcutHyperlink link = null;
      for (int i = 0; i < shortcutLinks.size(); i++) {
         ShortcutHyperlink temp = (ShortcutHyperlink) shortcutLinks.get(i);
         if (temp.getType().getCode() == type.getCode()) {
            link = temp;
            break;
         }
      }
      return link;
   }

   /**
    * Rebuilds the whole summary. The order is required: the text is cleared so offsets start at
    * zero, and links are written before any section, since each section looks up its link to
    * record where it begins. Every exception, including the declared `MOException`, is caught and
    * shown in an error dialog rather than rethrown. Text appended before the failure stays visible
    * and later sections are missing.
    */
   public void refresh () throws MOException {
      try {
         // Clearing the text also drops the style ranges that covered it, so the styles from the
         // previous refresh do not linger over new content.
         setText(""); //$NON-NLS-1$

         addShortcutLinks();

         addScenarioName();

         addMeasures();

         addSuppressionRules();

         addObjective();

         addConstraints();

         addContactPolicies();

         addBlockingContactPolicies();

         // The report section needs both an optimized or promoted status and a reports model. The
         // status test matches the one that decided whether the report link was created, so the
         // lookup in `addObjectiveSummaryReport` finds a link.
         if ((scenario.getStatus().isOptimized() || scenario.getStatus().isPromoted()) && scenario.getReportsModel() != null) {
            addObjectiveSummaryReport();
         }

      } catch (Exception e) {
         // `MessageFormat` renders a null exception message as the text "null", so exceptions
         // without a message still give a readable dialog.
         String errorMessage = MessageFormat.format(Messages.GenericMessage_THE_FOLLOWING_ERROR_OCCURRED_fmt_txt, e.getMessage());
         MessageDialog.openError(Display.getCurrent().getActiveShell(), Messages.GenericMessage_ERROR_TITLE_txt, errorMessage);
      }
   }

   /**
    * Writes one line per section link and records each label's start and end offsets. Example: if
    * the first label is 8 characters, its range is 0 to 8 (end exclusive), the newline sits at 8,
    * and the second label starts at 9. Each new link is started only after the separating newline,
    * so newlines never fall inside a link range.
    */
   private void addShortcutLinks () {
      shortcutLinks = new ArrayList();

      // Zero after the clear in `refresh`. Read from the text anyway, so the block's style range
      // starts wherever the block is actually written.
      int offset = getText().length();

      int startPosition = offset;
      append(SCENARIO);
      int endPosition = getText().length();
      createShortcutHyperlink(SCENARIO, ShortcutLinkType.SCENARIO_NAME, startPosition, endPosition);

      append(NEWLINE);
      startPosition = getText().length();
      append(MEASURES);
      endPosition = getText().length();
      createShortcutHyperlink(MEASURES, ShortcutLinkType.MEASURES, startPosition, endPosition);

      append(NEWLINE);
      startPosition = getText().length();
      append(SUPPRESSION_RULES);
      endPosition = getText().length();
      createShortcutHyperlink(SUPPRESSION_RULES, ShortcutLinkType.SUPPRESSION_RULES, startPosition, endPosition);

      append(NEWLINE);
      startPosition = getText().length();
      append(OBJECTIVE);
      endPosition = getText().length();
      createShortcutHyperlink(OBJECTIVE, ShortcutLinkType.OBJECTIVE, startPosition, endPosition);

      append(NEWLINE);
      startPosition = getText().length();
      append(ALL_CONSTRAINTS);
      endPosition = getText().length();
      createShortcutHyperlink(ALL_CONSTRAINTS, ShortcutLinkType.CONSTRAINTS, startPosition, endPosition);

      append(NEWLINE);
      startPosition = getText().length();
      // The label wording depends on priority optimization being on in either the session
      // configuration or the scenario. `addContactPolicies` evaluates the same expression, so the
      // link label and the section header always match.
      append(Session.getInstance().getConfiguration().isPriorityOptimization() || scenario.isPriorityOptimization() ? ALL_MAX_CONTACT_POLICIES : ALL_MAX_MIN_CONTACT_POLICIES);
      endPosition = getText().length();
      createShortcutHyperlink(Session.getInstance().getConfiguration().isPriorityOptimization() || scenario.isPriorityOptimization() ? ALL_MAX_CONTACT_POLICIES : ALL_MAX_MIN_CONTACT_POLICIES,
            ShortcutLinkType.CONTACT_POLICIES, startPosition, endPosition);

      append(NEWLINE);
      startPosition = getText().length();
      append(ALL_BLOCKING_CONTACT_POLICIES);
      endPosition = getText().length();
      createShortcutHyperlink(ALL_BLOCKING_CONTACT_POLICIES, ShortcutLinkType.BLOCKING_CONTACT_POLICIES, startPosition, endPosition);

      // The report link is added under the same status test used in `refresh`. When the status is
      // neither optimized nor promoted, the block has one line fewer, and the hit test adjusts
      // because it uses the list size.
      if (scenario.getStatus().isOptimized() || scenario.getStatus().isPromoted()) {
         append(NEWLINE);
         startPosition = getText().length();
         append(OBJECTIVE_SUMMARY_REPORT);
         endPosition = getText().length();
         createShortcutHyperlink(OBJECTIVE_SUMMARY_REPORT, ShortcutLinkType.OBJECTIVE_SUMMARY_REPORT, startPosition, endPosition);
      }

      // One range colours the whole block blue and not underlined, including the newlines between
      // links. Underlining is then switched per link by the hover handler.
      applyHyperlinkFontStyle(offset);
   }

   /**
    * Records a link's label, type and end-exclusive character range. The content start position is
    * left unset here; the matching section method fills it in later in the same refresh.
    */
   private void createShortcutHyperlink (String text, ShortcutLinkType type, int startPosition, int endPosition) {
      ShortcutHyperlink link = new ShortcutHyperlink();
      link.setText(text);
      link.setType(type);
      link.setLinkStartPosition(startPosition);
      link.setLinkEndPosition(endPosition);
      shortcutLinks.add(link);
   }

   /**
    * Two blank lines separate the link block from the first section. The header is bold, and the
    * owner, project and scenario lines that follow are regular. A null project yields empty values
    * rather than an exception.
    */
   private void addScenarioName () {
      append(NEWLINE);
      append(NEWLINE);
      append(NEWLINE);

      int offset = getText().length();

      // The header's starting offset becomes the click target for the scenario link.
      getShortcutHyperlink(ShortcutLinkType.SCENARIO_NAME).setContentStartPosition(offset);

      append(SCENARIO);
      // Applied right after appending the header, so the range from the offset to the current end
      // covers exactly the header text.
      applyBoldFontStyle(offset);

      // The offset moves past the header, so the regular style below starts at the newline after
      // it and covers every detail line.
      offset = getText().length();

      String projectName = project != null ? project.getName() : ""; //$NON-NLS-1$
      String projectDesc = project != null ? project.getDescription() : ""; //$NON-NLS-1$
      String owner = project != null ? project.getOwner() : ""; //$NON-NLS-1$

      append(NEWLINE);
      // The String array is passed as `MessageFormat`'s Object array argument, filling placeholder
      // 0 with the owner.
      append(MessageFormat.format(OWNER, new String[] { owner }));
      append(NEWLINE);
      append(MessageFormat.format(PROJECT_NAME, new String[] { projectName }));
      append(NEWLINE);
      append(MessageFormat.format(PROJECT_DESCRIPTION, new String[] { projectDesc }));
      append(NEWLINE);
      append(MessageFormat.format(SCENARIO_NAME, new String[] { scenario.getName() }));
      append(NEWLINE);
      append(MessageFormat.format(SCENARIO_DESCRIPTION, new String[] { scenario.getDescription() }));

      applyRegularFontStyle(offset);
   }

   /**
    * Writes four subsections, each with a title: input-data measures, calculated measures,
    * communication filters and customer filters. Each list is sorted by name with the locale
    * collator before it is written. Subsections are separated by a blank line, and a single
    * regular-style range covers everything after the bold header.
    */
   private void addMeasures () {
      append(NEWLINE);
      append(NEWLINE);

      int offset = getText().length();

      getShortcutHyperlink(ShortcutLinkType.MEASURES).setContentStartPosition(offset);

      append(MEASURES);
      applyBoldFontStyle(offset);

      offset = getText().length();

      append(NEWLINE);

      boolean displayValue = false;
      List precalculatedMeasures = scenario.getMeasures().getPreCalculatedMeasures();
      Collections.sort(precalculatedMeasures, new NameableComparator());
      // Input-data measures are listed without the value line, because `displayValue` is false for
      // this call only.
      addMeasures(INPUT_DATA_MEASURES, precalculatedMeasures, displayValue);

      append(NEWLINE);
      append(NEWLINE);

      displayValue = true;
      List calculatedMeasures = scenario.getMeasures().getCalculatedMeasures();
      Collections.sort(calculatedMeasures, new NameableComparator());
      // Calculated measures include their value line.
      addMeasures(CALCULATED_MEASURES, calculatedMeasures, displayValue);

      append(NEWLINE);
      append(NEWLINE);

      displayValue = true;
      List communicationFilters = scenario.getMeasureFilters().getCommunicationFilters();
      Collections.sort(communicationFilters, new NameableComparator());
      // Filters go through `addFilters`, which always prints the rule expression and passes the
      // filter-specific empty-list message.
      addFilters(COMMUNICATION_FILTERS, communicationFilters, NO_COMMUNICATION_FILTERS);

      append(NEWLINE);
      append(NEWLINE);

      displayValue = true;
      List customerFilters = scenario.getMeasureFilters().getCustomerFilters();
      Collections.sort(customerFilters, new NameableComparator());
      addFilters(CUSTOMER_FILTERS, customerFilters, NO_CUSTOMER_FILTERS);

      // Starts at the offset taken just after the bold header, so all four subsections come out in
      // the regular style.
      applyRegularFontStyle(offset);
   }

   /**
    * Prints a title, then each measure's name, type and role, plus its value when `displayValue`
    * is set. Type and role codes are turned into labels by the name helper classes. A blank line
    * separates entries but is not added after the last one. With three measures there are two
    * separators, so the caller's own newlines decide the spacing before the next subsection.
    */
   private void addMeasures (String title, List measures, boolean displayValue) {
      append(title);
      append(NEWLINE);
      // An empty list prints the no-measures message under the title instead of any entries.
      if (measures.isEmpty()) {
         append(THERE_ARE_NO_MEASURES);
      } else {
         for (int i = 0; i < measures.size(); i++) {
            Measure measure = (Measure) measures.get(i);

            append(MessageFormat.format(NAME, new String[] { measure.getName() }));
            append(NEWLINE);
            append(MessageFormat.format(TYPE, new String[] { MeasureTypeNames.getName(measure.getType()) }));
            append(NEWLINE);
            append(MessageFormat.format(ROLE, new String[] { MeasureRoleNames.getName(measure.getRole()) }));
            if (displayValue) {
               append(NEWLINE);
               append(MessageFormat.format(VALUE, new String[] { measure.getValue() }));
            }

            // Checking against the list size places the separator only between entries; every
            // measure here is printed, with no selection filter.
            if (i < measures.size() - 1) {
               append(NEWLINE);
               append(NEWLINE);
            }
         }
      }
   }

   /**
    * Same layout as the measure listing, but each entry is a name and a one-line rule expression
    * built by `MeasureFilterRuleFormatter`. An empty list prints the caller's specific message,
    * such as no customer filters.
    */
   private void addFilters (String title, List filters, String noFiltersLabel) {
      append(title);
      append(NEWLINE);
      if (filters.isEmpty()) {
         append(noFiltersLabel);
      } else {
         for (int i = 0; i < filters.size(); i++) {
            MeasureFilter measureFilter = (MeasureFilter) filters.get(i);

            append(MessageFormat.format(NAME, new String[] { measureFilter.getName() }));
            append(NEWLINE);

            append(MessageFormat.format(VALUE, new String[] { MeasureFilterRuleFormatter.createHorizontalExpression(measureFilter.getRules()) }));

            // Separators go only between filters, so the last entry ends without a trailing
            // newline.
            if (i < filters.size() - 1) {
               append(NEWLINE);
               append(NEWLINE);
            }
         }
      }
   }

   /**
    * Lists the selected suppression rules by name with their communication and customer filter
    * expressions. Only rules whose `isSelected` is true are written; unselected rules are skipped
    * silently.
    */
   private void addSuppressionRules () {
      append(NEWLINE);
      append(NEWLINE);

      int offset = getText().length();

      getShortcutHyperlink(ShortcutLinkType.SUPPRESSION_RULES).setContentStartPosition(offset);

      append(SUPPRESSION_RULES);
      applyBoldFontStyle(offset);

      offset = getText().length();

      append(NEWLINE);

      List suppressionRules = scenario.getSuppressionRulesModel().getEntries();
      Collections.sort(suppressionRules, new NameableComparator());
      // The section shows the no-rules message in three cases: the suppression model is deselected
      // as a whole, the list is empty, or no single rule is selected. The remaining branch
      // therefore always writes at least one rule.
      if (!scenario.getSuppressionRulesModel().isSelected() || suppressionRules.isEmpty() || isAllItemsInactive(scenario.getSuppressionRulesModel().getEntries())) {
         append(THERE_ARE_NO_SUPPRESSION_RULES);
      } else {
         // Spacing is based on the number of selected rules rather than the list size, because
         // unselected rules are skipped. Example: with four rules of which the second and fourth
         // are selected, `count` reaches 1 after the second (1 < 2, so a blank line follows) and 2
         // after the fourth (no separator).
         int numberActiveEntries = getNumberActiveEntries(suppressionRules);
         int count = 0;
         for (int i = 0; i < suppressionRules.size(); i++) {
            SuppressionRule rule = (SuppressionRule) suppressionRules.get(i);
            if (rule.isSelected()) {
               append(MessageFormat.format(NAME, new String[] { rule.getName() }));
               append(NEWLINE);
               append(MessageFormat.format(COMMUNICATION_FILTER, new String[] { MeasureFilterRuleFormatter.createHorizontalExpression(rule.getCommunicationFilter().getRules()) }));
               append(NEWLINE);
               append(MessageFormat.format(CUSTOMER_FILTER, new String[] { MeasureFilterRuleFormatter.createHorizontalExpression(rule.getCustomerFilter().getRules()) }));

               if (++count < numberActiveEntries) {
                  append(NEWLINE);
                  append(NEWLINE);
               }
            }
         }
      }
   }

   /**
    * Writes the objective, then the parameter options, then an optional advanced block. Most lines
    * depend on analytical optimization being enabled in both the session configuration and the
    * scenario. When either is off, the objective is described as communication-priority based, and
    * the analytical-only options are omitted.
    */
   private void addObjective () {
      append(NEWLINE);
      append(NEWLINE);

      int offset = getText().length();

      getShortcutHyperlink(ShortcutLinkType.OBJECTIVE).setContentStartPosition(offset);

      append(OBJECTIVE);
      applyBoldFontStyle(offset);
      offset = getText().length();

      append(NEWLINE);

      // This condition is the exact negation of the analytical test used below, so the objective
      // operator and measure appear only when both flags are true.
      if (!Session.getInstance().getConfiguration().isAnalyticalOptimization() || !scenario.isAnalyticalOptimization()) {
         append(Messages.ScenarioSummaryStyledText_OPTIMIZATION_BASED_ON_COMMUNICATION_PRIORITY_txt);
      } else {
         String objectiveOperator = ObjectiveOperatorNames.getName(scenario.getOptimizationParameters().getObjectiveOperator());
         append(MessageFormat.format(OBJECTIVE_OPERATOR, new String[] { objectiveOperator }));
         append(NEWLINE);
         append(MessageFormat.format(OBJECTIVE_MEASURE, new String[] { scenario.getOptimizationParameters().getObjectiveAttribute() }));
      }

      append(NEWLINE);
      append(NEWLINE);

      append(OPTIMIZATION_PARAMETERS_OPTIONS);

      OptimizationParameters parameters = scenario.getOptimizationParameters();

      // The ROI line appears only in analytical mode. A defined formula prints the numerator and
      // denominator attribute names as the two arguments.
      if (Session.getInstance().getConfiguration().isAnalyticalOptimization() && scenario.isAnalyticalOptimization()) {
         if (parameters.isRoiFormulaDefined()) {
            append(NEWLINE);
            append(MessageFormat.format(ROI_FORMULA, new String[] { parameters.getRoiNumeratorAttributeName(), parameters.getRoiDenominatorAttributeName() }));
         } else {
            append(NEWLINE);
            append(ROI_FORMULA_DEFINED_NO);
         }
      }

      // Sampling is reported in both modes. When on, the ratio and seed integers are also printed,
      // converted with `NumberUtil`.
      if (parameters.isUseSampling()) {
         append(NEWLINE);
         append(USE_SAMPLING_YES);
         append(NEWLINE);
         append(MessageFormat.format(SAMPLE_RATIO, new String[] { NumberUtil.convertIntegerToString(parameters.getSampleRatio()) }));
         append(NEWLINE);
         append(MessageFormat.format(SAMPLE_SEED, new String[] { NumberUtil.convertIntegerToString(parameters.getSampleSeed()) }));
      } else {
         append(NEWLINE);
         append(USE_SAMPLING_NO);
      }

      // The sensitivity-analysis line and its size appear only in analytical mode.
      if (Session.getInstance().getConfiguration().isAnalyticalOptimization() && scenario.isAnalyticalOptimization()) {
         if (parameters.isCreateSensitivityAnalysis()) {
            append(NEWLINE);
            append(DO_SENSITIVITY_ANALYSIS_YES);
            append(NEWLINE);
            append(MessageFormat.format(SENSITIVITY_RATIO, new String[] { NumberUtil.convertIntegerToString(parameters.getSensitivityAnalysisSize()) }));
         } else {
            append(NEWLINE);
            append(DO_SENSITIVITY_ANALYSIS_NO);
         }
      }

      // The basic solution data set flag is reported in every mode.
      if (parameters.isCreateMinimalSolutionTable()) {
         append(NEWLINE);
         append(CREATE_BASIC_SOLUTION_DATA_SET_YES);
      } else {
         append(NEWLINE);
         append(CREATE_BASIC_SOLUTION_DATA_SET_NO);
      }

      InputDataTableColumnMetadataNames inputDataMetadataNames = scenario.getInputDataMetadataNames();
      // The advanced heading is written when analytical mode is on or the input data selects an
      // agents table or contact-history tables. It is skipped entirely otherwise, and so are the
      // contact-history lines nested inside it.
      if ((Session.getInstance().getConfiguration().isAnalyticalOptimization() && scenario.isAnalyticalOptimization()) || inputDataMetadataNames.isAgentsTableSelected()
            || inputDataMetadataNames.isContactHistoryTablesSelected()) {

         append(NEWLINE);
         append(NEWLINE);
         append(ADVANCED_OPTIMIZATION_PARAMETERS_OPTIONS);

         // Inside the advanced block, secondary-objective lines still need analytical mode. If the
         // block was opened only because of agent or contact-history tables, this part is skipped.
         if (Session.getInstance().getConfiguration().isAnalyticalOptimization() && scenario.isAnalyticalOptimization()) {
            // With a secondary objective, its operator, measure and tolerance are printed, and
            // range analysis is reported only in this case, since it sits inside this branch.
            if (parameters.isUseSecondaryObjective()) {
               append(NEWLINE);
               append(USE_SECONDARY_OBJECTIVE_YES);
               String secondaryObjectiveOperator = ObjectiveOperatorNames.getName(scenario.getOptimizationParameters().getSecondaryObjectiveOperator());
               append(NEWLINE);
               append(MessageFormat.format(SECONDARY_OBJECTIVE_OPERATOR, new String[] { secondaryObjectiveOperator }));
               append(NEWLINE);
               append(MessageFormat.format(SECONDARY_OBJECTIVE_MEASURE, new String[] { scenario.getOptimizationParameters().getSecondaryObjectiveAttribute() }));
               append(NEWLINE);
               append(MessageFormat.format(TOLERANCE, new String[] { NumberUtil.convertDoubleToString(scenario.getOptimizationParameters().getSecondaryObjectiveTolerance()) }));

               if (parameters.isPerformRangeAnalysis()) {
                  append(NEWLINE);
                  append(PERFORM_RANGE_ANALYSIS_YES);
                  append(NEWLINE);
                  append(MessageFormat.format(RANGE, new String[] { NumberUtil.convertIntegerToString(scenario.getOptimizationParameters().getSecondaryObjectiveRange()) }));
               } else {
                  append(NEWLINE);
                  append(PERFORM_RANGE_ANALYSIS_NO);
               }
            } else {
               append(NEWLINE);
               append(USE_SECONDARY_OBJECTIVE_NO);
            }
         }

         // The agent-constraints answer is printed only when the agents table is selected in the
         // input metadata.
         if (inputDataMetadataNames.isAgentsTableSelected()) {
            if (parameters.isApplyAgentConstraints()) {
               append(NEWLINE);
               append(APPLY_AGENT_CONSTRAINTS_IN_OPTIMIZATION_YES);
            } else {
               append(NEWLINE);
               append(APPLY_AGENT_CONSTRAINTS_IN_OPTIMIZATION_NO);
            }
         }

         // The contact-history lines depend on the parameters reporting that the input contains
         // contact history. This is a separate flag from the metadata test that opened the block.
         if (parameters.isInputDataContainsContactHistory()) {
            if (parameters.isIncludeContactHistoryInOptimization()) {
               append(NEWLINE);
               // A day count is optional. When it is present, the day-count pattern is used; when
               // it is null, the plain yes message is used.
               if (parameters.getContactHistoryInDays() != null) {
                  append(MessageFormat.format(APPLY_CONTACT_HISTORY_IN_OPTIMIZATION_YES_WITH_DAYS, new String[] { NumberUtil.convertIntegerToString(parameters.getContactHistoryInDays()) }));
               } else {
                  append(APPLY_CONTACT_HISTORY_IN_OPTIMIZATION_YES);
               }

            } else {
               append(NEWLINE);
               append(APPLY_CONTACT_HISTORY_IN_OPTIMIZATION_NO);
            }
         }
      }

      // Starts just after the bold objective header, so every objective and option line is in the
      // regular style.
      applyRegularFontStyle(offset);
   }

   /**
    * Writes two subsections, pre-populated and ordinary constraints, each sorted by name and
    * filtered to selected entries. Every pre-populated entry is followed by a blank line, so the
    * ordinary subsection title always begins after one. Ordinary entries are separated only
    * between each other. A `ParseException` from limit formatting propagates to `refresh`.
    */
   private void addConstraints () throws ParseException {
      append(NEWLINE);
      append(NEWLINE);

      int offset = getText().length();

      getShortcutHyperlink(ShortcutLinkType.CONSTRAINTS).setContentStartPosition(offset);

      append(ALL_CONSTRAINTS);
      applyBoldFontStyle(offset);
      offset = getText().length();

      append(NEWLINE);
      append(PRE_POPULATED_CONSTRAINTS);
      append(NEWLINE);

      List prePopulatedConstraints = scenario.getConstraintsModel().getPrepopulatedConstraints();
      Collections.sort(prePopulatedConstraints, new NameableComparator());
      // The constraints model's own selection gates both subsections. When it is deselected, both
      // print their no-constraints messages even if individual constraints are selected.
      if (!scenario.getConstraintsModel().isSelected() || prePopulatedConstraints.isEmpty() || isAllItemsInactive(prePopulatedConstraints)) {
         append(THERE_ARE_NO_PRE_POPULATED_CONSTRAINTS);
         append(NEWLINE);
         append(NEWLINE);
      } else {
         for (int i = 0; i < prePopulatedConstraints.size(); i++) {
            Constraint constraint = (Constraint) prePopulatedConstraints.get(i);
            if (constraint.isSelected()) {
               // Each printed pre-populated constraint gets a trailing blank line regardless of
               // position. The empty-case branch appends the same two newlines, so the spacing
               // before the next title is identical either way.
               addConstraint(constraint);

               append(NEWLINE);
               append(NEWLINE);
            }
         }
      }

      append(CONSTRAINTS);
      append(NEWLINE);

      List nonPrepopulatedConstraints = scenario.getConstraintsModel().getNonPrepopulatedConstraints();
      Collections.sort(nonPrepopulatedConstraints, new NameableComparator());
      if (!scenario.getConstraintsModel().isSelected() || nonPrepopulatedConstraints.isEmpty() || isAllItemsInactive(nonPrepopulatedConstraints)) {
         append(THERE_ARE_NO_CONSTRAINTS);
      } else {
         // As with suppression rules, spacing uses the number of selected constraints so no
         // separator follows the last printed one.
         int numberActiveEntries = getNumberActiveEntries(nonPrepopulatedConstraints);
         int count = 0;
         for (int i = 0; i < nonPrepopulatedConstraints.size(); i++) {
            Constraint constraint = (Constraint) nonPrepopulatedConstraints.get(i);
            if (constraint.isSelected()) {
               addConstraint(constraint);

               if (++count < numberActiveEntries) {
                  append(NEWLINE);
                  append(NEWLINE);
               }
            }
         }
      }
   }

   /**
    * Prints one constraint: name, type, operator, limit, scope and computation. A
    * sensitivity-analysis line follows only in analytical mode, then the two filter lines. The
    * limit string is parsed as a number, which is why a `ParseException` can arise. Pre-populated
    * constraints show stored filter strings, while others have their rule lists formatted into
    * expressions.
    */
   private void addConstraint (Constraint constraint) throws ParseException {
      append(MessageFormat.format(NAME, new String[] { constraint.getName() }));
      append(NEWLINE);
      append(MessageFormat.format(TYPE, new String[] { ConstraintTypeNames.getName(constraint.getType()) }));
      append(NEWLINE);
      append(MessageFormat.format(CONSTRAINT_OPERATOR, new String[] { ConstraintLimitOperatorNames.getName(constraint.getOperator()) }));
      append(NEWLINE);

      // The resolver decides per constraint whether the limit is a currency amount. If so, the
      // limit string is converted to a currency string; otherwise to a formatted decimal string.
      // Both conversions pass true as their second argument.
      if (DisplayConstraintLimitCurrencyResolver.displayLimitCurrency(constraint)) {
         StringBuffer b = new StringBuffer();
         b.append(NumberUtil.convertStringDoubleToStringCurrency(constraint.getLimit(), true));
         append(MessageFormat.format(CONSTRAINT_LIMIT, new String[] { b.toString() }));
      } else {
         append(MessageFormat.format(CONSTRAINT_LIMIT, new String[] { NumberUtil.convertStringToFormattedDoubleString(constraint.getLimit(), true) }));
      }

      append(NEWLINE);
      append(MessageFormat.format(CONSTRAINT_SCOPE, new String[] { ConstraintScopeNames.getName(constraint.getConstraintScope()) }));
      append(NEWLINE);
      append(MessageFormat.format(CONSTRAINT_COMPUTATION, new String[] { ConstraintComputationUtil.getComputationAsString(constraint) }));
      append(NEWLINE);
      // The line ends with its own newline inside this branch, so in non-analytical mode the
      // filter lines follow the computation line with no gap.
      if (Session.getInstance().getConfiguration().isAnalyticalOptimization() && scenario.isAnalyticalOptimization()) {
         if (constraint.isIncludeInSensitivityAnalysis()) {
            append(CONSTRAINT_INCLUDE_IN_SENSITIVITY_ANALYSIS_YES);
         } else {
            append(CONSTRAINT_INCLUDE_IN_SENSITIVITY_ANALYSIS_NO);
         }
         append(NEWLINE);
      }

      // Pre-populated items carry their filters as ready-made strings, while user-defined ones
      // hold filter objects whose rules must be rendered.
      if (constraint.isPrepopulated()) {

         append(MessageFormat.format(COMMUNICATION_FILTER, new String[] { constraint.getCommunicationFilterString() }));
         append(NEWLINE);
         append(MessageFormat.format(CUSTOMER_FILTER, new String[] { constraint.getCustomerFilterString() }));

      } else {

         append(MessageFormat.format(COMMUNICATION_FILTER, new String[] { MeasureFilterRuleFormatter.createHorizontalExpression(constraint.getCommunicationFilter().getRules()) }));
         append(NEWLINE);
         append(MessageFormat.format(CUSTOMER_FILTER, new String[] { MeasureFilterRuleFormatter.createHorizontalExpression(constraint.getCustomerFilter().getRules()) }));

      }
   }

   /**
    * Mirrors `addConstraints` for contact policies. A pre-populated subsection ends every entry
    * with a blank line, and an ordinary subsection separates selected entries only between each
    * other. Every label in this section chooses between the max and max-min wording with the same
    * priority-optimization test used for the shortcut link.
    */
   private void addContactPolicies () {
      append(NEWLINE);
      append(NEWLINE);

      int offset = getText().length();

      getShortcutHyperlink(ShortcutLinkType.CONTACT_POLICIES).setContentStartPosition(offset);

      append(Session.getInstance().getConfiguration().isPriorityOptimization() || scenario.isPriorityOptimization() ? ALL_MAX_CONTACT_POLICIES : ALL_MAX_MIN_CONTACT_POLICIES);
      applyBoldFontStyle(offset);
      offset = getText().length();

      append(NEWLINE);
      append(Session.getInstance().getConfiguration().isPriorityOptimization() || scenario.isPriorityOptimization() ? PRE_POPULATED_MAX_CONTACT_POLICIES : PRE_POPULATED_MAX_MIN_CONTACT_POLICIES);
      append(NEWLINE);

      List prePopulatedContactPolicies = scenario.getContactPoliciesModel().getPrepopulatedContactPolicies();
      Collections.sort(prePopulatedContactPolicies, new NameableComparator());
      // The contact policies model's selection gates both subsections, as with constraints. When
      // all policies are unselected, the pre-populated empty message is printed, followed by a
      // blank line.
      if (!scenario.getContactPoliciesModel().isSelected() || prePopulatedContactPolicies.isEmpty() || isAllItemsInactive(prePopulatedContactPolicies)) {
         append(Session.getInstance().getConfiguration().isPriorityOptimization() || scenario.isPriorityOptimization() ? THERE_ARE_NO_PRE_POPULATED_MAX_CONTACT_POLICIES
               : THERE_ARE_NO_PRE_POPULATED_MAX_MIN_CONTACT_POLICIES);
         append(NEWLINE);
         append(NEWLINE);
      } else {
         for (int i = 0; i < prePopulatedContactPolicies.size(); i++) {
            ContactPolicy contactPolicy = (ContactPolicy) prePopulatedContactPolicies.get(i);
            if (contactPolicy.isSelected()) {
               addContactPolicy(contactPolicy);

               append(NEWLINE);
               append(NEWLINE);
            }

         }
      }

      append(Session.getInstance().getConfiguration().isPriorityOptimization() || scenario.isPriorityOptimization() ? MAX_CONTACT_POLICIES : MAX_MIN_CONTACT_POLICIES);
      append(NEWLINE);

      List nonPrepopulatedContactPolicies = scenario.getContactPoliciesModel().getNonPrepopulatedContactPolicies();
      Collections.sort(nonPrepopulatedContactPolicies, new NameableComparator());
      if (!scenario.getContactPoliciesModel().isSelected() || nonPrepopulatedContactPolicies.isEmpty() || isAllItemsInactive(nonPrepopulatedContactPolicies)) {
         append(Session.getInstance().getConfiguration().isPriorityOptimization() || scenario.isPriorityOptimization() ? THERE_ARE_NO_MAX_CONTACT_POLICIES
               : THERE_ARE_NO_MAX_MIN_CONTACT_POLICIES);
      } else {
         // Separator placement counts only selected policies, so unselected ones in the sorted
         // list do not leave extra blank lines.
         int numberActiveEntries = getNumberActiveEntries(nonPrepopulatedContactPolicies);
         int count = 0;
         for (int i = 0; i < nonPrepopulatedContactPolicies.size(); i++) {
            ContactPolicy contactPolicy = (ContactPolicy) nonPrepopulatedContactPolicies.get(i);
            if (contactPolicy.isSelected()) {
               addContactPolicy(contactPolicy);

               if (++count < numberActiveEntries) {
                  append(NEWLINE);
                  append(NEWLINE);
               }
            }

         }
      }
   }

   /**
    * Prints a policy's name, operator and integer limit, plus the target type in analytical mode.
    * Next comes a time-based block with start, end and rolling length, or a not-time-based line,
    * and finally the filter lines. Every line before the filters ends with a newline, so the
    * filters always start on a fresh line.
    */
   private void addContactPolicy (ContactPolicy contactPolicy) {
      append(MessageFormat.format(NAME, new String[] { contactPolicy.getName() }));
      append(NEWLINE);
      append(MessageFormat.format(CONSTRAINT_OPERATOR, new String[] { ConstraintLimitOperatorNames.getName(contactPolicy.getOperator()) }));
      append(NEWLINE);
      // Contact-policy limits are integers converted with `NumberUtil`, unlike constraint limits,
      // which are parsed strings.
      append(MessageFormat.format(CONSTRAINT_LIMIT, new String[] { NumberUtil.convertIntegerToString(contactPolicy.getLimit()) }));

      if (Session.getInstance().getConfiguration().isAnalyticalOptimization() && scenario.isAnalyticalOptimization()) {
         append(NEWLINE);
         append(MessageFormat.format(CONTACT_POLICY_TARGET, new String[] { ContactPolicyTargetNames.getName(contactPolicy.getTargetType()) }));
      }

      append(NEWLINE);

      // The time-based branch ends with a newline, like the other branch, so the filter lines that
      // follow start on their own line in both cases.
      if (contactPolicy.isTimeBasedPolicy()) {
         append(POLICY_IS_TIME_BASED);
         append(NEWLINE);
         append(MessageFormat.format(START_PERIOD, new String[] { contactPolicy.getStartPeriodName() }));

         append(NEWLINE);
         append(MessageFormat.format(END_PERIOD, new String[] { contactPolicy.getEndPeriodName() }));

         append(NEWLINE);
         // The rolling period count is passed to the pattern as returned by the policy, without
         // number formatting.
         append(MessageFormat.format(ROLLING_LENGTH, new String[] { contactPolicy.getNumberRollingPeriods() }));
         append(NEWLINE);
      } else {
         append(POLICY_IS_NOT_TIME_BASED);
         append(NEWLINE);
      }

      if (contactPolicy.isPrepopulated()) {

         append(MessageFormat.format(COMMUNICATION_FILTER, new String[] { contactPolicy.getCommunicationFilterString() }));
         append(NEWLINE);
         append(MessageFormat.format(CUSTOMER_FILTER, new String[] { contactPolicy.getCustomerFilterString() }));

      } else {

         append(MessageFormat.format(COMMUNICATION_FILTER, new String[] { MeasureFilterRuleFormatter.createHorizontalExpression(contactPolicy.getCommunicationFilter().getRules()) }));
         append(NEWLINE);
         append(MessageFormat.format(CUSTOMER_FILTER, new String[] { MeasureFilterRuleFormatter.createHorizontalExpression(contactPolicy.getCustomerFilter().getRules()) }));

      }
   }

   /**
    * Same two-subsection layout as contact policies, for blocking contact policies. It uses fixed
    * labels, with no variant depending on priority optimization. Selection of the blocking model
    * gates both subsections, and only selected entries are printed.
    */
   private void addBlockingContactPolicies () {
      append(NEWLINE);
      append(NEWLINE);

      int offset = getText().length();

      getShortcutHyperlink(ShortcutLinkType.BLOCKING_CONTACT_POLICIES).setContentStartPosition(offset);

      append(ALL_BLOCKING_CONTACT_POLICIES);
      applyBoldFontStyle(offset);

      offset = getText().length();

      append(NEWLINE);
      append(PRE_POPULATED_BLOCKING_CONTACT_POLICIES);
      append(NEWLINE);

      List prePopulatedBlockingContactPolicies = scenario.getBlockingContactPoliciesModel().getPrepopulatedBlockingContactPolicies();
      Collections.sort(prePopulatedBlockingContactPolicies, new NameableComparator());
      if (!scenario.getBlockingContactPoliciesModel().isSelected() || prePopulatedBlockingContactPolicies.isEmpty() || isAllItemsInactive(prePopulatedBlockingContactPolicies)) {
         append(THERE_ARE_NO_PRE_POPULATED_BLOCKING_CONTACT_POLICIES);
         append(NEWLINE);
         append(NEWLINE);
      } else {
         for (int i = 0; i < prePopulatedBlockingContactPolicies.size(); i++) {
            BlockingContactPolicy contactPolicy = (BlockingContactPolicy) prePopulatedBlockingContactPolicies.get(i);

            if (contactPolicy.isSelected()) {
               addBlockingContactPolicy(contactPolicy);

               append(NEWLINE);
               append(NEWLINE);
            }
         }
      }

      append(BLOCKING_CONTACT_POLICIES);
      append(NEWLINE);

      List nonPrepopulatedBlockingContactPolicies = scenario.getBlockingContactPoliciesModel().getNonPrepopulatedBlockingContactPolicies();
      Collections.sort(nonPrepopulatedBlockingContactPolicies, new NameableComparator());
      if (!scenario.getBlockingContactPoliciesModel().isSelected() || nonPrepopulatedBlockingContactPolicies.isEmpty() || isAllItemsInactive(nonPrepopulatedBlockingContactPolicies)) {
         append(THERE_ARE_NO_BLOCKING_CONTACT_POLICIES);
      } else {
         // Separators depend on the selected count, so with two selected of five there is exactly
         // one blank line between the printed policies.
         int numberActiveEntries = getNumberActiveEntries(nonPrepopulatedBlockingContactPolicies);
         int count = 0;
         for (int i = 0; i < nonPrepopulatedBlockingContactPolicies.size(); i++) {
            BlockingContactPolicy contactPolicy = (BlockingContactPolicy) nonPrepopulatedBlockingContactPolicies.get(i);

            if (contactPolicy.isSelected()) {
               addBlockingContactPolicy(contactPolicy);

               if (++count < numberActiveEntries) {
                  append(NEWLINE);
                  append(NEWLINE);
               }
            }
         }
      }
   }

   /**
    * Prints a blocking policy's name, then its target in analytical mode, then time-based details
    * with blocking length instead of rolling length. It ends with two communication filters, A and
    * B, and a customer filter. Unlike ordinary contact policies, there is no operator or limit
    * line. Pre-populated policies use stored strings, and others format rule lists.
    */
   private void addBlockingContactPolicy (BlockingContactPolicy contactPolicy) {
      append(MessageFormat.format(NAME, new String[] { contactPolicy.getName() }));
      append(NEWLINE);

      if (Session.getInstance().getConfiguration().isAnalyticalOptimization() && scenario.isAnalyticalOptimization()) {
         append(MessageFormat.format(CONTACT_POLICY_TARGET, new String[] { ContactPolicyTargetNames.getName(contactPolicy.getTargetType()) }));
         append(NEWLINE);
      }

      if (contactPolicy.isTimeBasedPolicy()) {
         append(POLICY_IS_TIME_BASED);
         append(NEWLINE);
         append(MessageFormat.format(START_PERIOD, new String[] { contactPolicy.getStartPeriodName() }));

         append(NEWLINE);
         append(MessageFormat.format(END_PERIOD, new String[] { contactPolicy.getEndPeriodName() }));

         append(NEWLINE);
         // The blocking period count is inserted as returned, without number formatting.
         append(MessageFormat.format(BLOCKING_LENGTH, new String[] { contactPolicy.getNumberBlockingPeriods() }));
         append(NEWLINE);
      } else {
         append(POLICY_IS_NOT_TIME_BASED);
         append(NEWLINE);
      }

      if (contactPolicy.isPrepopulated()) {

         append(MessageFormat.format(COMMUNICATION_FILTER_A, new String[] { contactPolicy.getBlockingCommunicationFilterAString() }));
         append(NEWLINE);
         append(MessageFormat.format(COMMUNICATION_FILTER_B, new String[] { contactPolicy.getBlockingCommunicationFilterBString() }));
         append(NEWLINE);
         append(MessageFormat.format(CUSTOMER_FILTER, new String[] { contactPolicy.getCustomerFilterString() }));

      } else {

         append(MessageFormat.format(COMMUNICATION_FILTER_A,
               new String[] { MeasureFilterRuleFormatter.createHorizontalExpression(contactPolicy.getBlockingCommunicationFilterA().getRules()) }));
         append(NEWLINE);
         append(MessageFormat.format(COMMUNICATION_FILTER_B,
               new String[] { MeasureFilterRuleFormatter.createHorizontalExpression(contactPolicy.getBlockingCommunicationFilterB().getRules()) }));
         append(NEWLINE);
         append(MessageFormat.format(CUSTOMER_FILTER, new String[] { MeasureFilterRuleFormatter.createHorizontalExpression(contactPolicy.getCustomerFilter().getRules()) }));
      }

   }

   /**
    * Appends a bold header, then one line per report row: the label from column 0 and the
    * formatted value from column 1. The rows come from parsing the stored report document with
    * `ReportHTMLParser`. Parse failures are wrapped in `MOException`, which `refresh` then catches
    * and shows in a dialog.
    */
   private void addObjectiveSummaryReport () throws MOException {
      try {
         append(NEWLINE);
         append(NEWLINE);

         int offset = getText().length();

         // The report link exists whenever this method runs, because `refresh` calls it only under
         // the same status test that created the link.
         getShortcutHyperlink(ShortcutLinkType.OBJECTIVE_SUMMARY_REPORT).setContentStartPosition(offset);

         append(OBJECTIVE_SUMMARY_REPORT);
         applyBoldFontStyle(offset);

         // Without a stored objective summary table, only the header is written.
         if (scenario.getReportsModel().getObjectiveSummaryTableReport() != null) {
            String reportXmlDoc = scenario.getReportsModel().getObjectiveSummaryTableReport().getReportXMLDocument();
            ReportHTMLParser parser = new ReportHTMLParser(reportXmlDoc);
            List columnHeaders = parser.getColumnHeaders();
            List rows = parser.getRows();
            for (int i = 0; i < rows.size(); i++) {
               ReportTableRow reportTableRow = (ReportTableRow) rows.get(i);

               // Each row must have at least two cells: index 0 is the label and index 1 the
               // value.
               ReportTableCell labelCell = reportTableRow.getValueAt(0);
               String label = labelCell.getValue();

               ReportTableCell valueCell = reportTableRow.getValueAt(1);
               // The column-1 header is used for every row, so all values are formatted with that
               // column's settings rather than per row.
               ReportTableColumnHeader valueCellColumnHeader = (ReportTableColumnHeader) columnHeaders.get(1);
               String formattedStringValue = ReportHTMLCellValueFormatter.getFormattedCellValue(valueCell, valueCellColumnHeader);

               // The newline comes before each row line, so the header ends without a trailing
               // newline and the last row ends the document.
               append(NEWLINE);
               append(MessageFormat.format(SUMMARY_REPORT_NAME_VALUE, new String[] { label, formattedStringValue }));
            }
         }
      } catch (ParseException e) {
         throw new MOException(e);
      }
   }

   /**
    * Orders `INameable` items by name with the default-locale `Collator`, so ordering follows
    * language rules rather than raw character codes. Items of other types fail with a
    * `ClassCastException` on the cast. A collator is fetched on every comparison.
    */
   class NameableComparator implements Comparator {

      public int compare (Object o1, Object o2) {

         INameable nameable1 = (INameable) o1;
         INameable nameable2 = (INameable) o2;

         return Collator.getInstance().compare(nameable1.getName(), nameable2.getName());
      }

   }

   /**
    * Returns true unless some entry is selected, and stops at the first selected one. An empty
    * list also returns true, so callers that test emptiness first are not relying on this method
    * for it.
    */
   private boolean isAllItemsInactive (List entries) {
      boolean allInactive = true;
      for (int i = 0; i < entries.size(); i++) {
         ISelectable item = (ISelectable) entries.get(i);
         if (item.isSelected()) {
            allInactive = false;
            break;
         }
      }
      return allInactive;
   }

   /**
    * Counts selected entries. The section loops compare their running count against this total to
    * decide whether a separator follows the current entry.
    */
   private int getNumberActiveEntries (List entries) {
      int count = 0;
      for (int i = 0; i < entries.size(); i++) {
         ISelectable item = (ISelectable) entries.get(i);
         if (item.isSelected()) {
            count++;
         }
      }

      return count;
   }

   /**
    * Colours everything from the offset to the current end of text blue, with normal weight and no
    * underline. It runs once per refresh, right after the link block is written, so the range is
    * the whole block.
    */
   private void applyHyperlinkFontStyle (int offset) {
      StyleRange styleRange = new StyleRange();
      styleRange.start = offset;
      styleRange.length = getText().length() - offset;
      styleRange.fontStyle = SWT.NORMAL;
      styleRange.underline = false;
      styleRange.foreground = Display.getDefault().getSystemColor(SWT.COLOR_BLUE);
      setStyleRange(styleRange);
   }

   /**
    * Restyles one link's exact character range from its stored start and end. The underline is
    * switched on or off while the blue colour and normal weight are kept. Example: a link spanning
    * offsets 9 to 17 gets a range of length 8.
    */
   private void applyHyperlinkUnderlineFontStyle (ShortcutHyperlink link, boolean underline) {
      StyleRange styleRange = new StyleRange();
      styleRange.start = link.getLinkStartPosition();
      styleRange.length = link.getLinkEndPosition() - link.getLinkStartPosition();
      styleRange.fontStyle = SWT.NORMAL;
      styleRange.underline = underline;
      styleRange.foreground = Display.getDefault().getSystemColor(SWT.COLOR_BLUE);
      setStyleRange(styleRange);
   }

   /**
    * Bolds the text from the offset to the current end. Callers invoke it right after appending a
    * header, so only the header is covered.
    */
   private void applyBoldFontStyle (int offset) {
      StyleRange styleRange = new StyleRange();
      styleRange.start = offset;
      styleRange.length = getText().length() - offset;
      styleRange.fontStyle = SWT.BOLD;
      setStyleRange(styleRange);
   }

   /**
    * Sets normal weight from the offset to the end with no foreground colour, so the text uses the
    * widget's default colour.
    */
   private void applyRegularFontStyle (int offset) {
      StyleRange styleRange = new StyleRange();
      styleRange.start = offset;
      styleRange.length = getText().length() - offset;
      styleRange.fontStyle = SWT.NORMAL;
      setStyleRange(styleRange);
   }

   /**
    * Releases the two cursors and the GC owned by this widget before the control itself is
    * disposed. The `isDisposed` checks let repeated calls pass without disposing a resource twice.
    */
   @Override
   public void dispose () {
      if (handCursor != null && !handCursor.isDisposed()) {
         handCursor.dispose();
      }

      if (pointerCursor != null && !pointerCursor.isDisposed()) {
         pointerCursor.dispose();
      }

      if (gc != null && !gc.isDisposed()) {
         gc.dispose();
      }
      super.dispose();
   }

}
