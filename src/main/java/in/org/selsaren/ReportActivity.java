/*
 * Lets the user pick a report type, a building, owner or tenant where the report needs one, and a
 * date range, then gathers the report's rows and opens the result as a PDF. The report-type
 * spinner sets tagForAction and reloads the category spinner from the database, and the category
 * spinner's selection becomes data; the two date fields hold MM/dd/yyyy text. Run Report branches
 * on tagForAction, fetches the table rows from Utilities or the database, builds a five-line
 * company header and a three-line report header from the saved settings, and stores the logo in
 * imgByte. A ProgressReport task, or ProgressReport1099 for the 1099 report, then writes the PDF
 * on a worker thread and opens it through showPDF when it succeeds.
 */
package in.org.selsaren;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import in.org.zenvatro.DatabaseAccessor;
import in.org.helpers.CategoryAdapter;
import in.org.helpers.ReportSendPopup;
import in.org.zalneren.BuildingData;
import in.org.zalneren.CategoryData;
import in.org.zalneren.ContractorData;
import in.org.zalneren.ExpensesData;
import in.org.zalneren.FinanceData;
import in.org.zalneren.PaymentData;
import in.org.zalneren.Report1099Data;
import in.org.zalneren.ReportByOwnerData;
import in.org.zalneren.SettingsData;
import in.org.beldelix.Constants;
import in.org.beldelix.CustomExceptionHandler;
import in.org.beldelix.PrintReport;
import in.org.beldelix.PrintReport1099;
import in.org.beldelix.Utilities;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.vudroid.pdfdroid.PdfViewerActivity;

/**
 * The activity is both listeners itself: onClick handles the two buttons and the two date fields,
 * and onItemSelected handles both spinners.
 */
