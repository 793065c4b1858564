package unnamed;

/** A day of the week strip: its date ("yyyy-MM-dd"), and status 1 when it can be chosen (not past). */
public class DaysModel {
    public String date;
    public int status;

    public DaysModel(String date, int status) {
        this.date = date;
        this.status = status;
    }
}
