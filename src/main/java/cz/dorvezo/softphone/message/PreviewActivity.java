/*
 * Previews one piece of content from the route parameters (text, image, video, audio or a generic
 * file) and sends it, with whatever is typed in the message box, to each recipient stream.
 * onCreate creates the media presenter and observes its item states, then initControls binds the
 * views, follows the theme colours, shows the content in the matching view and builds the event
 * streams. Pressing send may first ask for an account. Text is then sent at once. Media is copied
 * to a cache file and handed to the presenter, and the state callback sends it and finishes once
 * the item is READY. mContentUri, mMediaType and mAccountId carry state from loading to sending.
 */
package cz.dorvezo.softphone.message;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import cz.dorvezo.activity.GuiAbstractScreen;
import cz.dorvezo.ali.Log;
import cz.dorvezo.android.data.routing.routes.MessagePreview;
import cz.dorvezo.android.reactive.softphone.repository.ThemeRepository;
import cz.dorvezo.android.reactive.softphone.repository.data.theme.Theme;
import cz.dorvezo.gui.softphone.R;
import cz.dorvezo.imageloader.ImageLoader;
import cz.dorvezo.libsoftphone.Instance;
import cz.dorvezo.libsoftphone.event.EventStream;
import cz.dorvezo.libsoftphone.filestorage.FileStorage;
import cz.dorvezo.libsoftphone.filestorage.FileStorageManager;
import cz.dorvezo.libsoftphone.filestorage.FileUtil;
import cz.dorvezo.libsoftphone.internal.MediaType;
import cz.dorvezo.softphone.message.data.GalleryItem;
import cz.dorvezo.softphone.message.handler.MessageHandler;
import cz.dorvezo.softphone.message.mvxview.MessageMediaPresenter;
import cz.dorvezo.softphone.util.MediaUtils;
import cz.dorvezo.softphone.util.Utils;
import cz.dorvezo.softphone.widget.PlaybackControlsView;
import cz.dorvezo.util.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import javax.inject.Inject;

public class PreviewActivity extends GuiAbstractScreen<MessagePreview> {
    public static final Log LOG = new Log(PreviewActivity.class);
    private final ThemeRepository mThemeRepository;
    private Uri mContentUri;
    private VideoView mPreviewVideoView;
    private EditText mMessageView;
    private List<String> mContactNumbers;
    private List<String> mMessageStreams;
    private MediaController mMediaController;
    private ViewGroup mPreviewAudioView;
    private PlaybackControlsView mPreviewAudioControls;
    private ViewGroup mPreviewFileView;
    private ImageView mPreviewFileImage;
    private TextView mPreviewFileName;
    private ImageView mPreviewImageView;
    private FloatingActionButton mSendButton;
    private MessageMediaPresenter messageMediaPresenter;
    /**
     * Starts as the default messaging account and is replaced by the selection dialog's choice;
     * every message in doShareContent goes out under this account.
     */
    private String mAccountId = MessageUtil.getDefaultMessagingAccountId();
    /**
     * Set true only by showVideo and false by showImage, so onDestroy stops playback only for
     * video content.
     */
    private boolean mIsVideo = false;
    /**
     * Filled by Utils.setupEventStreams from the recipient URIs and stream keys; sendMessage does
     * nothing while it is empty.
     */
    ArrayList<EventStream> mEventStreams = new ArrayList<>();
    /**
     * Stays UNKNOWN when the content is neither Text nor Media or its MIME type maps to nothing
     * known, and sendMessage then refuses to send.
     */
    private MediaType mMediaType = MediaType.UNKNOWN;

    @Inject
    public PreviewActivity(ThemeRepository themeRepository) {
        mThemeRepository = themeRepository;
    }

