/*
 * Backs the app's SQLite database up to a Dropbox folder under a time-stamped name, or lists the
 * backups stored there and hands them to myListView so one can be restored. Both buttons go
 * through onClick, and both branches use the one Dropbox client that getDropBoxApi creates and
 * keeps in the static Utilities.dropBoxApi.
 */
package in.org.selsaren;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.dropbox.DropboxFolder;

import in.org.zalneren.DropBoxBean;
import in.org.zenvatro.DataBaseHelper;
import in.org.beldelix.Utilities;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Backs the database up to Dropbox, or lists the backups there so one can be restored.
 */
public class InfoActivity extends Activity implements View.OnClickListener
{
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView adds any content.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.info);

		Button btnBackup = (Button)findViewById(R.id.btnBackup);
		btnBackup.setOnClickListener(this);
		Button btnRecover = (Button)findViewById(R.id.btnRecover);
		btnRecover.setOnClickListener(this);
	}

	/**
	 * Returns the Dropbox client, creating it the first time it is needed.
	 */
	private DropboxFolder getDropBoxApi()
	{
		if(Utilities.dropBoxApi == null)
		{
			// Created only once, rooted at a "Dropbox" directory under the app's private files
			// directory; later calls and other screens reading the static field get the same
			// client.
			Utilities.dropBoxApi = new DropboxFolder(new File(getFilesDir(), "Dropbox"));
		}
		return Utilities.dropBoxApi;
	}

	public void onClick(View v)
	{
		switch(v.getId())
		{
		case R.id.btnBackup:
			// The time stamp in the name tells backups apart, and sorting by name sorts them by age.
			String name = "RentTracker_" + new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss-SSS", Locale.US).format(new Date()) + ".sqlite";
			try
			{
				// getDatabasePath gives the file of DB_NAME, which is uploaded whole under the new
				// name.
				getDropBoxApi().upload(getDatabasePath(DataBaseHelper.DB_NAME), name);
				Utilities.showPopup(this, "Backup", "Database backed up to Dropbox as " + name + ".", "Ok");
			}
			catch(IOException e)
			{
				e.printStackTrace();
				Utilities.showPopup(this, "Backup Failed", "Could not back up the database: " + e.getMessage(), "Ok");
			}
			break;

		case R.id.btnRecover:
			DropboxFolder api = getDropBoxApi();
			String[] names = api.list();
			// With no backups the user gets a popup, and myListView is not started.
			if(names.length == 0)
			{
				Utilities.showPopup(this, "Recover", "There are no backups in Dropbox.", "Ok");
				break;
			}
			ArrayList<DropBoxBean> backups = new ArrayList<DropBoxBean>();
			for(int i=0;i<names.length;i++)
			{
				// Each file name is paired with its public URL; ArrayList is Serializable, so the
				// whole list goes into the single "obj" extra.
				backups.add(new DropBoxBean(names[i], api.getPublicURL(names[i])));
			}
			Intent mIntent = new Intent(this, myListView.class);
			mIntent.putExtra("obj", backups);
			startActivity(mIntent);
			break;
		}
	}
}
