/*
 * Holds the resource keys, as string constants, that the function editor exceptions look up
 * through ResourceManager. Each exception class first registers this class with
 * ResourceManager.loadBundle in its static block. Every key ends in fmt.txt, and its text is
 * filled with values supplied by the exception that uses it.
 */
package com.ralnoro.analytics.cmpfunceditor.exceptions;

import com.ralnoro.analytics.cmp.resources.CommonKeys;

public class FunctionExceptionKeys extends CommonKeys
{
    // FunctionEditorException.msg
    //--------------------------------------------
   public static final String FE_MSG_DELETE_ENTITY_FAILED          = "FunctionEditor.msg.DeleteEntityFailed.fmt.txt";
   public static final String FE_MSG_TOKEN_REOURCE_NOT_FOUND       = "FunctionEditor.msg.TokenResourceNotFound.fmt.txt";
   public static final String FE_MSG_WORD_RESOURCE                 = "FunctionEditor.msg.MissingWordResource.fmt.txt";
   /**
    * Filled with the library-name list's toString(), or with empty text when the list is null.
    */
   public static final String FE_MSG_LIBRARY_LOAD_ERROR            = "FunctionEditor.msg.LibraryLoadError.fmt.txt";
   public static final String FE_MSG_TOKEN_NOT_FOUND               = "FunctionEditor.msg.TokenNotFound.fmt.txt";
   /**
    * Filled with the entity's full name as {0} and the destination text as {1}.
    */
   public static final String FE_MSG_MOVE_ENTITY_FAILED            = "FunctionEditor.msg.MoveEntityFailed.fmt.txt";
   /**
    * Filled with the data-set name, the resolved text of the entity's own resource key, and the
    * entity's full name, in that order.
    */
   public static final String FE_MSG_DETAILS_NOT_FOUND_ERROR       = "FunctionEditor.msg.EntityDetailsNotFound.fmt.txt";
   public static final String FE_MSG_SUBMIT_CHANGE_ENTITY_FAILED   = "FunctionEditor.msg.SubmitChangeEntityFailed.fmt.txt";
   public static final String FE_MSG_COPY_ENTITY_FAILED            = "FunctionEditor.msg.CopyEntityFailed.fmt.txt";
   /**
    * Also the fallback key in FeEntityConvertException for any type it does not map, with eight
    * arguments for a function.
    */
   public static final String FE_MSG_CONVERT_FUNCTION_FAILED       = "FunctionEditor.msg.ConvertFunctionFailed.fmt.txt";
   /**
    * This key and the next two receive six arguments: source library, category and name, then
    * destination library, category and name.
    */
   public static final String FE_MSG_CONVERT_PACKAGE_FAILED        = "FunctionEditor.msg.ConvertPackageFailed.fmt.txt";
   public static final String FE_MSG_CONVERT_FITTED_FAILED         = "FunctionEditor.msg.ConvertFittedFailed.fmt.txt";
   public static final String FE_MSG_CONVERT_SPEC_FAILED           = "FunctionEditor.msg.ConvertSpecFailed.fmt.txt";




}
