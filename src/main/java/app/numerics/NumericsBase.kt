package app.numerics

/** Base of the numeric helper holders. */
internal open class NumericsBase
