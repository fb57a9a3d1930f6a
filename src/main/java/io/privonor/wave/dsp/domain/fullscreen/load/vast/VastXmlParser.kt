package io.privonor.wave.dsp.domain.fullscreen.load.vast

import androidx.annotation.AnyThread
import io.privonor.wave.dsp.domain.fullscreen.vast.VastMediaFile
import io.privonor.wave.dsp.domain.fullscreen.vast.Verification
import io.privonor.wave.dsp.domain.fullscreen.vast.VideoClicks
import io.privonor.wave.util.Logger2
import io.privonor.wave.util.NodeTextExtractor
import java.util.Locale
import javax.xml.xpath.XPath
import javax.xml.xpath.XPathConstants
import javax.xml.xpath.XPathFactory
import org.w3c.dom.CharacterData
import org.w3c.dom.Document
import org.w3c.dom.Element
import org.w3c.dom.Node
import org.w3c.dom.NodeList

/**
 * Stateless holder for the VAST parsing helpers. Each method returns a fresh collection, so
 * callers own the result.
 */
internal object VastXmlParser {

    /**
     * One per thread: an XPath object is not thread-safe, and ads may be parsed at once.
     */
    private val xPathPerThread = ThreadLocal.withInitial { XPathFactory.newInstance().newXPath() }
    internal val xPath: XPath get() = xPathPerThread.get()

    /**
     * Extracts all media file URLs from the provided parent XML node.
     *
     * This method searches the XML tree rooted at [parentNode] for `<MediaFile>` elements
     * and collects each one's URL (the text content inside the tag) with its type, width and height.
     *
     * Behavior:
     * - If no `<MediaFile>` elements are found, an empty list is returned.
     * - The order of the returned URLs reflects the document order of `<MediaFile>` elements.
     *
     *
     * @param parentNode The DOM [Node] representing the parent element to search within.
     * @return The media files of the `<MediaFile>` elements.
     */
    @Suppress("unchecked_cast")
    @AnyThread
    internal fun parseMediaFiles(parentNode: Node): ArrayList<VastMediaFile> {
        val mediaFiles = ArrayList<VastMediaFile>()
        try {
            // Matches `<MediaFile>` at any depth below the node. Only an Element is searched; any
            // other Node, a Document included, yields an empty list.
            val nl = (parentNode as? Element)?.getElementsByTagName("MediaFile")

            nl?.forEachNode { node ->
                val media = NodeTextExtractor.extractText(node)
                // Blank media text is dropped, so the list holds only non-empty values.
                if (media.isNotEmpty()) {
                    // The MIME type and size choose among the files (VastResponseParser.pickMediaFile).
                    val attrs = (node as Element)
                    mediaFiles.add(
                        VastMediaFile(
                            attrs.getAttribute("type").takeIf { it.isNotEmpty() },
                            media,
                            attrs.getAttribute("width").toIntOrNull() ?: 0,
                            attrs.getAttribute("height").toIntOrNull() ?: 0
                        )
                    )
                }
            }
        } catch (ex: Exception) {
            // On error, whatever was collected before the failure is still returned.
            Logger2.logError()
        }
        return mediaFiles
    }

    /**
     * Parses an XML document and extracts all `<Creative>` nodes.
     *
     * For each `<Creative>` element in the provided [mainDoc] it calls [parseMediaFiles]
     * to collect the associated media files.
     *
     * @param mainDoc The root XML document to parse.
     * @return The media files of all creatives.
     */
    @AnyThread
    @Suppress("unchecked_cast")
    internal fun parseCreatives(mainDoc: Document): ArrayList<VastMediaFile> {
        val creatives = ArrayList<VastMediaFile>()

        // `//Creative` matches at any depth, so creatives under both InLine and Wrapper ads are
        // gathered in document order.
        val creativeNl = xPath.evaluate("//Creative", mainDoc, XPathConstants.NODESET) as? NodeList

        if (creativeNl != null) {
            creativeNl.forEachNode { node ->
                parseMediaFiles(node).takeIf { files -> files.isNotEmpty() }?.let { files ->
                    creatives.addAll(files)
                }
            }
        } else {
            // Fallback: no <Creative>, so look for the <MediaFile> elements directly
            parseMediaFiles(mainDoc).takeIf { files -> files.isNotEmpty() }?.let { files ->
                creatives.addAll(files)
            }
        }

        return creatives
    }

