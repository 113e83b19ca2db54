/*
 * Accessors for a file's name and the input stream its content is read from.
 */
package com.sap.dictionary.services.content;

import java.io.InputStream;

public interface IFileBean {

	public String getFileName();

	public void setFileName(String fileName);

	public InputStream getFileReadStream();

	public void setFileReadStream(InputStream fileReadStream);
}
