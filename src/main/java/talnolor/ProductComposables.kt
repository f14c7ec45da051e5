/*
 * Renders a tree of trip-search product filters as Compose rows, reading selection from a map
 * keyed by filter key. ProductList walks the top-level filters, and ProductByType sends each one,
 * by type, to a checkbox or toggle row, a group, a choice list or a slider row; groups recurse
 * into ProductByType for their children. Rows keep only their expanded flag: each tap reports a
 * key and an integer state through onFilterChanged, and the caller must store it in the map before
 * the UI changes. Checkboxes and toggles send 1 for checked and 2 for unchecked, while choice
 * lists send an option index.
 */
package talnolor

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import de.talnolor.android.R
import de.talnolor.model.FilterType
import de.talnolor.model.TripSearchRequestFilter
import de.talnolor.utils.GraphicUtils

@Composable
fun ExpandableScope.ProductRow(
    filter: TripSearchRequestFilter,
    title: String?,
    content: @Composable ExpandableScope.() -> Unit
) {
    // Expansion is local UI state that starts collapsed; it is not part of the filter map and is
    // lost when the row leaves composition.
    val isExpanded = remember { mutableStateOf(false) }
    WrapperLvl4(0L) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable { isExpanded.value = !isExpanded.value },
            verticalAlignment = Alignment.CenterVertically
        ) {
            Column(
                modifier = Modifier.weight(1f),
            ) {
                // The first line is the filter type's name and the second is the caller's summary;
                // a null for either shows as an empty string.
                Text(
                    text = filter.type?.name.orEmpty()
                )
                Text(
                    text = title.orEmpty()
                )
            }
        }
    }
    // Children render below the header, outside WrapperLvl4, and only while the row is expanded.
    AnimatedVisibility(visible = isExpanded.value) {
        content()
    }
}

@Composable
fun ProductList(
    filters: ArrayList<TripSearchRequestFilter>,
    selectedFilterState: MutableMap<String, Int>,
    onProductFilterChanged: (serializedFilter: String, filterState: Int) -> Unit
) {
    // Top-level filters go into one full-size, vertically scrolling column in list order;
    // ContentColumn's content lambda supplies the ExpandableScope receiver that ProductByType
    // needs.
    ContentColumn(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState()),
    ) {
        filters.forEach {
            ProductByType(
                filter = it,
                selectedFilterState = selectedFilterState,
                onFilterChanged = onProductFilterChanged
            )
        }
    }
}

@Composable
fun ExpandableScope.ProductByType(
    filter: TripSearchRequestFilter,
    selectedFilterState: Map<String, Int>,
    onFilterChanged: (serializedFilter: String, filterState: Int) -> Unit
) {

    // Toggle and Checkbox both become a ProductCheckbox that differs only in checkboxType. Group
    // gets the whole map because its children look up their own keys, while the other kinds get
    // only the value under their own key, which is null when the map has no entry. A filter with
    // no type renders nothing.
    when (filter.type) {
        is FilterType.Toggle -> {
            ProductCheckbox(
                filter = filter,
                selectedFilterState = selectedFilterState[filter.key],
                onFilterChanged = onFilterChanged,
            )
        }

        is FilterType.Checkbox -> {
            ProductCheckbox(
                filter = filter,
                selectedFilterState = selectedFilterState[filter.key],
                onFilterChanged = onFilterChanged,
                checkboxType = CheckboxType.CHECKBOX
            )
        }

        is FilterType.Group -> {
            SelectableProductGroup(
                filter = filter,
                selectedFilterState = selectedFilterState,
                onFilterChanged = onFilterChanged
            )
        }

        is FilterType.Choice -> {
            ProductGroupRow(
                filter = filter,
                selectedFilterState = selectedFilterState[filter.key],
                onFilterChanged = onFilterChanged,
            )
        }

        is FilterType.Slider -> {
            ProductLineRow(
                filter = filter,
                selectedFilterState = selectedFilterState[filter.key],
                onFilterChanged = onFilterChanged,
            )
        }

        null -> Unit
    }
}

@Composable
fun ExpandableScope.ProductLineRow(
    filter: TripSearchRequestFilter,
    selectedFilterState: Int?,
    onFilterChanged: (serializedFilter: String, filterState: Int) -> Unit
) {
    ProductRow(
        filter = filter,
        title = filter.findOption(selectedFilterState)?.type?.name,
        content = {
            val options = filter.options
            val selectedIndex = filter.resolveState(selectedFilterState) ?: 0
            WrapperLvl4(0L) {
                // When resolveState gives null the index is 0. getOrNull keeps an index past the
                // end of the option list from throwing, and the row then shows empty text and no
                // icon.
                val selectedOption = options.getOrNull(selectedIndex)
                // Only one row is shown, and it is checked when the index is 1; tapping switches
                // between states 1 and 2, e.g. index 1 sends 2, while index 0 or 2 sends 1.
                SelectionRow(
                    text = selectedOption?.type?.name.orEmpty(),
                    icon = selectedOption?.type?.loadProductIcon(),
                    checked = selectedIndex == 1,
                    checkboxType = CheckboxType.CHECKBOX,
                    onCheckedChange = {
                        val state = if (selectedIndex == 1) 2 else 1
                        onFilterChanged(filter.key, state)
                    }
                )
            }
        }
    )
}

