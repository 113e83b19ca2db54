/*
 * Mutable holder for a file name and an input stream to read that file's content from. It neither
 * opens nor closes the stream.
 */
package com.sap.dictionary.services.content;

import java.io.InputStream;

public class FileBean implements IFileBean {
	private String fileName;
	private InputStream fileReadStream;

	@Override
	public String getFileName() {
		return fileName;
	}

	@Override
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	@Override
	public InputStream getFileReadStream() {
		return fileReadStream;
	}

	@Override
	public void setFileReadStream(InputStream fileReadStream) {
		this.fileReadStream = fileReadStream;
	}
}
