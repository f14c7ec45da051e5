package talnolor

/** Listens to the location searches started on a map. */
interface OnLocationSearchListener
