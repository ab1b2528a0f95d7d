/*
 * Gathers user-interface labels shared across components into public static final String fields,
 * each filled by passing a "common-" key to RB.getSTRING. There are no methods and no mutable
 * state: callers read the fields directly, and the first access to any one field runs every lookup
 * in the class at once, in the order the fields are written.
 */
package com.ralnoro.analytics.dtree.i18n;

import com.ralnoro.analytics.dtree.RB;

/**
 * This class is used to retrieve all the common strings used among multiple components.
 */

public class TXT
{

   /**
    * Every field reads its own "common-" key once, at class initialization, and being static final
    * it keeps that text while the class stays loaded. Shared labels live here so that components
    * showing the same word show the same translation.
    */
   public static final String andTxt=                       RB.getSTRING("common-and.txt");
   /**
    * All these calls run inside one static initializer, so if any single RB.getSTRING call throws,
    * TXT fails to initialize with an ExceptionInInitializerError and every later use of any field
    * fails too; one bad key therefore breaks every label, not just its own.
    */
   public static final String allCasesTxt=                  RB.getSTRING("common-allCases.txt");
   public static final String applyTxt=                     RB.getSTRING("common-apply.txt");
   public static final String assignTxt=                    RB.getSTRING("common-assign.txt");
   public static final String assignBranchTxt=                    RB.getSTRING("common-assignBranch.txt");
   public static final String averageTxt=                   RB.getSTRING("common-average.txt");
   /**
    * Each colon variant reads its own key rather than being built from the plain text plus
    * punctuation, so each translation decides its own punctuation and spacing. The same holds for
    * the other Colon fields.
    */
   public static final String averageColonTxt=              RB.getSTRING("common-averageColon.txt");
   /**
    * Because each initializer is a method call rather than a constant expression, these fields are
    * not compile-time constants and are not inlined into the classes that read them, so a change
    * to a lookup takes effect without recompiling those callers.
    */
   public static final String averageSquareErrTxt=          RB.getSTRING("common-averageSquareErr.txt");
   public static final String averageTargetValueTxt=        RB.getSTRING("common-averageTargetValue.txt");
   public static final String branchesTxt=                  RB.getSTRING("common-branches.txt");
   public static final String branchTxt=                    RB.getSTRING("common-branch.txt");
   public static final String cancelTxt=                    RB.getSTRING("common-cancel.txt");
   public static final String countTxt=                     RB.getSTRING("common-count.txt");
   public static final String countColonTxt=                RB.getSTRING("common-countColon.txt");
   public static final String datasetNameTxt=               RB.getSTRING("common-datasetName.txt");
   public static final String errorTxt=                     RB.getSTRING("common-error.txt");
   public static final String eventPercentageTxt=           RB.getSTRING("common-eventPercentage.txt");

   public static final String frequencyTxt=                 RB.getSTRING("common-frequency.txt");

   public static final String intervalTxt=                  RB.getSTRING("common-interval.txt");
   public static final String leafNodeIdTxt=                RB.getSTRING("common-leafNodeId.txt");
   public static final String libraryTxt=                   RB.getSTRING("common-library.txt");

   public static final String logPTxt=                      RB.getSTRING("common-logP.txt");
   public static final String measurementLevelTxt=              RB.getSTRING("common-measurementLevel.txt");
   public static final String missingValuesAndOthersTxt=    RB.getSTRING("common-missingValuesAndOthers.txt");
   public static final String missingValuesTxt=             RB.getSTRING("common-missingValues.txt");
   public static final String nameTxt=                      RB.getSTRING("common-name.txt");
   public static final String nodeIdTxt=                    RB.getSTRING("common-nodeId.txt");
   /**
    * The field name and its key are tied only by the string literal, so renaming a field leaves
    * its key unchanged, while editing a key requires a matching entry under the new key; a typo
    * here surfaces only when the class initializes.
    */
   public static final String nodeIdColonTxt=               RB.getSTRING("common-nodeIdColon.txt");
   public static final String nominalTxt=                   RB.getSTRING("common-nominal.txt");
   public static final String nonMissingValuesTxt=          RB.getSTRING("common-nonMissingValues.txt");
   public static final String notApplicableTxt=             RB.getSTRING("common-notApplicable.txt");
   public static final String numberOfBranchesTxt=          RB.getSTRING("common-numberOfBranches.txt");
   public static final String numberOfLeavesTxt=            RB.getSTRING("common-numberOfLeaves.txt");
   public static final String okTxt=                        RB.getSTRING("common-ok.txt");
   public static final String orderTxt=                     RB.getSTRING("common-order.txt");
   public static final String ordinalTxt=                   RB.getSTRING("common-ordinal.txt");
   public static final String orMissingTxt=                 RB.getSTRING("common-orMissing.txt");
   public static final String percentCasesTxt=              RB.getSTRING("common-percentCases.txt");
   public static final String percentCountTxt=              RB.getSTRING("common-percentCount.txt");
   public static final String percentCountColonTxt=         RB.getSTRING("common-percentCountColon.txt");
   /**
    * Unlike its neighbours, this key carries a ".fmt" segment before ".txt", and the field name
    * mirrors that with Fmt; keep both when moving or renaming it, since dropping the segment
    * selects a different key.
    */
   public static final String percentTargetValueFmtTxt=     RB.getSTRING("common-percentTargetValue.fmt.txt");

   public static final String predictedTargetValueTxt=      RB.getSTRING("common-predictedTargetValue.txt");

   public static final String refreshTxt=                   RB.getSTRING("common-refresh.txt");
   public static final String resetTxt=                     RB.getSTRING("common-reset.txt");
   public static final String restoreDefaultsTxt=           RB.getSTRING("common-restoreDefaults.txt");

   public static final String saveAsTxt=                     RB.getSTRING("common-saveAs.txt");


   public static final String splitVariableTxt=             RB.getSTRING("common-splitVariable.txt");
   public static final String statisticsTxt=                RB.getSTRING("common-statistics.txt");

   public static final String tableTxt=                     RB.getSTRING("common-table.txt");
   public static final String targetTxt=                     RB.getSTRING("common-target.txt");
   public static final String targetColonTxt=                     RB.getSTRING("common-targetColon.txt");

   public static final String targetVariableTxt=                     RB.getSTRING("common-targetVariable.txt");
   /**
    * The train and validation labels, both the plain ones and the Frequency ones, each read their
    * own key, so the two sides can be labelled independently; a label for another data partition
    * would need its own field and key added here.
    */
   public static final String trainFrequencyTxt=            RB.getSTRING("common-trainFrequency.txt");
   public static final String trainTxt=                     RB.getSTRING("common-train.txt");
   public static final String typeTxt=                      RB.getSTRING("common-type.txt");


   public static final String undoTxt=                      RB.getSTRING("common-undo.txt");
   public static final String validationTxt=                RB.getSTRING("common-validation.txt");
   public static final String validationFrequencyTxt=       RB.getSTRING("common-validationFrequency.txt");
   public static final String valueTxt=                     RB.getSTRING("common-value.txt");
   public static final String variableTxt=                  RB.getSTRING("common-variable.txt");
   public static final String variableDescTxt=                  RB.getSTRING("common-variableDesc.txt");
   /**
    * No field reads another, so a new label can go anywhere in the list, and a duplicate key would
    * simply give two fields the same text.
    */
   public static final String worthTxt=                     RB.getSTRING("common-worth.txt");

}
