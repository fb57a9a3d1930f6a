package io.privonor.wave.tcf.ui

import android.app.Activity
import android.text.Spanned
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.iabtcf.decoder.TCString
import io.privonor.standin.StandInBackend
import io.privonor.wave.R
import io.privonor.wave.TestHost
import io.privonor.wave.TestHost.on
import io.privonor.wave.api.config.service.v1.TCF
import io.privonor.wave.api.ssp.service.v1.RequestAdRequest
import io.privonor.wave.di.ServiceLocator
import io.privonor.wave.sdk.PrivonorCMPListener
import io.privonor.wave.sdk.PrivonorWave
import io.privonor.wave.tcf.TCFModel
import io.privonor.wave.tcf.ui.adPref.AdPrefFragment
import io.privonor.wave.tcf.ui.learnmore.LearnMoreDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The consent screens opened through PrivonorWave.openConsentScreen, with the TCF config served by
 * the stand-in, and what a choice there stores. The SDK is initialised once for the class.
 */
@RunWith(RobolectricTestRunner::class)
class ConsentScreenTest {

    companion object {
        lateinit var backend: StandInBackend
        val repository get() = ServiceLocator.tcfRepository.value
        val prefs get() = repository.pref.prefs
        fun stored(): TCString? = prefs.getString("IABTCF_TCString", null)?.let { TCString.decode(it) }
    }

    @Before
    fun initialize() {
        if (ServiceLocator.isInitialized()) return
        backend = TestHost.startBackend()
        PrivonorWave.initialize(RuntimeEnvironment.getApplication(), "testhash")
        assertTrue(TestHost.settle { ServiceLocator.isInitialized() && repository.tcfModel.get()?.tcfConfig != null })
    }

    /** Opens the first layer through the facade; returns it once the served text is shown. */
    private fun open(cmp: PrivonorCMPListener? = null): TCFActivity {
        // A screen closed before is gone first: its view model's onCleared drops the shared model.
        assertTrue(TestHost.settle { TestHost.started.none { it.isFinishing && !it.isDestroyed } })
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        TestHost.started.clear()
        PrivonorWave.openConsentScreen(host, cmp)
        assertTrue(TestHost.settle { (TestHost.started.lastOrNull() as? TCFActivity)?.binding?.descriptionText?.text?.isNotEmpty() == true })
        return TestHost.started.last() as TCFActivity
    }

    /** Opens the ad preferences from the first layer; returns the dialog once its list is there. */
    private fun adPreferences(): AdPrefFragment {
        val screen = open()
        screen.binding.changeChoicesLink.performClick()
        val dialog = screen.supportFragmentManager.findFragmentByTag("TCFLayer2Dialog") as AdPrefFragment
        assertTrue(TestHost.settle { rows(dialog).any { it.has("Measure advertising performance") } })
        return dialog
    }

