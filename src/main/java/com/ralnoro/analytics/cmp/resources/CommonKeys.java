/*
 * Holds string constants, each a key into a resource bundle except one marked otherwise. The class
 * has no methods or state: callers read the fields directly, and implementing ResourceBundleKeys,
 * an empty interface, only tags the class as a key holder. Most values end in a type-like suffix
 * such as .title, .txt, .fmt, .fmt.txt or .image. Each field is a static final String set from a
 * literal, so Java copies the value into calling classes when they compile; changing a value
 * therefore needs those callers recompiled.
 */
package com.ralnoro.analytics.cmp.resources;

/**
 * Contains common resource bundle keys.
 */
public class CommonKeys implements ResourceBundleKeys
{
    /**
     * The value ends with a colon and a space, and both become part of any string built from it.
     */
    public static final String PULL_FROM_SERVER = "PULL_FROM_SERVER: ";//Not a resource bundle key.

    /**
     * Lookups use the value string, not the constant name. Renaming a constant leaves lookups
     * unchanged, but editing a value must be matched in every bundle that defines that key.
     */
    public static final String DIALOG_TITLE_SUCCESS = "DialogTitleSuccess.title";
    public static final String DIALOG_TITLE_CONFIRM = "DialogTitleConfirm.title";
    public static final String DIALOG_TITLE_ERROR   = "DialogTitleError.title" ;
    public static final String DIALOG_TITLE_INFO    = "DialogTitleInfo.title"  ;
    public static final String DIALOG_TITLE_WARN    = "DialogTitleWarn.title"  ;
    public static final String DIALOG_CHOOSER_OPEN  = "DialogTitleChooserOpen.title";
    public static final String DIALOG_CHOOSER_SAVE  = "DialogTitleChooserSave.title";
    public static final String DIALOG_CHOOSER_OK    = "DialogTitleChooserOk.title"  ;

    /**
     * COMMON_STR_LABEL_REQUIRED_INDICATOR_FORMATTED and COMMON_STR_ANCHOR_LIST end in .fmt without
     * .txt, unlike the other .fmt keys here. Copy the exact suffix when adding matching bundle
     * entries.
     */
    public static final String COMMON_STR_APPLY             = "CommonStrApply.txt";
    public static final String COMMON_STR_CANCEL            = "CommonStrCancel.txt";
    public static final String COMMON_STR_CLOSE             = "CommonStrClose.txt";
    public static final String COMMON_STR_CLEAR             = "CommonStrClear.txt";
    public static final String COMMON_STR_OK                = "CommonStrOK.txt";
    public static final String COMMON_STR_HELP              = "CommonStrHelp.txt";
    public static final String COMMON_STR_ELLIPSIS          = "CommonStrEllipsis.fmt.txt";
    public static final String COMMON_STR_LABEL_SEP         = "CommonStrLabelSep.fmt.txt";
    public static final String COMMON_STR_LABEL_REQUIRED_INDICATOR = "CommonStrLabelRequiredIndicator.txt";
    public static final String COMMON_STR_LABEL_REQUIRED_INDICATOR_FORMATTED = "CommonStrLabelRequiredIndicatorFormatted.fmt";
    public static final String COMMON_STR_ANCHOR_LIST       = "CommonStrLabelAnchorList.fmt";
    public static final String COMMON_STR_COPYRIGHT         = "CommonStrCopyRight.txt";

    /**
     * The logon message keys all share the CommonMsgLogon prefix, followed by the case they name.
     */
    public static final String COMMON_MSG_NO_HELP                = "CommonMsgNoHelp.fmt.txt";
    public static final String COMMON_MSG_HELP_DID_NOT_INITIALIZE = "CommonMsgHelpDidNotIntialize.txt";
    public static final String COMMON_MSG_LOGON_EXPIRED          = "CommonMsgLogonExpired.txt";
    public static final String COMMON_MSG_LOGON_INVALID          = "CommonMsgLogonInvalid.txt";
    public static final String COMMON_MSG_LOGON_BAD_DOMAIN       = "CommonMsgLogonBadDomain.txt";
    public static final String COMMON_MSG_LOGON_UNKNOWN          = "CommonMsgLogonUnknown.txt";
    public static final String COMMON_MSG_LOGON_HELP             = "CommonMsgLogonHelp.txt";

    public static final String SCIENTIFIC_NOTATION_SYMBOL = "ScientificNotationSymbol.txt";