    @Override
    protected void onCreate(MessagePreview params, Bundle savedInstanceState) {
        super.onCreate(params, savedInstanceState);
        setContentView(R.layout.preview_layout);
        // Built with the default account; shareContent calls updateAccount with the chosen one
        // before adding media.
        messageMediaPresenter = new MessageMediaPresenter(this, MessageUtil.getDefaultMessagingAccountId());
        // The observer is bound to this activity's lifecycle, and its callback is what finishes a
        // media send.
        messageMediaPresenter.getMediaItemsInfoLiveData().observe(this, this::onMediaContentUpdate);
        initControls(params);
    }

    private void initControls(MessagePreview params) {
        mPreviewImageView = findViewById(R.id.image_view);
        mPreviewVideoView = findViewById(R.id.video_view);
        mPreviewAudioView = findViewById(R.id.audio_view);
        mPreviewAudioControls = findViewById(R.id.audio_view_controls);
        mPreviewFileView = findViewById(R.id.file_view);
        mPreviewFileImage = findViewById(R.id.file_view_image);
        mPreviewFileName = findViewById(R.id.file_view_name);
        mMessageView = findViewById(R.id.edit_message_view);
        mSendButton = findViewById(R.id.send_button);

        // Both tints follow the theme LiveData, so the send button recolours whenever the toolbar
        // colours change.
        mThemeRepository.getColorLiveData(Theme.Colors.Toolbar)
                .observe(this, (color) -> mSendButton.setImageTintList(ColorStateList.valueOf(color)));
        mThemeRepository.getColorLiveData(Theme.Colors.ToolbarBackground)
                .observe(this, (color) -> mSendButton.setBackgroundTintList(ColorStateList.valueOf(color)));

        // Opens mContentUri in an external viewer; the file view is only made visible for TEXT or
        // APPLICATION media.
        mPreviewFileView.setOnClickListener(view -> openFile(mContentUri));
        mSendButton.setOnClickListener(view -> sendMessage());

        loadMedia(params);

        mContactNumbers = params.getRecipientsInfo().getUris();
        mMessageStreams = params.getRecipientsInfo().getStreamKeys();
        // Streams are built with the registration default account id, not mAccountId, which may
        // later change through the dialog.
        Utils.setupEventStreams(mEventStreams, mContactNumbers, mMessageStreams, Instance.Registration.getDefaultAccountId());
    }

