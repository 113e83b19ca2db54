/*
 * Writes a fixed XML descriptor: a declaration whose encoding attribute comes from the caller,
 * then an SDA root whose single child is the SoftwareType JDDSCHEMA. doGenerate unpacks the root
 * context map and calls v_main, which calls initialize before its first print.
 */
package com.sap.dictionary.designtime.generation;

import com.sap.ide.generationfwk.velocity.runtime.CompiledTemplateBase;

import java.io.IOException;
import java.util.Map;

public class ArchiveSdmDd extends CompiledTemplateBase
{
	/**
	 * Creates a template without a parent by passing null to the parent-taking constructor.
	 */
	public ArchiveSdmDd()
	{
		this(null);
	}

	public ArchiveSdmDd(CompiledTemplateBase parentTemplate)
	{
		super(parentTemplate);
	}

	/**
	 * Gives the base class a new TemplateHelper each time it asks for one.
	 */
	protected Object doCreateTemplateHelper()
	{
		return new com.sap.dictionary.designtime.generation.TemplateHelper();
	}

	protected void doGenerate(Map rootContext) throws IOException
	{
		// Each value is looked up by key and cast. An absent key yields null, and a value of
		// another type throws ClassCastException.
		v_main((com.sap.dictionary.designtime.generation.TemplateHelper) rootContext.get("helper"),
				(java.lang.String) rootContext.get("encoding"),
				(com.sap.dictionary.tools.generation.naming.NamingService) rootContext.get("namingService"),
				(com.sap.dictionary.tools.generation.dependency.DependencyService) rootContext.get("dependencyService"));
	}

	public void v_main(com.sap.dictionary.designtime.generation.TemplateHelper _helper, java.lang.String _encoding,
			com.sap.dictionary.tools.generation.naming.NamingService _namingService,
			com.sap.dictionary.tools.generation.dependency.DependencyService _dependencyService) throws IOException

	{
		initialize();
		print("<?xml version=\"1.0\" encoding=\"");
		print(_encoding);
		print("\"?>");
		nl();
		print("<SDA>");
		nl();
		print("   <SoftwareType>JDDSCHEMA</SoftwareType>");
		nl();
		print("</SDA>");
		nl();
	}
}
