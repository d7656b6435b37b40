/*
 * Turns OCR text from receipts into structured values: amounts in cents, ISO dates, card-label
 * kinds, six-character codes and TicketLine records. All methods are static and share only the
 * compiled patterns declared here, so calls can come in any order. extractTransactions walks text
 * lines and uses the date, time, amount, masked-card and six-digit patterns together with
 * parseDate. parseAmountFragment and parseLooseAmount accept characters that look like digits,
 * then pass them through normalizeDigits and return a ValueFlag whose flag marks input that was
 * all real digits. chooseAmount finds a labelled value among positioned text boxes via
 * parseLooseAmount and weighs it against precomputed candidates.
 */
package app.ui2;

import app.ui.ListUtils;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import kotlin.Pair;
import kotlin.jvm.internal.Ref;
import kotlin.sequences.Sequence;
import kotlin.sequences.SequencesKt;
import kotlin.text.CharsKt;
import kotlin.text.MatchResult;
import kotlin.text.Regex;
import kotlin.text.StringsKt;

public abstract class ReceiptFields {
    /**
     * Trims the input, removes all whitespace and reads a comma as a decimal point, then shifts
     * two places and rounds half up. For example, "1 234,567" becomes "1234.567", then 123456.7,
     * then 123457. Empty input returns null. Anything BigDecimal rejects, such as "1.234,56"
     * (which becomes "1.234.56"), also returns null.
     */
    public static Long parseCents(String s) {
        String trimmed = StringsKt.trim((CharSequence) s).toString();
        Pattern pattern = Pattern.compile("\\s");
        String compact = pattern.matcher(trimmed).replaceAll("");
        String cents = compact.replace(',', '.');
        if (cents.length() == 0) {
            return null;
        }
        try {
            return new BigDecimal(cents).movePointRight(2).setScale(0, RoundingMode.HALF_UP).longValue();
        } catch (Exception e) {
            return null;
        }
    }


    /**
     * Matches day, month and year in that order, separated by slash, dot or hyphen, with a two- or
     * four-digit year. The digit lookarounds stop it from matching inside longer digit runs.
     */
    public static final Regex datePattern = new Regex("(?<!\\d)(\\d{1,2})[/.\\-](\\d{1,2})[/.\\-](\\d{4}|\\d{2})(?!\\d)");

    public static final Regex isoDatePattern = new Regex("(?<!\\d)(\\d{4})-(\\d{2})-(\\d{2})(?!\\d)");

    /**
     * Hours run from 0 to 23 and minutes from 00 to 59, joined by a colon or h/H, with optional
     * seconds. extractTransactions blanks these matches before it looks for amounts.
     */
    public static final Regex timePattern = new Regex("(?<!\\d)([01]?\\d|2[0-3])[:hH]([0-5]\\d)(?::[0-5]\\d)?(?!\\d)");

    /**
     * Group 1 is the whole part, either plain digits or digits grouped by threes with space, dot
     * or comma. Group 2 is exactly two decimals. For example, "1 234,50" gives "1 234" and "50".
     * The lookbehind stops a match from starting in the middle of a number.
     */
    public static final Regex amountPattern = new Regex("(?<![\\d.,])(\\d{1,3}(?:[ .,]\\d{3})+|\\d+)[.,](\\d{2})(?!\\d)");

    /**
     * Group 2 holds the last four card digits that follow a run of at least three mask characters.
     * extractTransactions splits each line at this match.
     */
    public static final Regex maskedCardPattern = new Regex("(\\d{0,6})\\s?[xX*•]{3,}\\s?(\\d{4})");

    /**
     * Matches exactly six digits that are not next to another digit, dot or comma.
     * extractTransactions stores the match as the authorisation code.
     */
    public static final Regex sixDigitPattern = new Regex("(?<![\\d.,])\\d{6}(?![\\d.,])");

    /**
     * Case-insensitive whole words. Any line containing one of them is skipped whole by
     * extractTransactions.
     */
    public static final Regex skipWordPattern = new Regex("(?i)\\b(total|sous-total|solde|commission\\w*|frais|tva|report|net|nombre|nb|page|remise)\\b");

    /**
     * These label patterns accept common OCR swaps such as 0 for O, 5 for S and 7 for T.
     */
    public static final Regex amountLabelPattern = new Regex("(?i)M[O0]NTAN[T7]?|AMOUNT");

    public static final Regex statementLabelPattern = new Regex("(?i)(?<![A-Za-z])[S5] ?TA[NM](?![A-Za-z])");

