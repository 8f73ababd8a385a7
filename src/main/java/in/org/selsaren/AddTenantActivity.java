/*
 * Runs a form for adding a tenant, or for viewing and then editing one, tied to one building.
 * initView reads the intent extras (edit flag, building list, existing tenant), builds the three
 * spinners and fills the fields. In edit mode the form opens read-only with call, map and email
 * shortcuts, until the button is pressed. Done then runs a chain of checks and passes every field
 * value, the image bytes in imgByte and the spinner-chosen buildingId to DatabaseAccessor before
 * finishing. Camera and gallery results replace imgByte. The three date dialogs share the year,
 * month and day fields.
 */
package in.org.selsaren;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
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
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import in.org.zenvatro.DatabaseAccessor;
import in.org.helpers.AddImagePopup;
import in.org.helpers.AddImagePopup.GetImageCallBack;
import in.org.helpers.spnLeasePeriodAdapter;
import in.org.helpers.spnRentDueDateAdapter;
import in.org.helpers.spnTenantAdapter;
import in.org.zalneren.BuildingData;
import in.org.zalneren.TenantData;
import in.org.beldelix.Utilities;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Pattern;

public class AddTenantActivity extends Activity implements OnClickListener,
		OnItemSelectedListener {
	/** Request codes for picking the tenant image */
	public final int TAKE_PICTURE = 7;
	public final int SELECT_IMAGE = 10;
	/**
	 * Holds the file path resolved from the last camera result; it keeps its value between photos,
	 * so an unresolved path falls back to the previous one.
	 */
	String filePath = null;
	private String TAG = "AddEditTenantActivity";
	/**
	 * Tenant image as bytes, sent unchanged to the save or edit call and possibly null; it starts
	 * from the edited tenant's image and is replaced by each accepted camera or gallery pick.
	 */
	byte[] imgByte;
	Spinner spnTenant, spnRentDueDate, spnLeasePeriod;
	/**
	 * isUserInput lets arrangeText tell its own setText apart from typing; inEditMode comes from
	 * the intent and picks the edit call over the save call.
	 */
	boolean isUserInput, inEditMode;
	/**
	 * Created with this activity at field initialisation and used only to turn image file paths
	 * into bytes.
	 */
	DatabaseAccessor dbAcc1 = new DatabaseAccessor(this);
	/**
	 * year, month and day are shared by all three date dialogs and their listeners, so the last
	 * date picked in any of them becomes the next dialog's starting date.
	 */
	private int year;
	private int month;
	private int day;
	/**
	 * Dialog ids passed to showDialog and matched in onCreateDialog.
	 */
	static final int DATE_DIALOG_FOR_DEP_PAID_DATE = 1001;
	static final int DATE_DIALOG_MOVE_IN_DATE = 1002;
	static final int DATE_DIALOG_FOR_LEASE_DATE = 1003;
	int buildingId;
	EditText edtFirstName, edtLastName, edtAddress, edtCity, edtState,
			edtPostalCode, edtHomePhone, edtWorkPhone, edtMobile, edtEmail,
			edtRentAmount, edtDepositAmount, edtDepPaidDate, edtMoveInDate,
			edtLeaseDate, edtNote;
	ImageView imgMoveOutInfo;
	/**
	 * Filled in initView: 34 lease entries (a placeholder, "1 Month", "6 Month", then "1 Year" to
	 * "31 Year") and due days "1" to "31".
	 */
	ArrayList<String> arrayListLeasePeriod = new ArrayList<String>();
	ArrayList<String> arrayListRentDueDate = new ArrayList<String>();
	String leasePeriodId, rentDueDayId;
	private LinearLayout addressLayout, homePhoneLayout, workPhoneLayout,
			mobileLayout, emailLayout;
	Button btnDone;
	/**
	 * File URI the camera app writes to; set before the camera starts and read back in
	 * onActivityResult.
	 */
	private Uri imageUri;
	TenantData tenantData;
	/**
	 * Referenced from inside its own client callbacks, so it must be a field rather than a local.
	 */
	private MediaScannerConnection mScanner;
	LinearLayout linMoveOutInfo;
	ArrayList<BuildingData> buildingDataHolder;
	String tenantImageUrl;
	ImageView imgTenant;
	boolean isAlertTanent;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The camera writes to imageUri, so it is kept when the screen is recreated meanwhile.
		if (savedInstanceState != null)
			imageUri = savedInstanceState.getParcelable("imageUri");
		// Window features must be requested before setContentView, which is why this comes first.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.add_tenant);
		initView();
	}

	/**
	 * Initialization of variables
	 * */
	private void initView() {
		Intent intent = getIntent();
		inEditMode = intent.getBooleanExtra("inEditMode", false);
		isAlertTanent = intent.getBooleanExtra("isAlertTanent", false);
		buildingDataHolder = (ArrayList<BuildingData>) getIntent()
				.getSerializableExtra("BuildingArray");
		tenantData = (TenantData) getIntent().getSerializableExtra(
				"MyTenantClass");
		btnDone = (Button) findViewById(R.id.btnDone);
		btnDone.setOnClickListener(this);
		// When opened with this flag the Done button is hidden, so the form can be neither
		// switched to editing nor saved.
		if (isAlertTanent) {
			isAlertTanent = false;
			btnDone.setVisibility(View.INVISIBLE);
		} else {
			btnDone.setVisibility(View.VISIBLE);
		}
		imgTenant = (ImageView) findViewById(R.id.imgTenant);
		imgTenant.setOnClickListener(this);
		addressLayout = (LinearLayout) findViewById(R.id.addressLayout);
		addressLayout.setOnClickListener(this);
		homePhoneLayout = (LinearLayout) findViewById(R.id.homePhoneLayout);
		homePhoneLayout.setOnClickListener(this);
		workPhoneLayout = (LinearLayout) findViewById(R.id.workPhoneLayout);
		workPhoneLayout.setOnClickListener(this);
		mobileLayout = (LinearLayout) findViewById(R.id.mobileLayout);
		mobileLayout.setOnClickListener(this);
		emailLayout = (LinearLayout) findViewById(R.id.linEmail);
		emailLayout.setOnClickListener(this);
		arrayListLeasePeriod.add("Select Lease period");
		arrayListLeasePeriod.add("1 Month");
		arrayListLeasePeriod.add("6 Month");
		// Loop index 0 to 30 yields "1 Year" to "31 Year" and due days "1" to "31".
		for (int i = 0; i < 31; i++) {
			arrayListLeasePeriod.add(i + 1 + " Year");
			arrayListRentDueDate.add((i + 1) + "");
		}
		new Utilities(this);
		// The stored image is decoded at full size for the preview, unlike the sampled camera
		// preview.
		if (tenantData != null) {
			imgByte = tenantData.getImageUrl();
			if (imgByte != null)
				imgTenant.setImageBitmap(BitmapFactory.decodeByteArray(imgByte,
						0, imgByte.length));
			leasePeriodId = tenantData.getLeasePeriodId();
			rentDueDayId = tenantData.getRentDueDateId();
		}
		edtFirstName = (EditText) findViewById(R.id.edtFirstName);
		edtLastName = (EditText) findViewById(R.id.edtLastName);
		edtAddress = (EditText) findViewById(R.id.edtAddress);
		edtCity = (EditText) findViewById(R.id.edtCity);
		edtState = (EditText) findViewById(R.id.edtState);
		edtPostalCode = (EditText) findViewById(R.id.edtPostalCode);
		// Postal code accepts only letters, digits, hyphens and spaces; see alphaNumericFilter.
		edtPostalCode.setFilters(new InputFilter[] { alphaNumericFilter });
		spnTenant = (Spinner) findViewById(R.id.spnTenant);
		spnTenant.setOnItemSelectedListener(this);

		// Setting the adapter makes the spinner report a selection, which reaches onItemSelected
		// and sets buildingId.
		if (buildingDataHolder != null) {
			spnTenantAdapter adapter = new spnTenantAdapter(this,
					R.layout.spinner_layout, buildingDataHolder);
			adapter.setDropDownViewResource(R.layout.spinner_layout);
			spnTenant.setAdapter(adapter);
			// Edit mode relies on the MyTenantClass extra; tenantData is used here without a null
			// check. If no building id matches, the first building stays selected.
			if (inEditMode) {
				int buildId = tenantData.getBuildingId();
				for (int i = 0, len = buildingDataHolder.size(); i < len; i++) {
					if (buildingDataHolder.get(i).getId() == buildId) {
						spnTenant.setSelection(i);
						break;
					}
				}
			}
		}
		spnLeasePeriod = (Spinner) findViewById(R.id.spnLeasePeriod);
		spnLeasePeriod.setOnItemSelectedListener(this);
		spnRentDueDate = (Spinner) findViewById(R.id.spnRentDueDate);
		spnRentDueDate.setOnItemSelectedListener(this);

		spnLeasePeriodAdapter adapter = new spnLeasePeriodAdapter(this,
				R.layout.spinner_layout, arrayListLeasePeriod);
		adapter.setDropDownViewResource(R.layout.spinner_layout);
		spnLeasePeriod.setAdapter(adapter);
		if (inEditMode) {
			// Matches by display text, so the stored lease period must equal an entry such as "6
			// Month".
			setDefaultAsPreviousSelected(spnLeasePeriod,
					tenantData.getLeasePeriodId());
		}
		spnRentDueDateAdapter adapter2 = new spnRentDueDateAdapter(this,
				R.layout.spinner_layout, arrayListRentDueDate);
		adapter2.setDropDownViewResource(R.layout.spinner_layout);
		spnRentDueDate.setAdapter(adapter2);
		if (inEditMode) {
			setDefaultAsPreviousSelected(spnRentDueDate,
					tenantData.getRentDueDateId());
		}
		edtHomePhone = (EditText) findViewById(R.id.edtHomePhone);
		// All three phone fields share arrangeText for formatting while typing.
		edtHomePhone.addTextChangedListener(new TextWatcher() {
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
				arrangeText(edtHomePhone, s);

			}

		});
		edtWorkPhone = (EditText) findViewById(R.id.edtWorkPhone);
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
		edtMobile = (EditText) findViewById(R.id.edtMobile);
		edtMobile.addTextChangedListener(new TextWatcher() {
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
				arrangeText(edtMobile, s);

			}

		});
		edtEmail = (EditText) findViewById(R.id.edtEmail);
		edtRentAmount = (EditText) findViewById(R.id.edtRentAmount);
		edtDepositAmount = (EditText) findViewById(R.id.edtDepositAmount);
		edtDepPaidDate = (EditText) findViewById(R.id.edtDepPaidDate);
		edtDepPaidDate.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showDialog(DATE_DIALOG_FOR_DEP_PAID_DATE);
			}
		});
		edtMoveInDate = (EditText) findViewById(R.id.edtMoveInDate);
		edtMoveInDate.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showDialog(DATE_DIALOG_MOVE_IN_DATE);
			}
		});
		edtLeaseDate = (EditText) findViewById(R.id.edtLeaseDate);
		edtLeaseDate.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showDialog(DATE_DIALOG_FOR_LEASE_DATE);

			}
		});
		imgMoveOutInfo = (ImageView) findViewById(R.id.imgMoveOutInfo);
		// The tag string "true" or "false" is the move-out flag; it is toggled in onClick and
		// saved as is.
		imgMoveOutInfo.setTag("false");
		edtNote = (EditText) findViewById(R.id.edtNote);
		if (tenantData != null) {
			edtFirstName.setText(tenantData.getFirstName());
			edtLastName.setText(tenantData.getLastName());
			edtAddress.setText(tenantData.getAddress());
			edtCity.setText(tenantData.getCity());
			edtState.setText(tenantData.getState());
			edtPostalCode.setText(tenantData.getPostalCode());
			// Setting phone text here fires the watchers, so stored numbers are reformatted on
			// load.
			edtHomePhone.setText(tenantData.getHomePhone());
			edtWorkPhone.setText(tenantData.getWorkPhone());
			edtMobile.setText(tenantData.getMobile());
			edtEmail.setText(tenantData.getEmail());
			edtRentAmount.setText(tenantData.getRentAmount());
			edtDepositAmount.setText(tenantData.getDepositAmount());
			edtDepPaidDate.setText(tenantData.getDepPaidDate());
			edtMoveInDate.setText(tenantData.getMoveInDate());
			edtLeaseDate.setText(tenantData.getLeaseDate());
			if ("true".equalsIgnoreCase(tenantData.getimgMoveOutInfo())) {
				imgMoveOutInfo.setTag("true");
				imgMoveOutInfo.setImageResource(R.drawable.tick);
			} else {
				imgMoveOutInfo.setBackgroundResource(0);
				imgMoveOutInfo.setTag("false");
			}
			edtNote.setText(tenantData.getnote());
		}
		linMoveOutInfo = (LinearLayout) findViewById(R.id.linMoveOutInfo);
		linMoveOutInfo.setOnClickListener(this);
		// Read-only start: inputs disabled and the call, map and email layouts shown.
		if (inEditMode) {
			btnDone.setText("Edit");
			setEditTextMode(false, View.VISIBLE);
		} else {
			btnDone.setText("Done");
		}
	}

	/**
	 * Resets the shared date fields to today's date.
	 */
	public void setCurrentDateOnView() {
		final Calendar c = Calendar.getInstance();
		year = c.get(Calendar.YEAR);
		month = c.get(Calendar.MONTH);
		day = c.get(Calendar.DAY_OF_MONTH);
	}

	/**
	 * Method to set selected tenant image,on Selecting from device gallery or
	 * camera.
	 * */
	@SuppressLint("NewApi")
	private void setTenantImage(String mPath) {
		final BitmapFactory.Options options = new BitmapFactory.Options();
		// Sample size is derived for a roughly 100x100 target, so a large photo is decoded reduced
		// rather than at full size.
		options.inSampleSize = Utilities.getSampleSize(this, mPath, 100, 100);

		Bitmap bitmap = BitmapFactory.decodeFile(mPath, options);
		if (bitmap != null) {
			Drawable drawable = new BitmapDrawable(getResources(), bitmap);
			// Sets the background drawable, not the image bitmap that the other image paths use.
			imgTenant.setBackgroundDrawable(drawable);
		}
	}

	public void setDefaultAsPreviousSelected(Spinner spn, String value) {
		ArrayAdapter<String> adapter = (ArrayAdapter) spn.getAdapter();
		// ArrayAdapter.getPosition gives -1 when the value (or null) is not in the list, and that
		// index is passed to setSelection unchanged.
		int spinnerPosition = adapter.getPosition(value);
		spn.setSelection(spinnerPosition);
	}

	/**
	 * This method enables or disables the input views and sets the
	 * visibility of the address, phone and email action layouts.
	 * */
	private void setEditTextMode(boolean isEnable, int visibilty) {
		((ImageView) findViewById(R.id.imgTenant)).setEnabled(isEnable);
		// Called as (false, VISIBLE) for viewing and (true, GONE) when editing starts, so the
		// shortcut layouts show only while the fields are locked.
		edtFirstName.setEnabled(isEnable);
		edtLastName.setEnabled(isEnable);
		spnTenant.setEnabled(isEnable);
		edtAddress.setEnabled(isEnable);
		edtCity.setEnabled(isEnable);
		edtState.setEnabled(isEnable);
		edtPostalCode.setEnabled(isEnable);
		edtHomePhone.setEnabled(isEnable);
		edtWorkPhone.setEnabled(isEnable);
		edtMobile.setEnabled(isEnable);
		edtEmail.setEnabled(isEnable);
		edtRentAmount.setEnabled(isEnable);
		edtDepositAmount.setEnabled(isEnable);
		edtDepPaidDate.setEnabled(isEnable);
		edtMoveInDate.setEnabled(isEnable);
		edtLeaseDate.setEnabled(isEnable);
		spnLeasePeriod.setEnabled(isEnable);
		spnRentDueDate.setEnabled(isEnable);
		edtNote.setEnabled(isEnable);
		linMoveOutInfo.setEnabled(isEnable);
		addressLayout.setVisibility(visibilty);
		homePhoneLayout.setVisibility(visibilty);
		workPhoneLayout.setVisibility(visibilty);
		mobileLayout.setVisibility(visibilty);
		emailLayout.setVisibility(visibilty);
		// Focus and keyboard are requested only when editing is switched on.
		if (isEnable) {
			edtFirstName.requestFocus();
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.toggleSoftInput(0, InputMethodManager.SHOW_IMPLICIT);
		}
	}

	/**
	 * Returning "" drops the whole inserted chunk if any one character is not a letter, digit,
	 * hyphen or space; null keeps the input. For example, "AB1 2C" is accepted, but pasting "AB#1"
	 * inserts nothing.
	 */
	InputFilter alphaNumericFilter = new InputFilter() {
		@Override
		public CharSequence filter(CharSequence source, int start, int end,
				Spanned dest, int dstart, int dend) {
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

	/**
	 * Strips hyphens, brackets and spaces, then regroups: "55512" (5 chars) becomes "555 - 12",
	 * and "5551234567" becomes "(555) 123 - 4567". Up to 3 characters are left alone.
	 */
	private void arrangeText(EditText edtTxt, Editable edt) {
		String s = edt.toString().replace("-", "").replace("(", "")
				.replace(")", "").replace(" ", "");
		int length = s.length();
		try {
			if (length > 3) {
				// setText below fires afterTextChanged again; this branch catches that second
				// pass, clears the flag and moves the cursor to the end instead of reformatting
				// endlessly.
				if (isUserInput) {
					isUserInput = false;
					edtTxt.setSelection(edt.length());
				} else {
					if (length > 3 && length < 7) {
						s = s.substring(0, 3) + " - " + s.substring(3);
					} else if (length >= 7) {
						// Needs at least 7 characters, so substring(3, 6) is always in range here.
						s = "(" + s.substring(0, 3) + ") " + s.substring(3, 6)
								+ " - " + s.substring(6);
					}
					isUserInput = true;
					edtTxt.setText(s);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** To Handle Click Events of views */
	@Override
	public void onClick(View v) {
		// Shared by the Done button, the image view, the shortcut layouts and the move-out row.
		switch (v.getId()) {
		case R.id.btnDone:
			// The button label doubles as the mode: "Edit" unlocks the form and relabels the
			// button, and "Done" validates and saves.
			if (btnDone.getText().equals("Edit")) {
				setEditTextMode(true, View.GONE);
				btnDone.setText("Done");
			} else if (edtFirstName.getText().toString().length() == 0) {
				Utilities.showPopup(this, "Mandatory Field",
						"Please Enter First  of Owner.", "Ok");
				edtFirstName.requestFocus();
			} else if (edtLastName.getText().toString().length() == 0) {
				Utilities.showPopup(this, "Mandatory Field",
						"Please Enter  Last Name of Owner.", "Ok");
				edtLastName.requestFocus();
			} else if (edtEmail.getText().toString().length() > 0
					&& !chkEmailPattern(edtEmail.getText().toString())) {
				Utilities.showPopup(this, "Valid Email Id",
						"Please Enter Valid Email Id.", "Ok");
				edtEmail.requestFocus();
			} else if (edtRentAmount.getText().toString().length() == 0) {
				Utilities.showPopup(this, "Mandatory Field",
						"Please Enter Amount.", "Ok");
				edtRentAmount.requestFocus();
			} else if (edtRentAmount.getText().toString().length() == 0) {
				Utilities.showPopup(this, "Mandatory Field",
						"Please Enter Amount.", "Ok");
				edtRentAmount.requestFocus();
			} else if (edtDepPaidDate.getText().toString().length() == 0) {
				Utilities.showPopup(this, "Mandatory Field",
						"Please Enter Dep Paid Date.", "Ok");
				edtDepPaidDate.requestFocus();
			} else if (edtMoveInDate.getText().toString().length() == 0) {
				Utilities.showPopup(this, "Mandatory Field",
						"Please Enter Move In Date.", "Ok");
				edtMoveInDate.requestFocus();
			} else if (edtLeaseDate.getText().toString().length() == 0) {
				Utilities.showPopup(this, "Mandatory Field",
						"Please Enter Lease Start Date.", "Ok");
				edtLeaseDate.requestFocus();
			} else if ("Select Lease period".equalsIgnoreCase(spnLeasePeriod
					.getSelectedItem().toString())) {
				Utilities.showPopup(this, "Mandatory Field",
						"Please Select Lease period.", "Ok");
			} else {
				// A fresh accessor is opened for this write and closed right after. Spinner values
				// are saved as their display text, not as indexes.
				DatabaseAccessor dbAcc = new DatabaseAccessor(this);
				if (inEditMode) {
					int num = (int) dbAcc.editTenantDetails(
							tenantData.getTenantId() + "", imgByte, edtFirstName
									.getText().toString(), edtLastName
									.getText().toString(), buildingId,
							edtAddress.getText().toString(), edtCity.getText()
									.toString(),
							edtState.getText().toString(), edtPostalCode
									.getText().toString(), edtHomePhone
									.getText().toString(), edtWorkPhone
									.getText().toString(), edtMobile.getText()
									.toString(), edtEmail.getText().toString(),
							edtRentAmount.getText().toString(), edtDepositAmount
									.getText().toString(), edtDepPaidDate
									.getText().toString(), edtMoveInDate
									.getText().toString(), edtLeaseDate
									.getText().toString(), spnLeasePeriod
									.getSelectedItem().toString(), spnRentDueDate
									.getSelectedItem().toString(),
							imgMoveOutInfo.getTag().toString(), edtNote
									.getText().toString());
				} else {
					int num = (int) dbAcc.saveTenantDetails(imgByte,
							edtFirstName.getText().toString(), edtLastName
									.getText().toString(), buildingId,
							edtAddress.getText().toString(), edtCity.getText()
									.toString(),
							edtState.getText().toString(), edtPostalCode
									.getText().toString(), edtHomePhone
									.getText().toString(), edtWorkPhone
									.getText().toString(), edtMobile.getText()
									.toString(), edtEmail.getText().toString(),
							edtRentAmount.getText().toString(), edtDepositAmount
									.getText().toString(), edtDepPaidDate
									.getText().toString(), edtMoveInDate
									.getText().toString(), edtLeaseDate
									.getText().toString(), spnLeasePeriod
									.getSelectedItem().toString(), spnRentDueDate
									.getSelectedItem().toString(),
							imgMoveOutInfo.getTag().toString(), edtNote
									.getText().toString());
				}
				dbAcc.closeDatabase();

				// Closes the form without setting a result for the caller.
				finish();
			}
			break;

		case R.id.imgTenant:
			// The popup lets the user choose gallery or camera; each result comes back through
			// onActivityResult.
			new AddImagePopup(this, new GetImageCallBack() {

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
		// Shortcuts act on the current field text, shown only while the form is read-only.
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
		case R.id.linEmail:
			Utilities.emailShare(this, edtEmail.getText().toString());
			break;
		case R.id.linMoveOutInfo:
			// Toggles both the tag and the tick image so the saved flag and the display stay in
			// step.
			if ("true".equalsIgnoreCase(imgMoveOutInfo.getTag().toString())) {
				imgMoveOutInfo.setTag("false");
				imgMoveOutInfo.setImageResource(0);
			} else {
				imgMoveOutInfo.setImageResource(R.drawable.tick);
				imgMoveOutInfo.setTag("true");
			}
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Pairs with onCreate, which restores imageUri if the activity is recreated while the
		// camera is open.
		outState.putParcelable("imageUri", imageUri);
	}

	/** Handling Activity result */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// The photo file is first scanned into the media store. When the scan of that same path
		// completes, the path is resolved and the bytes are read on the UI thread, because the
		// preview view is updated there.
		case TAKE_PICTURE:
			if (resultCode == Activity.RESULT_OK) {
				mScanner = new MediaScannerConnection(this,
						new MediaScannerConnection.MediaScannerConnectionClient() {

							public void onMediaScannerConnected() {
								mScanner.scanFile(imageUri.getPath(), null);
							}

							public void onScanCompleted(String path, Uri uri) {
								// Scan callbacks for other paths are ignored; the connection is
								// closed only for the photo.
								if (path.equals(imageUri.getPath())) {
									mScanner.disconnect();
									runOnUiThread(new Runnable() {
										public void run() {
											try {
												String filemanagerstring = null;
												if (uri != null) {
													filemanagerstring = uri
															.getPath();
												}
												// Prefers the media-store file path for the scanned
												// URI and falls back to the URI's own path.
												String selectedImagePath = getPath(uri);
												if (selectedImagePath != null) {
													filePath = selectedImagePath;
												} else if (filemanagerstring != null) {
													filePath = filemanagerstring;
												} else {
													Toast.makeText(
															getApplicationContext(),
															"Unknown path",
															Toast.LENGTH_LONG)
															.show();
													Log.e("Bitmap",
															"Unknown path");
												}
												// A path containing ":/" is not read as a file, and
												// the current image is kept.
												if (filePath != null
														&& !filePath
																.contains(":/")) {
													imgByte = dbAcc1
															.convertUrlToByte(filePath);
													// The preview is decoded at about 100x100, not at the photo's full size.
													BitmapFactory.Options options = new BitmapFactory.Options();
													options.inSampleSize = Utilities.getSampleSize(AddTenantActivity.this, filePath, 100, 100);
													imgTenant
															.setImageBitmap(BitmapFactory
																	.decodeByteArray(
																			imgByte,
																			0,
																			imgByte.length, options));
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

		case SELECT_IMAGE:
			// Gallery picks are resolved through Utilities.getPath; a path containing ":/" is
			// refused with a popup, and any other path is read into imgByte and shown at full
			// size.
			if (resultCode == Activity.RESULT_OK) {
				if (resultCode == Activity.RESULT_OK) {
					Utilities utils = new Utilities(this);
					String mSelectedImagePath = utils.getPath(data.getData());
					if (mSelectedImagePath != null
							&& mSelectedImagePath.length() > 0) {
						if (mSelectedImagePath.contains(":/")) {
							Utilities
									.showPopup(
											this,
											"Image Selection",
											"Perheps It is shared Image,Can not be set as application Image. ",
											"ok");
						} else {
							imgByte = dbAcc1.convertUrlToByte(mSelectedImagePath);
							imgTenant.setImageBitmap(BitmapFactory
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
	 * Method to open default gallery application,for picking the tenant image
	 * from external storage.
	 * */
	private void showGallery() {
		Log.i(TAG, "Open Gallery");
		// ACTION_PICK on external image media returns the chosen image URI in the result data.
		Intent getImageFromGalleryIntent = new Intent(Intent.ACTION_PICK,
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		startActivityForResult(getImageFromGalleryIntent, SELECT_IMAGE);
	}

	/**
	 * Method to open default camera application,for taking the tenant picture.
	 * The image is saved in external storage as "IMG_yyyyMMdd_HHmmss.jpg".
	 * */
	private void showCamera() {
		Log.i(TAG, "Open Camera");
		// The file name follows "IMG_yyyyMMdd_HHmmss.jpg" from the current time, so two shots in
		// the same second get the same name.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss");
		String fileName = "IMG_" + sdf.format(new Date()) + ".jpg";
		File myDirectory = new File(Environment.getExternalStorageDirectory()
				+ "/Renttrac/");
		myDirectory.mkdirs();
		File file = new File(myDirectory, fileName);
		// Stored before launch so the result handler, and a recreated activity, know where the
		// photo went.
		imageUri = Uri.fromFile(file);
		Intent cameraAppIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		cameraAppIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		startActivityForResult(cameraAppIntent, TAKE_PICTURE);
	}

	/**
	 * Reads the DATA column of the first row for the URI; returns null when the query gives no
	 * cursor. managedQuery ties the cursor to this activity's lifecycle.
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

	private boolean chkEmailPattern(String email) {
		final Pattern EMAIL_ADDRESS_PATTERN = Pattern
				.compile("[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}"
						+ "\\@" + "[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}" + "("
						+ "\\." + "[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25}" + ")+");
		return EMAIL_ADDRESS_PATTERN.matcher(email).matches();
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View v, int position,
			long id) {
		Spinner spn = (Spinner) parent;
		if (spnTenant == spn) {
			// The building id saved with the tenant is set only here, so it stays 0 until this
			// spinner reports a selection. Choosing another building than the edited tenant's
			// also replaces the address, city, state and postal code with that building's values.
			// All three spinners use this listener, but only the building spinner acts.
			this.buildingId = buildingDataHolder.get(position).getId();
			if (inEditMode && buildingId == tenantData.getBuildingId())
				return;
			edtAddress.setText(buildingDataHolder.get(position).getAddress());
			edtCity.setText(buildingDataHolder.get(position).getCity());
			edtState.setText(buildingDataHolder.get(position).getState());
			edtPostalCode.setText(buildingDataHolder.get(position)
					.getPostalCode());
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

	/**
	 * Set by the first date dialog built. After that, dialogs start from the shared year, month
	 * and day instead of today.
	 */
	private boolean isDateDepency;

	/**
	 * Displays date picker dialogue.
	 * @return date picker dialogue.
	 * */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog tempDiag = null;
		final Calendar c = Calendar.getInstance();
		switch (id) {
		case DATE_DIALOG_FOR_DEP_PAID_DATE:
			if (!isDateDepency) {
				year = c.get(Calendar.YEAR);
				month = c.get(Calendar.MONTH);
				day = c.get(Calendar.DAY_OF_MONTH);
				isDateDepency = true;
			}
			tempDiag = new DatePickerDialog(this,
					datePickerListener_edtDepPaidDate, year, month, day);
			((DatePickerDialog) tempDiag).setMessage("Dep Paid Date");
			return tempDiag;

		case DATE_DIALOG_MOVE_IN_DATE:
			if (!isDateDepency) {
				year = c.get(Calendar.YEAR);
				month = c.get(Calendar.MONTH);
				day = c.get(Calendar.DAY_OF_MONTH);
				isDateDepency = true;
			}
			tempDiag = new DatePickerDialog(this,
					datePickerListener_edtMoveInDate, year, month, day);
			((DatePickerDialog) tempDiag).setMessage("Move In Date");
			return tempDiag;
		case DATE_DIALOG_FOR_LEASE_DATE:
			if (!isDateDepency) {
				year = c.get(Calendar.YEAR);
				month = c.get(Calendar.MONTH);
				day = c.get(Calendar.DAY_OF_MONTH);
				isDateDepency = true;
			}
			tempDiag = new DatePickerDialog(this,
					datePickerListener_edtLeaseDate, year, month, day);
			((DatePickerDialog) tempDiag).setMessage("Lease Start Date");
			return tempDiag;
		}
		return tempDiag;
	}

	private android.app.DatePickerDialog.OnDateSetListener datePickerListener_edtDepPaidDate = new android.app.DatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker view, int selectedYear,
				int selectedMonth, int selectedDay) {

			// Writes the choice back to the shared fields, then formats it as MM/DD/YYYY plus a
			// trailing space; Calendar months start at 0, so month 2 and day 5 give "03/05/"
			// followed by the year.
			year = selectedYear;
			month = selectedMonth;
			day = selectedDay;
			StringBuilder date = new StringBuilder();
			if ((month + 1) <= 9) {
				date.append("0" + (month + 1));
			} else {
				date.append(month + 1);
			}

			if (day <= 9)
				date.append("/").append("0" + day);
			else
				date.append("/").append(day);

			date.append("/").append(year).append(" ");
			edtDepPaidDate.setText(date);
		}

	};

	private android.app.DatePickerDialog.OnDateSetListener datePickerListener_edtMoveInDate = new android.app.DatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker view, int selectedYear,
				int selectedMonth, int selectedDay) {

			// Same shared-field update and format as the deposit-paid listener, written into the
			// move-in field.
			year = selectedYear;
			month = selectedMonth;
			day = selectedDay;
			StringBuilder date = new StringBuilder();
			if ((month + 1) <= 9) {
				date.append("0" + (month + 1));
			} else {
				date.append(month + 1);
			}

			if (day <= 9)
				date.append("/").append("0" + day);
			else
				date.append("/").append(day);

			date.append("/").append(year).append(" ");
			edtMoveInDate.setText(date);
		}

	};

	private android.app.DatePickerDialog.OnDateSetListener datePickerListener_edtLeaseDate = new android.app.DatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker view, int selectedYear,
				int selectedMonth, int selectedDay) {

			// Same shared-field update and format again, written into the lease start field.
			year = selectedYear;
			month = selectedMonth;
			day = selectedDay;
			StringBuilder date = new StringBuilder();
			if ((month + 1) <= 9) {
				date.append("0" + (month + 1));
			} else {
				date.append(month + 1);
			}

			if (day <= 9)
				date.append("/").append("0" + day);
			else
				date.append("/").append(day);

			date.append("/").append(year).append(" ");
			edtLeaseDate.setText(date);
		}

	};
}
