/*
 * Draws a person's details screen and registers it for two routes. PersonDetailsRoute gets a
 * PersonDetailsViewModel for the request and hands its state to PersonDetailsScreen. That screen
 * shows an app bar, or a grey placeholder until the app bar data arrives, over a tab row and pager
 * with one page per detail. Each page's content receives the scaffold padding through an
 * AcrofoldContentScope. The info page lists entries from PersonInfoViewModel, and the calls page
 * reuses the call history list. PersonDetailsDialogPreviewUtils holds sample states for loading, a
 * person known only by number, and a full contact.
 */
package cz.dorvezo.android.reactive.softphone.screen.person.composable

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LargeTopAppBar
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarScrollBehavior
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.paging.compose.collectAsLazyPagingItems
import coil.compose.AsyncImage
import cz.dorvezo.android.data.routing.routes.Details
import cz.dorvezo.android.data.routing.routes.PersonDetailsRequest
import cz.dorvezo.android.data.routing.routes.ReactiveRoutes
import cz.dorvezo.android.data.screen.routing.Router
import cz.dorvezo.android.data.screen.ui.LocalAppNavigator
import cz.dorvezo.android.reactive.extensions.rememberImageRequestFromDescriptorExt
import cz.dorvezo.android.reactive.softphone.compose.theme.ImageDescriptor
import cz.dorvezo.android.reactive.softphone.compose.theme.rememberStringTranslationRequestExt
import cz.dorvezo.android.reactive.softphone.compose.widgets.scaffold.AcrofoldContentScope
import cz.dorvezo.android.reactive.softphone.screen.home.history.composable.CallHistoryList
import cz.dorvezo.android.reactive.softphone.screen.home.history.viewmodel.CallHistoryViewModel
import cz.dorvezo.android.reactive.softphone.screen.person.data.PersonDetailsActionButton
import cz.dorvezo.android.reactive.softphone.screen.person.data.PersonDetailsAppBarData
import cz.dorvezo.android.reactive.softphone.screen.person.data.PersonDetailsPageData
import cz.dorvezo.android.reactive.softphone.screen.person.data.PersonDetailsUiState
import cz.dorvezo.android.reactive.softphone.screen.person.data.PersonInfoEntry
import cz.dorvezo.android.reactive.softphone.screen.main.composable.composableScreen
import cz.dorvezo.android.reactive.softphone.screen.person.viewmodel.PersonCallHistoryViewModel
import cz.dorvezo.android.reactive.softphone.screen.person.viewmodel.PersonDetailsViewModel
import cz.dorvezo.android.reactive.softphone.screen.person.viewmodel.PersonInfoViewModel
import cz.dorvezo.android.reactive.ui.R
import cz.dorvezo.libsoftphone.data.TranslationRequest
import kotlinx.coroutines.launch

/**
 * A header entry: title over content, taking the row's free width, with the optional end icon at
 * the right.
 */
@Composable
fun PersonDetailHeaderRowItem(model: PersonInfoEntry.Header) {
    Row(Modifier.fillMaxWidth().padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
        Column(Modifier.weight(1f)) {
            Text(model.title.rememberStringTranslationRequestExt(), style = MaterialTheme.typography.titleMedium)
            Text(model.content.rememberStringTranslationRequestExt(), style = MaterialTheme.typography.bodyMedium)
        }
        // The icon is loaded from its descriptor through coil's AsyncImage and has no content
        // description.
        model.endIcon?.let { AsyncImage(it.rememberImageRequestFromDescriptorExt(), null, Modifier.size(24.dp)) }
    }
}

/**
 * One action drawn as an icon over its label. A tap anywhere in the padded column runs the
 * button's onClick.
 */
@Composable
fun PersonDetailsAppBarButton(modifier: Modifier, actionButton: PersonDetailsActionButton) {
    Column(modifier.clickable(onClick = actionButton.onClick).padding(8.dp), horizontalAlignment = Alignment.CenterHorizontally) {
        Icon(painterResource(actionButton.icon), contentDescription = null)
        Text(actionButton.label.rememberStringTranslationRequestExt(), style = MaterialTheme.typography.labelMedium)
    }
}

/**
 * Buttons share the row width equally through weight(1f), so three buttons each get a third.
 */
@Composable
fun PersonDetailsAppBarButtons(modifier: Modifier, actionButtons: List<PersonDetailsActionButton>) {
    Row(modifier.fillMaxWidth()) {
        actionButtons.forEach { PersonDetailsAppBarButton(Modifier.weight(1f), it) }
    }
}

