/*
 * Holds one invoice as Strings. Each setter stores its value unchanged and each getter returns it,
 * with no parsing of the dates or amounts.
 */
package Model;

/**
 * Holds one invoice row as strings: its id, dates and amounts.
 */
public class InvoiceLsit_Bean {
    private String invoiceId;
    private String invoice_date;
    private String due_date;
    /**
     * The three amounts are plain text. Nothing here checks that balanceamount equals amount minus
     * paidamount, so any arithmetic must parse them first.
     */
    private String amount;
    private String paidamount;
    private String balanceamount;

    public String getInvoiceId() {
        return invoiceId;
    }

    public void setInvoiceId(String invoiceId) {
        this.invoiceId = invoiceId;
    }

    public String getInvoice_date() {
        return invoice_date;
    }

    public void setInvoice_date(String invoice_date) {
        this.invoice_date = invoice_date;
    }

    public String getDue_date() {
        return due_date;
    }

    public void setDue_date(String due_date) {
        this.due_date = due_date;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getPaidamount() {
        return paidamount;
    }

    public void setPaidamount(String paidamount) {
        this.paidamount = paidamount;
    }

    public String getBalanceamount() {
        return balanceamount;
    }

    public void setBalanceamount(String balanceamount) {
        this.balanceamount = balanceamount;
    }
}
