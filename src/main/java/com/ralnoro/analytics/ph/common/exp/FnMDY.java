package com.ralnoro.analytics.ph.common.exp;

import antlr.Token;

import com.ralnoro.analytics.ph.common.exp.exception.EvaluationException;

import java.util.Calendar;
import java.util.TimeZone;

public class FnMDY extends FunctionCallBuiltin{

	private static final long serialVersionUID = 1L;

	/**
	 * SAS date value function. 
	 * 
	 * Returns a SAS date value from the month, day, and year specified in the arguments.
	 * 
	 * @param tok parsed token
	 */
	public FnMDY(Token tok) {
		super(tok);
	}

	@Override
	protected Calendar getDateValue(ParseTreeExecutionContext cxt) throws EvaluationException 
	{
		long month = left().getLongValue(cxt);
		long day = right().getLongValue(cxt);
		long year = third().getLongValue(cxt);
		// The year is checked before the day, because the day check depends on the year. The
		// trailing numbers are argument positions: month 1, day 2, year 3.
		year = LiteralDate.rangeCheckYear((int)year, "mdy", 3);		// If year is out of range, we'll throw
		LiteralDate.rangeCheckMonth((int)month, "mdy", 1);
		// The day is checked against its month and year, not just 1..31.
		LiteralDate.rangeCheckDay((int)day, (int)month, (int)year, "mdy", 2);
		// Optional fourth argument overrides the client time zone
		TimeZone tz = LiteralDate.getTimeZone(getText(), 4, cxt.getClientTimeZoneID());
		// An optional fourth argument is the sibling of the third. When it is absent, the client
		// time zone set above stays.
		ParseTree fourth = (ParseTree)third().getNextSibling();
		if (null != fourth) {
			tz = LiteralDate.getTimeZone(getText(), 4, fourth.getStringValue(cxt));
		}
		return DateTimeFunctions.mdy((int)month, (int)day, (int)year, tz);
	}
}
