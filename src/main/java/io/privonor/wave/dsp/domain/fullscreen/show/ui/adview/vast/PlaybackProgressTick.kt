package io.privonor.wave.dsp.domain.fullscreen.show.ui.adview.vast

/**
 * The video's progress tick, run by the screen's TimingScheduler while the video plays.
 */
class PlaybackProgressTick(private val player: VastPlayer) : (Long) -> Unit {
    override fun invoke(millis: Long) {
        val video = player.videoView
        if (!video.isPlaying) return
        player.onProgress(video.currentPosition, video.duration)
    }
}
