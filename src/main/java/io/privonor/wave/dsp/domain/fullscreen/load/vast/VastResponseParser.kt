package io.privonor.wave.dsp.domain.fullscreen.load.vast

import android.content.res.Configuration
import android.util.Log
import io.privonor.wave.di.ServiceLocator
import io.privonor.wave.dsp.domain.fullscreen.vast.VastMediaFile
import io.privonor.wave.dsp.domain.fullscreen.vast.VastModel
import io.privonor.wave.exceptions.ErrorCodeException
import io.privonor.wave.network.HttpCaller
import io.privonor.wave.sentry.model.SentryLevel
import io.privonor.wave.util.Logger2
import io.privonor.wave.util.MediaFileSizeComparator
import io.privonor.wave.util.NodeTextExtractor
import org.w3c.dom.Document
import org.xml.sax.InputSource
import java.io.InputStream
import java.io.StringReader
import javax.xml.parsers.DocumentBuilderFactory

internal class VastResponseParser(
    val appContextHolder: AppContextHolder,
    val httpCall: HttpCaller
) {
    companion object {
        fun parseVast(parser: VastResponseParser, xml: String): VastModel = parser.xmlToVastModel(xml)
    }

    fun xmlToVastModel(adXml: String): VastModel {
        // Under the XML spec, whitespace before the XML declaration is a parse error, so the
        // string is trimmed first.
        val preprocessed = adXml.removePrefix("\n").trim()

        // load entire chain if Wrapped VASTs into one string xmlData
        val xmlData = StringBuilder(500)
        try {
            preprocessed.byteInputStream().use { xmlStream ->
                loadVastChain(
                    stream = xmlStream,
                    depth = 1,
                    xmlData = xmlData
                )
            }
            val doc = xmlData.toDocument()
            // A null pick, from no usable video or a blank URL, ends the load with code 3.
            val mediaFile = pickMediaFile(VastXmlParser.parseCreatives(doc))
                ?: throw ErrorCodeException(3, "Invalid xmlData", null)

            val companion = VastXmlParser.parseCompanions(doc).firstOrNull()
            val trackingEvents = VastXmlParser.parseTrackingEvents(doc)
            val videoClicks = VastXmlParser.parseVideoClicks(doc)
            val impressions = VastXmlParser.parseImpressions(doc)
            val verifications = VastXmlParser.parseVerifications(doc)
            return VastModel(
                trackingEvents,
                mediaFile,
                impressions,
                videoClicks,
                companion,
                verifications
            )
                .also { it.video.duration = VastXmlParser.parseDuration(doc) }
        } catch (e: ErrorCodeException) {
            // Rethrown unchanged so that codes 1, 3, 4 and 5 from deeper steps are not turned into
            // code 2.
            throw e
        } catch (e: Exception) {
            throw ErrorCodeException(2, "Unable to process xmlData", e)
        }
    }

    fun pickMediaFile(mediaFiles: ArrayList<VastMediaFile>): VastMediaFile? {
        var vastFiles = ArrayList<VastMediaFile>()

        // filter out media files that have no type, are anything but video, or don't have a url
        for (file in mediaFiles) {
            val fileType = file.type
            val fileUrl = file.url
            if (fileType.isNullOrEmpty() || fileUrl.isNullOrEmpty()) {
                continue
            }
            // The whole type must match, and the mid-pattern (?i) makes only the subtype part
            // case-insensitive. So "video/MP4" and "video/x-matroska" pass, while "Video/mp4" and
            // "video/mp4; codecs=avc1" do not.
            if (fileType.matches(Regex("video/.*(?i)(mp4|3gpp|mp2t|webm|matroska)"))) {
                vastFiles.add(file)
            }
        }
        if (vastFiles.isEmpty()) {
            return null
        }
        // sort files against the screen resolution
        val displayMetrics =
            appContextHolder.application.resources.displayMetrics
        // The screen area in pixels, e.g. 1080 × 2340 = 2,527,200, is handed to the comparator
        // that orders the candidates.
        val screenRes = displayMetrics.widthPixels * displayMetrics.heightPixels
        vastFiles.sortWith(MediaFileSizeComparator(screenRes))

        val orientation =
            appContextHolder.application.resources.configuration.orientation
        // The first sorted file whose shape matches the device orientation wins, and a square file
        // counts as landscape. For example, on a portrait phone with 1280×720 sorted ahead of
        // 720×1280, the 720×1280 file is picked; with no match, the first sorted file is used.
        val orientedFile = vastFiles.firstOrNull {
            val fileOrientation = when {
                it.height > it.width -> Configuration.ORIENTATION_PORTRAIT
                else -> Configuration.ORIENTATION_LANDSCAPE
            }
            orientation == fileOrientation
        } ?: vastFiles[0]

        // A URL made only of spaces passes the earlier empty check and is rejected here.
        if (orientedFile.url.isBlank()) {
            return null
        }

        return orientedFile
    }

    fun loadVastChain(stream: InputStream, depth: Int, xmlData: StringBuilder) {
        // The first call uses depth 1, so at most five documents load. If the fifth is itself a
        // wrapper, the call for its target fails with code 4.
        if (depth > 5) {
            throw ErrorCodeException(
                4,
                "VAST wrapping exceeded max limit: ${depth + 1} > 5.",
                null
            )
        }

        val doc = try {
            // setFeature throws when a parser lacks a feature; runCatching ignores that so parsing
            // goes on with the parser's default.
            DocumentBuilderFactory.newInstance()
                .apply {
                    // keep ad XML from the network from pulling in external entities
                    runCatching { setFeature("http://xml.org/sax/features/external-general-entities", false) }
                    runCatching { setFeature("http://xml.org/sax/features/external-parameter-entities", false) }
                }
                .newDocumentBuilder()
                .parse(stream)
                .apply { documentElement.normalize() }
        } catch (e: Exception) {
            throw ErrorCodeException(2, e.message, e)
        }

        doc.getElementsByTagName("VAST").run {
            // Only the first VAST element is kept, and a null or empty serialization appends
            // nothing, so xmlData holds one element per level, outermost first.
            val vast = item(0)
            NodeTextExtractor.toXmlString(vast)
                ?.takeIf { it.isNotEmpty() }
                ?.let(xmlData::append)
        }

        doc.getElementsByTagName("VASTAdTagURI").takeUnless { it == null || it.length == 0 }
            ?.run {
                val nextUrl = item(0)
                val nextUri = NodeTextExtractor.textContent(nextUrl)
                when {
                    nextUri.isEmpty() -> throw ErrorCodeException(1, "NextUri of wrapper is empty", null)

                    else -> try {
                        // A response with no body gives a null stream, which quietly ends the
                        // chain with what was gathered so far.
                        val inputStream = httpCall
                            .get(nextUri)
                            .body
                            ?.byteStream()
                        inputStream?.use {
                            loadVastChain(it, depth + 1, xmlData)
                        }
                    } catch (e: ErrorCodeException) {
                        // Errors from deeper levels, such as the depth limit, keep their code; any
                        // other failure becomes code 1 naming the URL.
                        throw e

                    } catch (e: Exception) {
                        throw ErrorCodeException(1, "Unable to process wrapper: $nextUri", e)
                    }
                }
            }
    }
}

/**
 * Mutates the receiver, leaving e.g. "<VASTS><VAST>…</VAST><VAST>…</VAST></VASTS>"; a second call
 * would nest another wrapper.
 */
private fun StringBuilder.toDocument(): Document {
    val docStr = run {
        // add a wrapping element to allow parsing with multiple roots
        insert(0, "<VASTS>")
        append("</VASTS>")
        toString()
    }
    val document = try {
        val builder = DocumentBuilderFactory.newInstance().newDocumentBuilder()
        val source = InputSource()
        source.characterStream = StringReader(docStr)
        builder.parse(source)
    } catch (e: Exception) {
        // A parse failure is logged and, when ServiceLocator is ready, reported as a warning; the
        // null result then becomes code 5 below.
        Logger2.warn("tryOptional WARNING", Log.INFO)
        if (ServiceLocator.isInitialized()) {
            ServiceLocator.sentryReporter.value
                .report("TRY_OPTIONAL", e, SentryLevel.WARNING, emptyMap())
        } else {
            Logger2.log("Please make sure you call PrivonorWave.initialize(applicationContext);")
        }
        null
    }
    return document ?: throw ErrorCodeException(5, "unable to create Doc with VASTS", null)
}
