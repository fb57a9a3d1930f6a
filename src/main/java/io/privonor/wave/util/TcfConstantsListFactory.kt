package io.privonor.wave.util

/** Builds TcfConstant's list of all its constants (the tcfConstantsList holder). */
object TcfConstantsListFactory : () -> Array<TcfConstant> {
    override fun invoke(): Array<TcfConstant> = TcfConstant.values()
}
