/*
 * Wraps one SharedPreferences file for the TCF code. It offers typed writes for the IAB keys,
 * named setters for the SDK's own flags, JSON storage of the TCFModel, a compact string form of
 * additional vendor consents, and a one-time migration of older boolean IAB values to ints. The
 * file is opened lazily on first access to prefs.
 */
package io.privonor.wave.tcf

import android.app.Application
import android.content.Context.MODE_PRIVATE
import android.content.SharedPreferences
import androidx.core.content.edit
import io.privonor.wave.di.ServiceLocator
import io.privonor.wave.internal.JsonHelper
import io.privonor.wave.sentry.model.SentryLevel
import io.privonor.wave.util.Logger2
import io.privonor.wave.util.TcfConstant

class TcfSharedPrefRepo(
    private val context: Application,
    val jsonHelper: JsonHelper
) {

    /**
     * The file is named after the package plus "_preferences", the name Android uses for default
     * shared preferences, so the IAB keys land where PreferenceManager.getDefaultSharedPreferences
     * reads.
     */
    private val prefsName: String = context.packageName + "_preferences"
    private val sharedPrefs: Lazy<SharedPreferences> = lazy {
        context.getSharedPreferences(
            prefsName,
            MODE_PRIVATE
        )
    }
    val prefs: SharedPreferences
        get() = sharedPrefs.value

    /**
     * Only String, Boolean and Int are written. Any other value, including null, returns before
     * apply, so the editor is dropped and the existing key is kept.
     */
    fun putValue(key: TcfConstant, value: Any?) {
        with(prefs.edit()) {
            when (value) {
                is String -> putString(key.key, value)
                is Boolean -> putBoolean(key.key, value)
                is Int -> putInt(key.key, value)
                else -> return
            }
        }.apply()
    }

    fun setCmpAvailable(value: Boolean) {
        prefs.edit {
            putBoolean("io.privonor_CMP_AVAILABLE", value)
        }
    }

    fun setNeedToShowUpdatedConsentScreen(value: Boolean) {
        prefs.edit {
            putBoolean("io.privonor_NEED_TO_SHOW_UPDATED_CONSENT_SCREEN", value)
        }
    }

    fun setCurrentConfigVersion(value: Int) {
        prefs.edit {
            putInt("io.privonor_CURRENT_CONFIG_VERSION", value)
        }
    }

    /**
     * A serialization failure is logged and, once ServiceLocator is initialized, reported as a
     * warning. The previously stored model then stays as it was.
     */
    fun saveTcfModel(tcfModel: TCFModel) {
        try {
            prefs.edit {
                putString("io.privonor_TCF_MODEL", jsonHelper.adapter(TCFModel::class.java).toJson(tcfModel))
            }
        } catch (e: Exception) {
            Logger2.debug("tryOptional WARNING")
            if (ServiceLocator.isInitialized()) {
                ServiceLocator.sentryReporter.report("TRY_OPTIONAL", e, SentryLevel.WARNING, emptyMap())
            } else {
                Logger2.error("Please make sure you call PrivonorWave.initialize(applicationContext);")
            }
        }
    }

    fun saveAdditionalVendors(vendors: Map<String, AdditionalVendor>?) {
        // Excluded vendors are skipped. For example, id 5 with consent true, id 8 with consent
        // false and id 9 excluded give "5:true,8:false". A null map stores null, which removes the
        // key, and an empty map stores an empty string.
        val saveString = vendors?.filter { !it.value.excluded }
            ?.map { "${it.value.id}:${it.value.consent}" }
            ?.joinToString(",")
        prefs.edit {
            putString("io.privonor_ADDITIONAL_VENDORS_CONSENTS", saveString)
        }
    }

    val additionalVendors: Map<Int, Boolean>
        get() {
            val string = prefs.getString("io.privonor_ADDITIONAL_VENDORS_CONSENTS", null)
            // The string is parsed back, so "5:true,8:false" gives {5=true, 8=false}. An empty or
            // missing string gives an empty map, and any second part other than "true" (ignoring
            // case) reads as false.
            return string?.takeIf { it.isNotEmpty() }
                ?.split(",")
                ?.map { it.split(":") }
                ?.map { it[0].toInt() to it[1].toBoolean() }
                ?.toMap()
                ?: emptyMap()
        }

    /**
     * The choices on the partners outside the TC string ("5:true,8:false"), sent with ad requests
     * beside it; null while none were stored.
     */
    fun getVendorsAndFeaturesConsent(): String? =
        prefs.getString("io.privonor_ADDITIONAL_VENDORS_CONSENTS", null)

    fun setAdPrefsButtonVisible(value: Boolean) {
        prefs.edit {
            putBoolean("io.privonor_AD_PREFS_BUTTON_VISIBLE", value)
        }
    }

    fun migrateBooleanDataToInt() {
        // The marker key is written only when a boolean was rewritten. With nothing to convert,
        // the scan runs again on later calls.
        if (prefs.contains("io.privonor_TCF_MODIFICATION")) {
            // already migrated
            return
        }

        Logger2.debug("TCFSharedPrefRepo#changeBooleanDataToInt: modifying tcf boolean to int")
        val booleanKeyList = listOf(
            TcfConstant.GdprApplies.key,
            TcfConstant.PurposeOneTreatment.key,
            TcfConstant.UseNonStandardTexts.key
        )

        val allPrefs = prefs.all
        // read boolean and rewrite int
        var isModified = false
        // Each matching key gets its own edit, which rewrites true as 1 and false as 0 under the
        // same key.
        allPrefs.forEach { (key, value) ->
            if (booleanKeyList.contains(key) && value is Boolean) {
                prefs.edit {
                    putInt(key, value.compareTo(false))
                }
                isModified = true
            }
        }
        if (isModified) {
            prefs.edit {
                putLong("io.privonor_TCF_MODIFICATION", 103040)
            }
        }
    }
}