/** The app bar while the person loads: grey blocks in place of the name and the actions. */
@Composable
fun PersonDetailsAppBarLoadingShimmer(navigationIcon: @Composable () -> Unit) {
    // Two grey boxes: a 160 by 24 dp block in the title slot, and a full-width strip of 64 dp with
    // 16 dp padding where the action buttons will sit.
    Column {
        TopAppBar(title = { Box(Modifier.size(160.dp, 24.dp).background(Color.LightGray)) }, navigationIcon = navigationIcon)
        Box(Modifier.fillMaxWidth().height(64.dp).padding(16.dp).background(Color.LightGray))
    }
}

/** The person's name and avatar over the action buttons, collapsing as the page scrolls. */
@Composable
fun PersonDetailsAppBar(appBarData: PersonDetailsAppBarData, scrollBehavior: TopAppBarScrollBehavior, navigationIcon: @Composable () -> Unit) {
    // LargeTopAppBar collapses with scrollBehavior. The action buttons sit below the bar, outside
    // it, so they do not collapse with it.
    Column {
        LargeTopAppBar(
            title = {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    AsyncImage(appBarData.avatar.rememberImageRequestFromDescriptorExt(), null, Modifier.size(40.dp))
                    Column(Modifier.padding(start = 8.dp)) {
                        Text(appBarData.name)
                        // The subtitle line appears only when the data has one.
                        appBarData.subtitle?.let { Text(it, style = MaterialTheme.typography.bodyMedium) }
                    }
                }
            },
            navigationIcon = navigationIcon,
            scrollBehavior = scrollBehavior,
        )
        PersonDetailsAppBarButtons(Modifier, appBarData.actionButtons)
    }
}

@Composable
fun PersonDetailsCallsViewContent(
    uiState: PersonCallHistoryViewModel.UiState,
    onDialCall: (CallHistoryViewModel.CallHistoryItemUiState) -> Unit,
    onMultiSelect: (CallHistoryViewModel.CallHistoryItemUiState) -> Unit,
    onDeleteAction: () -> Unit,
    padding: PaddingValues,
) {
    // The scaffold padding is applied here, so the list starts below the bars.
    Box(Modifier.padding(padding)) {
        // The list gets an EditModeUiState built from an empty set. Taps on rows go to onDialCall
        // and onMultiSelect.
        CallHistoryList(uiState.callHistoryItems.collectAsLazyPagingItems(), CallHistoryViewModel.EditModeUiState(emptySet()), onDialCall, onMultiSelect)
    }
}

@Composable
fun PersonDetailsInfoViewContent(uiState: PersonInfoViewModel.UiState, padding: PaddingValues) {
    // contentPadding keeps the first and last rows clear of the bars while the list still scrolls
    // beneath them.
    LazyColumn(contentPadding = padding) {
        // Labelled rows are clickable only when the entry has an onClick. Padding comes after
        // clickable, so the whole padded area takes the tap.
        items(uiState.entries) { entry ->
            when (entry) {
                is PersonInfoEntry.Header -> PersonDetailHeaderRowItem(entry)
                is PersonInfoEntry.Labelled -> Column(
                    Modifier.fillMaxWidth().let { m -> entry.onClick?.let { m.clickable(onClick = it) } ?: m }.padding(16.dp)
                ) {
                    Text(entry.label.rememberStringTranslationRequestExt(), style = MaterialTheme.typography.labelMedium)
                    Text(entry.content.rememberStringTranslationRequestExt(), style = MaterialTheme.typography.bodyLarge)
                }
            }
        }
    }
}

/** The tabs of [details] over a pager showing [content] for each page. */
@Composable
fun PersonDetailsTabRow(details: List<PersonDetailsPageData>, content: @Composable PagerScope.(PersonDetailsPageData) -> Unit) {
    // The page count comes from details.size. The tab row and the pager both index details, so
    // page i always matches the tab at index i.
    val pagerState = rememberPagerState { details.size }
    // Tab taps need a coroutine scope because animateScrollToPage suspends.
    val scope = rememberCoroutineScope()
    Column {
        // The selected tab follows the pager's current page, so swiping also moves the highlight.
        TabRow(pagerState.currentPage) {
            details.forEachIndexed { index, page ->
                Tab(pagerState.currentPage == index, { scope.launch { pagerState.animateScrollToPage(index) } }) {
                    Text(page.title.rememberStringTranslationRequestExt(), Modifier.padding(12.dp))
                }
            }
        }
        // Each pager page draws content for the detail at the same index.
        HorizontalPager(pagerState) { page -> content(details[page]) }
    }
}

