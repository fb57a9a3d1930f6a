package io.privonor.wave.tcf.ui

/**
 * What a list item of the consent screens reports to its ConsentUiActionListener.
 */
abstract class ConsentUiAction

/**
 * A switch of one partner of the partners list changed.
 */
abstract class PartnerChangeEvent : ConsentUiAction()
