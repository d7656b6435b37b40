/*
 * Builds Android views in code for the app's screens: keys, label-and-value rows with a dotted
 * filler, formatted amounts, ticket tags, status rows, icons and cards. Sizes are given in dp and
 * turned into pixels by dpToPx or dpToPxFloat using the context's display density, and text sizes
 * are in sp. Typefaces come from FontLoader's static fields, and each builder falls back to a
 * system face when the field it wants is null. Larger builders are made from smaller ones:
 * createStatusRow uses createHorizontalLayout, createIcon and createTextView, and createKeyButton
 * draws each state with createRoundedBackground. Methods taking a defaults or flags int read bit
 * flags that override arguments or switch options.
 */
package app.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.text.style.ScaleXSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.util.TypedValue;
import android.view.Gravity;

import java.util.Locale;

import app.ui2.DotPatternView;
import app.ui2.MatchKind;
import app.ui2.PaperEdgeDrawable;
import app.ui2.RunActionListener;
import app.ui2.StatusKind;
import app.ui2.TicketBorderDrawable;
import app.ui2.TicketStatus;
import app.ui2.TypefaceSpan;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import androidx.core.graphics.ColorUtils;
import ma.evvavo.R;
import kotlin.math.MathKt;
import kotlin.text.StringsKt;
import kotlin.NoWhenBranchMatchedException;
import kotlin.Pair;
import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

