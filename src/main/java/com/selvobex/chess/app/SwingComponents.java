/*
 * Static helpers for searching a Swing container tree and for reading component properties and
 * look-and-feel defaults by reflection. The find methods walk the children of a container and
 * collect instances of a class, either with subclasses or by exact class; the single-result
 * variants hand that list to a property filter, which resolves a no-argument accessor and returns
 * the first item whose value matches. Other helpers build a parent-to-children map, gather UI
 * defaults whose keys start with a prefix, and collect a component's accessor results into a map.
 */
package com.selvobex.chess.app;

import java.awt.Component;
import java.awt.Container;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JComponent;
import javax.swing.UIDefaults;
import javax.swing.UIManager;

public final class SwingComponents {
	/**
	 * Construction always throws an Error, so the class is meant to be used through its static
	 * members.
	 */
	private SwingComponents() {
		throw new Error(StringTable.decode("PxF<etr<FoDNUoSkeoSkvTqi6UD6|mLeuoDRetrT8UDf1oPuboD86n6A|t6T6ODeDoN--"));
	}

	/**
	 * Method names that getPropertyValues skips; the set is filled once when the class loads, and
	 * it is mutable and shared by every caller.
	 */
	static Set excludedMethodNames = new HashSet();
	static {
		excludedMethodNames.add(StringTable.decode("arFGyA927VMYH<qcrr6{B9{ZY9fcmB{}BBo--"));
		excludedMethodNames.add(StringTable.decode("+fdMNAfutf9u@9fv<f/uyBl8T2JR-"));
		excludedMethodNames.add(StringTable.decode("aB{QXOli@<l9R<{I<Vz--"));
		excludedMethodNames.add(StringTable.decode("VVMcctJIB29dPBJN-"));
		excludedMethodNames.add(StringTable.decode("Zr&d>AdciBM8T/dZK9d2nffuIBF{>f9IB"));
	}

	public static List<JComponent> findComponents(Class<? extends JComponent> cls, Container container) {
		return findComponents(cls, container, true);
	}
	
	/**
	 * Depth-first walk over the children of container, not container itself; a child matches when
	 * it is an instance of cls or of a subclass. Results come in pre-order, each match ahead of
	 * the matches beneath it. With recurse false the walk still descends into children that do not
	 * match but stops at a match, so matches nested inside a match are left out.
	 */
	public static List<JComponent> findComponents(Class<? extends JComponent> cls, Container container, boolean recurse) {
		List<JComponent> res = new ArrayList<>();
		Component[] children = container.getComponents();
		for (Component child : children) {
			if (cls.isAssignableFrom(child.getClass()))
				res.add(cls.cast(child));
			if (recurse || !cls.isAssignableFrom(child.getClass())) {
				List<JComponent> grandchildren = findComponents(cls, (Container) child, recurse);
				res.addAll(grandchildren);
			}
		}
		return res;
	}
	/**
	 * Returns the first component at any depth under container, of cls or a subclass, whose named
	 * property equals value, or null if none does.
	 */
	public static JComponent findComponent(Class<? extends JComponent> cls, Container container, String property, Object value) {
		return findComponent(cls, container, property, value, true);
	}
	/**
	 * Candidates are collected in pre-order before filtering, so the first match in that order is
	 * the one returned.
	 */
	public static JComponent findComponent(Class<? extends JComponent> cls, Container container, String property,
			Object value, boolean recurse) {

		List<JComponent> children = findComponents(cls, container, recurse);
		return filterByProperty(cls, children, property, value);
	}

	public static List<JComponent> findExactComponents(Class<? extends JComponent> cls, Container container) {
		return findExactComponents(cls, container, true);
	}

	/**
	 * Same walk as findComponents, but a child counts only when its runtime class is exactly cls;
	 * subclass instances are never collected, and with recurse false they do not stop the descent
	 * either.
	 */
	public static List<JComponent> findExactComponents(Class<? extends JComponent> cls, Container container, boolean recurse) {
		List<JComponent> res = new ArrayList<>();
		Component[] children = container.getComponents();
		for (Component child : children) {
			if (cls.equals(child.getClass()))
				res.add(cls.cast(child));
			if (recurse || !cls.equals(child.getClass())) {
				List<JComponent> grandchildren = findExactComponents(cls, (Container) child, recurse);
				res.addAll(grandchildren);
			}
		}
		return res;
	}

