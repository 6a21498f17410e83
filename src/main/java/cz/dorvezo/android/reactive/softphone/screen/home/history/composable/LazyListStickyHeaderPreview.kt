package cz.dorvezo.android.reactive.softphone.screen.home.history.composable

import androidx.compose.runtime.Composable
import cz.dorvezo.android.reactive.softphone.compose.decorator.DecorationScope
import cz.dorvezo.android.reactive.softphone.compose.decorator.StickyHeader
import cz.dorvezo.android.reactive.softphone.screen.home.history.viewmodel.CallHistoryDecorator

// Decoration content for the call history list: a sticky day header per section
internal val lazyListStickyHeader: @Composable DecorationScope<CallHistoryDecorator.CallHistorySectionDecoration>.() -> Unit = {
	StickyHeader {
		// decoration comes from the DecorationScope receiver, so each section's decoration value
		// becomes its header title directly.
		CallListItemDayHeader(headerTitle = decoration)
	}
}
