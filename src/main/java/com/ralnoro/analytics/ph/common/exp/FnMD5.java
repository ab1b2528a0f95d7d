package com.ralnoro.analytics.ph.common.exp;

import antlr.Token;

import com.ralnoro.analytics.ph.common.exp.exception.EvaluationException;

import org.apache.commons.codec.digest.DigestUtils;

public class FnMD5 extends FunctionCallBuiltin 
{
	private static final long serialVersionUID = 1L;

	/**
	 * MD5 message-digest algorithm.
	 *
	 * This function returns a 32-character string representing the MD5 cryptographic checksum value for the given input string. 
	 * The MD5 algorithm takes as input a message of arbitrary length and produces as output a 128-bit "fingerprint" or "message digest" of the input. 
	 * Alphabetic characters in the hex digits are returned in uppercase.
	 * 
	 * @param tok parsed token
	 */
	public FnMD5(Token tok) {
		super(tok);
	}

	@Override
	protected String getStringValue(ParseTreeExecutionContext cxt) throws EvaluationException 
    {
		String inVal = left().getStringValue(cxt);
		// Commons Codec hashes the UTF-8 bytes and returns 32 lowercase hex digits. They are
		// uppercased to match the documented output.
		return DigestUtils.md5Hex(inVal).toUpperCase();
	}
}