    public static final Regex authorLabelPattern = new Regex("(?i)AUT[O0]R");

    public static final Regex transactionLabelPattern = new Regex("(?i)TRAN[S5]A");

    /**
     * Anchored at the end of the string, so only a currency token that trails the fragment, plus
     * any punctuation after it, is removed.
     */
    public static final Regex currencyPattern = new Regex("(?i)(MAD|M4D|MAO|DHS?)[^0-9A-Za-z]*$");

    /**
     * The same shape as amountPattern, but it must match the whole string and accepts digit
     * lookalike letters. Only dot or comma may group thousands, because parseAmountFragment
     * removes spaces first.
     */
    public static final Regex amountDigitsPattern = new Regex("^([0-9OoQDlI|!SsBZz]{1,3}(?:[.,][0-9OoQDlI|!SsBZz]{3})+|[0-9OoQDlI|!SsBZz]+)[.,]([0-9OoQDlI|!SsBZz]{2})$");

    /**
     * Allows leading punctuation or spaces, then exactly six digit-like characters, each
     * optionally followed by one space.
     */
    public static final Regex ocrSixDigitPattern = new Regex("^[:;.,·'‘’\\-\\s]*((?:[0-9OoQDlI|!SsBZz] ?){6})$");

    /**
     * An OCR-tolerant form of datePattern that allows spaces around the separators and lookalike
     * letters in place of digits.
     */
    public static final Regex ocrDatePattern = new Regex("(?<![0-9A-Za-z])([0-9OoQDlI|!SsBZz]{1,2}) ?[/.\\-] ?([0-9OoQDlI|!SsBZz]{1,2}) ?[/.\\-] ?([0-9OoQDlI|!SsBZz]{4}|[0-9OoQDlI|!SsBZz]{2})(?![0-9A-Za-z])");

    /**
     * Captures four digit-like characters after at least three mask symbols, each optionally
     * followed by a space.
     */
    public static final Regex ocrMaskedCardPattern = new Regex("(?:[xX*•×✕#] ?){3,}([0-9OoQDlI|!SsBZz]{4})(?![0-9])");

    public static final Regex looseMaskedCardPattern = new Regex("(?<![0-9A-Za-z])[xXkKyYvV*•×#%]{8,14}(\\d{4})(?![0-9])");

