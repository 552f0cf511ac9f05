/*
 * Shows the map attribution dialog, whose rows open outside web pages or a telemetry consent
 * prompt. showAttribution inflates the layout, wires each row's click to one helper, and stores
 * the dialog it creates in the static field. retryTelemetryPrompt reads that field, so it only
 * works after showAttribution has run. Each link helper first targets Chrome, then retries with
 * any app that handles the URL. The prompt's agree and disagree buttons record the choice through
 * Mapbox telemetry and close the prompt, while the neutral button opens the telemetry page.
 */
package io.pellatro.mapwizesdk.map;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.dravono.apps.android.mining.R;
import com.mapbox.mapboxsdk.Mapbox;

class AttributionDialog {

    /**
     * Holds the dialog from the latest showAttribution call, which replaces any earlier value;
     * retryTelemetryPrompt dismisses whatever this field holds at click time.
     */
    static AlertDialog dialog;

    private static void openMapboxAbout(View v, View view) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.mapbox.com/about/maps/"));
        // Without this flag, startActivity from a context that is not an Activity throws, so the
        // link also opens from such contexts.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Pinning the package makes startActivity throw ActivityNotFoundException when Chrome is
        // absent, which is what triggers the fallback below.
        intent.setPackage("com.android.chrome");
        try {
            v.getContext().startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            // Clearing the package lets the system pick any browser; if none exists, this second
            // ActivityNotFoundException is not caught and reaches the click handler.
            intent.setPackage(null);
            v.getContext().startActivity(intent);
        }
    }

    private static void openOsmAbout(View v, View view) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.openstreetmap.org/about/"));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setPackage("com.android.chrome");
        try {
            v.getContext().startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            intent.setPackage(null);
            v.getContext().startActivity(intent);
        }
    }

    private static void openOpenMapTiles(View v, View view) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.openmaptiles.org"));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setPackage("com.android.chrome");
        try {
            v.getContext().startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            intent.setPackage(null);
            v.getContext().startActivity(intent);
        }
    }

    private static void openPellatroSite(View v, View view) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.pellatro.io/"));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setPackage("com.android.chrome");
        try {
            v.getContext().startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            intent.setPackage(null);
            v.getContext().startActivity(intent);
        }
    }

    private static void retryTelemetryPrompt(Context context, View view) {
        // The prompt is built as a separate dialog first, so dismissing the attribution dialog
        // next leaves only the prompt on screen.
        showTelemetryPrompt(context);
        dialog.dismiss();
    }


    private static void denyTelemetry(DialogInterface dialogInterface, int i) {
        Mapbox.getTelemetry().setUserTelemetryRequestState(false);
        // Only the two choice buttons change the telemetry state; closing the prompt by back press
        // or outside tap (it is cancelable) records nothing.
        dialogInterface.cancel();
    }

    private static void allowTelemetry(DialogInterface dialogInterface, int i) {
        Mapbox.getTelemetry().setUserTelemetryRequestState(true);
        dialogInterface.cancel();
    }

    private static void openTelemetryLink(Context context, DialogInterface dialogInterface, int i) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.mapbox.com/telemetry/"));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setPackage("com.android.chrome");
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            intent.setPackage(null);
            context.startActivity(intent);
        }
    }

    private static void showTelemetryPrompt(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(context.getResources().getString(R.string.map_telemetry_title));
        builder.setMessage(context.getResources().getString(R.string.map_telemetry_message));
        builder.setCancelable(true);
        // The neutral button only opens the telemetry page and leaves the stored telemetry choice
        // unchanged.
        builder.setNeutralButton(context.getResources().getString(R.string.map_telemetry_more), (dialog, id) -> {
            openTelemetryLink(context, dialog, id);
        });
        builder.setPositiveButton(context.getResources().getString(R.string.map_telemetry_agree), (dialog, id) -> {
            allowTelemetry(dialog, id);
        });

        builder.setNegativeButton(context.getResources().getString(R.string.map_telemetry_disagree), (dialog, id) -> {
            denyTelemetry(dialog, id);
        });

        AlertDialog alert = builder.create();
        alert.show();
    }

    static void showAttribution(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.dialog_attribution_map, null);



        ((TextView) v.findViewById(R.id.attributionMapbox)).setOnClickListener((view) -> {
            // Every row uses the inflated root v for its context, so all links start from the
            // dialog view's context and not from the clicked child.
            openMapboxAbout(v, view);
        });
        ((TextView) v.findViewById(R.id.attributionOsm)).setOnClickListener((view) -> {
            openOsmAbout(v, view);
        });
        ((TextView) v.findViewById(R.id.attributionOpenMapTiles)).setOnClickListener((view) -> {
            openOpenMapTiles(v, view);
        });
        ((TextView) v.findViewById(R.id.attributionPellatro)).setOnClickListener((view) -> {
            openPellatroSite(v, view);
        });
        ((TextView) v.findViewById(R.id.attributionTelemetry)).setOnClickListener((view) -> {
            // The telemetry row passes the caller's context so the prompt is built on the same
            // context as this dialog.
            retryTelemetryPrompt(context, view);
        });

        builder.setView(v);
        // The field is assigned before show, so a click can only arrive once the field already
        // points at this dialog.
        dialog = builder.create();
        dialog.show();
    }
}
