package obvatia.util;

import java.sql.Date;

/**
 * Date helpers that work on whole days.
 */
public class ABSDateUtils {

    private ABSDateUtils() {
    }

    /**
     * Compares the days of two dates: below 0 when a is the earlier day, 0 on the same day. A null
     * date comes before every other date.
     */
    public static int compareSQLDates(Date a, Date b) {
        if (a == null || b == null) {
            return a == b ? 0 : (a == null ? -1 : 1);
        }
        return a.toLocalDate().compareTo(b.toLocalDate());
    }

    /**
     * The date in milliseconds, 0 for null.
     */
    public static long fromDateToLong(Date date) {
        return date == null ? 0 : date.getTime();
    }

    /**
     * The day of the week from 1 (Monday) to 7 (Sunday).
     */
    public static int getABSDayOfWeek(Date date) {
        return date.toLocalDate().getDayOfWeek().getValue();
    }

    public static Date getDatePlusDays(Date date, int days) {
        return Date.valueOf(date.toLocalDate().plusDays(days));
    }
}
