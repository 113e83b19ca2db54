/*
 * Plugin class for the dictionary tools: it keeps a static reference to its single instance, a
 * static tracer, and helpers that pass errors and warnings to ServicesUI. The constructor stores
 * the instance. start then sets the default value of the namespace preference key to "TMP_" each
 * time the bundle starts. Other classes in this document, such as the editor element factories,
 * log through the public tracer field. The error helpers pass the stored instance along, so they
 * depend on the constructor having run first.
 */
package com.sap.dictionary.tools.tsmodel.dictionary.plugin;

import com.sap.dictionary.tools.tsmodel.preference.NSPreferencePage;
import com.sap.ide.metamodel.core.services.ServicesUI;
import com.tssap.util.trace.TracerI;
import com.tssap.util.trace.TracingManager;

import org.eclipse.core.resources.ISaveParticipant;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * Plugin class of dictionary tools plugin
 */

public class TsmodelDictionaryPlugin extends AbstractUIPlugin {

	/**
	 * Set by the constructor and returned by getDefault. It stays null until the framework creates
	 * the plugin.
	 */
	private static TsmodelDictionaryPlugin plugin;
	
	/**
	 * Built when the class is loaded. The Class object is cached in pluginClass so that later
	 * reads reuse it. classForName turns a ClassNotFoundException into a NoClassDefFoundError, so
	 * class loading fails outright rather than leaving tracer null.
	 */
	public static TracerI tracer = TracingManager.getTracer(TsmodelDictionaryPlugin.pluginClass == null
				? TsmodelDictionaryPlugin.pluginClass = classForName("com.sap.dictionary.tools.tsmodel.dictionary.plugin.TsmodelDictionaryPlugin")
				: TsmodelDictionaryPlugin.pluginClass
		  ); static Class pluginClass;
	
	public TsmodelDictionaryPlugin() {
		super();
		plugin = this;
	}

	public static TsmodelDictionaryPlugin getDefault() {
		return plugin;
	}

	public void start(BundleContext context) throws Exception {
		super.start(context);
		// Defaults are applied on every start, after super.start has prepared the plugin, so
		// getPreferenceStore can be used here.
		initializeDefaultPreferences(getPreferenceStore());
	}

	public void addSaveParticipant(ISaveParticipant part) {
		try {
			ResourcesPlugin.getWorkspace().addSaveParticipant(this, part);
			} catch (CoreException ex) {
				// The failure goes to ServicesUI with logOnly false and is also printed to
				// standard error. The save participant then stays unregistered.
				internalError(((Object) this).getClass(), "addSaveParticipant", "addSaveParticipant failed", ex, false);
				ex.printStackTrace();
		}
	}

	/**
	 * Passes the static plugin instance to ServicesUI together with the caller's class, method
	 * name, message and exception.
	 */
	static public void internalError(Class theClass, String methodName, String message, Exception exception, boolean logOnly) {
		// forward to ServicesUI
		ServicesUI.internalError(theClass, methodName, message, exception, plugin, logOnly);
	}
	
	static public void internalWarning(Class theClass, String methodName, String message, Exception exception) {
		// forward to ServicesUI
		ServicesUI.internalWarning(theClass, methodName, message, exception, plugin);
	}

	/** Initialize default preferences. */
	protected void initializeDefaultPreferences(IPreferenceStore store) {
		super.initializeDefaultPreferences(store);
		// This only sets a default: a value the user stored under nskey still takes precedence
		// over "TMP_".
		store.setDefault(NSPreferencePage.nskey, "TMP_");
	}
	
	static Class classForName(String name) {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
