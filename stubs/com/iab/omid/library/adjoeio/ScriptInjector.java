/*
 * Stand-in for the IAB Open Measurement SDK, written for this project (no package registry serves
 * it). It does sessions, events and script injection for real, in memory, and keeps what it was
 * given readable for tests. Only the members this project calls are here.
 */
package com.iab.omid.library.adjoeio;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Puts a script into an HTML page: right after the head tag, else after the html tag, else first. */
public final class ScriptInjector {
    private static final Pattern HEAD = Pattern.compile("<head(\\s[^>]*)?>", Pattern.CASE_INSENSITIVE);
    private static final Pattern HTML = Pattern.compile("<html(\\s[^>]*)?>", Pattern.CASE_INSENSITIVE);

    private ScriptInjector() {}

    public static String injectScriptContentIntoHtml(String scriptContent, String html) {
        if (scriptContent == null || html == null) {
            throw new IllegalArgumentException("Script content and HTML cannot be null");
        }
        String tag = "<script type=\"text/javascript\">" + scriptContent + "</script>";
        for (Pattern p : new Pattern[] {HEAD, HTML}) {
            Matcher m = p.matcher(html);
            if (m.find()) {
                return html.substring(0, m.end()) + tag + html.substring(m.end());
            }
        }
        return tag + html;
    }
}
