package io.privonor.wave.sdk.banner

/**
 * Banner sizes in dp. The ad request asks for exactly this width and height; on screen the width is
 * capped at the screen width (BannerAttachAction).
 */
enum class PrivonorBannerSize(val width: Int, val height: Int) {
    BANNER(320, 50),
    LEADERBOARD(728, 90),
    MEDIUM_RECTANGLE(300, 250);

    companion object {
        /**
         * Maps the bannerSize XML enum value (res/values/attrs.xml: banner = 1, leaderboard = 2,
         * medium_rectangle = 3) to its size; 1 is also the layout's default.
         */
        @JvmStatic
        fun fromStyleableInt(value: Int): PrivonorBannerSize = when (value) {
            2 -> LEADERBOARD
            3 -> MEDIUM_RECTANGLE
            else -> BANNER
        }
    }
}