    private void loadMedia(MessagePreview params) {
        MessagePreview.Content content = params.getMediaContent();
        // Text content leaves mContentUri null, and shareContent relies on that to take the
        // immediate text-only path.
        if (content instanceof MessagePreview.Content.Text) {
            mMediaType = MediaType.TEXT;
            showText(((MessagePreview.Content.Text)content).getText());
        } else if (content instanceof MessagePreview.Content.Media) {
            Uri uri = Uri.parse(((MessagePreview.Content.Media)content).getMediaUri());
            final String mimeType = MediaUtils.getMimeType(uri);
            mContentUri = uri;
            // A text MIME type also yields TEXT here but goes to showFile, and because mContentUri
            // is set it is later sent as an attachment rather than as message text.
            mMediaType = MediaType.fromMimeType(mimeType);
            switch (mMediaType) {
                case IMAGE:
                    showImage(uri);
                    break;
                case VIDEO:
                    showVideo(uri);
                    break;
                case AUDIO:
                    showAudio(uri);
                    break;
                case TEXT:
                case APPLICATION:
                    showFile(uri);
                    break;
                // Any other type sets up no preview, leaving the views as the layout defines them.
                default:
                    break;
            }

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Playback is stopped only when video was shown and is still playing; the view may be null
        // if setup never ran.
        if (mIsVideo && mPreviewVideoView != null && mPreviewVideoView.isPlaying()) {
            mPreviewVideoView.stopPlayback();
        }
    }

    /**
     * Hides every media view and puts the text into the editable message box, so the user can
     * change it before it is sent.
     */
    private void showText(String text) {
        mPreviewVideoView.setVisibility(View.GONE);
        mPreviewImageView.setVisibility(View.GONE);
        mPreviewAudioView.setVisibility(View.GONE);
        mPreviewFileView.setVisibility(View.GONE);

        mMessageView.setText(text);
    }

    private void showVideo(Uri uri) {
        mPreviewImageView.setVisibility(View.GONE);
        mPreviewAudioView.setVisibility(View.GONE);
        mPreviewFileView.setVisibility(View.GONE);
        mPreviewVideoView.setVisibility(View.VISIBLE);
        // A fresh controller anchored to the video view supplies the play and seek controls.
        mMediaController = new MediaController(this);
        mMediaController.setAnchorView(mPreviewVideoView);
        mPreviewVideoView.setVideoURI(uri);
        mPreviewVideoView.requestFocus();
        mPreviewVideoView.setMediaController(mMediaController);
        // Places the video surface above the window so it is not hidden behind other views.
        mPreviewVideoView.setZOrderOnTop(true);
        mIsVideo = true;
        mPreviewVideoView.setOnPreparedListener(this::onPrepared);
    }

    private void showImage(Uri uri) {
        mPreviewVideoView.setVisibility(View.GONE);
        mPreviewAudioView.setVisibility(View.GONE);
        mPreviewFileView.setVisibility(View.GONE);
        mPreviewImageView.setVisibility(View.VISIBLE);
        ImageLoader.create(this)
                .load(uri)
                .placeholder(MediaUtils.getMediaPlaceHolder(true))
                .into(mPreviewImageView);
        // Only the image path explicitly enables the send button.
        mSendButton.setEnabled(true);
        mIsVideo = false;
    }

    private void showAudio(Uri uri) {
        mPreviewVideoView.setVisibility(View.GONE);
        mPreviewImageView.setVisibility(View.GONE);
        mPreviewFileView.setVisibility(View.GONE);
        mPreviewAudioView.setVisibility(View.VISIBLE);
        FileStorage fileStorage = FileStorageManager.getInstance();
        // Copies the audio into a cache file named after the source so the playback controls work
        // on a local file; the copy happens on this thread before the controls are set.
        File cacheFile = fileStorage.createCacheFile("playback", FileUtil.getFileNameFromUri(this, uri));
        fileStorage.save(uri, fileStorage.getOutputStream(fileStorage.getUri(cacheFile)));

        mPreviewAudioControls.setRecording(cacheFile, true);
        mPreviewAudioControls.setPlayerProgress();
        mPreviewAudioControls.setViewColor(Color.WHITE);
    }


    private void showFile(Uri uri) {
        mPreviewVideoView.setVisibility(View.GONE);
        mPreviewImageView.setVisibility(View.GONE);
        mPreviewAudioView.setVisibility(View.GONE);
        mPreviewFileView.setVisibility(View.VISIBLE);

        // Draws a generic document icon for the URI in place of real content.
        mPreviewFileImage.setImageDrawable(MediaUtils
                .getDocumentPlaceholder(uri, new Paint(), new Rect(), 2));
        mPreviewFileName.setText(FileUtil.getFileNameFromUri(this, uri));
    }

    private void openFile(Uri uri) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, MediaUtils.getMimeType(uri));
        // Starts the viewer only when some app can handle the URI and type; otherwise the user
        // gets a long toast.
        if (intent.resolveActivity(getPackageManager()) != null)
            startActivity(intent);
        else
            ToastUtil.longToast(cz.dorvezo.gui.R.string.not_supported_yet);
    }

    private void onPrepared(MediaPlayer mp) {
        // Once the player is ready it is rewound to the start, and later size changes are watched.
        mPreviewVideoView.seekTo(0);
        mp.setOnVideoSizeChangedListener(this::onVideoSizeChanged);
    }

    /**
     * Reattaches the controller after the video size changes so its anchor follows the resized
     * view.
     */
    private void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        mPreviewVideoView.setMediaController(mMediaController);
        mMediaController.setAnchorView(mPreviewVideoView);
    }

    /**
     * Turns a null or empty editor into "" so callers never get null.
     */
    private String getMessage() {
        if (TextUtils.isEmpty(mMessageView.getText())) {
            return "";
        }
        return mMessageView.getText().toString();
    }

    private void sendMessage() {
        if (mEventStreams == null) {
            return;
        }
        // Sending needs at least one stream and a recognised media type; image, video, audio and
        // application content also needs a content URI. Text content from loadMedia is TEXT with
        // no URI, so shareContent sends the text alone.
        if (mEventStreams.isEmpty() || mMediaType == MediaType.UNKNOWN || (isMultiMediaType() && mContentUri == null)) {
            return;
        }

        final String[] availableAccounts = MessageUtil.getAccountIdsReadyForMessaging();
        // With more than one ready account the user chooses, and the choice is kept in mAccountId
        // before sending. With zero or one, the current mAccountId is used as is.
        if (availableAccounts.length > 1) {
            MessageUtil.getMessagingAccountSelectionDialog(accountId -> {
                mAccountId = accountId;
                shareContent(mAccountId);
            }, this, getLayoutInflater(), null).show();
        } else {
            shareContent(mAccountId);
        }
    }

    private void shareContent(String accountId) {
        // Media path: the file is copied under a "preview" cache folder, and requireNonNull throws
        // if the copy yields no URI. The actual send waits for the presenter's READY state in
        // onMediaContentUpdate.
        if (mContentUri != null) {
            FileStorage fileStorage = FileStorageManager.getInstance();
            Uri localUri = Objects.requireNonNull(fileStorage.saveToCache(mContentUri,
                    new String[]{"preview", FileUtil.getFileNameFromUri(this, mContentUri)}));
            String mimeType = FileUtil.getMimeType(localUri);
            messageMediaPresenter.updateAccount(accountId);
            messageMediaPresenter.addMedia(new GalleryItem(localUri, mimeType));
        } else {
            // Text path: the message is sent to every stream with no attachment and the screen
            // finishes with success at once.
            doShareContent(getMessage(), null);
            finishWithResult(new MessagePreview.Result(true));
        }
    }

    /**
     * Only the first item's state is checked, since shareContent gives the presenter one item per
     * send.
     */
    private void onMediaContentUpdate(List<MessageMediaPresenter.MediaItemState> state) {
       if (!state.isEmpty()) {
           MessageMediaPresenter.MediaItemState firstContent = state.stream().findFirst().get();
           switch (firstContent.getProcessState()) {
               case READY:
                   // Sends the processed item, which may differ from the cached copy, and reports
                   // success to the caller.
                   doShareContent(getMessage(), firstContent.getMediaItem());
                   finishWithResult(new MessagePreview.Result(true));
                   break;
               case ERROR:
                   ToastUtil.longToast(R.string.message_attachment_compress_error);
                   // A processing failure shows a toast and finishes with an unsuccessful result,
                   // so nothing is sent.
                   finishWithResult(new MessagePreview.Result(false));
                   break;
               case PENDING:
               case IN_PROCESS:
                   // While the item is queued or being processed, the send button stops taking
                   // clicks so the media cannot be added a second time.
                   mSendButton.setClickable(false);
                   break;
               default: break;
           }
       }
    }

    private void doShareContent(String content, GalleryItem item) {
        // One sendMessage call per stream; the loop stops at the first null stream, and any
        // streams after it get nothing.
        for (EventStream stream: mEventStreams) {
            if (stream == null) {
                break;
            }

            // The item is wrapped in a one-element list for media and passed as null for text-only
            // messages.
            getService(MessageHandler.class).sendMessage(
                    content, stream.key, mAccountId, null, item != null? Collections.singletonList(item): null, null);
        }
    }

    /**
     * These are the types that need a content URI before sending; TEXT is left out because text
     * content has no URI.
     */
    private boolean isMultiMediaType() {
        return mMediaType == MediaType.IMAGE
                || mMediaType == MediaType.VIDEO
                || mMediaType == MediaType.AUDIO
                || mMediaType == MediaType.APPLICATION;
    }
}
