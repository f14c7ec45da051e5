/*
 * Loads tariffs for one connection by building the list from that connection's tariff info. When
 * the info is marked for reload, update first refreshes the connection and then hands all five
 * live values to the base update.
 */
package talnolor

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import de.talnolor.tariff.TariffList
import kotlinx.coroutines.launch

class ConnectionTariffLoader(
    context: Context,
    val connection: Connection,
    lifecycleOwner: LifecycleOwner
) : TariffLoader(context, lifecycleOwner) {

    /**
     * The getter builds a new list on every read, so it reflects whatever tariff info the
     * connection holds at that moment.
     */
    override val tariff: TariffList
        get() = connection.getTariffInfo().let { TariffListFactory.create(context, it, false, connection) }

    override fun update(
        errorText: LiveValue<String?>,
        tariffList: LiveValue<TariffList?>,
        variantList: LiveValue<List<TariffVariant?>?>,
        isLoading: LiveValue<Boolean?>,
        filterInfo: LiveValue<TariffFilterInfo?>
    ) {
        // A null tariff info counts as not needing a reload and goes straight to the base update.
        if (connection.getTariffInfo()?.needsReload() == true) {
            // Reloads the connection to get its tariff information before updating
            lifecycleOwner.lifecycleScope.launch {
                isLoading.setValue(true)
                val reloaded = ConnectionReloader(context).reload(
                    connection,
                    null,
                    null
                ).getOrNull()
                // A failed reload gives null and leaves the old tariff info in place, but the base
                // update still runs afterwards.
                if (reloaded != null) {
                    connection.setTariffInfo(reloaded.getTariffInfo())
                }
                super.update(
                    errorText,
                    tariffList,
                    variantList,
                    isLoading,
                    filterInfo
                )
            }
        } else {
            super.update(
                errorText,
                tariffList,
                variantList,
                isLoading,
                filterInfo
            )
        }
    }
}
