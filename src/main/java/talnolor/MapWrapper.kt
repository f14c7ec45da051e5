package talnolor

/** The app's wrapper around the map renderer (a host not rebuilt here); only its callback type is named. */
interface MapWrapper {
    /** The listener that PolygonClickStub holds for polygon clicks on the map. */
    interface PolygonClickListener
}
