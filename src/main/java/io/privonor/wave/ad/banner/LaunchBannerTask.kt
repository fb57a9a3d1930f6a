package io.privonor.wave.ad.banner

import io.privonor.wave.threading.cpuExecutor

internal class LaunchBannerTask(
  private val task: BannerRefreshTask
) : () -> Unit {
  /**
   * The refresh task is passed to cpuExecutor inside a RefreshTaskInvoker.
   */
  override fun invoke() {
    cpuExecutor(RefreshTaskInvoker(task))
  }
}
