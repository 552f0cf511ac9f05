/*
 * Immutable holder of three packed colour ints that the app's screens read under many names. The
 * constructor fixes primary, secondary and text colours, and every getter returns one of the three
 * fields, so two names backed by the same field always agree. equals and hashCode compare all
 * three, which makes instances usable as map keys and in change checks.
 */
package theme;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

/**
 * The app's three colours: primary (buttons, toolbar, accents on items), secondary (accent) and
 * text. The code reads them under several names; each getter below names which one it gives.
 */
public final class Coloring {

    @ColorInt private final int primaryColor;
    @ColorInt private final int secondaryColor;
    @ColorInt private final int textColor;

    public Coloring(@ColorInt int primaryColor, @ColorInt int secondaryColor, @ColorInt int textColor) {
        this.primaryColor = primaryColor;
        this.secondaryColor = secondaryColor;
        this.textColor = textColor;
    }

    /**
     * From Kotlin these get-prefixed three read as the properties primaryColor, secondaryColor and
     * textColor.
     */
    @ColorInt public int getPrimaryColor() { return primaryColor; }
    @ColorInt public int getSecondaryColor() { return secondaryColor; }
    @ColorInt public int getTextColor() { return textColor; }

    // Primary colour under other names
    @ColorInt public int primaryColor() { return primaryColor; }
    /**
     * Each alias returns the primary field directly, so adding another name needs no new state.
     */
    @ColorInt public int getPrimary() { return primaryColor; }
    @ColorInt public int primary() { return primaryColor; }
    @ColorInt public int getColor() { return primaryColor; }
    @ColorInt public int getColorPrimary() { return primaryColor; }
    @ColorInt public int getMainColor() { return primaryColor; }
    @ColorInt public int mainColor() { return primaryColor; }
    @ColorInt public int getHighlightColor() { return primaryColor; }
    @ColorInt public int highlightColor() { return primaryColor; }
    @ColorInt public int getButtonColor() { return primaryColor; }
    @ColorInt public int getIndicatorColor() { return primaryColor; }
    @ColorInt public int getIconColor() { return primaryColor; }
    @ColorInt public int getCheckedColor() { return primaryColor; }
    @ColorInt public int getToolbarBackground() { return primaryColor; }
    @ColorInt public int getSelectedTextColor() { return primaryColor; }
    @ColorInt public int getPressedTextColor() { return primaryColor; }
    @ColorInt public int pressedTextColor() { return primaryColor; }
    @ColorInt public int getPressedColor() { return primaryColor; }

    // Secondary colour under other names
    @ColorInt public int getAccentColor() { return secondaryColor; }
    /**
     * Aliases for the secondary field.
     */
    @ColorInt public int accentColor() { return secondaryColor; }
    @ColorInt public int getAccent() { return secondaryColor; }
    @ColorInt public int getSecondary() { return secondaryColor; }

    // Text colour under other names
    @ColorInt public int textColor() { return textColor; }
    /**
     * Aliases for the text field.
     */
    @ColorInt public int getText() { return textColor; }
    @ColorInt public int text() { return textColor; }
    @ColorInt public int getTitleColor() { return textColor; }
    @ColorInt public int getContrastColor() { return textColor; }
    @ColorInt public int getPrimaryTextColor() { return textColor; }
    @ColorInt public int getSecondaryTextColor() { return secondaryColor; }

    @Override
    public boolean equals(Object o) {
        // Identity short-circuits the comparison; instanceof also rejects null, and since the
        // class is final no subclass can break symmetry.
        if (this == o) return true;
        if (!(o instanceof Coloring)) return false;
        Coloring other = (Coloring) o;
        return primaryColor == other.primaryColor
                && secondaryColor == other.secondaryColor
                && textColor == other.textColor;
    }

    @Override
    public int hashCode() {
        // A 31-based polynomial over the three fields; overflow simply wraps. Example: colours 1,
        // 2, 3 give (1*31+2)*31+3 = 1026.
        return (primaryColor * 31 + secondaryColor) * 31 + textColor;
    }

    @NonNull
    @Override
    public String toString() {
        // %08X prints each int as unsigned hex padded to eight digits, alpha first, so opaque red,
        // -65536, shows as #FFFF0000.
        return String.format("Coloring(primary=#%08X, secondary=#%08X, text=#%08X)",
                primaryColor, secondaryColor, textColor);
    }
}
