package in.org.dropboxbackuprestor;

import android.app.Activity;
import android.os.AsyncTask;

import com.dropbox.DropboxFolder;

import in.org.beldelix.Utilities;
import in.org.zenvatro.DataBaseHelper;

import java.io.IOException;

/**
 * Downloads the chosen backup from Dropbox over the app's database file, then tells the user
 * whether the restore worked.
 */
public class DownloadSelectedDBFromDropBox extends AsyncTask<Void, Void, String> {

	private Activity mActivity;
	private DropboxFolder mApi;
	private String mPublicUrl;

	public DownloadSelectedDBFromDropBox(Activity activity, DropboxFolder api,
			String publicUrl) {
		mActivity = activity;
		mApi = api;
		mPublicUrl = publicUrl;
	}

	/**
	 * Returns null when the backup was copied, otherwise the reason it was not.
	 */
	@Override
	protected String doInBackground(Void... params) {
		try {
			mApi.download(mPublicUrl,
					mActivity.getDatabasePath(DataBaseHelper.DB_NAME));
			return null;
		} catch (IOException e) {
			e.printStackTrace();
			return e.getMessage();
		}
	}

	@Override
	protected void onPostExecute(String error) {
		if (error == null) {
			Utilities.showPopup(mActivity, "Restore",
					"Database restored from the selected backup.", "Ok");
		} else {
			Utilities.showPopup(mActivity, "Restore Failed",
					"Could not restore the backup: " + error, "Ok");
		}
	}
}
