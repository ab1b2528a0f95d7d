package com.ralnoro.analytics.mo.login;

/**
 * Describes the different types of failures to validate a login.
 */
public class LoginFailure {
	/**
	 * The codes only need to be distinct; they identify one of the four shared instances.
	 */
	private static final int SERVER_NOT_AVAILABLE_CODE = 0;
	private static final int INVALID_CREDENTIALS_CODE = 1;
	private static final int NOT_AUTHORIZED_TO_USE_MO_CODE = 2;
	private static final int SAS_CODE_FAILED_CODE = 3;

	/**
	 * The private constructor means these four constants are the only instances, so callers test
	 * the kind of failure through the is… methods.
	 */
	public static final LoginFailure SERVER_NOT_AVAILABLE = new LoginFailure(SERVER_NOT_AVAILABLE_CODE);
	public static final LoginFailure INVALID_CREDENTIALS = new LoginFailure(INVALID_CREDENTIALS_CODE);
	public static final LoginFailure NOT_AUTHORIZED_TO_USE_MO = new LoginFailure(NOT_AUTHORIZED_TO_USE_MO_CODE);
	public static final LoginFailure SAS_CODE_FAILED = new LoginFailure(SAS_CODE_FAILED_CODE);

	/** Code used to identify the reason. */
	private int code;

	/**
	 * Constructor.
	 * 
	 * @param code
	 *            The code.
	 */
	private LoginFailure(int code) {
		this.code = code;
	}

	/**
	 * Determines whether this failure occurred because the server was not
	 * available.
	 * 
	 * @return true if the server is not available.
	 */
	public boolean isServerNotAvailable() {
		return code == SERVER_NOT_AVAILABLE_CODE;
	}

	/**
	 * Determines whether this failure occurred because invalid credentials were
	 * used.
	 * 
	 * @return true if the credentials were invalid.
	 */
	public boolean isInvalidCredentials() {
		return code == INVALID_CREDENTIALS_CODE;
	}

	/**
	 * Determines whether this failure occurred because the user was not
	 * authorized to use MO.
	 * 
	 * @return true if the user was not authorized.
	 */
	public boolean isNotAuthorizedToUseMO() {
		return code == NOT_AUTHORIZED_TO_USE_MO_CODE;
	}

	/**
	 * Determines whether this failure occurred because SAS code run during
	 * the login failed.
	 * 
	 * @return true if the SAS code failed.
	 */
	public boolean isSasCodeFailed() {
		return code == SAS_CODE_FAILED_CODE;
	}
}
