/*
 * Looks up localized text for business context prompts through a ResourceHelper named after this
 * class, appending ".txt" to every key before the lookup. Enum constants are looked up by their
 * name, and the array helpers return fixed pairs of labels for logic node types and remainder node
 * states.
 */
package com.ralnoro.analytics.crm.bctx.ejb;

import com.ralnoro.analytics.crm.client.ResourceHelper;

import java.util.Arrays;
import java.util.List;

public class BusinessContextPromptResources {

   // Enumerations used for locale resource keys
   public static List<?> ENUMERATION_OF_CONTENTS = Arrays.asList(new Class[] {
         BusinessContextPromptAdapter.Options.class,
         BusinessContextPromptAdapter.Groups.class,
         BusinessContextPromptAdapter.TreatmentTypes.class,
         BusinessContextPromptAdapter.HoldoutType.class,
         BusinessContextPromptAdapter.PowerSizeNominal.class,
         BusinessContextPromptAdapter.TreatmentDisplayType.class });

   private static ResourceHelper helper = new ResourceHelper(BusinessContextPromptResources.class.getName());

   public static String getResource(Enum<?> key) {
      // Uses the constant's name, so a constant named AND resolves the key "AND.txt".
      return getResource(key.name());
   }

   public static String getResource(String key) {
      return helper.getResource(key + ".txt");
   }

   public static String[] getLocalizedAndNodeRules() {
      // Index 0 is the logical form and index 1 is the intersect form; the OR variant below keeps
      // the same order.
      return new String[] { getResource("LogicNode.type.logical.and"), getResource("LogicNode.type.intersect.and") };
   }

   public static String[] getLocalizedOrNodeRules() {
      return new String[] { getResource("LogicNode.type.logical.or"), getResource("LogicNode.type.union.or") };
   }

   public static String[] getLocalizedEnabledDisabled() {
      // Index 0 is the enabled label and index 1 is the disabled label, matching the two
      // single-value getters below.
      return new String[] { getResource("RemainderNode.enabled"), getResource("RemainderNode.disabled") };
   }

   public static String getLocalizedEnabled() {
      return BusinessContextPromptResources.getResource("RemainderNode.enabled");
   }

   public static String getLocalizedDisabled() {
      return BusinessContextPromptResources.getResource("RemainderNode.disabled");
   }

}
