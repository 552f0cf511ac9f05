package app.text;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;

import date.AdjustedDateFormatter;
import theme.Coloring;

/**
 * What the application object gives the shared UI: its colouring, its identity for the image
 * server's client headers, fonts and the intents of its first screens. The application class
 * implements it; views reach it through their application context.
 */
public interface SetupProvider {

    Coloring getColoring();

    /** Formats dates in the selected event's time zone where the event asks for it. */
    AdjustedDateFormatter getDateFormatter();

    /** The app's version name, sent with optimized image requests. */
    String getVersion();

    /** The app's id (bundle), sent with optimized image requests. */
    String getApplicationId();

    String getApiBaseUrl();

    Typeface getTypeface(String fontName);

    Intent getWelcomeIntent(Context context);

    Intent getMainIntent(Context context);

    /** Wraps each activity's base context, for example in the language the user chose. */
    ContextWrapper getContextWrapper();

    interface ContextWrapper {
        Context wrap(Context base);
    }
}
