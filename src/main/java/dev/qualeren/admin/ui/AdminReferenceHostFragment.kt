/*
 * Hosts a list-detail pair whose list side is AdminReferenceListFragment and whose detail side
 * starts at the station card of the reference detail graph. openStation hands a station id to
 * openDetail. On first creation only, arguments can open a station and then, when an object id and
 * kind are also given, navigate from the station card to that object's card.
 */
package dev.qualeren.admin.ui

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import dev.qualeren.admin.R
import dev.qualeren.admin.core.ListDetailHostFragment

/** Справочник со списком и карточкой станции; при первом создании открывает станцию и объект из аргументов. */
class AdminReferenceHostFragment : ListDetailHostFragment() {

    override val detailStartDestinationId: Int
        get() = R.id.adminStationCardFragment

    override val detailNavGraphId: Int
        get() = R.navigation.admin_reference_detail_navigation

    override fun createListFragment(): Fragment = AdminReferenceListFragment()

    fun openStation(stationId: Int) {
        openDetail(bundleOf("stationId" to stationId))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // After recreation the arguments are not applied again, so the saved state is kept as it
        // is.
        if (savedInstanceState != null) return

        val stationId = arguments?.getInt("openStationId", -1) ?: -1
        // A missing station id defaults to -1; any negative id stops here, so an object is never
        // opened without its station.
        if (stationId < 0) return
        openStation(stationId)

        val objectId = arguments?.getInt("openObjectId", -1) ?: -1
        val objectKind = arguments?.getString("openObjectKind").orEmpty()
        // The object card needs both a non-negative id and a non-empty kind; a missing object
        // number or station name is passed on as an empty string.
        if (objectId >= 0 && objectKind.isNotEmpty()) {
            detailNavController.navigate(
                R.id.action_station_card_to_object_card,
                bundleOf(
                    "objectId" to objectId,
                    "objectKind" to objectKind,
                    "objectNumber" to arguments?.getString("openObjectNumber").orEmpty(),
                    "stationId" to stationId,
                    "stationName" to arguments?.getString("openStationName").orEmpty(),
                ),
            )
        }
    }
}
