/*
 * Lists the file names of the backups passed in the launching intent under the key obj. Tapping a
 * row starts a download of that backup, using its public URL and the shared Dropbox API handle.
 */
package in.org.selsaren;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import in.org.dropboxbackuprestor.DownloadSelectedDBFromDropBox;
import in.org.helpers.DatabaseCustomAdapter;
import in.org.zalneren.DropBoxBean;
import in.org.beldelix.Utilities;

import java.util.ArrayList;

public class myListView extends Activity {
	private final String PHOTO_DIR = "/Public/";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.list_view);
		// The launching intent must carry extras holding an ArrayList of DropBoxBean under the key
		// obj.
		final ArrayList<DropBoxBean> backups = (ArrayList<DropBoxBean>) getIntent()
				.getExtras().get("obj");

		// Names keep the order of backups, so a row position indexes the matching bean.
		String names[] = new String[backups.size()];
		int size = backups.size();
		for (int i = 0; i < size; i++) {
			DropBoxBean db = backups.get(i);
			names[i] = db.getFileName();

		}
		ListView lv = (ListView) findViewById(R.id.listView);
		// Set up the ListView
		lv.setTextFilterEnabled(true);
		DatabaseCustomAdapter listadapter = new DatabaseCustomAdapter(this,
				R.layout.custom_list, names);
		lv.setAdapter(listadapter);
		// listening to single list item on click
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				DropBoxBean d = backups.get(position);
				
					
				// The download task receives this activity, the Dropbox API handle held in
				// Utilities and the chosen backup's public URL, and is then started.
				new DownloadSelectedDBFromDropBox(myListView.this, Utilities.dropBoxApi,
						d.getPublicURL()).execute();

			}
		});

	}
}