public abstract class ViewBuildersKt {
    /**
     * Builds a clickable key whose font, colours and stroke depend on style. context, text
     * and style must be non-null. listener is passed on without a check.
     */
    public static final TextView createKeyButton(Context context, CharSequence text, MatchKind style, int minHeightDp, Function0 listener) {
        Pair pair;
        Intrinsics.checkNotNullParameter(context, "<this>");
        Intrinsics.checkNotNullParameter(text, "t");
        Intrinsics.checkNotNullParameter(style, "style");
        TextView textView = new TextView(context);
        textView.setText(text);
        Typeface typeface;
        // PAVE keys get a monospace bold face and 24sp text, and every other style a condensed
        // bold face and 20sp. Both fallbacks create a system face when FontLoader's field is null.
        if (style == MatchKind.PAVE) {
            // When the bundled font is not loaded, this falls back to the system monospace face in
            // bold.
            typeface = FontLoader.martianMonoBold;
            if (typeface == null) {
                typeface = Typeface.create(Typeface.MONOSPACE, Typeface.BOLD);
                Intrinsics.checkNotNullExpressionValue(typeface, "create(...)");
            }
        } else {
            typeface = FontLoader.bigShouldersBold;
            if (typeface == null) {
                typeface = Typeface.create("sans-serif-condensed", Typeface.BOLD);
                Intrinsics.checkNotNullExpressionValue(typeface, "create(...)");
            }
        }
        textView.setTypeface(typeface);
        // In sp, so the text follows the user's font scale.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, style == MatchKind.PAVE ? 24.0f : 20.0f);
        // The negated state_enabled makes the first colour apply to disabled keys. The empty set
        // comes last and matches every other state.
        textView.setTextColor(new ColorStateList(new int[][]{new int[]{-android.R.attr.state_enabled}, new int[0]}, new int[]{context.getColor(R.color.sur_comptoir_2), context.getColor((style == MatchKind.CONTOUR || style == MatchKind.PAVE) ? R.color.sur_comptoir : R.color.sur_lavande)}));
        textView.setGravity(Gravity.CENTER);
        textView.setIncludeFontPadding(false);
        textView.setMaxLines(2);
        // minHeightDp is in dp; createDefaultKeyButton always passes 56.
        textView.setMinHeight(dpToPx(context, minHeightDp));
        textView.setPadding(dpToPx(context, 8), dpToPx(context, 4), dpToPx(context, 8), dpToPx(context, 4));
        // Fill colour and optional stroke colour for each key style
        switch (style.ordinal()) {
            // Cases follow MatchKind's declaration order, so reordering that enum changes the
            // colours each style gets. Cases 1 and 4 also set a stroke colour, and the others
            // leave it null, which means no outline.
            case 0:
                pair = new Pair(Integer.valueOf(context.getColor(R.color.lavande)), null);
                break;
            case 1:
                Integer fill = Integer.valueOf(context.getColor(R.color.comptoir));
                pair = new Pair(fill, Integer.valueOf(context.getColor(R.color.lavande)));
                break;
            case 2:
                pair = new Pair(Integer.valueOf(context.getColor(R.color.touche_exact)), null);
                break;
            case 3:
                pair = new Pair(Integer.valueOf(context.getColor(R.color.touche_modifier)), null);
                break;
            case 4:
                pair = new Pair(Integer.valueOf(context.getColor(R.color.touche_fond)), Integer.valueOf(context.getColor(R.color.touche_contour)));
                break;
            default:
                // An added MatchKind constant lands here and throws, so each new style must get
                // its own case.
                throw new NoWhenBranchMatchedException();
        }
        final int fillColor = ((Number) pair.getFirst()).intValue();
        final Integer strokeColor = (Integer) pair.getSecond();
        final float strokeWidth = style == MatchKind.PAVE ? 1.0f : 1.5f;
        // StateListDrawable uses the first state set that matches the view's current state, so
        // order matters. Disabled comes before pressed, then focused, and the empty set goes last
        // to catch everything else.
        StateListDrawable stateListDrawable = new StateListDrawable();
        // Disabled keys share the touche_fond fill with no stroke, so the 1.5 width is ignored.
        stateListDrawable.addState(new int[]{-android.R.attr.state_enabled}, createRoundedBackground(context, context.getColor(R.color.touche_fond), null, 1.5f));
        // Pressed CONTOUR keys show the plain key background. Other styles blend their fill with
        // opaque black at 0.12.
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, createRoundedBackground(context, style == MatchKind.CONTOUR ? context.getColor(R.color.touche_fond) : ColorUtils.blendARGB(fillColor, Color.BLACK, 0.12f), strokeColor, strokeWidth));
        // Focus keeps the normal fill but draws a 2dp lavande outline, whatever the style's own
        // stroke is.
        stateListDrawable.addState(new int[]{android.R.attr.state_focused}, createRoundedBackground(context, fillColor, context.getColor(R.color.lavande), 2.0f));
        stateListDrawable.addState(new int[0], createRoundedBackground(context, fillColor, strokeColor, strokeWidth));
        textView.setBackground(stateListDrawable);
        textView.setClickable(true);
        textView.setFocusable(true);
        if (style != MatchKind.PAVE) {
            // Text shrinks evenly from 20 down to 13 in steps of 1. The last argument, 2, is
            // TypedValue.COMPLEX_UNIT_SP. PAVE keys keep a fixed 24sp.
            textView.setAutoSizeTextTypeUniformWithConfiguration(13, 20, 1, 2);
        }
        textView.setOnClickListener(new RunActionListener(listener, 2));
        return textView;
    }

    public static final LinearLayout createLabeledRow(Context context, CharSequence libelle, CharSequence valeur, boolean boldLabel, int colorRes, float valueSize) {
        Intrinsics.checkNotNullParameter(context, "<this>");
        Intrinsics.checkNotNullParameter(libelle, "libelle");
        Intrinsics.checkNotNullParameter(valeur, "valeur");
        // Lays out label, dots and value on one horizontal row with their bottoms aligned. The
        // dots view has zero width and weight 1, so it takes whatever space the two wrap-content
        // texts leave.
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setGravity(Gravity.BOTTOM);
        // defaults 4 sets neither bit 1 nor bit 2 in createLayoutParams, so both WRAP_CONTENT
        // sizes stand.
        linearLayout.addView(createTextView(context, libelle, 14.0f, R.color.encre, boldLabel), createLayoutParams(WRAP_CONTENT, WRAP_CONTENT, 4));
        Context rowContext = linearLayout.getContext();
        Intrinsics.checkNotNullExpressionValue(rowContext, "getContext(...)");
        DotPatternView dotPatternView = new DotPatternView(rowContext);
        LinearLayout.LayoutParams dotsParams = new LinearLayout.LayoutParams(0, WRAP_CONTENT, 1.0f);
        // defaults 2 zeroes the top margin. The dots get 6dp on each side and a 3dp bottom margin,
        // which lifts them 3dp above the row's bottom edge.
        setMarginsWithDefaults(dotsParams, dpToPx(context, 6), 0, dpToPx(context, 6), dpToPx(context, 3), 2);
        linearLayout.addView(dotPatternView, dotsParams);
        TextView valueView = createTextView(context, valeur, valueSize, colorRes, true);
        // The value stays on one line, so a long value gets no second line.
        valueView.setMaxLines(1);
        linearLayout.addView(valueView, createLayoutParams(WRAP_CONTENT, WRAP_CONTENT, 4));
        return linearLayout;
    }

    public static LinearLayout createDefaultLabeledRow(Context context, CharSequence libelle, CharSequence valeur, int defaults) {
        // Bit 4 of defaults turns off the bold label. For example, defaults 0 gives a bold label
        // and defaults 4 a regular one. Colour and size stay fixed at encre and 14sp.
        return createLabeledRow(context, libelle, valeur, (defaults & 4) == 0, R.color.encre, 14.0f);
    }

    public static SpannableString formatAmount(int flags, long centimes) {
        // The text comes from TextFormat.montant. With flag 2 it is kept untrimmed, and its last
        // two characters are drawn smaller in a monospace face. Without it, surrounding whitespace
        // is trimmed and no size span is added.
        String text = TextFormat.montant(centimes, false);
        boolean smallCents = (flags & 2) != 0;
        if (!smallCents) {
            text = StringsKt.trim((CharSequence) text).toString();
        }
        final SpannableString spannableString = new SpannableString(text);
        int length = text.length();
        // Narrow the non-breaking spaces
        for (int i = 0; i < length; i++) {
            // 160 is U+00A0, the no-break space. SPAN_EXCLUSIVE_EXCLUSIVE stops each span from
            // growing when text is inserted at its edges.
            if (text.charAt(i) == 160) {
                spannableString.setSpan(new ScaleXSpan(0.5f), i, i + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        if (smallCents) {
            // The last two characters get the smaller span, so the text must be at least two
            // characters long; otherwise centsStart is negative and setSpan throws.
            int centsStart = text.length() - 2;
            // 0.75 draws those two characters at three quarters of the surrounding size, for
            // example 15sp inside 20sp text.
            spannableString.setSpan(new RelativeSizeSpan(0.75f), centsStart, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            Typeface typeface = FontLoader.martianMonoRegular;
            if (typeface == null) {
                typeface = Typeface.MONOSPACE;
                Intrinsics.checkNotNullExpressionValue(typeface, "MONOSPACE");
            }
            spannableString.setSpan(new TypefaceSpan(typeface), centsStart, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

    /**
     * Views are added in argument order and centred vertically. An empty array gives
     * an empty row.
     */
    public static final LinearLayout createHorizontalLayout(Context context, View... viewArr) {
        Intrinsics.checkNotNullParameter(context, "<this>");
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setGravity(Gravity.CENTER_VERTICAL);
        for (View view : viewArr) {
            linearLayout.addView(view);
        }
        return linearLayout;
    }

    public static final void setVisibleOrGone(View view, boolean visible) {
        Intrinsics.checkNotNullParameter(view, "<this>");
        // GONE, so the view also gives up its layout space, unlike INVISIBLE.
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    // Each set bit of defaults resets the matching margin (left, top, right, bottom) to 0
    public static void setMarginsWithDefaults(LinearLayout.LayoutParams layoutParams, int left, int top, int right, int bottom, int defaults) {
        // Example: defaults 14 sets bits 2, 4 and 8, so only left survives, as createStatusRow
        // relies on. defaults 0 keeps all four margins.
        if ((defaults & 1) != 0) {
            left = 0;
        }
        if ((defaults & 2) != 0) {
            top = 0;
        }
        if ((defaults & 4) != 0) {
            right = 0;
        }
        if ((defaults & 8) != 0) {
            bottom = 0;
        }
        Intrinsics.checkNotNullParameter(layoutParams, "<this>");
        layoutParams.setMargins(left, top, right, bottom);
    }

    /** The screens call setMarginsWithDefaults under these two names too. */
    public static void setMargins(LinearLayout.LayoutParams layoutParams, int left, int top, int right, int bottom, int defaults) {
        setMarginsWithDefaults(layoutParams, left, top, right, bottom, defaults);
    }

    public static void applyMargins(LinearLayout.LayoutParams layoutParams, int left, int top, int right, int bottom, int defaults) {
        setMarginsWithDefaults(layoutParams, left, top, right, bottom, defaults);
    }

    // Bit 1 of defaults selects MATCH_PARENT width, bit 2 WRAP_CONTENT height
    public static LinearLayout.LayoutParams createLayoutParams(int width, int height, int defaults) {
        if ((defaults & 1) != 0) {
            width = MATCH_PARENT;
        }
        if ((defaults & 2) != 0) {
            height = WRAP_CONTENT;
        }
        // Weight is always 0, so these params never share leftover space. Weighted params such as
        // createLabeledRow's dots are built directly.
        return new LinearLayout.LayoutParams(width, height, 0.0f);
    }

    public static final int dpToPx(Context context, int dp) {
        Intrinsics.checkNotNullParameter(context, "<this>");
        // Scales by display density and rounds to the nearest int: 8dp at density 2.75 is 22px,
        // and 3dp at density 1.5 is 4.5, which rounds to 5.
        return MathKt.roundToInt(dp * context.getResources().getDisplayMetrics().density);
    }

    public static final float dpToPxFloat(Context context, float dp) {
        Intrinsics.checkNotNullParameter(context, "<this>");
        // Same scaling without rounding, for corner radii and stroke widths that can take
        // fractions.
        return dp * context.getResources().getDisplayMetrics().density;
    }

    public static final StateListDrawable createPressedBackground(Context context) {
        Intrinsics.checkNotNullParameter(context, "<this>");
        StateListDrawable stateListDrawable = new StateListDrawable();
        // Alpha 102 of 255, about 40 percent, tints the coupe colour while pressed. The pressed
        // entry comes first because the empty set that follows matches every state, and it stays
        // fully transparent.
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(ColorUtils.setAlphaComponent(context.getColor(R.color.coupe), 102)));
        stateListDrawable.addState(new int[0], new ColorDrawable(Color.TRANSPARENT));
        return stateListDrawable;
    }

    public static final GradientDrawable createRoundedBackground(Context context, int fillColor, Integer strokeColor, float strokeWidthDp) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        // Corners are always 4dp, whatever the fill or stroke.
        gradientDrawable.setCornerRadius(dpToPxFloat(context, 4.0f));
        gradientDrawable.setColor(fillColor);
        if (strokeColor != null) {
            // The width is rounded to whole pixels with a floor of 1, so 0.3dp at density 1, which
            // rounds to 0, still draws a 1px line. A null strokeColor skips the outline, and the
            // width is then ignored.
            int strokePx = MathKt.roundToInt(dpToPxFloat(context, strokeWidthDp));
            gradientDrawable.setStroke(strokePx < 1 ? 1 : strokePx, strokeColor.intValue());
        }
        return gradientDrawable;
    }

    public static final ImageView createIcon(Context context, int drawableRes, int colorRes, int sizeDp) {
        Intrinsics.checkNotNullParameter(context, "<this>");
        ImageView imageView = new ImageView(context);
        imageView.setImageResource(drawableRes);
        imageView.setImageTintList(ColorStateList.valueOf(context.getColor(colorRes)));
        // Square of sizeDp on each side. These are LinearLayout params, and addView without params
        // keeps them, as createStatusRow does.
        imageView.setLayoutParams(new LinearLayout.LayoutParams(dpToPx(context, sizeDp), dpToPx(context, sizeDp)));
        // Hidden from accessibility services: its meaning must come from nearby text.
        imageView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        return imageView;
    }

    public static final TextView createClickableLabel(Context context, String text, int colorRes, Function0 listener) {
        Intrinsics.checkNotNullParameter(context, "<this>");
        // A bold 14sp label. createTextView checks text for null.
        TextView label = createTextView(context, text, 14.0f, colorRes, true);
        label.setGravity(Gravity.CENTER_VERTICAL);
        // 48dp minimum height gives a tap target at least that tall, even for short text.
        label.setMinHeight(dpToPx(context, 48));
        label.setPadding(dpToPx(context, 4), 0, dpToPx(context, 4), 0);
        label.setClickable(true);
        label.setFocusable(true);
        // Clicks go through RunActionListener built over listener, which is not null-checked here.
        label.setOnClickListener(new RunActionListener(listener, 1));
        return label;
    }

    public static final TextView createTextView(Context context, CharSequence text, float sizeSp, int colorRes, boolean bold) {
        Intrinsics.checkNotNullParameter(context, "<this>");
        Intrinsics.checkNotNullParameter(text, "t");
        TextView textView = new TextView(context);
        textView.setText(text);
        Typeface typeface;
        // Bold text uses the monospace bold face and other text monospace regular. Each falls back
        // to the system monospace face when FontLoader's field is null.
        if (bold) {
            typeface = FontLoader.martianMonoBold;
            if (typeface == null) {
                typeface = Typeface.create(Typeface.MONOSPACE, Typeface.BOLD);
                Intrinsics.checkNotNullExpressionValue(typeface, "create(...)");
            }
        } else {
            typeface = FontLoader.martianMonoRegular;
            if (typeface == null) {
                typeface = Typeface.MONOSPACE;
                Intrinsics.checkNotNullExpressionValue(typeface, "MONOSPACE");
            }
        }
        textView.setTypeface(typeface);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        textView.setTextColor(context.getColor(colorRes));
        // Lines are 1.2 times the font's line height, with no extra spacing added.
        textView.setLineSpacing(0.0f, 1.2f);
        // Without font padding, the view's height is its lines alone, with no ascent or descent
        // margin added.
        textView.setIncludeFontPadding(false);
        return textView;
    }

    public static final LinearLayout createVerticalLayout(Context context) {
        Intrinsics.checkNotNullParameter(context, "<this>");
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        return linearLayout;
    }

    public static final FrameLayout wrapInCard(Context context, View view) {
        Intrinsics.checkNotNullParameter(context, "<this>");
        Intrinsics.checkNotNullParameter(view, "contenu");
        FrameLayout frameLayout = new FrameLayout(context);
        Context cardContext = frameLayout.getContext();
        Intrinsics.checkNotNullExpressionValue(cardContext, "getContext(...)");
        frameLayout.setBackground(new PaperEdgeDrawable(cardContext, true, false));
        // Bottom padding is 12dp and 4dp rounded one at a time, then added: at density 2.625 that
        // is 32 + 11 = 43px, where rounding 16dp once would give 42.
        frameLayout.setPadding(dpToPx(context, 16), dpToPx(context, 12), dpToPx(context, 16), dpToPx(context, 12) + dpToPx(context, 4));
        // The content fills the card's width and keeps its own height.
        frameLayout.addView(view, new FrameLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT));
        return frameLayout;
    }

    public static final TextView createTagView(Context context, String mot, TicketStatus ticketStatus, boolean stamp) {
        int verticalPadding;
        Intrinsics.checkNotNullParameter(context, "<this>");
        Intrinsics.checkNotNullParameter(mot, "mot");
        TextView textView = new TextView(context);
        // MATCH_PARENT keeps mot's case in a 12sp monospace face. Other statuses are uppercased
        // with French rules in a black-weight condensed face, 16sp or 28sp when stamp, with 0.06em
        // letter spacing. ticketStatus must be non-null, since its colorRes is read without a
        // check.
        boolean isMaj = ticketStatus == TicketStatus.MAJ;
        String text;
        if (isMaj) {
            text = mot;
        } else {
            Locale locale = Locale.FRENCH;
            Intrinsics.checkNotNullExpressionValue(locale, "FRENCH");
            String upperCase = mot.toUpperCase(locale);
            Intrinsics.checkNotNullExpressionValue(upperCase, "toUpperCase(...)");
            text = upperCase;
        }
        textView.setText(text);
        Typeface typeface;
        if (isMaj) {
            typeface = FontLoader.martianMonoRegular;
            if (typeface == null) {
                typeface = Typeface.MONOSPACE;
                Intrinsics.checkNotNullExpressionValue(typeface, "MONOSPACE");
            }
        } else {
            typeface = FontLoader.bigShouldersBlack;
            // Falls back twice: first to the black weight, then to the bold weight, then to the
            // system condensed bold face.
            if (typeface == null && (typeface = FontLoader.bigShouldersBold) == null) {
                typeface = Typeface.create("sans-serif-condensed", Typeface.BOLD);
                Intrinsics.checkNotNullExpressionValue(typeface, "create(...)");
            }
        }
        textView.setTypeface(typeface);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, isMaj ? 12.0f : stamp ? 28.0f : 16.0f);
        if (!isMaj) {
            textView.setLetterSpacing(0.06f);
        }
        textView.setTextColor(context.getColor(ticketStatus.colorRes));
        textView.setGravity(Gravity.CENTER);
        textView.setIncludeFontPadding(false);
        Context tagContext = textView.getContext();
        Intrinsics.checkNotNullExpressionValue(tagContext, "getContext(...)");
        textView.setBackground(new TicketBorderDrawable(tagContext, ticketStatus, stamp));
        // Each part is rounded separately and then added. Examples: an ECART stamp that is not MAJ
        // gets 14 + 16 = 30dp on each side, an ATTENTE tag 14 + 4 = 18dp, and a MAJ tag of another
        // status 8dp.
        int horizontalPadding = dpToPx(context, isMaj ? 8 : 14) + (ticketStatus == TicketStatus.ECART ? dpToPx(context, stamp ? 16 : 8) : ticketStatus == TicketStatus.ATTENTE ? dpToPx(context, 4) : 0);
        if (stamp) {
            verticalPadding = dpToPx(context, 10);
        } else {
            verticalPadding = isMaj ? dpToPx(context, 4) : dpToPx(context, 5);
        }
        textView.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
        // Minimum height is 56dp for stamps, 24dp for MAJ tags and 28dp for the rest.
        textView.setMinHeight(dpToPx(context, stamp ? 56 : isMaj ? 24 : 28));
        // Screen readers get mot in its original case, not the uppercased text shown.
        textView.setContentDescription(mot);
        if (stamp) {
            // Stamps are tilted 4 degrees counter-clockwise and may wrap to two lines. Plain tags
            // keep to one line.
            textView.setRotation(-4.0f);
            textView.setMaxLines(2);
        } else {
            textView.setMaxLines(1);
        }
        return textView;
    }

    public static TextView createDefaultTextView(Context context, CharSequence text, float sizeSp, int colorRes, int defaults) {
        // Bit 4 of defaults forces encre over colorRes, and the text is never bold here.
        return createTextView(context, text, sizeSp, (defaults & 4) != 0 ? R.color.encre : colorRes, false);
    }

    public static final LinearLayout createStatusRow(Context context, StatusKind statusKind, CharSequence text, boolean onCounter) {
        int colorRes;
        Intrinsics.checkNotNullParameter(context, "<this>");
        Intrinsics.checkNotNullParameter(text, "t");
        // null maps to -1, VERSE to 1, NON_VERSE to 2, and any other kind to 0, which takes the
        // alert colours. onCounter then picks the counter variant of each colour.
        int mapped = statusKind == null ? -1 : statusKind == StatusKind.VERSE ? 1 : statusKind == StatusKind.NON_VERSE ? 2 : 0;
        if (mapped == -1) {
            colorRes = onCounter ? R.color.sur_comptoir : R.color.encre;
        } else if (mapped == 1) {
            colorRes = onCounter ? R.color.etat_verse_comptoir : R.color.etat_verse;
        } else if (mapped == 2) {
            colorRes = onCounter ? R.color.etat_nonverse_comptoir : R.color.etat_nonverse;
        } else {
            colorRes = onCounter ? R.color.etat_alerte_comptoir : R.color.etat_alerte;
        }
        LinearLayout row = createHorizontalLayout(context);
        // Only a non-null statusKind supplies an icon. With null, the row holds just the text.
        if (statusKind != null) {
            row.addView(createIcon(context, statusKind.icon, colorRes, 16));
        }
        TextView textView = createTextView(context, text, 14.0f, colorRes, true);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, WRAP_CONTENT, 1.0f);
        // defaults 14 zeroes top, right and bottom. The left margin is 8dp only when an icon comes
        // before the text, so the text never gets a gap with nothing to its left.
        setMarginsWithDefaults(layoutParams, statusKind != null ? dpToPx(context, 8) : 0, 0, 0, 0, 14);
        row.addView(textView, layoutParams);
        // A polite live region: changes to the row are announced without interrupting.
        row.setAccessibilityLiveRegion(View.ACCESSIBILITY_LIVE_REGION_POLITE);
        // The whole row reads as its text, so the icon adds nothing spoken.
        row.setContentDescription(text);
        return row;
    }

    public static TextView createDefaultKeyButton(Context context, String text, MatchKind style, Function0 listener, int flags) {
        if ((flags & 2) != 0) {
            // Bit 2 of flags replaces any given style with PLEIN, and the minimum height is always
            // 56dp.
            style = MatchKind.PLEIN;
        }
        return createKeyButton(context, text, style, 56, listener);
    }
}
