/*
 * Shows a venue map under a toolbar, optionally centred on one exhibitor's place. onCreate reads
 * the intent extras, asks the view model for the place and the venue, and shows a map limited to
 * the venue. When a state with a place id arrives, renderViewState replaces the map fragment with
 * one centred on that place. Map callbacks install a manual location provider driven by long
 * press, hide the information button for hyphenated names, and open an exhibitor search for all
 * other names.
 */
package com.dravono.apps.android.ui.pellatro

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import androidx.appcompat.widget.Toolbar
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import app.navigation.ViewIds
import app.text.getColorCompat
import app.util.getRequiredStringExtra
import com.dravono.apps.android.mining.R
import com.dravono.apps.core.data.ProgramsRepository
import com.dravono.apps.core.ui.base.MvvmActivity
import com.dravono.apps.feature.bravano.ExhibitorFragmentFactory
import com.dravono.apps.feature.bravano.BravanoActivity
import io.indoorlocation.core.IndoorLocation
import io.indoorlocation.manual.ManualIndoorLocationProvider
import io.pellatro.mapwizesdk.api.Floor
import io.pellatro.mapwizesdk.api.PellatroObject
import io.pellatro.mapwizesdk.map.MapOptions
import io.pellatro.mapwizesdk.map.MapwizeMap
import io.pellatro.mapwizeui.MapwizeFragment
import io.pellatro.mapwizeui.MapwizeFragmentUISettings
import io.pellatro.mapwizeui.MapwizeUIView
import javax.inject.Inject

class PellatroActivity : MvvmActivity<PellatroViewState, PellatroViewModel>(),
    MapwizeUIView.OnViewInteractionListener {

    @Inject
    lateinit var eventsRepository: ProgramsRepository

    /**
     * Lazy, so the intent is read on first use in onCreate; the venue id is required, while the
     * exhibitor id, title and color are optional.
     */
    private val venueId by lazy { intent.getRequiredStringExtra(EXTRA_VENUE_ID) }
    private val exhibitorId by lazy { intent.getStringExtra(EXTRA_EXHIBITOR_ID) }
    private val toolbarTitle by lazy { intent.getStringExtra(EXTRA_TITLE) }

    companion object PellatroIntents {
        private const val EXTRA_VENUE_ID = "venue_id"
        private const val EXTRA_EXHIBITOR_ID = "exhibitor_id"
        private const val EXTRA_TITLE = "title"
        private const val EXTRA_COLOR = "color"

        /**
         * Packs the arguments under the same keys that the lazy properties and onCreate read back.
         */
        fun newIntent(
            context: Context,
            venueId: String,
            exhibitorId: String?,
            title: String?,
            color: Int,
        ) = Intent(context, PellatroActivity::class.java).putExtras(
            bundleOf(
                EXTRA_VENUE_ID to venueId,
                EXTRA_EXHIBITOR_ID to exhibitorId,
                EXTRA_TITLE to title,
                EXTRA_COLOR to color,
            )
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pellatro)

        setSupportActionBar(getToolbar())
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = toolbarTitle

        val primaryColor = getColorCompat(R.color.theme_primary)
        // The color extra falls back to the theme primary color when the intent carries none.
        setToolbarTitleColor(intent.getIntExtra(EXTRA_COLOR, primaryColor))

        // The place lookup runs only when an exhibitor id was passed, but the venue is loaded
        // either way.
        exhibitorId?.let {
            viewModel.loadPlace(it, venueId)
        }
        viewModel.loadVenue(venueId)

        // Until a place arrives, the map is centred on the venue and shows only that venue's
        // content.
        val mapOptions = MapOptions.MapOptionsBuilder()
            .setCenterOnVenueId(venueId)
            .addRestrictContentToVenueId(venueId)
            .build()
        showMap(mapOptions)
    }

    // region MvvmActivity
    override fun createViewModel(): PellatroViewModel =
        ViewModelProvider(this, viewModelFactory)[PellatroViewModel::class.java]

    override fun renderViewState(state: PellatroViewState) {
        // Every state with a place id rebuilds the map. Error states carry no place id, so the
        // current map stays.
        state.placeId?.let { placeId ->
            val options = MapOptions.MapOptionsBuilder()
                .setCenterOnVenueId(venueId)
                .addRestrictContentToVenueId(venueId)
                .setCenterOnPlaceId(placeId)
                .build()
            showMap(options)
        }
    }
    // endregion

    // region Map listener
    override fun onFragmentReady(mapboxMap: MapwizeMap) {
        val locationProvider = ManualIndoorLocationProvider()
        mapboxMap.setIndoorLocationProvider(locationProvider)
        // Publish each reported position through the manual location provider.
        mapboxMap.addOnLongClickListener {
            // The latitude, longitude and floor of the long-pressed point become the indoor
            // location, stamped with the current time.
            locationProvider.setIndoorLocation(
                IndoorLocation(
                    "manual_provider",
                    it.latLngFloor.latitude,
                    it.latLngFloor.longitude,
                    it.latLngFloor.floor,
                    System.currentTimeMillis()
                )
            )
        }
    }

    override fun getToolbar(): Toolbar = findViewById(R.id.toolbarView)

    override fun shouldDisplayInformationButton(pellatroObject: PellatroObject?): Boolean {
        // A null object or name hides the button; otherwise a hyphen decides, so "Hall B" shows it
        // and "B-12" does not.
        val name = pellatroObject?.name ?: return false
        return !name.contains("-")
    }

    override fun onInformationButtonClick(pellatroObject: PellatroObject?) {
        pellatroObject?.let {
            openBravanoSearch(it.name)
        }
    }

    /**
     * The floor controller appears only for two or more floors, and a null list hides it.
     */
    override fun shouldDisplayFloorController(list: List<Floor>?): Boolean =
        list?.let { it.count() > 1 } ?: false

    // endregion

    // region Private
    private fun openBravanoSearch(name: String) {
        // The tapped object's name becomes the only exhibitor id for the selected event, and the
        // screen opens in the secondary app color.
        val eventId = eventsRepository.getSelectedEventId()
        startActivity(
            BravanoActivity.createIntent(
                this,
                BravanoActivity.createBundle(
                    ExhibitorFragmentFactory
                        .fromExhibitorIds(eventId.orEmpty(), listOf(name)),
                    0,
                ),
                appColoringManager.coloring.secondaryColor,
            ),
        )
    }

    private fun showMap(mapOptions: MapOptions) {
        // Replace keeps a single map fragment in the root container, so each call swaps the whole
        // map for one built from the given options.
        val transaction = supportFragmentManager.beginTransaction()
        val options = buildMapOptions()
        transaction.replace(
            findViewById<FrameLayout>(ViewIds.root).id,
            MapwizeFragment.newInstance(mapOptions, options),
        )
        transaction.commit()
    }

    /**
     * Every map fragment gets these settings, which hide the menu and follow-user buttons.
     */
    private fun buildMapOptions(): MapwizeFragmentUISettings =
        MapwizeFragmentUISettings.Builder()
            .menuButtonHidden(true)
            .followUserButtonHidden(true)
            .build()
    // endregion
}
