package io.privonor.wave.sdk.banner.ui

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import io.privonor.wave.R
import io.privonor.wave.ad.banner.BannerAdController
import io.privonor.wave.ad.banner.BannerIdleState
import io.privonor.wave.ad.banner.BannerLoadingState
import io.privonor.wave.ad.banner.BannerRegisterAction
import io.privonor.wave.di.ServiceLocator
import io.privonor.wave.exceptions.WaveException
import io.privonor.wave.ext.findActivity
import io.privonor.wave.sdk.PrivonorBannerConfig
import io.privonor.wave.sdk.banner.PrivonorBannerAdListener
import io.privonor.wave.sdk.banner.PrivonorBannerSize
import io.privonor.wave.threading.cpuExecutor
import io.privonor.wave.threading.uiExecutor
import io.privonor.wave.util.Logger

/**
 * Placement ID and size come from XML attributes or the setters, and are locked while loaded is
 * true.
 */
class PrivonorBannerLayout : FrameLayout {

    private var placementId: String? = null
    private var bannerSize: PrivonorBannerSize? = null
    internal var loaded = false

    /**
     * Resolved lazily so ServiceLocator is only read on first use, not when the view is inflated.
     */
    private val bannerAdService: BannerAdController by lazy {
        ServiceLocator.bannerManager.value
    }

    constructor(context: Context) : super(context) {
        initAttributes(context, null, 0, 0)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initAttributes(context, attrs, 0, 0)
    }

    constructor(
        context: Context,
        attrs: AttributeSet,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        initAttributes(context, attrs, defStyleAttr, 0)
    }

    constructor(
        context: Context,
        attrs: AttributeSet,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes) {
        initAttributes(context, attrs, defStyleAttr, defStyleRes)
    }

    private fun initAttributes(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        defStyleRes: Int
    ) {
        val typedArray = context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.PrivonorBannerLayout,
            defStyleAttr,
            defStyleRes
        )
        try {
            placementId = typedArray.getString(R.styleable.PrivonorBannerLayout_placementId)
            // bannerSize stays null when the attribute is absent, which makes load report a
            // failure.
            if (typedArray.hasValue(R.styleable.PrivonorBannerLayout_bannerSize)) {
                bannerSize = PrivonorBannerSize.fromStyleableInt(
                    typedArray.getInt(
                        R.styleable.PrivonorBannerLayout_bannerSize,
                        1
                    )
                )
            }
        } finally {
            // Recycling in finally releases the TypedArray even if parsing throws.
            typedArray.recycle()
        }
    }

    /**
     * Destroys the ad placement.
     *
     * Afterwards the placement ID and the banner size of this layout can be changed again.
     */
    fun destroy() {
        // Without a placement ID this does nothing and loaded keeps its value.
        placementId?.let { placementId ->
            loaded = false
            cpuExecutor {
                bannerAdService.destroyPlacement(placementId)
            }
        }
    }

    /**
     * Hides the ad placement.
     *
     * To display the ad again, you need to call the [show] method.
     */
    fun hide() {
        placementId?.let { placementId ->
            cpuExecutor {
                bannerAdService.hideAd(placementId)
            }
        }
    }

    /**
     * Sets the banner placement ID for the ad.
     *
     * The banner ID is required to load an ad.
     * If the banner is already loaded with an ad, the banner ID cannot be changed.
     * To change the banner ID, the ad must be destroyed first by calling the [destroy] method.
     *
     * @param bannerPlacementId Unique banner placement ID.
     */
    fun setBannerPlacementId(bannerPlacementId: String) {
        // The new value is dropped; only the error log records the rejected change.
        if (loaded) {
            Logger.e("Configuration change is not possible since the banner layout is already loaded with an ad. To make the changes, you need to call the `destroy` method first.", null)
        } else {
            placementId = bannerPlacementId
        }
    }

    /**
     * Configures the size of the banner that should be displayed in the banner layout.
     *
     * If a banner is already loaded, the size cannot be modified.
     * To change the size, first call [destroy] to destroy current one.
     *
     * @param bannerSize The desired [PrivonorBannerSize] that represents the desired banner dimensions for banner ad.
     */
    fun setBannerSize(bannerSize: PrivonorBannerSize) {
        if (loaded) {
            Logger.e("Configuration change is not possible since the banner layout is already loaded with an ad. To make the changes, you need to call the `destroy` method first.", null)
        } else {
            this.bannerSize = bannerSize
        }
    }

    /**
     * Reveals the previously hidden ad placement.
     */
    fun show() {
        placementId?.let { placementId ->
            cpuExecutor {
                bannerAdService.revealHiddenAd(placementId)
            }
        }
    }

    /**
     * Starts or resumes the automatic refresh of the ad.
     */
    fun startAutoRefresh() {
        placementId?.let { placementId ->
            cpuExecutor {
                bannerAdService.resumeRefresh(placementId)
            }
        }
    }

    /**
     * Stops the automatic refresh of the ad.
     *
     * To resume the ad refresh, call [startAutoRefresh].
     */
    fun stopAutoRefresh() {
        placementId?.let { placementId ->
            cpuExecutor {
                // Refresh is paused by marking the placement in pausedRefresh; startAutoRefresh
                // resumes it.
                bannerAdService.pausedRefresh.add(placementId)
            }
        }
    }

    /**
     * Loads the banner ad into the banner layout.
     *
     * The banner size and banner ID must be set prior to calling this method,
     * otherwise the listener is notified that loading failed.
     *
     * @param listener An optional listener for the banner's lifecycle events.
     */
    @JvmOverloads
    fun load(listener: PrivonorBannerAdListener? = null) {
        // If no activity is found, load returns without notifying the listener.
        val activity = context?.findActivity()
        if (activity != null) {
            // Local copies keep the checks and the background task on the same values even if a
            // setter runs meanwhile.
            val placementId = placementId
            val bannerSize = bannerSize
            // A blank ID fails the same way as a missing one.
            if (placementId == null || placementId.isNullOrBlank()) {
                listener?.onBannerAdLoadFailed(WaveException("Make sure you set the placementId in the xml layout or call setBannerPlacementId(placementId)"))
                return
            }
            if (bannerSize == null) {
                listener?.onBannerAdLoadFailed(WaveException("Make sure you set the bannerSize in the xml layout or call setBannerSize(PrivonorBannerSize)"))
                return
            }
            cpuExecutor {
                val config = PrivonorBannerConfig(bannerSize)
                // Wraps the caller's listener, which may be null, together with this layout.
                val listener = BannerLoadListener(this, listener)
                val service = bannerAdService
                // Attach this layout as container, then register the placement; new placements start idle and begin loading
                uiExecutor(BannerRegisterAction(service.bannerDrawer, placementId, this))
                service.listeners[placementId] = listener
                service.configs[placementId] = config
                // Only a placement with no state yet starts loading; a repeated load for the same
                // ID only replaces its listener and config.
                if (!service.stateMap.containsKey(placementId)) {
                    service.stateMap[placementId] = BannerIdleState(activity)
                    service.handleState(placementId, BannerLoadingState(activity))
                }
            }
        }
    }
}
