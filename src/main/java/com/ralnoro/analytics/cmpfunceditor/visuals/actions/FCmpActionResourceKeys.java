/*
 * Resource keys for the function editor's menu actions, passed to ResourceManager to fetch labels,
 * icons, accelerators, tooltips and mnemonics. The action classes load this class as a bundle in
 * their static blocks. Each group sits under FCmpActions.menu followed by the verb: .txt names the
 * label, .action.key the accelerator text, .tip the tooltip and .image the icon.
 */
package com.ralnoro.analytics.cmpfunceditor.visuals.actions;

import com.ralnoro.analytics.cmp.resources.CommonKeys;

public class FCmpActionResourceKeys extends CommonKeys
{
   // FCmpActions.menu.print.
   public static final String LABEL_FCMP_PRINT = "FCmpActions.menu.print.txt";
   /**
    * Accelerator values are parsed by KeyStroke.getKeyStroke; text it cannot parse yields a null
    * keystroke, and the action gets no accelerator.
    */
   public static final String ACCEL_FCMP_PRINT = "FCmpActions.menu.print.action.key";
   public static final String TOOLTIP_FCMP_PRINT = "FCmpActions.menu.print.tip";

   // FCmpActions.menu.open.
   public static final String LABEL_FCMP_OPEN = "FCmpActions.menu.open.txt";
   public static final String ACCEL_FCMP_OPEN = "FCmpActions.menu.open.action.key";
   public static final String TOOLTIP_FCMP_OPEN = "FCmpActions.menu.open.tip";

   // FCmpActions.menu.new.
   public static final String LABEL_FCMP_NEW = "FCmpActions.menu.new.txt";
   public static final String ACCEL_FCMP_NEW = "FCmpActions.menu.new.action.key";
   public static final String TOOLTIP_FCMP_NEW = "FCmpActions.menu.new.tip";

   // FCmpActions.menu.close.
   public static final String ICON_FCMP_CLOSE = "FCmpActions.menu.close.image";
   /**
    * The actions also use each label key to get their mnemonic through
    * ResourceManager.getDisplayedMnemonic, so the label text determines the mnemonic.
    */
   public static final String LABEL_FCMP_CLOSE = "FCmpActions.menu.close.txt";
   public static final String ACCEL_FCMP_CLOSE = "FCmpActions.menu.close.action.key";
   public static final String TOOLTIP_FCMP_CLOSE = "FCmpActions.menu.close.tip";

   // FCmpActions.menu.export.
   public static final String ICON_FCMP_EXPORT = "FCmpActions.menu.export.image";
   public static final String LABEL_FCMP_EXPORT = "FCmpActions.menu.export.txt";
   public static final String ACCEL_FCMP_EXPORT = "FCmpActions.menu.export.action.key";
   public static final String TOOLTIP_FCMP_EXPORT = "FCmpActions.menu.export.tip";

   // FCmpActions.menu.copy.
   public static final String ICON_FCMP_COPY = "FCmpActions.menu.copy.image";
   public static final String LABEL_FCMP_COPY = "FCmpActions.menu.copy.txt";
   public static final String ACCEL_FCMP_COPY = "FCmpActions.menu.copy.action.key";
   public static final String TOOLTIP_FCMP_COPY = "FCmpActions.menu.copy.tip";

   // FCmpActions.menu.move.
   public static final String ICON_FCMP_MOVE = "FCmpActions.menu.move.image";
   /**
    * The move group has no accelerator entry; the move action sets only a tooltip and a mnemonic.
    */
   public static final String LABEL_FCMP_MOVE = "FCmpActions.menu.move.txt";
   public static final String TOOLTIP_FCMP_MOVE = "FCmpActions.menu.move.tip";

   // FCmpActions.menu.rename.
   public static final String ICON_FCMP_RENAME = "FCmpActions.menu.rename.image";
   public static final String LABEL_FCMP_RENAME = "FCmpActions.menu.rename.txt";
   public static final String TOOLTIP_FCMP_RENAME = "FCmpActions.menu.rename.tip";

   // FCmpActions.menu.refresh.
   public static final String LABEL_FCMP_REFRESH = "FCmpActions.menu.refresh.txt";
   public static final String ACCEL_FCMP_REFRESH = "FCmpActions.menu.refresh.action.key";
   public static final String TOOLTIP_FCMP_REFRESH = "FCmpActions.menu.refresh.tip";

   // FCmpActions.menu.delete.
   public static final String LABEL_FCMP_DELETE = "FCmpActions.menu.delete.txt";
   public static final String TOOLTIP_FCMP_DELETE = "FCmpActions.menu.delete.tip";
   /**
    * The delete group has no accelerator entry either; the delete action sets its icon, tooltip
    * and mnemonic from these keys.
    */
   public static final String ICON_FCMP_DELETE = "FCmpActions.menu.delete.image";

   /**
    * NewFcmpFunctionAction shows this text when it has no view manager; unlike the other keys, it
    * lies outside the FCmpActions.menu prefix.
    */
   public static final String MISSING_FACTORY = "NewFcmpFunctionAction.MissingViewFactory.error.txt";
}
