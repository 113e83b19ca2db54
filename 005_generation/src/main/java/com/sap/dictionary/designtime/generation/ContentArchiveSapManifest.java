/*
 * Prints the SAP-specific manifest for a content archive. Most headers are fixed, naming DBSC as
 * the software type and sda-dd.xml as the deploy file. The key name, DC name, vendor and counter
 * are built from the vendorName, dcName and versionId strings that doGenerate takes from the root
 * context map and passes to v_main.
 */
package com.sap.dictionary.designtime.generation;

import com.sap.ide.generationfwk.velocity.runtime.CompiledTemplateBase;

import java.io.IOException;
import java.util.Map;

public class ContentArchiveSapManifest extends CompiledTemplateBase
{
	public ContentArchiveSapManifest()
	{
		this(null);
	}

	public ContentArchiveSapManifest(CompiledTemplateBase parentTemplate)
	{
		super(parentTemplate);
	}

	protected void doGenerate(Map rootContext) throws IOException
	{
		v_main((java.lang.String) rootContext.get("vendorName"), (java.lang.String) rootContext.get("dcName"),
				(java.lang.String) rootContext.get("versionId"), (java.lang.String) rootContext.get("encoding"));
	}

	public void v_main(java.lang.String _vendorName, java.lang.String _dcName, java.lang.String _versionId,
			java.lang.String _encoding) throws IOException
	{
		initialize();
		print("Manifest-Version: 1.0");
		nl();
		print("SDM-SDA-Comp-Version: 1");
		nl();
		print("softwaretype: DBSC");
		nl();
		print("JarSAP-Version: 0000");
		nl();
		print("JarSAPProcessing-Version: 0000");
		nl();
		print("changelistnumber: 0000");
		nl();
		print("deployfile: sda-dd.xml");
		nl();
		// The key name is the DC name plus +dbc, so DC name a gives keyname: a+dbc.
		print("keyname: ");
		print(_dcName);
		print("+dbc");
		nl();
		print("dcname: ");
		print(_dcName);
		nl();
		// The vendor falls back to the literal local when isNE does not find the name different
		// from empty.
		if (isNE(_vendorName, ""))
		{
			print("keyvendor: ");
			print(_vendorName);
			nl();
		} else
		{
			print("keyvendor: local");
			nl();
		}
		print("keylocation: LOKAL");
		nl();
		// The counter is 0. followed by versionId, so versionId 7 yields keycounter: 0.7.
		print("keycounter: 0.");
		print(_versionId);
		nl();
		print("JarSL-Version: 0000");
		nl();
		print("compress: true");
		nl();
		// The second nl leaves a blank line after the last header.
		nl();
	}
}
