/*
 * Holds one Android Application in a read-only property, fixed at construction.
 */
package io.privonor.wave.dsp.domain.fullscreen.load.vast

import android.app.Application

class AppContextHolder(val application: Application)
