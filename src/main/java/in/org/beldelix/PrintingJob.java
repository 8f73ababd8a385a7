package in.org.beldelix;

import android.app.AlertDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.Log;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.PrintWriter;
import java.net.Socket;
import java.util.ArrayList;

/**
 * Building an instance starts a background send to a network printer straight away.
 */
public class PrintingJob {
	Context context;
	String portName;
	boolean failed;

	/**
	 * The constructor starts the task itself, so callers need no further call.
	 */
	public PrintingJob(Context context1) {
		context = context1;

		// The printer address is the "printer_address" setting; the default is the shop printer.
		portName = PreferenceManager.getDefaultSharedPreferences(context)
				.getString("printer_address", "203.0.113.55");
		PrintingTask task = new PrintingTask(portName);
		task.execute();

	}

	public class PrintingTask extends AsyncTask<String, Void, Boolean> {
		String portName;

		public PrintingTask(String portName) {
			this.portName = portName;
		}

		@Override
		protected void onPreExecute() {

		}

		/**
		 * The result is always false whatever happens, and onPostExecute ignores it; a failure
		 * that printingWork records is reported there, on the main thread.
		 */
		@Override
		protected Boolean doInBackground(String... args) {

			try {
				printingWork(portName);
			} catch (Exception io) {
				Log.e("doInBackground=============", io.getMessage());
			}
			return false;
		}

		@Override
		public void onPostExecute(Boolean falied) {
			if (failed)
				popupDiaglog();
		}

	}

	/**
	 * Sends the file's bytes over a raw TCP connection on port 9100, unchanged, with no conversion
	 * to a printer language.
	 */
	public void printingWork(String portName) {
		// raw printing port; closing the socket also closes its streams, on an error too
		try (Socket sock = new Socket(portName, 9100)) {

			PrintWriter oStream = new PrintWriter(sock.getOutputStream());
			ArrayList<String> jsonOBJ = new ArrayList<String>();
			// The report that PrintReport writes.
			File pdfFile = new File(Environment.getExternalStorageDirectory(),
					"Report.pdf");
			byte[] byteArray = new byte[(int) pdfFile.length()];
			FileInputStream fis = new FileInputStream(pdfFile);
			fis.read(byteArray);
			fis.close();

			DataOutputStream outputStream = new DataOutputStream(
					sock.getOutputStream());
			outputStream.write(byteArray);

			outputStream.close();
			sock.close();

			oStream.close();

			sock.close();

		} catch (Exception e) {
			Log.e("", "=====PrintingTask=============", e);
			failed = true;
		}
	}

	public void popupDiaglog() {

		AlertDialog.Builder dialog = new AlertDialog.Builder(context);
		dialog.setNegativeButton("Ok", null);
		AlertDialog alert = dialog.create();
		alert.setTitle("Failure");
		alert.setMessage("Failed to connect to printer");

		alert.show();

	}

}