    /**
     * Parses XML Tracking events from VAST document (linear + non-linear)
     *
     * @return Map of upper-cased event name to list of URLs.
     */
    @Suppress("unchecked_cast")
    @AnyThread
    internal fun parseTrackingEvents(mainDoc: Document): LinkedHashMap<String, MutableList<String>> {
        val trackingEvents = LinkedHashMap<String, MutableList<String>>()

        try {
            // Only these four absolute paths under a `VASTS` root are read. A document whose root
            // is `VAST` yields no events. The union returns nodes in document order.
            val nl = xPath.evaluate(
                "/VASTS/VAST/Ad/InLine/Creatives/Creative/Linear/TrackingEvents/Tracking|" +
                        "/VASTS/VAST/Ad/InLine/Creatives/Creative/NonLinearAds/TrackingEvents/Tracking|" +
                        "/VASTS/VAST/Ad/Wrapper/Creatives/Creative/Linear/TrackingEvents/Tracking|" +
                        "/VASTS/VAST/Ad/Wrapper/Creatives/Creative/NonLinearAds/TrackingEvents/Tracking",
                mainDoc, XPathConstants.NODESET
            ) as NodeList?

            nl?.forEachNode { node ->
                val attrs = node.attributes
                // `Locale.ROOT` makes the upper-casing independent of the device locale, so
                // "start" always becomes "START".
                val event = attrs.getNamedItem("event")?.nodeValue?.uppercase(Locale.ROOT)

                if (!event.isNullOrEmpty()) {
                    // First non-blank character data among the child nodes
                    var value = ""
                    // Takes the first child whose character data is non-blank. For example, a
                    // whitespace text node followed by a CDATA URL yields the trimmed CDATA URL.
                    val childNodes = node.childNodes
                    for (i in 0 until childNodes.length) {
                        value = (childNodes.item(i) as CharacterData).data.trim()
                        if (value.isNotEmpty()) {
                            break
                        }
                    }

                    if (value.isNotEmpty()) {
                        // The map keeps events in order of first appearance. A repeated event
                        // appends its URL to the existing list.
                        val eventList = trackingEvents.getOrPut(event) { ArrayList() }
                        eventList.add(value)
                    }
                }
            }
        } catch (e: Exception) {
            Logger2.logError()
        }

        return trackingEvents
    }

    /**
     * Finds all `<Verification>` elements in the VAST XML and collects them.
     *
     * Uses XPath to select all `<Verification>` nodes from the provided XML `Document`.
     * If no `<Verification>` elements are found, an empty list is returned.
     */
    @AnyThread
    @Suppress("unchecked_cast")
    internal fun parseVerifications(doc: Document): ArrayList<Verification> {
        val vendors = ArrayList<Verification>()
        val nodes = xPath.evaluate("//Verification", doc, XPathConstants.NODESET) as? NodeList
        // Each one gives its vendor, script url and parameters; one without a script url is
        // dropped, as Open Measurement cannot load it.
        nodes?.forEachNode { node ->
            val element = node as Element
            val script = element.getElementsByTagName("JavaScriptResource").item(0)
                ?.let { NodeTextExtractor.extractText(it) }.orEmpty()
            val parameters = element.getElementsByTagName("VerificationParameters").item(0)
                ?.let { NodeTextExtractor.extractText(it) }
            if (script.isNotEmpty()) {
                vendors.add(Verification(element.getAttribute("vendor"), script, parameters))
            }
        }
        return vendors
    }

    /**
     * The first linear creative's <Duration> (HH:MM:SS or HH:MM:SS.mmm) in whole seconds; 0 when
     * it is missing or malformed.
     */
    internal fun parseDuration(doc: Document): Long {
        val text = (xPath.evaluate("//Linear/Duration", doc, XPathConstants.NODESET) as? NodeList)
            ?.takeIf { it.length > 0 }
            ?.let { NodeTextExtractor.extractText(it.item(0)) }
            ?: return 0L
        val parts = text.split(":")
        if (parts.size != 3) return 0L
        val hours = parts[0].toLongOrNull() ?: return 0L
        val minutes = parts[1].toLongOrNull() ?: return 0L
        val seconds = parts[2].toDoubleOrNull() ?: return 0L
        return hours * 3600 + minutes * 60 + seconds.toLong()
    }