    /** The rows of a dialog's list, laid out whole. */
    private fun rows(dialog: DialogFragment): List<View> {
        val list = dialog.view?.findViewById<RecyclerView>(R.id.recycler_view) ?: return emptyList()
        list.itemAnimator = null
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(40000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 40000)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    private fun View.has(text: String): Boolean = this is TextView && this.text.toString() == text ||
        this is ViewGroup && (0 until childCount).any { getChildAt(it).has(text) }

    /** Taps the view [id] in the row of the list that shows [text]. */
    private fun tap(dialog: DialogFragment, text: String, id: Int) =
        rows(dialog).first { it.has(text) }.findViewById<View>(id)!!.performClick()

    /** Turns the list's enable-all switch on (earlier tests may have left it either way) and waits for every switch to show it. */
    private fun enableAll(dialog: DialogFragment) {
        rows(dialog).first().findViewById<CompoundButton>(R.id.enable_all)!!.run { if (!isChecked) performClick() }
        assertTrue(TestHost.settle { switches(dialog).all { it.isChecked } })
    }

    /** The consent switches shown in a dialog's list. */
    private fun switches(dialog: DialogFragment) =
        rows(dialog).mapNotNull { it.findViewById<CompoundButton>(R.id.consent_switch) }.filter { it.visibility == View.VISIBLE }

    /** Waits until the consent screen is gone: a choice is stored before it closes. */
    private fun closed(screen: Activity) = assertTrue(TestHost.settle { screen.isDestroyed })

    /** C1, C4: the served text with its link; accept all stores the TC string and IABTCF keys, and the next ad request carries it. */
    @Test
    fun acceptAllIsStoredAndSentInAdRequests() {
        val seen = mutableListOf<String>()
        val screen = open(object : PrivonorCMPListener {
            override fun onPresented() { seen += "presented" }
            override fun onFinished() { seen += "finished" }
        })
        val text = screen.binding.descriptionText.text as Spanned
        assertTrue(text.toString(), text.startsWith("We and our 3 partners store") && text.contains(" \u2022 Use precise geolocation data"))
        val link = text.getSpans(0, text.length, UrlClickableSpan::class.java).single()
        assertEquals("privacy policy", text.substring(text.getSpanStart(link), text.getSpanEnd(link)))
        // With several links in a text, each span covers its own name in the shortened text.
        val two = LinkifiedText("[a](https://a.example) and [partners](https://b.example)", 0, TcfLinkOnClick(screen.viewModel)).linkedText
        assertEquals(listOf("a", "partners"), two.getSpans(0, two.length, UrlClickableSpan::class.java)
            .sortedBy { two.getSpanStart(it) }.map { two.substring(two.getSpanStart(it), two.getSpanEnd(it)) })

        screen.binding.accept.performClick()
        closed(screen)
        assertEquals(listOf("presented", "finished"), seen)
        assertEquals(listOf(listOf(1, 2, 7), listOf(1), listOf(1, 2)), stored()!!.run { listOf(purposesConsent, specialFeatureOptIns, vendorConsent) }.map { it.toList() })
        assertEquals(listOf(409, "11", "2~89~dv."), listOf(prefs.getInt("IABTCF_CmpSdkID", 0), prefs.getString("IABTCF_VendorConsents", null), prefs.getString("IABTCF_AddtlConsent", null)))

        PrivonorWave.loadInterstitialAd("interstitial")
        assertTrue(TestHost.settle { backend.on("/ssp.service.v1.SSPService/RequestAd").isNotEmpty() })
        val consent = (backend.on("/ssp.service.v1.SSPService/RequestAd").last().message as RequestAdRequest).consent!!
        assertEquals(prefs.getString("IABTCF_TCString", null), consent.tc)
        assertEquals("101:true", consent.vendors_consent)
    }

    /** Deny on the first layer and withdraw in the ad preferences store a TC string without any consent. */
    @Test
    fun declineAndWithdrawWriteNoConsentBits() {
        fun assertNoConsent() {
            assertTrue(stored()!!.run { purposesConsent.isEmpty && vendorConsent.isEmpty && specialFeatureOptIns.isEmpty })
            assertFalse(prefs.getString("IABTCF_PurposeConsents", null)!!.contains('1'))
            assertEquals(listOf("00", "2~~dv.89", "101:false"), listOf("IABTCF_VendorConsents", "IABTCF_AddtlConsent", "io.privonor_ADDITIONAL_VENDORS_CONSENTS").map { prefs.getString(it, null) })
        }
        open().run { binding.deny.performClick(); closed(this) }
        assertNoConsent()

        open().run { binding.accept.performClick(); closed(this) }
        val dialog = adPreferences()
        val screen = dialog.requireActivity()
        dialog.requireView().findViewById<View>(R.id.withdraw_consent)!!.performClick()
        closed(screen)
        assertNoConsent()
    }

    /** A choice made before the TCF config arrived (its config_url failed) still encodes, with no id set. */
    @Test
    fun choiceWithoutConfigEncodesNoIds() {
        val data = TcfGenerator.buildTcModel(TCFModel(TCF(publisher_country_code = "de", config_language = "en")), 0)
        assertTrue(TCString.decode(data.tcString).run { purposesConsent.isEmpty && vendorConsent.isEmpty })
    }

    /** C2: enable all, one purpose switched off, saved; learn more shows the purpose's illustrations. */
    @Test
    fun adPreferencesSaveTheSwitches() {
        val dialog = adPreferences()
        val screen = dialog.requireActivity()
        tap(dialog, "Measure advertising performance", R.id.learn_more)
        assertTrue(TestHost.settle { dialog.childFragmentManager.findFragmentByTag("TCFLearnMoreDialog")?.view != null })
        val learnMore = dialog.childFragmentManager.findFragmentByTag("TCFLearnMoreDialog") as LearnMoreDialog
        assertTrue(learnMore.requireView().has("\n\n \u2022 Information about which ads were shown and how you interacted with them may be used.\n\n"))

        enableAll(dialog)
        tap(dialog, "Measure advertising performance", R.id.consent_switch)
        assertTrue(TestHost.settle { switches(dialog).count { !it.isChecked } == 1 })
        dialog.requireView().findViewById<View>(R.id.save)!!.performClick()
        closed(screen)

        assertEquals(listOf(listOf(1, 2), listOf(1), listOf(1, 2)), stored()!!.run { listOf(purposesConsent, specialFeatureOptIns, vendorConsent) }.map { it.toList() })
    }

    /** C3: the partners list (IAB vendors, the additional and the Google AC partner, data categories); its switches are saved back. */
    @Test
    fun partnerChoicesAreSavedBack() {
        val adPrefs = adPreferences()
        val screen = adPrefs.requireActivity()
        rows(adPrefs).first { it.has("View partners") }.performClick()
        assertTrue(TestHost.settle { adPrefs.childFragmentManager.findFragmentByTag("TCFPartnersDialog") != null })
        val partners = adPrefs.childFragmentManager.findFragmentByTag("TCFPartnersDialog") as DialogFragment
        assertTrue(TestHost.settle { rows(partners).any { it.has("Stand-in Google ATP") } })
        assertEquals(listOf("Stand-in Vendor One", "Stand-in Vendor Two", "Stand-in Additional Partner", "Stand-in Google ATP"), switches(partners).map { it.text.toString() })
        tap(partners, "Stand-in Vendor Two", R.id.data_categories)
        assertTrue(TestHost.settle { partners.childFragmentManager.findFragmentByTag("TCFDataCategoriesDialog")?.view?.has("Device characteristics\nDevice model, operating system and similar.") == true })

        enableAll(partners)
        tap(partners, "Stand-in Vendor One", R.id.consent_switch)
        tap(partners, "Stand-in Google ATP", R.id.consent_switch)
        assertTrue(TestHost.settle { switches(partners).count { !it.isChecked } == 2 })
        partners.dismiss()
        val config = repository.tcfModel.get()!!.tcfConfig!!
        assertTrue(TestHost.settle { config.gvl.vendors["1"]?.consent == false && config.googleVendors["89"]?.consent == false })
        adPrefs.requireView().findViewById<View>(R.id.save)!!.performClick()
        closed(screen)

        assertEquals(listOf(2), stored()!!.vendorConsent.toList())
        assertEquals(listOf("01", "2~~dv.89", "101:true"), listOf("IABTCF_VendorConsents", "IABTCF_AddtlConsent", "io.privonor_ADDITIONAL_VENDORS_CONSENTS").map { prefs.getString(it, null) })
    }
}
