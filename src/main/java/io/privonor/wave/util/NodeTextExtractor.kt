package io.privonor.wave.util

import java.io.StringWriter
import javax.xml.transform.OutputKeys
import javax.xml.transform.TransformerFactory
import javax.xml.transform.dom.DOMSource
import javax.xml.transform.stream.StreamResult
import org.w3c.dom.Node

/**
 * Text and XML of VAST nodes. VAST puts URLs in CDATA with surrounding white space, so text is
 * trimmed.
 */
object NodeTextExtractor {
    fun extractText(node: Node): String = node.textContent?.trim().orEmpty()

    fun textContent(node: Node): String = extractText(node)

    /** The node as XML without declaration, to be merged into the wrapper chain; null on failure. */
    fun toXmlString(node: Node?): String? = try {
        val writer = StringWriter()
        TransformerFactory.newInstance().newTransformer().apply {
            setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes")
        }.transform(DOMSource(node), StreamResult(writer))
        writer.toString()
    } catch (e: Exception) {
        null
    }
}
