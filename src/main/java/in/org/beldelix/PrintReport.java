/*
 * Builds a PDF report with iText and writes it to external storage. The page has a header table,
 * with a logo and five setting lines on the left and a print timestamp plus three bold title lines
 * on the right, then a rule, then data tables. The layout of the data section is chosen by the
 * element type of the supplied list together with an action tag. createPDF drives the whole run:
 * dynemicTable supplies fresh full-width tables, insertCell adds borderless padded text cells, and
 * getMonthFromDate turns a slash-separated date into a month number for the monthly finance
 * summary. Amounts arrive as strings, are parsed to doubles, summed per group and printed with two
 * decimals after a currency symbol chosen from the network country.
 */
package in.org.beldelix;

import android.content.Context;
import android.os.Environment;
import android.telephony.TelephonyManager;

import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.Image;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;
import com.itextpdf.text.pdf.draw.LineSeparator;

import in.org.zalneren.CategoryData;
import in.org.zalneren.ExpensesData;
import in.org.zalneren.FinanceData;
import in.org.zalneren.FinanceTenantPaymentData;
import in.org.zalneren.PaymentData;
import in.org.zalneren.ReportByOwnerData;
import in.org.zalneren.TenantData;

import java.io.File;
import java.io.FileOutputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Currency;
import java.util.Locale;

/**
 * This class is used to print the report .
 *
 */

public class PrintReport {

	/**
	 * Every data table in createPDF comes from here at full page width. iText fills a table row
	 * left to right and starts a new row after this many cells, so one record sits on one row only
	 * when the caller's column count equals the number of values each branch inserts per record.
	 */
	private PdfPTable dynemicTable(int colloumn) {
		PdfPTable tempTable = new PdfPTable(colloumn);
		tempTable.setWidthPercentage(100f);
		return tempTable;
	}

	private void insertCell(PdfPTable table, String text, int align,
			int colspan, Font font) {
		// Trimming means a null value from any getter throws NullPointerException here. The outer
		// catch of createPDF handles it, so the report stops early and the method returns false.
		PdfPCell cell = new PdfPCell(new Phrase(text.trim(), font));
		// Callers always pass 0 for align, which is iText's Element.ALIGN_LEFT, so every data cell
		// is left aligned.
		cell.setHorizontalAlignment(align);
		cell.setColspan(colspan);
		// A blank or whitespace-only value still gets a cell with a minimum height of 10 points,
		// so the slot is kept and the following values stay in their columns.
		if (text.trim().equalsIgnoreCase(""))
			cell.setMinimumHeight(10f);
		// Border 0 removes all four borders, so tables print as plain columns. The 10-point top
		// and bottom padding is what separates the rows visually.
		cell.setBorder(0);
		cell.setPaddingTop(10f);
		cell.setPaddingBottom(10f);
		table.addCell(cell);
	}

	// Returns the month number from a date of the form "month/..."
	private int getMonthFromDate(String value) {
		// Null or empty input returns 0. That matches none of the months 1 to 12 checked in the
		// finance summary, so such records are counted in no month.
		int i = 0;
		if (value != null && value.length() > 0) {
			// Only the first element of the split is parsed as the month, so a first piece of "3"
			// returns 3. A first piece that is not a number makes Integer.valueOf throw
			// NumberFormatException, which ends createPDF with false.
			String[] month = TextSplit.splitIntoTwo(value, "/");
			i = Integer.valueOf(month[0]);
		}
		return i;
	}

