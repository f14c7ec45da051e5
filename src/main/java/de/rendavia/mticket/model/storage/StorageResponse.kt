package de.rendavia.mticket.model.storage

/** The customer-storage API's answer: either storages or errors. */
class StorageResponse(val storages: List<Storage>?, val errors: List<StorageError>?)

/** A named customer storage. */
class Storage {
    var name: String? = null
}

class StorageError {
    var message: String? = null
}
