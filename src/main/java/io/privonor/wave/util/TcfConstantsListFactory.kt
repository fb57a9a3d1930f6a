package io.privonor.wave.util

/** Builds TcfConstant's list of all its constants (the TCFConstantsList delegate). */
object TcfConstantsListFactory : () -> Array<TcfConstant> {
    override fun invoke(): Array<TcfConstant> = TcfConstant.values()
}
