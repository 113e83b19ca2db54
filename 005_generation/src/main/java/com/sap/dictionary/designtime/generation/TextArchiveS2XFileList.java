package com.sap.dictionary.designtime.generation;

import com.sap.ide.generationfwk.util.StringUtil;
import com.sap.ide.generationfwk.velocity.runtime.CompiledTemplateBase;

import java.io.IOException;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * Writes the list of the S2X (xlf) files whose texts the dictionary's simple types use, one
 * file element per name, in sorted order.
 */
public class TextArchiveS2XFileList extends CompiledTemplateBase
{
	public TextArchiveS2XFileList()
	{
		super(null);
	}

	protected void doGenerate(Map rootContext) throws IOException
	{
		v_main((Set) rootContext.get("s2xFileNames"), (String) rootContext.get("encoding"));
	}

	public void v_main(Set _s2xFileNames, String _encoding) throws IOException
	{
		initialize();
		print("<?xml version=\"1.0\" encoding=\"");
		print(_encoding);
		print("\"?>");
		nl();
		print("<s2x-files>");
		nl();
		for (Iterator it = iterate(new TreeSet(_s2xFileNames)); it.hasNext(); )
		{
			print("   <file>");
			print(StringUtil.escapeForXML((String) it.next()));
			print("</file>");
			nl();
		}
		print("</s2x-files>");
		nl();
	}
}
