package io.privonor.wave.tcf

// TcfEventHandler names the consent actions as states; each name is the action class it stands for.
typealias ConsentState = ConsentAction
typealias ConsentAccepted = AcceptAll
typealias ConsentRejected = WithdrawConsent
typealias ConsentCustomized = ConfirmChoices
