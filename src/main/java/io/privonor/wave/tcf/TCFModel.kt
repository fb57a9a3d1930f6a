package io.privonor.wave.tcf

import io.privonor.wave.api.config.service.v1.TCF

/**
 * The consent model: the TCF settings from the remote config, and the vendor list and texts
 * fetched from its config_url. Stored as JSON under io.privonor_TCF_MODEL.
 */
class TCFModel(val tcfData: TCF) {
    /**
     * Null until the config_url request succeeds; the model is stored and used without it.
     */
    var tcfConfig: TCFConfig? = null
}