public class ReportActivity extends Activity implements View.OnClickListener,
		AdapterView.OnItemSelectedListener {

	/**
	 * The date fields' MM/dd/yyyy text is both what the user sees and the range that Run Report
	 * converts and sends to the queries.
	 */
	private TextView txtFrom, txtTo, txtSelectCategory;
	private Spinner spnSelectCategory;
	private CategoryAdapter categoryAdapter;
	/**
	 * Entries shown by spnSelectCategory; setCategorySpinner replaces this list and the adapter
	 * together, so a spinner position indexes this list.
	 */
	private ArrayList<CategoryData> categoryListData;
	/**
	 * Building, owner or tenant that Run Report uses; null means nothing is selected and Run
	 * Report shows a toast instead.
	 */
	private CategoryData data;
	/**
	 * Logo bytes from the saved settings, set by Run Report cases 0 to 9 before they start
	 * ProgressReport, whose doInBackground reads this field rather than taking it as an argument.
	 */
	byte imgByte[];
	private LinearLayout selectLayout;
	/**
	 * Created on the UI thread in initView, so runnables posted to it run on that thread.
	 */
	private Handler handler;
	/**
	 * Report position copied in by setCategorySpinner; it stays 0 until the report spinner's first
	 * callback and is the switch key for Run Report.
	 */
	int tagForAction;
	String img;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Has to come before setContentView, because Android rejects window feature requests once
		// the content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Installs CustomExceptionHandler as the process-wide default for uncaught exceptions on
		// threads that have no handler of their own.
		Thread.setDefaultUncaughtExceptionHandler(new CustomExceptionHandler(
				ReportActivity.this));
		setContentView(R.layout.report);
		initView();
	}

	private void initView() {
		selectLayout = (LinearLayout) findViewById(R.id.selectLayout);
		handler = new Handler();
		Button btnRunReport = (Button) findViewById(R.id.btnRunReport);
		btnRunReport.setOnClickListener(this);

		Button btnSetting = (Button) findViewById(R.id.btnSetting);
		btnSetting.setOnClickListener(this);

		txtFrom = (TextView) findViewById(R.id.txtFrom);
		// The default range is the whole current year, 01/01 to 12/31, in the same MM/dd/yyyy form
		// that showDatePicker writes and Run Report converts.
		txtFrom.setText("01/01/" + (Calendar.getInstance().get(Calendar.YEAR)));
		txtFrom.setOnClickListener(this);

		txtTo = (TextView) findViewById(R.id.txtTo);
		txtTo.setText("12/31/" + (Calendar.getInstance().get(Calendar.YEAR)));
		txtTo.setOnClickListener(this);

		txtSelectCategory = (TextView) findViewById(R.id.txtSelectCategory);

		// A Spinner calls onItemSelected for its initial position once it is laid out, so report 0
		// and its building list load without a tap.
		Spinner spnReportType = (Spinner) findViewById(R.id.spnReportType);
		spnReportType.setOnItemSelectedListener(this);
		ArrayAdapter<String> reportAdapter = new ArrayAdapter<String>(this,
				R.layout.spinner_layout, Constants.reportTypeArray);
		reportAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spnReportType.setAdapter(reportAdapter);

		spnSelectCategory = (Spinner) findViewById(R.id.spnSelectCategory);
		spnSelectCategory.setOnItemSelectedListener(this);

		// Starts empty so the isEmpty check in onItemSelected has a list before any report type is
		// chosen; data stays null until the category spinner reports a selection.
		categoryListData = new ArrayList<CategoryData>();

		if (categoryListData.size() > 0) {

			data = categoryListData.get(0);

		}

	}

	@Override
	public void onClick(View v) {
		// Every view registered in initView arrives here and is told apart by its id.
		switch (v.getId()) {
		case R.id.btnSetting:

			Intent mIntent = new Intent(ReportActivity.this,
					ReportSettingsActivity.class);
			startActivity(mIntent);
			break;

		case R.id.txtFrom:

			// 0 makes the picker write into txtFrom; any other value makes it write into txtTo.
			showDatePicker(0);
			break;

		case R.id.txtTo:

			showDatePicker(1);
			break;

		case R.id.btnRunReport:

			// data is null before any category is selected and again after a report with an empty
			// category list is chosen; this one check runs before every report type.
			if (data == null) {

				Toast.makeText(ReportActivity.this,
						"Please select a category.", Toast.LENGTH_SHORT).show();

			} else {
				new Utilities(this);

				// Positions 0 to 10 follow the report-type spinner through setCategorySpinner.
				// Cases 0 to 9 share one shape: fetch the rows, build the company header and the
				// report header, set imgByte, then start ProgressReport with a tag and a table
				// column count.
				switch (tagForAction) {
				case 0:
					Utilities utilsnew = new Utilities(ReportActivity.this);
					// The fields hold MM/dd/yyyy, while the queries take yyyy/MM/dd, the form
					// stored expense dates use according to getExpenseInfoByBuildingId's reverse
					// conversion; 12/31 of a year becomes the year followed by /12/31.
					ArrayList<PaymentData> buildingIncomeInfo = utilsnew
							.getBuildingInfoList(ReportActivity.this,
									data.getId(), Utilities.converDateFormat(txtFrom.getText().toString(),"MM/dd/yyyy","yyyy/MM/dd"),
									Utilities.converDateFormat(txtTo.getText().toString(),"MM/dd/yyyy","yyyy/MM/dd"));
					SettingsData settingdata = utilsnew
							.getSettingsValue(ReportActivity.this);
					// Company header order is company name, property experts, street, town,
					// country, and every case builds it in this order.
					ArrayList<String> leftSideSettingArrayListBuilding = new ArrayList<String>();

					leftSideSettingArrayListBuilding.add(settingdata
							.getCompanyName()); // COMPANY NAME
					leftSideSettingArrayListBuilding.add(settingdata
							.getPropertyExperts());
					leftSideSettingArrayListBuilding.add(settingdata
							.getStreet());
					leftSideSettingArrayListBuilding.add(settingdata.getTown());
					leftSideSettingArrayListBuilding.add(settingdata
							.getCountry());

					// The report header holds a title, a subject line and the date range.
					ArrayList<String> rightSideReportInfoArrayListBuilding = new ArrayList<String>();

					rightSideReportInfoArrayListBuilding
							.add("Income Report By Building");
					rightSideReportInfoArrayListBuilding
							.add("Report For Building: " + data.getItemName());
					rightSideReportInfoArrayListBuilding
							.add("Report For "
									+ txtFrom.getText().toString() + " TO "
									+ txtTo.getText().toString());

					// This has to be set before execute, because the task reads imgByte later on
					// its worker thread.
					imgByte = settingdata.getLogo();
					// The tag selects the layout inside PrintReport.createPDF and 6 is the table's
					// column count; cases 0 and 1 pass the selected category, while the other
					// ProgressReport calls pass null.
					new ProgressReport("IncomeBuildingReport",
							ReportActivity.this,
							leftSideSettingArrayListBuilding,
							rightSideReportInfoArrayListBuilding, 6,
							buildingIncomeInfo, data)
							.execute("");

					break;

				case 1:

					// Owner income uses the same flow: rows from getOwnerInfoList, the owner's id
					// and a 7-column table.
					Utilities utils = new Utilities(ReportActivity.this);
					ArrayList<ReportByOwnerData> OwnerIncomeInfo = utils
							.getOwnerInfoList(ReportActivity.this,
									data.getId(), Utilities.converDateFormat(txtFrom.getText().toString(),"MM/dd/yyyy","yyyy/MM/dd"),
									Utilities.converDateFormat(txtTo.getText().toString(),"MM/dd/yyyy","yyyy/MM/dd"));
					SettingsData settingdata2 = utils
							.getSettingsValue(ReportActivity.this);
					ArrayList<String> leftSideSettingArrayListOwner = new ArrayList<String>();
					leftSideSettingArrayListOwner.add(settingdata2
							.getCompanyName()); // COMPANY NAME
					leftSideSettingArrayListOwner.add(settingdata2
							.getPropertyExperts());
					leftSideSettingArrayListOwner
							.add(settingdata2.getStreet());
					leftSideSettingArrayListOwner.add(settingdata2.getTown());
					leftSideSettingArrayListOwner.add(settingdata2.getCountry());

					imgByte = settingdata2.getLogo();

					ArrayList<String> rightSideReportInfoArrayListOwner = new ArrayList<String>();

					rightSideReportInfoArrayListOwner
							.add("Income Report By Owner");
					rightSideReportInfoArrayListOwner
							.add("Report For Building: " + data.getItemName());
					rightSideReportInfoArrayListOwner
							.add("Report For "
									+ txtFrom.getText().toString() + " TO "
									+ txtTo.getText().toString());

					new ProgressReport("IncomeOwnerReport",
							ReportActivity.this,
							leftSideSettingArrayListOwner,
							rightSideReportInfoArrayListOwner, 7,
							OwnerIncomeInfo, data)
							.execute("");

					break;

				case 2:

					// Expense rows for the selected building within the range, shown in a 6-column
					// table and sent without a category object.
					Utilities utils2 = new Utilities(ReportActivity.this);
					ArrayList<ExpensesData> expenseInfo = utils2
							.getBuildingExpenseList(ReportActivity.this,
									data.getId(), Utilities.converDateFormat(txtFrom.getText().toString(),"MM/dd/yyyy","yyyy/MM/dd"),
									Utilities.converDateFormat(txtTo.getText().toString(),"MM/dd/yyyy","yyyy/MM/dd"));
					SettingsData settingdata3 = utils2
							.getSettingsValue(ReportActivity.this);
					ArrayList<String> leftSideSettingArrayListBuildingExpenseReport = new ArrayList<String>();

					leftSideSettingArrayListBuildingExpenseReport.add(settingdata3
							.getCompanyName()); // COMPANY NAME
					leftSideSettingArrayListBuildingExpenseReport
							.add(settingdata3.getPropertyExperts());
					leftSideSettingArrayListBuildingExpenseReport
							.add(settingdata3.getStreet());
					leftSideSettingArrayListBuildingExpenseReport.add(settingdata3
							.getTown());
					leftSideSettingArrayListBuildingExpenseReport.add(settingdata3
							.getCountry());

					imgByte = settingdata3.getLogo();

					ArrayList<String> rightSideReportInfoArrayListBuildingExpenseReport = new ArrayList<String>();

					rightSideReportInfoArrayListBuildingExpenseReport
							.add("Expense Report By Building");
					rightSideReportInfoArrayListBuildingExpenseReport
							.add("Report For " + data.getItemName());
					rightSideReportInfoArrayListBuildingExpenseReport
							.add("Report For "
									+ txtFrom.getText().toString() + " TO "
									+ txtTo.getText().toString());

					new ProgressReport("ExpenseBuildingReport",
							ReportActivity.this,
							leftSideSettingArrayListBuildingExpenseReport,
							rightSideReportInfoArrayListBuildingExpenseReport,
							6, expenseInfo, null)
							.execute("");

					break;

				case 3:

					// Owner expense rows; the subject line joins the first and last name, which
					// getOwnerList reads from columns 0 and 1.
					Utilities utilss = new Utilities(ReportActivity.this);
					ArrayList<ReportByOwnerData> expenseInfoByOwner = utilss
							.getOwnerExpenseList(ReportActivity.this,
									data.getId(), Utilities.converDateFormat(txtFrom.getText().toString(),"MM/dd/yyyy","yyyy/MM/dd"),
									Utilities.converDateFormat(txtTo.getText().toString(),"MM/dd/yyyy","yyyy/MM/dd"));
					SettingsData settingdata4 = utilss
							.getSettingsValue(ReportActivity.this);
					ArrayList<String> leftSideSettingArrayListOwnerExpenseReport = new ArrayList<String>();
					leftSideSettingArrayListOwnerExpenseReport.add(settingdata4
							.getCompanyName()); // COMPANY NAME
					leftSideSettingArrayListOwnerExpenseReport
							.add(settingdata4.getPropertyExperts());
					leftSideSettingArrayListOwnerExpenseReport
							.add(settingdata4.getStreet());
					leftSideSettingArrayListOwnerExpenseReport.add(settingdata4
							.getTown());
					leftSideSettingArrayListOwnerExpenseReport.add(settingdata4
							.getCountry());

					ArrayList<String> rightSideReportInfoArrayListOwnerExpenseReport = new ArrayList<String>();

					imgByte = settingdata4.getLogo();

					rightSideReportInfoArrayListOwnerExpenseReport
							.add("Expense Report By Owner");
					rightSideReportInfoArrayListOwnerExpenseReport
							.add("Report For " + data.getItemName() + " "
									+ data.getLastName());
					rightSideReportInfoArrayListOwnerExpenseReport
							.add("Report For "
									+ txtFrom.getText().toString() + " TO "
									+ txtTo.getText().toString());

					new ProgressReport("ExpenseOwnerReport",
							ReportActivity.this,
							leftSideSettingArrayListOwnerExpenseReport,
							rightSideReportInfoArrayListOwnerExpenseReport, 7,
							expenseInfoByOwner, null)
							.execute("");
					break;

				case 4:

					// Finance totals for the selected building, shown in a 4-column table.
					Utilities utilis = new Utilities(ReportActivity.this);
					ArrayList<FinanceData> financeDataOfBuilding = utilis
							.getTotalFinanceByBuilding(ReportActivity.this,
									data.getId(), Utilities.converDateFormat(txtFrom.getText().toString(),"MM/dd/yyyy","yyyy/MM/dd"),
									Utilities.converDateFormat(txtTo.getText().toString(),"MM/dd/yyyy","yyyy/MM/dd"));
					SettingsData settingdata5 = utilis
							.getSettingsValue(ReportActivity.this);
					ArrayList<String> leftSideSettingArrayListFinanceByBuilding = new ArrayList<String>();
					leftSideSettingArrayListFinanceByBuilding.add(settingdata5
							.getCompanyName()); // COMPANY NAME
					leftSideSettingArrayListFinanceByBuilding
							.add(settingdata5.getPropertyExperts());
					leftSideSettingArrayListFinanceByBuilding.add(settingdata5
							.getStreet());
					leftSideSettingArrayListFinanceByBuilding.add(settingdata5
							.getTown());
					leftSideSettingArrayListFinanceByBuilding.add(settingdata5
							.getCountry());

					imgByte = settingdata5.getLogo();

					ArrayList<String> rightSideReportInfoArrayListFinanceByBuilding = new ArrayList<String>();
					rightSideReportInfoArrayListFinanceByBuilding
							.add("Finance Report By Building");
					rightSideReportInfoArrayListFinanceByBuilding
							.add("Report For " + data.getItemName());
					rightSideReportInfoArrayListFinanceByBuilding
							.add("Report For "
									+ txtFrom.getText().toString() + " TO "
									+ txtTo.getText().toString());
					// Cases 4 and 5 send the same tag, so only their header text and rows tell
					// building finance from owner finance.
					new ProgressReport("TotalFinanceOwner",
							ReportActivity.this,
							leftSideSettingArrayListFinanceByBuilding,
							rightSideReportInfoArrayListFinanceByBuilding, 4,
							financeDataOfBuilding, null)
							.execute("");

					break;

				case 5:

					Utilities utilisD = new Utilities(ReportActivity.this);
					// Finance totals for the selected owner; the subject line joins first and last
					// name as in case 3.
					ArrayList<FinanceData> financeDataOfOwner = utilisD
							.getTotalFinanceByOwner(ReportActivity.this,
									data.getId(), Utilities.converDateFormat(txtFrom.getText().toString(),"MM/dd/yyyy","yyyy/MM/dd"),
									Utilities.converDateFormat(txtTo.getText().toString(),"MM/dd/yyyy","yyyy/MM/dd"));

					SettingsData settingdata6 = utilisD
							.getSettingsValue(ReportActivity.this);
					ArrayList<String> leftSideSettingArrayListFinanceByOwner = new ArrayList<String>();
					leftSideSettingArrayListFinanceByOwner
							.add(settingdata6.getCompanyName()); // COMPANY NAME
					leftSideSettingArrayListFinanceByOwner
							.add(settingdata6.getPropertyExperts());
					leftSideSettingArrayListFinanceByOwner
							.add(settingdata6.getStreet());
					leftSideSettingArrayListFinanceByOwner.add(settingdata6
							.getTown());
					leftSideSettingArrayListFinanceByOwner.add(settingdata6
							.getCountry());

					imgByte = settingdata6.getLogo();

					ArrayList<String> rightSideReportInfoArrayListFinanceByOwner = new ArrayList<String>();
					rightSideReportInfoArrayListFinanceByOwner
							.add("Finance Report By Owner");
					rightSideReportInfoArrayListFinanceByOwner
							.add("Report For " + data.getItemName() + " "
									+ data.getLastName());
					rightSideReportInfoArrayListFinanceByOwner
							.add("Report For "
									+ txtFrom.getText().toString() + " TO "
									+ txtTo.getText().toString());
					new ProgressReport("TotalFinanceOwner",
							ReportActivity.this,
							leftSideSettingArrayListFinanceByOwner,
							rightSideReportInfoArrayListFinanceByOwner, 4,
							financeDataOfOwner, null)
							.execute("");
					break;

				case 6:

					// Cases 6, 7 and 8 set this static context in Utilities before calling its
					// report methods.
					Utilities.conTextForReportActivity = this;

					Utilities utilis1 = new Utilities(ReportActivity.this);
					// data here is a tenant entry, whose id getTanentList reads from column 21 of
					// getTenantDetails.
					ArrayList<PaymentData> paymentInfo = utilis1
							.getTenantpaymentReportInfoList(
									ReportActivity.this, data.getId(), Utilities.converDateFormat(txtFrom.getText().toString(),"MM/dd/yyyy","yyyy/MM/dd"),
									Utilities.converDateFormat(txtTo.getText().toString(),"MM/dd/yyyy","yyyy/MM/dd"));
					// getSettingsValue is static; the earlier cases call it through an instance.
					SettingsData settingdata7 = Utilities
							.getSettingsValue(ReportActivity.this);
					ArrayList<String> leftSideSettingArrayListTenantPaymentReport = new ArrayList<String>();
					leftSideSettingArrayListTenantPaymentReport
							.add(settingdata7.getCompanyName()); // COMPANY NAME
					leftSideSettingArrayListTenantPaymentReport
							.add(settingdata7.getPropertyExperts());
					leftSideSettingArrayListTenantPaymentReport
							.add(settingdata7.getStreet());
					leftSideSettingArrayListTenantPaymentReport
							.add(settingdata7.getTown());
					leftSideSettingArrayListTenantPaymentReport
							.add(settingdata7.getCountry());

					imgByte = settingdata7.getLogo();

					ArrayList<String> rightSideReportInfoArrayListTenantPaymentReport = new ArrayList<String>();
					rightSideReportInfoArrayListTenantPaymentReport
							.add("Tenant Payment Report");
					rightSideReportInfoArrayListTenantPaymentReport
							.add("Report For " + data.getItemName());
					rightSideReportInfoArrayListTenantPaymentReport.add("Report For "
							+ txtFrom.getText().toString()
							+ " TO "
							+ txtTo.getText().toString());

					new ProgressReport("tanentPaymentReport",
							ReportActivity.this,
							leftSideSettingArrayListTenantPaymentReport,
							rightSideReportInfoArrayListTenantPaymentReport, 7,
							paymentInfo, null)
							.execute("");

				
					break;

				case 7:

					// Case 7 takes no category or date range: it sets this static flag and then
					// builds its rows with Utilities.lateTanent.
					Utilities.FlgForCheckLateTananentOrExpireLease = true;
					SettingsData settingdata8 = Utilities.getSettingsValue(ReportActivity.this);

					ArrayList<String> leftSideSettingArrayListLateTenantReport = new ArrayList<String>();
					leftSideSettingArrayListLateTenantReport.add(settingdata8
							.getCompanyName()); // COMPANY NAME
					leftSideSettingArrayListLateTenantReport.add(settingdata8
							.getPropertyExperts());
					leftSideSettingArrayListLateTenantReport.add(settingdata8
							.getStreet());
					leftSideSettingArrayListLateTenantReport.add(settingdata8
							.getTown());
					leftSideSettingArrayListLateTenantReport.add(settingdata8
							.getCountry());

					imgByte = settingdata8.getLogo();

					ArrayList<String> rightSideLateTanentReportInfoArrayList = new ArrayList<String>();
					// The subject and range lines are blank, which keeps the three-line header
					// shape that the other cases use.
					rightSideLateTanentReportInfoArrayList.add("Late Tenant Report");
					rightSideLateTanentReportInfoArrayList.add("  ");
					rightSideLateTanentReportInfoArrayList.add("  ");
					Utilities.conTextForReportActivity = this;
					ArrayList arrHolder = Utilities.lateTanent("lateTanent");

					new ProgressReport("lateTanent", ReportActivity.this,
							leftSideSettingArrayListLateTenantReport,
							rightSideLateTanentReportInfoArrayList, 6,
							arrHolder, null)
							.execute("");

					break;

				case 8:
					Utilities.conTextForReportActivity = this;
					// Unlike the other cases, the dates go to loadDataInList in their displayed
					// MM/dd/yyyy form, without conversion.
					ArrayList arrHolderTanentPhone = Utilities
							.loadDataInList(txtFrom.getText().toString(),
									txtTo.getText().toString());

					SettingsData settingdata9 = Utilities.getSettingsValue(ReportActivity.this);

					ArrayList<String> leftSideSettingArrayListTenantPhoneList = new ArrayList<String>();

					leftSideSettingArrayListTenantPhoneList.add(settingdata9
							.getCompanyName()); // COMPANY NAME
					leftSideSettingArrayListTenantPhoneList.add(settingdata9
							.getPropertyExperts());
					leftSideSettingArrayListTenantPhoneList.add(settingdata9
							.getStreet());
					leftSideSettingArrayListTenantPhoneList.add(settingdata9
							.getTown());
					leftSideSettingArrayListTenantPhoneList.add(settingdata9
							.getCountry());

					imgByte = settingdata9.getLogo();

					ArrayList<String> rightSideReportInfoArrayList = new ArrayList<String>();
					rightSideReportInfoArrayList.add("Tenant Phone List");
					rightSideReportInfoArrayList.add("                  ");
					rightSideReportInfoArrayList.add("Report For "
							+ txtFrom.getText().toString() + " TO "
							+ txtTo.getText().toString());

					new ProgressReport("tanentPhone", ReportActivity.this,
							leftSideSettingArrayListTenantPhoneList,
							rightSideReportInfoArrayList, 6, arrHolderTanentPhone, null)
							.execute("");
					break;

				case 9:
					Utilities U = new Utilities(ReportActivity.this);
					// The rent roll query takes only the range and no category id, though the null
					// check on data still applies before it runs.
					ArrayList<ReportByOwnerData> arrRentRoll = U.getRentRoll(
							ReportActivity.this, Utilities.converDateFormat(txtFrom.getText().toString(),"MM/dd/yyyy","yyyy/MM/dd"),
							Utilities.converDateFormat(txtTo.getText().toString(),"MM/dd/yyyy","yyyy/MM/dd"));

					SettingsData settingdataRentRoll = U.getSettingsValue(ReportActivity.this);

					ArrayList<String> leftSideSettingArrayListRentRoll = new ArrayList<String>();

					leftSideSettingArrayListRentRoll.add(settingdataRentRoll
							.getCompanyName()); // COMPANY NAME
					leftSideSettingArrayListRentRoll.add(settingdataRentRoll
							.getPropertyExperts());
					leftSideSettingArrayListRentRoll.add(settingdataRentRoll
							.getStreet());
					leftSideSettingArrayListRentRoll.add(settingdataRentRoll
							.getTown());
					leftSideSettingArrayListRentRoll.add(settingdataRentRoll
							.getCountry());

					imgByte = settingdataRentRoll.getLogo();

					ArrayList<String> rightSideRentRollInfoArrayList = new ArrayList<String>();
					rightSideRentRollInfoArrayList.add("Rent Roll");
					rightSideRentRollInfoArrayList.add("                  ");
					rightSideRentRollInfoArrayList.add("Report For "
							+ txtFrom.getText().toString() + " TO "
							+ txtTo.getText().toString());

					new ProgressReport("Rent Roll", ReportActivity.this,
							leftSideSettingArrayListRentRoll,
							rightSideRentRollInfoArrayList, 7, arrRentRoll, null)
							.execute("");
					break;
					
				case 10:
					
					   // 1099 report: for the selected owner, it adds up expense amounts per payee
					   // across all of the owner's buildings in the range and keeps one
					   // Report1099Data per contractor.
					   ArrayList<BuildingData> allBuilding = getBuildingListByOwnerId(data.getId()+"");
					   int size = allBuilding.size();
					   
					   // totalContractor and AllContractorId are parallel lists: the payee id at
					   // index i of AllContractorId owns the Report1099Data at index i of
					   // totalContractor, so indexOf on one finds the entry in the other.
					   ArrayList totalContractor = new ArrayList();
					   
					   ArrayList AllContractorId = new ArrayList();
					   
					   Report1099Data updateAmount;
					   
					   HashMap<String, Integer> hashMap = new HashMap<String, Integer>();
					   
					   for(int i=0;i<size;i++)
					   {
						   BuildingData building = allBuilding.get(i);
						   
						   // Each building's expenses within the range; the payee of each expense
						   // is used as a contractor id.
						   ArrayList<ExpensesData> expense = getExpenseInfoByBuildingId(building.getId()+"",Utilities.converDateFormat(txtFrom.getText().toString(),"MM/dd/yyyy","yyyy/MM/dd"),
								   Utilities.converDateFormat(txtTo.getText().toString(),"MM/dd/yyyy","yyyy/MM/dd"));
						   
						   int expenseSize = expense.size();
						   
						   for(int j=0;j < expenseSize;j++)
						   {
							   ExpensesData expense1 = expense.get(j);
							   
							   String payeeId = expense1.getPayee();
							   
							   // One database lookup per expense, including payees already seen;
							   // the result is null when no contractor row matches.
							   ContractorData holder = loadContractorDetails(payeeId);
							   
							   // Expenses whose payee has no contractor record are left out of the
							   // 1099 totals.
							   if(holder != null)
							   {
								    int index;
								
								    if(AllContractorId.contains(payeeId))
								    {
								    	index = AllContractorId.indexOf(payeeId);
								    	      
								    	// Worked example: payee 5 with two expenses of 100 and
								    	// 50.5 gives one entry of 150.5, because the first expense
								    	// creates the entry below and the second adds to it here.
								    	updateAmount = (Report1099Data)totalContractor.get(index);
								    	String amount = expense1.getExpenseAmount();
								    	
								    	// A null or empty amount adds nothing; any other text goes
								    	// through Double.parseDouble, which throws
								    	// NumberFormatException on text that is not a number.
								    	if(amount != null && amount.length() >0)
								    	{
								    		  double dbAmount = Double.parseDouble(amount);
									    	      updateAmount.amount = updateAmount.amount + dbAmount;
									    	      totalContractor.set(index, updateAmount);
								    	}
								    }
								    else
								    {
									      // The id is recorded in the same step that appends the
									      // entry below, which keeps the two lists aligned.
									      AllContractorId.add(payeeId);
									    	
									      Report1099Data report1099data = new Report1099Data();
									      report1099data.contractorName = holder.getName();
									      // The contractor's SSN fills ssn_ein, and the EIN that
									      // loadContractorDetails reads is not used here.
									      report1099data.ssn_ein = holder.getSSN();
									      report1099data.address = holder.getAddress();
									      report1099data.city = holder.getCity();
									      report1099data.state = holder.getState();
									      report1099data.pin = holder.getPostalCode();
									      String amount = expense1.getExpenseAmount();
									      
									      // With no amount, the new entry keeps Report1099Data's
									      // initial amount.
									      if(amount != null && amount.length() >0)
									      {
									    	     double dbAmount = Double.parseDouble(amount);
											     report1099data.amount = dbAmount;
									      }
									      totalContractor.add(report1099data);
								    }  
							   }
						   }
					   }
					   
					   // The path this returns is passed to ProgressReport1099 as imageUrl.
					   String path = Utilities.saveImageFromDrable(this, R.drawable.blank,
								"report1099.png", true);
					   
					    // When no contractor expenses were found, no PDF is made and a popup says
					    // so.
					    if (totalContractor != null && totalContractor.size() > 0) {
					    	
					      // fromDate goes in its displayed MM/dd/yyyy form; this case does not set
					      // imgByte.
					      new ProgressReport1099(ReportActivity.this, totalContractor,data,path,txtFrom.getText().toString()).execute("");
					      
					      } else {
					    	  
						     Utilities.showPopup(ReportActivity.this, "1099 Report by Owner",("There are no 1099 Report by Owner."), "Ok");
					}
					   
				break;	


				}

			}

			break;
		}

	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {

		// Both spinners share this listener, and the parent's id tells them apart.
		switch (parent.getId()) {
		case R.id.spnReportType:
			setCategorySpinner(position);
			// The category spinner sends no callback for an empty adapter, so without this data
			// would still hold the previous report's choice. For reports 7 to 9 the row is hidden
			// and data keeps its value.
			if (selectLayout.getVisibility() == View.VISIBLE && categoryListData.isEmpty())
				data = null;
			break;

		case R.id.spnSelectCategory:
			// Sets the category the Run Report button uses. A new adapter makes the spinner select
			// position 0 and call back here, so data follows each list change; if the new list is
			// empty, no callback comes and data is cleared above.
			data = categoryListData.get(position);
			break;

		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {

	}

	/**
	 * Maps a report position to its category list and label: buildings for 0, 2 and 4, owners for
	 * 1, 3, 5 and 10, tenants for 6, and no category row for 7 to 9.
	 */
	private void setCategorySpinner(int reportIndex) {

		// Each category case replaces categoryListData and the adapter together, so the category
		// callback's get(position) always indexes the list the spinner is showing.
		switch (reportIndex) {
		case 0:
			tagForAction = 0;
			txtSelectCategory.setText("Select Building:");
			categoryListData = getBuildingList();
			categoryAdapter = new CategoryAdapter(ReportActivity.this,
					R.layout.spinner_layout, categoryListData);
			categoryAdapter
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spnSelectCategory.setAdapter(categoryAdapter);
			selectLayout.setVisibility(View.VISIBLE);
			break;

		case 1:
			tagForAction = 1;
			txtSelectCategory.setText("Select Owner:");
			categoryListData = getOwnerList();
			categoryAdapter = new CategoryAdapter(ReportActivity.this,
					R.layout.spinner_layout, categoryListData);
			categoryAdapter
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spnSelectCategory.setAdapter(categoryAdapter);
			selectLayout.setVisibility(View.VISIBLE);
			break;

		case 2:
			tagForAction = 2;
			txtSelectCategory.setText("Select Building:");
			categoryListData = getBuildingList();
			categoryAdapter = new CategoryAdapter(ReportActivity.this,
					R.layout.spinner_layout, categoryListData);
			categoryAdapter
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spnSelectCategory.setAdapter(categoryAdapter);
			selectLayout.setVisibility(View.VISIBLE);
			break;

		case 3:
			tagForAction = 3;
			txtSelectCategory.setText("Select Owner:");
			categoryListData = getOwnerList();
			categoryAdapter = new CategoryAdapter(ReportActivity.this,
					R.layout.spinner_layout, categoryListData);
			categoryAdapter
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spnSelectCategory.setAdapter(categoryAdapter);
			selectLayout.setVisibility(View.VISIBLE);
			break;

		case 4:
			tagForAction = 4;
			txtSelectCategory.setText("Select Building:");
			categoryListData = getBuildingList();
			categoryAdapter = new CategoryAdapter(ReportActivity.this,
					R.layout.spinner_layout, categoryListData);
			categoryAdapter
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spnSelectCategory.setAdapter(categoryAdapter);
			selectLayout.setVisibility(View.VISIBLE);
			break;

		case 5:
			tagForAction = 5;
			txtSelectCategory.setText("Select Owner:");
			categoryListData = getOwnerList();
			categoryAdapter = new CategoryAdapter(ReportActivity.this,
					R.layout.spinner_layout, categoryListData);
			categoryAdapter
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spnSelectCategory.setAdapter(categoryAdapter);
			selectLayout.setVisibility(View.VISIBLE);

			break;

		case 6:
			tagForAction = 6;
			txtSelectCategory.setText("Select Tenant:");
			categoryListData = getTanentList();
			categoryAdapter = new CategoryAdapter(ReportActivity.this,
					R.layout.spinner_layout, categoryListData);
			categoryAdapter
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spnSelectCategory.setAdapter(categoryAdapter);
			selectLayout.setVisibility(View.VISIBLE);
			break;

		case 7:
			tagForAction = 7;
			// Reports 7 to 9 hide the category row, and categoryListData and data keep their
			// previous values.
			selectLayout.setVisibility(View.GONE);
			break;

		case 8:
			tagForAction = 8;
			selectLayout.setVisibility(View.GONE);
			break;

		case 9:
			tagForAction = 9;
			selectLayout.setVisibility(View.GONE);
			break;
			
		case 10:
			tagForAction = 10;
			txtSelectCategory.setText("Select Owner:");
			categoryListData = getOwnerList();
			categoryAdapter = new CategoryAdapter(ReportActivity.this,
					R.layout.spinner_layout, categoryListData);
			categoryAdapter
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spnSelectCategory.setAdapter(categoryAdapter);
			selectLayout.setVisibility(View.VISIBLE);
			break;
			
		}
	}

	/**
	 * Opens a date dialog and writes the chosen day as zero-padded MM/dd/yyyy into txtFrom for 0,
	 * or into txtTo for any other value.
	 */
	private void showDatePicker(int val) {

		DatePickerDialog.OnDateSetListener mDateSetListener;

		if (val == 0) {
			mDateSetListener = new DatePickerDialog.OnDateSetListener() {
				public void onDateSet(DatePicker view, int year,
						int monthOfYear, int dayOfMonth) {
					// monthOfYear counts from 0, so 1 is added, and a one-digit month or day gets
					// a leading 0: monthOfYear 2 with day 5 gives 03/05/ and then the year, and
					// monthOfYear 10 with day 23 gives 11/23/.
					if (String.valueOf(monthOfYear + 1).length() == 1) {
						if (String.valueOf(dayOfMonth).length() == 1) {
							txtFrom.setText("0" + (monthOfYear + 1) + "/0"
									+ dayOfMonth + "/" + year);
						} else {
							txtFrom.setText("0" + (monthOfYear + 1) + "/"
									+ dayOfMonth + "/" + year);
						}
					} else {
						if (String.valueOf(dayOfMonth).length() == 1) {
							txtFrom.setText((monthOfYear + 1) + "/0"
									+ dayOfMonth + "/" + year);
						} else {
							txtFrom.setText((monthOfYear + 1) + "/"
									+ dayOfMonth + "/" + year);
						}
					}
				}
			};
		} else {
			mDateSetListener = new DatePickerDialog.OnDateSetListener() {
				public void onDateSet(DatePicker view, int year,
						int monthOfYear, int dayOfMonth) {
					if (String.valueOf(monthOfYear + 1).length() == 1) {
						if (String.valueOf(dayOfMonth).length() == 1) {
							txtTo.setText("0" + (monthOfYear + 1) + "/0"
									+ dayOfMonth + "/" + year);
						} else {
							txtTo.setText("0" + (monthOfYear + 1) + "/"
									+ dayOfMonth + "/" + year);
						}
					} else {
						if (String.valueOf(dayOfMonth).length() == 1) {
							txtTo.setText((monthOfYear + 1) + "/0" + dayOfMonth
									+ "/" + year);
						} else {
							txtTo.setText((monthOfYear + 1) + "/" + dayOfMonth
									+ "/" + year);
						}
					}
				}
			};
		}

		// The dialog opens on today's date, not on the date already shown in the field.
		Calendar cal = Calendar.getInstance();
		DatePickerDialog dateDialog = new DatePickerDialog(this,
				mDateSetListener, cal.get(Calendar.YEAR),
				cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
		dateDialog.show();

	}

	/**
	 * Reads every building row, with the id from column 0 and the display name from column 1; the
	 * cursor and database are closed before returning, and an empty table gives an empty list.
	 */
	private ArrayList<CategoryData> getBuildingList() {
		ArrayList<CategoryData> list = new ArrayList<CategoryData>();
		DatabaseAccessor dbAcc = new DatabaseAccessor(this);
		Cursor mCursor = dbAcc.getBuildingDetails();
		if (mCursor.moveToFirst()) {
			do {
				CategoryData data = new CategoryData();
				data.setId(mCursor.getInt(0));
				data.setItemName(mCursor.getString(1));

				synchronized (this) {
					list.add(data);
				}

			} while (mCursor.moveToNext());
		}

		mCursor.close();
		dbAcc.closeDatabase();
		return list;
	}

	/**
	 * Owner entries also carry address and SSN besides id and names, and case 10 hands the
	 * selected entry to ProgressReport1099 as data.
	 */
	private ArrayList<CategoryData> getOwnerList() {
		ArrayList<CategoryData> list = new ArrayList<CategoryData>();
		DatabaseAccessor dbAcc = new DatabaseAccessor(this);
		Cursor mCursor = dbAcc.getOwnerDetails();
		if (mCursor.moveToFirst()) {
			do {
				CategoryData data = new CategoryData();
				// The owner id is read from column 11, the names and address from columns 0 to 5
				// and the SSN (the 1099 payer's number) from 9, following getOwnerDetails.
				data.setId(mCursor.getInt(11));
				data.setownerssn(mCursor.getString(9));
				data.setItemName(mCursor.getString(0));
				data.setLastName(mCursor.getString(1));
				data.setaddress(mCursor.getString(2));
				data.setcity(mCursor.getString(3));
				data.setstate(mCursor.getString(4));
				data.setpostalCode(mCursor.getString(5));

				synchronized (this) {
					list.add(data);
				}

			} while (mCursor.moveToNext());
		}

		mCursor.close();
		dbAcc.closeDatabase();
		return list;
	}

	private ArrayList<CategoryData> getTanentList() {
		ArrayList<CategoryData> list = new ArrayList<CategoryData>();
		DatabaseAccessor dbAcc = new DatabaseAccessor(this);
		Cursor mCursor = dbAcc.getTenantDetails();
		if (mCursor.moveToFirst()) {
			do {
				CategoryData data = new CategoryData();
				// The tenant id comes from column 21, and first and last names from columns 1 and
				// 2 of getTenantDetails.
				data.setId(mCursor.getInt(21));
				data.setItemName(mCursor.getString(1));
				data.setLastName(mCursor.getString(2));

				synchronized (this) {
					list.add(data);
				}

			} while (mCursor.moveToNext());
		}

		mCursor.close();
		dbAcc.closeDatabase();
		return list;
	}

	@SuppressWarnings("unused")
	private void showPDFPopup() {

		Runnable updater = new Runnable() {
			public void run() {

				ReportSendPopup report = new ReportSendPopup(ReportActivity.this);
				report.show();

			}
		};
		handler.post(updater);

	}

	/**
	 * Opens the fixed file Report.pdf under /sdcard in PdfViewerActivity, named directly as the
	 * intent's target class.
	 */
	private void showPDF() {

		Map<String, Class<? extends Activity>> extensionToActivity = new HashMap<String, Class<? extends Activity>>();
		extensionToActivity.put("pdf", PdfViewerActivity.class);
		Uri uri = Uri.parse("file:///sdcard/Report.pdf");
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		String file = uri.toString();
		// The extension is the text after the last dot, here pdf, which the map resolves to
		// PdfViewerActivity.
		String extension = file.substring(file.lastIndexOf('.') + 1);

		intent.setClass(ReportActivity.this, extensionToActivity.get(extension));
		ReportActivity.this.startActivity(intent);

	}
	
	/**
	 * Buildings owned by ownerId, with the id from column 0 and the address from column 1; case 10
	 * uses the ids to walk the owner's buildings.
	 */
	private ArrayList<BuildingData> getBuildingListByOwnerId(String ownerId) {
		ArrayList<BuildingData> list = new ArrayList<BuildingData>();
		DatabaseAccessor dbAcc = new DatabaseAccessor(this);
		Cursor mCursor = dbAcc.getBuildingDetailsByOwnerId(ownerId);
		if (mCursor.moveToFirst()) {
			do {
				BuildingData data = new BuildingData();
				data.setId(mCursor.getInt(0));
				data.setAddress(mCursor.getString(1));

				synchronized (this) {
					list.add(data);
				}

			} while (mCursor.moveToNext());
		}

		mCursor.close();
		dbAcc.closeDatabase();
		return list;
	}

	/**
	 * fromDate and toDate must already be in yyyy/MM/dd. Column 2 becomes the payee, which case 10
	 * treats as a contractor id, and column 3 becomes the amount as text.
	 */
	private ArrayList<ExpensesData> getExpenseInfoByBuildingId(String buid,String fromDate,String toDate) {
		ArrayList<ExpensesData> list = new ArrayList<ExpensesData>();
		DatabaseAccessor dbAcc = new DatabaseAccessor(this);
		Cursor mCursor = dbAcc.getExpensesDetailsFor1099(buid,fromDate,toDate);
		if (mCursor.moveToFirst()) {
			do {

				ExpensesData holder = new ExpensesData();
				holder.setDescription(mCursor.getString(0));
				holder.setBuilding(mCursor.getString(1));
				holder.setPayee(mCursor.getString(2));
				holder.setExpenseAmount(mCursor.getString(3));
				// Stored dates are in yyyy/MM/dd and are turned back into MM/dd/yyyy for display.
				holder.setexpenseDate(Utilities.converDateFormat(mCursor
						.getString(4), "yyyy/MM/dd", "MM/dd/yyyy"));
				holder.setcheckNo(mCursor.getString(5));
				holder.setCategory(mCursor.getString(6));
				holder.setNote(mCursor.getString(7));
				holder.setId(mCursor.getInt(8));

				synchronized (this) {
					list.add(holder);
				}

			} while (mCursor.moveToNext());
		}

		mCursor.close();
		dbAcc.closeDatabase();
		return list;
	}

	/**
	 * True when index is below the list size; the answer means something only for index >= 0,
	 * since any negative index also returns true.
	 */
	public static boolean hasIndex(ArrayList list, int index) {
		return list.size() > index;
	}

	/**
	 * Builds one contractor from the first row that matches the id, or returns null when none
	 * does; case 10 relies on that null to skip payees.
	 */
	private ContractorData loadContractorDetails(String uid) {

		ArrayList<ContractorData> list = new ArrayList<ContractorData>();
		DatabaseAccessor dbAcc = new DatabaseAccessor(this);
		Cursor mCursor = dbAcc.getContractorDetailsByID(uid);

		ContractorData holder = null;

		if (mCursor.moveToFirst()) {

			holder = new ContractorData();
			holder.setName(mCursor.getString(0));
			holder.setWebsite(mCursor.getString(1));
			holder.setAdderss(mCursor.getString(2));
			holder.setCity(mCursor.getString(3));
			holder.setState(mCursor.getString(4));
			holder.setPostalCode(mCursor.getString(5));
			holder.setCellPhonee(mCursor.getString(6));
			holder.setWorkPhone(mCursor.getString(7));
			holder.setFax(mCursor.getString(8));
			holder.setEmailCode(mCursor.getString(9));
			holder.setSSN(mCursor.getString(10));
			holder.setEin(mCursor.getString(11));
			holder.setNote(mCursor.getString(12));
			holder.setMISC(mCursor.getString(13));
			holder.setId(mCursor.getInt(14));

		}

		mCursor.close();
		dbAcc.closeDatabase();
		return holder;
	}

	/**
	 * Writes a standard report PDF on a worker thread behind a progress dialog, then opens it or
	 * shows an error popup.
	 */
	private class ProgressReport extends AsyncTask<String, Void, Boolean> {

		/**
		 * Created with the task in onClick on the UI thread, then shown and dismissed in the
		 * UI-thread callbacks.
		 */
		ProgressDialog dialog = new ProgressDialog(ReportActivity.this);
		ArrayList<String> leftSideSettingArrayList;
		ArrayList<String> rightSideReportInfoArrayList;
		ArrayList bottomTableData;
		CategoryData category;
		String tagForAction;
		/**
		 * Number of columns in the report's table, passed on to createPDF.
		 */
		int bottomTableCollumn;
		Context ctx;

		public ProgressReport(String tagForAction, Context ctx,
				ArrayList<String> leftSideSettingArrayList,
				ArrayList<String> rightSideReportInfoArrayList,
				int bottomTableCollumn, ArrayList bottomTableData,
				CategoryData category) {

			this.tagForAction = tagForAction;
			this.leftSideSettingArrayList = leftSideSettingArrayList;
			this.rightSideReportInfoArrayList = rightSideReportInfoArrayList;
			this.bottomTableCollumn = bottomTableCollumn;
			this.bottomTableData = bottomTableData;
			this.category = category;
			this.ctx = ctx;

		}

		@Override
		protected void onPreExecute() {
			dialog.setMessage("Generating PDF File...");
			dialog.show();
		}

		/**
		 * Runs off the UI thread; imgByte is read from the activity at this point, so it holds
		 * whatever value the last Run Report set.
		 */
		@Override
		protected Boolean doInBackground(String... arg0) {

			PrintReport report = new PrintReport();
			return report.createPDF(tagForAction, ctx, leftSideSettingArrayList,
					rightSideReportInfoArrayList, bottomTableCollumn,
					bottomTableData, category, imgByte);
		}

		/**
		 * Runs on the UI thread after createPDF returns, so the viewer is started only after the
		 * file has been written, and only when all of it was.
		 */
		@Override
		protected void onPostExecute(Boolean written) {
			if (written)
				showPDF();
			else
				Utilities.showPopup(ReportActivity.this, "Error!", "The report could not be created.", "Ok");
			dialog.dismiss();

		}

	}
	
	/**
	 * Follows the same flow as ProgressReport for the 1099 report, but uses PrintReport1099 and
	 * takes the owner, the contractor totals, the image path and the start date.
	 */
	private class ProgressReport1099 extends AsyncTask<String, Void, Boolean> {

		String imageUrl;
		CategoryData data;
		ArrayList totalContractor;
		Context ctx;
		ProgressDialog dialog = new ProgressDialog(ReportActivity.this);
		String fromDate = "";
	
		public ProgressReport1099(Context ctx,
				ArrayList totalContractor,CategoryData data,String imageUrl,String fromDate) {
			this.ctx = ctx;
			this.totalContractor = totalContractor;
			this.data = data;
			this.imageUrl = imageUrl;
			this.fromDate = fromDate;
		}

		@Override
		protected void onPreExecute() {
			dialog.setMessage("Generating PDF File...");
			dialog.show();
		}

		@Override
		protected Boolean doInBackground(String... arg0) {

			PrintReport1099 report = new PrintReport1099();
			return report.createPDF(ctx, totalContractor,data,imageUrl,fromDate);
		}

		/**
		 * As in ProgressReport, the viewer opens only when createPDF reports success, and the
		 * dialog is dismissed either way.
		 */
		@Override
		protected void onPostExecute(Boolean written) {
			if (written)
				showPDF();
			else
				Utilities.showPopup(ReportActivity.this, "Error!", "The report could not be created.", "Ok");
			dialog.dismiss();

		}

	}
}
