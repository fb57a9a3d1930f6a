package io.privonor.wave.ad.banner

import io.privonor.wave.threading.cpuExecutor

internal class LaunchBannerTask(
  private val task: DestroyBannerTask
) : () -> Unit {
  /**
   * The destroy task is passed to cpuExecutor inside a UiCallbackInvoker.
   */
  override fun invoke() {
    cpuExecutor(UiCallbackInvoker(task))
  }
}
