/*
 * Checks the invoice list for each pupil, the opened invoice, and that an invoice missing a field
 * leaves no stale rows. The opened invoice is read from the WebView's last loadDataWithBaseURL
 * call because the page is built as HTML text.
 */
package parent.carmel.carmelparent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.ListView;
import android.widget.Spinner;

import org.junit.Test;

public class InvoiceTest extends SchoolTest {

    @Test
    public void pickedPupilsInvoicesAndOneOpened() {
        signedIn();
        InvoiceList_Activity screen = fromHome(R.id.invoice, InvoiceList_Activity.class);
        ListView list = screen.findViewById(R.id.invoicelist);
        assertEquals(2, list.getCount());
        // The second row is rendered as label and value lines, and its figures agree: an amount of
        // 15000 less 5000 paid leaves a balance of 10000.
        assertEquals("Invoice No\nINV-2026-102\nInvoice date\n01-10-2026\nDue date\n15-12-2026\nAmount\n15000\n"
                + "Paid\n5000\nBalance\n10000\n", visibleText(list.getAdapter().getView(1, null, list)));

        shadowOf(list).performItemClick(1);
        Invoice_Activity invoice = next(screen, Invoice_Activity.class);
        String page = shadowOf((WebView) invoice.findViewById(R.id.webViewmarksheet)).getLastLoadDataWithBaseURL().data;
        assertTrue(page, page.contains("Invoice INV-2026-102"));
        // The two line items, 12000 and 3000, add up to the 15000 total.
        assertTrue(page, page.contains("<td>Tuition fee, term 2</td><td>12000</td>"));
        assertTrue(page, page.contains("<td>Transport, term 2</td><td>3000</td>"));
        assertTrue(page, page.contains("<th>Total</th><th>15000</th>"));
        assertTrue(page, page.contains("<td>Paid</td><td>5000</td>"));
        assertTrue(page, page.contains("<th>Balance</th><th>10000</th>"));

        ((Spinner) screen.findViewById(R.id.spinner_sectionhome1)).setSelection(1);
        settle();
        assertEquals(1, list.getCount());
        assertEquals("Invoice No\nINV-2026-103\nInvoice date\n01-10-2026\nDue date\n15-12-2026\nAmount\n10000\n"
                + "Paid\n10000\nBalance\n0\n", visibleText(list.getAdapter().getView(0, null, list)));
    }

    @Test
    public void invoiceWithoutDueDateLeavesNoOldRows() throws Exception {
        // Removes due_date from the third stored invoice. After switching to the second pupil the
        // list must show 0 rows, not the first pupil's two.
        school.data().getJSONArray("invoices").getJSONObject(2).remove("due_date");
        signedIn();
        InvoiceList_Activity screen = fromHome(R.id.invoice, InvoiceList_Activity.class);
        ((Spinner) screen.findViewById(R.id.spinner_sectionhome1)).setSelection(1);
        settle();
        assertEquals(0, ((ListView) screen.findViewById(R.id.invoicelist)).getCount());
    }
}
