package com.ralnoro.analytics.mo;

/**
 * Both constants are read from Messages once, when this class is initialized.
 */
public class CommonMessages {

	public static final String ERROR_DIALOG_TITLE = Messages.GenericMessage_ERROR_TITLE_txt;
	/*
	 * Generic Utility Messages:
	 * 
	 */
	public static final String THE_FOLLOWING_ERROR_OCCURRED = Messages.CommonMessages_THE_FOLLOWING_ERROR_OCCURRED_fmt_txt;

}
