/*
 * Saves a stack trace as a new text file in a fixed directory on external storage. The constructor
 * resolves and creates that directory once, and each storeCrashDetails call writes one file there.
 */
package in.org.beldelix;

import android.os.Environment;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;

public class CrashFinder {
	private String localPath;

	public CrashFinder() {
		this.localPath = getDefaultFilePath();

	}

	public void storeCrashDetails(String stacktrace) {
		// The file is named by epoch milliseconds, for example 1700000000000.txt.
		String filename = System.currentTimeMillis() + ".txt";

		if (localPath != null) {
			writeToFile(stacktrace, filename);

		}
	}

	private void writeToFile(String stacktrace, String filename) {
		File file = new File(localPath + "/" + filename);
		// closed when a write fails too
		try (BufferedWriter bos = new BufferedWriter(new FileWriter(file))) {

			// Each file starts with a line break, a dashed separator and another line break, then
			// the trace.
			bos.write("\n\r");
			bos.write("-------------------------------------------");
			bos.write("\n\r");
			bos.write(stacktrace);
			bos.flush();
			bos.close();
		} catch (Exception e) {

			e.printStackTrace();
		}
	}

	private String getDefaultFilePath() {

		String CRASH_DIRECTORY = Environment
				.getExternalStorageDirectory() + "/selsaren_crash_directory";

		File file = new File(CRASH_DIRECTORY);

		if (!file.exists()) {
			// If mkdirs fails, the path is still returned; the FileWriter in writeToFile then
			// throws, and its catch prints the error.
			file.mkdirs();
		}

		return file.getPath();

	}

}
