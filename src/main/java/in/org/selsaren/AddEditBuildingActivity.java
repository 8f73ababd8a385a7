/*
 * Lets the user create or edit a building record, with its address, owner, unit count and an
 * optional photo. In edit mode the owner list and the existing building come from the launching
 * Intent. The form starts locked and is unlocked when the Done button, labelled "Edit", is
 * pressed. A photo taken with the camera or picked from the gallery is read into imgByte and
 * shown. When the address is filled in, Done writes the selected owner and the field values
 * through DatabaseAccessor and closes the screen. Tapping the address row opens a map for the
 * combined address.
 */
package in.org.selsaren;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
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
import android.text.InputFilter;
import android.text.Spanned;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import in.org.zenvatro.DatabaseAccessor;
import in.org.helpers.AddImagePopup;
import in.org.helpers.OwnerListAdapter;
import in.org.zalneren.BuildingData;
import in.org.zalneren.OwnerData;
import in.org.beldelix.Utilities;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Handles its own clicks: the Done button, the address row and the photo all reach onClick and are
 * told apart by view id.
 */
public class AddEditBuildingActivity extends Activity implements View.OnClickListener
{

	private EditText edtAddress, edtState, edtCity, edtPostalCode,edtNoOfUnits;
	private Button btnDone;
	private Spinner spnOwner;
	private ArrayList<OwnerData> ownerDataHolder;
	private BuildingData buildingData;
	private LinearLayout addressLayout;
	ImageView buildingPhoto;
	DatabaseAccessor dbAcc;
	private Uri imageUri;
	/**
	 * The photo bytes stored with the building. They are loaded from the record in edit mode and
	 * replaced each time a new picture is decoded. They are passed as they are, possibly null, to
	 * the save or edit call.
	 */
	byte[] imgByte;
	private MediaScannerConnection mScanner;
	/**
	 * The two request codes let onActivityResult tell camera results apart from gallery results.
	 */
	public final int TAKE_PICTURE = 7;
	public final int SELECT_IMAGE = 10;
	String tenantImageUrl;
	String filePath = null;
	private String TAG = "AddEditTenantActivity";
	DatabaseAccessor dbAcc1 = new DatabaseAccessor(this);
	/**
	 * Read from the Intent, this decides whether the fields start locked and whether Done calls
	 * the edit or the save method.
	 */
	private boolean inEditMode = false;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The camera writes to imageUri, so it is kept when the screen is recreated meanwhile.
		if (savedInstanceState != null)
			imageUri = savedInstanceState.getParcelable("imageUri");
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.addedit_building);
		initView();
	}

	/*
	 * Initialize View
	 */
	private void initView()
	{
		Intent intent = getIntent();
		// The list must be present: the spinner adapter is built from it, and Done indexes it by
		// the spinner position.
		ownerDataHolder = (ArrayList<OwnerData>) getIntent().getSerializableExtra("OwnerArray");
		// Only read when inEditMode is true.
		buildingData = (BuildingData) getIntent().getSerializableExtra("MyClass");
		new Utilities(this);
		buildingPhoto = (ImageView) findViewById(R.id.buildingPhoto);
		buildingPhoto.setOnClickListener(this);
		inEditMode = intent.getBooleanExtra("inEditMode", false);
		edtAddress = (EditText) findViewById(R.id.edtAddress);
		edtNoOfUnits = (EditText) findViewById(R.id.edtNoOfUnits);
		edtCity = (EditText) findViewById(R.id.edtCity);
		edtState = (EditText) findViewById(R.id.edtState);
		edtPostalCode = (EditText) findViewById(R.id.edtPostalCode);
		edtPostalCode.setFilters(new InputFilter[] { alphaNumericFilter }); // allow only letters, digits, hyphens and spaces
		btnDone = (Button) findViewById(R.id.btnDone);
		btnDone.setOnClickListener(this);
		spnOwner = (Spinner) findViewById(R.id.spnOwner);
		OwnerListAdapter adapter = new OwnerListAdapter(this, R.layout.spinner_layout, ownerDataHolder);
		adapter.setDropDownViewResource(R.layout.spinner_layout);
		spnOwner.setAdapter(adapter);

		addressLayout = (LinearLayout) findViewById(R.id.addressLayout);
		addressLayout.setOnClickListener(this);
		// Edit mode opens read-only with the address row visible, so the map can be opened before
		// anything is changed.
		if(inEditMode)
		{
			btnDone.setText("Edit");
			setEditTextMode(false, View.VISIBLE);
			OwnerData ownerData = null;
			// A linear search by owner id. If no owner matches, the spinner keeps its default
			// first entry.
			int size = ownerDataHolder.size();
			for(int i = 0; i < size; i++)
			{
				if(ownerDataHolder.get(i).getId() == buildingData.getOwnerId())
				{
					ownerData = ownerDataHolder.get(i);
					break;
				}
			}
			if(ownerData != null)
				spnOwner.setSelection(adapter.getPosition(ownerData));
			
			edtAddress.setText(buildingData.getAddress());
			edtNoOfUnits.setText(String.valueOf(buildingData.getNoOfUnits()));
			edtCity.setText(buildingData.getCity());
			edtState.setText(buildingData.getState());
			edtPostalCode.setText(buildingData.getPostalCode());
			imgByte = buildingData.getImgeUrl();
			// Stored bytes are decoded only when present, so a building without a photo keeps the
			// layout's default image.
			if (imgByte != null)
			buildingPhoto.setImageBitmap(BitmapFactory.decodeByteArray(imgByte, 0, imgByte.length));
		}
		else
		{
			btnDone.setText("Done");
		}
	}
	
	/**
	 * Enables or disables every input together. Enabling also focuses the address field and
	 * toggles the soft keyboard.
	 */
	private void setEditTextMode(boolean isEnable, int visibility)
	{
		edtAddress.setEnabled(isEnable);
		spnOwner.setEnabled(isEnable);
		edtNoOfUnits.setEnabled(isEnable);
		edtCity.setEnabled(isEnable);
		edtState.setEnabled(isEnable);
		edtPostalCode.setEnabled(isEnable);
		addressLayout.setVisibility(visibility);
		if(isEnable)
		{
			edtAddress.requestFocus();
			((InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(0, 
	                InputMethodManager.HIDE_IMPLICIT_ONLY);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		// The camera writes to imageUri, and the scan callback compares against its path, so it
		// must survive the activity being recreated.
		outState.putParcelable("imageUri", imageUri);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case TAKE_PICTURE:// For camera Picture
				if (resultCode == Activity.RESULT_OK) {
					// The new camera file is passed to the media scanner first so it is indexed.
					// Scanning starts on connect, and the result is read once the scan completes.
					mScanner = new MediaScannerConnection(this,
							new MediaScannerConnection.MediaScannerConnectionClient() {
								public void onMediaScannerConnected() {
									mScanner.scanFile(imageUri.getPath(), null);
								}

								public void onScanCompleted(String path, final Uri uri) {
									// Completions for other paths are ignored and the scanner
									// stays connected.
									if (path.equals(imageUri.getPath())) {
										mScanner.disconnect();
										runOnUiThread(new Runnable() {
											public void run() {
												try {
													String filemanagerstring = null;
													if (uri != null)
														filemanagerstring = uri.getPath();
													// The media store DATA column is tried first, then
													// the raw URI path. If both are null a toast is
													// shown and filePath keeps its earlier value.
													String selectedImagePath = getPath(uri);
													if (selectedImagePath != null)
														filePath = selectedImagePath;
													else if (filemanagerstring != null)
														filePath = filemanagerstring;
													else {
														Toast.makeText(
																getApplicationContext(),
																"Unknown path",
																Toast.LENGTH_LONG)
																.show();
														Log.e("Bitmap",
																"Unknown path");
													}
													if (filePath != null
															&& !filePath
																	.contains(":/")) {
														imgByte = dbAcc1.convertUrlToByte(filePath);
														buildingPhoto.setImageBitmap(BitmapFactory.decodeByteArray(imgByte, 0, imgByte.length));
													}
												} catch (Exception e) {
													Toast.makeText(
															getApplicationContext(),
															"Internal error",
															Toast.LENGTH_LONG)
															.show();
													Log.e(e.getClass()
															.getName(),
															e.getMessage(), e);
												}
											}
										});
									}
								}
							});
					mScanner.connect();
				}
				break;
			case SELECT_IMAGE:// FOR Gallery Picture
				if (resultCode == Activity.RESULT_OK) {
					Uri selectedImageUri;
					Utilities utils = new Utilities(this);
					selectedImageUri = data.getData();
					// A null or empty resolved path is ignored without a message.
					String mSelectedImagePath = utils.getPath(selectedImageUri);
					if (mSelectedImagePath != null && mSelectedImagePath.length() > 0) {
						// A path containing ":/" gets a popup instead of being loaded.
						if (mSelectedImagePath.contains(":/")) {
							Utilities.showPopup(
									this,
									"Image Selection",
									"Perheps It is shared Image,Can not be set as application Image. ",
									"ok");
						} else {
							imgByte = dbAcc1.convertUrlToByte(mSelectedImagePath);
							buildingPhoto.setImageBitmap(BitmapFactory.decodeByteArray(imgByte, 0, imgByte.length));
						}
					}
				}
				break;
			default:
				break;
		}

	}

	@SuppressLint("NewApi")
	private void setBuildingImage(String mPath) {

		// Decodes at full size (inSampleSize 1) and sets the result as the background rather than
		// the image. A failed decode leaves the view unchanged.
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = 1;
		Bitmap bitmap = BitmapFactory.decodeFile(mPath, options);
		if (bitmap != null) {
			Drawable drawable = new BitmapDrawable(getResources(), bitmap);
			buildingPhoto.setBackgroundDrawable(drawable);
		}

	}

	private void showGallery() {
		Log.i(TAG, "Open Gallery");

		// Asks a picker for one item from the external image store. The chosen URI comes back in
		// the result's data.
		Intent getImageFromGalleryIntent = new Intent(
				Intent.ACTION_PICK,
				android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		startActivityForResult(getImageFromGalleryIntent, SELECT_IMAGE);
	}

	private void showCamera() {
		Log.i(TAG, "Open Camera");
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss");
		// Names the file from the current time in the pattern IMG_yyyyMMdd_HHmmss.jpg, so shots
		// taken in different seconds get distinct names.
		String photo_path = "IMG_" + sdf.format(new Date()) + ".jpg";

		String imageFilePath = Environment.getExternalStorageDirectory()
				+ "/Renttrac/";
		File myDirectory = new File(imageFilePath);
		if (!myDirectory.exists()) {
			myDirectory.mkdirs();
		}
		File file = new File(myDirectory, photo_path);
		// Stored before the camera launches, because onActivityResult reads it back when the
		// camera returns.
		imageUri = Uri.fromFile(file);
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		startActivityForResult(intent, TAKE_PICTURE);
	}

	/**
	 * Returns the DATA column of the first row for the URI, or null when the query gives no
	 * cursor.
	 */
	public String getPath(Uri uri) {
		String path = null;
		String[] projection = { MediaStore.Images.Media.DATA };
		Cursor cursor = managedQuery(uri, projection, null, null, null);
		if (cursor != null) {
			int column_index = cursor
					.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			cursor.moveToFirst();
			path = cursor.getString(column_index);
		}
		return path;
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.btnDone:
			// The button label doubles as the mode flag. "Edit" means locked, so pressing it
			// unlocks the fields, hides the address row and relabels the button "Done".
			if(btnDone.getText().equals("Edit"))
			{
				setEditTextMode(true, View.GONE);
				btnDone.setText("Done");
			}
			else
			{
				// Only the address is required. The other fields are saved as typed, with the unit
				// count passed as text.
				if (edtAddress.getText().toString().length() > 0)
				{
					DatabaseAccessor dbAcc = new DatabaseAccessor(this);
					// The spinner adapter is backed by this same list, so the selected position
					// maps straight to the owner.
					OwnerData owner = ownerDataHolder.get(spnOwner.getSelectedItemPosition());
					if(inEditMode)
					{
						// The owner's display name is built as the first name, a space, then the
						// last name.
						int i = (int) dbAcc.editBuildingDetails(owner.getId(), imgByte, buildingData.getId(), edtAddress.getText().toString(),
								owner.getFirstName() + " " + owner.getLastName(), edtNoOfUnits.getText().toString(),edtCity.getText().toString(),
								edtState.getText().toString(), edtPostalCode.getText().toString());
					}
					else
					{
						int i = (int) dbAcc.saveBuildingDetails(owner.getId(), imgByte,edtAddress.getText().toString(),
								owner.getFirstName() + " " + owner.getLastName(), edtNoOfUnits.getText().toString(),edtCity.getText().toString(),
								edtState.getText().toString(), edtPostalCode.getText().toString());
					}
					// The database is closed before finishing, whichever of the two branches ran.
					dbAcc.closeDatabase();
					finish();
				}
				else
				{
					Utilities.showPopup(this, "Error!", "Please Enter Address.", "Ok");
				}
			}
			break;

		case R.id.addressLayout:
			String city = edtCity.getText().toString();
			if (city == null || city.length() <= 0)
				city = "";
			String state = edtState.getText().toString();
			if (state == null || state.length() <= 0)
				state = "";
			String pCode = edtPostalCode.getText().toString();
			if (pCode == null || pCode.length() <= 0)
				pCode = "";
			// Empty city, state or postal code become empty strings, giving a query like
			// "12 Main St, ,  " when only the address is filled.
			Utilities.showMap(this, edtAddress.getText().toString()+", "+city+", "+state+" "+pCode);
			break;
		case R.id.buildingPhoto:
			// The popup's callbacks route the choice to the gallery or the camera launcher.
			Dialog mImageChoose = new AddImagePopup(this, new AddImagePopup.GetImageCallBack() {			
				@Override
				public void openGallery() {
					showGallery();	
				}
				
				@Override
				public void openCamera() {
					showCamera();				
				}
			});
			mImageChoose.show();
			break;
		}
	}
	// for postal code edittext
	InputFilter alphaNumericFilter = new InputFilter() {
		// Checks only the inserted range from start to end. A single disallowed character rejects
		// the whole insertion by returning "", and null keeps it unchanged. For example, pasting
		// "AB-12" is accepted while "AB#12" is dropped entirely. Deletions have an empty range and
		// always pass.
		public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) 
		{
			// only allow letters, digits, hyphens and spaces to be entered
			for (int k = start; k < end; k++)
			{
				if (!Character.isLetterOrDigit(source.charAt(k))
						&& !("-".equalsIgnoreCase(source.charAt(k)+""))
						&& !(" ".equalsIgnoreCase(source.charAt(k)+"")))
				{
					return "";
				}
			}
			return null;
		}
	};

}
