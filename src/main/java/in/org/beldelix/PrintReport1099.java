/*
 * Renders Report.pdf at the external storage root, with one A4 page per contractor record.
 * createPDF binds an iText document and writer to that file, then passes each Report1099Data to
 * holeSheet. holeSheet loads the background image from imageUrl again for every page and draws it.
 * It then overlays the owner fields from the single CategoryData, shared by all pages, and that
 * contractor's fields at fixed absolute coordinates, and ends the page. The printed year comes
 * from the third slash-separated part of fromDate.
 */
package in.org.beldelix;

import android.content.Context;
import android.os.Environment;

import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Font;
import com.itextpdf.text.Image;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.pdf.BaseFont;
import com.itextpdf.text.pdf.PdfContentByte;
import com.itextpdf.text.pdf.PdfWriter;

import in.org.zalneren.CategoryData;
import in.org.zalneren.Report1099Data;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.Locale;

public class PrintReport1099 {
	
	/**
	 * Every element of totalContractor must be a Report1099Data. Errors are printed and not
	 * rethrown, and the finally block always closes the document and writer. A false result tells
	 * the caller that the report is incomplete.
	 */
	public boolean createPDF(Context con, ArrayList totalContractor,
			CategoryData data, String imageUrl,String fromDate) {
		
		Document doc = new Document();
		PdfWriter docWriter = null;
		// Set to true only after every page is drawn; a failing close() in finally clears it
		// again.
		boolean written = false;
		try {
			Font catFont = new Font(Font.FontFamily.HELVETICA, 14,
					Font.BOLD, new BaseColor(0, 0, 0));
			Font smallBold = new Font(Font.FontFamily.TIMES_ROMAN, 12f);

			File file = null;
			// If the state is null, file stays null and new FileOutputStream(null) throws
			// NullPointerException, which the generic catch handles. Otherwise each call replaces
			// any earlier Report.pdf.
			if (Environment.getExternalStorageState() != null) {
				File root = Environment.getExternalStorageDirectory();
				file = new File(root,"Report.pdf");						
			}
			docWriter = PdfWriter.getInstance(doc, new FileOutputStream(file));
			doc.addAuthor("SelsaRen");
			doc.addCreationDate();
			doc.addProducer();
			doc.addCreator("SelsaRen");
			doc.addTitle("Report with SelsaRen");
			// Must precede open(), or the first page would not get the A4 size.
			doc.setPageSize(PageSize.A4);
			doc.open();
			// This layer takes absolute positions in points measured from the page's bottom-left
			// corner, which holeSheet relies on.
			PdfContentByte cb = docWriter.getDirectContent();
			if (totalContractor != null) {
				// one 1099 page per contractor
				for (int i = 0, size = totalContractor.size(); i < size; i++) {
					// The raw list is cast per element, so a wrong element type throws
					// ClassCastException, and the pages already drawn are kept.
					Report1099Data printReport = (Report1099Data) totalContractor
							.get(i);
					holeSheet(doc, cb, printReport, data, imageUrl,fromDate);
				}
			}
			written = true;
		} catch (DocumentException ex) {
			ex.printStackTrace();
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (doc != null) {
				// a document with no page yet cannot be closed
				try {
					doc.close();
				} catch (Exception ex) {
					ex.printStackTrace();
					written = false;
				}
			}

			// This is still null when getInstance or the FileOutputStream threw before assignment.
			if (docWriter != null) {

				docWriter.close();
			}
		}
		return written;
		
	}

