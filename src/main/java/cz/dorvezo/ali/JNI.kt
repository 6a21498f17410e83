package cz.dorvezo.ali

/**
 * Stand-in written for the Compose helper: marks members read or called by the native engine.
 * The ali helper owns this type.
 */
@Target(
    AnnotationTarget.CLASS, AnnotationTarget.CONSTRUCTOR, AnnotationTarget.FUNCTION,
    AnnotationTarget.FIELD, AnnotationTarget.PROPERTY_GETTER
)
annotation class JNI
