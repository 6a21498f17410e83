package cz.dorvezo.ali

/**
 * Parsed JSON values.
 */
object Json {
  /** A JSON object: its keys mapped to their values. */
  class Dict(values: Map<String, Any?>) : Map<String, Any?> by values
}
