/*
 * Stand-in for the logging library's Java ME file appender (not the real library): microlog-core's
 * AbstractFileAppender writing to a plain file, and the size of the file system holding that file.
 */
package net.sf.microlog.midp.file;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import net.sf.microlog.core.appender.AbstractFileAppender;

public class FileAppender extends AbstractFileAppender {

	public FileAppender() {
	}

	protected String createFileURI() {
		return directory == null ? fileName : new File(directory, fileName).getPath();
	}

	protected void createFile(String uri) throws IOException {
		File file = new File(uri).getAbsoluteFile();
		file.getParentFile().mkdirs();
		file.createNewFile();
	}

	protected void openOutputStream() throws IOException {
		outputStream = new FileOutputStream(createFileURI(), true);
	}

	public synchronized void clear() {
		try {
			new FileOutputStream(createFileURI()).close();
		} catch (IOException e) {
			// nothing to clear
		}
	}

	public synchronized void close() throws IOException {
		if (outputStream != null) {
			outputStream.close();
			outputStream = null;
		}
		logOpen = false;
	}

	public long getLogSize() {
		return new File(createFileURI()).length();
	}

	/** Bytes of the file system holding the file. */
	public long totalSize() {
		return fileSystem().getTotalSpace();
	}

	/** Bytes in use on the file system holding the file. */
	public long usedSize() {
		File fs = fileSystem();
		return fs.getTotalSpace() - fs.getFreeSpace();
	}

	/** The file, or its nearest existing folder. */
	private File fileSystem() {
		File file = new File(createFileURI()).getAbsoluteFile();
		while (!file.exists() && file.getParentFile() != null) {
			file = file.getParentFile();
		}
		return file;
	}
}
