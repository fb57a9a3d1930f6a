/*
 * Gathers the SDK, user and user-acquisition metadata that tracking parameters embed. User fields
 * are read from preferences on each call. The app and session values are built lazily from
 * providers that receive this repository. User-acquisition parameters are kept both in memory and
 * in preferences. Reads prefer the in-memory copy, and writes update both.
 */
package io.privonor.wave.repo

import android.app.Application
import io.privonor.wave.api.shared.sdk.v1.SDK
import io.privonor.wave.api.shared.ua.v1.UA
import io.privonor.wave.api.shared.user.v1.User
import io.privonor.wave.internal.ManifestConfig
import io.privonor.wave.sdk.UserAcquisitionParameters
import io.privonor.wave.util.AppVersionInfo
import io.privonor.wave.util.DateFormats
import java.util.Date
import java.util.concurrent.ConcurrentHashMap

internal class MetadataRepository(
    val application: Application,
    val sdkUtil: AppVersionInfo,
    internal val userRepository: PrefsLazyHolder,
    sharedPref: SharedPrefsStore,
    val privonorManifest: ManifestConfig
) {

    /**
     * Holds the latest UserAcquisitionParameters object for this process; getUserAcquisition
     * checks it before falling back to preferences.
     */
    private val parametersStore = ConcurrentHashMap<String, Any>()

    /**
     * Built once, on first access, by AppInfoProvider from this repository.
     */
    internal val appLazy = lazy(AppInfoProvider(this))

    /**
     * Built once, on first access, by SessionProvider from this repository.
     */
    internal val sessionLazy = lazy(SessionProvider(this))

    /**
     * While this is null, getSdk sends an empty app id.
     */
    internal var appId: String? = null

    fun getUser(): User {
        val prefs = userRepository.prefRepository
        return User(
            userRepository.userIdLazy.value,
            // A stored year of birth of zero or less means it was never set
            prefs.preferences.getInt("io.privonor.wave.USER_YOB", -1).takeIf { it > 0 },
            prefs.getStringValue("io.privonor.wave.USER_GENDER"),
            User.Ext(
                external_user_id = prefs.getStringValue("io.privonor.wave.EXTERNAL_USER_ID")
            )
        )
    }

    /**
     * The version and build number are fixed in code, not read from the manifest or build config.
     */
    fun getSdk(): SDK = SDK(
        app_id = appId.orEmpty(),
        sdk_version = "1.3.4",
        sdk_build = 103040L
    )

    /**
     * Resolves parameters from memory first, then rebuilds them from preferences, and maps the
     * result to UA, with null channel and network sent as empty strings. If neither source has
     * data, it returns null.
     */
    fun getUserAcquisition(): UA? = (
        (parametersStore["io.privonor.wave.UA_PARAMETERS_OBJECT"] as? UserAcquisitionParameters)
            ?: run {
                val prefs = userRepository.prefRepository
                val channel = prefs.getStringValue("io.privonor.wave.UA_PARAMETERS_CHANNEL")
                val network = prefs.getStringValue("io.privonor.wave.UA_PARAMETERS_NETWORK")
                val subId = prefs.getStringValue("io.privonor.wave.UA_PARAMETERS_SUBID")
                val installedAt = prefs.preferences.getLong("io.privonor.wave.UA_PARAMETERS_INSTALLEDAT", 0L)
                // Any non-empty string or a non-zero install time is enough. For example, with
                // only an install time of -5 stored, the result is a UA with empty channel and
                // network, a null sub_id and a null installed_at, because only positive times
                // become a Date.
                if (!channel.isNullOrEmpty() || !network.isNullOrEmpty() || !subId.isNullOrEmpty() || installedAt != 0L) {
                    UserAcquisitionParameters(
                        network,
                        channel,
                        subId,
                        installedAt.takeIf { it > 0L }?.let { Date(it) }
                    )
                } else {
                    null
                }
            }
    )?.let { uaParams ->
        UA(
            channel = uaParams.channel.orEmpty(),
            network = uaParams.network.orEmpty(),
            sub_id = uaParams.subId,
            installed_at = uaParams.installedAt?.let { DateFormats.toTimestamp(uaParams.installedAtMilli) }
        )
    }

    /**
     * The in-memory copy is replaced in full, but only non-null fields are written to preferences,
     * so a null field leaves any earlier stored value in place.
     */
    fun setUserAcquisitionParameters(uaParams: UserAcquisitionParameters) {
        parametersStore["io.privonor.wave.UA_PARAMETERS_OBJECT"] = uaParams
        val prefs = userRepository.prefRepository
        uaParams.channel?.let { prefs.putString("io.privonor.wave.UA_PARAMETERS_CHANNEL", it) }
        uaParams.network?.let { prefs.putString("io.privonor.wave.UA_PARAMETERS_NETWORK", it) }
        uaParams.subId?.let { prefs.putString("io.privonor.wave.UA_PARAMETERS_SUBID", it) }
        // The install time is persisted only when one is set, so a zero in preferences keeps
        // meaning "never stored".
        if (uaParams.installedAt != null) {
            prefs.putLong("io.privonor.wave.UA_PARAMETERS_INSTALLEDAT", uaParams.installedAtMilli)
        }
    }

}
