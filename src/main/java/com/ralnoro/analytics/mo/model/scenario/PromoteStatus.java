/*
 * Maps the integer promote codes 0, 1 and 2 to three shared instances, so a status stored as an
 * int can be rebuilt with getStatus and then tested with the is-methods. The constructor is
 * private, so code outside the class obtains instances only through the constants or getStatus.
 */
package com.ralnoro.analytics.mo.model.scenario;

import java.io.Serializable;

public class PromoteStatus implements Serializable {

	public static final int NOT_PROMOTED_CODE = 0;
	public static final int PROMOTED_CODE = 1;
	public static final int PROMOTE_FAILED_CODE = 2;
	
	public static final PromoteStatus NOT_PROMOTED = new PromoteStatus(NOT_PROMOTED_CODE);
	public static final PromoteStatus PROMOTED = new PromoteStatus(PROMOTED_CODE);
	public static final PromoteStatus PROMOTE_FAILED = new PromoteStatus(PROMOTE_FAILED_CODE);
	
	private int code;
	
	private PromoteStatus(int code) {
		this.code = code;
	}
	
	/**
	 * Any code other than 0, 1 or 2 falls through the switch and returns null, so callers must
	 * check for null before calling an is-method.
	 */
	public static PromoteStatus getStatus(int code) {
		PromoteStatus status = null;
		switch (code) {
			case NOT_PROMOTED_CODE:
				status = NOT_PROMOTED;
				break;
			case PROMOTED_CODE:
				status = PROMOTED;
				break;
			case PROMOTE_FAILED_CODE:
				status = PROMOTE_FAILED;
				break;
		}
		return status;
	}
	
	/**
	 * Each is-method compares the stored code rather than object identity, so the result depends
	 * only on the code.
	 */
	public boolean isNotPromoted() {
		return (code == NOT_PROMOTED_CODE);
	}
	
	public boolean isPromoted() {
		return (code == PROMOTED_CODE);
	}
	
	public boolean isPromoteFailed() {
		return (code == PROMOTE_FAILED_CODE);
	}
}
