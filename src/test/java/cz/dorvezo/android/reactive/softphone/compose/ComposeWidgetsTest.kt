/*
 * Robolectric tests that render Compose widgets in a bare ComponentActivity and inspect them
 * through the semantics tree. show sets the content, idles and finds the Compose root view. It
 * returns a function that idles again and re-reads the flattened, unmerged semantics nodes, so
 * each call sees the latest recomposition. The tests fire semantics actions directly instead of
 * touch events, check state written back by callbacks, check sticky-header positions in pixels,
 * and render every listed preview and sample by reflection.
 */
package cz.dorvezo.android.reactive.softphone.compose

import android.app.Application
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.unit.dp
import cz.dorvezo.android.reactive.extensions.previewColorCompat
import cz.dorvezo.android.reactive.softphone.compose.decorator.LazyListDecorator
import cz.dorvezo.android.reactive.softphone.compose.decorator.StickyHeader
import cz.dorvezo.android.reactive.softphone.compose.widgets.AcroSwitch
import cz.dorvezo.android.reactive.softphone.compose.widgets.input.SearchTextField
import cz.dorvezo.android.reactive.softphone.screen.home.keypad.composable.KeypadButton
import cz.dorvezo.android.reactive.softphone.screen.home.keypad.data.KeypadTheme
import cz.dorvezo.android.reactive.softphone.screen.home.keypad.data.KeypadViewData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/**
 * The tests idle the main looper themselves before reading the UI.
 */
@RunWith(RobolectricTestRunner::class)
// The widgets need no app services, so a plain Application hosts them.
@Config(application = Application::class)
class ComposeWidgetsTest {

    /**
     * JUnit builds a new test instance for each test, so each test gets a fresh activity.
     */
    private val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()

    private fun show(content: @Composable () -> Unit): () -> List<SemanticsNode> {
        activity.setContent(content = content)
        idle()
        val root = findRoot(activity.window.decorView)!!
        // Unmerged nodes keep texts apart from their clickable parents, which withText and the
        // action lookups rely on.
        return { idle(); root.semanticsOwner.unmergedRootSemanticsNode.flatten() }
    }