    public static final String ERROR_MISSING_RESOURCE = "ErrorMissingResource.txt";

    /**
     * Two naming styles are mixed here: Icon.SasTimer and Icon.Ellipsis use dots, while the other
     * icon keys run the words together. Copy each key exactly rather than rebuilding it from a
     * pattern.
     */
    public static final String ICON_SAS_TIMER        = "Icon.SasTimer.image";
    public static final String ICON_EDIT_CONNECTION  = "IconEditConnection.image";
    public static final String ICON_LOGON_BANNER     = "IconLogOnBanner.image";
    public static final String ICON_WARNING          = "IconWarning.image";
    public static final String ICON_ELLIPSIS         = "Icon.Ellipsis.image";
    public static final String ICON_ERROR            = "Icon.Error.image";

    public static final String ICON_BANNER_SAS_LOGO  = "BannerSasLogo.image";
    public static final String COMMON_SILK_STYLE     = "CommonSilkStyle.txt";

    public static final String COMMON_MAIN_TITLE     = "CommonMainTitle.fmt.txt";

    public static final String COMMON_ERR_CONNECTION_ERROR = "CommonErrConnectionError.txt";


    /**
     * The COMMON_INFO_* constants have values starting with CommonPanel, not CommonInfo, so
     * searching bundle files by the constant's name will not find them.
     */
    public static final String COMMON_INFO_ZIP_FILE_DESC = "CommonPanelZipFileDesc.txt";

    public static final String COMMON_INFO_SAS_FILE_DESC = "CommonPanelSasFileDesc.txt";

    public static final String COMMON_INFO_SAS_PROGRAM_FILE_DESC = "CommonPanelSasProgramFileDesc.txt";

     /**
      * From here on, image keys use a Common. prefix and dotted segments, a different scheme from
      * the icon keys above. Every value in the class is distinct, so no two constants resolve to
      * the same entry.
      */
     public static final String ICON_COPY       = "Common.Icon.Copy.image" ;
     public static final String ICON_CUT        = "Common.Icon.Cut.image"    ;
     public static final String ICON_DELETE     = "Common.Icon.Delete.image" ;
     public static final String ICON_NEW        = "Common.Icon.New.image"    ;
     public static final String ICON_OPEN       = "Common.Icon.Open.image"   ;
     public static final String ICON_PASTE      = "Common.Icon.Paste.image"  ;
     public static final String ICON_PRINTER    = "Common.Icon.Printer.image";
     public static final String ICON_REDO       = "Common.Icon.Redo.image"   ;
     public static final String ICON_REFRESH    = "Common.Icon.Refresh.image";
     public static final String ICON_SAVE       = "Common.Icon.Save.image"   ;
     public static final String ICON_UNDO       = "Common.Icon.Undo.image"   ;
     public static final String ICON_BLANK      = "Common.Icon.Blank.image"  ;
     public static final String ICON_LOG        = "Common.Icon.Log.image"    ;

     public static final String ICON_CASCADE_RIGHT = "Common.Icon.CascadeRight.image";
     public static final String ICON_CASCADE_DOWN  = "Common.Icon.CascadeDown.image" ;

     public static final String SAS_BACKGROUND = "Common.SasBackground.image";
     public static final String SAS_BANNER     = "Common.SasBanner.image";

     public static final String BRANDING_HEADING_BOTTOM = "Common.Branding.HeadingBottomLine.image";
     public static final String BRANDING_SQUARES        = "Common.Branding.Squares.image";

     public static final String ICON_LIBRARY      = "Common.Icon.Library.image";
     public static final String ICON_DATASET      = "Common.Icon.Dataset.image";
     public static final String ICON_FUNCTION     = "Common.Icon.Function.image";
     public static final String ICON_FUNCTION_GROUP  = "Common.Icon.FunctionGroup.image";
     public static final String ICON_FUNCTION_PACKAGE = "Common.Icon.FunctionPackage.image";
     /**
      * ICON_MODEL_FITTED and ICON_MODEL_SPEC put the qualifier first in their values (FittedModel,
      * SpecModel). ICON_MODEL_GROUP puts Model first.
      */
     public static final String ICON_MODEL_FITTED   = "Common.Icon.FittedModel.image";
     public static final String ICON_MODEL_SPEC     = "Common.Icon.SpecModel.image";
     public static final String ICON_MODEL_GROUP     = "Common.Icon.ModelGroup.image";

}
