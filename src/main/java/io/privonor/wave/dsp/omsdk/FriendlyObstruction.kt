/*
 * Bundles a view with the purpose and description passed with it to addFriendlyObstruction.
 */
package io.privonor.wave.dsp.omsdk

import android.view.View
import com.iab.omid.library.adjoeio.adsession.FriendlyObstructionPurpose

class FriendlyObstruction(
    val view: View,
    val purpose: FriendlyObstructionPurpose,
    val description: String
)