    /**
     * Parses all `<VideoClicks>` nodes of the provided document.
     *
     * Extracts:
     * - `<ClickThrough>`: the primary URL to open on ad click.
     * - `<ClickTracking>`: one or more tracking URLs to report click events.
     * - `<CustomClick>`: optional custom tracking events.
     *
     * @param doc The VAST document to search.
     * @return A [VideoClicks] object with the extracted data.
     */
    @Suppress("unchecked_cast")
    @AnyThread
    internal fun parseVideoClicks(doc: Document): VideoClicks {
        var clickThrough: String? = null
        val clickTracking = mutableListOf<String>()
        val customClicks = mutableListOf<String>()
        try {
            val videoClickNodes = xPath.evaluate(
                "//VideoClicks",
                doc,
                XPathConstants.NODESET
            ) as NodeList?

            videoClickNodes?.forEachNode { videoClickNode ->
                videoClickNode.childNodes.forEachNode { child ->
                    val nodeName = child.nodeName
                    // First non-blank character data among the child's nodes
                    var url = ""
                    val textNodes = child.childNodes
                    for (i in 0 until textNodes.length) {
                        url = (textNodes.item(i) as CharacterData).data.trim()
                        if (url.isNotEmpty()) {
                            break
                        }
                    }
                    if (url.isNotEmpty()) {
                        // Names are matched case-insensitively. `ClickThrough` keeps the last
                        // non-blank value found, while tracking and custom clicks accumulate.
                        when (nodeName.lowercase()) {
                            "clickthrough" -> clickThrough = url
                            "clicktracking" -> clickTracking.add(url)
                            "customclick" -> customClicks.add(url)
                        }
                    }
                }
            }
        } catch (ex: Exception) {
            Logger2.logError()
        }

        return VideoClicks(clickThrough, clickTracking, customClicks)
    }

    /**
     * Collects the HTML contents of the resources of all `<Companion>` nodes.
     */
    @AnyThread
    @Suppress("NestedBlockDepth", "unchecked_cast")
    internal fun parseCompanions(doc: Document): ArrayList<String> {
        val companions = ArrayList<String>()
        val nodes = xPath.evaluate("//Companion", doc, XPathConstants.NODESET) as? NodeList

        nodes?.forEachNode { companionNode ->
            companionNode.childNodes.forEachNode { child ->
                val contents = when (child.nodeName) {
                    "HTMLResource" -> {
                        val contents = NodeTextExtractor.extractText(child)
                        // Empty content makes `wrapCompanionHtml` return null, so nothing is added
                        // for this resource.
                        wrapCompanionHtml(contents)?.let { listOf(it) } ?: emptyList()
                    }

                    "IFrameResource" -> {
                        val contents = NodeTextExtractor.extractText(child)
                        // The resource is the iframe's url, so the page frames it.
                        wrapCompanionHtml(contents.takeIf { it.isNotEmpty() }?.let { "<iframe src=\"$it\" style=\"border:0;width:100%;height:100%\"></iframe>" }.orEmpty())?.let { listOf(it) } ?: emptyList()
                    }

                    "StaticResource" -> {
                        val contents = NodeTextExtractor.extractText(child)
                        // The URL is wrapped in an `<img>` tag first. The string passed in is
                        // therefore never empty, and an entry is added even for an empty URL.
                        wrapCompanionHtml("<img src=\"$contents\">")?.let { listOf(it) }
                            ?: emptyList()
                    }

                    else -> {
                        emptyList()
                    }
                }

                companions += contents
            }
        }

        return companions
    }

    internal fun wrapCompanionHtml(widgetHtml: String): String? {
        if (widgetHtml.isEmpty()) {
            return null
        }

        // The prefix check is exact and case-sensitive. Content such as `<HTML>` or markup with
        // leading whitespace is wrapped again.
        if (widgetHtml.startsWith("<html>") || widgetHtml.startsWith("<!DOCTYPE html><html>")) {
            return widgetHtml
        }

        // `%1$s` inserts the content unchanged into the body of a minimal UTF-8 page with a
        // device-width viewport.
        return String.format(
            "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width, initial-scale=1\"><title>Companion</title></head><body>%1\$s</body></html>",
            widgetHtml
        )
    }

    @Suppress("unchecked_cast")
    @AnyThread
    internal fun parseImpressions(doc: Document): ArrayList<String> {
        val impressions = ArrayList<String>()
        try {
            val nodes = xPath.evaluate("//Impression", doc, XPathConstants.NODESET) as NodeList?

            nodes?.forEachNode { node ->
                if (NodeTextExtractor.extractText(node).isNotEmpty()) {
                    // Only non-empty impression text is kept.
                    impressions.add(NodeTextExtractor.extractText(node))
                }
            }


        } catch (ex: Exception) {
            Logger2.logError()
        }
        return impressions
    }

    // Extension function to iterate over NodeList
    internal fun NodeList.forEachNode(action: (Node) -> Unit) {
        if (this.length <= 0) {
            return
        }

        for (i in 0 until this.length) {
            action(this.item(i))
        }
    }
}
