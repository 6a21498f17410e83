/*
 * Holds composable lambdas for a contextual top app bar: back and more-options icons from
 * drawables, a button around the more-options icon and a one-line title.
 */
package cz.dorvezo.android.reactive.softphone.compose.widgets.appbar

import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import cz.dorvezo.android.reactive.ui.R

/**
 * A null content description leaves this icon unannounced by accessibility services.
 */
internal val backNavigationIcon: @Composable () -> Unit = {
  Icon(
    painter = painterResource(id = R.drawable.ic_arrow_back),
    contentDescription = null,
  )
}

internal val moreOptionsIcon: @Composable () -> Unit = {
  Icon(
    painter = painterResource(id = R.drawable.ic_more_vert),
    contentDescription = null,
  )
}

/**
 * Delegates to moreOptionsIcon, so placeholderIconButton shows that same icon.
 */
internal val iconButtonContent: @Composable () -> Unit = {
  moreOptionsIcon()
}

// Icon button with a no-op click handler, remembered across recompositions.
internal val placeholderIconButton: @Composable () -> Unit = {
  IconButton(
    onClick = remember { {} },
    content = iconButtonContent
  )
}

/**
 * The fixed title stays on one line; longer text ends in an ellipsis instead of wrapping.
 */
internal val titleText: @Composable () -> Unit = {
  Text(
    text = "Title",
    maxLines = 1,
    overflow = TextOverflow.Ellipsis,
    style = MaterialTheme.typography.titleLarge,
  )
}