@Composable
fun ExpandableScope.SelectableProductGroup(
    filter: TripSearchRequestFilter,
    selectedFilterState: Map<String, Int>,
    onFilterChanged: (serializedFilter: String, filterState: Int) -> Unit
) {

    val filters = filter.children

    // Only Checkbox and Toggle children count toward the summary and the select-all row; nested
    // groups, choices and sliders are still rendered below but are ignored here.
    val filtersWithSelection = filters.filter {
        it.type is FilterType.Checkbox || it.type is FilterType.Toggle
    }

    // A child counts as selected when its resolved state is 1.
    val filtersSelected = filtersWithSelection.filter {
        it.resolveState(selectedFilterState[it.key]) == 1
    }

    // Branches are tried in order, so when no child is selectable both sizes are 0 and the all
    // text wins over the none text.
    val description = when (filtersSelected.size) {
        filtersWithSelection.size -> stringResource(
            R.string.nxt_product_description_all
        )

        0 -> stringResource(
            R.string.nxt_product_description_none
        )

        else -> {
            // Example: with three selectable children and one selected, the only text lists one
            // name and the all-except text lists the other two.
            val filtersNotSelected = filtersWithSelection.minus(filtersSelected.toSet())
            val onlyString = stringResource(
                R.string.nxt_product_description_only,
                filtersSelected.mapNotNull {
                    it.type?.name
                }.joinToString(", "),
            )
            val allExceptString = stringResource(
                R.string.nxt_product_description_all_except,
                filtersNotSelected.mapNotNull {
                    it.type?.name
                }.joinToString(", "),
            )

            // The shorter formatted string becomes the title; when both are the same length the
            // all-except text is chosen.
            if (onlyString.length < allExceptString.length) onlyString else allExceptString
        }
    }

    ProductRow(
        filter = filter,
        title = description,
        content = {
            if(filtersWithSelection.size > 1){
                // The select-all row appears only with more than one selectable child. Tapping it
                // sends 2 to every selectable child when all were selected, and otherwise sends 1
                // to each, so a partial selection becomes full.
                WrapperLvl4(0L) {
                    val allSelected = filtersWithSelection.all {
                        it.resolveState(selectedFilterState[it.key]) == 1
                    }
                    SelectionRow(
                        text = stringResource(R.string.nxt_product_description_all),
                        checked = allSelected,
                        checkboxType = CheckboxType.CHECKBOX,
                        onCheckedChange = {
                            val state = if (allSelected) 2 else 1
                            filtersWithSelection.forEach { selection ->
                                onFilterChanged(selection.key, state)
                            }
                        }
                    )
                }
            }
            filters.forEach {
                ProductByType(
                    filter = it,
                    selectedFilterState = selectedFilterState,
                    onFilterChanged = onFilterChanged
                )
            }
        }
    )
}

@Composable
fun ExpandableScope.ProductCheckbox(
    filter: TripSearchRequestFilter,
    checkboxType: CheckboxType? = CheckboxType.TOGGLE,
    selectedFilterState: Int?,
    onFilterChanged: (serializedFilter: String, filterState: Int) -> Unit
) {
    WrapperLvl4(0L) {
        // The row is checked only when the resolved state is exactly 1; the change handler sends 1
        // for checked and 2 for unchecked under the filter's key.
        SelectionRow(
            text = filter.type?.name.orEmpty(),
            icon = filter.type?.loadProductIcon(),
            checked = filter.resolveState(selectedFilterState) == 1,
            checkboxType = checkboxType,
            onCheckedChange = { checked ->
                onFilterChanged(filter.key, if (checked) 1 else 2)
            }
        )
    }
}

@Composable
fun FilterType.loadProductIcon(): Painter? {
    // The icon name gets an nxt_ prefix and is looked up as a drawable by name; a null name or a
    // resource id of 0 yields no icon instead of calling painterResource.
    return iconName
        ?.let { GraphicUtils.getDrawableResByName(LocalContext.current, "nxt_$it") }
        ?.let { if (it == 0) null else painterResource(it) }
}

@Composable
fun ExpandableScope.ProductGroupRow(
    filter: TripSearchRequestFilter,
    selectedFilterState: Int?,
    onFilterChanged: (serializedFilter: String, filterState: Int) -> Unit
) {
    ProductRow(
        filter = filter,
        title = filter.findOption(selectedFilterState)?.type?.name,
        content = {
            filter.options.forEachIndexed { index, option ->
                WrapperLvl4(0L) {
                    // Each option is checked when the resolved state equals its list index.
                    // Tapping an unselected option sends its index, and tapping the selected one
                    // sends 0; e.g. with option 2 selected, a tap on it sends 0 and a tap on
                    // option 1 sends 1.
                    val isSelected = filter.resolveState(selectedFilterState) == index
                    SelectionRow(
                        text = option.type?.name.orEmpty(),
                        icon = option.type?.loadProductIcon(),
                        checked = isSelected,
                        checkboxType = CheckboxType.CHECKBOX,
                        onCheckedChange = {
                            val state = if (isSelected) 0 else index
                            onFilterChanged(filter.key, state)
                        }
                    )
                }
            }
        }
    )
}