	/**
	 * Writes the whole report in one pass. leftSideSettingArrayList needs at least 5 entries and
	 * rightSideReportInfoArrayList at least 3. The first element of bottomTableData decides the
	 * layout, and every element is then cast to that element's type. All exceptions are printed
	 * here and never reach the caller, which is told by a false result that the report is
	 * incomplete.
	 */
	public boolean createPDF(String tagForAction, Context con,
			ArrayList<String> leftSideSettingArrayList,
			ArrayList<String> rightSideReportInfoArrayList, int bottomTableCollumn,
			ArrayList bottomTableData, CategoryData unusedCategory, byte[] imgByte) {
		// doc and docWriter are declared outside the try so the finally block can close them.
		// written stays false unless the body runs all the way to the line that sets it.
		com.itextpdf.text.Document doc = new com.itextpdf.text.Document();
		PdfWriter docWriter = null;
		boolean written = false;

		try {
			File file = null;
			// Three fonts are used: 14-point bold black Helvetica for the three right-hand title
			// lines, 12-point Times Roman for table cells, and its bold variant for the total
			// paragraphs.
			Font bfBold12 = new Font(Font.FontFamily.HELVETICA, 14, Font.BOLD, new BaseColor(0, 0, 0));

			Font bf12 = new Font(Font.FontFamily.TIMES_ROMAN, 12);
			Font fontTotal = new Font(Font.FontFamily.TIMES_ROMAN, 12, Font.BOLD);

			// get external storage path
			if (Environment.getExternalStorageState() != null) {
				// The file is always Report.pdf at the external storage root, so each call
				// overwrites the previous report. If the storage state is null, file stays null,
				// the FileOutputStream constructor throws NullPointerException, and the result is
				// false.
				File root = android.os.Environment.getExternalStorageDirectory();

				file = new File(root, "Report.pdf");
			}

			// getInstance binds the writer to doc. Metadata, margins and page size are set before
			// doc.open() because iText applies them to the first page when the document opens.
			docWriter = PdfWriter.getInstance(doc, new FileOutputStream(file));
			// document header attributes
			doc.addAuthor("SelsaRen");
			doc.addCreationDate();
			doc.addProducer();
			doc.addCreator("SelsaRen");
			doc.addTitle("Report with SelsaRen");
			// The arguments are left, right, top and bottom, giving 10-point side margins and
			// 20-point top and bottom margins on A4.
			doc.setMargins(10, 10, 20, 20);
			doc.setPageSize(PageSize.A4);

			// open document
			doc.open();
			Paragraph paragraph = new Paragraph("");
			// The relative widths 10 and 20 give the left header column one third of the page
			// width and the right column two thirds.
			PdfPTable table = new PdfPTable(new float[] { 10, 20 });
			table.setWidthPercentage(100);

			// create table of left cell
			PdfPTable pTable = new PdfPTable(1);
			pTable.setWidthPercentage(100);

			// add imgeView to table
			Image img;
			// A non-empty byte array is used as the logo; otherwise Utilities.saveImage(con)
			// supplies the image. Image.getInstance throws for data it cannot read as an image,
			// which ends the report with false.
			if (imgByte != null && imgByte.length > 0) {
				 img = Image.getInstance(imgByte);
			} else {
				img = Image.getInstance(Utilities.saveImage(con));
			}
	
			 // The false argument keeps the image at its own size instead of scaling it to fit the
			 // cell.
			 PdfPCell cell = new PdfPCell(img,false);

			 cell.setPadding(10.0f);

			cell.setBorder(0);
			pTable.addCell(cell);

			// Indexes 0 to 4 are read unconditionally. A list with fewer than five entries throws
			// IndexOutOfBoundsException, which is caught at the end and gives a false result.
			cell = new PdfPCell(new Paragraph(leftSideSettingArrayList.get(0)));
			cell.setBorder(0);
			cell.setPaddingLeft(10f);
			pTable.addCell(cell);

			cell = new PdfPCell(new Paragraph(leftSideSettingArrayList.get(1)));
			cell.setBorder(0);
			cell.setPaddingLeft(10f);
			pTable.addCell(cell);

			cell = new PdfPCell(new Paragraph(leftSideSettingArrayList.get(2)));
			cell.setBorder(0);
			cell.setPaddingLeft(10f);
			pTable.addCell(cell);

			cell = new PdfPCell(new Paragraph(leftSideSettingArrayList.get(3)));
			cell.setBorder(0);
			cell.setPaddingLeft(10f);
			pTable.addCell(cell);
			cell = new PdfPCell(new Paragraph(leftSideSettingArrayList.get(4)));
			cell.setBorder(0);
			cell.setPaddingLeft(10f);
			pTable.addCell(cell);

			 // The nested left table becomes a single cell spanning four rows. Those rows match
			 // the four right-hand cells added next: the timestamp and the three title lines.
			 PdfPCell table_cell=new PdfPCell(pTable);
			 table_cell.setRowspan(4);

			table.addCell(table_cell);

			// Date and time come from two separate Utilities.dateAndTime calls, one with "date"
			// and one with "time".
			PdfPCell table_cell2 = new PdfPCell(new Paragraph("Date Printed: "
					+ Utilities.dateAndTime("date") + ", Time: "
					+ Utilities.dateAndTime("time")));
			table_cell2.setPaddingTop(5f);
			table_cell2.setPaddingBottom(10f);
			table_cell2.setPaddingLeft(10f);
			table_cell2.setVerticalAlignment(Element.ALIGN_MIDDLE);

			table.addCell(table_cell2);
			table_cell2 = new PdfPCell(new Phrase(
					rightSideReportInfoArrayList.get(0), bfBold12));
			table_cell2.setPaddingTop(15f);
			table_cell2.setPaddingBottom(20f);
			table_cell2.setPaddingLeft(10f);
			table_cell2.setVerticalAlignment(Element.ALIGN_MIDDLE);
			table.addCell(table_cell2);

			table_cell2 = new PdfPCell(new Phrase(
					rightSideReportInfoArrayList.get(1), bfBold12));
			table_cell2.setPaddingLeft(10f);
			table_cell2.setPaddingTop(15f);
			table_cell2.setPaddingBottom(20f);
			table_cell2.setVerticalAlignment(Element.ALIGN_MIDDLE);
			table.addCell(table_cell2);

			table_cell2 = new PdfPCell(new Phrase(
					rightSideReportInfoArrayList.get(2), bfBold12));
			table_cell2.setPaddingLeft(10f);
			table_cell2.setPaddingTop(15f);
			table_cell2.setPaddingBottom(20f);
			table_cell2.setVerticalAlignment(Element.ALIGN_MIDDLE);
			table.addCell(table_cell2);

			// Wrapping the header table in a Paragraph lets setSpacingAfter leave 10 points below
			// it before the rule.
			paragraph.add(table);

			paragraph.setSpacingAfter(10);
			doc.add(paragraph);

			LineSeparator line = new LineSeparator();
			// The LineSeparator draws a horizontal rule across the page between the header and the
			// data section.
			doc.add(line);

			// The first data table is created before the branching so every layout can put its
			// header row into it. The default-cell border set here applies only to cells the table
			// builds itself; insertCell passes finished cells and sets their borders itself.
			PdfPTable dyanamicTable = dynemicTable(bottomTableCollumn);
			dyanamicTable.getDefaultCell().setBorder(0);
			dyanamicTable.setSpacingBefore(10);

			// Get currency symbol
			String symbol = "$";

			try {
				// The Locale is built from the display name of the default language and the
				// network country ISO code, and Currency.getInstance reads only the country part.
				// An empty country code, as when no network is registered, makes getInstance
				// throw, and the catch keeps "$".
				String countrycode = ((TelephonyManager) con
						.getSystemService(Context.TELEPHONY_SERVICE))
						.getNetworkCountryIso();

				symbol = Currency.getInstance(
						new Locale(Locale.getDefault().getDisplayLanguage(),
								countrycode)).getSymbol();
			} catch (Exception e) {
				e.printStackTrace();
				
				// Report the error
				CrashFinder crash = new CrashFinder();
				// The failure is printed and stored through CrashFinder, but the report continues
				// with the fallback symbol.
				crash.storeCrashDetails(e.toString());
			}

			// Insert bottom data on table

			if (bottomTableData != null && bottomTableData.size() > 0) {

				// The class of the first element picks the layout family, and the tag then picks
				// the columns. Every element is cast to that class, so a mixed list throws
				// ClassCastException and ends the report with false.
				if (bottomTableData.get(0) instanceof TenantData) {

					// The literal is the receiver here, so a null tag is harmless in this branch.
					// Branches further down call tagForAction.equalsIgnoreCase and throw
					// NullPointerException on a null tag.
					if ("lateTanent".equalsIgnoreCase(tagForAction)) {
						// Populate columns for selected tanent
						insertCell(dyanamicTable, "LAST NAME", 0, 0, bf12);
						insertCell(dyanamicTable, "FIRST NAME", 0, 0, bf12);
						insertCell(dyanamicTable, "ADDRESS", 0, 0, bf12);
						insertCell(dyanamicTable, "HOME PHONE", 0, 0, bf12);
						insertCell(dyanamicTable, "WORK PHONE", 0, 0,
								bf12);

						insertCell(dyanamicTable, "MOBILE PHONE", 0, 0, bf12);

						// Each tenant fills exactly six cells, so with six columns every tenant
						// takes one row under the header.
						int l = bottomTableData.size();

						// Insert value on cell
						for (int i = 0; i < l; i++) {
							TenantData text = (TenantData) bottomTableData
									.get(i);

							insertCell(dyanamicTable, text.getLastName(), 0, 0,
									bf12);
							insertCell(dyanamicTable, text.getFirstName(), 0, 0,
									bf12);
							insertCell(dyanamicTable, text.getAddress(), 0, 0,
									bf12);
							insertCell(dyanamicTable, text.getHomePhone(), 0, 0,
									bf12);
							insertCell(dyanamicTable, text.getWorkPhone(), 0, 0,
									bf12);
							insertCell(dyanamicTable, text.getMobile(), 0, 0,
									bf12);
						}
					} else if ("tanentPhone".equalsIgnoreCase(tagForAction)) {
						insertCell(dyanamicTable, "LAST NAME", 0, 0, bf12);
						insertCell(dyanamicTable, "FIRST NAME", 0, 0, bf12);
						insertCell(dyanamicTable, "ADDRESS", 0, 0, bf12);
						insertCell(dyanamicTable, "HOME PHONE", 0, 0, bf12);
						insertCell(dyanamicTable, "WORK PHONE", 0, 0,
								bf12);

						insertCell(dyanamicTable, "MOBILE PHONE", 0, 0, bf12);

						int l = bottomTableData.size();

						// Insert value on cell
						for (int i = 0; i < l; i++) {
							TenantData text = (TenantData) bottomTableData
									.get(i);

							insertCell(dyanamicTable, text.getLastName(), 0, 0,
									bf12);
							insertCell(dyanamicTable, text.getFirstName(), 0, 0,
									bf12);
							insertCell(dyanamicTable, text.getAddress(), 0, 0,
									bf12);
							insertCell(dyanamicTable, text.getHomePhone(), 0, 0,
									bf12);
							insertCell(dyanamicTable, text.getWorkPhone(), 0, 0,
									bf12);
							insertCell(dyanamicTable, text.getMobile(), 0, 0,
									bf12);
						}
					}

					doc.add(dyanamicTable);

				} else if (bottomTableData.get(0) instanceof PaymentData) {
					// Income by building uses six columns and one grand total. Amounts go through
					// Double.parseDouble, so an empty or non-numeric amount throws
					// NumberFormatException. For amounts "100" and "250.5" the total is 350.5,
					// printed as 350.50.
					if (tagForAction.equalsIgnoreCase("IncomeBuildingReport")) {
						insertCell(dyanamicTable, "DATE PAID", 0, 0, bf12);

						insertCell(dyanamicTable, "FOR MONTH", 0, 0, bf12);
						insertCell(dyanamicTable, "FOR YEAR", 0, 0, bf12);
						insertCell(dyanamicTable, "FIRST NAME", 0, 0, bf12);
						insertCell(dyanamicTable, "LAST NAME", 0, 0, bf12);
						insertCell(dyanamicTable, "AMOUNT PAID", 0, 0, bf12);

						int l = bottomTableData.size();
						double total = 0.0d;
						for (int i = 0; i < l; i++) {
							PaymentData text = (PaymentData) bottomTableData
									.get(i);
							insertCell(dyanamicTable, text.getPaymentDate(), 0,
									0, bf12);
							insertCell(dyanamicTable, text.getPaymentMonth(), 0,
									0, bf12);
							insertCell(dyanamicTable, text.getPaymentYear(), 0,
									0, bf12);
							insertCell(dyanamicTable,
									text.getTenantFirstName(), 0, 0, bf12);
							insertCell(dyanamicTable, text.getTenantLastName(),
									0, 0, bf12);
							insertCell(dyanamicTable, text.getAmount(), 0, 0,
									bf12);

							total = total
									+ Double.parseDouble(text.getAmount());

						}
						doc.add(dyanamicTable);

						BigDecimal totalValue = new BigDecimal(total);

						// The total paragraphs are positioned by a run of leading spaces rather
						// than table cells. String.format uses the default locale, so the decimal
						// separator may be a comma.
						doc.add(new Paragraph(
								"                                                                                                        Total        "
										+ symbol + String.format("%.2f", total),
								fontTotal));

					}

					else if (tagForAction.equalsIgnoreCase("tanentPaymentReport")) {
						// Populate columns for selected tanent

						insertCell(dyanamicTable, "LAST NAME", 0, 0, bf12);
						insertCell(dyanamicTable, "FIRST NAME", 0, 0, bf12);
						insertCell(dyanamicTable, "DATEPAID", 0, 0, bf12);
						insertCell(dyanamicTable, "AMOUNT PAID", 0, 0, bf12);
						insertCell(dyanamicTable, "FOR MONTH", 0, 0, bf12);
						insertCell(dyanamicTable, "FORYEAR", 0, 0, bf12);
						insertCell(dyanamicTable, "NOTES", 0, 0, bf12);

						// This payment layout lists seven values per payment, including notes, and
						// prints no total.
						int l = bottomTableData.size();

						// Insert value on cell
						for (int i = 0; i < l; i++) {
							PaymentData text = (PaymentData) bottomTableData
									.get(i);
							insertCell(dyanamicTable,
									text.getTenantLastName(), 0, 0, bf12);
							insertCell(dyanamicTable,
									text.getTenantFirstName(), 0, 0, bf12);
							insertCell(dyanamicTable, text.getPaymentDate(), 0,
									0, bf12);
							insertCell(dyanamicTable, text.getAmount(), 0, 0,
									bf12);
							insertCell(dyanamicTable, text.getPaymentMonth(), 0,
									0, bf12);
							insertCell(dyanamicTable, text.getPaymentYear(), 0,
									0, bf12);
							insertCell(dyanamicTable, text.getNote(), 0, 0,
									bf12);

						}
						doc.add(dyanamicTable);

					}

				} else if (bottomTableData.get(0) instanceof ReportByOwnerData) {

					// Each ReportByOwnerData is one group. The header row goes out as its own
					// table first, then each group gets a fresh table of rows followed by its sub
					// total line. For two groups summing 300 and 200, the sub totals print 300.00
					// and 200.00 and the total prints 500.00.
					if (tagForAction.equalsIgnoreCase("IncomeOwnerReport")) {

						int l = bottomTableData.size();

						insertCell(dyanamicTable, "BUILDING ADDRESS", 0, 0,
								bf12);
						insertCell(dyanamicTable, "DATE PAID", 0, 0, bf12);
						insertCell(dyanamicTable, "FOR MONTH", 0, 0, bf12);
						insertCell(dyanamicTable, "FOR YEAR", 0, 0, bf12);
						insertCell(dyanamicTable, "FIRST NAME", 0, 0, bf12);
						insertCell(dyanamicTable, "LAST NAME", 0, 0, bf12);
						insertCell(dyanamicTable, "AMOUNT PAID", 0, 0, bf12);

						doc.add(dyanamicTable);

						double total = 0.0d;
						for (int i = 0; i < l; i++) {

							ReportByOwnerData category = (ReportByOwnerData) bottomTableData
									.get(i);

							// A null payment list here throws NullPointerException. The Rent Roll
							// and expense branches below skip such groups instead.
							ArrayList<PaymentData> categoryList = category
									.getListOfPaymentData();

							// A new table per group lets each group's rows be followed directly by
							// that group's own sub total paragraph.
							dyanamicTable = dynemicTable(bottomTableCollumn);
							dyanamicTable.getDefaultCell().setBorder(0);
							dyanamicTable.setSpacingBefore(10);

							int m = categoryList.size();
							double subTotal = 0.0d;
							for (int j = 0; j < m; j++) {
								PaymentData text = categoryList
										.get(j);

								insertCell(dyanamicTable,
										text.getBuildingAddress(), 0, 0, bf12);

								insertCell(dyanamicTable, text.getPaymentDate(),
										0, 0, bf12);
								insertCell(dyanamicTable,
										text.getPaymentMonth(), 0, 0, bf12);
								insertCell(dyanamicTable, text.getPaymentYear(),
										0, 0, bf12);
								insertCell(dyanamicTable,
										text.getTenantFirstName(), 0, 0, bf12);
								insertCell(dyanamicTable,
										text.getTenantLastName(), 0, 0, bf12);
								insertCell(dyanamicTable, text.getAmount(), 0,
										0, bf12);
								subTotal = subTotal
										+ Double.parseDouble(text.getAmount());

							}
							doc.add(dyanamicTable);

							BigDecimal subTotalValue = new BigDecimal(subTotal);
							doc.add(new Paragraph(
									"                                                                                                       Sub Total        "
											+ symbol
											+ String.format("%.2f", subTotal),
									fontTotal));

							// The grand total is the sum of the printed sub totals.
							total = total + subTotal;

						}
						BigDecimal totalValue = new BigDecimal(total);

						doc.add(new Paragraph(
								"                                                                                                      Total        "
										+ symbol
										+ " " + String.format("%.2f", total),
								fontTotal));

					}

					else if (tagForAction.equalsIgnoreCase("Rent Roll")) {
						// Populate columns for all Tenats

						insertCell(dyanamicTable, "LAST NAME", 0, 0, bf12);

						insertCell(dyanamicTable, "FIRST NAME", 0, 0, bf12);
						insertCell(dyanamicTable, "DATEPAID", 0, 0, bf12);
						insertCell(dyanamicTable, "AMOUNT PAID", 0, 0, bf12);
						insertCell(dyanamicTable, "FOR MONTH", 0, 0, bf12);
						insertCell(dyanamicTable, "FORYEAR", 0, 0, bf12);
						insertCell(dyanamicTable, "NOTES", 0, 0, bf12);

						doc.add(dyanamicTable);

						// In Rent Roll, a group with a null payment list is skipped entirely and
						// adds no table and nothing to the final total. Every other group prints
						// its own Total line, and finalTotal sums those lines.
						int l = bottomTableData.size();
						// For RENT ROLLS
						double finalTotal = 0.0d;
						for (int i = 0; i < l; i++) {

							ReportByOwnerData category = (ReportByOwnerData) bottomTableData
									.get(i);

							ArrayList<PaymentData> categoryList = category
									.getListOfPaymentData();

							if (categoryList != null) {
								dyanamicTable = dynemicTable(bottomTableCollumn);
								dyanamicTable.getDefaultCell().setBorder(0);
								dyanamicTable.setSpacingBefore(10);

								int m = categoryList.size();
								double total = 0.0d;
								for (int j = 0; j < m; j++) {
									PaymentData text = categoryList
											.get(j);
									insertCell(dyanamicTable,
											text.getTenantLastName(), 0, 0,
											bf12);
									insertCell(dyanamicTable,
											text.getTenantFirstName(), 0, 0,
											bf12);
									insertCell(dyanamicTable,
											text.getPaymentDate(), 0, 0, bf12);
									insertCell(dyanamicTable, text.getAmount(),
											0, 0, bf12);
									insertCell(dyanamicTable,
											text.getPaymentMonth(), 0, 0, bf12);
									insertCell(dyanamicTable,
											text.getPaymentYear(), 0, 0, bf12);
									insertCell(dyanamicTable, text.getNote(), 0,
											0, bf12);
									total = total
											+ Double.parseDouble(text
													.getAmount());

								}

								doc.add(dyanamicTable);
								finalTotal = finalTotal + total;

								BigDecimal totalValue = new BigDecimal(total);

								doc.add(new Paragraph(
										"                          \t                                                            Total          "
												+ symbol
												+ " "
												+ String.format("%.2f", total),
										fontTotal));

							}
						}

						BigDecimal totalFinalValue = new BigDecimal(finalTotal);
						doc.add(new Paragraph(
								"                          \t                                                        Final Total          "
										+ symbol + " "
										+ String.format("%.2f", finalTotal),
								fontTotal));

					}

					else if (tagForAction
							.equalsIgnoreCase("ExpenseOwnerReport")) {

						// Expense amounts are added only when non-empty, so a blank amount prints
						// an empty cell and adds 0. A non-empty, non-numeric amount still throws.
						insertCell(dyanamicTable, "ADDRESS", 0, 0, bf12);
						insertCell(dyanamicTable, "PAID DATE", 0, 0,
								bf12);
						insertCell(dyanamicTable, "DESCRIPTION", 0, 0, bf12);
						insertCell(dyanamicTable, "PAYEE", 0, 0, bf12);
						insertCell(dyanamicTable, "NOTES", 0, 0, bf12);
						insertCell(dyanamicTable, "CATEGORY", 0, 0, bf12);
						insertCell(dyanamicTable, "EXPENSE AMOUNT", 0, 0, bf12);

						doc.add(dyanamicTable);
						double total = 0.0d;
						int l = bottomTableData.size();

						for (int i = 0; i < l; i++) {

							ReportByOwnerData category = (ReportByOwnerData) bottomTableData
									.get(i);

							ArrayList<ExpensesData> categoryList = category
									.getListOfExpensesData();

							if (categoryList != null) {
								dyanamicTable = dynemicTable(bottomTableCollumn);
								dyanamicTable.getDefaultCell().setBorder(0);
								dyanamicTable.setSpacingBefore(10);

								int m = categoryList.size();
								double subTotal = 0.0d;
								for (int j = 0; j < m; j++) {
									ExpensesData text = categoryList
											.get(j);

									insertCell(dyanamicTable,
											text.getBuilding(), 0, 0, bf12);

									insertCell(dyanamicTable,
											text.getexpenseDate(), 0, 0, bf12);

									insertCell(dyanamicTable,
											text.getDescription(), 0, 0, bf12);
									insertCell(dyanamicTable, text.getPayee(),
											0, 0, bf12);
									insertCell(dyanamicTable, text.getNote(), 0,
											0, bf12);
									insertCell(dyanamicTable,
											text.getCategory(), 0, 0, bf12);
									insertCell(dyanamicTable,
											text.getExpenseAmount(), 0, 0, bf12);
									if (text.getExpenseAmount().length() > 0)
										subTotal = subTotal
												+ Double.parseDouble(text
														.getExpenseAmount());

								}
								doc.add(dyanamicTable);

								BigDecimal totalval = new BigDecimal(subTotal);

								doc.add(new Paragraph(
										"                          \t                                                            Sub Total          "
												+ symbol
												+ " "
												+ String.format("%.2f", subTotal),
										fontTotal));

								total = total + subTotal;
							}

						}
						BigDecimal totalValue = new BigDecimal(total);
						doc.add(new Paragraph(
								"                          \t                                                            Total          "
										+ symbol + " "
										+ String.format("%.2f", total),
								fontTotal));

					}

				} else if (bottomTableData.get(0) instanceof ExpensesData) {
					// Consecutive rows are grouped by category, compared without regard to case,
					// so the list is expected in category order. With categories A, A, B and
					// amounts 10, 5, 7, reaching B flushes A with a Category Total of 15.00, and
					// the run ends with Category Total 7.00 and Total 22.00.
					if (tagForAction.equalsIgnoreCase("ExpenseBuildingReport")) {

						insertCell(dyanamicTable, "PAID DATE", 0, 0, bf12);
						insertCell(dyanamicTable, "DESCRIPTION", 0, 0, bf12);
						insertCell(dyanamicTable, "PAYEE", 0, 0, bf12);
						insertCell(dyanamicTable, "NOTES", 0, 0, bf12);
						insertCell(dyanamicTable, "CATEGORY", 0, 0, bf12);
						insertCell(dyanamicTable, "EXPENSE AMOUNT", 0, 0, bf12);

						int l = bottomTableData.size();
						double total = 0.0d;
						double categoryTotal = 0.0d;
						// An empty currenCategory means no row has been read yet, so the first row
						// never triggers a flush.
						String currenCategory = "";
						for (int i = 0; i < l; i++) {

							ExpensesData text = (ExpensesData) bottomTableData
									.get(i);

							// Category changed: close the previous category's table and print its total
							if (currenCategory.length() > 0
									&& !currenCategory.equalsIgnoreCase(text
									.getCategory())) {
								doc.add(dyanamicTable);
								BigDecimal totalenterval = new BigDecimal(
										categoryTotal);
								dyanamicTable = dynemicTable(bottomTableCollumn);
								dyanamicTable.getDefaultCell().setBorder(0);
								dyanamicTable.setSpacingBefore(10);

								doc.add(new Paragraph(
										"                          \t                                                                 Category Total          "
												+ symbol
												+ " "
												+ String.format("%.2f", categoryTotal),
										fontTotal));

								total = total + categoryTotal;
								categoryTotal = 0.0d;
							}

							insertCell(dyanamicTable, text.getexpenseDate(), 0,
									0, bf12);
							insertCell(dyanamicTable, text.getDescription(), 0,
									0, bf12);
							insertCell(dyanamicTable, text.getPayee(), 0, 0, bf12);
							insertCell(dyanamicTable, text.getNote(), 0, 0, bf12);
							insertCell(dyanamicTable, text.getCategory(), 0, 0, bf12);
							insertCell(dyanamicTable, text.getExpenseAmount(), 0,
									0, bf12);

							currenCategory = text.getCategory();
							if (text.getExpenseAmount().length() > 0)
								categoryTotal = categoryTotal
										+ Double.parseDouble(text
										.getExpenseAmount());

						}
						// The loop never flushes the last category, so that category's table, its
						// total line and its addition to the grand total happen here.
						total = total + categoryTotal;

						doc.add(dyanamicTable);
						BigDecimal totalenterval = new BigDecimal(categoryTotal);

						doc.add(new Paragraph(
								"                          \t                                                                 Category Total          "
										+ symbol
										+ " "
										+ String.format("%.2f", categoryTotal),
								fontTotal));

						BigDecimal totalValue = new BigDecimal(total);
						doc.add(new Paragraph(
								"                          \t                                                                 Total          "
										+ symbol + " "
										+ String.format("%.2f", total),
								fontTotal));

					}

				} else if (bottomTableData.get(0) instanceof FinanceData) {

					// The monthly summary makes twelve passes. Each pass scans every FinanceData's
					// tenant payments and expenses and sums those whose date month equals j + 1. A
					// payment dated "3/..." with amount 100 therefore lands in income[2].
					if (tagForAction.equalsIgnoreCase("TotalFinanceOwner")) {

						insertCell(dyanamicTable, "MONTH", 0, 0, bf12);
						insertCell(dyanamicTable, "INCOME", 0, 0, bf12);
						insertCell(dyanamicTable, "EXPENSE", 0, 0, bf12);
						insertCell(dyanamicTable, "TOTAL", 0, 0, bf12);

						int l = bottomTableData.size();

						int k = 12;
						double[] income = new double[k];
						double[] expence = new double[k];
						for (int j = 0; j < k; j++) {

							double monthIncom = 0.0d;
							double monthExpense = 0.0d;

							for (int i = 0; i < l; i++) {

								FinanceData category = (FinanceData) bottomTableData
										.get(i);

								// Income from tenant

								ArrayList<FinanceTenantPaymentData> financeTenantPaymentList = category
										.getPaymentListArray();

								int m = financeTenantPaymentList.size();

								for (int n = 0; n < m; n++) {
									ArrayList<PaymentData> paymentList = financeTenantPaymentList
											.get(n).getPaymentListArray();

									int o = paymentList.size();
									for (int p = 0; p < o; p++) {

										PaymentData pData = paymentList.get(p);

										int monthID = getMonthFromDate(pData
												.getPaymentDate());

										if (monthID == j + 1) {
											// Payment amounts are parsed without an emptiness
											// check, unlike expense amounts below, so an empty
											// payment amount throws.
											monthIncom = monthIncom
													+ Double.valueOf(pData
													.getAmount());
										}

									}

								}

								// Sum of expense

								ArrayList<ExpensesData> expenseList = category
										.getExpenseList();
								int o = expenseList.size();

								for (int p = 0; p < o; p++) {
									ExpensesData expData = expenseList.get(p);

									int monthID = getMonthFromDate(expData
											.getexpenseDate());
									if (monthID == j + 1) {
										if (expData.getExpenseAmount().length() > 0) {
											monthExpense = monthExpense
													+ Double.valueOf(expData
													.getExpenseAmount());
										}
									}

								}

							}

							income[j] = monthIncom;
							expence[j] = monthExpense;

						}

						double categoryExpense = 0d;
						double categoryIncome = 0d;

						for (int i = 0; i < k; i++) {

							// Constants.monthsList is read at indexes 0 to 11, so it needs at
							// least twelve entries.
							insertCell(dyanamicTable, Constants.monthsList[i],
									0, 0, bf12);

							BigDecimal monthIncom = new BigDecimal(income[i]);

							BigDecimal monthExpense = new BigDecimal(expence[i]);

							insertCell(dyanamicTable,
									String.format("%.2f", income[i]), 0, 0, bf12);

								
								insertCell(dyanamicTable,
										String.format("%.2f", expence[i]), 0, 0, bf12);

							// The net for a month is income minus expense; for example, income 500
							// and expense 120 print 380.00. A negative net prints with a minus
							// sign.
							double temp = income[i] - expence[i];
							BigDecimal totalValue = new BigDecimal(temp);

							insertCell(dyanamicTable,
									String.format("%.2f",temp), 0, 0, bf12);

							 categoryExpense = categoryExpense
									+ expence[i];
							 categoryIncome = categoryIncome + income[i];

						}

						// The column total row reuses the four columns: a label, the summed
						// income, the summed expense and their difference.
						insertCell(dyanamicTable, "Column Total :", 0, 0, bf12);
						BigDecimal categoryIncomeValue = new BigDecimal(
								categoryIncome);
						BigDecimal categoryExpenseValue = new BigDecimal(
								categoryExpense);

						
							insertCell(dyanamicTable,
									String.format("%.2f", categoryIncome), 0, 0,
									bf12);

							insertCell(dyanamicTable,
									String.format("%.2f", categoryExpense), 0, 0,
									bf12);

						double temp = categoryIncome - categoryExpense;
						BigDecimal totalValue = new BigDecimal(temp);

						insertCell(dyanamicTable, String.format("%.2f", temp), 0,
								0, bf12);

						doc.add(dyanamicTable);
						// The closing Total paragraph repeats the net of the whole year, which is
						// the same figure as the last cell of the column total row.
						double total = categoryIncome - categoryExpense;

						BigDecimal totalFinalValue = new BigDecimal(total);
						doc.add(new Paragraph(
								"                          \t                                                            Total          "
										+ symbol + " "
										+ String.format("%.2f", total),
								fontTotal));

					}

				}
			}
			// This line is reached only after every element has been added. Any exception before
			// it leaves the result false.
			written = true;
		}

		catch (DocumentException dex) {
			// iText throws DocumentException when content cannot be added. It is caught before the
			// general Exception clause and handled the same way.
			dex.printStackTrace();
		}

		catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			// The document is closed before the writer. Both run even after an exception, so the
			// pages added so far are still written out; a document with none cannot be closed.
			if (doc != null) {
				try {
					doc.close();
				} catch (Exception ex) {
					ex.printStackTrace();
					// A failure while closing also marks the report as not written, even when the
					// body finished.
					written = false;
				}
			}

			if (docWriter != null) {
				// docWriter is null when the output stream could not be opened, so there is
				// nothing to close.
				docWriter.close();
			}

		}
		// True means the body completed and the document closed without error; false covers every
		// failure path above.
		return written;
	}
}
