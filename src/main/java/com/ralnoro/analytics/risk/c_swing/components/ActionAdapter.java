package com.ralnoro.analytics.risk.c_swing.components;

import com.ralnoro.analytics.cmp.util.ClassOp;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.StringTokenizer;

/**
 * Provides a convenience method for converting ActionEvent notifications into
 * invocations of appropriately associated methods. The method name is derived
 * from the action command: a command containing dots is joined into a single
 * name with each following part capitalized (for example "file.open" becomes
 * "fileOpen"), and spaces are replaced with underscores.
 * 
 * Given a String as an argument, the algorithm will attempt to call the
 * following methods on the implicit listener target, in this order:
 * <ol>
 * 
 * <li>The method with no arguments:
 * 
 * <pre>
 * public void &lt;actionCommand&gt;()
 * </pre>
 * 
 * <li>The "do" method with no arguments:
 * 
 * <pre>
 * public void do&lt;actionCommand&gt;()
 * </pre>
 * 
 * <li>The method with the ActionEvent as an argument:
 * 
 * <pre>
 * public void &lt;actionCommand&gt;(ActionEvent e)
 * </pre>
 * 
 * <li>The "do" method with the ActionEvent as an argument:
 * 
 * <pre>
 * public void do&lt;actionCommand&gt;(ActionEvent e)
 * </pre>
 * 
 * </ol>
 * 
 * This approach provides a straightforward way of taking ActionEvent
 * notifications from various sources and converting them to method calls.
 */
public class ActionAdapter implements ActionListener {
	/** ResourceBundle key prefix used by class */
	public static final String RBKEY = "ActionAdapter.";

	private Object _source = null;

	/**
	 * Creates an instance with the specified source as the implicit recipient
	 * of the method calls.
	 * 
	 * @param source
	 *            the object instance on which methods are invoked
	 */
	public ActionAdapter(Object source) {
		_source = source;
	}

	/**
	 * Invokes a method corresponding to the <code>actionCommand</code>
	 * attribute of the specified <code>ActionEvent</code>. If the
	 * <code>actionCommand</code> attribute is <code>null</code> or empty, then
	 * no method is invoked.
	 * 
	 * @param event
	 *            the event notification that initiates method invocation
	 * @throws RuntimeException
	 *             if no matching method could be invoked or the invoked
	 *             method failed
	 */
	public void actionPerformed(ActionEvent event) {
		String actionCommand = event.getActionCommand();
		// A null command is treated like a blank one and invokes nothing.
		actionCommand = (actionCommand != null) ? actionCommand.trim() : "";

		if (actionCommand.length() == 0) {
			return;
		}

		Exception mnf = null;

		// Tries the four forms in the order of the class comment; the first one invoked ends the
		// method.
		for (int i = 0; i < 4; i++) {
			String methodName = "";
			char[] find = new char[] { ' ' };
			char replace = '_';
			int n = 0;

			// Dotted commands are joined camel-case on the first pass; later passes see no dots.
			// Empty segments are dropped, so "file..open" becomes "fileOpen".
			if (actionCommand.indexOf('.') > -1) {
				StringTokenizer st = new StringTokenizer(actionCommand, ".");
				actionCommand = "";
				while (st.hasMoreTokens()) {
					String token = st.nextToken();
					if (actionCommand.length() > 0) {
						actionCommand += Character.toUpperCase(token.charAt(0));
						actionCommand += token.substring(1);
					} else {
						actionCommand = token;
					}
				}
			}

			try {
				switch (i) {
				case 0:
				case 2:
					methodName = actionCommand;

					// Spaces become underscores: "save as" becomes "save_as".
					for (n = 0; n < find.length; n++) {
						methodName = actionCommand.replace(find[n], replace);
					}

					Method method = ClassOp.getMethod(_source, methodName,
							(i == 0) ? null : new Class[] { event.getClass() });
					method.invoke(_source, (i == 0) ? null
							: new Object[] { event });
					return;
				case 1:
				case 3:
					// Prefixes "do" and capitalizes the first letter: "fileOpen" becomes
					// "doFileOpen".
					methodName = new StringBuffer().append("do")
							.append(Character.toUpperCase(actionCommand.charAt(0)))
							.append(actionCommand.substring(1)).toString();

					for (n = 0; n < find.length; n++) {
						methodName = methodName.replace(find[n], replace);
					}

					method = ClassOp.getMethod(_source, methodName, (i == 1) ? null
							: new Class[] { event.getClass() });
					method.invoke(_source, (i == 1) ? null
							: new Object[] { event });
					return;
				} // end switch ( i )
			} catch (NoSuchMethodException noSuchMethod) {
				// Not found or not accessible: fall through to the next form.
				mnf = noSuchMethod;
			} catch (IllegalAccessException illegal) {
				mnf = illegal;
			} catch (InvocationTargetException invoke) {
				mnf = invoke;
				// The method was found but threw, so the remaining forms are not tried and the
				// target's own exception becomes the cause.
				break;
			} // end try/catch
		} // end for(i)

		// Reached only after a failure; mnf holds the last one.
		RuntimeException rte = new RuntimeException(getCause(mnf));
		throw rte;
	} // end actionPerformed()

	/**
	 * Walks the cause chain to the innermost Exception, stopping before any Error cause. An
	 * InvocationTargetException wrapping an IllegalStateException yields the
	 * IllegalStateException.
	 */
	private Exception getCause(Exception e) {
		Throwable t = null;
		while ((t = e.getCause()) != null)
			if (t instanceof Exception)
				e = (Exception) t;
			else
				break;
		return e;
	}
}
