package talnolor

/** How a ticket's barcode is secured: not at all (no device binding) or by the device's binding. */
enum class BarcodeType { UNAVAILABLE, SECURE }
