/*
 * Form screen that adds a new owner record or shows and edits an existing one. initView reads the
 * "inEditMode" flag and the "MyClass" owner from the intent. In edit mode it fills and locks the
 * fields, and the button cycles from "Edit" to "Done". On Done, onClick checks the names and
 * email, then saves the text fields and the imgByte photo bytes through DatabaseAccessor. Tapping
 * the photo opens a gallery or camera choice, and onActivityResult turns the returned image into
 * bytes. Phone fields are reformatted as the user types by arrangeText.
 */
package in.org.selsaren;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import in.org.zalneren.OwnerData;
import in.org.beldelix.Utilities;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.regex.Pattern;

public class AddEditOwnerActivity extends Activity implements View.OnClickListener {

	private EditText edtFirstName, edtLastName, edtAddress, edtCity, edtState,
			edtPostalCode, edtHomePhone, edtWorkPhone, edtMobile, edtSSID,
			edtEmail;
	private Button btnDone;
	/**
	 * Read from the intent; it decides whether Done calls editOwnerDetails or saveOwnerDetails.
	 */
	private boolean inEditMode = false;
	/**
	 * Row id of the owner being edited, passed as a string to editOwnerDetails; stays 0 when
	 * adding.
	 */
	private int id = 0;
	private int flag = 0;
	/**
	 * Request codes that onActivityResult switches on to tell a camera result from a gallery
	 * result.
	 */
	public final int TAKE_PICTURE = 7;
	public final int SELECT_IMAGE = 10;
	private ImageView ownerPhoto;
	/**
	 * File URI the camera writes to; onActivityResult scans this same path afterwards.
	 */
	private Uri imageUri;
	String filePath = null;
	private TextView txtHeader;
	private LinearLayout addressLayout, homePhoneLayout, workPhoneLayout,
			mobileLayout, emailLayout;
	private String TAG = "AddEditOwnerActivity";
	private String ownerImageUrl = "";
	DatabaseAccessor dbAcc;
	/**
	 * Built when the field is initialised; in the shown code it is used only for convertUrlToByte
	 * when an image comes back.
	 */
	DatabaseAccessor dbAcc1 = new DatabaseAccessor(this);
	private OwnerData ownerData;
	/**
	 * Photo bytes saved with the owner. They are loaded from the record in edit mode, replaced
	 * whenever an image is picked, and may stay null.
	 */
	byte[] imgByte;
	byte[] photo;

	private MediaScannerConnection mScanner;

	/**
	 * Rejects the whole inserted chunk if any character is not a letter, digit, hyphen or space.
	 * Returning "" drops the input and null accepts it, so pasting "AB1 2#" inserts nothing.
	 */
	InputFilter alphaNumericFilter = new InputFilter() {
		public CharSequence filter(CharSequence source, int start, int end,
				android.text.Spanned dest, int dstart, int dend) {

			for (int i = start; i < end; i++) {
				if (!Character.isLetterOrDigit(source.charAt(i))
						&& !("-").equalsIgnoreCase(source.charAt(i) + "")
						&& !(" ").equalsIgnoreCase(source.charAt(i) + "")) {
					return "";
				}
			}
			return null;
		};
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The camera writes to imageUri, so it is kept when the screen is recreated meanwhile.
		if (savedInstanceState != null)
			imageUri = savedInstanceState.getParcelable("imageUri");
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.addedit_owner);

