package de.rendavia.mobileservice.core.model

import kotlinx.serialization.Serializable

/** A validation error of the cart summary; nothing reads its fields. */
@Serializable
class ValidationErrorDto
