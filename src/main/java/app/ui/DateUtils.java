/*
 * Converts dates and decimals to and from strings and JSON values. Most formatters return null for
 * null input, and the JSON variants turn that null into JSONObject.NULL. The parsers differ on
 * empty and bad input, returning null, the current time or zero. The formatters are shared static
 * SimpleDateFormat instances: the Rome variants set their time zone on each call, while the others
 * use the device default.
 */
package app.ui;

import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONObject;

public class DateUtils {
	static final SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
	/**
	 * Same pattern as dateTimeFormat, but romeDateTimeToString switches it to the Europe/Rome zone
	 * before each use.
	 */
	static final SimpleDateFormat romeDateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
	static final SimpleDateFormat romeDayMonthYearFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
	static final SimpleDateFormat isoDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
	static final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
	
	public static Object decimalToJson(BigDecimal value) {
		if(value == null) {
			return JSONObject.NULL;
		} else {
			// Sent as a string rather than a number so the scale survives, for example 2.50 stays
			// "2.50".
			return value.toString();
		}
	}

	public static String dateToIsoString(Date date) {
		if(date == null) {
			return null;
		}
		return isoDateFormat.format(date);
	}

	public static Date parseIsoDate(String iso) {
		// Null, empty and unparsable input all yield null.
		if (iso == null || "".equals(iso))
			return null;
		try {
			return isoDateFormat.parse(iso);
		} catch (Exception e) {
			return null;
		}
	}	

	public static String decimalToString(BigDecimal value) {
		if (value == null) {
			return null;
		}
		
		return value.toString();
	}

	public static String dateToRomeDayMonthYear(Date date) {
		if (date == null) {
			return null;
		}
		// setCalendar brings in a calendar in the device zone, so the Rome zone must be set after
		// it, not before.
		romeDayMonthYearFormat.setCalendar(new GregorianCalendar());
		romeDayMonthYearFormat.setTimeZone(TimeZone.getTimeZone("Europe/Rome"));

		return romeDayMonthYearFormat.format(date);
	}

	public static Date parseDateTime(String str) {
		// Null or empty input yields the current time, while unparsable input yields null.
		if (str == null || "".equals(str))
			return new Date();
		try {
			return dateTimeFormat.parse(str);
		} catch (Exception e) {
			return null;
		}
	}

	public static String formatCurrency(BigDecimal value) {
		if (value == null) {
			return null;
		}
		
		// Uses the default locale's separators with exactly two decimals, so 1234.5 becomes
		// "1,234.50" in an English locale.
		NumberFormat fmt = NumberFormat.getNumberInstance();
		fmt.setMaximumFractionDigits(2);
		fmt.setMinimumFractionDigits(2);
		
		return fmt.format(value);
	}

	public static String formatDateLong(Date date) {
		if (date == null) {
			return null;
		}
		
		return DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.getDefault()).format(date);
	}

	public static BigDecimal parseDecimal(String str) {
		// Null, empty and unparsable input all yield BigDecimal.ZERO, which callers cannot tell
		// apart from a real zero.
		if (str == null || "".equals(str))
			return BigDecimal.ZERO;
		try {
			return new BigDecimal(str);
		} catch (Exception e) {
			return BigDecimal.ZERO;
		}
	}

	public static String dateTimeToString(Date date) {
		if(date == null) {
			return null;
		}
		return dateTimeFormat.format(date);
	}

	public static Object dateTimeToJson(Date date) {
		// Goes through dateTimeToString, so the JSON value is in the device time zone.
		String str = dateTimeToString(date);
		if(str == null) {
			return JSONObject.NULL;
		} else {
			return str;
		}
	}

	public static Object romeDateTimeToJson(Date date) {
		// Same as dateTimeToJson but in Europe/Rome time.
		String str = romeDateTimeToString(date);
		if(str == null) {
			return JSONObject.NULL;
		} else {
			return str;
		}
	}

	public static String romeDateTimeToString(Date date) {
		if (date == null) {
			return null;
		}
		romeDateTimeFormat.setCalendar(new GregorianCalendar());
		romeDateTimeFormat.setTimeZone(TimeZone.getTimeZone("Europe/Rome"));
		return romeDateTimeFormat.format(date);
	}
}
