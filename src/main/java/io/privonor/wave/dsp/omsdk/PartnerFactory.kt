/*
 * Creates the OM SDK partner object from a fixed name and version string.
 */
package io.privonor.wave.dsp.omsdk

import com.iab.omid.library.adjoeio.adsession.Partner

object PartnerFactory: () -> Partner {
    override fun invoke(): Partner {
        return Partner.createPartner("ExamplePartner", "1.3.4")
    }
}
