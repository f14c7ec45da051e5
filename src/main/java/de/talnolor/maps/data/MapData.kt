package de.talnolor.maps.data

/** What a map shows besides its tiles: the shapes drawn on it. */
data class MapData(val mapShapes: List<MapShape> = emptyList())
