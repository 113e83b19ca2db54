/*
 * Prints the deployment descriptor for a content archive: a standalone="no" XML declaration
 * carrying the caller's encoding, then an SDA root whose only child is SoftwareType DBSC.
 * doGenerate passes the encoding from the root context map to v_main.
 */
package com.sap.dictionary.designtime.generation;

import com.sap.ide.generationfwk.velocity.runtime.CompiledTemplateBase;

import java.io.IOException;
import java.util.Map;

public class ContentArchiveSdaDd extends CompiledTemplateBase
{
	public ContentArchiveSdaDd()
	{
		this(null);
	}

	public ContentArchiveSdaDd(CompiledTemplateBase parentTemplate)
	{
		super(parentTemplate);
	}

	protected void doGenerate(Map rootContext) throws IOException
	{
		v_main((java.lang.String) rootContext.get("encoding"));
	}

	public void v_main(java.lang.String _encoding) throws IOException
	{
		initialize();
		print("<?xml version=\"1.0\" encoding=\"");
		print(_encoding);
		print("\" standalone=\"no\"?>");
		nl();
		print("<SDA>");
		nl();
		print("   <SoftwareType>DBSC</SoftwareType>");
		nl();
		print("</SDA>");
		nl();
	}
}
