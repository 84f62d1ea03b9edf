/*
 * Plays a bundled guide video from a raw resource, with one subtitle track picked by the app
 * language, inside a data-bound player view. A factory stores whether fullscreen is offered in the
 * fragment arguments, and onCreate reads it back. onCreateView inflates the layout and finds the
 * cover image and fullscreen button, then onViewCreated builds the player once, loads the media
 * item and wires the button. The cover is shown on resume and by stopVideo, and hidden once
 * playback starts; pausing stops and rewinds the player, and onDestroy releases it. Fullscreen
 * taps flip an internal flag, swap the icon and call whichever host callback is registered.
 */
package net.jalvinex.wansviewplus.main.device.guideVideo

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.databinding.DataBindingUtil

import com.google.android.exoplayer2.C.SELECTION_FLAG_DEFAULT
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.upstream.DataSpec
import com.google.android.exoplayer2.upstream.RawResourceDataSource

import log.Logger2

import app.util.LocaleUtil

import net.jalvinex.tscloud.R
import net.jalvinex.wansviewplus.databinding.FragmentExoPlayerBinding
import net.jalvinex.wansviewplus.main.application.WVFragment

/**
 * Listens to its own player so it can hide the cover when playback starts. The player outlives
 * view recreation because it is built only when null and released only in onDestroy.
 */
class ExoPlayerFragment : WVFragment(), Player.Listener {

    /**
     * Whether the fullscreen button is offered at all, read from the arguments in onCreate. It is
     * separate from fullscreen, which holds the current state.
     */
    private var fullscreenEnabled = false
    private lateinit var mBinding: FragmentExoPlayerBinding
    private var player: SimpleExoPlayer? = null
    /**
     * Both views sit inside the player view's layout and are looked up in onCreateView. They stay
     * null if those ids are absent, and every use goes through a safe call.
     */
    private var coverImage: ImageView? = null

    private var fullscreenButton: ImageView? = null

    companion object Factory {
        /**
         * Used in onViewCreated to hide the fullscreen button when fullscreen is not enabled.
         */
        private const val VIEW_GONE = 8

        @JvmStatic
        @JvmOverloads
        fun createWithFullscreen(enableFullscreen: Boolean = false): ExoPlayerFragment {
            val fragment = ExoPlayerFragment()
            val bundle = Bundle()
            bundle.putBoolean("enableFullscreen", enableFullscreen)
            fragment.arguments = bundle
            return fragment
        }

        /**
         * Flips the fragment's fullscreen state, swaps the icon to the opposite action and invokes
         * the matching callback if one is set. Starting from false, the first tap sets true, shows
         * the small-screen icon and calls the enter callback; the next tap reverses all three.
         */
        private fun toggleFullscreen(fragment: ExoPlayerFragment, view: View) {
            if (fragment.fullscreen) {
                fragment.fullscreen = false
                fragment.fullscreenButton?.setImageResource(R.mipmap.ic_full_screen_white)
                fragment.exitFullscreenCallback?.invoke()
            } else {
                fragment.fullscreen = true
                fragment.fullscreenButton?.setImageResource(R.mipmap.ic_small_screen_white)
                fragment.enterFullscreenCallback?.invoke()
            }
        }
    }

    /**
     * Starts false and is changed only by toggleFullscreen, so it does not follow orientation
     * changes made elsewhere.
     */
    private var fullscreen: Boolean = false
    private var enterFullscreenCallback: (() -> Unit)? = null
    private var exitFullscreenCallback: (() -> Unit)? = null
    /**
     * Callbacks are read only at tap time, so they may be set before the view exists; null means
     * the host is not notified.
     */
    fun setExitFullscreenCallback(callback: (() -> Unit)?) {exitFullscreenCallback = callback}
    fun setEnterFullscreenCallback(callback: (() -> Unit)?) {enterFullscreenCallback = callback}

