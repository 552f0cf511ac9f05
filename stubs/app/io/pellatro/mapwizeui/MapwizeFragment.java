/*
 * Stands in for the indoor-map UI's map fragment (the UI library is not served by any reachable
 * registry, and its Mapbox GL renderer needs a native library that can't run here). In place of a
 * drawn map it shows, as text, the venue the options centre on and the place they focus, both
 * loaded from the map API; the host (an OnViewInteractionListener) is told when the map is ready,
 * asked whether the focused place gets an information button, and told of a tap on it. A long
 * press on the view is a long press on the map at the focused place.
 */
package io.pellatro.mapwizeui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import io.pellatro.mapwizesdk.api.ApiCallback;
import io.pellatro.mapwizesdk.api.PellatroApiFactory;
import io.pellatro.mapwizesdk.api.Place;
import io.pellatro.mapwizesdk.api.Venue;
import io.pellatro.mapwizesdk.map.MapOptions;
import io.pellatro.mapwizesdk.map.MapwizeMap;

public class MapwizeFragment extends Fragment {
    private static final String ARG_OPTIONS = "mapwize_options";

    private final Handler main = new Handler(Looper.getMainLooper());
    private final MapwizeMap map = new MapwizeMap();
    private MapwizeUIView.OnViewInteractionListener listener;
    private TextView venueView;
    private TextView placeView;
    private Button infoButton;

    public static MapwizeFragment newInstance(MapOptions options, MapwizeFragmentUISettings uiSettings) {
        MapwizeFragment fragment = new MapwizeFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_OPTIONS, options);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof MapwizeUIView.OnViewInteractionListener) {
            listener = (MapwizeUIView.OnViewInteractionListener) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(inflater.getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        venueView = new TextView(inflater.getContext());
        placeView = new TextView(inflater.getContext());
        infoButton = new Button(inflater.getContext());
        infoButton.setText("i");
        infoButton.setVisibility(View.GONE);
        layout.addView(venueView);
        layout.addView(placeView);
        layout.addView(infoButton);
        return layout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        MapOptions options = requireArguments().getParcelable(ARG_OPTIONS);
        if (options.getCenterOnVenueId() != null) {
            PellatroApiFactory.getApi().getVenue(options.getCenterOnVenueId(), new ApiCallback<Venue>() {
                @Override
                public void onSuccess(Venue venue) {
                    main.post(() -> venueView.setText(venue.getName()));
                }

                @Override
                public void onFailure(Throwable throwable) {
                    main.post(() -> venueView.setText(throwable.getMessage()));
                }
            });
        }
        if (options.getCenterOnPlaceId() != null) {
            PellatroApiFactory.getApi().getPlace(options.getCenterOnPlaceId(), new ApiCallback<Place>() {
                @Override
                public void onSuccess(Place place) {
                    main.post(() -> showPlace(view, place));
                }

                @Override
                public void onFailure(Throwable throwable) {
                    main.post(() -> placeView.setText(throwable.getMessage()));
                }
            });
        }
        if (listener != null) {
            listener.onFragmentReady(map);
        }
    }

    private void showPlace(View view, Place place) {
        placeView.setText(place.getName());
        boolean info = listener != null && listener.shouldDisplayInformationButton(place);
        infoButton.setVisibility(info ? View.VISIBLE : View.GONE);
        infoButton.setOnClickListener(v -> listener.onInformationButtonClick(place));
        if (place.getMarker() != null) {
            view.setOnLongClickListener(v -> {
                map.longClick(place.getMarker());
                return true;
            });
        }
    }
}