	public static JComponent findExactComponent(Class<? extends JComponent> cls, Container container, String property,
			Object value) {

		return findExactComponent(cls, container, property, value, true);
	}

	/**
	 * Exact-class counterpart of findComponent: the first exact instance in pre-order whose
	 * property equals value, or null.
	 */
	public static JComponent findExactComponent(Class<? extends JComponent> cls, Container container, String property,
			Object value, boolean recurse) {

		List<JComponent> children = findExactComponents(cls, container, recurse);
		return filterByProperty(cls, children, property, value);
	}

	/**
	 * Resolves an accessor whose name is a decoded prefix followed by the property exactly as
	 * given, so the property's case must match the method name; if no such method exists a second
	 * prefix is tried. Every failure to find or call the accessor becomes
	 * IllegalArgumentException.
	 */
	private static JComponent filterByProperty(Class<? extends JComponent> cls, List<JComponent> items, String property, Object value) {
		JComponent res = null;
		Method m = null;
		try {
			// Class.getMethod finds only public methods, inherited ones included, and here only
			// the one with no parameters.
			m = cls.getMethod(StringTable.decode("J2JiG") + property);
		} catch (NoSuchMethodException e) {
			try {
				m = cls.getMethod(StringTable.decode("22wq-") + property);
			} catch (NoSuchMethodException e2) {
				throw new IllegalArgumentException(StringTable.decode("VTg{l2dGc0wRV") + property
						+ StringTable.decode("/6Mcy<RG/BgM0fRG9BNGtBqd@Vzz-") + cls.getName());
			}
		}

		try {
			for (JComponent item : items) {
				// value is the receiver, so a null value matches items whose accessor returns
				// null, and a non-null value decides equality by its own equals.
				if (equalsNullSafe(value, m.invoke(item)))
					return item;
			}
		} catch (InvocationTargetException e) {
			throw new IllegalArgumentException(StringTable.decode("9AM{29{F5/qc7rMc0fM9n8dI29{ImB9}N8z--") + property
					+ StringTable.decode("NM{uFM{{p9g{cMN--") + cls.getName());
		} catch (IllegalAccessException e) {
			throw new IllegalArgumentException(StringTable.decode("2Tg{l2dGc0wRV") + property
					+ StringTable.decode("/R&2qf9M/9zOM/ROqTF2x9{2xTzOmfoOJr&TB9Nm-") + cls.getName());
		} catch (SecurityException e) {
			throw new IllegalArgumentException(StringTable.decode("TTg{l2dGc0wRV") + property
					+ StringTable.decode("NR&2qf9M/9zOM/ROqTF2x9{2xTzOmfoOJr&TB9Nm-") + cls.getName());
		}

		// Reached when items is empty or nothing matches; res is never reassigned, so this returns
		// null.
		return res;
	}
	
	/**
	 * Null-safe equality check.
	 * 
	 * @param a a value
	 * @param b another value
	 * @return true if both objects are null or equal, false otherwise
	 */
	public static boolean equalsNullSafe(Object a, Object b) {
		return a==null ? b==null : a.equals(b);
	}
	
	/**
	 * Maps each Component to a list of its children. Root level is always parent for the given comp
	 *  
	 * @param comp the component for which to find the hierarchical structure
	 * @param recurse should it recursively descend the hierarchy until leafs are reached
	 * 
	 * @return map of parent components to list of its children
	 */
	public static Map<JComponent,List<JComponent>> groupChildrenByComponent(JComponent comp, boolean recurse) {
		// At each level only comp itself becomes a key, added when its first child is seen; with
		// recurse each child's own map is merged in under that child's key. A comp without
		// JComponent children adds no key, so a leaf yields an empty map.
		Map<JComponent,List<JComponent>> res = new HashMap<JComponent, List<JComponent>>();
		// recurse false stops at the first JComponent on each branch, so kids are the nearest
		// JComponent descendants, including those behind plain containers, and not deeper ones.
		List<JComponent> kids = SwingComponents.findComponents(JComponent.class, comp, false);
		for (JComponent kid : kids) {
			if (!res.containsKey(comp))
				res.put(comp, new ArrayList<JComponent>());
			res.get(comp).add(kid);
			if (recurse) {
				res.putAll(groupChildrenByComponent(kid, recurse));
			}
		}
		return res;
	}
	
