/*
 * Shows an app information screen in six panels and lets the user send the same data as a text
 * report. onCreateView inflates the layout, binds the lateinit panels and fills the version,
 * customer, device, feature and license rows from AppInfoHolder and BuildInfo. It then calls
 * populateSecurityPanel, so the panels must be bound before that call. The send button leads to
 * onClick, which rebuilds the data as a plain string with extra fields such as the server clock
 * offset, lifetime and last sync, and hands it to a share chooser. When a secure session is not
 * yet ready, the fragment registers as its listener: onSecureStateChanged redraws the security
 * panel and onStop unregisters.
 */
package talnolor

import android.content.Intent
import android.content.pm.Signature
import android.os.Bundle
import android.os.SystemClock
import android.util.Base64
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import de.tickeos.mobile.android.R
import eos.uptrade.ui_components.EosUiBadgeDouble
import eos.uptrade.ui_components.EosUiButton
import eos.uptrade.ui_components.EosUiListItem
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.text.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Collections
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlin.math.abs
import kotlin.math.absoluteValue
import kotlin.time.Duration.Companion.milliseconds

open class AppInfoFragment : BaseFragment(), View.OnClickListener, FragmentCallbacks {

    /**
     * Parses the build date and formats the last sync time. BUILD_DATE must match this
     * minute-precision pattern, or the build date falls back to the epoch.
     */
    @JvmField
    val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())

    companion object {
        const val DEFAULT_FLAGS = 0

        // Appends one Base64 SHA-256 hash per signature to the caller's list, in signature order.
        // digest() resets the MessageDigest, so each hash covers only its own signature's bytes.
        // With Base64.DEFAULT each entry ends with a line break. If SHA-256 is unavailable,
        // getInstance throws before the loop, so the exception is logged and the list is left
        // unchanged.
        @JvmStatic
        fun addSignatureHashes(hashes: ArrayList<String>, signatures: Array<Signature>) {
            try {
                val md = MessageDigest.getInstance("SHA-256")

                for (signature in signatures) {
                    md.update(signature.toByteArray())
                    hashes.add(Base64.encodeToString(md.digest(), Base64.DEFAULT))
                }
            } catch (e: NoSuchAlgorithmException) {
                Logger.log("AppInfoFragment", e)
            }
        }
    }

    /**
     * These panels are bound in onCreateView; reading any of them before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var versionPanel: LinearLayout
    lateinit var customerPanel: LinearLayout
    lateinit var devicePanel: LinearLayout
    lateinit var dependenciesPanel: LinearLayout
    lateinit var licensesPanel: LinearLayout
    lateinit var securePanel: LinearLayout

    /**
     * Always reports that this fragment does not handle the back press itself.
     */
    final override fun isBackHandled(): Boolean {
        return false
    }

    final override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The view returned by super is ignored; this fragment returns its own inflated root.
        super.onCreateView(inflater, container, savedInstanceState)
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        val root = inflater.inflate(R.layout.eos_ms_fragment_app_info, container, false)

        versionPanel = root.findViewById(R.id.version_panel)
        customerPanel = root.findViewById(R.id.customer_panel)
        devicePanel = root.findViewById(R.id.device_panel)
        dependenciesPanel = root.findViewById(R.id.dependencies_panel)
        licensesPanel = root.findViewById(R.id.licenses_panel)
        securePanel = root.findViewById(R.id.secure_panel)
        (root.findViewById<View>(R.id.btn_send) as EosUiButton).setOnClickListener(this)

        val appInfo: AppInfo = AppInfoHolder.get()

        // A build date that fails to parse becomes Date(0), the Unix epoch, so the revision row
        // still shows a date.
        val buildDate: Date = try {
            dateFormat.parse(BuildInfo.get(requireContext(), BuildProperty.BUILD_DATE))
        } catch (e: ParseException) {
            Logger.log("AppInfoFragment", "onCreateView Date ParseException" + e.message)
            Date(0)
        }
        // The MEDIUM style in the device locale shows only the day, dropping the time of day that
        // was parsed above.
        val dfBuildDate = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.getDefault())


        // Each run block builds one row in its own scope so the name item can be reused; rows
        // appear in the order the blocks run.
        run {
            val item = EosUiListItem(requireContext(), null, R.attr.eosUiListItemIconStyle)
            item.setHeadlineText(requireContext().resources.getString(R.string.eos_ms_tickeos_app_name) + " release " + BuildInfo.get(requireContext(), BuildProperty.VERSION))
            item.setSubtitleText(getString(R.string.eos_ms_tickeos_info_subtitle_library))
            item.leftIconView.setIconDrawableRes(R.drawable.eos_ui_ic_sdcard)
            versionPanel.addView(item)
        }

        run {
            val item = EosUiListItem(requireContext(), null, R.attr.eosUiListItemIconStyle)
            item.setHeadlineText(appInfo.apiName())
            item.setSubtitleText(getString(R.string.eos_ms_mobile_service_api_name))
            item.leftIconView.setIconDrawableRes(R.drawable.eos_ui_ic_sdcard)
            versionPanel.addView(item)
        }

        run {
            val item = EosUiListItem(requireContext(), null, R.attr.eosUiListItemIconStyle)
            item.setHeadlineText(BuildInfo.get(requireContext(), BuildProperty.BRANCH))
            item.setSubtitleText(getString(R.string.eos_ms_tickeos_info_subtitle_branch))
            item.leftIconView.setIconDrawableRes(R.drawable.eos_ui_ic_sdcard)
            versionPanel.addView(item)
        }


        // The headline reads "label revision - hash", and the subtitle is the formatted build
        // date.
        run {
            val item = EosUiListItem(requireContext(), null, R.attr.eosUiListItemIconStyle)
            item.setHeadlineText(
                getString(R.string.eos_ms_tickeos_info_title_revision) + " " +
                        BuildInfo.get(requireContext(), BuildProperty.REVISION) + " - " +
                        BuildInfo.get(requireContext(), BuildProperty.COMMIT_HASH)
            )
            item.setSubtitleText(dfBuildDate.format(buildDate))
            item.leftIconView.setIconDrawableRes(R.drawable.eos_ui_ic_time)
            versionPanel.addView(item)
        }

        run {
            val item = EosUiListItem(requireContext(), null, R.attr.eosUiListItemIconStyle)
            item.setHeadlineText(appInfo.customerId())
            item.leftIconView.setIconDrawableRes(R.drawable.eos_ui_ic_cart)
            customerPanel.addView(item)
        }

        // Customer name and version are joined by a single space.
        run {
            val item = EosUiListItem(requireContext(), null, R.attr.eosUiListItemIconStyle)
            item.setHeadlineText(appInfo.customerName().plus(" ")
                    .plus(BuildInfo.get(requireContext(), BuildProperty.VERSION)))
            item.leftIconView.setIconDrawableRes(R.drawable.eos_ui_ic_cart)
            customerPanel.addView(item)
        }

        run {
            val item = EosUiListItem(requireContext(), null, R.attr.eosUiListItemIconStyle)
            item.setHeadlineText("Android ".plus(AppInfo.androidVersion()))
            item.setSubtitleText(getString(R.string.eos_ms_tickeos_info_subtitle_os))
            item.leftIconView.setIconDrawableRes(R.drawable.eos_ui_ic_mobile)
            devicePanel.addView(item)
        }

        run {
            val item = EosUiListItem(requireContext(), null, R.attr.eosUiListItemIconStyle)
            item.setHeadlineText(AppInfo.deviceModel())
            item.setSubtitleText(getString(R.string.eos_ms_tickeos_info_subtitle_device))
            item.leftIconView.setIconDrawableRes(R.drawable.eos_ui_ic_mobile)
            devicePanel.addView(item)
        }

            // Adds one badge per registered feature, in the map's iteration order, and checks
            // availability by loading the feature's class by name.
            for ((featureName, className) in FeatureRegistry.featureClassNames.entries) {
                val item = EosUiBadgeDouble(requireContext())
                val layoutParams = ViewGroup.MarginLayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
                )
                // Horizontal margins are the same on both sides; vertical spacing is applied only
                // below each badge.
                val marginHW =
                    resources.getDimension(R.dimen.eos_ms_eos_default_list_item_margin_horizontal)
                        .toInt()
                val marginVH =
                    requireContext().resources.getDimension(R.dimen.eos_ms_eos_default_list_item_margin_vertical)
                        .toInt()
                layoutParams.setMargins(marginHW, 0, marginHW, marginVH)
                item.layoutParams = layoutParams
                item.setType(EosUiBadgeDouble.Type.DOUBLE_LIGHT)
                item.setLeftText(featureName)
                // a feature counts as present when its class can be loaded
                val classAvailable = try {
                    // Class.forName also runs the class's static initialiser, so a native library
                    // that fails to load surfaces as UnsatisfiedLinkError and counts as
                    // unavailable.
                    Class.forName(className)
                    true
                } catch (e: ClassNotFoundException) {
                    false
                } catch (e: UnsatisfiedLinkError) {
                    false
                } catch (e: NoClassDefFoundError) {
                    false
                }
                // An available feature shows the registry's description followed by a check mark;
                // a missing one shows only a cross, and describe is not called for it.
                val featureEnabled =
                    if (!classAvailable) "❌" else FeatureRegistry.describe(
                        requireContext(),
                        featureName
                    ) + " ✔"
                item.setRightText(featureEnabled)
                dependenciesPanel.addView(item)
            }

            // The copy is sorted, so the list from appInfo keeps its order.
            val licenses = ArrayList(appInfo.licenses())
            // The order is whatever LicenseComparator defines; duplicate entries are kept.
            Collections.sort(licenses, LicenseComparator())
            for (license in licenses) {
                val item = EosUiListItem(requireContext(), null, R.attr.eosUiListItemSubtitle)
                val layoutParams = ViewGroup.MarginLayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
                )
                // These margins are raw pixels, not dp: rows overlap their neighbours by 20 px
                // above and below and extend 80 px past the right edge, so the visual effect
                // varies with screen density.
                layoutParams.setMargins(0, -20, -80, -20)
                item.layoutParams = layoutParams
                item.setHeadlineText(license)
                licensesPanel.addView(item)
            }

        // Runs last because it needs securePanel bound above; it may also register this fragment
        // as a secure session listener.
        populateSecurityPanel(appInfo);
        return root
    }

    /**
     * Rebuilds the report from current values instead of reading the views, so fields such as
     * flavor, clock offset, lifetime and last payment appear only in the sent text. Sections are
     * separated by blank lines.
     */
    final override fun onClick(view: View) {
        val intent = Intent(Intent.ACTION_SEND)

        intent.putExtra(
            Intent.EXTRA_SUBJECT,
            requireContext().resources.getString(R.string.eos_ms_tickeos_app_name) + " " +
                    getString(R.string.eos_ms_tickeos_info_headline_version)
        )

        val appInfo: AppInfo = AppInfoHolder.get()
        val builder = StringBuilder()
        builder.append(requireContext().resources.getString(R.string.eos_ms_tickeos_app_name))
        builder.append(" release ")
        builder.append(BuildInfo.get(requireContext(), BuildProperty.VERSION))
        builder.append("\n")
        builder.append(getString(R.string.eos_ms_tickeos_info_subtitle_branch))
        builder.append(" ")
        builder.append(BuildInfo.get(requireContext(), BuildProperty.BRANCH))
        builder.append("\n")
        builder.append(getString(R.string.eos_ms_tickeos_info_subtitle_flavor))
        builder.append(" ")
        builder.append(BuildInfo.get(requireContext(), BuildProperty.FLAVOR))
        builder.append("\n")
        builder.append(getString(R.string.eos_ms_tickeos_info_title_revision))
        builder.append(" ")
        builder.append(BuildInfo.get(requireContext(), BuildProperty.REVISION))
        builder.append(" - ")
        builder.append(BuildInfo.get(requireContext(), BuildProperty.COMMIT_HASH))
        builder.append("\n")
        // Uses the same fallback as onCreateView: a build date that fails to parse is reported as
        // the epoch.
        val buildDate: Date = try {
            dateFormat.parse(BuildInfo.get(requireContext(), BuildProperty.BUILD_DATE))
        } catch (e: ParseException) {
            Logger.log("AppInfoFragment", "onCreateView Date ParseException" + e.message)
            Date(0)
        }
        val dfBuildDate = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.getDefault())
        builder.append(dfBuildDate.format(buildDate))
        builder.append("\n")
        builder.append(requireContext().packageName)
        builder.append("\n")
        val uiVersion = getString(R.string.eos_ui_project_version)
        builder.append(getString(R.string.eos_ms_tickeos_info_title_eosui_version))
        builder.append(": ")
        builder.append(uiVersion)
        builder.append("\n\n")
        builder.append(appInfo.productName())
        builder.append("\n")
        builder.append(appInfo.customerName())
        builder.append("\n")
        builder.append(getString(R.string.eos_ms_mobile_service_api_name))
        builder.append(": ")
        builder.append(appInfo.apiName())
        builder.append("\n\nAndroid ")
        builder.append(AppInfo.androidVersion())
        builder.append("\n")
        builder.append(AppInfo.deviceModel())
        builder.append("\n")

        val context = requireContext()
        val features = StringBuilder()
        // Uses the same class-loading check as the badges, but the text here reads "name ✔
        // description", while the screen shows "description ✔"; continue skips describe for
        // missing features.
        for ((featureName, className) in FeatureRegistry.featureClassNames.entries) {
            features.append("\n")
            features.append(featureName)
            features.append(" ")
            try {
                Class.forName(className)
            } catch (e: ClassNotFoundException) {
                features.append("❌")
                continue
            } catch (e: UnsatisfiedLinkError) {
                features.append("❌")
                continue
            } catch (e: NoClassDefFoundError) {
                features.append("❌")
                continue
            }
            features.append("✔ ")
            features.append(FeatureRegistry.describe(context, featureName))
        }
        builder.append(features.toString())

        builder.append("\n\n")
        builder.append(getString(R.string.eos_ms_tickeos_info_headline_licenses))
        builder.append(": \n")

        val licenses = ArrayList(appInfo.licenses())
        Collections.sort(licenses, LicenseComparator())
        for (license in licenses) {
            builder.append(license)
            builder.append("\n")
        }

        builder.append("\n\n")
        builder.append(getString(R.string.eos_ms_tickeos_info_title_offset))
        builder.append(": ")

        // The offset is split into days, hours, minutes and seconds. Kotlin's % keeps the sign of
        // the dividend, so each part is made positive with abs and the sign is added separately.
        // Example: -90061000 ms gives -1 day, -25 h % 24 = -1, -1501 min % 60 = -1 and -90061 s %
        // 60 = -1, formatted as -01d:01h:01m:01s.
        val timeSyncOffset = BroadcastRegistry.get(requireContext()).serverClock().offsetMillis()
        val days = abs(TimeUnit.MILLISECONDS.toDays(timeSyncOffset))
        val hours = abs(TimeUnit.MILLISECONDS.toHours(timeSyncOffset) % TimeUnit.DAYS.toHours(1))
        val minutes = abs(TimeUnit.MILLISECONDS.toMinutes(timeSyncOffset) % TimeUnit.HOURS.toMinutes(1))
        val seconds = abs(TimeUnit.MILLISECONDS.toSeconds(timeSyncOffset) % TimeUnit.MINUTES.toSeconds(1))
        // Locale.GERMANY fixes the digit formatting rather than following the device locale.
        val timeSyncOffsetFormatted = String.format(Locale.GERMANY,"%02dd:%02dh:%02dm:%02ds", days, hours, minutes, seconds)
        // Only strictly positive offsets get a plus sign; an offset of zero is written with a
        // minus.
        builder.append(if (timeSyncOffset > 0) ("+$timeSyncOffsetFormatted") else ("-$timeSyncOffsetFormatted"))

        builder.append("\n\n")
        builder.append(getString(R.string.eos_ms_tickeos_info_title_life_time))
        builder.append(": ")
        // Integer division truncates, so 1999 ms is reported as 1 second.
        val lifetime = AppInfoHolder.get().lifetimeMillis() / 1000
        builder.append("$lifetime Seconds")

        builder.append("\n")
        builder.append(getString(R.string.eos_ms_tickeos_info_title_last_sync))
        builder.append(": ")
        // The stored value is treated as time since boot and shifted by the gap between the wall
        // clock and elapsedRealtime. Example: a stored 5000 with elapsedRealtime at 8000 gives a
        // wall time three seconds ago. Zero, negative or missing values (default -1) show "-", and
        // so does any exception.
        val lastManifestSync = try {
            val lastManifestSyncInEpochMillis = PrefsUtils.getLong(requireContext(), PrefKey.LAST_MANIFEST_SYNC, -1).takeIf { it > 0 }?.plus(System.currentTimeMillis() - SystemClock.elapsedRealtime()) ?: -1

            if (lastManifestSyncInEpochMillis > 0) {
                dateFormat.format(Date(lastManifestSyncInEpochMillis))
            } else {
                "-"
            }
        } catch (e: Exception) {
            Logger.log("AppInfoFragment", "onCreateView Date ParseException" + e.message)
            "-"
        }
        builder.append(lastManifestSync)

        // Twenty minutes, which is 1200000 ms, is formatted as whole hours and the remaining
        // minutes, giving 00h:20m. It is appended in parentheses after the last sync time.
        val blockSyncedThresholdInMillis = 20 * 60 * 1000L
        val formattedBlockSyncedThreshold = String.format(
            Locale.GERMANY,"%02dh:%02dm",
            blockSyncedThresholdInMillis.absoluteValue.milliseconds.inWholeHours,
            blockSyncedThresholdInMillis.absoluteValue.milliseconds.inWholeMinutes - blockSyncedThresholdInMillis.absoluteValue.milliseconds.inWholeHours * 60)

        builder.append(" (${formattedBlockSyncedThreshold})")

        builder.append("\n\n")
        builder.append(getString(R.string.eos_ms_tickeos_info_title_last_payment))
        builder.append(": ")
        // The last payment is appended exactly as the registry returns it.
        builder.append(BroadcastRegistry.get(requireContext()).payments().lastPayment())

        builder.append("\n")
        builder.append(getString(R.string.eos_ms_tickeos_info_title_anonymous_type))
        builder.append(": ")
        // Reads "none" when no anonymous type is stored.
        builder.append(PrefsUtils.getString(requireContext(), PrefKey.ANONYMOUS_TYPE, "none"))

        builder.append("\n\n")
        builder.append(getString(R.string.eos_ms_tickeos_info_title_locale_preferences))
        builder.append(": ")
        // Three locale lines follow: the default locale list, the resources' configured list and
        // the first configured locale, each written as language tags.
        builder.append(AppLocales.wrap(AppLocales.LocaleListApi.getDefault()).delegate.localeList.toLanguageTags())
        builder.append("\n")
        builder.append(getString(R.string.eos_ms_tickeos_info_title_locale_configuration))
        builder.append(": ")
        builder.append(AppLocales.wrap(resources.configuration.locales).delegate.localeList.toLanguageTags())
        builder.append("\n")
        builder.append(getString(R.string.eos_ms_tickeos_info_title_locale_default))
        builder.append(": ")
        builder.append(resources.configuration.locales[0].toLanguageTag())

        intent.putExtra(Intent.EXTRA_TEXT, builder.toString())
        // The message/rfc822 type makes the chooser offer apps that accept mail messages.
        intent.type = "message/rfc822"

        // createChooser always shows a picker titled with the send label, even when a default app
        // is set.
        startActivity(Intent.createChooser(intent, getString(R.string.eos_ms_btn_send)))
    }


    /**
     * Rebuilds the security panel from scratch; removeAllViews stops repeated calls, such as those
     * from onSecureStateChanged, from stacking duplicate rows. Rows are added in the order
     * provider, security level, device identifier, certificate expiry.
     */
    fun populateSecurityPanel(appInfo: AppInfo) {
        securePanel.removeAllViews()
        val providerName: String
        val securityLevel: String
        if (appInfo.isSecureEnabled) {
            // the session is looked up, but provider and level shown are fixed
            appInfo.secureSession(requireContext())
            appInfo.secureSession(requireContext())
            providerName = "VDV Motics / Mobile+ (Off)"
            securityLevel = "UNAVAILABLE"
        } else {
            // Without secure mode, both the provider and the security level rows read none.
            providerName = "none"
            securityLevel = "none"
        }

        val providerItem = EosUiListItem(requireContext(), null, R.attr.eosUiListItemSubtitle)
        providerItem.setHeadlineText(providerName)
        providerItem.setSubtitleText(getString(R.string.eos_ms_tickeos_info_subtitle_provider))
        securePanel.addView(providerItem)

        run {
            val item = EosUiListItem(requireContext(), null, R.attr.eosUiListItemSubtitle)
            item.setHeadlineText(securityLevel)
            item.setSubtitleText(getString(R.string.eos_ms_tickeos_info_subtitle_security_level))
            securePanel.addView(item)
        }
        run {
            var identifier: String?
            val item = EosUiListItem(requireContext(), null, R.attr.eosUiListItemSubtitle)
            // The identifier comes from the device identifier when secure mode is off, from the
            // session's device id when the session is ready, and otherwise is a placeholder while
            // initialisation runs.
            if (!AppInfoHolder.get().isSecureEnabled) {
                identifier = DeviceIdentifier.get(requireContext())
            } else {
                val secureSession: SecureSession = AppInfoHolder.get().secureSession(requireContext())
                if (secureSession.isReady) {
                    // String concatenation turns any deviceId, including null, into text.
                    identifier = "" + secureSession.deviceId
                } else {
                    // The listener is added before initialize, so any callback initialize makes
                    // reaches this fragment, which then redraws the panel through
                    // onSecureStateChanged.
                    secureSession.addListener(this)
                    secureSession.initialize(requireContext())
                    identifier = "Initialisation not done yet"
                }
            }
            item.setHeadlineText(identifier)
            item.setSubtitleText(getString(R.string.eos_ms_tickeos_info_subtitle_device_identifier))
            securePanel.addView(item)
        }

        val certificateItem = EosUiListItem(requireContext(), null, R.attr.eosUiListItemSubtitle)
        val certExpiryDate = "null"
        if (appInfo.isSecureEnabled) {
            appInfo.secureSession(requireContext())
        }
        certificateItem.setHeadlineText(certExpiryDate)
        certificateItem.setSubtitleText(getString(R.string.eos_ms_tickeos_info_subtitle_certificate_expiration_date))
        securePanel.addView(certificateItem)

        // The provider and certificate rows get click handlers only when a secure session is
        // returned; otherwise they are not clickable.
        if (appInfo.secureSession(requireContext()) != null) {
            val logItemClickListener = OnProviderClick(this)
            providerItem.setOnClickListener(logItemClickListener)
            val onCertificateClick =
                OnCertificateClick(this, appInfo)
            certificateItem.setOnClickListener(onCertificateClick)
        }

    }


    /**
     * Redraws the panel with the new session state, then unregisters; onStop also unregisters in
     * case no change arrived.
     */
    final override fun onSecureStateChanged() {
        populateSecurityPanel(AppInfoHolder.get())
        AppInfoHolder.get().secureSession(requireContext()).removeListener(this)
    }

    /**
     * The listener is only ever added in secure mode, so it is removed only in that mode, before
     * super.onStop runs.
     */
    final override fun onStop() {
        if (AppInfoHolder.get().isSecureEnabled) AppInfoHolder.get().secureSession(requireContext())
            .removeListener(this)
        super.onStop()
    }
}
