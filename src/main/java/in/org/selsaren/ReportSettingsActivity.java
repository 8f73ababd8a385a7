/*
 * Lets the user edit the company details and logo used for reports. Saved values are loaded from
 * DatabaseAccessor into the text fields and logo view when the screen opens, and written back only
 * when the back button is pressed. A logo can come from the gallery or the camera (both offered
 * through AddImagePopup), or it can be the launcher icon copied to external storage. Every logo
 * source decodes its file into imgByte, the shared field that both the preview and the final save
 * read. Camera and gallery results come back later through onActivityResult, keyed by TAKE_PICTURE
 * or SELECT_IMAGE.
 */
package in.org.selsaren;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import in.org.zenvatro.DatabaseAccessor;
import in.org.helpers.AddImagePopup;
import in.org.zalneren.SettingsData;
import in.org.beldelix.Utilities;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ReportSettingsActivity extends Activity implements View.OnClickListener 
{

	private ImageView imgLogo;
	private EditText edtCompanyName, edtManagement, edtOfficeAddress, edtTown, edtCountry;
	
	private String TAG = "ReportSettingsActivity";
	
	private MediaScannerConnection mScanner;
	/**
	 * Request codes that let onActivityResult tell a camera capture from a gallery pick.
	 */
	public final int TAKE_PICTURE = 7;
	private Uri imageUri;
	public final int SELECT_IMAGE = 10;
	/**
	 * Becomes non-empty only after the app-logo button is used, and then makes saveAllInformation
	 * run saveImage once more before saving.
	 */
	private String logoImageUrl = "";
	private String filePath = null;
	
	/**
	 * Current logo bytes, read both by the preview and by the database save; it stays null when no
	 * stored logo was found and none has been picked.
	 */
	byte[] imgByte;
	
	/**
	 * Empty until saveImage runs, which sets it to the launcher-icon copy on external storage.
	 */
	private String appLogoPath = "";
	
	/**
	 * Built with the activity as context when the instance is created and reused for file-to-bytes
	 * conversions, while the load and save methods each open and close their own accessor.
	 */
	DatabaseAccessor dbAcc1 = new DatabaseAccessor(this);
	SettingsData data;
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		// The camera writes to imageUri, so it is kept when the screen is recreated meanwhile.
		if (savedInstanceState != null)
			imageUri = savedInstanceState.getParcelable("imageUri");
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.report_settings);
		
		initView();
	}

	private void initView() {
		
		Button btnSelectLogo = (Button)findViewById(R.id.btnSelectLogo);
		btnSelectLogo.setOnClickListener(this);
		
		Button btnUseAppLogo = (Button)findViewById(R.id.btnUseAppLogo);
		btnUseAppLogo.setOnClickListener(this);
		
		imgLogo = (ImageView)findViewById(R.id.imgLogo);
		
		edtCompanyName = (EditText)findViewById(R.id.edtCompanyName);
		edtManagement = (EditText)findViewById(R.id.edtManagement);
		edtOfficeAddress = (EditText)findViewById(R.id.edtOfficeAddress);
		edtTown = (EditText)findViewById(R.id.edtTown);
		edtCountry = (EditText)findViewById(R.id.edtCountry);
		
		// Runs last because it writes into the fields found above.
		setSettingsData();
	}
	
	@Override
	public void onBackPressed() {
		
		// Back is the only path in this screen that saves, so leaving by any other route drops the
		// edits.
		saveAllInformation();
	
		super.onBackPressed();
	}	
	
	private void saveAllInformation() {
		if (logoImageUrl != null && logoImageUrl.length() > 0) {
			saveImage();
		}
		
		DatabaseAccessor dbAcc = new DatabaseAccessor(this);
		// Values are passed in a fixed order: name, management, address, town, country, then the
		// logo bytes.
		dbAcc.saveSettingsDetails(edtCompanyName.getText().toString(), edtManagement.getText().toString(), edtOfficeAddress.getText().toString(), edtTown.getText().toString(), edtCountry.getText().toString(), imgByte);
		dbAcc.closeDatabase();
	}

	private void setSettingsData() {
		DatabaseAccessor dbAcc = new DatabaseAccessor(this);
		// Columns 0 to 4 fill the text fields, column 5 names the logo's storage kind and column 6
		// holds either a file path or the image blob.
		Cursor mCursor = dbAcc.getSettingsData();
		
		if(mCursor.moveToFirst()) {
			edtCompanyName.setText(mCursor.getString(0));
			edtManagement.setText(mCursor.getString(1));
			edtOfficeAddress.setText(mCursor.getString(2));
			edtTown.setText(mCursor.getString(3));
			edtCountry.setText(mCursor.getString(4));
			
			// The logo is stored either as a file path or as a blob
			if(mCursor.getString(5).endsWith("text")) {
				String imagePath = mCursor.getString(6);
				// A blank path is skipped, and a path to a missing file or a directory leaves
				// imgByte unchanged.
				if(imagePath.trim().length() != 0) {
					File f = new File(imagePath);
					if(f.exists() && !f.isDirectory())
						imgByte = dbAcc.convertUrlToByte(imagePath);
				}
			} else
				imgByte = mCursor.getBlob(6);
			
			// The preview is set only when bytes were found.
			if(imgByte != null)
				imgLogo.setImageBitmap(BitmapFactory.decodeByteArray(imgByte, 0, imgByte.length));	
		}
		mCursor.close();
		dbAcc.closeDatabase();
	}

	@Override
	public void onClick(View v) 
	{
		switch(v.getId()) 
		{
			case R.id.btnSelectLogo:
			{
				// The popup only routes the user's choice; the picked or captured image arrives
				// later in onActivityResult.
				Dialog addImageDialog = new AddImagePopup(this, new AddImagePopup.GetImageCallBack() {
					
					@Override
					public void openGallery() {
						showGallery();
						
					}
					
					@Override
					public void openCamera() {
						showCamera();
					}
				});
				addImageDialog.show();
				
				break;
			}			
			case R.id.btnUseAppLogo:
			{
				// saveImage has to run first, because it sets appLogoPath; on a first click
				// appLogoPath would otherwise still be empty when it is read on the following
				// lines.
				saveImage();
				logoImageUrl = appLogoPath;
				imgByte = dbAcc1.convertUrlToByte(appLogoPath);
				imgLogo.setImageBitmap(BitmapFactory.decodeByteArray(imgByte, 0, imgByte.length));
				break;
			}
			
			
		}
	}
	/**
	 * Copies the launcher icon to a fixed JPEG on external storage and records its path in
	 * appLogoPath.
	 */
	void saveImage()  {

        try {

                String path = Environment.getExternalStorageDirectory().toString();

                // The result of mkdirs is ignored, since it returns false when the folder already
                // exists.
                new File(path + "/" + "subfolder").mkdirs();

                File filename = new File(path + "/subfolder/image.jpg");

                appLogoPath = filename.getAbsolutePath();

                // The icon is written only when the file is absent, so later calls reuse the
                // existing copy unchanged.
                if (!filename.exists()) {

	                // closed when decoding or compressing fails too
	                try (FileOutputStream out = new FileOutputStream(filename)) {
	
                		// The icon is decoded from resources and compressed as JPEG at quality 90
                		// straight into the stream.
                		Bitmap bmImg = BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_launcher);
	                
	                bmImg.compress(Bitmap.CompressFormat.JPEG, 90, out);
	
	                out.flush();

	                out.close();
	                }
	
	                // The image is added to the media store only when it was just written, not on
	                // later calls.
	                MediaStore.Images.Media.insertImage(this.getContentResolver(), filename.getAbsolutePath(), filename.getName(), filename.getName());
                }            

        } catch (Exception e) {

                // Any failure is only printed, so appLogoPath may already be set even if the file
                // was not written.
                e.printStackTrace();

        }
    }


 
	
	private void showGallery() {
		Log.i(TAG, "Open Gallery");

		// The picked image comes back under SELECT_IMAGE with its content URI in the result
		// intent.
		Intent getImageFromGalleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		startActivityForResult(getImageFromGalleryIntent, SELECT_IMAGE);
	}

	private void showCamera() {
		Log.i(TAG, "Open Camera");
		// The timestamp goes down to the second, giving names like IMG_<date>_<time>.jpg in the
		// app's folder.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss");
		String fileName = "IMG_" + sdf.format(new Date()) + ".jpg";
 
		File myDirectory = new File(Environment.getExternalStorageDirectory() + "/Renttrac/");
		myDirectory.mkdirs();
		
		File file = new File(myDirectory, fileName);
		// The same URI serves as the camera's output target and as the path the media scanner is
		// asked to index in onActivityResult.
		imageUri = Uri.fromFile(file);
		
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		startActivityForResult(intent, TAKE_PICTURE);
	}

	
	public String getPath(Uri uri) {
	  // Looks up the file path stored in the media store's DATA column for the URI, taken from the
	  // first row; it returns null when the query gives no cursor.
	  String[] projection = { MediaStore.Images.Media.DATA };
	  Cursor cursor = managedQuery(uri, projection, null, null, null);
	  if (cursor != null) {
	      int column_index = cursor
	      .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
	      cursor.moveToFirst();
	      return cursor.getString(column_index);
	  } else
	     return null;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		outState.putParcelable("imageUri", imageUri);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) 
		{
		
		
		case TAKE_PICTURE:
			if (resultCode == Activity.RESULT_OK) 
	        {
				// The captured file is scanned into the media store first, so that getPath can
				// then resolve it.
				mScanner = new MediaScannerConnection(this, new MediaScannerConnection.MediaScannerConnectionClient()
                {
                    public void onMediaScannerConnected()
                    {
                        // Scanning starts only once the connection is up, which connect() at the
                        // end of this block triggers.
                        mScanner.scanFile(imageUri.getPath(), null);
                    }
                       
                    public void onScanCompleted(String path, final Uri uri)
                    {
                            // Reacts only to the scan of the captured file, and disconnects once
                            // that scan is done.
                            if (path.equals(imageUri.getPath())) 
                            {
                                mScanner.disconnect();
                                // The scanner callback may arrive off the main thread, while
                                // imgLogo and Toast must be used on it.
                                runOnUiThread(new Runnable()
                                {
                                    public void run()
                                    {
                                    	try {
                                            String filemanagerstring = null;
                                            if (uri != null)
                                                filemanagerstring = uri.getPath();
                                            // The media store path is preferred, with the raw URI
                                            // path as a fallback.
                                            String selectedImagePath = getPath(uri);

                                            if (selectedImagePath != null) {
                                                filePath = selectedImagePath;
                                            } else if (filemanagerstring != null) {
                                                filePath = filemanagerstring;
                                            } else {
                                                Toast.makeText(getApplicationContext(), "Unknown path", Toast.LENGTH_LONG).show();
                                                Log.e("Bitmap", "Unknown path");
                                            }

                                            // filePath is a field, so when both lookups fail it
                                            // may still hold a path from an earlier capture.
                                            if (filePath != null) {
                                                imgByte = dbAcc1.convertUrlToByte(filePath);
                                            	
                                            	imgLogo.setImageBitmap(BitmapFactory.decodeByteArray(imgByte, 0, imgByte.length));
                                               
                                            }
                                        } catch (Exception e) {
                                            Toast.makeText(getApplicationContext(),"Internal error",Toast.LENGTH_LONG).show();
                                            Log.e(e.getClass().getName(), e.getMessage(), e);
                                        }
                                        
                                    }
                                });
                   
                           }
                    }
                });
				mScanner.connect();
	        }
			break;
			
		case SELECT_IMAGE:
            if (resultCode == Activity.RESULT_OK) {
                if (resultCode == RESULT_OK) {
                        Utilities utils = new Utilities(this);
                        // Utilities turns the gallery's content URI into a file path before the
                        // bytes are read.
                        String mSelectedImagePath = utils.getPath(data.getData());
                        imgByte = dbAcc1.convertUrlToByte(mSelectedImagePath);
                       
						imgLogo.setImageBitmap(BitmapFactory.decodeByteArray(imgByte, 0, imgByte.length));
                }
            }
            break;
		}
	}
	
	/**
	 * Decodes the file downsampled toward about 80 by 80 pixels and sets it as the logo's
	 * background drawable; a null or empty path, or a failed decode, changes nothing.
	 */
	private void setCompanyImage(String mPath) {


		BitmapFactory.Options options = new BitmapFactory.Options();
		if (mPath != null && mPath.length() > 0) {
			options.inSampleSize = Utilities.getSampleSize(this, mPath, 80, 80);
			Bitmap bm = BitmapFactory.decodeFile(mPath, options);

			if (bm != null) {
				Drawable d = new BitmapDrawable(getResources(), bm);
				imgLogo.setBackgroundDrawable(d);
				
			}
		}
	}
}