	/**
	 * The prefix is the class name from two characters past the last occurrence of a decoded
	 * separator; if the separator is absent, lastIndexOf gives -1 and the substring starts at
	 * index 1.
	 */
	public static UIDefaults getUiDefaultsForClass(Class<?> cls) {
		String clsName = cls.getName();
		String prefix = clsName.substring(clsName.lastIndexOf(StringTable.decode("=Ao--"))+2);
		return getUiDefaultsWithPrefix(prefix);
	}
	/**
	 * Creates a map containing all UI defaults that start with a given prefix.
	 * 
	 * @param prefix the prefix to filter UI defaults by
	 * 
	 * @return the map of properties
	 */
	public static UIDefaults getUiDefaultsWithPrefix(String prefix) {
		// Every look-and-feel default is scanned and non-String keys are skipped. A matching key
		// that contains a decoded marker is cut to the text starting one character after the
		// marker's first position, so different full keys can end up as the same short key, and
		// the later one in enumeration order replaces the earlier.
		UIDefaults res = new UIDefaults();
		UIDefaults uiDefs = UIManager.getLookAndFeelDefaults();
		for (Object keyObj : Collections.list(uiDefs.keys())) {
			if (!(keyObj instanceof String))
				continue;
			String key = (String) keyObj;			
			if (key.startsWith(prefix)) {
				if (key.contains(StringTable.decode("AAo--")))
					key = key.substring(key.indexOf(StringTable.decode("AAo--")) + 1);
				res.put(key, uiDefs.get(keyObj));
			}
		}
		return res;
	}
	
	/**
	 * Looks the name up among the shortened keys from getUiDefaultsForClass: an exact match
	 * returns at once; otherwise the last case-insensitive match seen in enumeration order is
	 * returned, and a null name or no match gives null.
	 */
	public static Object getUiDefault(Class<?> cls, String name) {
		Object res = null;
		UIDefaults defaults = getUiDefaultsForClass(cls);
		for (Object k : Collections.list(defaults.keys())) {
			if (k.equals(name))
				return defaults.get(k);
			if (k.toString().equalsIgnoreCase(name))
				res = defaults.get(k);
		}
		return res;
	}
	
	/**
	 * Calls each public method of the component, inherited ones included, whose name matches a
	 * decoded pattern, that takes no parameters, returns a value, has a return type whose name
	 * does not start with a decoded prefix, and is not excluded. Results that are non-null and are
	 * not Components are kept under the full method name. Every method kept is actually invoked,
	 * and a call that throws simply leaves its entry out.
	 */
	public static Map<String, Object> getPropertyValues(JComponent comp) {
		Map<String, Object> res = new HashMap<>();
		Method[] allMethods = comp.getClass().getMethods();
		Method m = null; 
		for (int i = 0; i < allMethods.length; i++) {
			m = allMethods[i];
			if (!m.getName().matches(StringTable.decode("4fGdP05M>BlFPxGk-")))
				continue;
			if (m.getParameterTypes().length > 0)
				continue;
			try {
				Class<?> returnType = m.getReturnType();
				if (returnType == Void.TYPE || returnType.getName().startsWith(StringTable.decode("=BN--")))
					continue;
				if (excludedMethodNames.contains(m.getName()))
					continue;
				String propertyName = m.getName();
				Object propertyValue = m.invoke(comp);
				if (propertyValue != null && !(propertyValue instanceof Component))
					res.put(propertyName, propertyValue);
			} catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {
				// ignore
			}
		}
		return res;
	}
	
	/**
	 * Climbs the superclass chain from the component's own class until a class name matches a
	 * decoded pattern and returns that class. The loop has no stop at Object, so if no ancestor
	 * matches, getSuperclass eventually returns null and the next getName call throws
	 * NullPointerException.
	 */
	public static Class<?> findBaseClass(JComponent comp) {
		Class<?> res = comp.getClass();
		while (!res.getName().matches(StringTable.decode("J9&vLrlfy<JTBBdoyO&QAJ&YVqo--")))
			res = res.getSuperclass();
		return res;
	}
}
