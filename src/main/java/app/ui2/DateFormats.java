/*
 * Turns ISO date and date-time strings into short French display text. The dd/MM forms read fixed
 * character positions without parsing, while the long form parses with java.time and uses
 * French-locale formatters. Null or too-short input gives an empty string, except in
 * formatFrenchDate, which returns its input when parsing fails.
 */
package app.ui2;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Locale;

import kotlin.text.CharsKt;
import kotlin.text.StringsKt;

public abstract class DateFormats {
    public static final DateTimeFormatter dayNameFormat = DateTimeFormatter.ofPattern("EEEE", Locale.FRANCE);
    public static final DateTimeFormatter monthNameFormat = DateTimeFormatter.ofPattern("MMMM", Locale.FRANCE);
    public static final DateTimeFormatter isoMinuteFormat;

    public static String formatDayMonth(String dateIso) {
        // Needs at least the 10 characters of yyyy-MM-dd. Characters 8–9 give the day and 5–6 the
        // month, so yyyy-MM-dd becomes dd/MM. The digits are not checked.
        if (dateIso == null || dateIso.length() < 10) {
            return "";
        }
        String day = dateIso.substring(8, 10);
        String month = dateIso.substring(5, 7);
        return day + "/" + month;
    }

    public static String formatDateTime(String dateTimeIso) {
        String heure;
        if (dateTimeIso == null) {
            return "";
        }
        // HH:mm sits at characters 11–15 of yyyy-MM-ddTHH:mm. Shorter input gives only dd/MM, or
        // "" if it is under 10 characters.
        if (dateTimeIso.length() >= 16) {
            heure = dateTimeIso.substring(11, 16);
        } else {
            heure = "";
        }
        int length = heure.length();
        String formatDayMonth = formatDayMonth(dateTimeIso);
        return length == 0 ? formatDayMonth : formatDayMonth + " à " + heure;
    }

    public static String formatDateWithYear(String dateIso) {
        if (dateIso == null || dateIso.length() < 10) {
            return "";
        }
        String dayMonth = formatDayMonth(dateIso);
        String year = dateIso.substring(0, 4);
        return dayMonth + "/" + year;
    }

    // Returns the input unchanged when it cannot be parsed.
    public static String formatFrenchDate(String dateIso) {
        try {
            // Only the first 10 characters are parsed, so a full date-time string also works.
            LocalDate d = LocalDate.parse(StringsKt.take(dateIso, 10));
            // Day 1 is written as the French ordinal "1er"; every other day is a plain number.
            String jour = d.getDayOfMonth() == 1 ? "1er" : String.valueOf(d.getDayOfMonth());
            String jourNom = d.format(dayNameFormat);
            // The day name is title-cased on its first character, so "lundi" becomes "Lundi",
            // giving for example "Lundi 1er" followed by the month name.
            if (jourNom.length() > 0) {
                char first = jourNom.charAt(0);
                Locale locale = Locale.FRANCE;
                String upper = String.valueOf(CharsKt.titlecase(first, locale));
                String rest = jourNom.substring(1);
                jourNom = upper + rest;
            }
            return jourNom + " " + jour + " " + d.format(monthNameFormat);
        } catch (Exception e) {
            return dateIso;
        }
    }

    public static boolean isValidDate(String dateString) {
        if (dateString != null) {
            try {
                // Accepts only a strict yyyy-MM-dd string; any time part makes parse throw, and
                // the method returns false.
                LocalDate.parse(dateString);
                return true;
            } catch (Exception e) {
                return false;
            }
        }
        return false;
    }

    static {
        isoMinuteFormat = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm", Locale.FRANCE);
    }
}
