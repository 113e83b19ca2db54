/*
 * Writes the Properties object found under "s2xMapping" to the output file in properties format,
 * with "textArchiveS2XMapping" as the header comment. The stream is closed even if storing fails,
 * and every failure is rethrown as a RuntimeException naming the file.
 */
package com.sap.dictionary.designtime.generation;

import com.sap.ide.generationfwk.logging.ILogging;
import com.sap.ide.generationfwk.logging.ILoggingConsumer;

import java.io.FileOutputStream;
import java.util.Map;
import java.util.Properties;

public class TextArchiveS2XMappingGenerator implements ILoggingConsumer
{
	private ILogging mLogging;

	public void generate(Map aParams, String aOutputFile)
	{
		Properties lS2XMapping = (Properties) aParams.get("s2xMapping");

		try
		{
			FileOutputStream lOut = new FileOutputStream(aOutputFile);
			try
			{
				String lComment = "textArchiveS2XMapping";
				lS2XMapping.store(lOut, lComment);
			}
			finally
			{
				lOut.close();
			}
		}
		catch (Exception lE)
		{
			throw new RuntimeException("Could not create " + aOutputFile, lE);
		}
	}

	public void setLogging(ILogging aLogging)
	{
		this.mLogging = aLogging;
	}

}