    /**
     * Picks the SRT asset by exact match on the current language code, and any code not listed,
     * such as "en" or "ko", falls back to English. For "zh_HK" it returns the zh_HK file tagged
     * zh_HK, not the plain zh one. Each configuration carries the default selection flag, so the
     * player selects the track without user input.
     */
    private fun buildSubtitleConfiguration() : MediaItem.SubtitleConfiguration {
        val enSubtitleConfiguration =
            MediaItem.SubtitleConfiguration.Builder(Uri.parse("asset:///subtitle/subtitle_guide_en.srt"))
                .setMimeType("application/x-subrip")
                .setLanguage("en")
                .setSelectionFlags(SELECTION_FLAG_DEFAULT)
                .build()
        val lang = LocaleUtil.getCurrentLanguage()
        return when(lang) {
            "zh" -> {
                MediaItem.SubtitleConfiguration.Builder(Uri.parse("asset:///subtitle/subtitle_guide_zh.srt"))
                    .setMimeType("application/x-subrip")
                    .setLanguage("zh")
                    .setSelectionFlags(SELECTION_FLAG_DEFAULT)
                    .build()
            }
            "zh_HK" -> {
                MediaItem.SubtitleConfiguration.Builder(Uri.parse("asset:///subtitle/subtitle_guide_zh_HK.srt"))
                    .setMimeType("application/x-subrip")
                    .setLanguage("zh_HK")
                    .setSelectionFlags(SELECTION_FLAG_DEFAULT)
                    .build()
            }
            "de" -> {
                MediaItem.SubtitleConfiguration.Builder(Uri.parse("asset:///subtitle/subtitle_guide_de.srt"))
                    .setMimeType("application/x-subrip")
                    .setLanguage("de")
                    .setSelectionFlags(SELECTION_FLAG_DEFAULT)
                    .build()
            }
            "es" -> {
                MediaItem.SubtitleConfiguration.Builder(Uri.parse("asset:///subtitle/subtitle_guide_es.srt"))
                    .setMimeType("application/x-subrip")
                    .setLanguage("es")
                    .setSelectionFlags(SELECTION_FLAG_DEFAULT)
                    .build()
            }
            "fr" -> {
                MediaItem.SubtitleConfiguration.Builder(Uri.parse("asset:///subtitle/subtitle_guide_fr.srt"))
                    .setMimeType("application/x-subrip")
                    .setLanguage("fr")
                    .setSelectionFlags(SELECTION_FLAG_DEFAULT)
                    .build()
            }
            "id" -> {
                MediaItem.SubtitleConfiguration.Builder(Uri.parse("asset:///subtitle/subtitle_guide_id.srt"))
                    .setMimeType("application/x-subrip")
                    .setLanguage("id")
                    .setSelectionFlags(SELECTION_FLAG_DEFAULT)
                    .build()
            }
            "it" -> {
                MediaItem.SubtitleConfiguration.Builder(Uri.parse("asset:///subtitle/subtitle_guide_it.srt"))
                    .setMimeType("application/x-subrip")
                    .setLanguage("it")
                    .setSelectionFlags(SELECTION_FLAG_DEFAULT)
                    .build()
            }
            "nl" -> {
                MediaItem.SubtitleConfiguration.Builder(Uri.parse("asset:///subtitle/subtitle_guide_nl.srt"))
                    .setMimeType("application/x-subrip")
                    .setLanguage("nl")
                    .setSelectionFlags(SELECTION_FLAG_DEFAULT)
                    .build()
            }
            "pt" -> {
                MediaItem.SubtitleConfiguration.Builder(Uri.parse("asset:///subtitle/subtitle_guide_pt.srt"))
                    .setMimeType("application/x-subrip")
                    .setLanguage("pt")
                    .setSelectionFlags(SELECTION_FLAG_DEFAULT)
                    .build()
            }
            "ja" -> {
                MediaItem.SubtitleConfiguration.Builder(Uri.parse("asset:///subtitle/subtitle_guide_ja.srt"))
                    .setMimeType("application/x-subrip")
                    .setLanguage("ja")
                    .setSelectionFlags(SELECTION_FLAG_DEFAULT)
                    .build()
            }
            "ru" -> {
                MediaItem.SubtitleConfiguration.Builder(Uri.parse("asset:///subtitle/subtitle_guide_ru.srt"))
                    .setMimeType("application/x-subrip")
                    .setLanguage("ru")
                    .setSelectionFlags(SELECTION_FLAG_DEFAULT)
                    .build()
            }
            "cs" -> {
                MediaItem.SubtitleConfiguration.Builder(Uri.parse("asset:///subtitle/subtitle_guide_cs.srt"))
                    .setMimeType("application/x-subrip")
                    .setLanguage("cs")
                    .setSelectionFlags(SELECTION_FLAG_DEFAULT)
                    .build()
            }
            "th" -> {
                MediaItem.SubtitleConfiguration.Builder(Uri.parse("asset:///subtitle/subtitle_guide_th.srt"))
                    .setMimeType("application/x-subrip")
                    .setLanguage("th")
                    .setSelectionFlags(SELECTION_FLAG_DEFAULT)
                    .build()
            }
            "tr" -> {
                MediaItem.SubtitleConfiguration.Builder(Uri.parse("asset:///subtitle/subtitle_guide_tr.srt"))
                    .setMimeType("application/x-subrip")
                    .setLanguage("tr")
                    .setSelectionFlags(SELECTION_FLAG_DEFAULT)
                    .build()
            }
            "vi" -> {
                MediaItem.SubtitleConfiguration.Builder(Uri.parse("asset:///subtitle/subtitle_guide_vi.srt"))
                    .setMimeType("application/x-subrip")
                    .setLanguage("vi")
                    .setSelectionFlags(SELECTION_FLAG_DEFAULT)
                    .build()
            }
            else -> {
                enSubtitleConfiguration
            }
        }
    }

