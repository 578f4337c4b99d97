package renvaro.ducere.com.weddingplane.fragment;

/**
 * One row of the event-day list.
 */
public class ListOfDates {

    private final String title;

    public ListOfDates(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
