package Model;

/**
 * Holds one notice board row as strings: the pupil's name, an amount and a date.
 */
public class PendingFee_Bean {
    /**
     * All three fields start null and hold the received strings; nothing here parses the amount or
     * date.
     */
    private String name;
    private String amount;
    private String date;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
