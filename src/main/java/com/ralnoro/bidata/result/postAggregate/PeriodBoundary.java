package com.ralnoro.bidata.result.postAggregate;

/**
 * Where in its interval a date that a period calculation moves to lies: the interval's beginning,
 * its end, or the same day. The names are the alignments of the SAS INTNX function, to which the
 * calculations pass them as text.
 */
public enum PeriodBoundary {
	beginning,
	end,
	sameday
}