		initView();
	}

	/**
	 * The local ownerData hides the field of the same name. In edit mode the "MyClass" extra must
	 * be present, because its getters are called without a null check.
	 */
	private void initView() {
		inEditMode = getIntent().getBooleanExtra("inEditMode", false);
		OwnerData ownerData = (OwnerData) getIntent().getSerializableExtra(
				"MyClass");

		btnDone = (Button) findViewById(R.id.btnDone);
		btnDone.setOnClickListener(this);

		edtFirstName = (EditText) findViewById(R.id.edtFirstName);
		edtLastName = (EditText) findViewById(R.id.edtLastName);
		edtAddress = (EditText) findViewById(R.id.edtAddress);
		edtCity = (EditText) findViewById(R.id.edtCity);
		edtState = (EditText) findViewById(R.id.edtState);
		edtPostalCode = (EditText) findViewById(R.id.edtPostalCode); // for space
																		// support
		edtPostalCode.setFilters(new InputFilter[] { alphaNumericFilter });
		edtHomePhone = (EditText) findViewById(R.id.edtHomePhone);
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
		ownerPhoto = (ImageView) findViewById(R.id.ownerPhoto);
		ownerPhoto.setOnClickListener(this);

		// Each of the three phone fields runs arrangeText after every change.
		edtHomePhone.addTextChangedListener(new TextWatcher() {

			@Override
			public void afterTextChanged(Editable s) {
				arrangeText(edtHomePhone, s);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
		});

		edtWorkPhone = (EditText) findViewById(R.id.edtWorkPhone);
		edtWorkPhone.addTextChangedListener(new TextWatcher() {

			@Override
			public void afterTextChanged(Editable s) {
				arrangeText(edtWorkPhone, s);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
		});
		edtMobile = (EditText) findViewById(R.id.edtMobile);
		edtMobile.addTextChangedListener(new TextWatcher() {

			@Override
			public void afterTextChanged(Editable s) {
				arrangeText(edtMobile, s);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
		});
		edtSSID = (EditText) findViewById(R.id.edtSSID);
		txtHeader = (TextView) findViewById(R.id.txtHeader);
		// Takes focus onto the header; only add mode moves it to the first name field.
		txtHeader.requestFocus();

		edtEmail = (EditText) findViewById(R.id.edtEmail);
		System.out.println("inEditmode...." + inEditMode);
		// Edit mode starts read-only, with the tap-to-act address, phone and email rows shown.
		if (inEditMode) {
			btnDone.setText("Edit");
			setEditTextMode(false, View.VISIBLE);

			edtFirstName.setText(ownerData.getFirstName());
			edtLastName.setText(ownerData.getLastName());
			edtAddress.setText(ownerData.getAddress());
			edtCity.setText(ownerData.getCity());
			edtState.setText(ownerData.getState());
			edtPostalCode.setText(ownerData.getPostalCode());
			edtHomePhone.setText(ownerData.getHomePhone());
			edtWorkPhone.setText(ownerData.getWorkPhone());
			edtMobile.setText(ownerData.getMobile());
			edtSSID.setText(ownerData.getSSID());
			edtEmail.setText(ownerData.getEmail());

			id = ownerData.getId();

			System.out.println("get image...." + ownerData.getImageUrl());
			// Stored bytes are kept in imgByte, so saving without picking a new photo writes them
			// back unchanged.
			imgByte = ownerData.getImageUrl();

			if (imgByte != null) {

				ownerPhoto.setImageBitmap(BitmapFactory.decodeByteArray(imgByte,
						0, imgByte.length));
			}
		} else {
			btnDone.setText("Done");
			edtFirstName.requestFocus();
		}

	}

	/**
	 * Shared by all phone fields. It marks that the next afterTextChanged comes from arrangeText's
	 * own setText call, not from typing.
	 */
	boolean isUserInput = false;

	/**
	 * Strips "-", "(", ")" and spaces, then reformats by digit count. Up to 3 digits are left
	 * alone, 4–6 give "555 - 12", and 7 or more give "(555) 123 - 4567"; for example "5551234"
	 * becomes "(555) 123 - 4". setText triggers this method again. The flag set just before it
	 * makes that nested call only move the cursor to the end and clear the flag, which stops
	 * endless reformatting.
	 */
	private void arrangeText(EditText edtTxt, Editable edt) {
		String s = edt.toString();
		String newstr = s.replace("-", "").replace("(", "").replace(")", "")
				.replace(" ", "");

		int textLen = newstr.length();
		try {

			if (textLen > 3) {
				if (isUserInput) {
					isUserInput = false;
					edtTxt.setSelection(edt.length());
				} else {
					if (textLen > 3 && textLen < 7) {
						newstr = newstr.substring(0, 3) + " - "
								+ newstr.substring(3);
					} else if (textLen >= 7) {
						newstr = "(" + newstr.substring(0, 3) + ") "
								+ newstr.substring(3, 6) + " - "
								+ newstr.substring(6);
					}

					isUserInput = true;
					edtTxt.setText(newstr);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return;
	}

	@Override
	public void onClick(View v) {
		// The button's label is the state: "Edit" means the form is locked, and "Done" means it is
		// ready to save.
		switch (v.getId()) {
		case R.id.btnDone:

			if (btnDone.getText().equals("Edit")) {
				// enable all views for editing
				setEditTextMode(true, View.GONE);
				btnDone.setText("Done");
			} else {

				// First and last name are required; the popup returns early without saving.
				if (edtFirstName.getText().toString().length() == 0
						|| edtLastName.getText().toString().length() == 0) {

					Utilities.showPopup(this, "Mandatory Field",
							"Please Enter First and Last Name of Owner.", "Ok");
					return;
				}

				// Email is optional, but a non-empty value must match chkEmailPattern.
				if (edtEmail.getText().toString().length() > 0
						&& chkEmailPattern(edtEmail.getText().toString()) != true) {
					// alert for invalid email id
					Utilities.showPopup(this, "Valid Email Id",
							"Please Enter Valid Email Id.", "Ok");
					return;
				}

				// save all data into database

				DatabaseAccessor dbAcc = new DatabaseAccessor(this);

				// The whole form and the current imgByte overwrite the record with this id.
				if (inEditMode) {
					// save data
					int ID = (int) dbAcc.editOwnerDetails(String.valueOf(id),
							edtFirstName.getText().toString(),
							edtLastName.getText().toString(), edtAddress
									.getText().toString(), edtCity.getText()
									.toString(), edtState.getText()
									.toString(), edtPostalCode.getText()
									.toString(), edtHomePhone.getText()
									.toString(), edtWorkPhone.getText()
									.toString(), edtMobile.getText()
									.toString(), edtSSID.getText().toString(),
							edtEmail.getText().toString(), imgByte);
				} else {
					int ID = (int) dbAcc.saveOwnerDetails(edtFirstName
							.getText().toString(), edtLastName.getText()
							.toString(), edtAddress.getText().toString(),
							edtCity.getText().toString(), edtState.getText()
									.toString(), edtPostalCode.getText()
									.toString(), edtHomePhone.getText()
									.toString(), edtWorkPhone.getText()
									.toString(), edtMobile.getText()
									.toString(), edtSSID.getText().toString(),
							edtEmail.getText().toString(), imgByte);
				}
				dbAcc.closeDatabase();
				finish();
			}
			break;

		// These rows are visible only while the form is locked. Each hands its field's text to a
		// Utilities helper for a map, a call or an email.
		case R.id.addressLayout:
			Utilities.showMap(this, edtAddress.getText().toString());
			break;

		case R.id.homePhoneLayout:
			Utilities.callNumber(this, edtHomePhone.getText().toString());
			break;

		case R.id.workPhoneLayout:
			Utilities.callNumber(this, edtWorkPhone.getText().toString());
			break;

		case R.id.mobileLayout:
			Utilities.callNumber(this, edtMobile.getText().toString());

			break;

		case R.id.emailLayout:
			Utilities.emailShare(this, edtEmail.getText().toString());
			break;

		// The popup calls back into showGallery or showCamera, whose results come back through
		// onActivityResult.
		case R.id.ownerPhoto:
			new AddImagePopup(AddEditOwnerActivity.this,
					new AddImagePopup.GetImageCallBack() {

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
		}
	}

	/**
	 * Picks from external media images; the chosen item returns under SELECT_IMAGE.
	 */
	private void showGallery() {
		Log.i(TAG, "Open Gallery");
		Intent getImageFromGalleryIntent = new Intent(Intent.ACTION_PICK,
				android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		startActivityForResult(getImageFromGalleryIntent, SELECT_IMAGE);
	}

	/**
	 * Always writes to the same file name under "Renttrac" on external storage, so each capture
	 * replaces the previous one. mkdirs creates the folder on first use.
	 */
	private void showCamera() {
		Log.i(TAG, "Open Camera");
		final String filename = "new-photo-name.jpg";

		File myDirectory = new File(Environment.getExternalStorageDirectory()
				+ "/Renttrac/");

		myDirectory.mkdirs();
		File newfile = new File(myDirectory, filename);

		imageUri = Uri.fromFile(newfile);

		Intent takePictureIntent = new Intent(
				MediaStore.ACTION_IMAGE_CAPTURE);
		takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		startActivityForResult(takePictureIntent, TAKE_PICTURE);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Pairs with the restore in onCreate so the camera's target path survives recreation.
		outState.putParcelable("imageUri", imageUri);
	}

	/**
	 * For the camera, the saved file is scanned into the media store first. The resulting content
	 * URI is then resolved to a path, read into imgByte and previewed. For the gallery, the
	 * returned URI is resolved and read directly.
	 */
	@Override
	public void onActivityResult(final int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case TAKE_PICTURE:
			if (resultCode == RESULT_OK) {

				// The scan gives the new photo a media store entry, whose URI getPath can query
				// for a file path.
				mScanner = new MediaScannerConnection(this,
						new MediaScannerConnection.MediaScannerConnectionClient() {
							public void onMediaScannerConnected() {
								mScanner.scanFile(imageUri.getPath(), null);
							}

							public void onScanCompleted(String path,
									final Uri uri) {
								// Only the scan of our own file is handled; after it the
								// connection is closed.
								if (path.equals(imageUri.getPath())) {
									mScanner.disconnect();

									// The preview is set on the UI thread because this callback
									// updates a view.
									runOnUiThread(new Runnable() {

										@Override
										public void run() {
											try {

												if (uri != null) {

													String filemanagerstring = uri
															.getPath();
													// The media store path is preferred; the URI's raw
													// path is the fallback.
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

													// checking for device image only
													if (filePath != null
															&& !filePath
																	.contains(":/")) {
														imgByte = dbAcc1
																.convertUrlToByte(filePath);
														// The preview is decoded at about 100x100, not at the photo's full size.
														BitmapFactory.Options options = new BitmapFactory.Options();
														options.inSampleSize = Utilities.getSampleSize(AddEditOwnerActivity.this, filePath, 100, 100);
														ownerPhoto
																.setImageBitmap(BitmapFactory
																		.decodeByteArray(
																				imgByte,
																				0,
																				imgByte.length, options));
													}
												}
											} catch (Exception e) {
												Toast.makeText(
														getApplicationContext(),
														"Internal error",
														Toast.LENGTH_LONG)
														.show();
												Log.e(e.getClass().getName(),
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
		// Gallery images go through Utilities.getPath. Paths containing ":/" are refused with a
		// popup, and others are read and decoded at full size, unlike the camera preview.
		case SELECT_IMAGE:
			if (resultCode == RESULT_OK) {

				if (resultCode == RESULT_OK) {

					Utilities utils = new Utilities(AddEditOwnerActivity.this);
					String mSelectedImagePath = utils.getPath(data.getData());

					if (mSelectedImagePath != null
							&& mSelectedImagePath.length() > 0) {

						if (mSelectedImagePath.contains(":/")) {
							// checking for device image only
							Utilities
									.showPopup(
											AddEditOwnerActivity.this,
											"Image Selection",
											"Perheps It is shared Image,Can not be set as application Image. ",
											"ok");

						} else {
							imgByte = dbAcc1
									.convertUrlToByte(mSelectedImagePath);

							ownerPhoto.setImageBitmap(BitmapFactory
									.decodeByteArray(imgByte, 0,
											imgByte.length));
						}
					}
				}
			}
			break;
		}
	}

	/**
	 * Decodes a file at roughly 100x100 and sets it as the photo's background, not its image.
	 */
	@SuppressLint("NewApi")
	private void setOwnerImage(String mPath) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = Utilities.getSampleSize(
				AddEditOwnerActivity.this, mPath, 100, 100);
		Bitmap mbitmap = BitmapFactory.decodeFile(mPath, options);
		if (mbitmap != null) {
			Drawable mDrawable = new BitmapDrawable(getResources(), mbitmap);
			ownerPhoto.setBackgroundDrawable(mDrawable);
		}
	}

	/**
	 * Decodes the whole byte array at full size into the photo view.
	 */
	private void setOwnerImageByte(byte[] mImgByte) {
		Bitmap bitmapImage = BitmapFactory.decodeByteArray(mImgByte, 0,
				mImgByte.length);
		ownerPhoto.setImageBitmap(bitmapImage);
	}

	/**
	 * Encodes the bitmap as PNG; PNG is lossless, so the quality value 0 has no effect.
	 */
	public static byte[] getBytes(Bitmap bitmap) {
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 0, stream);
		return stream.toByteArray();
	}

	/**
	 * Enable/Disable all edit text fields for editing
	 * 
	 * @param isEnable
	 */
	private void setEditTextMode(boolean isEnable, int visibility) {

		ownerPhoto.setEnabled(isEnable);
		edtFirstName.setEnabled(isEnable);
		edtLastName.setEnabled(isEnable);
		edtAddress.setEnabled(isEnable);
		edtCity.setEnabled(isEnable);
		edtState.setEnabled(isEnable);
		edtPostalCode.setEnabled(isEnable);
		edtHomePhone.setEnabled(isEnable);
		edtWorkPhone.setEnabled(isEnable);
		edtMobile.setEnabled(isEnable);
		edtSSID.setEnabled(isEnable);
		edtEmail.setEnabled(isEnable);

		addressLayout.setVisibility(visibility);
		homePhoneLayout.setVisibility(visibility);
		workPhoneLayout.setVisibility(visibility);
		mobileLayout.setVisibility(visibility);
		emailLayout.setVisibility(visibility);

		// open keyboard when edit is true
		if (isEnable) {
			// Moves focus to the first name field and asks for the soft keyboard so typing can
			// start at once.
			edtFirstName.requestFocus();

			InputMethodManager mgr = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			mgr.toggleSoftInput(0, InputMethodManager.SHOW_IMPLICIT);

		}

	}

	/**
	 * Queries the URI for the media store DATA column and returns it from the first row; a null
	 * cursor gives null.
	 */
	public String getPath(Uri uri) {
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

	private boolean chkEmailPattern(String string) {
		Pattern EMAIL_ADDRESS_PATTERN = Pattern
				.compile("[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}"
						+ "\\@"
						+ "[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}"
						+ "(" + "\\." + "[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25}" + ")+");
		return EMAIL_ADDRESS_PATTERN.matcher(string).matches();
	}
}
