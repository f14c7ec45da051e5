/*
 * Persists take-me-there items across four key-value stores keyed by item id: location JSON, an
 * encoded icon, the position and a numeric store id. The constructor builds an item for every id
 * in the location store through getItem, sorts them with ItemComparator, records that order in
 * ids, calls persistOrder so that stored positions match it, and posts the list to liveItems.
 * getItem rebuilds one item from the stores. persistOrder writes back every item whose position
 * changed, and saveStoreId hands out store ids from a counter kept in idStore.
 */
package talnolor

import androidx.lifecycle.MutableLiveData
import kotlinx.serialization.json.Json
import java.util.Collections

class TakeMeThereStore {

    /**
     * Icons stored as "@<hex>" refer to ids in this registry, so registering and releasing bitmaps
     * goes through it.
     */
    @JvmField
    val bitmapRegistry: BitmapRegistry = StoreFactory.createBitmapRegistry()

    @JvmField
    val liveItems = MutableLiveData<List<TakeMeThereItem>>()

    @JvmField
    val locationStore: KeyValueStore

    @JvmField
    val iconStore: KeyValueStore

    @JvmField
    val positionStore: KeyValueStore

    @JvmField
    val idStore: KeyValueStore

    /**
     * Item ids in display order; an id's index is the position that persistOrder stores, and
     * getItems returns items in this order.
     */
    @JvmField
    val ids: ArrayList<String>

    init {
        // Runs on every construction, so the preference is reset to 5 each time a store is
        // created.
        PreferenceStore.instance.preferences.setInt("TAKEMETHERE_MAX_ITEM_COUNT", 5)
        locationStore = StoreFactory.createKeyValueStore("takemethere_location")
        iconStore = StoreFactory.createKeyValueStore("takemethere_icon")
        positionStore = StoreFactory.createKeyValueStore("takemethere_position")
        idStore = StoreFactory.createKeyValueStore("takemethere_id")

        val list = ArrayList<TakeMeThereItem>()
        // The location store's keys decide which items exist; getItem returns null for an id with
        // no location entry.
        for (id in locationStore.keys()) {
            val item = getItem(id)
            if (item != null) {
                list.add(item)
            }
        }

        Collections.sort(list, ItemComparator())
        ids = ArrayList()
        for (item in list) {
            ids.add(item.id)
        }

        // Runs after sorting, so stored positions become sorted indexes; for example, stored
        // positions 3 and 7 become 0 and 1.
        persistOrder()
        liveItems.postValue(list)
    }

    /**
     * Rewrites every item whose stored position differs from its index in [ids].
     */
    fun persistOrder() {
        for (i in 0 until ids.size) {
            val item = getItem(ids[i])
            // Only items whose stored position differs from their index are rewritten; a missing
            // position reads as -1 and so never matches.
            if (item != null && item.position != i) {
                item.position = i
                val id = item.id
                val location = item.location
                val json = Json.encodeToString(Location.serializer(), location)
                locationStore.put(id, json)
                positionStore.put(id, item.position.toString())

                // "@<hex>" refers to a bitmap held by the registry
                val storedIcon = iconStore.get(id)
                var bitmapId: Int
                // A missing entry, an entry without "@" or an unparsable hex value all give 0, so
                // nothing is released.
                if (storedIcon != null && storedIcon.startsWith("@")) {
                    try {
                        bitmapId = Integer.parseInt(storedIcon.substring(1), 16)
                    } catch (e: NumberFormatException) {
                        bitmapId = 0
                    }
                } else {
                    bitmapId = 0
                }

                if (bitmapId > 0) {
                    // The old bitmap entry is released before the icon is rewritten, and a bitmap
                    // icon is registered again under a new id.
                    bitmapRegistry.release(bitmapId)
                }

                iconStore.remove(id)
                val iconValue = item.iconValue
                // Precedence is iconValue, then bitmap, then iconResource; if all three are null,
                // the item is left with no icon entry.
                if (iconValue != null) {
                    iconStore.put(id, iconValue)
                } else {
                    val bitmap = item.bitmap
                    if (bitmap != null) {
                        iconStore.put(id, "@" + Integer.toHexString(bitmapRegistry.register(bitmap)))
                    } else {
                        val iconResource = item.iconResource
                        if (iconResource != null) {
                            iconStore.put(id, "\$" + iconResource)
                        }
                    }
                }

                saveStoreId(item)
            }
        }
    }

    fun saveStoreId(item: TakeMeThereItem) {
        // -1 marks an item that has not been given a store id yet.
        if (item.storeId == -1) {
            // The lock keeps concurrent callers from reading the same counter; a counter of "4"
            // yields 5, and a missing or unparsable counter yields 0.
            val nextId = synchronized(this) {
                val current = idStore.get("TakeMeThereStore.current_id")
                var id = 0
                try {
                    id = Integer.parseInt(current) + 1
                } catch (e: NumberFormatException) {
                }
                idStore.put("TakeMeThereStore.current_id", id.toString())
                id
            }
            item.storeId = nextId
        }

        idStore.put(item.id, item.storeId.toString())
    }

    /**
     * Builds new item objects in ids order, skipping ids whose location entry has been removed.
     */
    fun getItems(): ArrayList<TakeMeThereItem> {
        val list = ArrayList<TakeMeThereItem>()
        for (i in 0 until ids.size) {
            val item = getItem(ids[i])
            if (item != null) {
                list.add(item)
            }
        }
        return list
    }

    fun getItem(id: String): TakeMeThereItem? {
        val stored = locationStore.get(id)
        if (stored == null) {
            return null
        }
        val item = TakeMeThereItem()
        item.id = id

        var storeId = -1
        try {
            // A missing or unparsable entry leaves -1, so saveStoreId then assigns and stores a
            // new id.
            storeId = Integer.parseInt(idStore.get(id))
        } catch (e: NumberFormatException) {
        }

        if (storeId == -1) {
            saveStoreId(item)
        } else {
            item.storeId = storeId
        }

        item.location = LocationParser.parse(locationStore.get(id))

        // Stored icon: "@<hex>" bitmap id, "$<name>" icon resource, anything else a plain icon value
        val storedIcon = iconStore.get(item.id)
        var bitmapId = 0
        if (storedIcon != null && storedIcon.startsWith("@")) {
            try {
                bitmapId = Integer.parseInt(storedIcon.substring(1), 16)
            } catch (e: NumberFormatException) {
            }
        }

        var iconResource: String? = null
        if (storedIcon != null && storedIcon.startsWith("\$")) {
            iconResource = storedIcon.substring(1)
        }

        // A positive bitmap id wins, then a "$" resource; anything else, including null or an
        // unparsable "@" entry, becomes iconValue unchanged.
        if (bitmapId > 0) {
            item.bitmap = bitmapRegistry.get(bitmapId)
        } else if (iconResource != null) {
            item.iconResource = iconResource
        } else {
            item.iconValue = storedIcon
        }

        val storedPosition = positionStore.get(id)
        item.position = if (storedPosition != null) Integer.parseInt(storedPosition) else -1
        return item
    }
}
