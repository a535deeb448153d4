/*
 * Parses and formats dates with caller-given patterns; each format method returns an empty string
 * for a null date.
 */
package ph.com.galneto.util;

import android.text.format.DateFormat;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtils {

	/**
	 * Uses the default locale and time zone; an unparsable string is logged and yields null.
	 */
	public static Date parse(String dateFormat, String strDate) {
		Date date = null;
		SimpleDateFormat sdf = new SimpleDateFormat(dateFormat, Locale.getDefault());
		try {
			date = sdf.parse(strDate);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date;
	}

	public static String format(String format, Date date) {
		if (date == null) {
			return "";
		}
		// Formats in the device's default time zone through Android's DateFormat.
		return DateFormat.format(format, date).toString();
	}
	
	public static String formatUtc(String format, Date date) {
		if (date == null) {
			return "";
		}
		// SimpleDateFormat here uses the default locale, with the zone fixed to UTC.
		SimpleDateFormat sdf = new SimpleDateFormat(format);
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
		return sdf.format(date);
	}

	public static String formatGmt(String format, Date date) {
		if (date == null) {
			return "";
		}
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
		return sdf.format(date);
	}
}
