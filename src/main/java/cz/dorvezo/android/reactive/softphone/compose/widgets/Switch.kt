package cz.dorvezo.android.reactive.softphone.compose.widgets

import androidx.compose.material3.Icon
import androidx.compose.material3.Switch
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview

/**
 * Switch that shows the drawable [icon], when given, in its thumb.
 * (No lambda in this file may be free of captures: the compiler would then generate a second
 * `ComposableSingletons$SwitchKt`.)
 */
@Composable
fun AcroSwitch(
    checked: Boolean,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    icon: Int? = null,
    onCheckedChange: (Boolean) -> Unit,
) {
    Switch(
        checked = checked,
        onCheckedChange = onCheckedChange,
        modifier = modifier,
        enabled = enabled,
        thumbContent = icon?.let { res ->
            { Icon(painterResource(res), contentDescription = null) }
        },
    )
}

@Preview
@Composable
internal fun AcroSwitchCheckedPreview() = `ComposableSingletons$SwitchKt`.`lambda$-1444635639`(currentComposer, 0)

@Preview
@Composable
internal fun AcroSwitchCheckedIconPreview() = `ComposableSingletons$SwitchKt`.`lambda$-1825253534`(currentComposer, 0)

@Preview
@Composable
internal fun AcroSwitchUncheckedIconPreview() = `ComposableSingletons$SwitchKt`.`lambda$-2010204567`(currentComposer, 0)

@Preview
@Composable
internal fun AcroSwitchCheckedDisabledPreview() = `ComposableSingletons$SwitchKt`.`lambda$-22421339`(currentComposer, 0)

@Preview
@Composable
internal fun AcroSwitchCheckedDisabledIconPreview() = `ComposableSingletons$SwitchKt`.`lambda$-379997442`(currentComposer, 0)

@Preview
@Composable
internal fun AcroSwitchUncheckedPreview() = `ComposableSingletons$SwitchKt`.`lambda$-868411760`(currentComposer, 0)

@Preview
@Composable
internal fun AcroSwitchUncheckedDisabledPreview() = `ComposableSingletons$SwitchKt`.`lambda$369026092`(currentComposer, 0)
