/*
 * Runs the screen that creates a new contractor record, or shows an existing one from the
 * launching intent and lets the user edit it. initView binds the views and, in edit mode, fills
 * them from the ContractorData extra and locks them until Edit is pressed. onClick switches modes,
 * checks the name and email, then saves or updates through DatabaseAccessor and finishes. A photo
 * picked from the gallery or taken with the camera comes back through onActivityResult and is read
 * into imgByte, which is then written with the record. The phone, work phone and fax fields are
 * reformatted as the user types by arrangeText, which is guarded against re-entry by isUserInput.
 */
package in.org.selsaren;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import in.org.zenvatro.DatabaseAccessor;
import in.org.helpers.AddImagePopup;
import in.org.zalneren.ContractorData;
import in.org.zalneren.OwnerData;
import in.org.beldelix.Utilities;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Pattern;

public class AddEditContractorActivity extends Activity implements View.OnClickListener {
	private EditText edtName, edtAddress, edtWebsite, edtCity, edtState,
			edtPostalCode, edtEmail, edtCellPhone, edtWorkPhone, edtFax,
			edtSSN, edtNote;
	private Button btnDone;
	private LinearLayout addressLayout, homePhoneLayout, workPhoneLayout,
			mobileLayout,linMisc, emailLayout;
	private TextView txtHeader;
	/**
	 * Read from the intent in initView; when true, saving updates the row with id instead of
	 * inserting a new one.
	 */
	private boolean inEditMode = false;
	/**
	 * Row id of the contractor being edited; it stays 0 for a new contractor.
	 */
	private int id = 0;
	/**
	 * The two request codes tell camera results from gallery results in onActivityResult, so they
	 * must stay different.
	 */
	public final int TAKE_PICTURE = 7;
	public final int SELECT_IMAGE = 10;
	ImageView imgAddPhoto, imgMisc;
	/**
	 * The file the camera writes into; showCamera sets it, and the media scan callback reads it.
	 */
	private Uri imageUri;
	/**
	 * Kept in a field so the scan callback can disconnect the same connection it was called on.
	 */
	private MediaScannerConnection mScanner;
	String filePath = null;
	private String TAG = "AddEditOwnerActivity";
	private String contracorImageUrl = "";
	/**
	 * Created with the field initialisers and used only to turn picked image files into bytes in
	 * onActivityResult; saving uses its own accessor.
	 */
	DatabaseAccessor dbAcc1 = new DatabaseAccessor(this);
	/**
	 * Image bytes written with the record: loaded from ContractorData in edit mode, replaced by a
	 * camera or gallery pick, and null when there is no image.
	 */
	private byte[] imgByte;
	OwnerData ownerData;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The camera writes to imageUri, so it is kept when the screen is recreated meanwhile.
		if (savedInstanceState != null)
			imageUri = savedInstanceState.getParcelable("imageUri");
		// Must come before setContentView, because window features cannot be requested once
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.addedit_contractor);
		initView();

	}

	private void initView() {
		inEditMode = getIntent().getBooleanExtra("inEditMode", false);

		// Only read inside the inEditMode branch below; a new contractor needs no extra.
		ContractorData contractorData = (ContractorData) getIntent()
				.getSerializableExtra("MyClass");
		btnDone = (Button) findViewById(R.id.btnDone);
		btnDone.setOnClickListener(this);
		imgAddPhoto = (ImageView) findViewById(R.id.contractorPhoto);
		imgAddPhoto.setOnClickListener(this);
		edtName = (EditText) findViewById(R.id.edtName);
		edtName.requestFocus();
		edtWebsite = (EditText) findViewById(R.id.edtWebsite);
		edtAddress = (EditText) findViewById(R.id.edtAddress);
		edtCity = (EditText) findViewById(R.id.edtCity);
		edtState = (EditText) findViewById(R.id.edtState);
		edtPostalCode = (EditText) findViewById(R.id.edtPostalCode);
		// Limits postal code input to letters, digits, '-' and spaces.
		edtPostalCode.setFilters(new InputFilter[] { alphaNumericFilter });
		edtWorkPhone = (EditText) findViewById(R.id.edtWorkPhone);
		edtCellPhone = (EditText) findViewById(R.id.edtCellPhone);

		// These rows act as shortcuts (map, call, email) handled in onClick; setEditTextMode shows
		// them only while the screen is read-only.
		addressLayout = (LinearLayout) findViewById(R.id.addressLayout);
		addressLayout.setOnClickListener(this);
		homePhoneLayout = (LinearLayout) findViewById(R.id.homePhoneLayout);
		homePhoneLayout.setOnClickListener(this);

		workPhoneLayout = (LinearLayout) findViewById(R.id.workPhoneLayout);
		workPhoneLayout.setOnClickListener(this);

		mobileLayout = (LinearLayout) findViewById(R.id.mobileLayout);
		mobileLayout.setOnClickListener(this);

		emailLayout = (LinearLayout) findViewById(R.id.emailLayout);
		emailLayout.setOnClickListener(this);

		linMisc = (LinearLayout) findViewById(R.id.linMisc);
		linMisc.setOnClickListener(this);

		// All three phone-like fields go through arrangeText and share the single isUserInput
		// flag.
		edtCellPhone.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				arrangeText(edtCellPhone, s);
			}
		});
		edtWorkPhone.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				arrangeText(edtWorkPhone, s);
			}
		});
		edtFax = (EditText) findViewById(R.id.edtFax);

		edtFax.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				arrangeText(edtFax, s);
			}
		});
		edtSSN = (EditText) findViewById(R.id.edtSSN);
		imgMisc = (ImageView) findViewById(R.id.imgMISC);
		// The tag string "true"/"false" holds the MISC tick state and is saved to the database as
		// it is.
		imgMisc.setTag("false");

		edtNote = (EditText) findViewById(R.id.edtNote);
		txtHeader = (TextView) findViewById(R.id.txtHeader);
		txtHeader.requestFocus();
		edtEmail = (EditText) findViewById(R.id.edtEmail);
		// In edit mode the fields start disabled with the shortcut rows visible; the button reads
		// "Edit" until pressed.
		if (inEditMode) {
			btnDone.setText("Edit");
			setEditTextMode(false, View.VISIBLE);
			edtName.setText(contractorData.getName());
			edtWebsite.setText(contractorData.getWebsite());
			edtAddress.setText(contractorData.getAddress());
			edtCity.setText(contractorData.getCity());
			edtState.setText(contractorData.getState());
			edtPostalCode.setText(contractorData.getPostalCode());
			edtCellPhone.setText(contractorData.getCellPhone());
			edtWorkPhone.setText(contractorData.getWorkPhone());
			edtFax.setText(contractorData.getFax());
			edtSSN.setText(contractorData.getSSN());
			edtEmail.setText(contractorData.getEmail());
			// Calling equalsIgnoreCase on the literal means a null MISC value falls to the else
			// branch instead of throwing.
			if ("true".equalsIgnoreCase(contractorData.getMISC())) {
				imgMisc.setTag("true");
				imgMisc.setImageResource(R.drawable.tick);
			} else {
				imgMisc.setBackgroundResource(0);
				imgMisc.setTag("false");
			}

			edtNote.setText(contractorData.getNote());
			id = contractorData.getId();
			// Kept so that saving without picking a new photo writes the existing image back.
			imgByte = contractorData.getImageUrl();
			if (imgByte != null) {
				imgAddPhoto.setImageBitmap(BitmapFactory.decodeByteArray(
						imgByte, 0, imgByte.length));
			}
		} else {
			btnDone.setText("Done");
		}
	}

	/**
	 * True only between arrangeText's own setText and the afterTextChanged call that this setText
	 * fires.
	 */
	boolean isUserInput = false;

	// Formats a phone number as "xxx - x..." or "(xxx) xxx - x..."; isUserInput skips the re-entrant change from setText
	private void arrangeText(EditText edtTxt, Editable edt) {
		// Strips the earlier formatting so only the raw characters are counted; for example "555 -
		// 12" becomes "55512", length 5, which is then formatted again as "555 - 12", and
		// "5551234" (length 7) becomes "(555) 123 - 4".
		String str = edt.toString().replace("-", "").replace("(", "")
				.replace(")", "").replace(" ", "");
		int length = str.length();
		try {
			// Up to three characters are left exactly as typed.
			if (length > 3) {
				// This is the callback fired by our own setText: clear the flag and put the caret
				// at the end instead of formatting a second time.
				if (isUserInput) {
					isUserInput = false;
					edtTxt.setSelection(edt.length());
				} else {
					if (length > 3 && length < 7)
						str = str.substring(0, 3) + " - " + str.substring(3);
					else if (length >= 7)
						str = "(" + str.substring(0, 3) + ") "
								+ str.substring(3, 6) + " - "
								+ str.substring(6);

					// The flag must be set before setText, because setText calls afterTextChanged
					// at once and re-enters this method.
					isUserInput = true;
					edtTxt.setText(str);
				}

			}

		} catch (Exception e) {
			// Any exception while formatting is only printed, and the field keeps whatever text it
			// had.
			e.printStackTrace();
		}

	}

	@Override
	public void onClick(View v) {

		// Every click on this screen goes through this single switch on the view id.
		switch (v.getId()) {
		case R.id.btnDone:
			// The mode is taken from the button label: in edit mode the first press only unlocks
			// the fields, and the next press (label "Done") saves.
			if (btnDone.getText().equals("Edit")) {
				setEditTextMode(true, View.GONE);
				btnDone.setText("Done");
			} else {
				// The name is required after trimming; the email is optional but must match
				// chkEmailPattern when it is not empty.
				if (edtName.getText().toString().trim().length() < 1) {
					Utilities.showPopup(AddEditContractorActivity.this,
							"Mandatory Field",
							"Please Enter  Name of Contractor.", "Ok");
					edtName.requestFocus();
				} else if (edtEmail.getText().toString().trim().length() > 0
						&& !chkEmailPattern(edtEmail.getText().toString()
								.trim())) {
					Utilities.showPopup(AddEditContractorActivity.this,
							"Valid Email Id", "Please Enter Valid Email Id.",
							"Ok");
					edtEmail.requestFocus();
				} else {
					// A fresh accessor is made for each save and closed before the activity
					// finishes.
					DatabaseAccessor dbAcc = new DatabaseAccessor(this);
					if (inEditMode) {
						// The id goes in as a string, with the tag text as the MISC value and the
						// current imgByte, which may be null.
						int i = (int) dbAcc.editContractorDetails(id + "",
								edtName.getText().toString(), edtWebsite
										.getText().toString(), edtAddress
										.getText().toString(), edtCity
										.getText().toString(), edtState
										.getText().toString(), edtPostalCode
										.getText().toString(), edtCellPhone
										.getText().toString(), edtWorkPhone
										.getText().toString(), edtFax.getText()
										.toString(), edtEmail.getText()
										.toString(), edtSSN.getText()
										.toString(),
								edtNote.getText().toString(),
								imgMisc.getTag().toString(), imgByte);
					} else {
						int i = (int) dbAcc.saveContractorDetails(edtName.getText()
								.toString(), edtWebsite.getText().toString(),
								edtAddress.getText().toString(), edtCity
										.getText().toString(), edtState
										.getText().toString(), edtPostalCode
										.getText().toString(), edtCellPhone
										.getText().toString(), edtWorkPhone
										.getText().toString(), edtFax.getText()
										.toString(), edtEmail.getText()
										.toString(), edtSSN.getText()
										.toString(),
								edtNote.getText().toString(),
								imgMisc.getTag().toString(), imgByte);
					}
					dbAcc.closeDatabase();
					finish();

				}

			}
			break;
		case R.id.addressLayout:
			// The address row opens a map for the address text.
			Utilities.showMap(this, edtAddress.getText().toString());
			break;
		case R.id.homePhoneLayout:
			// This row dials the number in the cell phone field.
			Utilities.callNumber(this, edtCellPhone.getText().toString());
			break;
		case R.id.workPhoneLayout:
			Utilities.callNumber(this, edtWorkPhone.getText().toString());
			break;
		case R.id.mobileLayout:
			// This row dials the number in the fax field.
			Utilities.callNumber(this, edtFax.getText().toString());
			break;
		case R.id.contractorPhoto:
			// The popup lets the user choose a source, and its callbacks lead to showGallery or
			// showCamera.
			new AddImagePopup(this, new AddImagePopup.GetImageCallBack() {

				@Override
				public void openGallery() {
					showGallery();

				}

				@Override
				public void openCamera() {
					showCamera();

				}
			}).show();
			break;
		case R.id.emailLayout:
			Utilities.emailShare(this, edtEmail.getText().toString());
			break;
		case R.id.linMisc:
			// Flips both the tick image and the tag string that is saved as MISC.
			if ("true".equalsIgnoreCase(imgMisc.getTag().toString())) {
				imgMisc.setTag("false");
				imgMisc.setImageResource(0);
			} else {
				imgMisc.setImageResource(R.drawable.tick);
				imgMisc.setTag("true");
			}
			break;
		}

	}
	 private void showGallery() {
	        Log.i(TAG, "Open Gallery");
	        // Asks for an image from external media storage; the result comes back with request
	        // code SELECT_IMAGE.
	        Intent getImageFromGalleryIntent = new Intent(Intent.ACTION_PICK,
	                android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
	        startActivityForResult(getImageFromGalleryIntent, SELECT_IMAGE);
	    }

	 private void showCamera() {
	        Log.i(TAG, "Open Camera");

		// The yyyyMMdd_HHmmss stamp makes the name unique to the second.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss");
		String fileName = "IMG_" + sdf.format(new Date()) + ".jpg";

		File myDirectory = new File(Environment.getExternalStorageDirectory()
				+ "/Renttrac/");
		// mkdirs does nothing if the folder already exists.
		myDirectory.mkdirs();
		File file = new File(myDirectory, fileName);
		// imageUri is set before launch because EXTRA_OUTPUT makes the camera write to this file,
		// so the result handler reads the file and not the returned intent.
		imageUri = Uri.fromFile(file);

		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		startActivityForResult(intent, TAKE_PICTURE);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Keeps the camera's target file so onCreate can restore it if the activity is recreated
		// while the camera is open.
		outState.putParcelable("imageUri", imageUri);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// The new photo is first scanned into the media store so getPath can resolve it; the scan
		// runs asynchronously through the callbacks below.
		case TAKE_PICTURE:
			if (resultCode == Activity.RESULT_OK) {
				mScanner = new MediaScannerConnection(this,
						new MediaScannerConnection.MediaScannerConnectionClient() {

							public void onScanCompleted(String path, Uri uri) {
								// Reacts only to the scan of our own file, and disconnects once
								// that scan is done.
								if (path.equals(imageUri.getPath())) {
									mScanner.disconnect();
									// The scan callback runs off the UI thread, so the view work
									// is posted to the UI thread.
									runOnUiThread(new Runnable() {

										public void run() {
											try {
												String filemanagerstring=null;
												if(uri!=null)
												{
													filemanagerstring=uri.getPath();
												}
												// The media store DATA path is tried first, then the
												// URI's own path; if both are null a toast reports
												// "Unknown path".
												String selectedImagePath = getPath(uri);
												if (selectedImagePath != null) {
													filePath = selectedImagePath;
												} else if (filemanagerstring != null) {
													filePath = filemanagerstring;
												} else {
													Toast toast = Toast
															.makeText(
																	getApplicationContext(),
																	"Unknown path",
																	Toast.LENGTH_LONG);
													toast.show();
													Log.e("Bitmap",
															"Unknown path");
												}

												if (filePath != null) {
													// Paths containing ":/" are not read; only plain
													// file paths are turned into bytes.
													if (!filePath
															.contains(":/")) {

														imgByte = dbAcc1
																.convertUrlToByte(filePath);
														// The preview is decoded at about 50x50, not at the photo's full size.
														BitmapFactory.Options options = new BitmapFactory.Options();
														// Only the preview is subsampled; imgByte keeps the
														// full file for saving.
														options.inSampleSize = Utilities.getSampleSize(AddEditContractorActivity.this, filePath, 50, 50);
														imgAddPhoto
																.setImageBitmap(BitmapFactory
																		.decodeByteArray(
																				imgByte,
																				0,
																				imgByte.length, options));
													}

												}
											} catch (Exception e) {
												Toast toast = Toast
														.makeText(
																getApplicationContext(),
																"Internal error",
																Toast.LENGTH_LONG);
												toast.show();
												Log.e(e.getClass().getName(),
														e.getMessage(), e);
											}
										}
									});
								}
							}

							@Override
							public void onMediaScannerConnected() {
								// Scanning can only start once the connection is up, which is why
								// it happens here and not right after connect.
								mScanner.scanFile(imageUri.getPath(), null);

							}
						});
				// connect() completes asynchronously and then calls onMediaScannerConnected.
				mScanner.connect();
			}
			break;
		case SELECT_IMAGE:

			if (resultCode == RESULT_OK) {
				if (resultCode == RESULT_OK) {
					Utilities utils = new Utilities(this);
					// Turns the gallery content URI into a file path through Utilities.
					String mSelectedImagePath = utils.getPath(data.getData());
					if (mSelectedImagePath != null
							&& mSelectedImagePath.length() > 0) {
						// Paths containing ":/" get a popup instead, and imgByte keeps its
						// previous value.
						if (mSelectedImagePath.contains(":/")) {

							Utilities
									.showPopup(
											AddEditContractorActivity.this,
											"Image Selection",
											"Perheps It is shared Image,Can not be set as application Image. ",
											"ok");

						} else {

							// Unlike the camera path, the preview here is decoded at full size.
							imgByte = dbAcc1.convertUrlToByte(mSelectedImagePath);
							imgAddPhoto
									.setImageBitmap(BitmapFactory
											.decodeByteArray(imgByte, 0,
													imgByte.length));
						}
					}
				}
			}

			break;
		default:
			break;
		}
	}

	@SuppressLint("NewApi")
	private void setContractorImage(String mPath) {
		// Records the path and shows a bitmap decoded at about 50x50 as the photo view's
		// background, not as its image, so a bitmap set with setImageBitmap draws over it.
		contracorImageUrl = mPath;
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = Utilities.getSampleSize(this, mPath, 50, 50);
		Bitmap bm = BitmapFactory.decodeFile(mPath, options);
		// decodeFile returns null for a file it cannot decode, and then the view stays as it was.
		if (bm != null) {
			Drawable drawable = new BitmapDrawable(getResources(), bm);
			((ImageView) findViewById(R.id.contractorPhoto))
					.setBackgroundDrawable(drawable);
		}
	}

	private void setEditTextMode(boolean isEnable, int visibility) {
		// One switch for the whole form: the callers pass (false, VISIBLE) for read-only and
		// (true, GONE) for editing, so the shortcut rows appear only while the fields are locked.
		imgAddPhoto.setEnabled(isEnable);
		edtName.setEnabled(isEnable);
		edtWebsite.setEnabled(isEnable);
		edtAddress.setEnabled(isEnable);
		edtCity.setEnabled(isEnable);
		edtState.setEnabled(isEnable);
		edtPostalCode.setEnabled(isEnable);
		edtCellPhone.setEnabled(isEnable);
		edtWorkPhone.setEnabled(isEnable);
		edtFax.setEnabled(isEnable);
		edtSSN.setEnabled(isEnable);
		edtEmail.setEnabled(isEnable);

		edtNote.setEnabled(isEnable);
		linMisc.setEnabled(isEnable);

		addressLayout.setVisibility(visibility);
		homePhoneLayout.setVisibility(visibility);
		workPhoneLayout.setVisibility(visibility);
		mobileLayout.setVisibility(visibility);
		emailLayout.setVisibility(visibility);

		if (isEnable) {
			edtName.requestFocus();
			// Toggles the soft keyboard so the user can type into the focused name field right
			// away.
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.toggleSoftInput(0,
					InputMethodManager.HIDE_IMPLICIT_ONLY);
		}
	}

	public String getPath(Uri uri) {
		// Looks up the media store DATA column for the URI and returns the first row's value, or
		// null when the query gives no cursor; managedQuery ties the cursor to the activity's
		// lifecycle.
		String path = null;
		String[] projection = { android.provider.MediaStore.Images.Media.DATA };
		Cursor cursor = managedQuery(uri, projection, null, null, null);
		if (cursor != null) {
			int column_index = cursor
					.getColumnIndexOrThrow(android.provider.MediaStore.Images.Media.DATA);
			cursor.moveToFirst();
			path = cursor.getString(column_index);
		}
		return path;

	}

	// Accepts only letters, digits, '-' and spaces
	InputFilter alphaNumericFilter = new InputFilter() {

		@Override
		public CharSequence filter(CharSequence source, int start, int end,
				Spanned dest, int dstart, int dend) {
			// If any character in the inserted range is not allowed, the whole insertion is
			// dropped by returning ""; for example, pasting "AB#1" adds nothing, while returning
			// null keeps the input as it is.
			for (int k = start; k < end; k++) {

				if (!Character.isLetterOrDigit(source.charAt(k))
						&& !"-".equalsIgnoreCase(source.charAt(k) + "")
						&& !" ".equalsIgnoreCase(source.charAt(k) + "")) {
					return "";
				}
			}
			return null;
		}
	};

	private boolean chkEmailPattern(String email) {
		Pattern EMAIL_ADDRESS_PATTERN = Pattern
				.compile("[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}"
						+ "\\@"
						+ "[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}"
						+ "(" + "\\."
						+ "[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25}" + ")+");

		return EMAIL_ADDRESS_PATTERN.matcher(email).matches();
	}
}
