/*
 * Holds the left and right lists of filter choices with the current pick on each side. It exposes
 * each list without the choices that match its pick, so a popup can offer only what is not already
 * chosen. Both filtered lists are recomputed on every read, so changing a pick takes effect at the
 * next read.
 */
package com.nordatro.views.viewmodels

import com.nordatro.R

class FilterViewModel(
    val leftItems: List<PopupWindowItemViewModel> = emptyList(),
    val rightItems: List<PopupWindowItemViewModel> = emptyList(),
    var selectedLeftItem: PopupWindowItemViewModel? = null,
    var selectedRightItem: PopupWindowItemViewModel? = null
) : BaseViewModel(R.layout.view_filter) {
    val filteredLeftItems: List<PopupWindowItemViewModel> get() {

        // With an id, only items with that id drop out (pick id 3 removes id 3). Without one,
        // every item of the pick's type drops out. With no pick, the type is null and nothing is
        // removed.
        return if (selectedLeftItem?.id != null) {
            leftItems.filter { item: PopupWindowItemViewModel ->
                item.id != selectedLeftItem?.id
            }
        }
        else {
            leftItems.filter { item: PopupWindowItemViewModel ->
                item.type != selectedLeftItem?.type
            }
        }
    }
    /**
     * The right list follows the same rule as the left.
     */
    val filteredRightItems: List<PopupWindowItemViewModel> get() {

        return if (selectedRightItem?.id != null) {
            rightItems.filter { item: PopupWindowItemViewModel ->
                item.id != selectedRightItem?.id
            }
        }
        else {
            rightItems.filter { item: PopupWindowItemViewModel ->
                item.type != selectedRightItem?.type
            }
        }
    }
}
