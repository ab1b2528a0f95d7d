package com.ralnoro.analytics.crm.util;

import com.ralnoro.prompts.PromptValuesInterface;
import com.ralnoro.svcs.querytransfer.util.client.PromptUtilities;
import com.ralnoro.util.xmlpersist.PersistenceInterface;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** 
 *	Utilities for dealing with prompts and prompt group XML.
 *  
 */
public class PromptUtil {

	/**
	 * Matches a promptId="..." attribute (case-insensitive) plus trailing whitespace, so ids
	 * regenerated on each save don't affect equality.
	 */
	private static final Pattern REMOVEID = Pattern.compile("promptId=\\\"\\S*\\\"\\s*", Pattern.CASE_INSENSITIVE);
	
	
	/**
	 * Checks to see if the two prompt value objects represent the same valued
	 * Prompt. Ignores regenerated prompt ids.
	 * 
	 * @param pvi1
	 *            first prompt value interface
	 * @param pvi2
	 *            second prompt value interface
	 * @return true is the two PVIs are the same logically.
	 */
	public static boolean arePromptValuesEqual(
			final PromptValuesInterface pvi1, final PromptValuesInterface pvi2) {
		// Two nulls are equal; exactly one null is unequal.
		if (null == pvi1 || null == pvi2) {
			return null == pvi1 && null == pvi2;
		}
		try {
			// Assumes every PromptValuesInterface passed in is also a PersistenceInterface.
			// Otherwise the ClassCastException propagates unchanged.
			String cmp1 = PromptUtilities
					.getXMLForObject((PersistenceInterface) pvi1);

			String cmp2 = PromptUtilities
					.getXMLForObject((PersistenceInterface) pvi2);

			Matcher m1 = REMOVEID.matcher(cmp1);
			Matcher m2 = REMOVEID.matcher(cmp2);

			cmp1 = m1.replaceAll("");
			cmp2 = m2.replaceAll("");
			if (!cmp1.equals(cmp2)) {
				return false;
			}

			// Prompt groups are compared only after the values XML matched. A missing group on one
			// side only means unequal.
			if (null == pvi1.getPromptGroup() || null == pvi2.getPromptGroup()) {
				return null == pvi1.getPromptGroup()
						&& null == pvi2.getPromptGroup();
			}
			cmp1 = PromptUtilities.getXMLForObject(pvi1.getPromptGroup());

			cmp2 = PromptUtilities.getXMLForObject(pvi2.getPromptGroup());

			m1 = REMOVEID.matcher(cmp1);
			m2 = REMOVEID.matcher(cmp2);

			cmp1 = m1.replaceAll("");
			cmp2 = m2.replaceAll("");

			return cmp1.equals(cmp2);
		} catch (Exception e) {
			// Runtime exceptions pass through as they are; checked ones are wrapped.
			if (e instanceof RuntimeException) {
				throw (RuntimeException) e;
			}
			throw new RuntimeException(e);
		}

	}
	
}
