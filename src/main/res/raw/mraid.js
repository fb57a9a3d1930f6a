// MRAID 2.0 for the SDK's full-screen WebView. The native side drives it through window.privonorBridge
// (state, viewability, sizes, ready) and receives the ad's calls as mraid://<command>[?url=] navigations,
// one at a time: each is answered by privonorBridge.nativeCallComplete(method).
(function () {
  if (window.mraid) return;
  var state = "loading", viewable = false, supported = {};
  var sizes = { screen: { width: 0, height: 0 }, max: { width: 0, height: 0 },
                current: { x: 0, y: 0, width: 0, height: 0 }, def: { x: 0, y: 0, width: 0, height: 0 } };
  var expandProperties = { width: -1, height: -1, useCustomClose: false, isModal: true };
  var resizeProperties = {};
  var listeners = {};
  var queue = [], busy = false;

  function fire(event) {
    var args = Array.prototype.slice.call(arguments, 1);
    (listeners[event] || []).slice().forEach(function (l) {
      try { l.apply(null, args); } catch (e) { if (window.console) console.log("mraid listener: " + e); }
    });
  }
  function call(command) {
    queue.push(command);
    next();
  }
  function next() {
    if (busy || queue.length === 0) return;
    busy = true;
    window.location.href = "mraid://" + queue.shift();
  }
  function copy(o) { var r = {}; for (var k in o) r[k] = o[k]; return r; }

  window.mraid = {
    getVersion: function () { return "2.0"; },
    addEventListener: function (event, listener) { (listeners[event] = listeners[event] || []).push(listener); },
    removeEventListener: function (event, listener) {
      if (!listeners[event]) return;
      listeners[event] = listener ? listeners[event].filter(function (l) { return l !== listener; }) : [];
    },
    getState: function () { return state; },
    isViewable: function () { return viewable; },
    getPlacementType: function () { return "interstitial"; },
    supports: function (feature) { return supported[feature] === true; },
    getScreenSize: function () { return copy(sizes.screen); },
    getMaxSize: function () { return copy(sizes.max); },
    getCurrentPosition: function () { return copy(sizes.current); },
    getDefaultPosition: function () { return copy(sizes.def); },
    open: function (url) { call("open?url=" + encodeURIComponent(url)); },
    close: function () { call("close"); },
    expand: function () { call("expand"); },
    resize: function () { call("resize"); },
    playVideo: function () { call("playVideo"); },
    storePicture: function () { call("storePicture"); },
    setOrientationProperties: function () { call("setOrientationProperties"); },
    useCustomClose: function (custom) { expandProperties.useCustomClose = !!custom; },
    getExpandProperties: function () { return copy(expandProperties); },
    setExpandProperties: function (p) { for (var k in p) expandProperties[k] = p[k]; },
    getResizeProperties: function () { return copy(resizeProperties); },
    setResizeProperties: function (p) { resizeProperties = copy(p); }
  };

  window.privonorBridge = {
    notifyReadyEvent: function () {
      if (state === "loading") { state = "default"; fire("stateChange", state); }
      fire("ready");
    },
    setIsViewable: function (v) { if (viewable !== v) { viewable = v; fire("viewableChange", v); } },
    setState: function (s) { if (state !== s) { state = s; fire("stateChange", s); } },
    setSupports: function (sms, tel, calendar, storePicture, inlineVideo) {
      supported = { sms: sms, tel: tel, calendar: calendar, storePicture: storePicture, inlineVideo: inlineVideo };
    },
    setScreenSize: function (w, h) { sizes.screen = { width: w, height: h }; },
    setMaxSize: function (w, h) { sizes.max = { width: w, height: h }; },
    setCurrentPosition: function (w, h) { sizes.current = { x: 0, y: 0, width: w, height: h }; },
    setDefaultPosition: function (w, h) { sizes.def = { x: 0, y: 0, width: w, height: h }; },
    notifySizeChangeEvent: function (w, h) { fire("sizeChange", w, h); },
    nativeCallComplete: function (method) { busy = false; next(); }
  };
})();