    /**
     * idleFor advances the looper's clock by 100 ms as well as running due tasks, so frame
     * callbacks get to run.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))

    /**
     * A depth-first search that returns the first ViewRootForTest, checking each view before its
     * children.
     */
    private fun findRoot(view: View): ViewRootForTest? = view as? ViewRootForTest
        ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { findRoot(group.getChildAt(it)) } }

    /**
     * Pre-order: a node comes before its descendants.
     */
    private fun SemanticsNode.flatten(): List<SemanticsNode> = listOf(this) + children.flatMap { it.flatten() }

    /**
     * Matches a node whose Text list holds an entry exactly equal to text. Nodes without Text
     * count as empty, and null means none matched.
     */
    private fun List<SemanticsNode>.withText(text: String) =
        firstOrNull { node -> node.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text } }

    @Test
    fun keypadButtonReportsPressAndLongPress() {
        val events = mutableListOf<KeypadViewData.KeyEvent>()
        // The same preview colour fills all three slots; only the Normal key state is given.
        val colors = KeypadTheme.KeyAppearance.Standard.Colors(previewColorCompat(), previewColorCompat(), previewColorCompat())
        val nodes = show {
            KeypadButton(
                key = KeypadViewData.Key.KEY_1,
                appearance = KeypadTheme.KeyAppearance.Standard("1", "W X Y Z", sortedMapOf(KeypadTheme.KeyState.Normal to colors)),
                modifier = Modifier.size(64.dp),
                processKeyEvent = { events += it },
            )
        }
        // The key is the first node offering a long click, and its label must also be present as
        // text.
        val key = nodes().first { SemanticsActions.OnLongClick in it.config }
        assertNotNull(nodes().withText("1"))
        // Invoking click and then long click must yield Press and then LongPress for KEY_1, in
        // that order.
        key.config[SemanticsActions.OnClick].action!!.invoke()
        key.config[SemanticsActions.OnLongClick].action!!.invoke()
        assertEquals(
            listOf(KeypadViewData.KeyEvent.Press(KeypadViewData.Key.KEY_1), KeypadViewData.KeyEvent.LongPress(KeypadViewData.Key.KEY_1)),
            events
        )
    }

    @Test
    fun acroSwitchToggles() {
        // State-backed, so writing it from onCheckedChange recomposes the switch.
        var checked by mutableStateOf(false)
        val nodes = show { AcroSwitch(checked, onCheckedChange = { checked = it }) }
        // The callback sets checked at once, so no idle is needed before the assertion.
        nodes().first { SemanticsActions.OnClick in it.config }.config[SemanticsActions.OnClick].action!!.invoke()
        assertTrue(checked)
        // Queried again because nodes() idles first, so the switch has recomposed as checked and
        // this click passes false.
        nodes().first { SemanticsActions.OnClick in it.config }.config[SemanticsActions.OnClick].action!!.invoke()
        assertEquals(false, checked)
    }

    @Test
    fun searchTextFieldShowsTextAndClearIconThatClears() {
        var value by mutableStateOf("Value")
        val nodes = show { SearchTextField(value = value, placeholder = "Search", autoFocus = false, onValueChange = { value = it }) }
        assertNotNull(nodes().firstOrNull { it.config.getOrNull(SemanticsProperties.EditableText)?.text == "Value" })
        val clear = nodes().first { it.config.getOrNull(SemanticsProperties.ContentDescription) == listOf("Clear") }
        // The icon's click handler sits on its parent button.
        (clear.parent!!.config.getOrNull(SemanticsActions.OnClick) ?: clear.config[SemanticsActions.OnClick]).action!!.invoke()
        // The clear action calls onValueChange with an empty string.
        assertEquals("", value)
    }

    @Test
    fun lazyListDecoratorKeepsStickyHeaderAtTopUntilNextSection() {
        // Scrolled 10px into item 2, so section 0 starts above the viewport.
        val state = LazyListState(firstVisibleItemIndex = 2, firstVisibleItemScrollOffset = 10)
        val nodes = show {
            Box {
                LazyColumn(state = state) { items(30) { Box(Modifier.size(40.dp)) } }
                // Sections group five items: items 0 to 4 are section 0 and items 5 to 9 are
                // section 1.
                LazyListDecorator(state, decoration = { it.index / 5 }) { StickyHeader { Text("Header $decoration") } }
            }
        }
        // Header 0 is drawn at y 0, not at its section's first item.
        assertEquals(0f, nodes().withText("Header 0")!!.positionInRoot.y)
        // Section 1 starts at item 5, three items (minus 10px) below the top.
        val density = activity.resources.displayMetrics.density
        // positionInRoot is in pixels, so dp sizes are scaled by density; at density 1 this is 3 *
        // 40 - 10 = 110, with 1 px of tolerance for rounding.
        assertEquals(3 * 40 * density - 10, nodes().withText("Header 1")!!.positionInRoot.y, 1f)
    }

    /**
     * Renders every preview and sample listed below by reflection and counts them, so a missing,
     * renamed or overloaded function fails the test. The 32 previews, 29 samples and 2 keypad
     * previews make the 63 checked at the end.
     */
    @Test
    fun everyPreviewRenders() {
        val widgets = "cz.dorvezo.android.reactive.softphone.compose.widgets"
        // Top-level preview functions, grouped by the class that holds them.
        val previews = mapOf(
            "cz.dorvezo.android.reactive.softphone.compose.decorator.LazyListDecoratorKt" to listOf(
                "StickHeaderVerticalPreview", "StickFooterVerticalPreview", "ItemOverlayVerticalPreview",
                "CustomDecorationVerticalPreview", "StickHeaderHorizontalPreview", "StickFooterHorizontalPreview",
                "ItemOverlayHorizontalPreview", "CustomDecorationHorizontalPreview"
            ),
            "$widgets.SwitchKt" to listOf(
                "AcroSwitchCheckedPreview", "AcroSwitchCheckedIconPreview", "AcroSwitchUncheckedIconPreview",
                "AcroSwitchCheckedDisabledPreview", "AcroSwitchCheckedDisabledIconPreview", "AcroSwitchUncheckedPreview",
                "AcroSwitchUncheckedDisabledPreview"
            ),
            "$widgets.SliderKt" to listOf(
                "AcroSliderPrimaryPreview", "AcroSliderPreview", "AcroSliderPrimaryDisabledPreview", "AcroSliderDisabledPreview"
            ),
            "$widgets.appbar.SearchTopAppBarEmptyKt" to listOf("SearchTopAppBarEmpty"),
            "$widgets.appbar.SearchTopAppBarWithTextKt" to listOf("SearchTopAppBarWithText"),
            "$widgets.appbar.TextTitleTopAppBarPlainKt" to listOf("TextTitleTopAppBarPlain"),
            "$widgets.appbar.TextTitleTopAppBarWithMenuKt" to listOf("TextTitleTopAppBarWithMenu"),
            "$widgets.list.AcroListRowItemPreviewKt" to listOf("AcroListRowItemPreview"),
            "$widgets.list.AcroListRowMultilineItemPreviewKt" to listOf("AcroListRowMultilineItemPreview"),
            "$widgets.playback.AudioPlaybackControlsPreviewKt" to listOf("AudioPlaybackControlsPreview"),
            "$widgets.playback.AudioPlaybackSliderPreviewColorsKt" to listOf("AudioPlaybackSliderPreviewColors"),
            "$widgets.playback.AudioPlaybackSliderPreviewDefaultKt" to listOf("AudioPlaybackSliderPreviewDefault"),
            "$widgets.playback.AudioPlaybackSliderPreviewRedKt" to listOf("AudioPlaybackSliderPreviewRed"),
            "$widgets.playback.AudioWaveFormPreviewDefaultKt" to listOf("AudioWaveFormPreviewDefault"),
            "$widgets.playback.AudioWaveFormPreviewMagentaKt" to listOf("AudioWaveFormPreviewMagenta"),
            "$widgets.playback.AudioWaveFormPreviewRedKt" to listOf("AudioWaveFormPreviewRed"),
        )
        // Samples held in vals, read through their getters.
        val samples = mapOf(
            "$widgets.appbar.ContextualTopAppBarLambdasKt" to listOf("BackNavigationIcon", "MoreOptionsIcon", "IconButtonContent", "PlaceholderIconButton", "TitleText"),
            "$widgets.button.AcroFloatingActionButtonSamplesKt" to listOf("SurfaceFab", "SecondaryFab"),
            "$widgets.button.AcroRadioButtonSamplesKt" to listOf("DefaultRadioButton"),
            "$widgets.button.RoundCornersFilledButtonSamplesKt" to listOf("LoginButton", "LoginButtonEnabled", "LoginButtonLarge", "LoginButtonDisabled", "SecondaryLoginButton"),
            "$widgets.button.TextFloatingActionButtonSamplesKt" to listOf("SecondaryTextFab", "TextFab"),
        ) + listOf(
            "OutlinedTextInputClearIcon", "OutlinedTextInputEmpty", "OutlinedTextInputError", "OutlinedTextInputValue",
            "OutlinedTextInputWithClearIcon", "SearchTextFieldEmpty", "SearchTextFieldFlagged", "SearchTextFieldValue",
            "TextInputClearIcon", "TextInputEmpty", "TextInputError", "TextInputErrorWithSupportingText", "TextInputFlagged",
            "TextInputValue"
        ).associate { "$widgets.input.${it}Kt" to listOf(it) }
        var rendered = 0
        for ((className, names) in previews) for (name in names) {
            // single fails unless exactly one method has the name, and isAccessible lets private
            // previews be called.
            val method = Class.forName(className).declaredMethods.single { it.name == name }.apply { isAccessible = true }
            // Called with the current composer and 0 as its arguments, inside the composition that
            // show starts.
            show { method.invoke(null, currentComposer, 0) }
            rendered++
        }
        for ((className, names) in samples) for (name in names) {
            val getter = Class.forName(className).declaredMethods.single { it.name == "get$name" }.apply { isAccessible = true }
            @Suppress("UNCHECKED_CAST")
            val sample = getter.invoke(null) as Function2<Any, Int, Unit>
            show { sample(currentComposer, 0) }
            rendered++
        }
        val keypad = Class.forName("cz.dorvezo.android.reactive.softphone.screen.home.keypad.composable.KeypadButtonKt")
        for (name in listOf("KeypadStandardButtonPreview", "KeypadCustomButtonPreview")) {
            val method = keypad.declaredMethods.single { it.name == name }.apply { isAccessible = true }
            // The keypad previews take one extra leading argument, here a no-op function.
            val dark: (Any) -> Unit = {}
            show { method.invoke(null, dark, currentComposer, 0) }
            rendered++
        }
        // Equals 32 + 29 + 2, so changing the lists means updating this total.
        assertEquals(63, rendered)
    }
}
