/*
 * Applies a fetched service config to the TCF repository. When the config has TCF data, it wraps
 * that data in a TCFModel and loads the detailed TCF config from its url asynchronously.
 * saveTcfConfig then stores the model and compares config versions. The response callback, the
 * error callback and a missing url all go through the same onConfigLoaded lambda, so the model is
 * saved even with a null TCFConfig. Each branch marks the TCF_CONFIG init stage completed, either
 * directly or in saveTcfConfig. The button and CMP flags are applied at once, before the async
 * load finishes.
 */
package io.privonor.wave.tcf

import io.privonor.wave.api.config.service.v1.Config
import io.privonor.wave.api.config.service.v1.TCF
import io.privonor.wave.internal.init.WaveInitializationStage

internal class ConfigHandler(
    private val repository: TcfRepository,
) : (Config?) -> Unit {

    override fun invoke(config: Config?) {
        // A null config still completes the stage, so initialization does not wait for TCF data
        // that will never come.
        if (config == null) {
            repository.waveLifecycle.initTracker.markCompleted(WaveInitializationStage.TCF_CONFIG)
            return
        }
        val tcfData = config.tcf
        if (tcfData != null) {
            val model = TCFModel(tcfData = tcfData)
            val url = tcfData.config_url
            // Shared callback for a loaded config, a failed request, or a missing config url
            val onConfigLoaded: (TCFConfig?) -> Unit = { tcfConfig ->
                saveTcfConfig(tcfConfig, tcfData, model)
            }
            if (url != null) {
                repository.httpCall.enqueueAsync(
                    url = url,
                    onResponse = TcfConfigResponseCallback(onConfigLoaded, repository),
                    onFailure = TcfConfigErrorCallback(url, onConfigLoaded, repository)
                )
            } else {
                onConfigLoaded(null)
            }
        } else {
            repository.waveLifecycle.initTracker.markCompleted(WaveInitializationStage.TCF_CONFIG)
        }

        config.ad_prefs_button_visible?.let {
            repository.adPrefsButtonVisible.set(it)
            repository.pref.setAdPrefsButtonVisible(it)
        }
        config.cmp_available?.let {
            repository.cmpAvailable.set(it)
            repository.pref.setCmpAvailable(it)
        }
    }

    private fun saveTcfConfig(
        tcfConfig: TCFConfig?,
        tcfData: TCF,
        model: TCFModel,
    ) {
        // The model goes into prefs and memory before the version check, so readers of tcfModel
        // get it even when the config has no config_version.
        model.tcfConfig = tcfConfig
        repository.pref.saveTcfModel(model)
        repository.tcfModel.set(model)
        tcfData.config_version?.let {
            // Example: stored 3 and incoming 4 gives updated true, and stored 4 and incoming 4
            // gives false. No stored value reads as -1, becomes null and also gives true.
            val currentConfigVersion = it.toInt()
            // -1 marks that no config version was stored yet
            val oldConfigVersion = repository.pref.prefs.getInt(
                "io.privonor_CURRENT_CONFIG_VERSION",
                -1
            ).takeIf { it != -1 }
            val updated = oldConfigVersion == null || currentConfigVersion != oldConfigVersion
            repository.needsUpdatedConsentScreen.set(updated)
            repository.pref.setNeedToShowUpdatedConsentScreen(updated)
            repository.pref.setCurrentConfigVersion(currentConfigVersion)
        }
        repository.waveLifecycle.initTracker.markCompleted(WaveInitializationStage.TCF_CONFIG)
    }
}
