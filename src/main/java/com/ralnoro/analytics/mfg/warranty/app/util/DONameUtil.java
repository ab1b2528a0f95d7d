package com.ralnoro.analytics.mfg.warranty.app.util;

import com.ralnoro.analytics.mfg.warranty.app.commons.Message;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.AppUtilShared;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataFilterDescriptor;

import java.text.MessageFormat;
import java.util.Iterator;
import java.util.List;

import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.events.VerifyListener;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Widget;

/**
 * A utility class for domain object name validation.
 */
public class DONameUtil {

	/**
	 * Not instantiable.
	 */
	private DONameUtil() {
	}

	/**
	 * Returns a new verify listener for listening to domain object names.
	 * @return VerifyListener
	 */
	public static VerifyListener newDomainObjectNameVerifyListener() {
		return new VerifyListener() {
			public void verifyText(VerifyEvent e) {
				// Keystrokes are filtered by their character, one event at a time. A rejected
				// character is never inserted.
				if (!AppUtilShared.isSupportedDomainObjectNameCharacter(e.character)) {
					e.doit = false;
				}
			}
		};
	}

	/**
	 * Returns a new focus listener for listening for valid domain object names.
	 * @return FocusListener
	 */
	public static FocusListener newDomainObjectNameFocusListener() {
		return new FocusAdapter() {
			public void focusLost(FocusEvent e) {
				Widget w = e.widget;
				if (w instanceof Text) {
					String text = ((Text) w).getText();
					if (text != null) {
						// Invalid names pull focus back to the field, so the user cannot leave it
						// until the name is fixed.
						if (!AppUtilShared.isValidDomainObjectName(text)) {
							showInvalidDomainObjectMessage();
							((Text) w).forceFocus();
						}
					}
				}
			}
		};
	}

	/** Shows a message and returns false if the specified name is invalid. */
	public static boolean confirmValidDomainObjectName(String name) {
		if (!AppUtilShared.isValidDomainObjectName(name)) {
			showInvalidDomainObjectMessage();
			return false;
		}
		return true;
	}

	/**
	 * Displays the message associated with an invalid domain object name.
	 */
	public static void showInvalidDomainObjectMessage() {
		Message.showMessage(MessageFormat.format(RB.getStringResource("unsupported.domain.object.name.fmt.txt"),
		    AppUtilShared.UNSUPPORTED_CHARACTERS_STR));
	}

	/** Shows a message and returns false if the specified header/footer is invalid. */
	public static boolean confirmValidHeaderFooter(String headerFooter) {
		if (!AppUtilShared.isValidHeaderFooter(headerFooter)) {
			showInvalidHeaderFooterMessage();
			return false;
		}
		return true;
	}

	/**
	 * Displays the message associated with an invalid header/footer.
	 */
	public static void showInvalidHeaderFooterMessage() {
		Message.showMessage(MessageFormat.format(RB.getStringResource("unsupported.headerFooter.fmt.txt"),
		    AppUtilShared.UNSUPPORTED_HEADER_FOOTER_CHARACTERS_STR));
	}

	/** Returns true if the specified Name is unique. */
	public static boolean validateUniqueDataFilterName(String name, List dataFilterList) {

		// Names are compared trimmed and ignoring case, so " Q1 " duplicates "q1". An empty list
		// gives true and a null name throws.
		boolean isUnique = true;

		Iterator iter = dataFilterList.iterator();
		// The loop stops at the first duplicate.
		while (isUnique && iter.hasNext()) {

			DataFilterDescriptor desc = (DataFilterDescriptor) iter.next();

			if (name.trim().equalsIgnoreCase(desc.getName().trim())) {
				// break out of the loop since we found a duplicate
				isUnique = false;
			}
		}

		return isUnique;
	}
}