    /**
     * Reads the flag before any view exists so onViewCreated can act on it. A missing bundle
     * leaves it false, and getBoolean returns false for a missing key.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let { it ->
            fullscreenEnabled = it.getBoolean("enableFullscreen")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated without attaching, because the fragment manager adds the returned root to the
        // container itself.
        mBinding =
            DataBindingUtil.inflate(
                inflater,
                R.layout.fragment_exo_player, container, false
            )
        coverImage = mBinding.playerView.findViewById(R.id.image_cover)
        fullscreenButton = mBinding.playerView.findViewById(R.id.exo_fullscreen)
        // Lets data-bound expressions in the layout observe LiveData within the fragment's
        // lifecycle.
        mBinding.lifecycleOwner = this
        return mBinding.root
    }

    /**
     * Releases the player and clears the reference so no later call reaches a released instance.
     * This is the only place the player is released.
     */
    override fun onDestroy() {
        super.onDestroy()
        Logger2.log("ExoPlayerFragment","onDestroy---release")
        player?.release()
        player = null
    }
    /**
     * Only the start of playback is handled, so the cover is never hidden again by stopping;
     * stopVideo and onResume show it explicitly.
     */
    override fun onIsPlayingChanged(isPlaying: Boolean) {
        if (isPlaying) {
            coverImage?.visibility = View.GONE
        }
    }

    /**
     * Stopping and seeking to the default position means returning to the fragment starts the
     * video from the beginning rather than mid-way.
     */
    override fun onPause() {
        super.onPause()
        Logger2.log("ExoPlayerFragment","onPause---stop")
        player?.stop()
        player?.seekToDefaultPosition()
    }

    override fun onResume() {
        super.onResume()
        // The cover comes back on every resume, matching the rewind done in onPause.
        coverImage?.visibility = View.VISIBLE
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Builds the player only when none exists, so a recreated view reuses the same instance
        // and the listener is added once.
        if (player == null) {
            player = SimpleExoPlayer.Builder(requireContext()).build()
            player!!.addListener(this)
        }
        // Must run on every view creation, because a newly inflated player view has no player
        // attached.
        mBinding.playerView.player = player
        coverImage?.setImageResource(R.mipmap.ic_guide_video_img)
        // Resolves the raw resource to a URI by opening a data source, reading the URI between
        // open and close. A failed open or close is only printed, not rethrown.
        val dataSpec = DataSpec(RawResourceDataSource.buildRawResourceUri(R.raw.guide_video));
        val dataSource = RawResourceDataSource(requireContext())
        try {
            dataSource.open(dataSpec);
        } catch (e: RawResourceDataSource.RawResourceDataSourceException) {
            e.printStackTrace()
        }
        val uri = dataSource.getUri().toString()
        try {
            dataSource.close()
        } catch (e: RawResourceDataSource.RawResourceDataSourceException) {
            e.printStackTrace()
        }
        // The media item pairs the resource URI with exactly one subtitle track.
        val subtitleConfiguration = buildSubtitleConfiguration()
        val mediaItem = MediaItem.Builder().setUri(uri)
        mediaItem.setSubtitleConfigurations(listOf(subtitleConfiguration))
        player!!.setMediaItem(mediaItem.build())

        // When fullscreen is disabled, the button is hidden instead of being wired.
        if (fullscreenEnabled) {
            fullscreenButton?.visibility = View.VISIBLE
            fullscreenButton?.setOnClickListener { v: View -> toggleFullscreen(this, v) }
        } else {
            fullscreenButton?.visibility = VIEW_GONE
        }
    }

    /**
     * Gives the host the same stop and rewind as onPause. The cover is shown at once here, since
     * no onResume follows to restore it.
     */
    fun stopVideo() {
        Logger2.log("ExoPlayerFragment","stopVideo---stop")
        coverImage?.visibility = View.VISIBLE
        player?.stop()
        player?.seekToDefaultPosition()
    }

}
