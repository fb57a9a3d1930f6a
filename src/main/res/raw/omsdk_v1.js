/*
 * Stand-in for the IAB Open Measurement SDK's service script, written for this project (no
 * package registry serves it). The SDK injects it into banner and MRAID pages and hands it to
 * native sessions; no page code calls into it, so it only records that it is present.
 */
(function (w) {
  if (!w.privonorOmScript) {
    w.privonorOmScript = { present: true, version: "stand-in-1", loadedAt: Date.now() };
  }
})(typeof window !== "undefined" ? window : this);
