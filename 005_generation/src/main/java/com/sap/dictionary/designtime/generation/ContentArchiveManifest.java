/*
 * Prints a JAR manifest for a content archive. It has fixed version and specification-vendor
 * headers, two vendor headers, a zero implementation version and a title built from the DC name.
 * The three strings travel from the root context map through doGenerate into v_main.
 */
package com.sap.dictionary.designtime.generation;

import com.sap.ide.generationfwk.velocity.runtime.CompiledTemplateBase;

import java.io.IOException;
import java.util.Map;

public class ContentArchiveManifest extends CompiledTemplateBase
{
	public ContentArchiveManifest()
	{
		this(null);
	}

	public ContentArchiveManifest(CompiledTemplateBase parentTemplate)
	{
		super(parentTemplate);
	}

	protected void doGenerate(Map rootContext) throws IOException
	{
		v_main((java.lang.String) rootContext.get("dcName"), (java.lang.String) rootContext.get("vendorName"),
				(java.lang.String) rootContext.get("encoding"));
	}

	public void v_main(java.lang.String _dcName, java.lang.String _vendorName, java.lang.String _encoding)
			throws IOException
	{
		initialize();
		print("Manifest-Version: 1.0");
		nl();
		print("Specification-Vendor: SAP AG");
		nl();
		// When isNE finds the vendor name different from empty, that name fills both vendor
		// headers; otherwise both get the literal local. For example, vendor x gives
		// Implementation-Vendor: x.
		if (isNE(_vendorName, ""))
		{
			print("Implementation-Vendor-Id: ");
			print(_vendorName);
			nl();
			print("Implementation-Vendor: ");
			print(_vendorName);
			nl();
		} else
		{
			print("Implementation-Vendor-Id: local");
			nl();
			print("Implementation-Vendor: local");
			nl();
		}
		print("Implementation-Version: 0");
		nl();
		print("Implementation-Title: ");
		// The DC name is appended unchanged, so DC name a gives the title a+dbc.
		print(_dcName);
		print("+dbc");
		nl();
	}
}