    /**
     * Returns yyyy-MM-dd text. An ISO match is tried first, and if it names an impossible date the
     * method returns null without trying the day-first pattern. Only the first match of each
     * pattern is read.
     */
    public static String parseDate(String s) {
        MatchResult b = isoDatePattern.find(s, 0);
        if (b != null) {
            int year = Integer.parseInt((String) (b.getGroupValues()).get(1));
            int month = Integer.parseInt((String) (b.getGroupValues()).get(2));
            int day = Integer.parseInt((String) (b.getGroupValues()).get(3));
            try {
                return LocalDate.of(year, month, day).toString();
            } catch (Exception e) {
                return null;
            }
        }
        MatchResult b2 = datePattern.find(s, 0);
        if (b2 == null) {
            return null;
        }
        int parseInt3 = Integer.parseInt((String) (b2.getGroupValues()).get(3));
        // two-digit years are taken as 20xx
        if (parseInt3 < 100) {
            parseInt3 += 2000;
        }
        // The day-first pattern takes group 2 as the month and group 1 as the day. Day 31 in month
        // 4 makes LocalDate throw, which yields null.
        int month = Integer.parseInt((String) (b2.getGroupValues()).get(2));
        int day = Integer.parseInt((String) (b2.getGroupValues()).get(1));
        try {
            return LocalDate.of(parseInt3, month, day).toString();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Returns a code and the match range for the first label found, checking in priority order:
     * statement label gives 2, author label gives 1, transaction label gives 0. Returns null if no
     * label is found.
     */
    public static Pair detectCardKind(String str) {
        Pair pair;
        MatchResult b = statementLabelPattern.find(str, 0);
        if (b != null) {
            pair = new Pair(2, b.getRange());
        } else {
            MatchResult b2 = authorLabelPattern.find(str, 0);
            if (b2 != null) {
                pair = new Pair(1, b2.getRange());
            } else {
                MatchResult b3 = transactionLabelPattern.find(str, 0);
                pair = b3 != null ? new Pair(0, b3.getRange()) : null;
            }
        }
        return pair;
    }

    /**
     * Builds one TicketLine for each line that has no skip word and a positive amount. The
     * numbering counter only advances for kept lines, so line numbers run 0, 1, 2 and so on
     * without gaps.
     */
    public static ArrayList extractTransactions(String source, List list) {
        ArrayList arrayList = new ArrayList<>();
        long j = 0L;
        for (String str : (List<String>) list) {
            if (!skipWordPattern.containsMatchIn(str)) {
                MatchResult b = maskedCardPattern.find(str, 0);
                String reference;
                if (b != null) {
                    // The amount is searched for only after the masked card, so digits before or
                    // inside the card number cannot be read as an amount.
                    reference = str.substring(b.getRange().getLast() + 1);
                } else {
                    reference = str;
                }
                // Dates are blanked first, so "12.05.2024" cannot yield the amount 12.05.
                // Replacing with a space rather than nothing keeps the neighbouring digits from
                // merging into one number.
                String withoutIsoDate = isoDatePattern.replace(reference, " ");
                String withoutDate = datePattern.replace(withoutIsoDate, " ");
                String withoutTime = timePattern.replace(withoutDate, " ");
                Sequence amounts = amountPattern.findAll(withoutTime, 0);
                TicketValueMapper toCents = new TicketValueMapper(18);
                // Takes the first amount match that the mapper turns into a non-null value.
                // Matches the mapper drops are skipped, not treated as zero.
                Sequence mapped = SequencesKt.mapNotNull(amounts, toCents);
                Long cent = (Long) SequencesKt.firstOrNull(mapped);
                if (cent != null) {
                    long amount = cent;
                    if (amount > 0L) {
                        String s;
                        if (b != null) {
                            // The authorisation code is searched for only before the card mask,
                            // again with dates and times blanked.
                            s = str.substring(0, b.getRange().getFirst());
                        } else {
                            s = str;
                        }
                        String cleaned = timePattern.replace(datePattern.replace(isoDatePattern.replace(s, " "), " "), " ");
                        MatchResult code = sixDigitPattern.find(cleaned, 0);
                        String authCode;
                        if (code != null) {
                            authCode = code.getValue();
                        } else {
                            authCode = null;
                        }
                        String cardDigits = b != null ? (String) b.getGroupValues().get(2) : null;
                        // The date is parsed from the whole raw line, including the text after the
                        // card. The stored text is the trimmed line.
                        arrayList.add(new TicketLine(j, amount, parseDate(str), authCode, cardDigits,
                                StringsKt.trim((CharSequence) str).toString(), source));
                        j++;
                    }
                }
            }
        }
        return arrayList;
    }

    /**
     * Cleans a fragment step by step: it strips leading separators, a trailing currency token,
     * spaces and '|' characters, and trailing punctuation. It then requires a whole match of
     * amountDigitsPattern. The result holds the cents as a digit string. For example, ": 1.234,5O
     * DH" becomes "1.234,5O", then "12345O", which gives value "123450" with the flag false
     * because of the O.
     */
    public static ValueFlag parseAmountFragment(String fragment) throws IOException {
        String trimmed = StringsKt.trim((CharSequence) fragment).toString();
        char[] leadingChars = {':', ';', '.', ',', '|', ' ', '='};
        int length = trimmed.length();
        boolean allDigits = false;
        int start = 0;
        CharSequence trimEnd = "";
        CharSequence trimStart;
        // drop leading separators
        while (true) {
            // If every character is a leading separator, the fragment becomes empty, and the
            // method later returns null.
            if (start >= length) {
                trimStart = "";
                break;
            }
            char charAt = trimmed.charAt(start);
            int found = 0;
            while (true) {
                if (found >= leadingChars.length) {
                    found = -1;
                    break;
                }
                if (charAt == leadingChars[found]) {
                    break;
                }
                found++;
            }
            if (found < 0) {
                trimStart = trimmed.subSequence(start, trimmed.length());
                break;
            }
            start++;
        }
        // Stripping the currency token happens before spaces are removed, so a fragment such as
        // "12,50 DH" loses its "DH".
        String withoutCurrency = currencyPattern.replace(trimStart.toString(), "");
        StringBuilder compactBuilder = new StringBuilder();
        for (int i = 0; i < withoutCurrency.length(); i++) {
            char charAt = withoutCurrency.charAt(i);
            if (!CharsKt.isWhitespace(charAt) && charAt != '|') {
                compactBuilder.append(charAt);
            }
        }
        String compact = compactBuilder.toString();
        char[] trailingChars = {'.', ',', ':', ';', '-'};
        // drop trailing punctuation
        int end = compact.length() - 1;
        if (end >= 0) {
            while (true) {
                int next = end - 1;
                char charAt = compact.charAt(end);
                int found = 0;
                while (true) {
                    if (found >= trailingChars.length) {
                        found = -1;
                        break;
                    }
                    if (charAt == trailingChars[found]) {
                        break;
                    }
                    found++;
                }
                if (found < 0) {
                    trimEnd = compact.subSequence(0, end + 1);
                    break;
                }
                // If every character is trailing punctuation, trimEnd stays empty and the fragment
                // fails the pattern.
                if (next < 0) {
                    break;
                }
                end = next;
            }
        }
        String candidate = trimEnd.toString();
        Matcher matcher = amountDigitsPattern.toPattern().matcher(candidate);
        MatchResult b;
        if (!matcher.matches()) {
            b = null;
        } else {
            b = amountDigitsPattern.matchEntire(candidate);
        }
        if (b == null) {
            return null;
        }
        String whole = (String) b.getGroupValues().get(1);
        StringBuilder sb = new StringBuilder();
        int wholeLength = whole.length();
        for (int index = 0; index < wholeLength; index++) {
            char charAt = whole.charAt(index);
            if (charAt != '.' && charAt != ',') {
                sb.append(charAt);
            }
        }
        String wholeDigits = sb.toString();
        // Thousands separators are dropped from the whole part and the two decimals are appended,
        // so "1.234" and "5O" give "12345O", which holds the cents.
        String amountText = wholeDigits + b.getGroupValues().get(2);
        int digitCount = 0;
        for (int index = 0; index < amountText.length(); index++) {
            if (Character.isDigit(amountText.charAt(index))) {
                digitCount++;
            }
        }
        // at least half of the characters must already be real digits
        if (digitCount * 2 >= amountText.length()) {
            // In "12345O", 5 of the 6 characters are real digits and 5×2 ≥ 6, so it passes. By
            // contrast, "OO,OO" has no real digits and is rejected.
            Long cents = StringsKt.toLongOrNull(normalizeDigits(amountText));
            if (cents != null) {
                long longValue = cents;
                // Accepts only 1 to 9,999,999 cents. Zero and larger values fall through to null.
                if (longValue > 0L && longValue < 10000000L) {
                    String value = String.valueOf(longValue);
                    int index = 0;
                    // The flag becomes true only if the scan reaches the end with every character
                    // a real digit. The first non-digit returns at once with the flag false.
                    while (true) {
                        if (index < amountText.length()) {
                            if (Character.isDigit(amountText.charAt(index))) {
                                index++;
                                continue;
                            }
                        } else {
                            allDigits = true;
                        }
                        return new ValueFlag(value, allDigits);
                    }
                }
            }
        }
        return null;
    }

    /**
     * First looks for a value tied to a label among the positioned boxes, in the order
     * toReadingFrame gives. It tries the text after the label, then the nearest box to the right
     * on roughly the same row. If a label yields nothing, it moves on to the next label match. The
     * Boolean returned is true only when the chosen value is all real digits and agrees with the
     * supporting evidence.
     */
    public static final Pair chooseAmount(List blocks, ValueFlag[] primaryValues, Ref.BooleanRef confirmed,
            ArrayList lines, ValueFlag[] fallbackValues, int index, Regex libelle) throws IOException {
        ValueFlag iValue;
        search: {
            if (!blocks.isEmpty()) {
                ArrayList b = ListUtils.toReadingFrame(blocks);
                int size = b.size();
                int i1 = 0;
                while (i1 < size) {
                    PositionedItem anchor = (PositionedItem) b.get(i1);
                    i1++;
                    TextBox anchorBlock = anchor.item;
                    String text = anchorBlock.texte;
                    float anchorX = anchor.offsetX;
                    MatchResult group = libelle.find(text, 0);
                    if (group == null) {
                        continue;
                    }
                    String substring = text.substring(group.getRange().getLast() + 1);
                    iValue = parseLooseAmount(substring);
                    if (iValue != null) {
                        break search;
                    }
                    // otherwise look for the nearest value to the right on the same row
                    int size2 = b.size();
                    float best = Float.MAX_VALUE;
                    iValue = null;
                    int i2 = 0;
                    while (i2 < size2) {
                        PositionedItem candidate = (PositionedItem) b.get(i2);
                        i2++;
                        if (candidate != anchor) {
                            float candidateX = candidate.offsetX;
                            TextBox candidateBlock = candidate.item;
                            if (candidateX <= anchorX) {
                                continue;
                            }
                            float abs = Math.abs(candidate.offsetY - anchor.offsetY);
                            // A candidate counts as on the same row if its vertical offset is
                            // within 0.7 times the taller box height.
                            if (!(abs > Math.max(anchorBlock.hauteur, candidateBlock.hauteur) * 0.7F)) {
                                ValueFlag start = parseLooseAmount(candidateBlock.texte);
                                if (start == null) {
                                    continue;
                                }
                                // Vertical misalignment weighs 400 times as much as horizontal
                                // distance. A box 200 to the right and 3 lower scores 2+12=14,
                                // which beats one 50 to the right and 5 lower at 0.5+20=20.5.
                                float score = (candidate.offsetX - anchorX) * 0.01F + abs * 4.0F;
                                if (score < best) {
                                    iValue = start;
                                    best = score;
                                }
                            }
                        }
                    }
                    if (iValue != null) {
                        break search;
                    }
                }
            }
            // Reached when there are no blocks or no label produced a value.
            iValue = null;
        }
        ValueFlag valueFlag = primaryValues[index];
        ValueFlag chosen;
        if (iValue == null) {
            // The primary value is preferred only when confirmed is set or there are exactly three
            // lines. Otherwise the fallback is tried first, and the primary is still used if the
            // fallback is null.
            if (!confirmed.element && lines.size() != 3) {
                chosen = null;
            } else {
                chosen = valueFlag;
            }
            if (chosen == null) {
                chosen = fallbackValues[index];
                if (chosen == null) {
                    if (valueFlag == null) {
                        return new Pair(null, Boolean.FALSE);
                    }
                    chosen = valueFlag;
                }
            }
        } else {
            chosen = iValue;
        }
        // A label value is reliable only if the primary value is absent or has the same string. A
        // value that does not come from a label, including a fallback, relies on confirmed
        // instead.
        Boolean reliable = chosen.flag
                && (iValue != null ? valueFlag == null || Objects.equals(valueFlag.value, iValue.value) : confirmed.element);
        return new Pair(chosen, reliable);
    }

    /**
     * Accepts only six digit-like characters, optionally after leading punctuation, with at least
     * three real digits. It returns the six normalised characters, not a cents value. For example,
     * "' 4O 12 S3" gives "401253" with the flag false.
     */
    public static ValueFlag parseLooseAmount(String fragment) throws IOException {
        String trimmed = StringsKt.trim((CharSequence) fragment).toString();
        Matcher matcher = ocrSixDigitPattern.toPattern().matcher(trimmed);
        MatchResult b;
        if (!matcher.matches()) {
            b = null;
        } else {
            b = ocrSixDigitPattern.matchEntire(trimmed);
        }
        if (b != null) {
            List groups = b.getGroupValues();
            boolean allDigits = true;
            String str = (String) groups.get(1);
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < str.length(); i++) {
                char charAt = str.charAt(i);
                if (charAt != ' ') {
                    builder.append(charAt);
                }
            }
            String compact = builder.toString();
            int digitCount = 0;
            for (int i1 = 0; i1 < compact.length(); i1++) {
                if (Character.isDigit(compact.charAt(i1))) {
                    digitCount++;
                }
            }
            if (digitCount >= 3) {
                String normalized = normalizeDigits(compact);
                for (int i1 = 0; i1 < compact.length(); i1++) {
                    if (!Character.isDigit(compact.charAt(i1))) {
                        allDigits = false;
                        break;
                    }
                }
                return new ValueFlag(normalized, allDigits);
            }
        }
        return null;
    }

    // replaces characters that OCR commonly confuses with digits
    public static String normalizeDigits(String str) {
        // Each lookalike maps to exactly one digit, so the length is unchanged. Real digits and
        // any other characters pass through untouched, so callers still check the result, for
        // example with toLongOrNull.
        StringBuilder sb = new StringBuilder(str.length());
        int length = str.length();
        for (int i = 0; i < length; i++) {
            char charAt = str.charAt(i);
            switch (charAt) {
                case '!':
                case 'I':
                case 'l':
                case '|':
                    charAt = '1';
                    break;
                case 'B':
                    charAt = '8';
                    break;
                case 'D':
                case 'O':
                case 'Q':
                case 'o':
                    charAt = '0';
                    break;
                case 'S':
                case 's':
                    charAt = '5';
                    break;
                case 'Z':
                case 'z':
                    charAt = '2';
                    break;
                default:
                    break;
            }
            sb.append(charAt);
        }
        String sb2 = sb.toString();
        return sb2;
    }
}