	private void holeSheet(Document doc, PdfContentByte cb,
			Report1099Data printReport, CategoryData data, String imageUrl,String fromDate)
			throws MalformedURLException, IOException, DocumentException {
		String root = Environment.getExternalStorageDirectory().toString();
		Image image = Image.getInstance(imageUrl);
		
		// form background image
		image.setAbsolutePosition(0, 400.0f);
		// scaleToFit keeps the aspect ratio within A4's 595 by 842 points, and the lower edge
		// stays at y = 400.
		image.scaleToFit(PageSize.A4.getWidth(), PageSize.A4.getHeight());
		cb.addImage(image);
		

		

		String ownerSSN = data.getownerssn();
		// Concatenation turns a null part into the text "null", so ownerName itself is never null
		// and the check below always prints it.
		String ownerName = data.getItemName() + " " + data.getLastName();
		String ownerAddress = data.getAddress();
		String City = data.getCity();
		String State = data.getState();
		String Pin = data.getPostalCode();
		StringBuffer AddressOwner = new StringBuffer();
		// City, State and Pin must be non-null, or length() throws. For example, "Springfield",
		// "IL" and "62701" give "Springfield,IL,62701", and an empty City gives "IL,62701".
		if (City.length() > 0) {
			AddressOwner.append(City);
			AddressOwner.append(",");
		}
		if (State.length() > 0) {
			AddressOwner.append(State);
			AddressOwner.append(",");
		}
		if (Pin.length() > 0) {
			AddressOwner.append(Pin);
		}
		String year = "";
		if (fromDate != null && fromDate.length() > 0) {
			// A value with exactly one slash makes split[2] throw, which aborts createPDF's loop.
			if (fromDate.contains("/")) {
				String split[] = fromDate.split("/");
				year = split[2];
			}
		}

		// Contractor Details

		String conractorSSN = printReport.ssn_ein;
		String conractorName = printReport.contractorName;
		BigDecimal bd = new BigDecimal(printReport.amount);
		// Locale.US fixes the dot as the decimal separator, and %.2f rounds, so 1234.5 becomes
		// "1234.50".
		String amount = String.format(Locale.US, "%.2f", Double.valueOf(printReport.amount));
		String Address = printReport.address;
		City = printReport.city;
		State = printReport.state;
		Pin = printReport.pin;
		StringBuffer Address1 = new StringBuffer();
		if (City.length() > 0) {
			Address1.append(City);
			Address1.append(",");
		}
		if (State.length() > 0) {
			Address1.append(State);
			Address1.append(",");
		}
		if (Pin.length() > 0) {
			Address1.append(Pin);
		}

		// This is standard Helvetica Bold using the CP1252 code page, and text outside that page
		// cannot be shown.
		BaseFont bf = BaseFont.createFont(BaseFont.HELVETICA_BOLD, BaseFont.CP1252, BaseFont.EMBEDDED);
		// Every showTextAligned call must sit between beginText and endText, and endText must come
		// before newPage.
		cb.beginText();
		cb.setFontAndSize(bf, 16);
		if (ownerName == null) {
			cb.showTextAligned(PdfContentByte.ALIGN_LEFT, "", 20, 758, 0);
		} else {
			cb.showTextAligned(PdfContentByte.ALIGN_LEFT, ownerName, 20, 758, 0);
		}
		if (ownerAddress == null) {
			cb.showTextAligned(PdfContentByte.ALIGN_LEFT, "", 20, 738, 0);
		} else {
			cb.showTextAligned(PdfContentByte.ALIGN_LEFT, ownerAddress, 20, 738, 0);
		}
		// AddressOwner, year, amount and Address1 are never null, so their else branches always
		// run.
		if (AddressOwner == null) {
			cb.showTextAligned(PdfContentByte.ALIGN_LEFT, "", 20, 718, 0);
		} else {
			cb.showTextAligned(PdfContentByte.ALIGN_LEFT,
					AddressOwner.toString(), 20, 718, 0);
		}
		if (year == null) {
			cb.showTextAligned(PdfContentByte.ALIGN_LEFT, "",
					PageSize.A4.getWidth() - 190, 740, 0);
		} else {
			// x = 595 - 190 = 405 points. year is empty unless fromDate contained a slash.
			cb.showTextAligned(PdfContentByte.ALIGN_LEFT, year, PageSize.A4
					.getWidth() - 190, 740, 0);
		}
		if (ownerSSN == null) {
			cb.showTextAligned(PdfContentByte.ALIGN_LEFT, "", 17, 645, 0);
		} else {
			cb.showTextAligned(PdfContentByte.ALIGN_LEFT, ownerSSN, 17, 645, 0);
		}
		// contractor details
		if (conractorSSN == null) {
			cb.showTextAligned(PdfContentByte.ALIGN_LEFT, "", 146, 645, 0);
		} else {
			cb.showTextAligned(PdfContentByte.ALIGN_LEFT, conractorSSN, 146, 645, 0);
		}
		if (conractorName == null) {
			cb.showTextAligned(PdfContentByte.ALIGN_LEFT, "", 17, 606, 0);
		} else {
			cb.showTextAligned(PdfContentByte.ALIGN_LEFT, conractorName, 17, 606, 0);
		}
		if (amount == null) {
			cb.showTextAligned(PdfContentByte.ALIGN_LEFT, "",
					(PageSize.A4.getWidth() / 2) - 15, 583, 0);
		} else {
			// x = 595 / 2 - 15 = 282.5 points.
			cb.showTextAligned(
					PdfContentByte.ALIGN_LEFT,
					amount,
					(PageSize.A4.getWidth() / 2) - 15, 583, 0);
		}
		if (Address == null) {
			cb.showTextAligned(PdfContentByte.ALIGN_LEFT, "", 17, 588, 0);
		} else {
			cb.showTextAligned(PdfContentByte.ALIGN_LEFT, Address, 17, 588, 0);
		}
		if (Address1 == null) {
			cb.showTextAligned(PdfContentByte.ALIGN_LEFT, "", 17, 568, 0);
		} else {
			cb.showTextAligned(PdfContentByte.ALIGN_LEFT, Address1.toString(),
					17, 568, 0);
		}

		cb.endText();
		// This closes the current page, so the next contractor starts on a fresh page.
		doc.newPage();

	}

}
