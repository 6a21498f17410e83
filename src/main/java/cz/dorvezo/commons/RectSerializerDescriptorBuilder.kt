package cz.dorvezo.commons

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder
import kotlinx.serialization.descriptors.element

/** Describes the elements of a serialized rect: left, top, right and bottom. */
@OptIn(ExperimentalSerializationApi::class)
internal object RectSerializerDescriptorBuilder : Function1<ClassSerialDescriptorBuilder, Unit> {

    /**
     * Declaration order fixes the element indices 0 to 3, so reordering these changes how existing
     * serialized rects are read.
     */
    override fun invoke(builder: ClassSerialDescriptorBuilder) {
        builder.element<Int>("left")
        builder.element<Int>("top")
        builder.element<Int>("right")
        builder.element<Int>("bottom")
    }
}