/** The person's app bar (a shimmer while loading) over the tabs of its detail pages. */
@Composable
fun PersonDetailsScreen(
    uiState: PersonDetailsUiState,
    onNavigateUp: () -> Unit,
    content: @Composable AcrofoldContentScope.(PersonDetailsPageData) -> Unit,
) {
    // Built once, so the loading bar and the loaded bar share the same back button.
    val navigationIcon: @Composable () -> Unit = {
        IconButton(onNavigateUp) { PersonDetailsScreenNavigationIconPreview() }
    }
    // A null appBarData means the person is still loading, and the shimmer bar is shown until the
    // data arrives.
    Scaffold(topBar = {
        val appBarData = uiState.appBarData
        if (appBarData == null) PersonDetailsAppBarLoadingShimmer(navigationIcon)
        else Column {
            // The loaded bar is a plain TopAppBar with only the name, followed by the action
            // buttons. It does not use PersonDetailsAppBar.
            TopAppBar(title = { Text(appBarData.name) }, navigationIcon = navigationIcon)
            PersonDetailsAppBarButtons(Modifier, appBarData.actionButtons)
        }
    }) { padding ->
        val scope = object : AcrofoldContentScope {
            // The scope carries the scaffold's full padding to each page, while the box below
            // applies only the top part.
            override val innerPadding = padding
        }
        // Only the top padding is applied here. Pages reach the bottom edge and apply the rest
        // from innerPadding themselves.
        Box(Modifier.fillMaxSize().padding(top = padding.calculateTopPadding())) {
            PersonDetailsTabRow(uiState.details) { page -> scope.content(page) }
        }
    }
}

/** The person's info: its contact's numbers. */
@Composable
fun PersonDetailsInfoView(personRequest: PersonDetailsRequest, padding: PaddingValues) {
    // The Factory form of hiltViewModel passes the request into creation, so the view model is
    // built for this person.
    val viewModel = hiltViewModel<PersonInfoViewModel, PersonInfoViewModel.Factory> { it.create(personRequest) }
    PersonDetailsInfoViewContent(viewModel.uiState.collectAsStateWithLifecycle().value, padding)
}

/** The details of the person [request] asks for: its name over its info and calls pages. */
@Composable
fun PersonDetailsRoute(request: PersonDetailsRequest) {
    // The request reaches the view model only through this creation callback.
    val viewModel = hiltViewModel<PersonDetailsViewModel, PersonDetailsViewModel.Factory> { it.create(request) }
    val navigator = LocalAppNavigator.current
    // Back pops the navigator's stack. Every page's content is drawn by
    // PersonDetailsScreenDetailContentPreview.
    PersonDetailsScreen(viewModel.uiState.collectAsStateWithLifecycle().value, navigator::popBackStack, PersonDetailsScreenDetailContentPreview)
}

fun Router.AddRouteBuilder.personDetailsGraph() {
    // Both Details.Person and ReactiveRoutes.PersonDetails open the same screen with the request
    // they carry.
    composableScreen<Details.Person> { PersonDetailsRoute(it.request) }
    composableScreen<ReactiveRoutes.PersonDetails> { PersonDetailsRoute(it.request) }
}

object PersonDetailsDialogPreviewUtils {
    /**
     * One shared request backs every sample page.
     */
    private val request = PersonDetailsRequest(contactId = "1")

    val fullActionButtons = listOf(
        PersonDetailsActionButton(R.drawable.ic_call_black_24dp, TranslationRequest.raw("Call"), {}),
        PersonDetailsActionButton(R.drawable.ic_videocam_black_24dp, TranslationRequest.raw("Video"), {}),
        PersonDetailsActionButton(R.drawable.ic_favourite, TranslationRequest.raw("Favourite"), {}),
    )

    val appBarData = PersonDetailsAppBarData("John Doe", "+420123456789", ImageDescriptor(R.drawable.pw_avatar1), fullActionButtons)

    /**
     * The Info and Calls pages share the request and differ only in their title and DisplayConfig.
     */
    val details = listOf(
        PersonDetailsPageData(request, TranslationRequest.raw("Info"), PersonDetailsPageData.DisplayConfig.Detail.Info),
        PersonDetailsPageData(request, TranslationRequest.raw("Calls"), PersonDetailsPageData.DisplayConfig.Detail.CallHistory),
    )

    /**
     * No app bar data and no pages: the screen shows the shimmer bar over an empty pager.
     */
    val loadingDetailsState = PersonDetailsUiState(null, emptyList())

    /**
     * A person known only by number: the number used as the name, no subtitle, the first two
     * buttons and only the first page.
     */
    val unknownDetailsState = PersonDetailsUiState(
        appBarData.copy(name = "+420123456789", subtitle = null, actionButtons = fullActionButtons.take(2)),
        details.take(1),
    )

    /**
     * The full sample: all three buttons and both pages.
     */
    val contactDetailsState = PersonDetailsUiState(appBarData, details)
}
